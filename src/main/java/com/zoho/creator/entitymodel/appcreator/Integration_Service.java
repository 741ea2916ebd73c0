/*
 * Holds one Integration_Service table row as typed fields and carries it between the persistence
 * layer, in-memory filtering and Java serialization. Values enter through update, either by column
 * name from a Row or by position from an EntityRow. They leave through get, toString and
 * writeExternal. Identity rests on SERVICE_ID alone, in equals, in hashCode and in every
 * primary-key helper. Once ZC_ACCOUNT_ID is loaded and a parent EntityDataSet is set,
 * updateRelations links the row to its ZC_Account. The static predicate and Join builders describe
 * the same columns and link for queries and in-memory filters.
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
 * An Entity whose columns are mirrored in several places: by column name in get, update(Row) and
 * evaluate, by position 0 to 18 in update(EntityRow), and in that same sequence in toString,
 * writeExternal and readExternal. Adding, removing or reordering a column means changing each of
 * these places together, or rows will load, print or stream with values under the wrong column.
 */
public class Integration_Service implements Entity, Externalizable {

	/**
	 * Stream version identifier checked when an instance is deserialized. Changing it makes
	 * streams written with the old value unreadable by this class.
	 */
	static final long serialVersionUID = 657639190L;

	/**
	 * Cached result of hashCode(), where -1 means not yet computed. Each constructor resets it to
	 * -1, and only hashCode() writes any other value into it.
	 */
	private int hashCode = -1;

	/**
	 * The data set this row belongs to. updateRelations looks up the linked ZC_Account in it and
	 * records the relation there. writeExternal does not write it, so a deserialized instance has
	 * none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Java deserialization of an Externalizable needs a public no-argument constructor. Every
	 * column starts null here and readExternal fills them in.
	 */
	public Integration_Service() {
		hashCode = -1;
	}

