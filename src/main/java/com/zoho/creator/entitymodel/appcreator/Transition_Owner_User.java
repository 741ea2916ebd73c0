/*
 * Maps one row of the Transition_Owner_User table into an in-memory entity held by an
 * EntityDataSet; the row is a TRANSITION_ID and USER_ID pair that together form its primary key.
 * Values arrive through update, from either a persistence Row or an EntityRow. updateRelations
 * then resolves each id to the matching Manual_Transition and MyUsers entities in the same data
 * set and records each link there. The nested key class, getRowWithPK and getPrimaryKeyCriteria
 * turn the id pair back into lookup forms, while evaluate and the static BeanPredicate builders
 * share one set of operator codes for in-memory filtering. Static Join builders link the table to
 * Manual_Transition and MyUsers on shared column names, and serialization writes only the two ids.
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
 * Equality, hashing and serialization all rest on transitionId and userId alone; the parent data
 * set and the two resolved beans are carried along but take no part in them.
 */
public class Transition_Owner_User implements Entity, Externalizable {

	static final long serialVersionUID = 530546733;

	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor sets it to -1 so hashCode
	 * works from the ids.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations uses to look up referenced entities; writeExternal does not
	 * write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor needed by Externalizable, which creates the instance before
	 * calling readExternal.
	 */
	public Transition_Owner_User() {
		this.hashCode = -1;
	}

