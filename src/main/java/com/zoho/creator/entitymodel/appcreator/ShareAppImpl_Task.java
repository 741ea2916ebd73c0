/*
 * Represents one row of the ShareAppImpl_Task table as an Entity inside an EntityDataSet, keyed by
 * TASK_TEMPLATE_ID and also carrying APPLICATION_ID. Values come in through either update overload
 * and can be read back by column name with get or tested with evaluate. writeExternal and
 * readExternal move the two ids in a compact byte form. Once the ids and parent data set are set,
 * updateRelations finds the referenced ShareComponents_Task and WebApplication entities in that
 * data set and keeps them as beans. Static helpers build BeanPredicates and query Joins against
 * those two tables.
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
import com.zoho.creator.entitymodel.workengine.ShareComponents_Task;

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
 * Identity rests on taskTemplateId alone: equals and hashCode ignore applicationId and both beans,
 * so two instances with the same task template id but different applications compare equal.
 */
public class ShareAppImpl_Task implements Entity, Externalizable
{
  static final long	serialVersionUID	= -150861906; 
  /**
   * Caches hashCode(). -1 marks "not yet computed", and it is also the value returned while
   * taskTemplateId is null.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable requires this public no-arg constructor to rebuild an instance before
   * readExternal fills it. parentDataSet stays null until setParentDataSet is called.
   */
  public ShareAppImpl_Task()
  {
    hashCode = -1;
  }
  
  public ShareAppImpl_Task(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the two id values. The beans and the cached hash are not carried over, so the copy
   * has null beans until updateRelations runs against its new data set.
   */
  public ShareAppImpl_Task(EntityDataSet parentDataSet,ShareAppImpl_Task e)
  {
    ShareAppImpl_Task shareAppImpl_Task = (ShareAppImpl_Task)e;
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.taskTemplateId = shareAppImpl_Task.getTaskTemplateId();
    this.applicationId = shareAppImpl_Task.getApplicationId();
  }
  
  /**
   * The hash is computed once in the constructor, which works because the id it depends on is
   * final.
   */
  public static class ShareAppImplTaskEntityKey implements Entity.EntityKey
  {
    private final int hashCode;
    private final long taskTemplateId;
    
    public ShareAppImplTaskEntityKey(long taskTemplateId)
    {
      this.taskTemplateId = taskTemplateId;
      hashCode = Long.hashCode(taskTemplateId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // Comparing getClass rather than using instanceof means an instance of a subclass never
      // matches this key.
      if (object != null && getClass() == object.getClass())
      {
        ShareAppImplTaskEntityKey passedEntityKey = (ShareAppImplTaskEntityKey)object;
        if (taskTemplateId != passedEntityKey.taskTemplateId)
        {
          return false;
        }
        return true;
      }
      return false;
    }
    
    @Override
    public int hashCode()
    {
      return hashCode;
    }
    
    @Override
    public String toString()
    {
      // For example, the key for id 42 prints as "[42]".
      return "["+taskTemplateId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new ShareAppImpl_Task(parentDataSet,this);
  }
  
  @Override
  public String getTableNameInDataBase()
  {
    return "ShareAppImpl_Task";
  }
  
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * taskTemplateId is unboxed into the key's long parameter, so calling this while it is null
   * throws NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new ShareAppImplTaskEntityKey(taskTemplateId);
  }
  
  /**
   * The row carries only the primary-key column, which is enough to identify the database row.
   */
  @Override
  public Row getRowWithPK() {
    Row row = new Row("ShareAppImpl_Task");
    row.set("TASK_TEMPLATE_ID",taskTemplateId);
    return row;
  }
  
  @Override
  public Criteria getPrimaryKeyCriteria() {
    
    Criteria pkCriteria = null;
    Column TASK_TEMPLATE_IDColumn = new Column("ShareAppImpl_Task","TASK_TEMPLATE_ID");
    // Operator 0 is the same code taskTemplateIdEqual passes, and evaluate sends that code to
    // BeanPredicateUtil.equal.
    pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
    return pkCriteria;
  }
  
  /**
   * Shared by getPKColumnDetails and isPrimaryKey.
   */
  private static	String[] pkColumns = {"TASK_TEMPLATE_ID"};
  
  private Long	taskTemplateId;
  private Long	applicationId;
  /**
   * Both beans stay null until updateRelations finds a matching entity in the parent data set.
   */
  private ShareComponents_Task taskTemplateIdBean;
  private WebApplication applicationIdBean;
  
  /**
   * Returns the shared array itself, so a caller that writes into it changes what isPrimaryKey
   * accepts.
   */
  public static	String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only when every name passed is a primary-key column. ("TASK_TEMPLATE_ID") gives
   * true, while ("TASK_TEMPLATE_ID","APPLICATION_ID") gives false at the second name. A call with
   * no arguments gives true because the loop never runs.
   */
  public static	boolean isPrimaryKey(String	... columns)
  {
    
    for(int i = 0;i<columns.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,columns[i]))
      {
        return false;
      }
    }
      
    return true;
  }
  
