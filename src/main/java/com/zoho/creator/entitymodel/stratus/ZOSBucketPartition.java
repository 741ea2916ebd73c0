/*
 * An in-memory record of one row of the ZOSBucketPartition table, with four column values:
 * partition row key, bucket id, partition number and active flag. It can be filled from a
 * persistence Row or an EntityRow and serialized compactly through Externalizable. It can be
 * matched against column conditions in memory through evaluate. The static factories build
 * predicates, key criteria and joins for the same table, and the ZOSB_ID link to ZOSBuckets is the
 * one relation. The owning EntityDataSet is shared state: copies are rebound to a new data set,
 * and updateRelations looks up the linked bucket there, so it needs zosbId loaded and
 * parentDataSet set first.
 */
package com.zoho.creator.entitymodel.stratus;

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
import org.apache.commons.lang3.ArrayUtils;

public class ZOSBucketPartition implements Entity,Externalizable 
{
  static  final long serialVersionUID = -656478915L;
  /**
   * Cached hash of the key column; -1 means not yet computed, and every constructor resets it to
   * that value.
   */
  private int hashCode = -1;
  /**
   * Owning data set, used by updateRelations to find the linked ZOSBuckets entity; it is never
   * written by writeExternal.
   */
  private EntityDataSet parentDataSet;
  
  public ZOSBucketPartition()
  {
    hashCode = -1;
  }
  public ZOSBucketPartition(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the four column values into the new data set; zosbIdBean stays null until
   * updateRelations runs against that set.
   */
  public ZOSBucketPartition(EntityDataSet parentDataSet,ZOSBucketPartition passedZOSBucketPartition)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.zosbPartitionId = passedZOSBucketPartition.getZosbPartitionId();
    this.zosbId = passedZOSBucketPartition.getZosbId();
    this.partitionId = passedZOSBucketPartition.getPartitionId();
    this.isActive = passedZOSBucketPartition.getIsActive();
  }
  
  /**
   * Immutable lookup key holding only the partition row id, with its hash computed once in the
   * constructor.
   */
  public static class ZOSBucketPartitionEntityKey implements Entity.EntityKey
  {    
    private final int hashCode;
    private final long zosbPartitionId;
    public ZOSBucketPartitionEntityKey(long zosbPartitionId)
    {
      this.zosbPartitionId = zosbPartitionId;
      hashCode = Long.hashCode(zosbPartitionId);
    }
    
    /**
     * Compares exact classes rather than instanceof, so a subclass key never equals this one;
     * equality is on the primitive id alone.
     */
    @Override
    public boolean equals(Object object)
    {
      if(this == object)
      {
        return true;
      }
      else if(object == null || getClass() != object.getClass())
      {
        return false;
      }
      
      ZOSBucketPartitionEntityKey passedEntityKey = (ZOSBucketPartitionEntityKey) object;
      if(zosbPartitionId != passedEntityKey.zosbPartitionId)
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
    
    /**
     * Prints the id in brackets, for example "[42]".
     */
    public String toString()
    {
      return "["+zosbPartitionId+"]";
    }
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // Gives the copy the new parent data set while leaving this instance bound to its old one.
    return new ZOSBucketPartition(parentDataSet, this);
  }
  @Override
  public String getTableNameInDataBase()
  {
    return "ZOSBucketPartition";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  @Override
  public Entity.EntityKey getPrimaryKey()
  {
    // The field is a Long unboxed into the key's long parameter, so calling this before the id is
    // set throws NullPointerException.
    ZOSBucketPartitionEntityKey key = new ZOSBucketPartitionEntityKey(zosbPartitionId);
    return key;
  }
  
  public Row getRowWithPK()
  {
    Row row = new Row("ZOSBucketPartition");
    row.set("ZOSB_PARTITION_ID",zosbPartitionId);
    return row;
  }
  
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column ZOSB_PARTITION_IDColumn = new Column("ZOSBucketPartition","ZOSB_PARTITION_ID");
    // Criteria on the single key column with this instance's id value, used to address exactly
    // this row in a query.
    pkCriteria = new Criteria(ZOSB_PARTITION_IDColumn,zosbPartitionId,0 );
    return pkCriteria;
  }
  
