/*
 * Maps one row of the Data_Computation_Job_Fields table to a bean: the pair JOB_ID and
 * FORM_COMPONENT_ID forms the key, and COMPUTATION_TYPE is carried as data. The bean can be filled
 * from a persistence Row or a positional EntityRow, compared, hashed and written through
 * Externalizable. The nested key class and the instance's equals and hashCode use only the two key
 * columns, so an entity and its key hash alike. updateRelations uses the owning EntityDataSet to
 * resolve the referenced Data_Computation_Job and Form_Component beans, so the parent set must be
 * attached and the ID fields filled before it runs. Static helpers build BeanPredicate filters
 * that evaluate answers in memory, and Join objects linking this table to the two referenced
 * tables.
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
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal,
 * not default field serialization.
 */
public class Data_Computation_Job_Fields implements Entity,Externalizable
{
	static final long serialVersionUID = -318082188L;
	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode fills it on first use from the key
	 * fields and nothing here resets it, so key values should be set before the entity is hashed
	 * or put in a hash-based collection.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up referenced entities and record relation
	 * indexes; writeExternal does not write it, so a deserialized entity has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable deserialization needs before
	 * readExternal fills the fields.
	 */
	public Data_Computation_Job_Fields()
	{
		 hashCode = -1;

	}

	public Data_Computation_Job_Fields(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		 hashCode = -1;

	}


	/**
	 * Copies the three column values of e into a new entity attached to parentDataSet; the
	 * resolved related beans are not copied and the hash cache restarts at -1, so updateRelations
	 * must run again on the copy if the beans are needed.
	 */
	public Data_Computation_Job_Fields(EntityDataSet parentDataSet, Data_Computation_Job_Fields e)
	{
		Data_Computation_Job_Fields data_Computation_Job_Fields =e;
		this.parentDataSet = parentDataSet;
		 hashCode = -1;
		 
		jobId= data_Computation_Job_Fields.getJobId();
		formComponentId= data_Computation_Job_Fields.getFormComponentId();
		computationType= data_Computation_Job_Fields.getComputationType();


	}

	/**
	 * Value key for the composite primary key; its hash is fixed at construction, which holds
	 * because both fields are final.
	 */
	public  static class DataComputationJobFieldsEntityKey implements Entity.EntityKey {
	   private final int hashcode;
	   private final long jobId;
	   private final long formComponentId;


	    /**
	     * Expects exactly two values in the pkColumns order, JOB_ID then FORM_COMPONENT_ID, each a
	     * non-null Long because it is cast and unboxed into a primitive long; any other count
	     * throws RuntimeException. getPrimaryKey calls it this way.
	     */
	    protected DataComputationJobFieldsEntityKey(Object... pkColArray) {
	      if (pkColArray.length != 2) {
	        throw new RuntimeException(
	            "No of primary key columns passed is not equal to the no of primary key columns in the table");
	      }

	      jobId= (Long) pkColArray[0];
	      formComponentId= (Long) pkColArray[1];

	      // Hash is -1 plus both Long hashes, the same formula the entity's hashCode uses, so an
	      // entity and its key agree; for jobId 5 and formComponentId 7 it is -1 + 5 + 7 = 11. The
	      // sum is symmetric, so the key (7,5) gets the same hash, but equals still tells the two
	      // keys apart.
	      int hashValue = -1;
	      hashValue += Long.hashCode(jobId);
	      hashValue += Long.hashCode(formComponentId);
	      hashcode = hashValue;
	    }


	    public DataComputationJobFieldsEntityKey (long jobId, long formComponentId){

	      this.jobId= jobId;
	      this.formComponentId= formComponentId;

	      int hashValue = -1;
	      hashValue += Long.hashCode(jobId);
	      hashValue += Long.hashCode(formComponentId);
	      hashcode = hashValue;

	    }


	    @Override
	    public boolean equals(Object object){
	        if(object==null){
	          return false ;
	        }
	        if(this==object ){
	          return true ;
	        }
	        // Only another key of this class can be equal, and its two fields are then compared as
	        // primitives.
	        if(!(object instanceof DataComputationJobFieldsEntityKey)){
	          return false ;
	        }
	        DataComputationJobFieldsEntityKey  passedEntityKey = (DataComputationJobFieldsEntityKey)object;

	        if(this.jobId!=passedEntityKey.jobId)
	        {
	          return false;
	        }
	        if(this.formComponentId!=passedEntityKey.formComponentId)
	        {
	          return false;
	        }

	        return  true;
	      }

