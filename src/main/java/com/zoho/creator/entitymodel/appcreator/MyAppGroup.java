/*
 * Represents one row of the MyAppGroup table as an in-memory entity. Its six column values can be
 * filled from a persistence Row or an EntityRow, read back by column name, tested against
 * operator-coded conditions, and written to or read from a compact binary stream. Identity rests
 * on the MYAPPGROUP_ID value alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all derive from it. The owning EntityDataSet is shared state used by
 * updateRelations, which should run after the reference columns are loaded so that the
 * application, profile and ZC group references can be resolved and indexed in that data set.
 * Static factories build BeanPredicate conditions and Join definitions that name this table and
 * the tables it references.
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

@SuppressWarnings("serial")
public class MyAppGroup implements Entity, Externalizable {

    static final long serialVersionUID = -756972226L;
    /**
     * Cached hash, where -1 means not yet computed; see hashCode() for how it is filled and when
     * it stays -1.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up referenced entities in it and
     * records links there, so it must be set before that call whenever any reference id is
     * non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * No-argument constructor, which Externalizable deserialization uses to create the instance
     * before calling readExternal; parentDataSet stays null until setParentDataSet is called.
     */
    public MyAppGroup() {
      hashCode = -1;
     } 

    public MyAppGroup(EntityDataSet parentDataSet) {
     this.parentDataSet = parentDataSet;
        hashCode = -1;
}

/**
 * Copies the six column values from superData but not its resolved reference beans or cached hash,
 * so the bean getters return null on the copy until updateRelations runs against the new data set.
 */
