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
 *  Entity bean class for table 'User_Applications'.
 */
public class User_Applications implements Entity, Externalizable
{
    /**
     * Default serial version id for the entity class
     */
    static final long serialVersionUID = -24665053L;
    /**
     * Cached hash of the column values, where -1 means not yet computed. Every constructor sets it
     * to -1.
     */
    private int hashCode = -1;
    private EntityDataSet parentDataSet; 
    /**
     * Default empty constructor
     */
    public User_Applications()
    {
        // Externalizable needs a public no-arg constructor; readExternal fills in the ids
        // afterwards. parentDataSet stays null until it is set.
        hashCode = -1;
    }
    /**
     * Constructor which sets the parent data set
     * @param parentDataSet parent dataset
     */
    public User_Applications(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    /**
     * Constructor which set the parent data set and copies the data from another entity bean
     * @param parentDataSet parent data set
     * @param entityBean entity bean to copy from
     */
    public User_Applications(EntityDataSet parentDataSet, User_Applications entityBean)
    {
        // Copies only the two ids; the relation beans stay null until updateRelations fills them
        // from the new data set. Long values are immutable, so sharing the references is enough.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        this.applicationId = entityBean.getApplicationId();
        this.userId = entityBean.getUserId();
    }
    /**
     * Entity key class for table 'User_Applications'.
     */
    public static class UserApplicationsEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long applicationId;
        private final long userId;
        /**
         * Constructor for creating User_Applications entity key
         */
        protected UserApplicationsEntityKey(Object... pkColArray)
        {
            // Callers must pass exactly APPLICATION_ID then USER_ID, as Long values. A null
            // element fails with NullPointerException on unboxing, and an element of another type
            // fails with ClassCastException.
            if (pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.applicationId = (Long)pkColArray[0];
            this.userId = (Long)pkColArray[1];
            // The hash is -1 plus Long.hashCode of each id, wrapping on int overflow. Ids (5, 7)
            // give 11, the same value User_Applications.hashCode returns for an entity holding
            // those ids.
            int hashValue = -1;
            
            hashValue += Long.hashCode(this.applicationId);
            hashValue += Long.hashCode(this.userId);
            hashcode = hashValue;
        }
        /**
         * Constructor for creating User_Applications entity key
         */
        public UserApplicationsEntityKey(long applicationId, long userId)
        {
            this.applicationId = applicationId;
            this.userId = userId;
            int hashValue = -1;
            
            hashValue += Long.hashCode(this.applicationId);
            hashValue += Long.hashCode(this.userId);
            hashcode = hashValue;
        }
        /**
         * {@inheritDoc}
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
            if(!(object instanceof UserApplicationsEntityKey))
            {
                return false;
            }
            
            UserApplicationsEntityKey passedEntityKey = (UserApplicationsEntityKey)object;
            // Compares the primitive ids directly, so keys built by the varargs constructor and by
            // the two-long constructor are interchangeable.
            if(this.applicationId != passedEntityKey.applicationId)
            {
                return false;
            }
            if(this.userId != passedEntityKey.userId)
            {
                return false;
            }
            return true;
        }
        /**
         * Get hashcode for the entity key
         * Calculation involves with Long.hashcode on primary key values
         * @return hashcode for the entity key 
         */
        @Override
        public int hashCode()
        {
            return hashcode;
        }
        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            // Format is "[applicationId,userId]", for example "[5,7]".
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.applicationId);
            sb.append(comma);
            sb.append(this.userId);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
    /**
     * Create an entity copy 
     * @param parentDataSet entity data set to which this new entity should belong
     * @return entity copy
     */
	@Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the given data set, and this entity is left unchanged.
        return new User_Applications(parentDataSet, this);
    }
    /**
     * Get table name as existing in underlying DB table
     */
	@Override
    public String getTableNameInDataBase()
    {
        return "User_Applications";
    }
    /**
     * Get parent data set
     * @return parent data set
     */
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    /**
     * Set parent data set
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    /**
     * Get entity key object based on primary key column values
     * @return entity key object
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        // Both ids must be set. The key stores primitive longs, so a null id fails with
        // NullPointerException while the key is built.
        Object[] pkValues = {applicationId, userId};
        return new UserApplicationsEntityKey(pkValues);
    }
    /**
     * Get entity row with primary key values set in the row
     * @return row with only primary key values
     */
    @Override
    public Row getRowWithPK()
    {
        // The row is built under the database table name and holds only the two key columns.
        Row row = new Row("User_Applications");
        row.set("APPLICATION_ID", this.applicationId);
        row.set("USER_ID", this.userId);
        return row;
    }
    /**
     * Get criteria required for returning the single row that matches the entity key
     * @return criteria that will return single row matching the row key
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column APPLICATION_IDColumn = new Column("User_Applications", "APPLICATION_ID");
        // Operator 0 is equality. The two column conditions are ANDed, so only the row carrying
        // both ids matches.
        pkCriteria =  new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
        Column USER_IDColumn = new Column("User_Applications", "USER_ID");
        pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));
        return pkCriteria;
    }
    
    /**
     * PK columns
     */
    private static String[] pkColumns = {"APPLICATION_ID", "USER_ID"};
 
