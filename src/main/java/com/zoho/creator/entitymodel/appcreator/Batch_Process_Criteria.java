/*
 * Holds one row of the Batch_Process_Criteria table as a bean with two Long columns:
 * BATCH_PROCESS_ID, the sole key, and CRITERIA_ID. The values are filled by update(Row),
 * update(EntityRow) or readExternal. updateRelations then finds the matching Batch_Process and
 * Workflow_Files entities in the parent dataset and links them, so that dataset must be set before
 * the call. Static factories build BeanPredicate and Join objects from integer operator codes, and
 * evaluate applies the same codes to this instance's fields. Equality and hashing depend on
 * BATCH_PROCESS_ID alone.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Batch_Process_Criteria  implements Entity, Externalizable {
	
	
	/**
	 * Stream identifier that Java serialization compares when reading; changing it makes streams
	 * already written by this class unreadable.
	 */
	static final  long serialVersionUID = 1595840104L;
	
	
	/**
	 * Cached hash; -1 marks it as not yet computed, so every constructor starts from -1.
	 */
	private int hashCode = -1;
	
	/**Specifies the parent dataset to which this record belongs 
	 */
	private EntityDataSet   parentDataSet; 

	/**Default constructor.
	 */
	public Batch_Process_Criteria() 
	{
		this.hashCode = -1;
	}

