/*
 * Holds one row of the Deployment_Package table as a mutable bean that an EntityDataSet owns and
 * links to other rows. Values come in through update, either from a persistence Row by column name
 * or from an EntityRow by position. They go out through get, toString and the Externalizable
 * stream form. updateRelations then resolves CREATED_BY to a MyUsers bean through the parent data
 * set and records the link there, so the data set must be set first. Identity, equals and hashCode
 * rest on DEPLOYMENT_PACKAGE_ID alone, and static factories build BeanPredicate filters and Join
 * specs using the same operator codes that evaluate switches on.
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
 * Implements Entity for use inside a data set and Externalizable so that only the eight column
 * values cross a stream; parentDataSet, createdByBean and the cached hash start over on the
 * receiving side.
 */
public class Deployment_Package implements Entity, Externalizable {
	/**
	 * Kept fixed because deserialization compares it with the class descriptor in the stream even
	 * for Externalizable classes, so changing it makes earlier streams unreadable.
	 */
	static final long serialVersionUID = -1021146304L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to this starting
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks up MyUsers rows in it and registers the
	 * link there. It is not serialized and is null after the no-arg constructor.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor required by Externalizable: deserialization creates the object
	 * here and then calls readExternal, leaving parentDataSet null.
	 */
	public Deployment_Package() {
		hashCode = -1;
	}

	/**
	 * Starts with every column null, bound to the given data set.
	 */
	public Deployment_Package(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Used by getCopy, this copies the eight column values only, so createdByBean stays null and
	 * the copy needs updateRelations in its new data set to regain the link. The parameter has the
	 * class's own name, so inside this body Deployment_Package refers to the source object, not
	 * the type.
	 */
	public Deployment_Package(EntityDataSet parentDataSet, Deployment_Package Deployment_Package) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.deploymentPackageId = Deployment_Package.getDeploymentPackageId();
		this.name = Deployment_Package.getName();
		this.description = Deployment_Package.getDescription();
		this.type = Deployment_Package.getType();
		this.createdDatetime = Deployment_Package.getCreatedDatetime();
		this.createdBy = Deployment_Package.getCreatedBy();
		this.status = Deployment_Package.getStatus();
		this.deprecatedDatetime = Deployment_Package.getDeprecatedDatetime();
	}

	/**
	 * Rebinds a value copy to another data set; createdByBean is not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Deployment_Package(parentDataSet, this);
	}

	/**
	 * Table name that both update methods check incoming rows against and that toString prints
	 * first.
	 */
	public String getTableNameInDataBase() {
		return "Deployment_Package";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	/**
	 * Must be set on a deserialized or no-arg bean before updateRelations runs.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key holds just the id, so a bean with no id yet passes null to EntityKey.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = this.deploymentPackageId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row with only DEPLOYMENT_PACKAGE_ID set, enough to address this record by key; the
	 * other columns stay unset.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Deployment_Package");
		row.set("DEPLOYMENT_PACKAGE_ID", this.deploymentPackageId);
		return row;
	}

	/**
	 * Matches the id column against this bean's id with comparator code 0, the same code the Equal
	 * predicate factories below pass.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column DEPLOYMENT_PACKAGE_IDColumn = new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID");
		pkCriteria = new Criteria(DEPLOYMENT_PACKAGE_IDColumn, this.deploymentPackageId, 0);
		return pkCriteria;
	}

	/**
	 * Single key column, read by isPrimaryKey and returned as is by getPKColumnDetails, so callers
	 * must not write into the returned array.
	 */
	private static String[] pkColumns = new String[] { "DEPLOYMENT_PACKAGE_ID" };
	private Long deploymentPackageId;
	private String name;
	private String description;
	private Integer type;
	private Long createdDatetime;
	private Long createdBy;
	private Integer status;
	private Long deprecatedDatetime;
	/**
	 * MyUsers row referenced by createdBy, set by updateRelations. It is not copied, not
	 * serialized, not part of equals or hashCode, and get has no column name for it.
	 */
	private MyUsers createdByBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: isPrimaryKey("DEPLOYMENT_PACKAGE_ID") is
	 * true, adding "NAME" makes it false, and an empty argument list returns true because the loop
	 * never runs. Repeated names pass.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; ++i) {
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}

