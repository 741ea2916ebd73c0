/*
 * Holds one row of the Service_API table as a mutable bean of ten nullable columns and adapts it
 * to the entity model for loading, matching, keying and serializing. Values arrive through the
 * setters, through either update overload (a persistence Row read by column name, or an EntityRow
 * read by position 0 to 9), or through readExternal. updateRelations then resolves the four
 * foreign-key ids against the shared parent EntityDataSet and stores the entities it finds in the
 * bean fields. Identity rests on SERVICE_API_ID alone. The predicate factories and evaluate share
 * one set of operator codes, and writeExternal and readExternal must keep the same column order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import org.apache.commons.lang.ArrayUtils;

/**
 * Because it implements Externalizable, deserialization calls the public no-argument constructor
 * and then readExternal. Only the ten column fields travel in the stream; parentDataSet, the four
 * bean links and the cached hash are rebuilt or recomputed afterwards.
 */
public class Service_API implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
  /**
   * Java serialization still compares this id on read for an Externalizable class, so changing it
   * makes streams written with the old value fail with InvalidClassException.
   */
  static final long serialVersionUID = 2114690396;
  /**
   * Cache for hashCode(), where -1 means not computed yet. Every constructor resets it to -1, and
   * hashCode() fills it on first use from serviceApiId.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to. updateRelations looks up referenced entities in it and
   * records relation links there, so it must be non-null before that call whenever any foreign-key
   * id is set; otherwise the call fails with NullPointerException.
   */
  private EntityDataSet parentDataSet;
  /**
   * Leaves parentDataSet null and every column null; readExternal relies on this state, since it
   * only assigns columns whose marker says a value is present.
   */
  public Service_API()
  {
    hashCode=-1;
  }
  /**
   * Binds the new, empty entity to its data set; columns stay null until a setter, update or
   * readExternal fills them.
   */
  public Service_API(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }
  /**
   * Copies the ten column values from e but not its resolved beans or its cached hash, so the copy
   * starts with hash -1 and no links; run updateRelations on it to link beans within the new data
   * set. The boxed values are shared references, which is harmless because Long, Integer and
   * String are immutable.
   */
  public Service_API(EntityDataSet parentDataSet,Service_API e)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    this.serviceApiId=e.getServiceApiId();
    this.serviceApiVersionId=e.getServiceApiVersionId();
    this.functionId=e.getFunctionId();
    this.method=e.getMethod();
    this.responseFormat=e.getResponseFormat();
    this.endPoint=e.getEndPoint();
    this.createdBy=e.getCreatedBy();
    this.modifiedBy=e.getModifiedBy();
    this.createdDatetime=e.getCreatedDatetime();
    this.modifiedDatetime=e.getModifiedDatetime();
  }

  @Override
public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
  {
    // Produces an unlinked copy tied to the given data set, through the copying constructor above.
    return new Service_API(parentDataSet,this);
  }
  @Override
public String getTableNameInDataBase() {
    // The update overloads use this name to reject rows from other tables, and toString uses it as
    // the prefix of its output.
    return "Service_API";
  }
  @Override
public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  @Override
public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }
  /**
   * Immutable key over the primitive id, so it can sit in hash maps without changing; its hash is
   * computed once, in the constructor.
   */
  public static class ServiceAPIEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final long serviceApiId;
    private final int hashCode;
    /**
     * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException
     * before any key exists.
     */
    public ServiceAPIEntityKey(long serviceApiId)
    {
      this.serviceApiId=serviceApiId;
      // Long.hashCode folds the high and low 32 bits together; for example, id 5 gives hash 5, and
      // ids 5 and 5L<<32 ^ 5 would collide, which equals then resolves.
      hashCode=Long.hashCode(serviceApiId);
    }
 
    @Override
    public boolean equals(Object object)
    {
      if (this==object)
      {
        return true;
      }
      // Compares exact classes rather than using instanceof, so a key of a subclass never equals
      // this key even with the same id.
      if((object==null) || (this.getClass()!=object.getClass()))
      {
        return false;
      }
      ServiceAPIEntityKey passedEntityKey=(ServiceAPIEntityKey)object;
      // Only the id decides equality, matching the single-column primary key.
      if (this.serviceApiId!=passedEntityKey.serviceApiId)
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
      StringBuilder sb=new StringBuilder();
      // Prints the id in brackets; for example, id 42 gives "[42]".
      sb.append("["+this.serviceApiId+"]");
      return sb.toString();
    }
  }

  @Override
public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
  {
    // Builds a fresh key on each call. With a null serviceApiId, unboxing into the key's long
    // parameter throws NullPointerException, so an entity must have its id before it is keyed.
    return new ServiceAPIEntityKey(this.serviceApiId);
  }
  @Override
