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

public class On_Import_Batch_Process implements Entity,Externalizable {
		
	/**
	 * Auto generated serial version uid
	 */
	static final long serialVersionUID = 1776322428L;
	
	/**
	 * hashcode for the instance.
	 */
	private int hashCode = -1;
	
	/**
	 * EntityDataSet to which this instance belongs to.
	 */
	private EntityDataSet parentDataSet = null;
	
	
	/**
	 * Instantiates a new on_import_batch_process instance.
	 */
	public On_Import_Batch_Process() {
		hashCode = -1;
	}

	/**
	 * Instantiates a new on_import_batch_process instance with
	 * the specified EntityDataSet.
	 */
	public On_Import_Batch_Process(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Instantiates a new on_import_batch_process instance with
	 * the specified EntityDataSet and on_import_batch_process instance.
	 */
	public On_Import_Batch_Process(EntityDataSet parentDataSet, On_Import_Batch_Process source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.batchProcessId = source.getBatchProcessId();
	}

	/**
	 * Returns the copy of this instance.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new On_Import_Batch_Process(parentDataSet, this);
	}
	
	/**
	 * Gets the table name of this entity.
	 */
	public String getTableNameInDataBase() {
		return "On_Import_Batch_Process";
	}
	
	/**
	 * Gets the parent dataset.
	 */
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * Sets the parent dataset.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Returns the entity key consists of primary key columns and its values.
	 */
	public EntityKey getPrimaryKey() {
		EntityKey entityKey = null;
		Object pkValue = null;
		pkValue = batchProcessId;
		entityKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
	 	return entityKey;
	}

	/**
	 * Returns the on_import_batch_process Row instance with its primary key column values set.
	 */
	public Row getRowWithPK() {
		Row on_import_batch_processRow = new Row("On_Import_Batch_Process");
		on_import_batch_processRow.set("BATCH_PROCESS_ID", batchProcessId);
		return on_import_batch_processRow;
	}

	/**
	 * Returns criteria formed from primary key column and its value of on_Import_Batch_Process.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;
		Column BATCH_PROCESS_IDColumn = new Column("On_Import_Batch_Process", "BATCH_PROCESS_ID");
		// Comparison code 0 is the same equality code used by batchProcessIdEqual.
		criteria = new Criteria(BATCH_PROCESS_IDColumn, batchProcessId, 0);
		return criteria;
	}

	/**
	 * Contains the list of primary key column names.
	 */
	private static String[] pkColumns = new String[] {"BATCH_PROCESS_ID"};
	
	/**
	 * Returns array of primary key column names.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns whether passed column name is primary key column or not.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i = 0 ; i < columnName.length ; i++) {
			if(!(ArrayUtils.contains(pkColumns, columnName[i]))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the column value for the specified column name.
	 */
	public Object get(String columnName) {
		if("BATCH_PROCESS_ID".equals(columnName)) {
			return getBatchProcessId();
		}
		return null;
	}
	
	/**
	 * It contains column field of BATCH_PROCESS_ID.
	 */
	private Long batchProcessId;
	
	/**
	 * It is the bean instance of the referred entity BATCH_PROCESS_ID.
	 */
	private Batch_Process batchProcessIdBean;
	/**
	 * Sets the raw value of BATCH_PROCESS_ID column in on_import_batch_process.
	 */
	public void setBatchProcessId(Long batchProcessId) {
		this.batchProcessId = batchProcessId;
	}
	
	/**
	 * Gets the raw value of BATCH_PROCESS_ID column in on_import_batch_process.
	 */
	public Long getBatchProcessId() {
		return batchProcessId;
	}
	
	/**
	 * Sets the Batch_Process bean instance of the referred entity to BATCH_PROCESS_ID column in on_import_batch_process.
	 */
	public void setBatchProcessIdBean(Batch_Process batchProcessIdBean) {
		this.batchProcessIdBean = batchProcessIdBean;
	}
	
	/**
	 * Gets the Batch_Process bean instance of the referred entity from BATCH_PROCESS_ID column in on_import_batch_process.
	 */
	public Batch_Process getBatchProcessIdBean() {
		return batchProcessIdBean;
	}
	/**
	 * Gets the Predicate formed using primary key.
	 */
	public static Predicate getPKPredicate(Long batchProcessId) {
		Predicate predicate = null;
		predicate = PredicateUtils.allPredicate(new Predicate[]{batchProcessIdEqual(batchProcessId)});
		return predicate;
	}
	
	/**
	 * Update the on_import_batch_process entity instance using the passed row instance.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		String tableName = row.getOriginalTableName();
		if(!tableName.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBatchProcessId((Long)row.get("BATCH_PROCESS_ID"));
	}
	
	/**
	 * Updates the on_import_batch_process entity instance using the passed EntityRow instance.
	 */
    public void update(EntityRow row) throws SQLException {
	   if(row != null) {
	   		String tableName = row.getTableName();
	   		if(!tableName.equals(getTableNameInDataBase())) {
	   			throw new IllegalArgumentException("Table names do not match");
	   		}
	   		// Column index 0 is BATCH_PROCESS_ID; when that value is absent from a partial row the
	   		// current id is kept rather than cleared.
	   		if(row.allColumnValuesPresent()) {
		   		setBatchProcessId((Long)row.get(0));
		   	} else if(row.isColumnValuePresent(0)) {
		   		setBatchProcessId((Long)row.get(0));
		   	}
		}
	}

	/**
	 * Updates the relations of this instance present in the parent dataset.
	 */
	public void updateRelations() {
		Batch_Process onImportBatchProcessFk1Entity = null;
		if(batchProcessId != null) {
			// A direct key lookup works only when BATCH_PROCESS_ID is Batch_Process's primary key;
			// otherwise the dataset is searched with an equality predicate.
			if(Batch_Process.isPrimaryKey("BATCH_PROCESS_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.batchProcessId);
				onImportBatchProcessFk1Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process", key);
			} else {
				BeanPredicate onImportBatchProcessFk1Predicate = Batch_Process.batchProcessIdEqual(this.batchProcessId);
				onImportBatchProcessFk1Entity = (Batch_Process)parentDataSet.getEntity(onImportBatchProcessFk1Predicate);
			}
		}
		if(onImportBatchProcessFk1Entity != null) {
			setBatchProcessIdBean(onImportBatchProcessFk1Entity);
			parentDataSet.updateRelationIndex(onImportBatchProcessFk1Entity, this, "BATCH_PROCESS_ID");
		}
	}
	
	/**
	 * Uses the passed columnName and operation to evaluate whether this on_import_batch_process instance satisfies the condition.
	 */
	public boolean evaluate(String columnName, Object value, int op) {
		if("BATCH_PROCESS_ID".equals(columnName)) {
			switch(op) {		
				case 0 :
					return BeanPredicateUtil.equal(getBatchProcessId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getBatchProcessId(), value);
				case 4 :
					// For the range codes the value must be a Long, and for 8 and 9 a Collection,
					// or the cast throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getBatchProcessId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getBatchProcessId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBatchProcessId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(getBatchProcessId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(getBatchProcessId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getBatchProcessId(), (Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Returns true if the passed instance equals this on_import_batch_process instance.
	 */
	@Override
	public boolean equals(Object object) {
	    if(object == null) {
	        return false;
	    }
		if(this == object) {
			return true;
		} 
		if(!(object instanceof On_Import_Batch_Process)) {
			return false;
		}
		On_Import_Batch_Process passedOn_Import_Batch_Process = (On_Import_Batch_Process)object;
		boolean isPassedBatchProcessIdNull = passedOn_Import_Batch_Process.getBatchProcessId() == null;
		boolean isThisBatchProcessIdNull = batchProcessId == null;
		// Two instances whose ids are both null count as equal, which matches hashCode returning
		// -1 for both.
		if(!isPassedBatchProcessIdNull && !isThisBatchProcessIdNull) {
			if(!passedOn_Import_Batch_Process.getBatchProcessId().equals(batchProcessId)){
				return false;
			}
		} else if(isPassedBatchProcessIdNull != isThisBatchProcessIdNull) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns hashcode value for this on_import_batch_process instance.
	 */
	@Override
	public int hashCode() {
		// The -1 sentinel doubles as the starting value, so the cached result is the id hash minus
		// one, e.g. id 5L gives 5 - 1 = 4; a null id always returns -1.
		if (hashCode == -1) {
			if(batchProcessId != null) {
				hashCode += batchProcessId.hashCode();
			}
	    }
	    return hashCode;
	}
	
	/**
	 * Returns String representation of this on_import_batch_process instance.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder buffer = new StringBuilder();
		buffer.append(getTableNameInDataBase());
		buffer.append(equal);
		buffer.append("{");
		buffer.append("BATCH_PROCESS_ID");
		buffer.append(equal);
		Long batchProcessId = getBatchProcessId();
		buffer.append(batchProcessId);
		buffer.append("}");
        return buffer.toString();
	}
	
	/**
	 * Writes the instance as an external object.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Stream format is one marker byte, 'p' for a null id or 's' followed by the id as a long,
		// e.g. id 7 is written as 's' then 7L.
		if(batchProcessId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(batchProcessId);
		}
	}
	
	/**
	 * Reads the instance from an external object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker byte other than 'p' means an 8-byte id follows, so this read must stay in
		// step with writeExternal; on 'p' the field keeps whatever value it already had.
		if(in.readByte() != 'p') {
			batchProcessId = in.readLong();
		}
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using equal operator.
	 */
	public static BeanPredicate batchProcessIdEqual(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 0);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using greater than or equal to operator.
	 */
	public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 4);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using greater than operator.
	 */
	public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 5);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using in operator.
	 */
	public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 8);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using less than or equal to operator.
	 */
	public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 6);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using less than operator.
	 */
	public static BeanPredicate batchProcessIdLessThan(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 7);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using not equal operator.
	 */
	public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 1);
	}
	
