/*
 * Holds one App_Proxy_Widget_Param record as an in-memory entity with three Long columns: its own
 * id, which is the only primary key column, and two ids that point at App_Proxy_Widget and
 * Widget_Param rows. Values come in from a persistence Row or an EntityRow through the update
 * methods. They are read back by column name through get and evaluate, and the Externalizable
 * methods write them to and read them from a stream. After loading, updateRelations uses the
 * owning EntityDataSet to turn the two foreign ids into related entity objects and records the
 * links in that data set's relation index, so parentDataSet must be set first. Static helpers
 * build BeanPredicate filters for each column, query joins to the two referenced tables, and key
 * metadata, while equality rests on the primary key alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * One row's entity. Equality and hashing depend only on appProxyWidgetParamId, while the two Bean
 * fields hold resolved related objects that are never serialized or copied.
 */
public class App_Proxy_Widget_Param implements Entity,Externalizable {
    /**
     * Kept although Externalizable writes its own layout, because stream class checks still
     * compare this value.
     */
    static final long serialVersionUID = 193948821L;
    /**
     * Cached hash, where -1 means not yet computed. Every constructor resets it, so copies and
     * deserialized objects compute it again from their own id.
     */
    private int hashCode=-1;
    /**
     * Owning data set that updateRelations searches for related entities. It is null after the
     * no-arg constructor until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * No-arg constructor, which Externalizable deserialization needs; readExternal then fills the
     * columns.
     */
    public App_Proxy_Widget_Param(){
        hashCode=-1;
    }