public com.adventnet.persistence.Row getRowWithPK()
  {
    // The row carries only the primary-key column; every other column is left unset, so it
    // identifies a row rather than describing it.
    com.adventnet.persistence.Row row=new com.adventnet.persistence.Row("Service_API");
    // Passes the boxed id as is, so a null id becomes a null key value in the row.
    row.set("SERVICE_API_ID",this.serviceApiId);
    return row;
  }
  @Override
public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria=null;
    // Column reference on the physical table name, so the criterion targets Service_API without
    // any table alias.
    com.adventnet.ds.query.Column SERVICE_API_IDColumn=new com.adventnet.ds.query.Column("Service_API","SERVICE_API_ID");
    // A single criterion that compares SERVICE_API_ID with this entity's current id; it is built
    // from the value at call time, so a later setServiceApiId does not change a criterion already
    // returned.
    pkCriteria=new com.adventnet.ds.query.Criteria(SERVICE_API_IDColumn,this.serviceApiId,0);
    return pkCriteria;
  }

  /**
   * Names the only primary-key column. getPKColumnDetails hands out this same array, so writing
   * into the returned array changes what isPrimaryKey answers for every caller afterwards.
   */
  private static String[] pkColumns=
  {
    "SERVICE_API_ID"
  };

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every name passed is in pkColumns, matched exactly and case-sensitively; it
   * stops at the first miss. For example, ("SERVICE_API_ID") gives true,
   * ("SERVICE_API_ID","METHOD") gives false at the second name, and a call with no names skips the
   * loop and gives true.
   */
  public static boolean isPrimaryKey(String ... columnName)
  {
    for (int i=0; i < columnName.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns,columnName[i]))
      {
        return false;
      }
    }
    return true;
  }

  @Override
