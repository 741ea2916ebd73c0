/*
 * Maps one row of the Application_Environments table onto a bean with eleven nullable column
 * fields. The bean can be filled from a persistence Row by column name or from an EntityRow by
 * position, read back generically through get, and tested in memory through evaluate against
 * condition codes that the static BeanPredicate factories produce. updateRelations resolves the
 * four foreign-key columns into WebApplication and MyUsers beans held by the parent EntityDataSet,
 * so parentDataSet must be set and the column fields filled before it runs. Equality and hashing
 * use only APP_ENVIRONMENT_ID. writeExternal and readExternal stream the column fields in one
 * fixed order, and the static Join builders link this table to WebApplication and MyUsers for
 * queries.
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
 * "rawtypes" covers the raw Collection casts in evaluate; "unused" covers imports and members that
 * this class itself never reads.
 */
@SuppressWarnings({"unused", "rawtypes"})
public class Application_Environments implements Entity, Externalizable {

	// Java serialization still records this value in the class descriptor for Externalizable
	// classes, so the reading side must have the same number.
	static final long serialVersionUID = 1207082755L;

	// -1 means no hash has been computed yet; hashCode() fills it lazily, and every constructor
	// resets it so a new or copied bean starts uncached.
	private int hashCode = -1;

	// Set by the constructors or setParentDataSet; updateRelations dereferences it with no null
	// check, so it must be non-null before relations are resolved.
	private EntityDataSet parentDataSet;

	// Externalizable deserialization needs a public no-argument constructor; readExternal then
	// fills the fields, and parentDataSet stays null until setParentDataSet is called.
	public Application_Environments()
	{
		hashCode = -1;
	}

	public Application_Environments(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	// Copies only the eleven column values through their getters; the four related-bean fields
	// stay null, so the copy needs its own updateRelations call to get them against the new parent
	// data set.
	public Application_Environments(EntityDataSet parentDataSet, Application_Environments application_environments)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.appEnvironmentId = application_environments.getAppEnvironmentId();
		this.environmentName = application_environments.getEnvironmentName();
		this.baseApplicationId = application_environments.getBaseApplicationId();
		this.type = application_environments.getType();
		this.sequenceNumber = application_environments.getSequenceNumber();
		this.status = application_environments.getStatus();
		this.projectId = application_environments.getProjectId();
		this.createdDatetime = application_environments.getCreatedDatetime();
		this.modifiedDatetime = application_environments.getModifiedDatetime();
		this.createdBy = application_environments.getCreatedBy();
		this.modifiedBy = application_environments.getModifiedBy();

	}

	// A value key holding only the primitive id, so it can serve as a map key inside an
	// EntityDataSet apart from the mutable bean it came from.
	public static class ApplicationEnvironmentsEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long appEnvironmentId;

		public ApplicationEnvironmentsEntityKey(long appEnvironmentId)
		{
			this.appEnvironmentId = appEnvironmentId;
			// The hash is computed once because the id field is final. For example, id 5 hashes to
			// 5, and id 4294967296 (2^32) hashes to 1, because Long.hashCode XORs the high 32 bits
			// into the low 32 bits.
			hashCode = Long.hashCode(appEnvironmentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Uses getClass rather than instanceof, so a key of a subclass never equals a key of
			// this exact class, even when both hold the same id.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ApplicationEnvironmentsEntityKey passedEntityKey = (ApplicationEnvironmentsEntityKey) object;
			if (this.appEnvironmentId != passedEntityKey.appEnvironmentId)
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
			// For id 42 this yields "[42]".
			return "[" + appEnvironmentId + "]";
		}

	}

	// Delegates to the copy constructor, so the result carries the column values but none of the
	// related beans.
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Application_Environments(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Application_Environments";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so an unset (null) appEnvironmentId throws
		// NullPointerException here during auto-unboxing.
		return new ApplicationEnvironmentsEntityKey(appEnvironmentId);
	}

