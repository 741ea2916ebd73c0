/*
 * Maps one row of the NameSpace_Alias table, with columns ALIAS_ID, NAME and PATH_ID, to an
 * in-memory entity held by an EntityDataSet. Values arrive through update, from either a
 * persistence Row or a positional EntityRow. After that, updateRelations looks up the matching
 * Workflow_Path in the same data set and links it through PATH_ID. Identity rests on ALIAS_ID
 * alone: equals, hashCode, the nested key class, getRowWithPK and getPrimaryKeyCriteria all use
 * only that column. evaluate and the static BeanPredicate factories share one set of numeric
 * operator codes, and the static Join builders connect this table to Workflow_Path on PATH_ID.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class NameSpace_Alias implements Entity, Externalizable
{
  static final long serialVersionUID = 1863654848;
  /**
   * Cached hash where -1 means not yet computed; every constructor resets it, so a new or copied
   * instance works it out from its own aliasId.
   */
  private int hashCode=-1;
  private EntityDataSet parentDataSet;
 
  public NameSpace_Alias()
  {
    hashCode=-1;
  }

  public NameSpace_Alias(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }

  /**
   * Copies only the three column values and leaves pathIdBean null, so the copy needs
   * updateRelations in its new data set to get its Workflow_Path link back.
   */
  public NameSpace_Alias(EntityDataSet parentDataSet, NameSpace_Alias source)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.aliasId=source.getAliasId();
    this.name=source.getName();
    this.pathId=source.getPathId();
  }
 /**
  * Value key for primary-key lookups in an EntityDataSet. It holds the id as a primitive long, so
  * building one from a null aliasId fails on unboxing, and its hash is computed once in the
  * constructor.
  */
 public static class NameSpaceAliasEntityKey implements EntityKey{
    private final long aliasId;private final int hashCode;
    public NameSpaceAliasEntityKey( long aliasId){
      this.aliasId=aliasId;
      hashCode=Long.hashCode(aliasId);
    }
   @Override
    public boolean equals(Object obj){
      if(this==obj){
        return true;
      }
      // Uses an exact class match rather than instanceof, so a key of a subclass never equals this
      // one even when it has the same id.
      if(obj==null||getClass()!=obj.getClass()){
        return false;
      }
      NameSpaceAliasEntityKey passedEntityKey=(NameSpaceAliasEntityKey)obj;
if(this.aliasId!=passedEntityKey.aliasId){
        return false;
      }      
      return true;
    }
   @Override
    public int hashCode(){
      return hashCode;
    }
   @Override
    public String toString(){
      return "["+aliasId+"]";
    }
 }

 public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new NameSpace_Alias(parentDataSet, this);
  }

 public String getTableNameInDataBase()
  {
    return "NameSpace_Alias";
  }

 public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

 public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  public EntityKey getPrimaryKey()
  {
    // Unboxes aliasId, so this throws NullPointerException if the id has not been set yet.
    return new NameSpaceAliasEntityKey(this.aliasId);
  }

 /**
  * Only ALIAS_ID is set; the other columns stay unset in the returned row.
  */
 public Row getRowWithPK()
  {
    Row row=new Row("NameSpace_Alias");
    row.set("ALIAS_ID", this.aliasId);
    return row;
  }

 public Criteria getPrimaryKeyCriteria()
  {

    Criteria pkCriteria=null;
   Column aliasIdColumn=new Column("NameSpace_Alias", "ALIAS_ID");
    // Operator 0 is the same code that evaluate treats as equality.
    pkCriteria=new Criteria(aliasIdColumn, this.aliasId, 0);
    return pkCriteria;
  }

  private static String[] pkColumns={"ALIAS_ID" };

  /**
   * Returns the static array itself, not a copy, so writing into it changes what isPrimaryKey
   * accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is a key column. isPrimaryKey("ALIAS_ID") is true, and
   * isPrimaryKey("ALIAS_ID", "NAME") returns false at NAME. A call with no arguments is true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i=0; i<keys.length; ++i)
    {
      if (!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * An unknown column name returns null, the same result as a known column whose value is null.
   */
  public Object get(String columnName)
  {
    if ("ALIAS_ID".equals(columnName))
    {
      return this.getAliasId();
    }
    if ("NAME".equals(columnName))
    {
      return this.getName();
    }
    if ("PATH_ID".equals(columnName))
    {
      return this.getPathId();
    }
    return null;
  }

  private Long aliasId;
  private String name;
  private Long pathId;
  /**
   * Resolved Workflow_Path for pathId, filled only by updateRelations or setPathIdBean. It is not
   * serialized and not copied by the copy constructor.
   */
  private Workflow_Path pathIdBean;
 public void setAliasId(Long aliasId)
  {
    this.aliasId=aliasId;
  }

 public Long getAliasId()
  {
    return this.aliasId;
  }

 public void setName(String name)
  {
    this.name=name;
  }

 public String getName()
  {
    return this.name;
  }

 public void setPathId(Long pathId)
  {
    this.pathId=pathId;
  }

 public Long getPathId()
  {
    return this.pathId;
  }

 public void setPathIdBean(Workflow_Path pathIdBean)
  {
    this.pathIdBean=pathIdBean;
  }

 public Workflow_Path getPathIdBean()
  {
    return this.pathIdBean;
  }

  /**
   * Wraps the single ALIAS_ID equality in an all-predicate, so it matches exactly when
   * aliasIdEqual does.
   */
  public static Predicate getPKPredicate(Long aliasId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{aliasIdEqual(aliasId)});
  }

  /**
   * A null row is ignored and leaves the bean unchanged. A row from another table throws before
   * any field is set. Values are cast directly, so a column holding another type throws
   * ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setAliasId((Long)row.get("ALIAS_ID"));
    setName((String)row.get("NAME"));
    setPathId((Long)row.get("PATH_ID"));
  }

  /**
   * Columns are read by position: 0 is ALIAS_ID, 1 is NAME and 2 is PATH_ID, the same order that
   * get and toString use. When some values are missing, only the present ones overwrite fields and
   * the rest keep their current values, so a partial row patches an existing bean.
   */
  public void update(EntityRow entityRow) throws SQLException
  {
    if ((entityRow != null))
    {
      if (!(entityRow.getTableName().equals(getTableNameInDataBase())))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Fast path when every position is filled; it sets the same three fields that the per-column
      // checks below would set.
      if (entityRow.allColumnValuesPresent())
      {
        setAliasId((Long)entityRow.get(0));
        setName((String)entityRow.get(1));
        setPathId((Long)entityRow.get(2));
        return;
      }
     if(entityRow.isColumnValuePresent(0)){
       setAliasId((Long)entityRow.get(0));
      }
     if(entityRow.isColumnValuePresent(1)){
       setName((String)entityRow.get(1));
      }
     if(entityRow.isColumnValuePresent(2)){
       setPathId((Long)entityRow.get(2));
      }
 }
  }

  /**
   * Needs parentDataSet to be set whenever pathId is non-null, since both lookups go through it.
   * If no Workflow_Path is found, pathIdBean keeps its previous value rather than being cleared.
   */
  public void updateRelations()
  {
    Workflow_Path pathEntity=null;
    if (this.pathId!=null)
    {
     // When PATH_ID is Workflow_Path's key column, the lookup goes by key object; otherwise it
     // matches with a predicate on that column.
     if(Workflow_Path.isPrimaryKey("PATH_ID")){
        Workflow_Path.WorkflowPathEntityKey pathKey=new Workflow_Path.WorkflowPathEntityKey(this.pathId);
        pathEntity=(Workflow_Path)parentDataSet.getEntity("Workflow_Path",pathKey);
      }else{
        BeanPredicate pathPredicate=Workflow_Path.pathIdEqual(this.pathId);
        pathEntity=(Workflow_Path)parentDataSet.getEntity(pathPredicate);
      }

    }
    if (pathEntity!=null)
    {
      this.setPathIdBean(pathEntity);
      // Passes both beans and the linking column name to the data set's relation index.
      parentDataSet.updateRelationIndex(pathEntity,this,"PATH_ID");
    }

  }

  /**
   * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in a
   * Collection and 9 not in one. NAME also takes 10 starts with, 11 ends with, 12 contains and 13
   * does not contain. Any other code or column name falls through to false. Ordering codes cast
   * value to the column type, so a String passed for ALIAS_ID with code 5 throws
   * ClassCastException, while codes 0 and 1 accept any Object.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("ALIAS_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getAliasId(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getAliasId(), value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getAliasId(), (Long)value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getAliasId(), (Long)value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getAliasId(), (Long)value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getAliasId(), (Long)value);
        case 8 :
          return BeanPredicateUtil.in(this.getAliasId(), (Collection)value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getAliasId(), (Collection)value);
      }
    }
    else if ("NAME".equals(columnName))
    {
      switch (operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getName(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getName(), value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getName(), (String)value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getName(), (String)value);
        case 8 :
          return BeanPredicateUtil.in(this.getName(), (Collection)value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getName(), (Collection)value);
        case 10 :
          return BeanPredicateUtil.startsWith(this.getName(), (String)value);
        case 11 :
          return BeanPredicateUtil.endsWith(this.getName(), (String)value);
        case 12 :
          return BeanPredicateUtil.contains(this.getName(), (String)value);
        case 13 :
          return BeanPredicateUtil.notContains(this.getName(), (String)value);
      }
    }
    else if ("PATH_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0 :
          return BeanPredicateUtil.equal(this.getPathId(), value);
        case 1 :
          return BeanPredicateUtil.notEqual(this.getPathId(), value);
        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long)value);
        case 5 :
          return BeanPredicateUtil.greaterThan(this.getPathId(), (Long)value);
        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long)value);
        case 7 :
          return BeanPredicateUtil.lessThan(this.getPathId(), (Long)value);
        case 8 :
          return BeanPredicateUtil.in(this.getPathId(), (Collection)value);
        case 9 :
          return BeanPredicateUtil.notIn(this.getPathId(), (Collection)value);
      }
    }
    return false;
  }
/**
 * Equality uses aliasId only. Two aliases with the same id but different names are equal, and so
 * are two that have no id at all.
 */
