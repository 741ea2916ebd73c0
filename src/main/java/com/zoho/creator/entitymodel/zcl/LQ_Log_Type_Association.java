/*
 * Maps one row of the LQ_Log_Type_Association table to a Java object holding six nullable column
 * values, with ASSOCIATION_ID as its single primary-key column. Rows arrive through the two update
 * overloads, which copy values by column name or by position. updateRelations then searches the
 * owning EntityDataSet for the LQ_Project with the same PROJECT_ID and keeps it as projectIdBean.
 * evaluate maps a column name and an integer operator code to a BeanPredicateUtil comparison, the
 * static factories build BeanPredicate objects carrying those same codes, and the Join builders
 * link this table to LQ_Project on PROJECT_ID. Equality, hashing and the nested key all rest on
 * associationId alone, and writeExternal and readExternal move the six values in a fixed order,
 * each after a one-byte null marker.
 */
package com.zoho.creator.entitymodel.zcl;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Bean Class for the Table LQ_Log_Type_Association
 */
public class LQ_Log_Type_Association implements Entity,Externalizable
{
    /**
     * Fixed stream version id for Java serialization; with Externalizable, the field data itself
     * goes only through writeExternal and readExternal below.
     */
    static final long serialVersionUID =  -2039046793L;
    /**
     * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to -1, so
     * each new object or copy computes it afresh from associationId.
     */
    private int hashCode = -1;
    /**
     * Owning data set that updateRelations searches for the related LQ_Project and whose relation
     * index it updates; it is not serialized and equals ignores it.
     */
    private EntityDataSet parentDataSet;
    /**
     * Java serialization needs a public no-argument constructor to create an Externalizable object
     * before calling readExternal, so this one must stay public and parameterless; parentDataSet
     * stays null until setParentDataSet is called.
     */
    public LQ_Log_Type_Association()
    {
        hashCode = -1;
    }

    /**
     * Creates an entity bound to a data set with every column value still null.
     */
    public LQ_Log_Type_Association(EntityDataSet parentDataSet)
    {
        super();
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the six column values of entity into a new object owned by parentDataSet;
     * projectIdBean is not copied, so the copy needs updateRelations to link to its LQ_Project
     * again, and a null entity throws NullPointerException.
     */
    public LQ_Log_Type_Association(EntityDataSet parentDataSet,LQ_Log_Type_Association entity)
    {
        super();
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.projectId = entity.getProjectId();
        this.logtypeName = entity.getLogtypeName();
        this.description = entity.getDescription();
        this.storageRetentionDays = entity.getStorageRetentionDays();
        this.searchableDays = entity.getSearchableDays();
        this.associationId = entity.getAssociationId();
    }

    /**
     * Value key built from ASSOCIATION_ID and returned by getPrimaryKey; equality and hash depend
     * only on that id, and the hash is fixed at construction because both fields are final.
     */
    public static class LQLogTypeAssociationEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long associationId;

        /**
         * Takes a primitive long, so passing a Long that is null fails with NullPointerException
         * on unboxing before the key is built.
         */
        public LQLogTypeAssociationEntityKey(long associationId)
        {
            this.associationId=associationId;
            this.hashCode = Long.hashCode(associationId);
        }

        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
 
            // Compares exact classes rather than using instanceof, so an instance of a subclass
            // never equals a key of this class.
            if ((null == object) || (this.getClass() != object.getClass()))
            {
                return false;
            }
            LQLogTypeAssociationEntityKey passedEntityKey=((LQLogTypeAssociationEntityKey)object);
            if (this.associationId != passedEntityKey.associationId)
            {
                return false;
            }			
            return true;
        }
 
