/*
 * Holds one row of the Admin_Connection_Scope_Detail table, whose primary key is the pair
 * CONNECTION_ID and SCOPE_ID, and gives the entity framework what it needs to load, compare,
 * index, filter and serialize that row. Values arrive through update from a persistence Row or an
 * EntityRow. After that, updateRelations uses the owning EntityDataSet to find the matching
 * Admin_Connection_Details and Service_Scope entities and link them. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria each express the same two-column key in
 * the form a caller needs. Static factories build BeanPredicate filters whose operator codes match
 * the switch in evaluate, and Join builders relate this table to its two parent tables through the
 * shared column names.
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
 * Both id fields are nullable Longs, so an instance can exist with an incomplete key. The methods
 * that unbox them into the key class need both ids set.
 */
@SuppressWarnings("unused")
public class Admin_Connection_Scope_Detail implements Entity, Externalizable {

    static final long serialVersionUID = (long) 650616953;

    /**
     * Cached hash. The value -1 means not yet computed, and hashCode starts its sum from this same
     * -1.
     */
    private int hashCode = -1;

    /**
     * Owning dataset. updateRelations reads parent entities from it and records relation links in
     * it, so it must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Needed by Externalizable deserialization, which builds an empty instance before readExternal
     * fills it. The dataset stays null until setParentDataSet is called.
     */
    public Admin_Connection_Scope_Detail() {

        hashCode = -1;
    }

