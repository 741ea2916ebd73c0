/*
 * Holds one row of the Resource_Date_Field table. The row has a Long FIELD_ID, which is the
 * primary key, and a String DATE_FORMAT. The class moves that row between persistence Row objects,
 * EntityRow objects, in-memory predicates and a compact Externalizable stream. Values come in
 * through the update methods or setters, and then updateRelations uses the parent data set to find
 * the Service_Version_Resource_Field with the same FIELD_ID and link it as fieldIdBean. Equality,
 * hashing and primary-key objects all rest on FIELD_ID alone, so two instances with the same
 * FIELD_ID but different DATE_FORMAT count as equal.
 */
package com.zoho.creator.entitymodel.appcreator;

import java.sql.SQLException;

public class Resource_Date_Field implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable{
	
	static final long serialVersionUID = 468738534;
	/**
	 * Cached hash value; -1 means it has not been computed yet, see hashCode.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations needs it to resolve and index the FIELD_ID
	 * relation, and writeExternal does not write it.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * No-arg constructor, which Externalizable needs so readExternal can fill a fresh instance;
	 * all columns start as null.
	 */
	public Resource_Date_Field(){
		this.hashCode = -1;
	}

	public Resource_Date_Field(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only fieldId and dateFormat from beanObj; fieldIdBean and the cached hash are not
	 * carried over, so the copy needs updateRelations before its relation can be used.
	 */
	public Resource_Date_Field(
		com.zoho.creator.entitymodel.EntityDataSet parentDataSet,
		Resource_Date_Field beanObj)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.fieldId = beanObj.getFieldId(); 
		this.dateFormat = beanObj.getDateFormat(); 
	}

	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		return new Resource_Date_Field(parentDataSet,this);
	}

	
	public String getTableNameInDataBase(){
		return "Resource_Date_Field";
	}

	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Unboxes fieldId into a long, so calling this while fieldId is null throws
	 * NullPointerException; set FIELD_ID first.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey(){
		return new ResourceDateFieldEntityKey(this.fieldId);
	}

	
	/**
	 * Immutable key that wraps FIELD_ID as a primitive long, with its hash computed once in the
	 * constructor.
	 */
	public static class ResourceDateFieldEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{

		private final int hashCode;
		private final long fieldId;

		public ResourceDateFieldEntityKey(long fieldId){
			this.fieldId = fieldId;
			this.hashCode = Long.hashCode(fieldId);
		}
		public boolean equals(Object object){
			if (this == object) {
	            return true;
	        }
	        // Requires the exact same class, so a subclass key with the same fieldId is not equal.
	        if (object == null || getClass() != object.getClass()) {
	            return false;
	        }
	        ResourceDateFieldEntityKey passedEntityKey = (ResourceDateFieldEntityKey) object;
	        if(this.fieldId != passedEntityKey.fieldId){
	        	return false;
	        }
	        return true;

		}

		public int hashCode(){
			return this.hashCode;
		}

		/**
		 * Prints the key as the id in brackets, for example fieldId 42 gives [42].
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.fieldId);
			sb.append("]");
			return sb.toString();
		}
	}


	
	/**
	 * Builds a Row that carries only FIELD_ID, enough to identify the record; DATE_FORMAT is left
	 * unset.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Resource_Date_Field");
		row.set("FIELD_ID",this.fieldId);
		return row;
	}
	
	/**
	 * Criteria on this entity's FIELD_ID, built from the current value of fieldId.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column FIELD_IDColumn = new com.adventnet.ds.query.Column("Resource_Date_Field", "FIELD_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(FIELD_IDColumn, this.fieldId, 0);
		return pkCriteria;
	}
	

	/**
	 * Names of the primary-key columns; FIELD_ID is the only one.
	 */
	private static String[] pkColumns = {"FIELD_ID"};
	
	/**
	 * Returns the shared static array, not a copy, so a caller that changes it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	
	/**
	 * True only if every given name is a key column: isPrimaryKey("FIELD_ID") is true, and
	 * isPrimaryKey("FIELD_ID","DATE_FORMAT") is false. With no names at all the loop never runs
	 * and the result is true. Names are compared with equals, so case must match.
	 */
	public static boolean isPrimaryKey(String ... columnNames){
		for (int i=0;i<columnNames.length;i++) {
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Looks up a column value by its exact upper-case name; any other name, including null, gives
	 * null, which a caller cannot tell apart from a stored null.
	 */
	public Object get(String columnName){
		if("FIELD_ID".equals(columnName)){
			return this.getFieldId();
		} else if("DATE_FORMAT".equals(columnName)){
			return this.getDateFormat();
		}
		return null;
	}

	private Long fieldId;
	private String dateFormat;
	/**
	 * The parent Service_Version_Resource_Field with the same FIELD_ID, filled by updateRelations;
	 * setFieldId neither clears nor refreshes it.
	 */
	private Service_Version_Resource_Field fieldIdBean;

	public void setFieldId(Long fieldId){
		this.fieldId = fieldId;
	}

	public Long getFieldId(){
		return this.fieldId;
	}

	public void setDateFormat(String dateFormat){
		this.dateFormat = dateFormat;
	}

	public String getDateFormat(){
		return this.dateFormat;
	}

	public void setFieldIdBean(Service_Version_Resource_Field fieldIdBean){
		this.fieldIdBean = fieldIdBean;
	}

	public Service_Version_Resource_Field getFieldIdBean(){
		return this.fieldIdBean;
	}

	
	/**
	 * Wraps the single fieldIdEqual predicate in an all-of predicate, so it holds when FIELD_ID
	 * equals the given value.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long fieldId){
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{
				fieldIdEqual(fieldId),
				
		});
	}

	
	/**
	 * Copies both columns from a persistence Row. A null row is ignored, and a row from another
	 * table throws IllegalArgumentException. The casts throw ClassCastException if the row holds
	 * other types.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setFieldId((java.lang.Long)row.get("FIELD_ID"));//No I18N
		this.setDateFormat((java.lang.String)row.get("DATE_FORMAT"));//No I18N
	}

	
	/**
	 * Reads columns by position, 0 for FIELD_ID and 1 for DATE_FORMAT, so this order must match
	 * how the EntityRow is laid out.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		// A full row overwrites both fields. A partial row sets only the columns that are present
		// and keeps the current values of the rest, so an EntityRow holding only DATE_FORMAT
		// leaves fieldId untouched.
		if(row.allColumnValuesPresent()){

			this.setFieldId((java.lang.Long)row.get(0));//No I18N
			this.setDateFormat((java.lang.String)row.get(1));//No I18N
		} else {

			if(row.isColumnValuePresent(0)){
				this.setFieldId((java.lang.Long)row.get(0));//No I18N
			}
			if(row.isColumnValuePresent(1)){
				this.setDateFormat((java.lang.String)row.get(1));//No I18N
			}
		}
	}

	
	/**
	 * Finds the referenced Service_Version_Resource_Field in parentDataSet and links it both as
	 * fieldIdBean here and in the data set's relation index under FIELD_ID. Call it after fieldId
	 * is set and parentDataSet is assigned; with a null fieldId nothing is looked up or changed.
	 */
	public void updateRelations(){
		Service_Version_Resource_Field moduleDateFieldFk1Entity = null;
		if (this.fieldId != null) {
			// When FIELD_ID is the parent's primary key, a direct key lookup is used; otherwise
			// the parent is searched with an equality predicate on its FIELD_ID.
			if (com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field.isPrimaryKey("FIELD_ID"))//No I18N
			{
				Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey key = new Service_Version_Resource_Field.ServiceVersionResourceFieldEntityKey(this.fieldId);
				moduleDateFieldFk1Entity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field",key);//No I18N
			} else {
				com.zoho.creator.entitymodel.BeanPredicate moduleDateFieldFk1Predicate = com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field.fieldIdEqual(this.fieldId);
				moduleDateFieldFk1Entity = (Service_Version_Resource_Field) parentDataSet.getEntity(moduleDateFieldFk1Predicate);
			}
		}
		// If no parent is found, fieldIdBean keeps whatever it held before.
		if(moduleDateFieldFk1Entity != null){
			this.setFieldIdBean(moduleDateFieldFk1Entity);
			this.parentDataSet.updateRelationIndex(moduleDateFieldFk1Entity,this,"FIELD_ID");//No I18N
		}
	}

	
	/**
	 * Tests one column against a value using an operator code: 0 is equal, 1 is not equal, 4 to 7
	 * are the ordered comparisons, and 8 and 9 test membership in a Collection. For DATE_FORMAT
	 * only, 10 to 13 are starts with, ends with, contains and does not contain. Any other column
	 * or code, such as 2 or 3, returns false. For the comparison and text codes, value must be a
	 * Long or a String to match the column, or the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operatorType){
		if("FIELD_ID".equals(columnName)){
			switch(operatorType){
				case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFieldId(),value);
				case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFieldId(),value);
				case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFieldId(),(Long)value);
				case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFieldId(),(Long)value);
				case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFieldId(),(Long)value);
				case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFieldId(),(Long)value);
				case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFieldId(),(java.util.Collection)value);
				case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFieldId(),(java.util.Collection)value);
			}
		}
		else if("DATE_FORMAT".equals(columnName)){
			switch(operatorType){
				case 0 : return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDateFormat(),value);
				case 1 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDateFormat(),value);
				case 4 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDateFormat(),(String)value);
				case 5 : return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDateFormat(),(String)value);
				case 6 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDateFormat(),(String)value);
				case 7 : return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDateFormat(),(String)value);
				case 8 : return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDateFormat(),(java.util.Collection)value);
				case 9 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDateFormat(),(java.util.Collection)value);
				case 10 : return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getDateFormat(),(String)value);
				case 11 : return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getDateFormat(),(String)value);
				case 12 : return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getDateFormat(),(String)value);
				case 13 : return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getDateFormat(),(String)value);
			}
		}
		return false;

	}

	
	/**
	 * Compares FIELD_ID only; two instances whose FIELD_ID values are both null are equal, while
	 * one null against one set value is not.
	 */
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Resource_Date_Field)) {
			return false;
		}
		Resource_Date_Field passedResource_Date_Field = (Resource_Date_Field) object;
		boolean isPassedFieldIdNull = passedResource_Date_Field.getFieldId()== null;
		boolean isThisFieldIdNull = fieldId== null;
		if(!isPassedFieldIdNull && !isThisFieldIdNull){
			if(!passedResource_Date_Field.getFieldId().equals(this.fieldId)){
				return false;
			}
		}
		else if(isPassedFieldIdNull != isThisFieldIdNull){
			return false;
		}
		return true;
	}

	
	/**
	 * Starts from -1 and adds the hash of fieldId once, so fieldId 5 gives -1 + 5 = 4, which is
	 * then cached. A null fieldId leaves the value at -1, so it is recomputed on each call and -1
	 * is returned.
	 */
	public int hashCode() {
		if(hashCode == -1) {
		
		if(this.fieldId != null){
			this.hashCode += this.fieldId.hashCode();
		}
		}
		return this.hashCode;
	}

	
	/**
	 * Example: fieldId 5 with no date format gives
	 * Resource_Date_Field={FIELD_ID=5,DATE_FORMAT=null}.
	 */
	public String toString(){
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("FIELD_ID").append(EQUAL).append(this.getFieldId());
		sb.append(COMMA);
		sb.append("DATE_FORMAT").append(EQUAL).append(this.getDateFormat());
		sb.append("}");
		return sb.toString();
	}

	
	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
   	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		   // Writes FIELD_ID and then DATE_FORMAT, and readExternal must read them in the same
		   // order. writeUTF throws UTFDataFormatException for a date format whose modified UTF-8
		   // form exceeds 65535 bytes.
		   if (this.fieldId == null) { 
		   	out.writeByte('p');
		   }
		   else {
		   	out.writeByte('s');
			out.writeLong(this.fieldId);   
		   }
		   if (this.dateFormat == null) { 
		   	out.writeByte('p');
		   }
		   else {
		   	out.writeByte('s');
			out.writeUTF(this.dateFormat);   
		   }
   	}
   	
	/**
	 * Reads the two markers in writeExternal's order. On 'p' the field is left as it is, which is
	 * null for an instance made by the no-arg constructor. Any marker other than 'p' is taken as a
	 * present value. parentDataSet, fieldIdBean and the hash cache are not restored.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
		if(in.readByte() == 'p') {
		   }
		   else {
			this.fieldId = in.readLong();
		   }
		if(in.readByte() == 'p') {
		   }
		   else {
			this.dateFormat = in.readUTF();
		   }
   	}


	/**
	 * Each factory builds a BeanPredicate on this table using the same operator code that evaluate
	 * switches on; fieldIdEqual uses 0.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdEqual(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdGreaterThanOrEqual(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdGreaterThan(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 5);
	}

	/**
	 * Takes a List, which matches evaluate's cast of the value to a Collection for code 8.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdIn(java.util.List<Long> fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdLessThanOrEqual(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdLessThan(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdNotEqual(Long fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate fieldIdNotIn(java.util.List<Long> fieldId){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "FIELD_ID", fieldId, 9);
	}

	/**
	 * The text-matching codes 10 to 13 exist only for DATE_FORMAT.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatContains(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatEndsWith(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatNotContains(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatStartsWith(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatEqual(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatIn(java.util.List<String> dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatNotEqual(String dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate dateFormatNotIn(java.util.List<String> dateFormat){
		return new com.zoho.creator.entitymodel.BeanPredicate("Resource_Date_Field", "DATE_FORMAT", dateFormat, 9);
	}

	/**
	 * Joins Service_Version_Resource_Field as the base to Resource_Date_Field on FIELD_ID in both
	 * tables; joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getFieldIdJoin(int joinType){
		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};         
		return new com.adventnet.ds.query.Join("Service_Version_Resource_Field", "Resource_Date_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * Same join with the tables swapped, so Resource_Date_Field is the base.
	 */
	public static com.adventnet.ds.query.Join getReversedFieldIdJoin(int joinType){
		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};         
		return new com.adventnet.ds.query.Join("Resource_Date_Field", "Service_Version_Resource_Field", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be left out on
	 * its own.
	 */
	public static com.adventnet.ds.query.Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new com.adventnet.ds.query.Table("Service_Version_Resource_Field",baseTableAlias);
		} else{
			baseTable = new com.adventnet.ds.query.Table("Service_Version_Resource_Field");
		}
		com.adventnet.ds.query.Table refTable = null;                      
		if(refTableAlias != null && !refTableAlias.isEmpty()){              
			refTable = new com.adventnet.ds.query.Table("Resource_Date_Field",refTableAlias);
		} else{                                         
			refTable = new com.adventnet.ds.query.Table("Resource_Date_Field");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form of the aliased join: baseTableAlias now names Resource_Date_Field and
	 * refTableAlias names Service_Version_Resource_Field.
	 */
	public static com.adventnet.ds.query.Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"FIELD_ID"};
		String[] refColumns = {"FIELD_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new com.adventnet.ds.query.Table("Resource_Date_Field",baseTableAlias);
		} else{
			baseTable = new com.adventnet.ds.query.Table("Resource_Date_Field");
		}
		com.adventnet.ds.query.Table refTable = null;                      
		if(refTableAlias != null && !refTableAlias.isEmpty()){              
			refTable = new com.adventnet.ds.query.Table("Service_Version_Resource_Field",refTableAlias);
		} else{                                         
			refTable = new com.adventnet.ds.query.Table("Service_Version_Resource_Field");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