public MyAppGroup(EntityDataSet parentDataSet, MyAppGroup superData) {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
      this.myappgroupId =  superData.getMyappgroupId();
      this.groupId =  superData.getGroupId();
      this.applicationId =  superData.getApplicationId();
      this.status =  superData.getStatus();
      this.profileId =  superData.getProfileId();
      this.zcGroupId =  superData.getZcGroupId();    
    }

    
    /**
     * Produces a copy bound to another data set through the copying constructor; the original and
     * the copy are equal under equals because they share the id.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new MyAppGroup(parentDataSet, this);
    }
  
    /**
     * Table name that both update methods compare against incoming rows and that toString prints
     * first.
     */
    public String getTableNameInDataBase() {
     return "MyAppGroup";
    }

    public  EntityDataSet getParentDataSet() {
     return parentDataSet;
    }
     
    public void setParentDataSet(EntityDataSet parentDataSet) {
     this.parentDataSet = parentDataSet;
    }

    /**
     * Wraps the id in an EntityKey, the key form that getEntity receives in updateRelations; an id
     * that is still null is passed to EntityKey as is.
     */
    public EntityKey getPrimaryKey() {
     Object pkValue = myappgroupId;
     return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

  /**
   * Builds a Row carrying only the primary-key column, enough to identify this record without the
   * other columns.
   */
  public Row getRowWithPK() {
    Row row = new Row("MyAppGroup");
          row.set("MYAPPGROUP_ID", myappgroupId); 
  return row;    
  }

  /**
   * Matches rows whose MYAPPGROUP_ID equals this id, using operator code 0, the same equality code
   * the BeanPredicate factories below use.
   */
  public Criteria getPrimaryKeyCriteria() {
     Criteria pkCriteria = null;
        Column MYAPPGROUP_IDColumn = new Column("MyAppGroup","MYAPPGROUP_ID");
        pkCriteria = new Criteria(MYAPPGROUP_IDColumn, myappgroupId, 0);
        return pkCriteria; 
  }

    /**
     * Column names forming the primary key. getPKColumnDetails returns this array itself, so
     * callers share it and must not change it, or isPrimaryKey answers change too.
     */
    private static String [] pkColumns = {"MYAPPGROUP_ID"};
    /**
     * Primary-key value, read by equals, hashCode and every key-building method.
     */
    private Long myappgroupId;
    private Long groupId;
    private Long applicationId;
    private String status;
    private Long profileId;
    private Long zcGroupId;
    /**
     * Referenced entities filled in by updateRelations; they are not copied, serialized, printed
     * or compared.
     */
    private WebApplication applicationIdBean;
    private Profiles profileIdBean;
    private ZC_Groups zcGroupIdBean;

    public static String [] getPKColumnDetails() {
     return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns: ("MYAPPGROUP_ID") gives true and
     * ("MYAPPGROUP_ID", "GROUP_ID") gives false. With no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String ... keys) {
      for(int i=0; i<keys.length; i++){
           if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
       }
     return true;
    }

    /**
     * Maps a column name to its getter by exact, case-sensitive match. An unknown name returns
     * null, which cannot be told apart from a known column whose value is null.
     */
    public  Object get(String columnName)  {
     if("MYAPPGROUP_ID".equals(columnName)) {
      return getMyappgroupId();
     }
     if("GROUP_ID".equals(columnName)) {
      return getGroupId();
     }
     if("APPLICATION_ID".equals(columnName)) {
      return getApplicationId();
     }
     if("STATUS".equals(columnName)) {
      return getStatus();
     }
     if("PROFILE_ID".equals(columnName)) {
      return getProfileId();
     }
     if("ZC_GROUP_ID".equals(columnName)) {
      return getZcGroupId();
     }
     return null;
    }

    /**
     * The hash is cached on the first hashCode() call and not recomputed, so set the id before the
     * entity goes into a hash-based collection.
     */
    public void setMyappgroupId(Long myappgroupId) {
     this.myappgroupId =  myappgroupId;    
    }

    public Long getMyappgroupId() {
     return this.myappgroupId;
    }

    public void setGroupId(Long groupId) {
     this.groupId =  groupId;    
    }

    public Long getGroupId() {
     return this.groupId;
    }

    public void setApplicationId(Long applicationId) {
     this.applicationId =  applicationId;    
    }

    public Long getApplicationId() {
     return this.applicationId;
    }

    public void setStatus(String status) {
     this.status =  status;    
    }

    public String getStatus() {
     return this.status;
    }

    public void setProfileId(Long profileId) {
     this.profileId =  profileId;    
    }

    public Long getProfileId() {
     return this.profileId;
    }

    public void setZcGroupId(Long zcGroupId) {
     this.zcGroupId =  zcGroupId;    
    }

    public Long getZcGroupId() {
     return this.zcGroupId;
    }

    public void setApplicationIdBean(WebApplication applicationIdBean) {
     this.applicationIdBean = applicationIdBean;
    }

    public WebApplication getApplicationIdBean() {
     return this.applicationIdBean;
    }

    public void setProfileIdBean(Profiles profileIdBean) {
     this.profileIdBean = profileIdBean;
    }

    public Profiles getProfileIdBean() {
     return this.profileIdBean;
    }

    public void setZcGroupIdBean(ZC_Groups zcGroupIdBean) {
     this.zcGroupIdBean = zcGroupIdBean;
    }

    public ZC_Groups getZcGroupIdBean() {
     return this.zcGroupIdBean;
    }

  /**
   * Wraps a one-element array in allPredicate, so the result matches exactly when the id-equality
   * predicate alone does.
   */
  public static Predicate getPKPredicate(Long myappgroupId) {
    return PredicateUtils.allPredicate( new Predicate[] {
                                                                myappgroupIdEqual(myappgroupId)
                                                                });
  }


  /**
   * Copies every column from a persistence Row, overwriting each field even when the row holds
   * null for it; a null row changes nothing. Each value is cast, so a column of another Java type
   * throws ClassCastException after the earlier fields have already been set.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
          if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setMyappgroupId( (Long)row.get("MYAPPGROUP_ID"));
        setGroupId( (Long)row.get("GROUP_ID"));
        setApplicationId( (Long)row.get("APPLICATION_ID"));
        setStatus( (String)row.get("STATUS"));
        setProfileId( (Long)row.get("PROFILE_ID"));
        setZcGroupId( (Long)row.get("ZC_GROUP_ID"));
  }

  /**
   * Fills fields from a positional EntityRow whose indexes 0 to 5 follow the order MYAPPGROUP_ID,
   * GROUP_ID, APPLICATION_ID, STATUS, PROFILE_ID, ZC_GROUP_ID; a null row is ignored. Reordering
   * columns means changing both branches below.
   */
  public void update(EntityRow row) throws SQLException {
         if(row != null) {
          if(!row.getTableName().equals(getTableNameInDataBase())) {
              throw new IllegalArgumentException("Table names do not match");
          }
        // A full row overwrites all six fields. Otherwise only columns marked present are set and
        // the rest keep their earlier values; for example, a row with only indexes 0 and 3 present
        // updates just the id and the status.
        if(row.allColumnValuesPresent()) { 
           setMyappgroupId((Long) row.get(0)); 
           setGroupId((Long) row.get(1)); 
           setApplicationId((Long) row.get(2)); 
           setStatus((String) row.get(3)); 
           setProfileId((Long) row.get(4)); 
           setZcGroupId((Long) row.get(5)); 
        } else { 
                if(row.isColumnValuePresent(0)) { 
                     setMyappgroupId((Long) row.get(0)); 
                } 
                if(row.isColumnValuePresent(1)) { 
                     setGroupId((Long) row.get(1)); 
                } 
                if(row.isColumnValuePresent(2)) { 
                     setApplicationId((Long) row.get(2)); 
                } 
                if(row.isColumnValuePresent(3)) { 
                     setStatus((String) row.get(3)); 
                } 
                if(row.isColumnValuePresent(4)) { 
                     setProfileId((Long) row.get(4)); 
                } 
                if(row.isColumnValuePresent(5)) { 
                     setZcGroupId((Long) row.get(5)); 
                } 
          } 
       }
    }
     
  /**
   * Resolves the three reference ids against parentDataSet, stores each entity found in its bean
   * field and registers the link through updateRelationIndex under the column name. A null id or
   * an entity that is not found leaves that bean as it was rather than clearing it. GROUP_ID has
   * no bean and is not resolved here.
   */
  public void updateRelations() {
   
      WebApplication myappgroupFk1Entity = null;
      if(applicationId != null) {
          // When APPLICATION_ID is the key of WebApplication, a direct key lookup by table name is
          // used; otherwise the entity is found through an equality predicate that WebApplication
          // builds.
          if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
              EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
              myappgroupFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);            
           } else {
             BeanPredicate myappgroupFk1Predicate= WebApplication.applicationIdEqual(applicationId);
             myappgroupFk1Entity = (WebApplication)parentDataSet.getEntity(myappgroupFk1Predicate);
           }
          
      }
      // Linking and indexing happen only when a match was found, so a reference missing from the
      // data set is never indexed.
      if(myappgroupFk1Entity != null) {
          setApplicationIdBean(myappgroupFk1Entity);
          parentDataSet.updateRelationIndex(myappgroupFk1Entity, this, "APPLICATION_ID"); 
      }
      Profiles myappgroupFk2Entity = null;
      if(profileId != null) {
          if(Profiles.isPrimaryKey("PROFILE_ID")) {
              EntityKey key = new com.zoho.creator.entitymodel.EntityKey(profileId);
              myappgroupFk2Entity = (Profiles)parentDataSet.getEntity("Profiles", key);            
           } else {
             BeanPredicate myappgroupFk2Predicate= Profiles.profileIdEqual(profileId);
             myappgroupFk2Entity = (Profiles)parentDataSet.getEntity(myappgroupFk2Predicate);
           }
          
      }
      if(myappgroupFk2Entity != null) {
          setProfileIdBean(myappgroupFk2Entity);
          parentDataSet.updateRelationIndex(myappgroupFk2Entity, this, "PROFILE_ID"); 
      }
      // Same key-or-predicate choice for the ZC group reference, matched on ZC_GROUP_ID.
      ZC_Groups myappgroupFk3Entity = null;
      if(zcGroupId != null) {
          if(ZC_Groups.isPrimaryKey("ZC_GROUP_ID")) {
              EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcGroupId);
              myappgroupFk3Entity = (ZC_Groups)parentDataSet.getEntity("ZC_Groups", key);            
           } else {
             BeanPredicate myappgroupFk3Predicate= ZC_Groups.zcGroupIdEqual(zcGroupId);
             myappgroupFk3Entity = (ZC_Groups)parentDataSet.getEntity(myappgroupFk3Predicate);
           }
          
      }
      if(myappgroupFk3Entity != null) {
          setZcGroupIdBean(myappgroupFk3Entity);
          parentDataSet.updateRelationIndex(myappgroupFk3Entity, this, "ZC_GROUP_ID"); 
      }
    
  }

   // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
   // 10 starts with, 11 ends with, 12 contains, 13 not contains.
   public boolean evaluate(String columnName, Object value, int operator) {

    // Each column block returns from inside its switch. An operator with no case, such as 2 or 3,
    // or a string operator on a numeric column, leaves the switch and falls through the remaining
    // name checks to the final false.
    if("MYAPPGROUP_ID".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getMyappgroupId(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getMyappgroupId(), value);
       case 4 : 
           // Range operators cast value to Long, so another type such as an Integer 5 throws
           // ClassCastException instead of returning false; the equality cases accept any Object.
           return BeanPredicateUtil.greaterThanOrEqual(getMyappgroupId(), (Long)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getMyappgroupId(), (Long)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getMyappgroupId(), (Long)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getMyappgroupId(), (Long)value);
       case 8 : 
           // In and not-in expect a Collection, which matches the List that the ...In and ...NotIn
           // factories take.
           return BeanPredicateUtil.in(getMyappgroupId(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getMyappgroupId(), (Collection) value);
     }
    }
    if("GROUP_ID".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getGroupId(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getGroupId(), value);
       case 4 : 
           return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getGroupId(), (Long)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getGroupId(), (Long)value);
       case 8 : 
           return BeanPredicateUtil.in(getGroupId(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getGroupId(), (Collection) value);
    }
    }
    if("APPLICATION_ID".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getApplicationId(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getApplicationId(), value);
       case 4 : 
           return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
       case 8 : 
           return BeanPredicateUtil.in(getApplicationId(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value);
    }
    }
    if("STATUS".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getStatus(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getStatus(), value);
       case 4 : 
           // STATUS compares as strings, and it is the only column that supports operators 10 to
           // 13.
           return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getStatus(), (String)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getStatus(), (String)value);
       case 8 : 
           return BeanPredicateUtil.in(getStatus(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
       case 10 : 
           return BeanPredicateUtil.startsWith(getStatus(), (String)value);
       case 11 : 
           return BeanPredicateUtil.endsWith(getStatus(), (String)value);
       case 12 : 
           return BeanPredicateUtil.contains(getStatus(), (String)value);
       case 13 : 
           return BeanPredicateUtil.notContains(getStatus(), (String)value);
    }
    }
    if("PROFILE_ID".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getProfileId(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getProfileId(), value);
       case 4 : 
           return BeanPredicateUtil.greaterThanOrEqual(getProfileId(), (Long)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getProfileId(), (Long)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getProfileId(), (Long)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getProfileId(), (Long)value);
       case 8 : 
           return BeanPredicateUtil.in(getProfileId(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getProfileId(), (Collection) value);
    }
    }
    if("ZC_GROUP_ID".equals(columnName)) {
     switch (operator) {
       case 0 : 
           return BeanPredicateUtil.equal(getZcGroupId(), value);
       case 1 : 
           return BeanPredicateUtil.notEqual(getZcGroupId(), value);
       case 4 : 
           return BeanPredicateUtil.greaterThanOrEqual(getZcGroupId(), (Long)value);
       case 5 : 
           return BeanPredicateUtil.greaterThan(getZcGroupId(), (Long)value);
       case 6 : 
           return BeanPredicateUtil.lessThanOrEqual(getZcGroupId(), (Long)value);
       case 7 : 
           return BeanPredicateUtil.lessThan(getZcGroupId(), (Long)value);
       case 8 : 
           return BeanPredicateUtil.in(getZcGroupId(), (Collection) value);
       case 9 : 
           return BeanPredicateUtil.notIn(getZcGroupId(), (Collection) value);
    }
    }
    // Reached for an unknown column name or an unhandled operator.
    return false;
   }

  /**
   * Equality uses only MYAPPGROUP_ID: two entities with the same id are equal whatever their other
   * columns, two entities whose ids are both null are also equal, and a null id against a non-null
   * id is unequal.
   */
  public boolean equals(Object object) {

    if (object == null) {
        return false;
    }
    if (this==object) {
       return true;
    }
    if (!(object instanceof MyAppGroup)) {
        return false;
    }
    MyAppGroup passedMyAppGroup=(MyAppGroup)object;
    boolean isPassedMyappgroupIdNull = (passedMyAppGroup.getMyappgroupId() == null);
    boolean isThisMyappgroupIdNull = (this.myappgroupId == null);
    // When both ids are non-null they are compared with Long.equals, so equal numbers match even
    // in distinct Long objects.
    if(!(isPassedMyappgroupIdNull||isThisMyappgroupIdNull)) {
             if(!passedMyAppGroup.getMyappgroupId().equals(this.myappgroupId)) {
                  return false;
             }
    }
    else if(isPassedMyappgroupIdNull != isThisMyappgroupIdNull) {
                return false;
        }
       return true;
    }

    /**
     * Computed once from the id: starting at -1 it adds Long.hashCode, so id 5 gives -1 + 5 = 4,
     * and later calls return the stored 4. While the id is null it returns -1. An id whose hash is
     * 0, such as 0L, also leaves -1 and is recomputed on each call with the same result. Entities
     * with equal ids therefore get equal hashes, as equals requires.
     */
    public int hashCode() {
      if((this.hashCode == -1) && (this.myappgroupId != null )) {
        this.hashCode += this.myappgroupId.hashCode();
      }
      return this.hashCode;
    }

    /**
     * Produces text such as
     * MyAppGroup={MYAPPGROUP_ID=5,GROUP_ID=null,APPLICATION_ID=7,STATUS=null,PROFILE_ID=null,ZC_GROUP_ID=null},
     * printing null for unset fields.
     */
    public String toString() {
     String equal = "=";
     String comma = ",";
     StringBuilder sb = new StringBuilder();
     sb.append(getTableNameInDataBase()).append(equal).append("{");
     sb.append("MYAPPGROUP_ID").append(equal).append(getMyappgroupId()).append(comma);
     sb.append("GROUP_ID").append(equal).append(getGroupId()).append(comma);
     sb.append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma);
     sb.append("STATUS").append(equal).append(getStatus()).append(comma);
     sb.append("PROFILE_ID").append(equal).append(getProfileId()).append(comma);
     sb.append("ZC_GROUP_ID").append(equal).append(getZcGroupId());
     sb.append("}");
     return sb.toString();
    }

  // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
  public void writeExternal(ObjectOutput out) throws IOException {
   // Fields go out in the fixed order id, group, application, status, profile, ZC group, and
   // readExternal must follow that order exactly; the data set and beans are not written. Each
   // long takes 8 bytes after its marker. A fully set entity therefore uses 6 markers + 5 × 8 = 46
   // bytes, plus the status string.
   if(myappgroupId == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      out.writeLong(myappgroupId.longValue());
    }

   if(groupId == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      out.writeLong(groupId.longValue());
    }

   if(applicationId == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      out.writeLong(applicationId.longValue());
    }

   if(status == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      // writeUTF prefixes a two-byte length and throws UTFDataFormatException when the encoded
      // status exceeds 65535 bytes.
      out.writeUTF(status);
    }

   if(profileId == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      out.writeLong(profileId.longValue());
    }

   if(zcGroupId == null) {
   out.writeByte('p');
  }
  else {
      out.writeByte('s');
      out.writeLong(zcGroupId.longValue());
    }

  }

  /**
   * Reads markers in the same order as writeExternal and treats any byte other than 'p' as a
   * present value. A 'p' leaves the field untouched, which is null on an instance made by the
   * no-argument constructor; longs that are read are autoboxed to Long.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
     if(in.readByte() != 'p') {
      myappgroupId =in.readLong();
     }

    if(in.readByte() != 'p') {
      groupId =in.readLong();
     }

    if(in.readByte() != 'p') {
      applicationId =in.readLong();
     }

    if(in.readByte() != 'p') {
      status =in.readUTF();
     }

    if(in.readByte() != 'p') {
      profileId =in.readLong();
     }

    if(in.readByte() != 'p') {
      zcGroupId =in.readLong();
     }

  }

/**
 * Equality condition on the id using operator code 0, as listed above evaluate; the factories that
 * follow differ only in column and operator code.
 */
