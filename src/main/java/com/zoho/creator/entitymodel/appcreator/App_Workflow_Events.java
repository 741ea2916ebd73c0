/*
 * Maps one row of the App_Workflow_Events table, keyed by WORKFLOW_ID plus EVENT_TYPE and carrying
 * an optional FORM_ID, onto an in-memory entity that an EntityDataSet holds and indexes. Values
 * arrive through update from a persistence Row or a positional EntityRow, and go back out as a key
 * object, a primary-key Row, a Criteria or a compact Externalizable stream. updateRelations then
 * uses the shared parentDataSet to find the referenced App_Workflows and Form entities and record
 * the links. Static factories build BeanPredicate filters whose integer codes are the same ones
 * evaluate dispatches on, and static Join builders connect this table to its two referenced
 * tables.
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
import org.apache.commons.lang.ArrayUtils;

public class App_Workflow_Events implements Entity, Externalizable {
  static final long serialVersionUID = -11791513L;
  
  /**
   * Cached hash, with -1 meaning not yet computed; each constructor resets it so a new instance
   * starts uncached.
   */
  private int hashCode = -1;
  
  /**
   * Data set this entity belongs to; updateRelations dereferences it whenever a foreign key is
   * non-null, so it must be set before that call.
   */
  private EntityDataSet parentDataSet;
  
  public App_Workflow_Events(){
    hashCode = -1;
  }
  
  public App_Workflow_Events(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the three column values into a new entity owned by the given data set; the
   * resolved workflow and form beans are not copied, so the copy needs its own updateRelations
   * call.
   */
  public App_Workflow_Events(EntityDataSet parentDataSet,App_Workflow_Events e){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    
    this.workflowId = e.getWorkflowId();
    this.eventType = e.getEventType();
    this.formId = e.getFormId();
  }
  
  /**
   * Immutable composite key over the two primary-key columns, used to look this entity up by key
   * and compared field by field in equals.
   */
  public static class AppWorkflowEventsEntityKey implements EntityKey{
    private final long workflowId;
    private final int eventType;
    private final int hashcode;
    
    /**
     * Expects exactly two values in primary-key order, a Long then an Integer; other types fail
     * the casts, and a null value fails when unboxed into the primitive field.
     */
    protected AppWorkflowEventsEntityKey(Object... pkColArray){
      if (pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      workflowId = (Long)pkColArray[0];
      eventType = (Integer)pkColArray[1];
      // Hash is -1 plus both component hashes, so workflowId 5 and eventType 2 give -1 + 5 + 2 =
      // 6, the same sum the entity's own hashCode produces for those values.
      int hashValue = -1;
      hashValue = hashValue + Long.hashCode(workflowId);
      hashValue = hashValue + Integer.hashCode(eventType);
      hashcode = hashValue;
    }

    public AppWorkflowEventsEntityKey(long workflowId,int eventType){
      this.workflowId = workflowId;
      this.eventType = eventType;
      int hashValue = -1;      
      hashValue = hashValue + Long.hashCode(workflowId);
      hashValue = hashValue + Integer.hashCode(eventType);
      hashcode = hashValue;
      
    }
    
    @Override
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof AppWorkflowEventsEntityKey)) {
        return false;
      }
      
      AppWorkflowEventsEntityKey passedEntityKey = (AppWorkflowEventsEntityKey)object;
      
      if(this.workflowId != passedEntityKey.workflowId)
      {
        return false;
      }
      if(this.eventType != passedEntityKey.eventType)
      {
        return false;
      }
      
      return true;
    }
    
    @Override
    public int hashCode() {
      return hashcode;
    }
    
    /**
     * Renders the key as the two values in brackets, for example [5,2].
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.workflowId);
      sb.append(comma);
      sb.append(this.eventType);
      sb.append(rightBrace);
      
      return sb.toString();
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the copy holds the same column values but no resolved
    // beans.
    return new App_Workflow_Events(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "App_Workflow_Events";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Packs the boxed fields in primary-key order for the varargs constructor; calling this while
   * either key field is null throws when that constructor unboxes it.
   */
  @Override
  public EntityKey getPrimaryKey() {
    
    Object[] pkValues = new Object[]{this.workflowId,this.eventType};
    return new AppWorkflowEventsEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK() {
    // Row carries only the two primary-key columns, never FORM_ID.
    Row row = new Row("App_Workflow_Events");
    row.set("WORKFLOW_ID", this.workflowId);
    row.set("EVENT_TYPE", this.eventType);
    return row;
  }
  
  
  /**
   * Builds WORKFLOW_ID AND EVENT_TYPE conditions on this entity's current values, passing each
   * with the same code 0 that the equality predicate factories here use.
   */
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column WORKFLOW_IDColumn = new Column("App_Workflow_Events", "WORKFLOW_ID");
    pkCriteria = new Criteria(WORKFLOW_IDColumn, this.workflowId, 0);
    Column EVENT_TYPEColumn = new Column("App_Workflow_Events", "EVENT_TYPE");
    pkCriteria = pkCriteria.and(new Criteria(EVENT_TYPEColumn, this.eventType, 0));
    return pkCriteria;
  }
  
  /**
   * Primary-key column names in key order; isPrimaryKey and getPKColumnDetails read this shared
   * array.
   */
  private static String[] pkColumns = {"WORKFLOW_ID","EVENT_TYPE"};
  private Long workflowId;
  private Integer eventType;
  private Long formId;
  /**
   * Referenced workflow entity, filled only by updateRelations or setWorkflowIdBean.
   */
  private App_Workflows workflowIdBean;
  private Form formIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every name given is a primary-key column, so WORKFLOW_ID or both key names give
   * true, FORM_ID gives false, and an empty argument list gives true.
   */
  public static boolean isPrimaryKey(String... colNames)
  {
    for(int i=0; i < colNames.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, colNames[i])) return false;
    }
    return true;
  }
  
  /**
   * Column lookup by database name; an unknown name returns null, which callers cannot tell apart
   * from a column whose value is null.
   */
  @Override
  public Object get(String columnName) {
    
    if ("WORKFLOW_ID".equals(columnName)) {
      return getWorkflowId();
    }
    if ("EVENT_TYPE".equals(columnName)) {
      return getEventType();
    }
    if ("FORM_ID".equals(columnName)) {
      return getFormId();
    }
    return null;
  }
  
  public void setWorkflowId(Long workflowId) {
    this.workflowId = workflowId;
  }
  
  public Long getWorkflowId() {
    return workflowId;
  }
  
  public void setEventType(Integer eventType) {
    this.eventType = eventType;
  }
  
  public Integer getEventType() {
    return eventType;
  }
  
  public void setFormId(Long formId) {
    this.formId = formId;
  }
  
  public Long getFormId() {
    return formId;
  }
  
  public void setWorkflowIdBean(App_Workflows workflowIdBean) {
    this.workflowIdBean = workflowIdBean;
  }
  
  public App_Workflows getWorkflowIdBean() {
    return workflowIdBean;
  }
  
  public void setFormIdBean(Form formIdBean) {
    this.formIdBean = formIdBean;
  }
  
  public Form getFormIdBean() {
    return formIdBean;
  }
  
  /**
   * Combines the two equality predicates, so an entity matches only when both key values are equal
   * to the ones passed.
   */
  public static Predicate getPKPredicate(Long workflowId,Integer eventType) {
    return org.apache.commons.collections.PredicateUtils.allPredicate(new Predicate[] {workflowIdEqual(workflowId),eventTypeEqual(eventType),});
  }
  
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    
    if (row == null) {
      return;
    }
    if (row.getOriginalTableName().equals(getTableNameInDataBase()) == false) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each cast requires the row to hold exactly a Long or Integer for that column; a value of
    // another numeric type throws ClassCastException.
    setWorkflowId((Long)row.get("WORKFLOW_ID"));
    setEventType((Integer)row.get("EVENT_TYPE"));
    setFormId((Long)row.get("FORM_ID"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException {
    
    if (row == null) {
      return;
    }
    if (row.getTableName().equals(getTableNameInDataBase()) == false) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Full rows overwrite all three fields at once; partial rows below change only the columns
    // present and leave the rest as they were.
    if (row.allColumnValuesPresent()) {
      setWorkflowId((Long)row.get(0));
      setEventType((Integer)row.get(1));
      setFormId((Long)row.get(2));
      return;
    }
    if (row.isColumnValuePresent(0)) {
      setWorkflowId((Long)row.get(0));
    }
    if (row.isColumnValuePresent(1)) {
      setEventType((Integer)row.get(1));
    }
    if (row.isColumnValuePresent(2)) {
      setFormId((Long)row.get(2));
    }
  }
  
  @Override
  public void updateRelations() {
    
    App_Workflows appWorkflowEventsFkEntity = null;
    // A null WORKFLOW_ID skips the lookup, and a lookup that finds nothing leaves any earlier bean
    // in place rather than clearing it.
    if (this.workflowId != null) {
      // If WORKFLOW_ID is the referenced table's key the fast key lookup is used; otherwise the
      // data set is searched with an equality predicate on that column.
      if (App_Workflows.isPrimaryKey("WORKFLOW_ID"))
      {
        App_Workflows.AppWorkflowsEntityKey key = new App_Workflows.AppWorkflowsEntityKey(this.workflowId);
        appWorkflowEventsFkEntity = (App_Workflows)parentDataSet.getEntity("App_Workflows", key);
      }
      else
      {
        BeanPredicate appWorkflowEventsFkPredicate = App_Workflows.workflowIdEqual(this.workflowId);
        appWorkflowEventsFkEntity = (App_Workflows)parentDataSet.getEntity(appWorkflowEventsFkPredicate);
      }
    }
    if (appWorkflowEventsFkEntity != null) {
      setWorkflowIdBean(appWorkflowEventsFkEntity);
      parentDataSet.updateRelationIndex(appWorkflowEventsFkEntity, this, "WORKFLOW_ID");
    }
    
    Form appWorkflowEventsFk1Entity = null;
    // Same resolution as for the workflow, applied to FORM_ID against the Form entities.
    if (this.formId != null) {
      if (Form.isPrimaryKey("FORM_ID"))
      {
        Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
        appWorkflowEventsFk1Entity = (Form)parentDataSet.getEntity("Form", key);
      }
      else
      {
        BeanPredicate appWorkflowEventsFk1Predicate = Form.formIdEqual(this.formId);
        appWorkflowEventsFk1Entity = (Form)parentDataSet.getEntity(appWorkflowEventsFk1Predicate);
      }
    }
    if (appWorkflowEventsFk1Entity != null) {
      setFormIdBean(appWorkflowEventsFk1Entity);
      parentDataSet.updateRelationIndex(appWorkflowEventsFk1Entity, this, "FORM_ID");
    }
  }
  
  @Override
  public boolean evaluate(String columnName, Object value, int predicateType) {
    
    if ("WORKFLOW_ID".equals(columnName)) {
      switch (predicateType) {
      case 0:
        return BeanPredicateUtil.equal(getWorkflowId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getWorkflowId(), value);
      case 4:
        // Ordered comparisons cast the value to the column's type, so a value of the wrong type
        // throws ClassCastException instead of returning false.
        return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), (Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getWorkflowId(), (Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), (Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getWorkflowId(), (Long)value);
      case 8:
        // Codes 8 and 9 expect a Collection, matching the List the In and NotIn factories take.
        return BeanPredicateUtil.in(getWorkflowId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getWorkflowId(), (Collection)value);
      }
    }
    else if ("EVENT_TYPE".equals(columnName)) {
      switch (predicateType) {
      case 0:
        return BeanPredicateUtil.equal(getEventType(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getEventType(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getEventType(), (Integer)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getEventType(), (Integer)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getEventType(), (Integer)value);
      case 7:
        return BeanPredicateUtil.lessThan(getEventType(), (Integer)value);
      case 8:
        return BeanPredicateUtil.in(getEventType(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getEventType(), (Collection)value);
      }
    }
    else if ("FORM_ID".equals(columnName)) {
      switch (predicateType) {
      case 0:
        return BeanPredicateUtil.equal(getFormId(), value);
      case 1:
        return BeanPredicateUtil.notEqual(getFormId(), value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);
      case 5:
        return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);
      case 7:
        return BeanPredicateUtil.lessThan(getFormId(), (Long)value);
      case 8:
        return BeanPredicateUtil.in(getFormId(), (Collection)value);
      case 9:
        return BeanPredicateUtil.notIn(getFormId(), (Collection)value);
      }
    }
    return false;
  }
  
  @Override
  public boolean equals(Object object) {
    
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof App_Workflow_Events)) {
      return false;
    }
    
    App_Workflow_Events passedApp_Workflow_Events = (App_Workflow_Events)object;
    boolean isPassedWorkflowIdNull = passedApp_Workflow_Events.getWorkflowId() == null;
    boolean isThisWorkflowIdNull = this.workflowId == null;
    // Two null values count as equal; exactly one null makes the objects unequal.
    if ((isPassedWorkflowIdNull) || (isThisWorkflowIdNull)) {
      if (isPassedWorkflowIdNull != isThisWorkflowIdNull) {
        return false;
      }
    }
    else if (!passedApp_Workflow_Events.getWorkflowId().equals(this.workflowId)) {
      return false;
    }
    boolean isPassedEventTypeNull = passedApp_Workflow_Events.getEventType() == null;
    boolean isThisEventTypeNull = this.eventType == null;
    if ((isPassedEventTypeNull) || (isThisEventTypeNull)) {
      if (isPassedEventTypeNull != isThisEventTypeNull) {
        return false;
      }
    }
    else if (!passedApp_Workflow_Events.getEventType().equals(this.eventType)) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    
    if (this.hashCode == -1) {
      if (this.workflowId != null) {
        // Long.hashCode on the boxed value equals the static Long.hashCode used in the key class,
        // so an entity and its key hash alike, e.g. workflowId 5 and eventType 2 both give 6.
        this.hashCode += this.workflowId.hashCode();
      }
      if (this.eventType != null) {
        this.hashCode += this.eventType.hashCode();
      }
    }
    
    return this.hashCode;
  }
  
  @Override
  public String toString() {
    
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append("=");
    sb.append("{");
    sb.append("WORKFLOW_ID");
    sb.append(equal);
    sb.append(getWorkflowId());
    sb.append(comma);
    sb.append("EVENT_TYPE");
    sb.append(equal);
    sb.append(getEventType());
    sb.append(comma);
    sb.append("FORM_ID");
    sb.append(equal);
    sb.append(getFormId());
    sb.append("}");
    return sb.toString();
  }
  
  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // Fields are written in the fixed order workflowId, eventType, formId, and readExternal must
    // consume them in that same order; parentDataSet, the beans and the cached hash are not
    // written.
    if(this.workflowId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.workflowId);
    }
    if(this.eventType == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(this.eventType);
    }
    if(this.formId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.formId);
    }
  }
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Only the exact null marker means absent; any other marker byte is taken as present and the
    // value is read next.
    byte workflowIdNullStatus = in.readByte();
    if(workflowIdNullStatus != 112)
    {
      // On a null marker the field is left untouched, which is null only when reading into a
      // freshly constructed instance.
      this.workflowId = in.readLong();
    }
    byte eventTypeNullStatus = in.readByte();
    if(eventTypeNullStatus != 112)
    {
      this.eventType = in.readInt();
    }
    byte formIdNullStatus = in.readByte();
    if(formIdNullStatus != 112)
    {
      this.formId = in.readLong();
    }
  }
  
  /**
   * Each factory below pairs a column name with an integer code, and evaluate dispatches on that
   * same code: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 in, 9 not in.
   */
  public static BeanPredicate workflowIdEqual(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 0);
  }
  
  public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 4);
  }
  
  public static BeanPredicate workflowIdGreaterThan(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 5);
  }
  
  /**
   * The list is stored as the predicate value and reaches evaluate as the Collection for code 8.
   */
  public static BeanPredicate workflowIdIn(List<Long> workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 8);
  }
  
  public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 6);
  }
  
  public static BeanPredicate workflowIdLessThan(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 7);
  }
  
  public static BeanPredicate workflowIdNotEqual(Long workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 1);
  }
  
  public static BeanPredicate workflowIdNotIn(List<Long> workflowId) {
    return new BeanPredicate("App_Workflow_Events", "WORKFLOW_ID", workflowId, 9);
  }
  
  public static BeanPredicate eventTypeEqual(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 0);
  }
  
  public static BeanPredicate eventTypeGreaterThanOrEqual(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 4);
  }
  
  public static BeanPredicate eventTypeGreaterThan(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 5);
  }
  
  public static BeanPredicate eventTypeIn(List<Integer> eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 8);
  }
  
  public static BeanPredicate eventTypeLessThanOrEqual(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 6);
  }
  
  public static BeanPredicate eventTypeLessThan(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 7);
  }
  
  public static BeanPredicate eventTypeNotEqual(Integer eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 1);
  }
  
  public static BeanPredicate eventTypeNotIn(List<Integer> eventType) {
    return new BeanPredicate("App_Workflow_Events", "EVENT_TYPE", eventType, 9);
  }
  
  public static BeanPredicate formIdEqual(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 0);
  }
  
  public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 4);
  }
  
  public static BeanPredicate formIdGreaterThan(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 5);
  }
  
  public static BeanPredicate formIdIn(List<Long> formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 8);
  }
  
  public static BeanPredicate formIdLessThanOrEqual(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 6);
  }
  
  public static BeanPredicate formIdLessThan(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 7);
  }
  
  public static BeanPredicate formIdNotEqual(Long formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 1);
  }
  
  public static BeanPredicate formIdNotIn(List<Long> formId) {
    return new BeanPredicate("App_Workflow_Events", "FORM_ID", formId, 9);
  }
  
  /**
   * Join from App_Workflows to App_Workflow_Events on WORKFLOW_ID in both tables; the column
   * arrays name the same column, so only the table order differs from the reversed form.
   */
  public static Join getWorkflowIdJoin(int joinType)
  {
    String[] appWorkflowEventsFkColumns = { "WORKFLOW_ID" };
    String[] appWorkflowEventsPkColumns = { "WORKFLOW_ID" };
    return new Join("App_Workflows", "App_Workflow_Events", appWorkflowEventsFkColumns, appWorkflowEventsPkColumns, joinType);
  }
  
  /**
   * Same join with the tables swapped, putting App_Workflow_Events first.
   */
  public static Join getReversedWorkflowIdJoin(int joinType)
  {
    String[] appWorkflowEventsPkColumns = { "WORKFLOW_ID" };
    String[] appWorkflowEventsFkColumns = { "WORKFLOW_ID" };
    return new Join("App_Workflow_Events", "App_Workflows", appWorkflowEventsFkColumns, appWorkflowEventsPkColumns, joinType);
  }
  
  /**
   * An alias that is null or empty yields the plain table, so passing null for both aliases gives
   * the same tables as the one-argument form.
   */
  public static Join getWorkflowIdJoin(int joinType, String refTableAlias, String curTableAlias)
  {
    String[] appWorkflowEventsFkColumns = { "WORKFLOW_ID" };
    String[] appWorkflowEventsPkColumns = { "WORKFLOW_ID" };
    Table referredTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("App_Workflows") : new Table("App_Workflows", refTableAlias);
    Table referringTable = (curTableAlias == null) || (curTableAlias.isEmpty()) ? new Table("App_Workflow_Events") : new Table("App_Workflow_Events", curTableAlias);
    return new Join(referredTable, referringTable, appWorkflowEventsFkColumns, appWorkflowEventsPkColumns, joinType);
  }
  
  /**
   * Alias parameters come in the opposite order from getWorkflowIdJoin, current table first, so
   * callers switching between the two must swap their arguments.
   */
  public static Join getReversedWorkflowIdJoin(int joinType, String curTableAlias, String refTableAlias)
  {
    String[] appWorkflowEventsPkColumns = { "WORKFLOW_ID" };
    String[] appWorkflowEventsFkColumns = { "WORKFLOW_ID" };
    Table referredTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("App_Workflows") : new Table("App_Workflows", refTableAlias);
    Table referringTable = (curTableAlias == null) || (curTableAlias.isEmpty()) ? new Table("App_Workflow_Events") : new Table("App_Workflow_Events", curTableAlias);
    return new Join(referringTable, referredTable, appWorkflowEventsFkColumns, appWorkflowEventsPkColumns, joinType);
  }
  
  /**
   * Join from Form to App_Workflow_Events on FORM_ID, built the same way as the workflow join.
   */
  public static Join getFormIdJoin(int joinType)
  {
    String[] appWorkflowEventsFk1Columns = { "FORM_ID" };
    String[] appWorkflowEventsPk1Columns = { "FORM_ID" };
    return new Join("Form", "App_Workflow_Events", appWorkflowEventsFk1Columns, appWorkflowEventsPk1Columns, joinType);
  }
  
  public static Join getReversedFormIdJoin(int joinType)
  {
    String[] appWorkflowEventsPk1Columns = { "FORM_ID" };
    String[] appWorkflowEventsFk1Columns = { "FORM_ID" };
    return new Join("App_Workflow_Events", "Form", appWorkflowEventsFk1Columns, appWorkflowEventsPk1Columns, joinType);
  }
  
  /**
   * Null or empty aliases fall back to the plain Form and App_Workflow_Events tables.
   */
  public static Join getFormIdJoin(int joinType, String refTableAlias, String curTableAlias)
  {
    String[] appWorkflowEventsFk1Columns = { "FORM_ID" };
    String[] appWorkflowEventsPk1Columns = { "FORM_ID" };
    Table referredTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", refTableAlias);
    Table referringTable = (curTableAlias == null) || (curTableAlias.isEmpty()) ? new Table("App_Workflow_Events") : new Table("App_Workflow_Events", curTableAlias);
    return new Join(referredTable, referringTable, appWorkflowEventsFk1Columns, appWorkflowEventsPk1Columns, joinType);
  }
  
  /**
   * As with the workflow variant, the current table's alias comes first here and the Form table is
   * placed second in the join.
   */
  public static Join getReversedFormIdJoin(int joinType, String curTableAlias, String refTableAlias)
  {
    String[] appWorkflowEventsPk1Columns = { "FORM_ID" };
    String[] appWorkflowEventsFk1Columns = { "FORM_ID" };
    Table referredTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Form") : new Table("Form", refTableAlias);
    Table referringTable = (curTableAlias == null) || (curTableAlias.isEmpty()) ? new Table("App_Workflow_Events") : new Table("App_Workflow_Events", curTableAlias);
    return new Join(referringTable, referredTable, appWorkflowEventsFk1Columns, appWorkflowEventsPk1Columns, joinType);
  }
}
