/*
 * Represents one row of the Package_Reference table. Its two Long columns together form the
 * primary key, and each one is looked up as a Package_Components row. Column values enter through
 * the constructors or the two update methods, which write through the id setters so the cached
 * hash is reset. updateRelations then resolves each id in the parent data set and stores the
 * matching Package_Components beans. Keys, criteria, predicates and join builders expose the same
 * two columns to queries, and evaluate applies the numeric operator codes that the static
 * predicate factories pass.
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

/**
 * Its state is the two ids, the two resolved beans, the owning data set and a cached hash;
 * identity and serialization use only the two ids.
 */
public class Package_Reference implements Entity,Externalizable
{
  /**
   * Externalizable writes its own fields, but the stream still records this value and reading
   * checks it against the class, so changing it makes previously written objects unreadable.
   */
  static final long serialVersionUID = 130931038L;

  /**
   * Externalizable reading creates the object through this public no-arg constructor and only then
   * calls readExternal.
   */
  public Package_Reference()
  {
    hashCode = -1;
  }

  @SuppressWarnings("LeakingThisInConstructor")
  public Package_Reference(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the two ids into an entity bound to the given data set; the resolved beans are not
   * copied, so the copy has none until they are set again.
   */
  @SuppressWarnings("LeakingThisInConstructor")
  public Package_Reference(EntityDataSet parentDataSet, Package_Reference e)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;

    this.packageComponentId = e.getPackageComponentId();
    this.refPackageComponentId = e.getRefPackageComponentId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Package_Reference(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    return tableNameInDataBase;
  }

  /**
   * Both update methods match the incoming row's table name against this value, and every Row,
   * Column, BeanPredicate and Join built here uses it.
   */
  private static final String tableNameInDataBase = "Package_Reference";
  /**
   * updateRelations looks up Package_Components rows in this data set, so it must be set before
   * that call whenever either id is non-null, or the lookup throws NullPointerException.
   */
  private EntityDataSet parentDataSet;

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


  /**
   * Immutable key holding the two ids in order, built by getPrimaryKey. Its hash is computed once,
   * as -1 plus both Long hashes, which matches the entity's own hashCode for the same non-null
   * ids. For ids 3 and 5 this gives -1 + 3 + 5 = 7. The sum is symmetric, so key (5,3) also hashes
   * to 7, but equals still tells the two keys apart.
   */
  public static class PackageReferenceEntityKey implements Entity.EntityKey
  {
    private final long packageComponentId;

    private final long refPackageComponentId;

    private final int hashcode;

    /**
     * Values are taken by position: element 0 is PACKAGE_COMPONENT_ID and element 1 is
     * REF_PACKAGE_COMPONENT_ID. Any other count throws; a non-Long element throws
     * ClassCastException, and a null one throws NullPointerException on unboxing.
     */
    protected PackageReferenceEntityKey(Object ... pkColArray)
    {
      if(pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.packageComponentId = (Long)pkColArray[0];
      this.refPackageComponentId = (Long)pkColArray[1];

      int hashValue = -1;
      hashValue += ((Long)this.packageComponentId).hashCode();
      hashValue += ((Long)this.refPackageComponentId).hashCode();
      hashcode = hashValue;
    }

    public PackageReferenceEntityKey(long packageComponentId, long refPackageComponentId)
    {
      this.packageComponentId = packageComponentId;
      this.refPackageComponentId = refPackageComponentId;

      int hashValue = -1;
      hashValue += ((Long)this.packageComponentId).hashCode();
      hashValue += ((Long)this.refPackageComponentId).hashCode();
      hashcode = hashValue;
    }

    /**
     * Two keys are equal only when both ids match position by position; an object of any other
     * class, including the entity itself, is never equal.
     */
    @Override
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

      if(!(object instanceof PackageReferenceEntityKey))
      {
        return false;
      }

      PackageReferenceEntityKey passedEntityKey = (PackageReferenceEntityKey)object;

      if(this.packageComponentId != passedEntityKey.packageComponentId)
      {
        return false;
      }

      if(this.refPackageComponentId != passedEntityKey.refPackageComponentId)
      {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode()
    {
      return hashcode;
    }

    /**
     * For ids 3 and 5 this gives "[3,5]", with the package id first.
     */
    @Override
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";

      sb.append(leftBrace);
      sb.append(this.packageComponentId);

      sb.append(comma);
      sb.append(this.refPackageComponentId);

      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Builds the key through the varargs constructor, so both ids must be non-null; the key stores
   * primitive longs, and unboxing a null throws.
   */
  @Override
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[2];
    pkValues[0] = packageComponentId;
    pkValues[1] = refPackageComponentId;
    return new PackageReferenceEntityKey(pkValues);
  }

  /**
   * The entity has no columns besides the two key columns, so this Row for the table carries the
   * whole record.
   */
  @Override
  public Row getRowWithPK()
  {
    Row row = new Row(tableNameInDataBase);
    row.set("PACKAGE_COMPONENT_ID", packageComponentId);
    row.set("REF_PACKAGE_COMPONENT_ID", refPackageComponentId);
    return row;
  }

  /**
   * Compares each key column using operator code 0, the code evaluate treats as equality, and
   * joins the two conditions with and.
   */
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Predicate [] pkPredicates = new Predicate[2];
    Column PACKAGE_COMPONENT_IDColumn = new Column(tableNameInDataBase, "PACKAGE_COMPONENT_ID");
    pkCriteria = new Criteria(PACKAGE_COMPONENT_IDColumn, this.packageComponentId, 0);
    Column REF_PACKAGE_COMPONENT_IDColumn = new Column(tableNameInDataBase, "REF_PACKAGE_COMPONENT_ID");
    pkCriteria = pkCriteria.and(new Criteria(REF_PACKAGE_COMPONENT_IDColumn, this.refPackageComponentId, 0));
    return pkCriteria;
  }

  /**
   * Listed in the same order as the key constructor's positions and the EntityRow indexes used by
   * update.
   */
  private static String[] pkColumns = {"PACKAGE_COMPONENT_ID", "REF_PACKAGE_COMPONENT_ID"};

  /**
   * Returns the static array itself, so writing to it changes what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only if every given name is one of the two key columns. A subset such as just
   * "PACKAGE_COMPONENT_ID" returns true, and a call with no names also returns true because the
   * loop never runs.
   */
  public static boolean isPrimaryKey(String ... keys)
  {
    for (int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Names must match exactly. An unknown name returns null, the same result as a known column
   * whose id is unset.
   */
  @Override
  public Object get(String columnName)
  {
    if ("PACKAGE_COMPONENT_ID".equals(columnName))
      return getPackageComponentId();
    if ("REF_PACKAGE_COMPONENT_ID".equals(columnName))
      return getRefPackageComponentId();
    return null;
  }
  /**
   * Each id setter resets the cached hash so the next hashCode call sums the new values; the bean
   * setters leave it alone because equals and hashCode ignore the beans.
   */
  public void setPackageComponentId(Long packageComponentId)
  {
    this.packageComponentId = packageComponentId;
    hashCode = -1;
  }

  public Long getPackageComponentId()
  {
    return packageComponentId;
  }

  public void setRefPackageComponentId(Long refPackageComponentId)
  {
    this.refPackageComponentId = refPackageComponentId;
    hashCode = -1;
  }

  public Long getRefPackageComponentId()
  {
    return refPackageComponentId;
  }

  /**
   * Holds the Package_Components entity that updateRelations found for packageComponentId; nothing
   * here checks that the bean's id matches.
   */
  public void setPackageComponentIdBean(Package_Components packageComponentIdBean)
  {
    this.packageComponentIdBean = packageComponentIdBean;
  }

  public Package_Components getPackageComponentIdBean()
  {
    return packageComponentIdBean;
  }

  public void setRefPackageComponentIdBean(Package_Components refPackageComponentIdBean)
  {
    this.refPackageComponentIdBean = refPackageComponentIdBean;
  }

  public Package_Components getRefPackageComponentIdBean()
  {
    return refPackageComponentIdBean;
  }

  /**
   * Combines equality predicates on both ids with allPredicate, so only beans matching both pass.
   * A null argument is handed to BeanPredicate unchanged.
   */
  public static Predicate getPKPredicate(Long packageComponentId, Long refPackageComponentId)
  {
      Predicate [] predicates = new Predicate[2] ;
      predicates[0] = packageComponentIdEqual(packageComponentId);
      predicates[1] = refPackageComponentIdEqual(refPackageComponentId);
      return PredicateUtils.allPredicate(predicates);
  }

  /**
   * The ids are boxed so an unset column can be null; equals, hashCode, writeExternal and
   * updateRelations each check for null.
   */
  private Long packageComponentId;
  private Long refPackageComponentId;

  private Package_Components packageComponentIdBean;
  private Package_Components refPackageComponentIdBean;

  /**
   * Holds the cached sum from hashCode, with -1 meaning recompute. If the sum itself comes out to
   * -1, it is recomputed on every call and gives the same result each time.
   */
  private int hashCode;

  /**
   * A null row is ignored. The row's original table name must be Package_Reference, or
   * IllegalArgumentException is thrown. Both ids are then overwritten from the row, and each value
   * must be a Long or the cast throws.
   */
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setPackageComponentId((Long)row.get("PACKAGE_COMPONENT_ID"));
    setRefPackageComponentId((Long)row.get("REF_PACKAGE_COMPONENT_ID"));
  }

  /**
   * Index 0 is PACKAGE_COMPONENT_ID and index 1 is REF_PACKAGE_COMPONENT_ID. When all values are
   * present both are set; otherwise only the present ones overwrite, so a partial row leaves the
   * other id as it was.
   */
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent())
      {
        setPackageComponentId((Long)row.get(0));
        setRefPackageComponentId((Long)row.get(1));
      }

      else
      {
        if(row.isColumnValuePresent(0))
        {
          setPackageComponentId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setRefPackageComponentId((Long)row.get(1));
        }
      }
    }
  }

