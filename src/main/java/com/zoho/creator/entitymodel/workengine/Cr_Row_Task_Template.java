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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Cr_Row_Task_Template implements Entity, Externalizable
{
	
	/**
	 * Streams written under a different value cannot be read back as this class.
	 */
	static final long serialVersionUID = 796095819l;

	/**
	 * -1 marks the hash as not yet computed. Every constructor resets it, and writeExternal does
	 * not write it, so a deserialized object computes it afresh.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/////////////////
	//Constructors///
	/////////////////
	public Cr_Row_Task_Template(){
		// Externalizable creates the instance through this public no-argument constructor before
		// readExternal fills the fields, so it must stay public.
		hashCode = -1;
	}

	public Cr_Row_Task_Template(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * The source must be non-null. Only the five column values are copied; the related beans are
	 * not, and the hash is computed again on demand.
	 */
	public Cr_Row_Task_Template(EntityDataSet parentDataSet , Cr_Row_Task_Template crRowTaskTemplate){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskTemplateId = crRowTaskTemplate.getTaskTemplateId(); 
		this.tableName = crRowTaskTemplate.getTableName(); 
		this.attributeName = crRowTaskTemplate.getAttributeName(); 
		this.expressionId = crRowTaskTemplate.getExpressionId(); 
		this.sequenceNumber = crRowTaskTemplate.getSequenceNumber(); 
	}

	/**
	 * Key built from the primary key columns TASK_TEMPLATE_ID, TABLE_NAME and ATTRIBUTE_NAME
	 */
	public static class CrRowTaskTemplateEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long taskTemplateId;
		private final String tableName;
		private final String attributeName;

		/**
		 * Expects exactly the three key values in column order: a Long id, a String table name and
		 * a String attribute name. A wrong count throws RuntimeException and a wrong type throws
		 * ClassCastException. A null id fails on unboxing and a null name fails on hashing, both
		 * with NullPointerException, so no key part may be null.
		 */
		protected CrRowTaskTemplateEntityKey(Object... pkColArray){
			if(pkColArray.length != 3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskTemplateId = (Long) pkColArray[0];
			this.tableName = (String) pkColArray[1];
			this.attributeName = (String) pkColArray[2];
			// The hash is -1 plus the hash of each part. For example, id 5, "A" and "B" give -1 +
			// 5 + 65 + 66 = 135.
			int hashValue = -1;
			hashValue += Long.hashCode(this.taskTemplateId);
			hashValue += this.tableName.hashCode();
			hashValue += this.attributeName.hashCode();
			this.hashcode = hashValue;
		}

		/**
		 * Same rules as the varargs constructor: tableName and attributeName must be non-null or
		 * hashing throws NullPointerException.
		 */
		public CrRowTaskTemplateEntityKey(long taskTemplateId, String tableName, String attributeName){
			this.taskTemplateId = taskTemplateId;
			this.tableName = tableName;
			this.attributeName = attributeName;
			int hashValue = -1;
			hashValue += Long.hashCode(taskTemplateId);
			hashValue += tableName.hashCode();
			hashValue += attributeName.hashCode();
			this.hashcode = hashValue;
		}

		public boolean equals(Object object){
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			// An object that is not a CrRowTaskTemplateEntityKey is never equal to this key, even
			// if it holds the same values.
			if(!(object instanceof CrRowTaskTemplateEntityKey)) {
				return false;
			}
			CrRowTaskTemplateEntityKey passedEntityKey = (CrRowTaskTemplateEntityKey) object;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId) {
				return false;
			}
			if(!Objects.equals(this.tableName, passedEntityKey.tableName)) {
				return false;
			}
			if(!Objects.equals(this.attributeName, passedEntityKey.attributeName)) {
				return false;
			}
			return true;
		}

		public int hashCode(){
			return this.hashcode;
		}

		/**
		 * Produces "[id,tableName,attributeName]", for example "[5,A,B]".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
			sb.append(this.taskTemplateId);
			sb.append(comma);
			sb.append(this.tableName);
			sb.append(comma);
			sb.append(this.attributeName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/////////////////////////////
	//Methods of Entity Interface
	/////////////////////////////
	/**
	 * Returns a copy of this object belonging to the given data set
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy has no Task_Templates or Expressions bean until they are set or updateRelations
		// runs against the new data set.
		return new Cr_Row_Task_Template(parentDataSet,this);
	}

	/**
	 * Returns the name of the Table
	 */
	public String getTableNameInDataBase(){
		return "Cr_Row_Task_Template";
	}

	/**
	 * Returns a {@link EntityDataSet entityDataSet} object
	 * containing this Cr_Row_Task_Template object
	 */
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	/**
	 * Do not use this method
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the key built from the primary key columns of this row
	 */
	public Entity.EntityKey getPrimaryKey(){
		// All three key fields must be non-null here, or the key constructor throws
		// NullPointerException.
		Object[] pkValues = new Object[3];
		pkValues[0] = this.taskTemplateId;
		pkValues[1] = this.tableName;
		pkValues[2] = this.attributeName;
		CrRowTaskTemplateEntityKey crRowTaskTemplatePK = new CrRowTaskTemplateEntityKey(pkValues);
		return crRowTaskTemplatePK; 
	}

	/**
	 *  returns the Row Object with primary columns set of this Cr_Row_Task_Template Object  
	 */
	public Row getRowWithPK(){
		// Only the three key columns are set; EXPRESSION_ID and SEQUENCE_NUMBER are absent from
		// the returned row.
		Row row = new Row(getTableNameInDataBase());
		row.set("TASK_TEMPLATE_ID",this.taskTemplateId);
		row.set("TABLE_NAME",this.tableName);
		row.set("ATTRIBUTE_NAME",this.attributeName);
		return row;
	}
	/**
	 * returns the {@link com.adventnet.ds.query.Criteria  Query Criteria}
	 * object to uniquely represent this row in the Cr_Row_Task_Template table.
	 * 
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column TASK_TEMPLATE_IDColumn = new Column( "Cr_Row_Task_Template", "TASK_TEMPLATE_ID");
		// Each criterion uses code 0, the code this class's predicate factories and evaluate use
		// for equality. The three criteria are joined with AND, so they match one row by its full
		// key.
		pkCriteria =  new Criteria (TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		Column TABLE_NAMEColumn = new Column( "Cr_Row_Task_Template", "TABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria (TABLE_NAMEColumn, this.tableName, 0));
		Column ATTRIBUTE_NAMEColumn = new Column( "Cr_Row_Task_Template", "ATTRIBUTE_NAME");
		pkCriteria = pkCriteria.and(new Criteria (ATTRIBUTE_NAMEColumn, this.attributeName, 0));
		return pkCriteria;
	}
	//////////////////////////////
	// Columnar attributes and its getter setter methods
	//////////////////////////////
	private static String[] pkColumns = {
		"TASK_TEMPLATE_ID",
		"TABLE_NAME",
		"ATTRIBUTE_NAME",

	};

	/**
	 * Returns the shared array itself, not a copy. Callers must not modify it, because
	 * isPrimaryKey checks against the same array.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True when every given name is one of the three key columns, in any order and with repeats
	 * allowed; it does not require all three. With no arguments it returns true. Matching is
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... primaryKeyColumns){
		for (int i = 0; i < primaryKeyColumns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, primaryKeyColumns[i])){
				return false;
			}
		}
		return true;
	}

	/** 
	 * Used to get the column value given columnName
	 */
	public Object get(String columnName) {
		// Column names are matched case-sensitively. An unknown or null name returns null, the
		// same as a column whose value is null.
		if("TASK_TEMPLATE_ID".equals(columnName)){
			return getTaskTemplateId();
		}
		if("TABLE_NAME".equals(columnName)){
			return getTableName();
		}
		if("ATTRIBUTE_NAME".equals(columnName)){
			return getAttributeName();
		}
		if("EXPRESSION_ID".equals(columnName)){
			return getExpressionId();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return getSequenceNumber();
		}
		return null;
	}


	/**
	 * Boxed types let null mean "no value". update(EntityRow) leaves a field untouched when its
	 * column is absent.
	 */
	private Long taskTemplateId ;
	private String tableName ;
	private String attributeName ;
	private Long expressionId ;
	private Integer sequenceNumber ;

	//////////////////////////////////
	// Foreign Entity attributes and its getter setter methods
	//////////////////////////////////
	private Task_Templates taskTemplateIdBean;
	private Expressions expressionIdBean;


	//////////////////////////////
	// Getters Setters for attributes
	//////////////////////////////

	public void  setTaskTemplateId( Long taskTemplateId) 
	{
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId() 
	{
		return this.taskTemplateId;
	}
	public void  setTableName( String tableName) 
	{
		this.tableName = tableName;
	}
	public String getTableName() 
	{
		return this.tableName;
	}
	public void  setAttributeName( String attributeName) 
	{
		this.attributeName = attributeName;
	}
	public String getAttributeName() 
	{
		return this.attributeName;
	}
	public void  setExpressionId( Long expressionId) 
	{
		this.expressionId = expressionId;
	}
	public Long getExpressionId() 
	{
		return this.expressionId;
	}
	public void  setSequenceNumber( Integer sequenceNumber) 
	{
		this.sequenceNumber = sequenceNumber;
	}
	public Integer getSequenceNumber() 
	{
		return this.sequenceNumber;
	}

	//////////////////////////////
	// Getters Setters for foreign attributes
	//////////////////////////////
	public void  setTaskTemplateIdBean(Task_Templates  taskTemplateIdBean) 
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public Task_Templates getTaskTemplateIdBean() 
	{
		return this.taskTemplateIdBean;
	}
	public void  setExpressionIdBean(Expressions  expressionIdBean) 
	{
		this.expressionIdBean = expressionIdBean;
	}
	public Expressions getExpressionIdBean() 
	{
		return this.expressionIdBean;
	}

	/////////////////////////////////////
	// Methods used to create Predicates
	/////////////////////////////////////
	/**
	 *    creates a inmemory predicate to test and filter rows based on primary key
	 */
	public static Predicate getPKPredicate( Long taskTemplateId, String tableName, String attributeName){
		// All three conditions must hold, so the predicate matches only rows with the full given
		// key.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId), tableNameEqual(tableName), attributeNameEqual(attributeName)});
	}



	/////////////////////////////////////
	// Methods Implementation Interface
	/////////////////////////////////////
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves this object unchanged.
		if(row == null) {
			return;
		}
		// Checked against the row's original table name. A mismatch throws
		// IllegalArgumentException before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five fields are overwritten, with null wherever the row holds null. Each value must
		// already have the Java type of its field, or the cast throws ClassCastException.
		this.setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));			
		this.setTableName((String) row.get("TABLE_NAME"));			
		this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));			
		this.setExpressionId((Long) row.get("EXPRESSION_ID"));			
		this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));			
	}
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the column order TASK_TEMPLATE_ID, TABLE_NAME, ATTRIBUTE_NAME,
		// EXPRESSION_ID, SEQUENCE_NUMBER. Changing that order breaks the mapping.
		if(row.allColumnValuesPresent()){
			this.setTaskTemplateId((Long) row.get(0));			
			this.setTableName((String) row.get(1));			
			this.setAttributeName((String) row.get(2));			
			this.setExpressionId((Long) row.get(3));			
			this.setSequenceNumber((Integer) row.get(4));			
		} 
		else {
			// A partial row updates only the columns it carries; the other fields keep their
			// current values.
			if(row.isColumnValuePresent(0)){
				this.setTaskTemplateId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setTableName((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setAttributeName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setExpressionId((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				this.setSequenceNumber((Integer) row.get(4));
			}
		}
	}
	public void updateRelations(){
		// Links this row to its Task_Templates and Expressions rows in the parent data set and
		// records each link in the data set's relation index.
		EntityKey foreignKey = null;
		Task_Templates crRowTaskTemplateFkEntity = null;
		// parentDataSet must be set whenever either foreign id is non-null, since both lookups go
		// through it.
		if (this.taskTemplateId != null) {
			// When TASK_TEMPLATE_ID is the referenced table's key, the row is looked up by key;
			// otherwise a predicate search over the data set is used.
			if(Task_Templates.isPrimaryKey("TASK_TEMPLATE_ID")) {
				foreignKey = new Task_Templates.TaskTemplatesEntityKey(this.taskTemplateId);
				crRowTaskTemplateFkEntity =  (Task_Templates) parentDataSet.getEntity("Task_Templates", foreignKey);
			}
			else {
				BeanPredicate crRowTaskTemplateFkPredicate = Task_Templates.taskTemplateIdEqual(this.taskTemplateId);
				crRowTaskTemplateFkEntity =  (Task_Templates) parentDataSet.getEntity(crRowTaskTemplateFkPredicate);
			}
		}
		// When no referenced row is found, any bean set by an earlier call stays as it was and no
		// relation index entry is written.
		if(crRowTaskTemplateFkEntity != null) {
			this.setTaskTemplateIdBean(crRowTaskTemplateFkEntity);
			parentDataSet.updateRelationIndex(crRowTaskTemplateFkEntity, this,"TASK_TEMPLATE_ID");
		}
		// foreignKey still holds the value from the first lookup; it is reassigned before being
		// used again.
		Expressions crRowTaskTemplateFk1Entity = null;
		if (this.expressionId != null) {
			if(Expressions.isPrimaryKey("EXPRESSION_ID")) {
				foreignKey = new Expressions.ExpressionsEntityKey(this.expressionId);
				crRowTaskTemplateFk1Entity =  (Expressions) parentDataSet.getEntity("Expressions", foreignKey);
			}
			else {
				BeanPredicate crRowTaskTemplateFk1Predicate = Expressions.expressionIdEqual(this.expressionId);
				crRowTaskTemplateFk1Entity =  (Expressions) parentDataSet.getEntity(crRowTaskTemplateFk1Predicate);
			}
		}
		if(crRowTaskTemplateFk1Entity != null) {
			this.setExpressionIdBean(crRowTaskTemplateFk1Entity);
			parentDataSet.updateRelationIndex(crRowTaskTemplateFk1Entity, this,"EXPRESSION_ID");
		}
	}

	/**
	 * Operation codes are 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less
	 * than or equal, 7 less than, 8 in and 9 not in. The two string columns also take 10 starts
	 * with, 11 ends with, 12 contains and 13 does not contain. Any other code, or an unknown
	 * column name, gives false. For codes 4 to 7 and 10 to 13, columnValue must have the column's
	 * type, and for 8 and 9 it must be a Collection; otherwise the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object columnValue,int operation) {
		if ("TASK_TEMPLATE_ID".equals(columnName)) {
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getTaskTemplateId(),columnValue);
				case 1: return BeanPredicateUtil.notEqual(getTaskTemplateId(),columnValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long) columnValue);
				case 5: return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long) columnValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long) columnValue);
				case 7: return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long) columnValue);
				case 8: return BeanPredicateUtil.in(getTaskTemplateId(),(Collection) columnValue);
				case 9: return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection) columnValue);
				default: return false;
			}
		}
		else if ("TABLE_NAME".equals(columnName)) {
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getTableName(),columnValue);
				case 1: return BeanPredicateUtil.notEqual(getTableName(),columnValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String) columnValue);
				case 5: return BeanPredicateUtil.greaterThan(getTableName(),(String) columnValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String) columnValue);
				case 7: return BeanPredicateUtil.lessThan(getTableName(),(String) columnValue);
				case 8: return BeanPredicateUtil.in(getTableName(),(Collection) columnValue);
				case 9: return BeanPredicateUtil.notIn(getTableName(),(Collection) columnValue);
				case 10: return BeanPredicateUtil.startsWith(getTableName(),(String) columnValue);
				case 11: return BeanPredicateUtil.endsWith(getTableName(),(String) columnValue);
				case 12: return BeanPredicateUtil.contains(getTableName(),(String) columnValue);
				case 13: return BeanPredicateUtil.notContains(getTableName(),(String) columnValue);
				default: return false;
			}
		}
		else if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getAttributeName(),columnValue);
				case 1: return BeanPredicateUtil.notEqual(getAttributeName(),columnValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String) columnValue);
				case 5: return BeanPredicateUtil.greaterThan(getAttributeName(),(String) columnValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String) columnValue);
				case 7: return BeanPredicateUtil.lessThan(getAttributeName(),(String) columnValue);
				case 8: return BeanPredicateUtil.in(getAttributeName(),(Collection) columnValue);
				case 9: return BeanPredicateUtil.notIn(getAttributeName(),(Collection) columnValue);
				case 10: return BeanPredicateUtil.startsWith(getAttributeName(),(String) columnValue);
				case 11: return BeanPredicateUtil.endsWith(getAttributeName(),(String) columnValue);
				case 12: return BeanPredicateUtil.contains(getAttributeName(),(String) columnValue);
				case 13: return BeanPredicateUtil.notContains(getAttributeName(),(String) columnValue);
				default: return false;
			}
		}
		else if ("EXPRESSION_ID".equals(columnName)) {
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getExpressionId(),columnValue);
				case 1: return BeanPredicateUtil.notEqual(getExpressionId(),columnValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long) columnValue);
				case 5: return BeanPredicateUtil.greaterThan(getExpressionId(),(Long) columnValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long) columnValue);
				case 7: return BeanPredicateUtil.lessThan(getExpressionId(),(Long) columnValue);
				case 8: return BeanPredicateUtil.in(getExpressionId(),(Collection) columnValue);
				case 9: return BeanPredicateUtil.notIn(getExpressionId(),(Collection) columnValue);
				default: return false;
			}
		}
		else if ("SEQUENCE_NUMBER".equals(columnName)) {
			switch(operation){
				case 0: return BeanPredicateUtil.equal(getSequenceNumber(),columnValue);
				case 1: return BeanPredicateUtil.notEqual(getSequenceNumber(),columnValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer) columnValue);
				case 5: return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer) columnValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer) columnValue);
				case 7: return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer) columnValue);
				case 8: return BeanPredicateUtil.in(getSequenceNumber(),(Collection) columnValue);
				case 9: return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection) columnValue);
				default: return false;
			}
		}
		return false;
	}


	/////////////////////////////////////
	// Methods 
	/////////////////////////////////////

	/**
	 *  Compares this Cr_Row_Task_Template object with the given object obj. This method first 
	 *  compares the reference of this object with the reference obj. If they differ, it 
	 *  compares the primary key columns of this Cr_Row_Task_Template object with those of the 
	 *  Cr_Row_Task_Template object obj.
	 */
	public boolean equals(Object object){
		// The three key fields must match, with null matching only null. EXPRESSION_ID and
		// SEQUENCE_NUMBER are ignored, consistent with hashCode.
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Cr_Row_Task_Template) ) {
			return false;
		} 
		Cr_Row_Task_Template passedCr_Row_Task_Template = (Cr_Row_Task_Template) object;
		boolean isPassedTaskTemplateIdNull = passedCr_Row_Task_Template.getTaskTemplateId()==null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if((!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)){
			if(!passedCr_Row_Task_Template.getTaskTemplateId().equals(this.taskTemplateId)){
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull){
			return false;
		}

			boolean isPassedTableNameNull = passedCr_Row_Task_Template.getTableName()==null;
		boolean isThisTableNameNull = this.tableName == null;
		if((!isPassedTableNameNull && !isThisTableNameNull)){
			if(!passedCr_Row_Task_Template.getTableName().equals(this.tableName)){
				return false;
			}
		}
		else if(isPassedTableNameNull != isThisTableNameNull){
			return false;
		}

			boolean isPassedAttributeNameNull = passedCr_Row_Task_Template.getAttributeName()==null;
		boolean isThisAttributeNameNull = this.attributeName == null;
		if((!isPassedAttributeNameNull && !isThisAttributeNameNull)){
			if(!passedCr_Row_Task_Template.getAttributeName().equals(this.attributeName)){
				return false;
			}
		}
		else if(isPassedAttributeNameNull != isThisAttributeNameNull){
			return false;
		}

				return true;
	}

	/**
	 *    Returns the hash code value for this Cr_Row_Task_Template
	 */
	public int hashCode(){
		// The hash is computed on the first call and then kept in the field. Later changes to the
		// three key fields do not change it, so set the key fields before putting the object into
		// a hash-based collection. It starts from -1 and adds the hash of each non-null key field.
		// When all three are set it gives the same value as CrRowTaskTemplateEntityKey.
		if(this.hashCode==-1){
		if(this.taskTemplateId != null)
			this.hashCode += this.taskTemplateId.hashCode();
		if(this.tableName != null)
			this.hashCode += this.tableName.hashCode();
		if(this.attributeName != null)
			this.hashCode += this.attributeName.hashCode();

		}
		return this.hashCode;
	}

	/**
	 *    return the string representation of this Cr_Row_Task_Template
	 */
	public String toString(){
		// Output looks like
		// Cr_Row_Task_Template={TASK_TEMPLATE_ID=5,TABLE_NAME=A,ATTRIBUTE_NAME=B,EXPRESSION_ID=null,SEQUENCE_NUMBER=null};
		// null fields print as "null".
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(this.getAttributeName());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getExpressionId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
	
	//////////////////////////////////
	// Externalizable Methods
	//////////////////////////////////
	/**
	 * User can serialize this object using this method
	 */
	public void writeExternal(ObjectOutput out)throws IOException {
		// Each field is written as a marker byte: 'p' for null, or 's' followed by the value. The
		// field order and value types here must stay the same as in readExternal, because the
		// stream carries no field names. Only the five column values are written; the parent data
		// set, the related beans and the cached hash are not.
		if(taskTemplateId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		
		if(tableName == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes.
			out.writeUTF(this.tableName);
		}
		
		if(attributeName == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(this.attributeName);
		}
		
		if(expressionId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.expressionId);
		}
		
		if(sequenceNumber == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
	}

	/**
	 * User can de-serialize this object using this method
	 */
	public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException {
		// Any marker other than 'p' is read as present. A field whose marker is 'p' is left as it
		// was, which is null on an instance made by the no-argument constructor.
		if(in.readByte() != 'p') {
			this.taskTemplateId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			this.tableName = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			this.attributeName = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			this.expressionId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			this.sequenceNumber = in.readInt();
		}
	}
	
	
	//////////////////////
	// Bean Predicates///
	//////////////////////

/**
 *    creates a predicate taskTemplateId = taskTemplateId
 */
public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId){
	// The last argument is the operation code that evaluate interprets. The factories below differ
	// only in column and code.
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,0);
}

/**
 *    creates a predicate taskTemplateId >= taskTemplateId
 */
public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,4);
}

