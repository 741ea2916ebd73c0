/*
 * Maps one row of the Form_Layout_Mapping table onto an in-memory bean with three column values
 * and two linked beans. Column values come in through the update methods, from a persistence Row
 * or from an EntityRow, and go out through the getters and get(). updateRelations then follows the
 * two foreign-key ids through the shared parent EntityDataSet and attaches the referenced
 * Form_Device_Config and Form_Custom_Layout beans. Identity rests only on FORM_DEVICE_CONFIG_ID,
 * which feeds equals, hashCode, the entity key, the key Row and the key Criteria. The static
 * BeanPredicate factories and Join builders let callers filter these beans in memory or relate the
 * table to its two parent tables in a query.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Bean for one Form_Layout_Mapping row. It is an Entity, so an EntityDataSet can hold, copy, look
 * up and relate it. It is also Externalizable, so serialization goes through writeExternal and
 * readExternal and not through default field serialization.
 */
public class Form_Layout_Mapping implements Entity, Externalizable {

    static final long serialVersionUID = 722040192L;

    /**
     * Cached result of hashCode(). The value -1 means it has not been computed yet.
     */
    private int hashCode = -1;

    /**
     * The data set that owns this bean. updateRelations looks up related beans here and records
     * the links here, so it must be set before that call whenever either foreign-key id is
     * non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * The public no-argument constructor lets Externalizable deserialization create the instance
     * before readExternal fills the columns. parentDataSet stays null until setParentDataSet is
     * called.
     */
    public Form_Layout_Mapping() {
        hashCode = -1;
    }