	// Builds a Row that carries only the key column, enough to identify this record to the
	// persistence layer without the other ten values.
	public Row getRowWithPK()
	{
		Row row = new Row("Application_Environments");
		row.set("APP_ENVIRONMENT_ID", this.appEnvironmentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APP_ENVIRONMENT_IDColumn = new Column("Application_Environments", "APP_ENVIRONMENT_ID");
		// Uses condition code 0, the same number that evaluate handles as EQUAL, to match the
		// single key column against this bean's id.
		pkCriteria = new Criteria(APP_ENVIRONMENT_IDColumn, appEnvironmentId, 0);
		return pkCriteria;
	}

	// The one key column name. isPrimaryKey and getPKColumnDetails both read this same static
	// array.
	private static String[] pkColumns = { "APP_ENVIRONMENT_ID" };
	// Besides being this table's key, the value is treated by updateRelations and
	// getAppEnvironmentIdJoin as a reference to WebApplication.APPLICATION_ID.
	private Long appEnvironmentId;
	private String environmentName;
	private Long baseApplicationId;
	private Integer type;
	private Integer sequenceNumber;
	private Integer status;
	private Long projectId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	// Filled only by updateRelations from the value in appEnvironmentId; the setter keeps no link
	// between the two, so either can change without the other.
	private WebApplication appEnvironmentIdBean;
	// Resolved by updateRelations from baseApplicationId, also against WebApplication.
	private WebApplication baseApplicationIdBean;
	// createdByBean and modifiedByBean are resolved by updateRelations from the CREATED_BY and
	// MODIFIED_BY ids against MyUsers.USER_ID.
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the primary keyed column names in an array.
	 * 
	 */
	public static String[] getPKColumnDetails()
	{
		// Hands out the shared static array itself, not a copy, so a caller that writes into it
		// changes what isPrimaryKey later accepts.
		return pkColumns;
	}

	/**
	 * Returns a true, if the passed argument(s) are part of the primary key(s)
	 * 
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only if every name is a key column. For example, ("APP_ENVIRONMENT_ID")
		// gives true and ("APP_ENVIRONMENT_ID", "TYPE") gives false. A call with no arguments
		// skips the loop and also returns true. Matching is exact and case-sensitive.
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
	 * Returns the field value, when passed with the field name/column name of type String
	 * 
	 */
	public Object get(String columnName)
	{
		// Column names are checked one at a time with exact, case-sensitive string equality, in
		// the same order as the field declarations.
		if ("APP_ENVIRONMENT_ID".equals(columnName))
		{
			return getAppEnvironmentId();
		}

		if ("ENVIRONMENT_NAME".equals(columnName))
		{
			return getEnvironmentName();
		}

		if ("BASE_APPLICATION_ID".equals(columnName))
		{
			return getBaseApplicationId();
		}

		if ("TYPE".equals(columnName))
		{
			return getType();
		}

		if ("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}

		if ("STATUS".equals(columnName))
		{
			return getStatus();
		}

		if ("PROJECT_ID".equals(columnName))
		{
			return getProjectId();
		}

		if ("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}

		if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}

		if ("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}

		if ("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}

		// An unknown column name returns null, which cannot be told apart from a known column
		// whose value is null.
		return null;
	}

	/**
	 * Sets the value for field appEnvironmentId
	 * 
	 */
	public void setAppEnvironmentId(Long appEnvironmentId)
	{
		// Changing the id after hashCode() has run leaves the cached hash unchanged, so set the id
		// before the bean goes into any hashed collection.
		this.appEnvironmentId = appEnvironmentId;

	}

	/**
	 * Returns the value of field appEnvironmentId
	 * 
	 */
	public Long getAppEnvironmentId()
	{
		return appEnvironmentId;
	}

	/**
	 * Sets the value for field environmentName
	 * 
	 */
	public void setEnvironmentName(String environmentName)
	{
		this.environmentName = environmentName;

	}

	/**
	 * Returns the value of field environmentName
	 * 
	 */
	public String getEnvironmentName()
	{
		return environmentName;
	}

	/**
	 * Sets the value for field baseApplicationId
	 * 
	 */
	public void setBaseApplicationId(Long baseApplicationId)
	{
		this.baseApplicationId = baseApplicationId;

	}

	/**
	 * Returns the value of field baseApplicationId
	 * 
	 */
	public Long getBaseApplicationId()
	{
		return baseApplicationId;
	}

	/**
	 * Sets the value for field type
	 * 
	 */
	public void setType(Integer type)
	{
		this.type = type;

	}

	/**
	 * Returns the value of field type
	 * 
	 */
	public Integer getType()
	{
		return type;
	}

	/**
	 * Sets the value for field sequenceNumber
	 * 
	 */
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;

	}

	/**
	 * Returns the value of field sequenceNumber
	 * 
	 */
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}

	/**
	 * Sets the value for field status
	 * 
	 */
	public void setStatus(Integer status)
	{
		this.status = status;

	}

	/**
	 * Returns the value of field status
	 * 
	 */
	public Integer getStatus()
	{
		return status;
	}

	/**
	 * Sets the value for field projectId
	 * 
	 */
	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;

	}

	/**
	 * Returns the value of field projectId
	 * 
	 */
	public Long getProjectId()
	{
		return projectId;
	}

	/**
	 * Sets the value for field createdDatetime
	 * 
	 */
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;

	}

