/*
 * Holds one row of the Form_Cache_Pool_Buckets table as an entity that belongs to an
 * EntityDataSet: three Long columns, with FORM_CACHE_BUCKET_ID as the single primary-key column.
 * Values arrive through update(Row), update(EntityRow), the setters, the copy constructor or
 * readExternal. After that, updateRelations links the row to its Form_Cache_Pool parent through
 * FORM_CACHE_ID, looking the parent up in the shared parent data set. evaluate compares a named
 * column using the same numeric comparator codes that the static factory methods store in
 * BeanPredicates. equals and hashCode depend only on the primary key, and the static Join builders
 * connect the two tables on FORM_CACHE_ID.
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
 * Externalizable means the three column values are streamed by hand in writeExternal and
 * readExternal rather than by default field serialization.
 */
public class Form_Cache_Pool_Buckets implements Entity,Externalizable 
{
  /**
   * Externalizable still checks this value when a stream is read, so changing it makes previously
   * written instances unreadable.
   */
  static final long serialVersionUID = -69541462L;

  /**
   * -1 marks the cached hash as not yet computed; see hashCode for when it gets filled in.
   */
  private int hashCode = -1;
  /**
   * Must be set before updateRelations runs with a non-null formCacheId, because that method looks
   * the parent entity up here.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable deserialization calls this public no-arg constructor first and then
   * readExternal, so parentDataSet stays null until setParentDataSet is called.
   */
  public Form_Cache_Pool_Buckets()
  {
    this.hashCode = -1;
  }
  
  public Form_Cache_Pool_Buckets(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies only the three column values; formCacheIdBean is not copied, so the copy has no parent
   * link until updateRelations runs against the new data set.
   */
  public Form_Cache_Pool_Buckets(EntityDataSet parentDataSet , Form_Cache_Pool_Buckets e)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.formCacheBucketId = e.getFormCacheBucketId();
    this.formCacheId = e.getFormCacheId();
    this.bucketId = e.getBucketId();
  }

  /**
   * The returned entity belongs to ds, not to this entity's data set.
   */
  public Entity getCopy(EntityDataSet ds)
  {
    return new Form_Cache_Pool_Buckets(ds , this);
  }

  public String getTableNameInDataBase()
  {
    return "Form_Cache_Pool_Buckets";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet entityDataSet)
  {
    parentDataSet = entityDataSet;
  }

  /**
   * The key wraps formCacheBucketId as it is, including when it is still null.
   */
  public EntityKey getPrimaryKey()
  {
    
    Object pkValue = formCacheBucketId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }

  public Row getRowWithPK()
  {
    Row row = new Row("Form_Cache_Pool_Buckets");
    row.set("FORM_CACHE_BUCKET_ID" , (Object)formCacheBucketId);
    return row;
  }

  /**
   * Comparator 0 is the same code that evaluate treats as equality.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria c = null;
    Column FORM_CACHE_BUCKET_IDColumn = new Column("Form_Cache_Pool_Buckets" , "FORM_CACHE_BUCKET_ID");
    c = new Criteria(FORM_CACHE_BUCKET_IDColumn , (Object)formCacheBucketId , 0);
    return c;
  }

  /**
   * Holds one entry; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String pkColumns[] = {"FORM_CACHE_BUCKET_ID"};
  private Long formCacheBucketId ;
  private Long formCacheId ;
  private Long bucketId ;
  private Form_Cache_Pool formCacheIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * Returns true only if every given name is a primary-key column, so ("FORM_CACHE_BUCKET_ID",
   * "BUCKET_ID") gives false. Repeated names pass, and an empty argument list returns true because
   * the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0;i<keys.length;i++)
        {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
        return false;
      }
    }
    return true;
  }

  /**
   * Names are matched exactly and case-sensitively, and an unknown name returns null, which looks
   * the same as a column whose value is null.
   */
  public Object get(String column)
  {
    if("FORM_CACHE_BUCKET_ID".equals(column))
        {
      return getFormCacheBucketId();
    }
    else if("FORM_CACHE_ID".equals(column))
        {
      return getFormCacheId();
    }
    else if("BUCKET_ID".equals(column))
        {
      return getBucketId();
    }
    return null;
  }

