package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 This class is responsible for holding the details of the Bean class instances.
*/

public class Profiles implements Entity,Externalizable
{
  /**
   * Changing this value makes instances serialized with the old value fail to deserialize.
   */
  static final long serialVersionUID = 340526974L;
  
  /**
   Names of the primary key columns of this class.
  */
  private static String[] pkColumns ={"PROFILE_ID"};
  
  public static String[] getPKColumnDetails()
  {
    // This is the same array isPrimaryKey searches. A caller that changes its contents changes the
    // key check for every Profiles bean.
    return pkColumns;
  }
  
  /**
   This method is used to check given column names are primary key or not.
  */
  public static boolean isPrimaryKey(String... colName)
  {
    // Every given name must be a key column for the result to be true. Calling with no names
    // returns true, because the loop never runs. A null name returns false, since pkColumns holds
    // no null.
    for(int index=0; index< colName.length;index++)
    {
      if(!ArrayUtils.contains(pkColumns,colName[index]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   This method is used to get the column value based on column name.
  */
  public java.lang.Object get(java.lang.String columnName)
  {
    // Names are matched with String.equals, so the lookup is case-sensitive: "profile_id" matches
    // nothing.
    if("PROFILE_ID".equals(columnName))
    {
      return getProfileId();
    } 
    else if ("APPLICATION_ID".equals(columnName))
    {
      return getApplicationId();
    } 
    else if ("NAME".equals(columnName))
    {
      return getName();
    } 
    else if ("LINK_NAME".equals(columnName))
    {
      return getLinkName();
    } 
    else if ("DESCRIPTION".equals(columnName))
    {
      return getDescription();
    } 
    else if ("CREATION_DATE".equals(columnName))
    {
      return getCreationDate();
    } 
    else if ("MODIFIED_DATE".equals(columnName))
    {
      return getModifiedDate();
    } 
    else if ("CREATED_BY".equals(columnName))
    {
      return getCreatedBy();
    } 
    else if ("MODIFIED_BY".equals(columnName))
    {
      return getModifiedBy();
    } 
    else if ("TYPE".equals(columnName))
    {
      return getType();
    } 
    else if ("STATUS".equals(columnName))
    {
      return getStatus();
    } 
    else if ("PERMISSIONS".equals(columnName))
    {
      return getPermissions();
    } 
    else if ("CREATED_DATETIME".equals(columnName))
    {
      return getCreatedDatetime();
    } 
    else if ("MODIFIED_DATETIME".equals(columnName))
    {
      return getModifiedDatetime();
    } 
    else
    {
      // An unknown column name returns null, which looks the same as a known column whose value is
      // null.
      return null;
    }
    
  }
  
  /**
   This default constructor initializes the cached hash code.
  */
  public Profiles()
  {
    // Externalizable requires a public no-argument constructor. readExternal fills a bean built by
    // it, so its fields start as null.
    hashCode=-1;
  }
  
  /**
   This method is used to update values to this bean, those available in the passed Row into this object.
  */
  public void update(com.adventnet.persistence.Row row)throws DataAccessException,IllegalArgumentException
  {
    if(row==null)
    {
      return;
    }
    // A null row is ignored without error. The row's original table name must equal
    // getTableNameInDataBase(), otherwise nothing is changed and IllegalArgumentException is
    // thrown.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is assigned, so a null in the row clears the bean's value. Each column must
    // hold exactly the Java type cast here, or a ClassCastException stops the update partway,
    // leaving earlier columns already changed.
    setProfileId((java.lang.Long)row.get("PROFILE_ID"));
    setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
    setName((java.lang.String)row.get("NAME"));
    setLinkName((java.lang.String)row.get("LINK_NAME"));
    setDescription((java.io.ByteArrayInputStream)row.get("DESCRIPTION"));
    setCreationDate((java.sql.Timestamp)row.get("CREATION_DATE"));
    setModifiedDate((java.sql.Timestamp)row.get("MODIFIED_DATE"));
    setCreatedBy((java.lang.Long)row.get("CREATED_BY"));
    setModifiedBy((java.lang.Long)row.get("MODIFIED_BY"));
    setType((java.lang.Integer)row.get("TYPE"));
    setStatus((java.lang.String)row.get("STATUS"));
    setPermissions((java.lang.String)row.get("PERMISSIONS"));
    setCreatedDatetime((java.lang.Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((java.lang.Long)row.get("MODIFIED_DATETIME"));
    
  }
  
  /**
   This method is used to update values to this bean, those available in the passed EntityRow into this object.
  */
  public void update(EntityRow row)throws java.sql.SQLException
  {
    if(row!= null)
    {
      // Unlike the Row variant, a null EntityRow is skipped by the enclosing check and the table
      // name is compared only for a non-null row.
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Indexes 0 to 13 follow the column order used by get, toString and writeExternal:
      // PROFILE_ID is 0 and MODIFIED_DATETIME is 13. Reordering columns requires changing these
      // indexes in both branches.
      if(row.allColumnValuesPresent())
      {
        setProfileId((java.lang.Long)row.get(0));
        setApplicationId((java.lang.Long)row.get(1));
        setName((java.lang.String)row.get(2));
        setLinkName((java.lang.String)row.get(3));
        setDescription((java.io.ByteArrayInputStream)row.get(4));
        setCreationDate((java.sql.Timestamp)row.get(5));
        setModifiedDate((java.sql.Timestamp)row.get(6));
        setCreatedBy((java.lang.Long)row.get(7));
        setModifiedBy((java.lang.Long)row.get(8));
        setType((java.lang.Integer)row.get(9));
        setStatus((java.lang.String)row.get(10));
        setPermissions((java.lang.String)row.get(11));
        setCreatedDatetime((java.lang.Long)row.get(12));
        setModifiedDatetime((java.lang.Long)row.get(13));
        
      }
      else
      {
        // Partial rows update only the columns marked present. Absent columns keep whatever value
        // the bean already had rather than being cleared.
        if(row.isColumnValuePresent(0))
        {
          setProfileId((java.lang.Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setApplicationId((java.lang.Long)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          setName((java.lang.String)row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
          setLinkName((java.lang.String)row.get(3));
        }
        if(row.isColumnValuePresent(4))
        {
          setDescription((java.io.ByteArrayInputStream)row.get(4));
        }
        if(row.isColumnValuePresent(5))
        {
          setCreationDate((java.sql.Timestamp)row.get(5));
        }
        if(row.isColumnValuePresent(6))
        {
          setModifiedDate((java.sql.Timestamp)row.get(6));
        }
        if(row.isColumnValuePresent(7))
        {
          setCreatedBy((java.lang.Long)row.get(7));
        }
        if(row.isColumnValuePresent(8))
        {
          setModifiedBy((java.lang.Long)row.get(8));
        }
        if(row.isColumnValuePresent(9))
        {
          setType((java.lang.Integer)row.get(9));
        }
        if(row.isColumnValuePresent(10))
        {
          setStatus((java.lang.String)row.get(10));
        }
        if(row.isColumnValuePresent(11))
        {
          setPermissions((java.lang.String)row.get(11));
        }
        if(row.isColumnValuePresent(12))
        {
          setCreatedDatetime((java.lang.Long)row.get(12));
        }
        if(row.isColumnValuePresent(13))
        {
          setModifiedDatetime((java.lang.Long)row.get(13));
        }
      }
    }
  }
  
  /**
   * This field stays null after the no-argument constructor, including after readExternal, until
   * setParentDataSet is called.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
  
  /**
   This method returns the parent dataset of bean.
  */
  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  /**
   This method used to set the parent dataset to this bean.
  */
  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet dataSet)
  {
    parentDataSet = dataSet;
  }
  
  /**
   This method is used to update the relations for this bean class.
  */
  public void updateRelations()
  {
    WebApplication profilesFkEntity = null;
    // Relations resolve only when parentDataSet is set. With a null dataset, any non-null foreign
    // key value ends in a NullPointerException. When a lookup finds nothing, the previously set
    // relation bean is left in place and is not cleared.
    if(applicationId != null)
    {
      // The direct key lookup is used only when WebApplication reports APPLICATION_ID as its
      // primary key. Otherwise the dataset is searched with an equality predicate on that column.
      if(WebApplication.isPrimaryKey("APPLICATION_ID"))
      {
        EntityKey key= new com.zoho.creator.entitymodel.EntityKey(applicationId);
        profilesFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate profilesFkPredicate = WebApplication.applicationIdEqual(applicationId);
        profilesFkEntity = (WebApplication)parentDataSet.getEntity(profilesFkPredicate);
      }
    }
    if(profilesFkEntity != null )
    {
      setApplicationIdBean(profilesFkEntity);
      // The link is recorded in the dataset's relation index under the foreign key column name,
      // only after the bean reference is set on this object.
      parentDataSet.updateRelationIndex(profilesFkEntity,this,"APPLICATION_ID");
      
    }
    MyUsers profilesFk1Entity = null;
    if(createdBy != null)
    {
      // CREATED_BY and MODIFIED_BY both point at MyUsers by USER_ID. Each is resolved on its own,
      // so both relation beans may end up holding the same MyUsers instance.
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        EntityKey key= new com.zoho.creator.entitymodel.EntityKey(createdBy);
        profilesFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate profilesFk1Predicate = MyUsers.userIdEqual(createdBy);
        profilesFk1Entity = (MyUsers)parentDataSet.getEntity(profilesFk1Predicate);
      }
    }
    if(profilesFk1Entity != null )
    {
      setCreatedByBean(profilesFk1Entity);
      parentDataSet.updateRelationIndex(profilesFk1Entity,this,"CREATED_BY");
      
    }
    MyUsers profilesFk2Entity = null;
    if(modifiedBy != null)
    {
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        EntityKey key= new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
        profilesFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
      }
      else
      {
        com.zoho.creator.entitymodel.BeanPredicate profilesFk2Predicate = MyUsers.userIdEqual(modifiedBy);
        profilesFk2Entity = (MyUsers)parentDataSet.getEntity(profilesFk2Predicate);
      }
    }
    if(profilesFk2Entity != null )
    {
      setModifiedByBean(profilesFk2Entity);
      parentDataSet.updateRelationIndex(profilesFk2Entity,this,"MODIFIED_BY");
      
    }
  }
  
  /**
   This method is used to get the copy of this object.
  */
  public Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet dataSet)
  {
    // The copy belongs to the given dataset. The dataset of this bean is not carried over.
    return new Profiles(dataSet,this);
  }
  
  /**
   This method is responsible to return the table name of the given entity.
  */
  public String getTableNameInDataBase()
  {
    // The update methods compare incoming rows against this name. The same literal is hard-coded
    // in the row, criteria, predicate and join builders below, so all of them must change
    // together.
    return "Profiles";
  }
  
  /**
   This method is used to get the primary key of this object.
  */
  public EntityKey getPrimaryKey()
  {
    EntityKey key;
    // A bean without a PROFILE_ID still yields a key, one holding null.
    Object pkValue=profileId;
    key = new com.zoho.creator.entitymodel.EntityKey(pkValue);
    return key;
  }
  
  /**
   This method is used to get a row holding the primary key of this object.
  */
  public com.adventnet.persistence.Row getRowWithPK()
  {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Profiles");
    // Only the key column is set on the returned row. Every other column is left unset.
    row.set("PROFILE_ID",profileId);
    return row;
  }
  
  /**
   This method returns the primary key access criteria for this bean. 
  */
  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
  {
    com.adventnet.ds.query.Criteria pkCriteria=null;
    com.adventnet.ds.query.Column PROFILE_IDColumn = new com.adventnet.ds.query.Column("Profiles","PROFILE_ID");
    // The criteria is built from the current PROFILE_ID, which may be null, with comparison code
    // 0.
    pkCriteria = new com.adventnet.ds.query.Criteria(PROFILE_IDColumn,profileId,0);
    return pkCriteria;
  }
  
  /**
   * A value of -1 means the hash has not been computed yet. Every constructor sets it.
   */
  private int hashCode;
  /**
   This parameterized constructor is responsible to initialize the parent dataset.
  */
  public Profiles(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    // The dataset given here is the one updateRelations searches for referenced beans.
    hashCode=-1;
    
  }
  
  /**
   This constructor copies the column values of the given bean and sets the parent dataset.
  */
  public Profiles(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Profiles profiles)
  {
    // Only column values are copied. The relation beans (applicationIdBean, createdByBean,
    // modifiedByBean) stay null in the copy until updateRelations runs against the new dataset.
    // The cached hash starts over at -1.
    this.parentDataSet = parentDataSet;
    hashCode=-1;
    profileId = profiles.getProfileId();
    applicationId = profiles.getApplicationId();
    name = profiles.getName();
    linkName = profiles.getLinkName();
    // The DESCRIPTION stream is shared by reference, not duplicated. Reading from it through
    // either bean moves the position seen by both. The Timestamp objects are shared in the same
    // way.
    description = profiles.getDescription();
    creationDate = profiles.getCreationDate();
    modifiedDate = profiles.getModifiedDate();
    createdBy = profiles.getCreatedBy();
    modifiedBy = profiles.getModifiedBy();
    type = profiles.getType();
    status = profiles.getStatus();
    permissions = profiles.getPermissions();
    createdDatetime = profiles.getCreatedDatetime();
    modifiedDatetime = profiles.getModifiedDatetime();
  }
  
  /**
   Column variable to hold the values of PROFILE_ID.
  */
  private java.lang.Long profileId;
  
  /**
   Column variable to hold the values of APPLICATION_ID.
  */
  private java.lang.Long applicationId;
  
  /**
   Column variable to hold the values of NAME.
  */
  private java.lang.String name;
  
  /**
   Column variable to hold the values of LINK_NAME.
  */
  private java.lang.String linkName;
  
  /**
   Column variable to hold the values of DESCRIPTION.
  */
  private java.io.ByteArrayInputStream description;
  
  /**
   Column variable to hold the values of CREATION_DATE.
  */
  private java.sql.Timestamp creationDate;
  
  /**
   Column variable to hold the values of MODIFIED_DATE.
  */
  private java.sql.Timestamp modifiedDate;
  
  /**
   Column variable to hold the values of CREATED_BY.
  */
  private java.lang.Long createdBy;
  
  /**
   Column variable to hold the values of MODIFIED_BY.
  */
  private java.lang.Long modifiedBy;
  
  /**
   Column variable to hold the values of TYPE.
  */
  private java.lang.Integer type;
  
  /**
   Column variable to hold the values of STATUS.
  */
  private java.lang.String status;
  
  /**
   Column variable to hold the values of PERMISSIONS.
  */
  private java.lang.String permissions;
  
  /**
   Column variable to hold the values of CREATED_DATETIME.
  */
  private java.lang.Long createdDatetime;
  
  /**
   Column variable to hold the values of MODIFIED_DATETIME.
  */
  private java.lang.Long modifiedDatetime;
  
  /**
   Relation varilable to hold the values of APPLICATION_ID
  */
  private WebApplication applicationIdBean; 
  
  /**
   Relation varilable to hold the values of CREATED_BY
  */
  private MyUsers createdByBean; 
  
  /**
   Relation varilable to hold the values of MODIFIED_BY
  */
  private MyUsers modifiedByBean; 
  
  /**
   This method returns the values of PROFILE_ID.
  */
  public java.lang.Long getProfileId()
  {
    return this.profileId;
  }
  
  /**
   This method is used to set the value of PROFILE_ID.
  */
  public void setProfileId(java.lang.Long profileId)
  {
    this.profileId = profileId;
  }
  
  /**
   This method returns the values of APPLICATION_ID.
  */
  public java.lang.Long getApplicationId()
  {
    return this.applicationId;
  }
  
  /**
   This method is used to set the value of APPLICATION_ID.
  */
  public void setApplicationId(java.lang.Long applicationId)
  {
    this.applicationId = applicationId;
  }
  
  /**
   This method returns the values of NAME.
  */
  public java.lang.String getName()
  {
    return this.name;
  }
  
  /**
   This method is used to set the value of NAME.
  */
  public void setName(java.lang.String name)
  {
    this.name = name;
  }
  
  /**
   This method returns the values of LINK_NAME.
  */
  public java.lang.String getLinkName()
  {
    return this.linkName;
  }
  
  /**
   This method is used to set the value of LINK_NAME.
  */
  public void setLinkName(java.lang.String linkName)
  {
    this.linkName = linkName;
  }
  
  /**
   This method returns the values of DESCRIPTION.
  */
  public java.io.ByteArrayInputStream getDescription()
  {
    return this.description;
  }
  
  /**
   This method is used to set the value of DESCRIPTION.
  */
  public void setDescription(java.io.ByteArrayInputStream description)
  {
    this.description = description;
  }
  
  /**
   This method returns the values of CREATION_DATE.
  */
  public java.sql.Timestamp getCreationDate()
  {
    return this.creationDate;
  }
  
  /**
   This method is used to set the value of CREATION_DATE.
  */
  public void setCreationDate(java.sql.Timestamp creationDate)
  {
    this.creationDate = creationDate;
  }
  
  /**
   This method returns the values of MODIFIED_DATE.
  */
  public java.sql.Timestamp getModifiedDate()
  {
    return this.modifiedDate;
  }
  
  /**
   This method is used to set the value of MODIFIED_DATE.
  */
  public void setModifiedDate(java.sql.Timestamp modifiedDate)
  {
    this.modifiedDate = modifiedDate;
  }
  
  /**
   This method returns the values of CREATED_BY.
  */
  public java.lang.Long getCreatedBy()
  {
    return this.createdBy;
  }
  
  /**
   This method is used to set the value of CREATED_BY.
  */
  public void setCreatedBy(java.lang.Long createdBy)
  {
    this.createdBy = createdBy;
  }
  
  /**
   This method returns the values of MODIFIED_BY.
  */
  public java.lang.Long getModifiedBy()
  {
    return this.modifiedBy;
  }
  
  /**
   This method is used to set the value of MODIFIED_BY.
  */
  public void setModifiedBy(java.lang.Long modifiedBy)
  {
    this.modifiedBy = modifiedBy;
  }
  
  /**
   This method returns the values of TYPE.
  */
  public java.lang.Integer getType()
  {
    return this.type;
  }
  
  /**
   This method is used to set the value of TYPE.
  */
  public void setType(java.lang.Integer type)
  {
    this.type = type;
  }
  
  /**
   This method returns the values of STATUS.
  */
  public java.lang.String getStatus()
  {
    return this.status;
  }
  
  /**
   This method is used to set the value of STATUS.
  */
  public void setStatus(java.lang.String status)
  {
    this.status = status;
  }
  
  /**
   This method returns the values of PERMISSIONS.
  */
  public java.lang.String getPermissions()
  {
    return this.permissions;
  }
  
  /**
   This method is used to set the value of PERMISSIONS.
  */
  public void setPermissions(java.lang.String permissions)
  {
    this.permissions = permissions;
  }
  
  /**
   This method returns the values of CREATED_DATETIME.
  */
  public java.lang.Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }
  
  /**
   This method is used to set the value of CREATED_DATETIME.
  */
  public void setCreatedDatetime(java.lang.Long createdDatetime)
  {
    this.createdDatetime = createdDatetime;
  }
  
  /**
   This method returns the values of MODIFIED_DATETIME.
  */
  public java.lang.Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }
  
  /**
   This method is used to set the value of MODIFIED_DATETIME.
  */
  public void setModifiedDatetime(java.lang.Long modifiedDatetime)
  {
    this.modifiedDatetime = modifiedDatetime;
  }
  
  /**
   This method is used to set the referenced object bean of the value of APPLICATION_ID.
  */
  public void setApplicationIdBean(WebApplication applicationIdBean)
  {
    this.applicationIdBean = applicationIdBean;
  }
  
  /**
   This method returns the referenced object bean of the value of APPLICATION_ID.
  */
  public WebApplication getApplicationIdBean()
  {
    return this.applicationIdBean;
  }
  
  /**
   This method is used to set the referenced object bean of the value of CREATED_BY.
  */
  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }
  
  /**
   This method returns the referenced object bean of the value of CREATED_BY.
  */
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }
  
  /**
   This method is used to set the referenced object bean of the value of MODIFIED_BY.
  */
  public void setModifiedByBean(MyUsers modifiedByBean)
  {
    this.modifiedByBean = modifiedByBean;
  }
  
  /**
   This method returns the referenced object bean of the value of MODIFIED_BY.
  */
  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }
  
  /**
   This method is used to get the primary key predicate of this object.
  */
  public static Predicate getPKPredicate(java.lang.Long profileId)
  {
    // With a single key column, the all-of predicate holds exactly one test and matches when
    // PROFILE_ID equals the given value.
    Predicate andPred= PredicateUtils.allPredicate(new Predicate[]{profileIdEqual(profileId)});
    return andPred;
  }
  
  /**
   This method evaluates the value of the given column against the passed value using the given operator.
  */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
    // less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains and 13 not contains. Codes 2
    // and 3 and any other unlisted code fall through to false, as does an unknown column name.
    if("PROFILE_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getProfileId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getProfileId(),value);
        case 4:
          // Range operators cast the value to the column's type, here Long. Operators 8 and 9 cast
          // it to Collection. A value of another type throws ClassCastException instead of
          // returning false.
          return BeanPredicateUtil.greaterThanOrEqual(getProfileId(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getProfileId(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getProfileId(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getProfileId(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getProfileId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getProfileId(),(Collection)value);
        default:
          break;
      }
    }
    else if("APPLICATION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getApplicationId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getApplicationId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getApplicationId(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getApplicationId(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
        default:
          break;
      }
    }
    else if("NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getName(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getName(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getName(),(java.lang.String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getName(),(java.lang.String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getName(),(java.lang.String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getName(),(java.lang.String)value);
        case 8:
          return BeanPredicateUtil.in(getName(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getName(),(Collection)value);
        // The text operators 10 to 13 exist only for the String columns NAME, LINK_NAME, STATUS
        // and PERMISSIONS. Other columns return false for these codes.
        case 10:
          return BeanPredicateUtil.startsWith(getName(),(java.lang.String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getName(),(java.lang.String)value);
        case 12:
          return BeanPredicateUtil.contains(getName(),(java.lang.String)value);
        case 13:
          return BeanPredicateUtil.notContains(getName(),(java.lang.String)value);
        default:
          break;
      }
    }
    else if("LINK_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getLinkName(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getLinkName(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(java.lang.String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getLinkName(),(java.lang.String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(java.lang.String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getLinkName(),(java.lang.String)value);
        case 8:
          return BeanPredicateUtil.in(getLinkName(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getLinkName(),(java.lang.String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getLinkName(),(java.lang.String)value);
        case 12:
          return BeanPredicateUtil.contains(getLinkName(),(java.lang.String)value);
        case 13:
          return BeanPredicateUtil.notContains(getLinkName(),(java.lang.String)value);
        default:
          break;
      }
    }
    else if("DESCRIPTION".equals(columnName))
    {
      // DESCRIPTION supports only equal, not equal, in and not in. Ordering and text operators
      // return false for this column.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getDescription(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getDescription(),value);
        case 8:
          return BeanPredicateUtil.in(getDescription(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getDescription(),(Collection)value);
        default:
          break;
      }
    }
    else if("CREATION_DATE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreationDate(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreationDate(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreationDate(),(Timestamp)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreationDate(),(Timestamp)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreationDate(),(Timestamp)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreationDate(),(Timestamp)value);
        case 8:
          return BeanPredicateUtil.in(getCreationDate(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreationDate(),(Collection)value);
        default:
          break;
      }
    }
    else if("MODIFIED_DATE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDate(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDate(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDate(),(Timestamp)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDate(),(Timestamp)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDate(),(Timestamp)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDate(),(Timestamp)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedDate(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedDate(),(Collection)value);
        default:
          break;
      }
    }
    else if("CREATED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedBy(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedBy(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedBy(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedBy(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
        default:
          break;
      }
    }
    else if("MODIFIED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedBy(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedBy(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedBy(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedBy(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
        default:
          break;
      }
    }
    else if("TYPE".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getType(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getType(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getType(),(java.lang.Integer)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getType(),(java.lang.Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getType(),(java.lang.Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getType(),(java.lang.Integer)value);
        case 8:
          return BeanPredicateUtil.in(getType(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getType(),(Collection)value);
        default:
          break;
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
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(java.lang.String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getStatus(),(java.lang.String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getStatus(),(java.lang.String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getStatus(),(java.lang.String)value);
        case 8:
          return BeanPredicateUtil.in(getStatus(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getStatus(),(java.lang.String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getStatus(),(java.lang.String)value);
        case 12:
          return BeanPredicateUtil.contains(getStatus(),(java.lang.String)value);
        case 13:
          return BeanPredicateUtil.notContains(getStatus(),(java.lang.String)value);
        default:
          break;
      }
    }
    else if("PERMISSIONS".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getPermissions(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getPermissions(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getPermissions(),(java.lang.String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getPermissions(),(java.lang.String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getPermissions(),(java.lang.String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getPermissions(),(java.lang.String)value);
        case 8:
          return BeanPredicateUtil.in(getPermissions(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getPermissions(),(Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getPermissions(),(java.lang.String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getPermissions(),(java.lang.String)value);
        case 12:
          return BeanPredicateUtil.contains(getPermissions(),(java.lang.String)value);
        case 13:
          return BeanPredicateUtil.notContains(getPermissions(),(java.lang.String)value);
        default:
          break;
      }
    }
    else if("CREATED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCreatedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCreatedDatetime(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
        default:
          break;
      }
    }
    else if("MODIFIED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getModifiedDatetime(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(java.lang.Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(java.lang.Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(java.lang.Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getModifiedDatetime(),(java.lang.Long)value);
        case 8:
          return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
        default:
          break;
      }
    }
    return false;
  }
  
  /**
   This method is used to check the equality of this bean,with the given object.
  */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if(this==object)
    {
      return true;
    }
    if(!(object instanceof Profiles))
    {
      return false;
    }
    Profiles passedProfiles= (Profiles)object;
    // Only PROFILE_ID takes part in equality, which matches hashCode. Two beans with the same
    // PROFILE_ID are equal even when every other column differs. Two beans whose PROFILE_ID is
    // null are also equal to each other.
    boolean isPassedProfileIdNull= (passedProfiles.getProfileId()==null);
    
    boolean isThisProfileIdNull= (this.profileId==null);
    if(isPassedProfileIdNull==false && isThisProfileIdNull==false)
    {
      if(!passedProfiles.getProfileId().equals(this.profileId))
      {
        return false;
      }
    }
    else if(isPassedProfileIdNull!=isThisProfileIdNull)
    {
      return false;
    }
    return true;
  }
  
  /**
   This method returns the hash code of this object, computed once from PROFILE_ID.
  */
  public int hashCode()
  {
    // The value is computed once and then kept, and setProfileId never resets it. PROFILE_ID must
    // therefore be settled before the bean is used as a key in a hash-based collection. For
    // example, PROFILE_ID 5 gives -1 + 5 = 4 and that 4 is returned from then on. A null
    // PROFILE_ID leaves the field at -1, and so does PROFILE_ID 0 (-1 + 0 = -1). In both cases the
    // check runs again on every call and returns the same -1.
    if(hashCode==-1)
    {
      if(profileId != null)
      {
        hashCode+=profileId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   This method is used to convert the contents of the object into String.
  */
  public String toString()
  {
    final String equal="=";
    final String comma=",";
    StringBuilder sb= new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("PROFILE_ID");
    sb.append(equal);
    // A null column value is appended as the text "null". For example, PROFILE_ID 5 with no
    // APPLICATION_ID prints as Profiles={PROFILE_ID=5,APPLICATION_ID=null,...}.
    sb.append(getProfileId());
    sb.append(comma);
    sb.append("APPLICATION_ID");
    sb.append(equal);
    sb.append(getApplicationId());
    sb.append(comma);
    sb.append("NAME");
    sb.append(equal);
    sb.append(getName());
    sb.append(comma);
    sb.append("LINK_NAME");
    sb.append(equal);
    sb.append(getLinkName());
    sb.append(comma);
    sb.append("DESCRIPTION");
    sb.append(equal);
    // The stream object's default text is printed, not its bytes, and the stream position is not
    // moved.
    sb.append(getDescription());
    sb.append(comma);
    sb.append("CREATION_DATE");
    sb.append(equal);
    sb.append(getCreationDate());
    sb.append(comma);
    sb.append("MODIFIED_DATE");
    sb.append(equal);
    sb.append(getModifiedDate());
    sb.append(comma);
    sb.append("CREATED_BY");
    sb.append(equal);
    sb.append(getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY");
    sb.append(equal);
    sb.append(getModifiedBy());
    sb.append(comma);
    sb.append("TYPE");
    sb.append(equal);
    sb.append(getType());
    sb.append(comma);
    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append(comma);
    sb.append("PERMISSIONS");
    sb.append(equal);
    sb.append(getPermissions());
    sb.append(comma);
    sb.append("CREATED_DATETIME");
    sb.append(equal);
    sb.append(getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME");
    sb.append(equal);
    sb.append(getModifiedDatetime());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   This method is used to serialize the values of the object to be stored in external persistence stores.
  */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    
    // Each column goes out as a one-byte marker, 'p' for null and 's' for a value, followed by the
    // value when present. The sequence of columns below is the stream format: adding, removing or
    // reordering a column here without the same change in readExternal makes older streams
    // unreadable.
    if(profileId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(profileId);
    }
    if(applicationId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(applicationId);
    }
    if(name==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
      // longer than 65535 bytes. The same limit applies to LINK_NAME, STATUS and PERMISSIONS.
      out.writeUTF(name);
    }
    if(linkName==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(linkName);
    }
    if(description==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      ByteArrayInputStream descriptionBais = description;
  // available() counts only the bytes after the stream's current position. Bytes a caller has
  // already read from DESCRIPTION are not written, so after a round trip the restored stream holds
  // only the unread remainder.
  byte[] descriptionBytes = new byte[descriptionBais.available()];
  // copy the remaining bytes and restore the stream position
  descriptionBais.mark(0);
  descriptionBais.read(descriptionBytes, 0, descriptionBytes.length);
  descriptionBais.reset();
  // The bytes go out as a serialized byte[] object and not as raw bytes, so readExternal has to
  // use readObject and cast the result back to byte[].
  out.writeObject(descriptionBytes);
    }
    if(creationDate==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeObject(creationDate);
    }
    if(modifiedDate==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeObject(modifiedDate);
    }
    if(createdBy==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdBy);
    }
    if(modifiedBy==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(modifiedBy);
    }
    if(type==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeInt(type);
    }
    if(status==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(status);
    }
    if(permissions==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeUTF(permissions);
    }
    if(createdDatetime==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(createdDatetime);
    }
    if(modifiedDatetime==null)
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
  This method is used to deserialize the values of the object from external persistence stores.
  */
  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
  {
    // Fields must be read in exactly the order writeExternal writes them, each with the matching
    // read method. Any marker byte other than 'p' is taken to mean a value follows. A field whose
    // marker is 'p' is not assigned and keeps its current value, which is null only when the bean
    // was just built by the no-argument constructor.
    if(in.readByte()!='p')
    {
      this.profileId=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.applicationId=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.name=in.readUTF();
    }
    if(in.readByte()!='p')
    {
      this.linkName=in.readUTF();
    }
    if(in.readByte()!='p')
    {
      byte[] descriptionBytes = (byte[])in.readObject();
  // The rebuilt stream is positioned at its first byte, whatever position the original stream had
  // when it was written.
  description = new ByteArrayInputStream(descriptionBytes);
    }
    if(in.readByte()!='p')
    {
      this.creationDate=(java.sql.Timestamp)in.readObject();
    }
    if(in.readByte()!='p')
    {
      this.modifiedDate=(java.sql.Timestamp)in.readObject();
    }
    if(in.readByte()!='p')
    {
      this.createdBy=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.modifiedBy=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.type=in.readInt();
    }
    if(in.readByte()!='p')
    {
      this.status=in.readUTF();
    }
    if(in.readByte()!='p')
    {
      this.permissions=in.readUTF();
    }
    if(in.readByte()!='p')
    {
      this.createdDatetime=in.readLong();
    }
    if(in.readByte()!='p')
    {
      this.modifiedDatetime=in.readLong();
    }
    
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "equal" to some value.
  */
  public static BeanPredicate profileIdEqual(java.lang.Long profileId)
  {
    // The integer passed to each BeanPredicate is the operator code that evaluate switches on. A
    // factory and evaluate must agree on it, so 0 here must stay "equal" there.
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,0);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "greater than or equal" to some value.
  */
  public static BeanPredicate profileIdGreaterThanOrEqual(java.lang.Long profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,4);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "greater than" to some value.
  */
  public static BeanPredicate profileIdGreaterThan(java.lang.Long profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,5);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "included" to the given set of values.
  */
  public static BeanPredicate profileIdIn(List<java.lang.Long> profileId)
  {
    // The in and not in factories take a List of values, which evaluate later casts to Collection
    // for operators 8 and 9.
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,8);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "less than or equal" to some value.
  */
  public static BeanPredicate profileIdLessThanOrEqual(java.lang.Long profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,6);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "less than" to some value.
  */
  public static BeanPredicate profileIdLessThan(java.lang.Long profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,7);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "not equal" to some value.
  */
  public static BeanPredicate profileIdNotEqual(java.lang.Long profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,1);
  }
  
  /**
  This predicate method is used to check whether PROFILE_ID is "not included" to the given set of values.
  */
  public static BeanPredicate profileIdNotIn(List<java.lang.Long> profileId)
  {
    return new BeanPredicate("Profiles","PROFILE_ID",profileId,9);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "equal" to some value.
  */
  public static BeanPredicate applicationIdEqual(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,0);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "greater than or equal" to some value.
  */
  public static BeanPredicate applicationIdGreaterThanOrEqual(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,4);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "greater than" to some value.
  */
  public static BeanPredicate applicationIdGreaterThan(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,5);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "included" to the given set of values.
  */
  public static BeanPredicate applicationIdIn(List<java.lang.Long> applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,8);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "less than or equal" to some value.
  */
  public static BeanPredicate applicationIdLessThanOrEqual(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,6);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "less than" to some value.
  */
  public static BeanPredicate applicationIdLessThan(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,7);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "not equal" to some value.
  */
  public static BeanPredicate applicationIdNotEqual(java.lang.Long applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,1);
  }
  
  /**
  This predicate method is used to check whether APPLICATION_ID is "not included" to the given set of values.
  */
  public static BeanPredicate applicationIdNotIn(List<java.lang.Long> applicationId)
  {
    return new BeanPredicate("Profiles","APPLICATION_ID",applicationId,9);
  }
  
  /**
  This predicate method is used to check whether NAME "contains" a value.
  */
  public static BeanPredicate nameContains(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,12);
  }
  
  /**
  This predicate method is used to check whether NAME "ends with" a value.
  */
  public static BeanPredicate nameEndsWith(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,11);
  }
  
  /**
  This predicate method is used to check whether NAME "does not contain" a value.
  */
  public static BeanPredicate nameNotContains(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,13);
  }
  
  /**
  This predicate method is used to check whether NAME "starts with" a value.
  */
  public static BeanPredicate nameStartsWith(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,10);
  }
  
  /**
  This predicate method is used to check whether NAME is "equal" to some value.
  */
  public static BeanPredicate nameEqual(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,0);
  }
  
  /**
  This predicate method is used to check whether NAME is "included" to the given set of values.
  */
  public static BeanPredicate nameIn(List<java.lang.String> name)
  {
    return new BeanPredicate("Profiles","NAME",name,8);
  }
  
  /**
  This predicate method is used to check whether NAME is "not equal" to some value.
  */
  public static BeanPredicate nameNotEqual(java.lang.String name)
  {
    return new BeanPredicate("Profiles","NAME",name,1);
  }
  
  /**
  This predicate method is used to check whether NAME is "not included" to the given set of values.
  */
  public static BeanPredicate nameNotIn(List<java.lang.String> name)
  {
    return new BeanPredicate("Profiles","NAME",name,9);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME "contains" a value.
  */
  public static BeanPredicate linkNameContains(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,12);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME "ends with" a value.
  */
  public static BeanPredicate linkNameEndsWith(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,11);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME "does not contain" a value.
  */
  public static BeanPredicate linkNameNotContains(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,13);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME "starts with" a value.
  */
  public static BeanPredicate linkNameStartsWith(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,10);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME is "equal" to some value.
  */
  public static BeanPredicate linkNameEqual(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,0);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME is "included" to the given set of values.
  */
  public static BeanPredicate linkNameIn(List<java.lang.String> linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,8);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME is "not equal" to some value.
  */
  public static BeanPredicate linkNameNotEqual(java.lang.String linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,1);
  }
  
  /**
  This predicate method is used to check whether LINK_NAME is "not included" to the given set of values.
  */
  public static BeanPredicate linkNameNotIn(List<java.lang.String> linkName)
  {
    return new BeanPredicate("Profiles","LINK_NAME",linkName,9);
  }
  
  /**
  This predicate method is used to check whether DESCRIPTION is "equal" to some value.
  */
  public static BeanPredicate descriptionEqual(java.io.ByteArrayInputStream description)
  {
    return new BeanPredicate("Profiles","DESCRIPTION",description,0);
  }
  
  /**
  This predicate method is used to check whether DESCRIPTION is "included" to the given set of values.
  */
  public static BeanPredicate descriptionIn(List<java.io.ByteArrayInputStream> description)
  {
    return new BeanPredicate("Profiles","DESCRIPTION",description,8);
  }
  
  /**
  This predicate method is used to check whether DESCRIPTION is "not equal" to some value.
  */
  public static BeanPredicate descriptionNotEqual(java.io.ByteArrayInputStream description)
  {
    return new BeanPredicate("Profiles","DESCRIPTION",description,1);
  }
  
  /**
  This predicate method is used to check whether DESCRIPTION is "not included" to the given set of values.
  */
  public static BeanPredicate descriptionNotIn(List<java.io.ByteArrayInputStream> description)
  {
    return new BeanPredicate("Profiles","DESCRIPTION",description,9);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "equal" to some value.
  */
  public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,0);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "greater than or equal" to some value.
  */
  public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,4);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "greater than" to some value.
  */
  public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,5);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "included" to the given set of values.
  */
  public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,8);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "less than or equal" to some value.
  */
  public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,6);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "less than" to some value.
  */
  public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,7);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "not equal" to some value.
  */
  public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,1);
  }
  
  /**
  This predicate method is used to check whether CREATION_DATE is "not included" to the given set of values.
  */
  public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate)
  {
    return new BeanPredicate("Profiles","CREATION_DATE",creationDate,9);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "equal" to some value.
  */
  public static BeanPredicate modifiedDateEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,0);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "greater than or equal" to some value.
  */
  public static BeanPredicate modifiedDateGreaterThanOrEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,4);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "greater than" to some value.
  */
  public static BeanPredicate modifiedDateGreaterThan(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,5);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "included" to the given set of values.
  */
  public static BeanPredicate modifiedDateIn(List<java.sql.Timestamp> modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,8);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "less than or equal" to some value.
  */
  public static BeanPredicate modifiedDateLessThanOrEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,6);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "less than" to some value.
  */
  public static BeanPredicate modifiedDateLessThan(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,7);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "not equal" to some value.
  */
  public static BeanPredicate modifiedDateNotEqual(java.sql.Timestamp modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,1);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATE is "not included" to the given set of values.
  */
  public static BeanPredicate modifiedDateNotIn(List<java.sql.Timestamp> modifiedDate)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATE",modifiedDate,9);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "equal" to some value.
  */
  public static BeanPredicate createdByEqual(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,0);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "greater than or equal" to some value.
  */
  public static BeanPredicate createdByGreaterThanOrEqual(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,4);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "greater than" to some value.
  */
  public static BeanPredicate createdByGreaterThan(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,5);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "included" to the given set of values.
  */
  public static BeanPredicate createdByIn(List<java.lang.Long> createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,8);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "less than or equal" to some value.
  */
  public static BeanPredicate createdByLessThanOrEqual(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,6);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "less than" to some value.
  */
  public static BeanPredicate createdByLessThan(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,7);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "not equal" to some value.
  */
  public static BeanPredicate createdByNotEqual(java.lang.Long createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,1);
  }
  
