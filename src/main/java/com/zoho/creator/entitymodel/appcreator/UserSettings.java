/*
 * Holds one row of the "UserSettings" table as a mutable object keyed by USER_ID, with seven more
 * columns for logo, top and bottom bar flags, sign-out URL, image URL, fav icon and company name.
 * Rows come in through the two update overloads. Other code reads them back by column name through
 * get, or tests them through evaluate using the same comparator codes that the static
 * BeanPredicate factories embed. getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and
 * getPKPredicate each express USER_ID identity in a different framework type. equals and hashCode
 * also look only at USER_ID. writeExternal and readExternal define a fixed field-by-field binary
 * format that both sides must keep in the same order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * The field order USER_ID, LOGO, IS_TOPBAR, IS_BOTTOMBAR, SIGNOUT_URL, IMAGE_URL, FAV_ICON,
 * COMPANY_NAME is repeated in the copy constructor, get, both update overloads, toString and the
 * externalized format, so a column added or moved must be changed in every one of them.
 */
public class UserSettings implements Entity, Externalizable  {

  /**
   * Java serialization checks this value when reading a stream, so changing it makes streams
   * written with the old value unreadable.
   */
  static final long serialVersionUID = 1439072930L;
  /**
   * Lazily computed hash cache, with -1 meaning not yet computed. setUserId does not reset it, so
   * the cached value reflects the userId seen at the first hashCode call that found it non-null.
   */
  private int hashCode = -1;
  /**
   * Owning data set. It is not part of the externalized form, so after readExternal it stays null
   * until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization needs a public no-argument constructor. readExternal then fills
   * the fields on the instance it creates.
   */
  public UserSettings()  {
    this.hashCode = -1;
  }

