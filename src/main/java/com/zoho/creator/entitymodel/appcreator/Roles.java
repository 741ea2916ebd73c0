/*
 * A mutable entity for one row of the Roles table, held by an EntityDataSet and identified by
 * ROLE_ID alone. Column values come in through update(Row), update(EntityRow) or the setters.
 * updateRelations then resolves the PARENT_ROLE_ID, APPLICATION_ID, CREATED_BY and MODIFIED_BY ids
 * to entities in the same data set and records each link there. Static factories build
 * BeanPredicate filters whose operator codes are the same codes evaluate dispatches on, and static
 * builders describe the four foreign-key joins for queries. equals and hashCode use only ROLE_ID,
 * while writeExternal and readExternal carry the fourteen column values in one fixed order,
 * without the data set or the related beans.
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so a data set can handle it through that interface, and Externalizable so
 * serialization goes through writeExternal and readExternal instead of default field
 * serialization; Externalizable in turn needs the public no-argument constructor below.
 */
public class Roles implements Entity,java.io.Externalizable{

  /**
   * Java serialization still checks this value for an Externalizable class even though the byte
   * layout is written by hand, so changing it makes streams written earlier unreadable by this
   * class.
   */
  static final long serialVersionUID=-441123927L;
  /**
   * The data set that owns this entity; updateRelations looks related entities up in it and
   * registers links with it. It is not serialized, so it is null after readExternal and after the
   * no-argument constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable creates the instance with this constructor before calling readExternal.
   * hashCode starts at the -1 sentinel so the first hashCode call computes it.
   */
  public Roles() {
    this.hashCode=-1;
  }

  /**
   * Sets the owning data set but no column values; every field stays null until update or the
   * setters fill it.
   */
  public Roles(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode=-1;
  }

  /**
   * Copies the fourteen column values through the getters but not the four relation beans, so the
   * copy must run updateRelations against its own data set to get them. Values are shared by
   * reference; for the description stream this means both entities read from the same stream
   * object and move the same position. hashCode is reset to the sentinel rather than copied, so
   * the copy computes its own.
   */
  public Roles(EntityDataSet parentDataSet, Roles originalObject){
    this.parentDataSet = parentDataSet;
    this.hashCode=-1;
    this.roleId = originalObject.getRoleId();
    this.applicationId = originalObject.getApplicationId();
    this.name = originalObject.getName();
    this.linkName = originalObject.getLinkName();
    this.level = originalObject.getLevel();
    this.parentRoleId = originalObject.getParentRoleId();
    this.ispeerroledsenabled = originalObject.getIspeerroledsenabled();
    this.description = originalObject.getDescription();
    this.creationDate = originalObject.getCreationDate();
    this.modifiedDate = originalObject.getModifiedDate();
    this.createdBy = originalObject.getCreatedBy();
    this.modifiedBy = originalObject.getModifiedBy();
    this.createdDatetime = originalObject.getCreatedDatetime();
    this.modifiedDatetime = originalObject.getModifiedDatetime();
  }

  /**
   * This method is used to create a shallow copy of this entity along with all its attributes. Since the copy is a shallow copy, the relations of the entity will not be copied.
   * @param parentDataSet The EntityDataSet to which this entity will belong to.
   */
  public Entity getCopy(EntityDataSet parentDataSet){
    // The copy keeps the same ROLE_ID, so under equals it compares equal to this entity even when
    // it belongs to another data set.
    return new Roles(parentDataSet, this);
  }

  /**
   * This method is used to get the basic table name of this entity.
   * @return This returns the table name of this entity.
   */
  public String getTableNameInDataBase(){
    // Any Row or EntityRow passed to update must report this same name or an
    // IllegalArgumentException is thrown, and toString uses it as its prefix.
    return "Roles";
  }

  /**
   * This method is used to get the EntityDataSet to which this entity belongs to.
   * @return The reference to the EntityDataSet which contains this entity.
   */
  public EntityDataSet getParentDataSet(){
     // Null for an entity built with the no-argument constructor or read through readExternal
     // until setParentDataSet is called.
     return this.parentDataSet;
  }

  /**
   * This method is used to set the EntityDataSet to which this entity now belongs to.
   * @param parentDataSet The reference to the EntityDataSet which contains this entity.
   */
  public void setParentDataSet(EntityDataSet parentDataSet){
     // Only replaces the reference; beans already resolved against the old data set stay in place
     // until updateRelations runs again.
     this.parentDataSet = parentDataSet;
  }

  /**
   * Wraps ROLE_ID, the only primary-key column, in an EntityKey; the key holds null when roleId is
   * not yet set. updateRelations builds keys the same way from a foreign-key value when it looks
   * up a referenced role.
   */
  public EntityKey getPrimaryKey()
  {
    Object primaryKeyValue = this.roleId;
    EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(primaryKeyValue);
    return primaryKey;
  }

  /**
   * This method is used to get the PK of this Entity as a Row object.
   * @return The Row object corresponding to the PK value of this Entity.
   */
  public Row getRowWithPK(){
    // Only ROLE_ID is set, so the row identifies this entity without carrying any of its other
    // columns.
    Row row = new Row("Roles");
    row.set("ROLE_ID",this.roleId);
    return row;
  }

  /**
   * This method is used to get the primary criteria of this entity.
   * @return the criteria for getting the primary key of this entity.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    // Matches the Roles.ROLE_ID column against roleId with comparison code 0. The id is read when
    // this method runs, so a criteria built before setRoleId keeps the old id.
    Criteria primaryCriteria=null;
    Column tableColumn = new Column("Roles","ROLE_ID");
    primaryCriteria = new Criteria(tableColumn,this.roleId,0);
    return primaryCriteria;
  }

  /**
   * Cached hash code, with -1 meaning not yet computed; hashCode explains when the value becomes
   * fixed.
   */
  private int hashCode;
  /**
   * Names of the primary-key columns. isPrimaryKey tests membership in this array and
   * getPKColumnDetails hands out the same array, so callers must not modify it.
   */
  private static String pkColumns[] = { "ROLE_ID" };
  /**
   * Primary key value; equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
   * depend on this field alone.
   */
  private Long roleId;
  /**
   * Foreign key that updateRelations resolves to a WebApplication entity through its
   * APPLICATION_ID.
   */
  private Long applicationId;
  private String name;
  private String linkName;
  private String level;
  /**
   * Id of another row in this same Roles table; updateRelations resolves it to parentRoleIdBean.
   */
  private Long parentRoleId;
  private Boolean ispeerroledsenabled;
  /**
   * Held as a stream rather than a byte array. Reading from it moves its position, and
   * writeExternal copies only the bytes not yet read, so reads by other code change what gets
   * serialized.
   */
  private ByteArrayInputStream description;
  /**
   * creationDate and modifiedDate are timestamps, while createdDatetime and modifiedDatetime below
   * are separate Long columns; each of the four is set, compared and serialized on its own.
   */
  private java.sql.Timestamp creationDate;
  private java.sql.Timestamp modifiedDate;
  /**
   * createdBy and modifiedBy are foreign keys that updateRelations resolves to MyUsers entities
   * through USER_ID.
   */
  private Long createdBy;
  private Long modifiedBy;
  private Long createdDatetime;
  private Long modifiedDatetime;

