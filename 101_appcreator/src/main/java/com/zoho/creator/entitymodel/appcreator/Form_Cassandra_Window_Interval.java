/*
 * Maps one row of the Form_Cassandra_Window_Interval table, keyed by FORM_ID and FEATURE, to a
 * Java bean, alongside static helpers for querying that table. Data comes in through update(Row)
 * or update(EntityRow) and goes out through get, getRowWithPK, toString and the Externalizable
 * stream methods. Once the bean sits in a parent EntityDataSet, updateRelations looks up the Form
 * with the same FORM_ID in that set and links it as formIdBean. The static factories build
 * BeanPredicate filters and Join objects, using the same criteria codes that evaluate switches on.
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
 * Identity rests on the two key columns only: equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria all ignore windowInterval and the linked Form bean.
 */
public class Form_Cassandra_Window_Interval implements Entity, Externalizable {

	/**
	 * Externalizable writes only what writeExternal emits, so this id and the byte layout of
	 * writeExternal/readExternal must change together for streams to stay readable.
	 */
	static final long serialVersionUID = -100753290L;

	/**
	 * Sentinel meaning "not yet computed"; hashCode() fills it lazily from the key fields and
	 * starts its sum from this -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this bean belongs to; updateRelations dereferences it whenever formId is non-null,
	 * so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-arg constructor; a bean made this way has no parent data
	 * set until setParentDataSet is called.
	 */
	public Form_Cassandra_Window_Interval() {
		super();
		this.hashCode = -1;
	}