/**
 *    creates a predicate taskTemplateId > taskTemplateId
 */
public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,5);
}

/**
 *    creates a predicate taskTemplateId in listOftaskTemplateIds
 */
public static BeanPredicate taskTemplateIdIn(List<Long>  taskTemplateId){
	// The list is tested with code 8, membership in the collection, as in evaluate.
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,8);
}

/**
 *    creates a predicate taskTemplateId <= taskTemplateId
 */
public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,6);
}

/**
 *    creates a predicate taskTemplateId < taskTemplateId
 */
public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,7);
}

/**
 *    creates a predicate taskTemplateId != taskTemplateId
 */
public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,1);
}

/**
 *    creates a predicate taskTemplateId not in listOftaskTemplateIds
 */
public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId){
	return new BeanPredicate("Cr_Row_Task_Template","TASK_TEMPLATE_ID",taskTemplateId,9);
}

/**
 *    creates a predicate tableName contains tableName
 */
public static BeanPredicate tableNameContains(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,12);
}

/**
 *    creates a predicate tableName ends with tableName
 */
public static BeanPredicate tableNameEndsWith(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,11);
}

/**
 *    creates a predicate tableName not contains tableName
 */
public static BeanPredicate tableNameNotContains(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,13);
}

/**
 *    creates a predicate tableName starts with tableName
 */