public Object get(String columnName)
  {
    // Compares the name against each column in declaration order and returns the boxed field
    // value. An unknown name returns null, the same as a known column whose value is null, so
    // callers cannot tell the two cases apart.
    if ("SERVICE_API_ID".equals(columnName))
    {
      return this.getServiceApiId();
    }
    if ("SERVICE_API_VERSION_ID".equals(columnName))
    {
      return this.getServiceApiVersionId();
    }
    if ("FUNCTION_ID".equals(columnName))
    {
      return this.getFunctionId();
    }
    if ("METHOD".equals(columnName))
    {
      return this.getMethod();
    }
    if ("RESPONSE_FORMAT".equals(columnName))
    {
      return this.getResponseFormat();
    }
    if ("END_POINT".equals(columnName))
    {
      return this.getEndPoint();
    }
    if ("CREATED_BY".equals(columnName))
    {
      return this.getCreatedBy();
    }
    if ("MODIFIED_BY".equals(columnName))
    {
      return this.getModifiedBy();
    }
    if ("CREATED_DATETIME".equals(columnName))
    {
      return this.getCreatedDatetime();
    }
    if ("MODIFIED_DATETIME".equals(columnName))
    {
      return this.getModifiedDatetime();
    }
    return null;
  }

  /**
   * Primary key. It stays null until set, and equals, hashCode, getPrimaryKey, getRowWithPK and
   * getPrimaryKeyCriteria all read it.
   */
  private Long serviceApiId
  ;
  /**
   * Foreign key that updateRelations resolves against Service_API_Version, and the column the
   * version join methods use.
   */
  private Long serviceApiVersionId
  ;
  /**
   * Foreign key that updateRelations resolves against Custom_Workflow, and the column the function
   * join methods use.
   */
  private Long functionId
  ;
  /**
   * Integer column; evaluate casts range operands to Integer for it, so a Long operand throws
   * ClassCastException.
   */
  private Integer method
  ;
  /**
   * Integer column, handled like METHOD in evaluate and in the stream format (4 bytes after the
   * marker).
   */
  private Integer responseFormat
  ;
  /**
   * The only String column and the only one evaluate supports text operators 10 to 13 for;
   * writeExternal stores it with writeUTF.
   */
  private String endPoint
  ;
  /**
   * Id of the creating user, matched against MyUsers USER_ID by updateRelations and by the
   * created-by joins.
   */
  private Long createdBy
  ;
  /**
   * Id of the last modifying user, matched against MyUsers USER_ID like createdBy but recorded
   * under its own relation name.
   */
  private Long modifiedBy
  ;
  private Long createdDatetime
  ;
  private Long modifiedDatetime
  ;
  /**
   * Resolved foreign-key targets. Only updateRelations and their setters fill them; they are not
   * copied, serialized, compared in equals or shown in toString.
   */
  private Custom_Workflow functionIdBean;
  private Service_API_Version serviceApiVersionIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;

  /**
   * Does not reset the cached hash. Once hashCode() has run with a non-null id, a new id keeps the
   * old hash, so set the id before the entity is hashed or put into a hash-based collection.
   */
  public void setServiceApiId(Long serviceApiId)
  {
    this.serviceApiId=serviceApiId;
  }
  public Long getServiceApiId()
  {
    return this.serviceApiId;
  }
  /**
   * Changing this id does not update serviceApiVersionIdBean; call updateRelations again to
   * relink.
   */
  public void setServiceApiVersionId(Long serviceApiVersionId)
  {
    this.serviceApiVersionId=serviceApiVersionId;
  }
  public Long getServiceApiVersionId()
  {
    return this.serviceApiVersionId;
  }
  /**
   * Changing this id does not update functionIdBean; updateRelations must run again for the link
   * to follow.
   */
  public void setFunctionId(Long functionId)
  {
    this.functionId=functionId;
  }
  public Long getFunctionId()
  {
    return this.functionId;
  }
  public void setMethod(Integer method)
  {
    this.method=method;
  }
  public Integer getMethod()
  {
    return this.method;
  }
  public void setResponseFormat(Integer responseFormat)
  {
    this.responseFormat=responseFormat;
  }
  public Integer getResponseFormat()
  {
    return this.responseFormat;
  }
  public void setEndPoint(String endPoint)
  {
    this.endPoint=endPoint;
  }
  public String getEndPoint()
  {
    return this.endPoint;
  }
  /**
   * Changing the creator id leaves createdByBean pointing at the previous user until
   * updateRelations runs again.
   */
  public void setCreatedBy(Long createdBy)
  {
    this.createdBy=createdBy;
  }
  public Long getCreatedBy()
  {
    return this.createdBy;
  }
  /**
   * Changing the modifier id leaves modifiedByBean as it was until updateRelations runs again.
   */
  public void setModifiedBy(Long modifiedBy)
  {
    this.modifiedBy=modifiedBy;
  }
  public Long getModifiedBy()
  {
    return this.modifiedBy;
  }
  public void setCreatedDatetime(Long createdDatetime)
  {
    this.createdDatetime=createdDatetime;
  }
  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  public void setModifiedDatetime(Long modifiedDatetime)
  {
    this.modifiedDatetime=modifiedDatetime;
  }
  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }
  /**
   * Sets the link directly without checking it against functionId; updateRelations normally sets
   * it together with a relation index entry that this setter does not make.
   */
  public void setFunctionIdBean(Custom_Workflow functionIdBean)
  {
    this.functionIdBean=functionIdBean;
  }
  public Custom_Workflow getFunctionIdBean()
  {
    return this.functionIdBean;
  }
  /**
   * Direct setter; it does not compare the version with serviceApiVersionId or record a relation
   * in the data set.
   */
  public void setServiceApiVersionIdBean(Service_API_Version serviceApiVersionIdBean)
  {
    this.serviceApiVersionIdBean=serviceApiVersionIdBean;
  }
  public Service_API_Version getServiceApiVersionIdBean()
  {
    return this.serviceApiVersionIdBean;
  }
  /**
   * Direct setter; updateRelations uses it for a user found by createdBy.
   */
  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean=createdByBean;
  }
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }
  /**
   * Direct setter; updateRelations uses it for a user found by modifiedBy.
   */
  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean=modifiedByBean;
  }
  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }

  public static org.apache.commons.collections.Predicate getPKPredicate(Long serviceApiId)
  {
    // Wraps the one equality predicate in an all-of predicate, so it matches exactly the entities
    // serviceApiIdEqual matches; BeanPredicate can sit in this array only because it is a commons
    // Predicate.
    return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{serviceApiIdEqual(serviceApiId)});
  }

  @Override
public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if(row==null)
    {
      return;
    }
    // Throws before any field changes when the row's original table name is not Service_API.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is overwritten, with null where the row holds no value. The casts run in order,
    // so if one column holds an unexpected type (for example, an Integer under SERVICE_API_ID) a
    // ClassCastException leaves the columns before it already updated.
    this.setServiceApiId((Long)row.get("SERVICE_API_ID"));
    this.setServiceApiVersionId((Long)row.get("SERVICE_API_VERSION_ID"));
    this.setFunctionId((Long)row.get("FUNCTION_ID"));
    this.setMethod((Integer)row.get("METHOD"));
    this.setResponseFormat((Integer)row.get("RESPONSE_FORMAT"));
    this.setEndPoint((String)row.get("END_POINT"));
    this.setCreatedBy((Long)row.get("CREATED_BY"));
    this.setModifiedBy((Long)row.get("MODIFIED_BY"));
    this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  }

  @Override