	/**
	 * Returns the value of field createdDatetime
	 * 
	 */
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

	/**
	 * Sets the value for field modifiedDatetime
	 * 
	 */
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;

	}

	/**
	 * Returns the value of field modifiedDatetime
	 * 
	 */
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}

	/**
	 * Sets the value for field createdBy
	 * 
	 */
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;

	}

	/**
	 * Returns the value of field createdBy
	 * 
	 */
	public Long getCreatedBy()
	{
		return createdBy;
	}

	/**
	 * Sets the value for field modifiedBy
	 * 
	 */
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;

	}

	/**
	 * Returns the value of field modifiedBy
	 * 
	 */
	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	/**
	 * Sets the bean value for APP_ENVIRONMENT_ID
	 * 
	 */
	public void setAppEnvironmentIdBean(WebApplication appEnvironmentIdBean)
	{
		// Storing a bean here does not update appEnvironmentId; the two fields are independent.
		this.appEnvironmentIdBean = appEnvironmentIdBean;

	}

	/**
	 * Returns the bean value of APP_ENVIRONMENT_ID
	 * 
	 */
	public WebApplication getAppEnvironmentIdBean()
	{
		return appEnvironmentIdBean;
	}

	/**
	 * Sets the bean value for BASE_APPLICATION_ID
	 * 
	 */
	public void setBaseApplicationIdBean(WebApplication baseApplicationIdBean)
	{
		this.baseApplicationIdBean = baseApplicationIdBean;

	}

	/**
	 * Returns the bean value of BASE_APPLICATION_ID
	 * 
	 */
	public WebApplication getBaseApplicationIdBean()
	{
		return baseApplicationIdBean;
	}

	/**
	 * Sets the bean value for CREATED_BY
	 * 
	 */
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;

	}

	/**
	 * Returns the bean value of CREATED_BY
	 * 
	 */
	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}

	/**
	 * Sets the bean value for MODIFIED_BY
	 * 
	 */
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;

	}

	/**
	 * Returns the bean value of MODIFIED_BY
	 * 
	 */
	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;
	}

	/**
	 * This method returns the predicate, which results in a bean with the values that are set for all the primary keyed fields(s).
	 * 
	 */
	public static Predicate getPKPredicate(Long appEnvironmentId)
	{
		// allPredicate over a one-element array behaves like that single predicate. The wrapper
		// keeps the same shape a multi-column key would need.
		return PredicateUtils.allPredicate(new Predicate[] { appEnvironmentIdEqual(appEnvironmentId) });
	}

	/**
	 * Populates the data service row values to the entity bean row fields
	 * 
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and every field keeps its current value.
		if (row == null)
		{
			return;
		}
		// The row's original table name must exactly match "Application_Environments", or an
		// IllegalArgumentException is thrown before any field changes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast assumes the row holds the Java type matching the field. A value of another
		// type throws ClassCastException partway through, leaving the earlier fields already
		// overwritten.
		setAppEnvironmentId((Long) row.get("APP_ENVIRONMENT_ID"));
		setEnvironmentName((String) row.get("ENVIRONMENT_NAME"));
		setBaseApplicationId((Long) row.get("BASE_APPLICATION_ID"));
		setType((Integer) row.get("TYPE"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
		setStatus((Integer) row.get("STATUS"));
		setProjectId((Long) row.get("PROJECT_ID"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));

	}

	/**
	 * Populates the data service row values to the entity bean row fields
	 * 
	 */
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored, as in update(Row).
		if (row == null)
		{
			return;
		}
		// The table name check runs before any column is read, so a mismatched row changes
		// nothing.
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 10 follow the field declaration order: id, name, base application, type,
		// sequence, status, project, the two datetimes, then created-by and modified-by.
		// Reordering the fields or the table's columns must keep these indices in step.
		if (row.allColumnValuesPresent())
		{
			setAppEnvironmentId((Long) row.get(0));
			setEnvironmentName((String) row.get(1));
			setBaseApplicationId((Long) row.get(2));
			setType((Integer) row.get(3));
			setSequenceNumber((Integer) row.get(4));
			setStatus((Integer) row.get(5));
			setProjectId((Long) row.get(6));
			setCreatedDatetime((Long) row.get(7));
			setModifiedDatetime((Long) row.get(8));
			setCreatedBy((Long) row.get(9));
			setModifiedBy((Long) row.get(10));
		}
		else
		{
			// Partial row: only the columns the row reports as present are copied. Every other
			// field keeps its previous value, so a row carrying only position 5 changes status and
			// nothing else.
			if (row.isColumnValuePresent(0))
			{
				setAppEnvironmentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setEnvironmentName((String) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setBaseApplicationId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setType((Integer) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setSequenceNumber((Integer) row.get(4));
			}
			if (row.isColumnValuePresent(5))
			{
				setStatus((Integer) row.get(5));
			}
			if (row.isColumnValuePresent(6))
			{
				setProjectId((Long) row.get(6));
			}
			if (row.isColumnValuePresent(7))
			{
				setCreatedDatetime((Long) row.get(7));
			}
			if (row.isColumnValuePresent(8))
			{
				setModifiedDatetime((Long) row.get(8));
			}
			if (row.isColumnValuePresent(9))
			{
				setCreatedBy((Long) row.get(9));
			}
			if (row.isColumnValuePresent(10))
			{
				setModifiedBy((Long) row.get(10));
			}
		}

	}

	/**
	 * Updates the relations of the fields.
	 * 
	 */
	public void updateRelations()
	{

		// Each of the four blocks below resolves one foreign key the same way. A null id is
		// skipped, and so is a lookup that finds nothing. In both cases the related-bean field
		// keeps whatever it held before rather than being cleared.
		WebApplication applicationEnvironmentsFkEntity = null;
		if (this.appEnvironmentId != null)
		{
			// When APPLICATION_ID is WebApplication's key column, the bean is fetched directly by
			// entity key. Otherwise the data set is searched with an equality predicate on that
			// column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.appEnvironmentId);
				// The lookup runs only against beans already loaded into parentDataSet; no
				// database query is made here.
				applicationEnvironmentsFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate applicationEnvironmentsFkPredicate = WebApplication.applicationIdEqual(this.appEnvironmentId);
				applicationEnvironmentsFkEntity = (WebApplication) parentDataSet.getEntity(applicationEnvironmentsFkPredicate);
			}
		}
		if (applicationEnvironmentsFkEntity != null)
		{
			this.setAppEnvironmentIdBean(applicationEnvironmentsFkEntity);
			// Registers this bean against the related WebApplication under the column name, so the
			// data set can later find the beans that point at it.
			this.parentDataSet.updateRelationIndex(applicationEnvironmentsFkEntity, this, "APP_ENVIRONMENT_ID");
		}

		// Same pattern for BASE_APPLICATION_ID, which also targets WebApplication.APPLICATION_ID
		// but is indexed under its own column name.
		WebApplication applicationEnvironmentsFk1Entity = null;
		if (this.baseApplicationId != null)
		{
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.baseApplicationId);
				applicationEnvironmentsFk1Entity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate applicationEnvironmentsFk1Predicate = WebApplication.applicationIdEqual(this.baseApplicationId);
				applicationEnvironmentsFk1Entity = (WebApplication) parentDataSet.getEntity(applicationEnvironmentsFk1Predicate);
			}
		}
		if (applicationEnvironmentsFk1Entity != null)
		{
			this.setBaseApplicationIdBean(applicationEnvironmentsFk1Entity);
			// The relation index entry uses "BASE_APPLICATION_ID" as its column, which keeps it
			// apart from the APP_ENVIRONMENT_ID entry even when both ids point at the same
			// application.
			this.parentDataSet.updateRelationIndex(applicationEnvironmentsFk1Entity, this, "BASE_APPLICATION_ID");
		}

		// CREATED_BY and MODIFIED_BY are resolved against MyUsers, choosing by USER_ID key or by
		// predicate in the same way as above.
		MyUsers applicationEnvironmentsFk2Entity = null;
		if (this.createdBy != null)
		{
			// The key check runs on every call; it does not change the result, only which kind of
			// lookup is made.
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				applicationEnvironmentsFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate applicationEnvironmentsFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				applicationEnvironmentsFk2Entity = (MyUsers) parentDataSet.getEntity(applicationEnvironmentsFk2Predicate);
			}
		}
		if (applicationEnvironmentsFk2Entity != null)
		{
			this.setCreatedByBean(applicationEnvironmentsFk2Entity);
			this.parentDataSet.updateRelationIndex(applicationEnvironmentsFk2Entity, this, "CREATED_BY");
		}

		// Same pattern for MODIFIED_BY. When createdBy and modifiedBy hold the same id, both
		// fields end up pointing at the same MyUsers bean.
		MyUsers applicationEnvironmentsFk3Entity = null;
		if (this.modifiedBy != null)
		{
			if (MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				applicationEnvironmentsFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate applicationEnvironmentsFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				applicationEnvironmentsFk3Entity = (MyUsers) parentDataSet.getEntity(applicationEnvironmentsFk3Predicate);
			}
		}
		if (applicationEnvironmentsFk3Entity != null)
		{
			this.setModifiedByBean(applicationEnvironmentsFk3Entity);
			this.parentDataSet.updateRelationIndex(applicationEnvironmentsFk3Entity, this, "MODIFIED_BY");
		}

	}

	/**
	 * This method evaluates the field values of the bean.
	 * 
	 */
	public boolean evaluate(String columnName, Object value, int qryCondition)
	{
		// Dispatches first on column name, then on the numeric condition code. These are the same
		// codes the static factory methods below pass to BeanPredicate.
		if ("APP_ENVIRONMENT_ID".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					// EQUAL and NOT_EQUAL pass the value uncast. The ordering comparisons cast it
					// to the column's type, so a value of the wrong type throws
					// ClassCastException. IN and NOT_IN expect a Collection.
					return BeanPredicateUtil.equal(this.getAppEnvironmentId(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getAppEnvironmentId(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppEnvironmentId(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getAppEnvironmentId(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAppEnvironmentId(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getAppEnvironmentId(), (Long) value);
				}
				case 8: //IN
				{
					// For IN and NOT_IN, value is cast to a raw Collection, which is why rawtypes
					// is suppressed on the class.
					return BeanPredicateUtil.in(this.getAppEnvironmentId(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getAppEnvironmentId(), (Collection) value);
				}
			}
		}

		else if ("ENVIRONMENT_NAME".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getEnvironmentName(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getEnvironmentName(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getEnvironmentName(), (String) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getEnvironmentName(), (String) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getEnvironmentName(), (String) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getEnvironmentName(), (String) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getEnvironmentName(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getEnvironmentName(), (Collection) value);
				}
				// Only ENVIRONMENT_NAME accepts codes 10 to 13 (the string matches); for every
				// numeric column those codes fall out of the switch.
				case 10: //STARTS_WITH
				{
					return BeanPredicateUtil.startsWith(this.getEnvironmentName(), (String) value);
				}
				case 11: //ENDS_WITH
				{
					return BeanPredicateUtil.endsWith(this.getEnvironmentName(), (String) value);
				}
				case 12: //CONTAINS
				{
					return BeanPredicateUtil.contains(this.getEnvironmentName(), (String) value);
				}
				case 13: //NOT_CONTAINS
				{
					return BeanPredicateUtil.notContains(this.getEnvironmentName(), (String) value);
				}
			}
		}

		else if ("BASE_APPLICATION_ID".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getBaseApplicationId(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getBaseApplicationId(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBaseApplicationId(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getBaseApplicationId(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBaseApplicationId(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getBaseApplicationId(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getBaseApplicationId(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getBaseApplicationId(), (Collection) value);
				}
			}
		}

		else if ("TYPE".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getType(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getType(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getType(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
				}
			}
		}

		else if ("SEQUENCE_NUMBER".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection) value);
				}
			}
		}

		else if ("STATUS".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getStatus(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getStatus(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection) value);
				}
			}
		}

		else if ("PROJECT_ID".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getProjectId(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getProjectId(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getProjectId(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getProjectId(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getProjectId(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getProjectId(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getProjectId(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getProjectId(), (Collection) value);
				}
			}
		}

		else if ("CREATED_DATETIME".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
				}
			}
		}

		else if ("MODIFIED_DATETIME".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
				}
			}
		}

		else if ("CREATED_BY".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
				}
			}
		}

		else if ("MODIFIED_BY".equals(columnName))
		{
			switch (qryCondition)
			{
				case 0: //EQUAL
				{
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				}
				case 1: //NOT_EQUAL
				{
					return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				}
				case 4: //GREATER_THAN_EQUAL
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
				}
				case 5: //GREATER_THAN
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
				}
				case 6: //LESS_THAN_EQUAL
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
				}
				case 7: //LESS_THAN
				{
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
				}
				case 8: //IN
				{
					return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
				}
				case 9: //NOT_IN
				{
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
				}
			}
		}

		// Reached for an unknown column, for codes 2 and 3, and for any code a column's switch
		// does not list. All of these evaluate to false rather than throwing.
		return false;
	}

	/**
	 * This method returns whether the passed object is equal to this bean, by comparing the primary key values.
	 * 
	 */
	public boolean equals(Object object)
	{
		// Two beans are equal when both ids are null or both ids are equal; no other field is
		// compared.
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		// Uses instanceof, unlike the key class, so a subclass instance holding the same id
		// compares equal to this bean.
		if (!(object instanceof Application_Environments))
		{
			return false;
		}
		Application_Environments passedApplication_Environments = (Application_Environments) object;

		boolean isPassedAppEnvironmentIdNull = (passedApplication_Environments.getAppEnvironmentId() == null);
		boolean isThisAppEnvironmentIdNull = (this.appEnvironmentId == null);
		// Exactly one null id gives false. Two null ids fall through to true, so all unsaved beans
		// with no id count as equal to each other.
		if (isPassedAppEnvironmentIdNull || isThisAppEnvironmentIdNull)
		{
			if (isPassedAppEnvironmentIdNull != isThisAppEnvironmentIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedApplication_Environments.getAppEnvironmentId().equals(this.appEnvironmentId))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * This method returns the hashcode of the entity bean.
	 * 
	 */
	public int hashCode()
	{

		if (hashCode == -1 && this.appEnvironmentId != null)
		{
			// The hash is -1 plus the id's hash and is cached. For example, id 10 gives 9. Id 0
			// gives -1 again, which looks uncomputed, so it is recomputed on each call, always
			// with the same result. A null id returns -1, which matches equals treating all
			// null-id beans as equal.
			hashCode += this.appEnvironmentId.hashCode();
		}

		return hashCode;
	}

	/**
	 * This method is used to return the values of this bean as a string.
	 * 
	 */
	public String toString()
	{
		// Output looks like
		// "Application_Environments={APP_ENVIRONMENT_ID=7,ENVIRONMENT_NAME=dev,...,MODIFIED_BY=null}".
		// A null field prints as "null", and the related beans are not included.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_ENVIRONMENT_ID");
		sb.append(equal);
		// The Object cast selects append(Object), which prints a null value as "null".
		sb.append((Object) getAppEnvironmentId());
		sb.append(comma);
		sb.append("ENVIRONMENT_NAME");
		sb.append(equal);
		sb.append((Object) getEnvironmentName());
		sb.append(comma);
		sb.append("BASE_APPLICATION_ID");
		sb.append(equal);
		sb.append((Object) getBaseApplicationId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append((Object) getType());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append((Object) getSequenceNumber());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append((Object) getStatus());
		sb.append(comma);
		sb.append("PROJECT_ID");
		sb.append(equal);
		sb.append((Object) getProjectId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append((Object) getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append((Object) getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append((Object) getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append((Object) getModifiedBy());
		// A closing brace follows the last field instead of a comma.
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method serializes the bean object.
	 * 
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{

		// Each field is written as a one-byte marker followed, only when non-null, by its value:
		// 'p' for null, 's' for present. readExternal must read the fields in exactly this order.
		if (appEnvironmentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appEnvironmentId);
		}

		if (environmentName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
			// exceeds 65535 bytes.
			out.writeUTF(environmentName);
		}

		if (baseApplicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(baseApplicationId);
		}

		if (type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Integer columns are written with writeInt (4 bytes) and Long columns with writeLong
			// (8 bytes); the reader must use the matching width for each field.
			out.writeInt(type);
		}

		if (sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}

		if (status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(status);
		}

		if (projectId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(projectId);
		}

		if (createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}

		if (modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}

		if (createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}

		if (modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}

	}

	/**
	 * This method deserializes the bean object.
	 * 
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows. A 'p' leaves the field
		// untouched, which is null on an instance made by the no-argument constructor.
		// parentDataSet, the related beans and the cached hash are not part of the stream.
		if (in.readByte() != 'p')
		{
			appEnvironmentId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			// Field order and read widths mirror writeExternal exactly. Adding a field means
			// adding it to both methods at the same position, or every later field is misread.
			environmentName = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			baseApplicationId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			type = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			sequenceNumber = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			status = in.readInt();
		}
		if (in.readByte() != 'p')
		{
			projectId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			createdDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			modifiedDatetime = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			createdBy = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			modifiedBy = in.readLong();
		}

	}

	// Each factory below builds a BeanPredicate for one column of this table with a fixed
	// condition code, matching evaluate's switch labels: 0 equal, 1 not equal, 4 greater or equal,
	// 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	public static BeanPredicate appEnvironmentIdEqual(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 0);
	}

	public static BeanPredicate appEnvironmentIdGreaterThanOrEqual(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 4);
	}

	public static BeanPredicate appEnvironmentIdGreaterThan(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 5);
	}

	// IN and NOT_IN take a List, which evaluate later reads through its Collection cast.
	public static BeanPredicate appEnvironmentIdIn(List<Long> appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 8);
	}

	public static BeanPredicate appEnvironmentIdLessThanOrEqual(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 6);
	}

	public static BeanPredicate appEnvironmentIdLessThan(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 7);
	}

	public static BeanPredicate appEnvironmentIdNotEqual(Long appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 1);
	}

	public static BeanPredicate appEnvironmentIdNotIn(List<Long> appEnvironmentId)
	{
		return new BeanPredicate("Application_Environments", "APP_ENVIRONMENT_ID", appEnvironmentId, 9);
	}

	// The string-only codes are 10 starts with, 11 ends with, 12 contains and 13 not contains;
	// only ENVIRONMENT_NAME has factories for them, since evaluate honours them on no other
	// column.
	public static BeanPredicate environmentNameContains(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 12);
	}

	public static BeanPredicate environmentNameEndsWith(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 11);
	}

	public static BeanPredicate environmentNameNotContains(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 13);
	}

	public static BeanPredicate environmentNameStartsWith(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 10);
	}

	public static BeanPredicate environmentNameEqual(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 0);
	}

	public static BeanPredicate environmentNameIn(List<String> environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 8);
	}

	public static BeanPredicate environmentNameNotEqual(String environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 1);
	}

	public static BeanPredicate environmentNameNotIn(List<String> environmentName)
	{
		return new BeanPredicate("Application_Environments", "ENVIRONMENT_NAME", environmentName, 9);
	}

	// BASE_APPLICATION_ID factories follow the same code mapping as the id factories above.
	public static BeanPredicate baseApplicationIdEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 0);
	}

	public static BeanPredicate baseApplicationIdGreaterThanOrEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 4);
	}

	public static BeanPredicate baseApplicationIdGreaterThan(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 5);
	}

	public static BeanPredicate baseApplicationIdIn(List<Long> baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 8);
	}

	public static BeanPredicate baseApplicationIdLessThanOrEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 6);
	}

	public static BeanPredicate baseApplicationIdLessThan(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 7);
	}

	public static BeanPredicate baseApplicationIdNotEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 1);
	}

	public static BeanPredicate baseApplicationIdNotIn(List<Long> baseApplicationId)
	{
		return new BeanPredicate("Application_Environments", "BASE_APPLICATION_ID", baseApplicationId, 9);
	}

	// TYPE, SEQUENCE_NUMBER and STATUS are Integer columns, so their ordering factories take
	// Integer and evaluate casts the value to Integer.
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Application_Environments", "TYPE", type, 9);
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Application_Environments", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Application_Environments", "STATUS", status, 9);
	}

	// PROJECT_ID, the two datetime columns and the two user columns are Long columns; a predicate
	// built with another numeric type would fail the Long cast in evaluate.
	public static BeanPredicate projectIdEqual(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 0);
	}

	public static BeanPredicate projectIdGreaterThanOrEqual(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 4);
	}

	public static BeanPredicate projectIdGreaterThan(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 5);
	}

	public static BeanPredicate projectIdIn(List<Long> projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 8);
	}

	public static BeanPredicate projectIdLessThanOrEqual(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 6);
	}

	public static BeanPredicate projectIdLessThan(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 7);
	}

	public static BeanPredicate projectIdNotEqual(Long projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 1);
	}

	public static BeanPredicate projectIdNotIn(List<Long> projectId)
	{
		return new BeanPredicate("Application_Environments", "PROJECT_ID", projectId, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Application_Environments", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	// CREATED_BY predicates test the stored user id only, not the resolved createdByBean.
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Environments", "CREATED_BY", createdBy, 9);
	}

	// MODIFIED_BY predicates follow the same mapping.
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Environments", "MODIFIED_BY", modifiedBy, 9);
	}

	// WebApplication is the base table and this table the referenced one, matching APPLICATION_ID
	// to APP_ENVIRONMENT_ID. joinType is passed through to Join unchanged.
	public static Join getAppEnvironmentIdJoin(int joinType)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APP_ENVIRONMENT_ID" };
		return new Join("WebApplication", "Application_Environments", baseColumns, refColumns, joinType);
	}

	// Reversed form: this table becomes the base and WebApplication the referenced table, with the
	// same column pairing.
	public static Join getReversedAppEnvironmentIdJoin(int joinType)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APP_ENVIRONMENT_ID" };
		return new Join("Application_Environments", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getAppEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APP_ENVIRONMENT_ID" };
		// A null or empty alias means the plain table name is used; otherwise the table is
		// aliased, which is needed when the same table is joined more than once in one query.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedAppEnvironmentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APP_ENVIRONMENT_ID" };
		// In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
		// WebApplication.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Same shape as the APP_ENVIRONMENT_ID joins, but pairs APPLICATION_ID with
	// BASE_APPLICATION_ID. Joining WebApplication through both columns in one query needs distinct
	// aliases.
	public static Join getBaseApplicationIdJoin(int joinType)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "BASE_APPLICATION_ID" };
		return new Join("WebApplication", "Application_Environments", baseColumns, refColumns, joinType);
	}

	public static Join getReversedBaseApplicationIdJoin(int joinType)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "BASE_APPLICATION_ID" };
		return new Join("Application_Environments", "WebApplication", baseColumns, refColumns, joinType);
	}

	public static Join getBaseApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "BASE_APPLICATION_ID" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedBaseApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "BASE_APPLICATION_ID" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// MyUsers is the base table, matching USER_ID to CREATED_BY in this table.
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "Application_Environments", baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		return new Join("Application_Environments", "MyUsers", baseColumns, refColumns, joinType);
	}

	// Alias handling is the same as in the WebApplication joins: null or empty gives the bare
	// table.
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// Pairs USER_ID with MODIFIED_BY. Using it together with getCreatedByJoin joins MyUsers twice,
	// so the alias overloads are needed to keep the two apart.
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		return new Join("MyUsers", "Application_Environments", baseColumns, refColumns, joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		return new Join("Application_Environments", "MyUsers", baseColumns, refColumns, joinType);
	}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	// This table is the base and MyUsers the referenced table, each aliased only when its alias is
	// non-empty.
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Application_Environments") : new Table("Application_Environments", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
