/*
 * Represents one row of the Connection_Scope_Detail table as an in-memory entity held by an
 * EntityDataSet, identified by the pair CONNECTION_ID and SCOPE_ID. Values arrive through the
 * update methods from a persistence Row or an EntityRow, and are read back by column name through
 * get and evaluate. Those two columns also become keys, criteria and predicates for lookups.
 * updateRelations asks the parent data set for the matching Connection_Details entity and links
 * it, so the parent data set must be set before that call. Static helpers build predicates and
 * joins between this table and Connection_Details.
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

public class Connection_Scope_Detail implements Entity, Externalizable {

    static final long serialVersionUID = 1776164489L;
    /**
     * Cached result of hashCode, with -1 meaning not yet computed; every constructor resets it so
     * a new or copied entity computes its own.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this entity; updateRelations looks up related entities through it and
     * registers the link with it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs a public no-argument constructor to recreate the object before
     * readExternal fills in the ids.
     */
    public Connection_Scope_Detail() {
        hashCode = -1;
    }

    public Connection_Scope_Detail(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two id values into the new entity, so connectionIdBean stays null until
     * updateRelations runs against the new parent data set.
     */
    public Connection_Scope_Detail(EntityDataSet parentDataSet, Connection_Scope_Detail e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        connectionId = e.getConnectionId();
        scopeId = e.getScopeId();
    }

    /**
     * Value key for the entity: two keys are equal exactly when both ids match, so it can be used
     * to look entities up by primary key.
     */
    public static class ConnectionScopeDetailEntityKey implements EntityKey {

        private final int hashcode;
        private final long connectionId;
        private final long scopeId;

        /**
         * Expects exactly two Long values in pkColumns order, connection id first; a null element
         * fails when it is unboxed into the long field.
         */
        protected ConnectionScopeDetailEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            connectionId = (Long) pkColArray[0];
            scopeId = (Long) pkColArray[1];
            // The hash starts at -1 and adds each id's hash; for ids 5 and 7 it is -1 + 5 + 7 =
            // 11, the same value the entity's own hashCode yields for those ids.
            int hashValue = -1;
            hashValue += Long.hashCode(connectionId);
            hashValue += Long.hashCode(scopeId);
            hashcode = hashValue;
        }

        /**
         * Same hash as the varargs constructor, so keys built either way compare and hash alike.
         */
        public ConnectionScopeDetailEntityKey(long connectionId, long scopeId) {
            this.connectionId = connectionId;
            this.scopeId = scopeId;
            int hashValue = -1;
            hashValue += Long.hashCode(connectionId);
            hashValue += Long.hashCode(scopeId);
            hashcode = hashValue;
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }

            if (this == object) {
                return true;
            }

            if (!(object instanceof ConnectionScopeDetailEntityKey)) {
                return false;
            }

            ConnectionScopeDetailEntityKey passedEntityKey = (ConnectionScopeDetailEntityKey) object;
            if (connectionId != passedEntityKey.connectionId) {
                return false;
            }
            if (scopeId != passedEntityKey.scopeId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "["; //No I18N
            String rightBrace = "]"; //No I18N
            String comma = ","; //No I18N
            sb.append(leftBrace);
            sb.append(this.connectionId);
            sb.append(comma);
            sb.append(this.scopeId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy shares nothing with this entity except
        // the id values.
        return new Connection_Scope_Detail(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Connection_Scope_Detail"; //No I18N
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
     * Both ids must be non-null here, because the key constructor unboxes them into primitive
     * longs.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object[] pkValues = new Object[]{connectionId, scopeId};
        return new ConnectionScopeDetailEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK() {
        Row row = new Row("Connection_Scope_Detail");
        row.set("CONNECTION_ID", this.connectionId); //NO I18N
        row.set("SCOPE_ID", this.scopeId); //NO I18N
        return row;
    }

    /**
     * Matches both primary key columns, joined with and, using comparator code 0, the same code
     * evaluate treats as equal.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column CONNECTION_IDColumn = new Column("Connection_Scope_Detail", "CONNECTION_ID"); //NO I18N
        pkCriteria = new Criteria(CONNECTION_IDColumn, this.connectionId, 0);
        Column SCOPE_IDColumn = new Column("Connection_Scope_Detail", "SCOPE_ID"); //NO I18N
        pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn, this.scopeId, 0));
        return pkCriteria;
    }

    /**
     * Column order here is the order used by the EntityRow indexes in update, where index 0 is
     * CONNECTION_ID and index 1 is SCOPE_ID.
     */
    private static String[] pkColumns = {"CONNECTION_ID", "SCOPE_ID"}; //No I18N

    private Long connectionId; //Primary Key, Foreign Key
    private Long scopeId; //Primary Key

    /**
     * Related Connection_Details entity for connectionId, filled by updateRelations rather than by
     * the update methods.
     */
    private Connection_Details connectionIdBean;

    /**
     * Get the object representing the array of Primary key column names
     *
     * @return an array string with all primary key column details
     */
    public static String[] getPKColumnDetails() {
        // Returns the shared static array rather than a copy, so changing its contents changes
        // what isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * Check whether all the given column names are primary key columns
     *
     * @param keys column names to check
     * @return true if every given column is a primary key column
     */
    public static boolean isPrimaryKey(String... keys) {
        // Every name must be one of the two key columns: "CONNECTION_ID" alone gives true,
        // "CONNECTION_ID" with "NAME" gives false, and no names at all gives true.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
        if ("CONNECTION_ID".equals(columnName)) { //No I18N
            return getConnectionId();
        }
        if ("SCOPE_ID".equals(columnName)) { //No I18N
            return getScopeId();
        }
        // Any other column name, or a name in another case, yields null rather than an error.
        return null;
    }

    public void setConnectionId(Long connectionId) {
        this.connectionId = connectionId;
    }

    public Long getConnectionId() {
        return connectionId;
    }

    public void setScopeId(Long scopeId) {
        this.scopeId = scopeId;
    }

    public Long getScopeId() {
        return scopeId;
    }

    public void setConnectionIdBean(Connection_Details connectionIdBean) {
        this.connectionIdBean = connectionIdBean;
    }

    public Connection_Details getConnectionIdBean() {
        return this.connectionIdBean;
    }

    public static Predicate getPKPredicate(Long connectionId, Long scopeId) {
        // The combined predicate matches only when both the connection id and the scope id
        // predicates match.
        return PredicateUtils.allPredicate(new Predicate[]{connectionIdEqual(connectionId), scopeIdEqual(scopeId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the current values in place.
        if (row == null) {
            return;
        }
        // Compares against the row's original table name, so a row from another table is rejected
        // before any field changes.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Missing or null columns set the field to null; a non-Long value fails the cast.
        setConnectionId((Long) row.get("CONNECTION_ID")); //No I18N
        setScopeId((Long) row.get("SCOPE_ID")); //No I18N
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present both ids are replaced together; otherwise only the
            // present columns are copied, so a partial row keeps the other id unchanged.
            if (row.allColumnValuesPresent()) {
                setConnectionId((Long) row.get(0));
                setScopeId((Long) row.get(1));
            } else {
                if (row.isColumnValuePresent(0)) {
                    setConnectionId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setScopeId((Long) row.get(1));
                }
            }
        }
    }

    @Override
    public void updateRelations() {
        // If connectionId is null or no match is found, nothing is changed and any earlier
        // connectionIdBean stays as it was.
        Connection_Details connectionScopeDetailFk1Entity = null;
        if (this.connectionId != null) {
            // Looks up by key when CONNECTION_ID is the whole primary key of Connection_Details,
            // which is the cheaper lookup; otherwise it falls back to searching the data set with
            // an equality predicate.
            if (Connection_Details.isPrimaryKey("CONNECTION_ID")) {
                Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
                connectionScopeDetailFk1Entity = (Connection_Details) parentDataSet.getEntity("Connection_Details", key);
            } else {
                BeanPredicate connectionScopeDetailFk1Predicate = Connection_Details.connectionIdEqual(this.connectionId);
                connectionScopeDetailFk1Entity = (Connection_Details) parentDataSet.getEntity(connectionScopeDetailFk1Predicate);
            }
        }
        if (connectionScopeDetailFk1Entity != null) {
            setConnectionIdBean(connectionScopeDetailFk1Entity);
            // Records the link under the CONNECTION_ID column so the data set can find this row
            // from the Connection_Details entity.
            parentDataSet.updateRelationIndex(connectionScopeDetailFk1Entity, this, "CONNECTION_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("CONNECTION_ID".equals(columnName)) { //No I18N
            switch (operator) {

                case 0:
                    return BeanPredicateUtil.equal(getConnectionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getConnectionId(), value);
                case 4:
                    // The ordered comparisons cast value to Long and the in tests cast it to
                    // Collection, so a value of another type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getConnectionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getConnectionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getConnectionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getConnectionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getConnectionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getConnectionId(), (Collection) value);
            }
        }
        if ("SCOPE_ID".equals(columnName)) { //No I18N
            switch (operator) {

                case 0:
                    return BeanPredicateUtil.equal(getScopeId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getScopeId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getScopeId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getScopeId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getScopeId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getScopeId(), (Collection) value);
            }
        }
        // Reached for an unknown column or for an operator code not listed, such as 2 or 3, which
        // always evaluate to false.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof Connection_Scope_Detail)) {
            return false;
        }

        Connection_Scope_Detail passedConnection_Scope_Detail = (Connection_Scope_Detail) object;

        // Two null ids count as equal and a null against a non-null id counts as unequal, so two
        // blank entities are equal to each other.
        boolean isPassedConnectionIdNull = passedConnection_Scope_Detail.getConnectionId() == null;
        boolean isThisConnectionIdNull = this.connectionId == null;
        if (isPassedConnectionIdNull || isThisConnectionIdNull) {
            if (isPassedConnectionIdNull != isThisConnectionIdNull) {
                return false;
            }
        } else if (!(passedConnection_Scope_Detail.getConnectionId().equals(this.connectionId))) {
            return false;
        }

        boolean isPassedScopeIdNull = passedConnection_Scope_Detail.getScopeId() == null;
        boolean isThisScopeIdNull = this.scopeId == null;
        if (isPassedScopeIdNull || isThisScopeIdNull) {
            if (isPassedScopeIdNull != isThisScopeIdNull) {
                return false;
            }
        } else if (!(passedConnection_Scope_Detail.getScopeId().equals(this.scopeId))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed once and then returned from the cache, so changing an id after the first call
        // does not change the hash.
        if (hashCode != -1) {
            return hashCode;
        }
        // Starts from the -1 sentinel and adds each non-null id's hash; ids 5 and 7 give 11, and
        // with both ids null the result stays -1.
        if (connectionId != null) {
            hashCode += connectionId.hashCode();
        }
        if (scopeId != null) {
            hashCode += scopeId.hashCode();
        }

        return hashCode;
    }

    @Override
    public String toString() {
        // Produces text such as "Connection_Scope_Detail={CONNECTION_ID=5,SCOPE_ID=7}", printing
        // null for a missing id.
        String equal = "="; //No I18N
        String comma = ","; //No I18N
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{"); //No I18N
        sb.append("CONNECTION_ID"); //No I18N
        sb.append(equal);
        sb.append(this.getConnectionId());
        sb.append(comma);
        sb.append("SCOPE_ID"); //No I18N
        sb.append(equal);
        sb.append(this.getScopeId());
        sb.append("}");
        return sb.toString();
    }

    // Each value is preceded by a marker byte: 112 for null, 115 for a present value
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if (connectionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.connectionId);
        }
        if (scopeId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.scopeId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order writeExternal writes; any marker byte other than 112 is taken as
        // present and followed by a long, and when the marker is 112 the field is not assigned and
        // keeps its current value.
        if (in.readByte() != 112) {
            this.connectionId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.scopeId = in.readLong();
        }
    }

    /**
     * Each factory pairs a column with one operator code that evaluate understands, so these
     * predicates and evaluate must use the same codes.
     */
    public static BeanPredicate connectionIdEqual(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 0); //No I18N
    }

    public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 4); //No I18N
    }

    public static BeanPredicate connectionIdGreaterThan(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 5); //No I18N
    }

    /**
     * The in and not-in factories take a list, matching the Collection cast that evaluate applies
     * for codes 8 and 9.
     */
    public static BeanPredicate connectionIdIn(List<Long> connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 8); //No I18N
    }

    public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 6); //No I18N
    }

    public static BeanPredicate connectionIdLessThan(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 7); //No I18N
    }

    public static BeanPredicate connectionIdNotEqual(Long connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 1); //No I18N
    }

    public static BeanPredicate connectionIdNotIn(List<Long> connectionId) {
        return new BeanPredicate("Connection_Scope_Detail", "CONNECTION_ID", connectionId, 9); //No I18N
    }

    public static BeanPredicate scopeIdEqual(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 0); //No I18N
    }

    public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 4); //No I18N
    }

    public static BeanPredicate scopeIdGreaterThan(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 5); //No I18N
    }

    public static BeanPredicate scopeIdIn(List<Long> scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 8); //No I18N
    }

    public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 6); //No I18N
    }

    public static BeanPredicate scopeIdLessThan(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 7); //No I18N
    }

    public static BeanPredicate scopeIdNotEqual(Long scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 1); //No I18N
    }

    public static BeanPredicate scopeIdNotIn(List<Long> scopeId) {
        return new BeanPredicate("Connection_Scope_Detail", "SCOPE_ID", scopeId, 9); //No I18N
    }

    /**
     * Joins with Connection_Details as the base table and this table as the referenced one, on
     * CONNECTION_ID in both.
     */
    public static Join getConnectionIdJoin(int joinType) {
        String[] baseColumns = new String[]{"CONNECTION_ID"}; //No I18N
        String[] refColumns = new String[]{"CONNECTION_ID"}; //No I18N
        return new Join("Connection_Details", "Connection_Scope_Detail", baseColumns, refColumns, joinType); //No I18N
    }

    /**
     * Swaps the roles, making this table the base and Connection_Details the referenced table on
     * the same column.
     */
    public static Join getReversedConnectionIdJoin(int joinType) {
        String[] refColumns = new String[]{"CONNECTION_ID"}; //No I18N
        String[] baseColumns = new String[]{"CONNECTION_ID"}; //No I18N
        return new Join("Connection_Scope_Detail", "Connection_Details", baseColumns, refColumns, joinType); //No I18N
    }

    public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"CONNECTION_ID"}; //No I18N
        String[] refColumns = new String[]{"CONNECTION_ID"}; //No I18N
        // A null or empty alias falls back to the plain table name, so callers can pass either
        // alias alone.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Connection_Details") : new Table("Connection_Details", baseTableAlias); //No I18N
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Connection_Scope_Detail") : new Table("Connection_Scope_Detail", refTableAlias); //No I18N
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"CONNECTION_ID"}; //No I18N
        String[] baseColumns = new String[]{"CONNECTION_ID"}; //No I18N
        // In the reversed form the base alias applies to Connection_Scope_Detail and the reference
        // alias applies to Connection_Details.
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Connection_Details") : new Table("Connection_Details", refTableAlias); //No I18N
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Connection_Scope_Detail") : new Table("Connection_Scope_Detail", baseTableAlias); //No I18N
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