public static BeanPredicate myappgroupIdEqual(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 0);
}


public static BeanPredicate myappgroupIdGreaterThanOrEqual(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 4);
}


public static BeanPredicate myappgroupIdGreaterThan(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 5);
}


/**
 * In and not-in factories take a List, which evaluate reads back as a Collection.
 */
public static BeanPredicate myappgroupIdIn(List<Long> myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 8);
}


public static BeanPredicate myappgroupIdLessThanOrEqual(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 6);
}


public static BeanPredicate myappgroupIdLessThan(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 7);
}


public static BeanPredicate myappgroupIdNotEqual(Long myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 1);
}


public static BeanPredicate myappgroupIdNotIn(List<Long> myappgroupId) {
  return new BeanPredicate("MyAppGroup","MYAPPGROUP_ID", myappgroupId, 9);
}


public static BeanPredicate groupIdEqual(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 0);
}


public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 4);
}


public static BeanPredicate groupIdGreaterThan(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 5);
}


public static BeanPredicate groupIdIn(List<Long> groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 8);
}


public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 6);
}


public static BeanPredicate groupIdLessThan(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 7);
}


public static BeanPredicate groupIdNotEqual(Long groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 1);
}


public static BeanPredicate groupIdNotIn(List<Long> groupId) {
  return new BeanPredicate("MyAppGroup","GROUP_ID", groupId, 9);
}