    public Form_Layout_Mapping(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values into a bean owned by the given data set. The linked
     * beans are not copied, so call updateRelations on the copy to link it within its new data
     * set. The hash cache starts again at -1.
     */
    public Form_Layout_Mapping(EntityDataSet parentDataSet, Form_Layout_Mapping source) {
        Form_Layout_Mapping formLayoutMapping = source;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.formDeviceConfigId = formLayoutMapping.getFormDeviceConfigId();
        this.layoutType = formLayoutMapping.getLayoutType();
        this.activeCustomLayoutId = formLayoutMapping.getActiveCustomLayoutId();
    }

    /**
     * Key that identifies a bean inside an EntityDataSet. It wraps the single primary-key value,
     * FORM_DEVICE_CONFIG_ID.
     */
    public static class FormLayoutMappingEntityKey implements Entity.EntityKey {

        /**
         * Computed once in the constructor because the id is final. The result equals
         * Long.hashCode of the id.
         */
        private final int hashCode;
        private final long formDeviceConfigId;

        /**
         * Takes a primitive long, so a caller that passes a null Long gets a NullPointerException
         * when the value is unboxed.
         */
        public FormLayoutMappingEntityKey(long formDeviceConfigId) {
            this.formDeviceConfigId = formDeviceConfigId;
            this.hashCode = Long.valueOf(formDeviceConfigId).hashCode();
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Exact class comparison, so a key of a subclass is never equal to this key even when
            // the ids match.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            FormLayoutMappingEntityKey passedEntityKey = (FormLayoutMappingEntityKey) object;
            if (this.formDeviceConfigId != passedEntityKey.formDeviceConfigId) {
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
            // Prints the id in brackets. For example, id 42 prints "[42]".
            return "["+this.formDeviceConfigId+"]";
        }

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy carries column values but no linked
        // beans.
        return new Form_Layout_Mapping(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Form_Layout_Mapping";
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
    public Entity.EntityKey getPrimaryKey() {
        // formDeviceConfigId is unboxed into the key constructor, so this throws
        // NullPointerException while the id is unset.
        return new FormLayoutMappingEntityKey(formDeviceConfigId);
    }

    @Override
    public Row getRowWithPK() {
        // Only the primary-key column is set. The result is enough to identify the row, but it
        // does not carry the other column values.
        Row row = new Row("Form_Layout_Mapping");
        row.set("FORM_DEVICE_CONFIG_ID", formDeviceConfigId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column FORM_DEVICE_CONFIG_IDColumn = new Column("Form_Layout_Mapping","FORM_DEVICE_CONFIG_ID");
        // Criteria on the key column with this bean's id and operator code 0, the same code that
        // evaluate handles with an equality test.
        pkCriteria = new Criteria(FORM_DEVICE_CONFIG_IDColumn, formDeviceConfigId, 0);
        return pkCriteria;
    }

    /**
     * The key is a single column. isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {"FORM_DEVICE_CONFIG_ID"};

    private Long formDeviceConfigId;
    private Integer layoutType;
    private Long activeCustomLayoutId;
    /**
     * Linked beans filled by updateRelations. They are not written out by writeExternal and not
     * copied by getCopy.
     */
    private Form_Device_Config formDeviceConfigIdBean;
    private Form_Custom_Layout activeCustomLayoutIdBean;


    /**
     * gives the primary keys of this table
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * verifies whether list of columns are the part of pks
     */
    public static boolean isPrimaryKey(String... keys) {
        // Returns true only when every given name is a key column. An empty argument list returns
        // true. A duplicate name, such as ("FORM_DEVICE_CONFIG_ID", "FORM_DEVICE_CONFIG_ID"), also
        // returns true.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
        // Reads a column by its database name. A column name that is not known and a column whose
        // value is null both return null, so a caller cannot tell those two cases apart.
        if ("FORM_DEVICE_CONFIG_ID".equals(columnName)) {
            return getFormDeviceConfigId();
        }
        else if ("LAYOUT_TYPE".equals(columnName)) {
            return getLayoutType();
        }
        else if ("ACTIVE_CUSTOM_LAYOUT_ID".equals(columnName)) {
            return getActiveCustomLayoutId();
        }
        return null;
    }
        public void setFormDeviceConfigId(Long formDeviceConfigId) {
            this.formDeviceConfigId = formDeviceConfigId;
        }

        public Long getFormDeviceConfigId() {
            return formDeviceConfigId;
        }
        public void setLayoutType(Integer layoutType) {
            this.layoutType = layoutType;
        }

        public Integer getLayoutType() {
            return layoutType;
        }
        public void setActiveCustomLayoutId(Long activeCustomLayoutId) {
            this.activeCustomLayoutId = activeCustomLayoutId;
        }

        public Long getActiveCustomLayoutId() {
            return activeCustomLayoutId;
        }
        //Beans
        public void setFormDeviceConfigIdBean(Form_Device_Config formDeviceConfigIdBean) {
            this.formDeviceConfigIdBean = formDeviceConfigIdBean;
        }

        public Form_Device_Config getFormDeviceConfigIdBean() {
            return formDeviceConfigIdBean;
        }
        public void setActiveCustomLayoutIdBean(Form_Custom_Layout activeCustomLayoutIdBean) {
            this.activeCustomLayoutIdBean = activeCustomLayoutIdBean;
        }

        public Form_Custom_Layout getActiveCustomLayoutIdBean() {
            return activeCustomLayoutIdBean;
        }

        /**
         * returns PKPredicate
         */
        public static Predicate getPKPredicate(Long formDeviceConfigId) {
            // Wraps the one key-equality predicate in an all-of predicate, so it matches exactly
            // when the id equals the given value.
            return PredicateUtils.allPredicate(
                    formDeviceConfigIdEqual(formDeviceConfigId)
            );
        }

        @Override
        public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the bean unchanged.
        if (row == null) {
            return;
        }
        // Rejects rows from another table before any field is touched, so a mismatch leaves the
        // bean as it was.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Sets all three columns unconditionally. A column missing from the row, or null in it,
        // overwrites the field with null. Each cast fails with ClassCastException if the row holds
        // another type.
        setFormDeviceConfigId((Long) row.get("FORM_DEVICE_CONFIG_ID"));
        setLayoutType((Integer) row.get("LAYOUT_TYPE"));
        setActiveCustomLayoutId((Long) row.get("ACTIVE_CUSTOM_LAYOUT_ID"));
        }

        /**
         * Updates the bean data from the given Entity Row
         */
        @Override
        public void update(EntityRow row) throws SQLException {
            // A null row is ignored, the same as in the Row overload.
            if (row == null) {
                return;
            }
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Columns are read by position, 0, 1 and 2, in the order FORM_DEVICE_CONFIG_ID,
            // LAYOUT_TYPE, ACTIVE_CUSTOM_LAYOUT_ID. That order must match the EntityRow layout for
            // this table.
            if (row.allColumnValuesPresent()) {
            setFormDeviceConfigId((Long) row.get(0));
            setLayoutType((Integer) row.get(1));
            setActiveCustomLayoutId((Long) row.get(2));
            }
            else {
                // Partial row: only the positions the row marks as present are copied, and the
                // other fields keep their current values. This lets a row fetched with a subset of
                // columns update the bean without clearing the rest.
                if (row.isColumnValuePresent(0)) {
                    setFormDeviceConfigId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setLayoutType((Integer) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setActiveCustomLayoutId((Long) row.get(2));
                }
            }
        }

    @Override
    public void updateRelations() {
        // Resolves each foreign key separately. A null id skips the lookup, and a lookup that
        // finds nothing leaves the existing linked bean as it was instead of clearing it.
        Form_Device_Config formLayoutMappingFkEntity = null;
        if(formDeviceConfigId != null) {
            // When the referenced column is the primary key of Form_Device_Config, the bean is
            // fetched directly by entity key. Otherwise the data set is searched with a
            // column-equality predicate.
            if (Form_Device_Config.isPrimaryKey("FORM_DEVICE_CONFIG_ID")) {
                Form_Device_Config.FormDeviceConfigEntityKey key = new Form_Device_Config.FormDeviceConfigEntityKey(formDeviceConfigId);
                formLayoutMappingFkEntity = (Form_Device_Config) parentDataSet.getEntity("Form_Device_Config", key);
            } else {

                BeanPredicate formLayoutMappingFkPredicate = Form_Device_Config.formDeviceConfigIdEqual(formDeviceConfigId);
                formLayoutMappingFkEntity = (Form_Device_Config) parentDataSet.getEntity(formLayoutMappingFkPredicate);
        }
        }
        if(formLayoutMappingFkEntity != null) {
            setFormDeviceConfigIdBean(formLayoutMappingFkEntity);
            // Records in the data set that this bean refers to the found parent through
            // FORM_DEVICE_CONFIG_ID.
            parentDataSet.updateRelationIndex(formLayoutMappingFkEntity,this,"FORM_DEVICE_CONFIG_ID");
        }
        Form_Custom_Layout formLayoutMappingFk2Entity = null;
        if(activeCustomLayoutId != null) {
            // The same direct-key-or-predicate choice as above. Here our ACTIVE_CUSTOM_LAYOUT_ID
            // is matched against LAYOUT_ID of Form_Custom_Layout.
            if (Form_Custom_Layout.isPrimaryKey("LAYOUT_ID")) {
                Form_Custom_Layout.FormCustomLayoutEntityKey key = new Form_Custom_Layout.FormCustomLayoutEntityKey(activeCustomLayoutId);
                formLayoutMappingFk2Entity = (Form_Custom_Layout) parentDataSet.getEntity("Form_Custom_Layout", key);
            } else {

                BeanPredicate formLayoutMappingFk2Predicate = Form_Custom_Layout.layoutIdEqual(activeCustomLayoutId);
                formLayoutMappingFk2Entity = (Form_Custom_Layout) parentDataSet.getEntity(formLayoutMappingFk2Predicate);
        }
        }
        if(formLayoutMappingFk2Entity != null) {
            setActiveCustomLayoutIdBean(formLayoutMappingFk2Entity);
            // Records the link under this table's column name, ACTIVE_CUSTOM_LAYOUT_ID, not under
            // the parent's LAYOUT_ID.
            parentDataSet.updateRelationIndex(formLayoutMappingFk2Entity,this,"ACTIVE_CUSTOM_LAYOUT_ID");
        }
    }

    /**
     * In-memory test of one column against a value, using the same operator codes that the static
     * predicate factories produce. An unknown column, or an operator code outside 0, 1 and 4 to 9
     * (so codes 2 and 3 too), falls through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("FORM_DEVICE_CONFIG_ID".equals(columnName)) {
            switch ( operator ) {
                case 0:
                   return BeanPredicateUtil.equal(this.getFormDeviceConfigId(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getFormDeviceConfigId(),value);
                case 4:
                   // The range operators cast value to Long, so a value of another type throws
                   // ClassCastException instead of returning false.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getFormDeviceConfigId(),(Long)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getFormDeviceConfigId(),(Long)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getFormDeviceConfigId(),(Long)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getFormDeviceConfigId(),(Long)value);
                case 8:
                   // Codes 8 and 9 expect a Collection of candidate values, as built by the ...In
                   // and ...NotIn factories from a List.
                   return BeanPredicateUtil.in(this.getFormDeviceConfigId(), (Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getFormDeviceConfigId(), (Collection)value);
                default:
                   break;
            }
        }
        else if ("LAYOUT_TYPE".equals(columnName)) {
            switch ( operator ) {
                case 0:
                   return BeanPredicateUtil.equal(this.getLayoutType(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getLayoutType(),value);
                case 4:
                   // LAYOUT_TYPE compares as Integer, so a Long value passed with a range operator
                   // here throws ClassCastException.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getLayoutType(),(Integer)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getLayoutType(),(Integer)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getLayoutType(),(Integer)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getLayoutType(),(Integer)value);
                case 8:
                   return BeanPredicateUtil.in(this.getLayoutType(), (Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getLayoutType(), (Collection)value);
                default:
                   break;
            }
        }
        else if ("ACTIVE_CUSTOM_LAYOUT_ID".equals(columnName)) {
            switch ( operator ) {
                case 0:
                   return BeanPredicateUtil.equal(this.getActiveCustomLayoutId(),value);
                case 1:
                   return BeanPredicateUtil.notEqual(this.getActiveCustomLayoutId(),value);
                case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getActiveCustomLayoutId(),(Long)value);
                case 5:
                   return BeanPredicateUtil.greaterThan(this.getActiveCustomLayoutId(),(Long)value);
                case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getActiveCustomLayoutId(),(Long)value);
                case 7:
                   return BeanPredicateUtil.lessThan(this.getActiveCustomLayoutId(),(Long)value);
                case 8:
                   return BeanPredicateUtil.in(this.getActiveCustomLayoutId(), (Collection)value);
                case 9:
                   return BeanPredicateUtil.notIn(this.getActiveCustomLayoutId(), (Collection)value);
                default:
                   break;
            }
        }
        return false;
    }

    /**
     * Two beans are equal when their FORM_DEVICE_CONFIG_ID values are equal, or when both are
     * null. LAYOUT_TYPE and ACTIVE_CUSTOM_LAYOUT_ID are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        else if ( this == object ) {
            return true;
        }
        else if (!(object instanceof Form_Layout_Mapping)) {
            return false;
        }
        else {
            Form_Layout_Mapping passedForm_Layout_Mapping = (Form_Layout_Mapping) object;
            boolean isPassedFormDeviceConfigIdNull = (passedForm_Layout_Mapping.getFormDeviceConfigId() == null);
            boolean isThisFormDeviceConfigIdNull = (this.formDeviceConfigId == null);
            // When both ids are non-null they must be equal. Otherwise the check just below
            // requires both to be null.
            if (!(isPassedFormDeviceConfigIdNull || isThisFormDeviceConfigIdNull)) {
                if (!(passedForm_Layout_Mapping.getFormDeviceConfigId().equals(this.formDeviceConfigId))) {
                    return false;
                }
            }
            else if (!(isPassedFormDeviceConfigIdNull == isThisFormDeviceConfigIdNull)) {
                return false;
            }
        }
    return true;
    }

    @Override
    public int hashCode() {
        // Computed on first use from the id and then cached. For example, id 5 gives -1 + 5 = 4.
        // While the id is null the method returns -1 and tries again on the next call. An id whose
        // sum comes out to -1, such as 0, is recomputed each time but always to the same value.
        if (this.hashCode == -1 && formDeviceConfigId != null) {
            hashCode = hashCode + formDeviceConfigId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Builds the table name followed by the three columns. For example:
        // Form_Layout_Mapping={FORM_DEVICE_CONFIG_ID=5,LAYOUT_TYPE=null,ACTIVE_CUSTOM_LAYOUT_ID=7}.
        String EQUAL = "=";
        String SEPARATOR = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append('{');
        sb.append("FORM_DEVICE_CONFIG_ID");
        sb.append(EQUAL);
        sb.append(this.getFormDeviceConfigId());
        sb.append(SEPARATOR);
        sb.append("LAYOUT_TYPE");
        sb.append(EQUAL);
        sb.append(this.getLayoutType());
        sb.append(SEPARATOR);
        sb.append("ACTIVE_CUSTOM_LAYOUT_ID");
        sb.append(EQUAL);
        sb.append(this.getActiveCustomLayoutId());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each column is written as a marker byte, 'p' when it is null or 's' when a value
        // follows, then the value itself. Only the three columns are written, always in the order
        // that readExternal reads them. The parent data set, the linked beans and the hash cache
        // are never written.
        if (formDeviceConfigId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.formDeviceConfigId);
        }
        if (layoutType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.layoutType);
        }
        if (activeCustomLayoutId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.activeCustomLayoutId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker byte other than 'p' is taken to mean that a value follows. A null column
        // leaves the field at its current value, which is null on a freshly constructed bean.
        if (in.readByte() != 'p') {
            this.formDeviceConfigId = in.readLong();
        }
        if (in.readByte() != 'p') {
            // LAYOUT_TYPE is read with readInt, matching writeInt, so the stream is 4 bytes
            // shorter here than for the two long columns.
            this.layoutType = in.readInt();
        }
        if (in.readByte() != 'p') {
            this.activeCustomLayoutId = in.readLong();
        }
    }

    // Getters for BeanPredicates
    //Returns predicate on FORM_DEVICE_CONFIG_ID column
    public static BeanPredicate formDeviceConfigIdEqual(Long formDeviceConfigId) {
        // Factories for predicates on FORM_DEVICE_CONFIG_ID. Each one fixes the table name, the
        // column name and one operator code, and evaluate maps that code back to a comparison: 0
        // equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
        // in.
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 0);
    }
    public static BeanPredicate formDeviceConfigIdGreaterThanOrEqual(Long formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 4);
    }
    public static BeanPredicate formDeviceConfigIdGreaterThan(Long formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 5);
    }
    /**
     * The list is passed through as the predicate value, and evaluate tests it as a Collection.
     */
    public static BeanPredicate formDeviceConfigIdIn(List<Long> formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 8);
    }
    public static BeanPredicate formDeviceConfigIdLessThanOrEqual(Long formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 6);
    }
    public static BeanPredicate formDeviceConfigIdLessThan(Long formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 7);
    }
    public static BeanPredicate formDeviceConfigIdNotEqual(Long formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 1);
    }
    public static BeanPredicate formDeviceConfigIdNotIn(List<Long> formDeviceConfigId) {
        return new BeanPredicate("Form_Layout_Mapping", "FORM_DEVICE_CONFIG_ID", formDeviceConfigId, 9);
    }

    //Returns predicate on LAYOUT_TYPE column
    public static BeanPredicate layoutTypeEqual(Integer layoutType) {
        // The same set of operator codes as for FORM_DEVICE_CONFIG_ID, but values are Integer
        // because evaluate casts LAYOUT_TYPE range operands to Integer.
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 0);
    }
    public static BeanPredicate layoutTypeGreaterThanOrEqual(Integer layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 4);
    }
    public static BeanPredicate layoutTypeGreaterThan(Integer layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 5);
    }
    public static BeanPredicate layoutTypeIn(List<Integer> layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 8);
    }
    public static BeanPredicate layoutTypeLessThanOrEqual(Integer layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 6);
    }
    public static BeanPredicate layoutTypeLessThan(Integer layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 7);
    }
    public static BeanPredicate layoutTypeNotEqual(Integer layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 1);
    }
    public static BeanPredicate layoutTypeNotIn(List<Integer> layoutType) {
        return new BeanPredicate("Form_Layout_Mapping", "LAYOUT_TYPE", layoutType, 9);
    }

    //Returns predicate on ACTIVE_CUSTOM_LAYOUT_ID column
    public static BeanPredicate activeCustomLayoutIdEqual(Long activeCustomLayoutId) {
        // Predicates on the foreign key to Form_Custom_Layout. A null argument is stored as given,
        // and it is BeanPredicateUtil that decides how it compares.
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 0);
    }
    public static BeanPredicate activeCustomLayoutIdGreaterThanOrEqual(Long activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 4);
    }
    public static BeanPredicate activeCustomLayoutIdGreaterThan(Long activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 5);
    }
    public static BeanPredicate activeCustomLayoutIdIn(List<Long> activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 8);
    }
    public static BeanPredicate activeCustomLayoutIdLessThanOrEqual(Long activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 6);
    }
    public static BeanPredicate activeCustomLayoutIdLessThan(Long activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 7);
    }
    public static BeanPredicate activeCustomLayoutIdNotEqual(Long activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 1);
    }
    public static BeanPredicate activeCustomLayoutIdNotIn(List<Long> activeCustomLayoutId) {
        return new BeanPredicate("Form_Layout_Mapping", "ACTIVE_CUSTOM_LAYOUT_ID", activeCustomLayoutId, 9);
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Device_Config} with {@link Form_Layout_Mapping}.
     */
    public static Join getFormDeviceConfigIdJoin(int joinType) {
        // Join from the parent table Form_Device_Config to this table. Both sides use the same
        // column name, FORM_DEVICE_CONFIG_ID.
        String[] baseColumns = {"FORM_DEVICE_CONFIG_ID"};
        String[] refColumns = {"FORM_DEVICE_CONFIG_ID"};
        Join join = new Join("Form_Device_Config","Form_Layout_Mapping",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Layout_Mapping} with {@link Form_Device_Config}.
     */
    public static Join getReversedFormDeviceConfigIdJoin(int joinType) {
        String[] refColumns = {"FORM_DEVICE_CONFIG_ID"};
        String[] baseColumns = {"FORM_DEVICE_CONFIG_ID"};
        // Reversed direction: this table is the base and Form_Device_Config is the referenced
        // table. The column arrays match the non-reversed join because both columns have the same
        // name.
        Join join = new Join("Form_Layout_Mapping","Form_Device_Config",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Device_Config} with {@link Form_Layout_Mapping} with aliasNames.
     */
    public static Join getFormDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"FORM_DEVICE_CONFIG_ID"};
        String[] refColumns = {"FORM_DEVICE_CONFIG_ID"};
        // A null or empty alias falls back to the plain table name, so passing "" behaves the same
        // as passing no alias.
        Table formDeviceConfigTblAliased = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Device_Config", baseTableAlias) : new Table("Form_Device_Config");
        Table formLayoutMappingFkTblAliased = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Layout_Mapping", refTableAlias) : new Table("Form_Layout_Mapping");
        Join join = new Join(formDeviceConfigTblAliased, formLayoutMappingFkTblAliased, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Layout_Mapping} with {@link Form_Device_Config} with aliasNames.
     */
    public static Join getReversedFormDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"FORM_DEVICE_CONFIG_ID"};
        String[] baseColumns = {"FORM_DEVICE_CONFIG_ID"};
        // In the reversed form, baseTableAlias applies to Form_Layout_Mapping and refTableAlias
        // applies to Form_Device_Config, the reverse of the non-reversed overload.
        Table formDeviceConfigTblAliased = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Device_Config", refTableAlias) : new Table("Form_Device_Config");
        Table formLayoutMappingFkTblAliased = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Layout_Mapping", baseTableAlias) : new Table("Form_Layout_Mapping");
        Join join = new Join(formLayoutMappingFkTblAliased, formDeviceConfigTblAliased, baseColumns, refColumns, joinType);
        return join;
    }


    /**
     * Returns {@link Join} that could used to relate {@link Form_Custom_Layout} with {@link Form_Layout_Mapping}.
     */
    public static Join getActiveCustomLayoutIdJoin(int joinType) {
        // Here the column names differ: LAYOUT_ID on Form_Custom_Layout pairs with
        // ACTIVE_CUSTOM_LAYOUT_ID on this table. Swapping the two arrays would join on a column
        // that the other table does not have.
        String[] baseColumns = {"LAYOUT_ID"};
        String[] refColumns = {"ACTIVE_CUSTOM_LAYOUT_ID"};
        Join join = new Join("Form_Custom_Layout","Form_Layout_Mapping",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Layout_Mapping} with {@link Form_Custom_Layout}.
     */
    public static Join getReversedActiveCustomLayoutIdJoin(int joinType) {
        String[] refColumns = {"LAYOUT_ID"};
        // Reversed: this table is the base, so its ACTIVE_CUSTOM_LAYOUT_ID goes in baseColumns and
        // the parent's LAYOUT_ID goes in refColumns.
        String[] baseColumns = {"ACTIVE_CUSTOM_LAYOUT_ID"};
        Join join = new Join("Form_Layout_Mapping","Form_Custom_Layout",baseColumns,refColumns,joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Custom_Layout} with {@link Form_Layout_Mapping} with aliasNames.
     */
    public static Join getActiveCustomLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"LAYOUT_ID"};
        String[] refColumns = {"ACTIVE_CUSTOM_LAYOUT_ID"};
        // A null or empty alias falls back to the plain table. baseTableAlias applies to
        // Form_Custom_Layout and refTableAlias to Form_Layout_Mapping.
        Table formCustomLayoutTblAliased = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Custom_Layout", baseTableAlias) : new Table("Form_Custom_Layout");
        Table formLayoutMappingFk2TblAliased = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Layout_Mapping", refTableAlias) : new Table("Form_Layout_Mapping");
        Join join = new Join(formCustomLayoutTblAliased, formLayoutMappingFk2TblAliased, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Returns {@link Join} that could used to relate {@link Form_Layout_Mapping} with {@link Form_Custom_Layout} with aliasNames.
     */
    public static Join getReversedActiveCustomLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"LAYOUT_ID"};
        String[] baseColumns = {"ACTIVE_CUSTOM_LAYOUT_ID"};
        // As in the other reversed overload, the alias roles swap: baseTableAlias now applies to
        // Form_Layout_Mapping and refTableAlias to Form_Custom_Layout.
        Table formCustomLayoutTblAliased = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Custom_Layout", refTableAlias) : new Table("Form_Custom_Layout");
        Table formLayoutMappingFk2TblAliased = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Layout_Mapping", baseTableAlias) : new Table("Form_Layout_Mapping");
        Join join = new Join(formLayoutMappingFk2TblAliased, formCustomLayoutTblAliased, baseColumns, refColumns, joinType);
        return join;
    }

}
