/*
 * Models one row of the Group_Transition table, whose single column TRANSITION_ID is both its
 * primary key and a reference to a Transition row. Values arrive through the two update methods or
 * setTransitionId, and once the entity sits in a parent EntityDataSet, updateRelations looks up
 * the referenced Transition there and records the link. The same id feeds the primary key objects,
 * query criteria, in-memory filtering through evaluate (whose numeric operator codes match those
 * used by the static BeanPredicate factories), joins against Transition and a compact
 * Externalizable form. The hash code is cached and reset whenever the id changes.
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

public class Group_Transition implements Entity, Externalizable {
	static final long serialVersionUID = -1490781495;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	public Group_Transition() {
		hashCode = -1;
	}

	public Group_Transition(final EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the transition id from the source; the resolved Transition bean is left null,
	 * and a null source throws NullPointerException.
	 */
	public Group_Transition(final EntityDataSet parentDataSet, final Group_Transition groupTransition) {
		final Group_Transition group_Transition = groupTransition;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = group_Transition.getTransitionId();
	}

	/**
	 * Immutable map key wrapping the primitive id, so two keys built from the same id are equal
	 * and hash alike.
	 */
	public static class GroupTransitionEntityKey implements EntityKey {
		private final long transitionId;

		/*
		 * This hashcode is provided as a constant as the EntityKey
		 * implementation is effectively immutable.
		 */
		private final int hashCode;

		public GroupTransitionEntityKey(long transitionId) {
			this.transitionId = transitionId;
			this.hashCode = Long.hashCode(this.transitionId);
		}

		/** {@inheritDoc} */
		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			}

			// Exact class comparison, so a subclass key never equals this one even with the same
			// id.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			final GroupTransitionEntityKey passedEntityKey = (GroupTransitionEntityKey) object;

			if (this.transitionId != passedEntityKey.transitionId) {
				return false;
			}
			return true;
		}

		/** {@inheritDoc} */
		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// For id 7 this gives "[7]".
			return "[" + this.transitionId + "]";
		}
	}

	/** {@inheritDoc} */
	@Override
	public Entity getCopy(final EntityDataSet parentDataSet) {
		return new Group_Transition(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Group_Transition";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(final EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long constructor, so calling this while
	 * transitionId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		final EntityKey groupTransitionPK = new GroupTransitionEntityKey(this.transitionId);
		return groupTransitionPK;
	}

	@Override
	public Row getRowWithPK() {
		final Row row = new Row("Group_Transition");
		row.set("TRANSITION_ID", this.transitionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		final Column TRANSITION_IDColumn = new Column("Group_Transition", "TRANSITION_ID");
		// Operator 0 is the equality code, the same one evaluate and transitionIdEqual use.
		pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "TRANSITION_ID" };
	private Long transitionId;
	private Transition transitionIdBean;

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey accepts
	 * for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name appears in pkColumns, compared case-sensitively; with no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(final String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(final String columnName) {
		if ("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		}
		// Any other column name also yields null, so null cannot distinguish an unknown column
		// from an unset id.
		return null;
	}

	public void setTransitionId(final Long transitionId) {
		this.transitionId = transitionId;
		// Marks the cached hash as stale so hashCode recomputes it from the new id.
		this.hashCode = -1;
	}

	public Long getTransitionId() {
		return this.transitionId;
	}

	public void setTransitionIdBean(Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}

	public Transition getTransitionIdBean() {
		return this.transitionIdBean;
	}

	public static Predicate getPKPredicate(final Long transitionId) {

		final Predicate pkPredicate;
		{
			// All-predicate over a single element, so the result matches exactly when the id
			// equality predicate does.
			pkPredicate = PredicateUtils.allPredicate(new Predicate[] { Group_Transition.transitionIdEqual(transitionId) });
		}

		return pkPredicate;
	}

	@Override
	public void update(final Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the current id unchanged.
		if (row == null) {
			return;
		} else {
			// Rejects rows from another table before reading, so a mismatched row never overwrites
			// the id.
			if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
			setTransitionId((Long) row.get("TRANSITION_ID"));
		}
	}

	@Override
	public void update(final EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Index 0 is TRANSITION_ID; both branches set it, and when the column is absent the
			// current id is kept.
			if (row.allColumnValuesPresent()) {
				setTransitionId((Long) row.get(0));
			} else {
				if (row.isColumnValuePresent(0)) {
					setTransitionId((Long) row.get(0));
				}
			}
		}
	}

	/**
	 * Requires parentDataSet to be set whenever transitionId is non-null, since the lookup goes
	 * through it.
	 */
	@Override
	public void updateRelations() {
		Transition groupTransitionFk1Entity = null;
		if (this.transitionId != null) {
			// If TRANSITION_ID is Transition's primary key the entity is fetched directly by key;
			// otherwise the data set is searched with an equality predicate.
			if (Transition.isPrimaryKey("TRANSITION_ID")) {
				final EntityKey key = new Transition.TransitionEntityKey(this.transitionId);
				groupTransitionFk1Entity = (Transition) parentDataSet.getEntity("Transition", key);
			} else {
				final BeanPredicate groupTransitionFk1Predicate = Transition.transitionIdEqual(this.transitionId);
				groupTransitionFk1Entity = (Transition) parentDataSet.getEntity(groupTransitionFk1Predicate);
			}
		}
		// When no Transition is found the previously set bean is not cleared.
		if (groupTransitionFk1Entity != null) {
			this.setTransitionIdBean(groupTransitionFk1Entity);
			parentDataSet.updateRelationIndex(groupTransitionFk1Entity, this, "TRANSITION_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in; any other code or column returns false, and a value of the wrong type throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(final String columnName, final Object value, final int operator) {
		if ("TRANSITION_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getTransitionId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getTransitionId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getTransitionId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getTransitionId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getTransitionId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getTransitionId(), (Collection<Long>) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getTransitionId(), (Collection<Long>) value);
				}
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public boolean equals(final Object object) {
		// Two instances with null ids compare equal; one null and one non-null id compare unequal.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Group_Transition)) {
			return false;
		}
		final Group_Transition passedGroup_Transition = (Group_Transition) object;
		final boolean isPassedTransitionIdNull = passedGroup_Transition.getTransitionId() == null;
		final boolean isThisTransitionIdNull = this.transitionId == null;
		if (isPassedTransitionIdNull || isThisTransitionIdNull) {
			if (isPassedTransitionIdNull != isThisTransitionIdNull) {
				return false;
			}
		} else if (!passedGroup_Transition.getTransitionId().equals(this.transitionId)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// The cache starts at -1 and the id hash is added to it, so id 5 caches 4; an id whose
		// hash is 0 leaves -1 and is recomputed each call with the same result, and a null id
		// always returns -1.
		if ((this.hashCode == -1) && (this.transitionId != null)) {
			this.hashCode += this.transitionId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces for example "Group_Transition={TRANSITION_ID=5}", or "...=null}" when unset.
		final String equal = "=";
		final String comma = ",";

		final StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {
		// A one-byte marker precedes the value: 'p' for a null id, 's' followed by the eight-byte
		// id, and readExternal must read in this same order.
		if (this.transitionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.transitionId);
		}
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
		// On 'p' nothing more is read, leaving the id as the no-argument constructor set it; the
		// parent data set is never written and must be reattached after reading.
		if (in.readByte() == 'p') {
		} else {
			this.transitionId = in.readLong();
		}
	}

	/**
	 * Each factory builds a predicate on Group_Transition.TRANSITION_ID using the operator code
	 * that evaluate maps to the same comparison.
	 */
	public static BeanPredicate transitionIdEqual(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 5);
	}

	public static BeanPredicate transitionIdIn(final List<Long> transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(final Long transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(final List<Long> transitionId) {
		return new BeanPredicate("Group_Transition", "TRANSITION_ID", transitionId, 9);
	}

	/**
	 * Transition is the base table and Group_Transition the referencing table, matched on
	 * TRANSITION_ID on both sides.
	 */
	public static Join getTransitionIdJoin(final int joinType) {
		final String[] baseColumns = { "TRANSITION_ID" };
		final String[] refColumns = { "TRANSITION_ID" };
		final Join join = new Join("Transition", "Group_Transition", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pairing with the roles swapped, so Group_Transition becomes the base table.
	 */
	public static Join getReversedTransitionIdJoin(final int joinType) {
		final String[] refColumns = { "TRANSITION_ID" };
		final String[] baseColumns = { "TRANSITION_ID" };
		final Join join = new Join("Group_Transition", "Transition", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getTransitionIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias) {
		final String[] baseColumns = { "TRANSITION_ID" };
		final String[] refColumns = { "TRANSITION_ID" };
		// A null or empty alias produces the unaliased table, so callers may pass either to mean
		// no alias.
		final Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
				? new Table("Transition", baseTableAlias)
				: new Table("Transition");
		final Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))
				? new Table("Group_Transition", refTableAlias)
				: new Table("Group_Transition");
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedTransitionIdJoin(final int joinType, final String baseTableAlias,
			final String refTableAlias) {
		final String[] refColumns = { "TRANSITION_ID" };
		final String[] baseColumns = { "TRANSITION_ID" };
		// Transition is now the referenced table and Group_Transition the base, mirroring the
		// aliased forward join.
		final Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))
				? new Table("Transition", refTableAlias)
				: new Table("Transition");
		final Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
				? new Table("Group_Transition", baseTableAlias)
				: new Table("Group_Transition");
		final Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