public static BeanPredicate applicationIdEqual(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 0);
}


public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 4);
}


public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 5);
}


public static BeanPredicate applicationIdIn(List<Long> applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 8);
}


public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 6);
}


public static BeanPredicate applicationIdLessThan(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 7);
}


public static BeanPredicate applicationIdNotEqual(Long applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 1);
}


public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
  return new BeanPredicate("MyAppGroup","APPLICATION_ID", applicationId, 9);
}


/**
 * STATUS alone has the string-matching factories, codes 10 to 13, mirroring the STATUS block in
 * evaluate.
 */
public static BeanPredicate statusContains(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 12);
}


public static BeanPredicate statusEndsWith(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 11);
}


public static BeanPredicate statusNotContains(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 13);
}


public static BeanPredicate statusStartsWith(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 10);
}


public static BeanPredicate statusEqual(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 0);
}


public static BeanPredicate statusIn(List<String> status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 8);
}


public static BeanPredicate statusNotEqual(String status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 1);
}


public static BeanPredicate statusNotIn(List<String> status) {
  return new BeanPredicate("MyAppGroup","STATUS", status, 9);
}


public static BeanPredicate profileIdEqual(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 0);
}


public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 4);
}


public static BeanPredicate profileIdGreaterThan(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 5);
}


