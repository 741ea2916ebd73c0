/*
 * Represents one row of the App_Originated_Widget table as an in-memory entity held by an
 * EntityDataSet; the row pairs an application id with a widget id and carries creation and
 * modification times and users. Column values arrive through the two update methods or
 * readExternal, and leave through get, toString, writeExternal and the primary-key helpers.
 * evaluate compares one column with a value under the same criteria codes that the static
 * factories pass to BeanPredicate. updateRelations must run after the ids are set and the parent
 * data set is attached: it resolves the referenced Widget, WebApplication and two MyUsers entities
 * from that data set and records each link there. Static Join builders describe the same four
 * foreign keys for queries.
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

import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity whose identity is the pair of application id and widget id: equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all use just these two columns, while the
 * other four columns and the four related beans are payload.
 */
public class App_Originated_Widget implements Entity, java.io.Externalizable {

    /**
     * Kept fixed so that serialized instances stay compatible with this class; the field layout
     * itself is written by writeExternal.
     */
    static final long serialVersionUID = -631643527L;

    /**
     * Cached hash, where -1 means not yet computed; every constructor sets it to -1, so a new or
     * copied instance computes its own.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up related entities in it and records
     * the links there, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-arg form to rebuild an instance before readExternal
     * fills the columns; parentDataSet stays null until setParentDataSet is called.
     */
    public App_Originated_Widget() {
        hashCode = -1;
    }

    /**
     * Attaches the owning data set but leaves every column null; fill them through the setters or
     * an update method before calling updateRelations.
     */
    public App_Originated_Widget(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the six column values from the given bean into a new entity owned by parentDataSet.
     * The four related beans are not copied, so updateRelations has to run again against the new
     * data set to link them.
     */
    public App_Originated_Widget(EntityDataSet parentDataSet, App_Originated_Widget App_Originated_WidgetBean) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.applicationId = App_Originated_WidgetBean.getApplicationId();
        this.widgetId = App_Originated_WidgetBean.getWidgetId();
        this.createdDatetime = App_Originated_WidgetBean.getCreatedDatetime();
        this.modifiedDatetime = App_Originated_WidgetBean.getModifiedDatetime();
        this.createdBy = App_Originated_WidgetBean.getCreatedBy();
        this.modifiedBy = App_Originated_WidgetBean.getModifiedBy();
    }

    /**
     * Builds the copy through the copying constructor, so the copy carries the column values but
     * no related beans and a fresh hash cache.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new App_Originated_Widget(parentDataSet, this);
    }

    /**
     * Both update methods check the incoming row against this table name, and toString prints it
     * first.
     */
    public String getTableNameInDataBase() {
        return "App_Originated_Widget";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    /**
     * Replacing the data set does not move existing relation beans or index entries; only later
     * updateRelations calls use the new one.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Key values go in the order application id, then widget id, the same order as pkColumns; a
     * null id is placed in the key as null.
     */
    public com.zoho.creator.entitymodel.EntityKey getPrimaryKey() {
        Object pkValues[] = new Object[2];
        pkValues[0] = applicationId;
        pkValues[1] = widgetId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValues);
    }

    /**
     * Builds a row holding only the two key columns and leaves the other four unset, for
     * operations that need nothing but the primary key.
     */
    public Row getRowWithPK() {
        Row row = new Row("App_Originated_Widget");
        row.set("APPLICATION_ID", applicationId);
        row.set("WIDGET_ID", widgetId);
        return row;
    }

    /**
     * Joins one criterion per key column with and; for ids 5 and 7 the result tests APPLICATION_ID
     * against 5 and WIDGET_ID against 7, both with comparator 0, the same code the equality
     * factories below pass to BeanPredicate.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column APPLICATION_IDColumn = new Column("App_Originated_Widget", "APPLICATION_ID");
        pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
        Column WIDGET_IDColumn = new Column("App_Originated_Widget", "WIDGET_ID");
        // The widget criterion is added to the application criterion, so the key order matches
        // getPrimaryKey.
        pkCriteria = pkCriteria.and(new Criteria(WIDGET_IDColumn, widgetId, 0));
        return pkCriteria;
    }

    /**
     * Primary-key column names in key order; isPrimaryKey tests against this array and
     * getPKColumnDetails hands out this same array.
     */
    private static String[] pkColumns = {"APPLICATION_ID", "WIDGET_ID"};