public void update(EntityRow row) throws java.sql.SQLException
  {
    if(row==null)
    {
      return;
    }
    // Rejects rows of other tables before touching any field, as the Row overload does.
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Fast path when every column is present; positions 0 to 9 follow the field declaration order,
    // the same order toString and writeExternal use.
    if(row.allColumnValuesPresent())
    {
      // As in the Row overload, a wrong-typed value at a position throws ClassCastException after
      // the earlier positions were already set.
      this.setServiceApiId((Long)row.get(0));
      this.setServiceApiVersionId((Long)row.get(1));
      this.setFunctionId((Long)row.get(2));
      this.setMethod((Integer)row.get(3));
      this.setResponseFormat((Integer)row.get(4));
      this.setEndPoint((String)row.get(5));
      this.setCreatedBy((Long)row.get(6));
      this.setModifiedBy((Long)row.get(7));
      this.setCreatedDatetime((Long)row.get(8));
      this.setModifiedDatetime((Long)row.get(9));
    }
    else
    {
      // Partial row: only the present columns are overwritten and the others keep their values.
      // For example, a row with positions 0 and 5 present changes serviceApiId and endPoint only.
      if(row.isColumnValuePresent(0))
      {
        this.setServiceApiId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        this.setServiceApiVersionId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        this.setFunctionId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        this.setMethod((Integer)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        this.setResponseFormat((Integer)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        this.setEndPoint((String)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
        this.setCreatedBy((Long)row.get(6));
      }
      if(row.isColumnValuePresent(7))
      {
        this.setModifiedBy((Long)row.get(7));
      }
      if(row.isColumnValuePresent(8))
      {
        this.setCreatedDatetime((Long)row.get(8));
      }
      if(row.isColumnValuePresent(9))
      {
        this.setModifiedDatetime((Long)row.get(9));
      }
    }
  }


  @Override
  public void updateRelations()
  {
    // Each of the four foreign keys is handled the same way: a null id is skipped, and otherwise
    // the target is found by key lookup when the referenced column is the target's primary key or
    // by a predicate search over the data set when it is not. A found target becomes the bean and
    // is registered in the data set's relation index; when the id is null or nothing is found, the
    // bean keeps whatever it held before.
    Custom_Workflow functionFkEntity = null;
    if (this.functionId!=null)
    {
      // Asks the referenced class whether FUNCTION_ID is its key, which decides between the keyed
      // lookup and the predicate search.
      if(Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
      {
        Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(this.functionId);
        // Key lookups name the referenced table explicitly, so the data set is asked only for
        // Custom_Workflow entities.
        functionFkEntity = (com.zoho.creator.entitymodel.appcreator.Custom_Workflow)parentDataSet.getEntity("Custom_Workflow", key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate functionFkPredicate = Custom_Workflow.functionIdEqual(this.functionId);
        functionFkEntity = (com.zoho.creator.entitymodel.appcreator.Custom_Workflow)parentDataSet.getEntity(functionFkPredicate);
      }
    }
    if(functionFkEntity!=null)
    {
      this.setFunctionIdBean(functionFkEntity);
      // Records this entity as pointing at the found workflow under FUNCTION_ID, so the data set
      // can find it from the workflow side.
      parentDataSet.updateRelationIndex(functionFkEntity, this, "FUNCTION_ID");
    }
    Service_API_Version serviceApiVersionFkEntity = null;
    if (this.serviceApiVersionId!=null)
    {
      // Same two-way lookup as for FUNCTION_ID, against Service_API_Version and its
      // SERVICE_API_VERSION_ID column.
      if(Service_API_Version.isPrimaryKey("SERVICE_API_VERSION_ID"))
      {
        Service_API_Version.ServiceAPIVersionEntityKey key = new Service_API_Version.ServiceAPIVersionEntityKey(this.serviceApiVersionId);
        serviceApiVersionFkEntity = (com.zoho.creator.entitymodel.appcreator.Service_API_Version)parentDataSet.getEntity("Service_API_Version", key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionFkPredicate = Service_API_Version.serviceApiVersionIdEqual(this.serviceApiVersionId);
        serviceApiVersionFkEntity = (com.zoho.creator.entitymodel.appcreator.Service_API_Version)parentDataSet.getEntity(serviceApiVersionFkPredicate);
      }
    }
    if(serviceApiVersionFkEntity!=null)
    {
      this.setServiceApiVersionIdBean(serviceApiVersionFkEntity);
      // The relation is recorded under SERVICE_API_VERSION_ID, the column name on this table.
      parentDataSet.updateRelationIndex(serviceApiVersionFkEntity, this, "SERVICE_API_VERSION_ID");
    }
    MyUsers serviceApiFkEntity = null;
    // createdBy is matched against USER_ID in MyUsers, the column the created-by joins also use.
    if (this.createdBy!=null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
        serviceApiFkEntity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate serviceApiFkPredicate = MyUsers.userIdEqual(this.createdBy);
        serviceApiFkEntity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity(serviceApiFkPredicate);
      }
    }
    if(serviceApiFkEntity!=null)
    {
      this.setCreatedByBean(serviceApiFkEntity);
      // Registered under CREATED_BY so it stays distinct from the modified-by link even when both
      // ids name the same user.
      parentDataSet.updateRelationIndex(serviceApiFkEntity, this, "CREATED_BY");
    }
    MyUsers serviceApiFk1Entity = null;
    // Same lookups as for createdBy, again against USER_ID in MyUsers.
    if (this.modifiedBy!=null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
        serviceApiFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate serviceApiFk1Predicate = MyUsers.userIdEqual(this.modifiedBy);
        serviceApiFk1Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)parentDataSet.getEntity(serviceApiFk1Predicate);
      }
    }
    if(serviceApiFk1Entity!=null)
    {
      this.setModifiedByBean(serviceApiFk1Entity);
      // Registered under MODIFIED_BY; if both user ids are equal, the same MyUsers entity is
      // registered twice under the two column names.
      parentDataSet.updateRelationIndex(serviceApiFk1Entity, this, "MODIFIED_BY");
    }

 }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
  // 10 starts with, 11 ends with, 12 contains, 13 not contains
  @Override
  public boolean evaluate(String columnName,Object value,int operator)
  {
    // Finds the column first and then the operator. Any pair not handled falls through to the
    // final false: an unknown column, codes 2 and 3, or a text operator on a non-text column.
    // Codes 0 and 1 pass value uncast, codes 4 to 7 cast it to the column's type, and codes 8 and
    // 9 need a Collection; a mismatched value throws ClassCastException, for example an Integer 5
    // with code 5 on SERVICE_API_ID.
    if("SERVICE_API_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getServiceApiId(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getServiceApiId(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getServiceApiId(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getServiceApiId(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getServiceApiId(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getServiceApiId(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getServiceApiId(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getServiceApiId(), (java.util.Collection)value);
      }
    }
    // Same operator set as SERVICE_API_ID, applied to the version foreign key.
    if("SERVICE_API_VERSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getServiceApiVersionId(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getServiceApiVersionId(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getServiceApiVersionId(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getServiceApiVersionId(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getServiceApiVersionId(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getServiceApiVersionId(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getServiceApiVersionId(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getServiceApiVersionId(), (java.util.Collection)value);
      }
    }
    // Same operator set, applied to the function foreign key.
    if("FUNCTION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFunctionId(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFunctionId(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFunctionId(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFunctionId(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFunctionId(), (java.util.Collection)value);
      }
    }
    // Integer column, so range operands must be Integer objects; a Long value here throws
    // ClassCastException.
    if("METHOD".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getMethod(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getMethod(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getMethod(), (Integer)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getMethod(), (Integer)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getMethod(), (Integer)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getMethod(), (Integer)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getMethod(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getMethod(), (java.util.Collection)value);
      }
    }
    // Same Integer handling as METHOD.
    if("RESPONSE_FORMAT".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getResponseFormat(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getResponseFormat(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getResponseFormat(), (Integer)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getResponseFormat(), (Integer)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getResponseFormat(), (Integer)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getResponseFormat(), (Integer)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getResponseFormat(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getResponseFormat(), (java.util.Collection)value);
      }
    }
    // The only branch with codes 10 to 13; every cast here is to String, and the In and NotIn
    // codes still expect a Collection.
    if("END_POINT".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getEndPoint(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getEndPoint(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getEndPoint(), (String)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getEndPoint(), (String)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getEndPoint(), (String)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getEndPoint(), (String)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getEndPoint(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getEndPoint(), (java.util.Collection)value);
        case 10:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getEndPoint(), (String)value);
        case 11:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getEndPoint(), (String)value);
        case 12:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getEndPoint(), (String)value);
        case 13:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getEndPoint(), (String)value);
      }
    }
    // Long column, compared with Long operands like the key columns.
    if("CREATED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedBy(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedBy(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedBy(), (java.util.Collection)value);
      }
    }
    // Long column, handled the same way as CREATED_BY.
    if("MODIFIED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedBy(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedBy(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedBy(), (java.util.Collection)value);
      }
    }
    // Long column; ordering operators compare the stored long values directly.
    if("CREATED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedDatetime(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedDatetime(), (java.util.Collection)value);
      }
    }
    // Same Long handling as CREATED_DATETIME.
    if("MODIFIED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDatetime(), (java.util.Collection)value);
        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDatetime(), (java.util.Collection)value);
      }
    }
    // Reached for any column and operator pair that no case above returned for, so unknown input
    // evaluates as false.
    return false;
  }

  @Override
