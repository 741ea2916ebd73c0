/*
 * Holds one row of the Int_DataObj_Expr table in memory as a bean keyed by INTEGRAL_EXPRESSION_ID,
 * carrying an object name, table name, column name and an IS_ORIGINAL flag. Rows come in through
 * either update overload, and then updateRelations links the bean to its Integral_Expressions
 * parent, found in the shared parent data set. One set of integer operator codes is used in two
 * places: the static factories put them into BeanPredicate objects, and evaluate applies them to
 * this bean's own values. Equality, hashing and the primary key all rest on the id alone, and the
 * Externalizable methods write the five column values in a fixed order, each behind a marker byte.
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

/**
 * Each instance belongs to at most one EntityDataSet at a time, the one held in parentDataSet,
 * which updateRelations searches for the parent row.
 */
public class Int_DataObj_Expr implements Entity, Externalizable {
	/**
	 * Externalizable writes its own field format, but the class descriptor still carries this
	 * value, so the reading side must have the same number.
	 */
	static final long serialVersionUID = -193219709;
	/**
	 * Cached hash, where -1 means "not computed yet"; every constructor resets it so that a new or
	 * copied bean computes its hash afresh.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set used to find related entities and to record relation indexes; it is not written by
	 * writeExternal, so a bean read back from a stream has it null until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs in order to build the object
	 * before readExternal fills it.
	 */
	public Int_DataObj_Expr() {
		
		hashCode = -1;
	}
	public Int_DataObj_Expr(EntityDataSet passedParentDataSet) {
		
		parentDataSet = passedParentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the five column values; the linked Integral_Expressions bean is not carried
	 * over, so the copy needs updateRelations against its new data set before
	 * getIntegralExpressionIdBean returns anything.
	 */
	public Int_DataObj_Expr(EntityDataSet passedParentDataSet, Int_DataObj_Expr original) {
		
		parentDataSet = passedParentDataSet;
		hashCode = -1;
		
		integralExpressionId = original.getIntegralExpressionId();
		objectName = original.getObjectName();
		tableName = original.getTableName();
		columnName = original.getColumnName();
		isOriginal = original.getIsOriginal();
	}
	
	/**
	 * Lookup key for a data set, built from the primitive id, so two keys match exactly when their
	 * ids are equal.
	 */
	public static class IntDataObjExprEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		
		private final long integralExpressionId;
		
		public IntDataObjExprEntityKey(long passedIntegralExpressionId)
		{
			integralExpressionId = passedIntegralExpressionId;
			// The hash is computed once here, since the id is final and cannot change.
			hashCode = Long.hashCode(integralExpressionId);
		}
		
		public boolean equals(Object passedObject) {
			if (this == passedObject) {
				return true;
			}
			// The getClass comparison, rather than instanceof, stops a subclass key with the same
			// id from counting as equal.
			if (passedObject == null || getClass() != passedObject.getClass()) {
				return false;
			}
			IntDataObjExprEntityKey passedEntityKey = (IntDataObjExprEntityKey) passedObject;
			if (integralExpressionId != passedEntityKey.integralExpressionId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashCode;
		}
		public String toString() {
			
			// Renders the id in brackets, for example id 42 gives "[42]".
			return "[" + integralExpressionId +"]";
		}
	}
	/**
	 * Copies the bean for another data set through the copying constructor, so the same rule
	 * applies: the linked parent bean is not copied.
	 */
	public Entity getCopy(EntityDataSet passedParentDataSet) {
		
		return new Int_DataObj_Expr(passedParentDataSet,this);
	} 
	public String getTableNameInDataBase() {
		return "Int_DataObj_Expr";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so a null id throws NullPointerException here
	 * when it is unboxed; set the id before asking for the key.
	 */
	public EntityKey getPrimaryKey() {
		return new IntDataObjExprEntityKey(integralExpressionId);
	}
	/**
	 * Returns a row that has only the primary key column set, enough to name this record without
	 * carrying its other values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Int_DataObj_Expr");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);

		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID");
		// Operator code 0 is the same code the equality factories below pass to BeanPredicate.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
		
		return pkCriteria;
	}
	/**
	 * The single primary key column, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID" };

	private Long integralExpressionId;
	private String objectName;
	private String tableName;
	private String columnName;
	private Boolean isOriginal;
	/**
	 * Parent bean set by updateRelations; it is not part of equals, hashCode, toString or the
	 * serialized form.
	 */
	private Integral_Expressions integralExpressionIdBean;
	/**
	 * Returns the static array itself, not a copy, so callers must not write into it or the
	 * primary key test changes for every instance.
	 */
	public static String[] getPKColumnDetails(){

		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column, so ("INTEGRAL_EXPRESSION_ID") gives
	 * true, ("INTEGRAL_EXPRESSION_ID", "OBJECT_NAME") gives false, and an empty argument list
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i=0; i<columnNames.length; i++){
			if(!ArrayUtils.contains( pkColumns, columnNames[i]))
				return false;
		}
		return true;
	}

	

	/**
	 * Reads a field by its database column name, matched exactly and case-sensitively.
	 */
	public Object get(String columnName){

		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
			return getIntegralExpressionId();
		if("OBJECT_NAME".equals(columnName))
			return getObjectName();
		if("TABLE_NAME".equals(columnName))
			return getTableName();
		if("COLUMN_NAME".equals(columnName))
			return getColumnName();
		if("IS_ORIGINAL".equals(columnName))
			return getIsOriginal();
		// An unknown column name also gives null, so callers cannot tell it apart from a known
		// column whose value is null.
		return null;
    }

	public void setIntegralExpressionId(Long value){
		this.integralExpressionId = value;
	}
	public Long getIntegralExpressionId(){
		return this.integralExpressionId;
	}
	public void setObjectName(String value){
		this.objectName = value;
	}
	public String getObjectName(){
		return this.objectName;
	}
	public void setTableName(String value){
		this.tableName = value;
	}
	public String getTableName(){
		return this.tableName;
	}
	public void setColumnName(String value){
		this.columnName = value;
	}
	public String getColumnName(){
		return this.columnName;
	}
	public void setIsOriginal(Boolean value){
		this.isOriginal = value;
	}
	public Boolean getIsOriginal(){
		return this.isOriginal;
	}


	public void setIntegralExpressionIdBean(Integral_Expressions p_refBean){
		this.integralExpressionIdBean = p_refBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean(){
		return this.integralExpressionIdBean;
	}
	/**
	 * Wraps the single id-equality predicate in an all-of predicate, which matches exactly when
	 * that one predicate does.
	 */
	public static Predicate getPKPredicate(Long id){
		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(id)});
	}
	