/**To set parent dataset.
 *
 * @param parentDataSet which this record belongs.
 */		
	public Batch_Process_Criteria(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	

	/**Constructor used to get copy of Batch_Process_Criteria
	 *
	 */
	public Batch_Process_Criteria(EntityDataSet parentDataSet,Batch_Process_Criteria origEntity) 
	{
		this.parentDataSet = parentDataSet; 
		this.hashCode = -1;
		// Only the two column values are copied; the related beans stay null until updateRelations
		// runs against the new parent dataset.
		this.batchProcessId  =   origEntity.getBatchProcessId();  
		this.criteriaId  =   origEntity.getCriteriaId();  
	}
	
	/**Returns the copy of this entity.
	 *
	 * @param parentDataSet to which this record belong after copy.
	 */	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Batch_Process_Criteria(parentDataSet,this);
	}


	/** Returns the table name of Batch_Process_Criteria 
	 *
	 */
	public String getTableNameInDataBase()
	{
		return "Batch_Process_Criteria";
	}

	/**Returns the dataset which contains this record.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet; 
	}

	/**Sets the dataset which contains this record.
	 *@param parentDataSet which contains this record
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet; 
	}

	/**
	 * The key wraps batchProcessId alone, so it may wrap null when the id is unset.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue=batchProcessId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	/** Returns a row of Batch_Process_Criteria holding only the PK value.
	 *@return Row
	 */
	public  Row getRowWithPK() 
	{   
		// The row carries only the key column, which is enough to identify the record without
		// touching CRITERIA_ID.
		Row row = new Row("Batch_Process_Criteria");
		row.set("BATCH_PROCESS_ID",batchProcessId  );
		return row;
	}
	/** Returns the PK with criteria of Batch_Process_Criteria 
	 *@return Criteria
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column BATCH_PROCESS_IDColumn = new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID");
		// Operator code 0 is the same code that evaluate and batchProcessIdEqual treat as
		// equality.
		pkCriteria = new Criteria(BATCH_PROCESS_IDColumn,batchProcessId,0);

		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this array itself, so a caller writing into it changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"BATCH_PROCESS_ID"} ;
	
	/**
	 * Key column value; equals, hashCode, getPrimaryKey and the key criteria all read it.
	 */
	private Long   batchProcessId;
	private Long   criteriaId;
	/**
	 * Related Batch_Process entity; it is set only by updateRelations or the setter and is never
	 * serialized.
	 */
	private Batch_Process batchProcessIdBean ; 
	/**
	 * Related Workflow_Files entity, matched on its WORKFLOW_ID against criteriaId.
	 */
	private Workflow_Files criteriaIdBean ; 
	
	
	/**
	 * Returns primary key method
	 * @return pkColumns is a String array
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Check for primary key
	 * @param key is a String value
	 * @return isPrimary is a boolean value
	 */
	public static boolean isPrimaryKey(String... key)
	{
		// Returns true only when every given name is in pkColumns, compared case-sensitively with
		// equals. ("BATCH_PROCESS_ID") gives true, ("BATCH_PROCESS_ID","CRITERIA_ID") stops at the
		// second name and gives false, and an empty argument list gives true.
		boolean isPrimary = true;
		for(int i = 0, count = key.length; i < count; i++)
		{
			if(!ArrayUtils.contains(pkColumns, key[i]))
			{
				isPrimary = false;
				break;
			}
		}
		return isPrimary;
	}
	
	/**
	 * An unknown or null column name returns null, which looks the same as a known column whose
	 * value is unset.
	 */
	public Object get(String column)
	{
		if("BATCH_PROCESS_ID".equals(column))
		{
			return getBatchProcessId();
		}else if("CRITERIA_ID".equals(column))
		{
			return getCriteriaId();
		}else
		{
			return null;
		}
	}
	
	public void setBatchProcessId (Long  batchProcessId  ) 
	{
		this.batchProcessId = batchProcessId;
	}
	public Long getBatchProcessId() 
	{
		return  batchProcessId ;
	}
	
	
	
	
	public void setCriteriaId (Long  criteriaId  ) 
	{
		this.criteriaId = criteriaId;
	}
	public Long getCriteriaId() 
	{
		return  criteriaId ;
	}
	
	
	
	public void setBatchProcessIdBean( Batch_Process  batchProcessIdBean  ) 
	{
		this.batchProcessIdBean=  batchProcessIdBean ;
	}
	
	
	public Batch_Process getBatchProcessIdBean() 
	{
		return   batchProcessIdBean ;
	}
	
	
	
	
	public void setCriteriaIdBean( Workflow_Files  criteriaIdBean  ) 
	{
		this.criteriaIdBean=  criteriaIdBean ;
	}
	
	
	public Workflow_Files getCriteriaIdBean() 
	{
		return   criteriaIdBean ;
	}
	
	
	
	public static Predicate  getPKPredicate(Long batchProcessId)
	{
		// With a single member, the all-predicate matches exactly when the BATCH_PROCESS_ID
		// equality predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{batchProcessIdEqual(batchProcessId)});
	}
	
	
	/**Updates the  values to Batch_Process_Criteria from a  Row object
		 * @param Row  to update the values to Batch_Process_Criteria
		 * @throws com.adventnet.persistence.DataAccessException
		 * @throws IllegalArgumentException
		 */
	public void update(Row row)  throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves every field as it was.
		if(row==null) return;
		// The match uses the row's original table name, so a row from any other table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals (getTableNameInDataBase()) )
			throw new IllegalArgumentException("Tablenames do not match");
		// Both columns are overwritten unconditionally, and each value is cast to Long, so a
		// column holding another type throws ClassCastException.
		setBatchProcessId((Long) row.get("BATCH_PROCESS_ID"));
		setCriteriaId((Long) row.get("CRITERIA_ID"));
	}
	
	/** 
	 * Updates the  values to Batch_Process_Criteria from an EntityRow object
	 * @param row  to update the values to Batch_Process_Criteria
	 */
	public void update(EntityRow row)  throws SQLException
	{
		if(row==null) return;
		if(!row.getTableName().equals (getTableNameInDataBase()) )
			throw new IllegalArgumentException("Table names do not match");
		// Position 0 is BATCH_PROCESS_ID and position 1 is CRITERIA_ID. When some values are
		// absent, only the present ones overwrite fields. For example, a row carrying only
		// position 1 changes criteriaId and keeps the current batchProcessId.
		if(row.allColumnValuesPresent() )
		{
			setBatchProcessId((Long)row.get(0));
			setCriteriaId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
				setBatchProcessId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setCriteriaId((Long)row.get(1));
		}
	}
	
	/**
	 * For each non-null foreign key, the referenced entity is looked up in parentDataSet. The
	 * lookup uses a direct key when the target column is that class's primary key, and a predicate
	 * otherwise. A hit stores the bean and records the link in the dataset's relation index under
	 * this table's column name. A miss leaves any previously set bean in place.
	 */
	public void updateRelations()
	{
		Batch_Process batchProcessCriteriaFk1Entity  = null; 
		if( batchProcessId !=null ){
			// The branch chooses the key lookup only when BATCH_PROCESS_ID is the whole key of
			// Batch_Process; otherwise it falls back to the predicate lookup.
			if( Batch_Process.isPrimaryKey("BATCH_PROCESS_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchProcessId);
				batchProcessCriteriaFk1Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process",key);
			}else{
				BeanPredicate batchProcessCriteriaFk1Predicate  = Batch_Process.batchProcessIdEqual(batchProcessId);
				batchProcessCriteriaFk1Entity = (Batch_Process)parentDataSet.getEntity(batchProcessCriteriaFk1Predicate); 
			}
		}
		if(batchProcessCriteriaFk1Entity !=null)
		{
			setBatchProcessIdBean ( batchProcessCriteriaFk1Entity );
			parentDataSet.updateRelationIndex(batchProcessCriteriaFk1Entity,this,"BATCH_PROCESS_ID");
		}
		Workflow_Files batchProcessCriteriaFk2Entity  = null; 
		if( criteriaId !=null ){
			// criteriaId is looked up against WORKFLOW_ID, the referenced column in
			// Workflow_Files.
			if( Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(criteriaId);
				batchProcessCriteriaFk2Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}else{
				BeanPredicate batchProcessCriteriaFk2Predicate  = Workflow_Files.workflowIdEqual(criteriaId);
				batchProcessCriteriaFk2Entity = (Workflow_Files)parentDataSet.getEntity(batchProcessCriteriaFk2Predicate); 
			}
		}
		if(batchProcessCriteriaFk2Entity !=null)
		{
			setCriteriaIdBean ( batchProcessCriteriaFk2Entity );
			parentDataSet.updateRelationIndex(batchProcessCriteriaFk2Entity,this,"CRITERIA_ID");
		}
	}
	
	/**
	 * Evaluates the predicate based on the value after applying the operator
	 * @param column is a String value
	 * @param value is a Object
	 * @param operator is a int value
	 * @return 
	 */
	public boolean evaluate(String column , Object value , int operator)
	{
		// Supported codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. Other
		// codes and unknown columns fall through to return false. Codes 4–7 cast value to Long and
		// 8–9 to Collection, so a mismatched value throws ClassCastException. For example, with
		// batchProcessId 10, evaluate("BATCH_PROCESS_ID", 7L, 5) returns true.
		if("BATCH_PROCESS_ID".equals(column))
		{
		switch (operator){
			case 0 :
				return BeanPredicateUtil.equal(getBatchProcessId(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getBatchProcessId(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getBatchProcessId(),(Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getBatchProcessId(),(Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getBatchProcessId(),(Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(getBatchProcessId(),(Long) value);
			case 8 :
				return BeanPredicateUtil.in(getBatchProcessId(),(Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(getBatchProcessId(),(Collection) value);
		}
	}else if("CRITERIA_ID".equals(column))
		{
		switch (operator){
			case 0 :
				return BeanPredicateUtil.equal(getCriteriaId(),value);
			case 1 :
				return BeanPredicateUtil.notEqual(getCriteriaId(),value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(),(Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(getCriteriaId(),(Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(),(Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(getCriteriaId(),(Long) value);
			case 8 :
				return BeanPredicateUtil.in(getCriteriaId(),(Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(getCriteriaId(),(Collection) value);
		}
	}
		
	return false;
	}
	
	/** Compares this object to the specified object. 
	 */
	public boolean equals(Object object)
	{
		// Only batchProcessId is compared: two beans with the same id but different criteriaId are
		// equal, and two beans whose ids are both null are also equal.
		if(object==null)
		{
			return false;
		}
		if(this == object ) return true;
		if( ! (object instanceof Batch_Process_Criteria)) return false;
		 Batch_Process_Criteria passedBatch_Process_Criteria = (Batch_Process_Criteria)object;
		boolean isPassedBatchProcessIdNull = (passedBatch_Process_Criteria.getBatchProcessId() == null);
		boolean isThisBatchProcessIdNull = (this.batchProcessId  == null);
		if(isPassedBatchProcessIdNull || isThisBatchProcessIdNull) {
			if(isPassedBatchProcessIdNull != isThisBatchProcessIdNull)
			{
				return false;
			}
		}else if(!passedBatch_Process_Criteria.getBatchProcessId().equals(batchProcessId  )) return false;
		return true;
	}
	/**
	 * Returns HashCode for the extern object
	 * @return hashCode is a int value
	 */
	public int hashCode()
	{
		// The hash is computed once as -1 plus the id's Long hash. For example, id 5 gives 5 - 1 =
		// 4, which is cached. A null id leaves the value at -1. Id 0 also yields -1, and
		// recomputing it gives the same result.
		if(hashCode==-1)
		{
			if(null!=batchProcessId)
				this.hashCode += this.batchProcessId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Returns string
	 * @return 
	 */
	public String toString()
	{
		// Produces text such as Batch_Process_Criteria={BATCH_PROCESS_ID=5,CRITERIA_ID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BATCH_PROCESS_ID");
		sb.append(equal);
		sb.append(getBatchProcessId());
		sb.append(comma);
		sb.append("CRITERIA_ID");
		sb.append(equal);
		sb.append(getCriteriaId());
		sb.append ("}");
		return sb.toString();
	}
	/**
	 * Writes external
	 * @param out is a ObjectOutput
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written in a fixed order, first BATCH_PROCESS_ID and then CRITERIA_ID, as
		// a marker byte 'p' for null or 's' followed by an 8-byte long. readExternal must read in
		// the same order. The parent dataset, the related beans and the cached hash are not
		// written.
		if(this.batchProcessId  == null) 
		{
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeLong( batchProcessId  );
		}
	
		
		if(this.criteriaId  == null) 
		{
			out.writeByte( 'p' );
		}
		else{
			out.writeByte( 's' );
			out.writeLong( criteriaId  );
		}
	
		
	}
	/**
	 * Reads external
	 * @param in is a ObjectInput
	 * @throws IOException,ClassNotFoundException
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a value follows. A 'p' marker leaves the
		// field at its current value, which is null on a freshly constructed bean.
		if( in.readByte() !='p' )
		{	
			this.batchProcessId   = in.readLong();  
		}
		
		if( in.readByte() !='p' )
		{	
			this.criteriaId   = in.readLong();  
		}
			
	}
	
	public static BeanPredicate batchProcessIdEqual(Long batchProcessId)
	{
		// The operator codes in these factories match evaluate's switch. The In and NotIn variants
		// pass a List, which evaluate then handles as a Collection.
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 0);
	}
	
	public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 4);
	}
	
	public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 5);
	}
	
	public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 8);
	}
	
	public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 6);
	}
	
	public static BeanPredicate batchProcessIdLessThan(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 7);
	}
	
	public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 1);
	}
	
	public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "BATCH_PROCESS_ID", batchProcessId, 9);
	}
	
	public static BeanPredicate criteriaIdEqual(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 0);
	}
	
	public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 4);
	}
	
	public static BeanPredicate criteriaIdGreaterThan(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 5);
	}
	
	public static BeanPredicate criteriaIdIn(List<Long> criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 8);
	}
	
	public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 6);
	}
	
	public static BeanPredicate criteriaIdLessThan(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 7);
	}
	
	public static BeanPredicate criteriaIdNotEqual(Long criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 1);
	}
	
	public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId)
	{
		return new BeanPredicate("Batch_Process_Criteria", "CRITERIA_ID", criteriaId, 9);
	}
	
	
	public static Join getBatchProcessIdJoin(int joinType) 
	{
		// Batch_Process is the base table and this table the referenced one, joined on
		// BATCH_PROCESS_ID on both sides; joinType is passed through unchanged.
		String [] baseTableColumns =  {"BATCH_PROCESS_ID"};
		String [] refTableColumns = {"BATCH_PROCESS_ID"};
		Join join = new  Join("Batch_Process","Batch_Process_Criteria", baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join  getReversedBatchProcessIdJoin(int joinType) 
	{
		String [] refTableColumns =  {"BATCH_PROCESS_ID"};
		String [] baseTableColumns = {"BATCH_PROCESS_ID"};
		// Same column pair with the roles swapped, so this table is the base of the join.
		Join join = new  Join("Batch_Process_Criteria","Batch_Process", refTableColumns, baseTableColumns, joinType);
		return join;
	}
	
	public static Join getBatchProcessIdJoin(int joinType ,String baseTableAlias , String refTableAlias) 
	{
		String [] baseTableColumns =  {"BATCH_PROCESS_ID"};
		String [] refTableColumns = {"BATCH_PROCESS_ID"};
		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ?new  Table("Batch_Process",baseTableAlias): new Table("Batch_Process");
		Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Batch_Process_Criteria",refTableAlias): new Table("Batch_Process_Criteria");
		Join join = new Join(baseTable,refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join  getReversedBatchProcessIdJoin(int joinType , String baseTableAlias , String refTableAlias) 
	{
		String [] refTableColumns =  {"BATCH_PROCESS_ID"};
		String [] baseTableColumns = {"BATCH_PROCESS_ID"};
		// In the reversed form, refTableAlias applies to Batch_Process and baseTableAlias applies
		// to this table.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Batch_Process",refTableAlias): new Table("Batch_Process");
		Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Batch_Process_Criteria",baseTableAlias) : new Table("Batch_Process_Criteria");
		Join join = new  Join(baseTable,refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join getCriteriaIdJoin(int joinType) 
	{
		// Pairs Workflow_Files.WORKFLOW_ID as the base column with this table's CRITERIA_ID as the
		// referenced column.
		String [] baseTableColumns =  {"WORKFLOW_ID"};
		String [] refTableColumns = {"CRITERIA_ID"};
		Join join = new  Join("Workflow_Files","Batch_Process_Criteria", baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join  getReversedCriteriaIdJoin(int joinType) 
	{
		String [] refTableColumns =  {"WORKFLOW_ID"};
		String [] baseTableColumns = {"CRITERIA_ID"};
		// The reversed join makes this table the base, with CRITERIA_ID on the base side and
		// WORKFLOW_ID on the referenced side.
		Join join = new  Join("Batch_Process_Criteria","Workflow_Files", baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join getCriteriaIdJoin(int joinType ,String baseTableAlias , String refTableAlias) 
	{
		String [] baseTableColumns =  {"WORKFLOW_ID"};
		String [] refTableColumns = {"CRITERIA_ID"};
		Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ?new  Table("Workflow_Files",baseTableAlias): new Table("Workflow_Files");
		Table refTable =(refTableAlias != null && !refTableAlias.isEmpty()) ?new Table("Batch_Process_Criteria",refTableAlias): new Table("Batch_Process_Criteria");
		Join join = new Join(baseTable,refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
	
	public static Join  getReversedCriteriaIdJoin(int joinType , String baseTableAlias , String refTableAlias) 
	{
		String [] refTableColumns =  {"WORKFLOW_ID"};
		String [] baseTableColumns = {"CRITERIA_ID"};
		// As in the reversed BATCH_PROCESS_ID form, refTableAlias applies to Workflow_Files and
		// baseTableAlias applies to this table.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias): new Table("Workflow_Files");
		Table baseTable =(baseTableAlias != null && !baseTableAlias.isEmpty()) ?new Table("Batch_Process_Criteria",baseTableAlias) : new Table("Batch_Process_Criteria");
		Join join = new  Join(baseTable,refTable, baseTableColumns, refTableColumns, joinType);
		return join;
	}
}
