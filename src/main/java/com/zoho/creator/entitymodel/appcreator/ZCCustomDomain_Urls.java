/*
 * Holds one row of the ZCCustomDomain_Urls table in memory: a two-part key made of a creator user
 * id and a custom-domain URL, plus a verified flag and an account id. Values arrive from a
 * persistence Row or an EntityRow through update. updateRelations then links the row to its
 * Spaceids and ZC_Account entities by looking them up in the shared parent EntityDataSet, so that
 * data set must be set first. Identity rests on the two key columns only: equals, hashCode and the
 * nested key class all use them and agree on their hash. Static factories build BeanPredicates and
 * Joins using the same integer comparator codes that evaluate interprets in memory. writeExternal
 * and readExternal stream the four column values, each preceded by a one-byte null marker.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZCCustomDomain_Urls implements Entity, Externalizable {
  /**
   * Java serialization uses this identifier for the class when checking stream compatibility.
   */
  static final long serialVersionUID = -1821754543;

  /**
   * Cached hash, where -1 means not yet computed; each constructor resets it, so a copy recomputes
   * the hash from its own key values.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to. updateRelations looks up related entities in it, so it must
   * be non-null before that call whenever either foreign key is set.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable needs this no-argument constructor, because the instance is created before
   * readExternal fills its fields; parentDataSet stays null here.
   */
  public ZCCustomDomain_Urls() {
    hashCode = -1;
  }

  public ZCCustomDomain_Urls(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the four column values but not the related beans or the cached hash, so the copy has to
   * run updateRelations against its new data set to relink them.
   */
  public ZCCustomDomain_Urls(EntityDataSet parentDataSet, ZCCustomDomain_Urls source) {
    /* Cloning Constructor */
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    spaceIdCreatorUserId = source.getSpaceIdCreatorUserId();
    customdomainUrl = source.getCustomdomainUrl();
    isVerified = source.getIsVerified();
    zcAccountId = source.getZcAccountId();
  }

  /**
   * Immutable two-part key of creator user id and custom-domain URL, with its hash computed once
   * at construction. For the same values it gives the same number as the entity's hashCode; for
   * example, (5, "a") gives -1 + Long.hashCode(5) = 4, then 4 + "a".hashCode() 97 = 101.
   */
  public static class ZCCustomDomainUrlsEntityKey implements EntityKey {
    private final int hashcode;

    private final long spaceIdCreatorUserId;
    private final String customdomainUrl;

    /**
     * Takes the key values in pkColumns order, as getPrimaryKey passes them, and exactly two are
     * required. A null first value fails when unboxed into the long field, and a null second value
     * fails at hashCode, both with NullPointerException; a value of the wrong type fails with
     * ClassCastException.
     */
    protected ZCCustomDomainUrlsEntityKey(Object... pkColArray) {
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.spaceIdCreatorUserId = (Long)pkColArray[0];
      this.customdomainUrl = (String)pkColArray[1];
      int hashValue = -1;
      hashValue+=Long.hashCode(spaceIdCreatorUserId);
      hashValue+=customdomainUrl.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Computes the same hash as the varargs constructor; customdomainUrl must not be null because
     * its hashCode is taken here.
     */
    public ZCCustomDomainUrlsEntityKey(long spaceIdCreatorUserId, String customdomainUrl) {
      this.spaceIdCreatorUserId = spaceIdCreatorUserId;
      this.customdomainUrl = customdomainUrl;
      int hashValue = -1;
      hashValue+=Long.hashCode(spaceIdCreatorUserId);
      hashValue+=customdomainUrl.hashCode();
      this.hashcode = hashValue;
    }

    /**
     * Equal only to another key of this exact class that has the same id and the same URL.
     */
    public boolean equals(Object entityKey) {
      if (entityKey == null) {
        return false;
      }

      if (this == entityKey) {
        return true;
      }

      if (!(entityKey instanceof ZCCustomDomainUrlsEntityKey)) {
        return false;
      }

      ZCCustomDomainUrlsEntityKey passedEntityKey = (ZCCustomDomainUrlsEntityKey)entityKey;

      if (spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId) {
        return false;
      }

      if (!Objects.equals(customdomainUrl, passedEntityKey.customdomainUrl)) {
        return false;
      }

      return true;
    }

    public int hashCode() {
      return hashcode;
    }

    /**
     * Produces, for example, [5,a] for id 5 and URL a.
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();

      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";

      sb.append(leftBrace);
      sb.append(spaceIdCreatorUserId);
      sb.append(comma);
      sb.append(customdomainUrl);
      sb.append(rightBrace);

      return sb.toString();
    }
  }

  /**
   * Returns a detached copy bound to the given data set, built by the cloning constructor.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new ZCCustomDomain_Urls(parentDataSet,this);
  }

  public String getTableNameInDataBase() {
    return "ZCCustomDomain_Urls";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Boxes the two key fields into an array for the varargs key constructor, so both must be set; a
   * null in either raises NullPointerException there.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[]{spaceIdCreatorUserId,customdomainUrl};
    return new ZCCustomDomainUrlsEntityKey(pkValues);
  }

  /**
   * Builds a persistence Row for this table that carries only the two key columns; IS_VERIFIED and
   * ZC_ACCOUNT_ID are left unset.
   */
  public Row getRowWithPK() {
    Row row = new Row("ZCCustomDomain_Urls");
    row.set("SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId);
    row.set("CUSTOMDOMAIN_URL",customdomainUrl);
    return row;
  }

  /**
   * ANDs one condition per key column, each using comparator code 0, the same code that evaluate
   * treats as equality.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column SPACE_ID_CREATOR_USER_IDColumn = new Column("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID");
    pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn,spaceIdCreatorUserId,0);
    Column CUSTOMDOMAIN_URLColumn = new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL");
    pkCriteria = pkCriteria.and(new Criteria(CUSTOMDOMAIN_URLColumn, customdomainUrl, 0));
    return pkCriteria;
  }

  /**
   * Key column names, in the order that getPrimaryKey and the key constructor expect.
   */
  private static String[] pkColumns = new String[]{"SPACE_ID_CREATOR_USER_ID","CUSTOMDOMAIN_URL"};

  /**
   * Column values, each nullable and null until set through update or a setter.
   */
  private Long spaceIdCreatorUserId;
  private String customdomainUrl;
  private Boolean isVerified;
  private Long zcAccountId;
  /**
   * Related entities resolved by updateRelations; they are not copied, compared, hashed or
   * serialized.
   */
  private Spaceids spaceIdCreatorUserIdBean;
  private ZC_Account zcAccountIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is a key column, so a single key column on its own
   * counts. An empty argument list also returns true, because the loop never runs.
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
   * Maps a database column name to its getter; an unknown name yields null, the same result as a
   * column whose value is null.
   */
  public Object get(String columnName) {
    if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
      return getSpaceIdCreatorUserId();
    }
    else if ("CUSTOMDOMAIN_URL".equals(columnName)) {
      return getCustomdomainUrl();
    }
    else if ("IS_VERIFIED".equals(columnName)) {
      return getIsVerified();
    }
    else if ("ZC_ACCOUNT_ID".equals(columnName)) {
      return getZcAccountId();
    }
    return null;
  }

  public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
    this.spaceIdCreatorUserId= spaceIdCreatorUserId;
  }

  public Long getSpaceIdCreatorUserId() {
    return spaceIdCreatorUserId;
  }

  public void setCustomdomainUrl(String customdomainUrl) {
    this.customdomainUrl= customdomainUrl;
  }

  public String getCustomdomainUrl() {
    return customdomainUrl;
  }

  public void setIsVerified(Boolean isVerified) {
    this.isVerified= isVerified;
  }

  public Boolean getIsVerified() {
    return isVerified;
  }

  public void setZcAccountId(Long zcAccountId) {
    this.zcAccountId= zcAccountId;
  }

  public Long getZcAccountId() {
    return zcAccountId;
  }

  public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean) {
    this.spaceIdCreatorUserIdBean= spaceIdCreatorUserIdBean;
  }

  public Spaceids getSpaceIdCreatorUserIdBean() {
    return spaceIdCreatorUserIdBean;
  }

  public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
    this.zcAccountIdBean= zcAccountIdBean;
  }

  public ZC_Account getZcAccountIdBean() {
    return zcAccountIdBean;
  }

  /**
   * Builds an in-memory predicate that holds only when both key columns equal the given values,
   * using the equality factories further down.
   */
  public static Predicate getPKPredicate(Long spaceIdCreatorUserId, String customdomainUrl) {
    return PredicateUtils.allPredicate(
      new Predicate[] { spaceIdCreatorUserIdEqual(spaceIdCreatorUserId),customdomainUrlEqual(customdomainUrl)}
    );
  }

  /**
   * Copies all four columns from a persistence Row. A null row is ignored, a row from another
   * table throws IllegalArgumentException, and a value of the wrong Java type throws
   * ClassCastException at its cast.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row == null){
      return;
    }

    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }

    setSpaceIdCreatorUserId((Long) row.get("SPACE_ID_CREATOR_USER_ID"));
    setCustomdomainUrl((String) row.get("CUSTOMDOMAIN_URL"));
    setIsVerified((Boolean) row.get("IS_VERIFIED"));
    setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
  }

  /**
   * Column positions 0 to 3 follow the order SPACE_ID_CREATOR_USER_ID, CUSTOMDOMAIN_URL,
   * IS_VERIFIED, ZC_ACCOUNT_ID, the same order that get and toString use.
   */
  public void update(EntityRow row) throws SQLException {

    if (row == null) {
      return;
    }

    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // A full row overwrites every field, nulls included. A partial row overwrites only the
    // positions present, so a row carrying just position 2 changes only isVerified.
    if (row.allColumnValuesPresent()) {
      setSpaceIdCreatorUserId((Long)row.get(0));
      setCustomdomainUrl((String)row.get(1));
      setIsVerified((Boolean)row.get(2));
      setZcAccountId((Long)row.get(3));
    } else {
      if (row.isColumnValuePresent(0)) {
        setSpaceIdCreatorUserId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setCustomdomainUrl((String)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setIsVerified((Boolean)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setZcAccountId((Long)row.get(3));
      }
    }
  }

  /**
   * Links this row to its Spaceids and ZC_Account entities from the parent data set and records
   * each link in the data set's relation index, under the foreign-key column name.
   */
  public void updateRelations() {

    Spaceids zccustomdomainUrlsFkEntity = null;
    if (spaceIdCreatorUserId != null) {
      // When CREATOR_USER_ID is the Spaceids key, a direct key lookup is used; otherwise the data
      // set is searched with an equality predicate on that column.
      if (Spaceids.isPrimaryKey("CREATOR_USER_ID")) {
        EntityKey zccustomdomainUrlsFkKey = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
        zccustomdomainUrlsFkEntity = (Spaceids)parentDataSet.getEntity("Spaceids", zccustomdomainUrlsFkKey);
      }
      else {
        BeanPredicate zccustomdomainUrlsFkPredicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
        zccustomdomainUrlsFkEntity = (Spaceids)parentDataSet.getEntity(zccustomdomainUrlsFkPredicate);
      }
    }
    // If the id is null or no match is found, the bean is left as it was rather than cleared, and
    // no relation index entry is made.
    if (zccustomdomainUrlsFkEntity != null) {
      setSpaceIdCreatorUserIdBean(zccustomdomainUrlsFkEntity);
      parentDataSet.updateRelationIndex(zccustomdomainUrlsFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
    }

    // The account lookup works the same way: a key lookup when ZC_ACCOUNT_ID is the ZC_Account
    // key, a predicate search otherwise.
    ZC_Account zccustomdomainUrlsFk2Entity = null;
    if (zcAccountId != null) {
      if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
        EntityKey zccustomdomainUrlsFk2Key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
        zccustomdomainUrlsFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account", zccustomdomainUrlsFk2Key);
      }
      else {
        BeanPredicate zccustomdomainUrlsFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
        zccustomdomainUrlsFk2Entity = (ZC_Account)parentDataSet.getEntity(zccustomdomainUrlsFk2Predicate);
      }
    }
    if (zccustomdomainUrlsFk2Entity != null) {
      setZcAccountIdBean(zccustomdomainUrlsFk2Entity);
      parentDataSet.updateRelationIndex(zccustomdomainUrlsFk2Entity, this, "ZC_ACCOUNT_ID");
    }

  }

  /**
   * Tests one column against a value in memory by comparator code: 0 equal, 1 not equal, 4 greater
   * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. CUSTOMDOMAIN_URL also takes 10
   * starts with, 11 ends with, 12 contains and 13 not contains. An unknown column, or a code the
   * column does not handle, returns false; IS_VERIFIED accepts only 0, 1, 8 and 9.
   */
  @SuppressWarnings("unchecked")
  public boolean evaluate(String columnName, Object value, int comparator) {

    if ("SPACE_ID_CREATOR_USER_ID".equals(columnName)) {
      switch (comparator) {
        case 0 : {
          return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(),value);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(),value);
        }
        case 4 : {
          // The ordering cases cast the value, so a value of the wrong type throws
          // ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(),(Long)value);
        }
        case 8 : {
          // For codes 8 and 9 the value must be a Collection of candidates, and it is cast as
          // such.
          return BeanPredicateUtil.in(getSpaceIdCreatorUserId(),(Collection)value);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(),(Collection)value);
        }
      }
    }
    else if ("CUSTOMDOMAIN_URL".equals(columnName)) {
      switch (comparator) {
        case 0 : {
          return BeanPredicateUtil.equal(getCustomdomainUrl(),value);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getCustomdomainUrl(),value);
        }
        case 4 : {
          return BeanPredicateUtil.greaterThanOrEqual(getCustomdomainUrl(),(String)value);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getCustomdomainUrl(),(String)value);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getCustomdomainUrl(),(String)value);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getCustomdomainUrl(),(String)value);
        }
        case 8 : {
          return BeanPredicateUtil.in(getCustomdomainUrl(),(Collection)value);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getCustomdomainUrl(),(Collection)value);
        }
        case 10 : {
          // Codes 10 to 13 exist only for this string column; for any other column they fall
          // through to false.
          return BeanPredicateUtil.startsWith(getCustomdomainUrl(),(String)value);
        }
        case 11 : {
          return BeanPredicateUtil.endsWith(getCustomdomainUrl(),(String)value);
        }
        case 12 : {
          return BeanPredicateUtil.contains(getCustomdomainUrl(),(String)value);
        }
        case 13 : {
          return BeanPredicateUtil.notContains(getCustomdomainUrl(),(String)value);
        }
      }
    }
    else if ("IS_VERIFIED".equals(columnName)) {
      switch (comparator) {
        case 0 : {
          return BeanPredicateUtil.equal(getIsVerified(),value);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getIsVerified(),value);
        }
        case 8 : {
          return BeanPredicateUtil.in(getIsVerified(),(Collection)value);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getIsVerified(),(Collection)value);
        }
      }
    }
    else if ("ZC_ACCOUNT_ID".equals(columnName)) {
      switch (comparator) {
        case 0 : {
          return BeanPredicateUtil.equal(getZcAccountId(),value);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getZcAccountId(),value);
        }
        case 4 : {
          return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
        }
        case 8 : {
          return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
        }
      }
    }

    return false;
  }

  /**
   * Compares only the two key columns, treating two nulls as equal. Rows that differ only in
   * IS_VERIFIED or ZC_ACCOUNT_ID are therefore equal, which matches hashCode, since it also uses
   * only the key.
   */
  public boolean equals(Object entity) {
    if (entity == null) { return false; }
    if (this == entity) { return true; }
    if (!(entity instanceof ZCCustomDomain_Urls)) { return false; }

    ZCCustomDomain_Urls passedZCCustomDomain_Urls = (ZCCustomDomain_Urls)entity;
    boolean isPassedSpaceIdCreatorUserIdNull = (passedZCCustomDomain_Urls.getSpaceIdCreatorUserId() == null);
    boolean isThisSpaceIdCreatorUserIdNull = (spaceIdCreatorUserId == null);
    if (!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull) {
      if (!passedZCCustomDomain_Urls.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId)) { return false; }
    } else if (isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull) {
      return false;
    }

    boolean isPassedCustomdomainUrlNull = (passedZCCustomDomain_Urls.getCustomdomainUrl() == null);
    boolean isThisCustomdomainUrlNull = (customdomainUrl == null);
    if (!isPassedCustomdomainUrlNull && !isThisCustomdomainUrlNull) {
      if (!passedZCCustomDomain_Urls.getCustomdomainUrl().equals(customdomainUrl)) { return false; }
    } else if (isPassedCustomdomainUrlNull != isThisCustomdomainUrlNull) {
      return false;
    }

    return true;
  }

  public int hashCode() {

    // Computed on the first call from the key fields, skipping nulls, and then reused; setting a
    // key field afterwards does not change the stored value. With id 5 and URL a, -1 + 5 + 97
    // gives 101, the same hash the key class yields.
    if (hashCode == -1) {
      if (spaceIdCreatorUserId != null) {
        hashCode += spaceIdCreatorUserId.hashCode();
      }
      if (customdomainUrl != null) {
        hashCode += customdomainUrl.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Produces, for example,
   * ZCCustomDomain_Urls={SPACE_ID_CREATOR_USER_ID=5,CUSTOMDOMAIN_URL=a,IS_VERIFIED=null,ZC_ACCOUNT_ID=null}.
   */
  public String toString() {
    String leftBrace = "{";
    String rightBrace = "}";
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append(leftBrace);

    sb.append("SPACE_ID_CREATOR_USER_ID");
    sb.append(equal);
    sb.append(getSpaceIdCreatorUserId());
    sb.append(comma);
    sb.append("CUSTOMDOMAIN_URL");
    sb.append(equal);
    sb.append(getCustomdomainUrl());
    sb.append(comma);
    sb.append("IS_VERIFIED");
    sb.append(equal);
    sb.append(getIsVerified());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID");
    sb.append(equal);
    sb.append(getZcAccountId());
    sb.append(rightBrace);

    return sb.toString();
  }

  /**
   * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's' followed
   * by the value. readExternal must read them back in the same order; parentDataSet, the related
   * beans and the hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException {

    if (spaceIdCreatorUserId == (null)) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(spaceIdCreatorUserId);
    }

    if (customdomainUrl == (null)) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the URL exceeds 65535
      // bytes.
      out.writeUTF(customdomainUrl);
    }

    if (isVerified == (null)) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeBoolean(isVerified);
    }

    if (zcAccountId == (null)) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(zcAccountId);
    }

  }

  /**
   * Any marker other than 'p' is taken to mean that a value follows. On 'p' the field keeps
   * whatever it held before, which is null for an instance made by the no-argument constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    if (in.readByte() != 'p') {
      spaceIdCreatorUserId = in.readLong();
    }

    if (in.readByte() != 'p') {
      customdomainUrl = in.readUTF();
    }

    if (in.readByte() != 'p') {
      isVerified = in.readBoolean();
    }

    if (in.readByte() != 'p') {
      zcAccountId = in.readLong();
    }

  }

  /**
   * Each factory below pairs this table, one column and a comparator code that evaluate
   * interprets, such as 0 here for equality and 4 next for greater-or-equal.
   */
  public static BeanPredicate spaceIdCreatorUserIdEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,0);
  }

  public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,4);
  }

  public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,5);
  }

  /**
   * The in and not-in factories take a List, which evaluate reads as the Collection for codes 8
   * and 9.
   */
  public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,8);
  }

  public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,6);
  }

  public static BeanPredicate spaceIdCreatorUserIdLessThan(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,7);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,1);
  }

  public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID",value,9);
  }

  /**
   * The substring factories use codes 10 to 13, which evaluate supports only for CUSTOMDOMAIN_URL.
   */
  public static BeanPredicate customdomainUrlContains(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,12);
  }

  public static BeanPredicate customdomainUrlEndsWith(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,11);
  }

  public static BeanPredicate customdomainUrlNotContains(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,13);
  }

  public static BeanPredicate customdomainUrlStartsWith(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,10);
  }

  public static BeanPredicate customdomainUrlEqual(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,0);
  }

  public static BeanPredicate customdomainUrlIn(List<String> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,8);
  }

  public static BeanPredicate customdomainUrlNotEqual(String value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,1);
  }

  public static BeanPredicate customdomainUrlNotIn(List<String> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL",value,9);
  }

  /**
   * IS_VERIFIED has only equality and membership factories, matching the codes evaluate accepts
   * for that column.
   */
  public static BeanPredicate isVerifiedEqual(Boolean value) {
    return new BeanPredicate("ZCCustomDomain_Urls","IS_VERIFIED",value,0);
  }

  public static BeanPredicate isVerifiedIn(List<Boolean> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","IS_VERIFIED",value,8);
  }

  public static BeanPredicate isVerifiedNotEqual(Boolean value) {
    return new BeanPredicate("ZCCustomDomain_Urls","IS_VERIFIED",value,1);
  }

  public static BeanPredicate isVerifiedNotIn(List<Boolean> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","IS_VERIFIED",value,9);
  }

  /**
   * ZC_ACCOUNT_ID gets the same eight comparisons as SPACE_ID_CREATOR_USER_ID, with the same
   * codes.
   */
  public static BeanPredicate zcAccountIdEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,0);
  }

  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,4);
  }

  public static BeanPredicate zcAccountIdGreaterThan(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,5);
  }

  public static BeanPredicate zcAccountIdIn(List<Long> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,8);
  }

  public static BeanPredicate zcAccountIdLessThanOrEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,6);
  }

  public static BeanPredicate zcAccountIdLessThan(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,7);
  }

  public static BeanPredicate zcAccountIdNotEqual(Long value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,1);
  }

  public static BeanPredicate zcAccountIdNotIn(List<Long> value) {
    return new BeanPredicate("ZCCustomDomain_Urls","ZC_ACCOUNT_ID",value,9);
  }

  /**
   * Joins Spaceids to this table, pairing Spaceids.CREATOR_USER_ID with SPACE_ID_CREATOR_USER_ID;
   * joinType is passed through unchanged.
   */
  public static Join getSpaceIdCreatorUserIdJoin(int joinType) {
    String[] refColumns = new String[]{"CREATOR_USER_ID"};
    String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    return new Join("Spaceids","ZCCustomDomain_Urls",refColumns,baseColumns,joinType);
  }

  /**
   * Uses the same column pairing with the positions of the two tables swapped.
   */
  public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType) {
    String[] baseColumns = new String[]{"CREATOR_USER_ID"};
    String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    return new Join("ZCCustomDomain_Urls","Spaceids",refColumns,baseColumns,joinType);
  }

  /**
   * A non-empty baseTable string becomes an alias for Spaceids and a non-empty refTable string an
   * alias for this table; null or empty means the table is used without an alias.
   */
  public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTable,String refTable) {
    String[] refColumns = new String[]{"CREATOR_USER_ID"};
    String[] baseColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Table base = (baseTable!= null) && !(baseTable.isEmpty()) ? new Table("Spaceids",baseTable) : new Table("Spaceids");
    Table ref = (refTable!= null) && !(refTable.isEmpty()) ? new Table("ZCCustomDomain_Urls",refTable) : new Table("ZCCustomDomain_Urls");
    return new Join(base,ref,refColumns,baseColumns,joinType);
  }

  /**
   * Reversed, aliased form: here the baseTable alias applies to this table and the refTable alias
   * to Spaceids.
   */
  public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTable,String refTable) {
    String[] baseColumns = new String[]{"CREATOR_USER_ID"};
    String[] refColumns = new String[]{"SPACE_ID_CREATOR_USER_ID"};
    Table base = (baseTable!= null) && !(baseTable.isEmpty()) ? new Table("ZCCustomDomain_Urls",baseTable) : new Table("ZCCustomDomain_Urls");
    Table ref = (refTable!= null) && !(refTable.isEmpty()) ? new Table("Spaceids",refTable) : new Table("Spaceids");
    return new Join(base,ref,refColumns,baseColumns,joinType);
  }

  /**
   * Joins ZC_Account to this table on ZC_ACCOUNT_ID, a column name both tables share.
   */
  public static Join getZcAccountIdJoin(int joinType) {
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join("ZC_Account","ZCCustomDomain_Urls",refColumns,baseColumns,joinType);
  }

  /**
   * Swaps the table order of getZcAccountIdJoin; because both sides use ZC_ACCOUNT_ID, the column
   * pairing stays the same.
   */
  public static Join getReversedZcAccountIdJoin(int joinType) {
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join("ZCCustomDomain_Urls","ZC_Account",baseColumns,refColumns,joinType);
  }

  /**
   * Uses the same alias rule as the Spaceids form: a null or empty name leaves that table
   * unaliased.
   */
  public static Join getZcAccountIdJoin(int joinType, String baseTable,String refTable) {
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table base = (baseTable!= null) && !(baseTable.isEmpty()) ? new Table("ZC_Account",baseTable) : new Table("ZC_Account");
    Table ref = (refTable!= null) && !(refTable.isEmpty()) ? new Table("ZCCustomDomain_Urls",refTable) : new Table("ZCCustomDomain_Urls");
    return new Join(base,ref,refColumns,baseColumns,joinType);
  }

  /**
   * Reversed, aliased form: the baseTable alias applies to this table and the refTable alias to
   * ZC_Account.
   */
  public static Join getReversedZcAccountIdJoin(int joinType, String baseTable,String refTable) {
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    Table base = (baseTable!= null) && !(baseTable.isEmpty()) ? new Table("ZCCustomDomain_Urls",baseTable) : new Table("ZCCustomDomain_Urls");
    Table ref = (refTable!= null) && !(refTable.isEmpty()) ? new Table("ZC_Account",refTable) : new Table("ZC_Account");
    return new Join(base,ref,refColumns,baseColumns,joinType);
  }
}