public boolean equals(Object obj){
    if(obj==null){
      return false;
    }
    if(this==obj){
      return true;
    }
    if(!(obj  instanceof NameSpace_Alias)){
      return false;
    }
    NameSpace_Alias passedNameSpace_Alias=(NameSpace_Alias)obj;
// When either id is null, the pair counts as equal only if both ids are null.
if(passedNameSpace_Alias.getAliasId()==null|| this.aliasId==null){
      if((passedNameSpace_Alias.getAliasId()==null) != (this.aliasId==null)){
        return false;
      }
    }else if(!passedNameSpace_Alias.getAliasId().equals(this.aliasId)){
      return false;
    }
    return true;
  }
  /**
   * The hash is aliasId.hashCode() added to the starting -1, so aliasId 5 gives 4 and a null
   * aliasId gives -1. Once computed, the value is kept, so it reflects the aliasId present at the
   * first call. An id whose hash is 0 leaves the field at -1, so it is worked out again on each
   * call with the same result.
   */
  public int hashCode(){
    if(hashCode==-1){
      if(this.aliasId!= null){
        hashCode+=(this.aliasId.hashCode());
      }
    }
    return this.hashCode;
  }
   /**
    * Produces text such as NameSpace_Alias={ALIAS_ID=5,NAME=x,PATH_ID=null}, with null fields
    * printed as null.
    */
   public String toString(){
  String equal="=";String comma=",";
  StringBuilder sb=new StringBuilder();
  sb.append(getTableNameInDataBase());sb.append(equal);sb.append("{");
  sb.append("ALIAS_ID");sb.append(equal);sb.append(getAliasId());sb.append(comma);
  sb.append("NAME");sb.append(equal);sb.append(getName());sb.append(comma);
  sb.append("PATH_ID");sb.append(equal);sb.append(getPathId());
  sb.append("}");return sb.toString();
  }

