/*
 * Maps one row of the Integration_Service_Entity_Actions table to a bean with four Long columns:
 * its primary key ENTITY_ACTION_ID and the references VERSION_ID, ENTITY_ID and ACTION_ID. Values
 * come in through update (from a persistence Row or an EntityRow) or through readExternal. They go
 * out through the getters, get, toString and writeExternal. Once the bean is in an EntityDataSet,
 * updateRelations finds each referenced bean in that same set and passes the link to the set's
 * relation index. Static helpers build BeanPredicates and Joins over these columns, and evaluate
 * applies the same numeric operator codes to this bean's own values; equality and hashing use only
 * ENTITY_ACTION_ID.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so the public no-arg constructor must stay: deserialization creates
 * the instance with it and then calls readExternal to fill the columns.
 */
public class Integration_Service_Entity_Actions 
  implements Entity, java.io.Externalizable
{
static  final  long  serialVersionUID    =  -930841366L;
  /**
   * Cached hash, with -1 meaning not yet computed; every constructor sets it back to -1, so a copy
   * or a freshly read bean computes its own.
   */
  private  int  hashCode    =  -1;
  /**
   * Data set this bean belongs to. updateRelations looks up referenced beans in it, so it must be
   * set before that call whenever a reference id is non-null. It is not part of the externalized
   * form.
   */
  private EntityDataSet parentDataSet;
  
  public Integration_Service_Entity_Actions() {
    this.hashCode = -1;
  }
  
  /**
   * Binds the bean to a data set with no column values; all four ids stay null until update or the
   * setters fill them.
   */
  public Integration_Service_Entity_Actions(EntityDataSet dataSet) {
    this.parentDataSet = dataSet;
    this.hashCode = -1;
  }
  
  /**
   * Used by getCopy. Takes over the four column values from bean, but not its parent set or its
   * three resolved beans, so the copy needs its own updateRelations call inside dataSet to get
   * those links.
   */
  public Integration_Service_Entity_Actions(EntityDataSet dataSet, Integration_Service_Entity_Actions bean) {
    this.parentDataSet = dataSet;
    this.hashCode = -1;
    this.entityActionId = bean.getEntityActionId();
    this.versionId = bean.getVersionId();
    this.entityId = bean.getEntityId();
    this.actionId = bean.getActionId();
  }
  
  /**
   * Value key for the primary key, compared by entityActionId alone. The hash is computed once in
   * the constructor with Long.hashCode, so equal ids always give equal hashes.
   */
  public static class IntegrationServiceEntityActionsEntityKey implements EntityKey {
    private final int hashCode;
    private final long entityActionId;
    public IntegrationServiceEntityActionsEntityKey(long entityActionId) {
      this.entityActionId = entityActionId;
      hashCode = Long.hashCode(entityActionId);
    }
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // The exact class check, unlike instanceof, keeps a key from equalling an instance of a
      // subclass that has the same id.
      if (obj == null || getClass() != obj.getClass()) {
        return false;
      }
      IntegrationServiceEntityActionsEntityKey passedEntityKey = (IntegrationServiceEntityActionsEntityKey) obj;
      if (this.entityActionId != passedEntityKey.entityActionId) return false;
      return true;
    }
    
    public int hashCode() {
      return hashCode;
    }
    
    @Override
    public String toString() {
      // For example, id 42 prints as "[42]".
      return "["+entityActionId+"]";
    }
  }
  
  public Entity getCopy(EntityDataSet dataSet) {
    return new Integration_Service_Entity_Actions(dataSet,this);
  }
  
  public String getTableNameInDataBase(){
    return "Integration_Service_Entity_Actions";
  }
  
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet dataSet) {
    this.parentDataSet = dataSet;
  }
  
  /**
   * The key constructor takes a primitive long, so entityActionId must be non-null here; a null id
   * throws NullPointerException on unboxing.
   */
  public EntityKey getPrimaryKey() {
    return new IntegrationServiceEntityActionsEntityKey(entityActionId);
  }
  
  /**
   * Builds a Row that carries only the primary key column, which is enough to identify this record
   * without its other columns.
   */
  public Row getRowWithPK() {
    Row row = new Row("Integration_Service_Entity_Actions");
    row.set("ENTITY_ACTION_ID",entityActionId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria= null;
    Column ENTITY_ACTION_IDColumn = new Column("Integration_Service_Entity_Actions","ENTITY_ACTION_ID");
    // Passes comparator code 0, the same code this class's equality predicates and evaluate's
    // equal case use, against this bean's id.
    pkCriteria= new Criteria (ENTITY_ACTION_IDColumn,this.entityActionId,0);
    return pkCriteria;
  }
  /**
   * Single-column primary key; isPrimaryKey checks names against this array.
   */
  private static String[] pkColumns = {
    "ENTITY_ACTION_ID"
  };
  /**
   * Returns the same array that isPrimaryKey reads, not a copy, so a change made through it
   * changes which names isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }
  /**
   * True only if every given name is a primary key column. isPrimaryKey("ENTITY_ACTION_ID") is
   * true; ("ENTITY_ACTION_ID","VERSION_ID") fails at the second name. A call with no names returns
   * true because the loop never runs. Names are matched case-sensitively with equals through
   * ArrayUtils.contains.
   */
  public static boolean isPrimaryKey(String... attributes){
    for(int i=0;i<attributes.length;i++)
    {
      if (!ArrayUtils.contains(pkColumns,attributes[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  
  /**
   * Column values; null means unset or SQL NULL. Each one is written and read by the
   * externalization methods as its own marker byte plus an optional long.
   */
  private Long entityActionId;
  private Long versionId;
  private Long entityId;
  private Long actionId;
  /**
   * Beans resolved by updateRelations from versionId, entityId and actionId. getCopy does not copy
   * them and they are not serialized. Each stays null until a matching bean is found.
   */
  private Service_Version versionIdBean;
  private Integration_Service_Category_Entity entityIdBean;
  private Integration_Service_Action actionIdBean;
  
  /**
   * Reads a column by its database name. An unknown name returns null, which looks the same as a
   * known column holding null.
   */
  public Object get(String field){
    if ("ENTITY_ACTION_ID".equals(field)) return getEntityActionId();
    if ("VERSION_ID".equals(field)) return getVersionId();
    if ("ENTITY_ID".equals(field)) return getEntityId();
    if ("ACTION_ID".equals(field)) return getActionId();
    return null;
  }
  
  public void setEntityActionId(Long entityActionId) {
    this.entityActionId = entityActionId;
  }
  
  public Long getEntityActionId() {
    return this.entityActionId;
  }
  
  public void setVersionId(Long versionId) {
    this.versionId = versionId;
  }
  
  public Long getVersionId() {
    return this.versionId;
  }
  
  public void setEntityId(Long entityId) {
    this.entityId = entityId;
  }
  
  public Long getEntityId() {
    return this.entityId;
  }
  
  public void setActionId(Long actionId) {
    this.actionId = actionId;
  }
  
  public Long getActionId() {
    return this.actionId;
  }
  
  /**
   * Stores only the resolved bean and leaves versionId unchanged; updateRelations sets this from
   * versionId.
   */
  public void setVersionIdBean(Service_Version versionIdBean) {
    this.versionIdBean = versionIdBean;
  }
  
  public Service_Version getVersionIdBean() {
    return this.versionIdBean;
  }
  
  public void setEntityIdBean(Integration_Service_Category_Entity entityIdBean) {
    this.entityIdBean = entityIdBean;
  }
  
  public Integration_Service_Category_Entity getEntityIdBean() {
    return this.entityIdBean;
  }
  
  public void setActionIdBean(Integration_Service_Action actionIdBean) {
    this.actionIdBean = actionIdBean;
  }
  
  public Integration_Service_Action getActionIdBean() {
    return this.actionIdBean;
  }
  
  /**
   * Wraps the single equality predicate in allPredicate, which over one predicate is true exactly
   * when that predicate is.
   */
  public static Predicate getPKPredicate(Long entityActionId) {
    return PredicateUtils.allPredicate(new Predicate[]{entityActionIdEqual(entityActionId)});
  }
  
  /**
   * Loads all four columns from a persistence Row. A null row is ignored, and a row from another
   * table is rejected before anything is set. Each value is cast to Long, so a column of another
   * type throws ClassCastException.
   */
  public void update(Row row)
    throws DataAccessException,IllegalArgumentException
  {
    if(row == null) return;
    if( !row.getOriginalTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All four setters run even when the row holds null, so earlier values are overwritten with
    // null.
    setEntityActionId ((Long)row.get("ENTITY_ACTION_ID"));
    setVersionId ((Long)row.get("VERSION_ID"));
    setEntityId ((Long)row.get("ENTITY_ID"));
    setActionId ((Long)row.get("ACTION_ID"));
  }
  
  /**
   * Loads from an EntityRow by position: 0 is ENTITY_ACTION_ID, 1 VERSION_ID, 2 ENTITY_ID and 3
   * ACTION_ID. This is the same order that toString and the externalized form use.
   */
  public void update(EntityRow row)
    throws java.sql.SQLException
  {
    if(row == null) return;
    if( !row.getTableName().equals(getTableNameInDataBase()) )
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present, all four are copied at once. Otherwise only the present
    // positions are copied and the rest keep their current values; for example, a row with only
    // positions 0 and 3 leaves versionId and entityId as they were.
    if(row.allColumnValuesPresent())
    {
      setEntityActionId ((Long)row.get(0));
      setVersionId ((Long)row.get(1));
      setEntityId ((Long)row.get(2));
      setActionId ((Long)row.get(3));
    }
    else
    {
      if(row.isColumnValuePresent(0))
      {
        setEntityActionId ((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setVersionId ((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setEntityId ((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setActionId ((Long)row.get(3));
      }
    }
  }
  
  /**
   * Resolves the three references in turn against parentDataSet. For each non-null id it checks
   * whether the referenced column is the target's primary key, then fetches the bean by key if so
   * and by an equality predicate if not. A found bean is stored in the matching field and passed
   * to updateRelationIndex with this bean's column name. A null id or a failed lookup leaves the
   * field as it was, so a bean resolved earlier is not cleared.
   */
  public void updateRelations() {
    Service_Version integrationServiceEntityActionsFk1Entity = null;
    if(this.versionId != null){
      // Service_Version is looked up by the same VERSION_ID name. The key path calls getEntity
      // with the table name and key; the other path calls it with a predicate.
      if(Service_Version.isPrimaryKey("VERSION_ID")){
        Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);
        integrationServiceEntityActionsFk1Entity = (Service_Version) parentDataSet.getEntity("Service_Version",key);
      }else{
        BeanPredicate integrationServiceEntityActionsFk1Predicate = Service_Version.versionIdEqual(this.versionId);
        integrationServiceEntityActionsFk1Entity = (Service_Version) parentDataSet.getEntity(integrationServiceEntityActionsFk1Predicate);
      }
    }
    if(integrationServiceEntityActionsFk1Entity != null){
      this.setVersionIdBean(integrationServiceEntityActionsFk1Entity);
      parentDataSet.updateRelationIndex(integrationServiceEntityActionsFk1Entity,this,"VERSION_ID");
    }
    Integration_Service_Category_Entity integrationServiceEntityActionsFk2Entity = null;
    if(this.entityId != null){
      // ENTITY_ID refers to CATEGORY_ENTITY_ID of Integration_Service_Category_Entity, matching
      // the column pair in getEntityIdJoin.
      if(Integration_Service_Category_Entity.isPrimaryKey("CATEGORY_ENTITY_ID")){
        Integration_Service_Category_Entity.IntegrationServiceCategoryEntityEntityKey key = new Integration_Service_Category_Entity.IntegrationServiceCategoryEntityEntityKey(entityId);
        integrationServiceEntityActionsFk2Entity = (Integration_Service_Category_Entity) parentDataSet.getEntity("Integration_Service_Category_Entity",key);
      }else{
        BeanPredicate integrationServiceEntityActionsFk2Predicate = Integration_Service_Category_Entity.categoryEntityIdEqual(this.entityId);
        integrationServiceEntityActionsFk2Entity = (Integration_Service_Category_Entity) parentDataSet.getEntity(integrationServiceEntityActionsFk2Predicate);
      }
    }
    if(integrationServiceEntityActionsFk2Entity != null){
      this.setEntityIdBean(integrationServiceEntityActionsFk2Entity);
      parentDataSet.updateRelationIndex(integrationServiceEntityActionsFk2Entity,this,"ENTITY_ID");
    }
    Integration_Service_Action integrationServiceEntityActionsFk3Entity = null;
    if(this.actionId != null){
      // ACTION_ID refers to SERVICE_ACTION_ID of Integration_Service_Action, matching the column
      // pair in getActionIdJoin.
      if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID")){
        Integration_Service_Action.IntegrationServiceActionEntityKey key = new Integration_Service_Action.IntegrationServiceActionEntityKey(actionId);
        integrationServiceEntityActionsFk3Entity = (Integration_Service_Action) parentDataSet.getEntity("Integration_Service_Action",key);
      }else{
        BeanPredicate integrationServiceEntityActionsFk3Predicate = Integration_Service_Action.serviceActionIdEqual(this.actionId);
        integrationServiceEntityActionsFk3Entity = (Integration_Service_Action) parentDataSet.getEntity(integrationServiceEntityActionsFk3Predicate);
      }
    }
    if(integrationServiceEntityActionsFk3Entity != null){
      this.setActionIdBean(integrationServiceEntityActionsFk3Entity);
      parentDataSet.updateRelationIndex(integrationServiceEntityActionsFk3Entity,this,"ACTION_ID");
    }
  }
  /**
   * Tests one column of this bean against passedValue using the operator codes the predicate
   * factories produce: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
   * less, 8 in, 9 not in. Any other code, and any unknown column name, yields false. Ordering
   * codes cast passedValue to Long and set codes cast it to Collection, so another type throws
   * ClassCastException. For example, with entityId 7, evaluate("ENTITY_ID", 5L, 5) is true and
   * evaluate("ENTITY_ID", 5L, 2) is false.
   */
  public boolean evaluate(String columnName,Object passedValue,int operator){
    if ("ENTITY_ACTION_ID".equals(columnName))
    {
      switch(operator) {
        case 0  : return BeanPredicateUtil.equal(this.getEntityActionId(),passedValue);
        case 1 : return BeanPredicateUtil.notEqual(this.getEntityActionId(),passedValue);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEntityActionId(),(Long)passedValue);
        case 5 : return BeanPredicateUtil.greaterThan(this.getEntityActionId(),(Long)passedValue);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEntityActionId(),(Long)passedValue);
        case 7 : return BeanPredicateUtil.lessThan(this.getEntityActionId(),(Long)passedValue);
        case 8 : return BeanPredicateUtil.in(this.getEntityActionId(),(java.util.Collection)passedValue);
        case 9 : return BeanPredicateUtil.notIn(this.getEntityActionId(),(java.util.Collection)passedValue);
      }
      return false;
    }
    else if ("VERSION_ID".equals(columnName))
    {
      switch(operator) {
        case 0  : return BeanPredicateUtil.equal(this.getVersionId(),passedValue);
        case 1 : return BeanPredicateUtil.notEqual(this.getVersionId(),passedValue);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),(Long)passedValue);
        case 5 : return BeanPredicateUtil.greaterThan(this.getVersionId(),(Long)passedValue);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),(Long)passedValue);
        case 7 : return BeanPredicateUtil.lessThan(this.getVersionId(),(Long)passedValue);
        case 8 : return BeanPredicateUtil.in(this.getVersionId(),(java.util.Collection)passedValue);
        case 9 : return BeanPredicateUtil.notIn(this.getVersionId(),(java.util.Collection)passedValue);
      }
      return false;
    }
    else if ("ENTITY_ID".equals(columnName))
    {
      switch(operator) {
        case 0  : return BeanPredicateUtil.equal(this.getEntityId(),passedValue);
        case 1 : return BeanPredicateUtil.notEqual(this.getEntityId(),passedValue);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getEntityId(),(Long)passedValue);
        case 5 : return BeanPredicateUtil.greaterThan(this.getEntityId(),(Long)passedValue);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getEntityId(),(Long)passedValue);
        case 7 : return BeanPredicateUtil.lessThan(this.getEntityId(),(Long)passedValue);
        case 8 : return BeanPredicateUtil.in(this.getEntityId(),(java.util.Collection)passedValue);
        case 9 : return BeanPredicateUtil.notIn(this.getEntityId(),(java.util.Collection)passedValue);
      }
      return false;
    }
    else if ("ACTION_ID".equals(columnName))
    {
      switch(operator) {
        case 0  : return BeanPredicateUtil.equal(this.getActionId(),passedValue);
        case 1 : return BeanPredicateUtil.notEqual(this.getActionId(),passedValue);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(),(Long)passedValue);
        case 5 : return BeanPredicateUtil.greaterThan(this.getActionId(),(Long)passedValue);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getActionId(),(Long)passedValue);
        case 7 : return BeanPredicateUtil.lessThan(this.getActionId(),(Long)passedValue);
        case 8 : return BeanPredicateUtil.in(this.getActionId(),(java.util.Collection)passedValue);
        case 9 : return BeanPredicateUtil.notIn(this.getActionId(),(java.util.Collection)passedValue);
      }
      return false;
    }
    return false;
  }
  /**
   * Two beans are equal when they have the same ENTITY_ACTION_ID or both have none. The other
   * three columns are ignored, so two beans with null ids compare equal.
   */
  public boolean equals(Object obj){
    if(obj == null) return false;
    if(this == obj) return true;
    if(!(obj instanceof Integration_Service_Entity_Actions)) return false;
    Integration_Service_Entity_Actions passedIntegration_Service_Entity_Actions = (Integration_Service_Entity_Actions) obj;
    // Calls the getter on the other bean but reads this bean's field directly. The two null flags
    // separate the both-set, both-null and mixed cases.
    boolean isPassedEntityActionIdNull = passedIntegration_Service_Entity_Actions.getEntityActionId() == null;
    boolean isThisEntityActionIdNull = this.entityActionId == null;
    if(!isPassedEntityActionIdNull && !isThisEntityActionIdNull){
      if(!passedIntegration_Service_Entity_Actions.getEntityActionId().equals(this.entityActionId)){
        return false;
      }
    }
    else if(isPassedEntityActionIdNull != isThisEntityActionIdNull){
      return false;
    }
    return true;
  }
  /**
   * Caches the id's hash minus one by adding it to the -1 sentinel; id 5 gives -1 + 5 = 4. With a
   * null id, -1 is returned and nothing is cached. An id whose hash is 0, such as 0, gives -1
   * again and is simply recomputed on each call.
   */
  public int hashCode(){
    if(this.hashCode == -1 && entityActionId != null){
      this.hashCode+=entityActionId.hashCode();
    }
    return this.hashCode;
  }
  /**
   * Example output:
   * Integration_Service_Entity_Actions={ENTITY_ACTION_ID=5,VERSION_ID=null,ENTITY_ID=7,ACTION_ID=9};
   * StringBuilder prints null values as "null".
   */
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ENTITY_ACTION_ID");
    sb.append(equal);
    sb.append(getEntityActionId());
    sb.append(comma);
    sb.append("VERSION_ID");
    sb.append(equal);
    sb.append(getVersionId());
    sb.append(comma);
    sb.append("ENTITY_ID");
    sb.append(equal);
    sb.append(getEntityId());
    sb.append(comma);
    sb.append("ACTION_ID");
    sb.append(equal);
    sb.append(getActionId());
    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes the four columns in a fixed order, each as one marker byte: 'p' when null, otherwise
   * 's' followed by the 8-byte long. All four set take 4 × 9 = 36 bytes; all null take 4 bytes.
   * parentDataSet and the resolved beans are not written.
   */
  public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {if(this.entityActionId == null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.entityActionId);
    }
    if(this.versionId == null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.versionId);
    }
    if(this.entityId == null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.entityId);
    }
    if(this.actionId == null){
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.actionId);
    }
  }
  
  /**
   * Reads back in the order writeExternal wrote: one marker byte per column, then a long only when
   * the marker is not 'p'. A 'p' leaves the field untouched, which is null on an instance built by
   * the no-arg constructor. Changing the column order on one side but not the other shifts every
   * later read.
   */
  public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException{if(in.readByte() != 'p'){
      this.entityActionId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.versionId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.entityId = in.readLong();
    }
    if(in.readByte() != 'p'){
      this.actionId = in.readLong();
    }
  }
  /**
   * Each factory names this table and one column and carries the operator code that evaluate
   * switches on. The In and NotIn forms take a List, which evaluate reads as a Collection.
   */
  public static BeanPredicate entityActionIdEqual(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,0);
  }
  public static BeanPredicate entityActionIdGreaterThanOrEqual(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,4);
  }
  public static BeanPredicate entityActionIdGreaterThan(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,5);
  }
  public static BeanPredicate entityActionIdIn(java.util.List<Long> entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,8);
  }
  public static BeanPredicate entityActionIdLessThanOrEqual(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,6);
  }
  public static BeanPredicate entityActionIdLessThan(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,7);
  }
  public static BeanPredicate entityActionIdNotEqual(Long entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,1);
  }
  public static BeanPredicate entityActionIdNotIn(java.util.List<Long> entityActionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ACTION_ID",entityActionId,9);
  }
  public static BeanPredicate versionIdEqual(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,0);
  }
  public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,4);
  }
  public static BeanPredicate versionIdGreaterThan(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,5);
  }
  public static BeanPredicate versionIdIn(java.util.List<Long> versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,8);
  }
  public static BeanPredicate versionIdLessThanOrEqual(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,6);
  }
  public static BeanPredicate versionIdLessThan(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,7);
  }
  public static BeanPredicate versionIdNotEqual(Long versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,1);
  }
  public static BeanPredicate versionIdNotIn(java.util.List<Long> versionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","VERSION_ID",versionId,9);
  }
  public static BeanPredicate entityIdEqual(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,0);
  }
  public static BeanPredicate entityIdGreaterThanOrEqual(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,4);
  }
  public static BeanPredicate entityIdGreaterThan(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,5);
  }
  public static BeanPredicate entityIdIn(java.util.List<Long> entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,8);
  }
  public static BeanPredicate entityIdLessThanOrEqual(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,6);
  }
  public static BeanPredicate entityIdLessThan(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,7);
  }
  public static BeanPredicate entityIdNotEqual(Long entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,1);
  }
  public static BeanPredicate entityIdNotIn(java.util.List<Long> entityId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ENTITY_ID",entityId,9);
  }
  public static BeanPredicate actionIdEqual(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,0);
  }
  public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,4);
  }
  public static BeanPredicate actionIdGreaterThan(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,5);
  }
  public static BeanPredicate actionIdIn(java.util.List<Long> actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,8);
  }
  public static BeanPredicate actionIdLessThanOrEqual(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,6);
  }
  public static BeanPredicate actionIdLessThan(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,7);
  }
  public static BeanPredicate actionIdNotEqual(Long actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,1);
  }
  public static BeanPredicate actionIdNotIn(java.util.List<Long> actionId){
    return new BeanPredicate("Integration_Service_Entity_Actions","ACTION_ID",actionId,9);
  }
  /**
   * Joins Service_Version as the base table to this table as the referencing table, pairing base
   * VERSION_ID with ref VERSION_ID; joinType is passed to Join unchanged.
   */
  public static Join getVersionIdJoin(int joinType) {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = {"VERSION_ID"};
    Join join = new Join("Service_Version", "Integration_Service_Entity_Actions", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Puts this table on the base side and Service_Version on the referenced side, with the same
   * column pair.
   */
  public static Join getReversedVersionIdJoin(int joinType) {
    String[] refColumns = {"VERSION_ID"};
    String[] baseColumns = {"VERSION_ID"};
    Join join = new Join("Integration_Service_Entity_Actions", "Service_Version", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Same join with optional aliases. A null or empty alias falls back to the plain table name, so
   * ("sv", null) aliases only Service_Version.
   */
  public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = {"VERSION_ID"};
    String[] refColumns = {"VERSION_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Service_Version",baseTableAlias) : new Table("Service_Version");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",refTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * The aliases follow the sides, so baseTableAlias names this table and refTableAlias names
   * Service_Version.
   */
  public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = {"VERSION_ID"};
    String[] baseColumns = {"VERSION_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Service_Version",refTableAlias) : new Table("Service_Version");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",baseTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Pairs CATEGORY_ENTITY_ID on Integration_Service_Category_Entity with this table's ENTITY_ID.
   * The arrays are matched by index, so they must keep the same length and order.
   */
  public static Join getEntityIdJoin(int joinType) {
    String[] baseColumns = {"CATEGORY_ENTITY_ID"};
    String[] refColumns = {"ENTITY_ID"};
    Join join = new Join("Integration_Service_Category_Entity", "Integration_Service_Entity_Actions", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Makes this table the base side with ENTITY_ID and the category entity table the referenced
   * side with CATEGORY_ENTITY_ID.
   */
  public static Join getReversedEntityIdJoin(int joinType) {
    String[] refColumns = {"CATEGORY_ENTITY_ID"};
    String[] baseColumns = {"ENTITY_ID"};
    Join join = new Join("Integration_Service_Entity_Actions", "Integration_Service_Category_Entity", baseColumns, refColumns, joinType);
    return join;
  }
  public static Join getEntityIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = {"CATEGORY_ENTITY_ID"};
    String[] refColumns = {"ENTITY_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Integration_Service_Category_Entity",baseTableAlias) : new Table("Integration_Service_Category_Entity");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",refTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  public static Join getReversedEntityIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = {"CATEGORY_ENTITY_ID"};
    String[] baseColumns = {"ENTITY_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Integration_Service_Category_Entity",refTableAlias) : new Table("Integration_Service_Category_Entity");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",baseTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Pairs SERVICE_ACTION_ID on Integration_Service_Action with this table's ACTION_ID, with the
   * action table on the base side.
   */
  public static Join getActionIdJoin(int joinType) {
    String[] baseColumns = {"SERVICE_ACTION_ID"};
    String[] refColumns = {"ACTION_ID"};
    Join join = new Join("Integration_Service_Action", "Integration_Service_Entity_Actions", baseColumns, refColumns, joinType);
    return join;
  }
  public static Join getReversedActionIdJoin(int joinType) {
    String[] refColumns = {"SERVICE_ACTION_ID"};
    String[] baseColumns = {"ACTION_ID"};
    Join join = new Join("Integration_Service_Entity_Actions", "Integration_Service_Action", baseColumns, refColumns, joinType);
    return join;
  }
  public static Join getActionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = {"SERVICE_ACTION_ID"};
    String[] refColumns = {"ACTION_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Integration_Service_Action",baseTableAlias) : new Table("Integration_Service_Action");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",refTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * As in the other reversed joins, baseTableAlias applies to this table and refTableAlias to
   * Integration_Service_Action.
   */
  public static Join getReversedActionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = {"SERVICE_ACTION_ID"};
    String[] baseColumns = {"ACTION_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table("Integration_Service_Action",refTableAlias) : new Table("Integration_Service_Action");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table("Integration_Service_Entity_Actions",baseTableAlias) : new Table("Integration_Service_Entity_Actions");
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
}
