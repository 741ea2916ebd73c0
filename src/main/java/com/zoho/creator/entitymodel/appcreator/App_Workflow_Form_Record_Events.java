/*
 * Holds one row of the App_Workflow_Form_Record_Events table as three nullable Long columns, keyed
 * by SCHEDULE_ID alone. Values arrive through the copy constructor, either update overload or the
 * setters. updateRelations then uses the parent data set to resolve FORM_EVENT_ID to an
 * App_Workflow_Form_Events entity and record the link. Equality, hashing, the nested key and the
 * primary-key row and criteria all use scheduleId only. The static BeanPredicate factories emit
 * the same comparator codes that evaluate interprets, and writeExternal and readExternal share a
 * marker-byte-per-column layout.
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
 * Externalizable requires the public no-arg constructor below, which deserialization uses before
 * readExternal fills the fields.
 */
public class App_Workflow_Form_Record_Events implements Entity, Externalizable {
  /**
   * Cached hash where -1 means not yet computed; once computed it stays fixed, and setScheduleId
   * and both update methods leave it untouched.
   */
  private int hashCode = -1;
  /**
   * Read by updateRelations for key and predicate lookups; it must be non-null there whenever
   * formEventId is set, or the lookup throws NullPointerException.
   */
  private EntityDataSet parentDataSet;

  static final long serialVersionUID = -1014061606L;

  /**
   * Leaves every column and parentDataSet null, which is the starting state readExternal expects
   * for columns it reads as absent.
   */
  public App_Workflow_Form_Record_Events() {
    super();
    this.hashCode = -1;
  }

