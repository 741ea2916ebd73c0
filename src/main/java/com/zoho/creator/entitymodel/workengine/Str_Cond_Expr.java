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
 * Entity bean for the Str_Cond_Expr table. Its primary key is the single column
 * STRING_EXPRESSION_ID. The other three ids point at other tables: CONDITIONAL_EXPRESSION_ID at
 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID, and TRUE_EXPRESSION_ID and FALSE_EXPRESSION_ID at
 * String_Expressions.STRING_EXPRESSION_ID. Equality and hashing depend on the primary key only.
 */
public class Str_Cond_Expr implements Entity, Externalizable {

    /**
     * The copy is bound to the given data set and carries only the four id values. Its related
     * beans stay null until updateRelations runs against that data set.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Str_Cond_Expr(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Str_Cond_Expr";
    }

    private EntityDataSet parentDataSet;

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Lookup key for this entity inside a data set. It wraps the one primary key column and is
     * immutable, so the hash can be computed once.
     */
    public static class StrCondExprEntityKey implements EntityKey {
        private final long stringExpressionId;
        private final int hashCode;

        public StrCondExprEntityKey(long stringExpressionId) {
            this.stringExpressionId = stringExpressionId;
            // Long.hashCode folds the two 32-bit halves, so key 5 hashes to 5.
            this.hashCode = Long.hashCode(this.stringExpressionId);
        }

        public boolean equals(Object object) {
            if (this == object)
                return true;
            // getClass rather than instanceof, so a key only equals a key of exactly this class
            // and never a key of another entity with the same number.
            if (object == null || getClass() != object.getClass())
                return false;
            StrCondExprEntityKey passedEntityKey = (StrCondExprEntityKey) object;
            if (stringExpressionId != passedEntityKey.stringExpressionId)
                return false;
            return true;
        }

        public int hashCode() {
            return hashCode;
        }

        public String toString() {
            return "[" + stringExpressionId + "]";
        }
    }

    /**
     * -1 means "not yet computed". hashCode() fills it once from the primary key and never
     * refreshes it. Set the id before the entity goes into hash-based collections and do not
     * change it afterwards.
     */
    private int hashCode = -1;

    /**
     * Precondition: the id must be set. The key constructor takes a primitive long, so a null id
     * throws NullPointerException on unboxing.
     */
    public EntityKey getPrimaryKey() {
        return new StrCondExprEntityKey(stringExpressionId);
    }

    /**
     * Written into the stream class descriptor even for Externalizable classes. Changing it makes
     * earlier serialized instances unreadable.
     */
    static final long serialVersionUID = 1728284920;

    public Row getRowWithPK() {
        Row row = new Row("Str_Cond_Expr");
        row.set("STRING_EXPRESSION_ID", stringExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column STRING_EXPRESSION_IDColumn = new Column("Str_Cond_Expr", "STRING_EXPRESSION_ID");
        // Matches exactly the row whose single key column equals this bean's id.
        pkCriteria = new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
        return pkCriteria;
    }

    /**
     * Single-column key. isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = { "STRING_EXPRESSION_ID" };

    private Long stringExpressionId;
    private Long conditionalExpressionId;
    private Long trueExpressionId;
    private Long falseExpressionId;

    private String_Expressions stringExpressionIdBean;
    private Boolean_Expressions conditionalExpressionIdBean;
    private String_Expressions trueExpressionIdBean;
    private String_Expressions falseExpressionIdBean;

    /**
     * Externalizable needs this public no-argument constructor to rebuild instances before
     * readExternal fills the ids.
     */
    public Str_Cond_Expr() {
        hashCode = -1;
    }

    public Str_Cond_Expr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies ids only, not the resolved beans. The hash sentinel is reset so the copy computes its
     * own hash.
     */
    public Str_Cond_Expr(EntityDataSet parentDataSet, Str_Cond_Expr source) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.stringExpressionId = source.getStringExpressionId();
        this.conditionalExpressionId = source.getConditionalExpressionId();
        this.trueExpressionId = source.getTrueExpressionId();
        this.falseExpressionId = source.getFalseExpressionId();
    }

