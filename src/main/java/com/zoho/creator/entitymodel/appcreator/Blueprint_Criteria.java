/*
 * Maps one row of the Blueprint_Criteria table to an in-memory entity with two Long columns:
 * BLUEPRINT_ID, which is the primary key, and CRITERIA_ID. Values come in through update(Row) or
 * update(EntityRow). updateRelations then resolves both ids against the owning EntityDataSet,
 * attaching a Blueprint and a Workflow_Files entity and recording each link in the data set's
 * relation index. evaluate and the static BeanPredicate factories share integer operator codes (0
 * equal, 1 not equal, 4 to 7 comparisons, 8 and 9 in and not in). The static Join builders link
 * this table to Blueprint and Workflow_Files in queries, while equals, hashCode and the nested key
 * compare only the blueprint id.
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

public class Blueprint_Criteria implements Entity,Externalizable {
    
    /**
     * Java serialization checks this value when reading a stream, so changing it makes streams
     * written earlier unreadable.
     */
    static final long serialVersionUID = 598471231L;

    /**
     * Cached hash, where -1 means not yet computed; once hashCode() stores another value, later
     * setBlueprintId calls do not change it.
     */
    private int hashCode = -1;

    /**
     * Data set that updateRelations searches for related entities; it stays null after the no-arg
     * constructor until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg constructor, which Externalizable needs to build an instance before
     * readExternal fills it.
     */
    public Blueprint_Criteria() {
        
        this.hashCode = -1;
    }

    public Blueprint_Criteria(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two id columns; the resolved beans and the cached hash start empty, so
     * updateRelations must run again against the new data set.
     */
    public Blueprint_Criteria(EntityDataSet parentDataSet,Blueprint_Criteria e) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.blueprintId = e.getBlueprintId();
        this.criteriaId = e.getCriteriaId();
    }
    
    /**
     * Lookup key for this entity in a data set; two keys match only when they are of exactly the
     * same class and hold the same blueprint id.
     */
    public static class BlueprintCriteriaEntityKey implements EntityKey { 
        
        private final int hashCode;
        
        private final long blueprintId;
        
        public BlueprintCriteriaEntityKey(long blueprintId) {
            this.blueprintId = blueprintId;
            // Hash computed once here because the id is final; for example an id of 10 gives
            // Long.hashCode(10) = 10.
            hashCode = Long.hashCode(blueprintId);
        }
        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            }
            if((object != null) && (getClass() == object.getClass())) {
                BlueprintCriteriaEntityKey passedEntityKey = (BlueprintCriteriaEntityKey)object;
                if(this.blueprintId != passedEntityKey.blueprintId) {
                    return false;
                }
                return true;
            }
            return false;
        }
        @Override
        public int hashCode() {
            return hashCode;
        }
        @Override
        public String toString() {
            // Renders the key as the id in brackets, for example [10].
            return "[" + blueprintId + "]";
        }
    }

    /**
     * Builds the copy through the copy constructor and binds it to the given data set instead of
     * this one.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Blueprint_Criteria(parentDataSet,this);
    }

    public String getTableNameInDataBase() {
        return "Blueprint_Criteria";
    }
    
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Unboxes blueprintId into the key's primitive long, so calling this while blueprintId is null
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new BlueprintCriteriaEntityKey(blueprintId);
    }

    /**
     * The row carries only the primary-key column, enough to identify the stored record.
     */
    public Row getRowWithPK() {
        Row row = new Row("Blueprint_Criteria");
        row.set("BLUEPRINT_ID", blueprintId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BLUEPRINT_IDColumn = new Column("Blueprint_Criteria", "BLUEPRINT_ID");
        // Uses comparison code 0, the same code that evaluate and blueprintIdEqual treat as
        // equality.
        pkCriteria = new Criteria(BLUEPRINT_IDColumn, blueprintId, 0);
        return pkCriteria;
    }

    /**
     * getPKColumnDetails returns this array itself, so a caller that writes into it changes what
     * isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"BLUEPRINT_ID"};

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column: ("BLUEPRINT_ID") gives true, while
     * ("BLUEPRINT_ID", "CRITERIA_ID") fails on the second name and gives false; with no arguments
     * the loop is skipped and the result is true.
     */
    public static boolean isPrimaryKey(String ... keys ) {
        for(int i=0;i<keys.length;i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    private Long blueprintId;

    private Long criteriaId;

    /**
     * Blueprint whose key equals blueprintId, filled in by updateRelations.
     */
    private Blueprint blueprintIdBean;

    /**
     * Workflow_Files entity whose WORKFLOW_ID equals criteriaId, filled in by updateRelations.
     */
    private Workflow_Files criteriaIdBean;


    /**
     * Looks up a column value by its database name; an unknown name also returns null, which
     * cannot be told apart from a column that holds null.
     */
    public Object get(String columnName) {
        if("BLUEPRINT_ID".equals(columnName)) {
            return getBlueprintId();
        }
        else if("CRITERIA_ID".equals(columnName)) {
            return getCriteriaId();
        }

        return null;
    }public void setBlueprintId(Long blueprintId) {
        this.blueprintId = blueprintId;
    }

    public Long getBlueprintId() {
        return blueprintId;
    }
    public void setCriteriaId(Long criteriaId) {
        this.criteriaId = criteriaId;
    }

    public Long getCriteriaId() {
        return criteriaId;
    }
    
    public void setBlueprintIdBean(Blueprint blueprintIdBean){
        this.blueprintIdBean = blueprintIdBean;
    }

    public Blueprint getBlueprintIdBean() {
        return blueprintIdBean;
    }

    public void setCriteriaIdBean(Workflow_Files criteriaIdBean){
        this.criteriaIdBean = criteriaIdBean;
    }

    public Workflow_Files getCriteriaIdBean() {
        return criteriaIdBean;
    }

    /**
     * With a single key column, the combined predicate has one member and so selects the same rows
     * as blueprintIdEqual alone.
     */
    public static Predicate getPKPredicate(Long blueprintId) {
        return PredicateUtils.allPredicate(new Predicate[]{blueprintIdEqual(blueprintId)});
    }

    
    /**
     * A null row is ignored, and a row from another table is rejected before any field changes;
     * both columns are then overwritten, and a value that is not a Long fails the cast with
     * ClassCastException.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setBlueprintId((Long)row.get("BLUEPRINT_ID"));
        setCriteriaId((Long)row.get("CRITERIA_ID"));
    }
    
    /**
     * Reads columns by position, with 0 as BLUEPRINT_ID and 1 as CRITERIA_ID, so the order must
     * match the table's column order.
     */
    public void update(EntityRow row)throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A complete row sets both fields; a partial row only overwrites the columns it carries
        // and keeps the current values of the rest.
        if(row.allColumnValuesPresent()) {
            this.setBlueprintId((Long)row.get(0));
            this.setCriteriaId((Long)row.get(1));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                this.setBlueprintId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                this.setCriteriaId((Long)row.get(1));
            }
        }
    }
    
    /**
     * Needs parentDataSet to be set. Each foreign key is resolved only when its id is non-null,
     * and a found entity is both stored here and registered in the relation index under this
     * table's column name. When nothing is found, the bean set by an earlier call is kept.
     */
    public void updateRelations() {
        Blueprint blueprintCriteriaFk1Entity = null;
        if(this.blueprintId != null) {
            // A direct key lookup is possible only when the referenced column is the target's
            // primary key; otherwise the data set is searched with an equality predicate.
            if( Blueprint.isPrimaryKey("BLUEPRINT_ID") ) {
                Blueprint.BlueprintEntityKey key = new Blueprint.BlueprintEntityKey(this.blueprintId);
                blueprintCriteriaFk1Entity = (Blueprint)parentDataSet.getEntity("Blueprint", key);
            }
            else {
                BeanPredicate blueprintCriteriaFk1Predicate = Blueprint.blueprintIdEqual(this.blueprintId);
                blueprintCriteriaFk1Entity = (Blueprint)parentDataSet.getEntity(blueprintCriteriaFk1Predicate);
            }
        }
        if(blueprintCriteriaFk1Entity != null) {
            this.setBlueprintIdBean(blueprintCriteriaFk1Entity);
            parentDataSet.updateRelationIndex(blueprintCriteriaFk1Entity, this, "BLUEPRINT_ID");
        }
        Workflow_Files blueprintCriteriaFk2Entity = null;
        if(this.criteriaId != null) {
            // CRITERIA_ID refers to WORKFLOW_ID in Workflow_Files, so criteriaId is the value
            // placed in that table's key.
            if( Workflow_Files.isPrimaryKey("WORKFLOW_ID") ) {
                Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.criteriaId);
                blueprintCriteriaFk2Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
            }
            else {
                BeanPredicate blueprintCriteriaFk2Predicate = Workflow_Files.workflowIdEqual(this.criteriaId);
                blueprintCriteriaFk2Entity = (Workflow_Files)parentDataSet.getEntity(blueprintCriteriaFk2Predicate);
            }
        }
        if(blueprintCriteriaFk2Entity != null) {
            this.setCriteriaIdBean(blueprintCriteriaFk2Entity);
            parentDataSet.updateRelationIndex(blueprintCriteriaFk2Entity, this, "CRITERIA_ID");
        }
    }

    /**
     * Operator codes 2 and 3, any other unlisted code, and any unknown column all give false. The
     * comparison codes cast value to Long and codes 8 and 9 cast it to Collection, so a value of
     * another type throws ClassCastException. For example, with blueprintId 10,
     * evaluate("BLUEPRINT_ID", 5L, 5) calls greaterThan(10, 5L).
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if( "BLUEPRINT_ID".equals( columnName ) ) {
            switch( operator ) {
                case 0 :
                    return BeanPredicateUtil.equal(this.getBlueprintId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getBlueprintId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getBlueprintId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getBlueprintId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getBlueprintId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getBlueprintId(),(Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getBlueprintId(),(Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getBlueprintId(),(Collection)value);
            }
        }
        else if( "CRITERIA_ID".equals( columnName ) ) {
            switch( operator ) {
                case 0 :
                    return BeanPredicateUtil.equal(this.getCriteriaId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCriteriaId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaId(),(Long)value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCriteriaId(),(Long)value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaId(),(Long)value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCriteriaId(),(Long)value);
                case 8 : 
                    return BeanPredicateUtil.in(this.getCriteriaId(),(Collection)value);
                case 9 : 
                    return BeanPredicateUtil.notIn(this.getCriteriaId(),(Collection)value);
            }
        }
        return false;
    }

    /**
     * Equality depends only on blueprintId, and criteriaId is ignored; two entities that both have
     * a null id count as equal. instanceof is used here, whereas the key class compares exact
     * classes.
     */
    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof Blueprint_Criteria)){
            return false;
        }
        Blueprint_Criteria passedBlueprint_Criteria = (Blueprint_Criteria)object;
        boolean isPassedBlueprintIdNull = passedBlueprint_Criteria.getBlueprintId() == null;
        boolean isThisBlueprintIdNull = this.blueprintId == null;
        // When both ids are present, they are compared by value.
        if( !isPassedBlueprintIdNull && !isThisBlueprintIdNull ) {
            if( !passedBlueprint_Criteria.getBlueprintId().equals(this.blueprintId) ) {
                return false;
            }
        }
        else if( !(isPassedBlueprintIdNull == isThisBlueprintIdNull) ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // Computes the hash from -1 plus the id's hash: an id of 10 gives -1 + 10 = 9. A null id
        // leaves -1, so the result is -1 and it is worked out again on each call.
        if(hashCode == -1) {
            if(blueprintId != null) {
                hashCode += blueprintId.hashCode();
            }
        }
        return hashCode;
    }
    
    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // Produces for example Blueprint_Criteria={BLUEPRINT_ID=10,CRITERIA_ID=null}.
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb .append("BLUEPRINT_ID").append(equal).append(getBlueprintId()).append(comma);
        sb .append("CRITERIA_ID").append(equal).append(getCriteriaId());
        sb.append("}");
        return sb.toString();
    }

    // Each value is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput out) throws IOException {
        if(blueprintId == null){
            out.writeByte('p');
        } 
        else {
            out.writeByte('s');
            out.writeLong(blueprintId);
        }
        if(criteriaId == null){
            out.writeByte('p');
        } 
        else {
            out.writeByte('s');
            out.writeLong(criteriaId);
        }
    }

    /**
     * Must read the fields in the same order writeExternal writes them. Any marker other than 'p'
     * is taken as a present value, and after a 'p' marker the field keeps whatever value it
     * already held.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        if(in.readByte() != 'p') { 
            blueprintId = in.readLong();
        }
        if(in.readByte() != 'p') { 
            criteriaId = in.readLong();
        }
    }

    /**
     * Each factory below makes a predicate on one column of this table, using the same operator
     * codes as evaluate; the In and NotIn variants take a List rather than a single value.
     */
    public static BeanPredicate blueprintIdEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 0);
    }
    public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 4);
    }
    public static BeanPredicate blueprintIdGreaterThan(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 5);
    }
    public static BeanPredicate blueprintIdIn(List<Long> blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 8);
    }
    public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 6);
    }
    public static BeanPredicate blueprintIdLessThan(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 7);
    }
    public static BeanPredicate blueprintIdNotEqual(Long blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 1);
    }
    public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId) {
        return new BeanPredicate("Blueprint_Criteria", "BLUEPRINT_ID", blueprintId, 9);
    }

    /**
     * The CRITERIA_ID factories mirror the BLUEPRINT_ID ones above, with the same operator codes.
     */
    public static BeanPredicate criteriaIdEqual(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 0);
    }
    public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 4);
    }
    public static BeanPredicate criteriaIdGreaterThan(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 5);
    }
    public static BeanPredicate criteriaIdIn(List<Long> criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 8);
    }
    public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 6);
    }
    public static BeanPredicate criteriaIdLessThan(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 7);
    }
    public static BeanPredicate criteriaIdNotEqual(Long criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 1);
    }
    public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId) {
        return new BeanPredicate("Blueprint_Criteria", "CRITERIA_ID", criteriaId, 9);
    }

    /**
     * Blueprint is the base table and this table is the referenced one, and the join matches
     * BLUEPRINT_ID on both sides.
     */
    public static Join getBlueprintIdJoin(int joinType) {
        String[] baseColumns = {"BLUEPRINT_ID"};
        String[] refColumns = {"BLUEPRINT_ID"};
        Join blueprintIdJoin = new Join("Blueprint", "Blueprint_Criteria",baseColumns, refColumns, joinType);
        return blueprintIdJoin;
    }

    /**
     * Same column match as getBlueprintIdJoin, but with this table as the base and Blueprint as
     * the referenced table.
     */
    public static Join getReversedBlueprintIdJoin(int joinType) {
        String[] refColumns = {"BLUEPRINT_ID"};
        String[] baseColumns = {"BLUEPRINT_ID"};
        Join reversedBlueprintIdJoin = new Join("Blueprint_Criteria", "Blueprint",baseColumns, refColumns, joinType);
        return reversedBlueprintIdJoin;
    }

    /**
     * A null or empty alias leaves that table under its plain name; otherwise the join refers to
     * the table through the alias.
     */
    public static Join getBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"BLUEPRINT_ID"};
        String[] refColumns = {"BLUEPRINT_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
           baseTable = new Table("Blueprint", baseTableAlias);
        else
           baseTable = new Table("Blueprint");
        if(refTableAlias != null && !refTableAlias.isEmpty())
           refTable = new Table("Blueprint_Criteria", refTableAlias);
        else
           refTable = new Table("Blueprint_Criteria");
        Join blueprintIdJoin = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
        return blueprintIdJoin;
    }

    /**
     * Here baseTableAlias applies to this table and refTableAlias to Blueprint, the reverse of the
     * non-reversed overload.
     */
    public static Join getReversedBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"BLUEPRINT_ID"};
        String[] baseColumns = {"BLUEPRINT_ID"};
        Table refTable = null;
        Table baseTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
           refTable = new Table("Blueprint", refTableAlias);
        else
           refTable = new Table("Blueprint");
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
           baseTable = new Table("Blueprint_Criteria", baseTableAlias);
        else
           baseTable = new Table("Blueprint_Criteria");
        Join reversedBlueprintIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return reversedBlueprintIdJoin;
    }

    
    /**
     * Workflow_Files is the base table, and its WORKFLOW_ID is matched against this table's
     * CRITERIA_ID.
     */
    public static Join getCriteriaIdJoin(int joinType) {
        String[] baseColumns = {"WORKFLOW_ID"};
        String[] refColumns = {"CRITERIA_ID"};
        Join criteriaIdJoin = new Join("Workflow_Files", "Blueprint_Criteria",baseColumns, refColumns, joinType);
        return criteriaIdJoin;
    }

    /**
     * Same match with the sides swapped: this table's CRITERIA_ID is the base column and
     * Workflow_Files' WORKFLOW_ID is the referenced one.
     */
    public static Join getReversedCriteriaIdJoin(int joinType) {
        String[] refColumns = {"WORKFLOW_ID"};
        String[] baseColumns = {"CRITERIA_ID"};
        Join reversedCriteriaIdJoin = new Join("Blueprint_Criteria", "Workflow_Files",baseColumns, refColumns, joinType);
        return reversedCriteriaIdJoin;
    }

    /**
     * Aliases follow the same null-or-empty rule, with baseTableAlias naming Workflow_Files and
     * refTableAlias naming this table.
     */
    public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"WORKFLOW_ID"};
        String[] refColumns = {"CRITERIA_ID"};
        Table baseTable = null;
        Table refTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
           baseTable = new Table("Workflow_Files", baseTableAlias);
        else
           baseTable = new Table("Workflow_Files");
        if(refTableAlias != null && !refTableAlias.isEmpty())
           refTable = new Table("Blueprint_Criteria", refTableAlias);
        else
           refTable = new Table("Blueprint_Criteria");
        Join criteriaIdJoin = new Join(baseTable, refTable,baseColumns, refColumns, joinType);
        return criteriaIdJoin;
    }

    /**
     * baseTableAlias applies to this table and refTableAlias to Workflow_Files, matching
     * CRITERIA_ID to WORKFLOW_ID.
     */
    public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"WORKFLOW_ID"};
        String[] baseColumns = {"CRITERIA_ID"};
        Table refTable = null;
        Table baseTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
           refTable = new Table("Workflow_Files", refTableAlias);
        else
           refTable = new Table("Workflow_Files");
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
           baseTable = new Table("Blueprint_Criteria", baseTableAlias);
        else
           baseTable = new Table("Blueprint_Criteria");
        Join reversedCriteriaIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return reversedCriteriaIdJoin;
    }

    
}