    public Admin_Connection_Scope_Detail(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two ids. The linked beans and the cached hash are not carried over, so the
     * copy needs its own updateRelations call against the new dataset to get its beans.
     */
    public Admin_Connection_Scope_Detail(EntityDataSet parentDataSet, Admin_Connection_Scope_Detail e) {

        Admin_Connection_Scope_Detail admin_Connection_Scope_Detail = (Admin_Connection_Scope_Detail) e;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        connectionId = admin_Connection_Scope_Detail.getConnectionId();
        scopeId = admin_Connection_Scope_Detail.getScopeId();
    }

    /**
     * Immutable value form of the composite key. It holds primitive longs, so equality is a plain
     * numeric comparison. Its hash uses the same -1 plus Long.hashCode sum as the entity, so ids 5
     * and 7 give -1 + 5 + 7 = 11 in both.
     */
    public static class AdminConnectionScopeDetailEntityKey implements EntityKey {

        private final int hashcode;

        private final long connectionId;
        private final long scopeId;

        /**
         * Expects exactly two values in pkColumns order, CONNECTION_ID then SCOPE_ID. A non-Long
         * element throws ClassCastException, and a null element throws NullPointerException when
         * it is unboxed.
         */
        protected AdminConnectionScopeDetailEntityKey(Object... pkColArray) {

            if (pkColArray.length != 2) {

                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }

            this.connectionId = (Long) pkColArray[0];
            this.scopeId = (Long) pkColArray[1];
            // The hash can be fixed here because both fields are final.
            int hashValue = -1;

            hashValue += Long.hashCode(this.connectionId);
            hashValue += Long.hashCode(this.scopeId);

            this.hashcode = hashValue;
        }

        public AdminConnectionScopeDetailEntityKey(long connectionId, long scopeId) {

            this.connectionId = connectionId;
            this.scopeId = scopeId;
            int hashValue = -1;

            hashValue += Long.hashCode(this.connectionId);
            hashValue += Long.hashCode(this.scopeId);

            this.hashcode = hashValue;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (this == o) {
                return true;
            } else if (!(o instanceof AdminConnectionScopeDetailEntityKey)) {
                return false;
            } else {
                AdminConnectionScopeDetailEntityKey theKey = (AdminConnectionScopeDetailEntityKey) o;

                if (this.connectionId != theKey.connectionId) {

                    return false;
                }

                if (this.scopeId != theKey.scopeId) {

                    return false;
                }

                return true;
            }
        }

        @Override
        public int hashCode() {

            return hashcode;
        }

        /**
         * Prints the ids in key order, so ids 5 and 7 give [5,7].
         */
        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";

            sb.append(leftBrace);

            sb.append(this.connectionId);
            sb.append(comma);
            sb.append(this.scopeId);

            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Returns a new entity bound to the given dataset with the same ids, built by the copy
     * constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Admin_Connection_Scope_Detail(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {

        return "Admin_Connection_Scope_Detail";
    }

    @Override
    public EntityDataSet getParentDataSet() {

        return this.parentDataSet;
    }

    /**
     * Rebinds the entity without touching the beans. They may still refer to entities of the old
     * dataset until updateRelations runs again.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
    }

    /**
     * Boxes the two ids into an array for the varargs key constructor. A null id here ends in a
     * NullPointerException when that constructor unboxes it.
     */
    @Override
    public EntityKey getPrimaryKey() {

        Object[] pkValues = {this.connectionId, this.scopeId};
        return new AdminConnectionScopeDetailEntityKey(pkValues);
    }

    /**
     * Sets only the two key columns on a fresh row for this table and leaves every other column
     * unset.
     */
    @Override
    public Row getRowWithPK() {

        Row row = new Row("Admin_Connection_Scope_Detail");

        row.set("CONNECTION_ID", this.connectionId);
        row.set("SCOPE_ID", this.scopeId);
        return row;
    }

    /**
     * Matches each key column with comparator 0, the same code the BeanPredicate factories below
     * use for equality, and joins the two with AND. Ids 5 and 7 therefore select the row where
     * CONNECTION_ID is 5 and SCOPE_ID is 7 together.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {

        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column CONNECTION_IDColumn = new Column("Admin_Connection_Scope_Detail", "CONNECTION_ID");
        pkCriteria = new Criteria(CONNECTION_IDColumn, this.connectionId, 0);
        Column SCOPE_IDColumn = new Column("Admin_Connection_Scope_Detail", "SCOPE_ID");
        pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn, this.scopeId, 0));

        return pkCriteria;
    }

    /**
     * Key column names, in the same order used by getPrimaryKey, getRowWithPK and the EntityRow
     * positions in update.
     */
    private static String[] pkColumns = {"CONNECTION_ID", "SCOPE_ID"};

    private Long connectionId;
    private Long scopeId;

    /**
     * Parent entities set by updateRelations. They are not serialized or copied, and they stay
     * null until a matching parent is found.
     */
    private Admin_Connection_Details connectionIdBean;
    private Service_Scope scopeIdBean;

    /**
     * Returns the shared static array itself rather than a copy, so a caller that changes an
     * element also changes what isPrimaryKey checks.
     */
    public static String[] getPKColumnDetails() {

        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column. isPrimaryKey("CONNECTION_ID") is
     * true and isPrimaryKey("CONNECTION_ID", "OTHER") is false. A call with no names returns true
     * because the loop never runs.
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
     * Names are matched case-sensitively. An unknown column returns null, which looks the same as
     * a key column whose value is unset.
     */
    @Override
    public Object get(String columnName) {

        if ("CONNECTION_ID".equals(columnName)) {

            return this.getConnectionId();
        }

        if ("SCOPE_ID".equals(columnName)) {

            return this.getScopeId();
        }

        return null;
    }

    public void setConnectionId(Long connectionId) {

        this.connectionId = connectionId;
    }

    public Long getConnectionId() {

        return this.connectionId;
    }

    public void setScopeId(Long scopeId) {

        this.scopeId = scopeId;
    }

    public Long getScopeId() {

        return this.scopeId;
    }

    public void setConnectionIdBean(Admin_Connection_Details connectionIdBean) {

        this.connectionIdBean = connectionIdBean;
    }

    public Admin_Connection_Details getConnectionIdBean() {

        return this.connectionIdBean;
    }

    public void setScopeIdBean(Service_Scope scopeIdBean) {

        this.scopeIdBean = scopeIdBean;
    }

    public Service_Scope getScopeIdBean() {

        return this.scopeIdBean;
    }

    /**
     * ANDs the equality predicates for both columns, giving an in-memory counterpart of
     * getPrimaryKeyCriteria.
     */
    public static Predicate getPKPredicate(Long connectionId, Long scopeId) {

        return PredicateUtils.allPredicate(new Predicate[]{connectionIdEqual(connectionId), scopeIdEqual(scopeId)});
    }

    /**
     * A null row is ignored. A row from another table is rejected before either field is written.
     * Both columns are read by name and cast to Long.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {

        if (row == null) {

            return;
        }

        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        this.setConnectionId((Long) row.get("CONNECTION_ID"));
        this.setScopeId((Long) row.get("SCOPE_ID"));
    }

    /**
     * Reads columns by position: 0 is CONNECTION_ID and 1 is SCOPE_ID. When the row does not hold
     * every value, only the values present are written and the rest keep their current values, so
     * a partial row can patch an existing entity.
     */
    @Override
    public void update(EntityRow row) throws SQLException {

        if (row != null) {

            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }

            if (row.allColumnValuesPresent()) {

                this.setConnectionId((Long) row.get(0));
                this.setScopeId((Long) row.get(1));
            } else {

                if (row.isColumnValuePresent(0)) {
                    this.setConnectionId((Long) row.get(0));
                }

                if (row.isColumnValuePresent(1)) {
                    this.setScopeId((Long) row.get(1));
                }
            }
        }
    }

    /**
     * Resolves each non-null id to its parent entity in the owning dataset, stores that parent as
     * the bean, and registers the link under the column name. A null id, or a parent that is not
     * found, leaves the bean as it was, so an earlier link is not cleared.
     */
    @Override
    public void updateRelations() {

        Admin_Connection_Details adminConnectionScopeDetailFk1Entity = null;

        if (this.connectionId != null) {

            // Looks up by the parent's entity key when CONNECTION_ID is that table's primary key.
            // Otherwise it searches the dataset with an equality predicate on the column.
            if (Admin_Connection_Details.isPrimaryKey("CONNECTION_ID")) {

                Admin_Connection_Details.AdminConnectionDetailsEntityKey key = new Admin_Connection_Details.AdminConnectionDetailsEntityKey(this.connectionId);
                adminConnectionScopeDetailFk1Entity = (Admin_Connection_Details) (this.parentDataSet.getEntity("Admin_Connection_Details", key));
            } else {

                BeanPredicate adminConnectionScopeDetailFk1Predicate = Admin_Connection_Details.connectionIdEqual(this.connectionId);
                adminConnectionScopeDetailFk1Entity = (Admin_Connection_Details) (this.parentDataSet.getEntity(adminConnectionScopeDetailFk1Predicate));
            }
        }
        if (adminConnectionScopeDetailFk1Entity != null) {

            this.setConnectionIdBean(adminConnectionScopeDetailFk1Entity);
            parentDataSet.updateRelationIndex(adminConnectionScopeDetailFk1Entity, this, "CONNECTION_ID");
        }

        Service_Scope adminConnectionScopeDetailFk2Entity = null;

        // Same two-way lookup as above, this time against Service_Scope by SCOPE_ID.
        if (this.scopeId != null) {

            if (Service_Scope.isPrimaryKey("SCOPE_ID")) {

                Service_Scope.ServiceScopeEntityKey key = new Service_Scope.ServiceScopeEntityKey(this.scopeId);
                adminConnectionScopeDetailFk2Entity = (Service_Scope) (this.parentDataSet.getEntity("Service_Scope", key));
            } else {

                BeanPredicate adminConnectionScopeDetailFk2Predicate = Service_Scope.scopeIdEqual(this.scopeId);
                adminConnectionScopeDetailFk2Entity = (Service_Scope) (this.parentDataSet.getEntity(adminConnectionScopeDetailFk2Predicate));
            }
        }
        if (adminConnectionScopeDetailFk2Entity != null) {

            this.setScopeIdBean(adminConnectionScopeDetailFk2Entity);
            parentDataSet.updateRelationIndex(adminConnectionScopeDetailFk2Entity, this, "SCOPE_ID");
        }
    }

    /**
     * Tests one column against a value in memory, using the operator codes the factories below
     * emit. The codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in and 9 not in. Any other code or column name falls through to false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if ("CONNECTION_ID".equals(columnName)) {
            switch (operator) {

                case 0: {

                    return BeanPredicateUtil.equal(this.getConnectionId(), value);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(this.getConnectionId(), value);
                }

                // From here on the value is cast, to Long for the comparisons and to a Collection
                // of Long for codes 8 and 9. A value of another type throws ClassCastException
                // instead of returning false.
                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(), (Long) value);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(this.getConnectionId(), (Long) value);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(), (Long) value);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(this.getConnectionId(), (Long) value);
                }

                case 8: {

                    return BeanPredicateUtil.in(this.getConnectionId(), (Collection<Long>) value);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(this.getConnectionId(), (Collection<Long>) value);
                }
            }
        } else if ("SCOPE_ID".equals(columnName)) {
            switch (operator) {

                case 0: {

                    return BeanPredicateUtil.equal(this.getScopeId(), value);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(this.getScopeId(), value);
                }

                // The same casts apply to SCOPE_ID: a Long for codes 4 to 7 and a Collection of
                // Long for 8 and 9.
                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(this.getScopeId(), (Long) value);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(this.getScopeId(), (Long) value);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(this.getScopeId(), (Long) value);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(this.getScopeId(), (Long) value);
                }

                case 8: {

                    return BeanPredicateUtil.in(this.getScopeId(), (Collection<Long>) value);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(this.getScopeId(), (Collection<Long>) value);
                }
            }
        }

        return false;
    }

    /**
     * Compares the two ids one field at a time, treating two nulls as equal and a single null as
     * unequal. The dataset and beans take no part, so entities in different datasets with the same
     * ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (!(o instanceof Admin_Connection_Scope_Detail)) {
            return false;
        } else {

            Admin_Connection_Scope_Detail passedAdmin_Connection_Scope_Detail = (Admin_Connection_Scope_Detail) o;
            boolean isPassedConnectionIdNull = (passedAdmin_Connection_Scope_Detail.getConnectionId() == null);
            boolean isThisConnectionIdNull = (this.connectionId == null);

            if (!isPassedConnectionIdNull && !isThisConnectionIdNull) {

                if (!passedAdmin_Connection_Scope_Detail.getConnectionId().equals(this.connectionId)) {
                    return false;
                }
            } else if (isPassedConnectionIdNull != isThisConnectionIdNull) {
                return false;
            }
            boolean isPassedScopeIdNull = (passedAdmin_Connection_Scope_Detail.getScopeId() == null);
            boolean isThisScopeIdNull = (this.scopeId == null);

            if (!isPassedScopeIdNull && !isThisScopeIdNull) {

                if (!passedAdmin_Connection_Scope_Detail.getScopeId().equals(this.scopeId)) {
                    return false;
                }
            } else if (isPassedScopeIdNull != isThisScopeIdNull) {
                return false;
            }

            return true;
        }
    }

    /**
     * Computed on first use by adding each non-null id's hash to the -1 sentinel, then reused.
     * Setters do not reset it, so ids should be set before the entity goes into a hashed
     * collection. Ids 5 and 7 give 11. With both ids null the value stays -1 and is recomputed on
     * every call.
     */
    @Override
    public int hashCode() {

        if (this.hashCode == -1) {
            if (this.connectionId != null) {
                this.hashCode += this.connectionId.hashCode();
            }

            if (this.scopeId != null) {
                this.hashCode += this.scopeId.hashCode();
            }
        }

        return this.hashCode;
    }

    /**
     * Produces text such as Admin_Connection_Scope_Detail={CONNECTION_ID=5,SCOPE_ID=7}, with null
     * printed for an unset id.
     */
    @Override
    public String toString() {

        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("CONNECTION_ID");
        sb.append(equal);
        sb.append(this.getConnectionId());
        sb.append(comma);

        sb.append("SCOPE_ID");
        sb.append(equal);
        sb.append(this.getScopeId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each id in key order as a marker byte: 'p' for null, or 's' followed by the 8-byte
     * long. Ids 5 and null give 's', eight bytes holding 5, then 'p', ten bytes in all. The
     * dataset, the beans and the cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {


        if (this.connectionId == null) {

            out.writeByte('p');// pk constraint with null value;
        } else {

            out.writeByte('s');// pk constraint with non - null value

            out.writeLong(this.connectionId);
        }

        if (this.scopeId == null) {

            out.writeByte('p');// pk constraint with null value;
        } else {

            out.writeByte('s');// pk constraint with non - null value

            out.writeLong(this.scopeId);
        }
    }

    /**
     * Must read in the same order that writeExternal wrote. Any marker other than 'p' is taken to
     * come before a long. A 'p' leaves the field untouched, and that field is null on an instance
     * built by the no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {


        if (in.readByte() != 'p') {

            this.connectionId = in.readLong();
        }

        if (in.readByte() != 'p') {

            this.scopeId = in.readLong();
        }
    }

    /**
     * Each factory below pairs a column with one operator code that evaluate handles. The In and
     * NotIn forms take a List, matching codes 8 and 9, which evaluate casts to a Collection of
     * Long.
     */
    public static BeanPredicate connectionIdEqual(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 0);
    }

    public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 4);
    }

    public static BeanPredicate connectionIdGreaterThan(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 5);
    }

    public static BeanPredicate connectionIdIn(List<Long> connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 8);
    }