	public Form_Cassandra_Window_Interval(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the three column values; the linked Form bean is not carried over, so call
	 * updateRelations on the copy to relink it within the new parent set.
	 */
	public Form_Cassandra_Window_Interval(EntityDataSet parentDataSet, Form_Cassandra_Window_Interval copiedForm_Cassandra_Window_Interval) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Form_Cassandra_Window_Interval copied = copiedForm_Cassandra_Window_Interval;
		this.setFormId(copied.getFormId());
		this.setFeature(copied.getFeature());
		this.setWindowInterval(copied.getWindowInterval());

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Cassandra_Window_Interval(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_Cassandra_Window_Interval";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values are in the same order as pkColumns, FORM_ID then FEATURE, so a bean with formId 5
	 * and feature 2 yields a key over {5, 2}.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[]{this.getFormId(), this.getFeature()};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		// Holds only the key columns, enough to identify the row without its WINDOW_INTERVAL
		// value.
		Row row = new Row("Form_Cassandra_Window_Interval");
		row.set("FORM_ID", this.getFormId());
		row.set("FEATURE", this.getFeature());
		return row;
	}

	/**
	 * Builds FORM_ID = formId AND FEATURE = feature, where 0 is the equal criterion code also used
	 * by evaluate and the factories below.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;
		Predicate[] predicateArray = new Predicate[2];
		Column FORM_IDColumn = new Column("Form_Cassandra_Window_Interval", "FORM_ID");
		Criteria formIdCriteria = new Criteria(FORM_IDColumn, formId, 0);
		criteria = formIdCriteria;
		Column FEATUREColumn = new Column("Form_Cassandra_Window_Interval", "FEATURE");
		Criteria featureCriteria = new Criteria(FEATUREColumn, feature, 0);
		criteria = criteria.and(featureCriteria);
		return criteria;
	}

	/**
	 * getPKColumnDetails hands out this same array, and isPrimaryKey reads it, so callers must not
	 * modify the returned array.
	 */
	private static String[] pkColumns = new String[]{"FORM_ID", "FEATURE"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a key column: ("FORM_ID") and ("FEATURE", "FORM_ID") give
	 * true, ("FORM_ID", "WINDOW_INTERVAL") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... attributes) {
		for (int index = 0; index < attributes.length; index++) {
			String attribute = attributes[index];
			if (ArrayUtils.contains(pkColumns, attribute)) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are the database column names, matched case-sensitively; an unknown name returns null,
	 * which looks the same as a known column whose value is null.
	 */
	public Object get(String attributeName) {
		if ("FORM_ID".equals(attributeName)) {
			return this.getFormId();
		}
		if ("FEATURE".equals(attributeName)) {
			return this.getFeature();
		}
		if ("WINDOW_INTERVAL".equals(attributeName)) {
			return this.getWindowInterval();
		}
		return null;
	}

	/**
	 * Key column; also the foreign key that updateRelations uses to find the matching Form.
	 */
	private Long formId;

	private Integer feature;

	/**
	 * Only non-key column; it takes part in evaluate, get and serialization but not in equality.
	 */
	private Long windowInterval;

	/**
	 * Set by updateRelations and not written by writeExternal, so it is null after deserialization
	 * or copying until relinked.
	 */
	private Form formIdBean;

	/**
	 * Sets formId
	 * @param formId
	 */
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	/**
	 * Returns the formId
	 * @return formId
	 */
	public Long getFormId() {
		return this.formId;
	}

	/**
	 * Sets feature
	 * @param feature
	 */
	public void setFeature(Integer feature) {
		this.feature = feature;
	}

	/**
	 * Returns the feature
	 * @return feature
	 */
	public Integer getFeature() {
		return this.feature;
	}

	/**
	 * Sets windowInterval
	 * @param windowInterval
	 */
	public void setWindowInterval(Long windowInterval) {
		this.windowInterval = windowInterval;
	}

	/**
	 * Returns the windowInterval
	 * @return windowInterval
	 */
	public Long getWindowInterval() {
		return this.windowInterval;
	}

	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	/**
	 * Matches a bean only when both key fields equal the given values, since allPredicate needs
	 * every predicate in the array to be true.
	 */
	public static Predicate getPKPredicate(Long formId, Integer feature) {
		return PredicateUtils.allPredicate(new Predicate[]{formIdEqual(formId), featureEqual(feature)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes. The
	 * casts need FORM_ID and WINDOW_INTERVAL to hold Long and FEATURE to hold Integer, or a
	 * ClassCastException is thrown.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormId((Long) row.get("FORM_ID"));
		this.setFeature((Integer) row.get("FEATURE"));
		this.setWindowInterval((Long) row.get("WINDOW_INTERVAL"));
	}

	/**
	 * Columns are read by position: 0 is FORM_ID, 1 is FEATURE, 2 is WINDOW_INTERVAL.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// With a full row, all three fields are overwritten, null values included.
			if (row.allColumnValuesPresent()) {
				this.setFormId((Long) row.get(0));
				this.setFeature((Integer) row.get(1));
				this.setWindowInterval((Long) row.get(2));
			} else {
				// With a partial row, only the positions present are written, and the other fields
				// keep their current values.
				if (row.isColumnValuePresent(0)) {
					this.setFormId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setFeature((Integer) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setWindowInterval((Long) row.get(2));
				}
			}
		}
	}

	/**
	 * Looks up the Form in parentDataSet by key when FORM_ID is Form's primary key, otherwise by a
	 * FORM_ID equality predicate. When no Form is found, or formId is null, formIdBean and the
	 * relation index stay as they were.
	 */
	@Override
	public void updateRelations() {

		Form formCassandraWindowIntervalFk1Entity = null;
		if (formId != null) {
			if (Form.isPrimaryKey("FORM_ID")) {
				EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(formId);
				formCassandraWindowIntervalFk1Entity = (Form) parentDataSet.getEntity("Form", entityKey);
			} else {
				BeanPredicate predicate = Form.formIdEqual(formId);
				formCassandraWindowIntervalFk1Entity = (Form) parentDataSet.getEntity(predicate);
			}
		}
		if (formCassandraWindowIntervalFk1Entity != null) {
			setFormIdBean(formCassandraWindowIntervalFk1Entity);
			// Records the link under the FORM_ID column so the data set can find this bean from
			// the Form side.
			parentDataSet.updateRelationIndex(formCassandraWindowIntervalFk1Entity, this, "FORM_ID");
		}
	}

	/**
	 * criteriaType codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in. The value must be a Long or Integer matching the column for codes 4 to 7, and
	 * a Collection for 8 and 9.
	 */
	@Override
	public boolean evaluate(String attributeName, Object attributeValue, int criteriaType) {

		if ("FORM_ID".equals(attributeName)) {
			switch (criteriaType) {
				case 0:
					return BeanPredicateUtil.equal(getFormId(), attributeValue);
				case 1:
					return BeanPredicateUtil.notEqual(getFormId(), attributeValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) attributeValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(), (Long) attributeValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) attributeValue);
				case 7:
					return BeanPredicateUtil.lessThan(getFormId(), (Long) attributeValue);
				case 8:
					return BeanPredicateUtil.in(getFormId(), (Collection) attributeValue);
				case 9:
					return BeanPredicateUtil.notIn(getFormId(), (Collection) attributeValue);
			}
		} else if ("FEATURE".equals(attributeName)) {
			switch (criteriaType) {
				case 0:
					return BeanPredicateUtil.equal(getFeature(), attributeValue);
				case 1:
					return BeanPredicateUtil.notEqual(getFeature(), attributeValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFeature(), (Integer) attributeValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getFeature(), (Integer) attributeValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFeature(), (Integer) attributeValue);
				case 7:
					return BeanPredicateUtil.lessThan(getFeature(), (Integer) attributeValue);
				case 8:
					return BeanPredicateUtil.in(getFeature(), (Collection) attributeValue);
				case 9:
					return BeanPredicateUtil.notIn(getFeature(), (Collection) attributeValue);
			}
		} else if ("WINDOW_INTERVAL".equals(attributeName)) {
			switch (criteriaType) {
				case 0:
					return BeanPredicateUtil.equal(getWindowInterval(), attributeValue);
				case 1:
					return BeanPredicateUtil.notEqual(getWindowInterval(), attributeValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWindowInterval(), (Long) attributeValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getWindowInterval(), (Long) attributeValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWindowInterval(), (Long) attributeValue);
				case 7:
					return BeanPredicateUtil.lessThan(getWindowInterval(), (Long) attributeValue);
				case 8:
					return BeanPredicateUtil.in(getWindowInterval(), (Collection) attributeValue);
				case 9:
					return BeanPredicateUtil.notIn(getWindowInterval(), (Collection) attributeValue);
			}
		}
		// Reached for an unknown attribute name or an unhandled code such as 2 or 3, so those
		// never match.
		return false;
	}

	/**
	 * Two beans are equal when formId and feature each match, with null matching only null;
	 * windowInterval is not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Form_Cassandra_Window_Interval)) {
			return false;
		}
		Form_Cassandra_Window_Interval passedForm_Cassandra_Window_Interval = (Form_Cassandra_Window_Interval) obj;
		// Both non-null means compare the values; exactly one null means unequal; both null passes
		// on to the next field.
		boolean isFormIdNull = passedForm_Cassandra_Window_Interval.getFormId() == null;
		boolean isThisFormIdNull = formId == null;
		if (!(isFormIdNull || isThisFormIdNull)) {
			if (!passedForm_Cassandra_Window_Interval.getFormId().equals(formId)) {
				return false;
			}
		} else if (isFormIdNull != isThisFormIdNull) {
			return false;
		}
		boolean isFeatureNull = passedForm_Cassandra_Window_Interval.getFeature() == null;
		boolean isThisFeatureNull = feature == null;
		if (!(isFeatureNull || isThisFeatureNull)) {
			if (!passedForm_Cassandra_Window_Interval.getFeature().equals(feature)) {
				return false;
			}
		} else if (isFeatureNull != isThisFeatureNull) {
			return false;
		}
		return true;
	}

	/**
	 * Sums the key hashes onto the -1 seed: formId 5L and feature 2 give -1 + 5 + 2 = 6. With both
	 * keys null the result stays -1 and is recomputed on each call. Set the keys before hashing,
	 * because later setter calls do not refresh a cached value.
	 */
	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (formId != null) {
				hashCode += formId.hashCode();
			}
			if (feature != null) {
				hashCode += feature.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: Form_Cassandra_Window_Interval={FORM_ID=5,FEATURE=2,WINDOW_INTERVAL=null}.
	 */
	@Override
	public String toString() {
		final String equalSymbol = "=";
		final String comma = ",";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equalSymbol);
		stringBuilder.append("{");
		stringBuilder.append("FORM_ID");
		stringBuilder.append(equalSymbol);
		stringBuilder.append(this.getFormId());
		stringBuilder.append(comma);
		stringBuilder.append("FEATURE");
		stringBuilder.append(equalSymbol);
		stringBuilder.append(this.getFeature());
		stringBuilder.append(comma);
		stringBuilder.append("WINDOW_INTERVAL");
		stringBuilder.append(equalSymbol);
		stringBuilder.append(this.getWindowInterval());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order formId, feature, windowInterval. readExternal depends on this order. The parent
	 * set, the Form bean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		if (formId == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(formId);
		}
		if (feature == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeInt(feature);
		}
		if (windowInterval == null) {
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(windowInterval);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows, and fields are read in the order
	 * writeExternal wrote them. A null marker leaves the field as the no-arg constructor set it,
	 * which is null.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		if (input.readByte() != 'p') {
			formId = input.readLong();
		}
		if (input.readByte() != 'p') {
			feature = input.readInt();
		}
		if (input.readByte() != 'p') {
			windowInterval = input.readLong();
		}
	}


	/**
	 * These factories share the criteria codes handled by evaluate; for example, formIdIn(list)
	 * builds code 8, which evaluate checks with BeanPredicateUtil.in on FORM_ID.
	 */
	public static BeanPredicate formIdEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 5);
	}

	public static BeanPredicate formIdIn(List<Long> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 6);
	}

	public static BeanPredicate formIdLessThan(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 7);
	}