  /**
   * Resolves each non-null id to a Package_Components entity in parentDataSet, stores it in the
   * bean field, and records the link in the data set's relation index under the column name. Both
   * ids are matched against the PACKAGE_COMPONENT_ID column of Package_Components. The lookup uses
   * an entity key when Package_Components reports that column as its key, and an equality
   * predicate otherwise.
   */
  @Override
  public void updateRelations()
  {
    Package_Components packageReferenceFkEntity = null;
    if(packageComponentId != null)
    {
      if(Package_Components.isPrimaryKey("PACKAGE_COMPONENT_ID"))
      {
        Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(packageComponentId);
        packageReferenceFkEntity = (Package_Components)parentDataSet.getEntity("Package_Components",key);
      }
      else
      {
        BeanPredicate packageReferenceFkPredicate = Package_Components.packageComponentIdEqual(packageComponentId);
        packageReferenceFkEntity = (Package_Components)parentDataSet.getEntity(packageReferenceFkPredicate);
      }
    }

    // When no match is found the earlier bean is kept rather than cleared, and no index entry is
    // made.
    if(packageReferenceFkEntity != null)
    {
      setPackageComponentIdBean(packageReferenceFkEntity);
      parentDataSet.updateRelationIndex(packageReferenceFkEntity,this,"PACKAGE_COMPONENT_ID");
    }
    // Resolved the same way as the first id, against the same Package_Components column, but
    // recorded under REF_PACKAGE_COMPONENT_ID.
    Package_Components packageReferenceFk1Entity = null;
    if(refPackageComponentId != null)
    {
      if(Package_Components.isPrimaryKey("PACKAGE_COMPONENT_ID"))
      {
        Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(refPackageComponentId);
        packageReferenceFk1Entity = (Package_Components)parentDataSet.getEntity("Package_Components",key);
      }
      else
      {
        BeanPredicate packageReferenceFk1Predicate = Package_Components.packageComponentIdEqual(refPackageComponentId);
        packageReferenceFk1Entity = (Package_Components)parentDataSet.getEntity(packageReferenceFk1Predicate);
      }
    }

    if(packageReferenceFk1Entity != null)
    {
      setRefPackageComponentIdBean(packageReferenceFk1Entity);
      parentDataSet.updateRelationIndex(packageReferenceFk1Entity,this,"REF_PACKAGE_COMPONENT_ID");
    }
  }

