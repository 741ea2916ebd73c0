/*
 * Maps one row of the Form_Time_Field table, keyed by FORM_COMPONENT_ID and carrying
 * DEFAULT_VALUE, CLOCK_FORMAT and TIME_FORMAT, to an object that lives inside an EntityDataSet.
 * Values arrive through update(Row) or update(EntityRow). After that, updateRelations looks up the
 * matching Form_Component in the same data set and links it. The static predicate factories build
 * BeanPredicate objects whose operator codes are the same ones evaluate switches on, so a stored
 * predicate and the in-memory check agree. Equality, hashing and the entity key depend only on the
 * id, while Externalizable writes all four column values, each with a one-byte null marker.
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

public class Form_Time_Field implements Entity, Externalizable{
    static final long serialVersionUID = -1888366257L;
    
    /**
     * Cached hash, where -1 means not yet computed; every constructor sets it to -1, so a copy
     * never carries the hash of its source.
     */
    private int hashCode=-1;
    /**
     * Data set this entity belongs to; updateRelations resolves the Form_Component through it, so
     * it must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs before readExternal fills the
     * fields; parentDataSet stays null until setParentDataSet is called.
     */
    public Form_Time_Field() {
        hashCode=-1;
    }

    /**
     * Creates an empty entity already attached to the data set that updateRelations will search.
     */
    public Form_Time_Field(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }
    
    /**
     * Copies the four column values from other into an entity attached to the given data set; the
     * linked Form_Component bean is not copied, so the copy has no bean until updateRelations runs
     * on it.
     */
    public Form_Time_Field(EntityDataSet parentDataSet, Form_Time_Field other) {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        this.formComponentId = other.getFormComponentId();
        this.defaultValue = other.getDefaultValue();
        this.clockFormat = other.getClockFormat();
        this.timeFormat = other.getTimeFormat();
    }
    
    /**
     * Value key for lookups by primary key; two keys are equal only when both are exactly this
     * class and hold the same id, and the hash is computed once because the id is final.
     */
    public static class FormTimeFieldEntityKey implements EntityKey{
        private final int hashCode;
        private final long formComponentId;

        public FormTimeFieldEntityKey(long formComponentId) {
            this.formComponentId = formComponentId;
            hashCode = Long.hashCode(formComponentId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            FormTimeFieldEntityKey passedEntityKey = (FormTimeFieldEntityKey) object;
            if (formComponentId != passedEntityKey.formComponentId) {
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
            // Renders as the id in brackets, so id 42 gives [42].
            return ("[" + formComponentId + "]");
        }
    }
    
    /**
     * Delegates to the copy constructor; the fields shared with the source are immutable Long and
     * Integer values.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Form_Time_Field(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase(){
        return "Form_Time_Field";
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
     * The key constructor takes a primitive long, so a null formComponentId is unboxed here and
     * throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new FormTimeFieldEntityKey(formComponentId);
    }
    /**
     * Builds a row holding only the key column, which is enough to identify this record without
     * its other values.
     */
    @Override
    public Row getRowWithPK(){
        Row row = new Row("Form_Time_Field");
        row.set("FORM_COMPONENT_ID",this.formComponentId);
        
        return row;
    }
    
    /**
     * Matches the key column against this id with comparator code 0, the same code the equality
     * predicate factories in this class use.
     */
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria=null;
        Column FORM_COMPONENT_IDColumn = new Column("Form_Time_Field", "FORM_COMPONENT_ID");
        pkCriteria= new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);

        return pkCriteria;
    }

    /**
     * Key column names; getPKColumnDetails hands out this same array, so a caller writing into it
     * changes what isPrimaryKey reports.
     */
    private static String[] pkColumns = {"FORM_COMPONENT_ID"};

    private Long formComponentId;
    private Long defaultValue;
    private Integer clockFormat;
    private Integer timeFormat;

    /**
     * Referenced Form_Component, set by updateRelations; it takes no part in equals, hashCode,
     * toString, copying or serialization.
     */
    private Form_Component formComponentIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column: ("FORM_COMPONENT_ID") is true and
     * ("FORM_COMPONENT_ID", "TIME_FORMAT") is false. With no arguments the loop never runs and the
     * result is true.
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
     * Looks up a value by database column name; an unknown name and a null value both give null,
     * so callers cannot tell them apart.
     */
    @Override
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        }
        if ("DEFAULT_VALUE".equals(columnName)) {
            return getDefaultValue();
        }
        if ("CLOCK_FORMAT".equals(columnName)) {
            return getClockFormat();
        }
        if ("TIME_FORMAT".equals(columnName)) {
            return getTimeFormat();
        }
        return null;
    }

    /**
     * Setting the id neither clears the cached hash nor the linked Form_Component bean.
     */
    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return formComponentId;
    }

    public void setDefaultValue(Long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Long getDefaultValue() {
        return defaultValue;
    }

    public void setClockFormat(Integer clockFormat) {
        this.clockFormat = clockFormat;
    }

    public Integer getClockFormat() {
        return clockFormat;
    }

    public void setTimeFormat(Integer timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Integer getTimeFormat() {
        return timeFormat;
    }

    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return formComponentIdBean;
    }

    /**
     * Wraps the single id-equality predicate in an all-of predicate, so it holds exactly when the
     * id equals the given value.
     */
    public static Predicate getPKPredicate(Long formComponentId) {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }

    /**
     * A null row is ignored and leaves the fields unchanged. A row from another table is rejected
     * before any field is written, so a mismatch never leaves the entity half-updated.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All four columns are overwritten; the casts throw ClassCastException if the row holds
        // types other than Long and Integer for these columns.
        setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        setDefaultValue((Long)row.get("DEFAULT_VALUE"));
        setClockFormat((Integer)row.get("CLOCK_FORMAT"));
        setTimeFormat((Integer)row.get("TIME_FORMAT"));
    }

    /**
     * Same update from a positional EntityRow, where indexes 0 to 3 follow the column order
     * FORM_COMPONENT_ID, DEFAULT_VALUE, CLOCK_FORMAT, TIME_FORMAT.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        if (row.allColumnValuesPresent()) {
            this.setFormComponentId((Long)row.get(0));
            this.setDefaultValue((Long)row.get(1));
            this.setClockFormat((Integer)row.get(2));
            this.setTimeFormat((Integer)row.get(3));
        } else {
            if (row.isColumnValuePresent(0)) {
                this.setFormComponentId((Long)row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                this.setDefaultValue((Long)row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                this.setClockFormat((Integer)row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                this.setTimeFormat((Integer)row.get(3));
            }
        }
    }

    
    /**
     * Links this entity to the Form_Component with the same FORM_COMPONENT_ID in parentDataSet and
     * records the link in the data set's relation index. A null id skips the lookup, and a lookup
     * that finds nothing leaves any earlier linked bean in place.
     */
    @Override
    public void updateRelations() {
        Form_Component formTimeFieldFkEntity=null;
        if (this.formComponentId!= null) {
            // When FORM_COMPONENT_ID is Form_Component's key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
                formTimeFieldFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
            } else {
                BeanPredicate formTimeFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
                formTimeFieldFkEntity = (Form_Component) parentDataSet.getEntity(formTimeFieldFkPredicate);
            }
        }
        if (formTimeFieldFkEntity != null) {
            this.setFormComponentIdBean(formTimeFieldFkEntity);
            parentDataSet.updateRelationIndex(formTimeFieldFkEntity, this, "FORM_COMPONENT_ID");
        }
    }
    
    /**
     * Checks one column against value using the codes of the predicate factories below: 0 equal, 1
     * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2
     * and 3, any other code and any unknown column all fall through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            switch (operator) {
            case 0:  return BeanPredicateUtil.equal(this.getFormComponentId(), value);
            case 1:  return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
            // Range comparisons cast value to the column's Long type, so passing an Integer here
            // throws ClassCastException instead of returning false.
            case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long)value);
            case 5:  return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long)value);
            case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long)value);
            case 7:  return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long)value);
            // in and notIn expect a Collection, which matches the List that the In and NotIn
            // factories store.
            case 8:  return BeanPredicateUtil.in(this.getFormComponentId(), (Collection)value);
            case 9:  return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection)value);
            }
        }
        else if ("DEFAULT_VALUE".equals(columnName)) {
            switch (operator) {
            case 0:  return BeanPredicateUtil.equal(this.getDefaultValue(), value);
            case 1:  return BeanPredicateUtil.notEqual(this.getDefaultValue(), value);
            case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultValue(), (Long)value);
            case 5:  return BeanPredicateUtil.greaterThan(this.getDefaultValue(), (Long)value);
            case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getDefaultValue(), (Long)value);
            case 7:  return BeanPredicateUtil.lessThan(this.getDefaultValue(), (Long)value);
            case 8:  return BeanPredicateUtil.in(this.getDefaultValue(), (Collection)value);
            case 9:  return BeanPredicateUtil.notIn(this.getDefaultValue(), (Collection)value);
            }
        }
        else if ("CLOCK_FORMAT".equals(columnName)) {
            switch (operator) {
            case 0:  return BeanPredicateUtil.equal(this.getClockFormat(), value);
            case 1:  return BeanPredicateUtil.notEqual(this.getClockFormat(), value);
            // For the Integer columns the range operators cast to Integer, so a Long value throws
            // ClassCastException.
            case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getClockFormat(), (Integer)value);
            case 5:  return BeanPredicateUtil.greaterThan(this.getClockFormat(), (Integer)value);
            case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getClockFormat(), (Integer)value);
            case 7:  return BeanPredicateUtil.lessThan(this.getClockFormat(), (Integer)value);
            case 8:  return BeanPredicateUtil.in(this.getClockFormat(), (Collection)value);
            case 9:  return BeanPredicateUtil.notIn(this.getClockFormat(), (Collection)value);
            }
        }
        else if ("TIME_FORMAT".equals(columnName)) {
            switch (operator) {
            case 0:  return BeanPredicateUtil.equal(this.getTimeFormat(), value);
            case 1:  return BeanPredicateUtil.notEqual(this.getTimeFormat(), value);
            case 4:  return BeanPredicateUtil.greaterThanOrEqual(this.getTimeFormat(), (Integer)value);
            case 5:  return BeanPredicateUtil.greaterThan(this.getTimeFormat(), (Integer)value);
            case 6:  return BeanPredicateUtil.lessThanOrEqual(this.getTimeFormat(), (Integer)value);
            case 7:  return BeanPredicateUtil.lessThan(this.getTimeFormat(), (Integer)value);
            case 8:  return BeanPredicateUtil.in(this.getTimeFormat(), (Collection)value);
            case 9:  return BeanPredicateUtil.notIn(this.getTimeFormat(), (Collection)value);
            }
        }
        return false;
    }

    /**
     * Equality depends only on formComponentId: two entities with the same id, or both with a null
     * id, are equal whatever their other columns hold. Subclass instances also pass the instanceof
     * check.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Form_Time_Field)) {
            return false;
        }
        Form_Time_Field passedForm_Time_Field = (Form_Time_Field) object;
        boolean isPassedFormComponentIdNull = passedForm_Time_Field.getFormComponentId()==null;
        boolean isThisFormComponentIdNull = this.formComponentId==null;
        if(!(isPassedFormComponentIdNull || isThisFormComponentIdNull)){
            if (!passedForm_Time_Field.getFormComponentId().equals(formComponentId)) {
                return false;
            }
        } else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computes the hash lazily as -1 plus the id's hash, so id 5 gives -1 + 5 = 4. With a null id,
     * or id 0, the field stays -1 and is recomputed on each call. Once set, the cached value is
     * reused even if the id changes later.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.formComponentId != null) {
                hashCode = hashCode + this.formComponentId.hashCode();
            }
        }

        return hashCode;
    }

    /**
     * Prints the table name and every column, for example
     * Form_Time_Field={FORM_COMPONENT_ID=7,DEFAULT_VALUE=null,CLOCK_FORMAT=1,TIME_FORMAT=2}.
     */
    @Override
    public String toString() {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("DEFAULT_VALUE");
        sb.append(equal);
        sb.append(getDefaultValue());
        sb.append(comma);
        sb.append("CLOCK_FORMAT");
        sb.append(equal);
        sb.append(getClockFormat());
        sb.append(comma);
        sb.append("TIME_FORMAT");
        sb.append(equal);
        sb.append(getTimeFormat());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in fixed order as a marker byte: 'p' for null, or 's' followed by the
     * value, a long for Long columns and an int for Integer ones. Id 7 with the rest null takes 1
     * + 8 + 1 + 1 + 1 = 12 bytes. parentDataSet and the linked bean are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.formComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.formComponentId);
        }
        if (this.defaultValue == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.defaultValue);
        }
        if (this.clockFormat == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(this.clockFormat);
        }
        if (this.timeFormat == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(this.timeFormat);
        }
    }

    /**
     * Reads the fields in the same order writeExternal wrote them, and any marker other than 'p'
     * means a value follows. A 'p' leaves the field as it was, which is null on an object made by
     * the no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            this.formComponentId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.defaultValue = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.clockFormat = in.readInt();
        }
        if (in.readByte() != 'p') {
            this.timeFormat = in.readInt();
        }
    }

    /**
     * Predicate factories, one per column and operator, each naming this table and column with the
     * operator code that evaluate switches on; this one uses code 0, equality.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * Takes a list of ids and uses code 8, which evaluate treats as membership in a Collection.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_Time_Field", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * The DEFAULT_VALUE factories mirror the id ones, with the same codes and Long values.
     */
    public static BeanPredicate defaultValueEqual(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 0);
    }

    public static BeanPredicate defaultValueGreaterThanOrEqual(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 4);
    }

    public static BeanPredicate defaultValueGreaterThan(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 5);
    }

    public static BeanPredicate defaultValueIn(List<Long> defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 8);
    }

    public static BeanPredicate defaultValueLessThanOrEqual(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 6);
    }

    public static BeanPredicate defaultValueLessThan(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 7);
    }

    public static BeanPredicate defaultValueNotEqual(Long defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 1);
    }

    public static BeanPredicate defaultValueNotIn(List<Long> defaultValue) {
        return new BeanPredicate("Form_Time_Field", "DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * CLOCK_FORMAT factories take Integer values, matching the Integer cast that evaluate applies
     * for range operators on this column.
     */
    public static BeanPredicate clockFormatEqual(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 0);
    }

    public static BeanPredicate clockFormatGreaterThanOrEqual(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 4);
    }

    public static BeanPredicate clockFormatGreaterThan(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 5);
    }

    public static BeanPredicate clockFormatIn(List<Integer> clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 8);
    }

    public static BeanPredicate clockFormatLessThanOrEqual(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 6);
    }

    public static BeanPredicate clockFormatLessThan(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 7);
    }

    public static BeanPredicate clockFormatNotEqual(Integer clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 1);
    }

    public static BeanPredicate clockFormatNotIn(List<Integer> clockFormat) {
        return new BeanPredicate("Form_Time_Field", "CLOCK_FORMAT", clockFormat, 9);
    }

    /**
     * TIME_FORMAT factories, also Integer-based, with the same operator codes as the other
     * columns.
     */
    public static BeanPredicate timeFormatEqual(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 0);
    }

    public static BeanPredicate timeFormatGreaterThanOrEqual(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 4);
    }

    public static BeanPredicate timeFormatGreaterThan(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 5);
    }

    public static BeanPredicate timeFormatIn(List<Integer> timeFormat) {
         return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 8);
   }

    public static BeanPredicate timeFormatLessThanOrEqual(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 6);
    }

    public static BeanPredicate timeFormatLessThan(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 7);
    }

    public static BeanPredicate timeFormatNotEqual(Integer timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 1);
    }

    public static BeanPredicate timeFormatNotIn(List<Integer> timeFormat) {
        return new BeanPredicate("Form_Time_Field", "TIME_FORMAT", timeFormat, 9);
    }

    /**
     * Join with Form_Component as base table and this table as referenced table, matched on
     * FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int joinType) {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        return new Join("Form_Component", "Form_Time_Field", baseColumns, refColumns, joinType);
    }
    
    /**
     * Same join with the roles swapped, this table as base and Form_Component as referenced.
     */
    public static Join getReversedFormComponentIdJoin(int joinType) {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        return new Join("Form_Time_Field", "Form_Component", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased form, where a null or empty alias falls back to the bare table name, so either alias
     * can be left out on its own.
     */
    public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        String[] refColumns = {"FORM_COMPONENT_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component",baseTableAlias)
            : new Table("Form_Component");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Time_Field",refTableAlias) : new Table(
            "Form_Time_Field");
            return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
    /**
     * Aliased reversed form, where baseTableAlias now names this table and refTableAlias names
     * Form_Component.
     */
    public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns = {"FORM_COMPONENT_ID"};
        String[] baseColumns = {"FORM_COMPONENT_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Component",refTableAlias)
            : new Table("Form_Component");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Time_Field",baseTableAlias) : new Table(
            "Form_Time_Field");
        
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
