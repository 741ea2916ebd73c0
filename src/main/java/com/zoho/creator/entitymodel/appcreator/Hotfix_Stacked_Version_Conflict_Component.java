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

public class Hotfix_Stacked_Version_Conflict_Component implements Entity, Externalizable {

	/**
	 * Deserialization checks this value against the stream, so changing it makes instances written
	 * earlier fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = 1930470354L;
	/**
	 * -1 marks a hash that has not been computed yet. Every constructor sets it back to -1, so a
	 * copy works out its own value. It is not written by writeExternal, so a deserialized instance
	 * also starts at -1.
	 */
	private int hashCode = -1;

	/**
	 * The parent dataSet of this entity.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Returns the parent dataSet of this entity.
	 * 
	 * @return EntityDataSet
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Set the parent dataset of this entity
	 * 
	 * @param parentDataSet The dataset to be set
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	private static String[] pkColumns = { "CONFLICT_COMPONENT_ID" };

	/**
	 * The fields are boxed so that null can stand for a missing column value. writeExternal keeps
	 * that difference through its marker byte.
	 */
	private Long conflictComponentId;
	private Long componentId;
	private Integer componentType;
	private Long hotfixStackedVersionMergeId;
	private Integer conflictType;
	private Integer resolvingStatus;
	private Long resolvedDatetime;
	private Long resolvedBy;

	/**
	 * Filled only by updateRelations. It is not serialized, not copied by the copy constructor and
	 * not cleared by update.
	 */
	private Hotfix_Stacked_Version_Merge_Progress hotfixStackedVersionMergeIdBean;
	private MyUsers resolvedByBean;

	/**
	 * Returns a copy of this entity with the given dataset as the parent data set
	 * for the new entity.
	 * 
	 * @param parentDataSet The parent dataset of the new entity.
	 * @return Entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given dataset, not to this entity's dataset, and carries no
		// related beans.
		return new Hotfix_Stacked_Version_Conflict_Component(parentDataSet, this);
	}

	/**
	 * Returns the primary key columns for this entity.
	 * 
	 * @return String[]
	 */
	public static String[] getPKColumnDetails() {
		// The shared array itself is returned, and isPrimaryKey reads that same array, so callers
		// must not write into it.
		return pkColumns;
	}

	/**
	 * Returns the table name in the database for this entity.
	 * 
	 * @return String
	 */
	public String getTableNameInDataBase() {
		return "Hotfix_Stacked_Version_Conflict_Component";
	}

	/**
	 * Checks if the given set of column names are part of the primary key/unique key group for this entity
	 * 
	 * @param keys The column names to be checked
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... keys) {
		// An empty argument list returns true, since no name fails the check. Names match exactly
		// and are case-sensitive: "CONFLICT_COMPONENT_ID" alone gives true, and adding
		// "COMPONENT_ID" gives false.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	public static class HotfixStackedVersionConflictComponentEntityKey implements EntityKey {

		private final long conflictComponentId;
		private final int hashCode;

		public HotfixStackedVersionConflictComponentEntityKey(long conflictComponentId) {
			this.conflictComponentId = conflictComponentId;
			// Computed once because the key is final. Long.hashCode folds the high and low 32
			// bits, so key 42 gives 42 and key 2^32 gives 1. This is one more than the entity's
			// own hashCode for the same key (42 gives 41), so the two hash values cannot stand in
			// for each other.
			hashCode = Long.hashCode(conflictComponentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// getClass is used instead of instanceof, so only another instance of this exact key
			// class can match.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			HotfixStackedVersionConflictComponentEntityKey passedEntityKey = (HotfixStackedVersionConflictComponentEntityKey) object;
			if (conflictComponentId != passedEntityKey.conflictComponentId) {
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
			// For example, key 42 prints as [42].
			return "[" + conflictComponentId + "]";
		}
	}

	/**
	 * Returns an EntityKey representing the primary key of this entity.
	 * 
	 * @return EntityKey
	 */
	public EntityKey getPrimaryKey() {
		// The key is unboxed to long, so calling this while conflictComponentId is null throws
		// NullPointerException.
		return new HotfixStackedVersionConflictComponentEntityKey(this.conflictComponentId);
	}

	/**
	 * Returns a row representing the primary key of this entity.
	 * 
	 * @return Row
	 */
	public Row getRowWithPK() {
		Row row = new Row("Hotfix_Stacked_Version_Conflict_Component");
		// Only the key column is set. The row identifies the record and carries none of its other
		// values.
		row.set("CONFLICT_COMPONENT_ID", this.conflictComponentId);
		return row;
	}

