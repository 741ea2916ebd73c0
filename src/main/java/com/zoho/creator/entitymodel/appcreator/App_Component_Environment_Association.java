/*
 * Maps one row of the App_Component_Environment_Association table to an in-memory bean owned by an
 * EntityDataSet. The row is keyed by application id, component id and component type, and also
 * carries a development app component id. Values come in through update, either from a persistence
 * Row or from a positional EntityRow, and go out as a key-only Row, a Criteria or an EntityKey.
 * The nested key class gives the three key columns value equality and a hash fixed when the key is
 * built. After loading, updateRelations links the bean to its WebApplication through
 * APPLICATION_ID. Static factories build BeanPredicates and Joins over the same columns, evaluate
 * applies the operator codes those predicates carry, and the Externalizable methods write and read
 * the four columns in one fixed order.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity bean for one association row. equals and hashCode look only at the three primary-key
 * columns; developmentAppComponentId and the linked WebApplication bean are carried along but take
 * part in neither.
 */
public class App_Component_Environment_Association implements Entity, Externalizable {

    static final long serialVersionUID = -840410879L;
    /**
     * Cached hash, where -1 means not yet computed. hashCode adds the key columns' hashes onto
     * this starting value, so the -1 is part of every result.
     */
    private int hashCode = -1;
    /**
     * Data set that owns this bean. updateRelations looks up the WebApplication in it, so it must
     * be set before that call whenever applicationId is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg form that Externalizable deserialization uses before calling readExternal. The
     * parent data set stays null until setParentDataSet is called.
     */
    public App_Component_Environment_Association () {

        this.hashCode = -1;
    }

