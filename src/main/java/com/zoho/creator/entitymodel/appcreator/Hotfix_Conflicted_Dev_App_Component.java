/*
 * Maps one row of the Hotfix_Conflicted_Dev_App_Component table to a mutable bean with eight
 * nullable column values, two of which point at Environment_App_Merge_Progress and MyUsers rows.
 * Values come in through the two update methods, from a persistence Row by column name or from an
 * EntityRow by position. updateRelations then looks the referenced entities up in the parent
 * EntityDataSet and caches them as bean fields. Static factories build BeanPredicate filters and
 * Join definitions, and evaluate applies the same operator codes to the bean's values in memory.
 * Identity rests only on the primary key column, and writeExternal/readExternal carry the eight
 * column values in one fixed order, without the parent data set or the cached beans.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Because the class is Externalizable, deserialization creates the object through the public
 * no-arg constructor and then calls readExternal, so that constructor and the byte layout written
 * by writeExternal must stay in step.
 */
public class Hotfix_Conflicted_Dev_App_Component implements Entity,Externalizable
{
	/**
	 * Externalizable streams still check this id against the reading class, so changing it makes
	 * previously written streams unreadable by this class.
	 */
	static final long serialVersionUID = 1159955658L;
	
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor sets it back to -1,
	 * so a copy or a freshly read object computes its own value on first use.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to. updateRelations resolves foreign keys through it, so it
	 * must be set before that method runs on any row whose foreign key columns are non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Needed for Externalizable reads; parentDataSet stays null, so after deserialization
	 * setParentDataSet must be called before updateRelations.
	 */
	public Hotfix_Conflicted_Dev_App_Component()
	{
		this.hashCode=-1;
	}
	/**
	 * Column values all start as null and are filled later by update or the setters.
	 */
	public Hotfix_Conflicted_Dev_App_Component( EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the eight column values from e and attaches the copy to the given data set; the
	 * cached related beans are not carried over, so the copy needs its own updateRelations call.
	 * The boxed Long and Integer values are immutable, so sharing them with e is harmless.
	 */
	public Hotfix_Conflicted_Dev_App_Component( EntityDataSet parentDataSet ,Hotfix_Conflicted_Dev_App_Component e) 
	{	
		Hotfix_Conflicted_Dev_App_Component hotfix_Conflicted_Dev_App_Component = e;
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.hotfixConflictedDevComponentId = hotfix_Conflicted_Dev_App_Component.getHotfixConflictedDevComponentId();
		this.componentId = hotfix_Conflicted_Dev_App_Component.getComponentId();
		this.componentType = hotfix_Conflicted_Dev_App_Component.getComponentType();
		this.environmentAppMergeProgressId = hotfix_Conflicted_Dev_App_Component.getEnvironmentAppMergeProgressId();
		this.conflictType = hotfix_Conflicted_Dev_App_Component.getConflictType();
		this.resolvingStatus = hotfix_Conflicted_Dev_App_Component.getResolvingStatus();
		this.resolvedDatetime = hotfix_Conflicted_Dev_App_Component.getResolvedDatetime();
		this.resolvedBy = hotfix_Conflicted_Dev_App_Component.getResolvedBy();
	}
	
	/**
	 * Value key for looking this entity up by primary key, as updateRelations does for the
	 * referenced tables through their own key classes. It holds a primitive long, so a null id
	 * cannot be stored in a key.
	 */
	public static class HotfixConflictedDevAppComponentEntityKey implements EntityKey
	{
		private final int hashCode;
		
		private final long hotfixConflictedDevComponentId;
		
		/**
		 * Precomputes the hash once, using Long.hashCode, which XORs the upper and lower 32 bits.
		 * For example, id 5 gives 5, and id 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
		 */
		public HotfixConflictedDevAppComponentEntityKey( long hotfixConflictedDevComponentId)
		{
			this.hotfixConflictedDevComponentId = hotfixConflictedDevComponentId;
			this.hashCode = Long.hashCode(hotfixConflictedDevComponentId);
		}
		
		/**
		 * Uses getClass rather than instanceof, so only keys of exactly this class can be equal,
		 * and then only when their ids match. This agrees with the cached hash, because equal ids
		 * always produce equal Long.hashCode values.
		 */
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass()!= object.getClass())
			{
				return false;
			}
			else
			{
				HotfixConflictedDevAppComponentEntityKey passedEntityKey = (HotfixConflictedDevAppComponentEntityKey) object;
				
				if( hotfixConflictedDevComponentId != passedEntityKey.hotfixConflictedDevComponentId )
				{
					return false;
				}
				return true;
			}
		}
		public int hashCode()
		{
			return this.hashCode;
		}
		
