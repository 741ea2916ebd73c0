/*
 * Holds one row of the Boolean_Template_Vars table as a bean whose identity is
 * BOOLEAN_EXPRESSION_ID alone, with TEMPLATE_ID and VARIABLE_NAME as further columns. Values
 * arrive through either update overload. After that, updateRelations uses the shared parentDataSet
 * to attach two linked rows: the referenced Boolean_Expressions row, and the Template_Data row
 * matched on the TEMPLATE_ID and VARIABLE_NAME pair. Static factories build BeanPredicate objects
 * whose integer codes are later answered by evaluate, and Join objects for queries over the two
 * links. Serialization writes only the three column values, so the caller must restore
 * parentDataSet and the linked beans.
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
 * Equality, hashing and the primary key all rest on booleanExpressionId only, so two beans with
 * the same id but different template columns count as the same entity.
 */
public  class Boolean_Template_Vars implements Entity,Externalizable{

	static final long serialVersionUID = -1138357362L;


	/**
	 * Externalizable deserialization requires this public no-argument constructor; parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public Boolean_Template_Vars(){
		hashCode=-1;
	}

	public Boolean_Template_Vars(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the three column values and resets the cached hash; the linked beans are not
	 * carried over, so the copy needs its own updateRelations call against the new data set.
	 */
	public Boolean_Template_Vars(EntityDataSet parentDataSet,Boolean_Template_Vars boolean_template_vars){

		this.parentDataSet = parentDataSet;
		hashCode=-1;

		this.booleanExpressionId =  boolean_template_vars.getBooleanExpressionId();
		this.templateId =  boolean_template_vars.getTemplateId();
		this.variableName =  boolean_template_vars.getVariableName();
	}

	/**
	 * Lookup key for this entity in a data set. The hash is computed once in the constructor from
	 * the id: id 42 gives Long.hashCode(42) = 42, and toString gives "[42]".
	 */
	public static class BooleanTemplateVarsEntityKey implements EntityKey {
		private final int hashCode;

		private final long booleanExpressionId;

		public BooleanTemplateVarsEntityKey(long booleanExpressionId) {
			this.booleanExpressionId = booleanExpressionId;
			this.hashCode = Long.hashCode(booleanExpressionId);
		}

		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}
			// Requires the exact same class, so a key of a subclass never equals this one.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			BooleanTemplateVarsEntityKey passedEntityKey = (BooleanTemplateVarsEntityKey) object;

			if (this.booleanExpressionId != passedEntityKey.booleanExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString(){
			return "["+this.booleanExpressionId+"]"; 
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Boolean_Template_Vars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Boolean_Template_Vars";
	}

	/**
	 * Data set this bean belongs to; updateRelations resolves both links through it and registers
	 * this bean in its relation index.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so a null booleanExpressionId is unboxed
		// here and throws NullPointerException.
		return new BooleanTemplateVarsEntityKey(this.booleanExpressionId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Row getRowWithPK(){
		// Only the key column is set, which is enough to address the stored row.
		Row row =  new Row("Boolean_Template_Vars");

		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId );

		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;

		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Template_Vars", "BOOLEAN_EXPRESSION_ID");
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);

		return pkCriteria;

	}

	/**
	 * Single-column key; both isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String [] pkColumns={"BOOLEAN_EXPRESSION_ID"};
	private Long booleanExpressionId ;
	private Long templateId ;
	private String variableName ;
	/**
	 * Linked beans filled in by updateRelations; each stays null until a matching row is found in
	 * parentDataSet.
	 */
	private Boolean_Expressions booleanExpressionIdBean ;
	private Template_Data templateIdVariableNameBean ;
	/**
	 * -1 marks a hash not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode = -1;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. With no arguments the loop does not
	 * run and the result is true. For example, "BOOLEAN_EXPRESSION_ID" alone gives true, while
	 * adding "TEMPLATE_ID" gives false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Maps column names to getters. An unknown name and a null column value both return null, so
	 * the result cannot tell them apart.
	 */
	public Object get(String columnName){
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			return getBooleanExpressionId();
		}
		if("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName)){
			return getVariableName();
		}
		return null;
	}


	public void setBooleanExpressionId(Long booleanExpressionId ){

		this.booleanExpressionId = booleanExpressionId;
	}

	public Long getBooleanExpressionId(){
		return booleanExpressionId;
	}

	public void setTemplateId(Long templateId ){

		this.templateId = templateId;
	}

	public Long getTemplateId(){
		return templateId;
	}

	public void setVariableName(String variableName ){

		this.variableName = variableName;
	}

