/*
 * Maps one row of the App_Shared_Portal_User table, keyed by the pair of portal user id and portal
 * application id, to a mutable in-memory entity owned by an EntityDataSet. Column values arrive
 * through the two update methods. Afterwards updateRelations looks up the three referenced
 * entities in the same data set and records the links. The static factory methods build
 * BeanPredicate objects whose comparator codes are the ones evaluate interprets, so in-memory
 * filtering runs against the getters here, while getPrimaryKeyCriteria and the Join builders
 * produce query objects for the database layer. Identity in equals, hashCode and the nested key
 * class rests only on the two key columns, and writeExternal and readExternal carry the eight
 * column values in a fixed order but not the data set or the related entities.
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
 * Setting an id column through its setter does not touch the matching Bean field; the Bean fields
 * change only through their own setters or through updateRelations, so after editing an id the
 * related entity stays stale until updateRelations runs again.
 */
public class App_Shared_Portal_User implements Entity,Externalizable
{
	/**
	 * Holds -1 while no hash has been computed; every constructor resets it, so a fresh instance,
	 * a copy and a deserialized object all start uncomputed.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations dereferences it without a null check,
	 * so it must be set before relations are resolved, and the no-argument constructor leaves it
	 * null.
	 */
	private EntityDataSet parentDataSet;
	public App_Shared_Portal_User(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Externalizable deserialization needs a public no-argument constructor; readExternal then
	 * fills the columns, and parentDataSet has to be attached afterwards through setParentDataSet.
	 */
	public App_Shared_Portal_User() 
	{
		hashCode=-1;
	}
	/**
	 * Copies the eight column values through the source's getters but not the three Bean
	 * references, so a copy placed in a new data set has no links until updateRelations is called
	 * on it there.
	 */
	public App_Shared_Portal_User(EntityDataSet parentDataSet,App_Shared_Portal_User source) 
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		portalUserId=source.getPortalUserId();
		portalApplicationId=source.getPortalApplicationId();
		profileId=source.getProfileId();
		status=source.getStatus();
		createdByZuid=source.getCreatedByZuid();
		modifiedByZuid=source.getModifiedByZuid();
		createdDatetime=source.getCreatedDatetime();
		modifiedDatetime=source.getModifiedDatetime();
	}

	/**
	 * Returns a copy bound to the given data set, which keeps the same primary key and so compares
	 * equal to this entity under equals.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new App_Shared_Portal_User(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "App_Shared_Portal_User";
	}
	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The array order, portal user id first and portal application id second, must match pkColumns
	 * and the order the key constructor reads; a null id fails with a NullPointerException when
	 * the key unboxes it into a primitive long.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkColumnValues = new Object[2];
		pkColumnValues[0] = portalUserId;
		pkColumnValues[1] = portalApplicationId;
		return new AppSharedPortalUserEntityKey(pkColumnValues);
	}
	/**
	 * Builds a row carrying only the two key columns, enough to identify the database row without
	 * the other six values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("App_Shared_Portal_User");
		row.set("PORTAL_USER_ID",portalUserId);
		row.set("PORTAL_APPLICATION_ID",portalApplicationId);
		return row;
	}
	/**
	 * Comparator 0 is the same equality code that evaluate and the BeanPredicate factories use;
	 * the two equality criteria are joined with and, so a row matches only when both key columns
	 * equal this entity's values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Predicate[] predicates = new Predicate[2];
		Column PORTAL_USER_IDColumn = new Column("App_Shared_Portal_User","PORTAL_USER_ID");
		criteria = new Criteria(PORTAL_USER_IDColumn,(Object)this.portalUserId,0);
		Column PORTAL_APPLICATION_IDColumn = new Column("App_Shared_Portal_User","PORTAL_APPLICATION_ID");
		criteria = criteria.and(new Criteria(PORTAL_APPLICATION_IDColumn,(Object)this.portalApplicationId,0));
		return criteria;
	}
	/**
	 * Shared by isPrimaryKey and getPKColumnDetails; the order here is the order used in
	 * getPrimaryKey and the entity key constructor.
	 */
	private static String[] pkColumns = {"PORTAL_USER_ID","PORTAL_APPLICATION_ID",};