  /**
   * The only primary-key column; getPKColumnDetails returns this same array, so changing the
   * returned array changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"ZOSB_PARTITION_ID"};
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
          
  /**
   * True only when every given name is a key column: isPrimaryKey("ZOSB_PARTITION_ID") is true,
   * isPrimaryKey("ZOSB_PARTITION_ID","ZOSB_ID") is false, and a call with no names returns true.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i=0; i<keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  private Long zosbPartitionId;
  private Long zosbId;
  private Integer partitionId;
  private Boolean isActive;
  /**
   * Linked bucket entity resolved through zosbId by updateRelations; it is neither copied nor
   * serialized.
   */
  private ZOSBuckets zosbIdBean;
  
  
  /**
   * Maps a database column name to its value; an unknown name also yields null, so it cannot be
   * told apart from a column whose value is null.
   */
  @Override
  public Object get(String columnName)
  {
    if("ZOSB_PARTITION_ID".equals(columnName))
      return getZosbPartitionId();
    if("ZOSB_ID".equals(columnName))
      return getZosbId();
    if("PARTITION_ID".equals(columnName))
      return getPartitionId();
    if("IS_ACTIVE".equals(columnName))
      return getIsActive();
    
    return null;  
  }
  
  public void setZosbPartitionId(Long zosbPartitionId)
  {
    this.zosbPartitionId = zosbPartitionId;
  }
  public Long getZosbPartitionId()
  {
    return zosbPartitionId;
  }
  public void setZosbId(Long zosbId)
  {
    this.zosbId = zosbId;
  }
  public Long getZosbId()
  {
    return zosbId;
  }
  public void setPartitionId(Integer partitionId)
  {
    this.partitionId = partitionId;
  }
  public Integer getPartitionId()
  {
    return partitionId;
  }
  public void setIsActive(Boolean isActive)
  {
    this.isActive = isActive;
  }
  public Boolean getIsActive()
  {
    return isActive;
  }
  public void setZosbIdBean(ZOSBuckets zosbIdBean)
  {
    this.zosbIdBean = zosbIdBean;
  }
  public ZOSBuckets getZosbIdBean()
  {
    return zosbIdBean;
  }
  public static Predicate getPKPredicate(Long zosbPartitionId)
  {
    // Wraps the one key-equality predicate in an all-of predicate, so the result holds exactly
    // when the id equals the given value.
    Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{zosbPartitionIdEqual(zosbPartitionId)});
    return pkPredicate;
  }
  
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if(row == null)
    {
      return;
    }
    // Compares against the row's original table name, so a row from another table is rejected
    // before any field is touched.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All four fields are overwritten, and each cast throws ClassCastException if the row holds
    // another type for that column.
    setZosbPartitionId((Long)row.get("ZOSB_PARTITION_ID"));
    setZosbId((Long)row.get("ZOSB_ID"));
    setPartitionId((Integer)row.get("PARTITION_ID"));
    setIsActive((Boolean)row.get("IS_ACTIVE"));
  }
  @Override
  public void update(EntityRow row) throws SQLException 
  {
    if(row == null)
    {
      return;
    }
    
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    
    // Positions 0 to 3 map to ZOSB_PARTITION_ID, ZOSB_ID, PARTITION_ID and IS_ACTIVE, the same
    // order used by get, toString and the serialized form.
    if(row.allColumnValuesPresent())
    {
      setZosbPartitionId((Long)row.get(0));
      setZosbId((Long)row.get(1));
      setPartitionId((Integer)row.get(2));
      setIsActive((Boolean)row.get(3));
    }
    else
    {
      // On a partial row only the present columns are overwritten, so a row with just position 3
      // changes isActive and keeps the other three values.
      if(row.isColumnValuePresent(0))
        setZosbPartitionId((Long)row.get(0));
      if(row.isColumnValuePresent(1))
        setZosbId((Long)row.get(1));
      if(row.isColumnValuePresent(2))
        setPartitionId((Integer)row.get(2));
      if(row.isColumnValuePresent(3))
        setIsActive((Boolean)row.get(3));
    }
  }
  
  @Override
  public void updateRelations()
  {
    // Does nothing without a zosbId; when the bucket is not found, any bucket set earlier is left
    // in place rather than cleared.
    ZOSBuckets zosbucketpartitionFk1Entity = null;
    if(zosbId != null)
    {
      // If ZOSB_ID is the bucket table's key, a direct key lookup is used; otherwise the data set
      // is searched with a ZOSB_ID equality predicate.
      if(ZOSBuckets.isPrimaryKey("ZOSB_ID") )
      {
        ZOSBuckets.ZOSBucketsEntityKey key = new ZOSBuckets.ZOSBucketsEntityKey(zosbId);
          zosbucketpartitionFk1Entity = (ZOSBuckets) parentDataSet.getEntity("ZOSBuckets", key);
      }
      else
      {
        BeanPredicate zosbucketpartitionFk1Predicate = ZOSBuckets.zosbIdEqual(zosbId);
        zosbucketpartitionFk1Entity = (ZOSBuckets) parentDataSet.getEntity(zosbucketpartitionFk1Predicate);  
      }
    }    
    if(zosbucketpartitionFk1Entity != null)
    {
      setZosbIdBean(zosbucketpartitionFk1Entity);
      // Records in the data set that this partition refers to the bucket through ZOSB_ID, in
      // addition to setting the bean reference.
      parentDataSet.updateRelationIndex(zosbucketpartitionFk1Entity, this, "ZOSB_ID");
    }
  }
  
  
  /**
   * Condition codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
   * greater, 6 at most, 7 less, 8 in a collection, 9 not in it. Each case returns directly, so a
   * listed column with an unlisted code, such as 4 on IS_ACTIVE, leaves its switch and ends at the
   * final return false.
   */
  @Override
  public boolean evaluate(String columnName,Object value,int condition)
  {
    if("ZOSB_PARTITION_ID".equals(columnName)) 
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getZosbPartitionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getZosbPartitionId(),value);
        case 4:
          // Range comparisons cast the value to the column's type, so passing an Integer for a
          // Long column throws ClassCastException instead of returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getZosbPartitionId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZosbPartitionId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZosbPartitionId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getZosbPartitionId(),(Long) value);
        case 8:
          // Codes 8 and 9 expect a Collection, such as the List given to zosbPartitionIdIn.
          return BeanPredicateUtil.in(getZosbPartitionId(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getZosbPartitionId(),(Collection) value);
      } else if("ZOSB_ID".equals(columnName)) 
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getZosbId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getZosbId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZosbId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getZosbId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZosbId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getZosbId(),(Long) value);
        case 8:
          return BeanPredicateUtil.in(getZosbId(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getZosbId(),(Collection) value);
      } else if("PARTITION_ID".equals(columnName)) 
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getPartitionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getPartitionId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPartitionId(),(Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPartitionId(),(Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPartitionId(),(Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(getPartitionId(),(Integer) value);
        case 8:
          return BeanPredicateUtil.in(getPartitionId(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getPartitionId(),(Collection) value);
      } else if("IS_ACTIVE".equals(columnName)) 
      switch (condition) {
        case 0:
          return BeanPredicateUtil.equal(getIsActive(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getIsActive(),value);
        case 8:
          return BeanPredicateUtil.in(getIsActive(),(Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getIsActive(),(Collection) value);
      }
  
    // Also reached for any unknown column name.
    return false;
  }
  
  /**
   * Identity is the partition row id alone: two instances with equal ids, or both with null ids,
   * are equal whatever their other columns hold.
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
    if(!(object instanceof ZOSBucketPartition))
    {
      return false;
    }
    ZOSBucketPartition passedZOSBucketPartition = (ZOSBucketPartition) object;
    
    boolean isPassedZosbPartitionIdNull = (passedZOSBucketPartition.getZosbPartitionId() == null);
    boolean isThisZosbPartitionIdNull = (zosbPartitionId == null);
    if(isPassedZosbPartitionIdNull || isThisZosbPartitionIdNull)
    {
      if(isPassedZosbPartitionIdNull != isThisZosbPartitionIdNull)
      {
        return false;
      }
    }
    else if(!(passedZOSBucketPartition.getZosbPartitionId().equals(this.zosbPartitionId)))
    {
        return false;
    }
    return true;
  }
  @Override
  public int hashCode()
  {
    // Computed once and then cached: an id of 5 gives -1 + 5 = 4, and later calls return 4 even if
    // the id changes. A null id keeps -1, which matches equals treating two null ids as equal.
    if(hashCode == -1 && zosbPartitionId !=null)
    {
      hashCode += zosbPartitionId.hashCode();
    }
    return hashCode;
  }
  @Override
  public String toString()
  {
    // Produces, for example,
    // ZOSBucketPartition={ZOSB_PARTITION_ID=7,ZOSB_ID=3,PARTITION_ID=1,IS_ACTIVE=true}, with
    // "null" printed for unset fields.
    String equal =  "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("ZOSB_PARTITION_ID");
    sb.append(equal);
    sb.append(this.getZosbPartitionId());
    sb.append(comma);
    sb.append("ZOSB_ID");
    sb.append(equal);
    sb.append(this.getZosbId());
    sb.append(comma);
    sb.append("PARTITION_ID");
    sb.append(equal);
    sb.append(this.getPartitionId());
    sb.append(comma);
    sb.append("IS_ACTIVE");
    sb.append(equal);
    sb.append(this.getIsActive());
    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value.
   * A record with only the id set takes 1+8, then 1, 1 and 1 bytes, 12 in total.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    //ZOSB_PARTITION_ID
    if(zosbPartitionId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(zosbPartitionId);
    }
     
    //ZOSB_ID
    if(zosbId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeLong(zosbId);
    }
     
    //PARTITION_ID
    if(partitionId == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeInt(partitionId);
    }
     
    //IS_ACTIVE
    if(isActive == null)
    {
      out.writeByte('p');
    }
    else 
    {
      out.writeByte('s');
      out.writeBoolean(isActive);
    }
     
  }
  /**
   * Reads markers in the same order as writeExternal; any byte other than 'p' is followed by a
   * value. On 'p' the field is simply not assigned, which leaves it null only when reading into a
   * freshly constructed instance.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
  {
    byte dummy;
    //ZOSB_PARTITION_ID
    dummy = in.readByte();
    if(dummy != 'p')
    {
      // Reading a field with the wrong width, for example readInt where writeLong was used, would
      // shift every later field, so this order must stay in step with writeExternal.
      this.zosbPartitionId = in.readLong();
    }
      
    //ZOSB_ID
    dummy = in.readByte();
    if(dummy != 'p')
    {
      this.zosbId = in.readLong();
    }
      
    //PARTITION_ID
    dummy = in.readByte();
    if(dummy != 'p')
    {
      this.partitionId = in.readInt();
    }
      
    //IS_ACTIVE
    dummy = in.readByte();
    if(dummy != 'p')
    {
      this.isActive = in.readBoolean();
    }
      
  }
  
  /**
   * Each factory names this table and column with a condition code that evaluate interprets for
   * in-memory matching; here 0 means equality.
   */
  public static BeanPredicate zosbPartitionIdEqual(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,0);
  }
  public static BeanPredicate zosbPartitionIdGreaterThanOrEqual(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,4);
  }
  public static BeanPredicate zosbPartitionIdGreaterThan(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,5);
  }
  /**
   * List overloads take the candidate set for codes 8 and 9; the flag column has only equality,
   * inequality and membership factories, because evaluate supports nothing else for it.
   */
  public static BeanPredicate zosbPartitionIdIn(List<Long> zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,8);
  }
  public static BeanPredicate zosbPartitionIdLessThanOrEqual(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,6);
  }
  public static BeanPredicate zosbPartitionIdLessThan(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,7);
  }
  public static BeanPredicate zosbPartitionIdNotEqual(Long zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,1);
  }
  public static BeanPredicate zosbPartitionIdNotIn(List<Long> zosbPartitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_PARTITION_ID",zosbPartitionId,9);
  }
  public static BeanPredicate zosbIdEqual(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,0);
  }
  public static BeanPredicate zosbIdGreaterThanOrEqual(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,4);
  }
  public static BeanPredicate zosbIdGreaterThan(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,5);
  }
  public static BeanPredicate zosbIdIn(List<Long> zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,8);
  }
  public static BeanPredicate zosbIdLessThanOrEqual(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,6);
  }
  public static BeanPredicate zosbIdLessThan(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,7);
  }
  public static BeanPredicate zosbIdNotEqual(Long zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,1);
  }
  public static BeanPredicate zosbIdNotIn(List<Long> zosbId)
  {
    return new BeanPredicate("ZOSBucketPartition","ZOSB_ID",zosbId,9);
  }
  public static BeanPredicate partitionIdEqual(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,0);
  }
  public static BeanPredicate partitionIdGreaterThanOrEqual(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,4);
  }
  public static BeanPredicate partitionIdGreaterThan(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,5);
  }
  public static BeanPredicate partitionIdIn(List<Integer> partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,8);
  }
  public static BeanPredicate partitionIdLessThanOrEqual(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,6);
  }
  public static BeanPredicate partitionIdLessThan(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,7);
  }
  public static BeanPredicate partitionIdNotEqual(Integer partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,1);
  }
  public static BeanPredicate partitionIdNotIn(List<Integer> partitionId)
  {
    return new BeanPredicate("ZOSBucketPartition","PARTITION_ID",partitionId,9);
  }
  public static BeanPredicate isActiveEqual(Boolean isActive)
  {
    return new BeanPredicate("ZOSBucketPartition","IS_ACTIVE",isActive,0);
  }
  public static BeanPredicate isActiveIn(List<Boolean> isActive)
  {
    return new BeanPredicate("ZOSBucketPartition","IS_ACTIVE",isActive,8);
  }
  public static BeanPredicate isActiveNotEqual(Boolean isActive)
  {
    return new BeanPredicate("ZOSBucketPartition","IS_ACTIVE",isActive,1);
  }
  public static BeanPredicate isActiveNotIn(List<Boolean> isActive)
  {
    return new BeanPredicate("ZOSBucketPartition","IS_ACTIVE",isActive,9);
  }
  /**
   * Joins the ZOSBuckets table as base to this table as referenced on ZOSB_ID = ZOSB_ID; joinType
   * is passed through unchanged.
   */
  public static Join getZosbIdJoin( int joinType)
  {
    String[] baseColumns = {"ZOSB_ID"};
    String[] refColumns = {"ZOSB_ID"};
    return new Join("ZOSBuckets","ZOSBucketPartition",baseColumns,refColumns,joinType);
  }
  /**
   * Same column pair with the table roles swapped, so this table is the base and ZOSBuckets is
   * referenced.
   */
  public static Join getReversedZosbIdJoin( int joinType)
  {
    String[] refColumns = {"ZOSB_ID"};
    String[] baseColumns = {"ZOSB_ID"};
    return new Join("ZOSBucketPartition","ZOSBuckets",baseColumns,refColumns,joinType);
  }
  public static Join getZosbIdJoin( int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"ZOSB_ID"};
    String[] refColumns = {"ZOSB_ID"};
    Table baseTable = null;
    // A null or empty alias falls back to the plain table name, so only a non-empty alias yields
    // an aliased table.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("ZOSBuckets",baseTableAlias);
    }
    else
    {
      baseTable = new Table("ZOSBuckets");
    }
    Table refTable = null;
    if(refTableAlias !=null && !refTableAlias.isEmpty())
    {
      refTable = new Table("ZOSBucketPartition",refTableAlias);
    }
    else
    {
    refTable = new Table("ZOSBucketPartition");
    }
    // Aliased form of getZosbIdJoin, which lets the same pair of tables be joined more than once
    // in one query.
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  public static Join getReversedZosbIdJoin( int joinType,String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"ZOSB_ID"};
    String[] baseColumns = {"ZOSB_ID"};
    Table refTable = null;
    // Here the ZOSBuckets alias comes from refTableAlias and this table's alias from
    // baseTableAlias, the reverse of getZosbIdJoin's alias roles.
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("ZOSBuckets",refTableAlias);
    }
    else
    {
      refTable = new Table("ZOSBuckets");
    }
    Table baseTable = null;
    if(baseTableAlias !=null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("ZOSBucketPartition",baseTableAlias);
    }
    else
    {
    baseTable = new Table("ZOSBucketPartition");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
}