  public void setFormCacheBucketId(Long formCacheBucketId)
  {
    this.formCacheBucketId = formCacheBucketId;
  }

  public Long getFormCacheBucketId() 
  {
    return formCacheBucketId;
  }

  public void setFormCacheId(Long formCacheId)
  {
    this.formCacheId = formCacheId;
  }

  public Long getFormCacheId() 
  {
    return formCacheId;
  }

  public void setBucketId(Long bucketId)
  {
    this.bucketId = bucketId;
  }

  public Long getBucketId() 
  {
    return bucketId;
  }

  public void setFormCacheIdBean(Form_Cache_Pool formCacheIdBean)
  {
    this.formCacheIdBean = formCacheIdBean;
  }

  public Form_Cache_Pool getFormCacheIdBean()
  {
    return formCacheIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-predicate; it matches only when that one
   * predicate matches.
   */
  public static Predicate getPKPredicate(Long formCacheBucketId)
  {
    return PredicateUtils.allPredicate(
      new Predicate[]{
        formCacheBucketIdEqual(formCacheBucketId)
      }
    );
  }

  /**
   * A null row is ignored. A row from another table is rejected by comparing its original table
   * name, and then all three fields are overwritten from the row; each value must be a Long, or
   * the cast throws ClassCastException.
   */
  public void update(Row row)throws DataAccessException,IllegalArgumentException
  {
    if(row == null)
        {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setFormCacheBucketId((Long)row.get("FORM_CACHE_BUCKET_ID"));
    this.setFormCacheId((Long)row.get("FORM_CACHE_ID"));
    this.setBucketId((Long)row.get("BUCKET_ID"));
  }

  /**
   * Reads values by position: 0 is FORM_CACHE_BUCKET_ID, 1 is FORM_CACHE_ID and 2 is BUCKET_ID.
   * When the row carries only some values, only those fields change and the others keep their
   * current contents.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null) 
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
            {
        throw new IllegalArgumentException("Table names do not match");
      }

      if (row.allColumnValuesPresent())
      {
        this.setFormCacheBucketId((Long)row.get(0));
        this.setFormCacheId((Long)row.get(1));
        this.setBucketId((Long)row.get(2));
      }
      else
      {
        if (row.isColumnValuePresent(0)) {
          this.setFormCacheBucketId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          this.setFormCacheId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          this.setBucketId((Long)row.get(2));
        }
      }
    }
  }

  /**
   * Resolves the parent Form_Cache_Pool from formCacheId. It uses a direct key lookup when
   * FORM_CACHE_ID is that entity's primary key, and otherwise falls back to a predicate search.
   * When no parent is found, formCacheIdBean and the relation index are left untouched.
   */
  public void updateRelations()
  {
    Form_Cache_Pool formCachePoolBucketsFkEntity = null;
    if(this.formCacheId != null)
        {
      if(Form_Cache_Pool.isPrimaryKey("FORM_CACHE_ID"))
            {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formCacheId);
        formCachePoolBucketsFkEntity = (Form_Cache_Pool)parentDataSet.getEntity("Form_Cache_Pool" , key);
      }
      else
            {
        BeanPredicate formCachePoolBucketsFkPredicate = Form_Cache_Pool.formCacheIdEqual(formCacheId);
        formCachePoolBucketsFkEntity = (Form_Cache_Pool)parentDataSet.getEntity(formCachePoolBucketsFkPredicate);
      }
    }
    
    if(formCachePoolBucketsFkEntity != null)
        {
      this.setFormCacheIdBean(formCachePoolBucketsFkEntity);
      // Records the link in the data set's relation index under FORM_CACHE_ID, in addition to the
      // direct bean reference.
      parentDataSet.updateRelationIndex(formCachePoolBucketsFkEntity , this , "FORM_CACHE_ID");
    }
    
  }

  /**
   * Comparator codes handled: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6
   * less-or-equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column, returns false.
   * Codes 4 to 7 cast the value to Long, and 8 and 9 cast it to a Collection, so a value of the
   * wrong type throws ClassCastException.
   */
  public boolean evaluate(String columnName,Object object,int comparator)
  {
    if("FORM_CACHE_BUCKET_ID".equals(columnName))
        {
      switch( comparator )
            {
        case 0 :
          return BeanPredicateUtil.equal(getFormCacheBucketId(),object);

        case 1 :
          return BeanPredicateUtil.notEqual(getFormCacheBucketId(),object);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getFormCacheBucketId(),(Long)object);

        case 5 :
          return BeanPredicateUtil.greaterThan(getFormCacheBucketId(),(Long)object);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getFormCacheBucketId(),(Long)object);

        case 7 :
          return BeanPredicateUtil.lessThan(getFormCacheBucketId(),(Long)object);

        case 8 :
          return BeanPredicateUtil.in(getFormCacheBucketId(), (Collection<Long>)object);

        case 9 :
          return BeanPredicateUtil.notIn(getFormCacheBucketId(), (Collection<Long>)object);
      }
    }

