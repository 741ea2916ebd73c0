/*
 * Holds one row of the Integral_DOExpr_Agg_Vars table as an in-memory entity keyed by
 * INTEGRAL_EXPRESSION_ID, with four more columns: a data-object expression id, an attribute name,
 * an aggregate operator and a path id. Values come in through update(Row) or update(EntityRow).
 * After that, updateRelations resolves the three id columns against the owning EntityDataSet and
 * stores the matching Integral_Expressions, DataObj_Expressions and Path_Definition beans. Static
 * factories build BeanPredicate objects that carry a table, a column, a value and an operator
 * code, and evaluate applies the same operator codes to this instance's own values. Identity rests
 * only on the key id, which drives equals, hashCode, the key object, the key Row and the key
 * Criteria. Static builders return Join objects to the three referenced tables, and
 * writeExternal/readExternal stream the five columns in one fixed order.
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
 * Implements Entity so the data-set framework can copy, key, update and filter it, and
 * Externalizable so that only the five column values are streamed; the parent data set and the
 * resolved beans are not.
 */
public class Integral_DOExpr_Agg_Vars implements Entity, Externalizable {

    /**
     * Externalizable streams still carry the class descriptor, so this value must be the same on
     * the writing and the reading side, or reading fails with an InvalidClassException.
     */
    static final long serialVersionUID = 771947906L;
    /**
     * -1 means the hash has not been computed yet. hashCode() adds the id's hash to this starting
     * value, so the cached result is the id hash minus one. For example, id 5 gives 4.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this row. updateRelations looks up referenced rows here and records
     * relation indexes in it, so it must be set before that call whenever any of the three id
     * columns is non-null; otherwise the lookup throws NullPointerException.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg constructor, which Externalizable needs to rebuild instances before
     * readExternal fills the columns. parentDataSet stays null until setParentDataSet is called.
     */
    public Integral_DOExpr_Agg_Vars() {
        this.hashCode = -1;
    }