	/**
	 * Reads a value by exact, case-sensitive column name. An unknown name returns null, which
	 * cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("DEPLOYMENT_PACKAGE_ID".equals(columnName))
			return getDeploymentPackageId();
		if ("NAME".equals(columnName))
			return getName();
		if ("DESCRIPTION".equals(columnName))
			return getDescription();
		if ("TYPE".equals(columnName))
			return getType();
		if ("CREATED_DATETIME".equals(columnName))
			return getCreatedDatetime();
		if ("CREATED_BY".equals(columnName))
			return getCreatedBy();
		if ("STATUS".equals(columnName))
			return getStatus();
		if ("DEPRECATED_DATETIME".equals(columnName)) {
			return getDeprecatedDatetime();
		}
		return null;
	}

	public void setDeploymentPackageId(Long deploymentPackageId) {
		this.deploymentPackageId = deploymentPackageId;
	}

	public Long getDeploymentPackageId() {
		return deploymentPackageId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

	public void setDeprecatedDatetime(Long deprecatedDatetime) {
		this.deprecatedDatetime = deprecatedDatetime;
	}

	public Long getDeprecatedDatetime() {
		return deprecatedDatetime;
	}

	/**
	 * Sets only the bean; createdBy is left as it is, so the two can disagree until
	 * updateRelations runs again.
	 */
	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	/**
	 * Holds when the id equals the given value, wrapped in an all-of combination with a single
	 * member.
	 */
	public static Predicate getPKPredicate(Long deploymentPackageId) {
		return PredicateUtils.allPredicate(new Predicate[] { deploymentPackageIdEqual(deploymentPackageId) });
	}