    public App_Proxy_Widget_Param(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies only the three column values from source. The resolved beans stay null, so call
     * updateRelations on the copy to link it again within the new data set.
     */
    public App_Proxy_Widget_Param(EntityDataSet parentDataSet,App_Proxy_Widget_Param source){
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.appProxyWidgetParamId=source.getAppProxyWidgetParamId();
        this.appProxyWidgetId=source.getAppProxyWidgetId();
        this.paramId=source.getParamId();
    }

    public Entity getCopy(EntityDataSet parentDataSet){
        return new App_Proxy_Widget_Param(parentDataSet, this);
    }

    /**
     * The same name is compared against incoming rows in both update methods and printed by
     * toString.
     */
    public String getTableNameInDataBase(){
        return "App_Proxy_Widget_Param";
    }

    public EntityDataSet getParentDataSet(){

        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet dataSet){
        this.parentDataSet=dataSet;
    }

    /**
     * Wraps the id even when it is null, so an entity without an id yields a key around null.
     */
    public EntityKey getPrimaryKey(){
        Object pkValue = appProxyWidgetParamId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    /**
     * The row carries only the primary key column, which is enough to identify the record without
     * its other values.
     */
    public Row getRowWithPK(){
        Row row = new Row("App_Proxy_Widget_Param");
        row.set("APP_PROXY_WIDGET_PARAM_ID",this.appProxyWidgetParamId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID");
        pkCriteria = new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,this.appProxyWidgetParamId, 0);
        return pkCriteria;
    }

    /**
     * Names of the primary key columns, here just one. getPKColumnDetails hands out this same
     * array and isPrimaryKey checks against it.
     */
    private static String[] pkColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
    private Long appProxyWidgetParamId;
    private Long appProxyWidgetId;
    private Long paramId;
    /**
     * Resolved related entities, filled only by updateRelations. They play no part in equals,
     * serialization or getCopy.
     */
    private App_Proxy_Widget appProxyWidgetIdBean;
    private Widget_Param paramIdBean;

    /**
     * Returns the array that isPrimaryKey reads, not a copy of it.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column, so an empty argument list returns
     * true. Example: ("APP_PROXY_WIDGET_PARAM_ID") gives true, but adding "PARAM_ID" gives false.
     * updateRelations calls the matching check on the referenced entity classes to pick its lookup
     * path.
     */
    public static boolean isPrimaryKey(String... pkeys){
        for (int i = 0; i < pkeys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, pkeys[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a column value by its database name. An unknown name returns null, which cannot be
     * told apart from a column whose value is null.
     */
    public Object get(String columnName) {
        if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
            return getAppProxyWidgetParamId();
        }
        if ("APP_PROXY_WIDGET_ID".equals(columnName)) {
            return getAppProxyWidgetId();
        }
        if ("PARAM_ID".equals(columnName)) {
            return getParamId();
        }
        return null;
    }

    public void setAppProxyWidgetParamId(Long value){
        this.appProxyWidgetParamId=value;
    }

    public Long getAppProxyWidgetParamId(){
        return this.appProxyWidgetParamId;
    }

    public void setAppProxyWidgetId(Long value){
        this.appProxyWidgetId=value;
    }

    public Long getAppProxyWidgetId(){
        return this.appProxyWidgetId;
    }

    public void setParamId(Long value){
        this.paramId=value;
    }

    public Long getParamId(){
        return this.paramId;
    }

    public void setAppProxyWidgetIdBean(App_Proxy_Widget value){
        this.appProxyWidgetIdBean=value;
    }

    public App_Proxy_Widget getAppProxyWidgetIdBean(){
        return this.appProxyWidgetIdBean;
    }

    public void setParamIdBean(Widget_Param value){
        this.paramIdBean=value;
    }

    public Widget_Param getParamIdBean(){
        return this.paramIdBean;
    }

    /**
     * allPredicate holds a single predicate here, so the result matches exactly when the id equals
     * the given value.
     */
    public static Predicate getPKPredicate(Long appProxyWidgetParamId){
        return PredicateUtils.allPredicate(new Predicate[]{appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
    }

    /**
     * Loads all three columns by name from a persistence Row. A null row does nothing, and a row
     * from another table throws before any field changes. Each value is cast to Long, so a column
     * of another type throws ClassCastException, and the columns set before it keep their new
     * values.
     */
    public void update(Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException{
        if(row == null){
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setAppProxyWidgetParamId((Long) row.get("APP_PROXY_WIDGET_PARAM_ID"));
        this.setAppProxyWidgetId((Long) row.get("APP_PROXY_WIDGET_ID"));
        this.setParamId((Long) row.get("PARAM_ID"));
    }

    /**
     * Loads from an EntityRow by position: index 0 is the primary key, 1 the App_Proxy_Widget id
     * and 2 the Widget_Param id, the same order toString and writeExternal use.
     */
    public void update(EntityRow row) throws java.sql.SQLException{
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // A full row overwrites all three fields, even with nulls. A partial row touches only
            // the columns it carries, so the others keep their earlier values.
            if (row.allColumnValuesPresent()) {
                this.setAppProxyWidgetParamId((Long) row.get(0));
                this.setAppProxyWidgetId((Long) row.get(1));
                this.setParamId((Long) row.get(2));
            } else {
                if (row.isColumnValuePresent(0)) {
                    this.setAppProxyWidgetParamId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setAppProxyWidgetId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    this.setParamId((Long) row.get(2));
                }
            }
        }
    }

    /**
     * Resolves the two foreign ids into entity objects through parentDataSet, which must be
     * non-null whenever either id is set. Run it after the columns are loaded. A null id or a
     * lookup that finds nothing leaves that bean as it was; it is not cleared.
     */
    public void updateRelations(){
        App_Proxy_Widget appProxyWidgetParamFk1Entity = null;
        if(appProxyWidgetId != null){
            // If APP_PROXY_WIDGET_ID is App_Proxy_Widget's primary key, a keyed lookup is used.
            // Otherwise the data set is searched with an equality predicate on that column.
            if(App_Proxy_Widget.isPrimaryKey("APP_PROXY_WIDGET_ID")) {
                com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(appProxyWidgetId);
                appProxyWidgetParamFk1Entity = (App_Proxy_Widget) parentDataSet.getEntity("App_Proxy_Widget", key);
            }
            else{
                BeanPredicate appProxyWidgetParamFk1Predicate = App_Proxy_Widget.appProxyWidgetIdEqual(appProxyWidgetId);
                appProxyWidgetParamFk1Entity = (App_Proxy_Widget) parentDataSet.getEntity(appProxyWidgetParamFk1Predicate);
            }
        }
        if(appProxyWidgetParamFk1Entity != null){
            this.setAppProxyWidgetIdBean(appProxyWidgetParamFk1Entity);
            // Records this entity under the found parent in the data set's index for the
            // APP_PROXY_WIDGET_ID relation. This happens only when a match was found.
            this.parentDataSet.updateRelationIndex(appProxyWidgetParamFk1Entity, this, "APP_PROXY_WIDGET_ID");
        }
        Widget_Param appProxyWidgetParamFk2Entity = null;
        if(paramId != null){
            // The same choice for Widget_Param: a keyed lookup if PARAM_ID is its primary key, a
            // predicate search otherwise.
            if(Widget_Param.isPrimaryKey("PARAM_ID")) {
                com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(paramId);
                appProxyWidgetParamFk2Entity = (Widget_Param) parentDataSet.getEntity("Widget_Param", key);
            }
            else{
                BeanPredicate appProxyWidgetParamFk2Predicate = Widget_Param.paramIdEqual(paramId);
                appProxyWidgetParamFk2Entity = (Widget_Param) parentDataSet.getEntity(appProxyWidgetParamFk2Predicate);
            }
        }
        if(appProxyWidgetParamFk2Entity != null){
            this.setParamIdBean(appProxyWidgetParamFk2Entity);
            // Indexes this entity under the found Widget_Param for the PARAM_ID relation, as is
            // done above for the first link.
            this.parentDataSet.updateRelationIndex(appProxyWidgetParamFk2Entity, this, "PARAM_ID");
        }
    }

    /**
     * Tests one column against a value using a comparator code. The codes handled are 0, 1 and 4
     * to 9, each mapped in the switch to a BeanPredicateUtil call. An unknown column or any other
     * code, such as 2 or 3, returns false. Codes 4 to 7 cast the value to Long and codes 8 and 9
     * cast it to Collection, so a value of the wrong type throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int comparator){
        if ("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(),value );
                case 1:
                return BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(),value );
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetParamId(), (Long) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetParamId(), (Long) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetParamId(), (Long) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getAppProxyWidgetParamId(), (Long) value);
                case 8:
                return BeanPredicateUtil.in(this.getAppProxyWidgetParamId(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getAppProxyWidgetParamId(), (Collection) value);
            }
        }
        else if ("APP_PROXY_WIDGET_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getAppProxyWidgetId(),value );
                case 1:
                return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),value );
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(), (Long) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(), (Long) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(), (Long) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(), (Long) value);
                case 8:
                return BeanPredicateUtil.in(this.getAppProxyWidgetId(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getAppProxyWidgetId(), (Collection) value);
            }
        }
        else if ("PARAM_ID".equals(columnName)) {
            switch (comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getParamId(),value );
                case 1:
                return BeanPredicateUtil.notEqual(this.getParamId(),value );
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getParamId(), (Long) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getParamId(), (Long) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getParamId(), (Long) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getParamId(), (Long) value);
                case 8:
                return BeanPredicateUtil.in(this.getParamId(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getParamId(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Two objects are equal when both primary keys are null, or when both are non-null and equal.
     * The foreign ids and beans are ignored, so ids 7 and 7 are equal even when their PARAM_ID
     * values differ.
     */
    public boolean equals(Object object){
        if(object == null)
        {
            return false;
        }
        if(this == object )
        {
            return true;
        }
        if((object instanceof App_Proxy_Widget_Param ) == false)
        {
            return false;
        }
        App_Proxy_Widget_Param passedApp_Proxy_Widget_Param = (App_Proxy_Widget_Param) object;

        boolean isPassedAppProxyWidgetParamIdNull = passedApp_Proxy_Widget_Param.getAppProxyWidgetParamId()==null;
        boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId==null;
        if(!isPassedAppProxyWidgetParamIdNull && !isThisAppProxyWidgetParamIdNull ){
            if(!passedApp_Proxy_Widget_Param.getAppProxyWidgetParamId().equals(appProxyWidgetParamId)){
                return false;
            }
        }
        else{
            if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull){
                return false;
            }
        }
        return true;
    }
    /**
     * Computed once from the primary key, then cached. Starting at -1, an id of 5 gives -1 + 5 =
     * 4. With a null id the value stays -1 and is tried again on the next call. Once a value other
     * than -1 is stored, later id changes do not alter it.
     */
    public int hashCode(){
        if(hashCode==-1){
            if(appProxyWidgetParamId != null ){
                hashCode+=appProxyWidgetParamId.hashCode();
            }
        }
        return hashCode;
    }
    /**
     * For ids 1 and 2 and a null param id this gives
     * App_Proxy_Widget_Param={APP_PROXY_WIDGET_PARAM_ID=1,APP_PROXY_WIDGET_ID=2,PARAM_ID=null}.
     */
    public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        String tableName=getTableNameInDataBase();
        sb.append(tableName);
        sb.append(equal);
        sb.append("{");
        sb.append("APP_PROXY_WIDGET_PARAM_ID");
        sb.append(equal);
        sb.append(getAppProxyWidgetParamId());
        sb.append(comma);
        sb.append("APP_PROXY_WIDGET_ID");
        sb.append(equal);
        sb.append(getAppProxyWidgetId());
        sb.append(comma);
        sb.append("PARAM_ID");
        sb.append(equal);
        sb.append(getParamId());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
     * eight-byte long. Example: ids 1, null and 3 write 's',1,'p','s',3, which is 1 + 8 + 1 + 1 +
     * 8 = 19 bytes. The parent data set, the beans and the cached hash are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException{
        if(this.appProxyWidgetParamId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong( this.appProxyWidgetParamId.longValue() );
        }
        if(this.appProxyWidgetId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong( this.appProxyWidgetId.longValue() );
        }
        if(this.paramId == null)
        {
            out.writeByte( 'p' );
        }
        else
        {
            out.writeByte( 's' );
            out.writeLong( this.paramId.longValue() );
        }
    }
    /**
     * Reads in the order writeExternal wrote. Any marker other than 'p' is taken to mean a long
     * follows. On 'p' the field is left untouched, so it is null only because the no-arg
     * constructor starts it that way.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        if ((in.readByte()) != 'p') {
            this.appProxyWidgetParamId=(Long) in.readLong();
        }
        if ((in.readByte()) != 'p') {
            this.appProxyWidgetId=(Long) in.readLong();
        }
        if ((in.readByte()) != 'p') {
            this.paramId=(Long) in.readLong();
        }
    }

    /**
     * Each factory below pairs a column with one comparator code that evaluate handles, here 0,
     * which evaluate sends to BeanPredicateUtil.equal. The In and NotIn forms take a List, which
     * passes the Collection cast in evaluate.
     */
    public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);
    }

    public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);
    }

    public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);
    }

