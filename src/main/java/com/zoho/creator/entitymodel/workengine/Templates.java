/*
 * Holds one row of the Templates table as an in-memory entity. The five column values live in
 * fields. The update methods fill them from a persistence Row or an EntityRow, and get reads them
 * back by column name. Queries are built two ways: static factories return BeanPredicate objects
 * that carry a column name, a value and an operator code, and evaluate applies those same codes to
 * this bean's fields. updateRelations treats TEMPLATE_ID as a Workflow_Unit id, finds that
 * Workflow_Unit in the owning EntityDataSet and stores it, while the Join factories describe the
 * same link for database queries; writeExternal and readExternal carry only the five column
 * values.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Templates implements Entity, Externalizable {

    /**
     * Checked against the stream's class descriptor when an instance is deserialized, so changing
     * it makes streams written earlier unreadable.
     */
    static final long serialVersionUID = 2021837261L;
    /**
     * Owning data set. writeExternal does not write it, so a deserialized instance has it null
     * until setParentDataSet is called; updateRelations dereferences it.
     */
    private transient EntityDataSet parentDataSet;
    /**
     * Cached hash where -1 means not yet computed; see hashCode for how the value is built from
     * it.
     */
    private transient int hashCode = -1;

    /**
     * Externalizable deserialization calls this public no-argument constructor before
     * readExternal, so such an instance starts with no parent data set and all fields null.
     */
    public Templates() {
        this.hashCode = -1;
    }

    public Templates(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the five column values from the source into a new entity bound to the given data set;
     * templateIdBean is not copied and stays null here.
     */
    public Templates(EntityDataSet parentDataSet, Templates sourceTemplatesEntity) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.templateId = sourceTemplatesEntity.getTemplateId();
        this.name = sourceTemplatesEntity.getName();
        this.description = sourceTemplatesEntity.getDescription();
        this.createdBy = sourceTemplatesEntity.getCreatedBy();
        this.version = sourceTemplatesEntity.getVersion();
    }

    /**
     * Key used for lookups in an EntityDataSet. Two keys are equal exactly when their templateId
     * values match, and the hash is computed once in the constructor.
     */
    public static class TemplatesEntityKey implements EntityKey {

        private final int hashCode;
        /**
         * Primitive long, so building a key from a null Long fails with NullPointerException
         * during unboxing.
         */
        private final long templateId;

        public TemplatesEntityKey(long templateId) {
            this.templateId = templateId;
            this.hashCode = Long.hashCode(templateId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The check compares getClass rather than using instanceof, so an instance of a
            // subclass never equals a plain TemplatesEntityKey.
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            TemplatesEntityKey passedEntityKey = (TemplatesEntityKey) object;
            if (this.templateId != passedEntityKey.templateId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // A key built from 42 prints as [42].
            return "[" + this.templateId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Builds a field copy bound to the given data set; see the copy constructor for what is
        // left out.
        return new Templates(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Templates";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // templateId is unboxed into the key's long, so calling this while templateId is null
        // throws NullPointerException.
        return new TemplatesEntityKey(this.templateId);
    }

    @Override
    public Row getRowWithPK() {
        // The row carries only the key column, for example TEMPLATE_ID=42, and no other column is
        // set.
        Row row = new Row("Templates");
        row.set("TEMPLATE_ID", templateId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column TEMPLATE_IDColumn = new Column("Templates", "TEMPLATE_ID");
        // Passes operator code 0, the same code templateIdEqual passes and evaluate maps to
        // equality. templateId goes in boxed, so a null id is not unboxed here.
        pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
        return pkCriteria;
    }

    /**
     * The only key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = {
        "TEMPLATE_ID"
    };

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true when every given name is a key column. For example ("TEMPLATE_ID") gives true,
     * and ("TEMPLATE_ID", "NAME") returns false on reaching NAME. With no arguments the loop never
     * runs and the result is true; a repeated name is accepted.
     */
    public static boolean isPrimaryKey(String... pkAttributes) {
        for (int i = 0; i < pkAttributes.length; i++) {
            if (!ArrayUtils.contains(pkColumns, pkAttributes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter, matching exactly and case-sensitively. An unknown
     * or null name returns null, which callers cannot tell apart from a column whose value is
     * null.
     */
    public Object get(String columnName) {
        if ("TEMPLATE_ID".equals(columnName)) {
            return getTemplateId();
        } else if ("NAME".equals(columnName)) {
            return getName();
        } else if ("DESCRIPTION".equals(columnName)) {
            return getDescription();
        } else if ("CREATED_BY".equals(columnName)) {
            return getCreatedBy();
        } else if ("VERSION".equals(columnName)) {
            return getVersion();
        }
        return null;
    }

    /**
     * One field per database column, and any of them may be null. templateId also drives equals,
     * hashCode and the Workflow_Unit lookup in updateRelations.
     */
    private Long templateId;
    private String name;
    private String description;
    private String createdBy;
    private String version;
    /**
     * Related Workflow_Unit set by updateRelations. It takes no part in equals, hashCode, toString
     * or serialization.
     */
    private Workflow_Unit templateIdBean;

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setTemplateIdBean(Workflow_Unit templateIdBean) {
        this.templateIdBean = templateIdBean;
    }

    public Workflow_Unit getTemplateIdBean() {
        return templateIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so the result matches exactly
     * when templateIdEqual(templateId) does.
     */
    public static Predicate getPKPredicate(Long templateId) {
        return PredicateUtils.allPredicate(new Predicate[]{
            templateIdEqual(templateId)
        });
    }

    /**
     * A null row is ignored. Otherwise whatever row.get returns for each of the five columns, null
     * included, replaces the field. A value of a different type than the cast expects throws
     * ClassCastException partway through, leaving the fields before it already overwritten.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // The table name is compared exactly with "Templates" before any field is touched, so a
        // mismatched row leaves this entity unchanged.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setTemplateId((Long) row.get("TEMPLATE_ID"));
        this.setName((String) row.get("NAME"));
        this.setDescription((String) row.get("DESCRIPTION"));
        this.setCreatedBy((String) row.get("CREATED_BY"));
        this.setVersion((String) row.get("VERSION"));
    }

    /**
     * EntityRow values are read by position: 0 TEMPLATE_ID, 1 NAME, 2 DESCRIPTION, 3 CREATED_BY
     * and 4 VERSION, the same order as get and toString. A null row is ignored.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all five fields are set. Otherwise only the present
            // positions are copied and the rest keep their current values. For example, a row with
            // only positions 0 and 4 present updates templateId and version and leaves name,
            // description and createdBy as they were.
            if (row.allColumnValuesPresent()) {
                setTemplateId((Long) row.get(0));
                setName((String) row.get(1));
                setDescription((String) row.get(2));
                setCreatedBy((String) row.get(3));
                setVersion((String) row.get(4));
            } else {
                if (row.isColumnValuePresent(0)) {
                    setTemplateId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setName((String) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setDescription((String) row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    setCreatedBy((String) row.get(3));
                }
                if (row.isColumnValuePresent(4)) {
                    setVersion((String) row.get(4));
                }
            }
        }
    }

    /**
     * Finds the Workflow_Unit whose WORKFLOW_UNIT_ID equals this entity's templateId, looking it
     * up in the parent data set, which must be set whenever templateId is not null.
     */
    public void updateRelations() {
        Workflow_Unit templatesFkEntity = null;
        BeanPredicate templatesFkPredicate = null;
        if (this.templateId != null) {
            // When WORKFLOW_UNIT_ID by itself passes Workflow_Unit.isPrimaryKey, the data set is
            // searched by key. Otherwise the search falls back to a predicate match on that
            // column.
            if (Workflow_Unit.isPrimaryKey("WORKFLOW_UNIT_ID")) {
                Workflow_Unit.WorkflowUnitEntityKey key = null;
                key = new Workflow_Unit.WorkflowUnitEntityKey(this.templateId);
                templatesFkEntity = (Workflow_Unit) this.parentDataSet.getEntity("Workflow_Unit", key);
            } else {
                templatesFkPredicate = Workflow_Unit.workflowUnitIdEqual(this.templateId);
                templatesFkEntity = (Workflow_Unit) this.parentDataSet.getEntity(templatesFkPredicate);
            }
        }
        // If templateId is null or nothing is found, the existing bean and relation index are left
        // untouched. Otherwise the bean is stored and the data set records the link under the
        // TEMPLATE_ID column.
        if (templatesFkEntity != null) {
            this.setTemplateIdBean(templatesFkEntity);
            this.parentDataSet.updateRelationIndex(templatesFkEntity, this, "TEMPLATE_ID");
        }
    }

    /**
     * Applies one operator code to the named column's value, using the same codes the static
     * factories put into their predicates. The codes are 0 equal and 1 not equal; 4 to 7
     * greater-or-equal, greater, less-or-equal and less; 8 and 9 in and not in; and, for string
     * columns only, 10 to 13 starts with, ends with, contains and not contains. Unknown columns
     * and codes a column lacks fall through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        boolean selection = false;
        if ("TEMPLATE_ID".equals(columnName)) {
            // TEMPLATE_ID has no cases for codes 10 to 13, so string matching on it gives false.
            // Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value
            // of another type throws ClassCastException. For example, operator 5 with value 5L
            // calls greaterThan(templateId, 5L).
            switch (operator) {
                case 0:
                    selection = BeanPredicateUtil.equal(this.getTemplateId(), value);
                    break;
                case 1:
                    selection = BeanPredicateUtil.notEqual(this.getTemplateId(), value);
                    break;
                case 4:
                    selection = BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
                    break;
                case 5:
                    selection = BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
                    break;
                case 6:
                    selection = BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
                    break;
                case 7:
                    selection = BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);
                    break;
                case 8:
                    selection = BeanPredicateUtil.in(this.getTemplateId(), (Collection) value);
                    break;
                case 9:
                    selection = BeanPredicateUtil.notIn(this.getTemplateId(), (Collection) value);
                    break;
            }
        } else if ("NAME".equals(columnName)) {
            // String columns accept all twelve codes. The value is cast to String for codes 4 to 7
            // and 10 to 13 and to Collection for 8 and 9, while codes 0 and 1 pass it on uncast.
            switch (operator) {
                case 0:
                    selection = BeanPredicateUtil.equal(this.getName(), value);
                    break;
                case 10:
                    selection = BeanPredicateUtil.startsWith(this.getName(), (String) value);
                    break;
                case 11:
                    selection = BeanPredicateUtil.endsWith(this.getName(), (String) value);
                    break;
                case 12:
                    selection = BeanPredicateUtil.contains(this.getName(), (String) value);
                    break;
                case 1:
                    selection = BeanPredicateUtil.notEqual(this.getName(), value);
                    break;
                case 13:
                    selection = BeanPredicateUtil.notContains(this.getName(), (String) value);
                    break;
                case 4:
                    selection = BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String) value);
                    break;
                case 5:
                    selection = BeanPredicateUtil.greaterThan(this.getName(), (String) value);
                    break;
                case 6:
                    selection = BeanPredicateUtil.lessThanOrEqual(this.getName(), (String) value);
                    break;
                case 7:
                    selection = BeanPredicateUtil.lessThan(this.getName(), (String) value);
                    break;
                case 8:
                    selection = BeanPredicateUtil.in(this.getName(), (Collection) value);
                    break;
                case 9:
                    selection = BeanPredicateUtil.notIn(this.getName(), (Collection) value);
                    break;
            }
        } else if ("DESCRIPTION".equals(columnName)) {
            // DESCRIPTION follows the same twelve codes and casts as NAME.
            switch (operator) {
                case 0:
                    selection = BeanPredicateUtil.equal(this.getDescription(), value);
                    break;
                case 10:
                    selection = BeanPredicateUtil.startsWith(this.getDescription(), (String) value);
                    break;
                case 11:
                    selection = BeanPredicateUtil.endsWith(this.getDescription(), (String) value);
                    break;
                case 12:
                    selection = BeanPredicateUtil.contains(this.getDescription(), (String) value);
                    break;
                case 1:
                    selection = BeanPredicateUtil.notEqual(this.getDescription(), value);
                    break;
                case 13:
                    selection = BeanPredicateUtil.notContains(this.getDescription(), (String) value);
                    break;
                case 4:
                    selection = BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String) value);
                    break;
                case 5:
                    selection = BeanPredicateUtil.greaterThan(this.getDescription(), (String) value);
                    break;
                case 6:
                    selection = BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String) value);
                    break;
                case 7:
                    selection = BeanPredicateUtil.lessThan(this.getDescription(), (String) value);
                    break;
                case 8:
                    selection = BeanPredicateUtil.in(this.getDescription(), (Collection) value);
                    break;
                case 9:
                    selection = BeanPredicateUtil.notIn(this.getDescription(), (Collection) value);
                    break;
            }
        } else if ("CREATED_BY".equals(columnName)) {
            // CREATED_BY follows the same twelve codes and casts as NAME.
            switch (operator) {
                case 0:
                    selection = BeanPredicateUtil.equal(this.getCreatedBy(), value);
                    break;
                case 10:
                    selection = BeanPredicateUtil.startsWith(this.getCreatedBy(), (String) value);
                    break;
                case 11:
                    selection = BeanPredicateUtil.endsWith(this.getCreatedBy(), (String) value);
                    break;
                case 12:
                    selection = BeanPredicateUtil.contains(this.getCreatedBy(), (String) value);
                    break;
                case 1:
                    selection = BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
                    break;
                case 13:
                    selection = BeanPredicateUtil.notContains(this.getCreatedBy(), (String) value);
                    break;
                case 4:
                    selection = BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (String) value);
                    break;
                case 5:
                    selection = BeanPredicateUtil.greaterThan(this.getCreatedBy(), (String) value);
                    break;
                case 6:
                    selection = BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (String) value);
                    break;
                case 7:
                    selection = BeanPredicateUtil.lessThan(this.getCreatedBy(), (String) value);
                    break;
                case 8:
                    selection = BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
                    break;
                case 9:
                    selection = BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
                    break;
            }
        } else if ("VERSION".equals(columnName)) {
            // VERSION follows the same twelve codes and casts as NAME; any other column name skips
            // every branch and returns false.
            switch (operator) {
                case 0:
                    selection = BeanPredicateUtil.equal(this.getVersion(), value);
                    break;
                case 10:
                    selection = BeanPredicateUtil.startsWith(this.getVersion(), (String) value);
                    break;
                case 11:
                    selection = BeanPredicateUtil.endsWith(this.getVersion(), (String) value);
                    break;
                case 12:
                    selection = BeanPredicateUtil.contains(this.getVersion(), (String) value);
                    break;
                case 1:
                    selection = BeanPredicateUtil.notEqual(this.getVersion(), value);
                    break;
                case 13:
                    selection = BeanPredicateUtil.notContains(this.getVersion(), (String) value);
                    break;
                case 4:
                    selection = BeanPredicateUtil.greaterThanOrEqual(this.getVersion(), (String) value);
                    break;
                case 5:
                    selection = BeanPredicateUtil.greaterThan(this.getVersion(), (String) value);
                    break;
                case 6:
                    selection = BeanPredicateUtil.lessThanOrEqual(this.getVersion(), (String) value);
                    break;
                case 7:
                    selection = BeanPredicateUtil.lessThan(this.getVersion(), (String) value);
                    break;
                case 8:
                    selection = BeanPredicateUtil.in(this.getVersion(), (Collection) value);
                    break;
                case 9:
                    selection = BeanPredicateUtil.notIn(this.getVersion(), (Collection) value);
                    break;
            }
        }
        return selection;
    }

    /**
     * Identity rests on templateId alone. Ids 3 and 3 are equal whatever the other fields hold,
     * two null ids are also equal, and a null id against 3 reaches the mismatch branch and gives
     * false. instanceof is used, so a subclass instance can compare equal to a Templates.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Templates)) {
            return false;
        }
        boolean isPassedTemplateIdNull = false;
        boolean isThisTemplateIdNull = false;
        Templates passedTemplates = (Templates) object;
        isPassedTemplateIdNull = passedTemplates.getTemplateId() == null;
        isThisTemplateIdNull = this.templateId == null;
        if ((!isPassedTemplateIdNull) && (!isThisTemplateIdNull)) {
            if (!(passedTemplates.getTemplateId().equals(this.templateId))) {
                return false;
            }
        } else if (isPassedTemplateIdNull != isThisTemplateIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Starts from -1 and adds the id's hash once, so templateId 10 gives -1 + 10 = 9, and later
     * calls return 9 without recomputing. With a null id the value stays -1 and the check runs
     * again on every call.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.templateId != null) {
                this.hashCode += this.templateId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Lists the columns in database order and shows a null value as the text null, for example
     * Templates={TEMPLATE_ID=42,NAME=a,DESCRIPTION=null,CREATED_BY=u,VERSION=1}; no comma follows
     * the last column.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String tableName = this.getTableNameInDataBase();
        String equal = "=";
        String comma = ",";
        sb.append(tableName).append(equal).append("{");
        String attribName = "TEMPLATE_ID";
        String attribValue = String.valueOf(this.getTemplateId());
        sb.append(attribName).append(equal).append(attribValue).append(comma);
        attribName = "NAME";
        attribValue = String.valueOf(this.getName());
        sb.append(attribName).append(equal).append(attribValue).append(comma);
        attribName = "DESCRIPTION";
        attribValue = String.valueOf(this.getDescription());
        sb.append(attribName).append(equal).append(attribValue).append(comma);
        attribName = "CREATED_BY";
        attribValue = String.valueOf(this.getCreatedBy());
        sb.append(attribName).append(equal).append(attribValue).append(comma);
        attribName = "VERSION";
        attribValue = String.valueOf(this.getVersion());
        sb.append(attribName).append(equal).append(attribValue);
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in a fixed order: templateId, name, description, createdBy, version.
        // readExternal must read them back in exactly that order. parentDataSet, the cached hash
        // and templateIdBean are not written.
        if (this.templateId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.templateId);
        }
        if (this.name == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of a string
            // exceeds 65535 bytes, and the same limit applies to the other three strings.
            out.writeUTF(this.name);
        }
        if (this.description == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.description);
        }
        if (this.createdBy == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.createdBy);
        }
        if (this.version == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(this.version);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' is taken to mean a value follows. A field whose marker is 'p'
        // is not assigned and keeps the value it already had, which is null on an instance made by
        // the no-argument constructor.
        byte isTemplateIdNotNull = in.readByte();
        if (isTemplateIdNotNull != 'p') {
            this.templateId = in.readLong();
        }
        byte isNameNotNull = in.readByte();
        if (isNameNotNull != 'p') {
            this.name = in.readUTF();
        }
        byte isDescriptionNotNull = in.readByte();
        if (isDescriptionNotNull != 'p') {
            this.description = in.readUTF();
        }
        byte isCreatedByNotNull = in.readByte();
        if (isCreatedByNotNull != 'p') {
            this.createdBy = in.readUTF();
        }
        byte isVersionNotNull = in.readByte();
        if (isVersionNotNull != 'p') {
            this.version = in.readUTF();
        }
    }

    /**
     * Each factory pairs this table and one column with the given value and the operator code that
     * evaluate dispatches on; for example, templateIdGreaterThan(5L) carries code 5.
     */
    public static BeanPredicate templateIdEqual(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 0);
    }

    public static BeanPredicate templateIdGreaterThanOrEqual(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 4);
    }

    public static BeanPredicate templateIdGreaterThan(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 5);
    }

    /**
     * The list is passed on as given, and evaluate treats it as a Collection when testing
     * membership with code 8.
     */
    public static BeanPredicate templateIdIn(List<Long> paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 8);
    }

    public static BeanPredicate templateIdLessThanOrEqual(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 6);
    }

    public static BeanPredicate templateIdLessThan(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 7);
    }

    public static BeanPredicate templateIdNotEqual(Long paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 1);
    }

    /**
     * Code 9 is the negated membership test; TEMPLATE_ID offers no factories for codes 10 to 13
     * because evaluate has no cases for them on this column.
     */
    public static BeanPredicate templateIdNotIn(List<Long> paramValue) {
        return new BeanPredicate("Templates", "TEMPLATE_ID", paramValue, 9);
    }

    /**
     * NAME factories cover all twelve codes evaluate accepts for a string column, including the
     * string-only codes 10 to 13.
     */
    public static BeanPredicate nameContains(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 12);
    }

    public static BeanPredicate nameEndsWith(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 11);
    }

    public static BeanPredicate nameNotContains(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 13);
    }

    public static BeanPredicate nameStartsWith(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 10);
    }

    public static BeanPredicate nameEqual(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 0);
    }

    /**
     * The list of names is handed over as given, and evaluate casts it to Collection under code 8.
     */
    public static BeanPredicate nameIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 8);
    }

    public static BeanPredicate nameNotEqual(String paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 1);
    }

    public static BeanPredicate nameNotIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "NAME", paramValue, 9);
    }

    /**
     * DESCRIPTION factories mirror the NAME set, one per code evaluate accepts for that column.
     */
    public static BeanPredicate descriptionContains(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 12);
    }

    public static BeanPredicate descriptionEndsWith(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 11);
    }

    public static BeanPredicate descriptionNotContains(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 13);
    }

    public static BeanPredicate descriptionStartsWith(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 10);
    }

    public static BeanPredicate descriptionEqual(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 0);
    }

    public static BeanPredicate descriptionIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 8);
    }

    public static BeanPredicate descriptionNotEqual(String paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 1);
    }

    public static BeanPredicate descriptionNotIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "DESCRIPTION", paramValue, 9);
    }

    /**
     * CREATED_BY factories mirror the NAME set, one per code evaluate accepts for that column.
     */
    public static BeanPredicate createdByContains(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 12);
    }

    public static BeanPredicate createdByEndsWith(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 11);
    }

    public static BeanPredicate createdByNotContains(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 13);
    }

    public static BeanPredicate createdByStartsWith(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 10);
    }

    public static BeanPredicate createdByEqual(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 0);
    }

    public static BeanPredicate createdByIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 8);
    }

    public static BeanPredicate createdByNotEqual(String paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 1);
    }

    public static BeanPredicate createdByNotIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "CREATED_BY", paramValue, 9);
    }

    /**
     * VERSION factories mirror the NAME set, one per code evaluate accepts for that column.
     */
    public static BeanPredicate versionContains(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 12);
    }

    public static BeanPredicate versionEndsWith(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 11);
    }

    public static BeanPredicate versionNotContains(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 13);
    }

    public static BeanPredicate versionStartsWith(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 10);
    }

    public static BeanPredicate versionEqual(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 0);
    }

    public static BeanPredicate versionIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 8);
    }

    public static BeanPredicate versionNotEqual(String paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 1);
    }

    public static BeanPredicate versionNotIn(List<String> paramValue) {
        return new BeanPredicate("Templates", "VERSION", paramValue, 9);
    }

    /**
     * Builds a join with Workflow_Unit as the base table and Templates as the referenced table,
     * pairing WORKFLOW_UNIT_ID with TEMPLATE_ID; joinType is passed straight to Join.
     */
    public static Join getTemplateIdJoin(int joinType) {
        String[] baseCols = {"WORKFLOW_UNIT_ID"};
        String[] refcols = {"TEMPLATE_ID"};
        return new Join("Workflow_Unit", "Templates", baseCols, refcols, joinType);
    }

    /**
     * Uses the same column pairing with the roles swapped, so Templates is the base table and
     * Workflow_Unit the referenced one.
     */
    public static Join getReversedTemplateIdJoin(int joinType) {
        String[] baseCols = {"TEMPLATE_ID"};
        String[] refcols = {"WORKFLOW_UNIT_ID"};
        return new Join("Templates", "Workflow_Unit", baseCols, refcols, joinType);
    }

    /**
     * baseTableAlias applies to Workflow_Unit and refTableAlias to Templates. A null or empty
     * alias gives an unaliased table, so passing "" behaves like passing null.
     */
    public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable;
        Table refTable;
        String[] baseCols = {"WORKFLOW_UNIT_ID"};
        String[] refcols = {"TEMPLATE_ID"};
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
            baseTable = new Table("Workflow_Unit");
        } else {
            baseTable = new Table("Workflow_Unit", baseTableAlias);
        }
        if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
            refTable = new Table("Templates");
        } else {
            refTable = new Table("Templates", refTableAlias);
        }
        return new Join(baseTable, refTable, baseCols, refcols, joinType);
    }

    /**
     * Here baseTableAlias names Templates and refTableAlias names Workflow_Unit, following the
     * swapped roles. A null or empty alias again gives an unaliased table.
     */
    public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable;
        Table refTable;
        String[] baseCols = {"TEMPLATE_ID"};
        String[] refcols = {"WORKFLOW_UNIT_ID"};
        if ((refTableAlias == null) || (refTableAlias.isEmpty())) {
            refTable = new Table("Workflow_Unit");
        } else {
            refTable = new Table("Workflow_Unit", refTableAlias);
        }
        if ((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
            baseTable = new Table("Templates");
        } else {
            baseTable = new Table("Templates", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseCols, refcols, joinType);
    }
}
