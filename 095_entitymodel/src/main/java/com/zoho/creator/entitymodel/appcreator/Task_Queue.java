/*
 * Holds one record of the Task_Queue table as a mutable bean with twelve nullable column fields
 * and three resolved references to related ZC_Account and MyUsers beans. Column values arrive
 * through update, either from a persistence Row read by column name or from an EntityRow read by
 * position. updateRelations then uses the owning EntityDataSet to look up the referenced beans and
 * record each link in that set's relation index, so it only sees ids that were set before it runs.
 * Static factories build BeanPredicate filters that evaluate applies back to a bean by column name
 * and operator code, and the Join builders link this table to ZC_Account and MyUsers for queries.
 * Equality, hashing and the primary-key helpers rest on TASK_QUEUE_ID alone, while writeExternal
 * and readExternal carry the twelve columns in one fixed order with a marker byte per field.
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
 * Implements Entity so an EntityDataSet can hold it, copy it, look it up by key and filter it by
 * predicate, and Externalizable so it controls its own stream format. Instances are not
 * synchronized; the cached hash and the bean references are plain fields.
 */
@SuppressWarnings( "unused" )
public class Task_Queue implements Entity, Externalizable
{
	/**
	 * Stream identifier that Java serialization checks when an instance is read back; changing it
	 * makes streams written under the old value unreadable.
	 */
	static final long serialVersionUID = -1082093493L;
	
    /**
     * Value key that wraps the primitive id, so two keys built from the same id are equal and hash
     * alike and can stand in for each other as map keys. The key holds a long, not a Long, so it
     * cannot represent a missing id.
     */
    public static class TaskQueueEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long taskQueueId;

        public TaskQueueEntityKey( long taskQueueId )
        {
            this.taskQueueId = taskQueueId;
            // The id is final, so the hash is computed once here rather than on each call; for an
            // id of 7, Long.hashCode gives 7.
            this.hashCode = Long.hashCode( taskQueueId );
        }

