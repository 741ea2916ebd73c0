/*
 * Maps one row of the NameSpace table, a Long NAMESPACE_ID key plus a String NAMESPACE value, to
 * an in-memory entity. The entity can be filled from a persistence Row or an EntityRow, copied
 * into another EntityDataSet, and written to and read back from a compact stream form. Identity
 * rests on the key alone: getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode
 * all look only at namespaceId. In-memory filtering goes through evaluate. The static factory
 * methods at the end build BeanPredicate objects carrying this table's name, a column name and a
 * numeric operation code, which evaluate's switch statements match.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * Implements Externalizable, so serialization goes through writeExternal and readExternal and
 * needs the public no-arg constructor below, not default field serialization.
 */
public class NameSpace implements Entity, Externalizable {
    static final long serialVersionUID = -100500441L;
    /**
     * Cached hash of namespaceId; -1 marks it as not yet computed, and every constructor resets it
     * to that.
     */
    private int hashCode = -1;
    /**
     * Owning data set; writeExternal does not write it, so it is null after deserialization until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    public NameSpace() {
        this.hashCode = -1;
    }

    public NameSpace(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two column values from e and binds the copy to the given data set. The
     * cached hash is reset so it is rebuilt from the copied key. A null e throws
     * NullPointerException.
     */
    public NameSpace(EntityDataSet parentDataSet, NameSpace e) {
        NameSpace nameSpace = e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.namespaceId = nameSpace.getNamespaceId();
        this.namespace = nameSpace.getNamespace();
    }

    /**
     * Immutable key holding the primitive id, suitable for hash-based maps. Its hash is computed
     * once in the constructor with Long.hashCode, so an id of 7 hashes to 7.
     */
    public static class NameSpaceEntityKey implements EntityKey {
        private final int hashCode;
        private final long namespaceId;