	    @Override
	    public int hashCode(){

	      return hashcode;
	    }
	    /**
	     * Renders the key as [jobId,formComponentId], for example [5,7].
	     */
	    public String toString(){

	      StringBuilder sb = new StringBuilder();
	      String leftBrace = "[";
	      String rightBrace = "]";
	      String comma = ",";

	      sb.append(leftBrace);
	      sb.append(this.jobId);
	      sb.append(comma);
	      sb.append(this.formComponentId);
	      sb.append(rightBrace);
	      return sb.toString();
	    }

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Data_Computation_Job_Fields(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Data_Computation_Job_Fields";
	}

	public  EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;

	}

	/**
	 * Builds the key from the current field values through the varargs constructor, so both IDs
	 * must already be set.
	 */
	public EntityKey getPrimaryKey(){
      Object pkValues [] = {jobId , formComponentId};
      return  new DataComputationJobFieldsEntityKey(pkValues) ;
    }

	/**
	 * Row holding only the two key columns, which identifies the record without COMPUTATION_TYPE.
	 */
	public Row getRowWithPK()
	{
	  Row row = new Row("Data_Computation_Job_Fields");
	  row.set("JOB_ID",this.jobId);
	  row.set("FORM_COMPONENT_ID",this.formComponentId);

	  return row;
	}

	/**
	 * Builds JOB_ID = jobId AND FORM_COMPONENT_ID = formComponentId against this table, so it
	 * matches at most the single row with this composite key.
	 */
	public  Criteria getPrimaryKeyCriteria()
	{
	      Criteria pkCriteria= null;
	      Predicate[] pkPredicates = new Predicate[2];

	      // comparator 0 is equality
	      Column JOB_IDColumn = new Column("Data_Computation_Job_Fields","JOB_ID");
	      pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);