  public UserSettings(EntityDataSet parentDataSet)  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies all eight column values from the source but takes the new parent and a fresh hash
   * cache. The values are immutable wrappers and Strings, so sharing the same references between
   * the two objects is harmless.
   */
  public UserSettings(EntityDataSet parentDataSet, UserSettings passedUserSettings) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.userId = passedUserSettings.getUserId();
    this.logo = passedUserSettings.getLogo();
    this.isTopbar = passedUserSettings.getIsTopbar();
    this.isBottombar = passedUserSettings.getIsBottombar();
    this.signoutUrl = passedUserSettings.getSignoutUrl();
    this.imageUrl = passedUserSettings.getImageUrl();
    this.favIcon = passedUserSettings.getFavIcon();
    this.companyName = passedUserSettings.getCompanyName();
  }
  
  /**
   * Value key over the primary key column. Two keys are equal exactly when their user ids are
   * equal, which makes them usable as map keys for looking up entities.
   */
  static public class UserSettingsEntityKey implements Entity.EntityKey {
    private final long userId;
    private final int hashCode;

    /**
     * The parameter is a primitive long, so getPrimaryKey unboxes userId. An instance whose userId
     * is still null throws NullPointerException there instead of producing a key.
     */
    public UserSettingsEntityKey(long userId) {
      this.userId = userId;
      // The hash is fixed at construction because userId is final. For example, a userId of 5
      // gives Long.hashCode 5.
      hashCode = ((Long) this.userId).hashCode();
    }

    @Override
    public boolean equals(Object object) {
      if(this == object) {
        return true;
      }
      // Comparing exact classes rather than using instanceof keeps equality symmetric even if a
      // subclass of the key appeared.
      if(object == null || getClass() != object.getClass()) {
        return false;
      }
      UserSettingsEntityKey passedEntityKey = (UserSettingsEntityKey) object;
      if(this.userId != passedEntityKey.userId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Renders, for example, userId 42 as "[42]".
      return "[" + userId + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy belongs to the given data set and shares no
    // mutable state with this object.
    return new UserSettings(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()  {
    return "UserSettings";
  }

  @Override
  public EntityDataSet getParentDataSet()  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)  {
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public Entity.EntityKey getPrimaryKey() {
    // Builds a new key on every call. Callers must compare keys with equals, not ==.
    return new UserSettingsEntityKey(this.userId);
  }

  @Override
  public Row getRowWithPK()  {
    // Only the primary key column is set, which is enough to identify the row without carrying the
    // other seven values.
    Row row = new Row("UserSettings");
    row.set("USER_ID",this.getUserId());
    return row;
  }

  /**
   * Builds the criteria that matches this row's primary key.
   */
  @Override
  public Criteria getPrimaryKeyCriteria()  {
    Criteria pkCriteria = null;
    Column USER_IDColumn = new Column("UserSettings", "USER_ID");
    // The comparator 0 is the equality code used throughout this class, the same one that
    // userIdEqual and case 0 of evaluate use.
    pkCriteria = new Criteria(USER_IDColumn, this.userId, 0);
    return pkCriteria;
  }

  /**
   * USER_ID is the one key column. getPKColumnDetails and isPrimaryKey both read this array.
   */
  private static String[] pkColumns = {"USER_ID"};
  private Long userId;
  private String logo;
  private Boolean isTopbar;
  private Boolean isBottombar;
  private String signoutUrl;
  private String imageUrl;
  private String favIcon;
  private String companyName;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  /**
   * Returns true only if every given name appears in pkColumns, compared case-sensitively. For
   * example, ("USER_ID", "LOGO") fails at "LOGO", and an empty argument list returns true because
   * the loop never runs.
   */
  public static boolean isPrimaryKey(String... columnString) {
    for (int i=0; i < columnString.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columnString[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName) {
    // Names must match exactly and in upper case. An unknown column returns null, which callers
    // cannot tell apart from a column whose value is null.
    if("USER_ID".equals(columnName)) {
      return this.getUserId();
    }
    else if("LOGO".equals(columnName)) {
      return this.getLogo();
    }
    else if("IS_TOPBAR".equals(columnName)) {
      return this.getIsTopbar();
    }
    else if("IS_BOTTOMBAR".equals(columnName)) {
      return this.getIsBottombar();
    }
    else if("SIGNOUT_URL".equals(columnName)) {
      return this.getSignoutUrl();
    }
    else if("IMAGE_URL".equals(columnName)) {
      return this.getImageUrl();
    }
    else if("FAV_ICON".equals(columnName)) {
      return this.getFavIcon();
    }
    else if("COMPANY_NAME".equals(columnName)) {
      return this.getCompanyName();
    }
    return null;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }
  public Long getUserId() {
    return this.userId;
  }
  public void setLogo(String logo) {
    this.logo = logo;
  }
  public String getLogo() {
    return this.logo;
  }
  public void setIsTopbar(Boolean isTopbar) {
    this.isTopbar = isTopbar;
  }
  public Boolean getIsTopbar() {
    return this.isTopbar;
  }
  public void setIsBottombar(Boolean isBottombar) {
    this.isBottombar = isBottombar;
  }
  public Boolean getIsBottombar() {
    return this.isBottombar;
  }
  public void setSignoutUrl(String signoutUrl) {
    this.signoutUrl = signoutUrl;
  }
  public String getSignoutUrl() {
    return this.signoutUrl;
  }
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }
  public String getImageUrl() {
    return this.imageUrl;
  }
  public void setFavIcon(String favIcon) {
    this.favIcon = favIcon;
  }
  public String getFavIcon() {
    return this.favIcon;
  }
  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }
  public String getCompanyName() {
    return this.companyName;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, so the result matches exactly the
   * objects that userIdEqual matches.
   */
  public static Predicate getPKPredicate(Long userId) {
    return PredicateUtils.allPredicate(new Predicate[] {userIdEqual(userId)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves every field unchanged, whereas a row from another table is
    // rejected.
    if(row == null){
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to the field's type, so a row holding, for example, an Integer in USER_ID
    // fails with ClassCastException. Every field is assigned, unlike the EntityRow overload, which
    // can skip columns.
    this.setUserId((Long) row.get("USER_ID"));
    this.setLogo((String) row.get("LOGO"));
    this.setIsTopbar((Boolean) row.get("IS_TOPBAR"));
    this.setIsBottombar((Boolean) row.get("IS_BOTTOMBAR"));
    this.setSignoutUrl((String) row.get("SIGNOUT_URL"));
    this.setImageUrl((String) row.get("IMAGE_URL"));
    this.setFavIcon((String) row.get("FAV_ICON"));
    this.setCompanyName((String) row.get("COMPANY_NAME"));

  }

  @Override
  public void update(EntityRow entityRow) throws SQLException {
    if(entityRow == null) return;
    if(!entityRow.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every value is present, all eight fields are assigned without checking each index in
    // turn.
    if(entityRow.allColumnValuesPresent()) {
      this.setUserId((Long) entityRow.get(0));
      this.setLogo((String) entityRow.get(1));
      this.setIsTopbar((Boolean) entityRow.get(2));
      this.setIsBottombar((Boolean) entityRow.get(3));
      this.setSignoutUrl((String) entityRow.get(4));
      this.setImageUrl((String) entityRow.get(5));
      this.setFavIcon((String) entityRow.get(6));
      this.setCompanyName((String) entityRow.get(7));
    }
    else {
      // Partial path: a field changes only if its index is present. For example, a row with just
      // indexes 1 and 7 changes logo and companyName and keeps the other six.
      if(entityRow.isColumnValuePresent(0)) {
        this.setUserId((Long) entityRow.get(0));
      }
      if(entityRow.isColumnValuePresent(1)) {
        this.setLogo((String) entityRow.get(1));
      }
      if(entityRow.isColumnValuePresent(2)) {
        this.setIsTopbar((Boolean) entityRow.get(2));
      }
      if(entityRow.isColumnValuePresent(3)) {
        this.setIsBottombar((Boolean) entityRow.get(3));
      }
      if(entityRow.isColumnValuePresent(4)) {
        this.setSignoutUrl((String) entityRow.get(4));
      }
      if(entityRow.isColumnValuePresent(5)) {
        this.setImageUrl((String) entityRow.get(5));
      }
      if(entityRow.isColumnValuePresent(6)) {
        this.setFavIcon((String) entityRow.get(6));
      }
      if(entityRow.isColumnValuePresent(7)) {
        this.setCompanyName((String) entityRow.get(7));
      }
    }
  }

  @Override
  public void updateRelations(){
  }

  // Comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains.
  @Override
  public boolean evaluate(String columnName, Object value, int comparator) {

    // Chooses the column first, then the comparator. A code that the column does not support, such
    // as 10 on USER_ID, returns false instead of throwing.
    if("USER_ID".equals(columnName)) {
      switch(comparator) {
        case 0:
          // Equality and inequality pass value uncast, so any type may be given, while the
          // ordering cases below require a Long.
          return BeanPredicateUtil.equal(this.getUserId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getUserId(), value);
        case 4:
          // The cast means an Integer argument throws ClassCastException. For example,
          // evaluate("USER_ID", 7L, 5) on userId 10 calls BeanPredicateUtil.greaterThan(10L, 7L).
          return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getUserId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getUserId(),(Long) value);
        case 8:
          // Codes 8 and 9 expect a Collection as value. The list-based factories such as userIdIn
          // supply one.
          return BeanPredicateUtil.in(this.getUserId(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getUserId(),(Collection) value);

        default:
          return false;
      }
    }
    else if("LOGO".equals(columnName)) {
      // The String columns accept the full set of codes: ordering, membership and the four
      // substring tests, which take a String value.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getLogo(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getLogo(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getLogo(),(String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getLogo(),(String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getLogo(),(String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getLogo(),(String) value);
        case 8:
          return BeanPredicateUtil.in(this.getLogo(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getLogo(),(Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getLogo(),(String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getLogo(),(String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getLogo(),(String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getLogo(),(String) value);

        default:
          return false;
      }
    }
    else if("IS_TOPBAR".equals(columnName)) {
      // The Boolean columns support only equality and membership (codes 0, 1, 8 and 9). Any
      // ordering or substring code falls through to false.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getIsTopbar(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getIsTopbar(), value);
        case 8:
          return BeanPredicateUtil.in(this.getIsTopbar(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getIsTopbar(),(Collection) value);

        default:
          return false;
      }
    }
    else if("IS_BOTTOMBAR".equals(columnName)) {
      // Same four supported codes as IS_TOPBAR.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getIsBottombar(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getIsBottombar(), value);
        case 8:
          return BeanPredicateUtil.in(this.getIsBottombar(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getIsBottombar(),(Collection) value);

        default:
          return false;
      }
    }
    else if("SIGNOUT_URL".equals(columnName)) {
      // Same comparator set as LOGO, applied to the sign-out URL.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getSignoutUrl(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getSignoutUrl(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getSignoutUrl(),(String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getSignoutUrl(),(String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getSignoutUrl(),(String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getSignoutUrl(),(String) value);
        case 8:
          return BeanPredicateUtil.in(this.getSignoutUrl(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getSignoutUrl(),(Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getSignoutUrl(),(String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getSignoutUrl(),(String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getSignoutUrl(),(String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getSignoutUrl(),(String) value);

        default:
          return false;
      }
    }
    else if("IMAGE_URL".equals(columnName)) {
      // Same comparator set as LOGO, applied to the image URL.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getImageUrl(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getImageUrl(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getImageUrl(),(String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getImageUrl(),(String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getImageUrl(),(String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getImageUrl(),(String) value);
        case 8:
          return BeanPredicateUtil.in(this.getImageUrl(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getImageUrl(),(Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getImageUrl(),(String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getImageUrl(),(String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getImageUrl(),(String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getImageUrl(),(String) value);

        default:
          return false;
      }
    }
    else if("FAV_ICON".equals(columnName)) {
      // Same comparator set as LOGO, applied to the fav icon.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getFavIcon(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFavIcon(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFavIcon(),(String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFavIcon(),(String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFavIcon(),(String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFavIcon(),(String) value);
        case 8:
          return BeanPredicateUtil.in(this.getFavIcon(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFavIcon(),(Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getFavIcon(),(String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getFavIcon(),(String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getFavIcon(),(String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getFavIcon(),(String) value);

        default:
          return false;
      }
    }
    else if("COMPANY_NAME".equals(columnName)) {
      // Same comparator set as LOGO, applied to the company name.
      switch(comparator) {
        case 0:
          return BeanPredicateUtil.equal(this.getCompanyName(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getCompanyName(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getCompanyName(),(String) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getCompanyName(),(String) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getCompanyName(),(String) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getCompanyName(),(String) value);
        case 8:
          return BeanPredicateUtil.in(this.getCompanyName(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getCompanyName(),(Collection) value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getCompanyName(),(String) value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getCompanyName(),(String) value);
        case 12:
          return BeanPredicateUtil.contains(this.getCompanyName(),(String) value);
        case 13:
          return BeanPredicateUtil.notContains(this.getCompanyName(),(String) value);

        default:
          return false;
      }
    }

    // A column name this class does not know makes every comparison false.
    return false;
  }

  @Override
  public boolean equals(Object object) {

    // Equality depends only on userId. Two instances with the same id but different logos are
    // equal, and two instances with null ids are equal too.
    if(object == null) return false;

    if(this == object) return true;

    // instanceof also accepts subclasses, unlike the getClass check in
    // UserSettingsEntityKey.equals.
    if(!(object instanceof UserSettings)) return false;

    UserSettings passedUserSettings = (UserSettings) object;

    boolean isPassedUserIdNull = (passedUserSettings.getUserId() == null);
    boolean isThisUserIdNull = (this.userId == null);

    boolean isUserIdEqual = false;
    // When both ids are present, equality is decided by Long.equals alone.
    if( (!isPassedUserIdNull && !isThisUserIdNull)) {
      isUserIdEqual = passedUserSettings.getUserId().equals(this.userId);

      if(!isUserIdEqual) {
        return false;
      }

    }
    else if(isPassedUserIdNull != isThisUserIdNull) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {

    // Computes -1 plus the Long hash the first time userId is set. For example, userId 5 gives 4.
    // A null userId gives -1, which matches the equal-when-both-null rule in equals. For userId 0
    // the sum stays -1, so the same value is simply recomputed on each call.
    if(this.hashCode == -1 && userId != null) {
      this.hashCode += this.userId.hashCode();
    }
    return this.hashCode;
  }

  @Override
  public String toString() {
    String EQUAL = "=";
    String COMMA = ",";
    StringBuilder sb = new StringBuilder();
    // Produces, for example, "UserSettings={USER_ID=5,LOGO=null,...,COMPANY_NAME=Acme}", with a
    // comma after every pair except the last. Null fields print as "null".
    sb.append(getTableNameInDataBase());sb.append(EQUAL);sb.append("{");
    sb.append("USER_ID");sb.append(EQUAL);sb.append(this.getUserId());sb.append(COMMA);
    sb.append("LOGO");sb.append(EQUAL);sb.append(this.getLogo());sb.append(COMMA);
    sb.append("IS_TOPBAR");sb.append(EQUAL);sb.append(this.getIsTopbar());sb.append(COMMA);
    sb.append("IS_BOTTOMBAR");sb.append(EQUAL);sb.append(this.getIsBottombar());sb.append(COMMA);
    sb.append("SIGNOUT_URL");sb.append(EQUAL);sb.append(this.getSignoutUrl());sb.append(COMMA);
    sb.append("IMAGE_URL");sb.append(EQUAL);sb.append(this.getImageUrl());sb.append(COMMA);
    sb.append("FAV_ICON");sb.append(EQUAL);sb.append(this.getFavIcon());sb.append(COMMA);
    sb.append("COMPANY_NAME");sb.append(EQUAL);sb.append(this.getCompanyName());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(ObjectOutput objectOutput) throws IOException {

    // Fields are written in the fixed order that readExternal reads them, and nothing marks field
    // boundaries other than the marker bytes. writeUTF throws UTFDataFormatException for a string
    // whose modified UTF-8 form exceeds 65535 bytes.
    if( this.userId == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      // Only the value is written, unboxed to a primitive long. The hash cache and parent data set
      // are never written.
      objectOutput.writeLong(this.userId);
    }
    if( this.logo == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeUTF(this.logo);
    }
    if( this.isTopbar == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeBoolean(this.isTopbar);
    }
    if( this.isBottombar == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeBoolean(this.isBottombar);
    }
    if( this.signoutUrl == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeUTF(this.signoutUrl);
    }
    if( this.imageUrl == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeUTF(this.imageUrl);
    }
    if( this.favIcon == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeUTF(this.favIcon);
    }
    if( this.companyName == null) {
      objectOutput.writeByte(112);
    }
    else {
      objectOutput.writeByte(115);
      objectOutput.writeUTF(this.companyName);
    }
  }

  @Override
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    // Only the marker 112 is treated as absent, so any other byte is read as a present value. A
    // field whose marker is 112 is left as it was, which is null on an instance built by the
    // no-argument constructor.
    if(objectInput.readByte() != 112  ) {
      this.userId = objectInput.readLong();
    }
    if(objectInput.readByte() != 112  ) {
      this.logo = objectInput.readUTF();
    }
    if(objectInput.readByte() != 112  ) {
      this.isTopbar = objectInput.readBoolean();
    }
    if(objectInput.readByte() != 112  ) {
      this.isBottombar = objectInput.readBoolean();
    }
    if(objectInput.readByte() != 112  ) {
      this.signoutUrl = objectInput.readUTF();
    }
    if(objectInput.readByte() != 112  ) {
      this.imageUrl = objectInput.readUTF();
    }
    if(objectInput.readByte() != 112  ) {
      this.favIcon = objectInput.readUTF();
    }
    if(objectInput.readByte() != 112  ) {
      this.companyName = objectInput.readUTF();
    }
  }

  /**
   * Each factory pairs a column name with one of the comparator codes that evaluate dispatches on,
   * so a predicate and evaluate must agree on those codes.
   */
  public static BeanPredicate userIdEqual(Long userId)  {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 0);
  }
  public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 4);
  }
  public static BeanPredicate userIdGreaterThan(Long userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 5);
  }
  /**
   * The In and NotIn factories take a List, which satisfies the Collection cast that evaluate
   * applies for codes 8 and 9.
   */
  public static BeanPredicate userIdIn(List<Long> userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 8);
  }
  public static BeanPredicate userIdLessThanOrEqual(Long userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 6);
  }
  public static BeanPredicate userIdLessThan(Long userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 7);
  }
  public static BeanPredicate userIdNotEqual(Long userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 1);
  }
  public static BeanPredicate userIdNotIn(List<Long> userId) {
    return new BeanPredicate("UserSettings", "USER_ID", userId, 9);
  }

  /**
   * The ordering codes 4 to 7 on LOGO are reachable through evaluate but have no factory in this
   * group.
   */
  public static BeanPredicate logoContains(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 12);
  }
  public static BeanPredicate logoEndsWith(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 11);
  }
  public static BeanPredicate logoNotContains(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 13);
  }
  public static BeanPredicate logoStartsWith(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 10);
  }
  public static BeanPredicate logoEqual(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 0);
  }
  public static BeanPredicate logoIn(List<String> logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 8);
  }
  public static BeanPredicate logoNotEqual(String logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 1);
  }
  public static BeanPredicate logoNotIn(List<String> logo) {
    return new BeanPredicate("UserSettings", "LOGO", logo, 9);
  }

  /**
   * As in evaluate, the Boolean column offers only equality and membership factories.
   */
  public static BeanPredicate isTopbarEqual(Boolean isTopbar)  {
    return new BeanPredicate("UserSettings", "IS_TOPBAR", isTopbar, 0);
  }
  public static BeanPredicate isTopbarIn(List<Boolean> isTopbar) {
    return new BeanPredicate("UserSettings", "IS_TOPBAR", isTopbar, 8);
  }
  public static BeanPredicate isTopbarNotEqual(Boolean isTopbar) {
    return new BeanPredicate("UserSettings", "IS_TOPBAR", isTopbar, 1);
  }
  public static BeanPredicate isTopbarNotIn(List<Boolean> isTopbar) {
    return new BeanPredicate("UserSettings", "IS_TOPBAR", isTopbar, 9);
  }

  /**
   * These mirror the IS_TOPBAR factories, with the same four codes.
   */
  public static BeanPredicate isBottombarEqual(Boolean isBottombar)  {
    return new BeanPredicate("UserSettings", "IS_BOTTOMBAR", isBottombar, 0);
  }
  public static BeanPredicate isBottombarIn(List<Boolean> isBottombar) {
    return new BeanPredicate("UserSettings", "IS_BOTTOMBAR", isBottombar, 8);
  }
  public static BeanPredicate isBottombarNotEqual(Boolean isBottombar) {
    return new BeanPredicate("UserSettings", "IS_BOTTOMBAR", isBottombar, 1);
  }
  public static BeanPredicate isBottombarNotIn(List<Boolean> isBottombar) {
    return new BeanPredicate("UserSettings", "IS_BOTTOMBAR", isBottombar, 9);
  }

  /**
   * These use the same eight codes as the LOGO factories, applied to SIGNOUT_URL.
   */
  public static BeanPredicate signoutUrlContains(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 12);
  }
  public static BeanPredicate signoutUrlEndsWith(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 11);
  }
  public static BeanPredicate signoutUrlNotContains(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 13);
  }
  public static BeanPredicate signoutUrlStartsWith(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 10);
  }
  public static BeanPredicate signoutUrlEqual(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 0);
  }
  public static BeanPredicate signoutUrlIn(List<String> signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 8);
  }
  public static BeanPredicate signoutUrlNotEqual(String signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 1);
  }
  public static BeanPredicate signoutUrlNotIn(List<String> signoutUrl) {
    return new BeanPredicate("UserSettings", "SIGNOUT_URL", signoutUrl, 9);
  }

  /**
   * These use the same eight codes as the LOGO factories, applied to IMAGE_URL.
   */
  public static BeanPredicate imageUrlContains(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 12);
  }
  public static BeanPredicate imageUrlEndsWith(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 11);
  }
  public static BeanPredicate imageUrlNotContains(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 13);
  }
  public static BeanPredicate imageUrlStartsWith(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 10);
  }
  public static BeanPredicate imageUrlEqual(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 0);
  }
  public static BeanPredicate imageUrlIn(List<String> imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 8);
  }
  public static BeanPredicate imageUrlNotEqual(String imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 1);
  }
  public static BeanPredicate imageUrlNotIn(List<String> imageUrl) {
    return new BeanPredicate("UserSettings", "IMAGE_URL", imageUrl, 9);
  }

  /**
   * These use the same eight codes as the LOGO factories, applied to FAV_ICON.
   */
  public static BeanPredicate favIconContains(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 12);
  }
  public static BeanPredicate favIconEndsWith(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 11);
  }
  public static BeanPredicate favIconNotContains(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 13);
  }
  public static BeanPredicate favIconStartsWith(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 10);
  }
  public static BeanPredicate favIconEqual(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 0);
  }
  public static BeanPredicate favIconIn(List<String> favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 8);
  }
  public static BeanPredicate favIconNotEqual(String favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 1);
  }
  public static BeanPredicate favIconNotIn(List<String> favIcon) {
    return new BeanPredicate("UserSettings", "FAV_ICON", favIcon, 9);
  }

  /**
   * These use the same eight codes as the LOGO factories, applied to COMPANY_NAME.
   */
  public static BeanPredicate companyNameContains(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 12);
  }
  public static BeanPredicate companyNameEndsWith(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 11);
  }
  public static BeanPredicate companyNameNotContains(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 13);
  }
  public static BeanPredicate companyNameStartsWith(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 10);
  }
  public static BeanPredicate companyNameEqual(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 0);
  }
  public static BeanPredicate companyNameIn(List<String> companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 8);
  }
  public static BeanPredicate companyNameNotEqual(String companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 1);
  }
  public static BeanPredicate companyNameNotIn(List<String> companyName) {
    return new BeanPredicate("UserSettings", "COMPANY_NAME", companyName, 9);
  }

}
