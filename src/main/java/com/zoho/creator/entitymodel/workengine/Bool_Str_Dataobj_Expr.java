/*
 * Maps one row of the Bool_Str_Dataobj_Expr table onto an in-memory entity that belongs to an
 * EntityDataSet. The row is keyed by BOOLEAN_EXPRESSION_ID and also holds a STRING_EXPRESSION_ID
 * reference, an OPERATOR integer and a CONSTANT string. Column values arrive through update from a
 * persistence Row or an EntityRow. After that, updateRelations looks up the matching
 * Boolean_Expressions and String_Expressions entities in the same data set and links them as
 * beans. Static factories build BeanPredicate filters and Join specs for this table, and evaluate
 * applies the same comparison codes in memory. Equality, hashing and the entity key rest on
 * BOOLEAN_EXPRESSION_ID alone, and the Externalizable methods stream the four column values with a
 * one-byte presence marker each.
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

/**
 * Entity for one Bool_Str_Dataobj_Expr row. Only the four column fields pass through copying, row
 * updates and serialization; parentDataSet and the two linked beans are set separately.
 */
public class Bool_Str_Dataobj_Expr implements Entity, Externalizable {

    /**
     * Java serialization checks this value even for Externalizable classes, so a stream written
     * under a different value is rejected when it is read.
     */
    static final long serialVersionUID = 413392606L;

    /**
     * Cache for hashCode(), where -1 marks the value as not yet computed; that is why every
     * constructor resets it.
     */
    private int hashCode = -1;

    /**
     * Returns a new instance bound to the given data set through the copy constructor. The linked
     * beans are not carried over, so updateRelations has to run on the copy to link them again.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Bool_Str_Dataobj_Expr(parentDataSet, this);
    }

    /**
     * Public no-argument constructor, which Externalizable deserialization needs before
     * readExternal fills the fields. All column fields start null and no data set is attached.
     */
    public Bool_Str_Dataobj_Expr() {
        hashCode = -1;
    }

