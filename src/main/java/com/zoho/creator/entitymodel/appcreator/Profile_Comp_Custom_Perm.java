/*
 * Holds one row of the Profile_Comp_Custom_Perm table as an entity inside an EntityDataSet, with
 * six boxed column values, three of which (profile id, page component id and permission) form the
 * key. Values come in through update(Row), update(EntityRow) or readExternal, and go out through
 * get, getRowWithPK, toString and writeExternal. Identity rests on the three key columns alone,
 * and equals, hashCode, the nested key class, getPrimaryKeyCriteria and getPKPredicate all share
 * that rule. updateRelations turns the four id columns into linked entity references from the
 * parent data set, so that set must be assigned first. Static factories build column predicates
 * and join descriptions for queries.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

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
 * Implements Externalizable, so serialization writes only what writeExternal emits: the six column
 * values. The parent data set, the linked beans and the cached hash are not written.
 */
public class Profile_Comp_Custom_Perm implements Entity, Externalizable {

    /**
     * Checked when a serialized stream is read back, so changing this value makes streams written
     * under the old value unreadable by this class.
     */
    static final long serialVersionUID = 1612210520;

    /**
     * Cached result of hashCode. The value -1 marks it as not yet computed, and every constructor
     * resets it to that marker.
     */
    private int hashCode = -1;

    /**
     * The data set this entity belongs to. updateRelations reads linked entities from it and
     * registers relation indexes in it. The no-arg constructor leaves it null until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-arg constructor that Externalizable deserialization uses to create the instance
     * before readExternal fills the fields. All column values start as null.
     */
    public Profile_Comp_Custom_Perm() {

        hashCode = -1;
    }