  /**
   * Tests one column against a value, using the codes the static factories pass: 0 equal, 1 not
   * equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Any other code, or any other column name, falls
   * through to false. The range codes cast value to Long and the in codes cast it to Collection,
   * so a value of another type throws ClassCastException.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("PACKAGE_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getPackageComponentId(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getPackageComponentId(), value);
        }
        case 4:
          {
            return BeanPredicateUtil.greaterThanOrEqual(getPackageComponentId(), (Long) value);

          }
        case 5:
          {
            return BeanPredicateUtil.greaterThan(getPackageComponentId(), (Long) value);

          }
        case 6:
          {
            return BeanPredicateUtil.lessThanOrEqual(getPackageComponentId(), (Long) value);

          }
        case 7:
          {
            return BeanPredicateUtil.lessThan(getPackageComponentId(), (Long) value);

          }
        case 8:
          {
            return BeanPredicateUtil.in(getPackageComponentId(),(Collection)value);

          }
        case 9:
          {
            return BeanPredicateUtil.notIn(getPackageComponentId(),(Collection)value);

          }
      }
    }
    else if ("REF_PACKAGE_COMPONENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getRefPackageComponentId(), value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getRefPackageComponentId(), value);
        }
        case 4:
          {
            return BeanPredicateUtil.greaterThanOrEqual(getRefPackageComponentId(), (Long) value);

          }
        case 5:
          {
            return BeanPredicateUtil.greaterThan(getRefPackageComponentId(), (Long) value);

          }
        case 6:
          {
            return BeanPredicateUtil.lessThanOrEqual(getRefPackageComponentId(), (Long) value);

          }
        case 7:
          {
            return BeanPredicateUtil.lessThan(getRefPackageComponentId(), (Long) value);

          }
        case 8:
          {
            return BeanPredicateUtil.in(getRefPackageComponentId(),(Collection)value);

          }
        case 9:
          {
            return BeanPredicateUtil.notIn(getRefPackageComponentId(),(Collection)value);

          }
      }
    }
    return false;
  }

  /**
   * Compares only the two ids. Two nulls count as equal, and null against non-null counts as
   * unequal. Beans and the parent data set are ignored, so copies in different data sets are
   * equal. Only Package_Reference instances can match, never a PackageReferenceEntityKey.
   */
  @Override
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

