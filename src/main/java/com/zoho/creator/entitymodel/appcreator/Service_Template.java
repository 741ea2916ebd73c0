/*
 * Holds one row of the Service_Template table as an in-memory entity with nine nullable column
 * fields, filled from a persistence Row or an EntityRow through update and read back by column
 * name through get. It is tied to an owning EntityDataSet, which updateRelations uses to find the
 * Platform_Service and MyUsers entities that its SERVICE_ID, CREATED_BY and MODIFIED_BY values
 * point at, and to record those links. Identity rests only on SERVICE_TEMPLATE_ID: equals,
 * hashCode, the primary-key Row, the Criteria, the predicate and ServiceTemplateEntityKey all use
 * that one column. Static factories build BeanPredicate filters, which evaluate answers in memory,
 * and Join objects that link this table to the two referenced tables. writeExternal and
 * readExternal stream the column values in one fixed order.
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
 * Implements Externalizable, so deserialization builds the object with the public no-argument
 * constructor and then lets readExternal fill the fields. The owning data set, the cached hash and
 * the related beans are not part of the stream.
 */
public class Service_Template implements Entity, Externalizable
{ 

  /**
   * Java serialization checks this value when it reads back a stream written by this class, so
   * changing it makes streams written earlier unreadable.
   */
  static final long serialVersionUID = 1729158776L;
  /**
   * Cached hash, where -1 means not computed yet. hashCode adds the id's hash to this -1 start.
   * setServiceTemplateId puts it back to -1 so that a new id gets a new hash.
   */
  private int hashCode = -1; 
  /**
   * Owning data set, set by the constructors or by setParentDataSet. updateRelations looks up
   * related entities in it, so it must be set before that call whenever any foreign-key field is
   * non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Used by Externalizable deserialization, which needs a public no-argument constructor. The data
   * set stays null until setParentDataSet is called.
   */
  public Service_Template ()
  {
    hashCode = -1;
  }

  public Service_Template (EntityDataSet parentDataSet)
  { 
    this.parentDataSet = parentDataSet;
    hashCode = -1; 
  }

  /**
   * Copies the nine column values from serviceTemplate, but not its related beans and not its data
   * set. The copy belongs to parentDataSet and starts with no cached hash. A null serviceTemplate
   * throws NullPointerException at the first getter.
   */
  public Service_Template (EntityDataSet parentDataSet,Service_Template serviceTemplate)
  { 

    this.parentDataSet = parentDataSet;
    Service_Template source = serviceTemplate; 
    hashCode = -1;

    // Values are copied as references to boxed Long, Integer and String objects, which cannot
    // change, so the two entities share them without interfering.
    this.serviceTemplateId = source.getServiceTemplateId();
    this.serviceId = source.getServiceId();
    this.templateName = source.getTemplateName();
    this.templateType = source.getTemplateType();
    this.fileId = source.getFileId();
    this.createdBy = source.getCreatedBy();
    this.modifiedBy = source.getModifiedBy();
    this.createdDatetime = source.getCreatedDatetime();
    this.modifiedDatetime = source.getModifiedDatetime(); 
  
  }

