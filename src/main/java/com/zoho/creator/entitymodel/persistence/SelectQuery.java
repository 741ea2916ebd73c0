/*
 * Maps one record of the SelectQuery table, keyed by QUERYID and carrying STARTINDEX and
 * NUMOFOBJECTS, to a bean that can be copied into another dataset, filled from a persistence Row
 * or an EntityRow, tested in memory, and written to or read from a stream. The key-related members
 * (SelectQueryEntityKey, getRowWithPK, getPrimaryKeyCriteria) are all built from queryid alone.
 * evaluate and the static predicate factories share one set of operator codes: 0 equal, 1 not
 * equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. writeExternal and readExternal
 * must keep the same field order and marker bytes.
 */
package com.zoho.creator.entitymodel.persistence;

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

public class SelectQuery implements Entity, Externalizable
{

  static final long serialVersionUID = 209127310L;

  /**
   * Cached hash, where -1 means not yet computed; the constructors set it to -1 and only
   * hashCode() changes it.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  public SelectQuery()
  {
    hashCode = -1;
  }

  public SelectQuery(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the three column values into a new bean bound to the given dataset; the cached hash is
   * not carried over and starts again at -1.
   */
  public SelectQuery(EntityDataSet parentDataSet, SelectQuery entity)
  {
    SelectQuery selectQuery = entity;
    this.parentDataSet = parentDataSet;
    hashCode = -1;

    queryid = selectQuery.getQueryid();

    startindex = selectQuery.getStartindex();

    numofobjects = selectQuery.getNumofobjects();
  }

  /**
   * Value key that compares by queryid only and precomputes its hash once, since the id is final.
   */
  public static class SelectQueryEntityKey implements EntityKey
  {
    private final long queryid;
    private final int hashCode;

    /**
     * Takes a primitive long, so getPrimaryKey needs queryid set: a null Long is unboxed here and
     * throws NullPointerException.
     */
    public SelectQueryEntityKey(long queryid)
    {
      this.queryid = queryid;
        // For queryid 5 this gives 5, while the bean's own hashCode() for the same id gives 4, so
        // the two hashes are not interchangeable.
        hashCode = Long.hashCode(queryid);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }
      // An exact class match is required, so a subclass key never equals this one.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }
      SelectQueryEntityKey passedEntityKey = (SelectQueryEntityKey)object;

