/*
 * Holds one row of the Global_Dynamic_Param table (a Long key, an Integer type and a String value)
 * as an in-memory entity owned by an EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow) and leave through get, toString and Externalizable serialization. equals,
 * hashCode and the primary-key helpers depend on globalParamId alone. updateRelations uses the
 * owning data set to find the Service_Version_Global_Param row with the same GLOBAL_PARAM_ID and
 * link it, so the data set and the key must be set before it runs. Static factories build
 * BeanPredicate filters and Join definitions on GLOBAL_PARAM_ID, using the same operator codes
 * that evaluate applies in memory.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Global_Dynamic_Param
implements Entity,
Externalizable {
    static final long serialVersionUID = -1508275643L;
    /**
     * -1 marks the hash as not yet computed. hashCode adds the key's hash to this value and keeps
     * the sum.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity. updateRelations looks up the related row through it, and
     * getCopy rebinds a copy to a different set.
     */
    private EntityDataSet parentDataSet;

    public Global_Dynamic_Param() {
        this.hashCode = -1;
    }

    public Global_Dynamic_Param(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the three column values. The linked globalParamIdBean and the cached hash are
     * not carried over, so a copy gets its relation back only when updateRelations runs against
     * its own data set.
     */
    public Global_Dynamic_Param(EntityDataSet parentDataSet, Global_Dynamic_Param global_Dynamic_ParamBean) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.globalParamId = global_Dynamic_ParamBean.getGlobalParamId();
        this.type = global_Dynamic_ParamBean.getType();
        this.value = global_Dynamic_ParamBean.getValue();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Global_Dynamic_Param(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Global_Dynamic_Param";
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
        // The key may still be null here if no row has been loaded, and the EntityKey then wraps
        // null.
        Object pkValue = this.globalParamId;
        EntityKey primaryKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
        return primaryKey;
    }

    @Override
    public Row getRowWithPK() {
        Row row = new Row("Global_Dynamic_Param");
        row.set("GLOBAL_PARAM_ID", (Object)this.globalParamId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column GLOBAL_PARAM_IDColumn = new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID");
        // Comparator 0 is the same code that globalParamIdEqual and evaluate use for equality, so
        // this criteria selects the row whose GLOBAL_PARAM_ID equals this entity's key.
        pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn, (Object)this.globalParamId, 0);
        return pkCriteria;
    }

    /**
     * Shared by isPrimaryKey and getPKColumnDetails. The primary key has exactly one column.
     */
    private static String[] pkColumns = new String[]{"GLOBAL_PARAM_ID"};
    private Long globalParamId;
    private Integer type;
    private String value;
    /**
     * Filled only by setGlobalParamIdBean, which updateRelations calls. It is not serialized or
     * copied, so it stays null until a relation lookup succeeds.
     */
    private Service_Version_Global_Param globalParamIdBean;

    /**
     * Returns the static array itself rather than a copy, so writing into it changes what
     * isPrimaryKey accepts for every caller.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every given name appears in pkColumns. For example, ("GLOBAL_PARAM_ID")
     * gives true and ("GLOBAL_PARAM_ID", "TYPE") gives false at "TYPE". With no arguments the loop
     * never runs and the result is true.
     */
    public static boolean isPrimaryKey(String ... columns) {
        for (int i = 0; i < columns.length; ++i) {
            if (ArrayUtils.contains(pkColumns, columns[i])) continue;
            return false;
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
        if ("GLOBAL_PARAM_ID".equals(columnName)) {
            return this.getGlobalParamId();
        }
        if ("TYPE".equals(columnName)) {
            return this.getType();
        }
        if ("VALUE".equals(columnName)) {
            return this.getValue();
        }
        return null;
    }

    public void setGlobalParamId(Long globalParamId) {
        this.globalParamId = globalParamId;
    }

    public Long getGlobalParamId() {
        return this.globalParamId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return this.type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void setGlobalParamIdBean(Service_Version_Global_Param globalParamIdBean) {
        this.globalParamIdBean = globalParamIdBean;
    }

    public Service_Version_Global_Param getGlobalParamIdBean() {
        return this.globalParamIdBean;
    }

    public static Predicate getPKPredicate(Long globalParamId) {
        // Wraps the single key-equality predicate in an all-of predicate, so it matches when that
        // one condition holds.
        return PredicateUtils.allPredicate((Predicate[])new Predicate[]{Global_Dynamic_Param.globalParamIdEqual(globalParamId)});
    }

    @Override
    public void update(Row updateRow) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves every field unchanged.
        if (updateRow != null) {
            if (!updateRow.getOriginalTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Tablenames do not match");
            }
            // The casts throw ClassCastException if the row holds a different type, for example an
            // Integer in GLOBAL_PARAM_ID.
            this.setGlobalParamId((Long)updateRow.get("GLOBAL_PARAM_ID"));
            this.setType((Integer)updateRow.get("TYPE"));
            this.setValue((String)updateRow.get("VALUE"));
        }
    }

    @Override
    public void update(EntityRow updateRow) throws SQLException {
        if (updateRow != null) {
            if (!updateRow.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Indexes 0, 1 and 2 stand for GLOBAL_PARAM_ID, TYPE and VALUE, the same order that
            // toString and writeExternal use.
            if (updateRow.allColumnValuesPresent()) {
                this.setGlobalParamId((Long)updateRow.get(0));
                this.setType((Integer)updateRow.get(1));
                this.setValue((String)updateRow.get(2));
            } else {
                if (updateRow.isColumnValuePresent(0)) {
                    this.setGlobalParamId((Long)updateRow.get(0));
                }
                if (updateRow.isColumnValuePresent(1)) {
                    this.setType((Integer)updateRow.get(1));
                }
                if (updateRow.isColumnValuePresent(2)) {
                    this.setValue((String)updateRow.get(2));
                }
            }
        }
    }

    @Override
    public void updateRelations() {
        Service_Version_Global_Param globalDynamicParamFkEntity = null;
        // Needs parentDataSet to be set whenever the key is non-null, because both lookup branches
        // call it.
        if (this.globalParamId != null) {
            // When the key column is the target's primary key, a direct keyed lookup is used.
            // Otherwise a predicate search on GLOBAL_PARAM_ID is used.
            if (Service_Version_Global_Param.isPrimaryKey("GLOBAL_PARAM_ID")) {
                EntityKey globalDynamicParamFkKey = new com.zoho.creator.entitymodel.EntityKey(this.globalParamId);
                globalDynamicParamFkEntity = (Service_Version_Global_Param)this.parentDataSet.getEntity("Service_Version_Global_Param", globalDynamicParamFkKey);
            } else {
                BeanPredicate globalDynamicParamFkPredicate = Service_Version_Global_Param.globalParamIdEqual(this.globalParamId);
                globalDynamicParamFkEntity = (Service_Version_Global_Param)this.parentDataSet.getEntity(globalDynamicParamFkPredicate);
            }
        }
        // If nothing is found (for example, a null key or no matching row), the existing
        // globalParamIdBean and the relation index are left as they were.
        if (globalDynamicParamFkEntity != null) {
            this.setGlobalParamIdBean(globalDynamicParamFkEntity);
            // Records the link in the data set's index under the GLOBAL_PARAM_ID column name,
            // alongside the direct bean reference set just above.
            this.parentDataSet.updateRelationIndex(globalDynamicParamFkEntity, this, "GLOBAL_PARAM_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int opCode) {
        if ("GLOBAL_PARAM_ID".equals(columnName)) {
            switch (opCode) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getGlobalParamId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getGlobalParamId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getGlobalParamId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getGlobalParamId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getGlobalParamId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getGlobalParamId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getGlobalParamId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getGlobalParamId(), (Collection)value);
                }
            }
        } else if ("TYPE".equals(columnName)) {
            switch (opCode) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getType(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getType(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getType(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getType(), (Collection)value);
                }
            }
        } else if ("VALUE".equals(columnName)) {
            switch (opCode) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getValue(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getValue(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getValue(), (String)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getValue(), (String)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getValue(), (String)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getValue(), (String)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getValue(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getValue(), (Collection)value);
                }
                case 10: {
                    return BeanPredicateUtil.startsWith(this.getValue(), (String)value);
                }
                case 11: {
                    return BeanPredicateUtil.endsWith(this.getValue(), (String)value);
                }
                case 12: {
                    return BeanPredicateUtil.contains(this.getValue(), (String)value);
                }
                case 13: {
                    return BeanPredicateUtil.notContains(this.getValue(), (String)value);
                }
            }
        }
        // Reached for an unknown column or for a code the column's switch does not handle, such as
        // 2, 3, or 10 on TYPE, so these count as no match.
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
        if (!(object instanceof Global_Dynamic_Param)) {
            return false;
        }
        Global_Dynamic_Param passedGlobal_Dynamic_Param = (Global_Dynamic_Param)object;
        boolean isPassedGlobalParamIdNull = passedGlobal_Dynamic_Param.getGlobalParamId() == null;
        boolean isThisGlobalParamIdNull = this.globalParamId == null;
        // When both keys are non-null, the Long values decide. For example, 5 and 5 give true and
        // 5 and 6 give false.
        if (!isPassedGlobalParamIdNull && !isThisGlobalParamIdNull) {
            if (!passedGlobal_Dynamic_Param.getGlobalParamId().equals(this.globalParamId)) {
                return false;
            }
        } else if (isPassedGlobalParamIdNull != isThisGlobalParamIdNull) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.globalParamId != null) {
                this.hashCode += this.globalParamId.hashCode();
            }
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        String colEqualsOp = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append(colEqualsOp);
        sb.append("{");
        sb.append("GLOBAL_PARAM_ID").append(colEqualsOp).append(this.getGlobalParamId()).append(comma);
        sb.append("TYPE").append(colEqualsOp).append(this.getType()).append(comma);
        sb.append("VALUE").append(colEqualsOp).append(this.getValue());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        if (this.globalParamId == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(this.globalParamId);
        }
        if (this.type == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            objectOutput.writeInt(this.type);
        }
        if (this.value == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes.
            objectOutput.writeUTF(this.value);
        }
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // Any marker other than 112 is treated as a present value. On a 112 the field keeps
        // whatever it held before, which is null for an instance made by the no-arg constructor.
        if (objectInput.readByte() != 112) {
            this.globalParamId = objectInput.readLong();
        }
        if (objectInput.readByte() != 112) {
            this.type = objectInput.readInt();
        }
        if (objectInput.readByte() != 112) {
            this.value = objectInput.readUTF();
        }
    }

    /**
     * Each factory from here pairs this table and one column with an operator code that evaluate
     * understands: 0 equal, 1 not equal, 4 to 7 for the ordered comparisons, 8 and 9 for in and
     * not in. The list variants pass a List, which evaluate reads as a Collection.
     */
    public static BeanPredicate globalParamIdEqual(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 0);
    }

    public static BeanPredicate globalParamIdGreaterThanOrEqual(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 4);
    }

    public static BeanPredicate globalParamIdGreaterThan(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 5);
    }

    public static BeanPredicate globalParamIdIn(List<Long> value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", value, 8);
    }

    public static BeanPredicate globalParamIdLessThanOrEqual(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 6);
    }

    public static BeanPredicate globalParamIdLessThan(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 7);
    }

    public static BeanPredicate globalParamIdNotEqual(Long value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", (Object)value, 1);
    }

    public static BeanPredicate globalParamIdNotIn(List<Long> value) {
        return new BeanPredicate("Global_Dynamic_Param", "GLOBAL_PARAM_ID", value, 9);
    }

    public static BeanPredicate typeEqual(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 5);
    }

    public static BeanPredicate typeIn(List<Integer> value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", value, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 6);
    }

    public static BeanPredicate typeLessThan(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 7);
    }

    public static BeanPredicate typeNotEqual(Integer value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", (Object)value, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> value) {
        return new BeanPredicate("Global_Dynamic_Param", "TYPE", value, 9);
    }

    /**
     * The text operators 10 to 13 exist only for VALUE, because evaluate accepts them for no other
     * column.
     */
    public static BeanPredicate valueContains(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 12);
    }

    public static BeanPredicate valueEndsWith(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 11);
    }

    public static BeanPredicate valueNotContains(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 13);
    }

    public static BeanPredicate valueStartsWith(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 10);
    }

    public static BeanPredicate valueEqual(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 0);
    }

    public static BeanPredicate valueIn(List<String> value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", value, 8);
    }

    public static BeanPredicate valueNotEqual(String value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", (Object)value, 1);
    }

    public static BeanPredicate valueNotIn(List<String> value) {
        return new BeanPredicate("Global_Dynamic_Param", "VALUE", value, 9);
    }

    /**
     * Service_Version_Global_Param is the base table and Global_Dynamic_Param is the referencing
     * table, and both are matched on their GLOBAL_PARAM_ID columns. joinType is passed through to
     * Join unchanged.
     */
    public static Join getGlobalParamIdJoin(int joinType) {
        String[] baseCols = new String[]{"GLOBAL_PARAM_ID"};
        String[] refCols = new String[]{"GLOBAL_PARAM_ID"};
        return new Join("Service_Version_Global_Param", "Global_Dynamic_Param", baseCols, refCols, joinType);
    }

    /**
     * Swaps the two tables so that Global_Dynamic_Param becomes the base. The column arrays are
     * swapped as well, but both hold only GLOBAL_PARAM_ID, so the join condition stays the same.
     */
    public static Join getReversedGlobalParamIdJoin(int joinType) {
        String[] baseCols = new String[]{"GLOBAL_PARAM_ID"};
        String[] refCols = new String[]{"GLOBAL_PARAM_ID"};
        return new Join("Global_Dynamic_Param", "Service_Version_Global_Param", refCols, baseCols, joinType);
    }

    public static Join getGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = new String[]{"GLOBAL_PARAM_ID"};
        String[] refCols = new String[]{"GLOBAL_PARAM_ID"};
        // A null or empty alias falls back to the plain table name, so either alias can be left
        // out on its own.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Global_Param", baseTableAlias) : new Table("Service_Version_Global_Param");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Global_Dynamic_Param", refTableAlias) : new Table("Global_Dynamic_Param");
        return new Join(baseTable, refTable, baseCols, refCols, joinType);
    }

    public static Join getReversedGlobalParamIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseCols = new String[]{"GLOBAL_PARAM_ID"};
        String[] refCols = new String[]{"GLOBAL_PARAM_ID"};
        // As in the reversed join without aliases, Global_Dynamic_Param is the base table here and
        // takes baseTableAlias, while Service_Version_Global_Param takes refTableAlias.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version_Global_Param", refTableAlias) : new Table("Service_Version_Global_Param");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Global_Dynamic_Param", baseTableAlias) : new Table("Global_Dynamic_Param");
        return new Join(baseTable, refTable, baseCols, refCols, joinType);
    }
}
