/*
 * Maps one row of the View_Properties table, with columns PROPERTY_ID, VIEW_ID, PROPERTY and
 * VALUE, to an entity object that lives inside an EntityDataSet. Values arrive through either
 * update method, and updateRelations then uses the parent data set to find the AppCreator_Views
 * entity whose VIEW_ID matches, storing it as viewIdBean. Identity rests on PROPERTY_ID alone: the
 * entity key, the row with primary key, the criteria, equals and hashCode all use only that
 * column. The static predicate factories build BeanPredicates with the same numeric operator codes
 * that evaluate switches on, and the static Join builders link this table to AppCreator_Views on
 * VIEW_ID.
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

public class View_Properties implements com.zoho.creator.entitymodel.Entity, Externalizable {

	static final long serialVersionUID = -1714024167L;

	/**
	 * Caches the value of hashCode(), where -1 means not yet computed; every constructor resets it
	 * to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity, used by updateRelations to look up the related view. It is
	 * neither copied by getCopy's caller nor written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	public View_Properties() {
		hashCode = -1;
	}

	public View_Properties(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from e but not viewIdBean, so the copy has no linked view
	 * until updateRelations runs against the new parent data set.
	 */
	public View_Properties(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.View_Properties e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.propertyId = e.getPropertyId();
		this.viewId = e.getViewId();
		this.property = e.getProperty();
		this.value = e.getValue();
	}

	/**
	 * Key built from the primitive propertyId; its hash is computed once in the constructor, and
	 * equality requires the exact same key class and an equal id.
	 */
	public static class ViewPropertiesEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {
		private final int hashCode;
		private final long propertyId;

		public ViewPropertiesEntityKey(long propertyId) {
			this.propertyId = propertyId;
			this.hashCode = Long.hashCode(propertyId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || this.getClass() != object.getClass()) {
				return false;
			}
			com.zoho.creator.entitymodel.appcreator.View_Properties.ViewPropertiesEntityKey passedEntityKey = (com.zoho.creator.entitymodel.appcreator.View_Properties.ViewPropertiesEntityKey)object;
			if (propertyId != passedEntityKey.propertyId) {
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
			return "[" + propertyId + "]";
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new com.zoho.creator.entitymodel.appcreator.View_Properties(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "View_Properties";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// propertyId is unboxed into the key's long, so a null propertyId throws
		// NullPointerException here.
		return new ViewPropertiesEntityKey(propertyId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("View_Properties");
		row.set("PROPERTY_ID", propertyId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds a PROPERTY_ID comparison with comparator code 0, the same code evaluate treats as
		// equality.
		Criteria pkCriteria = null;
		Column PROPERTY_IDColumn = new Column("View_Properties", "PROPERTY_ID");
		pkCriteria = new Criteria(PROPERTY_IDColumn, propertyId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key, shared by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = new String[] {"PROPERTY_ID"
	};
	private Long propertyId;
	private Long viewId;
	private Integer property;
	private String value;
	/**
	 * Linked AppCreator_Views entity, filled only by updateRelations and not part of equals,
	 * hashCode, toString or serialization.
	 */
	private com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewIdBean;

	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that changes its contents also
		// changes what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column: isPrimaryKey("PROPERTY_ID")
	 * is true, while isPrimaryKey("PROPERTY_ID", "VIEW_ID") fails on VIEW_ID and returns false.
	 * With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("PROPERTY_ID".equals(columnName)) {
			return this.getPropertyId();
		}
		if ("VIEW_ID".equals(columnName)) {
			return this.getViewId();
		}
		if ("PROPERTY".equals(columnName)) {
			return this.getProperty();
		}
		if ("VALUE".equals(columnName)) {
			return this.getValue();
		}
		return null;
	}

	public void setPropertyId(Long propertyId) {
		this.propertyId = propertyId;
	}

	public Long getPropertyId() {
		return this.propertyId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return this.viewId;
	}

	public void setProperty(Integer property) {
		this.property = property;
	}

	public Integer getProperty() {
		return this.property;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public void setViewIdBean(com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.AppCreator_Views getViewIdBean() {
		return viewIdBean;
	}

	public static Predicate getPKPredicate(Long propertyId) {
		// Wraps the single PROPERTY_ID predicate in an all-of predicate, so the result matches
		// exactly when propertyIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[]{propertyIdEqual(propertyId)});
	}

	/**
	 * A null row is ignored and leaves all fields as they were. A row from a different original
	 * table throws. Each column value is cast directly, so a stored type other than Long, Integer
	 * or String raises ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		this.setPropertyId((Long)row.get("PROPERTY_ID"));
		this.setViewId((Long)row.get("VIEW_ID"));
		this.setProperty((Integer)row.get("PROPERTY"));
		this.setValue((String)row.get("VALUE"));
	}

	/**
	 * Positions 0 to 3 follow the column order PROPERTY_ID, VIEW_ID, PROPERTY, VALUE. A complete
	 * row overwrites all four fields at once.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setPropertyId((Long)row.get(0));
			this.setViewId((Long)row.get(1));
			this.setProperty((Integer)row.get(2));
			this.setValue((String)row.get(3));
			return;
		}
		// Partial row: only the columns present are overwritten, and absent ones keep their
		// current values, so a row holding just position 3 changes VALUE alone.
		if(row.isColumnValuePresent(0)) {
			this.setPropertyId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)) {
			this.setViewId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)) {
			this.setProperty((Integer)row.get(2));
		}
		if(row.isColumnValuePresent(3)) {
			this.setValue((String)row.get(3));
		}
	}

	/**
	 * parentDataSet must be set whenever viewId is non-null, because it is dereferenced here. If
	 * no matching view is found, viewIdBean keeps its previous value rather than being cleared.
	 */
	public void updateRelations() {
		com.zoho.creator.entitymodel.appcreator.AppCreator_Views viewPropertiesFkEntity = null;
		if (null != this.viewId) {
			// Looks the view up directly by its entity key when VIEW_ID is that table's primary
			// key. Otherwise it falls back to a predicate lookup on the view's VIEW_ID column.
			if (com.zoho.creator.entitymodel.appcreator.AppCreator_Views.isPrimaryKey("VIEW_ID")) {
				com.zoho.creator.entitymodel.appcreator.AppCreator_Views.AppCreatorViewsEntityKey key = new com.zoho.creator.entitymodel.appcreator.AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
				viewPropertiesFkEntity = (com.zoho.creator.entitymodel.appcreator.AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			} else {
				BeanPredicate viewPropertiesFkPredicate = (BeanPredicate)com.zoho.creator.entitymodel.appcreator.AppCreator_Views.viewIdEqual(this.viewId);
				viewPropertiesFkEntity = (com.zoho.creator.entitymodel.appcreator.AppCreator_Views)parentDataSet.getEntity(viewPropertiesFkPredicate);
			}
		}
		if (null != viewPropertiesFkEntity) {
			this.setViewIdBean(viewPropertiesFkEntity);
			// Records the link in the data set's relation index under the foreign-key column name,
			// in addition to setting viewIdBean.
			parentDataSet.updateRelationIndex(viewPropertiesFkEntity, this, "VIEW_ID");
		}
	}

	/**
	 * Compares one column of this entity against value with the operator codes used by the
	 * predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Codes 10 to 13 exist only for VALUE. Any other code or column name
	 * falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("PROPERTY_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getPropertyId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getPropertyId(), value);
			}
			case 4: {
				// The ordering operators cast value to the column's type, so passing a value of
				// another type throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getPropertyId(), (java.lang.Long)value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getPropertyId(), (java.lang.Long)value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getPropertyId(), (java.lang.Long)value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getPropertyId(), (java.lang.Long)value);
			}
			case 8: {
				// For in and not in, value must be a Collection, such as the List passed to
				// propertyIdIn.
				return BeanPredicateUtil.in(getPropertyId(), (java.util.Collection)value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getPropertyId(), (java.util.Collection)value);
			}
			default: {
				break;
			}
			}
		}
		else if ("VIEW_ID".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getViewId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getViewId(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (java.lang.Long)value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getViewId(), (java.lang.Long)value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getViewId(), (java.lang.Long)value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getViewId(), (java.lang.Long)value);
			}
			case 8: {
				return BeanPredicateUtil.in(getViewId(), (java.util.Collection)value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getViewId(), (java.util.Collection)value);
			}
			default: {
				break;
			}
			}
		}
		else if ("PROPERTY".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getProperty(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getProperty(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getProperty(), (java.lang.Integer)value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getProperty(), (java.lang.Integer)value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getProperty(), (java.lang.Integer)value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getProperty(), (java.lang.Integer)value);
			}
			case 8: {
				return BeanPredicateUtil.in(getProperty(), (java.util.Collection)value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getProperty(), (java.util.Collection)value);
			}
			default: {
				break;
			}
			}
		}
		else if ("VALUE".equals(columnName)) {
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getValue(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getValue(), value);
			}
			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(getValue(), (java.lang.String)value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(getValue(), (java.lang.String)value);
			}
			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(getValue(), (java.lang.String)value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(getValue(), (java.lang.String)value);
			}
			case 8: {
				return BeanPredicateUtil.in(getValue(), (java.util.Collection)value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(getValue(), (java.util.Collection)value);
			}
			// String matching operators (starts with, ends with, contains, not contains) apply
			// only to VALUE and take the argument as a String.
			case 10: {
				return BeanPredicateUtil.startsWith(getValue(), (java.lang.String)value);
			}
			case 11: {
				return BeanPredicateUtil.endsWith(getValue(), (java.lang.String)value);
			}
			case 12: {
				return BeanPredicateUtil.contains(getValue(), (java.lang.String)value);
			}
			case 13: {
				return BeanPredicateUtil.notContains(getValue(), (java.lang.String)value);
			}
			default: {
				break;
			}
			}
		}

		return false;
	}

	/**
	 * Two entities are equal when both PROPERTY_IDs are null or both are non-null and equal; the
	 * other columns are ignored. Because the check uses instanceof, a subclass instance can
	 * compare equal.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof View_Properties)) {
			return false;
		}
		View_Properties passedView_Properties = (View_Properties)object;
		boolean isPassedPropertyIdNull = (passedView_Properties.getPropertyId() == null);
		boolean isThisPropertyIdNull = (propertyId == null);
		if(!isPassedPropertyIdNull && !isThisPropertyIdNull) {
			if(!(passedView_Properties.getPropertyId().equals(propertyId))) {
				return false;
			}
		}
		else if(isPassedPropertyIdNull != isThisPropertyIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computed once as -1 plus the Long hash, then kept, so later changes to propertyId do not
	 * alter it. For example, propertyId 5 gives -1 + 5 = 4. With a null propertyId the method
	 * returns -1 and stores nothing, and propertyId 0 also yields -1, so that case is recomputed
	 * on each call.
	 */
	public int hashCode() {
		if(hashCode == -1 && propertyId != null) {
			hashCode = hashCode + propertyId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as View_Properties={PROPERTY_ID=7,VIEW_ID=3,PROPERTY=2,VALUE=abc}, and a
	 * null field prints as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROPERTY_ID");   //No I18N
		sb.append(equal); 
		sb.append(this.getPropertyId()); 
		sb.append(comma);   
		sb.append("VIEW_ID");   //No I18N
		sb.append(equal); 
		sb.append(this.getViewId()); 
		sb.append(comma);   
		sb.append("PROPERTY");   //No I18N
		sb.append(equal); 
		sb.append(this.getProperty()); 
		sb.append(comma);   
		sb.append("VALUE");   //No I18N
		sb.append(equal); 
		sb.append(this.getValue()); 
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in a fixed order, prefixed by a marker byte: 'p' when the field is null,
	 * or 's' followed by the value. For example, a null viewId costs one byte, and a set one costs
	 * one byte plus eight. writeUTF cannot encode strings longer than 65535 bytes in modified
	 * UTF-8 and throws UTFDataFormatException for them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(propertyId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(propertyId);
		}
		if(viewId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(property == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(property);
		}
		if(value == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(value);
		}
	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is treated as
	 * a present value, and a field whose marker is 'p' keeps its current value, which is null
	 * after the no-argument constructor used by deserialization.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p') {
			propertyId = in.readLong();
		}
		if(in.readByte() != 'p') {
			viewId = in.readLong();
		}
		if(in.readByte() != 'p') {
			property = in.readInt();
		}
		if(in.readByte() != 'p') {
			value = in.readUTF();
		}
	}

	/**
	 * Each factory records the table name, the column name, the argument and the operator code
	 * that evaluate maps to the named comparison, so propertyIdEqual(5L) corresponds to
	 * evaluate("PROPERTY_ID", 5L, 0).
	 */
	public static BeanPredicate propertyIdEqual(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 0);
	}

	public static BeanPredicate propertyIdGreaterThanOrEqual(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 4);
	}

	public static BeanPredicate propertyIdGreaterThan(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 5);
	}

	/**
	 * The in and not in factories take a List, which evaluate later reads as a Collection under
	 * codes 8 and 9.
	 */
	public static BeanPredicate propertyIdIn(List<Long> propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 8);
	}

	public static BeanPredicate propertyIdLessThanOrEqual(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 6);
	}

	public static BeanPredicate propertyIdLessThan(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 7);
	}

	public static BeanPredicate propertyIdNotEqual(Long propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 1);
	}

	public static BeanPredicate propertyIdNotIn(List<Long> propertyId) {
		return new BeanPredicate("View_Properties", "PROPERTY_ID", propertyId, 9);
	}

	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("View_Properties", "VIEW_ID", viewId, 9);
	}

	public static BeanPredicate propertyEqual(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 0);
	}

	public static BeanPredicate propertyGreaterThanOrEqual(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 4);
	}

	public static BeanPredicate propertyGreaterThan(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 5);
	}

	public static BeanPredicate propertyIn(List<Integer> property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 8);
	}

	public static BeanPredicate propertyLessThanOrEqual(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 6);
	}

	public static BeanPredicate propertyLessThan(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 7);
	}

	public static BeanPredicate propertyNotEqual(Integer property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 1);
	}

	public static BeanPredicate propertyNotIn(List<Integer> property) {
		return new BeanPredicate("View_Properties", "PROPERTY", property, 9);
	}

	/**
	 * Only VALUE gets the string matching factories (codes 10 to 13), matching the cases in
	 * evaluate's VALUE branch.
	 */
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 12);
	}

	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 11);
	}

	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 13);
	}

	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 10);
	}

	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 0);
	}

	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 8);
	}

	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 1);
	}

	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("View_Properties", "VALUE", value, 9);
	}

	/**
	 * AppCreator_Views is the base table and View_Properties the referencing table, joined on
	 * VIEW_ID in both. joinType is passed to Join unchanged.
	 */
	public static Join getViewIdJoin(int joinType) {
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Join viewIdJoin = new Join("AppCreator_Views", "View_Properties", baseColumns, refColumns, joinType);
		return viewIdJoin;
	}

	/**
	 * Same column pairing with the tables swapped, so View_Properties becomes the base of the
	 * join.
	 */
	public static Join getReversedViewIdJoin(int joinType) {
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Join viewIdJoin = new Join("View_Properties", "AppCreator_Views", baseColumns, refColumns, joinType);
		return viewIdJoin;
	}

	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		// A null or empty alias leaves the table unaliased. Otherwise the alias is attached so
		// that the same table can appear more than once in a query.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("AppCreator_Views", baseTableAlias):new Table("AppCreator_Views");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Properties", refTableAlias):new Table("View_Properties");
		Join viewIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return viewIdJoin;
	}

	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		// baseTableAlias applies to View_Properties and refTableAlias to AppCreator_Views here,
		// the reverse of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("AppCreator_Views", refTableAlias):new Table("AppCreator_Views");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Properties", baseTableAlias):new Table("View_Properties");
		Join viewIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return viewIdJoin;
	}
}
