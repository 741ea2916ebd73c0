/*
 * Maps one row of the Signed_Apps table onto a mutable bean. The bean has seventeen boxed column
 * fields and is identified by the single key column SIGNEDAPP_ID. Values come in from a
 * persistence Row by column name, or from an EntityRow by fixed position 0 to 16 in declaration
 * order. They go out by name through get, as text through toString, or as a marker-prefixed stream
 * through writeExternal and readExternal, which must keep the same field order. Once the bean
 * belongs to an EntityDataSet, updateRelations resolves APPLICATION_ID to a WebApplication and
 * registers the link. The evaluate switch and the static BeanPredicate factories share one set of
 * integer operator codes, so a predicate built here is read back by evaluate with the same
 * meaning.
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
 * Implements Entity so an EntityDataSet can hold, copy and query it, and Externalizable so its
 * column values can be streamed. Java deserialization of an Externalizable first calls the public
 * no-arg constructor and then readExternal.
 */
public class Signed_Apps implements Entity, Externalizable { 
  /**
   * Fixed stream version id. Java serialization still compares it when reading an Externalizable
   * class, so changing it makes streams written earlier unreadable.
   */
  static final long serialVersionUID = -554588735L;
  /**
   * Cached result of hashCode, where -1 means not yet computed. Every constructor sets it back to
   * -1, so a copy never inherits the source's cached value.
   */
  private int hashCode = -1;
  /**
   * Owning data set, which updateRelations uses to look up the referenced WebApplication and
   * record the relation. It stays null after the no-arg constructor and writeExternal does not
   * stream it, so a deserialized bean needs setParentDataSet before updateRelations can run with a
   * non-null applicationId.
   */
  private EntityDataSet parentDataSet;
  @Override
  public Entity getCopy (EntityDataSet parentDataSet) {
    return new Signed_Apps(parentDataSet, this);
  }
  @Override
  public String getTableNameInDataBase () {
    return "Signed_Apps";
  }
  /**
   * Creates an empty bean already attached to a data set, ready to be filled by one of the update
   * methods. All column fields start null.
   */
  public Signed_Apps(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /**
   * Public no-arg form needed by Externalizable. readExternal fills the fields afterwards, and
   * parentDataSet stays null until setParentDataSet is called.
   */
  public Signed_Apps() {
    hashCode = -1;
  }
  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  /**
   * Copies the column values one by one through the source's getters. Boxed numbers and strings
   * are immutable, so sharing the references cannot leak later changes between the two beans.
   * applicationIdBean is not copied, and the hash cache starts over at -1.
   */
  public Signed_Apps(EntityDataSet parentDataSet, Signed_Apps source) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.signedappId = source.getSignedappId();
    this.signedappType = source.getSignedappType();
    this.signedappPlatform = source.getSignedappPlatform();
    this.signedappStatus = source.getSignedappStatus();
    this.applicationId = source.getApplicationId();
    this.signedappName = source.getSignedappName();
    this.iconType = source.getIconType();
    this.iconName = source.getIconName();
    this.iconTheme = source.getIconTheme();
    this.creationDate = source.getCreationDate();
    this.creatorVersionId = source.getCreatorVersionId();
    this.appVersionName = source.getAppVersionName();
    this.appVersionId = source.getAppVersionId();
    this.codesignStatus = source.getCodesignStatus();
    this.packageName = source.getPackageName();
    this.signedappFilepath = source.getSignedappFilepath();
    this.errorMsgType = source.getErrorMsgType();
  }
  /**
   * Value key for entity lookup in a data set. It holds the primitive id, so two keys built from
   * the same SIGNEDAPP_ID are equal and hash alike, whichever bean produced them.
   */
  public static class SignedAppsEntityKey implements EntityKey {
    private final int hashCode;
    private final long signedappId;
    /**
     * The hash is fixed at construction by Long.hashCode, which xors the high and low 32 bits. Id
     * 5 gives 5, and id 4294967296 (0x100000000) gives 1, because the high word 1 folds into an
     * otherwise zero low word.
     */
    public SignedAppsEntityKey (long signedappId) {
      this.signedappId = signedappId;
      this.hashCode = Long.hashCode(signedappId);
    }
    @Override
    public boolean equals (Object object) {
      if (this == object) {
        return true;
      }
      // Uses an exact class comparison rather than instanceof, so an instance of a subclass never
      // equals a plain key, even with the same id.
      if ((object == null || getClass() != object.getClass())) {
        return false;
      }
      SignedAppsEntityKey passedEntityKey = (SignedAppsEntityKey) object;
      // Compares the primitive longs directly, so equality needs no unboxing and has no null case.
      if (signedappId != passedEntityKey.signedappId) {
        return false;
      }
      return true;
    }
    /**
     * Returns the hash fixed in the constructor. This agrees with equals, because equal ids always
     * give equal Long hashes.
     */
    public int hashCode () {
      return hashCode;
    }
    public String toString () {
      // Prints the id in square brackets, for example [42].
      return "["+signedappId+"]";
    }
  }
  /**
   * Builds a new key on each call. The key constructor takes a primitive long, so signedappId is
   * unboxed, and a bean whose id is still null throws NullPointerException here.
   */
  public EntityKey getPrimaryKey () {
    return new SignedAppsEntityKey(signedappId);
  }
  /**
   * Returns a Row of this table that carries only the SIGNEDAPP_ID column. That is enough to
   * identify the record without sending its other values.
   */
  public Row getRowWithPK () {
    Row row = new Row("Signed_Apps");
    row.set("SIGNEDAPP_ID", signedappId);
    return row;
  }
  /**
   * Builds a query condition on Signed_Apps.SIGNEDAPP_ID with comparison code 0, the same code
   * evaluate treats as equality.
   */
  public Criteria getPrimaryKeyCriteria () {
    Criteria pkCriteria = null;
    Column SIGNEDAPP_IDColumn = new Column("Signed_Apps", "SIGNEDAPP_ID");
    pkCriteria = new Criteria(SIGNEDAPP_IDColumn,signedappId, 0);
    return pkCriteria;
  }
  /**
   * Column names that form the primary key. There is a single entry, so SIGNEDAPP_ID alone
   * identifies a row, and isPrimaryKey and getPKColumnDetails both read this array.
   */
  static 
  private String[] pkColumns = { 
    "SIGNEDAPP_ID",
  };
  /**
   * Returns the shared static array itself, the same instance isPrimaryKey consults.
   */
  public static String[] getPKColumnDetails()
 {
    return pkColumns;
  }
  /**
   * Returns true only when every given name appears in pkColumns. isPrimaryKey("SIGNEDAPP_ID") is
   * true, while isPrimaryKey("SIGNEDAPP_ID", "APPLICATION_ID") is false. Called with no arguments,
   * the loop never runs and the result is true. A null name matches no entry and gives false.
   */
  public static boolean isPrimaryKey (String...keys) {
    for (int i = 0 ; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }
  /**
   * Column values are boxed so that null can mean no value. Declaration order matches positions 0
   * to 16 in update(EntityRow), the order of get and toString, and the field order of the stream
   * layout.
   */
  private Long signedappId;
  private Integer signedappType;
  private Integer signedappPlatform;
  private Integer signedappStatus;
  private Long applicationId;
  private String signedappName;
  private Integer iconType;
  private String iconName;
  private String iconTheme;
  private Long creationDate;
  private Long creatorVersionId;
  private String appVersionName;
  private Integer appVersionId;
  private Integer codesignStatus;
  private String packageName;
  private String signedappFilepath;
  private Integer errorMsgType;
  /**
   * The WebApplication resolved for applicationId. Only updateRelations and setApplicationIdBean
   * set it, and equals, hashCode, toString, the copying constructor and the stream methods all
   * ignore it.
   */
  private WebApplication applicationIdBean;
  @Override
  public Object get (String columnName) {
    if("SIGNEDAPP_ID".equals(columnName)) {
      return getSignedappId();
    }
    else if("SIGNEDAPP_TYPE".equals(columnName)) {
      return getSignedappType();
    }
    else if("SIGNEDAPP_PLATFORM".equals(columnName)) {
      return getSignedappPlatform();
    }
    else if("SIGNEDAPP_STATUS".equals(columnName)) {
      return getSignedappStatus();
    }
    else if("APPLICATION_ID".equals(columnName)) {
      return getApplicationId();
    }
    else if("SIGNEDAPP_NAME".equals(columnName)) {
      return getSignedappName();
    }
    else if("ICON_TYPE".equals(columnName)) {
      return getIconType();
    }
    else if("ICON_NAME".equals(columnName)) {
      return getIconName();
    }
    else if("ICON_THEME".equals(columnName)) {
      return getIconTheme();
    }
    else if("CREATION_DATE".equals(columnName)) {
      return getCreationDate();
    }
    else if("CREATOR_VERSION_ID".equals(columnName)) {
      return getCreatorVersionId();
    }
    else if("APP_VERSION_NAME".equals(columnName)) {
      return getAppVersionName();
    }
    else if("APP_VERSION_ID".equals(columnName)) {
      return getAppVersionId();
    }
    else if("CODESIGN_STATUS".equals(columnName)) {
      return getCodesignStatus();
    }
    else if("PACKAGE_NAME".equals(columnName)) {
      return getPackageName();
    }
    else if("SIGNEDAPP_FILEPATH".equals(columnName)) {
      return getSignedappFilepath();
    }
    else if("ERROR_MSG_TYPE".equals(columnName)) {
      return getErrorMsgType();
    }
    // Reached by any name that none of the seventeen branches above matched, including null.
    return null;
  }
  /**
   * Both update methods write the id through this setter, and equals, hashCode, getPrimaryKey,
   * getRowWithPK and getPrimaryKeyCriteria read it.
   */
  public void setSignedappId (Long signedappId)  {
    this.signedappId = signedappId;
  }
  /**
   * Also called on the other bean inside equals and on the source inside the copying constructor.
   */
  public  Long getSignedappId ()  {
    return signedappId;
  }
  public void setSignedappType (Integer signedappType)  {
    this.signedappType = signedappType;
  }
  public  Integer getSignedappType ()  {
    return signedappType;
  }
  public void setSignedappPlatform (Integer signedappPlatform)  {
    this.signedappPlatform = signedappPlatform;
  }
  public  Integer getSignedappPlatform ()  {
    return signedappPlatform;
  }
  public void setSignedappStatus (Integer signedappStatus)  {
    this.signedappStatus = signedappStatus;
  }
  public  Integer getSignedappStatus ()  {
    return signedappStatus;
  }
  /**
   * Only replaces the id. applicationIdBean keeps pointing at whatever updateRelations found last,
   * and updateRelations reads the new value the next time it runs.
   */
  public void setApplicationId (Long applicationId)  {
    this.applicationId = applicationId;
  }
  public  Long getApplicationId ()  {
    return applicationId;
  }
  public void setSignedappName (String signedappName)  {
    this.signedappName = signedappName;
  }
  public  String getSignedappName ()  {
    return signedappName;
  }
  public void setIconType (Integer iconType)  {
    this.iconType = iconType;
  }
  public  Integer getIconType ()  {
    return iconType;
  }
  public void setIconName (String iconName)  {
    this.iconName = iconName;
  }
  public  String getIconName ()  {
    return iconName;
  }
  public void setIconTheme (String iconTheme)  {
    this.iconTheme = iconTheme;
  }
  public  String getIconTheme ()  {
    return iconTheme;
  }
  public void setCreationDate (Long creationDate)  {
    this.creationDate = creationDate;
  }
  public  Long getCreationDate ()  {
    return creationDate;
  }
  public void setCreatorVersionId (Long creatorVersionId)  {
    this.creatorVersionId = creatorVersionId;
  }
  public  Long getCreatorVersionId ()  {
    return creatorVersionId;
  }
  public void setAppVersionName (String appVersionName)  {
    this.appVersionName = appVersionName;
  }
  public  String getAppVersionName ()  {
    return appVersionName;
  }
  public void setAppVersionId (Integer appVersionId)  {
    this.appVersionId = appVersionId;
  }
  public  Integer getAppVersionId ()  {
    return appVersionId;
  }
  public void setCodesignStatus (Integer codesignStatus)  {
    this.codesignStatus = codesignStatus;
  }
  public  Integer getCodesignStatus ()  {
    return codesignStatus;
  }
  public void setPackageName (String packageName)  {
    this.packageName = packageName;
  }
  public  String getPackageName ()  {
    return packageName;
  }
  public void setSignedappFilepath (String signedappFilepath)  {
    this.signedappFilepath = signedappFilepath;
  }
  public  String getSignedappFilepath ()  {
    return signedappFilepath;
  }
  public void setErrorMsgType (Integer errorMsgType)  {
    this.errorMsgType = errorMsgType;
  }
  public  Integer getErrorMsgType ()  {
    return errorMsgType;
  }
  /**
   * Sets only the object link. It neither changes applicationId nor touches the data set's
   * relation index; updateRelations does both.
   */
  public void setApplicationIdBean (WebApplication applicationIdBean)  {
    this.applicationIdBean = applicationIdBean;
  }
  /**
   * Returns null until updateRelations finds a matching WebApplication or the setter is called.
   */
  public  WebApplication getApplicationIdBean ()  {
    return applicationIdBean;
  }
  /**
   * Wraps the single equality predicate on SIGNEDAPP_ID in an all-of predicate. With one member,
   * the combined predicate is true exactly when SIGNEDAPP_ID equals the given value.
   */
  public static Predicate getPKPredicate(Long signedappId) {
    return PredicateUtils.allPredicate(new Predicate[]{signedappIdEqual(signedappId)});
  }
  @Override
  public void update (Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null) {
      return;
    }
    // Exact, case-sensitive comparison of the row's original table name with the name returned by
    // getTableNameInDataBase.
    if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The four id and date columns must be Long, the type, status, icon type, version id, codesign
    // and error columns Integer, and the names, theme, package and path String, matching the casts
    // below.
    setSignedappId((Long)row.get("SIGNEDAPP_ID"));
    setSignedappType((Integer)row.get("SIGNEDAPP_TYPE"));
    setSignedappPlatform((Integer)row.get("SIGNEDAPP_PLATFORM"));
    setSignedappStatus((Integer)row.get("SIGNEDAPP_STATUS"));
    setApplicationId((Long)row.get("APPLICATION_ID"));
    setSignedappName((String)row.get("SIGNEDAPP_NAME"));
    setIconType((Integer)row.get("ICON_TYPE"));
    setIconName((String)row.get("ICON_NAME"));
    setIconTheme((String)row.get("ICON_THEME"));
    setCreationDate((Long)row.get("CREATION_DATE"));
    setCreatorVersionId((Long)row.get("CREATOR_VERSION_ID"));
    setAppVersionName((String)row.get("APP_VERSION_NAME"));
    setAppVersionId((Integer)row.get("APP_VERSION_ID"));
    setCodesignStatus((Integer)row.get("CODESIGN_STATUS"));
    setPackageName((String)row.get("PACKAGE_NAME"));
    setSignedappFilepath((String)row.get("SIGNEDAPP_FILEPATH"));
    setErrorMsgType((Integer)row.get("ERROR_MSG_TYPE"));
  }
  /**
   * Copies from an EntityRow by position: 0 is SIGNEDAPP_ID and 16 is ERROR_MSG_TYPE, in
   * declaration order, so reordering fields or columns shifts every value. A null row returns
   * without change. A table-name mismatch throws IllegalArgumentException before any field is
   * written.
   */
  public void update (EntityRow row) throws SQLException {
    if(row == null) {
      return;
    }
    if(! row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Fast path for a row that carries every column. All seventeen fields are overwritten without
    // checking each position.
    if(row.allColumnValuesPresent()) {
      setSignedappId((Long)row.get(0));
      setSignedappType((Integer)row.get(1));
      setSignedappPlatform((Integer)row.get(2));
      setSignedappStatus((Integer)row.get(3));
      setApplicationId((Long)row.get(4));
      setSignedappName((String)row.get(5));
      setIconType((Integer)row.get(6));
      setIconName((String)row.get(7));
      setIconTheme((String)row.get(8));
      setCreationDate((Long)row.get(9));
      setCreatorVersionId((Long)row.get(10));
      setAppVersionName((String)row.get(11));
      setAppVersionId((Integer)row.get(12));
      setCodesignStatus((Integer)row.get(13));
      setPackageName((String)row.get(14));
      setSignedappFilepath((String)row.get(15));
      setErrorMsgType((Integer)row.get(16));
    }
    else
    {
      // Partial row: only positions marked present are copied, and every other field keeps its
      // current value. For example, a row holding only position 3 changes signedappStatus and
      // nothing else.
      if(row.isColumnValuePresent(0)) {
        setSignedappId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setSignedappType((Integer)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setSignedappPlatform((Integer)row.get(2));
      }
      if(row.isColumnValuePresent(3)) {
        setSignedappStatus((Integer)row.get(3));
      }
      if(row.isColumnValuePresent(4)) {
        setApplicationId((Long)row.get(4));
      }
      if(row.isColumnValuePresent(5)) {
        setSignedappName((String)row.get(5));
      }
      if(row.isColumnValuePresent(6)) {
        setIconType((Integer)row.get(6));
      }
      if(row.isColumnValuePresent(7)) {
        setIconName((String)row.get(7));
      }
      if(row.isColumnValuePresent(8)) {
        setIconTheme((String)row.get(8));
      }
      if(row.isColumnValuePresent(9)) {
        setCreationDate((Long)row.get(9));
      }
      if(row.isColumnValuePresent(10)) {
        setCreatorVersionId((Long)row.get(10));
      }
      if(row.isColumnValuePresent(11)) {
        setAppVersionName((String)row.get(11));
      }
      if(row.isColumnValuePresent(12)) {
        setAppVersionId((Integer)row.get(12));
      }
      if(row.isColumnValuePresent(13)) {
        setCodesignStatus((Integer)row.get(13));
      }
      if(row.isColumnValuePresent(14)) {
        setPackageName((String)row.get(14));
      }
      if(row.isColumnValuePresent(15)) {
        setSignedappFilepath((String)row.get(15));
      }
      if(row.isColumnValuePresent(16)) {
        setErrorMsgType((Integer)row.get(16));
      }
    }
  }
  @Override
  public void updateRelations () {
    WebApplication signedAppsFk1Entity = null;
    if(applicationId != null) {
      // Looks up by entity key when WebApplication reports APPLICATION_ID as its primary key, and
      // falls back to a predicate search on that column otherwise.
      if(com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID")) {
        com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey key= new com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey(applicationId);
        // Reads parentDataSet, so a bean from the no-arg constructor that never received a data
        // set throws NullPointerException here; the predicate branch below does the same.
        signedAppsFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
      }
      else {
        // Uses WebApplication's own factory, not this class's applicationIdEqual, because this
        // class's version names Signed_Apps as the table and would search the wrong entity type.
        BeanPredicate signedAppsFk1Predicate = com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(applicationId);
        signedAppsFk1Entity = (WebApplication)parentDataSet.getEntity(signedAppsFk1Predicate);
      }
    }
    if(signedAppsFk1Entity != null) {
      setApplicationIdBean(signedAppsFk1Entity);
      // Records the pair with the data set, keyed by the foreign-key column name, in addition to
      // the direct field set on the line above.
      parentDataSet.updateRelationIndex(signedAppsFk1Entity, this, "APPLICATION_ID");
    }
  }
  @Override
  public boolean evaluate (String columnName, Object value, int operator) {
    // Codes 0 and 1 pass the value uncast, while codes 4 to 7 cast it to the column's boxed type.
    // So evaluate("SIGNEDAPP_ID", Integer.valueOf(5), 4) throws ClassCastException, while the same
    // call with 5L compares normally.
    if("SIGNEDAPP_ID".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappId(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappId(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappId(),(Long)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappId(),(Long)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappId(),(Long)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappId(),(Long)value);
        }
        case 8 : 
        {
          // Codes 8 and 9 cast the value to Collection, matching the List parameters of the In and
          // NotIn factories.
          return BeanPredicateUtil.in(getSignedappId(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappId(),(Collection)value);
        }
      }
    }
    else if("SIGNEDAPP_TYPE".equals(columnName)) {
      // Integer columns have no text codes, so codes 10 to 13 on this column leave the switch
      // without a match and the method returns false.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappType(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappType(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappType(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappType(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappType(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappType(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getSignedappType(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappType(),(Collection)value);
        }
      }
    }
    else if("SIGNEDAPP_PLATFORM".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappPlatform(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappPlatform(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappPlatform(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappPlatform(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappPlatform(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappPlatform(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getSignedappPlatform(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappPlatform(),(Collection)value);
        }
      }
    }
    else if("SIGNEDAPP_STATUS".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappStatus(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappStatus(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappStatus(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappStatus(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappStatus(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappStatus(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getSignedappStatus(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappStatus(),(Collection)value);
        }
      }
    }
    else if("APPLICATION_ID".equals(columnName)) {
      // Same Long handling as SIGNEDAPP_ID. This is also the foreign-key column that
      // updateRelations reads.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getApplicationId(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getApplicationId(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
        }
      }
    }
    else if("SIGNEDAPP_NAME".equals(columnName)) {
      // First text column. Besides the shared codes it handles 10 to 13, each casting the value to
      // String, and ordering codes 4 to 7 compare String values through BeanPredicateUtil.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappName(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappName(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappName(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappName(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappName(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappName(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getSignedappName(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappName(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getSignedappName(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getSignedappName(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getSignedappName(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getSignedappName(),(String)value);
        }
      }
    }
    else if("ICON_TYPE".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getIconType(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getIconType(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getIconType(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getIconType(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getIconType(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getIconType(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getIconType(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getIconType(),(Collection)value);
        }
      }
    }
    else if("ICON_NAME".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getIconName(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getIconName(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getIconName(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getIconName(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getIconName(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getIconName(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getIconName(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getIconName(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getIconName(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getIconName(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getIconName(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getIconName(),(String)value);
        }
      }
    }
    else if("ICON_THEME".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getIconTheme(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getIconTheme(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getIconTheme(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getIconTheme(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getIconTheme(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getIconTheme(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getIconTheme(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getIconTheme(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getIconTheme(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getIconTheme(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getIconTheme(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getIconTheme(),(String)value);
        }
      }
    }
    else if("CREATION_DATE".equals(columnName)) {
      // Long column, so range codes 4 to 7 need a Long bound, and an Integer bound throws
      // ClassCastException.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getCreationDate(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getCreationDate(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Long)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getCreationDate(),(Long)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Long)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getCreationDate(),(Long)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getCreationDate(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getCreationDate(),(Collection)value);
        }
      }
    }
    else if("CREATOR_VERSION_ID".equals(columnName)) {
      // CREATOR_VERSION_ID is a Long, while APP_VERSION_ID further down is an Integer, so range
      // bounds for the two need different boxed types.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getCreatorVersionId(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getCreatorVersionId(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getCreatorVersionId(),(Long)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getCreatorVersionId(),(Long)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getCreatorVersionId(),(Long)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getCreatorVersionId(),(Long)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getCreatorVersionId(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getCreatorVersionId(),(Collection)value);
        }
      }
    }
    else if("APP_VERSION_NAME".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getAppVersionName(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getAppVersionName(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAppVersionName(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getAppVersionName(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getAppVersionName(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getAppVersionName(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getAppVersionName(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getAppVersionName(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getAppVersionName(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getAppVersionName(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getAppVersionName(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getAppVersionName(),(String)value);
        }
      }
    }
    else if("APP_VERSION_ID".equals(columnName)) {
      // Integer column, so a range bound such as 3L throws ClassCastException here, while
      // Integer.valueOf(3) compares normally.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getAppVersionId(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getAppVersionId(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAppVersionId(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getAppVersionId(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getAppVersionId(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getAppVersionId(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getAppVersionId(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getAppVersionId(),(Collection)value);
        }
      }
    }
    else if("CODESIGN_STATUS".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getCodesignStatus(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getCodesignStatus(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getCodesignStatus(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getCodesignStatus(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getCodesignStatus(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getCodesignStatus(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getCodesignStatus(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getCodesignStatus(),(Collection)value);
        }
      }
    }
    else if("PACKAGE_NAME".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getPackageName(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getPackageName(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getPackageName(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getPackageName(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getPackageName(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getPackageName(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getPackageName(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getPackageName(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getPackageName(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getPackageName(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getPackageName(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getPackageName(),(String)value);
        }
      }
    }
    else if("SIGNEDAPP_FILEPATH".equals(columnName)) {
      // Text column, with the same fourteen-way switch as the other String columns, including
      // codes 10 to 13.
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getSignedappFilepath(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getSignedappFilepath(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getSignedappFilepath(),(String)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getSignedappFilepath(),(String)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getSignedappFilepath(),(String)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getSignedappFilepath(),(String)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getSignedappFilepath(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getSignedappFilepath(),(Collection)value);
        }
        case 10 : 
        {
          return BeanPredicateUtil.startsWith(getSignedappFilepath(),(String)value);
        }
        case 11 : 
        {
          return BeanPredicateUtil.endsWith(getSignedappFilepath(),(String)value);
        }
        case 12 : 
        {
          return BeanPredicateUtil.contains(getSignedappFilepath(),(String)value);
        }
        case 13 : 
        {
          return BeanPredicateUtil.notContains(getSignedappFilepath(),(String)value);
        }
      }
    }
    else if("ERROR_MSG_TYPE".equals(columnName)) {
      switch(operator) {
        case 0 : 
        {
          return BeanPredicateUtil.equal(getErrorMsgType(),value);
        }
        case 1 : 
        {
          return BeanPredicateUtil.notEqual(getErrorMsgType(),value);
        }
        case 4 : 
        {
          return BeanPredicateUtil.greaterThanOrEqual(getErrorMsgType(),(Integer)value);
        }
        case 5 : 
        {
          return BeanPredicateUtil.greaterThan(getErrorMsgType(),(Integer)value);
        }
        case 6 : 
        {
          return BeanPredicateUtil.lessThanOrEqual(getErrorMsgType(),(Integer)value);
        }
        case 7 : 
        {
          return BeanPredicateUtil.lessThan(getErrorMsgType(),(Integer)value);
        }
        case 8 : 
        {
          return BeanPredicateUtil.in(getErrorMsgType(),(Collection)value);
        }
        case 9 : 
        {
          return BeanPredicateUtil.notIn(getErrorMsgType(),(Collection)value);
        }
      }
    }
    // Shared result for unmatched names and unmatched codes. A known column given a code its
    // switch lacks also lands here.
    return false;
  }
  /**
   * Identity rests on signedappId alone: two beans with the same id are equal whatever their other
   * columns hold. Two beans that both lack an id are equal to each other, and a bean with an id
   * never equals one without. instanceof also lets subclasses compare equal.
   */
  public boolean equals (Object object) {
    if(object == null ) {
      return false;
    }
    if ( this == object ) {
      return true;
    }
    if(!(object instanceof Signed_Apps)) {
      return false;
    }
    Signed_Apps passedSigned_Apps = (Signed_Apps)object;
    // Reads the other bean's id through its getter and this bean's id through the field.
    boolean isPassedSignedappIdNull = (passedSigned_Apps.getSignedappId()== null);
    boolean isThisSignedappIdNull = (signedappId== null);
    // Both ids are present: compares them with Long.equals, so 7L equals 7L even when the two are
    // different Long objects.
    if (!(isPassedSignedappIdNull || isThisSignedappIdNull)) {
      if (!((passedSigned_Apps.getSignedappId().equals(signedappId)))) {
        return false;
      }
    }
    else if(isPassedSignedappIdNull != isThisSignedappIdNull) {
      // Exactly one of the two ids is null.
      return false;
    }
    return true;
  }
  /**
   * Computed on first use from signedappId and then cached: the Long hash is added to the initial
   * -1, so id 10 yields 9. A null id returns -1 without caching anything, and an id whose hash is
   * 0 also leaves -1, so the test simply repeats. Beans that are equal share an id or both lack
   * one, so their hashes match.
   */
  public int hashCode () {
    if( (hashCode == -1) && (signedappId != null)) {
      hashCode += signedappId.hashCode();
    }
    return hashCode;
  }
  /**
   * Prints the table name, then every column as NAME=value in declaration order, with nulls
   * printed as null. For example:
   * Signed_Apps={SIGNEDAPP_ID=7,SIGNEDAPP_TYPE=null,...,ERROR_MSG_TYPE=null}. applicationIdBean
   * and parentDataSet are left out.
   */
  public String toString () {
    String equal= "=";
    String comma= ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SIGNEDAPP_ID");
    sb.append(equal);
    sb.append(getSignedappId());
    sb.append(comma);
    sb.append("SIGNEDAPP_TYPE");
    sb.append(equal);
    sb.append(getSignedappType());
    sb.append(comma);
    sb.append("SIGNEDAPP_PLATFORM");
    sb.append(equal);
    sb.append(getSignedappPlatform());
    sb.append(comma);
    sb.append("SIGNEDAPP_STATUS");
    sb.append(equal);
    sb.append(getSignedappStatus());
    sb.append(comma);
    sb.append("APPLICATION_ID");
    sb.append(equal);
    sb.append(getApplicationId());
    sb.append(comma);
    sb.append("SIGNEDAPP_NAME");
    sb.append(equal);
    sb.append(getSignedappName());
    sb.append(comma);
    sb.append("ICON_TYPE");
    sb.append(equal);
    sb.append(getIconType());
    sb.append(comma);
    sb.append("ICON_NAME");
    sb.append(equal);
    sb.append(getIconName());
    sb.append(comma);
    sb.append("ICON_THEME");
    sb.append(equal);
    sb.append(getIconTheme());
    sb.append(comma);
    sb.append("CREATION_DATE");
    sb.append(equal);
    sb.append(getCreationDate());
    sb.append(comma);
    sb.append("CREATOR_VERSION_ID");
    sb.append(equal);
    sb.append(getCreatorVersionId());
    sb.append(comma);
    sb.append("APP_VERSION_NAME");
    sb.append(equal);
    sb.append(getAppVersionName());
    sb.append(comma);
    sb.append("APP_VERSION_ID");
    sb.append(equal);
    sb.append(getAppVersionId());
    sb.append(comma);
    sb.append("CODESIGN_STATUS");
    sb.append(equal);
    sb.append(getCodesignStatus());
    sb.append(comma);
    sb.append("PACKAGE_NAME");
    sb.append(equal);
    sb.append(getPackageName());
    sb.append(comma);
    sb.append("SIGNEDAPP_FILEPATH");
    sb.append(equal);
    sb.append(getSignedappFilepath());
    sb.append(comma);
    sb.append("ERROR_MSG_TYPE");
    sb.append(equal);
    sb.append(getErrorMsgType());
    // The last column is followed directly by the closing brace, with no trailing comma.
    sb.append("}");
    return sb.toString();
  }
  // Each field is preceded by a marker byte: 's' when a value follows, 'p' when it is null.
  public void writeExternal(ObjectOutput ot) throws IOException {
    // Writes the seventeen fields in declaration order: writeLong for Long fields, writeInt for
    // Integer fields and writeUTF for String fields. An id of 7 with every other field null takes
    // one marker byte and 8 value bytes, plus 16 one-byte markers, 25 bytes in all.
    if(signedappId != null) {
      ot.writeByte('s');
      ot.writeLong(signedappId);
    }
    else
    {
      ot.writeByte('p');
    }
    if(signedappType != null) {
      ot.writeByte('s');
      ot.writeInt(signedappType);
    }
    else
    {
      ot.writeByte('p');
    }
    if(signedappPlatform != null) {
      ot.writeByte('s');
      ot.writeInt(signedappPlatform);
    }
    else
    {
      ot.writeByte('p');
    }
    if(signedappStatus != null) {
      ot.writeByte('s');
      ot.writeInt(signedappStatus);
    }
    else
    {
      ot.writeByte('p');
    }
    // applicationId is streamed but the resolved applicationIdBean is not, so after readExternal
    // the link stays empty until updateRelations runs on an attached bean.
    if(applicationId != null) {
      ot.writeByte('s');
      ot.writeLong(applicationId);
    }
    else
    {
      ot.writeByte('p');
    }
    if(signedappName != null) {
      ot.writeByte('s');
      // writeUTF writes a two-byte length before the modified UTF-8 text, so it throws
      // UTFDataFormatException for strings whose encoding exceeds 65535 bytes. That aborts the
      // write with the earlier fields already written.
      ot.writeUTF(signedappName);
    }
    else
    {
      ot.writeByte('p');
    }
    if(iconType != null) {
      ot.writeByte('s');
      ot.writeInt(iconType);
    }
    else
    {
      ot.writeByte('p');
    }
    if(iconName != null) {
      ot.writeByte('s');
      ot.writeUTF(iconName);
    }
    else
    {
      ot.writeByte('p');
    }
    if(iconTheme != null) {
      ot.writeByte('s');
      ot.writeUTF(iconTheme);
    }
    else
    {
      ot.writeByte('p');
    }
    if(creationDate != null) {
      ot.writeByte('s');
      ot.writeLong(creationDate);
    }
    else
    {
      ot.writeByte('p');
    }
    if(creatorVersionId != null) {
      ot.writeByte('s');
      ot.writeLong(creatorVersionId);
    }
    else
    {
      ot.writeByte('p');
    }
    if(appVersionName != null) {
      ot.writeByte('s');
      ot.writeUTF(appVersionName);
    }
    else
    {
      ot.writeByte('p');
    }
    if(appVersionId != null) {
      ot.writeByte('s');
      ot.writeInt(appVersionId);
    }
    else
    {
      ot.writeByte('p');
    }
    if(codesignStatus != null) {
      ot.writeByte('s');
      ot.writeInt(codesignStatus);
    }
    else
    {
      ot.writeByte('p');
    }
    if(packageName != null) {
      ot.writeByte('s');
      ot.writeUTF(packageName);
    }
    else
    {
      ot.writeByte('p');
    }
    if(signedappFilepath != null) {
      ot.writeByte('s');
      ot.writeUTF(signedappFilepath);
    }
    else
    {
      ot.writeByte('p');
    }
    // Last field. readExternal's final read also has to stay errorMsgType, or the two layouts no
    // longer line up.
    if(errorMsgType != null) {
      ot.writeByte('s');
      ot.writeInt(errorMsgType);
    }
    else
    {
      ot.writeByte('p');
    }
  }
  /**
   * Reads back the layout writeExternal produces, field by field in the same order; adding,
   * removing or reordering a field on one side only shifts every later read. A 'p' byte leaves the
   * field unchanged, which is null on a bean fresh from the no-arg constructor. Any other byte,
   * not only 's', counts as a present value.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
    if( in.readByte() != 'p' ) {
      // Assigns the field directly rather than through a setter, as the update methods do.
      signedappId = in.readLong();
    }
    if( in.readByte() != 'p' ) {
      signedappType = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      signedappPlatform = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      signedappStatus = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      applicationId = in.readLong();
    }
    if( in.readByte() != 'p' ) {
      // readUTF reads the two-byte length prefix written by writeUTF, and throws EOFException if
      // the stream ends before the text does.
      signedappName = in.readUTF();
    }
    if( in.readByte() != 'p' ) {
      iconType = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      iconName = in.readUTF();
    }
    if( in.readByte() != 'p' ) {
      iconTheme = in.readUTF();
    }
    if( in.readByte() != 'p' ) {
      creationDate = in.readLong();
    }
    if( in.readByte() != 'p' ) {
      creatorVersionId = in.readLong();
    }
    if( in.readByte() != 'p' ) {
      appVersionName = in.readUTF();
    }
    // Read with readInt to match writeInt, although the neighbouring creatorVersionId uses
    // readLong. Mixing up the widths would misread every later field.
    if( in.readByte() != 'p' ) {
      appVersionId = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      codesignStatus = in.readInt();
    }
    if( in.readByte() != 'p' ) {
      packageName = in.readUTF();
    }
    if( in.readByte() != 'p' ) {
      signedappFilepath = in.readUTF();
    }
    if( in.readByte() != 'p' ) {
      errorMsgType = in.readInt();
    }
  }
  /**
   * In-memory filter for SIGNEDAPP_ID equality. The BeanPredicate carries the table name, the
   * column name, the value and code 0, the code evaluate maps to BeanPredicateUtil.equal.
   */
  public static BeanPredicate signedappIdEqual(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 0);
  }
  /**
   * Code 4, which evaluate reads as greater than or equal. The bound is a Long, matching
   * evaluate's cast for this column.
   */
  public static BeanPredicate signedappIdGreaterThanOrEqual(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 4);
  }
  /**
   * Code 5, a strict greater-than comparison in evaluate.
   */
  public static BeanPredicate signedappIdGreaterThan(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 5);
  }
  /**
   * Code 8 with a list of ids. evaluate casts the value to Collection and tests membership with
   * BeanPredicateUtil.in.
   */
  public static BeanPredicate signedappIdIn(List<Long> signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 8);
  }
  /**
   * Code 6, less than or equal in evaluate.
   */
  public static BeanPredicate signedappIdLessThanOrEqual(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 6);
  }
  /**
   * Code 7, strict less-than in evaluate.
   */
  public static BeanPredicate signedappIdLessThan(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 7);
  }
  /**
   * Code 1, which evaluate maps to BeanPredicateUtil.notEqual.
   */
  public static BeanPredicate signedappIdNotEqual(Long signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 1);
  }
  /**
   * Code 9, the negated membership test paired with signedappIdIn.
   */
  public static BeanPredicate signedappIdNotIn(List<Long> signedappId) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_ID",  signedappId, 9);
  }
  /**
   * SIGNEDAPP_TYPE factories follow the same eight-code pattern with Integer values, matching
   * evaluate's Integer casts for this column.
   */
  public static BeanPredicate signedappTypeEqual(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 0);
  }
  public static BeanPredicate signedappTypeGreaterThanOrEqual(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 4);
  }
  public static BeanPredicate signedappTypeGreaterThan(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 5);
  }
  public static BeanPredicate signedappTypeIn(List<Integer> signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 8);
  }
  public static BeanPredicate signedappTypeLessThanOrEqual(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 6);
  }
  public static BeanPredicate signedappTypeLessThan(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 7);
  }
  public static BeanPredicate signedappTypeNotEqual(Integer signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 1);
  }
  public static BeanPredicate signedappTypeNotIn(List<Integer> signedappType) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_TYPE",  signedappType, 9);
  }
  /**
   * The platform factories use Integer values and codes 0, 1 and 4 to 9, like the type factories.
   */
  public static BeanPredicate signedappPlatformEqual(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 0);
  }
  public static BeanPredicate signedappPlatformGreaterThanOrEqual(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 4);
  }
  public static BeanPredicate signedappPlatformGreaterThan(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 5);
  }
  public static BeanPredicate signedappPlatformIn(List<Integer> signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 8);
  }
  public static BeanPredicate signedappPlatformLessThanOrEqual(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 6);
  }
  public static BeanPredicate signedappPlatformLessThan(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 7);
  }
  public static BeanPredicate signedappPlatformNotEqual(Integer signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 1);
  }
  public static BeanPredicate signedappPlatformNotIn(List<Integer> signedappPlatform) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_PLATFORM",  signedappPlatform, 9);
  }
  /**
   * Status factories, same Integer pattern; there are no text codes for numeric columns.
   */
  public static BeanPredicate signedappStatusEqual(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 0);
  }
  public static BeanPredicate signedappStatusGreaterThanOrEqual(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 4);
  }
  public static BeanPredicate signedappStatusGreaterThan(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 5);
  }
  public static BeanPredicate signedappStatusIn(List<Integer> signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 8);
  }
  public static BeanPredicate signedappStatusLessThanOrEqual(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 6);
  }
  public static BeanPredicate signedappStatusLessThan(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 7);
  }
  public static BeanPredicate signedappStatusNotEqual(Integer signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 1);
  }
  public static BeanPredicate signedappStatusNotIn(List<Integer> signedappStatus) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_STATUS",  signedappStatus, 9);
  }
  /**
   * The APPLICATION_ID factories name Signed_Apps as the table, so they filter this entity and not
   * WebApplication; updateRelations calls WebApplication's factory for that reason.
   */
  public static BeanPredicate applicationIdEqual(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 0);
  }
  public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 4);
  }
  public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 5);
  }
  public static BeanPredicate applicationIdIn(List<Long> applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 8);
  }
  public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 6);
  }
  public static BeanPredicate applicationIdLessThan(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 7);
  }
  public static BeanPredicate applicationIdNotEqual(Long applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 1);
  }
  public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
    return new BeanPredicate("Signed_Apps", "APPLICATION_ID",  applicationId, 9);
  }
  /**
   * Text-only factory with code 12, which evaluate maps to BeanPredicateUtil.contains on
   * SIGNEDAPP_NAME.
   */
  public static BeanPredicate signedappNameContains(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 12);
  }
  /**
   * Code 11, ends-with in evaluate.
   */
  public static BeanPredicate signedappNameEndsWith(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 11);
  }
  /**
   * Code 13, the negation of contains.
   */
  public static BeanPredicate signedappNameNotContains(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 13);
  }
  /**
   * Code 10, starts-with in evaluate.
   */
  public static BeanPredicate signedappNameStartsWith(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 10);
  }
  public static BeanPredicate signedappNameEqual(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 0);
  }
  public static BeanPredicate signedappNameIn(List<String> signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 8);
  }
  public static BeanPredicate signedappNameNotEqual(String signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 1);
  }
  public static BeanPredicate signedappNameNotIn(List<String> signedappName) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_NAME",  signedappName, 9);
  }
  /**
   * ICON_TYPE is an Integer column, so only codes 0, 1 and 4 to 9 exist for it.
   */
  public static BeanPredicate iconTypeEqual(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 0);
  }
  public static BeanPredicate iconTypeGreaterThanOrEqual(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 4);
  }
  public static BeanPredicate iconTypeGreaterThan(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 5);
  }
  public static BeanPredicate iconTypeIn(List<Integer> iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 8);
  }
  public static BeanPredicate iconTypeLessThanOrEqual(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 6);
  }
  public static BeanPredicate iconTypeLessThan(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 7);
  }
  public static BeanPredicate iconTypeNotEqual(Integer iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 1);
  }
  public static BeanPredicate iconTypeNotIn(List<Integer> iconType) {
    return new BeanPredicate("Signed_Apps", "ICON_TYPE",  iconType, 9);
  }
  /**
   * ICON_NAME is a String column, so it gets the four text codes as well as the shared ones.
   */
  public static BeanPredicate iconNameContains(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 12);
  }
  public static BeanPredicate iconNameEndsWith(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 11);
  }
  public static BeanPredicate iconNameNotContains(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 13);
  }
  public static BeanPredicate iconNameStartsWith(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 10);
  }
  public static BeanPredicate iconNameEqual(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 0);
  }
  public static BeanPredicate iconNameIn(List<String> iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 8);
  }
  public static BeanPredicate iconNameNotEqual(String iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 1);
  }
  public static BeanPredicate iconNameNotIn(List<String> iconName) {
    return new BeanPredicate("Signed_Apps", "ICON_NAME",  iconName, 9);
  }
  /**
   * ICON_THEME factories mirror ICON_NAME's twelve variants.
   */
  public static BeanPredicate iconThemeContains(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 12);
  }
  public static BeanPredicate iconThemeEndsWith(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 11);
  }
  public static BeanPredicate iconThemeNotContains(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 13);
  }
  public static BeanPredicate iconThemeStartsWith(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 10);
  }
  public static BeanPredicate iconThemeEqual(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 0);
  }
  public static BeanPredicate iconThemeIn(List<String> iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 8);
  }
  public static BeanPredicate iconThemeNotEqual(String iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 1);
  }
  public static BeanPredicate iconThemeNotIn(List<String> iconTheme) {
    return new BeanPredicate("Signed_Apps", "ICON_THEME",  iconTheme, 9);
  }
  /**
   * CREATION_DATE factories take Long values, so range bounds reach evaluate with the type its
   * casts expect.
   */
  public static BeanPredicate creationDateEqual(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 0);
  }
  public static BeanPredicate creationDateGreaterThanOrEqual(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 4);
  }
  public static BeanPredicate creationDateGreaterThan(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 5);
  }
  public static BeanPredicate creationDateIn(List<Long> creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 8);
  }
  public static BeanPredicate creationDateLessThanOrEqual(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 6);
  }
  public static BeanPredicate creationDateLessThan(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 7);
  }
  public static BeanPredicate creationDateNotEqual(Long creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 1);
  }
  public static BeanPredicate creationDateNotIn(List<Long> creationDate) {
    return new BeanPredicate("Signed_Apps", "CREATION_DATE",  creationDate, 9);
  }
  /**
   * CREATOR_VERSION_ID factories take Long values.
   */
  public static BeanPredicate creatorVersionIdEqual(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 0);
  }
  public static BeanPredicate creatorVersionIdGreaterThanOrEqual(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 4);
  }
  public static BeanPredicate creatorVersionIdGreaterThan(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 5);
  }
  public static BeanPredicate creatorVersionIdIn(List<Long> creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 8);
  }
  public static BeanPredicate creatorVersionIdLessThanOrEqual(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 6);
  }
  public static BeanPredicate creatorVersionIdLessThan(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 7);
  }
  public static BeanPredicate creatorVersionIdNotEqual(Long creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 1);
  }
  public static BeanPredicate creatorVersionIdNotIn(List<Long> creatorVersionId) {
    return new BeanPredicate("Signed_Apps", "CREATOR_VERSION_ID",  creatorVersionId, 9);
  }
  /**
   * APP_VERSION_NAME is a text column with the full set of twelve factories.
   */
  public static BeanPredicate appVersionNameContains(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 12);
  }
  public static BeanPredicate appVersionNameEndsWith(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 11);
  }
  public static BeanPredicate appVersionNameNotContains(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 13);
  }
  public static BeanPredicate appVersionNameStartsWith(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 10);
  }
  public static BeanPredicate appVersionNameEqual(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 0);
  }
  public static BeanPredicate appVersionNameIn(List<String> appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 8);
  }
  public static BeanPredicate appVersionNameNotEqual(String appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 1);
  }
  public static BeanPredicate appVersionNameNotIn(List<String> appVersionName) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_NAME",  appVersionName, 9);
  }
  /**
   * Integer value here, unlike creatorVersionId's Long, matching evaluate's cast for
   * APP_VERSION_ID.
   */
  public static BeanPredicate appVersionIdEqual(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 0);
  }
  public static BeanPredicate appVersionIdGreaterThanOrEqual(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 4);
  }
  public static BeanPredicate appVersionIdGreaterThan(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 5);
  }
  public static BeanPredicate appVersionIdIn(List<Integer> appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 8);
  }
  public static BeanPredicate appVersionIdLessThanOrEqual(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 6);
  }
  public static BeanPredicate appVersionIdLessThan(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 7);
  }
  public static BeanPredicate appVersionIdNotEqual(Integer appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 1);
  }
  public static BeanPredicate appVersionIdNotIn(List<Integer> appVersionId) {
    return new BeanPredicate("Signed_Apps", "APP_VERSION_ID",  appVersionId, 9);
  }
  /**
   * CODESIGN_STATUS factories use Integer values with the numeric codes only.
   */
  public static BeanPredicate codesignStatusEqual(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 0);
  }
  public static BeanPredicate codesignStatusGreaterThanOrEqual(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 4);
  }
  public static BeanPredicate codesignStatusGreaterThan(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 5);
  }
  public static BeanPredicate codesignStatusIn(List<Integer> codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 8);
  }
  public static BeanPredicate codesignStatusLessThanOrEqual(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 6);
  }
  public static BeanPredicate codesignStatusLessThan(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 7);
  }
  public static BeanPredicate codesignStatusNotEqual(Integer codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 1);
  }
  public static BeanPredicate codesignStatusNotIn(List<Integer> codesignStatus) {
    return new BeanPredicate("Signed_Apps", "CODESIGN_STATUS",  codesignStatus, 9);
  }
  /**
   * PACKAGE_NAME text factories, codes 10 to 13 included.
   */
  public static BeanPredicate packageNameContains(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 12);
  }
  public static BeanPredicate packageNameEndsWith(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 11);
  }
  public static BeanPredicate packageNameNotContains(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 13);
  }
  public static BeanPredicate packageNameStartsWith(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 10);
  }
  public static BeanPredicate packageNameEqual(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 0);
  }
  public static BeanPredicate packageNameIn(List<String> packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 8);
  }
  public static BeanPredicate packageNameNotEqual(String packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 1);
  }
  public static BeanPredicate packageNameNotIn(List<String> packageName) {
    return new BeanPredicate("Signed_Apps", "PACKAGE_NAME",  packageName, 9);
  }
  /**
   * SIGNEDAPP_FILEPATH text factories, codes 10 to 13 included.
   */
  public static BeanPredicate signedappFilepathContains(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 12);
  }
  public static BeanPredicate signedappFilepathEndsWith(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 11);
  }
  public static BeanPredicate signedappFilepathNotContains(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 13);
  }
  public static BeanPredicate signedappFilepathStartsWith(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 10);
  }
  public static BeanPredicate signedappFilepathEqual(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 0);
  }
  public static BeanPredicate signedappFilepathIn(List<String> signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 8);
  }
  public static BeanPredicate signedappFilepathNotEqual(String signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 1);
  }
  public static BeanPredicate signedappFilepathNotIn(List<String> signedappFilepath) {
    return new BeanPredicate("Signed_Apps", "SIGNEDAPP_FILEPATH",  signedappFilepath, 9);
  }
  /**
   * ERROR_MSG_TYPE factories use Integer values with the numeric codes only.
   */
  public static BeanPredicate errorMsgTypeEqual(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 0);
  }
  public static BeanPredicate errorMsgTypeGreaterThanOrEqual(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 4);
  }
  public static BeanPredicate errorMsgTypeGreaterThan(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 5);
  }
  public static BeanPredicate errorMsgTypeIn(List<Integer> errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 8);
  }
  public static BeanPredicate errorMsgTypeLessThanOrEqual(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 6);
  }
  public static BeanPredicate errorMsgTypeLessThan(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 7);
  }
  public static BeanPredicate errorMsgTypeNotEqual(Integer errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 1);
  }
  /**
   * Last factory: code 9 over a list of Integer values.
   */
  public static BeanPredicate errorMsgTypeNotIn(List<Integer> errorMsgType) {
    return new BeanPredicate("Signed_Apps", "ERROR_MSG_TYPE",  errorMsgType, 9);
  }
  /**
   * Join with WebApplication as the base table and Signed_Apps as the referenced table, pairing
   * APPLICATION_ID on both sides. joinType is passed to Join unchanged.
   */
  public static Join getApplicationIdJoin(int joinType) {
    String[] baseColumns = { "APPLICATION_ID" };
    String[] refColumns = { "APPLICATION_ID" };
    return new Join("WebApplication", "Signed_Apps", baseColumns, refColumns, joinType);
  }
  /**
   * Same column pair with the table roles swapped: Signed_Apps is the base table and
   * WebApplication the referenced one. The local arrays are declared in the opposite order but
   * hold the same single column, so only the table arguments change.
   */
  public static Join getReversedApplicationIdJoin(int joinType) {
    String[] refColumns = { "APPLICATION_ID" };
    String[] baseColumns = { "APPLICATION_ID" };
    return new Join("Signed_Apps", "WebApplication", baseColumns, refColumns, joinType);
  }
  /**
   * Alias variant: a null or empty alias leaves that table unaliased. For example, (type, null,
   * "sa") aliases only Signed_Apps, as sa.
   */
  public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = { "APPLICATION_ID" };
    String[] refColumns = { "APPLICATION_ID" };
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Signed_Apps") : new Table("Signed_Apps", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Reversed alias variant: baseTableAlias now applies to Signed_Apps and refTableAlias to
   * WebApplication. Aliases follow the role rather than the table, so a caller switching direction
   * has to swap its alias arguments too.
   */
  public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = { "APPLICATION_ID" };
    String[] baseColumns = { "APPLICATION_ID" };
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Signed_Apps") : new Table("Signed_Apps", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