        public NameSpaceEntityKey(long namespaceId) {
            this.namespaceId = namespaceId;
            this.hashCode = Long.hashCode(namespaceId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so a key of another entity type holding the same
            // number is never equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NameSpaceEntityKey that = (NameSpaceEntityKey) object;
            if (this.namespaceId != that.namespaceId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return "[" + this.namespaceId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new NameSpace(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "NameSpace";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // Unboxes namespaceId, so this throws NullPointerException while the id is unset.
        return new NameSpaceEntityKey(this.namespaceId.longValue());
    }

    /**
     * Row carrying only the key column; the NAMESPACE value is not set on it.
     */
    public Row getRowWithPK() {
        Row row = new Row("NameSpace");
        row.set("NAMESPACE_ID", this.namespaceId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column NAMESPACE_IDColumn = new Column("NameSpace", "NAMESPACE_ID");
        pkCriteria = new Criteria(NAMESPACE_IDColumn, this.namespaceId, 0);
        return pkCriteria;
    }

    /**
     * Shared static array. getPKColumnDetails returns this same instance, so a caller that changes
     * its contents also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = new String[]{"NAMESPACE_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column. isPrimaryKey("NAMESPACE_ID") is true, while
     * isPrimaryKey("NAMESPACE_ID", "NAMESPACE") fails on the second name. A call with no names
     * returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    private Long namespaceId;
    private String namespace;

    /**
     * An unknown column name returns null, which callers cannot tell apart from a column whose
     * value is null.
     */
    public Object get(String columnName) {
        if ("NAMESPACE_ID".equals(columnName)) {
            return getNamespaceId();
        }
        if ("NAMESPACE".equals(columnName)) {
            return getNamespace();
        }
        return null;
    }

    public void setNamespaceId(Long namespaceId) {
        this.namespaceId = namespaceId;
    }

    public Long getNamespaceId() {
        return this.namespaceId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return this.namespace;
    }

    /**
     * allPredicate over a single equality predicate, so it holds exactly when
     * namespaceIdEqual(namespaceId) holds.
     */
    public static Predicate getPKPredicate(Long namespaceId) {
        return PredicateUtils.allPredicate(new Predicate[]{namespaceIdEqual(namespaceId)});
    }

    /**
     * A null row leaves the entity unchanged, and a row from another table throws. Both fields are
     * always assigned from the row, unlike the EntityRow overload, which can skip columns. A value
     * of the wrong type fails the cast with ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
                setNamespaceId((Long) row.get("NAMESPACE_ID"));
                setNamespace((String) row.get("NAMESPACE"));
                return;
            }
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    /**
     * Uses the same null and table-name checks as the Row overload. When every column is present,
     * both fields are set at once. Otherwise each column is copied only if present, so absent
     * columns keep the entity's current values.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                // column positions: 0 = NAMESPACE_ID, 1 = NAMESPACE
                if (row.allColumnValuesPresent()) {
                    setNamespaceId((Long) row.get(0));
                    setNamespace((String) row.get(1));
                    return;
                }
                if (row.isColumnValuePresent(0)) {
                    setNamespaceId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setNamespace((String) row.get(1));
                }
                return;
            }
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    /**
     * Empty body; calling it changes nothing.
     */
    public void updateRelations() {
    }

    /**
     * Applies one comparison to one column, using the same operation codes as the factory methods
     * below; for example, 8 with a Collection of ids calls in. Any other pair falls through to
     * false: an unknown property, codes 2 and 3, or the text codes 10 to 13 on NAMESPACE_ID.
     */
    public boolean evaluate(String propertyName, Object value, int operation) {
        if ("NAMESPACE_ID".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getNamespaceId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNamespaceId(), value);
                case 4:
                    // Ordering and membership cases cast value, so a value of the wrong type
                    // throws ClassCastException instead of returning false. Cases 0 and 1 pass
                    // value uncast.
                    return BeanPredicateUtil.greaterThanOrEqual(getNamespaceId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNamespaceId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNamespaceId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getNamespaceId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getNamespaceId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getNamespaceId(), (Collection) value);
            }
        } else if ("NAMESPACE".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getNamespace(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNamespace(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getNamespace(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getNamespace(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getNamespace(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getNamespace(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getNamespace(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getNamespace(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getNamespace(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getNamespace(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getNamespace(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getNamespace(), (String) value);
            }
        }
        return false;
    }

    /**
     * Compares only namespaceId, and the NAMESPACE text is ignored. Two instances with null ids
     * are equal, and a null id never equals a set one.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof NameSpace)) {
            return false;
        }
        NameSpace passedNameSpace = (NameSpace) object;
        boolean isPassedNamespaceIdNull = passedNameSpace.getNamespaceId() == null;
        boolean isThisNamespaceIdNull = this.namespaceId == null;
        if (isPassedNamespaceIdNull || isThisNamespaceIdNull) {
            if (isPassedNamespaceIdNull != isThisNamespaceIdNull) {
                return false;
            }
        } else if (!passedNameSpace.getNamespaceId().equals(this.namespaceId)) {
            return false;
        }
        return true;
    }

    /**
     * Computed lazily from -1: an id of 5 gives -1 + 5 = 4, which is stored so later calls skip
     * the addition. With a null id it returns -1 and stores nothing.
     */
    public int hashCode() {
        if (this.hashCode == -1 && this.namespaceId != null) {
            this.hashCode += this.namespaceId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Yields, for example, NameSpace={NAMESPACE_ID=7,NAMESPACE=core}; null fields print as null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("NAMESPACE_ID").append(equal);
        sb.append(getNamespaceId());
        sb.append(comma);
        sb.append("NAMESPACE").append(equal);
        sb.append(getNamespace());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written as a marker byte, 112 for null, or 115 followed by the value.
     * readExternal must read them back in this same order. writeUTF throws UTFDataFormatException
     * if the encoded namespace is longer than 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.namespaceId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.namespaceId.longValue());
        }
        if (this.namespace == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeUTF(this.namespace);
        }
    }

    /**
     * Any marker other than 112 is taken to mean a value follows. On a 112 marker the field keeps
     * its current value, which is null for an instance made by the no-arg constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.namespaceId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.namespace = in.readUTF();
        }
    }

    /**
     * Each factory pairs this table's name with a column and the operation code that evaluate
     * switches on. The list-taking ones use 8 and 9 and pass the list as the Collection evaluate
     * casts to.
     */
    public static BeanPredicate namespaceIdEqual(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 0);
    }

    public static BeanPredicate namespaceIdGreaterThanOrEqual(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 4);
    }

    public static BeanPredicate namespaceIdGreaterThan(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 5);
    }

    public static BeanPredicate namespaceIdIn(List<Long> namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 8);
    }

    public static BeanPredicate namespaceIdLessThanOrEqual(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 6);
    }

    public static BeanPredicate namespaceIdLessThan(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 7);
    }

    public static BeanPredicate namespaceIdNotEqual(Long namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 1);
    }

    public static BeanPredicate namespaceIdNotIn(List<Long> namespaceId) {
        return new BeanPredicate("NameSpace", "NAMESPACE_ID", namespaceId, 9);
    }

    /**
     * NAMESPACE predicates also use the text codes 10 to 13, which evaluate accepts only for this
     * column.
     */
    public static BeanPredicate namespaceContains(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 12);
    }

    public static BeanPredicate namespaceEndsWith(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 11);
    }

    public static BeanPredicate namespaceNotContains(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 13);
    }

    public static BeanPredicate namespaceStartsWith(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 10);
    }

    public static BeanPredicate namespaceEqual(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 0);
    }

    public static BeanPredicate namespaceIn(List<String> namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 8);
    }

    public static BeanPredicate namespaceNotEqual(String namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 1);
    }

    public static BeanPredicate namespaceNotIn(List<String> namespace) {
        return new BeanPredicate("NameSpace", "NAMESPACE", namespace, 9);
    }
}
