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
 * The base fetch source class for Corresponding Base Table. <code><br>
 * TABLENAME             = Managed_App_Resource </code>
 **/
public class Managed_App_Resource implements Entity, Externalizable
{
    /**
     * The constant, which specify the version of this class.
     */
    static final long serialVersionUID = 1976933088L;
    /**
     * -1 marks the hash as not yet computed by hashCode(). The copy constructor does not carry it
     * over, so a copy computes its own.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet;

    public static class ManagedAppResourceEntityKey implements Entity.EntityKey
    {
        /**
         * Keys are equal only for the exact same class and the same resourceId. The hash is fixed
         * in the constructor, because resourceId is final.
         */
        @Override
        public boolean equals(Object object) 
        {
            if (this == object) 
            {
                return true;
            }
            
            if (object == null || getClass() != object.getClass()) 
            {
                return false;
            }
            
            ManagedAppResourceEntityKey passedEntityKey = (ManagedAppResourceEntityKey) object;
            if (resourceId != passedEntityKey.resourceId)     {
                return false;
            }
            
            return true;
        }
        
        @Override
        public int hashCode() 
        {
            return hashCode;
        }
        
        @Override
        public String toString() 
        {
            return "[" + resourceId + "]";
        }

        /**
         * Creates a new instance of ManagedAppResourceEntityKey.
         */
        public ManagedAppResourceEntityKey(long resourceId)
        {
            this.resourceId = resourceId;
            // Long.hashCode folds the high and low 32 bits with XOR. For example, 5 gives 5 and
            // 2^32 + 5 gives 4.
            hashCode = Long.hashCode(resourceId);
        }

        private final long resourceId;

