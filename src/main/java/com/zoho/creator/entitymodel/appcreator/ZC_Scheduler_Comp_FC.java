/*
 * Holds one row of the ZC_Scheduler_Comp_FC table in memory: a composite key of COMPONENT_ID and
 * SEQNO_OPERATOR plus a FORM_COMPONENT_ID column. Values arrive through the constructors or either
 * update method. updateRelations then uses the parent data set to link the row to its
 * ZC_Scheduler_Comp_SeqNo and Form_Component entities, so the data set must be set before that
 * call. Identity, meaning equals, hashCode and the key class, rests only on the two key columns.
 * Static helpers build predicates, criteria and joins that use the same operator codes evaluate
 * understands, and externalization writes a marker byte before each column.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZC_Scheduler_Comp_FC implements Entity, Externalizable {
	/**
	 * -1 means the hash has not been computed yet; hashCode fills it on first use and keeps it
	 * afterwards.
	 */
	private int hashCode = -1;
	static final long serialVersionUID = (long) 978307591;
	/**
	 * updateRelations uses this data set both to look up referenced entities and to record
	 * relation indexes, so it must be non-null before that call whenever a key column is set.
	 */
	private EntityDataSet parentDataSet;

	public ZC_Scheduler_Comp_FC() {
		hashCode = -1;
	}

	public ZC_Scheduler_Comp_FC(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

	}

	/**
	 * Copies only the three column values; the two relation beans stay null until updateRelations
	 * runs against the new data set.
	 */
	public ZC_Scheduler_Comp_FC(EntityDataSet parentDataSet, ZC_Scheduler_Comp_FC entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		componentId = entity.getComponentId();
		seqnoOperator = entity.getSeqnoOperator();
		formComponentId = entity.getFormComponentId();

	}

	/**
	 * Immutable key whose hash is fixed at construction. For componentId 5 and seqnoOperator 2 it
	 * is -1 + 5 + 2 = 6, the same value the entity's own hashCode gives, so keys and entities hash
	 * alike.
	 */
	public static class ZCSchedulerCompFCEntityKey implements EntityKey {

		private final int hashcode;
		private final long componentId;
		private final int seqnoOperator;

		/**
		 * Expects exactly two values in key order, a Long and then an Integer. A null value throws
		 * NullPointerException on unboxing, and a value of another type throws ClassCastException.
		 */
		protected ZCSchedulerCompFCEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException(
						"No of primary key columns passed is not equal to the no of primary key columns in the table");
			} else {
				componentId = (Long) pkColArray[0];
				seqnoOperator = (Integer) pkColArray[1];
			}

			int hashValue = -1;

			hashValue += Long.hashCode(componentId);

			hashValue += Integer.hashCode(seqnoOperator);

			hashcode = hashValue;
		}

		public ZCSchedulerCompFCEntityKey(long componentId, int seqnoOperator) {
			this.componentId = componentId;
			this.seqnoOperator = seqnoOperator;

			int hashValue = -1;

			hashValue += Long.hashCode(componentId);

			hashValue += Integer.hashCode(seqnoOperator);

			hashcode = hashValue;
		}

		/**
		 * Compares the two primitive key values directly, so keys built from equal boxed values
		 * are equal.
		 */
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof ZCSchedulerCompFCEntityKey)) {
				return false;
			}
			ZCSchedulerCompFCEntityKey passedEntityKey = (ZCSchedulerCompFCEntityKey) object;
			if (componentId != passedEntityKey.componentId) {
				return false;
			}
			if (seqnoOperator != passedEntityKey.seqnoOperator) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders the key values in key order, for example [5,2].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(componentId);
			sb.append(comma);
			sb.append(seqnoOperator);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Each copy is tied to the given data set and not to this entity's own data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Scheduler_Comp_FC(parentDataSet, this);

	}

	public String getTableNameInDataBase() {
		return "ZC_Scheduler_Comp_FC";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// Both key fields must be non-null here, because the varargs key constructor unboxes them.
		Object pkValues[] = { componentId, seqnoOperator };
		return new ZCSchedulerCompFCEntityKey(pkValues);
	}

	public Row getRowWithPK() {
		Row row = new Row("ZC_Scheduler_Comp_FC");
		row.set("COMPONENT_ID", componentId);
		row.set("SEQNO_OPERATOR", seqnoOperator);
		return row;
	}

	/**
	 * Operator code 0 is equality, the same code evaluate and the ...Equal factories use. The two
	 * column conditions are joined with AND so that one row is matched.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column COMPONENT_IDColumn = new Column("ZC_Scheduler_Comp_FC", "COMPONENT_ID");
		pkCriteria = new Criteria(COMPONENT_IDColumn, componentId, 0);
		Column SEQNO_OPERATORColumn = new Column("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR");
		pkCriteria = pkCriteria.and(new Criteria(SEQNO_OPERATORColumn, seqnoOperator, 0));
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, so any change a caller makes to it also
	 * changes the result of isPrimaryKey.
	 */
	private static String pkColumns[] = { "COMPONENT_ID", "SEQNO_OPERATOR" };
	private Long componentId;
	private Integer seqnoOperator;
	private Long formComponentId;
	/**
	 * Filled by updateRelations when a ZC_Scheduler_Comp_SeqNo with the same two key values is
	 * found in the parent data set.
	 */
	private ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean;
	/**
	 * Filled by updateRelations when a Form_Component with this FORM_COMPONENT_ID is found in the
	 * parent data set.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if each name given is a key column. It does not check that every key
	 * column is given, so ("COMPONENT_ID") alone returns true, and an empty call returns true.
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
	 * Returns null both for an unknown column name and for a column whose value is null, so
	 * callers cannot tell the two cases apart.
	 */
	public Object get(String columnName) {
		if ("COMPONENT_ID".equals(columnName)) {
			return getComponentId();
		}
		if ("SEQNO_OPERATOR".equals(columnName)) {
			return getSeqnoOperator();
		}
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		return null;
	}

	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}

	public Long getComponentId() {
		return componentId;
	}

	public void setSeqnoOperator(Integer seqnoOperator) {
		this.seqnoOperator = seqnoOperator;
	}

	public Integer getSeqnoOperator() {
		return seqnoOperator;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setComponentIdSeqnoOperatorBean(ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean) {
		this.componentIdSeqnoOperatorBean = componentIdSeqnoOperatorBean;
	}

	public ZC_Scheduler_Comp_SeqNo getComponentIdSeqnoOperatorBean() {
		return componentIdSeqnoOperatorBean;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}

	public static Predicate getPKPredicate(Long componentId, Integer seqnoOperator) {

		// allPredicate from Commons Collections is true only when both the key-column predicates
		// hold.
		return PredicateUtils.allPredicate(new Predicate[] { componentIdEqual(componentId),
				seqnoOperatorEqual(seqnoOperator) });

	}

	/**
	 * A null row is ignored. A row from another table throws before any field changes. All three
	 * columns are set from the row, and a value of the wrong type throws ClassCastException part
	 * way through the update.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setComponentId((Long) row.get("COMPONENT_ID"));
		setSeqnoOperator((Integer) row.get("SEQNO_OPERATOR"));
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
	}

	/**
	 * Reads columns by position: 0 is COMPONENT_ID, 1 is SEQNO_OPERATOR and 2 is
	 * FORM_COMPONENT_ID. When only some values are present, only those fields are overwritten and
	 * the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} else if (row.allColumnValuesPresent()) {
			setComponentId((java.lang.Long) row.get(0));
			setSeqnoOperator((java.lang.Integer) row.get(1));
			setFormComponentId((java.lang.Long) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setComponentId((java.lang.Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setSeqnoOperator((java.lang.Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setFormComponentId((java.lang.Long) row.get(2));
			}
		}
	}

	/**
	 * Resolves each foreign key only when all of its columns are non-null. If the referenced
	 * columns form the target's whole primary key, the entity is fetched by key; otherwise a
	 * predicate lookup is used.
	 */
	public void updateRelations() {
		ZC_Scheduler_Comp_SeqNo zcSchedulerCompFcFk1Entity = null;

		if (componentId != null && seqnoOperator != null) {
			// This check passes when both names are in ZC_Scheduler_Comp_SeqNo's key columns, and
			// that lets the direct key lookup be used.
			if (ZC_Scheduler_Comp_SeqNo.isPrimaryKey("COMPONENT_ID", "SEQNO_OPERATOR")) {
				ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey key = new ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey(
						componentId, seqnoOperator);
				zcSchedulerCompFcFk1Entity = (ZC_Scheduler_Comp_SeqNo) parentDataSet.getEntity("ZC_Scheduler_Comp_SeqNo",
						key);
			} else {
				BeanPredicate zcSchedulerCompFcFk1Predicate = BeanPredicate
						.allPredicate(new BeanPredicate[] { ZC_Scheduler_Comp_SeqNo.componentIdEqual(componentId),
								ZC_Scheduler_Comp_SeqNo.seqnoOperatorEqual(seqnoOperator) });

				zcSchedulerCompFcFk1Entity = (ZC_Scheduler_Comp_SeqNo) parentDataSet
						.getEntity(zcSchedulerCompFcFk1Predicate);
			}
		}
		// If no match is found, the bean set by any earlier call is left in place and no relation
		// index is recorded.
		if (zcSchedulerCompFcFk1Entity != null) {
			setComponentIdSeqnoOperatorBean(zcSchedulerCompFcFk1Entity);
			// Records the link in the data set under this row's COMPONENT_ID and SEQNO_OPERATOR
			// columns.
			parentDataSet.updateRelationIndex(zcSchedulerCompFcFk1Entity, this, "COMPONENT_ID", "SEQNO_OPERATOR");
		}
		// The same steps follow for the single-column FORM_COMPONENT_ID reference.
		Form_Component zcSchedulerCompFcFk2Entity = null;

		if (formComponentId != null) {
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				zcSchedulerCompFcFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
			} else {
				BeanPredicate zcSchedulerCompFcFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);

				zcSchedulerCompFcFk2Entity = (Form_Component) parentDataSet.getEntity(zcSchedulerCompFcFk2Predicate);
			}
		}
		if (zcSchedulerCompFcFk2Entity != null) {
			setFormComponentIdBean(zcSchedulerCompFcFk2Entity);
			parentDataSet.updateRelationIndex(zcSchedulerCompFcFk2Entity, this, "FORM_COMPONENT_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 2 and 3, any other code, and unknown columns return false.
	 * Comparison operators cast the value to the column type and set operators cast it to a
	 * Collection, so a mismatched value throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getComponentId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getComponentId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getComponentId(), (java.lang.Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getComponentId(), (java.lang.Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComponentId(), (java.lang.Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(getComponentId(), (java.lang.Long) value);

			case 8:
				return BeanPredicateUtil.in(getComponentId(), (java.util.Collection) value);

			case 9:
				return BeanPredicateUtil.notIn(getComponentId(), (java.util.Collection) value);

			default:
				return false;
			}
		} else if ("SEQNO_OPERATOR".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSeqnoOperator(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getSeqnoOperator(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSeqnoOperator(), (java.lang.Integer) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getSeqnoOperator(), (java.lang.Integer) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSeqnoOperator(), (java.lang.Integer) value);

			case 7:
				return BeanPredicateUtil.lessThan(getSeqnoOperator(), (java.lang.Integer) value);

			case 8:
				return BeanPredicateUtil.in(getSeqnoOperator(), (java.util.Collection) value);

			case 9:
				return BeanPredicateUtil.notIn(getSeqnoOperator(), (java.util.Collection) value);

			default:
				return false;
			}
		} else if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFormComponentId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (java.lang.Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(), (java.lang.Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (java.lang.Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(), (java.lang.Long) value);

			case 8:
				return BeanPredicateUtil.in(getFormComponentId(), (java.util.Collection) value);

			case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(), (java.util.Collection) value);

			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Only the two key columns are compared, and FORM_COMPONENT_ID is ignored. Two nulls count as
	 * equal, but null never equals a value; for example (5, null) equals (5, null) but not (5, 2).
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ZC_Scheduler_Comp_FC)) {
			return false;
		}
		ZC_Scheduler_Comp_FC passedZC_Scheduler_Comp_FC = (ZC_Scheduler_Comp_FC) object;

		// Calls equals on the passed value only after checking that both sides are non-null.
		boolean isPassedComponentIdNull = passedZC_Scheduler_Comp_FC.getComponentId() == null;
		boolean isThisComponentIdNull = this.componentId == null;
		if (!(isPassedComponentIdNull || isThisComponentIdNull)) {
			if (!passedZC_Scheduler_Comp_FC.getComponentId().equals(this.componentId)) {
				return false;
			}
		} else if (!(isPassedComponentIdNull == isThisComponentIdNull)) {
			return false;
		}

		boolean isPassedSeqnoOperatorNull = passedZC_Scheduler_Comp_FC.getSeqnoOperator() == null;
		boolean isThisSeqnoOperatorNull = this.seqnoOperator == null;
		if (!(isPassedSeqnoOperatorNull || isThisSeqnoOperatorNull)) {
			if (!passedZC_Scheduler_Comp_FC.getSeqnoOperator().equals(this.seqnoOperator)) {
				return false;
			}
		} else if (!(isPassedSeqnoOperatorNull == isThisSeqnoOperatorNull)) {
			return false;
		}

		return true;
	}

	/**
	 * The hash is computed once from the key columns, starting at -1 and skipping null columns;
	 * for example (5, 2) gives 6. If the key fields change after the first call, the cached value
	 * is still returned.
	 */
	public int hashCode() {
		if (hashCode == -1) {

			if (componentId != null) {
				hashCode += componentId.hashCode();
			}

			if (seqnoOperator != null) {
				hashCode += seqnoOperator.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * ZC_Scheduler_Comp_FC={COMPONENT_ID=5,SEQNO_OPERATOR=2,FORM_COMPONENT_ID=null}.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());

		sb.append(comma);

		sb.append("SEQNO_OPERATOR");
		sb.append(equal);
		sb.append(getSeqnoOperator());

		sb.append(comma);

		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each column is written as a marker byte, 'p' for null or 's' followed by the value. The
	 * column order must match readExternal. The parent data set and the relation beans are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if (componentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(componentId);
		}
		if (seqnoOperator == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(seqnoOperator);
		}
		if (formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	}

	/**
	 * Any marker other than 'p' means a value follows. Fields whose marker is 'p' keep their
	 * current value, which is null on a freshly built instance. After reading, the parent data set
	 * must be set again and updateRelations called to restore the beans.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if (in.readByte() != 'p') {
			componentId = in.readLong();
		}
		if (in.readByte() != 'p') {
			seqnoOperator = in.readInt();
		}
		if (in.readByte() != 'p') {
			formComponentId = in.readLong();
		}
	}

	/**
	 * The predicate factories pair a column with the same operator codes evaluate accepts; this
	 * one uses code 0 for equality.
	 */
	public static BeanPredicate componentIdEqual(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 0);
	}

	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 4);
	}

	public static BeanPredicate componentIdGreaterThan(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 5);
	}

	/**
	 * The in and not-in variants take a list of values, and evaluate treats that list as a
	 * Collection.
	 */
	public static BeanPredicate componentIdIn(List<Long> componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 8);
	}

	public static BeanPredicate componentIdLessThanOrEqual(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 6);
	}

	public static BeanPredicate componentIdLessThan(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 7);
	}

	public static BeanPredicate componentIdNotEqual(Long componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 1);
	}

	/**
	 * Code 9 matches when the column value is not in the given list.
	 */
	public static BeanPredicate componentIdNotIn(List<Long> componentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "COMPONENT_ID", componentId, 9);
	}

	/**
	 * The SEQNO_OPERATOR factories follow the same code pattern as the COMPONENT_ID factories.
	 */
	public static BeanPredicate seqnoOperatorEqual(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 0);
	}

	public static BeanPredicate seqnoOperatorGreaterThanOrEqual(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 4);
	}

	public static BeanPredicate seqnoOperatorGreaterThan(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 5);
	}

	public static BeanPredicate seqnoOperatorIn(List<Integer> seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 8);
	}

	public static BeanPredicate seqnoOperatorLessThanOrEqual(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 6);
	}

	public static BeanPredicate seqnoOperatorLessThan(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 7);
	}

	public static BeanPredicate seqnoOperatorNotEqual(Integer seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 1);
	}

	public static BeanPredicate seqnoOperatorNotIn(List<Integer> seqnoOperator) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "SEQNO_OPERATOR", seqnoOperator, 9);
	}

	/**
	 * The FORM_COMPONENT_ID factories follow the same pattern, with Long values and lists of
	 * Longs.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId,
				4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId,
				5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId,
				6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("ZC_Scheduler_Comp_FC", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * ZC_Scheduler_Comp_SeqNo is the base table and this table is the referencing one. The column
	 * arrays pair by position, so both key columns must match.
	 */
	public static Join getComponentIdSeqnoOperatorJoin(int joinType) {

		String[] baseColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		String[] refColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };

		return new Join("ZC_Scheduler_Comp_SeqNo", "ZC_Scheduler_Comp_FC", baseColumns, refColumns, joinType);

	}

	/**
	 * Swaps the roles, so this table becomes the base and ZC_Scheduler_Comp_SeqNo becomes the
	 * referenced table.
	 */
	public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType) {

		String[] refColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		String[] baseColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };

		return new Join("ZC_Scheduler_Comp_FC", "ZC_Scheduler_Comp_SeqNo", baseColumns, refColumns, joinType);

	}

	/**
	 * A null or empty alias builds the table without an alias. baseTableAlias applies to
	 * ZC_Scheduler_Comp_SeqNo and refTableAlias applies to this table.
	 */
	public static Join getComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		String[] refColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_SeqNo")
				: new Table("ZC_Scheduler_Comp_SeqNo", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_FC")
				: new Table("ZC_Scheduler_Comp_FC", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
	 * ZC_Scheduler_Comp_SeqNo.
	 */
	public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias,
			String refTableAlias) {

		String[] refColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };
		String[] baseColumns = { "COMPONENT_ID", "SEQNO_OPERATOR" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_SeqNo")
				: new Table("ZC_Scheduler_Comp_SeqNo", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_FC")
				: new Table("ZC_Scheduler_Comp_FC", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * Joins Form_Component as the base table to this table on the single FORM_COMPONENT_ID column.
	 */
	public static Join getFormComponentIdJoin(int joinType) {

		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };

		return new Join("Form_Component", "ZC_Scheduler_Comp_FC", baseColumns, refColumns, joinType);

	}

	/**
	 * Swaps the roles, so this table is the base and Form_Component is the referenced table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType) {

		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };

		return new Join("ZC_Scheduler_Comp_FC", "Form_Component", baseColumns, refColumns, joinType);

	}

	/**
	 * A null or empty alias leaves that table unaliased. baseTableAlias goes with Form_Component
	 * and refTableAlias goes with this table.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "FORM_COMPONENT_ID" };

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
				? new Table("Form_Component")
				: new Table("Form_Component", baseTableAlias);

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_FC")
				: new Table("ZC_Scheduler_Comp_FC", refTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
	 * Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "FORM_COMPONENT_ID" };

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
				? new Table("Form_Component")
				: new Table("Form_Component", refTableAlias);

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
				? new Table("ZC_Scheduler_Comp_FC")
				: new Table("ZC_Scheduler_Comp_FC", baseTableAlias);

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);

	}

}