    public App_Component_Environment_Association (EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the four column values from obj into a bean owned by parentDataSet. The linked
     * WebApplication bean is not copied, and the hash cache restarts at -1, so the copy computes
     * its own hash on first use.
     */
    public App_Component_Environment_Association (
            EntityDataSet parentDataSet, App_Component_Environment_Association obj) {

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        App_Component_Environment_Association entityBean = obj;
        this.applicationId = entityBean.getApplicationId();
        this.componentId = entityBean.getComponentId();
        this.componentType = entityBean.getComponentType();
        this.developmentAppComponentId = entityBean.getDevelopmentAppComponentId();
    }

    /**
     * Immutable key over the three primary-key columns. It holds primitives, so equals compares
     * numbers with != rather than comparing boxed objects.
     */
    public static class AppComponentEnvironmentAssociationEntityKey implements Entity.EntityKey {

        private final int hashcode;

        private final long applicationId;

        private final long componentId;

        private final int componentType;

        /**
         * Varargs form used by getPrimaryKey. It expects exactly three values in column order,
         * typed Long, Long, Integer; any other count throws RuntimeException, a wrong type throws
         * ClassCastException, and a null value fails on unboxing.
         */
        protected AppComponentEnvironmentAssociationEntityKey (Object... pkColArray) {

            if (pkColArray.length != 3) {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.applicationId = (Long) pkColArray[0];
            this.componentId = (Long) pkColArray[1];
            this.componentType = (Integer) pkColArray[2];
            // The hash starts at -1 and adds each column's hash. For example, ids 5 and 7 with
            // type 2 give -1 + 5 + 7 + 2 = 13.
            int generatedhashCode = -1;
            generatedhashCode += Long.hashCode(this.applicationId);
            generatedhashCode += Long.hashCode(this.componentId);
            generatedhashCode += Integer.hashCode(this.componentType);
            this.hashcode = generatedhashCode;
        }

        /**
         * Typed form that needs no cast or count check. It derives the hash the same way as the
         * varargs form, so keys built either way equal and hash alike.
         */
        public AppComponentEnvironmentAssociationEntityKey (long applicationId, long componentId, int componentType) {

            this.applicationId = applicationId;
            this.componentId = componentId;
            this.componentType = componentType;
            int generatedhashCode = -1;
            generatedhashCode += Long.hashCode(this.applicationId);
            generatedhashCode += Long.hashCode(this.componentId);
            generatedhashCode += Integer.hashCode(this.componentType);
            this.hashcode = generatedhashCode;
        }

        /**
         * Keys are equal only when all three primitive columns match. The hash stored by the
         * constructors depends on the same three values, so equal keys always share a hash.
         */
        @Override
        public boolean equals (Object object) {

            if (object == null) {
                return false;
            }
            if (this == object) {
                return true;
            }
            if (!(object instanceof AppComponentEnvironmentAssociationEntityKey)) {
                return false;
            }
            AppComponentEnvironmentAssociationEntityKey passedEntityKey = (AppComponentEnvironmentAssociationEntityKey) object;
            if (this.applicationId != passedEntityKey.applicationId) {
                return false;
            }
            if (this.componentId != passedEntityKey.componentId) {
                return false;
            }
            if (this.componentType != passedEntityKey.componentType) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode () {

            return this.hashcode;
        }

        /**
         * Renders the key as the three values in column order inside brackets, e.g. [5,7,2].
         */
        @Override
        public String toString () {

            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.applicationId);
            sb.append(comma);
            sb.append(this.componentId);
            sb.append(comma);
            sb.append(this.componentType);
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Returns a new bean owned by parentDataSet, built by the copying constructor. Its
     * applicationIdBean starts null until updateRelations runs on the copy.
     */
    @Override
    public Entity getCopy (EntityDataSet parentDataSet) {

        Entity entityBean = new App_Component_Environment_Association(parentDataSet, this);
        return entityBean;
    }

    @Override
    public String getTableNameInDataBase () {

        return "App_Component_Environment_Association";
    }

    @Override
    public EntityDataSet getParentDataSet () {

        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet (EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a fresh key from the current field values on each call. A null key field makes the
     * key constructor's unboxing throw NullPointerException, so all three must be set first.
     */
    @Override
    public EntityKey getPrimaryKey () {

        Object[] pkValues = new Object[]{this.applicationId, this.componentId, this.componentType};
        EntityKey entityKey = new AppComponentEnvironmentAssociationEntityKey(pkValues);
        return entityKey;
    }

    /**
     * Row holding only the three key columns, enough to locate this record but not to carry
     * developmentAppComponentId.
     */
    @Override
    public Row getRowWithPK () {

        Row row = new Row("App_Component_Environment_Association");
        row.set("APPLICATION_ID", this.applicationId);
        row.set("COMPONENT_ID", this.componentId);
        row.set("COMPONENT_TYPE", this.componentType);
        return row;
    }

    /**
     * Chains one condition per key column with and, each built with operator code 0. A record must
     * match all three, e.g. APPLICATION_ID 5, COMPONENT_ID 7 and COMPONENT_TYPE 2.
     */
    @Override
    public Criteria getPrimaryKeyCriteria () {

        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        Column APPLICATION_IDColumn = new Column("App_Component_Environment_Association", "APPLICATION_ID");
        pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
        Column COMPONENT_IDColumn = new Column("App_Component_Environment_Association", "COMPONENT_ID");
        pkCriteria = pkCriteria.and(new Criteria(COMPONENT_IDColumn, this.componentId, 0));
        Column COMPONENT_TYPEColumn = new Column("App_Component_Environment_Association", "COMPONENT_TYPE");
        pkCriteria = pkCriteria.and(new Criteria(COMPONENT_TYPEColumn, this.componentType, 0));
        return pkCriteria;
    }

    /**
     * Key column names in the same order getPrimaryKey, getRowWithPK and the key class's varargs
     * constructor use.
     */
    private static String[] pkColumns = new String[]{"APPLICATION_ID", "COMPONENT_ID", "COMPONENT_TYPE"};

    /**
     * Column values are boxed so a missing value can be null. writeExternal marks such a field
     * with 'p', and equals treats two nulls as matching.
     */
    private Long applicationId;

    private Long componentId;

    private Integer componentType;

    private Long developmentAppComponentId;

    /**
     * Returns the class's own array rather than a copy, so writing into the result changes the
     * column list that isPrimaryKey checks.
     */
    public static String[] getPKColumnDetails () {

        return App_Component_Environment_Association.pkColumns;
    }

    /**
     * True only when every given name is one of the three key columns, matched exactly. An empty
     * argument list returns true; a name such as DEVELOPMENT_APP_COMPONENT_ID returns false.
     */
    public static boolean isPrimaryKey (String... keys) {

        for (int i = 0; i < keys.length; i++ ) {
            if (!ArrayUtils.contains(App_Component_Environment_Association.pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a value by exact database column name. An unknown or differently cased name returns
     * null, which is the same result as a known column whose value is null.
     */
    @Override
    public Object get (String columnName) {

        if ("APPLICATION_ID".equals(columnName)) {
            return this.getApplicationId();
        }
        if ("COMPONENT_ID".equals(columnName)) {
            return this.getComponentId();
        }
        if ("COMPONENT_TYPE".equals(columnName)) {
            return this.getComponentType();
        }
        if ("DEVELOPMENT_APP_COMPONENT_ID".equals(columnName)) {
            return this.getDevelopmentAppComponentId();
        }
        return null;
    }

    public void setApplicationId (Long applicationId) {

        this.applicationId = applicationId;
    }

    public Long getApplicationId () {

        return this.applicationId;
    }

    public void setComponentId (Long componentId) {

        this.componentId = componentId;
    }

    public Long getComponentId () {

        return this.componentId;
    }

    public void setComponentType (Integer componentType) {

        this.componentType = componentType;
    }

    public Integer getComponentType () {

        return this.componentType;
    }

    public void setDevelopmentAppComponentId (Long developmentAppComponentId) {

        this.developmentAppComponentId = developmentAppComponentId;
    }

    public Long getDevelopmentAppComponentId () {

        return this.developmentAppComponentId;
    }

    /**
     * WebApplication matched through APPLICATION_ID and set by updateRelations. It appears in none
     * of equals, hashCode, toString or the Externalizable methods.
     */
    private WebApplication applicationIdBean;

    public void setApplicationIdBean (WebApplication applicationIdBean) {

        this.applicationIdBean = applicationIdBean;
    }

    public WebApplication getApplicationIdBean () {

        return this.applicationIdBean;
    }

    /**
     * Joins the three equality predicates with allPredicate, so the result accepts a bean only
     * when all three key columns equal the given values.
     */
    public static Predicate getPKPredicate (Long applicationId, Long componentId, Integer componentType) {

        Predicate predicate = PredicateUtils.allPredicate(
                applicationIdEqual(applicationId),
                componentIdEqual(componentId),
                componentTypeEqual(componentType)
        );
        return predicate;
    }

    /**
     * A null row is ignored, and a row from another original table throws
     * IllegalArgumentException. All four fields are then overwritten by cast, so each column must
     * hold a Long or an Integer as its field expects.
     */
    @Override
    public void update (Row row) throws DataAccessException, IllegalArgumentException {

        if (row == null) {
            return;
        }
        String tableName = row.getOriginalTableName();
        if (!tableName.equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setApplicationId((Long) row.get("APPLICATION_ID"));
        this.setComponentId((Long) row.get("COMPONENT_ID"));
        this.setComponentType((Integer) row.get("COMPONENT_TYPE"));
        this.setDevelopmentAppComponentId((Long) row.get("DEVELOPMENT_APP_COMPONENT_ID"));
    }

    /**
     * Reads by position: 0 is APPLICATION_ID, 1 COMPONENT_ID, 2 COMPONENT_TYPE and 3
     * DEVELOPMENT_APP_COMPONENT_ID. A null row is ignored, and a table name mismatch throws
     * IllegalArgumentException before anything is set.
     */
    @Override
    public void update (EntityRow row) throws SQLException {

        if (row != null) {
            String tName = row.getTableName();
            if (!tName.equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all four fields are set in one pass without per-column
            // checks.
            if (row.allColumnValuesPresent()) {
                this.setApplicationId((Long) row.get(0));
                this.setComponentId((Long) row.get(1));
                this.setComponentType((Integer) row.get(2));
                this.setDevelopmentAppComponentId((Long) row.get(3));
            }
            else {
                // Partial row: only the columns present are written and the rest keep their
                // earlier values. A row carrying just index 3, for example, changes only
                // developmentAppComponentId.
                if (row.isColumnValuePresent(0)) {
                    this.setApplicationId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    this.setComponentId((Long) row.get(1));
                }
                if (row.isColumnValuePresent(2)) {
                    this.setComponentType((Integer) row.get(2));
                }
                if (row.isColumnValuePresent(3)) {
                    this.setDevelopmentAppComponentId((Long) row.get(3));
                }
            }
        }
    }

    /**
     * Links this bean to its WebApplication after loading. If applicationId is null, or the parent
     * data set holds no match, the bean reference and relation index are left untouched.
     */
    @Override
    public void updateRelations () {

        WebApplication appComponentEnvironmentAssociationFkEntity = null;
        if (this.applicationId != null) {
            // When APPLICATION_ID is WebApplication's primary key, the entity is fetched directly
            // by key. Otherwise the data set is searched with a predicate on WebApplication's
            // APPLICATION_ID column.
            if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
                WebApplication.WebApplicationEntityKey appComponentEnvironmentAssociationFkPK = new WebApplication.WebApplicationEntityKey(this.applicationId);
                appComponentEnvironmentAssociationFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", appComponentEnvironmentAssociationFkPK);
            }
            else {
                BeanPredicate appComponentEnvironmentAssociationFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
                appComponentEnvironmentAssociationFkEntity = (WebApplication) this.parentDataSet.getEntity(appComponentEnvironmentAssociationFkPredicate);
            }
        }
        if (appComponentEnvironmentAssociationFkEntity != null) {
            this.setApplicationIdBean(appComponentEnvironmentAssociationFkEntity);
            // Besides setting the bean reference, registers the pair in the data set's relation
            // index under APPLICATION_ID.
            this.parentDataSet.updateRelationIndex(appComponentEnvironmentAssociationFkEntity, this, "APPLICATION_ID");
        }
    }

    /**
     * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in and 9 not in; for 8 and 9 the value must be a Collection. These are the codes the
     * static BeanPredicate factories pass. Codes with no case, and unknown column names, fall
     * through to false.
     */
    @Override
    public boolean evaluate (String columnName, Object value, int operator) {

        if ("APPLICATION_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getApplicationId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getApplicationId(), value);

                // The ordering operators cast value to Long, so a value of another type throws
                // ClassCastException instead of returning false.
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(this.getApplicationId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection) value);

            }

        }
        else if ("COMPONENT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getComponentId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getComponentId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getComponentId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getComponentId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(this.getComponentId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(this.getComponentId(), (Collection) value);

            }

        }
        else if ("COMPONENT_TYPE".equals(columnName)) {
            // For COMPONENT_TYPE, the ordering operators cast to Integer, so passing a Long here
            // throws even when the number would compare.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getComponentType(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getComponentType(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(), (Integer) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getComponentType(), (Integer) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(), (Integer) value);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getComponentType(), (Integer) value);

                case 8:
                    return BeanPredicateUtil.in(this.getComponentType(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(this.getComponentType(), (Collection) value);

            }

        }
        else if ("DEVELOPMENT_APP_COMPONENT_ID".equals(columnName)) {
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(this.getDevelopmentAppComponentId(), value);

                case 1:
                    return BeanPredicateUtil.notEqual(this.getDevelopmentAppComponentId(), value);

                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDevelopmentAppComponentId(), (Long) value);

                case 5:
                    return BeanPredicateUtil.greaterThan(this.getDevelopmentAppComponentId(), (Long) value);

                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getDevelopmentAppComponentId(), (Long) value);

                case 7:
                    return BeanPredicateUtil.lessThan(this.getDevelopmentAppComponentId(), (Long) value);

                case 8:
                    return BeanPredicateUtil.in(this.getDevelopmentAppComponentId(), (Collection) value);

                case 9:
                    return BeanPredicateUtil.notIn(this.getDevelopmentAppComponentId(), (Collection) value);

            }

        }

        return false;
    }

    /**
     * Compares only the three key columns, so beans that differ only in developmentAppComponentId
     * or the linked bean are equal. Null matches null, while null against non-null is unequal.
     */
    @Override
    public boolean equals (Object obj) {

        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof App_Component_Environment_Association)) {
            return false;
        }
        App_Component_Environment_Association passedApp_Component_Environment_Association = (App_Component_Environment_Association) obj;
        boolean isPassedApplicationIdNull = passedApp_Component_Environment_Association.getApplicationId() == null;
        boolean isThisApplicationIdNull = this.applicationId == null;
        // When both sides are non-null they are compared with equals. Otherwise they match only
        // when both are null.
        if (!(isPassedApplicationIdNull || isThisApplicationIdNull)) {
            if (!passedApp_Component_Environment_Association.getApplicationId().equals(this.applicationId)) {
                return false;
            }
        }
        else {
            if (isPassedApplicationIdNull != isThisApplicationIdNull) {
                return false;
            }
        }
        boolean isPassedComponentIdNull = passedApp_Component_Environment_Association.getComponentId() == null;
        boolean isThisComponentIdNull = this.componentId == null;
        if (!(isPassedComponentIdNull || isThisComponentIdNull)) {
            if (!passedApp_Component_Environment_Association.getComponentId().equals(this.componentId)) {
                return false;
            }
        }
        else {
            if (isPassedComponentIdNull != isThisComponentIdNull) {
                return false;
            }
        }
        boolean isPassedComponentTypeNull = passedApp_Component_Environment_Association.getComponentType() == null;
        boolean isThisComponentTypeNull = this.componentType == null;
        if (!(isPassedComponentTypeNull || isThisComponentTypeNull)) {
            if (!passedApp_Component_Environment_Association.getComponentType().equals(this.componentType)) {
                return false;
            }
        }
        else {
            if (isPassedComponentTypeNull != isThisComponentTypeNull) {
                return false;
            }
        }
        return true;
    }


    /**
     * Computed from the key fields on first call and cached. For example, ids 5 and 7 with type 2
     * give 13, the same value the key class gives for those numbers. Set the key fields before the
     * first call, because later setter calls do not refresh the cache.
     */
    @Override
    public int hashCode () {

        // A null key field adds nothing. An all-null bean therefore hashes to -1, leaves the cache
        // at its unset value and repeats the sum on every call.
        if (this.hashCode == -1) {
            if (this.applicationId != null) {
                this.hashCode += this.applicationId.hashCode();
            }
            if (this.componentId != null) {
                this.hashCode += this.componentId.hashCode();
            }
            if (this.componentType != null) {
                this.hashCode += this.componentType.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Lists the table name and all four columns, e.g.
     * App_Component_Environment_Association={APPLICATION_ID=5,COMPONENT_ID=7,COMPONENT_TYPE=2,DEVELOPMENT_APP_COMPONENT_ID=null}.
     */
    @Override
    public String toString () {

        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getApplicationId());
        sb.append(comma);
        sb.append("COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getComponentId());
        sb.append(comma);
        sb.append("COMPONENT_TYPE");
        sb.append(equal);
        sb.append(this.getComponentType());
        sb.append(comma);
        sb.append("DEVELOPMENT_APP_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getDevelopmentAppComponentId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the four columns in a fixed order. Each is a marker byte, 'p' for null, or 's'
     * followed by the value as a long, or as an int for componentType. The parent data set, linked
     * bean and cached hash are not written.
     */
    @Override
    public void writeExternal (ObjectOutput out) throws IOException {

        if (this.applicationId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        if (this.componentId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.componentId);
        }
        if (this.componentType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.componentType);
        }
        if (this.developmentAppComponentId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.developmentAppComponentId);
        }
    }

    /**
     * Reads in the same order and widths that writeExternal uses, so the two must change together.
     * Any marker other than 'p' is taken to be followed by a value, and a 'p' field keeps its
     * current value, which is null on a freshly built bean.
     */
    @Override
    public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException {

        byte type;
        type = in.readByte();
        if (type != 'p') {
            this.applicationId = in.readLong();
        }
        type = in.readByte();
        if (type != 'p') {
            this.componentId = in.readLong();
        }
        type = in.readByte();
        if (type != 'p') {
            this.componentType = in.readInt();
        }
        type = in.readByte();
        if (type != 'p') {
            this.developmentAppComponentId = in.readLong();
        }
    }

    /**
     * Each factory builds a BeanPredicate on one column with the operator code that evaluate
     * switches on, e.g. 0 for Equal and 8 for In. The In and NotIn forms take a List, which
     * evaluate casts to Collection.
     */
    public static BeanPredicate applicationIdEqual (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 0);
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 4);
    }

    public static BeanPredicate applicationIdGreaterThan (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 5);
    }

    public static BeanPredicate applicationIdIn (List<Long> applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 8);
    }

    public static BeanPredicate applicationIdLessThanOrEqual (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 6);
    }

    public static BeanPredicate applicationIdLessThan (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 7);
    }

    public static BeanPredicate applicationIdNotEqual (Long applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 1);
    }