	/**
	 * Returns the criteria to select the row representing this entity in the data base.
	 * 
	 * @return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column CONFLICT_COMPONENT_IDColumn = new Column("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID");
		// The condition uses only CONFLICT_COMPONENT_ID; no other column takes part in it.
		pkCriteria = new Criteria(CONFLICT_COMPONENT_IDColumn, this.conflictComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Returns the value of the respective column for this entity.
	 * 
	 * @param columnName The name of the column whose value is required.
	 * @return Object
	 */
	public Object get(String columnName) {
		// Names match exactly. An unknown name returns null, the same as a known column holding
		// null, so a null result alone does not prove the column exists.
		if (("CONFLICT_COMPONENT_ID").equals(columnName)) {
			return getConflictComponentId();
		} else if (("COMPONENT_ID").equals(columnName)) {
			return getComponentId();
		} else if (("COMPONENT_TYPE").equals(columnName)) {
			return getComponentType();
		} else if (("HOTFIX_STACKED_VERSION_MERGE_ID").equals(columnName)) {
			return getHotfixStackedVersionMergeId();
		} else if (("CONFLICT_TYPE").equals(columnName)) {
			return getConflictType();
		} else if (("RESOLVING_STATUS").equals(columnName)) {
			return getResolvingStatus();
		} else if (("RESOLVED_DATETIME").equals(columnName)) {
			return getResolvedDatetime();
		} else if (("RESOLVED_BY").equals(columnName)) {
			return getResolvedBy();
		}
		return null;
	}

	/**
	 * Sets the given value Id to the ConflictComponentId field of this entity.
	 * 
	 * @param conflictComponentId The value that needs to be set to this entity.
	 */
	public void setConflictComponentId(Long conflictComponentId) {
		this.conflictComponentId = conflictComponentId;
	}

	/**
	 * Returns the ConflictComponentId of this entity.
	 * 
	 * @return Long
	 */
	public Long getConflictComponentId() {
		return this.conflictComponentId;
	}

	/**
	 * Sets the given value Id to the ComponentId field of this entity.
	 * 
	 * @param componentId The value that needs to be set to this entity.
	 */
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	/**
	 * Returns the ComponentId of this entity.
	 * 
	 * @return Long
	 */
	public Long getComponentId() {
		return this.componentId;
	}