	/**
	 * Nullable wrappers for the eight columns; a null value stands for an absent column and is
	 * written as the 'p' marker by writeExternal.
	 */
	private Long portalUserId;
	private Long portalApplicationId;
	private Long profileId;
	private Integer status;
	private Long createdByZuid;
	private Long modifiedByZuid;
	private Long createdDatetime;
	private Long modifiedDatetime;

	/**
	 * References to the related entities, filled by updateRelations from the same parent data set
	 * and never serialized.
	 */
	private Portal_Application portalApplicationIdBean;
	private Portal_User portalUserIdBean;
	private Profiles profileIdBean;


	/**
	 * Returns the static array itself, the same instance isPrimaryKey checks against, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns: ("PORTAL_USER_ID") gives true,
	 * ("PORTAL_USER_ID","STATUS") gives false at the second name, and an empty argument list gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... ColumnNames)
	{
		for(int i=0; i<ColumnNames.length; i++)
		{
			if(!ArrayUtils.contains(App_Shared_Portal_User.pkColumns,ColumnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a column value up by its database column name; an unknown name returns null, the same
	 * result as a known column whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName) 

	{
		if("PORTAL_USER_ID".equals(columnName))
		{
			return getPortalUserId();
		}
		else if("PORTAL_APPLICATION_ID".equals(columnName))
		{
			return getPortalApplicationId();
		}
		else if("PROFILE_ID".equals(columnName))
		{
			return getProfileId();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("CREATED_BY_ZUID".equals(columnName))
		{
			return getCreatedByZuid();
		}
		else if("MODIFIED_BY_ZUID".equals(columnName))
		{
			return getModifiedByZuid();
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

	public void setPortalUserId(Long portalUserId)
	{
		this.portalUserId = portalUserId;
	}
	public Long getPortalUserId()
	{
		return this.portalUserId;
	}
	public void setPortalApplicationId(Long portalApplicationId)
	{
		this.portalApplicationId = portalApplicationId;
	}
	public Long getPortalApplicationId()
	{
		return this.portalApplicationId;
	}
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	public Long getProfileId()
	{
		return this.profileId;
	}
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return this.status;
	}
	public void setCreatedByZuid(Long createdByZuid)
	{
		this.createdByZuid = createdByZuid;
	}
	public Long getCreatedByZuid()
	{
		return this.createdByZuid;
	}
	public void setModifiedByZuid(Long modifiedByZuid)
	{
		this.modifiedByZuid = modifiedByZuid;
	}
	public Long getModifiedByZuid()
	{
		return this.modifiedByZuid;
	}
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}
	public void setPortalApplicationIdBean(Portal_Application portalApplicationIdBean)
	{
		this.portalApplicationIdBean = portalApplicationIdBean;
	}
	public Portal_Application getPortalApplicationIdBean()
	{
		return this.portalApplicationIdBean;
	}
	public void setPortalUserIdBean(Portal_User portalUserIdBean)
	{
		this.portalUserIdBean = portalUserIdBean;
	}
	public Portal_User getPortalUserIdBean()
	{
		return this.portalUserIdBean;
	}
	public void setProfileIdBean(Profiles profileIdBean)
	{
		this.profileIdBean = profileIdBean;
	}
	public Profiles getProfileIdBean()
	{
		return this.profileIdBean;
	}

	/**
	 * Combines the two key equality predicates with allPredicate, so an entity passes only when
	 * both its portal user id and its portal application id match.
	 */
	public static Predicate getPKPredicate(Long portalUserId, Long portalApplicationId)
	{
		return PredicateUtils.allPredicate(portalUserIdEqual(portalUserId),portalApplicationIdEqual(portalApplicationId));
	}

