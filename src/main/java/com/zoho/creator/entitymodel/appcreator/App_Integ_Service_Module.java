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
 * Entity for the App_Integ_Service_Module table. Identity is the pair (applicationId,
 * serviceModuleId): equals, hashCode and the entity key use only these two columns, while the
 * other six are plain data.
 */
public class App_Integ_Service_Module implements Entity, Externalizable {

	/**
	 * Java serialization checks this id when reading; a stream written under a different value is
	 * rejected.
	 */
	static final long serialVersionUID = 435950518L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor. readExternal then fills the column
	 * fields, and the hash cache starts at -1 so it is computed on first use.
	 */
	public App_Integ_Service_Module() {
		hashCode = -1;
	}

	public App_Integ_Service_Module(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor used by getCopy. It copies the eight column values only: the relation beans
	 * are not carried over, and the hash cache is reset to -1.
	 */
	public App_Integ_Service_Module(EntityDataSet parentDataSet,
			App_Integ_Service_Module source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.applicationId = source.getApplicationId();

		this.serviceModuleId = source.getServiceModuleId();

		this.isAllowed = source.getIsAllowed();

		this.isReferenced = source.getIsReferenced();

		this.createdDatetime = source.getCreatedDatetime();

		this.modifiedDatetime = source.getModifiedDatetime();

		this.createdBy = source.getCreatedBy();

		this.modifiedBy = source.getModifiedBy();

	}

	/*
	 * Class which models the primary key of the entity
	 */
	public static class AppIntegServiceModuleEntityKey implements
			Entity.EntityKey {

		private final int hashcode;

		private final long applicationId;

		private final long serviceModuleId;

		/**
		 * Takes exactly two values, in the same order as pkColumns: applicationId, then
		 * serviceModuleId. A null element fails with NullPointerException when unboxed into the
		 * long field, and a non-Long element fails with ClassCastException.
		 */
		protected AppIntegServiceModuleEntityKey(Object... pkColArray) {

			if (pkColArray.length != 2) {
				throw new RuntimeException(
						"No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.applicationId = (Long) pkColArray[0];

			this.serviceModuleId = (Long) pkColArray[1];

			// The hash is -1 plus the Long hash of each part, so (5, 7) gives -1 + 5 + 7 = 11. It
			// ignores order, so (7, 5) also gives 11, and only equals tells the two apart. The
			// entity's hashCode uses the same sum, so an entity and its key hash alike.
			int tempHashCode = -1;

			tempHashCode += ((Long) applicationId).hashCode();

			tempHashCode += ((Long) serviceModuleId).hashCode();

			hashcode = tempHashCode;
		}

		public AppIntegServiceModuleEntityKey(long applicationId,

				long serviceModuleId

		) {

			this.applicationId = applicationId;

			this.serviceModuleId = serviceModuleId;

			int tempHashCode = -1;

			tempHashCode += ((Long) applicationId).hashCode();

			tempHashCode += ((Long) serviceModuleId).hashCode();

			hashcode = tempHashCode;
		}

		/**
		 * Compares both key parts by value, in step with the shared hash sum.
		 */
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}

			if (this == object) {
				return true;
			}

			if (!(object instanceof AppIntegServiceModuleEntityKey)) {
				return false;
			}

			AppIntegServiceModuleEntityKey passedEntityKey = (AppIntegServiceModuleEntityKey) object;

			if (this.applicationId != passedEntityKey.applicationId) {
				return false;
			}

			if (this.serviceModuleId != passedEntityKey.serviceModuleId) {
				return false;
			}

			return true;
		}

		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders as "[applicationId,serviceModuleId]", for example "[5,7]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();

			String lsquare = "[";
			String rsquare = "]";

			String comma = ",";

			sb.append(lsquare);

			sb.append(this.applicationId);

			sb.append(comma);

			sb.append(this.serviceModuleId);

			sb.append(rsquare);
			return sb.toString();
		}
	}

