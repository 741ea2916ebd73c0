/*
 * Maps one row of the Portal_Application table to an in-memory entity. The entity holds eight
 * nullable column values and two relation beans that point to Account_Portal and WebApplication
 * entities. Values come in through the two update methods, by column name from a Row or by
 * position from an EntityRow. They go out through get, toString and the Externalizable byte form,
 * and all of these use one fixed column order. Once an owning EntityDataSet is set,
 * updateRelations resolves PORTAL_ID and APPLICATION_ID in that data set and records each link in
 * its relation index. Equality and hashing rest only on PORTAL_APPLICATION_ID, and static
 * factories build the BeanPredicate filters and Join objects used to query this table.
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
 * Because the class implements Externalizable, Java serialization hands the whole byte layout to
 * writeExternal and readExternal and needs the public no-arg constructor below to rebuild an
 * instance before readExternal fills it.
 */
public class Portal_Application implements Entity, Externalizable
{
    /**
     * Stored in the class descriptor of every serialized stream; the byte layout itself comes only
     * from the field order in writeExternal and readExternal, so changing that order while keeping
     * this value lets old streams be read with the new layout.
     */
    static final long serialVersionUID = -340769679L;
    /**
     * Cached primary-key hash, where -1 means not yet computed. Every constructor sets it to -1,
     * but no setter or update method resets it. It is not serialized, so a deserialized instance
     * starts again at -1.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity. updateRelations looks up related entities through it, so
     * it must be set before that call whenever either foreign key is non-null. It is not written
     * by writeExternal.
     */
    private EntityDataSet parentDataSet;

    public Portal_Application()
    {
        // This is the public no-arg constructor that Externalizable requires; parentDataSet stays
        // null until setParentDataSet is called.
        hashCode = -1;
    }

    public Portal_Application(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    public Portal_Application(EntityDataSet parentDataSet, Portal_Application other)
    {
        // Copies the eight column values from other and binds the new entity to the given data
        // set. The relation beans are not copied and stay null until updateRelations runs against
        // the new data set.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.portalApplicationId = other.getPortalApplicationId();
        this.portalId = other.getPortalId();
        this.applicationId = other.getApplicationId();
        this.status = other.getStatus();
        this.createdByZuid = other.getCreatedByZuid();
        this.modifiedByZuid = other.getModifiedByZuid();
        this.createdDatetime = other.getCreatedDatetime();
        this.modifiedDatetime = other.getModifiedDatetime();
    }

    /**
     * A map key that holds only the primary key value, so a data set can look up an entity by id
     * without a full entity. The hash is computed once in the constructor because the id field is
     * final.
     */
    public static class PortalApplicationEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long portalApplicationId;

        /**
         * The parameter is a primitive long, so passing a null Long, as getPrimaryKey does on an
         * entity with no id yet, throws NullPointerException during unboxing.
         */
        public PortalApplicationEntityKey(long portalApplicationId)
        {
            this.portalApplicationId = portalApplicationId;
            this.hashCode = Long.hashCode(portalApplicationId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            // Uses a getClass comparison rather than instanceof, so a key of any other class,
            // subclasses included, is never equal to this one.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            Portal_Application.PortalApplicationEntityKey passedEntityKey = (Portal_Application.PortalApplicationEntityKey) object;
            if(this.portalApplicationId != passedEntityKey.portalApplicationId)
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
            // Renders only the id; for example, id 42 gives [42].
            return "[" + this.portalApplicationId + "]";
        }
    }

    /**
     * Delegates to the copy constructor, so the copy carries the column values but no relation
     * beans, and its hash cache starts fresh at -1.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Portal_Application(parentDataSet, this);
    }

    /**
     * Both update methods check incoming rows against this name. The same literal is repeated in
     * getRowWithPK, getPrimaryKeyCriteria, every predicate factory and the join builders, so a
     * rename must change all of them.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Portal_Application";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Unboxes portalApplicationId into the key's long, so calling this before an id is set throws
     * NullPointerException.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new Portal_Application.PortalApplicationEntityKey(this.portalApplicationId);
    }

    /**
     * Builds a Row that carries only the primary key column, which is enough to identify the
     * record without the other seven values.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Portal_Application");
        row.set("PORTAL_APPLICATION_ID", this.portalApplicationId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Column PORTAL_APPLICATION_IDColumn = new Column("Portal_Application", "PORTAL_APPLICATION_ID");
        // Operator code 0 is the code this class uses for equality, both in evaluate and in
        // portalApplicationIdEqual.
        pkCriteria = new Criteria(PORTAL_APPLICATION_IDColumn, this.portalApplicationId, 0);
        return pkCriteria;
    }

    /**
     * Shared single-entry array of primary key column names; isPrimaryKey checks against it, and
     * getPKColumnDetails returns this same array.
     */
    private static String [] pkColumns = new String[]{"PORTAL_APPLICATION_ID"};

    /**
     * All column values are nullable wrapper types. Null means the column was absent or unset, and
     * writeExternal records a null as a lone marker byte instead of a value.
     */
    private Long portalApplicationId; 
    private Long portalId; 
    private Long applicationId; 
    private Integer status; 
    private Long createdByZuid; 
    private Long modifiedByZuid; 
    private Long createdDatetime; 
    private Long modifiedDatetime; 
    /**
     * These relation beans are filled only by updateRelations or their setters. They play no part
     * in equals, hashCode, toString or serialization.
     */
    private Account_Portal portalIdBean;
    private WebApplication applicationIdBean;

    /**
     * This method returns String[] containing primary key column names, 
     * of the table associated with this entity.
     *
     * @return String[] containing primary key column names
     */
    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself rather than a copy, so a caller that writes into it
        // changes what isPrimaryKey accepts for every instance.
        return pkColumns;
    }