	/**
	 * Overwrites all eight columns from a persistence row; a null row is ignored and leaves the
	 * entity unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The table name check comes before any setter call, so a row from another table throws
		// without changing any field.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to the column's wrapper type, so a row holding a value of another
		// type fails with a ClassCastException partway through, after the earlier columns have
		// already been set.
		setPortalUserId((Long) row.get("PORTAL_USER_ID"));
		setPortalApplicationId((Long) row.get("PORTAL_APPLICATION_ID"));
		setProfileId((Long) row.get("PROFILE_ID"));
		setStatus((Integer) row.get("STATUS"));
		setCreatedByZuid((Long) row.get("CREATED_BY_ZUID"));
		setModifiedByZuid((Long) row.get("MODIFIED_BY_ZUID"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));

	}

	/**
	 * Fills columns from an EntityRow by position: indices 0 to 7 follow the same column order as
	 * get, toString and writeExternal, so reordering any of these breaks the mapping.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all eight setters run in one pass, including for null
		// values.
		if(row.allColumnValuesPresent())
		{
			setPortalUserId((Long)row.get(0));
			setPortalApplicationId((Long)row.get(1));
			setProfileId((Long)row.get(2));
			setStatus((Integer)row.get(3));
			setCreatedByZuid((Long)row.get(4));
			setModifiedByZuid((Long)row.get(5));
			setCreatedDatetime((Long)row.get(6));
			setModifiedDatetime((Long)row.get(7));
		}
		else
		{
			// With a partial row only the columns marked present are assigned, and the rest keep
			// their current values. For example, a row with only index 3 present changes status
			// and nothing else.
			if(row.isColumnValuePresent(0))
			{
				setPortalUserId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setPortalApplicationId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setProfileId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setStatus((Integer)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setCreatedByZuid((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setModifiedByZuid((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setCreatedDatetime((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				setModifiedDatetime((Long)row.get(7));
			}
		}
	}

	/**
	 * Resolves each of the three foreign-key ids to an entity in parentDataSet, stores it in the
	 * matching Bean field and registers the link in the data set's relation index under the local
	 * column name.
	 */
	public void updateRelations()
	{
		Portal_Application appSharedPortalUserFk1Entity=null;
		// A null id skips the lookup, so the Bean field keeps whatever it held before instead of
		// being cleared.
		if(this.portalApplicationId!=null)
		{
			// If the referenced column alone is the target's primary key, the lookup goes through
			// an entity key; otherwise it falls back to the target's equality predicate on that
			// column.
			if(Portal_Application.isPrimaryKey("PORTAL_APPLICATION_ID"))
			{
				Portal_Application.PortalApplicationEntityKey appSharedPortalUserFk1Key = new Portal_Application.PortalApplicationEntityKey(this.portalApplicationId);
				appSharedPortalUserFk1Entity = (Portal_Application)parentDataSet.getEntity(Portal_Application.class.getSimpleName(), appSharedPortalUserFk1Key);
			}
			else
			{
				BeanPredicate appSharedPortalUserFk1Predicate = Portal_Application.portalApplicationIdEqual(this.portalApplicationId);
				appSharedPortalUserFk1Entity = (Portal_Application)parentDataSet.getEntity(appSharedPortalUserFk1Predicate);
			}
		}
		// When no entity is found, neither the Bean field nor the relation index is touched.
		if(appSharedPortalUserFk1Entity !=null)
		{
			this.setPortalApplicationIdBean(appSharedPortalUserFk1Entity );
			parentDataSet.updateRelationIndex(appSharedPortalUserFk1Entity ,this,"PORTAL_APPLICATION_ID");
		}
		Portal_User appSharedPortalUserFk2Entity=null;
		if(this.portalUserId!=null)
		{
			// The referenced column on the portal user side is USER_ID, not PORTAL_USER_ID; the
			// join builders below use the same pairing.
			if(Portal_User.isPrimaryKey("USER_ID"))
			{
				Portal_User.PortalUserEntityKey appSharedPortalUserFk2Key = new Portal_User.PortalUserEntityKey(this.portalUserId);
				appSharedPortalUserFk2Entity = (Portal_User)parentDataSet.getEntity(Portal_User.class.getSimpleName(), appSharedPortalUserFk2Key);
			}
			else
			{
				BeanPredicate appSharedPortalUserFk2Predicate = Portal_User.userIdEqual(this.portalUserId);
				appSharedPortalUserFk2Entity = (Portal_User)parentDataSet.getEntity(appSharedPortalUserFk2Predicate);
			}
		}
		if(appSharedPortalUserFk2Entity !=null)
		{
			this.setPortalUserIdBean(appSharedPortalUserFk2Entity );
			parentDataSet.updateRelationIndex(appSharedPortalUserFk2Entity ,this,"PORTAL_USER_ID");
		}
		Profiles appSharedPortalUserFk3Entity=null;
		if(this.profileId!=null)
		{
			// Same two-way lookup for the profile reference, keyed on PROFILE_ID on both sides.
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				Profiles.ProfilesEntityKey appSharedPortalUserFk3Key = new Profiles.ProfilesEntityKey(this.profileId);
				appSharedPortalUserFk3Entity = (Profiles)parentDataSet.getEntity(Profiles.class.getSimpleName(), appSharedPortalUserFk3Key);
			}
			else
			{
				BeanPredicate appSharedPortalUserFk3Predicate = Profiles.profileIdEqual(this.profileId);
				appSharedPortalUserFk3Entity = (Profiles)parentDataSet.getEntity(appSharedPortalUserFk3Predicate);
			}
		}
		if(appSharedPortalUserFk3Entity !=null)
		{
			this.setProfileIdBean(appSharedPortalUserFk3Entity );
			parentDataSet.updateRelationIndex(appSharedPortalUserFk3Entity ,this,"PROFILE_ID");
		}
	}

	// Comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		// Dispatches first on the column name and then on the comparator code. An unknown column,
		// or a code outside the listed ones (2 and 3 included), falls through to the final return
		// false.
		if("PORTAL_USER_ID".equals(columnName))
		{
			switch(comparator)
			{
				// Equality and inequality pass the value uncast. The ordering cases cast it to
				// Long and the in and not-in cases cast it to a Collection, so a value of the
				// wrong type fails with a ClassCastException rather than returning false.
				case 0:
					return BeanPredicateUtil.equal(this.getPortalUserId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPortalUserId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPortalUserId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPortalUserId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPortalUserId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPortalUserId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPortalUserId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPortalUserId(),(Collection<Long>)value);
			}
		}
		else if("PORTAL_APPLICATION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPortalApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPortalApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPortalApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPortalApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPortalApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPortalApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPortalApplicationId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPortalApplicationId(),(Collection<Long>)value);
			}
		}
		else if("PROFILE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getProfileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getProfileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProfileId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getProfileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getProfileId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getProfileId(),(Collection<Long>)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			// STATUS is the one Integer column, so its ordering cases cast the value to Integer,
			// and a Long passed here fails with a ClassCastException.
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getStatus(),(Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection<Integer>)value);
			}
		}
		else if("CREATED_BY_ZUID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedByZuid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedByZuid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedByZuid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedByZuid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedByZuid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedByZuid(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedByZuid(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedByZuid(),(Collection<Long>)value);
			}
		}
		else if("MODIFIED_BY_ZUID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedByZuid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedByZuid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedByZuid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedByZuid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedByZuid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedByZuid(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedByZuid(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedByZuid(),(Collection<Long>)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection<Long>)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection<Long>)value);
			}
		}
		// Reached for an unknown column name or an unhandled comparator code.
		return false;
	}


	/**
	 * Compares only the two primary-key columns, so two entities with the same key but different
	 * status or timestamps are equal.
	 */
	@Override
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
		if(!(object instanceof App_Shared_Portal_User))
		{
			return false;
		}
		App_Shared_Portal_User passedApp_Shared_Portal_User=(App_Shared_Portal_User) object;
		// Two null ids count as equal; exactly one null id makes the objects unequal, and two
		// non-null ids are compared with Long.equals.
		boolean isPassedPortalUserIdNull = passedApp_Shared_Portal_User.getPortalUserId()==null;
		boolean isThisPortalUserIdNull   = portalUserId==null;
		if(!isPassedPortalUserIdNull  && !isThisPortalUserIdNull )
		{
			if(!passedApp_Shared_Portal_User.getPortalUserId().equals(portalUserId))
			{
				return false;
			}
		}
		else if(isPassedPortalUserIdNull != isThisPortalUserIdNull)
		{
			return false;
		}
		boolean isPassedPortalApplicationIdNull = passedApp_Shared_Portal_User.getPortalApplicationId()==null;
		boolean isThisPortalApplicationIdNull   = portalApplicationId==null;
		if(!isPassedPortalApplicationIdNull  && !isThisPortalApplicationIdNull )
		{
			if(!passedApp_Shared_Portal_User.getPortalApplicationId().equals(portalApplicationId))
			{
				return false;
			}
		}
		else if(isPassedPortalApplicationIdNull != isThisPortalApplicationIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed on the first call from the two key columns and reused afterwards; setter calls made
	 * after that first call do not recompute it.
	 */
	@Override
	public int hashCode() 
	{
		// Starting from -1, the keys add their hashes. For example, portalUserId 5 and
		// portalApplicationId 7 give -1 + 5 + 7 = 11, the same value AppSharedPortalUserEntityKey
		// computes for those ids. When both ids are null the result stays -1 and is recomputed on
		// each call.
		if(hashCode==-1)
		{
			if(portalUserId != null)
			{
				hashCode += portalUserId.hashCode();
			}
			if(portalApplicationId != null)
			{
				hashCode += portalApplicationId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces the table name followed by all eight columns in storage order, for example
	 * App_Shared_Portal_User={PORTAL_USER_ID=5,PORTAL_APPLICATION_ID=7,PROFILE_ID=null,...}, with
	 * null values printed as null.
	 */
	public String toString() 
	{
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append("={");
		sb.append("PORTAL_USER_ID");
		sb.append("=");
		sb.append(this.getPortalUserId());
		sb.append(",");
		sb.append("PORTAL_APPLICATION_ID");
		sb.append("=");
		sb.append(this.getPortalApplicationId());
		sb.append(",");
		sb.append("PROFILE_ID");
		sb.append("=");
		sb.append(this.getProfileId());
		sb.append(",");
		sb.append("STATUS");
		sb.append("=");
		sb.append(this.getStatus());
		sb.append(",");
		sb.append("CREATED_BY_ZUID");
		sb.append("=");
		sb.append(this.getCreatedByZuid());
		sb.append(",");
		sb.append("MODIFIED_BY_ZUID");
		sb.append("=");
		sb.append(this.getModifiedByZuid());
		sb.append(",");
		sb.append("CREATED_DATETIME");
		sb.append("=");
		sb.append(this.getCreatedDatetime());
		sb.append(",");
		sb.append("MODIFIED_DATETIME");
		sb.append("=");
		sb.append(this.getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Checked by Java serialization against the stream's class descriptor; changing it makes
	 * previously written streams unreadable.
	 */
	static final long serialVersionUID = -1775785354;
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Fields are written in the same fixed order readExternal reads them, and each present
		// value follows its marker directly, so the two methods must change together.
		if(this.portalUserId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.portalUserId);
		}
		if(this.portalApplicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.portalApplicationId);
		}
		if(this.profileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.profileId);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Status is written as a four-byte int and the other columns as eight-byte longs, and
			// readExternal must use the matching read call for each field.
			out.writeInt(this.status);
		}
		if(this.createdByZuid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdByZuid);
		}
		if(this.modifiedByZuid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedByZuid);
		}
		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
	}
	/**
	 * Reads the fields in write order. A null field is not assigned, so it keeps its initial null
	 * only because deserialization starts from the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException , ClassNotFoundException
	{
		// Any marker byte other than 'p' is treated as value-present, so only the 'p' byte signals
		// a null.
		if(in.readByte() != 'p')
		{
			this.portalUserId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.portalApplicationId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.profileId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.status=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.createdByZuid=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedByZuid=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.createdDatetime=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime=in.readLong();
		}
	}

	/**
	 * A value key for the two primary-key columns, used by getPrimaryKey to look entities up in a
	 * data set. Both ids are primitive longs, so a key can never hold null.
	 */
	public static class AppSharedPortalUserEntityKey implements Entity.EntityKey
	{
		private final long portalUserId;
		private final long portalApplicationId;
		private final int hashcode;
		/**
		 * Receives the array built by getPrimaryKey. Any length other than two throws, and each
		 * element is unboxed from Long, so a null element throws a NullPointerException.
		 */
		protected AppSharedPortalUserEntityKey(Object... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.portalUserId=(Long)pkColArray[0];
			this.portalApplicationId=(Long)pkColArray[1];
			// Same formula as the entity's hashCode, so a key and an entity with non-null ids hash
			// alike. For example, ids 5 and 7 give -1 + 5 + 7 = 11, since Long.hashCode of a small
			// non-negative long is the value itself.
			int hashValue = -1;
			hashValue += Long.hashCode(portalUserId);
			hashValue += Long.hashCode(portalApplicationId);
			this.hashcode = hashValue;
		}

		/**
		 * Public constructor for callers that already hold the two ids as primitives; the hash is
		 * computed once here and stored.
		 */
		public AppSharedPortalUserEntityKey(long portalUserId,long portalApplicationId)
		{
			this.portalUserId = portalUserId;
			this.portalApplicationId = portalApplicationId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.portalUserId);
			hashValue += Long.hashCode(this.portalApplicationId);
			this.hashcode = hashValue;
		}

		/**
		 * Equal only when both primitive ids match; a key is never equal to an entity, because
		 * instanceof rejects App_Shared_Portal_User.
		 */
		public boolean equals(Object object) 
		{
			if(object==null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof AppSharedPortalUserEntityKey))
			{
				return false;
			}
			AppSharedPortalUserEntityKey passedEntityKey = (AppSharedPortalUserEntityKey) object;
			if(this.portalUserId != passedEntityKey.portalUserId)
			{
				return false;
			}
			if(this.portalApplicationId != passedEntityKey.portalApplicationId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashcode;
		}
		/**
		 * Renders the key as the two ids in brackets, for example [5,7].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			final String leftBrace= "[";
			final String rightBrace = "]";
			final String comma=",";
			sb.append(leftBrace);
			sb.append(portalUserId);
			sb.append(comma);
			sb.append(portalApplicationId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}


	/**
	 * Each factory pairs this table and a column with a comparator code that evaluate understands:
	 * 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. This method supplies code 0.
	 */
	public static BeanPredicate portalUserIdEqual(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 0);
	}
	public static BeanPredicate portalUserIdGreaterThanOrEqual(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 4);
	}
	public static BeanPredicate portalUserIdGreaterThan(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 5);
	}
	/**
	 * The in and not-in factories take a List, which satisfies the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate portalUserIdIn(List<Long> portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 8);
	}
	public static BeanPredicate portalUserIdLessThanOrEqual(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 6);
	}
	public static BeanPredicate portalUserIdLessThan(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 7);
	}
	public static BeanPredicate portalUserIdNotEqual(Long portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 1);
	}
	public static BeanPredicate portalUserIdNotIn(List<Long> portalUserId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_USER_ID",portalUserId, 9);
	}
	public static BeanPredicate portalApplicationIdEqual(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 0);
	}
	public static BeanPredicate portalApplicationIdGreaterThanOrEqual(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 4);
	}
	public static BeanPredicate portalApplicationIdGreaterThan(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 5);
	}
	public static BeanPredicate portalApplicationIdIn(List<Long> portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 8);
	}
	public static BeanPredicate portalApplicationIdLessThanOrEqual(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 6);
	}
	public static BeanPredicate portalApplicationIdLessThan(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 7);
	}
	public static BeanPredicate portalApplicationIdNotEqual(Long portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 1);
	}
	public static BeanPredicate portalApplicationIdNotIn(List<Long> portalApplicationId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PORTAL_APPLICATION_ID",portalApplicationId, 9);
	}
	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 0);
	}
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 4);
	}
	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 5);
	}
	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 8);
	}
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 6);
	}
	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 7);
	}
	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 1);
	}
	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("App_Shared_Portal_User","PROFILE_ID",profileId, 9);
	}
	/**
	 * Status predicates take Integer values, matching the Integer casts that evaluate applies to
	 * the STATUS column.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 4);
	}
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 5);
	}
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 6);
	}
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 7);
	}
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("App_Shared_Portal_User","STATUS",status, 9);
	}
	public static BeanPredicate createdByZuidEqual(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 0);
	}
	public static BeanPredicate createdByZuidGreaterThanOrEqual(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 4);
	}
	public static BeanPredicate createdByZuidGreaterThan(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 5);
	}
	public static BeanPredicate createdByZuidIn(List<Long> createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 8);
	}
	public static BeanPredicate createdByZuidLessThanOrEqual(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 6);
	}
	public static BeanPredicate createdByZuidLessThan(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 7);
	}
	public static BeanPredicate createdByZuidNotEqual(Long createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 1);
	}
	public static BeanPredicate createdByZuidNotIn(List<Long> createdByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_BY_ZUID",createdByZuid, 9);
	}
	public static BeanPredicate modifiedByZuidEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 0);
	}
	public static BeanPredicate modifiedByZuidGreaterThanOrEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 4);
	}
	public static BeanPredicate modifiedByZuidGreaterThan(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 5);
	}
	public static BeanPredicate modifiedByZuidIn(List<Long> modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 8);
	}
	public static BeanPredicate modifiedByZuidLessThanOrEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 6);
	}
	public static BeanPredicate modifiedByZuidLessThan(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 7);
	}
	public static BeanPredicate modifiedByZuidNotEqual(Long modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 1);
	}
	public static BeanPredicate modifiedByZuidNotIn(List<Long> modifiedByZuid)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_BY_ZUID",modifiedByZuid, 9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","CREATED_DATETIME",createdDatetime, 9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Shared_Portal_User","MODIFIED_DATETIME",modifiedDatetime, 9);
	}
	/**
	 * The referenced table is the base and this table is the ref side, joining
	 * Portal_Application.PORTAL_APPLICATION_ID to App_Shared_Portal_User.PORTAL_APPLICATION_ID
	 * with the caller's join type.
	 */
	public static Join getPortalApplicationIdJoin(int joinType)
	{
		String[] baseColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		String[] refColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		return new Join(Portal_Application.class.getSimpleName(),App_Shared_Portal_User.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the sides so this table is the base and Portal_Application is the ref, for queries
	 * that start from this table.
	 */
	public static Join getReversedPortalApplicationIdJoin(int joinType)
	{
		String[] refColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		String[] baseColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		return new Join(App_Shared_Portal_User.class.getSimpleName(),Portal_Application.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias builds the table without an alias; otherwise the alias is attached, so
	 * the same table can appear twice in one query under different names.
	 */
	public static Join getPortalApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		String[] refColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		Table baseTable=null,refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(Portal_Application.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(Portal_Application.class.getSimpleName());
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed form the base alias applies to this table and the ref alias applies to
	 * Portal_Application.
	 */
	public static Join getReversedPortalApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		String[] baseColumns =  new String[] { "PORTAL_APPLICATION_ID" } ;
		Table refTable=null,baseTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(Portal_Application.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(Portal_Application.class.getSimpleName());
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs USER_ID on the portal user table with PORTAL_USER_ID here; the column names differ,
	 * unlike the other two references.
	 */
	public static Join getPortalUserIdJoin(int joinType)
	{
		String[] baseColumns =  new String[] { "USER_ID" } ;
		String[] refColumns =  new String[] { "PORTAL_USER_ID" } ;
		return new Join(Portal_User.class.getSimpleName(),App_Shared_Portal_User.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedPortalUserIdJoin(int joinType)
	{
		String[] refColumns =  new String[] { "USER_ID" } ;
		String[] baseColumns =  new String[] { "PORTAL_USER_ID" } ;
		return new Join(App_Shared_Portal_User.class.getSimpleName(),Portal_User.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getPortalUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns =  new String[] { "USER_ID" } ;
		String[] refColumns =  new String[] { "PORTAL_USER_ID" } ;
		Table baseTable=null,refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(Portal_User.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(Portal_User.class.getSimpleName());
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedPortalUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns =  new String[] { "USER_ID" } ;
		String[] baseColumns =  new String[] { "PORTAL_USER_ID" } ;
		Table refTable=null,baseTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(Portal_User.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(Portal_User.class.getSimpleName());
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins on PROFILE_ID, which has the same name on both sides.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		String[] baseColumns =  new String[] { "PROFILE_ID" } ;
		String[] refColumns =  new String[] { "PROFILE_ID" } ;
		return new Join(Profiles.class.getSimpleName(),App_Shared_Portal_User.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedProfileIdJoin(int joinType)
	{
		String[] refColumns =  new String[] { "PROFILE_ID" } ;
		String[] baseColumns =  new String[] { "PROFILE_ID" } ;
		return new Join(App_Shared_Portal_User.class.getSimpleName(),Profiles.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns =  new String[] { "PROFILE_ID" } ;
		String[] refColumns =  new String[] { "PROFILE_ID" } ;
		Table baseTable=null,refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(Profiles.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(Profiles.class.getSimpleName());
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the other reversed variants, the base alias names this table and the ref alias names
	 * the profiles table.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns =  new String[] { "PROFILE_ID" } ;
		String[] baseColumns =  new String[] { "PROFILE_ID" } ;
		Table refTable=null,baseTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table(Profiles.class.getSimpleName(),refTableAlias);
		}
		else
		{
			refTable = new Table(Profiles.class.getSimpleName());
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName(),baseTableAlias);
		}
		else
		{
			baseTable = new Table(App_Shared_Portal_User.class.getSimpleName());
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