	/**
	 * The copy belongs to the given data set and has no relation beans until updateRelations is
	 * run on it.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentEntityDataSet) {
		return new App_Integ_Service_Module(parentEntityDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "App_Integ_Service_Module";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityDataSet) {
		this.parentDataSet = entityDataSet;
	}

	/*
	 * Returns an object of type EntityKey which contains primary key of this
	 * Entity
	 */
	public EntityKey getPrimaryKey() {

		// Both key fields must be non-null here, because the varargs key constructor unboxes each
		// one into a long.
		Object[] pkValues = new Object[] {

		this.applicationId,

		this.serviceModuleId

		};

		return new AppIntegServiceModuleEntityKey(pkValues);

	}

	/*
	 * Returns a Row Object with primary key relevant columns populated
	 */

	public Row getRowWithPK() {
		// Only the two key columns are set. The table name is the same string
		// getTableNameInDataBase returns.
		Row row = new Row("App_Integ_Service_Module");

		row.set("APPLICATION_ID", this.applicationId);

		row.set("SERVICE_MODULE_ID", this.serviceModuleId);

		return row;

	}

	/**
	 * Builds APPLICATION_ID = applicationId AND SERVICE_MODULE_ID = serviceModuleId. Operator 0 is
	 * equality, the same code evaluate uses.
	 */
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;

		Predicate pkPredicates[] = new Predicate[2];