    public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);
    }

    public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);
    }

    public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);
    }

    public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);
    }

    public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);
    }


    /**
     * Predicates on the App_Proxy_Widget foreign id. They use the same codes as the primary key
     * factories above.
     */
    public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
    }

    public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
    }

    public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
    }

    public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
    }

    public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
    }

    public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
    }

    public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
    }

    public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId){
        return new BeanPredicate("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
    }


    /**
     * Predicates on the Widget_Param foreign id, with the same code scheme. updateRelations relies
     * on the Widget_Param class's own paramIdEqual, not on this one.
     */
    public static BeanPredicate paramIdEqual(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 0);
    }

    public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 4);
    }

    public static BeanPredicate paramIdGreaterThan(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 5);
    }

    public static BeanPredicate paramIdIn(List<Long> paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 8);
    }

    public static BeanPredicate paramIdLessThanOrEqual(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 6);
    }

    public static BeanPredicate paramIdLessThan(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 7);
    }

    public static BeanPredicate paramIdNotEqual(Long paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 1);
    }

    public static BeanPredicate paramIdNotIn(List<Long> paramId){
        return new BeanPredicate("App_Proxy_Widget_Param", "PARAM_ID", paramId, 9);
    }


    /**
     * Joins App_Proxy_Widget as base to this table as referenced, matching APP_PROXY_WIDGET_ID on
     * both sides. type is passed to the Join unchanged.
     */
    public static Join getAppProxyWidgetIdJoin(int type) {
        String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
        String[] refColumns = {"APP_PROXY_WIDGET_ID"};
        return new com.adventnet.ds.query.Join("App_Proxy_Widget", "App_Proxy_Widget_Param", baseColumns, refColumns, type);
    }

    /**
     * The same column pair with the roles swapped: this table becomes the base and
     * App_Proxy_Widget the referenced table.
     */
    public static Join getReversedAppProxyWidgetIdJoin(int type) {
        String[] refColumns = {"APP_PROXY_WIDGET_ID"};
        String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
        return new com.adventnet.ds.query.Join("App_Proxy_Widget_Param", "App_Proxy_Widget", baseColumns, refColumns, type);
    }

    /**
     * Aliases follow the roles: baseTableAlias names App_Proxy_Widget and refTableAlias names this
     * table. A null or empty alias yields an unaliased table.
     */
    public static Join getAppProxyWidgetIdJoin(int type, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
        String[] refColumns = {"APP_PROXY_WIDGET_ID"};
        com.adventnet.ds.query.Table baseTable;
        com.adventnet.ds.query.Table refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget", baseTableAlias);
        }
        else {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param", refTableAlias);
        }
        else {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
        }
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
    }

    /**
     * Here baseTableAlias applies to this table and refTableAlias to App_Proxy_Widget, the reverse
     * of the overload above, so swap the arguments when moving between the two.
     */
    public static Join getReversedAppProxyWidgetIdJoin(int type, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"APP_PROXY_WIDGET_ID"};
        String[] baseColumns = {"APP_PROXY_WIDGET_ID"};
        com.adventnet.ds.query.Table refTable;
        com.adventnet.ds.query.Table baseTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget", refTableAlias);
        }
        else {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param", baseTableAlias);
        }
        else {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
        }
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
    }

    /**
     * Joins Widget_Param as base to this table as referenced, on PARAM_ID in both.
     */
    public static Join getParamIdJoin(int type) {
        String[] baseColumns = {"PARAM_ID"};
        String[] refColumns = {"PARAM_ID"};
        return new com.adventnet.ds.query.Join("Widget_Param", "App_Proxy_Widget_Param", baseColumns, refColumns, type);
    }

    /**
     * Reversed form: this table is the base and Widget_Param the referenced table.
     */
    public static Join getReversedParamIdJoin(int type) {
        String[] refColumns = {"PARAM_ID"};
        String[] baseColumns = {"PARAM_ID"};
        return new com.adventnet.ds.query.Join("App_Proxy_Widget_Param", "Widget_Param", baseColumns, refColumns, type);
    }

    /**
     * baseTableAlias names Widget_Param and refTableAlias names this table. A null or empty alias
     * means no alias.
     */
    public static Join getParamIdJoin(int type, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"PARAM_ID"};
        String[] refColumns = {"PARAM_ID"};
        com.adventnet.ds.query.Table baseTable;
        com.adventnet.ds.query.Table refTable;
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("Widget_Param", baseTableAlias);
        }
        else {
            baseTable = new com.adventnet.ds.query.Table("Widget_Param");
        }
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param", refTableAlias);
        }
        else {
            refTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
        }
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
    }

    /**
     * baseTableAlias names this table and refTableAlias names Widget_Param, again the reverse of
     * the unreversed overload.
     */
    public static Join getReversedParamIdJoin(int type, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"PARAM_ID"};
        String[] baseColumns = {"PARAM_ID"};
        com.adventnet.ds.query.Table refTable;
        com.adventnet.ds.query.Table baseTable;
        if(refTableAlias != null && !refTableAlias.isEmpty()) {
            refTable = new com.adventnet.ds.query.Table("Widget_Param", refTableAlias);
        }
        else {
            refTable = new com.adventnet.ds.query.Table("Widget_Param");
        }
        if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param", baseTableAlias);
        }
        else {
            baseTable = new com.adventnet.ds.query.Table("App_Proxy_Widget_Param");
        }
        return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, type);
    }

	/**
	 * Key type for this entity that passes any number of key values straight to the EntityKey
	 * constructor.
	 */
	public static class AppProxyWidgetParamEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppProxyWidgetParamEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