    /**
     * Method to get the key details for the entity
     *
     * &#64;return String[].
     *
     */
    public static String[] getPKColumnDetails() {
        // Returns the shared static array itself, so a caller that changes an element also changes
        // what isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * Method to check whether the given key combination is the primary key of the entity.
     *
     * &#64;param String[] keys.
     *
     */
    public static boolean isPrimaryKey(String... keys) {
        // This is a subset check, not an exact match: every name given must be a key column.
        // Duplicates pass, and an empty argument list returns true.
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i]))

            {
                return false;
            }
        }
        return true;
    }

    /**
     * This is column-based getter method.
     *
     * @param String
     *            columnName.
     * @return Object.
     * @see #evaluate(String,Object, int)
     */
    public Object get(String columnName) {
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            return getStringExpressionId();
        } else if ("CONDITIONAL_EXPRESSION_ID".equals(columnName)) {
            return getConditionalExpressionId();
        } else if ("TRUE_EXPRESSION_ID".equals(columnName)) {
            return getTrueExpressionId();
        } else if ("FALSE_EXPRESSION_ID".equals(columnName)) {
            return getFalseExpressionId();
        }
        // Null is returned both for an unknown column name and for a known column whose value is
        // unset. Callers cannot tell the two apart.
        return null;
    }

    public void setStringExpressionId(Long stringExpressionId) {
        this.stringExpressionId = stringExpressionId;
    }

    public Long getStringExpressionId() {
        return stringExpressionId;
    }

    public void setConditionalExpressionId(Long conditionalExpressionId) {
        this.conditionalExpressionId = conditionalExpressionId;
    }

    public Long getConditionalExpressionId() {
        return conditionalExpressionId;
    }

    public void setTrueExpressionId(Long trueExpressionId) {
        this.trueExpressionId = trueExpressionId;
    }

    public Long getTrueExpressionId() {
        return trueExpressionId;
    }

    public void setFalseExpressionId(Long falseExpressionId) {
        this.falseExpressionId = falseExpressionId;
    }

    public Long getFalseExpressionId() {
        return falseExpressionId;
    }

    public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
        this.stringExpressionIdBean = stringExpressionIdBean;
    }

    public String_Expressions getStringExpressionIdBean() {
        return this.stringExpressionIdBean;
    }

    public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean) {
        this.conditionalExpressionIdBean = conditionalExpressionIdBean;
    }

    public Boolean_Expressions getConditionalExpressionIdBean() {
        return this.conditionalExpressionIdBean;
    }

    public void setTrueExpressionIdBean(String_Expressions trueExpressionIdBean) {
        this.trueExpressionIdBean = trueExpressionIdBean;
    }

    public String_Expressions getTrueExpressionIdBean() {
        return this.trueExpressionIdBean;
    }

    public void setFalseExpressionIdBean(String_Expressions falseExpressionIdBean) {
        this.falseExpressionIdBean = falseExpressionIdBean;
    }

    public String_Expressions getFalseExpressionIdBean() {
        return this.falseExpressionIdBean;
    }

    /**
     * Method to get the primary key predicate for the entity
     *
     * &#64;return Predicate.
     *
     */
    public static Predicate getPKPredicate(Long stringExpressionId) {
        // A conjunction of one predicate, so it matches exactly when stringExpressionIdEqual
        // matches.
        return PredicateUtils.allPredicate(
                new Predicate[] { Str_Cond_Expr.stringExpressionIdEqual(stringExpressionId) });
    }

    /**
     * This method is used to convert a row to bean
     *
     * @param row
     *            the row which is to be used to update the bean.
     * @exception IllegalArgumentException
     *                When the table name of the given row does not match.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is a no-op and leaves every field unchanged.
        if (row == null) {
            return;
        }
        // Compares against the row's original table name, so the row must come from Str_Cond_Expr
        // itself.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten. Each value must be a Long, or the cast throws
        // ClassCastException.
        setStringExpressionId((Long) row.get("STRING_EXPRESSION_ID"));
        setConditionalExpressionId((Long) row.get("CONDITIONAL_EXPRESSION_ID"));
        setTrueExpressionId((Long) row.get("TRUE_EXPRESSION_ID"));
        setFalseExpressionId((Long) row.get("FALSE_EXPRESSION_ID"));
    }

    /**
     * This method is used to convert a row to bean.
     *
     * @param row
     *            the row which is to be used to update the bean.
     * @exception SQLException.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A full row overwrites all four ids. A partial row changes only the columns it carries
        // and keeps the rest.
        if (row.allColumnValuesPresent()) {
            // Positions follow the column order STRING_EXPRESSION_ID, CONDITIONAL_EXPRESSION_ID,
            // TRUE_EXPRESSION_ID, FALSE_EXPRESSION_ID. Reordering them would store ids into the
            // wrong fields.
            setStringExpressionId((Long) row.get(0));
            setConditionalExpressionId((Long) row.get(1));
            setTrueExpressionId((Long) row.get(2));
            setFalseExpressionId((Long) row.get(3));
        } else {
            // Skipping absent columns keeps values set earlier, for example by a previous partial
            // update.
            if (row.isColumnValuePresent(0)) {
                setStringExpressionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setConditionalExpressionId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setTrueExpressionId((Long) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setFalseExpressionId((Long) row.get(3));
            }
        }
    }

    /**
     * Method for updating relations.
     */
    public void updateRelations() {
        // Resolves each non-null id to its target entity in parentDataSet and records the link in
        // the data set's relation index. parentDataSet must be set whenever any id is non-null;
        // this is not the case right after deserialization. A null id is skipped.
        String_Expressions strCondExprFkEntity = null;
        if (this.stringExpressionId != null) {
            // When the target's key is exactly this column, a direct key lookup is possible.
            // Otherwise the code falls back to a predicate search.
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(
                        this.stringExpressionId);
                // The table name passed here must match the target entity's table, or the lookup
                // misses.
                strCondExprFkEntity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
            } else {
                BeanPredicate strCondExprFkPredicate = String_Expressions
                        .stringExpressionIdEqual(this.stringExpressionId);
                // Returns one matching entity found by predicate rather than by key.
                strCondExprFkEntity = (String_Expressions) parentDataSet.getEntity(strCondExprFkPredicate);
            }
        }
        // If no target is found, the previously resolved bean is kept rather than cleared, and no
        // index entry is added.
        if (strCondExprFkEntity != null) {
            setStringExpressionIdBean(strCondExprFkEntity);
            // The bean is set before it is indexed. The column name passed here tells the index
            // which of the references this link is.
            parentDataSet.updateRelationIndex(strCondExprFkEntity, this, "STRING_EXPRESSION_ID");
        }
        Boolean_Expressions strCondExprFk2Entity = null;
        if (this.conditionalExpressionId != null) {
            // The conditional id targets Boolean_Expressions, whose key column has a different
            // name from the referencing column.
            if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
                Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(
                        this.conditionalExpressionId);
                strCondExprFk2Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
            } else {
                BeanPredicate strCondExprFk2Predicate = Boolean_Expressions
                        .booleanExpressionIdEqual(this.conditionalExpressionId);
                strCondExprFk2Entity = (Boolean_Expressions) parentDataSet.getEntity(strCondExprFk2Predicate);
            }
        }
        if (strCondExprFk2Entity != null) {
            setConditionalExpressionIdBean(strCondExprFk2Entity);
            parentDataSet.updateRelationIndex(strCondExprFk2Entity, this, "CONDITIONAL_EXPRESSION_ID");
        }
        String_Expressions strCondExprFk3Entity = null;
        if (this.trueExpressionId != null) {
            // The true and false ids target the same table as the primary key. One
            // String_Expressions row can therefore be linked from several columns, and each link
            // is indexed under its own column name.
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(
                        this.trueExpressionId);
                strCondExprFk3Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
            } else {
                BeanPredicate strCondExprFk3Predicate = String_Expressions
                        .stringExpressionIdEqual(this.trueExpressionId);
                strCondExprFk3Entity = (String_Expressions) parentDataSet.getEntity(strCondExprFk3Predicate);
            }
        }
        if (strCondExprFk3Entity != null) {
            setTrueExpressionIdBean(strCondExprFk3Entity);
            parentDataSet.updateRelationIndex(strCondExprFk3Entity, this, "TRUE_EXPRESSION_ID");
        }
        String_Expressions strCondExprFk4Entity = null;
        if (this.falseExpressionId != null) {
            if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
                String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(
                        this.falseExpressionId);
                strCondExprFk4Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
            } else {
                BeanPredicate strCondExprFk4Predicate = String_Expressions
                        .stringExpressionIdEqual(this.falseExpressionId);
                strCondExprFk4Entity = (String_Expressions) parentDataSet.getEntity(strCondExprFk4Predicate);
            }
        }
        if (strCondExprFk4Entity != null) {
            setFalseExpressionIdBean(strCondExprFk4Entity);
            parentDataSet.updateRelationIndex(strCondExprFk4Entity, this, "FALSE_EXPRESSION_ID");
        }
    }

    /**
     * Method to evaluate the given column value with reference value based on the operator
     * &#64;param columnName.
     * &#64;param value.
     * &#64;param operator.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
        // less, 8 in, 9 not in. These are the same codes the BeanPredicate factory methods below
        // use.
        if ("STRING_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getStringExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getStringExpressionId(), value);
            case 4:
                // For the ordering operators the value must be a Long, or the cast throws
                // ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(getStringExpressionId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getStringExpressionId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getStringExpressionId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getStringExpressionId(), (Long) value);
            case 8:
                // For in and not in the value must be a Collection.
                return BeanPredicateUtil.in(getStringExpressionId(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getStringExpressionId(), (Collection) value);
            }
        } else if ("CONDITIONAL_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getConditionalExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getConditionalExpressionId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getConditionalExpressionId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getConditionalExpressionId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getConditionalExpressionId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getConditionalExpressionId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getConditionalExpressionId(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getConditionalExpressionId(), (Collection) value);
            }
        } else if ("TRUE_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getTrueExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getTrueExpressionId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getTrueExpressionId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getTrueExpressionId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getTrueExpressionId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getTrueExpressionId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getTrueExpressionId(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getTrueExpressionId(), (Collection) value);
            }
        } else if ("FALSE_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
            case 0:
                return BeanPredicateUtil.equal(getFalseExpressionId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(getFalseExpressionId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getFalseExpressionId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(getFalseExpressionId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getFalseExpressionId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(getFalseExpressionId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(getFalseExpressionId(), (Collection) value);
            case 9:
                return BeanPredicateUtil.notIn(getFalseExpressionId(), (Collection) value);
            }
        }
        // Reached for an unknown column name and for operator codes not handled above, such as 2
        // or 3. Both evaluate to false.
        return false;
    }

    /**
     * Two beans are equal when their primary keys are equal. The other three ids are ignored.
     * Because the check uses instanceof, subclasses can compare equal.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Str_Cond_Expr)) {
            return false;
        }
        Str_Cond_Expr passedStr_Cond_Expr = (Str_Cond_Expr) object;
        boolean isPassedStringExpressionIdNull = passedStr_Cond_Expr.getStringExpressionId() == null;
        boolean isThisStringExpressionIdNull = stringExpressionId == null;
        // Two beans that both lack an id compare equal to each other.
        if (isPassedStringExpressionIdNull || isThisStringExpressionIdNull) {
            if (isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
                return false;
            }
        } else if (!passedStr_Cond_Expr.getStringExpressionId().equals(this.stringExpressionId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is -1 plus the id's hash. For id 5 that gives 4. For id 0 the sum stays -1,
        // so it is recomputed on every call, but the value is the same each time.
        if (hashCode == -1 && this.stringExpressionId != null) {
            hashCode = hashCode + this.stringExpressionId.hashCode();
        }
        return hashCode;
    }

    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("STRING_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getStringExpressionId());
        sb.append(comma);
        sb.append("CONDITIONAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getConditionalExpressionId());
        sb.append(comma);
        sb.append("TRUE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getTrueExpressionId());
        sb.append(comma);
        sb.append("FALSE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getFalseExpressionId());
        sb.append("}");
        return sb.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {

        // Wire format per id, in fixed field order: one marker byte, 'p' for null, or 's' followed
        // by an 8-byte long. All four set gives 36 bytes; all null gives 4. Related beans and the
        // data set are not written.
        if (stringExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(stringExpressionId);
        }

        if (conditionalExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(conditionalExpressionId);
        }

        if (trueExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(trueExpressionId);
        }

        if (falseExpressionId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(falseExpressionId);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Must read in the same order as writeExternal. Any marker other than 'p' is taken as a
        // value present. A field whose marker is 'p' is left as it was.
        if (in.readByte() != 'p') {
            this.stringExpressionId = in.readLong();
        }

        if (in.readByte() != 'p') {
            this.conditionalExpressionId = in.readLong();
        }

        if (in.readByte() != 'p') {
            this.trueExpressionId = in.readLong();
        }

        if (in.readByte() != 'p') {
            this.falseExpressionId = in.readLong();
        }
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId) {
        // Code 0 is what evaluate treats as equality. The other factory methods follow the same
        // code table.
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 0);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 4);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 5);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId) {
        // In and not-in take a list. The predicate matches when the id is, or is not, among its
        // elements.
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 8);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 6);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 7);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 1);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 9);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 0);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 4);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 5);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 8);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 6);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 7);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 1);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID", conditionalExpressionId, 9);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 0);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 4);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 5);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 8);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 6);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 7);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 1);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "TRUE_EXPRESSION_ID", trueExpressionId, 9);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 0);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 4);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 5);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 8);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 6);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 7);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 1);
    }

    /**
     * Method which returns the predicate of this bean relative to one field.
     *
     * @return BeanPredicate.
    */
    public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId) {
        return new BeanPredicate("Str_Cond_Expr", "FALSE_EXPRESSION_ID", falseExpressionId, 9);
    }

    /**
     * Method which returns the supporting join for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getStringExpressionIdJoin(int joinType) {
        // The referenced table is the base and this table is the reference. Columns pair up by
        // array position, here String_Expressions.STRING_EXPRESSION_ID with
        // Str_Cond_Expr.STRING_EXPRESSION_ID.
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        return new Join("String_Expressions", "Str_Cond_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedStringExpressionIdJoin(int joinType) {
        // This swaps the roles: Str_Cond_Expr is the base and String_Expressions is the reference,
        // with the column arrays swapped to match.
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        return new Join("Str_Cond_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join with aliases for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        // A null or empty alias uses the plain table name. Here baseTableAlias applies to
        // String_Expressions and refTableAlias applies to Str_Cond_Expr.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("String_Expressions", baseTableAlias)
                : new Table("String_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", refTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master with aliases
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedStringExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("String_Expressions", refTableAlias)
                : new Table("String_Expressions");
        // In the reversed forms the aliases follow the roles, not the tables: baseTableAlias names
        // Str_Cond_Expr and refTableAlias names the referenced table.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", baseTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getConditionalExpressionIdJoin(int joinType) {
        // The column names differ across the join: Boolean_Expressions.BOOLEAN_EXPRESSION_ID pairs
        // with Str_Cond_Expr.CONDITIONAL_EXPRESSION_ID.
        String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
        String[] refColumns = { "CONDITIONAL_EXPRESSION_ID" };
        return new Join("Boolean_Expressions", "Str_Cond_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedConditionalExpressionIdJoin(int joinType) {
        String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
        String[] baseColumns = { "CONDITIONAL_EXPRESSION_ID" };
        return new Join("Str_Cond_Expr", "Boolean_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join with aliases for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getConditionalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "BOOLEAN_EXPRESSION_ID" };
        String[] refColumns = { "CONDITIONAL_EXPRESSION_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("Boolean_Expressions", baseTableAlias)
                : new Table("Boolean_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", refTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master with aliases
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedConditionalExpressionIdJoin(int joinType, String baseTableAlias,
            String refTableAlias) {
        String[] refColumns = { "BOOLEAN_EXPRESSION_ID" };
        String[] baseColumns = { "CONDITIONAL_EXPRESSION_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("Boolean_Expressions", refTableAlias)
                : new Table("Boolean_Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", baseTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getTrueExpressionIdJoin(int joinType) {
        // Joins String_Expressions by its key to this table's TRUE_EXPRESSION_ID, not to this
        // table's own key.
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "TRUE_EXPRESSION_ID" };
        return new Join("String_Expressions", "Str_Cond_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedTrueExpressionIdJoin(int joinType) {
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "TRUE_EXPRESSION_ID" };
        return new Join("Str_Cond_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join with aliases for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getTrueExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "TRUE_EXPRESSION_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("String_Expressions", baseTableAlias)
                : new Table("String_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", refTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master with aliases
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedTrueExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "TRUE_EXPRESSION_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("String_Expressions", refTableAlias)
                : new Table("String_Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", baseTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getFalseExpressionIdJoin(int joinType) {
        // Same target as the true join but through FALSE_EXPRESSION_ID. Aliases are needed when
        // both joins appear in one query.
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "FALSE_EXPRESSION_ID" };
        return new Join("String_Expressions", "Str_Cond_Expr", baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedFalseExpressionIdJoin(int joinType) {
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "FALSE_EXPRESSION_ID" };
        return new Join("Str_Cond_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Method which returns the supporting join with aliases for the bean. To be used when using join for operations from other beans.
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getFalseExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "STRING_EXPRESSION_ID" };
        String[] refColumns = { "FALSE_EXPRESSION_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("String_Expressions", baseTableAlias)
                : new Table("String_Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", refTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Method to get join when the bean is master with aliases
     *
     * &#64;param &nbsp;&nbsp;&nbsp;&nbsp; int joinType
     */
    public static Join getReversedFalseExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "STRING_EXPRESSION_ID" };
        String[] baseColumns = { "FALSE_EXPRESSION_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                ? new Table("String_Expressions", refTableAlias)
                : new Table("String_Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                ? new Table("Str_Cond_Expr", baseTableAlias)
                : new Table("Str_Cond_Expr");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
