/*
 * Holds one row of the Zia_Model_Version table as a bean of eight nullable column values, and
 * moves those values between persistence Row objects, positional EntityRow objects and a compact
 * Externalizable byte stream. Identity comes only from ZIA_MODEL_VERSION_ID: getPrimaryKey,
 * getPrimaryKeyCriteria, getRowWithPK, equals and hashCode all read that one field. Static
 * factories pair a column with a numeric operator code to build BeanPredicate filters, and
 * evaluate applies the same codes to this instance's own values. updateRelations links the
 * instance to its Zia_Model parent through ZIA_MODEL_ID and needs parentDataSet set first. Static
 * Join builders connect the two tables on that column.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import com.zoho.creator.entitymodel.EntityKey;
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
 * This class describes Zia_Model_Version table in the database.
 * Operator codes used in predicates: 0 equal, 1 not equal, 4 greater than or equal,
 * 5 greater than, 6 less than or equal, 7 less than, 8 in, 9 not in,
 * 10 starts with, 11 ends with, 12 contains, 13 not contains.
 */
 public class Zia_Model_Version implements Entity, Externalizable{
  /**
   * Java serialization still checks this version UID for Externalizable classes, so changing it
   * makes streams written under the old value fail to deserialize with InvalidClassException.
   */
  static final long serialVersionUID = 39229953L;
  /**
   * Cached hash, where -1 means not yet computed. No setter shown resets it, so set the id before
   * the instance goes into any hash-based collection.
   */
  private int hashCode = -1;
  /**
   * Owning dataset. updateRelations dereferences it whenever ziaModelId is non-null, so it must be
   * set by then. The no-arg constructor and readExternal leave it null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Default Constructor
   */ 
  public Zia_Model_Version()
  {
    // Java deserialization of an Externalizable class needs this public no-arg constructor.
    // parentDataSet stays null until setParentDataSet is called.
    this.hashCode = -1;
  }

  /**
   * Constructor which initializes <code>EntityDataSet</code> reference of <code>Entity</code>.
   * @param parentDataSet
   * This parameter represents the <code>EntityDataSet</code> associated with this <code>Entity</code>.
   */
  public Zia_Model_Version(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copy constructor
   * @param parentDataSet
   * This parameter represents the <code>EntityDataSet</code> associated with this <code>Entity</code>.
   * @param zia_Model_Version
   * This parameter represents the source <code>Zia_Model_Version</code> from which the <code>Zia_Model_Version</code> has to be copied.
   */
  public Zia_Model_Version(EntityDataSet parentDataSet, Zia_Model_Version zia_Model_Version)
  {
    // The copy takes the given dataset rather than the source's, and its hash is recomputed on
    // first use.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    // Only the eight column values are copied. ziaModelIdBean is not, so the copy has no parent
    // link until updateRelations runs against its new dataset.
    this.ziaModelVersionId = zia_Model_Version.getZiaModelVersionId();
    this.ziaModelId = zia_Model_Version.getZiaModelId();
    this.versionNumber = zia_Model_Version.getVersionNumber();
    this.mlModelId = zia_Model_Version.getMlModelId();
    this.status = zia_Model_Version.getStatus();
    this.createdDatetime = zia_Model_Version.getCreatedDatetime();
    this.modifiedDatetime = zia_Model_Version.getModifiedDatetime();
    this.isMigrated = zia_Model_Version.getIsMigrated();
  }

  /**
   * Builds the copy through the copy constructor, so it shares column values with this instance
   * but belongs to the given dataset.
   */
  @Override
  /**
   * Returns the copy of this <code>Entity</code> instance.
   * @param parentDataSet
   * This parameter represents the <code>EntityDataSet</code> associated with this <code>Entity</code>.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new com.zoho.creator.entitymodel.appcreator.Zia_Model_Version(parentDataSet,this);
  }

  /**
   * Returns the table name associated with this class.
   */
  public String getTableNameInDataBase()
  	{
  	  // Both update overloads compare incoming table names to this literal and throw
  	  // IllegalArgumentException on any mismatch, so it must match the stored table name exactly.
  	  return "Zia_Model_Version";
  	}

  /**
  * Returns the instance of <code>EntityDataSet</code> that is associated with this <code>Entity</code>.
  */
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  /**
   * This associates the <code>EntityDataSet</code> to this <code>Entity</code>.
   * @param parentDataSet
   * This parameter represents the <code>EntityDataSet</code> associated with this <code>Entity</code>.
   */
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * This instance serves as a identification of the current entity in entity dataset.
   */
  public EntityKey getPrimaryKey()
  {
  	// The key wraps only the id, matching the single entry in pkColumns.
  	Object pkValue = this.ziaModelVersionId;
  	return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  /**
   * Returns the <code>Row</code> representation of this entity object with the primary key column initialized.
   */
  public Row getRowWithPK()
  {
	  // Only the primary key column is set on the returned Row. The other seven columns are left
	  // unset.
	  Row row = new Row("Zia_Model_Version");
	  row.set("ZIA_MODEL_VERSION_ID", this.ziaModelVersionId);
	  return row;
  }

  /**
   * Returns the Primary Key represented as Criteria.
   */
  public Criteria getPrimaryKeyCriteria()
  {
	  Criteria pkCriteria = null;
	  Column ZIA_MODEL_VERSION_IDColumn = new Column("Zia_Model_Version", "ZIA_MODEL_VERSION_ID");
	  // Operator 0 is equality, so the criteria matches only the row whose id equals this
	  // instance's id.
	  pkCriteria = new Criteria(ZIA_MODEL_VERSION_IDColumn, this.ziaModelVersionId, 0);
  	return pkCriteria;
  }

  /**
  * This variable holds the Primary Key details for this Entity.
  */
  private static String[] pkColumns = {"ZIA_MODEL_VERSION_ID"};


  /**
   * This is variable for the column ZIA_MODEL_VERSION_ID.
   */
  private Long ziaModelVersionId;

  /**
   * This is variable for the column ZIA_MODEL_ID.
   */
  private Long ziaModelId;

  /**
   * This is variable for the column VERSION_NUMBER.
   */
  private Integer versionNumber;

  /**
   * This is variable for the column ML_MODEL_ID.
   */
  private String mlModelId;

  /**
   * This is variable for the column STATUS.
   */
  private Integer status;

  /**
   * This is variable for the column CREATED_DATETIME.
   */
  private Long createdDatetime;

  /**
   * This is variable for the column MODIFIED_DATETIME.
   */
  private Long modifiedDatetime;

  /**
   * This is variable for the column IS_MIGRATED.
   */
  private Boolean isMigrated;


  /**
  * This instance variable holds bean type reference for column zia_Model_Version_fk1.
  */
  private Zia_Model ziaModelIdBean;
  /**
  * Returns the Primary Key details as a String array.
  * @return Array containing the Primary Key columns
  */
  public static String[] getPKColumnDetails()
  {
	  // The shared static array itself is returned, so a caller that writes into it changes
	  // pkColumns for every caller, including isPrimaryKey.
	  return pkColumns;
  }

  /**
  * Method to check if the given value ( key(s) ) is the Primary Key for this Entity.
  * @param key - Key String[] array containing Table column names in order
  * @return boolean True - If the given value is the Primary key, False- Otherwise.
  */
  public static boolean isPrimaryKey(String ... key)
  {
	 // Every given name must appear in pkColumns, but neither count nor order is checked.
	 // isPrimaryKey("ZIA_MODEL_VERSION_ID") and the same name passed twice both return true, and a
	 // call with no arguments skips the loop and returns true. isPrimaryKey("ZIA_MODEL_ID")
	 // returns false.
	 for(int i=0;i<key.length;i++)
	 {
	     if(!ArrayUtils.contains(pkColumns, key[i]))
	     {
			 return false;
		 }
	 }
  	return true;
  }

  /**
  * Returns the value for the column represented by the specified column name.
   * @param column
   * This parameter represent the name of the column.
   */
  public Object get(String column)
  {
  	// Names are matched case-sensitively against the upper-case column names, so "status" does not
  	// match STATUS and falls through to null.
  	if("ZIA_MODEL_VERSION_ID".equals(column))
  	{
  		return this.getZiaModelVersionId();
  	}
  	if("ZIA_MODEL_ID".equals(column))
  	{
  		return this.getZiaModelId();
  	}
  	if("VERSION_NUMBER".equals(column))
  	{
  		return this.getVersionNumber();
  	}
  	if("ML_MODEL_ID".equals(column))
  	{
  		return this.getMlModelId();
  	}
  	if("STATUS".equals(column))
  	{
  		return this.getStatus();
  	}
  	if("CREATED_DATETIME".equals(column))
  	{
  		return this.getCreatedDatetime();
  	}
  	if("MODIFIED_DATETIME".equals(column))
  	{
  		return this.getModifiedDatetime();
  	}
  	if("IS_MIGRATED".equals(column))
  	{
  		return this.getIsMigrated();
  	}
  	// Unknown names and a null name both end here. The result cannot be told apart from a known
  	// column that holds null.
  	return null;
  }

  /**
   * Setters only assign. Changing the id after hashCode has run leaves the cached hash built from
   * the old id.
   */
  public void setZiaModelVersionId(Long ziaModelVersionId)
  {
    this.ziaModelVersionId = ziaModelVersionId;
  }
  public Long getZiaModelVersionId()
  {
    return this.ziaModelVersionId;
  }
  /**
   * Changing ziaModelId does not clear ziaModelIdBean. The old parent stays linked until
   * updateRelations finds the new one.
   */
  public void setZiaModelId(Long ziaModelId)
  {
    this.ziaModelId = ziaModelId;
  }
  public Long getZiaModelId()
  {
    return this.ziaModelId;
  }
  public void setVersionNumber(Integer versionNumber)
  {
    this.versionNumber = versionNumber;
  }
  public Integer getVersionNumber()
  {
    return this.versionNumber;
  }
  public void setMlModelId(String mlModelId)
  {
    this.mlModelId = mlModelId;
  }
  public String getMlModelId()
  {
    return this.mlModelId;
  }
  public void setStatus(Integer status)
  {
    this.status = status;
  }
  public Integer getStatus()
  {
    return this.status;
  }
  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }
  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }
  public void setIsMigrated(Boolean isMigrated)
  {
    this.isMigrated = isMigrated;
  }
  public Boolean getIsMigrated()
  {
    return this.isMigrated;
  }


  /**
  * Returns a predicate to select the row represented by the Primary Key column values
  * @param zia_Model_Version_id Long value for the column ZIA_MODEL_VERSION_ID
  */
  public static Predicate getPKPredicate(Long zia_Model_Version_id)
  {
  	// With a single key column, the all-predicate wraps one equality test, so it matches exactly
  	// what ziaModelVersionIdEqual alone matches.
  	return PredicateUtils.allPredicate(new Predicate[]{ziaModelVersionIdEqual(zia_Model_Version_id)});
  }

  /**
   * This method is used to set the values of the given <code>Row</code> to this <code>Entity</code>.
   * @throws DataAccessException
   * @throws IllegalArgumentException
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row leaves the instance unchanged instead of throwing.
    if(row == null)
    {
      return;
    }
    // The table check runs before any field is touched, so a Row from another table changes
    // nothing.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All eight fields are overwritten with whatever row.get returns, including null. A value of
    // the wrong type, such as an Integer under ZIA_MODEL_VERSION_ID, throws ClassCastException,
    // and fields assigned before that line keep their new values.
    setZiaModelVersionId( (Long)row.get("ZIA_MODEL_VERSION_ID"));
    setZiaModelId( (Long)row.get("ZIA_MODEL_ID"));
    setVersionNumber( (Integer)row.get("VERSION_NUMBER"));
    setMlModelId( (String)row.get("ML_MODEL_ID"));
    setStatus( (Integer)row.get("STATUS"));
    setCreatedDatetime( (Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime( (Long)row.get("MODIFIED_DATETIME"));
    setIsMigrated( (Boolean)row.get("IS_MIGRATED"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    // A null row is ignored, as in the Row overload.
    if(row != null)
    {
    	if (!row.getTableName().equals(this.getTableNameInDataBase()))
	    {
	      throw new IllegalArgumentException("Table names do not match");
	    }
	    // Positions 0 to 7 follow field order: id, ziaModelId, versionNumber, mlModelId, status,
	    // createdDatetime, modifiedDatetime, isMigrated. Any change to column order must be
	    // mirrored in both branches.
	    if (row.allColumnValuesPresent())
	    {
	    	setZiaModelVersionId( (Long) row.get(0));
	    	setZiaModelId( (Long) row.get(1));
	    	setVersionNumber( (Integer) row.get(2));
	    	setMlModelId( (String) row.get(3));
	    	setStatus( (Integer) row.get(4));
	    	setCreatedDatetime( (Long) row.get(5));
	    	setModifiedDatetime( (Long) row.get(6));
	    	setIsMigrated( (Boolean) row.get(7));
	    }
	    else
	    {
	    	  // Only columns the row marks present are assigned, and absent ones keep their
	    	  // current values, unlike update(Row), which overwrites every field. A row with only
	    	  // position 4 present changes status alone.
	    	  if(row.isColumnValuePresent(0) ){
				setZiaModelVersionId( (Long) row.get(0));
			  }
			  if(row.isColumnValuePresent(1) ){
				setZiaModelId( (Long) row.get(1));
			  }
			  if(row.isColumnValuePresent(2) ){
				setVersionNumber( (Integer) row.get(2));
			  }
			  if(row.isColumnValuePresent(3) ){
				setMlModelId( (String) row.get(3));
			  }
			  if(row.isColumnValuePresent(4) ){
				setStatus( (Integer) row.get(4));
			  }
			  if(row.isColumnValuePresent(5) ){
				setCreatedDatetime( (Long) row.get(5));
			  }
			  if(row.isColumnValuePresent(6) ){
				setModifiedDatetime( (Long) row.get(6));
			  }
			  if(row.isColumnValuePresent(7) ){
				setIsMigrated( (Boolean) row.get(7));
			  }
	    }
    }
  }

  /**
   * Resolves the ZIA_MODEL_ID reference to a Zia_Model held in the same parentDataSet, then stores
   * that parent on this instance and in the dataset's relation index.
   */
  @Override
  /**
   * Indexes the reference for this record to mantain the foreign key references.
   */
  public void updateRelations()
  {
	Zia_Model zia_Model_Version_fk1Entity=null;
	// A null ziaModelId skips the lookup, and any ziaModelIdBean set earlier is left as it was.
	if(this.ziaModelId!=null)
	{
		// If Zia_Model reports ZIA_MODEL_ID as its primary key, the parent is fetched by
		// EntityKey. Otherwise the dataset is searched with an equality predicate on that column.
		if(Zia_Model.isPrimaryKey("ZIA_MODEL_ID")){
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.ziaModelId);
			zia_Model_Version_fk1Entity = (Zia_Model)this.parentDataSet.getEntity("Zia_Model",key);
		}
		else{
			BeanPredicate zia_Model_Version_fk1Predicate = Zia_Model.ziaModelIdEqual(this.ziaModelId);
			zia_Model_Version_fk1Entity = (Zia_Model)this.parentDataSet.getEntity(zia_Model_Version_fk1Predicate);
		}
	}
	// When no parent is found, nothing is stored, so a missing parent row is not an error here.
	if(zia_Model_Version_fk1Entity != null)
	{
		setZiaModelIdBean(zia_Model_Version_fk1Entity);
		// The index entry links the parent to this child under the column name ZIA_MODEL_ID.
		parentDataSet.updateRelationIndex(zia_Model_Version_fk1Entity,this,"ZIA_MODEL_ID");
	}
  }

  /**
   * Evaluates the condition for the column represented by the specified column name.
   */
  public boolean evaluate(String columnName,Object value,int operation)
  {
  	// Dispatches first on the exact column name, then on the operator code from the class comment.
  	// Codes 0 and 1 pass the value uncast. Ordering codes 4 to 7 cast it to the column's type, so
  	// an Integer passed for this Long column throws ClassCastException. Codes 8 and 9 need a
  	// Collection.
  	if("ZIA_MODEL_VERSION_ID".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getZiaModelVersionId(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getZiaModelVersionId(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelVersionId(),(Long)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getZiaModelVersionId(),(Long)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelVersionId(),(Long)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getZiaModelVersionId(),(Long)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getZiaModelVersionId(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getZiaModelVersionId(),(Collection)value);
  		}
  	}
  	else if("ZIA_MODEL_ID".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getZiaModelId(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getZiaModelId(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelId(),(Long)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getZiaModelId(),(Long)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelId(),(Long)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getZiaModelId(),(Long)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getZiaModelId(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getZiaModelId(),(Collection)value);
  		}
  	}
  	else if("VERSION_NUMBER".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getVersionNumber(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getVersionNumber(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getVersionNumber(),(Integer)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getVersionNumber(),(Integer)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getVersionNumber(),(Integer)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getVersionNumber(),(Integer)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getVersionNumber(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getVersionNumber(),(Collection)value);
  		}
  	}
  	else if("ML_MODEL_ID".equals(columnName)){
  		// ML_MODEL_ID is the only column that also accepts the string codes 10 to 13.
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getMlModelId(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getMlModelId(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getMlModelId(),(String)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getMlModelId(),(String)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getMlModelId(),(String)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getMlModelId(),(String)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getMlModelId(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getMlModelId(),(Collection)value);
  			case 10:
  				return BeanPredicateUtil.startsWith(this.getMlModelId(),(String)value);
  			case 11:
  				return BeanPredicateUtil.endsWith(this.getMlModelId(),(String)value);
  			case 12:
  				return BeanPredicateUtil.contains(this.getMlModelId(),(String)value);
  			case 13:
  				return BeanPredicateUtil.notContains(this.getMlModelId(),(String)value);
  		}
  	}
  	else if("STATUS".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getStatus(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getStatus(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
  		}
  	}
  	else if("CREATED_DATETIME".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
  		}
  	}
  	else if("MODIFIED_DATETIME".equals(columnName)){
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
  			case 4:
  				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
  			case 5:
  				return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
  			case 6:
  				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
  			case 7:
  				return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
  			case 8:
  				return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
  		}
  	}
  	else if("IS_MIGRATED".equals(columnName)){
  		// IS_MIGRATED accepts only codes 0, 1, 8 and 9. An ordering code falls through to false.
  		switch(operation){
  			case 0:
  				return BeanPredicateUtil.equal(this.getIsMigrated(),value);
  			case 1:
  				return BeanPredicateUtil.notEqual(this.getIsMigrated(),value);
  			case 8:
  				return BeanPredicateUtil.in(this.getIsMigrated(),(Collection)value);
  			case 9:
  				return BeanPredicateUtil.notIn(this.getIsMigrated(),(Collection)value);
  		}
  	}
  	// Any column name or code not handled above ends here. For example, evaluate("STATUS", 3, 10)
  	// returns false rather than throwing, and so does an unknown column.
  	return false;
  }

  /**
  * Method to check for equality of this Entity instance with the given Object
  * @param object - Object to check for equality
  * @return boolean
  */
  @Override
  public boolean equals(Object object)
  {
  	// Only the id is compared, so two instances with the same id but different status or version
  	// number are equal.
  	if(object == null)
  	{
  		return false;
  	}
  	if(this == object)
  	{
  		return true;
  	}
  	if((object instanceof Zia_Model_Version) == false)
  	{
  		return false;
  	}

  	Zia_Model_Version passedZia_Model_Version = (Zia_Model_Version)object;
  	boolean isPassedZiaModelVersionIdNull = passedZia_Model_Version.getZiaModelVersionId()==null;
  	boolean isThisZiaModelVersionIdNull = this.ziaModelVersionId==null;
  	// Both ids present: equality follows Long.equals, so 7L matches 7L and not 8L.
  	if(!isPassedZiaModelVersionIdNull && !isThisZiaModelVersionIdNull)
  	{
  		if(!passedZia_Model_Version.getZiaModelVersionId().equals(this.ziaModelVersionId))
  		{
  			return false;
  		}
  	}
  	else if(isPassedZiaModelVersionIdNull != isThisZiaModelVersionIdNull)
  	{
  		return false;
  	}
  	return true;
  }

  /**
  * Returns the hash code for this Entity instance
  * @return int - Hash code value
  */
  @Override
  public int hashCode()
  {
  	// The hash starts at -1 and adds the id's hash once. An id of 10L caches 9. A null id leaves
  	// -1 and is retried on each call. An id of 0L also yields -1, so it is recomputed each time
  	// with the same result. Equal ids always give equal hashes, as equals requires.
  	if(this.hashCode == -1)
  	{
  		if(this.ziaModelVersionId != null)
  		{
  			this.hashCode += this.ziaModelVersionId.hashCode();
  		}
  	}
  	return this.hashCode;
  }

  /**
  * Returns the String representation of this Entity instance
  * @return String - String representation of this Entity instance
  */
  @Override
  public String toString()
  {
  	// Produces text such as Zia_Model_Version={ZIA_MODEL_VERSION_ID=7,ZIA_MODEL_ID=null,...} in
  	// field order. Null values print as the word null through StringBuilder.append.
  	String equal="=";
  	String comma=",";
  	StringBuilder sb=new StringBuilder();
  	sb.append(this.getTableNameInDataBase());
  	sb.append(equal);
  	sb.append("{");
  	sb.append("ZIA_MODEL_VERSION_ID");
  	sb.append(equal);
  	sb.append(this.getZiaModelVersionId());
  	sb.append(comma);
  	sb.append("ZIA_MODEL_ID");
  	sb.append(equal);
  	sb.append(this.getZiaModelId());
  	sb.append(comma);
  	sb.append("VERSION_NUMBER");
  	sb.append(equal);
  	sb.append(this.getVersionNumber());
  	sb.append(comma);
  	sb.append("ML_MODEL_ID");
  	sb.append(equal);
  	sb.append(this.getMlModelId());
  	sb.append(comma);
  	sb.append("STATUS");
  	sb.append(equal);
  	sb.append(this.getStatus());
  	sb.append(comma);
  	sb.append("CREATED_DATETIME");
  	sb.append(equal);
  	sb.append(this.getCreatedDatetime());
  	sb.append(comma);
  	sb.append("MODIFIED_DATETIME");
  	sb.append(equal);
  	sb.append(this.getModifiedDatetime());
  	sb.append(comma);
  	sb.append("IS_MIGRATED");
  	sb.append(equal);
  	sb.append(this.getIsMigrated());
  	sb.append("}");
  	return sb.toString();
  }

  /**
   * Each field is written in fixed order as a marker byte, 'p' for null or 's' for present,
   * followed by the value only when present. An instance with id 7 and every other field null
   * takes 1 + 8 + 7 = 16 bytes. parentDataSet, the hash cache and ziaModelIdBean are not written.
   */
  public void writeExternal(ObjectOutput objectoutput) throws IOException
  {
	  if(this.ziaModelVersionId==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeLong(this.ziaModelVersionId);
	  }
	  if(this.ziaModelId==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeLong(this.ziaModelId);
	  }
	  if(this.versionNumber==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeInt(this.versionNumber);
	  }
	  if(this.mlModelId==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
		  // exceeds 65535 bytes.
		  objectoutput.writeUTF(this.mlModelId);
	  }
	  if(this.status==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeInt(this.status);
	  }
	  if(this.createdDatetime==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeLong(this.createdDatetime);
	  }
	  if(this.modifiedDatetime==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeLong(this.modifiedDatetime);
	  }
	  if(this.isMigrated==null)
	  {
		  objectoutput.writeByte('p');
	  }
	  else
	  {
		  objectoutput.writeByte('s');
		  objectoutput.writeBoolean(this.isMigrated);
	  }
  }

  /**
   * Reads fields in the same order writeExternal writes them, so the two methods must change
   * together. Any marker other than 'p' is taken as present. A 'p' marker leaves the field
   * untouched, which after the no-arg constructor means null. parentDataSet is not restored, so
   * call setParentDataSet before updateRelations.
   */
  public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
  {
	 if(objectinput.readByte() != 'p')
	 {
		 this.ziaModelVersionId= objectinput.readLong();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.ziaModelId= objectinput.readLong();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.versionNumber= objectinput.readInt();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.mlModelId= objectinput.readUTF();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.status= objectinput.readInt();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.createdDatetime= objectinput.readLong();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.modifiedDatetime= objectinput.readLong();
	 }
	 if(objectinput.readByte() != 'p')
	 {
		 this.isMigrated= objectinput.readBoolean();
	 }
  }

  /**
   * Each factory fixes the table name, a column name and one operator code from the class comment.
   * Keep each code among those evaluate lists for that column, because evaluate answers false for
   * any other.
   */
  public static BeanPredicate ziaModelVersionIdEqual(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,0);
  }
  public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,4);
  }
  public static BeanPredicate ziaModelVersionIdGreaterThan(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,5);
  }
  /**
   * The In and NotIn factories take a List, matching the Collection cast that evaluate applies for
   * codes 8 and 9.
   */
  public static BeanPredicate ziaModelVersionIdIn(List<Long> zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,8);
  }
  public static BeanPredicate ziaModelVersionIdLessThanOrEqual(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,6);
  }
  public static BeanPredicate ziaModelVersionIdLessThan(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,7);
  }
  public static BeanPredicate ziaModelVersionIdNotEqual(Long zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,1);
  }
  public static BeanPredicate ziaModelVersionIdNotIn(List<Long> zia_Model_Version_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_VERSION_ID",zia_Model_Version_id,9);
  }
  public static BeanPredicate ziaModelIdEqual(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,0);
  }
  public static BeanPredicate ziaModelIdGreaterThanOrEqual(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,4);
  }
  public static BeanPredicate ziaModelIdGreaterThan(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,5);
  }
  public static BeanPredicate ziaModelIdIn(List<Long> zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,8);
  }
  public static BeanPredicate ziaModelIdLessThanOrEqual(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,6);
  }
  public static BeanPredicate ziaModelIdLessThan(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,7);
  }
  public static BeanPredicate ziaModelIdNotEqual(Long zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,1);
  }
  public static BeanPredicate ziaModelIdNotIn(List<Long> zia_Model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ZIA_MODEL_ID",zia_Model_id,9);
  }
  public static BeanPredicate versionNumberEqual(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,0);
  }
  public static BeanPredicate versionNumberGreaterThanOrEqual(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,4);
  }
  public static BeanPredicate versionNumberGreaterThan(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,5);
  }
  public static BeanPredicate versionNumberIn(List<Integer> version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,8);
  }
  public static BeanPredicate versionNumberLessThanOrEqual(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,6);
  }
  public static BeanPredicate versionNumberLessThan(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,7);
  }
  public static BeanPredicate versionNumberNotEqual(Integer version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,1);
  }
  public static BeanPredicate versionNumberNotIn(List<Integer> version_number)
  {
  	return new BeanPredicate("Zia_Model_Version","VERSION_NUMBER",version_number,9);
  }
  /**
   * The string codes 10 to 13 have factories only for ML_MODEL_ID, the one column whose evaluate
   * branch handles them.
   */
  public static BeanPredicate mlModelIdContains(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,12);
  }
  public static BeanPredicate mlModelIdEndsWith(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,11);
  }
  public static BeanPredicate mlModelIdNotContains(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,13);
  }
  public static BeanPredicate mlModelIdStartsWith(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,10);
  }
  public static BeanPredicate mlModelIdEqual(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,0);
  }
  public static BeanPredicate mlModelIdIn(List<String> ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,8);
  }
  public static BeanPredicate mlModelIdNotEqual(String ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,1);
  }
  public static BeanPredicate mlModelIdNotIn(List<String> ml_model_id)
  {
  	return new BeanPredicate("Zia_Model_Version","ML_MODEL_ID",ml_model_id,9);
  }
  public static BeanPredicate statusEqual(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,0);
  }
  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,4);
  }
  public static BeanPredicate statusGreaterThan(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,5);
  }
  public static BeanPredicate statusIn(List<Integer> status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,8);
  }
  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,6);
  }
  public static BeanPredicate statusLessThan(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,7);
  }
  public static BeanPredicate statusNotEqual(Integer status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,1);
  }
  public static BeanPredicate statusNotIn(List<Integer> status)
  {
  	return new BeanPredicate("Zia_Model_Version","STATUS",status,9);
  }
  public static BeanPredicate createdDatetimeEqual(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,0);
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,4);
  }
  public static BeanPredicate createdDatetimeGreaterThan(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,5);
  }
  public static BeanPredicate createdDatetimeIn(List<Long> created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,8);
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,6);
  }
  public static BeanPredicate createdDatetimeLessThan(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,7);
  }
  public static BeanPredicate createdDatetimeNotEqual(Long created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> created_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","CREATED_DATETIME",created_datetime,9);
  }
  public static BeanPredicate modifiedDatetimeEqual(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,0);
  }
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,4);
  }
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,5);
  }
  public static BeanPredicate modifiedDatetimeIn(List<Long> modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,8);
  }
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,6);
  }
  public static BeanPredicate modifiedDatetimeLessThan(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,7);
  }
  public static BeanPredicate modifiedDatetimeNotEqual(Long modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,1);
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modified_datetime)
  {
  	return new BeanPredicate("Zia_Model_Version","MODIFIED_DATETIME",modified_datetime,9);
  }
  /**
   * IS_MIGRATED has no ordering factories, matching the four codes its evaluate branch accepts.
   */
  public static BeanPredicate isMigratedEqual(Boolean is_migrated)
  {
  	return new BeanPredicate("Zia_Model_Version","IS_MIGRATED",is_migrated,0);
  }
  public static BeanPredicate isMigratedIn(List<Boolean> is_migrated)
  {
  	return new BeanPredicate("Zia_Model_Version","IS_MIGRATED",is_migrated,8);
  }
  public static BeanPredicate isMigratedNotEqual(Boolean is_migrated)
  {
  	return new BeanPredicate("Zia_Model_Version","IS_MIGRATED",is_migrated,1);
  }
  public static BeanPredicate isMigratedNotIn(List<Boolean> is_migrated)
  {
  	return new BeanPredicate("Zia_Model_Version","IS_MIGRATED",is_migrated,9);
  }

  /**
   * This method sets the Zia_Model reference object for this object.
   * @param ziaModelIdBean This parameter represents the Zia_Model object.
   */
  public void setZiaModelIdBean(Zia_Model ziaModelIdBean)
  {
    // The bean is stored as given. Nothing here checks that its id matches ziaModelId.
    this.ziaModelIdBean = ziaModelIdBean;
  }
  /**
   * This method returns the Zia_Model reference object of this object.
   * @return Zia_Model This method returns the Zia_Model object.
   */
  public Zia_Model getZiaModelIdBean()
  {
    return this.ziaModelIdBean;
  }
  /**
   * Zia_Model is the base table and Zia_Model_Version the referencing one, joined ZIA_MODEL_ID to
   * ZIA_MODEL_ID. jointype is passed through unchecked.
   */
  public static Join getZiaModelIdJoin(int jointype)
  {
  	String[] baseColumns = {"ZIA_MODEL_ID"};
  	String[] refColumns = {"ZIA_MODEL_ID"};
  	return new Join("Zia_Model","Zia_Model_Version",baseColumns,refColumns,jointype);
  }
  /**
   * Same column pair with the table roles swapped, so Zia_Model_Version becomes the base.
   */
  public static Join getReversedZiaModelIdJoin(int jointype)
  	{
  	String[] refColumns = {"ZIA_MODEL_ID"};
  	String[] baseColumns = {"ZIA_MODEL_ID"};
  	return new Join("Zia_Model_Version","Zia_Model",baseColumns,refColumns,jointype);
  }
  /**
   * A null or empty alias builds the table without an alias. Here baseTableAlias names Zia_Model
   * and refTableAlias names Zia_Model_Version.
   */
  public static Join getZiaModelIdJoin(int jointype,String baseTableAlias,String refTableAlias)
  {
  	String[] baseColumns = {"ZIA_MODEL_ID"};
  	String[] refColumns = {"ZIA_MODEL_ID"};
  	Table baseTable = null;
  	if(baseTableAlias == null || baseTableAlias.isEmpty() )
  	{
  		baseTable = new Table("Zia_Model");
  	}
  	else
  	{
  		baseTable = new Table("Zia_Model", baseTableAlias);
  	}
  	Table refTable = null;
  	if(refTableAlias == null || refTableAlias.isEmpty() )
  	{
  		refTable = new Table("Zia_Model_Version");
  	}
  	else
  	{
  		refTable = new Table("Zia_Model_Version", refTableAlias);
  	}
  	return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }
  /**
   * Aliases follow the base and reference roles, not the tables. In this reversed form,
   * baseTableAlias applies to Zia_Model_Version and refTableAlias applies to Zia_Model.
   */
  public static Join getReversedZiaModelIdJoin(int jointype,String baseTableAlias,String refTableAlias)
  	{
  	String[] refColumns = {"ZIA_MODEL_ID"};
  	String[] baseColumns = {"ZIA_MODEL_ID"};
  	Table refTable = null;
  	if(refTableAlias == null || refTableAlias.isEmpty() )
  	{
  		refTable = new Table("Zia_Model");
  	}
  	else
  	{
  		refTable = new Table("Zia_Model", refTableAlias);
  	}
  	Table baseTable = null;
  	if(baseTableAlias == null || baseTableAlias.isEmpty() )
  	{
  		baseTable = new Table("Zia_Model_Version");
  	}
  	else
  	{
  		baseTable = new Table("Zia_Model_Version", baseTableAlias);
  	}
  	return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
  }

	/**
	 * Key type that passes any number of key values straight to EntityKey and adds nothing else.
	 */
	public static class ZiaModelVersionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ZiaModelVersionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
