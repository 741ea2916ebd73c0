/*
 * Represents one row of the Application_Connection table, which pairs an application id with a
 * connection id as a two-column primary key and adds audit times, audit user ids and two boolean
 * flags. Values come in through update(Row), update(EntityRow), the setters or readExternal, and
 * go out through get(columnName), toString and writeExternal. Each entity belongs to a parent
 * EntityDataSet. updateRelations uses that data set to turn the four foreign-key ids into
 * WebApplication, Connection_Details and MyUsers objects and to register those links. Static
 * factories build BeanPredicates, Criteria and Joins over the same columns, and the nested key
 * class is the value-based key that getPrimaryKey returns.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the data-set framework and Externalizable, so instances are written field
 * by field by writeExternal and readExternal instead of by default serialization. Deserialization
 * creates the object through the public no-argument constructor before readExternal runs.
 */
public class Application_Connection implements Entity, Externalizable
{
	/**
	 * Stream version id for this class; Java serialization refuses to read data written under a
	 * different value.
	 */
	static final long serialVersionUID = 2079769057L;

	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Every constructor sets it back
	 * to -1, so a copy or a freshly read instance computes its own value.
	 */
	private int hashCode = -1;

	/**
	 * The data set this entity belongs to. updateRelations reads it to find related entities, so
	 * it must be set before that call whenever a foreign-key id is non-null. The no-argument
	 * constructor leaves it null, and readExternal does not restore it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by Externalizable deserialization and by callers that attach a data set later through
	 * setParentDataSet.
	 */
	public Application_Connection()
	{
		super();
		this.hashCode = -1;
	}

