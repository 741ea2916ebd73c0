/*
 * Holds one row of the Integration_Service_Module table as a mutable bean keyed by
 * SERVICE_MODULE_ID, which an EntityDataSet loads, copies, filters and links. Values come in
 * through update(Row), which reads columns by name, or update(EntityRow), which reads them by
 * position 0 to 13. They go out through get, the getters, toString and writeExternal, and
 * readExternal reads them back in the order writeExternal wrote them. After the scalar values are
 * loaded, updateRelations uses the parent data set to turn the four foreign-key ids into
 * Connection_Details, ZC_Account and MyUsers beans and registers each link with that data set.
 * Static factories build BeanPredicate filters that evaluate later tests against a bean using
 * shared integer operator codes, Join builders describe the same four foreign keys for queries,
 * and equality and the cached hash depend only on SERVICE_MODULE_ID.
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
 * Implements both Entity and Externalizable. Java serialization calls the public no-argument
 * constructor before readExternal, so readExternal must itself fill every column field it needs,
 * and anything it does not read keeps the constructor's defaults.
 */
public class Integration_Service_Module implements Entity, Externalizable
{
	/**
	 * Java serialization still compares this value for Externalizable classes, so a stream written
	 * under a different value fails to read. The bytes inside the record come from writeExternal's
	 * own layout, not from default field serialization.
	 */
	static final long serialVersionUID = -555105323l;

	/**
	 * Cached hash, where -1 means not yet computed. hashCode adds the id's hash to this starting
	 * value once and keeps the result, so the field doubles as both the flag and the stored value.
	 */
	private int hashCode = -1;

	/**
	 * The data set this entity belongs to. updateRelations dereferences it to find related
	 * entities, and writeExternal does not write it, so a deserialized bean has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by serialization and by callers that fill the bean later through setters or update. The
	 * data set stays null and every column field stays null.
	 */
	public Integration_Service_Module()
	{
		this.hashCode = -1;
	}

	/**
	 * Creates an empty bean attached to a data set. All fourteen column values and the four
	 * related beans start as null, and the hash is not yet computed.
	 */
	public Integration_Service_Module( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the fourteen column values from source into a bean owned by another data set. The
	 * four related beans are not copied, so the copy has none until its own updateRelations runs
	 * against the new data set. The cached hash starts again at -1, so it is later computed from
	 * the copied id instead of taken from source.
	 */
	public Integration_Service_Module( EntityDataSet parentDataSet , 
	    Integration_Service_Module source )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.serviceModuleId = source.getServiceModuleId();
		this.zcAccountId = source.getZcAccountId();
		this.displayName = source.getDisplayName();
		this.apiLinkName = source.getApiLinkName();
		this.linkName = source.getLinkName();
		this.connectionId = source.getConnectionId();
		this.configurationParams = source.getConfigurationParams();
		this.createdBy = source.getCreatedBy();
		this.modifiedBy = source.getModifiedBy();
		this.createdDatetime = source.getCreatedDatetime();
		this.modifiedDatetime = source.getModifiedDatetime();
		this.status = source.getStatus();
		this.isDynamic = source.getIsDynamic();
		this.state = source.getState();
	}

