/*
 * Maps one record of the Integral_Row_Count table to a bean with four column values.
 * INTEGRAL_EXPRESSION_ID alone is the key used for equality, hashing, the entity key, the key Row
 * and the key Criteria. A record is normally filled by one of the update methods first;
 * updateRelations then uses those values to find the matching Integral_Expressions and
 * Template_Data entities in the owning EntityDataSet and register the links. Static factories
 * build BeanPredicates whose operator codes are the same ones evaluate dispatches on, plus Joins
 * along the two foreign keys. Externalizable writes only the four column values, not the dataset,
 * the relation beans or the cached hash.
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

public class Integral_Row_Count implements Entity, Externalizable {

	/**
	 * Java serialization checks this on read, Externalizable classes included, so changing it
	 * makes streams written under the old value unreadable.
	 */
	static final long serialVersionUID = -1846928573L;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Integral_Row_Count () {
		hashCode = -1;
	}

	public Integral_Row_Count (EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the relation beans stay null until updateRelations runs
	 * against the new parent dataset, and the hash cache restarts at -1.
	 */
	public Integral_Row_Count (EntityDataSet parentDataSet, Integral_Row_Count source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = source.getIntegralExpressionId();
		this.templateId = source.getTemplateId();
		this.variableName = source.getVariableName();
		this.tableName = source.getTableName();
	}

	/**
	 * IntegralRowCountEntityKey is a class which is used to represent the primary key fields and its value
	 * of corresponding Entity.
	 *
	 * @see Entity.EntityKey
	 * @see Entity
	 */
	public static class IntegralRowCountEntityKey implements Entity.EntityKey {

		/**
		 * Computed once in the constructor from the immutable id, so every call to hashCode is a
		 * field read.
		 */
		private final int hashCode;
		private final long integralExpressionId;

		public IntegralRowCountEntityKey (long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(integralExpressionId);
		}

		@Override
		public boolean equals (Object object) {
			if (this == object) {
				return true;
			}
			// Compares exact classes, so a subclass key holding the same id is not equal to this
			// one.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			IntegralRowCountEntityKey passedEntityKey = (IntegralRowCountEntityKey) object;
			if (integralExpressionId != passedEntityKey.integralExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString () {
			// An id of 42 prints as "[42]".
			return "[" + integralExpressionId + "]";
		}

	}

	/**
	 * The copy is bound to the given dataset, not to this record's dataset, which lets a record be
	 * moved between datasets.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Integral_Row_Count(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Integral_Row_Count";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The getPrimaryKey return the object of IntegralRowCountEntityKey which holds the primarykey field and its value
	 * of corresponding Entity.
	 *
	 * @see IntegralRowCountEntityKey
	 * @see Entity
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The constructor takes a primitive long, so a null integralExpressionId throws
		// NullPointerException on unboxing; set the id before asking for the key.
		return new IntegralRowCountEntityKey(integralExpressionId);
	}

	/*
	 * The getRowWithPK() of Entity interface returns a generic Row Object corresponding
	 * to the Entity with the Primary key set.
	 */
	@Override
	public Row getRowWithPK() {
		// Only the key column is set, so the Row identifies the record but carries none of its
		// other values.
		Row row = new Row("Integral_Row_Count");
		row.set("INTEGRAL_EXPRESSION_ID", integralExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_Row_Count", "INTEGRAL_EXPRESSION_ID");
		// Uses operator code 0, the same code integralExpressionIdEqual passes for equality.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * Names the key columns in order; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns=new String[]{"INTEGRAL_EXPRESSION_ID"};
	private Long integralExpressionId;
	private Long templateId;
	private String variableName;
	private String tableName;
	private Integral_Expressions integralExpressionIdBean;
	private Template_Data templateIdVariableNameBean;

	/**
	 * Returns the shared static array itself, so any change a caller makes to it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every name given is a key column, e.g. ("INTEGRAL_EXPRESSION_ID") is true but
	 * ("INTEGRAL_EXPRESSION_ID","TEMPLATE_ID") is false; with no arguments the loop never runs and
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Null or unknown column names return null, which a caller cannot tell apart from a column
	 * whose value is null.
	 */
	public Object get(String columnName)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return getIntegralExpressionId();
		}
		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		return null;
	}
	public void setIntegralExpressionId(Long integralExpressionId){
		this.integralExpressionId=integralExpressionId;
	}

	public Long getIntegralExpressionId(){
		return this.integralExpressionId;
	}

	public void setTemplateId(Long templateId){
		this.templateId=templateId;
	}

	public Long getTemplateId(){
		return this.templateId;
	}

	public void setVariableName(String variableName){
		this.variableName=variableName;
	}

	public String getVariableName(){
		return this.variableName;
	}

	public void setTableName(String tableName){
		this.tableName=tableName;
	}

	public String getTableName(){
		return this.tableName;
	}

	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){
		this.integralExpressionIdBean=integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean(){
		return this.integralExpressionIdBean;
	}

	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean){
		this.templateIdVariableNameBean=templateIdVariableNameBean;
	}

	public Template_Data getTemplateIdVariableNameBean(){
		return this.templateIdVariableNameBean;
	}

	public static Predicate getPKPredicate(Long integralExpressionId){
		return PredicateUtils.allPredicate( new Predicate[]{
				integralExpressionIdEqual(integralExpressionId)
			});
	}
	/**
	 * Copies all four columns, so a column absent from the Row overwrites the field with whatever
	 * the Row returns for it.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Compares the Row's original table name, not an alias, so aliased Rows of this table are
		// still accepted.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
		setTemplateId((Long) row.get("TEMPLATE_ID"));
		setVariableName((String) row.get("VARIABLE_NAME"));
		setTableName((String) row.get("TABLE_NAME"));
	}

	/**
	 * Reads columns by position in the order INTEGRAL_EXPRESSION_ID, TEMPLATE_ID, VARIABLE_NAME,
	 * TABLE_NAME, matching get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// With a partial row only the columns actually present are set, so fields for missing
		// columns keep their earlier values; this lets a narrow select refresh some fields without
		// clearing the others.
		if(row.allColumnValuesPresent()){
				setIntegralExpressionId((Long) row.get(0));
				setTemplateId((Long) row.get(1));
				setVariableName((String) row.get(2));
				setTableName((String) row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setIntegralExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setTemplateId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setVariableName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setTableName((String) row.get(3));
			}
		}
	}

	/**
	 * Run this after the key fields are filled. parentDataSet must be set whenever a foreign key
	 * value is non-null. A lookup that finds nothing leaves the existing bean unchanged.
	 */
	public void updateRelations()
	{
		Integral_Expressions integralRowCountFkEntity = null;
		if(integralExpressionId != null) {
			// When Integral_Expressions is keyed on the same column, a direct key lookup is used;
			// otherwise the dataset is searched with an equality predicate.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
				integralRowCountFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			}
			else {
				BeanPredicate	integralRowCountFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
				integralRowCountFkEntity = (Integral_Expressions) parentDataSet.getEntity(integralRowCountFkPredicate);
			}
		}
		if(integralRowCountFkEntity != null) { 

			setIntegralExpressionIdBean(integralRowCountFkEntity);
			// Registering the link by column name lets the dataset find this record again from the
			// parent side.
			parentDataSet.updateRelationIndex(integralRowCountFkEntity, this, "INTEGRAL_EXPRESSION_ID");
	
		}

		Template_Data integralRowCountFk1Entity = null;
		// The Template_Data link is a two-column key, so both values must be non-null before any
		// lookup is tried.
		if(templateId != null && variableName != null) {
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")) {
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId,variableName);
				integralRowCountFk1Entity = (Template_Data) parentDataSet.getEntity("Template_Data", key);
			}
			else {
				// Both equality predicates must hold together, matching the composite foreign key
				// column for column.
				BeanPredicate	integralRowCountFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),		Template_Data.variableNameEqual(variableName)});
				integralRowCountFk1Entity = (Template_Data) parentDataSet.getEntity(integralRowCountFk1Predicate);
			}
		}
		if(integralRowCountFk1Entity != null) { 

			setTemplateIdVariableNameBean(integralRowCountFk1Entity);
			parentDataSet.updateRelationIndex(integralRowCountFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");
	
		}
	}

	/*
	 * The public boolean evaluate(String columnName, Object value, int operator) method of Entity interface is used to check whether
	 * the corresponding field of Entity satisfy the operator(EQUAL,GREATER_THAN,LESS_THAN etc)
	 * against the passed value. 
	 */
	public boolean evaluate (String columnName, Object value, int operator) {

		// Operators 2 and 3 have no case in any column, so they fall through and return false, as
		// do unknown column names.
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getIntegralExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIntegralExpressionId(), value);
				case 4:
					// Range and list operators cast the value to Long or Collection, so a value of
					// the wrong type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIntegralExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIntegralExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getIntegralExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getIntegralExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIntegralExpressionId(), (Collection) value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getVariableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(), (Collection) value);
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) are handled
				// only for the two string columns; on the numeric columns they return false.
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(), (String) value);
			}
		}
		else if("TABLE_NAME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getTableName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getTableName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTableName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(), (String) value);
			}
		}
		return false;
	}

	/*
	 * Two Integral_Row_Count objects are equal when their primary key values are equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Integral_Row_Count))
		{
			return false;
		}
		Integral_Row_Count passedIntegral_Row_Count = (Integral_Row_Count) object;
		// Compares only the key: two records with equal ids are equal whatever their other columns
		// hold, and two records with null ids are also equal.
		boolean isPassedIntegralExpressionIdNull = passedIntegral_Row_Count.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull)
		{
			if(!passedIntegral_Row_Count.getIntegralExpressionId().equals(this.integralExpressionId))
			{
				return false;
			}
		}
		else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
		{
			// Exactly one id is null here, so the records differ.
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// -1 marks the cached value as not yet computed
		if(this.hashCode == -1 && this.integralExpressionId != null)
		{
			// Adds to -1, so the result is the id's hash minus one; id 5 gives Long hash 5 and a
			// cached 4, which later calls return without rereading the id. A null id, or an id
			// whose hash is 0, leaves -1 and is recomputed each time.
			this.hashCode +=this.integralExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/*
	 * The toString() returns the String representation of the Entity Object. 
	 * This method will help to log the all the information of the Entity
	 * 	Eg : Table={FIELD=value,FIELD=value,...}
	 */
	public String toString()
	{
		// Id 7, variable "x" and the other columns null print as
		// Integral_Row_Count={INTEGRAL_EXPRESSION_ID=7,TEMPLATE_ID=null,VARIABLE_NAME=x,TABLE_NAME=null}.
		String equal ="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, 112 for null and 115 otherwise, followed by the
		// value only when present. For id 7, variable "x" and nulls elsewhere this is 1+8, 1, 1+3,
		// 1, which makes 15 bytes.
		if(integralExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(integralExpressionId);
		}
		if(templateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(templateId);
		}
		if(variableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form exceeds 65535
			// bytes, which limits the length of both string columns.
			out.writeUTF(variableName);
		}
		if(tableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(tableName);
		}
	}

	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		// Must read in exactly the write order. Any byte other than 112 counts as present. Fields
		// left absent keep their current values, which are null on a newly built instance.
		if(in.readByte() != 112)
		{
			integralExpressionId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			templateId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			variableName = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			tableName = in.readUTF();
		}
	}

	/**
	 * Operator code 0 is the code evaluate routes to BeanPredicateUtil.equal, so this predicate
	 * and evaluate agree on meaning.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) 
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	/**
	 * Codes 8 and 9 take a whole list, which evaluate receives as a Collection for its in and
	 * notIn checks.
	 */
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
	{
		return new BeanPredicate("Integral_Row_Count","INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId) 
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("Integral_Row_Count","TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Code 12 is the code evaluate routes to contains; the string-only codes 10 to 13 exist only
	 * for VARIABLE_NAME and TABLE_NAME.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 12);
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 11);
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 13);
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 10);
	}

	public static BeanPredicate variableNameEqual(String variableName) 
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("Integral_Row_Count","VARIABLE_NAME", variableName, 9);
	}

	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 11);
	}

	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 10);
	}

	public static BeanPredicate tableNameEqual(String tableName) 
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 0);
	}

	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 1);
	}

	/**
	 * Code 9 matches records whose TABLE_NAME is not in the list, as evaluate applies it through
	 * notIn.
	 */
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Integral_Row_Count","TABLE_NAME", tableName, 9);
	}

	/**
	 * Integral_Expressions is the base table and this table the referencing one, joined on the
	 * same-named INTEGRAL_EXPRESSION_ID column on both sides.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions","Integral_Row_Count", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the two tables so this table becomes the base; since both column arrays hold the same
	 * name, the order of their declarations has no effect.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Row_Count","Integral_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		// An alias is applied only when it is non-null and non-empty, so passing "" gives the same
		// unaliased table as passing null.
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions");
		}
		else{
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Row_Count");
		}
		else{
			refTable = new Table("Integral_Row_Count",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{ "INTEGRAL_EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Row_Count");
		}
		else{
			baseTable = new Table("Integral_Row_Count",baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions");
		}
		else{
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The two-column join pairs columns by position, so TEMPLATE_ID must stay first and
	 * VARIABLE_NAME second in both arrays.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Template_Data","Integral_Row_Count", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Integral_Row_Count","Template_Data", baseColumns, refColumns, joinType);
	}

	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable;
		Table refTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Template_Data");
		}
		else{
			baseTable = new Table("Template_Data",baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Integral_Row_Count");
		}
		else{
			refTable = new Table("Integral_Row_Count",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the reversed composite join: Integral_Row_Count as the base and
	 * Template_Data as the referenced table, with each alias used only when non-empty.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{ "TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable;
		Table refTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Row_Count");
		}
		else{
			baseTable = new Table("Integral_Row_Count",baseTableAlias);
		}
		if (refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Template_Data");
		}
		else{
			refTable = new Table("Template_Data",refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