	/**
	 * Creates an empty entity already attached to a data set, ready to be filled by one of the
	 * update overloads.
	 */
	public Application_Connection(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy. It copies the eight column values of e into an entity
	 * owned by the given data set. The resolved related beans are not copied, so the copy has no
	 * links until updateRelations runs on it, and its cached hash starts over at -1.
	 */
	public Application_Connection(EntityDataSet parentDataSet,Application_Connection e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = e.getApplicationId();
		this.connenctionId = e.getConnenctionId();
		this.createdTime = e.getCreatedTime();
		this.modifiedTime = e.getModifiedTime();
		this.createdBy = e.getCreatedBy();
		this.modifiedBy = e.getModifiedBy();
		this.isAllowed = e.getIsAllowed();
		this.isReferenced = e.getIsReferenced();
	}

	/**
	 * Returns a new instance attached to parentDataSet, so the same row can sit in two data sets
	 * without sharing the set reference or the related beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return (Entity) new Application_Connection(parentDataSet,this);
	}

	/**
	 * Both update overloads compare against this name to reject rows from another table, and
	 * toString uses it as its prefix.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Application_Connection";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * Re-homes the entity. Beans already resolved are kept and are not checked against the new set
	 * until updateRelations runs again.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds a key from the two id fields in key order. The key constructor unboxes each value to
	 * long, so both ids must be non-null here or a NullPointerException is thrown. For ids 5 and 7
	 * the key prints as [5,7].
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = this.applicationId;
		pkValues[1] = this.connenctionId;
		return new Application_Connection.ApplicationConnectionEntityKey(pkValues);
	}

	/**
	 * Returns a row of this table that holds only the two primary-key columns, which is enough to
	 * address this record without carrying the other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Application_Connection");
		row.set("APPLICATION_ID",this.applicationId);
		row.set("CONNENCTION_ID",this.connenctionId);

		return row;
	}

	/**
	 * ANDs an equality test on APPLICATION_ID with one on CONNENCTION_ID, so the criteria match
	 * only the single row that has both ids. Operator code 0 is the same code that evaluate maps
	 * to equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column APPLICATION_IDColumn = new Column("Application_Connection", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);

		Column CONNENCTION_IDColumn = new Column("Application_Connection", "CONNENCTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(CONNENCTION_IDColumn, connenctionId, 0));

		return pkCriteria;
	}

	/**
	 * Primary-key column names in key order, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"APPLICATION_ID","CONNENCTION_ID"};

	/**
	 * First key column. updateRelations and the application-id joins match it against
	 * WebApplication's APPLICATION_ID.
	 */
	private Long applicationId;

	/**
	 * Second key column. It is matched against CONNECTION_ID of Connection_Details in
	 * updateRelations and in the connection joins.
	 */
	private Long connenctionId;

	private Timestamp createdTime;

	private Timestamp modifiedTime;

	/**
	 * User id matched to MyUsers USER_ID; updateRelations resolves it into createdByBean.
	 */
	private Long createdBy;

	/**
	 * User id matched to MyUsers USER_ID; updateRelations resolves it into modifiedByBean.
	 */
	private Long modifiedBy;

	private Boolean isAllowed;

	private Boolean isReferenced;

	/**
	 * Related entity objects, filled by updateRelations or the bean setters. They take no part in
	 * equals, hashCode, toString, copying or serialization.
	 */
	private WebApplication applicationIdBean;

	private Connection_Details connenctionIdBean;

	private MyUsers createdByBean;

	private MyUsers modifiedByBean;

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the key
	 * columns that isPrimaryKey sees for every instance.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every given name is a primary-key column, not when the names make up the
	 * whole key. "APPLICATION_ID" alone gives true, "APPLICATION_ID" with "CREATED_BY" gives
	 * false, and no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact upper-case database name. Any other name, including
	 * null or a different case, returns null, which a caller cannot tell apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if ("CONNENCTION_ID".equals(columnName))
		{
			return getConnenctionId();
		}
		else if ("CREATED_TIME".equals(columnName))
		{
			return getCreatedTime();
		}
		else if ("MODIFIED_TIME".equals(columnName))
		{
			return getModifiedTime();
		}
		else if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if ("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		else if ("IS_ALLOWED".equals(columnName))
		{
			return getIsAllowed();
		}
		else if ("IS_REFERENCED".equals(columnName))
		{
			return getIsReferenced();
		}
		return null;
	}

	/**
	 * Changing either key field after hashCode has been called does not refresh the cached hash,
	 * because nothing here resets it.
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setConnenctionId(Long connenctionId)
	{
		this.connenctionId = connenctionId;
	}

	public Long getConnenctionId()
	{
		return this.connenctionId;
	}

	public void setCreatedTime(Timestamp createdTime)
	{
		this.createdTime = createdTime;
	}

	public Timestamp getCreatedTime()
	{
		return this.createdTime;
	}

	public void setModifiedTime(Timestamp modifiedTime)
	{
		this.modifiedTime = modifiedTime;
	}

	public Timestamp getModifiedTime()
	{
		return this.modifiedTime;
	}

	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}

	public void setIsAllowed(Boolean isAllowed)
	{
		this.isAllowed = isAllowed;
	}

	public Boolean getIsAllowed()
	{
		return this.isAllowed;
	}

	public void setIsReferenced(Boolean isReferenced)
	{
		this.isReferenced = isReferenced;
	}

	public Boolean getIsReferenced()
	{
		return this.isReferenced;
	}

	/**
	 * Bean setters only store the reference. They leave the matching id field and the data set's
	 * relation index alone; updateRelations keeps those in step.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	public void setConnenctionIdBean(Connection_Details connenctionIdBean)
	{
		this.connenctionIdBean = connenctionIdBean;
	}

	public Connection_Details getConnenctionIdBean()
	{
		return this.connenctionIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}

	/**
	 * Static predicate that is true only when both APPLICATION_ID and CONNENCTION_ID equal the
	 * given values. commons-collections allPredicate requires every member predicate to pass.
	 */
	public static Predicate getPKPredicate(Long applicationId,Long connenctionId)
	{
		return PredicateUtils.allPredicate (new Predicate[]{applicationIdEqual(applicationId),connenctionIdEqual(connenctionId)});
	}

	/**
	 * Copies all eight columns from a persistence Row into this entity by column name. A null row
	 * is ignored without error. A row whose original table name differs throws
	 * IllegalArgumentException before any field changes. Each value is cast to the field's type,
	 * so a value of another type throws ClassCastException partway through the copy.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setConnenctionId((Long) row.get("CONNENCTION_ID"));
		setCreatedTime((Timestamp) row.get("CREATED_TIME"));
		setModifiedTime((Timestamp) row.get("MODIFIED_TIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setIsAllowed((Boolean) row.get("IS_ALLOWED"));
		setIsReferenced((Boolean) row.get("IS_REFERENCED"));
	}

	/**
	 * Fills fields from an EntityRow by position, in the order APPLICATION_ID, CONNENCTION_ID,
	 * CREATED_TIME, MODIFIED_TIME, CREATED_BY, MODIFIED_BY, IS_ALLOWED, IS_REFERENCED. This is the
	 * same order used by get, toString and the stream layout. A null row does nothing, and a row
	 * from another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all eight are copied in one pass. Otherwise only the
			// present positions overwrite: a row holding just positions 0 and 6 changes
			// applicationId and isAllowed and leaves the other six as they were.
			if (row.allColumnValuesPresent())
			{
				setApplicationId((Long) row.get(0));
				setConnenctionId((Long) row.get(1));
				setCreatedTime((Timestamp) row.get(2));
				setModifiedTime((Timestamp) row.get(3));
				setCreatedBy((Long) row.get(4));
				setModifiedBy((Long) row.get(5));
				setIsAllowed((Boolean) row.get(6));
				setIsReferenced((Boolean) row.get(7));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					setApplicationId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setConnenctionId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setCreatedTime((Timestamp) row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					setModifiedTime((Timestamp) row.get(3));
				}
				if (row.isColumnValuePresent(4))
				{
					setCreatedBy((Long) row.get(4));
				}
				if (row.isColumnValuePresent(5))
				{
					setModifiedBy((Long) row.get(5));
				}
				if (row.isColumnValuePresent(6))
				{
					setIsAllowed((Boolean) row.get(6));
				}
				if (row.isColumnValuePresent(7))
				{
					setIsReferenced((Boolean) row.get(7));
				}
			}
		}
	}

	/**
	 * Resolves each of the four foreign-key ids into its related entity in the parent data set and
	 * links them both ways. A null id is skipped. When no entity is found, the existing bean is
	 * left unchanged rather than cleared, so a stale link can remain after an id changes.
	 */
	public void updateRelations()
	{
		WebApplication applicationConnectionFkEntity = null;
		if (this.applicationId != null)
		{
			// If APPLICATION_ID counts as a key column of WebApplication, the entity is fetched
			// directly by key. Otherwise the data set is searched with an equality predicate on
			// that column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				applicationConnectionFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate applicationConnectionFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				applicationConnectionFkEntity = (WebApplication) this.parentDataSet.getEntity(applicationConnectionFkPredicate);
			}
		}
		if (applicationConnectionFkEntity != null)
		{
			this.setApplicationIdBean(applicationConnectionFkEntity);
			// Records in the data set that this entity refers to the found application through
			// APPLICATION_ID, so the link can also be followed from the application's side.
			this.parentDataSet.updateRelationIndex(applicationConnectionFkEntity,this,"APPLICATION_ID");
		}
		Connection_Details applicationConnectionFk1Entity = null;
		if (this.connenctionId != null)
		{
			// Connection_Details names its column CONNECTION_ID while this table uses
			// CONNENCTION_ID; the value held in connenctionId is looked up against the former.
			if (Connection_Details.isPrimaryKey("CONNECTION_ID"))
			{
				EntityKey key = new Connection_Details.ConnectionDetailsEntityKey(this.connenctionId);
				applicationConnectionFk1Entity = (Connection_Details) this.parentDataSet.getEntity("Connection_Details",key);
			}
			else
			{
				BeanPredicate applicationConnectionFk1Predicate = Connection_Details.connectionIdEqual(this.connenctionId);
				applicationConnectionFk1Entity = (Connection_Details) this.parentDataSet.getEntity(applicationConnectionFk1Predicate);
			}
		}
		if (applicationConnectionFk1Entity != null)
		{
			this.setConnenctionIdBean(applicationConnectionFk1Entity);
			// Registered under this table's own column name, CONNENCTION_ID, not the referenced
			// column's name.
			this.parentDataSet.updateRelationIndex(applicationConnectionFk1Entity,this,"CONNENCTION_ID");
		}
		// Both audit columns point at MyUsers.USER_ID and use the same lookup. They are kept as
		// separate beans and indexed under their own column names, CREATED_BY and MODIFIED_BY, so
		// one user can appear in both roles.
		MyUsers applicationConnectionFk2Entity = null;
		if (this.createdBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				applicationConnectionFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate applicationConnectionFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				applicationConnectionFk2Entity = (MyUsers) this.parentDataSet.getEntity(applicationConnectionFk2Predicate);
			}
		}
		if (applicationConnectionFk2Entity != null)
		{
			this.setCreatedByBean(applicationConnectionFk2Entity);
			this.parentDataSet.updateRelationIndex(applicationConnectionFk2Entity,this,"CREATED_BY");
		}
		MyUsers applicationConnectionFk3Entity = null;
		if (this.modifiedBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				applicationConnectionFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate applicationConnectionFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				applicationConnectionFk3Entity = (MyUsers) this.parentDataSet.getEntity(applicationConnectionFk3Predicate);
			}
		}
		if (applicationConnectionFk3Entity != null)
		{
			this.setModifiedByBean(applicationConnectionFk3Entity);
			this.parentDataSet.updateRelationIndex(applicationConnectionFk3Entity,this,"MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this entity against a value using the operator codes shared with the
	 * static predicate factories: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less,
	 * 8 in a collection, 9 not in. An unknown column, or a code that a column does not handle,
	 * falls out of the switch and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("APPLICATION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:
					// The ordering operators cast value to the column's type, so passing for
					// example an Integer for a Long column throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long) value);
				case 8:
					// Codes 8 and 9 cast value to Collection, so a single value instead of a
					// collection throws ClassCastException.
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection) value);
			}
		}
		else if ("CONNENCTION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConnenctionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConnenctionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnenctionId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConnenctionId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConnenctionId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getConnenctionId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getConnenctionId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConnenctionId(),(Collection) value);
			}
		}
		else if ("CREATED_TIME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedTime(),value);
				case 4:
					// Timestamp columns cast the comparison value to Timestamp; a plain
					// java.util.Date that is not a Timestamp fails the cast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedTime(),(Timestamp) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedTime(),(Timestamp) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedTime(),(Timestamp) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedTime(),(Timestamp) value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedTime(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedTime(),(Collection) value);
			}
		}
		else if ("MODIFIED_TIME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedTime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedTime(),(Timestamp) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedTime(),(Timestamp) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedTime(),(Timestamp) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedTime(),(Timestamp) value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedTime(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedTime(),(Collection) value);
			}
		}
		else if ("CREATED_BY".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection) value);
			}
		}
		else if ("MODIFIED_BY".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection) value);
			}
		}
		else if ("IS_ALLOWED".equals(columnName))
		{
			// The boolean columns support only codes 0, 1, 8 and 9; an ordering code such as 5
			// returns false.
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsAllowed(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsAllowed(),value);
				case 8:
					return BeanPredicateUtil.in(this.getIsAllowed(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsAllowed(),(Collection) value);
			}
		}
		else if ("IS_REFERENCED".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIsReferenced(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsReferenced(),value);
				case 8:
					return BeanPredicateUtil.in(this.getIsReferenced(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsReferenced(),(Collection) value);
			}
		}
		// Reached for unknown column names, for codes 2 and 3 (which no column handles), and for
		// ordering codes on the boolean columns.
		return false;
	}

	/**
	 * Equality uses only the two primary-key ids and treats two nulls as equal. Entities with ids
	 * 5 and 7 are equal even if their times, flags or data sets differ, which agrees with hashCode
	 * using the same two fields.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Application_Connection))
		{
			return false;
		}
		Application_Connection passedApplication_Connection = (Application_Connection) object;
		// Each id falls into one of three cases: both set compares the values, exactly one null
		// means not equal, and both null counts as a match and moves on.
		boolean isPassedApplicationIdNull = passedApplication_Connection.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if (!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if (!(passedApplication_Connection.getApplicationId().equals(this.applicationId)))
			{
				return false;
			}
		}
		else if (isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		boolean isPassedConnenctionIdNull = passedApplication_Connection.getConnenctionId() == null;
		boolean isThisConnenctionIdNull = this.connenctionId == null;
		if (!isPassedConnenctionIdNull && !isThisConnenctionIdNull)
		{
			if (!(passedApplication_Connection.getConnenctionId().equals(this.connenctionId)))
			{
				return false;
			}
		}
		else if (isPassedConnenctionIdNull != isThisConnenctionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id hashes to the starting -1 and caches the result. For ids 5 and 7, -1 + 5 + 7 =
	 * 11 is stored and returned on later calls. If the sum comes back to -1, as when both ids are
	 * null, it is recomputed on each call and -1 is returned.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (this.applicationId != null)
			{
				this.hashCode = this.hashCode + this.applicationId.hashCode();
			}
			if (this.connenctionId != null)
			{
				this.hashCode = this.hashCode + this.connenctionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces for example Application_Connection={APPLICATION_ID=5,CONNENCTION_ID=7,...} with
	 * every column in fixed order; null values print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId());
		sb.append(comma).append("CONNENCTION_ID").append(equal).append(this.getConnenctionId());
		sb.append(comma).append("CREATED_TIME").append(equal).append(this.getCreatedTime());
		sb.append(comma).append("MODIFIED_TIME").append(equal).append(this.getModifiedTime());
		sb.append(comma).append("CREATED_BY").append(equal).append(this.getCreatedBy());
		sb.append(comma).append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
		sb.append(comma).append("IS_ALLOWED").append(equal).append(this.getIsAllowed());
		sb.append(comma).append("IS_REFERENCED").append(equal).append(this.getIsReferenced());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each of the eight columns in fixed order as a marker byte, 'p' for null or 's'
	 * followed by the value. Ids and user ids go out as longs, flags as booleans and timestamps as
	 * objects. readExternal reads in exactly this order, so the two methods must change together.
	 * The data set, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The Long is unboxed to a primitive long here, which is safe only because the null
			// case took the other branch.
			out.writeLong(this.applicationId);
		}
		if (this.connenctionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.connenctionId);
		}
		if (this.createdTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.createdTime);
		}
		if (this.modifiedTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeObject(this.modifiedTime);
		}
		if (this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if (this.modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		if (this.isAllowed == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isAllowed);
		}
		if (this.isReferenced == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isReferenced);
		}
	}

	/**
	 * Reads the layout that writeExternal produced. Any marker other than 'p' means a value
	 * follows. A field whose marker is 'p' keeps the null it got from the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.connenctionId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			// Timestamps are read back with readObject and cast, so the stream must hold a
			// Timestamp at this position or a ClassCastException is thrown.
			this.createdTime = (Timestamp) in.readObject();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedTime = (Timestamp) in.readObject();
		}
		if (in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.isAllowed = in.readBoolean();
		}
		if (in.readByte() != 'p')
		{
			this.isReferenced = in.readBoolean();
		}
	}

	/**
	 * Each static factory builds a BeanPredicate on one column of this table with the code that
	 * evaluate handles for it: 0 equal, 4 at least, 5 greater, 8 in a list, 6 at most, 7 less, 1
	 * not equal, 9 not in.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,5);
	}

	/**
	 * The list forms pass the whole List as the predicate value, matching evaluate's cast to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Application_Connection", "APPLICATION_ID",applicationId,9);
	}

	public static BeanPredicate connenctionIdEqual(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,0);
	}

	public static BeanPredicate connenctionIdGreaterThanOrEqual(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,4);
	}

	public static BeanPredicate connenctionIdGreaterThan(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,5);
	}

	public static BeanPredicate connenctionIdIn(List<Long> connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,8);
	}

	public static BeanPredicate connenctionIdLessThanOrEqual(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,6);
	}

	public static BeanPredicate connenctionIdLessThan(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,7);
	}

	public static BeanPredicate connenctionIdNotEqual(Long connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,1);
	}

	public static BeanPredicate connenctionIdNotIn(List<Long> connenctionId)
	{
		return new BeanPredicate("Application_Connection", "CONNENCTION_ID",connenctionId,9);
	}

	public static BeanPredicate createdTimeEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,0);
	}

	public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,4);
	}

	public static BeanPredicate createdTimeGreaterThan(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,5);
	}

	public static BeanPredicate createdTimeIn(List<Timestamp> createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,8);
	}

	public static BeanPredicate createdTimeLessThanOrEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,6);
	}

	public static BeanPredicate createdTimeLessThan(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,7);
	}

	public static BeanPredicate createdTimeNotEqual(Timestamp createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,1);
	}

	public static BeanPredicate createdTimeNotIn(List<Timestamp> createdTime)
	{
		return new BeanPredicate("Application_Connection", "CREATED_TIME",createdTime,9);
	}

	public static BeanPredicate modifiedTimeEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,0);
	}

	public static BeanPredicate modifiedTimeGreaterThanOrEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,4);
	}

	public static BeanPredicate modifiedTimeGreaterThan(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,5);
	}

	public static BeanPredicate modifiedTimeIn(List<Timestamp> modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,8);
	}

	public static BeanPredicate modifiedTimeLessThanOrEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,6);
	}

	public static BeanPredicate modifiedTimeLessThan(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,7);
	}

	public static BeanPredicate modifiedTimeNotEqual(Timestamp modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,1);
	}

	public static BeanPredicate modifiedTimeNotIn(List<Timestamp> modifiedTime)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_TIME",modifiedTime,9);
	}

	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Connection", "CREATED_BY",createdBy,9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Connection", "MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * Boolean columns get only the equal, in, not-equal and not-in factories, the four codes
	 * evaluate accepts for them.
	 */
	public static BeanPredicate isAllowedEqual(Boolean isAllowed)
	{
		return new BeanPredicate("Application_Connection", "IS_ALLOWED",isAllowed,0);
	}

	public static BeanPredicate isAllowedIn(List<Boolean> isAllowed)
	{
		return new BeanPredicate("Application_Connection", "IS_ALLOWED",isAllowed,8);
	}

	public static BeanPredicate isAllowedNotEqual(Boolean isAllowed)
	{
		return new BeanPredicate("Application_Connection", "IS_ALLOWED",isAllowed,1);
	}

	public static BeanPredicate isAllowedNotIn(List<Boolean> isAllowed)
	{
		return new BeanPredicate("Application_Connection", "IS_ALLOWED",isAllowed,9);
	}

	public static BeanPredicate isReferencedEqual(Boolean isReferenced)
	{
		return new BeanPredicate("Application_Connection", "IS_REFERENCED",isReferenced,0);
	}

	public static BeanPredicate isReferencedIn(List<Boolean> isReferenced)
	{
		return new BeanPredicate("Application_Connection", "IS_REFERENCED",isReferenced,8);
	}

	public static BeanPredicate isReferencedNotEqual(Boolean isReferenced)
	{
		return new BeanPredicate("Application_Connection", "IS_REFERENCED",isReferenced,1);
	}

	public static BeanPredicate isReferencedNotIn(List<Boolean> isReferenced)
	{
		return new BeanPredicate("Application_Connection", "IS_REFERENCED",isReferenced,9);
	}

	/**
	 * Join with WebApplication as the base table and this table as the referencing one, on
	 * APPLICATION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		Join applicationConnectionIdJoin = new Join("WebApplication","Application_Connection",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Reversed form: this table is the base and WebApplication the referenced side, with the same
	 * column on both.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		Join applicationConnectionIdJoin = new Join("Application_Connection","WebApplication",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Same join with table aliases. A null or empty alias falls back to the plain table name, so
	 * passing "" behaves like the overload without aliases.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Application_Connection",refTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
	 * WebApplication, the opposite of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Application_Connection",baseTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Column names differ by side: Connection_Details.CONNECTION_ID is matched to this table's
	 * CONNENCTION_ID.
	 */
	public static Join getConnenctionIdJoin(int joinType)
	{
		String[] baseColumns = { "CONNECTION_ID" };
		String[] refColumns = { "CONNENCTION_ID" };
		Join applicationConnectionIdJoin = new Join("Connection_Details","Application_Connection",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Reversed connection join: this table's CONNENCTION_ID is the base column and
	 * Connection_Details.CONNECTION_ID the referenced one.
	 */
	public static Join getReversedConnenctionIdJoin(int joinType)
	{
		String[] refColumns = { "CONNECTION_ID" };
		String[] baseColumns = { "CONNENCTION_ID" };
		Join applicationConnectionIdJoin = new Join("Application_Connection","Connection_Details",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getConnenctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "CONNECTION_ID" };
		String[] refColumns = { "CONNENCTION_ID" };

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connection_Details",baseTableAlias) : new Table("Connection_Details");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Application_Connection",refTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getReversedConnenctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "CONNECTION_ID" };
		String[] baseColumns = { "CONNENCTION_ID" };

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connection_Details",refTableAlias) : new Table("Connection_Details");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Application_Connection",baseTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Audit joins match MyUsers.USER_ID to CREATED_BY, and the modified-by joins below do the same
	 * for MODIFIED_BY. Joining both in one query brings MyUsers in twice, so the alias overloads
	 * are needed to give each copy its own name.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		Join applicationConnectionIdJoin = new Join("MyUsers","Application_Connection",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Join applicationConnectionIdJoin = new Join("Application_Connection","MyUsers",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Application_Connection",refTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Application_Connection",baseTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		Join applicationConnectionIdJoin = new Join("MyUsers","Application_Connection",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		Join applicationConnectionIdJoin = new Join("Application_Connection","MyUsers",baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };

		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Application_Connection",refTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };

		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Application_Connection",baseTableAlias) : new Table("Application_Connection");
		Join applicationConnectionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return applicationConnectionIdJoin;
	}

	/**
	 * Immutable value key over the two ids, stored as primitive longs; equality and hash use only
	 * those two numbers.
	 */
	public static class ApplicationConnectionEntityKey implements EntityKey
	{
		private final int hashcode;

		private final long applicationId;

		private final long connenctionId;

		/**
		 * Varargs form used by getPrimaryKey. It requires exactly two values in key order and
		 * throws RuntimeException otherwise. Each value is cast to Long and unboxed, so a null or
		 * non-Long element also throws.
		 */
		protected ApplicationConnectionEntityKey(Object... pkColArray)
		{
			super();
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId = (Long) pkColArray[0];
			this.connenctionId = (Long) pkColArray[1];
			// The hash starts at -1 and adds Long.hashCode of each id, so ids 5 and 7 give 11. It
			// is computed once, because both fields are final.
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.connenctionId);
			hashcode = hashValue;
		}

		/**
		 * Public form taking primitive values, so callers can build a lookup key without an entity
		 * and no null can reach the fields.
		 */
		public ApplicationConnectionEntityKey(long applicationId,long connenctionId)
		{
			super();
			this.applicationId = applicationId;
			this.connenctionId = connenctionId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.applicationId);
			hashValue += Long.hashCode(this.connenctionId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			if (object == null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			// Only keys of this same class can match, and they are compared by both long values.
			if (!(object instanceof Application_Connection.ApplicationConnectionEntityKey))
			{
				return false;
			}
			Application_Connection.ApplicationConnectionEntityKey passedEntityKey = (Application_Connection.ApplicationConnectionEntityKey) object;
			if (this.applicationId != passedEntityKey.applicationId)
			{
				return false;
			}
			if (this.connenctionId != passedEntityKey.connenctionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the ids as [applicationId,connenctionId], for example [5,7].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.applicationId);
			sb.append(comma);
			sb.append(this.connenctionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
}
