/*
 * Represents one row of the Paths_In_SuperDO table, identified by a pair of Long ids (NVIEW_ID,
 * PATH_ID), as an Entity held inside an EntityDataSet. Rows come in through the two update
 * methods, and updateRelations then uses the parent dataset to resolve the ids into
 * NviewConfiguration and Path_Definition beans. The ids also drive equality, hashing, the primary
 * key objects, the database criteria and the compact Externalizable form. Static factories build
 * BeanPredicates that use the same comparator codes evaluate understands, plus Join objects
 * linking this table to the two referenced tables.
 */
package com.zoho.creator.entitymodel.workengine;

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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Paths_In_SuperDO implements Entity,Externalizable {
  static final long serialVersionUID = 692049673l;
  
  /**
   * Cached hash with -1 as the "not computed" sentinel; hashCode() fills it in on first use from
   * the two ids.
   */
  private int hashCode = -1;
  
  /**
   * Dataset that updateRelations searches for the referenced entities; it is not compared in
   * equals and not written by writeExternal.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-arg constructor, which Externalizable needs so readExternal can fill in an empty
   * instance; both ids start as null.
   */
  public Paths_In_SuperDO()
  {
    hashCode = -1;
  }
  
  public Paths_In_SuperDO(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the two ids from argObj; the resolved beans are left null and the hash is reset,
   * so the copy must run updateRelations against its own dataset to get its relations.
   */
  public Paths_In_SuperDO(EntityDataSet parentDataSet,Paths_In_SuperDO argObj)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.nviewId = argObj.getNviewId();
    this.pathId = argObj.getPathId();

  }
  
  /**
  * This method is used to create a copy of this and set the passed entitydataset as parentdataset of the new copied object.
  *
  * @param parentDataSet
  *           the parent dataset of this object.
  * @return Entity in which this method is called.
  */
   
   
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Paths_In_SuperDO(parentDataSet,this);  
  }
  
  /**
   * Immutable key for the (NVIEW_ID, PATH_ID) pair, used for lookups in an EntityDataSet; its hash
   * uses the same formula as the entity's own hashCode.
   */
  public static class PathsInSuperDOEntityKey implements Entity.EntityKey {
    
    private final long nviewId;
    private final long pathId;
    private final int hashcode;
    
    /**
     * Expects exactly two values in primary-key column order, each a Long. A wrong count throws
     * RuntimeException, a null element throws NullPointerException on unboxing, and a non-Long
     * element throws ClassCastException.
     */
    protected PathsInSuperDOEntityKey(Object... pkColArray){
      if(pkColArray.length != 2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of "
          + "primary key columns in the table");
      }
      this.nviewId = ((Long) pkColArray[0]).longValue();
      this.pathId = ((Long) pkColArray[1]).longValue();
      
      // Starts at -1 and adds each id's hash; for ids 5 and 7 this gives -1 + 5 + 7 = 11, the same
      // value Paths_In_SuperDO.hashCode returns for those ids.
      int tempHashValue = -1;
        tempHashValue += Long.hashCode(nviewId);
        tempHashValue += Long.hashCode(pathId);  
        hashcode = tempHashValue;
    }
    
    public PathsInSuperDOEntityKey(long nviewId,long pathId){
      this.nviewId = nviewId;
      this.pathId = pathId;
      int tempHashValue = -1;
        tempHashValue += Long.hashCode(nviewId);
        tempHashValue += Long.hashCode(pathId);  
        hashcode = tempHashValue;
    }
    
    /**
     * Two keys are equal only when both primitive ids match; the cached hash is not compared
     * because it follows from them.
     */
    public boolean equals(Object object){
      if(object == null){
          return false;
      }
      if(this == object){
          return true;
      }
      if(!(object instanceof PathsInSuperDOEntityKey)){
          return false;
      }
      PathsInSuperDOEntityKey passedEntityKey = (PathsInSuperDOEntityKey)object;
      if(this.nviewId != passedEntityKey.nviewId){
          return false;
      } 
      if(this.pathId != passedEntityKey.pathId){
          return false;
      } 
        return true;
    }
    
    public int hashCode(){
      return hashcode;
    }
    
    /**
     * Renders the key as "[5,7]" for nviewId 5 and pathId 7.
     */
    public String toString(){
      StringBuilder result = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      result.append(leftBrace);
      result.append(nviewId);
      result.append(comma);
      result.append(pathId);
      result.append(rightBrace);
      return result.toString();
    }
  }
  
  public String getTableNameInDataBase()
  {
    return "Paths_In_SuperDO";
  }
  
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Both ids must be set, because the key constructor unboxes them and a null id raises
   * NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey(){
    Object[] pkValues= new Object[2];
    pkValues[0] = this.nviewId;
    pkValues[1] = this.pathId;
    return new PathsInSuperDOEntityKey(pkValues);
  }
  
  public Row getRowWithPK()
  {
    Row row = new Row("Paths_In_SuperDO");
    row.set("NVIEW_ID",this.nviewId);
    row.set("PATH_ID",this.pathId);
    return row;
  }
  
  /**
   * Builds NVIEW_ID = nviewId AND PATH_ID = pathId, using comparator code 0, the same code
   * nviewIdEqual passes for equality.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Predicate[] pkPredicates=new Predicate[2];
    Criteria pkCriteria = null;
    Column  NVIEW_IDColumn = new Column("Paths_In_SuperDO","NVIEW_ID");
    pkCriteria = new Criteria(NVIEW_IDColumn,nviewId,0);
    Column  PATH_IDColumn = new Column("Paths_In_SuperDO","PATH_ID");
    pkCriteria = pkCriteria.and(new Criteria(PATH_IDColumn,pathId,0));
    return pkCriteria;
  }
  
  
  /**
   * Primary-key column names in the same order the EntityRow indexes 0 and 1 use in
   * update(EntityRow).
   */
  private static String[] pkColumns = {"NVIEW_ID","PATH_ID"};
  
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only if every given name is a primary-key column, so ("NVIEW_ID") gives true and
   * ("NVIEW_ID", "X") gives false; with no arguments the loop never runs and the result is true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
        return false;
    }
    return true;
  }
  
  /**
   * Boxed ids; null means the column is unset and is handled as its own value by equals, hashCode
   * and writeExternal.
   */
  private Long  nviewId ;
  
  private Long  pathId ;
  
  /**
   * Referenced entities, filled in by updateRelations when the parent dataset holds a match.
   */
  private NviewConfiguration nviewIdBean;
  
  private Path_Definition pathIdBean;
  
  
  /**
   * Returns null for any column name other than the two key columns, which cannot be told apart
   * from a null id.
   */
  public Object get(String columnName){
    
    if("NVIEW_ID".equals(columnName)){
      return getNviewId();
    }
    
    if("PATH_ID".equals(columnName)){
      return getPathId();
    }
    
    return null;
  }
  
  public void setNviewId(Long nviewId){
    
    this.nviewId = nviewId;
  }
  
  public Long getNviewId(){
    
    return this.nviewId;
  }
  
  public void setPathId(Long pathId){
    
    this.pathId = pathId;
  }
  
  public Long getPathId(){
    
    return this.pathId;
  }
  
  public void setNviewIdBean(NviewConfiguration nviewIdBean)
  {
    this.nviewIdBean = nviewIdBean;
  }
  
  public NviewConfiguration getNviewIdBean()
  {
    return this.nviewIdBean ;
  }
  
  public void setPathIdBean(Path_Definition pathIdBean)
  {
    this.pathIdBean = pathIdBean;
  }
  
  public Path_Definition getPathIdBean()
  {
    return this.pathIdBean ;
  }
  
  /**
   * Combines both equality predicates with PredicateUtils.allPredicate, so it matches only when
   * NVIEW_ID and PATH_ID both match.
   */
  public static Predicate getPKPredicate(Long nviewId,Long pathId){
    Predicate[] pkPredicate = new Predicate[2];
    pkPredicate[0] = nviewIdEqual(nviewId);
    pkPredicate[1] = pathIdEqual(pathId);
    return PredicateUtils.allPredicate(pkPredicate);
  }
  
  /**
   * A null row leaves the entity unchanged. A row from another table throws
   * IllegalArgumentException before any field is touched.
   */
  public void update(Row row)throws DataAccessException,IllegalArgumentException
  {
    if(row==null){
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // Both fields are overwritten, null values included; a non-Long value throws
    // ClassCastException.
    this.setNviewId((Long)row.get("NVIEW_ID"));
    this.setPathId((Long)row.get("PATH_ID"));
    
  }
  
  /**
   * Reads the columns by position, with 0 as NVIEW_ID and 1 as PATH_ID; a null row leaves the
   * entity unchanged.
   */
  public void update(EntityRow row)throws java.sql.SQLException
  {
    if(row != null){
      if(!row.getTableName().equals(this.getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
        this.setNviewId((Long)row.get(0));
        this.setPathId((Long)row.get(1));
      }else{
        if(row.isColumnValuePresent(0)){
          this.setNviewId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          this.setPathId((Long)row.get(1));
        }
      }
    }
  }
  
  /**
   * Resolves each non-null id to its referenced entity in parentDataSet and records the link in
   * the dataset's relation index under the local column name. When an id is non-null,
   * parentDataSet must not be null.
   */
  public void updateRelations(){
    NviewConfiguration pathsInSuperdoFk1Entity = null;
    if(this.nviewId != null){
    
      // If VIEWID is the referenced table's primary key, a direct key lookup is used; otherwise
      // the dataset is searched with an equality predicate on VIEWID.
      if(NviewConfiguration.isPrimaryKey("VIEWID")){
        NviewConfiguration.NviewConfigurationEntityKey pathsInSuperdoFk1EntityKey = new NviewConfiguration.NviewConfigurationEntityKey(this.nviewId);
        pathsInSuperdoFk1Entity = (NviewConfiguration)this.parentDataSet.getEntity("NviewConfiguration",pathsInSuperdoFk1EntityKey);
      }
      else{
        BeanPredicate pathsInSuperdoFk1Predicate = NviewConfiguration.viewidEqual(this.nviewId);
        pathsInSuperdoFk1Entity = (NviewConfiguration)this.parentDataSet.getEntity(pathsInSuperdoFk1Predicate);
      }
    }
    
    // When no match is found, the bean is not cleared, so any earlier bean stays in place.
    if(pathsInSuperdoFk1Entity != null)    {
      this.setNviewIdBean(pathsInSuperdoFk1Entity);
      this.parentDataSet.updateRelationIndex(pathsInSuperdoFk1Entity, this, "NVIEW_ID");
    }
    Path_Definition pathsInSuperdoFk2Entity = null;
    if(this.pathId != null){
    
      // Same choice as above: a key lookup when PATH_ID is Path_Definition's primary key,
      // otherwise a predicate search.
      if(Path_Definition.isPrimaryKey("PATH_ID")){
        Path_Definition.PathDefinitionEntityKey pathsInSuperdoFk2EntityKey = new Path_Definition.PathDefinitionEntityKey(this.pathId);
        pathsInSuperdoFk2Entity = (Path_Definition)this.parentDataSet.getEntity("Path_Definition",pathsInSuperdoFk2EntityKey);
      }
      else{
        BeanPredicate pathsInSuperdoFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
        pathsInSuperdoFk2Entity = (Path_Definition)this.parentDataSet.getEntity(pathsInSuperdoFk2Predicate);
      }
    }
    
    if(pathsInSuperdoFk2Entity != null)    {
      this.setPathIdBean(pathsInSuperdoFk2Entity);
      this.parentDataSet.updateRelationIndex(pathsInSuperdoFk2Entity, this, "PATH_ID");
    }
    
    return;
  }
  
  /**
   * Comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 4 to 7
   * need a Long value and 8 and 9 need a Collection, or a ClassCastException is thrown.
   */
  public boolean evaluate(String columnName,Object value,int comparator)
  {
    if("NVIEW_ID".equals(columnName)){
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(this.getNviewId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getNviewId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getNviewId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getNviewId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getNviewId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getNviewId(),(Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getNviewId(),(Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getNviewId(),(Collection<Long>) value);
      }
    }
    if("PATH_ID".equals(columnName)){
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(this.getPathId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getPathId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getPathId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getPathId(),(Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getPathId(),(Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getPathId(),(Collection<Long>) value);
      }
    }
    // Reached for an unknown column or for any comparator code without a case, such as 2 or 3,
    // which therefore never match.
    return false;
  }
  
  /**
   * Compares only the two ids, and two null ids count as equal; the parent dataset and the
   * resolved beans are ignored.
   */
  public boolean equals(Object object){
    if(object == null){
     return false;
    }
    if(this == object){
      return true;
    }
    if(!(object instanceof Paths_In_SuperDO)){
      return false;
    }
    boolean isPassedNviewIdNull;
    boolean isThisNviewIdNull;
    
    Paths_In_SuperDO passedPaths_In_SuperDO = (Paths_In_SuperDO)object;
    isPassedNviewIdNull = passedPaths_In_SuperDO.getNviewId()==null;
    isThisNviewIdNull = this.nviewId==null;
    if(isPassedNviewIdNull || isThisNviewIdNull){ 
      if(isPassedNviewIdNull != isThisNviewIdNull){ 
        return false;
      } 
    }else if(!passedPaths_In_SuperDO.getNviewId().equals(nviewId)){
      return false;
    }
    
    
    boolean isPassedPathIdNull;
    boolean isThisPathIdNull;
    
    isPassedPathIdNull = passedPaths_In_SuperDO.getPathId()==null;
    isThisPathIdNull = this.pathId==null;
    if(isPassedPathIdNull || isThisPathIdNull){ 
      if(isPassedPathIdNull != isThisPathIdNull){ 
        return false;
      } 
    }else if(!passedPaths_In_SuperDO.getPathId().equals(pathId)){
      return false;
    }
    
    
    return true;
  }
  
  /**
   * Computed once from -1 plus each non-null id's hash; ids 5 and 7 give 11, and with both ids
   * null the value stays -1.
   */
  public int hashCode(){
    if(hashCode == -1 ){
      if(nviewId != null ){
        hashCode += nviewId.hashCode();
      }
      if(pathId != null ){
        hashCode += pathId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Produces for example "Paths_In_SuperDO={NVIEW_ID=5,PATH_ID=7}"; an unset id prints as null.
   */
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("NVIEW_ID");
    sb.append(equal);
    sb.append(this.getNviewId());
    sb.append(comma);
    sb.append("PATH_ID");
    sb.append(equal);
    sb.append(this.getPathId());
    sb.append("}");
    return sb.toString();
  }
    
  
  /**
   * Writes each id as a marker byte, 'p' when it is null or 's' followed by the 8-byte long. For
   * nviewId 5 and pathId null this is 's', the long 5 and 'p', 10 bytes in total.
   */
  public void writeExternal(ObjectOutput out)
      throws IOException
  {
    if(nviewId == null){
       out.writeByte('p');
    }else{
       out.writeByte('s');
       out.writeLong(nviewId);
    }
        
    if(pathId == null){
       out.writeByte('p');
    }else{
       out.writeByte('s');
       out.writeLong(pathId);
    }
        
  }
  
  
  /**
   * Reads the markers in the same order writeExternal wrote them; any byte other than 'p' is taken
   * to mean a long follows, and an id marked absent stays null.
   */
  public void readExternal(ObjectInput in)
      throws IOException,ClassNotFoundException
  {
    boolean isPresent;
    isPresent = (in.readByte() != 'p');
    if (isPresent){
      nviewId = in.readLong();
    }
    isPresent = (in.readByte() != 'p');
    if (isPresent){
      pathId = in.readLong();
    }
    
  }
  
  /**
   * Factory predicates pass the same comparator codes evaluate switches on; the In and NotIn
   * variants carry a List as their value.
   */
  public static BeanPredicate nviewIdEqual(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 0);
  }
  
  public static BeanPredicate nviewIdGreaterThanOrEqual(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 4);
  }
  
  public static BeanPredicate nviewIdGreaterThan(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 5);
  }
  
  public static BeanPredicate nviewIdIn(List<Long> nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 8);
  }
  
  public static BeanPredicate nviewIdLessThanOrEqual(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 6);
  }
  
  public static BeanPredicate nviewIdLessThan(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 7);
  }
  
  public static BeanPredicate nviewIdNotEqual(Long nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 1);
  }
  
  public static BeanPredicate nviewIdNotIn(List<Long> nviewId){
    return new BeanPredicate("Paths_In_SuperDO", "NVIEW_ID", nviewId, 9);
  }
  
  public static BeanPredicate pathIdEqual(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 0);
  }
  
  public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 4);
  }
  
  public static BeanPredicate pathIdGreaterThan(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 5);
  }
  
  public static BeanPredicate pathIdIn(List<Long> pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 8);
  }
  
  public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 6);
  }
  
  public static BeanPredicate pathIdLessThan(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 7);
  }
  
  public static BeanPredicate pathIdNotEqual(Long pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 1);
  }
  
  public static BeanPredicate pathIdNotIn(List<Long> pathId){
    return new BeanPredicate("Paths_In_SuperDO", "PATH_ID", pathId, 9);
  }
  
  /**
   * Joins NviewConfiguration.VIEWID as the base side to Paths_In_SuperDO.NVIEW_ID as the
   * referencing side; the reversed form swaps which table is the base.
   */
  public static Join getNviewIdJoin(int joinType){
    String[] basecolumns={"VIEWID"};
    String[] refcolumns={"NVIEW_ID"};
    return new Join("NviewConfiguration","Paths_In_SuperDO",basecolumns,refcolumns,joinType);
  }
  
  public static Join getReversedNviewIdJoin(int joinType){
    String[] refcolumns={"VIEWID"};
    String[] basecolumns={"NVIEW_ID"};
    return new Join("Paths_In_SuperDO","NviewConfiguration",basecolumns,refcolumns,joinType);
  }
    
  /**
   * A null or empty alias falls back to the plain table name, so getNviewIdJoin(t, null, "")
   * builds the same join as getNviewIdJoin(t).
   */
  public static Join getNviewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
    String[] basecolumns={"VIEWID"};
    String[] refcolumns={"NVIEW_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty() ){
      baseTable = new Table("NviewConfiguration",baseTableAlias);
    }
    else{
    baseTable = new Table("NviewConfiguration");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty() ){
      refTable = new Table("Paths_In_SuperDO",refTableAlias);
    }
    else{
    refTable = new Table("Paths_In_SuperDO");
    }
    return new Join(baseTable,refTable,basecolumns,refcolumns,joinType);
  }
    
  /**
   * Here the base is Paths_In_SuperDO and refTableAlias names NviewConfiguration, the opposite of
   * the non-reversed overload.
   */
  public static Join getReversedNviewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refcolumns={"VIEWID"};
    String[] basecolumns={"NVIEW_ID"};
    
    Table baseTable = null;
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty() ){
      refTable = new Table("NviewConfiguration",refTableAlias);
    }
    else{
    refTable = new Table("NviewConfiguration");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty() ){
      baseTable = new Table("Paths_In_SuperDO",baseTableAlias);
    }
    else{
    baseTable = new Table("Paths_In_SuperDO");
    }
    return new Join(baseTable,refTable,basecolumns,refcolumns,joinType);
  }
    
  /**
   * Both tables name the column PATH_ID, so only the order of the tables tells this join apart
   * from its reversed form.
   */
  public static Join getPathIdJoin(int joinType){
    String[] basecolumns={"PATH_ID"};
    String[] refcolumns={"PATH_ID"};
    return new Join("Path_Definition","Paths_In_SuperDO",basecolumns,refcolumns,joinType);
  }
  
  public static Join getReversedPathIdJoin(int joinType){
    String[] refcolumns={"PATH_ID"};
    String[] basecolumns={"PATH_ID"};
    return new Join("Paths_In_SuperDO","Path_Definition",basecolumns,refcolumns,joinType);
  }
    
  public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    
    String[] basecolumns={"PATH_ID"};
    String[] refcolumns={"PATH_ID"};
    Table baseTable = null;
    Table refTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty() ){
      baseTable = new Table("Path_Definition",baseTableAlias);
    }
    else{
    baseTable = new Table("Path_Definition");
    }
    if(refTableAlias != null && !refTableAlias.isEmpty() ){
      refTable = new Table("Paths_In_SuperDO",refTableAlias);
    }
    else{
    refTable = new Table("Paths_In_SuperDO");
    }
    return new Join(baseTable,refTable,basecolumns,refcolumns,joinType);
  }
    
  public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refcolumns={"PATH_ID"};
    String[] basecolumns={"PATH_ID"};
    
    Table baseTable = null;
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty() ){
      refTable = new Table("Path_Definition",refTableAlias);
    }
    else{
    refTable = new Table("Path_Definition");
    }
    if(baseTableAlias != null && !baseTableAlias.isEmpty() ){
      baseTable = new Table("Paths_In_SuperDO",baseTableAlias);
    }
    else{
    baseTable = new Table("Paths_In_SuperDO");
    }
    return new Join(baseTable,refTable,basecolumns,refcolumns,joinType);
  }
    
}
