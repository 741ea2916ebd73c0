/*
 * Represents one row of the Raw_DCM_Split_Job table as an in-memory entity, keyed by the pair
 * REQUEST_ID and SEQUENCE_NUMBER, with SPLIT_JOB_ID, STAGE and MESSAGE as plain columns. Values
 * arrive through update, either from a persistence Row by column name or from a positional
 * EntityRow. updateRelations then resolves the two foreign-key columns against the owning
 * EntityDataSet and caches the matched Raw_DCM_Request and Split_Job beans. Static helpers build
 * BeanPredicate filters and query Joins over the same column names, and evaluate applies the same
 * integer operator codes in memory. Identity, hashing and the key object all rest on the two
 * primary-key columns alone, and the five column values travel through a compact Externalizable
 * stream format.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity for the data-set machinery and Externalizable, so writeExternal and
 * readExternal decide the stream layout rather than default field serialization.
 */
public class Raw_DCM_Split_Job implements Entity,Externalizable{

	/**
    *	 Declaration of Instance Variable
    ***/

    static final long serialVersionUID = 1474281628L;

    
   
    /**
     * Externalizable requires this public no-argument constructor, which builds the instance
     * before readExternal fills it; parentDataSet stays null until setParentDataSet is called.
     */
    public Raw_DCM_Split_Job()
    {
        // Resetting to -1 makes hashCode compute the value from the key columns on first use.
        this.hashCode = -1;
    }
    public Raw_DCM_Split_Job(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies only the five column values from object; the related beans are left null and the
     * cached hash is reset, so a copy must run updateRelations against its own data set to get the
     * beans back.
     */
    public Raw_DCM_Split_Job(EntityDataSet parentDataSet,Raw_DCM_Split_Job object)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.requestId = object.getRequestId();
        this.sequenceNumber = object.getSequenceNumber();
        this.splitJobId = object.getSplitJobId();
        this.stage = object.getStage();
        this.message = object.getMessage();
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the given data set and shares only immutable values with this
        // instance: the boxed numbers and the message String.
        return new Raw_DCM_Split_Job(parentDataSet,this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        // Both update overloads compare incoming rows against this name, so rows from any other
        // table are rejected with IllegalArgumentException.
        return "Raw_DCM_Split_Job";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Cached entity hash; -1 marks it as not yet computed, and hashCode adds the key hashes onto
     * this starting value.
     */
    private int hashCode = -1;
    /**
     * The owning data set, through which updateRelations finds related entities; null until set by
     * a constructor or setParentDataSet.
     */
    private EntityDataSet parentDataSet;

    /**
     * Immutable value key made from the two primary-key columns, so an entity can be looked up in
     * a data set without building a full entity.
     */
    public static class RawDCMSplitJobEntityKey implements Entity.EntityKey
    {
        private final long requestId;
        private final long sequenceNumber;

        /**
         * Precondition: exactly two elements, both non-null Long values, in the order REQUEST_ID
         * then SEQUENCE_NUMBER. A wrong count throws RuntimeException, a null fails when unboxed,
         * and any other type fails the cast.
         */
        protected RawDCMSplitJobEntityKey(Object... pkColArray)
        {
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.requestId = (Long)pkColArray[0];
            this.sequenceNumber = (Long)pkColArray[1];
            // The hash starts at -1 and adds each column's Long.hashCode, the same sum the
            // entity's own hashCode builds; for requestId 5 and sequenceNumber 7 both give -1 + 5
            // + 7 = 11.
            int hashValue = -1;
            hashValue += Long.hashCode(requestId);
            hashValue += Long.hashCode(sequenceNumber);
            hashcode = hashValue;
        }
        
        /**
         * Computes the hash by the same formula as the varargs constructor, so both ways of
         * building a key yield equal keys with equal hashes.
         */
        public RawDCMSplitJobEntityKey(long requestId,long sequenceNumber){
            this.requestId = requestId;
            this.sequenceNumber = sequenceNumber;
            int hashValue = -1;
            hashValue += Long.hashCode(requestId);
            hashValue += Long.hashCode(sequenceNumber);
            hashcode = hashValue;
        }

        /**
         * Keys are equal only when both columns match; the fields are primitives compared with !=,
         * so there is no null case beyond the argument itself.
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
            if(!(object instanceof RawDCMSplitJobEntityKey))
            {
                return false;
            }
            RawDCMSplitJobEntityKey passedEntityKey = (RawDCMSplitJobEntityKey)object;
            if(this.requestId != passedEntityKey.requestId)
            {
                return false;
            }
            if(this.sequenceNumber != passedEntityKey.sequenceNumber)
            {
                return false;
            }
            return true;
        }

        /**
         * Computed once in the constructor, which works because both key fields are final and can
         * never change afterwards.
         */
        private final int hashcode;
        @Override
        public int hashCode()
        {
            return hashcode;
        }

        @Override
        public String toString()
        {
            // Renders the key as [requestId,sequenceNumber], for example [5,7].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            
            sb.append(requestId);
            
            sb.append(comma);
            
            sb.append(sequenceNumber);
            
            sb.append(rightBrace);
            return sb.toString();
        }

    }
    @Override
    public EntityKey getPrimaryKey()
    {
        // Both key fields must be set: a null requestId or sequenceNumber passes into the varargs
        // array and fails when the key constructor unboxes it.
        Object[] pkValues = new Object[]{ requestId,sequenceNumber};
        EntityKey key = new RawDCMSplitJobEntityKey(pkValues);
        return key;
    }

    @Override
    public  Row getRowWithPK(){
        // Holds only the two key columns, which is enough to identify the stored row without
        // carrying the other three columns.
        Row row = new Row("Raw_DCM_Split_Job");
        row.set("REQUEST_ID",requestId);
        row.set("SEQUENCE_NUMBER",sequenceNumber);
        return row;
    }
    
    @Override
    public  Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria =null;
        Predicate[] pkPredicates = new Predicate[2];
        Column REQUEST_IDColumn = new Column("Raw_DCM_Split_Job","REQUEST_ID");
        // Each column is matched with operator code 0, the code that evaluate also handles as
        // equality. The two conditions are joined with and, so a row matches only when both
        // columns match.
        pkCriteria = new Criteria(REQUEST_IDColumn,requestId,0);
        Column SEQUENCE_NUMBERColumn = new Column("Raw_DCM_Split_Job","SEQUENCE_NUMBER");
        pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
        return pkCriteria;
    }
    

    /**
     * Returns the static array itself rather than a copy, so any write into it changes what
     * isPrimaryKey checks for every caller.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True when every given name is one of the key columns, but both are not required:
     * isPrimaryKey("REQUEST_ID") is true. An empty argument list is also true, because the loop
     * never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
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
     * The column order REQUEST_ID then SEQUENCE_NUMBER matches the order used by getPrimaryKey,
     * getRowWithPK and the key class.
     */
    private static String[] pkColumns = {"REQUEST_ID","SEQUENCE_NUMBER"};

    /**
     * Boxed so that null can stand for an unset value; equals, hashCode and writeExternal each
     * treat null as a distinct state.
     */
    private Long requestId;
    private Long sequenceNumber;
    private Long splitJobId;
    private Integer stage;
    private String message;
    /**
     * Related entities filled by updateRelations from requestId and splitJobId. They are neither
     * serialized nor copied, and setting the id columns does not refresh them.
     */
    private Raw_DCM_Request requestIdBean;
    private Split_Job splitJobIdBean;

    /**
     * Looks up a value by database column name, case-sensitively. An unknown name, including null,
     * returns null, which is the same result as a known column whose value is unset.
     */
    public Object get(String columnName)
    {
        if("REQUEST_ID".equals(columnName))
        {
            return getRequestId();
        }
        else if("SEQUENCE_NUMBER".equals(columnName))
        {
            return getSequenceNumber();
        }
        else if("SPLIT_JOB_ID".equals(columnName))
        {
            return getSplitJobId();
        }
        else if("STAGE".equals(columnName))
        {
            return getStage();
        }
        else if("MESSAGE".equals(columnName))
        {
            return getMessage();
        }
        else {
            return null;
        }
    }

    public  void setRequestId(Long attrValue)
    {
        this.requestId= attrValue ;
    }
    public  Long getRequestId()
    {
        return requestId ;
    }

    public  void setSequenceNumber(Long attrValue)
    {
        this.sequenceNumber= attrValue ;
    }
    public  Long getSequenceNumber()
    {
        return sequenceNumber ;
    }

    public  void setSplitJobId(Long attrValue)
    {
        this.splitJobId= attrValue ;
    }
    public  Long getSplitJobId()
    {
        return splitJobId ;
    }

    public  void setStage(Integer attrValue)
    {
        this.stage= attrValue ;
    }
    public  Integer getStage()
    {
        return stage ;
    }

    public  void setMessage(String attrValue)
    {
        this.message= attrValue ;
    }
    public  String getMessage()
    {
        return message ;
    }

    public  void setRequestIdBean(Raw_DCM_Request attrValue)
    {
        this.requestIdBean= attrValue ;
    }
    public  Raw_DCM_Request getRequestIdBean()
    {
        return requestIdBean ;
    }

    public  void setSplitJobIdBean(Split_Job attrValue)
    {
        this.splitJobIdBean= attrValue ;
    }
    public  Split_Job getSplitJobIdBean()
    {
        return splitJobIdBean ;
    }


    /**
     * Combines the two equality predicates with PredicateUtils.allPredicate, so a bean matches
     * only when both columns equal the given values.
     */
    public static Predicate getPKPredicate( Long requestId,Long sequenceNumber)
    {
        return PredicateUtils.allPredicate(new Predicate[]{requestIdEqual(requestId),sequenceNumberEqual(sequenceNumber)});
    }

    /**
     * A null row is ignored and leaves this entity unchanged. All five setters then run, so every
     * column is replaced from the row; the casts require Long for the three id columns, Integer
     * for STAGE and String for MESSAGE, and any other type throws ClassCastException.
     */
    public void update(Row row)throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
		    return;
            }
        // The table check runs before any field is touched, so a mismatched row leaves the entity
        // exactly as it was.
        if(! (row.getOriginalTableName().equals(this.getTableNameInDataBase()))) 
        { 
		    throw new IllegalArgumentException("Tablenames do not match");
            }
        this.setRequestId((Long)row.get("REQUEST_ID"));
        this.setSequenceNumber((Long)row.get("SEQUENCE_NUMBER"));
        this.setSplitJobId((Long)row.get("SPLIT_JOB_ID"));
        this.setStage((Integer)row.get("STAGE"));
        this.setMessage((String)row.get("MESSAGE"));
    }

    /**
     * Reads columns by position rather than by name, in the fixed order REQUEST_ID,
     * SEQUENCE_NUMBER, SPLIT_JOB_ID, STAGE, MESSAGE. This is the same order that get, toString and
     * writeExternal use.
     */
    public void update(EntityRow row)throws SQLException
    {
        if(row == null)
        {
		    return;
		}
        if(! (row.getTableName().equals(this.getTableNameInDataBase()))) 
        {   
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // When every column is present, all five are replaced at once. Otherwise only the
        // positions flagged present are copied and the rest keep their current values, so a row
        // carrying only position 3 changes stage alone.
        if(row.allColumnValuesPresent())
        {
            this.setRequestId((Long)row.get(0));
            this.setSequenceNumber((Long)row.get(1));
            this.setSplitJobId((Long)row.get(2));
            this.setStage((Integer)row.get(3));
            this.setMessage((String)row.get(4));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                this.setRequestId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setSequenceNumber((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setSplitJobId((Long)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                this.setStage((Integer)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                this.setMessage((String)row.get(4));
            }
        }
    }

    /**
     * Needs parentDataSet to be set whenever requestId or splitJobId is non-null, because both
     * lookups go through it. When a lookup finds nothing, the matching bean field keeps its
     * previous value rather than being cleared.
     */
    public void updateRelations(){
        Raw_DCM_Request rawDcmSplitJobFk1Entity = null;
        if(requestId != null){
            // If REQUEST_ID is the key column of Raw_DCM_Request, the lookup goes by key;
            // otherwise it searches with an equality predicate. Either way it yields the entity
            // whose REQUEST_ID equals this requestId.
            if(Raw_DCM_Request.isPrimaryKey("REQUEST_ID")){
                Raw_DCM_Request.RawDCMRequestEntityKey  key = new Raw_DCM_Request.RawDCMRequestEntityKey(this.requestId);
                rawDcmSplitJobFk1Entity = (Raw_DCM_Request)parentDataSet.getEntity("Raw_DCM_Request", key);
            }
            else{
                BeanPredicate rawDcmSplitJobFk1Predicate = Raw_DCM_Request.requestIdEqual(requestId);
                rawDcmSplitJobFk1Entity = (Raw_DCM_Request)parentDataSet.getEntity(rawDcmSplitJobFk1Predicate);
            }
        }
        if(rawDcmSplitJobFk1Entity != null){
            setRequestIdBean(rawDcmSplitJobFk1Entity);
            // Records the link in the data set's relation index under this column name, so the
            // related entity can be traced back to this one.
            parentDataSet.updateRelationIndex(rawDcmSplitJobFk1Entity,this,"REQUEST_ID");
        }
        Split_Job rawDcmSplitJobFk2Entity = null;
        if(splitJobId != null){
            // Makes the same choice for the second foreign key, matching this splitJobId against
            // the JOB_ID column of Split_Job.
            if(Split_Job.isPrimaryKey("JOB_ID")){
                Split_Job.SplitJobEntityKey  key = new Split_Job.SplitJobEntityKey(this.splitJobId);
                rawDcmSplitJobFk2Entity = (Split_Job)parentDataSet.getEntity("Split_Job", key);
            }
            else{
                BeanPredicate rawDcmSplitJobFk2Predicate = Split_Job.jobIdEqual(splitJobId);
                rawDcmSplitJobFk2Entity = (Split_Job)parentDataSet.getEntity(rawDcmSplitJobFk2Predicate);
            }
        }
        if(rawDcmSplitJobFk2Entity != null){
            setSplitJobIdBean(rawDcmSplitJobFk2Entity);
            parentDataSet.updateRelationIndex(rawDcmSplitJobFk2Entity,this,"SPLIT_JOB_ID");
        }

    }

    /**
     * Tests one column against value in memory using the integer codes that the static builders
     * pass to BeanPredicate: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, and 8 and 9
     * membership in a Collection. Codes 10 to 13 apply only to MESSAGE; any other code, and any
     * unknown column, yields false.
     */
    public boolean evaluate(String columnName,Object value,int operator)
    {   
        if("REQUEST_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                // Equality takes value as a plain Object, while the ordered comparisons cast it to
                // Long and membership casts it to Collection. A value of the wrong type therefore
                // throws ClassCastException instead of returning false.
                return BeanPredicateUtil.equal(getRequestId(),value);  
                case 1:
                return BeanPredicateUtil.notEqual(getRequestId(),value); 
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getRequestId(),(Long)value);  
                case 5:
                return BeanPredicateUtil.greaterThan(getRequestId(),(Long)value);  
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getRequestId(),(Long)value);  
                case 7:
                return BeanPredicateUtil.lessThan(getRequestId(),(Long)value); 
                case 8:
                return BeanPredicateUtil.in(getRequestId(),(Collection)value); 
                case 9:
                return BeanPredicateUtil.notIn(getRequestId(),(Collection)value); 
                default :
                return false;   
            }
        }
        else if("SEQUENCE_NUMBER".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getSequenceNumber(),value);  
                case 1:
                return BeanPredicateUtil.notEqual(getSequenceNumber(),value); 
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Long)value);  
                case 5:
                return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Long)value);  
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Long)value);  
                case 7:
                return BeanPredicateUtil.lessThan(getSequenceNumber(),(Long)value); 
                case 8:
                return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value); 
                case 9:
                return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value); 
                default :
                return false;   
            }
        }
        else if("SPLIT_JOB_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getSplitJobId(),value);  
                case 1:
                return BeanPredicateUtil.notEqual(getSplitJobId(),value); 
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSplitJobId(),(Long)value);  
                case 5:
                return BeanPredicateUtil.greaterThan(getSplitJobId(),(Long)value);  
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSplitJobId(),(Long)value);  
                case 7:
                return BeanPredicateUtil.lessThan(getSplitJobId(),(Long)value); 
                case 8:
                return BeanPredicateUtil.in(getSplitJobId(),(Collection)value); 
                case 9:
                return BeanPredicateUtil.notIn(getSplitJobId(),(Collection)value); 
                default :
                return false;   
            }
        }
        else if("STAGE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getStage(),value);  
                case 1:
                return BeanPredicateUtil.notEqual(getStage(),value); 
                case 4:
                // STAGE is an Integer column, so its ordered comparisons cast value to Integer;
                // passing a Long here throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(getStage(),(Integer)value);  
                case 5:
                return BeanPredicateUtil.greaterThan(getStage(),(Integer)value);  
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getStage(),(Integer)value);  
                case 7:
                return BeanPredicateUtil.lessThan(getStage(),(Integer)value); 
                case 8:
                return BeanPredicateUtil.in(getStage(),(Collection)value); 
                case 9:
                return BeanPredicateUtil.notIn(getStage(),(Collection)value); 
                default :
                return false;   
            }
        }
        else if("MESSAGE".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                return BeanPredicateUtil.equal(getMessage(),value);  
                case 1:
                return BeanPredicateUtil.notEqual(getMessage(),value); 
                case 4:
                // On MESSAGE the ordered comparisons cast value to String, and the text codes 10
                // to 13 below add starts-with, ends-with, contains and not-contains matching.
                return BeanPredicateUtil.greaterThanOrEqual(getMessage(),(String)value);  
                case 5:
                return BeanPredicateUtil.greaterThan(getMessage(),(String)value);  
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(getMessage(),(String)value);  
                case 7:
                return BeanPredicateUtil.lessThan(getMessage(),(String)value); 
                case 8:
                return BeanPredicateUtil.in(getMessage(),(Collection)value); 
                case 9:
                return BeanPredicateUtil.notIn(getMessage(),(Collection)value); 
                case 10:
                return BeanPredicateUtil.startsWith(getMessage(),(String)value); 
                case 11:
                return BeanPredicateUtil.endsWith(getMessage(),(String)value); 
                case 12:
                return BeanPredicateUtil.contains(getMessage(),(String)value); 
                case 13:
                return BeanPredicateUtil.notContains(getMessage(),(String)value); 
                default :
                return false;   
            }
        }
        else
        {
            return false;
        }
    }


    /**
     * Identity rests only on the primary-key columns. Two entities with the same requestId and
     * sequenceNumber are equal whatever their other columns hold, and a null key column equals
     * only another null.
     */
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
        if(!(object instanceof Raw_DCM_Split_Job))
        {
            return false;
        }
        Raw_DCM_Split_Job passedRaw_DCM_Split_Job = (Raw_DCM_Split_Job)object;
        {
            boolean isPassedRequestIdNull= passedRaw_DCM_Split_Job.getRequestId()==null;
            boolean isThisRequestIdNull= this.requestId==null;
            // When both values are non-null they are compared by value; when exactly one is null
            // the entities are unequal; when both are null the check falls through as a match.
            if( isPassedRequestIdNull== false && isThisRequestIdNull == false )
            {
                if(! (passedRaw_DCM_Split_Job.getRequestId().equals(this.requestId)) ) 
                {
                    return false; 
                }
            }
            else if(isPassedRequestIdNull != isThisRequestIdNull)
            {
                return false;
            }
        }
        {
            boolean isPassedSequenceNumberNull= passedRaw_DCM_Split_Job.getSequenceNumber()==null;
            boolean isThisSequenceNumberNull= this.sequenceNumber==null;
            if( isPassedSequenceNumberNull== false && isThisSequenceNumberNull == false )
            {
                if(! (passedRaw_DCM_Split_Job.getSequenceNumber().equals(this.sequenceNumber)) ) 
                {
                    return false; 
                }
            }
            else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
            {
                return false;
            }
        }

        return true;
    }
    /**
     * The sum is computed on the first call and then kept, so it reflects the key columns as they
     * were at that moment. Null columns add nothing, so an entity with both keys null hashes to
     * -1, and requestId 5 with sequenceNumber 7 gives 11, matching RawDCMSplitJobEntityKey for the
     * same pair.
     */
    public int hashCode()
    {
        if(hashCode == -1)
        {
            if(this.requestId != null)
            {
                hashCode +=this.requestId.hashCode();
            }
            if(this.sequenceNumber != null)
            {
                hashCode +=this.sequenceNumber.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as
     * Raw_DCM_Split_Job={REQUEST_ID=5,SEQUENCE_NUMBER=7,SPLIT_JOB_ID=null,STAGE=2,MESSAGE=null},
     * with an unset value shown as null.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("REQUEST_ID");
        sb.append(equal);
        sb.append(getRequestId());
        sb.append(comma);
        sb.append("SEQUENCE_NUMBER");
        sb.append(equal);
        sb.append(getSequenceNumber());
        sb.append(comma);
        sb.append("SPLIT_JOB_ID");
        sb.append(equal);
        sb.append(getSplitJobId());
        sb.append(comma);
        sb.append("STAGE");
        sb.append(equal);
        sb.append(getStage());
        sb.append(comma);
        sb.append("MESSAGE");
        sb.append(equal);
        sb.append(getMessage());
        sb.append("}");
        return sb.toString();
     }
   
    /**
     * Writes each column in the fixed order, with a one-byte marker first: 'p' when the value is
     * null and nothing follows, or 's' followed by the value as a long, int or modified-UTF
     * string. For requestId 5 with every other column null, the stream holds 's', eight bytes for
     * 5, then four 'p' markers; parentDataSet, the cached hash and the beans are not written.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException{
	    if(requestId == null)
        {
            objectoutput.writeByte('p');
        }
        else
        {
            objectoutput.writeByte('s');
            objectoutput.writeLong(requestId);
        }
        if(sequenceNumber == null)
        {
            objectoutput.writeByte('p');
        }
        else
        {
            objectoutput.writeByte('s');
            objectoutput.writeLong(sequenceNumber);
        }
        if(splitJobId == null)
        {
            objectoutput.writeByte('p');
        }
        else
        {
            objectoutput.writeByte('s');
            objectoutput.writeLong(splitJobId);
        }
        if(stage == null)
        {
            objectoutput.writeByte('p');
        }
        else
        {
            objectoutput.writeByte('s');
            objectoutput.writeInt(stage);
        }
        if(message == null)
        {
            objectoutput.writeByte('p');
        }
        else
        {
            objectoutput.writeByte('s');
            // writeUTF limits the encoded string to 65535 bytes and throws UTFDataFormatException
            // for a longer message.
            objectoutput.writeUTF(message);
        }
    }
    /**
     * Must read the fields in exactly the order writeExternal wrote them. Any marker other than
     * 'p' is taken as a present value. For a 'p' the field is left untouched, which means null on
     * an instance built by the no-argument constructor.
     */
    public void readExternal(ObjectInput objectInput) throws IOException,ClassNotFoundException{
        if(objectInput.readByte() != 'p'){
            this.requestId = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p'){
            this.sequenceNumber = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p'){
            this.splitJobId = objectInput.readLong();
        }
        if(objectInput.readByte() != 'p'){
            this.stage = objectInput.readInt();
        }
        if(objectInput.readByte() != 'p'){
            this.message = objectInput.readUTF();
        }
 
    }

    
    /**
    *	Entity(Raw_DCM_Split_Job)Wise Predicate Utility Methods to get predicates based on columns
    **/

    public static BeanPredicate requestIdEqual(Long requestId)
    {
        // The operator codes passed to BeanPredicate match the cases evaluate handles, so each
        // predicate built here can be checked in memory against an entity's columns.
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,0);
    }
    public static BeanPredicate requestIdGreaterThanOrEqual(Long requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,4);
    }
    public static BeanPredicate requestIdGreaterThan(Long requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,5);
    }
    /**
     * The In and NotIn builders take a List, which evaluate receives as the Collection for codes 8
     * and 9.
     */
    public static BeanPredicate requestIdIn(List<Long> requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,8);
    }
    public static BeanPredicate requestIdLessThanOrEqual(Long requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,6);
    }
    public static BeanPredicate requestIdLessThan(Long requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,7);
    }
    public static BeanPredicate requestIdNotEqual(Long requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,1);
    }
    public static BeanPredicate requestIdNotIn(List<Long> requestId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","REQUEST_ID",requestId,9);
    }

    public static BeanPredicate sequenceNumberEqual(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,0);
    }
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,4);
    }
    public static BeanPredicate sequenceNumberGreaterThan(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,5);
    }
    public static BeanPredicate sequenceNumberIn(List<Long> sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,8);
    }
    public static BeanPredicate sequenceNumberLessThanOrEqual(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,6);
    }
    public static BeanPredicate sequenceNumberLessThan(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,7);
    }
    public static BeanPredicate sequenceNumberNotEqual(Long sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,1);
    }
    public static BeanPredicate sequenceNumberNotIn(List<Long> sequenceNumber)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SEQUENCE_NUMBER",sequenceNumber,9);
    }

    public static BeanPredicate splitJobIdEqual(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,0);
    }
    public static BeanPredicate splitJobIdGreaterThanOrEqual(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,4);
    }
    public static BeanPredicate splitJobIdGreaterThan(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,5);
    }
    public static BeanPredicate splitJobIdIn(List<Long> splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,8);
    }
    public static BeanPredicate splitJobIdLessThanOrEqual(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,6);
    }
    public static BeanPredicate splitJobIdLessThan(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,7);
    }
    public static BeanPredicate splitJobIdNotEqual(Long splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,1);
    }
    public static BeanPredicate splitJobIdNotIn(List<Long> splitJobId)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","SPLIT_JOB_ID",splitJobId,9);
    }

    public static BeanPredicate stageEqual(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,0);
    }
    public static BeanPredicate stageGreaterThanOrEqual(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,4);
    }
    public static BeanPredicate stageGreaterThan(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,5);
    }
    public static BeanPredicate stageIn(List<Integer> stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,8);
    }
    public static BeanPredicate stageLessThanOrEqual(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,6);
    }
    public static BeanPredicate stageLessThan(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,7);
    }
    public static BeanPredicate stageNotEqual(Integer stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,1);
    }
    public static BeanPredicate stageNotIn(List<Integer> stage)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","STAGE",stage,9);
    }

    /**
     * Only MESSAGE gets the text-matching builders, codes 10 to 13, because evaluate handles those
     * codes on no other column.
     */
    public static BeanPredicate messageContains(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,12);
    }
    public static BeanPredicate messageEndsWith(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,11);
    }
    public static BeanPredicate messageNotContains(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,13);
    }
    public static BeanPredicate messageStartsWith(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,10);
    }
    public static BeanPredicate messageEqual(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,0);
    }
    public static BeanPredicate messageIn(List<String> message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,8);
    }
    public static BeanPredicate messageNotEqual(String message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,1);
    }
    public static BeanPredicate messageNotIn(List<String> message)
    {
        return new BeanPredicate("Raw_DCM_Split_Job","MESSAGE",message,9);
    }

    
    /**
    *	Entity(Raw_DCM_Split_Job)Wise Join Utility Methods to get Joins based on ForeignKeys
    **/

    public static Join getRequestIdJoin(int joinType)
    {
        // The base table is the referenced Raw_DCM_Request and the referring table is this one,
        // with REQUEST_ID paired to REQUEST_ID.
        String baseColumnNames[] = new String[]{"REQUEST_ID"};
        String refColumnNames[] = new String[]{"REQUEST_ID"};
        Join requestIdJoin = new Join("Raw_DCM_Request","Raw_DCM_Split_Job",baseColumnNames,refColumnNames,joinType);
        return requestIdJoin;   
    }
    public static Join getReversedRequestIdJoin(int joinType)
    {
        String refColumnNames[] = new String[]{"REQUEST_ID"};
        String baseColumnNames[] = new String[]{"REQUEST_ID"};
        // Swaps the tables of the forward join, so this table becomes the base and Raw_DCM_Request
        // the referenced side.
        Join requestIdJoin = new Join("Raw_DCM_Split_Job","Raw_DCM_Request",baseColumnNames,refColumnNames,joinType);
        return requestIdJoin;   
    }

    public static Join getRequestIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumnNames[] = new String[]{"REQUEST_ID"};
        String refColumnNames[] = new String[]{"REQUEST_ID"};
        // A null or empty alias falls back to the plain table name, so a caller can pass null when
        // only one side needs an alias.
        Table baseTable  = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Raw_DCM_Request",baseTableAlias) : new Table("Raw_DCM_Request");
        Table refTable  = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Raw_DCM_Split_Job",refTableAlias) : new Table("Raw_DCM_Split_Job");
        Join requestIdJoin = new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
        return requestIdJoin;   
    }
    public static Join getReversedRequestIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumnNames[] = new String[]{"REQUEST_ID"};
        String baseColumnNames[] = new String[]{"REQUEST_ID"};
        // In the reversed form baseTableAlias names this table and refTableAlias names
        // Raw_DCM_Request, the opposite of the forward method.
        Table refTable  = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Raw_DCM_Request",refTableAlias) : new Table("Raw_DCM_Request");
        Table baseTable  = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Raw_DCM_Split_Job",baseTableAlias) : new Table("Raw_DCM_Split_Job");
        Join requestIdJoin = new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
        return requestIdJoin;   
    }
        public static Join getSplitJobIdJoin(int joinType)
    {
        // The column names differ here: Split_Job's JOB_ID is paired with this table's
        // SPLIT_JOB_ID, the same pairing that updateRelations uses.
        String baseColumnNames[] = new String[]{"JOB_ID"};
        String refColumnNames[] = new String[]{"SPLIT_JOB_ID"};
        Join splitJobIdJoin = new Join("Split_Job","Raw_DCM_Split_Job",baseColumnNames,refColumnNames,joinType);
        return splitJobIdJoin;   
    }
    public static Join getReversedSplitJobIdJoin(int joinType)
    {
        String refColumnNames[] = new String[]{"JOB_ID"};
        // Starts from SPLIT_JOB_ID on this table and joins it to JOB_ID on Split_Job, the forward
        // join with its sides swapped.
        String baseColumnNames[] = new String[]{"SPLIT_JOB_ID"};
        Join splitJobIdJoin = new Join("Raw_DCM_Split_Job","Split_Job",baseColumnNames,refColumnNames,joinType);
        return splitJobIdJoin;   
    }

    public static Join getSplitJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String baseColumnNames[] = new String[]{"JOB_ID"};
        String refColumnNames[] = new String[]{"SPLIT_JOB_ID"};
        // Applies the same null-or-empty alias fallback, with Split_Job as the base table and this
        // table as the referring one.
        Table baseTable  = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Split_Job",baseTableAlias) : new Table("Split_Job");
        Table refTable  = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Raw_DCM_Split_Job",refTableAlias) : new Table("Raw_DCM_Split_Job");
        Join splitJobIdJoin = new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
        return splitJobIdJoin;   
    }
    public static Join getReversedSplitJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String refColumnNames[] = new String[]{"JOB_ID"};
        String baseColumnNames[] = new String[]{"SPLIT_JOB_ID"};
        // Here refTableAlias applies to Split_Job and baseTableAlias to this table, mirroring the
        // reversed request join.
        Table refTable  = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Split_Job",refTableAlias) : new Table("Split_Job");
        Table baseTable  = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Raw_DCM_Split_Job",baseTableAlias) : new Table("Raw_DCM_Split_Job");
        Join splitJobIdJoin = new Join(baseTable,refTable,baseColumnNames,refColumnNames,joinType);
        return splitJobIdJoin;   
    }
}