    /**
     * Returns the static array itself rather than a new one, so it is the exact list isPrimaryKey
     * consults.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if each given name is one of the two key columns, so a part of the key
     * also counts: ("WIDGET_ID") gives true, ("WIDGET_ID", "CREATED_BY") gives false, and an empty
     * argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns) {
        int count = columns.length;
        for (int index = 0; index < count; index++) {
            // ArrayUtils.contains compares with equals, so names must match in exact upper case; a
            // null name gives false because neither entry is null.
            if (!ArrayUtils.contains(pkColumns, columns[index])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps an upper-case column name to its value through the getters. An unknown name returns
     * null, just as a column holding null does, so a null result alone does not show whether the
     * name was valid.
     */
    public Object get(String columnName) {
        if ("APPLICATION_ID".equals(columnName)) {
            return getApplicationId();
        }
        if ("WIDGET_ID".equals(columnName)) {
            return getWidgetId();
        }
        if ("CREATED_DATETIME".equals(columnName)) {
            return getCreatedDatetime();
        }
        if ("MODIFIED_DATETIME".equals(columnName)) {
            return getModifiedDatetime();
        }
        if ("CREATED_BY".equals(columnName)) {
            return getCreatedBy();
        }
        if ("MODIFIED_BY".equals(columnName)) {
            return getModifiedBy();
        }

        return null;
    }
    //columns
    private Long applicationId;
    /**
     * With applicationId above, the six Long columns keep one fixed order: application id, widget
     * id, created and modified times, created and modified by. update(EntityRow) uses that order
     * as indexes 0 to 5, and toString and the externalization pair use it as field order.
     */
    private Long widgetId;
    private Long createdDatetime;
    private Long modifiedDatetime;
    private Long createdBy;
    private Long modifiedBy;
    /**
     * Related entities resolved by updateRelations from the parent data set; they are neither
     * serialized nor copied by getCopy.
     */
    private Widget widgetIdBean;
    private WebApplication applicationIdBean;
    private MyUsers createdByBean;
    private MyUsers modifiedByBean;

