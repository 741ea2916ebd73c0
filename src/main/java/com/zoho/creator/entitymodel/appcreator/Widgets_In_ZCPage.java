/*
 * Holds one row of the Widgets_In_ZCPage table, which links a ZCPages row to an
 * Application_Widgets row through the two-column key ZCPAGES_ID and WIDGETS_ID. Values come in
 * from a Row or EntityRow through update. They go back out as a Row, a Criteria or a key object,
 * and are serialized by writeExternal and readExternal. Once the ids are set and the entity sits
 * in an EntityDataSet, updateRelations looks up the two referenced entities in that data set and
 * records the links. Static helpers build BeanPredicates and Joins on the same columns, using the
 * operator codes that evaluate dispatches on.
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
 * This class represents a persistent or a temporary storage for Widgets_In_ZCPage
 */
public class Widgets_In_ZCPage implements Entity, Externalizable {

    /**
     * Cached hash; -1 means not yet computed. Every constructor resets it to -1, and hashCode
     * fills it in on first use.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up the referenced entities here and
     * records links in it, so it must be set before that call whenever an id is non-null.
     */
    private EntityDataSet parentDataSet;

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)  {
        // Only the two key ids are copied into the new entity; the resolved beans stay null until
        // updateRelations runs on the copy.
        return new Widgets_In_ZCPage(parentDataSet, this);
    }

    public Widgets_In_ZCPage() {
        this.hashCode = -1;
    }

    public Widgets_In_ZCPage(EntityDataSet parentDataSet){

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    public Widgets_In_ZCPage(EntityDataSet parentDataSet, Widgets_In_ZCPage entity){

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.zcpagesId = entity.getZcpagesId();
        this.widgetsId = entity.getWidgetsId();
    }

    @Override
    public String getTableNameInDataBase()   {
        return "Widgets_In_ZCPage";
    }

    public EntityDataSet getParentDataSet()  {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)  {
        this.parentDataSet = parentDataSet;
    }

    public Entity.EntityKey getPrimaryKey() {
        // The key constructor casts each element to Long and unboxes it into a primitive long
        // field.
        Object[] pkValues = new Object[]{zcpagesId, widgetsId};
        return new WidgetsInZCPageEntityKey(pkValues);
    }

    public Row getRowWithPK() {
        Row row = new Row("Widgets_In_ZCPage");
        row.set("ZCPAGES_ID", this.zcpagesId);
        row.set("WIDGETS_ID", this.widgetsId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // The result is seeded with the ZCPAGES_ID condition and then ANDed with the WIDGETS_ID
        // condition, so it matches only the row with both values. Code 0 is the same code
        // zcpagesIdEqual passes for equality.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];

        Column ZCPAGES_IDColumn = new Column("Widgets_In_ZCPage","ZCPAGES_ID");
        pkCriteria = new Criteria(ZCPAGES_IDColumn, this.zcpagesId, 0);

        Column WIDGETS_IDColumn = new Column("Widgets_In_ZCPage","WIDGETS_ID");
        pkCriteria = pkCriteria.and(new Criteria(WIDGETS_IDColumn, this.widgetsId, 0));
        return pkCriteria;
    }

    /**
     * Value-style key over the two ids, compared and hashed by its primitive fields. For ids 10
     * and 20 the hash is -1 + 10 + 20 = 29. An entity holding the same ids produces the same
     * number, because Long.hashCode and Long.hashCode(long) agree.
     */
    public static class WidgetsInZCPageEntityKey implements Entity.EntityKey  {

        private final int hashcode;
        private final long zcpagesId;
        private final long widgetsId;

        protected WidgetsInZCPageEntityKey(Object... pkColArray)   {
            // The varargs array must carry exactly ZCPAGES_ID then WIDGETS_ID, in the order of
            // pkColumns.
            if(pkColArray.length != 2)  {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.zcpagesId = (Long)pkColArray[0];
            this.widgetsId = (Long)pkColArray[1];
            int hashValue = -1;
            hashValue += Long.hashCode(this.zcpagesId);
            hashValue += Long.hashCode(this.widgetsId);
            this.hashcode = hashValue;
        }

        public WidgetsInZCPageEntityKey(long zcpagesId, long widgetsId)   {
            this.zcpagesId = zcpagesId;
            this.widgetsId = widgetsId;
            int hashValue = -1;
            hashValue += Long.hashCode(this.zcpagesId);
            hashValue += Long.hashCode(this.widgetsId);
            this.hashcode = hashValue;
        }

        public boolean equals(Object object) {
            if(object == null)    {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof WidgetsInZCPageEntityKey))   {
                return false;
            }
            WidgetsInZCPageEntityKey passedEntityKey = (WidgetsInZCPageEntityKey) object;
            if(this.zcpagesId != passedEntityKey.zcpagesId){
                return false;
            }
            if(this.widgetsId != passedEntityKey.widgetsId){
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.hashcode;
        }

        /**
         * Formats as [zcpagesId,widgetsId], for example [10,20].
         */
        public String  toString()  {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.zcpagesId);
            sb.append(comma);
            sb.append(this.widgetsId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Key column names in the order that getPrimaryKey, update(EntityRow) index positions 0 and 1,
     * and the key constructor all assume.
     */
    private static String []pkColumns = {
        "ZCPAGES_ID",
        "WIDGETS_ID",
    };

    private Long zcpagesId;
    private Long widgetsId;
    /**
     * Referenced ZCPages and Application_Widgets entities; these stay null until updateRelations
     * finds them in the parent data set.
     */
    private ZCPages zcpagesIdBean;
    private Application_Widgets widgetsIdBean;

    /**
     * Returns the shared static array itself, so any change a caller makes also alters what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is one of the two key columns; order and repeats do not
     * matter. With no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys)   {
        for(int i = 0; i < keys.length; ++i) {
            if(!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown column name returns null, the same result as a known column whose value is unset.
     */
    public Object get(String columnName) {
        if ("ZCPAGES_ID".equals(columnName)) {
            return getZcpagesId();
        }
        else if ("WIDGETS_ID".equals(columnName)) {
            return getWidgetsId();
        }
        else {
            return null;
        }
    }

    public void setZcpagesId(Long zcpagesId) {
        this.zcpagesId=zcpagesId;
    }

    public Long getZcpagesId() {
        return this.zcpagesId;
    }

    public void setWidgetsId(Long widgetsId) {
        this.widgetsId=widgetsId;
    }

    public Long getWidgetsId() {
        return this.widgetsId;
    }

    public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
        this.zcpagesIdBean=zcpagesIdBean;
    }

    public ZCPages getZcpagesIdBean() {
        return this.zcpagesIdBean;
    }

    public void setWidgetsIdBean(Application_Widgets widgetsIdBean) {
        this.widgetsIdBean=widgetsIdBean;
    }

    public Application_Widgets getWidgetsIdBean() {
        return this.widgetsIdBean;
    }

    /**
     * allPredicate requires both equality predicates to hold, so it selects at most the entity
     * with this exact key pair.
     */
    public static Predicate getPKPredicate(Long zcpagesId, Long widgetsId) {
        return PredicateUtils.allPredicate(new Predicate[]{ Widgets_In_ZCPage.zcpagesIdEqual(zcpagesId), Widgets_In_ZCPage.widgetsIdEqual(widgetsId) });
    }

    /**
     * A null row is ignored. A row from another table raises IllegalArgumentException before any
     * field changes. Both columns are then overwritten, with null if the row lacks a value.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null)  {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setZcpagesId((Long)row.get("ZCPAGES_ID") );
        setWidgetsId((Long)row.get("WIDGETS_ID") );
    }

    /**
     * Column indexes 0 and 1 follow pkColumns order. When only some values are present, just those
     * fields are overwritten and the others keep their current values.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null)   {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))    {
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row.allColumnValuesPresent()) {
            setZcpagesId((Long)row.get(0));
            setWidgetsId((Long)row.get(1));
        }
        else {
            if(row.isColumnValuePresent(0))  {
                setZcpagesId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))  {
                setWidgetsId((Long)row.get(1));
            }
        }
    }

    /**
     * For each non-null id, the referenced entity is found in parentDataSet: by a key lookup when
     * the id column is the target table's primary key, otherwise by a predicate search. A match is
     * stored in the bean field and registered with updateRelationIndex under this table's column
     * name. When nothing is found, the bean keeps its previous value.
     */
    public void updateRelations() {
        ZCPages widgetsInZcpageFk1Entity = null;
        if(this.zcpagesId != null) {
            if(ZCPages.isPrimaryKey("ZCPAGES_ID")) {
                ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(this.zcpagesId);
                widgetsInZcpageFk1Entity = (ZCPages)this.parentDataSet.getEntity("ZCPages", key);
            }
            else {
                BeanPredicate widgetsInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
                widgetsInZcpageFk1Entity = (ZCPages)this.parentDataSet.getEntity(widgetsInZcpageFk1Predicate);
            }
        }
        if(widgetsInZcpageFk1Entity != null) {
            setZcpagesIdBean(widgetsInZcpageFk1Entity);
            parentDataSet.updateRelationIndex(widgetsInZcpageFk1Entity, this, "ZCPAGES_ID");
        }

        Application_Widgets widgetsInZcpageFk2Entity = null;
        if(this.widgetsId != null) {
            // Application_Widgets is keyed by WIDGET_ID, which is the column this table's
            // WIDGETS_ID refers to, as getWidgetsIdJoin also shows.
            if(Application_Widgets.isPrimaryKey("WIDGET_ID")) {
                Application_Widgets.ApplicationWidgetsEntityKey key = new Application_Widgets.ApplicationWidgetsEntityKey(this.widgetsId);
                widgetsInZcpageFk2Entity = (Application_Widgets)this.parentDataSet.getEntity("Application_Widgets", key);
            }
            else {
                BeanPredicate widgetsInZcpageFk2Predicate = Application_Widgets.widgetIdEqual(this.widgetsId);
                widgetsInZcpageFk2Entity = (Application_Widgets)this.parentDataSet.getEntity(widgetsInZcpageFk2Predicate);
            }
        }
        if(widgetsInZcpageFk2Entity != null) {
            setWidgetsIdBean(widgetsInZcpageFk2Entity);
            parentDataSet.updateRelationIndex(widgetsInZcpageFk2Entity, this, "WIDGETS_ID");
        }
    }

    /**
     * Codes 0, 1, 4, 5, 6, 7, 8 and 9 map to equal, not equal, >=, >, <=, <, in and not in. Any
     * other code, or an unknown column, gives false. The ordering codes cast value to Long, and in
     * and not in cast it to Collection.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if("ZCPAGES_ID".equals(columnName))   {
            switch(operator)  {
                case 0:
                    return BeanPredicateUtil.equal(getZcpagesId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcpagesId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcpagesId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getZcpagesId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcpagesId(), (Collection)value);
                default :
                    return false;
            }
        }

        else if("WIDGETS_ID".equals(columnName))   {
            switch(operator)  {
                case 0:
                    return BeanPredicateUtil.equal(getWidgetsId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getWidgetsId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWidgetsId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWidgetsId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWidgetsId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getWidgetsId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(getWidgetsId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getWidgetsId(), (Collection)value);
                default :
                    return false;
            }
        }
        return false;
    }

    /**
     * Each id is compared with null-safe logic: two nulls count as equal, a null against a value
     * does not, and two values are compared with Long.equals.
     */
    public boolean equals(Object object) {
        if(object == null)    {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Widgets_In_ZCPage))   {
            return false;
        }
        Widgets_In_ZCPage passedWidgets_In_ZCPage = (Widgets_In_ZCPage) object;
        boolean isPassedZcpagesIdNull = passedWidgets_In_ZCPage.getZcpagesId() == null;
        boolean isThisZcpagesIdNull = this.zcpagesId == null;
        if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull) {
            if(!passedWidgets_In_ZCPage.getZcpagesId().equals(this.zcpagesId)){
                return false;
            }
        }
        else if(isPassedZcpagesIdNull != isThisZcpagesIdNull) {
            return false;
        }
        boolean isPassedWidgetsIdNull = passedWidgets_In_ZCPage.getWidgetsId() == null;
        boolean isThisWidgetsIdNull = this.widgetsId == null;
        if(!isPassedWidgetsIdNull && !isThisWidgetsIdNull) {
            if(!passedWidgets_In_ZCPage.getWidgetsId().equals(this.widgetsId)){
                return false;
            }
        }
        else if(isPassedWidgetsIdNull != isThisWidgetsIdNull) {
            return false;
        }
        return true;
    }

    /**
     * The sum starts from the -1 sentinel and adds the hash of each non-null id, so ids 10 and 20
     * give 29. If both ids are null the sum stays -1, so it is recomputed on every call and always
     * returns -1.
     */
    public int hashCode() {
        if(this.hashCode == -1) {
            if(this.zcpagesId != null){
                this.hashCode += this.zcpagesId.hashCode();
            }
            if(this.widgetsId != null){
                this.hashCode += this.widgetsId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces text like Widgets_In_ZCPage={ZCPAGES_ID=10,WIDGETS_ID=20}; an unset id prints as
     * null.
     */
    public String  toString()  {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZCPAGES_ID");
        sb.append(equal);
        sb.append(getZcpagesId());
        sb.append(comma);
        sb.append("WIDGETS_ID");
        sb.append(equal);
        sb.append(getWidgetsId());
        sb.append("}");
        return sb.toString();
    }

    static final long serialVersionUID = 1187714798;

    /**
     * Each id is written as a marker byte: 'p' alone for null, or 's' followed by the long value.
     * For ids 5 and null the output is 's', 5L, 'p'. readExternal must read in this same order.
     */
    public void writeExternal(ObjectOutput out) throws IOException   {
        if ( this.zcpagesId == null) {
            out.writeByte((byte) 'p');
        }
        else {
            out.writeByte((byte) 's');
            out.writeLong( this.zcpagesId );
        }
        if ( this.widgetsId == null) {
            out.writeByte((byte) 'p');
        }
        else {
            out.writeByte((byte) 's');
            out.writeLong( this.widgetsId );
        }
    }

    /**
     * Any marker other than 'p' is taken to mean a long follows. After a 'p', the field keeps
     * whatever value it held before reading.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException  {
        if( in.readByte() != (byte) 'p' ) {
            this.zcpagesId = in.readLong() ;
        }
        if( in.readByte() != (byte) 'p' ) {
            this.widgetsId = in.readLong() ;
        }
    }

    /**
     * These factories wrap a column, a value and an operator code into a BeanPredicate. Each code
     * matches the branch of evaluate with the same name: 0 equal, 4 >=, 5 >, 8 in, 6 <=, 7 <, 1
     * not equal, 9 not in.
     */
    public static BeanPredicate zcpagesIdEqual(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 0);
    }

    public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 4);
    }

    public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 5);
    }

    public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 8);
    }

    public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 6);
    }

    public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 7);
    }

    public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 1);
    }

    public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) {
        return new BeanPredicate("Widgets_In_ZCPage", "ZCPAGES_ID", zcpagesId, 9);
    }

   public static BeanPredicate widgetsIdEqual(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 0);
    }

    public static BeanPredicate widgetsIdGreaterThanOrEqual(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 4);
    }

    public static BeanPredicate widgetsIdGreaterThan(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 5);
    }

    public static BeanPredicate widgetsIdIn(List<Long> widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 8);
    }

    public static BeanPredicate widgetsIdLessThanOrEqual(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 6);
    }

    public static BeanPredicate widgetsIdLessThan(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 7);
    }

    public static BeanPredicate widgetsIdNotEqual(Long widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 1);
    }

    public static BeanPredicate widgetsIdNotIn(List<Long> widgetsId) {
        return new BeanPredicate("Widgets_In_ZCPage", "WIDGETS_ID", widgetsId, 9);
    }

    /**
     * Joins ZCPages as the base table to Widgets_In_ZCPage on ZCPAGES_ID equal to ZCPAGES_ID. The
     * reversed form swaps which table is the base.
     */
    public static Join getZcpagesIdJoin(int joinType)    {
        String[] baseColumns = new String[]{"ZCPAGES_ID"};
        String[] refColumns = new String[]{"ZCPAGES_ID"};
        return new Join("ZCPages", "Widgets_In_ZCPage", baseColumns, refColumns, joinType);
    }

    public static Join getReversedZcpagesIdJoin(int joinType)    {
        String[] refColumns = new String[]{"ZCPAGES_ID"};
        String[] baseColumns = new String[]{"ZCPAGES_ID"};
        return new Join("Widgets_In_ZCPage", "ZCPages", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives an unaliased Table; otherwise the alias is attached. Here
     * baseTableAlias applies to ZCPages and refTableAlias to Widgets_In_ZCPage.
     */
    public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias)    {
        String[] baseColumns = new String[]{"ZCPAGES_ID"};
        String[] refColumns = new String[]{"ZCPAGES_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("ZCPages",baseTableAlias):new Table("ZCPages");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Widgets_In_ZCPage",refTableAlias):new Table("Widgets_In_ZCPage");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In this reversed form, baseTableAlias applies to Widgets_In_ZCPage and refTableAlias to
     * ZCPages, the opposite of the forward overload.
     */
    public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias)    {
        String[] refColumns = new String[]{"ZCPAGES_ID"};
        String[] baseColumns = new String[]{"ZCPAGES_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("ZCPages",refTableAlias):new Table("ZCPages");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Widgets_In_ZCPage",baseTableAlias):new Table("Widgets_In_ZCPage");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Application_Widgets.WIDGET_ID to Widgets_In_ZCPage.WIDGETS_ID; the two column names
     * differ, unlike the ZCPages join.
     */
    public static Join getWidgetsIdJoin(int joinType)    {
        String[] baseColumns = new String[]{"WIDGET_ID"};
        String[] refColumns = new String[]{"WIDGETS_ID"};
        return new Join("Application_Widgets", "Widgets_In_ZCPage", baseColumns, refColumns, joinType);
    }

   public static Join getReversedWidgetsIdJoin(int joinType)    {
        String[] refColumns = new String[]{"WIDGET_ID"};
        String[] baseColumns = new String[]{"WIDGETS_ID"};
        return new Join("Widgets_In_ZCPage", "Application_Widgets", baseColumns, refColumns, joinType);
    }

   public static Join getWidgetsIdJoin(int joinType, String baseTableAlias, String refTableAlias)    {
        String[] baseColumns = new String[]{"WIDGET_ID"};
        String[] refColumns = new String[]{"WIDGETS_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Application_Widgets",baseTableAlias):new Table("Application_Widgets");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Widgets_In_ZCPage",refTableAlias):new Table("Widgets_In_ZCPage");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias names Widgets_In_ZCPage and refTableAlias names Application_Widgets. The join
     * matches WIDGETS_ID on the base table to WIDGET_ID on the referenced table.
     */
    public static Join getReversedWidgetsIdJoin(int joinType, String baseTableAlias, String refTableAlias)    {
        String[] refColumns = new String[]{"WIDGET_ID"};
        String[] baseColumns = new String[]{"WIDGETS_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Application_Widgets",refTableAlias):new Table("Application_Widgets");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Widgets_In_ZCPage",baseTableAlias):new Table("Widgets_In_ZCPage");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