        private final int hashCode;
    }

    public Managed_App_Resource()
    {
    }

    public Managed_App_Resource(EntityDataSet parentDataSet)
    {
        // parentDataSet is what updateRelations resolves against; the no-argument constructor
        // leaves it null until setParentDataSet is called.
        this.parentDataSet = parentDataSet;
    }

    public Managed_App_Resource(EntityDataSet parentDataSet, Managed_App_Resource source)
    {
        // Only parentDataSet and the two ids are set. The relation beans start null and the cached
        // hash starts at -1, so relations must be resolved again, for example through
        // updateRelations.
        this.parentDataSet = parentDataSet;
        Managed_App_Resource managed_App_Resource = source;
        resourceId = managed_App_Resource.getResourceId();
        applicationId = managed_App_Resource.getApplicationId();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Managed_App_Resource(parentDataSet, this);
    }

    /**
     * Returns the tablename in the database of this object.
     * 
     * @return a String representation of tablename in the database.
     * 
     * @see Table
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Managed_App_Resource";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }

    @Override
    public Entity.EntityKey  getPrimaryKey()
    {
        // The key unboxes resourceId, so calling this while resourceId is null throws
        // NullPointerException.
        return new ManagedAppResourceEntityKey(resourceId);
    }

    /**
     * Returns a Row object, which holds the PK fields of this Object.
     * 
     * @return the primarykeyrow object with PK fields.
     * 
     * @see Row
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Managed_App_Resource");
        row.set("RESOURCE_ID", resourceId);
        return row;
    }

    /**
     * Returns a criteria object, which holds the PK fields of this Object.
     * 
     * @return the primarykeycriteria object with PK fields.
     * 
     * @see Criteria
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column RESOURCE_IDColumn = new Column("Managed_App_Resource", "RESOURCE_ID");
        // Operator 0 is the same code that resourceIdEqual passes and that evaluate treats as
        // equal.
        pkCriteria = new Criteria(RESOURCE_IDColumn, resourceId, 0);
        return pkCriteria;
    }

    private static String[] pkColumns = {"RESOURCE_ID"};

    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself, so writing into it changes what isPrimaryKey accepts.
        return pkColumns;
    }

    public static boolean isPrimaryKey(String... columns)
    {
        // Returns true when every given name is a primary key column, compared case-sensitively.
        // With no arguments the loop never runs and the result is true; a null array throws
        // NullPointerException.
        for(int i=0; i < columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * To get the Value corresponding to column names
     * <BR>
     * <code> RESOURCE_ID </code><br>
     * <code> APPLICATION_ID </code><br>
     *
     */
    @Override
    public Object get(String fieldName)
    {
        // Names are matched case-sensitively. An unknown name returns null, the same as a known
        // column whose value is null.
        if("RESOURCE_ID".equals(fieldName))
        {
            return getResourceId();
        }
        else if("APPLICATION_ID".equals(fieldName))
        {
            return getApplicationId();
        }
        return null;
    }

    private Long resourceId;

    public void setResourceId(Long resourceId)
    {
        this.resourceId = resourceId;
    }

    public Long getResourceId()
    {
        return resourceId;
    }

    private Long applicationId;

    public void setApplicationId(Long applicationId)
    {
        this.applicationId = applicationId;
    }

    public Long getApplicationId()
    {
        return applicationId;
    }

    private Managed_Resource resourceIdBean;

    public void setResourceIdBean(Managed_Resource resourceIdBean)
    {
        this.resourceIdBean = resourceIdBean;
    }

    public Managed_Resource getResourceIdBean()
    {
        return resourceIdBean;
    }

    private Installed_Application applicationIdBean;

    public void setApplicationIdBean(Installed_Application applicationIdBean)
    {
        this.applicationIdBean = applicationIdBean;
    }

    public Installed_Application getApplicationIdBean()
    {
        return applicationIdBean;
    }

    public static Predicate getPKPredicate(Long resourceId)
    {
        // The array holds one predicate per primary key column, here only RESOURCE_ID, so this
        // matches exactly like resourceIdEqual.
        return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
    }

    /**
     * To update the current instance based on the values from row
     * passed.
     *
     * @param row The Row object from which values needs to be updated.
     * @exception IllegalArgumentException if the row is not of matching tablename.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves this instance unchanged.
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both fields are overwritten from the row, and a column value that is not a Long throws
        // ClassCastException.
        setResourceId((Long) row.get("RESOURCE_ID"));
        setApplicationId((Long) row.get("APPLICATION_ID"));
    }

    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        // This checks getTableName, while update(Row) checks getOriginalTableName.
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Positions are fixed: 0 is RESOURCE_ID and 1 is APPLICATION_ID. With all values present
        // both fields are overwritten; otherwise only the present columns are set and the rest
        // keep their current values.
        if(row.allColumnValuesPresent())
        {
            setResourceId((Long) row.get(0));
            setApplicationId((Long) row.get(1));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                 setResourceId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                 setApplicationId((Long) row.get(1));
            }
        }
    }

    @Override
    public void updateRelations()
    {
        // Resolves both foreign keys against parentDataSet, which must be set whenever either id
        // is non-null. When the referenced table has the column as its own primary key, the lookup
        // is by key; otherwise it goes by a predicate over that table. A bean is set and the
        // relation index updated only when a match is found, so an unmatched id leaves any earlier
        // bean in place.
        Managed_Resource managedAppResourceFk1Entity = null;
        if(this.resourceId != null) 
        {
            if(Managed_Resource.isPrimaryKey("RESOURCE_ID"))
            {
                Managed_Resource.ManagedResourceEntityKey key = new Managed_Resource.ManagedResourceEntityKey(this.resourceId);
                // The cast assumes the data set holds a Managed_Resource under that table name;
                // any other type throws ClassCastException.
                managedAppResourceFk1Entity = (Managed_Resource) parentDataSet.getEntity("Managed_Resource", key);
            }
            else
            {
                BeanPredicate managedAppResourceFk1Predicate = Managed_Resource.resourceIdEqual(this.resourceId);
                managedAppResourceFk1Entity = (Managed_Resource) parentDataSet.getEntity(managedAppResourceFk1Predicate);
            }
        }
        if (managedAppResourceFk1Entity != null) 
        {
            setResourceIdBean(managedAppResourceFk1Entity);
            parentDataSet.updateRelationIndex(managedAppResourceFk1Entity, this, "RESOURCE_ID");
        }
        Installed_Application managedAppResourceFk2Entity = null;
        if(this.applicationId != null) 
        {
            if(Installed_Application.isPrimaryKey("APPLICATION_ID"))
            {
                Installed_Application.InstalledApplicationEntityKey key = new Installed_Application.InstalledApplicationEntityKey(this.applicationId);
                managedAppResourceFk2Entity = (Installed_Application) parentDataSet.getEntity("Installed_Application", key);
            }
            else
            {
                BeanPredicate managedAppResourceFk2Predicate = Installed_Application.applicationIdEqual(this.applicationId);
                managedAppResourceFk2Entity = (Installed_Application) parentDataSet.getEntity(managedAppResourceFk2Predicate);
            }
        }
        if (managedAppResourceFk2Entity != null) 
        {
            setApplicationIdBean(managedAppResourceFk2Entity);
            parentDataSet.updateRelationIndex(managedAppResourceFk2Entity, this, "APPLICATION_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object value, int logical)
    {
        // The logical codes are the ones the BeanPredicate factories below pass: 0 equal, 1 not
        // equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other
        // code, or a column other than RESOURCE_ID and APPLICATION_ID, gives false.
        if("RESOURCE_ID".equals(columnName))
        {
            switch(logical)
            {
                case 0:
                return BeanPredicateUtil.equal( getResourceId(), value);

                case 1:
                return BeanPredicateUtil.notEqual( getResourceId(), value);

                case 4:
                // The range codes cast value to Long and codes 8 and 9 cast it to Collection, so a
                // value of another type throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual( getResourceId(), (Long)value);

                case 5:
                return BeanPredicateUtil.greaterThan(  getResourceId(), (Long)value);

                case 6:
                return BeanPredicateUtil.lessThanOrEqual( getResourceId(), (Long)value);

                case 7:
                return BeanPredicateUtil.lessThan(  getResourceId(), (Long)value);

                case 8:
                return BeanPredicateUtil.in( getResourceId(), (Collection)value);

                case 9:
                return BeanPredicateUtil.notIn( getResourceId(), (Collection)value);
            }
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            switch(logical)
            {
                case 0:
                return BeanPredicateUtil.equal( getApplicationId(), value);

                case 1:
                return BeanPredicateUtil.notEqual( getApplicationId(), value);

                case 4:
                return BeanPredicateUtil.greaterThanOrEqual( getApplicationId(), (Long)value);

                case 5:
                return BeanPredicateUtil.greaterThan(  getApplicationId(), (Long)value);

                case 6:
                return BeanPredicateUtil.lessThanOrEqual( getApplicationId(), (Long)value);

                case 7:
                return BeanPredicateUtil.lessThan(  getApplicationId(), (Long)value);

                case 8:
                return BeanPredicateUtil.in( getApplicationId(), (Collection)value);

                case 9:
                return BeanPredicateUtil.notIn( getApplicationId(), (Collection)value);
            }
        }
        return false;
    }

    /**
     * Compares the specified object with this object for equality.  Returns
     * <tt>true</tt> if the given object is also a object of <tt>Managed_App_Resource</tt> and the two objects
     * represent the same row in db. PK fields are considered for equality check. 
     *
     * @param	object	object to be compared for equality with this object.
     * @return <code>true</code> if the specified object is equal to this object.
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
        if(!(object instanceof Managed_App_Resource))
        {
            return false;
        }
        // Equality rests on resourceId alone; applicationId and the relation beans are ignored.
        // Two instances whose resourceId is null are equal, and a null id never equals a non-null
        // one.
        Managed_App_Resource passedManaged_App_Resource = (Managed_App_Resource) object;
        boolean isPassedResourceIdNull = passedManaged_App_Resource.getResourceId() == null;
        boolean isThisResourceIdNull = this.resourceId == null;

        if( !(isPassedResourceIdNull || isThisResourceIdNull) )
        {
            if( ! passedManaged_App_Resource.getResourceId().equals(this.resourceId))
            {
                return false;
            }
        }
        else if(isPassedResourceIdNull != isThisResourceIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns a hashCode of this Object
     */
    @Override
    public int hashCode()
    {
        // The hash is computed once, on the first call that finds resourceId set, and kept in
        // hashCode; a later setResourceId does not change it. While resourceId is null the field
        // stays at -1 and -1 is returned. Example: resourceId 5 gives -1 + 5 = 4, and resourceId 0
        // gives -1, which is recomputed on every call but is always -1.
        if(hashCode == -1)
        {
            if(resourceId != null)
            {
                hashCode += resourceId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Returns the String representation of this Object.
     */
    @Override
    public String toString()
    {
        // Example output: Managed_App_Resource={RESOURCE_ID=7,APPLICATION_ID=null}.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(getResourceId());
        sb.append(comma);
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(getApplicationId());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Writes this object to the specified ObjectOutput; each field is
     * preceded by 'p' when null or 's' when a value follows.
     *
     * @param out the ObjectOutput to which this object is written
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written in this order as one marker byte, followed by an 8-byte long only
        // after 's'. Example: resourceId 7 and applicationId null write 's', 7, 'p', which is 10
        // bytes. parentDataSet, the relation beans and the cached hash are not written.
        if(resourceId == null) 
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeLong(resourceId);
        }
        if(applicationId == null) 
        {
            out.writeByte('p');
        }
        else 
        {
            out.writeByte('s');
            out.writeLong(applicationId);
        }
    }

    /**
     * Loads this object from the specified ObjectInput.
     *
     * @param in the ObjectInput from which this will be read.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker byte other than 'p' is read as "a long follows", so fields and markers must
        // stay in the same order as in writeExternal. A field whose marker is 'p' is left
        // untouched, which is null only on a freshly constructed instance.
        if(in.readByte() != 'p')
        {
            resourceId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            applicationId = in.readLong();
        }
    }

    /**
    * To get a BeanPredicate for a resource Id's that is equal to the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    * @see BeanPredicate
    */
    public static BeanPredicate resourceIdEqual(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 0);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is Greater than or equal to the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 4);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is Greater than the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdGreaterThan(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 5);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is included in the given collection of values.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdIn(List<Long> resourceId)
    {
        // The list is passed on as is; evaluate accepts any Collection for codes 8 and 9.
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 8);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is Less than or equal to the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 6);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is Less than the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdLessThan(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 7);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is Not equal to the given value.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdNotEqual(Long resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 1);
    }

    /**
    * To get a BeanPredicate for a resource Id's that is not included in the given collection of values.
    *
    * @param resourceId a Long object.
    * @return the BeanPredicate for the matching resource ID.
    */
    public static BeanPredicate resourceIdNotIn(List<Long> resourceId)
    {
        return new BeanPredicate("Managed_App_Resource","RESOURCE_ID", resourceId, 9);
    }

    /**
    * To get a BeanPredicate for a application Id's that is equal to the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 0);
    }

    /**
    * To get a BeanPredicate for a application Id's that is Greater than or equal to the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 4);
    }

    /**
    * To get a BeanPredicate for a application Id's that is Greater than the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 5);
    }

    /**
    * To get a BeanPredicate for a application Id's that is included in the given collection of values.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 8);
    }

    /**
    * To get a BeanPredicate for a application Id's that is Less than or equal to the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 6);
    }

    /**
    * To get a BeanPredicate for a application Id's that is Less than the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 7);
    }

    /**
    * To get a BeanPredicate for a application Id's that is Not equal to the given value.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 1);
    }

    /**
    * To get a BeanPredicate for a application Id's that is not included in the given collection of values.
    *
    * @param applicationId a Long object.
    * @return the BeanPredicate for the matching application ID.
    */
    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("Managed_App_Resource","APPLICATION_ID", applicationId, 9);
    }

    /**
    * To get a Join for resource ID between Managed_Resource and Managed_App_Resource tables.
    *
    * @param joinType the type of join to be created.
    * @return a corresponding Join instance for resource ID.
    */
    public static Join getResourceIdJoin( int joinType )
    {
        // Managed_Resource is the base table and this table refers to it; the Reversed variant
        // swaps the two so this table is the base.
        String[] baseColumns = {"RESOURCE_ID"};
        String[] refColumns = {"RESOURCE_ID"};
        return new Join("Managed_Resource", "Managed_App_Resource", baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for resource ID between Managed_App_Resource and Managed_Resource tables.
    *
    * @param joinType the type of join to be created.
    * @return a corresponding Join instance for resource ID.
    */
    public static Join getReversedResourceIdJoin( int joinType )
    {
        String[] refColumns = {"RESOURCE_ID"};
        String[] baseColumns = {"RESOURCE_ID"};
        return new Join("Managed_App_Resource", "Managed_Resource", baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for resource ID between Managed_Resource and Managed_App_Resource tables with aliases.
    *
    * @param joinType the type of join to be created.
    * @param baseTableAlias the alias name for base table.
    * @param refTableAlias the alias name for referenced table.
    * @return a corresponding Join instance for resource ID.
    */
    public static Join getResourceIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = {"RESOURCE_ID"};
        String[] refColumns = {"RESOURCE_ID"};
        // A null or empty alias means the table is used under its own name.
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Managed_Resource") : new Table("Managed_Resource" ,baseTableAlias );
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Managed_App_Resource") : new Table("Managed_App_Resource", refTableAlias );
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for resource ID between Managed_App_Resource and Managed_Resource tables with aliases.
    *
    * @param joinType the type of join to be created.
    * @param baseTableAlias the alias name for base table.
    * @param refTableAlias the alias name for referenced table.
    * @return a corresponding Join instance for resource ID.
    */
    public static Join getReversedResourceIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = {"RESOURCE_ID"};
        String[] baseColumns = {"RESOURCE_ID"};
        // Aliases follow the role, not the table: here baseTableAlias applies to
        // Managed_App_Resource and refTableAlias to Managed_Resource.
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Managed_Resource") : new Table("Managed_Resource", refTableAlias );
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Managed_App_Resource") : new Table("Managed_App_Resource" ,baseTableAlias );
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for application ID between Installed_Application and Managed_App_Resource tables.
    *
    * @param joinType the type of join to be created.
    * @return a corresponding Join instance for application ID.
    */
    public static Join getApplicationIdJoin( int joinType )
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("Installed_Application", "Managed_App_Resource", baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for application ID between Managed_App_Resource and Installed_Application tables.
    *
    * @param joinType the type of join to be created.
    * @return a corresponding Join instance for application ID.
    */
    public static Join getReversedApplicationIdJoin( int joinType )
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("Managed_App_Resource", "Installed_Application", baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for application ID between Installed_Application and Managed_App_Resource tables with aliases.
    *
    * @param joinType the type of join to be created.
    * @param baseTableAlias the alias name for base table.
    * @param refTableAlias the alias name for referenced table.
    * @return a corresponding Join instance for application ID.
    */
    public static Join getApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Installed_Application") : new Table("Installed_Application" ,baseTableAlias );
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Managed_App_Resource") : new Table("Managed_App_Resource", refTableAlias );
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
    * To get a Join for application ID between Managed_App_Resource and Installed_Application tables with aliases.
    *
    * @param joinType the type of join to be created.
    * @param baseTableAlias the alias name for base table.
    * @param refTableAlias the alias name for referenced table.
    * @return a corresponding Join instance for application ID.
    */
    public static Join getReversedApplicationIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        // As in the reversed resource join, refTableAlias names Installed_Application and
        // baseTableAlias names this table.
        Table refTable = ( refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Installed_Application") : new Table("Installed_Application", refTableAlias );
        Table baseTable = ( baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Managed_App_Resource") : new Table("Managed_App_Resource" ,baseTableAlias );
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
