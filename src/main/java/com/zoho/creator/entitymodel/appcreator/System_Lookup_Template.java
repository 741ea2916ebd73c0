/*
 * Holds one row of the System_Lookup_Template table, with a FORM_COMPONENT_ID key and a TEMPLATE
 * string, and moves it between database rows, an in-memory EntityDataSet and Java serialization.
 * Values arrive through update(Row) or update(EntityRow) and leave through get, getRowWithPK and
 * writeExternal. updateRelations then uses the owning data set to find the Form_Component with the
 * same id and link it. The static BeanPredicate factories and evaluate use the same integer
 * operator codes, so predicates built here can be tested against loaded beans. The Join helpers
 * build the SQL link to Form_Component on FORM_COMPONENT_ID.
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

public class System_Lookup_Template implements Entity, Externalizable {
    static final long serialVersionUID = 531663907;
    /**
     * Cached result of hashCode(); -1 means not yet computed, so every constructor resets it.
     */
    private int hashCode = -1;
    /**
     * Owning data set, used by updateRelations to look up the referenced Form_Component; it must
     * be set before that call whenever formComponentId is non-null.
     */
    private EntityDataSet parentDataSet;

    public System_Lookup_Template() {
        this.hashCode = -1;
    }

    public System_Lookup_Template(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the id and template columns; the linked Form_Component bean is not carried over,
     * so the copy has none until updateRelations finds one in the new data set.
     */
    public System_Lookup_Template(EntityDataSet parentDataSet, System_Lookup_Template systemLookupTemplate) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.formComponentId = systemLookupTemplate.getFormComponentId();
        this.template = systemLookupTemplate.getTemplate();
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new System_Lookup_Template(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "System_Lookup_Template";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The Long id is unboxed into the key's long parameter, so calling this while formComponentId
     * is null throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new SystemLookupTemplateEntityKey(this.formComponentId);
    }

    public Row getRowWithPK() {
        Row row = new Row("System_Lookup_Template");
        row.set("FORM_COMPONENT_ID", this.formComponentId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column FORM_COMPONENT_IDColumn = new Column("System_Lookup_Template", "FORM_COMPONENT_ID");
        // Uses operator code 0, the same code the equal predicates below pass to BeanPredicate.
        pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
        return pkCriteria;
    }

    /**
     * The only key column, shared by getPKColumnDetails, isPrimaryKey and the key class below.
     */
    private static String[] pkColumns = new String[]{"FORM_COMPONENT_ID"};
    private Long formComponentId;
    private String template;
    /**
     * The resolved Form_Component row for formComponentId; it is filled by updateRelations and is
     * excluded from equals, hashCode, toString and serialization.
     */
    private Form_Component formComponentIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column, compared exactly and
     * case-sensitively; isPrimaryKey("FORM_COMPONENT_ID") is true, isPrimaryKey("TEMPLATE") is
     * false, and a call with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Any column name other than the two listed, including null, returns null rather than failing.
     */
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        }
        if ("TEMPLATE".equals(columnName)) {
            return getTemplate();
        }
        return null;
    }

    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return this.formComponentId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return this.template;
    }

    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return this.formComponentIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so a record matches when its id
     * equals the given value.
     */
    public static Predicate getPKPredicate(Long formComponentId) {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
    }

    /**
     * A null row is ignored without error, while a row from another table throws; the casts assume
     * FORM_COMPONENT_ID holds a Long and TEMPLATE a String.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
                setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
                setTemplate((String) row.get("TEMPLATE"));
                return;
            }
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    /**
     * Reads columns by position: index 0 is FORM_COMPONENT_ID and index 1 is TEMPLATE, so this
     * order must match the table's column order.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                if (row.allColumnValuesPresent()) {
                    setFormComponentId((Long) row.get(0));
                    setTemplate((String) row.get(1));
                    return;
                }
                // For a partial row only the columns present are overwritten, so a row carrying
                // just TEMPLATE leaves the current id unchanged.
                if (row.isColumnValuePresent(0)) {
                    setFormComponentId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setTemplate((String) row.get(1));
                }
                return;
            }
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    /**
     * Does nothing when the id is null or no matching Form_Component is loaded in the parent data
     * set.
     */
    public void updateRelations() {
        Form_Component systemLookupTemplateFk1Entity = null;
        if (this.formComponentId != null) {
            // A key lookup is possible only when FORM_COMPONENT_ID is Form_Component's primary
            // key; otherwise the data set is searched with an equality predicate on that column.
            if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey formComponentIdEntityKey = new Form_Component.FormComponentEntityKey(this.formComponentId);
                systemLookupTemplateFk1Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", formComponentIdEntityKey);
            } else {
                systemLookupTemplateFk1Entity = (Form_Component) this.parentDataSet.getEntity(Form_Component.formComponentIdEqual(this.formComponentId));
            }
        }
        if (systemLookupTemplateFk1Entity != null) {
            setFormComponentIdBean(systemLookupTemplateFk1Entity);
            // Records this row under the found Form_Component for the FORM_COMPONENT_ID relation,
            // so the data set can navigate from the parent to this row.
            this.parentDataSet.updateRelationIndex(systemLookupTemplateFk1Entity, this, "FORM_COMPONENT_ID");
        }
    }

    /**
     * Operator codes match those the static factories pass to BeanPredicate: 0 equal, 1 not equal,
     * 4 to 7 the ordered comparisons, 8 and 9 collection membership, and 10 to 13 the string
     * tests, which only TEMPLATE accepts.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getFormComponentId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFormComponentId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getFormComponentId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) value);
            }
        } else if ("TEMPLATE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getTemplate(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTemplate(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplate(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTemplate(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTemplate(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTemplate(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getTemplate(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTemplate(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getTemplate(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getTemplate(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getTemplate(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getTemplate(), (String) value);
            }
        }
        // Reached for an unknown column or an operator code the column does not handle, such as 12
        // on FORM_COMPONENT_ID, so those cases evaluate to false.
        return false;
    }

    /**
     * Identity depends only on formComponentId; two objects with the same id but different
     * templates are equal, and two with null ids are equal too.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof System_Lookup_Template) {
            boolean isPassedFormComponentIdNull;
            boolean isThisFormComponentIdNull;
            System_Lookup_Template passedSystem_Lookup_Template = (System_Lookup_Template) object;
            if (passedSystem_Lookup_Template.getFormComponentId() == null) {
                isPassedFormComponentIdNull = true;
            } else {
                isPassedFormComponentIdNull = false;
            }
            if (this.formComponentId == null) {
                isThisFormComponentIdNull = true;
            } else {
                isThisFormComponentIdNull = false;
            }
            // When both ids are non-null they are compared by value; when exactly one is null the
            // objects differ.
            if (!(isPassedFormComponentIdNull || isThisFormComponentIdNull)) {
                if (!passedSystem_Lookup_Template.getFormComponentId().equals(this.formComponentId)) {
                    return false;
                }
            } else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The first call adds the id's hash to the -1 start value and stores it; for id 10 the Long
     * hash is 10, so the result is 9. A null id leaves the value at -1, which is returned.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.formComponentId != null) {
                this.hashCode = this.hashCode + this.formComponentId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * For id 10 with no template this gives
     * System_Lookup_Template={FORM_COMPONENT_ID=10,TEMPLATE=null}.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
        sb.append(comma);
        sb.append("TEMPLATE").append(equal).append(getTemplate());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written as a marker byte, followed by its value only when it is non-null;
     * readExternal must read the columns in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.formComponentId == null) {
            out.writeByte((byte) 112);
        } else {
            out.writeByte((byte) 115);
            out.writeLong(this.formComponentId.longValue());
        }
        if (this.template == null) {
            out.writeByte((byte) 112);
        } else {
            out.writeByte((byte) 115);
            // writeUTF throws UTFDataFormatException when the encoded template is longer than
            // 65535 bytes.
            out.writeUTF(this.template);
        }
    }

    /**
     * Any marker other than 112 is taken to mean a value follows; on the null marker the field
     * keeps its current value, which is null for an object built by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.formComponentId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.template = in.readUTF();
        }
    }

    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 5);
    }

    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("System_Lookup_Template", "FORM_COMPONENT_ID", formComponentId, 9);
    }

    public static BeanPredicate templateContains(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 12);
    }

    public static BeanPredicate templateEndsWith(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 11);
    }

    public static BeanPredicate templateNotContains(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 13);
    }

    public static BeanPredicate templateStartsWith(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 10);
    }

    public static BeanPredicate templateEqual(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 0);
    }

    public static BeanPredicate templateIn(List<String> template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 8);
    }

    public static BeanPredicate templateNotEqual(String template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 1);
    }

    public static BeanPredicate templateNotIn(List<String> template) {
        return new BeanPredicate("System_Lookup_Template", "TEMPLATE", template, 9);
    }

    /**
     * Form_Component is the base table and this table the referenced one, matched on
     * FORM_COMPONENT_ID in both.
     */
    public static Join getFormComponentIdJoin(int joinType) {
        return new Join("Form_Component", "System_Lookup_Template", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, joinType);
    }

    /**
     * Same column pairing with the roles swapped, so this table is the base.
     */
    public static Join getReversedFormComponentIdJoin(int joinType) {
        return new Join("System_Lookup_Template", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, joinType);
    }

    /**
     * A null or empty alias gives an unaliased table, so the two-argument form and passing null
     * aliases build the same join.
     */
    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable;
        Table refTable;
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Form_Component");
        } else {
            baseTable = new Table("Form_Component", baseTableAlias);
        }
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("System_Lookup_Template");
        } else {
            refTable = new Table("System_Lookup_Template", refTableAlias);
        }
        return new Join(baseTable, refTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, joinType);
    }

    /**
     * Here baseTableAlias applies to System_Lookup_Template and refTableAlias to Form_Component,
     * the reverse of the non-reversed alias method.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table refTable;
        Table baseTable;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Form_Component");
        } else {
            refTable = new Table("Form_Component", refTableAlias);
        }
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("System_Lookup_Template");
        } else {
            baseTable = new Table("System_Lookup_Template", baseTableAlias);
        }
        return new Join(baseTable, refTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, joinType);
    }

    /**
     * Lookup key for this entity in an EntityDataSet; it holds the id as a primitive, so it cannot
     * represent a null id.
     */
    public static class SystemLookupTemplateEntityKey implements EntityKey {

        private final long formComponentId;
        private final int hashCode;

        /**
         * The hash is computed once in the constructor, since the id is final and cannot change.
         */
        public SystemLookupTemplateEntityKey(long formComponentId) {
            this.formComponentId = formComponentId;
            this.hashCode = Long.hashCode(this.formComponentId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so a subclass key with the same id is not equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            SystemLookupTemplateEntityKey passedEntityKey = (SystemLookupTemplateEntityKey) object;
            if (this.formComponentId != passedEntityKey.formComponentId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        /**
         * For id 10 this gives [10].
         */
        public String toString() {
            StringBuilder keyString = new StringBuilder();
            keyString.append("[");
            keyString.append(this.formComponentId);
            keyString.append("]");
            return keyString.toString();
        }
    }
}