	public static BeanPredicate formIdNotEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FORM_ID", value, 9);
	}

	public static BeanPredicate featureEqual(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 0);
	}

	public static BeanPredicate featureGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 4);
	}

	public static BeanPredicate featureGreaterThan(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 5);
	}

	public static BeanPredicate featureIn(List<Integer> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 8);
	}

	public static BeanPredicate featureLessThanOrEqual(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 6);
	}

	public static BeanPredicate featureLessThan(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 7);
	}

	public static BeanPredicate featureNotEqual(Integer value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 1);
	}

	public static BeanPredicate featureNotIn(List<Integer> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "FEATURE", value, 9);
	}

	public static BeanPredicate windowIntervalEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 0);
	}

	public static BeanPredicate windowIntervalGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 4);
	}

	public static BeanPredicate windowIntervalGreaterThan(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 5);
	}

	public static BeanPredicate windowIntervalIn(List<Long> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 8);
	}

	public static BeanPredicate windowIntervalLessThanOrEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 6);
	}

	public static BeanPredicate windowIntervalLessThan(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 7);
	}

	public static BeanPredicate windowIntervalNotEqual(Long value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 1);
	}

	public static BeanPredicate windowIntervalNotIn(List<Long> value) {
		return new BeanPredicate("Form_Cassandra_Window_Interval", "WINDOW_INTERVAL", value, 9);
	}

	/**
	 * Puts Form first and this table second, matching FORM_ID to FORM_ID with the caller's join
	 * type.
	 */
	public static Join getFormIdJoin(int jointype) {
		String[] firstColumnArray = new String[]{"FORM_ID"};
		String[] secondColumnArray = new String[]{"FORM_ID"};
		return new Join("Form", "Form_Cassandra_Window_Interval", firstColumnArray, secondColumnArray, jointype);
	}

	/**
	 * Same column match as getFormIdJoin but with this table first, which matters for join types
	 * that keep every row of one side.
	 */
	public static Join getReversedFormIdJoin(int jointype) {
		String[] firstColumnArray = new String[]{"FORM_ID"};
		String[] secondColumnArray = new String[]{"FORM_ID"};
		return new Join("Form_Cassandra_Window_Interval", "Form", secondColumnArray, firstColumnArray, jointype);
	}

	/**
	 * anchor1 aliases Form and anchor2 aliases this table; a null or empty anchor uses the plain
	 * table name.
	 */
	public static Join getFormIdJoin(int jointype, String anchor1, String anchor2) {
		String[] firstColumnArray = new String[]{"FORM_ID"};
		String[] secondColumnArray = new String[]{"FORM_ID"};
		Table firstTable = null;
		if (anchor1 != null && !(anchor1.isEmpty())) {
			firstTable = new Table("Form", anchor1);
		} else {
			firstTable = new Table("Form");
		}
		Table secondTable = null;
		if (anchor2 != null && !(anchor2.isEmpty())) {
			secondTable = new Table("Form_Cassandra_Window_Interval", anchor2);
		} else {
			secondTable = new Table("Form_Cassandra_Window_Interval");
		}
		return new Join(firstTable, secondTable, firstColumnArray, secondColumnArray, jointype);
	}

	/**
	 * Here anchor1 aliases this table, which comes first in the join, and anchor2 aliases Form, so
	 * in both anchored methods anchor1 names the first table of the result.
	 */
	public static Join getReversedFormIdJoin(int jointype, String anchor1, String anchor2) {
		String[] firstColumnArray = new String[]{"FORM_ID"};
		String[] secondColumnArray = new String[]{"FORM_ID"};
		Table firstTable = null;
		if (anchor2 != null && !(anchor2.isEmpty())) {
			firstTable = new Table("Form", anchor2);
		} else {
			firstTable = new Table("Form");
		}
		Table secondTable = null;
		if (anchor1 != null && !(anchor1.isEmpty())) {
			secondTable = new Table("Form_Cassandra_Window_Interval", anchor1);
		} else {
			secondTable = new Table("Form_Cassandra_Window_Interval");
		}
		return new Join(secondTable, firstTable, secondColumnArray, firstColumnArray, jointype);
	}

}
