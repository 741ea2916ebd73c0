/*
 * Holds one row of the Batch_Job_Batches table in memory: four columns, keyed by BATCH_ID and
 * linked to a Batch_Job through BATCH_JOB_ID. Values come in through update from a database Row or
 * an EntityRow, or through readExternal from a stream. They go out through the getters, get,
 * toString and writeExternal. Once the entity belongs to an EntityDataSet, updateRelations
 * resolves BATCH_JOB_ID to the Batch_Job held in that set and records the link in the set's
 * relation index. Static factories build BeanPredicates and Joins over the same columns, and
 * evaluate applies the same operator codes to this instance's own values.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so serialization goes only through writeExternal and readExternal,
 * and those need the public no-argument constructor.
 */
public class Batch_Job_Batches implements Entity , Externalizable
{

    static final long serialVersionUID =  -1114698739;
	/**
	 * Cached hash value, kept at -1 until hashCode sees a non-null batchId. writeExternal does not
	 * write it and getCopy does not copy it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations uses to look up the related Batch_Job and to record the link.
	 * It is null after the no-argument constructor, as on deserialization, until setParentDataSet
	 * is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Needed by Externalizable: readExternal fills in the fields of an instance made here.
	 */
	public Batch_Job_Batches()
	{
		hashCode=-1;
	}

