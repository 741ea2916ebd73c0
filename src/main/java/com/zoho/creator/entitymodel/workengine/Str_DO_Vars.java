/*
 * Holds one row of the Str_DO_Vars table as a bean. It has five column values, with
 * STRING_EXPRESSION_ID as the only primary-key column, and cached references to the
 * String_Expressions, DataObj_Expressions and Path_Definition entities those ids point to. Values
 * arrive through either update overload or readExternal. updateRelations then uses the owning
 * EntityDataSet to resolve the three ids into bean references and record the links in its relation
 * index. evaluate and the static BeanPredicate factories share one set of integer operator codes,
 * and the Join factories link this table to each referenced table on the same-named column.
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

/**
 * Identity rests on stringExpressionId alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read only that field.
 */
public class Str_DO_Vars implements Entity,Externalizable
{
  /**
   * Java serialization checks this value against the stream's class descriptor even for
   * Externalizable classes, so changing it stops previously written data from being read.
   */
  static final long serialVersionUID = -1176291578;
  /**
   * Lazily computed hash cache. The value -1 marks "not yet computed", and hashCode() starts its
   * sum from that same -1.
   */
  private int hashCode = -1;
  /**
   * Owning data set. updateRelations resolves foreign keys through it, and the field is neither
   * copied by readExternal nor written by writeExternal.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization builds the object through this public no-arg constructor and
   * then calls readExternal, so all fields start null here.
   */
  public Str_DO_Vars()
  {
    this.hashCode=-1;
  }
  /**
   * Leaves every column null. Values are expected to come later from update, readExternal or the
   * setters.
   */
  public Str_DO_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode=-1;
  }
  /**
   * Copies only the five column values into a new entity bound to the given data set. The three
   * bean references stay null until updateRelations runs on the copy, so it never points at
   * entities from the source data set.
   */
  public Str_DO_Vars(EntityDataSet parentDataSet,Str_DO_Vars str_do_varsPassed)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode=-1;
    this.stringExpressionId = str_do_varsPassed.getStringExpressionId();
    this.dataobjExpressionId = str_do_varsPassed.getDataobjExpressionId();
    this.tableName = str_do_varsPassed.getTableName();
    this.columnName = str_do_varsPassed.getColumnName();
    this.pathId = str_do_varsPassed.getPathId();
  }
  /**
   * Value key for lookups in an EntityDataSet, built from the primitive primary-key value.
   * getPrimaryKey creates one per call, so keys compare by value rather than by identity.
   */
  public static class StrDOVarsEntityKey implements EntityKey
  {
    private final long stringExpressionId;
    private final int hashCode;

    /**
     * The hash is fixed at construction because the id is final. For example, id 5 gives
     * Long.hashCode(5) = 5.
     */
    public StrDOVarsEntityKey(long stringExpressionId)
    {
      this.stringExpressionId = stringExpressionId;
      this.hashCode=java.lang.Long.hashCode(stringExpressionId);
    }
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }
      // Uses an exact class match, so a subclass key with the same id is not equal to this one.
      if(object == null || getClass() != object.getClass())
      {
        return false;
      }
      StrDOVarsEntityKey passedEntityKey = (StrDOVarsEntityKey) object;
      if(!(this.stringExpressionId == passedEntityKey.stringExpressionId))
      {
        return false;
      }
      return true;
    }
    public int hashCode()
    {
      return this.hashCode;
    }
    public String toString()
    {
      return "["+stringExpressionId+"]";
    }
  }
  /**
   * Gives a detached copy for another data set. The copy constructor explains which state is
   * carried over.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Str_DO_Vars(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "Str_DO_Vars";
  }
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  /**
   * The Long field is unboxed into the key's long parameter, so calling this while
   * stringExpressionId is null throws NullPointerException.
   */
  public EntityKey getPrimaryKey()
  {
    return new StrDOVarsEntityKey(stringExpressionId);
  }
  /**
   * Builds a Row carrying only the primary-key column, enough to identify this record without its
   * other values.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Str_DO_Vars");
    row.set("STRING_EXPRESSION_ID",this.stringExpressionId);
    return row;
  }
  /**
   * Matches the single key column against the current id. The comparison code 0 is the same code
   * this class's own equality predicates pass.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column STRING_EXPRESSION_IDColumn = new Column("Str_DO_Vars","STRING_EXPRESSION_ID");
    pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn,this.stringExpressionId,0);
    return pkCriteria;
  }
  /**
   * Static and shared. getPKColumnDetails hands out this same array, so writing into it changes
   * what isPrimaryKey reports for every caller.
   */
  private static String[] pkColumns={"STRING_EXPRESSION_ID"};
  private Long stringExpressionId;
  private Long dataobjExpressionId;
  private String tableName;
  private String columnName;
  private Long pathId;
  /**
   * Resolved targets of the three foreign-key ids. Only updateRelations and the setters fill them,
   * and they are not serialized.
   */
  private String_Expressions stringExpressionIdBean;
  private DataObj_Expressions dataobjExpressionIdBean;
  private Path_Definition pathIdBean;


  /**
   * Returns the live static array, not a copy.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only if every given name is a key column. The check is case-sensitive through
   * ArrayUtils.contains. For example, ("STRING_EXPRESSION_ID") gives true and
   * ("STRING_EXPRESSION_ID","PATH_ID") gives false. An empty argument list skips the loop and
   * gives true.
   */
  public static boolean isPrimaryKey(String... column)
  {
    for(int i=0;i<column.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,column[i]))
      {
        return false;
      }
    }
    return true;
  }
  /**
   * Generic read by database column name. An unknown or null name returns null, which callers
   * cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if("STRING_EXPRESSION_ID".equals(columnName))
    {
      return getStringExpressionId();
    }
    if("DATAOBJ_EXPRESSION_ID".equals(columnName))
    {
      return getDataobjExpressionId();
    }
    if("TABLE_NAME".equals(columnName))
    {
      return getTableName();
    }
    if("COLUMN_NAME".equals(columnName))
    {
      return getColumnName();
    }
    if("PATH_ID".equals(columnName))
    {
      return getPathId();
    }
    return null;
  }
  public void setStringExpressionId(Long stringExpressionIdPassed)
  {
    this.stringExpressionId = stringExpressionIdPassed;
  }
  public Long getStringExpressionId()
  {
    return this.stringExpressionId;
  }
  public void setDataobjExpressionId(Long dataobjExpressionIdPassed)
  {
    this.dataobjExpressionId = dataobjExpressionIdPassed;
  }
  public Long getDataobjExpressionId()
  {
    return this.dataobjExpressionId;
  }
  public void setTableName(String tableNamePassed)
  {
    this.tableName = tableNamePassed;
  }
  public String getTableName()
  {
    return this.tableName;
  }
  public void setColumnName(String columnNamePassed)
  {
    this.columnName = columnNamePassed;
  }
  public String getColumnName()
  {
    return this.columnName;
  }
  public void setPathId(Long pathIdPassed)
  {
    this.pathId = pathIdPassed;
  }
  public Long getPathId()
  {
    return this.pathId;
  }
  public void setStringExpressionIdBean(String_Expressions stringExpressionIdBeanPassed)
  {
    this.stringExpressionIdBean = stringExpressionIdBeanPassed;
  }
  public String_Expressions getStringExpressionIdBean()
  {
    return this.stringExpressionIdBean;
  }
  public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBeanPassed)
  {
    this.dataobjExpressionIdBean = dataobjExpressionIdBeanPassed;
  }
  public DataObj_Expressions getDataobjExpressionIdBean()
  {
    return this.dataobjExpressionIdBean;
  }
  public void setPathIdBean(Path_Definition pathIdBeanPassed)
  {
    this.pathIdBean = pathIdBeanPassed;
  }
  public Path_Definition getPathIdBean()
  {
    return this.pathIdBean;
  }

  /**
   * The result is true exactly when the single equality predicate on the key column is true.
   */
  public static Predicate getPKPredicate(Long stringExpressionIdPassed)
  {
    return PredicateUtils.allPredicate(new Predicate[]{stringExpressionIdEqual(stringExpressionIdPassed)});
  }

  /**
   * A null row is a no-op. Every column is then overwritten from the row, and a value of the wrong
   * type fails with ClassCastException at the cast.
   */
  public void update(Row row)throws DataAccessException,java.lang.IllegalArgumentException
  {
    if(row == null)
    {
      return ;
    }
    // Compares against the row's original table name, so a row for any other table is rejected
    // before any field changes.
    String tableName = row.getOriginalTableName();
    if(!tableName.equals(getTableNameInDataBase()))
    {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
    setDataobjExpressionId((Long) row.get("DATAOBJ_EXPRESSION_ID"));
    setTableName((String) row.get("TABLE_NAME"));
    setColumnName((String) row.get("COLUMN_NAME"));
    setPathId((Long) row.get("PATH_ID"));
  }
  /**
   * Reads values by position. Indexes 0 to 4 must follow the column order STRING_EXPRESSION_ID,
   * DATAOBJ_EXPRESSION_ID, TABLE_NAME, COLUMN_NAME, PATH_ID.
   */
  public void update(EntityRow entityRow)throws SQLException
  {
    if(entityRow != null)
    {
      String tableName = entityRow.getTableName();
      if(!tableName.equals(getTableNameInDataBase()))
      {
        throw new java.lang.IllegalArgumentException("Table names do not match");
      }
      // When the row holds every column, all five fields are assigned without checking each
      // position one by one.
      if(entityRow.allColumnValuesPresent()){
      setStringExpressionId((Long) entityRow.get(0));
      setDataobjExpressionId((Long) entityRow.get(1));
      setTableName((String) entityRow.get(2));
      setColumnName((String) entityRow.get(3));
      setPathId((Long) entityRow.get(4));
    }else{
      // Partial row. Only the positions reported present are copied and the others keep their
      // current values. For example, a row with only index 2 present changes tableName alone.
      if(entityRow.isColumnValuePresent(0)){
        setStringExpressionId((Long) entityRow.get(0));
      }
      if(entityRow.isColumnValuePresent(1)){
        setDataobjExpressionId((Long) entityRow.get(1));
      }
      if(entityRow.isColumnValuePresent(2)){
        setTableName((String) entityRow.get(2));
      }
      if(entityRow.isColumnValuePresent(3)){
        setColumnName((String) entityRow.get(3));
      }
      if(entityRow.isColumnValuePresent(4)){
        setPathId((Long) entityRow.get(4));
      }
    }
    }
  }
  /**
   * Run after the ids are loaded. Each non-null id needs a non-null parentDataSet, or
   * dereferencing it throws NullPointerException. If a referenced entity is not found, its bean
   * field keeps whatever it held before and no relation index entry is made.
   */
  public void updateRelations()
  {
    String_Expressions strDoVarsFkEntity = null;
    Long stringExpressionIdFk = stringExpressionId;
    if(stringExpressionId != null)
    {
      // If the referenced table keys on this column, a direct key lookup by table name is used.
      // Otherwise the branch below scans with a predicate on that table's column.
      if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
      {
        String_Expressions.StringExpressionsEntityKey stringExpressionsEntityKey = new String_Expressions.StringExpressionsEntityKey(stringExpressionIdFk);
        strDoVarsFkEntity=(String_Expressions)this.parentDataSet.getEntity("String_Expressions", stringExpressionsEntityKey);
      }
      else
      {
        BeanPredicate strDoVarsFkPredicate = String_Expressions.stringExpressionIdEqual(stringExpressionIdFk);
        strDoVarsFkEntity=(String_Expressions)this.parentDataSet.getEntity(strDoVarsFkPredicate);
      }
    }
    // Registers the link under this table's column name, so the data set can later find this
    // entity from the referenced one.
    if(strDoVarsFkEntity != null)
    {
      this.setStringExpressionIdBean(strDoVarsFkEntity);
      this.parentDataSet.updateRelationIndex(strDoVarsFkEntity, this,"STRING_EXPRESSION_ID");
    }
    // Same resolution as above for DATAOBJ_EXPRESSION_ID, done independently, so a miss here does
    // not affect the other two references.
    DataObj_Expressions strDoVarsFk1Entity = null;
    Long dataobjExpressionIdFk = dataobjExpressionId;
    if(dataobjExpressionId != null)
    {
      if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
      {
        DataObj_Expressions.DataObjExpressionsEntityKey dataObjExpressionsEntityKey = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionIdFk);
        strDoVarsFk1Entity=(DataObj_Expressions)this.parentDataSet.getEntity("DataObj_Expressions", dataObjExpressionsEntityKey);
      }
      else
      {
        BeanPredicate strDoVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionIdFk);
        strDoVarsFk1Entity=(DataObj_Expressions)this.parentDataSet.getEntity(strDoVarsFk1Predicate);
      }
    }
    if(strDoVarsFk1Entity != null)
    {
      this.setDataobjExpressionIdBean(strDoVarsFk1Entity);
      this.parentDataSet.updateRelationIndex(strDoVarsFk1Entity, this,"DATAOBJ_EXPRESSION_ID");
    }
    // Third and last reference, resolved from PATH_ID against Path_Definition.
    Path_Definition strDoVarsFk2Entity = null;
    Long pathIdFk = pathId;
    if(pathId != null)
    {
      if(Path_Definition.isPrimaryKey("PATH_ID"))
      {
        Path_Definition.PathDefinitionEntityKey pathDefinitionEntityKey = new Path_Definition.PathDefinitionEntityKey(pathIdFk);
        strDoVarsFk2Entity=(Path_Definition)this.parentDataSet.getEntity("Path_Definition", pathDefinitionEntityKey);
      }
      else
      {
        BeanPredicate strDoVarsFk2Predicate = Path_Definition.pathIdEqual(pathIdFk);
        strDoVarsFk2Entity=(Path_Definition)this.parentDataSet.getEntity(strDoVarsFk2Predicate);
      }
    }
    if(strDoVarsFk2Entity != null)
    {
      this.setPathIdBean(strDoVarsFk2Entity);
      this.parentDataSet.updateRelationIndex(strDoVarsFk2Entity, this,"PATH_ID");
    }
  }
  /**
   * Filters this entity in memory. The column name picks a switch and the operator code picks a
   * BeanPredicateUtil test on this entity's value and the passed value. For example,
   * ("TABLE_NAME","ab",10) calls startsWith(getTableName(),"ab").
   */
  public boolean evaluate(String columnName,Object column2ValuePassed,int operator)
  {
    if("STRING_EXPRESSION_ID".equals(columnName))
    {
      switch(operator)
      {
        // Codes 0 and 1 pass the value uncast. Codes 4 to 7 cast it to Long and codes 8 and 9 cast
        // it to Collection, so a value of another type throws ClassCastException.
        case 0 : return BeanPredicateUtil.equal(getStringExpressionId(),column2ValuePassed);
        case 1 : return BeanPredicateUtil.notEqual(getStringExpressionId(),column2ValuePassed);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(),(Long) column2ValuePassed);
        case 5 : return BeanPredicateUtil.greaterThan(getStringExpressionId(),(Long) column2ValuePassed);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(),(Long) column2ValuePassed);
        case 7 : return BeanPredicateUtil.lessThan(getStringExpressionId(),(Long) column2ValuePassed);
        case 8 : return BeanPredicateUtil.in(getStringExpressionId(),(Collection) column2ValuePassed);
        case 9 : return BeanPredicateUtil.notIn(getStringExpressionId(),(Collection) column2ValuePassed);
      }

    }
    if("DATAOBJ_EXPRESSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 : return BeanPredicateUtil.equal(getDataobjExpressionId(),column2ValuePassed);
        case 1 : return BeanPredicateUtil.notEqual(getDataobjExpressionId(),column2ValuePassed);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(),(Long) column2ValuePassed);
        case 5 : return BeanPredicateUtil.greaterThan(getDataobjExpressionId(),(Long) column2ValuePassed);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(),(Long) column2ValuePassed);
        case 7 : return BeanPredicateUtil.lessThan(getDataobjExpressionId(),(Long) column2ValuePassed);
        case 8 : return BeanPredicateUtil.in(getDataobjExpressionId(),(Collection) column2ValuePassed);
        case 9 : return BeanPredicateUtil.notIn(getDataobjExpressionId(),(Collection) column2ValuePassed);
      }

    }
    // Only the two String columns accept codes 10 to 13. Those codes on an id column fall out of
    // its switch and reach the final false.
    if("TABLE_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0 : return BeanPredicateUtil.equal(getTableName(),column2ValuePassed);
        case 1 : return BeanPredicateUtil.notEqual(getTableName(),column2ValuePassed);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String) column2ValuePassed);
        case 5 : return BeanPredicateUtil.greaterThan(getTableName(),(String) column2ValuePassed);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String) column2ValuePassed);
        case 7 : return BeanPredicateUtil.lessThan(getTableName(),(String) column2ValuePassed);
        case 8 : return BeanPredicateUtil.in(getTableName(),(Collection) column2ValuePassed);
        case 9 : return BeanPredicateUtil.notIn(getTableName(),(Collection) column2ValuePassed);
        case 10 : return BeanPredicateUtil.startsWith(getTableName(),(String) column2ValuePassed);
        case 11 : return BeanPredicateUtil.endsWith(getTableName(),(String) column2ValuePassed);
        case 12 : return BeanPredicateUtil.contains(getTableName(),(String) column2ValuePassed);
        case 13 : return BeanPredicateUtil.notContains(getTableName(),(String) column2ValuePassed);
      }

    }
    if("COLUMN_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0 : return BeanPredicateUtil.equal(getColumnName(),column2ValuePassed);
        case 1 : return BeanPredicateUtil.notEqual(getColumnName(),column2ValuePassed);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getColumnName(),(String) column2ValuePassed);
        case 5 : return BeanPredicateUtil.greaterThan(getColumnName(),(String) column2ValuePassed);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getColumnName(),(String) column2ValuePassed);
        case 7 : return BeanPredicateUtil.lessThan(getColumnName(),(String) column2ValuePassed);
        case 8 : return BeanPredicateUtil.in(getColumnName(),(Collection) column2ValuePassed);
        case 9 : return BeanPredicateUtil.notIn(getColumnName(),(Collection) column2ValuePassed);
        case 10 : return BeanPredicateUtil.startsWith(getColumnName(),(String) column2ValuePassed);
        case 11 : return BeanPredicateUtil.endsWith(getColumnName(),(String) column2ValuePassed);
        case 12 : return BeanPredicateUtil.contains(getColumnName(),(String) column2ValuePassed);
        case 13 : return BeanPredicateUtil.notContains(getColumnName(),(String) column2ValuePassed);
      }

    }
    if("PATH_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 : return BeanPredicateUtil.equal(getPathId(),column2ValuePassed);
        case 1 : return BeanPredicateUtil.notEqual(getPathId(),column2ValuePassed);
        case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long) column2ValuePassed);
        case 5 : return BeanPredicateUtil.greaterThan(getPathId(),(Long) column2ValuePassed);
        case 6 : return BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long) column2ValuePassed);
        case 7 : return BeanPredicateUtil.lessThan(getPathId(),(Long) column2ValuePassed);
        case 8 : return BeanPredicateUtil.in(getPathId(),(Collection) column2ValuePassed);
        case 9 : return BeanPredicateUtil.notIn(getPathId(),(Collection) column2ValuePassed);
      }

    }
    // Reached for an unknown column, a null column name, or an operator code the column's switch
    // does not list, such as 2 or 3.
    return false;
  }
  /**
   * Equality depends only on stringExpressionId. Two entities with null ids are equal, and a null
   * id never equals a set one. The instanceof test lets subclasses compare equal too.
   */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Str_DO_Vars))
    {
      return false;
    }
    Str_DO_Vars passedStr_DO_Vars = (Str_DO_Vars) object;
    Long passedStringExpressionId = passedStr_DO_Vars.getStringExpressionId();
    boolean isPassedStringExpressionIdNull = passedStringExpressionId == null;
    boolean isThisStringExpressionIdNull = this.stringExpressionId == null;
    // Both ids are set, so compare their values. The else branch handles the case where exactly
    // one id is null.
    if(!(isPassedStringExpressionIdNull || isThisStringExpressionIdNull))
    {
      if(!passedStr_DO_Vars.getStringExpressionId().equals(this.stringExpressionId))
      {
        return false;
      }
    }
    else if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull)
    {
      return false;
    }
    return true;
  }
  /**
   * Computed once and cached. For example, id 5 gives -1 + 5 = 4, and later calls return 4 without
   * recomputing. setStringExpressionId does not reset the cache, so a hash taken before the id
   * changes stays in use.
   */
  public int hashCode()
  {
    // With a null id the sum stays -1, so the check repeats on each call and returns -1. The same
    // happens for any id whose hash is 0.
    if(hashCode == -1)
    {
      if(this.stringExpressionId!=null)
      {
        hashCode += this.stringExpressionId.hashCode();
      }
    }
    return hashCode;
  }
  /**
   * Produces text such as
   * Str_DO_Vars={STRING_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=t,COLUMN_NAME=c,PATH_ID=7}.
   * Null fields print as the word null.
   */
  public String toString()
  {
    String fieldValueSeperator = "=";
    String fieldSeperator = ",";
    String endBrace = "}";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(fieldValueSeperator);
    sb.append("{");
    sb.append("STRING_EXPRESSION_ID"); 
    sb.append(fieldValueSeperator); 
    sb.append(getStringExpressionId());
    sb.append(fieldSeperator);
    sb.append("DATAOBJ_EXPRESSION_ID"); 
    sb.append(fieldValueSeperator); 
    sb.append(getDataobjExpressionId());
    sb.append(fieldSeperator);
    sb.append("TABLE_NAME"); 
    sb.append(fieldValueSeperator); 
    sb.append(getTableName());
    sb.append(fieldSeperator);
    sb.append("COLUMN_NAME"); 
    sb.append(fieldValueSeperator); 
    sb.append(getColumnName());
    sb.append(fieldSeperator);
    sb.append("PATH_ID"); 
    sb.append(fieldValueSeperator); 
    sb.append(getPathId());
    sb.append(endBrace);
    return sb.toString();
  }

  /**
   * Writes each field in column order as a marker byte, 'p' when null or 's' followed by the
   * value. readExternal must consume fields in this same order. writeUTF fails for strings longer
   * than 65535 bytes of modified UTF-8.
   */
  public void writeExternal(ObjectOutput out)throws IOException
  {
    // A null field writes only the marker, so the stream length varies with which fields are set.
    if(this.stringExpressionId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.stringExpressionId);
    }
    if(this.dataobjExpressionId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.dataobjExpressionId);
    }
    if(this.tableName==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeUTF(this.tableName);
    }
    if(this.columnName==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeUTF(this.columnName);
    }
    if(this.pathId==null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(this.pathId);
    }
  }

  /**
   * Reads the markers back in the order writeExternal wrote them. Any byte other than 'p' is
   * treated as "value follows". Absent fields keep their prior values, which are null after the
   * no-arg constructor.
   */
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
  {
    // Each marker must be read before its value, or every later field would be read from the wrong
    // bytes.
    if(in.readByte()!='p'){
      this.stringExpressionId=in.readLong();
    }
    if(in.readByte()!='p'){
      this.dataobjExpressionId=in.readLong();
    }
    if(in.readByte()!='p'){
      this.tableName=in.readUTF();
    }
    if(in.readByte()!='p'){
      this.columnName=in.readUTF();
    }
    if(in.readByte()!='p'){
      this.pathId=in.readLong();
    }
  }
  /**
   * Each factory wraps one column, a value and the operator code that evaluate maps to the same
   * test: 0 equal, 1 not equal, 4 to 7 greater-or-equal, greater, less-or-equal, less, 8 and 9 in
   * and not in.
   */
  public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,0);
  }
  public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,4);
  }
  public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,5);
  }
  /**
   * The list is stored as the predicate value. evaluate's codes 8 and 9 cast it to Collection when
   * testing membership.
   */
  public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,8);
  }
  public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,6);
  }
  public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,7);
  }
  public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,1);
  }
  public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","STRING_EXPRESSION_ID",stringExpressionId,9);
  }
  public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
  }
  public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
  }
  public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
  }
  public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
  }
  public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
  }
  public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
  }
  public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
  }
  public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
  {
    return new BeanPredicate("Str_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
  }
  /**
   * The string-only codes are 10 startsWith, 11 endsWith, 12 contains and 13 notContains, and
   * these factories exist only for the two String columns.
   */
  public static BeanPredicate tableNameContains(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,12);
  }
  public static BeanPredicate tableNameEndsWith(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,11);
  }
  public static BeanPredicate tableNameNotContains(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,13);
  }
  public static BeanPredicate tableNameStartsWith(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,10);
  }
  public static BeanPredicate tableNameEqual(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,0);
  }
  public static BeanPredicate tableNameIn(List<String> tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,8);
  }
  public static BeanPredicate tableNameNotEqual(String tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,1);
  }
  public static BeanPredicate tableNameNotIn(List<String> tableName)
  {
    return new BeanPredicate("Str_DO_Vars","TABLE_NAME",tableName,9);
  }
  public static BeanPredicate columnNameContains(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,12);
  }
  public static BeanPredicate columnNameEndsWith(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,11);
  }
  public static BeanPredicate columnNameNotContains(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,13);
  }
  public static BeanPredicate columnNameStartsWith(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,10);
  }
  public static BeanPredicate columnNameEqual(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,0);
  }
  public static BeanPredicate columnNameIn(List<String> columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,8);
  }
  public static BeanPredicate columnNameNotEqual(String columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,1);
  }
  public static BeanPredicate columnNameNotIn(List<String> columnName)
  {
    return new BeanPredicate("Str_DO_Vars","COLUMN_NAME",columnName,9);
  }
  public static BeanPredicate pathIdEqual(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,0);
  }
  public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,4);
  }
  public static BeanPredicate pathIdGreaterThan(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,5);
  }
  public static BeanPredicate pathIdIn(List<Long> pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,8);
  }
  public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,6);
  }
  public static BeanPredicate pathIdLessThan(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,7);
  }
  public static BeanPredicate pathIdNotEqual(Long pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,1);
  }
  public static BeanPredicate pathIdNotIn(List<Long> pathId)
  {
    return new BeanPredicate("Str_DO_Vars","PATH_ID",pathId,9);
  }
  /**
   * Joins on STRING_EXPRESSION_ID, with String_Expressions as the first table argument and
   * Str_DO_Vars second. The Reversed variant swaps the two tables.
   */
  public static Join getStringExpressionIdJoin(int joinType)
  {
    String[] baseColumns={"STRING_EXPRESSION_ID"};
    String[] refColumns={"STRING_EXPRESSION_ID"};
    Join join = new Join("String_Expressions","Str_DO_Vars",baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * Declares the column arrays in the opposite order from the method above. Both hold the same
   * single column, so the swapped table order is the only real difference.
   */
  public static Join getReversedStringExpressionIdJoin(int joinType)
  {
    String[] refColumns={"STRING_EXPRESSION_ID"};
    String[] baseColumns={"STRING_EXPRESSION_ID"};
    Join join = new Join("Str_DO_Vars","String_Expressions",baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * Aliased form. baseTableAlias names String_Expressions and refTableAlias names Str_DO_Vars.
   */
  public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns={"STRING_EXPRESSION_ID"};
    String[] refColumns={"STRING_EXPRESSION_ID"};
    Table baseTable = null;
    // A null or empty alias builds the table with no alias rather than one with an empty name.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("String_Expressions", baseTableAlias);
    }
    else
    {
      baseTable = new Table("String_Expressions");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_DO_Vars", refTableAlias);
    }
    else
    {
      refTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * In the reversed form the aliases follow the roles, not the tables. baseTableAlias now names
   * Str_DO_Vars and refTableAlias names String_Expressions.
   */
  public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns={"STRING_EXPRESSION_ID"};
    String[] baseColumns={"STRING_EXPRESSION_ID"};
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("String_Expressions", refTableAlias);
    }
    else
    {
      refTable = new Table("String_Expressions");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_DO_Vars", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * Same pattern as the string-expression joins, matching DataObj_Expressions to this table on
   * DATAOBJ_EXPRESSION_ID.
   */
  public static Join getDataobjExpressionIdJoin(int joinType)
  {
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    Join join = new Join("DataObj_Expressions","Str_DO_Vars",baseColumns,refColumns,joinType);
    return join; 
  }
  public static Join getReversedDataobjExpressionIdJoin(int joinType)
  {
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    Join join = new Join("Str_DO_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
    return join; 
  }
  public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("DataObj_Expressions", baseTableAlias);
    }
    else
    {
      baseTable = new Table("DataObj_Expressions");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_DO_Vars", refTableAlias);
    }
    else
    {
      refTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
  public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("DataObj_Expressions", refTableAlias);
    }
    else
    {
      refTable = new Table("DataObj_Expressions");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_DO_Vars", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * Same pattern for Path_Definition on PATH_ID. These are the last of the three referenced tables
   * that updateRelations also resolves.
   */
  public static Join getPathIdJoin(int joinType)
  {
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    Join join = new Join("Path_Definition","Str_DO_Vars",baseColumns,refColumns,joinType);
    return join; 
  }
  public static Join getReversedPathIdJoin(int joinType)
  {
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    Join join = new Join("Str_DO_Vars","Path_Definition",baseColumns,refColumns,joinType);
    return join; 
  }
  public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Path_Definition", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Path_Definition");
    }
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Str_DO_Vars", refTableAlias);
    }
    else
    {
      refTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
  /**
   * baseTableAlias applies to Str_DO_Vars and refTableAlias to Path_Definition. An empty alias is
   * treated as none.
   */
  public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Path_Definition", refTableAlias);
    }
    else
    {
      refTable = new Table("Path_Definition");
    }
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Str_DO_Vars", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Str_DO_Vars");
    }
    Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join; 
  }
}
