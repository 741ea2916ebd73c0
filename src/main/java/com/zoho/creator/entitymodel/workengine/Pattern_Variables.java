/*
 * Holds one row of the Pattern_Variables table in memory: a primary key PATTERN_EXPR_ID, a
 * RELVAR_ID and an ATTRIBUTE_NAME, plus the Pattern_Expressions and Relvars objects those ids
 * point to. Values come in through update from a persistence Row or an EntityRow, and
 * updateRelations then looks up the two referenced objects in the owning EntityDataSet and records
 * the links there. Identity, the key, the key criteria and equality all rest on PATTERN_EXPR_ID
 * alone. Static helpers build BeanPredicate filters whose operator codes match those evaluate
 * handles, and Join objects linking this table to its two referenced tables. Externalizable
 * serialization carries the three columns but not the data set or the linked objects.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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

import org.apache.commons.lang.ArrayUtils;

public class Pattern_Variables implements Entity, Externalizable {

    static final long serialVersionUID = 501907964L;
    /**
     * Cached hash, where -1 means not yet computed; hashCode() fills it from the key on its first
     * call, and every constructor starts it at -1.
     */
    private int hashCode = -1;
    /**
     * Owning data set; updateRelations resolves referenced objects through it, so it must be set
     * before that call whenever either id is non-null. writeExternal does not write it.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs to recreate the object before
     * readExternal fills its fields; parentDataSet stays null until setParentDataSet is called.
     */
    public Pattern_Variables() {
        this.hashCode = -1;
    }

    /**
     * Binds the object to a data set; the column fields stay null until update or the setters run.
     */
    public Pattern_Variables(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Value key for data set lookups, holding only PATTERN_EXPR_ID. Its hash is computed once in
     * the constructor with Long.hashCode, so id 5 hashes to 5. equals demands the exact same
     * class, so a key of a subclass never matches one of this class.
     */
    public static class PatternVariablesEntityKey implements EntityKey {
        private final int hashCode;

        private final long patternExprId;

        public PatternVariablesEntityKey(long patternExprId) {
            this.patternExprId = patternExprId;
            this.hashCode = Long.hashCode(patternExprId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }

            PatternVariablesEntityKey passedEntityKey = (PatternVariablesEntityKey) object;
            if (patternExprId != passedEntityKey.patternExprId) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders as the bracketed id, for example [5].
            return "[" + patternExprId + "]";
        }
    }

    /**
     * Copies only the three column values into a new object tied to the given data set. Linked
     * objects are not carried over and the cached hash restarts at -1, so updateRelations must run
     * again on the copy to relink it.
     */
    public Pattern_Variables(EntityDataSet parentDataSet, Pattern_Variables e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.patternExprId = e.getPatternExprId();
        this.relvarId = e.getRelvarId();
        this.attributeName = e.getAttributeName();
    }

    /**
     * Places a copy into another data set; the copy constructor decides what is kept.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Pattern_Variables(parentDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "Pattern_Variables";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a fresh key on each call. The key constructor takes a primitive long, so
     * patternExprId must be non-null here, or unboxing throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new PatternVariablesEntityKey(this.patternExprId);
    }

    /**
     * A row with only the key column set, which is enough to identify the record.
     */
    public Row getRowWithPK() {
        Row row = new Row("Pattern_Variables");
        row.set("PATTERN_EXPR_ID", this.patternExprId);
        return row;
    }

    /**
     * Equality condition on PATTERN_EXPR_ID, built with operator code 0, the same code evaluate
     * reads as equal.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;

        Column PATTERN_EXPR_IDColumn = new com.adventnet.ds.query.Column("Pattern_Variables", "PATTERN_EXPR_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(PATTERN_EXPR_IDColumn, this.patternExprId, 0);

        return pkCriteria;
    }

    /**
     * Key column names; the single entry makes the key single-column.
     */
    private static String pkColumns[] = {"PATTERN_EXPR_ID"};

    /**
     * Column values; patternExprId is the key and the only field that equals and hashCode read.
     */
    private Long patternExprId;
    private Long relvarId;

    private String attributeName;

    /**
     * Referenced objects, filled by updateRelations; writeExternal does not write them and the
     * copy constructor does not copy them.
     */
    private Pattern_Expressions patternExprIdBean;
    private Relvars relvarIdBean;

    /**
     * Returns the shared static array itself, so callers must not change its contents.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column: ("PATTERN_EXPR_ID") gives true,
     * ("PATTERN_EXPR_ID", "RELVAR_ID") gives false at the second name, and a call with no names
     * gives true because the loop never runs.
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
     * Looks up a value by database column name. An unknown name returns null, the same result as a
     * column whose value is null.
     */
    @Override
    public Object get(String columnName) {
        if ("PATTERN_EXPR_ID".equals(columnName)) {
            return getPatternExprId();
        } else if ("RELVAR_ID".equals(columnName)) {
            return getRelvarId();
        } else if ("ATTRIBUTE_NAME".equals(columnName)) {
            return getAttributeName();
        }

        return null;
    }

    public void setPatternExprId(Long patternExprId) {
        this.patternExprId = patternExprId;
    }

    public Long getPatternExprId() {
        return this.patternExprId;
    }

    public void setRelvarId(Long relvarId) {
        this.relvarId = relvarId;
    }

    public Long getRelvarId() {
        return this.relvarId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeName() {
        return this.attributeName;
    }

    public void setPatternExprIdBean(Pattern_Expressions patternExprIdBean) {
        this.patternExprIdBean = patternExprIdBean;
    }

    public Pattern_Expressions getPatternExprIdBean() {
        return patternExprIdBean;
    }

    public void setRelvarIdBean(Relvars relvarIdBean) {
        this.relvarIdBean = relvarIdBean;
    }

    public Relvars getRelvarIdBean() {
        return relvarIdBean;
    }

    /**
     * Wraps the single key-equality predicate in an all-of predicate, so it matches exactly when
     * PATTERN_EXPR_ID equals the given id.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(Long patternExprId) {
        return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] { patternExprIdEqual(patternExprId) });
    }

    /**
     * Replaces all three fields from a persistence row. A null row is ignored, and a row from
     * another table raises IllegalArgumentException before any field changes. Values are cast
     * directly, so the ids must be Long and ATTRIBUTE_NAME a String, or ClassCastException
     * follows.
     */
    @Override
    public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
        if (row != null) {
            if (row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
                this.setPatternExprId((Long) row.get("PATTERN_EXPR_ID"));
                this.setRelvarId((Long) row.get("RELVAR_ID"));
                this.setAttributeName((String) row.get("ATTRIBUTE_NAME"));
            } else {
                throw new IllegalArgumentException("Tablenames do not match");
            }
        } else {
            return;
        }
    }

    /**
     * Positional update: indexes 0, 1 and 2 are PATTERN_EXPR_ID, RELVAR_ID and ATTRIBUTE_NAME, the
     * same order get and toString use. When the row carries every column, all three fields are
     * set. Otherwise only the present columns overwrite, so a row holding only index 2 changes
     * just the attribute name. A null row is ignored.
     */
    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (row.getTableName().equals(this.getTableNameInDataBase())) {
                if (row.allColumnValuesPresent()) {
                    this.setPatternExprId((Long) row.get(0));
                    this.setRelvarId((Long) row.get(1));
                    this.setAttributeName((String) row.get(2));
                } else {
                    if (row.isColumnValuePresent(0)) {
                        this.setPatternExprId((Long) row.get(0));
                    }
                    if (row.isColumnValuePresent(1)) {
                        this.setRelvarId((Long) row.get(1));
                    }
                    if (row.isColumnValuePresent(2)) {
                        this.setAttributeName((String) row.get(2));
                    }
                }
            } else {
                throw new IllegalArgumentException("Table names do not match");
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet and passes each object it finds to
     * updateRelationIndex together with its column name. A null id or a failed lookup leaves the
     * current linked object untouched rather than clearing it.
     */
    public void updateRelations() {
        Pattern_Expressions patternVariablesFkEntity = null;
        if (this.patternExprId != null) {
            // Uses a direct key lookup when PATTERN_EXPR_ID is a key column of
            // Pattern_Expressions, and falls back to matching by predicate otherwise.
            if (Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID")) {
                Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
                patternVariablesFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity("Pattern_Expressions", key);
            } else {
                BeanPredicate patternVariablesFkPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
                patternVariablesFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity(patternVariablesFkPredicate);
            }
        }

        if (patternVariablesFkEntity != null) {
            setPatternExprIdBean(patternVariablesFkEntity);
            this.parentDataSet.updateRelationIndex(patternVariablesFkEntity, this, "PATTERN_EXPR_ID");
        }

        Relvars patternVariablesFk1Entity = null;
        if (this.relvarId != null) {
            // Makes the same choice for Relvars: a key lookup when RELVAR_ID is its key column,
            // and a predicate match otherwise.
            if (Relvars.isPrimaryKey("RELVAR_ID")) {
                Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
                patternVariablesFk1Entity = (Relvars) this.parentDataSet.getEntity("Relvars", key);
            } else {
                BeanPredicate patternVariablesFk1Predicate = Relvars.relvarIdEqual(this.relvarId);
                patternVariablesFk1Entity = (Relvars) this.parentDataSet.getEntity(patternVariablesFk1Predicate);
            }
        }

        if (patternVariablesFk1Entity != null) {
            setRelvarIdBean(patternVariablesFk1Entity);
            this.parentDataSet.updateRelationIndex(patternVariablesFk1Entity, this, "RELVAR_ID");
        }

    }

    /**
     * Tests one column against a value in memory. The codes are 0 equal, 1 not equal, 4 at least,
     * 5 greater, 6 at most, 7 less, 8 in and 9 not in, and for ATTRIBUTE_NAME only, 10 starts
     * with, 11 ends with, 12 contains and 13 not contains. Any other code or column name yields
     * false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {

        if ("PATTERN_EXPR_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getPatternExprId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getPatternExprId(), value);

                // The range codes cast the value to Long and codes 8 and 9 cast it to Collection,
                // so a value of another type throws ClassCastException.
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPatternExprId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getPatternExprId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPatternExprId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(getPatternExprId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(getPatternExprId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getPatternExprId(), (Collection) value);

            }

        } else if ("RELVAR_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRelvarId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getRelvarId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(getRelvarId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getRelvarId(), (Collection) value);

            }

        } else if ("ATTRIBUTE_NAME".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getAttributeName(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(getAttributeName(), value);

                // Here the range and text codes cast the value to String instead.
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);

                case 7:
                    return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);

                case 8:
                    return BeanPredicateUtil.in(getAttributeName(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(getAttributeName(), (Collection) value);

                case 10:
                    return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);

                case 11:
                    return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);

                case 12:
                    return BeanPredicateUtil.contains(getAttributeName(), (String) value);

                case 13:
                    return BeanPredicateUtil.notContains(getAttributeName(), (String) value);

            }

        }

        return false;
    }

    /**
     * Equal when both PATTERN_EXPR_IDs are equal or both are null, and the other columns are
     * ignored. So two objects with id 7 and different attribute names are equal, while id 7 and a
     * null id are not.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof Pattern_Variables)) {
            return false;
        }

        Pattern_Variables passedPattern_Variables = (Pattern_Variables) object;
        boolean isPassedPatternExprIdNull = passedPattern_Variables.getPatternExprId() == null;
        boolean isThisPatternExprIdNull = this.patternExprId == null;
        if (!(isPassedPatternExprIdNull || isThisPatternExprIdNull)) {
            if (!passedPattern_Variables.getPatternExprId().equals(this.patternExprId)) {
                return false;
            }

        } else {
            if (isPassedPatternExprIdNull != isThisPatternExprIdNull) {
                return false;
            }
        }

        return true;
    }

    /**
     * Computed lazily from the key: for id 5 the Long hash is 5, so the stored value becomes -1 +
     * 5 = 4 and is reused afterwards, even if the id changes later. A null id returns -1, which
     * fits equals treating two null ids as equal. Id 0 also gives -1, which is simply recomputed
     * on each call.
     */
    @Override
    public int hashCode() {
        if (this.hashCode == -1 && this.patternExprId != null) {
            this.hashCode += this.patternExprId.hashCode();
        }

        return this.hashCode;
    }

    /**
     * Produces text such as
     * Pattern_Variables={PATTERN_EXPR_ID=7,RELVAR_ID=null,ATTRIBUTE_NAME=name}, where null values
     * print as null.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("PATTERN_EXPR_ID");
        sb.append(equal);
        sb.append(this.getPatternExprId());
        sb.append(comma);

        sb.append("RELVAR_ID");
        sb.append(equal);
        sb.append(this.getRelvarId());
        sb.append(comma);

        sb.append("ATTRIBUTE_NAME");
        sb.append(equal);
        sb.append(this.getAttributeName());

        sb.append("}");

        return sb.toString();
    }

    /**
     * Writes each column in a fixed order behind a marker byte: 'p' for null, or 's' followed by
     * the value. Id 7, a null relvar and the name x give 's' and a long, then 'p', then 's' and
     * the UTF text. readExternal must read in this same order.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        if (patternExprId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(patternExprId);
        }

        if (relvarId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(relvarId);
        }

        if (attributeName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
            out.writeUTF(attributeName);
        }

    }

    /**
     * Reads in the order writeExternal wrote. Any marker other than 'p' means a value follows. On
     * 'p' the field keeps its current value, which is null on an object built by the no-argument
     * constructor. The hash cache is not read, so it is recomputed after reading.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        if (in.readByte() != 'p') {
            patternExprId = in.readLong();
        }

        if (in.readByte() != 'p') {
            relvarId = in.readLong();
        }

        if (in.readByte() != 'p') {
            attributeName = in.readUTF();
        }

    }

    /**
     * Predicate factories for each column. The last argument is the operator code evaluate
     * understands, for example 4 for at least and 8 for in, where the list holds the allowed
     * values.
     */
    public static BeanPredicate patternExprIdEqual(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 0);
    }

    public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 4);
    }

    public static BeanPredicate patternExprIdGreaterThan(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 5);
    }

    public static BeanPredicate patternExprIdIn(List<Long> patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 8);
    }

    public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 6);
    }

    public static BeanPredicate patternExprIdLessThan(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 7);
    }

    public static BeanPredicate patternExprIdNotEqual(Long patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 1);
    }

    public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId) {
        return new BeanPredicate("Pattern_Variables", "PATTERN_EXPR_ID", patternExprId, 9);
    }

    /**
     * The RELVAR_ID factories use the same operator codes as those for PATTERN_EXPR_ID.
     */
    public static BeanPredicate relvarIdEqual(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 0);
    }

    public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 4);
    }

    public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 5);
    }

    public static BeanPredicate relvarIdIn(List<Long> relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 8);
    }

    public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 6);
    }

    public static BeanPredicate relvarIdLessThan(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 7);
    }

    public static BeanPredicate relvarIdNotEqual(Long relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 1);
    }

    public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
        return new BeanPredicate("Pattern_Variables", "RELVAR_ID", relvarId, 9);
    }

    /**
     * The text codes 10 to 13 are offered only for ATTRIBUTE_NAME, matching evaluate.
     */
    public static BeanPredicate attributeNameContains(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 12);
    }

    public static BeanPredicate attributeNameEndsWith(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 11);
    }

    public static BeanPredicate attributeNameNotContains(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 13);
    }

    public static BeanPredicate attributeNameStartsWith(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 10);
    }

    public static BeanPredicate attributeNameEqual(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 0);
    }

    public static BeanPredicate attributeNameIn(List<String> attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 8);
    }

    public static BeanPredicate attributeNameNotEqual(String attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 1);
    }

    public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
        return new BeanPredicate("Pattern_Variables", "ATTRIBUTE_NAME", attributeName, 9);
    }

    /**
     * Join with Pattern_Expressions as the base table and Pattern_Variables as the referenced
     * table, matched on PATTERN_EXPR_ID on both sides; joinType is passed through unchanged.
     */
    public static Join getPatternExprIdJoin(int joinType) {
        String[] baseColumns = { "PATTERN_EXPR_ID" };
        String[] refColumns = { "PATTERN_EXPR_ID" };
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Pattern_Expressions", "Pattern_Variables", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * The same link with the roles swapped, so Pattern_Variables becomes the base table.
     */
    public static Join getReversedPatternExprIdJoin(int joinType) {
        String[] refColumns = { "PATTERN_EXPR_ID" };
        String[] baseColumns = { "PATTERN_EXPR_ID" };
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Pattern_Variables", "Pattern_Expressions", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Aliased form, where a null or empty alias leaves that table unaliased: (type, "pe", null)
     * aliases only Pattern_Expressions.
     */
    public static Join getPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "PATTERN_EXPR_ID" };
        String[] refColumns = { "PATTERN_EXPR_ID" };
        Table baseTable = null;
        Table refTable = null;
        if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
            baseTable = new Table("Pattern_Expressions", baseTableAlias);
        } else {
           baseTable = new Table("Pattern_Expressions");
        }

        if (refTableAlias != null && ! refTableAlias.isEmpty()) {
            refTable = new Table("Pattern_Variables", refTableAlias);
        } else {
           refTable = new Table("Pattern_Variables");
        }
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Because the roles are swapped, baseTableAlias applies to Pattern_Variables and refTableAlias
     * to Pattern_Expressions.
     */
    public static Join getReversedPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "PATTERN_EXPR_ID" };
        String[] baseColumns = { "PATTERN_EXPR_ID" };
        Table refTable = null;
        Table baseTable = null;
        if (refTableAlias != null && ! refTableAlias.isEmpty()) {
            refTable = new Table("Pattern_Expressions", refTableAlias);
        } else {
           refTable = new Table("Pattern_Expressions");
        }
        if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
            baseTable = new Table("Pattern_Variables", baseTableAlias);
        } else {
           baseTable = new Table("Pattern_Variables");
        }
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * The same pattern for RELVAR_ID, with Relvars as the base table and Pattern_Variables as the
     * referenced table.
     */
    public static Join getRelvarIdJoin(int joinType) {
        String[] baseColumns = { "RELVAR_ID" };
        String[] refColumns = { "RELVAR_ID" };
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Relvars", "Pattern_Variables", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Reversed, so Pattern_Variables is the base table and Relvars the referenced one.
     */
    public static Join getReversedRelvarIdJoin(int joinType) {
        String[] refColumns = { "RELVAR_ID" };
        String[] baseColumns = { "RELVAR_ID" };
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Pattern_Variables", "Relvars", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * A null or empty alias falls back to the plain table name.
     */
    public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = { "RELVAR_ID" };
        String[] refColumns = { "RELVAR_ID" };
        Table baseTable = null;
        Table refTable = null;
        if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
            baseTable = new Table("Relvars", baseTableAlias);
        } else {
           baseTable = new Table("Relvars");
        }

        if (refTableAlias != null && ! refTableAlias.isEmpty()) {
            refTable = new Table("Pattern_Variables", refTableAlias);
        } else {
           refTable = new Table("Pattern_Variables");
        }
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * baseTableAlias names the Pattern_Variables side and refTableAlias names the Relvars side.
     */
    public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = { "RELVAR_ID" };
        String[] baseColumns = { "RELVAR_ID" };
        Table refTable = null;
        Table baseTable = null;
        if (refTableAlias != null && ! refTableAlias.isEmpty()) {
            refTable = new Table("Relvars", refTableAlias);
        } else {
           refTable = new Table("Relvars");
        }
        if (baseTableAlias != null && ! baseTableAlias.isEmpty()) {
            baseTable = new Table("Pattern_Variables", baseTableAlias);
        } else {
           baseTable = new Table("Pattern_Variables");
        }
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

}
