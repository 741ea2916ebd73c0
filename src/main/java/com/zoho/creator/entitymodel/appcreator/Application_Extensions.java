/*
 * Represents one row of the Application_Extensions table as an entity whose identity is the pair
 * of APPLICATION_ID and EXTENSION_ID, holding seven Long column values plus resolved references to
 * related entities. Values arrive through update, either from a persistence Row by column name or
 * from an EntityRow by position. updateRelations then finds the referenced WebApplication,
 * Installed_Extension, Installed_Extension_Version and MyUsers entities in the owning
 * EntityDataSet and records each link in its relation index. The same column names and numeric
 * operator codes drive three layers: in-memory checks in evaluate, static BeanPredicate factories,
 * and database Joins and Criteria. equals and hashCode look only at the two key columns, and
 * writeExternal and readExternal share one fixed field order with a marker byte per field.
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
 * Implements Entity so an EntityDataSet can hold, copy, index and filter instances, and
 * Externalizable so the seven column values can be streamed. The data set reference and the five
 * resolved beans are not written to that stream.
 */
public class Application_Extensions implements Entity,Externalizable
{
  /**
   * Fixed stream class version; Java serialization rejects a stream whose recorded value differs
   * from this one, so changing it stops older serialized instances from being read back.
   */
  static final long serialVersionUID = 1045999383;
  /**
   * The hash code for this object. Invalid if -1.
   */
  private int hashCode = -1;

  /**
   * Owning data set. updateRelations looks related entities up here and registers links with it,
   * so it must be non-null before that call whenever any foreign key field holds a value.
   */
  private EntityDataSet parentDataSet;

  /**
   * Creates a new Application_Extensions object.
   */
  public  Application_Extensions( )
  {
    // Externalizable deserialization creates instances through this public no-argument constructor
    // and then calls readExternal, so it has to stay public and leave every column null.
    this.hashCode = -1;
  }

  /**
   * Creates a new Application_Extensions object associated with the specified DataSet.
   */
  public  Application_Extensions( EntityDataSet parentDataSet )
  {
    // The entity starts with every column null; callers fill it through update or the setters
    // before calling updateRelations.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Creates a new Application_Extensions object as a copy of the specified Application_Extensions object.
   */
  public  Application_Extensions( EntityDataSet parentDataSet,Application_Extensions e )
  {
    // Only the seven column values are copied; the five resolved beans stay null, so the copy has
    // no links until updateRelations runs against the new data set. The hash cache is reset rather
    // than inherited.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.applicationId = e.getApplicationId(); // Foreign Key
    this.extensionId = e.getExtensionId(); // Foreign Key
    this.versionId = e.getVersionId(); // Foreign Key
    this.createdDatetime = e.getCreatedDatetime();
    this.modifiedDatetime = e.getModifiedDatetime();
    this.createdBy = e.getCreatedBy(); // Foreign Key
    this.modifiedBy = e.getModifiedBy(); // Foreign Key
  }

  /**
   * Creates and returns a new Application_Extensions object as a copy of this Application_Extensions object.
   */
  @Override()
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy has the same key pair, so it is equal to this entity under equals, but it belongs
    // to the given data set.
    Entity e = new Application_Extensions(parentDataSet,this);
    return e;
  }

  public String getTableNameInDataBase()
  {
    // This literal is what both update methods compare incoming table names against, and the same
    // literal appears in the key Row, the key Criteria, every BeanPredicate and every Join, so a
    // rename has to touch all of them together.
    return "Application_Extensions";
  }

  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  public void setParentDataSet( EntityDataSet parentDataSet )
  {
    this.parentDataSet = parentDataSet;
  }

  public EntityKey getPrimaryKey()
  {
    // Key values go in the same order as pkColumns, application id first. A null field goes into
    // the key as null rather than being skipped, so the key always has two slots.
    Object[] pkValues = new Object[]{  this.applicationId, this.extensionId };
    return new com.zoho.creator.entitymodel.EntityKey( pkValues );
  }

  public Row getRowWithPK()
  {
    // Only the two key columns are set in this Row; the other five are left unset, so the Row
    // identifies the database row without carrying its data.
    Row row = new Row( "Application_Extensions" );
    row.set( "APPLICATION_ID",  this.applicationId );
    row.set( "EXTENSION_ID",  this.extensionId );
    return row;
  }

  /**
   * Returns the Row's primary key Criteria.
   */
  public Criteria getPrimaryKeyCriteria( )
  {
    // Builds one column condition per key column with comparison code 0 and joins them with and.
    // With applicationId 5 and extensionId 7 the result is the APPLICATION_ID condition on 5
    // combined with the EXTENSION_ID condition on 7.
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column APPLICATION_IDColumn = new Column( "Application_Extensions","APPLICATION_ID" );
    pkCriteria = new Criteria( APPLICATION_IDColumn,this.applicationId,0);
    Column EXTENSION_IDColumn = new Column( "Application_Extensions","EXTENSION_ID" );
    pkCriteria = pkCriteria.and(new Criteria( EXTENSION_IDColumn,this.extensionId,0));
    return pkCriteria;
  }