	/**
	 * Creates an empty row bound to a data set; its columns are filled later through update or the
	 * setters.
	 */
	public Integration_Service(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the column values of e into a new instance bound to parentDataSet. The cached hash is
	 * reset rather than copied, and the ZC_Account bean is left null; updateRelations can link it
	 * from the new data set. Wrapper and String values are shared rather than duplicated, which
	 * needs no copying because those types are immutable.
	 */
	public Integration_Service(EntityDataSet parentDataSet, Integration_Service e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.serviceId = e.getServiceId();
		this.serviceName = e.getServiceName();
		this.description = e.getDescription();
		this.category = e.getCategory();
		this.logo = e.getLogo();
		this.linkName = e.getLinkName();
		this.deploymentType = e.getDeploymentType();
		this.isInternal = e.getIsInternal();
		this.isHidden = e.getIsHidden();
		this.type = e.getType();
		this.status = e.getStatus();
		this.isScoped = e.getIsScoped();
		this.hasActions = e.getHasActions();
		this.isDatasource = e.getIsDatasource();
		this.zcAccountId = e.getZcAccountId();
		this.createdDatetime = e.getCreatedDatetime();
		this.modifiedDatetime = e.getModifiedDatetime();
		this.createdBy = e.getCreatedBy();
		this.modifiedBy = e.getModifiedBy();
	}

	/**
	 * Builds the copy through the copy constructor. The copy belongs to the given data set, starts
	 * without the ZC_Account bean, and computes its own hash on first use.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Integration_Service(parentDataSet, this);
	}

	/**
	 * The table name that both update methods compare against before reading a row, and the prefix
	 * of the toString output.
	 */
	public String getTableNameInDataBase() {
		return "Integration_Service";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps serviceId in an IntegrationServiceEntityKey, the same kind of key updateRelations
	 * passes to EntityDataSet.getEntity for ZC_Account. The key constructor takes a primitive
	 * long, so a null serviceId throws NullPointerException on unboxing. Set the id before asking
	 * for the key.
	 */
	public EntityKey getPrimaryKey() {
		return new IntegrationServiceEntityKey(serviceId);
	}

	/**
	 * Builds a Row for this table that carries only SERVICE_ID, enough to identify the record; no
	 * other column is set on it.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Integration_Service");
		row.set("SERVICE_ID", this.serviceId);
		return row;
	}

	/**
	 * Builds the query condition SERVICE_ID equals serviceId. Operator code 0 is the same code
	 * that evaluate maps to equality, so the database filter and the in-memory filter agree.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column SERVICE_IDColumn = new Column("Integration_Service", "SERVICE_ID");
		pkCriteria = new Criteria(SERVICE_IDColumn, this.serviceId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns, here the single SERVICE_ID. isPrimaryKey reads this array,
	 * and getPKColumnDetails hands it out as is.
	 */
	private static String pkColumns[] = { "SERVICE_ID" };

	/**
	 * The primary key and position 0 of an EntityRow. It is the only field that equals, hashCode,
	 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria read.
	 */
	private Long serviceId;

	/**
	 * The String columns from here to linkName sit at EntityRow positions 1 to 5. They accept
	 * every string operator in evaluate, including the substring codes 10 to 13, and are streamed
	 * with writeUTF.
	 */
	private String serviceName;

	private String description;

	private String category;

	private String logo;

	private String linkName;

	private String delugeName;

	/**
	 * The Integer columns from here to hasActions sit at positions 6 to 12. evaluate casts the
	 * value to Integer for the ordering codes 4 to 7, and writeExternal streams these columns with
	 * writeInt.
	 */
	private Integer deploymentType;

	private Integer isInternal;

	private Integer isHidden;

	private Integer type;

	private Integer status;

	private Integer isScoped;

	private Integer hasActions;

	/**
	 * The only Boolean column, at position 13. evaluate handles only the equality and membership
	 * codes 0, 1, 8 and 9 for it, with no ordering, and it is streamed with writeBoolean.
	 */
	private Boolean isDatasource;

	/**
	 * The foreign key to ZC_Account, at position 14. updateRelations matches it against
	 * ZC_Account, and the Join builders join on it.
	 */
	private Long zcAccountId;

	/**
	 * The Long columns from here to modifiedBy sit at positions 15 to 18. evaluate orders them
	 * with the value cast to Long, and writeExternal streams them with writeLong.
	 */
	private Long createdDatetime;

	private Long modifiedDatetime;

	private Long createdBy;

	private Long modifiedBy;

	/**
	 * The ZC_Account row this one points to, filled by updateRelations when its lookup succeeds.
	 * It is not copied, streamed, printed or compared, so it only holds within the current data
	 * set.
	 */
	private ZC_Account zcAccountIdBean;

	/**
	 * Returns the same array that isPrimaryKey reads, not a copy, so writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true when every given name is a primary-key column. An empty argument list returns
	 * true because the loop never runs. isPrimaryKey("SERVICE_ID") is true, while
	 * isPrimaryKey("SERVICE_ID", "TYPE") returns false at TYPE. Repeated names are fine, and
	 * matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys) {
		// Stops at the first name that pkColumns does not contain.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column value by its exact database column name; "service_id" in lower case matches
	 * nothing. It returns the boxed field value, which may itself be null.
	 */
	public Object get(String columnName) {
		if ("SERVICE_ID".equals(columnName)) {
			return getServiceId();
		} else if ("SERVICE_NAME".equals(columnName)) {
			return getServiceName();
		} else if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		} else if ("CATEGORY".equals(columnName)) {
			return getCategory();
		} else if ("LOGO".equals(columnName)) {
			return getLogo();
		} else if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		} else if ("DELUGE_NAME".equals(columnName)) {
			return getDelugeName();
		} else if ("DEPLOYMENT_TYPE".equals(columnName)) {
			return getDeploymentType();
		} else if ("IS_INTERNAL".equals(columnName)) {
			return getIsInternal();
		} else if ("IS_HIDDEN".equals(columnName)) {
			return getIsHidden();
		} else if ("TYPE".equals(columnName)) {
			return getType();
		} else if ("STATUS".equals(columnName)) {
			return getStatus();
		} else if ("IS_SCOPED".equals(columnName)) {
			return getIsScoped();
		} else if ("HAS_ACTIONS".equals(columnName)) {
			return getHasActions();
		} else if ("IS_DATASOURCE".equals(columnName)) {
			return getIsDatasource();
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		} else if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		} else if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		} else if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}

		// An unknown or null column name falls through to null, which a caller cannot tell apart
		// from a column whose value is null.
		return null;
	}

	/**
	 * Changing the id after hashCode() has cached a non-negative-one value does not refresh that
	 * cache, so the id should be set before the instance is hashed.
	 */
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}

	public Long getServiceId() {
		return serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkName() {
		return linkName;
	}

	/** The name a script uses for the service (IntegMetaImpl finds services by it). */
	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}

	public String getDelugeName() {
		return delugeName;
	}

	public void setDeploymentType(Integer deploymentType) {
		this.deploymentType = deploymentType;
	}

	public Integer getDeploymentType() {
		return deploymentType;
	}

	public void setIsInternal(Integer isInternal) {
		this.isInternal = isInternal;
	}

	public Integer getIsInternal() {
		return isInternal;
	}

	public void setIsHidden(Integer isHidden) {
		this.isHidden = isHidden;
	}

	public Integer getIsHidden() {
		return isHidden;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

	public void setIsScoped(Integer isScoped) {
		this.isScoped = isScoped;
	}

	public Integer getIsScoped() {
		return isScoped;
	}

	public void setHasActions(Integer hasActions) {
		this.hasActions = hasActions;
	}

	public Integer getHasActions() {
		return hasActions;
	}

	public void setIsDatasource(Boolean isDatasource) {
		this.isDatasource = isDatasource;
	}

	public Boolean getIsDatasource() {
		return isDatasource;
	}

	/**
	 * Only stores the value. zcAccountIdBean still points at the earlier account until
	 * updateRelations runs again.
	 */
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId() {
		return zcAccountId;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	/**
	 * Normally called from updateRelations with the ZC_Account found for zcAccountId. The value is
	 * stored without being compared to that field.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}

	/**
	 * A conjunction holding only the SERVICE_ID equality predicate, so it matches exactly when
	 * serviceIdEqual(serviceId) does. It is the in-memory counterpart of getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long serviceId) {
		return PredicateUtils.allPredicate(new Predicate[] { serviceIdEqual(serviceId) });
	}

	/**
	 * Loads the fields from a persistence Row by column name. A null row leaves the instance
	 * unchanged, and a row of another table throws IllegalArgumentException before any field
	 * changes. Each value is cast to the field's wrapper type, so a row holding, say, an Integer
	 * in SERVICE_ID throws ClassCastException partway through. Fields set before that point keep
	 * their new values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		} else if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Unlike the partial path of update(EntityRow), each field listed here is overwritten, so
		// a null in the row clears the field. The cached hash is not touched.
		setServiceId((Long) row.get("SERVICE_ID"));
		setServiceName((String) row.get("SERVICE_NAME"));
		setDescription((String) row.get("DESCRIPTION"));
		setCategory((String) row.get("CATEGORY"));
		setLogo((String) row.get("LOGO"));
		setLinkName((String) row.get("LINK_NAME"));
		setDeploymentType((Integer) row.get("DEPLOYMENT_TYPE"));
		setIsInternal((Integer) row.get("IS_INTERNAL"));
		setIsHidden((Integer) row.get("IS_HIDDEN"));
		setType((Integer) row.get("TYPE"));
		setStatus((Integer) row.get("STATUS"));
		setIsScoped((Integer) row.get("IS_SCOPED"));
		setHasActions((Integer) row.get("HAS_ACTIONS"));
		setIsDatasource((Boolean) row.get("IS_DATASOURCE"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setDelugeName((String) row.get("DELUGE_NAME"));
	}

	/**
	 * Loads the fields from an EntityRow by column position. A null row is ignored, and a row of
	 * another table throws IllegalArgumentException. Positions run from 0 for SERVICE_ID through
	 * 18 for MODIFIED_BY, in the same order as toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		} else if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} else if (row.allColumnValuesPresent()) {
			// Fast path: when the row reports all columns present, each position is copied without
			// a per-column check, so nulls in the row overwrite the fields.
			this.serviceId = (Long) row.get(0); // No I18N
			this.serviceName = (String) row.get(1); // No I18N
			this.description = (String) row.get(2); // No I18N
			this.category = (String) row.get(3); // No I18N
			this.logo = (String) row.get(4); // No I18N
			this.linkName = (String) row.get(5); // No I18N
			this.deploymentType = (Integer) row.get(6); // No I18N
			this.isInternal = (Integer) row.get(7); // No I18N
			this.isHidden = (Integer) row.get(8); // No I18N
			this.type = (Integer) row.get(9); // No I18N
			this.status = (Integer) row.get(10); // No I18N
			this.isScoped = (Integer) row.get(11); // No I18N
			this.hasActions = (Integer) row.get(12); // No I18N
			this.isDatasource = (Boolean) row.get(13); // No I18N
			this.zcAccountId = (Long) row.get(14); // No I18N
			this.createdDatetime = (Long) row.get(15); // No I18N
			this.modifiedDatetime = (Long) row.get(16); // No I18N
			this.createdBy = (Long) row.get(17); // No I18N
			this.modifiedBy = (Long) row.get(18); // No I18N
		} else {
			// Partial row: only positions the row reports as present are copied, and the rest keep
			// their current values. For example, a row with only positions 0 and 10 present
			// changes serviceId and status and nothing else.
			if (row.isColumnValuePresent(0)) {
				this.serviceId = (Long) row.get(0); // No I18N
			}
			if (row.isColumnValuePresent(1)) {
				this.serviceName = (String) row.get(1); // No I18N
			}
			if (row.isColumnValuePresent(2)) {
				this.description = (String) row.get(2); // No I18N
			}
			if (row.isColumnValuePresent(3)) {
				this.category = (String) row.get(3); // No I18N
			}
			if (row.isColumnValuePresent(4)) {
				this.logo = (String) row.get(4); // No I18N
			}
			if (row.isColumnValuePresent(5)) {
				this.linkName = (String) row.get(5); // No I18N
			}
			if (row.isColumnValuePresent(6)) {
				this.deploymentType = (Integer) row.get(6); // No I18N
			}
			if (row.isColumnValuePresent(7)) {
				this.isInternal = (Integer) row.get(7); // No I18N
			}
			if (row.isColumnValuePresent(8)) {
				this.isHidden = (Integer) row.get(8); // No I18N
			}
			if (row.isColumnValuePresent(9)) {
				this.type = (Integer) row.get(9); // No I18N
			}
			if (row.isColumnValuePresent(10)) {
				this.status = (Integer) row.get(10); // No I18N
			}
			if (row.isColumnValuePresent(11)) {
				this.isScoped = (Integer) row.get(11); // No I18N
			}
			if (row.isColumnValuePresent(12)) {
				this.hasActions = (Integer) row.get(12); // No I18N
			}
			if (row.isColumnValuePresent(13)) {
				this.isDatasource = (Boolean) row.get(13); // No I18N
			}
			if (row.isColumnValuePresent(14)) {
				this.zcAccountId = (Long) row.get(14); // No I18N
			}
			if (row.isColumnValuePresent(15)) {
				this.createdDatetime = (Long) row.get(15); // No I18N
			}
			if (row.isColumnValuePresent(16)) {
				this.modifiedDatetime = (Long) row.get(16); // No I18N
			}
			if (row.isColumnValuePresent(17)) {
				this.createdBy = (Long) row.get(17); // No I18N
			}
			if (row.isColumnValuePresent(18)) {
				this.modifiedBy = (Long) row.get(18); // No I18N
			}
		}

	}

	/**
	 * Looks up the ZC_Account for zcAccountId in the parent data set. If found, it stores it as
	 * zcAccountIdBean and registers the link in the data set's relation index under ZC_ACCOUNT_ID.
	 * Call it after the fields are loaded and parentDataSet is set. A null zcAccountId skips the
	 * lookup, while a non-null one with no parent data set throws NullPointerException.
	 */
	public void updateRelations() {
		ZC_Account integrationServiceFkEntity = null;
		Entity.EntityKey key;
		BeanPredicate integrationServiceFkPredicate;

		// With no foreign key value there is nothing to look up, and any bean set earlier stays as
		// it was.
		if (zcAccountId != null) {
			// When ZC_ACCOUNT_ID alone is the primary key of ZC_Account, the lookup goes by entity
			// key. Otherwise it goes by an equality predicate on that column.
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				integrationServiceFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
			} else {
				integrationServiceFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				integrationServiceFkEntity = (ZC_Account) parentDataSet.getEntity(integrationServiceFkPredicate);
			}
		}

		// A lookup that finds nothing changes no state here, so a bean set by an earlier call
		// stays.
		if (integrationServiceFkEntity != null) {
			setZcAccountIdBean(integrationServiceFkEntity);
			// Records the link between the found ZC_Account and this row in the data set, keyed by
			// the foreign key column name.
			parentDataSet.updateRelationIndex(integrationServiceFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column of this row against value using an operator code. The codes are 0 equal, 1
	 * not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in and 9 not in. String columns also
	 * take 10 starts with, 11 ends with, 12 contains and 13 not contains. Any other code, such as
	 * 2 or 3, or a column name not listed here, returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		// For the ordering codes, value is cast to the column's type; for codes 8 and 9 it is cast
		// to a Collection. A mismatched value therefore throws ClassCastException, while codes 0
		// and 1 pass value uncast. Example: with serviceId 7, evaluate("SERVICE_ID", 5L, 5) calls
		// greaterThan(7, 5).
		if ("SERVICE_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServiceId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getServiceId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceId(), (Collection) value);
			}
		} else if ("SERVICE_NAME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getServiceName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getServiceName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getServiceName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getServiceName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getServiceName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getServiceName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getServiceName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getServiceName(), (Collection) value);
				// The substring codes exist only for the String columns, and each casts value to
				// String.
				case 10:
					return BeanPredicateUtil.startsWith(getServiceName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getServiceName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getServiceName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getServiceName(), (String) value);
			}
		} else if ("DESCRIPTION".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getDescription(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDescription(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDescription(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getDescription(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDescription(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getDescription(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getDescription(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getDescription(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getDescription(), (String) value);
			}
		} else if ("CATEGORY".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCategory(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCategory(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCategory(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCategory(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCategory(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCategory(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getCategory(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCategory(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getCategory(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getCategory(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getCategory(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getCategory(), (String) value);
			}
		} else if ("LOGO".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getLogo(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLogo(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLogo(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLogo(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLogo(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLogo(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getLogo(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLogo(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getLogo(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getLogo(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getLogo(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getLogo(), (String) value);
			}
		} else if ("LINK_NAME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getLinkName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getLinkName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(), (String) value);
			}
		} else if ("DEPLOYMENT_TYPE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getDeploymentType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDeploymentType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeploymentType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeploymentType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeploymentType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDeploymentType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDeploymentType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDeploymentType(), (Collection) value);
			}
		} else if ("IS_INTERNAL".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getIsInternal(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsInternal(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIsInternal(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIsInternal(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIsInternal(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getIsInternal(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getIsInternal(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsInternal(), (Collection) value);
			}
		} else if ("IS_HIDDEN".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getIsHidden(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsHidden(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIsHidden(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIsHidden(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIsHidden(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getIsHidden(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getIsHidden(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsHidden(), (Collection) value);
			}
		} else if ("TYPE".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getType(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection) value);
			}
		} else if ("STATUS".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection) value);
			}
		} else if ("IS_SCOPED".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getIsScoped(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsScoped(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getIsScoped(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getIsScoped(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getIsScoped(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getIsScoped(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getIsScoped(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsScoped(), (Collection) value);
			}
		} else if ("HAS_ACTIONS".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getHasActions(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getHasActions(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getHasActions(), (Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getHasActions(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getHasActions(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getHasActions(), (Integer) value);
				case 8:
					return BeanPredicateUtil.in(getHasActions(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getHasActions(), (Collection) value);
			}
		} else if ("IS_DATASOURCE".equals(columnName)) {
			// Boolean column: only codes 0, 1, 8 and 9 are handled, so an ordering code such as 5
			// returns false rather than throwing.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getIsDatasource(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsDatasource(), value);
				case 8:
					return BeanPredicateUtil.in(getIsDatasource(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getIsDatasource(), (Collection) value);
			}
		} else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
			}
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
			}
		} else if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
			}
		} else if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
			}
		}
		// Reached when the column name is unknown or the column's switch has no case for the
		// operator.
		return false;
	}

	/**
	 * Two instances are equal when both serviceIds are null, or both are non-null and equal; every
	 * other column is ignored. The instanceof check lets a subclass instance compare equal too.
	 * Example: ids 5 and 5 with different names are equal, while ids null and 5 are not.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		} else if (this == object) {
			return true;
		} else if (!(object instanceof Integration_Service)) {
			return false;
		}

		Integration_Service passedIntegration_Service = (Integration_Service) object;

		// The null flags are worked out first because the ids are compared with equals, which
		// cannot be called on a null receiver.
		boolean isPassedServiceIdNull = passedIntegration_Service.getServiceId() == null;
		boolean isThisServiceIdNull = this.serviceId == null;
		if (!isPassedServiceIdNull && !isThisServiceIdNull) {
			if (!passedIntegration_Service.getServiceId().equals(this.serviceId)) {
				return false;
			}
		} else {
			// Exactly one null side makes the instances unequal; reaching this branch with both
			// null makes them equal.
			if (isPassedServiceIdNull != isThisServiceIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Computes -1 + serviceId.hashCode() once and keeps it, so serviceId 5 gives 4. With a null
	 * serviceId it returns -1 and repeats the check on later calls, so an id set afterwards is
	 * still picked up. Instances that equals treats as equal get the same value when their ids
	 * were set before hashing.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (this.serviceId != null) {
				this.hashCode += this.serviceId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Prints the table name and then each column as NAME=value in column order, with nulls printed
	 * as null, for example Integration_Service={SERVICE_ID=5,SERVICE_NAME=null,...}. The data set
	 * and the ZC_Account bean are left out.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("SERVICE_NAME");
		sb.append(equal);
		sb.append(getServiceName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("CATEGORY");
		sb.append(equal);
		sb.append(getCategory());
		sb.append(comma);
		sb.append("LOGO");
		sb.append(equal);
		sb.append(getLogo());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("DEPLOYMENT_TYPE");
		sb.append(equal);
		sb.append(getDeploymentType());
		sb.append(comma);
		sb.append("IS_INTERNAL");
		sb.append(equal);
		sb.append(getIsInternal());
		sb.append(comma);
		sb.append("IS_HIDDEN");
		sb.append(equal);
		sb.append(getIsHidden());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("IS_SCOPED");
		sb.append(equal);
		sb.append(getIsScoped());
		sb.append(comma);
		sb.append("HAS_ACTIONS");
		sb.append(equal);
		sb.append(getHasActions());
		sb.append(comma);
		sb.append("IS_DATASOURCE");
		sb.append(equal);
		sb.append(getIsDatasource());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the 19 columns in a fixed order, each as a marker byte followed by its value.
	 * readExternal must read them in the same order with the same types, so any added, removed or
	 * reordered column has to change both methods. Example: serviceId 5 followed by a null
	 * serviceName writes 's', the 8-byte value 5, then 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if (serviceId == null) {
			// A 'p' on its own marks a null, and no value bytes follow it.
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// Unboxing happens only after the null check above, so it cannot throw here.
			out.writeLong(serviceId);
		}

		if (serviceName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF accepts a string only if its modified UTF-8 form fits in 65535 bytes. It
			// throws UTFDataFormatException for a longer one, which aborts the whole write partway
			// through.
			out.writeUTF(serviceName);
		}

		if (description == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(description);
		}

		if (category == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(category);
		}

		if (logo == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(logo);
		}

		if (linkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}

		if (deploymentType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(deploymentType);
		}

		if (isInternal == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(isInternal);
		}

		if (isHidden == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(isHidden);
		}

		if (type == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(type);
		}

		if (status == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(status);
		}

		if (isScoped == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(isScoped);
		}

		if (hasActions == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(hasActions);
		}

		if (isDatasource == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(isDatasource);
		}

		if (zcAccountId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// After the marker, a Long column takes 8 bytes, an Integer column 4 and the Boolean
			// 1.
			out.writeLong(zcAccountId);
		}

		if (createdDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}

		if (modifiedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}

		if (createdBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(createdBy);
		}

		if (modifiedBy == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
	}

	/**
	 * Reads what writeExternal wrote, in the same order. A marker other than 'p' means a value
	 * follows. A 'p' leaves the field untouched, which is null on an instance made by the
	 * no-argument constructor but keeps the old value if the instance is reused. parentDataSet and
	 * the ZC_Account bean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any byte other than 'p' is taken to mean a value follows, so a stream written in another
		// column order is misread rather than rejected.
		if (in.readByte() != 'p') {
			this.serviceId = (in.readLong());
		}
		if (in.readByte() != 'p') {
			this.serviceName = (in.readUTF());
		}
		if (in.readByte() != 'p') {
			this.description = (in.readUTF());
		}
		if (in.readByte() != 'p') {
			this.category = (in.readUTF());
		}
		if (in.readByte() != 'p') {
			this.logo = (in.readUTF());
		}
		if (in.readByte() != 'p') {
			this.linkName = (in.readUTF());
		}
		if (in.readByte() != 'p') {
			this.deploymentType = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.isInternal = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.isHidden = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.type = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.status = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.isScoped = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.hasActions = (in.readInt());
		}
		if (in.readByte() != 'p') {
			this.isDatasource = (in.readBoolean());
		}
		if (in.readByte() != 'p') {
			this.zcAccountId = (in.readLong());
		}
		if (in.readByte() != 'p') {
			this.createdDatetime = (in.readLong());
		}
		if (in.readByte() != 'p') {
			this.modifiedDatetime = (in.readLong());
		}
		if (in.readByte() != 'p') {
			this.createdBy = (in.readLong());
		}
		if (in.readByte() != 'p') {
			this.modifiedBy = (in.readLong());
		}
	}

	/**
	 * Predicate factories: each returns a BeanPredicate naming this table, one column, the
	 * argument and one of the operator codes evaluate switches on. Here code 0 tests equality on
	 * SERVICE_ID.
	 */
	public static BeanPredicate serviceIdEqual(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 0);
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 4);
	}

	public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 5);
	}

	/**
	 * Codes 8 and 9 take the whole list as the value, matching the Collection cast evaluate
	 * applies for those codes.
	 */
	public static BeanPredicate serviceIdIn(List<Long> serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 8);
	}

	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 6);
	}

	public static BeanPredicate serviceIdLessThan(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 7);
	}

	public static BeanPredicate serviceIdNotEqual(Long serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 1);
	}

	public static BeanPredicate serviceIdNotIn(List<Long> serviceId) {
		return new BeanPredicate("Integration_Service", "SERVICE_ID", serviceId, 9);
	}

	/**
	 * The substring codes 10 to 13 are offered only for the String columns, matching the cases
	 * evaluate has for them.
	 */
	public static BeanPredicate serviceNameContains(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 12);
	}

	public static BeanPredicate serviceNameEndsWith(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 11);
	}

	public static BeanPredicate serviceNameNotContains(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 13);
	}

	public static BeanPredicate serviceNameStartsWith(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 10);
	}

	public static BeanPredicate serviceNameEqual(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 0);
	}

	public static BeanPredicate serviceNameIn(List<String> serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 8);
	}

	public static BeanPredicate serviceNameNotEqual(String serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 1);
	}

	public static BeanPredicate serviceNameNotIn(List<String> serviceName) {
		return new BeanPredicate("Integration_Service", "SERVICE_NAME", serviceName, 9);
	}

	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 10);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("Integration_Service", "DESCRIPTION", description, 9);
	}

	public static BeanPredicate categoryContains(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 12);
	}

	public static BeanPredicate categoryEndsWith(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 11);
	}

	public static BeanPredicate categoryNotContains(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 13);
	}

	public static BeanPredicate categoryStartsWith(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 10);
	}

	public static BeanPredicate categoryEqual(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 0);
	}

	public static BeanPredicate categoryIn(List<String> category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 8);
	}

	public static BeanPredicate categoryNotEqual(String category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 1);
	}

	public static BeanPredicate categoryNotIn(List<String> category) {
		return new BeanPredicate("Integration_Service", "CATEGORY", category, 9);
	}

	public static BeanPredicate logoContains(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 12);
	}

	public static BeanPredicate logoEndsWith(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 11);
	}

	public static BeanPredicate logoNotContains(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 13);
	}

	public static BeanPredicate logoStartsWith(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 10);
	}

	public static BeanPredicate logoEqual(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 0);
	}

	public static BeanPredicate logoIn(List<String> logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 8);
	}

	public static BeanPredicate logoNotEqual(String logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 1);
	}

	public static BeanPredicate logoNotIn(List<String> logo) {
		return new BeanPredicate("Integration_Service", "LOGO", logo, 9);
	}

	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 10);
	}

	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service", "LINK_NAME", linkName, 9);
	}

	/**
	 * Integer and Long columns get the codes 0, 1 and 4 to 9 and no substring codes.
	 */
	public static BeanPredicate deploymentTypeEqual(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 0);
	}

	public static BeanPredicate deploymentTypeGreaterThanOrEqual(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 4);
	}

	public static BeanPredicate deploymentTypeGreaterThan(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 5);
	}

	public static BeanPredicate deploymentTypeIn(List<Integer> deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 8);
	}

	public static BeanPredicate deploymentTypeLessThanOrEqual(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 6);
	}

	public static BeanPredicate deploymentTypeLessThan(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 7);
	}

	public static BeanPredicate deploymentTypeNotEqual(Integer deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 1);
	}

	public static BeanPredicate deploymentTypeNotIn(List<Integer> deploymentType) {
		return new BeanPredicate("Integration_Service", "DEPLOYMENT_TYPE", deploymentType, 9);
	}

	public static BeanPredicate isInternalEqual(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 0);
	}

	public static BeanPredicate isInternalGreaterThanOrEqual(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 4);
	}

	public static BeanPredicate isInternalGreaterThan(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 5);
	}

	public static BeanPredicate isInternalIn(List<Integer> isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 8);
	}

	public static BeanPredicate isInternalLessThanOrEqual(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 6);
	}

	public static BeanPredicate isInternalLessThan(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 7);
	}

	public static BeanPredicate isInternalNotEqual(Integer isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 1);
	}

	public static BeanPredicate isInternalNotIn(List<Integer> isInternal) {
		return new BeanPredicate("Integration_Service", "IS_INTERNAL", isInternal, 9);
	}

	public static BeanPredicate isHiddenEqual(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 0);
	}

	public static BeanPredicate isHiddenGreaterThanOrEqual(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 4);
	}

	public static BeanPredicate isHiddenGreaterThan(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 5);
	}

	public static BeanPredicate isHiddenIn(List<Integer> isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 8);
	}

	public static BeanPredicate isHiddenLessThanOrEqual(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 6);
	}

	public static BeanPredicate isHiddenLessThan(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 7);
	}

	public static BeanPredicate isHiddenNotEqual(Integer isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 1);
	}

	public static BeanPredicate isHiddenNotIn(List<Integer> isHidden) {
		return new BeanPredicate("Integration_Service", "IS_HIDDEN", isHidden, 9);
	}

	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Integration_Service", "TYPE", type, 9);
	}

	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Integration_Service", "STATUS", status, 9);
	}

	public static BeanPredicate isScopedEqual(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 0);
	}

	public static BeanPredicate isScopedGreaterThanOrEqual(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 4);
	}

	public static BeanPredicate isScopedGreaterThan(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 5);
	}

	public static BeanPredicate isScopedIn(List<Integer> isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 8);
	}

	public static BeanPredicate isScopedLessThanOrEqual(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 6);
	}

	public static BeanPredicate isScopedLessThan(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 7);
	}

	public static BeanPredicate isScopedNotEqual(Integer isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 1);
	}

	public static BeanPredicate isScopedNotIn(List<Integer> isScoped) {
		return new BeanPredicate("Integration_Service", "IS_SCOPED", isScoped, 9);
	}

	public static BeanPredicate hasActionsEqual(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 0);
	}

	public static BeanPredicate hasActionsGreaterThanOrEqual(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 4);
	}

	public static BeanPredicate hasActionsGreaterThan(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 5);
	}

	public static BeanPredicate hasActionsIn(List<Integer> hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 8);
	}

	public static BeanPredicate hasActionsLessThanOrEqual(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 6);
	}

	public static BeanPredicate hasActionsLessThan(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 7);
	}

	public static BeanPredicate hasActionsNotEqual(Integer hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 1);
	}

	public static BeanPredicate hasActionsNotIn(List<Integer> hasActions) {
		return new BeanPredicate("Integration_Service", "HAS_ACTIONS", hasActions, 9);
	}

	/**
	 * IS_DATASOURCE has factories only for codes 0, 1, 8 and 9, the same set evaluate handles for
	 * this Boolean column.
	 */
	public static BeanPredicate isDatasourceEqual(Boolean isDatasource) {
		return new BeanPredicate("Integration_Service", "IS_DATASOURCE", isDatasource, 0);
	}

	public static BeanPredicate isDatasourceIn(List<Boolean> isDatasource) {
		return new BeanPredicate("Integration_Service", "IS_DATASOURCE", isDatasource, 8);
	}

	public static BeanPredicate isDatasourceNotEqual(Boolean isDatasource) {
		return new BeanPredicate("Integration_Service", "IS_DATASOURCE", isDatasource, 1);
	}

	public static BeanPredicate isDatasourceNotIn(List<Boolean> isDatasource) {
		return new BeanPredicate("Integration_Service", "IS_DATASOURCE", isDatasource, 9);
	}

	/**
	 * Predicates on the ZC_Account foreign key use the same Long comparison codes as the other
	 * numeric columns.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) {
		return new BeanPredicate("Integration_Service", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * The timestamp-named and user-named Long columns take Long values, so a boxed Integer cannot
	 * be passed without conversion.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Integration_Service", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Integration_Service", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Integration_Service", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Integration_Service", "MODIFIED_BY", modifiedBy, 9);
	}

	/**
	 * Joins ZC_Account as the base table to this table as the reference, on ZC_ACCOUNT_ID in both.
	 * joinType is passed through to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		return new Join("ZC_Account", "Integration_Service", baseColumns, refColumns, joinType);
	}

	/**
	 * The same ZC_ACCOUNT_ID link with the roles swapped: this table is the base and ZC_Account is
	 * the reference.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		return new Join("Integration_Service", "ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of getZcAccountIdJoin, where baseTableAlias applies to ZC_Account and
	 * refTableAlias to this table. Either alias can be null or empty to use the plain table.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		// isEmpty is reached only for a non-null alias, so null and "" both fall back to the
		// unaliased table.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
			? new Table("ZC_Account", baseTableAlias)
			: new Table("ZC_Account");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
			? new Table("Integration_Service", refTableAlias)
			: new Table("Integration_Service");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased reversed form, where baseTableAlias names this table and refTableAlias names
	 * ZC_Account. Each alias follows its role in the join, not a fixed table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
			? new Table("ZC_Account", refTableAlias)
			: new Table("ZC_Account");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
			? new Table("Integration_Service", baseTableAlias)
			: new Table("Integration_Service");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}



	/**
	 * The primary-key value object used for data set lookups. It holds one primitive serviceId,
	 * with the hash computed once at construction. Because the id is final and primitive, a key
	 * never changes after creation and cannot hold null.
	 */
	public static class IntegrationServiceEntityKey implements Entity.EntityKey {

		/**
		 * Long.hashCode(serviceId), which XORs the high and low 32 bits, so id 5 gives 5. This
		 * differs from the entity's own hashCode, which adds -1 to the id's hash.
		 */
		private final int hashCode;

		private final long serviceId;

		/**
		 * Takes a primitive long, so a boxed Long argument is unboxed here, and a null Long throws
		 * NullPointerException before the key exists.
		 */
		public IntegrationServiceEntityKey(long serviceId) {
			this.serviceId = serviceId;
			this.hashCode = Long.hashCode(serviceId);
		}

		/**
		 * Equal only to another key of exactly this class with the same id. Using getClass rather
		 * than instanceof keeps keys of subclasses apart.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}

			IntegrationServiceEntityKey passedEntityKey = (IntegrationServiceEntityKey) object;

			if (this.serviceId != passedEntityKey.serviceId) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Prints the id in brackets, for example [5].
		 */
		@Override
		public String toString() {
			return "[" + serviceId + "]";
		}
	}
}