public boolean equals(Object object)
  {
    // Checks null first, then identity, then type with instanceof, so an instance of a subclass
    // can equal this one.
    if(object==null)
    return false;
    if(this==object)
    {
      return true;
    }
    if(!(object instanceof Service_API))
    {
      return false;
    }
   
    Service_API passedService_API=(Service_API)object;
    // Only the id is compared. Two null ids count as equal and a single null id does not; for
    // example, two fresh entities are equal, and two entities with id 7 but different END_POINT
    // values are also equal.
    boolean isPassedServiceApiIdNull=passedService_API.getServiceApiId()==null;
    boolean isThisServiceApiIdNull=this.serviceApiId==null;
    if(!(isPassedServiceApiIdNull||isThisServiceApiIdNull))
    {
      if(!(passedService_API.getServiceApiId().equals(this.serviceApiId)))
      {
        return false;
      }
    }
    else if(isPassedServiceApiIdNull!=isThisServiceApiIdNull)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Computed once and then cached: the -1 sentinel plus the id's hash, so id 5 gives -1 + 5 = 4.
    // A null id leaves -1 and the check repeats on the next call; equal ids always give equal
    // hashes, and two null ids both give -1, which agrees with equals.
    if(hashCode==-1)
    {
      if(serviceApiId!=null)
      {
        hashCode+=this.serviceApiId.hashCode();
      }
    }
    return hashCode;
  }

  @Override