      if(this.queryid != passedEntityKey.queryid)
      {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode()
    {
      return hashCode;
    }

    @Override
    public String toString()
    {
      // Queryid 5 prints as "[5]".
      return "[" + queryid + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new SelectQuery(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "SelectQuery";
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
  public EntityKey getPrimaryKey()
  {
    return new SelectQueryEntityKey(queryid);
  }

  @Override
  public Row getRowWithPK()
  {
    // The Row carries only the key column; STARTINDEX and NUMOFOBJECTS are not set.
    Row row = new Row("SelectQuery");

    row.set("QUERYID", queryid);

    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column QUERYIDColumn = new Column("SelectQuery", "QUERYID");
    // Operator 0 is the same code that evaluate treats as equality, so this criteria matches rows
    // whose QUERYID equals this bean's id.
    pkCriteria = new Criteria(QUERYIDColumn, queryid, 0);

    return pkCriteria;
  }

  /**
   * getPKColumnDetails returns this array itself, so a caller that writes into it changes the key
   * list that isPrimaryKey checks.
   */
  private static String[] pkColumns = {"QUERYID"};
  private Long queryid;
  private Integer startindex;
  private Integer numofobjects;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is listed in pkColumns, matched exactly and
   * case-sensitively. ("QUERYID") gives true and ("QUERYID", "STARTINDEX") gives false. With no
   * arguments the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName)
  {
    if ("QUERYID".equals(columnName)) 
    {
      return getQueryid(); 
    }
    if ("STARTINDEX".equals(columnName))
    {
      return getStartindex();
    }
    if ("NUMOFOBJECTS".equals(columnName))
    {
      return getNumofobjects();
    }
    return null;
  }

  public void setQueryid(Long queryid)
  {
    this.queryid = queryid;
  }

  public Long getQueryid()
  {
    return queryid;
  }

  public void setStartindex(Integer startindex)
  {
    this.startindex = startindex;
  }

  public Integer getStartindex()
  {
    return startindex;
  }

  public void setNumofobjects(Integer numofobjects)
  {
    this.numofobjects = numofobjects;
  }

  public Integer getNumofobjects()
  {
    return numofobjects;
  }

  public static Predicate getPKPredicate(Long queryid)
  {
    // The all-of wrapper holds one predicate, so the result holds exactly when
    // queryidEqual(queryid) holds.
    return PredicateUtils.allPredicate(new Predicate[]
    {
      queryidEqual(queryid)
    });
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }

    if (! (row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    setQueryid((Long)row.get("QUERYID"));

    setStartindex((Integer)row.get("STARTINDEX"));

    setNumofobjects((Integer)row.get("NUMOFOBJECTS"));

  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if (row == null)
    {
      return;
    }

    if (! (row.getTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Table names do not match");
    }

    if (row.allColumnValuesPresent())
    {
      setQueryid( (Long) row.get(0));
      setStartindex( (Integer) row.get(1));
      setNumofobjects( (Integer) row.get(2));
    }
    else
    {
      if (row.isColumnValuePresent(0))
      {
        setQueryid( (Long) row.get(0));
      }
      if (row.isColumnValuePresent(1))
      {
        setStartindex( (Integer) row.get(1));
      }
      if (row.isColumnValuePresent(2))
      {
        setNumofobjects( (Integer) row.get(2));
      }
    }
  }


  @Override
  public void updateRelations()
  {
  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("QUERYID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getQueryid(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getQueryid(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getQueryid(), (Long) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getQueryid(), (Long) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getQueryid(), (Long) value);
        case 7:
        return BeanPredicateUtil.lessThan(getQueryid(), (Long) value);
        case 8:
        return BeanPredicateUtil.in(getQueryid(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getQueryid(), (Collection)value);
      }
    }
    else if ("STARTINDEX".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getStartindex(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getStartindex(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getStartindex(), (Integer) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getStartindex(), (Integer) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getStartindex(), (Integer) value);
        case 7:
        return BeanPredicateUtil.lessThan(getStartindex(), (Integer) value);
        case 8:
        return BeanPredicateUtil.in(getStartindex(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getStartindex(), (Collection)value);
      }
    }
    else if ("NUMOFOBJECTS".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        return BeanPredicateUtil.equal(getNumofobjects(), value);
        case 1:
        return BeanPredicateUtil.notEqual(getNumofobjects(), value);
        case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getNumofobjects(), (Integer) value);
        case 5:
        return BeanPredicateUtil.greaterThan(getNumofobjects(), (Integer) value);
        case 6:
        return BeanPredicateUtil.lessThanOrEqual(getNumofobjects(), (Integer) value);
        case 7:
        return BeanPredicateUtil.lessThan(getNumofobjects(), (Integer) value);
        case 8:
        return BeanPredicateUtil.in(getNumofobjects(), (Collection)value);
        case 9:
        return BeanPredicateUtil.notIn(getNumofobjects(), (Collection)value);
      }
    }
    
    // Reached for an unknown column or for any operator outside 0, 1 and 4 to 9, such as 2 or 3,
    // which are not handled in any branch.
    return false;
  }

  @Override
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (! (object instanceof SelectQuery))
    {
      return false;
    }
    SelectQuery passedSelectQuery = (SelectQuery)object;

    boolean isPassedQueryidNull = (passedSelectQuery.getQueryid() == null);
    boolean isThisQueryidNull = (queryid == null);
    if (isPassedQueryidNull || isThisQueryidNull)
    {
      if (isPassedQueryidNull != isThisQueryidNull)
      {
        return false;
      }
    }
    else 
    {
      if (!(passedSelectQuery.getQueryid().equals(queryid)))
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    if (hashCode == -1)
    {
      if (queryid != null)
      {
        hashCode += queryid.hashCode();
      }
    }
    return hashCode;
  }

  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();

    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    sb.append("QUERYID" ).append( equal ).append( getQueryid());
    sb.append( comma );
    sb.append("STARTINDEX" ).append( equal ).append( getStartindex());
    sb.append( comma );
    sb.append("NUMOFOBJECTS" ).append( equal ).append( getNumofobjects());

    sb.append("}");

    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(this.queryid == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(queryid);
    }

    if(this.startindex == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(startindex);
    }

    if(this.numofobjects == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(numofobjects);
    }

  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    {
      char ch = (char)in.readByte();
      if(ch != 'p')
      {
        this.queryid = in.readLong();
      }
    }

    {
      char ch = (char)in.readByte();
      if(ch != 'p')
      {
        this.startindex = in.readInt();
      }
    }

    {
      char ch = (char)in.readByte();
      if(ch != 'p')
      {
        this.numofobjects = in.readInt();
      }
    }

  }

  /**
   * Each factory wraps the table name, column, value and one of the operator codes that evaluate
   * understands; this one uses code 0 on QUERYID.
   */
  public static BeanPredicate queryidEqual(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 0);
  }

  public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 4);
  }