	/**
	 * Copies all eight columns from a Row by name. A null row is ignored, and a row from another
	 * table throws IllegalArgumentException before any field changes. Every field is overwritten,
	 * and a value of the wrong Java type throws ClassCastException partway through, leaving the
	 * earlier fields already set.
	 */
	@SuppressWarnings("unchecked")
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null)
			return;
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDeploymentPackageId((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		setName((String) row.get("NAME"));
		setDescription((String) row.get("DESCRIPTION"));
		setType((Integer) row.get("TYPE"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setStatus((Integer) row.get("STATUS"));
		setDeprecatedDatetime((Long) row.get("DEPRECATED_DATETIME"));
	}

	/**
	 * Copies values by position, so indices 0 to 7 must follow the column order
	 * DEPLOYMENT_PACKAGE_ID, NAME, DESCRIPTION, TYPE, CREATED_DATETIME, CREATED_BY, STATUS,
	 * DEPRECATED_DATETIME used throughout this class. A null row is ignored, and a row for another
	 * table throws IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all eight fields are overwritten; otherwise only the
		// present ones change, so a partial row holding just index 6 updates status and keeps the
		// other seven values.
		if (row.allColumnValuesPresent()) {
			setDeploymentPackageId((Long) row.get(0));
			setName((String) row.get(1));
			setDescription((String) row.get(2));
			setType((Integer) row.get(3));
			setCreatedDatetime((Long) row.get(4));
			setCreatedBy((Long) row.get(5));
			setStatus((Integer) row.get(6));
			setDeprecatedDatetime((Long) row.get(7));
		} else {
			if (row.isColumnValuePresent(0))
				setDeploymentPackageId((Long) row.get(0));
			if (row.isColumnValuePresent(1))
				setName((String) row.get(1));
			if (row.isColumnValuePresent(2))
				setDescription((String) row.get(2));
			if (row.isColumnValuePresent(3))
				setType((Integer) row.get(3));
			if (row.isColumnValuePresent(4))
				setCreatedDatetime((Long) row.get(4));
			if (row.isColumnValuePresent(5))
				setCreatedBy((Long) row.get(5));
			if (row.isColumnValuePresent(6))
				setStatus((Integer) row.get(6));
			if (row.isColumnValuePresent(7))
				setDeprecatedDatetime((Long) row.get(7));
		}
	}

	/**
	 * Resolves CREATED_BY to its MyUsers bean. With a null createdBy nothing is looked up, and
	 * createdByBean keeps its previous value, as it also does when no matching user is found. A
	 * non-null createdBy needs parentDataSet to be set, since the lookup goes through it.
	 */
	public void updateRelations() {
		MyUsers deploymentPackageFkEntity = null;
		if (this.createdBy != null) {
			// When USER_ID is the MyUsers key, the row is fetched directly by key; otherwise the
			// data set is searched with a userIdEqual predicate.
			if (MyUsers.isPrimaryKey("USER_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
				deploymentPackageFkEntity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate deploymentPackageFkPredicate = MyUsers.userIdEqual(this.createdBy);
				deploymentPackageFkEntity = (MyUsers) this.parentDataSet.getEntity(deploymentPackageFkPredicate);
			}
		}
		// Only a found user is stored, and the data set's relation index then records the
		// user-to-package link under the column name CREATED_BY.
		if (deploymentPackageFkEntity != null) {
			setCreatedByBean(deploymentPackageFkEntity);
			this.parentDataSet.updateRelationIndex(deploymentPackageFkEntity, this, "CREATED_BY");
		}
	}

	/**
	 * Tests one column against a value for in-memory filtering, using the operator codes the
	 * factories below also pass. Going by the calls made here, 0 and 1 are equal and not equal; 4
	 * to 7 are greater-or-equal, greater, less-or-equal and less; 8 and 9 are in and not in; 10 to
	 * 13 are starts-with, ends-with, contains and not-contains. Codes 2 and 3, and the text codes
	 * on numeric columns, break out of the switch and reach the final false, as does an unknown
	 * column or code.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator) {
		// For comparisons the value is cast to Long, and for in and not in it is cast to a
		// Collection, so a value of another type throws ClassCastException instead of returning
		// false. Example: evaluate("DEPLOYMENT_PACKAGE_ID", 7L, 5) on a bean with id 9 calls
		// greaterThan with 9 and 7.
		if ("DEPLOYMENT_PACKAGE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDeploymentPackageId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDeploymentPackageId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDeploymentPackageId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDeploymentPackageId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDeploymentPackageId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDeploymentPackageId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getDeploymentPackageId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getDeploymentPackageId(), (Collection<Long>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
			}
		} else if ("NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getName(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getName(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getName(), (String) value);
			case 2:
				break;
			case 3:
				break;
			default:
				return false;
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
				return BeanPredicateUtil.in(getDescription(), (Collection<String>) value);
			case 9:
				return BeanPredicateUtil.notIn(getDescription(), (Collection<String>) value);
			case 10:
				return BeanPredicateUtil.startsWith(getDescription(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDescription(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getDescription(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDescription(), (String) value);
			case 2:
				break;
			case 3:
				break;
			default:
				return false;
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
				return BeanPredicateUtil.in(getType(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getType(), (Collection<Integer>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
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
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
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
				return BeanPredicateUtil.in(getCreatedBy(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<Long>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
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
				return BeanPredicateUtil.in(getStatus(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
			}
		} else if ("DEPRECATED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDeprecatedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDeprecatedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDeprecatedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDeprecatedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDeprecatedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDeprecatedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getDeprecatedDatetime(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(getDeprecatedDatetime(), (Collection<Long>) value);
			case 2:
				break;
			case 3:
				break;
			case 10:
				break;
			case 11:
				break;
			case 12:
				break;
			case 13:
				break;
			default:
				return false;
			}
		}
		// Reached for an unknown column and for codes that only break out of their switch.
		return false;
	}

	/**
	 * Two packages are equal when their ids are equal or both null; every other field, the data
	 * set and createdByBean are ignored. So two packages with null ids compare equal.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Deployment_Package)) {
			return false;
		}

		Deployment_Package passedDeployment_Package = (Deployment_Package) object;

		boolean isPassedDeploymentPackageIdNull = passedDeployment_Package.getDeploymentPackageId() == null;
		boolean isThisDeploymentPackageIdNull = this.deploymentPackageId == null;

		// One null id and one non-null id make them unequal; two null ids fall through to true.
		if (isPassedDeploymentPackageIdNull || isThisDeploymentPackageIdNull) {
			if (isPassedDeploymentPackageIdNull != isThisDeploymentPackageIdNull) {
				return false;
			}
		} else if (!(passedDeployment_Package.getDeploymentPackageId().equals(this.deploymentPackageId))) {
			return false;
		}

		return true;
	}

	/**
	 * Computed lazily from the id and then cached: starting from -1, an id of 10 gives -1 + 10 = 9
	 * on the first call and 9 after that. A null id leaves -1 uncached, so the hash is computed
	 * once an id is set; an id whose hash is 0 also leaves -1 and is recomputed on each call with
	 * the same result. The cache is never reset, so the id must not change after a non-null
	 * computation while the bean sits in a hash-based collection.
	 */
	public int hashCode() {
		if (this.hashCode == -1) {
			if (this.deploymentPackageId != null) {
				this.hashCode += this.deploymentPackageId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints the table name and each column as NAME=value in column order, for example
	 * Deployment_Package={DEPLOYMENT_PACKAGE_ID=5,NAME=null,...,DEPRECATED_DATETIME=null}. Nulls
	 * print as null, and strings are neither quoted nor escaped.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEPLOYMENT_PACKAGE_ID");
		sb.append(equal);
		sb.append(getDeploymentPackageId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("DEPRECATED_DATETIME");
		sb.append(equal);
		sb.append(getDeprecatedDatetime());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed column order, and readExternal must read them in the
		// same order and with the same widths: long for the ids and datetimes, int for type and
		// status, modified UTF-8 for the two strings. writeUTF throws UTFDataFormatException when
		// a string encodes to more than 65535 bytes. createdByBean and parentDataSet are not
		// written.
		if (deploymentPackageId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(deploymentPackageId.longValue());
		}
		if (name == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(name);
		}
		if (description == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(description);
		}
		if (type == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(type.intValue());
		}
		if (createdDatetime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(createdDatetime.longValue());
		}
		if (createdBy == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(createdBy.longValue());
		}
		if (status == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(status.intValue());
		}
		if (deprecatedDatetime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(deprecatedDatetime.longValue());
		}
	}

	/**
	 * Mirrors writeExternal field by field, and any marker other than 112 is taken to mean a value
	 * follows. Fields whose marker is 112 keep their current values, which are null on a freshly
	 * constructed instance. parentDataSet must be set afterwards before updateRelations can run.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 112) {
			this.deploymentPackageId = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 112) {
			this.name = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.description = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.type = Integer.valueOf(in.readInt());
		}
		if (in.readByte() != 112) {
			this.createdDatetime = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 112) {
			this.createdBy = Long.valueOf(in.readLong());
		}
		if (in.readByte() != 112) {
			this.status = Integer.valueOf(in.readInt());
		}
		if (in.readByte() != 112)
			this.deprecatedDatetime = Long.valueOf(in.readLong());
	}

	/**
	 * Each factory names the table, a column, the comparison value and an operator code, 0 here
	 * for equal, matching the codes evaluate switches on. The In and NotIn variants take a List,
	 * which evaluate reads as a Collection.
	 */
	public static BeanPredicate deploymentPackageIdEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 0);
	}

	public static BeanPredicate deploymentPackageIdGreaterThanOrEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 4);
	}

	public static BeanPredicate deploymentPackageIdGreaterThan(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 5);
	}

	public static BeanPredicate deploymentPackageIdIn(List<Long> deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 8);
	}

	public static BeanPredicate deploymentPackageIdLessThanOrEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 6);
	}

	public static BeanPredicate deploymentPackageIdLessThan(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 7);
	}

	public static BeanPredicate deploymentPackageIdNotEqual(Long deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 1);
	}

	public static BeanPredicate deploymentPackageIdNotIn(List<Long> deploymentPackageId)
	{
		return new BeanPredicate("Deployment_Package", "DEPLOYMENT_PACKAGE_ID", deploymentPackageId, 9);
	}

	/**
	 * The text operators 10 to 13 are offered only for NAME and DESCRIPTION, matching the string
	 * branches of evaluate.
	 */
	public static BeanPredicate nameContains(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 12);
	}

	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 11);
	}

	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 13);
	}

	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 10);
	}

	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 0);
	}

	public static BeanPredicate nameIn(List<String> name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 8);
	}

	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 1);
	}

	public static BeanPredicate nameNotIn(List<String> name)
	{
		return new BeanPredicate("Deployment_Package", "NAME", name, 9);
	}

	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 10);
	}

	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("Deployment_Package", "DESCRIPTION", description, 9);
	}

	/**
	 * Numeric columns get no text operators; these factories cover codes 0, 1 and 4 to 9 only.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Deployment_Package", "TYPE", type, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_DATETIME", createdDatetime, 9);
	}

	/**
	 * Matches on the raw CREATED_BY user id and never consults createdByBean.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Deployment_Package", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Deployment_Package", "STATUS", status, 9);
	}

	public static BeanPredicate deprecatedDatetimeEqual(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 0);
	}

	public static BeanPredicate deprecatedDatetimeGreaterThanOrEqual(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 4);
	}

	public static BeanPredicate deprecatedDatetimeGreaterThan(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 5);
	}

	public static BeanPredicate deprecatedDatetimeIn(List<Long> deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 8);
	}

	public static BeanPredicate deprecatedDatetimeLessThanOrEqual(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 6);
	}

	public static BeanPredicate deprecatedDatetimeLessThan(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 7);
	}

	public static BeanPredicate deprecatedDatetimeNotEqual(Long deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 1);
	}

	public static BeanPredicate deprecatedDatetimeNotIn(List<Long> deprecatedDatetime)
	{
		return new BeanPredicate("Deployment_Package", "DEPRECATED_DATETIME", deprecatedDatetime, 9);
	}

	/**
	 * Join with MyUsers as the base table and this table as the referenced one, pairing USER_ID on
	 * the base side with CREATED_BY; joinType is passed to Join unchanged.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "Deployment_Package", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so Deployment_Package is the base table and
	 * MyUsers the referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		return new Join("Deployment_Package", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased, so a call with (joinType, null, "u")
	 * aliases only Deployment_Package, here the referenced side.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("MyUsers");
		} else {
			baseTable = new Table("MyUsers", baseTableAlias);
		}
		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("Deployment_Package");
		} else {
			refTable = new Table("Deployment_Package", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form baseTableAlias applies to Deployment_Package and refTableAlias to
	 * MyUsers, the opposite of getCreatedByJoin, because the tables have swapped sides.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Table refTable;
		if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("MyUsers");
		} else {
			refTable = new Table("MyUsers", refTableAlias);
		}
		Table baseTable;
		if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("Deployment_Package");
		} else {
			baseTable = new Table("Deployment_Package", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Key type for this table that forwards its values unchanged to EntityKey; getPrimaryKey
	 * builds a plain EntityKey instead.
	 */
	public static class DeploymentPackageEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public DeploymentPackageEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
