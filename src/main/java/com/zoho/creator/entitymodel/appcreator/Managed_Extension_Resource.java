/*
 * Maps one row of the Managed_Extension_Resource table, holding a RESOURCE_ID primary key and an
 * EXTENSION_ID column, as an in-memory entity owned by an EntityDataSet. Values arrive through the
 * two update methods or the setters. updateRelations then resolves both ids to the matching
 * Managed_Resource and Installed_Extension entities in the same data set, and evaluate lets
 * BeanPredicates filter entities in memory. Static helpers build BeanPredicates and Joins for both
 * columns. writeExternal and readExternal carry only the two ids, not the data set or the linked
 * beans, and identity, equality and hashing rest on RESOURCE_ID alone.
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

public class Managed_Extension_Resource
implements Entity,
Externalizable {
    static final long serialVersionUID = -1405981822;
    /**
     * Cached hash; -1 means not yet computed, which is why every constructor sets it.
     */
    private int hashCode;
    /**
     * Data set that owns this entity; updateRelations looks up related entities in it and
     * registers relation indexes there. It is not serialized.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization needs this public no-argument constructor; it leaves
     * parentDataSet null, so setParentDataSet must be called before updateRelations.
     */
    public Managed_Extension_Resource() {
        this.hashCode = -1;
    }

    public Managed_Extension_Resource(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two ids into a new entity bound to the given data set; the resolved beans
     * are not carried over, so updateRelations must run again against the new data set.
     */
    public Managed_Extension_Resource(EntityDataSet parentDataSet, Managed_Extension_Resource managedExtensionResource) {
        Managed_Extension_Resource managed_Extension_Resource = managedExtensionResource;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.resourceId = managed_Extension_Resource.getResourceId();
        this.extensionId = managed_Extension_Resource.getExtensionId();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Managed_Extension_Resource(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Managed_Extension_Resource";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * resourceId is unboxed into the key's primitive long, so calling this while resourceId is
     * null throws NullPointerException.
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        return new ManagedExtensionResourceEntityKey(this.resourceId);
    }

    /**
     * Only the primary key column is filled, which is enough to identify the row; EXTENSION_ID is
     * left unset.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Managed_Extension_Resource");
        row.set("RESOURCE_ID", this.resourceId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column RESOURCE_IDColumn = new Column("Managed_Extension_Resource", "RESOURCE_ID");
        pkCriteria = new Criteria(RESOURCE_IDColumn, this.resourceId, 0);
        return pkCriteria;
    }

    /**
     * Shared by all instances; getPKColumnDetails hands out this same array and isPrimaryKey reads
     * it.
     */
    private static String[] pkColumns = new String[]{"RESOURCE_ID"};
    private Long resourceId;
    private Long extensionId;
    /**
     * Filled only by updateRelations (or the setters) and never serialized or copied.
     */
    private Managed_Resource resourceIdBean;
    private Installed_Extension extensionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary key column: ("RESOURCE_ID") gives true,
     * ("RESOURCE_ID", "EXTENSION_ID") gives false, and an empty argument list gives true because
     * the loop never runs.
     */
    public static boolean isPrimaryKey(String ... keys) {
        int i = 0;
        while (i < keys.length) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
            ++i;
        }
        return true;
    }

    /**
     * An unknown column name returns null, the same result as a known column whose value is null.
     */
    @Override
    public Object get(String columnName) {
        if ("RESOURCE_ID".equals(columnName)) {
            return this.getResourceId();
        }
        if ("EXTENSION_ID".equals(columnName)) {
            return this.getExtensionId();
        }
        return null;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public Long getResourceId() {
        return this.resourceId;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
    }

    public Long getExtensionId() {
        return this.extensionId;
    }

    public void setResourceIdBean(Managed_Resource resourceIdBean) {
        this.resourceIdBean = resourceIdBean;
    }

    public Managed_Resource getResourceIdBean() {
        return this.resourceIdBean;
    }

    public void setExtensionIdBean(Installed_Extension extensionIdBean) {
        this.extensionIdBean = extensionIdBean;
    }

    public Installed_Extension getExtensionIdBean() {
        return this.extensionIdBean;
    }

    /**
     * Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so it matches
     * exactly the entities whose RESOURCE_ID equals the argument.
     */
    public static Predicate getPKPredicate(Long resourceId) {
        return PredicateUtils.allPredicate(new Predicate[]{Managed_Extension_Resource.resourceIdEqual(resourceId)});
    }

    /**
     * A null row is ignored and leaves this entity unchanged.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // Compares against the row's original table name, so a row under another table name is
        // rejected before any field changes.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten; a value that is not a Long fails the cast with
        // ClassCastException.
        this.setResourceId((Long)row.get("RESOURCE_ID"));
        this.setExtensionId((Long)row.get("EXTENSION_ID"));
    }

    /**
     * EntityRow values are read by position: index 0 is RESOURCE_ID and index 1 is EXTENSION_ID,
     * matching the order used by writeExternal and toString.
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
            this.setResourceId((Long)row.get(0));
            this.setExtensionId((Long)row.get(1));
        } else {
            if (row.isColumnValuePresent(0)) {
                this.setResourceId((Long)row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                this.setExtensionId((Long)row.get(1));
            }
        }
    }

    /**
     * Resolves each foreign key id to its entity in parentDataSet, stores it as the matching bean
     * and records the link in the data set's relation index. If an id is null or no entity is
     * found, that bean is left as it was, not cleared.
     */
    @Override
    public void updateRelations() {
        Managed_Resource managedExtensionResourceFk1Entity = null;
        Managed_Resource.ManagedResourceEntityKey key = null;
        if (this.resourceId != null) {
            // A primary key column allows a direct keyed lookup by table name; otherwise the data
            // set is searched with an equality predicate on that column.
            if (Managed_Resource.isPrimaryKey("RESOURCE_ID")) {
                key = new Managed_Resource.ManagedResourceEntityKey(this.resourceId);
                managedExtensionResourceFk1Entity = (Managed_Resource)this.parentDataSet.getEntity("Managed_Resource", key);
            } else {
                BeanPredicate managedExtensionResourceFk1Predicate = Managed_Resource.resourceIdEqual(this.resourceId);
                managedExtensionResourceFk1Entity = (Managed_Resource)this.parentDataSet.getEntity(managedExtensionResourceFk1Predicate);
            }
        }
        // The relation index is updated only for a found entity, so a dangling id leaves no index
        // entry.
        if (managedExtensionResourceFk1Entity != null) {
            this.setResourceIdBean(managedExtensionResourceFk1Entity);
            this.parentDataSet.updateRelationIndex(managedExtensionResourceFk1Entity, this, "RESOURCE_ID");
        }
        Installed_Extension managedExtensionResourceFk2Entity = null;
        Installed_Extension.InstalledExtensionEntityKey key2 = null;
        // Same keyed-or-predicate lookup as for RESOURCE_ID, here against Installed_Extension on
        // EXTENSION_ID.
        if (this.extensionId != null) {
            if (Installed_Extension.isPrimaryKey("EXTENSION_ID")) {
                key2 = new Installed_Extension.InstalledExtensionEntityKey(this.extensionId);
                managedExtensionResourceFk2Entity = (Installed_Extension)this.parentDataSet.getEntity("Installed_Extension", key2);
            } else {
                BeanPredicate managedExtensionResourceFk2Predicate = Installed_Extension.extensionIdEqual(this.extensionId);
                managedExtensionResourceFk2Entity = (Installed_Extension)this.parentDataSet.getEntity(managedExtensionResourceFk2Predicate);
            }
        }
        if (managedExtensionResourceFk2Entity != null) {
            this.setExtensionIdBean(managedExtensionResourceFk2Entity);
            this.parentDataSet.updateRelationIndex(managedExtensionResourceFk2Entity, this, "EXTENSION_ID");
        }
    }

    /**
     * Operation codes follow the static factories below: 0 equal, 1 not equal, 4 greater or equal,
     * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range codes cast value to Long, and in
     * or not in cast it to Collection, so a value of another type throws ClassCastException.
     */
    @Override
    public boolean evaluate(String colName, Object value, int operation) {
        if ("RESOURCE_ID".equals(colName)) {
            switch (operation) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getResourceId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getResourceId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getResourceId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getResourceId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getResourceId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getResourceId(), (Collection)value);
                }
            }
        } else if ("EXTENSION_ID".equals(colName)) {
            switch (operation) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getExtensionId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getExtensionId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExtensionId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getExtensionId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getExtensionId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getExtensionId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getExtensionId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getExtensionId(), (Collection)value);
                }
            }
        }
        // Reached for an unknown column name or an unhandled operation code such as 2 or 3; both
        // simply evaluate to false.
        return false;
    }

    /**
     * Equality looks at resourceId only, so two entities with the same RESOURCE_ID but different
     * EXTENSION_ID are equal, and two entities with null RESOURCE_ID are also equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Managed_Extension_Resource)) {
            return false;
        }
        Managed_Extension_Resource passedManaged_Extension_Resource = (Managed_Extension_Resource)object;
        boolean isPassedResourceIdNull = passedManaged_Extension_Resource.getResourceId() == null;
        boolean isThisResourceIdNull = this.resourceId == null;
        // When either id is null, the pair is equal only if both are null; the equals call below
        // is reached only when both are non-null.
        if (isPassedResourceIdNull || isThisResourceIdNull) {
            if (isPassedResourceIdNull != isThisResourceIdNull) {
                return false;
            }
        } else if (!passedManaged_Extension_Resource.getResourceId().equals(this.resourceId)) {
            return false;
        }
        return true;
    }

    /**
     * Computed once from resourceId and then kept: resourceId 5 gives -1 + 5 = 4, and a null
     * resourceId leaves -1, which is recomputed on each call until an id is present. A resourceId
     * set after the first non-null hash does not change the cached value.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1 && this.resourceId != null) {
            this.hashCode += this.resourceId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces, for example, Managed_Extension_Resource={RESOURCE_ID=5,EXTENSION_ID=null}, with
     * null printed for missing ids.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(this.getResourceId());
        sb.append(comma);
        sb.append("EXTENSION_ID");
        sb.append(equal);
        sb.append(this.getExtensionId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each id is written as a marker byte followed by the long only when present; the order
     * RESOURCE_ID then EXTENSION_ID must match readExternal.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.resourceId == null) {
            // Marker 112 stands for a null id and has no long after it.
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.resourceId);
        }
        if (this.extensionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.extensionId);
        }
    }

    /**
     * Reads the fields in the same order writeExternal wrote them; any marker other than 112 is
     * taken to mean a long follows.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // On a 112 marker the field is not assigned, so it keeps its current value, which is null
        // on an instance made by the no-argument constructor.
        if (in.readByte() != 112) {
            this.resourceId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.extensionId = in.readLong();
        }
    }

    /**
     * Each factory fixes the table, column and operation code that evaluate switches on; for
     * example, resourceIdEqual(5L) carries code 0 and matches entities whose RESOURCE_ID equals 5.
     */
    public static BeanPredicate resourceIdEqual(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 0);
    }

    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 4);
    }

    public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 5);
    }

    /**
     * The in and not-in forms take a list as the value, which evaluate treats as a Collection
     * under codes 8 and 9.
     */
    public static BeanPredicate resourceIdIn(List<Long> resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 8);
    }

    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 6);
    }

    public static BeanPredicate resourceIdLessThan(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 7);
    }

    public static BeanPredicate resourceIdNotEqual(Long resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 1);
    }

    public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
        return new BeanPredicate("Managed_Extension_Resource", "RESOURCE_ID", resourceId, 9);
    }

    public static BeanPredicate extensionIdEqual(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 0);
    }

    public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 4);
    }

    public static BeanPredicate extensionIdGreaterThan(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 5);
    }

    public static BeanPredicate extensionIdIn(List<Long> extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 8);
    }

    public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 6);
    }

    public static BeanPredicate extensionIdLessThan(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 7);
    }

    public static BeanPredicate extensionIdNotEqual(Long extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 1);
    }

    public static BeanPredicate extensionIdNotIn(List<Long> extensionId) {
        return new BeanPredicate("Managed_Extension_Resource", "EXTENSION_ID", extensionId, 9);
    }

    /**
     * Joins Managed_Resource as the base table to Managed_Extension_Resource as the referencing
     * table on RESOURCE_ID in both tables, with the caller's join type.
     */
    public static Join getResourceIdJoin(int joinType) {
        String[] baseColumns = new String[]{"RESOURCE_ID"};
        String[] refColumns = new String[]{"RESOURCE_ID"};
        Join join = new Join("Managed_Resource", "Managed_Extension_Resource", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same column pairing with the tables swapped, so Managed_Extension_Resource is the base table
     * and Managed_Resource the referenced one.
     */
    public static Join getReversedResourceIdJoin(int joinType) {
        String[] refColumns = new String[]{"RESOURCE_ID"};
        String[] baseColumns = new String[]{"RESOURCE_ID"};
        Join join = new Join("Managed_Extension_Resource", "Managed_Resource", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * A null or empty alias falls back to the plain table name, so either table can be aliased on
     * its own when it appears more than once in a query.
     */
    public static Join getResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"RESOURCE_ID"};
        String[] refColumns = new String[]{"RESOURCE_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Managed_Resource") : new Table("Managed_Resource", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Managed_Extension_Resource") : new Table("Managed_Extension_Resource", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Alias handling as above, but with Managed_Extension_Resource as the base table.
     */
    public static Join getReversedResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"RESOURCE_ID"};
        String[] baseColumns = new String[]{"RESOURCE_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Managed_Resource") : new Table("Managed_Resource", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Managed_Extension_Resource") : new Table("Managed_Extension_Resource", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * The EXTENSION_ID joins mirror the RESOURCE_ID ones, with Installed_Extension in place of
     * Managed_Resource.
     */
    public static Join getExtensionIdJoin(int joinType) {
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        String[] refColumns = new String[]{"EXTENSION_ID"};
        Join join = new Join("Installed_Extension", "Managed_Extension_Resource", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getReversedExtensionIdJoin(int joinType) {
        String[] refColumns = new String[]{"EXTENSION_ID"};
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        Join join = new Join("Managed_Extension_Resource", "Installed_Extension", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * A null or empty alias uses the unaliased table.
     */
    public static Join getExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        String[] refColumns = new String[]{"EXTENSION_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Installed_Extension") : new Table("Installed_Extension", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Managed_Extension_Resource") : new Table("Managed_Extension_Resource", refTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Reversed direction: Managed_Extension_Resource is the base table and Installed_Extension the
     * referenced one, each aliased only when its alias is non-empty.
     */
    public static Join getReversedExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"EXTENSION_ID"};
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Installed_Extension") : new Table("Installed_Extension", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Managed_Extension_Resource") : new Table("Managed_Extension_Resource", baseTableAlias);
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Immutable lookup key holding only the primary key value, used by the data set for keyed
     * lookups of this entity.
     */
    public static class ManagedExtensionResourceEntityKey
    implements Entity.EntityKey {
        private final int hashCode;
        private final long resourceId;

        public ManagedExtensionResourceEntityKey(long resourceId) {
            this.resourceId = resourceId;
            // The hash is fixed at construction because resourceId is final; for example,
            // resourceId 5 hashes to 5.
            this.hashCode = Long.hashCode(resourceId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so keys of other entity types never match even with
            // the same numeric id.
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            ManagedExtensionResourceEntityKey passedEntityKey = (ManagedExtensionResourceEntityKey)object;
            if (this.resourceId != passedEntityKey.resourceId) {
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
            // Prints the id in brackets, for example [5].
            return new StringBuilder().append("[").append(this.resourceId).append("]").toString();
        }
    }

}