    else if("FORM_CACHE_ID".equals(columnName))
        {
      switch( comparator )
            {
        case 0 :
          return BeanPredicateUtil.equal(getFormCacheId(),object);

        case 1 :
          return BeanPredicateUtil.notEqual(getFormCacheId(),object);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getFormCacheId(),(Long)object);

        case 5 :
          return BeanPredicateUtil.greaterThan(getFormCacheId(),(Long)object);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getFormCacheId(),(Long)object);

        case 7 :
          return BeanPredicateUtil.lessThan(getFormCacheId(),(Long)object);

        case 8 :
          return BeanPredicateUtil.in(getFormCacheId(), (Collection<Long>)object);

        case 9 :
          return BeanPredicateUtil.notIn(getFormCacheId(), (Collection<Long>)object);
      }
    }

    else if("BUCKET_ID".equals(columnName))
        {
      switch( comparator )
            {
        case 0 :
          return BeanPredicateUtil.equal(getBucketId(),object);

        case 1 :
          return BeanPredicateUtil.notEqual(getBucketId(),object);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getBucketId(),(Long)object);

        case 5 :
          return BeanPredicateUtil.greaterThan(getBucketId(),(Long)object);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getBucketId(),(Long)object);

        case 7 :
          return BeanPredicateUtil.lessThan(getBucketId(),(Long)object);

        case 8 :
          return BeanPredicateUtil.in(getBucketId(), (Collection<Long>)object);

        case 9 :
          return BeanPredicateUtil.notIn(getBucketId(), (Collection<Long>)object);
      }
    }

    return false;
  }

  /**
   * Compares the primary key alone. Two entities whose keys are both null count as equal, and a
   * null key never equals a non-null one; for example, ids 5 and 5 are equal even if their
   * BUCKET_ID values differ.
   */
  public boolean equals(Object object)
  {
    if(object == null)
        {
      return false;
    }
    if( this == object ) 
        {
      return true;
    }
    if( !(object instanceof Form_Cache_Pool_Buckets) ) 
    {
      return false;
    }
    Form_Cache_Pool_Buckets passedForm_Cache_Pool_Buckets = (Form_Cache_Pool_Buckets)object;
    boolean isPassedFormCacheBucketIdNull = passedForm_Cache_Pool_Buckets.getFormCacheBucketId() == null;
    boolean isThisFormCacheBucketIdNull = this.formCacheBucketId == null;
    if(!isPassedFormCacheBucketIdNull && !isThisFormCacheBucketIdNull)
        {
      if(!(passedForm_Cache_Pool_Buckets.getFormCacheBucketId().equals(this.formCacheBucketId)))
            {
        return false;
      }
    }
    else if(isPassedFormCacheBucketIdNull != isThisFormCacheBucketIdNull)
        {
      return false;
    }
    return true;
  }

  /**
   * While the cache holds -1, the hash is computed as -1 % 17 plus the key's hash, which is -1
   * plus that hash; id 5 gives -1 + 5 = 4. A null key leaves -1, which is recomputed on each call.
   * A result is cached once it differs from -1, so later changes to the key do not change it.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
        {
      if(this.formCacheBucketId != null)
      {
        this.hashCode = this.hashCode % 17 + this.formCacheBucketId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Example output:
   * Form_Cache_Pool_Buckets={FORM_CACHE_BUCKET_ID=5,FORM_CACHE_ID=null,BUCKET_ID=7}.
   */
  public String toString()
  {
    String LINE_SEPARATOR = "=";
    String VALUE_SEPARATOR = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(LINE_SEPARATOR);
    sb.append("{");
    sb.append("FORM_CACHE_BUCKET_ID").append(LINE_SEPARATOR).append(getFormCacheBucketId()).append(VALUE_SEPARATOR);
    sb.append("FORM_CACHE_ID").append(LINE_SEPARATOR).append(getFormCacheId()).append(VALUE_SEPARATOR);
    sb.append("BUCKET_ID").append(LINE_SEPARATOR).append(getBucketId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * For each field in a fixed order, writes the marker byte 'p' for null, or 's' followed by the
   * 8-byte long. Three nulls take 3 bytes and three values take 27. parentDataSet and
   * formCacheIdBean are not written, and readExternal must read the fields in this same order.
   */
  public void writeExternal(ObjectOutput oo) throws IOException  
  { 
    if(formCacheBucketId == null)
        {
      oo.writeByte('p');
    }
    else
        {
      oo.writeByte('s');
      oo.writeLong(formCacheBucketId);
    }
    if(formCacheId == null)
        {
      oo.writeByte('p');
    }
    else
        {
      oo.writeByte('s');
      oo.writeLong(formCacheId);
    }
    if(bucketId == null)
        {
      oo.writeByte('p');
    }
    else
        {
      oo.writeByte('s');
      oo.writeLong(bucketId);
    }
  }

  /**
   * Any marker other than 'p' is taken to mean that a long follows. A field marked null is not
   * assigned, so it keeps the null set when the instance was built with the no-arg constructor.
   */
  public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException  
  {  
    byte formCacheBucketId_NULL_IDENTIFIER = oi.readByte();
    if( formCacheBucketId_NULL_IDENTIFIER != (byte)'p' )
    {
      this.formCacheBucketId = oi.readLong();
    }
    byte formCacheId_NULL_IDENTIFIER = oi.readByte();
    if( formCacheId_NULL_IDENTIFIER != (byte)'p' )
    {
      this.formCacheId = oi.readLong();
    }
    byte bucketId_NULL_IDENTIFIER = oi.readByte();
    if( bucketId_NULL_IDENTIFIER != (byte)'p' )
    {
      this.bucketId = oi.readLong();
    }
  }

/**
 * Each factory below stores table, column, value and the comparator code that evaluate uses: 0
 * equal, 1 not equal, 4 to 7 for ordering, 8 in and 9 not in.
 */
public static BeanPredicate	formCacheBucketIdEqual( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 0);
}

public static BeanPredicate	formCacheBucketIdGreaterThanOrEqual( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 4);
}

