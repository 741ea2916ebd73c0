/*
 * Maps one row of the ZC_DEvent_ExecParams2 table into an in-memory entity held by an
 * EntityDataSet: a Long ID key and three other Long columns. Column values arrive through the two
 * update methods, from a persistence Row by column name or from an EntityRow by position.
 * updateRelations then resolves DEVENT_ID and SCHEDULE_ID to ZC_Data_Event and
 * Scheduler_Task_Input entities in the same data set and records the links there. Static factories
 * build BeanPredicate filters and Join definitions on these columns, and evaluate applies the same
 * numeric operator codes to one instance. Identity rests on ID alone, and Externalizable writes
 * only the four column values.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZC_DEvent_ExecParams2 implements Entity, Externalizable {
  static final long serialVersionUID =  66431316L;
  /**
   * Cached hash, with -1 meaning not yet computed. It is not copied by the copy constructor and
   * not serialized, so a copy or a deserialized instance recomputes it from its own id.
   */
  private int hashCode = -1;
  /**
   * Data set used by updateRelations to look up referenced entities and record relation indexes.
   * It must be set before that call whenever DEVENT_ID or SCHEDULE_ID is non-null.
   */
  private EntityDataSet parentDataSet=null;

  public ZC_DEvent_ExecParams2(){}

  public ZC_DEvent_ExecParams2(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The copy carries the four column values only. Its resolved beans start null until
   * updateRelations runs against the new data set.
   */
  @Override public Entity getCopy(EntityDataSet parentDataSet) {
    return new ZC_DEvent_ExecParams2(parentDataSet, this);
  }

  /**
   * Copies column values through the getters of the source but binds the copy to the given data
   * set rather than the source's one.
   */
  public ZC_DEvent_ExecParams2(EntityDataSet parentDataSet, ZC_DEvent_ExecParams2 e) {
    this.parentDataSet = parentDataSet;
    this.id = e.getId();
    this.deventId = e.getDeventId();
    this.scheduleId = e.getScheduleId();
    this.recordLinkId = e.getRecordLinkId();
  }

  @Override public String getTableNameInDataBase() {
    return "ZC_DEvent_ExecParams2";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key constructor takes a primitive long, so a null id throws NullPointerException on
   * unboxing here. Set ID before asking for the key.
   */
  public EntityKey getPrimaryKey() {
  return new ZCDEventExecParams2EntityKey(this.id);
  }

  /**
   * Value key used to find this entity by ID inside a data set. Its hash is fixed at construction
   * because the id field is final.
   */
  public static class ZCDEventExecParams2EntityKey implements EntityKey {
    private final long id;

    /**
     * Long.hashCode folds the high and low 32 bits, so id 10 hashes to 10 and id 4294967296 hashes
     * to 1.
     */
    private final int hashCode;

    public ZCDEventExecParams2EntityKey(long id) {
      this.id =  id;

      this.hashCode = Long.hashCode(id);
    }

    /**
     * Exact class match, so a key from another entity class is never equal even with the same id
     * value.
     */
    @Override public boolean equals(Object object) {
      if(this == object) {
        return true;
      }
      else if(object == null || getClass() != object.getClass()) {
        return false;
      }
      else {
        ZCDEventExecParams2EntityKey passedEntityKey=(ZCDEventExecParams2EntityKey)object;
        if(this.id!=passedEntityKey.id) {
          return false;
        }
      }
      return true;
    }

    public int hashCode()
    {
      return hashCode;
    }

    /**
     * An id of 42 prints as [42].
     */
    public String toString() {
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("[").append(id).append("]");
      return strBuilder.toString();
    }
  }

  /**
   * ID is the only primary-key column. isPrimaryKey and the PK helpers below all depend on this
   * single entry.
   */
  private static String[] pkColumns={"ID"};

  /**
   * Returns the shared static array itself, so writing into it would change what isPrimaryKey
   * accepts for every caller.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every given name appears in pkColumns, compared case-sensitively.
   * isPrimaryKey("ID") is true, isPrimaryKey("ID","DEVENT_ID") and isPrimaryKey("id") are false,
   * and a call with no arguments returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0; i < keys.length; i++) {
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Looks up a column value by its database column name. An unknown name returns null, which a
   * caller cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName) {
    if("ID".equals(columnName))
      return getId();
    else if("DEVENT_ID".equals(columnName))
      return getDeventId();
    else if("SCHEDULE_ID".equals(columnName))
      return getScheduleId();
    else if("RECORD_LINK_ID".equals(columnName))
      return getRecordLinkId();
    return null;
  }

  /**
   * Builds a row holding only the ID column, enough to identify this record without carrying the
   * other columns.
   */
  public Row getRowWithPK() {
    Row row = new Row("ZC_DEvent_ExecParams2");
    row.set("ID", this.id);
    return row;
  }

  /**
   * Operator 0 is the same code evaluate and idEqual treat as equality, so this criteria matches
   * the row whose ID equals this id.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria=null;
    Column IDColumn=new Column("ZC_DEvent_ExecParams2", "ID");
    pkCriteria=new Criteria(IDColumn, this.id, 0);
    return pkCriteria;
  }

  private Long id;

  private Long deventId;

  private Long scheduleId;

  private Long recordLinkId;

  /**
   * Filled only by updateRelations when a matching ZC_Data_Event is found. It is not copied,
   * serialized, or compared in equals.
   */
  private ZC_Data_Event deventIdBean;

  private Scheduler_Task_Input scheduleIdBean;

  /**
   * Wraps the single ID-equality predicate in an all-of predicate, so the result matches exactly
   * the instances whose ID equals the argument.
   */
  public static Predicate getPKPredicate(Long id) {
    return PredicateUtils.allPredicate(new Predicate[]{idEqual(id)});
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getId() {
    return this.id;
  }

  public void setDeventId(Long deventId) {
    this.deventId = deventId;
  }

  public Long getDeventId() {
    return this.deventId;
  }

  public void setScheduleId(Long scheduleId) {
    this.scheduleId = scheduleId;
  }

  public Long getScheduleId() {
    return this.scheduleId;
  }

  public void setRecordLinkId(Long recordLinkId) {
    this.recordLinkId = recordLinkId;
  }

  public Long getRecordLinkId() {
    return this.recordLinkId;
  }

  public void setDeventIdBean(ZC_Data_Event deventIdBean) {
    this.deventIdBean =  deventIdBean;
  }

  public ZC_Data_Event getDeventIdBean() {
    return this.deventIdBean;
  }

  public void setScheduleIdBean(Scheduler_Task_Input scheduleIdBean) {
    this.scheduleIdBean =  scheduleIdBean;
  }

  public Scheduler_Task_Input getScheduleIdBean() {
    return this.scheduleIdBean;
  }

  /**
   * Overwrites all four fields from a persistence Row keyed by column name. A null row leaves the
   * entity untouched, and each value is cast to Long, so a column holding another type throws
   * ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException  {
    if(row == null) {
      return;
    }
    // Rejects rows from any other table before any field is changed, so a mismatch leaves this
    // entity unmodified.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setId((Long)row.get("ID"));
    setDeventId((Long)row.get("DEVENT_ID"));
    setScheduleId((Long)row.get("SCHEDULE_ID"));
    setRecordLinkId((Long)row.get("RECORD_LINK_ID"));
  }

  /**
   * Reads an EntityRow by position, where indexes 0 to 3 are ID, DEVENT_ID, SCHEDULE_ID and
   * RECORD_LINK_ID in that order. Reordering the columns in the row layout would silently assign
   * values to the wrong fields.
   */
  public void update(EntityRow row) throws java.sql.SQLException {
    if(row == null) {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // A complete row overwrites every field, including with nulls it carries.
    if(row.allColumnValuesPresent()){
      setId((Long)row.get(0));
      setDeventId((Long)row.get(1));
      setScheduleId((Long)row.get(2));
      setRecordLinkId((Long)row.get(3));
    }
    else{
      // For a partial row only the columns the row reports as present are assigned. Fields for
      // absent columns keep their current values, so partial rows merge into the existing state.
      if(row.isColumnValuePresent(0)){
        setId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setDeventId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setScheduleId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3)){
        setRecordLinkId((Long)row.get(3));
      }
    }
  }

  /**
   * Resolves the two foreign-key columns to entities in parentDataSet, caches each found entity in
   * its bean field, and registers the link with updateRelationIndex under the column name. A null
   * column or a failed lookup leaves the existing bean unchanged rather than clearing it.
   */
  public void updateRelations() {
    ZC_Data_Event zcDeventExecparams2FkEntity=null;
    if(this.deventId!=null){
      // When the referenced class reports DEVENT_ID as its primary key, a direct key lookup is
      // used. Otherwise the data set is searched with a DEVENT_ID equality predicate built by that
      // class.
      if(ZC_Data_Event.isPrimaryKey("DEVENT_ID")){
        ZC_Data_Event.ZCDataEventEntityKey key=new ZC_Data_Event.ZCDataEventEntityKey(this.deventId);
        zcDeventExecparams2FkEntity=(ZC_Data_Event)parentDataSet.getEntity("ZC_Data_Event",key);
      }else {
        BeanPredicate zcDeventExecparams2FkPredicate=ZC_Data_Event.deventIdEqual(this.deventId);
        zcDeventExecparams2FkEntity=(ZC_Data_Event)parentDataSet.getEntity(zcDeventExecparams2FkPredicate);
      }
    }
    // The relation index is updated only when a referenced entity was actually found.
    if(zcDeventExecparams2FkEntity!=null) {
      setDeventIdBean(zcDeventExecparams2FkEntity);
      parentDataSet.updateRelationIndex(zcDeventExecparams2FkEntity, this, "DEVENT_ID");
    }
    Scheduler_Task_Input zcDeventExecparams2Fk2Entity=null;
    // Same resolution as above for SCHEDULE_ID, choosing a key lookup or a predicate search
    // depending on whether Scheduler_Task_Input reports that column as its primary key.
    if(this.scheduleId!=null){
      if(Scheduler_Task_Input.isPrimaryKey("SCHEDULE_ID")){
        Scheduler_Task_Input.SchedulerTaskInputEntityKey key=new Scheduler_Task_Input.SchedulerTaskInputEntityKey(this.scheduleId);
        zcDeventExecparams2Fk2Entity=(Scheduler_Task_Input)parentDataSet.getEntity("Scheduler_Task_Input",key);
      }else {
        BeanPredicate zcDeventExecparams2Fk2Predicate=Scheduler_Task_Input.scheduleIdEqual(this.scheduleId);
        zcDeventExecparams2Fk2Entity=(Scheduler_Task_Input)parentDataSet.getEntity(zcDeventExecparams2Fk2Predicate);
      }
    }
    if(zcDeventExecparams2Fk2Entity!=null) {
      setScheduleIdBean(zcDeventExecparams2Fk2Entity);
      parentDataSet.updateRelationIndex(zcDeventExecparams2Fk2Entity, this, "SCHEDULE_ID");
    }
  }

  /**
   * Tests one column of this instance against a value with a numeric operator code: 0 equal, 1 not
   * equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and
   * not in. Ordered codes cast value to Long and the in codes cast it to Collection, so another
   * type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if("ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in(getId(), (java.util.Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getId(), (java.util.Collection)value);

      }
    }
    else if("DEVENT_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getDeventId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getDeventId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getDeventId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getDeventId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getDeventId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getDeventId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in(getDeventId(), (java.util.Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getDeventId(), (java.util.Collection)value);

      }
    }
    else if("SCHEDULE_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getScheduleId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getScheduleId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getScheduleId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getScheduleId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getScheduleId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getScheduleId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in(getScheduleId(), (java.util.Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getScheduleId(), (java.util.Collection)value);

      }
    }
    else if("RECORD_LINK_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getRecordLinkId(), value);

        case 1:
          return BeanPredicateUtil.notEqual(getRecordLinkId(), value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRecordLinkId(), (java.lang.Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getRecordLinkId(), (java.lang.Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRecordLinkId(), (java.lang.Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getRecordLinkId(), (java.lang.Long)value);

        case 8:
          return BeanPredicateUtil.in(getRecordLinkId(), (java.util.Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getRecordLinkId(), (java.util.Collection)value);

      }
    }
    // Reached for an unknown column name or for any operator code without a case, such as 2 or 3,
    // so those always evaluate to false.
    return false;
  }

  /**
   * Equality uses only ID: two instances with the same id, or both with null ids, are equal even
   * when their other columns or beans differ. Because the check is instanceof, an instance of a
   * subclass can also compare equal.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof ZC_DEvent_ExecParams2)) {
      return false;
    }
    else {
      ZC_DEvent_ExecParams2 passedZC_DEvent_ExecParams2=(ZC_DEvent_ExecParams2)object;
      // A null id equals only another null id. When exactly one side is null the objects differ,
      // and otherwise Long.equals decides.
      boolean isPassedIdNull=passedZC_DEvent_ExecParams2.getId()==null;
      boolean isThisIdNull=this.id==null;
      if(isPassedIdNull || isThisIdNull) {
        if(isPassedIdNull != isThisIdNull) {
          return false;
        }
      }
      else {
        if(!passedZC_DEvent_ExecParams2.getId().equals(this.id)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Starts from the -1 sentinel and adds the id hash, so id 10 gives 10 - 1 = 9. The result is
   * cached after the first call, and later setId calls do not change it. With a null id, or an id
   * of 0 whose hash is 0, the value stays -1 and the branch reruns on each call.
   */
  public int hashCode()	{
    if(hashCode==-1)
    {
        if(this.id!=null) {
        hashCode+= this.id.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Produces text such as
   * ZC_DEvent_ExecParams2={ID=7,DEVENT_ID=3,SCHEDULE_ID=null,RECORD_LINK_ID=null}, with nulls
   * printed as the word null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ID").append(equal).append(getId());
    sb.append(comma);
    sb.append("DEVENT_ID").append(equal).append(getDeventId());
    sb.append(comma);
    sb.append("SCHEDULE_ID").append(equal).append(getScheduleId());
    sb.append(comma);
    sb.append("RECORD_LINK_ID").append(equal).append(getRecordLinkId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column in fixed order as a marker byte: 'p' for null, or 's' followed by the
   * 8-byte long. A row with only id set therefore takes 1+8+1+1+1 = 12 bytes, and every stream
   * falls between 4 and 36 bytes. The data set, beans and cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(id==null)
    {
      // The marker is needed because writeLong cannot carry a null.
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(id);
    }
    if(deventId==null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(deventId);
    }
    if(scheduleId==null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(scheduleId);
    }
    if(recordLinkId==null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(recordLinkId);
    }
  }

  /**
   * Reads the fields in exactly the order writeExternal wrote them, so the two methods must change
   * together. Externalizable deserialization first builds the object through the public no-arg
   * constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    byte id_null_indicator = in.readByte();
    // Any marker other than 'p' means a long follows. For a 'p' marker the field is not assigned
    // and keeps its current value, which is null on a newly built instance.
    if(id_null_indicator!='p') {
      id=in.readLong();
    }
    byte deventId_null_indicator = in.readByte();
    if(deventId_null_indicator!='p') {
      deventId=in.readLong();
    }
    byte scheduleId_null_indicator = in.readByte();
    if(scheduleId_null_indicator!='p') {
      scheduleId=in.readLong();
    }
    byte recordLinkId_null_indicator = in.readByte();
    if(recordLinkId_null_indicator!='p') {
      recordLinkId=in.readLong();
    }
  }

  /**
   * Each factory below pairs one column name with the operator code that evaluate maps to the same
   * comparison, so these predicates and evaluate stay in agreement.
   */
  public static BeanPredicate idEqual(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 0);
  }

  public static BeanPredicate idGreaterThanOrEqual(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 4);
  }
  public static BeanPredicate idGreaterThan(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 5);
  }
  /**
   * The list is passed as the predicate value. evaluate casts it to Collection for codes 8 and 9,
   * so any List implementation works.
   */
  public static BeanPredicate idIn(List<Long> id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 8);
  }
  public static BeanPredicate idLessThanOrEqual(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 6);
  }
  public static BeanPredicate idLessThan(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 7);
  }
  public static BeanPredicate idNotEqual(Long id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 1);
  }
  public static BeanPredicate idNotIn(List<Long> id) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "ID", id, 9);
  }
  public static BeanPredicate deventIdEqual(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 0);
  }

  public static BeanPredicate deventIdGreaterThanOrEqual(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 4);
  }
  public static BeanPredicate deventIdGreaterThan(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 5);
  }
  public static BeanPredicate deventIdIn(List<Long> deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 8);
  }
  public static BeanPredicate deventIdLessThanOrEqual(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 6);
  }
  public static BeanPredicate deventIdLessThan(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 7);
  }
  public static BeanPredicate deventIdNotEqual(Long deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 1);
  }
  public static BeanPredicate deventIdNotIn(List<Long> deventId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "DEVENT_ID", deventId, 9);
  }
  public static BeanPredicate scheduleIdEqual(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 0);
  }

  public static BeanPredicate scheduleIdGreaterThanOrEqual(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 4);
  }
  public static BeanPredicate scheduleIdGreaterThan(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 5);
  }
  public static BeanPredicate scheduleIdIn(List<Long> scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 8);
  }
  public static BeanPredicate scheduleIdLessThanOrEqual(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 6);
  }
  public static BeanPredicate scheduleIdLessThan(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 7);
  }
  public static BeanPredicate scheduleIdNotEqual(Long scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 1);
  }
  public static BeanPredicate scheduleIdNotIn(List<Long> scheduleId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "SCHEDULE_ID", scheduleId, 9);
  }
  public static BeanPredicate recordLinkIdEqual(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 0);
  }

  public static BeanPredicate recordLinkIdGreaterThanOrEqual(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 4);
  }
  public static BeanPredicate recordLinkIdGreaterThan(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 5);
  }
  public static BeanPredicate recordLinkIdIn(List<Long> recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 8);
  }
  public static BeanPredicate recordLinkIdLessThanOrEqual(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 6);
  }
  public static BeanPredicate recordLinkIdLessThan(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 7);
  }
  public static BeanPredicate recordLinkIdNotEqual(Long recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 1);
  }
  public static BeanPredicate recordLinkIdNotIn(List<Long> recordLinkId) {
    return new BeanPredicate("ZC_DEvent_ExecParams2", "RECORD_LINK_ID", recordLinkId, 9);
  }
  /**
   * Joins ZC_Data_Event as the base table to ZC_DEvent_ExecParams2 as the referencing table on
   * DEVENT_ID in both. The joinType is passed through unchanged to Join.
   */
  public static Join getDeventIdJoin(int joinType){
    String[] baseColumns={"DEVENT_ID"};
    String[] refColumns={"DEVENT_ID"};
    return new Join("ZC_Data_Event", "ZC_DEvent_ExecParams2",baseColumns, refColumns, joinType);
  }
  /**
   * Same DEVENT_ID join with the table roles swapped, making ZC_DEvent_ExecParams2 the base table.
   */
  public static Join getReversedDeventIdJoin(int joinType){
    String[] refColumns={"DEVENT_ID"};
    String[] baseColumns={"DEVENT_ID"};
    return new Join("ZC_DEvent_ExecParams2", "ZC_Data_Event",baseColumns, refColumns, joinType);
  }
  public static Join getDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns={"DEVENT_ID"};
    String[] refColumns={"DEVENT_ID"};
    // A null or empty alias falls back to the unaliased table, so callers can alias one side only.
    // Aliases are needed when the same table appears twice in one query.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_Data_Event", baseTableAlias) : new Table("ZC_Data_Event");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_DEvent_ExecParams2", refTableAlias) : new Table("ZC_DEvent_ExecParams2");
    return new Join(baseTable ,refTable, baseColumns, refColumns, joinType);
  }
  public static Join getReversedDeventIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns={"DEVENT_ID"};
    String[] baseColumns={"DEVENT_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_Data_Event", refTableAlias) : new Table("ZC_Data_Event");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_DEvent_ExecParams2", baseTableAlias) : new Table("ZC_DEvent_ExecParams2");
    return new Join(baseTable ,refTable, baseColumns, refColumns, joinType);
  }
  /**
   * SCHEDULE_ID counterpart of getDeventIdJoin, with Scheduler_Task_Input as the base table and
   * this table as the referencing one.
   */
  public static Join getScheduleIdJoin(int joinType){
    String[] baseColumns={"SCHEDULE_ID"};
    String[] refColumns={"SCHEDULE_ID"};
    return new Join("Scheduler_Task_Input", "ZC_DEvent_ExecParams2",baseColumns, refColumns, joinType);
  }
  public static Join getReversedScheduleIdJoin(int joinType){
    String[] refColumns={"SCHEDULE_ID"};
    String[] baseColumns={"SCHEDULE_ID"};
    return new Join("ZC_DEvent_ExecParams2", "Scheduler_Task_Input",baseColumns, refColumns, joinType);
  }
  public static Join getScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns={"SCHEDULE_ID"};
    String[] refColumns={"SCHEDULE_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input", baseTableAlias) : new Table("Scheduler_Task_Input");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZC_DEvent_ExecParams2", refTableAlias) : new Table("ZC_DEvent_ExecParams2");
    return new Join(baseTable ,refTable, baseColumns, refColumns, joinType);
  }
  /**
   * The reversed form takes baseTableAlias for ZC_DEvent_ExecParams2 and refTableAlias for
   * Scheduler_Task_Input, the opposite of getScheduleIdJoin, so aliases must be passed to match
   * the swapped roles.
   */
  public static Join getReversedScheduleIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] refColumns={"SCHEDULE_ID"};
    String[] baseColumns={"SCHEDULE_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Scheduler_Task_Input", refTableAlias) : new Table("Scheduler_Task_Input");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZC_DEvent_ExecParams2", baseTableAlias) : new Table("ZC_DEvent_ExecParams2");
    return new Join(baseTable ,refTable, baseColumns, refColumns, joinType);
  }
}
