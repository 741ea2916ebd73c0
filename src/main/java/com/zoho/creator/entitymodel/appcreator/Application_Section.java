/*
 * Maps one row of the Application_Section table to a Java object that holds thirteen nullable
 * column values, plus resolved references to one App_Device_Config entity and two MyUsers
 * entities. Values come in through update, either from a persistence Row read by column name or
 * from an EntityRow read by positions 0 to 12. They go out through get, toString and the
 * Externalizable stream, and the last two follow that same column order. Identity rests on
 * SECTION_ID alone: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria read
 * only sectionId. The static factories build BeanPredicate objects from a column name and an
 * integer operator code, and evaluate maps the same codes back to BeanPredicateUtil comparisons.
 * updateRelations needs parentDataSet set whenever a foreign-key id is non-null, and the static
 * Join builders express the same three foreign keys for queries.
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
 * Instances are mutable and have no synchronization. The column fields and the three resolved
 * beans are separate state: changing an id field does not change its bean until updateRelations
 * runs again.
 */
public class Application_Section implements Entity, Externalizable {
  
  /**
   * Java serialization compares this number when it reads a stream. Because writeExternal and
   * readExternal fix the byte layout themselves, a change to that layout needs a change here, or
   * old streams will be read field by field into the wrong slots.
   */
  static final long serialVersionUID = -1573072190L;

  /**
   * Cache for hashCode(), with -1 meaning "not computed yet". Every constructor sets it back to -1
   * so that a new instance never inherits a stale value.
   */
  private int hashCode = -1;

  /**
   * The data set this entity belongs to. updateRelations looks up referenced entities and records
   * relation indexes here. It is not serialized, so after readExternal it is null until
   * setParentDataSet is called.
   */
  private EntityDataSet parentDataSet = null;

  /**
   * Externalizable deserialization creates instances through this public no-arg constructor and
   * then calls readExternal, so this constructor must stay public and must leave every column
   * field null.
   */
  public Application_Section() {

    this.hashCode = -1;
  }