	/**
	 * Returns the BeanPredicate to query BATCH_PROCESS_ID field in on_import_batch_process using not in operator.
	 */
	public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId) {
		return new BeanPredicate("On_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 9);
	}
	
	/**
	 * Returns the Join to join Batch_Process referred entity table using BATCH_PROCESS_ID field.
	 */
	public static Join getBatchProcessIdJoin(int joinType) {
		String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
		String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
		return new Join("Batch_Process", "On_Import_Batch_Process", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns the reversed Join to join Batch_Process referred entity table using BATCH_PROCESS_ID field.
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType) {
		String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
		String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
		return new Join("On_Import_Batch_Process", "Batch_Process", baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * Returns the Join to join Batch_Process referred entity table using BATCH_PROCESS_ID field with both table alias.
	 */
	public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
		String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Batch_Process", baseTableAlias);
		} else {
			baseTable = new Table("Batch_Process");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("On_Import_Batch_Process", refTableAlias);
		} else {
			refTable = new Table("On_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns the reversed Join to join Batch_Process referred entity table using BATCH_PROCESS_ID field with both table alias.
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[]{"BATCH_PROCESS_ID"};
		String[] baseColumns = new String[]{"BATCH_PROCESS_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Batch_Process", refTableAlias);
		} else {
			refTable = new Table("Batch_Process");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("On_Import_Batch_Process", baseTableAlias);
		} else {
			baseTable = new Table("On_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
		
}