  /**
   * Shared by isPrimaryKey and getPKColumnDetails; the order matches getPrimaryKey and
   * getRowWithPK.
   */
  private static String[] pkColumns = {"APPLICATION_ID", "EXTENSION_ID"};
  /**
   * The seven column values. Their order, from applicationId to modifiedBy, is the positional
   * order update(EntityRow) reads as indices 0 to 6 and the order writeExternal and readExternal
   * stream them.
   */
  private Long applicationId;
  private Long extensionId;
  private Long versionId;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long createdBy;
  private Long modifiedBy;
  /**
   * Resolved related entities. Only updateRelations and the bean setters fill them; they are not
   * copied, not serialized and not part of equals or hashCode.
   */
  private WebApplication  applicationIdBean;
  private Installed_Extension  extensionIdBean;
  private Installed_Extension_Version  versionIdBean;
  private MyUsers  createdByBean;
  private MyUsers  modifiedByBean;

  public static String[] getPKColumnDetails()
  {
    // Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
    // accepts for every instance.
    return pkColumns;
  }

  public static boolean isPrimaryKey( String ... keys )
  {
    // True when every given name is one of the two key columns, so a subset of the key also
    // counts. For example, ("APPLICATION_ID") gives true, while ("APPLICATION_ID","VERSION_ID")
    // stops at VERSION_ID and gives false. With no arguments the loop never runs and the result is
    // true. Matching is exact and case-sensitive, because ArrayUtils.contains uses equals.
    for ( int i = 0; i < keys.length; i++ )
    {
      if ( !ArrayUtils.contains( pkColumns,keys[i] ) )
      {
        return false;
      }
    }
    return true;
  }
  public Object get( String columnName )
  {
    // Lookup is by exact uppercase column name, using the same names as update and evaluate. An
    // unknown name returns null, which a caller cannot tell apart from a column whose value is
    // null.
    if ( "APPLICATION_ID".equals( columnName ) )
    {
      return getApplicationId();
    }
    if ( "EXTENSION_ID".equals( columnName ) )
    {
      return getExtensionId();
    }
    if ( "VERSION_ID".equals( columnName ) )
    {
      return getVersionId();
    }
    if ( "CREATED_DATETIME".equals( columnName ) )
    {
      return getCreatedDatetime();
    }
    if ( "MODIFIED_DATETIME".equals( columnName ) )
    {
      return getModifiedDatetime();
    }
    if ( "CREATED_BY".equals( columnName ) )
    {
      return getCreatedBy();
    }
    if ( "MODIFIED_BY".equals( columnName ) )
    {
      return getModifiedBy();
    }
    return null;
  }
  
  public void setApplicationId( Long  applicationId )
  {
    this.applicationId = applicationId;
  }

  public Long getApplicationId()
  {
    return this.applicationId;
  }

  public void setExtensionId( Long  extensionId )
  {
    this.extensionId = extensionId;
  }

  public Long getExtensionId()
  {
    return this.extensionId;
  }

  public void setVersionId( Long  versionId )
  {
    this.versionId = versionId;
  }

  public Long getVersionId()
  {
    return this.versionId;
  }

