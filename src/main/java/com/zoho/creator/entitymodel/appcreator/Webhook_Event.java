/*
 * Represents one row of the Webhook_Event table, with columns EVENT_ID (the primary key),
 * WEBHOOK_ID and EVENT_TYPE, as an in-memory entity owned by an EntityDataSet. Rows from
 * persistence or from an EntityRow are copied into the fields by the update methods, and
 * updateRelations then links the entity to its Webhook_Integration parent through that data set.
 * Identity, hashing, the nested key type and the primary-key row and criteria are all built from
 * EVENT_ID alone. Static factories build BeanPredicate filters and Join objects for the WEBHOOK_ID
 * relation, and evaluate applies the same operation codes to an instance in memory.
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

public class Webhook_Event implements Entity,Externalizable{
  
  /**
   * Hash cache for hashCode(); -1 means not yet computed, and the same value is reset by each
   * constructor.
   */
  static final long serialVersionUID = -819026018L;
  
  
  private int hashCode=-1;
  
  
  private EntityDataSet parentDataSet;
  
  public Webhook_Event () {
    this.hashCode=-1;
  }
  
  public Webhook_Event (EntityDataSet parentDataSet) {
    this.parentDataSet=parentDataSet;
    this.hashCode=-1;
  }
  
  /**
   * Copies only the three column values; the related Webhook_Integration bean is not carried over,
   * so the copy needs updateRelations on its new data set to be linked again.
   */
  public Webhook_Event (EntityDataSet parentDataSet,Webhook_Event webhookEvent)
  {
    this.parentDataSet=parentDataSet;
    this.hashCode=-1;
    this.eventId=webhookEvent.getEventId();
    this.webhookId=webhookEvent.getWebhookId();
    this.eventType=webhookEvent.getEventType();
  }
  public static class WebhookEventEntityKey implements Entity.EntityKey{
    
    /**
     * The hash is computed once in the constructor, because the key's only field is final.
     */
    private final int hashCode;
    
    
    private final long eventId;
    
    public WebhookEventEntityKey (long eventId){
      this.eventId = eventId;
      this.hashCode = Long.hashCode(this.eventId);
    }
    
    @Override
    public boolean equals(Object object)
    {
      if (this==object)
      {
        return true;
      }
      // Uses getClass rather than instanceof, so a subclass key never equals a
      // WebhookEventEntityKey.
      if (object==null||(this.getClass() != object.getClass()))
      {
        return false;
      }
      WebhookEventEntityKey passedEntityKey=(WebhookEventEntityKey)object;
      if(this.eventId != passedEntityKey.eventId) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode()
    {
      return this.hashCode;
     }
     
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder(); 
      builder.append("[");
      builder.append(this.eventId); 
      builder.append("]");
      return builder.toString();
    }
  }
  
  /**
   * Returns a copy bound to the given data set rather than this entity's own data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Webhook_Event(parentDataSet, this);
  }
  
  public String getTableNameInDataBase() {
    return "Webhook_Event";
  }
  
  public EntityDataSet getParentDataSet(){
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet=parentDataSet ;
  }
  
  /**
   * eventId is unboxed into the key's long parameter, so calling this before EVENT_ID is set
   * throws NullPointerException.
   */
  public EntityKey getPrimaryKey(){
    return new WebhookEventEntityKey(this.eventId);
  }
  
  public Row getRowWithPK() {
    Row row = new Row("Webhook_Event");
    row.set("EVENT_ID",this.eventId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column EVENT_IDColumn = new Column("Webhook_Event", "EVENT_ID");
    pkCriteria = new Criteria(EVENT_IDColumn, this.eventId,0);
    return pkCriteria;
  }
  
  private static String[] pkColumns={"EVENT_ID"};
  private Long eventId;
  private Long webhookId;
  private Integer eventType;
  private Webhook_Integration webhookIdBean;
  
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * Returns true only when every name given is in pkColumns; with no arguments the loop never runs
   * and the result is true.
   */
  public static boolean isPrimaryKey(String... columnName) {
    for(int i=0;i<columnName.length;i++){
      if(! ArrayUtils.contains(pkColumns, columnName[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Maps a database column name to its getter; any other name, or null, gives null instead of an
   * exception.
   */
  public Object get(String columnName) {
    
    if ("EVENT_ID".equals(columnName)) {
      return getEventId();
    }
    else if ("WEBHOOK_ID".equals(columnName)) {
      return getWebhookId();
    }
    else if ("EVENT_TYPE".equals(columnName)) {
      return getEventType();
    }
    return null;
  }
  
  public void setEventId(Long eventId)
  {
    this.eventId=eventId;
  }
  public Long getEventId()
  {
    return this.eventId;
  }
  public void setWebhookId(Long webhookId)
  {
    this.webhookId=webhookId;
  }
  public Long getWebhookId()
  {
    return this.webhookId;
  }
  public void setEventType(Integer eventType)
  {
    this.eventType=eventType;
  }
  public Integer getEventType()
  {
    return this.eventType;
  }
  
  public void setWebhookIdBean(Webhook_Integration webhookIdBean)
  {
    this.webhookIdBean=webhookIdBean;
  }
  
  public Webhook_Integration getWebhookIdBean()
  {
    return this.webhookIdBean;
  }
  /**
   * Wraps the single EVENT_ID equality predicate in an all-predicate, so it matches exactly when
   * that predicate does.
   */
  public static Predicate getPKPredicate(Long eventId) {
    return PredicateUtils.allPredicate(new Predicate[] {
    eventIdEqual((eventId))});
  }
  
  /**
   * A null row is ignored, and a row from another table is rejected before any field changes. Each
   * value is cast directly, so a column holding another type throws ClassCastException after the
   * earlier fields have already been set.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if (row==null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setEventId((Long)row.get("EVENT_ID"));
    this.setWebhookId((Long)row.get("WEBHOOK_ID"));
    this.setEventType((Integer)row.get("EVENT_TYPE"));
  }
  
  /**
   * Indexes 0, 1 and 2 stand for EVENT_ID, WEBHOOK_ID and EVENT_TYPE, in the same order used by
   * get and toString.
   */
  public void update(EntityRow row) throws SQLException{
    if (row==null)
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent())
    {
      this.setEventId((Long)row.get(0));
      this.setWebhookId((Long)row.get(1));
      this.setEventType((Integer)row.get(2));
    }else{
      if(row.isColumnValuePresent(0))
      {
        this.setEventId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setWebhookId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        this.setEventType((Integer)row.get(2));
      }
    }
  }
  
  /**
   * Needs parentDataSet to be set whenever webhookId is non-null. If no Webhook_Integration is
   * found, the bean and the relation index are left as they were, so an older bean is not cleared.
   */
  public void updateRelations(){
    Webhook_Integration webhookEventFkEntity = null;
    if(webhookId!=null) {
      // If WEBHOOK_ID is the parent's primary key, the parent is looked up directly by key;
      // otherwise the lookup falls back to a predicate match on that column.
      if(Webhook_Integration.isPrimaryKey("WEBHOOK_ID")) {
        Webhook_Integration.WebhookIntegrationEntityKey key = new Webhook_Integration.WebhookIntegrationEntityKey(webhookId);
        webhookEventFkEntity = (Webhook_Integration)this.parentDataSet.getEntity("Webhook_Integration", key);
      }
      else {
        BeanPredicate webhookEventFkPredicate = Webhook_Integration.webhookIdEqual(webhookId);
        webhookEventFkEntity = (Webhook_Integration)this.parentDataSet.getEntity(webhookEventFkPredicate);}
    }
    if(webhookEventFkEntity!=null) {
      this.setWebhookIdBean(webhookEventFkEntity);
      // Registers the pair under the WEBHOOK_ID column, so the data set can find this child from
      // the parent.
      this.parentDataSet.updateRelationIndex(webhookEventFkEntity,this,"WEBHOOK_ID");
    }
  }
  // operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
  public boolean evaluate(String columnName, Object value, int operation)
  {
    if("EVENT_ID".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(getEventId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getEventId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getEventId(),(Long)  value);
        case 5:
          return BeanPredicateUtil.greaterThan(getEventId(),(Long)  value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getEventId(),(Long)  value);
        case 7:
          return BeanPredicateUtil.lessThan(getEventId(),(Long)  value);
        case 8:
          return BeanPredicateUtil.in(getEventId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getEventId(),(Collection)value);
      }
    }
    else if("WEBHOOK_ID".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(getWebhookId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getWebhookId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getWebhookId(),(Long)  value);
        case 5:
          return BeanPredicateUtil.greaterThan(getWebhookId(),(Long)  value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getWebhookId(),(Long)  value);
        case 7:
          return BeanPredicateUtil.lessThan(getWebhookId(),(Long)  value);
        case 8:
          return BeanPredicateUtil.in(getWebhookId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getWebhookId(),(Collection)value);
      }
    }
    else if("EVENT_TYPE".equals(columnName))
    {
      switch (operation)
      {
        case 0:
          return BeanPredicateUtil.equal(getEventType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getEventType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getEventType(),(Integer)  value);
        case 5:
          return BeanPredicateUtil.greaterThan(getEventType(),(Integer)  value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getEventType(),(Integer)  value);
        case 7:
          return BeanPredicateUtil.lessThan(getEventType(),(Integer)  value);
        case 8:
          return BeanPredicateUtil.in(getEventType(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getEventType(),(Collection)value);
      }
    }
    return false;
  }
  /**
   * Two events are equal when their EVENT_IDs are equal, and also when both are null; WEBHOOK_ID
   * and EVENT_TYPE are ignored.
   */
  @Override
  public boolean equals(Object object)
  {
    if(object==null )
    {
      return false;
    }
    if (this==object)
    {
      return true;
    }
    if(!(object instanceof Webhook_Event))
    {
      return false;
    }
    Webhook_Event passedWebhook_Event = (Webhook_Event) object ;
    boolean isPassedEventIdNull= (passedWebhook_Event.getEventId()==null);
    boolean isThisEventIdNull= (this.eventId==null);
    if(!isPassedEventIdNull &&  !isThisEventIdNull)
    {
      if(!passedWebhook_Event.getEventId().equals(this.eventId))
      {
        return false;
      }
    }else {
      if(isPassedEventIdNull!=isThisEventIdNull)
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * The result is -1 plus the id's hash, computed on the first call with a non-null eventId and
   * then cached. For example, eventId 5 gives 4. A later setEventId does not change the cached
   * value, so the id should be set before the entity goes into a hash-based collection. An eventId
   * of 0 gives -1, which is simply recomputed on each call.
   */
  @Override
  public int hashCode(){
    if ((this.hashCode==-1)&&(this.eventId!=null)) 
    {
      this.hashCode+=this.eventId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Produces text such as Webhook_Event={EVENT_ID=7,WEBHOOK_ID=3,EVENT_TYPE=2}, and a null field
   * prints as null.
   */
  @Override
  public String toString()
  {
    String EqualSybmbol="=";
    String tokenSeperator=",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase()).append(EqualSybmbol).append("{");
    sb.append("EVENT_ID").append(EqualSybmbol);
    sb.append(this.getEventId()).append(tokenSeperator);
    sb.append("WEBHOOK_ID").append(EqualSybmbol);
    sb.append(this.getWebhookId()).append(tokenSeperator);
    sb.append("EVENT_TYPE").append(EqualSybmbol);
    sb.append(this.getEventType());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each column as a tag byte, 'p' for null or 's' followed by the value, in the fixed
   * order EVENT_ID, WEBHOOK_ID, EVENT_TYPE. For example, 7, null, 2 writes 's', eight bytes, 'p',
   * 's' and four bytes, which is 15 bytes in all. parentDataSet and the related bean are not
   * written.
   */
  public void writeExternal(ObjectOutput op) throws IOException
  {
    if(this.eventId==null)
    {
      op.writeByte('p');
    }
    else
    {
      op.writeByte('s');
      op.writeLong(eventId);
    }
    if(this.webhookId==null)
    {
      op.writeByte('p');
    }
    else
    {
      op.writeByte('s');
      op.writeLong(webhookId);
    }
    if(this.eventType==null)
    {
      op.writeByte('p');
    }
    else
    {
      op.writeByte('s');
      op.writeInt(eventType);
    }
  }
  
  /**
   * Must read in the same order writeExternal writes. Any tag other than 'p' is treated as a
   * present value, and fields tagged 'p' keep the null they have after the no-argument constructor
   * that Externalizable requires.
   */
  public void readExternal(ObjectInput op)throws IOException,ClassNotFoundException
  {
    if(op.readByte()!='p')
    {
      this.eventId=op.readLong();
    }
    if(op.readByte()!='p')
    {
      this.webhookId=op.readLong();
    }
    if(op.readByte()!='p')
    {
      this.eventType=op.readInt();
    }
  }
  /**
   * Each factory passes one of the operation codes listed above evaluate, and the In and NotIn
   * forms take a list of values instead of one value.
   */
  public static BeanPredicate eventIdEqual(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 0 );
  }
  public static BeanPredicate eventIdGreaterThanOrEqual(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId,4);
  }
  public static BeanPredicate eventIdGreaterThan(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 5 );
  }
  public static BeanPredicate eventIdIn(List<Long> eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 8 );
  }
  public static BeanPredicate eventIdLessThanOrEqual(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 6 );
  }
  public static BeanPredicate eventIdLessThan(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 7 );
  }
  public static BeanPredicate eventIdNotEqual(Long eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 1 );
  }
  public static BeanPredicate eventIdNotIn(List<Long> eventId)
  {
    return new BeanPredicate("Webhook_Event","EVENT_ID",eventId, 9 );
  }
  public static BeanPredicate webhookIdEqual(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 0 );
  }
  public static BeanPredicate webhookIdGreaterThanOrEqual(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId,4);
  }
  public static BeanPredicate webhookIdGreaterThan(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 5 );
  }
  public static BeanPredicate webhookIdIn(List<Long> webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 8 );
  }
  public static BeanPredicate webhookIdLessThanOrEqual(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 6 );
  }
  public static BeanPredicate webhookIdLessThan(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 7 );
  }
  public static BeanPredicate webhookIdNotEqual(Long webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 1 );
  }
  public static BeanPredicate webhookIdNotIn(List<Long> webhookId)
  {
    return new BeanPredicate("Webhook_Event","WEBHOOK_ID",webhookId, 9 );
  }
  public static BeanPredicate eventTypeEqual(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 0 );
  }
  public static BeanPredicate eventTypeGreaterThanOrEqual(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType,4);
  }
  public static BeanPredicate eventTypeGreaterThan(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 5 );
  }
  public static BeanPredicate eventTypeIn(List<Integer> eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 8 );
  }
  public static BeanPredicate eventTypeLessThanOrEqual(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 6 );
  }
  public static BeanPredicate eventTypeLessThan(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 7 );
  }
  public static BeanPredicate eventTypeNotEqual(Integer eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 1 );
  }
  public static BeanPredicate eventTypeNotIn(List<Integer> eventType)
  {
    return new BeanPredicate("Webhook_Event","EVENT_TYPE",eventType, 9 );
  }
  /**
   * Joins Webhook_Integration as the base table to Webhook_Event on WEBHOOK_ID, with joinType
   * passed through unchanged.
   */
  public static Join getWebhookIdJoin(int joinType)
  {
    String baseColumnNames[]={"WEBHOOK_ID"};
    String referencedColumnNames[]={"WEBHOOK_ID"};
    return new Join("Webhook_Integration","Webhook_Event",baseColumnNames,referencedColumnNames,joinType);
  }
  /**
   * Puts Webhook_Event first and swaps the column arrays; both arrays hold WEBHOOK_ID, so only the
   * table order really changes.
   */
  public static Join getReversedWebhookIdJoin(int joinType)
  {
    String baseColumnNames[]={"WEBHOOK_ID"};
    String referencedColumnNames[]={"WEBHOOK_ID"};
    return new Join("Webhook_Event","Webhook_Integration",referencedColumnNames,baseColumnNames,joinType);
  }
  /**
   * A null or empty alias leaves that table unaliased, so callers can alias only one side.
   */
  public static Join getWebhookIdJoin(int joinType,String baseTableAlias,String  referenceTableAlias)
  {
    String baseColumnNames[]={"WEBHOOK_ID"};
    String referencedColumnNames[]={"WEBHOOK_ID"};
    Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Webhook_Integration",baseTableAlias):new Table("Webhook_Integration");
    Table referenceTable= (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?new Table("Webhook_Event",referenceTableAlias):new Table("Webhook_Event");
    return new Join(baseTable,referenceTable,baseColumnNames,referencedColumnNames,joinType);
  }
  /**
   * Here baseTableAlias applies to Webhook_Event and referenceTableAlias to Webhook_Integration,
   * the opposite of the non-reversed overload.
   */
  public static Join getReversedWebhookIdJoin(int joinType,String baseTableAlias,String referenceTableAlias)
  {
    String baseColumnNames[]={"WEBHOOK_ID"};
    String referencedColumnNames[]={"WEBHOOK_ID"};
    Table referenceTable= (referenceTableAlias!=null && !referenceTableAlias.isEmpty())?new Table("Webhook_Integration",referenceTableAlias):new Table("Webhook_Integration");
    Table baseTable= (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Webhook_Event",baseTableAlias):new Table("Webhook_Event");
    return new Join(baseTable,referenceTable,referencedColumnNames,baseColumnNames,joinType);
  }
}