	/**
	 * A null row is ignored and leaves the bean unchanged.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		
		if(row == null)
		{
			return;
		}
		
		// The row must come from this bean's own table; the original table name is compared, so a
		// row read under an alias still passes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
				throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All five fields are overwritten, and each value is cast to the field's type, so a row
		// holding another type fails with ClassCastException.
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setObjectName((String)row.get("OBJECT_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setColumnName((String)row.get("COLUMN_NAME"));
		setIsOriginal((Boolean)row.get("IS_ORIGINAL"));
	}
	
	/**
	 * The positions 0 to 4 follow the column order INTEGRAL_EXPRESSION_ID, OBJECT_NAME,
	 * TABLE_NAME, COLUMN_NAME, IS_ORIGINAL, the same order that writeExternal and toString use.
	 */
	public void update(EntityRow row) throws SQLException{
		
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// A complete row sets every field; otherwise only the columns marked present are
			// written and the others keep their current values, so a row holding only position 1
			// changes just the object name.
			if(row.allColumnValuesPresent())
			{
				setIntegralExpressionId((Long)row.get(0));
				setObjectName((String)row.get(1));
				setTableName((String)row.get(2));
				setColumnName((String)row.get(3));
				setIsOriginal((Boolean)row.get(4));
			}else{
				if(row.isColumnValuePresent(0)){
					
					setIntegralExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					
					setObjectName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					
					setTableName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					
					setColumnName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					
					setIsOriginal((Boolean)row.get(4));
				}
			}	
		}
	}
	
	/**
	 * Links this bean to its parent Integral_Expressions entity in parentDataSet and records the
	 * link in the data set's relation index; parentDataSet must be set whenever the id is not
	 * null.
	 */
	public void updateRelations(){
		Integral_Expressions intDataobjExprFkEntity = null;
		
		// With a null id there is nothing to look up, and the method does nothing.
		if(integralExpressionId != null){
			
			// When the referenced column is the parent's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				intDataobjExprFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions", key);
			}
			else{
				BeanPredicate intDataobjExprFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				intDataobjExprFkEntity = (Integral_Expressions) parentDataSet.getEntity(intDataobjExprFkPredicate);
			}
			
		}
		// If no parent is found, the bean field is left as it was rather than cleared, so an
		// earlier link can remain.
		if(intDataobjExprFkEntity != null){
			
			setIntegralExpressionIdBean(intDataobjExprFkEntity);
			// The relation index is given the parent, this child and the linking column, and is
			// updated only when a parent was found.
			parentDataSet.updateRelationIndex(intDataobjExprFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
	}
	
	/**
	 * Tests one field of this bean against a value using the operator codes the factories below
	 * use: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and,
	 * for text fields only, 10 starts with, 11 ends with, 12 contains and 13 does not contain.
	 */
	public boolean evaluate(String entityFiledKey, Object value, int operator){
		if("INTEGRAL_EXPRESSION_ID".equals(entityFiledKey))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIntegralExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection<Long>)value);
				// Codes with no case here, such as 2 and 3, give false rather than an error.
				default:
					return false;						
			}		
		}else if("OBJECT_NAME".equals(entityFiledKey))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getObjectName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getObjectName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getObjectName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getObjectName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getObjectName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getObjectName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getObjectName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getObjectName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getObjectName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getObjectName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getObjectName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getObjectName(), (String)value);
				default:
					return false;						
			}		
		}else if("TABLE_NAME".equals(entityFiledKey))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getTableName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getTableName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(), (String)value);
				default:
					return false;						
			}		
		}else if("COLUMN_NAME".equals(entityFiledKey))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getColumnName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getColumnName(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getColumnName(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getColumnName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getColumnName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getColumnName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getColumnName(), (String)value);
				default:
					return false;						
			}		
		}else if("IS_ORIGINAL".equals(entityFiledKey))
		{
			// The flag field accepts only the equality and membership codes; ordering and text
			// codes fall to the default and give false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getIsOriginal(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsOriginal(), value);
				case 8:
					return BeanPredicateUtil.in(getIsOriginal(), (Collection<Boolean>)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsOriginal(), (Collection<Boolean>)value);
				default:
					return false;						
			}		
		}
		// An unknown field key gives false, so a misspelled key makes every test fail without an
		// error.
		return false;
	}
	/**
	 * Two beans are equal when their ids are equal or both null; the name fields and the flag do
	 * not count, so two different rows with no id yet compare equal.
	 */
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		if(!(obj instanceof Int_DataObj_Expr))
			return false;
		Int_DataObj_Expr passedInt_DataObj_Expr = (Int_DataObj_Expr) obj;
		boolean isPassedIntegralExpressionIdNull = (passedInt_DataObj_Expr.getIntegralExpressionId() == null);
		boolean isThisIntegralExpressionIdNull = (integralExpressionId == null);
		
		// Both ids are present here, so they are compared by value.
		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull)
		{
			if(!(passedInt_DataObj_Expr.getIntegralExpressionId().equals(integralExpressionId)))
			{
				return false;
			}
		}
		else
		{
			// At least one id is null, so the beans match only if both ids are null.
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}

		
		return true;
	}
	/**
	 * The hash is computed once, lazily, as -1 plus the id's hash: id 5 gives -1 + 5 = 4, and a
	 * null id leaves -1. It is not recomputed when the id changes later, so set the id before the
	 * bean goes into a hash-based collection.
	 */
	public int hashCode() {
		if(hashCode == -1)
		{
			if(integralExpressionId != null){

				// The cached starting value of -1 is part of the sum, so the stored hash is always
				// one less than Long.hashCode of the id.
				hashCode += integralExpressionId.hashCode();
			}
		}
		
		return hashCode;
	}
	/**
	 * Builds text such as
	 * Int_DataObj_Expr={INTEGRAL_EXPRESSION_ID=7,OBJECT_NAME=x,TABLE_NAME=null,COLUMN_NAME=y,IS_ORIGINAL=true},
	 * with null shown for absent values.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(getObjectName());
		sb.append(comma);
		
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		
		sb.append("IS_ORIGINAL");
		sb.append(equal);
		sb.append(getIsOriginal());
		sb.append("}");
		
		return sb.toString();
	}
	/**
	 * Writes the five column values in fixed order, each preceded by the marker byte 'p' when null
	 * or 's' when a value follows; readExternal must read the same fields in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(integralExpressionId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(integralExpressionId.longValue());
		}
		if(objectName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF rejects a string whose encoded form is longer than 65535 bytes, throwing
			// UTFDataFormatException, so the name fields are bounded by that size.
			out.writeUTF(objectName);
		}
		if(tableName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(tableName);
		}
		if(columnName == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(columnName);
		}
		if(isOriginal == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeBoolean(isOriginal.booleanValue());
		}
	}
	
	/**
	 * Reads fields in the same order writeExternal wrote them; any marker other than 'p' is taken
	 * as "value follows".
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// A field marked 'p' is skipped and keeps its current value, which is null in a bean built
		// by the no-argument constructor.
		if(in.readByte() != 'p'){
			integralExpressionId = Long.valueOf(in.readLong());
		}
		if(in.readByte() != 'p'){
			objectName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			tableName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			columnName = in.readUTF();
		}
		if(in.readByte() != 'p'){
			isOriginal = Boolean.valueOf(in.readBoolean());
		}
	}
	/**
	 * Factories pair a column name with an operator code for BeanPredicate; the codes match the
	 * cases in evaluate, here 0 for equality.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 5);
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> value){
		return new BeanPredicate("Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", value, 9);
	}
	/**
	 * The text-only codes 10 to 13 are offered for the name columns, matching the cases that only
	 * the text fields handle in evaluate.
	 */
	public static BeanPredicate objectNameContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 12);
	}

	public static BeanPredicate objectNameEndsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 11);
	}

	public static BeanPredicate objectNameNotContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 13);
	}

	public static BeanPredicate objectNameStartsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 10);
	}

	public static BeanPredicate objectNameEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 0);
	}

	public static BeanPredicate objectNameIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 8);
	}

	public static BeanPredicate objectNameNotEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 1);
	}

	public static BeanPredicate objectNameNotIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "OBJECT_NAME", value, 9);
	}
	public static BeanPredicate tableNameContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 12);
	}

	public static BeanPredicate tableNameEndsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 11);
	}

	public static BeanPredicate tableNameNotContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 13);
	}

	public static BeanPredicate tableNameStartsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 10);
	}

	public static BeanPredicate tableNameEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 0);
	}

	public static BeanPredicate tableNameIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 8);
	}

	public static BeanPredicate tableNameNotEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 1);
	}

	public static BeanPredicate tableNameNotIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "TABLE_NAME", value, 9);
	}
	public static BeanPredicate columnNameContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 12);
	}

	public static BeanPredicate columnNameEndsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 11);
	}

	public static BeanPredicate columnNameNotContains(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 13);
	}

	public static BeanPredicate columnNameStartsWith(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 10);
	}

	public static BeanPredicate columnNameEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 0);
	}

	public static BeanPredicate columnNameIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 8);
	}

	public static BeanPredicate columnNameNotEqual(String value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 1);
	}

	public static BeanPredicate columnNameNotIn(List<String> value){
		return new BeanPredicate("Int_DataObj_Expr", "COLUMN_NAME", value, 9);
	}
	/**
	 * The flag column has factories only for codes 0, 1, 8 and 9, the same codes evaluate accepts
	 * for it.
	 */
	public static BeanPredicate isOriginalEqual(Boolean value){
		return new BeanPredicate("Int_DataObj_Expr", "IS_ORIGINAL", value, 0);
	}

	public static BeanPredicate isOriginalIn(List<Boolean> value){
		return new BeanPredicate("Int_DataObj_Expr", "IS_ORIGINAL", value, 8);
	}

	public static BeanPredicate isOriginalNotEqual(Boolean value){
		return new BeanPredicate("Int_DataObj_Expr", "IS_ORIGINAL", value, 1);
	}

	public static BeanPredicate isOriginalNotIn(List<Boolean> value){
		return new BeanPredicate("Int_DataObj_Expr", "IS_ORIGINAL", value, 9);
	}
	/**
	 * Joins Integral_Expressions as the base table to Int_DataObj_Expr as the referenced table on
	 * INTEGRAL_EXPRESSION_ID in both tables, using the caller's join type.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType){
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions", "Int_DataObj_Expr", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing as above, but with Int_DataObj_Expr as the base table and
	 * Integral_Expressions as the referenced table.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType){
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_DataObj_Expr", "Integral_Expressions", baseColumns, refColumns, joinType);
	}
	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so passing "" behaves the same
		// as passing null.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integral_Expressions", baseTableAlias) : new Table("Integral_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Int_DataObj_Expr", refTableAlias) : new Table("Int_DataObj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		// In the reversed form the reference alias applies to Integral_Expressions and the base
		// alias to Int_DataObj_Expr, the opposite of the method above.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integral_Expressions", refTableAlias) : new Table("Integral_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Int_DataObj_Expr", baseTableAlias) : new Table("Int_DataObj_Expr");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
