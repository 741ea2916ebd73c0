/*
 * Maps one row of the Form_FromTo_Field table, keyed by FORM_COMPONENT_ID and holding a
 * DEFAULT_VALUE string, as an in-memory entity. Column values come in through update(Row) or
 * update(EntityRow). After that, updateRelations finds the Form_Component with the same id in the
 * parent data set and links it, so the parent data set must be set before that call. The evaluate
 * method answers the BeanPredicate objects made by the static factories, matching on the same
 * operation codes. The static join helpers build Join objects between Form_Component and this
 * table on FORM_COMPONENT_ID.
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

public class Form_FromTo_Field implements Entity, Externalizable {

    /**
     * Java serialization checks this value against the stream's class descriptor, so changing it
     * makes instances written earlier unreadable.
     */
    static final long serialVersionUID = -994556281L;

    /**
     * Cached hash, where -1 means not yet computed; see hashCode() for how the value is derived.
     */
    private int hashCode;
    /**
     * The data set this entity belongs to. The no-arg constructor, which Externalizable requires
     * to be public, leaves it null, and updateRelations dereferences it whenever formComponentId
     * is non-null.
     */
    private EntityDataSet parentDataSet;

    public Form_FromTo_Field() {
        hashCode = -1;
    }

    public Form_FromTo_Field(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two column values into an entity for another data set. The related
     * Form_Component bean is not carried over and the hash cache restarts at -1, so the copy needs
     * its own updateRelations call.
     */
    public Form_FromTo_Field(EntityDataSet parentDataSet, Form_FromTo_Field formFromtoField) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        Form_FromTo_Field passedForm_FromTo_Field = (Form_FromTo_Field) formFromtoField;
        formComponentId = passedForm_FromTo_Field.getFormComponentId();
        defaultValue = passedForm_FromTo_Field.getDefaultValue();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the resulting copy has the same limits on what it
        // carries.
        return new Form_FromTo_Field(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Form_FromTo_Field";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet dataSet) {
        parentDataSet = dataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // The key constructor takes a primitive long, so calling this while formComponentId is
        // null throws NullPointerException on unboxing.
        return new FormFromToFieldEntityKey(this.formComponentId);
    }

    @Override
    public Row getRowWithPK() {
        // Only the key column is set, which is enough to identify the row without carrying
        // DEFAULT_VALUE.
        Row row = new Row("Form_FromTo_Field");
        row.set("FORM_COMPONENT_ID", formComponentId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column FORM_COMPONENT_IDColumn = new Column("Form_FromTo_Field", "FORM_COMPONENT_ID");
        // Builds a one-column criteria on the current id, so it reflects whatever formComponentId
        // holds at call time.
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);

        return pkCriteria;
    }

    /**
     * The single key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {
        "FORM_COMPONENT_ID",
    };

    private Long formComponentId;
    private String defaultValue;

    /**
     * Filled only by updateRelations. It is not serialized and is ignored by equals, hashCode and
     * toString.
     */
    private Form_Component formComponentIdBean ;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is in pkColumns. For example, ("FORM_COMPONENT_ID")
     * gives true, ("FORM_COMPONENT_ID", "DEFAULT_VALUE") gives false, and an empty argument list
     * gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns) {
        for (int i = 0; i < columns.length; i++) {
            if (!ArrayUtils.contains(Form_FromTo_Field.pkColumns, columns[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown column name and an unset value both return null, so callers cannot tell the two
     * apart.
     */
    @Override
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        } else if ("DEFAULT_VALUE".equals(columnName)) {
            return getDefaultValue();
        } else {
            return null;
        }
    }

    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return formComponentId;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return formComponentIdBean;
    }

    /**
     * Wraps a single predicate in allPredicate because the key has one column; the result matches
     * the same entities as formComponentIdEqual alone.
     */
    public static Predicate getPKPredicate(Long formComponentId) {
        return PredicateUtils.allPredicate(new Predicate[]{
                        formComponentIdEqual(formComponentId)
        });
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves every field unchanged.
        if (row == null) {
            return;
        }
        // Rejects a row from another table before casting. The casts below throw
        // ClassCastException if a column holds some other type.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both fields are overwritten, even with null when the row has no value for that column.
        this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
        this.setDefaultValue((String) row.get("DEFAULT_VALUE"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }

            // EntityRow is read by position, where index 0 is FORM_COMPONENT_ID and index 1 is
            // DEFAULT_VALUE, so the column order must stay in step with these indices.
            if (row.allColumnValuesPresent()) {
                this.setFormComponentId((Long) row.get(0));
                this.setDefaultValue((String) row.get(1));
            }

            else {
                // Partial row: only present columns are copied, and absent ones keep their earlier
                // values.
                if (row.isColumnValuePresent(0)) {
                    this.setFormComponentId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setDefaultValue((String) row.get(1));
                }
            }
        }
    }

    @Override
    public void updateRelations() {
        Form_Component formFromtoFieldFkEntity = null;
        if (formComponentId != null) {
            // If FORM_COMPONENT_ID is Form_Component's key, a direct key lookup is used; otherwise
            // the data set is searched with an equality predicate.
            if (!Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                BeanPredicate formFromtoFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
                formFromtoFieldFkEntity = (Form_Component) this.parentDataSet.getEntity(formFromtoFieldFkPredicate);
            }
            else {
                Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(formComponentId);
                formFromtoFieldFkEntity = (Form_Component) this.parentDataSet.getEntity("Form_Component", entityKey);
            }

        }
        // When no matching Form_Component is found, the setter is not called, so any earlier link
        // stays in place.
        if (formFromtoFieldFkEntity != null) {
            this.setFormComponentIdBean(formFromtoFieldFkEntity);
            // Records the link in the data set's relation index under the foreign-key column name.
            this.parentDataSet.updateRelationIndex(formFromtoFieldFkEntity, this, "FORM_COMPONENT_ID");
        }
    }

    /**
     * Operation codes, as the switch below pairs them: 0 equal, 1 not equal, 4 greater-or-equal, 5
     * greater, 6 less-or-equal, 7 less, 8 in, 9 not in. Only DEFAULT_VALUE also takes 10
     * startsWith, 11 endsWith, 12 contains and 13 notContains. An inputValue of the wrong type
     * throws ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object inputValue, int operation) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getFormComponentId(), inputValue);
            case 1:
                return BeanPredicateUtil.notEqual(getFormComponentId(), inputValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) inputValue);
            case 5:
                return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) inputValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) inputValue);
            case 7:
                return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) inputValue);
            case 8:
                return BeanPredicateUtil.in(getFormComponentId(), (Collection) inputValue);
            case 9:
                return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) inputValue);
            }
        }
        else if ("DEFAULT_VALUE".equals(columnName)) {
            switch (operation) {
            case 0:
                return BeanPredicateUtil.equal(getDefaultValue(), inputValue);
            case 1:
                return BeanPredicateUtil.notEqual(getDefaultValue(), inputValue);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(), (String) inputValue);
            case 5:
                return BeanPredicateUtil.greaterThan(getDefaultValue(), (String) inputValue);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(), (String) inputValue);
            case 7:
                return BeanPredicateUtil.lessThan(getDefaultValue(), (String) inputValue);
            case 8:
                return BeanPredicateUtil.in(getDefaultValue(), (Collection) inputValue);
            case 9:
                return BeanPredicateUtil.notIn(getDefaultValue(), (Collection) inputValue);
            case 10:
                return BeanPredicateUtil.startsWith(getDefaultValue(), (String) inputValue);
            case 11:
                return BeanPredicateUtil.endsWith(getDefaultValue(), (String) inputValue);
            case 12:
                return BeanPredicateUtil.contains(getDefaultValue(), (String) inputValue);
            case 13:
                return BeanPredicateUtil.notContains(getDefaultValue(), (String) inputValue);
            }
        }

        // Reached for an unknown column or an unlisted code. For example, ("DEFAULT_VALUE", "x",
        // 2) and ("FORM_COMPONENT_ID", "x", 10) both return false.
        return false;
    }

    /**
     * Identity rests on formComponentId alone, and DEFAULT_VALUE is ignored. Two entities whose
     * ids are both null compare equal, while a null id never equals a set one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Form_FromTo_Field)) {
            return false;
        }
        Form_FromTo_Field passedForm_FromTo_Field = (Form_FromTo_Field) obj;
        boolean isPassedFormComponentIdNull = passedForm_FromTo_Field.getFormComponentId() == null;
        boolean isThisFormComponentIdNull = formComponentId == null;
        if (!(isPassedFormComponentIdNull || isThisFormComponentIdNull)) {
            if (!passedForm_FromTo_Field.getFormComponentId().equals(formComponentId)) {
                return false;
            }
        }
        else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed on the first call from the current id and then reused. Id 5 gives -1 +
        // Long.hashCode(5) = 4, and a null id leaves -1. Entities equal by id therefore hash
        // alike, but changing the id after the first call does not change the hash.
        if (hashCode == -1) {
            if (formComponentId != null) {
                hashCode += formComponentId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Produces, for example, Form_FromTo_Field={FORM_COMPONENT_ID=12,DEFAULT_VALUE=null}, with
        // null printed as the text null.
        String equal = "=";
        String comma = ",";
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
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each field is preceded by a marker byte, 'p' for null and 's' for present, and
        // readExternal must consume them in this same order. writeUTF throws
        // UTFDataFormatException when the encoded string exceeds 65535 bytes.
        if (formComponentId == null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if (defaultValue == null) {
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeUTF(defaultValue);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken as a present value. A null marker leaves the field as
        // the no-arg constructor set it, and the parent data set and related bean are not
        // restored.
        if (in.readByte() != 'p') {
            this.formComponentId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.defaultValue = in.readUTF();
        }
    }

    /**
     * These factories build predicates whose codes match the cases in evaluate, so a new operation
     * needs both a factory and a case there.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    /**
     * The in and not-in forms take a List, which evaluate casts to Collection when testing
     * membership.
     */
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    /**
     * The text-matching codes 10 to 13 exist only for DEFAULT_VALUE; evaluate returns false for
     * them on FORM_COMPONENT_ID.
     */
    public static BeanPredicate defaultValueContains(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 12);
    }

    public static BeanPredicate defaultValueEndsWith(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 11);
    }

    public static BeanPredicate defaultValueNotContains(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 13);
    }

    public static BeanPredicate defaultValueStartsWith(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 10);
    }

    public static BeanPredicate defaultValueEqual(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 0);
    }

    public static BeanPredicate defaultValueIn(List<String> defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 8);
    }

    public static BeanPredicate defaultValueNotEqual(String defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 1);
    }

    public static BeanPredicate defaultValueNotIn(List<String> defaultValue) {
        return new BeanPredicate("Form_FromTo_Field", "DEFAULT_VALUE", defaultValue, 9);
    }

    /**
     * Key for data-set lookups. It stores the id as a primitive long, and its hash is precomputed
     * as Long.hashCode(id) without the -1 offset the entity uses.
     */
    public static class FormFromToFieldEntityKey implements EntityKey {

        private final int hashCode;

        private final long formComponentId;

        public FormFromToFieldEntityKey(long formComponentId) {
            this.formComponentId = formComponentId;
            hashCode = Long.hashCode(formComponentId);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Requires an exact class match, so an instance of a subclass never equals this key.
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            FormFromToFieldEntityKey passedEntityKey = (FormFromToFieldEntityKey) other;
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
            // Prints the bare id in brackets, for example [12].
            return "[" + formComponentId + "]";
        }
    }

    /**
     * Form_Component is the base table and Form_FromTo_Field the referring one, matched on
     * FORM_COMPONENT_ID on both sides. The join type is passed through unchanged.
     */
    public static Join getFormComponentIdJoin(int jointype) {
        String baseTableCols[] = { "FORM_COMPONENT_ID" };
        String refTableCols[] = { "FORM_COMPONENT_ID" };
        return new Join("Form_Component", "Form_FromTo_Field", baseTableCols, refTableCols, jointype);
    }

    /**
     * The table order is swapped. The two column arrays are identical, so swapping them as well
     * does not change the matched columns.
     */
    public static Join getReversedFormComponentIdJoin(int jointype) {
        String baseTableCols[] = { "FORM_COMPONENT_ID" };
        String refTableCols[] = { "FORM_COMPONENT_ID" };
        return new Join("Form_FromTo_Field", "Form_Component", refTableCols, baseTableCols, jointype);
    }

    /**
     * A null or empty alias produces a table without an alias.
     */
    public static Join getFormComponentIdJoin(int jointype, String baseTableAlias, String referringTableAlias) {
        String baseTableCols[] = { "FORM_COMPONENT_ID" };
        String refTableCols[] = { "FORM_COMPONENT_ID" };
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()
                ? new Table("Form_Component")
                : new Table("Form_Component", baseTableAlias);
        Table refTable = referringTableAlias == null || referringTableAlias.isEmpty()
                ? new Table("Form_FromTo_Field")
                : new Table("Form_FromTo_Field", referringTableAlias);
        return new Join(baseTable, refTable, baseTableCols, refTableCols, jointype);
    }

    /**
     * In the reversed form, baseTableAlias applies to Form_FromTo_Field and referringTableAlias to
     * Form_Component.
     */
    public static Join getReversedFormComponentIdJoin(int jointype, String baseTableAlias, String referringTableAlias) {
        String baseTableCols[] = { "FORM_COMPONENT_ID" };
        String refTableCols[] = { "FORM_COMPONENT_ID" };
        Table refTable = referringTableAlias == null || referringTableAlias.isEmpty()
                ? new Table("Form_Component")
                : new Table("Form_Component", referringTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty()
                ? new Table("Form_FromTo_Field")
                : new Table("Form_FromTo_Field", baseTableAlias);
        return new Join(baseTable, refTable, baseTableCols, refTableCols, jointype);
    }

}
