/*
 * Maps one row of the User_Permission_Migration table to a Java object and back, with
 * APPLICATION_ID, USER_ID, PROFILE_ID and TYPE held as nullable boxed fields and the last three
 * forming the key. Rows enter through the update overloads or readExternal. Key values then feed
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode. updateRelations
 * resolves the three foreign-key ids into beans held in the parent EntityDataSet and registers
 * each link there, so that data set must be set first. Static factories build BeanPredicates and
 * Joins whose integer operator codes are the same ones evaluate dispatches on.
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
 * The descriptive representation of the table User_Permission_Migration defined in database.
 */
public class User_Permission_Migration implements Entity, Externalizable
{
  /**
   * Fixed stream identifier for Java serialization; the actual wire format is the one written by
   * writeExternal.
   */
  static final long serialVersionUID = 1820679230L;
  
  /**
   * Cached hash with -1 as the "not yet computed" marker; every constructor resets it so a new
   * instance computes its own value.
   */
  private int hashCode = -1;
  /**
   * Owning data set that updateRelations searches; it is null after the no-argument constructor
   * until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  public User_Permission_Migration()
  {
    hashCode = -1;
  }
  
  public User_Permission_Migration(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy is attached to the given data set rather than this one's.
    return new User_Permission_Migration(parentDataSet, this);
  }
  
  /**
   * Copies the four column values only; the resolved beans are left null, so the copy needs its
   * own updateRelations call against its new data set.
   */
  public User_Permission_Migration(EntityDataSet parentDataSet, User_Permission_Migration source)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.applicationId = source.getApplicationId();
    
    this.userId = source.getUserId();
    
    this.profileId = source.getProfileId();
    
