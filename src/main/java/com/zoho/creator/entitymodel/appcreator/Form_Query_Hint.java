/*
 * Holds one row of the Form_Query_Hint table (a numeric id, a form id and three text columns) as
 * an entity that lives inside an EntityDataSet. Values arrive from a persistence Row by column
 * name or from an EntityRow by column position. They leave through get, toString and a
 * hand-written Externalizable byte format. Once the columns are loaded, updateRelations uses
 * FORM_ID to find the matching Form in the same data set and links the two. Static helpers build
 * key criteria, in-memory BeanPredicates whose comparator codes match the cases in evaluate, and
 * joins between Form and Form_Query_Hint on FORM_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Identity for equals, hashCode and the entity key rests on queryHintId alone; the other four
 * columns and the linked Form play no part in it.
 */
public class Form_Query_Hint implements Entity, java.io.Externalizable {
	
	static final long serialVersionUID = 1143056421L;
	
	/**
	 * Cached result of hashCode, where -1 means not yet computed; all three constructors reset it,
	 * so a new or copied instance never inherits a cached value.
	 */
	private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up the related Form through it, so it
     * must be set before that call whenever formId is non-null. It is not part of the serialized
     * form.
     */
    private EntityDataSet parentDataSet;

    /**
     * Leaves parentDataSet null; Externalizable needs this public no-argument constructor before
     * readExternal fills the columns.
     */
    public Form_Query_Hint() {
    	this.hashCode = -1;
    }

    public Form_Query_Hint(EntityDataSet parentDataSet) {
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    }

    /**
     * Copies the five column values from another instance into a new one bound to the given data
     * set. The linked formIdBean is not copied, so the copy needs its own updateRelations call
     * before it is linked to a Form.
     */
    public Form_Query_Hint(EntityDataSet parentDataSet, Form_Query_Hint passedForm_Query_Hint) {
    	this.parentDataSet = parentDataSet;
    	this.hashCode = -1;
    	
    	this.queryHintId=passedForm_Query_Hint.getQueryHintId();
    	this.formId=passedForm_Query_Hint.getFormId();
    	this.sourceSqlHash=passedForm_Query_Hint.getSourceSqlHash();
    	this.sourceSql=passedForm_Query_Hint.getSourceSql();
    	this.targetSql=passedForm_Query_Hint.getTargetSql();
    }
    
    /**
     * Immutable key wrapping the primary-key value: equal ids give equal keys and equal hashes.
     */
    public static class FormQueryHintEntityKey implements EntityKey {
    	
    	private final long queryHintId;

    	private final int hashCode;
    	
    	public FormQueryHintEntityKey(long queryHintId){
    		this.queryHintId = queryHintId;
    		// Computed once with Long.hashCode, which folds the high and low 32 bits together; an
    		// id of 5 hashes to 5.
    		this.hashCode = Long.valueOf(queryHintId).hashCode(); 
    	}
    	
    	@Override
    	public boolean equals(Object passedObject) {
    		if (this == passedObject) {
                return true;
            }
    		// An exact class match is required, so an instance of a subclass never equals a key of
    		// this class.
    		if ((passedObject == null) || (getClass() != passedObject.getClass())) {
    			return false;
    		}
    		
    		FormQueryHintEntityKey passedEntityKey = ((FormQueryHintEntityKey) passedObject);
    		
    		if(this.queryHintId != passedEntityKey.queryHintId){
    			return false;
    		}
    		
    		return true;
    	}
    	
    	@Override
    	public int hashCode() {
    		return this.hashCode;
    	}
    	
    	@Override
    	public String toString() {
			// Renders the id in brackets, for example [42].
			return "[" + this.queryHintId + "]";
    	}
    }
    
    /**
     * Builds the copy through the copy constructor, so column values carry over but the Form link
     * does not.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Query_Hint(parentDataSet,this);
	}

    /**
     * The same table name appears literally in the key, criteria, predicate and join helpers, and
     * both update methods check incoming rows against it.
     */
    public String getTableNameInDataBase() {
		return "Form_Query_Hint";
	}

    public EntityDataSet getParentDataSet(){
    	return this.parentDataSet;
    }
    
