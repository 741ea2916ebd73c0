/*
 * Holds one row of the Deleted_Component_Parent_Tracking table in memory, with two Long columns:
 * the key DELETED_COMPONENT_TRACKING_ID and PARENT_COMPONENT_ID. Values arrive through either
 * update method or a copy via getCopy. updateRelations then finds the matching
 * Deleted_Component_Tracking entity in the owning EntityDataSet and records the link there. Static
 * factories build BeanPredicates and Joins from a column name and an operator code, and evaluate
 * answers those same codes in memory. Identity (equals, hashCode, the EntityKey) rests on the key
 * column alone, and writeExternal/readExternal write a flag byte before each column's value.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Deleted_Component_Parent_Tracking implements Entity,java.io.Externalizable
{
  static final long serialVersionUID = -918259312L;
  /**
   * Cached hash for hashCode(); -1 means not yet computed.
   */
  private int hashCode=-1;
  /**
   * Owning set that updateRelations searches; it must be set before updateRelations runs with a
   * non-null key.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  /**
   * Externalizable needs a public no-argument constructor to build the instance before
   * readExternal fills it.
   */
  public Deleted_Component_Parent_Tracking()
  {
    hashCode=-1;
  }
  public Deleted_Component_Parent_Tracking(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  /**
   * Copies only the two column values; the resolved bean and cached hash are not carried over, so
   * call updateRelations against the new set to relink.
   */
  public Deleted_Component_Parent_Tracking(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Deleted_Component_Parent_Tracking e)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.deletedComponentTrackingId = e.getDeletedComponentTrackingId();
    this.parentComponentId = e.getParentComponentId();
  }
  /**
   * Value key over the single primary-key column; it is immutable, so its hash is computed once in
   * the constructor.
   */
  public static class DeletedComponentParentTrackingEntityKey implements Entity.EntityKey{
    private final int hashCode;
    private final long deletedComponentTrackingId;
    public DeletedComponentParentTrackingEntityKey(long deletedComponentTrackingId){
      this.deletedComponentTrackingId=deletedComponentTrackingId;
      hashCode = Long.hashCode(deletedComponentTrackingId);
    }
    public boolean equals(Object object){
      if(this == object){
        return true;
      }
      // Uses an exact class match rather than instanceof, so a subclass key never equals this one.
      if(object == null || getClass() != object.getClass()){
        return false;
      }
      final DeletedComponentParentTrackingEntityKey passedEntityKey = (DeletedComponentParentTrackingEntityKey)object;
      if(deletedComponentTrackingId != passedEntityKey.deletedComponentTrackingId){
        return false;
      }
      return true;
    }
    public int hashCode(){
      return hashCode;
    }
    /**
     * For example, key 42 prints as "[42]".
     */
    public String toString(){
      StringBuilder primaryKeyBuilder = new StringBuilder();
      primaryKeyBuilder.append("[");
      primaryKeyBuilder.append(deletedComponentTrackingId);
      primaryKeyBuilder.append("]");
      return primaryKeyBuilder.toString();
    }
  }
  public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    return new Deleted_Component_Parent_Tracking(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "Deleted_Component_Parent_Tracking";
  }
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  /**
   * The constructor takes a primitive long, so unboxing a null deletedComponentTrackingId here
   * throws NullPointerException; set the key first.
   */
  public Entity.EntityKey getPrimaryKey() {
    return new DeletedComponentParentTrackingEntityKey(deletedComponentTrackingId);
  }
  /**
   * Fills only the key column, which is enough to locate the stored row but not to write the
   * parent id.
   */
  public com.adventnet.persistence.Row getRowWithPK()
  {
    Row row=new Row("Deleted_Component_Parent_Tracking");
    row.set("DELETED_COMPONENT_TRACKING_ID",this.deletedComponentTrackingId);
    return row;
  }
  /**
   * Single equality condition on the key, using the same operator code 0 as the equal predicates
   * below.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column DELETED_COMPONENT_TRACKING_IDColumn = new Column("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID");
    pkCriteria = new Criteria(DELETED_COMPONENT_TRACKING_IDColumn,this.deletedComponentTrackingId,0);
    return pkCriteria;
  }
  /**
   * The key is this one column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns={"DELETED_COMPONENT_TRACKING_ID"};
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * True only when every name given is a key column; an empty call returns true. For example,
   * ("DELETED_COMPONENT_TRACKING_ID") gives true, but adding "PARENT_COMPONENT_ID" gives false.
   * Matching is exact and case-sensitive.
   */
  public static boolean isPrimaryKey(String... keys){
    for(int i=0; i<keys.length; i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
    }
    return true;
  }
  private Long deletedComponentTrackingId;
  private Long parentComponentId;
  /**
   * Related entity, set only by updateRelations; it is not compared, hashed, copied or serialized.
   */
  private com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking deletedComponentTrackingIdBean;
  /**
   * An unknown column name returns null, the same as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("DELETED_COMPONENT_TRACKING_ID".equals(columnName)) {
          return getDeletedComponentTrackingId();
    }
    else if ("PARENT_COMPONENT_ID".equals(columnName)) {
          return getParentComponentId();
    }
    else
    {
    return null;
    }
  }
  public void setDeletedComponentTrackingId(Long deletedComponentTrackingId)
  {
    this.deletedComponentTrackingId=deletedComponentTrackingId;
  }
  public Long getDeletedComponentTrackingId(){
    return deletedComponentTrackingId;
  }
  public void setParentComponentId(Long parentComponentId)
  {
    this.parentComponentId=parentComponentId;
  }
  public Long getParentComponentId(){
    return parentComponentId;
  }
  public void setDeletedComponentTrackingIdBean(com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking deletedComponentTrackingIdBean)
  {
    this.deletedComponentTrackingIdBean = deletedComponentTrackingIdBean;
  }
  public com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking getDeletedComponentTrackingIdBean()
  {
    return this.deletedComponentTrackingIdBean;
  }
  /**
   * Wraps the single key predicate in an all-of predicate, which is true when every listed
   * predicate is true.
   */
  public static Predicate getPKPredicate(Long deletedComponentTrackingId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{deletedComponentTrackingIdEqual(deletedComponentTrackingId)});
  }
  /**
   * A null row is ignored. A row from another table throws before any field changes. A non-Long
   * value throws ClassCastException, and missing columns set the fields to null.
   */
  public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
  {
    if(row != null)
    {
      if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
      setDeletedComponentTrackingId((Long)row.get("DELETED_COMPONENT_TRACKING_ID"));
      setParentComponentId((Long)row.get("PARENT_COMPONENT_ID"));
    }
  }
  /**
   * Reads by position: index 0 is the key and index 1 is the parent id. When the row is partial,
   * only the columns that are present overwrite, so absent columns keep their current values.
   */
  public void update(com.zoho.creator.entitymodel.EntityRow row)throws java.sql.SQLException
   {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
      if(row.allColumnValuesPresent())
      {
        setDeletedComponentTrackingId((Long)row.get(0));
        setParentComponentId((Long)row.get(1));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setDeletedComponentTrackingId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setParentComponentId((Long)row.get(1));
        }
      }
    }
  }
  /**
   * Does nothing when the key is null. When Deleted_Component_Tracking reports the column as its
   * own key, the entity is fetched directly by key; otherwise the set is searched with an equality
   * predicate. If no match is found, the previously set bean is left unchanged.
   */
  public void updateRelations()
  {
  	com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking deletedComponentParentTrackingFkEntity = null;
  	if(this.deletedComponentTrackingId != null)
  	{
  	  if(Deleted_Component_Tracking.isPrimaryKey("DELETED_COMPONENT_TRACKING_ID"))
  	  {
  	    Deleted_Component_Tracking.DeletedComponentTrackingEntityKey key = new Deleted_Component_Tracking.DeletedComponentTrackingEntityKey(this.deletedComponentTrackingId);
  	    deletedComponentParentTrackingFkEntity = (Deleted_Component_Tracking)this.getParentDataSet().getEntity("Deleted_Component_Tracking",key);
  	  }
  	  else
  	  {
  	    com.zoho.creator.entitymodel.BeanPredicate deletedComponentParentTrackingFkPredicate = com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking.deletedComponentTrackingIdEqual(this.deletedComponentTrackingId);
  	    deletedComponentParentTrackingFkEntity=(Deleted_Component_Tracking)this.getParentDataSet().getEntity(deletedComponentParentTrackingFkPredicate);
  	  }
  	}
  	if(deletedComponentParentTrackingFkEntity != null){
  	  this.setDeletedComponentTrackingIdBean(deletedComponentParentTrackingFkEntity);
  	  // Records the link under the column name so the set can trace it from the related entity
  	  // back to this one.
  	  this.getParentDataSet().updateRelationIndex(deletedComponentParentTrackingFkEntity,this,"DELETED_COMPONENT_TRACKING_ID");
  	}
  }
  /**
   * Operator codes match the factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9
   * not in. An unknown column or any other code returns false. Codes 4 to 7 cast value to Long and
   * codes 8 and 9 to Collection, so a wrong type throws. For example, with parent id 7,
   * ("PARENT_COMPONENT_ID", 5L, 4) calls greaterThanOrEqual(7, 5).
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if("DELETED_COMPONENT_TRACKING_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDeletedComponentTrackingId(),value);
        case 1:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDeletedComponentTrackingId(),value);
        case 4:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDeletedComponentTrackingId(),(Long)value);
        case 5:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDeletedComponentTrackingId(),(Long)value);
        case 6:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDeletedComponentTrackingId(),(Long)value);
        case 7:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDeletedComponentTrackingId(),(Long)value);
        case 8:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDeletedComponentTrackingId(),(Collection)value);
        case 9:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDeletedComponentTrackingId(),(Collection)value);
      }
    }
    else if("PARENT_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getParentComponentId(),value);
        case 1:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getParentComponentId(),value);
        case 4:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getParentComponentId(),(Long)value);
        case 5:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getParentComponentId(),(Long)value);
        case 6:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getParentComponentId(),(Long)value);
        case 7:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getParentComponentId(),(Long)value);
        case 8:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getParentComponentId(),(Collection)value);
        case 9:
        return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getParentComponentId(),(Collection)value);
      }
    }
    return false;
  }
  /**
   * Compares only the key, so rows with different parent ids but the same key are equal, and two
   * rows with null keys are also equal.
   */
  public boolean equals(java.lang.Object o)
  {
    if(o==null)
    {
       return false;
    }
    if(this == o)
    {
       return true;
    }
    if (o instanceof Deleted_Component_Parent_Tracking == false)
    {
       return false;
    }
    Deleted_Component_Parent_Tracking passedDeleted_Component_Parent_Tracking = (Deleted_Component_Parent_Tracking)o;
    boolean isPassedDeletedComponentTrackingIdNull = passedDeleted_Component_Parent_Tracking.getDeletedComponentTrackingId() == null;
    boolean isThisDeletedComponentTrackingIdNull = this.deletedComponentTrackingId == null;
    if(isPassedDeletedComponentTrackingIdNull || isThisDeletedComponentTrackingIdNull)
    {
       if(isPassedDeletedComponentTrackingIdNull != isThisDeletedComponentTrackingIdNull)
       {
         return false;
       }
    }
    else if(!(passedDeleted_Component_Parent_Tracking.getDeletedComponentTrackingId().equals(this.deletedComponentTrackingId)))
    {
      return false;
    }
    return true;
  }
  /**
   * Computed lazily by adding the key's hash to the starting -1. For example, key 10 caches 9. A
   * null key leaves -1 and the check repeats on each call. The cache is never reset, so do not
   * change the key after the entity is placed in a hash collection.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
    {
      if (this.deletedComponentTrackingId != null)
      {
        this.hashCode += this.deletedComponentTrackingId.hashCode();
      }
    }
    return this.hashCode;
  }
  /**
   * For example, key 5 with no parent gives
   * "Deleted_Component_Parent_Tracking={DELETED_COMPONENT_TRACKING_ID=5,PARENT_COMPONENT_ID=null}".
   */
  public String toString()
  {
    String linebreak = "=";//No I18N
    String comma = ",";//No I18N
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(linebreak);
    sb.append("{");//No I18N
    sb.append("DELETED_COMPONENT_TRACKING_ID");//No I18N
    sb.append(linebreak);
    sb.append(getDeletedComponentTrackingId());
    sb.append(comma);
    sb.append("PARENT_COMPONENT_ID");//No I18N
    sb.append(linebreak);
    sb.append(getParentComponentId());
    sb.append("}");//No I18N
    return sb.toString();
  }
  /**
   * Each column is written in fixed order as a flag byte, 'p' when null or 's' followed by an
   * 8-byte long. For example, key 5 with a null parent writes 's', 8 bytes, then 'p', 10 bytes in
   * all. readExternal must read in the same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(this.deletedComponentTrackingId==null)
    {
      out.writeByte('p');//No I18N
    }
    else
    {
      out.writeByte('s');//No I18N
      out.writeLong(this.deletedComponentTrackingId);
    }
    if(this.parentComponentId==null)
    {
      out.writeByte('p');//No I18N
    }
    else
    {
      out.writeByte('s');//No I18N
      out.writeLong(this.parentComponentId);
    }
  }
  /**
   * Any flag other than 'p' is taken to mean a long follows. A null column leaves the field
   * untouched, which is null on a fresh instance. Neither the parent set nor the bean is restored.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    if(in.readByte()!='p')
    {
      this.deletedComponentTrackingId=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.parentComponentId=in.readLong();
    }
  }
  /**
   * Key-column predicate factories; each passes the operator code that evaluate handles. The In
   * and NotIn forms take a List instead of a single value.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdEqual(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdGreaterThanOrEqual(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdGreaterThan(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdIn(java.util.List<Long> deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdLessThanOrEqual(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdLessThan(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdNotEqual(Long deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate deletedComponentTrackingIdNotIn(java.util.List<Long> deletedComponentTrackingId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","DELETED_COMPONENT_TRACKING_ID",deletedComponentTrackingId,9);
  }
  /**
   * The same set of factories for PARENT_COMPONENT_ID, with the same operator codes.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdEqual(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdGreaterThanOrEqual(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdGreaterThan(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdIn(java.util.List<Long> parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdLessThanOrEqual(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdLessThan(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdNotEqual(Long parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate parentComponentIdNotIn(java.util.List<Long> parentComponentId)
  {
     return new com.zoho.creator.entitymodel.BeanPredicate("Deleted_Component_Parent_Tracking","PARENT_COMPONENT_ID",parentComponentId,9);
  }
  /**
   * Deleted_Component_Tracking is the base table and this table is the referenced one, joined on
   * the same-named key column; joinType is passed through unchanged.
   */
  public static Join getDeletedComponentTrackingIdJoin(int joinType)
  {
    String[] baseColumns={"DELETED_COMPONENT_TRACKING_ID"};
    String[] refColumns={"DELETED_COMPONENT_TRACKING_ID"};
    return new Join("Deleted_Component_Tracking","Deleted_Component_Parent_Tracking",baseColumns,refColumns,joinType);
  }
  /**
   * The same column pairing with the table roles swapped, so this table is the base.
   */
  public static Join getReversedDeletedComponentTrackingIdJoin(int joinType){
    String[] refColumns={"DELETED_COMPONENT_TRACKING_ID"};
    String[] baseColumns={"DELETED_COMPONENT_TRACKING_ID"};
    return new Join("Deleted_Component_Parent_Tracking","Deleted_Component_Tracking",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias leaves that table unaliased. baseTableAlias applies to
   * Deleted_Component_Tracking and refTableAlias to this table.
   */
  public static Join getDeletedComponentTrackingIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"DELETED_COMPONENT_TRACKING_ID"};
    String[] refColumns={"DELETED_COMPONENT_TRACKING_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTableAlias == null || baseTableAlias.isEmpty()){
      baseTable=new Table("Deleted_Component_Tracking");
    }
    else{
      baseTable=new Table("Deleted_Component_Tracking",baseTableAlias);
    }
    if(refTableAlias == null || refTableAlias.isEmpty()){
      refTable = new Table("Deleted_Component_Parent_Tracking");
    }
    else{
      refTable=new Table("Deleted_Component_Parent_Tracking",refTableAlias);
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  /**
   * Here the roles flip: baseTableAlias names this table and refTableAlias names
   * Deleted_Component_Tracking.
   */
  public static Join getReversedDeletedComponentTrackingIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"DELETED_COMPONENT_TRACKING_ID"};
    String[] baseColumns={"DELETED_COMPONENT_TRACKING_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(refTableAlias == null || refTableAlias.isEmpty()){
      refTable=new Table("Deleted_Component_Tracking");
    }
    else{
      refTable=new Table("Deleted_Component_Tracking",refTableAlias);
    }
    if(baseTableAlias == null || baseTableAlias.isEmpty()){
      baseTable = new Table("Deleted_Component_Parent_Tracking");
    }
    else{
      baseTable=new Table("Deleted_Component_Parent_Tracking",baseTableAlias);
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