/**
 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, and
 * readExternal must read the fields in this same order. NAME goes through writeUTF, which throws
 * for strings whose modified UTF-8 form exceeds 65535 bytes. parentDataSet and pathIdBean are not
 * written.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
if(this.aliasId==null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeLong(this.aliasId);
}
if(this.name==null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeUTF(this.name);
}
if(this.pathId==null){
out.writeByte('p');
}else{
out.writeByte('s');
out.writeLong(this.pathId);
}
}

/**
 * Any marker other than 'p' is taken to mean a value follows. A field whose marker is 'p' keeps
 * what the instance already held, which is null for an instance built by the public no-argument
 * constructor that externalization uses.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
if(in.readByte()!='p'){
this.aliasId=in.readLong();
}
if(in.readByte()!='p'){
this.name=in.readUTF();
}
if(in.readByte()!='p'){
this.pathId=in.readLong();
}
}

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdEqual(Long aliasId)
  {
    // Code 0 selects the equality branch in evaluate; each factory below passes the code of the
    // branch its name describes.
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 0);
  }

   /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdGreaterThanOrEqual(Long aliasId)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 4);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdGreaterThan(Long aliasId)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 5);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdIn(List<Long> aliasIds)
  {
    // The whole list becomes the predicate value with code 8, which evaluate handles as a
    // Collection membership test.
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasIds, 8);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdLessThanOrEqual(Long aliasId)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 6);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdLessThan(Long aliasId)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 7);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdNotEqual(Long aliasId)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasId, 1);
  }

  /**
   * Returns the predicate based on alias.alias_id for type Long
   */
  public static BeanPredicate aliasIdNotIn(List<Long> aliasIds)
  {
    return new BeanPredicate("NameSpace_Alias", "ALIAS_ID", aliasIds, 9);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameContains(String name)
  {
    // Codes 10 to 13 exist only for NAME; evaluate returns false for them on the two Long columns.
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 12);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameEndsWith(String name)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 11);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameNotContains(String name)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 13);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameStartsWith(String name)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 10);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameEqual(String name)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 0);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameIn(List<String> names)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", names, 8);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameNotEqual(String name)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", name, 1);
  }

  /**
   * Returns the predicate based on alias.name for type String
   */
  public static BeanPredicate nameNotIn(List<String> names)
  {
    return new BeanPredicate("NameSpace_Alias", "NAME", names, 9);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdEqual(Long pathId)
  {
    // PATH_ID predicates test the raw id stored on this bean, not the linked Workflow_Path bean.
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 0);
  }

   /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 4);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdGreaterThan(Long pathId)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 5);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdIn(List<Long> pathIds)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathIds, 8);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 6);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdLessThan(Long pathId)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 7);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdNotEqual(Long pathId)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathId, 1);
  }

  /**
   * Returns the predicate based on alias.path_id for type Long
   */
  public static BeanPredicate pathIdNotIn(List<Long> pathIds)
  {
    return new BeanPredicate("NameSpace_Alias", "PATH_ID", pathIds, 9);
  }

  /**
   * Workflow_Path is the base table and NameSpace_Alias the referencing one, joined where their
   * PATH_ID columns are equal; joinType is passed through unchanged.
   */
  public static Join getPathIdJoin(int joinType){
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    return new Join("Workflow_Path", "NameSpace_Alias", baseColumns, refColumns, joinType);
  }
  /**
   * The same single-column join with the two tables swapped, so NameSpace_Alias is the base.
   */
  public static Join getReversedPathIdJoin(int joinType){
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    return new Join("NameSpace_Alias", "Workflow_Path", baseColumns, refColumns, joinType);
  }
  /**
   * A null or empty alias means the table is used under its own name; otherwise the alias is
   * attached to that table.
   */
  public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    Table baseTable=baseTableAlias!= null && !baseTableAlias.isEmpty()? new Table("Workflow_Path",baseTableAlias):new Table("Workflow_Path");
    Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("NameSpace_Alias",refTableAlias):new Table("NameSpace_Alias");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Here baseTableAlias applies to NameSpace_Alias and refTableAlias to Workflow_Path, the reverse
   * of the aliased getPathIdJoin.
   */
  public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    Table refTable=refTableAlias!= null && !refTableAlias.isEmpty()? new Table("Workflow_Path",refTableAlias):new Table("Workflow_Path");
    Table baseTable=baseTableAlias!= null && !baseTableAlias.isEmpty()? new Table("NameSpace_Alias",baseTableAlias):new Table("NameSpace_Alias");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  }
