/*
 * Maps one row of the Blueprint_Start_Stage table, keyed by BLUEPRINT_ID and holding a STAGE_ID,
 * to an in-memory entity that lives in an EntityDataSet. Values enter through update from a Row or
 * an EntityRow. After that, updateRelations resolves both ids into the matching Blueprint and
 * Blueprint_Stage entities of the same data set and records the links there. Static factories
 * build BeanPredicates, whose operator codes evaluate interprets, as well as Criteria and Join
 * objects for queries. Equality, hashing and the primary key rest on blueprintId alone, while
 * writeExternal and readExternal carry both ids in a fixed order, each preceded by a one-byte null
 * marker.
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

public class Blueprint_Start_Stage implements Entity, Externalizable {

    static final long serialVersionUID = -479122975;
    /**
     * The value -1 means the hash has not been computed yet; hashCode() fills it in lazily the
     * first time it is called.
     */
    private int hashCode = -1;

    /**
     * The data set this entity belongs to. updateRelations looks up related entities in it and
     * registers links there, so it must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-arg constructor to create an instance before
     * readExternal fills in the ids. The parent data set stays null until setParentDataSet is
     * called.
     */
    public Blueprint_Start_Stage() {
        this.hashCode = -1;
    }

    public Blueprint_Start_Stage(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two id values. The resolved bean links and the cached hash are not carried
     * over, so updateRelations has to run against the new data set to link the copy again.
     */
    public Blueprint_Start_Stage(EntityDataSet parentDataSet, Blueprint_Start_Stage e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.blueprintId = e.getBlueprintId();
        this.stageId = e.getStageId();
    }
    /**
     * Hashable key made from the single primary-key column. The hash is Long.hashCode of the id,
     * computed once, and equality requires the exact same class and the same id.
     */
    public static class BlueprintStartStageEntityKey implements EntityKey {

        private final int hashCode;
        private final long blueprintId;

        public BlueprintStartStageEntityKey(long blueprintId) {
            this.blueprintId = blueprintId;
            this.hashCode = Long.hashCode(blueprintId);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            }
            else if((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            else {
                Blueprint_Start_Stage.BlueprintStartStageEntityKey passedEntityKey = (Blueprint_Start_Stage.BlueprintStartStageEntityKey) object;

                if(this.blueprintId != passedEntityKey.blueprintId) {
                    return false;
                }

                return true;
            }
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            return "["+this.blueprintId+"]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Blueprint_Start_Stage(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase() {
        return "Blueprint_Start_Stage";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * The key constructor takes a primitive long, so unboxing throws NullPointerException if
     * blueprintId has not been set.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new BlueprintStartStageEntityKey(this.blueprintId);
    }

    @Override
    public Row getRowWithPK() {
        // The row carries only the primary-key column. STAGE_ID is left out because it is not
        // needed to identify the row.
        Row row = new Row("Blueprint_Start_Stage");
        row.set("BLUEPRINT_ID", this.blueprintId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BLUEPRINT_IDColumn = new Column("Blueprint_Start_Stage", "BLUEPRINT_ID");
        pkCriteria = new Criteria(BLUEPRINT_IDColumn, this.blueprintId, 0);
        return pkCriteria;
    }

    /**
     * BLUEPRINT_ID is the only primary-key column. isPrimaryKey and the key, row and criteria
     * builders above all assume this one-column key.
     */
    private static String[] pkColumns = {"BLUEPRINT_ID"};
    private Long blueprintId;
    private Long stageId;
    private Blueprint blueprintIdBean;
    private Blueprint_Stage stageIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary-key column. For example,
     * ("BLUEPRINT_ID") gives true, ("BLUEPRINT_ID", "STAGE_ID") gives false, and an empty argument
     * list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys) {
        for(int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Name-based access used alongside evaluate. Any column name other than the two known ones
     * returns null rather than throwing.
     */
    @Override
    public Object get(String columnName) {
        if("BLUEPRINT_ID".equals(columnName)) {
            return getBlueprintId();
        }
        if("STAGE_ID".equals(columnName)) {
            return getStageId();
        }
        return null;
    }

    public void setBlueprintId(Long blueprintId) {
        this.blueprintId = blueprintId;
    }

    public Long getBlueprintId() {
        return this.blueprintId;
    }

    public void setStageId(Long stageId) {
        this.stageId = stageId;
    }

    public Long getStageId() {
        return this.stageId;
    }

    public void setBlueprintIdBean(Blueprint blueprintIdBean) {
        this.blueprintIdBean = blueprintIdBean;
    }

    public Blueprint getBlueprintIdBean() {
        return blueprintIdBean;
    }

    public void setStageIdBean(Blueprint_Stage stageIdBean) {
        this.stageIdBean = stageIdBean;
    }

    public Blueprint_Stage getStageIdBean() {
        return stageIdBean;
    }

    /**
     * Combines the primary-key equality predicates with all-of logic. Here there is just one, so
     * the result matches the same entities as blueprintIdEqual.
     */
    public static Predicate getPKPredicate(Long blueprintId) {
        return PredicateUtils.allPredicate(new Predicate[]{blueprintIdEqual(blueprintId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row leaves the entity unchanged. A row from another table is rejected before any
        // field is touched.
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both fields are overwritten from the row, and each value is cast to Long, so a column
        // holding another type throws ClassCastException.
        this.setBlueprintId(((Long) row.get("BLUEPRINT_ID")));
        this.setStageId(((Long) row.get("STAGE_ID")));
    }
    @Override
    public void update(EntityRow row) throws SQLException {
        if(row != null) {
            if(!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Index 0 is BLUEPRINT_ID and index 1 is STAGE_ID. A complete row overwrites both
            // fields, while a partial row overwrites only the columns it carries, so absent
            // columns keep their earlier values.
            if(row.allColumnValuesPresent()) {
                this.setBlueprintId(((Long) row.get(0)));
                this.setStageId(((Long) row.get(1)));
            }
            else {
                if(row.isColumnValuePresent(0)) {
                    this.setBlueprintId(((Long) row.get(0)));
                }
                if(row.isColumnValuePresent(1)) {
                    this.setStageId(((Long) row.get(1)));
                }
            }
        }
    }

    @Override
    public void updateRelations() {
        // Resolves BLUEPRINT_ID to a Blueprint entity. If BLUEPRINT_ID is Blueprint's key column,
        // it uses a direct key lookup; otherwise it falls back to a predicate search over the data
        // set.
        Blueprint blueprintStartStageFk1Entity = null;
        if(this.blueprintId != null) {
            if(Blueprint.isPrimaryKey("BLUEPRINT_ID")) {
                Blueprint.BlueprintEntityKey key = new Blueprint.BlueprintEntityKey(this.blueprintId);
                blueprintStartStageFk1Entity = (Blueprint) this.parentDataSet.getEntity("Blueprint", key);
            }
            else {
                BeanPredicate blueprintStartStageFk1Predicate = Blueprint.blueprintIdEqual(this.blueprintId);
                blueprintStartStageFk1Entity = (Blueprint) this.parentDataSet.getEntity(blueprintStartStageFk1Predicate);
            }
        }
        // When no Blueprint is found, or blueprintId is null, the existing bean link is left as it
        // was and no relation index entry is added.
        if(blueprintStartStageFk1Entity != null) {
            this.setBlueprintIdBean(blueprintStartStageFk1Entity);
            this.parentDataSet.updateRelationIndex(blueprintStartStageFk1Entity, this, "BLUEPRINT_ID");
        }

        // Same lookup for STAGE_ID against Blueprint_Stage, again using a key lookup when STAGE_ID
        // is that table's key column.
        Blueprint_Stage blueprintStartStageFk2Entity = null;
        if(this.stageId != null) {
            if(Blueprint_Stage.isPrimaryKey("STAGE_ID")) {
                Blueprint_Stage.BlueprintStageEntityKey key = new Blueprint_Stage.BlueprintStageEntityKey(this.stageId);
                blueprintStartStageFk2Entity = (Blueprint_Stage) this.parentDataSet.getEntity("Blueprint_Stage", key);
            }
            else {
                BeanPredicate blueprintStartStageFk2Predicate = Blueprint_Stage.stageIdEqual(this.stageId);
                blueprintStartStageFk2Entity = (Blueprint_Stage) this.parentDataSet.getEntity(blueprintStartStageFk2Predicate);
            }
        }
        if(blueprintStartStageFk2Entity != null) {
            this.setStageIdBean(blueprintStartStageFk2Entity);
            this.parentDataSet.updateRelationIndex(blueprintStartStageFk2Entity, this, "STAGE_ID");
        }
    }

    /**
     * Operator codes as handled here: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
     * For 4 to 7 the value must be a Long and for 8 and 9 a Collection, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("BLUEPRINT_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getBlueprintId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getBlueprintId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getBlueprintId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBlueprintId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getBlueprintId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getBlueprintId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getBlueprintId(), (Collection) value);
            }
        }
        else if("STAGE_ID".equals(columnName)) {
            switch(operator) {
                case 0:
                    return BeanPredicateUtil.equal(getStageId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getStageId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getStageId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getStageId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getStageId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getStageId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getStageId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getStageId(), (Collection) value);
            }
        }
        // Reached for an unknown column name, or for an operator code with no case above (such as
        // 2 or 3), so both evaluate to no match.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(this == object) {
            return true;
        }
        // Uses instanceof, so subclasses can compare equal, unlike the key class, which demands
        // the exact same class.
        if(!(object instanceof Blueprint_Start_Stage)) {
            return false;
        }
        Blueprint_Start_Stage passedBlueprint_Start_Stage = (Blueprint_Start_Stage) object;
        boolean isPassedBlueprintIdNull = passedBlueprint_Start_Stage.getBlueprintId() == null;
        boolean isThisBlueprintIdNull = this.blueprintId == null;
        // Only blueprintId decides equality, and stageId is ignored. Two entities whose
        // blueprintIds are both null count as equal, while one null and one set do not.
        if(!isPassedBlueprintIdNull && !isThisBlueprintIdNull) {
            if(!passedBlueprint_Start_Stage.getBlueprintId().equals(this.blueprintId)) {
                return false;
            }
        }
        else {
            if(isPassedBlueprintIdNull != isThisBlueprintIdNull) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is computed from blueprintId on first use and then cached. For example, a
        // blueprintId of 5 gives -1 + 5 = 4. With a null id the value stays -1 and the check
        // simply runs again on later calls.
        if(this.hashCode == -1) {
            if(this.blueprintId != null) {
                this.hashCode += this.blueprintId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces output such as Blueprint_Start_Stage={BLUEPRINT_ID=7,STAGE_ID=null}, with a null id
     * printed as null.
     */
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("BLUEPRINT_ID");
        sb.append(equal);
        sb.append(this.getBlueprintId());
        sb.append(comma);
        sb.append("STAGE_ID");
        sb.append(equal);
        sb.append(this.getStageId());
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Each id is written as a marker byte: 'p' for null, or 's' followed by the 8-byte long.
        // For example, blueprintId 7 with a null stageId takes 10 bytes in total.
        if(this.blueprintId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.blueprintId);
        }
        if(this.stageId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.stageId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order that writeExternal writes. Any marker other than 'p' is taken to
        // mean a long follows. On a 'p' marker the field is left untouched, which is null on a
        // fresh instance.
        if(in.readByte() != 'p') {
            this.blueprintId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.stageId = in.readLong();
        }
    }

    /**
     * Each factory below builds a predicate for one column, using the operator code that evaluate
     * handles for that comparison.
     */
    public static BeanPredicate blueprintIdEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 0);
    }

    public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 4);
    }

    public static BeanPredicate blueprintIdGreaterThan(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 5);
    }

    /**
     * The list becomes the value that evaluate casts to Collection for the in test.
     */
    public static BeanPredicate blueprintIdIn(List<Long> blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 8);
    }

    public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 6);
    }

    public static BeanPredicate blueprintIdLessThan(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 7);
    }

    public static BeanPredicate blueprintIdNotEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 1);
    }

    public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId) {
        return new BeanPredicate("Blueprint_Start_Stage", "BLUEPRINT_ID", blueprintId, 9);
    }

    public static BeanPredicate stageIdEqual(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 0);
    }

    public static BeanPredicate stageIdGreaterThanOrEqual(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 4);
    }

    public static BeanPredicate stageIdGreaterThan(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 5);
    }

    public static BeanPredicate stageIdIn(List<Long> stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 8);
    }

    public static BeanPredicate stageIdLessThanOrEqual(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 6);
    }

    public static BeanPredicate stageIdLessThan(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 7);
    }

    public static BeanPredicate stageIdNotEqual(Long stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 1);
    }

    public static BeanPredicate stageIdNotIn(List<Long> stageId) {
        return new BeanPredicate("Blueprint_Start_Stage", "STAGE_ID", stageId, 9);
    }

    /**
     * Joins Blueprint as the base table to Blueprint_Start_Stage as the referenced table, matching
     * BLUEPRINT_ID to BLUEPRINT_ID. The reversed form swaps the two roles.
     */
    public static Join getBlueprintIdJoin(int joinType) {
        String[] baseColumns = new String[] {"BLUEPRINT_ID"};
        String[] refColumns = new String[] {"BLUEPRINT_ID"};
        return new Join("Blueprint", "Blueprint_Start_Stage", baseColumns, refColumns, joinType);
    }

    public static Join getReversedBlueprintIdJoin(int joinType) {
        String[] refColumns = new String[] {"BLUEPRINT_ID"};
        String[] baseColumns = new String[] {"BLUEPRINT_ID"};
        return new Join("Blueprint_Start_Stage", "Blueprint", baseColumns, refColumns, joinType);
    }

    public static Join getBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[] {"BLUEPRINT_ID"};
        String[] refColumns = new String[] {"BLUEPRINT_ID"};
        // A null or empty alias falls back to the plain table name, so callers need to pass
        // aliases only when the same table appears twice in a query.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Blueprint") : new Table("Blueprint", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Blueprint_Start_Stage") : new Table("Blueprint_Start_Stage", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[] {"BLUEPRINT_ID"};
        String[] baseColumns = new String[] {"BLUEPRINT_ID"};
        // In the reversed form Blueprint_Start_Stage is the base table and Blueprint the
        // referenced one, and each alias attaches to its own role.
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Blueprint") : new Table("Blueprint", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Blueprint_Start_Stage") : new Table("Blueprint_Start_Stage", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Blueprint_Stage as the base table to Blueprint_Start_Stage on STAGE_ID. It mirrors the
     * BLUEPRINT_ID joins above, including the reversed and aliased forms.
     */
    public static Join getStageIdJoin(int joinType) {
        String[] baseColumns = new String[] {"STAGE_ID"};
        String[] refColumns = new String[] {"STAGE_ID"};
        return new Join("Blueprint_Stage", "Blueprint_Start_Stage", baseColumns, refColumns, joinType);
    }

    public static Join getReversedStageIdJoin(int joinType) {
        String[] refColumns = new String[] {"STAGE_ID"};
        String[] baseColumns = new String[] {"STAGE_ID"};
        return new Join("Blueprint_Start_Stage", "Blueprint_Stage", baseColumns, refColumns, joinType);
    }

    public static Join getStageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[] {"STAGE_ID"};
        String[] refColumns = new String[] {"STAGE_ID"};
        // As with the BLUEPRINT_ID join, a null or empty alias uses the bare table name.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Blueprint_Start_Stage") : new Table("Blueprint_Start_Stage", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedStageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = new String[] {"STAGE_ID"};
        String[] baseColumns = new String[] {"STAGE_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Blueprint_Start_Stage") : new Table("Blueprint_Start_Stage", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