    public void setApplicationId(Long Application_Id_val) {
        applicationId = Application_Id_val;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    public void setWidgetId(Long Widget_Id_val) {
        widgetId = Widget_Id_val;
    }

    public Long getWidgetId() {
        return widgetId;
    }

    public void setCreatedDatetime(Long Created_Datetime_val) {
        createdDatetime = Created_Datetime_val;
    }

    public Long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setModifiedDatetime(Long Modified_Datetime_val) {
        modifiedDatetime = Modified_Datetime_val;
    }

    public Long getModifiedDatetime() {
        return modifiedDatetime;
    }

    public void setCreatedBy(Long Created_By_val) {
        createdBy = Created_By_val;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setModifiedBy(Long Modified_By_val) {
        modifiedBy = Modified_By_val;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Relation setters replace only the bean; the matching id column stays as it is, and no
     * relation index in the parent data set is updated.
     */
    public void setWidgetIdBean(Widget widgetIdBean) {
        this.widgetIdBean = widgetIdBean;
    }

    public Widget getWidgetIdBean() {
        return widgetIdBean;
    }

    public void setApplicationIdBean(WebApplication applicationIdBean) {
        this.applicationIdBean = applicationIdBean;
    }

    public WebApplication getApplicationIdBean() {
        return applicationIdBean;
    }

    public void setCreatedByBean(MyUsers createdByBean) {
        this.createdByBean = createdByBean;
    }

    public MyUsers getCreatedByBean() {
        return createdByBean;
    }

    public void setModifiedByBean(MyUsers modifiedByBean) {
        this.modifiedByBean = modifiedByBean;
    }

    public MyUsers getModifiedByBean() {
        return modifiedByBean;
    }

    /**
     * Builds an in-memory predicate through PredicateUtils.allPredicate that is true only when
     * both the application-id and the widget-id equality predicates hold.
     */
    public static Predicate getPKPredicate(Long Application_Id_val, Long Widget_Id_val) {
        return PredicateUtils.allPredicate((new org.apache.commons.collections.Predicate[]{
                    App_Originated_Widget.applicationIdEqual(Application_Id_val),
                    App_Originated_Widget.widgetIdEqual(Widget_Id_val)
                }));
    }

    /**
     * Loads all six columns from a persistence Row. A null row is ignored and leaves the entity
     * unchanged, and a row from another table is rejected with IllegalArgumentException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        // The check runs before any setter, so a row for another table changes nothing.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is set even when the row gives null for it, so this overwrites all six
        // fields; a value that is not a Long fails the cast with ClassCastException.
        setApplicationId((Long) row.get("APPLICATION_ID"));
        setWidgetId((Long) row.get("WIDGET_ID"));
        setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
        setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
        setCreatedBy((Long) row.get("CREATED_BY"));
        setModifiedBy((Long) row.get("MODIFIED_BY"));
    }

    /**
     * Loads columns by position 0 to 5 from an EntityRow, in the field order given above. A null
     * row is ignored, and a row for another table throws IllegalArgumentException before any
     * change.
     */
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every value is present, all six are copied at once. Otherwise only the positions
        // the row reports as present are copied and the rest keep their current values, so a row
        // holding only index 3 changes just modifiedDatetime.
        if (row.allColumnValuesPresent()) {
            setApplicationId((Long) row.get(0));
            setWidgetId((Long) row.get(1));
            setCreatedDatetime((Long) row.get(2));
            setModifiedDatetime((Long) row.get(3));
            setCreatedBy((Long) row.get(4));
            setModifiedBy((Long) row.get(5));
        } else {
            if (row.isColumnValuePresent(0)) {
                setApplicationId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1)) {
                setWidgetId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2)) {
                setCreatedDatetime((Long) row.get(2));
            }
            if (row.isColumnValuePresent(3)) {
                setModifiedDatetime((Long) row.get(3));
            }
            if (row.isColumnValuePresent(4)) {
                setCreatedBy((Long) row.get(4));
            }
            if (row.isColumnValuePresent(5)) {
                setModifiedBy((Long) row.get(5));
            }
        }
    }