public static BeanPredicate tableNameStartsWith(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,10);
}

/**
 *    creates a predicate tableName = tableName
 */
public static BeanPredicate tableNameEqual(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,0);
}

/**
 *    creates a predicate tableName in listOftableNames
 */
public static BeanPredicate tableNameIn(List<String>  tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,8);
}

/**
 *    creates a predicate tableName != tableName
 */
public static BeanPredicate tableNameNotEqual(String tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,1);
}

/**
 *    creates a predicate tableName not in listOftableNames
 */
public static BeanPredicate tableNameNotIn(List<String> tableName){
	return new BeanPredicate("Cr_Row_Task_Template","TABLE_NAME",tableName,9);
}

/**
 *    creates a predicate attributeName contains attributeName
 */
public static BeanPredicate attributeNameContains(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,12);
}

/**
 *    creates a predicate attributeName ends with attributeName
 */
public static BeanPredicate attributeNameEndsWith(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,11);
}

/**
 *    creates a predicate attributeName not contains attributeName
 */
public static BeanPredicate attributeNameNotContains(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,13);
}

/**
 *    creates a predicate attributeName starts with attributeName
 */
public static BeanPredicate attributeNameStartsWith(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,10);
}

/**
 *    creates a predicate attributeName = attributeName
 */
public static BeanPredicate attributeNameEqual(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,0);
}

