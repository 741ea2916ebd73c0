/*
 * Maps one row of the Marketplace_Published_App_Version table onto an object with six nullable
 * column fields, keyed by DEPLOYMENT_APP_VERSION_ID alone. Values arrive through the two update
 * overloads or the setters. updateRelations then uses the owning EntityDataSet to resolve the
 * three foreign-key columns into linked Deployment_App_Version, Marketplace_App and MyUsers
 * objects, and records those links in the data set's relation index. evaluate answers column and
 * operator checks in memory, using the same numeric operator codes that the static factories put
 * into each BeanPredicate. Equality, hashing and the key Row and Criteria depend on the key column
 * only, while writeExternal and readExternal stream all six column values in a fixed order.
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
 * Implements Externalizable, so Java serialization goes through writeExternal and readExternal and
 * needs the public no-argument constructor below; the three linked objects and the parent data set
 * are not part of the stream.
 */
public class Marketplace_Published_App_Version implements Entity,Externalizable
{
  /**
   * Java serialization compares this value with the one recorded in a stream, so changing it makes
   * streams written earlier unreadable by this class.
   */
  static final long serialVersionUID = -870978687L;
  /**
   * Owning data set, used by updateRelations for lookups and link registration; it must be set
   * before that call whenever any foreign-key field is non-null, or the lookup throws
   * NullPointerException.
   */
  private EntityDataSet parentDataSet;

  /**
   * Used by Externalizable deserialization to create the object before readExternal fills the
   * fields; parentDataSet stays null until setParentDataSet is called.
   */
  public Marketplace_Published_App_Version()
  {
    hashCode = -1;//canonical value for hashcode is -1
  }
  /**
   * Binds the new object to a data set but leaves every column null until update or the setters
   * fill them.
   */
  public Marketplace_Published_App_Version(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;//canonical value for hashcode is -1
  }
  /**
   * Copies the six column values from copySrc but not its three linked objects, so the copy has no
   * relations until updateRelations runs against the new parent set.
   */
  public Marketplace_Published_App_Version(EntityDataSet parentDataSet, Marketplace_Published_App_Version copySrc)
  {
    this.parentDataSet = parentDataSet;
    // Reset so the copy computes its own hash instead of sharing a state with the source.
    hashCode = -1;
    deploymentAppVersionId = copySrc.getDeploymentAppVersionId();
    applicationId = copySrc.getApplicationId();
    releaseNo = copySrc.getReleaseNo();
    status = copySrc.getStatus();
    publishedBy = copySrc.getPublishedBy();
    updatedDatetime = copySrc.getUpdatedDatetime();
  }