  /**
  This predicate method is used to check whether CREATED_BY is "not included" to the given set of values.
  */
  public static BeanPredicate createdByNotIn(List<java.lang.Long> createdBy)
  {
    return new BeanPredicate("Profiles","CREATED_BY",createdBy,9);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "equal" to some value.
  */
  public static BeanPredicate modifiedByEqual(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,0);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "greater than or equal" to some value.
  */
  public static BeanPredicate modifiedByGreaterThanOrEqual(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,4);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "greater than" to some value.
  */
  public static BeanPredicate modifiedByGreaterThan(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,5);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "included" to the given set of values.
  */
  public static BeanPredicate modifiedByIn(List<java.lang.Long> modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,8);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "less than or equal" to some value.
  */
  public static BeanPredicate modifiedByLessThanOrEqual(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,6);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "less than" to some value.
  */
  public static BeanPredicate modifiedByLessThan(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,7);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "not equal" to some value.
  */
  public static BeanPredicate modifiedByNotEqual(java.lang.Long modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,1);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_BY is "not included" to the given set of values.
  */
  public static BeanPredicate modifiedByNotIn(List<java.lang.Long> modifiedBy)
  {
    return new BeanPredicate("Profiles","MODIFIED_BY",modifiedBy,9);
  }
  
  /**
  This predicate method is used to check whether TYPE is "equal" to some value.
  */
  public static BeanPredicate typeEqual(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,0);
  }
  
