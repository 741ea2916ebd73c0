/*
 * Holds one row of the System_Lookup_Values table as an in-memory entity, and its two Long
 * columns, FORM_COMPONENT_ID and RESOURCE_ID, together form the primary key. Values arrive through
 * update, from a persistence Row or from an EntityRow. updateRelations then resolves each id to
 * the matching Form_Component or Unique_Resources entity in the owning EntityDataSet and records
 * the link there. The nested key class, the Row and Criteria builders and the BeanPredicate
 * factories all describe the same two-column key, and evaluate tests the factories' operator codes
 * against the current values. Join builders connect this table to its two referenced tables, and
 * writeExternal and readExternal stream only the two ids.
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

/**
 * Identity is value-based: equals and hashCode use only the two ids, so setting an id changes
 * where an instance belongs in a hash set or map.
 */
public class System_Lookup_Values implements Entity, Externalizable {
    static final long serialVersionUID = 1877553931;
    /**
     * Cached hash, with -1 meaning not yet computed; every id setter resets it so the next
     * hashCode call recomputes from the current values.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity; updateRelations looks up referenced entities in it, so
     * it must be set before that call whenever an id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable creates the instance through this public no-argument constructor before
     * readExternal fills the ids; parentDataSet stays null until setParentDataSet is called.
     */
    public System_Lookup_Values() {
        this.hashCode = -1;
    }