public static BeanPredicate profileIdIn(List<Long> profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 8);
}


public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 6);
}


public static BeanPredicate profileIdLessThan(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 7);
}


public static BeanPredicate profileIdNotEqual(Long profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 1);
}


public static BeanPredicate profileIdNotIn(List<Long> profileId) {
  return new BeanPredicate("MyAppGroup","PROFILE_ID", profileId, 9);
}


public static BeanPredicate zcGroupIdEqual(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 0);
}


public static BeanPredicate zcGroupIdGreaterThanOrEqual(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 4);
}


public static BeanPredicate zcGroupIdGreaterThan(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 5);
}


public static BeanPredicate zcGroupIdIn(List<Long> zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 8);
}


public static BeanPredicate zcGroupIdLessThanOrEqual(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 6);
}


public static BeanPredicate zcGroupIdLessThan(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 7);
}


public static BeanPredicate zcGroupIdNotEqual(Long zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 1);
}


public static BeanPredicate zcGroupIdNotIn(List<Long> zcGroupId) {
  return new BeanPredicate("MyAppGroup","ZC_GROUP_ID", zcGroupId, 9);
}

    /**
     * Join with WebApplication as the base table and MyAppGroup as the referencing table on
     * APPLICATION_ID; joinType is passed through unchanged.
     */
    public static Join getApplicationIdJoin(int joinType) {
          String[] baseColumns = {"APPLICATION_ID"};
          String[] refColumns = {"APPLICATION_ID"};
          return new Join( "WebApplication", "MyAppGroup", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the tables swapped, so MyAppGroup becomes the base table.
     */
    public static Join getReversedApplicationIdJoin(int joinType) {
          String[] refColumns = {"APPLICATION_ID"};
          String[] baseColumns = {"APPLICATION_ID"};
          return new Join( "MyAppGroup", "WebApplication", baseColumns, refColumns, joinType);
    }
    /**
     * Each alias applies only when it is non-null and non-empty; otherwise the plain table name is
     * used. For example, (joinType, "w", null) aliases WebApplication as w and leaves MyAppGroup
     * unaliased.
     */
    public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] baseColumns = {"APPLICATION_ID"};
          String[] refColumns = {"APPLICATION_ID"};
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyAppGroup",refTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the base and ref roles, so here baseTableAlias applies to MyAppGroup and
     * refTableAlias to WebApplication, the reverse of the non-reversed overload.
     */
    public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] refColumns = {"APPLICATION_ID"};
          String[] baseColumns = {"APPLICATION_ID"};
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyAppGroup",baseTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Profiles joins keep the same layout as the WebApplication joins, pairing PROFILE_ID on both
     * sides.
     */
    public static Join getProfileIdJoin(int joinType) {
          String[] baseColumns = {"PROFILE_ID"};
          String[] refColumns = {"PROFILE_ID"};
          return new Join( "Profiles", "MyAppGroup", baseColumns, refColumns, joinType);
    }

    public static Join getReversedProfileIdJoin(int joinType) {
          String[] refColumns = {"PROFILE_ID"};
          String[] baseColumns = {"PROFILE_ID"};
          return new Join( "MyAppGroup", "Profiles", baseColumns, refColumns, joinType);
    }
    public static Join getProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] baseColumns = {"PROFILE_ID"};
          String[] refColumns = {"PROFILE_ID"};
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Profiles",baseTableAlias) : new Table("Profiles");
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyAppGroup",refTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] refColumns = {"PROFILE_ID"};
          String[] baseColumns = {"PROFILE_ID"};
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Profiles",refTableAlias) : new Table("Profiles");
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyAppGroup",baseTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * GROUP_ID joins to a table named Groups and, unlike the other three references, has no alias
     * overloads and no bean resolved in updateRelations.
     */
    public static Join getGroupIdJoin(int joinType) {
          String[] baseColumns = {"GROUP_ID"};
          String[] refColumns = {"GROUP_ID"};
          return new Join( "Groups", "MyAppGroup", baseColumns, refColumns, joinType);
    }

    public static Join getReversedGroupIdJoin(int joinType) {
          String[] refColumns = {"GROUP_ID"};
          String[] baseColumns = {"GROUP_ID"};
          return new Join( "MyAppGroup", "Groups", baseColumns, refColumns, joinType);
    }

    /**
     * ZC_Groups as the base table joined to MyAppGroup on ZC_GROUP_ID, the column that
     * updateRelations resolves into zcGroupIdBean.
     */
    public static Join getZcGroupIdJoin(int joinType) {
          String[] baseColumns = {"ZC_GROUP_ID"};
          String[] refColumns = {"ZC_GROUP_ID"};
          return new Join( "ZC_Groups", "MyAppGroup", baseColumns, refColumns, joinType);
    }

    public static Join getReversedZcGroupIdJoin(int joinType) {
          String[] refColumns = {"ZC_GROUP_ID"};
          String[] baseColumns = {"ZC_GROUP_ID"};
          return new Join( "MyAppGroup", "ZC_Groups", baseColumns, refColumns, joinType);
    }
    public static Join getZcGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] baseColumns = {"ZC_GROUP_ID"};
          String[] refColumns = {"ZC_GROUP_ID"};
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Groups",baseTableAlias) : new Table("ZC_Groups");
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyAppGroup",refTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * As in the other reversed overloads, baseTableAlias names MyAppGroup and refTableAlias names
     * ZC_Groups.
     */
    public static Join getReversedZcGroupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
          String[] refColumns = {"ZC_GROUP_ID"};
          String[] baseColumns = {"ZC_GROUP_ID"};
          Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Groups",refTableAlias) : new Table("ZC_Groups");
          Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyAppGroup",baseTableAlias) : new Table("MyAppGroup");
          return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