    /**
     * This method returns a boolean value indicating whether passed fields are primary key fields
     *
     * @param keys String keys of the given entity that are to be checked
     * @return boolean indicating whether passed fields are primary key fields
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // Every key passed must be a primary key column, and an empty argument list skips the loop
        // and returns true. For example, isPrimaryKey("PORTAL_APPLICATION_ID") is true, but adding
        // "PORTAL_ID" makes it false.
        for (int i = 0; i < keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     *  This method returns the column value for the given column name contained in current row.
     *
     *  @param columnName Name of the column whose value is to be retrieved.
     *  @return Object containing value of the required column.
     */
    @Override
    public Object get(String columnName)
    {
        // Matching is exact and case-sensitive. Only the eight column names are recognised; the
        // relation beans cannot be read through this method.
        if("PORTAL_APPLICATION_ID".equals(columnName))
        {
            return getPortalApplicationId();
        }
        else if("PORTAL_ID".equals(columnName))
        {
            return getPortalId();
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
        else if("STATUS".equals(columnName))
        {
            return getStatus();
        }
        else if("CREATED_BY_ZUID".equals(columnName))
        {
            return getCreatedByZuid();
        }
        else if("MODIFIED_BY_ZUID".equals(columnName))
        {
            return getModifiedByZuid();
        }
        else if("CREATED_DATETIME".equals(columnName))
        {
            return getCreatedDatetime();
        }
        else if("MODIFIED_DATETIME".equals(columnName))
        {
            return getModifiedDatetime();
        }
        // An unrecognised column name also yields null, which cannot be told apart from a known
        // column whose value is null.
        return null; 
    }

    /**
     *  This method sets the value of PORTAL_APPLICATION_ID field 
     *
     *  @param portalApplicationId <code>Long</code> value containing the value
     *  to be set to the PORTAL_APPLICATION_ID.
     */
    public void setPortalApplicationId(Long portalApplicationId)
    {
        // Setting the id does not reset the cached hashCode. An entity that was hashed before the
        // change keeps its old hash and stays filed under it in any hash-based collection.
        this.portalApplicationId = portalApplicationId;
    }

    /**
     *  This method gets the value of PORTAL_APPLICATION_ID field 
     *
     *  @return Long value of PORTAL_APPLICATION_ID field.
     */
    public Long getPortalApplicationId()
    {
        return this.portalApplicationId;
    }

    /**
     *  This method sets the value of PORTAL_ID field 
     *
     *  @param portalId <code>Long</code> value containing the value
     *  to be set to the PORTAL_ID.
     */
    public void setPortalId(Long portalId)
    {
        // Only the raw foreign key changes here. portalIdBean keeps the previously resolved entity
        // until setPortalIdBean is called or updateRelations finds a matching Account_Portal.
        this.portalId = portalId;
    }

    /**
     *  This method gets the value of PORTAL_ID field 
     *
     *  @return Long value of PORTAL_ID field.
     */
    public Long getPortalId()
    {
        return this.portalId;
    }

    /**
     *  This method sets the value of APPLICATION_ID field 
     *
     *  @param applicationId <code>Long</code> value containing the value
     *  to be set to the APPLICATION_ID.
     */
    public void setApplicationId(Long applicationId)
    {
        // Only the raw foreign key changes here. applicationIdBean keeps its old entity until
        // setApplicationIdBean is called or updateRelations finds a matching WebApplication.
        this.applicationId = applicationId;
    }

    /**
     *  This method gets the value of APPLICATION_ID field 
     *
     *  @return Long value of APPLICATION_ID field.
     */
    public Long getApplicationId()
    {
        return this.applicationId;
    }

    /**
     *  This method sets the value of STATUS field 
     *
     *  @param status <code>Integer</code> value containing the value
     *  to be set to the STATUS.
     */
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    /**
     *  This method gets the value of STATUS field 
     *
     *  @return Integer value of STATUS field.
     */
    public Integer getStatus()
    {
        return this.status;
    }

    /**
     *  This method sets the value of CREATED_BY_ZUID field 
     *
     *  @param createdByZuid <code>Long</code> value containing the value
     *  to be set to the CREATED_BY_ZUID.
     */
    public void setCreatedByZuid(Long createdByZuid)
    {
        this.createdByZuid = createdByZuid;
    }

    /**
     *  This method gets the value of CREATED_BY_ZUID field 
     *
     *  @return Long value of CREATED_BY_ZUID field.
     */
    public Long getCreatedByZuid()
    {
        return this.createdByZuid;
    }

    /**
     *  This method sets the value of MODIFIED_BY_ZUID field 
     *
     *  @param modifiedByZuid <code>Long</code> value containing the value
     *  to be set to the MODIFIED_BY_ZUID.
     */
    public void setModifiedByZuid(Long modifiedByZuid)
    {
        this.modifiedByZuid = modifiedByZuid;
    }

    /**
     *  This method gets the value of MODIFIED_BY_ZUID field 
     *
     *  @return Long value of MODIFIED_BY_ZUID field.
     */
    public Long getModifiedByZuid()
    {
        return this.modifiedByZuid;
    }

    /**
     *  This method sets the value of CREATED_DATETIME field 
     *
     *  @param createdDatetime <code>Long</code> value containing the value
     *  to be set to the CREATED_DATETIME.
     */
    public void setCreatedDatetime(Long createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }

    /**
     *  This method gets the value of CREATED_DATETIME field 
     *
     *  @return Long value of CREATED_DATETIME field.
     */
    public Long getCreatedDatetime()
    {
        return this.createdDatetime;
    }

    /**
     *  This method sets the value of MODIFIED_DATETIME field 
     *
     *  @param modifiedDatetime <code>Long</code> value containing the value
     *  to be set to the MODIFIED_DATETIME.
     */
    public void setModifiedDatetime(Long modifiedDatetime)
    {
        this.modifiedDatetime = modifiedDatetime;
    }

    /**
     *  This method gets the value of MODIFIED_DATETIME field 
     *
     *  @return Long value of MODIFIED_DATETIME field.
     */
    public Long getModifiedDatetime()
    {
        return this.modifiedDatetime;
    }

    /**
     *  This method sets the value of portalIdBean field 
     *
     *  @param portalIdBean <code>Account_Portal</code> value containing the value
     *  to be set to the portalIdBean.
     */
    public void setPortalIdBean(Account_Portal portalIdBean)
    {
        // Only the bean reference changes. portalId is not updated to match, and nothing is
        // recorded in the data set's relation index.
        this.portalIdBean = portalIdBean;
    }

    /**
     *  This method gets the value of portalIdBean field 
     *
     *  @return Account_Portal value of portalIdBean field.
     */
    public Account_Portal getPortalIdBean()
    {
        return this.portalIdBean;
    }

    /**
     *  This method sets the value of applicationIdBean field 
     *
     *  @param applicationIdBean <code>WebApplication</code> value containing the value
     *  to be set to the applicationIdBean.
     */
    public void setApplicationIdBean(WebApplication applicationIdBean)
    {
        // Only the bean reference changes. applicationId is left as it was, and the data set's
        // relation index is not touched.
        this.applicationIdBean = applicationIdBean;
    }

    /**
     *  This method gets the value of applicationIdBean field 
     *
     *  @return WebApplication value of applicationIdBean field.
     */
    public WebApplication getApplicationIdBean()
    {
        return this.applicationIdBean;
    }

    public static Predicate getPKPredicate(Long portalApplicationId)
    {
        // An all-of combination over a single predicate matches exactly when
        // portalApplicationIdEqual matches, so this filters on the primary key alone.
        return PredicateUtils.allPredicate(new Predicate[]{Portal_Application.portalApplicationIdEqual(portalApplicationId)});
    }

    /**
     * This method will populate the current object's field with column 
     * values from the row object parameter passed to it.
     *
     * @param row row whose column values are used to populate corresponding 
     * values in the current Entity object
     * @throws IllegalArgumentException
     * @throws DataAccessException
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored, and every field keeps its current value.
        if(row == null)
        {
            return;
        }
        
        // Checks the row's original table name and rejects any other table before any field is
        // touched.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // All eight columns are overwritten, each with whatever row.get returns for it. A value of
        // another type throws ClassCastException partway through, after the earlier setters have
        // already run. The cached hashCode is not reset.
        this.setPortalApplicationId((Long) row.get("PORTAL_APPLICATION_ID"));
        this.setPortalId((Long) row.get("PORTAL_ID"));
        this.setApplicationId((Long) row.get("APPLICATION_ID"));
        this.setStatus((Integer) row.get("STATUS"));
        this.setCreatedByZuid((Long) row.get("CREATED_BY_ZUID"));
        this.setModifiedByZuid((Long) row.get("MODIFIED_BY_ZUID"));
        this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
        this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
    }

    /**
     * This method will populate the current object's field with column 
     * values from the row object parameter passed to it.
     *
     * @param row row whose column values are used to populate corresponding 
     * values in the current Entity object
     * @throws IllegalArgumentException
     * @throws SQLException
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        // A null row is ignored here too, the same as in update(Row).
        if(row == null)
        {
            return;
        }
        
        // This overload checks getTableName, whereas update(Row) checks the row's original table
        // name.
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // Columns are addressed by position: 0 PORTAL_APPLICATION_ID, 1 PORTAL_ID, 2
        // APPLICATION_ID, 3 STATUS, 4 CREATED_BY_ZUID, 5 MODIFIED_BY_ZUID, 6 CREATED_DATETIME, 7
        // MODIFIED_DATETIME. This is the same order used by get, toString and writeExternal.
        if(row.allColumnValuesPresent())
        {
            this.setPortalApplicationId((Long) row.get(0));
            this.setPortalId((Long) row.get(1));
            this.setApplicationId((Long) row.get(2));
            this.setStatus((Integer) row.get(3));
            this.setCreatedByZuid((Long) row.get(4));
            this.setModifiedByZuid((Long) row.get(5));
            this.setCreatedDatetime((Long) row.get(6));
            this.setModifiedDatetime((Long) row.get(7));
        }
        else
        {
            // For a partial row, only the positions that are present are written and the rest keep
            // their current values. For example, a row holding only position 3 changes status and
            // nothing else.
            if(row.isColumnValuePresent(0))
            {
                this.setPortalApplicationId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setPortalId((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setApplicationId((Long) row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                this.setStatus((Integer) row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                this.setCreatedByZuid((Long) row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                this.setModifiedByZuid((Long) row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
                this.setCreatedDatetime((Long) row.get(6));
            }
            if(row.isColumnValuePresent(7))
            {
                this.setModifiedDatetime((Long) row.get(7));
            }
        }
    }

    /**
     * This method will update all the Related entity fields of this Entity with their corresponding bean entities.
     */
    @Override
    public void updateRelations()
    {
        
        // Populating portalIdbean 
        Account_Portal portalApplicationFk1Entity = null;
        // A null portalId skips the lookup and leaves portalIdBean unchanged, so an earlier link
        // is not cleared.
        if(this.portalId != null)
        {
            // If Account_Portal lists PORTAL_ID among its primary key columns, the entity is
            // fetched directly by key. Otherwise the data set is searched with an equality
            // predicate built by Account_Portal.
            if(Account_Portal.isPrimaryKey("PORTAL_ID"))
            {
                Account_Portal.AccountPortalEntityKey key = new Account_Portal.AccountPortalEntityKey(this.portalId);
                // parentDataSet is dereferenced here, so a non-null portalId on an entity with no
                // owning data set throws NullPointerException.
                portalApplicationFk1Entity = (Account_Portal)this.parentDataSet.getEntity("Account_Portal", key);
            }
            else
            {
                BeanPredicate portalApplicationFk1Predicate = Account_Portal.portalIdEqual(this.portalId);
                portalApplicationFk1Entity = (Account_Portal)this.parentDataSet.getEntity(portalApplicationFk1Predicate);
            }
        }
        
        // Setting associated entities to its respective relationship fields
        if(portalApplicationFk1Entity != null)
        {
            // Only an entity that was found gets linked. When the lookup returns null, the
            // existing portalIdBean stays as it was.
            this.setPortalIdBean(portalApplicationFk1Entity);
            // Records the pair in the data set's relation index, keyed by the column name
            // PORTAL_ID.
            this.parentDataSet.updateRelationIndex(portalApplicationFk1Entity, this, "PORTAL_ID" );
        }
        
        // Populating applicationIdbean 
        WebApplication portalApplicationFk2Entity = null;
        // APPLICATION_ID is resolved against WebApplication in the same way, with the same
        // handling of a null key, a missing data set and no match.
        if(this.applicationId != null)
        {
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
                portalApplicationFk2Entity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate portalApplicationFk2Predicate = WebApplication.applicationIdEqual(this.applicationId);
                portalApplicationFk2Entity = (WebApplication)this.parentDataSet.getEntity(portalApplicationFk2Predicate);
            }
        }
        
        // Setting associated entities to its respective relationship fields
        if(portalApplicationFk2Entity != null)
        {
            this.setApplicationIdBean(portalApplicationFk2Entity);
            // Indexed under APPLICATION_ID, which keeps this relation separate from the PORTAL_ID
            // entry recorded above.
            this.parentDataSet.updateRelationIndex(portalApplicationFk2Entity, this, "APPLICATION_ID" );
        }
    }