  /**
   * A null or unknown column name returns null, the same as a known column whose value is null.
   * Calling equals on the literal keeps a null columnName from throwing.
   */
  @Override
  public Object get(String columnName)
  {
    if ("TASK_TEMPLATE_ID".equals(columnName))
    {
      return getTaskTemplateId();
    }
    
    if ("APPLICATION_ID".equals(columnName))
    {
      return getApplicationId();
    }
    
    return null;
  }
  
  public void setTaskTemplateId(Long taskTemplateId)
  {
    this.taskTemplateId = taskTemplateId;
  }

  public Long getTaskTemplateId()
  {
    return taskTemplateId;
  }

  public void setApplicationId(Long applicationId)
  {
    this.applicationId = applicationId;
  }

  public Long getApplicationId()
  {
    return applicationId;
  }

  public void setTaskTemplateIdBean(ShareComponents_Task taskTemplateIdBean)
  {
    this.taskTemplateIdBean = taskTemplateIdBean;
  }

  public ShareComponents_Task getTaskTemplateIdBean()
  {
    return taskTemplateIdBean;
  }

  public void setApplicationIdBean(WebApplication applicationIdBean)
  {
    this.applicationIdBean = applicationIdBean;
  }

  public WebApplication getApplicationIdBean()
  {
    return applicationIdBean;
  }

  /**
   * allPredicate over a single element matches exactly what taskTemplateIdEqual matches on its
   * own.
   */
  public static Predicate getPKPredicate(Long taskTemplateId) {
  
    return  PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
  }
  
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is a no-op and leaves the current values untouched.
    if (row == null) {
      return;
    }
 