public static BeanPredicate	formCacheBucketIdGreaterThan( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 5);
}

/**
 * The in and not-in variants take a List, which evaluate reads as a Collection under codes 8 and
 * 9.
 */
public static BeanPredicate	formCacheBucketIdIn( List<Long> formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 8);
}

public static BeanPredicate	formCacheBucketIdLessThanOrEqual( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 6);
}

public static BeanPredicate	formCacheBucketIdLessThan( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 7);
}

public static BeanPredicate	formCacheBucketIdNotEqual( Long formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 1);
}

public static BeanPredicate	formCacheBucketIdNotIn( List<Long> formCacheBucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_BUCKET_ID", formCacheBucketId , 9);
}

public static BeanPredicate	formCacheIdEqual( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 0);
}

public static BeanPredicate	formCacheIdGreaterThanOrEqual( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 4);
}

public static BeanPredicate	formCacheIdGreaterThan( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 5);
}

public static BeanPredicate	formCacheIdIn( List<Long> formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 8);
}

public static BeanPredicate	formCacheIdLessThanOrEqual( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 6);
}

public static BeanPredicate	formCacheIdLessThan( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 7);
}

public static BeanPredicate	formCacheIdNotEqual( Long formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 1);
}

public static BeanPredicate	formCacheIdNotIn( List<Long> formCacheId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","FORM_CACHE_ID", formCacheId , 9);
}