    this.type = source.getType();
    
  }
  
  public String getTableNameInDataBase()
  {
    return "User_Permission_Migration";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet dataSet)
  {
    this.parentDataSet = dataSet;
  }
  
  /**
   * Array order is userId, profileId, type, which the key constructor reads by position; a null in
   * any slot makes that constructor throw NullPointerException when it unboxes into its primitive
   * fields.
   */
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[3];
    pkValues[0] = userId;
    pkValues[1] = profileId;
    pkValues[2] = type;
    return new UserPermissionMigrationEntityKey(pkValues);
  }
  
  /**
   * Builds a row carrying only the three key columns, leaving APPLICATION_ID unset, for lookups or
   * deletes by key.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("User_Permission_Migration");
    row.set("USER_ID", userId);
    row.set("PROFILE_ID", profileId);
    row.set("TYPE", type);
    return row;
  }
  
  /**
   * Chains three equality criteria with and, using operator code 0, the code evaluate treats as
   * equal, so the result matches only a row with this exact USER_ID, PROFILE_ID and TYPE.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[3];
    Column USER_IDColumn = new Column("User_Permission_Migration", "USER_ID");
    pkCriteria = new Criteria(USER_IDColumn, userId, 0);
    Column PROFILE_IDColumn = new Column("User_Permission_Migration", "PROFILE_ID");
    pkCriteria = pkCriteria.and(new Criteria(PROFILE_IDColumn, profileId, 0));
    Column TYPEColumn = new Column("User_Permission_Migration", "TYPE");
    pkCriteria = pkCriteria.and(new Criteria(TYPEColumn, type, 0));
    return pkCriteria;
  }
  
  /**
   * Key column names in the same order as getPrimaryKey's array; APPLICATION_ID is deliberately
   * absent.
   */
  private static String[] pkColumns = {"USER_ID", "PROFILE_ID", "TYPE"};
  private Long applicationId;
  private Long userId;
  private Long profileId;
  private Integer type;
  /**
   * The three bean fields are filled only by updateRelations or the setters, and neither toString,
   * equals nor the externalized form includes them.
   */
  private WebApplication applicationIdBean;
  private MyUsers userIdBean;
  private Profiles profileIdBean;
  
  /**
   * Returns the static array itself, so any write into it changes what isPrimaryKey checks for
   * every caller.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only when every given name is a key column, e.g. ("USER_ID","TYPE") gives true and
   * ("USER_ID","APPLICATION_ID") gives false; an empty argument list gives true.
   */
  public static boolean isPrimaryKey(String... columns)
  {
    for(int i =0; i<columns.length; i++) {
      if(!ArrayUtils.contains(pkColumns, columns[i]))
        return false;
    }
    return true;
  }
  
  /**
   * An unknown column name and a column whose value is null both return null, so callers cannot
   * tell them apart here.
   */
  public Object get(String columnName)
  {
    if("APPLICATION_ID".equals(columnName))
    {
      return getApplicationId();
    }
    else if("USER_ID".equals(columnName))
    {
      return getUserId();
    }
    else if("PROFILE_ID".equals(columnName))
    {
      return getProfileId();
    }
    else if("TYPE".equals(columnName))
    {
      return getType();
    }
    else
     return null;
  }
  
  public void setApplicationId(Long applicationId)
  {
    this.applicationId = applicationId;
  }
  
  public Long getApplicationId()
  {
    return applicationId;
  }
  
  public void setUserId(Long userId)
  {
    this.userId = userId;
  }
  
  public Long getUserId()
  {
    return userId;
  }
  
  public void setProfileId(Long profileId)
  {
    this.profileId = profileId;
  }
  
  public Long getProfileId()
  {
    return profileId;
  }
  
  public void setType(Integer type)
  {
    this.type = type;
  }
  
  public Integer getType()
  {
    return type;
  }
  public void setApplicationIdBean(WebApplication applicationId)
  {
    this.applicationIdBean = applicationId;
  }
  
  public WebApplication getApplicationIdBean()
  {
    return applicationIdBean;
  }
  public void setUserIdBean(MyUsers userIdBean)
  {
    this.userIdBean = userIdBean;
  }
  
  public MyUsers getUserIdBean()
  {
    return userIdBean;
  }
  public void setProfileIdBean(Profiles profileId)
  {
    this.profileIdBean = profileId;
  }
  
  public Profiles getProfileIdBean()
  {
    return profileIdBean;
  }
  
  /**
   * allPredicate is satisfied only when all three equality predicates hold, giving a key match in
   * predicate form.
   */
  public static Predicate getPKPredicate(final Long userId,final Long profileId,final Integer type)
  {
    return PredicateUtils.allPredicate(new Predicate[] {userIdEqual(userId),profileIdEqual(profileId),typeEqual(type)});
  }
  
  /**
   * A null row is ignored silently, while a row from another table is rejected before any field
   * changes; all four columns are then overwritten, so a column absent from the row becomes null.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts require the row to hold Long and Integer objects; any other type throws
    // ClassCastException partway through, leaving earlier fields already set.
    setApplicationId((Long)row.get("APPLICATION_ID"));
    setUserId((Long)row.get("USER_ID"));
    setProfileId((Long)row.get("PROFILE_ID"));
    setType((Integer)row.get("TYPE"));
  }
  
  /**
   * Positions 0 to 3 stand for APPLICATION_ID, USER_ID, PROFILE_ID and TYPE, the same order used
   * by toString and writeExternal.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null) {
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      // With every column present all four are copied; otherwise only the present ones are, so
      // absent columns keep their current values instead of being cleared.
      if(row.allColumnValuesPresent()) {
        
        setApplicationId((Long)row.get(0));
        setUserId((Long)row.get(1));
        setProfileId((Long)row.get(2));
        setType((Integer)row.get(3));
      }
      else {
        
        if (row.isColumnValuePresent(0))
        {
          setApplicationId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setUserId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setProfileId((Long)row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
          setType((Integer)row.get(3));
        }
      }
    }
  }
  
  /**
   * Sets the references of this User_Permission_Migration
   * by fetching them from the parent EntityDataSet
   */
  public void updateRelations()
  {
    // Each of the three blocks follows the same steps: skip when the id is null; otherwise look up
    // the target by entity key if that column is the target's whole key, else by predicate; and
    // only when found, store the bean and record the link in the data set.
    WebApplication userPermissionMigrationFkEntity = null;
    if(applicationId != null) {
      // Choosing the key lookup only when the column is the target's key means a non-key column
      // falls back to a predicate search; a null parentDataSet throws here once an id is set.
      if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
        WebApplication.WebApplicationEntityKey entityKey = new WebApplication.WebApplicationEntityKey(applicationId);
        userPermissionMigrationFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",entityKey);
      }
      else {
        BeanPredicate userPermissionMigrationFkPredicate = WebApplication.applicationIdEqual(applicationId);
        userPermissionMigrationFkEntity = (WebApplication)parentDataSet.getEntity(userPermissionMigrationFkPredicate);
      }
    }
    if(userPermissionMigrationFkEntity != null) {
      setApplicationIdBean(userPermissionMigrationFkEntity);
      // Registers this object as referring to the found bean through APPLICATION_ID; when no bean
      // is found, the bean field keeps any earlier value rather than being cleared.
      parentDataSet.updateRelationIndex(userPermissionMigrationFkEntity, this,"APPLICATION_ID");
    }
    MyUsers userPermissionMigrationFk1Entity = null;
    if(userId != null) {
      if(MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey entityKey = new MyUsers.MyUsersEntityKey(userId);
        userPermissionMigrationFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",entityKey);
      }
      else {
        BeanPredicate userPermissionMigrationFk1Predicate = MyUsers.userIdEqual(userId);
        userPermissionMigrationFk1Entity = (MyUsers)parentDataSet.getEntity(userPermissionMigrationFk1Predicate);
      }
    }
    if(userPermissionMigrationFk1Entity != null) {
      setUserIdBean(userPermissionMigrationFk1Entity);
      // Same registration for the USER_ID link.
      parentDataSet.updateRelationIndex(userPermissionMigrationFk1Entity, this,"USER_ID");
    }
    Profiles userPermissionMigrationFk2Entity = null;
    if(profileId != null) {
      if(Profiles.isPrimaryKey("PROFILE_ID")) {
        Profiles.ProfilesEntityKey entityKey = new Profiles.ProfilesEntityKey(profileId);
        userPermissionMigrationFk2Entity = (Profiles)parentDataSet.getEntity("Profiles",entityKey);
      }
      else {
        BeanPredicate userPermissionMigrationFk2Predicate = Profiles.profileIdEqual(profileId);
        userPermissionMigrationFk2Entity = (Profiles)parentDataSet.getEntity(userPermissionMigrationFk2Predicate);
      }
    }
    if(userPermissionMigrationFk2Entity != null) {
      setProfileIdBean(userPermissionMigrationFk2Entity);
      // Same registration for the PROFILE_ID link.
      parentDataSet.updateRelationIndex(userPermissionMigrationFk2Entity, this,"PROFILE_ID");
    }
  }
  
  /**
   * Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2, 3 or any other code, and
   * any unknown column, fall through to false.
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if("APPLICATION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 : 
          return BeanPredicateUtil.equal(getApplicationId(), value);
        case 1 : 
          return BeanPredicateUtil.notEqual(getApplicationId(), value);
        case 4 : 
          // Ordering operators cast the value to Long, so passing another type throws
          // ClassCastException rather than returning false; in and not-in need a Collection.
          return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
        case 5 : 
          return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
        case 6 : 
          return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
        case 7 : 
          return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
        case 8 : 
          return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
        
      }
    }
    else if("USER_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 : 
          return BeanPredicateUtil.equal(getUserId(), value);
        case 1 : 
          return BeanPredicateUtil.notEqual(getUserId(), value);
        case 4 : 
          return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
        case 5 : 
          return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
        case 6 : 
          return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
        case 7 : 
          return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
        case 8 : 
          return BeanPredicateUtil.in(getUserId(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getUserId(), (Collection)value);
        
      }
    }
    else if("PROFILE_ID".equals(columnName))
    {
      switch(operator)
      {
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
          return BeanPredicateUtil.in(getProfileId(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getProfileId(), (Collection)value);
        
      }
    }
    else if("TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0 : 
          return BeanPredicateUtil.equal(getType(), value);
        case 1 : 
          return BeanPredicateUtil.notEqual(getType(), value);
        case 4 : 
          // TYPE is compared as Integer, so ordering operators on this column expect an Integer
          // value, not a Long.
          return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
        case 5 : 
          return BeanPredicateUtil.greaterThan(getType(), (Integer)value);
        case 6 : 
          return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
        case 7 : 
          return BeanPredicateUtil.lessThan(getType(), (Integer)value);
        case 8 : 
          return BeanPredicateUtil.in(getType(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getType(), (Collection)value);
        
      }
    }
    return false;
  }
  
  /**
   * Only the three key fields are compared, so two objects that differ only in APPLICATION_ID are
   * equal, which keeps equals consistent with hashCode.
   */
  public boolean equals(Object passedObject)
  {
    if(passedObject == null)
    {
      return false;
    }
    if(this == passedObject)
    {
      return true;
    }
    if(!(passedObject instanceof User_Permission_Migration))
    {
      return false;
    }
    User_Permission_Migration passedUser_Permission_Migration = (User_Permission_Migration)passedObject;
    // Skips the field when both sides are null; the XOR then rejects the case where exactly one
    // side is null, so equals is never called on a null value.
    if(!(passedUser_Permission_Migration.getUserId() == null && userId == null))
    {
      if(passedUser_Permission_Migration.getUserId() == null ^ userId == null)
      {
        return false;
      }
      if(!passedUser_Permission_Migration.getUserId().equals(userId))
      {
        return false;
      }
    }
    if(!(passedUser_Permission_Migration.getProfileId() == null && profileId == null))
    {
      if(passedUser_Permission_Migration.getProfileId() == null ^ profileId == null)
      {
        return false;
      }
      if(!passedUser_Permission_Migration.getProfileId().equals(profileId))
      {
        return false;
      }
    }
    if(!(passedUser_Permission_Migration.getType() == null && type == null))
    {
      if(passedUser_Permission_Migration.getType() == null ^ type == null)
      {
        return false;
      }
      if(!passedUser_Permission_Migration.getType().equals(type))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Sum of the key fields' hashes added to -1 and kept after the first call, e.g. userId 5,
   * profileId 7, type 1 gives -1+5+7+1 = 12. Setter calls after that first call do not change the
   * returned value, so key fields need to be final before the object goes into a hashed
   * collection.
   */
  public int hashCode()
  {
    // A sum that comes out to exactly -1, as when all three fields are null, is indistinguishable
    // from the marker, so that value is computed again on each call.
    if (hashCode == -1) {
      if(userId != null)
      {
        hashCode += userId.hashCode();
      }
      if(profileId != null)
      {
        hashCode += profileId.hashCode();
      }
      if(type != null)
      {
        hashCode += type.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Produces e.g. User_Permission_Migration={APPLICATION_ID=null,USER_ID=5,PROFILE_ID=7,TYPE=1};
   * null fields print as the word null.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    final String equal = "=";
    final String comma = ",";
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("APPLICATION_ID");
    sb.append(equal);
    sb.append(getApplicationId());
    sb.append(comma);
    sb.append("USER_ID");
    sb.append(equal);
    sb.append(getUserId());
    sb.append(comma);
    sb.append("PROFILE_ID");
    sb.append(equal);
    sb.append(getProfileId());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(getType());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the four fields in fixed order, each as a marker byte 'p' for null or 's' followed by
   * the value, e.g. null applicationId and userId 5 write 'p', then 's' and the 8-byte long 5.
   * readExternal must read in this same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(applicationId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(applicationId);
    }
    if(userId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(userId);
    }
    if(profileId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(profileId);
    }
    if(type == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // TYPE is written as a 4-byte int, unlike the 8-byte longs of the other three fields.
      out.writeInt(type);
    }
  }
  
  /**
   * Any marker other than 'p' is taken as a present value, and a field whose marker is 'p' is left
   * unchanged, which after the no-argument constructor means null.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    if(in.readByte() != 'p')
    {
      applicationId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      userId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      profileId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      type = in.readInt();
    }
  }
  
  /**
   * Each factory builds a predicate on one column with a fixed operator code: 0 equal, 1 not
   * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. evaluate
   * applies the same codes to an in-memory object.
   */
  public static BeanPredicate applicationIdEqual(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 0);
  }
  
  public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 4);
  }
  
  public static BeanPredicate applicationIdGreaterThan(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 5);
  }
  
  /**
   * The in and not-in variants take a List, which evaluate later reads as a Collection.
   */
  public static BeanPredicate applicationIdIn(List<Long> applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 8);
  }
  
  public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 6);
  }
  
  public static BeanPredicate applicationIdLessThan(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 7);
  }
  
  public static BeanPredicate applicationIdNotEqual(Long applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 1);
  }
  
  public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
  {
    return new BeanPredicate("User_Permission_Migration", "APPLICATION_ID", applicationId, 9);
  }
  
  /**
   * USER_ID predicates, built like the APPLICATION_ID ones with the same operator codes.
   */
  public static BeanPredicate userIdEqual(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 0);
  }
  
  public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 4);
  }
  
  public static BeanPredicate userIdGreaterThan(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 5);
  }
  
  public static BeanPredicate userIdIn(List<Long> userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 8);
  }
  
  public static BeanPredicate userIdLessThanOrEqual(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 6);
  }
  
  public static BeanPredicate userIdLessThan(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 7);
  }
  
  public static BeanPredicate userIdNotEqual(Long userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 1);
  }
  
  public static BeanPredicate userIdNotIn(List<Long> userId)
  {
    return new BeanPredicate("User_Permission_Migration", "USER_ID", userId, 9);
  }
  
  /**
   * PROFILE_ID predicates, built with the same operator codes.
   */
  public static BeanPredicate profileIdEqual(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 0);
  }
  
  public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 4);
  }
  
  public static BeanPredicate profileIdGreaterThan(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 5);
  }
  
  public static BeanPredicate profileIdIn(List<Long> profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 8);
  }
  
  public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 6);
  }
  
  public static BeanPredicate profileIdLessThan(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 7);
  }
  
  public static BeanPredicate profileIdNotEqual(Long profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 1);
  }
  
  public static BeanPredicate profileIdNotIn(List<Long> profileId)
  {
    return new BeanPredicate("User_Permission_Migration", "PROFILE_ID", profileId, 9);
  }
  
  /**
   * TYPE predicates take Integer values because that column is held as Integer.
   */
  public static BeanPredicate typeEqual(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 0);
  }
  
  public static BeanPredicate typeGreaterThanOrEqual(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 4);
  }
  
  public static BeanPredicate typeGreaterThan(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 5);
  }
  
  public static BeanPredicate typeIn(List<Integer> type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 8);
  }
  
  public static BeanPredicate typeLessThanOrEqual(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 6);
  }
  
  public static BeanPredicate typeLessThan(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 7);
  }
  
  public static BeanPredicate typeNotEqual(Integer type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 1);
  }
  
  public static BeanPredicate typeNotIn(List<Integer> type)
  {
    return new BeanPredicate("User_Permission_Migration", "TYPE", type, 9);
  }
  
  /**
   * Joins WebApplication as the base table to this table on APPLICATION_ID; the Reversed variant
   * swaps which table is base and which is referenced.
   */
  public static Join getApplicationIdJoin(int joinType)
  {
    String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
    return new Join("WebApplication", "User_Permission_Migration",baseColumns,refColumns, joinType);
  }
  public static Join getReversedApplicationIdJoin(int joinType)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
    return new Join("User_Permission_Migration", "WebApplication",baseColumns,refColumns, joinType);
  }
  /**
   * An alias applies only when it is non-null and non-empty; otherwise the table is used under its
   * plain name, e.g. baseTableAlias "" gives an unaliased WebApplication.
   */
  public static Join getApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("WebApplication",baseTableAlias):new Table("WebApplication");
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("User_Permission_Migration",refTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  /**
   * Here this table is the base and WebApplication the referenced table, each aliased under the
   * same non-null, non-empty rule.
   */
  public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("WebApplication",refTableAlias):new Table("WebApplication");
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("User_Permission_Migration",baseTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  
  /**
   * Same join shape as the APPLICATION_ID pair, on USER_ID with MyUsers as the base table.
   */
  public static Join getUserIdJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"USER_ID"};
    return new Join("MyUsers", "User_Permission_Migration",baseColumns,refColumns, joinType);
  }
  public static Join getReversedUserIdJoin(int joinType)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"USER_ID"};
    return new Join("User_Permission_Migration", "MyUsers",baseColumns,refColumns, joinType);
  }
  public static Join getUserIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"USER_ID"};
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("User_Permission_Migration",refTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  public static Join getReversedUserIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"USER_ID"};
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("MyUsers",refTableAlias):new Table("MyUsers");
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("User_Permission_Migration",baseTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  
  /**
   * Same join shape on PROFILE_ID with Profiles as the base table.
   */
  public static Join getProfileIdJoin(int joinType)
  {
    String[] baseColumns = {"PROFILE_ID"};
    String[] refColumns = {"PROFILE_ID"};
    return new Join("Profiles", "User_Permission_Migration",baseColumns,refColumns, joinType);
  }
  public static Join getReversedProfileIdJoin(int joinType)
  {
    String[] refColumns = {"PROFILE_ID"};
    String[] baseColumns = {"PROFILE_ID"};
    return new Join("User_Permission_Migration", "Profiles",baseColumns,refColumns, joinType);
  }
  public static Join getProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"PROFILE_ID"};
    String[] refColumns = {"PROFILE_ID"};
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("Profiles",baseTableAlias):new Table("Profiles");
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("User_Permission_Migration",refTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  /**
   * Reversed PROFILE_ID join: this table is base, Profiles is referenced, aliases used only when
   * non-empty.
   */
  public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"PROFILE_ID"};
    String[] baseColumns = {"PROFILE_ID"};
    Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("Profiles",refTableAlias):new Table("Profiles");
    Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("User_Permission_Migration",baseTableAlias):new Table("User_Permission_Migration");
    return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
  }
  
  /**
   * Immutable key over the three key columns, used to find an entity in a data set; the hash is
   * computed once at construction because the fields never change.
   */
  public static class UserPermissionMigrationEntityKey implements Entity.EntityKey
  {
    
    private final int hashcode;
    
    private final long userId;
    private final long profileId;
    private final int type;
    
   /**
    * Positional form used by getPrimaryKey: exactly three values in the order userId, profileId,
    * type, else RuntimeException. A null value throws NullPointerException on unboxing, and a
    * value of the wrong type throws ClassCastException.
    */
   protected UserPermissionMigrationEntityKey(Object... pkColArray)
    {
      if(pkColArray.length != 3) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.userId = (Long)pkColArray[0];
      this.profileId = (Long)pkColArray[1];
      this.type = (Integer)pkColArray[2];
      // Same formula as the entity's hashCode, e.g. (5, 7, 1) gives -1+5+7+1 = 12, though the two
      // classes never compare equal to each other.
      int hashValue = -1;
      hashValue += Long.hashCode(userId);
      hashValue += Long.hashCode(profileId);
      hashValue += Integer.hashCode(type);
      hashcode = hashValue;
      
    }
    
    /**
     * Typed constructor giving the same fields and hash as the positional one for equal values.
     */
    public UserPermissionMigrationEntityKey(long userId, long profileId, int type)
    {
      this.userId = userId;
      this.profileId = profileId;
      this.type = type;
      int hashValue = -1;
      hashValue += Long.hashCode(userId);
      hashValue += Long.hashCode(profileId);
      hashValue += Integer.hashCode(type);
      hashcode = hashValue;
      
    }
    
    /**
     * Compares the primitive fields with !=, so no null checks are needed; a subclass instance
     * passes the instanceof test.
     */
    public boolean equals(Object object)
    {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (object instanceof UserPermissionMigrationEntityKey == false) {
        return false;
      }
      UserPermissionMigrationEntityKey passedEntityKey = (UserPermissionMigrationEntityKey)object;
      if(this.userId != passedEntityKey.userId)
      {
        return false;
      }
      if(this.profileId != passedEntityKey.profileId)
      {
        return false;
      }
      if(this.type != passedEntityKey.type)
      {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return hashcode;
    }
    
    /**
     * Prints the key values in key order, e.g. [5,7,1].
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(userId);
      sb.append(comma);
      sb.append(profileId);
      sb.append(comma);
      sb.append(type);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
}
