/*
 * Represents one row of the Installed_Extension_Widgets table as a bean with two nullable Long
 * columns, EXTENSION_ID and WIDGET_ID, which together form the composite primary key. Values
 * arrive through update from a persistence Row or an EntityRow, and leave through get,
 * getRowWithPK, getPrimaryKeyCriteria and Externalizable serialization. updateRelations uses the
 * parent EntityDataSet to find the referenced Installed_Extension and Widget beans and stores
 * them. Static factories build BeanPredicate filters tagged with int operator codes, which
 * evaluate interprets, and Join objects for both foreign keys. hashCode is cached on first use and
 * no setter resets it, so both ids should be set before the bean is hashed or placed in a hashed
 * collection.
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

public class Installed_Extension_Widgets implements Entity, Externalizable {
    static final long serialVersionUID =  -1789623082;

    /**
     * Cache for hashCode, where -1 means not yet computed; every constructor resets it to -1.
     */
    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    public Installed_Extension_Widgets(){
        hashCode = -1;
    }
    public Installed_Extension_Widgets(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the two key columns into a bean owned by the given data set, so the related
     * beans stay null until updateRelations runs again.
     */
    public Installed_Extension_Widgets(EntityDataSet parentDataSet, Installed_Extension_Widgets e) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.extensionId = e.getExtensionId();
        this.widgetId = e.getWidgetId();
    }

    /**
     * Immutable value key holding both primary key columns as primitives, so two keys with the
     * same pair are equal and hash alike regardless of which bean built them.
     */
    public static class InstalledExtensionWidgetsEntityKey implements EntityKey {
        private final int hashcode;
        private final long extensionId;
        private final long widgetId;

        /**
         * Expects exactly two values in primary key order, extensionId then widgetId; each is cast
         * to Long and unboxed, so a null element throws NullPointerException and a non-Long throws
         * ClassCastException.
         */
        protected InstalledExtensionWidgetsEntityKey(Object... pkColArray) {
            if (pkColArray.length != 2) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.extensionId = (Long)pkColArray[0];
            this.widgetId = (Long)pkColArray[1];
            // Hash is -1 plus Long.hashCode of each column; for extensionId 5 and widgetId 7 that
            // gives -1 + 5 + 7 = 11, the same value the bean's own hashCode yields for those ids.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(extensionId);
            hashValue = hashValue + Long.hashCode(widgetId);
            hashcode = hashValue;
        }

        public InstalledExtensionWidgetsEntityKey(long extensionId, long widgetId) {
            this.extensionId = extensionId;
            this.widgetId = widgetId;
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(extensionId);
            hashValue = hashValue + Long.hashCode(widgetId);
            hashcode = hashValue;
        }

        /**
         * Compares both columns by primitive value; keys of any other class, including a subclass
         * check that fails, are never equal.
         */
        public boolean equals( Object object ) {
            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof InstalledExtensionWidgetsEntityKey)) {
                return false;
            }
            InstalledExtensionWidgetsEntityKey passedEntityKey = (InstalledExtensionWidgetsEntityKey) object;
            if(extensionId != passedEntityKey.extensionId) {
                return false;
            }
            if(widgetId != passedEntityKey.widgetId) {
                return false;
            }
            return true;
        }

        public int hashCode() {
                return hashcode;
        }

        /**
         * Renders the pair in key order, e.g. extensionId 5 and widgetId 7 give "[5,7]".
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(extensionId);
            sb.append(comma);
            sb.append(widgetId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Copies only the key columns (see the copying constructor); the related beans are not carried
     * over.
     */
    public Entity getCopy(EntityDataSet parentDataSet) { return new Installed_Extension_Widgets(parentDataSet, this); }

    public String getTableNameInDataBase() {
        return "Installed_Extension_Widgets";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Both ids are boxed into the array and unboxed again by the key constructor, so calling this
     * while either id is null throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = {extensionId, widgetId};
        return new InstalledExtensionWidgetsEntityKey(pkValues);
    }

    public Row getRowWithPK() {
        Row row = new Row("Installed_Extension_Widgets");
        row.set("EXTENSION_ID", this.extensionId);
        row.set("WIDGET_ID", this.widgetId);
        return row;
    }

    /**
     * Both column conditions use comparison code 0 and are ANDed, so the criteria selects just
     * this bean's row when both ids are set.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column EXTENSION_IDColumn = new Column("Installed_Extension_Widgets", "EXTENSION_ID");
        pkCriteria = new Criteria(EXTENSION_IDColumn, this.extensionId, 0);
        Column WIDGET_IDColumn = new Column("Installed_Extension_Widgets", "WIDGET_ID");
        pkCriteria = pkCriteria.and(new Criteria(WIDGET_IDColumn, this.widgetId, 0));
        return pkCriteria;
    }

    /**
     * Column order here is the same order used by the key constructor, getRowWithPK and the
     * EntityRow indexes 0 and 1.
     */
    private static String[] pkColumns = {"EXTENSION_ID","WIDGET_ID"};

    private Long extensionId;

    private Long widgetId;

    /**
     * Filled only by setExtensionIdBean, either directly or through updateRelations; nothing else
     * in this class reads it.
     */
    private Installed_Extension extensionIdBean;

    private Widget widgetIdBean;

    /**
     * Returns the static array itself rather than a copy, so a caller that changes it also changes
     * what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name exactly matches a key column; e.g. ("EXTENSION_ID") is true,
     * ("EXTENSION_ID","OTHER") is false, and a call with no names is true because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String... keys ) {
        for(int i=0;i<keys.length;i++) {
            if(!(ArrayUtils.contains(pkColumns,keys[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unknown column names return null, which a caller cannot tell apart from a known column whose
     * value is null.
     */
    public Object get(String columnName) {
        if("EXTENSION_ID".equals(columnName)) {
            return getExtensionId();
        }
        else if("WIDGET_ID".equals(columnName)) {
            return getWidgetId();
        }
        return null;
    }

    public void setExtensionId(Long extensionId) {
        this.extensionId = extensionId;
    }

    public Long getExtensionId() {
        return this.extensionId;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    public Long getWidgetId() {
        return this.widgetId;
    }

    public void setExtensionIdBean(Installed_Extension extensionIdBean) {
        this.extensionIdBean = extensionIdBean;
    }

    public Installed_Extension getExtensionIdBean() {
        return this.extensionIdBean;
    }

    public void setWidgetIdBean(Widget widgetIdBean) {
        this.widgetIdBean = widgetIdBean;
    }

    public Widget getWidgetIdBean() {
        return this.widgetIdBean;
    }

    /**
     * Combines the two equality predicates with allPredicate, so an object matches only when both
     * columns match.
     */
    public static Predicate getPKPredicate(Long extensionId,Long widgetId) {
        return PredicateUtils.allPredicate(new Predicate[]{extensionIdEqual(extensionId), widgetIdEqual(widgetId)});
    }

    /**
     * A null row is ignored; a row from another table throws, and each value is cast to Long, so a
     * non-Long column value throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException {
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setExtensionId((Long) row.get("EXTENSION_ID"));
        this.setWidgetId((Long) row.get("WIDGET_ID"));
    }

    /**
     * Index 0 is EXTENSION_ID and index 1 is WIDGET_ID, matching pkColumns order.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present both are set directly; otherwise only present columns are
        // copied, so a partial row leaves the other field unchanged instead of clearing it.
        if(row.allColumnValuesPresent()) {
            this.setExtensionId((Long)row.get(0));
            this.setWidgetId((Long)row.get(1));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                this.setExtensionId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                this.setWidgetId((Long)row.get(1));
            }
        }
    }

    /**
     * Needs parentDataSet to be set whenever an id is non-null, since the lookups go through it
     * and a null data set throws NullPointerException.
     */
    public void updateRelations() {
        Installed_Extension installedExtensionWidgetsFk1Entity;
        if (this.extensionId != null) {
            // Looks up by entity key when EXTENSION_ID is the whole primary key of
            // Installed_Extension, and otherwise scans with an equality predicate on that column.
            if(Installed_Extension.isPrimaryKey("EXTENSION_ID")) {
                Installed_Extension.InstalledExtensionEntityKey key = new Installed_Extension.InstalledExtensionEntityKey(extensionId);
                installedExtensionWidgetsFk1Entity = (Installed_Extension)this.parentDataSet.getEntity("Installed_Extension", key);
            }
            else {
                BeanPredicate installedExtensionWidgetsFk1Predicate = Installed_Extension.extensionIdEqual(extensionId);
                installedExtensionWidgetsFk1Entity = (Installed_Extension)this.parentDataSet.getEntity(installedExtensionWidgetsFk1Predicate);
            }
        }
        else {
            installedExtensionWidgetsFk1Entity = null;
        }
        // When no referenced bean is found the stored bean is left as it was, not cleared, and no
        // relation index entry is made.
        if (installedExtensionWidgetsFk1Entity != null) {
            setExtensionIdBean(installedExtensionWidgetsFk1Entity);
            // Passes the referenced bean, this bean and the foreign key column name to the data
            // set so it can record the link.
            this.parentDataSet.updateRelationIndex(installedExtensionWidgetsFk1Entity, this, "EXTENSION_ID");
        }
        Widget installedExtensionWidgetsFk2Entity;
        if (this.widgetId != null) {
            // Same key-or-predicate choice as for the extension, here against Widget's primary
            // key.
            if(Widget.isPrimaryKey("WIDGET_ID")) {
                Widget.WidgetEntityKey key = new Widget.WidgetEntityKey(widgetId);
                installedExtensionWidgetsFk2Entity = (Widget)this.parentDataSet.getEntity("Widget", key);
            }
            else {
                BeanPredicate installedExtensionWidgetsFk2Predicate = Widget.widgetIdEqual(widgetId);
                installedExtensionWidgetsFk2Entity = (Widget)this.parentDataSet.getEntity(installedExtensionWidgetsFk2Predicate);
            }
        }
        else {
            installedExtensionWidgetsFk2Entity = null;
        }
        if (installedExtensionWidgetsFk2Entity != null) {
            setWidgetIdBean(installedExtensionWidgetsFk2Entity);
            this.parentDataSet.updateRelationIndex(installedExtensionWidgetsFk2Entity, this, "WIDGET_ID");
        }
    }

    /**
     * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
     * greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 4 to 7 cast the value to Long and 8
     * and 9 cast it to Collection, so a wrong value type throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator) {
        if("EXTENSION_ID".equals(columnName)) {
            switch(operator) {
                case 0 : {
                    return BeanPredicateUtil.equal((Long) this.getExtensionId(), value);
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual((Long) this.getExtensionId(), value);
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual((Long) this.getExtensionId(), (Long) value);
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan((Long) this.getExtensionId(), (Long) value);
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual((Long) this.getExtensionId(), (Long) value);
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan((Long) this.getExtensionId(), (Long) value);
                }
                case 8 : {
                    return BeanPredicateUtil.in((Long) this.getExtensionId(), (Collection) value);
                }
                case 9 : {
                    return BeanPredicateUtil.notIn((Long) this.getExtensionId(), (Collection) value);
                }
            }
        }
        else if("WIDGET_ID".equals(columnName)) {
            switch(operator) {
                case 0 : {
                    return BeanPredicateUtil.equal((Long) this.getWidgetId(), value);
                }
                case 1 : {
                    return BeanPredicateUtil.notEqual((Long) this.getWidgetId(), value);
                }
                case 4 : {
                    return BeanPredicateUtil.greaterThanOrEqual((Long) this.getWidgetId(), (Long) value);
                }
                case 5 : {
                    return BeanPredicateUtil.greaterThan((Long) this.getWidgetId(), (Long) value);
                }
                case 6 : {
                    return BeanPredicateUtil.lessThanOrEqual((Long) this.getWidgetId(), (Long) value);
                }
                case 7 : {
                    return BeanPredicateUtil.lessThan((Long) this.getWidgetId(), (Long) value);
                }
                case 8 : {
                    return BeanPredicateUtil.in((Long) this.getWidgetId(), (Collection) value);
                }
                case 9 : {
                    return BeanPredicateUtil.notIn((Long) this.getWidgetId(), (Collection) value);
                }
            }
        }
        // Reached for an unknown column name or any operator code not listed above, such as 2 or
        // 3, so those always evaluate to false.
        return false;
    }

    /**
     * Compares only the two ids; parentDataSet and the related beans play no part, which keeps
     * equality consistent with hashCode.
     */
    public boolean equals( Object object ) {
        if (object == null) {
           return false;
        }
        if (this == object) {
           return true;
        }
        if (!(object instanceof Installed_Extension_Widgets)) {
          return false;
        }
        Installed_Extension_Widgets passedInstalled_Extension_Widgets = (Installed_Extension_Widgets) object;

        // Two null ids count as equal, while a null on only one side makes the beans unequal; the
        // same rule applies to widgetId below.
        boolean isPassedExtensionIdNull = passedInstalled_Extension_Widgets.getExtensionId() == null;
        boolean isThisExtensionIdNull = this.extensionId == null;
        if(isPassedExtensionIdNull || isThisExtensionIdNull) {
            if(isPassedExtensionIdNull != isThisExtensionIdNull) {
                return false;
            }
        }
        else if (!passedInstalled_Extension_Widgets.getExtensionId().equals(this.extensionId)) {
            return false;
        }

        boolean isPassedWidgetIdNull = passedInstalled_Extension_Widgets.getWidgetId() == null;
        boolean isThisWidgetIdNull = this.widgetId == null;
        if(isPassedWidgetIdNull || isThisWidgetIdNull) {
            if(isPassedWidgetIdNull != isThisWidgetIdNull) {
                return false;
            }
        }
        else if (!passedInstalled_Extension_Widgets.getWidgetId().equals(this.widgetId)) {
            return false;
        }

        return true;
     }

    /**
     * Adds each non-null id's hash to -1, so ids 5 and 7 give 11 and both ids null give -1. A
     * result of -1 is not treated as cached and is computed again on the next call.
     */
    public int hashCode() {
      if(hashCode == -1) {
        if(extensionId != null) {
            hashCode  = hashCode + extensionId.hashCode();
        }
        if(widgetId != null) {
            hashCode  = hashCode + widgetId.hashCode();
        }
        return hashCode;
      }
      return hashCode;
    }

    /**
     * Produces e.g. "Installed_Extension_Widgets={EXTENSION_ID=5,WIDGET_ID=7}", with null ids
     * printed as "null".
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("EXTENSION_ID");
        sb.append(equal);
        sb.append(getExtensionId());
        sb.append(comma);
        sb.append("WIDGET_ID");
        sb.append(equal);
        sb.append(getWidgetId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written as a marker byte, 'p' for null or 's' followed by its 8-byte long, in
     * EXTENSION_ID then WIDGET_ID order. Ids 5 and null give 's', the long 5 and 'p', ten bytes in
     * all. parentDataSet and the related beans are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if( this.extensionId == null ) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.extensionId);
        }
        if( this.widgetId == null ) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.widgetId);
        }
    }

    /**
     * Must read in the same order as writeExternal; any marker other than 'p' is treated as a
     * present value, and a 'p' leaves the field as it was, which is null on a bean made by the
     * no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
        if( in.readByte() != 'p') {
            this.extensionId = in.readLong();
        }
        if( in.readByte() != 'p') {
            this.widgetId = in.readLong();
        }
    }

    /**
     * Each factory wraps the table name, column, value and the operator code that evaluate
     * expects; the In and NotIn forms take a list, which evaluate reads as a Collection.
     */
    public static BeanPredicate extensionIdEqual( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 0 );
    }

    public static BeanPredicate extensionIdGreaterThanOrEqual( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 4 );
    }

    public static BeanPredicate extensionIdGreaterThan( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 5 );
    }

    public static BeanPredicate extensionIdIn( List<Long> extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 8 );
    }

    public static BeanPredicate extensionIdLessThanOrEqual( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 6 );
    }

    public static BeanPredicate extensionIdLessThan( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 7 );
    }

    public static BeanPredicate extensionIdNotEqual( Long extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 1 );
    }

    public static BeanPredicate extensionIdNotIn( List<Long> extensionId ) {
        return new BeanPredicate("Installed_Extension_Widgets","EXTENSION_ID", extensionId , 9 );
    }

    /**
     * Same factories for WIDGET_ID, with the same operator codes as the EXTENSION_ID ones above.
     */
    public static BeanPredicate widgetIdEqual( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 0 );
    }

    public static BeanPredicate widgetIdGreaterThanOrEqual( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 4 );
    }

    public static BeanPredicate widgetIdGreaterThan( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 5 );
    }

    public static BeanPredicate widgetIdIn( List<Long> widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 8 );
    }

    public static BeanPredicate widgetIdLessThanOrEqual( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 6 );
    }

    public static BeanPredicate widgetIdLessThan( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 7 );
    }

    public static BeanPredicate widgetIdNotEqual( Long widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 1 );
    }

    public static BeanPredicate widgetIdNotIn( List<Long> widgetId ) {
        return new BeanPredicate("Installed_Extension_Widgets","WIDGET_ID", widgetId , 9 );
    }

    /**
     * Joins Installed_Extension as the base table to Installed_Extension_Widgets on EXTENSION_ID;
     * joinType is passed through unchanged.
     */
    public static Join getExtensionIdJoin( int joinType ) {
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        String[] refColumns = new String[]{"EXTENSION_ID"};
        return new Join("Installed_Extension","Installed_Extension_Widgets",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pair with the tables swapped, so Installed_Extension_Widgets becomes the base
     * table.
     */
    public static Join getReversedExtensionIdJoin( int joinType ) {
        String[] refColumns = new String[]{"EXTENSION_ID"};
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        return new Join("Installed_Extension_Widgets","Installed_Extension",baseColumns,refColumns,joinType);
    }

    /**
     * A null or empty alias means the table is used without an alias; baseTableAlias applies to
     * Installed_Extension and refTableAlias to Installed_Extension_Widgets.
     */
    public static Join getExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        String[] refColumns = new String[]{"EXTENSION_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Installed_Extension",baseTableAlias): new Table("Installed_Extension");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Installed_Extension_Widgets",refTableAlias): new Table("Installed_Extension_Widgets");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * In the reversed form baseTableAlias applies to Installed_Extension_Widgets and refTableAlias
     * to Installed_Extension, following the swapped roles.
     */
    public static Join getReversedExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
        String[] refColumns = new String[]{"EXTENSION_ID"};
        String[] baseColumns = new String[]{"EXTENSION_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Installed_Extension",refTableAlias): new Table("Installed_Extension");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Installed_Extension_Widgets",baseTableAlias): new Table("Installed_Extension_Widgets");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
        
    /**
     * Joins Widget as the base table to Installed_Extension_Widgets on WIDGET_ID, mirroring the
     * extension join.
     */
    public static Join getWidgetIdJoin( int joinType ) {
        String[] baseColumns = new String[]{"WIDGET_ID"};
        String[] refColumns = new String[]{"WIDGET_ID"};
        return new Join("Widget","Installed_Extension_Widgets",baseColumns,refColumns,joinType);
    }

    public static Join getReversedWidgetIdJoin( int joinType ) {
        String[] refColumns = new String[]{"WIDGET_ID"};
        String[] baseColumns = new String[]{"WIDGET_ID"};
        return new Join("Installed_Extension_Widgets","Widget",baseColumns,refColumns,joinType);
    }

    /**
     * Null or empty aliases fall back to unaliased tables, with baseTableAlias on Widget and
     * refTableAlias on Installed_Extension_Widgets.
     */
    public static Join getWidgetIdJoin( int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = new String[]{"WIDGET_ID"};
        String[] refColumns = new String[]{"WIDGET_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Widget",baseTableAlias): new Table("Widget");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Installed_Extension_Widgets",refTableAlias): new Table("Installed_Extension_Widgets");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Reversed roles again: baseTableAlias names Installed_Extension_Widgets and refTableAlias
     * names Widget.
     */
    public static Join getReversedWidgetIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
        String[] refColumns = new String[]{"WIDGET_ID"};
        String[] baseColumns = new String[]{"WIDGET_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Widget",refTableAlias): new Table("Widget");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Installed_Extension_Widgets",baseTableAlias): new Table("Installed_Extension_Widgets");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
        
}
