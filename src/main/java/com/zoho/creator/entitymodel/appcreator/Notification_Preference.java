/*
 * Holds one row of the Notification_Preference table as a bean with two boxed columns, USER_ID
 * (the key) and PREFERENCE. Rows come in through the update methods, either by column name or by
 * position. The bean can then be read back by column name, tested against operator codes in
 * evaluate, or matched by the static BeanPredicate factories, which use the same codes. Identity
 * depends on userId alone: equals, hashCode, the key object, the key Row and the key Criteria all
 * ignore preference. Values travel between JVMs through a compact Externalizable form.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Notification_Preference implements Entity, Externalizable
{
    /**
     * Even with Externalizable, this UID is still checked when a stream is read, so changing it
     * makes earlier streams unreadable.
     */
    static final long serialVersionUID = (long) 1542045371L;

    /**
     * -1 means "not yet computed"; hashCode() fills it lazily from userId.
     */
    private int hashCode = -1;

    /**
     * Not written by writeExternal, so a deserialized bean has no parent set until
     * setParentDataSet is called.
     */
    private EntityDataSet parentDataSet; 

    public Notification_Preference()
    {
        this.hashCode = -1;
    }
    
    public Notification_Preference(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies field values only; the parent set comes from the caller. The cached hash restarts at
     * -1, so the copy computes its own hash.
     */
    public Notification_Preference(EntityDataSet parentDataSet, Notification_Preference notification_Preference)
    {
        //Constructors used by getCopy method

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        
        this.userId = notification_Preference.getUserId();
        this.preference = notification_Preference.getPreference();
    }

    /**
     * Value key built from a primitive long. Two keys are equal exactly when their userIds match,
     * and the hash is computed once in the constructor.
     */
    public static class NotificationPreferenceEntityKey implements EntityKey
    {
        private final long userId;

        private final int hashCode;

        public NotificationPreferenceEntityKey(long userId)
        {
            this.userId = userId;
            this.hashCode = Long.hashCode(userId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            else if(object == null || getClass() != ((Object) object).getClass())
            {
                return false;
            }
            NotificationPreferenceEntityKey passedEntityKey = (NotificationPreferenceEntityKey)object;

	        if(this.userId != passedEntityKey.userId)
            {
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
            // Prints as "[42]" for userId 42.
            return "[" + this.userId + "]";
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Notification_Preference(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Notification_Preference";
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

    @Override
    public EntityKey getPrimaryKey()
    {
        // The Long field is unboxed into the key's long parameter, so this throws
        // NullPointerException while userId is null.
        return new NotificationPreferenceEntityKey(this.userId);
    }

    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Notification_Preference");
        
        row.set("USER_ID", this.userId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        //Class Level Primary Key
        Column USER_IDColumn = new Column("Notification_Preference", "USER_ID");
        // Operator 0 is the same code that evaluate treats as equality, so this criteria selects
        // the row whose USER_ID matches.
        pkCriteria = new Criteria(USER_IDColumn, this.userId, 0);

        return pkCriteria;
    }

    // Column definitions and misc data              
    private static String[] pkColumns = {"USER_ID"};

    private Long userId;
    private Integer preference;


    //-----------------------------------------------------------------------------
    //-------- Generic methods  ---------------------------------------------------
    //-----------------------------------------------------------------------------   
    public static String[] getPKColumnDetails()
    {
        // Hands out the shared static array itself, so any change a caller makes also changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    public static boolean isPrimaryKey(String... columns)
    {
        // Every name given must be a key column. ("USER_ID") gives true, ("USER_ID", "PREFERENCE")
        // gives false, and an empty call gives true because the loop never runs.
        for(int i = 0; i < columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public Object get(String column)
    {
        if("USER_ID".equals(column))
        {
            return getUserId();
        }
        if("PREFERENCE".equals(column))
        {
            return getPreference();
        }

        // An unknown column name and a column holding null both return null, so a caller cannot
        // tell them apart here.
        return null;
    }

    //-----------------------------------------------------------------------------
    //-------- Bean methods  ------------------------------------------------------
    //-----------------------------------------------------------------------------
    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public Long getUserId()
    {
        return this.userId;
    }

    public void setPreference(Integer preference)
    {
        this.preference = preference;
    }

    public Integer getPreference()
    {
        return this.preference;
    }

    //-----------------------------------------------------------------------------
    //-------- Predicate methods --------------------------------------------------
    //-----------------------------------------------------------------------------
    public static Predicate getPKPredicate(Long userId)
    {
        // Wraps a single equality predicate in an all-of predicate, so it matches only beans whose
        // USER_ID equals the given value.
        return PredicateUtils.allPredicate(new Predicate[]{userIdEqual(userId)});
    }

    //-----------------------------------------------------------------------------
    //-------- update methods  ----------------------------------------------------
    //-----------------------------------------------------------------------------
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException 
    {
        // A null row is silently ignored and leaves both fields as they were.
        if(row == null)
        {
            return;
        }

        // Compares against the row's original table name, so a row from a different table is
        // rejected before any field is touched.
        if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both fields are overwritten. A value of another boxed type (for example an Integer in
        // USER_ID) fails the cast with ClassCastException.
        setUserId((Long)row.get("USER_ID"));              
        setPreference((Integer)row.get("PREFERENCE"));             
    }

    @Override
    public void update(EntityRow row)throws SQLException
    {
        if(row == null)
        {
            return;
        }
        
        // Here the check uses getTableName rather than an original table name as in the Row
        // overload.
        if(!(row.getTableName().equals(getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        //when all values are present, set them directly; otherwise only the present ones
        if(row.allColumnValuesPresent())
        {
            // Values are read by position: index 0 is USER_ID and index 1 is PREFERENCE, in the
            // same order as pkColumns and toString.
            setUserId((Long)row.get(0));
            setPreference((Integer)row.get(1));
        }
        else
        {
            // For a partial row, each column is set only if present, so absent columns keep their
            // current values instead of being cleared to null.
            if(row.isColumnValuePresent(0))
            {
                setUserId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setPreference((Integer)row.get(1));
            }
        }
    }
    
    @Override
    public void updateRelations()  {}

    @Override
    public boolean evaluate(String column, Object value, int operator) 
    {
        if("USER_ID".equals(column))
        {
            // The operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not
            // in. Any other code, including 2 and 3, falls to default and gives false.
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getUserId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getUserId(), value);
                }
                case 4:
                {
                    // For the ordering operators the value must be a Long and for 8 or 9 a
                    // Collection; otherwise the cast throws ClassCastException instead of
                    // returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getUserId(), (Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getUserId(), (Collection)value);
                }
                default:
                    return false;
            }
        }
        if("PREFERENCE".equals(column))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getPreference(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getPreference(), value);
                }
                case 4:
                {
                    // The same codes apply to PREFERENCE, but here the value for an ordering
                    // operator must be an Integer.
                    return BeanPredicateUtil.greaterThanOrEqual(getPreference(), (Integer)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getPreference(), (Integer)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getPreference(), (Integer)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getPreference(), (Integer)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getPreference(), (Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getPreference(), (Collection)value);
                }
                default:
                    return false;
            }
        }

        // A column name matching neither field never matches any operator.
        return false;
    }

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
        // Uses instanceof, unlike the key class, so a subclass instance can be equal to this one.
        if(!(object instanceof Notification_Preference))
        {
            return false;
        }

    	Notification_Preference passedNotification_Preference = (Notification_Preference)object;
        
        //Class Level Primary Key
        boolean isPassedUserIdNull = passedNotification_Preference.getUserId() == null;
        boolean isThisUserIdNull = this.userId == null;
	    // Only userId decides equality, and preference is ignored. Two beans with userId 5 are
	    // equal whatever their preferences, two beans with null userIds are equal, and null
	    // against 5 is unequal.
	    if(!(isPassedUserIdNull || isThisUserIdNull))
        {
		    if(!passedNotification_Preference.getUserId().equals(this.userId))
            {
                return false;
            }
	    }
	    else if(isPassedUserIdNull != isThisUserIdNull)
        {
           return false;
        }

        
        return true;
    }

    @Override
    public int hashCode()
    {       
        // The hash is computed on the first call that sees a non-null userId and then kept. For
        // userId 5, Long.hashCode is 5, so the cached value becomes -1 + 5 = 4. With userId null
        // the result stays -1, which matches the equals rule that null userIds are equal.
        if ((this.hashCode == -1) && (userId != null))
        {
            // With userId 0 the sum is -1 + 0 = -1, so the sentinel remains and the sum is simply
            // recomputed on each call.
            this.hashCode = this.hashCode + userId.hashCode();
        }

        return hashCode;
    }

    @Override
    public String toString()
    {
        // Produces text such as Notification_Preference={USER_ID=5,PREFERENCE=null}. A null field
        // prints as the word null.
        String EQUAL = "=";
        String COMMA = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");
        sb.append("USER_ID");
        sb.append(EQUAL);
        sb.append(this.getUserId());
        sb.append(COMMA);
        sb.append("PREFERENCE");
        sb.append(EQUAL);
        sb.append(this.getPreference());
        sb.append("}");

        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each field is written as a marker byte, 'p' for null or 's' followed by the value. The
        // order is userId then preference, and readExternal must read in the same order.
        if(this.userId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.userId);
        }
        if(this.preference == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.preference);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean a value follows. On a 'p' marker the field is
        // not assigned and keeps what the no-arg constructor left, which is null.
        if(in.readByte() != 'p')
        {
            this.userId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.preference = in.readInt();
        }
    }

    /**
     * The operator codes passed to the BeanPredicate constructor in this factory group match the
     * cases in evaluate, for example 0 for equal and 4 for >=.
     */
    public static BeanPredicate userIdEqual(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 0);
    }
    
    public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 4);
    }

    public static BeanPredicate userIdGreaterThan(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 5);
    }

    /**
     * Passes the list itself as the value with code 8, which evaluate handles as membership in a
     * Collection.
     */
    public static BeanPredicate userIdIn(List<Long> userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 8);
    }

    public static BeanPredicate userIdLessThanOrEqual(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 6);
    }

    public static BeanPredicate userIdLessThan(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 7);
    }

    public static BeanPredicate userIdNotEqual(Long userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 1);
    }

    /**
     * Code 9 is the negated membership test, the counterpart of userIdIn.
     */
    public static BeanPredicate userIdNotIn(List<Long> userId)
    {
        return new BeanPredicate("Notification_Preference", "USER_ID", userId, 9);
    }  

    /**
     * These PREFERENCE factories mirror the USER_ID ones, taking an Integer or a List of Integer
     * and using the same operator codes.
     */
    public static BeanPredicate preferenceEqual(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 0);
    }
    
    public static BeanPredicate preferenceGreaterThanOrEqual(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 4);
    }

    public static BeanPredicate preferenceGreaterThan(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 5);
    }

    public static BeanPredicate preferenceIn(List<Integer> preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 8);
    }

    public static BeanPredicate preferenceLessThanOrEqual(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 6);
    }

    public static BeanPredicate preferenceLessThan(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 7);
    }

    public static BeanPredicate preferenceNotEqual(Integer preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 1);
    }

    /**
     * Code 9 matches beans whose preference is not in the given list, the same way evaluate
     * handles 9.
     */
    public static BeanPredicate preferenceNotIn(List<Integer> preference)
    {
        return new BeanPredicate("Notification_Preference", "PREFERENCE", preference, 9);
    }  
}
