/*
 * Maps one row of the Bulk_Read_Job_Record_Cursor table to a bean held in an EntityDataSet; the
 * row is keyed by JOB_ID and holds a RECORD_CURSOR string. Values arrive through update(Row),
 * update(EntityRow) or the copy constructor. updateRelations then finds the matching Bulk_Read_Job
 * in the parent data set and stores it in jobIdBean. The static predicate factories build
 * BeanPredicates whose comparator ids are the ids evaluate switches on. Identity (equals,
 * hashCode, getPrimaryKey) depends on jobId alone, and externalization carries only the two column
 * values.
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
import org.apache.commons.lang.ArrayUtils;

public  class Bulk_Read_Job_Record_Cursor implements com.zoho.creator.entitymodel.Entity , Externalizable
{
	static final long serialVersionUID = 737047890L;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it so that hashCode()
	 * recomputes from jobId.
	 */
	private int hashCode = -1;

	private EntityDataSet  parentDataSet;

	public Bulk_Read_Job_Record_Cursor()
	{
	hashCode = -1;
	}

	public Bulk_Read_Job_Record_Cursor(EntityDataSet parentDataSet)
	{
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	}

      
	    /**
	     * Copies only the two column values; jobIdBean is not copied and stays null until
	     * setJobIdBean or updateRelations sets it.
	     */
	    public Bulk_Read_Job_Record_Cursor(EntityDataSet parentDataSet,Bulk_Read_Job_Record_Cursor source)
	    {
	        this.parentDataSet = parentDataSet;
	hashCode = -1;
	        this.jobId = source.getJobId();
	        this.recordCursor = source.getRecordCursor();
	    }
	
	 /**
	 * Class for Bulk_Read_Job_Record_Cursor Entity Key
	 */
	public static class BulkReadJobRecordCursorEntityKey implements EntityKey
	{
	private final long jobId;

        private final int hashCode;

        public BulkReadJobRecordCursorEntityKey(long jobId)
        {
		this.jobId = jobId;
            		// Computed once because jobId is final; for example, jobId 42 gives a hash of
            		// 42.
            		hashCode = Long.hashCode(jobId);
        }

        public boolean equals(Object object)
        {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            BulkReadJobRecordCursorEntityKey passedEntityKey = (BulkReadJobRecordCursorEntityKey)object;
            if(this.jobId != passedEntityKey.jobId)
            {
            return false;
            }

            return true;
        }

        public int hashCode()
        {
            return this.hashCode;
        }

		public String toString()
		{
			return "[" + jobId + "]";
		}	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bulk_Read_Job_Record_Cursor(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Bulk_Read_Job_Record_Cursor";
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
	 * Unboxes the Long jobId into the key's long constructor, so a bean whose jobId is null throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new  BulkReadJobRecordCursorEntityKey(jobId);
	}

	public Row getRowWithPK()
	{
	Row row = new Row("Bulk_Read_Job_Record_Cursor");
		row.set("JOB_ID",this.jobId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{ 
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Bulk_Read_Job_Record_Cursor","JOB_ID");
		// The final 0 is the comparator id, the same id that evaluate maps to
		// BeanPredicateUtil.equal.
		pkCriteria = new Criteria(JOB_IDColumn,this.jobId,0);
		return pkCriteria;


}

	/**
	 * Column names making up the primary key; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = {"JOB_ID"};

	private Long jobId;

	private String recordCursor;

	private Bulk_Read_Job jobIdBean;

	public static String [] getPKColumnDetails()
	{
 		// Returns the shared static array itself, not a copy.
 		return pkColumns;
	}
	 
	/**
	 * True only if every name given is a key column: ("JOB_ID") gives true,
	 * ("JOB_ID","RECORD_CURSOR") gives false, and no arguments at all gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
 		for(int  i =0;i< keys.length ;i++)
 		{
 			if(!ArrayUtils.contains(pkColumns, keys[i]))
 			{
 				return false;
 			} 
 		}
 		return true;
 	} 

	// Getter methods declaration

	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively; any other name, including the relation
		// jobIdBean, yields null.
		if("JOB_ID".equals(columnName))
		return getJobId();
		if("RECORD_CURSOR".equals(columnName))
		return getRecordCursor();
		return null;
	}

	//setter methods declaration

	 
	public void setJobId(Long jobId)
	{
		 this.jobId = jobId;
	}
	public Long  getJobId()
	{
		 return this.jobId;
	}


	 
	public void setRecordCursor(String recordCursor)
	{
		 this.recordCursor = recordCursor;
	}
	public String  getRecordCursor()
	{
		 return this.recordCursor;
	}


	 
	public void setJobIdBean(Bulk_Read_Job jobIdBean)
	{
		 this.jobIdBean = jobIdBean;
	}
	public Bulk_Read_Job  getJobIdBean()
	{
		 return this.jobIdBean;
	}

	//Declaring getPKPredicate
	public static Predicate getPKPredicate(Long jobId)
	{
		 // Wraps the single JOB_ID predicate in an all-of predicate, so it matches just when
		 // jobIdEqual matches.
		 return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}

	/**
	 * Loads data from a row object to the bean.
	 * @param row The Row object from which data needs to be loaded
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten, so a column the row holds as null clears the bean's value;
		// a value of the wrong type fails the cast with ClassCastException.
		setJobId(
		(Long)row.get("JOB_ID")
);
		setRecordCursor(
		(String)row.get("RECORD_CURSOR")
);
}

	// Loads only the column values present in the entity row
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are positional here, with 0 as JOB_ID and 1 as RECORD_CURSOR; a full row is
		// copied in one step.
		if(entityRow.allColumnValuesPresent())
		{
			setJobId((Long)entityRow.get(0));
			setRecordCursor((String)entityRow.get(1));
			return;
		}
		// For a partial row, only the columns present are set and the others keep their current
		// values.
		if(entityRow.isColumnValuePresent(0))
		{
			setJobId((Long)entityRow.get(0));
		}
		if(entityRow.isColumnValuePresent(1))
		{
			setRecordCursor((String)entityRow.get(1));
		}
	}

	// Links the referenced Bulk_Read_Job entity from the parent data set
	public void updateRelations()
	{ 
		Bulk_Read_Job bulkReadJobRecordCursorFkEntity = null;
		// Requires parentDataSet to be set whenever jobId is non-null, since both lookups go
		// through it.
		if(this.jobId!= null)
		{
			// If JOB_ID is Bulk_Read_Job's whole primary key, the parent is fetched by entity key;
			// otherwise it is searched with a JOB_ID equality predicate.
			if(Bulk_Read_Job.isPrimaryKey("JOB_ID"))
			{
				Bulk_Read_Job.BulkReadJobEntityKey key = new Bulk_Read_Job.BulkReadJobEntityKey(jobId);
				bulkReadJobRecordCursorFkEntity =(Bulk_Read_Job) parentDataSet.getEntity("Bulk_Read_Job", key);
			}
			else
			{
				BeanPredicate bulkReadJobRecordCursorFkPredicate = Bulk_Read_Job.jobIdEqual(jobId);
				bulkReadJobRecordCursorFkEntity =(Bulk_Read_Job) parentDataSet.getEntity(bulkReadJobRecordCursorFkPredicate);
			}
		}
		// When no parent is found, jobIdBean is left as it was, not cleared.
		if(bulkReadJobRecordCursorFkEntity != null)
		{
			setJobIdBean(bulkReadJobRecordCursorFkEntity);
			// Records the link under the JOB_ID column in the data set's relation index, next to
			// setting the bean reference.
			parentDataSet.updateRelationIndex(bulkReadJobRecordCursorFkEntity, this, "JOB_ID");
		
		}
}

	//Evaluate Method for predicate

	 
	public boolean evaluate(String columnName,Object value,int comparatorId)
	{
		if("JOB_ID".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				return BeanPredicateUtil.equal(getJobId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getJobId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getJobId(), (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getJobId(), (Long)value);
				case 8:
				return BeanPredicateUtil.in(getJobId(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getJobId(), (Collection)value);
			}
		}
		else if("RECORD_CURSOR".equals(columnName))
		{
			switch(comparatorId)
			{
				case 0:
				return BeanPredicateUtil.equal(getRecordCursor(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getRecordCursor(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRecordCursor(), (String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getRecordCursor(), (String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRecordCursor(), (String)value);
				case 7:
				return BeanPredicateUtil.lessThan(getRecordCursor(), (String)value);
				case 8:
				return BeanPredicateUtil.in(getRecordCursor(), (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getRecordCursor(), (Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(getRecordCursor(), (String)value);
				case 11:
				return BeanPredicateUtil.endsWith(getRecordCursor(), (String)value);
				case 12:
				return BeanPredicateUtil.contains(getRecordCursor(), (String)value);
				case 13:
				return BeanPredicateUtil.notContains(getRecordCursor(), (String)value);
			}
		}
		return false;
	}

	//Declaring equals


	 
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
	    
	    if(object instanceof Bulk_Read_Job_Record_Cursor == false)
	    {
	        return false;
	    }
	    
	    Bulk_Read_Job_Record_Cursor passedBulk_Read_Job_Record_Cursor = (Bulk_Read_Job_Record_Cursor)object;
	    
	    boolean isPassedJobIdNull = (passedBulk_Read_Job_Record_Cursor.getJobId() == null);
	    boolean isThisJobIdNull = (this.jobId == null);
	    if(isPassedJobIdNull == false && isThisJobIdNull == false)
	    {
	        if(passedBulk_Read_Job_Record_Cursor.getJobId().equals(this.jobId)== false)
	        {
	            return false;
	        }
	    }
	    else if(isPassedJobIdNull != isThisJobIdNull)
	    {
	        return false;
	    }

	    return true;
	    
}

	//HashCode

	 
	public int hashCode()
	{
		// Adds to the starting -1, so jobId 42 caches 41; a null jobId, or one hashing to 0,
		// leaves -1, and the hash is then recomputed on each call.
		if(hashCode == -1)
		{
	    if(this.jobId != null)
	    {
	         hashCode += jobId.hashCode();
	    }
		}
		return hashCode;
	}

	//toString

	 
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	    sb.append("JOB_ID");
	    sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
	    sb.append("RECORD_CURSOR");
	    sb.append(equal);
		sb.append(getRecordCursor());
		sb.append("}");    
		return sb.toString();
}

	//Writing Object for externalization

	 
	public void writeExternal(ObjectOutput out) throws IOException
	{
	    // Each field is written in a fixed order, with a marker byte first: 112 with no payload
	    // for null, or 115 followed by the value. Neither parentDataSet nor jobIdBean is written.
	    if(jobId == null)
	    {
	    	out.writeByte(112);
	    }
	    else 
	    {
	    	out.writeByte(115);
	    	out.writeLong(jobId);
	    }
	    if(recordCursor == null)
	    {
	    	out.writeByte(112);
	    }
	    else 
	    {
	    	out.writeByte(115);
	    	// writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes.
	    	out.writeUTF(recordCursor);
	    }
	  }

	// Reading Object for externalization

		 
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
		{
			// Reads in the same order as writeExternal; any byte other than 112 means a value
			// follows. When the marker is 112 the field is not assigned, so it keeps whatever
			// value the bean already held.
			if(in.readByte() != 112)
			{
				jobId = in.readLong();
			}
			if(in.readByte() != 112)
			{
				recordCursor = in.readUTF();
			}
		  }

	//Predicates

	public static BeanPredicate jobIdEqual(Long jobId)
   	{
   		 // Each factory pairs this table and a column with the comparator id that evaluate maps to
   		 // the same operation, for example 0 for equal and 8 for in.
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,0);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,4);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdGreaterThan(Long jobId)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,5);
   		 return predicate;
   	}  
	/**
	 * The list is passed as the value, and evaluate treats it as a Collection for ids 8 and 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobIds)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobIds,8);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,6);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdLessThan(Long jobId)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,7);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdNotEqual(Long jobId)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobId,1);
   		 return predicate;
   	}  
	public static BeanPredicate jobIdNotIn(List<Long> jobIds)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","JOB_ID",jobIds,9);
   		 return predicate;
   	}  
	/**
	 * The RECORD_CURSOR factories also cover ids 10–13, which evaluate handles only for this
	 * string column.
	 */
	public static BeanPredicate recordCursorContains(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,12);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorEndsWith(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,11);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorNotContains(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,13);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorStartsWith(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,10);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorEqual(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,0);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorIn(List<String> recordCursors)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursors,8);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorNotEqual(String recordCursor)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursor,1);
   		 return predicate;
   	}  
	public static BeanPredicate recordCursorNotIn(List<String> recordCursors)
   	{
   		 BeanPredicate predicate = new BeanPredicate("Bulk_Read_Job_Record_Cursor","RECORD_CURSOR",recordCursors,9);
   		 return predicate;
   	}  
	//Join Methods

	public static Join getJobIdJoin(int joinType) 
	{
		// Bulk_Read_Job is the base table and this table the referenced one, joined on JOB_ID on
		// both sides.
		String[] baseColumns  =  {"JOB_ID"};
		String[] refColumns  =  {"JOB_ID"};
		return new Join("Bulk_Read_Job" ,"Bulk_Read_Job_Record_Cursor" ,baseColumns ,refColumns ,joinType) ;
	}

	public static Join getReversedJobIdJoin(int joinType) 
	{
		 String[] refColumns  =  {"JOB_ID"};
		 String[] baseColumns  =  {"JOB_ID"};
		// Swaps the direction, making this table the base and Bulk_Read_Job the referenced table.
		return new Join("Bulk_Read_Job_Record_Cursor" ,"Bulk_Read_Job" ,baseColumns ,refColumns ,joinType) ;
	}
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns  =  {"JOB_ID"};
		String[] refColumns  =  {"JOB_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Bulk_Read_Job",baseTableAlias) : new Table("Bulk_Read_Job");
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Bulk_Read_Job_Record_Cursor",refTableAlias) : new Table("Bulk_Read_Job_Record_Cursor");
		return new Join(baseTable ,refTable ,baseColumns ,refColumns ,joinType) ;
	
	}
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns  =  {"JOB_ID"};
		String[] baseColumns  =  {"JOB_ID"};
		// Here baseTableAlias applies to this table and refTableAlias to Bulk_Read_Job, the
		// reverse of the unreversed overload.
		Table refTable  = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Bulk_Read_Job",refTableAlias) : new Table("Bulk_Read_Job");
		Table baseTable  = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Bulk_Read_Job_Record_Cursor",baseTableAlias) : new Table("Bulk_Read_Job_Record_Cursor");
		return new Join(baseTable ,refTable ,baseColumns ,refColumns ,joinType) ;
	
	}

}