    /**
     * Rebinding does not touch formIdBean, which still refers to whatever Form was linked before
     * until updateRelations runs again.
     */
    public void setParentDataSet(EntityDataSet passedEntityDataSet){
    	this.parentDataSet=passedEntityDataSet;
    }

    /**
     * The id is unboxed into the key's long field, so calling this while queryHintId is null
     * throws a NullPointerException.
     */
    public EntityKey getPrimaryKey(){
    	return new FormQueryHintEntityKey(this.queryHintId);
    }
    
    /**
     * The returned Row carries only QUERY_HINT_ID, which is enough to identify the record; the
     * other columns are not set.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Form_Query_Hint");
        row.set("QUERY_HINT_ID", queryHintId);
        return row;
    }

    /**
     * Compares QUERY_HINT_ID with the current id using comparator code 0, the same number evaluate
     * treats as equality.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
	    com.adventnet.ds.query.Column QUERY_HINT_IDColumn = new com.adventnet.ds.query.Column("Form_Query_Hint","QUERY_HINT_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(QUERY_HINT_IDColumn,queryHintId,0);
        return pkCriteria;
    }
    
    /**
     * The single primary-key column. getPKColumnDetails hands out this array itself, so writing
     * into the returned array changes what isPrimaryKey accepts.
     */
    private static String [] pkColumns = {
            "QUERY_HINT_ID"};

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary-key column. ("QUERY_HINT_ID") gives
     * true, and ("QUERY_HINT_ID", "FORM_ID") gives false at the second name. An empty argument
     * list gives true because the loop never runs. updateRelations relies on the same method of
     * Form to choose between a key lookup and a predicate scan.
     */
    public static boolean isPrimaryKey(String... args){
        for (int i =0; i<args.length; i++) {
            if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns, args[i])) {
                return false;
            }
        }
        return true;
    }
    
	/**
	 * Column values are all boxed types or references, so null means no value; update(Row) writes
	 * null here whenever the row's value is null.
	 */
	private Long queryHintId;
	private Long formId;
	private String sourceSqlHash;
	private String sourceSql;
	private String targetSql;

	/**
	 * The Form whose id matches formId, set only by updateRelations or setFormIdBean. setFormId
	 * does not clear or refresh it.
	 */
	private Form formIdBean;

    /**
     * Maps a database column name to its value, matched exactly and case-sensitively. An unknown
     * name returns null, which looks the same as a column whose value is null. formIdBean cannot
     * be reached this way.
     */
    public Object get(String columnName){
    	if("QUERY_HINT_ID".equals(columnName)){
    		return this.getQueryHintId();
    	}
    	if("FORM_ID".equals(columnName)){
    		return this.getFormId();
    	}
    	if("SOURCE_SQL_HASH".equals(columnName)){
    		return this.getSourceSqlHash();
    	}
    	if("SOURCE_SQL".equals(columnName)){
    		return this.getSourceSql();
    	}
    	if("TARGET_SQL".equals(columnName)){
    		return this.getTargetSql();
    	}
    	return null;
    }

    public void setQueryHintId(Long queryHintId){
    	this.queryHintId=queryHintId;
    }

    public Long getQueryHintId(){
    	return queryHintId;
    }

    public void setFormId(Long formId){
    	this.formId=formId;
    }

    public Long getFormId(){
    	return formId;
    }

    public void setSourceSqlHash(String sourceSqlHash){
    	this.sourceSqlHash=sourceSqlHash;
    }

    public String getSourceSqlHash(){
    	return sourceSqlHash;
    }

    public void setSourceSql(String sourceSql){
    	this.sourceSql=sourceSql;
    }

    public String getSourceSql(){
    	return sourceSql;
    }

    public void setTargetSql(String targetSql){
    	this.targetSql=targetSql;
    }

    public String getTargetSql(){
    	return targetSql;
    }

    /**
     * Sets the link directly, without checking that the Form's id agrees with formId.
     */
    public void setFormIdBean(Form formIdBean){
    	this.formIdBean=formIdBean;
    }

    public Form getFormIdBean(){
    	return formIdBean;
    }

    /**
     * Wraps the single equality predicate on QUERY_HINT_ID in allPredicate; with one member, the
     * result is true exactly when that predicate is.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(final Long queryHintId)
		{
			return org.apache.commons.collections.PredicateUtils.allPredicate(
			new org.apache.commons.collections.Predicate[]{queryHintIdEqual(queryHintId)});
		}

    /**
     * Loads all five columns by name from a persistence Row. A null row is ignored, and a row from
     * another table is rejected before any field changes. Every column overwrites its field even
     * when the row's value is null, and a value of another type throws ClassCastException at the
     * cast.
     */
    public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
    {
    	if (row == null) {
            return;
        }
    	if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		this.setQueryHintId((Long)row.get("QUERY_HINT_ID"));
		this.setFormId((Long)row.get("FORM_ID"));
		this.setSourceSqlHash((String)row.get("SOURCE_SQL_HASH"));
		this.setSourceSql((String)row.get("SOURCE_SQL"));
		this.setTargetSql((String)row.get("TARGET_SQL"));
    }

	/**
	 * Loads columns by position, 0 to 4 in the order QUERY_HINT_ID, FORM_ID, SOURCE_SQL_HASH,
	 * SOURCE_SQL, TARGET_SQL, so the EntityRow's column layout must follow that order.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if ((row.getTableName().equals(getTableNameInDataBase())) == false) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present, all five fields are replaced. Otherwise only present
		// positions are written and the rest keep their current values, so a row holding only
		// position 1 changes formId and nothing else.
		if (row.allColumnValuesPresent()) {
			this.setQueryHintId((Long)row.get(0));
			this.setFormId((Long)row.get(1));
			this.setSourceSqlHash((String)row.get(2));
			this.setSourceSql((String)row.get(3));
			this.setTargetSql((String)row.get(4));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				this.setQueryHintId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setFormId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setSourceSqlHash((String)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setSourceSql((String)row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setTargetSql((String)row.get(4));
			}
		}
	}

	/**
	 * Resolves formId to a Form in the parent data set and records the link both on this entity
	 * and in the data set's relation index. Call it after the columns are loaded, because it reads
	 * formId.
	 */
	public void updateRelations() {
		Form formQueryHintFkEntity = null;
		// A null formId skips the lookup entirely, and any earlier formIdBean is left as it was.
		if (this.formId != null) {
			// When FORM_ID is a primary-key column of Form, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on Form's FORM_ID.
			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
				formQueryHintFkEntity = (Form)this.parentDataSet.getEntity("Form", key);
			}
			else {
				BeanPredicate formQueryHintFkPredicate = Form.formIdEqual(this.formId);
				formQueryHintFkEntity = (Form)this.parentDataSet.getEntity(formQueryHintFkPredicate);
			}
		}
		// If no matching Form is found, nothing changes, including an existing formIdBean.
		if (formQueryHintFkEntity != null) {
			this.setFormIdBean(formQueryHintFkEntity);	
			this.parentDataSet.updateRelationIndex(formQueryHintFkEntity, this, "FORM_ID");
		}
	}

    /**
     * Tests one column against a value for in-memory filtering. The column name picks the branch
     * and the comparator code picks the test: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
     * 6 less or equal, 7 less, 8 in, 9 not in. The three text columns also accept 10 starts with,
     * 11 ends with, 12 contains and 13 not contains.
     */
    public boolean evaluate(String columnName,Object value,int comparator){    

    	if("QUERY_HINT_ID".equals(columnName)){
    	switch (comparator)	{
    	case 0:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getQueryHintId(),value);
    	case 1:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getQueryHintId(),value);
    	case 4:
    		// Ordering codes cast the value to Long, so a value of another type throws
    		// ClassCastException instead of returning false; codes 8 and 9 cast to Collection in
    		// the same way.
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getQueryHintId(),(Long) value);
    	case 5:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getQueryHintId(),(Long) value);
    	case 6:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getQueryHintId(),(Long) value);
    	case 7:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getQueryHintId(),(Long) value);
    	case 8:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getQueryHintId(),(java.util.Collection) value);
    	case 9:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getQueryHintId(),(java.util.Collection) value);
      	}
    	}
    	else if("FORM_ID".equals(columnName)){
    	switch (comparator)	{
    	case 0:
    		// For example, with formId 9, evaluate("FORM_ID", 7L, 5) reaches this switch and calls
    		// greaterThan with 9 and 7.
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFormId(),value);
    	case 1:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFormId(),value);
    	case 4:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long) value);
    	case 5:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFormId(),(Long) value);
    	case 6:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long) value);
    	case 7:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFormId(),(Long) value);
    	case 8:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFormId(),(java.util.Collection) value);
    	case 9:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFormId(),(java.util.Collection) value);
      	}
    	}
    	else if("SOURCE_SQL_HASH".equals(columnName)){
    	switch (comparator)	{
    	case 0:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSourceSqlHash(),value);
    	case 1:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSourceSqlHash(),value);
    	case 4:
    		// The text columns cast the value to String for codes 4 to 7 and 10 to 13.
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSourceSqlHash(),(String) value);
    	case 5:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSourceSqlHash(),(String) value);
    	case 6:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSourceSqlHash(),(String) value);
    	case 7:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSourceSqlHash(),(String) value);
    	case 8:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSourceSqlHash(),(java.util.Collection) value);
    	case 9:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSourceSqlHash(),(java.util.Collection) value);
    	case 10:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getSourceSqlHash(),(String)value);
    	case 11:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getSourceSqlHash(),(String)value);
    	case 12:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getSourceSqlHash(),(String)value);
    	case 13:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getSourceSqlHash(),(String)value);
      	}
    	}
    	else if("SOURCE_SQL".equals(columnName)){
    	switch (comparator)	{
    	case 0:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSourceSql(),value);
    	case 1:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSourceSql(),value);
    	case 4:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSourceSql(),(String) value);
    	case 5:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSourceSql(),(String) value);
    	case 6:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSourceSql(),(String) value);
    	case 7:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSourceSql(),(String) value);
    	case 8:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSourceSql(),(java.util.Collection) value);
    	case 9:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSourceSql(),(java.util.Collection) value);
    	case 10:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getSourceSql(),(String)value);
    	case 11:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getSourceSql(),(String)value);
    	case 12:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getSourceSql(),(String)value);
    	case 13:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getSourceSql(),(String)value);
      	}
    	}
    	else if("TARGET_SQL".equals(columnName)){
    	switch (comparator)	{
    	case 0:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getTargetSql(),value);
    	case 1:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getTargetSql(),value);
    	case 4:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getTargetSql(),(String) value);
    	case 5:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getTargetSql(),(String) value);
    	case 6:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getTargetSql(),(String) value);
    	case 7:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getTargetSql(),(String) value);
    	case 8:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getTargetSql(),(java.util.Collection) value);
    	case 9:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getTargetSql(),(java.util.Collection) value);
    	case 10:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getTargetSql(),(String)value);
    	case 11:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getTargetSql(),(String)value);
    	case 12:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getTargetSql(),(String)value);
    	case 13:
    		return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getTargetSql(),(String)value);
      	}
    	}
    	
    	// Reached when the column name is unknown or its switch has no case for the code, such as
    	// 2 or 3.
    	return false;    	
    }
    
    /**
     * Equality depends only on queryHintId. Two entities with the same id are equal whatever their
     * other columns, two entities whose ids are both null are equal, and a null id against a
     * non-null id is unequal.
     */
    public boolean equals(Object obj)
	{
		if (obj == null){return false;}
		if(this==obj){return true;}
		if(!(obj instanceof Form_Query_Hint)){return false;}
		Form_Query_Hint passedForm_Query_Hint=(Form_Query_Hint)obj;

		boolean bothIdsNull=(passedForm_Query_Hint.getQueryHintId()==null)&&(this.queryHintId==null);
		// Both ids are null, which falls through to true.
		if(bothIdsNull){}
		else if (passedForm_Query_Hint.getQueryHintId()==null||this.queryHintId==null) {
			return false;
		}
		else if(!passedForm_Query_Hint.getQueryHintId().equals(this.queryHintId)){ return false;}
	
		return true;
		
	}

	/**
	 * Computed lazily from the -1 sentinel, so the result is the id's hash minus one: an id of 42
	 * gives 41. With a null id it returns -1 without caching, which matches equals treating two
	 * null ids as equal. Once cached, the value stays fixed even if setQueryHintId later changes
	 * the id. An id whose hash is 0 yields -1, which looks uncomputed, so the sum is repeated on
	 * each call with the same result.
	 */
	public int hashCode()
	{
		if(hashCode==-1&&queryHintId!=null)hashCode+=this.queryHintId.hashCode();
		return hashCode;
	}

	/**
	 * Formats the table name followed by the five columns in braces, for example
	 * Form_Query_Hint={QUERY_HINT_ID=1,FORM_ID=2,SOURCE_SQL_HASH=null,SOURCE_SQL=null,TARGET_SQL=null};
	 * null values print as null.
	 */
	public String toString()
	{
		String delimiter1="=";
		String delimiter2=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(delimiter1);

		sb.append("{");
		sb.append("QUERY_HINT_ID");
		sb.append(delimiter1);
		sb.append(this.getQueryHintId());

		sb.append(delimiter2);
		sb.append("FORM_ID");
		sb.append(delimiter1);
		sb.append(this.getFormId());

		sb.append(delimiter2);
		sb.append("SOURCE_SQL_HASH");
		sb.append(delimiter1);
		sb.append(this.getSourceSqlHash());

		sb.append(delimiter2);
		sb.append("SOURCE_SQL");
		sb.append(delimiter1);
		sb.append(this.getSourceSql());

		sb.append(delimiter2);
		sb.append("TARGET_SQL");
		sb.append(delimiter1);
		sb.append(this.getTargetSql());

		sb.append("}");

		return sb.toString();
	}

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    public void writeExternal(java.io.ObjectOutput objectOutput) throws IOException {
		// Fields are written in column order, and readExternal must read them in exactly this
		// order. The parent data set and the linked Form are not written.
		if(queryHintId==null){
		objectOutput.writeByte('p');
	}
	else{
		objectOutput.writeByte('s');
		objectOutput.writeLong(this.queryHintId);
	}
		if(formId==null){
		objectOutput.writeByte('p');
	}
	else{
		objectOutput.writeByte('s');
		objectOutput.writeLong(this.formId);
	}
		if(sourceSqlHash==null){
		objectOutput.writeByte('p');
	}
	else{
		objectOutput.writeByte('s');
		// writeUTF stores a two-byte length followed by modified UTF-8, and throws
		// UTFDataFormatException when the encoded string is longer than 65535 bytes.
		objectOutput.writeUTF(this.sourceSqlHash);
	}
		if(sourceSql==null){
		objectOutput.writeByte('p');
	}
	else{
		objectOutput.writeByte('s');
		objectOutput.writeUTF(this.sourceSql);
	}
		if(targetSql==null){
		objectOutput.writeByte('p');
	}
	else{
		objectOutput.writeByte('s');
		objectOutput.writeUTF(this.targetSql);
	}
	}

	/**
	 * Reads the five fields in the order writeExternal wrote them, and any marker other than 'p'
	 * is taken to mean a value follows. A 'p' leaves the field untouched: that is null on an
	 * instance from the no-argument constructor, but an earlier value survives on an instance that
	 * was already populated.
	 */
	public void readExternal(java.io.ObjectInput objectInput) throws IOException, ClassNotFoundException {

		if(objectInput.readByte()!='p'){
		this.queryHintId=objectInput.readLong();
		}

		if(objectInput.readByte()!='p'){
		this.formId=objectInput.readLong();
		}

		if(objectInput.readByte()!='p'){
		this.sourceSqlHash=objectInput.readUTF();
		}

		if(objectInput.readByte()!='p'){
		this.sourceSql=objectInput.readUTF();
		}

		if(objectInput.readByte()!='p'){
		this.targetSql=objectInput.readUTF();
		}
	}
	/**
	 * Each factory builds a BeanPredicate on one column with a fixed comparator code, using the
	 * same numbers evaluate switches on; here 0 is equality.
	 */
	public static BeanPredicate queryHintIdEqual(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,0);
	}
	public static BeanPredicate queryHintIdGreaterThanOrEqual(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,4);
	}
	public static BeanPredicate queryHintIdGreaterThan(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,5);
	}
	/**
	 * The In and NotIn factories take a List, which satisfies the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate queryHintIdIn(List<Long> queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,8);
	}
	public static BeanPredicate queryHintIdLessThanOrEqual(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,6);
	}
	public static BeanPredicate queryHintIdLessThan(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,7);
	}
	public static BeanPredicate queryHintIdNotEqual(Long queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,1);
	}
	public static BeanPredicate queryHintIdNotIn(List<Long> queryHintId){
		return new BeanPredicate("Form_Query_Hint","QUERY_HINT_ID",queryHintId,9);
	}
	public static BeanPredicate formIdEqual(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn(List<Long> formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId){
		return new BeanPredicate("Form_Query_Hint","FORM_ID",formId,9);
	}
	/**
	 * The text columns also get the pattern codes 10 to 13, which evaluate handles only for these
	 * three columns.
	 */
	public static BeanPredicate sourceSqlHashContains(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,12);
	}
	public static BeanPredicate sourceSqlHashEndsWith(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,11);
	}
	public static BeanPredicate sourceSqlHashNotContains(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,13);
	}
	public static BeanPredicate sourceSqlHashStartsWith(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,10);
	}
	public static BeanPredicate sourceSqlHashEqual(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,0);
	}
	public static BeanPredicate sourceSqlHashIn(List<String> sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,8);
	}
	public static BeanPredicate sourceSqlHashNotEqual(String sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,1);
	}
	public static BeanPredicate sourceSqlHashNotIn(List<String> sourceSqlHash){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL_HASH",sourceSqlHash,9);
	}
	public static BeanPredicate sourceSqlContains(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,12);
	}
	public static BeanPredicate sourceSqlEndsWith(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,11);
	}
	public static BeanPredicate sourceSqlNotContains(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,13);
	}
	public static BeanPredicate sourceSqlStartsWith(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,10);
	}
	public static BeanPredicate sourceSqlEqual(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,0);
	}
	public static BeanPredicate sourceSqlIn(List<String> sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,8);
	}
	public static BeanPredicate sourceSqlNotEqual(String sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,1);
	}
	public static BeanPredicate sourceSqlNotIn(List<String> sourceSql){
		return new BeanPredicate("Form_Query_Hint","SOURCE_SQL",sourceSql,9);
	}
	public static BeanPredicate targetSqlContains(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,12);
	}
	public static BeanPredicate targetSqlEndsWith(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,11);
	}
	public static BeanPredicate targetSqlNotContains(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,13);
	}
	public static BeanPredicate targetSqlStartsWith(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,10);
	}
	public static BeanPredicate targetSqlEqual(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,0);
	}
	public static BeanPredicate targetSqlIn(List<String> targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,8);
	}
	public static BeanPredicate targetSqlNotEqual(String targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,1);
	}
	public static BeanPredicate targetSqlNotIn(List<String> targetSql){
		return new BeanPredicate("Form_Query_Hint","TARGET_SQL",targetSql,9);
	}

	/**
	 * Joins Form as the base table to Form_Query_Hint as the referenced table, pairing FORM_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		return new Join("Form", "Form_Query_Hint", baseColumns, refColumns, joinType);
	}
	/**
	 * Uses the same column pairing with the roles swapped: Form_Query_Hint is the base and Form is
	 * the referenced table.
	 */
	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		return new Join("Form_Query_Hint", "Form", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the bare table name, so passing null for both aliases
	 * gives the same tables as the two-argument form.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form", baseTableAlias)
				: new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Query_Hint", refTableAlias)
				: new Table("Form_Query_Hint");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names Form_Query_Hint and refTableAlias names Form, the opposite of the
	 * alias roles in getFormIdJoin.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form", refTableAlias)
				: new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Query_Hint", baseTableAlias)
				: new Table("Form_Query_Hint");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