  /**
   * Attaches the entity to a data set but leaves every column null. Callers fill the columns
   * through update or the setters before they call updateRelations.
   */
  public Application_Section(EntityDataSet parentDataSet) {

    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the thirteen column values from the passed entity and attaches the copy to the given
   * data set. The three resolved beans are not copied, so the copy has null beans until
   * updateRelations runs against its own data set. The copied values are Long, Integer, Boolean
   * and String objects, which are immutable, so sharing them between the two instances is
   * harmless.
   */
  public Application_Section(EntityDataSet parentDataSet, Application_Section passedApplication_Section) {

    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.sectionId = passedApplication_Section.getSectionId();
    this.appDeviceConfigId = passedApplication_Section.getAppDeviceConfigId();
    this.sectionName = passedApplication_Section.getSectionName();
    this.description = passedApplication_Section.getDescription();
    this.sequenceNumber = passedApplication_Section.getSequenceNumber();
    this.createdBy = passedApplication_Section.getCreatedBy();
    this.modifiedBy = passedApplication_Section.getModifiedBy();
    this.creationDate = passedApplication_Section.getCreationDate();
    this.modificationDate = passedApplication_Section.getModificationDate();
    this.createdDatetime = passedApplication_Section.getCreatedDatetime();
    this.modifiedDatetime = passedApplication_Section.getModifiedDatetime();
    this.isHidden = passedApplication_Section.getIsHidden();
    this.sectionLinkName = passedApplication_Section.getSectionLinkName();
  }

  /**
   * Map key for this entity inside an EntityDataSet, built from SECTION_ID only. It is immutable,
   * so its hash can be computed once in the constructor.
   */
  public static class ApplicationSectionEntityKey implements EntityKey {

    private final long sectionId;

    private final int hashCode;

    /**
     * The parameter is a primitive long, so a caller that passes a null Long gets a
     * NullPointerException from unboxing before the constructor runs.
     */
    public ApplicationSectionEntityKey(long passedSectionId) {

      this.sectionId = passedSectionId;
      // Long.hashCode folds the high 32 bits into the low 32 bits. For id 5 this gives 5. Note
      // that the entity's own hashCode gives 4 for the same id, because it starts from -1.
      hashCode = Long.hashCode(sectionId);
    }

    @Override
    public boolean equals(Object passedObject) {

      if (this == passedObject) {
        return true;
      }
      // Uses an exact class check rather than instanceof, so only another
      // ApplicationSectionEntityKey can be equal. Keys of other entity types that hold the same
      // number never match.
      if (passedObject == null || getClass() != passedObject.getClass()) {
        return false;
      }
      ApplicationSectionEntityKey passedEntityKey = (ApplicationSectionEntityKey) passedObject;
      if (sectionId != passedEntityKey.sectionId) {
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

      // Prints the id in brackets; for id 5 the result is "[5]".
      return "[" + sectionId + "]";
    }
  }

  /**
   * Makes a field copy through the copy constructor and attaches it to the given data set. The
   * source keeps its own parentDataSet.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {

    return new Application_Section(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {

    // The name returned here is compared with incoming row table names in both update methods and
    // starts the toString output. The predicate factories and the Join builders repeat it as a
    // literal.
    return "Application_Section";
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
   * Builds a fresh key on every call. sectionId must be non-null, because unboxing it for the
   * long-typed constructor throws NullPointerException when it is null.
   */
  @Override
  public EntityKey getPrimaryKey() {

    return new ApplicationSectionEntityKey(sectionId);
  }

  @Override
  public Row getRowWithPK() {

    // Produces a row that carries only the primary-key column, which is enough to identify this
    // record. SECTION_ID is set from the current sectionId, which may be null.
    Row applicationSectionRow = new Row("Application_Section");
    applicationSectionRow.set("SECTION_ID", sectionId);
    return applicationSectionRow;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {

    // The null start value is replaced at once, so the method always returns a single-column
    // criteria on SECTION_ID.
    Criteria applicationSectionCriteria = null;
    Column SECTION_IDColumn = new Column("Application_Section", "SECTION_ID");
    // Operator code 0 is the same code sectionIdEqual uses for equality, so the criteria matches
    // rows whose SECTION_ID equals this entity's sectionId.
    applicationSectionCriteria = new Criteria(SECTION_IDColumn, sectionId, 0);
    return applicationSectionCriteria;
  }

  /**
   * Lists the primary-key columns. The only entry is SECTION_ID. isPrimaryKey reads it and
   * getPKColumnDetails hands it out.
   */
  private static String[] pkColumns = { "SECTION_ID" };

  /**
   * Java runs these "= null" initializers before any constructor body, whatever their position in
   * the class. So the copy constructor's assignments are not overwritten by them.
   */
  private Long sectionId = null;

  /**
   * Foreign key to App_Device_Config. updateRelations uses it to resolve appDeviceConfigIdBean,
   * and the APP_DEVICE_CONFIG_ID joins link on it.
   */
  private Long appDeviceConfigId = null;

  private String sectionName = null;

  private String description = null;

  /**
   * The only Integer column. It is cast to Integer in both update methods and written with
   * writeInt, so a value of another numeric type in a row causes a ClassCastException.
   */
  private Integer sequenceNumber = null;

  /**
   * Foreign key to MyUsers.USER_ID. Resolved into createdByBean, as the CREATED_BY joins and the
   * relation lookup show.
   */
  private Long createdBy = null;

  /**
   * Second foreign key to MyUsers.USER_ID, resolved into modifiedByBean in the same way as
   * createdBy.
   */
  private Long modifiedBy = null;

  private Long creationDate = null;

  private Long modificationDate = null;

  private Long createdDatetime = null;

  private Long modifiedDatetime = null;

  /**
   * The only Boolean column. evaluate and the factories offer only equality and set operators for
   * it, no ordering or text operators.
   */
  private Boolean isHidden = null;

  private String sectionLinkName = null;

  /**
   * The resolved referenced entities. They are set only by their setters and by updateRelations,
   * and they are left out of equals, toString and serialization.
   */
  private App_Device_Config appDeviceConfigIdBean = null;

  private MyUsers createdByBean = null;

  private MyUsers modifiedByBean = null;

  /**
   * Returns the static array itself, so a caller sees the same instance that isPrimaryKey reads.
   */
  public static String[] getPKColumnDetails() {

    return pkColumns;
  }

  /**
   * Returns true only when every given name is in pkColumns. An empty argument list skips the loop
   * and returns true. ("SECTION_ID") returns true; ("SECTION_ID", "SECTION_NAME") returns false at
   * the second name.
   */
  public static boolean isPrimaryKey(String... passedColumnName) {

    for (int i = 0; i < passedColumnName.length; i++) {
      // ArrayUtils.contains compares with equals, so the match is case-sensitive: "section_id" is
      // not a primary-key column.
      if (!ArrayUtils.contains(pkColumns, passedColumnName[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Looks up a column value by its exact, case-sensitive database column name. The branches cover
   * the same thirteen columns that update(Row) reads.
   */
  @Override
  public Object get(String columnName) {
    if ("SECTION_ID".equals(columnName)) {
      return getSectionId();
    } 
    else if ("APP_DEVICE_CONFIG_ID".equals(columnName)) {
      return getAppDeviceConfigId();
    } 
    else if ("SECTION_NAME".equals(columnName)) {
      return getSectionName();
    } 
    else if ("DESCRIPTION".equals(columnName)) {
      return getDescription();
    } 
    else if ("SEQUENCE_NUMBER".equals(columnName)) {
      return getSequenceNumber();
    } 
    else if ("CREATED_BY".equals(columnName)) {
      return getCreatedBy();
    } 
    else if ("MODIFIED_BY".equals(columnName)) {
      return getModifiedBy();
    } 
    else if ("CREATION_DATE".equals(columnName)) {
      return getCreationDate();
    } 
    else if ("MODIFICATION_DATE".equals(columnName)) {
      return getModificationDate();
    } 
    else if ("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
    } 
    else if ("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
    } 
    else if ("IS_HIDDEN".equals(columnName)) {
      return getIsHidden();
    } 
    else if ("SECTION_LINK_NAME".equals(columnName)) {
      return getSectionLinkName();
    } 
    else {
      // An unknown column name yields null, the same result as a known column whose value is null,
      // so callers cannot use this to tell the two apart.
      return null;
    }
  }

  /**
   * Does not reset the cached hashCode or rebuild any data-set key; see hashCode for what that
   * means for hashed collections.
   */
  public void setSectionId(Long passedSectionId) {

    this.sectionId = passedSectionId;
  }

  public Long getSectionId() {

    return this.sectionId;
  }

  /**
   * Changes only the raw id. appDeviceConfigIdBean keeps pointing to the old entity until
   * updateRelations resolves the new id.
   */
  public void setAppDeviceConfigId(Long passedAppDeviceConfigId) {

    this.appDeviceConfigId = passedAppDeviceConfigId;
  }

  public Long getAppDeviceConfigId() {

    return this.appDeviceConfigId;
  }

  public void setSectionName(String passedSectionName) {

    this.sectionName = passedSectionName;
  }

  public String getSectionName() {

    return this.sectionName;
  }

  public void setDescription(String passedDescription) {

    this.description = passedDescription;
  }

  public String getDescription() {

    return this.description;
  }

  public void setSequenceNumber(Integer passedSequenceNumber) {

    this.sequenceNumber = passedSequenceNumber;
  }

  public Integer getSequenceNumber() {

    return this.sequenceNumber;
  }

  /**
   * Like the other foreign-key setters, this leaves createdByBean as it is; only updateRelations
   * re-resolves it.
   */
  public void setCreatedBy(Long passedCreatedBy) {

    this.createdBy = passedCreatedBy;
  }

  public Long getCreatedBy() {

    return this.createdBy;
  }

  public void setModifiedBy(Long passedModifiedBy) {

    this.modifiedBy = passedModifiedBy;
  }

  public Long getModifiedBy() {

    return this.modifiedBy;
  }

  public void setCreationDate(Long passedCreationDate) {

    this.creationDate = passedCreationDate;
  }

  public Long getCreationDate() {

    return this.creationDate;
  }

  public void setModificationDate(Long passedModificationDate) {

    this.modificationDate = passedModificationDate;
  }

  public Long getModificationDate() {

    return this.modificationDate;
  }

  public void setCreatedDatetime(Long passedCreatedDatetime) {

    this.createdDatetime = passedCreatedDatetime;
  }

  public Long getCreatedDatetime() {

    return this.createdDatetime;
  }

  public void setModifiedDatetime(Long passedModifiedDatetime) {

    this.modifiedDatetime = passedModifiedDatetime;
  }

  public Long getModifiedDatetime() {

    return this.modifiedDatetime;
  }

  public void setIsHidden(Boolean passedIsHidden) {

    this.isHidden = passedIsHidden;
  }

  public Boolean getIsHidden() {

    return this.isHidden;
  }

  public void setSectionLinkName(String passedSectionLinkName) {

    this.sectionLinkName = passedSectionLinkName;
  }

  public String getSectionLinkName() {

    return this.sectionLinkName;
  }

  /**
   * Setting the bean directly does not change appDeviceConfigId and does not update
   * parentDataSet's relation index, unlike the path in updateRelations.
   */
  public void setAppDeviceConfigIdBean(App_Device_Config passedAppDeviceConfigIdBean) {

    this.appDeviceConfigIdBean = passedAppDeviceConfigIdBean;
  }

  public App_Device_Config getAppDeviceConfigIdBean() {

    return this.appDeviceConfigIdBean;
  }

  public void setCreatedByBean(MyUsers passedCreatedByBean) {

    this.createdByBean = passedCreatedByBean;
  }

  public MyUsers getCreatedByBean() {

    return this.createdByBean;
  }

  public void setModifiedByBean(MyUsers passedModifiedByBean) {

    this.modifiedByBean = passedModifiedByBean;
  }

  public MyUsers getModifiedByBean() {

    return this.modifiedByBean;
  }

  /**
   * Wraps sectionIdEqual in an all-of predicate, one entry per primary-key column. The primary key
   * has the single column SECTION_ID, so the array has one element.
   */
  public static Predicate getPKPredicate(Long passedSectionId) {

    return PredicateUtils.allPredicate(new Predicate[] { sectionIdEqual(passedSectionId) });
  }

  /**
   * Replaces all thirteen column values from a Row, looking each one up by column name. A null row
   * is ignored. A row from another table throws IllegalArgumentException before any field changes.
   */
  @Override
  public void update(Row passedRow) throws DataAccessException, IllegalArgumentException {

    if (passedRow == null) {
      return;
    } else if (!passedRow.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every field is overwritten, including with null, so this is a full replacement, not a merge
    // like the partial branch of update(EntityRow). Each cast throws ClassCastException if the row
    // holds another Java type for that column.
    setSectionId((Long) passedRow.get("SECTION_ID"));
    setAppDeviceConfigId((Long) passedRow.get("APP_DEVICE_CONFIG_ID"));
    setSectionName((String) passedRow.get("SECTION_NAME"));
    setDescription((String) passedRow.get("DESCRIPTION"));
    setSequenceNumber((Integer) passedRow.get("SEQUENCE_NUMBER"));
    setCreatedBy((Long) passedRow.get("CREATED_BY"));
    setModifiedBy((Long) passedRow.get("MODIFIED_BY"));
    setCreationDate((Long) passedRow.get("CREATION_DATE"));
    setModificationDate((Long) passedRow.get("MODIFICATION_DATE"));
    setCreatedDatetime((Long) passedRow.get("CREATED_DATETIME"));
    setModifiedDatetime((Long) passedRow.get("MODIFIED_DATETIME"));
    setIsHidden((Boolean) passedRow.get("IS_HIDDEN"));
    setSectionLinkName((String) passedRow.get("SECTION_LINK_NAME"));
  }

  /**
   * Copies values by position. Index 0 is SECTION_ID and index 12 is SECTION_LINK_NAME, the same
   * order used in toString and the Externalizable stream. A null row is ignored, and a mismatched
   * table name throws IllegalArgumentException.
   */
  @Override
  public void update(EntityRow passedEntityRow) throws SQLException {

    if (passedEntityRow != null) {
      if (!passedEntityRow.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      } else if (passedEntityRow.allColumnValuesPresent()) {
        // The casts fix the type expected at each index: Long at 0, 1 and 5 to 10; String at 2, 3
        // and 12; Integer at 4; Boolean at 11.
        setSectionId((Long) passedEntityRow.get(0));
        setAppDeviceConfigId((Long) passedEntityRow.get(1));
        setSectionName((String) passedEntityRow.get(2));
        setDescription((String) passedEntityRow.get(3));
        setSequenceNumber((Integer) passedEntityRow.get(4));
        setCreatedBy((Long) passedEntityRow.get(5));
        setModifiedBy((Long) passedEntityRow.get(6));
        setCreationDate((Long) passedEntityRow.get(7));
        setModificationDate((Long) passedEntityRow.get(8));
        setCreatedDatetime((Long) passedEntityRow.get(9));
        setModifiedDatetime((Long) passedEntityRow.get(10));
        setIsHidden((Boolean) passedEntityRow.get(11));
        setSectionLinkName((String) passedEntityRow.get(12));
      } else {
        if (passedEntityRow.isColumnValuePresent(0)) {
          setSectionId((Long) passedEntityRow.get(0));
        }
        if (passedEntityRow.isColumnValuePresent(1)) {
          setAppDeviceConfigId((Long) passedEntityRow.get(1));
        }
        if (passedEntityRow.isColumnValuePresent(2)) {
          setSectionName((String) passedEntityRow.get(2));
        }
        if (passedEntityRow.isColumnValuePresent(3)) {
          setDescription((String) passedEntityRow.get(3));
        }
        if (passedEntityRow.isColumnValuePresent(4)) {
          setSequenceNumber((Integer) passedEntityRow.get(4));
        }
        if (passedEntityRow.isColumnValuePresent(5)) {
          setCreatedBy((Long) passedEntityRow.get(5));
        }
        if (passedEntityRow.isColumnValuePresent(6)) {
          setModifiedBy((Long) passedEntityRow.get(6));
        }
        if (passedEntityRow.isColumnValuePresent(7)) {
          setCreationDate((Long) passedEntityRow.get(7));
        }
        if (passedEntityRow.isColumnValuePresent(8)) {
          setModificationDate((Long) passedEntityRow.get(8));
        }
        if (passedEntityRow.isColumnValuePresent(9)) {
          setCreatedDatetime((Long) passedEntityRow.get(9));
        }
        if (passedEntityRow.isColumnValuePresent(10)) {
          setModifiedDatetime((Long) passedEntityRow.get(10));
        }
        if (passedEntityRow.isColumnValuePresent(11)) {
          setIsHidden((Boolean) passedEntityRow.get(11));
        }
        if (passedEntityRow.isColumnValuePresent(12)) {
          setSectionLinkName((String) passedEntityRow.get(12));
        }
      }
    }
  }

  /**
   * Resolves the three foreign keys against parentDataSet in a fixed order: APP_DEVICE_CONFIG_ID,
   * then CREATED_BY, then MODIFIED_BY. For each one it sets the matching bean and registers the
   * relation under that column name. parentDataSet must be non-null whenever any of the three ids
   * is non-null.
   */
  @Override
  public void updateRelations() {

    App_Device_Config applicationSectionFk1Entity = null;
    // A null foreign-key id skips the lookup entirely, so the matching bean keeps whatever value
    // it had before.
    if (appDeviceConfigId != null) {
      // When APP_DEVICE_CONFIG_ID is the referenced class's primary key, the entity is fetched
      // directly by key. Otherwise the data set is searched with an equality predicate on that
      // column.
      if (App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID")) {
        App_Device_Config.AppDeviceConfigEntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId);
        applicationSectionFk1Entity = (App_Device_Config) parentDataSet.getEntity("App_Device_Config", key);
      } else {
        BeanPredicate applicationSectionFk1Predicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
        applicationSectionFk1Entity = (App_Device_Config) parentDataSet.getEntity(applicationSectionFk1Predicate);
      }
    }
    // A bean is set only when the lookup returns an entity. If no entity is found, the previous
    // bean stays in place and no relation index entry is added.
    if (applicationSectionFk1Entity != null) {
      setAppDeviceConfigIdBean(applicationSectionFk1Entity);
      // Records in the data set that this entity refers to the found App_Device_Config through
      // APP_DEVICE_CONFIG_ID, keyed by the column name string.
      parentDataSet.updateRelationIndex(applicationSectionFk1Entity, this, "APP_DEVICE_CONFIG_ID");
    }
    MyUsers applicationSectionFk2Entity = null;
    if (createdBy != null) {
      // CREATED_BY points to MyUsers.USER_ID, so the key-or-predicate choice checks USER_ID, not
      // the local column name.
      if (MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
        applicationSectionFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      } else {
        BeanPredicate applicationSectionFk2Predicate = MyUsers.userIdEqual(createdBy);
        applicationSectionFk2Entity = (MyUsers) parentDataSet.getEntity(applicationSectionFk2Predicate);
      }
    }
    if (applicationSectionFk2Entity != null) {
      setCreatedByBean(applicationSectionFk2Entity);
      parentDataSet.updateRelationIndex(applicationSectionFk2Entity, this, "CREATED_BY");
    }
    // MODIFIED_BY follows the same steps as CREATED_BY against MyUsers. The two references are
    // resolved independently, so they may end up as the same MyUsers instance.
    MyUsers applicationSectionFk3Entity = null;
    if (modifiedBy != null) {
      if (MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
        applicationSectionFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      } else {
        BeanPredicate applicationSectionFk3Predicate = MyUsers.userIdEqual(modifiedBy);
        applicationSectionFk3Entity = (MyUsers) parentDataSet.getEntity(applicationSectionFk3Predicate);
      }
    }
    if (applicationSectionFk3Entity != null) {
      setModifiedByBean(applicationSectionFk3Entity);
      parentDataSet.updateRelationIndex(applicationSectionFk3Entity, this, "MODIFIED_BY");
    }
  }

  /**
   * Tests one column against a value in memory. It dispatches first on the column name, then on
   * the operator code. The codes match the predicate factories below: 0 equal, 1 not equal, 4 to 7
   * the orderings, 8 and 9 in and not in, 10 to 13 the string tests. An unknown column, or an
   * operator the column's switch lacks, falls through to the final false.
   */
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public boolean evaluate(String columnName, Object value, int operator) {
    // Each case returns directly, so no case falls into the next. Codes 2 and 3 appear in no
    // switch and always give false.
    if ("SECTION_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          // Equality cases pass the value uncast, so a value of any type can be compared. The
          // ordering cases below cast to the column's type and throw ClassCastException on a
          // mismatch.
          return BeanPredicateUtil.equal(getSectionId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getSectionId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSectionId(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getSectionId(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSectionId(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getSectionId(), (Long) value);

        case 8:
          // Operators 8 and 9 expect a Collection of the column's type, which the List-based
          // factories supply. For example, evaluate("SECTION_ID", List.of(5L, 7L), 8) passes
          // sectionId and that list to BeanPredicateUtil.in.
          return BeanPredicateUtil.in(getSectionId(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getSectionId(), (Collection<Long>) value);

      }
    } 
    else if ("APP_DEVICE_CONFIG_ID".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection<Long>) value);

      }
    } 
    else if ("SECTION_NAME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getSectionName(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getSectionName(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSectionName(), (String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getSectionName(), (String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSectionName(), (String) value);

        case 7:
          return BeanPredicateUtil.lessThan(getSectionName(), (String) value);

        case 8:
          return BeanPredicateUtil.in(getSectionName(), (Collection<String>) value);

        case 9:
          return BeanPredicateUtil.notIn(getSectionName(), (Collection<String>) value);

        // Only the String columns SECTION_NAME, DESCRIPTION and SECTION_LINK_NAME accept codes 10
        // to 13. For a numeric column such as SEQUENCE_NUMBER, code 12 finds no case and returns
        // false.
        case 10:
          return BeanPredicateUtil.startsWith(getSectionName(), (String)value);

        case 11:
          return BeanPredicateUtil.endsWith(getSectionName(), (String)value);

        case 12:
          return BeanPredicateUtil.contains(getSectionName(), (String)value);

        case 13:
          return BeanPredicateUtil.notContains(getSectionName(), (String)value);

      }
    } 
    else if ("DESCRIPTION".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getDescription(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getDescription(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getDescription(), (String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);

        case 7:
          return BeanPredicateUtil.lessThan(getDescription(), (String) value);

        case 8:
          return BeanPredicateUtil.in(getDescription(), (Collection<String>) value);

        case 9:
          return BeanPredicateUtil.notIn(getDescription(), (Collection<String>) value);

        case 10:
          return BeanPredicateUtil.startsWith(getDescription(), (String)value);

        case 11:
          return BeanPredicateUtil.endsWith(getDescription(), (String)value);

        case 12:
          return BeanPredicateUtil.contains(getDescription(), (String)value);

        case 13:
          return BeanPredicateUtil.notContains(getDescription(), (String)value);

      }
    } 
    else if ("SEQUENCE_NUMBER".equals(columnName)) {
      // For example, evaluate("SEQUENCE_NUMBER", 3, 6) unboxes nothing itself; it casts 3 to
      // Integer and calls BeanPredicateUtil.lessThanOrEqual with getSequenceNumber() and 3.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getSequenceNumber(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getSequenceNumber(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);

        case 7:
          return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);

        case 8:
          return BeanPredicateUtil.in(getSequenceNumber(), (Collection<Integer>) value);

        case 9:
          return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection<Integer>) value);

      }
    } 
    else if ("CREATED_BY".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreatedBy(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getCreatedBy(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getCreatedBy(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<Long>) value);

      }
    } 
    else if ("MODIFIED_BY".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getModifiedBy(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getModifiedBy(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getModifiedBy(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getModifiedBy(), (Collection<Long>) value);

      }
    } 
    else if ("CREATION_DATE".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreationDate(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getCreationDate(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getCreationDate(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreationDate(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getCreationDate(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getCreationDate(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getCreationDate(), (Collection<Long>) value);

      }
    } 
    else if ("MODIFICATION_DATE".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getModificationDate(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getModificationDate(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModificationDate(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getModificationDate(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModificationDate(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getModificationDate(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getModificationDate(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getModificationDate(), (Collection<Long>) value);

      }
    } 
    else if ("CREATED_DATETIME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>) value);

      }
    } 
    else if ("MODIFIED_DATETIME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDatetime(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);

        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);

        case 8:
          return BeanPredicateUtil.in(getModifiedDatetime(), (Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection<Long>) value);

      }
    } 
    else if ("IS_HIDDEN".equals(columnName)) {
      // IS_HIDDEN has no ordering or string cases, so evaluate("IS_HIDDEN", true, 4) finds no case
      // and returns false.
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getIsHidden(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getIsHidden(), value);

        case 8:
          return BeanPredicateUtil.in(getIsHidden(), (Collection<Boolean>) value);

        case 9:
          return BeanPredicateUtil.notIn(getIsHidden(), (Collection<Boolean>) value);

      }
    } 
    else if ("SECTION_LINK_NAME".equals(columnName)) {
      switch (operator) {
        case 0:
          return BeanPredicateUtil.equal(getSectionLinkName(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getSectionLinkName(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSectionLinkName(), (String) value);

        case 5:
          return BeanPredicateUtil.greaterThan(getSectionLinkName(), (String) value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSectionLinkName(), (String) value);

        case 7:
          return BeanPredicateUtil.lessThan(getSectionLinkName(), (String) value);

        case 8:
          return BeanPredicateUtil.in(getSectionLinkName(), (Collection<String>) value);

        case 9:
          return BeanPredicateUtil.notIn(getSectionLinkName(), (Collection<String>) value);

        case 10:
          return BeanPredicateUtil.startsWith(getSectionLinkName(), (String)value);

        case 11:
          return BeanPredicateUtil.endsWith(getSectionLinkName(), (String)value);

        case 12:
          return BeanPredicateUtil.contains(getSectionLinkName(), (String)value);

        case 13:
          return BeanPredicateUtil.notContains(getSectionLinkName(), (String)value);

      }
    }
    // Reached for an unknown column name and for any operator code that the column's switch does
    // not handle.
    return false;
  }

  /**
   * Two instances are equal when their sectionId values are equal or both null, whatever the other
   * columns hold. The instanceof test means a subclass instance can also be equal.
   */
  @Override
  public boolean equals(Object passedObject) {

    if (passedObject == null) {
      return false;
    }
    if (this == passedObject) {
      return true;
    }
    if (!(passedObject instanceof Application_Section)) {
      return false;
    }
    Application_Section passedApplication_Section = (Application_Section) passedObject;
    boolean isPassedSectionIdNull = passedApplication_Section.getSectionId() == null;
    boolean isThisSectionIdNull = this.sectionId == null;
    // The null handling makes two entities with null ids equal, and an entity with an id never
    // equal to one without.
    if (isPassedSectionIdNull || isThisSectionIdNull) {
      if (isPassedSectionIdNull != isThisSectionIdNull) {
        return false;
      }
    } else if (!(passedApplication_Section.getSectionId().equals(this.sectionId))) {
      return false;
    }
    return true;
  }

  /**
   * Computes -1 plus sectionId's hash the first time the cache holds a value other than -1. For id
   * 5 that is -1 + 5 = 4, which is then cached. With a null id the result stays -1. For id 0 it is
   * -1 + 0 = -1, so that case is recomputed on every call but still returns -1. Once cached, the
   * value does not follow later changes to sectionId, so an entity held in a hash-based collection
   * should keep its id.
   */
  @Override
  public int hashCode() {

    if (this.hashCode == -1) {
      if (this.sectionId != null) {
        // Adding to the -1 start, rather than assigning, is why the entity's hash is one less than
        // the ApplicationSectionEntityKey hash for the same id.
        this.hashCode += this.sectionId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Renders the table name and all thirteen columns in EntityRow index order. Null values print as
   * "null" and the resolved beans are left out. An entity with only id 5 prints as
   * "Application_Section={SECTION_ID=5,APP_DEVICE_CONFIG_ID=null,...,SECTION_LINK_NAME=null}".
   */
  @Override
  public String toString() {

    final String equal = "=";
    final String comma = ",";
    StringBuilder builder = new StringBuilder();
    builder.append(getTableNameInDataBase()).append(equal);
    builder.append("{");
    builder.append("SECTION_ID").append(equal).append(getSectionId()).append(comma);
    builder.append("APP_DEVICE_CONFIG_ID").append(equal).append(getAppDeviceConfigId()).append(comma);
    builder.append("SECTION_NAME").append(equal).append(getSectionName()).append(comma);
    builder.append("DESCRIPTION").append(equal).append(getDescription()).append(comma);
    builder.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma);
    builder.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma);
    builder.append("MODIFIED_BY").append(equal).append(getModifiedBy()).append(comma);
    builder.append("CREATION_DATE").append(equal).append(getCreationDate()).append(comma);
    builder.append("MODIFICATION_DATE").append(equal).append(getModificationDate()).append(comma);
    builder.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma);
    builder.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma);
    builder.append("IS_HIDDEN").append(equal).append(getIsHidden()).append(comma);
    // The last column has no trailing comma, so the closing brace follows its value directly.
    builder.append("SECTION_LINK_NAME").append(equal).append(getSectionLinkName());
    builder.append("}");
    return builder.toString();
  }

  /**
   * Writes the thirteen columns in EntityRow index order. Each field takes one marker byte,
   * followed by its value when present. parentDataSet, the beans and the hash cache are not
   * written. An entity with only sectionId set produces 1 + 8 bytes for the id and 12 single 'p'
   * bytes, so 21 bytes of field data.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {

    // 'p' marks a null field, 's' precedes a stored value
    if (sectionId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // The Long is unboxed and written as 8 big-endian bytes. The null check above keeps this
      // unboxing from failing.
      out.writeLong(sectionId);
    }
    if (appDeviceConfigId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(appDeviceConfigId);
    }
    if (sectionName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 with a two-byte length prefix. A string whose encoding is
      // longer than 65535 bytes throws UTFDataFormatException and is not written.
      out.writeUTF(sectionName);
    }
    if (description == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(description);
    }
    if (sequenceNumber == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // sequenceNumber is written with writeInt, so readExternal must read it with readInt at the
      // same position.
      out.writeInt(sequenceNumber);
    }
    if (createdBy == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if (modifiedBy == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if (creationDate == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(creationDate);
    }
    if (modificationDate == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(modificationDate);
    }
    if (createdDatetime == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if (modifiedDatetime == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
    if (isHidden == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      // The Boolean takes one byte here, so the stream layout depends on each field's Java type as
      // well as on the field order.
      out.writeBoolean(isHidden);
    }
    if (sectionLinkName == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');
      out.writeUTF(sectionLinkName);
    }
  }

  /**
   * Reads the fields in exactly the order writeExternal wrote them. Fields whose marker is 'p' are
   * not assigned, so they keep their initial null only because deserialization starts from the
   * no-arg constructor. After reading, the hash cache is still -1, and parentDataSet and the beans
   * are null.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    // Any marker byte other than 'p' counts as a present value. So if the two methods disagree on
    // the order or on a field's type, every later field is read from the wrong bytes, and no error
    // is raised until the stream runs out.
    if (in.readByte() != 'p') {
      sectionId = in.readLong();
    }
    if (in.readByte() != 'p') {
      appDeviceConfigId = in.readLong();
    }
    if (in.readByte() != 'p') {
      sectionName = in.readUTF();
    }
    if (in.readByte() != 'p') {
      description = in.readUTF();
    }
    if (in.readByte() != 'p') {
      // The reading width must match the writing width: 4 bytes for this Integer field, 8 for the
      // Long fields, 1 for the Boolean.
      sequenceNumber = in.readInt();
    }
    if (in.readByte() != 'p') {
      createdBy = in.readLong();
    }
    if (in.readByte() != 'p') {
      modifiedBy = in.readLong();
    }
    if (in.readByte() != 'p') {
      creationDate = in.readLong();
    }
    if (in.readByte() != 'p') {
      modificationDate = in.readLong();
    }
    if (in.readByte() != 'p') {
      createdDatetime = in.readLong();
    }
    if (in.readByte() != 'p') {
      modifiedDatetime = in.readLong();
    }
    if (in.readByte() != 'p') {
      isHidden = in.readBoolean();
    }
    if (in.readByte() != 'p') {
      sectionLinkName = in.readUTF();
    }
  }

  /**
   * Builds a filter on SECTION_ID with operator code 0, which evaluate maps to
   * BeanPredicateUtil.equal. getPKPredicate and the key-less paths of related entities build on
   * predicates of this form.
   */
  public static BeanPredicate sectionIdEqual(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 0);
  }

  public static BeanPredicate sectionIdGreaterThanOrEqual(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 4);
  }

  public static BeanPredicate sectionIdGreaterThan(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 5);
  }

  /**
   * The "In" and "NotIn" factories take a List. evaluate casts the value to Collection, which any
   * List satisfies.
   */
  public static BeanPredicate sectionIdIn(List<Long> passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 8);
  }

  public static BeanPredicate sectionIdLessThanOrEqual(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 6);
  }

  public static BeanPredicate sectionIdLessThan(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 7);
  }

  /**
   * Code 1 is dispatched to BeanPredicateUtil.notEqual in evaluate. Like every factory here, it
   * stores the value without checking it, so a null id is passed through unchanged.
   */
  public static BeanPredicate sectionIdNotEqual(Long passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 1);
  }

  public static BeanPredicate sectionIdNotIn(List<Long> passedSectionId) {

    return new BeanPredicate("Application_Section", "SECTION_ID", passedSectionId, 9);
  }

  public static BeanPredicate appDeviceConfigIdEqual(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 0);
  }

  public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 4);
  }

  public static BeanPredicate appDeviceConfigIdGreaterThan(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 5);
  }