	public String getVariableName(){
		return variableName;
	}

	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean )
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean; 
	}

	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean; 
	}

	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean )
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean; 
	}

	public Template_Data getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean; 
	}

	public static Predicate getPKPredicate(Long booleanExpressionId)
	{
		// Wraps the single key predicate in an all-of predicate, so a bean matches exactly when
		// its BOOLEAN_EXPRESSION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes.
	 * Otherwise all three fields are assigned, including null values, so this overload replaces
	 * the whole bean state.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if(row == null){
			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
	}

	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// Positions 0, 1 and 2 follow the column order BOOLEAN_EXPRESSION_ID, TEMPLATE_ID,
			// VARIABLE_NAME. When only some values are present, only those fields change and the
			// rest keep their current values, so a partial row patches the bean instead of
			// clearing it.
			if (row.allColumnValuesPresent()) {
				setBooleanExpressionId((Long) row.get(0));
				setTemplateId((Long) row.get(1));
				setVariableName((String) row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setBooleanExpressionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setTemplateId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setVariableName((String) row.get(2));
				}
			}
		}
	}

	/**
	 * Must run after the column values and parentDataSet are set; with a non-null key column and
	 * no data set, the lookup throws NullPointerException. A link that is not found leaves its
	 * bean field as it was.
	 */
	public void updateRelations(){

		Boolean_Expressions booleanTemplateVarsFkEntity = null;

		if(booleanExpressionId != null){
			// When Boolean_Expressions is keyed on this column, the lookup goes through the key
			// index; otherwise it falls back to matching by predicate.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				booleanTemplateVarsFkEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else{
				BeanPredicate booleanTemplateVarsFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				booleanTemplateVarsFkEntity = (Boolean_Expressions)parentDataSet.getEntity(booleanTemplateVarsFkPredicate);
			}
		}

		if(booleanTemplateVarsFkEntity != null){
			setBooleanExpressionIdBean(booleanTemplateVarsFkEntity);
			// Registers this row against the found Boolean_Expressions entity under the column
			// name in the data set's relation index.
			parentDataSet.updateRelationIndex(booleanTemplateVarsFkEntity,this,"BOOLEAN_EXPRESSION_ID");
		}

		Template_Data booleanTemplateVarsFk1Entity = null;

		// Both columns of the composite link must be present; if either is null, no lookup is
		// made.
		if((templateId != null) && (variableName != null)){
			// Same choice as for the first link: a key lookup when (TEMPLATE_ID, VARIABLE_NAME) is
			// the key of Template_Data, else an all-of predicate on both columns.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")){
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId.longValue(),variableName);
				booleanTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity("Template_Data", key);
			}
			else{
				BeanPredicate booleanTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
				booleanTemplateVarsFk1Entity = (Template_Data)parentDataSet.getEntity(booleanTemplateVarsFk1Predicate);
			}
		}

		if(booleanTemplateVarsFk1Entity != null){
			setTemplateIdVariableNameBean(booleanTemplateVarsFk1Entity);
			parentDataSet.updateRelationIndex(booleanTemplateVarsFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int predicateType) 
	{
		// An unknown column, or a code not handled for that column, falls through to false. Codes
		// 4 to 7 cast value to the column's type, so a String passed against BOOLEAN_EXPRESSION_ID
		// with code 5 throws ClassCastException; codes 8 and 9 expect a Collection.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){

			switch(predicateType){

			case 0:
				return BeanPredicateUtil.equal(getBooleanExpressionId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getBooleanExpressionId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getBooleanExpressionId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getBooleanExpressionId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getBooleanExpressionId(),(Collection<?>)value);
			case 9:
				return BeanPredicateUtil.notIn(getBooleanExpressionId(),(Collection<?>)value);
			}
		}
		if("TEMPLATE_ID".equals(columnName)){

			switch(predicateType){

			case 0:
				return BeanPredicateUtil.equal(getTemplateId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getTemplateId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getTemplateId(),(Collection<?>)value);
			case 9:
				return BeanPredicateUtil.notIn(getTemplateId(),(Collection<?>)value);
			}
		}
		// Only VARIABLE_NAME accepts the text codes 10 to 13; on the two id columns those codes
		// return false.
		if("VARIABLE_NAME".equals(columnName)){

			switch(predicateType){

			case 0:
				return BeanPredicateUtil.equal(getVariableName(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getVariableName(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getVariableName(),(Collection<?>)value);
			case 9:
				return BeanPredicateUtil.notIn(getVariableName(),(Collection<?>)value);
			case 10:
				return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getVariableName(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getVariableName(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Null ids are handled explicitly: two beans with null ids are equal, while a null id and a
	 * non-null id are not.
	 */
	public boolean equals(Object object) {

		if(object == null)
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if(!(object instanceof Boolean_Template_Vars))
		{
			return false;
		}
		Boolean_Template_Vars passedBoolean_Template_Vars = (Boolean_Template_Vars) object;

		boolean isPassedBooleanExpressionIdNull = passedBoolean_Template_Vars.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null; 
		if((!isPassedBooleanExpressionIdNull)	&& (!isThisBooleanExpressionIdNull))
		{
			if(!passedBoolean_Template_Vars.getBooleanExpressionId().equals(this.booleanExpressionId)) 
			{
				return false;
			}
		}
		else if (isPassedBooleanExpressionIdNull!= isThisBooleanExpressionIdNull)
		{
			return false;
		}


		return true;
	}

	/**
	 * Computed lazily and cached: with id 42, the stored value becomes -1 + 42 = 41. While the id
	 * is null, the result is -1 and nothing is cached; a value already cached is not recomputed by
	 * later setter calls. With id 0 the sum is -1 again, so it is recomputed on each call with the
	 * same result.
	 */
	public int hashCode() {

		if(hashCode == -1 && this.getBooleanExpressionId() != null){
			hashCode =  hashCode + this.getBooleanExpressionId().hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces for example
	 * Boolean_Template_Vars={BOOLEAN_EXPRESSION_ID=42,TEMPLATE_ID=7,VARIABLE_NAME=flag}; null
	 * fields print as null.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder string = new StringBuilder();
		string.append(this.getTableNameInDataBase());
		string.append(equal);
		string.append("{");
		string.append("BOOLEAN_EXPRESSION_ID");
		string.append(equal);
		string.append(this.getBooleanExpressionId());
		string.append(comma);
		string.append("TEMPLATE_ID");
		string.append(equal);
		string.append(this.getTemplateId());
		string.append(comma);
		string.append("VARIABLE_NAME");
		string.append(equal);
		string.append(this.getVariableName());
		string.append("}");
		return string.toString();
	}

	// each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException {

		// Fields are written in the fixed order id, template id, name, and readExternal must read
		// them in exactly that order.
		if(this.booleanExpressionId==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.booleanExpressionId.longValue());
		}
		if(this.templateId==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.templateId.longValue());
		}
		if(this.variableName==null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length, so a name whose encoding
			// exceeds 65535 bytes throws UTFDataFormatException.
			out.writeUTF(this.variableName);
		}

	}

	/**
	 * Any marker other than 112 is read as a present value. A null marker leaves the field
	 * untouched, which is null on a fresh instance from the no-argument constructor. parentDataSet
	 * and the linked beans are not part of the stream.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{

		if(in.readByte() != 112){
			this.booleanExpressionId =  Long.valueOf(in.readLong());
		}

		if(in.readByte() != 112){
			this.templateId =  Long.valueOf(in.readLong());
		}

		if(in.readByte() != 112){
			this.variableName =  in.readUTF();
		}

	}

	/**
	 * Each factory pairs a column with a code from the list above evaluate. The In and NotIn forms
	 * take a List, which matches the Collection cast in evaluate.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 5);
	}

	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId, 1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Boolean_Template_Vars","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID",templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Boolean_Template_Vars","TEMPLATE_ID", templateId, 9);
	}

	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 12);
	}


	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 11);
	}


	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 13);
	}


	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 0);
	}

	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME", variableName, 8);
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME",variableName, 1);
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("Boolean_Template_Vars","VARIABLE_NAME", variableName, 9);
	}

	/**
	 * Boolean_Expressions is the base side and this table the referencing side, joined on
	 * BOOLEAN_EXPRESSION_ID; joinType is passed to Join unchanged.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){

		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Boolean_Template_Vars", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){

		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Template_Vars","Boolean_Expressions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so a caller can alias one side and
	 * leave the other unaliased.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions",baseTableAlias) : new Table("Boolean_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Template_Vars",refTableAlias) : new Table("Boolean_Template_Vars");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] refColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Expressions",refTableAlias) : new Table("Boolean_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Template_Vars",baseTableAlias) : new Table("Boolean_Template_Vars");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Composite join in which TEMPLATE_ID and VARIABLE_NAME are matched position by position, with
	 * Template_Data as the base side.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType){

		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","Boolean_Template_Vars", baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType){

		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Boolean_Template_Vars","Template_Data", baseColumns, refColumns, joinType);
	}

	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Template_Data",baseTableAlias) : new Table("Template_Data");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Template_Vars",refTableAlias) : new Table("Boolean_Template_Vars");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reverses the aliased composite join: baseTableAlias names this table and refTableAlias names
	 * Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[] refColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Template_Data",refTableAlias) : new Table("Template_Data");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Template_Vars",baseTableAlias) : new Table("Boolean_Template_Vars");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