    if(!(object instanceof Package_Reference))
    {
      return false;
    }

    Package_Reference passedPackage_Reference = (Package_Reference)object;
    boolean isPassedPackageComponentIdNull = passedPackage_Reference.getPackageComponentId() == null;
    boolean isThisPackageComponentIdNull = this.getPackageComponentId() == null;

    if(!isPassedPackageComponentIdNull && !isThisPackageComponentIdNull)
    {
      if(!passedPackage_Reference.getPackageComponentId().equals(this.packageComponentId))
      {
        return false;
      }
    }
    else
    {
      if(isPassedPackageComponentIdNull != isThisPackageComponentIdNull)
      {
        return false;
      }
    }
    boolean isPassedRefPackageComponentIdNull = passedPackage_Reference.getRefPackageComponentId() == null;
    boolean isThisRefPackageComponentIdNull = this.getRefPackageComponentId() == null;

    if(!isPassedRefPackageComponentIdNull && !isThisRefPackageComponentIdNull)
    {
      if(!passedPackage_Reference.getRefPackageComponentId().equals(this.refPackageComponentId))
      {
        return false;
      }
    }
    else
    {
      if(isPassedRefPackageComponentIdNull != isThisRefPackageComponentIdNull)
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Adds the hash of each non-null id to -1, matching PackageReferenceEntityKey: ids 3 and 5 give
   * -1 + 3 + 5 = 7, and with both ids null the result stays -1. Entities that are equal always get
   * equal sums, since equals looks at the same two ids.
   */
  @Override
  public int hashCode()
  {
    // -1 marks "not yet computed". Every constructor and id setter sets it, and the result is kept for later
    // calls.
    if(hashCode == -1)
    {
      if(packageComponentId != null)
      {
        hashCode += packageComponentId.hashCode();
      }
      if(refPackageComponentId != null)
      {
        hashCode += refPackageComponentId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * For ids 3 and 5 this gives
   * "Package_Reference={PACKAGE_COMPONENT_ID=3,REF_PACKAGE_COMPONENT_ID=5}", and an unset id
   * prints as "null".
   */
  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("PACKAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getPackageComponentId());
    sb.append(comma);
    sb.append("REF_PACKAGE_COMPONENT_ID");
    sb.append(equal);
    sb.append(getRefPackageComponentId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each id, package id first, as a marker byte: 'p' for null, or 's' followed by the
   * 8-byte long. Both ids set take 18 bytes and both null take 2. Beans and the data set are not
   * written, so an object read back has neither until they are set again.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(packageComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(packageComponentId);
    }
    if(refPackageComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(refPackageComponentId);
    }
  }

  /**
   * Must read in the same order that writeExternal wrote. Only 'p' means null; any other marker
   * byte is taken to be followed by a long. A 'p' leaves the field as it was, which is null on an
   * object built by the no-arg constructor.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    byte packageComponentIdNotNull = in.readByte();

    if(packageComponentIdNotNull != (byte)'p')
    {
      packageComponentId = in.readLong();
    }
    byte refPackageComponentIdNotNull = in.readByte();

    if(refPackageComponentIdNotNull != (byte)'p')
    {
      refPackageComponentId = in.readLong();
    }
  }

  /**
   * Each factory wraps the column, a value and one of the operator codes that evaluate handles.
   * The In and NotIn variants take a List, which fits the Collection cast there.
   */
  public static BeanPredicate packageComponentIdEqual(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 0);
  }

  public static BeanPredicate packageComponentIdGreaterThanOrEqual(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 4);
  }

  public static BeanPredicate packageComponentIdGreaterThan(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 5);
  }

  public static BeanPredicate packageComponentIdIn(List<Long> packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 8);
  }

  public static BeanPredicate packageComponentIdLessThanOrEqual(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 6);
  }
  public static BeanPredicate packageComponentIdLessThan(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 7);
  }

  public static BeanPredicate packageComponentIdNotEqual(Long packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 1);
  }

  public static BeanPredicate packageComponentIdNotIn(List<Long> packageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"PACKAGE_COMPONENT_ID",packageComponentId, 9);
  }

  /**
   * Same operator codes as the factories above, applied to REF_PACKAGE_COMPONENT_ID.
   */
  public static BeanPredicate refPackageComponentIdEqual(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 0);
  }

  public static BeanPredicate refPackageComponentIdGreaterThanOrEqual(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 4);
  }

  public static BeanPredicate refPackageComponentIdGreaterThan(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 5);
  }

  public static BeanPredicate refPackageComponentIdIn(List<Long> refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 8);
  }

  public static BeanPredicate refPackageComponentIdLessThanOrEqual(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 6);
  }
  public static BeanPredicate refPackageComponentIdLessThan(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 7);
  }

  public static BeanPredicate refPackageComponentIdNotEqual(Long refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 1);
  }

  public static BeanPredicate refPackageComponentIdNotIn(List<Long> refPackageComponentId)
  {
    return new BeanPredicate(tableNameInDataBase,"REF_PACKAGE_COMPONENT_ID",refPackageComponentId, 9);
  }
  /**
   * Package_Components is the base table and this table is the referenced one; the join matches
   * Package_Components.PACKAGE_COMPONENT_ID to this table's PACKAGE_COMPONENT_ID.
   */
  public static Join getPackageComponentIdJoin(int joinType)
  {
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    Join join = new Join("Package_Components", tableNameInDataBase,baseColumns,refColumns, joinType);
    return join;
  }
  /**
   * Same column pair with the tables swapped: this table is the base and Package_Components is the
   * referenced one.
   */
  public static Join getReversedPackageComponentIdJoin(int joinType)
  {
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    Join join = new Join(tableNameInDataBase,"Package_Components",baseColumns,refColumns, joinType);
    return join;
  }
  /**
   * A null or empty alias gives a table with no alias. Aliases let Package_Components appear twice
   * in one query, once for each reference column.
   */
  public static Join getPackageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components",baseTableAlias) : new Table("Package_Components");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(tableNameInDataBase,refTableAlias) : new Table(tableNameInDataBase);
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Aliased form of the reversed join, where baseTableAlias names this table and refTableAlias
   * names Package_Components.
   */
  public static Join getReversedPackageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components",refTableAlias) : new Table("Package_Components");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(tableNameInDataBase,baseTableAlias) : new Table(tableNameInDataBase);
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Matches Package_Components.PACKAGE_COMPONENT_ID to this table's REF_PACKAGE_COMPONENT_ID, with
   * Package_Components as the base table.
   */
  public static Join getRefPackageComponentIdJoin(int joinType)
  {
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    String[] refColumns = {"REF_PACKAGE_COMPONENT_ID"};
    Join join = new Join("Package_Components", tableNameInDataBase,baseColumns,refColumns, joinType);
    return join;
  }
  /**
   * Same pair with this table as the base, joining its REF_PACKAGE_COMPONENT_ID to
   * Package_Components.PACKAGE_COMPONENT_ID.
   */
  public static Join getReversedRefPackageComponentIdJoin(int joinType)
  {
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns = {"REF_PACKAGE_COMPONENT_ID"};
    Join join = new Join(tableNameInDataBase,"Package_Components",baseColumns,refColumns, joinType);
    return join;
  }
  /**
   * Aliases are handled as in the aliased package id join; only the column on this table differs.
   */
  public static Join getRefPackageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"PACKAGE_COMPONENT_ID"};
    String[] refColumns = {"REF_PACKAGE_COMPONENT_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Package_Components",baseTableAlias) : new Table("Package_Components");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(tableNameInDataBase,refTableAlias) : new Table(tableNameInDataBase);
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Reversed form with aliases, where baseTableAlias names this table and refTableAlias names
   * Package_Components.
   */
  public static Join getReversedRefPackageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"PACKAGE_COMPONENT_ID"};
    String[] baseColumns = {"REF_PACKAGE_COMPONENT_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Package_Components",refTableAlias) : new Table("Package_Components");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(tableNameInDataBase,baseTableAlias) : new Table(tableNameInDataBase);
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
}