/**
 *    creates a predicate attributeName in listOfattributeNames
 */
public static BeanPredicate attributeNameIn(List<String>  attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,8);
}

/**
 *    creates a predicate attributeName != attributeName
 */
public static BeanPredicate attributeNameNotEqual(String attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,1);
}

/**
 *    creates a predicate attributeName not in listOfattributeNames
 */
public static BeanPredicate attributeNameNotIn(List<String> attributeName){
	return new BeanPredicate("Cr_Row_Task_Template","ATTRIBUTE_NAME",attributeName,9);
}

/**
 *    creates a predicate expressionId = expressionId
 */
public static BeanPredicate expressionIdEqual(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,0);
}

/**
 *    creates a predicate expressionId >= expressionId
 */
public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,4);
}

/**
 *    creates a predicate expressionId > expressionId
 */
public static BeanPredicate expressionIdGreaterThan(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,5);
}

/**
 *    creates a predicate expressionId in listOfexpressionIds
 */
public static BeanPredicate expressionIdIn(List<Long>  expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,8);
}

/**
 *    creates a predicate expressionId <= expressionId
 */
public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,6);
}

/**
 *    creates a predicate expressionId < expressionId
 */
public static BeanPredicate expressionIdLessThan(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,7);
}

/**
 *    creates a predicate expressionId != expressionId
 */
