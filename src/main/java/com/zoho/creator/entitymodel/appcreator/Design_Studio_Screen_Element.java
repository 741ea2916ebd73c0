/*
 * Maps one row of the Design_Studio_Screen_Element table to a Java object with eight column
 * fields, keyed by SCREEN_ELEMENT_ID, and supplies the query pieces used around it. Column values
 * arrive through update(Row) or update(EntityRow). updateRelations then uses the shared
 * parentDataSet to look up the screen and the two user rows that SCREEN_ID, CREATED_BY and
 * MODIFIED_BY point to, and records those links there. evaluate tests a column against a value
 * using integer operator codes, and the static BeanPredicate factories build predicates that carry
 * the same codes. Static Join builders join this table to Design_Studio_Screen and MyUsers in
 * either direction, while writeExternal and readExternal stream the eight column values in a fixed
 * order.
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
 * Entity for one element row. It implements Entity for the data-set code and Externalizable, so
 * its column values are streamed in a hand-written format rather than by default field
 * serialization.
 */
public class Design_Studio_Screen_Element
        implements Entity, Externalizable {

    /**
     * Stream version identifier that Java serialization checks against the reading side's class,
     * even though writeExternal and readExternal define the byte layout.
     */
    static final long serialVersionUID = -621480603L;

    /**
     * Cached result of hashCode(), where -1 marks it as not yet computed. Each of the three
     * constructors resets it to -1, so a copy works out its own value on first use.
     */
    private int hashCode = -1;

    /**
     * Data set this entity belongs to: updateRelations resolves related entities through it and
     * records relation links in it. The no-arg constructor, which Externalizable deserialization
     * uses, leaves it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Value returned by getPrimaryKey. Equality and hash depend only on the stored id, and both
     * fields are final, so a key never changes after construction.
     */
    public static class DesignStudioScreenElementEntityKey
            implements EntityKey {

        /**
         * Precomputed in the constructor as Long.hashCode(screenElementId), which XORs the high
         * and low 32 bits together. For example, 5 gives 5, and 4294967297 (high word 1, low word
         * 1) gives 0.
         */
        private final int hashCode;

        private final long screenElementId;

        /**
         * Both fields are set once here, and the hash is worked out now so that hashCode() does no
         * work per call.
         */
        public DesignStudioScreenElementEntityKey(long screenElementId) {
            this.screenElementId = screenElementId;
            hashCode = Long.hashCode(screenElementId);
        }

        @Override
        public boolean equals(Object object) {
            // Identity shortcut: the same key instance is always equal to itself.
            if (Design_Studio_Screen_Element.DesignStudioScreenElementEntityKey.this == object) {
                return true;
            }
            // Uses a getClass comparison rather than instanceof, so an instance of a subclass
            // never equals a plain key, even with the same id.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            DesignStudioScreenElementEntityKey passedEntityKey = (DesignStudioScreenElementEntityKey) object;

            // Only the id decides equality, which matches the hash computed from that same id.
            if (screenElementId != passedEntityKey.screenElementId) {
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
            // Renders the id in brackets; for example, id 42 gives "[42]".
            return "[" + screenElementId + "]";
        }

    }

    /**
     * Leaves every column field and parentDataSet null. Externalizable needs this public no-arg
     * constructor to build the object before it calls readExternal.
     */
    public Design_Studio_Screen_Element() {
        hashCode = -1;
    }

    /**
     * Starts with all column fields null. The caller fills them through update or the setters and
     * may then call updateRelations, which needs this data set.
     */
    public Design_Studio_Screen_Element(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the eight column values from source through its getters, but not screenIdBean,
     * createdByBean or modifiedByBean. The copy therefore has no resolved relations until
     * updateRelations runs against the new data set, and its hash cache starts again at -1.
     */
    public Design_Studio_Screen_Element(EntityDataSet parentDataSet, Design_Studio_Screen_Element source) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.screenElementId = source.getScreenElementId();
        this.screenId = source.getScreenId();
        this.linkName = source.getLinkName();
        this.type = source.getType();
        this.createdDatetime = source.getCreatedDatetime();
        this.modifiedDatetime = source.getModifiedDatetime();
        this.createdBy = source.getCreatedBy();
        this.modifiedBy = source.getModifiedBy();
    }

    /**
     * Builds a new Design_Studio_Screen_Element attached to the given data set through the copying
     * constructor, with its relation beans left null.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Design_Studio_Screen_Element(parentDataSet, this);
    }

    /**
     * Fixed table name that both update methods compare the incoming row's table name against,
     * rejecting any mismatch.
     */
    public String getTableNameInDataBase() {
        return "Design_Studio_Screen_Element";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a new key on each call from the current id. The key constructor takes a primitive
     * long, so a null screenElementId makes this throw NullPointerException during unboxing.
     */
    public EntityKey getPrimaryKey() {
        return new DesignStudioScreenElementEntityKey(screenElementId);
    }

    @Override
    public Row getRowWithPK() {
        // Row carrying only the primary-key column, holding the value currently in
        // screenElementId.
        Row row = new Row("Design_Studio_Screen_Element");
        row.set("SCREEN_ELEMENT_ID", screenElementId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column SCREEN_ELEMENT_IDColumn = new Column("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID");
        // Compares the SCREEN_ELEMENT_ID column with this entity's current id using code 0, the
        // code this class's evaluate and screenElementIdEqual use for equality.
        pkCriteria = new Criteria(SCREEN_ELEMENT_IDColumn, this.screenElementId, 0);
        return pkCriteria;
    }

    /**
     * Names of the primary-key columns, a single column here. getPKColumnDetails returns this
     * array itself rather than a copy, so a caller writing into it would change what isPrimaryKey
     * sees.
     */
    private static String[] pkColumns = {"SCREEN_ELEMENT_ID"};
    /**
     * Column fields follow the table's eight columns in order: positions 0 to 7 in
     * update(EntityRow), and the same order in toString and the stream format. All are wrapper
     * types, so null stands for an absent value.
     */
    private Long screenElementId;
    private Long screenId;
    private String linkName;
    private Integer type;
    private Long createdDatetime;
    private Long modifiedDatetime;
    private Long createdBy;
    private Long modifiedBy;
    /**
     * Related entities filled by updateRelations from screenId, createdBy and modifiedBy. They are
     * not streamed, not copied by the copying constructor, and not compared by equals.
     */
    private Design_Studio_Screen screenIdBean;
    private MyUsers createdByBean;
    private MyUsers modifiedByBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every name passed is a primary-key column, checked case-sensitively.
     * isPrimaryKey("SCREEN_ELEMENT_ID") is true, adding "SCREEN_ID" makes it false, and a call
     * with no names at all returns true because the loop never runs.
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
     * Looks up a column value by its exact upper-case database name. Names are matched with
     * String.equals, so "screen_id" finds nothing, and the relation beans are not reachable here.
     */
    public Object get(String columnName) {
        Object fieldValue = null;
        if ("SCREEN_ELEMENT_ID".equals(columnName)) {
            return this.getScreenElementId();
        }
        if ("SCREEN_ID".equals(columnName)) {
            return this.getScreenId();
        }
        if ("LINK_NAME".equals(columnName)) {
            return this.getLinkName();
        }
        if ("TYPE".equals(columnName)) {
            return this.getType();
        }
        if ("CREATED_DATETIME".equals(columnName)) {
            return this.getCreatedDatetime();
        }
        if ("MODIFIED_DATETIME".equals(columnName)) {
            return this.getModifiedDatetime();
        }
        if ("CREATED_BY".equals(columnName)) {
            return this.getCreatedBy();
        }
        if ("MODIFIED_BY".equals(columnName)) {
            return this.getModifiedBy();
        }
        // Reached for any unknown column name. fieldValue is never assigned, so the result is
        // null, the same as for a known column whose value is null.
        return fieldValue;
    }

    public void setScreenElementId(Long screenElementId) {
        this.screenElementId = screenElementId;
    }

    public Long getScreenElementId() {
        return screenElementId;
    }

    public void setScreenId(Long screenId) {
        this.screenId = screenId;
    }

    public Long getScreenId() {
        return screenId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }

    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public void setScreenIdBean(Design_Studio_Screen screenIdBean) {
        this.screenIdBean = screenIdBean;
    }

    public Design_Studio_Screen getScreenIdBean() {
        return screenIdBean;
    }

    public void setCreatedByBean(MyUsers createdByBean) {
        this.createdByBean = createdByBean;
    }

    public MyUsers getCreatedByBean() {
        return createdByBean;
    }

    public void setModifiedByBean(MyUsers modifiedByBean) {
        this.modifiedByBean = modifiedByBean;
    }

    public MyUsers getModifiedByBean() {
        return modifiedByBean;
    }

    /**
     * Wraps screenElementIdEqual in an all-of predicate with a single member, so it matches
     * exactly the beans whose id equals the given value.
     */
    public static Predicate getPKPredicate(Long screenElementId) {
        return PredicateUtils.allPredicate(new Predicate[]{Design_Studio_Screen_Element.screenElementIdEqual(screenElementId)});
    }

    /**
     * Overwrites every column field from a persistence Row by column name, and ignores a null row.
     * Each value is cast to its field's type: a Row holding an Integer under SCREEN_ID throws
     * ClassCastException after SCREEN_ELEMENT_ID has already been set. Relation beans are not
     * refreshed here; updateRelations does that.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // Compares the Row's original table name and throws IllegalArgumentException on a
        // mismatch, before any field is touched.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setScreenElementId((Long) row.get("SCREEN_ELEMENT_ID"));
        setScreenId((Long) row.get("SCREEN_ID"));
        setLinkName((String) row.get("LINK_NAME"));
        setType((Integer) row.get("TYPE"));
        setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
        setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
        setCreatedBy((Long) row.get("CREATED_BY"));
        setModifiedBy((Long) row.get("MODIFIED_BY"));
    }

    /**
     * Positional variant whose indexes 0 to 7 follow the order SCREEN_ELEMENT_ID, SCREEN_ID,
     * LINK_NAME, TYPE, CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. Changing that
     * order means changing it both here and wherever rows are built. A null row is ignored, and a
     * row for another table throws IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A full row assigns all eight fields. Otherwise only the indexes flagged as present are
        // copied: a partial row with just index 2 present changes linkName and leaves the other
        // seven fields untouched.
        if (row.allColumnValuesPresent()) {
            setScreenElementId((Long) row.get(0));
            setScreenId((Long) row.get(1));
            setLinkName((String) row.get(2));
            setType((Integer) row.get(3));
            setCreatedDatetime((Long) row.get(4));
            setModifiedDatetime((Long) row.get(5));
            setCreatedBy((Long) row.get(6));
            setModifiedBy((Long) row.get(7));
        } else {
            if (row.isColumnValuePresent(0)) {
                setScreenElementId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setScreenId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setLinkName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setType((Integer) row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                setCreatedDatetime((Long) row.get(4));
            }
            if (row.isColumnValuePresent(5)) {
                setModifiedDatetime((Long) row.get(5));
            }
            if (row.isColumnValuePresent(6)) {
                setCreatedBy((Long) row.get(6));
            }
            if (row.isColumnValuePresent(7)) {
                setModifiedBy((Long) row.get(7));
            }
        }
    }

    /**
     * Resolves the three foreign keys against parentDataSet in the order SCREEN_ID, CREATED_BY,
     * MODIFIED_BY. For each non-null key value it looks up the referenced entity. Only when one is
     * found does it set the matching bean and register the link with updateRelationIndex. A null
     * key or a failed lookup leaves the earlier bean in place. parentDataSet must be set whenever
     * any of the three values is non-null, or the call on it throws NullPointerException.
     */
    public void updateRelations() {
        Design_Studio_Screen designStudioScreenElementFk1Entity = null;
        if (screenId != null) {
            // Chooses the lookup style. When SCREEN_ID is the screen table's primary key, it does
            // a direct key lookup by table name; otherwise it searches with a screenIdEqual
            // predicate. The argument is a constant, so the branch depends only on
            // Design_Studio_Screen's primary-key columns.
            if (Design_Studio_Screen.isPrimaryKey("SCREEN_ID")) {
                Design_Studio_Screen.DesignStudioScreenEntityKey key = new Design_Studio_Screen.DesignStudioScreenEntityKey(screenId);
                designStudioScreenElementFk1Entity = (Design_Studio_Screen) this.parentDataSet.getEntity("Design_Studio_Screen", key);
            } else {
                BeanPredicate designStudioScreenElementFk1Predicate = Design_Studio_Screen.screenIdEqual(screenId);
                designStudioScreenElementFk1Entity = (Design_Studio_Screen) this.parentDataSet.getEntity(designStudioScreenElementFk1Predicate);
            }
        }
        // The column name passed with each link is this entity's referencing column, so the three
        // links from one element are recorded under SCREEN_ID, CREATED_BY and MODIFIED_BY
        // respectively.
        if (designStudioScreenElementFk1Entity != null) {
            this.setScreenIdBean(designStudioScreenElementFk1Entity);
            this.parentDataSet.updateRelationIndex(designStudioScreenElementFk1Entity, this, "SCREEN_ID");
        }
        // Creator lookup, following the same key-or-predicate pattern against MyUsers with USER_ID
        // as the referenced column.
        MyUsers designStudioScreenElementFk2Entity = null;
        if (createdBy != null) {
            if (MyUsers.isPrimaryKey("USER_ID")) {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
                designStudioScreenElementFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
            } else {
                BeanPredicate designStudioScreenElementFk2Predicate = MyUsers.userIdEqual(createdBy);
                designStudioScreenElementFk2Entity = (MyUsers) this.parentDataSet.getEntity(designStudioScreenElementFk2Predicate);
            }
        }
        if (designStudioScreenElementFk2Entity != null) {
            this.setCreatedByBean(designStudioScreenElementFk2Entity);
            this.parentDataSet.updateRelationIndex(designStudioScreenElementFk2Entity, this, "CREATED_BY");
        }
        // Modifier lookup, identical to the creator lookup except that it reads modifiedBy and
        // records the link under MODIFIED_BY.
        MyUsers designStudioScreenElementFk3Entity = null;
        if (modifiedBy != null) {
            if (MyUsers.isPrimaryKey("USER_ID")) {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
                designStudioScreenElementFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
            } else {
                BeanPredicate designStudioScreenElementFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                designStudioScreenElementFk3Entity = (MyUsers) this.parentDataSet.getEntity(designStudioScreenElementFk3Predicate);
            }
        }
        if (designStudioScreenElementFk3Entity != null) {
            this.setModifiedByBean(designStudioScreenElementFk3Entity);
            this.parentDataSet.updateRelationIndex(designStudioScreenElementFk3Entity, this, "MODIFIED_BY");
        }
    }

    /**
     * Tests one column against value using an integer operator code: 0 equal, 1 not equal, 4
     * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For LINK_NAME only, 10
     * is starts with, 11 ends with, 12 contains and 13 does not contain. The static factories
     * below use the same numbering. Any other code, including 2 and 3, and any unknown column name
     * fall through to false.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("SCREEN_ELEMENT_ID".equals(columnName)) {
            // For codes 4 to 7, value is cast to the column's own type, and for 8 and 9 to
            // Collection. A value of the wrong type therefore throws ClassCastException instead of
            // returning false. Codes 0 and 1 pass value on uncast.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getScreenElementId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getScreenElementId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getScreenElementId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getScreenElementId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getScreenElementId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getScreenElementId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getScreenElementId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getScreenElementId(), (Collection) value);
            }
        } else if ("SCREEN_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getScreenId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getScreenId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getScreenId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getScreenId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getScreenId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getScreenId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getScreenId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getScreenId(), (Collection) value);
            }
        } else if ("LINK_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getLinkName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getLinkName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getLinkName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(this.getLinkName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getLinkName(), (Collection) value);
                // The text-matching codes exist only for LINK_NAME; the same codes on any other
                // column hit no case and return false.
                case 10:
                    return BeanPredicateUtil.startsWith(this.getLinkName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(this.getLinkName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(this.getLinkName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(this.getLinkName(), (String) value);
            }
        } else if ("TYPE".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getType(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
            }
        } else if ("CREATED_DATETIME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection) value);
            }
        } else if ("MODIFIED_DATETIME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection) value);
            }
        } else if ("CREATED_BY".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getCreatedBy(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getCreatedBy(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection) value);
            }
        } else if ("MODIFIED_BY".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getModifiedBy(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getModifiedBy(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection) value);
            }
        }
        // Reached when the column is unknown or the operator has no case for that column.
        return false;
    }

    /**
     * Equality rests on the primary key alone: two elements are equal when their screenElementId
     * values are equal or both null, whatever their other fields hold. For example, two entities
     * with id 7 and different link names are equal. instanceof lets a subclass instance compare
     * equal to this class.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Design_Studio_Screen_Element)) {
            return false;
        }
        Design_Studio_Screen_Element passedDesign_Studio_Screen_Element = (Design_Studio_Screen_Element) object;
{
// Covers three cases. If both ids are present, they are compared with Long.equals. If exactly one
// is null, the result is not equal. If both are null, the check falls through as equal.
boolean isPassedScreenElementIdNull = passedDesign_Studio_Screen_Element.getScreenElementId() == null,isThisScreenElementIdNull = screenElementId == null;
if(!isPassedScreenElementIdNull && !isThisScreenElementIdNull) {
if (!passedDesign_Studio_Screen_Element.getScreenElementId().equals(screenElementId)) {
return false;
}
} else if(isPassedScreenElementIdNull != isThisScreenElementIdNull) {
return false;
}
}
{
return true;
}

    }

    /**
     * Computes the value lazily from screenElementId and keeps it in the hashCode field. The sum
     * starts from the -1 sentinel, so id 5 gives -1 + 5 = 4, unlike the entity key's hash of 5 for
     * the same id. A null id returns -1 without caching, and an id of 0 also yields -1.
     */
    public int hashCode() {
        if (hashCode == -1 && screenElementId != null) {
            hashCode += screenElementId.hashCode();
        }
        return hashCode;
    }

    /**
     * Lists the table name and all eight columns in field order, printing nulls as "null". For
     * example:
     * Design_Studio_Screen_Element={SCREEN_ELEMENT_ID=7,SCREEN_ID=3,LINK_NAME=null,TYPE=1,...}.
     * Relation beans and parentDataSet are left out.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SCREEN_ELEMENT_ID");
        sb.append(equal);
        sb.append(this.getScreenElementId());
        sb.append(comma);
        sb.append("SCREEN_ID");
        sb.append(equal);
        sb.append(this.getScreenId());
        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(this.getLinkName());
        sb.append(comma);
        sb.append("TYPE");
        sb.append(equal);
        sb.append(this.getType());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(this.getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(this.getModifiedDatetime());
        sb.append(comma);
        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(this.getCreatedBy());
        sb.append(comma);
        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(this.getModifiedBy());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' for a value that follows.
    public void writeExternal(ObjectOutput out)
            throws IOException {
        // Writes the fields in the fixed order SCREEN_ELEMENT_ID, SCREEN_ID, LINK_NAME, TYPE,
        // CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. readExternal reads them
        // back without any field names or count, so adding, removing or reordering a field here
        // needs the same change there. Relation beans, parentDataSet and the hash cache are not
        // written.
        if (screenElementId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(screenElementId);
        }
        if (screenId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(screenId);
        }
        if (linkName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix. A linkName whose
            // encoding exceeds 65535 bytes throws UTFDataFormatException after the 's' marker and
            // the earlier fields have already been written.
            out.writeUTF(linkName);
        }
        if (type == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // TYPE goes out as a 4-byte int, while the other present values apart from linkName
            // are written as 8-byte longs.
            out.writeInt(type);
        }
        if (createdDatetime == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(createdDatetime);
        }
        if (modifiedDatetime == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(modifiedDatetime);
        }
        if (createdBy == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(createdBy);
        }
        if (modifiedBy == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(modifiedBy);
        }
    }

    /**
     * Reads the eight fields in the order writeExternal wrote them. Any marker byte other than 'p'
     * counts as present and its value is read. An absent field keeps its current value, which is
     * null on an object built by the no-arg constructor. parentDataSet stays null and the relation
     * beans stay unset, so setParentDataSet and updateRelations are needed before links can be
     * resolved.
     */
    public void readExternal(ObjectInput in)
            throws IOException, ClassNotFoundException {
        if (in.readByte() != 'p') {
            this.screenElementId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.screenId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.linkName = in.readUTF();
        }
        if (in.readByte() != 'p') {
            this.type = in.readInt();
        }
        if (in.readByte() != 'p') {
            this.createdDatetime = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.modifiedDatetime = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.createdBy = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.modifiedBy = in.readLong();
        }
    }

    /**
     * Predicate factories. Each builds a BeanPredicate naming this table, the column and the
     * value, plus an operator code in the same numbering evaluate uses, here 0 for equality. The
     * In and NotIn forms take a List, matching evaluate's Collection cast for codes 8 and 9.
     */
    public static BeanPredicate screenElementIdEqual(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 0);
    }

    public static BeanPredicate screenElementIdGreaterThanOrEqual(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 4);
    }

    public static BeanPredicate screenElementIdGreaterThan(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 5);
    }

    public static BeanPredicate screenElementIdIn(List<Long> screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 8);
    }

    public static BeanPredicate screenElementIdLessThanOrEqual(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 6);
    }

    public static BeanPredicate screenElementIdLessThan(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 7);
    }

    public static BeanPredicate screenElementIdNotEqual(Long screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 1);
    }

    public static BeanPredicate screenElementIdNotIn(List<Long> screenElementId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ELEMENT_ID", screenElementId, 9);
    }

    /**
     * SCREEN_ID factories, using the same codes as the SCREEN_ELEMENT_ID set: 0 and 1 for
     * equality, 4 to 7 for ordering, 8 and 9 for list membership.
     */
    public static BeanPredicate screenIdEqual(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 0);
    }

    public static BeanPredicate screenIdGreaterThanOrEqual(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 4);
    }

    public static BeanPredicate screenIdGreaterThan(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 5);
    }

    public static BeanPredicate screenIdIn(List<Long> screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 8);
    }

    public static BeanPredicate screenIdLessThanOrEqual(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 6);
    }

    public static BeanPredicate screenIdLessThan(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 7);
    }

    public static BeanPredicate screenIdNotEqual(Long screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 1);
    }

    public static BeanPredicate screenIdNotIn(List<Long> screenId) {
        return new BeanPredicate("Design_Studio_Screen_Element", "SCREEN_ID", screenId, 9);
    }

    /**
     * LINK_NAME is the only column with text-matching factories: 12 contains, 11 ends with, 13 not
     * contains, 10 starts with. It has equality and list factories but no ordering ones, even
     * though evaluate handles codes 4 to 7 for it.
     */
    public static BeanPredicate linkNameContains(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 10);
    }

    public static BeanPredicate linkNameEqual(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName) {
        return new BeanPredicate("Design_Studio_Screen_Element", "LINK_NAME", linkName, 9);
    }

    /**
     * TYPE factories take Integer values, matching the Integer casts evaluate applies to this
     * column's ordering codes.
     */
    public static BeanPredicate typeEqual(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 5);
    }

    public static BeanPredicate typeIn(List<Integer> type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> type) {
        return new BeanPredicate("Design_Studio_Screen_Element", "TYPE", type, 9);
    }

    /**
     * CREATED_DATETIME factories take Long values and use the same code numbering as the id
     * columns.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 0);
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 4);
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 5);
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 6);
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 7);
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 1);
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_DATETIME", createdDatetime, 9);
    }

    /**
     * MODIFIED_DATETIME factories, following the CREATED_DATETIME pattern with the column name
     * swapped.
     */
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 0);
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 5);
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 6);
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 1);
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_DATETIME", modifiedDatetime, 9);
    }

    /**
     * CREATED_BY factories filter on the stored user id value itself, not on the createdByBean
     * that updateRelations resolves.
     */
    public static BeanPredicate createdByEqual(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 0);
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 4);
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 5);
    }

    public static BeanPredicate createdByIn(List<Long> createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 8);
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 6);
    }

    public static BeanPredicate createdByLessThan(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 7);
    }

    public static BeanPredicate createdByNotEqual(Long createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 1);
    }

    public static BeanPredicate createdByNotIn(List<Long> createdBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "CREATED_BY", createdBy, 9);
    }

    /**
     * MODIFIED_BY factories, following the same pattern and filtering on the stored modifiedBy
     * value.
     */
    public static BeanPredicate modifiedByEqual(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 0);
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 4);
    }

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 5);
    }

    public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 8);
    }

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 6);
    }

    public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 7);
    }

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 1);
    }

    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
        return new BeanPredicate("Design_Studio_Screen_Element", "MODIFIED_BY", modifiedBy, 9);
    }

    /**
     * Join with Design_Studio_Screen as the base table and this table as the referenced table,
     * matching SCREEN_ID to SCREEN_ID. joinType is passed through to Join unchanged.
     */
    public static Join getScreenIdJoin(int joinType) {
        String[] baseColumns = {"SCREEN_ID"};
        String[] refColumns = {"SCREEN_ID"};
        return new Join("Design_Studio_Screen", "Design_Studio_Screen_Element", baseColumns, refColumns, joinType);
    }

    /**
     * Swaps the tables so this table is the base. Both column arrays still hold SCREEN_ID, so only
     * the table order changes.
     */
    public static Join getReversedScreenIdJoin(int joinType) {
        String[] refColumns = {"SCREEN_ID"};
        String[] baseColumns = {"SCREEN_ID"};
        return new Join("Design_Studio_Screen_Element", "Design_Studio_Screen", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives an unaliased Table. baseTableAlias applies to
     * Design_Studio_Screen and refTableAlias to this table, the same roles as in the plain
     * overload.
     */
    public static Join getScreenIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"SCREEN_ID"};
        String[] refColumns = {"SCREEN_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen", baseTableAlias) : new Table("Design_Studio_Screen");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", refTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Alias roles follow the join, not the table: baseTableAlias names this table and
     * refTableAlias names Design_Studio_Screen, the opposite of getScreenIdJoin's alias overload.
     * For example, passing (joinType, "e", "s") aliases this table as e and the screen table as s.
     */
    public static Join getReversedScreenIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"SCREEN_ID"};
        String[] baseColumns = {"SCREEN_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen", refTableAlias) : new Table("Design_Studio_Screen");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", baseTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Join from MyUsers as the base to this table, pairing MyUsers.USER_ID with this table's
     * CREATED_BY. Unlike the screen join, the column names differ on each side, so each column
     * array must stay with its own table.
     */
    public static Join getCreatedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers", "Design_Studio_Screen_Element", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed creator join: this table is the base with CREATED_BY, and MyUsers is the referenced
     * table with USER_ID, so both the tables and the column arrays swap sides.
     */
    public static Join getReversedCreatedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new Join("Design_Studio_Screen_Element", "MyUsers", baseColumns, refColumns, joinType);
    }

    /**
     * Creator join with aliases: baseTableAlias goes to MyUsers and refTableAlias to this table,
     * and null or empty means no alias.
     */
    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", refTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed creator join with aliases: baseTableAlias goes to this table and refTableAlias to
     * MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", baseTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Modifier join, shaped like getCreatedByJoin but pairing USER_ID with MODIFIED_BY. Both user
     * joins reach MyUsers, so a query that uses both would typically need the alias overloads to
     * give the two MyUsers tables different names.
     */
    public static Join getModifiedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return new Join("MyUsers", "Design_Studio_Screen_Element", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed modifier join, with this table's MODIFIED_BY as the base column and MyUsers.USER_ID
     * as the referenced column.
     */
    public static Join getReversedModifiedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        return new Join("Design_Studio_Screen_Element", "MyUsers", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased modifier join, whose aliases take the same base and ref roles as in
     * getCreatedByJoin's alias overload.
     */
    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", refTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliased reversed modifier join: baseTableAlias applies to this table and refTableAlias to
     * MyUsers.
     */
    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Design_Studio_Screen_Element", baseTableAlias) : new Table("Design_Studio_Screen_Element");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