public java.lang.String toString()
  {
    // Output looks like
    // Service_API={SERVICE_API_ID=5,SERVICE_API_VERSION_ID=null,...,MODIFIED_DATETIME=null}; null
    // columns print as the word null through StringBuilder.append.
    final String equal="=";
    final String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(this.getTableNameInDataBase()).append(equal).append("{");
    sb.append("SERVICE_API_ID").append(equal).append(this.getServiceApiId()).append(comma);
    sb.append("SERVICE_API_VERSION_ID").append(equal).append(this.getServiceApiVersionId()).append(comma);
    sb.append("FUNCTION_ID").append(equal).append(this.getFunctionId()).append(comma);
    sb.append("METHOD").append(equal).append(this.getMethod()).append(comma);
    sb.append("RESPONSE_FORMAT").append(equal).append(this.getResponseFormat()).append(comma);
    sb.append("END_POINT").append(equal).append(this.getEndPoint()).append(comma);
    sb.append("CREATED_BY").append(equal).append(this.getCreatedBy()).append(comma);
    sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy()).append(comma);
    sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime()).append(comma);
    // The last column has no trailing comma before the closing brace.
    sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Marker written before each column to say whether a value follows; the reading side checks only
   * for OBJECT_NULL.
   */
  static final byte OBJECT_NULL = (byte)112;
  static final byte OBJECT_VALUE = (byte)115;
  
  @Override
public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
  {
    // Columns go out in declaration order, and readExternal reads them back in the same order, so
    // a new column must be added at the same position in both methods. A Long takes its marker
    // plus 8 bytes and an Integer its marker plus 4; for example, an entity with only the id set
    // writes 9 + 9 single-marker bytes = 18 bytes.
    if(serviceApiId==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.serviceApiId);
    }
    if(serviceApiVersionId==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.serviceApiVersionId);
    }
    if(functionId==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.functionId);
    }
    if(method==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeInt((Integer)this.method);
    }
    if(responseFormat==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeInt((Integer)this.responseFormat);
    }
    if(endPoint==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      // writeUTF writes a 2-byte length and modified UTF-8, and throws UTFDataFormatException when
      // the encoded end point is longer than 65535 bytes.
      out.writeUTF((String)this.endPoint);
    }
    if(createdBy==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.createdBy);
    }
    if(modifiedBy==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.modifiedBy);
    }
    if(createdDatetime==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.createdDatetime);
    }
    if(modifiedDatetime==null)
    {
      out.writeByte(OBJECT_NULL);
    }
    else
    {
      out.writeByte(OBJECT_VALUE);
      out.writeLong((Long)this.modifiedDatetime);
    }
  }

  @Override