public static BeanPredicate expressionIdNotEqual(Long expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,1);
}

/**
 *    creates a predicate expressionId not in listOfexpressionIds
 */
public static BeanPredicate expressionIdNotIn(List<Long> expressionId){
	return new BeanPredicate("Cr_Row_Task_Template","EXPRESSION_ID",expressionId,9);
}

/**
 *    creates a predicate sequenceNumber = sequenceNumber
 */
public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,0);
}

/**
 *    creates a predicate sequenceNumber >= sequenceNumber
 */
public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,4);
}

/**
 *    creates a predicate sequenceNumber > sequenceNumber
 */
public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,5);
}

/**
 *    creates a predicate sequenceNumber in listOfsequenceNumbers
 */
public static BeanPredicate sequenceNumberIn(List<Integer>  sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,8);
}

/**
 *    creates a predicate sequenceNumber <= sequenceNumber
 */
public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,6);
}

/**
 *    creates a predicate sequenceNumber < sequenceNumber
 */
public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,7);
}

/**
 *    creates a predicate sequenceNumber != sequenceNumber
 */
public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,1);
}

/**
 *    creates a predicate sequenceNumber not in listOfsequenceNumbers
 */
public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
	return new BeanPredicate("Cr_Row_Task_Template","SEQUENCE_NUMBER",sequenceNumber,9);
}



	//////////////////////
	// Joins///
	//////////////////////

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Task_Templates.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @return Join 
 * 
 */
