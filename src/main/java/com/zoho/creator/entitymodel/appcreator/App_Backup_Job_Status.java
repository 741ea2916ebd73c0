/*
 * Holds one App_Backup_Job_Status row (JOB_ID and CONTENT_TYPE) as an in-memory entity that
 * belongs to an EntityDataSet. Values come in through update from a persistence Row or an
 * EntityRow and go out through getRowWithPK, getPrimaryKeyCriteria and the Externalizable byte
 * stream. Identity rests on JOB_ID alone, which feeds the primary key, equals and hashCode. After
 * loading, updateRelations uses JOB_ID to find the matching Split_Job_Status entity in the same
 * data set and link it. The static BeanPredicate factories and Join builders produce filters and
 * joins whose condition codes match the cases that evaluate handles.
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
 * Both fields are boxed, so either may be null, meaning the value is absent or not yet loaded.
 */
public class App_Backup_Job_Status implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	static final long serialVersionUID = 666804159L ;

	/**
	 * Starts at -1 and is filled lazily by hashCode(); every constructor sets it back to -1.
	 */
	private int hashCode = -1;

	
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor; after readExternal the entity has no
	 * parent data set until setParentDataSet is called.
	 */
	public App_Backup_Job_Status()
	{
		hashCode = -1;
	
	}
	public App_Backup_Job_Status(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	
	}
	/**
	 * Copies only the two column values into a new entity owned by the given data set; the linked
	 * jobIdBean is not carried over, so updateRelations must run again on the copy.
	 */
	public App_Backup_Job_Status(EntityDataSet parentDataSet, App_Backup_Job_Status entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.setJobId(entity.getJobId());
		this.setContentType(entity.getContentType());
		
	}
	
	/**
	 * Value key for lookups in an EntityDataSet; it holds the primitive job id and computes its
	 * hash once in the constructor.
	 */
	public static class AppBackupJobStatusEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey{

		private final long jobId;
	
		
		private final int hashCode;
		public AppBackupJobStatusEntityKey(long jobId)
		{
			this.jobId = jobId;
			this.hashCode = Long.hashCode(jobId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object ){
				return true;
			}
			
			if( object == null || getClass() != object.getClass()){
				return false;
			}
			
			AppBackupJobStatusEntityKey passedEntityKey = (AppBackupJobStatusEntityKey) object;

			if(jobId != passedEntityKey.jobId){
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashCode;
		}
		/**
		 * A job id of 42 prints as [42].
		 */
		public String toString()
		{
			return "["+""+jobId+""+"]";
		}
	}
	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentEntityDataSet) {
		
		return new App_Backup_Job_Status(parentEntityDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {

		return "App_Backup_Job_Status";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parent) {
		this.parentDataSet = parent;
	}

	/**
	 * jobId is unboxed into the key's long, so calling this while jobId is null throws
	 * NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		return new AppBackupJobStatusEntityKey(jobId);
	}

	@Override
	public Row getRowWithPK() {

		Row row = new Row("App_Backup_Job_Status");
		row.set("JOB_ID",jobId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		// Condition code 0 is the same code that evaluate and jobIdEqual treat as equality.
		Column JOB_IDColumn = new Column("App_Backup_Job_Status","JOB_ID");
		pkCriteria = new Criteria(JOB_IDColumn,jobId,0);
		return pkCriteria;
	}
	
	
	private static String[] pkColumns = {"JOB_ID"};
	
	/**
	 * Callers get the shared static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails()
    {
    	return pkColumns;
    }

	private Long jobId;
	private Integer contentType;
	

	/**
	 * Linked Split_Job_Status entity; it stays null until updateRelations finds a match.
	 */
	private Split_Job_Status jobIdBean;
	
	/**
	 * Returns true only when each name given is a key column; called with no names, the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ... columnNames)
	{
		for(int index = 0;index<columnNames.length;index++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[index]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Method to get the value of column
	 * @param columnName name of the column; null is returned for unknown columns
	 */
	public Object get(String columnName)
	{
	
		if("JOB_ID".equals(columnName))
		{
			return (Object)(getJobId());
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			return (Object)(getContentType());
		}
		
		return null;
		
	}


	

	
	public void setJobId (Long jobId)
	{
		this.jobId=jobId;
		
	}
	public Long getJobId ()
	{
		return this.jobId;
	}
	public void setContentType (Integer contentType)
	{
		this.contentType=contentType;
		
	}
	public Integer getContentType ()
	{
		return this.contentType;
	}
	public void setJobIdBean(Split_Job_Status jobIdBean)
	{
		this.jobIdBean=jobIdBean;
	}
	public Split_Job_Status getJobIdBean()
	{
		return jobIdBean;
	}

	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so the key filter has the
	 * same form as a multi-column key would.
	 */
	public static Predicate getPKPredicate(Long jobId)

	{
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	
	/**
	 * A null row is ignored. A row from another table throws, and the casts throw
	 * ClassCastException if a column holds a different type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{

			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setJobId((Long)row.get("JOB_ID"));

		setContentType((Integer)row.get("CONTENT_TYPE"));

		return;
	}
	
	/**
	 * Columns are read by position, with 0 as JOB_ID and 1 as CONTENT_TYPE. When some values are
	 * missing, only the present ones overwrite fields and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{

			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{

			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setJobId((Long)row.get(0));
			setContentType((Integer)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setJobId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setContentType((Integer)row.get(1));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever jobId is non-null. If no Split_Job_Status matches,
	 * jobIdBean keeps its previous value.
	 */
	public void updateRelations()
	{
		Split_Job_Status appBackupJobStatusFkEntity = null;
		if(jobId != null)
		{
			// If JOB_ID is the target's key column, a direct key lookup is used; otherwise a
			// JOB_ID equality predicate searches the data set.
			if(Split_Job_Status.isPrimaryKey("JOB_ID"))
			{
				Split_Job_Status.SplitJobStatusEntityKey key = new Split_Job_Status.SplitJobStatusEntityKey(jobId);
				appBackupJobStatusFkEntity = (Split_Job_Status)parentDataSet.getEntity("Split_Job_Status",key);

			}
			else
			{
				BeanPredicate appBackupJobStatusFkPredicate = Split_Job_Status.jobIdEqual(jobId);
				appBackupJobStatusFkEntity = (Split_Job_Status)parentDataSet.getEntity(appBackupJobStatusFkPredicate);
			}
		}
		if(appBackupJobStatusFkEntity !=null)
		{
			setJobIdBean(appBackupJobStatusFkEntity);
			// Records the link from the found entity to this one under the JOB_ID column in the
			// data set's relation index.
			parentDataSet.updateRelationIndex(appBackupJobStatusFkEntity,this,"JOB_ID");
		}
	}
	
	/**
	 * Condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Any other code, such as 2 or 3, or an unknown column returns false.
	 * Codes 4 to 7 cast the value to the column's type and codes 8 and 9 cast it to Collection, so
	 * a value of another type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object columnValue,int condition)
	{
		if("JOB_ID".equals(columnName))
		{
			switch(condition)
			{
			
			
				case 0:
				{
					return BeanPredicateUtil.equal(getJobId(),columnValue);
				}
			
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(getJobId(),columnValue);
				}
			
			
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)columnValue);
		
				}
		
		
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getJobId(), (Long)columnValue);
		
				}
		
		
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)columnValue);
				}
		
		
				case 7:
				{
					return BeanPredicateUtil.lessThan(getJobId(), (Long)columnValue);
				}
		
		
				case 8:
				{
					return BeanPredicateUtil.in(getJobId(), (Collection)columnValue);
				}
		
		
				case 9:
				{
					return BeanPredicateUtil.notIn(getJobId(), (Collection)columnValue);
				}
		
		
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			switch(condition)
			{
			
			
				case 0:
				{
					return BeanPredicateUtil.equal(getContentType(),columnValue);
				}
			
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(getContentType(),columnValue);
				}
			
			
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getContentType(), (Integer)columnValue);
		
				}
		
		
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getContentType(), (Integer)columnValue);
		
				}
		
		
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getContentType(), (Integer)columnValue);
				}
		
		
				case 7:
				{
					return BeanPredicateUtil.lessThan(getContentType(), (Integer)columnValue);
				}
		
		
				case 8:
				{
					return BeanPredicateUtil.in(getContentType(), (Collection)columnValue);
				}
		
		
				case 9:
				{
					return BeanPredicateUtil.notIn(getContentType(), (Collection)columnValue);
				}
		
		
			}
		}
		return false;
	}

	//Two entities are equal when their jobIds are equal
	public boolean equals(Object obj)
	{
		if(obj==null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof App_Backup_Job_Status))
		{
		
			return false;
		
		}
		// contentType is not compared. Two entities whose jobIds are both null count as equal.
		App_Backup_Job_Status passedApp_Backup_Job_Status = (App_Backup_Job_Status)obj;

		//Checks passed object's jobId is null
		boolean isPassedJobIdNull = (passedApp_Backup_Job_Status.getJobId()==null);
		//Checks current object's jobId is null
		boolean isThisJobIdNull = (jobId==null);

		if(isPassedJobIdNull || isThisJobIdNull)
		{
			if(isPassedJobIdNull != isThisJobIdNull)
			{
				
				return false;
			}
	
		}
		else if(!passedApp_Backup_Job_Status.getJobId().equals(jobId))
		{
		
			return false;
		}


		return true;
	}

	/**
	 * The result is -1 plus jobId's hash, so jobId 5 gives 4. Once computed, that sum is kept for
	 * later calls. With a null jobId it stays -1 and is worked out again on each call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(jobId!=null)
			{
				hashCode+=jobId.hashCode();
			}
			
		}
		return hashCode;
	}
	/**
	 * Produces text such as App_Backup_Job_Status={JOB_ID=5,CONTENT_TYPE=2}, and a null value
	 * prints as null.
	 */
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
		sb.append(this.getJobId()+comma);
		sb.append("CONTENT_TYPE");
		sb.append(equal);
		sb.append(this.getContentType());
		sb.append("}");

		return sb.toString();
	}
	/**
	 * Each field is written in a fixed order as a marker byte: 'p' for null with nothing after it,
	 * or 's' followed by the value. parentDataSet and jobIdBean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{

		if(jobId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong((Long)(jobId));
		}
		
		if(contentType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt((Integer)(contentType));
		}
		
	}

	/**
	 * Reads the fields in the same order as writeExternal. Any marker other than 'p' is taken to
	 * mean a value follows. A null field is left untouched, which on a fresh instance means null.
	 */
	public void readExternal(ObjectInput in) throws IOException ,java.lang.ClassNotFoundException 
	{

		if(in.readByte() != 'p'){
			this.jobId = (Long)(in.readLong());
		}
		
		if(in.readByte() != 'p'){
			this.contentType = (Integer)(in.readInt());
		}
		
	}

	
	/**
	 * Each factory passes the condition code that the matching case of evaluate handles for this
	 * column.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 5);
	}
	/**
	 * Code 8 makes evaluate test membership; the list is stored as given.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{
		return new BeanPredicate("App_Backup_Job_Status", "JOB_ID", jobId, 9);
	}
	public static BeanPredicate contentTypeEqual(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 0);
	}
	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 4);
	}
	public static BeanPredicate contentTypeGreaterThan(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 5);
	}
	public static BeanPredicate contentTypeIn(List<Integer> contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 8);
	}
	public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 6);
	}
	public static BeanPredicate contentTypeLessThan(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 7);
	}
	public static BeanPredicate contentTypeNotEqual(Integer contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 1);
	}
	public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
	{
		return new BeanPredicate("App_Backup_Job_Status", "CONTENT_TYPE", contentType, 9);
	}

	/**
	 * Joins Split_Job_Status as the base table to App_Backup_Job_Status on JOB_ID; the reversed
	 * variant swaps which table is the base.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		return new Join("Split_Job_Status", "App_Backup_Job_Status", baseColumns, refColumns, joinType);
	}
	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		return new Join("App_Backup_Job_Status", "Split_Job_Status", baseColumns, refColumns, joinType);
	}
	public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"JOB_ID"};
		String[] refColumns = {"JOB_ID"};
		// A null or empty alias gives an unaliased table, so callers can pass null when they need
		// no alias.
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("Split_Job_Status", baseTableAlias):new Table("Split_Job_Status");
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("App_Backup_Job_Status", refTableAlias):new Table("App_Backup_Job_Status");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"JOB_ID"};
		String[] baseColumns = {"JOB_ID"};
		// Same as the aliased join above with the tables swapped: App_Backup_Job_Status is the
		// base table and Split_Job_Status the referenced one.
		Table refTable = ((refTableAlias != null) && (!refTableAlias.isEmpty()))?new Table("Split_Job_Status", refTableAlias):new Table("Split_Job_Status");
		Table baseTable = ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))?new Table("App_Backup_Job_Status", baseTableAlias):new Table("App_Backup_Job_Status");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	
}