public static BeanPredicate	bucketIdEqual( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 0);
}

public static BeanPredicate	bucketIdGreaterThanOrEqual( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 4);
}

public static BeanPredicate	bucketIdGreaterThan( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 5);
}

public static BeanPredicate	bucketIdIn( List<Long> bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 8);
}

public static BeanPredicate	bucketIdLessThanOrEqual( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 6);
}

public static BeanPredicate	bucketIdLessThan( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 7);
}

public static BeanPredicate	bucketIdNotEqual( Long bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 1);
}

public static BeanPredicate	bucketIdNotIn( List<Long> bucketId )
{
	return new BeanPredicate("Form_Cache_Pool_Buckets","BUCKET_ID", bucketId , 9);
}

/*
 *  Method used to get join that can be added to a query to join from Form_Cache_Pool_Buckets to 
 *     FormCacheId
 *@param joinType type of the join
 */
public static Join getFormCacheIdJoin(int joinType)
{
  Join join = null;
  String baseColumns[] = new String[]{"FORM_CACHE_ID"};
  String refColumns[] = new String[]{"FORM_CACHE_ID"} ;
  // Form_Cache_Pool is the base table and this table is the referenced one, matched on
  // FORM_CACHE_ID in both.
  join = new Join("Form_Cache_Pool","Form_Cache_Pool_Buckets",baseColumns,refColumns,joinType);
  return join;
}

/**
 * Same column pair as getFormCacheIdJoin, with the two tables swapped, so this table becomes the
 * base.
 */
public static Join getReversedFormCacheIdJoin(int joinType)
{
  Join join = null;
  String refColumns[] = new String[]{"FORM_CACHE_ID"};
  String baseColumns[] = new String[]{"FORM_CACHE_ID"} ;
  join = new Join("Form_Cache_Pool_Buckets","Form_Cache_Pool",baseColumns,refColumns,joinType);
  return join;
}

/*
 *  Method used to get join that can be added to a query to join from Form_Cache_Pool_Buckets to 
 *     FormCacheId
 *@param joinType type of the join
 *@param baseTableAlias Form_Cache_Pool table's alias .
 *@param refTableAlias Form_Cache_Pool_Buckets table's alias .
 *
 */
public static Join getFormCacheIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
  Join join = null;
  String baseColumns[] = new String[]{"FORM_CACHE_ID"};
  String refColumns[] = new String[]{"FORM_CACHE_ID"} ;
  Table baseTable = null;
  // A null or empty alias falls back to the unaliased table name; the same rule applies to the
  // referenced table below.
  if(baseTableAlias != null && !baseTableAlias.isEmpty())
  {
    baseTable = new Table("Form_Cache_Pool",baseTableAlias);
  }
  else
  {
  baseTable = new Table("Form_Cache_Pool");
  }
  Table refTable = null;
  if(refTableAlias != null && !refTableAlias.isEmpty())
  {
    refTable = new Table("Form_Cache_Pool_Buckets",refTableAlias);
  }
  else
  {
  refTable = new Table("Form_Cache_Pool_Buckets");
  }
  join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  return join;
}

/**
 * Here baseTableAlias applies to Form_Cache_Pool_Buckets and refTableAlias to Form_Cache_Pool, the
 * opposite of the three-argument getFormCacheIdJoin.
 */
public static Join getReversedFormCacheIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
  Join join = null;
  String refColumns[] = new String[]{"FORM_CACHE_ID"};
  String baseColumns[] = new String[]{"FORM_CACHE_ID"} ;
  Table refTable = null;
  if(refTableAlias != null && !refTableAlias.isEmpty())
  {
    refTable = new Table("Form_Cache_Pool",refTableAlias);
  }
  else
  {
    refTable = new Table("Form_Cache_Pool");
  }
  Table baseTable = null;
  if(baseTableAlias != null && !baseTableAlias.isEmpty())
  {
    baseTable = new Table("Form_Cache_Pool_Buckets",baseTableAlias);
  }
  else
  {
    baseTable = new Table("Form_Cache_Pool_Buckets");
  }
  join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  return join;
}

}