	public Transition_Owner_User(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids from source into an entity owned by parentDataSet; the resolved
	 * beans are not copied, so updateRelations has to run again to relink them.
	 */
	public Transition_Owner_User(EntityDataSet parentDataSet, Transition_Owner_User source) {
		super();
		Transition_Owner_User sourceEntity = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = sourceEntity.getTransitionId();
		this.userId = sourceEntity.getUserId();
	}

	/**
	 * Immutable value form of the composite key used to fetch entities from a data set; equal id
	 * pairs give equal keys and equal hash codes.
	 */
	public static class TransitionOwnerUserEntityKey implements EntityKey {
		private final int hashcode;
		private final long transitionId;
		private final long userId;

		/**
		 * Takes the id values in pkColumns order, transition id first; any count other than two
		 * throws, a non-Long value fails the cast, and a null fails when unboxed into the long
		 * field.
		 */
		protected TransitionOwnerUserEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.transitionId = (Long)pkColArray[0];
			this.userId = (Long)pkColArray[1];

			// Hash is -1 plus Long.hashCode of each id; for ids 5 and 7 it is -1 + 5 + 7 = 11, the
			// same value the entity's own hashCode gives for those non-null ids.
			int hashValue = -1;
			hashValue += Long.hashCode(transitionId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}

		/**
		 * Uses the same hash formula as the varargs constructor, so keys built either way from the
		 * same pair are equal and hash alike.
		 */
		public TransitionOwnerUserEntityKey(long transitionId, long userId) {
			this.transitionId = transitionId;
			this.userId = userId;

			int hashValue = -1;
			hashValue += Long.hashCode(transitionId);
			hashValue += Long.hashCode(userId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof TransitionOwnerUserEntityKey)) {
				return false;
			}
			TransitionOwnerUserEntityKey passedEntityKey = (TransitionOwnerUserEntityKey) object;
			if (transitionId != passedEntityKey.transitionId) {
				return false;
			}
			if (userId != passedEntityKey.userId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders as [transitionId,userId], for example [5,7].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(transitionId);
			sb.append(comma);
			sb.append(userId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Used when the entity moves into another data set; the copy constructor decides what is
	 * carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Transition_Owner_User(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "Transition_Owner_User";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids must be set, because the protected key constructor unboxes them; a null id throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = {transitionId, userId};
		return new TransitionOwnerUserEntityKey(pkValues);
	}

	/**
	 * Builds a Row that carries only the two key columns, enough to identify this record.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Transition_Owner_User");
		row.set("TRANSITION_ID", transitionId);
		row.set("USER_ID", userId);
		return row;
	}

	/**
	 * ANDs one criterion per key column, each built with comparator 0, the code this class also
	 * uses for its equality predicates.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Predicate[] pkPredicates = new Predicate[2];
		Criteria pkCriteria = null;
		Column TRANSITION_IDColumn = new Column("Transition_Owner_User", "TRANSITION_ID");
		pkCriteria = new Criteria(TRANSITION_IDColumn, transitionId, 0);
		Column USER_IDColumn = new Column("Transition_Owner_User", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));
		return pkCriteria;
	}

	/**
	 * Key column names in the order the varargs key constructor expects, and the order behind
	 * EntityRow positions 0 and 1 in update.
	 */
	private static String[] pkColumns = {"TRANSITION_ID", "USER_ID"};
	private Long transitionId;
	private Long userId;
	private Manual_Transition transitionIdBean;
	private MyUsers userIdBean;

	/**
	 * Returns the shared static array itself, so a caller that changes its elements also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: ("USER_ID") gives true, ("USER_ID", "NAME")
	 * gives false, and a call with no names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup for generic code; any name other than the two key columns, null included,
	 * gives null.
	 */
	public Object get(String columnName) {
		if ("TRANSITION_ID".equals(columnName)) {
			return this.getTransitionId();
		}
		if ("USER_ID".equals(columnName)) {
			return this.getUserId();
		}
		return null;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getTransitionId() {
		return transitionId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return userId;
	}

	/**
	 * The resolved entities are normally set by updateRelations; the id setters neither clear nor
	 * refresh them.
	 */
	public void setTransitionIdBean(Manual_Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}

	public Manual_Transition getTransitionIdBean() {
		return transitionIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean) {
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean() {
		return userIdBean;
	}

	/**
	 * Matches a bean only when both the transition id predicate and the user id predicate hold,
	 * combined through Commons Collections allPredicate.
	 */
	public static Predicate getPKPredicate(Long transitionId, Long userId) {
		return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId), userIdEqual(userId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes;
	 * otherwise both fields are overwritten, null values included.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTransitionId((Long) row.get("TRANSITION_ID"));
		setUserId((Long) row.get("USER_ID"));
	}

	/**
	 * Reads columns by position, 0 for TRANSITION_ID and 1 for USER_ID, matching the pkColumns
	 * order.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, both ids are copied at once. Otherwise only the columns
		// marked present are copied and the rest keep their current values, so a partial row
		// patches an existing entity.
		if (row.allColumnValuesPresent()) {

			setTransitionId((Long) row.get(0));
			setUserId((Long) row.get(1));
			return;
		}

		if (row.isColumnValuePresent(0)) {
			setTransitionId((Long) row.get(0));
		}
		if (row.isColumnValuePresent(1)) {
			setUserId((Long) row.get(1));
		}
	}

	/**
	 * Call after the ids are set and with a parent data set attached, since each non-null id is
	 * looked up through parentDataSet. When no match is found, the existing bean is left as it
	 * was.
	 */
	public void updateRelations() {
		Manual_Transition transitionOwnerUserFk1Entity = null;
		// If TRANSITION_ID is Manual_Transition's primary key, the entity is fetched directly by
		// key; otherwise it is looked up with an equality predicate on that column.
		if (transitionId != null) {
			if (Manual_Transition.isPrimaryKey("TRANSITION_ID")) {
				Manual_Transition.ManualTransitionEntityKey key = new Manual_Transition.ManualTransitionEntityKey(transitionId);
				transitionOwnerUserFk1Entity = (Manual_Transition) parentDataSet.getEntity("Manual_Transition", key);
			} else {
				BeanPredicate transitionOwnerUserFk1Predicate = Manual_Transition.transitionIdEqual(transitionId);
				transitionOwnerUserFk1Entity = (Manual_Transition) parentDataSet.getEntity(transitionOwnerUserFk1Predicate);
			}
		}
		// The link is recorded in the data set's relation index under the column name
		// TRANSITION_ID, as well as on this entity.
		if (transitionOwnerUserFk1Entity != null) {
			this.setTransitionIdBean(transitionOwnerUserFk1Entity);
			parentDataSet.updateRelationIndex(transitionOwnerUserFk1Entity, this, "TRANSITION_ID");
		}
		// Same lookup for USER_ID against MyUsers: by key when that column is MyUsers' primary
		// key, by predicate otherwise.
		MyUsers transitionOwnerUserFk2Entity = null;
		if (userId != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				transitionOwnerUserFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate transitionOwnerUserFk2Predicate = MyUsers.userIdEqual(userId);
				transitionOwnerUserFk2Entity = (MyUsers) parentDataSet.getEntity(transitionOwnerUserFk2Predicate);
			}
		}
		if (transitionOwnerUserFk2Entity != null) {
			this.setUserIdBean(transitionOwnerUserFk2Entity);
			parentDataSet.updateRelationIndex(transitionOwnerUserFk2Entity, this, "USER_ID");
		}
	}

	/**
	 * Applies the operator codes used by the static predicate builders: 0 equal, 1 not equal, 4 to
	 * 7 the range comparisons, 8 in and 9 not in. Any other column name or code returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("TRANSITION_ID".equals(columnName)) {  // No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getTransitionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTransitionId(), value);
				// Range operators cast value to Long and set operators cast it to Collection, so a
				// value of the wrong type throws ClassCastException.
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
		} else if ("USER_ID".equals(columnName)) {  // No I18N
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getUserId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserId(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, treating two nulls as equal and a null against a value as
	 * different; the parent data set and the beans are ignored.
	 */
	public boolean equals(Object object) {
		boolean isEqual = true;
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Transition_Owner_User)) {
			return false;
		}
		Transition_Owner_User passedTransition_Owner_User = (Transition_Owner_User) object;
		boolean isPassedTransitionIdNull = (passedTransition_Owner_User.getTransitionId() == null);
		boolean isThisTransitionIdNull = (transitionId == null);
		if (!isPassedTransitionIdNull && !isThisTransitionIdNull) {
			if (!passedTransition_Owner_User.getTransitionId().equals(transitionId)) {
				return false;
			}
		} else if (isPassedTransitionIdNull != isThisTransitionIdNull) {
			return false;
		}
		boolean isPassedUserIdNull = (passedTransition_Owner_User.getUserId() == null);
		boolean isThisUserIdNull = (userId == null);
		if (!isPassedUserIdNull && !isThisUserIdNull) {
			if (!passedTransition_Owner_User.getUserId().equals(userId)) {
				return false;
			}
		} else if (isPassedUserIdNull != isThisUserIdNull) {
			return false;
		}
		return isEqual;
	}

	/**
	 * Computed once as -1 plus the hash of each non-null id and then cached; for ids 5 and 7 the
	 * result is 11. Setters do not reset the cache, so the ids need to be settled before the
	 * entity goes into a hashed collection.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (transitionId != null) {
				hashCode += transitionId.hashCode();
			}
			if (userId != null) {
				hashCode += userId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output is Transition_Owner_User={TRANSITION_ID=5,USER_ID=7}; a null id prints as
	 * null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(this.getTransitionId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id as a marker byte, 'p' for null, or 's' followed by the long value;
	 * readExternal must read the same fields in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (transitionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(transitionId);
		}
		if (userId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(userId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean that a long follows. After a 'p' the field keeps
	 * its current value, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 'p') {
			transitionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			userId = in.readLong();
		}
	}

	/**
	 * Builders for in-memory predicates on TRANSITION_ID; each passes the operator code that
	 * evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 5);
	}

	/**
	 * The list variants use codes 8 and 9, which evaluate treats as membership tests against a
	 * Collection.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("Transition_Owner_User", "TRANSITION_ID", transitionId, 9);
	}

	/**
	 * The USER_ID builders mirror the TRANSITION_ID ones and use the same operator codes.
	 */
	public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 5);
	}

	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 6);
	}

	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 7);
	}

	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("Transition_Owner_User", "USER_ID", userId, 9);
	}

	/**
	 * Joins Manual_Transition as the base table to this table as the referenced table on
	 * TRANSITION_ID = TRANSITION_ID; joinType is passed through unchanged.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "TRANSITION_ID"; // No I18N
		String[] refColumns = new String[1];
		refColumns[0] = "TRANSITION_ID"; // No I18N
		return new Join("Manual_Transition", "Transition_Owner_User", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the table roles swapped, so this table becomes the base.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = new String[1];
		refColumns[0] = "TRANSITION_ID"; // No I18N
		String[] baseColumns = new String[1];
		baseColumns[0] = "TRANSITION_ID"; // No I18N
		return new Join("Transition_Owner_User", "Manual_Transition", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to
	 * Manual_Transition and refTableAlias to this table.
	 */
	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "TRANSITION_ID"; // No I18N
		String[] refColumns = new String[1];
		refColumns[0] = "TRANSITION_ID"; // No I18N
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Manual_Transition", baseTableAlias) : new Table("Manual_Transition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Transition_Owner_User", refTableAlias) : new Table("Transition_Owner_User");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names Manual_Transition, the reverse
	 * of the non-reversed alias method.
	 */
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[1];
		refColumns[0] = "TRANSITION_ID"; // No I18N
		String[] baseColumns = new String[1];
		baseColumns[0] = "TRANSITION_ID"; // No I18N
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Manual_Transition", refTableAlias) : new Table("Manual_Transition");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Transition_Owner_User", baseTableAlias) : new Table("Transition_Owner_User");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins MyUsers as the base table to this table on USER_ID, in the same way as the transition
	 * join.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID"; // No I18N
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID"; // No I18N
		return new Join("MyUsers", "Transition_Owner_User", baseColumns, refColumns, joinType);
	}

	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID"; // No I18N
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID"; // No I18N
		return new Join("Transition_Owner_User", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias handling matches the transition join: a null or empty alias gives an unaliased MyUsers
	 * or Transition_Owner_User table.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID"; // No I18N
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID"; // No I18N
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Transition_Owner_User", refTableAlias) : new Table("Transition_Owner_User");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[1];
		refColumns[0] = "USER_ID"; // No I18N
		String[] baseColumns = new String[1];
		baseColumns[0] = "USER_ID"; // No I18N
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Transition_Owner_User", baseTableAlias) : new Table("Transition_Owner_User");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
