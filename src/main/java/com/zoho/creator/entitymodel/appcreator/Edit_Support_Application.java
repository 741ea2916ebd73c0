/*
 * Maps one row of the Edit_Support_Application table to a Java object, and builds the queries,
 * predicates and joins for that table. A row comes in through one of the update methods or
 * readExternal, and goes out through get, evaluate, toString or writeExternal. All of these use
 * the same six Long columns in the same fixed order. The primary key is APPLICATION_ID alone, and
 * equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria are all built on it.
 * updateRelations must run after the columns are set and a parent data set is attached. It
 * resolves the three foreign-key columns into linked objects through that data set.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class Edit_Support_Application implements Entity, Externalizable
{
    /**
     * Java serialization checks this value when a stream is read back, even for an Externalizable
     * class. If it changes, streams written under the old value fail to load with
     * InvalidClassException.
     */
    static final long serialVersionUID = 430463615L;
    
    /**
     * Caches the result of hashCode(), with -1 meaning not yet computed. Every constructor starts
     * it at -1. It is not serialized, so an instance built by readExternal also starts at -1.
     */
    private int hashCode = -1;
    /**
     * The data set this row belongs to. updateRelations looks up related rows through it and
     * registers links in it, so it must be non-null before updateRelations runs with any non-null
     * foreign key.
     */
    private EntityDataSet parentDataSet = null;
    
    /**
     * Externalizable needs this public no-argument constructor: deserialization creates the object
     * with it and then calls readExternal. The parent data set stays null until setParentDataSet
     * is called.
     */
    public Edit_Support_Application()
    {
        this.hashCode = -1;
    }
    
    /**
     * Attaches the row to a data set and leaves all column values and linked objects null, ready
     * for one of the update methods.
     */
    public Edit_Support_Application(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies only the six column values from obj into a row owned by the given data set. The
     * linked objects (applicationIdBean, createdByBean, modifiedByBean) are not copied, so the
     * copy has none until updateRelations runs against its new data set. The cached hash is reset
     * rather than taken from obj.
     */
    public Edit_Support_Application(EntityDataSet parentDataSet, Edit_Support_Application obj)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        this.applicationId = obj.getApplicationId();
        this.expiryDatetime = obj.getExpiryDatetime();
        this.createdBy = obj.getCreatedBy();
        this.modifiedBy = obj.getModifiedBy();
        this.createdDatetime = obj.getCreatedDatetime();
        this.modifiedDatetime = obj.getModifiedDatetime();
        
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Gives the copy to a possibly different data set, so the copy's relations resolve against
        // that set and not against this row's set.
        return new Edit_Support_Application(parentDataSet, this);
    }
    
    /**
     * Lookup key made from the primary key alone. Two keys are equal when their application ids
     * match, whatever the other columns of their rows hold.
     */
    public static class EditSupportApplicationEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long applicationId;
        
        public EditSupportApplicationEntityKey(long applicationId)
        {
            this.applicationId = applicationId;
            
            // The hash is computed once, since the id is final. For example, an id of 5 gives
            // Long.hashCode(5) = 5.
            this.hashCode = Long.hashCode(this.applicationId);
        }
        
        /**
         * Compares only the application id. The hash comes from the same id, so equal keys always
         * have equal hashes.
         */
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }

            // getClass is used here, not instanceof, so an instance of a subclass never equals a
            // key of this exact class.
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }

            EditSupportApplicationEntityKey passedEntityKey = (EditSupportApplicationEntityKey) object;

            if(this.applicationId != passedEntityKey.applicationId)
            {
                return false;
            }

            return true;
        }
        
        public int hashCode()
        {
            return hashCode;
        }
        
        /**
         * Shows just the id in brackets. For example, an id of 42 prints as [42].
         */
        public String toString()
        {
            StringBuilder strB = new StringBuilder();
            strB.append("[");
            strB.append(this.applicationId);
            strB.append("]");
            
            return strB.toString();
        }
    }
    
    /**
     * update(Row) and update(EntityRow) compare the incoming row's table name with this exact
     * string, so it must match the table name the row carries.
     */
    public String getTableNameInDataBase()
    {
        return "Edit_Support_Application";
    }
    
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key constructor takes a primitive long, so this field is unboxed. If the application id
     * is null, this throws NullPointerException. Set the id before asking for the key.
     */
    public EntityKey getPrimaryKey()
    {
        return new EditSupportApplicationEntityKey(this.applicationId);
    }
    
    /**
     * Builds a Row that holds only the primary key column, which is enough to identify this
     * record.
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Edit_Support_Application");
        row.set("APPLICATION_ID", this.applicationId);
        
        return row;
    }
    
    /**
     * Builds a criteria that matches the stored APPLICATION_ID against this row's id. It passes
     * operator code 0, the same code the equality predicates in this class use.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        
        com.adventnet.ds.query.Column APPLICATION_IDColumn = new com.adventnet.ds.query.Column("Edit_Support_Application", "APPLICATION_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(APPLICATION_IDColumn, this.applicationId, 0);
        
        return pkCriteria;
    }
    
    /**
     * The list of primary key column names. It is shared by isPrimaryKey and getPKColumnDetails.
     */
    private static String[] pkColumns = new String[]{"APPLICATION_ID"};
    
    /**
     * The primary key column. equals, hashCode and every primary key helper read it. The other
     * five Long fields hold the remaining columns, in the fixed order that update(EntityRow),
     * writeExternal and readExternal all rely on.
     */
    private Long applicationId;
    private Long expiryDatetime;
    private Long createdBy;
    private Long modifiedBy;
    private Long createdDatetime;
    private Long modifiedDatetime;
    /**
     * These three linked objects are filled only by updateRelations or by their setters. The
     * update methods, the copy constructor and readExternal never set them.
     */
    private com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean;
    private com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean;
    private com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean;
    
    /**
     * Returns the static array itself, not a copy. A caller that writes into it changes what
     * isPrimaryKey accepts for every instance.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Returns true only if every given name is a primary key column; names are matched with
     * equals, so case counts. For example, ("APPLICATION_ID") gives true, but ("APPLICATION_ID",
     * "CREATED_BY") gives false at the second name. With no arguments the loop never runs, so it
     * returns true.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        for(int i=0; i<columnNames.length; i++)
        {
            if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, columnNames[i]))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Reads a column by its table name. An unknown name returns null, the same result as a known
     * column whose value is null, so callers cannot tell the two apart.
     */
    public Object get(String columnName)
    {
        if("APPLICATION_ID".equals(columnName))
            return getApplicationId();
        else if("EXPIRY_DATETIME".equals(columnName))
            return getExpiryDatetime();
        else if("CREATED_BY".equals(columnName))
            return getCreatedBy();
        else if("MODIFIED_BY".equals(columnName))
            return getModifiedBy();
        else if("CREATED_DATETIME".equals(columnName))
            return getCreatedDatetime();
        else if("MODIFIED_DATETIME".equals(columnName))
            return getModifiedDatetime();
        return null;
    }
    
    /**
     * Changing the id after hashCode() has been computed leaves the cached hash at the old value.
     * An instance whose id changes while it sits in a hash-based collection will no longer be
     * found there.
     */
    public void setApplicationId(Long applicationId)
    {
        this.applicationId = applicationId;
    }
    
    public Long getApplicationId()
    {
        return this.applicationId;
    }
    
    public void setExpiryDatetime(Long expiryDatetime)
    {
        this.expiryDatetime = expiryDatetime;
    }
    
    public Long getExpiryDatetime()
    {
        return this.expiryDatetime;
    }
    
    public void setCreatedBy(Long createdBy)
    {
        this.createdBy = createdBy;
    }
    
    public Long getCreatedBy()
    {
        return this.createdBy;
    }
    
    public void setModifiedBy(Long modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }
    
    public Long getModifiedBy()
    {
        return this.modifiedBy;
    }
    
    public void setCreatedDatetime(Long createdDatetime)
    {
        this.createdDatetime = createdDatetime;
    }
    
    public Long getCreatedDatetime()
    {
        return this.createdDatetime;
    }
    
    public void setModifiedDatetime(Long modifiedDatetime)
    {
        this.modifiedDatetime = modifiedDatetime;
    }
    
    public Long getModifiedDatetime()
    {
        return this.modifiedDatetime;
    }
    
    /**
     * Sets the linked object directly. Unlike updateRelations, it does not register anything with
     * the parent data set.
     */
    public void setApplicationIdBean(com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean)
    {
        this.applicationIdBean = applicationIdBean;
    }
    
    public com.zoho.creator.entitymodel.appcreator.WebApplication getApplicationIdBean()
    {
        return this.applicationIdBean;
    }
    
    public void setCreatedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean)
    {
        this.createdByBean = createdByBean;
    }
    
    public com.zoho.creator.entitymodel.appcreator.MyUsers getCreatedByBean()
    {
        return this.createdByBean;
    }
    
    public void setModifiedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean)
    {
        this.modifiedByBean = modifiedByBean;
    }
    
    public com.zoho.creator.entitymodel.appcreator.MyUsers getModifiedByBean()
    {
        return this.modifiedByBean;
    }
    
    /**
     * Combines the single id predicate through allPredicate. The result matches exactly the rows
     * that applicationIdEqual would match. BeanPredicate must be a commons-collections Predicate,
     * or it could not be stored in this array.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(Long applicationId)
    {
        return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] { applicationIdEqual(applicationId)});
    }
    
    /**
     * Overwrites all six columns from the row by column name. A null row does nothing. A row from
     * another table is rejected before any field changes, so a mismatch never leaves the object
     * half-updated.
     */
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        
        // Compares the original table name, not an alias, so a row read through an aliased table
        // still passes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // Each value is cast to Long. A column holding any other type throws ClassCastException,
        // and the setters that already ran keep their new values.
        setApplicationId((Long) row.get("APPLICATION_ID"));
        setExpiryDatetime((Long) row.get("EXPIRY_DATETIME"));
        setCreatedBy((Long) row.get("CREATED_BY"));
        setModifiedBy((Long) row.get("MODIFIED_BY"));
        setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
        setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
    }
    
    /**
     * Fills the columns by position in a fixed order. Index 0 is APPLICATION_ID, 1
     * EXPIRY_DATETIME, 2 CREATED_BY, 3 MODIFIED_BY, 4 CREATED_DATETIME and 5 MODIFIED_DATETIME.
     * The entity row must lay out its values in this same order.
     */
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
    {
        if(row == null)
        {
            return;
        }
        
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // When the row carries all columns, every field is assigned, with no per-column presence
        // checks.
        if(row.allColumnValuesPresent())
        {
            setApplicationId((Long) row.get(0));
            setExpiryDatetime((Long) row.get(1));
            setCreatedBy((Long) row.get(2));
            setModifiedBy((Long) row.get(3));
            setCreatedDatetime((Long) row.get(4));
            setModifiedDatetime((Long) row.get(5));
        }
        else
        {
            // For a partial row, only the columns it carries are written; the rest keep their
            // current values. For example, a row carrying only indexes 0 and 5 changes the
            // application id and the modified time and nothing else.
            if(row.isColumnValuePresent(0))
            {
                setApplicationId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setExpiryDatetime((Long) row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setCreatedBy((Long) row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setModifiedBy((Long) row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                setCreatedDatetime((Long) row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                setModifiedDatetime((Long) row.get(5));
            }
        }
    }
    
    /**
     * Resolves each of the three foreign-key columns into its linked object, using the parent data
     * set. APPLICATION_ID links to a WebApplication, and CREATED_BY and MODIFIED_BY each link to a
     * MyUsers row. Each is handled the same way: skip it if the column is null, look up the
     * target, then store the object and record the link in the data set under the column name.
     * Call it after the columns are filled and the parent data set is set.
     */
    public void updateRelations()
    {
        com.zoho.creator.entitymodel.appcreator.WebApplication editSupportApplicationFkEntity = null;
        // A null foreign key skips the lookup, so no parent data set is needed for that relation.
        if(applicationId != null)
        {
            // If the referenced column is the target's whole primary key, the row is fetched by
            // entity key. Otherwise it is found by matching a predicate on that column.
            if(com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                    com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey key = new com.zoho.creator.entitymodel.appcreator.WebApplication.WebApplicationEntityKey(this.applicationId);
                    // Class.cast passes a null result through unchanged, but throws
                    // ClassCastException if the data set returns an object of another type.
                    editSupportApplicationFkEntity = com.zoho.creator.entitymodel.appcreator.WebApplication.class.cast(this.parentDataSet.getEntity("WebApplication", key));
            }
            else
            {
                    com.zoho.creator.entitymodel.BeanPredicate editSupportApplicationFkPredicate = com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(this.applicationId);
                    editSupportApplicationFkEntity = com.zoho.creator.entitymodel.appcreator.WebApplication.class.cast(this.parentDataSet.getEntity(editSupportApplicationFkPredicate));
            }
        }
        // If no target is found, nothing is written. A linked object set earlier is not cleared.
        if(editSupportApplicationFkEntity != null)
        {
            this.setApplicationIdBean(editSupportApplicationFkEntity);
            // Records the link under the column name, so the data set can tell this row's link
            // through APPLICATION_ID apart from its links through CREATED_BY or MODIFIED_BY.
            this.parentDataSet.updateRelationIndex(editSupportApplicationFkEntity, this, "APPLICATION_ID");
        }
        
        // Same steps as above, for CREATED_BY. It looks up the MyUsers row whose USER_ID equals
        // createdBy.
        com.zoho.creator.entitymodel.appcreator.MyUsers editSupportApplicationFk1Entity = null;
        if(createdBy != null)
        {
            if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID"))
            {
                    com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.createdBy);
                    editSupportApplicationFk1Entity = com.zoho.creator.entitymodel.appcreator.MyUsers.class.cast(this.parentDataSet.getEntity("MyUsers", key));
            }
            else
            {
                    com.zoho.creator.entitymodel.BeanPredicate editSupportApplicationFk1Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.createdBy);
                    editSupportApplicationFk1Entity = com.zoho.creator.entitymodel.appcreator.MyUsers.class.cast(this.parentDataSet.getEntity(editSupportApplicationFk1Predicate));
            }
        }
        if(editSupportApplicationFk1Entity != null)
        {
            this.setCreatedByBean(editSupportApplicationFk1Entity);
            this.parentDataSet.updateRelationIndex(editSupportApplicationFk1Entity, this, "CREATED_BY");
        }
        
        // Same steps again, for MODIFIED_BY. It can resolve to the same MyUsers object as
        // CREATED_BY, but it is recorded under its own column name.
        com.zoho.creator.entitymodel.appcreator.MyUsers editSupportApplicationFk2Entity = null;
        if(modifiedBy != null)
        {
            if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID"))
            {
                    com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.modifiedBy);
                    editSupportApplicationFk2Entity = com.zoho.creator.entitymodel.appcreator.MyUsers.class.cast(this.parentDataSet.getEntity("MyUsers", key));
            }
            else
            {
                    com.zoho.creator.entitymodel.BeanPredicate editSupportApplicationFk2Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.modifiedBy);
                    editSupportApplicationFk2Entity = com.zoho.creator.entitymodel.appcreator.MyUsers.class.cast(this.parentDataSet.getEntity(editSupportApplicationFk2Predicate));
            }
        }
        if(editSupportApplicationFk2Entity != null)
        {
            this.setModifiedByBean(editSupportApplicationFk2Entity);
            this.parentDataSet.updateRelationIndex(editSupportApplicationFk2Entity, this, "MODIFIED_BY");
        }
    }
    
    /**
     * Tests one column against a value in memory, using operator codes that match the predicate
     * factories below. 0 is equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in and 9 not in. For example, evaluate("CREATED_BY", 7L, 5) is true when createdBy
     * is 8.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operatorCode)
    {
        if("APPLICATION_ID".equals(columnName))
        {
            switch(operatorCode)
            {
                // Equal and not equal take the value as a plain Object, so any type can be passed.
                // Whether a mismatched type compares equal is left to BeanPredicateUtil.
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getApplicationId(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getApplicationId(), value);
                case 4:
                    // The range codes cast the value to Long. Passing a List or another non-Long
                    // type throws ClassCastException instead of returning false.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
                case 8:
                    // Codes 8 and 9 need a Collection of values, matching the List that the In and
                    // NotIn factories take.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getApplicationId(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getApplicationId(), (java.util.Collection) value);
            }
        }
        else if("EXPIRY_DATETIME".equals(columnName))
        {
            switch(operatorCode)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getExpiryDatetime(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getExpiryDatetime(), value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getExpiryDatetime(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getExpiryDatetime(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getExpiryDatetime(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getExpiryDatetime(), (Long) value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getExpiryDatetime(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getExpiryDatetime(), (java.util.Collection) value);
            }
        }
        else if("CREATED_BY".equals(columnName))
        {
            switch(operatorCode)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedBy(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedBy(), value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedBy(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedBy(), (java.util.Collection) value);
            }
        }
        else if("MODIFIED_BY".equals(columnName))
        {
            switch(operatorCode)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedBy(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedBy(), value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedBy(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedBy(), (java.util.Collection) value);
            }
        }
        else if("CREATED_DATETIME".equals(columnName))
        {
            switch(operatorCode)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getCreatedDatetime(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getCreatedDatetime(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getCreatedDatetime(), (java.util.Collection) value);
            }
        }
        else if("MODIFIED_DATETIME".equals(columnName))
        {
            switch(operatorCode)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getModifiedDatetime(), value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getModifiedDatetime(), (java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getModifiedDatetime(), (java.util.Collection) value);
            }
        }
        // Reached for an unknown column name, or for any code the switch does not list, such as 2
        // or 3. Both cases give false, which looks the same as a failed comparison.
        return false;
    }
    
    /**
     * Two rows are equal when their application ids are equal, whatever the other five columns
     * hold. Two rows that both have a null id are also equal. This matches hashCode, which
     * likewise depends only on the id.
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
        
        // Uses instanceof, not the exact-class check that the key class uses, so an instance of a
        // subclass can equal an instance of this class.
        if(!(object instanceof Edit_Support_Application))
        {
            return false;
        }
        
        Edit_Support_Application passedEdit_Support_Application = (Edit_Support_Application) object;
        
        // The null checks come before equals so a null id never has equals called on it. Exactly
        // one null id gives false.
        boolean isPassedApplicationIdNull = passedEdit_Support_Application.getApplicationId()==null;
        boolean isThisApplicationIdNull = this.applicationId==null;
        if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
        {
            if(!passedEdit_Support_Application.getApplicationId().equals(this.applicationId))
            {
                return false;
            }
        }
        else
        {
            if(isPassedApplicationIdNull != isThisApplicationIdNull)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * The hash is derived from the id alone, and is computed on first use with a non-null id.
     * While the id is null it returns -1 and caches nothing, so a hash asked for before the id is
     * set does not stick.
     */
    public int hashCode()
    {
        // -1 marks a hash that has not been computed yet
        if(this.hashCode == -1 && applicationId != null)
        {
            // Adds the id's hash to the -1 sentinel. For example, an id of 5 stores 5 - 1 = 4. An
            // id of 0 stores -1, which still reads as not computed, so the same -1 is recomputed
            // on every call.
            this.hashCode += applicationId.hashCode();
        }
        
        return this.hashCode;
    }
    
    /**
     * Prints the table name and then every column as NAME=value, comma-separated, in the fixed
     * column order. For example:
     * Edit_Support_Application={APPLICATION_ID=5,EXPIRY_DATETIME=null,CREATED_BY=7,...}.
     * StringBuilder prints a null Long as the word null.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        
        StringBuilder strB = new StringBuilder();
        strB.append(this.getTableNameInDataBase());
        strB.append(equal);
        strB.append("{");
        strB.append("APPLICATION_ID");
        strB.append(equal);
        strB.append(this.getApplicationId());
        strB.append(comma);
        strB.append("EXPIRY_DATETIME");
        strB.append(equal);
        strB.append(this.getExpiryDatetime());
        strB.append(comma);
        strB.append("CREATED_BY");
        strB.append(equal);
        strB.append(this.getCreatedBy());
        strB.append(comma);
        strB.append("MODIFIED_BY");
        strB.append(equal);
        strB.append(this.getModifiedBy());
        strB.append(comma);
        strB.append("CREATED_DATETIME");
        strB.append(equal);
        strB.append(this.getCreatedDatetime());
        strB.append(comma);
        strB.append("MODIFIED_DATETIME");
        strB.append(equal);
        strB.append(this.getModifiedDatetime());
        strB.append("}");
        
        return strB.toString();
    }
    
    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are written in the same fixed column order that readExternal reads. A set field
        // takes 9 bytes (one marker plus an 8-byte long) and a null one takes 1, so all six set
        // give 54 bytes. The parent data set, the linked objects and the cached hash are not
        // written.
        if(this.applicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        if(this.expiryDatetime == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.expiryDatetime);
        }
        if(this.createdBy == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.createdBy);
        }
        if(this.modifiedBy == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.modifiedBy);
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
     * Reads the six fields back in the order writeExternal wrote them. A null marker leaves the
     * field untouched rather than setting it to null. This works because deserialization starts
     * from the no-argument constructor with every field null. After reading, the parent data set
     * and linked objects are still unset.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a long follows. Reordering the fields on only
        // one side of the pair breaks every stream written before the change.
        if(in.readByte() != 'p')
        {
            this.applicationId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.expiryDatetime = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.createdBy = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.modifiedBy = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.createdDatetime = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.modifiedDatetime = in.readLong();
        }
    }
    
    /**
     * Builds a predicate on one column: table name, column, value and the same operator code that
     * evaluate switches on, here 0 for equal. Each factory below follows this pattern and differs
     * only in column and code.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 0);
    }
    
    /**
     * Code 4 is greater than or equal, code 5 greater than, code 6 less than or equal and code 7
     * less than, matching the cases in evaluate.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 5);
    }
    
    /**
     * Takes a list of ids with code 8. evaluate handles this code by casting the value to a
     * Collection, so it expects the whole list and not a single Long.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<Long> applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 7);
    }
    
    /**
     * Code 1 for not equal. Code 9, in the NotIn factory below, is the list form of the same test.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<Long> applicationId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "APPLICATION_ID", applicationId, 9);
    }
    
    /**
     * The same eight-factory set for EXPIRY_DATETIME, using the codes 0, 4, 5, 8, 6, 7, 1 and 9 in
     * the same order as the application id factories.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeEqual(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 0);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 5);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeIn(java.util.List<Long> expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeLessThan(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 7);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate expiryDatetimeNotIn(java.util.List<Long> expiryDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "EXPIRY_DATETIME", expiryDatetime, 9);
    }
    
    /**
     * The CREATED_BY factories. They filter on the stored user id number itself, not on the linked
     * MyUsers object.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 0);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 5);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(java.util.List<Long> createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 7);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(java.util.List<Long> createdBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_BY", createdBy, 9);
    }
    
    /**
     * The MODIFIED_BY factories, built the same way and matching evaluate's MODIFIED_BY branch.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 0);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 5);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(java.util.List<Long> modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 7);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(Long modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(java.util.List<Long> modifiedBy)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_BY", modifiedBy, 9);
    }
    
    /**
     * The CREATED_DATETIME factories. The column is compared as a plain Long value.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 0);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 5);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeIn(java.util.List<Long> createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 7);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate createdDatetimeNotIn(java.util.List<Long> createdDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "CREATED_DATETIME", createdDatetime, 9);
    }
    
    /**
     * The MODIFIED_DATETIME factories, the last column in the fixed column order.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 0);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 4);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 5);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeIn(java.util.List<Long> modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 8);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 6);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 7);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 1);
    }
    
    public static com.zoho.creator.entitymodel.BeanPredicate modifiedDatetimeNotIn(java.util.List<Long> modifiedDatetime)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Edit_Support_Application", "MODIFIED_DATETIME", modifiedDatetime, 9);
    }
    
    /**
     * Joins WebApplication (base) to Edit_Support_Application on APPLICATION_ID. Columns in the
     * two arrays pair by index, so element 0 of each forms the join condition. The join type is
     * passed to Join unchanged.
     */
    public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "APPLICATION_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "APPLICATION_ID";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("WebApplication", "Edit_Support_Application", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * The same column pair with the tables swapped: Edit_Support_Application becomes the base
     * table and WebApplication the referenced one. The two arrays are still paired by index.
     */
    public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "APPLICATION_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "APPLICATION_ID";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Edit_Support_Application", "WebApplication", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * Same join as the two-table form, but with optional aliases. Here baseTableAlias names
     * WebApplication and refTableAlias names Edit_Support_Application.
     */
    public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "APPLICATION_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "APPLICATION_ID";
        
        com.adventnet.ds.query.Table baseTable = null;
        
        // A null or empty alias gives an unaliased table, so passing "" behaves the same as
        // calling the overload without aliases.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("WebApplication");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("WebApplication", baseTableAlias);
        }

        com.adventnet.ds.query.Table refTable = null;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application", refTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * The aliases follow the role, not the table. baseTableAlias applies to
     * Edit_Support_Application, which is the base table here, and refTableAlias applies to
     * WebApplication.
     */
    public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "APPLICATION_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "APPLICATION_ID";
        
        com.adventnet.ds.query.Table refTable = null;
        
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("WebApplication");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("WebApplication", refTableAlias);
        }

        com.adventnet.ds.query.Table baseTable = null;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application", baseTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * Joins MyUsers to Edit_Support_Application on MyUsers.USER_ID = CREATED_BY. Unlike the
     * application id join, the two column names differ, so their order in the arrays matters.
     */
    public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "USER_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "CREATED_BY";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("MyUsers", "Edit_Support_Application", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * The reversed CREATED_BY join: Edit_Support_Application is the base table, and its CREATED_BY
     * column pairs with USER_ID in MyUsers.
     */
    public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "USER_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "CREATED_BY";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Edit_Support_Application", "MyUsers", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * CREATED_BY join with optional aliases. baseTableAlias names MyUsers, refTableAlias names
     * Edit_Support_Application, and a null or empty value means no alias.
     */
    public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "USER_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "CREATED_BY";
        
        com.adventnet.ds.query.Table baseTable = null;
        
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("MyUsers", baseTableAlias);
        }

        com.adventnet.ds.query.Table refTable = null;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application", refTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * Reversed CREATED_BY join with aliases. baseTableAlias names Edit_Support_Application and
     * refTableAlias names MyUsers, because the roles are swapped.
     */
    public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "USER_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "CREATED_BY";
        
        com.adventnet.ds.query.Table refTable = null;
        
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("MyUsers", refTableAlias);
        }

        com.adventnet.ds.query.Table baseTable = null;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application", baseTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * Joins MyUsers to Edit_Support_Application on USER_ID = MODIFIED_BY. If one query uses both
     * this join and the CREATED_BY join, MyUsers appears twice, and the alias overloads can give
     * each copy its own name.
     */
    public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "USER_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "MODIFIED_BY";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("MyUsers", "Edit_Support_Application", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * The reversed MODIFIED_BY join: Edit_Support_Application is the base table, and its
     * MODIFIED_BY column pairs with MyUsers.USER_ID.
     */
    public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "USER_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "MODIFIED_BY";
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Edit_Support_Application", "MyUsers", baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * MODIFIED_BY join with optional aliases. baseTableAlias names MyUsers and refTableAlias names
     * Edit_Support_Application.
     */
    public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "USER_ID";
        
        String[] refColumns = new String[1];
        refColumns[0] = "MODIFIED_BY";
        
        com.adventnet.ds.query.Table baseTable = null;
        
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("MyUsers", baseTableAlias);
        }

        com.adventnet.ds.query.Table refTable = null;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("Edit_Support_Application", refTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
    
    /**
     * Reversed MODIFIED_BY join with aliases. baseTableAlias names Edit_Support_Application and
     * refTableAlias names MyUsers, following the swapped roles as in the other reversed overloads.
     */
    public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "USER_ID";
        
        String[] baseColumns = new String[1];
        baseColumns[0] = "MODIFIED_BY";
        
        com.adventnet.ds.query.Table refTable = null;
        
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
                refTable = new com.adventnet.ds.query.Table("MyUsers");
        }
        else
        {
                refTable = new com.adventnet.ds.query.Table("MyUsers", refTableAlias);
        }

        com.adventnet.ds.query.Table baseTable = null;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application");
        }
        else
        {
                baseTable = new com.adventnet.ds.query.Table("Edit_Support_Application", baseTableAlias);
        }
        
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
        
        return join;
    }
}
