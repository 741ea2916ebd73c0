/*
 * Maps one row of the Transition_During_Action table onto an entity bean that belongs to an
 * EntityDataSet. The row links a Manual_Transition through TRANSITION_ID and a Prompt_Action
 * through ACTION_ID. Values arrive through the update methods, and updateRelations then resolves
 * both ids to beans in the same parent data set and records each link in its relation index.
 * Primary key, equality and hash code all rest on TRANSITION_ID alone. Static factories build
 * BeanPredicate filters and Join descriptors, and evaluate tests a bean in memory with the same
 * numeric condition codes those filters carry.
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

public class Transition_During_Action implements Entity,Externalizable {

	static final long serialVersionUID = -2122125282L;

	private EntityDataSet parentDataSet;
	/**
	 * Cached hash value, where -1 means not yet computed; every constructor sets it back to -1.
	 */
	private int hashCode;

	/**
	 * Leaves parentDataSet null, so setParentDataSet must run before updateRelations resolves any
	 * non-null id. Externalizable deserialization needs this public no-argument constructor.
	 */
	public Transition_During_Action() {
		hashCode = -1;
	}

	public Transition_During_Action(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two id values. The related beans stay null, so updateRelations must run on
	 * the copy before it refers to beans in its new data set.
	 */
	public Transition_During_Action(EntityDataSet parentDataSet, Transition_During_Action copyBean) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.transitionId = copyBean.getTransitionId();
		this.actionId = copyBean.getActionId();

	}

	public Entity getCopy(EntityDataSet dataSet) {
		return new Transition_During_Action(dataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Transition_During_Action";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}

	/**
	 * The key holds only transitionId, so two rows with the same TRANSITION_ID but different
	 * ACTION_ID values get equal keys.
	 */
	public EntityKey getPrimaryKey() {
		return new com.zoho.creator.entitymodel.EntityKey(this.transitionId);
	}

	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());

		row.set("TRANSITION_ID", this.transitionId);

		return row;
	}

	/**
	 * Uses condition code 0, the code that evaluate handles as equality, to build a criteria on
	 * TRANSITION_ID alone. A null transitionId is passed through unchanged.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;

		Column TRANSITION_IDColumn = new Column("Transition_During_Action", "TRANSITION_ID");
		criteria = new Criteria(TRANSITION_IDColumn, transitionId, 0);

		return criteria;
	}

	/**
	 * isPrimaryKey searches this array, and getPKColumnDetails returns the same array object.
	 */
	private static String[] pkColumns = { "TRANSITION_ID" };

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every name given is a key column, so it accepts a subset of pkColumns.
	 * For example ("TRANSITION_ID") gives true and ("TRANSITION_ID", "ACTION_ID") gives false. A
	 * call with no arguments skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columns) {

		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Raw column values. Each related bean below is filled from one of these ids by
	 * updateRelations and is not kept in step when an id changes later.
	 */
	private Long transitionId;
	private Long actionId;

	private Manual_Transition transitionIdBean;
	private Prompt_Action actionIdBean;

	/**
	 * Column names must match exactly in upper case. An unknown or null name returns null, which
	 * looks the same as a column whose value is null.
	 */
	public Object get(String columnName) {
		if ("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		} else if ("ACTION_ID".equals(columnName)) {
			return getActionId();
		}
		return null;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public Long getActionId() {
		return actionId;
	}

	public void setTransitionIdBean(Manual_Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}

	public Manual_Transition getTransitionIdBean() {
		return transitionIdBean;
	}

	public void setActionIdBean(Prompt_Action actionIdBean) {
		this.actionIdBean = actionIdBean;
	}

	public Prompt_Action getActionIdBean() {
		return actionIdBean;
	}

	/**
	 * Wraps a single equality predicate, so it matches exactly the beans that
	 * transitionIdEqual(transitionId) matches.
	 */
	public static Predicate getPKPredicate(Long transitionId) {
		return PredicateUtils.allPredicate(new Predicate[] { transitionIdEqual(transitionId) });
	}

	/**
	 * A null row is ignored and leaves the bean unchanged. Both columns are then overwritten, so a
	 * missing column sets its field to null. A value that is not a Long causes a
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}

		// Compares against the row's original table name, so a row for another table is rejected
		// before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setTransitionId((Long) row.get("TRANSITION_ID"));
		this.setActionId((Long) row.get("ACTION_ID"));

	}

	/**
	 * Reads columns by position, with index 0 for TRANSITION_ID and index 1 for ACTION_ID. The
	 * positions must match the column order of the EntityRow.
	 */
	public void update(EntityRow row) throws SQLException {

		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When the row has only some of its columns, only those fields are overwritten and the
		// others keep their current values. For example, a row carrying just index 1 changes
		// actionId and leaves transitionId as it was.
		if (row.allColumnValuesPresent()) {
			this.setTransitionId((Long) row.get(0));
			this.setActionId((Long) row.get(1));
		} else {
			if (row.isColumnValuePresent(0)) {
				this.setTransitionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setActionId((Long) row.get(1));
			}
		}

	}

	/**
	 * Call this after the ids are set and after the referenced entities have been added to
	 * parentDataSet. An id with no matching entity leaves its bean field as it was, and nothing is
	 * added to the relation index for that id.
	 */
	public void updateRelations() {

		Manual_Transition transitionDuringActionFk1Entity = null;

		if (this.transitionId != null) {

			// If TRANSITION_ID is the key of Manual_Transition, the lookup is direct by key.
			// Otherwise it searches the data set with an equality predicate. Prompt_Action is
			// handled the same way below.
			if (Manual_Transition.isPrimaryKey("TRANSITION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.transitionId);
				transitionDuringActionFk1Entity = (Manual_Transition) parentDataSet.getEntity("Manual_Transition", key);
			} else {
				BeanPredicate transitionDuringActionFk1Predicate = Manual_Transition.transitionIdEqual(this.transitionId);
				transitionDuringActionFk1Entity = (Manual_Transition) parentDataSet.getEntity(transitionDuringActionFk1Predicate);
			}
		}
		// Registers the link in the data set's index under the column name, so the data set can go
		// from the Manual_Transition bean back to this row.
		if (transitionDuringActionFk1Entity != null) {
			this.setTransitionIdBean(transitionDuringActionFk1Entity);
			parentDataSet.updateRelationIndex(transitionDuringActionFk1Entity, this, "TRANSITION_ID");
		}
		Prompt_Action transitionDuringActionFk2Entity = null;

		if (this.actionId != null) {

			if (Prompt_Action.isPrimaryKey("ACTION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.actionId);
				transitionDuringActionFk2Entity = (Prompt_Action) parentDataSet.getEntity("Prompt_Action", key);
			} else {
				BeanPredicate transitionDuringActionFk2Predicate = Prompt_Action.actionIdEqual(this.actionId);
				transitionDuringActionFk2Entity = (Prompt_Action) parentDataSet.getEntity(transitionDuringActionFk2Predicate);
			}
		}
		if (transitionDuringActionFk2Entity != null) {
			this.setActionIdBean(transitionDuringActionFk2Entity);
			parentDataSet.updateRelationIndex(transitionDuringActionFk2Entity, this, "ACTION_ID");
		}
	}

	/**
	 * Condition codes 0, 1 and 4 to 9 mean equal, not equal, >=, >, <=, <, in and not in, matching
	 * the predicate factories below. Range codes cast value to Long and codes 8 and 9 cast it to
	 * Collection, so a value of another type throws ClassCastException.
	 */
	public boolean evaluate(String column, Object value, int condition) {
		if ("TRANSITION_ID".equals(column)) {
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(this.getTransitionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTransitionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTransitionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTransitionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTransitionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTransitionId(), (Collection) value);
			}
		} else if ("ACTION_ID".equals(column)) {
			switch (condition) {
				case 0:
					return BeanPredicateUtil.equal(this.getActionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getActionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getActionId(), (Collection) value);
			}
		}
		// Reached for an unknown column or an unlisted code such as 2 or 3, which therefore never
		// match.
		return false;
	}

	/**
	 * Equality uses only transitionId and ignores actionId, consistent with getPrimaryKey and
	 * hashCode.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Transition_During_Action)) {
			return false;
		}

		Transition_During_Action passedTransition_During_Action = (Transition_During_Action) object;
		boolean isPassedTransitionIdNull = passedTransition_During_Action.getTransitionId() == null;
		boolean isThisTransitionIdNull = this.transitionId == null;

		// Two null transitionIds count as equal, while a null and a non-null one do not.
		if (isPassedTransitionIdNull || isThisTransitionIdNull) {
			if (isPassedTransitionIdNull != isThisTransitionIdNull) {
				return false;
			}
		} else if (!passedTransition_During_Action.getTransitionId().equals(this.transitionId)) {
			return false;
		}

		return true;
	}

	/**
	 * The hash is cached on the first call where transitionId is non-null, and setTransitionId
	 * after that does not change it. For example, transitionId 5 gives -1 + 5 = 4. A null id
	 * returns -1, and so does an id whose hash is 0, which keeps recomputing to the same value.
	 */
	public int hashCode() {
		if (hashCode == -1 && transitionId != null) {
			hashCode = hashCode + transitionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as Transition_During_Action={TRANSITION_ID=7,ACTION_ID=null}, printing
	 * nulls as the word null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append(comma);
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(getActionId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte: 'p' for null, or 's' followed by the long value.
	 * TRANSITION_ID is always written first, and readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException {

		if (this.transitionId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.transitionId);
		}

		if (this.actionId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.actionId);
		}

	}

	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {

		// Any byte other than 'p' is taken to mean a long follows. On a 'p' the field is not
		// assigned, so it keeps its current value, which is null for a bean built by the
		// no-argument constructor.
		if (objectInput.readByte() != 'p') {
			this.transitionId = objectInput.readLong();
		}

		if (objectInput.readByte() != 'p') {
			this.actionId = objectInput.readLong();
		}

	}

	/**
	 * Each factory passes the same condition code that evaluate handles for that comparison. For
	 * example, 0 is equality, and the In and NotIn variants take a list for codes 8 and 9.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 5);
	}

	/**
	 * The list is passed as the predicate value, which evaluate later casts to Collection for code
	 * 8.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("Transition_During_Action", "TRANSITION_ID", transitionId, 9);
	}

	public static BeanPredicate actionIdEqual(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 0);
	}

	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 4);
	}

	public static BeanPredicate actionIdGreaterThan(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 5);
	}

	public static BeanPredicate actionIdIn(List<Long> actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 8);
	}

	public static BeanPredicate actionIdLessThanOrEqual(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 6);
	}

	public static BeanPredicate actionIdLessThan(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 7);
	}

	public static BeanPredicate actionIdNotEqual(Long actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 1);
	}

	public static BeanPredicate actionIdNotIn(List<Long> actionId) {
		return new BeanPredicate("Transition_During_Action", "ACTION_ID", actionId, 9);
	}

	/**
	 * Manual_Transition is the base table and this table is the referencing one, joined on
	 * TRANSITION_ID in both. joinType is passed through unchanged.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = { "TRANSITION_ID" };
		String[] refColumns = { "TRANSITION_ID" };

		return new Join("Manual_Transition", "Transition_During_Action", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so that this table is the base and Manual_Transition the referenced table.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = { "TRANSITION_ID" };
		String[] baseColumns = { "TRANSITION_ID" };

		return new Join("Transition_During_Action", "Manual_Transition", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias gives an unaliased Table. Any other string becomes that table's alias.
	 */
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "TRANSITION_ID" };
		String[] refColumns = { "TRANSITION_ID" };

		Table baseTable = null;

		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Manual_Transition");
		} else {
			baseTable = new Table("Manual_Transition",baseTableAlias);
		}

		Table refTable = null;

		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Transition_During_Action");
		} else {
			refTable = new Table("Transition_During_Action",refTableAlias);
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * After the swap, baseTableAlias applies to Transition_During_Action and refTableAlias applies
	 * to Manual_Transition.
	 */
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "TRANSITION_ID" };
		String[] baseColumns = { "TRANSITION_ID" };

		Table refTable = null;

		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Manual_Transition");
		} else {
			refTable = new Table("Manual_Transition",refTableAlias);
		}

		Table baseTable = null;

		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Transition_During_Action");
		} else {
			baseTable = new Table("Transition_During_Action",baseTableAlias);
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern as the TRANSITION_ID joins, with Prompt_Action as the base table on ACTION_ID.
	 */
	public static Join getActionIdJoin(int joinType) {
		String[] baseColumns = { "ACTION_ID" };
		String[] refColumns = { "ACTION_ID" };

		return new Join("Prompt_Action", "Transition_During_Action", baseColumns, refColumns, joinType);
	}

	public static Join getReversedActionIdJoin(int joinType) {
		String[] refColumns = { "ACTION_ID" };
		String[] baseColumns = { "ACTION_ID" };

		return new Join("Transition_During_Action", "Prompt_Action", baseColumns, refColumns, joinType);
	}

	public static Join getActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "ACTION_ID" };
		String[] refColumns = { "ACTION_ID" };

		Table baseTable = null;

		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Prompt_Action");
		} else {
			baseTable = new Table("Prompt_Action",baseTableAlias);
		}

		Table refTable = null;

		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Transition_During_Action");
		} else {
			refTable = new Table("Transition_During_Action",refTableAlias);
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As in the reversed TRANSITION_ID join, baseTableAlias names this table and refTableAlias
	 * names Prompt_Action.
	 */
	public static Join getReversedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "ACTION_ID" };
		String[] baseColumns = { "ACTION_ID" };

		Table refTable = null;

		if (refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Prompt_Action");
		} else {
			refTable = new Table("Prompt_Action",refTableAlias);
		}

		Table baseTable = null;

		if (baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Transition_During_Action");
		} else {
			baseTable = new Table("Transition_During_Action",baseTableAlias);
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
