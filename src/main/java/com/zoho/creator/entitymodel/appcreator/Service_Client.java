/*
 * Represents one row of the Service_Client table as an in-memory entity with six nullable column
 * values, held in an EntityDataSet that it uses to resolve its SERVICE_ID link to a
 * Platform_Service entity. Values enter through the setters, from a persistence Row or EntityRow
 * via update, or from a stream via readExternal. They leave through get, toString, writeExternal
 * and the primary-key helpers. Identity rests on SERVICE_CLIENT_ID alone: equals, hashCode, the
 * entity key, the key criteria and the key row all use only that column. Static factories build
 * BeanPredicate filters and Join definitions from a column name and an integer operator code, and
 * evaluate applies those same codes to a single instance.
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
 * Implements Entity for in-memory handling and Externalizable, so its six column values are
 * written and read by hand; the parent data set and the linked bean are never part of that stream.
 */
public class Service_Client implements Entity,Externalizable
{
  /**
   * Object streams compare this id when reading, so changing it makes previously written
   * Service_Client data unreadable.
   */
  static final long serialVersionUID=245460297L;
  /**
   * Cached hash value, where -1 means it has not been computed yet; see hashCode.
   */
  private int hashCode=-1;
  /**
   * Data set this entity belongs to. updateRelations looks up the linked Platform_Service here, so
   * it must be set before that call whenever serviceId is non-null.
   */
  private EntityDataSet parentDataSet=null;

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
  }

  /**
   * Externalizable needs this public no-arg constructor: the stream creates the instance with it
   * before calling readExternal, so every field starts as null.
   */
  public Service_Client()
  {
    hashCode=-1;
  }

  /**
   * Binds the entity to a data set without copying any data; the column fields stay null until
   * they are set or updated.
   */
  public Service_Client(EntityDataSet parentDataSet)
  {
    this.parentDataSet=parentDataSet;
    hashCode=-1;
  }

  /**
   * Copies the six column values from serviceClient but not serviceIdBean, and joins the new
   * parent data set. The hash is reset so it is recomputed for the copy. Sharing the Long, String
   * and Integer references is harmless because those wrappers are immutable.
   */
  public Service_Client(EntityDataSet parentDataSet,Service_Client serviceClient)
  {
    Service_Client service_Client=serviceClient;
    this.parentDataSet=parentDataSet;
    hashCode=-1;
    serviceClientId=service_Client.getServiceClientId();
    serviceId=service_Client.getServiceId();
    emailId=service_Client.getEmailId();
    zuid=service_Client.getZuid();
    status=service_Client.getStatus();
    updatedTime=service_Client.getUpdatedTime();
  }

  /**
   * Returns a copy bound to parentDataSet; its serviceIdBean stays null until updateRelations runs
   * against that data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Service_Client(parentDataSet,this);
  }

  /**
   * Key object the data set uses to find an entity by primary key. Two keys are equal only when
   * both are exactly this class and hold the same id.
   */
  public static class ServiceClientEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
  {
    private final int hashCode;
    private final long serviceClientId;

    /**
     * Takes a primitive long, so a Long argument is unboxed. The hash is computed once: id 5 gives
     * 5, and id 2^32 gives 1, because Long.hashCode XORs the high and low halves.
     */
    public ServiceClientEntityKey(long serviceClientId)
    {
      this.serviceClientId=serviceClientId;
      hashCode=Long.hashCode(serviceClientId);
    }

    @Override
    public boolean equals(Object object)
    {
      if(this==object)
      {
        return true;
      }
      // Comparing getClass rather than using instanceof keeps equality symmetric and shuts out
      // subclasses.
      if(object==null || getClass()!=object.getClass())
      {
        return false;
      }
      ServiceClientEntityKey passedEntityKey=(ServiceClientEntityKey)object;
      if(this.serviceClientId != passedEntityKey.serviceClientId)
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
      // Prints as [5] for id 5.
      return "["+serviceClientId+"]";
    }
  }

  /**
   * Name checked by both update methods and used for the Row and Column objects. The predicate and
   * join factories repeat the same literal, so renaming the table means changing both.
   */
  public String getTableNameInDataBase()
  {
    return "Service_Client";
  }

  /**
   * Unboxes serviceClientId into the key constructor, so this throws NullPointerException while
   * the id is null.
   */
  public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
  {
    return new ServiceClientEntityKey(serviceClientId);
  }

  /**
   * Builds a Row that carries only the primary-key column, for locating this entity's record.
   */
  public com.adventnet.persistence.Row getRowWithPK()
  {
    Row row=new Row(getTableNameInDataBase()); 
    row.set("SERVICE_CLIENT_ID",serviceClientId);
    return row;
  }

  /**
   * Criteria that matches SERVICE_CLIENT_ID against this entity's id, using comparison code 0, the
   * same code this class's own equality predicates use.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria=null;
    Column SERVICE_CLIENT_IDColumn=new Column(getTableNameInDataBase(),"SERVICE_CLIENT_ID");
    pkCriteria=new Criteria(SERVICE_CLIENT_IDColumn,serviceClientId,0);
    return pkCriteria;
  }

  /**
   * The single primary-key column. getPKColumnDetails hands out this same array, so changing an
   * element through it also changes what isPrimaryKey accepts.
   */
  private static String pkColumns[]={"SERVICE_CLIENT_ID"};

  /**
   * One nullable wrapper field per column, so null stands for "no value" in any of them.
   */
  private Long serviceClientId;
  private Long serviceId;
  private String emailId;
  private Long zuid;
  private Integer status;
  private Long updatedTime;
  /**
   * Linked Platform_Service entity. Only updateRelations or this field's setter fill it; it is not
   * copied, streamed or compared.
   */
  private Platform_Service serviceIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only when every given name is a primary-key column. With no arguments the loop never
   * runs, so the result is true. Example: ("SERVICE_CLIENT_ID") gives true, while
   * ("SERVICE_CLIENT_ID","ZUID") gives false when it reaches ZUID.
   */
  public static boolean isPrimaryKey(String... cols)
  {
    for(int i=0;i<cols.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,cols[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Looks up a value by its exact, case-sensitive column name. An unknown name returns null, which
   * cannot be told apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if("SERVICE_CLIENT_ID".equals(columnName))
    {
      return getServiceClientId();
    }
    else if("SERVICE_ID".equals(columnName))
    {
      return getServiceId();
    }
    else if("EMAIL_ID".equals(columnName))
    {
      return getEmailId();
    }
    else if("ZUID".equals(columnName))
    {
      return getZuid();
    }
    else if("STATUS".equals(columnName))
    {
      return getStatus();
    }
    else if("UPDATED_TIME".equals(columnName))
    {
      return getUpdatedTime();
    }
    return null;
  }

  public void setServiceClientId(Long serviceClientId)
  {
    this.serviceClientId=serviceClientId;
  }

  public Long getServiceClientId()
  {
    return serviceClientId;
  }

  public void setServiceId(Long serviceId)
  {
    this.serviceId=serviceId;
  }

  public Long getServiceId()
  {
    return serviceId;
  }

  public void setEmailId(String emailId)
  {
    this.emailId=emailId;
  }

  public String getEmailId()
  {
    return emailId;
  }

  public void setZuid(Long zuid)
  {
    this.zuid=zuid;
  }

  public Long getZuid()
  {
    return zuid;
  }

  public void setStatus(Integer status)
  {
    this.status=status;
  }

  public Integer getStatus()
  {
    return status;
  }

  public void setUpdatedTime(Long updatedTime)
  {
    this.updatedTime=updatedTime;
  }

  public Long getUpdatedTime()
  {
    return updatedTime;
  }

  public void setServiceIdBean(Platform_Service serviceIdBean)
  {
    this.serviceIdBean=serviceIdBean;
  }

  public Platform_Service getServiceIdBean()
  {
    return serviceIdBean;
  }

  /**
   * Wraps the single id-equality predicate in an all-of predicate, so it matches exactly when that
   * one predicate does.
   */
  public static Predicate getPKPredicate(Long serviceClientId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{serviceClientIdEqual(serviceClientId)});
  }

  /**
   * Overwrites all six fields with whatever row.get returns. A null row is ignored, and a row from
   * another table throws before any field changes. Each cast throws ClassCastException if the row
   * holds a different type, for example an Integer under SERVICE_CLIENT_ID.
   */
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
    setServiceClientId((Long) row.get("SERVICE_CLIENT_ID"));
    setServiceId((Long) row.get("SERVICE_ID"));
    setEmailId((String) row.get("EMAIL_ID"));
    setZuid((Long) row.get("ZUID"));
    setStatus((Integer) row.get("STATUS"));
    setUpdatedTime((Long) row.get("UPDATED_TIME"));
  }

  /**
   * Reads values by position, 0 to 5, in the column order SERVICE_CLIENT_ID, SERVICE_ID, EMAIL_ID,
   * ZUID, STATUS, UPDATED_TIME. That order must match the EntityRow's column layout for this
   * table.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column is present, all fields are overwritten. Otherwise only the present
      // positions are set and the rest keep their current values; for example, a row with only
      // position 4 changes just status.
      if(row.allColumnValuesPresent())
      {
        setServiceClientId((Long)row.get(0));
        setServiceId((Long)row.get(1));
        setEmailId((String)row.get(2));
        setZuid((Long)row.get(3));
        setStatus((Integer)row.get(4));
        setUpdatedTime((Long)row.get(5));
      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setServiceClientId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setServiceId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          setEmailId((String)row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
          setZuid((Long)row.get(3));
        }
        if(row.isColumnValuePresent(4))
        {
          setStatus((Integer)row.get(4));
        }
        if(row.isColumnValuePresent(5))
        {
          setUpdatedTime((Long)row.get(5));
        }
      }
    }
  }

  /**
   * Resolves SERVICE_ID to the matching Platform_Service in the parent data set, stores it as
   * serviceIdBean and records the link in the data set's relation index. If serviceId is null or
   * no match is found, nothing changes, so any earlier bean is kept.
   */
  public void updateRelations()
  {
    Platform_Service serviceClientFkEntity=null;
    if(serviceId != null)
    {
      // If SERVICE_ID is Platform_Service's key column, a direct key lookup is used; otherwise the
      // data set is searched with an equality predicate.
      if(Platform_Service.isPrimaryKey("SERVICE_ID"))
      {
        Platform_Service.PlatformServiceEntityKey key=new Platform_Service.PlatformServiceEntityKey(serviceId);
        // The cast relies on the data set returning a Platform_Service for that table name.
        serviceClientFkEntity=(Platform_Service)parentDataSet.getEntity("Platform_Service",key);
      }
      else
      {
        BeanPredicate serviceClientFkPredicate=Platform_Service.serviceIdEqual(serviceId);
        serviceClientFkEntity=(Platform_Service)parentDataSet.getEntity(serviceClientFkPredicate);
      }
    }
    if(serviceClientFkEntity != null)
    {
      setServiceIdBean(serviceClientFkEntity);
      // Records this entity as referring to the found one through SERVICE_ID, after the bean
      // itself has been set.
      parentDataSet.updateRelationIndex(serviceClientFkEntity,this,"SERVICE_ID");
    }
  }

  /**
   * Tests one column of this entity against value using an operator code, the same codes the
   * static predicate factories pass. Codes 0 and 1 compare without a cast, codes 4 to 7 cast value
   * to the column's type, and codes 8 and 9 cast it to a Collection, so a value of the wrong type
   * throws ClassCastException. An unknown column, or a code that column does not handle, falls
   * through to false.
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if("SERVICE_CLIENT_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getServiceClientId(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getServiceClientId(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getServiceClientId(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getServiceClientId(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getServiceClientId(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getServiceClientId(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getServiceClientId(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getServiceClientId(),(Collection)value);

      }
    }
    else if("SERVICE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getServiceId(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getServiceId(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getServiceId(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getServiceId(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getServiceId(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getServiceId(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getServiceId(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getServiceId(),(Collection)value);

      }
    }
    else if("EMAIL_ID".equals(columnName))
    {
      // EMAIL_ID alone also handles the string codes 10 to 13, which match emailIdStartsWith,
      // emailIdEndsWith, emailIdContains and emailIdNotContains.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getEmailId(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getEmailId(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getEmailId(),(String)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getEmailId(),(String)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getEmailId(),(String)value);

        case 7:
          return BeanPredicateUtil.lessThan(getEmailId(),(String)value);

        case 8:
          return BeanPredicateUtil.in(getEmailId(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getEmailId(),(Collection)value);

        case 10:
          return BeanPredicateUtil.startsWith(getEmailId(),(String)value);

        case 11:
          return BeanPredicateUtil.endsWith(getEmailId(),(String)value);

        case 12:
          return BeanPredicateUtil.contains(getEmailId(),(String)value);

        case 13:
          return BeanPredicateUtil.notContains(getEmailId(),(String)value);

      }
    }
    else if("ZUID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getZuid(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getZuid(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getZuid(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getZuid(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getZuid(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getZuid(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getZuid(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getZuid(),(Collection)value);

      }
    }
    else if("STATUS".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getStatus(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getStatus(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);

        case 7:
          return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);

        case 8:
          return BeanPredicateUtil.in(getStatus(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getStatus(),(Collection)value);

      }
    }
    else if("UPDATED_TIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getUpdatedTime(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getUpdatedTime(),value);

        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getUpdatedTime(),(Long)value);

        case 5:
          return BeanPredicateUtil.greaterThan(getUpdatedTime(),(Long)value);

        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getUpdatedTime(),(Long)value);

        case 7:
          return BeanPredicateUtil.lessThan(getUpdatedTime(),(Long)value);

        case 8:
          return BeanPredicateUtil.in(getUpdatedTime(),(Collection)value);

        case 9:
          return BeanPredicateUtil.notIn(getUpdatedTime(),(Collection)value);

      }
    }
    return false;
  }

  /**
   * Two entities are equal when their ids are both null or both equal, whatever their other
   * columns hold. The instanceof test lets a subclass instance compare equal too.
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
    if(!(object instanceof Service_Client))
    {
      return false;
    }
    Service_Client passedService_Client=(Service_Client)object;
    boolean isPassedServiceClientIdNull=passedService_Client.getServiceClientId()==null;
    boolean isThisServiceClientIdNull=this.serviceClientId==null;
    // Worked case: ids null and 5 differ, so the result is false; null and null fall through to
    // true.
    if(isPassedServiceClientIdNull || isThisServiceClientIdNull )
    {
      if( isPassedServiceClientIdNull != isThisServiceClientIdNull )
      {
        return false;
      }
    }
    else
    {
      if(!passedService_Client.getServiceClientId().equals(this.serviceClientId) )
      {
        return false;
      }
    }
    return true;
  }

  /**
   * On the first call with a non-null id, caches -1 plus the id's hash; for example, id 5 gives 4.
   * With a null id it returns -1 without caching. The cached value is not refreshed if the id
   * changes later, so set the id before the entity goes into a hash-based collection.
   */
  public int hashCode()
  {
    if(this.hashCode==-1 && this.serviceClientId!=null)
    {
      this.hashCode+=this.serviceClientId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Example output:
   * Service_Client={SERVICE_CLIENT_ID=5,SERVICE_ID=7,EMAIL_ID=null,ZUID=9,STATUS=1,UPDATED_TIME=null}.
   */
  public String toString()
  {
    String equal="=";
    String comma=",";
    StringBuilder sb=new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{").append("SERVICE_CLIENT_ID").append(equal).append(getServiceClientId()).append(comma);
    sb.append("SERVICE_ID").append(equal).append(getServiceId()).append(comma);
    sb.append("EMAIL_ID").append(equal).append(getEmailId()).append(comma);
    sb.append("ZUID").append(equal).append(getZuid()).append(comma);
    sb.append("STATUS").append(equal).append(getStatus()).append(comma);
    sb.append("UPDATED_TIME").append(equal).append(getUpdatedTime());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column in a fixed order as a marker byte, either 'p' for null or 's' followed by
   * the value. Longs take eight bytes and status takes four as an int. readExternal must read the
   * same fields in the same order with the same types.
   */
  public void writeExternal(ObjectOutput out)throws IOException
  {
    if(this.serviceClientId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.serviceClientId);
    }
    if(this.serviceId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.serviceId);
    }
    if(this.emailId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException if the encoded email is longer than 65535 bytes.
      out.writeUTF(this.emailId);
    }
    if(this.zuid==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.zuid);
    }
    if(this.status==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(this.status);
    }
    if(this.updatedTime==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.updatedTime);
    }
  }

  /**
   * Any marker other than 'p' is treated as a present value. On 'p' the field is left untouched,
   * which for an instance made by the no-arg constructor means null.
   */
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
  {
    if(in.readByte() != 'p')
    {
      this.serviceClientId= (Long) in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.serviceId= (Long) in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.emailId= (String) in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      this.zuid= (Long) in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.status= (Integer) in.readInt();
    }
    if(in.readByte() != 'p')
    {
      this.updatedTime= (Long) in.readLong();
    }
  }

  /**
   * Each factory below builds a BeanPredicate for one column of this table with a fixed operator
   * code: 0 equal, 1 not equal, 4 to 7 greater-or-equal, greater, less-or-equal and less, and 8
   * and 9 in and not in. evaluate maps each code to the same comparison.
   */
  public static BeanPredicate serviceClientIdEqual(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,0);
  }

  public static BeanPredicate serviceClientIdGreaterThanOrEqual(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,4);
  }

  public static BeanPredicate serviceClientIdGreaterThan(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,5);
  }

  /**
   * The in and not-in factories take a List of values, which evaluate reads as a Collection.
   */
  public static BeanPredicate serviceClientIdIn(List<Long> serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,8);
  }

  public static BeanPredicate serviceClientIdLessThanOrEqual(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,6);
  }

  public static BeanPredicate serviceClientIdLessThan(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,7);
  }

  public static BeanPredicate serviceClientIdNotEqual(Long serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,1);
  }

  public static BeanPredicate serviceClientIdNotIn(List<Long> serviceClientId)
  {
    return new BeanPredicate("Service_Client","SERVICE_CLIENT_ID",serviceClientId,9);
  }

  public static BeanPredicate serviceIdEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,0);
  }

  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,4);
  }

  public static BeanPredicate serviceIdGreaterThan(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,5);
  }

  public static BeanPredicate serviceIdIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,8);
  }

  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,6);
  }

  public static BeanPredicate serviceIdLessThan(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,7);
  }

  public static BeanPredicate serviceIdNotEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,1);
  }

  public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Client","SERVICE_ID",serviceId,9);
  }

  /**
   * EMAIL_ID is the only column with the string-matching codes 10 to 13.
   */
  public static BeanPredicate emailIdContains(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,12);
  }

  public static BeanPredicate emailIdEndsWith(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,11);
  }

  public static BeanPredicate emailIdNotContains(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,13);
  }

  public static BeanPredicate emailIdStartsWith(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,10);
  }

  public static BeanPredicate emailIdEqual(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,0);
  }

  public static BeanPredicate emailIdIn(List<String> emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,8);
  }

  public static BeanPredicate emailIdNotEqual(String emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,1);
  }

  public static BeanPredicate emailIdNotIn(List<String> emailId)
  {
    return new BeanPredicate("Service_Client","EMAIL_ID",emailId,9);
  }

  public static BeanPredicate zuidEqual(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,0);
  }

  public static BeanPredicate zuidGreaterThanOrEqual(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,4);
  }

  public static BeanPredicate zuidGreaterThan(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,5);
  }

  public static BeanPredicate zuidIn(List<Long> zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,8);
  }

  public static BeanPredicate zuidLessThanOrEqual(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,6);
  }

  public static BeanPredicate zuidLessThan(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,7);
  }

  public static BeanPredicate zuidNotEqual(Long zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,1);
  }

  public static BeanPredicate zuidNotIn(List<Long> zuid)
  {
    return new BeanPredicate("Service_Client","ZUID",zuid,9);
  }

  /**
   * STATUS predicates carry Integer values, because evaluate casts the value to Integer for codes
   * 4 to 7.
   */
  public static BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,0);
  }

  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,4);
  }

  public static BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,5);
  }

  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,8);
  }

  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,6);
  }

  public static BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,7);
  }

  public static BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,1);
  }

  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("Service_Client","STATUS",status,9);
  }

  public static BeanPredicate updatedTimeEqual(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,0);
  }

  public static BeanPredicate updatedTimeGreaterThanOrEqual(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,4);
  }

  public static BeanPredicate updatedTimeGreaterThan(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,5);
  }

  public static BeanPredicate updatedTimeIn(List<Long> updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,8);
  }

  public static BeanPredicate updatedTimeLessThanOrEqual(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,6);
  }

  public static BeanPredicate updatedTimeLessThan(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,7);
  }

  public static BeanPredicate updatedTimeNotEqual(Long updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,1);
  }

  public static BeanPredicate updatedTimeNotIn(List<Long> updatedTime)
  {
    return new BeanPredicate("Service_Client","UPDATED_TIME",updatedTime,9);
  }

  /**
   * Join with Platform_Service as the base table and Service_Client as the referencing table,
   * pairing the SERVICE_ID column of each; joinType is passed through unchanged.
   */
  public static Join getServiceIdJoin(int joinType)
  {
    String [] baseColumns = {"SERVICE_ID"};
    String [] refColumns = {"SERVICE_ID"};
    return new Join("Platform_Service","Service_Client",baseColumns,refColumns,joinType);
  }

  /**
   * Same column pair with the tables swapped: Service_Client is the base and Platform_Service the
   * reference.
   */
  public static Join getReversedServiceIdJoin(int joinType)
  {
    String [] refColumns = {"SERVICE_ID"};
    String [] baseColumns = {"SERVICE_ID"};
    return new Join("Service_Client","Platform_Service",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias gives a plain Table, and any other alias names that side. For example,
   * (type, "ps", null) aliases only Platform_Service.
   */
  public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias )
  {
    String [] baseColumns = {"SERVICE_ID"};
    String [] refColumns = {"SERVICE_ID"};
    Table baseTable=null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable=new Table("Platform_Service",baseTableAlias);
    }
    else
    {
      baseTable=new Table("Platform_Service");
    }
    Table refTable=null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable=new Table("Service_Client",refTableAlias);
    }
    else
    {
      refTable=new Table("Service_Client");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Here the aliases follow the swapped roles: baseTableAlias names Service_Client and
   * refTableAlias names Platform_Service.
   */
  public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias )
  {
    String [] refColumns = {"SERVICE_ID"};
    String [] baseColumns = {"SERVICE_ID"};
    Table refTable=null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable=new Table("Platform_Service",refTableAlias);
    }
    else
    {
      refTable=new Table("Platform_Service");
    }
    Table baseTable=null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable=new Table("Service_Client",baseTableAlias);
    }
    else
    {
      baseTable=new Table("Service_Client");
    }
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