  /**
   * Returns a copy bound to the given data set through the copy constructor; the linked objects
   * are left null in the copy.
   */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Marketplace_Published_App_Version(parentDataSet, this);
  }
  public String getTableNameInDataBase()
  {
    // This name is checked by both update overloads against the incoming row's table name, and the
    // predicate and join helpers below use the same literal.
    return "Marketplace_Published_App_Version";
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
   * Wraps the single key value; for a row not yet given an id the key holds null.
   */
  public EntityKey getPrimaryKey()
  {
    Object pkValue;
    pkValue=deploymentAppVersionId;
    return new com.zoho.creator.entitymodel.EntityKey(pkValue);
  }
  /**
   * Builds a Row carrying only the key column, e.g. DEPLOYMENT_APP_VERSION_ID=42 for id 42, with
   * the other five columns left unset.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Marketplace_Published_App_Version");

    row .set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);

    return row;
  }
  public Criteria getPrimaryKeyCriteria()
  {
    // The criteria code for the primary keys
    Criteria pkCriteria = null;
    Criteria currCriteria;

    // The column object representing this primary key
    Column DEPLOYMENT_APP_VERSION_IDColumn = new Column("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID");
    // Operator code 0 is the code this class also uses for its equality predicates and in
    // evaluate; a null id is passed into the criteria unchanged.
    currCriteria = new Criteria (DEPLOYMENT_APP_VERSION_IDColumn, deploymentAppVersionId, 0);
    pkCriteria = currCriteria;
    return pkCriteria;
  }

  /**
   * The key is the single column DEPLOYMENT_APP_VERSION_ID.
   */
  static private String[] pkColumns = {"DEPLOYMENT_APP_VERSION_ID"};
  /**
   * Returns the same array that isPrimaryKey checks names against.
   */
  static public String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * Returns true only if every given name is a key column:
   * isPrimaryKey("DEPLOYMENT_APP_VERSION_ID") is true, adding "APPLICATION_ID" makes it false, and
   * a call with no arguments returns true because the loop never runs. updateRelations calls a
   * method of this name on the referenced classes to choose between key lookup and predicate
   * search.
   */
  static public boolean isPrimaryKey(String... keys)
  {
    for(int i=0; i<keys.length; i++)
    {
      if(!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }

    }


    return true;

  }
  /**
   * Cached hash; -1 marks it as not yet computed, see hashCode().
   */
  private int hashCode = -1;//canonical value for hashcode is -1


  //field for column DEPLOYMENT_APP_VERSION_ID
  private Long deploymentAppVersionId;

  //field for column APPLICATION_ID
  private Long applicationId;

  //field for column RELEASE_NO
  private String releaseNo;

  //field for column STATUS
  private Integer status;

  //field for column PUBLISHED_BY
  private Long publishedBy;

  //field for column UPDATED_DATETIME
  private Long updatedDatetime;

  //field for foreignKey
  private Deployment_App_Version deploymentAppVersionIdBean;

  //field for foreignKey
  private Marketplace_App applicationIdBean;

  //field for foreignKey
  private MyUsers publishedByBean;

  /**
   * Looks up a value by database column name; an unknown or null name returns null, which a caller
   * cannot tell apart from a column whose value is null.
   */
  public Object get(String columnName)
  {
    if("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
    {
      return getDeploymentAppVersionId();
    }
    if("APPLICATION_ID".equals(columnName))
    {
      return getApplicationId();
    }
    if("RELEASE_NO".equals(columnName))
    {
      return getReleaseNo();
    }
    if("STATUS".equals(columnName))
    {
      return getStatus();
    }
    if("PUBLISHED_BY".equals(columnName))
    {
      return getPublishedBy();
    }
    if("UPDATED_DATETIME".equals(columnName))
    {
      return getUpdatedDatetime();
    }

    return null;
  }

  /**
   * Set the key before the object is hashed or placed in a hash-based collection, since hashCode()
   * keeps its first computed result.
   */
  public void setDeploymentAppVersionId(Long deploymentAppVersionId)
  {

    this.deploymentAppVersionId = deploymentAppVersionId;
  }
  public Long getDeploymentAppVersionId()
  {
    return deploymentAppVersionId;
  }
  /**
   * APPLICATION_ID is the column updateRelations resolves against Marketplace_App.
   */
  public void setApplicationId(Long applicationId)
  {

    this.applicationId = applicationId;
  }
  public Long getApplicationId()
  {
    return applicationId;
  }
  public void setReleaseNo(String releaseNo)
  {

    this.releaseNo = releaseNo;
  }
  public String getReleaseNo()
  {
    return releaseNo;
  }
  public void setStatus(Integer status)
  {

    this.status = status;
  }
  public Integer getStatus()
  {
    return status;
  }
  /**
   * PUBLISHED_BY holds the value that updateRelations matches against MyUsers.USER_ID.
   */
  public void setPublishedBy(Long publishedBy)
  {

    this.publishedBy = publishedBy;
  }
  public Long getPublishedBy()
  {
    return publishedBy;
  }
  public void setUpdatedDatetime(Long updatedDatetime)
  {

    this.updatedDatetime = updatedDatetime;
  }
  public Long getUpdatedDatetime()
  {
    return updatedDatetime;
  }
  /**
   * The linked objects are normally filled by updateRelations; setting one here changes neither
   * the matching id field nor the data set's relation index.
   */
  public void setDeploymentAppVersionIdBean(Deployment_App_Version deploymentAppVersionIdBean)
  {
    this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
  }

  public Deployment_App_Version getDeploymentAppVersionIdBean()
  {
    return deploymentAppVersionIdBean;
  }
  public void setApplicationIdBean(Marketplace_App applicationIdBean)
  {
    this.applicationIdBean = applicationIdBean;
  }

  public Marketplace_App getApplicationIdBean()
  {
    return applicationIdBean;
  }
  public void setPublishedByBean(MyUsers publishedByBean)
  {
    this.publishedByBean = publishedByBean;
  }

  public MyUsers getPublishedByBean()
  {
    return publishedByBean;
  }

  /**
   * Returns the check combined from DEPLOYMENT_APP_VERSION_ID column values
   */
  static public Predicate getPKPredicate(Long deploymentAppVersionId)
  {
    // Wrapping one predicate in allPredicate gives the same answer as that predicate alone: true
    // only for objects whose key equals the argument.
    return PredicateUtils.allPredicate(new Predicate[]{deploymentAppVersionIdEqual(deploymentAppVersionId)});
  }

  /**
   * Overwrites all six fields from a persistence Row, so a null value in the row sets the field to
   * null; a null row is ignored, and a row from another table is rejected before any field
   * changes.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return;
    }
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // Each value is cast to the field's type, so a row holding another type throws
    // ClassCastException partway through, leaving earlier fields already updated.
    setDeploymentAppVersionId((Long)row.get("DEPLOYMENT_APP_VERSION_ID"));
    setApplicationId((Long)row.get("APPLICATION_ID"));
    setReleaseNo((String)row.get("RELEASE_NO"));
    setStatus((Integer)row.get("STATUS"));
    setPublishedBy((Long)row.get("PUBLISHED_BY"));
    setUpdatedDatetime((Long)row.get("UPDATED_DATETIME"));
  }

  /**
   * Reads by position, so indexes 0 to 5 must follow the column order DEPLOYMENT_APP_VERSION_ID,
   * APPLICATION_ID, RELEASE_NO, STATUS, PUBLISHED_BY, UPDATED_DATETIME; a null row does nothing
   * and a row from another table throws IllegalArgumentException.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!(row.getTableName().equals(getTableNameInDataBase())))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When every column is present all six fields are replaced, including with nulls held by the
      // row.
      if(row.allColumnValuesPresent())
      {
        setDeploymentAppVersionId((Long)row.get(0));
        setApplicationId((Long)row.get(1));
        setReleaseNo((String)row.get(2));
        setStatus((Integer)row.get(3));
        setPublishedBy((Long)row.get(4));
        setUpdatedDatetime((Long)row.get(5));
      }
      else
      {
        // For a partial row only columns that are present overwrite their fields and the rest keep
        // their values, e.g. a row carrying only index 3 changes status and nothing else.
        if ( row.isColumnValuePresent(0))
        {
          setDeploymentAppVersionId((Long)row.get(0));
        }
        if ( row.isColumnValuePresent(1))
        {
          setApplicationId((Long)row.get(1));
        }
        if ( row.isColumnValuePresent(2))
        {
          setReleaseNo((String)row.get(2));
        }
        if ( row.isColumnValuePresent(3))
        {
          setStatus((Integer)row.get(3));
        }
        if ( row.isColumnValuePresent(4))
        {
          setPublishedBy((Long)row.get(4));
        }
        if ( row.isColumnValuePresent(5))
        {
          setUpdatedDatetime((Long)row.get(5));
        }
      }
    }
  }
  /**
   * Resolves each non-null foreign key in the parent data set and, when a match is found, stores
   * the linked object and records the link under this table's column name. A null key or a missing
   * match leaves the linked field as it was rather than clearing it, so call this after the id
   * fields are final.
   */
  public void updateRelations()
  {
    Deployment_App_Version marketplacePublishedAppVersionFkEntity = null;
    if(deploymentAppVersionId!= null)
    {
      // When the referenced column is the referenced type's key, a direct key lookup is used;
      // otherwise the predicate branch searches by column value.
      if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(deploymentAppVersionId);
        // Looks up by the referenced table name and a key built from this object's id.
        marketplacePublishedAppVersionFkEntity = (Deployment_App_Version) parentDataSet.getEntity("Deployment_App_Version", key);
      }
      else
      {
        BeanPredicate marketplacePublishedAppVersionFkPredicate = Deployment_App_Version.deploymentAppVersionIdEqual(deploymentAppVersionId);
        marketplacePublishedAppVersionFkEntity = (Deployment_App_Version) parentDataSet.getEntity(marketplacePublishedAppVersionFkPredicate);
      }
    }
    // Nothing is linked when the id is null or no matching object exists in the data set.
    if(marketplacePublishedAppVersionFkEntity != null )
    {
      setDeploymentAppVersionIdBean(marketplacePublishedAppVersionFkEntity);
      // The link is registered under this table's column name, with the referenced object first
      // and this object second.
      parentDataSet.updateRelationIndex(marketplacePublishedAppVersionFkEntity, this, "DEPLOYMENT_APP_VERSION_ID");
    }
    Marketplace_App marketplacePublishedAppVersionFk1Entity = null;
    if(applicationId!= null)
    {
      // Same two-way choice as above, for the link to Marketplace_App through APPLICATION_ID.
      if(Marketplace_App.isPrimaryKey("APPLICATION_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
        marketplacePublishedAppVersionFk1Entity = (Marketplace_App) parentDataSet.getEntity("Marketplace_App", key);
      }
      else
      {
        BeanPredicate marketplacePublishedAppVersionFk1Predicate = Marketplace_App.applicationIdEqual(applicationId);
        marketplacePublishedAppVersionFk1Entity = (Marketplace_App) parentDataSet.getEntity(marketplacePublishedAppVersionFk1Predicate);
      }
    }
    if(marketplacePublishedAppVersionFk1Entity != null )
    {
      setApplicationIdBean(marketplacePublishedAppVersionFk1Entity);
      parentDataSet.updateRelationIndex(marketplacePublishedAppVersionFk1Entity, this, "APPLICATION_ID");
    }
    MyUsers marketplacePublishedAppVersionFk2Entity = null;
    if(publishedBy!= null)
    {
      // The referenced column is USER_ID, not PUBLISHED_BY, matching the join helpers below that
      // pair MyUsers.USER_ID with this table's PUBLISHED_BY.
      if(MyUsers.isPrimaryKey("USER_ID"))
      {
        EntityKey key = new com.zoho.creator.entitymodel.EntityKey(publishedBy);
        marketplacePublishedAppVersionFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
      }
      else
      {
        // Fallback search by user id when USER_ID is not the key of the referenced type.
        BeanPredicate marketplacePublishedAppVersionFk2Predicate = MyUsers.userIdEqual(publishedBy);
        marketplacePublishedAppVersionFk2Entity = (MyUsers) parentDataSet.getEntity(marketplacePublishedAppVersionFk2Predicate);
      }
    }
    if(marketplacePublishedAppVersionFk2Entity != null )
    {
      setPublishedByBean(marketplacePublishedAppVersionFk2Entity);
      // Registered under PUBLISHED_BY, this table's column, rather than the referenced USER_ID.
      parentDataSet.updateRelationIndex(marketplacePublishedAppVersionFk2Entity, this, "PUBLISHED_BY");
    }
  }
  /**
   * Tests one column against value for an operator code, which maps to BeanPredicateUtil calls: 0
   * equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in, 9
   * notIn, and for RELEASE_NO also 10 startsWith, 11 endsWith, 12 contains, 13 notContains. Codes
   * 2 and 3, unlisted codes and unknown column names fall through to false.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          // Codes 0 and 1 pass value uncast; the ordering codes cast it to the column's type and
          // codes 8 and 9 to a Collection, so a value of another type throws ClassCastException.
          return BeanPredicateUtil.equal(getDeploymentAppVersionId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getDeploymentAppVersionId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getDeploymentAppVersionId(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getDeploymentAppVersionId(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getDeploymentAppVersionId(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getDeploymentAppVersionId(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getDeploymentAppVersionId(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getDeploymentAppVersionId(), (Collection)value);
        }
      }
    }
    else if("APPLICATION_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getApplicationId(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getApplicationId(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getApplicationId(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getApplicationId(), (Collection)value);
        }
      }
    }
    else if("RELEASE_NO".equals(columnName))
    {
      // RELEASE_NO is the only column whose branch also accepts the text codes 10 to 13, all with
      // a String cast.
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getReleaseNo(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getReleaseNo(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getReleaseNo(), (String)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getReleaseNo(), (String)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getReleaseNo(), (String)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getReleaseNo(), (String)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getReleaseNo(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getReleaseNo(), (Collection)value);
        }
        case 10 :
        {
          return BeanPredicateUtil.startsWith(getReleaseNo(), (String)value);
        }
        case 11 :
        {
          return BeanPredicateUtil.endsWith(getReleaseNo(), (String)value);
        }
        case 12 :
        {
          return BeanPredicateUtil.contains(getReleaseNo(), (String)value);
        }
        case 13 :
        {
          return BeanPredicateUtil.notContains(getReleaseNo(), (String)value);
        }
      }
    }
    else if("STATUS".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          // STATUS is an Integer column, so its ordering codes cast value to Integer rather than
          // Long.
          return BeanPredicateUtil.equal(getStatus(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getStatus(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getStatus(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getStatus(), (Collection)value);
        }
      }
    }
    else if("PUBLISHED_BY".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getPublishedBy(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getPublishedBy(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getPublishedBy(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getPublishedBy(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getPublishedBy(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getPublishedBy(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getPublishedBy(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getPublishedBy(), (Collection)value);
        }
      }
    }
    else if("UPDATED_DATETIME".equals(columnName))
    {
      switch(operator)
      {
        case 0 :
        {
          return BeanPredicateUtil.equal(getUpdatedDatetime(), value);
        }
        case 1 :
        {
          return BeanPredicateUtil.notEqual(getUpdatedDatetime(), value);
        }
        case 4 :
        {
          return BeanPredicateUtil.greaterThanOrEqual(getUpdatedDatetime(), (Long)value);
        }
        case 5 :
        {
          return BeanPredicateUtil.greaterThan(getUpdatedDatetime(), (Long)value);
        }
        case 6 :
        {
          return BeanPredicateUtil.lessThanOrEqual(getUpdatedDatetime(), (Long)value);
        }
        case 7 :
        {
          return BeanPredicateUtil.lessThan(getUpdatedDatetime(), (Long)value);
        }
        case 8 :
        {
          return BeanPredicateUtil.in(getUpdatedDatetime(), (Collection)value);
        }
        case 9 :
        {
          return BeanPredicateUtil.notIn(getUpdatedDatetime(), (Collection)value);
        }
      }
    }
    // Reached for unknown columns and for codes without a case, such as 10 to 13 on any column but
    // RELEASE_NO.
    return false;

  }
  /**
   * compares this object with the passed object
   * @param Object object
   * @return boolean
   */
  @Override
  public boolean equals( Object object )
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if(!(object instanceof Marketplace_Published_App_Version))
    {
      return false;
    }
    Marketplace_Published_App_Version passedMarketplace_Published_App_Version = (Marketplace_Published_App_Version)object;

    // Compares the key only: two objects are equal when both ids are null or both are non-null and
    // equal, whatever their other columns hold; e.g. ids 7 and 7 with different RELEASE_NO values
    // are equal, while 7 and null are not.
    boolean isPassedDeploymentAppVersionIdNull=passedMarketplace_Published_App_Version.getDeploymentAppVersionId()==null;
    boolean isThisDeploymentAppVersionIdNull=deploymentAppVersionId==null;

    if(!isPassedDeploymentAppVersionIdNull && !isThisDeploymentAppVersionIdNull)
    {
      if(!(passedMarketplace_Published_App_Version.getDeploymentAppVersionId().equals(deploymentAppVersionId)))
      {
        return false;
      }
    }
    else if(isPassedDeploymentAppVersionIdNull != isThisDeploymentAppVersionIdNull)
    {
      return false;
    }

    return true;
  }

  /**
   * returns a hash code value for the object.
   * @return int
   */
  @Override
  public int hashCode()
  {
    // The hash is computed once and kept: -1 plus the key's hash, e.g. key 10 gives 9. A null key,
    // or a key whose hash is 0, leaves the field at -1, so those cases recompute on each call and
    // still return -1. Using only the key keeps it consistent with equals.
    if(hashCode == -1)//canonical value for hashcode is -1
    {
      if(deploymentAppVersionId != null)
      {
        hashCode += deploymentAppVersionId.hashCode();
      }
    }

    return hashCode;
  }

  /**
   * returns the string representation of this object
   * @return String
   */
  public String toString()
  {
    // Produces TABLE={COL=value,...} with all six columns in column order and nulls printed as
    // null, e.g.
    // Marketplace_Published_App_Version={DEPLOYMENT_APP_VERSION_ID=5,APPLICATION_ID=null,...}; no
    // comma follows the last column.
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());

    sb.append(equal);
    sb.append("{");

    sb.append("DEPLOYMENT_APP_VERSION_ID");
    sb.append(equal);
    sb.append(getDeploymentAppVersionId());
    sb.append(comma);

    sb.append("APPLICATION_ID");
    sb.append(equal);
    sb.append(getApplicationId());
    sb.append(comma);

    sb.append("RELEASE_NO");
    sb.append(equal);
    sb.append(getReleaseNo());
    sb.append(comma);

    sb.append("STATUS");
    sb.append(equal);
    sb.append(getStatus());
    sb.append(comma);

    sb.append("PUBLISHED_BY");
    sb.append(equal);
    sb.append(getPublishedBy());
    sb.append(comma);

    sb.append("UPDATED_DATETIME");
    sb.append(equal);
    sb.append(getUpdatedDatetime());

    sb.append("}");
    return sb.toString();
  }
  /**
   * Writes the six columns in fixed order, each as a marker byte 'p' for null or 's' followed by
   * the value. readExternal must read the same order and types, so adding or reordering a column
   * changes the stream format.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(deploymentAppVersionId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeLong(deploymentAppVersionId.longValue());
    }
    if(applicationId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeLong(applicationId.longValue());
    }
    if(releaseNo == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, which
    // bounds how long a streamed RELEASE_NO can be.
    out.writeUTF(releaseNo);
    }
    if(status == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    // STATUS is written as a four-byte int, unlike the other numeric columns, which are written as
    // eight-byte longs.
    out.writeInt(status.intValue());
    }
    if(publishedBy == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeLong(publishedBy.longValue());
    }
    if(updatedDatetime == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
    out.writeLong(updatedDatetime.longValue());
    }
  }
  /**
   * Reads the markers in writeExternal's order, and any byte other than 'p' is taken to mean a
   * value follows. A 'p' leaves the field untouched rather than setting it to null, which yields
   * null only on a freshly constructed object. parentDataSet and the linked objects stay unset
   * until setParentDataSet and updateRelations run.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    if(in.readByte() != 'p')
    {
      deploymentAppVersionId = Long.valueOf(in.readLong());
    }
    if(in.readByte() != 'p')
    {
      applicationId = Long.valueOf(in.readLong());
    }
    if(in.readByte() != 'p')
    {
      releaseNo = in.readUTF();
    }
    if(in.readByte() != 'p')
    {
      status = Integer.valueOf(in.readInt());
    }
    if(in.readByte() != 'p')
    {
      publishedBy = Long.valueOf(in.readLong());
    }
    if(in.readByte() != 'p')
    {
      updatedDatetime = Long.valueOf(in.readLong());
    }
  }
  /**
   * Builds a BeanPredicate from this table name, a column name, the argument and an operator code;
   * every factory below follows this pattern with one of the codes evaluate maps, so a new factory
   * must use a code that evaluate handles for its column.
   */
  static public BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 0);
  }
  static public BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4);
  }
  static public BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5);
  }
  /**
   * The In and NotIn factories take a List and use codes 8 and 9, for which evaluate casts the
   * value to a Collection.
   */
  static public BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8);
  }
  static public BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6);
  }
  static public BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7);
  }
  static public BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1);
  }
  static public BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9);
  }
  static public BeanPredicate applicationIdEqual(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 0);
  }
  static public BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 4);
  }
  static public BeanPredicate applicationIdGreaterThan(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 5);
  }
  static public BeanPredicate applicationIdIn(List<Long> applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 8);
  }
  static public BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 6);
  }
  static public BeanPredicate applicationIdLessThan(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 7);
  }
  static public BeanPredicate applicationIdNotEqual(Long applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 1);
  }
  static public BeanPredicate applicationIdNotIn(List<Long> applicationId)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "APPLICATION_ID", applicationId, 9);
  }
  /**
   * The text factories, codes 10 to 13, exist only for RELEASE_NO, the only column whose evaluate
   * branch handles them.
   */
  static public BeanPredicate releaseNoContains(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 12);
  }
  static public BeanPredicate releaseNoEndsWith(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 11);
  }
  static public BeanPredicate releaseNoNotContains(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 13);
  }
  static public BeanPredicate releaseNoStartsWith(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 10);
  }
  /**
   * Equality on RELEASE_NO is exact string equality; use the text factories for partial matches.
   */
  static public BeanPredicate releaseNoEqual(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 0);
  }
  static public BeanPredicate releaseNoIn(List<String> releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 8);
  }
  static public BeanPredicate releaseNoNotEqual(String releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 1);
  }
  static public BeanPredicate releaseNoNotIn(List<String> releaseNo)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "RELEASE_NO", releaseNo, 9);
  }
  /**
   * Status factories take Integer, matching the Integer casts in evaluate's STATUS branch.
   */
  static public BeanPredicate statusEqual(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 0);
  }
  static public BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 4);
  }
  static public BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 5);
  }
  static public BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 8);
  }
  static public BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 6);
  }
  static public BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 7);
  }
  static public BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 1);
  }
  static public BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "STATUS", status, 9);
  }
  /**
   * Filters on the raw user id; the linked MyUsers object is not consulted.
   */
  static public BeanPredicate publishedByEqual(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 0);
  }
  static public BeanPredicate publishedByGreaterThanOrEqual(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 4);
  }
  static public BeanPredicate publishedByGreaterThan(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 5);
  }
  static public BeanPredicate publishedByIn(List<Long> publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 8);
  }
  static public BeanPredicate publishedByLessThanOrEqual(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 6);
  }
  static public BeanPredicate publishedByLessThan(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 7);
  }
  static public BeanPredicate publishedByNotEqual(Long publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 1);
  }
  static public BeanPredicate publishedByNotIn(List<Long> publishedBy)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "PUBLISHED_BY", publishedBy, 9);
  }
  /**
   * UPDATED_DATETIME is a plain Long, so the ordering factories compare it as a number.
   */
  static public BeanPredicate updatedDatetimeEqual(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 0);
  }
  static public BeanPredicate updatedDatetimeGreaterThanOrEqual(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 4);
  }
  static public BeanPredicate updatedDatetimeGreaterThan(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 5);
  }
  static public BeanPredicate updatedDatetimeIn(List<Long> updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 8);
  }
  static public BeanPredicate updatedDatetimeLessThanOrEqual(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 6);
  }
  static public BeanPredicate updatedDatetimeLessThan(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 7);
  }
  static public BeanPredicate updatedDatetimeNotEqual(Long updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 1);
  }
  static public BeanPredicate updatedDatetimeNotIn(List<Long> updatedDatetime)
  {
    return new BeanPredicate("Marketplace_Published_App_Version", "UPDATED_DATETIME", updatedDatetime, 9);
  }
  /**
   * Joins Deployment_App_Version as the base table to this table as the referenced one, matching
   * DEPLOYMENT_APP_VERSION_ID on both sides; joinType is passed to Join unchanged.
   */
  static public Join getDeploymentAppVersionIdJoin(int joinType)
  {
    String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
   return new Join("Deployment_App_Version", "Marketplace_Published_App_Version", baseColumns, refColumns, joinType);
  }
  /**
   * Same column pair with the sides swapped, so this table is the base.
   */
  static public Join getReversedDeploymentAppVersionIdJoin(int joinType)
  {
    String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
 return new Join("Marketplace_Published_App_Version", "Deployment_App_Version", baseColumns, refColumns, joinType);
  }
  /**
   * A null or empty alias falls back to the bare table name for that side.
   */
  static public Join getDeploymentAppVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
     String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version", baseTableAlias) : new Table("Deployment_App_Version");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", refTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Each alias follows the side it names: here baseTableAlias applies to this table and
   * refTableAlias to Deployment_App_Version.
   */
  static public Join getReversedDeploymentAppVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version", refTableAlias) : new Table("Deployment_App_Version");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", baseTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Joins Marketplace_App as the base table to this table on APPLICATION_ID.
   */
  static public Join getApplicationIdJoin(int joinType)
  {
    String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
   return new Join("Marketplace_App", "Marketplace_Published_App_Version", baseColumns, refColumns, joinType);
  }
  /**
   * Swapped form with this table as the base.
   */
  static public Join getReversedApplicationIdJoin(int joinType)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
 return new Join("Marketplace_Published_App_Version", "Marketplace_App", baseColumns, refColumns, joinType);
  }
  /**
   * Alias form; a null or empty alias uses the bare table name.
   */
  static public Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
     String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Marketplace_App", baseTableAlias) : new Table("Marketplace_App");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", refTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * baseTableAlias names this table and refTableAlias names Marketplace_App in the reversed form.
   */
  static public Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Marketplace_App", refTableAlias) : new Table("Marketplace_App");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", baseTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Unlike the other two joins, the column names differ: MyUsers.USER_ID on the base side matches
   * this table's PUBLISHED_BY.
   */
  static public Join getPublishedByJoin(int joinType)
  {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"PUBLISHED_BY"};
   return new Join("MyUsers", "Marketplace_Published_App_Version", baseColumns, refColumns, joinType);
  }
  /**
   * Reversed, PUBLISHED_BY becomes the base column and USER_ID the referenced one, and the column
   * arrays swap with the tables.
   */
  static public Join getReversedPublishedByJoin(int joinType)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"PUBLISHED_BY"};
 return new Join("Marketplace_Published_App_Version", "MyUsers", baseColumns, refColumns, joinType);
  }
  /**
   * Alias form of the MyUsers join; a null or empty alias uses the bare table name.
   */
  static public Join getPublishedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
     String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"PUBLISHED_BY"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", refTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * baseTableAlias names this table and refTableAlias names MyUsers in the reversed form.
   */
  static public Join getReversedPublishedByJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"PUBLISHED_BY"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Marketplace_Published_App_Version", baseTableAlias) : new Table("Marketplace_Published_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

	/**
	 * Key type for this entity that passes its values to EntityKey's constructor and adds no
	 * behaviour of its own.
	 */
	public static class MarketplacePublishedAppVersionEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public MarketplacePublishedAppVersionEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