  public static BeanPredicate appDeviceConfigIdIn(List<Long> passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 8);
  }

  public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 6);
  }

  public static BeanPredicate appDeviceConfigIdLessThan(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 7);
  }

  public static BeanPredicate appDeviceConfigIdNotEqual(Long passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 1);
  }

  public static BeanPredicate appDeviceConfigIdNotIn(List<Long> passedAppDeviceConfigId) {

    return new BeanPredicate("Application_Section", "APP_DEVICE_CONFIG_ID", passedAppDeviceConfigId, 9);
  }

  /**
   * Code 12 reaches BeanPredicateUtil.contains in evaluate. The string-matching factories exist
   * only for the three String columns.
   */
  public static BeanPredicate sectionNameContains(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 12);
  }

  public static BeanPredicate sectionNameEndsWith(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 11);
  }

  public static BeanPredicate sectionNameNotContains(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 13);
  }

  public static BeanPredicate sectionNameStartsWith(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 10);
  }

  public static BeanPredicate sectionNameEqual(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 0);
  }

  public static BeanPredicate sectionNameIn(List<String> passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 8);
  }

  public static BeanPredicate sectionNameNotEqual(String passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 1);
  }

  public static BeanPredicate sectionNameNotIn(List<String> passedSectionName) {

    return new BeanPredicate("Application_Section", "SECTION_NAME", passedSectionName, 9);
  }

  public static BeanPredicate descriptionContains(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 12);
  }

  public static BeanPredicate descriptionEndsWith(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 11);
  }

  public static BeanPredicate descriptionNotContains(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 13);
  }

  public static BeanPredicate descriptionStartsWith(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 10);
  }

  public static BeanPredicate descriptionEqual(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 0);
  }

  public static BeanPredicate descriptionIn(List<String> passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 8);
  }

  public static BeanPredicate descriptionNotEqual(String passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 1);
  }

  public static BeanPredicate descriptionNotIn(List<String> passedDescription) {

    return new BeanPredicate("Application_Section", "DESCRIPTION", passedDescription, 9);
  }

  /**
   * Integer-typed factories match the Integer casts evaluate uses for SEQUENCE_NUMBER, so passing
   * a Long value here would fail at the ordering casts.
   */
  public static BeanPredicate sequenceNumberEqual(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 0);
  }

  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 4);
  }

  public static BeanPredicate sequenceNumberGreaterThan(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 5);
  }

  public static BeanPredicate sequenceNumberIn(List<Integer> passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 8);
  }

  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 6);
  }

  public static BeanPredicate sequenceNumberLessThan(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 7);
  }

  public static BeanPredicate sequenceNumberNotEqual(Integer passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 1);
  }

  public static BeanPredicate sequenceNumberNotIn(List<Integer> passedSequenceNumber) {

    return new BeanPredicate("Application_Section", "SEQUENCE_NUMBER", passedSequenceNumber, 9);
  }

  /**
   * The CREATED_BY factories filter on the raw user id and do not use createdByBean.
   */
  public static BeanPredicate createdByEqual(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 0);
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 4);
  }

  public static BeanPredicate createdByGreaterThan(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 5);
  }

  public static BeanPredicate createdByIn(List<Long> passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 8);
  }

  public static BeanPredicate createdByLessThanOrEqual(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 6);
  }

  public static BeanPredicate createdByLessThan(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 7);
  }

  public static BeanPredicate createdByNotEqual(Long passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 1);
  }

  public static BeanPredicate createdByNotIn(List<Long> passedCreatedBy) {

    return new BeanPredicate("Application_Section", "CREATED_BY", passedCreatedBy, 9);
  }

  public static BeanPredicate modifiedByEqual(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 0);
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 4);
  }

  public static BeanPredicate modifiedByGreaterThan(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 5);
  }

  public static BeanPredicate modifiedByIn(List<Long> passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 8);
  }

  public static BeanPredicate modifiedByLessThanOrEqual(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 6);
  }

  public static BeanPredicate modifiedByLessThan(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 7);
  }

  public static BeanPredicate modifiedByNotEqual(Long passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 1);
  }

  public static BeanPredicate modifiedByNotIn(List<Long> passedModifiedBy) {

    return new BeanPredicate("Application_Section", "MODIFIED_BY", passedModifiedBy, 9);
  }

  /**
   * The date columns are plain Long values, so their range factories (codes 4 to 7) compare
   * numbers.
   */
  public static BeanPredicate creationDateEqual(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 0);
  }

  public static BeanPredicate creationDateGreaterThanOrEqual(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 4);
  }

  public static BeanPredicate creationDateGreaterThan(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 5);
  }

  public static BeanPredicate creationDateIn(List<Long> passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 8);
  }

  public static BeanPredicate creationDateLessThanOrEqual(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 6);
  }

  public static BeanPredicate creationDateLessThan(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 7);
  }

  public static BeanPredicate creationDateNotEqual(Long passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 1);
  }

  public static BeanPredicate creationDateNotIn(List<Long> passedCreationDate) {

    return new BeanPredicate("Application_Section", "CREATION_DATE", passedCreationDate, 9);
  }

  public static BeanPredicate modificationDateEqual(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 0);
  }

  public static BeanPredicate modificationDateGreaterThanOrEqual(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 4);
  }

  public static BeanPredicate modificationDateGreaterThan(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 5);
  }

  public static BeanPredicate modificationDateIn(List<Long> passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 8);
  }

  public static BeanPredicate modificationDateLessThanOrEqual(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 6);
  }

  public static BeanPredicate modificationDateLessThan(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 7);
  }

  public static BeanPredicate modificationDateNotEqual(Long passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 1);
  }

  public static BeanPredicate modificationDateNotIn(List<Long> passedModificationDate) {

    return new BeanPredicate("Application_Section", "MODIFICATION_DATE", passedModificationDate, 9);
  }

  public static BeanPredicate createdDatetimeEqual(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 0);
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 4);
  }

  public static BeanPredicate createdDatetimeGreaterThan(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 5);
  }

  public static BeanPredicate createdDatetimeIn(List<Long> passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 8);
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 6);
  }

  public static BeanPredicate createdDatetimeLessThan(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 7);
  }

  public static BeanPredicate createdDatetimeNotEqual(Long passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 1);
  }

  public static BeanPredicate createdDatetimeNotIn(List<Long> passedCreatedDatetime) {

    return new BeanPredicate("Application_Section", "CREATED_DATETIME", passedCreatedDatetime, 9);
  }

  public static BeanPredicate modifiedDatetimeEqual(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 0);
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 4);
  }

  public static BeanPredicate modifiedDatetimeGreaterThan(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 5);
  }

  public static BeanPredicate modifiedDatetimeIn(List<Long> passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 8);
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 6);
  }

  public static BeanPredicate modifiedDatetimeLessThan(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 7);
  }

  public static BeanPredicate modifiedDatetimeNotEqual(Long passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 1);
  }

  public static BeanPredicate modifiedDatetimeNotIn(List<Long> passedModifiedDatetime) {

    return new BeanPredicate("Application_Section", "MODIFIED_DATETIME", passedModifiedDatetime, 9);
  }

  /**
   * IS_HIDDEN gets only the equal, not equal, in and not in factories, the same four codes
   * evaluate accepts for it.
   */
  public static BeanPredicate isHiddenEqual(Boolean passedIsHidden) {

    return new BeanPredicate("Application_Section", "IS_HIDDEN", passedIsHidden, 0);
  }

  public static BeanPredicate isHiddenIn(List<Boolean> passedIsHidden) {

    return new BeanPredicate("Application_Section", "IS_HIDDEN", passedIsHidden, 8);
  }

  public static BeanPredicate isHiddenNotEqual(Boolean passedIsHidden) {

    return new BeanPredicate("Application_Section", "IS_HIDDEN", passedIsHidden, 1);
  }

  public static BeanPredicate isHiddenNotIn(List<Boolean> passedIsHidden) {

    return new BeanPredicate("Application_Section", "IS_HIDDEN", passedIsHidden, 9);
  }

  public static BeanPredicate sectionLinkNameContains(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 12);
  }

  public static BeanPredicate sectionLinkNameEndsWith(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 11);
  }

  public static BeanPredicate sectionLinkNameNotContains(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 13);
  }

  public static BeanPredicate sectionLinkNameStartsWith(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 10);
  }

  public static BeanPredicate sectionLinkNameEqual(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 0);
  }

  public static BeanPredicate sectionLinkNameIn(List<String> passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 8);
  }

  public static BeanPredicate sectionLinkNameNotEqual(String passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 1);
  }

  /**
   * The last factory of the set. Codes 8 and 9 for SECTION_LINK_NAME reach BeanPredicateUtil.in
   * and notIn with the value cast to Collection.
   */
  public static BeanPredicate sectionLinkNameNotIn(List<String> passedSectionLinkName) {

    return new BeanPredicate("Application_Section", "SECTION_LINK_NAME", passedSectionLinkName, 9);
  }


  /**
   * Joins App_Device_Config as the base table to Application_Section as the referencing table,
   * matching APP_DEVICE_CONFIG_ID on both sides. joinType is passed to Join unchanged.
   */
  public static Join getAppDeviceConfigIdJoin(int joinType) {

    String[] baseCols = { "APP_DEVICE_CONFIG_ID" };
    String[] refCols = { "APP_DEVICE_CONFIG_ID" };
    return new Join("App_Device_Config", "Application_Section", baseCols, refCols, joinType);
  }

  /**
   * Swaps the roles so that Application_Section is the base table. The column arrays are the same
   * because both sides use the name APP_DEVICE_CONFIG_ID.
   */
  public static Join getReversedAppDeviceConfigIdJoin(int joinType) {

    String[] refCols = { "APP_DEVICE_CONFIG_ID" };
    String[] baseCols = { "APP_DEVICE_CONFIG_ID" };
    return new Join("Application_Section", "App_Device_Config", baseCols, refCols, joinType);
  }


  /**
   * Same join as the two-argument form, with optional aliases. baseTableAlias applies to
   * App_Device_Config and refTableAlias to Application_Section.
   */
  public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseCols = { "APP_DEVICE_CONFIG_ID" };
    String[] refCols = { "APP_DEVICE_CONFIG_ID" };
    // A null or empty alias falls back to the table without an alias, so passing "" behaves like
    // the alias-free overload.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Device_Config", baseTableAlias) : new Table("App_Device_Config");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Section", refTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }

  /**
   * The aliases follow the roles, not the tables. Here baseTableAlias names Application_Section
   * and refTableAlias names App_Device_Config, the reverse of the non-reversed overload.
   */
  public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refCols = { "APP_DEVICE_CONFIG_ID" };
    String[] baseCols = { "APP_DEVICE_CONFIG_ID" };
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Device_Config", refTableAlias) : new Table("App_Device_Config");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Section", baseTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }


  /**
   * MyUsers is the base table, and its USER_ID is matched to Application_Section.CREATED_BY.
   */
  public static Join getCreatedByJoin(int joinType) {

    String[] baseCols = { "USER_ID" };
    String[] refCols = { "CREATED_BY" };
    return new Join("MyUsers", "Application_Section", baseCols, refCols, joinType);
  }

  /**
   * The reversed form puts CREATED_BY in the base columns and USER_ID in the reference columns,
   * because the base table is now Application_Section.
   */
  public static Join getReversedCreatedByJoin(int joinType) {

    String[] refCols = { "USER_ID" };
    String[] baseCols = { "CREATED_BY" };
    return new Join("Application_Section", "MyUsers", baseCols, refCols, joinType);
  }


  /**
   * baseTableAlias names MyUsers and refTableAlias names Application_Section. Null or empty
   * aliases give tables without aliases.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseCols = { "USER_ID" };
    String[] refCols = { "CREATED_BY" };
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Section", refTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }

  /**
   * In the reversed form baseTableAlias names Application_Section and refTableAlias names MyUsers,
   * so callers switching between the two forms must swap their alias arguments to keep each alias
   * on the same table.
   */
  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refCols = { "USER_ID" };
    String[] baseCols = { "CREATED_BY" };
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Section", baseTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }


  /**
   * Same shape as the CREATED_BY join, but it matches MyUsers.USER_ID to MODIFIED_BY. Using both
   * joins in one query needs the alias overloads, because MyUsers appears twice.
   */
  public static Join getModifiedByJoin(int joinType) {

    String[] baseCols = { "USER_ID" };
    String[] refCols = { "MODIFIED_BY" };
    return new Join("MyUsers", "Application_Section", baseCols, refCols, joinType);
  }

  /**
   * Application_Section is the base table, with MODIFIED_BY matched to MyUsers.USER_ID.
   */
  public static Join getReversedModifiedByJoin(int joinType) {

    String[] refCols = { "USER_ID" };
    String[] baseCols = { "MODIFIED_BY" };
    return new Join("Application_Section", "MyUsers", baseCols, refCols, joinType);
  }


  /**
   * baseTableAlias names MyUsers and refTableAlias names Application_Section. A distinct MyUsers
   * alias keeps this join apart from a CREATED_BY join in the same query.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] baseCols = { "USER_ID" };
    String[] refCols = { "MODIFIED_BY" };
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Section", refTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }

  /**
   * In the reversed form baseTableAlias names Application_Section and refTableAlias names MyUsers.
   * Null or empty aliases give tables without aliases.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

    String[] refCols = { "USER_ID" };
    String[] baseCols = { "MODIFIED_BY" };
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Section", baseTableAlias) : new Table("Application_Section");
    return new Join(baseTable, refTable, baseCols, refCols, joinType);
  }


}