    public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 6);
    }

    public static BeanPredicate connectionIdLessThan(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 7);
    }

    public static BeanPredicate connectionIdNotEqual(Long connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 1);
    }

    public static BeanPredicate connectionIdNotIn(List<Long> connectionId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "CONNECTION_ID", connectionId, 9);
    }

    /**
     * Same set of operator codes as the CONNECTION_ID factories, applied to SCOPE_ID.
     */
    public static BeanPredicate scopeIdEqual(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 0);
    }

    public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 4);
    }

    public static BeanPredicate scopeIdGreaterThan(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 5);
    }

    public static BeanPredicate scopeIdIn(List<Long> scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 8);
    }

    public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 6);
    }

    public static BeanPredicate scopeIdLessThan(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 7);
    }

    public static BeanPredicate scopeIdNotEqual(Long scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 1);
    }

    public static BeanPredicate scopeIdNotIn(List<Long> scopeId) {

        return new BeanPredicate("Admin_Connection_Scope_Detail", "SCOPE_ID", scopeId, 9);
    }

    /**
     * Joins Admin_Connection_Details as the base table to this table as the reference on
     * CONNECTION_ID. The two column arrays are identical because both tables use the same name for
     * the key.
     */
    public static Join getConnectionIdJoin(int jointype) {

        String baseTableForeignKey[] = {"CONNECTION_ID"};
        String baseTablePrimaryKey[] = {"CONNECTION_ID"};
        return new Join("Admin_Connection_Details", "Admin_Connection_Scope_Detail", baseTableForeignKey, baseTablePrimaryKey, jointype);
    }

    /**
     * Same join with this table first and the column arrays swapped. Both arrays hold
     * CONNECTION_ID, so only the table order changes.
     */
    public static Join getReversedConnectionIdJoin(int jointype) {

        String baseTableForeignKey[] = {"CONNECTION_ID"};
        String baseTablePrimaryKey[] = {"CONNECTION_ID"};
        return new Join("Admin_Connection_Scope_Detail", "Admin_Connection_Details", baseTablePrimaryKey, baseTableForeignKey, jointype);
    }

    /**
     * A null or empty alias gives an unaliased Table. baseTableAliasName applies to
     * Admin_Connection_Details and referenceTableAliasName to this table.
     */
    public static Join getConnectionIdJoin(int jointype, String baseTableAliasName, String referenceTableAliasName) {

        String baseTableForeignKey[] = {"CONNECTION_ID"};
        String baseTablePrimaryKey[] = {"CONNECTION_ID"};

        Table baseTable = baseTableAliasName != null && !baseTableAliasName.isEmpty() ? new Table("Admin_Connection_Details", baseTableAliasName) : new Table("Admin_Connection_Details");
        Table refTable = referenceTableAliasName != null && !referenceTableAliasName.isEmpty() ? new Table("Admin_Connection_Scope_Detail", referenceTableAliasName) : new Table("Admin_Connection_Scope_Detail");;
        return new Join(baseTable, refTable, baseTableForeignKey, baseTablePrimaryKey, jointype);
    }

    /**
     * Here the roles flip. baseTableAliasName names this table, which becomes the first table of
     * the join, and referenceTableAliasName names Admin_Connection_Details.
     */
    public static Join getReversedConnectionIdJoin(int jointype, String baseTableAliasName, String referenceTableAliasName) {

        String baseTableForeignKey[] = {"CONNECTION_ID"};
        String baseTablePrimaryKey[] = {"CONNECTION_ID"};

        Table baseTable = referenceTableAliasName != null && !referenceTableAliasName.isEmpty() ? new Table("Admin_Connection_Details", referenceTableAliasName) : new Table("Admin_Connection_Details");
        Table refTable = baseTableAliasName != null && !baseTableAliasName.isEmpty() ? new Table("Admin_Connection_Scope_Detail", baseTableAliasName) : new Table("Admin_Connection_Scope_Detail");;
        return new Join(refTable, baseTable, baseTablePrimaryKey, baseTableForeignKey, jointype);
    }

    /**
     * Same pattern as the CONNECTION_ID joins, relating Service_Scope and this table on SCOPE_ID.
     */
    public static Join getScopeIdJoin(int jointype) {

        String baseTableForeignKey[] = {"SCOPE_ID"};
        String baseTablePrimaryKey[] = {"SCOPE_ID"};
        return new Join("Service_Scope", "Admin_Connection_Scope_Detail", baseTableForeignKey, baseTablePrimaryKey, jointype);
    }

    /**
     * Puts this table first. Both arrays hold SCOPE_ID, so the swap changes only the table order.
     */
    public static Join getReversedScopeIdJoin(int jointype) {

        String baseTableForeignKey[] = {"SCOPE_ID"};
        String baseTablePrimaryKey[] = {"SCOPE_ID"};
        return new Join("Admin_Connection_Scope_Detail", "Service_Scope", baseTablePrimaryKey, baseTableForeignKey, jointype);
    }

    /**
     * baseTableAliasName goes on Service_Scope and referenceTableAliasName on this table. A null
     * or empty alias means no alias.
     */
    public static Join getScopeIdJoin(int jointype, String baseTableAliasName, String referenceTableAliasName) {

        String baseTableForeignKey[] = {"SCOPE_ID"};
        String baseTablePrimaryKey[] = {"SCOPE_ID"};

        Table baseTable = baseTableAliasName != null && !baseTableAliasName.isEmpty() ? new Table("Service_Scope", baseTableAliasName) : new Table("Service_Scope");
        Table refTable = referenceTableAliasName != null && !referenceTableAliasName.isEmpty() ? new Table("Admin_Connection_Scope_Detail", referenceTableAliasName) : new Table("Admin_Connection_Scope_Detail");;
        return new Join(baseTable, refTable, baseTableForeignKey, baseTablePrimaryKey, jointype);
    }

    /**
     * As in the reversed CONNECTION_ID form, baseTableAliasName aliases this table as the first
     * join table and referenceTableAliasName aliases Service_Scope.
     */
    public static Join getReversedScopeIdJoin(int jointype, String baseTableAliasName, String referenceTableAliasName) {

        String baseTableForeignKey[] = {"SCOPE_ID"};
        String baseTablePrimaryKey[] = {"SCOPE_ID"};

        Table baseTable = referenceTableAliasName != null && !referenceTableAliasName.isEmpty() ? new Table("Service_Scope", referenceTableAliasName) : new Table("Service_Scope");
        Table refTable = baseTableAliasName != null && !baseTableAliasName.isEmpty() ? new Table("Admin_Connection_Scope_Detail", baseTableAliasName) : new Table("Admin_Connection_Scope_Detail");;
        return new Join(refTable, baseTable, baseTablePrimaryKey, baseTableForeignKey, jointype);
    }
}
