/*
 * Holds one row of the TP_Blueprint_Flowchart table, a blueprint id key plus a flowchart positions
 * string, as an in-memory entity inside an EntityDataSet. Rows come in through the two update
 * methods, which fill the fields from a persistence Row by column name or from an EntityRow by
 * index. updateRelations then resolves the blueprint id to the TP_Blueprint entity held by the
 * same data set. The primary key is exposed as a key object, a Row, a Criteria and a Predicate,
 * all built from the blueprint id alone. Static factories build BeanPredicates and Joins whose
 * numeric criteria codes evaluate interprets, and the Externalizable methods stream the two column
 * values.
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

public class TP_Blueprint_Flowchart implements Entity, Externalizable{

    static final long serialVersionUID = -352881995L;

    /**
     * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it, so
     * each new instance or copy computes its own.
     */
    private int hashCode = -1;
    /**
     * The data set this entity belongs to; updateRelations looks up the referenced TP_Blueprint
     * here, so it must be set before that call whenever blueprintId is non-null.
     */
    private EntityDataSet parentDataSet;
    /**
     * Public no-argument constructor, which Externalizable deserialization needs before it fills
     * the fields through readExternal.
     */
    public TP_Blueprint_Flowchart(){
        hashCode = -1;
    }

    public TP_Blueprint_Flowchart(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two column values; the resolved TP_Blueprint bean is not carried over, so
     * call updateRelations on the copy to link it within the new data set.
     */
    public TP_Blueprint_Flowchart(EntityDataSet parentDataSet,TP_Blueprint_Flowchart entity){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.blueprintId = entity.getBlueprintId();
        this.flowchartPositions = entity.getFlowchartPositions();
    }

    /**
     * Value key for primary-key lookups; equality and hash depend on blueprintId only, and the
     * hash is fixed at construction because the field is final.
     */
    public static class TPBlueprintFlowchartEntityKey implements Entity.EntityKey{

        private final int hashCode;

        private final long blueprintId;

        public TPBlueprintFlowchartEntityKey(long blueprintId){
            this.blueprintId = blueprintId;

            // Example: id 5 gives hash 5, the same value Long.valueOf(5).hashCode() returns, so
            // keys and boxed ids hash alike.
            hashCode = Long.hashCode(blueprintId);
        }

        @Override
        public boolean equals(Object object) {
            if(this == object){
                return true;
            }
            if(object == null || getClass() != object.getClass()){
                return false;
            }
            TPBlueprintFlowchartEntityKey passedEntityKey = (TPBlueprintFlowchartEntityKey) object;

            //Primitive data types are not conditions to be checked in Entity Key so no need for null checks

            if(this.blueprintId != passedEntityKey.blueprintId){
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            // Renders the key as the id in brackets, e.g. [42].
            return "["+blueprintId+"]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy refers to the same flowchartPositions
        // string but starts with no blueprintIdBean.
        return new TP_Blueprint_Flowchart(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "TP_Blueprint_Flowchart";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet dataSet) {
        this.parentDataSet = dataSet;
    }

    /**
     * The Long field is unboxed into the key's primitive long, so calling this while blueprintId
     * is null throws NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey() {
        return new TPBlueprintFlowchartEntityKey(
                this.blueprintId
        );
    }

    @Override
    public Row getRowWithPK() {
        // The returned Row carries only the key column, not FLOWCHART_POSITIONS.
        Row row = new Row("TP_Blueprint_Flowchart");
        row.set("BLUEPRINT_ID" , this.blueprintId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column BLUEPRINT_IDColumn = new Column("TP_Blueprint_Flowchart","BLUEPRINT_ID");
        // Criterion code 0 is the same code that evaluate and blueprintIdEqual treat as equality.
        pkCriteria = new Criteria(BLUEPRINT_IDColumn,blueprintId,0);

        return pkCriteria;
    }

    /**
     * Single key column; getPKColumnDetails hands out this same array and isPrimaryKey reads it,
     * so changing its contents changes both.
     */
    private static String pkColumns[]={"BLUEPRINT_ID"};

    private Long blueprintId;
    private String flowchartPositions;
    /**
     * Referenced TP_Blueprint entity, set only by updateRelations or the setter; it is not
     * serialized and plays no part in equals or toString.
     */
    private TP_Blueprint blueprintIdBean;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column, e.g. ("BLUEPRINT_ID") is true but
     * ("BLUEPRINT_ID", "FLOWCHART_POSITIONS") is false; with no names the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String... list){
        for(int i=0;i<list.length;i++){
            if(!ArrayUtils.contains(pkColumns,list[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName){
        if("BLUEPRINT_ID".equals(columnName))
            return getBlueprintId();
        else if("FLOWCHART_POSITIONS".equals(columnName))
            return getFlowchartPositions();

        // An unknown column name returns null, which a caller cannot tell apart from a column
        // whose value is null.
        return null;
    }

    public void setBlueprintId(Long blueprintId){
        this.blueprintId = blueprintId;
    }

    public Long getBlueprintId(){
        return this.blueprintId;
    }

    public void setFlowchartPositions(String flowchartPositions){
        this.flowchartPositions = flowchartPositions;
    }

    public String getFlowchartPositions(){
        return this.flowchartPositions;
    }

    public void setBlueprintIdBean(TP_Blueprint blueprintIdBean){
        this.blueprintIdBean = blueprintIdBean;
    }

    public TP_Blueprint getBlueprintIdBean(){
        return this.blueprintIdBean;
    }

    /**
     * Wraps the single key equality predicate in an all-of predicate, so it matches exactly when
     * blueprintIdEqual does.
     */
    public static Predicate getPKPredicate(Long blueprintId){
        return PredicateUtils.allPredicate(new Predicate[]{
                blueprintIdEqual(blueprintId)
        });
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the fields unchanged.
        if(row==null){
            return;
        }
        // Compares the row's original table name, so a row from another table is rejected before
        // any field is touched.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten; the casts throw ClassCastException if the row holds values
        // of other types.
        this.setBlueprintId((Long)row.get("BLUEPRINT_ID"));
        this.setFlowchartPositions((String)row.get("FLOWCHART_POSITIONS"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if(row != null){
            if(!row.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // Index 0 is BLUEPRINT_ID and index 1 is FLOWCHART_POSITIONS; a full row replaces both
            // fields.
            if(row.allColumnValuesPresent()){
                this.setBlueprintId((Long)row.get(0));
                this.setFlowchartPositions((String)row.get(1));

            }
            else{
                // Partial row: only the columns present are copied, so absent ones keep their
                // current values.
                if(row.isColumnValuePresent(0)){
                    this.setBlueprintId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    this.setFlowchartPositions((String)row.get(1));
                }
            }
        }
    }

    @Override
    public void updateRelations(){
        // Stays null when blueprintId is null or when no matching TP_Blueprint is found in the
        // data set.
        TP_Blueprint tpBlueprintFlowchartFkEntity = null;
        if(this.blueprintId != null) {
            // If BLUEPRINT_ID is TP_Blueprint's key, a direct key lookup is used; otherwise the
            // data set is searched with an equality predicate on that column.
            if(TP_Blueprint.isPrimaryKey("BLUEPRINT_ID"))
            {
                TP_Blueprint.TPBlueprintEntityKey  tpBlueprintFlowchartFkEntityKey =  new TP_Blueprint.TPBlueprintEntityKey (this.blueprintId);
                tpBlueprintFlowchartFkEntity = (TP_Blueprint) parentDataSet.getEntity("TP_Blueprint" ,  tpBlueprintFlowchartFkEntityKey);
            }
            else {
                BeanPredicate tpBlueprintFlowchartFkPredicate= TP_Blueprint.blueprintIdEqual(this.blueprintId);
                tpBlueprintFlowchartFkEntity = (TP_Blueprint) parentDataSet.getEntity(tpBlueprintFlowchartFkPredicate);
            }
        }

        // When nothing is found, the existing blueprintIdBean is left as it was rather than
        // cleared.
        if(tpBlueprintFlowchartFkEntity != null)
        {
            this.setBlueprintIdBean(tpBlueprintFlowchartFkEntity);
            // Records the link under the BLUEPRINT_ID column in the data set's relation index.
            parentDataSet.updateRelationIndex(tpBlueprintFlowchartFkEntity,this,"BLUEPRINT_ID");
        }


    }

    /**
     * Tests one column against value by criteria code: 0 equal, 1 not equal, 4 to 7 the ordered
     * comparisons, 8 and 9 in and not in, and for FLOWCHART_POSITIONS only, 10 to 13 starts with,
     * ends with, contains and not contains. An unknown column or an unlisted code, such as 2, 3,
     * or 10 on BLUEPRINT_ID, falls through to false. The value must have the type its case casts
     * to, a Long, String or Collection, or a ClassCastException is thrown.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int criteria) {
        if("BLUEPRINT_ID".equals(columnName)){
            switch(criteria){
                case 0:
                    return BeanPredicateUtil.equal(getBlueprintId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getBlueprintId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getBlueprintId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getBlueprintId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getBlueprintId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(getBlueprintId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getBlueprintId(),(Collection)value);
            }
        }
        else if("FLOWCHART_POSITIONS".equals(columnName)){
            switch(criteria){
                case 0:
                    return BeanPredicateUtil.equal(getFlowchartPositions(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(getFlowchartPositions(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFlowchartPositions(),(String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFlowchartPositions(),(String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFlowchartPositions(),(String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getFlowchartPositions(),(String)value);
                case 8:
                    return BeanPredicateUtil.in(getFlowchartPositions(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getFlowchartPositions(),(Collection)value);
                case 10:
                    return BeanPredicateUtil.startsWith(getFlowchartPositions(),(String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getFlowchartPositions(),(String)value);
                case 12:
                    return BeanPredicateUtil.contains(getFlowchartPositions(),(String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getFlowchartPositions(),(String)value);
            }
        }
        return false;
    }

    /**
     * Identity is blueprintId alone: flowchartPositions and the bean are ignored, and two
     * instances whose ids are both null count as equal. Through instanceof, a subclass instance
     * can also match.
     */
    @Override
    public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof TP_Blueprint_Flowchart)){
            return false;
        }
        TP_Blueprint_Flowchart passedTP_Blueprint_Flowchart = (TP_Blueprint_Flowchart)object;
        boolean isPassedBlueprintIdNull = passedTP_Blueprint_Flowchart.getBlueprintId() == null;
        boolean isThisBlueprintIdNull = this.blueprintId == null;

        // If either id is null, the two match only when both are null.
        if(isPassedBlueprintIdNull || isThisBlueprintIdNull){
            if(isPassedBlueprintIdNull != isThisBlueprintIdNull){
                return false;
            }
        }
        else if(!passedTP_Blueprint_Flowchart.getBlueprintId().equals(this.blueprintId)){
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Computed once as -1 plus the id's hash, e.g. id 5 gives 4, and then cached; a null id
        // returns -1 without caching. Because of the cache, a later setBlueprintId does not change
        // the returned value.
        if(hashCode == -1 && blueprintId != null) {
            hashCode += blueprintId.hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";

        // Produces e.g. TP_Blueprint_Flowchart={BLUEPRINT_ID=7,FLOWCHART_POSITIONS=null}, with
        // null values printed as null.
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("BLUEPRINT_ID").append(equal).append(getBlueprintId());
        sb.append(comma);
        sb.append("FLOWCHART_POSITIONS").append(equal).append(getFlowchartPositions());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
     * value, and readExternal must read them in that same order. Only the two columns are written,
     * not the data set, the bean or the cached hash.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        if(blueprintId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(blueprintId);
        }
        if(flowchartPositions == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
            // 65535 bytes, so longer position strings cannot be streamed.
            out.writeUTF(flowchartPositions);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker other than 'p' means a value follows; on 'p' the field keeps its current
        // value, which is null on an instance made by the no-argument constructor.
        if(in.readByte() != 'p'){
            this.blueprintId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.flowchartPositions = in.readUTF();
        }
    }

    /**
     * Each factory below builds a BeanPredicate on one column with the criteria code that evaluate
     * interprets, e.g. blueprintIdEqual uses 0 and blueprintIdIn uses 8.
     */
    public static BeanPredicate blueprintIdEqual(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,0);
    }

    public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,4);
    }

    public static BeanPredicate blueprintIdGreaterThan(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,5);
    }

    /**
     * The list is passed as the predicate value, which evaluate casts to a Collection for codes 8
     * and 9.
     */
    public static BeanPredicate blueprintIdIn(List<Long> blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,8);
    }

    public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,6);
    }

    public static BeanPredicate blueprintIdLessThan(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,7);
    }

    public static BeanPredicate blueprintIdNotEqual(Long blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,1);
    }

    public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId){
        return new BeanPredicate("TP_Blueprint_Flowchart","BLUEPRINT_ID",blueprintId,9);
    }

    /**
     * The substring predicates, codes 10 to 13, exist only for FLOWCHART_POSITIONS; evaluate
     * returns false for those codes on BLUEPRINT_ID.
     */
    public static BeanPredicate flowchartPositionsContains(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,12);
    }

    public static BeanPredicate flowchartPositionsEndsWith(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,11);
    }

    public static BeanPredicate flowchartPositionsNotContains(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,13);
    }

    public static BeanPredicate flowchartPositionsStartsWith(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,10);
    }

    public static BeanPredicate flowchartPositionsEqual(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,0);
    }

    public static BeanPredicate flowchartPositionsIn(List<String> flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,8);
    }

    public static BeanPredicate flowchartPositionsNotEqual(String flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,1);
    }

    public static BeanPredicate flowchartPositionsNotIn(List<String> flowchartPositions){
        return new BeanPredicate("TP_Blueprint_Flowchart","FLOWCHART_POSITIONS",flowchartPositions,9);
    }

    /**
     * Joins TP_Blueprint as the base to this table as the referenced side, on BLUEPRINT_ID in both
     * tables; the reversed variant swaps the two tables.
     */
    public static Join getBlueprintIdJoin(int joinType){
        String baseColumns[] = {"BLUEPRINT_ID"};
        String refColumns[] = {"BLUEPRINT_ID"};
        return new Join("TP_Blueprint","TP_Blueprint_Flowchart",baseColumns,refColumns,joinType);
    }

    public static Join getReversedBlueprintIdJoin(int joinType){
        String refColumns[] = {"BLUEPRINT_ID"};
        String baseColumns[] = {"BLUEPRINT_ID"};
        return new Join("TP_Blueprint_Flowchart","TP_Blueprint",baseColumns,refColumns,joinType);
    }

    /**
     * A null or empty alias leaves that table unaliased.
     */
    public static Join getBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String baseColumns[] = {"BLUEPRINT_ID"};
        String refColumns[] = {"BLUEPRINT_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("TP_Blueprint",baseTableAlias):new Table("TP_Blueprint");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("TP_Blueprint_Flowchart",refTableAlias):new Table("TP_Blueprint_Flowchart");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here this table is the base, so baseTableAlias applies to TP_Blueprint_Flowchart and
     * refTableAlias applies to TP_Blueprint.
     */
    public static Join getReversedBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String refColumns[] = {"BLUEPRINT_ID"};
        String baseColumns[] = {"BLUEPRINT_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("TP_Blueprint",refTableAlias):new Table("TP_Blueprint");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("TP_Blueprint_Flowchart",baseTableAlias):new Table("TP_Blueprint_Flowchart");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