  /**
   * Related entities filled in only by updateRelations or the relation setters. getCopy does not
   * copy them, writeExternal does not write them, and a failed lookup does not clear them.
   */
  private Roles  parentRoleIdBean;
  private WebApplication  applicationIdBean;
  private MyUsers  createdByBean;
  private MyUsers  modifiedByBean;

  /**
   * This static method is used to return the primary key details of the Entity Roles.
   * @return List of primary key columns in Entity Roles bean.
   */
  public static String[] getPKColumnDetails(){
    // Returns the shared pkColumns array itself, not a copy.
    return pkColumns;
  }

  /**
   * This method is used to check whether the passed column names correspond to the primary key column of the related table.
   * @param columnNames Array of column names in the related underlying table.
   * @return This method returns boolean.
   */
  public static boolean isPrimaryKey(String ...columnNames){
    // True only when every passed name is in pkColumns, so order and repeats do not matter.
    // isPrimaryKey("ROLE_ID") and isPrimaryKey("ROLE_ID","ROLE_ID") are true,
    // isPrimaryKey("ROLE_ID","NAME") is false, and a call with no names is true because the loop
    // never runs.
    for (int i = 0;i < columnNames.length;i++ ){
      if(!ArrayUtils.contains(pkColumns, columnNames[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * This method is used to get the value of the given column of the entity.
   * @return the value of the column, or null for an unknown column name.
   */
  public Object get(String columnName){
    // Names are matched exactly and case-sensitively against the database column names, the same
    // names that evaluate accepts; a property-style name such as roleId falls through to null.
    if("ROLE_ID".equals(columnName)){
      return this.getRoleId();
    }
    else if("APPLICATION_ID".equals(columnName)){
      return this.getApplicationId();
    }
    else if("NAME".equals(columnName)){
      return this.getName();
    }
    else if("LINK_NAME".equals(columnName)){
      return this.getLinkName();
    }
    else if("LEVEL".equals(columnName)){
      return this.getLevel();
    }
    else if("PARENT_ROLE_ID".equals(columnName)){
      return this.getParentRoleId();
    }
    else if("ISPEERROLEDSENABLED".equals(columnName)){
      return this.getIspeerroledsenabled();
    }
    else if("DESCRIPTION".equals(columnName)){
      return this.getDescription();
    }
    else if("CREATION_DATE".equals(columnName)){
      return this.getCreationDate();
    }
    else if("MODIFIED_DATE".equals(columnName)){
      return this.getModifiedDate();
    }
    else if("CREATED_BY".equals(columnName)){
      return this.getCreatedBy();
    }
    else if("MODIFIED_BY".equals(columnName)){
      return this.getModifiedBy();
    }
    else if("CREATED_DATETIME".equals(columnName)){
      return this.getCreatedDatetime();
    }
    else if("MODIFIED_DATETIME".equals(columnName)){
      return this.getModifiedDatetime();
    }
    // A null here cannot be told apart from a known column whose value is null.
    return null;
  }

  /**
   * Plain setters and getters follow; they do no validation or conversion, and setRoleId does not
   * reset the cached hash code.
   */
  public void setRoleId(Long roleId){
    this.roleId=roleId;
  }

  public Long getRoleId(){
    return this.roleId;
  }

  public void setApplicationId(Long applicationId){
    this.applicationId=applicationId;
  }

  public Long getApplicationId(){
    return this.applicationId;
  }

  public void setName(String name){
    this.name=name;
  }

  public String getName(){
    return this.name;
  }

  public void setLinkName(String linkName){
    this.linkName=linkName;
  }

  public String getLinkName(){
    return this.linkName;
  }

  public void setLevel(String level){
    this.level=level;
  }

  public String getLevel(){
    return this.level;
  }

  public void setParentRoleId(Long parentRoleId){
    this.parentRoleId=parentRoleId;
  }

  public Long getParentRoleId(){
    return this.parentRoleId;
  }

  public void setIspeerroledsenabled(Boolean ispeerroledsenabled){
    this.ispeerroledsenabled=ispeerroledsenabled;
  }

  public Boolean getIspeerroledsenabled(){
    return this.ispeerroledsenabled;
  }

  public void setDescription(ByteArrayInputStream description){
    this.description=description;
  }

  public ByteArrayInputStream getDescription(){
    return this.description;
  }

  public void setCreationDate(java.sql.Timestamp creationDate){
    this.creationDate=creationDate;
  }

  public java.sql.Timestamp getCreationDate(){
    return this.creationDate;
  }

  public void setModifiedDate(java.sql.Timestamp modifiedDate){
    this.modifiedDate=modifiedDate;
  }

  public java.sql.Timestamp getModifiedDate(){
    return this.modifiedDate;
  }

  public void setCreatedBy(Long createdBy){
    this.createdBy=createdBy;
  }

  public Long getCreatedBy(){
    return this.createdBy;
  }

  public void setModifiedBy(Long modifiedBy){
    this.modifiedBy=modifiedBy;
  }

  public Long getModifiedBy(){
    return this.modifiedBy;
  }

  public void setCreatedDatetime(Long createdDatetime){
    this.createdDatetime=createdDatetime;
  }

  public Long getCreatedDatetime(){
    return this.createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime){
    this.modifiedDatetime=modifiedDatetime;
  }

  public Long getModifiedDatetime(){
    return this.modifiedDatetime;
  }

  /**
   * Relation setters only store the reference. They do not change the matching id field and do not
   * register the link in the data set; updateRelations does both lookup and registration.
   */
  public void setParentRoleIdBean(Roles parentRoleIdBean){
    this.parentRoleIdBean = parentRoleIdBean;
  }

  public Roles getParentRoleIdBean(){
    return this.parentRoleIdBean;
  }

  public void setApplicationIdBean(WebApplication applicationIdBean){
    this.applicationIdBean = applicationIdBean;
  }

  public WebApplication getApplicationIdBean(){
    return this.applicationIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean){
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean(){
    return this.createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean){
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean(){
    return this.modifiedByBean;
  }

  /**
   * This predicate is returned based on the primary key columns of the Entity Roles.
   * @return Returns the primary key Predicate for this Entity class.
   */
  public static Predicate getPKPredicate(Long roleId) {
    // Commons Collections allPredicate is true only when every element is true, so with this
    // single ROLE_ID predicate the result matches roleIdEqual(roleId) alone.
    return PredicateUtils.allPredicate(new Predicate[] { roleIdEqual(roleId) });
  }

  /**
   * This method is used to update the populated values of a DataObject as a Row into this Entity.
   * @param row a Row object containing the populated values.
   * @throws DataAccessException if any problem occurs in setting the DataObject values into this entity.
   * @throws IllegalArgumentException if the table name of this Entity does not match with that of the populated Row.
   */
  public void update(Row row) 
  throws DataAccessException , IllegalArgumentException
  {
    // A null row is ignored and leaves every field as it was, unlike a non-null row, which
    // overwrites all fourteen fields.
    if(row == null){
      return;
    }
    // The check uses the row's original table name, so a row from any other table, for example
    // MyUsers, is rejected before any field changes.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    Long fieldValue;
    String fieldStringValue;
    // Each value is cast to the field's Java type. A column holding another type throws
    // ClassCastException after the earlier fields have already been set, which leaves the entity
    // partly updated. A null value clears the field.
    fieldValue = (Long) row.get("ROLE_ID");
    this.setRoleId  (fieldValue);

    fieldValue = (Long) row.get("APPLICATION_ID");
    this.setApplicationId  (fieldValue);

    fieldStringValue = (String) row.get("NAME");
    this.setName (fieldStringValue);

    fieldStringValue = (String) row.get("LINK_NAME");
    this.setLinkName (fieldStringValue);

    fieldStringValue = (String) row.get("LEVEL");
    this.setLevel (fieldStringValue);

    fieldValue = (Long) row.get("PARENT_ROLE_ID");
    this.setParentRoleId  (fieldValue);

    // The Boolean column is unboxed nowhere here; null stays null in the field.
    Boolean fieldbooleanValue = (Boolean) row.get("ISPEERROLEDSENABLED");
    this.setIspeerroledsenabled  (fieldbooleanValue);

    // The blob value must already be a ByteArrayInputStream in the row, and the same stream object
    // is stored, not a copy.
    ByteArrayInputStream fieldBlobValue = (ByteArrayInputStream) row.get("DESCRIPTION");
    this.setDescription  (fieldBlobValue);

    java.sql.Timestamp fieldTimeStampValue;
    fieldTimeStampValue = (java.sql.Timestamp) row.get("CREATION_DATE");
    this.setCreationDate  (fieldTimeStampValue);

    fieldTimeStampValue = (java.sql.Timestamp) row.get("MODIFIED_DATE");
    this.setModifiedDate  (fieldTimeStampValue);

    fieldValue = (Long) row.get("CREATED_BY");
    this.setCreatedBy  (fieldValue);

    fieldValue = (Long) row.get("MODIFIED_BY");
    this.setModifiedBy  (fieldValue);

    fieldValue = (Long) row.get("CREATED_DATETIME");
    this.setCreatedDatetime  (fieldValue);

    fieldValue = (Long) row.get("MODIFIED_DATETIME");
    this.setModifiedDatetime  (fieldValue);
  }

  /**
   * This method is used to update the passed entity row object as a Roles into this entity.
   * @param row a entity row object.
   */
  public void update(EntityRow row) throws java.sql.SQLException{
    // Unlike update(Row), columns are read by position rather than by name, and a null row is
    // skipped by the enclosing test instead of an early return.
    if(row != null){
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0 to 13 follow the field order, with ROLE_ID at 0 through MODIFIED_DATETIME at
      // 13, the same order used by get, toString and writeExternal. When every column is present,
      // all fields are overwritten, nulls included.
      if(row.allColumnValuesPresent()){
        this.setRoleId  ((Long) row.get(0));

        this.setApplicationId  ((Long) row.get(1));

        this.setName  ((String) row.get(2));

        this.setLinkName  ((String) row.get(3));

        this.setLevel  ((String) row.get(4));

        this.setParentRoleId  ((Long) row.get(5));

        this.setIspeerroledsenabled  ((Boolean) row.get(6));

        this.setDescription  ((ByteArrayInputStream) row.get(7));

        this.setCreationDate  ((java.sql.Timestamp) row.get(8));

        this.setModifiedDate  ((java.sql.Timestamp) row.get(9));

        this.setCreatedBy  ((Long) row.get(10));

        this.setModifiedBy  ((Long) row.get(11));

        this.setCreatedDatetime  ((Long) row.get(12));

        this.setModifiedDatetime  ((Long) row.get(13));

      }
      else{
        // For a partial row, only positions the row reports as present are copied. A row carrying
        // just positions 2 and 3 changes name and linkName and keeps every other field, roleId
        // included.
        if(row.isColumnValuePresent(0)){
          this.setRoleId  ((Long) row.get(0));

        }
        if(row.isColumnValuePresent(1)){
          this.setApplicationId  ((Long) row.get(1));

        }
        if(row.isColumnValuePresent(2)){
          this.setName  ((String) row.get(2));

        }
        if(row.isColumnValuePresent(3)){
          this.setLinkName  ((String) row.get(3));

        }
        if(row.isColumnValuePresent(4)){
          this.setLevel  ((String) row.get(4));

        }
        if(row.isColumnValuePresent(5)){
          this.setParentRoleId  ((Long) row.get(5));

        }
        if(row.isColumnValuePresent(6)){
          this.setIspeerroledsenabled  ((Boolean) row.get(6));

        }
        if(row.isColumnValuePresent(7)){
          this.setDescription  ((ByteArrayInputStream) row.get(7));

        }
        if(row.isColumnValuePresent(8)){
          this.setCreationDate  ((java.sql.Timestamp) row.get(8));

        }
        if(row.isColumnValuePresent(9)){
          this.setModifiedDate  ((java.sql.Timestamp) row.get(9));

        }
        if(row.isColumnValuePresent(10)){
          this.setCreatedBy  ((Long) row.get(10));

        }
        if(row.isColumnValuePresent(11)){
          this.setModifiedBy  ((Long) row.get(11));

        }
        if(row.isColumnValuePresent(12)){
          this.setCreatedDatetime  ((Long) row.get(12));

        }
        if(row.isColumnValuePresent(13)){
          this.setModifiedDatetime  ((Long) row.get(13));

        }
      }
    }
  }

  /**
   * Resolves the four foreign keys to entities in parentDataSet and records each link with
   * updateRelationIndex under its column name. Call it after the id fields are set and after the
   * referenced entities are in the data set. parentDataSet must be set whenever any of the ids is
   * non-null, or the lookups throw NullPointerException.
   */
  public void updateRelations()
  {
    Roles  parentRoleIdEntity = null;
    // A null foreign key skips the lookup, and the bean then keeps whatever it held before.
    if(this.parentRoleId != null){
      // pkColumns holds only ROLE_ID, so this takes the direct lookup by entity name and
      // EntityKey.
      if(isPrimaryKey("ROLE_ID")){
        EntityKey  parentRoleIdKey = new com.zoho.creator.entitymodel.EntityKey(this.parentRoleId);
        parentRoleIdEntity = (Roles )parentDataSet.getEntity("Roles",parentRoleIdKey);
      }else{
        BeanPredicate  parentRoleIdPredicate = Roles.roleIdEqual(this.parentRoleId);
        parentRoleIdEntity =  (Roles )parentDataSet.getEntity(parentRoleIdPredicate);
      }
    }

    // Nothing is set or indexed when the referenced role is absent from the data set, for example
    // because it was never loaded. A parentRoleIdBean from an earlier call is then kept.
    if(parentRoleIdEntity != null){
      this.setParentRoleIdBean(parentRoleIdEntity);
      // Records in the data set that this entity refers to parentRoleIdEntity through the
      // PARENT_ROLE_ID column.
      parentDataSet.updateRelationIndex(parentRoleIdEntity,this,"PARENT_ROLE_ID");
    }

    WebApplication  applicationIdEntity = null;
    if(this.applicationId != null){
      // Whether APPLICATION_ID is the key of WebApplication decides between a lookup by EntityKey
      // and a lookup with a BeanPredicate on that column.
      if(WebApplication.isPrimaryKey("APPLICATION_ID")){
        EntityKey  applicationIdKey = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
        applicationIdEntity = (WebApplication )parentDataSet.getEntity("WebApplication",applicationIdKey);
      }else{
        BeanPredicate  applicationIdPredicate = WebApplication.applicationIdEqual(this.applicationId);
        applicationIdEntity =  (WebApplication )parentDataSet.getEntity(applicationIdPredicate);
      }
    }

    // As with the parent role, the bean and index change only when a WebApplication was found.
    if(applicationIdEntity != null){
      this.setApplicationIdBean(applicationIdEntity);
      parentDataSet.updateRelationIndex(applicationIdEntity,this,"APPLICATION_ID");
    }

    MyUsers  createdByEntity = null;
    if(this.createdBy != null){
      // Both user relations resolve against MyUsers.USER_ID the same way. Each is recorded under
      // its own column name, so the two links stay distinct even when createdBy and modifiedBy
      // hold the same user id.
      if(MyUsers.isPrimaryKey("USER_ID")){
        EntityKey  createdByKey = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
        createdByEntity = (MyUsers )parentDataSet.getEntity("MyUsers",createdByKey);
      }else{
        BeanPredicate  createdByPredicate = MyUsers.userIdEqual(this.createdBy);
        createdByEntity =  (MyUsers )parentDataSet.getEntity(createdByPredicate);
      }
    }

    if(createdByEntity != null){
      this.setCreatedByBean(createdByEntity);
      parentDataSet.updateRelationIndex(createdByEntity,this,"CREATED_BY");
    }

    MyUsers  modifiedByEntity = null;
    if(this.modifiedBy != null){
      if(MyUsers.isPrimaryKey("USER_ID")){
        EntityKey  modifiedByKey = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
        modifiedByEntity = (MyUsers )parentDataSet.getEntity("MyUsers",modifiedByKey);
      }else{
        BeanPredicate  modifiedByPredicate = MyUsers.userIdEqual(this.modifiedBy);
        modifiedByEntity =  (MyUsers )parentDataSet.getEntity(modifiedByPredicate);
      }
    }

    if(modifiedByEntity != null){
      this.setModifiedByBean(modifiedByEntity);
      parentDataSet.updateRelationIndex(modifiedByEntity,this,"MODIFIED_BY");
    }

  }

  /**
   * This method is used to evaluate a predicate based on a field of this Entity with the passed value.
   * @param fieldName The name of the field of this Entity.
   * @param value The value to which the field needs to be evaluated with.
   * @param operator The operator indicating the type of evaluation.
   * @return boolean indicating the result of the evaluation.
   */
  public boolean evaluate(String fieldName,Object value,int operator){
    // Dispatches first on the exact column name, then on the operator code. The codes are those
    // the static factories put into each BeanPredicate: 0 equal, 1 not equal, 4 greater or equal,
    // 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and, for string columns only, 10 starts
    // with, 11 ends with, 12 contains and 13 not contains.
    if("ROLE_ID".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getRoleId(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getRoleId(),value);

        // Ordering operators cast the value to the column type, so an Integer or String passed for
        // a Long column throws ClassCastException instead of returning false.
        case 5 :
        return BeanPredicateUtil.greaterThan(this.getRoleId(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getRoleId(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getRoleId(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getRoleId(),(Long) value);

        // In and not-in expect a Collection of candidate values, such as the List that roleIdIn
        // and roleIdNotIn carry.
        case 8 :
        return BeanPredicateUtil.in(this.getRoleId(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getRoleId(),(Collection) value);

      }

    }

    else if("APPLICATION_ID".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getApplicationId(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getApplicationId(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getApplicationId(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection) value);

      }

    }

    else if("NAME".equals(fieldName)){
      // String columns accept the same ordering codes as Long columns, comparing this value with
      // the given string inside BeanPredicateUtil.
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getName(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getName(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getName(),(String) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getName(),(String) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String) value);

        case 8 :
        return BeanPredicateUtil.in(this.getName(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getName(),(Collection) value);

        // Codes 10 to 13 exist only for the three String columns NAME, LINK_NAME and LEVEL.
        case 10 :
        return BeanPredicateUtil.startsWith(this.getName(),(String) value);
        case 11 :
        return BeanPredicateUtil.endsWith(this.getName(),(String) value);
        case 12 :
        return BeanPredicateUtil.contains(this.getName(),(String) value);
        case 13 :
        return BeanPredicateUtil.notContains(this.getName(),(String) value);

      }

    }

    else if("LINK_NAME".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getLinkName(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getLinkName(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getLinkName(),(String) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getLinkName(),(String) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String) value);

        case 8 :
        return BeanPredicateUtil.in(this.getLinkName(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getLinkName(),(Collection) value);

        case 10 :
        return BeanPredicateUtil.startsWith(this.getLinkName(),(String) value);
        case 11 :
        return BeanPredicateUtil.endsWith(this.getLinkName(),(String) value);
        case 12 :
        return BeanPredicateUtil.contains(this.getLinkName(),(String) value);
        case 13 :
        return BeanPredicateUtil.notContains(this.getLinkName(),(String) value);

      }

    }

    else if("LEVEL".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getLevel(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getLevel(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getLevel(),(String) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getLevel(),(String) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getLevel(),(String) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getLevel(),(String) value);

        case 8 :
        return BeanPredicateUtil.in(this.getLevel(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getLevel(),(Collection) value);

        case 10 :
        return BeanPredicateUtil.startsWith(this.getLevel(),(String) value);
        case 11 :
        return BeanPredicateUtil.endsWith(this.getLevel(),(String) value);
        case 12 :
        return BeanPredicateUtil.contains(this.getLevel(),(String) value);
        case 13 :
        return BeanPredicateUtil.notContains(this.getLevel(),(String) value);

      }

    }

    else if("PARENT_ROLE_ID".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getParentRoleId(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getParentRoleId(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getParentRoleId(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getParentRoleId(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getParentRoleId(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getParentRoleId(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getParentRoleId(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getParentRoleId(),(Collection) value);

      }

    }

    else if("ISPEERROLEDSENABLED".equals(fieldName)){
      // The Boolean column supports only equality and membership; operator 5 on
      // ISPEERROLEDSENABLED, for example, falls through to false rather than throwing.
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getIspeerroledsenabled(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getIspeerroledsenabled(),value);

        case 8 :
        return BeanPredicateUtil.in(this.getIspeerroledsenabled(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getIspeerroledsenabled(),(Collection) value);

      }

    }

    else if("DESCRIPTION".equals(fieldName)){
      // DESCRIPTION hands the stream object itself to BeanPredicateUtil and allows the same four
      // operators as the Boolean column.
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getDescription(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getDescription(),value);

        case 8 :
        return BeanPredicateUtil.in(this.getDescription(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getDescription(),(Collection) value);

      }

    }

    else if("CREATION_DATE".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getCreationDate(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getCreationDate(),value);

        // Timestamp ordering needs a java.sql.Timestamp value; a plain java.util.Date fails the
        // cast with ClassCastException.
        case 5 :
        return BeanPredicateUtil.greaterThan(this.getCreationDate(),(java.sql.Timestamp) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getCreationDate(),(java.sql.Timestamp) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(),(java.sql.Timestamp) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(),(java.sql.Timestamp) value);

        case 8 :
        return BeanPredicateUtil.in(this.getCreationDate(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getCreationDate(),(Collection) value);

      }

    }

    else if("MODIFIED_DATE".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getModifiedDate(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getModifiedDate(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getModifiedDate(),(java.sql.Timestamp) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getModifiedDate(),(java.sql.Timestamp) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(),(java.sql.Timestamp) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(),(java.sql.Timestamp) value);

        case 8 :
        return BeanPredicateUtil.in(this.getModifiedDate(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getModifiedDate(),(Collection) value);

      }

    }

    else if("CREATED_BY".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getCreatedBy(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getCreatedBy(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection) value);

      }

    }

    else if("MODIFIED_BY".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getModifiedBy(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getModifiedBy(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection) value);

      }

    }

    else if("CREATED_DATETIME".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection) value);

      }

    }

    else if("MODIFIED_DATETIME".equals(fieldName)){
      switch(operator){

        case 0 :
        return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);

        case 1 :
        return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);

        case 5 :
        return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long) value);
        case 7 :
        return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long) value);
        case 4 :
        return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long) value);
        case 6 :
        return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long) value);

        case 8 :
        return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection) value);
        case 9 :
        return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection) value);

      }

    }

    // Reached for an unknown field name and for any operator missing from that field's switch, for
    // example operator 10 on ROLE_ID.
    return false;

  }

  /**
   * Identity rests on ROLE_ID only. Two Roles with the same id are equal whatever their other
   * columns hold, and two Roles whose ids are both null are also equal.
   */
  public boolean equals(Object passedObject){
    if(passedObject == null){
      return false;
    }
    if(this == passedObject){
      return true;
    }
    if(!(passedObject instanceof Roles)){
      return false;
    }
    Roles passedRoles =  (Roles) passedObject;
    boolean arePKsEqual = true;
    boolean isThisKeyNull = false;
    boolean isPassedKeyNull = false;
    // The null checks come first, so equals is never called on a null id; one null and one
    // non-null id compare unequal.
    isPassedKeyNull = passedRoles.getRoleId() == null;
    isThisKeyNull = this.roleId == null;
    if(isPassedKeyNull || isThisKeyNull){
      if(isPassedKeyNull != isThisKeyNull){
        return false;
      }
    }else if(!(passedRoles.getRoleId().equals(this.roleId))){
      return false;
    }
    return arePKsEqual;
  }

  /**
   * Computed lazily from -1. With roleId 10, Long.hashCode gives 10 and the cached value becomes
   * 9, which is kept for later calls since it is no longer -1. With roleId null the result stays
   * -1, which agrees with equals treating two null ids as equal.
   */
  public int hashCode(){
    if(hashCode == -1){
      if(this.roleId != null){
        // Once a value other than -1 is cached it is not recomputed, so set the id before the
        // entity goes into a hash-based collection; a later setRoleId leaves the old hash in use.
        hashCode += this.roleId.hashCode();
      }       
    }
    return hashCode;
  }

  /**
   * Produces text such as Roles={ROLE_ID=5,APPLICATION_ID=null,...,MODIFIED_DATETIME=7}, with
   * fields in the same order as get and null values printed as null.
   */
  public String toString(){
    String equal="=";
    String comma = ",";
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.getTableNameInDataBase()).append(equal).append("{");
    stringBuilder.append("ROLE_ID").append(equal).append(this.getRoleId());
    stringBuilder.append(comma);
    stringBuilder.append("APPLICATION_ID").append(equal).append(this.getApplicationId());
    stringBuilder.append(comma);
    stringBuilder.append("NAME").append(equal).append(this.getName());
    stringBuilder.append(comma);
    stringBuilder.append("LINK_NAME").append(equal).append(this.getLinkName());
    stringBuilder.append(comma);
    stringBuilder.append("LEVEL").append(equal).append(this.getLevel());
    stringBuilder.append(comma);
    stringBuilder.append("PARENT_ROLE_ID").append(equal).append(this.getParentRoleId());
    stringBuilder.append(comma);
    stringBuilder.append("ISPEERROLEDSENABLED").append(equal).append(this.getIspeerroledsenabled());
    stringBuilder.append(comma);
    // Appends the stream object's own text, not its bytes, so the output does not show the
    // description content and does not move the stream.
    stringBuilder.append("DESCRIPTION").append(equal).append(this.getDescription());
    stringBuilder.append(comma);
    stringBuilder.append("CREATION_DATE").append(equal).append(this.getCreationDate());
    stringBuilder.append(comma);
    stringBuilder.append("MODIFIED_DATE").append(equal).append(this.getModifiedDate());
    stringBuilder.append(comma);
    stringBuilder.append("CREATED_BY").append(equal).append(this.getCreatedBy());
    stringBuilder.append(comma);
    stringBuilder.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
    stringBuilder.append(comma);
    stringBuilder.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
    stringBuilder.append(comma);
    stringBuilder.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
    stringBuilder.append("}");
    return stringBuilder.toString();

  }

  /**
   * Each of the fourteen fields is written as a one-byte marker, 'p' for null and 's' for a value,
   * followed by the value only when present. readExternal reads the fields back in exactly this
   * order, so any field added, removed or reordered must change in both methods together.
   */
  public void writeExternal(ObjectOutput objectOutput)throws IOException{
    if(this.roleId == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.roleId);
    }

    if(this.applicationId == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.applicationId);
    }

    if(this.name == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      // writeUTF limits a string to 65535 bytes of modified UTF-8 and throws
      // UTFDataFormatException beyond that, which applies to name, linkName and level.
      objectOutput.writeUTF(this.name);
    }

    if(this.linkName == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeUTF(this.linkName);
    }

    if(this.level == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeUTF(this.level);
    }

    if(this.parentRoleId == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.parentRoleId);
    }

    if(this.ispeerroledsenabled == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      // The Boolean is unboxed here, which is safe only because the null case took the 'p' branch
      // above.
      objectOutput.writeBoolean(this.ispeerroledsenabled);
    }

    if(this.description == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      ByteArrayInputStream byteArrayInputStream = this.description;
      // On a ByteArrayInputStream, available() is the number of unread bytes. With 10 bytes of
      // which 4 were already read, a 6-byte array is written, and readExternal rebuilds a stream
      // holding just those 6 bytes at position 0.
      byte temp[] = new byte[byteArrayInputStream.available()];
      // copy the remaining content, then put the stream back where it was
      byteArrayInputStream.mark(0);
      byteArrayInputStream.read(temp, 0, temp.length);
      // reset returns to the mark set just before the read, so this entity's stream position is
      // unchanged, though any mark set earlier by other code is replaced.
      byteArrayInputStream.reset();
      // The bytes go through writeObject as one byte array, which readExternal casts back to
      // byte[].
      objectOutput.writeObject(temp);
    }

    if(this.creationDate == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      // Timestamps are written as objects, so their nanosecond part is written along with them.
      objectOutput.writeObject(this.creationDate);
    }

    if(this.modifiedDate == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeObject(this.modifiedDate);
    }

    if(this.createdBy == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.createdBy);
    }

    if(this.modifiedBy == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.modifiedBy);
    }

    if(this.createdDatetime == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.createdDatetime);
    }

    if(this.modifiedDatetime == null){
      objectOutput.writeByte('p');
    }else{
      objectOutput.writeByte('s');
      objectOutput.writeLong(this.modifiedDatetime);
    }
  }

  /**
   * Reads the fields in writeExternal's order. Any marker other than 'p' is taken as a value, so a
   * stream out of step with writeExternal misreads every later field instead of failing at once. A
   * field whose marker is 'p' keeps its current value, which after the no-argument constructor is
   * null. parentDataSet and the relation beans are not restored, so setParentDataSet and
   * updateRelations are needed before relations can be used.
   */
  public void readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException{
    byte nullIndicator;
    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.roleId = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.applicationId = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.name = objectInput.readUTF();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.linkName = objectInput.readUTF();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.level = objectInput.readUTF();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.parentRoleId = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.ispeerroledsenabled = objectInput.readBoolean();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      // The byte array is wrapped, not copied, in a new stream positioned at its start.
      byte [] tempDescription = (byte[]) objectInput.readObject();
      this.description = new ByteArrayInputStream(tempDescription);
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.creationDate = (java.sql.Timestamp) objectInput.readObject();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.modifiedDate = (java.sql.Timestamp) objectInput.readObject();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.createdBy = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.modifiedBy = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.createdDatetime = objectInput.readLong();
    }

    nullIndicator =  objectInput.readByte();
    if(nullIndicator != 'p'){
      this.modifiedDatetime = objectInput.readLong();
    }

  }

  /**
   * Each factory below builds a BeanPredicate naming the Roles table, one column, the value and an
   * operator code. The code for each method suffix matches the case label evaluate uses for it,
   * here 0 for equal.
   */
  public static BeanPredicate roleIdEqual(Long roleId )
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,0);
  }

  public static BeanPredicate roleIdGreaterThanOrEqual(Long roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,4);
  }

  public static BeanPredicate roleIdGreaterThan(Long roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,5);
  }

  /**
   * In and NotIn take a List, which evaluate receives as the Collection for codes 8 and 9; the
   * list itself is stored, not copied.
   */
  public static BeanPredicate roleIdIn(List<Long> roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,8);
  }

  public static BeanPredicate roleIdLessThanOrEqual(Long roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,6);
  }

  public static BeanPredicate roleIdLessThan(Long roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,7);
  }

  public static BeanPredicate roleIdNotEqual(Long roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,1);
  }

  public static BeanPredicate roleIdNotIn(List<Long> roleId)
  {
    return new BeanPredicate("Roles","ROLE_ID",roleId,9);
  }

  public static BeanPredicate applicationIdEqual(Long applicationId )
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,0);
  }

  public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,4);
  }

  public static BeanPredicate applicationIdGreaterThan(Long applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,5);
  }

  public static BeanPredicate applicationIdIn(List<Long> applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,8);
  }

  public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,6);
  }

  public static BeanPredicate applicationIdLessThan(Long applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,7);
  }

  public static BeanPredicate applicationIdNotEqual(Long applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,1);
  }

  public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
  {
    return new BeanPredicate("Roles","APPLICATION_ID",applicationId,9);
  }

  /**
   * String columns add contains 12, ends with 11, not contains 13 and starts with 10, which
   * evaluate handles only for NAME, LINK_NAME and LEVEL.
   */
  public static BeanPredicate nameContains(String name )
  {
    return new BeanPredicate("Roles","NAME",name,12);
  }

  public static BeanPredicate nameEndsWith(String name)
  {
    return new BeanPredicate("Roles","NAME",name,11);
  }

  public static BeanPredicate nameNotContains(String name)
  {
    return new BeanPredicate("Roles","NAME",name,13);
  }

  public static BeanPredicate nameStartsWith(String name)
  {
    return new BeanPredicate("Roles","NAME",name,10);
  }

  public static BeanPredicate nameEqual(String name)
  {
    return new BeanPredicate("Roles","NAME",name,0);
  }

  public static BeanPredicate nameIn(List<String> name)
  {
    return new BeanPredicate("Roles","NAME",name,8);
  }

  public static BeanPredicate nameNotEqual(String name)
  {
    return new BeanPredicate("Roles","NAME",name,1);
  }

  public static BeanPredicate nameNotIn(List<String> name)
  {
    return new BeanPredicate("Roles","NAME",name,9);
  }

  public static BeanPredicate linkNameContains(String linkName )
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,12);
  }

  public static BeanPredicate linkNameEndsWith(String linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,11);
  }

  public static BeanPredicate linkNameNotContains(String linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,13);
  }

  public static BeanPredicate linkNameStartsWith(String linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,10);
  }

  public static BeanPredicate linkNameEqual(String linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,0);
  }

  public static BeanPredicate linkNameIn(List<String> linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,8);
  }

  public static BeanPredicate linkNameNotEqual(String linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,1);
  }

  public static BeanPredicate linkNameNotIn(List<String> linkName)
  {
    return new BeanPredicate("Roles","LINK_NAME",linkName,9);
  }

  public static BeanPredicate levelContains(String level )
  {
    return new BeanPredicate("Roles","LEVEL",level,12);
  }

  public static BeanPredicate levelEndsWith(String level)
  {
    return new BeanPredicate("Roles","LEVEL",level,11);
  }

  public static BeanPredicate levelNotContains(String level)
  {
    return new BeanPredicate("Roles","LEVEL",level,13);
  }

  public static BeanPredicate levelStartsWith(String level)
  {
    return new BeanPredicate("Roles","LEVEL",level,10);
  }

  public static BeanPredicate levelEqual(String level)
  {
    return new BeanPredicate("Roles","LEVEL",level,0);
  }

  public static BeanPredicate levelIn(List<String> level)
  {
    return new BeanPredicate("Roles","LEVEL",level,8);
  }

  public static BeanPredicate levelNotEqual(String level)
  {
    return new BeanPredicate("Roles","LEVEL",level,1);
  }

  public static BeanPredicate levelNotIn(List<String> level)
  {
    return new BeanPredicate("Roles","LEVEL",level,9);
  }

  /**
   * Filters on the parent id column; parentRoleIdEqual(5L), for example, matches roles whose
   * PARENT_ROLE_ID is 5.
   */
  public static BeanPredicate parentRoleIdEqual(Long parentRoleId )
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,0);
  }

  public static BeanPredicate parentRoleIdGreaterThanOrEqual(Long parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,4);
  }

  public static BeanPredicate parentRoleIdGreaterThan(Long parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,5);
  }

  public static BeanPredicate parentRoleIdIn(List<Long> parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,8);
  }

  public static BeanPredicate parentRoleIdLessThanOrEqual(Long parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,6);
  }

  public static BeanPredicate parentRoleIdLessThan(Long parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,7);
  }

  public static BeanPredicate parentRoleIdNotEqual(Long parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,1);
  }

  public static BeanPredicate parentRoleIdNotIn(List<Long> parentRoleId)
  {
    return new BeanPredicate("Roles","PARENT_ROLE_ID",parentRoleId,9);
  }

  /**
   * The Boolean column has no ordering factories, in line with evaluate accepting only codes 0, 1,
   * 8 and 9 for it.
   */
  public static BeanPredicate ispeerroledsenabledEqual(Boolean ispeerroledsenabled )
  {
    return new BeanPredicate("Roles","ISPEERROLEDSENABLED",ispeerroledsenabled,0);
  }

  public static BeanPredicate ispeerroledsenabledIn(List<Boolean> ispeerroledsenabled)
  {
    return new BeanPredicate("Roles","ISPEERROLEDSENABLED",ispeerroledsenabled,8);
  }

  public static BeanPredicate ispeerroledsenabledNotEqual(Boolean ispeerroledsenabled)
  {
    return new BeanPredicate("Roles","ISPEERROLEDSENABLED",ispeerroledsenabled,1);
  }

  public static BeanPredicate ispeerroledsenabledNotIn(List<Boolean> ispeerroledsenabled)
  {
    return new BeanPredicate("Roles","ISPEERROLEDSENABLED",ispeerroledsenabled,9);
  }

  /**
   * Description predicates carry a stream object as the value, and evaluate passes it with this
   * entity's own stream to BeanPredicateUtil.
   */
  public static BeanPredicate descriptionEqual(ByteArrayInputStream description )
  {
    return new BeanPredicate("Roles","DESCRIPTION",description,0);
  }

  public static BeanPredicate descriptionIn(List<ByteArrayInputStream> description)
  {
    return new BeanPredicate("Roles","DESCRIPTION",description,8);
  }

  public static BeanPredicate descriptionNotEqual(ByteArrayInputStream description)
  {
    return new BeanPredicate("Roles","DESCRIPTION",description,1);
  }

  public static BeanPredicate descriptionNotIn(List<ByteArrayInputStream> description)
  {
    return new BeanPredicate("Roles","DESCRIPTION",description,9);
  }

  /**
   * Timestamp factories take java.sql.Timestamp values, the type evaluate casts to for the
   * ordering codes.
   */
  public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate )
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,0);
  }

  public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,4);
  }

  public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,5);
  }

  public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,8);
  }

  public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,6);
  }

  public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,7);
  }

  public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,1);
  }

  public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate)
  {
    return new BeanPredicate("Roles","CREATION_DATE",creationDate,9);
  }

  public static BeanPredicate modifiedDateEqual(java.sql.Timestamp modifiedDate )
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,0);
  }

  public static BeanPredicate modifiedDateGreaterThanOrEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,4);
  }

  public static BeanPredicate modifiedDateGreaterThan(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,5);
  }

  public static BeanPredicate modifiedDateIn(List<java.sql.Timestamp> modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,8);
  }

  public static BeanPredicate modifiedDateLessThanOrEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,6);
  }

  public static BeanPredicate modifiedDateLessThan(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,7);
  }

  public static BeanPredicate modifiedDateNotEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,1);
  }

  public static BeanPredicate modifiedDateNotIn(List<java.sql.Timestamp> modifiedDate)
  {
    return new BeanPredicate("Roles","MODIFIED_DATE",modifiedDate,9);
  }

  /**
   * These compare the user id stored in CREATED_BY, not the resolved MyUsers entity.
   */
  public static BeanPredicate createdByEqual(Long createdBy )
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,4);
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,5);
  }

  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,6);
  }

  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,7);
  }

  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,1);
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Roles","CREATED_BY",createdBy,9);
  }

  public static BeanPredicate modifiedByEqual(Long modifiedBy )
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,5);
  }

  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,6);
  }

  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,7);
  }

  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Roles","MODIFIED_BY",modifiedBy,9);
  }

  /**
   * CREATED_DATETIME and MODIFIED_DATETIME are Long columns, so their ordering predicates compare
   * numbers, apart from the Timestamp columns CREATION_DATE and MODIFIED_DATE.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime )
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Roles","CREATED_DATETIME",createdDatetime,9);
  }

  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime )
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Roles","MODIFIED_DATETIME",modifiedDatetime,9);
  }

  /**
   * Self-join of Roles in which the base side supplies ROLE_ID and the referred side
   * PARENT_ROLE_ID, so each referred row is paired with the role it names as its parent. joinType
   * is passed to Join unchanged.
   */
  public static Join getParentRoleIdJoin(int joinType)
  {
	  String[] baseColumns = new String[] { "ROLE_ID" };
	  String[] refColumns = new String[] { "PARENT_ROLE_ID" };
	  return new Join("Roles", "Roles", baseColumns, refColumns, joinType);
  }

  /**
   * The reversed form swaps the column roles, so the base side now supplies PARENT_ROLE_ID and the
   * referred side ROLE_ID.
   */
  public static Join getReversedParentRoleIdJoin(int joinType)
  {
	  String[] refColumns = new String[] { "ROLE_ID" };
	  String[] baseColumns = new String[] { "PARENT_ROLE_ID" };
	  return new Join("Roles", "Roles", baseColumns, refColumns, joinType);
  }

  /**
   * Both sides are the Roles table, so this overload lets a query give each side its own alias to
   * tell them apart.
   */
  public static Join getParentRoleIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] baseColumns = new String[] { "ROLE_ID" };
	  String[] refColumns = new String[] { "PARENT_ROLE_ID" };
	  Table baseTable = null;
	  Table refTable = null;
	  // A null or empty alias falls back to the plain table name; passing an alias only for the
	  // base side leaves the referred side unaliased.
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("Roles",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("Roles");
	  }
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("Roles",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * The referred table is built before the base table here, but the resulting Join pairs
   * PARENT_ROLE_ID on the base with ROLE_ID on the referred side either way.
   */
  public static Join getReversedParentRoleIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] refColumns = new String[] { "ROLE_ID" };
	  String[] baseColumns = new String[] { "PARENT_ROLE_ID" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("Roles",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("Roles");
	  }
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("Roles",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * WebApplication is the base table and Roles the referred one, both joined on the APPLICATION_ID
   * column.
   */
  public static Join getApplicationIdJoin(int joinType)
  {
	  String[] baseColumns = new String[] { "APPLICATION_ID" };
	  String[] refColumns = new String[] { "APPLICATION_ID" };
	  return new Join("WebApplication", "Roles", baseColumns, refColumns, joinType);
  }

  /**
   * The reversed form puts Roles on the base side and WebApplication on the referred side.
   */
  public static Join getReversedApplicationIdJoin(int joinType)
  {
	  String[] refColumns = new String[] { "APPLICATION_ID" };
	  String[] baseColumns = new String[] { "APPLICATION_ID" };
	  return new Join("Roles", "WebApplication", baseColumns, refColumns, joinType);
  }

  /**
   * Alias handling matches the parent-role overload, with each null or empty alias giving an
   * unaliased Table.
   */
  public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] baseColumns = new String[] { "APPLICATION_ID" };
	  String[] refColumns = new String[] { "APPLICATION_ID" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("WebApplication",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("WebApplication");
	  }
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("Roles",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] refColumns = new String[] { "APPLICATION_ID" };
	  String[] baseColumns = new String[] { "APPLICATION_ID" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("WebApplication",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("WebApplication");
	  }
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("Roles",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers.USER_ID to Roles.CREATED_BY. The modified-by builders below do the same with
   * MODIFIED_BY, so bringing in both users at once needs the alias overloads to give each MyUsers
   * side its own name.
   */
  public static Join getCreatedByJoin(int joinType)
  {
	  String[] baseColumns = new String[] { "USER_ID" };
	  String[] refColumns = new String[] { "CREATED_BY" };
	  return new Join("MyUsers", "Roles", baseColumns, refColumns, joinType);
  }

  /**
   * Reversed form: Roles on the base side with CREATED_BY, MyUsers on the referred side with
   * USER_ID.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {
	  String[] refColumns = new String[] { "USER_ID" };
	  String[] baseColumns = new String[] { "CREATED_BY" };
	  return new Join("Roles", "MyUsers", baseColumns, refColumns, joinType);
  }

  /**
   * Same alias rule as the other overloads: a null or empty alias leaves that side under its plain
   * table name.
   */
  public static Join getCreatedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] baseColumns = new String[] { "USER_ID" };
	  String[] refColumns = new String[] { "CREATED_BY" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("MyUsers",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("MyUsers");
	  }
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("Roles",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] refColumns = new String[] { "USER_ID" };
	  String[] baseColumns = new String[] { "CREATED_BY" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("MyUsers",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("MyUsers");
	  }
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("Roles",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers.USER_ID to Roles.MODIFIED_BY, mirroring the created-by builders.
   */
  public static Join getModifiedByJoin(int joinType)
  {
	  String[] baseColumns = new String[] { "USER_ID" };
	  String[] refColumns = new String[] { "MODIFIED_BY" };
	  return new Join("MyUsers", "Roles", baseColumns, refColumns, joinType);
  }

  public static Join getReversedModifiedByJoin(int joinType)
  {
	  String[] refColumns = new String[] { "USER_ID" };
	  String[] baseColumns = new String[] { "MODIFIED_BY" };
	  return new Join("Roles", "MyUsers", baseColumns, refColumns, joinType);
  }

  public static Join getModifiedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] baseColumns = new String[] { "USER_ID" };
	  String[] refColumns = new String[] { "MODIFIED_BY" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("MyUsers",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("MyUsers");
	  }
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("Roles",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
  {
	  String[] refColumns = new String[] { "USER_ID" };
	  String[] baseColumns = new String[] { "MODIFIED_BY" };
	  Table baseTable = null;
	  Table refTable = null;
	  if(referredTableAlias != null && !referredTableAlias.isEmpty())
	  {
		  refTable = new Table("MyUsers",referredTableAlias);
	  }
	  else
	  {
		  refTable = new Table("MyUsers");
	  }
	  if(baseTableAlias != null && !baseTableAlias.isEmpty())
	  {
		  baseTable = new Table("Roles",baseTableAlias);
	  }
	  else
	  {
		  baseTable = new Table("Roles");
	  }
	  return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

	/**
	 * An EntityKey subtype that forwards its key values to the EntityKey constructor unchanged and
	 * adds no fields or behaviour of its own.
	 */
	public static class RolesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public RolesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