    private Long applicationId;
    
    private Long userId;
    
    private WebApplication applicationIdBean;
    private MyUsers userIdBean;
    /**
     * Get primary key colum names
     * @return primary key colum names
     */
    public static String[] getPKColumnDetails() 
    {
        return pkColumns;
    }
    /**
     * Check if the colum names are primary colum names or not
     * @param keys
     * @return  true if the colum names are primary colum names else false
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // Each name must be one of the primary key columns, compared case-sensitively. A subset
        // such as just "USER_ID" passes, and an empty argument list returns true.
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i])) 
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Get column value based on column name
     * @param columnName
     * @return column value
     */
    @Override
    public Object get(String columnName)
    {
        // Only the two column names are known. Any other name returns null, which cannot be told
        // apart from a null column value.
        if("APPLICATION_ID".equals(columnName) )
        {
            return getApplicationId();
        }
        if("USER_ID".equals(columnName) )
        {
            return getUserId();
        }
        
        return null;
    }
    /**
     * Set bean property APPLICATION_ID
     */
    
    public void setApplicationId(Long applicationId)
    {
        
        this.applicationId = applicationId;
    }
    /**
     * Get bean property APPLICATION_ID
     * @return APPLICATION_ID value
     */
    public Long getApplicationId()
    {
        return applicationId;
    }
    
    /**
     * Set bean property USER_ID
     */
    
