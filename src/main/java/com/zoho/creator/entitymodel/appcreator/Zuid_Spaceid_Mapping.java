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
 * Entity for the table Zuid_Spaceid_Mapping, with ZUID_CREATOR_USER_ID as its sole primary key. As
 * the join methods below show, ZUID_CREATOR_USER_ID refers to Zuids, SPACE_ID_CREATOR_USER_ID to
 * Spaceids and ZC_ACCOUNT_ID to ZC_Account. Equality, hashing and the entity key all use the
 * primary key only.
 */
public class Zuid_Spaceid_Mapping implements Entity, Externalizable
{

  static final long serialVersionUID = -2076773413;

  /**
   * -1 marks the hash as not yet computed; see hashCode().
   */
  private int hashCode = -1;

  private EntityDataSet parentDataSet;

  /**
   * Creates an entity instance for the entity Zuid_Spaceid_Mapping. </br>
   **/
  public Zuid_Spaceid_Mapping()
  {

    // Externalizable deserialization calls this public no-argument constructor before
    // readExternal, so it must stay public and leave the column fields unset.
    hashCode = -1;
  }

  /**
   * Creates an entity for the entity Zuid_Spaceid_Mapping with it's parent data set. </i>
   * 
   * @param Entity
   *        's parent dataset.
   */
  public Zuid_Spaceid_Mapping(EntityDataSet parentDataSet)
  {

    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Creates an entity for the entity Zuid_Spaceid_Mapping with it's parent data set using other entity of the same type. <br>
   * The given input entity will act as a template and the values will be copied to this instance. Kind of a copy constructor. </i>
   * 
   * @param Entity
   *        's parent dataset.
   *
   * @param Zuid_Spaceid_Mapping
   *        e.
   */
  public Zuid_Spaceid_Mapping(EntityDataSet parentDataSet,Zuid_Spaceid_Mapping e)
  {
    // Only the three column values are copied. Relation beans are not, so the copy has none until
    // updateRelations or the bean setters fill them. Its hash starts uncomputed and is derived
    // again from the key.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    zuidCreatorUserId = e.getZuidCreatorUserId();
    spaceIdCreatorUserId = e.getSpaceIdCreatorUserId();
    zcAccountId = e.getZcAccountId();
  }

  /**
   * Identifies an entity by its primary key value alone. The value and its hash are final and
   * fixed at construction, so a key held in a hash map never changes its hash.
   */
  public static class ZuidSpaceidMappingEntityKey implements Entity.EntityKey
  {

    private final long zuidCreatorUserId;

    private final int hashCode;

    /**
     * Creates an entity key instance for the EntityKey for the entity Zuid_Spaceid_Mapping. </br>
     *
     * @param Long
     *        zuidCreatorUserId.
     */
    public ZuidSpaceidMappingEntityKey(long zuidCreatorUserId)
    {
      this.zuidCreatorUserId = zuidCreatorUserId;

      // Example: key 5 hashes to 5. For a value wider than 32 bits, Long.hashCode folds the high
      // half into the low half.
      hashCode = Long.hashCode(zuidCreatorUserId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }

      // The classes must match exactly, so an instance of a subclass never equals this key.
      if ((object == null) || (getClass() != object.getClass()))
      {
        return false;
      }

      ZuidSpaceidMappingEntityKey passedEntityKey = (ZuidSpaceidMappingEntityKey)object;

      if (zuidCreatorUserId != passedEntityKey.zuidCreatorUserId)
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
      // Example: key 5 prints as [5].
      StringBuilder builder = new StringBuilder();
      builder.append('[');
      builder.append(zuidCreatorUserId);
      builder.append(']');

      return builder.toString();
    }
  }

  /**
   * Returns a copy of this entity instance. </br>
   *
   * @param EntityDataSet
   *        parentDataSet.
   *
   * @return Zuid_Spaceid_Mapping
   *         An instance of the entity with the same values as this instance.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy belongs to the given dataset, which need not be the one this instance belongs to.
    return new Zuid_Spaceid_Mapping(parentDataSet,this);
  }

  /**
   * Returns the table name. </br>
   *
   * @return String
   *         table name
   */
  public String getTableNameInDataBase()
  {
    return "Zuid_Spaceid_Mapping";
  }

  /**
   * Returns the parent dataset for this entity. </br>
   *
   * @return EntityDataSet
   *         parent dataset
   */
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  /**
   * Sets the parent dataset for this entity. </br>
   *
   * @param EntityDataSet
   *        parentDataSet.
   */
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Returns the primary key for this entity. </br>
   *
   * @return ZuidSpaceidMappingEntityKey primary key
   */
  public EntityKey getPrimaryKey()
  {
    // The key constructor takes a primitive long, so a null ZUID_CREATOR_USER_ID throws
    // NullPointerException on unboxing.
    return new ZuidSpaceidMappingEntityKey(zuidCreatorUserId);
  }

  /**
   * Get Row with PrimaryKey by entity object. </br>
   *
   * @return Row
   *         A Row with primary key.
   */
  public Row getRowWithPK()
  {
    // Only the key column is set; the other two columns are not placed in the row.
    Row row = new Row("Zuid_Spaceid_Mapping");

    row.set("ZUID_CREATOR_USER_ID",zuidCreatorUserId);

    return row;
  }

  /**
   * Returns the criteria framed upon the primary key for the entity. </br>
   *
   * @return Criteria
   *         criteria with primary key.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column ZUID_CREATOR_USER_IDColumn = new Column("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID");

    pkCriteria = new Criteria(ZUID_CREATOR_USER_IDColumn,zuidCreatorUserId,0);

    return pkCriteria;
  }

  /**
   * The only primary key column. isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns =
  {
    "ZUID_CREATOR_USER_ID"};

  private Long zuidCreatorUserId;

  private Long spaceIdCreatorUserId;

  private Long zcAccountId;

  private Zuids zuidCreatorUserIdBean;

  private Spaceids spaceIdCreatorUserIdBean;

  private ZC_Account zcAccountIdBean;

  /**
   * Returns the columns which are all corresponding to the primarykey of the entity. </br>
   *
   * @return String array
   *         array of primary key columns
   */
  public static String[] getPKColumnDetails()
  {
    // Returns the shared array itself rather than a copy, so writing into it changes what
    // isPrimaryKey accepts.
    return pkColumns;
  }

  /**
   * Checks if the passed in fields are all primarykey fields. </br>
   *
   * @param String
   *        ... keys varargs
   * @return boolean
   *         true if it is a primary key
   */
  public static boolean isPrimaryKey(String... keys)
  {
    // An empty argument list returns true. Names must match exactly, including case.
    for (int i = 0;i < keys.length;i++)
    {
      if (!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the value of the given column, if the column is present in the entity. </br>
   *
   * @return Object
   *         value for the passed in column name.
   * @param String
   *        columnName
   */
  public Object get(String columnName)
  {
    if ("ZUID_CREATOR_USER_ID".equals(columnName))
    {
      return getZuidCreatorUserId();
    }

    if ("SPACE_ID_CREATOR_USER_ID".equals(columnName))
    {
      return getSpaceIdCreatorUserId();
    }

    if ("ZC_ACCOUNT_ID".equals(columnName))
    {
      return getZcAccountId();
    }

    // An unknown column name returns null, which cannot be told apart from a known column whose
    // value is null.
    return null;
  }

  // Setting the  value into zuidCreatorUserId mapped with column ZUID_CREATOR_USER_ID
  public void setZuidCreatorUserId(Long zuidCreatorUserId)
  {
    this.zuidCreatorUserId = zuidCreatorUserId;
  }

  // Gets the  value that is mapped to column ZUID_CREATOR_USER_ID
  public Long getZuidCreatorUserId()
  {
    return zuidCreatorUserId;
  }

  // Setting the  value into spaceIdCreatorUserId mapped with column SPACE_ID_CREATOR_USER_ID
  public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
  {
    this.spaceIdCreatorUserId = spaceIdCreatorUserId;
  }

  // Gets the  value that is mapped to column SPACE_ID_CREATOR_USER_ID
  public Long getSpaceIdCreatorUserId()
  {
    return spaceIdCreatorUserId;
  }

  // Setting the  value into zcAccountId mapped with column ZC_ACCOUNT_ID
  public void setZcAccountId(Long zcAccountId)
  {
    this.zcAccountId = zcAccountId;
  }

  // Gets the  value that is mapped to column ZC_ACCOUNT_ID
  public Long getZcAccountId()
  {
    return zcAccountId;
  }

  // Setting the  bean for relation in zuidCreatorUserIdBean
  public void setZuidCreatorUserIdBean(Zuids zuidCreatorUserIdBean)
  {
    this.zuidCreatorUserIdBean = zuidCreatorUserIdBean;
  }

  // Gets bean for relation zuidCreatorUserIdBean
  public Zuids getZuidCreatorUserIdBean()
  {
    return zuidCreatorUserIdBean;
  }

  // Setting the  bean for relation in spaceIdCreatorUserIdBean
  public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
  {
    this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
  }

  // Gets bean for relation spaceIdCreatorUserIdBean
  public Spaceids getSpaceIdCreatorUserIdBean()
  {
    return spaceIdCreatorUserIdBean;
  }

  // Setting the  bean for relation in zcAccountIdBean
  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }

  // Gets bean for relation zcAccountIdBean
  public ZC_Account getZcAccountIdBean()
  {
    return zcAccountIdBean;
  }

  /**
   * Returns the predicate with primary key. </br>
   *
   * @return Predicate
   * @param Long
   *        zuidCreatorUserId.
   */
  public static Predicate getPKPredicate(Long zuidCreatorUserId)
  {
    // allPredicate over this single predicate matches exactly when the key equals the given value.
    return PredicateUtils.allPredicate(new Predicate[] {zuidCreatorUserIdEqual(zuidCreatorUserId)});
  }

  /**
   * update the entity object from row. </br>
   *
   * @param Row
   *        row.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row leaves the entity unchanged.
    if (row == null)
    {
      return;
    }

    // The row's original table name is compared, so a row from another table is rejected before
    // any field is touched.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // All three columns are overwritten, and a null value in the row sets the field to null. A
    // value that is not a Long throws ClassCastException.
    setZuidCreatorUserId((Long)row.get("ZUID_CREATOR_USER_ID"));

    setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));

    setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));

  }

  /**
   * update the entity object from EntityRow. </br>
   *
   * @param EntityRow
   *        entityRow.
   */
  public void update(EntityRow row) throws SQLException
  {
    // A null row is ignored and the entity stays unchanged.
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }

      // When every column is present, all three fields are overwritten, with null where the row
      // holds null. Otherwise only the columns marked present are set, and the rest keep their
      // current values. Indexes 0, 1 and 2 follow the order ZUID_CREATOR_USER_ID,
      // SPACE_ID_CREATOR_USER_ID, ZC_ACCOUNT_ID.
      if (row.allColumnValuesPresent())
      {
        setZuidCreatorUserId((Long)row.get(0));

        setSpaceIdCreatorUserId((Long)row.get(1));

        setZcAccountId((Long)row.get(2));

      }
      else 
      {
        if (row.isColumnValuePresent(0))
        {
          setZuidCreatorUserId((Long)row.get(0));
        }

        if (row.isColumnValuePresent(1))
        {
          setSpaceIdCreatorUserId((Long)row.get(1));
        }

        if (row.isColumnValuePresent(2))
        {
          setZcAccountId((Long)row.get(2));
        }

      }
    }
  }

  /**
   * Resolves each foreign key to the referenced entity inside the parent dataset and records the
   * link in the dataset's relation index. parentDataSet must be set whenever any of the three ids
   * is non-null. A null id, or a target not found in the dataset, leaves any bean set earlier as
   * it is; nothing is cleared.
   */
  public void updateRelations()
  {
    Zuids zuidSpaceidMappingFk1Entity = null;

    if (zuidCreatorUserId != null)
    {
      // The lookup is by entity key only when CREATOR_USER_ID is a primary key column of Zuids.
      // Otherwise a predicate scan of the dataset is used. The same choice is made for Spaceids
      // and ZC_Account below.
      if (Zuids.isPrimaryKey("CREATOR_USER_ID"))
      {
        EntityKey key = new Zuids.ZuidsEntityKey(zuidCreatorUserId);

        zuidSpaceidMappingFk1Entity = (Zuids)parentDataSet.getEntity("Zuids",key);
      }
      else 
      {
        BeanPredicate zuidSpaceidMappingFk1Predicate = Zuids.creatorUserIdEqual(zuidCreatorUserId);

        zuidSpaceidMappingFk1Entity = (Zuids)parentDataSet.getEntity(zuidSpaceidMappingFk1Predicate);
      }
    }

    if (zuidSpaceidMappingFk1Entity != null)
    {
      setZuidCreatorUserIdBean(zuidSpaceidMappingFk1Entity);

      parentDataSet.updateRelationIndex(zuidSpaceidMappingFk1Entity,this,"ZUID_CREATOR_USER_ID");
    }

    Spaceids zuidSpaceidMappingFk2Entity = null;

    if (spaceIdCreatorUserId != null)
    {
      if (Spaceids.isPrimaryKey("CREATOR_USER_ID"))
      {
        EntityKey key = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);

        zuidSpaceidMappingFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids",key);
      }
      else 
      {
        BeanPredicate zuidSpaceidMappingFk2Predicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);

        zuidSpaceidMappingFk2Entity = (Spaceids)parentDataSet.getEntity(zuidSpaceidMappingFk2Predicate);
      }
    }

