/*
 * Maps one row of the CustomAction_Group_Config table, keyed only by FUNCTION_ID, to an in-memory
 * entity that lives in an EntityDataSet. Rows and EntityRows fill the id through update, then
 * updateRelations looks up the matching View_Function in the same data set, links it as the bean
 * and records the link in the data set's relation index. Equality, hashing, the primary-key row,
 * the criteria and the entity key all derive from that one id. Static helpers build
 * BeanPredicates, Criteria and Joins on FUNCTION_ID for queries, and Externalizable methods carry
 * the id alone across serialization.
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
 * The entity holds only functionId as row data; functionIdBean is a resolved reference that
 * equals, hashCode, toString and serialization all ignore.
 */
public class CustomAction_Group_Config
implements Entity,
Externalizable {
    static final long serialVersionUID = 1303002214;
    private EntityDataSet parentDataSet;
    /**
     * -1 means the hash has not been computed yet; hashCode() fills it lazily from functionId.
     */
    private int hashCode = -1;

    /**
     * Externalizable needs a public no-arg constructor; an instance made this way has no parent
     * data set, so updateRelations cannot resolve until setParentDataSet is called.
     */
    public CustomAction_Group_Config() {
        this.hashCode = -1;
    }

    public CustomAction_Group_Config(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the id from the source; the copy's functionIdBean stays null until
     * updateRelations runs against the new data set.
     */
    public CustomAction_Group_Config(EntityDataSet entityDataSet, CustomAction_Group_Config customAction_Group_Config) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
        this.functionId = customAction_Group_Config.getFunctionId();
    }

    @Override
    public Entity getCopy(EntityDataSet entityDataSet) {
        return new CustomAction_Group_Config(entityDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "CustomAction_Group_Config";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
    }

    /**
     * The Long id is unboxed into the key's primitive long, so functionId must be set before
     * calling this.
     */
    @Override
    public Entity.EntityKey getPrimaryKey() {
        return new CustomActionGroupConfigEntityKey(this.functionId);
    }

    @Override
    public Row getRowWithPK() {
        Row row = new Row("CustomAction_Group_Config");
        row.set("FUNCTION_ID", this.functionId);
        return row;
    }

    /**
     * The criteria compares FUNCTION_ID to this entity's id with operator code 0, the same code
     * the BeanPredicate factories use for equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria criteria = null;
        Column column = new Column("CustomAction_Group_Config", "FUNCTION_ID");
        criteria = new Criteria(column, this.functionId, 0);
        return criteria;
    }

    /**
     * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = new String[]{"FUNCTION_ID"};
    private Long functionId;
    private View_Function functionIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column, e.g. ("FUNCTION_ID") gives true and
     * ("FUNCTION_ID", "NAME") gives false; with no arguments the loop never runs and the result is
     * true.
     */
    public static boolean isPrimaryKey(String ... keys) {
        for (int i = 0; i < keys.length; ++i) {
            if (ArrayUtils.contains(pkColumns, keys[i])) continue;
            return false;
        }
        return true;
    }

    /**
     * Only FUNCTION_ID is recognised; any other column name, including a differently cased one,
     * yields null.
     */
    @Override
    public Object get(String columnName) {
        if ("FUNCTION_ID".equals(columnName)) {
            return this.getFunctionId();
        }
        return null;
    }

    public void setFunctionId(Long functionId) {
        this.functionId = functionId;
    }

    public Long getFunctionId() {
        return this.functionId;
    }

    public void setFunctionIdBean(View_Function functionIdBean) {
        this.functionIdBean = functionIdBean;
    }

    public View_Function getFunctionIdBean() {
        return this.functionIdBean;
    }

    /**
     * Wrapping the single equality predicate in allPredicate gives a predicate that matches
     * exactly when functionIdEqual would.
     */
    public static Predicate getPKPredicate(Long functionId) {
        return PredicateUtils.allPredicate(new Predicate[]{CustomAction_Group_Config.functionIdEqual(functionId)});
    }

    /**
     * A null row is ignored and leaves the entity unchanged, while a row from another table is
     * rejected before any value is read.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The value is cast to Long, so the row must store FUNCTION_ID as a Long or this throws
        // ClassCastException.
        this.setFunctionId((Long)row.get("FUNCTION_ID"));
    }

    /**
     * Column index 0 is FUNCTION_ID; both branches read it, and when the value is absent from a
     * partial row the current id is kept rather than cleared.
     */
    @Override
    public void update(EntityRow entityRow) throws SQLException {
        if (entityRow != null) {
            if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (entityRow.allColumnValuesPresent()) {
                this.setFunctionId((Long)entityRow.get(0));
            } else {
                if (entityRow.isColumnValuePresent(0)) {
                    this.setFunctionId((Long)entityRow.get(0));
                }
            }
        }
    }

    /**
     * Requires parentDataSet to be set whenever functionId is non-null, since the lookup goes
     * through it.
     */
    @Override
    public void updateRelations() {
        View_Function functionEntity = null;
        if (this.functionId != null) {
            // When View_Function reports FUNCTION_ID as a key column, the entity is fetched
            // directly by key; otherwise the data set is searched with an equality predicate.
            if (View_Function.isPrimaryKey("FUNCTION_ID")) {
                View_Function.ViewFunctionEntityKey viewFunctionEntityKey = new View_Function.ViewFunctionEntityKey(this.functionId);
                functionEntity = (View_Function)this.parentDataSet.getEntity("View_Function", viewFunctionEntityKey);
            } else {
                BeanPredicate beanPredicate = View_Function.functionIdEqual(this.functionId);
                functionEntity = (View_Function)this.parentDataSet.getEntity(beanPredicate);
            }
            // If no View_Function with this id is in the data set, the bean and relation index are
            // left as they were.
            if (functionEntity != null) {
                this.setFunctionIdBean(functionEntity);
                this.parentDataSet.updateRelationIndex(functionEntity, this, "FUNCTION_ID");
            }
        }
    }

    /**
     * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in; the range codes cast value to
     * Long and the set codes to Collection.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("FUNCTION_ID".equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getFunctionId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getFunctionId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getFunctionId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getFunctionId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getFunctionId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getFunctionId(), (Collection)value);
                }
            }
        }
        // Unknown columns and unlisted operator codes, such as 2 or 3, always evaluate to false.
        return false;
    }

    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof CustomAction_Group_Config)) {
            return false;
        }
        CustomAction_Group_Config customAction_Group_Config = (CustomAction_Group_Config)object;
        // Two entities with null ids count as equal, and a null id never equals a non-null one.
        boolean isPassedFunctionIdNull = customAction_Group_Config.getFunctionId() == null;
        boolean isThisFunctionIdNull = this.functionId == null;
        if (!isPassedFunctionIdNull && !isThisFunctionIdNull) {
            if (!customAction_Group_Config.getFunctionId().equals(this.functionId)) {
                return false;
            }
        } else if (isPassedFunctionIdNull != isThisFunctionIdNull) {
            return false;
        }
        return true;
    }

    /**
     * The cached value is the id's hash minus one, e.g. id 5 gives Long.hashCode(5) = 5 and a
     * stored hash of 4; with a null id the result stays -1 and nothing is cached.
     */
    public int hashCode() {
        if (this.hashCode == -1 && this.functionId != null) {
            this.hashCode += this.functionId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Yields text such as CustomAction_Group_Config={FUNCTION_ID=5}, or FUNCTION_ID=null when the
     * id is unset.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getTableNameInDataBase());
        stringBuilder.append(equal);
        stringBuilder.append("{");
        stringBuilder.append("FUNCTION_ID");
        stringBuilder.append(equal);
        stringBuilder.append(this.getFunctionId());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // 112 marks a null id, 115 a present one followed by its value
        if (this.functionId == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(this.functionId.longValue());
        }
    }

    /**
     * Reads back the layout writeExternal writes, so any marker byte other than 112 is taken as a
     * present id followed by eight bytes; parentDataSet and the bean are not restored.
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        if (objectInput.readByte() != 112) {
            this.functionId = objectInput.readLong();
        }
    }

    /**
     * Each factory ties the column to one operator code that evaluate understands; the In and
     * NotIn variants pass a List, which evaluate treats as a Collection.
     */
    public static BeanPredicate functionIdEqual(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 0);
    }

    public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 4);
    }

    public static BeanPredicate functionIdGreaterThan(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 5);
    }

    public static BeanPredicate functionIdIn(List<Long> functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 8);
    }

    public static BeanPredicate functionIdLessThanOrEqual(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 6);
    }

    public static BeanPredicate functionIdLessThan(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 7);
    }

    public static BeanPredicate functionIdNotEqual(Long functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 1);
    }

    public static BeanPredicate functionIdNotIn(List<Long> functionId) {
        return new BeanPredicate("CustomAction_Group_Config", "FUNCTION_ID", functionId, 9);
    }

    /**
     * View_Function is the base table and CustomAction_Group_Config the referencing one, both
     * joined on their FUNCTION_ID columns.
     */
    public static Join getFunctionIdJoin(int joinType) {
        String[] baseColumns = new String[]{"FUNCTION_ID"};
        String[] refColumns = new String[]{"FUNCTION_ID"};
        Join join = new Join("View_Function", "CustomAction_Group_Config", baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Same column pairing with the roles swapped, so CustomAction_Group_Config becomes the base
     * table.
     */
    public static Join getReversedFunctionIdJoin(int joinType) {
        String[] refColumns = new String[]{"FUNCTION_ID"};
        String[] baseColumns = new String[]{"FUNCTION_ID"};
        Join join = new Join("CustomAction_Group_Config", "View_Function", baseColumns, refColumns, joinType);
        return join;
    }

    public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"FUNCTION_ID"};
        String[] refColumns = new String[]{"FUNCTION_ID"};
        // A null or empty alias falls back to the plain table name, so callers can alias only one
        // side.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Function", baseTableAlias) : new Table("View_Function");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("CustomAction_Group_Config", refTableAlias) : new Table("CustomAction_Group_Config");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Swaps the tables of the aliased getFunctionIdJoin: baseTableAlias now applies to
     * CustomAction_Group_Config and refTableAlias to View_Function.
     */
    public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[]{"FUNCTION_ID"};
        String[] baseColumns = new String[]{"FUNCTION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Function", refTableAlias) : new Table("View_Function");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("CustomAction_Group_Config", baseTableAlias) : new Table("CustomAction_Group_Config");
        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return join;
    }

    /**
     * Immutable key for looking up this entity in a data set; it holds the id as a primitive, so
     * it can never be null.
     */
    public static class CustomActionGroupConfigEntityKey
    implements Entity.EntityKey {
        private final long functionId;
        private final int hashCode;

        public CustomActionGroupConfigEntityKey(long functionId) {
            this.functionId = functionId;
            // The hash is fixed at construction because the id is final, and Long.hashCode matches
            // hashing the boxed id.
            this.hashCode = Long.hashCode(functionId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Requires the exact same class, so a subclass key never equals a base key with the
            // same id.
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            CustomActionGroupConfigEntityKey passedEntityKey = (CustomActionGroupConfigEntityKey)object;
            if (this.functionId != passedEntityKey.functionId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashCode;
        }

        /**
         * Renders the id in brackets, e.g. [5].
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(this.functionId);
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

}