		Column APPLICATION_IDColumn = new Column("App_Integ_Service_Module",
				"APPLICATION_ID");

		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId,
				0);

		Column SERVICE_MODULE_IDColumn = new Column("App_Integ_Service_Module",
				"SERVICE_MODULE_ID");

		pkCriteria = pkCriteria.and(new Criteria(SERVICE_MODULE_IDColumn,
				serviceModuleId, 0));

		return pkCriteria;
	}

	// FIELDS

	// static column to get the details of Primary Key column names
	private static String[] pkColumns = new String[] { "APPLICATION_ID",

	"SERVICE_MODULE_ID"

	};

	// Table Field Variables in camelCase

	private Long applicationId;

	private Long serviceModuleId;

	private Boolean isAllowed;

	private Boolean isReferenced;

	private Long createdDatetime;

	private Long modifiedDatetime;

	private Long createdBy;

	private Long modifiedBy;

	// One-One Relation Fields

	private WebApplication applicationIdBean;

	private Integration_Service_Module serviceModuleIdBean;

	private MyUsers createdByBean;

	private MyUsers modifiedByBean;

	// Table Detail Method
	public static String[] getPKColumnDetails() {
		// Callers get the shared static array, not a copy; writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the two key columns, so a subset such as
	 * isPrimaryKey("APPLICATION_ID") is true. With no arguments the loop does not run and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}

		return true;
	}

	/*
	 * Returns column values of this model
	 */
	public Object get(String column) {

		// An unknown column name returns null, the same as a known column whose value is null.
		if ("APPLICATION_ID".equals(column)) {
			return getApplicationId();
		}

		if ("SERVICE_MODULE_ID".equals(column)) {
			return getServiceModuleId();
		}

		if ("IS_ALLOWED".equals(column)) {
			return getIsAllowed();
		}

		if ("IS_REFERENCED".equals(column)) {
			return getIsReferenced();
		}

		if ("CREATED_DATETIME".equals(column)) {
			return getCreatedDatetime();
		}

		if ("MODIFIED_DATETIME".equals(column)) {
			return getModifiedDatetime();
		}

		if ("CREATED_BY".equals(column)) {
			return getCreatedBy();
		}

		if ("MODIFIED_BY".equals(column)) {
			return getModifiedBy();
		}

		return null;
	}

	/*
	 * To set applicationId
	 */
	public void setApplicationId(Long applicationId) {

		this.applicationId = applicationId;
	}

	/*
	 * To get applicationId
	 */
	public Long getApplicationId() {

		return this.applicationId;
	}

	/*
	 * To set serviceModuleId
	 */
	public void setServiceModuleId(Long serviceModuleId) {

		this.serviceModuleId = serviceModuleId;
	}

	/*
	 * To get serviceModuleId
	 */
	public Long getServiceModuleId() {

		return this.serviceModuleId;
	}

	/*
	 * To set isAllowed
	 */
	public void setIsAllowed(Boolean isAllowed) {

		this.isAllowed = isAllowed;
	}

	/*
	 * To get isAllowed
	 */
	public Boolean getIsAllowed() {

		return this.isAllowed;
	}

	/*
	 * To set isReferenced
	 */
	public void setIsReferenced(Boolean isReferenced) {

		this.isReferenced = isReferenced;
	}

	/*
	 * To get isReferenced
	 */
	public Boolean getIsReferenced() {

		return this.isReferenced;
	}

	/*
	 * To set createdDatetime
	 */
	public void setCreatedDatetime(Long createdDatetime) {

		this.createdDatetime = createdDatetime;
	}

	/*
	 * To get createdDatetime
	 */
	public Long getCreatedDatetime() {

		return this.createdDatetime;
	}

	/*
	 * To set modifiedDatetime
	 */
	public void setModifiedDatetime(Long modifiedDatetime) {

		this.modifiedDatetime = modifiedDatetime;
	}

	/*
	 * To get modifiedDatetime
	 */
	public Long getModifiedDatetime() {

		return this.modifiedDatetime;
	}

	/*
	 * To set createdBy
	 */
	public void setCreatedBy(Long createdBy) {

		this.createdBy = createdBy;
	}

	/*
	 * To get createdBy
	 */
	public Long getCreatedBy() {

		return this.createdBy;
	}

	/*
	 * To set modifiedBy
	 */
	public void setModifiedBy(Long modifiedBy) {

		this.modifiedBy = modifiedBy;
	}

	/*
	 * To get modifiedBy
	 */
	public Long getModifiedBy() {

		return this.modifiedBy;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean) {

		this.applicationIdBean = applicationIdBean;
	}

	/*
	 * To get applicationIdBean
	 */
	public WebApplication getApplicationIdBean() {

		return this.applicationIdBean;
	}

	public void setServiceModuleIdBean(
			Integration_Service_Module serviceModuleIdBean) {

		this.serviceModuleIdBean = serviceModuleIdBean;
	}

	/*
	 * To get serviceModuleIdBean
	 */
	public Integration_Service_Module getServiceModuleIdBean() {

		return this.serviceModuleIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean) {

		this.createdByBean = createdByBean;
	}

	/*
	 * To get createdByBean
	 */
	public MyUsers getCreatedByBean() {

		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {

		this.modifiedByBean = modifiedByBean;
	}

	/*
	 * To get modifiedByBean
	 */
	public MyUsers getModifiedByBean() {

		return this.modifiedByBean;
	}

	/**
	 * Matches only when both predicates hold. Null arguments are passed straight into the equality
	 * predicates.
	 */
	public static Predicate getPKPredicate(

	Long applicationId,

	Long serviceModuleId

	) {
		return PredicateUtils
				.allPredicate(new Predicate[] {

				applicationIdEqual(applicationId),

				serviceModuleIdEqual(serviceModuleId)

				});

	}

	/**
	 * Overwrites all eight fields from the row, so a column the row gives as null sets the field
	 * to null. A null row is ignored.
	 */
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {

		if (row == null) {
			return;
		}

		// The table name must match exactly (String.equals, case-sensitive), otherwise
		// IllegalArgumentException is thrown before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setApplicationId((Long) row.get("APPLICATION_ID"));

		this.setServiceModuleId((Long) row.get("SERVICE_MODULE_ID"));

		this.setIsAllowed((Boolean) row.get("IS_ALLOWED"));

		this.setIsReferenced((Boolean) row.get("IS_REFERENCED"));

		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));

		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));

		this.setCreatedBy((Long) row.get("CREATED_BY"));

		this.setModifiedBy((Long) row.get("MODIFIED_BY"));

	}

	/**
	 * The indexes 0 to 7 follow the column order APPLICATION_ID, SERVICE_MODULE_ID, IS_ALLOWED,
	 * IS_REFERENCED, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. A null row is
	 * ignored, and a row from another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {

			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// When every column is present, all eight fields are overwritten without checking each
			// index.
			if (row.allColumnValuesPresent()) {

				this.setApplicationId((Long) row.get(0));

				this.setServiceModuleId((Long) row.get(1));

				this.setIsAllowed((Boolean) row.get(2));

				this.setIsReferenced((Boolean) row.get(3));

				this.setCreatedDatetime((Long) row.get(4));

				this.setModifiedDatetime((Long) row.get(5));

				this.setCreatedBy((Long) row.get(6));

				this.setModifiedBy((Long) row.get(7));

			} else {

				// Partial row: only the columns the row carries are copied, and every other field
				// keeps its current value.
				if (row.isColumnValuePresent(0)) {

					this.setApplicationId((Long) row.get(0));
				}

				if (row.isColumnValuePresent(1)) {

					this.setServiceModuleId((Long) row.get(1));
				}

				if (row.isColumnValuePresent(2)) {

					this.setIsAllowed((Boolean) row.get(2));
				}

				if (row.isColumnValuePresent(3)) {

					this.setIsReferenced((Boolean) row.get(3));
				}

				if (row.isColumnValuePresent(4)) {

					this.setCreatedDatetime((Long) row.get(4));
				}

				if (row.isColumnValuePresent(5)) {

					this.setModifiedDatetime((Long) row.get(5));
				}

				if (row.isColumnValuePresent(6)) {

					this.setCreatedBy((Long) row.get(6));
				}

				if (row.isColumnValuePresent(7)) {

					this.setModifiedBy((Long) row.get(7));
				}

			}
		}
	}

	/**
	 * Resolves each non-null foreign key to its entity in the parent data set and links it both
	 * ways. parentDataSet must be set whenever any of the four key fields is non-null. A null key,
	 * or a target that is not found, leaves the matching bean unchanged rather than clearing it.
	 */
	public void updateRelations() {

		// Relations Of App_Integ_Service_Module
		{
			WebApplication appIntegServiceModuleFkEntity = null;

			if (applicationId != null) {
				// If the referenced column is the target's primary key, the entity is fetched
				// directly by key; otherwise the data set is searched with an equality predicate.
				if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
					WebApplication.WebApplicationEntityKey pKey = new WebApplication.WebApplicationEntityKey(
							applicationId);
					appIntegServiceModuleFkEntity = (WebApplication) this.parentDataSet
							.getEntity("WebApplication", pKey);
				} else {

					BeanPredicate appIntegServiceModuleFkPredicate = WebApplication
							.applicationIdEqual(applicationId);

					appIntegServiceModuleFkEntity = (WebApplication) this.parentDataSet
							.getEntity(appIntegServiceModuleFkPredicate);

				}

			}

			if (appIntegServiceModuleFkEntity != null) {

				this.setApplicationIdBean(appIntegServiceModuleFkEntity);

				// Records the reverse link under this table's column name so the data set can find
				// this row from the referenced entity.
				this.parentDataSet.updateRelationIndex(
						appIntegServiceModuleFkEntity, this,
						"APPLICATION_ID");

			}
		}
		{
			Integration_Service_Module appIntegServiceModuleFk1Entity = null;

			if (serviceModuleId != null) {
				if (Integration_Service_Module
						.isPrimaryKey("SERVICE_MODULE_ID")) {
					Integration_Service_Module.IntegrationServiceModuleEntityKey pKey = new Integration_Service_Module.IntegrationServiceModuleEntityKey(
							serviceModuleId);
					appIntegServiceModuleFk1Entity = (Integration_Service_Module) this.parentDataSet
							.getEntity("Integration_Service_Module", pKey);
				} else {

					BeanPredicate appIntegServiceModuleFk1Predicate = Integration_Service_Module
							.serviceModuleIdEqual(serviceModuleId);

					appIntegServiceModuleFk1Entity = (Integration_Service_Module) this.parentDataSet
							.getEntity(appIntegServiceModuleFk1Predicate);

				}

			}

			if (appIntegServiceModuleFk1Entity != null) {

				this.setServiceModuleIdBean(appIntegServiceModuleFk1Entity);

				this.parentDataSet.updateRelationIndex(
						appIntegServiceModuleFk1Entity, this,
						"SERVICE_MODULE_ID");

			}
		}
		{
			MyUsers appIntegServiceModuleFk2Entity = null;

			if (createdBy != null) {
				// CREATED_BY and MODIFIED_BY both refer to MyUsers.USER_ID and are resolved the
				// same way, independently of each other.
				if (MyUsers.isPrimaryKey("USER_ID")) {
					MyUsers.MyUsersEntityKey pKey = new MyUsers.MyUsersEntityKey(
							createdBy);
					appIntegServiceModuleFk2Entity = (MyUsers) this.parentDataSet
							.getEntity("MyUsers", pKey);
				} else {

					BeanPredicate appIntegServiceModuleFk2Predicate = MyUsers
							.userIdEqual(createdBy);

					appIntegServiceModuleFk2Entity = (MyUsers) this.parentDataSet
							.getEntity(appIntegServiceModuleFk2Predicate);

				}

			}

			if (appIntegServiceModuleFk2Entity != null) {

				this.setCreatedByBean(appIntegServiceModuleFk2Entity);

				this.parentDataSet.updateRelationIndex(
						appIntegServiceModuleFk2Entity, this,
						"CREATED_BY");

			}
		}
		{
			MyUsers appIntegServiceModuleFk3Entity = null;

			if (modifiedBy != null) {
				if (MyUsers.isPrimaryKey("USER_ID")) {
					MyUsers.MyUsersEntityKey pKey = new MyUsers.MyUsersEntityKey(
							modifiedBy);
					appIntegServiceModuleFk3Entity = (MyUsers) this.parentDataSet
							.getEntity("MyUsers", pKey);
				} else {

					BeanPredicate appIntegServiceModuleFk3Predicate = MyUsers
							.userIdEqual(modifiedBy);

					appIntegServiceModuleFk3Entity = (MyUsers) this.parentDataSet
							.getEntity(appIntegServiceModuleFk3Predicate);

				}

			}

			if (appIntegServiceModuleFk3Entity != null) {

				this.setModifiedByBean(appIntegServiceModuleFk3Entity);

				this.parentDataSet.updateRelationIndex(
						appIntegServiceModuleFk3Entity, this,
						"MODIFIED_BY");

			}
		}
	}

	/*
	 * Evaluates the beanpredicate passed with the entity object.
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
	 * 6 less or equal, 7 less, 8 in, 9 not in
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		// An unknown column, or an operator code the column does not handle (2 or 3, for example),
		// falls through to false. The range operators 4 to 7 cast the value to Long and throw
		// ClassCastException for other types, and 8 and 9 need a Collection.
		if ("APPLICATION_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getApplicationId(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(),
						(Collection) value);
			default:
				break;
			}
		}

		if ("SERVICE_MODULE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getServiceModuleId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getServiceModuleId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						getServiceModuleId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getServiceModuleId(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceModuleId(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getServiceModuleId(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getServiceModuleId(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getServiceModuleId(),
						(Collection) value);
			default:
				break;
			}
		}

		// Boolean columns support only equal, not equal, in and not in; a range operator on them
		// returns false.
		if ("IS_ALLOWED".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsAllowed(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsAllowed(), value);
			case 8:
				return BeanPredicateUtil.in(getIsAllowed(), (Collection) value);
			case 9:
				return BeanPredicateUtil
						.notIn(getIsAllowed(), (Collection) value);
			default:
				break;
			}
		}

		if ("IS_REFERENCED".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsReferenced(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsReferenced(), value);
			case 8:
				return BeanPredicateUtil.in(getIsReferenced(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsReferenced(),
						(Collection) value);
			default:
				break;
			}
		}

		if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						getCreatedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedDatetime(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedDatetime(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedDatetime(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(),
						(Collection) value);
			default:
				break;
			}
		}

		if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(
						getModifiedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedDatetime(),
						(Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedDatetime(),
						(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(),
						(Collection) value);
			default:
				break;
			}
		}

		if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedBy(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(),
						(Collection) value);
			default:
				break;
			}
		}

		if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),
						(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedBy(),
						(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),
						(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(),
						(Collection) value);
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Compares only the two primary key fields. A field that is null on both sides counts as
	 * equal, and null against non-null does not.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof App_Integ_Service_Module)) {
			return false;
		}
		App_Integ_Service_Module passedApp_Integ_Service_Module = (App_Integ_Service_Module) object;

		{

			boolean isPassedApplicationIdNull = passedApp_Integ_Service_Module
					.getApplicationId() == null;
			boolean isThisApplicationIdNull = this.applicationId == null;

			if ((isPassedApplicationIdNull == true)
					|| (isThisApplicationIdNull == true)) {

				if (isPassedApplicationIdNull != isThisApplicationIdNull) {
					return false;
				}

			} else {
				if (!(passedApp_Integ_Service_Module.getApplicationId()
						.equals(this.applicationId))) {
					return false;
				}
			}

		}

		{

			boolean isPassedServiceModuleIdNull = passedApp_Integ_Service_Module
					.getServiceModuleId() == null;
			boolean isThisServiceModuleIdNull = this.serviceModuleId == null;

			if ((isPassedServiceModuleIdNull == true)
					|| (isThisServiceModuleIdNull == true)) {

				if (isPassedServiceModuleIdNull != isThisServiceModuleIdNull) {
					return false;
				}

			} else {
				if (!(passedApp_Integ_Service_Module.getServiceModuleId()
						.equals(this.serviceModuleId))) {
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * The same sum as the entity key: -1 plus the hash of each non-null key field. With ids 5 and
	 * 7 the result is 11.
	 */
	public int hashCode() {

		// -1 marks "not yet computed". If both key fields are null the sum stays -1, so it is
		// recomputed on every call and still returns -1.
		if (this.hashCode == -1) {

			if (this.applicationId != null) {
				hashCode += this.applicationId.hashCode();
			}

			if (this.serviceModuleId != null) {
				hashCode += this.serviceModuleId.hashCode();
			}

		}

		return hashCode;
	}

	/**
	 * Output looks like
	 * App_Integ_Service_Module={APPLICATION_ID=5,SERVICE_MODULE_ID=7,IS_ALLOWED=true,...,MODIFIED_BY=9},
	 * and null fields print as "null".
	 */
	public String toString() {
		String equalSign = "=";
		String commaSpace = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equalSign);

		sb.append("{");

		sb.append("APPLICATION_ID");
		sb.append(equalSign);
		sb.append(this.getApplicationId());
		sb.append(commaSpace);

		sb.append("SERVICE_MODULE_ID");
		sb.append(equalSign);
		sb.append(this.getServiceModuleId());
		sb.append(commaSpace);

		sb.append("IS_ALLOWED");
		sb.append(equalSign);
		sb.append(this.getIsAllowed());
		sb.append(commaSpace);

		sb.append("IS_REFERENCED");
		sb.append(equalSign);
		sb.append(this.getIsReferenced());
		sb.append(commaSpace);

		sb.append("CREATED_DATETIME");
		sb.append(equalSign);
		sb.append(this.getCreatedDatetime());
		sb.append(commaSpace);

		sb.append("MODIFIED_DATETIME");
		sb.append(equalSign);
		sb.append(this.getModifiedDatetime());
		sb.append(commaSpace);

		sb.append("CREATED_BY");
		sb.append(equalSign);
		sb.append(this.getCreatedBy());
		sb.append(commaSpace);

		sb.append("MODIFIED_BY");
		sb.append(equalSign);
		sb.append(this.getModifiedBy());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Stream format, one entry per column in this fixed order: the byte 'p' when the field is
	 * null, otherwise 's' followed by the value (writeLong or writeBoolean). readExternal reads
	 * the same sequence, so adding, removing or reordering a field here must be mirrored there.
	 * The parent data set and the relation beans are not written.
	 */
	public void writeExternal(ObjectOutput objOutStream) throws IOException {

		if (this.applicationId == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.applicationId);
		}

		if (this.serviceModuleId == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.serviceModuleId);
		}

		if (this.isAllowed == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeBoolean(this.isAllowed);
		}

		if (this.isReferenced == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeBoolean(this.isReferenced);
		}

		if (this.createdDatetime == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.createdDatetime);
		}

		if (this.modifiedDatetime == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.modifiedDatetime);
		}

		if (this.createdBy == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.createdBy);
		}

		if (this.modifiedBy == null) {
			objOutStream.writeByte('p');
		} else {
			objOutStream.writeByte('s');
			objOutStream.writeLong(this.modifiedBy);
		}

	}

	public void readExternal(ObjectInput objInpStream) throws IOException,
			ClassNotFoundException {

		// Any marker byte other than 'p' is taken to mean a value follows. The eight reads must
		// stay in the same order as the writes in writeExternal; one step out of line and every
		// later field is read from the wrong bytes.
		if (objInpStream.readByte() != 'p') {
			this.applicationId = objInpStream.readLong();
		}

		if (objInpStream.readByte() != 'p') {
			this.serviceModuleId = objInpStream.readLong();
		}

		if (objInpStream.readByte() != 'p') {
			this.isAllowed = objInpStream.readBoolean();
		}

		if (objInpStream.readByte() != 'p') {
			this.isReferenced = objInpStream.readBoolean();
		}

		if (objInpStream.readByte() != 'p') {
			this.createdDatetime = objInpStream.readLong();
		}

		if (objInpStream.readByte() != 'p') {
			this.modifiedDatetime = objInpStream.readLong();
		}

		if (objInpStream.readByte() != 'p') {
			this.createdBy = objInpStream.readLong();
		}

		if (objInpStream.readByte() != 'p') {
			this.modifiedBy = objInpStream.readLong();
		}

	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdEqual(Long applicationIdVal) {
		// The last argument is the operator code evaluate uses: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdGreaterThanOrEqual(
			Long applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdGreaterThan(Long applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationIdVal) {
		// The in and not-in variants carry a List as the value, which evaluate reads as a
		// Collection.
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdLessThanOrEqual(
			Long applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdLessThan(Long applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdNotEqual(Long applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "APPLICATION_ID",
				applicationIdVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdEqual(Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdGreaterThanOrEqual(
			Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdGreaterThan(
			Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdIn(List<Long> serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdLessThanOrEqual(
			Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdLessThan(Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdNotEqual(Long serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate serviceModuleIdNotIn(List<Long> serviceModuleIdVal) {
		return new BeanPredicate("App_Integ_Service_Module", "SERVICE_MODULE_ID",
				serviceModuleIdVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isAllowedEqual(Boolean isAllowedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_ALLOWED",
				isAllowedVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isAllowedIn(List<Boolean> isAllowedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_ALLOWED",
				isAllowedVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isAllowedNotEqual(Boolean isAllowedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_ALLOWED",
				isAllowedVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isAllowedNotIn(List<Boolean> isAllowedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_ALLOWED",
				isAllowedVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isReferencedEqual(Boolean isReferencedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_REFERENCED",
				isReferencedVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isReferencedIn(List<Boolean> isReferencedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_REFERENCED",
				isReferencedVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isReferencedNotEqual(Boolean isReferencedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_REFERENCED",
				isReferencedVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate isReferencedNotIn(List<Boolean> isReferencedVal) {
		return new BeanPredicate("App_Integ_Service_Module", "IS_REFERENCED",
				isReferencedVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(
			Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeGreaterThan(
			Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(
			Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_DATETIME",
				createdDatetimeVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(
			Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeGreaterThan(
			Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(
			Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetimeVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_DATETIME",
				modifiedDatetimeVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByEqual(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByGreaterThan(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByIn(List<Long> createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByLessThanOrEqual(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByLessThan(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByNotEqual(Long createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate createdByNotIn(List<Long> createdByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "CREATED_BY",
				createdByVal, 9);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 0);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 4);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByGreaterThan(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 5);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByIn(List<Long> modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 8);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 6);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByLessThan(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 7);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByNotEqual(Long modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 1);
	}

	/*
	 * All methods which return a BeanPredicate can be used with Model objects
	 * and QueryConstants to construct criteria objects
	 */
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedByVal) {
		return new BeanPredicate("App_Integ_Service_Module", "MODIFIED_BY",
				modifiedByVal, 9);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getApplicationIdJoin(int joinType) {
		// WebApplication is the base table and this table the referencing one, joined on
		// APPLICATION_ID on both sides. joinType is passed through unchanged.
		String baseColumns[] = { "APPLICATION_ID" };
		String refColumns[] = { "APPLICATION_ID" };
		return new Join("WebApplication", "App_Integ_Service_Module",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedApplicationIdJoin(int joinType) {
		// Reversed form: this table is the base and WebApplication the referenced table, on the
		// same column pair.
		String refColumns[] = { "APPLICATION_ID" };
		String baseColumns[] = { "APPLICATION_ID" };
		return new Join("App_Integ_Service_Module", "WebApplication",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getApplicationIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "APPLICATION_ID" };
		String refColumns[] = { "APPLICATION_ID" };

		// A null or empty alias gives an unaliased table, so the alias arguments are optional.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"WebApplication") : new Table("WebApplication", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedApplicationIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "APPLICATION_ID" };
		String baseColumns[] = { "APPLICATION_ID" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"WebApplication") : new Table("WebApplication", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getServiceModuleIdJoin(int joinType) {
		// Integration_Service_Module is the base table, joined to this table on SERVICE_MODULE_ID.
		String baseColumns[] = { "SERVICE_MODULE_ID" };
		String refColumns[] = { "SERVICE_MODULE_ID" };
		return new Join("Integration_Service_Module", "App_Integ_Service_Module",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedServiceModuleIdJoin(int joinType) {
		String refColumns[] = { "SERVICE_MODULE_ID" };
		String baseColumns[] = { "SERVICE_MODULE_ID" };
		return new Join("App_Integ_Service_Module", "Integration_Service_Module",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getServiceModuleIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "SERVICE_MODULE_ID" };
		String refColumns[] = { "SERVICE_MODULE_ID" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"Integration_Service_Module") : new Table("Integration_Service_Module", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedServiceModuleIdJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "SERVICE_MODULE_ID" };
		String baseColumns[] = { "SERVICE_MODULE_ID" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"Integration_Service_Module") : new Table("Integration_Service_Module", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getCreatedByJoin(int joinType) {
		// Columns pair up by array position: MyUsers.USER_ID joins to CREATED_BY. The same holds
		// for the MODIFIED_BY joins.
		String baseColumns[] = { "USER_ID" };
		String refColumns[] = { "CREATED_BY" };
		return new Join("MyUsers", "App_Integ_Service_Module",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedCreatedByJoin(int joinType) {
		String refColumns[] = { "USER_ID" };
		String baseColumns[] = { "CREATED_BY" };
		return new Join("App_Integ_Service_Module", "MyUsers",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getCreatedByJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String baseColumns[] = { "USER_ID" };
		String refColumns[] = { "CREATED_BY" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"MyUsers") : new Table("MyUsers", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedCreatedByJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "USER_ID" };
		String baseColumns[] = { "CREATED_BY" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"MyUsers") : new Table("MyUsers", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getModifiedByJoin(int joinType) {
		String baseColumns[] = { "USER_ID" };
		String refColumns[] = { "MODIFIED_BY" };
		return new Join("MyUsers", "App_Integ_Service_Module",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedModifiedByJoin(int joinType) {
		String refColumns[] = { "USER_ID" };
		String baseColumns[] = { "MODIFIED_BY" };
		return new Join("App_Integ_Service_Module", "MyUsers",
				baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getModifiedByJoin(int joinType, String baseTableAlias,
			String refTableAlias) {
		String baseColumns[] = { "USER_ID" };
		String refColumns[] = { "MODIFIED_BY" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"MyUsers") : new Table("MyUsers", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/*
	 * Returns a Join Object which can be used for any Query construction
	 */

	public static Join getReversedModifiedByJoin(int joinType,
			String baseTableAlias, String refTableAlias) {
		String refColumns[] = { "USER_ID" };
		String baseColumns[] = { "MODIFIED_BY" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(
				"MyUsers") : new Table("MyUsers", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(
				"App_Integ_Service_Module") : new Table(
				"App_Integ_Service_Module", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