  public void setCreatedDatetime( Long  createdDatetime )
  {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime()
  {
    return this.createdDatetime;
  }

  public void setModifiedDatetime( Long  modifiedDatetime )
  {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime()
  {
    return this.modifiedDatetime;
  }

  public void setCreatedBy( Long  createdBy )
  {
    this.createdBy = createdBy;
  }

  public Long getCreatedBy()
  {
    return this.createdBy;
  }

  public void setModifiedBy( Long  modifiedBy )
  {
    this.modifiedBy = modifiedBy;
  }

  public Long getModifiedBy()
  {
    return this.modifiedBy;
  }

  /**
   * Each bean setter stores the reference as given; nothing here compares the bean's own key with
   * the matching id field.
   */
  public void setApplicationIdBean( WebApplication applicationIdBean )
  {
    this.applicationIdBean = applicationIdBean;
  }

  public WebApplication getApplicationIdBean()
  {
    return this.applicationIdBean;
  }

  public void setExtensionIdBean( Installed_Extension extensionIdBean )
  {
    this.extensionIdBean = extensionIdBean;
  }

  public Installed_Extension getExtensionIdBean()
  {
    return this.extensionIdBean;
  }

  public void setVersionIdBean( Installed_Extension_Version versionIdBean )
  {
    this.versionIdBean = versionIdBean;
  }

  public Installed_Extension_Version getVersionIdBean()
  {
    return this.versionIdBean;
  }

  public void setCreatedByBean( MyUsers createdByBean )
  {
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }

  public void setModifiedByBean( MyUsers modifiedByBean )
  {
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean()
  {
    return this.modifiedByBean;
  }

  public static Predicate getPKPredicate( Long applicationId, Long extensionId )
  {
    // Combines the two key-equality BeanPredicates with PredicateUtils.allPredicate, so an object
    // passes only when both the application id and the extension id predicates accept it.
    return PredicateUtils.allPredicate( new Predicate[]{ applicationIdEqual( applicationId ), extensionIdEqual( extensionId ) } );
  }

  public void update( Row row ) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves every field unchanged.
    if ( row == null )
    {
      return;
    }
    // The table name must match exactly; otherwise the method throws before any field is touched.
    if ( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
    {
      throw new IllegalArgumentException( "Tablenames do not match" );
    }
    // Each value is cast to Long in column order. A column holding another type throws
    // ClassCastException partway, leaving the fields set before it already changed.
    setApplicationId( (Long)row.get("APPLICATION_ID") );
    setExtensionId( (Long)row.get("EXTENSION_ID") );
    setVersionId( (Long)row.get("VERSION_ID") );
    setCreatedDatetime( (Long)row.get("CREATED_DATETIME") );
    setModifiedDatetime( (Long)row.get("MODIFIED_DATETIME") );
    setCreatedBy( (Long)row.get("CREATED_BY") );
    setModifiedBy( (Long)row.get("MODIFIED_BY") );
  }

  public void update( EntityRow row ) throws SQLException
  {
    if ( row != null )
    {
      // Same table check as the Row overload, but here a null row falls through silently and a
      // mismatch throws before any field changes.
      if ( !row.getTableName().equals( getTableNameInDataBase() ) )
      {
        throw new IllegalArgumentException( "Table names do not match" );
      }
      // When the row carries every column, all seven fields are overwritten by position, including
      // with null values.
      if ( row.allColumnValuesPresent() )
      {
        setApplicationId( (Long)row.get( 0 ) );
        setExtensionId( (Long)row.get( 1 ) );
        setVersionId( (Long)row.get( 2 ) );
        setCreatedDatetime( (Long)row.get( 3 ) );
        setModifiedDatetime( (Long)row.get( 4 ) );
        setCreatedBy( (Long)row.get( 5 ) );
        setModifiedBy( (Long)row.get( 6 ) );
      }
      else
      {
        // For a partial row only the positions that are present are applied, and the other fields
        // keep their current values. For example, a row with only index 2 present changes
        // versionId and nothing else.
        if ( row.isColumnValuePresent( 0 ) )
        {
          setApplicationId( (Long)row.get( 0 ) );
        }
        if ( row.isColumnValuePresent( 1 ) )
        {
          setExtensionId( (Long)row.get( 1 ) );
        }
        if ( row.isColumnValuePresent( 2 ) )
        {
          setVersionId( (Long)row.get( 2 ) );
        }
        if ( row.isColumnValuePresent( 3 ) )
        {
          setCreatedDatetime( (Long)row.get( 3 ) );
        }
        if ( row.isColumnValuePresent( 4 ) )
        {
          setModifiedDatetime( (Long)row.get( 4 ) );
        }
        if ( row.isColumnValuePresent( 5 ) )
        {
          setCreatedBy( (Long)row.get( 5 ) );
        }
        if ( row.isColumnValuePresent( 6 ) )
        {
          setModifiedBy( (Long)row.get( 6 ) );
        }
      }
    }
  }

  public void updateRelations()
  {
    // Resolves each of the five foreign key fields in turn against parentDataSet, in the same
    // pattern each time. A null id skips the lookup, a found entity is stored in the matching bean
    // field, and the link is registered with the data set under this table's column name.
    WebApplication applicationExtensionsFk1Entity = null;
    if ( this.applicationId != null )
    {
      // Chooses how to look up the target. If the referenced column alone forms the target's
      // primary key, a direct key lookup by table name is used; otherwise a BeanPredicate built by
      // the target class is searched through the data set.
      if ( WebApplication.isPrimaryKey( "APPLICATION_ID" ) )
      {
        {
          // The key holds just this one value, matching the single-column key that the
          // isPrimaryKey check confirmed.
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.applicationId );
          applicationExtensionsFk1Entity = (WebApplication)parentDataSet.getEntity( "WebApplication",key );
        }
      }
      else
      {
        BeanPredicate applicationExtensionsFk1Predicate = WebApplication.applicationIdEqual( this.applicationId );
        applicationExtensionsFk1Entity = (WebApplication)parentDataSet.getEntity( applicationExtensionsFk1Predicate );
      }
    }
    // If the id was null or no entity was found, the bean field keeps whatever it held before
    // rather than being cleared, and no relation index entry is added.
    if ( applicationExtensionsFk1Entity != null )
    {
      setApplicationIdBean( applicationExtensionsFk1Entity );
      // The link is tagged with this table's column name, so the data set can tell which foreign
      // key joins the two entities.
      parentDataSet.updateRelationIndex( applicationExtensionsFk1Entity,this,"APPLICATION_ID" );
    }
    // Same lookup for the extension reference, against Installed_Extension by EXTENSION_ID.
    Installed_Extension applicationExtensionsFk2Entity = null;
    if ( this.extensionId != null )
    {
      if ( Installed_Extension.isPrimaryKey( "EXTENSION_ID" ) )
      {
        {
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.extensionId );
          applicationExtensionsFk2Entity = (Installed_Extension)parentDataSet.getEntity( "Installed_Extension",key );
        }
      }
      else
      {
        BeanPredicate applicationExtensionsFk2Predicate = Installed_Extension.extensionIdEqual( this.extensionId );
        applicationExtensionsFk2Entity = (Installed_Extension)parentDataSet.getEntity( applicationExtensionsFk2Predicate );
      }
    }
    if ( applicationExtensionsFk2Entity != null )
    {
      setExtensionIdBean( applicationExtensionsFk2Entity );
      parentDataSet.updateRelationIndex( applicationExtensionsFk2Entity,this,"EXTENSION_ID" );
    }
    // Same lookup for the version reference, against Installed_Extension_Version by VERSION_ID.
    Installed_Extension_Version applicationExtensionsFk3Entity = null;
    if ( this.versionId != null )
    {
      if ( Installed_Extension_Version.isPrimaryKey( "VERSION_ID" ) )
      {
        {
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.versionId );
          applicationExtensionsFk3Entity = (Installed_Extension_Version)parentDataSet.getEntity( "Installed_Extension_Version",key );
        }
      }
      else
      {
        BeanPredicate applicationExtensionsFk3Predicate = Installed_Extension_Version.versionIdEqual( this.versionId );
        applicationExtensionsFk3Entity = (Installed_Extension_Version)parentDataSet.getEntity( applicationExtensionsFk3Predicate );
      }
    }
    if ( applicationExtensionsFk3Entity != null )
    {
      setVersionIdBean( applicationExtensionsFk3Entity );
      parentDataSet.updateRelationIndex( applicationExtensionsFk3Entity,this,"VERSION_ID" );
    }
    // createdBy and modifiedBy both point at MyUsers through its USER_ID column, so the local
    // column name differs from the target column. The separate index tags CREATED_BY and
    // MODIFIED_BY keep the two links apart even when both ids name the same user.
    MyUsers applicationExtensionsFk4Entity = null;
    if ( this.createdBy != null )
    {
      if ( MyUsers.isPrimaryKey( "USER_ID" ) )
      {
        {
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.createdBy );
          applicationExtensionsFk4Entity = (MyUsers)parentDataSet.getEntity( "MyUsers",key );
        }
      }
      else
      {
        BeanPredicate applicationExtensionsFk4Predicate = MyUsers.userIdEqual( this.createdBy );
        applicationExtensionsFk4Entity = (MyUsers)parentDataSet.getEntity( applicationExtensionsFk4Predicate );
      }
    }
    if ( applicationExtensionsFk4Entity != null )
    {
      setCreatedByBean( applicationExtensionsFk4Entity );
      parentDataSet.updateRelationIndex( applicationExtensionsFk4Entity,this,"CREATED_BY" );
    }
    // Same MyUsers lookup as above, driven by modifiedBy.
    MyUsers applicationExtensionsFk5Entity = null;
    if ( this.modifiedBy != null )
    {
      if ( MyUsers.isPrimaryKey( "USER_ID" ) )
      {
        {
          EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.modifiedBy );
          applicationExtensionsFk5Entity = (MyUsers)parentDataSet.getEntity( "MyUsers",key );
        }
      }
      else
      {
        BeanPredicate applicationExtensionsFk5Predicate = MyUsers.userIdEqual( this.modifiedBy );
        applicationExtensionsFk5Entity = (MyUsers)parentDataSet.getEntity( applicationExtensionsFk5Predicate );
      }
    }
    if ( applicationExtensionsFk5Entity != null )
    {
      setModifiedByBean( applicationExtensionsFk5Entity );
      parentDataSet.updateRelationIndex( applicationExtensionsFk5Entity,this,"MODIFIED_BY" );
    }
  }

  public boolean evaluate( String columnName,Object value,int operator )
  {
    // Evaluates one condition against the current field value by operator code. Code 0 is routed
    // to equal, 1 to notEqual, 4 to greaterThanOrEqual, 5 to greaterThan, 6 to lessThanOrEqual, 7
    // to lessThan, 8 to in and 9 to notIn. These are the same codes the static predicate factories
    // below store. For example, with applicationId 5, ("APPLICATION_ID", 3L, 5) calls
    // greaterThan(5, 3L).
    if ( "APPLICATION_ID".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getApplicationId(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getApplicationId(), value );
        case 4:
            // Ordering codes cast the argument to Long, so a value of another type throws
            // ClassCastException instead of returning false.
            return BeanPredicateUtil.greaterThanOrEqual( getApplicationId(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getApplicationId(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getApplicationId(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getApplicationId(), (Long)value );
        case 8:
            // Codes 8 and 9 expect a Collection of values; the List passed to the In and NotIn
            // factories fits this cast.
            return BeanPredicateUtil.in( getApplicationId(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getApplicationId(), (Collection)value );
      }
    }
    else if ( "EXTENSION_ID".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getExtensionId(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getExtensionId(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getExtensionId(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getExtensionId(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getExtensionId(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getExtensionId(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getExtensionId(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getExtensionId(), (Collection)value );
      }
    }
    else if ( "VERSION_ID".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getVersionId(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getVersionId(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getVersionId(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getVersionId(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getVersionId(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getVersionId(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getVersionId(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getVersionId(), (Collection)value );
      }
    }
    else if ( "CREATED_DATETIME".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getCreatedDatetime(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getCreatedDatetime(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getCreatedDatetime(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getCreatedDatetime(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getCreatedDatetime(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getCreatedDatetime(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getCreatedDatetime(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getCreatedDatetime(), (Collection)value );
      }
    }
    else if ( "MODIFIED_DATETIME".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getModifiedDatetime(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getModifiedDatetime(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getModifiedDatetime(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getModifiedDatetime(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getModifiedDatetime(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getModifiedDatetime(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getModifiedDatetime(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getModifiedDatetime(), (Collection)value );
      }
    }
    else if ( "CREATED_BY".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getCreatedBy(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getCreatedBy(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getCreatedBy(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getCreatedBy(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getCreatedBy(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getCreatedBy(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getCreatedBy(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getCreatedBy(), (Collection)value );
      }
    }
    else if ( "MODIFIED_BY".equals( columnName ) )
    {
      switch ( operator )
      {
        case 0:
            return BeanPredicateUtil.equal( getModifiedBy(), value );
        case 1:
            return BeanPredicateUtil.notEqual( getModifiedBy(), value );
        case 4:
            return BeanPredicateUtil.greaterThanOrEqual( getModifiedBy(), (Long)value );
        case 5:
            return BeanPredicateUtil.greaterThan( getModifiedBy(), (Long)value );
        case 6:
            return BeanPredicateUtil.lessThanOrEqual( getModifiedBy(), (Long)value );
        case 7:
            return BeanPredicateUtil.lessThan( getModifiedBy(), (Long)value );
        case 8:
            return BeanPredicateUtil.in( getModifiedBy(), (Collection)value );
        case 9:
            return BeanPredicateUtil.notIn( getModifiedBy(), (Collection)value );
      }
    }
    // Reached for an unknown column name, or for any code without a case, such as 2 or 3, so those
    // conditions never match.
    return false;
  }

  @Override()
  public boolean equals(Object object)
  {
    // Identity is only the two key columns; the other five columns and the beans are ignored,
    // which keeps equals consistent with getPrimaryKey.
    if ( object == null )
    {
      return false;
    }
    if ( this == object )
    {
      return true;
    }
    if ( !( object instanceof Application_Extensions ) )
    {
      return false;
    }
    Application_Extensions passedApplication_Extensions = (Application_Extensions)object;
    // Nulls are handled per field: both null counts as a match and exactly one null as a mismatch.
    // So (5, null) equals (5, null), but (5, null) does not equal (5, 7).
    boolean isPassedApplicationIdNull = passedApplication_Extensions.getApplicationId() == null;
    boolean isThisApplicationIdNull = this.applicationId == null;
    if ( !isPassedApplicationIdNull && !isThisApplicationIdNull )
    {
      if ( !passedApplication_Extensions.getApplicationId().equals( this.applicationId ) )
      {
        return false;
      }
    }
    else if ( isPassedApplicationIdNull != isThisApplicationIdNull )
    {
      return false;
    }
    boolean isPassedExtensionIdNull = passedApplication_Extensions.getExtensionId() == null;
    boolean isThisExtensionIdNull = this.extensionId == null;
    if ( !isPassedExtensionIdNull && !isThisExtensionIdNull )
    {
      if ( !passedApplication_Extensions.getExtensionId().equals( this.extensionId ) )
      {
        return false;
      }
    }
    else if ( isPassedExtensionIdNull != isThisExtensionIdNull )
    {
      return false;
    }
    return true;
  }

  @Override()
  public int hashCode()
  {
    // The cache starts at -1 and the key hashes are added onto it, so the result includes that
    // starting value. With applicationId 5 and extensionId 7, Long hash codes of 5 and 7 give -1 +
    // 5 + 7 = 11, which is then kept. With both keys null the result stays -1 and is recomputed on
    // each call.
    if ( this.hashCode == -1 )
    {
      if ( this.applicationId != null )
      {
        this.hashCode += applicationId.hashCode();
      }
      if ( this.extensionId != null )
      {
        this.hashCode += extensionId.hashCode();
      }
    }
    return this.hashCode;
  }

  @Override()
  public String toString()
  {
    // Produces the table name, an equals sign, and a brace-wrapped list of column=value pairs in
    // column order. For example:
    // Application_Extensions={APPLICATION_ID=5,EXTENSION_ID=7,VERSION_ID=null,...}. Null fields
    // print as null.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(  this.getTableNameInDataBase() ).append( equal ); 
    sb.append( "{" );
    sb.append( "APPLICATION_ID" ).append( equal ).append( this.getApplicationId() ).append( comma );
    sb.append( "EXTENSION_ID" ).append( equal ).append( this.getExtensionId() ).append( comma );
    sb.append( "VERSION_ID" ).append( equal ).append( this.getVersionId() ).append( comma );
    sb.append( "CREATED_DATETIME" ).append( equal ).append( this.getCreatedDatetime() ).append( comma );
    sb.append( "MODIFIED_DATETIME" ).append( equal ).append( this.getModifiedDatetime() ).append( comma );
    sb.append( "CREATED_BY" ).append( equal ).append( this.getCreatedBy() ).append( comma );
    sb.append( "MODIFIED_BY" ).append( equal ).append( this.getModifiedBy() );
    sb.append( "}" );
    return sb.toString();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Writes the seven fields in column order. Each field is one marker byte: 112 alone for null,
    // or 115 followed by the eight-byte long value. readExternal depends on exactly this order and
    // layout.
    if ( this.applicationId == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(applicationId);
    }
    if ( this.extensionId == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(extensionId);
    }
    if ( this.versionId == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(versionId);
    }
    if ( this.createdDatetime == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(createdDatetime);
    }
    if ( this.modifiedDatetime == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(modifiedDatetime);
    }
    if ( this.createdBy == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(createdBy);
    }
    if ( this.modifiedBy == null )
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(modifiedBy);
    }
  }

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Reads the fields in the order writeExternal wrote them. Any marker other than 112 is taken
    // to mean a long follows. On 112 the field is not assigned, so it stays null only because
    // readExternal runs on a freshly constructed instance.
    if ( in.readByte() != 112 )
    {
      this.applicationId = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.extensionId = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.versionId = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.createdDatetime = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.modifiedDatetime = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.createdBy = in.readLong();
    }
    if ( in.readByte() != 112 )
    {
      this.modifiedBy = in.readLong();
    }
  }

  public static BeanPredicate applicationIdEqual( Long applicationId )
  {
    // Each factory stores table name, column name, value and operator code in a BeanPredicate. The
    // codes match those evaluate handles, with 0 for this equality form.
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,0 );
  }

  public static BeanPredicate applicationIdGreaterThanOrEqual( Long applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,4 );
  }

  public static BeanPredicate applicationIdGreaterThan( Long applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,5 );
  }

  /**
   * The In and NotIn forms take a List of values under codes 8 and 9, which evaluate casts to
   * Collection.
   */
  public static BeanPredicate applicationIdIn( List<Long>  applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,8 );
  }

  public static BeanPredicate applicationIdLessThanOrEqual( Long applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,6 );
  }

  public static BeanPredicate applicationIdLessThan( Long applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,7 );
  }

  public static BeanPredicate applicationIdNotEqual( Long applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,1 );
  }

  public static BeanPredicate applicationIdNotIn( List<Long>  applicationId )
  {
    return new BeanPredicate( "Application_Extensions","APPLICATION_ID",applicationId,9 );
  }

  /**
   * Extension id factories follow the same pattern and codes as the application id ones.
   */
  public static BeanPredicate extensionIdEqual( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,0 );
  }

  public static BeanPredicate extensionIdGreaterThanOrEqual( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,4 );
  }

  public static BeanPredicate extensionIdGreaterThan( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,5 );
  }

  public static BeanPredicate extensionIdIn( List<Long>  extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,8 );
  }

  public static BeanPredicate extensionIdLessThanOrEqual( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,6 );
  }

  public static BeanPredicate extensionIdLessThan( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,7 );
  }

  public static BeanPredicate extensionIdNotEqual( Long extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,1 );
  }

  public static BeanPredicate extensionIdNotIn( List<Long>  extensionId )
  {
    return new BeanPredicate( "Application_Extensions","EXTENSION_ID",extensionId,9 );
  }

  /**
   * Version id factories follow the same pattern and codes.
   */
  public static BeanPredicate versionIdEqual( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,0 );
  }

  public static BeanPredicate versionIdGreaterThanOrEqual( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,4 );
  }

  public static BeanPredicate versionIdGreaterThan( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,5 );
  }

  public static BeanPredicate versionIdIn( List<Long>  versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,8 );
  }

  public static BeanPredicate versionIdLessThanOrEqual( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,6 );
  }

  public static BeanPredicate versionIdLessThan( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,7 );
  }

  public static BeanPredicate versionIdNotEqual( Long versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,1 );
  }

  public static BeanPredicate versionIdNotIn( List<Long>  versionId )
  {
    return new BeanPredicate( "Application_Extensions","VERSION_ID",versionId,9 );
  }

  /**
   * Created datetime factories follow the same pattern and codes.
   */
  public static BeanPredicate createdDatetimeEqual( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,0 );
  }

  public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,4 );
  }

  public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,5 );
  }

  public static BeanPredicate createdDatetimeIn( List<Long>  createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,8 );
  }

  public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,6 );
  }

  public static BeanPredicate createdDatetimeLessThan( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,7 );
  }

  public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,1 );
  }

  public static BeanPredicate createdDatetimeNotIn( List<Long>  createdDatetime )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_DATETIME",createdDatetime,9 );
  }

  /**
   * Modified datetime factories follow the same pattern and codes.
   */
  public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,0 );
  }

  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,4 );
  }

  public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,5 );
  }

  public static BeanPredicate modifiedDatetimeIn( List<Long>  modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,8 );
  }

  public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,6 );
  }

  public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,7 );
  }

  public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,1 );
  }

  public static BeanPredicate modifiedDatetimeNotIn( List<Long>  modifiedDatetime )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_DATETIME",modifiedDatetime,9 );
  }

  /**
   * Created-by factories compare the local CREATED_BY column, not the MyUsers USER_ID.
   */
  public static BeanPredicate createdByEqual( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,0 );
  }

  public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,4 );
  }

  public static BeanPredicate createdByGreaterThan( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,5 );
  }

  public static BeanPredicate createdByIn( List<Long>  createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,8 );
  }

  public static BeanPredicate createdByLessThanOrEqual( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,6 );
  }

  public static BeanPredicate createdByLessThan( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,7 );
  }

  public static BeanPredicate createdByNotEqual( Long createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,1 );
  }

  public static BeanPredicate createdByNotIn( List<Long>  createdBy )
  {
    return new BeanPredicate( "Application_Extensions","CREATED_BY",createdBy,9 );
  }

  /**
   * Modified-by factories compare the local MODIFIED_BY column in the same way.
   */
  public static BeanPredicate modifiedByEqual( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,0 );
  }

  public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,4 );
  }

  public static BeanPredicate modifiedByGreaterThan( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,5 );
  }

  public static BeanPredicate modifiedByIn( List<Long>  modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,8 );
  }

  public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,6 );
  }

  public static BeanPredicate modifiedByLessThan( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,7 );
  }

  public static BeanPredicate modifiedByNotEqual( Long modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,1 );
  }

  public static BeanPredicate modifiedByNotIn( List<Long>  modifiedBy )
  {
    return new BeanPredicate( "Application_Extensions","MODIFIED_BY",modifiedBy,9 );
  }

  public static Join getApplicationIdJoin( int joinType )
  {
    // In the forward join the referenced table, WebApplication, is the base and this table is the
    // ref side. The first column array belongs to WebApplication and the second to
    // Application_Extensions.
    String[] baseColumns=new String[]{"APPLICATION_ID"};
    String[] refColumns=new String[]{"APPLICATION_ID"};
    return new Join( "WebApplication","Application_Extensions", baseColumns, refColumns, joinType );
  }

  public static Join getReversedApplicationIdJoin( int joinType )
  {
    // The reversed form swaps the sides, making this table the base and WebApplication the ref.
    // This lets a query that starts from Application_Extensions reach the application.
    String[] refColumns=new String[]{"APPLICATION_ID"};
    String[] baseColumns=new String[]{"APPLICATION_ID"};
    return new Join( "Application_Extensions","WebApplication", baseColumns, refColumns, joinType );
  }

  public static Join getApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns=new String[]{"APPLICATION_ID"};
    String[] refColumns=new String[]{"APPLICATION_ID"};
    // A null or empty alias falls back to the plain table name, so callers pass an alias only when
    // the same table appears twice in one query.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Extensions", refTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getReversedApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns=new String[]{"APPLICATION_ID"};
    String[] baseColumns=new String[]{"APPLICATION_ID"};
    // In the reversed alias form, baseTableAlias applies to Application_Extensions and
    // refTableAlias to WebApplication, the opposite of the forward alias form.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Extensions", baseTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getExtensionIdJoin( int joinType )
  {
    String[] baseColumns=new String[]{"EXTENSION_ID"};
    String[] refColumns=new String[]{"EXTENSION_ID"};
    // Extension joins pair EXTENSION_ID on both sides, with Installed_Extension as the base in the
    // forward direction.
    return new Join( "Installed_Extension","Application_Extensions", baseColumns, refColumns, joinType );
  }

  public static Join getReversedExtensionIdJoin( int joinType )
  {
    String[] refColumns=new String[]{"EXTENSION_ID"};
    String[] baseColumns=new String[]{"EXTENSION_ID"};
    return new Join( "Application_Extensions","Installed_Extension", baseColumns, refColumns, joinType );
  }

  public static Join getExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns=new String[]{"EXTENSION_ID"};
    String[] refColumns=new String[]{"EXTENSION_ID"};
    // Same alias fallback as the application joins: a null or empty alias means the plain table.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Installed_Extension", baseTableAlias) : new Table("Installed_Extension");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Extensions", refTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getReversedExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns=new String[]{"EXTENSION_ID"};
    String[] baseColumns=new String[]{"EXTENSION_ID"};
    // In the reversed form, refTableAlias names the Installed_Extension side.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Installed_Extension", refTableAlias) : new Table("Installed_Extension");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Extensions", baseTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getVersionIdJoin( int joinType )
  {
    String[] baseColumns=new String[]{"VERSION_ID"};
    String[] refColumns=new String[]{"VERSION_ID"};
    // Version joins pair VERSION_ID on both sides, with Installed_Extension_Version as the base in
    // the forward direction.
    return new Join( "Installed_Extension_Version","Application_Extensions", baseColumns, refColumns, joinType );
  }

  public static Join getReversedVersionIdJoin( int joinType )
  {
    String[] refColumns=new String[]{"VERSION_ID"};
    String[] baseColumns=new String[]{"VERSION_ID"};
    return new Join( "Application_Extensions","Installed_Extension_Version", baseColumns, refColumns, joinType );
  }

  public static Join getVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns=new String[]{"VERSION_ID"};
    String[] refColumns=new String[]{"VERSION_ID"};
    // Same alias fallback rule for the version joins.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Installed_Extension_Version", baseTableAlias) : new Table("Installed_Extension_Version");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Extensions", refTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getReversedVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns=new String[]{"VERSION_ID"};
    String[] baseColumns=new String[]{"VERSION_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Installed_Extension_Version", refTableAlias) : new Table("Installed_Extension_Version");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Extensions", baseTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getCreatedByJoin( int joinType )
  {
    // Here the column names differ between the tables: MyUsers.USER_ID on the base side is paired
    // with this table's CREATED_BY.
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"CREATED_BY"};
    return new Join( "MyUsers","Application_Extensions", baseColumns, refColumns, joinType );
  }

  public static Join getReversedCreatedByJoin( int joinType )
  {
    String[] refColumns=new String[]{"USER_ID"};
    // The reversed form keeps the pairing but swaps the sides, so CREATED_BY is the base column
    // and USER_ID the ref column.
    String[] baseColumns=new String[]{"CREATED_BY"};
    return new Join( "Application_Extensions","MyUsers", baseColumns, refColumns, joinType );
  }

  public static Join getCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"CREATED_BY"};
    // Same alias fallback; when both user joins appear in one query, aliases keep the two MyUsers
    // copies apart.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Extensions", refTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getReversedCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"CREATED_BY"};
    // In the reversed form, refTableAlias applies to MyUsers and baseTableAlias to this table.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Extensions", baseTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getModifiedByJoin( int joinType )
  {
    // Pairs MyUsers.USER_ID with this table's MODIFIED_BY, matching the MyUsers lookup that
    // updateRelations does for modifiedBy.
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"MODIFIED_BY"};
    return new Join( "MyUsers","Application_Extensions", baseColumns, refColumns, joinType );
  }

  public static Join getReversedModifiedByJoin( int joinType )
  {
    String[] refColumns=new String[]{"USER_ID"};
    // Reversed pairing: MODIFIED_BY is the base column and USER_ID the ref column.
    String[] baseColumns=new String[]{"MODIFIED_BY"};
    return new Join( "Application_Extensions","MyUsers", baseColumns, refColumns, joinType );
  }

  public static Join getModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns=new String[]{"USER_ID"};
    String[] refColumns=new String[]{"MODIFIED_BY"};
    // Same alias fallback for the modified-by join.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Application_Extensions", refTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }

  public static Join getReversedModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns=new String[]{"USER_ID"};
    String[] baseColumns=new String[]{"MODIFIED_BY"};
    // Reversed alias form: refTableAlias names MyUsers and baseTableAlias names
    // Application_Extensions.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Application_Extensions", baseTableAlias) : new Table("Application_Extensions");
    return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
  }
}
