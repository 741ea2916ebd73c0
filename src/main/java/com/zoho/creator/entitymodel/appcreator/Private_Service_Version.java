/*
 * Maps one row of the Private_Service_Version table to a Java object and back. The two update
 * methods copy values in from a persistence Row or a positional EntityRow, get and the getters
 * hand them out, and writeExternal and readExternal stream them in one fixed field order. Identity
 * rests on VERSION_ID alone, which feeds the nested key class, the primary-key Row and Criteria,
 * equals and hashCode. Static factories build BeanPredicate filters and SERVICE_ID joins to
 * Private_Integration_Service, and evaluate tests one column of a loaded instance using the same
 * operator codes. updateRelations needs serviceId and the parent dataset set first, because it
 * resolves the linked service through that dataset and records the link there.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Holds fifteen boxed column values plus one resolved related bean. It is a plain mutable object
 * with no locking, so a caller sharing one instance across threads has to coordinate its own
 * access. Every column name used by get, update, evaluate and the predicate factories is the exact
 * upper-case database name, and the class relies on those names matching the table definition.
 */
public class Private_Service_Version implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {
	/**
	 * Fixed identifier for Java serialization. Because the class is Externalizable, the field data
	 * itself comes from writeExternal and readExternal. Reordering the fields there changes the
	 * stream format even though this number stays the same.
	 */
	static final long serialVersionUID = -1572932546L;
	
	/**
	 * Cache for hashCode(). The value -1 marks it as not yet computed, and every constructor
	 * resets it to that value.
	 */
	private int hashCode = -1;

