/*
 * Represents one Hotfix_App table row as a mutable in-memory entity with six numeric columns;
 * HOTFIX_APP_ID is the primary key and alone decides equality and hashing. Values arrive through
 * update from a persistence Row or an EntityRow. updateRelations then needs a parent
 * EntityDataSet, in which it resolves five of the columns to WebApplication, Hotfix and
 * Deployment_App_Version entities and records each link in that set's relation index. evaluate and
 * the static BeanPredicate builders share one set of integer operator codes, writeExternal and
 * readExternal fix a compact stream layout, and the static Join builders describe the same foreign
 * keys for queries.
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
 * Each instance is tied to at most one EntityDataSet through parentDataSet. Besides the six column
 * values, it carries optional references to the entities those values point at. Only the column
 * values travel through writeExternal, the copy constructor and toString; the references and the
 * original's data set are not carried over.
 */
public class Hotfix_App implements Entity, Externalizable
{
    /**
     * Java serialization still checks this value in the class descriptor even though writeExternal
     * decides the field layout, so changing it stops streams written with the old value from being
     * read.
     */
    static final long serialVersionUID = -631579522L;
    /**
     * Lazily computed hash; -1 marks it as not yet computed, and every constructor resets it to
     * that value. See hashCode for how the cached number is derived.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks referenced entities up in it and
     * registers links in its relation index. It is null after the no-argument constructor and
     * after deserialization until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable requires so readExternal can fill a
     * fresh instance; all column values start as null.
     */
    public Hotfix_App()
    {
        hashCode = -1;
    }