	/**
	 * Sets the given value Id to the ComponentType field of this entity.
	 * 
	 * @param componentType The value that needs to be set to this entity.
	 */
	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}

	/**
	 * Returns the ComponentType of this entity.
	 * 
	 * @return Integer
	 */
	public Integer getComponentType() {
		return this.componentType;
	}

	/**
	 * Sets the given value Id to the HotfixStackedVersionMergeId field of this entity.
	 * 
	 * @param hotfixStackedVersionMergeId The value that needs to be set to this entity.
	 */
	public void setHotfixStackedVersionMergeId(Long hotfixStackedVersionMergeId) {
		this.hotfixStackedVersionMergeId = hotfixStackedVersionMergeId;
	}

	/**
	 * Returns the HotfixStackedVersionMergeId of this entity.
	 * 
	 * @return Long
	 */
	public Long getHotfixStackedVersionMergeId() {
		return this.hotfixStackedVersionMergeId;
	}

	/**
	 * Sets the given value Id to the ConflictType field of this entity.
	 * 
	 * @param conflictType The value that needs to be set to this entity.
	 */
	public void setConflictType(Integer conflictType) {
		this.conflictType = conflictType;
	}

	/**
	 * Returns the ConflictType of this entity.
	 * 
	 * @return Integer
	 */
	public Integer getConflictType() {
		return this.conflictType;
	}

	/**
	 * Sets the given value Id to the ResolvingStatus field of this entity.
	 * 
	 * @param resolvingStatus The value that needs to be set to this entity.
	 */
	public void setResolvingStatus(Integer resolvingStatus) {
		this.resolvingStatus = resolvingStatus;
	}

	/**
	 * Returns the ResolvingStatus of this entity.
	 * 
	 * @return Integer
	 */
	public Integer getResolvingStatus() {
		return this.resolvingStatus;
	}

	/**
	 * Sets the given value Id to the ResolvedDatetime field of this entity.
	 * 
	 * @param resolvedDatetime The value that needs to be set to this entity.
	 */
	public void setResolvedDatetime(Long resolvedDatetime) {
		this.resolvedDatetime = resolvedDatetime;
	}

	/**
	 * Returns the ResolvedDatetime of this entity.
	 * 
	 * @return Long
	 */
	public Long getResolvedDatetime() {
		return this.resolvedDatetime;
	}

	/**
	 * Sets the given value Id to the ResolvedBy field of this entity.
	 * 
	 * @param resolvedBy The value that needs to be set to this entity.
	 */
	public void setResolvedBy(Long resolvedBy) {
		this.resolvedBy = resolvedBy;
	}

	/**
	 * Returns the ResolvedBy of this entity.
	 * 
	 * @return Long
	 */
	public Long getResolvedBy() {
		return this.resolvedBy;
	}

	/**
	 * Sets the given Hotfix_Stacked_Version_Merge_Progress Object to the Entity.
	 * 
	 * @param hotfixStackedVersionMergeIdBean The Hotfix_Stacked_Version_Merge_Progress Object that needs to be set
	 */
	public void setHotfixStackedVersionMergeIdBean(Hotfix_Stacked_Version_Merge_Progress hotfixStackedVersionMergeIdBean) {
		this.hotfixStackedVersionMergeIdBean = hotfixStackedVersionMergeIdBean;
	}

	/**
	 * Returns the Hotfix_Stacked_Version_Merge_Progress Object associated with this Entity
	 * 
	 * @return Hotfix_Stacked_Version_Merge_Progress
	 */
	public Hotfix_Stacked_Version_Merge_Progress getHotfixStackedVersionMergeIdBean() {
		return this.hotfixStackedVersionMergeIdBean;
	}

	/**
	 * Sets the given MyUsers Object to the Entity.
	 * 
	 * @param resolvedByBean The MyUsers Object that needs to be set
	 */
	public void setResolvedByBean(MyUsers resolvedByBean) {
		this.resolvedByBean = resolvedByBean;
	}

	/**
	 * Returns the MyUsers Object associated with this Entity
	 * 
	 * @return MyUsers
	 */
	public MyUsers getResolvedByBean() {
		return this.resolvedByBean;
	}

	/**
	 * Returns the predicate to get the primary key bean as per the given primary key
	 * 
	 * @param conflictComponentId The primary key value that needs to be checked
	 * @return Predicate
	 */
	public static Predicate getPKPredicate(Long conflictComponentId) {
		// Matches the entities whose CONFLICT_COMPONENT_ID equals the argument. The key has one
		// column, so only one condition is combined.
		return PredicateUtils.allPredicate(conflictComponentIdEqual(conflictComponentId));
	}

	/**
	 * Updates the Entity from the passed Row
	 * 
	 * @param row The Row containing the Entity details
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and the entity keeps its values.
		if (row == null) {
			return;
		}
		// The table name must match exactly, so a row from any other table is rejected before any
		// field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All eight columns are set, including the key, and there is no partial path as in the
		// EntityRow overload. Neither update resets the cached hash or the related beans, so
		// updateRelations has to be called again after a foreign key changes.
		setConflictComponentId((Long) row.get("CONFLICT_COMPONENT_ID"));
		setComponentId((Long) row.get("COMPONENT_ID"));
		setComponentType((Integer) row.get("COMPONENT_TYPE"));
		setHotfixStackedVersionMergeId((Long) row.get("HOTFIX_STACKED_VERSION_MERGE_ID"));
		setConflictType((Integer) row.get("CONFLICT_TYPE"));
		setResolvingStatus((Integer) row.get("RESOLVING_STATUS"));
		setResolvedDatetime((Long) row.get("RESOLVED_DATETIME"));
		setResolvedBy((Long) row.get("RESOLVED_BY"));
	}

	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			// Position 0 is read as CONFLICT_COMPONENT_ID, then COMPONENT_ID, COMPONENT_TYPE,
			// HOTFIX_STACKED_VERSION_MERGE_ID, CONFLICT_TYPE, RESOLVING_STATUS, RESOLVED_DATETIME
			// and RESOLVED_BY at 7, so the row must use this column order. A Long at an Integer
			// position, or the other way round, throws ClassCastException.
			this.setConflictComponentId((Long) row.get(0));
			this.setComponentId((Long) row.get(1));
			this.setComponentType((Integer) row.get(2));
			this.setHotfixStackedVersionMergeId((Long) row.get(3));
			this.setConflictType((Integer) row.get(4));
			this.setResolvingStatus((Integer) row.get(5));
			this.setResolvedDatetime((Long) row.get(6));
			this.setResolvedBy((Long) row.get(7));
		} else {
			// For a partial row only the columns marked present are copied, and the rest keep
			// their current values, so a partial row never clears a field.
			if (row.isColumnValuePresent(0)) {
				this.setConflictComponentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setComponentId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setComponentType((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setHotfixStackedVersionMergeId((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setConflictType((Integer) row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				this.setResolvingStatus((Integer) row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				this.setResolvedDatetime((Long) row.get(6));
			}
			if (row.isColumnValuePresent(7)) {
				this.setResolvedBy((Long) row.get(7));
			}
		}
	}

	/**
	 * Populates the lookup field values for this entity by fetching it from the dataset.
	 */
	public void updateRelations() {
		Hotfix_Stacked_Version_Merge_Progress hotfixStackedVersionConflictComponentFkEntity = null;

		// A foreign key that forms the whole primary key of the referenced table is found by key.
		// Otherwise it is found by matching the predicate on that table's column. Both paths read
		// parentDataSet, which must be set at this point.
		if (this.hotfixStackedVersionMergeId != null) {
			if (Hotfix_Stacked_Version_Merge_Progress.isPrimaryKey("HOTFIX_STACKED_VERSION_MERGE_ID")) {
				Hotfix_Stacked_Version_Merge_Progress.HotfixStackedVersionMergeProgressEntityKey key = new Hotfix_Stacked_Version_Merge_Progress.HotfixStackedVersionMergeProgressEntityKey(hotfixStackedVersionMergeId);
				hotfixStackedVersionConflictComponentFkEntity = (Hotfix_Stacked_Version_Merge_Progress) this.parentDataSet.getEntity("Hotfix_Stacked_Version_Merge_Progress", key);
			} else {
				BeanPredicate hotfixStackedVersionConflictComponentFkPredicate = Hotfix_Stacked_Version_Merge_Progress.hotfixStackedVersionMergeIdEqual(hotfixStackedVersionMergeId);
				hotfixStackedVersionConflictComponentFkEntity = (Hotfix_Stacked_Version_Merge_Progress) this.parentDataSet.getEntity(hotfixStackedVersionConflictComponentFkPredicate);
			}
		}
		// When nothing is found, the bean already held is kept rather than cleared, and no
		// relation index entry is added. A null foreign key likewise leaves the old bean in place.
		if (hotfixStackedVersionConflictComponentFkEntity != null) {
			this.setHotfixStackedVersionMergeIdBean(hotfixStackedVersionConflictComponentFkEntity);
			// Add the relation to the relationIndex
			this.parentDataSet.updateRelationIndex(hotfixStackedVersionConflictComponentFkEntity, this, "HOTFIX_STACKED_VERSION_MERGE_ID");
		}

		MyUsers hotfixStackedVersionConflictComponentFk1Entity = null;

		if (this.resolvedBy != null) {
			// Same lookup for RESOLVED_BY, matched against the USER_ID column of MyUsers.
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(resolvedBy);
				hotfixStackedVersionConflictComponentFk1Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate hotfixStackedVersionConflictComponentFk1Predicate = MyUsers.userIdEqual(resolvedBy);
				hotfixStackedVersionConflictComponentFk1Entity = (MyUsers) this.parentDataSet.getEntity(hotfixStackedVersionConflictComponentFk1Predicate);
			}
		}
		if (hotfixStackedVersionConflictComponentFk1Entity != null) {
			// The bean is set before the relation index entry is added, and the entry is tagged
			// with this table's column name RESOLVED_BY.
			this.setResolvedByBean(hotfixStackedVersionConflictComponentFk1Entity);
			// Add the relation to the relationIndex
			this.parentDataSet.updateRelationIndex(hotfixStackedVersionConflictComponentFk1Entity, this, "RESOLVED_BY");
		}
	}

	/**
	 * Evaluates and checks if the given object equals or is in the range of the value of the given columnName 
	 * of this Entity based on the given operator.
	 * 
	 * @param columnName The column name whose value needs to be compared
	 * @param value The Object set of compared values
	 * @param operator The operator type either EQUAL or NOT EQUAL or IN or NOT IN or GREATER THAN or LESS THAN
	 * @return boolean
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("CONFLICT_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			// Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in,
			// the same codes the predicate factories below pass. Equality takes the value as any
			// Object. The range operators cast it to the field's own type, so a wrong boxed type
			// throws ClassCastException. In and not in need a Collection.
			case 0:
				return BeanPredicateUtil.equal(this.getConflictComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getConflictComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getConflictComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getConflictComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getConflictComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getConflictComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getConflictComponentId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getConflictComponentId(), (Collection<Long>) value);
			}
		} else if ("COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getComponentId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getComponentId(), (Collection<Long>) value);
			}
		} else if ("COMPONENT_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				// COMPONENT_TYPE is an Integer field, so a range value here must be an Integer; a
				// Long throws ClassCastException.
				return BeanPredicateUtil.equal(this.getComponentType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getComponentType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getComponentType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getComponentType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getComponentType(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getComponentType(), (Collection<Integer>) value);
			}
		} else if ("HOTFIX_STACKED_VERSION_MERGE_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getHotfixStackedVersionMergeId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getHotfixStackedVersionMergeId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getHotfixStackedVersionMergeId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getHotfixStackedVersionMergeId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getHotfixStackedVersionMergeId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getHotfixStackedVersionMergeId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getHotfixStackedVersionMergeId(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getHotfixStackedVersionMergeId(), (Collection<Long>) value);
			}
		} else if ("CONFLICT_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getConflictType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getConflictType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getConflictType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getConflictType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getConflictType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getConflictType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getConflictType(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getConflictType(), (Collection<Integer>) value);
			}
		} else if ("RESOLVING_STATUS".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getResolvingStatus(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getResolvingStatus(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getResolvingStatus(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getResolvingStatus(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getResolvingStatus(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getResolvingStatus(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getResolvingStatus(), (Collection<Integer>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getResolvingStatus(), (Collection<Integer>) value);
			}
		} else if ("RESOLVED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getResolvedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getResolvedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getResolvedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getResolvedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getResolvedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getResolvedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getResolvedDatetime(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getResolvedDatetime(), (Collection<Long>) value);
			}
		} else if ("RESOLVED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getResolvedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getResolvedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getResolvedBy(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getResolvedBy(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getResolvedBy(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getResolvedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getResolvedBy(), (Collection<Long>) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getResolvedBy(), (Collection<Long>) value);
			}
		}
		// Reached for an unknown column name and for any operator code outside the listed set,
		// such as 2 or 3, so those never match.
		return false;
	}

	/**
	 * Returns a boolean indicating whether the given object equals to this entity or not.
	 * Returns true only if the passed entity represents the same row as this entity
	 * 
	 * @param object The entity to be checked
	 * @return boolean
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// instanceof lets a subclass instance compare equal here, while the EntityKey class
		// accepts only its exact class.
		if (!(object instanceof Hotfix_Stacked_Version_Conflict_Component)) {
			return false;
		}

		Hotfix_Stacked_Version_Conflict_Component passedHotfix_Stacked_Version_Conflict_Component = (Hotfix_Stacked_Version_Conflict_Component) object;
		// Only the primary key is compared. Two entities with the same CONFLICT_COMPONENT_ID are
		// equal whatever their other columns hold, and two entities whose keys are both null are
		// also equal to each other.
		boolean isPassedConflictComponentIdNull = passedHotfix_Stacked_Version_Conflict_Component.getConflictComponentId() == null;
		boolean isThisConflictComponentIdNull = this.conflictComponentId == null;

		if ((!isPassedConflictComponentIdNull && !isThisConflictComponentIdNull)) {
			if (!passedHotfix_Stacked_Version_Conflict_Component.getConflictComponentId().equals(this.conflictComponentId)) {
				return false;
			}
		} else if (isPassedConflictComponentIdNull != isThisConflictComponentIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the hashcode for this entity
	 * 
	 * @return int
	 */
	public int hashCode() {
		// The first call with a non-null key fixes the result at -1 plus the key's hash. For
		// example, key 42 gives 41, and key 0 gives -1. The value is then kept even if the key is
		// changed later through setConflictComponentId or update, so the key must be settled
		// before the entity goes into a hashed collection. While the key is null the result stays
		// -1 and is worked out again on each call.
		if (this.hashCode == -1) {
			if (this.conflictComponentId != null) {
				this.hashCode += this.conflictComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Returns the String representing this entity.
	 * 
	 * @return String
	 */
	public String toString() {
		// For example:
		// Hotfix_Stacked_Version_Conflict_Component={CONFLICT_COMPONENT_ID=7,COMPONENT_ID=12,...,RESOLVED_BY=null}.
		// Null fields print as null, and the related beans are left out.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONFLICT_COMPONENT_ID");
		sb.append(equal);
		sb.append(getConflictComponentId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("HOTFIX_STACKED_VERSION_MERGE_ID");
		sb.append(equal);
		sb.append(getHotfixStackedVersionMergeId());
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

	public Hotfix_Stacked_Version_Conflict_Component(EntityDataSet parentDataSet) {
		// updateRelations looks related rows up in this dataset.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Externalizable deserialization builds the instance through this public no-argument
	 * constructor before calling readExternal, so it has to stay. parentDataSet is left null here,
	 * and updateRelations needs it set first whenever either foreign key is non-null.
	 */
	public Hotfix_Stacked_Version_Conflict_Component() {
		hashCode = -1;
	}

	/**
	 * Only the eight column values are copied. The two related beans stay null until
	 * updateRelations runs against the new dataset. entity must not be null.
	 */
	public Hotfix_Stacked_Version_Conflict_Component(EntityDataSet parentDataSet, Hotfix_Stacked_Version_Conflict_Component entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.conflictComponentId = entity.getConflictComponentId();
		this.componentId = entity.getComponentId();
		this.componentType = entity.getComponentType();
		this.hotfixStackedVersionMergeId = entity.getHotfixStackedVersionMergeId();
		this.conflictType = entity.getConflictType();
		this.resolvingStatus = entity.getResolvingStatus();
		this.resolvedDatetime = entity.getResolvedDatetime();
		this.resolvedBy = entity.getResolvedBy();

	}

	/**
	 * Writes the object state to the given output stream
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		/**
		* If conflictComponentId is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (conflictComponentId == null) {
			// Each field is written as one marker byte, followed by 8 bytes for a Long field or 4
			// for an Integer field when it is present. readExternal reads the fields back in this
			// exact order, so adding, removing or reordering a field here must be mirrored there.
			// With every field set the record is 8 markers + 5×8 + 3×4 = 60 bytes; with every
			// field null it is 8 bytes.
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.conflictComponentId);

		}
		/**
		* If componentId is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (componentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.componentId);

		}
		/**
		* If componentType is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (componentType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.componentType);

		}
		/**
		* If hotfixStackedVersionMergeId is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (hotfixStackedVersionMergeId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.hotfixStackedVersionMergeId);

		}
		/**
		* If conflictType is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (conflictType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.conflictType);

		}
		/**
		* If resolvingStatus is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (resolvingStatus == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.resolvingStatus);

		}
		/**
		* If resolvedDatetime is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (resolvedDatetime == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.resolvedDatetime);

		}
		/**
		* If resolvedBy is NULL, then the first byte written will be 'p'
		* Else, the first byte written will be 's' 
		**/
		if (resolvedBy == null) {
			// parentDataSet and the two related beans are not written, so a read instance has
			// neither until setParentDataSet and updateRelations are called.
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.resolvedBy);

		}
	}

	/**
	 * Reads object state from the given input stream
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		/**
		* If first byte is 'p', then conflictComponentId is NULL
		* Else, conflictComponentId contains a valid data
		**/
		byte ncConflictComponentId = in.readByte();
		// Any marker other than 'p' counts as present; the reader never checks for 's'. A 'p'
		// leaves the field as it already is rather than setting it to null, which yields null only
		// on a fresh instance such as the one built by the no-argument constructor during
		// deserialization.
		if (ncConflictComponentId != 'p') {
			this.conflictComponentId = in.readLong();
		}
		/**
		* If first byte is 'p', then componentId is NULL
		* Else, componentId contains a valid data
		**/
		byte ncComponentId = in.readByte();
		if (ncComponentId != 'p') {
			this.componentId = in.readLong();
		}
		/**
		* If first byte is 'p', then componentType is NULL
		* Else, componentType contains a valid data
		**/
		byte ncComponentType = in.readByte();
		if (ncComponentType != 'p') {
			this.componentType = in.readInt();
		}
		/**
		* If first byte is 'p', then hotfixStackedVersionMergeId is NULL
		* Else, hotfixStackedVersionMergeId contains a valid data
		**/
		byte ncHotfixStackedVersionMergeId = in.readByte();
		if (ncHotfixStackedVersionMergeId != 'p') {
			this.hotfixStackedVersionMergeId = in.readLong();
		}
		/**
		* If first byte is 'p', then conflictType is NULL
		* Else, conflictType contains a valid data
		**/
		byte ncConflictType = in.readByte();
		if (ncConflictType != 'p') {
			this.conflictType = in.readInt();
		}
		/**
		* If first byte is 'p', then resolvingStatus is NULL
		* Else, resolvingStatus contains a valid data
		**/
		byte ncResolvingStatus = in.readByte();
		if (ncResolvingStatus != 'p') {
			this.resolvingStatus = in.readInt();
		}
		/**
		* If first byte is 'p', then resolvedDatetime is NULL
		* Else, resolvedDatetime contains a valid data
		**/
		byte ncResolvedDatetime = in.readByte();
		if (ncResolvedDatetime != 'p') {
			this.resolvedDatetime = in.readLong();
		}
		/**
		* If first byte is 'p', then resolvedBy is NULL
		* Else, resolvedBy contains a valid data
		**/
		byte ncResolvedBy = in.readByte();
		if (ncResolvedBy != 'p') {
			this.resolvedBy = in.readLong();
		}
	}

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdEqual(Long val) {
		// The last argument is the operator code, the same one evaluate switches on for this
		// comparison. Changing a code here without the matching case there makes the two disagree.
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdGreaterThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdGreaterThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdIn(List<Long> list) {
		// Code 8 is in; evaluate reads its value as a collection of Long values.
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdLessThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdLessThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdNotEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictComponentId is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictComponentIdNotIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_COMPONENT_ID", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdGreaterThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdGreaterThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdLessThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdLessThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdNotEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentId is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentIdNotIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_ID", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeEqual(Integer val) {
		// COMPONENT_TYPE is an Integer column, so these factories take Integer, matching the
		// Integer cast in evaluate.
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeGreaterThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeLessThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeLessThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeNotEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( componentType is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate componentTypeNotIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "COMPONENT_TYPE", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdEqual(Long val) {
		// This condition is on this table's column. The lookup in updateRelations uses the factory
		// on Hotfix_Stacked_Version_Merge_Progress instead.
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdGreaterThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdGreaterThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdLessThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdLessThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdNotEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( hotfixStackedVersionMergeId is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate hotfixStackedVersionMergeIdNotIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "HOTFIX_STACKED_VERSION_MERGE_ID", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeGreaterThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeGreaterThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeLessThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeLessThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeNotEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( conflictType is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate conflictTypeNotIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "CONFLICT_TYPE", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusGreaterThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusGreaterThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusLessThanOrEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusLessThan(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusNotEqual(Integer val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvingStatus is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvingStatusNotIn(List<Integer> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVING_STATUS", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeGreaterThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeGreaterThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeLessThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeLessThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeNotEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedDatetime is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedDatetimeNotIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_DATETIME", list, 9);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy = 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 0);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy >= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByGreaterThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 4);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy > 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByGreaterThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 5);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy is contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", list, 8);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy <= 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByLessThanOrEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 6);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy < 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByLessThan(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 7);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy != 'value' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByNotEqual(Long val) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", val, 1);
	} 

	/**
	 * Returns a BeanPredicate object representing the condition 
	 * ( resolvedBy is not contained in 'collection of values' ) 
	 * @return BeanPredicate
	 */
	public static BeanPredicate resolvedByNotIn(List<Long> list) {
		return new BeanPredicate("Hotfix_Stacked_Version_Conflict_Component", "RESOLVED_BY", list, 9);
	} 

	/**
	 * Returns the Join condition between Hotfix_Stacked_Version_Merge_Progress and Hotfix_Stacked_Version_Conflict_Component
	 * The returned Join condition will have Hotfix_Stacked_Version_Merge_Progress as the base table
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @return Join
	 */
	public static Join getHotfixStackedVersionMergeIdJoin(int joinType) {

		String[] baseColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		String[] refColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		// Both tables name the column HOTFIX_STACKED_VERSION_MERGE_ID, so the plain and reversed
		// forms differ only in which table is the base.
		return new Join("Hotfix_Stacked_Version_Merge_Progress", "Hotfix_Stacked_Version_Conflict_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns the reversed Join condition between Hotfix_Stacked_Version_Conflict_Component and Hotfix_Stacked_Version_Merge_Progress
	 * The returned Join condition will have Hotfix_Stacked_Version_Conflict_Component as the base table
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @return Join
	 */
	public static Join getReversedHotfixStackedVersionMergeIdJoin(int joinType) {

		String[] refColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		String[] baseColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		// Same column pair as the forward join, with the two tables swapped.
		return new Join("Hotfix_Stacked_Version_Conflict_Component", "Hotfix_Stacked_Version_Merge_Progress", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns the Join condition between Hotfix_Stacked_Version_Merge_Progress and Hotfix_Stacked_Version_Conflict_Component
	 * The returned Join condition will have Hotfix_Stacked_Version_Merge_Progress as the base table.
	 * The join can be initialised with alias table names
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @param baseTableAlias The alias table name for Hotfix_Stacked_Version_Merge_Progress
	 * @param refTableAlias The alias table name for Hotfix_Stacked_Version_Conflict_Component
	 * @return Join
	 */
	public static Join getHotfixStackedVersionMergeIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		String[] refColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		// A null or empty alias falls back to the bare table name, so either alias may be left out
		// on its own.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Merge_Progress") : new Table("Hotfix_Stacked_Version_Merge_Progress", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Conflict_Component") : new Table("Hotfix_Stacked_Version_Conflict_Component", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Returns the reversed Join condition between Hotfix_Stacked_Version_Conflict_Component and Hotfix_Stacked_Version_Merge_Progress
	 * The returned Join condition will have Hotfix_Stacked_Version_Conflict_Component as the base table.
	 * The join can be initialised with alias table names
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @param baseTableAlias The alias table name for Hotfix_Stacked_Version_Conflict_Component
	 * @param refTableAlias The alias table name for Hotfix_Stacked_Version_Merge_Progress
	 * @return Join
	 */
	public static Join getReversedHotfixStackedVersionMergeIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		String[] baseColumns = { "HOTFIX_STACKED_VERSION_MERGE_ID" };
		// Here refTableAlias names Hotfix_Stacked_Version_Merge_Progress and baseTableAlias names
		// this table, the opposite of the forward join.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Merge_Progress") : new Table("Hotfix_Stacked_Version_Merge_Progress", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Conflict_Component") : new Table("Hotfix_Stacked_Version_Conflict_Component", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Returns the Join condition between MyUsers and Hotfix_Stacked_Version_Conflict_Component
	 * The returned Join condition will have MyUsers as the base table
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @return Join
	 */
	public static Join getResolvedByJoin(int joinType) {

		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "RESOLVED_BY" };
		// The column names differ on this link: USER_ID on MyUsers pairs with RESOLVED_BY on this
		// table.
		return new Join("MyUsers", "Hotfix_Stacked_Version_Conflict_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns the reversed Join condition between Hotfix_Stacked_Version_Conflict_Component and MyUsers
	 * The returned Join condition will have Hotfix_Stacked_Version_Conflict_Component as the base table
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @return Join
	 */
	public static Join getReversedResolvedByJoin(int joinType) {

		String[] refColumns = { "USER_ID" };
		// The column arrays swap along with the tables, so RESOLVED_BY stays with this table and
		// USER_ID with MyUsers.
		String[] baseColumns = { "RESOLVED_BY" };
		return new Join("Hotfix_Stacked_Version_Conflict_Component", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns the Join condition between MyUsers and Hotfix_Stacked_Version_Conflict_Component
	 * The returned Join condition will have MyUsers as the base table.
	 * The join can be initialised with alias table names
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @param baseTableAlias The alias table name for MyUsers
	 * @param refTableAlias The alias table name for Hotfix_Stacked_Version_Conflict_Component
	 * @return Join
	 */
	public static Join getResolvedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "RESOLVED_BY" };
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Conflict_Component") : new Table("Hotfix_Stacked_Version_Conflict_Component", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Returns the reversed Join condition between Hotfix_Stacked_Version_Conflict_Component and MyUsers
	 * The returned Join condition will have Hotfix_Stacked_Version_Conflict_Component as the base table.
	 * The join can be initialised with alias table names
	 * @param joinType The join type for the join (INNER OR LEFT OR RIGHT etc)
	 * @param baseTableAlias The alias table name for Hotfix_Stacked_Version_Conflict_Component
	 * @param refTableAlias The alias table name for MyUsers
	 * @return Join
	 */
	public static Join getReversedResolvedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "RESOLVED_BY" };
		// Here refTableAlias names MyUsers and baseTableAlias names this table, the opposite of
		// getResolvedByJoin.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_Stacked_Version_Conflict_Component") : new Table("Hotfix_Stacked_Version_Conflict_Component", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}
}