    /**
     * Creates an empty entity attached to a data set. The columns stay null until an update method
     * or the setters fill them.
     */
    public Profile_Comp_Custom_Perm(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /*
     * Constructor to create a copy of the entity
     */

    public Profile_Comp_Custom_Perm(EntityDataSet parentDataSet, Profile_Comp_Custom_Perm profile_Comp_Custom_Perm_copy_source) {

        // Copies the six column values from the source but not its linked beans. The copy's bean
        // fields therefore stay null until updateRelations resolves them against the new parent
        // set, and its hash cache starts fresh at -1.
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        profileId = profile_Comp_Custom_Perm_copy_source.getProfileId();
        pageComponentId = profile_Comp_Custom_Perm_copy_source.getPageComponentId();
        permission = profile_Comp_Custom_Perm_copy_source.getPermission();
        formComponentId = profile_Comp_Custom_Perm_copy_source.getFormComponentId();
        criteriaExpressionId = profile_Comp_Custom_Perm_copy_source.getCriteriaExpressionId();
        hasLiveVariable = profile_Comp_Custom_Perm_copy_source.getHasLiveVariable();
    }

    /*
     * This class represents the primary key of the Profile_Comp_Custom_Perm table.
     */

    public static class ProfileCompCustomPermEntityKey implements EntityKey {

        /**
         * Computed once in the constructor from the three final key parts, so it can never go
         * stale.
         */
        private final int hashcode;

        private final long profileId;
        private final long pageComponentId;
        private final int permission;

        /**
         * Builds a key from an array ordered profile id, page component id, permission, as
         * getPrimaryKey passes it. The elements must box to Long, Long and Integer respectively.
         * Any other element count throws a RuntimeException before any cast, and other element
         * types fail the casts.
         */
        protected ProfileCompCustomPermEntityKey(Object... pkColArray) {

            if(pkColArray.length != 3) {

                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }

            this.profileId = (long) pkColArray[0];
            this.pageComponentId = (long) pkColArray[1];
            this.permission = (int) pkColArray[2];
            // The hash is -1 plus the hash of each part. For example, profile 5, page component 7
            // and permission 2 give -1 + 5 + 7 + 2 = 13, since Long.hashCode of a small
            // non-negative value is the value itself. Because a sum ignores order, a key such as
            // (7, 5, 2) gets the same hash, and equals tells the two apart.
            int hashValue = -1;
            hashValue += Long.hashCode(profileId);
            hashValue += Long.hashCode(pageComponentId);
            hashValue += Integer.hashCode(permission);
            hashcode = hashValue;
        }

        /**
         * Uses the same hash rule as the array constructor, so a key built from explicit values
         * equals and hashes the same as one getPrimaryKey builds from matching fields.
         */
        public ProfileCompCustomPermEntityKey(long profileId, long pageComponentId, int permission) {

            this.profileId = profileId;
            this.pageComponentId = pageComponentId;
            this.permission = permission;
            int hashValue = -1;
            hashValue += Long.hashCode(profileId);
            hashValue += Long.hashCode(pageComponentId);
            hashValue += Integer.hashCode(permission);
            hashcode = hashValue;
        }

        /**
         * Compares the three primitive parts exactly. An object of any other class never matches,
         * even when it holds the same values.
         */
        @Override
        public boolean equals(Object object) {

            if(object == null) {

                return false;
            }
            if(this == object) {

                return true;
            }
            if(!(object instanceof ProfileCompCustomPermEntityKey)) {

                return false;
            }
            ProfileCompCustomPermEntityKey passedEntityKey = (ProfileCompCustomPermEntityKey) object;
            if(profileId != passedEntityKey.profileId) {

                return false;
            }
            if(pageComponentId != passedEntityKey.pageComponentId) {

                return false;
            }
            if(permission != passedEntityKey.permission) {

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {

            return hashcode;
        }

        /**
         * Renders the parts in key order inside brackets; for example, profile 5, page component 7
         * and permission 2 give [5,7,2].
         */
        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(String.valueOf(profileId));
            sb.append(comma);
            sb.append(String.valueOf(pageComponentId));
            sb.append(comma);
            sb.append(String.valueOf(permission));
            sb.append(rightBrace);

            return sb.toString();
        }
    }

    /*
     * Returns a copy of the entity.
     */

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {

        // Delegates to the copy constructor, so the copy belongs to the passed data set and starts
        // with no linked beans.
        return new Profile_Comp_Custom_Perm(parentDataSet, Profile_Comp_Custom_Perm.this);
    }

    /*
     * Returns the name of the table for this entity.
     */

    @Override
    public String getTableNameInDataBase() {

        // update(Row) and update(EntityRow) require this same string as the table name of incoming
        // rows. It also equals the class's simple name, which the criteria, predicates and joins
        // below use as the table name.
        return "Profile_Comp_Custom_Perm";
    }

    @Override
    public EntityDataSet getParentDataSet() {

        return parentDataSet;
    }

    /**
     * Must be called after the no-arg constructor or after deserialization and before
     * updateRelations, because updateRelations dereferences the set whenever an id column is
     * non-null.
     */
    public void setParentDataSet(EntityDataSet parentDataSet) {

        this.parentDataSet = parentDataSet;
    }

    /*
     * Returns a reference to the EntityKey object that represents the primary key for this entity.
     */

    @Override
    public EntityKey getPrimaryKey() {

        // Boxes the three key fields in the order the array constructor expects. That constructor
        // unboxes them again, so every key field must be non-null before this call.
        Object[] pkValues = new Object[] {
            profileId,
            pageComponentId,
            permission
        };
        return new ProfileCompCustomPermEntityKey(pkValues);
    }

    /*
     * Returns the data of this entity as a row with the primary key columns set.
     */

    @Override
    public Row getRowWithPK() {

        // Carries only the three key columns; the other three columns are not set on the returned
        // row.
        Row row = new Row("Profile_Comp_Custom_Perm");
        row.set("PROFILE_ID", profileId);
        row.set("PAGE_COMPONENT_ID", pageComponentId);
        row.set("PERMISSION", permission);

        return row;
    }

    /*
     * Returns a criteria that represents the primary key for this entity.
     */

    @Override
    public Criteria getPrimaryKeyCriteria() {

        // Chains three column conditions with and, each using comparison code 0, on the table
        // named by the class's simple name. The result targets the row whose three key columns
        // hold this entity's current values.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[3];
        Column PROFILE_IDColumn = new Column(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID");
        pkCriteria = new Criteria(PROFILE_IDColumn, profileId, 0);
        Column PAGE_COMPONENT_IDColumn = new Column(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID");
        pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn, pageComponentId, 0));
        Column PERMISSIONColumn = new Column(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION");
        pkCriteria = pkCriteria.and(new Criteria(PERMISSIONColumn, permission, 0));

        return pkCriteria;
    }

    /**
     * Key column names, in the same order as the key constructor's arguments and the first three
     * EntityRow indexes used by update(EntityRow).
     */
    private static String[] pkColumns = new String[] {
        "PROFILE_ID",
        "PAGE_COMPONENT_ID",
        "PERMISSION"
    };

    /*
     * Returns a string array that contains the names of all the primary key columns in the table.
     */

    public static String[] getPKColumnDetails() {

        // Returns the shared array itself, so a caller that writes into it also changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /*
     * Indicates whether the fields passed in the argument list are primary key fields.
     */

    public static boolean isPrimaryKey(String... columnNames) {

        // Returns true only when every given name is a key column, matched exactly and
        // case-sensitively. For example, (PROFILE_ID, PERMISSION) gives true and (PROFILE_ID,
        // FORM_COMPONENT_ID) gives false. With no names the loop never runs and the result is
        // true.
        for(int i = 0; i < columnNames.length; i++) {

            if(!(ArrayUtils.contains(pkColumns, columnNames[i]))) {

                return false;
            }
        }

        return true;
    }

    /*
     * Gives the value for a particular field of the entity.
     */

    @Override
    public Object get(String columnName) {

        // Matches the exact upper-case column names. Any other name, including null, falls through
        // to return null, which a caller cannot tell apart from a known column whose value is
        // null.
        if("PROFILE_ID".equals(columnName)) {

            return getProfileId();
        }

        else if("PAGE_COMPONENT_ID".equals(columnName)) {

            return getPageComponentId();
        }

        else if("PERMISSION".equals(columnName)) {

            return getPermission();
        }

        else if("FORM_COMPONENT_ID".equals(columnName)) {

            return getFormComponentId();
        }

        else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {

            return getCriteriaExpressionId();
        }

        else if("HAS_LIVE_VARIABLE".equals(columnName)) {

            return getHasLiveVariable();
        }

        return null;
    }

    /**
     * Boxed so that null can mean a column with no value. The first three are the key columns that
     * equals, hashCode and the key types use.
     */
    private Long profileId;
    private Long pageComponentId;
    private Integer permission;
    private Long formComponentId;
    private Long criteriaExpressionId;
    private Boolean hasLiveVariable;

    /**
     * Linked entities for the four id columns, filled only by updateRelations or the bean setters.
     * They are not copied, compared or serialized.
     */
    private Profiles profileIdBean;
    private Page_Component pageComponentIdBean;
    private Form_Component formComponentIdBean;
    private Boolean_Expressions criteriaExpressionIdBean;

    /*
     * Sets the value of the profileId field.
     */

    public void setProfileId(Long profileId) {

        this.profileId = profileId;
    }

    /*
     * Returns the value of the profileId field.
     */

    public Long getProfileId() {

        return profileId;
    }

    /*
     * Sets the value of the pageComponentId field.
     */

    public void setPageComponentId(Long pageComponentId) {

        this.pageComponentId = pageComponentId;
    }

    /*
     * Returns the value of the pageComponentId field.
     */

    public Long getPageComponentId() {

        return pageComponentId;
    }

    /*
     * Sets the value of the permission field.
     */

    public void setPermission(Integer permission) {

        this.permission = permission;
    }

    /*
     * Returns the value of the permission field.
     */

    public Integer getPermission() {

        return permission;
    }

    /*
     * Sets the value of the formComponentId field.
     */

    public void setFormComponentId(Long formComponentId) {

        this.formComponentId = formComponentId;
    }

    /*
     * Returns the value of the formComponentId field.
     */

    public Long getFormComponentId() {

        return formComponentId;
    }

    /*
     * Sets the value of the criteriaExpressionId field.
     */

    public void setCriteriaExpressionId(Long criteriaExpressionId) {

        this.criteriaExpressionId = criteriaExpressionId;
    }

    /*
     * Returns the value of the criteriaExpressionId field.
     */

    public Long getCriteriaExpressionId() {

        return criteriaExpressionId;
    }

    /*
     * Sets the value of the hasLiveVariable field.
     */

    public void setHasLiveVariable(Boolean hasLiveVariable) {

        this.hasLiveVariable = hasLiveVariable;
    }

    /*
     * Returns the value of the hasLiveVariable field.
     */

    public Boolean getHasLiveVariable() {

        return hasLiveVariable;
    }

    /*
     * Sets the value for the profileId foreign key bean.
     */

    public void setProfileIdBean(Profiles profileIdBean) {

        // Sets only the linked entity; profileId itself is not touched, so the two hold whatever
        // each was last given.
        this.profileIdBean = profileIdBean;
    }

    /*
     * Return the value of the profileId foreign key bean.
     */

    public Profiles getProfileIdBean() {

        return profileIdBean;
    }

    /*
     * Sets the value for the pageComponentId foreign key bean.
     */

    public void setPageComponentIdBean(Page_Component pageComponentIdBean) {

        this.pageComponentIdBean = pageComponentIdBean;
    }

    /*
     * Return the value of the pageComponentId foreign key bean.
     */

    public Page_Component getPageComponentIdBean() {

        return pageComponentIdBean;
    }

    /*
     * Sets the value for the formComponentId foreign key bean.
     */

    public void setFormComponentIdBean(Form_Component formComponentIdBean) {

        this.formComponentIdBean = formComponentIdBean;
    }

    /*
     * Return the value of the formComponentId foreign key bean.
     */

    public Form_Component getFormComponentIdBean() {

        return formComponentIdBean;
    }

    /*
     * Sets the value for the criteriaExpressionId foreign key bean.
     */

    public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean) {

        this.criteriaExpressionIdBean = criteriaExpressionIdBean;
    }

    /*
     * Return the value of the criteriaExpressionId foreign key bean.
     */

    public Boolean_Expressions getCriteriaExpressionIdBean() {

        return criteriaExpressionIdBean;
    }

    /*
     * Returns a predicate based on the primary key columns that fully identifies this entity.
     */

    public static Predicate getPKPredicate(Long profileIdLocalPK, Long pageComponentIdLocalPK, Integer permission) {

        // Combines the three equality predicates with allPredicate, which holds only when every
        // one of them holds, so it matches exactly the entity with this key. The arguments are
        // passed straight to the factories, so a null argument yields an equality predicate on
        // null.
        return PredicateUtils.allPredicate(new Predicate[] {
            Profile_Comp_Custom_Perm.profileIdEqual(profileIdLocalPK),
            Profile_Comp_Custom_Perm.pageComponentIdEqual(pageComponentIdLocalPK),
            Profile_Comp_Custom_Perm.permissionEqual(permission)
        });
    }

    /*
     * Updates the field values of this entity using the data in the argument row object.
     */

    public void update(Row row) throws DataAccessException, IllegalArgumentException {

        // A null row is ignored and leaves every field as it was.
        if(row == null) {

            return;
        }

        // A row from another table is rejected with IllegalArgumentException before any field
        // changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {

            throw new IllegalArgumentException("Tablenames do not match");
        }

        // All six fields are overwritten from the row, including columns the row leaves empty,
        // which take whatever row.get returns for them. Each value must already have the boxed
        // type named in its cast; otherwise a ClassCastException is thrown after the earlier
        // fields have already been set.
        this.setProfileId((Long) row.get("PROFILE_ID"));
        this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));
        this.setPermission((Integer) row.get("PERMISSION"));
        this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
        this.setCriteriaExpressionId((Long) row.get("CRITERIA_EXPRESSION_ID"));
        this.setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
    }