    public System_Lookup_Values(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two ids into a new entity owned by the given data set. The resolved
     * Form_Component and Unique_Resources links are not carried over, so updateRelations has to
     * run again on the copy.
     */
    public System_Lookup_Values(EntityDataSet parentDataSet,
                                System_Lookup_Values e) {
        System_Lookup_Values system_Lookup_Values = e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.formComponentId = system_Lookup_Values.getFormComponentId();
        this.resourceId = system_Lookup_Values.getResourceId();
    }

    /**
     * Immutable key of the two ids, compared by value; its hash is computed once in the
     * constructor, so keys built from the same pair always agree in equals and hashCode.
     */
    public static class SystemLookupValuesEntityKey implements EntityKey {
        private final int hashcode;
        private final long formComponentId;
        private final long resourceId;


        /**
         * Takes the ids in pkColumns order, form component first. A count other than two throws,
         * and a null or non-Long element fails on the cast or on unboxing.
         */
        protected SystemLookupValuesEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.formComponentId = (Long)pkColArray[0];
            this.resourceId = (Long)pkColArray[1];
            // Same formula as the entity's hashCode: for ids 10 and 20, -1 + 10 + 20 gives 29,
            // since Long.hashCode of a small non-negative long is the value itself.
            int hashValue = -1;
            hashValue += Long.hashCode(this.formComponentId);
            hashValue += Long.hashCode(this.resourceId);
            this.hashcode = hashValue;
        }

        /**
         * Takes primitive longs, so no null can reach the fields; the hash is built exactly as in
         * the varargs constructor.
         */
        public SystemLookupValuesEntityKey(long formComponentId,
                                           long resourceId) {
            this.formComponentId = formComponentId;
            this.resourceId = resourceId;
            int hashValue = -1;
            hashValue += Long.hashCode(this.formComponentId);
            hashValue += Long.hashCode(this.resourceId);
            this.hashcode = hashValue;
        }

        /**
         * Compares only the two ids; the precomputed hash is not consulted.
         */
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof SystemLookupValuesEntityKey)) {
                return false;
            }
            SystemLookupValuesEntityKey passedEntityKey =
                (SystemLookupValuesEntityKey)object;
            if (this.formComponentId != passedEntityKey.formComponentId) {
                return false;
            }
            if (this.resourceId != passedEntityKey.resourceId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashcode;
        }

        /**
         * Renders the pair in brackets, for example [10,20].
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.formComponentId);
            sb.append(comma);
            sb.append(this.resourceId);
            sb.append(rightBrace);
            return sb.toString();
        }

    }


    /**
     * Builds the copy through the two-argument copy constructor, so only the ids travel to the
     * other data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return (Entity)new System_Lookup_Values(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "System_Lookup_Values";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Both ids must be set: the array boxes the fields and the key constructor unboxes them, so a
     * null id throws there.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[]{this.formComponentId, this.resourceId};
        return (EntityKey)new SystemLookupValuesEntityKey(pkValues);
    }

    /**
     * The Row carries only the two key columns and no other values.
     */
    public Row getRowWithPK() {
        Row row = new Row("System_Lookup_Values");
        row.set("FORM_COMPONENT_ID", (Object)formComponentId);
        row.set("RESOURCE_ID", (Object)resourceId);
        return row;
    }

    /**
     * ANDs one Criteria per key column, each comparing that column of System_Lookup_Values with
     * this entity's value using comparator 0.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column FORM_COMPONENT_IDColumn =
            new Column("System_Lookup_Values", "FORM_COMPONENT_ID");
        pkCriteria =
                new Criteria(FORM_COMPONENT_IDColumn, (Object)formComponentId,
                             0);
        Column RESOURCE_IDColumn =
            new Column("System_Lookup_Values", "RESOURCE_ID");
        pkCriteria =
                pkCriteria.and(new Criteria(RESOURCE_IDColumn, (Object)resourceId,
                                            0));
        return pkCriteria;
    }


    /**
     * The order here, form component then resource, is the same order used by the array in
     * getPrimaryKey and by the indexes 0 and 1 in update(EntityRow).
     */
    private static String[] pkColumns =
    {"FORM_COMPONENT_ID", "RESOURCE_ID"};
    private Long formComponentId;
    private Long resourceId;
    /**
     * Resolved referenced entities, filled by updateRelations; the id setters neither clear nor
     * refresh them.
     */
    private Form_Component formComponentIdBean;
    private Unique_Resources resourceIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is one of the two key columns. A single column such as
     * "RESOURCE_ID" already passes, and an empty argument list returns true.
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
     * Unknown column names give null, the same result as a key column whose value is unset.
     */
    public Object get(String columnName) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            return getFormComponentId();
        } else if ("RESOURCE_ID".equals(columnName)) {
            return getResourceId();
        }
        return null;
    }


    /**
     * Resets the cached hash because the id is part of equals and hashCode.
     */
    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
        this.hashCode = -1;
    }

    public Long getFormComponentId() {
        return formComponentId;
    }


    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
        this.hashCode = -1;
    }

    public Long getResourceId() {
        return resourceId;
    }


    /**
     * Plain link setter; it touches neither the id nor the data set's relation index.
     */
    public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return formComponentIdBean;
    }


    public void setResourceIdBean(Unique_Resources resourceIdBean) {
        this.resourceIdBean = resourceIdBean;
    }

    public Unique_Resources getResourceIdBean() {
        return resourceIdBean;
    }

    /**
     * Matches only when both column predicates hold, combined through the commons-collections
     * all-predicate.
     */
    public static Predicate getPKPredicate(Long formComponentId,
                                           Long resourceId) {
        return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId),
                                                           resourceIdEqual(resourceId)
        });
    }

    /**
     * A null row is ignored, and a row from another table throws before any field changes. Each
     * column is cast to Long, so a value of another type throws ClassCastException; if the second
     * cast fails, the first id has already been replaced.
     */
    public void update(Row row) throws DataAccessException,
                                        IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Going through the setters keeps the cached hash reset.
        this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
        this.setResourceId((Long)row.get("RESOURCE_ID"));
    }


    /**
     * Reads by position: index 0 is the form component id and index 1 the resource id. A full row
     * overwrites both. A partial row overwrites only the columns present and keeps the rest, so an
     * absent column is not treated like a null value.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {
                this.setFormComponentId((Long)row.get(0));
                this.setResourceId((Long)row.get(1));
            } else {
                if (row.isColumnValuePresent(0)) {
                    this.setFormComponentId((Long)row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setResourceId((Long)row.get(1));
                }
            }
        }
    }

    /**
     * Resolves each non-null id to its referenced entity in parentDataSet, form component first,
     * then resource. When the column is the referenced table's primary key, the lookup goes by
     * entity key; otherwise it goes by an equality predicate on that table. A lookup that finds
     * nothing leaves the previously set link as it was.
     */
    public void updateRelations() {
        Form_Component systemLookupValuesFkEntity = null;
        if (this.formComponentId != null) {
            if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
                Form_Component.FormComponentEntityKey key =
                    new Form_Component.FormComponentEntityKey(this.formComponentId);
                systemLookupValuesFkEntity =
                        (Form_Component)this.parentDataSet.getEntity("Form_Component",
                                                                     key);
            } else {
                BeanPredicate systemLookupValuesFkPredicate =
                    Form_Component.formComponentIdEqual(this.formComponentId);
                systemLookupValuesFkEntity =
                        (Form_Component)this.parentDataSet.getEntity(systemLookupValuesFkPredicate);
            }
        }
        // On a hit the link is stored here and also registered in the data set's relation index
        // under FORM_COMPONENT_ID.
        if (systemLookupValuesFkEntity != null) {
            this.setFormComponentIdBean(systemLookupValuesFkEntity);
            this.parentDataSet.updateRelationIndex(systemLookupValuesFkEntity,
                                                   (Entity)this,
                                                   "FORM_COMPONENT_ID");
        }
        // Same lookup for RESOURCE_ID against Unique_Resources, registered under RESOURCE_ID.
        Unique_Resources systemLookupValuesFk1Entity = null;
        if (this.resourceId != null) {
            if (Unique_Resources.isPrimaryKey("RESOURCE_ID")) {
                Unique_Resources.UniqueResourcesEntityKey key =
                    new Unique_Resources.UniqueResourcesEntityKey(this.resourceId);
                systemLookupValuesFk1Entity =
                        (Unique_Resources)this.parentDataSet.getEntity("Unique_Resources",
                                                                       key);
            } else {
                BeanPredicate systemLookupValuesFk1Predicate =
                    Unique_Resources.resourceIdEqual(this.resourceId);
                systemLookupValuesFk1Entity =
                        (Unique_Resources)this.parentDataSet.getEntity(systemLookupValuesFk1Predicate);
            }
        }
        if (systemLookupValuesFk1Entity != null) {
            this.setResourceIdBean(systemLookupValuesFk1Entity);
            this.parentDataSet.updateRelationIndex(systemLookupValuesFk1Entity,
                                                   (Entity)this, "RESOURCE_ID");
        }
    }

    /**
     * Dispatches on the same operator codes the factory methods below use: 0 equal, 1 not equal, 4
     * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An unknown column, or
     * any other code such as 2 or 3, falls through to false. Ordering operators cast the value to
     * Long and the in and not-in operators to Collection, so a value of another type throws
     * ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("FORM_COMPONENT_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getFormComponentId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getFormComponentId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),
                                                            (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getFormComponentId(),
                                                     (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),
                                                         (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getFormComponentId(),
                                                  (Long)value);
            case 8:
                return BeanPredicateUtil.in(getFormComponentId(),
                                            (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getFormComponentId(),
                                               (Collection)value);
            }
        } else if ("RESOURCE_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getResourceId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getResourceId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getResourceId(),
                                                            (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(getResourceId(),
                                                     (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getResourceId(),
                                                         (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(getResourceId(),
                                                  (Long)value);
            case 8:
                return BeanPredicateUtil.in(getResourceId(),
                                            (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(getResourceId(),
                                               (Collection)value);
            }
        }
        return false;
    }


    /**
     * Compares the two ids null-safely: two nulls count as equal, but a null against a value does
     * not. parentDataSet and the linked beans are ignored, so copies held in different data sets
     * are equal.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof System_Lookup_Values)) {
            return false;
        }
        System_Lookup_Values passedSystem_Lookup_Values =
            (System_Lookup_Values)object;
        boolean isPassedFormComponentIdNull =
            passedSystem_Lookup_Values.getFormComponentId() == null;
        boolean isThisFormComponentIdNull = this.formComponentId == null;
        if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
            if (!passedSystem_Lookup_Values.getFormComponentId().equals(this.formComponentId)) {
                return false;
            }
        } else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
            return false;
        }
        boolean isPassedResourceIdNull =
            passedSystem_Lookup_Values.getResourceId() == null;
        boolean isThisResourceIdNull = this.resourceId == null;
        if (!isPassedResourceIdNull && !isThisResourceIdNull) {
            if (!passedSystem_Lookup_Values.getResourceId().equals(this.resourceId)) {
                return false;
            }
        } else if (isPassedResourceIdNull != isThisResourceIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Sums -1 and the hashes of the non-null ids, so ids 10 and 20 give 29, equal to the hash of a
     * SystemLookupValuesEntityKey for the same pair. When the sum comes out as -1, for example
     * with both ids null, it is recomputed on every call but always yields -1 again.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.formComponentId != null) {
                this.hashCode += this.formComponentId.hashCode();
            }
            if (this.resourceId != null) {
                this.hashCode += this.resourceId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces, for example, System_Lookup_Values={FORM_COMPONENT_ID=10,RESOURCE_ID=20}; an unset
     * id prints as null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getFormComponentId());
        sb.append(comma);
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(this.getResourceId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes, for each id in turn, a one-byte marker: one value stands for null, and another is
     * followed by the long. readExternal must read in this same order. The beans, parentDataSet
     * and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

        if (this.formComponentId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.formComponentId);
        }

        if (this.resourceId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.resourceId);
        }
    }

    /**
     * Any marker other than the null marker is taken as a present id and followed by readLong. A
     * null marker leaves the field as the constructor left it, which is null.
     */
    public void readExternal(ObjectInput in) throws IOException,
                                                    ClassNotFoundException {

        if (in.readByte() != 112) {
            this.formComponentId = in.readLong();
        }

        if (in.readByte() != 112) {
            this.resourceId = in.readLong();
        }
    }

    /**
     * Each factory below pairs FORM_COMPONENT_ID with one of the operator codes handled in
     * evaluate's switch. The In and NotIn variants take a List, which evaluate reads as a
     * Collection.
     */
    public static BeanPredicate formComponentIdEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId,
                                 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 5);
    }

    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
        return new BeanPredicate("System_Lookup_Values", "FORM_COMPONENT_ID",
                                 formComponentId, 9);
    }


    /**
     * Same set of factories for RESOURCE_ID, with the same operator codes.
     */
    public static BeanPredicate resourceIdEqual(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 0);
    }

    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 4);
    }

    public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 5);
    }

    public static BeanPredicate resourceIdIn(List<Long> resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 8);
    }

    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 6);
    }

    public static BeanPredicate resourceIdLessThan(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 7);
    }

    public static BeanPredicate resourceIdNotEqual(Long resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 1);
    }

    public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
        return new BeanPredicate("System_Lookup_Values", "RESOURCE_ID",
                                 resourceId, 9);
    }


    /**
     * Makes Form_Component the base table and System_Lookup_Values the referenced one, joined on
     * FORM_COMPONENT_ID on both sides with the caller's join type.
     */
    public static Join getFormComponentIdJoin(int joinType) {
        String[] baseColumns = { "FORM_COMPONENT_ID" };
        String[] refColumns = { "FORM_COMPONENT_ID" };
        Join join =
            new Join("Form_Component", "System_Lookup_Values", baseColumns,
                     refColumns, joinType);
        return join;
    }

    /**
     * Swaps the roles: System_Lookup_Values becomes the base and Form_Component the referenced
     * table.
     */
    public static Join getReversedFormComponentIdJoin(int joinType) {
        String[] refColumns = { "FORM_COMPONENT_ID" };
        String[] baseColumns = { "FORM_COMPONENT_ID" };
        Join join =
            new Join("System_Lookup_Values", "Form_Component", baseColumns,
                     refColumns, joinType);
        return join;
    }

    /**
     * A null or empty alias yields the table under its plain name; baseTableAlias applies to
     * Form_Component and refTableAlias to System_Lookup_Values.
     */
    public static Join getFormComponentIdJoin(int joinType,
                                              String baseTableAlias,
                                              String refTableAlias) {
        String[] baseColumns = { "FORM_COMPONENT_ID" };
        String[] refColumns = { "FORM_COMPONENT_ID" };
        Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Form_Component", baseTableAlias);
        } else {
            baseTable = new Table("Form_Component");
        }
        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("System_Lookup_Values", refTableAlias);
        } else {
            refTable = new Table("System_Lookup_Values");
        }
        Join join =
            new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Here baseTableAlias names System_Lookup_Values and refTableAlias names Form_Component, the
     * reverse of the non-reversed overload.
     */
    public static Join getReversedFormComponentIdJoin(int joinType,
                                                      String baseTableAlias,
                                                      String refTableAlias) {
        String[] refColumns = { "FORM_COMPONENT_ID" };
        String[] baseColumns = { "FORM_COMPONENT_ID" };
        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("Form_Component", refTableAlias);
        } else {
            refTable = new Table("Form_Component");
        }
        Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("System_Lookup_Values", baseTableAlias);
        } else {
            baseTable = new Table("System_Lookup_Values");
        }
        Join join =
            new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }


    /**
     * Same shape as the form component join, with Unique_Resources as base and RESOURCE_ID as the
     * column on both sides.
     */
    public static Join getResourceIdJoin(int joinType) {
        String[] baseColumns = { "RESOURCE_ID" };
        String[] refColumns = { "RESOURCE_ID" };
        Join join =
            new Join("Unique_Resources", "System_Lookup_Values",
                     baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Reversed: System_Lookup_Values is the base and Unique_Resources the referenced table.
     */
    public static Join getReversedResourceIdJoin(int joinType) {
        String[] refColumns = { "RESOURCE_ID" };
        String[] baseColumns = { "RESOURCE_ID" };
        Join join =
            new Join("System_Lookup_Values", "Unique_Resources",
                     baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias handling as in the form component overload: baseTableAlias goes to Unique_Resources,
     * refTableAlias to System_Lookup_Values, and a null or empty alias means no alias.
     */
    public static Join getResourceIdJoin(int joinType, String baseTableAlias,
                                         String refTableAlias) {
        String[] baseColumns = { "RESOURCE_ID" };
        String[] refColumns = { "RESOURCE_ID" };
        Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("Unique_Resources", baseTableAlias);
        } else {
            baseTable = new Table("Unique_Resources");
        }
        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("System_Lookup_Values", refTableAlias);
        } else {
            refTable = new Table("System_Lookup_Values");
        }
        Join join =
            new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Here baseTableAlias names System_Lookup_Values and refTableAlias names Unique_Resources,
     * mirroring the non-reversed overload.
     */
    public static Join getReversedResourceIdJoin(int joinType,
                                                 String baseTableAlias,
                                                 String refTableAlias) {
        String[] refColumns = { "RESOURCE_ID" };
        String[] baseColumns = { "RESOURCE_ID" };
        Table refTable = null;
        if (refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new Table("Unique_Resources", refTableAlias);
        } else {
            refTable = new Table("Unique_Resources");
        }
        Table baseTable = null;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new Table("System_Lookup_Values", baseTableAlias);
        } else {
            baseTable = new Table("System_Lookup_Values");
        }
        Join join =
            new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

}