    /**
     * Creates an empty row bound to a data set. All columns are null until one of the update
     * methods or the setters fill them.
     */
    public Integral_DOExpr_Agg_Vars(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the five column values of e. The resolved beans and the cached hash are not
     * carried over, so the copy's beans stay null until updateRelations runs against the new data
     * set. The Long, Integer and String references are shared with e, and those types are
     * immutable.
     */
    public Integral_DOExpr_Agg_Vars(EntityDataSet parentDataSet, Integral_DOExpr_Agg_Vars e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.integralExpressionId = e.getIntegralExpressionId();
        this.dataobjExpressionId = e.getDataobjExpressionId();
        this.attributeName = e.getAttributeName();
        this.aggregateOperator = e.getAggregateOperator();
        this.pathId = e.getPathId();
    }

//<editor-fold defaultstate="collapsed" desc="PK CLASS">
    public static class IntegralDOExprAggVarsEntityKey implements EntityKey {

        /**
         * Computed once in the constructor, because the id is final and cannot change afterwards.
         */
        private final int hashCode;
        /**
         * The only key column. It is a primitive, so a key can never hold a null id.
         */
        private final long integralExpressionId;

        /**
         * Hashes with Long.hashCode, which XORs the upper and lower 32 bits. For example, id 5
         * gives 5 and id 4294967296 (2^32) gives 1.
         */
        public IntegralDOExprAggVarsEntityKey(long integralExpressionId) {
            this.integralExpressionId = integralExpressionId;
            this.hashCode = Long.hashCode(integralExpressionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            // The getClass comparison means only an object of exactly this key class can be equal;
            // a subclass instance never is.
            if ((object == null) || (getClass() != object.getClass())) {
                return false;
            }

            IntegralDOExprAggVarsEntityKey passedEntityKey = (IntegralDOExprAggVarsEntityKey) object;

            // Two keys are equal exactly when their ids are equal, which matches the hash built
            // from the same id.
            if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
                return false;
            }
            return true;

        }

        @Override
        public int hashCode() {
            // Returns the value fixed at construction; no recomputation is needed because the key
            // is immutable.
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Renders the id in brackets, for example "[5]" for id 5.
            return "[" + integralExpressionId + "]";
        }

    }

//</editor-fold>
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy has the same column values and an unset
        // hash, and no beans until relations are resolved again.
        return new Integral_DOExpr_Agg_Vars(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        // Both update methods reject rows whose table name differs from this string, and toString
        // uses it as its prefix.
        return("Integral_DOExpr_Agg_Vars");
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // Builds a fresh key on each call. The Long id is unboxed into the key's long parameter,
        // so a null id throws NullPointerException here.
        return new IntegralDOExprAggVarsEntityKey(integralExpressionId);
    }

    @Override
    public Row getRowWithPK() {
        // The Row holds only the key column, which is enough to locate this record by key and
        // nothing more.
        Row row = new Row("Integral_DOExpr_Agg_Vars");
        row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Matches rows of this table whose INTEGRAL_EXPRESSION_ID equals this entity's id, giving
        // the single-column key condition.
        Criteria pkCriteria = null;
        Column INTEGRAL_EXPRESSION_IDColumn = new Column("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID");
        // 0 is the equality comparator
        pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
        return pkCriteria;
    }

    /**
     * Names of the key columns. INTEGRAL_EXPRESSION_ID is the only entry, and isPrimaryKey checks
     * names against this array.
     */
    private static String[] pkColumns = new String[]{
        "INTEGRAL_EXPRESSION_ID",};

    /**
     * Column values. Any of them may be null; writeExternal records null with a marker byte, and
     * equals handles a null id explicitly.
     */
    private Long integralExpressionId;
    private Long dataobjExpressionId;
    private String attributeName;
    private Integer aggregateOperator;
    private Long pathId;

    /**
     * Referenced rows that updateRelations resolves from the matching id columns. Each stays null
     * until then, and also when no matching row is found.
     */
    private Integral_Expressions integralExpressionIdBean;
    private DataObj_Expressions dataobjExpressionIdBean;
    private Path_Definition pathIdBean;

    /**
     * Returns the static array itself rather than a copy, so writing into it changes what
     * isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column, comparing names exactly and by case.
     * For example, ("INTEGRAL_EXPRESSION_ID") gives true and ("INTEGRAL_EXPRESSION_ID", "PATH_ID")
     * gives false; with no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName) {

        // Matches the column name exactly. An unknown name returns null, which looks the same as a
        // known column whose value is null.
        if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
            return getIntegralExpressionId();
        }
        if ("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
            return getDataobjExpressionId();
        }
        if ("ATTRIBUTE_NAME".equals(columnName)) {
            return getAttributeName();

        }
        if ("AGGREGATE_OPERATOR".equals(columnName)) {
            return getAggregateOperator();
        }
        if ("PATH_ID".equals(columnName)) {
            return getPathId();
        }
        return null;
    }

    /**
     * Replacing the id after hashCode() has cached a value does not reset the cache, so the hash
     * still reflects the id seen at that first call.
     */
    public void setIntegralExpressionId(Long integralExpressionId) {
        this.integralExpressionId = integralExpressionId;

    }

    public Long getIntegralExpressionId() {
        return integralExpressionId;
    }

    /**
     * Plain assignment with no check against dataobjExpressionIdBean. The bean only follows the
     * new id after updateRelations runs again.
     */
    public void setDataobjExpressionId(Long dataobjExpressionId) {
        this.dataobjExpressionId = dataobjExpressionId;

    }

    public Long getDataobjExpressionId() {
        return dataobjExpressionId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;

    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAggregateOperator(Integer aggregateOperator) {
        this.aggregateOperator = aggregateOperator;

    }

    public Integer getAggregateOperator() {
        return aggregateOperator;
    }

    /**
     * Plain assignment. The resolved pathIdBean is left as it is until updateRelations is called.
     */
    public void setPathId(Long pathId) {
        this.pathId = pathId;

    }

    public Long getPathId() {
        return pathId;
    }

    /**
     * Normally set by updateRelations. Nothing here checks that the bean's id matches
     * integralExpressionId.
     */
    public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
        this.integralExpressionIdBean = integralExpressionIdBean;
    }

    public Integral_Expressions getIntegralExpressionIdBean() {
        return this.integralExpressionIdBean;
    }

    public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean) {
        this.dataobjExpressionIdBean = dataobjExpressionIdBean;
    }

    public DataObj_Expressions getDataobjExpressionIdBean() {
        return this.dataobjExpressionIdBean;
    }

    public void setPathIdBean(Path_Definition pathIdBean) {
        this.pathIdBean = pathIdBean;
    }