    /**
     * Creates an empty entity already attached to a data set, ready for update followed by
     * updateRelations.
     */
    public Hotfix_App(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the six column values from e through its getters into a new entity attached to the
     * given data set, which may differ from e's. The related-entity references are left null, so
     * updateRelations must run on the copy to link it within its own data set; e must not be null.
     */
    public Hotfix_App(EntityDataSet parentDataSet, Hotfix_App e)
    {
        Hotfix_App hotfixApp = e;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.hotfixAppId              = hotfixApp.getHotfixAppId();
        this.hotfixId                 = hotfixApp.getHotfixId();
        this.baseApplicationId        = hotfixApp.getBaseApplicationId();
        this.accessMode               = hotfixApp.getAccessMode();
        this.currentVersionId         = hotfixApp.getCurrentVersionId();
        this.baseVersionId            = hotfixApp.getBaseVersionId();
    }

    /**
     * Primary-key value object used to look a Hotfix_App up in a data set by key. It stores the
     * key as a primitive long, so it cannot represent a missing key. Because the field is final,
     * it computes its hash once in the constructor.
     */
    public static class HotfixAppEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long hotfixAppId;
        public HotfixAppEntityKey(long hotfixAppId)
        {
            this.hotfixAppId = hotfixAppId;
            // Long.hashCode folds the high 32 bits into the low ones with XOR: 42 gives 42, while
            // 4294967297 (2^32 + 1) gives 0. Distinct keys can therefore share a hash, and equals
            // makes the final decision.
            hashCode = Long.hashCode(hotfixAppId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            // getClass rather than instanceof means an instance of any subclass never equals a
            // plain HotfixAppEntityKey, which keeps equals symmetric.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            HotfixAppEntityKey passedEntityKey = ((HotfixAppEntityKey)object);
            if(this.hotfixAppId != passedEntityKey.hotfixAppId)
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        @Override
        public String toString()
        {
            // Prints only the key in brackets, e.g. key 42 prints as [42].
            return "[" + hotfixAppId + "]";
        }
    }

    /**
     * Entity-level copy used when placing this row into another data set; see the copy constructor
     * for what is and is not carried over.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Hotfix_App(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        // Both update methods compare incoming rows against this name and toString prefixes its
        // output with it, so it must match the table name that Row and EntityRow report.
        return "Hotfix_App";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // Unboxes hotfixAppId into the key's primitive long, so calling this while hotfixAppId is
        // null throws NullPointerException. A new key object is built on each call, and keys
        // compare through HotfixAppEntityKey.equals.
        return new HotfixAppEntityKey(this.hotfixAppId);
    }

    @Override
    public Row getRowWithPK()
    {
        // Builds a Row carrying only the primary-key column, which is enough to identify this row;
        // the other five columns are not set on it.
        Row row = new Row("Hotfix_App");
        row.set("HOTFIX_APP_ID", this.hotfixAppId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

        Column HOTFIX_APP_IDColumn = new Column("Hotfix_App", "HOTFIX_APP_ID");
        // Uses operator code 0, the same code that evaluate and hotfixAppIdEqual treat as
        // equality, to match the row whose HOTFIX_APP_ID equals this entity's key.
        pkCriteria = new Criteria(HOTFIX_APP_IDColumn, this.hotfixAppId, 0);

        return pkCriteria;
    }

    
	/**
	 * Names of the primary-key columns, a single column here. The array is static and not final,
	 * and getPKColumnDetails hands out this same array object, so writing into it would change
	 * what isPrimaryKey accepts for every caller.
	 */
	private static String[] pkColumns = {"HOTFIX_APP_ID"};
    /**
     * Primary key. updateRelations and getHotfixAppIdJoin also treat it as a reference to
     * WebApplication.APPLICATION_ID, so the same value both identifies this row and points at an
     * application.
     */
    private Long hotfixAppId;
    /**
     * Reference to Hotfix.HOTFIX_ID, resolved into hotfixIdBean by updateRelations.
     */
    private Long hotfixId;
    /**
     * Reference to WebApplication.APPLICATION_ID, resolved into baseApplicationIdBean by
     * updateRelations.
     */
    private Long baseApplicationId;
    /**
     * The only Integer column. It goes into the stream form as a 4-byte int, and evaluate casts
     * its arguments to Integer or Collection<Integer>.
     */
    private Integer accessMode;
    /**
     * Both version columns reference Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID:
     * currentVersionId fills currentVersionIdBean and baseVersionId fills baseVersionIdBean.
     */
    private Long currentVersionId;
    private Long baseVersionId;
    /**
     * The five bean fields hold the entities the matching id columns point at. Only
     * updateRelations and the setters fill them. They are not serialized, not copied and not
     * compared in equals, and a lookup that finds nothing leaves the earlier value in place.
     */
    private WebApplication hotfixAppIdBean;
    private Hotfix hotfixIdBean;
    private WebApplication baseApplicationIdBean;
    private Deployment_App_Version currentVersionIdBean;
    private Deployment_App_Version baseVersionIdBean;
    /**
     * Returns the shared pkColumns array itself, not a copy.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column. ("HOTFIX_APP_ID") gives true,
     * ("HOTFIX_APP_ID", "HOTFIX_ID") gives false at the second name, and an empty argument list
     * gives true because the loop never runs. ArrayUtils.contains uses equals, so matching is
     * case-sensitive.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(ArrayUtils.contains(pkColumns,keys[i]) == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Generic read by database column name, matched exactly and case-sensitively. It returns the
     * boxed value of the matching column. It returns null both for an unknown name and for a known
     * column whose value is null, so callers cannot tell those two apart from the result.
     */
    public Object get(String columnName)
    {
        if("HOTFIX_APP_ID".equals(columnName))
        {
            return getHotfixAppId();
        }
        if("HOTFIX_ID".equals(columnName))
        {
            return getHotfixId();
        }
        if("BASE_APPLICATION_ID".equals(columnName))
        {
            return getBaseApplicationId();
        }
        if("ACCESS_MODE".equals(columnName))
        {
            return getAccessMode();
        }
        if("CURRENT_VERSION_ID".equals(columnName))
        {
            return getCurrentVersionId();
        }
        if("BASE_VERSION_ID".equals(columnName))
        {
            return getBaseVersionId();
        }
        return null;
    }
    /**
     * Plain setters only store the value: they neither refresh the matching bean field nor touch
     * the parent data set's relation index, so call updateRelations after changing a reference
     * column. Once hashCode has cached its result, a later change of hotfixAppId does not change
     * the cached hash.
     */
    public void setHotfixAppId(Long hotfixAppId)
	{
		this.hotfixAppId = hotfixAppId;
    }
    public Long getHotfixAppId()
	{
		return this.hotfixAppId;
    }
    public void setHotfixId(Long hotfixId)
	{
		this.hotfixId = hotfixId;
    }
    public Long getHotfixId()
	{
		return this.hotfixId;
    }
    public void setBaseApplicationId(Long baseApplicationId)
	{
		this.baseApplicationId = baseApplicationId;
    }
    public Long getBaseApplicationId()
	{
		return this.baseApplicationId;
    }
    public void setAccessMode(Integer accessMode)
	{
		this.accessMode = accessMode;
    }
    public Integer getAccessMode()
	{
		return this.accessMode;
    }
    public void setCurrentVersionId(Long currentVersionId)
	{
		this.currentVersionId = currentVersionId;
    }
    public Long getCurrentVersionId()
	{
		return this.currentVersionId;
    }
    public void setBaseVersionId(Long baseVersionId)
	{
		this.baseVersionId = baseVersionId;
    }
    public Long getBaseVersionId()
	{
		return this.baseVersionId;
    }
    /**
     * Bean setters store the reference as given without checking that it matches the id column;
     * updateRelations calls them after resolving each id.
     */
    public void setHotfixAppIdBean(WebApplication hotfixAppIdBean)
	{
		this.hotfixAppIdBean = hotfixAppIdBean;
    }
    public WebApplication getHotfixAppIdBean()
	{
		return this.hotfixAppIdBean;
    }
    public void setHotfixIdBean(Hotfix hotfixIdBean)
	{
		this.hotfixIdBean = hotfixIdBean;
    }
    public Hotfix getHotfixIdBean()
	{
		return this.hotfixIdBean;
    }
    public void setBaseApplicationIdBean(WebApplication baseApplicationIdBean)
	{
		this.baseApplicationIdBean = baseApplicationIdBean;
    }
    public WebApplication getBaseApplicationIdBean()
	{
		return this.baseApplicationIdBean;
    }
    public void setCurrentVersionIdBean(Deployment_App_Version currentVersionIdBean)
	{
		this.currentVersionIdBean = currentVersionIdBean;
    }
    public Deployment_App_Version getCurrentVersionIdBean()
	{
		return this.currentVersionIdBean;
    }
    public void setBaseVersionIdBean(Deployment_App_Version baseVersionIdBean)
	{
		this.baseVersionIdBean = baseVersionIdBean;
    }
    public Deployment_App_Version getBaseVersionIdBean()
	{
		return this.baseVersionIdBean;
    }
    /**
     * Wraps the single hotfixAppIdEqual predicate in PredicateUtils.allPredicate; with one member,
     * the conjunction accepts exactly what that predicate accepts.
     */
    public static Predicate getPKPredicate(Long hotfixAppId){
        return PredicateUtils.allPredicate(new Predicate[]{hotfixAppIdEqual(hotfixAppId)});
    }

    /**
     * Loads all six columns from a persistence Row whose original table is Hotfix_App; a null row
     * does nothing.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The table check runs before any setter, so a mismatched row throws
        // IllegalArgumentException and leaves this entity unchanged.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Every column is overwritten from the row, with no presence check. The casts require Long
        // values, and Integer for ACCESS_MODE. Any other numeric type throws ClassCastException
        // part-way through, after the earlier columns have already been set.
        setHotfixAppId((Long)row.get("HOTFIX_APP_ID"));
        setHotfixId((Long)row.get("HOTFIX_ID"));
        setBaseApplicationId((Long)row.get("BASE_APPLICATION_ID"));
        setAccessMode((Integer)row.get("ACCESS_MODE"));
        setCurrentVersionId((Long)row.get("CURRENT_VERSION_ID"));
        setBaseVersionId((Long)row.get("BASE_VERSION_ID"));
    }

    /**
     * Loads columns from an EntityRow by position: 0 HOTFIX_APP_ID, 1 HOTFIX_ID, 2
     * BASE_APPLICATION_ID, 3 ACCESS_MODE, 4 CURRENT_VERSION_ID, 5 BASE_VERSION_ID, the same order
     * as get and toString. A null row does nothing, and a row from another table throws
     * IllegalArgumentException before any change.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When the row holds every column, all six are copied without checking each position.
            if(row.allColumnValuesPresent())
            {
                setHotfixAppId((Long)row.get(0));
                setHotfixId((Long)row.get(1));
                setBaseApplicationId((Long)row.get(2));
                setAccessMode((Integer)row.get(3));
                setCurrentVersionId((Long)row.get(4));
                setBaseVersionId((Long)row.get(5));
            }
            else
            {
                // Partial row: only the positions the row reports as present are copied, and the
                // rest keep their current values. For a row holding positions 0 and 3 only,
                // HOTFIX_APP_ID and ACCESS_MODE change while the other four columns stay as they
                // were.
                if(row.isColumnValuePresent(0))
                {
                    setHotfixAppId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setHotfixId((Long)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                    setBaseApplicationId((Long)row.get(2));
                }
                if(row.isColumnValuePresent(3))
                {
                    setAccessMode((Integer)row.get(3));
                }
                if(row.isColumnValuePresent(4))
                {
                    setCurrentVersionId((Long)row.get(4));
                }
                if(row.isColumnValuePresent(5))
                {
                    setBaseVersionId((Long)row.get(5));
                }
            }
        }
    }

    /**
     * Resolves each non-null reference column to the entity it points at in parentDataSet. It
     * stores that entity in the matching bean field and registers the link in the data set's
     * relation index under the column name. The five blocks follow one pattern and run
     * independently, so one missing target does not stop the others. parentDataSet must be set
     * first; a non-null id with a null data set throws NullPointerException.
     */
    public void updateRelations()
    {
        WebApplication hotfixAppFkEntity = null;
        // A null id skips the lookup entirely, leaving hotfixAppIdBean as it was.
        if(this.hotfixAppId != null)
        {
            // If APPLICATION_ID is among WebApplication's primary-key columns, a direct key lookup
            // is used; otherwise the data set is searched with an equality predicate on that
            // column.
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.hotfixAppId);
                hotfixAppFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                // Fallback lookup by predicate, used when APPLICATION_ID is not a WebApplication
                // key column.
                BeanPredicate hotfixAppFkPredicate = WebApplication.applicationIdEqual(this.hotfixAppId);
                hotfixAppFkEntity = (WebApplication)parentDataSet.getEntity(hotfixAppFkPredicate);
            }
        }
        if(hotfixAppFkEntity != null)
        {
            this.setHotfixAppIdBean(hotfixAppFkEntity);
            // Records, under the column name, that this entity refers to hotfixAppFkEntity. This
            // line is only reached when a target was found, so an unresolved reference leaves the
            // index untouched.
            this.parentDataSet.updateRelationIndex(hotfixAppFkEntity, this, "HOTFIX_APP_ID");
        }
        // Same pattern for HOTFIX_ID against Hotfix, whose key column has the same name as the
        // column here.
        Hotfix hotfixAppFk1Entity = null;
        if(this.hotfixId != null)
        {
            if(Hotfix.isPrimaryKey("HOTFIX_ID"))
            {
                Hotfix.HotfixEntityKey key = new Hotfix.HotfixEntityKey(this.hotfixId);
                hotfixAppFk1Entity = (Hotfix)parentDataSet.getEntity("Hotfix", key);
            }
            else
            {
                BeanPredicate hotfixAppFk1Predicate = Hotfix.hotfixIdEqual(this.hotfixId);
                hotfixAppFk1Entity = (Hotfix)parentDataSet.getEntity(hotfixAppFk1Predicate);
            }
        }
        if(hotfixAppFk1Entity != null)
        {
            this.setHotfixIdBean(hotfixAppFk1Entity);
            this.parentDataSet.updateRelationIndex(hotfixAppFk1Entity, this, "HOTFIX_ID");
        }
        // BASE_APPLICATION_ID resolves against WebApplication exactly like HOTFIX_APP_ID. It fills
        // baseApplicationIdBean and is indexed under its own column name, so the two links stay
        // distinct even when both ids are equal.
        WebApplication hotfixAppFk2Entity = null;
        if(this.baseApplicationId != null)
        {
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.baseApplicationId);
                hotfixAppFk2Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate hotfixAppFk2Predicate = WebApplication.applicationIdEqual(this.baseApplicationId);
                hotfixAppFk2Entity = (WebApplication)parentDataSet.getEntity(hotfixAppFk2Predicate);
            }
        }
        if(hotfixAppFk2Entity != null)
        {
            this.setBaseApplicationIdBean(hotfixAppFk2Entity);
            this.parentDataSet.updateRelationIndex(hotfixAppFk2Entity, this, "BASE_APPLICATION_ID");
        }
        // CURRENT_VERSION_ID here and BASE_VERSION_ID below both resolve against
        // Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID.
        Deployment_App_Version hotfixAppFk3Entity = null;
        if(this.currentVersionId != null)
        {
            if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
            {
                Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(this.currentVersionId);
                hotfixAppFk3Entity = (Deployment_App_Version)parentDataSet.getEntity("Deployment_App_Version", key);
            }
            else
            {
                BeanPredicate hotfixAppFk3Predicate = Deployment_App_Version.deploymentAppVersionIdEqual(this.currentVersionId);
                hotfixAppFk3Entity = (Deployment_App_Version)parentDataSet.getEntity(hotfixAppFk3Predicate);
            }
        }
        if(hotfixAppFk3Entity != null)
        {
            this.setCurrentVersionIdBean(hotfixAppFk3Entity);
            this.parentDataSet.updateRelationIndex(hotfixAppFk3Entity, this, "CURRENT_VERSION_ID");
        }
        // Resolves BASE_VERSION_ID. If it equals currentVersionId, both lookups use the same key,
        // and the link is indexed under two different column names.
        Deployment_App_Version hotfixAppFk4Entity = null;
        if(this.baseVersionId != null)
        {
            if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
            {
                Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(this.baseVersionId);
                hotfixAppFk4Entity = (Deployment_App_Version)parentDataSet.getEntity("Deployment_App_Version", key);
            }
            else
            {
                BeanPredicate hotfixAppFk4Predicate = Deployment_App_Version.deploymentAppVersionIdEqual(this.baseVersionId);
                hotfixAppFk4Entity = (Deployment_App_Version)parentDataSet.getEntity(hotfixAppFk4Predicate);
            }
        }
        if(hotfixAppFk4Entity != null)
        {
            this.setBaseVersionIdBean(hotfixAppFk4Entity);
            this.parentDataSet.updateRelationIndex(hotfixAppFk4Entity, this, "BASE_VERSION_ID");
        }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @SuppressWarnings({"unchecked"})
    public boolean evaluate(String columnName,Object value,int operator)
    {
        // Tests one column of this entity against value using an operator code. The column name
        // selects a branch, and the operator selects a BeanPredicateUtil call that receives this
        // entity's value first and value second. An unknown column name, or an operator code with
        // no case such as 2 or 3, falls through to the final return false instead of throwing.
        if("HOTFIX_APP_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    // Equality and inequality pass value uncast, so any object type reaches
                    // BeanPredicateUtil; the ordering cases below cast and need a Long.
                    return BeanPredicateUtil.equal(getHotfixAppId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getHotfixAppId(),value);
                }
                case 4:
                {
                    // The cast throws ClassCastException if value is not a Long: an Integer 5 with
                    // operator 4 fails here even though the column holds a number.
                    return BeanPredicateUtil.greaterThanOrEqual(getHotfixAppId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getHotfixAppId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getHotfixAppId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getHotfixAppId(),(Long)value);
                }
                case 8:
                {
                    // In and not-in expect a collection. This unchecked cast is why the method
                    // suppresses warnings, and a wrong element type is not detected at this point.
                    return BeanPredicateUtil.in(getHotfixAppId(),(Collection<Long>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getHotfixAppId(),(Collection<Long>)value);
                }
                // Operator codes without a case break out of the switch and reach the final return
                // false.
                default:
                {
                    break;
                }

            }
        }
        else if("HOTFIX_ID".equals(columnName))
        {
            // Same operator table as HOTFIX_APP_ID, applied to hotfixId.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getHotfixId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getHotfixId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getHotfixId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getHotfixId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getHotfixId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getHotfixId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getHotfixId(),(Collection<Long>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getHotfixId(),(Collection<Long>)value);
                }
                default:
                {
                    break;
                }

            }
        }
        else if("BASE_APPLICATION_ID".equals(columnName))
        {
            // Same operator table, applied to baseApplicationId.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getBaseApplicationId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getBaseApplicationId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getBaseApplicationId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getBaseApplicationId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getBaseApplicationId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getBaseApplicationId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getBaseApplicationId(),(Collection<Long>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getBaseApplicationId(),(Collection<Long>)value);
                }
                default:
                {
                    break;
                }

            }
        }
        else if("ACCESS_MODE".equals(columnName))
        {
            // ACCESS_MODE is the Integer column, so its ordering cases cast value to Integer and
            // its set cases to Collection<Integer>; a Long argument throws ClassCastException
            // here.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getAccessMode(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getAccessMode(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getAccessMode(),(Integer)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getAccessMode(),(Integer)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getAccessMode(),(Integer)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getAccessMode(),(Integer)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getAccessMode(),(Collection<Integer>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getAccessMode(),(Collection<Integer>)value);
                }
                default:
                {
                    break;
                }

            }
        }
        else if("CURRENT_VERSION_ID".equals(columnName))
        {
            // Same Long operator table, applied to currentVersionId.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getCurrentVersionId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getCurrentVersionId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getCurrentVersionId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getCurrentVersionId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getCurrentVersionId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getCurrentVersionId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getCurrentVersionId(),(Collection<Long>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getCurrentVersionId(),(Collection<Long>)value);
                }
                default:
                {
                    break;
                }

            }
        }
        else if("BASE_VERSION_ID".equals(columnName))
        {
            // Same Long operator table, applied to baseVersionId.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getBaseVersionId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getBaseVersionId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getBaseVersionId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getBaseVersionId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getBaseVersionId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getBaseVersionId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getBaseVersionId(),(Collection<Long>)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getBaseVersionId(),(Collection<Long>)value);
                }
                default:
                {
                    break;
                }

            }
        }
        // Reached both for unknown column names and for operator codes without a case.
        return false;
    }

    /**
     * Two entities are equal when both hotfixAppId values are null, or both are non-null and
     * equal; no other column is compared. Because the check uses instanceof, subclass instances
     * can compare equal to this class.
     */
    @Override
    public boolean equals(Object object)
    {

        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Hotfix_App))
        {
            return false;
        }
        Hotfix_App passedHotfix_App = (Hotfix_App)object;
        // Example: ids 7 and 7 give true, 7 and 8 give false, 7 and null give false, and null and
        // null give true.
        boolean isPassedHotfixAppIdNull = passedHotfix_App.getHotfixAppId() == null;
        boolean isThisHotfixAppIdNull = this.hotfixAppId == null;
        if(!isPassedHotfixAppIdNull && !isThisHotfixAppIdNull)
        {
            if(!passedHotfix_App.getHotfixAppId().equals(this.hotfixAppId))
            {
                return false;
            }
        }
        else if(isPassedHotfixAppIdNull != isThisHotfixAppIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Computed on the first call from hotfixAppId and cached in the hashCode field. The id's hash
     * is added to the starting -1, so an id of 42 yields 41. A null id leaves -1, which agrees
     * with equals treating all null-id entities as equal.
     */
    @Override
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(this.hotfixAppId != null)
            {
                // Because the result replaces the -1 marker, later calls return the cached number
                // without reading hotfixAppId again. Only an id whose hash is 0, such as 0, leaves
                // the field at -1, and then every call repeats the same addition of 0.
                hashCode += this.hotfixAppId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Builds Hotfix_App={HOTFIX_APP_ID=...,...} with all six columns in get order; a null value
     * prints as null, e.g. Hotfix_App={HOTFIX_APP_ID=5,HOTFIX_ID=null,...}.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("HOTFIX_APP_ID");
        sb.append(equal);
        sb.append(this.getHotfixAppId());
        sb.append(comma);
        sb.append("HOTFIX_ID");
        sb.append(equal);
        sb.append(this.getHotfixId());
        sb.append(comma);
        sb.append("BASE_APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getBaseApplicationId());
        sb.append(comma);
        sb.append("ACCESS_MODE");
        sb.append(equal);
        sb.append(this.getAccessMode());
        sb.append(comma);
        sb.append("CURRENT_VERSION_ID");
        sb.append(equal);
        sb.append(this.getCurrentVersionId());
        sb.append(comma);
        sb.append("BASE_VERSION_ID");
        sb.append(equal);
        sb.append(this.getBaseVersionId());
        sb.append("}");
        return sb.toString();
    }

    // Each field is prefixed with a marker byte: 'p' for null, 's' when a value follows
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are written in the fixed order hotfixAppId, hotfixId, baseApplicationId,
        // accessMode, currentVersionId, baseVersionId, which readExternal must follow exactly. A
        // present Long costs 9 bytes and the present Integer 5. An entity with only hotfixAppId
        // set writes 9 + 5 = 14 bytes, and a fully populated one writes 6 + 5*8 + 4 = 50. The
        // parent data set, bean fields and cached hash are not written.
        if(this.hotfixAppId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.hotfixAppId);
        }
        if(this.hotfixId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.hotfixId);
        }
        if(this.baseApplicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.baseApplicationId);
        }
        if(this.accessMode == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // ACCESS_MODE goes out as a 4-byte int, unlike the 8-byte longs of the other columns.
            out.writeInt(this.accessMode);
        }
        if(this.currentVersionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.currentVersionId);
        }
        if(this.baseVersionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.baseVersionId);
        }
    }

    /**
     * Reads the six fields in the order writeExternal wrote them. A field marked 'p' is not
     * assigned, so it keeps whatever value the instance already had, which is null on an instance
     * from the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Any marker byte other than 'p' is taken to mean a value follows, so the stream must come
        // from writeExternal for the reads to stay aligned.
        if(in.readByte() != 'p')
        {
            this.hotfixAppId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.hotfixId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.baseApplicationId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            // readInt pairs with writeInt for accessMode; reading a long here would misalign every
            // following field.
            this.accessMode = in.readInt();
        }
        if(in.readByte() != 'p')
        {
            this.currentVersionId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            // The parent data set and bean fields are not restored; call setParentDataSet and then
            // updateRelations to link the deserialized entity.
            this.baseVersionId = in.readLong();
        }
    }

    /**
     * Static predicate builders, eight per column. Each stores the table name, the column name,
     * its argument and the operator code that evaluate uses for the same comparison, e.g. 0 here
     * for equality and 5 for hotfixAppIdGreaterThan.
     */
    public static BeanPredicate hotfixAppIdEqual(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,0);
    }

    public static BeanPredicate hotfixAppIdGreaterThanOrEqual(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,4);
    }

    public static BeanPredicate hotfixAppIdGreaterThan(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,5);
    }

    /**
     * The in and not-in builders take a List, matching the Collection that evaluate expects for
     * codes 8 and 9.
     */
    public static BeanPredicate hotfixAppIdIn(List<Long> hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,8);
    }

    public static BeanPredicate hotfixAppIdLessThanOrEqual(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,6);
    }

    public static BeanPredicate hotfixAppIdLessThan(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,7);
    }

    public static BeanPredicate hotfixAppIdNotEqual(Long hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,1);
    }

    public static BeanPredicate hotfixAppIdNotIn(List<Long> hotfixAppId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_APP_ID",hotfixAppId,9);
    }

    /**
     * HOTFIX_ID builders, with the same code for each comparison as the HOTFIX_APP_ID group.
     */
    public static BeanPredicate hotfixIdEqual(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,0);
    }

    public static BeanPredicate hotfixIdGreaterThanOrEqual(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,4);
    }

    public static BeanPredicate hotfixIdGreaterThan(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,5);
    }

    public static BeanPredicate hotfixIdIn(List<Long> hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,8);
    }

    public static BeanPredicate hotfixIdLessThanOrEqual(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,6);
    }

    public static BeanPredicate hotfixIdLessThan(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,7);
    }

    public static BeanPredicate hotfixIdNotEqual(Long hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,1);
    }

    public static BeanPredicate hotfixIdNotIn(List<Long> hotfixId)
    {
        return new BeanPredicate("Hotfix_App","HOTFIX_ID",hotfixId,9);
    }

    /**
     * BASE_APPLICATION_ID builders, again using codes 0, 4, 5, 8, 6, 7, 1 and 9 in this order.
     */
    public static BeanPredicate baseApplicationIdEqual(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,0);
    }

    public static BeanPredicate baseApplicationIdGreaterThanOrEqual(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,4);
    }

    public static BeanPredicate baseApplicationIdGreaterThan(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,5);
    }

    public static BeanPredicate baseApplicationIdIn(List<Long> baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,8);
    }

    public static BeanPredicate baseApplicationIdLessThanOrEqual(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,6);
    }

    public static BeanPredicate baseApplicationIdLessThan(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,7);
    }

    public static BeanPredicate baseApplicationIdNotEqual(Long baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,1);
    }

    public static BeanPredicate baseApplicationIdNotIn(List<Long> baseApplicationId)
    {
        return new BeanPredicate("Hotfix_App","BASE_APPLICATION_ID",baseApplicationId,9);
    }

    /**
     * ACCESS_MODE builders take Integer and List<Integer>, matching the Integer casts that
     * evaluate applies to this column.
     */
    public static BeanPredicate accessModeEqual(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,0);
    }

    public static BeanPredicate accessModeGreaterThanOrEqual(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,4);
    }

    public static BeanPredicate accessModeGreaterThan(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,5);
    }

    public static BeanPredicate accessModeIn(List<Integer> accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,8);
    }

    public static BeanPredicate accessModeLessThanOrEqual(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,6);
    }

    public static BeanPredicate accessModeLessThan(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,7);
    }

    public static BeanPredicate accessModeNotEqual(Integer accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,1);
    }

    public static BeanPredicate accessModeNotIn(List<Integer> accessMode)
    {
        return new BeanPredicate("Hotfix_App","ACCESS_MODE",accessMode,9);
    }

    /**
     * CURRENT_VERSION_ID builders; the BASE_VERSION_ID group below repeats the same codes for the
     * other version column.
     */
    public static BeanPredicate currentVersionIdEqual(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,0);
    }

    public static BeanPredicate currentVersionIdGreaterThanOrEqual(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,4);
    }

    public static BeanPredicate currentVersionIdGreaterThan(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,5);
    }

    public static BeanPredicate currentVersionIdIn(List<Long> currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,8);
    }

    public static BeanPredicate currentVersionIdLessThanOrEqual(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,6);
    }

    public static BeanPredicate currentVersionIdLessThan(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,7);
    }

    public static BeanPredicate currentVersionIdNotEqual(Long currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,1);
    }

    public static BeanPredicate currentVersionIdNotIn(List<Long> currentVersionId)
    {
        return new BeanPredicate("Hotfix_App","CURRENT_VERSION_ID",currentVersionId,9);
    }

    public static BeanPredicate baseVersionIdEqual(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,0);
    }

    public static BeanPredicate baseVersionIdGreaterThanOrEqual(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,4);
    }

    public static BeanPredicate baseVersionIdGreaterThan(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,5);
    }

    public static BeanPredicate baseVersionIdIn(List<Long> baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,8);
    }

    public static BeanPredicate baseVersionIdLessThanOrEqual(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,6);
    }

    public static BeanPredicate baseVersionIdLessThan(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,7);
    }

    public static BeanPredicate baseVersionIdNotEqual(Long baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,1);
    }

    public static BeanPredicate baseVersionIdNotIn(List<Long> baseVersionId)
    {
        return new BeanPredicate("Hotfix_App","BASE_VERSION_ID",baseVersionId,9);
    }

    /**
     * Join with WebApplication as the base table and Hotfix_App as the referencing table, pairing
     * APPLICATION_ID with HOTFIX_APP_ID by array position; joinType is passed through unchanged.
     */
    public static Join getHotfixAppIdJoin(int joinType)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"HOTFIX_APP_ID"};
        return new Join("WebApplication","Hotfix_App",baseColumns,refColumns,joinType);
    }

    /**
     * The same link with the tables swapped, Hotfix_App as base. The column arrays are declared
     * ref-first but still pair HOTFIX_APP_ID with APPLICATION_ID.
     */
    public static Join getReversedHotfixAppIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"HOTFIX_APP_ID"};
        return new Join("Hotfix_App","WebApplication",baseColumns,refColumns,joinType);
    }

    /**
     * Aliased form: a null or empty alias uses the plain table name, otherwise the table is built
     * with that alias, so one table can appear twice in a query, as WebApplication does through
     * both of its joins.
     */
    public static Join getHotfixAppIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"HOTFIX_APP_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed aliased form: since the roles are swapped, baseTableAlias applies to Hotfix_App and
     * refTableAlias applies to WebApplication.
     */
    public static Join getReversedHotfixAppIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"HOTFIX_APP_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Links Hotfix.HOTFIX_ID to Hotfix_App.HOTFIX_ID; both sides use the same column name.
     */
    public static Join getHotfixIdJoin(int joinType)
    {
        String[] baseColumns = {"HOTFIX_ID"};
        String[] refColumns = {"HOTFIX_ID"};
        return new Join("Hotfix","Hotfix_App",baseColumns,refColumns,joinType);
    }

    public static Join getReversedHotfixIdJoin(int joinType)
    {
        String[] refColumns = {"HOTFIX_ID"};
        String[] baseColumns = {"HOTFIX_ID"};
        return new Join("Hotfix_App","Hotfix",baseColumns,refColumns,joinType);
    }

    public static Join getHotfixIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"HOTFIX_ID"};
        String[] refColumns = {"HOTFIX_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix") : new Table("Hotfix", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedHotfixIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"HOTFIX_ID"};
        String[] baseColumns = {"HOTFIX_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix") : new Table("Hotfix", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Second link to WebApplication, through BASE_APPLICATION_ID; it differs from
     * getHotfixAppIdJoin only in the Hotfix_App column.
     */
    public static Join getBaseApplicationIdJoin(int joinType)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"BASE_APPLICATION_ID"};
        return new Join("WebApplication","Hotfix_App",baseColumns,refColumns,joinType);
    }

    public static Join getReversedBaseApplicationIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"BASE_APPLICATION_ID"};
        return new Join("Hotfix_App","WebApplication",baseColumns,refColumns,joinType);
    }

    public static Join getBaseApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"BASE_APPLICATION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedBaseApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"BASE_APPLICATION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Links Deployment_App_Version to Hotfix_App through CURRENT_VERSION_ID; getBaseVersionIdJoin
     * below uses BASE_VERSION_ID against the same target column.
     */
    public static Join getCurrentVersionIdJoin(int joinType)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"CURRENT_VERSION_ID"};
        return new Join("Deployment_App_Version","Hotfix_App",baseColumns,refColumns,joinType);
    }

    public static Join getReversedCurrentVersionIdJoin(int joinType)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"CURRENT_VERSION_ID"};
        return new Join("Hotfix_App","Deployment_App_Version",baseColumns,refColumns,joinType);
    }

    public static Join getCurrentVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"CURRENT_VERSION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedCurrentVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"CURRENT_VERSION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getBaseVersionIdJoin(int joinType)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"BASE_VERSION_ID"};
        return new Join("Deployment_App_Version","Hotfix_App",baseColumns,refColumns,joinType);
    }

    public static Join getReversedBaseVersionIdJoin(int joinType)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"BASE_VERSION_ID"};
        return new Join("Hotfix_App","Deployment_App_Version",baseColumns,refColumns,joinType);
    }

    public static Join getBaseVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"BASE_VERSION_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * As in every reversed builder, the alias arguments follow the swapped roles: baseTableAlias
     * names Hotfix_App and refTableAlias names Deployment_App_Version.
     */
    public static Join getReversedBaseVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"BASE_VERSION_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Deployment_App_Version") : new Table("Deployment_App_Version", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Hotfix_App") : new Table("Hotfix_App", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