    /**
     * Creates an empty entity owned by parentDataSet, which updateRelations later uses for all of
     * its lookups.
     */
    public Bool_Str_Dataobj_Expr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the four column values from the source. The beans stay null and hashCode is
     * reset to -1, so the copy computes its own hash.
     */
    public Bool_Str_Dataobj_Expr(EntityDataSet parentDataSet, Bool_Str_Dataobj_Expr bool_Str_Dataobj_Expr) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        booleanExpressionId = bool_Str_Dataobj_Expr.getBooleanExpressionId();
        stringExpressionId = bool_Str_Dataobj_Expr.getStringExpressionId();
        operator = bool_Str_Dataobj_Expr.getOperator();
        constant = bool_Str_Dataobj_Expr.getConstant();
    }

    /**
     * Table name that both update methods check incoming rows against; toString also uses it as a
     * prefix.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Bool_Str_Dataobj_Expr";
    }

    /**
     * Owning data set. It must be non-null before updateRelations runs with an id set, because
     * every lookup there goes through it.
     */
    private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Wraps booleanExpressionId in the key type. The key takes a primitive long, so calling this
     * while the id is null throws NullPointerException during unboxing.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new BoolStrDataobjExprEntityKey(booleanExpressionId);
    }

    /**
     * Builds a Row of this table with only the key column filled, which is enough to address the
     * stored row without its other columns.
     */
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Bool_Str_Dataobj_Expr");
        row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
        return row;
    }

    /**
     * Matches the key column against this entity's id using comparison code 0, the same code that
     * evaluate and booleanExpressionIdEqual use for equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID");
        pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);

        return pkCriteria;
    }

    /**
     * Single key column of the table; isPrimaryKey checks candidate names against it.
     */
    private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
    private Long booleanExpressionId;
    private Long stringExpressionId;
    private Integer operator;
    private String constant;
    /**
     * Linked Boolean_Expressions entity. Only updateRelations or the setter fill it; update and
     * readExternal never do.
     */
    private Boolean_Expressions booleanExpressionIdBean;
    /**
     * Linked String_Expressions entity, filled the same way as the bean above.
     */
    private String_Expressions stringExpressionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column. For example,
     * ("BOOLEAN_EXPRESSION_ID") gives true, adding "OPERATOR" gives false, and an empty argument
     * list gives true because the loop never runs.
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
     * Looks up a column value by its database name. An unknown name returns null, which looks the
     * same as a column whose value is null.
     */
    public Object get(String columnName) {
        if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
            return getBooleanExpressionId();
        } else if ("STRING_EXPRESSION_ID".equals(columnName)) {
            return getStringExpressionId();
        } else if ("OPERATOR".equals(columnName)) {
            return getOperator();
        } else if ("CONSTANT".equals(columnName)) {
            return getConstant();
        }
        return null;
    }

    public void setBooleanExpressionId(Long booleanExpressionId) {
        this.booleanExpressionId = booleanExpressionId;
    }

    public Long getBooleanExpressionId() {
        return this.booleanExpressionId;
    }

    public void setStringExpressionId(Long stringExpressionId) {
        this.stringExpressionId = stringExpressionId;
    }

    public Long getStringExpressionId() {
        return this.stringExpressionId;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Integer getOperator() {
        return this.operator;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public String getConstant() {
        return this.constant;
    }

    public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean) {
        this.booleanExpressionIdBean = booleanExpressionIdBean;
    }

    public Boolean_Expressions getBooleanExpressionIdBean() {
        return this.booleanExpressionIdBean;
    }

    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    public String_Expressions getStringExpressionIdBean() {
        return this.stringExpressionIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so the result accepts a bean
     * only when its BOOLEAN_EXPRESSION_ID equals the given id.
     */
    public static Predicate getPKPredicate(Long booleanExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
    }

    /**
     * Overwrites all four fields from a persistence Row, setting a field to null where the row
     * holds none. A null row is ignored, a row from another table throws IllegalArgumentException,
     * and a value whose type differs from the cast throws ClassCastException.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }

        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        setBooleanExpressionId((Long) row.get("BOOLEAN_EXPRESSION_ID"));
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setOperator((Integer) row.get("OPERATOR"));
        setConstant((String) row.get("CONSTANT"));
    }

    /**
     * Fills fields from an EntityRow by position. Indexes 0 to 3 follow the column order
     * BOOLEAN_EXPRESSION_ID, STRING_EXPRESSION_ID, OPERATOR, CONSTANT, the same order that get and
     * toString use.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }

        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");

        }
        // When every column is present, all four fields are replaced. Otherwise only the present
        // columns are copied and the rest keep their current values, so a partial row holding just
        // index 2 changes only operator.
        if (row.allColumnValuesPresent()) {
            setBooleanExpressionId((Long) row.get(0));
            setStringExpressionId((Long) row.get(1));
            setOperator((Integer) row.get(2));
            setConstant((String) row.get(3));
        } else {
            if (row.isColumnValuePresent(0)) {
                setBooleanExpressionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setStringExpressionId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setOperator((Integer) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setConstant((String) row.get(3));
            }
        }
    }

    /**
     * Resolves both foreign-key ids against parentDataSet and links the entities it finds. Run it
     * after the ids are set, because it reads only the current field values.
     */
    public void updateRelations() {

        Boolean_Expressions boolStrDataobjFkEntity = null;
        // A null id skips the lookup, which leaves the found entity null, so the bean below is
        // left as it is.
        if (booleanExpressionId != null) {
            // If BOOLEAN_EXPRESSION_ID is the referenced entity's key, a direct key lookup is
            // used. Otherwise the data set is searched with an equality predicate on that column.
            if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
                Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
                boolStrDataobjFkEntity =  (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);

            } else {
                BeanPredicate boolStrDataobjFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
                boolStrDataobjFkEntity =  (Boolean_Expressions) parentDataSet.getEntity(boolStrDataobjFkPredicate);

            }

        }
        // Only a found entity is linked: the bean is set and the data set records the relation
        // under the column name. When nothing is found, any bean set earlier stays in place.
        if (boolStrDataobjFkEntity != null) {
            setBooleanExpressionIdBean(boolStrDataobjFkEntity);
            parentDataSet.updateRelationIndex(boolStrDataobjFkEntity, this, "BOOLEAN_EXPRESSION_ID");

        }

        // Same resolution for STRING_EXPRESSION_ID against String_Expressions, with the same
        // key-or-predicate choice and the same linking step.
        String_Expressions boolStrDataobjFk1Entity = null;
        if (stringExpressionId != null) {
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(stringExpressionId);
                boolStrDataobjFk1Entity =  (String_Expressions) parentDataSet.getEntity("String_Expressions", key);

            } else {
                BeanPredicate boolStrDataobjFk1Predicate = String_Expressions.stringExpressionIdEqual(stringExpressionId);
                boolStrDataobjFk1Entity =  (String_Expressions) parentDataSet.getEntity(boolStrDataobjFk1Predicate);

            }

        }
        if (boolStrDataobjFk1Entity != null) {
            setStringExpressionIdBean(boolStrDataobjFk1Entity);
            parentDataSet.updateRelationIndex(boolStrDataobjFk1Entity, this, "STRING_EXPRESSION_ID");

        }
    }

    /**
     * Tests one column of this entity in memory with the comparison codes the static factories
     * pass to BeanPredicate: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and
     * not in, and 10 to 13 string matching for CONSTANT only. The operator parameter is that
     * comparison code, not the OPERATOR field, which is read through getOperator.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
            // Ordered comparisons cast value to the column's type, and in and not in cast it to a
            // Collection. A value of any other type throws ClassCastException.
            switch (operator) {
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
            default:
                break;
            }
        } else if ("STRING_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getStringExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
            default:
                break;
            }
        } else if ("OPERATOR".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getOperator(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getOperator(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
            case 7:
                return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
            case 8:
                return BeanPredicateUtil.in(getOperator(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
            default:
                break;
            }
        } else if ("CONSTANT".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getConstant(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getConstant(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getConstant(), (String) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getConstant(), (String) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getConstant(), (String) value);
            case 7:
                return BeanPredicateUtil.lessThan(getConstant(), (String) value);
            case 8:
                return BeanPredicateUtil.in(getConstant(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getConstant(), (Collection) value);
            case 10:
                return BeanPredicateUtil.startsWith(getConstant(), (String) value);
            case 11:
                return BeanPredicateUtil.endsWith(getConstant(), (String) value);
            case 12:
                return BeanPredicateUtil.contains(getConstant(), (String) value);
            case 13:
                return BeanPredicateUtil.notContains(getConstant(), (String) value);
            default:
                break;
            }
        }
        // Reached for an unknown column name or for a code that the column's switch lacks, such as
        // 2, 3, or 10 on a numeric column; it reports no match.
        return false;
    }

    /**
     * Equality looks only at BOOLEAN_EXPRESSION_ID. Two entities with equal ids, or both with a
     * null id, are equal whatever their other columns hold.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Bool_Str_Dataobj_Expr)) {
            return false;
        }
        Bool_Str_Dataobj_Expr passedBool_Str_Dataobj_Expr = (Bool_Str_Dataobj_Expr) object;
        boolean isPassedBooleanExpressionIdNull = passedBool_Str_Dataobj_Expr.getBooleanExpressionId() == null;
        boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;

        if (isPassedBooleanExpressionIdNull || isThisBooleanExpressionIdNull) {
            if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
                return false;
            }

        } else if (!passedBool_Str_Dataobj_Expr.getBooleanExpressionId().equals(booleanExpressionId)) {
            return false;
        }

        return true;
    }

    /**
     * Computes the hash once from the id and keeps it in the field. With id 5, Long.hashCode gives
     * 5 and the cached value becomes -1 + 5 = 4. With a null id the value stays -1, which agrees
     * with equals treating two null ids as equal.
     */
    @Override
    public int hashCode() {
        if (hashCode == -1) {
            if (booleanExpressionId != null) {
                hashCode += booleanExpressionId.hashCode();
            }

        }
        return hashCode;
    }

    /**
     * Produces text such as
     * Bool_Str_Dataobj_Expr={BOOLEAN_EXPRESSION_ID=7,STRING_EXPRESSION_ID=null,OPERATOR=2,CONSTANT=abc},
     * printing null for unset fields.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("BOOLEAN_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getBooleanExpressionId());
        sb.append(comma);
        sb.append("STRING_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getStringExpressionId());
        sb.append(comma);
        sb.append("OPERATOR");
        sb.append(equal);
        sb.append(getOperator());
        sb.append(comma);
        sb.append("CONSTANT");
        sb.append(equal);
        sb.append(getConstant());
        sb.append("}");

        return sb.toString();

    }

    /**
     * Writes the four columns in a fixed order, each as a marker byte: 'p' for null, or 's'
     * followed by the value. readExternal must read them in the same order and with the same
     * types, or every later field is misread.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (booleanExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(booleanExpressionId);
        }
        if (stringExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(stringExpressionId);
        }
        if (operator == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(operator);
        }
        // writeUTF throws UTFDataFormatException when the encoded constant is longer than 65535
        // bytes.
        if (constant == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeUTF(constant);
        }

    }

    /**
     * Reads the markers written by writeExternal, treating any byte other than 'p' as a present
     * value. A field whose marker is 'p' keeps its current value, which is null on an instance
     * made by the no-argument constructor. parentDataSet and the beans are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        if (in.readByte() != 'p') {
            booleanExpressionId = in.readLong();
        }
        if (in.readByte() != 'p') {
            stringExpressionId = in.readLong();
        }
        if (in.readByte() != 'p') {
            operator = in.readInt();
        }
        if (in.readByte() != 'p') {
            constant = in.readUTF();
        }

    }

    /**
     * Each factory from here on builds an in-memory filter on one column. It passes the table, the
     * column, the value and the comparison code that evaluate uses for the same operation.
     */
    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
    }

    public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
    }

    public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
    }

    /**
     * The in and not-in factories take a List of values, which matches the Collection cast
     * evaluate applies for codes 8 and 9.
     */
    public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
    }

    public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
    }

    public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
    }

    public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
    }

    public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
    }

    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 0);
    }

    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 4);
    }

    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 5);
    }

    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 8);
    }

    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 6);
    }

    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 7);
    }

    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 1);
    }

    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 9);
    }

    public static BeanPredicate operatorEqual(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 0);
    }

    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 4);
    }

    public static BeanPredicate operatorGreaterThan(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 5);
    }

    public static BeanPredicate operatorIn(List<Integer> operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 8);
    }

    public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 6);
    }

    public static BeanPredicate operatorLessThan(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 7);
    }

    public static BeanPredicate operatorNotEqual(Integer operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 1);
    }

    public static BeanPredicate operatorNotIn(List<Integer> operator) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "OPERATOR", operator, 9);
    }

    /**
     * String-matching codes 10 to 13 are offered only for CONSTANT, the one text column, just as
     * in evaluate.
     */
    public static BeanPredicate constantContains(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 12);
    }

    public static BeanPredicate constantEndsWith(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 11);
    }

    public static BeanPredicate constantNotContains(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 13);
    }

    public static BeanPredicate constantStartsWith(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 10);
    }

    public static BeanPredicate constantEqual(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 0);
    }

    public static BeanPredicate constantIn(List<String> constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 8);
    }

    public static BeanPredicate constantNotEqual(String constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 1);
    }

    public static BeanPredicate constantNotIn(List<String> constant) {
        return new BeanPredicate("Bool_Str_Dataobj_Expr", "CONSTANT", constant, 9);
    }

    /**
     * Join from Boolean_Expressions as the base table to this table on BOOLEAN_EXPRESSION_ID;
     * joinType is passed straight to the Join.
     */
    public static Join getBooleanExpressionIdJoin(int joinType) {
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        return new Join("Boolean_Expressions", "Bool_Str_Dataobj_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Same columns with the roles swapped, so this table is the base and Boolean_Expressions is
     * the referenced table.
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType) {
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        return new Join("Bool_Str_Dataobj_Expr", "Boolean_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased form, where a null or empty alias falls back to the plain table name. For example,
     * (type, null, "b") aliases only this table, as b.
     */
    public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Bool_Str_Dataobj_Expr") : new Table("Bool_Str_Dataobj_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed aliased form, baseTableAlias names this table and refTableAlias names
     * Boolean_Expressions, the opposite of the forward method.
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Bool_Str_Dataobj_Expr") : new Table("Bool_Str_Dataobj_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Same set of join builders for STRING_EXPRESSION_ID against String_Expressions, with the same
     * base and referenced roles.
     */
    public static Join getStringExpressionIdJoin(int joinType) {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        return new Join("String_Expressions", "Bool_Str_Dataobj_Expr", baseColumns, refColumns, joinType);
    }

    public static Join getReversedStringExpressionIdJoin(int joinType) {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        return new Join("Bool_Str_Dataobj_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    }

    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Bool_Str_Dataobj_Expr") : new Table("Bool_Str_Dataobj_Expr", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("String_Expressions") : new Table("String_Expressions", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Bool_Str_Dataobj_Expr") : new Table("Bool_Str_Dataobj_Expr", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Immutable key for finding this entity in a data set. It holds the id as a primitive long and
     * computes its hash once in the constructor.
     */
    public static class BoolStrDataobjExprEntityKey implements EntityKey {

        private final int hashCode;
        private final long booleanExpressionId;

        public BoolStrDataobjExprEntityKey(long booleanExpressionId) {
            this.booleanExpressionId = booleanExpressionId;
            hashCode = Long.hashCode(booleanExpressionId);
        }

        /**
         * Two keys match only when both are exactly this class and hold the same id, so a subclass
         * instance never equals a plain key.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            BoolStrDataobjExprEntityKey passedEntityKey = (BoolStrDataobjExprEntityKey) object;
            if (booleanExpressionId != passedEntityKey.booleanExpressionId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Prints the id in brackets, for example [42].
         */
        @Override
        public String toString() {
            return "[" + booleanExpressionId + "]";
        }

    }

}