    public Path_Definition getPathIdBean() {
        return this.pathIdBean;
    }

    /**
     * Wraps the single equality predicate in allPredicate, so the result is true exactly when that
     * one id test passes.
     */
    public static Predicate getPKPredicate(Long integralExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and every field keeps its current value.
        if (row == null) {
            return;
        }
        // Compares against the row's original table name, so a row from any other table throws
        // IllegalArgumentException before any field changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Overwrites all five fields, including with null when the row holds null. The casts
        // require the stored values to be exactly Long, Integer or String; any other type throws
        // ClassCastException partway through, leaving earlier fields already updated.
        setIntegralExpressionId((Long) row.get("INTEGRAL_EXPRESSION_ID"));
        setDataobjExpressionId((Long) row.get("DATAOBJ_EXPRESSION_ID"));
        setAttributeName((String) row.get("ATTRIBUTE_NAME"));
        setAggregateOperator((Integer) row.get("AGGREGATE_OPERATOR"));
        setPathId((Long) row.get("PATH_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        // Uses the EntityRow's table name. A mismatch throws before any field is touched.
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Reads by position, so indexes 0 to 4 must follow the column order
        // INTEGRAL_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID, ATTRIBUTE_NAME, AGGREGATE_OPERATOR,
        // PATH_ID. When every column is present, all five fields are set, nulls included.
        if (row.allColumnValuesPresent()) {
            this.setIntegralExpressionId((Long) row.get(0));
            this.setDataobjExpressionId((Long) row.get(1));
            this.setAttributeName((String) row.get(2));
            this.setAggregateOperator((Integer) row.get(3));
            this.setPathId((Long) row.get(4));
        } else {
            // Partial row: only the columns the row reports as present are written, and the others
            // keep their current values. For example, a row holding only index 2 changes
            // attributeName alone.
            if (row.isColumnValuePresent(0)) {
                this.setIntegralExpressionId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                this.setDataobjExpressionId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                this.setAttributeName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                this.setAggregateOperator((Integer) row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                this.setPathId((Long) row.get(4));
            }
        }
    }

    @Override
    public void updateRelations() {
        // Resolves each of the three references independently. For each one, a non-null id is
        // looked up in parentDataSet; on a hit the bean is stored and the relation is registered
        // under that column name.
        Integral_Expressions integralDoexprAggVarsFkEntity = null;
        if ((this.integralExpressionId != null)) {
            // When the referenced class reports the column as its key, a direct lookup by key
            // object is used. Otherwise the code falls back to a search with an equality predicate
            // on the referenced class.
            if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
                Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
                integralDoexprAggVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
            }
            else {
                BeanPredicate integralDoexprAggVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
                integralDoexprAggVarsFkEntity = (Integral_Expressions) parentDataSet.getEntity(integralDoexprAggVarsFkPredicate);
            }
        }

        // If no match is found, or the id is null, the previously stored bean is left unchanged
        // rather than cleared, and no relation index is recorded.
        if (integralDoexprAggVarsFkEntity != null) {
            this.setIntegralExpressionIdBean(integralDoexprAggVarsFkEntity);
            parentDataSet.updateRelationIndex(integralDoexprAggVarsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
        }
        // Same lookup pattern for the data-object expression reference, keyed on
        // DATAOBJ_EXPRESSION_ID.
        DataObj_Expressions integralDoexprAggVarsFk1Entity = null;
        if ((this.dataobjExpressionId != null)) {
            if (DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID")) {
                DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
                integralDoexprAggVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity("DataObj_Expressions", key);
            }
            else {
                BeanPredicate integralDoexprAggVarsFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
                integralDoexprAggVarsFk1Entity = (DataObj_Expressions) parentDataSet.getEntity(integralDoexprAggVarsFk1Predicate);
            }
        }

        // On a hit, stores the DataObj_Expressions bean and registers the relation under
        // DATAOBJ_EXPRESSION_ID; a miss leaves any earlier bean in place.
        if (integralDoexprAggVarsFk1Entity != null) {
            this.setDataobjExpressionIdBean(integralDoexprAggVarsFk1Entity);
            parentDataSet.updateRelationIndex(integralDoexprAggVarsFk1Entity, this, "DATAOBJ_EXPRESSION_ID");
        }
        // Same lookup pattern for the path reference, keyed on PATH_ID.
        Path_Definition integralDoexprAggVarsFk2Entity = null;
        if ((this.pathId != null)) {
            if (Path_Definition.isPrimaryKey("PATH_ID")) {
                Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(pathId);
                integralDoexprAggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity("Path_Definition", key);
            }
            else {
                BeanPredicate integralDoexprAggVarsFk2Predicate = Path_Definition.pathIdEqual(pathId);
                integralDoexprAggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(integralDoexprAggVarsFk2Predicate);
            }
        }

        // On a hit, stores the Path_Definition bean and registers the relation under PATH_ID; a
        // miss leaves any earlier bean in place.
        if (integralDoexprAggVarsFk2Entity != null) {
            this.setPathIdBean(integralDoexprAggVarsFk2Entity);
            parentDataSet.updateRelationIndex(integralDoexprAggVarsFk2Entity, this, "PATH_ID");
        }

    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        // Dispatches first on the column name and then on the operator code, comparing this
        // instance's current value through BeanPredicateUtil. Equal and not-equal pass the value
        // uncast.
        if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return (BeanPredicateUtil.equal(this.getIntegralExpressionId(), value));
                case 1:
                    return (BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), value));
                case 4:
                    // Ordering operators cast the value to the column's type, so passing, for
                    // example, an Integer for a Long column throws ClassCastException instead of
                    // returning false.
                    return (BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (java.lang.Long) value));
                case 5:
                    return (BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (java.lang.Long) value));
                case 6:
                    return (BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (java.lang.Long) value));
                case 7:
                    return (BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (java.lang.Long) value));
                case 8:
                    // In and not-in cast the value to a Collection. The cast is unchecked, so
                    // element types are not verified here.
                    return (BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection<Long>) value));
                case 9:
                    return (BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection<Long>) value));
            }
        } else if ("DATAOBJ_EXPRESSION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return (BeanPredicateUtil.equal(this.getDataobjExpressionId(), value));
                case 1:
                    return (BeanPredicateUtil.notEqual(this.getDataobjExpressionId(), value));
                case 4:
                    return (BeanPredicateUtil.greaterThanOrEqual(this.getDataobjExpressionId(), (java.lang.Long) value));
                case 5:
                    return (BeanPredicateUtil.greaterThan(this.getDataobjExpressionId(), (java.lang.Long) value));
                case 6:
                    return (BeanPredicateUtil.lessThanOrEqual(this.getDataobjExpressionId(), (java.lang.Long) value));
                case 7:
                    return (BeanPredicateUtil.lessThan(this.getDataobjExpressionId(), (java.lang.Long) value));
                case 8:
                    return (BeanPredicateUtil.in(this.getDataobjExpressionId(), (Collection<Long>) value));
                case 9:
                    return (BeanPredicateUtil.notIn(this.getDataobjExpressionId(), (Collection<Long>) value));
            }
        } else if ("ATTRIBUTE_NAME".equals(columnName)) {
            // ATTRIBUTE_NAME is the only column that also accepts the text operators 10 to 13. On
            // the other columns those codes fall through to false.
            switch (operator) {
                case 0:
                    return (BeanPredicateUtil.equal(this.getAttributeName(), value));
                case 1:
                    return (BeanPredicateUtil.notEqual(this.getAttributeName(), value));
                case 4:
                    return (BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(), (java.lang.String) value));
                case 5:
                    return (BeanPredicateUtil.greaterThan(this.getAttributeName(), (java.lang.String) value));
                case 6:
                    return (BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (java.lang.String) value));
                case 7:
                    return (BeanPredicateUtil.lessThan(this.getAttributeName(), (java.lang.String) value));
                case 8:
                    return (BeanPredicateUtil.in(this.getAttributeName(), (Collection<String>) value));
                case 9:
                    return (BeanPredicateUtil.notIn(this.getAttributeName(), (Collection<String>) value));
                // The text operators cast the value to String and compare it with the stored
                // attribute name.
                case 10:
                    return (BeanPredicateUtil.startsWith(this.getAttributeName(), (java.lang.String) value));
                case 11:
                    return (BeanPredicateUtil.endsWith(this.getAttributeName(), (java.lang.String) value));
                case 12:
                    return (BeanPredicateUtil.contains(this.getAttributeName(), (java.lang.String) value));
                case 13:
                    return (BeanPredicateUtil.notContains(this.getAttributeName(), (java.lang.String) value));
            }
        } else if ("AGGREGATE_OPERATOR".equals(columnName)) {
            // AGGREGATE_OPERATOR is compared as an Integer, so ordering and in-list values must be
            // Integer, not Long.
            switch (operator) {
                case 0:
                    return (BeanPredicateUtil.equal(this.getAggregateOperator(), value));
                case 1:
                    return (BeanPredicateUtil.notEqual(this.getAggregateOperator(), value));
                case 4:
                    return (BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(), (java.lang.Integer) value));
                case 5:
                    return (BeanPredicateUtil.greaterThan(this.getAggregateOperator(), (java.lang.Integer) value));
                case 6:
                    return (BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(), (java.lang.Integer) value));
                case 7:
                    return (BeanPredicateUtil.lessThan(this.getAggregateOperator(), (java.lang.Integer) value));
                case 8:
                    return (BeanPredicateUtil.in(this.getAggregateOperator(), (Collection<Integer>) value));
                case 9:
                    return (BeanPredicateUtil.notIn(this.getAggregateOperator(), (Collection<Integer>) value));
            }
        } else if ("PATH_ID".equals(columnName)) {
            // PATH_ID uses the same Long comparisons as the other id columns.
            switch (operator) {
                case 0:
                    return (BeanPredicateUtil.equal(this.getPathId(), value));
                case 1:
                    return (BeanPredicateUtil.notEqual(this.getPathId(), value));
                case 4:
                    return (BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (java.lang.Long) value));
                case 5:
                    return (BeanPredicateUtil.greaterThan(this.getPathId(), (java.lang.Long) value));
                case 6:
                    return (BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (java.lang.Long) value));
                case 7:
                    return (BeanPredicateUtil.lessThan(this.getPathId(), (java.lang.Long) value));
                case 8:
                    return (BeanPredicateUtil.in(this.getPathId(), (Collection<Long>) value));
                case 9:
                    return (BeanPredicateUtil.notIn(this.getPathId(), (Collection<Long>) value));
            }
        }
        // Reached for an unknown column name, or for an operator code the matching switch does not
        // list. For example, code 2 on any column, or code 10 on PATH_ID, returns false.
        return false;
    }

    @Override
    public boolean equals(Object object) {

        // The order of checks handles null first, then identity; instanceof also accepts
        // subclasses of this entity.
        if (object == null) {
            return false;
        } else if (this == object) {
            return true;
        } else if (!(object instanceof Integral_DOExpr_Agg_Vars)) {
            return false;
        }
        Integral_DOExpr_Agg_Vars passedIntegral_DOExpr_Agg_Vars = (Integral_DOExpr_Agg_Vars) object;

        // Compares only the key id. Two rows whose ids are both null are equal, and one null id
        // against a non-null id is unequal, whatever the other four columns hold.
        boolean isPassedIntegralExpressionIdNull = (passedIntegral_DOExpr_Agg_Vars.getIntegralExpressionId() == null);
        boolean isThisIntegralExpressionIdNull = (integralExpressionId == null);
        if ((isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)) {
            if (isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
                return false;
            }
        } else if (!(passedIntegral_DOExpr_Agg_Vars.getIntegralExpressionId().equals(integralExpressionId))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes lazily. With a null id the value stays -1 and the check repeats on every call.
        // With id 0, whose Long hash is 0, the result is also -1, so it is recomputed each time
        // but stays -1.
        if (hashCode == -1) {
            if (integralExpressionId != null) {
                this.hashCode += integralExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        // Produces, for example,
        // "Integral_DOExpr_Agg_Vars={INTEGRAL_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=7,ATTRIBUTE_NAME=x,AGGREGATE_OPERATOR=null,PATH_ID=3}".
        // A null column prints as the word null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("INTEGRAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getIntegralExpressionId());
        sb.append(comma);
        sb.append("DATAOBJ_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getDataobjExpressionId());
        sb.append(comma);
        sb.append("ATTRIBUTE_NAME");
        sb.append(equal);
        sb.append(getAttributeName());
        sb.append(comma);
        sb.append("AGGREGATE_OPERATOR");
        sb.append(equal);
        sb.append(getAggregateOperator());
        sb.append(comma);
        sb.append("PATH_ID");
        sb.append(equal);
        sb.append(getPathId());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each field is preceded by a marker byte: 112 for null with nothing after it, and 115
        // followed by the value. The fields are written in the same order readExternal reads them,
        // so reordering either method breaks old and new streams.
        if (this.integralExpressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.integralExpressionId);
        }
        if (this.dataobjExpressionId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.dataobjExpressionId);
        }
        if (this.attributeName == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded name
            // exceeds 65535 bytes.
            out.writeUTF(this.attributeName);
        }
        if (this.aggregateOperator == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            // Unboxes the Integer into a four-byte int, matching readInt on the reading side.
            out.writeInt(this.aggregateOperator);
        }
        if (this.pathId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.pathId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 112 is taken as "value follows", so only the null marker is
        // checked. Fields whose marker is 112 are not assigned and keep whatever they held, which
        // is null on a newly constructed instance.
        if (in.readByte() != 112) {
            this.integralExpressionId = in.readLong();
        }
        if (in.readByte() != 112) {
            this.dataobjExpressionId = in.readLong();
        }
        if (in.readByte() != 112) {
            // Reads the attribute name with readUTF, matching the writeUTF used on the writing
            // side.
            this.attributeName = in.readUTF();
        }
        if (in.readByte() != 112) {
            // Reads four bytes for the aggregate operator; the other value fields each read eight
            // bytes as a long.
            this.aggregateOperator = in.readInt();
        }
        if (in.readByte() != 112) {
            this.pathId = in.readLong();
        }
    }

    /**
     * Each factory returns a BeanPredicate naming this table, one column, the given value and an
     * operator code. These codes are the same ones evaluate dispatches on, so 0 here corresponds
     * to case 0 there.
     */
    public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
    }

    /**
     * Uses operator code 4, the greater-or-equal comparison on INTEGRAL_EXPRESSION_ID.
     */
    public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
    }

    public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
    }

    /**
     * In and not-in factories take a List, which evaluate later treats as a Collection of the
     * column's type.
     */
    public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
    }

    public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
    }

    public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
    }

    public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
    }

    public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
    }

    /**
     * Same set of factories for DATAOBJ_EXPRESSION_ID, each differing only in the operator code it
     * passes.
     */
    public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 0);
    }

    public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 4);
    }

    public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 5);
    }

    public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 8);
    }

    public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 6);
    }

    public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 7);
    }

    public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 1);
    }

    public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID", dataobjExpressionId, 9);
    }

    /**
     * The text factories exist only for ATTRIBUTE_NAME, matching the only column whose evaluate
     * branch handles codes 10 to 13.
     */
    public static BeanPredicate attributeNameContains(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 12);
    }

    public static BeanPredicate attributeNameEndsWith(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 11);
    }

    public static BeanPredicate attributeNameNotContains(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 13);
    }

    public static BeanPredicate attributeNameStartsWith(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 10);
    }

    /**
     * Equality on the attribute name, operator code 0, which evaluate passes to
     * BeanPredicateUtil.equal without a cast.
     */
    public static BeanPredicate attributeNameEqual(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 0);
    }

    public static BeanPredicate attributeNameIn(List<String> attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 8);
    }

    public static BeanPredicate attributeNameNotEqual(String attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 1);
    }

    public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 9);
    }

    /**
     * AGGREGATE_OPERATOR factories take Integer values, matching the Integer casts in evaluate.
     */
    public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 0);
    }

    public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 4);
    }

    public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 5);
    }

    /**
     * Takes a List of Integer for operator code 8, matching the in-list branch in evaluate.
     */
    public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 8);
    }

    public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 6);
    }

    public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 7);
    }

    public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 1);
    }

    public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 9);
    }

    /**
     * PATH_ID factories, built the same way as those for the other id columns.
     */
    public static BeanPredicate pathIdEqual(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 0);
    }

    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 4);
    }

    public static BeanPredicate pathIdGreaterThan(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 5);
    }

    /**
     * Takes a List of Long for operator code 8 on PATH_ID.
     */
    public static BeanPredicate pathIdIn(List<Long> pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 8);
    }

    public static BeanPredicate pathIdLessThanOrEqual(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 6);
    }

    public static BeanPredicate pathIdLessThan(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 7);
    }

    public static BeanPredicate pathIdNotEqual(Long pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 1);
    }

    public static BeanPredicate pathIdNotIn(List<Long> pathId) {
        return new BeanPredicate("Integral_DOExpr_Agg_Vars", "PATH_ID", pathId, 9);
    }

    /**
     * Joins Integral_Expressions as the base table to this table as the referencing one, matching
     * the same-named INTEGRAL_EXPRESSION_ID column on both sides. joinType is passed through
     * unchanged.
     */
    public static Join getIntegralExpressionIdJoin(int joinType) {
        String[] baseColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        String[] refColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        return new Join("Integral_Expressions", "Integral_DOExpr_Agg_Vars", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pairing with the sides swapped, so this table is the base and
     * Integral_Expressions is the referenced one.
     */
    public static Join getReversedIntegralExpressionIdJoin(int joinType) {
        String[] refColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        String[] baseColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        return new Join("Integral_DOExpr_Agg_Vars", "Integral_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Alias variant. A null or empty alias falls back to the plain table name, so callers pass an
     * alias only when the same table appears twice in a query.
     */
    public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        String[] refColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Integral_Expressions",baseTableAlias):new Table("Integral_Expressions");
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",refTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In the reversed alias variant, refTableAlias names Integral_Expressions and baseTableAlias
     * names this table, the opposite of the non-reversed overload.
     */
    public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        String[] baseColumns = new String[]{
            "INTEGRAL_EXPRESSION_ID",};
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Integral_Expressions",refTableAlias):new Table("Integral_Expressions");
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",baseTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins DataObj_Expressions as the base table to this table on DATAOBJ_EXPRESSION_ID.
     */
    public static Join getDataobjExpressionIdJoin(int joinType) {
        String[] baseColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        String[] refColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        return new Join("DataObj_Expressions", "Integral_DOExpr_Agg_Vars", baseColumns, refColumns, joinType);
    }

    /**
     * Reverses the sides, making this table the base and DataObj_Expressions the referenced table.
     */
    public static Join getReversedDataobjExpressionIdJoin(int joinType) {
        String[] refColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        String[] baseColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        return new Join("Integral_DOExpr_Agg_Vars", "DataObj_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Alias variant for the DataObj_Expressions join, with the same null-or-empty fallback to the
     * plain table.
     */
    public static Join getDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        String[] refColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions",baseTableAlias):new Table("DataObj_Expressions");
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",refTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed alias variant: refTableAlias applies to DataObj_Expressions and baseTableAlias
     * applies to this table.
     */
    public static Join getReversedDataobjExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        String[] baseColumns = new String[]{
            "DATAOBJ_EXPRESSION_ID",};
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("DataObj_Expressions",refTableAlias):new Table("DataObj_Expressions");
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",baseTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Path_Definition as the base table to this table on PATH_ID.
     */
    public static Join getPathIdJoin(int joinType) {
        String[] baseColumns = new String[]{
            "PATH_ID",};
        String[] refColumns = new String[]{
            "PATH_ID",};
        return new Join("Path_Definition", "Integral_DOExpr_Agg_Vars", baseColumns, refColumns, joinType);
    }

    /**
     * Reverses the sides, making this table the base and Path_Definition the referenced table.
     */
    public static Join getReversedPathIdJoin(int joinType) {
        String[] refColumns = new String[]{
            "PATH_ID",};
        String[] baseColumns = new String[]{
            "PATH_ID",};
        return new Join("Integral_DOExpr_Agg_Vars", "Path_Definition", baseColumns, refColumns, joinType);
    }

    /**
     * Alias variant for the Path_Definition join, with the same null-or-empty fallback.
     */
    public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{
            "PATH_ID",};
        String[] refColumns = new String[]{
            "PATH_ID",};
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Path_Definition",baseTableAlias):new Table("Path_Definition");
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",refTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed alias variant: refTableAlias applies to Path_Definition and baseTableAlias applies
     * to this table.
     */
    public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{
            "PATH_ID",};
        String[] baseColumns = new String[]{
            "PATH_ID",};
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Path_Definition",refTableAlias):new Table("Path_Definition");
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Integral_DOExpr_Agg_Vars",baseTableAlias):new Table("Integral_DOExpr_Agg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