	/**
	 * The data set clones entities through this. The copy shares its String and boxed number
	 * values with this bean, which is harmless because those types are immutable, but the related
	 * beans must be resolved again on the copy.
	 */
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Integration_Service_Module( parentDataSet , this );
	}

	/**
	 * Both update methods reject a row whose table name differs from this value, and toString
	 * begins its output with it.
	 */
	public String getTableNameInDataBase()
	{
		return "Integration_Service_Module";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the single key column. With a null id the key wraps null. equals still treats two such
	 * beans as equal, since it compares only the ids.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.serviceModuleId;
		return new com.zoho.creator.entitymodel.EntityKey( pkValue );

	}

	/**
	 * Builds a Row that carries only SERVICE_MODULE_ID, enough to identify this record by key.
	 * Every other column of the Row is left unset, so it must not be used where a full set of
	 * column values is expected.
	 */
	public Row getRowWithPK()
	{
		// The table name is given as a literal here, not through getTableNameInDataBase, so a
		// rename must change both places.
		Row row = new Row( "Integration_Service_Module" );
		row.set( "SERVICE_MODULE_ID" , this.serviceModuleId );
		return row;
	}
	/**
	 * Criteria matching this record's key: column SERVICE_MODULE_ID compared with the current id
	 * using comparator code 0. The id is read when the method runs, so a later setServiceModuleId
	 * does not alter a Criteria that was already built.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column SERVICE_MODULE_IDColumn = new Column( "Integration_Service_Module" , "SERVICE_MODULE_ID" );
		pkCriteria = new Criteria( SERVICE_MODULE_IDColumn , this.serviceModuleId , 0 );

		return pkCriteria;
	}

	/**
	 * Key column list used by getPKColumnDetails and isPrimaryKey. It holds exactly one entry, so
	 * this table has a single-column key.
	 */
	private static String[] pkColumns = { "SERVICE_MODULE_ID" };
	/**
	 * Key value. equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read
	 * it, and it is written first by writeExternal and by both update methods.
	 */
	private java.lang.Long serviceModuleId;
	/**
	 * Foreign key that updateRelations resolves to zcAccountIdBean by looking up ZC_Account on its
	 * ZC_ACCOUNT_ID column.
	 */
	private java.lang.Long zcAccountId;
	private java.lang.String displayName;
	private java.lang.String apiLinkName;
	private java.lang.String linkName;
	/**
	 * Foreign key that updateRelations resolves to connectionIdBean by looking up
	 * Connection_Details on its CONNECTION_ID column.
	 */
	private java.lang.Long connectionId;
	/**
	 * Free text. writeExternal stores it with writeUTF, which throws UTFDataFormatException when
	 * its modified UTF-8 form exceeds 65535 bytes, so longer values cannot pass through
	 * serialization.
	 */
	private java.lang.String configurationParams;
	/**
	 * Foreign key to MyUsers.USER_ID, which updateRelations resolves to createdByBean.
	 */
	private java.lang.Long createdBy;
	/**
	 * Foreign key to MyUsers.USER_ID, which updateRelations resolves to modifiedByBean, by the
	 * same lookup as createdBy.
	 */
	private java.lang.Long modifiedBy;
	/**
	 * Stored as a Long and compared numerically by evaluate. This class does not set its unit.
	 */
	private java.lang.Long createdDatetime;
	private java.lang.Long modifiedDatetime;
	private java.lang.Integer status;
	/**
	 * evaluate accepts only the equality and membership operator codes for this column.
	 */
	private java.lang.Boolean isDynamic;
	private java.lang.Integer state;


	/**
	 * Related beans are filled only by updateRelations or by their setters. No other method here
	 * reads or clears them, and equals, hashCode and writeExternal ignore them.
	 */
	private Connection_Details connectionIdBean;
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the static array itself, not a copy. Writing into it would change what isPrimaryKey
	 * accepts for every caller in the process.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is a key column. ("SERVICE_MODULE_ID") returns true.
	 * ("SERVICE_MODULE_ID", "LINK_NAME") returns false, because the second name fails. With no
	 * arguments the loop never runs, so it returns true. updateRelations calls the same static
	 * form on the related classes to choose between a key lookup and a predicate lookup.
	 */
	public static boolean isPrimaryKey( String ...keys )
	{
		for(int i=0;i<keys.length;i++)
		{
			// Names must match exactly and case-sensitively. A null name is not in the array, so
			// it fails.
			if( !ArrayUtils.contains( pkColumns , keys[i] ) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a value by database column name and returns it through the matching getter. An
	 * unknown or differently cased name returns null, the same result as a column whose value is
	 * null, so a caller cannot tell the two apart.
	 */
	public Object get( String columnName )
	{
		if( "SERVICE_MODULE_ID".equals( columnName ) )
		{
			return this.getServiceModuleId();
		}
		if( "ZC_ACCOUNT_ID".equals( columnName ) )
		{
			return this.getZcAccountId();
		}
		if( "DISPLAY_NAME".equals( columnName ) )
		{
			return this.getDisplayName();
		}
		if( "API_LINK_NAME".equals( columnName ) )
		{
			return this.getApiLinkName();
		}
		if( "LINK_NAME".equals( columnName ) )
		{
			return this.getLinkName();
		}
		if( "CONNECTION_ID".equals( columnName ) )
		{
			return this.getConnectionId();
		}
		if( "CONFIGURATION_PARAMS".equals( columnName ) )
		{
			return this.getConfigurationParams();
		}
		if( "CREATED_BY".equals( columnName ) )
		{
			return this.getCreatedBy();
		}
		if( "MODIFIED_BY".equals( columnName ) )
		{
			return this.getModifiedBy();
		}
		if( "CREATED_DATETIME".equals( columnName ) )
		{
			return this.getCreatedDatetime();
		}
		if( "MODIFIED_DATETIME".equals( columnName ) )
		{
			return this.getModifiedDatetime();
		}
		if( "STATUS".equals( columnName ) )
		{
			return this.getStatus();
		}
		if( "STATE".equals( columnName ) )
		{
			return this.getState();
		}
		if( "IS_DYNAMIC".equals( columnName ) )
		{
			return this.getIsDynamic();
		}
		// Reached only for a name that matches none of the fourteen column names checked above.
		return null;
	}

	/**
	 * Changing the id after hashCode has been called leaves the cached hash in place. A bean
	 * already stored in a hash-based collection therefore stays in its old bucket, and its id
	 * should stay fixed while it is there.
	 */
	public void setServiceModuleId	( java.lang.Long serviceModuleId	)
	{
		this.serviceModuleId = serviceModuleId;
	}

	public java.lang.Long getServiceModuleId()
	{
		return this.serviceModuleId;
	}
	public void setZcAccountId	( java.lang.Long zcAccountId	)
	{
		this.zcAccountId = zcAccountId;
	}

	public java.lang.Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	public void setDisplayName	( java.lang.String displayName	)
	{
		this.displayName = displayName;
	}

	public java.lang.String getDisplayName()
	{
		return this.displayName;
	}
	public void setApiLinkName	( java.lang.String apiLinkName	)
	{
		this.apiLinkName = apiLinkName;
	}

	public java.lang.String getApiLinkName()
	{
		return this.apiLinkName;
	}
	public void setLinkName	( java.lang.String linkName	)
	{
		this.linkName = linkName;
	}

	public java.lang.String getLinkName()
	{
		return this.linkName;
	}
	public void setConnectionId	( java.lang.Long connectionId	)
	{
		this.connectionId = connectionId;
	}

	public java.lang.Long getConnectionId()
	{
		return this.connectionId;
	}
	public void setConfigurationParams	( java.lang.String configurationParams	)
	{
		this.configurationParams = configurationParams;
	}

	public java.lang.String getConfigurationParams()
	{
		return this.configurationParams;
	}
	public void setCreatedBy	( java.lang.Long createdBy	)
	{
		this.createdBy = createdBy;
	}

	public java.lang.Long getCreatedBy()
	{
		return this.createdBy;
	}
	public void setModifiedBy	( java.lang.Long modifiedBy	)
	{
		this.modifiedBy = modifiedBy;
	}

	public java.lang.Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	public void setCreatedDatetime	( java.lang.Long createdDatetime	)
	{
		this.createdDatetime = createdDatetime;
	}

	public java.lang.Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	public void setModifiedDatetime	( java.lang.Long modifiedDatetime	)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	public java.lang.Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	public void setStatus	( java.lang.Integer status	)
	{
		this.status = status;
	}

	public java.lang.Integer getStatus()
	{
		return this.status;
	}

	public void setState	( java.lang.Integer state	)
	{
		this.state = state;
	}

	public java.lang.Integer getState()
	{
		return this.state;
	}
	public void setIsDynamic	( java.lang.Boolean isDynamic	)
	{
		this.isDynamic = isDynamic;
	}

	public java.lang.Boolean getIsDynamic()
	{
		return this.isDynamic;
	}

	/**
	 * Set by updateRelations once it finds the Connection_Details whose key matches connectionId.
	 * Calling this directly does not change connectionId or the data set's relation index.
	 */
	public void setConnectionIdBean( Connection_Details connectionIdBean )
	{
		this.connectionIdBean = connectionIdBean;
	}
	public Connection_Details getConnectionIdBean()
	{
		return this.connectionIdBean;
	}

	/**
	 * Set by updateRelations once it finds the ZC_Account for zcAccountId. Like the other bean
	 * setters, it leaves the id field unchanged.
	 */
	public void setZcAccountIdBean( ZC_Account zcAccountIdBean )
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	/**
	 * Set by updateRelations from the MyUsers lookup on createdBy. It may hold the same bean as
	 * modifiedByBean when both ids are equal.
	 */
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
	/**
	 * Predicate matching the entity whose SERVICE_MODULE_ID equals the given value. allPredicate
	 * over one element is true exactly when that element is true, so this behaves the same as
	 * serviceModuleIdEqual on its own.
	 */
	public static Predicate getPKPredicate( java.lang.Long serviceModuleId )
	{
		return PredicateUtils.allPredicate( new Predicate[] { serviceModuleIdEqual( serviceModuleId ) } );

	}

	/**
	 * Overwrites all fourteen column values from a Row, reading each by column name. A null row is
	 * ignored, and a row from another table throws IllegalArgumentException before any field
	 * changes. Each value is cast to its field's type, so a row whose LINK_NAME holds a Long
	 * throws ClassCastException after the id, account id, display name and API link name have
	 * already been set.
	 */
	public void update( Row row ) throws DataAccessException , IllegalArgumentException
	{
		if( row == null)
		{
			return;
		}
		else if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		// Related beans are not refreshed here. Call updateRelations after loading so that they
		// match the new foreign-key values.
		this.setServiceModuleId( (java.lang.Long)row.get( "SERVICE_MODULE_ID" ) );
		this.setZcAccountId( (java.lang.Long)row.get( "ZC_ACCOUNT_ID" ) );
		this.setDisplayName( (java.lang.String)row.get( "DISPLAY_NAME" ) );
		this.setApiLinkName( (java.lang.String)row.get( "API_LINK_NAME" ) );
		this.setLinkName( (java.lang.String)row.get( "LINK_NAME" ) );
		this.setConnectionId( (java.lang.Long)row.get( "CONNECTION_ID" ) );
		this.setConfigurationParams( (java.lang.String)row.get( "CONFIGURATION_PARAMS" ) );
		this.setCreatedBy( (java.lang.Long)row.get( "CREATED_BY" ) );
		this.setModifiedBy( (java.lang.Long)row.get( "MODIFIED_BY" ) );
		this.setCreatedDatetime( (java.lang.Long)row.get( "CREATED_DATETIME" ) );
		this.setModifiedDatetime( (java.lang.Long)row.get( "MODIFIED_DATETIME" ) );
		this.setStatus( (java.lang.Integer)row.get( "STATUS" ) );
		this.setIsDynamic( (java.lang.Boolean)row.get( "IS_DYNAMIC" ) );
		this.setState( (java.lang.Integer)row.get( "STATE" ) );
	}

	/**
	 * Loads values by position from an EntityRow. Indices 0 to 13 must be, in order,
	 * SERVICE_MODULE_ID, ZC_ACCOUNT_ID, DISPLAY_NAME, API_LINK_NAME, LINK_NAME, CONNECTION_ID,
	 * CONFIGURATION_PARAMS, CREATED_BY, MODIFIED_BY, CREATED_DATETIME, MODIFIED_DATETIME, STATUS,
	 * IS_DYNAMIC, STATE. When every column is present, all fields are overwritten. Otherwise only
	 * the present indices are copied and the rest keep their current values, so a partial row
	 * patches an existing bean.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		else if( !row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		else if( row.allColumnValuesPresent() )
		{
			// This path skips the per-column presence checks because allColumnValuesPresent has
			// already confirmed every index.
			this.setServiceModuleId( (java.lang.Long) row.get( 0 ));
			this.setZcAccountId( (java.lang.Long) row.get( 1 ));
			this.setDisplayName( (java.lang.String) row.get( 2 ));
			this.setApiLinkName( (java.lang.String) row.get( 3 ));
			this.setLinkName( (java.lang.String) row.get( 4 ));
			this.setConnectionId( (java.lang.Long) row.get( 5 ));
			this.setConfigurationParams( (java.lang.String) row.get( 6 ));
			this.setCreatedBy( (java.lang.Long) row.get( 7 ));
			this.setModifiedBy( (java.lang.Long) row.get( 8 ));
			this.setCreatedDatetime( (java.lang.Long) row.get( 9 ));
			this.setModifiedDatetime( (java.lang.Long) row.get( 10 ));
			this.setStatus( (java.lang.Integer) row.get( 11 ));
			// Index 12 is IS_DYNAMIC and 13 is STATE, the reverse of the order in which get checks
			// them. Only these positions need to match the row's layout.
			this.setIsDynamic( (java.lang.Boolean) row.get( 12 ));
			this.setState( (java.lang.Integer) row.get( 13 ));
		}
		else
		{
			// Partial row. If only indices 0 and 11 are present, just the id and STATUS change and
			// the other twelve fields stay as they were, including any value set earlier by a
			// setter.
			if( row.isColumnValuePresent( 0 ) )
			{
				this.setServiceModuleId( (java.lang.Long) row.get( 0 ));
			}
			if( row.isColumnValuePresent( 1 ) )
			{
				this.setZcAccountId( (java.lang.Long) row.get( 1 ));
			}
			if( row.isColumnValuePresent( 2 ) )
			{
				this.setDisplayName( (java.lang.String) row.get( 2 ));
			}
			if( row.isColumnValuePresent( 3 ) )
			{
				this.setApiLinkName( (java.lang.String) row.get( 3 ));
			}
			if( row.isColumnValuePresent( 4 ) )
			{
				this.setLinkName( (java.lang.String) row.get( 4 ));
			}
			if( row.isColumnValuePresent( 5 ) )
			{
				this.setConnectionId( (java.lang.Long) row.get( 5 ));
			}
			if( row.isColumnValuePresent( 6 ) )
			{
				this.setConfigurationParams( (java.lang.String) row.get( 6 ));
			}
			if( row.isColumnValuePresent( 7 ) )
			{
				this.setCreatedBy( (java.lang.Long) row.get( 7 ));
			}
			if( row.isColumnValuePresent( 8 ) )
			{
				this.setModifiedBy( (java.lang.Long) row.get( 8 ));
			}
			if( row.isColumnValuePresent( 9 ) )
			{
				this.setCreatedDatetime( (java.lang.Long) row.get( 9 ));
			}
			if( row.isColumnValuePresent( 10 ) )
			{
				this.setModifiedDatetime( (java.lang.Long) row.get( 10 ));
			}
			if( row.isColumnValuePresent( 11 ) )
			{
				this.setStatus( (java.lang.Integer) row.get( 11 ));
			}
			if( row.isColumnValuePresent( 12 ) )
			{
				this.setIsDynamic( (java.lang.Boolean) row.get( 12 ));
			}
			if( row.isColumnValuePresent( 13 ) )
			{
				this.setState( (java.lang.Integer) row.get( 13 ));
			}
		}
	}
	/**
	 * Resolves the four foreign-key ids to related beans through parentDataSet and records each
	 * link with updateRelationIndex under this table's column name. For each key, a null id skips
	 * the lookup. Otherwise the related class's isPrimaryKey decides between a direct key lookup
	 * and a predicate search. When nothing is found, the existing bean field is kept, not cleared.
	 * parentDataSet must be set whenever any of the four ids is non-null, or the call throws
	 * NullPointerException.
	 */
	public void updateRelations() 
	{
		Connection_Details integrationServiceModuleFk1Entity = null;
		// Without a connection id, this block does no lookup and the registration step below is
		// skipped because the local stays null.
		if(this.connectionId != null)
		{
			// CONNECTION_ID is checked against Connection_Details' own key columns. When it is
			// that table's key, getEntity by EntityKey is used. Otherwise a BeanPredicate on that
			// column searches the data set instead.
			if( Connection_Details.isPrimaryKey( "CONNECTION_ID" ) )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.connectionId ) ;
				integrationServiceModuleFk1Entity = ( Connection_Details )this.parentDataSet.getEntity( "Connection_Details" , key );
			}
			else
			{
				BeanPredicate integrationServiceModuleFk1Predicate = Connection_Details.connectionIdEqual( this.connectionId );
				integrationServiceModuleFk1Entity = ( Connection_Details )this.parentDataSet.getEntity( integrationServiceModuleFk1Predicate );
			}
		}
		// Only a found entity is stored and registered. The column name passed is this table's
		// side of the link.
		if( integrationServiceModuleFk1Entity != null )
		{
			this.setConnectionIdBean( integrationServiceModuleFk1Entity );
			this.parentDataSet.updateRelationIndex( integrationServiceModuleFk1Entity , this , "CONNECTION_ID" );
		}

		ZC_Account integrationServiceModuleFk2Entity = null;
		if(this.zcAccountId != null)
		{
			// Same two-way choice for ZC_Account: a key lookup when ZC_ACCOUNT_ID is its key
			// column, otherwise a predicate search built from ZC_Account.zcAccountIdEqual.
			if( ZC_Account.isPrimaryKey( "ZC_ACCOUNT_ID" ) )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.zcAccountId ) ;
				integrationServiceModuleFk2Entity = ( ZC_Account )this.parentDataSet.getEntity( "ZC_Account" , key );
			}
			else
			{
				BeanPredicate integrationServiceModuleFk2Predicate = ZC_Account.zcAccountIdEqual( this.zcAccountId );
				integrationServiceModuleFk2Entity = ( ZC_Account )this.parentDataSet.getEntity( integrationServiceModuleFk2Predicate );
			}
		}
		if( integrationServiceModuleFk2Entity != null )
		{
			this.setZcAccountIdBean( integrationServiceModuleFk2Entity );
			this.parentDataSet.updateRelationIndex( integrationServiceModuleFk2Entity , this , "ZC_ACCOUNT_ID" );
		}

		MyUsers integrationServiceModuleFk3Entity = null;
		if(this.createdBy != null)
		{
			// CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID, so this block and the next
			// run the same lookup with different ids. When both ids are equal, the lookup runs
			// twice and the result is registered once under each column name.
			if( MyUsers.isPrimaryKey( "USER_ID" ) )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.createdBy ) ;
				integrationServiceModuleFk3Entity = ( MyUsers )this.parentDataSet.getEntity( "MyUsers" , key );
			}
			else
			{
				BeanPredicate integrationServiceModuleFk3Predicate = MyUsers.userIdEqual( this.createdBy );
				integrationServiceModuleFk3Entity = ( MyUsers )this.parentDataSet.getEntity( integrationServiceModuleFk3Predicate );
			}
		}
		if( integrationServiceModuleFk3Entity != null )
		{
			this.setCreatedByBean( integrationServiceModuleFk3Entity );
			this.parentDataSet.updateRelationIndex( integrationServiceModuleFk3Entity , this , "CREATED_BY" );
		}

		MyUsers integrationServiceModuleFk4Entity = null;
		if(this.modifiedBy != null)
		{
			if( MyUsers.isPrimaryKey( "USER_ID" ) )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( this.modifiedBy ) ;
				integrationServiceModuleFk4Entity = ( MyUsers )this.parentDataSet.getEntity( "MyUsers" , key );
			}
			else
			{
				BeanPredicate integrationServiceModuleFk4Predicate = MyUsers.userIdEqual( this.modifiedBy );
				integrationServiceModuleFk4Entity = ( MyUsers )this.parentDataSet.getEntity( integrationServiceModuleFk4Predicate );
			}
		}
		if( integrationServiceModuleFk4Entity != null )
		{
			this.setModifiedByBean( integrationServiceModuleFk4Entity );
			this.parentDataSet.updateRelationIndex( integrationServiceModuleFk4Entity , this , "MODIFIED_BY" );
		}

	}
	/**
	 * Tests one column of this bean against value using an operator code. The codes, as dispatched
	 * here and used by the factories below, are 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains,
	 * 13 does not contain. A code a column does not list, including 2 and 3 for every column,
	 * returns false, and so does an unknown column name.
	 */
	public boolean evaluate( String columnName , Object value , int operator )
	{
		if( "SERVICE_MODULE_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					// Equality passes value uncast, so a value of another type reaches
					// BeanPredicateUtil.equal as it is. The ordering cases below cast value and
					// throw ClassCastException when it has the wrong type.
					return BeanPredicateUtil.equal( this.getServiceModuleId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getServiceModuleId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getServiceModuleId(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getServiceModuleId(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getServiceModuleId(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getServiceModuleId(), (java.lang.Long)value);
				}
				case 8 :
				{
					// For in and not in, value must be a Collection, such as the List given to
					// serviceModuleIdIn. Any other type throws ClassCastException at this cast.
					return BeanPredicateUtil.in( this.getServiceModuleId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getServiceModuleId(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "ZC_ACCOUNT_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getZcAccountId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getZcAccountId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getZcAccountId(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getZcAccountId(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getZcAccountId(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getZcAccountId(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getZcAccountId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getZcAccountId(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "DISPLAY_NAME".equals( columnName ) )
		{
			// String columns also accept codes 10 to 13 for prefix, suffix and substring tests.
			// The Long, Integer and Boolean columns do not, and return false for those codes.
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getDisplayName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getDisplayName(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getDisplayName(), (java.lang.String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getDisplayName(), (java.lang.String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getDisplayName(), (java.lang.String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getDisplayName(), (java.lang.String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getDisplayName(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getDisplayName(), (Collection) value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getDisplayName(), (java.lang.String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getDisplayName(), (java.lang.String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getDisplayName(), (java.lang.String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getDisplayName(), (java.lang.String)value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "API_LINK_NAME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getApiLinkName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getApiLinkName(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getApiLinkName(), (java.lang.String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getApiLinkName(), (java.lang.String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getApiLinkName(), (java.lang.String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getApiLinkName(), (java.lang.String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getApiLinkName(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getApiLinkName(), (Collection) value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getApiLinkName(), (java.lang.String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getApiLinkName(), (java.lang.String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getApiLinkName(), (java.lang.String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getApiLinkName(), (java.lang.String)value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "LINK_NAME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getLinkName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getLinkName(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getLinkName(), (java.lang.String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getLinkName(), (java.lang.String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getLinkName(), (java.lang.String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getLinkName(), (java.lang.String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getLinkName(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getLinkName(), (Collection) value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getLinkName(), (java.lang.String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getLinkName(), (java.lang.String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getLinkName(), (java.lang.String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getLinkName(), (java.lang.String)value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "CONNECTION_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getConnectionId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getConnectionId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getConnectionId(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getConnectionId(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getConnectionId(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getConnectionId(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getConnectionId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getConnectionId(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "CONFIGURATION_PARAMS".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getConfigurationParams(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getConfigurationParams(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getConfigurationParams(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getConfigurationParams(), (Collection) value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains( this.getConfigurationParams(), (java.lang.String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains( this.getConfigurationParams(), (java.lang.String)value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "CREATED_BY".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getCreatedBy(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getCreatedBy(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedBy(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getCreatedBy(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedBy(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getCreatedBy(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getCreatedBy(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getCreatedBy(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "MODIFIED_BY".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getModifiedBy(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getModifiedBy(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedBy(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getModifiedBy(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedBy(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getModifiedBy(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getModifiedBy(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getModifiedBy(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "CREATED_DATETIME".equals( columnName ) )
		{
			// Datetimes compare as plain Long values, so a range test needs two predicates, for
			// example one with code 4 and one with code 7.
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getCreatedDatetime(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getCreatedDatetime(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedDatetime(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getCreatedDatetime(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedDatetime(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getCreatedDatetime(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getCreatedDatetime(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getCreatedDatetime(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "MODIFIED_DATETIME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getModifiedDatetime(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getModifiedDatetime(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedDatetime(), (java.lang.Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getModifiedDatetime(), (java.lang.Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedDatetime(), (java.lang.Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getModifiedDatetime(), (java.lang.Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getModifiedDatetime(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getModifiedDatetime(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "STATUS".equals( columnName ) )
		{
			// For codes 4 to 7, value must be an Integer. A Long throws ClassCastException even
			// when it holds the same number.
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getStatus(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getStatus(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getStatus(), (java.lang.Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getStatus(), (java.lang.Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getStatus(), (java.lang.Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getStatus(), (java.lang.Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getStatus(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getStatus(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "STATE".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getState(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getState(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual( this.getState(), (java.lang.Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan( this.getState(), (java.lang.Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual( this.getState(), (java.lang.Integer)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan( this.getState(), (java.lang.Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getState(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getState(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		else if( "IS_DYNAMIC".equals( columnName ) )
		{
			// Booleans have no ordering here. Only codes 0, 1, 8 and 9 are handled, and every
			// other code returns false.
			switch( operator )
			{
				case 0 :
				{
					return BeanPredicateUtil.equal( this.getIsDynamic(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual( this.getIsDynamic(), value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in( this.getIsDynamic(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn( this.getIsDynamic(), (Collection) value);
				}
				default :
				{
					return false;
				}
			}

		}
		// Reached only when columnName matches none of the fourteen columns, because every matched
		// branch returns from inside its switch.
		return false;
	}

	/**
	 * Equality rests only on SERVICE_MODULE_ID. Two beans with id 5 are equal even when every
	 * other column differs, two beans whose ids are both null are equal, and a bean with an id
	 * never equals one without. Subclass instances pass the instanceof test.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if( !( object instanceof Integration_Service_Module ) )
		{
			return false;
		}
		// The cast is valid because the instanceof test above has passed.
		Integration_Service_Module passedIntegration_Service_Module = (Integration_Service_Module) object;
		boolean isPassedServiceModuleIdNull = (passedIntegration_Service_Module.getServiceModuleId() == null );
		boolean isThisServiceModuleIdNull = ( this.serviceModuleId == null );
		// When both ids are present they are compared with Long.equals, so 5L against another 5L
		// is equal whether or not they are the same object.
		if ((!isPassedServiceModuleIdNull)&&(!isThisServiceModuleIdNull))
		{
			if(!(passedIntegration_Service_Module.getServiceModuleId().equals(this.serviceModuleId)))
			{
				return false;
			}
		}
		else if (isPassedServiceModuleIdNull!= isThisServiceModuleIdNull)
		{
			// Exactly one of the two ids is null.
			return false;
		}
		// Reached when the ids are equal or both null.
		return true;
	}

	/**
	 * Computed once from the id, then cached. With id 5 the Long hash is 5, so the cached value
	 * becomes -1 + 5 = 4. With a null id it stays -1 and is recomputed on each call with the same
	 * result. Equal ids give equal hashes, which keeps hashCode consistent with equals.
	 */
	public int hashCode()
	{
		if( this.hashCode == -1 )
		{
			if(this.serviceModuleId != null)
			{
				this.hashCode += this.serviceModuleId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Builds text such as "Integration_Service_Module={SERVICE_MODULE_ID=5,ZC_ACCOUNT_ID=7,...}"
	 * by appending each listed column's name, "=" and getter value, separated by commas. Null
	 * values print as the text null, and values are appended without escaping.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append(getTableNameInDataBase() ).append( equal ).append( "{" ).append("SERVICE_MODULE_ID").append( equal ).append(this.getServiceModuleId()).append( comma ).append("ZC_ACCOUNT_ID").append( equal ).append(this.getZcAccountId()).append( comma ).append("DISPLAY_NAME").append( equal ).append(this.getDisplayName()).append( comma ).append("API_LINK_NAME").append( equal ).append(this.getApiLinkName()).append( comma ).append("LINK_NAME").append( equal ).append(this.getLinkName()).append( comma ).append("CONNECTION_ID").append( equal ).append(this.getConnectionId()).append( comma ).append("CONFIGURATION_PARAMS").append( equal ).append(this.getConfigurationParams()).append( comma ).append("CREATED_BY").append( equal ).append(this.getCreatedBy()).append( comma ).append("MODIFIED_BY").append( equal ).append(this.getModifiedBy()).append( comma ).append("CREATED_DATETIME").append( equal ).append(this.getCreatedDatetime()).append( comma ).append("MODIFIED_DATETIME").append( equal ).append(this.getModifiedDatetime()).append( comma ).append("STATUS").append( equal ).append(this.getStatus()).append( comma ).append("IS_DYNAMIC").append( equal ).append(this.getIsDynamic()).append( "}" );
		return sb.toString();
	}

	/**
	 * Writes the fourteen column values in a fixed order, each preceded by a marker byte: 0x70
	 * alone for null, or 0x73 followed by the value. Longs take eight bytes, ints four, booleans
	 * one, and strings use writeUTF. A bean with only id 5 set writes 0x73, the eight-byte long 5,
	 * then thirteen 0x70 bytes, 22 bytes in all. parentDataSet, the related beans and the cached
	 * hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException
	{
		// Each field gets its own marker, so a null in one position does not shift how the later
		// values are read.
		if(this.serviceModuleId == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			// Unboxing here cannot fail because the null case was handled in the branch above.
			out.writeByte( 0x73 );
			out.writeLong( this.serviceModuleId );
		}
		if(this.zcAccountId == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.zcAccountId );
		}
		if(this.displayName == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeUTF( this.displayName );
		}
		if(this.apiLinkName == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeUTF( this.apiLinkName );
		}
		if(this.linkName == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeUTF( this.linkName );
		}
		if(this.connectionId == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.connectionId );
		}
		if(this.configurationParams == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeUTF( this.configurationParams );
		}
		if(this.createdBy == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.createdBy );
		}
		if(this.modifiedBy == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.modifiedBy );
		}
		if(this.createdDatetime == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.createdDatetime );
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( this.modifiedDatetime );
		}
		if(this.status == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeInt( this.status );
		}
		if(this.isDynamic == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeBoolean( this.isDynamic );
		}
		if(this.state == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeInt( this.state );
		}
	}

	/**
	 * Reads the values in exactly the order writeExternal wrote them. Reordering either method
	 * alone shifts every later field. Any marker other than 0x70 is taken to mean a value follows.
	 * An absent value leaves its field untouched, which is null on a bean made by the no-argument
	 * constructor. On a truncated stream, the read calls throw EOFException with the earlier
	 * fields already set.
	 */
	public void readExternal( ObjectInput in ) throws java.io.IOException , ClassNotFoundException
	{
		if( in.readByte() != 0x70 )
		{
			this.serviceModuleId = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.zcAccountId = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.displayName = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.apiLinkName = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.linkName = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.connectionId = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.configurationParams = in.readUTF();
		}
		if( in.readByte() != 0x70 )
		{
			this.createdBy = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.modifiedBy = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.createdDatetime = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.modifiedDatetime = in.readLong();
		}
		if( in.readByte() != 0x70 )
		{
			this.status = in.readInt();
		}
		if( in.readByte() != 0x70 )
		{
			// IS_DYNAMIC is read before STATE here, matching writeExternal, not the order used by
			// get.
			this.isDynamic = in.readBoolean();
		}
		if( in.readByte() != 0x70 )
		{
			this.state = in.readInt();
		}
	}

	/**
	 * Each factory from here on builds a BeanPredicate for one column of this table with the
	 * operator code that evaluate dispatches on. The name suffix gives the code: for example Equal
	 * 0, NotEqual 1, GreaterThanOrEqual 4, In 8. The In and NotIn forms take a List, which
	 * evaluate casts to Collection.
	 */
	public static BeanPredicate serviceModuleIdEqual(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" , serviceModuleId , 0 );
	}

	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" , serviceModuleId , 4 );
	}

	public static BeanPredicate serviceModuleIdGreaterThan(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" , serviceModuleId , 5 );
	}

	/**
	 * Pairs with serviceModuleIdNotIn, which uses code 9 for the opposite membership test on the
	 * same column.
	 */
	public static BeanPredicate serviceModuleIdIn( List<java.lang.Long> serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" ,serviceModuleId , 8 );
	}

	public static BeanPredicate serviceModuleIdLessThanOrEqual(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" , serviceModuleId , 6 );
	}

	public static BeanPredicate serviceModuleIdLessThan(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" , serviceModuleId , 7 );
	}

	public static BeanPredicate serviceModuleIdNotEqual(java.lang.Long serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" ,serviceModuleId , 1 );
	}

	public static BeanPredicate serviceModuleIdNotIn( List<java.lang.Long> serviceModuleId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "SERVICE_MODULE_ID" ,serviceModuleId , 9 );
	}

	/**
	 * ZC_ACCOUNT_ID predicates offer the same eight Long operators as the key column.
	 */
	public static BeanPredicate zcAccountIdEqual(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" , zcAccountId , 0 );
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" , zcAccountId , 4 );
	}

	public static BeanPredicate zcAccountIdGreaterThan(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" , zcAccountId , 5 );
	}

	public static BeanPredicate zcAccountIdIn( List<java.lang.Long> zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" ,zcAccountId , 8 );
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" , zcAccountId , 6 );
	}

	public static BeanPredicate zcAccountIdLessThan(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" , zcAccountId , 7 );
	}

	public static BeanPredicate zcAccountIdNotEqual(java.lang.Long zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" ,zcAccountId , 1 );
	}

	public static BeanPredicate zcAccountIdNotIn( List<java.lang.Long> zcAccountId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "ZC_ACCOUNT_ID" ,zcAccountId , 9 );
	}

	/**
	 * String column factories add Contains 12, EndsWith 11, NotContains 13 and StartsWith 10 to
	 * the shared equality and membership codes.
	 */
	public static BeanPredicate displayNameContains(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 12 );
	}

	public static BeanPredicate displayNameEndsWith(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 11 );
	}

	public static BeanPredicate displayNameNotContains(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 13 );
	}

	public static BeanPredicate displayNameStartsWith(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 10 );
	}

	public static BeanPredicate displayNameEqual(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 0 );
	}

	public static BeanPredicate displayNameIn( List<java.lang.String> displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" ,displayName , 8 );
	}

	public static BeanPredicate displayNameNotEqual(java.lang.String displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" , displayName , 1 );
	}

	public static BeanPredicate displayNameNotIn( List<java.lang.String> displayName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "DISPLAY_NAME" ,displayName , 9 );
	}

	/**
	 * API_LINK_NAME predicates use the same eight string operators as DISPLAY_NAME.
	 */
	public static BeanPredicate apiLinkNameContains(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 12 );
	}

	public static BeanPredicate apiLinkNameEndsWith(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 11 );
	}

	public static BeanPredicate apiLinkNameNotContains(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 13 );
	}

	public static BeanPredicate apiLinkNameStartsWith(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 10 );
	}

	public static BeanPredicate apiLinkNameEqual(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 0 );
	}

	public static BeanPredicate apiLinkNameIn( List<java.lang.String> apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" ,apiLinkName , 8 );
	}

	public static BeanPredicate apiLinkNameNotEqual(java.lang.String apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" , apiLinkName , 1 );
	}

	public static BeanPredicate apiLinkNameNotIn( List<java.lang.String> apiLinkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "API_LINK_NAME" ,apiLinkName , 9 );
	}

	/**
	 * LINK_NAME predicates use the same eight string operators, with codes matching the string
	 * branch of evaluate.
	 */
	public static BeanPredicate linkNameContains(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 12 );
	}

	public static BeanPredicate linkNameEndsWith(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 11 );
	}

	public static BeanPredicate linkNameNotContains(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 13 );
	}

	public static BeanPredicate linkNameStartsWith(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 10 );
	}

	public static BeanPredicate linkNameEqual(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 0 );
	}

	public static BeanPredicate linkNameIn( List<java.lang.String> linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" ,linkName , 8 );
	}

	public static BeanPredicate linkNameNotEqual(java.lang.String linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" , linkName , 1 );
	}

	public static BeanPredicate linkNameNotIn( List<java.lang.String> linkName)
	{
		return new BeanPredicate( "Integration_Service_Module" , "LINK_NAME" ,linkName , 9 );
	}

	/**
	 * CONNECTION_ID predicates filter this table. updateRelations uses the Connection_Details
	 * class's own connectionIdEqual for its lookup, not this one.
	 */
	public static BeanPredicate connectionIdEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" , connectionId , 0 );
	}

	public static BeanPredicate connectionIdGreaterThanOrEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" , connectionId , 4 );
	}

	public static BeanPredicate connectionIdGreaterThan(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" , connectionId , 5 );
	}

	public static BeanPredicate connectionIdIn( List<java.lang.Long> connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" ,connectionId , 8 );
	}

	public static BeanPredicate connectionIdLessThanOrEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" , connectionId , 6 );
	}

	public static BeanPredicate connectionIdLessThan(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" , connectionId , 7 );
	}

	public static BeanPredicate connectionIdNotEqual(java.lang.Long connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" ,connectionId , 1 );
	}

	public static BeanPredicate connectionIdNotIn( List<java.lang.Long> connectionId)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONNECTION_ID" ,connectionId , 9 );
	}

	/**
	 * CONFIGURATION_PARAMS predicates test the whole stored text. Contains and StartsWith match
	 * raw substrings and do not parse the text.
	 */
	public static BeanPredicate configurationParamsContains(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 12 );
	}

	public static BeanPredicate configurationParamsEndsWith(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 11 );
	}

	public static BeanPredicate configurationParamsNotContains(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 13 );
	}

	public static BeanPredicate configurationParamsStartsWith(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 10 );
	}

	public static BeanPredicate configurationParamsEqual(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 0 );
	}

	public static BeanPredicate configurationParamsIn( List<java.lang.String> configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" ,configurationParams , 8 );
	}

	public static BeanPredicate configurationParamsNotEqual(java.lang.String configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" , configurationParams , 1 );
	}

	public static BeanPredicate configurationParamsNotIn( List<java.lang.String> configurationParams)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CONFIGURATION_PARAMS" ,configurationParams , 9 );
	}

	/**
	 * CREATED_BY predicates match the stored user id, not the resolved createdByBean.
	 */
	public static BeanPredicate createdByEqual(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" , createdBy , 0 );
	}

	public static BeanPredicate createdByGreaterThanOrEqual(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" , createdBy , 4 );
	}

	public static BeanPredicate createdByGreaterThan(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" , createdBy , 5 );
	}

	public static BeanPredicate createdByIn( List<java.lang.Long> createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" ,createdBy , 8 );
	}

	public static BeanPredicate createdByLessThanOrEqual(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" , createdBy , 6 );
	}

	public static BeanPredicate createdByLessThan(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" , createdBy , 7 );
	}

	public static BeanPredicate createdByNotEqual(java.lang.Long createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" ,createdBy , 1 );
	}

	public static BeanPredicate createdByNotIn( List<java.lang.Long> createdBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_BY" ,createdBy , 9 );
	}

	/**
	 * MODIFIED_BY predicates match the stored user id, not the resolved modifiedByBean.
	 */
	public static BeanPredicate modifiedByEqual(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" , modifiedBy , 0 );
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" , modifiedBy , 4 );
	}

	public static BeanPredicate modifiedByGreaterThan(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" , modifiedBy , 5 );
	}

	public static BeanPredicate modifiedByIn( List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" ,modifiedBy , 8 );
	}

	public static BeanPredicate modifiedByLessThanOrEqual(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" , modifiedBy , 6 );
	}

	public static BeanPredicate modifiedByLessThan(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" , modifiedBy , 7 );
	}

	public static BeanPredicate modifiedByNotEqual(java.lang.Long modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" ,modifiedBy , 1 );
	}

	public static BeanPredicate modifiedByNotIn( List<java.lang.Long> modifiedBy)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_BY" ,modifiedBy , 9 );
	}

	/**
	 * Datetime predicates compare the raw Long stored in the column, with the same eight codes as
	 * the other Long columns.
	 */
	public static BeanPredicate createdDatetimeEqual(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" , createdDatetime , 0 );
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" , createdDatetime , 4 );
	}

	public static BeanPredicate createdDatetimeGreaterThan(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" , createdDatetime , 5 );
	}

	public static BeanPredicate createdDatetimeIn( List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" ,createdDatetime , 8 );
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" , createdDatetime , 6 );
	}

	public static BeanPredicate createdDatetimeLessThan(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" , createdDatetime , 7 );
	}

	public static BeanPredicate createdDatetimeNotEqual(java.lang.Long createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" ,createdDatetime , 1 );
	}

	public static BeanPredicate createdDatetimeNotIn( List<java.lang.Long> createdDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "CREATED_DATETIME" ,createdDatetime , 9 );
	}

	public static BeanPredicate modifiedDatetimeEqual(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" , modifiedDatetime , 0 );
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" , modifiedDatetime , 4 );
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" , modifiedDatetime , 5 );
	}

	public static BeanPredicate modifiedDatetimeIn( List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" ,modifiedDatetime , 8 );
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" , modifiedDatetime , 6 );
	}

	public static BeanPredicate modifiedDatetimeLessThan(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" , modifiedDatetime , 7 );
	}

	public static BeanPredicate modifiedDatetimeNotEqual(java.lang.Long modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" ,modifiedDatetime , 1 );
	}

	public static BeanPredicate modifiedDatetimeNotIn( List<java.lang.Long> modifiedDatetime)
	{
		return new BeanPredicate( "Integration_Service_Module" , "MODIFIED_DATETIME" ,modifiedDatetime , 9 );
	}

	/**
	 * STATUS and STATE factories are interleaved. STATE has only Equal and In, while STATUS has
	 * all eight numeric operators over Integer values.
	 */
	public static BeanPredicate statusEqual(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" , status , 0 );
	}

	public static BeanPredicate stateEqual(java.lang.Integer state)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATE" , state , 0 );
	}

	public static BeanPredicate stateIn( List<java.lang.Integer> state)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATE" ,state , 8 );
	}

	public static BeanPredicate statusGreaterThanOrEqual(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" , status , 4 );
	}

	public static BeanPredicate statusGreaterThan(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" , status , 5 );
	}

	public static BeanPredicate statusIn( List<java.lang.Integer> status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" ,status , 8 );
	}

	public static BeanPredicate statusLessThanOrEqual(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" , status , 6 );
	}

	public static BeanPredicate statusLessThan(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" , status , 7 );
	}

	public static BeanPredicate statusNotEqual(java.lang.Integer status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" ,status , 1 );
	}

	public static BeanPredicate statusNotIn( List<java.lang.Integer> status)
	{
		return new BeanPredicate( "Integration_Service_Module" , "STATUS" ,status , 9 );
	}

	/**
	 * IS_DYNAMIC offers only Equal, In, NotEqual and NotIn, the four codes evaluate handles for
	 * it.
	 */
	public static BeanPredicate isDynamicEqual(java.lang.Boolean isDynamic)
	{
		return new BeanPredicate( "Integration_Service_Module" , "IS_DYNAMIC" , isDynamic , 0 );
	}

	public static BeanPredicate isDynamicIn( List<java.lang.Boolean> isDynamic)
	{
		return new BeanPredicate( "Integration_Service_Module" , "IS_DYNAMIC" ,isDynamic , 8 );
	}

	public static BeanPredicate isDynamicNotEqual(java.lang.Boolean isDynamic)
	{
		return new BeanPredicate( "Integration_Service_Module" , "IS_DYNAMIC" , isDynamic , 1 );
	}

	public static BeanPredicate isDynamicNotIn( List<java.lang.Boolean> isDynamic)
	{
		return new BeanPredicate( "Integration_Service_Module" , "IS_DYNAMIC" ,isDynamic , 9 );
	}

	/**
	 * Join with Connection_Details as the base and this table as the referenced table, pairing
	 * CONNECTION_ID with CONNECTION_ID. joinType is passed to Join unchanged.
	 */
	public static Join getConnectionIdJoin( int joinType )
	{
		String[] baseColumns = new String[] {"CONNECTION_ID"};
		String[] refColumns = new String[] {"CONNECTION_ID"};
		return new Join( "Connection_Details" , "Integration_Service_Module" , baseColumns, refColumns, joinType );
	}

	/**
	 * Reversed form swaps the tables: this table becomes the base and Connection_Details the
	 * referenced one, with the same column pairing.
	 */
	public static Join getReversedConnectionIdJoin( int joinType )
	{
		String[] refColumns = new String[] {"CONNECTION_ID"};
		String[] baseColumns = new String[] {"CONNECTION_ID"};
		return new Join( "Integration_Service_Module" , "Connection_Details" , baseColumns, refColumns, joinType );
	}

	/**
	 * Alias form. A null or empty alias falls back to the plain table name, so passing ("c", null)
	 * aliases only Connection_Details.
	 */
	public static Join getConnectionIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = new String[] {"CONNECTION_ID"};
		String[] refColumns = new String[] {"CONNECTION_ID"};
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Connection_Details" , baseTableAlias ) : new Table( "Connection_Details" );
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , refTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * In this reversed form, baseTableAlias applies to this table and refTableAlias to
	 * Connection_Details, following the swapped roles.
	 */
	public static Join getReversedConnectionIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = new String[] {"CONNECTION_ID"};
		String[] baseColumns = new String[] {"CONNECTION_ID"};
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Connection_Details" , refTableAlias ) : new Table( "Connection_Details" );
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , baseTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * Join with ZC_Account as the base and this table as the referenced table, on ZC_ACCOUNT_ID,
	 * which has the same name on both sides.
	 */
	public static Join getZcAccountIdJoin( int joinType )
	{
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new Join( "ZC_Account" , "Integration_Service_Module" , baseColumns, refColumns, joinType );
	}

	/**
	 * Reversed form for the account key: this table is the base and ZC_Account the referenced
	 * table.
	 */
	public static Join getReversedZcAccountIdJoin( int joinType )
	{
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		return new Join( "Integration_Service_Module" , "ZC_Account" , baseColumns, refColumns, joinType );
	}

	/**
	 * Alias form for the account join. An empty alias is treated like null and yields an unaliased
	 * Table.
	 */
	public static Join getZcAccountIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "ZC_Account" , baseTableAlias ) : new Table( "ZC_Account" );
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , refTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	public static Join getReversedZcAccountIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[] {"ZC_ACCOUNT_ID"};
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "ZC_Account" , refTableAlias ) : new Table( "ZC_Account" );
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , baseTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * Pairs MyUsers.USER_ID on the base side with this table's CREATED_BY. Unlike the other two
	 * foreign keys, the column names differ between the two tables.
	 */
	public static Join getCreatedByJoin( int joinType )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"CREATED_BY"};
		return new Join( "MyUsers" , "Integration_Service_Module" , baseColumns, refColumns, joinType );
	}

	/**
	 * Reversed form: baseColumns now names CREATED_BY because this table is the base, and
	 * refColumns names USER_ID.
	 */
	public static Join getReversedCreatedByJoin( int joinType )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"CREATED_BY"};
		return new Join( "Integration_Service_Module" , "MyUsers" , baseColumns, refColumns, joinType );
	}

	/**
	 * Alias form of the creator join. Giving MyUsers an alias lets it appear in the same query as
	 * the modifier join.
	 */
	public static Join getCreatedByJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"CREATED_BY"};
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "MyUsers" , baseTableAlias ) : new Table( "MyUsers" );
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , refTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	public static Join getReversedCreatedByJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"CREATED_BY"};
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "MyUsers" , refTableAlias ) : new Table( "MyUsers" );
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , baseTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * Same shape as getCreatedByJoin but on MODIFIED_BY. Using both joins in one query means
	 * joining MyUsers twice, which needs the alias forms to tell the two copies apart.
	 */
	public static Join getModifiedByJoin( int joinType )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"MODIFIED_BY"};
		return new Join( "MyUsers" , "Integration_Service_Module" , baseColumns, refColumns, joinType );
	}

	public static Join getReversedModifiedByJoin( int joinType )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"MODIFIED_BY"};
		return new Join( "Integration_Service_Module" , "MyUsers" , baseColumns, refColumns, joinType );
	}

	public static Join getModifiedByJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = new String[] {"USER_ID"};
		String[] refColumns = new String[] {"MODIFIED_BY"};
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "MyUsers" , baseTableAlias ) : new Table( "MyUsers" );
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , refTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * Reversed alias form of the modifier join: baseTableAlias names this table and refTableAlias
	 * names MyUsers.
	 */
	public static Join getReversedModifiedByJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = new String[] {"USER_ID"};
		String[] baseColumns = new String[] {"MODIFIED_BY"};
		Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "MyUsers" , refTableAlias ) : new Table( "MyUsers" );
		Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Integration_Service_Module" , baseTableAlias ) : new Table( "Integration_Service_Module" );
		return new Join( baseTable , refTable , baseColumns, refColumns, joinType );
	}

	/**
	 * Key subclass that passes any number of key values to EntityKey and adds no behavior of its
	 * own. getPrimaryKey in this class builds a plain EntityKey instead.
	 */
	public static class IntegrationServiceModuleEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public IntegrationServiceModuleEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