	/**
	 * The dataset to which this entity belongs
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor. The runtime builds an instance
	 * with it before readExternal fills the fields. parentDataSet stays null here until
	 * setParentDataSet is called, so updateRelations cannot be used on such an instance before
	 * then.
	 */
	public Private_Service_Version() {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity tied to a dataset. Every column field stays null until an update
	 * method or the setters fill it.
	 */
	public Private_Service_Version(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies all fifteen column values from source but not serviceIdBean, so the copy has no
	 * resolved service until updateRelations runs against the new dataset. The hash cache starts
	 * again at -1 instead of taking the source's cached value, and source must not be null.
	 */
	public Private_Service_Version(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Private_Service_Version source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.versionId = source.getVersionId();
		this.serviceId = source.getServiceId();
		this.displayName = source.getDisplayName();
		this.description = source.getDescription();
		this.isDefault = source.getIsDefault();
		this.linkName = source.getLinkName();
		this.apiLinkName = source.getApiLinkName();
		this.deploymentType = source.getDeploymentType();
		this.isInternal = source.getIsInternal();
		this.isHidden = source.getIsHidden();
		this.type = source.getType();
		this.status = source.getStatus();
		this.isScoped = source.getIsScoped();
		this.hasActions = source.getHasActions();
		this.isDatasource = source.getIsDatasource();
	}

	/**
	 * Value key built from VERSION_ID alone and returned by getPrimaryKey. Two keys are equal
	 * exactly when their ids match, so a dataset can look up or index an entity by id without
	 * holding the entity itself.
	 */
	public static class PrivateServiceVersionEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

		/**
		 * Computed once in the constructor. Both fields are final, so the hash can never drift
		 * from the id.
		 */
		private final int hashCode;
		private final long versionId; 

		public PrivateServiceVersionEntityKey(long versionId) {
			this.versionId = versionId;
			// Long.hashCode XORs the high and low 32 bits of the id. An id of 42 hashes to 42, and
			// an id of 2^32 hashes to 1 because its high word is 1 and its low word is 0.
			hashCode = Long.hashCode(versionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Compares with getClass rather than instanceof, so a subclass key never equals a key
			// of this exact class, even when the ids are the same.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			PrivateServiceVersionEntityKey passedEntityKey = (PrivateServiceVersionEntityKey) object;

			if (this.versionId != passedEntityKey.versionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the id in square brackets, for example [42], for logs and messages.
			return "[" + versionId + "]";
		}
	}

	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the returned entity carries this entity's column
		// values, belongs to the given dataset and has no serviceIdBean.
		return new Private_Service_Version(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare incoming table names against this exact string, and toString
		// begins with it. A case difference in a row's table name makes update throw.
		return "Private_Service_Version";
	}

	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
		// Returns the dataset that updateRelations searches. It is null for instances made with
		// the no-argument constructor until a dataset is set.
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
		// Replaces the dataset that later updateRelations calls use. It does not touch
		// serviceIdBean or any relation index kept by the old dataset.
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// versionId is unboxed into the key's primitive long. This requires versionId to be set: a
		// null id throws NullPointerException at this call.
		return new PrivateServiceVersionEntityKey(versionId);
	}

	/**
	 * Builds a Row for this table that carries only VERSION_ID. The other columns stay unset, so
	 * the Row is a primary-key handle and not a full image of the entity.
	 */
	public com.adventnet.persistence.Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Private_Service_Version");
		row.set("VERSION_ID", this.versionId);
		return row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column VERSION_IDColumn = new com.adventnet.ds.query.Column("Private_Service_Version", "VERSION_ID");
		// Passes comparison code 0, the same code versionIdEqual uses, with the boxed versionId as
		// the value. The Criteria therefore selects rows by this entity's id.
		pkCriteria = new com.adventnet.ds.query.Criteria(VERSION_IDColumn, versionId, 0);
		return pkCriteria;
	}

	/**
	 * Lists the only primary-key column. isPrimaryKey checks names against this array, and
	 * getPKColumnDetails returns the same array object.
	 */
	private static String[] pkColumns = {"VERSION_ID"};

	/**
	 * Column values are boxed so that null can stand for an absent value. writeExternal writes 'p'
	 * for each null field, and update can set a field back to null.
	 */
	private Long versionId;

	private Long serviceId;

	private String displayName;

	private String description;

	/**
	 * Held as an Integer, not a Boolean. evaluate therefore accepts ordering codes 4 to 7 for
	 * IS_DEFAULT, and the stream stores it as a 4-byte int.
	 */
	private Integer isDefault;

	private String linkName;

	private String apiLinkName;

	private Integer deploymentType;

	private Boolean isInternal;

	private Boolean isHidden;

	private Integer type;

	private Integer status;

	private Boolean isScoped;

	private Boolean hasActions;

	private Boolean isDatasource;

	/**
	 * Holds the Private_Integration_Service instance resolved for serviceId. Only updateRelations
	 * and setServiceIdBean set it. update, readExternal and the copy constructor leave it alone,
	 * so it can go stale when serviceId changes.
	 */
	private Private_Integration_Service serviceIdBean;

	public static String[] getPKColumnDetails() {
		// Returns the shared pkColumns array itself, the same object isPrimaryKey reads, not a new
		// array.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns. For example,
	 * isPrimaryKey("VERSION_ID") is true and isPrimaryKey("VERSION_ID", "SERVICE_ID") is false.
	 * With no arguments the loop never runs and the result is true. Matching is exact and
	 * case-sensitive because ArrayUtils.contains compares with equals.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a column up by its exact upper-case name and returns the boxed field through its
	 * getter. An unknown name and a column whose value is null both give null, so the result alone
	 * cannot tell them apart.
	 */
	public Object get(String columnName) {
		if ("VERSION_ID".equals(columnName)) {
			return getVersionId();
		}
		if ("SERVICE_ID".equals(columnName)) {
			return getServiceId();
		}
		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}
		if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		if ("IS_DEFAULT".equals(columnName)) {
			return getIsDefault();
		}
		if ("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		if ("API_LINK_NAME".equals(columnName)) {
			return getApiLinkName();
		}
		if ("DEPLOYMENT_TYPE".equals(columnName)) {
			return getDeploymentType();
		}
		if ("IS_INTERNAL".equals(columnName)) {
			return getIsInternal();
		}
		if ("IS_HIDDEN".equals(columnName)) {
			return getIsHidden();
		}
		if ("TYPE".equals(columnName)) {
			return getType();
		}
		if ("STATUS".equals(columnName)) {
			return getStatus();
		}
		if ("IS_SCOPED".equals(columnName)) {
			return getIsScoped();
		}
		if ("HAS_ACTIONS".equals(columnName)) {
			return getHasActions();
		}
		if ("IS_DATASOURCE".equals(columnName)) {
			return getIsDatasource();
		}
		return null;
	}

	public void setVersionId(Long versionId) {
		// Changes only the field. It does not rebuild the cached hashCode or any key a dataset
		// already stores for this entity.
		this.versionId = versionId;
	}

	/**
	 * Field VERSION_ID mapped to VERSION_ID Column
	 */
	public Long getVersionId() {
		return versionId;
	}

	public void setServiceId(Long serviceId) {
		// Changing serviceId does not clear or reload serviceIdBean. Call updateRelations
		// afterwards if the resolved service must follow the new id.
		this.serviceId = serviceId;
	}

	/**
	 * Field SERVICE_ID mapped to SERVICE_ID Column
	 */
	public Long getServiceId() {
		return serviceId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Field DISPLAY_NAME mapped to DISPLAY_NAME Column
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Field DESCRIPTION mapped to DESCRIPTION Column
	 */
	public String getDescription() {
		return description;
	}

	public void setIsDefault(Integer isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Field IS_DEFAULT mapped to IS_DEFAULT Column
	 */
	public Integer getIsDefault() {
		return isDefault;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Field LINK_NAME mapped to LINK_NAME Column
	 */
	public String getLinkName() {
		return linkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	/**
	 * Field API_LINK_NAME mapped to API_LINK_NAME Column
	 */
	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setDeploymentType(Integer deploymentType) {
		this.deploymentType = deploymentType;
	}

	/**
	 * Field DEPLOYMENT_TYPE mapped to DEPLOYMENT_TYPE Column
	 */
	public Integer getDeploymentType() {
		return deploymentType;
	}

	public void setIsInternal(Boolean isInternal) {
		this.isInternal = isInternal;
	}

	/**
	 * Field IS_INTERNAL mapped to IS_INTERNAL Column
	 */
	public Boolean getIsInternal() {
		return isInternal;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Field IS_HIDDEN mapped to IS_HIDDEN Column
	 */
	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Field TYPE mapped to TYPE Column
	 */
	public Integer getType() {
		return type;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Field STATUS mapped to STATUS Column
	 */
	public Integer getStatus() {
		return status;
	}

	public void setIsScoped(Boolean isScoped) {
		this.isScoped = isScoped;
	}

	/**
	 * Field IS_SCOPED mapped to IS_SCOPED Column
	 */
	public Boolean getIsScoped() {
		return isScoped;
	}

	public void setHasActions(Boolean hasActions) {
		this.hasActions = hasActions;
	}

	/**
	 * Field HAS_ACTIONS mapped to HAS_ACTIONS Column
	 */
	public Boolean getHasActions() {
		return hasActions;
	}

	public void setIsDatasource(Boolean isDatasource) {
		this.isDatasource = isDatasource;
	}

	/**
	 * Field IS_DATASOURCE mapped to IS_DATASOURCE Column
	 */
	public Boolean getIsDatasource() {
		return isDatasource;
	}

	public void setServiceIdBean(Private_Integration_Service serviceIdBean) {
		// Sets only the bean. serviceId and the dataset's relation index stay as they are, so
		// callers must keep them consistent themselves.
		this.serviceIdBean= serviceIdBean;

	}

	/**
	 * serviceId fetches the related instance of PRIVATE_INTEGRATION_SERVICE bean
	 */
	public Private_Integration_Service getServiceIdBean() {
		return serviceIdBean;
	}

	public static Predicate getPKPredicate(Long versionId) {
		// Wraps a single versionIdEqual predicate in allPredicate. The result matches exactly what
		// that one predicate matches, and more conditions can be added to the array later.
		return PredicateUtils.allPredicate(new Predicate[]{versionIdEqual(versionId)});
	}

	@Override
	public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored without error, so calling update with no data leaves every field
		// unchanged.
		if (row == null) {
			return;
		}
		// Compares the row's original table name exactly with getTableNameInDataBase(). A row from
		// any other table raises IllegalArgumentException before any field is touched.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, and a column with no value in the row sets the field to
		// null. Each cast expects the column's Java type, for example a Long for VERSION_ID and a
		// Boolean for IS_INTERNAL. A value of another type throws ClassCastException partway
		// through, after the earlier fields are already set.
		this.setVersionId((Long) row.get("VERSION_ID"));
		this.setServiceId((Long) row.get("SERVICE_ID"));
		this.setDisplayName((String) row.get("DISPLAY_NAME"));
		this.setDescription((String) row.get("DESCRIPTION"));
		this.setIsDefault((Integer) row.get("IS_DEFAULT"));
		this.setLinkName((String) row.get("LINK_NAME"));
		this.setApiLinkName((String) row.get("API_LINK_NAME"));
		this.setDeploymentType((Integer) row.get("DEPLOYMENT_TYPE"));
		this.setIsInternal((Boolean) row.get("IS_INTERNAL"));
		this.setIsHidden((Boolean) row.get("IS_HIDDEN"));
		this.setType((Integer) row.get("TYPE"));
		this.setStatus((Integer) row.get("STATUS"));
		this.setIsScoped((Boolean) row.get("IS_SCOPED"));
		this.setHasActions((Boolean) row.get("HAS_ACTIONS"));
		this.setIsDatasource((Boolean) row.get("IS_DATASOURCE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {

		// A null EntityRow is ignored, as in the Row-based update.
		if (row == null) {
			return;
		}
		// The table-name check uses the EntityRow's table name and throws IllegalArgumentException
		// on a mismatch, before any field is set.
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Reads by position, so indexes 0 to 14 must follow the field order from VERSION_ID to
		// IS_DATASOURCE. When every column is present, all fifteen fields are replaced, null
		// values included, and the method returns.
		if (row.allColumnValuesPresent()) {
			this.setVersionId((Long) row.get(0));
			this.setServiceId((Long) row.get(1));
			this.setDisplayName((String) row.get(2));
			this.setDescription((String) row.get(3));
			this.setIsDefault((Integer) row.get(4));
			this.setLinkName((String) row.get(5));
			this.setApiLinkName((String) row.get(6));
			this.setDeploymentType((Integer) row.get(7));
			this.setIsInternal((Boolean) row.get(8));
			this.setIsHidden((Boolean) row.get(9));
			this.setType((Integer) row.get(10));
			this.setStatus((Integer) row.get(11));
			this.setIsScoped((Boolean) row.get(12));
			this.setHasActions((Boolean) row.get(13));
			this.setIsDatasource((Boolean) row.get(14));
			return;
		}
		// For a partial row, only the positions the row reports as present are written. For
		// example, a row carrying only positions 0 and 11 updates versionId and status and keeps
		// the other thirteen fields. A column that is present but null still sets its field to
		// null.
		if (row.isColumnValuePresent(0)) {
			this.setVersionId((Long) row.get(0));
		}
		if (row.isColumnValuePresent(1)) {
			this.setServiceId((Long) row.get(1));
		}
		if (row.isColumnValuePresent(2)) {
			this.setDisplayName((String) row.get(2));
		}
		if (row.isColumnValuePresent(3)) {
			this.setDescription((String) row.get(3));
		}
		if (row.isColumnValuePresent(4)) {
			this.setIsDefault((Integer) row.get(4));
		}
		if (row.isColumnValuePresent(5)) {
			this.setLinkName((String) row.get(5));
		}
		if (row.isColumnValuePresent(6)) {
			this.setApiLinkName((String) row.get(6));
		}
		if (row.isColumnValuePresent(7)) {
			this.setDeploymentType((Integer) row.get(7));
		}
		if (row.isColumnValuePresent(8)) {
			this.setIsInternal((Boolean) row.get(8));
		}
		if (row.isColumnValuePresent(9)) {
			this.setIsHidden((Boolean) row.get(9));
		}
		if (row.isColumnValuePresent(10)) {
			this.setType((Integer) row.get(10));
		}
		if (row.isColumnValuePresent(11)) {
			this.setStatus((Integer) row.get(11));
		}
		if (row.isColumnValuePresent(12)) {
			this.setIsScoped((Boolean) row.get(12));
		}
		if (row.isColumnValuePresent(13)) {
			this.setHasActions((Boolean) row.get(13));
		}
		if (row.isColumnValuePresent(14)) {
			this.setIsDatasource((Boolean) row.get(14));
		}
	}

	public void updateRelations() {
		// Starts as null so that a missing serviceId or a failed lookup leaves both serviceIdBean
		// and the relation index untouched.
		Private_Integration_Service privateServiceVersionFkEntity = null;
		// With no serviceId there is nothing to resolve, and any previously set serviceIdBean is
		// kept as it was.
		if (this.serviceId != null) {
			// Asks the referenced class whether SERVICE_ID is its primary-key column. If so, the
			// service is looked up in the dataset by key. parentDataSet must be non-null on either
			// path.
			if (Private_Integration_Service.isPrimaryKey("SERVICE_ID")) {
				Private_Integration_Service.PrivateIntegrationServiceEntityKey key = new Private_Integration_Service.PrivateIntegrationServiceEntityKey(serviceId);
				privateServiceVersionFkEntity = (Private_Integration_Service) parentDataSet.getEntity("Private_Integration_Service", key);
			} else {
				// Otherwise the service is found by matching a SERVICE_ID equality predicate
				// against the dataset's Private_Integration_Service entities.
				BeanPredicate privateServiceVersionFkPredicate = Private_Integration_Service.serviceIdEqual(serviceId);
				privateServiceVersionFkEntity = (Private_Integration_Service) parentDataSet.getEntity(privateServiceVersionFkPredicate);
			}
		}
		// Runs only when a matching service exists in the dataset. The bean and the relation index
		// are therefore updated together or not at all.
		if (privateServiceVersionFkEntity != null) {
			this.setServiceIdBean(privateServiceVersionFkEntity);
			// Records this entity under the found service for the SERVICE_ID link. Calling
			// updateRelations again with the same serviceId passes the same pair to the index
			// again.
			parentDataSet.updateRelationIndex(privateServiceVersionFkEntity, this, "SERVICE_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator) {
		// Dispatches first on the exact column name, then on the operator code, and returns the
		// BeanPredicateUtil result. An unknown column, or a code that the column's switch does not
		// list, falls through to the final false.
		if ("VERSION_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
						 // Equal and not-equal pass value as a plain Object, so any type may be
						 // compared without a cast here.
						 return BeanPredicateUtil.equal(getVersionId(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getVersionId(), value);
				}
				case 4: {
						 // Ordering codes 4 to 7 cast value to the column's own type, here Long.
						 // Passing an Integer for VERSION_ID throws ClassCastException instead of
						 // returning false.
						 return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
				}
				case 8: {
						 // Codes 8 and 9 expect a Collection. The generic cast is unchecked, so
						 // the element types are not verified at this point.
						 return BeanPredicateUtil.in(getVersionId(),(Collection<Long>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getVersionId(), (Collection<Long>)value);
				}
			}
		} else if ("SERVICE_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getServiceId(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getServiceId(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getServiceId(), (Long)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getServiceId(), (Long)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getServiceId(),(Collection<Long>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getServiceId(), (Collection<Long>)value);
				}
			}
		} else if ("DISPLAY_NAME".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getDisplayName(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getDisplayName(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getDisplayName(),(Collection<String>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getDisplayName(), (Collection<String>)value);
				}
				case 10: {
						 // Text-match codes 10 to 13 exist only for the four String columns:
						 // DISPLAY_NAME, DESCRIPTION, LINK_NAME and API_LINK_NAME.
						 return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				}
				case 11: {
						 return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				}
				case 12: {
						 return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				}
				case 13: {
						 return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
				}
			}
		} else if ("DESCRIPTION".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getDescription(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getDescription(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getDescription(), (String)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getDescription(),(Collection<String>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getDescription(), (Collection<String>)value);
				}
				case 10: {
						 return BeanPredicateUtil.startsWith(getDescription(), (String)value);
				}
				case 11: {
						 return BeanPredicateUtil.endsWith(getDescription(), (String)value);
				}
				case 12: {
						 return BeanPredicateUtil.contains(getDescription(), (String)value);
				}
				case 13: {
						 return BeanPredicateUtil.notContains(getDescription(), (String)value);
				}
			}
		} else if ("IS_DEFAULT".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getIsDefault(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getIsDefault(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getIsDefault(), (Integer)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getIsDefault(), (Integer)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getIsDefault(), (Integer)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getIsDefault(), (Integer)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getIsDefault(),(Collection<Integer>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getIsDefault(), (Collection<Integer>)value);
				}
			}
		} else if ("LINK_NAME".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getLinkName(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getLinkName(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getLinkName(),(Collection<String>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getLinkName(), (Collection<String>)value);
				}
				case 10: {
						 return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
				}
				case 11: {
						 return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
				}
				case 12: {
						 return BeanPredicateUtil.contains(getLinkName(), (String)value);
				}
				case 13: {
						 return BeanPredicateUtil.notContains(getLinkName(), (String)value);
				}
			}
		} else if ("API_LINK_NAME".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getApiLinkName(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getApiLinkName(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), (String)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getApiLinkName(), (String)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), (String)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getApiLinkName(), (String)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getApiLinkName(),(Collection<String>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getApiLinkName(), (Collection<String>)value);
				}
				case 10: {
						 return BeanPredicateUtil.startsWith(getApiLinkName(), (String)value);
				}
				case 11: {
						 return BeanPredicateUtil.endsWith(getApiLinkName(), (String)value);
				}
				case 12: {
						 return BeanPredicateUtil.contains(getApiLinkName(), (String)value);
				}
				case 13: {
						 return BeanPredicateUtil.notContains(getApiLinkName(), (String)value);
				}
			}
		} else if ("DEPLOYMENT_TYPE".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getDeploymentType(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getDeploymentType(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getDeploymentType(), (Integer)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getDeploymentType(), (Integer)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getDeploymentType(), (Integer)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getDeploymentType(), (Integer)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getDeploymentType(),(Collection<Integer>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getDeploymentType(), (Collection<Integer>)value);
				}
			}
		} else if ("IS_INTERNAL".equals(columnName)) {
			switch (operator) {
				// Boolean columns accept only codes 0, 1, 8 and 9. For example,
				// evaluate("IS_INTERNAL", true, 4) returns false without calling
				// BeanPredicateUtil.
				case 0: {
						 return BeanPredicateUtil.equal(getIsInternal(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getIsInternal(), value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getIsInternal(),(Collection<Boolean>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getIsInternal(), (Collection<Boolean>)value);
				}
			}
		} else if ("IS_HIDDEN".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getIsHidden(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getIsHidden(), value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getIsHidden(),(Collection<Boolean>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getIsHidden(), (Collection<Boolean>)value);
				}
			}
		} else if ("TYPE".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getType(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getType(), value);
				}
				case 4: {
						 return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getType(), (Integer)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getType(), (Integer)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getType(),(Collection<Integer>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getType(), (Collection<Integer>)value);
				}
			}
		} else if ("STATUS".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getStatus(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getStatus(), value);
				}
				case 4: {
						 // For example, with status 4, value 3 and code 5, this becomes
						 // BeanPredicateUtil.greaterThan(4, 3).
						 return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);
				}
				case 5: {
						 return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);
				}
				case 6: {
						 return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);
				}
				case 7: {
						 return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getStatus(),(Collection<Integer>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>)value);
				}
			}
		} else if ("IS_SCOPED".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getIsScoped(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getIsScoped(), value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getIsScoped(),(Collection<Boolean>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getIsScoped(), (Collection<Boolean>)value);
				}
			}
		} else if ("HAS_ACTIONS".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getHasActions(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getHasActions(), value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getHasActions(),(Collection<Boolean>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getHasActions(), (Collection<Boolean>)value);
				}
			}
		} else if ("IS_DATASOURCE".equals(columnName)) {
			switch (operator) {
				case 0: {
						 return BeanPredicateUtil.equal(getIsDatasource(), value);
				}
				case 1: {
						 return BeanPredicateUtil.notEqual(getIsDatasource(), value);
				}
				case 8: {
						 return BeanPredicateUtil.in(getIsDatasource(),(Collection<Boolean>)value);
				}
				case 9: {
						 return BeanPredicateUtil.notIn(getIsDatasource(), (Collection<Boolean>)value);
				}
			}
		}
		// Reached for an unrecognised column name or an operator code that the chosen column does
		// not handle.
		return false;
	}

	/**
	 * Equality rests on versionId alone, in line with hashCode and the key class. Other columns,
	 * serviceIdBean and the parent dataset are ignored. Because it uses instanceof, an instance of
	 * a subclass can compare equal to an instance of this class.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Private_Service_Version)) {
			return false;
		}
		Private_Service_Version passedPrivate_Service_Version = (Private_Service_Version) object;
		boolean isPassedVersionIdNull = (passedPrivate_Service_Version.getVersionId() == null);
		boolean isThisVersionIdNull = (this.versionId == null);
		// Two null ids count as equal, so any two entities that both lack a versionId are equal to
		// each other.
		if (isPassedVersionIdNull || isThisVersionIdNull) {
			if (isPassedVersionIdNull != isThisVersionIdNull) {
				return false;
			}
		} else if (!passedPrivate_Service_Version.getVersionId().equals(this.versionId)) {
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily once versionId is known, as -1 plus the id's Long hash. Id 5 gives 4 and id
	 * 42 gives 41. While the id is null the method returns -1, and once a value other than -1 is
	 * stored, later calls return it unchanged.
	 */
	public int hashCode() {
		if (hashCode == -1 && this.versionId != null) {
			this.hashCode+= this.versionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces the table name followed by every column in braces, in field order. For example:
	 * Private_Service_Version={VERSION_ID=7,SERVICE_ID=3,DISPLAY_NAME=null,...}. Null values print
	 * as the word null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("IS_DEFAULT");
		sb.append(equal);
		sb.append(getIsDefault());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("API_LINK_NAME");
		sb.append(equal);
		sb.append(getApiLinkName());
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
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		// Writes the fields in the same fixed order that readExternal reads them. Longs take 8
		// bytes, ints 4 and booleans 1, and strings use writeUTF's length-prefixed modified UTF-8.
		// For example, versionId 7 with serviceId null starts the stream with 's', the eight bytes
		// of 7, then 'p'.
		if (this.versionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.versionId);
		}

		if (this.serviceId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.serviceId);
		}

		if (this.displayName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// The string fields DISPLAY_NAME, DESCRIPTION, LINK_NAME and API_LINK_NAME go through
			// writeUTF, which readExternal pairs with readUTF.
			out.writeUTF(this.displayName);
		}

		if (this.description == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.description);
		}

		if (this.isDefault == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// The Integer columns are unboxed to primitive ints here, which is safe only because
			// the null case was handled first.
			out.writeInt(this.isDefault);
		}

		if (this.linkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}

		if (this.apiLinkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(this.apiLinkName);
		}

		if (this.deploymentType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.deploymentType);
		}

		if (this.isInternal == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(this.isInternal);
		}

		if (this.isHidden == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(this.isHidden);
		}

		if (this.type == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.type);
		}

		if (this.status == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.status);
		}

		if (this.isScoped == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(this.isScoped);
		}

		if (this.hasActions == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(this.hasActions);
		}

		if (this.isDatasource == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(this.isDatasource);
		}
	}

	/**
	 * Reads the markers and values in exactly the order writeExternal wrote them. Any byte other
	 * than 'p' is taken as a present value. A 'p' leaves the field unchanged, which means null on
	 * an instance fresh from the no-argument constructor.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		// parentDataSet, serviceIdBean and the cached hash are not in the stream. A read instance
		// needs setParentDataSet and then updateRelations before it can resolve its service.
		if (in.readByte() != 'p') {
			this.versionId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.serviceId = in.readLong();
		}

		if (in.readByte() != 'p') {
			this.displayName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			this.description = in.readUTF();
		}

		if (in.readByte() != 'p') {
			this.isDefault = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.linkName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			this.apiLinkName = in.readUTF();
		}

		if (in.readByte() != 'p') {
			this.deploymentType = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.isInternal = in.readBoolean();
		}

		if (in.readByte() != 'p') {
			this.isHidden = in.readBoolean();
		}

		if (in.readByte() != 'p') {
			this.type = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.status = in.readInt();
		}

		if (in.readByte() != 'p') {
			this.isScoped = in.readBoolean();
		}

		if (in.readByte() != 'p') {
			this.hasActions = in.readBoolean();
		}

		if (in.readByte() != 'p') {
			this.isDatasource = in.readBoolean();
		}
	}

	/**
	 * Each factory only packages the table name, column name, value and operator code into a
	 * BeanPredicate. The codes are the same ones evaluate switches on: 0 for equal, 4 to 7 for
	 * ordering, and 8 and 9 for in and not in.
	 */
	public static BeanPredicate versionIdEqual(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 0);
	}

	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 4);
	}

	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 5);
	}

	/**
	 * The In and NotIn variants take a List and use codes 8 and 9, the same codes evaluate casts
	 * to a Collection.
	 */
	public static BeanPredicate versionIdIn(List<Long> versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 8);
	}

	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 6);
	}

	public static BeanPredicate versionIdLessThan(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 7);
	}

	public static BeanPredicate versionIdNotEqual(Long versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 1);
	}

	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		return new BeanPredicate("Private_Service_Version", "VERSION_ID", versionId, 9);
	}

	public static BeanPredicate serviceIdEqual(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 0);
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 4);
	}

	public static BeanPredicate serviceIdGreaterThan(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 5);
	}

	public static BeanPredicate serviceIdIn(List<Long> serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 8);
	}

	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 6);
	}

	public static BeanPredicate serviceIdLessThan(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 7);
	}

	public static BeanPredicate serviceIdNotEqual(Long serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 1);
	}

	public static BeanPredicate serviceIdNotIn(List<Long> serviceId) {
		return new BeanPredicate("Private_Service_Version", "SERVICE_ID", serviceId, 9);
	}

	/**
	 * String columns get text-match, equality and set factories but no ordering factories,
	 * although evaluate also handles codes 4 to 7 for these columns.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 10);
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("Private_Service_Version", "DISPLAY_NAME", displayName, 9);
	}

	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 10);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("Private_Service_Version", "DESCRIPTION", description, 9);
	}

	/**
	 * IS_DEFAULT, DEPLOYMENT_TYPE, TYPE and STATUS are Integer columns, so they get the full set
	 * of ordering factories like the two Long columns.
	 */
	public static BeanPredicate isDefaultEqual(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 0);
	}

	public static BeanPredicate isDefaultGreaterThanOrEqual(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 4);
	}

	public static BeanPredicate isDefaultGreaterThan(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 5);
	}

	public static BeanPredicate isDefaultIn(List<Integer> isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 8);
	}

	public static BeanPredicate isDefaultLessThanOrEqual(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 6);
	}

	public static BeanPredicate isDefaultLessThan(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 7);
	}

	public static BeanPredicate isDefaultNotEqual(Integer isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 1);
	}

	public static BeanPredicate isDefaultNotIn(List<Integer> isDefault) {
		return new BeanPredicate("Private_Service_Version", "IS_DEFAULT", isDefault, 9);
	}

	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 10);
	}

	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("Private_Service_Version", "LINK_NAME", linkName, 9);
	}

	public static BeanPredicate apiLinkNameContains(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 12);
	}

	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 11);
	}

	public static BeanPredicate apiLinkNameNotContains(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 13);
	}

	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 10);
	}

	public static BeanPredicate apiLinkNameEqual(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 0);
	}

	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 8);
	}

	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 1);
	}

	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName) {
		return new BeanPredicate("Private_Service_Version", "API_LINK_NAME", apiLinkName, 9);
	}

	public static BeanPredicate deploymentTypeEqual(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 0);
	}

	public static BeanPredicate deploymentTypeGreaterThanOrEqual(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 4);
	}

	public static BeanPredicate deploymentTypeGreaterThan(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 5);
	}

	public static BeanPredicate deploymentTypeIn(List<Integer> deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 8);
	}

	public static BeanPredicate deploymentTypeLessThanOrEqual(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 6);
	}

	public static BeanPredicate deploymentTypeLessThan(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 7);
	}

	public static BeanPredicate deploymentTypeNotEqual(Integer deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 1);
	}

	public static BeanPredicate deploymentTypeNotIn(List<Integer> deploymentType) {
		return new BeanPredicate("Private_Service_Version", "DEPLOYMENT_TYPE", deploymentType, 9);
	}

	/**
	 * Boolean columns get only equal, in, not-equal and not-in factories, matching the four codes
	 * evaluate accepts for them.
	 */
	public static BeanPredicate isInternalEqual(Boolean isInternal) {
		return new BeanPredicate("Private_Service_Version", "IS_INTERNAL", isInternal, 0);
	}

	public static BeanPredicate isInternalIn(List<Boolean> isInternal) {
		return new BeanPredicate("Private_Service_Version", "IS_INTERNAL", isInternal, 8);
	}

	public static BeanPredicate isInternalNotEqual(Boolean isInternal) {
		return new BeanPredicate("Private_Service_Version", "IS_INTERNAL", isInternal, 1);
	}

	public static BeanPredicate isInternalNotIn(List<Boolean> isInternal) {
		return new BeanPredicate("Private_Service_Version", "IS_INTERNAL", isInternal, 9);
	}

	public static BeanPredicate isHiddenEqual(Boolean isHidden) {
		return new BeanPredicate("Private_Service_Version", "IS_HIDDEN", isHidden, 0);
	}

	public static BeanPredicate isHiddenIn(List<Boolean> isHidden) {
		return new BeanPredicate("Private_Service_Version", "IS_HIDDEN", isHidden, 8);
	}

	public static BeanPredicate isHiddenNotEqual(Boolean isHidden) {
		return new BeanPredicate("Private_Service_Version", "IS_HIDDEN", isHidden, 1);
	}

	public static BeanPredicate isHiddenNotIn(List<Boolean> isHidden) {
		return new BeanPredicate("Private_Service_Version", "IS_HIDDEN", isHidden, 9);
	}

	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Private_Service_Version", "TYPE", type, 9);
	}

	public static BeanPredicate statusEqual(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status) {
		return new BeanPredicate("Private_Service_Version", "STATUS", status, 9);
	}

	public static BeanPredicate isScopedEqual(Boolean isScoped) {
		return new BeanPredicate("Private_Service_Version", "IS_SCOPED", isScoped, 0);
	}

	public static BeanPredicate isScopedIn(List<Boolean> isScoped) {
		return new BeanPredicate("Private_Service_Version", "IS_SCOPED", isScoped, 8);
	}

	public static BeanPredicate isScopedNotEqual(Boolean isScoped) {
		return new BeanPredicate("Private_Service_Version", "IS_SCOPED", isScoped, 1);
	}

	public static BeanPredicate isScopedNotIn(List<Boolean> isScoped) {
		return new BeanPredicate("Private_Service_Version", "IS_SCOPED", isScoped, 9);
	}

	public static BeanPredicate hasActionsEqual(Boolean hasActions) {
		return new BeanPredicate("Private_Service_Version", "HAS_ACTIONS", hasActions, 0);
	}

	public static BeanPredicate hasActionsIn(List<Boolean> hasActions) {
		return new BeanPredicate("Private_Service_Version", "HAS_ACTIONS", hasActions, 8);
	}

	public static BeanPredicate hasActionsNotEqual(Boolean hasActions) {
		return new BeanPredicate("Private_Service_Version", "HAS_ACTIONS", hasActions, 1);
	}

	public static BeanPredicate hasActionsNotIn(List<Boolean> hasActions) {
		return new BeanPredicate("Private_Service_Version", "HAS_ACTIONS", hasActions, 9);
	}

	public static BeanPredicate isDatasourceEqual(Boolean isDatasource) {
		return new BeanPredicate("Private_Service_Version", "IS_DATASOURCE", isDatasource, 0);
	}

	public static BeanPredicate isDatasourceIn(List<Boolean> isDatasource) {
		return new BeanPredicate("Private_Service_Version", "IS_DATASOURCE", isDatasource, 8);
	}

	public static BeanPredicate isDatasourceNotEqual(Boolean isDatasource) {
		return new BeanPredicate("Private_Service_Version", "IS_DATASOURCE", isDatasource, 1);
	}

	public static BeanPredicate isDatasourceNotIn(List<Boolean> isDatasource) {
		return new BeanPredicate("Private_Service_Version", "IS_DATASOURCE", isDatasource, 9);
	}

	/**
	 * Joins Private_Integration_Service as the base table to Private_Service_Version on SERVICE_ID
	 * = SERVICE_ID. joinType is passed to Join unchanged, so its meaning follows the Join class.
	 */
	public static Join getServiceIdJoin(int joinType) {
		String baseColumns[] = {"SERVICE_ID"};
		String refColumns[] = {"SERVICE_ID"};
		Join join = new Join("Private_Integration_Service", "Private_Service_Version", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Builds the same SERVICE_ID link with the table roles swapped: Private_Service_Version is the
	 * base table and Private_Integration_Service the referenced one.
	 */
	public static Join getReversedServiceIdJoin(int joinType) {
		String refColumns[] = {"SERVICE_ID"};
		String baseColumns[] = {"SERVICE_ID"};
		Join join = new Join("Private_Service_Version", "Private_Integration_Service", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias creates the table without an alias. Here baseTableAlias always names
	 * the Private_Integration_Service side and refTableAlias the Private_Service_Version side.
	 */
	public static Join getServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"SERVICE_ID"};
		String refColumns[] = {"SERVICE_ID"};
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Private_Integration_Service", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Private_Integration_Service");
		}
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Private_Service_Version", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Private_Service_Version");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Aliases follow the base and referenced roles, not the table names. baseTableAlias applies to
	 * Private_Service_Version and refTableAlias to Private_Integration_Service, which is the
	 * reverse of the aliased getServiceIdJoin.
	 */
	public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String refColumns[] = {"SERVICE_ID"};
		String baseColumns[] = {"SERVICE_ID"};
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new com.adventnet.ds.query.Table("Private_Integration_Service", refTableAlias);
		} else {
			refTable = new com.adventnet.ds.query.Table("Private_Integration_Service");
		}
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new com.adventnet.ds.query.Table("Private_Service_Version", baseTableAlias);
		} else {
			baseTable = new com.adventnet.ds.query.Table("Private_Service_Version");
		}
		// The column arrays have one entry each, so the join condition is the single SERVICE_ID
		// equality in both directions.
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