        public int hashCode()
        {
            return this.hashCode;
        }
        /**
         * Renders the id in brackets; an id of 42 gives [42].
         */
        public String toString()
        {
            return "["+this.associationId+"]";
        }
    }
    /**
     * Delegates to the copy constructor: the result has the same column values, no projectIdBean,
     * a fresh hash cache, and belongs to parentDataSet.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new LQ_Log_Type_Association(parentDataSet,this);
    }
    /**
     * update(Row) and update(EntityRow) compare incoming table names against this value, and
     * toString uses it as its prefix, so it must match the table name exactly.
     */
    public String getTableNameInDataBase()
    {
        return "LQ_Log_Type_Association";
    }
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet tempDataSet)
    {
        this.parentDataSet = tempDataSet;
    }
    /**
     * Requires associationId to be set, because the Long is unboxed into the key's long parameter
     * and throws NullPointerException when it is null.
     */
    public EntityKey getPrimaryKey()
    {
        return new LQLogTypeAssociationEntityKey(this.associationId);
    }
    /**
     * Builds a row that holds only the key column, so it names this record without carrying its
     * other values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("LQ_Log_Type_Association");
        row.set("ASSOCIATION_ID", this.associationId);
        return row;
    }
    /**
     * Builds a Criteria over the ASSOCIATION_ID column and the current associationId, for queries
     * aimed at this record's row.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column ASSOCIATION_IDColumn = new Column("LQ_Log_Type_Association", "ASSOCIATION_ID");
        pkCriteria = new Criteria(ASSOCIATION_IDColumn, this.associationId, 0);
        return pkCriteria;
    }

    /**
     * Names of the primary-key columns, a single entry here; getPKColumnDetails hands out this
     * same array, so callers must not modify it or isPrimaryKey answers change with it.
     */
    private static String[] pkColumns={ "ASSOCIATION_ID" };
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * Returns true only when every given name is in pkColumns. isPrimaryKey("ASSOCIATION_ID") is
     * true, isPrimaryKey("ASSOCIATION_ID", "PROJECT_ID") is false at the second name, and a call
     * with no names is true because the loop never runs; matching is exact and case-sensitive.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i=0; i<keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Column values are held as wrapper types, so null means the column has no value;
     * writeExternal keeps that distinction with its marker byte.
     */
    private Long projectId;
    private String logtypeName;
    private String description;
    private Integer storageRetentionDays;
    private Integer searchableDays;
    private Long associationId;
    /**
     * Related LQ_Project resolved through projectId; get, equals, toString, the copy constructor
     * and serialization all leave it out.
     */
    private LQ_Project projectIdBean;
    
    /**
     * Returns a column value by its exact database column name; an unknown name returns null,
     * which cannot be told apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if ( "PROJECT_ID".equals(columnName)) 
        {
            return getProjectId();
        }
        if ( "LOGTYPE_NAME".equals(columnName)) 
        {
            return getLogtypeName();
        }
        if ( "DESCRIPTION".equals(columnName)) 
        {
            return getDescription();
        }
        if ( "STORAGE_RETENTION_DAYS".equals(columnName)) 
        {
            return getStorageRetentionDays();
        }
        if ( "SEARCHABLE_DAYS".equals(columnName)) 
        {
            return getSearchableDays();
        }
        if ( "ASSOCIATION_ID".equals(columnName)) 
        {
            return getAssociationId();
        }
        return null;
    }
    
    /**
     * Changing projectId leaves projectIdBean as it was; call updateRelations to resolve the
     * matching LQ_Project again.
     */
    public void setProjectId(Long projectId) 
    {
        this.projectId = projectId;
    }
    public Long getProjectId()
    {
        return this.projectId;
    }
    public void setLogtypeName(String logtypeName) 
    {
        this.logtypeName = logtypeName;
    }
    public String getLogtypeName()
    {
        return this.logtypeName;
    }
    public void setDescription(String description) 
    {
        this.description = description;
    }
    public String getDescription()
    {
        return this.description;
    }
    public void setStorageRetentionDays(Integer storageRetentionDays) 
    {
        this.storageRetentionDays = storageRetentionDays;
    }
    public Integer getStorageRetentionDays()
    {
        return this.storageRetentionDays;
    }
    public void setSearchableDays(Integer searchableDays) 
    {
        this.searchableDays = searchableDays;
    }
    public Integer getSearchableDays()
    {
        return this.searchableDays;
    }
    /**
     * Once hashCode() has cached a value, changing the id here leaves that cached value in place
     * while equals follows the new id, so an entity held in a hash-based collection should keep
     * its id.
     */
    public void setAssociationId(Long associationId) 
    {
        this.associationId = associationId;
    }
    public Long getAssociationId()
    {
        return this.associationId;
    }
    /**
     * Stores the bean as given; updateRelations is the method that picks it by projectId.
     */
    public void setProjectIdBean(LQ_Project projectIdBean) 
    {
        this.projectIdBean = projectIdBean;
    }
    public LQ_Project getProjectIdBean()
    {
        return this.projectIdBean;
    }

    /**
     * Builds the key predicate on ASSOCIATION_ID. PredicateUtils.allPredicate matches only when
     * every predicate in its array matches, and with the one key column here that amounts to
     * associationIdEqual(associationId).
     */
    public static Predicate getPKPredicate(Long associationId)
    {
        return PredicateUtils.allPredicate( new Predicate[]{ associationIdEqual(associationId) });
    }
    /**
     * Copies all six columns from a persistence Row by column name, so a column the row holds as
     * null becomes null here. A null row is ignored, and a row from another table is rejected
     * before any field changes. A value of the wrong type makes its cast throw ClassCastException
     * after the earlier setters have already run.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()) )
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setProjectId((Long) row.get("PROJECT_ID"));
        setLogtypeName((String) row.get("LOGTYPE_NAME"));
        setDescription((String) row.get("DESCRIPTION"));
        setStorageRetentionDays((Integer) row.get("STORAGE_RETENTION_DAYS"));
        setSearchableDays((Integer) row.get("SEARCHABLE_DAYS"));
        setAssociationId((Long) row.get("ASSOCIATION_ID"));
    }

    /**
     * Reads values by position, where 0 to 5 stand for PROJECT_ID, LOGTYPE_NAME, DESCRIPTION,
     * STORAGE_RETENTION_DAYS, SEARCHABLE_DAYS and ASSOCIATION_ID, as the setter calls show; the
     * EntityRow must use that column order.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if( !row.getTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all six setters run; otherwise only the present positions
        // are copied and the rest keep their current values. For example, a row carrying only
        // positions 3 and 5 changes storageRetentionDays and associationId and nothing else.
        if( row.allColumnValuesPresent() )
        {
            setProjectId((Long) row.get(0));
            setLogtypeName((String) row.get(1));
            setDescription((String) row.get(2));
            setStorageRetentionDays((Integer) row.get(3));
            setSearchableDays((Integer) row.get(4));
            setAssociationId((Long) row.get(5));
        }
        else
        {
            if(row.isColumnValuePresent(0 ))
            {
                setProjectId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1 ))
            {
                setLogtypeName((String) row.get(1));
            }
            if(row.isColumnValuePresent(2 ))
            {
                setDescription((String) row.get(2));
            }
            if(row.isColumnValuePresent(3 ))
            {
                setStorageRetentionDays((Integer) row.get(3));
            }
            if(row.isColumnValuePresent(4 ))
            {
                setSearchableDays((Integer) row.get(4));
            }
            if(row.isColumnValuePresent(5 ))
            {
                setAssociationId((Long) row.get(5));
            }
        }
    }

    /**
     * Resolves projectIdBean from the parent data set. A null projectId does nothing, and when no
     * LQ_Project is found, projectIdBean keeps what it held before. parentDataSet must be set
     * whenever projectId is non-null, since the lookup dereferences it.
     */
    @Override
    public void updateRelations()
    {
        LQ_Project lqLogTypeassociationFk1Entity = null;
        if(this.projectId != null)
        {
            // If PROJECT_ID alone is LQ_Project's primary key, the lookup goes by entity key;
            // otherwise it goes through a BeanPredicate on LQ_Project's PROJECT_ID.
            if(LQ_Project.isPrimaryKey("PROJECT_ID"))
            {
                LQ_Project.LQProjectEntityKey key = new LQ_Project.LQProjectEntityKey(this.projectId);
                lqLogTypeassociationFk1Entity =(LQ_Project) this.parentDataSet.getEntity("LQ_Project",key);
            }
            else
            {
                BeanPredicate lqLogTypeassociationFk1Predicate = LQ_Project.projectIdEqual(this.projectId);
                lqLogTypeassociationFk1Entity =(LQ_Project) this.parentDataSet.getEntity(lqLogTypeassociationFk1Predicate);
            }
        }
        // Links both sides: this entity gets the project bean, and the data set is given the pair
        // through updateRelationIndex along with the PROJECT_ID column name.
        if(lqLogTypeassociationFk1Entity!=null)
        {
            this.setProjectIdBean(lqLogTypeassociationFk1Entity);
            this.parentDataSet.updateRelationIndex(lqLogTypeassociationFk1Entity,this,"PROJECT_ID");
        }
    }

    /**
     * Tests one column against value with an operator code: 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the two text columns 10
     * starts with, 11 ends with, 12 contains, 13 not contains. For example, with
     * storageRetentionDays 30, evaluate("STORAGE_RETENTION_DAYS", 7, 5) passes 30 and 7 to
     * BeanPredicateUtil.greaterThan.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Codes 0 and 1 pass value without a cast, codes 4 to 7 cast it to the column's type, and
        // codes 8 and 9 cast it to a Collection, so a value of another type in those cases throws
        // ClassCastException instead of returning false.
        if( "PROJECT_ID".equals(columnName) )
        {
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getProjectId(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getProjectId(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getProjectId(),(Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getProjectId(),(Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getProjectId(),(Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getProjectId(),(Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getProjectId(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getProjectId(),(java.util.Collection) value);
                }
            }
        }
        else if( "LOGTYPE_NAME".equals(columnName) )
        {
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getLogtypeName(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getLogtypeName(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getLogtypeName(),(String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getLogtypeName(),(String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getLogtypeName(),(String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getLogtypeName(),(String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getLogtypeName(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getLogtypeName(),(java.util.Collection) value);
                }
                // Codes 10 to 13 exist only for the text columns; the same codes on a numeric
                // column find no case and end at return false.
                case 10 :
                {
                    return BeanPredicateUtil.startsWith(this.getLogtypeName(),(String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith(this.getLogtypeName(),(String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains(this.getLogtypeName(),(String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains(this.getLogtypeName(),(String)value);
                }
            }
        }
        else if( "DESCRIPTION".equals(columnName) )
        {
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getDescription(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getDescription(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getDescription(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getDescription(),(java.util.Collection) value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains(this.getDescription(),(String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
                }
            }
        }
        else if( "STORAGE_RETENTION_DAYS".equals(columnName) )
        {
            // Integer column: the range codes cast value to Integer, so a Long argument here
            // throws ClassCastException.
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getStorageRetentionDays(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getStorageRetentionDays(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStorageRetentionDays(),(Integer)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getStorageRetentionDays(),(Integer)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getStorageRetentionDays(),(Integer)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getStorageRetentionDays(),(Integer)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getStorageRetentionDays(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getStorageRetentionDays(),(java.util.Collection) value);
                }
            }
        }
        else if( "SEARCHABLE_DAYS".equals(columnName) )
        {
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getSearchableDays(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getSearchableDays(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSearchableDays(),(Integer)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getSearchableDays(),(Integer)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getSearchableDays(),(Integer)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getSearchableDays(),(Integer)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getSearchableDays(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getSearchableDays(),(java.util.Collection) value);
                }
            }
        }
        else if( "ASSOCIATION_ID".equals(columnName) )
        {
            // The key column takes the same codes as PROJECT_ID and casts range values to Long.
            switch(operator)
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(this.getAssociationId(),value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getAssociationId(),value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getAssociationId(),(Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(this.getAssociationId(),(Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getAssociationId(),(Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getAssociationId(),(Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in(this.getAssociationId(),(java.util.Collection) value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getAssociationId(),(java.util.Collection) value);
                }
            }
        }
        // Reached for unknown column names and for any code a column's switch has no case for,
        // such as 2 or 3.
        return false;
    }
    /**
     * Two entities are equal when their associationId values are equal or both null; other columns
     * and projectIdBean are ignored, so two entities without an id compare equal. The instanceof
     * test lets subclass instances match as well.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if ( !( object instanceof LQ_Log_Type_Association) )
        {
            return false;
        }
        LQ_Log_Type_Association passedAssociation=((LQ_Log_Type_Association)object);
        boolean isPassedAssociationIdNull=(passedAssociation.getAssociationId() == null);
        boolean isThisAssociationIdNull=(this.associationId == null);
        // Both ids set means compare them, exactly one null means unequal, and both null falls
        // through to true.
        if (!(isPassedAssociationIdNull || isThisAssociationIdNull) )
        {
            if (!(passedAssociation.getAssociationId().equals(this.associationId)))
            {
                return false;
            }
        }
        else if(isPassedAssociationIdNull != isThisAssociationIdNull)
        {
            return false;
        }
        return true;
    }
    /**
     * Computed from associationId and cached. Starting from -1 it adds the id's hash, so an id of
     * 5 gives -1 + 5 = 4, and later calls return 4. A null id gives -1, which fits equals treating
     * all null-id entities as equal. An id whose hash is 0 leaves the field at -1, so it is
     * recomputed on each call and still gives -1.
     */
    public int hashCode()
    {
        if(this.hashCode == -1 && this.associationId!=null)
        {
            this.hashCode += this.associationId.hashCode();
        }
        return this.hashCode;
    }
    /**
     * Lists the table name and all six columns in a fixed order, e.g.
     * LQ_Log_Type_Association={PROJECT_ID=12,LOGTYPE_NAME=null,DESCRIPTION=null,STORAGE_RETENTION_DAYS=30,SEARCHABLE_DAYS=7,ASSOCIATION_ID=5};
     * nulls print as null and projectIdBean is not shown.
     */
    public String toString()
    {
        String equal ="=";
        String comma =",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PROJECT_ID");
        sb.append(equal);
        sb.append(this.getProjectId());
        sb.append(comma);
        sb.append("LOGTYPE_NAME");
        sb.append(equal);
        sb.append(this.getLogtypeName());
        sb.append(comma);
        sb.append("DESCRIPTION");
        sb.append(equal);
        sb.append(this.getDescription());
        sb.append(comma);
        sb.append("STORAGE_RETENTION_DAYS");
        sb.append(equal);
        sb.append(this.getStorageRetentionDays());
        sb.append(comma);
        sb.append("SEARCHABLE_DAYS");
        sb.append(equal);
        sb.append(this.getSearchableDays());
        sb.append(comma);
        sb.append("ASSOCIATION_ID");
        sb.append(equal);
        sb.append(this.getAssociationId());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Writes each column in a fixed order as a marker byte: 'p' when the value is null, or 's'
     * followed by the value through writeLong, writeUTF or writeInt according to its type.
     * readExternal must read the same order and types, so changing one side alone breaks
     * deserialization. parentDataSet, projectIdBean and the hash cache are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.projectId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.projectId);
        }
        if(this.logtypeName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes, and the same holds for description below.
            out.writeUTF(this.logtypeName);
        }
        if(this.description == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.description);
        }
        if(this.storageRetentionDays == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.storageRetentionDays);
        }
        if(this.searchableDays == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.searchableDays);
        }
        if(this.associationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.associationId);
        }
    }
    /**
     * Mirrors writeExternal, treating any marker other than 'p' as a sign that a value follows. A
     * field whose marker is 'p' is not assigned, so it keeps the null set up by the no-argument
     * constructor. A stream that ends early fails with an IOException such as EOFException.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        if( in.readByte() != 'p' )
        {
            this.projectId =in.readLong();
        }
        if( in.readByte() != 'p' )
        {
            this.logtypeName =in.readUTF();
        }
        if( in.readByte() != 'p' )
        {
            this.description =in.readUTF();
        }
        if( in.readByte() != 'p' )
        {
            this.storageRetentionDays =in.readInt();
        }
        if( in.readByte() != 'p' )
        {
            this.searchableDays =in.readInt();
        }
        if( in.readByte() != 'p' )
        {
            this.associationId =in.readLong();
        }
    }

    
    /**
     * Each factory pairs this table and one column with a value and the operator code that
     * evaluate handles for that column: 0 equal, 4 greater or equal, 5 greater, 8 in, 6 less or
     * equal, 7 less, 1 not equal, 9 not in.
     */
    public static BeanPredicate projectIdEqual(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,0);
    }
    public static BeanPredicate projectIdGreaterThanOrEqual(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,4);
    }
    public static BeanPredicate projectIdGreaterThan(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,5);
    }
    /**
     * The In and NotIn forms take a List, which fits the Collection cast evaluate applies for
     * codes 8 and 9.
     */
    public static BeanPredicate projectIdIn(List<Long> projectId)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","PROJECT_ID",projectId,8);
    }
    public static BeanPredicate projectIdLessThanOrEqual(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,6);
    }
    public static BeanPredicate projectIdLessThan(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,7);
    }
    public static BeanPredicate projectIdNotEqual(Long projectId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","PROJECT_ID",projectId,1);
    }
    public static BeanPredicate projectIdNotIn(List<Long> projectId)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","PROJECT_ID",projectId,9);
    }
    /**
     * Text factories add code 12 contains, 11 ends with, 13 not contains and 10 starts with, which
     * evaluate accepts only for LOGTYPE_NAME and DESCRIPTION.
     */
    public static BeanPredicate logtypeNameContains(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,12);
    }
    public static BeanPredicate logtypeNameEndsWith(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,11);
    }
    public static BeanPredicate logtypeNameNotContains(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,13);
    }
    public static BeanPredicate logtypeNameStartsWith(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,10);
    }
    public static BeanPredicate logtypeNameEqual(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,0);
    }
    public static BeanPredicate logtypeNameIn(List<String> logtypeName)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,8);
    }
    public static BeanPredicate logtypeNameNotEqual(String logtypeName)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,1);
    }
    public static BeanPredicate logtypeNameNotIn(List<String> logtypeName)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","LOGTYPE_NAME",logtypeName,9);
    }
    /**
     * Same text codes as the LOGTYPE_NAME factories, aimed at DESCRIPTION.
     */
    public static BeanPredicate descriptionContains(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,12);
    }
    public static BeanPredicate descriptionEndsWith(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,11);
    }
    public static BeanPredicate descriptionNotContains(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,13);
    }
    public static BeanPredicate descriptionStartsWith(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,10);
    }
    public static BeanPredicate descriptionEqual(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,0);
    }
    public static BeanPredicate descriptionIn(List<String> description)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","DESCRIPTION",description,8);
    }
    public static BeanPredicate descriptionNotEqual(String description)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","DESCRIPTION",description,1);
    }
    public static BeanPredicate descriptionNotIn(List<String> description)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","DESCRIPTION",description,9);
    }
    /**
     * Integer-valued factories; their value type fits the Integer cast in evaluate's range cases
     * for this column.
     */
    public static BeanPredicate storageRetentionDaysEqual(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,0);
    }
    public static BeanPredicate storageRetentionDaysGreaterThanOrEqual(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,4);
    }
    public static BeanPredicate storageRetentionDaysGreaterThan(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,5);
    }
    public static BeanPredicate storageRetentionDaysIn(List<Integer> storageRetentionDays)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,8);
    }
    public static BeanPredicate storageRetentionDaysLessThanOrEqual(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,6);
    }
    public static BeanPredicate storageRetentionDaysLessThan(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,7);
    }
    public static BeanPredicate storageRetentionDaysNotEqual(Integer storageRetentionDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,1);
    }
    public static BeanPredicate storageRetentionDaysNotIn(List<Integer> storageRetentionDays)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","STORAGE_RETENTION_DAYS",storageRetentionDays,9);
    }
    public static BeanPredicate searchableDaysEqual(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,0);
    }
    public static BeanPredicate searchableDaysGreaterThanOrEqual(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,4);
    }
    public static BeanPredicate searchableDaysGreaterThan(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,5);
    }
    public static BeanPredicate searchableDaysIn(List<Integer> searchableDays)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,8);
    }
    public static BeanPredicate searchableDaysLessThanOrEqual(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,6);
    }
    public static BeanPredicate searchableDaysLessThan(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,7);
    }
    public static BeanPredicate searchableDaysNotEqual(Integer searchableDays)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,1);
    }
    public static BeanPredicate searchableDaysNotIn(List<Integer> searchableDays)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","SEARCHABLE_DAYS",searchableDays,9);
    }
    /**
     * getPKPredicate builds on this factory for its single key condition.
     */
    public static BeanPredicate associationIdEqual(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,0);
    }
    public static BeanPredicate associationIdGreaterThanOrEqual(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,4);
    }
    public static BeanPredicate associationIdGreaterThan(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,5);
    }
    public static BeanPredicate associationIdIn(List<Long> associationId)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","ASSOCIATION_ID",associationId,8);
    }
    public static BeanPredicate associationIdLessThanOrEqual(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,6);
    }
    public static BeanPredicate associationIdLessThan(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,7);
    }
    public static BeanPredicate associationIdNotEqual(Long associationId)
    {
        return  new BeanPredicate("LQ_Log_Type_Association","ASSOCIATION_ID",associationId,1);
    }
    public static BeanPredicate associationIdNotIn(List<Long> associationId)
    {
        return  new BeanPredicate( "LQ_Log_Type_Association","ASSOCIATION_ID",associationId,9);
    }
    /**
     * Join with LQ_Project as the base table and LQ_Log_Type_Association as the referenced table,
     * matched on PROJECT_ID on both sides; joinType goes to the Join unchanged.
     */
    public static Join getProjectIdJoin(int joinType)
    {
        String[] baseColumns = { "PROJECT_ID" };
        String[] refColumns = { "PROJECT_ID" };
        return new Join("LQ_Project","LQ_Log_Type_Association",baseColumns, refColumns, joinType);
    }
    /**
     * Same column pair with the tables swapped, so this table is the base and LQ_Project the
     * referenced one.
     */
    public static Join getReversedProjectIdJoin(int joinType)
    {
        String[] refColumns = { "PROJECT_ID" };
        String[] baseColumns = { "PROJECT_ID" };
        return new Join("LQ_Log_Type_Association","LQ_Project",baseColumns, refColumns, joinType);
    }
    /**
     * A null or empty alias means the plain table name, otherwise the table takes that alias;
     * baseTableAlias "p" with refTableAlias null joins LQ_Project as p to an unaliased
     * LQ_Log_Type_Association.
     */
    public static Join getProjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "PROJECT_ID" };
        String[] refColumns = { "PROJECT_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("LQ_Project", baseTableAlias) : new Table("LQ_Project");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association", refTableAlias) : new Table("LQ_Log_Type_Association");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    }
    /**
     * Here baseTableAlias applies to LQ_Log_Type_Association and refTableAlias to LQ_Project, the
     * reverse of the method above.
     */
    public static Join getReversedProjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "PROJECT_ID" };
        String[] baseColumns = { "PROJECT_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("LQ_Project", refTableAlias) : new Table("LQ_Project");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("LQ_Log_Type_Association", baseTableAlias) : new Table("LQ_Log_Type_Association");
        return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
    }

}