    public static BeanPredicate applicationIdNotIn (List<Long> applicationId) {

        return new BeanPredicate("App_Component_Environment_Association", "APPLICATION_ID", applicationId, 9);
    }

    public static BeanPredicate componentIdEqual (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 0);
    }

    public static BeanPredicate componentIdGreaterThanOrEqual (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 4);
    }

    public static BeanPredicate componentIdGreaterThan (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 5);
    }

    public static BeanPredicate componentIdIn (List<Long> componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 8);
    }

    public static BeanPredicate componentIdLessThanOrEqual (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 6);
    }

    public static BeanPredicate componentIdLessThan (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 7);
    }

    public static BeanPredicate componentIdNotEqual (Long componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 1);
    }

    public static BeanPredicate componentIdNotIn (List<Long> componentId) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_ID", componentId, 9);
    }

    /**
     * COMPONENT_TYPE factories take Integer, matching the Integer casts evaluate applies to this
     * column's ordering operators.
     */
    public static BeanPredicate componentTypeEqual (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 0);
    }

    public static BeanPredicate componentTypeGreaterThanOrEqual (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 4);
    }

    public static BeanPredicate componentTypeGreaterThan (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 5);
    }

    public static BeanPredicate componentTypeIn (List<Integer> componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 8);
    }

    public static BeanPredicate componentTypeLessThanOrEqual (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 6);
    }

    public static BeanPredicate componentTypeLessThan (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 7);
    }

    public static BeanPredicate componentTypeNotEqual (Integer componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 1);
    }

    public static BeanPredicate componentTypeNotIn (List<Integer> componentType) {

        return new BeanPredicate("App_Component_Environment_Association", "COMPONENT_TYPE", componentType, 9);
    }

    /**
     * DEVELOPMENT_APP_COMPONENT_ID factories follow the same operator codes, though this column is
     * not part of the key or of equals.
     */
    public static BeanPredicate developmentAppComponentIdEqual (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 0);
    }

    public static BeanPredicate developmentAppComponentIdGreaterThanOrEqual (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 4);
    }

    public static BeanPredicate developmentAppComponentIdGreaterThan (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 5);
    }

    public static BeanPredicate developmentAppComponentIdIn (List<Long> developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 8);
    }

    public static BeanPredicate developmentAppComponentIdLessThanOrEqual (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 6);
    }

    public static BeanPredicate developmentAppComponentIdLessThan (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 7);
    }

    public static BeanPredicate developmentAppComponentIdNotEqual (Long developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 1);
    }

    public static BeanPredicate developmentAppComponentIdNotIn (List<Long> developmentAppComponentId) {

        return new BeanPredicate("App_Component_Environment_Association", "DEVELOPMENT_APP_COMPONENT_ID", developmentAppComponentId, 9);
    }

    /**
     * Builds a Join with WebApplication as the base table and this association table as the
     * referenced one, matched on APPLICATION_ID in both. joinType is passed through to Join
     * unchanged.
     */
    public static Join getApplicationIdJoin (int joinType) {

        String[] baseColumns = new String[]{"APPLICATION_ID"};
        String[] refColumns = new String[]{"APPLICATION_ID"};
        Join applicationIdJoin = new Join("WebApplication", "App_Component_Environment_Association",
                baseColumns, refColumns, joinType
        );
        return applicationIdJoin;
    }

    /**
     * The reverse direction: this association table is the base and WebApplication the referenced
     * table. Both column arrays name APPLICATION_ID, so only the table order differs from
     * getApplicationIdJoin.
     */
    public static Join getReversedApplicationIdJoin (int joinType) {

        String[] refColumns = new String[]{"APPLICATION_ID"};
        String[] baseColumns = new String[]{"APPLICATION_ID"};
        Join applicationIdJoin = new Join("App_Component_Environment_Association", "WebApplication",
                baseColumns, refColumns, joinType
        );
        return applicationIdJoin;
    }

    /**
     * Alias form with WebApplication as the base. A null or empty alias gives a table without an
     * alias, so passing ("w", null) aliases only WebApplication.
     */
    public static Join getApplicationIdJoin (int joinType, String baseTableAlias, String refTableAlias) {

        String[] baseColumns = new String[]{"APPLICATION_ID"};
        String[] refColumns = new String[]{"APPLICATION_ID"};
        Table baseTable;
        if (baseTableAlias != null && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("WebApplication", baseTableAlias);
        }
        else {
            baseTable = new Table("WebApplication");
        }
        Table refTable;
        if (refTableAlias != null && (!refTableAlias.isEmpty())) {
            refTable = new Table("App_Component_Environment_Association", refTableAlias);
        }
        else {
            refTable = new Table("App_Component_Environment_Association");
        }
        Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return applicationIdJoin;
    }

    /**
     * Reversed alias form in which baseTableAlias applies to this association table and
     * refTableAlias to WebApplication, the opposite of the non-reversed alias form.
     */
    public static Join getReversedApplicationIdJoin (int joinType, String baseTableAlias, String refTableAlias) {

        String[] refColumns = new String[]{"APPLICATION_ID"};
        String[] baseColumns = new String[]{"APPLICATION_ID"};
        Table refTable;
        if (refTableAlias != null && (!refTableAlias.isEmpty())) {
            refTable = new Table("WebApplication", refTableAlias);
        }
        else {
            refTable = new Table("WebApplication");
        }
        Table baseTable;
        if (baseTableAlias != null && (!baseTableAlias.isEmpty())) {
            baseTable = new Table("App_Component_Environment_Association", baseTableAlias);
        }
        else {
            baseTable = new Table("App_Component_Environment_Association");
        }
        Join applicationIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return applicationIdJoin;
    }
}
