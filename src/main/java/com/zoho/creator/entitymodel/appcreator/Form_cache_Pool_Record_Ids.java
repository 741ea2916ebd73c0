/*
 * Maps one row of the Form_cache_Pool_Record_Ids table to an entity bean that lives in an
 * EntityDataSet. The row is keyed by FORM_CACHE_BUCKET_ID and carries a RECORD_IDS byte stream.
 * Rows enter through the two update methods; updateRelations then links the bean to its
 * Form_Cache_Pool_Buckets parent in the same data set. The evaluate method lets BeanPredicate
 * objects from the static factories test fields by column name and operator code, and identity,
 * hashing and key lookups use only FORM_CACHE_BUCKET_ID. The externalization methods carry both
 * fields, and static Join builders connect this table to Form_Cache_Pool_Buckets in either
 * direction.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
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

public class Form_cache_Pool_Record_Ids implements Entity, Externalizable
{
static final long serialVersionUID = 549983305;

/**
 * -1 means the hash has not been computed yet; hashCode() fills it in lazily.
 */
private int hashCode = -1;
/**
 * Data set that updateRelations searches for the parent bucket, so it must be set before that call
 * whenever the key is non-null.
 */
private EntityDataSet parentDataSet;

  /**
   * Public empty constructor.  
   */

  public Form_cache_Pool_Record_Ids()
  {
    hashCode = -1;
  }

  /**
   * Public constructor specific to the EntityDataSet.  
   *
   * @param parentDataSet the entityDataSet that will contain this entity.
   */

  public Form_cache_Pool_Record_Ids(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * The copy gets the key and the same ByteArrayInputStream object, not a new one, so reading the
   * stream through one bean moves the position seen by the other. The parent bean link is not
   * carried over, and the hash cache starts again at -1.
   */
  public Form_cache_Pool_Record_Ids(EntityDataSet parentDataSet,Form_cache_Pool_Record_Ids original)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    formCacheBucketId = original.getFormCacheBucketId();
    recordIds = original.getRecordIds();
  }

  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_cache_Pool_Record_Ids(parentDataSet,this);
  }

  public String getTableNameInDataBase()
  {
    return "Form_cache_Pool_Record_Ids";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet =  parentDataSet;
  }

  public EntityKey getPrimaryKey()
  {
    // The key can be null here, in which case the EntityKey wraps null.
    Object pkValue = formCacheBucketId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  public Row getRowWithPK()
  {
    Row row = new Row("Form_cache_Pool_Record_Ids");
    row.set("FORM_CACHE_BUCKET_ID",formCacheBucketId);
    return row;
  }

  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column FORM_CACHE_BUCKET_IDColumn = new Column("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID");
    // Operator 0 is the same code this class uses for equality in evaluate and
    // formCacheBucketIdEqual.
    pkCriteria = new Criteria(FORM_CACHE_BUCKET_IDColumn,formCacheBucketId,0);
    return pkCriteria;
  }

  private static String pkColumns[] = {"FORM_CACHE_BUCKET_ID"};

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
   
  /**
   * Returns true only when every given name is in pkColumns, and also returns true for no
   * arguments; for example ("FORM_CACHE_BUCKET_ID", "RECORD_IDS") returns false at the second
   * name.
   */
  public static boolean isPrimaryKey(String... args)
  {
    for (int i=0;i<args.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,args[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Gets the value for the given column.
   *
   * @param columnName the column name of the relevant column
   *
   * @return Object value corresponding to the column name.
   *
   */

  public Object get(String columnName)
  {
    if ("FORM_CACHE_BUCKET_ID".equals(columnName))
    {
      return getFormCacheBucketId();
    }
    else if ("RECORD_IDS".equals(columnName))
    {
      return getRecordIds();
    }
    // Any other column name, including null, yields null rather than an error.
    return null;
  }

  private Long formCacheBucketId;
  private ByteArrayInputStream recordIds;

  /**
   * Parent bucket bean, filled in only by updateRelations or the setter and never by the update
   * methods.
   */
  private Form_Cache_Pool_Buckets formCacheBucketIdBean;


  public void setFormCacheBucketId(Long formCacheBucketId)
  {
    this.formCacheBucketId = formCacheBucketId;
  }


  public Long getFormCacheBucketId()
  {
    return this.formCacheBucketId;
  }


  public void setRecordIds(ByteArrayInputStream recordIds)
  {
    this.recordIds = recordIds;
  }


  public ByteArrayInputStream getRecordIds()
  {
    return this.recordIds;
  }

  public void setFormCacheBucketIdBean(Form_Cache_Pool_Buckets formCacheBucketIdBean)
  {
    this.formCacheBucketIdBean = formCacheBucketIdBean;
  }

  public Form_Cache_Pool_Buckets getFormCacheBucketIdBean()
  {
    return this.formCacheBucketIdBean;
  }

  public static Predicate getPKPredicate(Long formCacheBucketId)
  {
    // Wraps the single key predicate in an all-of predicate, so it matches exactly when the key
    // equals the given value.
    return PredicateUtils.allPredicate(new Predicate[]{formCacheBucketIdEqual(formCacheBucketId)});
  }

  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if (row == null)
    {
      return;
    }
    // A null original table name throws a NullPointerException here rather than the
    // IllegalArgumentException.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts throw ClassCastException if the row holds other types, for example an Integer key
    // instead of a Long.
    setFormCacheBucketId((Long)row.get("FORM_CACHE_BUCKET_ID"));
    setRecordIds((ByteArrayInputStream)row.get("RECORD_IDS"));
  }

  public void update(EntityRow row) throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Column positions follow the table order used throughout this class: 0 is
      // FORM_CACHE_BUCKET_ID and 1 is RECORD_IDS.
      if (row.allColumnValuesPresent())
      {
        setFormCacheBucketId((Long)row.get(0));
        setRecordIds((ByteArrayInputStream)row.get(1));
      }
      else
      {
        // For a partial row only the present columns are written, and the other field keeps its
        // current value.
        if (row.isColumnValuePresent(0))
        {
          setFormCacheBucketId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1))
        {
          setRecordIds((ByteArrayInputStream)row.get(1));
        }
      }
    }
  }

  public void updateRelations()
  {
    Form_Cache_Pool_Buckets formCachePoolRecordIdsFkEntity = null;

    if (formCacheBucketId != null)
    {
      // When FORM_CACHE_BUCKET_ID is the bucket table's primary key, a direct key lookup is used;
      // otherwise the data set is searched with an equality predicate.
      if (Form_Cache_Pool_Buckets.isPrimaryKey("FORM_CACHE_BUCKET_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formCacheBucketId);
        formCachePoolRecordIdsFkEntity = (Form_Cache_Pool_Buckets)parentDataSet.getEntity("Form_Cache_Pool_Buckets",key);
      }
      else
      {
        BeanPredicate formCachePoolRecordIdsFkPredicate = Form_Cache_Pool_Buckets.formCacheBucketIdEqual(formCacheBucketId);
        formCachePoolRecordIdsFkEntity = (Form_Cache_Pool_Buckets)parentDataSet.getEntity(formCachePoolRecordIdsFkPredicate);
      }
    }
    // If no parent is found, the existing bean link and relation index are left untouched rather
    // than cleared.
    if (formCachePoolRecordIdsFkEntity != null)
    {
      setFormCacheBucketIdBean(formCachePoolRecordIdsFkEntity);
      // Registers this bean under the parent in the data set's relation index for the
      // FORM_CACHE_BUCKET_ID column.
      parentDataSet.updateRelationIndex(formCachePoolRecordIdsFkEntity,this,"FORM_CACHE_BUCKET_ID");
    }
  }

  public boolean evaluate(String columnName, Object value, int operatorType)
  {
    if ("FORM_CACHE_BUCKET_ID".equals(columnName))
    {
      // Operator codes match the static factories below: 0 equal, 1 not equal, 4 at least, 5
      // greater, 6 at most, 7 less, 8 in, 9 not in. The ordered cases cast the value to Long and
      // the in cases to Collection.
      switch (operatorType) {
        case 0:
          return BeanPredicateUtil.equal(getFormCacheBucketId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getFormCacheBucketId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFormCacheBucketId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFormCacheBucketId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFormCacheBucketId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(getFormCacheBucketId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(getFormCacheBucketId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getFormCacheBucketId(), (Collection) value);
      }
    }
    else if ("RECORD_IDS".equals(columnName))
    {
      // RECORD_IDS supports only the equality and membership codes, so codes 4 to 7 fall through
      // to false.
      switch (operatorType) {
        case 0:
          return BeanPredicateUtil.equal(getRecordIds(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getRecordIds(), value);
        case 8:
          return BeanPredicateUtil.in(getRecordIds(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(getRecordIds(), (Collection) value);
      }
    }
    // Unknown columns and unsupported operator codes both evaluate to false.
    return false;
  }

  /**
  *This method returns true if the passed object has the primary key (formCacheBucketId) equal to this object's primary key(formCacheBucketId)
  *@param object The object that needs to be compared with 
  *@return true if the passed object is equal to this object
  **/

  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    else if (this == object)
    {
      return true;
    }
    else if (! (object instanceof Form_cache_Pool_Record_Ids))
    {
      return false;
    }
    else
    {
      Form_cache_Pool_Record_Ids passedForm_cache_Pool_Record_Ids = (Form_cache_Pool_Record_Ids)object;
      // Two beans with null keys count as equal; RECORD_IDS and the parent link are never
      // compared.
      boolean isPassedFormCacheBucketIdNull = passedForm_cache_Pool_Record_Ids.getFormCacheBucketId() == null;
      boolean isThisFormCacheBucketIdNull = this.formCacheBucketId == null;
      if (isPassedFormCacheBucketIdNull || isThisFormCacheBucketIdNull)
      {
      if (isPassedFormCacheBucketIdNull != isThisFormCacheBucketIdNull)
      {
        return false;
      }
      }
      else
      {
      if (! passedForm_cache_Pool_Record_Ids.getFormCacheBucketId().equals(this.formCacheBucketId))
      {
        return false;
      }
      }
    }
    return true;
  }

  /**
  *This method calculates number from the primary key(formCacheBucketId)
  *@return The value of a number calculated or the primary key
  **/

  public int hashCode()
  {
    // The result is the key's hash minus one; for key 5L, Long.hashCode gives 5 and the method
    // returns 4. It is cached on the first call with a non-null key, so a later
    // setFormCacheBucketId does not change the returned value. A null key returns -1.
    if (hashCode == -1)
    {
      if (this.formCacheBucketId != null)
      {
        hashCode += this.formCacheBucketId.hashCode();
      }
    }
    return hashCode;
  }

  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("FORM_CACHE_BUCKET_ID").append(equal).append(getFormCacheBucketId()).append(comma);
    // Appends the stream object's own toString, not the bytes it holds.
    sb.append("RECORD_IDS").append(equal).append(getRecordIds());
    sb.append("}");
    return sb.toString();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Each field is written as a marker byte, 'p' for null and 's' for present, followed by the
    // value only when present; readExternal must read them in this same order.
    if (formCacheBucketId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(formCacheBucketId);
    }
    if (recordIds == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      ByteArrayInputStream recordIdsBais = recordIds;
      // Only the bytes from the current read position onward are captured; for example, a 10-byte
      // stream already read up to offset 4 writes 6 bytes.
      byte[] recordIdsBytes = new byte[recordIdsBais.available()];
      // copy the remaining bytes and restore the stream position afterwards
      recordIdsBais.mark(0);
      recordIdsBais.read(recordIdsBytes, 0, recordIdsBytes.length);
      recordIdsBais.reset();
      out.writeObject(recordIdsBytes);
    }
  }

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Any marker other than 'p' is treated as present. A null marker leaves the field as it was,
    // which is null on an instance made by the public no-argument constructor that externalization
    // requires.
    if (in.readByte() == 'p')
    {
    }
    else
    {
      formCacheBucketId = in.readLong();
    }
    if (in.readByte() == 'p')
    {
    }
    else
    {
      byte[] recordIdsBytes = (byte[])in.readObject();
      // The restored stream starts at position 0 and contains only the bytes that were unread when
      // the bean was written.
      recordIds = new ByteArrayInputStream(recordIdsBytes);
    }
  }


  public static BeanPredicate formCacheBucketIdEqual(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,0);
  }

  public static BeanPredicate formCacheBucketIdGreaterThanOrEqual(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,4);
  }

  public static BeanPredicate formCacheBucketIdGreaterThan(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,5);
  }

  /**
   * Code 8 makes evaluate treat the list as a Collection and test membership of the key.
   */
  public static BeanPredicate formCacheBucketIdIn(List<Long> formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,8);
  }

  public static BeanPredicate formCacheBucketIdLessThanOrEqual(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,6);
  }

  public static BeanPredicate formCacheBucketIdLessThan(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,7);
  }

  public static BeanPredicate formCacheBucketIdNotEqual(Long formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,1);
  }

  public static BeanPredicate formCacheBucketIdNotIn(List<Long> formCacheBucketId)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","FORM_CACHE_BUCKET_ID",formCacheBucketId,9);
  }

  public static BeanPredicate recordIdsEqual(ByteArrayInputStream recordIds)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","RECORD_IDS",recordIds,0);
  }

  /**
   * Membership for streams goes through BeanPredicateUtil.in with the stream objects themselves,
   * not their byte contents.
   */
  public static BeanPredicate recordIdsIn(List<ByteArrayInputStream> recordIds)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","RECORD_IDS",recordIds,8);
  }

  public static BeanPredicate recordIdsNotEqual(ByteArrayInputStream recordIds)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","RECORD_IDS",recordIds,1);
  }

  public static BeanPredicate recordIdsNotIn(List<ByteArrayInputStream> recordIds)
  {
    return new BeanPredicate("Form_cache_Pool_Record_Ids","RECORD_IDS",recordIds,9);
  }

  /**
   * This method returns a Join from Form_Cache_Pool_Buckets to this entity on FORM_CACHE_BUCKET_ID.
   * @param joinType the type of join( int ) . The possible values for which hard coded public finals are given in the Join class
   * @return the Join from Form_Cache_Pool_Buckets to this entity.
   */

  public static Join getFormCacheBucketIdJoin(int joinType)
  {
    String[] baseColumns = {"FORM_CACHE_BUCKET_ID"};
    String[] refColumns = {"FORM_CACHE_BUCKET_ID"};
    // Form_Cache_Pool_Buckets is the base table and this table the referenced one, both matched on
    // FORM_CACHE_BUCKET_ID.
    return new Join("Form_Cache_Pool_Buckets","Form_cache_Pool_Record_Ids",baseColumns,refColumns,joinType);
  }

  public static Join getReversedFormCacheBucketIdJoin(int joinType)
  {
    String[] refColumns = {"FORM_CACHE_BUCKET_ID"};
    String[] baseColumns = {"FORM_CACHE_BUCKET_ID"};
    // Same column pairing with the tables swapped, so this table becomes the base of the join.
    return new Join("Form_cache_Pool_Record_Ids","Form_Cache_Pool_Buckets",baseColumns,refColumns,joinType);
  }

  public static Join getFormCacheBucketIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = {"FORM_CACHE_BUCKET_ID"};
    String[] refColumns = {"FORM_CACHE_BUCKET_ID"};
    Table baseTable;
    // A null or empty alias means the table is used under its own name.
    if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Form_Cache_Pool_Buckets");
    }
    else
    {
      baseTable = new Table("Form_Cache_Pool_Buckets",baseTableAlias);
    }
    Table refTable;
    if ((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
      refTable = new Table("Form_cache_Pool_Record_Ids");
    }
    else
    {
      refTable = new Table("Form_cache_Pool_Record_Ids",refTableAlias);
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedFormCacheBucketIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = {"FORM_CACHE_BUCKET_ID"};
    String[] baseColumns = {"FORM_CACHE_BUCKET_ID"};
    // The reversed form applies refTableAlias to Form_Cache_Pool_Buckets and baseTableAlias to
    // this table.
    Table refTable;
    if ((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
      refTable = new Table("Form_Cache_Pool_Buckets");
    }
    else
    {
      refTable = new Table("Form_Cache_Pool_Buckets",refTableAlias);
    }
    Table baseTable;
    if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Form_cache_Pool_Record_Ids");
    }
    else
    {
      baseTable = new Table("Form_cache_Pool_Record_Ids",baseTableAlias);
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

}