  /**
   * Builds a copy through the copying constructor, so its Platform_Service and MyUsers beans stay
   * null until updateRelations runs against the new data set.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Service_Template(parentDataSet,this);
  }

  /**
   * Both update methods check an incoming row against this name, and toString prints it first.
   */
  public String getTableNameInDataBase()
  {
    return "Service_Template";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The key holds a primitive long, so serviceTemplateId is unboxed here and a null id throws
   * NullPointerException. Set the id before asking for the key.
   */
  public EntityKey getPrimaryKey()
  {
    return new ServiceTemplateEntityKey (serviceTemplateId); 
  }

  /**
   * Builds a Row that carries only the primary-key column, which is enough to identify this record
   * to the persistence layer. All other columns are left unset.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Service_Template");
    row.set("SERVICE_TEMPLATE_ID",serviceTemplateId);
    return row;
  }

  /**
   * Matches SERVICE_TEMPLATE_ID against this entity's id using comparison code 0. That is the same
   * code that evaluate and serviceTemplateIdEqual use for equality.
   */
  public  Criteria getPrimaryKeyCriteria()
  { 
    Criteria pkCriteria = null;
    Column SERVICE_TEMPLATE_IDColumn = new Column("Service_Template","SERVICE_TEMPLATE_ID");
    pkCriteria = new Criteria(SERVICE_TEMPLATE_IDColumn, (Object)serviceTemplateId,0);
    return pkCriteria;
  }

  /**
   * The primary key has a single column. getPKColumnDetails returns this very array instance, the
   * same one that isPrimaryKey reads.
   */
  private static String[] pkColumns ={"SERVICE_TEMPLATE_ID"};
  public static String[] getPKColumnDetails()
  {  
    return pkColumns;
  }

  /**
   * Returns true only when every given name is a primary-key column, matched exactly and with
   * case. With no arguments the loop never runs and the result is true. For example,
   * isPrimaryKey("SERVICE_TEMPLATE_ID") is true, while
   * isPrimaryKey("SERVICE_TEMPLATE_ID","SERVICE_ID") returns false at the second name.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    for(int i=0; i< keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      { 
        return false;
      }
    }
    return true;
  }

  /**
   * Reads a value by its database column name, using the same nine names as update and toString.
   * An unknown, differently cased or null name returns null, which callers cannot tell apart from
   * a column whose stored value is null.
   */
  public Object get(String columnName)
  { 
    if("SERVICE_TEMPLATE_ID".equals(columnName))
    {
      return getServiceTemplateId();
    }
    else if("SERVICE_ID".equals(columnName))
    {
      return getServiceId();
    }
    else if("TEMPLATE_NAME".equals(columnName))
    {
      return getTemplateName();
    }
    else if("TEMPLATE_TYPE".equals(columnName))
    {
      return getTemplateType();
    }
    else if("FILE_ID".equals(columnName))
    {
      return getFileId();
    }
    else if("CREATED_BY".equals(columnName))
    {
      return getCreatedBy();
    }
    else if("MODIFIED_BY".equals(columnName))
    {
      return getModifiedBy();
    }
    else if("CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime();
    }
    else if("MODIFIED_DATETIME".equals(columnName))
    {
      return getModifiedDatetime();
    }
    return null;
  }

  /**
   * Primary-key value. Its setter is the only setter that resets the cached hash, because hashCode
   * and equals depend on this field alone.
   */
  private  Long serviceTemplateId;
  public void setServiceTemplateId(Long serviceTemplateId)
  { 
    this.serviceTemplateId = serviceTemplateId; 
    hashCode = -1;
  }
  public  Long getServiceTemplateId()
  {
    return this.serviceTemplateId;
  }

  /**
   * Foreign key that updateRelations resolves to a Platform_Service through that table's
   * SERVICE_ID column.
   */
  private  Long serviceId;
  public void setServiceId(Long serviceId)
  { 
    this.serviceId = serviceId; 
  }
  public  Long getServiceId()
  {
    return this.serviceId;
  }

  private  String templateName;
  public void setTemplateName(String templateName)
  { 
    this.templateName = templateName; 
  }
  public  String getTemplateName()
  {
    return this.templateName;
  }

  /**
   * Integer column. writeExternal streams it as a 4-byte int, unlike the 8-byte longs used for the
   * other numeric fields.
   */
  private  Integer templateType;
  public void setTemplateType(Integer templateType)
  {
    this.templateType = templateType;
  }
  public  Integer getTemplateType()
  {
    return this.templateType;
  }

  private  Long fileId;
  public void setFileId(Long fileId)
  { 
    this.fileId = fileId; 
  }
  public  Long getFileId()
  {
    return this.fileId;
  }

  /**
   * Foreign key that updateRelations resolves to a MyUsers entity through USER_ID. modifiedBy
   * below is resolved the same way.
   */
  private  Long createdBy;
  public void setCreatedBy(Long createdBy)
  { 
    this.createdBy = createdBy; 
  }
  public  Long getCreatedBy()
  {
    return this.createdBy;
  }

  private  Long modifiedBy;
  public void setModifiedBy(Long modifiedBy)
  { 
    this.modifiedBy = modifiedBy; 
  }
  public  Long getModifiedBy()
  {
    return this.modifiedBy;
  }

  private  Long createdDatetime;
  public void setCreatedDatetime(Long createdDatetime)
  { 
    this.createdDatetime = createdDatetime; 
  }
  public  Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }

