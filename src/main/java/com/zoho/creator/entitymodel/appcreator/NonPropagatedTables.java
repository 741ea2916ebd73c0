/*
 * Holds one NonPropagatedTables record, a Long ID key and a String TABLENAME, as an entity that
 * can be loaded from a persistence Row or an EntityRow, duplicated into another EntityDataSet, and
 * streamed through Externalizable. Every identity operation uses only the ID: the EntityKey, the
 * key-only Row, the key Criteria, equals and hashCode. evaluate runs in-memory comparisons on
 * either column. The static factories produce BeanPredicate objects whose operation codes are the
 * ones evaluate dispatches on.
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
 * Serialization uses the Externalizable methods and the public no-arg constructor rather than
 * default field serialization.
 */
public class NonPropagatedTables implements Entity, Externalizable {
    static final long serialVersionUID = -237273735;
    /**
     * Lazily filled hash of id, with -1 meaning not computed; each constructor sets it back to -1.
     */
    private int hashCode = -1;
    /**
     * Not part of the streamed form, so a deserialized instance has no data set until
     * setParentDataSet runs.
     */
    private EntityDataSet parentDataSet;

    public NonPropagatedTables() {
        this.hashCode = -1;
    }

    public NonPropagatedTables(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Takes only id and tablename from e and attaches the new instance to parentDataSet, with the
     * hash left to be recomputed. Passing a null e throws NullPointerException.
     */
    public NonPropagatedTables(EntityDataSet parentDataSet, NonPropagatedTables e) {
        NonPropagatedTables nonPropagatedTables = e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.id = nonPropagatedTables.getId();
        this.tablename = nonPropagatedTables.getTablename();
    }

    /**
     * Key built from the primitive id, with its hash fixed at construction by Long.hashCode; an id
     * of 42 hashes to 42.
     */
    public static class NonPropagatedTablesEntityKey implements EntityKey {
        private final int hashCode;
        private final long id;

        public NonPropagatedTablesEntityKey(long id) {
            this.id = id;
            this.hashCode = Long.hashCode(id);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Exact class comparison: a key of another entity type with the same id is not equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            NonPropagatedTablesEntityKey that = (NonPropagatedTablesEntityKey) object;
            if (this.id != that.id) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return "[" + this.id + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new NonPropagatedTables(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "NonPropagatedTables";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // Unboxing a null id throws NullPointerException, so an ID must be set first.
        return new NonPropagatedTablesEntityKey(this.id.longValue());
    }

    /**
     * Sets only the ID column; TABLENAME stays unset on this row.
     */
    public Row getRowWithPK() {
        Row row = new Row("NonPropagatedTables");
        row.set("ID", this.id);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column IDColumn = new Column("NonPropagatedTables", "ID");
        pkCriteria = new Criteria(IDColumn, this.id, 0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails hands out this same array, so changing its contents changes what
     * isPrimaryKey accepts.
     */
    private static String[] pkColumns = new String[]{"ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Every argument must be a key column. isPrimaryKey("ID") is true, isPrimaryKey("ID",
     * "TABLENAME") is false, and no arguments give true.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    private Long id;
    private String tablename;

    /**
     * Returns null both for an unknown column name and for a column holding null.
     */
    public Object get(String columnName) {
        if ("ID".equals(columnName)) {
            return getId();
        }
        if ("TABLENAME".equals(columnName)) {
            return getTablename();
        }
        return null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getTablename() {
        return this.tablename;
    }

    /**
     * A one-element allPredicate, so its result equals that of idEqual(id).
     */
    public static Predicate getPKPredicate(Long id) {
        return PredicateUtils.allPredicate(new Predicate[]{idEqual(id)});
    }

    /**
     * Ignores a null row and throws IllegalArgumentException for a row from another table. Both
     * fields are assigned unconditionally, and a value of the wrong type throws ClassCastException
     * at the cast.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
                setId((Long) row.get("ID"));
                setTablename((String) row.get("TABLENAME"));
                return;
            }
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    /**
     * A null row is ignored and another table throws. With all columns present, both fields are
     * set. Otherwise only the present columns overwrite fields, and the rest keep their values.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                // column positions: 0 = ID, 1 = TABLENAME
                if (row.allColumnValuesPresent()) {
                    setId((Long) row.get(0));
                    setTablename((String) row.get(1));
                    return;
                }
                if (row.isColumnValuePresent(0)) {
                    setId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setTablename((String) row.get(1));
                }
                return;
            }
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    /**
     * Does nothing when called.
     */
    public void updateRelations() {
    }

    /**
     * Dispatches on column name, then on operation code. Unmatched combinations return false, such
     * as codes 2 or 3, codes 10 to 13 on ID, or an unknown property. For example, ID with code 9
     * and a Collection calls notIn.
     */
    public boolean evaluate(String propertyName, Object value, int operation) {
        if ("ID".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getId(), value);
                case 4:
                    // value is cast here, so a mismatched type throws ClassCastException rather
                    // than evaluating to false.
                    return BeanPredicateUtil.greaterThanOrEqual(getId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getId(), (Collection) value);
            }
        } else if ("TABLENAME".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getTablename(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getTablename(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getTablename(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getTablename(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getTablename(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getTablename(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getTablename(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getTablename(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getTablename(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getTablename(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getTablename(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getTablename(), (String) value);
            }
        }
        return false;
    }

    /**
     * Equality uses only id, so instances with different tablenames but the same id are equal. Two
     * null ids compare equal; one null and one set do not.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof NonPropagatedTables)) {
            return false;
        }
        NonPropagatedTables passedNonPropagatedTables = (NonPropagatedTables) object;
        boolean isPassedIdNull = passedNonPropagatedTables.getId() == null;
        boolean isThisIdNull = this.id == null;
        if (isPassedIdNull || isThisIdNull) {
            if (isPassedIdNull != isThisIdNull) {
                return false;
            }
        } else if (!passedNonPropagatedTables.getId().equals(this.id)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from -1 and adds the id's hash once: id 10 stores -1 + 10 = 9. A null id returns -1
     * without caching.
     */
    public int hashCode() {
        if (this.hashCode == -1 && this.id != null) {
            this.hashCode += this.id.hashCode();
        }
        return this.hashCode;
    }

    /**
     * For example NonPropagatedTables={ID=3,TABLENAME=null} when tablename is unset.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("ID").append(equal);
        sb.append(getId());
        sb.append(comma);
        sb.append("TABLENAME").append(equal);
        sb.append(getTablename());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes a marker byte per field, 112 for null or 115 before the value, in the order
     * readExternal reads them. A tablename whose encoded form exceeds 65535 bytes makes writeUTF
     * throw UTFDataFormatException.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.id == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.id.longValue());
        }
        if (this.tablename == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeUTF(this.tablename);
        }
    }

    /**
     * Treats any marker other than 112 as a present value. A 112 marker leaves the field as it
     * was, which is null after the no-arg constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.id = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.tablename = in.readUTF();
        }
    }

    /**
     * These factories share evaluate's operation codes, for example 0 for equal and 7 for
     * lessThan. The List overloads use 8 and 9, matching the Collection cast in evaluate.
     */
    public static BeanPredicate idEqual(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 0);
    }

    public static BeanPredicate idGreaterThanOrEqual(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 4);
    }

    public static BeanPredicate idGreaterThan(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 5);
    }

    public static BeanPredicate idIn(List<Long> id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 8);
    }

    public static BeanPredicate idLessThanOrEqual(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 6);
    }

    public static BeanPredicate idLessThan(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 7);
    }

    public static BeanPredicate idNotEqual(Long id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 1);
    }

    public static BeanPredicate idNotIn(List<Long> id) {
        return new BeanPredicate("NonPropagatedTables", "ID", id, 9);
    }

    /**
     * TABLENAME factories add codes 10 to 13, which evaluate handles only for this column.
     */
    public static BeanPredicate tablenameContains(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 12);
    }

    public static BeanPredicate tablenameEndsWith(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 11);
    }

    public static BeanPredicate tablenameNotContains(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 13);
    }

    public static BeanPredicate tablenameStartsWith(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 10);
    }

    public static BeanPredicate tablenameEqual(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 0);
    }

    public static BeanPredicate tablenameIn(List<String> tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 8);
    }

    public static BeanPredicate tablenameNotEqual(String tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 1);
    }

    public static BeanPredicate tablenameNotIn(List<String> tablename) {
        return new BeanPredicate("NonPropagatedTables", "TABLENAME", tablename, 9);
    }
}