public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
  {
    // Any byte other than OBJECT_NULL counts as a present value, not only OBJECT_VALUE. Columns
    // whose marker is OBJECT_NULL are not assigned, so they keep their prior value, which is null
    // on the fresh instance serialization creates.
    if(in.readByte() !=OBJECT_NULL)
    {
      // The cached hash is not touched here; it stays at the constructor's -1 and is computed from
      // the restored id on the first hashCode() call.
      serviceApiId=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      serviceApiVersionId=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      functionId=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      method=(Integer)in.readInt();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      responseFormat=(Integer)in.readInt();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      // readUTF pairs with writeUTF above and reads the length prefix before the characters.
      endPoint=(String)in.readUTF();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      createdBy=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      modifiedBy=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      createdDatetime=(Long)in.readLong();
    }
    if(in.readByte() !=OBJECT_NULL)
    {
      modifiedDatetime=(Long)in.readLong();
    }
  }
  /**
   * Builds a predicate over Service_API with column name, operand and the operator code listed
   * above evaluate; this one is code 0, equality.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdEqual(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdGreaterThanOrEqual(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdGreaterThan(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 5);
  }
  /**
   * In and NotIn factories take a List, which evaluate then reads through the Collection cast of
   * codes 8 and 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdIn(java.util.List<Long> serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdLessThanOrEqual(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdLessThan(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdNotEqual(Long serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiIdNotIn(java.util.List<Long> serviceApiId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_ID", serviceApiId, 9);
  }
  /**
   * Version-id factories use the same codes as the primary-key set: 0, 1, 4 to 9.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdEqual(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdGreaterThanOrEqual(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdGreaterThan(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdIn(java.util.List<Long> serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdLessThanOrEqual(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdLessThan(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdNotEqual(Long serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate serviceApiVersionIdNotIn(java.util.List<Long> serviceApiVersionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "SERVICE_API_VERSION_ID", serviceApiVersionId, 9);
  }
  /**
   * Function-id factories follow the same pattern on FUNCTION_ID.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdEqual(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdGreaterThan(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdIn(java.util.List<Long> functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdLessThanOrEqual(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdLessThan(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdNotEqual(Long functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate functionIdNotIn(java.util.List<Long> functionId)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "FUNCTION_ID", functionId, 9);
  }
  /**
   * METHOD factories take Integer operands, matching the Integer casts evaluate applies to this
   * column.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate methodEqual(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodGreaterThanOrEqual(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodGreaterThan(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodIn(java.util.List<Integer> method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodLessThanOrEqual(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodLessThan(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodNotEqual(Integer method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate methodNotIn(java.util.List<Integer> method)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "METHOD", method, 9);
  }
  /**
   * RESPONSE_FORMAT factories, also Integer-typed.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatEqual(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatGreaterThanOrEqual(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatGreaterThan(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatIn(java.util.List<Integer> responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatLessThanOrEqual(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatLessThan(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatNotEqual(Integer responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate responseFormatNotIn(java.util.List<Integer> responseFormat)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "RESPONSE_FORMAT", responseFormat, 9);
  }
  /**
   * END_POINT factories include the text operators 10 to 13 but no ordering ones, although
   * evaluate also accepts codes 4 to 7 for this column.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate endPointContains(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 12);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointEndsWith(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 11);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointNotContains(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 13);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointStartsWith(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 10);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointEqual(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointIn(java.util.List<String> endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointNotEqual(String endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate endPointNotIn(java.util.List<String> endPoint)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "END_POINT", endPoint, 9);
  }
  /**
   * CREATED_BY factories compare user ids as Long values.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(java.util.List<Long> createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(java.util.List<Long> createdBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_BY", createdBy, 9);
  }
  /**
   * MODIFIED_BY factories, the same shape as CREATED_BY.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(java.util.List<Long> modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(java.util.List<Long> modifiedBy)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_BY", modifiedBy, 9);
  }
  /**
   * CREATED_DATETIME factories; the operand is the Long stored in the column.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeIn(java.util.List<Long> createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotIn(java.util.List<Long> createdDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "CREATED_DATETIME", createdDatetime, 9);
  }
  /**
   * MODIFIED_DATETIME factories, the same shape as the created ones.
   */
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 0);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 4);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 5);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeIn(java.util.List<Long> modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 8);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 6);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 7);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 1);
  }
  public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotIn(java.util.List<Long> modifiedDatetime)
  {
    return new com.zoho.creator.entitymodel.BeanPredicate("Service_API", "MODIFIED_DATETIME", modifiedDatetime, 9);
  }
  /**
   * Joins Custom_Workflow as the base table to Service_API as the referencing table on
   * FUNCTION_ID, with joinType passed through unchanged.
   */
  public static com.adventnet.ds.query.Join getFunctionIdJoin(int joinType)
  {
    String[] baseColumns=new String[]{"FUNCTION_ID"};
    String[] refColumns=new String[]{"FUNCTION_ID"};
    return new com.adventnet.ds.query.Join("Custom_Workflow","Service_API",baseColumns,refColumns,joinType);
  }
  /**
   * The same column pair with the tables swapped, so Service_API is the base and Custom_Workflow
   * the referenced side.
   */
  public static com.adventnet.ds.query.Join getReversedFunctionIdJoin(int joinType)
  {
    String[] refColumns=new String[]{"FUNCTION_ID"};
    String[] baseColumns=new String[]{"FUNCTION_ID"};
    return new com.adventnet.ds.query.Join("Service_API","Custom_Workflow",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[]{"FUNCTION_ID"};
    String[] refColumns=new String[]{"FUNCTION_ID"};
    // A null or empty alias means the table is used under its own name; otherwise the alias is
    // attached to the Table.
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Custom_Workflow",baseTableAlias):new com.adventnet.ds.query.Table("Custom_Workflow");
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",refTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[]{"FUNCTION_ID"};
    String[] baseColumns=new String[]{"FUNCTION_ID"};
    // In the reversed form the ref alias belongs to Custom_Workflow and the base alias to
    // Service_API, the opposite of the forward overload.
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Custom_Workflow",refTableAlias):new com.adventnet.ds.query.Table("Custom_Workflow");
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",baseTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getServiceApiVersionIdJoin(int joinType)
  {
    String[] baseColumns=new String[]{"SERVICE_API_VERSION_ID"};
    String[] refColumns=new String[]{"SERVICE_API_VERSION_ID"};
    // Links Service_API_Version as the base to Service_API on SERVICE_API_VERSION_ID, with the
    // same column name on both sides.
    return new com.adventnet.ds.query.Join("Service_API_Version","Service_API",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getReversedServiceApiVersionIdJoin(int joinType)
  {
    String[] refColumns=new String[]{"SERVICE_API_VERSION_ID"};
    String[] baseColumns=new String[]{"SERVICE_API_VERSION_ID"};
    // Reversed version join: Service_API is the base and Service_API_Version the referenced table.
    return new com.adventnet.ds.query.Join("Service_API","Service_API_Version",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getServiceApiVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[]{"SERVICE_API_VERSION_ID"};
    String[] refColumns=new String[]{"SERVICE_API_VERSION_ID"};
    // Same alias rule as the function join: a null or empty alias leaves the table unaliased.
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API_Version",baseTableAlias):new com.adventnet.ds.query.Table("Service_API_Version");
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",refTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getReversedServiceApiVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[]{"SERVICE_API_VERSION_ID"};
    String[] baseColumns=new String[]{"SERVICE_API_VERSION_ID"};
    // Aliases follow their tables: refTableAlias goes to Service_API_Version here and
    // baseTableAlias to Service_API.
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API_Version",refTableAlias):new com.adventnet.ds.query.Table("Service_API_Version");
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",baseTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType)
  {
    // Unlike the other joins, the column names differ: MyUsers USER_ID on the base side matches
    // CREATED_BY on Service_API.
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"CREATED_BY"};
    return new com.adventnet.ds.query.Join("MyUsers","Service_API",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType)
  {
    // Reversed created-by join: CREATED_BY becomes the base column and USER_ID the referenced one.
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"CREATED_BY"};
    return new com.adventnet.ds.query.Join("Service_API","MyUsers",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"CREATED_BY"};
    // Aliased created-by join; pass distinct aliases when joining MyUsers twice, once here and
    // once for modified-by.
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("MyUsers",baseTableAlias):new com.adventnet.ds.query.Table("MyUsers");
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",refTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"CREATED_BY"};
    // The reversed aliased form gives refTableAlias to MyUsers and baseTableAlias to Service_API.
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("MyUsers",refTableAlias):new com.adventnet.ds.query.Table("MyUsers");
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",baseTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType)
  {
    // Matches MyUsers USER_ID with MODIFIED_BY, parallel to the created-by join on the same user
    // table.
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"MODIFIED_BY"};
    return new com.adventnet.ds.query.Join("MyUsers","Service_API",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType)
  {
    // Reversed modified-by join with Service_API as the base table.
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"MODIFIED_BY"};
    return new com.adventnet.ds.query.Join("Service_API","MyUsers",baseColumns,refColumns,joinType);
  }
  public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"MODIFIED_BY"};
    // Aliased modified-by join; the alias rule is the same as in the other aliased overloads.
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("MyUsers",baseTableAlias):new com.adventnet.ds.query.Table("MyUsers");
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",refTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"MODIFIED_BY"};
    // Reversed aliased modified-by join; a null or empty alias falls back to the plain table name
    // on either side.
    com.adventnet.ds.query.Table refTable=(refTableAlias!=null&&!refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("MyUsers",refTableAlias):new com.adventnet.ds.query.Table("MyUsers");
    com.adventnet.ds.query.Table baseTable=(baseTableAlias!=null&&!baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Service_API",baseTableAlias):new com.adventnet.ds.query.Table("Service_API");
    return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
