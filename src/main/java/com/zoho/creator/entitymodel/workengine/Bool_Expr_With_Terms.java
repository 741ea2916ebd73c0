/*
 * Holds one row of the Bool_Expr_With_Terms table in memory, keyed by BOOLEAN_EXPRESSION_ID and
 * carrying a TERM_CONJUG_OPERATOR value. Column values come in through the update methods from a
 * persistence Row or an EntityRow, are read back by name through get, and are matched against
 * filters by evaluate, which the static BeanPredicate factories describe as a column, a value and
 * a qualifier code. Once values are loaded, updateRelations asks the owning EntityDataSet for the
 * Boolean_Expressions entity with the same id and links the two. The static Join builders join
 * that column across both tables, and the Externalizable methods stream both values, each behind a
 * presence marker.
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

public class Bool_Expr_With_Terms implements Entity,Externalizable{

	
	static final long serialVersionUID = -277190961;
	
	/**
	 * Cached hash; -1 means it has not been computed yet, so hashCode works it out from the id on
	 * its first call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, which updateRelations and getCopy rely on; it is not serialized, so a
	 * deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	
	public Bool_Expr_With_Terms(){
		hashCode = -1;
	}
	
	public Bool_Expr_With_Terms(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two column values into the given data set; the linked Boolean_Expressions
	 * bean is not carried over, so updateRelations must run again to restore it.
	 */
	public Bool_Expr_With_Terms(EntityDataSet parentDataSet,Bool_Expr_With_Terms bool_Expr_With_Terms){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setBooleanExpressionId(bool_Expr_With_Terms.getBooleanExpressionId());;
		setTermConjugOperator(bool_Expr_With_Terms.getTermConjugOperator());;
	}
	
	
	
	
	/**
	 * Lookup key for this entity. It compares and hashes only the id, so two entities with the
	 * same id map to equal keys. The hash is Long.hashCode of the id, e.g. 5 for id 5.
	 */
	public static class BoolExprWithTermsEntityKey implements EntityKey{
	
		private final int hashCode;
		private final long booleanExpressionId;
		
		public BoolExprWithTermsEntityKey(long booleanExpressionId){
			this.booleanExpressionId = booleanExpressionId;
			hashCode = Long.hashCode(booleanExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			
			if (this == object) {
		        return true;
		    }
			// getClass rather than instanceof, so a subclass instance never equals a plain key.
			if (object == null || getClass() != object.getClass()) {
		        return false;
		    }
			BoolExprWithTermsEntityKey passedEntityKey = (BoolExprWithTermsEntityKey)object;
			
			if ( booleanExpressionId != passedEntityKey.booleanExpressionId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "["+booleanExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Bool_Expr_With_Terms(parentDataSet,this);
	}
	
	
	@Override
	public String getTableNameInDataBase() {
		return "Bool_Expr_With_Terms";
	}
	
	
	@Override
	public EntityDataSet getParentDataSet() { return parentDataSet; }
	
	@Override
	public void setParentDataSet( EntityDataSet parentDataSet){ this.parentDataSet = parentDataSet; }
	
	@Override
	public EntityKey getPrimaryKey() {
		// Unboxes the Long id into the key's primitive field, so the id must be set before a key
		// is asked for.
		return new BoolExprWithTermsEntityKey(booleanExpressionId);
	}
	
	
	@Override
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		// Uses comparison code 0, the same code the booleanExpressionIdEqual predicate uses.
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column(getTableNameInDataBase(),"BOOLEAN_EXPRESSION_ID");
		pkCriteria =  new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
		return pkCriteria;
	}
	
	
	
	
	
	
	
	/**
	 * Names of the primary-key columns; here only the id column, which isPrimaryKey checks
	 * against.
	 */
	private static String[] pkColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId;
	private Integer termConjugOperator;
	
	/**
	 * Linked Boolean_Expressions entity; stays null until updateRelations finds a match in the
	 * parent data set.
	 */
	private Boolean_Expressions booleanExpressionIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column, so ("BOOLEAN_EXPRESSION_ID") gives true,
	 * adding "TERM_CONJUG_OPERATOR" gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {
		for(int i=0; i<columnNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	
	@Override
	public Object get(String columnName){
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			return getBooleanExpressionId();
		}
		if("TERM_CONJUG_OPERATOR".equals(columnName)){
			return getTermConjugOperator();
		}
		return null;
	}

	public void setBooleanExpressionId(Long booleanExpressionId){
		this.booleanExpressionId = booleanExpressionId;
	}

	public Long getBooleanExpressionId(){
		return booleanExpressionId;
	}
	
	public void setTermConjugOperator(Integer termConjugOperator){
		this.termConjugOperator = termConjugOperator;
	}

	public Integer getTermConjugOperator(){
		return termConjugOperator;
	}
	
	
	
	
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	public Boolean_Expressions getBooleanExpressionIdBean(){
		return booleanExpressionIdBean;
	}
	
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so it matches exactly when that one
	 * predicate does.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId){
		return PredicateUtils.allPredicate( new Predicate[]{ booleanExpressionIdEqual(booleanExpressionId) } );
	}
	
	@Override
	public void update(Row row)throws DataAccessException ,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setTermConjugOperator((Integer)row.get("TERM_CONJUG_OPERATOR"));
	}
	
	@Override
	public void update(EntityRow row)throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A complete row sets both fields at once.
		if(row.allColumnValuesPresent() == true){
		
			setBooleanExpressionId((Long)row.get(0));
			setTermConjugOperator((Integer)row.get(1));
		}
		else{
			// A partial row sets only the columns it carries, so absent columns keep their earlier
			// values instead of becoming null.
			if(row.isColumnValuePresent(0)){
				setBooleanExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setTermConjugOperator((Integer)row.get(1));
			}
			
		}
	}
	
	@Override
	public void updateRelations(){
		Boolean_Expressions boolExprWithTermsFkEntity=null;		
		if(booleanExpressionId != null){
			// If Boolean_Expressions reports the column as its key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on the id.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID") == true){ // NO I18N
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolExprWithTermsFkEntity = (Boolean_Expressions)getParentDataSet().getEntity("Boolean_Expressions",key); // NO I18N
			}
			else{
				BeanPredicate boolExprWithTermsFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolExprWithTermsFkEntity = (Boolean_Expressions)getParentDataSet().getEntity(boolExprWithTermsFkPredicate);		
			}
		}
		if(boolExprWithTermsFkEntity != null){
			this.setBooleanExpressionIdBean( boolExprWithTermsFkEntity );
			// Records the link in the data set's relation index under the column name, alongside
			// the bean reference set just above.
			getParentDataSet().updateRelationIndex(boolExprWithTermsFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int qualifier){
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			switch(qualifier)
			{
				case 0 :
				{
					// Equality tests pass the value through uncast, while the ordering tests cast
					// it to Long, so a value of another type throws there.
					return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value);
				}
				case 8 :
				{
					// For in and not in the value must be a Collection, e.g. the List given to
					// booleanExpressionIdIn.
					return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection)value);
				}
			}
		}
		if("TERM_CONJUG_OPERATOR".equals(columnName)){
			switch(qualifier)
			{
				case 0 :
				{
					// For the operator column the ordering tests cast to Integer instead of Long.
					return BeanPredicateUtil.equal(getTermConjugOperator(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getTermConjugOperator(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getTermConjugOperator(),(Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getTermConjugOperator(),(Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getTermConjugOperator(),(Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getTermConjugOperator(),(Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getTermConjugOperator(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getTermConjugOperator(),(Collection)value);
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Bool_Expr_With_Terms == false){
			return false;
		}
		
		Bool_Expr_With_Terms passedBool_Expr_With_Terms = (Bool_Expr_With_Terms)object;
		
		boolean isPassedBooleanExpressionIdNull = passedBool_Expr_With_Terms.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull   = this.booleanExpressionId == null;
		
		if(isPassedBooleanExpressionIdNull == false && isThisBooleanExpressionIdNull == false){
			if(passedBool_Expr_With_Terms.getBooleanExpressionId().equals(this.booleanExpressionId) == false){
				return false;
			}
		}
		else if(isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		if(hashCode == -1 && booleanExpressionId != null){
			hashCode += booleanExpressionId.hashCode();
		}
		return hashCode;
	}
	

	@Override
	public String toString() {

		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("TERM_CONJUG_OPERATOR");
		sb.append(equal);
		sb.append(getTermConjugOperator());
		sb.append("}");
		return sb.toString();
	}

	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(booleanExpressionId == null ){
			out.writeByte('p');;
		}
		else{
			out.writeByte('s');;
			out.writeLong(booleanExpressionId);
		}
		
		if(termConjugOperator == null ){
			out.writeByte('p');;
		}
		else{
			out.writeByte('s');;
			out.writeInt(termConjugOperator);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p' ){
			booleanExpressionId = in.readLong();
		}
		if(in.readByte() != 'p' ){
			termConjugOperator = in.readInt();
		}
		
	}
	
	
	/**
	 * Factory predicates name the table, column and value, with the qualifier code that evaluate
	 * dispatches on; the In and NotIn forms take a List.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1); // NO I18N
	}
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9); // NO I18N
	}
	public static BeanPredicate termConjugOperatorEqual(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 0); // NO I18N
	}
	public static BeanPredicate termConjugOperatorGreaterThanOrEqual(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 4); // NO I18N
	}
	public static BeanPredicate termConjugOperatorGreaterThan(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 5); // NO I18N
	}
	public static BeanPredicate termConjugOperatorIn(List<Integer> termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 8); // NO I18N
	}
	public static BeanPredicate termConjugOperatorLessThanOrEqual(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 6); // NO I18N
	}
	public static BeanPredicate termConjugOperatorLessThan(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 7); // NO I18N
	}
	public static BeanPredicate termConjugOperatorNotEqual(Integer termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 1); // NO I18N
	}
	public static BeanPredicate termConjugOperatorNotIn(List<Integer> termConjugOperator){
		return new BeanPredicate("Bool_Expr_With_Terms", "TERM_CONJUG_OPERATOR", termConjugOperator, 9); // NO I18N
	}
	
	/**
	 * Joins Boolean_Expressions as the base table to Bool_Expr_With_Terms, matching
	 * BOOLEAN_EXPRESSION_ID on both sides.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			return new Join("Boolean_Expressions","Bool_Expr_With_Terms",baseColumns,refColumns,joinType);				// NO I18N
	}
	/**
	 * Same column pair with the tables swapped, so Bool_Expr_With_Terms is the base.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			return new Join("Bool_Expr_With_Terms","Boolean_Expressions",baseColumns,refColumns,joinType);				// NO I18N
	}
	/**
	 * A null or empty alias leaves that table unaliased, so callers can alias one side only.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			Table baseTable = null;
			Table refTable = null;
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			if(baseTableAlias != null && baseTableAlias.isEmpty() != true){
				baseTable = new Table("Boolean_Expressions",baseTableAlias);		// NO I18N
			}
			else{
				baseTable = new Table("Boolean_Expressions");		// NO I18N
			}
			if(refTableAlias != null && refTableAlias.isEmpty() != true){
				refTable = new Table("Bool_Expr_With_Terms",refTableAlias);		// NO I18N
			}
			else{
				refTable = new Table("Bool_Expr_With_Terms");		// NO I18N
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);				// NO I18N
	}
	/**
	 * Reversed form of the aliased join: baseTableAlias applies to Bool_Expr_With_Terms and
	 * refTableAlias to Boolean_Expressions.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			Table baseTable = null;
			Table refTable = null;
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};			// NO I18N
			if(refTableAlias != null && refTableAlias.isEmpty() != true){
				refTable = new Table("Boolean_Expressions",refTableAlias);		// NO I18N
			}
			else{
				refTable = new Table("Boolean_Expressions");		// NO I18N
			}
			if(baseTableAlias != null && baseTableAlias.isEmpty() != true){
				baseTable = new Table("Bool_Expr_With_Terms",baseTableAlias);		// NO I18N
			}
			else{
				baseTable = new Table("Bool_Expr_With_Terms");		// NO I18N
			}
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);				// NO I18N
	}

}
