/*
 * Holds one record of the System_Component table, with five columns, as a bean for an in-memory
 * entity model. The persistence layer fills it from a database Row or a positional EntityRow, and
 * then calls updateRelations to attach the owning WebApplication found in the same parent data
 * set. Queries over a data set run through evaluate, which applies one numeric operator code to
 * one named column. The static factories build BeanPredicate objects that carry those same codes,
 * plus Join objects linking System_Component and WebApplication on APPLICATION_ID. Identity,
 * equality and hashing rest only on systemComponentId, and writeExternal/readExternal stream the
 * five column values in a fixed order.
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
 * The entity keeps its column values in boxed fields, so null means "no value" everywhere: in get,
 * equals, toString and the serialized form. The parent data set and the linked WebApplication bean
 * live only in memory; serialization and the copy constructor do not carry the linked bean across.
 */
public class System_Component implements Entity, Externalizable {

    static final long serialVersionUID = -754744735L;
    /**
     * Cached hash, where -1 means "not yet computed"; every constructor resets it to -1, and
     * hashCode fills it in the first time an id is present.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up the related WebApplication in it
     * and records the link back into it.
     */
    private EntityDataSet parentDataSet;

    @Override
    public Entity getCopy(EntityDataSet entityDataSet) {
        // Copies only the five column values into a new entity bound to the given data set; the
        // WebApplication link stays empty until updateRelations runs on the copy.
        return new System_Component(entityDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "System_Component";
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
        // The key wraps the current id as is, so an entity with no id yet yields a key around
        // null.
        EntityKey key = null;
        Object pkValue = null;
        pkValue = getSystemComponentId();
        key = new com.zoho.creator.entitymodel.EntityKey(pkValue);
        return key;
    }

    @Override
    public Row getRowWithPK() {
        // Builds a Row that holds only the primary key column, enough to identify this record
        // without sending its other columns.
        Row row = new Row(getTableNameInDataBase());
        row.set("SYSTEM_COMPONENT_ID", getSystemComponentId());
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria cri = null;
        Column colSYSTEM_COMPONENT_ID = new Column("System_Component", "SYSTEM_COMPONENT_ID");
        // The criterion compares the table-qualified id column with this entity's current id, so
        // the id must be set before the criteria are used.
        cri = new Criteria(colSYSTEM_COMPONENT_ID, getSystemComponentId(), 0);
        return cri;
    }
    /**
     * Column names forming the primary key; isPrimaryKey and getPKColumnDetails both read this
     * single-entry array.
     */
    private static String[] pkColumns = {"SYSTEM_COMPONENT_ID"};
    private Long systemComponentId;
    private Long applicationId;
    private Integer type;
    private String displayName;
    private String linkName;
    /**
     * Resolved WebApplication for applicationId, set by updateRelations; it stays null when no
     * matching WebApplication exists in the parent data set.
     */
    private WebApplication applicationIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every name given is a key column, so
     * isPrimaryKey("SYSTEM_COMPONENT_ID") is true and isPrimaryKey("SYSTEM_COMPONENT_ID",
     * "APPLICATION_ID") is false. With no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... fNames) {
        for (int i = 0; i < fNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, fNames[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public java.lang.Object get(String fieldName) {
        // Looks up a column value by its database column name. An unknown name returns null, the
        // same result as a known column whose value is null, so callers cannot tell the two apart.
        if ("SYSTEM_COMPONENT_ID".equals(fieldName)) {
            return getSystemComponentId();
        }
        if ("APPLICATION_ID".equals(fieldName)) {
            return getApplicationId();
        }
        if ("TYPE".equals(fieldName)) {
            return getType();
        }
        if ("DISPLAY_NAME".equals(fieldName)) {
            return getDisplayName();
        }
        if ("LINK_NAME".equals(fieldName)) {
            return getLinkName();
        }
        return null;
    }

    public void setSystemComponentId(Long systemComponentId) {
        this.systemComponentId = systemComponentId;
    }

    public Long getSystemComponentId() {
        return systemComponentId;
    }

    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkName() {
        return linkName;
    }

    /**
     * Only stores the reference; it neither changes applicationId nor updates the data set's
     * relation index.
     */
    public void setApplicationIdBean(WebApplication fkguy) {
        this.applicationIdBean = fkguy;
    }

    public WebApplication getApplicationIdBean() {
        return applicationIdBean;
    }

    /**
     * Public no-argument constructor, which Externalizable needs so that readExternal can fill a
     * fresh instance; all column fields start as null.
     */
    public System_Component() {
        this.hashCode = -1;
    }

    public System_Component(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the column values from orig but not its hash cache, its parent data set or its
     * WebApplication bean.
     */
    public System_Component(EntityDataSet parentDataSet, System_Component orig) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.systemComponentId = orig.getSystemComponentId();
        this.applicationId = orig.getApplicationId();
        this.type = orig.getType();
        this.displayName = orig.getDisplayName();
        this.linkName = orig.getLinkName();
    }

    public static Predicate getPKPredicate(Long systemComponentId) {
        // Wraps the single id predicate in an all-of predicate, so a record matches only when its
        // id equals the given value.
        return PredicateUtils.allPredicate(new Predicate[]{systemComponentIdEqual(systemComponentId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the entity unchanged.
        if (row != null) {
            // The table check compares the row's original table name, so a row from another table
            // is rejected before any field is touched.
            if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Tablenames do not match");
            } else {
                // Every column is overwritten, including with null when the row has no value for
                // it, and the casts throw ClassCastException if a column holds another type.
                setSystemComponentId((Long) row.get("SYSTEM_COMPONENT_ID"));
                setApplicationId((Long) row.get("APPLICATION_ID"));
                setType((Integer) row.get("TYPE"));
                setDisplayName((String) row.get("DISPLAY_NAME"));
                setLinkName((String) row.get("LINK_NAME"));
            }
        }
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        // A null row is ignored, and a row for another table is rejected before any field changes.
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Positions 0 to 4 follow the column order SYSTEM_COMPONENT_ID, APPLICATION_ID, TYPE,
            // DISPLAY_NAME, LINK_NAME; reordering the columns would break both this branch and the
            // partial branch below.
            if (row.allColumnValuesPresent()) {
                setSystemComponentId((Long) row.get(0));
                setApplicationId((Long) row.get(1));
                setType((Integer) row.get(2));
                setDisplayName((String) row.get(3));
                setLinkName((String) row.get(4));
            } else {
                // Partial row: only the columns the row reports as present are copied, so fields
                // that were already loaded keep their values. For example, a row carrying only
                // position 3 changes displayName alone.
                if (row.isColumnValuePresent(0)) {
                    setSystemComponentId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setApplicationId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setType((Integer) row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    setDisplayName((String) row.get(3));
                }
                if (row.isColumnValuePresent(4)) {
                    setLinkName((String) row.get(4));
                }
            }
        }
    }

    @Override
    public void updateRelations() {
        // Call this after the column values are loaded; it needs applicationId to be set and, when
        // applicationId is non-null, a non-null parentDataSet.
        WebApplication fkguy = null;
        if (applicationId != null) {
            // When APPLICATION_ID is WebApplication's primary key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
                EntityKey myKey = new com.zoho.creator.entitymodel.EntityKey(applicationId);
                fkguy = (WebApplication) parentDataSet.getEntity("WebApplication", myKey);
            } else {
                BeanPredicate bp = WebApplication.applicationIdEqual(applicationId);
                fkguy = (WebApplication) parentDataSet.getEntity(bp);
            }
        }
        // With no match, the bean and the relation index stay as they were, so any earlier link is
        // kept rather than cleared.
        if (fkguy != null) {
            setApplicationIdBean(fkguy);
            // Records in the data set that this entity refers to fkguy through APPLICATION_ID,
            // after the bean reference is stored locally.
            parentDataSet.updateRelationIndex(fkguy, this, "APPLICATION_ID");
        }
    }

    @Override
    public boolean evaluate(String fieldName, Object val, int operator) {
        if ("SYSTEM_COMPONENT_ID".equals(fieldName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getSystemComponentId(), val);
                case 1:
                    return BeanPredicateUtil.notEqual(getSystemComponentId(), val);
                case 4:
                    // The ordering codes 4 to 7 cast val to the column's type, so passing a value
                    // of another type throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getSystemComponentId(), (Long) val);
                case 5:
                    return BeanPredicateUtil.greaterThan(getSystemComponentId(), (Long) val);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getSystemComponentId(), (Long) val);
                case 7:
                    return BeanPredicateUtil.lessThan(getSystemComponentId(), (Long) val);
                case 8:
                    // Codes 8 and 9 expect val to be a Collection, which is what the list-taking
                    // factories such as systemComponentIdIn pass.
                    return BeanPredicateUtil.in(getSystemComponentId(), (Collection) val);
                case 9:
                    return BeanPredicateUtil.notIn(getSystemComponentId(), (Collection) val);
            }
        } else if ("APPLICATION_ID".equals(fieldName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getApplicationId(), val);
                case 1:
                    return BeanPredicateUtil.notEqual(getApplicationId(), val);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) val);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) val);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) val);
                case 7:
                    return BeanPredicateUtil.lessThan(getApplicationId(), (Long) val);
                case 8:
                    return BeanPredicateUtil.in(getApplicationId(), (Collection) val);
                case 9:
                    return BeanPredicateUtil.notIn(getApplicationId(), (Collection) val);
            }
        } else if ("TYPE".equals(fieldName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getType(), val);
                case 1:
                    return BeanPredicateUtil.notEqual(getType(), val);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) val);
                case 5:
                    return BeanPredicateUtil.greaterThan(getType(), (Integer) val);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) val);
                case 7:
                    return BeanPredicateUtil.lessThan(getType(), (Integer) val);
                case 8:
                    return BeanPredicateUtil.in(getType(), (Collection) val);
                case 9:
                    return BeanPredicateUtil.notIn(getType(), (Collection) val);
            }
        } else if ("DISPLAY_NAME".equals(fieldName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(), val);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(), val);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) val);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(), (String) val);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) val);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(), (String) val);
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(), (Collection) val);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(), (Collection) val);
                // The text-matching codes 10 to 13 exist only for the two String columns, matching
                // the displayName and linkName factories below.
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(), (String) val);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(), (String) val);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(), (String) val);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(), (String) val);
            }
        } else if ("LINK_NAME".equals(fieldName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(), val);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(), val);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) val);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(), (String) val);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) val);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(), (String) val);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(), (Collection) val);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(), (Collection) val);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(), (String) val);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(), (String) val);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(), (String) val);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(), (String) val);
            }
        }
        // Reached for an unknown field name or an unhandled operator; both count as "does not
        // match".
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof System_Component)) {
            return false;
        }
        System_Component obj1 = (System_Component) obj;
        // Two entities are equal when both ids are null or both are non-null and equal; the other
        // columns are ignored. For example, two components with id 7 and different names are
        // equal.
        boolean cond2 = obj1.getSystemComponentId() == null;
        boolean cond3 = this.systemComponentId == null;
        if (!(cond2 || cond3)) {
            if (!obj1.getSystemComponentId().equals(this.systemComponentId)) {
                return false;
            }
        } else if (cond2 != cond3) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The first call with a non-null id adds the id's hash to -1 and keeps the result. For
        // example, id 10 hashes to 10, so the cached value becomes 9. While the id is null, -1 is
        // returned and nothing is cached. An id whose hash is 0 also leaves the value at -1, so it
        // is recomputed on each call with the same result.
        if (this.hashCode == -1 && this.systemComponentId != null) {
            this.hashCode += this.systemComponentId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Produces text such as
        // "System_Component={SYSTEM_COMPONENT_ID=5,APPLICATION_ID=null,TYPE=2,DISPLAY_NAME=Orders,LINK_NAME=orders}",
        // with null values printed as "null".
        String delimiter = ",";
        String equal = "=";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SYSTEM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getSystemComponentId());
        sb.append(delimiter);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append(delimiter);
        sb.append("TYPE");
        sb.append(equal);
        sb.append(getType());
        sb.append(delimiter);
        sb.append("DISPLAY_NAME");
        sb.append(equal);
        sb.append(getDisplayName());
        sb.append(delimiter);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());
        sb.append("}");
        return sb.toString();
    }

    // Each field is written as a marker byte ('p' for null, 's' for set) followed by its value.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (systemComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(systemComponentId);
        }
        if (applicationId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(applicationId);
        }
        if (type == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(type);
        }
        if (displayName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
            // so very long names cannot be written.
            out.writeUTF(displayName);
        }
        if (linkName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(linkName);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Fields must be read in the same order writeExternal wrote them. Any marker other than
        // 'p' is taken as "value follows", and a field whose marker is 'p' keeps the null it has
        // on a fresh instance.
        if (in.readByte() != 'p') {
            systemComponentId = in.readLong();
        }
        if (in.readByte() != 'p') {
            applicationId = in.readLong();
        }
        if (in.readByte() != 'p') {
            type = in.readInt();
        }
        if (in.readByte() != 'p') {
            displayName = in.readUTF();
        }
        if (in.readByte() != 'p') {
            linkName = in.readUTF();
        }
    }

    /**
     * Each factory below builds a BeanPredicate holding the table, the column, the value and the
     * operator code that evaluate reads; this one uses code 0, which evaluate handles with
     * BeanPredicateUtil.equal.
     */
    public static BeanPredicate systemComponentIdEqual(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 0);
    }

    public static BeanPredicate systemComponentIdGreaterThanOrEqual(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 4);
    }

    public static BeanPredicate systemComponentIdGreaterThan(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 5);
    }

    /**
     * The list-taking factories use codes 8 and 9, whose evaluate branches treat the value as a
     * Collection for membership tests.
     */
    public static BeanPredicate systemComponentIdIn(List<Long> systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 8);
    }

    public static BeanPredicate systemComponentIdLessThanOrEqual(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 6);
    }

    public static BeanPredicate systemComponentIdLessThan(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 7);
    }

    public static BeanPredicate systemComponentIdNotEqual(Long systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 1);
    }

    public static BeanPredicate systemComponentIdNotIn(List<Long> systemComponentId) {
        return new BeanPredicate("System_Component", "SYSTEM_COMPONENT_ID", systemComponentId, 9);
    }

    public static BeanPredicate applicationIdEqual(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 0);
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 4);
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 5);
    }

    public static BeanPredicate applicationIdIn(List<Long> applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 8);
    }

    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 6);
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 7);
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 1);
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
        return new BeanPredicate("System_Component", "APPLICATION_ID", applicationId, 9);
    }

    public static BeanPredicate typeEqual(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 5);
    }

    public static BeanPredicate typeIn(List<Integer> type) {
        return new BeanPredicate("System_Component", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type) {
        return new BeanPredicate("System_Component", "TYPE", type, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> type) {
        return new BeanPredicate("System_Component", "TYPE", type, 9);
    }

    /**
     * The String columns add codes 10 to 13 for contains, ends-with, not-contains and starts-with,
     * which evaluate applies only to DISPLAY_NAME and LINK_NAME.
     */
    public static BeanPredicate displayNameContains(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 12);
    }

    public static BeanPredicate displayNameEndsWith(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 11);
    }

    public static BeanPredicate displayNameNotContains(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 13);
    }

    public static BeanPredicate displayNameStartsWith(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 10);
    }

    public static BeanPredicate displayNameEqual(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 0);
    }

    public static BeanPredicate displayNameIn(List<String> displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 8);
    }

    public static BeanPredicate displayNameNotEqual(String displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 1);
    }

    public static BeanPredicate displayNameNotIn(List<String> displayName) {
        return new BeanPredicate("System_Component", "DISPLAY_NAME", displayName, 9);
    }

    public static BeanPredicate linkNameContains(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 10);
    }

    public static BeanPredicate linkNameEqual(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName) {
        return new BeanPredicate("System_Component", "LINK_NAME", linkName, 9);
    }

    public static Join getApplicationIdJoin(int joinType) {
        String[] baseCols = {"APPLICATION_ID"};
        String[] refCols = {"APPLICATION_ID"};
        // WebApplication is the base table and System_Component the referencing table, joined on
        // APPLICATION_ID in both.
        Join aJoin = new Join("WebApplication", "System_Component", baseCols, refCols, joinType);
        return aJoin;
    }

    public static Join getReversedApplicationIdJoin(int joinType) {
        String[] baseCols = {"APPLICATION_ID"};
        String[] refCols = {"APPLICATION_ID"};
        // Same column pairing as getApplicationIdJoin, with the base and referencing tables
        // swapped so the query can start from System_Component.
        Join aJoin = new Join("System_Component", "WebApplication", baseCols, refCols, joinType);
        return aJoin;
    }

    public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"APPLICATION_ID"};
        String[] refCols = {"APPLICATION_ID"};
        Table baseTable = null;
        // A null or empty alias falls back to the plain table name, so both tables can be aliased
        // independently, for example when WebApplication appears twice in one query.
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("WebApplication");
        } else {
            baseTable = new Table("WebApplication", baseTableAlias);
        }
        Table refTable = null;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("System_Component");
        } else {
            refTable = new Table("System_Component", refTableAlias);
        }
        Join aJoin = new Join(baseTable, refTable, baseCols, refCols, joinType);
        return aJoin;
    }

    public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = {"APPLICATION_ID"};
        String[] refCols = {"APPLICATION_ID"};
        Table baseTable = null;
        // Alias handling matches the forward join, but here the base alias applies to
        // System_Component and the reference alias to WebApplication.
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("System_Component");
        } else {
            baseTable = new Table("System_Component", baseTableAlias);
        }
        Table refTable = null;
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("WebApplication");
        } else {
            refTable = new Table("WebApplication", refTableAlias);
        }
        Join aJoin = new Join(baseTable, refTable, baseCols, refCols, joinType);
        return aJoin;
    }

	/**
	 * Key type for System_Component that passes any number of key values straight to EntityKey;
	 * with the single-column primary key, one value is expected.
	 */
	public static class SystemComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public SystemComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
