/*
 * Holds one row of the Panel_Preset_In_ZCPage table, which pairs a ZCPAGES_ID with a PRESET_ID,
 * and both columns together form its primary key. A row is filled by one of the update methods.
 * updateRelations then links it to the ZCPages and Page_Panel_Preset entities held in the same
 * parent EntityDataSet. evaluate and the static BeanPredicate factories match rows in memory using
 * one shared set of operator codes, and the static Join builders link this table to the two
 * referenced tables. Serialization writes only the two ids, so the parent data set and the linked
 * beans must be set again after reading.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Copies, equality and serialization all use only the two id fields, never the parent data set or
 * the linked beans.
 */
public class Panel_Preset_In_ZCPage implements Entity, Externalizable {
    static final long serialVersionUID = 980685249L;

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Panel_Preset_In_ZCPage(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Panel_Preset_In_ZCPage";
    }

    public Panel_Preset_In_ZCPage() {
        // The value -1 marks the cached hash as not yet computed; hashCode() fills it in on its
        // first call.
        hashCode = -1;
    }
    
    public Panel_Preset_In_ZCPage( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two ids into an entity owned by the given data set. The linked beans are not
     * copied, so call updateRelations on the copy to link it within its new data set.
     */
    public Panel_Preset_In_ZCPage( EntityDataSet parentDataSet, Panel_Preset_In_ZCPage e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
this.zcpagesId = e.getZcpagesId();
this.presetId = e.getPresetId();
    }
    /**
     * Owning data set. updateRelations looks up referenced entities through it, so it must be set
     * before that call whenever an id is non-null.
     */
    private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Immutable two-column key with primitive fields, so key equality compares values rather than
     * Long references.
     */
    public static class PanelPresetInZCPageEntityKey implements Entity.EntityKey{

        private final long zcpagesId;
        private final long presetId;
        private final int hashcode;

        /**
         * Takes the ids positionally in pkColumns order: ZCPAGES_ID first, then PRESET_ID. Any
         * other count is rejected with a RuntimeException.
         */
        protected PanelPresetInZCPageEntityKey(Object... pkColArray){
            final int pksLength = 2;
            if(pkColArray.length != pksLength) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
// Each element must be a non-null Long; a null element fails on unboxing with a
// NullPointerException, and any other type fails the cast.
this.zcpagesId = (Long)pkColArray[0];
this.presetId = (Long)pkColArray[1];
            // Uses the same formula as the entity's hashCode(), so a key and a fully set entity
            // with the same ids hash alike; for ids 5 and 7 the result is -1 + 5 + 7 = 11.
            int hashValue = -1;
            hashValue += Long.hashCode(zcpagesId);
            hashValue += Long.hashCode(presetId);
            hashcode = hashValue;
        }

        public PanelPresetInZCPageEntityKey(long zcpagesId,long presetId){
this.zcpagesId = zcpagesId;
this.presetId = presetId;
            int hashValue = -1;
            hashValue += Long.hashCode(zcpagesId);
            hashValue += Long.hashCode(presetId);
            hashcode = hashValue;
        }

        @Override
        public boolean equals(Object object){
            if(object == null){
                return false;
            }
            if(this == object){
            return true;
            }
            if(!(object instanceof PanelPresetInZCPageEntityKey)){
                return false;
            }
            PanelPresetInZCPageEntityKey passedEntityKey = (PanelPresetInZCPageEntityKey)object;
            if(this.zcpagesId != passedEntityKey.zcpagesId){
                return false;
            }
            if(this.presetId != passedEntityKey.presetId){
                return false;
            }
            return true;
        }

        @Override
        public int hashCode(){
            return hashcode;
        }

        /**
         * Produces the ids in brackets, so ids 5 and 7 give "[5,7]".
         */
        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.zcpagesId);
            sb.append(comma);
            sb.append(this.presetId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Cached entity hash, computed once from the ids present at the first hashCode() call.
     */
    private int hashCode = -1;

    @Override
    public EntityKey getPrimaryKey(){
        // Both ids must be set before this call, because the key constructor unboxes each value.
        Object[] pkValues = {zcpagesId,presetId};
        return new PanelPresetInZCPageEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK(){
        // Builds a row that holds only the two key columns, which is enough to identify this row
        // in the table.
        Row row = new Row("Panel_Preset_In_ZCPage");
row.set("ZCPAGES_ID",this.zcpagesId);
row.set("PRESET_ID",this.presetId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
// ANDs one condition per key column, each using operator code 0, the same code that zcpagesIdEqual
// and evaluate treat as equality.
Criteria pkCriteria = null;
Predicate[] pkPredicates = new Predicate[2];
        Column ZCPAGES_IDColumn = new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID");
pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);
        Column PRESET_IDColumn = new Column("Panel_Preset_In_ZCPage", "PRESET_ID");
pkCriteria = pkCriteria.and(new Criteria(PRESET_IDColumn, presetId, 0));
        return pkCriteria;
    }

/**
 * Column order here matches the positional indexes in update(EntityRow) and in the key
 * constructor, so all three must change together.
 */
private static String[] pkColumns = {"ZCPAGES_ID","PRESET_ID", };

    /**
     * Returns the shared static array itself, which isPrimaryKey also reads, so callers must not
     * change its elements.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only if every name given is one of the two key columns, so "ZCPAGES_ID" alone returns
     * true. An empty call skips the loop and also returns true.
     */
    public static boolean isPrimaryKey(String... keys){
        for(int i=0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
// Column names must match exactly. An unknown name returns null, the same result as a known column
// whose value is null.
if("ZCPAGES_ID".equals(columnName)){
return getZcpagesId();
}
if("PRESET_ID".equals(columnName)){
return getPresetId();
}
        return null;
    }
public void setZcpagesId(Long zcpagesId){
this.zcpagesId = zcpagesId;
}

public Long getZcpagesId(){
return this.zcpagesId;
}

private Long zcpagesId;
public void setPresetId(Long presetId){
this.presetId = presetId;
}

public Long getPresetId(){
return this.presetId;
}

private Long presetId;

    /**
     * Referenced ZCPages entity, set by updateRelations or by setZcpagesIdBean; changing zcpagesId
     * does not refresh it.
     */
    private ZCPages zcpagesIdBean;
    /**
     * Referenced Page_Panel_Preset entity, kept the same way as zcpagesIdBean.
     */
    private Page_Panel_Preset presetIdBean;


/**
* API to set ZCPages for the property zcpagesId
* @param zcpagesIdBean ZCPages for the property zcpagesIdBean
*/
public void setZcpagesIdBean(ZCPages zcpagesIdBean){
this.zcpagesIdBean = zcpagesIdBean;
}

/**
* API to get ZCPages for the property zcpagesId
* @return ZCPages for the property zcpagesIdBean
*/
public ZCPages getZcpagesIdBean(){
return this.zcpagesIdBean;
}


/**
* API to set Page_Panel_Preset for the property presetId
* @param presetIdBean Page_Panel_Preset for the property presetIdBean
*/
public void setPresetIdBean(Page_Panel_Preset presetIdBean){
this.presetIdBean = presetIdBean;
}

/**
* API to get Page_Panel_Preset for the property presetId
* @return Page_Panel_Preset for the property presetIdBean
*/
public Page_Panel_Preset getPresetIdBean(){
return this.presetIdBean;
}



    /**
     * Matches only when both column predicates match, because allPredicate requires every one of
     * them to hold.
     */
    public static Predicate getPKPredicate(Long zcpagesId, Long presetId){
        return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual(zcpagesId),presetIdEqual(presetId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
// A null row leaves the entity unchanged instead of failing.
if(row == null){
return;
}
// The row must come from this table; a row from any other table is rejected before any field is
// touched.
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
throw new java.lang.IllegalArgumentException("Tablenames do not match");
}
// Both values are cast to Long, so a column holding another type fails here with a
// ClassCastException.
this.setZcpagesId((Long)row.get("ZCPAGES_ID"));
this.setPresetId((Long)row.get("PRESET_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
// Reads columns by position, where index 0 is ZCPAGES_ID and 1 is PRESET_ID, following pkColumns.
if(row != null){
if(!row.getTableName().equals(getTableNameInDataBase())){
throw new java.lang.IllegalArgumentException("Table names do not match");
}
// A full row overwrites both ids. A partial row changes only the columns present, so an absent
// column keeps its earlier value rather than becoming null.
if(row.allColumnValuesPresent() == true){
this.setZcpagesId((Long)row.get(0));
this.setPresetId((Long)row.get(1));
}
    else{
        if(row.isColumnValuePresent(0)){
        this.setZcpagesId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1)){
        this.setPresetId((Long)row.get(1));
        }
    }
}
    }

    @Override
    public void updateRelations(){

        // For each id that is set, finds the referenced entity in the parent data set. It uses a
        // direct key lookup when that column is the target's primary key and a predicate search
        // otherwise.
        ZCPages panelPresetInZcpageFk1Entity = null;
    if(zcpagesId != null) {
        if(ZCPages.isPrimaryKey("ZCPAGES_ID")){
            ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(zcpagesId);
            panelPresetInZcpageFk1Entity = (ZCPages)parentDataSet.getEntity("ZCPages",key);
        }
        else{
            BeanPredicate panelPresetInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(zcpagesId);
            panelPresetInZcpageFk1Entity = (ZCPages)parentDataSet.getEntity(panelPresetInZcpageFk1Predicate);
        }
    }
    // When a match is found, the bean is cached and the pair is recorded in the data set's
    // relation index under the column name. When no match is found, the previous bean is left as
    // it was, not cleared.
    if(panelPresetInZcpageFk1Entity != null){
        setZcpagesIdBean(panelPresetInZcpageFk1Entity);
        parentDataSet.updateRelationIndex(panelPresetInZcpageFk1Entity,this,"ZCPAGES_ID");
    }

        // Same steps as above for PRESET_ID against Page_Panel_Preset.
        Page_Panel_Preset panelPresetInZcpageFk2Entity = null;
    if(presetId != null) {
        if(Page_Panel_Preset.isPrimaryKey("PRESET_ID")){
            Page_Panel_Preset.PagePanelPresetEntityKey key = new Page_Panel_Preset.PagePanelPresetEntityKey(presetId);
            panelPresetInZcpageFk2Entity = (Page_Panel_Preset)parentDataSet.getEntity("Page_Panel_Preset",key);
        }
        else{
            BeanPredicate panelPresetInZcpageFk2Predicate = Page_Panel_Preset.presetIdEqual(presetId);
            panelPresetInZcpageFk2Entity = (Page_Panel_Preset)parentDataSet.getEntity(panelPresetInZcpageFk2Predicate);
        }
    }
    if(panelPresetInZcpageFk2Entity != null){
        setPresetIdBean(panelPresetInZcpageFk2Entity);
        parentDataSet.updateRelationIndex(panelPresetInZcpageFk2Entity,this,"PRESET_ID");
    }
    }

    /**
     * Operator codes: 0 is equal, 1 not equal, 4 at least, 5 greater than, 6 at most, 7 less than,
     * 8 in and 9 not in. Codes 2 and 3 and any other code fall through both switches, as does an
     * unknown column, and all of these return false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("ZCPAGES_ID".equals(columnName)) {
            switch(operator){
                case 0 :
                return BeanPredicateUtil.equal(getZcpagesId(), value);
                case 1 :
                return BeanPredicateUtil.notEqual(getZcpagesId(), value);
                case 4 :
                // The range operators 4 to 7 cast value to Long, so a value of another type throws
                // a ClassCastException instead of returning false.
                return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) value);
                case 5 :
                return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) value);
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) value);
                case 7 :
                return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) value);
                case 8 :
                // The in and not-in operators 8 and 9 expect value to be a Collection.
                return BeanPredicateUtil.in(getZcpagesId(), (Collection) value);
                case 9 :
                return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) value);
            }
        }
        if("PRESET_ID".equals(columnName)) {
            switch(operator){
                case 0 :
                return BeanPredicateUtil.equal(getPresetId(), value);
                case 1 :
                return BeanPredicateUtil.notEqual(getPresetId(), value);
                case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getPresetId(), (Long) value);
                case 5 :
                return BeanPredicateUtil.greaterThan(getPresetId(), (Long) value);
                case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getPresetId(), (Long) value);
                case 7 :
                return BeanPredicateUtil.lessThan(getPresetId(), (Long) value);
                case 8 :
                return BeanPredicateUtil.in(getPresetId(), (Collection) value);
                case 9 :
                return BeanPredicateUtil.notIn(getPresetId(), (Collection) value);
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
        return true;
        }
        if(!(object instanceof Panel_Preset_In_ZCPage)){
            return false;
        }
        Panel_Preset_In_ZCPage passedPanel_Preset_In_ZCPage = (Panel_Preset_In_ZCPage)object;
        // Compares both ids in a null-safe way: two nulls count as equal, a null and a non-null
        // value do not, and otherwise Long.equals decides.
        boolean isPassedZcpagesIdNull = passedPanel_Preset_In_ZCPage.getZcpagesId() == null;
        boolean isThisZcpagesIdNull = this.zcpagesId == null;
        if(isPassedZcpagesIdNull || isThisZcpagesIdNull){
            if(isPassedZcpagesIdNull != isThisZcpagesIdNull){
            return false;
            }
        }
        else if(!passedPanel_Preset_In_ZCPage.getZcpagesId().equals(this.zcpagesId)){
            return false;
        }
        boolean isPassedPresetIdNull = passedPanel_Preset_In_ZCPage.getPresetId() == null;
        boolean isThisPresetIdNull = this.presetId == null;
        if(isPassedPresetIdNull || isThisPresetIdNull){
            if(isPassedPresetIdNull != isThisPresetIdNull){
            return false;
            }
        }
        else if(!passedPanel_Preset_In_ZCPage.getPresetId().equals(this.presetId)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode(){
        // The sum starts from -1 and adds the hash of each non-null id, so ids 5 and 7 give 11 and
        // an entity with both ids null gives -1. Later setter calls do not reset the cache.
        if(hashCode == -1){
            if(this.zcpagesId != null) {
                hashCode += this.zcpagesId.hashCode();
            }
            if(this.presetId != null) {
                hashCode += this.presetId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString(){
        // Builds, for example, "Panel_Preset_In_ZCPage={ZCPAGES_ID=5,PRESET_ID=7}", with "null"
        // shown for an id that is not set.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append( getTableNameInDataBase() );
        sb.append(equal);
        sb.append("{");
sb.append("ZCPAGES_ID");
sb.append(equal);
sb.append(this.getZcpagesId());
sb.append(comma);
sb.append("PRESET_ID");
sb.append(equal);
sb.append(this.getPresetId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes one marker byte per id: 'p' for null, or 's' followed by the 8-byte long. For ids 5
     * and null the output is 's', then 8 bytes, then 'p', which is 10 bytes in all. The field
     * order must match readExternal.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
if(zcpagesId == null){
        out.writeByte('p');
}
else{
    out.writeByte('s');
    out.writeLong(zcpagesId);
}
if(presetId == null){
        out.writeByte('p');
}
else{
    out.writeByte('s');
    out.writeLong(presetId);
}
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
// Any marker other than 'p' is read as present and is followed by a long. An id whose marker is
// 'p' is not assigned and keeps its current value, which is null on an instance built by the
// no-argument constructor.
if(in.readByte() != 'p'){
zcpagesId = in.readLong();
}
if(in.readByte() != 'p'){
presetId = in.readLong();
}
    }
    /**
     * The predicate factories use the same operator codes as evaluate: 0 equal, 4 at least, 5
     * greater than, 8 in, 6 at most, 7 less than, 1 not equal and 9 not in.
     */
    public static BeanPredicate zcpagesIdEqual(Long zcpagesId){
    BeanPredicate equal = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 0);
        return equal;
    }
    public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId){
    BeanPredicate greaterThanOrEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 4);
        return greaterThanOrEqual;
    }
    public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId){
    BeanPredicate greaterThan = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 5);
        return greaterThan;
    }
    /**
     * The in and not-in factories take a List of ids instead of a single value.
     */
    public static BeanPredicate zcpagesIdIn(java.util.List<Long> zcpagesId){
    BeanPredicate in = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 8);
        return in;
    }
    public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId){
    BeanPredicate lessThanOrEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 6);
        return lessThanOrEqual;
    }
    public static BeanPredicate zcpagesIdLessThan(Long zcpagesId){
    BeanPredicate lessThan = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 7);
        return lessThan;
    }
    public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId){
    BeanPredicate notEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 1);
        return notEqual;
    }
    public static BeanPredicate zcpagesIdNotIn(java.util.List<Long> zcpagesId){
    BeanPredicate notIn = new BeanPredicate("Panel_Preset_In_ZCPage", "ZCPAGES_ID", zcpagesId, 9);
        return notIn;
    }
    public static BeanPredicate presetIdEqual(Long presetId){
    BeanPredicate equal = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 0);
        return equal;
    }
    public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId){
    BeanPredicate greaterThanOrEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 4);
        return greaterThanOrEqual;
    }
    public static BeanPredicate presetIdGreaterThan(Long presetId){
    BeanPredicate greaterThan = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 5);
        return greaterThan;
    }
    public static BeanPredicate presetIdIn(java.util.List<Long> presetId){
    BeanPredicate in = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 8);
        return in;
    }
    public static BeanPredicate presetIdLessThanOrEqual(Long presetId){
    BeanPredicate lessThanOrEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 6);
        return lessThanOrEqual;
    }
    public static BeanPredicate presetIdLessThan(Long presetId){
    BeanPredicate lessThan = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 7);
        return lessThan;
    }
    public static BeanPredicate presetIdNotEqual(Long presetId){
    BeanPredicate notEqual = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 1);
        return notEqual;
    }
    public static BeanPredicate presetIdNotIn(java.util.List<Long> presetId){
    BeanPredicate notIn = new BeanPredicate("Panel_Preset_In_ZCPage", "PRESET_ID", presetId, 9);
        return notIn;
    }
    /**
     * Base table ZCPages and referenced table Panel_Preset_In_ZCPage, joined on ZCPAGES_ID; the
     * Reversed variant swaps the two tables.
     */
    public static Join getZcpagesIdJoin(int joinType){
        String[] baseColumns = {"ZCPAGES_ID"};
        String[] refColumns = {"ZCPAGES_ID"};
        Join join = new Join("ZCPages","Panel_Preset_In_ZCPage",baseColumns,refColumns,joinType);
        return join;
    }
    public static Join getReversedZcpagesIdJoin(int joinType){
        String[] refColumns = {"ZCPAGES_ID"};
        String[] baseColumns = {"ZCPAGES_ID"};
        Join join = new Join("Panel_Preset_In_ZCPage","ZCPages",baseColumns,refColumns,joinType);
        return join;
    }
    /**
     * A null or empty alias gives an unaliased table. The base alias goes to ZCPages and the
     * reference alias to this table.
     */
    public static Join getZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"ZCPAGES_ID"};
        String[] refColumns = {"ZCPAGES_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages",baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Panel_Preset_In_ZCPage") : new Table("Panel_Preset_In_ZCPage",refTableAlias);
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
    /**
     * Here the roles are swapped: baseTableAlias names this table and refTableAlias names ZCPages,
     * so each alias stays with its role in the join and not with a fixed table.
     */
    public static Join getReversedZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"ZCPAGES_ID"};
        String[] baseColumns = {"ZCPAGES_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages",refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Panel_Preset_In_ZCPage") : new Table("Panel_Preset_In_ZCPage",baseTableAlias);
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
    /**
     * Same pattern as the ZCPAGES_ID joins, but with Page_Panel_Preset as the base table, joined
     * on PRESET_ID.
     */
    public static Join getPresetIdJoin(int joinType){
        String[] baseColumns = {"PRESET_ID"};
        String[] refColumns = {"PRESET_ID"};
        Join join = new Join("Page_Panel_Preset","Panel_Preset_In_ZCPage",baseColumns,refColumns,joinType);
        return join;
    }
    public static Join getReversedPresetIdJoin(int joinType){
        String[] refColumns = {"PRESET_ID"};
        String[] baseColumns = {"PRESET_ID"};
        Join join = new Join("Panel_Preset_In_ZCPage","Page_Panel_Preset",baseColumns,refColumns,joinType);
        return join;
    }
    public static Join getPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"PRESET_ID"};
        String[] refColumns = {"PRESET_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Panel_Preset") : new Table("Page_Panel_Preset",baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Panel_Preset_In_ZCPage") : new Table("Panel_Preset_In_ZCPage",refTableAlias);
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
    /**
     * As in the reversed ZCPAGES_ID variant, baseTableAlias applies to this table and
     * refTableAlias to Page_Panel_Preset.
     */
    public static Join getReversedPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = {"PRESET_ID"};
        String[] baseColumns = {"PRESET_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Page_Panel_Preset") : new Table("Page_Panel_Preset",refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Panel_Preset_In_ZCPage") : new Table("Panel_Preset_In_ZCPage",baseTableAlias);
        Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }
}