    public void setUserId(Long userId)
    {
        
        this.userId = userId;
    }
    /**
     * Get bean property USER_ID
     * @return USER_ID value
     */
    public Long getUserId()
    {
        return userId;
    }
    
    
    /**
     * Set bean property APPLICATION_ID relation bean
     */
    public void setApplicationIdBean(WebApplication applicationIdBean)
    {
        this.applicationIdBean = applicationIdBean;
    }
    /**
     * Get bean property APPLICATION_ID relation bean
     * @return relation bean for APPLICATION_ID
     */
    public WebApplication getApplicationIdBean()
    {
        return this.applicationIdBean;
    }
    
    
    /**
     * Set bean property USER_ID relation bean
     */
    public void setUserIdBean(MyUsers userIdBean)
    {
        this.userIdBean = userIdBean;
    }
    /**
     * Get bean property USER_ID relation bean
     * @return relation bean for USER_ID
     */
    public MyUsers getUserIdBean()
    {
        return this.userIdBean;
    }
    /**
     * Get combined predicate to match entity key values
     * @param applicationId bean property
     * @param userId bean property
     * @return bean predicate for primary key
     */
    public static Predicate getPKPredicate(Long applicationId, Long userId)
    {
        // Both column predicates must hold for the combined predicate to pass.
        return  PredicateUtils.allPredicate
                                   (new Predicate[] {
                                   applicationIdEqual(applicationId),  
                                   userIdEqual(userId)
                                   });
    }
    /**
     * Updates this entity bean with the row details
     * @param row Row which is from User_Applications table
     * @throws IllegalArgumentException if the row is from another table apart from User_Applications
     */
	@Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves the bean unchanged. Column values must be Long or null,
        // otherwise ClassCastException is thrown.
        if(row == null)
        {
            return;
        }
        // Matching is by exact, case-sensitive table name.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setApplicationId((Long)row.get("APPLICATION_ID"));
        setUserId((Long)row.get("USER_ID"));
    }
    /**
     * Updates this entity bean with the entityrow details
     * @param row Row which is from User_Applications table
     * @throws IllegalArgumentException if the row is from another table apart from User_Applications
     */
	@Override
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            // Throws the unchecked IllegalArgumentException even though only SQLException is
            // declared. A null row is ignored.
            if (!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Column index 0 is APPLICATION_ID and index 1 is USER_ID. A complete row overwrites
            // both ids, while a partial row overwrites only the columns it carries and leaves the
            // rest untouched.
            if (row.allColumnValuesPresent())
            {
                setApplicationId((Long)row.get(0));
                setUserId((Long)row.get(1));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    setApplicationId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setUserId((Long)row.get(1));
                }
            }
        }
    }
    /**
     * Update relations to this entity bean
     */
    @Override
    public void updateRelations()
    {
        // Links each non-null id to the entity it refers to in the parent data set, so
        // parentDataSet must be set whenever either id is non-null. When the referenced column is
        // the target's primary key, a direct key lookup is used; otherwise a predicate lookup is
        // used.
        WebApplication userApplicationsFkEntity = null;
        if(applicationId != null)
        {
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
                userApplicationsFkEntity = (WebApplication) this.parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate userApplicationsFkPredicate = WebApplication.applicationIdEqual(applicationId);
                userApplicationsFkEntity = (WebApplication) this.parentDataSet.getEntity(userApplicationsFkPredicate);
            }
         }
        // When no referenced entity is found, the relation bean and the relation index are left as
        // they were.
        if(userApplicationsFkEntity != null)
        {
            this.setApplicationIdBean(userApplicationsFkEntity);
            this.parentDataSet.updateRelationIndex(userApplicationsFkEntity, this, "APPLICATION_ID");
        }
        // Same steps for USER_ID against MyUsers.
        MyUsers userApplicationsFk1Entity = null;
        if(userId != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
                userApplicationsFk1Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
            }
            else
            {
                BeanPredicate userApplicationsFk1Predicate = MyUsers.userIdEqual(userId);
                userApplicationsFk1Entity = (MyUsers) this.parentDataSet.getEntity(userApplicationsFk1Predicate);
            }
         }
        if(userApplicationsFk1Entity != null)
        {
            this.setUserIdBean(userApplicationsFk1Entity);
            this.parentDataSet.updateRelationIndex(userApplicationsFk1Entity, this, "USER_ID");
        }
    }
    
    /**
     * Evaluates given value to column value based on operator type
     * @param columnName column name
     * @param value object to be compared with the column value
     * @param operator comparison operator type
     * @return true if comparison passes else return false
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("APPLICATION_ID".equals(columnName))
        {
            // Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
            // equal, 7 less, 8 in and 9 not in. These match the codes the predicate helpers below
            // pass to BeanPredicate. Any other code falls through to false.
            switch(operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getApplicationId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
            case 4:
                // Ordering operators need a Long value, and in/not-in need a Collection. A value
                // of any other type throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(this.getApplicationId(), (Collection<?>) value);
            case 9:
                return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection<?>) value);
            default:
                break;
            }
        }
        else if("USER_ID".equals(columnName))
        {
            switch(operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getUserId(), value);
            case 1:
                return BeanPredicateUtil.notEqual(this.getUserId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long) value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getUserId(), (Long) value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long) value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getUserId(), (Long) value);
            case 8:
                return BeanPredicateUtil.in(this.getUserId(), (Collection<?>) value);
            case 9:
                return BeanPredicateUtil.notIn(this.getUserId(), (Collection<?>) value);
            default:
                break;
            }
        }
        // An unknown column name or an unsupported operator yields false rather than an error.
        return false;
    }

    /**
     * Compares the passed object with entity bean based on column values
     * @param object any object
     * @return true if column values matches else false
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
        if(!(object instanceof User_Applications))
        {
            return false;
        }
        
        User_Applications passedUser_Applications = (User_Applications)object;
        
        // Comparison is null-safe per column: two nulls count as equal, but a null and a value do
        // not. The parent data set and the relation beans play no part, so copies held in
        // different data sets are equal.
        boolean isPassedApplicationIdNull = (passedUser_Applications.getApplicationId() == null);
        boolean isThisApplicationIdNull = (this.applicationId == null);
        if ((isPassedApplicationIdNull == false) && (isThisApplicationIdNull == false))
        {
            if (!passedUser_Applications.getApplicationId().equals(this.applicationId))
            {
                return false;
            }
                
        }
        else if (isPassedApplicationIdNull != isThisApplicationIdNull)
        {
            return false;
        }
        boolean isPassedUserIdNull = (passedUser_Applications.getUserId() == null);
        boolean isThisUserIdNull = (this.userId == null);
        if ((isPassedUserIdNull == false) && (isThisUserIdNull == false))
        {
            if (!passedUser_Applications.getUserId().equals(this.userId))
            {
                return false;
            }
                
        }
        else if (isPassedUserIdNull != isThisUserIdNull)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Get hashcode, which is the addition of hashcode of all the column values
     * @return hashcode of all columns
     */
    @Override
    public int hashCode()
    {
        // -1 marks "not yet computed", and the sum starts from that -1. This gives the same number
        // as UserApplicationsEntityKey for the same two ids. Example: applicationId 5 and userId 7
        // give -1 + 5 + 7 = 11, because Long.hashCode of a small non-negative value is the value
        // itself. A null id adds nothing. If the sum itself lands on -1, it is recomputed on every
        // call with the same result.
        if(hashCode == -1)
        {

                
                 if(this.applicationId != null)
                 {
                     hashCode += this.applicationId.hashCode();
                 }
                
                 if(this.userId != null)
                 {
                     hashCode += this.userId.hashCode();
                 }
                
        }
    return hashCode;
    }
    
    /**
     * Get string containing all the column names and their values
     * @return string containing all the column names and their values
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        // Example output: "User_Applications={APPLICATION_ID=5,USER_ID=7}". A null id prints as
        // "null".
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("APPLICATION_ID");
        sb.append(equal);
        sb.append(this.getApplicationId());
        sb.append(comma);
        sb.append("USER_ID");
        sb.append(equal);
        sb.append(this.getUserId());
        sb.append("}");
        return sb.toString();
    }
    /**
     * Write the data to output stream
     * @param out
     * @throws IOException
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        
        // Stream format per column is 'p' alone for null, or 's' followed by writeLong. With both
        // ids set the entity takes 18 bytes; with both null it takes 2. The parent data set, the
        // relation beans and the cached hash are not written, so a read-back entity has no data
        // set until setParentDataSet is called.
        if(this.applicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.applicationId);
        }
        
        if(this.userId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.userId);
        }
        
    }
    /**
     * Read the data from input stream
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        
        // Must mirror writeExternal: one marker byte per column, APPLICATION_ID first and then
        // USER_ID. Any marker other than 'p' is taken to be followed by an 8-byte long, so writer
        // and reader must agree on both the marker values and the column order.
        if(in.readByte() != 'p')
        {
            this.applicationId = in.readLong();
        }

        // A 'p' marker leaves the field as it was. On an instance built by the no-arg constructor,
        // that means null.
        if(in.readByte() != 'p')
        {
            this.userId = in.readLong();
        }
        
    }
    // Predicate helpers for columns
    
    
    /**   
     * Creates 'is equal' predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is equal to the {APPLICATION_ID} in 
     *         parameter.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId,0);
    }
    /**   
     * Creates greater than or equal predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is greater than or equal to the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 4);
    }
    /**   
     * Creates greater than predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is greater than the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 5);
    }
    /**   
     * Creates in predicate for APPLICATION_ID 
     * Checks if {APPLICATION_ID} in user application is present in the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is present in the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 8);
    }
    /**   
     * Creates less than or equal predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is less than or equal to the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 6);
    }
    /**   
     * Creates less than predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is less than to the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 7);
    }
    /**   
     * Creates not equal predicate for APPLICATION_ID 
     * Compares {APPLICATION_ID} in user application with the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is not equal to the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 1);
    }
    /**   
     * Creates not in predicate for APPLICATION_ID 
     * Checks if {APPLICATION_ID} in user application is not present in the {APPLICATION_ID} passed
     * @param applicationId {@link Long}.
     * @return BeanPredicate that checks if {APPLICATION_ID} in user application is not present in the {APPLICATION_ID} in 
     *         parameter.
     */
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("User_Applications","APPLICATION_ID",applicationId, 9);
    }
    
    /**   
     * Creates 'is equal' predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is equal to the {USER_ID} in 
     *         parameter.
     */
    public static BeanPredicate userIdEqual(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId,0);
    }
    /**   
     * Creates greater than or equal predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is greater than or equal to the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 4);
    }
    /**   
     * Creates greater than predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is greater than the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdGreaterThan(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 5);
    }
    /**   
     * Creates in predicate for USER_ID 
     * Checks if {USER_ID} in user application is present in the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is present in the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdIn(List<Long> userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 8);
    }
    /**   
     * Creates less than or equal predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is less than or equal to the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 6);
    }
    /**   
     * Creates less than predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is less than to the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdLessThan(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 7);
    }
    /**   
     * Creates not equal predicate for USER_ID 
     * Compares {USER_ID} in user application with the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is not equal to the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdNotEqual(Long userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 1);
    }
    /**   
     * Creates not in predicate for USER_ID 
     * Checks if {USER_ID} in user application is not present in the {USER_ID} passed
     * @param userId {@link Long}.
     * @return BeanPredicate that checks if {USER_ID} in user application is not present in the {USER_ID} in 
     *         parameter.
     */
	public static BeanPredicate userIdNotIn(List<Long> userId)
    {
        return new BeanPredicate("User_Applications","USER_ID",userId, 9);
    }
    
    /**   
     * Creates {@link Join} between User_Applications and WebApplication with join type as base and ref table
     * @param joinType type of {@link Join} between base and ref table
     * @return {@link Join} between User_Applications and WebApplication.
     */
	public static Join getApplicationIdJoin(int joinType)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        // The base table is the referenced WebApplication and the ref table is User_Applications.
        // The column has the same name on both sides.
        return new Join("WebApplication","User_Applications",baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between WebApplication and User_Applications with join type as base and ref table
     * This is the reverse of {@link User_Applications#getApplicationIdJoin}
     * @param joinType type of {@link Join} between base and ref table
     * @return {@link Join} between WebApplication and User_Applications.
     */
	public static Join getReversedApplicationIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        // Swaps only the table order. The column arrays are identical, so which one is base and
        // which is ref makes no difference.
        return new Join("User_Applications","WebApplication",baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between User_Applications and WebApplication with join type and the corresponding base and 
     * reference table alias, if any
     * @param joinType type of {@link Join} between base and ref table
     * @param baseTableAlias base table alias if any
     * @param refTableAlias reference table alias if any
     * @return {@link Join} between User_Applications and WebApplication.
     */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        Table baseTable = null;
        // A null or empty alias means the table is used under its own name.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("WebApplication", baseTableAlias);
        }
        else
        {
            baseTable = new Table("WebApplication");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("User_Applications", refTableAlias);
        }
        else
        {
            refTable = new Table("User_Applications");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between WebApplication and User_Applications with join type and the corresponding base and 
     * reference table alias, if any
     * This is the reverse of {@link User_Applications#getApplicationIdJoin}
     * @param joinType type of {@link Join} between base and ref table
     * @param baseTableAlias base table alias if any
     * @param refTableAlias reference table alias if any
     * @return {@link Join} between WebApplication and User_Applications.
     */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("WebApplication", refTableAlias);
        }
        else
        {
            refTable = new Table("WebApplication");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("User_Applications", baseTableAlias);
        }
        else
        {
            baseTable = new Table("User_Applications");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**   
     * Creates {@link Join} between User_Applications and MyUsers with join type as base and ref table
     * @param joinType type of {@link Join} between base and ref table
     * @return {@link Join} between User_Applications and MyUsers.
     */
	public static Join getUserIdJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        // The base table is MyUsers, which User_Applications.USER_ID refers to.
        return new Join("MyUsers","User_Applications",baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between MyUsers and User_Applications with join type as base and ref table
     * This is the reverse of {@link User_Applications#getUserIdJoin}
     * @param joinType type of {@link Join} between base and ref table
     * @return {@link Join} between MyUsers and User_Applications.
     */
	public static Join getReversedUserIdJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        // Swaps only the table order. The column arrays are identical.
        return new Join("User_Applications","MyUsers",baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between User_Applications and MyUsers with join type and the corresponding base and 
     * reference table alias, if any
     * @param joinType type of {@link Join} between base and ref table
     * @param baseTableAlias base table alias if any
     * @param refTableAlias reference table alias if any
     * @return {@link Join} between User_Applications and MyUsers.
     */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("MyUsers", baseTableAlias);
        }
        else
        {
            baseTable = new Table("MyUsers");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("User_Applications", refTableAlias);
        }
        else
        {
            refTable = new Table("User_Applications");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**   
     * Creates {@link Join} between MyUsers and User_Applications with join type and the corresponding base and 
     * reference table alias, if any
     * This is the reverse of {@link User_Applications#getUserIdJoin}
     * @param joinType type of {@link Join} between base and ref table
     * @param baseTableAlias base table alias if any
     * @param refTableAlias reference table alias if any
     * @return {@link Join} between MyUsers and User_Applications.
     */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("MyUsers", refTableAlias);
        }
        else
        {
            refTable = new Table("MyUsers");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("User_Applications", baseTableAlias);
        }
        else
        {
            baseTable = new Table("User_Applications");
        }
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
}