    if (zuidSpaceidMappingFk2Entity != null)
    {
      setSpaceIdCreatorUserIdBean(zuidSpaceidMappingFk2Entity);

      parentDataSet.updateRelationIndex(zuidSpaceidMappingFk2Entity,this,"SPACE_ID_CREATOR_USER_ID");
    }

    ZC_Account zuidSpaceidMappingFk3Entity = null;

    if (zcAccountId != null)
    {
      if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
      {
        EntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);

        zuidSpaceidMappingFk3Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
      }
      else 
      {
        BeanPredicate zuidSpaceidMappingFk3Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);

        zuidSpaceidMappingFk3Entity = (ZC_Account)parentDataSet.getEntity(zuidSpaceidMappingFk3Predicate);
      }
    }

    if (zuidSpaceidMappingFk3Entity != null)
    {
      setZcAccountIdBean(zuidSpaceidMappingFk3Entity);

      parentDataSet.updateRelationIndex(zuidSpaceidMappingFk3Entity,this,"ZC_ACCOUNT_ID");
    }

  }

  /**
   * Operator codes match those the factory methods below pass to BeanPredicate: 0 equal, 1 not
   * equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 2 and 3, any other code and any unknown
   * column name all return false.
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if ("ZUID_CREATOR_USER_ID".equals(columnName))
    {
      switch (operator){
        case (0):
          return BeanPredicateUtil.equal(getZuidCreatorUserId(),value);
        case (1):
          return BeanPredicateUtil.notEqual(getZuidCreatorUserId(),value);
        case (4):
          // Ordering comparisons cast the value to Long, so a value of another type throws
          // ClassCastException. The in and not in cases require a Collection.
          return BeanPredicateUtil.greaterThanOrEqual(getZuidCreatorUserId(),(Long)value);
        case (5):
          return BeanPredicateUtil.greaterThan(getZuidCreatorUserId(),(Long)value);
        case (6):
          return BeanPredicateUtil.lessThanOrEqual(getZuidCreatorUserId(),(Long)value);
        case (7):
          return BeanPredicateUtil.lessThan(getZuidCreatorUserId(),(Long)value);
        case (8):
          return BeanPredicateUtil.in(getZuidCreatorUserId(),(Collection)value);
        case (9):
          return BeanPredicateUtil.notIn(getZuidCreatorUserId(),(Collection)value);
      }
    }
    else if ("SPACE_ID_CREATOR_USER_ID".equals(columnName))
    {
      switch (operator){
        case (0):
          return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(),value);
        case (1):
          return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(),value);
        case (4):
          return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        case (5):
          return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(),(Long)value);
        case (6):
          return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
        case (7):
          return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(),(Long)value);
        case (8):
          return BeanPredicateUtil.in(getSpaceIdCreatorUserId(),(Collection)value);
        case (9):
          return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(),(Collection)value);
      }
    }
    else if ("ZC_ACCOUNT_ID".equals(columnName))
    {
      switch (operator){
        case (0):
          return BeanPredicateUtil.equal(getZcAccountId(),value);
        case (1):
          return BeanPredicateUtil.notEqual(getZcAccountId(),value);
        case (4):
          return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
        case (5):
          return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
        case (6):
          return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
        case (7):
          return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
        case (8):
          return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
        case (9):
          return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
      }
    }

    return false;
  }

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

    if (!(object instanceof Zuid_Spaceid_Mapping))
    {
      return false;
    }

    // Only the primary key takes part. Two instances with the same ZUID_CREATOR_USER_ID are equal
    // whatever their other columns hold, and two instances whose key is null are equal to each
    // other.
    Zuid_Spaceid_Mapping passedZuid_Spaceid_Mapping = (Zuid_Spaceid_Mapping)object;
    boolean isPassedZuidCreatorUserIdNull = passedZuid_Spaceid_Mapping.getZuidCreatorUserId() == null;
    boolean isThisZuidCreatorUserIdNull = zuidCreatorUserId == null;
    if(!isPassedZuidCreatorUserIdNull && !isThisZuidCreatorUserIdNull)
    {
      if(!passedZuid_Spaceid_Mapping.getZuidCreatorUserId().equals(this.zuidCreatorUserId))
      {
        return false;
      }
    }
    else
    {
      if(isPassedZuidCreatorUserIdNull != isThisZuidCreatorUserIdNull)
      {
         return false;
      }
    }

    return true;
  }

  public int hashCode()
  {
    // The hash is computed lazily from the primary key only and cached in the field, which keeps
    // it consistent with equals. Example: key 5 gives -1 + 5 = 4. While the key is null the method
    // returns -1 and caches nothing, so a key set later is still picked up. Once cached, a later
    // change to the key through the setter does not change the hash. A key whose own hash is 0
    // yields -1 again, so it is recomputed on every call with the same result.
    if ((hashCode == -1) && (this.zuidCreatorUserId != null))
    {
      hashCode += this.zuidCreatorUserId.hashCode();
    }
    return hashCode;
  }

  public String toString()
  {

    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();

    // Example:
    // Zuid_Spaceid_Mapping={ZUID_CREATOR_USER_ID=5,SPACE_ID_CREATOR_USER_ID=null,ZC_ACCOUNT_ID=7}.
    sb.append(getTableNameInDataBase()).append(equal).append("{");

    sb.append("ZUID_CREATOR_USER_ID").append(equal).append(getZuidCreatorUserId()).append(comma);

    sb.append("SPACE_ID_CREATOR_USER_ID").append(equal).append(getSpaceIdCreatorUserId()).append(comma);

    sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
    sb.append("}");

    return sb.toString();
  }

  /**
   * Each column is written as one marker byte, 'p' for null or 's' followed by the eight-byte
   * long. The order is always ZUID_CREATOR_USER_ID, SPACE_ID_CREATOR_USER_ID, ZC_ACCOUNT_ID, and
   * readExternal must read them in that same order. The parent dataset, the relation beans and the
   * cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {

    if (zuidCreatorUserId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(zuidCreatorUserId);
    }

    if (spaceIdCreatorUserId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(spaceIdCreatorUserId);
    }

    if (zcAccountId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(zcAccountId);
    }

  }

  /**
   * Any marker other than 'p' is taken to mean a value follows. A 'p' marker leaves the field
   * untouched, which on a freshly constructed instance means null. After reading, the parent
   * dataset is unset and the relation beans are null until they are set again.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {

    if (in.readByte() != 'p')
    {
      zuidCreatorUserId = in.readLong();
    }

    if (in.readByte() != 'p')
    {
      spaceIdCreatorUserId = in.readLong();
    }

    if (in.readByte() != 'p')
    {
      zcAccountId = in.readLong();
    }

  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId = zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdEqual(Long zuidCreatorUserId)
  {
    // Operator code 0 is the one evaluate treats as equality. The other factories below use 4, 5,
    // 8, 6, 7, 1 and 9 in the same scheme.
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,0);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId >= zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdGreaterThanOrEqual(Long zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,4);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId > zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdGreaterThan(Long zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,5);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId in zuidCreatorUserId </br>
   * 
   * @param List<Long>
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdIn(List<Long> zuidCreatorUserId)
  {
    // The list is passed on as given, and evaluate checks membership against it as a Collection.
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,8);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId <= zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdLessThanOrEqual(Long zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,6);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId < zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdLessThan(Long zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,7);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId != zuidCreatorUserId </br>
   * 
   * @param Long
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdNotEqual(Long zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,1);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZuidCreatorUserId not in zuidCreatorUserId </br>
   * 
   * @param List<Long>
   *        zuidCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate zuidCreatorUserIdNotIn(List<Long> zuidCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZUID_CREATOR_USER_ID",zuidCreatorUserId,9);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId = spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId >= spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId > spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId in spaceIdCreatorUserId </br>
   * 
   * @param List<Long>
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId <= spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId < spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId != spaceIdCreatorUserId </br>
   * 
   * @param Long
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.SpaceIdCreatorUserId not in spaceIdCreatorUserId </br>
   * 
   * @param List<Long>
   *        spaceIdCreatorUserId.
   * @return BeanPredicate
   */
  public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId = zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,0);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId >= zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,4);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId > zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,5);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId in zcAccountId </br>
   * 
   * @param List<Long>
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,8);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId <= zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,6);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId < zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,7);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId != zcAccountId </br>
   * 
   * @param Long
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,1);
  }

  /**
   * Get predicate Zuid_Spaceid_Mapping.ZcAccountId not in zcAccountId </br>
   * 
   * @param List<Long>
   *        zcAccountId.
   * @return BeanPredicate
   */
  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate("Zuid_Spaceid_Mapping","ZC_ACCOUNT_ID",zcAccountId,9);
  }

  // Join from Zuid_Spaceid_Mapping to Zuids with Zuid_Spaceid_Mapping.ZuidCreatorUserId = Zuids.CreatorUserId
  public static Join getZuidCreatorUserIdJoin(int joinType)
  {
    // In this form the referenced table Zuids is the base and this table is the referring side.
    // The reversed form swaps the two tables and the column arrays with them.
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"ZUID_CREATOR_USER_ID"};
    Join join = new Join("Zuids","Zuid_Spaceid_Mapping",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuids to Zuid_Spaceid_Mapping with Zuids.CreatorUserId = Zuid_Spaceid_Mapping.ZuidCreatorUserId
  public static Join getReversedZuidCreatorUserIdJoin(int joinType)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"ZUID_CREATOR_USER_ID"};
    Join join = new Join("Zuid_Spaceid_Mapping","Zuids",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuid_Spaceid_Mapping to Zuids with Zuid_Spaceid_Mapping.ZuidCreatorUserId = Zuids.CreatorUserId
  public static Join getZuidCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"ZUID_CREATOR_USER_ID"};
    // A null or empty alias uses the table without an alias.
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zuids") : new Table("Zuids",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",refTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuids to Zuid_Spaceid_Mapping with Zuids.CreatorUserId = Zuid_Spaceid_Mapping.ZuidCreatorUserId
  public static Join getReversedZuidCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"ZUID_CREATOR_USER_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zuids") : new Table("Zuids",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",baseTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuid_Spaceid_Mapping to Spaceids with Zuid_Spaceid_Mapping.SpaceIdCreatorUserId = Spaceids.CreatorUserId
  public static Join getSpaceIdCreatorUserIdJoin(int joinType)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Join join = new Join("Spaceids","Zuid_Spaceid_Mapping",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Spaceids to Zuid_Spaceid_Mapping with Spaceids.CreatorUserId = Zuid_Spaceid_Mapping.SpaceIdCreatorUserId
  public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Join join = new Join("Zuid_Spaceid_Mapping","Spaceids",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuid_Spaceid_Mapping to Spaceids with Zuid_Spaceid_Mapping.SpaceIdCreatorUserId = Spaceids.CreatorUserId
  public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"CREATOR_USER_ID"};
    String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",refTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Spaceids to Zuid_Spaceid_Mapping with Spaceids.CreatorUserId = Zuid_Spaceid_Mapping.SpaceIdCreatorUserId
  public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"CREATOR_USER_ID"};
    String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",baseTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuid_Spaceid_Mapping to ZC_Account with Zuid_Spaceid_Mapping.ZcAccountId = ZC_Account.ZCAccountId
  public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    Join join = new Join("ZC_Account","Zuid_Spaceid_Mapping",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from ZC_Account to Zuid_Spaceid_Mapping with ZC_Account.ZCAccountId = Zuid_Spaceid_Mapping.ZcAccountId
  public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    Join join = new Join("Zuid_Spaceid_Mapping","ZC_Account",baseColumns,refColumns,joinType);
    return join;
  }

  // Join from Zuid_Spaceid_Mapping to ZC_Account with Zuid_Spaceid_Mapping.ZcAccountId = ZC_Account.ZCAccountId
  public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",refTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

  // Join from ZC_Account to Zuid_Spaceid_Mapping with ZC_Account.ZCAccountId = Zuid_Spaceid_Mapping.ZcAccountId
  public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"ZC_ACCOUNT_ID"};
    String[] baseColumns = {"ZC_ACCOUNT_ID"};
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zuid_Spaceid_Mapping") : new Table("Zuid_Spaceid_Mapping",baseTableAlias);
    Join join = new Join ( baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }

}