public static Join getTaskTemplateIdJoin(int joinType) {
	String[] baseColumns = {"TASK_TEMPLATE_ID"};
	String[] refColumns = {"TASK_TEMPLATE_ID"};
	// Task_Templates is the base table and this table is the referring one, joined on
	// TASK_TEMPLATE_ID. The reversed variant swaps the two.
	Join join = new Join("Task_Templates", "Cr_Row_Task_Template", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Task_Templates.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @return Join 
 * 
 */
public static Join getReversedTaskTemplateIdJoin(int joinType) {
	String[] refColumns = {"TASK_TEMPLATE_ID"};
	String[] baseColumns = {"TASK_TEMPLATE_ID"};
	Join join = new Join("Cr_Row_Task_Template", "Task_Templates", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Task_Templates.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @param baseTableAlias Alias name for the base table (Task_Templates).
 * @param refTableAlias Alias name for the referring table (Cr_Row_Task_Template).
 * @return Join 
 * 
 */
public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"TASK_TEMPLATE_ID"};
	String[] refColumns = {"TASK_TEMPLATE_ID"};
	// A null or empty alias gives the table without an alias.
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Task_Templates", baseTableAlias) : new Table("Task_Templates");
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Cr_Row_Task_Template", refTableAlias) : new Table("Cr_Row_Task_Template");
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Task_Templates.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}.
 * @param baseTableAlias Alias name for the base table (Cr_Row_Task_Template).
 * @param refTableAlias Alias name for the foreign key referred table (Task_Templates).
 * @return Join 
 * 
 */
public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"TASK_TEMPLATE_ID"};
	String[] baseColumns = {"TASK_TEMPLATE_ID"};
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Task_Templates", refTableAlias) : new Table("Task_Templates");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Cr_Row_Task_Template", baseTableAlias) : new Table("Cr_Row_Task_Template");
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Expressions.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @return Join 
 * 
 */