    /**
     * Resolves each non-null foreign-key id to an entity in the parent data set, stores it as the
     * related bean and registers the link in that data set under the local column name. An id that
     * is null or not found leaves the bean as it was. parentDataSet must be set whenever any of
     * the four ids is non-null, or the lookup throws NullPointerException.
     */
    public void updateRelations() {
        BeanPredicate appOriginatedWidgetFk1Predicate;
        com.zoho.creator.entitymodel.EntityKey key;
        com.zoho.creator.entitymodel.appcreator.Widget appOriginatedWidgetFk1Entity = null;
        // When Widget reports WIDGET_ID as one of its primary-key columns, a direct key lookup is
        // used; otherwise the data set is searched with an equality predicate on that column.
        if (widgetId != null) {
            if (com.zoho.creator.entitymodel.appcreator.Widget.isPrimaryKey("WIDGET_ID")) {
                key = new com.zoho.creator.entitymodel.EntityKey(widgetId);
                appOriginatedWidgetFk1Entity
                        = (com.zoho.creator.entitymodel.appcreator.Widget) parentDataSet.getEntity("Widget", key);
            } else {
                appOriginatedWidgetFk1Predicate = com.zoho.creator.entitymodel.appcreator.Widget.widgetIdEqual(widgetId);
                appOriginatedWidgetFk1Entity
                        = (com.zoho.creator.entitymodel.appcreator.Widget) parentDataSet.getEntity(appOriginatedWidgetFk1Predicate);
            }
        }
        if (appOriginatedWidgetFk1Entity != null) {
            setWidgetIdBean(appOriginatedWidgetFk1Entity);
            // The relation index entry is keyed by the local column name, so each of the four
            // links is recorded under its own column.
            parentDataSet.updateRelationIndex(appOriginatedWidgetFk1Entity, this, "WIDGET_ID");
        }
        com.zoho.creator.entitymodel.BeanPredicate appOriginatedWidgetFk2Predicate;
        com.zoho.creator.entitymodel.appcreator.WebApplication appOriginatedWidgetFk2Entity = null;
        // Same lookup pattern for the application; the key variable from the widget step is reused
        // and overwritten here.
        if (applicationId != null) {
            if (com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID")) {
                key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
                appOriginatedWidgetFk2Entity
                        = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity("WebApplication", key);
            } else {
                appOriginatedWidgetFk2Predicate = com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(applicationId);
                appOriginatedWidgetFk2Entity
                        = (com.zoho.creator.entitymodel.appcreator.WebApplication) parentDataSet.getEntity(appOriginatedWidgetFk2Predicate);
            }
        }
        if (appOriginatedWidgetFk2Entity != null) {
            setApplicationIdBean(appOriginatedWidgetFk2Entity);
            parentDataSet.updateRelationIndex(appOriginatedWidgetFk2Entity, this, "APPLICATION_ID");
        }
        com.zoho.creator.entitymodel.BeanPredicate appOriginatedWidgetFk3Predicate;
        com.zoho.creator.entitymodel.appcreator.MyUsers appOriginatedWidgetFk3Entity = null;
        // Both user links test USER_ID on MyUsers, because CREATED_BY and MODIFIED_BY hold user
        // ids, and each takes its lookup value from its own local column.
        if (createdBy != null) {
            if (com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")) {
                key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
                appOriginatedWidgetFk3Entity
                        = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
            } else {
                appOriginatedWidgetFk3Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(createdBy);
                appOriginatedWidgetFk3Entity
                        = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(appOriginatedWidgetFk3Predicate);
            }
        }
        if (appOriginatedWidgetFk3Entity != null) {
            setCreatedByBean(appOriginatedWidgetFk3Entity);
            parentDataSet.updateRelationIndex(appOriginatedWidgetFk3Entity, this, "CREATED_BY");
        }
        com.zoho.creator.entitymodel.BeanPredicate appOriginatedWidgetFk4Predicate;
        com.zoho.creator.entitymodel.appcreator.MyUsers appOriginatedWidgetFk4Entity = null;
        // Same steps as for the creator; if both user ids are equal, the same MyUsers entity is
        // set as both beans and indexed twice, once under CREATED_BY and once under MODIFIED_BY.
        if (modifiedBy != null) {
            if (com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID")) {
                key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
                appOriginatedWidgetFk4Entity
                        = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity("MyUsers", key);
            } else {
                appOriginatedWidgetFk4Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(modifiedBy);
                appOriginatedWidgetFk4Entity
                        = (com.zoho.creator.entitymodel.appcreator.MyUsers) parentDataSet.getEntity(appOriginatedWidgetFk4Predicate);
            }
        }
        if (appOriginatedWidgetFk4Entity != null) {
            setModifiedByBean(appOriginatedWidgetFk4Entity);
            parentDataSet.updateRelationIndex(appOriginatedWidgetFk4Entity, this, "MODIFIED_BY");
        }
    }

