/*
 * Maps one row of the ZCTransactionDetails table to a Java object and back. Each of the seventeen
 * columns has a boxed field with a getter and setter, declared in one fixed order that the
 * positional update, toString, writeExternal and readExternal all follow. Data comes in through
 * the two update overloads, from a persistence Row read by column name or an EntityRow read by
 * position, and goes out as a primary key, a key-only Row, a Criteria or a serialized stream.
 * Filtering has two halves that share integer operator codes: the static factories at the end
 * build BeanPredicate objects carrying table, column, value and code, and evaluate turns that same
 * code into a BeanPredicateUtil comparison on one field. Equality, the cached hash and the nested
 * key class all depend on ZCTRANS_ID alone.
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
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the persistence layer and Externalizable, so the bytes written for an
 * instance come from writeExternal rather than from default field serialization. Externalizable
 * also needs the public no-argument constructor below, because deserialization creates the object
 * through it before calling readExternal. Only the seventeen column fields travel in that stream;
 * the cached hash and the parent data set are rebuilt or reset on the receiving side.
 */
public class ZCTransactionDetails implements Entity,Externalizable
{
    /**
     * With Externalizable the stream still records the class and this UID, and a reader whose
     * class declares a different serialVersionUID rejects the stream with InvalidClassException
     * before readExternal runs, so keep the value unchanged while old streams must stay readable.
     */
    static final long serialVersionUID =-560367103L;
    /**
     * Cache for hashCode, where -1 means not computed yet. Every constructor sets it to -1
     * explicitly, and it is not written by writeExternal, so a deserialized or copied object
     * always starts from -1 and computes its hash again from its own id on first use.
     */
    private int hashCode;
    /**
     * Data set this entity belongs to. Set by the two-argument constructors or by
     * setParentDataSet, handed out by getParentDataSet, and never written to the stream, so an
     * object rebuilt by readExternal has a null parent until a caller sets one.
     */
    private EntityDataSet parentDataSet;
    /**
     * Public no-argument constructor needed by Externalizable; readExternal fills the column
     * fields after it runs, and parentDataSet stays null until it is set.
     */
    public ZCTransactionDetails()
    {
        hashCode =  -1;
    }
    /**
     * Creates an empty entity attached to parentDataSet; every column field starts null, so get
     * returns null for each column and hashCode returns -1 until an id is set.
     */
    public ZCTransactionDetails( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        hashCode =  -1;
    }
    /**
     * Copies all seventeen column values from source through its getters but attaches the new
     * object to the parentDataSet argument rather than to the source's data set. The hash cache is
     * reset to -1, so the copy computes its own hash from the copied id. Values are copied by
     * reference: Timestamp is mutable and the getters return the stored instances, so both objects
     * share the same three Timestamp objects, and changing one through a getter shows in the
     * other. A null source throws NullPointerException on the first getter call.
     */
    public ZCTransactionDetails( EntityDataSet parentDataSet , ZCTransactionDetails source )
    {
        this.parentDataSet = parentDataSet;
        hashCode =  -1;
        this.zctransId = source.getZctransId();
        this.userName = source.getUserName();
        this.profileid = source.getProfileid();
        this.lastPaymentDate = source.getLastPaymentDate();
        this.nextPaymentDate = source.getNextPaymentDate();
        this.planname = source.getPlanname();
        this.planperiod = source.getPlanperiod();
        this.noOfUsers = source.getNoOfUsers();
        this.amount = source.getAmount();
        this.status = source.getStatus();
        this.description = source.getDescription();
        this.respmesg = source.getRespmesg();
        this.trxrespmesg = source.getTrxrespmesg();
        this.instanceId = source.getInstanceId();
        this.transactionTime = source.getTransactionTime();
        this.resellerEmailId = source.getResellerEmailId();
        this.zid = source.getZid();
    }
    /**
     * Immutable key holding only the ZCTRANS_ID value, with its hash computed once in the
     * constructor. Its equals uses getClass, so it only equals another key of exactly this class,
     * while the entity's own equals uses instanceof. Its hash also differs from the entity's
     * cached hash for the same id, so keys and entities must not be mixed in one hash-based
     * collection.
     */
    public static class ZCTransactionDetailsEntityKey implements Entity.EntityKey
    {
        private final long zctransId;
        private final int hashCode;
        /**
         * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
         * unboxing before this body runs. Long.hashCode folds the high and low 32 bits together
         * with XOR; for an id of 10 both halves combine to 10, and for ids below 2^32 the hash
         * equals the low bits.
         */
        public ZCTransactionDetailsEntityKey( long zctransId )
        {
            this.zctransId = zctransId;
            hashCode = Long.hashCode(zctransId);
        }
        public boolean equals( Object object )
        {
            if (this == object )
            {
                return true;
            }
            if (object == null || getClass() != object.getClass() )
            {
                return false;
            }
            // The cast cannot fail because the getClass check above has already ruled out every
            // other type, including subclasses and null.
            ZCTransactionDetailsEntityKey passedEntityKey = (ZCTransactionDetailsEntityKey)object;
            if( zctransId != passedEntityKey.zctransId )
            {
                return false;
            }
            return true;
        }
        public int hashCode()
        {
            return hashCode;
        }
        public String toString()
        {
            // Renders the id in square brackets; an id of 10 prints as [10].
            return "["+zctransId+"]";
        }
    }
    /**
     * Delegates to the copy constructor, so the copy belongs to the data set passed in here,
     * shares this object's Timestamp instances and starts with an uncomputed hash.
     */
    public Entity getCopy( EntityDataSet parentDataSet )
    {
        return new ZCTransactionDetails( parentDataSet,this );
    }
    public String getTableNameInDataBase()
    {
        // Returns the same table name that the Row constructor, the Criteria column and every
        // BeanPredicate factory in this class use. Both update overloads compare against it to
        // reject rows from other tables, and toString prints it as the prefix.
        return "ZCTransactionDetails";
    }
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    public void setParentDataSet( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
    }
    /**
     * Builds a new key on each call from the current id, so it reflects later setZctransId calls;
     * zctransId is unboxed to long on the way into the key constructor, so a null id throws
     * NullPointerException here.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return new ZCTransactionDetailsEntityKey( zctransId );
    }
    /**
     * Returns a fresh Row for this table holding only the ZCTRANS_ID column set to the current id,
     * the single column listed in pkColumns.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("ZCTransactionDetails");
        row.set( "ZCTRANS_ID" , zctransId );
        return row;
    }
    /**
     * Builds a new Criteria on each call against the ZCTRANS_ID column of ZCTransactionDetails
     * with the current id, so setting a new id changes the criteria produced by the next call but
     * not one already handed out.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column ZCTRANS_IDColumn = new Column( "ZCTransactionDetails", "ZCTRANS_ID" );
        pkCriteria = new Criteria( ZCTRANS_IDColumn , zctransId  , 0 );
        return pkCriteria;
    }

    /**
     * Names of the primary key columns; it holds one entry. It is static and not final, and
     * getPKColumnDetails returns this array itself, so any write into it is seen by isPrimaryKey
     * for every caller.
     */
    private static String[] pkColumns = {"ZCTRANS_ID"};
    /**
     * Column fields in the order the positional update, toString, writeExternal and readExternal
     * follow; each is a boxed type so it can hold null, which the serialized stream records with
     * its own marker byte instead of a value.
     */
    private Long zctransId;
    private String userName;
    private String profileid;
    private Timestamp lastPaymentDate;
    private Timestamp nextPaymentDate;
    private String planname;
    private String planperiod;
    private Integer noOfUsers;
    private Double amount;
    private String status;
    private String description;
    private String respmesg;
    private String trxrespmesg;
    private Long instanceId;
    private Timestamp transactionTime;
    private String resellerEmailId;
    private Long zid;
    /**
     * Returns the shared static array rather than a copy, so writing into an element changes what
     * isPrimaryKey accepts for the whole class.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * Returns true only when every argument names a primary key column, compared with equals and
     * so case-sensitive. isPrimaryKey("ZCTRANS_ID") is true; isPrimaryKey("ZCTRANS_ID", "ZID")
     * passes the first name, fails at ZID and returns false; a call with no arguments returns true
     * because the loop never runs; a null array argument throws NullPointerException at
     * keys.length.
     */
    public static boolean isPrimaryKey( String... keys )
    {
        for( int i=0; i<keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns,keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Looks up a field by exact, case-sensitive column name and returns it through its getter. A
     * name that matches no branch, such as "user_name" in lower case, falls through every test and
     * returns null, which a caller cannot tell apart from a known column whose value is null.
     */
    public Object get( String columnName )
    {
        if("ZCTRANS_ID".equals(columnName))
        {
            return getZctransId();
        }
        else if("USER_NAME".equals(columnName))
        {
            return getUserName();
        }
        else if("PROFILEID".equals(columnName))
        {
            return getProfileid();
        }
        else if("LAST_PAYMENT_DATE".equals(columnName))
        {
            return getLastPaymentDate();
        }
        else if("NEXT_PAYMENT_DATE".equals(columnName))
        {
            return getNextPaymentDate();
        }
        else if("PLANNAME".equals(columnName))
        {
            return getPlanname();
        }
        else if("PLANPERIOD".equals(columnName))
        {
            return getPlanperiod();
        }
        else if("NO_OF_USERS".equals(columnName))
        {
            return getNoOfUsers();
        }
        else if("AMOUNT".equals(columnName))
        {
            return getAmount();
        }
        else if("STATUS".equals(columnName))
        {
            return getStatus();
        }
        else if("DESCRIPTION".equals(columnName))
        {
            return getDescription();
        }
        else if("RESPMESG".equals(columnName))
        {
            return getRespmesg();
        }
        else if("TRXRESPMESG".equals(columnName))
        {
            return getTrxrespmesg();
        }
        else if("INSTANCE_ID".equals(columnName))
        {
            return getInstanceId();
        }
        else if("TRANSACTION_TIME".equals(columnName))
        {
            return getTransactionTime();
        }
        else if("RESELLER_EMAIL_ID".equals(columnName))
        {
            return getResellerEmailId();
        }
        else if("ZID".equals(columnName))
        {
            return getZid();
        }
        return null;
    }
    /**
     * hashCode only computes when its cache is -1, so once it has cached a value for one id, a
     * later call here does not change what hashCode returns; set the id before the object's hash
     * is first taken.
     */
    public void setZctransId( Long zctransId )
    {
        this.zctransId = zctransId;
    }
    public Long getZctransId()
    {
        return zctransId;
    }
    public void setUserName( String userName )
    {
        this.userName = userName;
    }
    public String getUserName()
    {
        return userName;
    }
    public void setProfileid( String profileid )
    {
        this.profileid = profileid;
    }
    public String getProfileid()
    {
        return profileid;
    }
    public void setLastPaymentDate( Timestamp lastPaymentDate )
    {
        this.lastPaymentDate = lastPaymentDate;
    }
    /**
     * Returns the stored Timestamp instance itself, so changing it through the returned reference
     * changes this entity, and any copy made with getCopy, as well.
     */
    public Timestamp getLastPaymentDate()
    {
        return lastPaymentDate;
    }
    public void setNextPaymentDate( Timestamp nextPaymentDate )
    {
        this.nextPaymentDate = nextPaymentDate;
    }
    public Timestamp getNextPaymentDate()
    {
        return nextPaymentDate;
    }
    public void setPlanname( String planname )
    {
        this.planname = planname;
    }
    public String getPlanname()
    {
        return planname;
    }
    public void setPlanperiod( String planperiod )
    {
        this.planperiod = planperiod;
    }
    public String getPlanperiod()
    {
        return planperiod;
    }
    public void setNoOfUsers( Integer noOfUsers )
    {
        this.noOfUsers = noOfUsers;
    }
    public Integer getNoOfUsers()
    {
        return noOfUsers;
    }
    public void setAmount( Double amount )
    {
        this.amount = amount;
    }
    public Double getAmount()
    {
        return amount;
    }
    public void setStatus( String status )
    {
        this.status = status;
    }
    public String getStatus()
    {
        return status;
    }
    public void setDescription( String description )
    {
        this.description = description;
    }
    public String getDescription()
    {
        return description;
    }
    public void setRespmesg( String respmesg )
    {
        this.respmesg = respmesg;
    }
    public String getRespmesg()
    {
        return respmesg;
    }
    public void setTrxrespmesg( String trxrespmesg )
    {
        this.trxrespmesg = trxrespmesg;
    }
    public String getTrxrespmesg()
    {
        return trxrespmesg;
    }
    public void setInstanceId( Long instanceId )
    {
        this.instanceId = instanceId;
    }
    public Long getInstanceId()
    {
        return instanceId;
    }
    public void setTransactionTime( Timestamp transactionTime )
    {
        this.transactionTime = transactionTime;
    }
    public Timestamp getTransactionTime()
    {
        return transactionTime;
    }
    public void setResellerEmailId( String resellerEmailId )
    {
        this.resellerEmailId = resellerEmailId;
    }
    public String getResellerEmailId()
    {
        return resellerEmailId;
    }
    public void setZid( Long zid )
    {
        this.zid = zid;
    }
    public Long getZid()
    {
        return zid;
    }
    /**
     * Wraps the single equality predicate from zctransIdEqual, operator code 0 on ZCTRANS_ID, in
     * PredicateUtils.allPredicate, producing a Commons Collections Predicate that requires that
     * one condition.
     */
    public static Predicate getPKPredicate( Long zctransId )
    {
        return PredicateUtils.allPredicate(new Predicate[]{zctransIdEqual( zctransId )});
    }
    /**
     * Overwrites every column field from the named columns of a persistence Row; a null row
     * returns at once and leaves the object as it was. Each value is cast to its field's type, so
     * a Row whose NO_OF_USERS holds a Long instead of an Integer throws ClassCastException at that
     * step, after the fields assigned before it have already changed and with the fields after it
     * left untouched.
     */
    public void update( Row row ) throws DataAccessException,IllegalArgumentException
    {
        if( row == null )
        {
            return;
        }
        // Table names are compared exactly before anything is assigned, so a row from another
        // table is rejected with IllegalArgumentException and the object stays unchanged.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Columns are read by name here, so the order of these lines does not affect which value
        // lands in which field; it only decides how far the update gets before a failing cast
        // stops it.
        setZctransId( (Long)row.get( "ZCTRANS_ID" ));
        setUserName( (String)row.get( "USER_NAME" ));
        setProfileid( (String)row.get( "PROFILEID" ));
        setLastPaymentDate( (Timestamp)row.get( "LAST_PAYMENT_DATE" ));
        setNextPaymentDate( (Timestamp)row.get( "NEXT_PAYMENT_DATE" ));
        setPlanname( (String)row.get( "PLANNAME" ));
        setPlanperiod( (String)row.get( "PLANPERIOD" ));
        setNoOfUsers( (Integer)row.get( "NO_OF_USERS" ));
        setAmount( (Double)row.get( "AMOUNT" ));
        setStatus( (String)row.get( "STATUS" ));
        setDescription( (String)row.get( "DESCRIPTION" ));
        setRespmesg( (String)row.get( "RESPMESG" ));
        setTrxrespmesg( (String)row.get( "TRXRESPMESG" ));
        setInstanceId( (Long)row.get( "INSTANCE_ID" ));
        setTransactionTime( (Timestamp)row.get( "TRANSACTION_TIME" ));
        setResellerEmailId( (String)row.get( "RESELLER_EMAIL_ID" ));
        setZid( (Long)row.get( "ZID" ));
    }
    /**
     * Reads columns by position, 0 for ZCTRANS_ID through 16 for ZID, in the same order as the
     * field declarations; inserting or reordering a column means changing both branches below and
     * the serialization methods together. Unlike update(Row), it can apply a partial row: columns
     * the row lacks keep their current values. A null row returns at once without changing
     * anything.
     */
    public void update( EntityRow row ) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        // Compares with getTableName, where update(Row) uses getOriginalTableName; a mismatch
        // throws IllegalArgumentException before any field is assigned.
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all seventeen fields are assigned in one pass without
        // checking positions one by one; a wrong type at any index still throws ClassCastException
        // partway through.
        if( row.allColumnValuesPresent() )
        {
            setZctransId( (Long)row.get( 0 ) );
            setUserName( (String)row.get( 1 ) );
            setProfileid( (String)row.get( 2 ) );
            setLastPaymentDate( (Timestamp)row.get( 3 ) );
            setNextPaymentDate( (Timestamp)row.get( 4 ) );
            setPlanname( (String)row.get( 5 ) );
            setPlanperiod( (String)row.get( 6 ) );
            setNoOfUsers( (Integer)row.get( 7 ) );
            setAmount( (Double)row.get( 8 ) );
            setStatus( (String)row.get( 9 ) );
            setDescription( (String)row.get( 10 ) );
            setRespmesg( (String)row.get( 11 ) );
            setTrxrespmesg( (String)row.get( 12 ) );
            setInstanceId( (Long)row.get( 13 ) );
            setTransactionTime( (Timestamp)row.get( 14 ) );
            setResellerEmailId( (String)row.get( 15 ) );
            setZid( (Long)row.get( 16 ) );
        }
        else
        {
            // Partial row: each position is checked on its own. For example, a row holding only
            // positions 0 and 9 sets zctransId and status and leaves userName, amount and every
            // other field as they were, so the entity becomes a mix of the new values and its
            // earlier state.
            if( row.isColumnValuePresent(0) )
            {
                setZctransId( (Long)row.get( 0 ) );
            }
            if( row.isColumnValuePresent(1) )
            {
                setUserName( (String)row.get( 1 ) );
            }
            if( row.isColumnValuePresent(2) )
            {
                setProfileid( (String)row.get( 2 ) );
            }
            if( row.isColumnValuePresent(3) )
            {
                setLastPaymentDate( (Timestamp)row.get( 3 ) );
            }
            if( row.isColumnValuePresent(4) )
            {
                setNextPaymentDate( (Timestamp)row.get( 4 ) );
            }
            if( row.isColumnValuePresent(5) )
            {
                setPlanname( (String)row.get( 5 ) );
            }
            if( row.isColumnValuePresent(6) )
            {
                setPlanperiod( (String)row.get( 6 ) );
            }
            if( row.isColumnValuePresent(7) )
            {
                setNoOfUsers( (Integer)row.get( 7 ) );
            }
            if( row.isColumnValuePresent(8) )
            {
                setAmount( (Double)row.get( 8 ) );
            }
            if( row.isColumnValuePresent(9) )
            {
                setStatus( (String)row.get( 9 ) );
            }
            if( row.isColumnValuePresent(10) )
            {
                setDescription( (String)row.get( 10 ) );
            }
            if( row.isColumnValuePresent(11) )
            {
                setRespmesg( (String)row.get( 11 ) );
            }
            if( row.isColumnValuePresent(12) )
            {
                setTrxrespmesg( (String)row.get( 12 ) );
            }
            if( row.isColumnValuePresent(13) )
            {
                setInstanceId( (Long)row.get( 13 ) );
            }
            if( row.isColumnValuePresent(14) )
            {
                setTransactionTime( (Timestamp)row.get( 14 ) );
            }
            if( row.isColumnValuePresent(15) )
            {
                setResellerEmailId( (String)row.get( 15 ) );
            }
            if( row.isColumnValuePresent(16) )
            {
                setZid( (Long)row.get( 16 ) );
            }
        }
    }
    public void updateRelations()
    {

    }
    /**
     * Tests one column of this object against value using an integer operator code, the same codes
     * the static BeanPredicate factories store. The column name picks a branch, then a switch on
     * the code calls the matching BeanPredicateUtil method: codes 0 and 1 pass value uncast, 4 to
     * 7 cast it to the column's Java type, and 8 and 9 cast it to a Collection. Codes 2 and 3
     * appear in no branch, and 10 to 13 appear only for String columns; an unlisted code or an
     * unknown column ends at the final return false.
     */
    public boolean evaluate( String columnName , Object value , int operator )
    {
        if("ZCTRANS_ID".equals(columnName))
        {
            // ZCTRANS_ID is a Long column, so the range codes 4 to 7 cast value to Long:
            // evaluate("ZCTRANS_ID", Integer.valueOf(5), 5) throws ClassCastException rather than
            // comparing. An Integer gets through only with codes 0 and 1, where value is passed to
            // equal or notEqual uncast.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getZctransId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getZctransId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getZctransId(), (Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getZctransId(), (Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getZctransId(), (Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getZctransId(), (Long)value);
                }
                // Codes 8 and 9 expect value to be a Collection, such as the List built by
                // zctransIdIn or zctransIdNotIn; a single Long passed with these codes throws
                // ClassCastException at the cast.
                case 8 :
                {
                    return BeanPredicateUtil.in( getZctransId(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getZctransId() , (java.util.Collection)value);
                }
            }
        }
        else if("USER_NAME".equals(columnName))
        {
            // String columns add codes 10 to 13, routed to startsWith, endsWith, contains and
            // notContains; the factories userNameStartsWith, userNameEndsWith, userNameContains
            // and userNameNotContains build predicates with exactly these codes.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getUserName(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getUserName(), value);
                }
                case 4 :
                {
                    // Codes 4 to 7 on a String column call the BeanPredicateUtil ordering methods
                    // with String arguments, so a value of another type, such as a Long, throws
                    // ClassCastException at the cast.
                    return BeanPredicateUtil.greaterThanOrEqual(getUserName(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getUserName(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getUserName(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getUserName(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getUserName(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getUserName() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getUserName() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getUserName() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getUserName() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getUserName() , (String)value);
                }
            }
        }
        else if("PROFILEID".equals(columnName))
        {
            // PROFILEID accepts the same codes as USER_NAME, 0, 1 and 4 to 13, with String casts
            // for everything except 0, 1, 8 and 9.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getProfileid(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getProfileid(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getProfileid(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getProfileid(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getProfileid(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getProfileid(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getProfileid(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getProfileid() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getProfileid() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getProfileid() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getProfileid() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getProfileid() , (String)value);
                }
            }
        }
        else if("LAST_PAYMENT_DATE".equals(columnName))
        {
            // LAST_PAYMENT_DATE is a Timestamp column: codes 4 to 7 cast value to Timestamp, so a
            // plain java.util.Date that is not a Timestamp throws ClassCastException. There are no
            // cases for 10 to 13, so evaluate("LAST_PAYMENT_DATE", x, 12) returns false whatever x
            // is.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getLastPaymentDate(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getLastPaymentDate(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getLastPaymentDate(), (Timestamp)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getLastPaymentDate(), (Timestamp)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getLastPaymentDate(), (Timestamp)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getLastPaymentDate(), (Timestamp)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getLastPaymentDate(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getLastPaymentDate() , (java.util.Collection)value);
                }
            }
        }
        else if("NEXT_PAYMENT_DATE".equals(columnName))
        {
            // NEXT_PAYMENT_DATE mirrors LAST_PAYMENT_DATE: codes 0, 1 and 4 to 9 only, with
            // Timestamp casts for the range codes.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getNextPaymentDate(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getNextPaymentDate(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getNextPaymentDate(), (Timestamp)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getNextPaymentDate(), (Timestamp)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getNextPaymentDate(), (Timestamp)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getNextPaymentDate(), (Timestamp)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getNextPaymentDate(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getNextPaymentDate() , (java.util.Collection)value);
                }
            }
        }
        else if("PLANNAME".equals(columnName))
        {
            // PLANNAME is a String column and accepts codes 0, 1 and 4 to 13, the same set as
            // USER_NAME.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getPlanname(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getPlanname(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getPlanname(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getPlanname(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getPlanname(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getPlanname(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getPlanname(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getPlanname() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getPlanname() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getPlanname() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getPlanname() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getPlanname() , (String)value);
                }
            }
        }
        else if("PLANPERIOD".equals(columnName))
        {
            // PLANPERIOD is stored as a String, so its range codes 4 to 7 go through the String
            // ordering methods, and the text codes 10 to 13 are available as for the other String
            // columns.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getPlanperiod(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getPlanperiod(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getPlanperiod(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getPlanperiod(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getPlanperiod(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getPlanperiod(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getPlanperiod(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getPlanperiod() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getPlanperiod() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getPlanperiod() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getPlanperiod() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getPlanperiod() , (String)value);
                }
            }
        }
        else if("NO_OF_USERS".equals(columnName))
        {
            // NO_OF_USERS is an Integer column: evaluate("NO_OF_USERS", 5L, 4) throws
            // ClassCastException at the Integer cast, while evaluate("NO_OF_USERS", 5, 4) reaches
            // greaterThanOrEqual. Text codes 10 to 13 are absent and return false.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getNoOfUsers(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getNoOfUsers(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getNoOfUsers(), (Integer)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getNoOfUsers(), (Integer)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getNoOfUsers(), (Integer)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getNoOfUsers(), (Integer)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getNoOfUsers(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getNoOfUsers() , (java.util.Collection)value);
                }
            }
        }
        else if("AMOUNT".equals(columnName))
        {
            // AMOUNT is a Double column: the range codes cast value to Double, so a threshold of
            // 100 must be passed as 100.0 for codes 4 to 7. evaluate("AMOUNT", 5.0, 10) finds no
            // case 10 and returns false.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getAmount(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getAmount(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getAmount(), (Double)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getAmount(), (Double)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getAmount(), (Double)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getAmount(), (Double)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getAmount(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getAmount() , (java.util.Collection)value);
                }
            }
        }
        else if("STATUS".equals(columnName))
        {
            // STATUS is a String column with the full set of codes 0, 1 and 4 to 13.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getStatus(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getStatus(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getStatus(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getStatus(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getStatus(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getStatus(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getStatus() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getStatus() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getStatus() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getStatus() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getStatus() , (String)value);
                }
            }
        }
        else if("DESCRIPTION".equals(columnName))
        {
            // DESCRIPTION accepts the same codes as the other String columns; the text codes 10 to
            // 13 cast value to String before calling the matching method.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getDescription(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getDescription(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getDescription(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getDescription(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getDescription() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getDescription() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getDescription() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getDescription() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getDescription() , (String)value);
                }
            }
        }
        else if("RESPMESG".equals(columnName))
        {
            // RESPMESG branch: String column, codes 0, 1 and 4 to 13.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getRespmesg(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getRespmesg(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getRespmesg(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getRespmesg(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getRespmesg(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getRespmesg(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getRespmesg(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getRespmesg() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getRespmesg() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getRespmesg() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getRespmesg() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getRespmesg() , (String)value);
                }
            }
        }
        else if("TRXRESPMESG".equals(columnName))
        {
            // TRXRESPMESG branch: String column, codes 0, 1 and 4 to 13, the same set as RESPMESG.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getTrxrespmesg(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getTrxrespmesg(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getTrxrespmesg(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getTrxrespmesg(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getTrxrespmesg(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getTrxrespmesg(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getTrxrespmesg(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getTrxrespmesg() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getTrxrespmesg() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getTrxrespmesg() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getTrxrespmesg() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getTrxrespmesg() , (String)value);
                }
            }
        }
        else if("INSTANCE_ID".equals(columnName))
        {
            // INSTANCE_ID is a Long column like ZCTRANS_ID: range codes cast to Long, no text
            // codes.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getInstanceId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getInstanceId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getInstanceId(), (Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getInstanceId(), (Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getInstanceId(), (Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getInstanceId(), (Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getInstanceId(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getInstanceId() , (java.util.Collection)value);
                }
            }
        }
        else if("TRANSACTION_TIME".equals(columnName))
        {
            // TRANSACTION_TIME is a Timestamp column: codes 0, 1 and 4 to 9, with Timestamp casts
            // for 4 to 7.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getTransactionTime(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getTransactionTime(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getTransactionTime(), (Timestamp)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getTransactionTime(), (Timestamp)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getTransactionTime(), (Timestamp)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getTransactionTime(), (Timestamp)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getTransactionTime(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getTransactionTime() , (java.util.Collection)value);
                }
            }
        }
        else if("RESELLER_EMAIL_ID".equals(columnName))
        {
            // RESELLER_EMAIL_ID is a String column with codes 0, 1 and 4 to 13.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getResellerEmailId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getResellerEmailId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getResellerEmailId(), (String)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getResellerEmailId(), (String)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getResellerEmailId(), (String)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getResellerEmailId(), (String)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getResellerEmailId(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getResellerEmailId() , (java.util.Collection)value);
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getResellerEmailId() , (String)value);
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getResellerEmailId() , (String)value);
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getResellerEmailId() , (String)value);
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getResellerEmailId() , (String)value);
                }
            }
        }
        else if("ZID".equals(columnName))
        {
            // ZID is a Long column: range codes cast to Long, and codes 8 and 9 expect a
            // Collection such as the List from zidIn or zidNotIn.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal(getZid(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(getZid(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getZid(), (Long)value);
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan(getZid(), (Long)value);
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(getZid(), (Long)value);
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getZid(), (Long)value);
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getZid(), (java.util.Collection)value);
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getZid() , (java.util.Collection)value);
                }
            }
        }
        // Reached for an unknown column name, or for a code the column's switch lacks; callers get
        // false rather than an exception, so a misspelled column name or an unsupported code
        // matches nothing.
        return false;
    }
    /**
     * Two entities are equal when both ids are null, or both are non-null and equal; no other
     * column is compared, so two objects with the same ZCTRANS_ID but different amounts are equal.
     * The instanceof test lets a subclass instance compare equal to this one, unlike the getClass
     * check in ZCTransactionDetailsEntityKey. hashCode also depends only on the id, so equal
     * objects get equal hashes while their ids stay unchanged.
     */
    public boolean equals( Object object )
    {
        if( object == null )
        {
            return false;
        }
        if( this == object )
        {
            return true;
        }
        if( !( object instanceof ZCTransactionDetails) )
        {
            return false;
        }
        ZCTransactionDetails passedZCTransactionDetails =(ZCTransactionDetails)object;
        boolean isPassedZctransIdNull = passedZCTransactionDetails.getZctransId() == null;
        boolean isThisZctransIdNull = this.zctransId == null;
        // Both ids present: compared with Long.equals, so two separate Long objects holding 10
        // match.
        if(!isPassedZctransIdNull && !isThisZctransIdNull)
        {
            if(!passedZCTransactionDetails.getZctransId().equals(this.zctransId))
                return false;
        }
        else if(isPassedZctransIdNull != isThisZctransIdNull)
        {
            // Exactly one of the two ids is null, so the objects differ; when both are null,
            // control skips both branches and reaches return true.
            return false;
        }
        return true;
    }
    /**
     * Computes the hash from zctransId on first use and caches it: starting from -1 it adds the
     * Long hash, so an id of 10 caches 10 + (-1) = 9. A null id leaves the cache at -1 and is
     * checked again on each call. An id whose hash is 0, such as 0L, also gives -1, so the check
     * passes each time but the sum stays -1. Once another value is cached it is kept even if the
     * id changes later. For the same id the result differs from ZCTransactionDetailsEntityKey,
     * which gives 10 for an id of 10.
     */
    public int hashCode()
    {
        if( hashCode == -1 && zctransId != null)
        {
            hashCode += zctransId.hashCode();
        }
        return hashCode;
    }
    /**
     * Renders the table name and then every column as NAME=value in declaration order, for example
     * ZCTransactionDetails={ZCTRANS_ID=10,USER_NAME=null,...,ZID=null}. Null fields print as null
     * through StringBuilder.append, and values are not escaped, so a comma, equals sign or brace
     * inside a string value cannot be told apart from the separators.
     */
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZCTRANS_ID");
        sb.append(equal);
        sb.append(getZctransId());
        sb.append(comma);
        sb.append("USER_NAME");
        sb.append(equal);
        sb.append(getUserName());
        sb.append(comma);
        sb.append("PROFILEID");
        sb.append(equal);
        sb.append(getProfileid());
        sb.append(comma);
        sb.append("LAST_PAYMENT_DATE");
        sb.append(equal);
        sb.append(getLastPaymentDate());
        sb.append(comma);
        sb.append("NEXT_PAYMENT_DATE");
        sb.append(equal);
        sb.append(getNextPaymentDate());
        sb.append(comma);
        sb.append("PLANNAME");
        sb.append(equal);
        sb.append(getPlanname());
        sb.append(comma);
        sb.append("PLANPERIOD");
        sb.append(equal);
        sb.append(getPlanperiod());
        sb.append(comma);
        sb.append("NO_OF_USERS");
        sb.append(equal);
        sb.append(getNoOfUsers());
        sb.append(comma);
        sb.append("AMOUNT");
        sb.append(equal);
        sb.append(getAmount());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(getStatus());
        sb.append(comma);
        sb.append("DESCRIPTION");
        sb.append(equal);
        sb.append(getDescription());
        sb.append(comma);
        sb.append("RESPMESG");
        sb.append(equal);
        sb.append(getRespmesg());
        sb.append(comma);
        sb.append("TRXRESPMESG");
        sb.append(equal);
        sb.append(getTrxrespmesg());
        sb.append(comma);
        sb.append("INSTANCE_ID");
        sb.append(equal);
        sb.append(getInstanceId());
        sb.append(comma);
        sb.append("TRANSACTION_TIME");
        sb.append(equal);
        sb.append(getTransactionTime());
        sb.append(comma);
        sb.append("RESELLER_EMAIL_ID");
        sb.append(equal);
        sb.append(getResellerEmailId());
        sb.append(comma);
        sb.append("ZID");
        sb.append(equal);
        sb.append(getZid());
        sb.append("}");
        return sb.toString();
    }
    // Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
    public void writeExternal( ObjectOutput out ) throws IOException
    {
    // Fields are written in declaration order, and readExternal must read them in exactly the same
    // order and with the same widths; adding, removing or reordering a field here without the same
    // change there shifts every later field onto the wrong bytes.
    if(zctransId == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // A non-null id takes nine bytes, the marker plus eight for writeLong, which readExternal
        // reads back with readLong.
        out.writeLong(zctransId);
    }
    if(userName == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // writeUTF stores a two-byte length followed by modified UTF-8 and throws
        // UTFDataFormatException when the encoded form exceeds 65535 bytes, so a very long string
        // stops the write after the earlier fields have already gone out.
        out.writeUTF(userName);
    }
    if(profileid == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(profileid);
    }
    if(lastPaymentDate == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // Timestamps go through writeObject rather than a primitive write, so the ObjectOutput
        // must be able to serialize objects, and readExternal reads them back with readObject and
        // a Timestamp cast.
        out.writeObject(lastPaymentDate);
    }
    if(nextPaymentDate == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeObject(nextPaymentDate);
    }
    if(planname == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(planname);
    }
    if(planperiod == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(planperiod);
    }
    if(noOfUsers == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // The Integer is unboxed to a four-byte int, so a present noOfUsers takes five bytes with
        // its marker; readExternal must read it with readInt, not readLong.
        out.writeInt(noOfUsers);
    }
    if(amount == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // amount is written as an eight-byte double; together with its marker a present value
        // takes nine bytes, read back with readDouble.
        out.writeDouble(amount);
    }
    if(status == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(status);
    }
    if(description == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(description);
    }
    if(respmesg == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(respmesg);
    }
    if(trxrespmesg == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(trxrespmesg);
    }
    if(instanceId == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // instanceId uses the same nine-byte layout as zctransId: marker, then an eight-byte long.
        out.writeLong(instanceId);
    }
    if(transactionTime == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // transactionTime follows the same object-stream path as the two payment dates, so it
        // needs readObject on the reading side.
        out.writeObject(transactionTime);
    }
    if(resellerEmailId == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        out.writeUTF(resellerEmailId);
    }
    if(zid == null)
    {
        out.writeByte(112);
    }
    else
    {
        out.writeByte(115);
        // Last field written; readExternal stops after reading this marker and value, leaving any
        // later bytes in the stream for the caller.
        out.writeLong(zid);
    }
    }
    public void readExternal( ObjectInput in ) throws IOException , ClassNotFoundException
    {
    // Any marker other than 112 is taken to mean a value follows, so only that exact byte skips a
    // field and any other byte leads to reading a value.
    byte flag = -1;
    flag = in.readByte();
    // On the null marker the field is left as it is rather than set to null; on a fresh object
    // from the no-argument constructor it is null already, but reading into an instance that
    // already has values keeps the old values for those fields.
    if(flag != 112)
    {
        // The long read here is autoboxed back into the Long field. A truncated stream throws
        // EOFException here or at any later read, with the fields read before it already assigned.
        zctransId=in.readLong();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        userName=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        profileid=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        // The cast needs the next serialized object to be a Timestamp, and anything else throws
        // ClassCastException; readObject itself may throw ClassNotFoundException, which this
        // method declares.
        lastPaymentDate=(Timestamp)in.readObject();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        nextPaymentDate=(Timestamp)in.readObject();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        planname=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        planperiod=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        // readInt matches the writeInt used for noOfUsers, and the int is autoboxed into the
        // Integer field.
        noOfUsers=in.readInt();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        // readDouble matches the writeDouble used for amount; reading any other width here would
        // shift every later field.
        amount=in.readDouble();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        status=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        description=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        respmesg=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        trxrespmesg=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        instanceId=in.readLong();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        // Same object-stream read as the payment dates; the Timestamp cast fails with
        // ClassCastException if the stream holds another type at this point.
        transactionTime=(Timestamp)in.readObject();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        resellerEmailId=in.readUTF();
    }
    flag = in.readByte();
    if(flag != 112)
    {
        // Final read; after it the stream is positioned just past this record.
        zid=in.readLong();
    }
    }
    /**
     * Static factories for each column build a BeanPredicate from the table name, column name,
     * value and the operator code that evaluate switches on. zctransIdEqual stores code 0, which
     * evaluate routes to BeanPredicateUtil.equal for ZCTRANS_ID, and the other factories follow
     * the same code table.
     */
    public static BeanPredicate zctransIdEqual( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 0);
    }
    /**
     * Code 4 pairs with greaterThanOrEqual in evaluate and 5 with greaterThan; the Long parameter
     * matches the Long cast evaluate applies for these codes on ZCTRANS_ID.
     */
    public static BeanPredicate zctransIdGreaterThanOrEqual( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 4);
    }
    public static BeanPredicate zctransIdGreaterThan( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 5);
    }
    /**
     * The List-valued factories use codes 8 and 9, which evaluate casts to Collection, so any List
     * of Long ids fits; the single-value factories must not be given a collection for these codes.
     */
    public static BeanPredicate zctransIdIn( List<Long> zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 8);
    }
    /**
     * Code 6 pairs with lessThanOrEqual and 7 with lessThan in evaluate's ZCTRANS_ID branch.
     */
    public static BeanPredicate zctransIdLessThanOrEqual( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 6);
    }
    public static BeanPredicate zctransIdLessThan( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 7);
    }
    /**
     * Code 1 pairs with notEqual, which evaluate calls with the value uncast.
     */
    public static BeanPredicate zctransIdNotEqual( Long zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 1);
    }
    public static BeanPredicate zctransIdNotIn( List<Long> zctransId )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZCTRANS_ID", zctransId, 9);
    }
    /**
     * String columns get four extra factories: Contains uses 12, EndsWith 11, NotContains 13 and
     * StartsWith 10, the codes evaluate accepts only for String columns.
     */
    public static BeanPredicate userNameContains( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 12);
    }
    public static BeanPredicate userNameEndsWith( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 11);
    }
    public static BeanPredicate userNameNotContains( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 13);
    }
    public static BeanPredicate userNameStartsWith( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 10);
    }
    /**
     * userNameEqual and userNameNotEqual use codes 0 and 1; USER_NAME has no ordering factories
     * here even though evaluate accepts codes 4 to 7 for it.
     */
    public static BeanPredicate userNameEqual( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 0);
    }
    public static BeanPredicate userNameIn( List<String> userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 8);
    }
    public static BeanPredicate userNameNotEqual( String userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 1);
    }
    public static BeanPredicate userNameNotIn( List<String> userName )
    {
        return new BeanPredicate("ZCTransactionDetails", "USER_NAME", userName, 9);
    }
    /**
     * PROFILEID factories use the same eight codes as the USER_NAME ones: 12, 11, 13, 10, 0, 8, 1
     * and 9.
     */
    public static BeanPredicate profileidContains( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 12);
    }
    public static BeanPredicate profileidEndsWith( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 11);
    }
    public static BeanPredicate profileidNotContains( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 13);
    }
    public static BeanPredicate profileidStartsWith( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 10);
    }
    public static BeanPredicate profileidEqual( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 0);
    }
    public static BeanPredicate profileidIn( List<String> profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 8);
    }
    public static BeanPredicate profileidNotEqual( String profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 1);
    }
    public static BeanPredicate profileidNotIn( List<String> profileid )
    {
        return new BeanPredicate("ZCTransactionDetails", "PROFILEID", profileid, 9);
    }
    /**
     * Timestamp columns have no text-matching factories, matching evaluate, whose date branches
     * stop at code 9; the range factories pass a Timestamp, matching the cast evaluate applies for
     * codes 4 to 7.
     */
    public static BeanPredicate lastPaymentDateEqual( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 0);
    }
    public static BeanPredicate lastPaymentDateGreaterThanOrEqual( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 4);
    }
    public static BeanPredicate lastPaymentDateGreaterThan( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 5);
    }
    /**
     * The List of Timestamp is stored under code 8, which evaluate casts to Collection before
     * calling in.
     */
    public static BeanPredicate lastPaymentDateIn( List<Timestamp> lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 8);
    }
    public static BeanPredicate lastPaymentDateLessThanOrEqual( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 6);
    }
    public static BeanPredicate lastPaymentDateLessThan( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 7);
    }
    public static BeanPredicate lastPaymentDateNotEqual( Timestamp lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 1);
    }
    public static BeanPredicate lastPaymentDateNotIn( List<Timestamp> lastPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "LAST_PAYMENT_DATE", lastPaymentDate, 9);
    }
    /**
     * NEXT_PAYMENT_DATE factories use the same codes as the LAST_PAYMENT_DATE ones: 0, 4, 5, 8, 6,
     * 7, 1 and 9.
     */
    public static BeanPredicate nextPaymentDateEqual( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 0);
    }
    public static BeanPredicate nextPaymentDateGreaterThanOrEqual( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 4);
    }
    public static BeanPredicate nextPaymentDateGreaterThan( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 5);
    }
    public static BeanPredicate nextPaymentDateIn( List<Timestamp> nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 8);
    }
    public static BeanPredicate nextPaymentDateLessThanOrEqual( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 6);
    }
    public static BeanPredicate nextPaymentDateLessThan( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 7);
    }
    public static BeanPredicate nextPaymentDateNotEqual( Timestamp nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 1);
    }
    public static BeanPredicate nextPaymentDateNotIn( List<Timestamp> nextPaymentDate )
    {
        return new BeanPredicate("ZCTransactionDetails", "NEXT_PAYMENT_DATE", nextPaymentDate, 9);
    }
    /**
     * PLANNAME gets the String set of factories, with the text codes 10 to 13 plus equality and
     * the two list codes.
     */
    public static BeanPredicate plannameContains( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 12);
    }
    public static BeanPredicate plannameEndsWith( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 11);
    }
    public static BeanPredicate plannameNotContains( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 13);
    }
    public static BeanPredicate plannameStartsWith( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 10);
    }
    public static BeanPredicate plannameEqual( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 0);
    }
    public static BeanPredicate plannameIn( List<String> planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 8);
    }
    public static BeanPredicate plannameNotEqual( String planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 1);
    }
    public static BeanPredicate plannameNotIn( List<String> planname )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANNAME", planname, 9);
    }
    /**
     * PLANPERIOD factories use the same eight String codes as PLANNAME.
     */
    public static BeanPredicate planperiodContains( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 12);
    }
    public static BeanPredicate planperiodEndsWith( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 11);
    }
    public static BeanPredicate planperiodNotContains( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 13);
    }
    public static BeanPredicate planperiodStartsWith( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 10);
    }
    public static BeanPredicate planperiodEqual( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 0);
    }
    public static BeanPredicate planperiodIn( List<String> planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 8);
    }
    public static BeanPredicate planperiodNotEqual( String planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 1);
    }
    public static BeanPredicate planperiodNotIn( List<String> planperiod )
    {
        return new BeanPredicate("ZCTransactionDetails", "PLANPERIOD", planperiod, 9);
    }
    /**
     * The Integer parameters here match the Integer cast evaluate applies for the NO_OF_USERS
     * range codes; a predicate that carried a Long value for these codes would fail that cast.
     */
    public static BeanPredicate noOfUsersEqual( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 0);
    }
    public static BeanPredicate noOfUsersGreaterThanOrEqual( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 4);
    }
    public static BeanPredicate noOfUsersGreaterThan( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 5);
    }
    public static BeanPredicate noOfUsersIn( List<Integer> noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 8);
    }
    public static BeanPredicate noOfUsersLessThanOrEqual( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 6);
    }
    public static BeanPredicate noOfUsersLessThan( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 7);
    }
    public static BeanPredicate noOfUsersNotEqual( Integer noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 1);
    }
    public static BeanPredicate noOfUsersNotIn( List<Integer> noOfUsers )
    {
        return new BeanPredicate("ZCTransactionDetails", "NO_OF_USERS", noOfUsers, 9);
    }
    /**
     * Double parameters match the Double cast in evaluate's AMOUNT branch, so a caller with an int
     * threshold must box it as a Double before calling these factories.
     */
    public static BeanPredicate amountEqual( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 0);
    }
    public static BeanPredicate amountGreaterThanOrEqual( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 4);
    }
    public static BeanPredicate amountGreaterThan( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 5);
    }
    public static BeanPredicate amountIn( List<Double> amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 8);
    }
    public static BeanPredicate amountLessThanOrEqual( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 6);
    }
    public static BeanPredicate amountLessThan( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 7);
    }
    public static BeanPredicate amountNotEqual( Double amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 1);
    }
    public static BeanPredicate amountNotIn( List<Double> amount )
    {
        return new BeanPredicate("ZCTransactionDetails", "AMOUNT", amount, 9);
    }
    /**
     * STATUS factories use the eight String codes; statusIn and statusNotIn take a List, stored
     * under codes 8 and 9.
     */
    public static BeanPredicate statusContains( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 12);
    }
    public static BeanPredicate statusEndsWith( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 11);
    }
    public static BeanPredicate statusNotContains( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 13);
    }
    public static BeanPredicate statusStartsWith( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 10);
    }
    public static BeanPredicate statusEqual( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 0);
    }
    public static BeanPredicate statusIn( List<String> status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 8);
    }
    public static BeanPredicate statusNotEqual( String status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 1);
    }
    public static BeanPredicate statusNotIn( List<String> status )
    {
        return new BeanPredicate("ZCTransactionDetails", "STATUS", status, 9);
    }
    /**
     * DESCRIPTION factories follow the same String pattern as STATUS.
     */
    public static BeanPredicate descriptionContains( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 12);
    }
    public static BeanPredicate descriptionEndsWith( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 11);
    }
    public static BeanPredicate descriptionNotContains( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 13);
    }
    public static BeanPredicate descriptionStartsWith( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 10);
    }
    public static BeanPredicate descriptionEqual( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 0);
    }
    public static BeanPredicate descriptionIn( List<String> description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 8);
    }
    public static BeanPredicate descriptionNotEqual( String description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 1);
    }
    public static BeanPredicate descriptionNotIn( List<String> description )
    {
        return new BeanPredicate("ZCTransactionDetails", "DESCRIPTION", description, 9);
    }
    /**
     * RESPMESG factories: text codes 10 to 13, equality codes 0 and 1, list codes 8 and 9.
     */
    public static BeanPredicate respmesgContains( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 12);
    }
    public static BeanPredicate respmesgEndsWith( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 11);
    }
    public static BeanPredicate respmesgNotContains( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 13);
    }
    public static BeanPredicate respmesgStartsWith( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 10);
    }
    public static BeanPredicate respmesgEqual( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 0);
    }
    public static BeanPredicate respmesgIn( List<String> respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 8);
    }
    public static BeanPredicate respmesgNotEqual( String respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 1);
    }
    public static BeanPredicate respmesgNotIn( List<String> respmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESPMESG", respmesg, 9);
    }
    /**
     * TRXRESPMESG factories use the same eight codes as RESPMESG.
     */
    public static BeanPredicate trxrespmesgContains( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 12);
    }
    public static BeanPredicate trxrespmesgEndsWith( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 11);
    }
    public static BeanPredicate trxrespmesgNotContains( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 13);
    }
    public static BeanPredicate trxrespmesgStartsWith( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 10);
    }
    public static BeanPredicate trxrespmesgEqual( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 0);
    }
    public static BeanPredicate trxrespmesgIn( List<String> trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 8);
    }
    public static BeanPredicate trxrespmesgNotEqual( String trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 1);
    }
    public static BeanPredicate trxrespmesgNotIn( List<String> trxrespmesg )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRXRESPMESG", trxrespmesg, 9);
    }
    /**
     * INSTANCE_ID factories take Long values, matching the Long cast in evaluate's INSTANCE_ID
     * branch for codes 4 to 7.
     */
    public static BeanPredicate instanceIdEqual( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 0);
    }
    public static BeanPredicate instanceIdGreaterThanOrEqual( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 4);
    }
    public static BeanPredicate instanceIdGreaterThan( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 5);
    }
    public static BeanPredicate instanceIdIn( List<Long> instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 8);
    }
    public static BeanPredicate instanceIdLessThanOrEqual( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 6);
    }
    public static BeanPredicate instanceIdLessThan( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 7);
    }
    public static BeanPredicate instanceIdNotEqual( Long instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 1);
    }
    public static BeanPredicate instanceIdNotIn( List<Long> instanceId )
    {
        return new BeanPredicate("ZCTransactionDetails", "INSTANCE_ID", instanceId, 9);
    }
    /**
     * TRANSACTION_TIME factories take Timestamp values and offer no text codes, as for the two
     * payment dates.
     */
    public static BeanPredicate transactionTimeEqual( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 0);
    }
    public static BeanPredicate transactionTimeGreaterThanOrEqual( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 4);
    }
    public static BeanPredicate transactionTimeGreaterThan( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 5);
    }
    public static BeanPredicate transactionTimeIn( List<Timestamp> transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 8);
    }
    public static BeanPredicate transactionTimeLessThanOrEqual( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 6);
    }
    public static BeanPredicate transactionTimeLessThan( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 7);
    }
    public static BeanPredicate transactionTimeNotEqual( Timestamp transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 1);
    }
    public static BeanPredicate transactionTimeNotIn( List<Timestamp> transactionTime )
    {
        return new BeanPredicate("ZCTransactionDetails", "TRANSACTION_TIME", transactionTime, 9);
    }
    /**
     * RESELLER_EMAIL_ID factories use the eight String codes, including 10 to 13 for prefix,
     * suffix and substring matches.
     */
    public static BeanPredicate resellerEmailIdContains( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 12);
    }
    public static BeanPredicate resellerEmailIdEndsWith( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 11);
    }
    public static BeanPredicate resellerEmailIdNotContains( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 13);
    }
    public static BeanPredicate resellerEmailIdStartsWith( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 10);
    }
    public static BeanPredicate resellerEmailIdEqual( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 0);
    }
    public static BeanPredicate resellerEmailIdIn( List<String> resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 8);
    }
    public static BeanPredicate resellerEmailIdNotEqual( String resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 1);
    }
    public static BeanPredicate resellerEmailIdNotIn( List<String> resellerEmailId )
    {
        return new BeanPredicate("ZCTransactionDetails", "RESELLER_EMAIL_ID", resellerEmailId, 9);
    }
    /**
     * ZID factories take Long values for the comparison codes and a List of Long for codes 8 and
     * 9.
     */
    public static BeanPredicate zidEqual( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 0);
    }
    public static BeanPredicate zidGreaterThanOrEqual( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 4);
    }
    public static BeanPredicate zidGreaterThan( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 5);
    }
    public static BeanPredicate zidIn( List<Long> zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 8);
    }
    public static BeanPredicate zidLessThanOrEqual( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 6);
    }
    public static BeanPredicate zidLessThan( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 7);
    }
    public static BeanPredicate zidNotEqual( Long zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 1);
    }
    /**
     * Last factory: code 9 pairs with notIn in evaluate's ZID branch, which casts the List to
     * Collection.
     */
    public static BeanPredicate zidNotIn( List<Long> zid )
    {
        return new BeanPredicate("ZCTransactionDetails", "ZID", zid, 9);
    }
}
