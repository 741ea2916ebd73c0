/*
 * Holds one record of the Decimal_DOExpr_Agg_Vars table: five column values keyed by
 * DECIMAL_EXPRESSION_ID, plus links to the Decimal_Expressions, DataObj_Expressions and
 * Path_Definition entities that three of those IDs point at. Values come in through the copy
 * constructor, either update overload or readExternal, and go out through get, toString,
 * writeExternal and getRowWithPK. updateRelations must run after the column values are loaded and
 * after a parent data set is set, because it resolves the three IDs against that data set. The
 * static factories build BeanPredicate filters and Join objects over the same column names that
 * get and evaluate switch on. Identity, meaning equals, hashCode and the primary key, depends only
 * on DECIMAL_EXPRESSION_ID.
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

public class Decimal_DOExpr_Agg_Vars implements Entity,Externalizable
{
	static final long serialVersionUID = -1720793649L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the ID's hash to this starting
	 * value once and keeps the sum.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it and
	 * registers links in its relation index, so it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The public no-argument constructor is required by Externalizable, which creates the object
	 * through it before readExternal fills the fields; every field starts null.
	 */
	public Decimal_DOExpr_Agg_Vars()
	{
		hashCode = -1;
	}

	/**
	 * Column fields stay null until a setter, update or readExternal fills them.
	 */
	public Decimal_DOExpr_Agg_Vars(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values, not the three resolved beans, so a copy has no links
	 * until updateRelations runs against its new data set. hashCode is reset so the copy computes
	 * its own.
	 */
	public Decimal_DOExpr_Agg_Vars(EntityDataSet parentDataSet,Decimal_DOExpr_Agg_Vars decimal_DOExpr_Agg_Vars)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		decimalExpressionId = decimal_DOExpr_Agg_Vars.getDecimalExpressionId();	
		dataobjExpressionId = decimal_DOExpr_Agg_Vars.getDataobjExpressionId();	
		attributeName = decimal_DOExpr_Agg_Vars.getAttributeName();	
		aggregateOperator = decimal_DOExpr_Agg_Vars.getAggregateOperator();	
		pathId = decimal_DOExpr_Agg_Vars.getPathId();	
	}

	/**
	 * Value key over the single primary-key column, used for lookups by key. The hash is computed
	 * once in the constructor because the ID field is final.
	 */
	public static class DecimalDOExprAggVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long decimalExpressionId;

		/**
		 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException.
		 * For that reason the ID must be set before getPrimaryKey is called.
		 */
		public DecimalDOExprAggVarsEntityKey(long decimalExpressionId){
			this.decimalExpressionId = decimalExpressionId;
			this.hashCode = Long.hashCode(decimalExpressionId);
		}

		@Override
		public boolean equals(Object object){
			if(this == object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a key of any other class,
			// including a subclass, is never equal.
			if(object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			DecimalDOExprAggVarsEntityKey passedEntityKey = (DecimalDOExprAggVarsEntityKey)object;
			if(this.decimalExpressionId != passedEntityKey.decimalExpressionId)
			{	
				return false;
			}	
			return true;	
		}

		@Override
		public int hashCode(){
			return this.hashCode;
		}

		@Override
		public String toString(){
			// Renders the ID in brackets; for example, ID 42 gives "[42]".
			return "["+this.decimalExpressionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The new copy is attached to the given data set, not to this one; see the copy
		// constructor for what is carried over.
		return new Decimal_DOExpr_Agg_Vars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Decimal_DOExpr_Agg_Vars";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// Unboxes decimalExpressionId into the key constructor, so this throws
		// NullPointerException while the ID is null.
		return new DecimalDOExprAggVarsEntityKey(decimalExpressionId);
	}

	@Override
	public Row getRowWithPK(){
		// Sets only the primary-key column, which is enough to identify the record; the other
		// columns are left unset on the row.
		Row row = new Row("Decimal_DOExpr_Agg_Vars");
		row.set("DECIMAL_EXPRESSION_ID",decimalExpressionId);
		return row;
	}

	@Override
	public  Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID");
		// Uses comparator 0, the same code that evaluate maps to equality, matching the table's
		// single key column against this entity's ID.
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, decimalExpressionId, 0);
		return pkCriteria;
	}

	

	/**
	 * Single primary-key column. getPKColumnDetails returns this same array, so callers must not
	 * modify it, because isPrimaryKey reads it.
	 */
	private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID"};	

	private Long decimalExpressionId;		
	private Long dataobjExpressionId;		
	private String attributeName;		
	private Integer aggregateOperator;		
	private Long pathId;		
	/**
	 * These three beans are filled only by updateRelations; they stay null until a matching entity
	 * is found in the parent data set.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column. With no arguments the loop is
	 * skipped and the result is true. For example, ("DECIMAL_EXPRESSION_ID") gives true, while
	 * ("DECIMAL_EXPRESSION_ID", "PATH_ID") fails on the second name and gives false.
	 */
	public static boolean isPrimaryKey(String ...columnNames){
		for(int i=0 ; i < columnNames.length ; i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches the column name exactly, including case. An unknown name returns null, which cannot
	 * be told apart from a known column whose value is null.
	 */
	public Object get(String columnName){
		if("DECIMAL_EXPRESSION_ID".equals(columnName)){
			return getDecimalExpressionId();
		}else if("DATAOBJ_EXPRESSION_ID".equals(columnName)){
			return getDataobjExpressionId();
		}else if("ATTRIBUTE_NAME".equals(columnName)){
			return getAttributeName();
		}else if("AGGREGATE_OPERATOR".equals(columnName)){
			return getAggregateOperator();
		}else if("PATH_ID".equals(columnName)){
			return getPathId();
		}
		return null;
	}

	public void setDecimalExpressionId(Long decimalExpressionId){
		this.decimalExpressionId = decimalExpressionId;
	}
	public Long getDecimalExpressionId(){
		return decimalExpressionId;
	}
	public void setDataobjExpressionId(Long dataobjExpressionId){
		this.dataobjExpressionId = dataobjExpressionId;
	}
	public Long getDataobjExpressionId(){
		return dataobjExpressionId;
	}
	public void setAttributeName(String attributeName){
		this.attributeName = attributeName;
	}
	public String getAttributeName(){
		return attributeName;
	}
	public void setAggregateOperator(Integer aggregateOperator){
		this.aggregateOperator = aggregateOperator;
	}
	public Integer getAggregateOperator(){
		return aggregateOperator;
	}
	public void setPathId(Long pathId){
		this.pathId = pathId;
	}
	public Long getPathId(){
		return pathId;
	}
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean){
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	public Decimal_Expressions getDecimalExpressionIdBean(){
		return decimalExpressionIdBean;
	}
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean){
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	public DataObj_Expressions getDataobjExpressionIdBean(){
		return dataobjExpressionIdBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean){
		this.pathIdBean = pathIdBean;
	}
	public Path_Definition getPathIdBean(){
		return pathIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
	 * records whose ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId){
		 return PredicateUtils.allPredicate(new Predicate[]{decimalExpressionIdEqual(decimalExpressionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is a no-op that leaves every field as it was.
		if(row == null) 
		{
			return;
		}
		// Checks the row's original table name, so a row from any other table is rejected before
		// any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's Java type, so a row holding another type, such as an
		// Integer in an ID column, throws ClassCastException part-way through.
		setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
		setPathId((Long)row.get("PATH_ID"));
	}

	@Override
	public void update(EntityRow row)  throws SQLException{
		if(row == null) 
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Reads columns by position in the fixed order 0 ID, 1 DATAOBJ_EXPRESSION_ID, 2
		// ATTRIBUTE_NAME, 3 AGGREGATE_OPERATOR, 4 PATH_ID; that order must match the layout of the
		// row's table.
		if(row.allColumnValuesPresent())
		{
			setDecimalExpressionId((Long)row.get(0));
			setDataobjExpressionId((Long)row.get(1));
			setAttributeName((String)row.get(2));
			setAggregateOperator((Integer)row.get(3));
			setPathId((Long)row.get(4));
		}
		else
		{
			// In a partial row, only the columns that are present overwrite fields; the others
			// keep their current values, so the row merges into this entity instead of replacing
			// it.
			if(row.isColumnValuePresent(0))
			{
				setDecimalExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setDataobjExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setAttributeName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setAggregateOperator((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setPathId((Long)row.get(4));
			}
		}
	}

	/**
	 * Resolves each non-null foreign-key ID to its entity in the parent data set, stores it in the
	 * matching bean field, and records the link in the data set's relation index. If an ID is null
	 * or no entity is found, that bean and the index are left untouched.
	 */
	public void updateRelations()
	{
		Decimal_Expressions decimalDoexprAggVarsFkEntity = null;
		if(decimalExpressionId != null)
		{
			// If the referenced column is the other table's key, a direct lookup by key is used.
			// Otherwise the code falls back to a predicate search on that column.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
				decimalDoexprAggVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions",key);
			}
			else
			{
				BeanPredicate decimalDoexprAggVarsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decimalDoexprAggVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity(decimalDoexprAggVarsFkPredicate);
			}
		}
		// The link is recorded under the column name, so the data set can later find this entity
		// from the referenced one.
		if(decimalDoexprAggVarsFkEntity != null)
		{
			setDecimalExpressionIdBean(decimalDoexprAggVarsFkEntity);
			parentDataSet.updateRelationIndex(decimalDoexprAggVarsFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		// Same resolution as above, for DATAOBJ_EXPRESSION_ID against DataObj_Expressions.
		DataObj_Expressions decimalDoexprAggVarsFk1Entity = null;
		if(dataobjExpressionId != null)
		{
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
				decimalDoexprAggVarsFk1Entity = (DataObj_Expressions)parentDataSet.getEntity("DataObj_Expressions",key);
			}
			else
			{
				BeanPredicate decimalDoexprAggVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
				decimalDoexprAggVarsFk1Entity = (DataObj_Expressions)parentDataSet.getEntity(decimalDoexprAggVarsFk1Predicate);
			}
		}
		if(decimalDoexprAggVarsFk1Entity != null)
		{
			setDataobjExpressionIdBean(decimalDoexprAggVarsFk1Entity);
			parentDataSet.updateRelationIndex(decimalDoexprAggVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");
		}
		// Same resolution as above, for PATH_ID against Path_Definition.
		Path_Definition decimalDoexprAggVarsFk2Entity = null;
		if(pathId != null)
		{
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
				decimalDoexprAggVarsFk2Entity = (Path_Definition)parentDataSet.getEntity("Path_Definition",key);
			}
			else
			{
				BeanPredicate decimalDoexprAggVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
				decimalDoexprAggVarsFk2Entity = (Path_Definition)parentDataSet.getEntity(decimalDoexprAggVarsFk2Predicate);
			}
		}
		if(decimalDoexprAggVarsFk2Entity != null)
		{
			setPathIdBean(decimalDoexprAggVarsFk2Entity);
			parentDataSet.updateRelationIndex(decimalDoexprAggVarsFk2Entity, this, "PATH_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator){
		if("DECIMAL_EXPRESSION_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getDecimalExpressionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getDecimalExpressionId(),value);
				case 4:
				// The ordering comparators cast the value to Long, so a value of another type
				// throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long)value);	
				case 5:
				return BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long)value);	
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long)value);	
				case 7:
				return BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long)value);	
				case 8:
				// Codes 8 and 9 expect a Collection; the value is cast, so a single Long here
				// throws ClassCastException.
				return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection)value);	
				case 9:
				return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection)value);	
			}
		}else if("DATAOBJ_EXPRESSION_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getDataobjExpressionId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getDataobjExpressionId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(), (Long)value);	
				case 5:
				return BeanPredicateUtil.greaterThan(getDataobjExpressionId(), (Long)value);	
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(), (Long)value);	
				case 7:
				return BeanPredicateUtil.lessThan(getDataobjExpressionId(), (Long)value);	
				case 8:
				return BeanPredicateUtil.in(getDataobjExpressionId(), (Collection)value);	
				case 9:
				return BeanPredicateUtil.notIn(getDataobjExpressionId(), (Collection)value);	
			}
		}else if("ATTRIBUTE_NAME".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getAttributeName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getAttributeName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String)value);	
				case 5:
				return BeanPredicateUtil.greaterThan(getAttributeName(), (String)value);	
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String)value);	
				case 7:
				return BeanPredicateUtil.lessThan(getAttributeName(), (String)value);	
				case 8:
				return BeanPredicateUtil.in(getAttributeName(), (Collection)value);	
				case 9:
				return BeanPredicateUtil.notIn(getAttributeName(), (Collection)value);	
				// The text-matching codes 10 to 13 exist only for this column. On the numeric
				// columns the same codes fall through to false.
				case 10:
				return BeanPredicateUtil.startsWith(getAttributeName(), (String)value);	
				case 11:
				return BeanPredicateUtil.endsWith(getAttributeName(), (String)value);	
				case 12:
				return BeanPredicateUtil.contains(getAttributeName(), (String)value);	
				case 13:
				return BeanPredicateUtil.notContains(getAttributeName(), (String)value);	
			}
		}else if("AGGREGATE_OPERATOR".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getAggregateOperator(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getAggregateOperator(),value);
				case 4:
				// AGGREGATE_OPERATOR is an Integer column, so ordering comparisons here need an
				// Integer value, not a Long.
				return BeanPredicateUtil.greaterThanOrEqual(getAggregateOperator(), (Integer)value);	
				case 5:
				return BeanPredicateUtil.greaterThan(getAggregateOperator(), (Integer)value);	
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getAggregateOperator(), (Integer)value);	
				case 7:
				return BeanPredicateUtil.lessThan(getAggregateOperator(), (Integer)value);	
				case 8:
				return BeanPredicateUtil.in(getAggregateOperator(), (Collection)value);	
				case 9:
				return BeanPredicateUtil.notIn(getAggregateOperator(), (Collection)value);	
			}
		}else if("PATH_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(getPathId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getPathId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);	
				case 5:
				return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);	
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);	
				case 7:
				return BeanPredicateUtil.lessThan(getPathId(), (Long)value);	
				case 8:
				return BeanPredicateUtil.in(getPathId(), (Collection)value);	
				case 9:
				return BeanPredicateUtil.notIn(getPathId(), (Collection)value);	
			}
		}
		// Reached for an unknown column name or a comparator code that the column's switch does
		// not list.
		return false;
	}

	/**
	 * Compares only DECIMAL_EXPRESSION_ID, so two entities with equal IDs are equal even if every
	 * other column differs. Two entities with null IDs are also equal to each other.
	 */
	public boolean equals(Object object)
	{
		if (object == null) 
		{
			return false;
		}
		if (this == object) 
		{
			return true;
		}
		if(!(object instanceof Decimal_DOExpr_Agg_Vars)) 
		{
			return false;
		}		
		Decimal_DOExpr_Agg_Vars passedDecimal_DOExpr_Agg_Vars = (Decimal_DOExpr_Agg_Vars)object;
		boolean isPassedDecimalExpressionIdNull = passedDecimal_DOExpr_Agg_Vars.getDecimalExpressionId() == null;
		boolean isThisDecimalExpressionIdNull =  this.decimalExpressionId == null;
		// When both IDs are set, Long.equals compares them by value, so ID 7 equals another ID 7
		// even if the Long objects are different instances.
		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull)
		{
			if(!passedDecimal_DOExpr_Agg_Vars.getDecimalExpressionId().equals(this.decimalExpressionId))
			{
				return false;
			}
		}
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull)
		{
			// Exactly one ID is null here, so the two entities differ.
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from the ID alone. For example, ID 5 has Long hash 5, so the result is -1 +
	 * 5 = 4. With a null ID the value stays -1, and the check repeats on every call. This number
	 * is not the same as the key class's hash, which for the same ID is 5.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.decimalExpressionId != null)
			{
				this.hashCode += this.decimalExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Decimal_DOExpr_Agg_Vars={DECIMAL_EXPRESSION_ID=7,DATAOBJ_EXPRESSION_ID=null,ATTRIBUTE_NAME=x,AGGREGATE_OPERATOR=2,PATH_ID=3};
	 * null values print as "null".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDecimalExpressionId());
		sb.append(comma);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("AGGREGATE_OPERATOR");
		sb.append(equal);
		sb.append(getAggregateOperator());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// Fields are written in the fixed order ID, DATAOBJ_EXPRESSION_ID, ATTRIBUTE_NAME,
		// AGGREGATE_OPERATOR, PATH_ID; readExternal must read them back in exactly this order.
		if(this.decimalExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.decimalExpressionId);
		}
		if(this.dataobjExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.dataobjExpressionId);
		}
		if(this.attributeName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF rejects strings whose modified UTF-8 encoding exceeds 65535 bytes with
			// UTFDataFormatException, so that limits how long ATTRIBUTE_NAME can be.
			out.writeUTF(this.attributeName);
		}
		if(this.aggregateOperator == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.aggregateOperator);
		}
		if(this.pathId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.pathId);
		}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 112 is treated as "value follows". The parent data set and the
		// three beans are not part of the stream, so after reading, the caller must call
		// setParentDataSet and then updateRelations.
		if(in.readByte() != 112)
		{
			// A fresh instance starts with null fields, so a 112 marker leaves the field null,
			// matching what was written.
			this.decimalExpressionId =in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.dataobjExpressionId =in.readLong();
		}
		if(in.readByte() != 112)
		{
			// readUTF pairs with the writeUTF used for this field; reading it with any other
			// method would shift every later field.
			this.attributeName =in.readUTF();
		}
		if(in.readByte() != 112)
		{
			this.aggregateOperator =in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.pathId =in.readLong();
		}
	}

	/**
	 * Each factory names this table and one column and uses the same comparator codes that
	 * evaluate understands, so a predicate built here is checked by that method.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}

	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}

	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}

	/**
	 * The In and NotIn variants take a List, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}

	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}

	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}

	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}

	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}

	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
	}

	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
	}

	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
	}

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
	}

	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
	}

	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
	}

	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
	}

	/**
	 * Only ATTRIBUTE_NAME has the text-matching factories, codes 10 to 13, because evaluate
	 * supports those codes only on this column.
	 */
	public static BeanPredicate attributeNameContains(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 12);
	}

	public static BeanPredicate attributeNameEndsWith(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 11);
	}

	public static BeanPredicate attributeNameNotContains(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 13);
	}

	public static BeanPredicate attributeNameStartsWith(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 10);
	}

	public static BeanPredicate attributeNameEqual(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 0);
	}

	public static BeanPredicate attributeNameIn(List<String> attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 8);
	}

	public static BeanPredicate attributeNameNotEqual(String attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 9);
	}

	/**
	 * AGGREGATE_OPERATOR predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 0);
	}

	public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 4);
	}

	public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 5);
	}

	public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 8);
	}

	public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 6);
	}

	public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 7);
	}

	public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 1);
	}

	public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 9);
	}

	/**
	 * PATH_ID predicates take Long values, like the other ID columns.
	 */
	public static BeanPredicate pathIdEqual(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 4);
	}

	public static BeanPredicate pathIdGreaterThan(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 5);
	}

	public static BeanPredicate pathIdIn(List<Long> pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 6);
	}

	public static BeanPredicate pathIdLessThan(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 7);
	}

	public static BeanPredicate pathIdNotEqual(Long pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 1);
	}

	public static BeanPredicate pathIdNotIn(List<Long> pathId) {
		return new BeanPredicate("Decimal_DOExpr_Agg_Vars", "PATH_ID", pathId, 9);
	}

	/**
	 * Joins Decimal_Expressions as the base table to this table as the referencing one, on
	 * DECIMAL_EXPRESSION_ID on both sides. The join type is passed through unchanged.
	 */
	public static Join getDecimalExpressionIdJoin(int jointype){
		String[] baseColumns = { "DECIMAL_EXPRESSION_ID" };

		String[] refColumns = { "DECIMAL_EXPRESSION_ID" };
		return new Join("Decimal_Expressions", "Decimal_DOExpr_Agg_Vars", baseColumns, refColumns, jointype);
	}

	/**
	 * Swaps the tables so that this table is the base and Decimal_Expressions is the referenced
	 * one; the column names are the same on both sides.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int jointype){
		String[] refColumns = { "DECIMAL_EXPRESSION_ID" };

		String[] baseColumns = { "DECIMAL_EXPRESSION_ID" };
		return new Join("Decimal_DOExpr_Agg_Vars", "Decimal_Expressions", baseColumns, refColumns, jointype);
	}

	public static Join getDecimalExpressionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "DECIMAL_EXPRESSION_ID" };
		String[] refColumns = { "DECIMAL_EXPRESSION_ID" };
		// A null or empty alias falls back to the plain table name. For example, alias "de" gives
		// Decimal_Expressions aliased as de, while "" gives the unaliased table.
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions",baseTableAlias);
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Decimal_Expressions, the
	 * reverse of the non-reversed overload, because the aliases follow each table's position in
	 * the join.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "DECIMAL_EXPRESSION_ID" };
		String[] baseColumns = { "DECIMAL_EXPRESSION_ID" };
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions",refTableAlias);
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}

	/**
	 * Same join pattern as the DECIMAL_EXPRESSION_ID joins, here linking DataObj_Expressions and
	 * this table on DATAOBJ_EXPRESSION_ID.
	 */
	public static Join getDataobjExpressionIdJoin(int jointype){
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };

		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		return new Join("DataObj_Expressions", "Decimal_DOExpr_Agg_Vars", baseColumns, refColumns, jointype);
	}

	public static Join getReversedDataobjExpressionIdJoin(int jointype){
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };

		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		return new Join("Decimal_DOExpr_Agg_Vars", "DataObj_Expressions", baseColumns, refColumns, jointype);
	}

	public static Join getDataobjExpressionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions") : new Table("DataObj_Expressions",baseTableAlias);
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}

	/**
	 * As in the other reversed overload, baseTableAlias names this table and refTableAlias names
	 * DataObj_Expressions.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "DATAOBJ_EXPRESSION_ID" };
		String[] baseColumns = { "DATAOBJ_EXPRESSION_ID" };
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Expressions") : new Table("DataObj_Expressions",refTableAlias);
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}

	/**
	 * Same join pattern again, linking Path_Definition and this table on PATH_ID.
	 */
	public static Join getPathIdJoin(int jointype){
		String[] baseColumns = { "PATH_ID" };

		String[] refColumns = { "PATH_ID" };
		return new Join("Path_Definition", "Decimal_DOExpr_Agg_Vars", baseColumns, refColumns, jointype);
	}

	public static Join getReversedPathIdJoin(int jointype){
		String[] refColumns = { "PATH_ID" };

		String[] baseColumns = { "PATH_ID" };
		return new Join("Decimal_DOExpr_Agg_Vars", "Path_Definition", baseColumns, refColumns, jointype);
	}

	public static Join getPathIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "PATH_ID" };
		String[] refColumns = { "PATH_ID" };
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Path_Definition") : new Table("Path_Definition",baseTableAlias);
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names Path_Definition; a null or empty
	 * alias falls back to the plain table name.
	 */
	public static Join getReversedPathIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "PATH_ID" };
		String[] baseColumns = { "PATH_ID" };
		Table refTable =  (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Path_Definition") : new Table("Path_Definition",refTableAlias);
		Table baseTable =  (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_DOExpr_Agg_Vars") : new Table("Decimal_DOExpr_Agg_Vars",baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, jointype);
	}
}
