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

public class Split_Job_Status implements Entity, Externalizable {

    /**
     * Changing this value makes streams written before the change unreadable by this class.
     */
    static final long serialVersionUID = -1577293619L;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Split_Job_Status(parentDataSet,this);
	}
	
	/**
	 * -1 marks the hash as not yet computed; hashCode fills it in on first use.
	 */
	private int hashCode=-1;
    private EntityDataSet parentDataSet;
	
	/** 
	* Default constructor for Split_Job_Status .
	*/
    public Split_Job_Status(){
        hashCode=-1;
    }

	/**
	* Creates a Split_Job_Status bean belonging to the given EntityDataSet.
	*/
    public Split_Job_Status(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies the three column values only; jobIdBean is left null and the cached hash is reset, so
     * the copy recomputes it from jobId.
     */
    public Split_Job_Status(EntityDataSet parentDataSet, Split_Job_Status source){
        this.parentDataSet=parentDataSet;
		hashCode=-1;
        this.jobId = source.getJobId();
        this.batchNumber = source.getBatchNumber();
        this.batchLastComponentDetails = source.getBatchLastComponentDetails();
    }
	
	public String getTableNameInDataBase()
	{
		return "Split_Job_Status";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/** 
	* returns the Primary Key of the current Bean.
	
	* @return the Primary Key of the current Bean.
	*/
    public Entity.EntityKey getPrimaryKey(){
        // The key holds a primitive long, so unboxing a null jobId here throws
        // NullPointerException; call this only once jobId is set.
        return new SplitJobStatusEntityKey(jobId);
    }
	
	 public Row getRowWithPK(){
        // Only the key column is set, so the row identifies this record and carries no other
        // column values.
        Row row=new Row("Split_Job_Status");
        row.set("JOB_ID",jobId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria=null;
        Column column = null;
        column=new Column("Split_Job_Status","JOB_ID");
        pkCriteria= new Criteria(column,jobId,0);
        return pkCriteria;
    }
	
	/**
	* The Primary Key class for Split_Job_Status Table
	*/
    public static class SplitJobStatusEntityKey implements Entity.EntityKey {
		
        private final long jobId;
        private final int hashCode;

        public SplitJobStatusEntityKey(long jobId){
            this.jobId=jobId;
            // This hash is Long.hashCode(jobId) with no offset, so it differs from the bean's
            // hashCode: jobId 5 gives 5 here and 4 on the bean.
            this.hashCode = Long.hashCode(jobId);
        }
		
        public boolean equals(Object object) {
            if(this==object)
                return true;
            // getClass is compared rather than instanceof, so a key of a subclass never equals a
            // key of this class.
            if(object==null||getClass()!=object.getClass())
                return false;
            SplitJobStatusEntityKey passedEntityKey=(SplitJobStatusEntityKey) object;
            if(this.jobId!=passedEntityKey.jobId)
                return false;
            return true;
        }
		
        public int hashCode() {
            return hashCode;
        }

        public String toString() {
            return "["+jobId+"]";
        }
		
    }
	
	private static String[] pkColumns={"JOB_ID"};
	private Long jobId;
	private Integer batchNumber;
	private String batchLastComponentDetails;
	
	private Split_Job jobIdBean;

	/**
	* Returns the primary key columns.
	* @return String array containing primary key column names.
	*/
	 public static String[] getPKColumnDetails(){
           // This returns the shared static array itself; writing into it changes what
           // isPrimaryKey accepts for every caller.
           return pkColumns;
	 }

	/**
	* Returns true if column names are primary keys
	*	@param String ...  array of column names
	* @return boolean-false if any of the column names are not primary keys.
	*/
	public static boolean isPrimaryKey(String... names)
	{
		// An empty argument list returns true. Names must match exactly, case included, and a null
		// name returns false.
		for(int i=0;i<names.length;i++){
			if(!ArrayUtils.contains(pkColumns,names[i]))
				return false;
		}
		return true;
	}

	
	/**
	* Returns the value of the field mapped to the given column name.
	* @return Object value of the column, or null if the column is not known.
	*/
	public Object get(String columnName)
	{
		// Names must match exactly; an unknown or null column name returns null, which cannot be
		// told apart from a column whose value is null.
		if("JOB_ID".equals(columnName))
			return getJobId();
		if("BATCH_NUMBER".equals(columnName))
			return getBatchNumber();
		if("BATCH_LAST_COMPONENT_DETAILS".equals(columnName))
			return getBatchLastComponentDetails();
		return null;
	}
	
	
	
	/**
	* This method can be used to set the value of jobId field of Split_Job_Status 
	* @param Long value to be set to the field 
	*/
	public void setJobId(Long value)
	{
		this.jobId=value;
	}

	
	/**
	* This method can be used to retreive the value of jobId field of Split_Job_Status 
	* @return Long 
	*/
	public Long getJobId()
	{
		return this.jobId;
	}
	
		
	
	/**
	* This method can be used to set the value of batchNumber field of Split_Job_Status 
	* @param Integer value to be set to the field 
	*/
	public void setBatchNumber(Integer value)
	{
		this.batchNumber=value;
	}

	
	/**
	* This method can be used to retreive the value of batchNumber field of Split_Job_Status 
	* @return Integer 
	*/
	public Integer getBatchNumber()
	{
		return this.batchNumber;
	}
	
		
	
	/**
	* This method can be used to set the value of batchLastComponentDetails field of Split_Job_Status 
	* @param String value to be set to the field 
	*/
	public void setBatchLastComponentDetails(String value)
	{
		this.batchLastComponentDetails=value;
	}

	
	/**
	* This method can be used to retreive the value of batchLastComponentDetails field of Split_Job_Status 
	* @return String 
	*/
	public String getBatchLastComponentDetails()
	{
		return this.batchLastComponentDetails;
	}
	
		
	

    //Getter for Fk Reference Beans

	/**
	* This method can be used to set the value for Related Bean Table Split_Job
	* @param value of the Split_Job Table
	*/
	public void setJobIdBean(Split_Job value)
	{
		this.jobIdBean=value;
	}

	/**
	* This method can be used to retreive the value of the Related Bean Table Split_Job
	* @return Split_Job Bean
	*/
	public Split_Job getJobIdBean()
	{
		return this.jobIdBean;
	}
	
	/**
	* This method can be used to return the predicate so that when applied on a Entitylist bean the bean which satisfies the given primary key columns will be returned.
	*	@param Long  jobId 
	* @return Predicate- representing the predicate
	*/
	public static Predicate getPKPredicate(Long jobId)
	{
		// The all-predicate over one element is true exactly when jobIdEqual is true for the bean.
		return PredicateUtils.allPredicate( new Predicate[]{ jobIdEqual(jobId) } );
	}
	
	/**
	* This method can be used to update the Bean object with the values of the passed Row Object 
	* @param Row object  used to update the Bean
	* @exception IllegalArgumentException if the tablenames do not match and Dataaccess exception if any exception from the data base occur.
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged. Otherwise all three fields are overwritten from
		// the row, and each cast throws ClassCastException if the column holds another type.
		if(row==null){
			return;
		}
		 if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		
		
		setJobId((Long)row.get("JOB_ID"));
		
		setBatchNumber((Integer)row.get("BATCH_NUMBER"));
		
		setBatchLastComponentDetails((String)row.get("BATCH_LAST_COMPONENT_DETAILS"));
		
	}
	
	/**
	* This method can be used to update the Bean object
	* @param EntityRow object used to update the Bean
	* @exception IllegalArgumentException if the table names do not match 
	*/
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. Indices 0, 1 and 2 map to JOB_ID, BATCH_NUMBER and
		// BATCH_LAST_COMPONENT_DETAILS. When only some columns are present, only those fields are
		// overwritten and the rest keep their current values. A mismatched table name throws
		// IllegalArgumentException, which is unchecked and so needs no throws entry.
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setJobId((Long)row.get(0));
				setBatchNumber((Integer)row.get(1));
				setBatchLastComponentDetails((String)row.get(2));
				
			}
			else
			{
				if(row.isColumnValuePresent(0))
				setJobId((Long)row.get(0));
				if(row.isColumnValuePresent(1))
				setBatchNumber((Integer)row.get(1));
				if(row.isColumnValuePresent(2))
				setBatchLastComponentDetails((String)row.get(2));
				
			}
		}
	}

	/**
	* This method can be used to update the related bean of the current Bean Object
	*/
	public void updateRelations()
	{
		
		// When jobId is set, parentDataSet must be non-null or this throws NullPointerException.
		// The lookup goes by key when Split_Job.isPrimaryKey accepts JOB_ID, and by predicate
		// otherwise. If no Split_Job is found, jobIdBean keeps its previous value and the relation
		// index is not touched.
		Split_Job jobIdReferenceEntity = null;
		if(jobId != null) {
			if(Split_Job.isPrimaryKey("JOB_ID")) { // No I18N
				com.zoho.creator.entitymodel.appcreator.Split_Job.SplitJobEntityKey relatedEntityKey=new com.zoho.creator.entitymodel.appcreator.Split_Job.SplitJobEntityKey(jobId);
				jobIdReferenceEntity = (Split_Job) this.parentDataSet.getEntity("Split_Job", relatedEntityKey);
			} else {
				BeanPredicate relatedEntityPredicate=Split_Job.jobIdEqual(jobId);
				jobIdReferenceEntity = (Split_Job) this.parentDataSet.getEntity(relatedEntityPredicate);
			}
		}
		if(jobIdReferenceEntity != null){
			 this.setJobIdBean(jobIdReferenceEntity);
			parentDataSet.updateRelationIndex(jobIdReferenceEntity,this,"JOB_ID");
			}
		}
	
	
	
	/**
	* The evaluate method can be used to test whether the Bean satisfies the given predicate condition.
	* Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	* 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	* @param String columnName to be evaluated,Object value to be compared with Bean and int operator to specify the type of operation.
	* @return boolean-representing the test result. 
	*/
	public boolean evaluate(String columnName,Object value,int operator)
	{
		
		// Operators 10 to 13 apply only to BATCH_LAST_COMPONENT_DETAILS; on the other columns they
		// fall through and return false, as do an unknown column name and any unlisted operator
		// code. The range and text operators cast value, so a value of the wrong type throws
		// ClassCastException, and 8 and 9 expect a Collection.
		if("JOB_ID".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getJobId(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getJobId(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(Long)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getJobId(),(Long)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(Long)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getJobId(),(Long)value);
				case 8 : 
					return BeanPredicateUtil.in(this.getJobId(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getJobId(),(Collection)value);
			}
		}
		if("BATCH_NUMBER".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getBatchNumber(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getBatchNumber(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchNumber(),(Integer)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getBatchNumber(),(Integer)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchNumber(),(Integer)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getBatchNumber(),(Integer)value);
				case 8 : 
					return BeanPredicateUtil.in(this.getBatchNumber(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getBatchNumber(),(Collection)value);
			}
		}
		if("BATCH_LAST_COMPONENT_DETAILS".equals(columnName)){
			switch(operator){
				case 0 : 
					return BeanPredicateUtil.equal(this.getBatchLastComponentDetails(),value);
				case 1 : 
					return BeanPredicateUtil.notEqual(this.getBatchLastComponentDetails(),value);
				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchLastComponentDetails(),(String)value);
				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getBatchLastComponentDetails(),(String)value);
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchLastComponentDetails(),(String)value);
				case 7 : 
					return BeanPredicateUtil.lessThan(this.getBatchLastComponentDetails(),(String)value);
				case 8 : 
					return BeanPredicateUtil.in(this.getBatchLastComponentDetails(),(Collection)value);
				case 9 : 
					return BeanPredicateUtil.notIn(this.getBatchLastComponentDetails(),(Collection)value);
				case 10 : 
					return BeanPredicateUtil.startsWith(this.getBatchLastComponentDetails(),(String)value);
				case 11 : 
					return BeanPredicateUtil.endsWith(this.getBatchLastComponentDetails(),(String)value);
				case 12 : 
					return BeanPredicateUtil.contains(this.getBatchLastComponentDetails(),(String)value);
				case 13 : 
					return BeanPredicateUtil.notContains(this.getBatchLastComponentDetails(),(String)value);
			}
		}
		return false;
	}
	
	/**
	* Returns {@code true} if the given object is a Split_Job_Status with the same jobId (both null counts as equal).
	* @param Object to be tested for equality.
	* @return boolean {@code true} if specified object is equal to this bean.
	*/
	public boolean equals(Object object){
		// Only jobId decides equality; batchNumber and batchLastComponentDetails are ignored, and
		// two beans whose jobId is null are equal. The instanceof test lets a subclass instance
		// compare equal to this class.
		if(object==null)
			return false;
		if(this==object)
			return true;
		if(!(object instanceof Split_Job_Status))
			return false;
		Split_Job_Status passedSplit_Job_Status=(Split_Job_Status)object;
		boolean isPassedJobIdNull = passedSplit_Job_Status.getJobId() == null;
		boolean isThisJobIdNull = this.jobId == null;
		if(isPassedJobIdNull || isThisJobIdNull) {
			if(isPassedJobIdNull != isThisJobIdNull){
				return false;
			}
		} else if(!(passedSplit_Job_Status.getJobId().equals(this.jobId))){
				return false;
		}
		return true;
		}
		
		 /**
    	* Returns the hash code value for this bean.	
    	* @return int hash code value for this bean.
    	*/
		public int hashCode(){
			// The value is built once, by adding jobId's hash to the starting -1, and then kept; a
			// setJobId call after the first hashCode call does not change it. For jobId 5 the
			// result is 4. With a null jobId the field stays -1 and -1 is returned on every call.
			// Since equals compares only jobId, set jobId before the bean goes into a hashed
			// collection.
			if (this.hashCode == -1) {
				if (this.jobId != null) {
					hashCode += jobId.hashCode();
				}
			} 
			return this.hashCode;		
		}
		
		/**
		* Gives String representation
		* @return String
		* @see Object#toString()
		*/	
		public String toString() {
		
			String equal = "=", comma = ",";

			StringBuilder sb = new StringBuilder();
			// Example output:
			// Split_Job_Status={JOB_ID=5,BATCH_NUMBER=2,BATCH_LAST_COMPONENT_DETAILS=null}. Null
			// fields print as null.
			sb.append(getTableNameInDataBase())
			.append(equal).append("{")
			.append("JOB_ID").append(equal).append(getJobId()).append(comma)
			.append("BATCH_NUMBER").append(equal).append(getBatchNumber()).append(comma)
			.append("BATCH_LAST_COMPONENT_DETAILS").append(equal).append(getBatchLastComponentDetails())
			.append("}");
			return sb.toString();
		}
		
	 /**
     * The object implements the writeExternal method to save its contents by calling
     * the methods of DataOutput for its primitive values.
     * Each field is preceded by a marker byte: 'p' for null, 's' for a set value.
    */
    public void writeExternal(ObjectOutput out) throws IOException {
        
		// write 'jobId'.
		
		if (jobId == null) {
			// Each field is written as a one-byte marker, 'p' for null or 's' followed by the
			// value, in the order jobId, batchNumber, batchLastComponentDetails. readExternal
			// reads the same sequence, so both methods must change together and keep the same
			// order. writeUTF throws UTFDataFormatException when the modified UTF-8 form of the
			// string exceeds 65535 bytes. parentDataSet, jobIdBean and the cached hash are not
			// written.
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(jobId);
		}	
		 // write 'batchNumber'.
		
		if (batchNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(batchNumber);
		}	
		 // write 'batchLastComponentDetails'.
		
		if (batchLastComponentDetails == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(batchLastComponentDetails);
		}	
		
        return;
    }
	
	

	 /**
     * The object implements the readExternal method to restore its contents by calling 
     * the methods of DataInput for primitive types.
    */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		// read 'jobId'.
		
		if (in.readByte()!='p')
			jobId = (long)in.readLong();
		
			
		// read 'batchNumber'.
		
		if (in.readByte()!='p')
			batchNumber = (int)in.readInt();
		
			
		// read 'batchLastComponentDetails'.
		
		if (in.readByte()!='p')
			batchLastComponentDetails = (String)in.readUTF();
		
			
        // Any marker other than 'p' was treated as a present value. A field whose marker was 'p'
        // keeps whatever it held before; on an instance from the no-arg constructor that is null.
        return;
    }
	
	
	 /**
     * The method implements the creation of Bean predicate for the column jobId.
	* The generated predicate when applied on a Bean of type Split_Job_Status will return true if the column jobId 
	* is equal to the given value of the field
	* @param Long  jobId 
	* @return BeanPredicate 
	*/
	public static BeanPredicate jobIdEqual(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,0);
	}
	
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,4);
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,5);
	}
	
	public static BeanPredicate jobIdIn(List<Long> jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,8);
	}
	
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,6);
	}
	
	public static BeanPredicate jobIdLessThan(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,7);
	}
	
	public static BeanPredicate jobIdNotEqual(Long jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,1);
	}
	
	public static BeanPredicate jobIdNotIn(List<Long> jobId){
		return new BeanPredicate("Split_Job_Status","JOB_ID",jobId,9);
	}
	
	 /**
     * The method implements the creation of Bean predicate for the column batchNumber.
	* The generated predicate when applied on a Bean of type Split_Job_Status will return true if the column batchNumber 
	* is equal to the given value of the field
	* @param Integer  batchNumber 
	* @return BeanPredicate 
	*/
	public static BeanPredicate batchNumberEqual(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,0);
	}
	
	public static BeanPredicate batchNumberGreaterThanOrEqual(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,4);
	}
	
	public static BeanPredicate batchNumberGreaterThan(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,5);
	}
	
	public static BeanPredicate batchNumberIn(List<Integer> batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,8);
	}
	
	public static BeanPredicate batchNumberLessThanOrEqual(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,6);
	}
	
	public static BeanPredicate batchNumberLessThan(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,7);
	}
	
	public static BeanPredicate batchNumberNotEqual(Integer batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,1);
	}
	
	public static BeanPredicate batchNumberNotIn(List<Integer> batchNumber){
		return new BeanPredicate("Split_Job_Status","BATCH_NUMBER",batchNumber,9);
	}
	
	 /**
     * The method implements the creation of Bean predicate for the column batchLastComponentDetails.
	* The generated predicate when applied on a Bean of type Split_Job_Status will return true if the column batchLastComponentDetails 
	* contains the given value of the field
	* @param String  batchLastComponentDetails 
	* @return BeanPredicate 
	*/
	public static BeanPredicate batchLastComponentDetailsContains(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,12);
	}
	
	public static BeanPredicate batchLastComponentDetailsEndsWith(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,11);
	}
	
	public static BeanPredicate batchLastComponentDetailsNotContains(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,13);
	}
	
	public static BeanPredicate batchLastComponentDetailsStartsWith(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,10);
	}
	
	public static BeanPredicate batchLastComponentDetailsEqual(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,0);
	}
	
	public static BeanPredicate batchLastComponentDetailsIn(List<String> batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,8);
	}
	
	public static BeanPredicate batchLastComponentDetailsNotEqual(String batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,1);
	}
	
	public static BeanPredicate batchLastComponentDetailsNotIn(List<String> batchLastComponentDetails){
		return new BeanPredicate("Split_Job_Status","BATCH_LAST_COMPONENT_DETAILS",batchLastComponentDetails,9);
	}
	
	
	
	/**
	* Returns the join that can be used to retrieve the corresponding joined rows from the foreign table 
	* which has the relation associated with the {@link #jobId} field via the table specified.
	* @return Join.
	*/
	public static Join getJobIdJoin(int joinType)
	{
		String[] lCols = { "JOB_ID" };
		String[] rCols = { "JOB_ID" };
		// Split_Job is the left table and Split_Job_Status the right, matched on JOB_ID on both
		// sides; getReversedJobIdJoin swaps the sides.
		Join join=new Join("Split_Job","Split_Job_Status",lCols,rCols,joinType);
		return join;
	}
	
	
	/**
	* Returns the join that can be used to retrieve the corresponding joined rows from the current table 
	* which has the relation associated with the {@link #jobId} field via the table specified.
	* @return Join.
	*/
	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] rCols = { "JOB_ID" };
		String[] lCols = { "JOB_ID" };
		Join join=new Join("Split_Job_Status","Split_Job",lCols,rCols,joinType);
		return join;
	}
	
	/**
	* Returns the join that can be used to retrieve the corresponding joined rows from the foreign table 
	* which has the relation associated with the {@link #jobId} field via the table specified.
	* @param currentTableAlias Table Alias of Split_Job Table
	* @param foreignTableAlias Table Alias of Split_Job_Status Table
	* @return Join.
	*/
	public static Join getJobIdJoin(int joinType,String currentTableAlias,String foreignTableAlias)
	{
		String[] lCols = { "JOB_ID" };
		String[] rCols = { "JOB_ID" };
		Table currentTable,foreignTable;
		// A null or empty alias falls back to the plain table name.
		currentTable=((currentTableAlias!=null)&&(!currentTableAlias.isEmpty()))?new Table("Split_Job",currentTableAlias):new Table("Split_Job");
		foreignTable=((foreignTableAlias!=null)&&(!foreignTableAlias.isEmpty()))?new Table("Split_Job_Status",foreignTableAlias):new Table("Split_Job_Status");
		Join join=new Join(currentTable,foreignTable,lCols,rCols,joinType);
		return join;
	}
	
	/**
	* Returns the join that can be used to retrieve the corresponding joined rows from the current table 
	* which has the relation associated with the {@link #jobId} field via the table specified.
	* @param currentTableAlias Table Alias of Split_Job_Status Table
	* @param foreignTableAlias Table Alias of Split_Job Table
	* @return Join.
	*/
	public static Join getReversedJobIdJoin(int joinType,String currentTableAlias,String foreignTableAlias)
	{
		String[] rCols = { "JOB_ID" };
		String[] lCols = { "JOB_ID" };
		Table currentTable,foreignTable;
		// Here Split_Job_Status is the left table, so currentTableAlias names this table and
		// foreignTableAlias names Split_Job.
		foreignTable=((foreignTableAlias!=null)&&(!foreignTableAlias.isEmpty()))?new Table("Split_Job",foreignTableAlias):new Table("Split_Job");
		currentTable=((currentTableAlias!=null)&&(!currentTableAlias.isEmpty()))?new Table("Split_Job_Status",currentTableAlias):new Table("Split_Job_Status");
		Join join=new Join(currentTable,foreignTable,lCols,rCols,joinType);
		return join;
	}
	
	}