    /**
     * Tests one column against value using the same operator codes the predicate factories pass to
     * BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
     * 8 in, 9 not in. Codes 2, 3 and any other code fall out of the switch, and so does an unknown
     * column; both end at the final return false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("PORTAL_APPLICATION_ID".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    // Equal and not equal pass value uncast. The four range operators cast value
                    // to the column's type and throw ClassCastException for a mismatch, such as an
                    // Integer given for a Long column.
                    return BeanPredicateUtil.equal(this.getPortalApplicationId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getPortalApplicationId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPortalApplicationId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getPortalApplicationId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getPortalApplicationId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getPortalApplicationId(), (Long) value);
                case 8:
                    // In and not in cast value to Collection. For example, operator 8 with the
                    // list [5, 9] on an entity whose id is 9 calls BeanPredicateUtil.in(9L, that
                    // list).
                    return BeanPredicateUtil.in(this.getPortalApplicationId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getPortalApplicationId(), (Collection)value);
            }
        }
        else if("PORTAL_ID".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getPortalId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getPortalId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getPortalId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getPortalId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getPortalId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getPortalId(), (Collection)value);
            }
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getApplicationId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
            }
        }
        else if("STATUS".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getStatus(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getStatus(), value);
                case 4 :
                    // STATUS is the only Integer column, so its range operators cast value to
                    // Integer, and passing a Long here throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getStatus(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
            }
        }
        else if("CREATED_BY_ZUID".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getCreatedByZuid(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCreatedByZuid(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedByZuid(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCreatedByZuid(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedByZuid(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCreatedByZuid(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getCreatedByZuid(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedByZuid(), (Collection)value);
            }
        }
        else if("MODIFIED_BY_ZUID".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getModifiedByZuid(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getModifiedByZuid(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedByZuid(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getModifiedByZuid(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedByZuid(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getModifiedByZuid(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getModifiedByZuid(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedByZuid(), (Collection)value);
            }
        }
        else if("CREATED_DATETIME".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection)value);
            }
        }
        else if("MODIFIED_DATETIME".equals(columnName))
        {
            switch ( operator )
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(this.getModifiedDatetime(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection)value);
            }
        }
        // Reached for an unknown column name or an operator with no case, so such a test never
        // matches instead of throwing.
        return false;
    }

    /**
     * Equality rests on the primary key alone, ignoring the other seven columns and both relation
     * beans. For example, two entities with id 10 but different status are equal.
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
        // Uses instanceof, unlike the key class's getClass check, so a subclass instance with the
        // same id compares equal.
        if(!(object instanceof Portal_Application))
        {
            return false;
        }
        Portal_Application passedPortal_Application = (Portal_Application) object;
        boolean isPassedPortalApplicationIdNull = (passedPortal_Application.getPortalApplicationId() == null);
        boolean isThisPortalApplicationIdNull = (this.portalApplicationId == null);
        if(isPassedPortalApplicationIdNull == false && isThisPortalApplicationIdNull == false)
        {
            if(!(passedPortal_Application.getPortalApplicationId().equals(this.portalApplicationId)))
            {
                return false;
            }
        }
        else
        {
            // Two entities without an id are equal to each other, but an entity with an id never
            // equals one without.
            if(isPassedPortalApplicationIdNull != isThisPortalApplicationIdNull)
            {
                return false;
            }
        }
        // Reached when both ids are equal or both are null.
        return true;
    }

    @Override
    public int hashCode()
    {
        // Computed lazily from the sentinel -1. For id 5 the stored value becomes -1 + 5 = 4, and
        // later calls return it without recomputing. With a null id, or an id whose hash is 0 such
        // as 0L, the value stays -1 and this branch runs again on each call, giving the same
        // result. All null-id entities therefore hash to -1, which matches equals.
        if(this.hashCode == -1)
        {
            if(this.portalApplicationId != null)
            {
                this.hashCode += this.portalApplicationId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * This method returns the String representation of the column values of this entity
     *
     * @return String representation of the column values of this entity
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        // Produces, for example,
        // Portal_Application={PORTAL_APPLICATION_ID=7,PORTAL_ID=3,APPLICATION_ID=null,...} with
        // the columns in the fixed order. A null value prints as null, and the relation beans are
        // left out.
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PORTAL_APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getPortalApplicationId());
        sb.append(comma);
        sb.append("PORTAL_ID");
        sb.append(equal);
        sb.append(this.getPortalId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getApplicationId());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(this.getStatus());
        sb.append(comma);
        sb.append("CREATED_BY_ZUID");
        sb.append(equal);
        sb.append(this.getCreatedByZuid());
        sb.append(comma);
        sb.append("MODIFIED_BY_ZUID");
        sb.append(equal);
        sb.append(this.getModifiedByZuid());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(this.getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME");
        sb.append(equal);
        sb.append(this.getModifiedDatetime());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in the fixed order as a marker byte: 'p' when the value is null, or 's'
     * followed by the value. The value is an 8-byte long, except STATUS, which is a 4-byte int. A
     * fully populated entity takes 8 markers + 7 × 8 + 4 = 68 bytes, and an all-null entity takes
     * 8 bytes. parentDataSet, the cached hash and the relation beans are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.portalApplicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.portalApplicationId);
        }
        if(this.portalId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.portalId);
        }
        if(this.applicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        if(this.status == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // STATUS is the only int in the layout. readExternal must read it with readInt at this
            // same position, or every later field is read from the wrong bytes.
            out.writeInt(this.status);
        }
        if(this.createdByZuid == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.createdByZuid);
        }
        if(this.modifiedByZuid == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.modifiedByZuid);
        }
        if(this.createdDatetime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.createdDatetime);
        }
        if(this.modifiedDatetime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.modifiedDatetime);
        }
    }

    /**
     * Reads the fields in exactly the order writeExternal wrote them. Any marker other than 'p' is
     * taken to mean a value follows. A field whose marker is 'p' keeps the value the no-arg
     * constructor gave it, which is null. The instance has no parentDataSet afterwards, so
     * setParentDataSet must be called before updateRelations.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(!(in.readByte() == 'p'))
        {
            this.portalApplicationId = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            this.portalId = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            this.applicationId = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            // readInt here matches the writeInt used for STATUS on the way out.
            this.status = in.readInt();
        }
        if(!(in.readByte() == 'p'))
        {
            this.createdByZuid = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            this.modifiedByZuid = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            this.createdDatetime = in.readLong();
        }
        if(!(in.readByte() == 'p'))
        {
            this.modifiedDatetime = in.readLong();
        }
    }

    /**
     * Each factory pairs one column with the operator code evaluate understands: 0 Equal, 1
     * NotEqual, 4 GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In, 9 NotIn.
     */
    public static BeanPredicate portalApplicationIdEqual(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 0 );
    }

    public static BeanPredicate portalApplicationIdGreaterThanOrEqual(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 4);
    }

    public static BeanPredicate portalApplicationIdGreaterThan(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 5);
    }

    /**
     * The list itself becomes the predicate value, and evaluate casts it to Collection for
     * operator 8.
     */
    public static BeanPredicate portalApplicationIdIn(List<Long> portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 8);
    }

    public static BeanPredicate portalApplicationIdLessThanOrEqual(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 6);
    }

    public static BeanPredicate portalApplicationIdLessThan(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 7);
    }

    public static BeanPredicate portalApplicationIdNotEqual(Long portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 1);
    }

    /**
     * For operator 9, evaluate likewise casts the list to Collection and calls notIn.
     */
    public static BeanPredicate portalApplicationIdNotIn(List<Long> portalApplicationId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_APPLICATION_ID", portalApplicationId, 9);
    }

    /**
     * PORTAL_ID filters on this table. updateRelations does not use them; it builds its lookup
     * predicate through Account_Portal instead.
     */
    public static BeanPredicate portalIdEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 0 );
    }

    public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 4);
    }

    public static BeanPredicate portalIdGreaterThan(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 5);
    }

    public static BeanPredicate portalIdIn(List<Long> portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 8);
    }

    public static BeanPredicate portalIdLessThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 6);
    }

    public static BeanPredicate portalIdLessThan(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 7);
    }

    public static BeanPredicate portalIdNotEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 1);
    }

    public static BeanPredicate portalIdNotIn(List<Long> portalId)
    {
        return new BeanPredicate("Portal_Application", "PORTAL_ID", portalId, 9);
    }

    /**
     * APPLICATION_ID filters with the same operator codes. updateRelations uses the WebApplication
     * factory, not these.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 0 );
    }

    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 4);
    }

    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 5);
    }

    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 8);
    }

    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 6);
    }

    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 7);
    }

    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 1);
    }

    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("Portal_Application", "APPLICATION_ID", applicationId, 9);
    }

    /**
     * STATUS factories take Integer values, matching the Integer casts that evaluate applies to
     * this column.
     */
    public static BeanPredicate statusEqual(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 0 );
    }

    public static BeanPredicate statusGreaterThanOrEqual(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 4);
    }

    public static BeanPredicate statusGreaterThan(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 5);
    }

    /**
     * A List of Integer values, which evaluate treats as a Collection under operator 8.
     */
    public static BeanPredicate statusIn(List<Integer> status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 8);
    }

    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 6);
    }

    public static BeanPredicate statusLessThan(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 7);
    }

    public static BeanPredicate statusNotEqual(Integer status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 1);
    }

    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return new BeanPredicate("Portal_Application", "STATUS", status, 9);
    }

    /**
     * CREATED_BY_ZUID filters, using the same operator codes as the factories above.
     */
    public static BeanPredicate createdByZuidEqual(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 0 );
    }

    public static BeanPredicate createdByZuidGreaterThanOrEqual(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 4);
    }

    public static BeanPredicate createdByZuidGreaterThan(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 5);
    }

    public static BeanPredicate createdByZuidIn(List<Long> createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 8);
    }

    public static BeanPredicate createdByZuidLessThanOrEqual(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 6);
    }

    public static BeanPredicate createdByZuidLessThan(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 7);
    }

    public static BeanPredicate createdByZuidNotEqual(Long createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 1);
    }

    public static BeanPredicate createdByZuidNotIn(List<Long> createdByZuid)
    {
        return new BeanPredicate("Portal_Application", "CREATED_BY_ZUID", createdByZuid, 9);
    }

    /**
     * MODIFIED_BY_ZUID filters, using the same operator codes.
     */
    public static BeanPredicate modifiedByZuidEqual(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 0 );
    }

    public static BeanPredicate modifiedByZuidGreaterThanOrEqual(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 4);
    }

    public static BeanPredicate modifiedByZuidGreaterThan(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 5);
    }

    public static BeanPredicate modifiedByZuidIn(List<Long> modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 8);
    }

    public static BeanPredicate modifiedByZuidLessThanOrEqual(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 6);
    }

    public static BeanPredicate modifiedByZuidLessThan(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 7);
    }

    public static BeanPredicate modifiedByZuidNotEqual(Long modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 1);
    }

    public static BeanPredicate modifiedByZuidNotIn(List<Long> modifiedByZuid)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_BY_ZUID", modifiedByZuid, 9);
    }

    /**
     * CREATED_DATETIME filters; values are Long, so evaluate's range casts to Long apply.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 0 );
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 4);
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 5);
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 8);
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 6);
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 7);
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 1);
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Portal_Application", "CREATED_DATETIME", createdDatetime, 9);
    }

    /**
     * MODIFIED_DATETIME filters, the last column in the fixed order, using the same operator
     * codes.
     */
    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 0 );
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 4);
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 5);
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 8);
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 6);
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 7);
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 1);
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
    {
        return new BeanPredicate("Portal_Application", "MODIFIED_DATETIME", modifiedDatetime, 9);
    }

    // Joins
    public static Join getPortalIdJoin(int joinType)
    {
        // Joins base table Account_Portal to the referencing table Portal_Application on PORTAL_ID
        // = PORTAL_ID; joinType is passed through to Join unchanged.
        String [] baseColumns = new String []{"PORTAL_ID"};
        String [] refColumns = new String []{"PORTAL_ID"};
        return new Join("Account_Portal", "Portal_Application", baseColumns,refColumns,joinType);
    }

    public static Join getReversedPortalIdJoin(int joinType)
    {
        // The reversed form uses the same PORTAL_ID condition, with Portal_Application as the base
        // table and Account_Portal as the referenced table.
        String [] refColumns = new String []{"PORTAL_ID"};
        String [] baseColumns = new String []{"PORTAL_ID"};
        return new Join("Portal_Application", "Account_Portal", baseColumns,refColumns,joinType);
    }

    public static Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] baseColumns = new String []{"PORTAL_ID"};
        String [] refColumns = new String []{"PORTAL_ID"};
        // A null or empty alias gives an unaliased Table, so each side can be aliased on its own;
        // for example, alias "ap" for Account_Portal and null for the other side.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new Table("Account_Portal", baseTableAlias):new Table("Account_Portal");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Portal_Application", refTableAlias):new Table("Portal_Application");
        return new Join(baseTable, refTable, baseColumns,refColumns,joinType);
    }

    public static Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] refColumns = new String []{"PORTAL_ID"};
        String [] baseColumns = new String []{"PORTAL_ID"};
        // In this reversed form baseTableAlias names the Portal_Application side and refTableAlias
        // the Account_Portal side, the opposite of getPortalIdJoin with aliases.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Account_Portal", refTableAlias):new Table("Account_Portal");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new Table("Portal_Application", baseTableAlias):new Table("Portal_Application");
        return new Join(baseTable, refTable, baseColumns,refColumns,joinType);
    }

    public static Join getApplicationIdJoin(int joinType)
    {
        // Same pattern for APPLICATION_ID, with WebApplication as the base table and
        // Portal_Application as the referencing table.
        String [] baseColumns = new String []{"APPLICATION_ID"};
        String [] refColumns = new String []{"APPLICATION_ID"};
        return new Join("WebApplication", "Portal_Application", baseColumns,refColumns,joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType)
    {
        String [] refColumns = new String []{"APPLICATION_ID"};
        String [] baseColumns = new String []{"APPLICATION_ID"};
        // The reversed form uses the same APPLICATION_ID condition, with Portal_Application as the
        // base table.
        return new Join("Portal_Application", "WebApplication", baseColumns,refColumns,joinType);
    }

    public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] baseColumns = new String []{"APPLICATION_ID"};
        String [] refColumns = new String []{"APPLICATION_ID"};
        // A null or empty alias again falls back to the plain table name on that side.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new Table("WebApplication", baseTableAlias):new Table("WebApplication");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Portal_Application", refTableAlias):new Table("Portal_Application");
        return new Join(baseTable, refTable, baseColumns,refColumns,joinType);
    }

    public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] refColumns = new String []{"APPLICATION_ID"};
        String [] baseColumns = new String []{"APPLICATION_ID"};
        // Here too baseTableAlias names the Portal_Application side and refTableAlias the
        // WebApplication side.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("WebApplication", refTableAlias):new Table("WebApplication");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())? new Table("Portal_Application", baseTableAlias):new Table("Portal_Application");
        return new Join(baseTable, refTable, baseColumns,refColumns,joinType);
    }

}