  public App_Workflow_Form_Record_Events(EntityDataSet parentDataSet) {
    super();
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the three column values; the Long objects are immutable and shared.
   * formEventIdBean and the cached hash are not copied, so the copy has no resolved relation until
   * updateRelations runs on it.
   */
  public App_Workflow_Form_Record_Events(EntityDataSet parentDataSet, App_Workflow_Form_Record_Events sourceEntityObject) {
    super();
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.scheduleId = sourceEntityObject.getScheduleId();
    this.formEventId = sourceEntityObject.getFormEventId();
    this.recordLinkId = sourceEntityObject.getRecordLinkId();
  }

  /**
   * Immutable lookup key that holds the schedule id as a primitive long and computes its hash
   * once, in the constructor.
   */
  public static class AppWorkflowFormRecordEventsEntityKey implements EntityKey {
    private final long scheduleId;

    private final int hashCode;

    public AppWorkflowFormRecordEventsEntityKey(long scheduleId) {
      this.scheduleId = scheduleId;
      hashCode = Long.hashCode(scheduleId);
    }

    @Override
    public boolean equals(Object passedObject) {
      if (this == passedObject) {
        return true;
      }
      // Comparing exact classes means an instance of a subclass never equals this key, even with
      // the same id.
      if (passedObject == null || getClass() != passedObject.getClass()) {
        return false;
      }
      final AppWorkflowFormRecordEventsEntityKey passedEntityKey = (AppWorkflowFormRecordEventsEntityKey) passedObject;
      if (this.scheduleId != passedEntityKey.scheduleId) {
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
      // Renders the id in brackets, so an id of 42 prints as [42].
      return "[" + this.scheduleId + "]";
    }
  }

  public Entity getCopy(EntityDataSet parentDataSet) {
    // Binds the new copy to the given data set rather than to this entity's parent.
    return new App_Workflow_Form_Record_Events(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "App_Workflow_Form_Record_Events";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so a null scheduleId throws NullPointerException
   * while the value is unboxed here.
   */
  public EntityKey getPrimaryKey() {
    return new AppWorkflowFormRecordEventsEntityKey(scheduleId);
  }

  /**
   * Sets only SCHEDULE_ID on the new row; the other columns are left unset, so the row identifies
   * the record without carrying its data.
   */
  public Row getRowWithPK() {
    Row row = new Row("App_Workflow_Form_Record_Events");
    row.set("SCHEDULE_ID", scheduleId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column SCHEDULE_IDColumn = new Column("App_Workflow_Form_Record_Events", "SCHEDULE_ID");
    pkCriteria = new Criteria(SCHEDULE_IDColumn, scheduleId, 0);
    return pkCriteria;
  }

  /**
   * Single key column shared by isPrimaryKey and getPKColumnDetails; the getter returns this array
   * itself, not a copy.
   */
  private static String[] pkColumns = { "SCHEDULE_ID" };

  private Long scheduleId;
  private Long formEventId;
  private Long recordLinkId;

  /**
   * Resolved FORM_EVENT_ID target set by updateRelations; it stays null until then, and when no
   * matching entity is found.
   */
  private App_Workflow_Form_Events formEventIdBean;

  public static String[] getPKColumnDetails()  {
    return pkColumns;
  }

  /**
   * True only if every given name is a key column, matched case-sensitively. With no arguments the
   * loop never runs and the result is true. isPrimaryKey("SCHEDULE_ID") is true, but adding
   * "FORM_EVENT_ID" makes it false.
   */
  public static boolean isPrimaryKey(String ... columns) {
    for (int i=0; i< columns.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Exact, case-sensitive names only; an unknown or null name also returns null, which callers
   * cannot tell apart from a null column value.
   */
  public Object get(String columnName) {
    if ("SCHEDULE_ID".equals(columnName)){
      return getScheduleId();
    }
    else if ("FORM_EVENT_ID".equals(columnName)){
      return getFormEventId();
    }
    else if ("RECORD_LINK_ID".equals(columnName)){
      return getRecordLinkId();
    }
    return null;
  }

  public void setScheduleId(Long scheduleId) {
    this.scheduleId = scheduleId;
  }

  public Long getScheduleId() {
    return scheduleId;
  }

  public void setFormEventId(Long formEventId) {
    this.formEventId = formEventId;
  }

  public Long getFormEventId() {
    return formEventId;
  }

  public void setRecordLinkId(Long recordLinkId) {
    this.recordLinkId = recordLinkId;
  }

  public Long getRecordLinkId() {
    return recordLinkId;
  }

  public void setFormEventIdBean(App_Workflow_Form_Events formEventIdBean) {
    this.formEventIdBean = formEventIdBean;
  }

  public App_Workflow_Form_Events getFormEventIdBean() {
    return formEventIdBean;
  }

  /**
   * Combines the key-column predicates with AND; with one key column the result holds exactly when
   * scheduleIdEqual(scheduleId) holds.
   */
  public static Predicate getPKPredicate(Long scheduleId) {
    return PredicateUtils.allPredicate(new Predicate[] {
      App_Workflow_Form_Record_Events.scheduleIdEqual(scheduleId)
    });
  }

  /**
   * A null row is ignored. Otherwise all three columns are overwritten from the row, and each
   * value is cast to Long, so a value of another type throws ClassCastException. The cached hash
   * and formEventIdBean are not refreshed.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setScheduleId((Long) row.get("SCHEDULE_ID"));
    setFormEventId((Long) row.get("FORM_EVENT_ID"));
    setRecordLinkId((Long) row.get("RECORD_LINK_ID"));
  }

  /**
   * Reads columns by position: 0 is SCHEDULE_ID, 1 is FORM_EVENT_ID and 2 is RECORD_LINK_ID, the
   * same order used by get and toString.
   */
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()) {
        setScheduleId((Long) row.get(0));
        setFormEventId((Long) row.get(1));
        setRecordLinkId((Long) row.get(2));
      } else {
        if (row.isColumnValuePresent(0)) {
          setScheduleId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setFormEventId((Long) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setRecordLinkId((Long) row.get(2));
        }
      }
    }
  }

  /**
   * Does nothing when formEventId is null. When no matching entity exists, the previous
   * formEventIdBean and relation index are left as they were rather than cleared.
   */
  public void updateRelations() {
    App_Workflow_Form_Events appWorkflowFormRecordEventsFkEntity = null;
    if (formEventId != null) {
      // A direct key lookup is possible only when FORM_EVENT_ID is the whole primary key of
      // App_Workflow_Form_Events; otherwise the entity is found by matching a predicate on that
      // column.
      if(App_Workflow_Form_Events.isPrimaryKey("FORM_EVENT_ID")) {
        App_Workflow_Form_Events.AppWorkflowFormEventsEntityKey key = new App_Workflow_Form_Events.AppWorkflowFormEventsEntityKey(formEventId);
        appWorkflowFormRecordEventsFkEntity = (App_Workflow_Form_Events) this.parentDataSet.getEntity("App_Workflow_Form_Events", key);
      } else {
        BeanPredicate appWorkflowFormRecordEventsFkPredicate = App_Workflow_Form_Events.formEventIdEqual(formEventId);
        appWorkflowFormRecordEventsFkEntity = (App_Workflow_Form_Events) this.parentDataSet.getEntity(appWorkflowFormRecordEventsFkPredicate);
      }
    }

    if (appWorkflowFormRecordEventsFkEntity != null) {
      setFormEventIdBean(appWorkflowFormRecordEventsFkEntity);
      // Records the link under the column name FORM_EVENT_ID so that the data set can find this
      // entity from the referenced one.
      this.parentDataSet.updateRelationIndex(appWorkflowFormRecordEventsFkEntity, this, "FORM_EVENT_ID");
    }
  }

  /**
   * Dispatches first on the column name, then on the comparator code used by the static factories
   * below. Codes 2 and 3, any other code and any unknown column give false.
   */
  public boolean evaluate(String columnName, Object comparingValue, int comparatorID) {
    if ("SCHEDULE_ID".equals(columnName)) {
      switch (comparatorID) {
        case 0 : {
          return BeanPredicateUtil.equal(getScheduleId(), comparingValue);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getScheduleId(), comparingValue);
        }
        case 4 : {
          // Ordering comparisons cast the comparing value to Long, so a value of another type
          // throws ClassCastException. Codes 8 and 9 instead cast it to Collection.
          return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(), (Long) comparingValue);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getScheduleId(), (Long) comparingValue);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getScheduleId(), (Long) comparingValue);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getScheduleId(), (Long) comparingValue);
        }
        case 8 : {
          return BeanPredicateUtil.in(getScheduleId(), (Collection) comparingValue);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getScheduleId(), (Collection) comparingValue);
        }
        default : {
          return false;
        }
      }
    }
    else if ("FORM_EVENT_ID".equals(columnName)) {
      switch (comparatorID) {
        case 0 : {
          return BeanPredicateUtil.equal(getFormEventId(), comparingValue);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getFormEventId(), comparingValue);
        }
        case 4 : {
          return BeanPredicateUtil.greaterThanOrEqual(getFormEventId(), (Long) comparingValue);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getFormEventId(), (Long) comparingValue);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getFormEventId(), (Long) comparingValue);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getFormEventId(), (Long) comparingValue);
        }
        case 8 : {
          return BeanPredicateUtil.in(getFormEventId(), (Collection) comparingValue);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getFormEventId(), (Collection) comparingValue);
        }
        default : {
          return false;
        }
      }
    }
    else if ("RECORD_LINK_ID".equals(columnName)) {
      switch (comparatorID) {
        case 0 : {
          return BeanPredicateUtil.equal(getRecordLinkId(), comparingValue);
        }
        case 1 : {
          return BeanPredicateUtil.notEqual(getRecordLinkId(), comparingValue);
        }
        case 4 : {
          return BeanPredicateUtil.greaterThanOrEqual(getRecordLinkId(), (Long) comparingValue);
        }
        case 5 : {
          return BeanPredicateUtil.greaterThan(getRecordLinkId(), (Long) comparingValue);
        }
        case 6 : {
          return BeanPredicateUtil.lessThanOrEqual(getRecordLinkId(), (Long) comparingValue);
        }
        case 7 : {
          return BeanPredicateUtil.lessThan(getRecordLinkId(), (Long) comparingValue);
        }
        case 8 : {
          return BeanPredicateUtil.in(getRecordLinkId(), (Collection) comparingValue);
        }
        case 9 : {
          return BeanPredicateUtil.notIn(getRecordLinkId(), (Collection) comparingValue);
        }
        default : {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Compares scheduleId only, so two instances that differ in the other columns are equal, and two
   * instances with null ids are also equal. Unlike the key class, it uses instanceof, so
   * subclasses can match.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof App_Workflow_Form_Record_Events)) {
      return false;
    }
    final App_Workflow_Form_Record_Events passedApp_Workflow_Form_Record_Events = (App_Workflow_Form_Record_Events) obj;

    final boolean isPassedScheduleIdNull = (passedApp_Workflow_Form_Record_Events.getScheduleId() == null);
    final boolean isThisScheduleIdNull = (this.scheduleId == null);

    if (!isPassedScheduleIdNull && !isThisScheduleIdNull) {
      if (!passedApp_Workflow_Form_Record_Events.getScheduleId().equals(this.scheduleId)) {
        return false;
      }
    } else if (isPassedScheduleIdNull != isThisScheduleIdNull) {
      return false;
    }
    return true;
  }

  /**
   * The hash is added to the initial -1. For scheduleId 5, Long.hashCode gives 5 and 4 is cached.
   * A null id keeps -1, which matches equals treating null ids as equal.
   */
  public int hashCode() {
    if (this.hashCode == -1) {
      if (this.scheduleId != null) {
        this.hashCode = this.hashCode+ this.scheduleId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * For ids 1, null and 3 this yields
   * App_Workflow_Form_Record_Events={SCHEDULE_ID=1,FORM_EVENT_ID=null,RECORD_LINK_ID=3}; a null
   * column prints as null.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder workflowFormRecordEventsDetails = new StringBuilder();
    workflowFormRecordEventsDetails.append(this.getTableNameInDataBase());
    workflowFormRecordEventsDetails.append(equal);
    workflowFormRecordEventsDetails.append("{");
    workflowFormRecordEventsDetails.append("SCHEDULE_ID");
    workflowFormRecordEventsDetails.append(equal);
    workflowFormRecordEventsDetails.append(getScheduleId());
    workflowFormRecordEventsDetails.append(comma);
    workflowFormRecordEventsDetails.append("FORM_EVENT_ID");
    workflowFormRecordEventsDetails.append(equal);
    workflowFormRecordEventsDetails.append(getFormEventId());
    workflowFormRecordEventsDetails.append(comma);
    workflowFormRecordEventsDetails.append("RECORD_LINK_ID");
    workflowFormRecordEventsDetails.append(equal);
    workflowFormRecordEventsDetails.append(getRecordLinkId());
    workflowFormRecordEventsDetails.append("}");
    return workflowFormRecordEventsDetails.toString();
  }

  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
  public void writeExternal(ObjectOutput output) throws IOException {
    // The column order here must match readExternal. A present value takes 9 bytes and a null
    // takes 1, so all three present give 27 bytes and all null give 3.
    if (scheduleId == null) {
      output.writeByte('p');
    }
    else {
      output.writeByte('s');
      output.writeLong(scheduleId);
    }
    if (formEventId == null) {
      output.writeByte('p');
    }
    else {
      output.writeByte('s');
      output.writeLong(formEventId);
    }
    if (recordLinkId == null) {
      output.writeByte('p');
    }
    else {
      output.writeByte('s');
      output.writeLong(recordLinkId);
    }
  }

  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
    // Any marker other than 'p' is read as present and consumes 8 more bytes. A 'p' leaves the
    // field unchanged, so on a fresh no-arg instance it stays null.
    if (input.readByte() != 'p') {
      scheduleId = ((long) input.readLong());
    }
    if (input.readByte() != 'p') {
      formEventId = ((long) input.readLong());
    }
    if (input.readByte() != 'p') {
      recordLinkId = ((long) input.readLong());
    }
  }

  /**
   * Each factory fixes the table and column and passes the comparator code that evaluate maps to
   * the same test: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
   * in, 9 not in.
   */
  public static BeanPredicate scheduleIdEqual(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 0);
  }

  public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 4);
  }

  public static BeanPredicate scheduleIdGreaterThan(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 5);
  }

  /**
   * The List is stored as the comparing value, and evaluate later reads it as a Collection for
   * membership.
   */
  public static BeanPredicate scheduleIdIn(List<Long> scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 8);
  }

  public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 6);
  }

  public static BeanPredicate scheduleIdLessThan(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 7);
  }

  public static BeanPredicate scheduleIdNotEqual(Long scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 1);
  }

  public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "SCHEDULE_ID", scheduleId, 9);
  }

  public static BeanPredicate formEventIdEqual(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 0);
  }

  public static BeanPredicate formEventIdGreaterThanOrEqual(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 4);
  }

  public static BeanPredicate formEventIdGreaterThan(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 5);
  }

  public static BeanPredicate formEventIdIn(List<Long> formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 8);
  }

  public static BeanPredicate formEventIdLessThanOrEqual(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 6);
  }

  public static BeanPredicate formEventIdLessThan(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 7);
  }

  public static BeanPredicate formEventIdNotEqual(Long formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 1);
  }

  public static BeanPredicate formEventIdNotIn(List<Long> formEventId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "FORM_EVENT_ID", formEventId, 9);
  }

  public static BeanPredicate recordLinkIdEqual(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 0);
  }

  public static BeanPredicate recordLinkIdGreaterThanOrEqual(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 4);
  }

  public static BeanPredicate recordLinkIdGreaterThan(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 5);
  }

  public static BeanPredicate recordLinkIdIn(List<Long> recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 8);
  }

  public static BeanPredicate recordLinkIdLessThanOrEqual(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 6);
  }

  public static BeanPredicate recordLinkIdLessThan(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 7);
  }

  public static BeanPredicate recordLinkIdNotEqual(Long recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 1);
  }

  public static BeanPredicate recordLinkIdNotIn(List<Long> recordLinkId) {
    return new BeanPredicate("App_Workflow_Form_Record_Events", "RECORD_LINK_ID", recordLinkId, 9);
  }

  /**
   * Joins App_Workflow_Form_Events first and this table second on FORM_EVENT_ID on both sides,
   * passing joinType through unchanged.
   */
  public static Join getFormEventIdJoin(int joinType) {
    String[] baseColumns =  {"FORM_EVENT_ID"};
    String[] refColumns =  {"FORM_EVENT_ID"};
    Join appWorkflowFormRecordEventsIdJoin = new Join("App_Workflow_Form_Events","App_Workflow_Form_Record_Events",baseColumns, refColumns, joinType);
    return appWorkflowFormRecordEventsIdJoin;
  }

  /**
   * The column arrays are identical, so the only change from getFormEventIdJoin is that this table
   * comes first in the join.
   */
  public static Join getReversedFormEventIdJoin(int joinType) {
    String[] refColumns =  {"FORM_EVENT_ID"};
    String[] baseColumns =  {"FORM_EVENT_ID"};
    Join appWorkflowFormRecordEventsIdJoin = new Join("App_Workflow_Form_Record_Events","App_Workflow_Form_Events",baseColumns, refColumns, joinType);
    return appWorkflowFormRecordEventsIdJoin;
  }

  public static Join getFormEventIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns =  {"FORM_EVENT_ID"};
    String[] refColumns =  {"FORM_EVENT_ID"};
    // A null or empty alias falls back to the plain table name. For example, getFormEventIdJoin(t,
    // "fe", null) aliases App_Workflow_Form_Events as fe and leaves this table unaliased.
    Table table1 = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", baseTableAlias) : new Table("App_Workflow_Form_Events");
    Table table2 = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Record_Events", refTableAlias) : new Table("App_Workflow_Form_Record_Events");
    Join appWorkflowFormRecordEventsIdJoin = new Join(table1, table2, baseColumns, refColumns, joinType);
    return appWorkflowFormRecordEventsIdJoin;
  }

  /**
   * In this variant refTableAlias goes on App_Workflow_Form_Events and baseTableAlias on this
   * table, which is passed first. The base alias therefore follows whichever table leads the join;
   * for example, base alias r names App_Workflow_Form_Record_Events.
   */
  public static Join getReversedFormEventIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns =  {"FORM_EVENT_ID"};
    String[] baseColumns =  {"FORM_EVENT_ID"};
    Table table1 = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Workflow_Form_Events", refTableAlias) : new Table("App_Workflow_Form_Events");
    Table table2 = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Workflow_Form_Record_Events", baseTableAlias) : new Table("App_Workflow_Form_Record_Events");
    Join appWorkflowFormRecordEventsIdJoin = new Join(table2, table1, baseColumns, refColumns, joinType);
    return appWorkflowFormRecordEventsIdJoin;
  }
}