public static Join getExpressionIdJoin(int joinType) {
	String[] baseColumns = {"EXPRESSION_ID"};
	String[] refColumns = {"EXPRESSION_ID"};
	// Expressions is the base table and this table is the referring one, joined on EXPRESSION_ID.
	// The reversed variant swaps the two.
	Join join = new Join("Expressions", "Cr_Row_Task_Template", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Expressions.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @return Join 
 * 
 */
public static Join getReversedExpressionIdJoin(int joinType) {
	String[] refColumns = {"EXPRESSION_ID"};
	String[] baseColumns = {"EXPRESSION_ID"};
	Join join = new Join("Cr_Row_Task_Template", "Expressions", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Expressions.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}. 
 * @param baseTableAlias Alias name for the base table (Expressions).
 * @param refTableAlias Alias name for the referring table (Cr_Row_Task_Template).
 * @return Join 
 * 
 */
public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"EXPRESSION_ID"};
	String[] refColumns = {"EXPRESSION_ID"};
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Expressions", baseTableAlias) : new Table("Expressions");
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Cr_Row_Task_Template", refTableAlias) : new Table("Cr_Row_Task_Template");
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns the Join object corresponding to the given {@link com.adventnet.ds.query.QueryConstants JoinTypeConstant} with the table Expressions.
 * @param joinType Join type should be {@link com.adventnet.ds.query.QueryConstants#INNER_JOIN INNER_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#LEFT_JOIN LEFT_JOIN} 
 * or {@link com.adventnet.ds.query.QueryConstants#RIGHT_JOIN RIGHT_JOIN}.
 * @param baseTableAlias Alias name for the base table (Cr_Row_Task_Template).
 * @param refTableAlias Alias name for the foreign key referred table (Expressions).
 * @return Join 
 * 
 */
public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"EXPRESSION_ID"};
	String[] baseColumns = {"EXPRESSION_ID"};
	Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Expressions", refTableAlias) : new Table("Expressions");
	Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Cr_Row_Task_Template", baseTableAlias) : new Table("Cr_Row_Task_Template");
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
}

}
