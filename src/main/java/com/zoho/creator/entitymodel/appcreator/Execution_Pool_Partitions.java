/*
 * Maps one row of the Execution_Pool_Partitions table into an entity that can be filled from
 * persistence rows, compared, serialized and linked to related entities. The row is keyed by the
 * pair of execution pool id and sequence number, and it also holds a partition id. Rows come in
 * through update, and updateRelations then uses the parent data set to find the Execution_Pool and
 * Task_Queue_Reserved_Partition entities named by the two reference columns and store them as
 * beans. The nested key class, equals and hashCode all use only the two key columns and the same
 * hash sum, so an entity and its key hash alike. Static helpers build filter predicates, criteria
 * and joins on the same column names that get and evaluate read by name.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Each instance holds the three column values as nullable boxed fields, plus the two referenced
 * entities once updateRelations has linked them.
 */
public class Execution_Pool_Partitions implements Entity,Externalizable
{
	static final long serialVersionUID = -923360623L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1 so a new
	 * or copied instance computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it, so it
	 * must be set before that call whenever a reference column is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	public Execution_Pool_Partitions()
	{
		this.hashCode = -1;
	}
	
	public Execution_Pool_Partitions(EntityDataSet parentnDataSet)
	{
		this.parentDataSet = parentnDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the three column values from e into a new instance attached to the given data set;
	 * the linked beans are not copied and the hash cache starts fresh.
	 */
	public Execution_Pool_Partitions(EntityDataSet parentnDataSet,Execution_Pool_Partitions e)
	{
		this.parentDataSet = parentnDataSet;
		this.hashCode = -1;
		this.executionPoolId = e.getExecutionPoolId();
		this.sequenceNumber = e.getSequenceNumber();
		this.partitionId = e.getPartitionId();
	}
	
	/**
	 * Value key over the two key columns, used to find an entity in a data set without the whole
	 * row; equality and hash depend only on the two numbers.
	 */
	public static class ExecutionPoolPartitionsEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long executionPoolId;
		private final int sequenceNumber;
		
		/**
		 * Expects exactly two values in key order, a Long then an Integer; any other count throws,
		 * and a null or wrongly typed element fails in the cast or unboxing.
		 */
		protected ExecutionPoolPartitionsEntityKey(Object... pkColArray)
		{
			
			if(pkColArray.length != 2 )
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			executionPoolId = (Long) pkColArray[0];
			sequenceNumber = (Integer) pkColArray[1];
			// Hash is -1 plus the hashes of both parts, the same sum the entity's hashCode builds,
			// so a key and the entity it came from hash alike; for example pool 10 and sequence 3
			// give -1 + 10 + 3 = 12.
			int hashValue = -1;
			hashValue += Long.hashCode(executionPoolId);
			hashValue += Integer.hashCode(sequenceNumber);
			this.hashcode = hashValue;
		}
		
		public ExecutionPoolPartitionsEntityKey(long executionPoolId,int sequenceNumber)
		{
			this.executionPoolId = executionPoolId;
			this.sequenceNumber = sequenceNumber;
			// Same hash rule as the varargs constructor, so both constructors give equal hashes
			// for equal parts.
			int hashValue = -1;
			hashValue += Long.hashCode(executionPoolId);
			hashValue += Integer.hashCode(sequenceNumber);
			this.hashcode = hashValue;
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
			if( !(object instanceof ExecutionPoolPartitionsEntityKey))
			{
				return false;
			}
			ExecutionPoolPartitionsEntityKey passedEntityKey = (ExecutionPoolPartitionsEntityKey) object;
			if(this.executionPoolId != passedEntityKey.executionPoolId){
				return false;
			}
			if(this.sequenceNumber != passedEntityKey.sequenceNumber){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Renders the two parts in brackets, for example [10,3] for pool 10 and sequence 3.
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String righBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(executionPoolId);
			sb.append(comma);
			sb.append(sequenceNumber);
			sb.append(righBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Returns a copy bound to another data set through the copy constructor, so the copy keeps the
	 * column values but not the linked beans.
	 */
	public Entity getCopy(EntityDataSet parentnDataSet)
	{
		return new Execution_Pool_Partitions(parentnDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Execution_Pool_Partitions";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentnDataSet)
	{
		this.parentDataSet = parentnDataSet;
	}
		
	public EntityKey getPrimaryKey()
	{
		// Boxes both key fields in key order for the varargs key constructor; both must be set,
		// since a null fails when that constructor unboxes it.
		Object[] pkValues = 
			{
				executionPoolId,sequenceNumber,};
		return new ExecutionPoolPartitionsEntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		// Builds a row of this table carrying only the two key columns, leaving the partition
		// column out.
		Row row = new Row("Execution_Pool_Partitions");
		row.set("EXECUTION_POOL_ID",executionPoolId);
		row.set("SEQUENCE_NUMBER",sequenceNumber);
		return row;
	}
	
	/**
	 * Builds a database criteria requiring both key columns to equal this entity's values, joined
	 * with and; it passes code 0, the same code evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
		Column EXECUTION_POOL_IDColumn = new Column("Execution_Pool_Partitions","EXECUTION_POOL_ID");
		pkCriteria = new Criteria(EXECUTION_POOL_IDColumn,executionPoolId,0);
		Column SEQUENCE_NUMBERColumn = new Column("Execution_Pool_Partitions","SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
		return pkCriteria;
	}
	/**
	 * Key column names in key order; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns={ "EXECUTION_POOL_ID","SEQUENCE_NUMBER",};
 	/**
 	 * Returns the array itself rather than a copy, so a caller that writes into it changes what
 	 * isPrimaryKey accepts.
 	 */
 	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	 
	/**
	 * True only when every name passed is one of the two key columns, so EXECUTION_POOL_ID alone
	 * passes while PARTITION_ID fails; with no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns,keys[i])))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a column by its database name; an unknown name and an unset column both give null, so
	 * the result alone cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("EXECUTION_POOL_ID".equals(columnName))
		{
			return getExecutionPoolId();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("PARTITION_ID".equals(columnName))
		{
			return getPartitionId();
		}
		return null;
	}
	
	/**
	 * Column values, null until set by a setter, an update call or readExternal.
	 */
	private Long executionPoolId;
	private Integer sequenceNumber;
	private Long partitionId;
	/**
	 * Referenced entities filled by updateRelations, matched on executionPoolId and partitionId
	 * respectively.
	 */
	private Execution_Pool executionPoolIdBean;
	private Task_Queue_Reserved_Partition partitionIdBean;
	
	public void setExecutionPoolId(Long executionPoolId)
	{
		this.executionPoolId=executionPoolId;
	}
	
	public Long getExecutionPoolId()
	{
		return this.executionPoolId;
	}
	
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	public void setPartitionId(Long partitionId)
	{
		this.partitionId=partitionId;
	}
	
	public Long getPartitionId()
	{
		return this.partitionId;
	}
	
	public void setExecutionPoolIdBean(Execution_Pool executionPoolIdBean)
	{
		this.executionPoolIdBean=executionPoolIdBean;
	}
	
	public Execution_Pool getExecutionPoolIdBean()
	{
		return this.executionPoolIdBean;
	}
	
	public void setPartitionIdBean(Task_Queue_Reserved_Partition partitionIdBean)
	{
		this.partitionIdBean=partitionIdBean;
	}
	
	public Task_Queue_Reserved_Partition getPartitionIdBean()
	{
		return this.partitionIdBean;
	}
	
	/**
	 * Combines the equality predicates for both key columns so that the result holds only when
	 * both match.
	 */
	public static Predicate getPKPredicate(Long executionPoolId,Integer sequenceNumber)
	{
		return PredicateUtils.allPredicate(new Predicate[]{executionPoolIdEqual(executionPoolId),sequenceNumberEqual(sequenceNumber),});
	}
	
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored; a row from another table throws before any field changes, and
		// each column value is then cast to its field type, so a value of another type throws
		// ClassCastException.
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals( getTableNameInDataBase()) )){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setExecutionPoolId((Long)row.get("EXECUTION_POOL_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setPartitionId((Long)row.get("PARTITION_ID"));
	}
	
	/**
	 * Takes column values by position, 0 to 2 in the same order as the columns read by get; when
	 * the row carries only some columns, only those fields are overwritten and the others keep
	 * their earlier values.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null){
			return;
		}
		if(!(row.getTableName().equals( getTableNameInDataBase()) ))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setExecutionPoolId((Long)row.get(0));
			this.setSequenceNumber((Integer)row.get(1));
			this.setPartitionId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setExecutionPoolId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSequenceNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setPartitionId((Long)row.get(2));
			}
		}
	}
	
	/**
	 * Resolves both reference columns to entities in the parent data set, sets them as beans and
	 * records each link through updateRelationIndex; a null column or an entity that is not found
	 * leaves that bean unchanged.
	 */
	public void updateRelations()
	{
		Execution_Pool executionPoolPartitionsFk1Entity = null;
		if(this.executionPoolId != null){
			// Looks up Execution_Pool by its entity key when EXECUTION_POOL_ID is its key column,
			// and otherwise falls back to matching by predicate.
			if(Execution_Pool.isPrimaryKey("EXECUTION_POOL_ID") )
			{
				Execution_Pool.ExecutionPoolEntityKey key = new Execution_Pool.ExecutionPoolEntityKey(executionPoolId);
				executionPoolPartitionsFk1Entity = (Execution_Pool) parentDataSet.getEntity("Execution_Pool",key);
			}
			else
			{
				BeanPredicate executionPoolPartitionsFk1Predicate = Execution_Pool.executionPoolIdEqual(this.executionPoolId);
				executionPoolPartitionsFk1Entity = (Execution_Pool) parentDataSet.getEntity(executionPoolPartitionsFk1Predicate);
			}
		}
		if(executionPoolPartitionsFk1Entity != null)
		{
			this.setExecutionPoolIdBean(executionPoolPartitionsFk1Entity);
			parentDataSet.updateRelationIndex(executionPoolPartitionsFk1Entity,this,"EXECUTION_POOL_ID");
		}
		Task_Queue_Reserved_Partition executionPoolPartitionsFk2Entity = null;
		// Same lookup as above for the partition reference, keyed on PARTITION_ID in
		// Task_Queue_Reserved_Partition.
		if(this.partitionId != null){
			if(Task_Queue_Reserved_Partition.isPrimaryKey("PARTITION_ID") )
			{
				Task_Queue_Reserved_Partition.TaskQueueReservedPartitionEntityKey key = new Task_Queue_Reserved_Partition.TaskQueueReservedPartitionEntityKey(partitionId);
				executionPoolPartitionsFk2Entity = (Task_Queue_Reserved_Partition) parentDataSet.getEntity("Task_Queue_Reserved_Partition",key);
			}
			else
			{
				BeanPredicate executionPoolPartitionsFk2Predicate = Task_Queue_Reserved_Partition.partitionIdEqual(this.partitionId);
				executionPoolPartitionsFk2Entity = (Task_Queue_Reserved_Partition) parentDataSet.getEntity(executionPoolPartitionsFk2Predicate);
			}
		}
		if(executionPoolPartitionsFk2Entity != null)
		{
			this.setPartitionIdBean(executionPoolPartitionsFk2Entity);
			parentDataSet.updateRelationIndex(executionPoolPartitionsFk2Entity,this,"PARTITION_ID");
		}
	}
	
	/**
	 * Tests one column against a value in memory, using the operator codes that the predicate
	 * factories below pass: 0 and 1 compare equality, 4 to 7 compare order, 8 and 9 test
	 * membership in a collection. A code with no case, such as 2 or 3, or an unknown column name
	 * yields false.
	 */
	public boolean evaluate(String column,Object value,int operator)
	{
		
		if("EXECUTION_POOL_ID".equals(column))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getExecutionPoolId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getExecutionPoolId(),value);
				case 4 :
					// Order operators cast the value to the column's type, so a value of another
					// boxed type throws ClassCastException; codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getExecutionPoolId(),(Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getExecutionPoolId(),(Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getExecutionPoolId(),(Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getExecutionPoolId(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(getExecutionPoolId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getExecutionPoolId(),(Collection) value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(column))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer) value);
				case 8 :
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection) value);
			}
		}
		else if("PARTITION_ID".equals(column))
		{
			switch(operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getPartitionId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getPartitionId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getPartitionId(),(Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getPartitionId(),(Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getPartitionId(),(Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getPartitionId(),(Long) value);
				case 8 :
					return BeanPredicateUtil.in(getPartitionId(),(Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(getPartitionId(),(Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Entities are equal when both key columns match, with two nulls counting as a match; the
	 * partition column and the linked beans are not compared.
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
		if( !(object instanceof Execution_Pool_Partitions))
		{
			return false;
		}
		Execution_Pool_Partitions passedExecution_Pool_Partitions =(Execution_Pool_Partitions) object;
		boolean isPassedExecutionPoolIdNull = passedExecution_Pool_Partitions.getExecutionPoolId() == null;
		boolean isThisExecutionPoolIdNull = this.executionPoolId == null;
		if(!isPassedExecutionPoolIdNull && !isThisExecutionPoolIdNull )
		{
			if( !(passedExecution_Pool_Partitions.getExecutionPoolId().equals( this.executionPoolId)))
			{
				return false;
			}
		}
		else if(isPassedExecutionPoolIdNull != isThisExecutionPoolIdNull)
		{
			return false;
		}
		boolean isPassedSequenceNumberNull = passedExecution_Pool_Partitions.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = this.sequenceNumber == null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull )
		{
			if( !(passedExecution_Pool_Partitions.getSequenceNumber().equals( this.sequenceNumber)))
			{
				return false;
			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Sums the key column hashes onto the starting -1, skipping nulls, which gives the same number
	 * as the key class for equal values, for example 12 for pool 10 and sequence 3. The sum is
	 * stored on the first call, so key changes after that do not change it.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.executionPoolId != null)
			{
				this.hashCode += this.executionPoolId.hashCode();
			}
			if(this.sequenceNumber != null)
			{
				this.hashCode += this.sequenceNumber.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as
	 * Execution_Pool_Partitions={EXECUTION_POOL_ID=10,SEQUENCE_NUMBER=3,PARTITION_ID=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EXECUTION_POOL_ID");
		sb.append(equal);
		sb.append( this.getExecutionPoolId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append( this.getSequenceNumber());
		sb.append(comma);
		sb.append("PARTITION_ID");
		sb.append(equal);
		sb.append( this.getPartitionId());
		sb.append("}");
		return sb.toString();
	}
	
	//Externalizable implementation
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//EXECUTION_POOL_ID column
		if(this.executionPoolId == null) {
			// Each column is written as one marker byte, one value for null and another followed
			// by the column value, in the fixed order pool id, sequence number, partition id.
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(this.executionPoolId);
		}
		//SEQUENCE_NUMBER column
		if(this.sequenceNumber == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeInt(this.sequenceNumber);
		}
		//PARTITION_ID column
		if(this.partitionId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(this.partitionId);
		}
	}
	
	/**
	 * Reads the columns in the same order writeExternal wrote them; any marker other than the null
	 * one is taken to mean a value follows, and a null marker leaves the field as it was, which is
	 * null in a newly built instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException	{
		//EXECUTION_POOL_ID column
		if(in.readByte() != 0x70)
		{
			this.executionPoolId = in.readLong();
		}
		//SEQUENCE_NUMBER column
		if(in.readByte() != 0x70)
		{
			this.sequenceNumber = in.readInt();
		}
		//PARTITION_ID column
		if(in.readByte() != 0x70)
		{
			this.partitionId = in.readLong();
		}
	}
	
	/**
	 * Each factory names this table, one column, the value and the operator code that evaluate
	 * handles, here 0 for equality.
	 */
	public static BeanPredicate executionPoolIdEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,0);
	}
	
	public static BeanPredicate executionPoolIdGreaterThanOrEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,4);
	}
	
	public static BeanPredicate executionPoolIdGreaterThan(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,5);
	}
	
	/**
	 * List-valued factories use codes 8 and 9, which evaluate checks as collection membership.
	 */
	public static BeanPredicate executionPoolIdIn(List<Long> executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,8);
	}
	
	public static BeanPredicate executionPoolIdLessThanOrEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,6);
	}
	
	public static BeanPredicate executionPoolIdLessThan(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,7);
	}
	
	public static BeanPredicate executionPoolIdNotEqual(Long executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,1);
	}
	
	public static BeanPredicate executionPoolIdNotIn(List<Long> executionPoolId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","EXECUTION_POOL_ID",executionPoolId,9);
	}
	
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Execution_Pool_Partitions","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	
	public static BeanPredicate partitionIdEqual(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,0);
	}
	