	      Column FORM_COMPONENT_IDColumn = new Column("Data_Computation_Job_Fields","FORM_COMPONENT_ID");
	      pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0));

	       return pkCriteria;
	}


	/**
	 * Key column names, in the order the key constructor expects its values.
	 */
	private static String pkColumns[]={"JOB_ID","FORM_COMPONENT_ID"};

   	private Long jobId;
	private Long formComponentId;
	private Integer computationType;

	/**
	 * Related entities filled by updateRelations from parentDataSet; they stay null until it runs
	 * and finds a match.
	 */
	private Data_Computation_Job jobIdBean;
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True when every given name is a key column, so JOB_ID alone counts as a key column and
	 * COMPUTATION_TYPE does not. An empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a value by column name; an unknown name returns null, which cannot be told apart from
	 * a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
	
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return getFormComponentId();
		}
	
		if("COMPUTATION_TYPE".equals(columnName))
		{
			return getComputationType();
		}
		return null;
	}
	
	public void setJobId(Long jobId)
    {
    	this.jobId = jobId;
    }
   
	public Long getJobId()
    {
    	return this.jobId;
    }
   
	public void setFormComponentId(Long formComponentId)
    {
    	this.formComponentId = formComponentId;
    }
   
	public Long getFormComponentId()
    {
    	return this.formComponentId;
    }
   
	public void setComputationType(Integer computationType)
    {
    	this.computationType = computationType;
    }
   
	public Integer getComputationType()
    {
    	return this.computationType;
    }
	
	public void setJobIdBean(Data_Computation_Job jobIdBean)
	{
		this.jobIdBean = jobIdBean;
	}

	public Data_Computation_Job getJobIdBean()
	{
		return this.jobIdBean;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}


  	/**
  	 * In-memory predicate that holds only when both the JOB_ID and the FORM_COMPONENT_ID equality
  	 * predicates hold.
  	 */
  	public static Predicate getPKPredicate(Long jobId,Long formComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId),formComponentIdEqual(formComponentId)});
	}

	/**
	 * Overwrites all three fields from the named columns. A null row is ignored, a row from
	 * another table throws IllegalArgumentException, and a value of the wrong type fails on the
	 * cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)	{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setJobId((Long)row.get("JOB_ID"));
		
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		
		setComputationType((Integer)row.get("COMPUTATION_TYPE"));
	}


	/**
	 * Reads columns by position: 0 is JOB_ID, 1 is FORM_COMPONENT_ID and 2 is COMPUTATION_TYPE, so
	 * the row's column order must match. As in update(Row), a null row is ignored and a row from
	 * another table throws.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// For a partial row, only the columns it carries are copied and the other fields keep
		// their earlier values; a row carrying just column 2 changes COMPUTATION_TYPE alone.
		boolean allColumnsPresent = row.allColumnValuesPresent();
		if(allColumnsPresent)
		{
			setJobId((Long)row.get(0));
			
			setFormComponentId((Long)row.get(1));
			
			setComputationType((Integer)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setJobId((Long)row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1));
			}
			
			if(row.isColumnValuePresent(2))
			{
				setComputationType((Integer)row.get(2));
			}
		}
	}


	/**
	 * Resolves the referenced beans for the current IDs and registers each link in the parent
	 * set's relation index under the foreign-key column name; parentDataSet must be set whenever
	 * an ID is non-null.
	 */
	public void updateRelations(){
		Data_Computation_Job dataComputationJobFieldsFk1Entity = null;
		 
		 // When Data_Computation_Job reports JOB_ID as its key, the bean is looked up directly by
		 // key; otherwise the parent set is searched with an equality predicate on that column.
		 if(jobId!=null){
		   if(Data_Computation_Job.isPrimaryKey("JOB_ID")){
		   Data_Computation_Job.DataComputationJobEntityKey key = new Data_Computation_Job.DataComputationJobEntityKey(jobId);
		   dataComputationJobFieldsFk1Entity = (Data_Computation_Job)(parentDataSet.getEntity(Data_Computation_Job.class.getSimpleName() , key ));
		   }
		   else{
		    BeanPredicate dataComputationJobFieldsFk1Predicate = Data_Computation_Job.jobIdEqual(jobId);
		    dataComputationJobFieldsFk1Entity = (Data_Computation_Job)(parentDataSet.getEntity(dataComputationJobFieldsFk1Predicate));
		  }
		}

		// When nothing is found, the existing bean is left as it was rather than cleared, and no
		// relation index entry is added.
		if(dataComputationJobFieldsFk1Entity!=null){
	    	 setJobIdBean(dataComputationJobFieldsFk1Entity);
	    	 parentDataSet.updateRelationIndex(dataComputationJobFieldsFk1Entity,this,"JOB_ID");   
		}

		Form_Component dataComputationJobFieldsFk2Entity = null;
		 
		 // Same lookup as for the job: a direct key when Form_Component reports FORM_COMPONENT_ID
		 // as its key, a predicate search otherwise.
		 if(formComponentId!=null){
		   if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
		   Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
		   dataComputationJobFieldsFk2Entity = (Form_Component)(parentDataSet.getEntity(Form_Component.class.getSimpleName() , key ));
		   }
		   else{
		    BeanPredicate dataComputationJobFieldsFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);
		    dataComputationJobFieldsFk2Entity = (Form_Component)(parentDataSet.getEntity(dataComputationJobFieldsFk2Predicate));
		  }
		}

		if(dataComputationJobFieldsFk2Entity!=null){
	    	 setFormComponentIdBean(dataComputationJobFieldsFk2Entity);
	    	 parentDataSet.updateRelationIndex(dataComputationJobFieldsFk2Entity,this,"FORM_COMPONENT_ID");   
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Tests one column against value with the operator codes above. Codes 2 and 3, any other
		// code, and unknown column names all fall through to false. Ordering operators cast value
		// to the column's type, while in and not in expect a Collection.
		if("JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getJobId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getJobId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getJobId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getJobId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getJobId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getJobId(),(Collection)value);
			}
		}
		else
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
		}
		else
		if("COMPUTATION_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getComputationType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getComputationType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getComputationType(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getComputationType(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getComputationType(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getComputationType(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getComputationType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getComputationType(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses only JOB_ID and FORM_COMPONENT_ID, matching hashCode, and ignores
	 * COMPUTATION_TYPE. Two null IDs count as equal, so two entities with no IDs at all compare
	 * equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false ;
		}	
		if(this==object )
		{
			return true ;
		}
		if(!(object instanceof Data_Computation_Job_Fields))
		{
			return false ;
		}
		Data_Computation_Job_Fields  passedData_Computation_Job_Fields = (Data_Computation_Job_Fields)object;
	
		boolean isPassedJobIdNull = passedData_Computation_Job_Fields.getJobId()==null;
		boolean isThisJobIdNull = this.jobId==null;  
		
		if(!isPassedJobIdNull && !isThisJobIdNull)
		{
			if(!passedData_Computation_Job_Fields.getJobId().equals(this.jobId))
			{
				return false;
			}
		}
		else
		{
			// Reached when at least one side is null: equal only if both sides are null.
			if(isPassedJobIdNull != isThisJobIdNull)
			{
				return false;
			}
		}
	
		boolean isPassedFormComponentIdNull = passedData_Computation_Job_Fields.getFormComponentId()==null;
		boolean isThisFormComponentIdNull = this.formComponentId==null;  
		
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull)
		{
			if(!passedData_Computation_Job_Fields.getFormComponentId().equals(this.formComponentId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
			{
				return false;
			}
		}
	
		return  true;
	}

	/**
	 * Adds the key hashes to the -1 sentinel and caches the sum; for jobId 5 and formComponentId 7
	 * it caches 11. With both IDs null the sum stays -1, so it is recomputed on every call, as is
	 * any sum that happens to equal -1.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			
			if(jobId!=null)
			{
				hashCode += jobId.hashCode();
			}
			
			if(formComponentId!=null)
			{
				hashCode += formComponentId.hashCode();
			}
			
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Data_Computation_Job_Fields={JOB_ID=5,FORM_COMPONENT_ID=7,COMPUTATION_TYPE=null}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
	
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
	
		sb.append("{");
	
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
	
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
	
		sb.append("COMPUTATION_TYPE");
		sb.append(equal);
		sb.append(getComputationType());
	
		sb.append("}");
	
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the fixed order JOB_ID, FORM_COMPONENT_ID, COMPUTATION_TYPE, and
		// readExternal must mirror it. A fully set entity takes 9 + 9 + 5 = 23 bytes and an
		// all-null one takes 3 bytes. parentDataSet and the related beans are not written.
		if(jobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(jobId);
		}
	
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}

		if(computationType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(computationType);
		}
	
	}

	/**
	 * Reads the markers in write order. Any byte other than 'p' is taken as a present value, and a
	 * 'p' leaves the field untouched, which is null after the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte flag;
	
		flag = in.readByte()	;	
		if(flag != 'p')
		{
			jobId = in.readLong();
		}
	
		flag = in.readByte()	;	
		if(flag != 'p')
		{
			formComponentId = in.readLong();
		}

		flag = in.readByte()	;	
		if(flag != 'p')
		{
			computationType = in.readInt();
		}
	
	}



	/**
	 * Each factory tags the predicate with this class's simple name, the column and the operator
	 * code that evaluate understands: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
	 */
	public static  BeanPredicate jobIdEqual(Long jobId){

	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,0);
	}

	public static  BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,4);
	}

	public static  BeanPredicate jobIdGreaterThan(Long jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,5);

	}

	/**
	 * The in and not-in variants take a List of values rather than a single value.
	 */
	public static  BeanPredicate jobIdIn(List<Long> jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,8);
	}

	public static  BeanPredicate jobIdLessThanOrEqual(Long jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,6);
	}

	public static  BeanPredicate jobIdLessThan(Long jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,7);
	}

	public static  BeanPredicate jobIdNotEqual(Long jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,1);
	}

	public static  BeanPredicate jobIdNotIn(List<Long> jobId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"JOB_ID",jobId,9);
	}

	/**
	 * Same operator codes as the JOB_ID factories, applied to FORM_COMPONENT_ID.
	 */
	public static  BeanPredicate formComponentIdEqual(Long formComponentId){

	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,0);
	}

	public static  BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,4);
	}

	public static  BeanPredicate formComponentIdGreaterThan(Long formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,5);

	}

	public static  BeanPredicate formComponentIdIn(List<Long> formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,8);
	}

	public static  BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,6);
	}

	public static  BeanPredicate formComponentIdLessThan(Long formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,7);
	}

	public static  BeanPredicate formComponentIdNotEqual(Long formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,1);
	}

	public static  BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * Same operator codes again for COMPUTATION_TYPE, which takes Integer values to match its
	 * column type.
	 */
	public static  BeanPredicate computationTypeEqual(Integer computationType){

	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,0);
	}

	public static  BeanPredicate computationTypeGreaterThanOrEqual(Integer computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,4);
	}

	public static  BeanPredicate computationTypeGreaterThan(Integer computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,5);

	}

	public static  BeanPredicate computationTypeIn(List<Integer> computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,8);
	}

	public static  BeanPredicate computationTypeLessThanOrEqual(Integer computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,6);
	}

	public static  BeanPredicate computationTypeLessThan(Integer computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,7);
	}

	public static  BeanPredicate computationTypeNotEqual(Integer computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,1);
	}

	public static  BeanPredicate computationTypeNotIn(List<Integer> computationType){
	  return new BeanPredicate(Data_Computation_Job_Fields.class.getSimpleName(),"COMPUTATION_TYPE",computationType,9);
	}

	/**
	 * Join with Data_Computation_Job as base table and this table as referenced table, matching
	 * JOB_ID to JOB_ID; joinType is passed to Join unchanged.
	 */
	public static Join getJobIdJoin(int joinType){
	
		String baseColumns[] = {"JOB_ID"};
		String refColumns[] = {"JOB_ID"};
		Join join = new Join("Data_Computation_Job", "Data_Computation_Job_Fields", baseColumns, refColumns, joinType);    
	
		return join;
	}

	/**
	 * Swaps the roles: this table is the base and Data_Computation_Job the referenced table, on
	 * the same column.
	 */
	public static Join getReversedJobIdJoin(int joinType){
	
		String refColumns[] = {"JOB_ID"};
		String baseColumns[] = {"JOB_ID"};
		Join join = new Join("Data_Computation_Job_Fields", "Data_Computation_Job", baseColumns, refColumns, joinType);    
	
		return join;
	}

	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	
		String baseColumns[] = {"JOB_ID"};
		String refColumns[] = {"JOB_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Data_Computation_Job" , baseTableAlias) : new Table("Data_Computation_Job");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Data_Computation_Job_Fields" , refTableAlias):new Table("Data_Computation_Job_Fields");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);    
	
		return join;
	}

	/**
	 * Aliases follow the roles, not the tables: here baseTableAlias names this table and
	 * refTableAlias names Data_Computation_Job, the reverse of getJobIdJoin.
	 */
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	
		String refColumns[] = {"JOB_ID"};
		String baseColumns[] = {"JOB_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Data_Computation_Job" , refTableAlias) : new Table("Data_Computation_Job");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Data_Computation_Job_Fields" , baseTableAlias):new Table("Data_Computation_Job_Fields");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);    
	
		return join;
	}

	/**
	 * Same pattern as the job joins, linking Form_Component and this table on FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType){
	
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component", "Data_Computation_Job_Fields", baseColumns, refColumns, joinType);    
	
		return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType){
	
		String refColumns[] = {"FORM_COMPONENT_ID"};
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		Join join = new Join("Data_Computation_Job_Fields", "Form_Component", baseColumns, refColumns, joinType);    
	
		return join;
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component" , baseTableAlias) : new Table("Form_Component");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Data_Computation_Job_Fields" , refTableAlias):new Table("Data_Computation_Job_Fields");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);    
	
		return join;
	}

	/**
	 * As in the reversed job join, baseTableAlias applies to this table and refTableAlias to
	 * Form_Component.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	
		String refColumns[] = {"FORM_COMPONENT_ID"};
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component" , refTableAlias) : new Table("Form_Component");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Data_Computation_Job_Fields" , baseTableAlias):new Table("Data_Computation_Job_Fields");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);    
	
		return join;
	}


}