		/**
		 * Prints the id in brackets, e.g. "[42]", for logging.
		 */
		public String toString()
		{
			return "["+this.hotfixConflictedDevComponentId+"]";
		}
	}
	/**
	 * Delegates to the copy constructor, so the copy has the same column values but a new parent
	 * data set, no cached related beans and a reset hash cache.
	 */
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Hotfix_Conflicted_Dev_App_Component( parentDataSet, this );
	}
	
	public String getTableNameInDataBase()
	{
		return "Hotfix_Conflicted_Dev_App_Component";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The field is a boxed Long, but the key constructor takes a primitive long, so unboxing
	 * throws NullPointerException when the id is still null. A fresh key is built on every call,
	 * which is fine because keys compare by value.
	 */
	public EntityKey getPrimaryKey()
	{
		return new HotfixConflictedDevAppComponentEntityKey(hotfixConflictedDevComponentId);
	}
	
	/**
	 * Builds a Row that carries only the primary key column, enough to identify this record
	 * without the other seven values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row( "Hotfix_Conflicted_Dev_App_Component" );
		row.set( "HOTFIX_CONFLICTED_DEV_COMPONENT_ID", this.hotfixConflictedDevComponentId);
		return row;
	}
	
	/**
	 * Builds a criterion on the key column with operator code 0, the same code the file's own
	 * equality predicates pass to BeanPredicate; a null id is handed on as a null value.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column HOTFIX_CONFLICTED_DEV_COMPONENT_IDColumn=new Column( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID");
		pkCriteria= new Criteria( HOTFIX_CONFLICTED_DEV_COMPONENT_IDColumn, this.hotfixConflictedDevComponentId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key list, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = { "HOTFIX_CONFLICTED_DEV_COMPONENT_ID" };
	
	private Long hotfixConflictedDevComponentId;
	private Long componentId;
	private Integer componentType;
	private Long environmentAppMergeProgressId;
	private Integer conflictType;
	private Integer resolvingStatus;
	private Long resolvedDatetime;
	private Long resolvedBy;
	
	/**
	 * Related entities resolved by updateRelations. They are neither copied, serialized nor
	 * printed, and stay null until that method finds a match.
	 */
	private Environment_App_Merge_Progress environmentAppMergeProgressIdBean;
	private MyUsers resolvedByBean;
	
	/**
	 * Returns the static pkColumns array itself, the same array isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails(){return pkColumns;}
	
	/**
	 * True only if every name passed is a key column. For example,
	 * ("HOTFIX_CONFLICTED_DEV_COMPONENT_ID") gives true and ("COMPONENT_ID") gives false; with no
	 * arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String ...keys){for(int i=0;i<keys.length;i++){if(!ArrayUtils.contains(pkColumns, keys[i])){return false;}}return true;}
	
	/**
	 * Generic lookup by column name, compared case-sensitively. It returns null both for an
	 * unknown name and for a known column whose value is null, so callers cannot tell the two
	 * apart from the result.
	 */
	public Object get( String columnName )
	{
		if("HOTFIX_CONFLICTED_DEV_COMPONENT_ID".equals(columnName) )
		{
			return getHotfixConflictedDevComponentId();
		}
		
		if("COMPONENT_ID".equals(columnName) )
		{
			return getComponentId();
		}
		
		if("COMPONENT_TYPE".equals(columnName) )
		{
			return getComponentType();
		}
		
		if("ENVIRONMENT_APP_MERGE_PROGRESS_ID".equals(columnName) )
		{
			return getEnvironmentAppMergeProgressId();
		}
		
		if("CONFLICT_TYPE".equals(columnName) )
		{
			return getConflictType();
		}
		
		if("RESOLVING_STATUS".equals(columnName) )
		{
			return getResolvingStatus();
		}
		
		if("RESOLVED_DATETIME".equals(columnName) )
		{
			return getResolvedDatetime();
		}
		
		if("RESOLVED_BY".equals(columnName) )
		{
			return getResolvedBy();
		}
		return null;
	}
	
	/**
	 * hashCode() caches its result the first time it runs with a non-null id. Changing the id
	 * after that leaves the cached hash unchanged while equals follows the new id, so the id
	 * should be set before the entity is placed in hash-based collections.
	 */
	public void setHotfixConflictedDevComponentId( Long hotfixConflictedDevComponentId ) 
	{
		this.hotfixConflictedDevComponentId = hotfixConflictedDevComponentId;
	}
	
	public Long getHotfixConflictedDevComponentId()
	{
		return this.hotfixConflictedDevComponentId;
	}
	public void setComponentId( Long componentId ) 
	{
		this.componentId = componentId;
	}
	
	public Long getComponentId()
	{
		return this.componentId;
	}
	public void setComponentType( Integer componentType ) 
	{
		this.componentType = componentType;
	}
	
	public Integer getComponentType()
	{
		return this.componentType;
	}
	public void setEnvironmentAppMergeProgressId( Long environmentAppMergeProgressId ) 
	{
		this.environmentAppMergeProgressId = environmentAppMergeProgressId;
	}
	
	public Long getEnvironmentAppMergeProgressId()
	{
		return this.environmentAppMergeProgressId;
	}
	public void setConflictType( Integer conflictType ) 
	{
		this.conflictType = conflictType;
	}
	
	public Integer getConflictType()
	{
		return this.conflictType;
	}
	public void setResolvingStatus( Integer resolvingStatus ) 
	{
		this.resolvingStatus = resolvingStatus;
	}
	
	public Integer getResolvingStatus()
	{
		return this.resolvingStatus;
	}
	public void setResolvedDatetime( Long resolvedDatetime ) 
	{
		this.resolvedDatetime = resolvedDatetime;
	}
	
	public Long getResolvedDatetime()
	{
		return this.resolvedDatetime;
	}
	public void setResolvedBy( Long resolvedBy ) 
	{
		this.resolvedBy = resolvedBy;
	}
	
	public Long getResolvedBy()
	{
		return this.resolvedBy;
	}
	
	
	/**
	 * Normally filled by updateRelations; setting it by hand does not register the link through
	 * updateRelationIndex.
	 */
	public void setEnvironmentAppMergeProgressIdBean( Environment_App_Merge_Progress environmentAppMergeProgressIdBean )
	{
		this.environmentAppMergeProgressIdBean = environmentAppMergeProgressIdBean;
	}
	
	public Environment_App_Merge_Progress getEnvironmentAppMergeProgressIdBean( )
	{
		return this.environmentAppMergeProgressIdBean;
	}
	
	public void setResolvedByBean( MyUsers resolvedByBean )
	{
		this.resolvedByBean = resolvedByBean;
	}
	
	public MyUsers getResolvedByBean( )
	{
		return this.resolvedByBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate; with one member the result
	 * matches exactly when that equality predicate does.
	 */
	public static Predicate getPKPredicate( Long hotfixConflictedDevComponentId )
	{
		return PredicateUtils.allPredicate( new Predicate[] { Hotfix_Conflicted_Dev_App_Component.hotfixConflictedDevComponentIdEqual(hotfixConflictedDevComponentId) } );
	}
	
	
	/**
	 * Copies all eight values by column name from a persistence Row; a null row is ignored and
	 * leaves the bean unchanged.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		// Guards against loading a row of another table. getOriginalTableName is used, so the
		// check is against the table's real name.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast requires the row to hold exactly a Long or an Integer for that column. Any
		// other type, such as a BigDecimal, throws ClassCastException, possibly after earlier
		// setters have already run.
		setHotfixConflictedDevComponentId((Long )row.get("HOTFIX_CONFLICTED_DEV_COMPONENT_ID"));
		setComponentId((Long )row.get("COMPONENT_ID"));
		setComponentType((Integer )row.get("COMPONENT_TYPE"));
		setEnvironmentAppMergeProgressId((Long )row.get("ENVIRONMENT_APP_MERGE_PROGRESS_ID"));
		setConflictType((Integer )row.get("CONFLICT_TYPE"));
		setResolvingStatus((Integer )row.get("RESOLVING_STATUS"));
		setResolvedDatetime((Long )row.get("RESOLVED_DATETIME"));
		setResolvedBy((Long )row.get("RESOLVED_BY"));
	}
	
	/**
	 * Loads values by position. The indexes 0 to 7 follow the column order used everywhere in this
	 * class: id, component id, component type, merge progress id, conflict type, resolving status,
	 * resolved time, resolved by.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// Unlike the Row overload, this compares getTableName; any mismatch throws before a single
		// field changes.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Fast path when the row carries every column: all eight fields are overwritten, including
		// with nulls the row holds.
		if(row.allColumnValuesPresent())
		{
			this.setHotfixConflictedDevComponentId((Long)row.get(0));
			this.setComponentId((Long)row.get(1));
			this.setComponentType((Integer)row.get(2));
			this.setEnvironmentAppMergeProgressId((Long)row.get(3));
			this.setConflictType((Integer)row.get(4));
			this.setResolvingStatus((Integer)row.get(5));
			this.setResolvedDatetime((Long)row.get(6));
			this.setResolvedBy((Long)row.get(7));
		}
		else
		{
			// Partial row: only the positions the row reports as present are written, and the
			// others keep their current values. For example, a row carrying only index 5 changes
			// resolvingStatus and nothing else.
			if(row.isColumnValuePresent(0))
			{
				this.setHotfixConflictedDevComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setComponentType((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setEnvironmentAppMergeProgressId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setConflictType((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setResolvingStatus((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setResolvedDatetime((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setResolvedBy((Long)row.get(7));
			}
		}
	}
	
	/**
	 * Resolves both foreign keys to entities already held in the parent data set, stores them in
	 * the bean fields and records each link in the data set's relation index under the local
	 * column name. parentDataSet must be non-null whenever a foreign key value is non-null.
	 */
	public void updateRelations()
	{
		// Stays null when the foreign key is null or no match is found, and in that case the
		// existing bean field and relation index are left as they are.
		Environment_App_Merge_Progress hotfixConflictedDevAppComponentFkEntity=null;
		if ( this.environmentAppMergeProgressId != null )
		{
		    // If the referenced column is the target's primary key, a direct key lookup is used;
		    // otherwise the data set is searched with an equality predicate on that column.
		    if( Environment_App_Merge_Progress.isPrimaryKey("ENVIRONMENT_APP_MERGE_PROGRESS_ID") )
		    {
		        // The Long field is unboxed into the key's long parameter, which is why this
		        // branch runs only inside the null check above.
		        EntityKey key = new com.zoho.creator.entitymodel.appcreator.Environment_App_Merge_Progress.EnvironmentAppMergeProgressEntityKey( this.environmentAppMergeProgressId );
		        hotfixConflictedDevAppComponentFkEntity = ( Environment_App_Merge_Progress ) this.parentDataSet.getEntity("Environment_App_Merge_Progress", key);
		    }
		    else
			{
				BeanPredicate hotfixConflictedDevAppComponentFkPredicate = Environment_App_Merge_Progress.environmentAppMergeProgressIdEqual(this.environmentAppMergeProgressId);
				hotfixConflictedDevAppComponentFkEntity = (Environment_App_Merge_Progress) this.parentDataSet.getEntity(hotfixConflictedDevAppComponentFkPredicate);
			}
		}
		if( hotfixConflictedDevAppComponentFkEntity != null )
		{
			this.setEnvironmentAppMergeProgressIdBean(hotfixConflictedDevAppComponentFkEntity);
			// Registers the link under this entity's column name,
			// ENVIRONMENT_APP_MERGE_PROGRESS_ID, which is also the column name on the referenced
			// table.
			this.parentDataSet.updateRelationIndex( hotfixConflictedDevAppComponentFkEntity , this , "ENVIRONMENT_APP_MERGE_PROGRESS_ID");
		}
		MyUsers hotfixConflictedDevAppComponentFk1Entity=null;
		// RESOLVED_BY holds a MyUsers USER_ID, so the lookup below uses the USER_ID column on
		// MyUsers, not RESOLVED_BY.
		if ( this.resolvedBy != null )
		{
		    if( MyUsers.isPrimaryKey("USER_ID") )
		    {
		        EntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey( this.resolvedBy );
		        hotfixConflictedDevAppComponentFk1Entity = ( MyUsers ) this.parentDataSet.getEntity("MyUsers", key);
		    }
		    else
			{
				// Predicate path for when USER_ID is not reported as the MyUsers primary key; it
				// builds userIdEqual on the MyUsers side.
				BeanPredicate hotfixConflictedDevAppComponentFk1Predicate = MyUsers.userIdEqual(this.resolvedBy);
				hotfixConflictedDevAppComponentFk1Entity = (MyUsers) this.parentDataSet.getEntity(hotfixConflictedDevAppComponentFk1Predicate);
			}
		}
		if( hotfixConflictedDevAppComponentFk1Entity != null )
		{
			this.setResolvedByBean(hotfixConflictedDevAppComponentFk1Entity);
			// Indexed under RESOLVED_BY, the local column name, not the USER_ID column on MyUsers.
			this.parentDataSet.updateRelationIndex( hotfixConflictedDevAppComponentFk1Entity , this , "RESOLVED_BY");
		}
	}
	
	
	/**
	 * In-memory counterpart of the BeanPredicate factories below, applying operator codes 0 equal,
	 * 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in to one
	 * column. Codes 2 and 3, any other code and any unknown column name fall through to false.
	 */
	public boolean evaluate( String columnName, Object value, int operator)
	{
		if("HOTFIX_CONFLICTED_DEV_COMPONENT_ID".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					// Equality codes pass value through uncast, so any type reaches
					// BeanPredicateUtil.
					return BeanPredicateUtil.equal(this.getHotfixConflictedDevComponentId() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getHotfixConflictedDevComponentId() , value);
				
				// Ordering codes cast value to the column's boxed type, so a value of the wrong
				// type throws ClassCastException instead of returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getHotfixConflictedDevComponentId(),(Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getHotfixConflictedDevComponentId(),(Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getHotfixConflictedDevComponentId(),(Long) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getHotfixConflictedDevComponentId(),(Long) value );
				// Codes 8 and 9 cast value to Collection; the In and NotIn factories supply a
				// List, which satisfies this cast.
				case 8:
					return BeanPredicateUtil.in(this.getHotfixConflictedDevComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getHotfixConflictedDevComponentId(),(Collection) value);
			}
		}
		else if("COMPONENT_ID".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getComponentId() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentId() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(),(Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentId(),(Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(),(Long) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentId(),(Long) value );
				case 8:
					return BeanPredicateUtil.in(this.getComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentId(),(Collection) value);
			}
		}
		else if("COMPONENT_TYPE".equals( columnName ) )
		{
			// Integer column: evaluate("COMPONENT_TYPE", 3L, 4) casts a Long to Integer and throws
			// ClassCastException, while evaluate("COMPONENT_TYPE", 3, 4) compares normally.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getComponentType() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentType() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(),(Integer) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentType(),(Integer) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(),(Integer) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentType(),(Integer) value );
				case 8:
					return BeanPredicateUtil.in(this.getComponentType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentType(),(Collection) value);
			}
		}
		else if("ENVIRONMENT_APP_MERGE_PROGRESS_ID".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEnvironmentAppMergeProgressId() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEnvironmentAppMergeProgressId() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEnvironmentAppMergeProgressId(),(Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEnvironmentAppMergeProgressId(),(Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEnvironmentAppMergeProgressId(),(Long) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getEnvironmentAppMergeProgressId(),(Long) value );
				case 8:
					return BeanPredicateUtil.in(this.getEnvironmentAppMergeProgressId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getEnvironmentAppMergeProgressId(),(Collection) value);
			}
		}
		else if("CONFLICT_TYPE".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConflictType() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConflictType() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConflictType(),(Integer) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConflictType(),(Integer) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConflictType(),(Integer) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getConflictType(),(Integer) value );
				case 8:
					return BeanPredicateUtil.in(this.getConflictType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConflictType(),(Collection) value);
			}
		}
		else if("RESOLVING_STATUS".equals( columnName ) )
		{
			// For example, with resolvingStatus 2, evaluate("RESOLVING_STATUS", 1, 5) returns what
			// BeanPredicateUtil.greaterThan gives for 2 and 1.
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getResolvingStatus() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResolvingStatus() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResolvingStatus(),(Integer) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResolvingStatus(),(Integer) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResolvingStatus(),(Integer) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getResolvingStatus(),(Integer) value );
				case 8:
					return BeanPredicateUtil.in(this.getResolvingStatus(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResolvingStatus(),(Collection) value);
			}
		}
		else if("RESOLVED_DATETIME".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getResolvedDatetime() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResolvedDatetime() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResolvedDatetime(),(Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResolvedDatetime(),(Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResolvedDatetime(),(Long) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getResolvedDatetime(),(Long) value );
				case 8:
					return BeanPredicateUtil.in(this.getResolvedDatetime(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResolvedDatetime(),(Collection) value);
			}
		}
		else if("RESOLVED_BY".equals( columnName ) )
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(this.getResolvedBy() , value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getResolvedBy() , value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getResolvedBy(),(Long) value );
				case 5:
					return BeanPredicateUtil.greaterThan(this.getResolvedBy(),(Long) value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getResolvedBy(),(Long) value );
				case 7:
					return BeanPredicateUtil.lessThan(this.getResolvedBy(),(Long) value );
				case 8:
					return BeanPredicateUtil.in(this.getResolvedBy(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getResolvedBy(),(Collection) value);
			}
		}
		// Reached for unknown columns and for codes with no case, including 2 and 3.
		return false;
	}
	
	/**
	 * Equality depends on the primary key alone, so two instances with different component or
	 * status values but the same id are equal. instanceof also accepts subclasses.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		if( ! (object instanceof Hotfix_Conflicted_Dev_App_Component))
		{
			return false;
		}
		Hotfix_Conflicted_Dev_App_Component passedHotfix_Conflicted_Dev_App_Component = (Hotfix_Conflicted_Dev_App_Component) object;
		// The null checks cover the three cases: both ids null counts as equal, exactly one null
		// counts as unequal, and two non-null ids are compared with Long.equals.
		boolean isPassedHotfixConflictedDevComponentIdNull=passedHotfix_Conflicted_Dev_App_Component.getHotfixConflictedDevComponentId() == null;
		boolean isThisHotfixConflictedDevComponentIdNull=this.hotfixConflictedDevComponentId == null;
		if(!isPassedHotfixConflictedDevComponentIdNull && !isThisHotfixConflictedDevComponentIdNull)
		{
			if( ! (passedHotfix_Conflicted_Dev_App_Component.getHotfixConflictedDevComponentId().equals(this.hotfixConflictedDevComponentId)))
			{
				return false;
			}
		}
		else if(isPassedHotfixConflictedDevComponentIdNull != isThisHotfixConflictedDevComponentIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Consistent with equals because both depend only on the id. With a null id it returns -1;
	 * with id 5 it caches -1 + 5 = 4.
	 */
	public int hashCode()
	{
		// The sentinel check stops the id's hash being added again on later calls. For id 0 the
		// sum stays -1, so the addition repeats each call but still yields -1.
		if(this.hashCode==-1 && hotfixConflictedDevComponentId != null)
		{
			this.hashCode += hotfixConflictedDevComponentId.hashCode();
		}
		return this.hashCode;
	}
	
	/**
	 * Produces, for example,
	 * "Hotfix_Conflicted_Dev_App_Component={HOTFIX_CONFLICTED_DEV_COMPONENT_ID=7,COMPONENT_ID=null,...,RESOLVED_BY=3}",
	 * with null values printed as the text null and the eight columns in their positional order.
	 */
	public String toString() 
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("HOTFIX_CONFLICTED_DEV_COMPONENT_ID");
		sb.append(equal);
		sb.append(getHotfixConflictedDevComponentId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("ENVIRONMENT_APP_MERGE_PROGRESS_ID");
		sb.append(equal);
		sb.append(getEnvironmentAppMergeProgressId());
		sb.append(comma);
		sb.append("CONFLICT_TYPE");
		sb.append(equal);
		sb.append(getConflictType());
		sb.append(comma);
		sb.append("RESOLVING_STATUS");
		sb.append(equal);
		sb.append(getResolvingStatus());
		sb.append(comma);
		sb.append("RESOLVED_DATETIME");
		sb.append(equal);
		sb.append(getResolvedDatetime());
		sb.append(comma);
		sb.append("RESOLVED_BY");
		sb.append(equal);
		sb.append(getResolvedBy());
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * Writes, for each column in fixed order, one marker byte, 'p' for null or 's' followed by the
	 * value. A fully populated row takes 8 markers + 5 longs × 8 + 3 ints × 4 = 60 bytes, and an
	 * all-null row takes 8 bytes.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		// The field order and value widths here must match readExternal exactly, since the stream
		// carries no column names.
		if(hotfixConflictedDevComponentId == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeLong(hotfixConflictedDevComponentId);
		}
		if(componentId == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeLong(componentId);
		}
		if(componentType == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			// Integer columns are written with writeInt, 4 bytes, and read back with readInt.
			out.writeInt(componentType);
		}
		if(environmentAppMergeProgressId == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeLong(environmentAppMergeProgressId);
		}
		if(conflictType == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeInt(conflictType);
		}
		if(resolvingStatus == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeInt(resolvingStatus);
		}
		if(resolvedDatetime == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeLong(resolvedDatetime);
		}
		if(resolvedBy == null) 
		{
			out.writeByte('p');
		}
		else
		{ 
			out.writeByte('s');
			out.writeLong(resolvedBy);
		}
		
	}
	/**
	 * Reads the layout written by writeExternal. Any marker other than 'p' is taken to mean a
	 * value follows, and in the 'p' case the field keeps its current value, which is null on an
	 * instance made by the no-arg constructor.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		byte hotfixConflictedDevComponentIdExists = in.readByte();
		// If the marker is misread, every later read is shifted, so markers and values must be
		// consumed in writeExternal's order.
		if(hotfixConflictedDevComponentIdExists != 'p')
		{
			hotfixConflictedDevComponentId = in.readLong();
		}
		byte componentIdExists = in.readByte();
		if(componentIdExists != 'p')
		{
			componentId = in.readLong();
		}
		byte componentTypeExists = in.readByte();
		if(componentTypeExists != 'p')
		{
			componentType = in.readInt();
		}
		byte environmentAppMergeProgressIdExists = in.readByte();
		if(environmentAppMergeProgressIdExists != 'p')
		{
			environmentAppMergeProgressId = in.readLong();
		}
		byte conflictTypeExists = in.readByte();
		if(conflictTypeExists != 'p')
		{
			conflictType = in.readInt();
		}
		byte resolvingStatusExists = in.readByte();
		if(resolvingStatusExists != 'p')
		{
			resolvingStatus = in.readInt();
		}
		byte resolvedDatetimeExists = in.readByte();
		if(resolvedDatetimeExists != 'p')
		{
			resolvedDatetime = in.readLong();
		}
		byte resolvedByExists = in.readByte();
		if(resolvedByExists != 'p')
		{
			resolvedBy = in.readLong();
		}
		
	}
	
	
	/**
	 * Each factory builds a BeanPredicate on this table, one column and a value, with the operator
	 * code that evaluate interprets: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate hotfixConflictedDevComponentIdEqual(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 0);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdGreaterThanOrEqual(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 4);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdGreaterThan(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 5);
	}
	
	/**
	 * The In and NotIn variants take a List of ids, matching the Collection cast evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate hotfixConflictedDevComponentIdIn(List<Long> hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 8);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdLessThanOrEqual(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 6);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdLessThan(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 7);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdNotEqual(Long hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 1);
	}
	
	public static BeanPredicate hotfixConflictedDevComponentIdNotIn(List<Long> hotfixConflictedDevComponentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","HOTFIX_CONFLICTED_DEV_COMPONENT_ID", hotfixConflictedDevComponentId, 9);
	}
	
	/**
	 * Same operator codes as the id predicates, applied to COMPONENT_ID.
	 */
	public static BeanPredicate componentIdEqual(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 0);
	}
	
	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 4);
	}
	
	public static BeanPredicate componentIdGreaterThan(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 5);
	}
	
	public static BeanPredicate componentIdIn(List<Long> componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 8);
	}
	
	public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 6);
	}
	
	public static BeanPredicate componentIdLessThan(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 7);
	}
	
	public static BeanPredicate componentIdNotEqual(Long componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 1);
	}
	
	public static BeanPredicate componentIdNotIn(List<Long> componentId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_ID", componentId, 9);
	}
	
	/**
	 * Integer column, so ordering values reach evaluate as Integer, matching its (Integer) casts.
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 0);
	}
	
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 4);
	}
	
	public static BeanPredicate componentTypeGreaterThan(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 5);
	}
	
	public static BeanPredicate componentTypeIn(List<Integer> componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 8);
	}
	
	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 6);
	}
	
	public static BeanPredicate componentTypeLessThan(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 7);
	}
	
	public static BeanPredicate componentTypeNotEqual(Integer componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 1);
	}
	
	public static BeanPredicate componentTypeNotIn(List<Integer> componentType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","COMPONENT_TYPE", componentType, 9);
	}
	
	/**
	 * These filter on the local foreign key column; updateRelations instead uses the predicate of
	 * the same name on Environment_App_Merge_Progress for its lookup.
	 */
	public static BeanPredicate environmentAppMergeProgressIdEqual(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 0);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdGreaterThanOrEqual(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 4);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdGreaterThan(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 5);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdIn(List<Long> environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 8);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdLessThanOrEqual(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 6);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdLessThan(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 7);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdNotEqual(Long environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 1);
	}
	
	public static BeanPredicate environmentAppMergeProgressIdNotIn(List<Long> environmentAppMergeProgressId)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","ENVIRONMENT_APP_MERGE_PROGRESS_ID", environmentAppMergeProgressId, 9);
	}
	
	public static BeanPredicate conflictTypeEqual(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 0);
	}
	
	public static BeanPredicate conflictTypeGreaterThanOrEqual(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 4);
	}
	
	public static BeanPredicate conflictTypeGreaterThan(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 5);
	}
	
	public static BeanPredicate conflictTypeIn(List<Integer> conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 8);
	}
	
	public static BeanPredicate conflictTypeLessThanOrEqual(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 6);
	}
	
	public static BeanPredicate conflictTypeLessThan(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 7);
	}
	
	public static BeanPredicate conflictTypeNotEqual(Integer conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 1);
	}
	
	public static BeanPredicate conflictTypeNotIn(List<Integer> conflictType)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","CONFLICT_TYPE", conflictType, 9);
	}
	
	public static BeanPredicate resolvingStatusEqual(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 0);
	}
	
	public static BeanPredicate resolvingStatusGreaterThanOrEqual(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 4);
	}
	
	public static BeanPredicate resolvingStatusGreaterThan(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 5);
	}
	
	public static BeanPredicate resolvingStatusIn(List<Integer> resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 8);
	}
	
	public static BeanPredicate resolvingStatusLessThanOrEqual(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 6);
	}
	
	public static BeanPredicate resolvingStatusLessThan(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 7);
	}
	
	public static BeanPredicate resolvingStatusNotEqual(Integer resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 1);
	}
	
	public static BeanPredicate resolvingStatusNotIn(List<Integer> resolvingStatus)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVING_STATUS", resolvingStatus, 9);
	}
	
	public static BeanPredicate resolvedDatetimeEqual(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 0);
	}
	
	public static BeanPredicate resolvedDatetimeGreaterThanOrEqual(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 4);
	}
	
	public static BeanPredicate resolvedDatetimeGreaterThan(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 5);
	}
	
	public static BeanPredicate resolvedDatetimeIn(List<Long> resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 8);
	}
	
	public static BeanPredicate resolvedDatetimeLessThanOrEqual(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 6);
	}
	
	public static BeanPredicate resolvedDatetimeLessThan(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 7);
	}
	
	public static BeanPredicate resolvedDatetimeNotEqual(Long resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 1);
	}
	
	public static BeanPredicate resolvedDatetimeNotIn(List<Long> resolvedDatetime)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_DATETIME", resolvedDatetime, 9);
	}
	
	/**
	 * These filter on the local RESOLVED_BY value, which holds a MyUsers USER_ID.
	 */
	public static BeanPredicate resolvedByEqual(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 0);
	}
	
	public static BeanPredicate resolvedByGreaterThanOrEqual(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 4);
	}
	
	public static BeanPredicate resolvedByGreaterThan(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 5);
	}
	
	public static BeanPredicate resolvedByIn(List<Long> resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 8);
	}
	
	public static BeanPredicate resolvedByLessThanOrEqual(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 6);
	}
	
	public static BeanPredicate resolvedByLessThan(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 7);
	}
	
	public static BeanPredicate resolvedByNotEqual(Long resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 1);
	}
	
	public static BeanPredicate resolvedByNotIn(List<Long> resolvedBy)
	{
		return new BeanPredicate( "Hotfix_Conflicted_Dev_App_Component","RESOLVED_BY", resolvedBy, 9);
	}
	
	
	/**
	 * Joins Environment_App_Merge_Progress as the base table to this table as the referencing
	 * table, on the same-named column on both sides; joinType is passed through unchanged.
	 */
	public static Join getEnvironmentAppMergeProgressIdJoin(int joinType)
	{
		String[] baseColumns= {"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		String[] refColumns={"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		return(new Join("Environment_App_Merge_Progress","Hotfix_Conflicted_Dev_App_Component",  baseColumns, refColumns, joinType));
	}
	/**
	 * Same column pair with the tables swapped, so this table is the base and
	 * Environment_App_Merge_Progress is the referenced table.
	 */
	public static Join getReversedEnvironmentAppMergeProgressIdJoin(int joinType)
	{
		String[] refColumns={"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		String[] baseColumns= {"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		return(new Join("Hotfix_Conflicted_Dev_App_Component","Environment_App_Merge_Progress",  baseColumns, refColumns, joinType));
	}
	
	
	/**
	 * Aliased form: a null or empty alias falls back to the bare table name, so callers can alias
	 * just one side, e.g. ("emp", null) aliases only Environment_App_Merge_Progress.
	 */
	public static Join getEnvironmentAppMergeProgressIdJoin(int joinType, String baseTableAlias ,String refTableAlias) 
	{
		String[] baseColumns = {"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		String[] refColumns={"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		Table baseTable, refTable;
		if(baseTableAlias== null || baseTableAlias.isEmpty() )
			{
				baseTable = new Table( "Environment_App_Merge_Progress");
			}
			else
			{
				baseTable = new Table( "Environment_App_Merge_Progress", baseTableAlias);
			}
		if(refTableAlias== null || refTableAlias.isEmpty() )
			{
				refTable = new Table( "Hotfix_Conflicted_Dev_App_Component");
			}
			else
			{
				refTable =  new Table( "Hotfix_Conflicted_Dev_App_Component", refTableAlias);
			}
		return(new Join( baseTable ,refTable , baseColumns, refColumns, joinType));
	}
	
	
	/**
	 * Reversed aliased form; baseTableAlias applies to this table and refTableAlias to
	 * Environment_App_Merge_Progress, the opposite of the non-reversed variant.
	 */
	public static Join getReversedEnvironmentAppMergeProgressIdJoin(int joinType, String baseTableAlias ,String refTableAlias) 
	{
		String[] refColumns={"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		String[] baseColumns = {"ENVIRONMENT_APP_MERGE_PROGRESS_ID"};
		Table refTable, baseTable;
		if(refTableAlias== null || refTableAlias.isEmpty() )
			{
				refTable = new Table( "Environment_App_Merge_Progress");
			}
			else
			{
				refTable = new Table( "Environment_App_Merge_Progress", refTableAlias);
			}
		if(baseTableAlias== null || baseTableAlias.isEmpty() )
			{
				baseTable = new Table( "Hotfix_Conflicted_Dev_App_Component");
			}
			else
			{
				baseTable =  new Table( "Hotfix_Conflicted_Dev_App_Component", baseTableAlias);
			}
		return(new Join(baseTable,refTable, baseColumns, refColumns, joinType));
	}
	/**
	 * Here the column names differ: MyUsers.USER_ID on the base side pairs with RESOLVED_BY on
	 * this table, position by position in the two arrays.
	 */
	public static Join getResolvedByJoin(int joinType)
	{
		String[] baseColumns= {"USER_ID"};
		String[] refColumns={"RESOLVED_BY"};
		return(new Join("MyUsers","Hotfix_Conflicted_Dev_App_Component",  baseColumns, refColumns, joinType));
	}
	/**
	 * Reversed pairing, with RESOLVED_BY on this table as the base column and MyUsers.USER_ID as
	 * the referenced column.
	 */
	public static Join getReversedResolvedByJoin(int joinType)
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns= {"RESOLVED_BY"};
		return(new Join("Hotfix_Conflicted_Dev_App_Component","MyUsers",  baseColumns, refColumns, joinType));
	}
	
	
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias names MyUsers and
	 * refTableAlias names this table.
	 */
	public static Join getResolvedByJoin(int joinType, String baseTableAlias ,String refTableAlias) 
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns={"RESOLVED_BY"};
		Table baseTable, refTable;
		if(baseTableAlias== null || baseTableAlias.isEmpty() )
			{
				baseTable = new Table( "MyUsers");
			}
			else
			{
				baseTable = new Table( "MyUsers", baseTableAlias);
			}
		if(refTableAlias== null || refTableAlias.isEmpty() )
			{
				refTable = new Table( "Hotfix_Conflicted_Dev_App_Component");
			}
			else
			{
				refTable =  new Table( "Hotfix_Conflicted_Dev_App_Component", refTableAlias);
			}
		return(new Join( baseTable ,refTable , baseColumns, refColumns, joinType));
	}
	
	
	/**
	 * baseTableAlias now names this table and refTableAlias names MyUsers, matching the swapped
	 * column arrays.
	 */
	public static Join getReversedResolvedByJoin(int joinType, String baseTableAlias ,String refTableAlias) 
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns = {"RESOLVED_BY"};
		Table refTable, baseTable;
		if(refTableAlias== null || refTableAlias.isEmpty() )
			{
				refTable = new Table( "MyUsers");
			}
			else
			{
				refTable = new Table( "MyUsers", refTableAlias);
			}
		if(baseTableAlias== null || baseTableAlias.isEmpty() )
			{
				baseTable = new Table( "Hotfix_Conflicted_Dev_App_Component");
			}
			else
			{
				baseTable =  new Table( "Hotfix_Conflicted_Dev_App_Component", baseTableAlias);
			}
		return(new Join(baseTable,refTable, baseColumns, refColumns, joinType));
	}
}
