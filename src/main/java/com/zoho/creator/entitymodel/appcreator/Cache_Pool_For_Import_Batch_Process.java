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
import java.util.UUID;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bean for the table 'Cache_Pool_For_Import_Batch_Process'. 
 */

public class Cache_Pool_For_Import_Batch_Process implements Entity, Externalizable
{
	/**
	 * Changing this value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -1772989544L;

	/**
	 * Default constructor.
	 */
	public Cache_Pool_For_Import_Batch_Process()
	{
		// Externalizable needs a public no-arg constructor so deserialization can create the
		// instance before readExternal fills it. The -1 marks the hash as not yet computed.
		super();
		hashCode = -1;
	}

	/**
	 * Constructs an instance of 'Cache_Pool_For_Import_Batch_Process' with a given reference 
	 * to its parent data set. 
	 * 
	 * @param parentDataSet the parent data set of the entity instance.
	 */
	public Cache_Pool_For_Import_Batch_Process(EntityDataSet parentDataSet)
	{
		// The column fields stay null until they are set or filled by update.
		this.parentDataSet = parentDataSet;  
		this.hashCode = -1;
	}

	/**
	 * Constructs an instance of 'Cache_Pool_For_Import_Batch_Process' with a given reference 
	 * to its parent data set and from an existing 'Cache_Pool_For_Import_Batch_Process' instance. 
	 * 
	 * @param parentDataSet the parent data set of the entity instance.
	 */
	public Cache_Pool_For_Import_Batch_Process(EntityDataSet parentDataSet, Cache_Pool_For_Import_Batch_Process cachePool)
	{
		// Only the four column values are copied. The related beans are not copied, and the hash
		// is reset so the copy computes its own. cachePool must not be null.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.creatorSpaceId = cachePool.getCreatorSpaceId();
		this.importId = cachePool.getImportId();
		this.batchProcessId = cachePool.getBatchProcessId();
		this.formCacheId = cachePool.getFormCacheId();
	}

	/**
	 * Returns a copy of the entity instance with the same column values, attached to the 
	 * given parent data set. 
	 * 
	 * @param parentDataSet the new parent data set of the copied entity instance.
	 * @return the copy entity instance
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy starts with no related beans; updateRelations sets them from the new data set.
		return new Cache_Pool_For_Import_Batch_Process(parentDataSet, this);
	}

	/**
	 * Returns the name of the backing table of this bean.
	 * 
	 * @return the name of the DB table backing this bean.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Cache_Pool_For_Import_Batch_Process";
	}

	/**
	 * Returns the parent data set of this entity.
	 * 
	 * @return the parent data set of this entity
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Sets the parent data set for this entity.
	 * 
	 * @param parentDataSet the parent data set for this entity
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the EntityKey representing the primary key of this entity.
	 * 
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The order must stay CREATOR_SPACE_ID, IMPORT_ID, BATCH_PROCESS_ID. This is the same
		// order as pkColumns, getRowWithPK and getPrimaryKeyCriteria.
		Object [] pkValues = new Object[3];
		pkValues[0] = creatorSpaceId;
		pkValues[1] = importId;
		pkValues[2] = batchProcessId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Returns a Row object containing the primary key columns of this entity.
	 * 
	 * @return the Row object representing the primary key of this entity
	 */
	@Override
	public Row getRowWithPK()
	{
		// Only the key columns are set; FORM_CACHE_ID is left out.
		Row row = new Row("Cache_Pool_For_Import_Batch_Process");

		row.set("CREATOR_SPACE_ID", creatorSpaceId);
		row.set("IMPORT_ID", importId);
		row.set("BATCH_PROCESS_ID", batchProcessId);

		return row;
	}