  private  Long modifiedDatetime;
  public void setModifiedDatetime(Long modifiedDatetime)
  { 
    this.modifiedDatetime = modifiedDatetime; 
  }
  public  Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }

  /**
   * Resolved Platform_Service for serviceId, filled only by updateRelations or by this setter. It
   * is not copied, serialized or compared, and changing serviceId does not clear it.
   */
  private Platform_Service serviceIdBean;
  public void setServiceIdBean(Platform_Service serviceIdBeanVar)
  {
    this.serviceIdBean = serviceIdBeanVar;
  }
  public Platform_Service getServiceIdBean()
  {
    return this.serviceIdBean;
  }

  /**
   * Resolved MyUsers for createdBy. Like the other relation beans, it is not copied, serialized or
   * compared.
   */
  private MyUsers createdByBean;
  public void setCreatedByBean(MyUsers createdByBeanVar)
  {
    this.createdByBean = createdByBeanVar;
  }
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }

  private MyUsers modifiedByBean;
  public void setModifiedByBean(MyUsers modifiedByBeanVar)
  {
    this.modifiedByBean = modifiedByBeanVar;
  }
  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }

  /**
   * Wraps the single id-equality predicate in a Commons Collections all-of predicate, so the
   * result holds exactly when that one check holds.
   */
  public static Predicate getPKPredicate (Long serviceTemplateId)
  { 
    return PredicateUtils.allPredicate(new Predicate[]{serviceTemplateIdEqual(serviceTemplateId)});
  }

  /**
   * Overwrites all nine fields, each with whatever row.get returns for its column, null included.
   * A null row is ignored. A row whose original table name differs, compared case-sensitively,
   * throws IllegalArgumentException before any field changes. A value of an unexpected type throws
   * ClassCastException partway through, after the fields before it have already been set.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    if(row == null)
    { 
      return; 
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException ("Tablenames do not match");
    }

    // Going through setServiceTemplateId rather than the field also resets the cached hash.
    setServiceTemplateId((Long)row.get("SERVICE_TEMPLATE_ID"));
    setServiceId((Long)row.get("SERVICE_ID"));
    setTemplateName((String)row.get("TEMPLATE_NAME"));
    setTemplateType((Integer)row.get("TEMPLATE_TYPE"));
    setFileId((Long)row.get("FILE_ID"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
  }

  /**
   * Reads values by position 0 to 8, in the same column order as get and toString. When the row
   * carries every column, all fields are replaced. Otherwise only the columns flagged present
   * overwrite their fields and the rest keep their current values, so a partial row merges into
   * this entity.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    { 
      return; 
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException ("Table names do not match");
    }
    if(row.allColumnValuesPresent())
    {
      setServiceTemplateId((Long)row.get(0));
      setServiceId((Long)row.get(1));
      setTemplateName((String)row.get(2));
      setTemplateType((Integer)row.get(3));
      setFileId((Long)row.get(4));
      setCreatedBy((Long)row.get(5));
      setModifiedBy((Long)row.get(6));
      setCreatedDatetime((Long)row.get(7));
      setModifiedDatetime((Long)row.get(8));
    }
    else
    {
    // Partial row example: if only positions 0 and 2 are present, serviceTemplateId and
    // templateName change, while serviceId, fileId and the other fields stay as they were.
    if(row.isColumnValuePresent(0))
    {
      setServiceTemplateId((Long)row.get(0));
    }
    if(row.isColumnValuePresent(1))
    {
      setServiceId((Long)row.get(1));
    }
    if(row.isColumnValuePresent(2))
    {
      setTemplateName((String)row.get(2));
    }
    if(row.isColumnValuePresent(3))
    {
      setTemplateType((Integer)row.get(3));
    }
    if(row.isColumnValuePresent(4))
    {
      setFileId((Long)row.get(4));
    }
    if(row.isColumnValuePresent(5))
    {
      setCreatedBy((Long)row.get(5));
    }
    if(row.isColumnValuePresent(6))
    {
      setModifiedBy((Long)row.get(6));
    }
    if(row.isColumnValuePresent(7))
    {
      setCreatedDatetime((Long)row.get(7));
    }
    if(row.isColumnValuePresent(8))
    {
      setModifiedDatetime((Long)row.get(8));
    }
    }
  }

  /**
   * Links this entity to the entities it references in parentDataSet, with one block per foreign
   * key: SERVICE_ID to Platform_Service, and CREATED_BY and MODIFIED_BY to MyUsers. A null
   * foreign-key value, or a referenced entity missing from the data set, leaves the matching bean
   * as it was.
   */
  public void updateRelations()
  {
    {
      Platform_Service serviceTemplateFkEntity = null;
      if(serviceId != null)
      {
        // When SERVICE_ID is the referenced table's primary key, the entity is fetched directly by
        // key. Otherwise the data set is searched with an equality predicate on that column.
        if(Platform_Service.isPrimaryKey("SERVICE_ID"))
        {
          Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
          serviceTemplateFkEntity = (Platform_Service) parentDataSet.getEntity("Platform_Service",key);
        }
        else
        {
          BeanPredicate serviceTemplateFkPredicate = Platform_Service.serviceIdEqual(serviceId);
          serviceTemplateFkEntity = (Platform_Service) parentDataSet.getEntity(serviceTemplateFkPredicate);
        }
      }
      if(serviceTemplateFkEntity!=null )
      { 
        // Records the link in two places: the bean on this entity, and the data set's relation
        // index, keyed by this entity's column name.
        setServiceIdBean(serviceTemplateFkEntity);
        parentDataSet.updateRelationIndex(serviceTemplateFkEntity,this,"SERVICE_ID");
      }
    }
    {
      MyUsers serviceTemplateFk1Entity = null;
      if(createdBy != null)
      {
        // Both user references match against MyUsers.USER_ID, so CREATED_BY and MODIFIED_BY can
        // resolve to the same MyUsers entity.
        if(MyUsers.isPrimaryKey("USER_ID"))
        {
          MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
          serviceTemplateFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
        }
        else
        {
          BeanPredicate serviceTemplateFk1Predicate = MyUsers.userIdEqual(createdBy);
          serviceTemplateFk1Entity = (MyUsers) parentDataSet.getEntity(serviceTemplateFk1Predicate);
        }
      }
      if(serviceTemplateFk1Entity!=null )
      { 
        setCreatedByBean(serviceTemplateFk1Entity);
        parentDataSet.updateRelationIndex(serviceTemplateFk1Entity,this,"CREATED_BY");
      }
    }
    {
      MyUsers serviceTemplateFk2Entity = null;
      if(modifiedBy != null)
      {
        if(MyUsers.isPrimaryKey("USER_ID"))
        {
          MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
          serviceTemplateFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
        }
        else
        {
          BeanPredicate serviceTemplateFk2Predicate = MyUsers.userIdEqual(modifiedBy);
          serviceTemplateFk2Entity = (MyUsers) parentDataSet.getEntity(serviceTemplateFk2Predicate);
        }
      }
      if(serviceTemplateFk2Entity!=null )
      { 
        setModifiedByBean(serviceTemplateFk2Entity);
        parentDataSet.updateRelationIndex(serviceTemplateFk2Entity,this,"MODIFIED_BY");
      }
    }
  }
 
  /**
   * Tests one column against value for in-memory BeanPredicate filtering. The codes handled are 0
   * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, and 8 in and 9 not in a
   * Collection. Any other code, including 2 and 3, or an unknown column, leaves its switch and
   * returns false. The ordering codes cast value to the column's type, so a value of another type
   * throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // For example, evaluate("TEMPLATE_NAME", "inv", 10) reaches startsWith, but the same call on
    // "SERVICE_ID" finds no case 10 and returns false. Codes 0 and 1 pass value uncast.
    if("SERVICE_TEMPLATE_ID".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getServiceTemplateId(),value); 
        case 1: return BeanPredicateUtil.notEqual(getServiceTemplateId(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getServiceTemplateId(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getServiceTemplateId(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getServiceTemplateId(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getServiceTemplateId(),(Long)value);
        case 8: return BeanPredicateUtil.in(getServiceTemplateId(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getServiceTemplateId(),(Collection)value);
      }
    }
    else if("SERVICE_ID".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getServiceId(),value); 
        case 1: return BeanPredicateUtil.notEqual(getServiceId(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getServiceId(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getServiceId(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getServiceId(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getServiceId(),(Long)value);
        case 8: return BeanPredicateUtil.in(getServiceId(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getServiceId(),(Collection)value);
      }
    }
    else if("TEMPLATE_NAME".equals(columnName))
    {
      // Only the text column has cases 10 to 13, and each of them casts value to String.
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getTemplateName(),value); 
        case 1: return BeanPredicateUtil.notEqual(getTemplateName(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getTemplateName(),(String)value);
        case 5: return BeanPredicateUtil.greaterThan(getTemplateName(),(String)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getTemplateName(),(String)value);
        case 7: return BeanPredicateUtil.lessThan(getTemplateName(),(String)value);
        case 8: return BeanPredicateUtil.in(getTemplateName(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getTemplateName(),(Collection)value);
        case 10: return BeanPredicateUtil.startsWith(getTemplateName(),(String)value);
        case 11: return BeanPredicateUtil.endsWith(getTemplateName(),(String)value);
        case 12: return BeanPredicateUtil.contains(getTemplateName(),(String)value);
        case 13: return BeanPredicateUtil.notContains(getTemplateName(),(String)value);
      }
    }
    else if("TEMPLATE_TYPE".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getTemplateType(),value); 
        case 1: return BeanPredicateUtil.notEqual(getTemplateType(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getTemplateType(),(Integer)value);
        case 5: return BeanPredicateUtil.greaterThan(getTemplateType(),(Integer)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getTemplateType(),(Integer)value);
        case 7: return BeanPredicateUtil.lessThan(getTemplateType(),(Integer)value);
        case 8: return BeanPredicateUtil.in(getTemplateType(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getTemplateType(),(Collection)value);
      }
    }
    else if("FILE_ID".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getFileId(),value); 
        case 1: return BeanPredicateUtil.notEqual(getFileId(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getFileId(),(Long)value);
        case 8: return BeanPredicateUtil.in(getFileId(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
      }
    }
    else if("CREATED_BY".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getCreatedBy(),value); 
        case 1: return BeanPredicateUtil.notEqual(getCreatedBy(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
        case 8: return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
      }
    }
    else if("MODIFIED_BY".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getModifiedBy(),value); 
        case 1: return BeanPredicateUtil.notEqual(getModifiedBy(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
        case 8: return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
      }
    }
    else if("CREATED_DATETIME".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getCreatedDatetime(),value); 
        case 1: return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
        case 8: return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName))
    {
      switch(operator)
      { 
        case 0: return BeanPredicateUtil.equal(getModifiedDatetime(),value); 
        case 1: return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        case 4: return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
        case 5: return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
        case 6: return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
        case 7: return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
        case 8: return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
        case 9: return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
      }
    }
    return false;
  }

  /**
   * Two entities are equal when their ids are equal or both null. Every other field, the data set
   * and the related beans are ignored. For example, ids 5 and 5 are equal, 5 and null are not, and
   * two fresh entities with null ids are equal.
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

    if (!(object instanceof Service_Template))
    {
      return false;
    }
    Service_Template passedService_Template = (Service_Template) object;

    boolean isPassedServiceTemplateIdNull  = passedService_Template.getServiceTemplateId() == null;
    boolean isThisServiceTemplateIdNull = this.serviceTemplateId == null;

    // If both ids are present they are compared by value. If exactly one is null the entities are
    // unequal. If both are null the checks fall through to true.
    if(!isPassedServiceTemplateIdNull && !isThisServiceTemplateIdNull)
    {
      if(!passedService_Template.getServiceTemplateId().equals(this.serviceTemplateId))
      {
        return false;
      }
    }
    else if(isPassedServiceTemplateIdNull != isThisServiceTemplateIdNull)
    {
      return false;
    } 

    return true;
  }

  /**
   * Computes the hash lazily into the cached field, starting from -1 and adding the id's hash. An
   * id of 5 (hash 5) caches 4, and an id of 0 caches -1. A null id leaves -1, and any result equal
   * to -1 is recomputed on the next call. Equal entities have equal ids, so they hash alike.
   */
  public int hashCode()
  {
    if(hashCode == -1)
    {
      if(serviceTemplateId != null)
      {
        hashCode += serviceTemplateId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Prints the table name and each column as NAME=value, in get's order. For example:
   * Service_Template={SERVICE_TEMPLATE_ID=5,SERVICE_ID=null,...,MODIFIED_DATETIME=null}. Nulls
   * print as null, and no comma follows the last column.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder ();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("SERVICE_TEMPLATE_ID").append(equal).append(getServiceTemplateId()).append(comma);
    sb.append("SERVICE_ID").append(equal).append(getServiceId()).append(comma);
    sb.append("TEMPLATE_NAME").append(equal).append(getTemplateName()).append(comma);
    sb.append("TEMPLATE_TYPE").append(equal).append(getTemplateType()).append(comma);
    sb.append("FILE_ID").append(equal).append(getFileId()).append(comma);
    sb.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma);
    sb.append("MODIFIED_BY").append(equal).append(getModifiedBy()).append(comma);
    sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma);
    sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each field in a fixed order as a one-byte marker: 'p' with nothing after it for null,
   * or 's' followed by the value when present. readExternal reads in exactly this order, so
   * adding, removing or reordering a field means changing both methods together.
   */
  public void writeExternal(ObjectOutput out) throws java.io.IOException
  {
    if(serviceTemplateId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceTemplateId);
    }
    if(serviceId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(serviceId);
    }
    if(templateName == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 and throws UTFDataFormatException for a name longer than
      // 65535 encoded bytes.
      out.writeUTF(templateName);
    }
    if(templateType == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // Written as a 4-byte int, so readExternal must read this slot with readInt to stay aligned
      // with the fields after it.
      out.writeInt(templateType);
    }
    if(fileId == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(fileId);
    }
    if(createdBy == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if(modifiedBy == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if(createdDatetime == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if(modifiedDatetime == null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedDatetime);
    }
  }

  /**
   * Reads the fields in writeExternal's order. Any marker other than 'p' means a value follows, so
   * 's' and any other byte both lead to a read. A 'p' leaves the field untouched, which is null on
   * an instance built by the no-argument constructor. The caller must restore the data set and
   * relation beans afterwards.
   */
  public void readExternal(ObjectInput in) throws java.io.IOException,ClassNotFoundException
  {
    if(in.readByte() != 'p') 
    {
      serviceTemplateId = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      serviceId = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      templateName = in.readUTF();
    }
    if(in.readByte() != 'p') 
    {
      templateType = in.readInt();
    }
    if(in.readByte() != 'p') 
    {
      fileId = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      createdBy = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      modifiedBy = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      createdDatetime = in.readLong();
    }
    if(in.readByte() != 'p') 
    {
      modifiedDatetime = in.readLong();
    }
  }

  /**
   * Factories for BeanPredicate filters on this table, one per column and operator. They use the
   * same codes as evaluate: 0 equal, 1 not equal, 4 to 7 ordering, and 8 and 9 list membership.
   */
  public static BeanPredicate serviceTemplateIdEqual(Long serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,0);
  }   
  public static BeanPredicate serviceTemplateIdGreaterThanOrEqual(Long serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,4);
  }   
  public static BeanPredicate serviceTemplateIdGreaterThan(Long serviceTemplateId)
  { 
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,5);
  }   
  /**
   * The List variants pass the whole list as the value, which evaluate casts to Collection under
   * codes 8 and 9.
   */
  public static BeanPredicate serviceTemplateIdIn(List<Long> serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,8);
  }   
  public static BeanPredicate serviceTemplateIdLessThanOrEqual(Long serviceTemplateId)
  { 
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,6);
  }   
  public static BeanPredicate serviceTemplateIdLessThan(Long serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,7);
  }   
  public static BeanPredicate serviceTemplateIdNotEqual(Long serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,1);
  }
  public static BeanPredicate serviceTemplateIdNotIn(List<Long> serviceTemplateId)
  {
    return new BeanPredicate("Service_Template","SERVICE_TEMPLATE_ID",serviceTemplateId,9);
  }   
  /**
   * SERVICE_ID filters test only the stored foreign-key value, never the resolved Platform_Service
   * bean.
   */
  public static BeanPredicate serviceIdEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,0);
  }   
  public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,4);
  }   
  public static BeanPredicate serviceIdGreaterThan(Long serviceId)
  { 
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,5);
  }   
  public static BeanPredicate serviceIdIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,8);
  }   
  public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
  { 
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,6);
  }   
  public static BeanPredicate serviceIdLessThan(Long serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,7);
  }   
  public static BeanPredicate serviceIdNotEqual(Long serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,1);
  }
  public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
  {
    return new BeanPredicate("Service_Template","SERVICE_ID",serviceId,9);
  }   
  /**
   * Codes 10 to 13 are the text tests that evaluate accepts only for TEMPLATE_NAME.
   */
  public static BeanPredicate templateNameContains(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,12);
  }   
  public static BeanPredicate templateNameEndsWith(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,11);
  }   
  public static BeanPredicate templateNameNotContains(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,13);
  }   
  public static BeanPredicate templateNameStartsWith(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,10);
  }   
  public static BeanPredicate templateNameEqual(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,0);
  }   
  public static BeanPredicate templateNameIn(List<String> templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,8);
  }   
  public static BeanPredicate templateNameNotEqual(String templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,1);
  }
  public static BeanPredicate templateNameNotIn(List<String> templateName)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_NAME",templateName,9);
  }   
  /**
   * The argument type must stay Integer, because evaluate casts the value to Integer for the
   * ordering codes on this column.
   */
  public static BeanPredicate templateTypeEqual(Integer templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,0);
  }   
  public static BeanPredicate templateTypeGreaterThanOrEqual(Integer templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,4);
  }   
  public static BeanPredicate templateTypeGreaterThan(Integer templateType)
  { 
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,5);
  }   
  public static BeanPredicate templateTypeIn(List<Integer> templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,8);
  }   
  public static BeanPredicate templateTypeLessThanOrEqual(Integer templateType)
  { 
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,6);
  }   
  public static BeanPredicate templateTypeLessThan(Integer templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,7);
  }   
  public static BeanPredicate templateTypeNotEqual(Integer templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,1);
  }
  public static BeanPredicate templateTypeNotIn(List<Integer> templateType)
  {
    return new BeanPredicate("Service_Template","TEMPLATE_TYPE",templateType,9);
  }   
  public static BeanPredicate fileIdEqual(Long fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,0);
  }   
  public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,4);
  }   
  public static BeanPredicate fileIdGreaterThan(Long fileId)
  { 
    return new BeanPredicate("Service_Template","FILE_ID",fileId,5);
  }   
  public static BeanPredicate fileIdIn(List<Long> fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,8);
  }   
  public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
  { 
    return new BeanPredicate("Service_Template","FILE_ID",fileId,6);
  }   
  public static BeanPredicate fileIdLessThan(Long fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,7);
  }   
  public static BeanPredicate fileIdNotEqual(Long fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,1);
  }
  public static BeanPredicate fileIdNotIn(List<Long> fileId)
  {
    return new BeanPredicate("Service_Template","FILE_ID",fileId,9);
  }   
  /**
   * CREATED_BY and MODIFIED_BY filters likewise compare the raw user id, not the MyUsers bean.
   */
  public static BeanPredicate createdByEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,0);
  }   
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,4);
  }   
  public static BeanPredicate createdByGreaterThan(Long createdBy)
  { 
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,5);
  }   
  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,8);
  }   
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  { 
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,6);
  }   
  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,7);
  }   
  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,1);
  }
  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate("Service_Template","CREATED_BY",createdBy,9);
  }   
  public static BeanPredicate modifiedByEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,0);
  }   
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,4);
  }   
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
  { 
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,5);
  }   
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,8);
  }   
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
  { 
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,6);
  }   
  public static BeanPredicate modifiedByLessThan(Long modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,7);
  }   
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,1);
  }
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
  {
    return new BeanPredicate("Service_Template","MODIFIED_BY",modifiedBy,9);
  }   
  /**
   * Datetime filters pass Long values, which evaluate casts to Long under the ordering codes 4 to
   * 7.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,0);
  }   
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,4);
  }   
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
  { 
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,5);
  }   
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,8);
  }   
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
  { 
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,6);
  }   
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,7);
  }   
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
  {
    return new BeanPredicate("Service_Template","CREATED_DATETIME",createdDatetime,9);
  }   
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,0);
  }   
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,4);
  }   
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
  { 
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,5);
  }   
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,8);
  }   
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
  { 
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,6);
  }   
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,7);
  }   
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,1);
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
  {
    return new BeanPredicate("Service_Template","MODIFIED_DATETIME",modifiedDatetime,9);
  }   
  /**
   * Joins Platform_Service, as the base table, to Service_Template on the SERVICE_ID column of
   * both tables. joinType is passed straight through.
   */
  public static Join getServiceIdJoin(int joinType)
  {  
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};
    return new Join("Platform_Service","Service_Template",baseColumns, refColumns, joinType);
  }
  /**
   * Same link with the roles swapped, so Service_Template is the base table and Platform_Service
   * the referenced one.
   */
  public static Join getReversedServiceIdJoin(int joinType)
  {  
    String[] refColumns = {"SERVICE_ID"};
    String[] baseColumns = {"SERVICE_ID"};
    return new Join("Service_Template","Platform_Service",baseColumns, refColumns, joinType);
  }

  /**
   * Aliased form. A null or empty alias leaves that table unaliased, so passing null for both
   * aliases gives the same tables as the two-argument method.
   */
  public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] baseColumns = {"SERVICE_ID"};
    String[] refColumns = {"SERVICE_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Platform_Service",baseTableAlias):new Table("Platform_Service");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Service_Template",refTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  /**
   * In the reversed form, baseTableAlias applies to Service_Template and refTableAlias to
   * Platform_Service, following the role each table plays in the Join.
   */
  public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] refColumns = {"SERVICE_ID"};
    String[] baseColumns = {"SERVICE_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Platform_Service",refTableAlias):new Table("Platform_Service");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Service_Template",baseTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers.USER_ID to Service_Template.CREATED_BY. The MODIFIED_BY joins below follow the
   * same pattern with that column.
   */
  public static Join getCreatedByJoin(int joinType)
  {  
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    return new Join("MyUsers","Service_Template",baseColumns, refColumns, joinType);
  }
  /**
   * Reversed: Service_Template.CREATED_BY is the base column and MyUsers.USER_ID the referenced
   * one.
   */
  public static Join getReversedCreatedByJoin(int joinType)
  {  
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    return new Join("Service_Template","MyUsers",baseColumns, refColumns, joinType);
  }

  public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Service_Template",refTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Service_Template",baseTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  /**
   * Same shape as the CREATED_BY join, matching USER_ID to MODIFIED_BY. Using both user joins in
   * one query brings in MyUsers twice, and the alias overloads let the two copies be told apart.
   */
  public static Join getModifiedByJoin(int joinType)
  {  
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    return new Join("MyUsers","Service_Template",baseColumns, refColumns, joinType);
  }
  public static Join getReversedModifiedByJoin(int joinType)
  {  
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    return new Join("Service_Template","MyUsers",baseColumns, refColumns, joinType);
  }

  public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Service_Template",refTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  /**
   * baseTableAlias names Service_Template and refTableAlias names MyUsers here, the reverse of
   * getModifiedByJoin.
   */
  public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {  
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Service_Template",baseTableAlias):new Table("Service_Template");
    return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
  }

  /**
   * Immutable lookup key for the data set, built from a primitive id so that it can never hold
   * null. The hash is computed once in the constructor, and equality needs the exact same class
   * and the same id.
   */
  public static class ServiceTemplateEntityKey implements EntityKey
  {
    private final long serviceTemplateId;
    private final int hashCode;

    public ServiceTemplateEntityKey(long serviceTemplateId)
    {
      this.serviceTemplateId = serviceTemplateId;
      // Long.hashCode XORs the high and low 32 bits, so an id of 5 hashes to 5.
      hashCode = Long.hashCode(serviceTemplateId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
      {
        return true;
      }

      // Comparing getClass instead of using instanceof keeps a key of a subclass from ever
      // matching.
      if (object == null || getClass() != object.getClass())
      {
        return false;
      }

      ServiceTemplateEntityKey passedEntityKey = (ServiceTemplateEntityKey) object;

      if(this.serviceTemplateId != passedEntityKey.serviceTemplateId)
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
      // Prints the id in brackets, for example [5].
      return "["+serviceTemplateId+"]";
    }
  }

}
