package com.zoho.creator.entitymodel.workengine;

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
 * An entity for one row of the Bool_Static_Function table. Identity rests on BOOLEAN_EXPRESSION_ID
 * only; PARAMETER_ID never affects equals or hashCode.
 */
public class Bool_Static_Function implements Entity, Externalizable {
    /**
     * Still compared with the stream's class descriptor, so a new value breaks reading existing
     * streams.
     */
    static final long serialVersionUID = 18522144L;
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * Externalizable creates the instance through this public no-arg constructor before
     * readExternal runs.
     */
    public Bool_Static_Function() {
        this.hashCode = -1;
    }

    public Bool_Static_Function(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * The new instance gets both columns and the given data set, with its hash cache reset to -1.
     */
    public Bool_Static_Function(EntityDataSet parentDataSet, Bool_Static_Function e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.booleanExpressionId = e.getBooleanExpressionId();
        this.parameterId = e.getParameterId();
    }

    /**
     * The id is final, so the hash is computed once. The exact class check keeps it from equalling
     * a key of another table with the same id.
     */
    public static class BoolStaticFunctionEntityKey implements EntityKey {
        private final int hashCode;
        private final long booleanExpressionId;

        public BoolStaticFunctionEntityKey(long booleanExpressionId) {
            this.booleanExpressionId = booleanExpressionId;
            this.hashCode = Long.hashCode(booleanExpressionId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            BoolStaticFunctionEntityKey that = (BoolStaticFunctionEntityKey) object;
            if (this.booleanExpressionId != that.booleanExpressionId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return "[" + this.booleanExpressionId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Bool_Static_Function(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Bool_Static_Function";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // BOOLEAN_EXPRESSION_ID must be non-null here; unboxing null throws NullPointerException.
        return new BoolStaticFunctionEntityKey(this.booleanExpressionId.longValue());
    }

    public Row getRowWithPK() {
        Row row = new Row("Bool_Static_Function");
        row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID");
        pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails returns this very array, so changes made through it affect isPrimaryKey.
     */
    private static String[] pkColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * An empty argument list returns true, and duplicate names are accepted.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }
        return true;
    }

    private Long booleanExpressionId;
    private Long parameterId;

    /**
     * A column name that is not known returns null, the same as an unset value.
     */
    public Object get(String columnName) {
        if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
            return getBooleanExpressionId();
        }
        if ("PARAMETER_ID".equals(columnName)) {
            return getParameterId();
        }
        return null;
    }

    public void setBooleanExpressionId(Long booleanExpressionId) {
        this.booleanExpressionId = booleanExpressionId;
    }

    public Long getBooleanExpressionId() {
        return this.booleanExpressionId;
    }

    public void setParameterId(Long parameterId) {
        this.parameterId = parameterId;
    }

    public Long getParameterId() {
        return this.parameterId;
    }

    public static Predicate getPKPredicate(Long booleanExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
    }

    /**
     * A null row does nothing, and a row of a different table throws. Both fields are always
     * assigned, so a column the row lacks becomes null.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
                setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
                setParameterId((Long) row.get("PARAMETER_ID"));
                return;
            }
            throw new IllegalArgumentException("Tablenames do not match");
        }
    }

    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                // column positions: 0 = BOOLEAN_EXPRESSION_ID, 1 = PARAMETER_ID
                if (row.allColumnValuesPresent()) {
                    setBooleanExpressionId((Long) row.get(0));
                    setParameterId((Long) row.get(1));
                    return;
                }
                // For a partial row, a column without a value leaves the field unchanged.
                if (row.isColumnValuePresent(0)) {
                    setBooleanExpressionId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setParameterId((Long) row.get(1));
                }
                return;
            }
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    public void updateRelations() {
    }

    /**
     * These codes are shared with the factories below. Both columns handle 0, 1 and 4 to 9 only.
     * Unknown codes or properties return false. A value of the wrong type fails its cast with
     * ClassCastException.
     */
    public boolean evaluate(String propertyName, Object value, int operation) {
        if ("BOOLEAN_EXPRESSION_ID".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection) value);
            }
        } else if ("PARAMETER_ID".equals(propertyName)) {
            switch (operation) {
                case 0:
                    return BeanPredicateUtil.equal(getParameterId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getParameterId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getParameterId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getParameterId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getParameterId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getParameterId(), (Collection) value);
            }
        }
        return false;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Bool_Static_Function)) {
            return false;
        }
        Bool_Static_Function passedBool_Static_Function = (Bool_Static_Function) object;
        boolean isPassedBooleanExpressionIdNull = passedBool_Static_Function.getBooleanExpressionId() == null;
        boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
        // Instances whose ids are both null count as equal. This fits both of them hashing to -1.
        if (isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull) {
            if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
                return false;
            }
        } else if (!passedBool_Static_Function.getBooleanExpressionId().equals(this.booleanExpressionId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The id's hash is added to the starting -1. A null id, or an id hashing to 0, keeps -1 and
        // is recomputed each call. After that the cached value does not follow later calls to
        // setBooleanExpressionId.
        if (this.hashCode == -1 && this.booleanExpressionId != null) {
            this.hashCode += this.booleanExpressionId.hashCode();
        }
        return this.hashCode;
    }

    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // For id 3 and PARAMETER_ID 5 this gives
        // "Bool_Static_Function={BOOLEAN_EXPRESSION_ID=3,PARAMETER_ID=5}".
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("BOOLEAN_EXPRESSION_ID").append(equal);
        sb.append(getBooleanExpressionId());
        sb.append(comma);
        sb.append("PARAMETER_ID").append(equal);
        sb.append(getParameterId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written after a marker byte: 112 for null with no payload, 115 followed by the
     * value. The order is BOOLEAN_EXPRESSION_ID then PARAMETER_ID, and readExternal reads in the
     * same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.booleanExpressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.booleanExpressionId.longValue());
        }
        if (this.parameterId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.parameterId.longValue());
        }
    }

    /**
     * Only a marker of exactly 112 means null; any other byte makes the value be read. A skipped
     * field keeps whatever the instance already holds.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.booleanExpressionId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.parameterId = Long.valueOf(in.readLong());
        }
    }

    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
    }

    public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
    }

    public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
    }

    public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
    }

    public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
    }

    public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
    }

    public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
    }

    public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
        return new BeanPredicate("Bool_Static_Function", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
    }

    public static BeanPredicate parameterIdEqual(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 0);
    }

    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 4);
    }

    public static BeanPredicate parameterIdGreaterThan(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 5);
    }

    public static BeanPredicate parameterIdIn(List<Long> parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 8);
    }

    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 6);
    }

    public static BeanPredicate parameterIdLessThan(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 7);
    }

    public static BeanPredicate parameterIdNotEqual(Long parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 1);
    }

    public static BeanPredicate parameterIdNotIn(List<Long> parameterId) {
        return new BeanPredicate("Bool_Static_Function", "PARAMETER_ID", parameterId, 9);
    }
}