	public Batch_Job_Batches(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the four column values and binds the copy to the given set. The resolved
	 * batchJobIdBean is not copied, so the copy has none until updateRelations runs against its
	 * new parent.
	 */
	public Batch_Job_Batches(EntityDataSet parentDataSet,Batch_Job_Batches e)
	{
		Batch_Job_Batches batch_job_batchesBean = (Batch_Job_Batches)e;
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.batchId = batch_job_batchesBean.getBatchId();
		this.batchJobId = batch_job_batchesBean.getBatchJobId();
		this.sequenceNumber = batch_job_batchesBean.getSequenceNumber();
		this.status = batch_job_batchesBean.getStatus();
	}

	/**
	 * Returns a new instance bound to the given data set with the same column values, built by the
	 * copying constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Batch_Job_Batches( parentDataSet,this );
	}

	public String getTableNameInDataBase()
	{
		return "Batch_Job_Batches";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key wraps batchId as it is, so an entity without a batchId yields a key around null.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = this.batchId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * The row carries only BATCH_ID, which is enough to identify the stored row; the other three
	 * columns are left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Batch_Job_Batches");
		row.set("BATCH_ID",this.batchId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column BATCH_IDColumn = new Column("Batch_Job_Batches","BATCH_ID");
		// Uses code 0, the same code that evaluate maps to equality. A null batchId is passed
		// through unchanged.
		pkCriteria=new Criteria(BATCH_IDColumn,batchId,0);
		return pkCriteria;
	}

	/**
	 * Shared static array. getPKColumnDetails hands out this array directly, so a caller that
	 * changes its contents changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"BATCH_ID"};
	private Long batchId;
	private Long batchJobId;
	private Long sequenceNumber;
	private Integer status;
	/**
	 * Batch_Job resolved from batchJobId. It takes no part in equals, hashCode, toString, the
	 * serialized form or copies.
	 */
	private Batch_Job batchJobIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column; with no arguments the loop never runs
	 * and the result is true. For example, isPrimaryKey("BATCH_ID") is true, while
	 * isPrimaryKey("BATCH_ID","STATUS") returns false at STATUS.
	 */
	public static boolean isPrimaryKey( String ... keys )
	{
		for(int i=0;i<keys.length;i++) 
		{
			if ( !ArrayUtils.contains(Batch_Job_Batches.pkColumns,keys[i]))
			return false;
		}	
		return true;
	}

	public Object get( String columnName)
	{
		// Column names must match exactly, in upper case. An unknown name returns null, the same
		// result as a known column whose value is null.
		if("BATCH_ID".equals(columnName))
			return this.getBatchId();
		else if("BATCH_JOB_ID".equals(columnName))
			return this.getBatchJobId();
		else if("SEQUENCE_NUMBER".equals(columnName))
			return this.getSequenceNumber();
		else if("STATUS".equals(columnName))
			return this.getStatus();
		else return null;
	}

	public void setBatchId( Long batchId)
	{
		this.batchId=batchId;
	}

	public Long getBatchId( )
	{
		return(Long)this.batchId;
	}

	public void setBatchJobId( Long batchJobId)
	{
		this.batchJobId=batchJobId;
	}

	public Long getBatchJobId( )
	{
		return(Long)this.batchJobId;
	}

	public void setSequenceNumber( Long sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}

	public Long getSequenceNumber( )
	{
		return(Long)this.sequenceNumber;
	}

	public void setStatus( Integer status)
	{
		this.status=status;
	}

	public Integer getStatus( )
	{
		return(Integer)this.status;
	}

	/**
	 * Only sets the field. Unlike updateRelations, it records nothing in the parent data set's
	 * relation index.
	 */
	public void setBatchJobIdBean( Batch_Job batchJobIdBean)
	{
		this.batchJobIdBean = batchJobIdBean;
	}

	public Batch_Job getBatchJobIdBean( )
	{
		return this.batchJobIdBean;
	}

	public static Predicate getPKPredicate( Long batchId)
	{
		// With a single key column, the all-predicate wraps one batchIdEqual test, so it matches
		// exactly when that test does.
		return PredicateUtils.allPredicate(new Predicate[] {Batch_Job_Batches.batchIdEqual(batchId)});
	}

	/**Updates this Batch_Job_Batches from a Row object
	@param row Fetched row from DataBase
	*/

	public void update( Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if ( null == row )
			return ;
		 // Checks against the row's original table name, so a row from any other table is rejected
		 // before any field changes.
		 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		 {
			throw new IllegalArgumentException("Tablenames do not match");
		 }
		// Each cast expects the column's stored type. A value of another type throws
		// ClassCastException, and by then the earlier columns have already been set.
		this.setBatchId((Long)row.get("BATCH_ID"));
		this.setBatchJobId((Long)row.get("BATCH_JOB_ID"));
		this.setSequenceNumber((Long)row.get("SEQUENCE_NUMBER"));
		this.setStatus((Integer)row.get("STATUS"));
	}

	public void update(EntityRow newRowBean)
	throws SQLException
	{
		if (null == newRowBean) 
			return ;
	
		if (!newRowBean.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 3 follow the column order used throughout this class: BATCH_ID,
		// BATCH_JOB_ID, SEQUENCE_NUMBER, STATUS.
		if (newRowBean.allColumnValuesPresent()) {
				this.setBatchId((Long)newRowBean.get(0));
				this.setBatchJobId((Long)newRowBean.get(1));
				this.setSequenceNumber((Long)newRowBean.get(2));
				this.setStatus((Integer)newRowBean.get(3));
		}
		else {
			// Partial update: only columns marked present are copied. For example, an EntityRow
			// with only position 3 present changes status and keeps the other three values, and a
			// present null still clears its field.
			if (newRowBean.isColumnValuePresent(0))
					this.setBatchId((Long)newRowBean.get(0));
			if (newRowBean.isColumnValuePresent(1))
					this.setBatchJobId((Long)newRowBean.get(1));
			if (newRowBean.isColumnValuePresent(2))
					this.setSequenceNumber((Long)newRowBean.get(2));
			if (newRowBean.isColumnValuePresent(3))
					this.setStatus((Integer)newRowBean.get(3));
		}
	
	}

	/**
	* Sets the relational field batchJobIdBean of type Batch_Job from the relational field in this table
	*/

	public void updateRelations()
	{

		Batch_Job batch_jobFk1Bean = null;
		// Without a batchJobId no lookup is made, and any batchJobIdBean set earlier stays as it
		// is.
		if ( null != batchJobId) 
		{
			// If BATCH_JOB_ID is Batch_Job's key column, a direct key lookup is used; otherwise
			// the set is searched with an equality predicate on that column. Either path needs
			// parentDataSet to be set first.
			if(com.zoho.creator.entitymodel.appcreator.Batch_Job.isPrimaryKey("BATCH_JOB_ID"))
			{
				EntityKey batch_Job_FK_1_key=new com.zoho.creator.entitymodel.EntityKey(batchJobId);
				batch_jobFk1Bean = (Batch_Job)parentDataSet.getEntity("Batch_Job",batch_Job_FK_1_key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate batch_Job_FK_1_Predicate = com.zoho.creator.entitymodel.appcreator.Batch_Job.batchJobIdEqual(this.batchJobId);
				batch_jobFk1Bean = (Batch_Job)parentDataSet.getEntity(batch_Job_FK_1_Predicate);
			}	
		}

		// When nothing matches, the bean field and the relation index are both left alone, so a
		// bean from an earlier call is not cleared.
		if(null != batch_jobFk1Bean)
		{
			this.setBatchJobIdBean(batch_jobFk1Bean);
			// Records this entity against the found Batch_Job under the BATCH_JOB_ID column in the
			// data set's relation index.
			this.parentDataSet.updateRelationIndex(batch_jobFk1Bean,this,"BATCH_JOB_ID");
		}

	}

	/**
	 * Operator codes match the factory methods below: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown column name,
	 * falls through to the final false.
	 */
	public boolean evaluate( String columnName, Object value, int operator)
	{

		if("BATCH_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(this.getBatchId(),value);
				case 1:	
					return BeanPredicateUtil.notEqual(this.getBatchId(),value);
				case 4:	
					// Range operators cast value to Long, so another number type such as an
					// Integer throws ClassCastException instead of returning false. Equal and
					// not-equal pass the value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchId(),(Long)value);
				case 5:	
					return BeanPredicateUtil.greaterThan(this.getBatchId(),(Long)value);
				case 6:	
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchId(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getBatchId(),(Long)value);
				case 8:	
					// In and not-in expect a Collection as value, such as the List that batchIdIn
					// and batchIdNotIn take.
					return BeanPredicateUtil.in(this.getBatchId(),(java.util.Collection)value);
				case 9:	
					return BeanPredicateUtil.notIn(this.getBatchId(),(java.util.Collection)value);
			};
		}
		else if("BATCH_JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(this.getBatchJobId(),value);
				case 1:	
					return BeanPredicateUtil.notEqual(this.getBatchJobId(),value);
				case 4:	
					return BeanPredicateUtil.greaterThanOrEqual(this.getBatchJobId(),(Long)value);
				case 5:	
					return BeanPredicateUtil.greaterThan(this.getBatchJobId(),(Long)value);
				case 6:	
					return BeanPredicateUtil.lessThanOrEqual(this.getBatchJobId(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getBatchJobId(),(Long)value);
				case 8:	
					return BeanPredicateUtil.in(this.getBatchJobId(),(java.util.Collection)value);
				case 9:	
					return BeanPredicateUtil.notIn(this.getBatchJobId(),(java.util.Collection)value);
			};
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1:	
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4:	
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Long)value);
				case 5:	
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Long)value);
				case 6:	
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Long)value);
				case 8:	
					return BeanPredicateUtil.in(this.getSequenceNumber(),(java.util.Collection)value);
				case 9:	
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(java.util.Collection)value);
			};
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1:	
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4:	
					// STATUS is an Integer column, so its range operators cast value to Integer
					// rather than Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				case 5:	
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
				case 6:	
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
				case 8:	
					return BeanPredicateUtil.in(this.getStatus(),(java.util.Collection)value);
				case 9:	
					return BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection)value);
			};
		}
		return false;
	}

	/**
	* Evaluates if the passed object is equal to this Batch_Job_Batches object
	* @param object the object to compare
	* @return boolean true if it is a Batch_Job_Batches with the same batch id
	*/

	public boolean equals(Object object)
	{
		if(object==null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if (!(object instanceof Batch_Job_Batches )) {
			return false;
		}
		Batch_Job_Batches  batch_job_batchesBean = (Batch_Job_Batches )object;
		boolean result=true;
	
		boolean thisVarRef;
		boolean paramVarRef;
	
		// Only batchId decides equality. Two entities with the same batchId are equal whatever
		// their other columns hold, and two entities with null batchIds are equal as well.
		paramVarRef = batch_job_batchesBean.getBatchId() == null;
		thisVarRef =this.batchId == null;
		if((!paramVarRef && !thisVarRef))
		{
			if(!batch_job_batchesBean.getBatchId().equals(this.batchId))
				return false;
		}
		else if(paramVarRef != thisVarRef)
			return false;
		else
				result=true;
		return result;
	}

	/**
	* Returns hashCode for the Batch_Job_Batches object 
	* @return int hashcode
	*/

	public int hashCode( )
	{

		// computed once and cached; -1 means not yet computed
		if( -1 == this.hashCode && null != this.batchId)
		{
			// The sum gives batchId.hashCode() minus one: for batchId 5 the result is 4. A null
			// batchId returns -1 and is checked again on each call. A later setBatchId leaves an
			// already cached value unchanged.
			this.hashCode += this.batchId.hashCode();
		}

		return this.hashCode;
	}

	/**
	* Returns a string representation of this object;
	*/

	public String toString() 
	{
		String equal ="=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		// Produces, for example,
		// Batch_Job_Batches={BATCH_ID=5,BATCH_JOB_ID=2,SEQUENCE_NUMBER=1,STATUS=null}, with null
		// printed for empty columns.
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("BATCH_ID").append(equal).append(this.getBatchId()).append(comma);
		sb.append("BATCH_JOB_ID").append(equal).append(this.getBatchJobId()).append(comma);
		sb.append("SEQUENCE_NUMBER").append(equal).append(this.getSequenceNumber()).append(comma);
		sb.append("STATUS").append(equal).append(this.getStatus()).append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal( ObjectOutput out) throws IOException
	{
		// Field order here must match readExternal exactly. Longs take eight bytes and the Integer
		// four. An entity with only batchId 7 set writes the s marker, eight bytes for 7, then
		// three p markers: twelve bytes in all.
		if(this.batchId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.batchId);
		}
		if(this.batchJobId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.batchJobId);
		}
		if(this.sequenceNumber == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((Long)this.sequenceNumber);
		}
		if(this.status == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// status is written with writeInt, so readExternal must read it back with readInt, not
			// readLong.
			out.writeInt((Integer)this.status);
		}
	}

	public void readExternal( ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than p is read as a present value. A field whose marker is p is left as
		// it was, not reset, which on a fresh instance means null. parentDataSet, batchJobIdBean
		// and the cached hash are not restored.
		if(in.readByte()!='p')
			this.batchId=(Long)(in.readLong());
		if(in.readByte()!='p')
			this.batchJobId=(Long)(in.readLong());
		if(in.readByte()!='p')
			this.sequenceNumber=(Long)(in.readLong());
		if(in.readByte()!='p')
			this.status=(Integer)(in.readInt());
	}

	/**
	 * Each factory pairs a column with the operator code that evaluate uses for the same test, so
	 * a predicate and evaluate agree on its meaning.
	 */
	public static BeanPredicate batchIdEqual( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,0);
	}

	public static BeanPredicate batchIdGreaterThanOrEqual( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,4);
	}

	public static BeanPredicate batchIdGreaterThan( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate receives as the Collection it expects
	 * for codes 8 and 9.
	 */
	public static BeanPredicate batchIdIn( java.util.List<Long> batchIdIn)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchIdIn,8);
	}

	public static BeanPredicate batchIdLessThanOrEqual( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,6);
	}

	public static BeanPredicate batchIdLessThan( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,7);
	}

	public static BeanPredicate batchIdNotEqual( Long batchId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchId,1);
	}

	public static BeanPredicate batchIdNotIn( java.util.List<Long> batchIdNotIn)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_ID",batchIdNotIn,9);
	}

	/**
	 * These predicates test this table's BATCH_JOB_ID column, not the one in Batch_Job, though
	 * they use the same operator codes.
	 */
	public static BeanPredicate batchJobIdEqual( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,0);
	}

	public static BeanPredicate batchJobIdGreaterThanOrEqual( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,4);
	}

	public static BeanPredicate batchJobIdGreaterThan( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,5);
	}

	public static BeanPredicate batchJobIdIn( java.util.List<Long> batchJobIdIn)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobIdIn,8);
	}

	public static BeanPredicate batchJobIdLessThanOrEqual( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,6);
	}

	public static BeanPredicate batchJobIdLessThan( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,7);
	}

	public static BeanPredicate batchJobIdNotEqual( Long batchJobId)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobId,1);
	}

	public static BeanPredicate batchJobIdNotIn( java.util.List<Long> batchJobIdNotIn)
	{
		return new BeanPredicate("Batch_Job_Batches","BATCH_JOB_ID",batchJobIdNotIn,9);
	}

	public static BeanPredicate sequenceNumberEqual( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn( java.util.List<Long> sequenceNumberIn)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumberIn,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual( Long sequenceNumber)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn( java.util.List<Long> sequenceNumberNotIn)
	{
		return new BeanPredicate("Batch_Job_Batches","SEQUENCE_NUMBER",sequenceNumberNotIn,9);
	}

	/**
	 * STATUS predicates take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate statusEqual( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,5);
	}

	public static BeanPredicate statusIn( java.util.List<Integer> statusIn)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",statusIn,8);
	}

	public static BeanPredicate statusLessThanOrEqual( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual( Integer status)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn( java.util.List<Integer> statusNotIn)
	{
		return new BeanPredicate("Batch_Job_Batches","STATUS",statusNotIn,9);
	}

	/**
	 * Batch_Job is the base table and Batch_Job_Batches the referencing one, joined on
	 * BATCH_JOB_ID on both sides. joinType is passed to Join unchanged.
	 */
	public static Join getBatchJobIdJoin(int joinType)
	{
		String baseTablePKFields[] = {"BATCH_JOB_ID"}; 
		String refTablePKFields[] = {"BATCH_JOB_ID"}; 
		Join joinBatch_Job_JoinBybatchJobId = new Join("Batch_Job","Batch_Job_Batches",baseTablePKFields,refTablePKFields,joinType);
		return joinBatch_Job_JoinBybatchJobId;
	}

	/**
	 * Same column pair with the two tables swapped, so Batch_Job_Batches becomes the base table.
	 */
	public static Join getReversedBatchJobIdJoin(int joinType)
	{
		String baseTablePKFields[] = {"BATCH_JOB_ID"}; 
		String refTablePKFields[] = {"BATCH_JOB_ID"}; 
		Join joinBatch_Job_JoinBybatchJobId = new Join("Batch_Job_Batches","Batch_Job",refTablePKFields,baseTablePKFields,joinType);
		return joinBatch_Job_JoinBybatchJobId;
	}

	public static Join getBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseTablePKFields[] = {"BATCH_JOB_ID"}; 
		String refTablePKFields[] = {"BATCH_JOB_ID"}; 
		// A null or empty alias falls back to the plain table name. Here baseTableAlias names
		// Batch_Job and refTableAlias names Batch_Job_Batches.
		Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Batch_Job",baseTableAlias):new Table("Batch_Job");
		Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Batch_Job_Batches",refTableAlias):new Table("Batch_Job_Batches");
		Join joinBatch_Job_JoinBybatchJobId = new Join(baseTable,refTable,baseTablePKFields,refTablePKFields,joinType);
		return joinBatch_Job_JoinBybatchJobId;
	}

	public static Join getReversedBatchJobIdJoin(int joinType,String baseTableAlias,String refTableAlias )
	{
		String baseTablePKFields[] = {"BATCH_JOB_ID"}; 
		String refTablePKFields[] = {"BATCH_JOB_ID"}; 
		// In the reversed form the roles flip: baseTableAlias applies to Batch_Job_Batches and
		// refTableAlias to Batch_Job, and each is again ignored when null or empty.
		Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Batch_Job",refTableAlias):new Table("Batch_Job");
		Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Batch_Job_Batches",baseTableAlias):new Table("Batch_Job_Batches");
		Join joinBatch_Job_JoinBybatchJobId = new Join(baseTable,refTable,baseTablePKFields,refTablePKFields,joinType);
		return joinBatch_Job_JoinBybatchJobId;
	}

}