  /**
  This predicate method is used to check whether TYPE is "greater than or equal" to some value.
  */
  public static BeanPredicate typeGreaterThanOrEqual(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,4);
  }
  
  /**
  This predicate method is used to check whether TYPE is "greater than" to some value.
  */
  public static BeanPredicate typeGreaterThan(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,5);
  }
  
  /**
  This predicate method is used to check whether TYPE is "included" to the given set of values.
  */
  public static BeanPredicate typeIn(List<java.lang.Integer> type)
  {
    return new BeanPredicate("Profiles","TYPE",type,8);
  }
  
  /**
  This predicate method is used to check whether TYPE is "less than or equal" to some value.
  */
  public static BeanPredicate typeLessThanOrEqual(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,6);
  }
  
  /**
  This predicate method is used to check whether TYPE is "less than" to some value.
  */
  public static BeanPredicate typeLessThan(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,7);
  }
  
  /**
  This predicate method is used to check whether TYPE is "not equal" to some value.
  */
  public static BeanPredicate typeNotEqual(java.lang.Integer type)
  {
    return new BeanPredicate("Profiles","TYPE",type,1);
  }
  
  /**
  This predicate method is used to check whether TYPE is "not included" to the given set of values.
  */
  public static BeanPredicate typeNotIn(List<java.lang.Integer> type)
  {
    return new BeanPredicate("Profiles","TYPE",type,9);
  }
  
  /**
  This predicate method is used to check whether STATUS "contains" a value.
  */
  public static BeanPredicate statusContains(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,12);
  }
  
  /**
  This predicate method is used to check whether STATUS "ends with" a value.
  */
  public static BeanPredicate statusEndsWith(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,11);
  }
  
  /**
  This predicate method is used to check whether STATUS "does not contain" a value.
  */
  public static BeanPredicate statusNotContains(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,13);
  }
  
  /**
  This predicate method is used to check whether STATUS "starts with" a value.
  */
  public static BeanPredicate statusStartsWith(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,10);
  }
  
  /**
  This predicate method is used to check whether STATUS is "equal" to some value.
  */
  public static BeanPredicate statusEqual(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,0);
  }
  
  /**
  This predicate method is used to check whether STATUS is "included" to the given set of values.
  */
  public static BeanPredicate statusIn(List<java.lang.String> status)
  {
    return new BeanPredicate("Profiles","STATUS",status,8);
  }
  
  /**
  This predicate method is used to check whether STATUS is "not equal" to some value.
  */
  public static BeanPredicate statusNotEqual(java.lang.String status)
  {
    return new BeanPredicate("Profiles","STATUS",status,1);
  }
  
  /**
  This predicate method is used to check whether STATUS is "not included" to the given set of values.
  */
  public static BeanPredicate statusNotIn(List<java.lang.String> status)
  {
    return new BeanPredicate("Profiles","STATUS",status,9);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS "contains" a value.
  */
  public static BeanPredicate permissionsContains(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,12);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS "ends with" a value.
  */
  public static BeanPredicate permissionsEndsWith(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,11);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS "does not contain" a value.
  */
  public static BeanPredicate permissionsNotContains(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,13);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS "starts with" a value.
  */
  public static BeanPredicate permissionsStartsWith(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,10);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS is "equal" to some value.
  */
  public static BeanPredicate permissionsEqual(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,0);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS is "included" to the given set of values.
  */
  public static BeanPredicate permissionsIn(List<java.lang.String> permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,8);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS is "not equal" to some value.
  */
  public static BeanPredicate permissionsNotEqual(java.lang.String permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,1);
  }
  
  /**
  This predicate method is used to check whether PERMISSIONS is "not included" to the given set of values.
  */
  public static BeanPredicate permissionsNotIn(List<java.lang.String> permissions)
  {
    return new BeanPredicate("Profiles","PERMISSIONS",permissions,9);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "equal" to some value.
  */
  public static BeanPredicate createdDatetimeEqual(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,0);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "greater than or equal" to some value.
  */
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,4);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "greater than" to some value.
  */
  public static BeanPredicate createdDatetimeGreaterThan(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,5);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "included" to the given set of values.
  */
  public static BeanPredicate createdDatetimeIn(List<java.lang.Long> createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,8);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "less than or equal" to some value.
  */
  public static BeanPredicate createdDatetimeLessThanOrEqual(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,6);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "less than" to some value.
  */
  public static BeanPredicate createdDatetimeLessThan(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,7);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "not equal" to some value.
  */
  public static BeanPredicate createdDatetimeNotEqual(java.lang.Long createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,1);
  }
  
  /**
  This predicate method is used to check whether CREATED_DATETIME is "not included" to the given set of values.
  */
  public static BeanPredicate createdDatetimeNotIn(List<java.lang.Long> createdDatetime)
  {
    return new BeanPredicate("Profiles","CREATED_DATETIME",createdDatetime,9);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "equal" to some value.
  */
  public static BeanPredicate modifiedDatetimeEqual(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,0);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "greater than or equal" to some value.
  */
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,4);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "greater than" to some value.
  */
  public static BeanPredicate modifiedDatetimeGreaterThan(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,5);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "included" to the given set of values.
  */
  public static BeanPredicate modifiedDatetimeIn(List<java.lang.Long> modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,8);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "less than or equal" to some value.
  */
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,6);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "less than" to some value.
  */
  public static BeanPredicate modifiedDatetimeLessThan(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,7);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "not equal" to some value.
  */
  public static BeanPredicate modifiedDatetimeNotEqual(java.lang.Long modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,1);
  }
  
  /**
  This predicate method is used to check whether MODIFIED_DATETIME is "not included" to the given set of values.
  */
  public static BeanPredicate modifiedDatetimeNotIn(List<java.lang.Long> modifiedDatetime)
  {
    return new BeanPredicate("Profiles","MODIFIED_DATETIME",modifiedDatetime,9);
  }
  
  /**
   This joining method is used to join APPLICATION_ID of this bean with referenced bean values.
  */
  public static Join getApplicationIdJoin( int joinType)
  {
    String[] baseColumns={"APPLICATION_ID"};
    String[] refColumns={"APPLICATION_ID"};
    // The referenced table WebApplication is the base and Profiles is the referencing table. Base
    // and ref column arrays pair up by position, so element 0 of each forms the join condition.
    return new Join("WebApplication","Profiles",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join APPLICATION_ID of referenced bean with this bean values.
  */
  public static Join getReversedApplicationIdJoin( int joinType)
  {
    String[] refColumns={"APPLICATION_ID"};
    String[] baseColumns={"APPLICATION_ID"};
    // The reversed form swaps the roles: Profiles is the base and WebApplication the referenced
    // table, on the same column pair.
    return new Join("Profiles","WebApplication",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join APPLICATION_ID of this bean with referenced bean values.
  */
  public static Join getApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns={"APPLICATION_ID"};
    String[] refColumns={"APPLICATION_ID"};
    // A null or empty alias yields the table under its plain name. Only a non-empty alias is
    // attached.
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Profiles",refTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join APPLICATION_ID of referenced bean with this bean values.
  */
  public static Join getReversedApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns={"APPLICATION_ID"};
    String[] baseColumns={"APPLICATION_ID"};
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Profiles", baseTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join CREATED_BY of this bean with referenced bean values.
  */
  public static Join getCreatedByJoin( int joinType)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"CREATED_BY"};
    // CREATED_BY joins to MyUsers.USER_ID. MODIFIED_BY joins to the same table and column, so
    // putting both joins in one query needs the alias overloads to tell the two MyUsers references
    // apart.
    return new Join("MyUsers","Profiles",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join CREATED_BY of referenced bean with this bean values.
  */
  public static Join getReversedCreatedByJoin( int joinType)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"CREATED_BY"};
    // Profiles is the base here, with CREATED_BY paired against MyUsers.USER_ID.
    return new Join("Profiles","MyUsers",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join CREATED_BY of this bean with referenced bean values.
  */
  public static Join getCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"CREATED_BY"};
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Profiles",refTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join CREATED_BY of referenced bean with this bean values.
  */
  public static Join getReversedCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"CREATED_BY"};
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Profiles", baseTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join MODIFIED_BY of this bean with referenced bean values.
  */
  public static Join getModifiedByJoin( int joinType)
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"MODIFIED_BY"};
    // Same target as the CREATED_BY join. Only the Profiles column differs.
    return new Join("MyUsers","Profiles",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join MODIFIED_BY of referenced bean with this bean values.
  */
  public static Join getReversedModifiedByJoin( int joinType)
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"MODIFIED_BY"};
    // Profiles is the base here, with MODIFIED_BY paired against MyUsers.USER_ID.
    return new Join("Profiles","MyUsers",baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join MODIFIED_BY of this bean with referenced bean values.
  */
  public static Join getModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns={"USER_ID"};
    String[] refColumns={"MODIFIED_BY"};
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Profiles",refTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  
  /**
   This joining method is used to join MODIFIED_BY of referenced bean with this bean values.
  */
  public static Join getReversedModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns={"USER_ID"};
    String[] baseColumns={"MODIFIED_BY"};
    Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
    Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Profiles", baseTableAlias) : new Table("Profiles");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
  }
  

	public static class ProfilesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ProfilesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
