/*
 * Holds one row of the Boolean_Reg_Expr table as an in-memory entity with five nullable columns:
 * the key BOOLEAN_EXPRESSION_ID, PATTERN_EXPR_ID, OPERATOR, CHAR_SEQUENCE_ID and FIND_INDEX.
 * Column values arrive through the update methods, from a persistence Row or an EntityRow. After
 * that, updateRelations resolves the three id columns against the owning EntityDataSet and caches
 * the Boolean_Expressions, Pattern_Expressions and String_Expressions entities it finds. Equality
 * and hashing depend on BOOLEAN_EXPRESSION_ID alone. Static factories build BeanPredicate filters,
 * using the same operation codes that evaluate interprets, and Join objects that link this table
 * to the three referenced tables.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Boolean_Reg_Expr implements Entity, Externalizable{

	/**
	 * Java serialization compares this value when a stream is read back, so changing it makes
	 * streams written earlier unreadable; the int literal is widened to long.
	 */
	static final long serialVersionUID = -1014436829;
		
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; every constructor resets it to that
	 * sentinel.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that updateRelations searches for referenced entities; it is not written by
	 * writeExternal and not copied from the source entity by the copy constructor.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor, since deserialization builds the object
	 * with it and only then calls readExternal, so all columns start null here.
	 */
	public Boolean_Reg_Expr()
	{
        hashCode = -1;			
	}
	
	/**
	 * Only the owning dataset is set; every column stays null until update or the setters fill it,
	 * and the beans stay null until updateRelations runs.
	 */
	public Boolean_Reg_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values through the source's getters but not its resolved beans or
	 * cached hash, so the copy must run updateRelations against its own dataset to get its
	 * relations.
	 */
	public Boolean_Reg_Expr( EntityDataSet parentDataSet , Boolean_Reg_Expr passedBoolean_Reg_ExprEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.booleanExpressionId	=	passedBoolean_Reg_ExprEntity.getBooleanExpressionId();
		this.patternExprId	=	passedBoolean_Reg_ExprEntity.getPatternExprId();
		this.operator	=	passedBoolean_Reg_ExprEntity.getOperator();
		this.charSequenceId	=	passedBoolean_Reg_ExprEntity.getCharSequenceId();
		this.findIndex	=	passedBoolean_Reg_ExprEntity.getFindIndex();
	}
	
	/**
	 * Lookup key holding a BOOLEAN_EXPRESSION_ID value; two keys are equal exactly when their ids
	 * match.
	 */
	static public class BooleanRegExprEntityKey implements Entity.EntityKey
	{      								
		private final long booleanExpressionId;
		private final int hashCode;
		
		/**
		 * The hash is computed once, because the id is final; for id 5, Long.hashCode gives 5.
		 */
		public BooleanRegExprEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			// The exact class check means an instance of a subclass never equals a key of this
			// class, even when the ids match.
			if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			BooleanRegExprEntityKey passedEntityKey = (BooleanRegExprEntityKey) obj;
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{  
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			return "["+booleanExpressionId+"]";
		}
	}
	
	/**
	 * Returns a new entity bound to the given dataset, built through the copy constructor, so only
	 * the column values carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{  
		return new Boolean_Reg_Expr(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Boolean_Reg_Expr";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) {
		this.parentDataSet = entityDataSet;
	}
	
	/**
	 * The key constructor takes a primitive long, so booleanExpressionId must be set: a null value
	 * throws NullPointerException on unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{  
		return new BooleanRegExprEntityKey(this.booleanExpressionId);
	}
	
	/**
	 * The returned Row carries only the key column, which is enough to name this row in the table
	 * without its other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Boolean_Reg_Expr");
		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
		
		return row;
	}
	
	/**
	 * Builds a criterion on the key column with operation code 0, the same code the equal
	 * predicates below pass; a null id is passed through unchanged.
	 */
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria = null;
		
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);
		return pkCriteria;
	}
	
	/**
	 * Single-entry list of key columns, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String pkColumns[] = {"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId;
	private Long patternExprId;
	private Integer operator;
	private Long charSequenceId;
	private Integer findIndex;
	/**
	 * The three bean references are filled only by updateRelations, which matches them by id;
	 * update, the copy constructor and serialization all leave them untouched.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Pattern_Expressions patternExprIdBean;
	private String_Expressions charSequenceIdBean;
	
	
		/**
		 * The shared static array is returned as is, so any change a caller makes to it also
		 * changes what isPrimaryKey accepts.
		 */
		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}
		
		/**
		 * True only if every given name is a key column: ("BOOLEAN_EXPRESSION_ID") gives true,
		 * ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false at the second name, and a call with no
		 * names gives true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String ...columnNames)
		{
			for(int I=0;I<columnNames.length;I++)
			{
				boolean contains =ArrayUtils.contains(pkColumns, columnNames[I]);
				if(!contains)
				{
					return false;
				}
			}
			return true;	
		}

		/**
		 * Looks up a column value by its database name; an unknown name and an unset column both
		 * return null, so the two cases look the same to the caller.
		 */
		public Object get(String key)
		{
			if("BOOLEAN_EXPRESSION_ID".equals(key))
			{
				return this.getBooleanExpressionId();
			}
			
			if("PATTERN_EXPR_ID".equals(key))
			{
				return this.getPatternExprId();
			}
			
			if("OPERATOR".equals(key))
			{
				return this.getOperator();
			}
			
			if("CHAR_SEQUENCE_ID".equals(key))
			{
				return this.getCharSequenceId();
			}
			
			if("FIND_INDEX".equals(key))
			{
				return this.getFindIndex();
			}
			
			return null;
		}
			
		public void setBooleanExpressionId(Long booleanExpressionId){
		
			this.booleanExpressionId = booleanExpressionId;
		}
		public Long getBooleanExpressionId(){
		
				Long returnVal = booleanExpressionId;
							
			return returnVal;
		}
		
			
		public void setPatternExprId(Long patternExprId){
		
			this.patternExprId = patternExprId;
		}
		public Long getPatternExprId(){
		
			return this.patternExprId;
		}
		
			
		public void setOperator(Integer operator){
		
			this.operator = operator;
		}
		public Integer getOperator(){
		
			return this.operator;
		}
		
			
		public void setCharSequenceId(Long charSequenceId){
		
			this.charSequenceId = charSequenceId;
		}
		public Long getCharSequenceId(){
		
			return this.charSequenceId;
		}
		
			
		public void setFindIndex(Integer findIndex){
		
			this.findIndex = findIndex;
		}
		public Integer getFindIndex(){
		
			return this.findIndex;
		}
		
					
		public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdbean){
			
			this.booleanExpressionIdBean = booleanExpressionIdbean;
		}
		public Boolean_Expressions getBooleanExpressionIdBean()
		{
			return booleanExpressionIdBean;
		}
	 		
					
		public void setPatternExprIdBean(Pattern_Expressions patternExprIdbean){
			
			this.patternExprIdBean = patternExprIdbean;
		}
		public Pattern_Expressions getPatternExprIdBean()
		{
			return patternExprIdBean;
		}
	 		
					
		public void setCharSequenceIdBean(String_Expressions charSequenceIdbean){
			
			this.charSequenceIdBean = charSequenceIdbean;
		}
		public String_Expressions getCharSequenceIdBean()
		{
			return charSequenceIdBean;
		}
	 		
	/**
	 * ANDs the predicates on every key column, which here is BOOLEAN_EXPRESSION_ID alone, into one
	 * commons-collections Predicate.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
			
	}
		
	/**
	 * Overwrites all five columns from a database Row; a null row changes nothing and returns
	 * quietly.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
			
		if(row == null){
			return ;
		}
		// The table check comes before any setter runs, so a row from another table throws before
		// any field is changed.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
				
		// Each value is cast to Long or Integer, so a row holding another type for a column throws
		// ClassCastException, and the columns set before it keep their new values.
		this.setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
		this.setPatternExprId((Long) row.get("PATTERN_EXPR_ID"));
		this.setOperator((Integer) row.get("OPERATOR"));
		this.setCharSequenceId((Long) row.get("CHAR_SEQUENCE_ID"));
		this.setFindIndex((Integer) row.get("FIND_INDEX"));
		
	}
			
	/**
	 * Copies columns from an EntityRow by position, in the order 0 BOOLEAN_EXPRESSION_ID, 1
	 * PATTERN_EXPR_ID, 2 OPERATOR, 3 CHAR_SEQUENCE_ID, 4 FIND_INDEX; a null entityRow is ignored.
	 */
	public void update(EntityRow entityRow) throws SQLException {
				
		if(entityRow != null){
			if(!entityRow.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Partial row: only the columns it marks as present are written, and the others keep
			// their current values. For example, a row holding only index 2 changes just OPERATOR.
			if(!entityRow.allColumnValuesPresent()){
				if(entityRow.isColumnValuePresent(0)){
					this.setBooleanExpressionId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)){
					this.setPatternExprId((Long)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)){
					this.setOperator((Integer)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3)){
					this.setCharSequenceId((Long)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4)){
					this.setFindIndex((Integer)entityRow.get(4));
				}
			}
			else {
				// Every column is present, so all five fields are overwritten in index order.
				this.setBooleanExpressionId((Long) entityRow.get(0));
				this.setPatternExprId((Long) entityRow.get(1));
				this.setOperator((Integer) entityRow.get(2));
				this.setCharSequenceId((Long) entityRow.get(3));
				this.setFindIndex((Integer) entityRow.get(4));
			}
		}
	}
		
		/**
		 * Resolves each non-null id against parentDataSet, caches the entity it finds and records
		 * the link in the dataset's relation index under this table's column name. parentDataSet
		 * must be set whenever any id is non-null.
		 */
		public void updateRelations() {
		
		Boolean_Expressions booleanExpressionIdexistingEntity = null;
		if(this.booleanExpressionId != null) {
			// When the referenced table's key is this same column, a direct key lookup is used;
			// otherwise the first entity matching an equality predicate on that column is taken.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey boolean_ExpressionsEntityKey	=	null;
				boolean_ExpressionsEntityKey	=	new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				booleanExpressionIdexistingEntity 	=	(Boolean_Expressions) this.parentDataSet.getEntity(
						"Boolean_Expressions",
						(EntityKey) boolean_ExpressionsEntityKey);
			}
			else {
				BeanPredicate booleanExpressionIdPredicate = null;
				booleanExpressionIdPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				booleanExpressionIdexistingEntity = (Boolean_Expressions) this.parentDataSet.getEntity( booleanExpressionIdPredicate );
			}
			
		}
		// When the id is null or no entity is found, the cached bean is left as it was rather than
		// cleared, and no index entry is added.
		if(booleanExpressionIdexistingEntity != null) {
			this.setBooleanExpressionIdBean(booleanExpressionIdexistingEntity);
			this.parentDataSet.updateRelationIndex(booleanExpressionIdexistingEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
				
		Pattern_Expressions patternExprIdexistingEntity = null;
		if(this.patternExprId != null) {
			if(Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID")) {
				Pattern_Expressions.PatternExpressionsEntityKey pattern_ExpressionsEntityKey	=	null;
				pattern_ExpressionsEntityKey	=	new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
				patternExprIdexistingEntity 	=	(Pattern_Expressions) this.parentDataSet.getEntity(
						"Pattern_Expressions",
						(EntityKey) pattern_ExpressionsEntityKey);
			}
			else {
				BeanPredicate patternExprIdPredicate = null;
				patternExprIdPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
				patternExprIdexistingEntity = (Pattern_Expressions) this.parentDataSet.getEntity( patternExprIdPredicate );
			}
			
		}
		if(patternExprIdexistingEntity != null) {
			this.setPatternExprIdBean(patternExprIdexistingEntity);
			this.parentDataSet.updateRelationIndex(patternExprIdexistingEntity, this, "PATTERN_EXPR_ID");
		}
				
		String_Expressions charSequenceIdexistingEntity = null;
		if(this.charSequenceId != null) {
			// CHAR_SEQUENCE_ID refers to String_Expressions through that table's
			// STRING_EXPRESSION_ID column, so the key test and the predicate both use that name,
			// not CHAR_SEQUENCE_ID.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
				String_Expressions.StringExpressionsEntityKey string_ExpressionsEntityKey	=	null;
				string_ExpressionsEntityKey	=	new String_Expressions.StringExpressionsEntityKey(this.charSequenceId);
				charSequenceIdexistingEntity 	=	(String_Expressions) this.parentDataSet.getEntity(
						"String_Expressions",
						(EntityKey) string_ExpressionsEntityKey);
			}
			else {
				BeanPredicate stringExpressionIdPredicate = null;
				stringExpressionIdPredicate = String_Expressions.stringExpressionIdEqual(this.charSequenceId);
				charSequenceIdexistingEntity = (String_Expressions) this.parentDataSet.getEntity( stringExpressionIdPredicate );
			}
			
		}
		if(charSequenceIdexistingEntity != null) {
			this.setCharSequenceIdBean(charSequenceIdexistingEntity);
			this.parentDataSet.updateRelationIndex(charSequenceIdexistingEntity, this, "CHAR_SEQUENCE_ID");
		}
				
				 
	}
		
		/**
		 * Tests one column against target for an in-memory filter. The codes are 0 equal, 1 not
		 * equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, matching the predicate factories below.
		 */
		public boolean evaluate(String colName , Object target, int operation)
		{
			if("BOOLEAN_EXPRESSION_ID".equals(colName))
				{
			// Codes 0 and 1 pass target unchanged; codes 4 to 7 cast it to the column's Long or
			// Integer type, and codes 8 and 9 cast it to a Collection, so a target of the wrong
			// type throws ClassCastException.
			switch(operation)
			{
				case 0:						return BeanPredicateUtil.equal(this.getBooleanExpressionId(),target);
				case 1:						return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),target);
				case 4:						return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long)target);
				case 5:						return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long)target);
				case 6:						return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long)target);
				case 7:						return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long)target);
				case 8:						return BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection<?>)target);
				case 9:						return BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection<?>)target);
				// Codes 2 and 3, and any code not listed, yield false instead of an error.
				default:		return false;
			}
				}
				if("PATTERN_EXPR_ID".equals(colName))
				{
			switch(operation)
			{
				case 0:						return BeanPredicateUtil.equal(this.getPatternExprId(),target);
				case 1:						return BeanPredicateUtil.notEqual(this.getPatternExprId(),target);
				case 4:						return BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(),(Long)target);
				case 5:						return BeanPredicateUtil.greaterThan(this.getPatternExprId(),(Long)target);
				case 6:						return BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(),(Long)target);
				case 7:						return BeanPredicateUtil.lessThan(this.getPatternExprId(),(Long)target);
				case 8:						return BeanPredicateUtil.in(this.getPatternExprId(),(Collection<?>)target);
				case 9:						return BeanPredicateUtil.notIn(this.getPatternExprId(),(Collection<?>)target);
				default:		return false;
			}
				}
				if("OPERATOR".equals(colName))
				{
			switch(operation)
			{
				case 0:						return BeanPredicateUtil.equal(this.getOperator(),target);
				case 1:						return BeanPredicateUtil.notEqual(this.getOperator(),target);
				case 4:						return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)target);
				case 5:						return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)target);
				case 6:						return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)target);
				case 7:						return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)target);
				case 8:						return BeanPredicateUtil.in(this.getOperator(),(Collection<?>)target);
				case 9:						return BeanPredicateUtil.notIn(this.getOperator(),(Collection<?>)target);
				default:		return false;
			}
				}
				if("CHAR_SEQUENCE_ID".equals(colName))
				{
			switch(operation)
			{
				case 0:						return BeanPredicateUtil.equal(this.getCharSequenceId(),target);
				case 1:						return BeanPredicateUtil.notEqual(this.getCharSequenceId(),target);
				case 4:						return BeanPredicateUtil.greaterThanOrEqual(this.getCharSequenceId(),(Long)target);
				case 5:						return BeanPredicateUtil.greaterThan(this.getCharSequenceId(),(Long)target);
				case 6:						return BeanPredicateUtil.lessThanOrEqual(this.getCharSequenceId(),(Long)target);
				case 7:						return BeanPredicateUtil.lessThan(this.getCharSequenceId(),(Long)target);
				case 8:						return BeanPredicateUtil.in(this.getCharSequenceId(),(Collection<?>)target);
				case 9:						return BeanPredicateUtil.notIn(this.getCharSequenceId(),(Collection<?>)target);
				default:		return false;
			}
				}
				if("FIND_INDEX".equals(colName))
				{
			switch(operation)
			{
				case 0:						return BeanPredicateUtil.equal(this.getFindIndex(),target);
				case 1:						return BeanPredicateUtil.notEqual(this.getFindIndex(),target);
				case 4:						return BeanPredicateUtil.greaterThanOrEqual(this.getFindIndex(),(Integer)target);
				case 5:						return BeanPredicateUtil.greaterThan(this.getFindIndex(),(Integer)target);
				case 6:						return BeanPredicateUtil.lessThanOrEqual(this.getFindIndex(),(Integer)target);
				case 7:						return BeanPredicateUtil.lessThan(this.getFindIndex(),(Integer)target);
				case 8:						return BeanPredicateUtil.in(this.getFindIndex(),(Collection<?>)target);
				case 9:						return BeanPredicateUtil.notIn(this.getFindIndex(),(Collection<?>)target);
				default:		return false;
			}
				}
			// A column name that matches none of the five yields false for every operation.
			return false;
		}
		
	/**
	 * Equality depends only on BOOLEAN_EXPRESSION_ID, so rows that differ in every other column
	 * still compare equal. The instanceof test also accepts subclasses.
	 */
	@Override
	public boolean equals(Object obj)
	{ 
		if (obj == null){
			return false;	
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof Boolean_Reg_Expr))
		{
			return false;
		}  
		
		Boolean_Reg_Expr passedBoolean_Reg_Expr = (Boolean_Reg_Expr) obj;
				
		boolean isPassedBooleanExpressionIdNull = passedBoolean_Reg_Expr.getBooleanExpressionId()==null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId==null;
		// Two null ids count as equal, while exactly one null id makes the entities unequal, so
		// for example a fresh entity equals any other entity whose id is unset.
		if(( !isPassedBooleanExpressionIdNull) && ( !isThisBooleanExpressionIdNull))
		{
			if(!(passedBoolean_Reg_Expr.getBooleanExpressionId().equals(this.booleanExpressionId)))
			{
				return false;
			}
		}
		else
		{
			if(isPassedBooleanExpressionIdNull!= isThisBooleanExpressionIdNull )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Derived from the key alone, keeping it consistent with equals.
	 */
	@Override
	public int hashCode()
	{ 
		// For id 5 the result is -1 + 5 = 4, which is cached and returned from then on, even if
		// the id changes later. With a null id, or an id whose hash is 0, the result stays -1 and
		// the check runs again on each call.
		if(hashCode == -1 ) {
			if(this.booleanExpressionId != null ) {
				hashCode += this.booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}	
	
	/**
	 * Produces text like Boolean_Reg_Expr={BOOLEAN_EXPRESSION_ID=5,PATTERN_EXPR_ID=null,...}, with
	 * unset columns shown as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma =",";  
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append(comma);
		sb.append("PATTERN_EXPR_ID");
		sb.append(equal);
		sb.append(this.getPatternExprId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("CHAR_SEQUENCE_ID");
		sb.append(equal);
		sb.append(this.getCharSequenceId());
		sb.append(comma);
		sb.append("FIND_INDEX");
		sb.append(equal);
		sb.append(this.getFindIndex());
		sb.append("}");  
		return sb.toString();
	}
	
		/**
		 * Writes each column in a fixed order: byte 'p' for null, or byte 's' followed by the
		 * value as long or int. readExternal must read the fields in this same order.
		 */
		public void writeExternal(ObjectOutput output) throws IOException
		{
					
			// For id 7 with every other column null the stream is 's', eight bytes for 7, then
			// four 'p' bytes, 13 bytes in all.
			if(this.booleanExpressionId==null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeLong(booleanExpressionId);
			}
					
			if(this.patternExprId==null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeLong(patternExprId);
			}
					
			if(this.operator==null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeInt(operator);
			}
					
			if(this.charSequenceId==null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeLong(charSequenceId);
			}
					
			if(this.findIndex==null)
			{
				output.writeByte('p');
			}
			else
			{
				output.writeByte('s');
				output.writeInt(findIndex);
			}
	}
		/**
		 * Reads the columns back in the order writeExternal wrote them; a column marked 'p' keeps
		 * the null it had from the no-arg constructor.
		 */
		public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
		{
					
			byte booleanExpressionIdnull = input.readByte();
						 
			// Any marker byte other than 'p' is taken to mean a value follows, so only 'p' is
			// checked, not 's'.
			if(booleanExpressionIdnull != 'p')
			{
				this.booleanExpressionId=input.readLong();
			}
					
			byte patternExprIdnull = input.readByte();
						 
			if(patternExprIdnull != 'p')
			{
				this.patternExprId=input.readLong();
			}
					
			byte operatornull = input.readByte();
						 
			if(operatornull != 'p')
			{
				this.operator=input.readInt();
			}
					
			byte charSequenceIdnull = input.readByte();
						 
			if(charSequenceIdnull != 'p')
			{
				this.charSequenceId=input.readLong();
			}
					
			byte findIndexnull = input.readByte();
						 
			if(findIndexnull != 'p')
			{
				this.findIndex=input.readInt();
			}
			
		}
			
		/**
		 * Each factory returns a BeanPredicate on one column of this table with a fixed operation
		 * code, the same codes evaluate switches on. For example, this one uses 0 and
		 * booleanExpressionIdGreaterThan uses 5.
		 */
		public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,0);
		}
				
		public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,4);
		}
			
		public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,5);
		}
			
		/**
		 * The In and NotIn factories take a List and use codes 8 and 9; evaluate casts such
		 * targets to Collection.
		 */
		public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,8);
		}
			
		public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,6);
		}
			
		public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,7);
		}
			
		public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,1);
		}
			
		public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
			return new BeanPredicate("Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId,9);
		}
	 			
		public static BeanPredicate patternExprIdEqual(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,0);
		}
				
		public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,4);
		}
			
		public static BeanPredicate patternExprIdGreaterThan(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,5);
		}
			
		public static BeanPredicate patternExprIdIn(List<Long> patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,8);
		}
			
		public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,6);
		}
			
		public static BeanPredicate patternExprIdLessThan(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,7);
		}
			
		public static BeanPredicate patternExprIdNotEqual(Long patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,1);
		}
			
		public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId){
			return new BeanPredicate("Boolean_Reg_Expr", "PATTERN_EXPR_ID", patternExprId,9);
		}
	 			
		public static BeanPredicate operatorEqual(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,0);
		}
				
		public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,4);
		}
			
		public static BeanPredicate operatorGreaterThan(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,5);
		}
			
		public static BeanPredicate operatorIn(List<Integer> operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,8);
		}
			
		public static BeanPredicate operatorLessThanOrEqual(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,6);
		}
			
		public static BeanPredicate operatorLessThan(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,7);
		}
			
		public static BeanPredicate operatorNotEqual(Integer operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,1);
		}
			
		public static BeanPredicate operatorNotIn(List<Integer> operator){
			return new BeanPredicate("Boolean_Reg_Expr", "OPERATOR", operator,9);
		}
	 			
		public static BeanPredicate charSequenceIdEqual(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,0);
		}
				
		public static BeanPredicate charSequenceIdGreaterThanOrEqual(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,4);
		}
			
		public static BeanPredicate charSequenceIdGreaterThan(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,5);
		}
			
		public static BeanPredicate charSequenceIdIn(List<Long> charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,8);
		}
			
		public static BeanPredicate charSequenceIdLessThanOrEqual(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,6);
		}
			
		public static BeanPredicate charSequenceIdLessThan(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,7);
		}
			
		public static BeanPredicate charSequenceIdNotEqual(Long charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,1);
		}
			
		public static BeanPredicate charSequenceIdNotIn(List<Long> charSequenceId){
			return new BeanPredicate("Boolean_Reg_Expr", "CHAR_SEQUENCE_ID", charSequenceId,9);
		}
	 			
		public static BeanPredicate findIndexEqual(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,0);
		}
				
		public static BeanPredicate findIndexGreaterThanOrEqual(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,4);
		}
			
		public static BeanPredicate findIndexGreaterThan(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,5);
		}
			
		public static BeanPredicate findIndexIn(List<Integer> findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,8);
		}
			
		public static BeanPredicate findIndexLessThanOrEqual(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,6);
		}
			
		public static BeanPredicate findIndexLessThan(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,7);
		}
			
		public static BeanPredicate findIndexNotEqual(Integer findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,1);
		}
			
		public static BeanPredicate findIndexNotIn(List<Integer> findIndex){
			return new BeanPredicate("Boolean_Reg_Expr", "FIND_INDEX", findIndex,9);
		}
	 		
		/**
		 * Joins Boolean_Expressions as the base table to this table as the reference table,
		 * matching BOOLEAN_EXPRESSION_ID on each side with the given join type.
		 */
		public static Join getBooleanExpressionIdJoin(int jointype){
			
			String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
			String refColumns [] = {"BOOLEAN_EXPRESSION_ID"};
			
			return new Join("Boolean_Expressions","Boolean_Reg_Expr",baseColumns,refColumns,jointype);
		}
		
		/**
		 * Same column pairing with the sides swapped, so this table is the base and
		 * Boolean_Expressions the reference.
		 */
		public static Join getReversedBooleanExpressionIdJoin(int jointype){
		
			String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
			String baseColumns [] = {"BOOLEAN_EXPRESSION_ID"};
			
			return new Join("Boolean_Reg_Expr","Boolean_Expressions",baseColumns,refColumns,jointype);
		}
		
		/**
		 * A null or empty alias leaves that table unaliased, so a caller can alias one side only.
		 */
		public static Join getBooleanExpressionIdJoin(int jointype,String baseTableAlias, String referenceTableAlias){
			
			String baseColumns[] = {"BOOLEAN_EXPRESSION_ID"};
			String refColumns [] = {"BOOLEAN_EXPRESSION_ID"};
			
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",referenceTableAlias):new Table("Boolean_Reg_Expr");
			
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
		/**
		 * The alias parameters follow the side, not the table: baseTableAlias applies to
		 * Boolean_Reg_Expr, which is the base here, and referenceTableAlias to
		 * Boolean_Expressions.
		 */
		public static Join getReversedBooleanExpressionIdJoin(int jointype, String baseTableAlias, String referenceTableAlias){
			
			String refColumns[] = {"BOOLEAN_EXPRESSION_ID"};
			String baseColumns [] = {"BOOLEAN_EXPRESSION_ID"};
			
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Boolean_Expressions",referenceTableAlias):new Table("Boolean_Expressions");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",baseTableAlias):new Table("Boolean_Reg_Expr");
					
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
	 		
		/**
		 * Joins Pattern_Expressions as the base table to this table as the reference, matching
		 * PATTERN_EXPR_ID on each side; the overloads below swap the sides and add aliases in the
		 * same way as the BOOLEAN_EXPRESSION_ID joins.
		 */
		public static Join getPatternExprIdJoin(int jointype){
			
			String baseColumns[] = {"PATTERN_EXPR_ID"};
			String refColumns [] = {"PATTERN_EXPR_ID"};
			
			return new Join("Pattern_Expressions","Boolean_Reg_Expr",baseColumns,refColumns,jointype);
		}
		
		public static Join getReversedPatternExprIdJoin(int jointype){
		
			String refColumns[] = {"PATTERN_EXPR_ID"};
			String baseColumns [] = {"PATTERN_EXPR_ID"};
			
			return new Join("Boolean_Reg_Expr","Pattern_Expressions",baseColumns,refColumns,jointype);
		}
		
		public static Join getPatternExprIdJoin(int jointype,String baseTableAlias, String referenceTableAlias){
			
			String baseColumns[] = {"PATTERN_EXPR_ID"};
			String refColumns [] = {"PATTERN_EXPR_ID"};
			
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Pattern_Expressions",baseTableAlias):new Table("Pattern_Expressions");
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",referenceTableAlias):new Table("Boolean_Reg_Expr");
			
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
		public static Join getReversedPatternExprIdJoin(int jointype, String baseTableAlias, String referenceTableAlias){
			
			String refColumns[] = {"PATTERN_EXPR_ID"};
			String baseColumns [] = {"PATTERN_EXPR_ID"};
			
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Pattern_Expressions",referenceTableAlias):new Table("Pattern_Expressions");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",baseTableAlias):new Table("Boolean_Reg_Expr");
					
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
	 		
		/**
		 * Unlike the other joins, the column names differ: STRING_EXPRESSION_ID on
		 * String_Expressions matches CHAR_SEQUENCE_ID on this table.
		 */
		public static Join getCharSequenceIdJoin(int jointype){
			
			String baseColumns[] = {"STRING_EXPRESSION_ID"};
			String refColumns [] = {"CHAR_SEQUENCE_ID"};
			
			return new Join("String_Expressions","Boolean_Reg_Expr",baseColumns,refColumns,jointype);
		}
		
		/**
		 * With the sides swapped, the base columns are CHAR_SEQUENCE_ID on this table and the
		 * reference columns are STRING_EXPRESSION_ID on String_Expressions.
		 */
		public static Join getReversedCharSequenceIdJoin(int jointype){
		
			String refColumns[] = {"STRING_EXPRESSION_ID"};
			String baseColumns [] = {"CHAR_SEQUENCE_ID"};
			
			return new Join("Boolean_Reg_Expr","String_Expressions",baseColumns,refColumns,jointype);
		}
		
		public static Join getCharSequenceIdJoin(int jointype,String baseTableAlias, String referenceTableAlias){
			
			String baseColumns[] = {"STRING_EXPRESSION_ID"};
			String refColumns [] = {"CHAR_SEQUENCE_ID"};
			
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("String_Expressions",baseTableAlias):new Table("String_Expressions");
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",referenceTableAlias):new Table("Boolean_Reg_Expr");
			
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
		/**
		 * Here too baseTableAlias names Boolean_Reg_Expr and referenceTableAlias names
		 * String_Expressions; an empty or null alias falls back to the plain table name.
		 */
		public static Join getReversedCharSequenceIdJoin(int jointype, String baseTableAlias, String referenceTableAlias){
			
			String refColumns[] = {"STRING_EXPRESSION_ID"};
			String baseColumns [] = {"CHAR_SEQUENCE_ID"};
			
			Table refTable = (referenceTableAlias != null && !referenceTableAlias.isEmpty())?new Table("String_Expressions",referenceTableAlias):new Table("String_Expressions");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Boolean_Reg_Expr",baseTableAlias):new Table("Boolean_Reg_Expr");
					
			return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
		}
		
	
	 	
}