        @Override
        public boolean equals( Object object )
        {
            if( this == object )
            {
                return true;
            }
            // Comparing exact classes rather than using instanceof means an instance of a subclass
            // never equals a plain key, even with the same id.
            if( object == null || getClass() != object.getClass() )
            {
                return false;
            }

            TaskQueueEntityKey passedEntityKey = (TaskQueueEntityKey) object;
            // Only the id decides equality, which keeps equals consistent with the hash stored in
            // the constructor.
            if( this.taskQueueId != passedEntityKey.taskQueueId )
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
            // Shows only the id in brackets, for example 42 prints as [42].
            return "[" + taskQueueId + "]";
        }
    }	
    
    /**
     * Cached hash with -1 as the "not computed yet" sentinel; hashCode() fills it on first use and
     * every constructor starts it at -1.
     */
    private int hashCode = -1;
    /**
     * The data set this bean belongs to; updateRelations looks up referenced beans in it and
     * records links in its relation index, so it must be non-null before that method meets a
     * non-null foreign key. It stays null after the no-argument constructor until setParentDataSet
     * is called.
     */
    private EntityDataSet parentDataSet;    
    
    /**
     * Externalizable needs a public no-argument constructor, because reading from a stream creates
     * an empty instance this way and then calls readExternal on it.
     */
    public Task_Queue()
    {
        this.hashCode = -1;
    }

    public Task_Queue( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Builds a copy that belongs to the given data set: the twelve column values are read through
     * the source's getters, while the three bean references are left null, so the copy needs its
     * own updateRelations call to link it within its new set. The hash sentinel is reset so the
     * copy computes its own.
     */
    public Task_Queue( EntityDataSet parentDataSet, Task_Queue e )
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        this.taskQueueId = e.getTaskQueueId(); 
        this.zcAccountId = e.getZcAccountId(); 
        this.displayName = e.getDisplayName(); 
        this.linkName = e.getLinkName(); 
        this.description = e.getDescription(); 
        this.type = e.getType(); 
        this.isDedicatedTopic = e.getIsDedicatedTopic(); 
        this.status = e.getStatus(); 
        this.createdDatetime = e.getCreatedDatetime(); 
        this.modifiedDatetime = e.getModifiedDatetime(); 
        this.createdBy = e.getCreatedBy(); 
        this.modifiedBy = e.getModifiedBy(); 
    }

    @Override
    public Entity getCopy( EntityDataSet parentDataSet )
    {
    	// Used by the data set layer to clone an entity into another set; the copy shares no
    	// reference beans with the original.
    	return new Task_Queue( parentDataSet, this );
    }

    @Override
    public String getTableNameInDataBase()
    {
        // This name is compared against incoming rows in both update methods and is written into
        // every predicate, criteria and join in this class.
        return "Task_Queue";
    }

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;		
	}	 
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // The Long id is unboxed into the key's long, so calling this while taskQueueId is null
        // throws a NullPointerException.
        return new TaskQueueEntityKey( this.taskQueueId );
    }

    @Override
    public Row getRowWithPK()
    {
        // Builds a Row of this table carrying only the primary-key column, enough to identify the
        // record without its other values.
        Row row = new Row( "Task_Queue" );
        row.set( "TASK_QUEUE_ID", this.taskQueueId );
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column TASK_QUEUE_IDColumn = new Column( "Task_Queue", "TASK_QUEUE_ID" );
        // Matches the record by its id column, using the same operator code 0 that the equality
        // predicates in this class pass to BeanPredicate.
        pkCriteria = new Criteria( TASK_QUEUE_IDColumn, this.taskQueueId, 0 );
        return pkCriteria;
    }    
    
	/**
	 * Names of the primary-key columns, here only TASK_QUEUE_ID. getPKColumnDetails returns this
	 * array itself, so a caller that writes into it changes what isPrimaryKey sees afterwards.
	 */
	private static String[] pkColumns = {"TASK_QUEUE_ID"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a primary-key column; the check is case-sensitive.
	 * For example ("TASK_QUEUE_ID") gives true, while ("TASK_QUEUE_ID", "TYPE") gives false at the
	 * second name. With no arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey( String... keys )
	{
		for ( int i = 0; i < keys.length; i++ )
		{
			if ( !ArrayUtils.contains( pkColumns, keys[i] ) )
			{
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * Column values as wrapper types, so null can mean a column with no value; every method that
	 * reads or writes them keeps the same twelve-column order as the table.
	 */
	private Long taskQueueId;
	private Long zcAccountId;
	private String displayName;
	private String linkName;
	private String description;
	private Integer type;
	private Boolean isDedicatedTopic;
	private Integer status;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * References to related beans, filled by updateRelations or by the setters. They are not
	 * copied by the copy constructor, not written by writeExternal and ignored by equals, hashCode
	 * and toString.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Reads a column value by its database column name, which lets generic code and predicates get
	 * values without knowing this class. Names are matched exactly, so "status" in lowercase finds
	 * nothing.
	 */
	@Override
	public Object get( String columnName )
	{
		if ( "TASK_QUEUE_ID".equals( columnName ) )
		{
			return getTaskQueueId();
		}
		else if ( "ZC_ACCOUNT_ID".equals( columnName ) )
		{
			return getZcAccountId();
		}
		else if ( "DISPLAY_NAME".equals( columnName ) )
		{
			return getDisplayName();
		}
		else if ( "LINK_NAME".equals( columnName ) )
		{
			return getLinkName();
		}
		else if ( "DESCRIPTION".equals( columnName ) )
		{
			return getDescription();
		}
		else if ( "TYPE".equals( columnName ) )
		{
			return getType();
		}
		else if ( "IS_DEDICATED_TOPIC".equals( columnName ) )
		{
			return getIsDedicatedTopic();
		}
		else if ( "STATUS".equals( columnName ) )
		{
			return getStatus();
		}
		else if ( "CREATED_DATETIME".equals( columnName ) )
		{
			return getCreatedDatetime();
		}
		else if ( "MODIFIED_DATETIME".equals( columnName ) )
		{
			return getModifiedDatetime();
		}
		else if ( "CREATED_BY".equals( columnName ) )
		{
			return getCreatedBy();
		}
		else if ( "MODIFIED_BY".equals( columnName ) )
		{
			return getModifiedBy();
		}
		// Any name that is not one of the twelve columns returns null, the same result as a known
		// column whose value is null, so callers cannot tell the two apart from this result.
		return null;
	}
	
	public void setTaskQueueId( Long taskQueueId )
	{
		this.taskQueueId = taskQueueId;
	}	
	
	public Long getTaskQueueId()
	{
		return taskQueueId;
	}
	
	public void setZcAccountId( Long zcAccountId )
	{
		this.zcAccountId = zcAccountId;
	}	
	
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	
	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}	
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setLinkName( String linkName )
	{
		this.linkName = linkName;
	}	
	
	public String getLinkName()
	{
		return linkName;
	}
	
	public void setDescription( String description )
	{
		this.description = description;
	}	
	
	public String getDescription()
	{
		return description;
	}
	
	public void setType( Integer type )
	{
		this.type = type;
	}	
	
	public Integer getType()
	{
		return type;
	}
	
	public void setIsDedicatedTopic( Boolean isDedicatedTopic )
	{
		this.isDedicatedTopic = isDedicatedTopic;
	}	
	
	public Boolean getIsDedicatedTopic()
	{
		return isDedicatedTopic;
	}
	
	public void setStatus( Integer status )
	{
		this.status = status;
	}	
	
	public Integer getStatus()
	{
		return status;
	}
	
	public void setCreatedDatetime( Long createdDatetime )
	{
		this.createdDatetime = createdDatetime;
	}	
	
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}
	
	public void setModifiedDatetime( Long modifiedDatetime )
	{
		this.modifiedDatetime = modifiedDatetime;
	}	
	
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	
	public void setCreatedBy( Long createdBy )
	{
		this.createdBy = createdBy;
	}	
	
	public Long getCreatedBy()
	{
		return createdBy;
	}
	
	public void setModifiedBy( Long modifiedBy )
	{
		this.modifiedBy = modifiedBy;
	}	
	
	public Long getModifiedBy()
	{
		return modifiedBy;
	}
	
	/**
	 * Setting a bean reference does not change the matching id field; updateRelations is what sets
	 * the two from the same id, so a caller that sets them by hand has to keep them in step.
	 */
	public void setZcAccountIdBean( ZC_Account zcAccountIdBean )
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}	
	
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	
	public void setCreatedByBean( MyUsers createdByBean )
	{
		this.createdByBean = createdByBean;
	}	
	
	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}
	
	public void setModifiedByBean( MyUsers modifiedByBean )
	{
		this.modifiedByBean = modifiedByBean;
	}	
	
	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate; with one member it matches exactly
	 * when the id predicate matches.
	 */
	public static Predicate getPKPredicate( Long taskQueueId )
	{
		return PredicateUtils.allPredicate( new Predicate[]{ taskQueueIdEqual( taskQueueId ) } );
	}	
	
	@Override
	public void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if( row == null )
		{
			return;
		}
		// The table name is checked before any value is read, so a row of another table throws
		// rather than being partly copied into this bean.
		if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
				
		// Each value is cast to the field's wrapper type, so a row whose column holds another
		// type, such as an Integer in TASK_QUEUE_ID, throws ClassCastException part way through,
		// leaving the earlier fields already overwritten. All twelve setters run here, so whatever
		// row.get returns, including null, replaces the current value.
		this.setTaskQueueId( (Long) row.get( "TASK_QUEUE_ID" ) );
		this.setZcAccountId( (Long) row.get( "ZC_ACCOUNT_ID" ) );
		this.setDisplayName( (String) row.get( "DISPLAY_NAME" ) );
		this.setLinkName( (String) row.get( "LINK_NAME" ) );
		this.setDescription( (String) row.get( "DESCRIPTION" ) );
		this.setType( (Integer) row.get( "TYPE" ) );
		this.setIsDedicatedTopic( (Boolean) row.get( "IS_DEDICATED_TOPIC" ) );
		this.setStatus( (Integer) row.get( "STATUS" ) );
		this.setCreatedDatetime( (Long) row.get( "CREATED_DATETIME" ) );
		this.setModifiedDatetime( (Long) row.get( "MODIFIED_DATETIME" ) );
		this.setCreatedBy( (Long) row.get( "CREATED_BY" ) );
		this.setModifiedBy( (Long) row.get( "MODIFIED_BY" ) );
	}

	/**
	 * Loads values by column position rather than name; positions 0 to 11 must follow the field
	 * order, from TASK_QUEUE_ID at 0 to MODIFIED_BY at 11, or values land in the wrong fields.
	 */
	@Override
	public void update( EntityRow row ) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// When the row has every column, all twelve are copied; otherwise only the positions the
		// row reports as present are copied.
		if( row.allColumnValuesPresent() )
		{
			this.setTaskQueueId( (Long)row.get( 0 ) );
			this.setZcAccountId( (Long)row.get( 1 ) );
			this.setDisplayName( (String)row.get( 2 ) );
			this.setLinkName( (String)row.get( 3 ) );
			this.setDescription( (String)row.get( 4 ) );
			this.setType( (Integer)row.get( 5 ) );
			this.setIsDedicatedTopic( (Boolean)row.get( 6 ) );
			this.setStatus( (Integer)row.get( 7 ) );
			this.setCreatedDatetime( (Long)row.get( 8 ) );
			this.setModifiedDatetime( (Long)row.get( 9 ) );
			this.setCreatedBy( (Long)row.get( 10 ) );
			this.setModifiedBy( (Long)row.get( 11 ) );
		}
		else
		{
			// In the partial path a column the row does not carry keeps this bean's current value,
			// so updating from a row with only STATUS changes status and nothing else.
			if( row.isColumnValuePresent( 0 ) )
			{
				this.setTaskQueueId( (Long)row.get( 0 ) );
			}
			if( row.isColumnValuePresent( 1 ) )
			{
				this.setZcAccountId( (Long)row.get( 1 ) );
			}
			if( row.isColumnValuePresent( 2 ) )
			{
				this.setDisplayName( (String)row.get( 2 ) );
			}
			if( row.isColumnValuePresent( 3 ) )
			{
				this.setLinkName( (String)row.get( 3 ) );
			}
			if( row.isColumnValuePresent( 4 ) )
			{
				this.setDescription( (String)row.get( 4 ) );
			}
			if( row.isColumnValuePresent( 5 ) )
			{
				this.setType( (Integer)row.get( 5 ) );
			}
			if( row.isColumnValuePresent( 6 ) )
			{
				this.setIsDedicatedTopic( (Boolean)row.get( 6 ) );
			}
			if( row.isColumnValuePresent( 7 ) )
			{
				this.setStatus( (Integer)row.get( 7 ) );
			}
			if( row.isColumnValuePresent( 8 ) )
			{
				this.setCreatedDatetime( (Long)row.get( 8 ) );
			}
			if( row.isColumnValuePresent( 9 ) )
			{
				this.setModifiedDatetime( (Long)row.get( 9 ) );
			}
			if( row.isColumnValuePresent( 10 ) )
			{
				this.setCreatedBy( (Long)row.get( 10 ) );
			}
			if( row.isColumnValuePresent( 11 ) )
			{
				this.setModifiedBy( (Long)row.get( 11 ) );
			}
		}
	}

	/**
	 * Resolves the three foreign keys to beans in parentDataSet and records each link in that
	 * set's relation index. It reads the id fields, so it only sees ids already loaded by update
	 * or the setters. A null id or a bean that cannot be found leaves that reference as it was,
	 * and it does not clear a reference set earlier.
	 */
	@Override
	public void updateRelations()
	{
		ZC_Account taskQueueFk1Entity = null;
		if( zcAccountId != null )
		{
			BeanPredicate taskQueueFk1Predicate = null;
			// When the referenced column is the other entity's primary key, the bean is fetched
			// directly by an entity key; otherwise the data set is searched with an equality
			// predicate on that column.
			if( ZC_Account.isPrimaryKey( "ZC_ACCOUNT_ID" ) )
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey( zcAccountId );
				taskQueueFk1Entity = (ZC_Account) parentDataSet.getEntity( "ZC_Account", key );
			}
			else
			{
				taskQueueFk1Predicate = ZC_Account.zcAccountIdEqual( zcAccountId );
				taskQueueFk1Entity = (ZC_Account) parentDataSet.getEntity( taskQueueFk1Predicate );
			}
		}
		// The link is set and recorded only when a bean was found, under the column name
		// ZC_ACCOUNT_ID.
		if( taskQueueFk1Entity != null )
		{
			setZcAccountIdBean( taskQueueFk1Entity );
			parentDataSet.updateRelationIndex( taskQueueFk1Entity, this, "ZC_ACCOUNT_ID" );
		}
		MyUsers taskQueueFk2Entity = null;
		if( createdBy != null )
		{
			BeanPredicate taskQueueFk2Predicate = null;
			// The creator id is matched against MyUsers.USER_ID, choosing between a key lookup and
			// a predicate search as above.
			if( MyUsers.isPrimaryKey( "USER_ID" ) )
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey( createdBy );
				taskQueueFk2Entity = (MyUsers) parentDataSet.getEntity( "MyUsers", key );
			}
			else
			{
				taskQueueFk2Predicate = MyUsers.userIdEqual( createdBy );
				taskQueueFk2Entity = (MyUsers) parentDataSet.getEntity( taskQueueFk2Predicate );
			}
		}
		if( taskQueueFk2Entity != null )
		{
			setCreatedByBean( taskQueueFk2Entity );
			// The creator link is recorded under CREATED_BY, separately from the modifier link
			// below, although both point into MyUsers.
			parentDataSet.updateRelationIndex( taskQueueFk2Entity, this, "CREATED_BY" );
		}
		MyUsers taskQueueFk3Entity = null;
		if( modifiedBy != null )
		{
			BeanPredicate taskQueueFk3Predicate = null;
			// Same resolution as for the creator, driven by the modifier id.
			if( MyUsers.isPrimaryKey( "USER_ID" ) )
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey( modifiedBy );
				taskQueueFk3Entity = (MyUsers) parentDataSet.getEntity( "MyUsers", key );
			}
			else
			{
				taskQueueFk3Predicate = MyUsers.userIdEqual( modifiedBy );
				taskQueueFk3Entity = (MyUsers) parentDataSet.getEntity( taskQueueFk3Predicate );
			}
		}
		if( taskQueueFk3Entity != null )
		{
			setModifiedByBean( taskQueueFk3Entity );
			// Recorded under MODIFIED_BY so the data set can tell the two MyUsers links apart.
			parentDataSet.updateRelationIndex( taskQueueFk3Entity, this, "MODIFIED_BY" );
		}
	}	
	
	/**
	 * Applies one column test to this bean, matching the column name and operator code that the
	 * static factories below put into a BeanPredicate. The code picks a BeanPredicateUtil call: 0
	 * equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in,
	 * 9 notIn, and for text columns also 10 startsWith, 11 endsWith, 12 contains and 13
	 * notContains. An unknown column or an operator a column does not support returns false.
	 */
	@Override
	public boolean evaluate( String columnName, Object value, int operator )
	{
		if ( "TASK_QUEUE_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    // Codes 0 and 1 pass the value uncast, while codes 4 to 7 cast it to Long and
                    // codes 8 and 9 cast it to a Collection, so a mismatched value throws
                    // ClassCastException instead of returning false.
                    return BeanPredicateUtil.equal( getTaskQueueId(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getTaskQueueId(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getTaskQueueId(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getTaskQueueId(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getTaskQueueId(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getTaskQueueId(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getTaskQueueId(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getTaskQueueId(), (Collection<?>) value );
				// Codes not handled for this column, such as 10, break out and reach the final
				// false.
				default:
					break;
			}
		}
		else if ( "ZC_ACCOUNT_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getZcAccountId(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getZcAccountId(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getZcAccountId(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getZcAccountId(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getZcAccountId(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getZcAccountId(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getZcAccountId(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getZcAccountId(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "DISPLAY_NAME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    // Text columns take all twelve operator codes, including the four substring
                    // tests from 10 to 13; for example evaluate("DISPLAY_NAME", "Ord", 10) calls
                    // startsWith on the display name with "Ord".
                    return BeanPredicateUtil.equal( getDisplayName(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getDisplayName(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getDisplayName(), (String) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getDisplayName(), (String) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getDisplayName(), (String) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getDisplayName(), (String) value );
				case 10:
                    return BeanPredicateUtil.startsWith( getDisplayName(), (String) value );
				case 11:
                    return BeanPredicateUtil.endsWith( getDisplayName(), (String) value );
				case 12:
                    return BeanPredicateUtil.contains( getDisplayName(), (String) value );
				case 13:
                    return BeanPredicateUtil.notContains( getDisplayName(), (String) value );
				case 8:
                    return BeanPredicateUtil.in( getDisplayName(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getDisplayName(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "LINK_NAME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getLinkName(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getLinkName(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getLinkName(), (String) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getLinkName(), (String) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getLinkName(), (String) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getLinkName(), (String) value );
				case 10:
                    return BeanPredicateUtil.startsWith( getLinkName(), (String) value );
				case 11:
                    return BeanPredicateUtil.endsWith( getLinkName(), (String) value );
				case 12:
                    return BeanPredicateUtil.contains( getLinkName(), (String) value );
				case 13:
                    return BeanPredicateUtil.notContains( getLinkName(), (String) value );
				case 8:
                    return BeanPredicateUtil.in( getLinkName(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getLinkName(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "DESCRIPTION".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getDescription(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getDescription(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getDescription(), (String) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getDescription(), (String) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getDescription(), (String) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getDescription(), (String) value );
				case 10:
                    return BeanPredicateUtil.startsWith( getDescription(), (String) value );
				case 11:
                    return BeanPredicateUtil.endsWith( getDescription(), (String) value );
				case 12:
                    return BeanPredicateUtil.contains( getDescription(), (String) value );
				case 13:
                    return BeanPredicateUtil.notContains( getDescription(), (String) value );
				case 8:
                    return BeanPredicateUtil.in( getDescription(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getDescription(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "TYPE".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    // TYPE and STATUS compare as Integer, so their ordering operators need an
                    // Integer value; a Long value such as 3L throws ClassCastException.
                    return BeanPredicateUtil.equal( getType(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getType(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getType(), (Integer) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getType(), (Integer) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getType(), (Integer) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getType(), (Integer) value );
				case 8:
                    return BeanPredicateUtil.in( getType(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getType(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "IS_DEDICATED_TOPIC".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    // The flag column supports only 0, 1, 8 and 9; an ordering code such as 5 on
                    // IS_DEDICATED_TOPIC returns false.
                    return BeanPredicateUtil.equal( getIsDedicatedTopic(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getIsDedicatedTopic(), value );
				case 8:
                    return BeanPredicateUtil.in( getIsDedicatedTopic(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getIsDedicatedTopic(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "STATUS".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getStatus(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getStatus(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getStatus(), (Integer) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getStatus(), (Integer) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getStatus(), (Integer) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getStatus(), (Integer) value );
				case 8:
                    return BeanPredicateUtil.in( getStatus(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getStatus(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "CREATED_DATETIME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    // Both timestamp columns and both user columns compare as Long and support the
                    // same ten codes as the id columns.
                    return BeanPredicateUtil.equal( getCreatedDatetime(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getCreatedDatetime(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getCreatedDatetime(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getCreatedDatetime(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getCreatedDatetime(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getCreatedDatetime(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getCreatedDatetime(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getCreatedDatetime(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "MODIFIED_DATETIME".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getModifiedDatetime(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getModifiedDatetime(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getModifiedDatetime(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getModifiedDatetime(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getModifiedDatetime(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getModifiedDatetime(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getModifiedDatetime(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getModifiedDatetime(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "CREATED_BY".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getCreatedBy(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getCreatedBy(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getCreatedBy(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getCreatedBy(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getCreatedBy(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getCreatedBy(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getCreatedBy(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getCreatedBy(), (Collection<?>) value );
				default:
					break;
			}
		}
		else if ( "MODIFIED_BY".equals( columnName ) )
		{
			switch( operator )
			{
				case 0:
                    return BeanPredicateUtil.equal( getModifiedBy(), value );
				case 1:
                    return BeanPredicateUtil.notEqual( getModifiedBy(), value );
				case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( getModifiedBy(), (Long) value );
				case 5:
                    return BeanPredicateUtil.greaterThan( getModifiedBy(), (Long) value );
				case 6:
                    return BeanPredicateUtil.lessThanOrEqual( getModifiedBy(), (Long) value );
				case 7:
                    return BeanPredicateUtil.lessThan( getModifiedBy(), (Long) value );
				case 8:
                    return BeanPredicateUtil.in( getModifiedBy(), (Collection<?>) value );
				case 9:
                    return BeanPredicateUtil.notIn( getModifiedBy(), (Collection<?>) value );
				default:
					break;
			}
		}
		// Reached for an unknown column name or any operator that a column's switch does not list.
		return false;
	}	
	
	/**
	 * Two beans are equal when their ids match, so beans that differ only in name, status or other
	 * columns are equal. Subclasses count as Task_Queue through instanceof.
	 */
	@Override
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}

		if( !( object instanceof Task_Queue ) )
		{
			return false;
		}

		Task_Queue passedTask_Queue = (Task_Queue) object;

		// Two null ids count as equal, so two fresh beans with no id are equal to each other,
		// while a bean with no id never equals one that has an id.
		boolean isPassedTaskQueueIdNull = passedTask_Queue.getTaskQueueId() == null;
		boolean isThisTaskQueueIdNull = this.taskQueueId == null;
		if( !isPassedTaskQueueIdNull && !isThisTaskQueueIdNull )
		{
			if ( !passedTask_Queue.getTaskQueueId().equals( this.taskQueueId ) )
			{
				return false;
			}
		}
		else
		{
			if ( isPassedTaskQueueIdNull != isThisTaskQueueIdNull )
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Computes the hash on first call and caches it: with id 5, Long.hashCode gives 5 and the
	 * field goes from -1 to 4. A null id leaves -1, and so does an id whose hash is 0, in which
	 * case the sum is recomputed on each call and stays -1.
	 */
	@Override
	public int hashCode()
	{
		// A cached value other than -1 is returned as is, so the hash comes from the id present
		// when this branch last ran.
		if ( this.hashCode == -1 )
		{
			if ( taskQueueId != null )
			{
				hashCode += taskQueueId.hashCode();
			}
		}
		return hashCode;
	}	
	
	@Override
	public String toString()
	{
		// Produces a form such as
		// Task_Queue={TASK_QUEUE_ID=5,ZC_ACCOUNT_ID=null,...,MODIFIED_BY=9}. StringBuilder writes
		// null values as the text null, and the bean references and parentDataSet are left out.
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "TASK_QUEUE_ID" ).append( equal ).append( getTaskQueueId() ).append( comma );
		sb.append( "ZC_ACCOUNT_ID" ).append( equal ).append( getZcAccountId() ).append( comma );
		sb.append( "DISPLAY_NAME" ).append( equal ).append( getDisplayName() ).append( comma );
		sb.append( "LINK_NAME" ).append( equal ).append( getLinkName() ).append( comma );
		sb.append( "DESCRIPTION" ).append( equal ).append( getDescription() ).append( comma );
		sb.append( "TYPE" ).append( equal ).append( getType() ).append( comma );
		sb.append( "IS_DEDICATED_TOPIC" ).append( equal ).append( getIsDedicatedTopic() ).append( comma );
		sb.append( "STATUS" ).append( equal ).append( getStatus() ).append( comma );
		sb.append( "CREATED_DATETIME" ).append( equal ).append( getCreatedDatetime() ).append( comma );
		sb.append( "MODIFIED_DATETIME" ).append( equal ).append( getModifiedDatetime() ).append( comma );
		sb.append( "CREATED_BY" ).append( equal ).append( getCreatedBy() ).append( comma );
		// The last column has no trailing comma, so the closing brace follows it directly.
		sb.append( "MODIFIED_BY" ).append( equal ).append( getModifiedBy() );
		sb.append( "}" );
		return sb.toString();
	}	
	
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the same fixed order that readExternal reads them; reordering or
		// adding a field on only one side shifts every later value in the stream.
		if( taskQueueId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			// A Long is unboxed only after the null check, so null never reaches writeLong.
			out.writeLong( this.taskQueueId );
		}
		if( zcAccountId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.zcAccountId );
		}
		if( displayName == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			// writeUTF writes a length prefix and fails with UTFDataFormatException when the
			// encoded text exceeds 65535 bytes, so very long names or descriptions cannot be
			// written this way.
			out.writeUTF( this.displayName );
		}
		if( linkName == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeUTF( this.linkName );
		}
		if( description == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeUTF( this.description );
		}
		if( type == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeInt( this.type );
		}
		if( isDedicatedTopic == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			// The flag is written as one boolean byte after its marker.
			out.writeBoolean( this.isDedicatedTopic );
		}
		if( status == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeInt( this.status );
		}
		if( createdDatetime == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.createdDatetime );
		}
		if( modifiedDatetime == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.modifiedDatetime );
		}
		if( createdBy == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.createdBy );
		}
		if( modifiedBy == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( this.modifiedBy );
		}
	}

	/**
	 * Fills a bean created through the no-argument constructor, reading markers and values in
	 * writeExternal's order. The cached hash, parentDataSet and the bean references are not in the
	 * stream, so they keep their constructor values: -1 and null.
	 */
	@Override
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 112 is taken to mean a value follows, so only 112 leaves a
		// field unset; on a fresh bean an unset field stays null.
		if( in.readByte() != 112 )
		{
			this.taskQueueId = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.zcAccountId = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.displayName = in.readUTF();
		}
		if( in.readByte() != 112 )
		{
			this.linkName = in.readUTF();
		}
		if( in.readByte() != 112 )
		{
			this.description = in.readUTF();
		}
		if( in.readByte() != 112 )
		{
			this.type = in.readInt();
		}
		if( in.readByte() != 112 )
		{
			this.isDedicatedTopic = in.readBoolean();
		}
		if( in.readByte() != 112 )
		{
			this.status = in.readInt();
		}
		if( in.readByte() != 112 )
		{
			this.createdDatetime = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.modifiedDatetime = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.createdBy = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			this.modifiedBy = in.readLong();
		}
	}	
	
	/**
	 * Each factory pairs this table, one column and the caller's value with the operator code that
	 * evaluate switches on; for example taskQueueIdEqual(5L) builds a test that calls
	 * BeanPredicateUtil.equal on the id and 5.
	 */
	public static BeanPredicate taskQueueIdEqual( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 0 );
	}
	public static BeanPredicate taskQueueIdGreaterThanOrEqual( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 4 );
	}
	public static BeanPredicate taskQueueIdGreaterThan( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 5 );
	}
	/**
	 * The In and NotIn factories take a List, which evaluate casts to a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate taskQueueIdIn( List<Long> taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 8 );
	}
	public static BeanPredicate taskQueueIdLessThanOrEqual( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 6 );
	}
	public static BeanPredicate taskQueueIdLessThan( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 7 );
	}
	public static BeanPredicate taskQueueIdNotEqual( Long taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 1 );
	}
	public static BeanPredicate taskQueueIdNotIn( List<Long> taskQueueId )
	{
		return new BeanPredicate( "Task_Queue", "TASK_QUEUE_ID", taskQueueId, 9 );
	}
	/**
	 * Account-id predicates use the same codes as the id predicates, on the ZC_ACCOUNT_ID column.
	 */
	public static BeanPredicate zcAccountIdEqual( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 0 );
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 4 );
	}
	public static BeanPredicate zcAccountIdGreaterThan( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 5 );
	}
	public static BeanPredicate zcAccountIdIn( List<Long> zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 8 );
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 6 );
	}
	public static BeanPredicate zcAccountIdLessThan( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 7 );
	}
	public static BeanPredicate zcAccountIdNotEqual( Long zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 1 );
	}
	public static BeanPredicate zcAccountIdNotIn( List<Long> zcAccountId )
	{
		return new BeanPredicate( "Task_Queue", "ZC_ACCOUNT_ID", zcAccountId, 9 );
	}
	/**
	 * Text columns also get substring factories with codes 10 to 13, which evaluate supports only
	 * for DISPLAY_NAME, LINK_NAME and DESCRIPTION.
	 */
	public static BeanPredicate displayNameContains( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 12 );
	}
	public static BeanPredicate displayNameEndsWith( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 11 );
	}
	public static BeanPredicate displayNameNotContains( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 13 );
	}
	public static BeanPredicate displayNameStartsWith( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 10 );
	}
	public static BeanPredicate displayNameEqual( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 0 );
	}
	public static BeanPredicate displayNameIn( List<String> displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 8 );
	}
	public static BeanPredicate displayNameNotEqual( String displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 1 );
	}
	public static BeanPredicate displayNameNotIn( List<String> displayName )
	{
		return new BeanPredicate( "Task_Queue", "DISPLAY_NAME", displayName, 9 );
	}
	public static BeanPredicate linkNameContains( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 12 );
	}
	public static BeanPredicate linkNameEndsWith( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 11 );
	}
	public static BeanPredicate linkNameNotContains( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 13 );
	}
	public static BeanPredicate linkNameStartsWith( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 10 );
	}
	public static BeanPredicate linkNameEqual( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 0 );
	}
	public static BeanPredicate linkNameIn( List<String> linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 8 );
	}
	public static BeanPredicate linkNameNotEqual( String linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 1 );
	}
	public static BeanPredicate linkNameNotIn( List<String> linkName )
	{
		return new BeanPredicate( "Task_Queue", "LINK_NAME", linkName, 9 );
	}
	public static BeanPredicate descriptionContains( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 12 );
	}
	public static BeanPredicate descriptionEndsWith( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 11 );
	}
	public static BeanPredicate descriptionNotContains( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 13 );
	}
	public static BeanPredicate descriptionStartsWith( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 10 );
	}
	public static BeanPredicate descriptionEqual( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 0 );
	}
	public static BeanPredicate descriptionIn( List<String> description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 8 );
	}
	public static BeanPredicate descriptionNotEqual( String description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 1 );
	}
	public static BeanPredicate descriptionNotIn( List<String> description )
	{
		return new BeanPredicate( "Task_Queue", "DESCRIPTION", description, 9 );
	}
	/**
	 * TYPE predicates carry Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate typeEqual( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 0 );
	}
	public static BeanPredicate typeGreaterThanOrEqual( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 4 );
	}
	public static BeanPredicate typeGreaterThan( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 5 );
	}
	public static BeanPredicate typeIn( List<Integer> type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 8 );
	}
	public static BeanPredicate typeLessThanOrEqual( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 6 );
	}
	public static BeanPredicate typeLessThan( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 7 );
	}
	public static BeanPredicate typeNotEqual( Integer type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 1 );
	}
	public static BeanPredicate typeNotIn( List<Integer> type )
	{
		return new BeanPredicate( "Task_Queue", "TYPE", type, 9 );
	}
	/**
	 * The flag column gets only equality and membership factories, matching the four codes
	 * evaluate accepts for it.
	 */
	public static BeanPredicate isDedicatedTopicEqual( Boolean isDedicatedTopic )
	{
		return new BeanPredicate( "Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 0 );
	}
	public static BeanPredicate isDedicatedTopicIn( List<Boolean> isDedicatedTopic )
	{
		return new BeanPredicate( "Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 8 );
	}
	public static BeanPredicate isDedicatedTopicNotEqual( Boolean isDedicatedTopic )
	{
		return new BeanPredicate( "Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 1 );
	}
	public static BeanPredicate isDedicatedTopicNotIn( List<Boolean> isDedicatedTopic )
	{
		return new BeanPredicate( "Task_Queue", "IS_DEDICATED_TOPIC", isDedicatedTopic, 9 );
	}
	/**
	 * STATUS predicates carry Integer values, like TYPE.
	 */
	public static BeanPredicate statusEqual( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 0 );
	}
	public static BeanPredicate statusGreaterThanOrEqual( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 4 );
	}
	public static BeanPredicate statusGreaterThan( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 5 );
	}
	public static BeanPredicate statusIn( List<Integer> status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 8 );
	}
	public static BeanPredicate statusLessThanOrEqual( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 6 );
	}
	public static BeanPredicate statusLessThan( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 7 );
	}
	public static BeanPredicate statusNotEqual( Integer status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 1 );
	}
	public static BeanPredicate statusNotIn( List<Integer> status )
	{
		return new BeanPredicate( "Task_Queue", "STATUS", status, 9 );
	}
	/**
	 * Timestamp predicates carry Long values and support the ordering codes 4 to 7.
	 */
	public static BeanPredicate createdDatetimeEqual( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 0 );
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 4 );
	}
	public static BeanPredicate createdDatetimeGreaterThan( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 5 );
	}
	public static BeanPredicate createdDatetimeIn( List<Long> createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 8 );
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 6 );
	}
	public static BeanPredicate createdDatetimeLessThan( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 7 );
	}
	public static BeanPredicate createdDatetimeNotEqual( Long createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 1 );
	}
	public static BeanPredicate createdDatetimeNotIn( List<Long> createdDatetime )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_DATETIME", createdDatetime, 9 );
	}
	public static BeanPredicate modifiedDatetimeEqual( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 0 );
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 4 );
	}
	public static BeanPredicate modifiedDatetimeGreaterThan( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 5 );
	}
	public static BeanPredicate modifiedDatetimeIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 8 );
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 6 );
	}
	public static BeanPredicate modifiedDatetimeLessThan( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 7 );
	}
	public static BeanPredicate modifiedDatetimeNotEqual( Long modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 1 );
	}
	public static BeanPredicate modifiedDatetimeNotIn( List<Long> modifiedDatetime )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_DATETIME", modifiedDatetime, 9 );
	}
	/**
	 * Creator predicates filter on the stored user id in CREATED_BY, not on the resolved MyUsers
	 * bean.
	 */
	public static BeanPredicate createdByEqual( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 0 );
	}
	public static BeanPredicate createdByGreaterThanOrEqual( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 4 );
	}
	public static BeanPredicate createdByGreaterThan( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 5 );
	}
	public static BeanPredicate createdByIn( List<Long> createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 8 );
	}
	public static BeanPredicate createdByLessThanOrEqual( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 6 );
	}
	public static BeanPredicate createdByLessThan( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 7 );
	}
	public static BeanPredicate createdByNotEqual( Long createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 1 );
	}
	public static BeanPredicate createdByNotIn( List<Long> createdBy )
	{
		return new BeanPredicate( "Task_Queue", "CREATED_BY", createdBy, 9 );
	}
	/**
	 * Modifier predicates filter on the stored user id in MODIFIED_BY.
	 */
	public static BeanPredicate modifiedByEqual( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 0 );
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 4 );
	}
	public static BeanPredicate modifiedByGreaterThan( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 5 );
	}
	public static BeanPredicate modifiedByIn( List<Long> modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 8 );
	}
	public static BeanPredicate modifiedByLessThanOrEqual( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 6 );
	}
	public static BeanPredicate modifiedByLessThan( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 7 );
	}
	public static BeanPredicate modifiedByNotEqual( Long modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 1 );
	}
	public static BeanPredicate modifiedByNotIn( List<Long> modifiedBy )
	{
		return new BeanPredicate( "Task_Queue", "MODIFIED_BY", modifiedBy, 9 );
	}
    /**
     * Joins ZC_Account as the base table to Task_Queue as the referencing table on ZC_ACCOUNT_ID
     * in both; the base and referencing column arrays are matched by position.
     */
    public static Join getZcAccountIdJoin( int joinType )
    {
        String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
        String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
        return new Join( "ZC_Account", "Task_Queue", baseColumns, refColumns, joinType );
    }
    /**
     * Swaps the two tables so Task_Queue is the base and ZC_Account the referencing table, on the
     * same column pair.
     */
    public static Join getReversedZcAccountIdJoin( int joinType )
    {
        String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
        String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
        return new Join( "Task_Queue", "ZC_Account", baseColumns, refColumns, joinType );
    }
    public static Join getZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
        String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
        // A null or empty alias gives the table under its own name, so passing "" behaves like
        // passing no alias.
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "ZC_Account", baseTableAlias ) : new Table( "ZC_Account" );
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Task_Queue", refTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
    public static Join getReversedZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = new String[] { "ZC_ACCOUNT_ID" };
        String[] baseColumns = new String[] { "ZC_ACCOUNT_ID" };
        // Here the referencing-alias argument applies to ZC_Account and the base-alias argument to
        // Task_Queue, following the swapped roles.
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "ZC_Account", refTableAlias ) : new Table( "ZC_Account" );
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Task_Queue", baseTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
    public static Join getCreatedByJoin( int joinType )
    {
        // Pairs MyUsers.USER_ID with Task_Queue.CREATED_BY, so the columns differ by name across
        // the two tables.
        String[] baseColumns = new String[] { "USER_ID" };
        String[] refColumns = new String[] { "CREATED_BY" };
        return new Join( "MyUsers", "Task_Queue", baseColumns, refColumns, joinType );
    }
    public static Join getReversedCreatedByJoin( int joinType )
    {
        // Reversed form of the creator join: Task_Queue.CREATED_BY is the base column and
        // MyUsers.USER_ID the referenced one.
        String[] refColumns = new String[] { "USER_ID" };
        String[] baseColumns = new String[] { "CREATED_BY" };
        return new Join( "Task_Queue", "MyUsers", baseColumns, refColumns, joinType );
    }
    public static Join getCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = new String[] { "USER_ID" };
        String[] refColumns = new String[] { "CREATED_BY" };
        // Aliases are applied the same way as in the account join; null or empty means no alias.
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "MyUsers", baseTableAlias ) : new Table( "MyUsers" );
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Task_Queue", refTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
    public static Join getReversedCreatedByJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = new String[] { "USER_ID" };
        String[] baseColumns = new String[] { "CREATED_BY" };
        // The referencing alias goes to MyUsers and the base alias to Task_Queue.
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "MyUsers", refTableAlias ) : new Table( "MyUsers" );
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Task_Queue", baseTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
    public static Join getModifiedByJoin( int joinType )
    {
        // Same shape as the creator join, but through the MODIFIED_BY column, so a query needing
        // both users joins MyUsers twice and needs the alias variants to tell the two copies
        // apart.
        String[] baseColumns = new String[] { "USER_ID" };
        String[] refColumns = new String[] { "MODIFIED_BY" };
        return new Join( "MyUsers", "Task_Queue", baseColumns, refColumns, joinType );
    }
    public static Join getReversedModifiedByJoin( int joinType )
    {
        // Reversed modifier join with Task_Queue.MODIFIED_BY as the base column.
        String[] refColumns = new String[] { "USER_ID" };
        String[] baseColumns = new String[] { "MODIFIED_BY" };
        return new Join( "Task_Queue", "MyUsers", baseColumns, refColumns, joinType );
    }
    public static Join getModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = new String[] { "USER_ID" };
        String[] refColumns = new String[] { "MODIFIED_BY" };
        // Null or empty aliases fall back to the plain table names.
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "MyUsers", baseTableAlias ) : new Table( "MyUsers" );
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "Task_Queue", refTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
    public static Join getReversedModifiedByJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = new String[] { "USER_ID" };
        String[] baseColumns = new String[] { "MODIFIED_BY" };
        // As in the other reversed alias builders, the base alias names Task_Queue and the
        // referencing alias names MyUsers.
        Table refTable = ( refTableAlias != null && !refTableAlias.isEmpty() ) ? new Table( "MyUsers", refTableAlias ) : new Table( "MyUsers" );
        Table baseTable = ( baseTableAlias != null && !baseTableAlias.isEmpty() ) ? new Table( "Task_Queue", baseTableAlias ) : new Table( "Task_Queue" );
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }


}
