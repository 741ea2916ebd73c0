/*
 * Holds one row of the SeqGenState table in memory, keyed by SEQNAME, with a nullable Long
 * CURRENTBATCHEND. Rows come in through the two update overloads. Columns are read by name through
 * get and evaluate, and the static factories build BeanPredicate objects whose integer codes match
 * the switch cases in evaluate. Equality, hashing, the EntityKey, the key Row and the key Criteria
 * all depend only on seqname. getCopy rebinds the values to another data set, and the externalized
 * form writes seqname then currentbatchend, which readExternal must read back in that order.
 */
package com.zoho.creator.entitymodel.metapersistence;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class SeqGenState implements Entity, Externalizable
{
  static final long serialVersionUID = 2063131357L;

  /**
   * Cached hash value, where -1 means it has not been computed yet; every constructor resets it so
   * hashCode() computes it lazily.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;

  public SeqGenState()
  {
    hashCode = -1;
  }

  public SeqGenState(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies both column values but not the cached hash, so the copy computes its own hash the first
   * time it is asked.
   */
  public SeqGenState(EntityDataSet parentDataSet, SeqGenState other)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.seqname = other.getSeqname();
    this.currentbatchend = other.getCurrentbatchend();
  }

  /**
   * Key made from seqname alone; the constructor calls seqname.hashCode(), so seqname must be
   * non-null.
   */
  public static class SeqGenStateEntityKey implements Entity.EntityKey
  {
    private final int hashCode;
    private final String seqname;

    public SeqGenStateEntityKey(String seqname)
    {
      this.seqname=seqname;
      this.hashCode = seqname.hashCode();
    }

    @Override
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }

      if (object == null || getClass() != object.getClass()) 
      {
        return false;
      }

      SeqGenStateEntityKey passedEntityKey = (SeqGenStateEntityKey)object;
          
      // Objects.equals treats two null names as equal and a null and a non-null name as different.
      if (!Objects.equals(this.seqname, passedEntityKey.seqname))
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
      return "["+this.seqname+"]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
      return new SeqGenState(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return "SeqGenState";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey()
  {
    // Builds a new key on each call; it needs a non-null seqname for the reason given on the key
    // constructor.
    return new SeqGenStateEntityKey(this.seqname);
  }

  @Override
  public Row getRowWithPK()
  {
    // Only the key column is set, so this row identifies the record and carries no CURRENTBATCHEND
    // value.
    Row getEmptyPrimaryKeyRow = new Row("SeqGenState");
    getEmptyPrimaryKeyRow.set("SEQNAME", this.seqname);
    return getEmptyPrimaryKeyRow;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column SEQNAMEColumn = new Column("SeqGenState", "SEQNAME");
    // 0: equality comparison
    pkCriteria = new Criteria(SEQNAMEColumn, this.seqname, 0);
    return pkCriteria;
  }

  /**
   * getPKColumnDetails hands out this same array, so callers must not modify it, or isPrimaryKey
   * would change for everyone.
   */
  private static String[] pkColumns = {"SEQNAME"};

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is in pkColumns, compared case-sensitively. For
   * example, ("SEQNAME") gives true, ("SEQNAME", "CURRENTBATCHEND") gives false, and an empty
   * argument list gives true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
        return false;
    }
    return true;
  }

  /**
   *SeqGenState/SEQNAME:primary
   *SeqGenState/CURRENTBATCHEND
   */
  private String seqname;
  private Long currentbatchend;

  /**
   * Returns null both for an unknown column name and for a column whose value is null, so callers
   * cannot tell those two cases apart.
   */
  @Override
  public Object get(String columnName)
  {
    if("SEQNAME".equals(columnName))
      return getSeqname();
    if("CURRENTBATCHEND".equals(columnName))
      return getCurrentbatchend();
    return null;
  }

  public void setSeqname(String seqname)
  {
    this.seqname = seqname;
  }

  public String getSeqname()
  {
    return seqname;
  }
  public void setCurrentbatchend(Long currentbatchend)
  {
    this.currentbatchend = currentbatchend;
  }

  public Long getCurrentbatchend()
  {
    return currentbatchend;
  }

  /**
   * Wraps the single equality predicate, so it matches exactly what seqnameEqual(seqname) matches.
   */
  public static Predicate getPKPredicate(String seqname)
  {
    return PredicateUtils.allPredicate(new Predicate[]{SeqGenState.seqnameEqual(seqname)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row leaves both fields unchanged.
    if(row==null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Both columns are overwritten, so a column missing from the row becomes null. The casts throw
    // ClassCastException if the row holds other types.
    this.setSeqname((String)row.get("SEQNAME"));
    this.setCurrentbatchend((Long)row.get("CURRENTBATCHEND"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row!=null)
    {
      if(!row.getTableName().equals(this.getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Index 0 is SEQNAME and index 1 is CURRENTBATCHEND. A complete row overwrites both, while a
      // partial row only overwrites the columns that are present and keeps the rest.
      if(row.allColumnValuesPresent())
      {
        this.setSeqname((String)row.get(0));
        this.setCurrentbatchend((Long)row.get(1));
      }
      else
      {
        if(row.isColumnValuePresent(0))
          this.setSeqname((String)row.get(0));
        if(row.isColumnValuePresent(1))
          this.setCurrentbatchend((Long)row.get(1));
      }
    }
  }

  @Override
  public void updateRelations()
  {
  }

  @Override
  public boolean evaluate(String columnName, Object value, int predicateType)
  {
    // The predicate codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10
    // starts with, 11 ends with, 12 contains and 13 not contains, matching the factories below. An
    // unknown column or code falls through to false.
    if("SEQNAME".equals(columnName))
    {
      switch(predicateType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getSeqname(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getSeqname(), value);
        case 5:
          // Ordering and text cases cast value to String, so a value of another type throws
          // ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThan(this.getSeqname(), (String)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getSeqname(), (String)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getSeqname(), (String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getSeqname(), (String)value);
        case 8:
          return BeanPredicateUtil.in(this.getSeqname(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getSeqname(), (Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(this.getSeqname(), (String)value);
        case 11:
          return BeanPredicateUtil.endsWith(this.getSeqname(), (String)value);
        case 12:
          return BeanPredicateUtil.contains(this.getSeqname(), (String)value);
        case 13:
          return BeanPredicateUtil.notContains(this.getSeqname(), (String)value);
      }
    }
    else if("CURRENTBATCHEND".equals(columnName))
    {
      // Only codes 0 to 9 apply to this Long column; the text codes 10 to 13 reach the final
      // return false.
      switch(predicateType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getCurrentbatchend(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getCurrentbatchend(), value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getCurrentbatchend(), (Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getCurrentbatchend(), (Long)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getCurrentbatchend(), (Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getCurrentbatchend(), (Long)value);
        case 8:
          return BeanPredicateUtil.in(this.getCurrentbatchend(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(this.getCurrentbatchend(), (Collection)value);
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object object)
  {
    // Only seqname is compared, so two states with the same name but different batch ends are
    // equal, and two states with null names are equal.
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof SeqGenState))
    {
      return false;
    }
    SeqGenState passedSeqGenState = (SeqGenState)object;
    boolean isPassedSeqnameNull = passedSeqGenState.getSeqname() == null;
    boolean isThisSeqnameNull = this.seqname == null;
    if(!isPassedSeqnameNull && !isThisSeqnameNull) 
    {
      if(!passedSeqGenState.getSeqname().equals(this.seqname))
      {
        return false;
      }
    }
    else if(isPassedSeqnameNull!=isThisSeqnameNull)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // The sum starts from -1; for example, seqname "a" (hash 97) gives 96. The result is cached,
    // so seqname should not change while the object sits in a hashed collection.
    if(hashCode==-1)
    {
      if(this.seqname!=null)hashCode += this.seqname.hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString()
  {
    // Produces, for example, SeqGenState={SEQNAME=orders,CURRENTBATCHEND=null}.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("SEQNAME");
    sb.append(equal);
    sb.append(this.getSeqname());
    sb.append(comma);
    sb.append("CURRENTBATCHEND");
    sb.append(equal);
    sb.append(this.getCurrentbatchend());
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is preceded by a marker byte: 112 means null with nothing following, and 115
    // means a value follows. readExternal depends on this field order and these markers.
    if(seqname == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException if the encoded name exceeds 65535 bytes.
      out.writeUTF(seqname);
    }
    if(currentbatchend == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(currentbatchend);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is read as present. A null marker leaves the field at its current
    // value, which is null on a freshly built object.
    if(in.readByte() != 112)
    {
      seqname = in.readUTF();
    }
    if(in.readByte() != 112)
    {
      currentbatchend = in.readLong();
    }
  }



  /**
   * Each factory pairs the column name with one of the predicate codes handled in evaluate; this
   * one uses code 12, contains.
   */
  public static BeanPredicate seqnameContains(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 12);
  }

  public static BeanPredicate seqnameEndsWith(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 11);
  }

  public static BeanPredicate seqnameNotContains(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 13);
  }

  public static BeanPredicate seqnameStartsWith(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 10);
  }

  public static BeanPredicate seqnameEqual(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 0);
  }

  /**
   * The list is passed on unchanged, and evaluate later casts it to Collection for the membership
   * check.
   */
  public static BeanPredicate seqnameIn(List<String> seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 8);
  }

  public static BeanPredicate seqnameNotEqual(String seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 1);
  }

  public static BeanPredicate seqnameNotIn(List<String> seqname)
  {
    return new BeanPredicate("SeqGenState", "SEQNAME", seqname, 9);
  }

  /**
   * The CURRENTBATCHEND factories cover only the comparison and membership codes, matching the
   * cases evaluate accepts for this column.
   */
  public static BeanPredicate currentbatchendEqual(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 0);
  }

  public static BeanPredicate currentbatchendGreaterThanOrEqual(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 4);
  }

  public static BeanPredicate currentbatchendGreaterThan(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 5);
  }

  public static BeanPredicate currentbatchendIn(List<Long> currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 8);
  }

  public static BeanPredicate currentbatchendLessThanOrEqual(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 6);
  }

  public static BeanPredicate currentbatchendLessThan(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 7);
  }

  public static BeanPredicate currentbatchendNotEqual(Long currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 1);
  }

  public static BeanPredicate currentbatchendNotIn(List<Long> currentbatchend)
  {
    return new BeanPredicate("SeqGenState", "CURRENTBATCHEND", currentbatchend, 9);
  }

}
