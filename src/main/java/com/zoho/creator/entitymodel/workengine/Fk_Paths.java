/*
 * Holds one row of the Fk_Paths table (a path id, an origin table name, a destination table name
 * and a path length) as an in-memory entity attached to an EntityDataSet. Values come in from a
 * persistence Row by column name or from an EntityRow by position. They go out through get,
 * toString and a hand-written Externalizable stream format. Identity rests on PATH_ID alone:
 * equals, hashCode, the nested key class, the primary-key Row and the primary-key Criteria all use
 * only that column. Filtering has two halves: the static factory methods build BeanPredicate
 * objects holding a column name, a value and an operator code, and evaluate answers such a
 * column/operator/value test against this instance's current field values.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Fk_Paths implements Entity,Externalizable{
  
  
  static final long serialVersionUID = -1290072128L;
  /**
   * Cache for hashCode(); -1 means no value has been computed yet, so every constructor resets it
   * to -1.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to; it is not written by writeExternal, so an instance rebuilt by
   * readExternal keeps whatever the no-arg constructor left, which is null.
   */
  private EntityDataSet parentDataSet;
  /**
   * Externalizable deserialization creates the object through a public no-arg constructor and then
   * calls readExternal, so this constructor must stay public and argument-free.
   */
  public Fk_Paths()
  {
  this.hashCode=-1;
  }
  public Fk_Paths(EntityDataSet parentDataSet)
  {
  this.parentDataSet = parentDataSet;
  this.hashCode=-1;
  }
  /**
   * Copies the four column values from entity but attaches the copy to the given data set and
   * starts its hash cache fresh. The copy therefore computes its own hashCode on first use instead
   * of inheriting the source's cached value.
   */
  public Fk_Paths(EntityDataSet parentDataSet,Fk_Paths entity)
  {
  Fk_Paths fk_Paths=entity;
  this.parentDataSet = parentDataSet;
    this.hashCode=-1;
  
  this.pathId = fk_Paths.getPathId();
  this.pathOriginTable = fk_Paths.getPathOriginTable();
  this.pathDestinationTable = fk_Paths.getPathDestinationTable();
  this.pathLength = fk_Paths.getPathLength();
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
  return new Fk_Paths(parentDataSet,this);
  }
  /**
   * Lightweight identity for a Fk_Paths row, built only from PATH_ID. The hash is computed once in
   * the constructor because the id is final. Equality requires the exact same class, so a subclass
   * key never equals one of these.
   */
  public static class FkPathsEntityKey implements EntityKey
  {
  private final long pathId;
  private final int hashCode;
  public FkPathsEntityKey(long pathId)
  {
  this.pathId = pathId;
  this.hashCode = Long.hashCode(pathId);
  }
  @Override
  public boolean equals(Object object)
  {
  if(this == object){
  return true;
  }
  if((object == null || getClass() != object.getClass())){
  return false;
  }
  FkPathsEntityKey passedEntityKey = (FkPathsEntityKey) object;
  if(this.pathId != passedEntityKey.pathId){
  return  false;
  }
  return true;
  }
  @Override
  public int hashCode()
  {
  return hashCode;
  }
  @Override
  public String toString(){
           return "[" + this.pathId + "]";
           }
  }
  @Override
  public String getTableNameInDataBase()
  {
  return "Fk_Paths";
  }
  @Override
  public EntityDataSet getParentDataSet()
  {
  return parentDataSet;
  }
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
  this.parentDataSet = parentDataSet;
  }
  @Override
  public EntityKey getPrimaryKey(){
  return new FkPathsEntityKey(this.pathId);
  }
  @Override
  public Row getRowWithPK(){
  Row row = new Row("Fk_Paths");
  row.set("PATH_ID", pathId);
  return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    // The comparator code 0 passed here is the same code that evaluate pairs with equality.
    Criteria pkCriteria = null;
    Column PATH_IDColumn = new Column("Fk_Paths", "PATH_ID");
    pkCriteria = new Criteria(PATH_IDColumn, pathId,0);
  return pkCriteria;
  }
  /**
   * Only column making up the primary key. getPKColumnDetails hands out this same array rather
   * than a copy, so a change made through it also changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"PATH_ID"};
  private Long pathId;
  private String pathOriginTable;
  private String pathDestinationTable;
  private Integer pathLength;
  public static String[] getPKColumnDetails()
  {
  return pkColumns;
  }
  /**
   * Returns true only when every given name appears in pkColumns. For example, ("PATH_ID") gives
   * true and ("PATH_ID", "PATH_LENGTH") gives false at the second name. With no arguments the loop
   * never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String ... cNames)
  {
  for(int i=0;i<cNames.length;i++)
        { 
        if(!ArrayUtils.contains(pkColumns,cNames[i])){
          return false;
        }
      }
  return true;
  }
  /**
   * Returns null both for an unknown column name and for a known column whose value is null, so
   * callers cannot tell the two apart from the result.
   */
  @Override
  public Object get(String cName)
  {
  if("PATH_ID".equals(cName))
  {
  return getPathId();
  }
  if("PATH_ORIGIN_TABLE".equals(cName))
  {
  return getPathOriginTable();
  }
  if("PATH_DESTINATION_TABLE".equals(cName))
  {
  return getPathDestinationTable();
  }
  if("PATH_LENGTH".equals(cName))
  {
  return getPathLength();
  }
  return null;
  }
  public void setPathId(Long pathId)
  {
  this.pathId=pathId;
  }
  public Long getPathId()
  {
  return pathId;
  }
  public void setPathOriginTable(String pathOriginTable)
  {
  this.pathOriginTable=pathOriginTable;
  }
  public String getPathOriginTable()
  {
  return pathOriginTable;
  }
  public void setPathDestinationTable(String pathDestinationTable)
  {
  this.pathDestinationTable=pathDestinationTable;
  }
  public String getPathDestinationTable()
  {
  return pathDestinationTable;
  }
  public void setPathLength(Integer pathLength)
  {
  this.pathLength=pathLength;
  }
  public Integer getPathLength()
  {
  return pathLength;
  }
  /**
   * Wraps the single PATH_ID equality predicate in an all-of predicate. With one member, it
   * matches exactly when pathIdEqual(pathId) matches.
   */
  public static Predicate getPKPredicate(Long pathId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{pathIdEqual(pathId)});
  }
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
      // A null row is ignored and leaves every field unchanged.
      if(null == row)
      {
        return;  
      }
      // Compares against getOriginalTableName, so a row from any other table is rejected before
      // any field is touched.
      if(! row.getOriginalTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Tablenames do not match");
      }
      
      
      // All four columns are overwritten, including with null when the row has no value. A column
      // holding a value of another Java type fails these casts with ClassCastException part-way
      // through, after earlier fields have already been set.
      setPathId(((Long)row.get("PATH_ID")));
      setPathOriginTable(((String)row.get("PATH_ORIGIN_TABLE")));
      setPathDestinationTable(((String)row.get("PATH_DESTINATION_TABLE")));
      setPathLength(((Integer)row.get("PATH_LENGTH")));
  }
  @Override
  public void update(EntityRow row) throws SQLException
  {
      // A null row is skipped silently, like the Row overload.
      if(row != null){
      
      // The positional indexes below depend on the EntityRow column order being PATH_ID,
      // PATH_ORIGIN_TABLE, PATH_DESTINATION_TABLE, PATH_LENGTH; reordering the table columns would
      // write values into the wrong fields.
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }else if(row.allColumnValuesPresent()){
      
      setPathId((Long)row.get(0));
      
      setPathOriginTable((String)row.get(1));
      
      setPathDestinationTable((String)row.get(2));
      
      setPathLength((Integer)row.get(3));
      
      }else{
      
      if(row.isColumnValuePresent(0)){
      setPathId((Long)row.get(0));
      }
      
      if(row.isColumnValuePresent(1)){
      setPathOriginTable((String)row.get(1));
      }
      
      if(row.isColumnValuePresent(2)){
      setPathDestinationTable((String)row.get(2));
      }
      
      if(row.isColumnValuePresent(3)){
      setPathLength((Integer)row.get(3));
      }
      
      }
      }
  }
  @Override
  public void updateRelations()
  {
  
  }
  @Override
  public boolean evaluate(String cName, Object value, int operator)
  {
  if("PATH_ID".equals(cName))
  {
  switch(operator)
  {
  case 0:
  {
    return BeanPredicateUtil.equal(getPathId(),value);
  }
  case 1:
  {
    return BeanPredicateUtil.notEqual(getPathId(),value);
  }
  case 4:
  {
    return BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long)value);
  }
  case 5:
  {
    return BeanPredicateUtil.greaterThan(getPathId(),(Long)value);
  }
  case 6:
  {
    return BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long)value);
  }
  case 7:
  {
    return BeanPredicateUtil.lessThan(getPathId(),(Long)value);
  }
  case 8:
  {
    return BeanPredicateUtil.in(getPathId(),(Collection)value);
  }
  case 9:
  {
    return BeanPredicateUtil.notIn(getPathId(),(Collection)value);
  }
  }
  }
  // String columns also accept codes 10 to 13, which map to startsWith, endsWith, contains and
  // notContains.
  if("PATH_ORIGIN_TABLE".equals(cName))
  {
  switch(operator)
  {
  case 0:
  {
    return BeanPredicateUtil.equal(getPathOriginTable(),value);
  }
  case 1:
  {
    return BeanPredicateUtil.notEqual(getPathOriginTable(),value);
  }
  case 4:
  {
    return BeanPredicateUtil.greaterThanOrEqual(getPathOriginTable(),(String)value);
  }
  case 5:
  {
    return BeanPredicateUtil.greaterThan(getPathOriginTable(),(String)value);
  }
  case 6:
  {
    return BeanPredicateUtil.lessThanOrEqual(getPathOriginTable(),(String)value);
  }
  case 7:
  {
    return BeanPredicateUtil.lessThan(getPathOriginTable(),(String)value);
  }
  case 8:
  {
    return BeanPredicateUtil.in(getPathOriginTable(),(Collection)value);
  }
  case 9:
  {
    return BeanPredicateUtil.notIn(getPathOriginTable(),(Collection)value);
  }
  case 10:
  {
    return BeanPredicateUtil.startsWith(getPathOriginTable(),(String)value);
  }
  case 11:
  {
    return BeanPredicateUtil.endsWith(getPathOriginTable(),(String)value);
  }
  case 12:
  {
    return BeanPredicateUtil.contains(getPathOriginTable(),(String)value);
  }
  case 13:
  {
    return BeanPredicateUtil.notContains(getPathOriginTable(),(String)value);
  }
  }
  }
  if("PATH_DESTINATION_TABLE".equals(cName))
  {
  switch(operator)
  {
  case 0:
  {
    return BeanPredicateUtil.equal(getPathDestinationTable(),value);
  }
  case 1:
  {
    return BeanPredicateUtil.notEqual(getPathDestinationTable(),value);
  }
  case 4:
  {
    return BeanPredicateUtil.greaterThanOrEqual(getPathDestinationTable(),(String)value);
  }
  case 5:
  {
    return BeanPredicateUtil.greaterThan(getPathDestinationTable(),(String)value);
  }
  case 6:
  {
    return BeanPredicateUtil.lessThanOrEqual(getPathDestinationTable(),(String)value);
  }
  case 7:
  {
    return BeanPredicateUtil.lessThan(getPathDestinationTable(),(String)value);
  }
  case 8:
  {
    return BeanPredicateUtil.in(getPathDestinationTable(),(Collection)value);
  }
  case 9:
  {
    return BeanPredicateUtil.notIn(getPathDestinationTable(),(Collection)value);
  }
  case 10:
  {
    return BeanPredicateUtil.startsWith(getPathDestinationTable(),(String)value);
  }
  case 11:
  {
    return BeanPredicateUtil.endsWith(getPathDestinationTable(),(String)value);
  }
  case 12:
  {
    return BeanPredicateUtil.contains(getPathDestinationTable(),(String)value);
  }
  case 13:
  {
    return BeanPredicateUtil.notContains(getPathDestinationTable(),(String)value);
  }
  }
  }
  // Comparisons on PATH_LENGTH cast the value to Integer, so a Long passed here fails the cast
  // rather than being compared numerically.
  if("PATH_LENGTH".equals(cName))
  {
  switch(operator)
  {
  case 0:
  {
    return BeanPredicateUtil.equal(getPathLength(),value);
  }
  case 1:
  {
    return BeanPredicateUtil.notEqual(getPathLength(),value);
  }
  case 4:
  {
    return BeanPredicateUtil.greaterThanOrEqual(getPathLength(),(Integer)value);
  }
  case 5:
  {
    return BeanPredicateUtil.greaterThan(getPathLength(),(Integer)value);
  }
  case 6:
  {
    return BeanPredicateUtil.lessThanOrEqual(getPathLength(),(Integer)value);
  }
  case 7:
  {
    return BeanPredicateUtil.lessThan(getPathLength(),(Integer)value);
  }
  case 8:
  {
    return BeanPredicateUtil.in(getPathLength(),(Collection)value);
  }
  case 9:
  {
    return BeanPredicateUtil.notIn(getPathLength(),(Collection)value);
  }
  }
  }
  return false;
  }
  @Override
  public boolean equals(Object object)
  {
  if(object==null){
  return false;
  }
  if(this == object){
  return true;
  }
  if(!(object instanceof Fk_Paths)){
  return false;
  }
  
    Fk_Paths passedFk_Paths = (Fk_Paths) object;
    boolean isPassedPathIdNull = passedFk_Paths.getPathId() == null;
    boolean isThisPathIdNull = this.pathId == null;
    if((isPassedPathIdNull || isThisPathIdNull)){
    if((isPassedPathIdNull != isThisPathIdNull)){
  return false;
  }
    }else if(! passedFk_Paths.getPathId().equals(this.pathId)){
  return false;
  }
  return true;
  }
  @Override
  public int hashCode()
  {
  // Once a value other than -1 is stored, it is returned unchanged on later calls.
  if(this.hashCode != -1)
  {
  return this.hashCode;
  }
  // The hash starts from -1 and adds the id's hash. For example, pathId 5 gives -1 + 5 = 4, which
  // is then cached. With a null id nothing is added, so -1 is returned and the check above
  // recomputes it on every call.
  if(this.pathId != null)
  {
  hashCode += pathId.hashCode();
  }
  return hashCode;
  }
  @Override
  public String toString()
  {
  // Produces a fixed layout such as
  // Fk_Paths={PATH_ID=7,PATH_ORIGIN_TABLE=A,PATH_DESTINATION_TABLE=B,PATH_LENGTH=2}. Null fields
  // appear as the text null.
  String equal = "=";
  String comma = ",";
  StringBuilder sb = new StringBuilder();
  sb.append(this.getTableNameInDataBase());
  sb.append(equal);
  sb.append("{");
  sb.append("PATH_ID").append(equal).append(getPathId()).append(comma);
  sb.append("PATH_ORIGIN_TABLE").append(equal).append(getPathOriginTable()).append(comma);
  sb.append("PATH_DESTINATION_TABLE").append(equal).append(getPathDestinationTable()).append(comma);
  sb.append("PATH_LENGTH").append(equal).append(getPathLength());
  sb.append("}");
  return sb.toString();
  }
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
  // Each field is written as a one-byte marker followed by its value only when it is non-null. The
  // order is pathId, origin, destination, length, and readExternal must read the fields in that
  // same order. A field that is entirely null costs a single byte. hashCode and parentDataSet are
  // not written.
  if(this.pathId == null)
      {
      out.writeByte('p');
      }
      else
      {
      out.writeByte('s');
      out.writeLong(this.pathId);
      }
  if(this.pathOriginTable == null)
      {
      out.writeByte('p');
      }
      else
      {
      out.writeByte('s');
      out.writeUTF(this.pathOriginTable);
      }
  if(this.pathDestinationTable == null)
      {
      out.writeByte('p');
      }
      else
      {
      out.writeByte('s');
      out.writeUTF(this.pathDestinationTable);
      }
  if(this.pathLength == null)
      {
      out.writeByte('p');
      }
      else
      {
      out.writeByte('s');
      out.writeInt(this.pathLength);
      }
  }
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
  
  // Any marker other than 'p' is taken to mean a value follows, so the writer's choice of marker
  // for present fields does not matter here. When the marker is 'p' the field is left as it was,
  // which is null on an object made by the no-arg constructor.
  if(in.readByte() != 'p')
          {
          // Long, String and Integer values are read back with readLong, readUTF and readInt to
          // mirror the write calls. Reading with a different primitive would shift every later
          // field in the stream.
          this.pathId = in.readLong();
          }
  if(in.readByte() != 'p')
          {
          this.pathOriginTable = in.readUTF();
          }
  if(in.readByte() != 'p')
          {
          this.pathDestinationTable = in.readUTF();
          }
  if(in.readByte() != 'p')
          {
          this.pathLength = in.readInt();
          }
  }
  /**
   * Each factory method builds a predicate from the table name, a column name, the argument and an
   * operator code. The code matches the case that evaluate uses for that comparison: 0 equal, 1
   * not equal, 4 to 7 the ordering tests, 8 and 9 membership.
   */
  public static BeanPredicate pathIdEqual(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,0);
  }
  public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,4);
  }
  public static BeanPredicate pathIdGreaterThan(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,5);
  }
  /**
   * The in and not-in variants carry a List, which evaluate later casts to Collection for codes 8
   * and 9.
   */
  public static BeanPredicate pathIdIn(List<Long> pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,8);
  }
  public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,6);
  }
  public static BeanPredicate pathIdLessThan(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,7);
  }
  public static BeanPredicate pathIdNotEqual(Long pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,1);
  }
  public static BeanPredicate pathIdNotIn(List<Long> pathId)
  {
  return new BeanPredicate("Fk_Paths","PATH_ID",pathId,9);
  }
  /**
   * Codes 10 to 13 are built only for the two string columns, because evaluate handles those codes
   * only on PATH_ORIGIN_TABLE and PATH_DESTINATION_TABLE.
   */
  public static BeanPredicate pathOriginTableContains(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,12);
  }
  public static BeanPredicate pathOriginTableEndsWith(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,11);
  }
  public static BeanPredicate pathOriginTableNotContains(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,13);
  }
  public static BeanPredicate pathOriginTableStartsWith(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,10);
  }
  public static BeanPredicate pathOriginTableEqual(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,0);
  }
  public static BeanPredicate pathOriginTableIn(List<String> pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,8);
  }
  public static BeanPredicate pathOriginTableNotEqual(String pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,1);
  }
  public static BeanPredicate pathOriginTableNotIn(List<String> pathOriginTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_ORIGIN_TABLE",pathOriginTable,9);
  }
  /**
   * Mirrors the origin-table factories with the PATH_DESTINATION_TABLE column name and the same
   * operator codes.
   */
  public static BeanPredicate pathDestinationTableContains(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,12);
  }
  public static BeanPredicate pathDestinationTableEndsWith(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,11);
  }
  public static BeanPredicate pathDestinationTableNotContains(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,13);
  }
  public static BeanPredicate pathDestinationTableStartsWith(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,10);
  }
  public static BeanPredicate pathDestinationTableEqual(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,0);
  }
  public static BeanPredicate pathDestinationTableIn(List<String> pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,8);
  }
  public static BeanPredicate pathDestinationTableNotEqual(String pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,1);
  }
  public static BeanPredicate pathDestinationTableNotIn(List<String> pathDestinationTable)
  {
  return new BeanPredicate("Fk_Paths","PATH_DESTINATION_TABLE",pathDestinationTable,9);
  }
  /**
   * PATH_LENGTH predicates carry Integer values, matching the Integer casts in evaluate's
   * PATH_LENGTH branch.
   */
  public static BeanPredicate pathLengthEqual(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,0);
  }
  public static BeanPredicate pathLengthGreaterThanOrEqual(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,4);
  }
  public static BeanPredicate pathLengthGreaterThan(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,5);
  }
  public static BeanPredicate pathLengthIn(List<Integer> pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,8);
  }
  public static BeanPredicate pathLengthLessThanOrEqual(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,6);
  }
  public static BeanPredicate pathLengthLessThan(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,7);
  }
  public static BeanPredicate pathLengthNotEqual(Integer pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,1);
  }
  public static BeanPredicate pathLengthNotIn(List<Integer> pathLength)
  {
  return new BeanPredicate("Fk_Paths","PATH_LENGTH",pathLength,9);
  }
}
