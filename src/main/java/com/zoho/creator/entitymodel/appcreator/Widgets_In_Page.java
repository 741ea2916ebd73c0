/*
 * Represents one row of the Widgets_In_Page link table, which pairs a ZCPages row with a Widget
 * row through the ZCPAGE_ID and WIDGET_ID columns that together form its primary key. Rows are
 * filled from database Row objects or positional EntityRow objects, and can then be matched in
 * memory through evaluate and the static BeanPredicate factories. updateRelations resolves both
 * ids against the owning EntityDataSet to attach the referenced beans and register the links in
 * that set's relation index. Static Join builders link this table to ZCPages and Widget in
 * queries, and Externalizable methods stream only the two ids.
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

/**
 * The entity carries only the two key columns, so every key, equality, hash and serialization
 * method works on exactly zcpageId and widgetId.
 */
public class Widgets_In_Page
implements Entity, Externalizable {
    static final long serialVersionUID = 1998730693;
    /**
     * Cached hash value; -1 marks it as not yet computed, and hashCode fills it on first use.
     */
    private int hashCode;
    /**
     * Data set that owns this entity; updateRelations looks up referenced entities here, so it
     * must be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

    public Widgets_In_Page() {
        this.hashCode = -1;
    }

    public Widgets_In_Page(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the two ids from the source, which must be non-null; the resolved beans are not
     * carried over and the copy belongs to the given data set.
     */
    public Widgets_In_Page(EntityDataSet entityDataSet, Widgets_In_Page widgets_In_Page) {
        this.parentDataSet = entityDataSet;
        this.hashCode = -1;
        this.setZcpageId(widgets_In_Page.getZcpageId());
        this.setWidgetId(widgets_In_Page.getWidgetId());
    }

    @Override
    public Entity getCopy(EntityDataSet entityDataSet) {
        return new Widgets_In_Page(entityDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Widgets_In_Page";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet entityDataSet) {
        this.parentDataSet = entityDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // Key order is page id, then widget id, matching pkColumns and getRowWithPK.
        Object[] keyValues = new Object[]{this.zcpageId, this.widgetId};
        return new com.zoho.creator.entitymodel.EntityKey(keyValues);
    }

    @Override
    public Row getRowWithPK() {
        Row row = new Row("Widgets_In_Page");
        row.set("ZCPAGE_ID", this.zcpageId);
        row.set("WIDGET_ID", this.widgetId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        // Builds one criterion per key column with comparison code 0 and ANDs them, so the result
        // selects the row only when both columns match.
        Criteria criteria = null;
        Predicate[] predicates = new Predicate[2];
        Column pageColumn = new Column("Widgets_In_Page", "ZCPAGE_ID");
        criteria = new Criteria(pageColumn, this.zcpageId, 0);
        Column widgetColumn = new Column("Widgets_In_Page", "WIDGET_ID");
        criteria = criteria.and(new Criteria(widgetColumn, this.widgetId, 0));
        return criteria;
    }

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is one of the two key columns; a subset such as
     * ("ZCPAGE_ID") returns true, ("ZCPAGE_ID", "X") returns false, and an empty argument list
     * returns true.
     */
    public static boolean isPrimaryKey(String ... columnNames) {
        for (int i = 0; i < columnNames.length; ++i) {
            if (ArrayUtils.contains(pkColumns, columnNames[i])) continue;
            return false;
        }
        return true;
    }

    /**
     * Returns null for any column name other than the two key columns, the same value a null id
     * gives.
     */
    @Override
    public Object get(String columnName) {
        if ("ZCPAGE_ID".equals(columnName)) {
            return this.getZcpageId();
        }
        if ("WIDGET_ID".equals(columnName)) {
            return this.getWidgetId();
        }
        return null;
    }

    public void setZcpageId(Long zcpageId) {
        this.zcpageId = zcpageId;
    }

    public Long getZcpageId() {
        return this.zcpageId;
    }

    public void setWidgetId(Long widgetId) {
        this.widgetId = widgetId;
    }

    public Long getWidgetId() {
        return this.widgetId;
    }

    public void setZcpageIdBean(ZCPages zCPages) {
        this.zcpageIdBean = zCPages;
    }

    public ZCPages getZcpageIdBean() {
        return this.zcpageIdBean;
    }

    public void setWidgetIdBean(Widget widget) {
        this.widgetIdBean = widget;
    }

    public Widget getWidgetIdBean() {
        return this.widgetIdBean;
    }

    /**
     * Both predicates must hold, so the result matches only the entity whose page id and widget id
     * both equal the given values.
     */
    public static Predicate getPKPredicate(Long zcpageId, Long widgetId) {
        Predicate[] predicates = new Predicate[]{Widgets_In_Page.zcpageIdEqual(zcpageId), Widgets_In_Page.widgetIdEqual(widgetId)};
        return PredicateUtils.allPredicate(predicates);
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored and leaves the ids as they were.
        if (row == null) {
            return;
        }
        // Rejects rows of another table before reading columns, so values from the wrong table
        // never reach the fields.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten even when the row holds null for them; a non-Long value
        // fails the cast with ClassCastException.
        this.setZcpageId((Long)row.get("ZCPAGE_ID"));
        this.setWidgetId((Long)row.get("WIDGET_ID"));
    }

    @Override
    public void update(EntityRow entityRow) throws SQLException {
        // A null entity row is ignored and leaves the ids unchanged.
        if (entityRow == null) {
            return;
        }
        if (!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Column positions are fixed: index 0 is ZCPAGE_ID and index 1 is WIDGET_ID. With all
        // values present both fields are set at once.
        if (entityRow.allColumnValuesPresent()) {
            this.setZcpageId((Long)entityRow.get(0));
            this.setWidgetId((Long)entityRow.get(1));
            return;
        }
        // Partial row: only the columns that carry a value are overwritten, so an absent column
        // keeps the id already held.
        if (entityRow.isColumnValuePresent(0)) {
            this.setZcpageId((Long)entityRow.get(0));
        }
        if (entityRow.isColumnValuePresent(1)) {
            this.setWidgetId((Long)entityRow.get(1));
        }
    }

    @Override
    public void updateRelations() {
        ZCPages zCPages = null;
        if (this.zcpageId != null) {
            if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
                EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(new Object[]{this.zcpageId});
                zCPages = (ZCPages)this.parentDataSet.getEntity("ZCPages", entityKey);
            } else {
                BeanPredicate beanPredicate = ZCPages.zcpagesIdEqual(this.zcpageId);
                zCPages = (ZCPages)this.parentDataSet.getEntity(beanPredicate);
            }
        }
        if (zCPages != null) {
            this.setZcpageIdBean(zCPages);
            this.parentDataSet.updateRelationIndex(zCPages, this, "ZCPAGE_ID");
        }
        Widget widget = null;
        if (this.widgetId != null) {
            if (Widget.isPrimaryKey("WIDGET_ID")) {
                EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(new Object[]{this.widgetId});
                widget = (Widget)this.parentDataSet.getEntity("Widget", entityKey);
            } else {
                BeanPredicate beanPredicate = Widget.widgetIdEqual(this.widgetId);
                widget = (Widget)this.parentDataSet.getEntity(beanPredicate);
            }
        }
        if (widget != null) {
            this.setWidgetIdBean(widget);
            this.parentDataSet.updateRelationIndex(widget, this, "WIDGET_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if ("ZCPAGE_ID".equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getZcpageId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getZcpageId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getZcpageId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getZcpageId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getZcpageId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getZcpageId(), (Collection)value);
                }
            }
        } else if ("WIDGET_ID".equals(columnName)) {
            switch (operator) {
                case 0: {
                    return BeanPredicateUtil.equal(this.getWidgetId(), value);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getWidgetId(), value);
                }
                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWidgetId(), (Long)value);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getWidgetId(), (Long)value);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getWidgetId(), (Long)value);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getWidgetId(), (Long)value);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getWidgetId(), (Collection)value);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getWidgetId(), (Collection)value);
                }
            }
        }
        return false;
    }

    /**
     * Compares the two ids null-safely, so two entities with null in the same column count as
     * equal in that column; the data set and beans play no part.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Widgets_In_Page)) {
            return false;
        }
        Widgets_In_Page other = (Widgets_In_Page)object;
        // Reads the other side through its getter and this side through the field; both give the
        // stored id.
        boolean otherPageIdNull = other.getZcpageId() == null;
        boolean thisPageIdNull = this.zcpageId == null;
        if (otherPageIdNull || thisPageIdNull) {
            if (otherPageIdNull != thisPageIdNull) {
                return false;
            }
        } else if (!other.getZcpageId().equals(this.zcpageId)) {
            return false;
        }
        boolean otherWidgetIdNull = other.getWidgetId() == null;
        boolean thisWidgetIdNull = this.widgetId == null;
        if (otherWidgetIdNull || thisWidgetIdNull) {
            if (otherWidgetIdNull != thisWidgetIdNull) {
                return false;
            }
        } else if (!other.getWidgetId().equals(this.widgetId)) {
            return false;
        }
        return true;
    }

    /**
     * Sums the id hashes onto the starting -1 and caches the result. For example, page id 5 and
     * widget id 7 give -1 + 5 + 7 = 11. With both ids null the value stays -1.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            if (this.zcpageId != null) {
                this.hashCode += this.zcpageId.hashCode();
            }
            if (this.widgetId != null) {
                this.hashCode += this.widgetId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces text such as Widgets_In_Page={ZCPAGE_ID=5,WIDGET_ID=7}; a null id is appended as
     * "null".
     */
    public String toString() {
        String equalSign = "=";
        String separator = ",";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.getTableNameInDataBase());
        stringBuilder.append(equalSign);
        stringBuilder.append("{");
        stringBuilder.append("ZCPAGE_ID");
        stringBuilder.append(equalSign);
        stringBuilder.append(this.getZcpageId());
        stringBuilder.append(separator);
        stringBuilder.append("WIDGET_ID");
        stringBuilder.append(equalSign);
        stringBuilder.append(this.getWidgetId());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Writes, for each id in key order, one marker byte followed by the long value when the id is
     * non-null. Only the ids are written; the data set, beans and cached hash are not.
     */
    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        if (this.zcpageId == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(this.zcpageId);
        }
        if (this.widgetId == null) {
            objectOutput.writeByte(112);
        } else {
            objectOutput.writeByte(115);
            objectOutput.writeLong(this.widgetId);
        }
    }

    /**
     * Must read in the same order writeExternal writes. Any marker other than 112 is taken to mean
     * a long follows, and an id whose marker is 112 is left as it was, which is null on an
     * instance made by the no-arg constructor.
     */
    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        if (objectInput.readByte() != 112) {
            this.zcpageId = objectInput.readLong();
        }
        if (objectInput.readByte() != 112) {
            this.widgetId = objectInput.readLong();
        }
    }

    /**
     * Factory predicates pair a key column with an operator code that evaluate understands; the In
     * and NotIn variants take a list instead of a single value.
     */
    public static BeanPredicate zcpageIdEqual(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 0);
    }

    public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 4);
    }

    public static BeanPredicate zcpageIdGreaterThan(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 5);
    }

    public static BeanPredicate zcpageIdIn(List<Long> zcpageIds) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageIds, 8);
    }

    public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 6);
    }

    public static BeanPredicate zcpageIdLessThan(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 7);
    }

    public static BeanPredicate zcpageIdNotEqual(Long zcpageId) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageId, 1);
    }

    public static BeanPredicate zcpageIdNotIn(List<Long> zcpageIds) {
        return new BeanPredicate("Widgets_In_Page", "ZCPAGE_ID", zcpageIds, 9);
    }

    /**
     * Same set of factories for WIDGET_ID, using the same operator codes as the ZCPAGE_ID ones
     * above.
     */
    public static BeanPredicate widgetIdEqual(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 0);
    }

    public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 4);
    }

    public static BeanPredicate widgetIdGreaterThan(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 5);
    }

    public static BeanPredicate widgetIdIn(List<Long> widgetIds) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetIds, 8);
    }

    public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 6);
    }

    public static BeanPredicate widgetIdLessThan(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 7);
    }

    public static BeanPredicate widgetIdNotEqual(Long widgetId) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetId, 1);
    }

    public static BeanPredicate widgetIdNotIn(List<Long> widgetIds) {
        return new BeanPredicate("Widgets_In_Page", "WIDGET_ID", widgetIds, 9);
    }

    /**
     * ZCPages is the base table and Widgets_In_Page the joined one, matching ZCPages.ZCPAGES_ID to
     * Widgets_In_Page.ZCPAGE_ID.
     */
    public static Join getZcpageIdJoin(int joinType) {
        String[] pageColumns = new String[]{"ZCPAGES_ID"};
        String[] linkColumns = new String[]{"ZCPAGE_ID"};
        return new Join("ZCPages", "Widgets_In_Page", pageColumns, linkColumns, joinType);
    }

    /**
     * Same column pairing as getZcpageIdJoin with the sides swapped, so Widgets_In_Page becomes
     * the base table.
     */
    public static Join getReversedZcpageIdJoin(int joinType) {
        String[] pageColumns = new String[]{"ZCPAGES_ID"};
        String[] linkColumns = new String[]{"ZCPAGE_ID"};
        return new Join("Widgets_In_Page", "ZCPages", linkColumns, pageColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name. Here baseAlias names ZCPages and
     * refAlias names Widgets_In_Page.
     */
    public static Join getZcpageIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] pageColumns = new String[]{"ZCPAGES_ID"};
        String[] linkColumns = new String[]{"ZCPAGE_ID"};
        Table pageTable = baseAlias == null || baseAlias.isEmpty() ? new Table("ZCPages") : new Table("ZCPages", baseAlias);
        Table linkTable = refAlias == null || refAlias.isEmpty() ? new Table("Widgets_In_Page") : new Table("Widgets_In_Page", refAlias);
        return new Join(pageTable, linkTable, pageColumns, linkColumns, joinType);
    }

    /**
     * Aliases follow the role rather than the table: baseAlias now names Widgets_In_Page, the base
     * side, and refAlias names ZCPages.
     */
    public static Join getReversedZcpageIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] pageColumns = new String[]{"ZCPAGES_ID"};
        String[] linkColumns = new String[]{"ZCPAGE_ID"};
        Table pageTable = refAlias == null || refAlias.isEmpty() ? new Table("ZCPages") : new Table("ZCPages", refAlias);
        Table linkTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Widgets_In_Page") : new Table("Widgets_In_Page", baseAlias);
        return new Join(linkTable, pageTable, linkColumns, pageColumns, joinType);
    }

    /**
     * Widget is the base table, and WIDGET_ID on both sides links Widget to this table.
     */
    public static Join getWidgetIdJoin(int joinType) {
        String[] widgetColumns = new String[]{"WIDGET_ID"};
        String[] linkColumns = new String[]{"WIDGET_ID"};
        return new Join("Widget", "Widgets_In_Page", widgetColumns, linkColumns, joinType);
    }

    /**
     * Same pairing as getWidgetIdJoin with Widgets_In_Page as the base table.
     */
    public static Join getReversedWidgetIdJoin(int joinType) {
        String[] widgetColumns = new String[]{"WIDGET_ID"};
        String[] linkColumns = new String[]{"WIDGET_ID"};
        return new Join("Widgets_In_Page", "Widget", linkColumns, widgetColumns, joinType);
    }

    /**
     * A null or empty alias means no alias. baseAlias applies to Widget and refAlias to
     * Widgets_In_Page.
     */
    public static Join getWidgetIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] widgetColumns = new String[]{"WIDGET_ID"};
        String[] linkColumns = new String[]{"WIDGET_ID"};
        Table widgetTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Widget") : new Table("Widget", baseAlias);
        Table linkTable = refAlias == null || refAlias.isEmpty() ? new Table("Widgets_In_Page") : new Table("Widgets_In_Page", refAlias);
        return new Join(widgetTable, linkTable, widgetColumns, linkColumns, joinType);
    }

    /**
     * As in the reversed page join, baseAlias names Widgets_In_Page and refAlias names Widget.
     */
    public static Join getReversedWidgetIdJoin(int joinType, String baseAlias, String refAlias) {
        String[] widgetColumns = new String[]{"WIDGET_ID"};
        String[] linkColumns = new String[]{"WIDGET_ID"};
        Table widgetTable = refAlias == null || refAlias.isEmpty() ? new Table("Widget") : new Table("Widget", refAlias);
        Table linkTable = baseAlias == null || baseAlias.isEmpty() ? new Table("Widgets_In_Page") : new Table("Widgets_In_Page", baseAlias);
        return new Join(linkTable, widgetTable, linkColumns, widgetColumns, joinType);
    }

    /**
     * Key column names in the same order as getPrimaryKey and getRowWithPK; isPrimaryKey checks
     * names against this array.
     */
    private static String[] pkColumns = new String[]{"ZCPAGE_ID", "WIDGET_ID"};
    private Long zcpageId;
    private Long widgetId;
    /**
     * Referenced entities are set only by updateRelations or the bean setters; getCopy and
     * serialization do not carry them.
     */
    private ZCPages zcpageIdBean;
    private Widget widgetIdBean;

}