    /*
     * Updates the field values of this entity using the data in the argument EntityRow object.
     */

    public void update(EntityRow row) throws SQLException {

        // A null row is ignored. Indexes 0 to 5 stand for profile id, page component id,
        // permission, form component id, criteria expression id and the live-variable flag, the
        // same order that get and toString use.
        if(row != null) {

            if(!(row.getTableName().equals(getTableNameInDataBase()))) {

                throw new IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all six fields are replaced. Otherwise the else branch
            // copies only the present columns and keeps the current values of the rest, so a row
            // carrying only index 2 changes only permission.
            if(row.allColumnValuesPresent()) {

                setProfileId((Long) row.get(0));
                setPageComponentId((Long) row.get(1));
                setPermission((Integer) row.get(2));
                setFormComponentId((Long) row.get(3));
                setCriteriaExpressionId((Long) row.get(4));
                setHasLiveVariable((Boolean) row.get(5));
            }

            else {

                if(row.isColumnValuePresent(0)) {

                    setProfileId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {

                    setPageComponentId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {

                    setPermission((Integer) row.get(2));
                }
                if(row.isColumnValuePresent(3)) {

                    setFormComponentId((Long) row.get(3));
                }
                if(row.isColumnValuePresent(4)) {

                    setCriteriaExpressionId((Long) row.get(4));
                }
                if(row.isColumnValuePresent(5)) {

                    setHasLiveVariable((Boolean) row.get(5));
                }
            }
        }
    }

    /*
     * Updates the foreign key bean fields of the entity using the related entities available in the parent data set.
     */

    @Override
    public void updateRelations() {

        // Each of the four blocks below follows the same steps. It skips a null id and looks up
        // the target entity in the parent set. On a hit it stores the entity as the bean and
        // records the link in the set's relation index under this entity's column name.
        Profiles profileIdentity = null;
        if(profileId != null) {

            // When the referenced column is the target's key, the lookup goes by entity key;
            // otherwise it falls back to a predicate search over the set.
            if(Profiles.isPrimaryKey("PROFILE_ID")) {

                Profiles.ProfilesEntityKey profileIdEntityKey = new Profiles.ProfilesEntityKey(profileId);
                profileIdentity = (Profiles) parentDataSet.getEntity(Profiles.class.getSimpleName(), profileIdEntityKey);
            }

            else {

                BeanPredicate profileIdPredicate = Profiles.profileIdEqual(profileId);
                profileIdentity = (Profiles) parentDataSet.getEntity(profileIdPredicate);
            }
        }
        // Skipped both when the id is null and when the lookup finds nothing, so a bean set
        // earlier is kept rather than cleared.
        if(profileIdentity != null) {

            setProfileIdBean(profileIdentity);
            parentDataSet.updateRelationIndex(profileIdentity, Profile_Comp_Custom_Perm.this, "PROFILE_ID");
        }
        Page_Component pageComponentIdentity = null;
        if(pageComponentId != null) {

            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {

                Page_Component.PageComponentEntityKey pageComponentIdEntityKey = new Page_Component.PageComponentEntityKey(pageComponentId);
                pageComponentIdentity = (Page_Component) parentDataSet.getEntity(Page_Component.class.getSimpleName(), pageComponentIdEntityKey);
            }

            else {

                BeanPredicate pageComponentIdPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
                pageComponentIdentity = (Page_Component) parentDataSet.getEntity(pageComponentIdPredicate);
            }
        }
        if(pageComponentIdentity != null) {

            setPageComponentIdBean(pageComponentIdentity);
            parentDataSet.updateRelationIndex(pageComponentIdentity, Profile_Comp_Custom_Perm.this, "PAGE_COMPONENT_ID");
        }
        Form_Component formComponentIdentity = null;
        if(formComponentId != null) {

            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {

                Form_Component.FormComponentEntityKey formComponentIdEntityKey = new Form_Component.FormComponentEntityKey(formComponentId);
                formComponentIdentity = (Form_Component) parentDataSet.getEntity(Form_Component.class.getSimpleName(), formComponentIdEntityKey);
            }

            else {

                BeanPredicate formComponentIdPredicate = Form_Component.formComponentIdEqual(formComponentId);
                formComponentIdentity = (Form_Component) parentDataSet.getEntity(formComponentIdPredicate);
            }
        }
        if(formComponentIdentity != null) {

            setFormComponentIdBean(formComponentIdentity);
            parentDataSet.updateRelationIndex(formComponentIdentity, Profile_Comp_Custom_Perm.this, "FORM_COMPONENT_ID");
        }
        Boolean_Expressions criteriaExpressionIdentity = null;
        if(criteriaExpressionId != null) {

            // The criteria expression id refers to the BOOLEAN_EXPRESSION_ID column of
            // Boolean_Expressions. So the key check and the predicate use that column name, while
            // the relation index below records the local name CRITERIA_EXPRESSION_ID.
            if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {

                Boolean_Expressions.BooleanExpressionsEntityKey criteriaExpressionIdEntityKey = new Boolean_Expressions.BooleanExpressionsEntityKey(criteriaExpressionId);
                criteriaExpressionIdentity = (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(), criteriaExpressionIdEntityKey);
            }

            else {

                BeanPredicate criteriaExpressionIdPredicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
                criteriaExpressionIdentity = (Boolean_Expressions) parentDataSet.getEntity(criteriaExpressionIdPredicate);
            }
        }
        if(criteriaExpressionIdentity != null) {

            setCriteriaExpressionIdBean(criteriaExpressionIdentity);
            parentDataSet.updateRelationIndex(criteriaExpressionIdentity, Profile_Comp_Custom_Perm.this, "CRITERIA_EXPRESSION_ID");
        }
    }

    /*
     * Checks whether the field value specified by the columnName argument matches the criteria constructed with the value and comparator arguments.
     */

    @Override
    public boolean evaluate(String columnName, Object object, int qualifier) {

        // Dispatches first on the column name, then on the qualifier code. The codes are the ones
        // the static factories at the end pass; for example, 5 from profileIdGreaterThan reaches
        // BeanPredicateUtil.greaterThan here. Codes 2 and 3, and any code not listed, break out
        // and yield false, as does an unknown column name.
        if("PROFILE_ID".equals(columnName)) {

            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getProfileId(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getProfileId(), object);
                }

                // The ordering codes cast the operand to Long, so an operand of another type
                // throws ClassCastException instead of yielding false. Codes 0 and 1 take the
                // operand without a cast.
                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(getProfileId(), (Long) object);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(getProfileId(), (Long) object);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(getProfileId(), (Long) object);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(getProfileId(), (Long) object);
                }

                // Codes 8 and 9 expect a Collection, such as the List the In and NotIn factories
                // carry. For example, profile id 5 checked against [3, 5] goes to
                // BeanPredicateUtil.in(5, [3, 5]).
                case 8: {

                    return BeanPredicateUtil.in(getProfileId(), (Collection<Long>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getProfileId(), (Collection<Long>) object);
                }

                default: {

                    break;
                }
            }
        }

        else if("PAGE_COMPONENT_ID".equals(columnName)) {

            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getPageComponentId(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getPageComponentId(), object);
                }

                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(), (Long) object);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(getPageComponentId(), (Long) object);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(), (Long) object);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(getPageComponentId(), (Long) object);
                }

                case 8: {

                    return BeanPredicateUtil.in(getPageComponentId(), (Collection<Long>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getPageComponentId(), (Collection<Long>) object);
                }

                default: {

                    break;
                }
            }
        }

        else if("PERMISSION".equals(columnName)) {

            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getPermission(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getPermission(), object);
                }

                // Permission is an Integer column, so its ordering cases cast the operand to
                // Integer, and a Long operand fails that cast.
                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(getPermission(), (Integer) object);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(getPermission(), (Integer) object);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(getPermission(), (Integer) object);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(getPermission(), (Integer) object);
                }

                case 8: {

                    return BeanPredicateUtil.in(getPermission(), (Collection<Integer>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getPermission(), (Collection<Integer>) object);
                }

                default: {

                    break;
                }
            }
        }

        else if("FORM_COMPONENT_ID".equals(columnName)) {

            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getFormComponentId(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getFormComponentId(), object);
                }

                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) object);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) object);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) object);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) object);
                }

                case 8: {

                    return BeanPredicateUtil.in(getFormComponentId(), (Collection<Long>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getFormComponentId(), (Collection<Long>) object);
                }

                default: {

                    break;
                }
            }
        }

        else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {

            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getCriteriaExpressionId(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), object);
                }

                case 4: {

                    return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long) object);
                }

                case 5: {

                    return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long) object);
                }

                case 6: {

                    return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long) object);
                }

                case 7: {

                    return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long) object);
                }

                case 8: {

                    return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection<Long>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection<Long>) object);
                }

                default: {

                    break;
                }
            }
        }

        else if("HAS_LIVE_VARIABLE".equals(columnName)) {

            // The flag column handles only codes 0, 1, 8 and 9. The ordering codes 4 to 7 fall to
            // default and yield false.
            switch(qualifier) {

                case 0: {

                    return BeanPredicateUtil.equal(getHasLiveVariable(), object);
                }

                case 1: {

                    return BeanPredicateUtil.notEqual(getHasLiveVariable(), object);
                }

                case 8: {

                    return BeanPredicateUtil.in(getHasLiveVariable(), (Collection<Boolean>) object);
                }

                case 9: {

                    return BeanPredicateUtil.notIn(getHasLiveVariable(), (Collection<Boolean>) object);
                }

                default: {

                    break;
                }
            }
        }
        // Reached for an unknown column name and for any qualifier code a column does not handle.
        return false;
    }

    /*
     * Checks for the equality of two Profile_Comp_Custom_Perm entities.
     */

    @Override
    public boolean equals(Object object) {

        if(object == null) {

            return false;
        }
        if(this == object) {

            return true;
        }
        if(!(object instanceof Profile_Comp_Custom_Perm)) {

            return false;
        }
        // Compares only the three key columns and treats two nulls as equal. Form component id,
        // criteria expression id, the flag, the beans and the parent set are ignored, so two
        // entities with the same key but different flag values are equal.
        Profile_Comp_Custom_Perm passedProfile_Comp_Custom_Perm = (Profile_Comp_Custom_Perm) object;
        boolean isPassedProfileIdNull = passedProfile_Comp_Custom_Perm.getProfileId() == null;
        boolean isThisProfileIdNull = this.profileId == null;
        if(!isPassedProfileIdNull && !isThisProfileIdNull) {

            if(!passedProfile_Comp_Custom_Perm.getProfileId().equals(this.profileId)) {

                return false;
            }
        }

        else {

            // Reached when at least one side is null; the values count as equal only when both are
            // null.
            if(isPassedProfileIdNull != isThisProfileIdNull) {

                return false;
            }
        }
        boolean isPassedPageComponentIdNull = passedProfile_Comp_Custom_Perm.getPageComponentId() == null;
        boolean isThisPageComponentIdNull = this.pageComponentId == null;
        if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull) {

            if(!passedProfile_Comp_Custom_Perm.getPageComponentId().equals(this.pageComponentId)) {

                return false;
            }
        }

        else {

            if(isPassedPageComponentIdNull != isThisPageComponentIdNull) {

                return false;
            }
        }
        boolean isPassedPermissionNull = passedProfile_Comp_Custom_Perm.getPermission() == null;
        boolean isThisPermissionNull = this.permission == null;
        if(!isPassedPermissionNull && !isThisPermissionNull) {

            if(!passedProfile_Comp_Custom_Perm.getPermission().equals(this.permission)) {

                return false;
            }
        }

        else {

            if(isPassedPermissionNull != isThisPermissionNull) {

                return false;
            }
        }

        return true;
    }

    /*
     * Returns the hashcode value for the entity.
     */

    @Override
    public int hashCode() {

        // Computed on the first call by adding the hashes of the non-null key columns to the
        // starting -1, then kept in the field. For profile 5, page component 7 and permission 2
        // this gives 13, the same as the key class's hash for those values. A null key field adds
        // nothing.
        if(hashCode == -1) {

            if(profileId != null) {

                hashCode += profileId.hashCode();
            }
            if(pageComponentId != null) {

                hashCode += pageComponentId.hashCode();
            }
            if(permission != null) {

                hashCode += permission.hashCode();
            }
        }

        return hashCode;
    }

    /*
     * Returns the string representation of the entity.
     */

    @Override
    public String toString() {

        // Produces, for example,
        // Profile_Comp_Custom_Perm={PROFILE_ID=5,PAGE_COMPONENT_ID=7,PERMISSION=2,FORM_COMPONENT_ID=null,CRITERIA_EXPRESSION_ID=null,HAS_LIVE_VARIABLE=true}.
        // StringBuilder writes a null value as the text null.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PROFILE_ID");
        sb.append(equal);
        sb.append(getProfileId());
        sb.append(comma);
        sb.append("PAGE_COMPONENT_ID");
        sb.append(equal);
        sb.append(getPageComponentId());
        sb.append(comma);
        sb.append("PERMISSION");
        sb.append(equal);
        sb.append(getPermission());
        sb.append(comma);
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(getFormComponentId());
        sb.append(comma);
        sb.append("CRITERIA_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getCriteriaExpressionId());
        sb.append(comma);
        sb.append("HAS_LIVE_VARIABLE");
        sb.append(equal);
        sb.append(getHasLiveVariable());
        sb.append("}");

        return sb.toString();
    }

    /*
     * Writes the field values of this entity to the specified ObjectOutput stream.
     */

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {

        // Writes the six columns in a fixed order, each starting with a one-byte marker: 112 for
        // null with nothing after it, or 115 followed by the value. readExternal reads the same
        // order, so the two methods must change together. With every field set a record takes 43
        // bytes: six markers, four 8-byte longs, one 4-byte int and one boolean byte. With every
        // field null it takes 6 bytes.
        if(profileId == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            // The null check above ensures this unboxing never sees null.
            objectOutput.writeLong(profileId);
        }

        if(pageComponentId == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            objectOutput.writeLong(pageComponentId);
        }

        if(permission == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            // Permission is written as a 4-byte int, unlike the 8-byte ids, and readExternal reads
            // it back with readInt so the rest of the stream stays aligned.
            objectOutput.writeInt(permission);
        }

        if(formComponentId == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            objectOutput.writeLong(formComponentId);
        }

        if(criteriaExpressionId == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            objectOutput.writeLong(criteriaExpressionId);
        }

        if(hasLiveVariable == null) {

            objectOutput.writeByte(112);
        }

        else {

            objectOutput.writeByte(115);
            // The flag is written as one byte after its marker and read back with readBoolean.
            objectOutput.writeBoolean(hasLiveVariable);
        }
    }

    /*
     * Populates the entities field values from the specified ObjectInput stream.
     */

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {

        // Any marker other than 112 counts as a present value, and the matching read must use the
        // type writeExternal used, or every later field is misread. A null marker leaves the field
        // untouched, which is null on an instance made by the no-arg constructor.
        if(objectInput.readByte() != 112) {

            profileId = objectInput.readLong();
        }
        if(objectInput.readByte() != 112) {

            pageComponentId = objectInput.readLong();
        }
        if(objectInput.readByte() != 112) {

            permission = objectInput.readInt();
        }
        if(objectInput.readByte() != 112) {

            formComponentId = objectInput.readLong();
        }
        if(objectInput.readByte() != 112) {

            criteriaExpressionId = objectInput.readLong();
        }
        if(objectInput.readByte() != 112) {

            hasLiveVariable = objectInput.readBoolean();
        }
    }

    /**
     * Each factory below wraps this table's name, a column name, a value and a qualifier code into
     * a BeanPredicate. The codes match the cases in evaluate, for example 0 for Equal, 4 for
     * GreaterThanOrEqual and 9 for NotIn.
     */
    public static BeanPredicate profileIdEqual(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 0);
    }

    public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 4);
    }

    public static BeanPredicate profileIdGreaterThan(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 5);
    }

    /**
     * Takes a List so that evaluate's code 8 case receives a Collection; the list is passed on as
     * given.
     */
    public static BeanPredicate profileIdIn(List<Long> profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 8);
    }

    public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 6);
    }

    public static BeanPredicate profileIdLessThan(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 7);
    }

    public static BeanPredicate profileIdNotEqual(Long profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 1);
    }

    public static BeanPredicate profileIdNotIn(List<Long> profileId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PROFILE_ID", profileId, 9);
    }

    public static BeanPredicate pageComponentIdEqual(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 0);
    }

    public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 4);
    }

    public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 5);
    }

    public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 8);
    }

    public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 6);
    }

    public static BeanPredicate pageComponentIdLessThan(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 7);
    }

    public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 1);
    }

    public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PAGE_COMPONENT_ID", pageComponentId, 9);
    }

    /**
     * Permission predicates carry Integer values, matching the Integer casts in evaluate's
     * PERMISSION branch.
     */
    public static BeanPredicate permissionEqual(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 0);
    }

    public static BeanPredicate permissionGreaterThanOrEqual(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 4);
    }

    public static BeanPredicate permissionGreaterThan(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 5);
    }

    public static BeanPredicate permissionIn(List<Integer> permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 8);
    }

    public static BeanPredicate permissionLessThanOrEqual(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 6);
    }

    public static BeanPredicate permissionLessThan(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 7);
    }

    public static BeanPredicate permissionNotEqual(Integer permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 1);
    }

    public static BeanPredicate permissionNotIn(List<Integer> permission) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "PERMISSION", permission, 9);
    }

    public static BeanPredicate formComponentIdEqual(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 0);
    }

    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 4);
    }

    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 5);
    }

    public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 8);
    }

    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 6);
    }

    public static BeanPredicate formComponentIdLessThan(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 7);
    }

    public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 1);
    }

    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "FORM_COMPONENT_ID", formComponentId, 9);
    }

    public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
    }

    public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
    }

    public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
    }

    public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
    }

    public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
    }

    public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
    }

    public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
    }

    public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
    }

    /**
     * The flag column has no ordering factories, matching evaluate, which handles only codes 0, 1,
     * 8 and 9 for it.
     */
    public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
    }

    public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
    }

    public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
    }

    public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {

        return new BeanPredicate(Profile_Comp_Custom_Perm.class.getSimpleName(), "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
    }

    /**
     * Makes Profiles the base table and this table the reference table, joined on PROFILE_ID on
     * both sides; joinType is passed through unchanged.
     */
    public static Join getProfileIdJoin(int joinType) {

        String[] baseTableColumnName = new String[] {"PROFILE_ID"};
        String[] referenceTableColumnNames = new String[] {"PROFILE_ID"};

        return new Join(Profiles.class.getSimpleName(), Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * The same column pair with the roles swapped: this table is the base and Profiles the
     * reference.
     */
    public static Join getReversedProfileIdJoin(int joinType) {

        String[] referenceTableColumnNames = new String[] {"PROFILE_ID"};
        String[] baseTableColumnName = new String[] {"PROFILE_ID"};

        return new Join(Profile_Comp_Custom_Perm.class.getSimpleName(), Profiles.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * Alias variant in which baseTableAlias names the Profiles side and referenceTableAlias names
     * this table. A null or empty alias leaves that table unaliased.
     */
    public static Join getProfileIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] baseTableColumnName = new String[] {"PROFILE_ID"};
        String[] referenceTableColumnNames = new String[] {"PROFILE_ID"};
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Profiles.class.getSimpleName()) : new Table(Profiles.class.getSimpleName(), baseTableAlias);
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), referenceTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * In the reversed alias variant the aliases follow the swapped roles, so baseTableAlias names
     * this table and referenceTableAlias names the Profiles side.
     */
    public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] referenceTableColumnNames = new String[] {"PROFILE_ID"};
        String[] baseTableColumnName = new String[] {"PROFILE_ID"};
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Profiles.class.getSimpleName()) : new Table(Profiles.class.getSimpleName(), referenceTableAlias);
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * Page component joins repeat the pattern of the profile joins, pairing PAGE_COMPONENT_ID on
     * both tables.
     */
    public static Join getPageComponentIdJoin(int joinType) {

        String[] baseTableColumnName = new String[] {"PAGE_COMPONENT_ID"};
        String[] referenceTableColumnNames = new String[] {"PAGE_COMPONENT_ID"};

        return new Join(Page_Component.class.getSimpleName(), Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    public static Join getReversedPageComponentIdJoin(int joinType) {

        String[] referenceTableColumnNames = new String[] {"PAGE_COMPONENT_ID"};
        String[] baseTableColumnName = new String[] {"PAGE_COMPONENT_ID"};

        return new Join(Profile_Comp_Custom_Perm.class.getSimpleName(), Page_Component.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] baseTableColumnName = new String[] {"PAGE_COMPONENT_ID"};
        String[] referenceTableColumnNames = new String[] {"PAGE_COMPONENT_ID"};
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Page_Component.class.getSimpleName()) : new Table(Page_Component.class.getSimpleName(), baseTableAlias);
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), referenceTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * As with the profile form, baseTableAlias here names this table and referenceTableAlias names
     * the Page_Component side.
     */
    public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] referenceTableColumnNames = new String[] {"PAGE_COMPONENT_ID"};
        String[] baseTableColumnName = new String[] {"PAGE_COMPONENT_ID"};
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Page_Component.class.getSimpleName()) : new Table(Page_Component.class.getSimpleName(), referenceTableAlias);
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * Form component joins repeat the same pattern, pairing FORM_COMPONENT_ID on both tables.
     */
    public static Join getFormComponentIdJoin(int joinType) {

        String[] baseTableColumnName = new String[] {"FORM_COMPONENT_ID"};
        String[] referenceTableColumnNames = new String[] {"FORM_COMPONENT_ID"};

        return new Join(Form_Component.class.getSimpleName(), Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    public static Join getReversedFormComponentIdJoin(int joinType) {

        String[] referenceTableColumnNames = new String[] {"FORM_COMPONENT_ID"};
        String[] baseTableColumnName = new String[] {"FORM_COMPONENT_ID"};

        return new Join(Profile_Comp_Custom_Perm.class.getSimpleName(), Form_Component.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] baseTableColumnName = new String[] {"FORM_COMPONENT_ID"};
        String[] referenceTableColumnNames = new String[] {"FORM_COMPONENT_ID"};
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Form_Component.class.getSimpleName()) : new Table(Form_Component.class.getSimpleName(), baseTableAlias);
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), referenceTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * baseTableAlias names this table and referenceTableAlias names the Form_Component side,
     * following the swapped roles.
     */
    public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] referenceTableColumnNames = new String[] {"FORM_COMPONENT_ID"};
        String[] baseTableColumnName = new String[] {"FORM_COMPONENT_ID"};
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Form_Component.class.getSimpleName()) : new Table(Form_Component.class.getSimpleName(), referenceTableAlias);
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * Unlike the other joins, the column names differ here: BOOLEAN_EXPRESSION_ID on
     * Boolean_Expressions pairs with CRITERIA_EXPRESSION_ID in this table, the same mapping
     * updateRelations uses.
     */
    public static Join getCriteriaExpressionIdJoin(int joinType) {

        String[] baseTableColumnName = new String[] {"BOOLEAN_EXPRESSION_ID"};
        String[] referenceTableColumnNames = new String[] {"CRITERIA_EXPRESSION_ID"};

        return new Join(Boolean_Expressions.class.getSimpleName(), Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * In the reversed form the column arrays swap along with the tables, so the base column
     * CRITERIA_EXPRESSION_ID belongs to this table and the reference column BOOLEAN_EXPRESSION_ID
     * to Boolean_Expressions.
     */
    public static Join getReversedCriteriaExpressionIdJoin(int joinType) {

        String[] referenceTableColumnNames = new String[] {"BOOLEAN_EXPRESSION_ID"};
        String[] baseTableColumnName = new String[] {"CRITERIA_EXPRESSION_ID"};

        return new Join(Profile_Comp_Custom_Perm.class.getSimpleName(), Boolean_Expressions.class.getSimpleName(), baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * baseTableAlias names the Boolean_Expressions side and referenceTableAlias names this table;
     * a null or empty alias leaves that table unaliased.
     */
    public static Join getCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] baseTableColumnName = new String[] {"BOOLEAN_EXPRESSION_ID"};
        String[] referenceTableColumnNames = new String[] {"CRITERIA_EXPRESSION_ID"};
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Boolean_Expressions.class.getSimpleName()) : new Table(Boolean_Expressions.class.getSimpleName(), baseTableAlias);
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), referenceTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }

    /**
     * With the roles swapped, baseTableAlias names this table, and its CRITERIA_EXPRESSION_ID
     * column, while referenceTableAlias names the Boolean_Expressions side.
     */
    public static Join getReversedCriteriaExpressionIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) {

        String[] referenceTableColumnNames = new String[] {"BOOLEAN_EXPRESSION_ID"};
        String[] baseTableColumnName = new String[] {"CRITERIA_EXPRESSION_ID"};
        Table referenceTableObj = (referenceTableAlias == null || referenceTableAlias.isEmpty()) ? new Table(Boolean_Expressions.class.getSimpleName()) : new Table(Boolean_Expressions.class.getSimpleName(), referenceTableAlias);
        Table baseTableObj = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Profile_Comp_Custom_Perm.class.getSimpleName()) : new Table(Profile_Comp_Custom_Perm.class.getSimpleName(), baseTableAlias);

        return new Join(baseTableObj, referenceTableObj, baseTableColumnName, referenceTableColumnNames, joinType);
    }
}