	public static BeanPredicate partitionIdGreaterThanOrEqual(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,4);
	}
	
	public static BeanPredicate partitionIdGreaterThan(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,5);
	}
	
	public static BeanPredicate partitionIdIn(List<Long> partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,8);
	}
	
	public static BeanPredicate partitionIdLessThanOrEqual(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,6);
	}
	
	public static BeanPredicate partitionIdLessThan(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,7);
	}
	
	public static BeanPredicate partitionIdNotEqual(Long partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,1);
	}
	
	public static BeanPredicate partitionIdNotIn(List<Long> partitionId)
	{
		return new BeanPredicate("Execution_Pool_Partitions","PARTITION_ID",partitionId,9);
	}
	
	//Relationship joins
	
	public static Join getExecutionPoolIdJoin(int joinType)
	{
		// Join with Execution_Pool as the base table and this table as the referenced side,
		// matching EXECUTION_POOL_ID on both; the reversed form swaps which table is base.
		String[] baseColumns = {"EXECUTION_POOL_ID",};
		String[] refColumns = {"EXECUTION_POOL_ID",};
		return new Join( "Execution_Pool","Execution_Pool_Partitions",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedExecutionPoolIdJoin(int joinType)
	{
		String[] refColumns = {"EXECUTION_POOL_ID",};
		String[] baseColumns = {"EXECUTION_POOL_ID",};
		return new Join( "Execution_Pool_Partitions","Execution_Pool",baseColumns,refColumns,joinType);
	}
	
	public static Join getExecutionPoolIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"EXECUTION_POOL_ID",};
		String[] refColumns = {"EXECUTION_POOL_ID",};
		// A null or empty alias gives an unaliased table, so a caller can alias just one side of
		// the join.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Execution_Pool") : new Table("Execution_Pool",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Execution_Pool_Partitions") : new Table("Execution_Pool_Partitions",refTableAlias);
		return new Join( baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedExecutionPoolIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"EXECUTION_POOL_ID",};
		String[] baseColumns = {"EXECUTION_POOL_ID",};
		// Here this table is the base and Execution_Pool the referenced side, the opposite of the
		// unreversed join.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Execution_Pool") : new Table("Execution_Pool",refTableAlias) ;
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Execution_Pool_Partitions") : new Table("Execution_Pool_Partitions",baseTableAlias) ;
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getPartitionIdJoin(int joinType)
	{
		// Same pair of join builders as above, on PARTITION_ID between
		// Task_Queue_Reserved_Partition and this table.
		String[] baseColumns = {"PARTITION_ID",};
		String[] refColumns = {"PARTITION_ID",};
		return new Join( "Task_Queue_Reserved_Partition","Execution_Pool_Partitions",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedPartitionIdJoin(int joinType)
	{
		String[] refColumns = {"PARTITION_ID",};
		String[] baseColumns = {"PARTITION_ID",};
		return new Join( "Execution_Pool_Partitions","Task_Queue_Reserved_Partition",baseColumns,refColumns,joinType);
	}
	
	public static Join getPartitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PARTITION_ID",};
		String[] refColumns = {"PARTITION_ID",};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Task_Queue_Reserved_Partition") : new Table("Task_Queue_Reserved_Partition",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Execution_Pool_Partitions") : new Table("Execution_Pool_Partitions",refTableAlias);
		return new Join( baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedPartitionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PARTITION_ID",};
		String[] baseColumns = {"PARTITION_ID",};
		// Alias handling matches the other builders: null or empty means the table is used under
		// its own name.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Task_Queue_Reserved_Partition") : new Table("Task_Queue_Reserved_Partition",refTableAlias) ;
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Execution_Pool_Partitions") : new Table("Execution_Pool_Partitions",baseTableAlias) ;
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
