/*
 * Holds one List_DOExpr_Agg_Vars record in memory as five nullable column values keyed by
 * LIST_EXPRESSION_ID, and links it to its List_Expressions, DataObj_Expressions and
 * Path_Definition records. Values arrive through the setters or the two update methods.
 * updateRelations then looks up the referenced entities in the parent EntityDataSet, so the parent
 * must be set before it runs. Static factories build BeanPredicates and query Joins on the same
 * column names, and evaluate tests an instance against those predicates using the same integer
 * operator codes. Equality and hashing rest only on LIST_EXPRESSION_ID, and writeExternal and
 * readExternal carry the five column values in one fixed order.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class List_DOExpr_Agg_Vars implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
  /**
   * Externalizable still checks this value when a stream is read, so changing it makes streams
   * written with the old value unreadable by this class.
   */
  static final long serialVersionUID =1558645364L;
  /**
   * Cached hash value, where -1 means not yet computed; hashCode fills it from listExpressionId on
   * its first call.
   */
  private int  hashCode =-1;
  
  /**
   * Externalizable needs this public no-arg constructor: it creates the instance before
   * readExternal fills the fields, and parentDataSet stays null until setParentDataSet is called.
   */
  public List_DOExpr_Agg_Vars()
  {
    this.hashCode=-1;
  }
  
  public List_DOExpr_Agg_Vars(EntityDataSet parent)
  {
    this.parentDataSet=parent;
    this.hashCode=-1;
  }
  /**
   * Copies only the five column values. The three related beans and the cached hash are not
   * carried over, so the copy has null beans until updateRelations runs against its new parent.
   */
  public List_DOExpr_Agg_Vars(EntityDataSet parent,List_DOExpr_Agg_Vars entity)
  {
    this.parentDataSet=parent;
    this.hashCode=-1;
    this.listExpressionId=entity.getListExpressionId();
    this.dataobjExpressionId=entity.getDataobjExpressionId();
    this.attributeName=entity.getAttributeName();
    this.aggregateOperator=entity.getAggregateOperator();
    this.pathId=entity.getPathId();
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // Binds the copy to the given data set and leaves this instance and its own parent unchanged.
    return new List_DOExpr_Agg_Vars(parentDataSet,this);
  }
  
  public String getTableNameInDataBase()
  {
    return "List_DOExpr_Agg_Vars";
  }
  
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet pds)
  {
    this.parentDataSet=pds;
  }
  
  /**
   * The key class stores a primitive long, so a null listExpressionId throws NullPointerException
   * on unboxing here; set the id before asking for the key.
   */
  public EntityKey getPrimaryKey()
  {
    ListDOExprAggVarsEntityKey key=new ListDOExprAggVarsEntityKey(this.listExpressionId);
    return key;
  }
  
  public Row getRowWithPK()
  {
    // The row carries only the key column, so it can address the record without the other four
    // values.
    Row row=new Row("List_DOExpr_Agg_Vars");
    row.set("LIST_EXPRESSION_ID", this.listExpressionId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria=null;
    Column LIST_EXPRESSION_IDColumn=new Column("List_DOExpr_Agg_Vars", "LIST_EXPRESSION_ID");
    // Operator 0 is the same code that listExpressionIdEqual and evaluate use for equality, so
    // this criteria matches the row whose LIST_EXPRESSION_ID equals this instance's id.
    pkCriteria=new Criteria(LIST_EXPRESSION_IDColumn,this.listExpressionId,0);
    return pkCriteria;
  }
  
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  
  /**
   * Shared by every instance. getPKColumnDetails returns this same array, so a caller that writes
   * into the returned array changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns={"LIST_EXPRESSION_ID"};
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * Returns true only when every passed name is a key column, matched case-sensitively. For
   * example, ("LIST_EXPRESSION_ID") gives true and ("LIST_EXPRESSION_ID","PATH_ID") gives false at
   * the second name. With no arguments the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String...colName)
  {
    for (int i=0;i < colName.length;i++)
    {
      if (!ArrayUtils.contains(pkColumns,colName[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Maps an exact, case-sensitive column name to its getter. An unknown name returns null, which
   * cannot be told apart from a known column whose value is null.
   */
  public Object get(String colName)
  {
    if ("LIST_EXPRESSION_ID".equals(colName))
    {
      return getListExpressionId();
    }
    if ("DATAOBJ_EXPRESSION_ID".equals(colName))
    {
      return getDataobjExpressionId();
    }
    if ("ATTRIBUTE_NAME".equals(colName))
    {
      return getAttributeName();
    }
    if ("AGGREGATE_OPERATOR".equals(colName))
    {
      return getAggregateOperator();
    }
    if ("PATH_ID".equals(colName))
    {
      return getPathId();
    }
    return null;
  }
  
  /**
   * Primary key value. It also drives equals, hashCode, getPrimaryKey and the List_Expressions
   * lookup in updateRelations.
   */
  private Long listExpressionId;
  
  public void setListExpressionId(Long value)
  {
    this.listExpressionId=value;
  }
  
  public Long getListExpressionId()
  {
    return listExpressionId;
  }
  
  /**
   * Foreign key that updateRelations resolves against DataObj_Expressions.
   */
  private Long dataobjExpressionId;
  
  public void setDataobjExpressionId(Long value)
  {
    this.dataobjExpressionId=value;
  }
  
  public Long getDataobjExpressionId()
  {
    return dataobjExpressionId;
  }
  
  /**
   * Serialized with writeUTF, so its modified UTF-8 form must fit in 65535 bytes or writeExternal
   * throws UTFDataFormatException.
   */
  private String attributeName;
  
  public void setAttributeName(String value)
  {
    this.attributeName=value;
  }
  
  public String getAttributeName()
  {
    return attributeName;
  }
  
  /**
   * Compared numerically by evaluate and by the aggregateOperator predicate factories; it takes no
   * part in relations.
   */
  private Integer aggregateOperator;
  
  public void setAggregateOperator(Integer value)
  {
    this.aggregateOperator=value;
  }
  
  public Integer getAggregateOperator()
  {
    return aggregateOperator;
  }
  
  /**
   * Foreign key that updateRelations resolves against Path_Definition.
   */
  private Long pathId;
  
  public void setPathId(Long value)
  {
    this.pathId=value;
  }
  
  public Long getPathId()
  {
    return pathId;
  }
  
  /**
   * Set only through this setter or by updateRelations. Like the other two beans it is neither
   * serialized nor copied, so it is null after readExternal or the copy constructor until
   * updateRelations runs again.
   */
  private List_Expressions listExpressionIdBean;
  
  public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
  {
    this.listExpressionIdBean=listExpressionIdBean;
  }
  
  public List_Expressions getListExpressionIdBean()
  {
    return this.listExpressionIdBean;
  }
  private DataObj_Expressions dataobjExpressionIdBean;
  
  public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean)
  {
    this.dataobjExpressionIdBean=dataobjExpressionIdBean;
  }
  
  public DataObj_Expressions getDataobjExpressionIdBean()
  {
    return this.dataobjExpressionIdBean;
  }
  private Path_Definition pathIdBean;
  
  public void setPathIdBean(Path_Definition pathIdBean)
  {
    this.pathIdBean=pathIdBean;
  }
  
  public Path_Definition getPathIdBean()
  {
    return this.pathIdBean;
  }
  
  /**
   * Wraps the one equality predicate from listExpressionIdEqual in an all-of predicate, so the
   * result matches exactly when that single test passes.
   */
  public static org.apache.commons.collections.Predicate getPKPredicate(Long listExpressionId)
  {
    return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{listExpressionIdEqual(listExpressionId)});
  }
  
  /**
   * A null row is ignored and nothing changes. A row from another table throws
   * IllegalArgumentException. Every one of the five fields is overwritten, including with null,
   * and each cast needs the exact Long, String or Integer type, otherwise a ClassCastException is
   * thrown.
   */
  public void update(Row row) throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
    setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
    setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
    setAttributeName((String)row.get("ATTRIBUTE_NAME"));
    setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
    setPathId((Long)row.get("PATH_ID"));
  }
  
  /**
   * Reads columns by position: 0 LIST_EXPRESSION_ID, 1 DATAOBJ_EXPRESSION_ID, 2 ATTRIBUTE_NAME, 3
   * AGGREGATE_OPERATOR, 4 PATH_ID, the same order that get and toString use. A null row is
   * ignored.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new java.lang.IllegalArgumentException("Table names do not match");
      }
      // A row with every column present overwrites all five fields in one pass; the else branch
      // handles partial rows.
      if (row.allColumnValuesPresent())
      {
        setListExpressionId((Long)row.get(0));
        setDataobjExpressionId((Long)row.get(1));
        setAttributeName((String)row.get(2));
        setAggregateOperator((Integer)row.get(3));
        setPathId((Long)row.get(4));
      }
      else
      {
        // Only columns present in a partial row are written. For example, a row holding just
        // positions 0 and 4 updates listExpressionId and pathId and leaves the other three fields
        // as they were.
        if (row.isColumnValuePresent(0))
        {
          setListExpressionId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setDataobjExpressionId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2))
        {
          setAttributeName((String)row.get(2));
        }
        if (row.isColumnValuePresent(3))
        {
          setAggregateOperator((Integer)row.get(3));
        }
        if (row.isColumnValuePresent(4))
        {
          setPathId((Long)row.get(4));
        }
      }
    }
  }
  
  /**
   * Resolves the three foreign keys in turn against parentDataSet, and records each found link
   * both in the matching bean field and in the data set's relation index. parentDataSet must be
   * non-null whenever any key is set, or the lookup throws NullPointerException. A null key, or a
   * key that finds no entity, leaves the matching bean as it was, so an earlier bean is not
   * cleared.
   */
  public void updateRelations()
  {
    List_Expressions listDoexprAggVarsFkEntity=null;
    Long listDoexprAggVarsFkLocalKey=this.listExpressionId;
    if (this.listExpressionId != null)
    {
      // When the referenced column is the target table's primary key, the entity is fetched by a
      // direct key lookup. Otherwise the data set is searched with an equality predicate on that
      // column.
      if (List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
      {
        List_Expressions.ListExpressionsEntityKey listDoexprAggVarsFkKey=new List_Expressions.ListExpressionsEntityKey(listDoexprAggVarsFkLocalKey);
        listDoexprAggVarsFkEntity=(List_Expressions) this.parentDataSet.getEntity("List_Expressions",listDoexprAggVarsFkKey);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate listDoexprAggVarsFkPredicate=List_Expressions.listExpressionIdEqual(listDoexprAggVarsFkLocalKey);
        listDoexprAggVarsFkEntity=(List_Expressions) this.parentDataSet.getEntity(listDoexprAggVarsFkPredicate);
      }
    }
    if (listDoexprAggVarsFkEntity != null)
    {
      this.setListExpressionIdBean(listDoexprAggVarsFkEntity);
      // Records the pair in the data set's relation index under the column name
      // LIST_EXPRESSION_ID.
      this.parentDataSet.updateRelationIndex(listDoexprAggVarsFkEntity,this,"LIST_EXPRESSION_ID");
    }
    DataObj_Expressions listDoexprAggVarsFk1Entity=null;
    Long listDoexprAggVarsFk1LocalKey=this.dataobjExpressionId;
    if (this.dataobjExpressionId != null)
    {
      // Uses the same choice between key lookup and predicate search, here for
      // DataObj_Expressions.
      if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
      {
        DataObj_Expressions.DataObjExpressionsEntityKey listDoexprAggVarsFk1Key=new DataObj_Expressions.DataObjExpressionsEntityKey(listDoexprAggVarsFk1LocalKey);
        listDoexprAggVarsFk1Entity=(DataObj_Expressions) this.parentDataSet.getEntity("DataObj_Expressions",listDoexprAggVarsFk1Key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate listDoexprAggVarsFk1Predicate=DataObj_Expressions.dataobjExpressionIdEqual(listDoexprAggVarsFk1LocalKey);
        listDoexprAggVarsFk1Entity=(DataObj_Expressions) this.parentDataSet.getEntity(listDoexprAggVarsFk1Predicate);
      }
    }
    if (listDoexprAggVarsFk1Entity != null)
    {
      this.setDataobjExpressionIdBean(listDoexprAggVarsFk1Entity);
      // Records the pair in the relation index under DATAOBJ_EXPRESSION_ID, separately from the
      // LIST_EXPRESSION_ID link.
      this.parentDataSet.updateRelationIndex(listDoexprAggVarsFk1Entity,this,"DATAOBJ_EXPRESSION_ID");
    }
    Path_Definition listDoexprAggVarsFk2Entity=null;
    Long listDoexprAggVarsFk2LocalKey=this.pathId;
    if (this.pathId != null)
    {
      // Uses the same choice between key lookup and predicate search, here for Path_Definition.
      if (Path_Definition.isPrimaryKey("PATH_ID"))
      {
        Path_Definition.PathDefinitionEntityKey listDoexprAggVarsFk2Key=new Path_Definition.PathDefinitionEntityKey(listDoexprAggVarsFk2LocalKey);
        listDoexprAggVarsFk2Entity=(Path_Definition) this.parentDataSet.getEntity("Path_Definition",listDoexprAggVarsFk2Key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate listDoexprAggVarsFk2Predicate=Path_Definition.pathIdEqual(listDoexprAggVarsFk2LocalKey);
        listDoexprAggVarsFk2Entity=(Path_Definition) this.parentDataSet.getEntity(listDoexprAggVarsFk2Predicate);
      }
    }
    if (listDoexprAggVarsFk2Entity != null)
    {
      this.setPathIdBean(listDoexprAggVarsFk2Entity);
      this.parentDataSet.updateRelationIndex(listDoexprAggVarsFk2Entity,this,"PATH_ID");
    }
  }
  
  /**
   * Tests one column of this instance against value using the shared operator codes: 0 equal, 1
   * not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Codes 10 to 13 (starts
   * with, ends with, contains, not contains) apply to ATTRIBUTE_NAME only. For example, with
   * pathId 9, evaluate("PATH_ID", 7L, 5) calls greaterThan(9, 7).
   */
  public boolean evaluate(String colName,Object value,int operator)
  {
    if ("LIST_EXPRESSION_ID".equals(colName))
    {
      switch (operator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getListExpressionId(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getListExpressionId(),value);
        }
        case 4:
        {
          // The range codes cast value to the column's type, so a value of another type, such as
          // an Integer for this Long column, throws ClassCastException rather than returning
          // false.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getListExpressionId(),(Long)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getListExpressionId(),(Long)value);
        }
        case 8:
        {
          // Codes 8 and 9 cast value to Collection, so a single id must be wrapped in a collection
          // before it is passed.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getListExpressionId(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getListExpressionId(),(Collection)value);
        }
      }
    }
    else if ("DATAOBJ_EXPRESSION_ID".equals(colName))
    {
      switch (operator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getDataobjExpressionId(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getDataobjExpressionId(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getDataobjExpressionId(),(Long)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getDataobjExpressionId(),(Long)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getDataobjExpressionId(),(Long)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getDataobjExpressionId(),(Long)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getDataobjExpressionId(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getDataobjExpressionId(),(Collection)value);
        }
      }
    }
    else if ("ATTRIBUTE_NAME".equals(colName))
    {
      switch (operator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAttributeName(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAttributeName(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getAttributeName(),(String)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getAttributeName(),(String)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAttributeName(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAttributeName(),(Collection)value);
        }
        // The text-matching codes exist only in this String branch; sending 10 to 13 for any other
        // column returns false.
        case 10:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(getAttributeName(),(String)value);
        }
        case 11:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(getAttributeName(),(String)value);
        }
        case 12:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(getAttributeName(),(String)value);
        }
        case 13:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(getAttributeName(),(String)value);
        }
      }
    }
    else if ("AGGREGATE_OPERATOR".equals(colName))
    {
      switch (operator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAggregateOperator(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAggregateOperator(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getAggregateOperator(),(Integer)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getAggregateOperator(),(Integer)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getAggregateOperator(),(Integer)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getAggregateOperator(),(Integer)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAggregateOperator(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAggregateOperator(),(Collection)value);
        }
      }
    }
    else if ("PATH_ID".equals(colName))
    {
      switch (operator)
      {
        case 0:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPathId(),value);
        }
        case 1:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPathId(),value);
        }
        case 4:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long)value);
        }
        case 5:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPathId(),(Long)value);
        }
        case 6:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long)value);
        }
        case 7:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPathId(),(Long)value);
        }
        case 8:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPathId(),(Collection)value);
        }
        case 9:
        {
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPathId(),(Collection)value);
        }
      }
    }
    // Reached for an unknown column name and for any operator code that the column's switch does
    // not handle, such as 2 or 3.
    return false;
  }
  
  /**
   * Two instances are equal when their LIST_EXPRESSION_ID values are equal or both null. The other
   * four columns are ignored, so records that differ only in PATH_ID compare as equal.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (this == obj)
    {
      return true;
    }
    if (!(obj instanceof List_DOExpr_Agg_Vars))
    {
      return false;
    }
    List_DOExpr_Agg_Vars list_DOExpr_Agg_VarsObj=(List_DOExpr_Agg_Vars)obj;
    boolean isPassedListExpressionIdNull=list_DOExpr_Agg_VarsObj.getListExpressionId() == null;
    boolean isThisListExpressionIdNull=this.listExpressionId == null;
    // If both ids are non-null they are compared with Long.equals. If exactly one is null the
    // instances are unequal. If both are null the code falls through to true.
    if ((!isPassedListExpressionIdNull) && (!isThisListExpressionIdNull))
    {
      if (!list_DOExpr_Agg_VarsObj.getListExpressionId().equals(this.listExpressionId))
      {
        return false;
      }
    }
    else if (isPassedListExpressionIdNull != isThisListExpressionIdNull)
    {
      return false;
    }
    return true;
  }
  
  /**
   * On the first call, adds the key's hash to the starting -1 and caches the sum. For example,
   * listExpressionId 5 gives -1 + 5 = 4. A null key leaves -1, which stays consistent with equals
   * because all null-key instances are equal. A cached value is not recomputed when
   * setListExpressionId later changes the key.
   */
  public int hashCode()
  {
    if (this.hashCode == -1)
    {
      if (this.listExpressionId != null)
      {
        this.hashCode+=this.listExpressionId.hashCode();
      }
    }
    return this.hashCode;
  }
  
  /**
   * Produces text such as
   * List_DOExpr_Agg_Vars={LIST_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,ATTRIBUTE_NAME=x,AGGREGATE_OPERATOR=2,PATH_ID=7}.
   * Null values print as null, and no comma follows the last column.
   */
  public String toString()
  {
    final String equal="=";
    final String comma=",";
    final StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    
    sb.append("LIST_EXPRESSION_ID");
    sb.append(equal);
    sb.append(this.getListExpressionId());
    sb.append(comma);
    
    sb.append("DATAOBJ_EXPRESSION_ID");
    sb.append(equal);
    sb.append(this.getDataobjExpressionId());
    sb.append(comma);
    
    sb.append("ATTRIBUTE_NAME");
    sb.append(equal);
    sb.append(this.getAttributeName());
    sb.append(comma);
    
    sb.append("AGGREGATE_OPERATOR");
    sb.append(equal);
    sb.append(this.getAggregateOperator());
    sb.append(comma);
    
    sb.append("PATH_ID");
    sb.append(equal);
    sb.append(this.getPathId());
    
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes the five columns in fixed order, each as a one-byte marker: 'p' for null, or 's'
   * followed by the value. For example, with only listExpressionId 5 set, the output is 's', an
   * 8-byte long, then four 'p' bytes, 13 bytes in all. parentDataSet, the beans and the cached
   * hash are not written.
   */
  public void writeExternal(ObjectOutput objOut) throws IOException
  {
    if (this.listExpressionId == null)
    {
      objOut.writeByte('p');
    }
    else
    {
      objOut.writeByte('s');
      objOut.writeLong(this.listExpressionId);
    }
    if (this.dataobjExpressionId == null)
    {
      objOut.writeByte('p');
    }
    else
    {
      objOut.writeByte('s');
      objOut.writeLong(this.dataobjExpressionId);
    }
    if (this.attributeName == null)
    {
      objOut.writeByte('p');
    }
    else
    {
      objOut.writeByte('s');
      objOut.writeUTF(this.attributeName);
    }
    if (this.aggregateOperator == null)
    {
      objOut.writeByte('p');
    }
    else
    {
      objOut.writeByte('s');
      objOut.writeInt(this.aggregateOperator);
    }
    if (this.pathId == null)
    {
      objOut.writeByte('p');
    }
    else
    {
      objOut.writeByte('s');
      objOut.writeLong(this.pathId);
    }
  }
  
  /**
   * Must read the columns in exactly the order and types that writeExternal used. Any marker other
   * than 'p' is taken to mean a value follows. A 'p' leaves the field at its current value, which
   * is null on a fresh instance from the no-arg constructor.
   */
  public void readExternal(ObjectInput objIn) throws IOException,ClassNotFoundException
  {
    if (objIn.readByte() != 'p')
    {
      this.listExpressionId=objIn.readLong();
    }
    if (objIn.readByte() != 'p')
    {
      this.dataobjExpressionId=objIn.readLong();
    }
    if (objIn.readByte() != 'p')
    {
      this.attributeName=objIn.readUTF();
    }
    if (objIn.readByte() != 'p')
    {
      this.aggregateOperator=objIn.readInt();
    }
    if (objIn.readByte() != 'p')
    {
      this.pathId=objIn.readLong();
    }
  }
  
  /**
   * Each factory below builds a predicate on this table using the column name and the operator
   * code that evaluate recognises; 0 here is equality.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdEqual(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,5);
  }
  
  /**
   * The in and not-in factories take a List, which fits the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdIn(java.util.List<Long> listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdLessThan(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate listExpressionIdNotIn(java.util.List<Long> listExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","LIST_EXPRESSION_ID",listExpressionId,9);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdIn(java.util.List<Long> dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate dataobjExpressionIdNotIn(java.util.List<Long> dataobjExpressionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
  }
  
  /**
   * The text-matching factories, codes 10 to 13, exist only for ATTRIBUTE_NAME, the one String
   * column.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameContains(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,12);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameEndsWith(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,11);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotContains(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,13);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameStartsWith(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,10);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameEqual(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameIn(java.util.List<String> attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotEqual(String attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate attributeNameNotIn(java.util.List<String> attributeName)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","ATTRIBUTE_NAME",attributeName,9);
  }
  
  /**
   * Same code layout as the other columns; the value is compared as an Integer, so predicates
   * built here need Integer arguments.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorEqual(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorIn(java.util.List<Integer> aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate aggregateOperatorNotIn(java.util.List<Integer> aggregateOperator)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","AGGREGATE_OPERATOR",aggregateOperator,9);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdEqual(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,0);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,4);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdGreaterThan(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,5);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdIn(java.util.List<Long> pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,8);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdLessThanOrEqual(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,6);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdLessThan(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,7);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdNotEqual(Long pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,1);
  }
  
  public static com.zoho.creator.entitymodel.BeanPredicate pathIdNotIn(java.util.List<Long> pathId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("List_DOExpr_Agg_Vars","PATH_ID",pathId,9);
  }
  
  /**
   * Joins List_Expressions as the base table to this table as the referencing table, on
   * LIST_EXPRESSION_ID on both sides. joinType is passed through unchanged.
   */
  public static com.adventnet.ds.query.Join getListExpressionIdJoin(int joinType)
  {
    String[] baseColumns={"LIST_EXPRESSION_ID"};
    String[] refColumns={"LIST_EXPRESSION_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("List_Expressions","List_DOExpr_Agg_Vars",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Uses the same column pair with the roles swapped, so this table becomes the base side.
   */
  public static com.adventnet.ds.query.Join getReversedListExpressionIdJoin(int joinType)
  {
    String[] refColumns={"LIST_EXPRESSION_ID"};
    String[] baseColumns={"LIST_EXPRESSION_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("List_DOExpr_Agg_Vars","List_Expressions",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * A null or empty alias leaves that table unaliased. baseTableAlias applies to List_Expressions
   * and refTableAlias applies to this table.
   */
  public static com.adventnet.ds.query.Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"LIST_EXPRESSION_ID"};
    String[] refColumns={"LIST_EXPRESSION_ID"};
    Table baseTable=null;Table refTable=null;
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("List_Expressions");
    }
    else
    {
      baseTable=new Table("List_Expressions",baseTableAlias);
    }
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      refTable=new Table("List_DOExpr_Agg_Vars",refTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * The alias roles follow the reversed direction: baseTableAlias names this table and
   * refTableAlias names List_Expressions.
   */
  public static com.adventnet.ds.query.Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"LIST_EXPRESSION_ID"};
    String[] baseColumns={"LIST_EXPRESSION_ID"};
    Table refTable=null;Table baseTable=null;
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("List_Expressions");
    }
    else
    {
      refTable=new Table("List_Expressions",refTableAlias);
    }
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      baseTable=new Table("List_DOExpr_Agg_Vars",baseTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  /**
   * Joins DataObj_Expressions as the base table to this table on DATAOBJ_EXPRESSION_ID.
   */
  public static com.adventnet.ds.query.Join getDataobjExpressionIdJoin(int joinType)
  {
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("DataObj_Expressions","List_DOExpr_Agg_Vars",baseColumns,refColumns,joinType);
    return join;
  }
  
  public static com.adventnet.ds.query.Join getReversedDataobjExpressionIdJoin(int joinType)
  {
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("List_DOExpr_Agg_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * A null or empty alias leaves that table unaliased. baseTableAlias applies to
   * DataObj_Expressions and refTableAlias applies to this table.
   */
  public static com.adventnet.ds.query.Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    Table baseTable=null;Table refTable=null;
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("DataObj_Expressions");
    }
    else
    {
      baseTable=new Table("DataObj_Expressions",baseTableAlias);
    }
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      refTable=new Table("List_DOExpr_Agg_Vars",refTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * In this reversed form, baseTableAlias names this table and refTableAlias names
   * DataObj_Expressions.
   */
  public static com.adventnet.ds.query.Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"DATAOBJ_EXPRESSION_ID"};
    String[] baseColumns={"DATAOBJ_EXPRESSION_ID"};
    Table refTable=null;Table baseTable=null;
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("DataObj_Expressions");
    }
    else
    {
      refTable=new Table("DataObj_Expressions",refTableAlias);
    }
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      baseTable=new Table("List_DOExpr_Agg_Vars",baseTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  /**
   * Joins Path_Definition as the base table to this table on PATH_ID.
   */
  public static com.adventnet.ds.query.Join getPathIdJoin(int joinType)
  {
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("Path_Definition","List_DOExpr_Agg_Vars",baseColumns,refColumns,joinType);
    return join;
  }
  
  public static com.adventnet.ds.query.Join getReversedPathIdJoin(int joinType)
  {
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("List_DOExpr_Agg_Vars","Path_Definition",baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * A null or empty alias leaves that table unaliased. baseTableAlias applies to Path_Definition
   * and refTableAlias applies to this table.
   */
  public static com.adventnet.ds.query.Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns={"PATH_ID"};
    String[] refColumns={"PATH_ID"};
    Table baseTable=null;Table refTable=null;
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("Path_Definition");
    }
    else
    {
      baseTable=new Table("Path_Definition",baseTableAlias);
    }
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      refTable=new Table("List_DOExpr_Agg_Vars",refTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * In this reversed form, baseTableAlias names this table and refTableAlias names
   * Path_Definition.
   */
  public static com.adventnet.ds.query.Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns={"PATH_ID"};
    String[] baseColumns={"PATH_ID"};
    Table refTable=null;Table baseTable=null;
    if ((refTableAlias == null) || refTableAlias.isEmpty())
    {
      refTable=new Table("Path_Definition");
    }
    else
    {
      refTable=new Table("Path_Definition",refTableAlias);
    }
    if ((baseTableAlias == null) || baseTableAlias.isEmpty())
    {
      baseTable=new Table("List_DOExpr_Agg_Vars");
    }
    else
    {
      baseTable=new Table("List_DOExpr_Agg_Vars",baseTableAlias);
    }
    com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
  
  /**
   * Immutable lookup key for one record, holding the id as a primitive long with its hash computed
   * once. Keys with equal ids are equal whatever the entity's other columns hold.
   */
  public static class ListDOExprAggVarsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final long listExpressionId;
    private final int hashCode;
    
    public ListDOExprAggVarsEntityKey(long listExpressionId)
    {
      this.listExpressionId=listExpressionId;
      // Long.hashCode folds the high and low 32 bits together, so 5 gives 5. That differs from the
      // entity's own hashCode, which gives 4 for the same id.
      this.hashCode=Long.hashCode(listExpressionId);
    }
    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
      {
        return true;
      }
      // Comparing getClass instead of using instanceof means an instance of a subclass never
      // equals a key of this class.
      if (obj == null || getClass() != obj.getClass())
      {
        return false;
      }
      ListDOExprAggVarsEntityKey passedEntityKey=(ListDOExprAggVarsEntityKey)obj;
      if (this.listExpressionId != passedEntityKey.listExpressionId)
      {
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
    public String toString()
    {
      // Prints the id in brackets, for example [5].
      StringBuilder sb=new StringBuilder();
      sb.append("[");
      sb.append(listExpressionId);
      sb.append("]");
      return sb.toString();
    }
  }}