    /**
     * Tests one column against object under a criteria code: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in, the same codes the static
     * factories pass to BeanPredicate. Any other code, or an unknown column, returns false.
     */
    public boolean evaluate(String columnName, Object object, int criteriaType) {
        if ("APPLICATION_ID".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    // Equality codes pass object uncast and leave any type handling to
                    // BeanPredicateUtil.
                    return BeanPredicateUtil.equal(getApplicationId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getApplicationId(), object);
                case 4:
                    // Range codes cast object to Long, so an Integer or other type throws
                    // ClassCastException; codes 8 and 9 need a Collection, such as the List the In
                    // and NotIn factories take.
                    return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getApplicationId(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getApplicationId(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getApplicationId(), (Collection) object);
            }
        }
        // Each column block has the same eight cases; a block that matches the column but not the
        // code falls through to the final false, since no later name can match.
        if ("WIDGET_ID".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getWidgetId(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getWidgetId(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getWidgetId(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getWidgetId(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getWidgetId(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getWidgetId(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getWidgetId(), (Collection) object);
            }
        }
        if ("CREATED_DATETIME".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) object);
            }
        }
        if ("MODIFIED_DATETIME".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) object);
            }
        }
        if ("CREATED_BY".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedBy(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedBy(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getCreatedBy(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) object);
            }
        }
        if ("MODIFIED_BY".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedBy(), object);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedBy(), object);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) object);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) object);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) object);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) object);
                case 8:
                    return BeanPredicateUtil.in(getModifiedBy(), (Collection) object);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) object);
            }
        }
        // Reached for unknown columns and for codes with no case, such as 2 or 3.
        return false;
    }

    /**
     * Compares only the two key columns, so entities with the same ids are equal whatever their
     * other columns or parent data set hold; within each column two nulls count as equal, and a
     * null against a value does not.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof App_Originated_Widget)) {
            return false;
        }
        App_Originated_Widget passedApp_Originated_Widget = (App_Originated_Widget) object;
        boolean isPassedApplicationIdNull = passedApp_Originated_Widget.getApplicationId() == null;
        boolean isThisApplicationIdNull = applicationId == null;
        // Both present: compare with Long.equals; exactly one null: unequal; both null: go on to
        // the next column.
        if (!(isPassedApplicationIdNull || isThisApplicationIdNull)) {
            if (!passedApp_Originated_Widget.getApplicationId().equals(applicationId)) {
                return false;
            }
        } else if (isPassedApplicationIdNull != isThisApplicationIdNull) {
            return false;
        }
        boolean isPassedWidgetIdNull = passedApp_Originated_Widget.getWidgetId() == null;
        boolean isThisWidgetIdNull = widgetId == null;
        if (!(isPassedWidgetIdNull || isThisWidgetIdNull)) {
            if (!passedApp_Originated_Widget.getWidgetId().equals(widgetId)) {
                return false;
            }
        } else if (isPassedWidgetIdNull != isThisWidgetIdNull) {
            return false;
        }
        return true;
    }

    /**
     * Computes -1 plus the hash of each non-null key column and keeps the sum in the field; for
     * applicationId 5 and widgetId 7 that is -1 + 5 + 7 = 11. A null column adds nothing, so two
     * nulls give -1, which equals the not-computed marker and is recomputed on each call.
     */
    public int hashCode() {
        if (hashCode == -1) {
            if (applicationId != null) {
                hashCode = hashCode + applicationId.hashCode();
            }
            if (widgetId != null) {
                hashCode = hashCode + widgetId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Prints the table name and the six columns in field order, for example
     * App_Originated_Widget={APPLICATION_ID=5,WIDGET_ID=7,CREATED_DATETIME=null,...}; a null
     * column prints as null, and related beans are left out.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append(comma);

        sb.append("WIDGET_ID");
        sb.append(equal);
        sb.append(getWidgetId());
        sb.append(comma);

        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append(comma);

        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(getModifiedDatetime());
        sb.append(comma);

        sb.append("CREATED_BY");
        sb.append(equal);
        sb.append(getCreatedBy());
        sb.append(comma);

        sb.append("MODIFIED_BY");
        sb.append(equal);
        sb.append(getModifiedBy());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the six columns in field order, each as a one-byte marker followed by the long only
     * when the value is present. 112 marks null and 115 marks a value, so a null column takes one
     * byte and a set one nine. parentDataSet, the related beans and the hash cache are not
     * written.
     */
    public void writeExternal(java.io.ObjectOutput aOutputStream) throws java.io.IOException {
        if (applicationId == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(applicationId);
        }
        if (widgetId == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(widgetId);
        }
        if (createdDatetime == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(createdDatetime);
        }
        if (modifiedDatetime == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(modifiedDatetime);
        }
        if (createdBy == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(createdBy);
        }
        if (modifiedBy == null) {
            aOutputStream.writeByte(112);
        } else {
            aOutputStream.writeByte(115);
            aOutputStream.writeLong(modifiedBy);
        }
    }

    /**
     * Reads the columns back in the exact order writeExternal wrote them, so both methods must
     * change together or every later field is misread.
     */
    public void readExternal(java.io.ObjectInput aInputStream)
            throws java.io.IOException, ClassNotFoundException {
        // Any marker other than 112 is taken as a value; the null marker leaves the field
        // untouched, which is null on an instance made by the no-arg constructor.
        if (aInputStream.readByte() != 112) {
            applicationId = aInputStream.readLong();
        }
        if (aInputStream.readByte() != 112) {
            widgetId = aInputStream.readLong();
        }
        if (aInputStream.readByte() != 112) {
            createdDatetime = aInputStream.readLong();
        }
        if (aInputStream.readByte() != 112) {
            modifiedDatetime = aInputStream.readLong();
        }
        if (aInputStream.readByte() != 112) {
            createdBy = aInputStream.readLong();
        }
        if (aInputStream.readByte() != 112) {
            modifiedBy = aInputStream.readLong();
        }
    }

    /**
     * Equality predicate on APPLICATION_ID, code 0. Each factory below builds a BeanPredicate from
     * the table name, the column name, the value and one criteria code, and that code selects the
     * branch in evaluate.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 0);
    }

    /**
     * Code 4; like every range factory, the bound is a Long so that evaluate's cast succeeds.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 5);
    }

    /**
     * In and NotIn take a List, with code 8 or 9, which evaluate reads as a Collection of
     * candidate values.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<Long> Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<Long> Application_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "APPLICATION_ID", Application_Id_val, 9);
    }

    /**
     * Widget id factories repeat the same eight codes on WIDGET_ID; widgetIdEqual and
     * applicationIdEqual are also the two parts of getPKPredicate.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdEqual(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdGreaterThanOrEqual(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdGreaterThan(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdIn(java.util.List<Long> Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdLessThanOrEqual(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdLessThan(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdNotEqual(Long Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate widgetIdNotIn(java.util.List<Long> Widget_Id_val) {
        return new BeanPredicate("App_Originated_Widget", "WIDGET_ID", Widget_Id_val, 9);
    }

    /**
     * Creation-time factories compare the stored Long directly, so bounds must be in the same
     * units the column holds.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeEqual(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThanOrEqual(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThan(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeIn(java.util.List<Long> Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThanOrEqual(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThan(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotEqual(Long Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotIn(java.util.List<Long> Created_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_DATETIME", Created_Date_Time_val, 9);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeEqual(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThan(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeIn(java.util.List<Long> Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThanOrEqual(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThan(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotEqual(Long Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotIn(java.util.List<Long> Modified_Date_Time_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_DATETIME", Modified_Date_Time_val, 9);
    }

    /**
     * User factories compare the stored user id value, not the related MyUsers bean.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(java.util.List<Long> Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(java.util.List<Long> Created_By_val) {
        return new BeanPredicate("App_Originated_Widget", "CREATED_BY", Created_By_val, 9);
    }

    /**
     * Same eight codes on MODIFIED_BY, matching the last block of evaluate.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 0);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 4);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 5);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(java.util.List<Long> Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 8);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 6);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 7);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(Long Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 1);
    }

    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(java.util.List<Long> Modified_By_val) {
        return new BeanPredicate("App_Originated_Widget", "MODIFIED_BY", Modified_By_val, 9);
    }

    /**
     * Join with Widget as the first table and App_Originated_Widget as the second, pairing
     * WIDGET_ID with WIDGET_ID; joinType is passed through unchanged.
     */
    public static Join getWidgetIdJoin(int joinType) {
        String[] baseColumns = {"WIDGET_ID"};
        String[] refColumns = {"WIDGET_ID"};
        return new Join("Widget", "App_Originated_Widget", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the two tables swapped, App_Originated_Widget first.
     */
    public static Join getReversedWidgetIdJoin(int joinType) {
        String[] refColumns = {"WIDGET_ID"};
        String[] baseColumns = {"WIDGET_ID"};
        return new Join("App_Originated_Widget", "Widget", baseColumns, refColumns, joinType);
    }

    /**
     * Alias form: a null or empty alias falls back to the plain table name, so passing an alias
     * and null aliases only Widget.
     */
    public static Join getWidgetIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] baseColumns = {"WIDGET_ID"};
        String[] refColumns = {"WIDGET_ID"};
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("Widget", baseTableAlias) : new Table("Widget");
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("App_Originated_Widget", referencedTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In reversed alias forms baseTableAlias applies to App_Originated_Widget and
     * referencedTableAlias to Widget, because the tables swap roles while the parameter names stay
     * the same.
     */
    public static Join getReversedWidgetIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] refColumns = {"WIDGET_ID"};
        String[] baseColumns = {"WIDGET_ID"};
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("Widget", referencedTableAlias) : new Table("Widget");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("App_Originated_Widget", baseTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * WebApplication join on APPLICATION_ID, laid out like the widget joins.
     */
    public static Join getApplicationIdJoin(int joinType) {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("WebApplication", "App_Originated_Widget", baseColumns, refColumns, joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType) {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("App_Originated_Widget", "WebApplication", baseColumns, refColumns, joinType);
    }

    public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        // Aliases follow the same null-or-empty fallback as the widget form.
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("App_Originated_Widget", referencedTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("WebApplication", referencedTableAlias) : new Table("WebApplication");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("App_Originated_Widget", baseTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Creator join pairs MyUsers.USER_ID with CREATED_BY; because the column names differ, their
     * positions in baseColumns and refColumns must stay aligned.
     */
    public static Join getCreatedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers", "App_Originated_Widget", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed creator join puts CREATED_BY on the base side with App_Originated_Widget and
     * USER_ID on the referenced side with MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new Join("App_Originated_Widget", "MyUsers", baseColumns, refColumns, joinType);
    }

    public static Join getCreatedByJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("App_Originated_Widget", referencedTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("MyUsers", referencedTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("App_Originated_Widget", baseTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Modifier join uses the same MyUsers table as the creator join, so a query using both needs
     * the alias forms to tell the two MyUsers tables apart.
     */
    public static Join getModifiedByJoin(int joinType) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return new Join("MyUsers", "App_Originated_Widget", baseColumns, refColumns, joinType);
    }

    public static Join getReversedModifiedByJoin(int joinType) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        return new Join("App_Originated_Widget", "MyUsers", baseColumns, refColumns, joinType);
    }

    /**
     * Alias form of the modifier join; null or empty aliases fall back to the plain table names.
     */
    public static Join getModifiedByJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("App_Originated_Widget", referencedTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed alias form: baseTableAlias names App_Originated_Widget, whose MODIFIED_BY is
     * matched against MyUsers.USER_ID.
     */
    public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table refTable = (referencedTableAlias != null) && (!referencedTableAlias.isEmpty()) ? new Table("MyUsers", referencedTableAlias) : new Table("MyUsers");
        Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty()) ? new Table("App_Originated_Widget", baseTableAlias) : new Table("App_Originated_Widget");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