	/**
	 * Returns a Criteria object that can be used to fetch the current Bean object
	 * from the database.
	 * 
	 * @return a Criteria representing a 'WHERE' condition for the table 'Cache_Pool_For_Import_Batch_Process' 
	 * with respect to this entity's primary key values.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Predicate predicates[] = new Predicate[3];

		Column CREATOR_SPACE_IDColumn = new Column("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID");
		// Operator 0 is equality, the same code that evaluate and the BeanPredicate factories use.
		// The three conditions are joined with AND, so they match only the row with this exact
		// key.
		pkCriteria = new Criteria(CREATOR_SPACE_IDColumn, creatorSpaceId, 0);

		Column IMPORT_IDColumn = new Column("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID");
		pkCriteria = pkCriteria.and(new Criteria(IMPORT_IDColumn, importId, 0));

		Column BATCH_PROCESS_IDColumn = new Column("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID");
		pkCriteria = pkCriteria.and(new Criteria(BATCH_PROCESS_IDColumn, batchProcessId, 0));

		return pkCriteria;
	}

	/**
	 * Returns static string array representing the primary key 
	 * columns of 'Cache_Pool_For_Import_Batch_Process' entities.
	 * 
	 */
	public static String[] getPKColumnDetails()
	{
		// This returns the shared static array itself, not a copy. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}

	/**
	 * Returns <code>true</code> if every supplied column is one of the primary key 
	 * columns of 'Cache_Pool_For_Import_Batch_Process'.
	 * 
	 */
	public static boolean isPrimaryKey(String...columns)
	{
		// An empty argument list returns true. Matching is exact and case-sensitive, because
		// ArrayUtils.contains compares with equals.
		for(int i=0;i<columns.length;++i) //NO I18N
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the field value corresponding to (belonging to) this entity instance.
	 * The column can either be a primary key column or a non-key column.
	 * 
	 * @return the field value corresponding to (belonging to) this entity instance.
	 * @param columnName : the name of one of the columns in this row (belonging to 'Cache_Pool_For_Import_Batch_Process')
	 */
	@Override
	public Object get(String columnName)
	{
		if("CREATOR_SPACE_ID".equals(columnName)) //NO I18N
		{
			return this.getCreatorSpaceId();
		}
		else if("IMPORT_ID".equals(columnName)) //NO I18N
		{
			return this.getImportId();
		}
		else if("BATCH_PROCESS_ID".equals(columnName)) //NO I18N
		{
			return this.getBatchProcessId();
		}
		else if("FORM_CACHE_ID".equals(columnName)) //NO I18N
		{
			return this.getFormCacheId();
		}
		// An unknown column name, including one that differs only in case, returns null. This is
		// the same result as a column whose value is null.
		return null;
	}

	/**
	 * Sets the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @param creatorSpaceId : the new CREATOR_SPACE_ID to be set
	 */
	public void setCreatorSpaceId(Long creatorSpaceId)
	{
		this.creatorSpaceId = creatorSpaceId;
	}

	/**
	 * Returns the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @return the CREATOR_SPACE_ID column value for this entity instance
	 */
	public Long getCreatorSpaceId()
	{
		return creatorSpaceId;
	}

	/**
	 * Sets the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @param importId : the new IMPORT_ID to be set
	 */
	public void setImportId(UUID importId)
	{
		this.importId = importId;
	}

	/**
	 * Returns the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @return the IMPORT_ID column value for this entity instance
	 */
	public UUID getImportId()
	{
		return importId;
	}

	/**
	 * Sets the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @param batchProcessId : the new BATCH_PROCESS_ID to be set
	 */
	public void setBatchProcessId(Long batchProcessId)
	{
		this.batchProcessId = batchProcessId;
	}

	/**
	 * Returns the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @return the BATCH_PROCESS_ID column value for this entity instance
	 */
	public Long getBatchProcessId()
	{
		return batchProcessId;
	}

	/**
	 * Sets the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @param formCacheId : the new FORM_CACHE_ID to be set
	 */
	public void setFormCacheId(Long formCacheId)
	{
		this.formCacheId = formCacheId;
	}

	/**
	 * Returns the field value corresponding to (belonging to) this entity instance.
	 * 
	 * @return the FORM_CACHE_ID column value for this entity instance
	 */
	public Long getFormCacheId()
	{
		return formCacheId;
	}

	/**
	 * Sets the reference to the related 'Batch_Process' bean instance, referenced through 
	 * the foreign key column BATCH_PROCESS_ID.
	 * 
	 * @param batchProcessIdBean : the new 'Batch_Process' field value.
	 */
	public void setBatchProcessIdBean(Batch_Process batchProcessIdBean)
	{
		this.batchProcessIdBean = batchProcessIdBean;
	}

	/**
	 * Returns the related 'Batch_Process' bean instance, referenced through 
	 * the foreign key column BATCH_PROCESS_ID.
	 * 
	 * @return the 'Batch_Process' field value for this entity instance.
	 */
	public Batch_Process getBatchProcessIdBean()
	{
		return this.batchProcessIdBean;
	}

	/**
	 * Sets the reference to the related 'Form_Cache_Pool' bean instance, referenced through 
	 * the foreign key column FORM_CACHE_ID.
	 * 
	 * @param formCacheIdBean : the new 'Form_Cache_Pool' field value.
	 */
	public void setFormCacheIdBean(Form_Cache_Pool formCacheIdBean)
	{
		this.formCacheIdBean = formCacheIdBean;
	}

	/**
	 * Returns the related 'Form_Cache_Pool' bean instance, referenced through 
	 * the foreign key column FORM_CACHE_ID.
	 * 
	 * @return the 'Form_Cache_Pool' field value for this entity instance.
	 */
	public Form_Cache_Pool getFormCacheIdBean()
	{
		return this.formCacheIdBean;
	}

	/**
	 * Returns a Predicate representing the condition column  = value, for the bean's primary key fields.
	 * 
	 * @param creatorSpaceId the CREATOR_SPACE_ID column value
	 * @param importId the IMPORT_ID column value
	 * @param batchProcessId the BATCH_PROCESS_ID column value
	 * @return a predicate representing a condition of the form TableName.CREATOR_SPACE_ID=creatorSpaceId and TableName.IMPORT_ID=importId and TableName.BATCH_PROCESS_ID=batchProcessId
	 */
	public static Predicate getPKPredicate(Long creatorSpaceId, UUID importId, Long batchProcessId)
	{

		// The combined predicate holds only when all three equality predicates hold.
		return PredicateUtils.allPredicate(new Predicate[]{creatorSpaceIdEqual(creatorSpaceId), importIdEqual(importId), batchProcessIdEqual(batchProcessId)});
	}

	/**
	 * Examines the data in the <code>row</code> and sets the relevant field values in this bean instance.
	 * 
	 * @param row - the row with the data to be set in this bean instance
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. A row from another table throws before any field is set.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match"); //NO I18N
		}
		// Unlike the EntityRow overload, all four fields are assigned from the row.
		this.setCreatorSpaceId((Long) row.get("CREATOR_SPACE_ID"));
		this.setImportId((UUID) row.get("IMPORT_ID"));
		this.setBatchProcessId((Long) row.get("BATCH_PROCESS_ID"));
		this.setFormCacheId((Long) row.get("FORM_CACHE_ID"));
	}

	/**
	 * Examines the data in the <code>row</code> and sets the relevant field values in this bean instance.
	 * Only the column values present in the row are set.
	 * 
	 * @param row - the entity row with the data to be set in this bean instance
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row leaves the bean unchanged. A row from another table throws
		// IllegalArgumentException before any field is changed.
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			// Positions 0 to 3 follow the column order CREATOR_SPACE_ID, IMPORT_ID,
			// BATCH_PROCESS_ID, FORM_CACHE_ID. A value of another type fails the cast with
			// ClassCastException.
			this.setCreatorSpaceId((Long) row.get(0));
			this.setImportId((UUID) row.get(1));
			this.setBatchProcessId((Long) row.get(2));
			this.setFormCacheId((Long) row.get(3));
			return;
		}
		// For a partial row, only the columns flagged as present overwrite fields; the other
		// fields keep their current values.
		if(row.isColumnValuePresent(0))
		{
			this.setCreatorSpaceId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			this.setImportId((UUID) row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			this.setBatchProcessId((Long) row.get(2));
		}
		if(row.isColumnValuePresent(3))
		{
			this.setFormCacheId((Long) row.get(3));
		}
	}

	/**
	 * Looks up the entities referred to by this bean's foreign keys in the parent data set,
	 * sets them on this bean instance and updates the parent data set's relation index.
	 */
	@Override
	public void updateRelations()
	{
		Batch_Process cachePoolForImportBatchProcessFk1Entity = null;
		// A null BATCH_PROCESS_ID skips the lookup. If no entity is found, the related bean set
		// earlier stays in place and the relation index is not updated. parentDataSet must be set
		// whenever either foreign key id is non-null.
		if(batchProcessId != null)
		{
			// When BATCH_PROCESS_ID is the primary key of Batch_Process, the entity is fetched by
			// key. Otherwise the parent data set is searched with an equality predicate.
			if(Batch_Process.isPrimaryKey("BATCH_PROCESS_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(batchProcessId);
				cachePoolForImportBatchProcessFk1Entity = (Batch_Process) parentDataSet.getEntity("Batch_Process", key);
			}
			else
			{
				BeanPredicate cachePoolForImportBatchProcessFk1Predicate = Batch_Process.batchProcessIdEqual(batchProcessId);
				cachePoolForImportBatchProcessFk1Entity = (Batch_Process) parentDataSet.getEntity(cachePoolForImportBatchProcessFk1Predicate);
			}
		}
		if(cachePoolForImportBatchProcessFk1Entity != null)
		{
			this.setBatchProcessIdBean(cachePoolForImportBatchProcessFk1Entity);
			parentDataSet.updateRelationIndex(cachePoolForImportBatchProcessFk1Entity, this, "BATCH_PROCESS_ID"); //NO I18N
		}
		// Same steps for FORM_CACHE_ID. A null id or a failed lookup leaves the current
		// Form_Cache_Pool bean as it is.
		Form_Cache_Pool cachePoolForImportBatchProcessFk2Entity = null;
		if(formCacheId != null)
		{
			// A key lookup is used when FORM_CACHE_ID is the key of Form_Cache_Pool; otherwise an
			// equality predicate search is used.
			if(Form_Cache_Pool.isPrimaryKey("FORM_CACHE_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formCacheId);
				cachePoolForImportBatchProcessFk2Entity = (Form_Cache_Pool) parentDataSet.getEntity("Form_Cache_Pool", key);
			}
			else
			{
				BeanPredicate cachePoolForImportBatchProcessFk2Predicate = Form_Cache_Pool.formCacheIdEqual(formCacheId);
				cachePoolForImportBatchProcessFk2Entity = (Form_Cache_Pool) parentDataSet.getEntity(cachePoolForImportBatchProcessFk2Predicate);
			}
		}
		if(cachePoolForImportBatchProcessFk2Entity != null)
		{
			this.setFormCacheIdBean(cachePoolForImportBatchProcessFk2Entity);
			parentDataSet.updateRelationIndex(cachePoolForImportBatchProcessFk2Entity, this, "FORM_CACHE_ID"); //NO I18N
		}
	}

	/**
	 * The method supports the comparison of the field values with the applied constraints.
	 * 
	 * @param columnName the column containing the field values of this entity
	 * @param value the value to be checked against the actual field values of this entity
	 * @param comparator the comparison operator code (0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in)
	 * 
	 * @return <code>true</code> if the comparison returns <code>true</code>, and <code>false</code> otherwise or for unknown columns and operators.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		// Comparator codes 2 and 3 are not handled and return false, as unknown columns do. For
		// codes 4 to 7 the value must have the column's type, and for codes 8 and 9 it must be a
		// Collection; otherwise the cast throws ClassCastException.
		if("CREATOR_SPACE_ID".equals(columnName)) //NO I18N
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatorSpaceId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getCreatorSpaceId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatorSpaceId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getCreatorSpaceId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatorSpaceId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getCreatorSpaceId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getCreatorSpaceId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getCreatorSpaceId(), (Collection)value);

				default:
					return false;
			}
		}
		else if("IMPORT_ID".equals(columnName)) //NO I18N
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getImportId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getImportId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getImportId(), (UUID)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getImportId(), (UUID)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getImportId(), (UUID)value);

				case 7:
					return BeanPredicateUtil.lessThan(getImportId(), (UUID)value);

				case 8:
					return BeanPredicateUtil.in(getImportId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getImportId(), (Collection)value);

				default:
					return false;
			}
		}
		else if("BATCH_PROCESS_ID".equals(columnName)) //NO I18N
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getBatchProcessId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getBatchProcessId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBatchProcessId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getBatchProcessId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBatchProcessId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getBatchProcessId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getBatchProcessId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getBatchProcessId(), (Collection)value);

				default:
					return false;
			}
		}
		else if("FORM_CACHE_ID".equals(columnName)) //NO I18N
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormCacheId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getFormCacheId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormCacheId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getFormCacheId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormCacheId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getFormCacheId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getFormCacheId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getFormCacheId(), (Collection)value);

				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Compares this object to the given object.
	 * 
	 * @param object the object to be compared with this object
	 * @return <code>true</code> if the object being compared is of the same type and has the same 
	 * primary key values; <code>false</code> otherwise.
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

		if(!(object instanceof Cache_Pool_For_Import_Batch_Process))
		{
			return false;
		}

		Cache_Pool_For_Import_Batch_Process passed = (Cache_Pool_For_Import_Batch_Process) object;
		// Only the three primary key columns are compared, the same ones hashCode uses.
		// FORM_CACHE_ID and the related beans play no part. A null key field is equal only to a
		// null key field.
		boolean isPassedCreatorSpaceIdNull = (passed.getCreatorSpaceId() == null);
		boolean isThisCreatorSpaceIdNull = (creatorSpaceId == null);
		if((!isPassedCreatorSpaceIdNull) && (!isThisCreatorSpaceIdNull))
		{
			if(!(passed.getCreatorSpaceId().equals(creatorSpaceId)))
			{
				return false;
			}
		}
		else if(isPassedCreatorSpaceIdNull != isThisCreatorSpaceIdNull)
		{   
			return false;
		}

		boolean isPassedImportIdNull = (passed.getImportId() == null);
		boolean isThisImportIdNull = (importId == null);
		if((!isPassedImportIdNull) && (!isThisImportIdNull))
		{
			if(!(passed.getImportId().equals(importId)))
			{
				return false;
			}
		}
		else if(isPassedImportIdNull != isThisImportIdNull)
		{   
			return false;
		}

		boolean isPassedBatchProcessIdNull = (passed.getBatchProcessId() == null);
		boolean isThisBatchProcessIdNull = (batchProcessId == null);
		if((!isPassedBatchProcessIdNull) && (!isThisBatchProcessIdNull))
		{
			if(!(passed.getBatchProcessId().equals(batchProcessId)))
			{
				return false;
			}
		}
		else if(isPassedBatchProcessIdNull != isThisBatchProcessIdNull)
		{   
			return false;
		}

		return true;
	}

	/**
	 * Returns a hash code value for this object, computed from the primary key values.
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed once from the three primary key fields and then cached; -1 means it
		// has not been computed yet. Setting a key field later does not refresh the cached value.
		// The sum starts from the -1 marker. For example, creatorSpaceId 5, importId null and
		// batchProcessId 7 give -1 + 5 + 7 = 11. A sum that happens to equal -1 is recomputed on
		// every call.
		if(hashCode==-1)
		{
			if(creatorSpaceId != null)
			{
				hashCode += creatorSpaceId.hashCode();
			}
			if(importId != null)
			{
				hashCode += importId.hashCode();
			}
			if(batchProcessId != null)
			{
				hashCode += batchProcessId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Returns a string representation of this object.
	 */
	@Override
	public String toString()
	{
		// Null values print as the text null. For example:
		// Cache_Pool_For_Import_Batch_Process={CREATOR_SPACE_ID=5,IMPORT_ID=null,BATCH_PROCESS_ID=7,FORM_CACHE_ID=null}.
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); //NO I18N
		sb.append("CREATOR_SPACE_ID"); //NO I18N
		sb.append(equal);
		sb.append(getCreatorSpaceId());
		sb.append(comma);
		sb.append("IMPORT_ID"); //NO I18N
		sb.append(equal);
		sb.append(getImportId());
		sb.append(comma);
		sb.append("BATCH_PROCESS_ID"); //NO I18N
		sb.append(equal);
		sb.append(getBatchProcessId());
		sb.append(comma);
		sb.append("FORM_CACHE_ID"); //NO I18N
		sb.append(equal);
		sb.append(getFormCacheId());
		sb.append("}"); //NO I18N
		return sb.toString();
	}

	/**
	 *  Used for serialization. Each field is written as a marker byte (112 for null, 115 for a value)
	 *  followed by the value when present.
	 *  
	 * @param out        : the stream to write the object to
	 * @throws IOException Includes any I/O exceptions that may occur
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field becomes one marker byte, 112 for null or 115 for a value. A Long value then
		// takes eight bytes from writeLong, and the UUID is written as a serialized object. Only
		// these four columns are written. The parent data set, the related beans and the cached
		// hash are not, so readExternal does not restore them.
		if(creatorSpaceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(creatorSpaceId);
		}
		if(importId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeObject(importId);
		}
		if(batchProcessId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(batchProcessId);
		}
		if(formCacheId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(formCacheId);
		}
	}

	/**
	 *  Used for serialization. Restores the fields written by writeExternal.
	 *  
	 * @param in        : the stream to read data from in order to restore the object
	 * @throws IOException            if I/O errors occur
	 * @throws ClassNotFoundException If the class for an object being restored cannot be found.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The markers must be read in the same order writeExternal writes them: creator space,
		// import, batch process, form cache. Any byte other than 112 means a value follows. On 112
		// the field keeps its current value, which is null on an instance built by the no-arg
		// constructor.
		if(in.readByte() != 112)
		{
			creatorSpaceId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			importId = (UUID) in.readObject();
		}
		if(in.readByte() != 112)
		{
			batchProcessId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			formCacheId = in.readLong();
		}
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] = creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID = creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId)
	{
		// The operator codes in these factories match evaluate: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in.
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 0);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] >= creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID >= creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 4);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] > creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID > creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 5);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] in (creatorSpaceId).
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID in (creatorSpaceId)
	 */
	public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId)
	{
		// The whole list is passed as the value. Code 8 is checked by BeanPredicateUtil.in, which
		// treats the value as a Collection.
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 8);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] <= creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID <= creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 6);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] < creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID < creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 7);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] != creatorSpaceId.
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID != creatorSpaceId
	 */
	public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 1);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[CREATOR_SPACE_ID] not in (creatorSpaceId).
	 * 
	 * @param creatorSpaceId 
	 * @return a BeanPredicate representing the condition CREATOR_SPACE_ID not in (creatorSpaceId)
	 */
	public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "CREATOR_SPACE_ID", creatorSpaceId, 9);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] = importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID = importId
	 */
	public static BeanPredicate importIdEqual(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 0);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] >= importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID >= importId
	 */
	public static BeanPredicate importIdGreaterThanOrEqual(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 4);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] > importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID > importId
	 */
	public static BeanPredicate importIdGreaterThan(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 5);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] in (importId).
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID in (importId)
	 */
	public static BeanPredicate importIdIn(List<UUID> importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 8);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] <= importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID <= importId
	 */
	public static BeanPredicate importIdLessThanOrEqual(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 6);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] < importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID < importId
	 */
	public static BeanPredicate importIdLessThan(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 7);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] != importId.
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID != importId
	 */
	public static BeanPredicate importIdNotEqual(UUID importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 1);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[IMPORT_ID] not in (importId).
	 * 
	 * @param importId 
	 * @return a BeanPredicate representing the condition IMPORT_ID not in (importId)
	 */
	public static BeanPredicate importIdNotIn(List<UUID> importId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "IMPORT_ID", importId, 9);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] = batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID = batchProcessId
	 */
	public static BeanPredicate batchProcessIdEqual(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 0);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] >= batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID >= batchProcessId
	 */
	public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 4);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] > batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID > batchProcessId
	 */
	public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 5);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] in (batchProcessId).
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID in (batchProcessId)
	 */
	public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 8);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] <= batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID <= batchProcessId
	 */
	public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 6);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] < batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID < batchProcessId
	 */
	public static BeanPredicate batchProcessIdLessThan(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 7);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] != batchProcessId.
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID != batchProcessId
	 */
	public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 1);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[BATCH_PROCESS_ID] not in (batchProcessId).
	 * 
	 * @param batchProcessId 
	 * @return a BeanPredicate representing the condition BATCH_PROCESS_ID not in (batchProcessId)
	 */
	public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "BATCH_PROCESS_ID", batchProcessId, 9);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] = formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID = formCacheId
	 */
	public static BeanPredicate formCacheIdEqual(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 0);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] >= formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID >= formCacheId
	 */
	public static BeanPredicate formCacheIdGreaterThanOrEqual(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 4);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] > formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID > formCacheId
	 */
	public static BeanPredicate formCacheIdGreaterThan(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 5);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] in (formCacheId).
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID in (formCacheId)
	 */
	public static BeanPredicate formCacheIdIn(List<Long> formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 8);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] <= formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID <= formCacheId
	 */
	public static BeanPredicate formCacheIdLessThanOrEqual(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 6);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] < formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID < formCacheId
	 */
	public static BeanPredicate formCacheIdLessThan(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 7);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] != formCacheId.
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID != formCacheId
	 */
	public static BeanPredicate formCacheIdNotEqual(Long formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 1);
	}

	/**
	 * Returns a BeanPredicate object that represents a condition of the form [TableName].[FORM_CACHE_ID] not in (formCacheId).
	 * 
	 * @param formCacheId 
	 * @return a BeanPredicate representing the condition FORM_CACHE_ID not in (formCacheId)
	 */
	public static BeanPredicate formCacheIdNotIn(List<Long> formCacheId)
	{
		return new BeanPredicate("Cache_Pool_For_Import_Batch_Process", "FORM_CACHE_ID", formCacheId, 9);
	}

	/**
	 * Returns a new join from 'Batch_Process' (base) to 'Cache_Pool_For_Import_Batch_Process' (reference)
	 * on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID.
	 * 
	 * @param joinType the join type
	 * @return the join on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID
	 */
	public static Join getBatchProcessIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"BATCH_PROCESS_ID"
		};
		String[] refColumns =
		{
			"BATCH_PROCESS_ID"
		};
		// Batch_Process is the base table and this table is the reference table.
		return new Join("Batch_Process", "Cache_Pool_For_Import_Batch_Process", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Cache_Pool_For_Import_Batch_Process' (base) to 'Batch_Process' (reference)
	 * on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID.
	 * 
	 * @param joinType the join type
	 * @return the join on the reverse column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"BATCH_PROCESS_ID"
		};
		String[] baseColumns =
		{
			"BATCH_PROCESS_ID"
		};
		// This uses the same column pair as getBatchProcessIdJoin, with the base and reference
		// tables swapped.
		return new Join("Cache_Pool_For_Import_Batch_Process", "Batch_Process", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Batch_Process' (base) to 'Cache_Pool_For_Import_Batch_Process' (reference)
	 * on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID, using the given table aliases when they are not empty.
	 * 
	 * @param joinType the join type
	 * @return the join on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID 
	 */
	public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"BATCH_PROCESS_ID"
		};
		String[] refColumns =
		{
			"BATCH_PROCESS_ID"
		};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Batch_Process", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Batch_Process");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Cache_Pool_For_Import_Batch_Process", refTableAlias);
		}
		else
		{
			refTable = new Table("Cache_Pool_For_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Cache_Pool_For_Import_Batch_Process' (base) to 'Batch_Process' (reference)
	 * on the column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID, using the given table aliases when they are not empty.
	 * 
	 * @param joinType the join type
	 * @return the join on the reverse column pair BATCH_PROCESS_ID, BATCH_PROCESS_ID 
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"BATCH_PROCESS_ID"
		};
		String[] baseColumns =
		{
			"BATCH_PROCESS_ID"
		};
		Table refTable;
		Table baseTable;
		// In the reversed join Batch_Process is the reference table, so refTableAlias applies to
		// Batch_Process and baseTableAlias applies to this table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Batch_Process", refTableAlias);
		}
		else
		{
			refTable = new Table("Batch_Process");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Cache_Pool_For_Import_Batch_Process", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Cache_Pool_For_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Form_Cache_Pool' (base) to 'Cache_Pool_For_Import_Batch_Process' (reference)
	 * on the column pair FORM_CACHE_ID, FORM_CACHE_ID.
	 * 
	 * @param joinType the join type
	 * @return the join on the column pair FORM_CACHE_ID, FORM_CACHE_ID
	 */
	public static Join getFormCacheIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"FORM_CACHE_ID"
		};
		String[] refColumns =
		{
			"FORM_CACHE_ID"
		};
		// Form_Cache_Pool is the base table and this table is the reference table.
		return new Join("Form_Cache_Pool", "Cache_Pool_For_Import_Batch_Process", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Cache_Pool_For_Import_Batch_Process' (base) to 'Form_Cache_Pool' (reference)
	 * on the column pair FORM_CACHE_ID, FORM_CACHE_ID.
	 * 
	 * @param joinType the join type
	 * @return the join on the reverse column pair FORM_CACHE_ID, FORM_CACHE_ID
	 */
	public static Join getReversedFormCacheIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"FORM_CACHE_ID"
		};
		String[] baseColumns =
		{
			"FORM_CACHE_ID"
		};
		// This uses the same column pair as getFormCacheIdJoin, with the base and reference tables
		// swapped.
		return new Join("Cache_Pool_For_Import_Batch_Process", "Form_Cache_Pool", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Form_Cache_Pool' (base) to 'Cache_Pool_For_Import_Batch_Process' (reference)
	 * on the column pair FORM_CACHE_ID, FORM_CACHE_ID, using the given table aliases when they are not empty.
	 * 
	 * @param joinType the join type
	 * @return the join on the column pair FORM_CACHE_ID, FORM_CACHE_ID 
	 */
	public static Join getFormCacheIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"FORM_CACHE_ID"
		};
		String[] refColumns =
		{
			"FORM_CACHE_ID"
		};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Cache_Pool", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Cache_Pool");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Cache_Pool_For_Import_Batch_Process", refTableAlias);
		}
		else
		{
			refTable = new Table("Cache_Pool_For_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a new join from 'Cache_Pool_For_Import_Batch_Process' (base) to 'Form_Cache_Pool' (reference)
	 * on the column pair FORM_CACHE_ID, FORM_CACHE_ID, using the given table aliases when they are not empty.
	 * 
	 * @param joinType the join type
	 * @return the join on the reverse column pair FORM_CACHE_ID, FORM_CACHE_ID 
	 */
	public static Join getReversedFormCacheIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"FORM_CACHE_ID"
		};
		String[] baseColumns =
		{
			"FORM_CACHE_ID"
		};
		Table refTable;
		Table baseTable;
		// In the reversed join Form_Cache_Pool is the reference table, so refTableAlias applies to
		// it and baseTableAlias applies to this table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Cache_Pool", refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Cache_Pool");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Cache_Pool_For_Import_Batch_Process", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Cache_Pool_For_Import_Batch_Process");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * This order must match getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria.
	 */
	private static String[] pkColumns = {"CREATOR_SPACE_ID", "IMPORT_ID", "BATCH_PROCESS_ID"};

	private Long creatorSpaceId;
	private UUID importId;
	private Long batchProcessId;
	private Long formCacheId;
	/**
	 * Set by updateRelations or the setter. It is not part of equality, hashing or serialization.
	 */
	private Batch_Process batchProcessIdBean;
	private Form_Cache_Pool formCacheIdBean;
	private EntityDataSet parentDataSet;
	/**
	 * -1 means the hash has not been computed yet.
	 */
	private int hashCode;
}