  public static BeanPredicate queryidGreaterThan(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 5);
  }

  /**
   * In and NotIn take a List, which evaluate reads as a Collection under codes 8 and 9.
   */
  public static BeanPredicate queryidIn(List<Long> queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 8);
  }

  public static BeanPredicate queryidLessThanOrEqual(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 6);
  }

  public static BeanPredicate queryidLessThan(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 7);
  }

  public static BeanPredicate queryidNotEqual(Long queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 1);
  }

  public static BeanPredicate queryidNotIn(List<Long> queryid)
  {
    return new BeanPredicate("SelectQuery", "QUERYID", queryid, 9);
  }

  /**
   * STARTINDEX predicates follow the same pattern; their range forms take Integer because evaluate
   * casts to Integer for codes 4 to 7 on this column.
   */
  public static BeanPredicate startindexEqual(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 0);
  }

  public static BeanPredicate startindexGreaterThanOrEqual(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 4);
  }

  public static BeanPredicate startindexGreaterThan(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 5);
  }

  public static BeanPredicate startindexIn(List<Integer> startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 8);
  }

  public static BeanPredicate startindexLessThanOrEqual(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 6);
  }

  public static BeanPredicate startindexLessThan(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 7);
  }

  public static BeanPredicate startindexNotEqual(Integer startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 1);
  }

  public static BeanPredicate startindexNotIn(List<Integer> startindex)
  {
    return new BeanPredicate("SelectQuery", "STARTINDEX", startindex, 9);
  }

  /**
   * NUMOFOBJECTS predicates mirror the STARTINDEX ones with the same codes and Integer values.
   */
  public static BeanPredicate numofobjectsEqual(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 0);
  }

  public static BeanPredicate numofobjectsGreaterThanOrEqual(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 4);
  }

  public static BeanPredicate numofobjectsGreaterThan(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 5);
  }

  public static BeanPredicate numofobjectsIn(List<Integer> numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 8);
  }

  public static BeanPredicate numofobjectsLessThanOrEqual(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 6);
  }

  public static BeanPredicate numofobjectsLessThan(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 7);
  }

  public static BeanPredicate numofobjectsNotEqual(Integer numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 1);
  }

  /**
   * Code 9 pairs with BeanPredicateUtil.notIn in the NUMOFOBJECTS branch of evaluate.
   */
  public static BeanPredicate numofobjectsNotIn(List<Integer> numofobjects)
  {
    return new BeanPredicate("SelectQuery", "NUMOFOBJECTS", numofobjects, 9);
  }
}