    // A row from another table is rejected before any field changes. Both values are then cast to
    // Long, so a column holding another type throws ClassCastException.
    if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Tablenames do not match");
    }
    
    setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
    setApplicationId((Long)row.get("APPLICATION_ID"));
    
  }
  
  @Override
  public void update(EntityRow row) throws SQLException
  {
  
    if(row == null)
    {
      return;
    }
    if (!row.getTableName().equals(this.getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
    }
    // Position 0 is TASK_TEMPLATE_ID and position 1 is APPLICATION_ID. For a partial row, only
    // present columns overwrite, so an absent column keeps its earlier value instead of becoming
    // null.
    if (row.allColumnValuesPresent())
    {
      setTaskTemplateId((Long)row.get(0));
      setApplicationId((Long)row.get(1));
    }
    else
    {
      if (row.isColumnValuePresent(0))
      {
        setTaskTemplateId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setApplicationId((Long)row.get(1));
      }
    }
  
  }
  
  /**
   * Must run after the ids and parentDataSet are set. A non-null id with a null parentDataSet
   * throws NullPointerException at the lookup.
   */
  @Override
  public void updateRelations()
  {
    ShareComponents_Task shareappimplTaskFkEntity = null;
    
    if(taskTemplateId != null)
    {
      // When TASK_TEMPLATE_ID is the referenced table's primary key, the lookup goes directly by
      // key. Otherwise it falls back to matching a BeanPredicate through getEntity.
      if(ShareComponents_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
      {
        ShareComponents_Task.ShareComponentsTaskEntityKey key = new ShareComponents_Task.ShareComponentsTaskEntityKey(taskTemplateId);
        shareappimplTaskFkEntity = (ShareComponents_Task)parentDataSet.getEntity("ShareComponents_Task", key);
      }
      else
      {
        BeanPredicate shareappimplTaskFkPredicate = ShareComponents_Task.taskTemplateIdEqual(taskTemplateId);
        shareappimplTaskFkEntity = (ShareComponents_Task)parentDataSet.getEntity(shareappimplTaskFkPredicate);
      }
    }
    
    // If no entity is found, the existing bean is left as it was rather than cleared, and no
    // relation index entry is added.
    if(shareappimplTaskFkEntity != null)
    {
      setTaskTemplateIdBean(shareappimplTaskFkEntity);
      // Registers the link between the referenced entity and this one in the parent data set,
      // tagged with the column name.
      parentDataSet.updateRelationIndex(shareappimplTaskFkEntity, this,"TASK_TEMPLATE_ID");
    }
    WebApplication shareappimplTaskFk1Entity = null;
    
    // Same two-way lookup as above, here for applicationId against WebApplication.
    if(applicationId != null)
    {
      if(WebApplication.isPrimaryKey("APPLICATION_ID"))
      {
        WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
        shareappimplTaskFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
      }
      else
      {
        BeanPredicate shareappimplTaskFk1Predicate = WebApplication.applicationIdEqual(applicationId);
        shareappimplTaskFk1Entity = (WebApplication)parentDataSet.getEntity(shareappimplTaskFk1Predicate);
      }
    }
    
    if(shareappimplTaskFk1Entity != null)
    {
      setApplicationIdBean(shareappimplTaskFk1Entity);
      parentDataSet.updateRelationIndex(shareappimplTaskFk1Entity, this,"APPLICATION_ID");
    }
  }
  
  /**
   * Codes 0, 1 and 4 through 9 each map to the BeanPredicateUtil call in their case. Any other
   * code, or any other column, returns false. The range codes cast value to Long and codes 8 and 9
   * cast it to Collection, so a value of another type throws ClassCastException.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    
    if ("TASK_TEMPLATE_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0 : 
          return BeanPredicateUtil.equal(getTaskTemplateId(), value);
        case 1 : 
          return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
        case 4 : 
          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
        case 5 : 
          return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
        case 6 : 
          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
        case 7 : 
          return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
        case 8 : 
          return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
      }
    }
    
    if ("APPLICATION_ID".equals(columnName))
    {
      switch (operator)
      {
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
          return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
        case 9 : 
          return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
      }
    }
    
    return false;
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    // Uses instanceof, unlike the key's getClass check, so a subclass instance can compare equal
    // here.
    if(!(object instanceof ShareAppImpl_Task))
    {
      return false;
    }
    ShareAppImpl_Task passedShareAppImpl_Task = (ShareAppImpl_Task)object;
    boolean isPassedTaskTemplateIdNull = passedShareAppImpl_Task.getTaskTemplateId() == null;
    boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
    // If both ids are non-null, they are compared with Long.equals. If exactly one is null, the
    // objects are unequal. If both are null, they are equal.
    if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
    {
      if(!passedShareAppImpl_Task.getTaskTemplateId().equals(this.taskTemplateId))
      {
        return false;
      }
    }
    else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
    {
      return false;
    }
    return true;
  }
    
  @Override
  public int hashCode()
  {
    // Computes -1 + taskTemplateId.hashCode() on first use: id 5 has hash 5 and gives 4. After
    // that the value stays cached, so a later setTaskTemplateId does not change it. Id 0 has hash
    // 0 and sums back to -1, so that value is recomputed on every call with the same result.
    if(this.hashCode == -1 && this.taskTemplateId != null)
    {
      this.hashCode += this.taskTemplateId.hashCode();
    }
    return this.hashCode;
  }
  
  @Override
  public String toString()
  {
    // For example, this produces "ShareAppImpl_Task={TASK_TEMPLATE_ID=7,APPLICATION_ID=null}".
    String equal = "=";
    String comma = ",";
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTaskTemplateId());
    sb.append(comma);
    sb.append("APPLICATION_ID");
    sb.append(equal);
    sb.append(getApplicationId());
    sb.append("}");
    
    return sb.toString();
  }
  
  // Each value is preceded by a marker byte: 'p' for null, 's' for a present value.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // Field order must match readExternal, with taskTemplateId first. A present value takes 9
    // bytes (marker plus long), so two present ids take 18 bytes and two nulls take 2.
    // parentDataSet, the beans and the cached hash are not written.
    if(taskTemplateId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(taskTemplateId);
    }
    
    if(applicationId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(applicationId);
    }
    
  }
  
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any byte other than 'p' counts as present and is followed by reading 8 bytes. A 'p' leaves
    // the field untouched, which is null on an instance built by the no-arg constructor.
    if(in.readByte() != 'p')
    {
      taskTemplateId = in.readLong();
    }
    if(in.readByte() != 'p')
    {
      applicationId = in.readLong();
    }
    
  }

  /**
   * Each helper pairs one column and value with the operator code that evaluate maps to the
   * matching BeanPredicateUtil test, for example 0 to equal here.
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
  }

  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
  }

  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
  }

  /**
   * The list forms use codes 8 and 9, which evaluate treats as a Collection for membership tests.
   */
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
  }

  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
  }

  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
  }

  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
  }

  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
    return new BeanPredicate("ShareAppImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
  }

  public static BeanPredicate applicationIdEqual(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,0);
  }

  public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,4);
  }

  public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,5);
  }

  public static BeanPredicate applicationIdIn(List<Long> applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,8);
  }

  public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,6);
  }

  public static BeanPredicate applicationIdLessThan(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,7);
  }

  public static BeanPredicate applicationIdNotEqual(Long applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,1);
  }

  public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
    return new BeanPredicate("ShareAppImpl_Task","APPLICATION_ID",applicationId,9);
  }

  /**
   * ShareComponents_Task is the base table and ShareAppImpl_Task the referenced one, joined on
   * TASK_TEMPLATE_ID on both sides. joinType is passed through unchanged.
   */
  public static Join getTaskTemplateIdJoin(int joinType){
    String[] baseColumns  = {"TASK_TEMPLATE_ID"};
    String[] refColumns   = {"TASK_TEMPLATE_ID"};
    return new Join("ShareComponents_Task","ShareAppImpl_Task",baseColumns,refColumns,joinType);
  }
  /**
   * Swaps the two tables so that ShareAppImpl_Task becomes the base of the join.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType){
    String[] refColumns  = {"TASK_TEMPLATE_ID"};
    String[] baseColumns   = {"TASK_TEMPLATE_ID"};
    return new Join("ShareAppImpl_Task","ShareComponents_Task",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias falls back to the plain table name. For example, aliases ("sc", null)
   * alias only ShareComponents_Task.
   */
  public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias){
    String[] baseColumns  = {"TASK_TEMPLATE_ID"};
    String[] refColumns   = {"TASK_TEMPLATE_ID"};
    Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ShareComponents_Task",baseTableAlias) : new Table("ShareComponents_Task");
    Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ShareAppImpl_Task",refTableAlias) : new Table("ShareAppImpl_Task");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * The alias rule is the same as above, with ShareAppImpl_Task as the base table.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias, String refTableAlias){
    String[] refColumns  = {"TASK_TEMPLATE_ID"};
    String[] baseColumns   = {"TASK_TEMPLATE_ID"};
    Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ShareComponents_Task",refTableAlias) : new Table("ShareComponents_Task");
    Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ShareAppImpl_Task",baseTableAlias) : new Table("ShareAppImpl_Task");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same join pattern for APPLICATION_ID, with WebApplication as the base table.
   */
  public static Join getApplicationIdJoin(int joinType){
    String[] baseColumns  = {"APPLICATION_ID"};
    String[] refColumns   = {"APPLICATION_ID"};
    return new Join("WebApplication","ShareAppImpl_Task",baseColumns,refColumns,joinType);
  }
  public static Join getReversedApplicationIdJoin(int joinType){
    String[] refColumns  = {"APPLICATION_ID"};
    String[] baseColumns   = {"APPLICATION_ID"};
    return new Join("ShareAppImpl_Task","WebApplication",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias again falls back to the plain table name of WebApplication or
   * ShareAppImpl_Task.
   */
  public static Join getApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias){
    String[] baseColumns  = {"APPLICATION_ID"};
    String[] refColumns   = {"APPLICATION_ID"};
    Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
    Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ShareAppImpl_Task",refTableAlias) : new Table("ShareAppImpl_Task");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * The reversed form puts ShareAppImpl_Task on the base side, with the same alias fallback.
   */
  public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias){
    String[] refColumns  = {"APPLICATION_ID"};
    String[] baseColumns   = {"APPLICATION_ID"};
    Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
    Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ShareAppImpl_Task",baseTableAlias) : new Table("ShareAppImpl_Task");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

}
