/*
 * Represents one row of the Expression table as an in-memory entity with three columns: its own
 * id, the id of a root expression, and a name. update fills the fields from a database Row or an
 * EntityRow, and updateRelations then uses the owning EntityDataSet to resolve the root id into a
 * linked Expression object. evaluate, equals and hashCode key on the column values, with identity
 * based only on the expression id. The static factories build BeanPredicate filters and self-joins
 * over the root-id column, and writeExternal and readExternal give a compact binary form of the
 * three columns.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class Expression implements Entity, Externalizable {
    static final long serialVersionUID = 560064502L;
    /**
     * Cached hash, where -1 means not yet computed; the constructors reset it so a new or copied
     * object computes its own.
     */
    private int hashCode = -1;
    /**
     * Owning data set, needed by updateRelations to look up the referenced root expression.
     */
    private EntityDataSet parentDataSet;

    public Expression() {
        this.hashCode = -1;
    }

    public Expression(EntityDataSet parentDataSet) {
        this.hashCode = -1;
        this.parentDataSet = parentDataSet;
    }

    /**
     * Copies only the three column values into the new data set; the resolved root bean is not
     * carried over, so updateRelations must run again to link it.
     */
    public Expression(EntityDataSet parentDataSet, Expression e) {
        Expression expression = e;
        this.hashCode = -1;
        this.parentDataSet = parentDataSet;
        this.expressionId = expression.getExpressionId();
        this.rootExpressionId = expression.getRootExpressionId();
        this.expressionName = expression.getExpressionName();
    }

    /**
     * Key for this entity, using the id alone, for looking up entities in a data set by primary
     * key.
     */
    public static class ExpressionEntityKey implements EntityKey {
        private final int hashCode;
        private final long expressionId;

        public ExpressionEntityKey(long expressionId) {
            this.expressionId = expressionId;
            // Computed once because the id is final, e.g. id 5 gives hash 5.
            this.hashCode = Long.hashCode(expressionId);
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ExpressionEntityKey passedEntityKey = (ExpressionEntityKey) object;
            // Two keys match exactly when their ids are equal, which is consistent with the hash
            // built from the same id.
            if (this.expressionId != passedEntityKey.expressionId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        public String toString() {
            return "[" + this.expressionId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Expression(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Expression";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey() {
        // Unboxes the id, so calling this before an id is set throws NullPointerException.
        return new ExpressionEntityKey(this.expressionId.longValue());
    }

    public Row getRowWithPK() {
        Row row = new Row("Expression");
        row.set("EXPRESSION_ID", this.expressionId);
        return row;
    }

    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria criteria = null;
        // Operator code 0 is the same code that evaluate treats as equality, so this matches
        // exactly the row with this id.
        criteria = new com.adventnet.ds.query.Criteria(new Column("Expression", "EXPRESSION_ID"), this.expressionId, 0);
        return criteria;
    }

    /**
     * Single-column primary key; isPrimaryKey and updateRelations both test names against this
     * array.
     */
    private static String[] pkColumns = new String[]{"EXPRESSION_ID"};
    private Long expressionId;
    private Long rootExpressionId;
    private String expressionName;
    /**
     * Root expression object resolved by updateRelations; it is not filled by update, copying or
     * deserialization.
     */
    private Expression rootExpressionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is in pkColumns, e.g. ("EXPRESSION_ID") gives true but
     * ("EXPRESSION_ID", "EXPRESSION_NAME") gives false; with no arguments the loop never runs and
     * the result is true.
     */
    public static boolean isPrimaryKey(String... key) {
        boolean isPK = true;
        for (int i = 0; i < key.length; i++) {
            if (!ArrayUtils.contains(pkColumns, key[i])) {
                isPK = false;
                break;
            }
        }
        return isPK;
    }

    /**
     * Maps a column name to its getter; any other name, including null, gives null rather than an
     * error.
     */
    public Object get(String columnName) {
        if ("EXPRESSION_ID".equals(columnName)) {
            return getExpressionId();
        }
        if ("ROOT_EXPRESSION_ID".equals(columnName)) {
            return getRootExpressionId();
        }
        if ("EXPRESSION_NAME".equals(columnName)) {
            return getExpressionName();
        }
        return null;
    }

    public void setExpressionId(Long expressionId) {
        this.expressionId = expressionId;
    }

    public Long getExpressionId() {
        return this.expressionId;
    }

    public void setRootExpressionId(Long rootExpressionId) {
        this.rootExpressionId = rootExpressionId;
    }

    public Long getRootExpressionId() {
        return this.rootExpressionId;
    }

    public void setExpressionName(String expressionName) {
        this.expressionName = expressionName;
    }

    public String getExpressionName() {
        return this.expressionName;
    }

    public void setRootExpressionIdBean(Expression rootExpressionIdBean) {
        this.rootExpressionIdBean = rootExpressionIdBean;
    }

    public Expression getRootExpressionIdBean() {
        return this.rootExpressionIdBean;
    }

    public static Predicate getPKPredicate(Long expressionId) {
        // Wraps the single id predicate in an all-of predicate, so it matches only beans whose id
        // equals the given value.
        return PredicateUtils.allPredicate(new Predicate[]{expressionIdEqual(expressionId)});
    }

    /**
     * A null row is ignored; a row from another table throws, and the casts throw
     * ClassCastException if a column holds a value of another type.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // Compares the original table name, so a row obtained under an alias is still accepted.
        if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
            setExpressionId((Long) row.get("EXPRESSION_ID"));
            setRootExpressionId((Long) row.get("ROOT_EXPRESSION_ID"));
            setExpressionName((String) row.get("EXPRESSION_NAME"));
            return;
        }
        // Reached only when the table names differ; the field values are left untouched.
        throw new IllegalArgumentException("Tablenames do not match");
    }

    /**
     * Positions 0, 1 and 2 stand for the id, the root id and the name, in that order, and a null
     * row is silently ignored.
     */
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(getTableNameInDataBase())) {
                // With every column present all three fields are replaced at once; otherwise only
                // the columns that carry a value are set and the rest keep their current values.
                if (row.allColumnValuesPresent()) {
                    setExpressionId((Long) row.get(0));
                    setRootExpressionId((Long) row.get(1));
                    setExpressionName((String) row.get(2));
                    return;
                }
                if (row.isColumnValuePresent(0)) {
                    setExpressionId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setRootExpressionId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    setExpressionName((String) row.get(2));
                    return;
                }
                return;
            }
            // Thrown only for a non-null row whose table name differs.
            throw new IllegalArgumentException("Table names do not match");
        }
    }

    /**
     * Must run after the fields are filled; when the root id is null, or no matching entity is
     * found, the root bean and relation index are left as they were.
     */
    public void updateRelations() {
        Expression expressionFk1Entity = null;
        if (this.rootExpressionId != null) {
            // Since pkColumns holds exactly this name, the check is true, so the lookup by entity
            // key is the branch taken; the predicate search covers the case where the id is not
            // the key.
            if (isPrimaryKey("EXPRESSION_ID")) {
                // Requires a non-null parent data set whenever a root id is set, or this
                // dereference throws NullPointerException.
                expressionFk1Entity = (Expression) this.parentDataSet.getEntity("Expression", new ExpressionEntityKey(this.rootExpressionId.longValue()));
            } else {
                expressionFk1Entity = (Expression) this.parentDataSet.getEntity(expressionIdEqual(this.rootExpressionId));
            }
        }
        if (expressionFk1Entity != null) {
            setRootExpressionIdBean(expressionFk1Entity);
            // Records in the data set that this entity points at the found one through
            // ROOT_EXPRESSION_ID.
            this.parentDataSet.updateRelationIndex(expressionFk1Entity, this, "ROOT_EXPRESSION_ID");
        }
    }

    /**
     * Tests one column against a value using the same operator codes as the predicate factories: 0
     * equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 membership in a collection; any
     * other code or column name gives false.
     */
    public boolean evaluate(String dataValueColName, Object dataValue, int operator) {
        if ("EXPRESSION_ID".equals(dataValueColName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getExpressionId(), dataValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getExpressionId(), dataValue);
                case 4:
                    // The ordered comparisons cast the value to Long, so passing another type
                    // throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(), (Long) dataValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getExpressionId(), (Long) dataValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getExpressionId(), (Long) dataValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getExpressionId(), (Long) dataValue);
                case 8:
                    // Codes 8 and 9 expect a collection of values, matching the List arguments of
                    // the In and NotIn factories.
                    return BeanPredicateUtil.in(getExpressionId(), (Collection) dataValue);
                case 9:
                    return BeanPredicateUtil.notIn(getExpressionId(), (Collection) dataValue);
                default:
                    return false;
            }
        } else if ("ROOT_EXPRESSION_ID".equals(dataValueColName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRootExpressionId(), dataValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getRootExpressionId(), dataValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRootExpressionId(), (Long) dataValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getRootExpressionId(), (Long) dataValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRootExpressionId(), (Long) dataValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getRootExpressionId(), (Long) dataValue);
                case 8:
                    return BeanPredicateUtil.in(getRootExpressionId(), (Collection) dataValue);
                case 9:
                    return BeanPredicateUtil.notIn(getRootExpressionId(), (Collection) dataValue);
                default:
                    return false;
            }
        } else if ("EXPRESSION_NAME".equals(dataValueColName)) {
            // Only the name column also takes codes 10 to 13 for starts with, ends with, contains
            // and does not contain; for the id columns those codes fall to the default and give
            // false.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getExpressionName(), dataValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getExpressionName(), dataValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getExpressionName(), (String) dataValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getExpressionName(), (String) dataValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getExpressionName(), (String) dataValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getExpressionName(), (String) dataValue);
                case 8:
                    return BeanPredicateUtil.in(getExpressionName(), (Collection) dataValue);
                case 9:
                    return BeanPredicateUtil.notIn(getExpressionName(), (Collection) dataValue);
                case 10:
                    return BeanPredicateUtil.startsWith(getExpressionName(), (String) dataValue);
                case 11:
                    return BeanPredicateUtil.endsWith(getExpressionName(), (String) dataValue);
                case 12:
                    return BeanPredicateUtil.contains(getExpressionName(), (String) dataValue);
                case 13:
                    return BeanPredicateUtil.notContains(getExpressionName(), (String) dataValue);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Identity rests on the id alone: two objects with the same id are equal whatever their root
     * id or name, and two with null ids are equal to each other.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Expression)) {
            return false;
        }
        Expression passedExpression = (Expression) object;
        boolean isPassedExpressionIdNull = passedExpression.getExpressionId() == null;
        boolean isThisExpressionIdNull = this.expressionId == null;
        if (isPassedExpressionIdNull || isThisExpressionIdNull) {
            if (isPassedExpressionIdNull != isThisExpressionIdNull) {
                return false;
            }
        } else if (!passedExpression.getExpressionId().equals(this.expressionId)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from -1 and adds the id's hash once, e.g. id 5 gives -1 + 5 = 4, which is then kept;
     * a later setExpressionId does not change it, so the id should be fixed before the object is
     * put into hashed collections.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            // With a null id the result stays -1, which matches equals treating all null-id
            // objects as equal.
            if (this.expressionId != null) {
                this.hashCode += this.expressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Gives, e.g., Expression={EXPRESSION_ID=5,ROOT_EXPRESSION_ID=null,EXPRESSION_NAME=calc}, with
     * null printed for unset fields.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("EXPRESSION_ID").append(equal).append(getExpressionId());
        sb.append(comma);
        sb.append("ROOT_EXPRESSION_ID").append(equal).append(getRootExpressionId());
        sb.append(comma);
        sb.append("EXPRESSION_NAME").append(equal).append(getExpressionName());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
    public void writeExternal(ObjectOutput out) throws IOException {
        // Fields are written in the order id, root id, name, and readExternal must read them back
        // in that same order; the parent data set and the root bean are not written.
        if (this.expressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.expressionId.longValue());
        }
        if (this.rootExpressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.rootExpressionId.longValue());
        }
        if (this.expressionName == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException for a name whose encoded form exceeds 65535
            // bytes.
            out.writeUTF(this.expressionName);
        }
    }

    /**
     * Any marker other than 112 is taken to mean that a value follows, and a null marker leaves
     * the field at its current value, which is null on a fresh object built by the public
     * no-argument constructor that Externalizable needs.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != (byte) 112) {
            this.expressionId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.rootExpressionId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != (byte) 112) {
            this.expressionName = in.readUTF();
        }
    }

    /**
     * Each factory tags a column with the operator code that evaluate understands, e.g. code 0
     * here for equality on the id.
     */
    public static BeanPredicate expressionIdEqual(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 0);
    }

    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 4);
    }

    public static BeanPredicate expressionIdGreaterThan(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 5);
    }

    /**
     * The list is passed whole as the compared value, which evaluate then treats as a Collection.
     */
    public static BeanPredicate expressionIdIn(List<Long> expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 8);
    }

    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 6);
    }

    public static BeanPredicate expressionIdLessThan(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 7);
    }

    public static BeanPredicate expressionIdNotEqual(Long expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 1);
    }

    public static BeanPredicate expressionIdNotIn(List<Long> expressionId) {
        return new BeanPredicate("Expression", "EXPRESSION_ID", expressionId, 9);
    }

    public static BeanPredicate rootExpressionIdEqual(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 0);
    }

    public static BeanPredicate rootExpressionIdGreaterThanOrEqual(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 4);
    }

    public static BeanPredicate rootExpressionIdGreaterThan(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 5);
    }

    public static BeanPredicate rootExpressionIdIn(List<Long> rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 8);
    }

    public static BeanPredicate rootExpressionIdLessThanOrEqual(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 6);
    }

    public static BeanPredicate rootExpressionIdLessThan(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 7);
    }

    public static BeanPredicate rootExpressionIdNotEqual(Long rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 1);
    }

    public static BeanPredicate rootExpressionIdNotIn(List<Long> rootExpressionId) {
        return new BeanPredicate("Expression", "ROOT_EXPRESSION_ID", rootExpressionId, 9);
    }

    /**
     * Code 12 is the substring test that evaluate applies only to the name column.
     */
    public static BeanPredicate expressionNameContains(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 12);
    }

    public static BeanPredicate expressionNameEndsWith(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 11);
    }

    public static BeanPredicate expressionNameNotContains(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 13);
    }

    public static BeanPredicate expressionNameStartsWith(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 10);
    }

    public static BeanPredicate expressionNameEqual(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 0);
    }

    public static BeanPredicate expressionNameIn(List<String> expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 8);
    }

    public static BeanPredicate expressionNameNotEqual(String expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 1);
    }

    public static BeanPredicate expressionNameNotIn(List<String> expressionName) {
        return new BeanPredicate("Expression", "EXPRESSION_NAME", expressionName, 9);
    }

    /**
     * Self-join of Expression onto itself, pairing the base table's EXPRESSION_ID with the
     * referenced table's ROOT_EXPRESSION_ID, so a parent row meets the rows whose root it is;
     * joinType is passed through unchanged.
     */
    public static Join getRootExpressionIdJoin(int joinType) {
        return new Join("Expression", "Expression", new String[]{"EXPRESSION_ID"}, new String[]{"ROOT_EXPRESSION_ID"}, joinType);
    }

    /**
     * Same pair of columns with base and referenced sides swapped, so a row is joined to its root
     * expression.
     */
    public static Join getReversedRootExpressionIdJoin(int joinType) {
        return new Join("Expression", "Expression", new String[]{"ROOT_EXPRESSION_ID"}, new String[]{"EXPRESSION_ID"}, joinType);
    }

    /**
     * Same join as the one-argument form, with optional aliases that are needed to tell the two
     * copies of the same table apart in one query.
     */
    public static Join getRootExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable;
        Table refTable;
        String[] baseColumns = new String[]{"EXPRESSION_ID"};
        String[] refColumns = new String[]{"ROOT_EXPRESSION_ID"};
        // A null or empty alias falls back to the plain table name, so passing no aliases at all
        // gives the same join as the overload without them.
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Expression");
        } else {
            baseTable = new Table("Expression", baseTableAlias);
        }
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Expression");
        } else {
            refTable = new Table("Expression", refTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Mirror of the aliased join above with the column arrays swapped; building the referenced
     * table first has no effect on the result.
     */
    public static Join getReversedRootExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable;
        Table refTable;
        String[] baseColumns = new String[]{"ROOT_EXPRESSION_ID"};
        String[] refColumns = new String[]{"EXPRESSION_ID"};
        if (refTableAlias == null || refTableAlias.isEmpty()) {
            refTable = new Table("Expression");
        } else {
            refTable = new Table("Expression", refTableAlias);
        }
        if (baseTableAlias == null || baseTableAlias.isEmpty()) {
            baseTable = new Table("Expression");
        } else {
            baseTable = new Table("Expression", baseTableAlias);
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
