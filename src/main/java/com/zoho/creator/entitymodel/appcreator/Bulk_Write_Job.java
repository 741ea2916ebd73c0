/*
 * Holds one row of the Bulk_Write_Job table in memory, with thirteen column fields and four
 * related-entity references: a Form, two MyUsers for the creator and modifier columns, and a
 * ZC_Account. Values come in through the two update methods, the setters or readExternal, and go
 * out through get, toString and writeExternal. updateRelations resolves the foreign-key ids
 * against the owning EntityDataSet, so it needs that data set and the column values to be loaded
 * first. Identity rests on JOB_ID alone: equals, hashCode, the nested key class, the primary-key
 * Criteria and the primary-key Row all use only it. Static factories build BeanPredicate filters
 * and Join objects that use the same integer operator codes that evaluate reads.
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

import java.io.ByteArrayInputStream;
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
 * Implements Entity so the surrounding data set can look it up, copy it and filter it by column
 * name and operator code. Implements Externalizable so serialization goes through the hand-written
 * writeExternal and readExternal pair rather than default field serialization.
 */
public class Bulk_Write_Job implements Entity , Externalizable 
{
	/**
	 * Generated serial version UID
	 */
	static final long serialVersionUID = -1884701500L;
	/**
	 * Cached hash value. -1 means it has not been computed yet, and every constructor resets it to
	 * -1 so a new or copied object starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations looks up related entities through it. writeExternal does
	 * not save it, so a deserialized object has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable deserialization needs before it calls
	 * readExternal. The parent data set stays null.
	 */
	public Bulk_Write_Job()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Creates an empty entity already bound to a data set. All column and relation fields start
	 * null.
	 */
	public Bulk_Write_Job(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copy constructor behind getCopy. It copies the thirteen column values through their getters
	 * but not the four relation beans, so the copy needs updateRelations against its new parent
	 * before those beans are filled. The cached hash is reset rather than copied.
	 */
	public Bulk_Write_Job(EntityDataSet parentDataSet,Bulk_Write_Job source)	
	{		
		this.parentDataSet = parentDataSet;		
		this.hashCode = -1;		
		this.jobId = source.getJobId();		
		this.formId = source.getFormId();		
		this.operationType = source.getOperationType();		
		this.inputFileName = source.getInputFileName();		
		this.status = source.getStatus();		
		this.internalStatus = source.getInternalStatus();		
		this.createdDatetime = source.getCreatedDatetime();		
		this.modifiedDatetime = source.getModifiedDatetime();		
		this.createdBy = source.getCreatedBy();		
		this.modifiedBy = source.getModifiedBy();		
		this.zcAccountId = source.getZcAccountId();		
		this.expiryTime = source.getExpiryTime();		
		// Only the stream reference is assigned, so source and copy share one ByteArrayInputStream
		// and its read position.
		this.additionalInfo = source.getAdditionalInfo();	
	}

    /**
     * Immutable primary-key wrapper used when the data set indexes or finds a Bulk_Write_Job by
     * JOB_ID. Equality and hash depend only on the primitive jobId.
     */
    public static class BulkWriteJobEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long jobId;

        public BulkWriteJobEntityKey(long jobId)
        {
            this.jobId = jobId;
            // Hash is computed once at construction. For example, jobId 42 gives Long.hashCode(42)
            // = 42, and toString gives "[42]".
            this.hashCode = Long.hashCode(jobId);
        }

        public boolean equals(Object entityKey)
        {
            if (this == entityKey)
            {
                return true;
            }

            // Uses an exact class comparison instead of instanceof, so a subclass key never equals
            // a key of this class even with the same jobId.
            if (entityKey == null || getClass() != entityKey.getClass())
            {
                return false;
            }

            BulkWriteJobEntityKey passedEntityKey = (BulkWriteJobEntityKey) entityKey;
            if (this.jobId != passedEntityKey.jobId)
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
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(jobId);
            builder.append("]");
            return builder.toString();
        }
    }

	/**
	 * Builds the copy through the copy constructor, so it has the same column values, is bound to
	 * the given data set and has empty relation beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Bulk_Write_Job(parentDataSet, this);
	}
	
	/**
	 * Both update methods compare the incoming row's table name with this string before copying
	 * any values.
	 */
	public String getTableNameInDataBase()
	{
		return "Bulk_Write_Job";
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
	 * The key constructor takes a primitive long, so a null jobId fails unboxing with a
	 * NullPointerException here.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new Bulk_Write_Job.BulkWriteJobEntityKey(this.jobId);
	}

	/**
	 * Produces a Row carrying only JOB_ID, enough to identify this record to the persistence layer
	 * without any other column.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Bulk_Write_Job");
		row.set("JOB_ID" , this.jobId);
		return row;
	}

	/**
	 * Builds a single-column Criteria on Bulk_Write_Job.JOB_ID with comparator code 0, the same
	 * code evaluate treats as equality. The value passed is the boxed jobId, so it can be null if
	 * the id is unset.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column JOB_IDColumn = new Column("Bulk_Write_Job", "JOB_ID");
		pkCriteria = new Criteria(JOB_IDColumn, (Object)this.jobId, 0);
		return pkCriteria;
	}

	// pkColumns stores the primary key columns of this entity
	private static String[] pkColumns={"JOB_ID"};
	
	// Columns of this entity
	private Long jobId;
	/**
	 * Column fields. The same thirteen-column order is used by get, toString, writeExternal and
	 * readExternal, and by the EntityRow indexes 0 to 12 in update.
	 */
	private Long formId;
	private Integer operationType;
	private String inputFileName;
	private Integer status;
	private Integer internalStatus;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private Long zcAccountId;
	private Long expiryTime;
	/**
	 * Held as a stream, so its read position matters. writeExternal saves only the bytes from the
	 * current position to the end and then restores the position.
	 */
	private ByteArrayInputStream additionalInfo;
	
	
	// Fk/Related Entity Beans of this entity
	private Form formIdBean;
	/**
	 * Relation beans are filled only by updateRelations or their setters. Neither the copy
	 * constructor nor writeExternal carries them.
	 */
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	private ZC_Account zcAccountIdBean;


	/**
	* Returns the primary key columns of this entity
	**/
	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, so every caller sees the same array, and a
		// change made through it affects all later callers.
		return pkColumns;
	}

	/**
	 * True when every given name is a primary-key column. For example, ("JOB_ID") gives true,
	 * ("JOB_ID", "FORM_ID") stops at FORM_ID and gives false, and a call with no arguments skips
	 * the loop and gives true. Repeated names are accepted.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Generic column read by database column name with an exact, case-sensitive match. The boxed
	 * value is returned, or the stream for ADDITIONAL_INFO.
	 */
	public Object get(String columnName)
	{
		if("JOB_ID".equals(columnName))
		{
			return getJobId();
		}
		else if("FORM_ID".equals(columnName))
		{
			return getFormId();
		}
		else if("OPERATION_TYPE".equals(columnName))
		{
			return getOperationType();
		}
		else if("INPUT_FILE_NAME".equals(columnName))
		{
			return getInputFileName();
		}
		else if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		else if("INTERNAL_STATUS".equals(columnName))
		{
			return getInternalStatus();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		else if("EXPIRY_TIME".equals(columnName))
		{
			return getExpiryTime();
		}
		else if("ADDITIONAL_INFO".equals(columnName))
		{
			return getAdditionalInfo();
		}
		// Reached for an unknown or null column name, which makes that case look the same as a
		// column whose value is null.
		return null ;
	}

	/**
	* This method sets the value for JobId column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setJobId(Long jobId)
	{
		// Changing the id after hashCode has been called does not refresh the cached hash value.
		this.jobId = jobId;
	}

	/**
	* This method returns the value of JobId column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getJobId()
	{
		return this.jobId;
	}

	/**
	* This method sets the value for FormId column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setFormId(Long formId)
	{
		this.formId = formId;
	}

	/**
	* This method returns the value of FormId column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getFormId()
	{
		return this.formId;
	}

	/**
	* This method sets the value for OperationType column in
	* Bulk_Write_Job metadata
	* 
	* @param Integer
	**/
	public void setOperationType(Integer operationType)
	{
		this.operationType = operationType;
	}

	/**
	* This method returns the value of OperationType column in 
	* Bulk_Write_Job metadata
	* 
	* @return Integer
	**/
	public Integer getOperationType()
	{
		return this.operationType;
	}

	/**
	* This method sets the value for InputFileName column in
	* Bulk_Write_Job metadata
	* 
	* @param String
	**/
	public void setInputFileName(String inputFileName)
	{
		this.inputFileName = inputFileName;
	}

	/**
	* This method returns the value of InputFileName column in 
	* Bulk_Write_Job metadata
	* 
	* @return String
	**/
	public String getInputFileName()
	{
		return this.inputFileName;
	}

	/**
	* This method sets the value for Status column in
	* Bulk_Write_Job metadata
	* 
	* @param Integer
	**/
	public void setStatus(Integer status)
	{
		this.status = status;
	}

	/**
	* This method returns the value of Status column in 
	* Bulk_Write_Job metadata
	* 
	* @return Integer
	**/
	public Integer getStatus()
	{
		return this.status;
	}

	/**
	* This method sets the value for InternalStatus column in
	* Bulk_Write_Job metadata
	* 
	* @param Integer
	**/
	public void setInternalStatus(Integer internalStatus)
	{
		this.internalStatus = internalStatus;
	}

	/**
	* This method returns the value of InternalStatus column in 
	* Bulk_Write_Job metadata
	* 
	* @return Integer
	**/
	public Integer getInternalStatus()
	{
		return this.internalStatus;
	}

	/**
	* This method sets the value for CreatedDatetime column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	/**
	* This method returns the value of CreatedDatetime column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}

	/**
	* This method sets the value for ModifiedDatetime column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	* This method returns the value of ModifiedDatetime column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}

	/**
	* This method sets the value for CreatedBy column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	/**
	* This method returns the value of CreatedBy column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	/**
	* This method sets the value for ModifiedBy column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	/**
	* This method returns the value of ModifiedBy column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}

	/**
	* This method sets the value for ZcAccountId column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	/**
	* This method returns the value of ZcAccountId column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	/**
	* This method sets the value for ExpiryTime column in
	* Bulk_Write_Job metadata
	* 
	* @param Long
	**/
	public void setExpiryTime(Long expiryTime)
	{
		this.expiryTime = expiryTime;
	}

	/**
	* This method returns the value of ExpiryTime column in 
	* Bulk_Write_Job metadata
	* 
	* @return Long
	**/
	public Long getExpiryTime()
	{
		return this.expiryTime;
	}

	/**
	* This method sets the value for AdditionalInfo column in
	* Bulk_Write_Job metadata
	* 
	* @param ByteArrayInputStream
	**/
	public void setAdditionalInfo(ByteArrayInputStream additionalInfo)
	{
		// The stream is stored by reference. Whatever position it has when writeExternal runs
		// decides which bytes are serialized.
		this.additionalInfo = additionalInfo;
	}

	/**
	* This method returns the value of AdditionalInfo column in 
	* Bulk_Write_Job metadata
	* 
	* @return ByteArrayInputStream
	**/
	public ByteArrayInputStream getAdditionalInfo()
	{
		return this.additionalInfo;
	}

	/**
	* This method sets value for related entity of this entity
	* @param Form formIdBean
	* Bulk_Write_Job metadata
	**/
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean = formIdBean;
	}

	/**
	* This method returns related entity of this entity
	* @return Form formIdBean
	* Bulk_Write_Job metadata
	**/
	public Form getFormIdBean()
	{
		return this.formIdBean;
	}

	/**
	* This method sets value for related entity of this entity
	* @param MyUsers createdByBean
	* Bulk_Write_Job metadata
	**/
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	/**
	* This method returns related entity of this entity
	* @return MyUsers createdByBean
	* Bulk_Write_Job metadata
	**/
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	/**
	* This method sets value for related entity of this entity
	* @param MyUsers modifiedByBean
	* Bulk_Write_Job metadata
	**/
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	/**
	* This method returns related entity of this entity
	* @return MyUsers modifiedByBean
	* Bulk_Write_Job metadata
	**/
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}

	/**
	* This method sets value for related entity of this entity
	* @param ZC_Account zcAccountIdBean
	* Bulk_Write_Job metadata
	**/
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	/**
	* This method returns related entity of this entity
	* @return ZC_Account zcAccountIdBean
	* Bulk_Write_Job metadata
	**/
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long jobId)
	{
		// Wraps the single JOB_ID equality predicate in an all-of predicate. With one member it is
		// true exactly when that member is true.
		return (Predicate)PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}

	/**
	* To update the entity with provided row data
	* 
	* @param row com.adventnet.persistence.Row object of this entity
	*/
	public void update(Row row)throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and every field is left unchanged.
		if(row == null)
		{
			return;
		}
		// Rejects rows from another table before any field is touched, so a mismatch leaves the
		// entity unchanged.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All thirteen columns are overwritten in turn with whatever the row returns for each
		// name. Each value is cast to the field type, so a row holding, say, an Integer under
		// JOB_ID throws ClassCastException partway through, after the earlier columns are already
		// set. Relation beans are not refreshed here.
		this.setJobId((Long)row.get("JOB_ID"));
		this.setFormId((Long)row.get("FORM_ID"));
		this.setOperationType((Integer)row.get("OPERATION_TYPE"));
		this.setInputFileName((String)row.get("INPUT_FILE_NAME"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setInternalStatus((Integer)row.get("INTERNAL_STATUS"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setExpiryTime((Long)row.get("EXPIRY_TIME"));
		this.setAdditionalInfo((ByteArrayInputStream)row.get("ADDITIONAL_INFO"));
	}

	/**
	* To update the entity with the provided EntityRow
	* @param eRow com.zoho.creator.entitymodel.EntityRow 
	* @throws SQLException
	*/
	public void update(EntityRow eRow) throws SQLException
	{
		// A null EntityRow is ignored. Otherwise the table name must match, or an
		// IllegalArgumentException is thrown before any field changes.
		if(eRow!=null)
		{
			if(!eRow.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Fast path when the row carries every column. Indexes 0 to 12 map to the columns in
			// declaration order, from JOB_ID through ADDITIONAL_INFO.
			if(eRow.allColumnValuesPresent()){
				this.setJobId((Long)eRow.get(0));
				this.setFormId((Long)eRow.get(1));
				this.setOperationType((Integer)eRow.get(2));
				this.setInputFileName((String)eRow.get(3));
				this.setStatus((Integer)eRow.get(4));
				this.setInternalStatus((Integer)eRow.get(5));
				this.setCreatedDatetime((Long)eRow.get(6));
				this.setModifiedDatetime((Long)eRow.get(7));
				this.setCreatedBy((Long)eRow.get(8));
				this.setModifiedBy((Long)eRow.get(9));
				this.setZcAccountId((Long)eRow.get(10));
				this.setExpiryTime((Long)eRow.get(11));
				this.setAdditionalInfo((ByteArrayInputStream)eRow.get(12));
			}else{
				if(eRow.isColumnValuePresent(0))
				{
					this.setJobId((Long)eRow.get(0));
				}
				if(eRow.isColumnValuePresent(1))
				{
					this.setFormId((Long)eRow.get(1));
				}
				if(eRow.isColumnValuePresent(2))
				{
					this.setOperationType((Integer)eRow.get(2));
				}
				if(eRow.isColumnValuePresent(3))
				{
					this.setInputFileName((String)eRow.get(3));
				}
				if(eRow.isColumnValuePresent(4))
				{
					this.setStatus((Integer)eRow.get(4));
				}
				if(eRow.isColumnValuePresent(5))
				{
					this.setInternalStatus((Integer)eRow.get(5));
				}
				if(eRow.isColumnValuePresent(6))
				{
					this.setCreatedDatetime((Long)eRow.get(6));
				}
				if(eRow.isColumnValuePresent(7))
				{
					this.setModifiedDatetime((Long)eRow.get(7));
				}
				if(eRow.isColumnValuePresent(8))
				{
					this.setCreatedBy((Long)eRow.get(8));
				}
				if(eRow.isColumnValuePresent(9))
				{
					this.setModifiedBy((Long)eRow.get(9));
				}
				if(eRow.isColumnValuePresent(10))
				{
					this.setZcAccountId((Long)eRow.get(10));
				}
				if(eRow.isColumnValuePresent(11))
				{
					this.setExpiryTime((Long)eRow.get(11));
				}
				if(eRow.isColumnValuePresent(12))
				{
					this.setAdditionalInfo((ByteArrayInputStream)eRow.get(12));
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign-key id to the matching entity already in the parent data set,
	 * stores it in the bean field and registers the link with updateRelationIndex under the
	 * foreign-key column name. It reads parentDataSet without a null check, so the data set must
	 * be set whenever any of these ids is non-null.
	 */
	public void updateRelations()
	{
		Form bulkWriteJobFk1Entity = null; 
		if(formId != null){
			// If Form reports FORM_ID as a primary-key column, the lookup uses Form's entity key.
			// Otherwise it falls back to a predicate search of the data set for FORM_ID equal to
			// this formId.
			if (Form.isPrimaryKey("FORM_ID")) {
				Form.FormEntityKey key=new Form.FormEntityKey(formId );
				bulkWriteJobFk1Entity=(Form) this.parentDataSet.getEntity("Form", key);
			}else{
				BeanPredicate bulkWriteJobFk1Predicate = Form.formIdEqual(formId );
				bulkWriteJobFk1Entity=(Form) this.parentDataSet.getEntity(bulkWriteJobFk1Predicate);
			}
		}
		// A null id or a failed lookup leaves the current bean in place instead of clearing it,
		// and no relation index entry is added.
		if(bulkWriteJobFk1Entity != null){
			this.setFormIdBean(bulkWriteJobFk1Entity);
			this.parentDataSet.updateRelationIndex(bulkWriteJobFk1Entity, this, "FORM_ID");
		}
		// CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID and are resolved the same way,
		// each into its own bean and under its own column name in the relation index.
		MyUsers bulkWriteJobFk2Entity = null; 
		if(createdBy != null){
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(createdBy );
				bulkWriteJobFk2Entity=(MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate bulkWriteJobFk2Predicate = MyUsers.userIdEqual(createdBy );
				bulkWriteJobFk2Entity=(MyUsers) this.parentDataSet.getEntity(bulkWriteJobFk2Predicate);
			}
		}
		if(bulkWriteJobFk2Entity != null){
			this.setCreatedByBean(bulkWriteJobFk2Entity);
			this.parentDataSet.updateRelationIndex(bulkWriteJobFk2Entity, this, "CREATED_BY");
		}
		MyUsers bulkWriteJobFk3Entity = null; 
		if(modifiedBy != null){
			if (MyUsers.isPrimaryKey("USER_ID")) {
				MyUsers.MyUsersEntityKey key=new MyUsers.MyUsersEntityKey(modifiedBy );
				bulkWriteJobFk3Entity=(MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			}else{
				BeanPredicate bulkWriteJobFk3Predicate = MyUsers.userIdEqual(modifiedBy );
				bulkWriteJobFk3Entity=(MyUsers) this.parentDataSet.getEntity(bulkWriteJobFk3Predicate);
			}
		}
		if(bulkWriteJobFk3Entity != null){
			this.setModifiedByBean(bulkWriteJobFk3Entity);
			this.parentDataSet.updateRelationIndex(bulkWriteJobFk3Entity, this, "MODIFIED_BY");
		}
		// ZC_ACCOUNT_ID resolves against ZC_Account the same way, by entity key when that column
		// is its primary key and by predicate otherwise.
		ZC_Account bulkWriteJobFk4Entity = null; 
		if(zcAccountId != null){
			if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(zcAccountId );
				bulkWriteJobFk4Entity=(ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
			}else{
				BeanPredicate bulkWriteJobFk4Predicate = ZC_Account.zcAccountIdEqual(zcAccountId );
				bulkWriteJobFk4Entity=(ZC_Account) this.parentDataSet.getEntity(bulkWriteJobFk4Predicate);
			}
		}
		if(bulkWriteJobFk4Entity != null){
			this.setZcAccountIdBean(bulkWriteJobFk4Entity);
			this.parentDataSet.updateRelationIndex(bulkWriteJobFk4Entity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column of this entity against a value using an integer operator code. Codes are 0
	 * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in a collection and 9 not in
	 * it. INPUT_FILE_NAME also takes 10 starts-with, 11 ends-with, 12 contains and 13
	 * not-contains. The static predicate factories below build BeanPredicates with these same
	 * codes.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("JOB_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
					// Equality and inequality pass the value without a cast, so any type reaches
					// BeanPredicateUtil for these two codes.
					return BeanPredicateUtil.equal(getJobId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getJobId(), value);

				case 4:
					// Ordering codes cast the value to the column type, so passing an Integer for
					// this Long column throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getJobId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getJobId(), (Long)value);

				case 8:
					// Codes 8 and 9 need a Collection value. The List built by jobIdIn or
					// jobIdNotIn is what normally arrives here.
					return BeanPredicateUtil.in(getJobId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getJobId(), (Collection)value);

			}
		}
		else if("FORM_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getFormId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getFormId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getFormId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getFormId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getFormId(), (Collection)value);

			}
		}
		else if("OPERATION_TYPE".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getOperationType(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getOperationType(), value);

				case 4:
					// OPERATION_TYPE is an Integer column, so ordering comparisons cast the value
					// to Integer, and a Long value fails the cast.
					return BeanPredicateUtil.greaterThanOrEqual(getOperationType(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getOperationType(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperationType(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getOperationType(), (Integer)value);

				case 8:
					return BeanPredicateUtil.in(getOperationType(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getOperationType(), (Collection)value);

			}
		}
		else if("INPUT_FILE_NAME".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getInputFileName(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getInputFileName(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getInputFileName(), (String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getInputFileName(), (String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getInputFileName(), (String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getInputFileName(), (String)value);

				case 8:
					return BeanPredicateUtil.in(getInputFileName(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getInputFileName(), (Collection)value);

				// Substring tests are offered only on this String column. Codes 10 to 13 on any
				// other column fall through and give false.
				case 10:
					return BeanPredicateUtil.startsWith(getInputFileName(), (String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getInputFileName(), (String)value);

				case 12:
					return BeanPredicateUtil.contains(getInputFileName(), (String)value);

				case 13:
					return BeanPredicateUtil.notContains(getInputFileName(), (String)value);

			}
		}
		else if("STATUS".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getStatus(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getStatus(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getStatus(), (Integer)value);

				case 8:
					return BeanPredicateUtil.in(getStatus(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getStatus(), (Collection)value);

			}
		}
		else if("INTERNAL_STATUS".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getInternalStatus(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getInternalStatus(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getInternalStatus(), (Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getInternalStatus(), (Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getInternalStatus(), (Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getInternalStatus(), (Integer)value);

				case 8:
					return BeanPredicateUtil.in(getInternalStatus(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getInternalStatus(), (Collection)value);

			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection)value);

			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);

			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getCreatedBy(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(), (Collection)value);

			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getModifiedBy(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(), (Collection)value);

			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);

			}
		}
		else if("EXPIRY_TIME".equals(columnName)){
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getExpiryTime(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getExpiryTime(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExpiryTime(), (Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getExpiryTime(), (Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExpiryTime(), (Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getExpiryTime(), (Long)value);

				case 8:
					return BeanPredicateUtil.in(getExpiryTime(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getExpiryTime(), (Collection)value);

			}
		}
		else if("ADDITIONAL_INFO".equals(columnName)){
			// The stream column has only equality and membership codes, which compare the stream
			// objects rather than their byte content. Ordering and text codes give false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAdditionalInfo(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getAdditionalInfo(), value);

				case 8:
					return BeanPredicateUtil.in(getAdditionalInfo(), (Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getAdditionalInfo(), (Collection)value);

			}
		}
		// Reached for an unknown column name or an operator code the column does not handle,
		// including codes 2 and 3, which no column handles.
		return false;
	}

	/**
	 * Two jobs are equal when their jobIds are equal or both null. Every other column is ignored,
	 * so jobs with id 5 and different statuses are equal. instanceof lets subclass instances
	 * compare equal too.
	 */
	public boolean equals(Object passedBulk_Write_Job)
	{
		if(passedBulk_Write_Job == null)
		{
			return false;
		}
		if(this== passedBulk_Write_Job)
		{
			return true;
		}
		if(!(passedBulk_Write_Job instanceof Bulk_Write_Job))
		{
			return false;
		}
		// Records nullness on both sides first, so equals on the Long is only called when both ids
		// are present.
		boolean isPassedJobIdNull=(((Bulk_Write_Job)passedBulk_Write_Job).getJobId() == null);
		boolean isThisJobIdNull=(this.jobId == null);
		if(!isPassedJobIdNull && !isThisJobIdNull )
		{
			if (!((Bulk_Write_Job)passedBulk_Write_Job).getJobId().equals(this.jobId))
				return false;
		}
		else if(isPassedJobIdNull != isThisJobIdNull)
		{
			return false;
		}

		return true ;
	}

	public int hashCode()
	{
		// Computed once, when jobId is set. For example, jobId 5 gives -1 + Long.hashCode(5) = 4,
		// which is then cached. With a null jobId, -1 is returned and nothing is cached, which
		// matches equals treating all null-id jobs as equal.
		if ( (hashCode == -1) && (this.jobId != null) )
		{
			this.hashCode += this.jobId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Builds a one-line dump of every column in declaration order, for example
	 * "Bulk_Write_Job={JOB_ID=5,FORM_ID=null,...}". Null columns print as "null".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder builder=new StringBuilder();
		builder.append(this.getTableNameInDataBase());
		builder.append(equal);
		builder.append("{");
		builder.append("JOB_ID");
		builder.append(equal);
		builder.append(getJobId());
		builder.append(comma);
		builder.append("FORM_ID");
		builder.append(equal);
		builder.append(getFormId());
		builder.append(comma);
		builder.append("OPERATION_TYPE");
		builder.append(equal);
		builder.append(getOperationType());
		builder.append(comma);
		builder.append("INPUT_FILE_NAME");
		builder.append(equal);
		builder.append(getInputFileName());
		builder.append(comma);
		builder.append("STATUS");
		builder.append(equal);
		builder.append(getStatus());
		builder.append(comma);
		builder.append("INTERNAL_STATUS");
		builder.append(equal);
		builder.append(getInternalStatus());
		builder.append(comma);
		builder.append("CREATED_DATETIME");
		builder.append(equal);
		builder.append(getCreatedDatetime());
		builder.append(comma);
		builder.append("MODIFIED_DATETIME");
		builder.append(equal);
		builder.append(getModifiedDatetime());
		builder.append(comma);
		builder.append("CREATED_BY");
		builder.append(equal);
		builder.append(getCreatedBy());
		builder.append(comma);
		builder.append("MODIFIED_BY");
		builder.append(equal);
		builder.append(getModifiedBy());
		builder.append(comma);
		builder.append("ZC_ACCOUNT_ID");
		builder.append(equal);
		builder.append(getZcAccountId());
		builder.append(comma);
		builder.append("EXPIRY_TIME");
		builder.append(equal);
		builder.append(getExpiryTime());
		builder.append(comma);
		builder.append("ADDITIONAL_INFO");
		builder.append(equal);
		// Appends the stream object's own string form, not its byte content.
		builder.append(getAdditionalInfo());
		builder.append("}");
		return builder.toString();
	}

	/**
	 * Writes the thirteen columns in declaration order, each led by a marker byte: 'p' for null
	 * with nothing after it, 's' followed by the value. For example, jobId 7 with a null formId
	 * writes 's', the 8-byte long 7, then 'p'. The parent data set and relation beans are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(jobId == null)
		{
			// readExternal treats only 'p' as absent, so the markers and this order must stay in
			// step with it. A stream written in a different order would be misread.
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)jobId);
		}
		if(formId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)formId);
		}
		if(operationType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Integer columns take 4 bytes after the marker, while Long columns take 8.
			out.writeInt((int)operationType);
		}
		if(inputFileName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a length prefix and modified UTF-8, and it throws
			// UTFDataFormatException when the encoded name is longer than 65535 bytes.
			out.writeUTF((String)inputFileName);
		}
		if(status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((int)status);
		}
		if(internalStatus == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt((int)internalStatus);
		}
		if(createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)modifiedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)modifiedBy);
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)zcAccountId);
		}
		if(expiryTime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong((long)expiryTime);
		}
		if(additionalInfo == null)
		{
			out.writeByte('p');
		}
		else
		{
			// The array is sized by available(), which for a ByteArrayInputStream is the count of
			// unread bytes. A stream of 10 bytes with 4 already read gives a 6-byte array, and an
			// exhausted stream gives an empty one.
			out.writeByte('s');
			// code for externalizable java.io.ByteArrayInputStream
			byte[] additionalInfoBytes=new byte[((ByteArrayInputStream)additionalInfo).available()];
			// copy the remaining bytes without consuming the stream
			additionalInfo.mark(0);
			// Reads exactly the remaining bytes into the array. The mark set just before lets
			// reset move the position back, so the caller can still read the same bytes
			// afterwards.
			additionalInfo.read(additionalInfoBytes, 0, additionalInfoBytes.length);
			additionalInfo.reset();
			// The byte array goes out as an object, which is why readExternal reads it back with
			// readObject and a cast.
			out.writeObject(additionalInfoBytes);
		}
	}

	/**
	 * Reads the same marker-and-value layout in the same column order. A 'p' marker leaves the
	 * field as it was, which is null after the no-argument constructor. The cached hash is not
	 * touched, and parentDataSet and the relation beans stay unset.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException  
	{
		// Any marker other than 'p' is taken to mean a value follows, so a corrupt marker makes
		// every later field read from the wrong offset.
		if(in.readByte()!='p')
		{
			jobId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			formId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			operationType = in.readInt();
		}
		if(in.readByte()!='p')
		{
			inputFileName = (String)in.readUTF();
		}
		if(in.readByte()!='p')
		{
			status = in.readInt();
		}
		if(in.readByte()!='p')
		{
			internalStatus = in.readInt();
		}
		if(in.readByte()!='p')
		{
			createdDatetime = in.readLong();
		}
		if(in.readByte()!='p')
		{
			modifiedDatetime = in.readLong();
		}
		if(in.readByte()!='p')
		{
			createdBy = in.readLong();
		}
		if(in.readByte()!='p')
		{
			modifiedBy = in.readLong();
		}
		if(in.readByte()!='p')
		{
			zcAccountId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			expiryTime = in.readLong();
		}
		if(in.readByte()!='p')
		{
			// Rebuilds the stream over the read bytes, starting at position 0, whatever position
			// the original stream had when it was written.
			byte[] additionalInfoBytes = (byte[]) in.readObject();
			additionalInfo = new ByteArrayInputStream(additionalInfoBytes);
		}
	}

	/**
	 * Each factory builds a BeanPredicate naming this table, one column, the given value and an
	 * operator code. These codes match the ones evaluate dispatches on, with 0 meaning equality
	 * here.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,0);
		}

	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,4);
		}

	public static BeanPredicate jobIdGreaterThan(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,5);
		}

	/**
	 * List-based factories use codes 8 and 9, and evaluate casts the list to Collection for the
	 * membership test.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,8);
		}

	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,6);
		}

	public static BeanPredicate jobIdLessThan(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,7);
		}

	public static BeanPredicate jobIdNotEqual(Long jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,1);
		}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
		{
			return new BeanPredicate("Bulk_Write_Job","JOB_ID",(Object)jobId,9);
		}

	public static BeanPredicate formIdEqual(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,0);
		}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,4);
		}

	public static BeanPredicate formIdGreaterThan(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,5);
		}

	public static BeanPredicate formIdIn(List<Long> formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,8);
		}

	public static BeanPredicate formIdLessThanOrEqual(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,6);
		}

	public static BeanPredicate formIdLessThan(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,7);
		}

	public static BeanPredicate formIdNotEqual(Long formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,1);
		}

	public static BeanPredicate formIdNotIn(List<Long> formId)
		{
			return new BeanPredicate("Bulk_Write_Job","FORM_ID",(Object)formId,9);
		}

	/**
	 * OPERATION_TYPE factories take Integer values, matching the Integer casts evaluate applies
	 * for ordering codes 4 to 7.
	 */
	public static BeanPredicate operationTypeEqual(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,0);
		}

	public static BeanPredicate operationTypeGreaterThanOrEqual(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,4);
		}

	public static BeanPredicate operationTypeGreaterThan(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,5);
		}

	public static BeanPredicate operationTypeIn(List<Integer> operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,8);
		}

	public static BeanPredicate operationTypeLessThanOrEqual(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,6);
		}

	public static BeanPredicate operationTypeLessThan(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,7);
		}

	public static BeanPredicate operationTypeNotEqual(Integer operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,1);
		}

	public static BeanPredicate operationTypeNotIn(List<Integer> operationType)
		{
			return new BeanPredicate("Bulk_Write_Job","OPERATION_TYPE",(Object)operationType,9);
		}

	/**
	 * Only INPUT_FILE_NAME has substring factories: 12 contains, 11 ends-with, 13 not-contains and
	 * 10 starts-with, the String-only branch of evaluate.
	 */
	public static BeanPredicate inputFileNameContains(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,12);
		}

	public static BeanPredicate inputFileNameEndsWith(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,11);
		}

	public static BeanPredicate inputFileNameNotContains(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,13);
		}

	public static BeanPredicate inputFileNameStartsWith(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,10);
		}

	public static BeanPredicate inputFileNameEqual(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,0);
		}

	public static BeanPredicate inputFileNameIn(List<String> inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,8);
		}

	public static BeanPredicate inputFileNameNotEqual(String inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,1);
		}

	public static BeanPredicate inputFileNameNotIn(List<String> inputFileName)
		{
			return new BeanPredicate("Bulk_Write_Job","INPUT_FILE_NAME",(Object)inputFileName,9);
		}

	public static BeanPredicate statusEqual(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,0);
		}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,4);
		}

	public static BeanPredicate statusGreaterThan(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,5);
		}

	public static BeanPredicate statusIn(List<Integer> status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,8);
		}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,6);
		}

	public static BeanPredicate statusLessThan(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,7);
		}

	public static BeanPredicate statusNotEqual(Integer status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,1);
		}

	public static BeanPredicate statusNotIn(List<Integer> status)
		{
			return new BeanPredicate("Bulk_Write_Job","STATUS",(Object)status,9);
		}

	public static BeanPredicate internalStatusEqual(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,0);
		}

	public static BeanPredicate internalStatusGreaterThanOrEqual(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,4);
		}

	public static BeanPredicate internalStatusGreaterThan(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,5);
		}

	public static BeanPredicate internalStatusIn(List<Integer> internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,8);
		}

	public static BeanPredicate internalStatusLessThanOrEqual(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,6);
		}

	public static BeanPredicate internalStatusLessThan(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,7);
		}

	public static BeanPredicate internalStatusNotEqual(Integer internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,1);
		}

	public static BeanPredicate internalStatusNotIn(List<Integer> internalStatus)
		{
			return new BeanPredicate("Bulk_Write_Job","INTERNAL_STATUS",(Object)internalStatus,9);
		}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,0);
		}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,4);
		}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,5);
		}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,8);
		}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,6);
		}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,7);
		}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,1);
		}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_DATETIME",(Object)createdDatetime,9);
		}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,0);
		}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,4);
		}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,5);
		}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,8);
		}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,6);
		}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,7);
		}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,1);
		}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_DATETIME",(Object)modifiedDatetime,9);
		}

	public static BeanPredicate createdByEqual(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,0);
		}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,4);
		}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,5);
		}

	public static BeanPredicate createdByIn(List<Long> createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,8);
		}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,6);
		}

	public static BeanPredicate createdByLessThan(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,7);
		}

	public static BeanPredicate createdByNotEqual(Long createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,1);
		}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
		{
			return new BeanPredicate("Bulk_Write_Job","CREATED_BY",(Object)createdBy,9);
		}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,0);
		}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,4);
		}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,5);
		}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,8);
		}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,6);
		}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,7);
		}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,1);
		}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
		{
			return new BeanPredicate("Bulk_Write_Job","MODIFIED_BY",(Object)modifiedBy,9);
		}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,0);
		}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,4);
		}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,5);
		}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,8);
		}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,6);
		}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,7);
		}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,1);
		}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
		{
			return new BeanPredicate("Bulk_Write_Job","ZC_ACCOUNT_ID",(Object)zcAccountId,9);
		}

	public static BeanPredicate expiryTimeEqual(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,0);
		}

	public static BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,4);
		}

	public static BeanPredicate expiryTimeGreaterThan(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,5);
		}

	public static BeanPredicate expiryTimeIn(List<Long> expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,8);
		}

	public static BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,6);
		}

	public static BeanPredicate expiryTimeLessThan(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,7);
		}

	public static BeanPredicate expiryTimeNotEqual(Long expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,1);
		}

	public static BeanPredicate expiryTimeNotIn(List<Long> expiryTime)
		{
			return new BeanPredicate("Bulk_Write_Job","EXPIRY_TIME",(Object)expiryTime,9);
		}

	/**
	 * The stream column gets only equality and membership factories, since evaluate handles only
	 * codes 0, 1, 8 and 9 for it.
	 */
	public static BeanPredicate additionalInfoEqual(ByteArrayInputStream additionalInfo)
		{
			return new BeanPredicate("Bulk_Write_Job","ADDITIONAL_INFO",(Object)additionalInfo,0);
		}

	public static BeanPredicate additionalInfoIn(List<ByteArrayInputStream> additionalInfo)
		{
			return new BeanPredicate("Bulk_Write_Job","ADDITIONAL_INFO",(Object)additionalInfo,8);
		}

	public static BeanPredicate additionalInfoNotEqual(ByteArrayInputStream additionalInfo)
		{
			return new BeanPredicate("Bulk_Write_Job","ADDITIONAL_INFO",(Object)additionalInfo,1);
		}

	public static BeanPredicate additionalInfoNotIn(List<ByteArrayInputStream> additionalInfo)
		{
			return new BeanPredicate("Bulk_Write_Job","ADDITIONAL_INFO",(Object)additionalInfo,9);
		}

	/**
	 * Builds a Join with Form as the base table and Bulk_Write_Job as the referenced table, linked
	 * on FORM_ID in both. The caller supplies the join type.
	 */
	public static Join getFormIdJoin(int joinType)
		{
			String[] baseColumns={"FORM_ID"};
			String[] refColumns={"FORM_ID"};
			return new Join("Form","Bulk_Write_Job",baseColumns,refColumns,joinType);
		}

	/**
	 * Same link with the table roles swapped: Bulk_Write_Job is the base table and Form the
	 * referenced one.
	 */
	public static Join getReversedFormIdJoin(int joinType)
		{
			String[] refColumns={"FORM_ID"};
			String[] baseColumns={"FORM_ID"};
			return new Join("Bulk_Write_Job","Form",baseColumns,refColumns,joinType);
		}

	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] baseColumns={"FORM_ID"};
			String[] refColumns={"FORM_ID"};
			// A null or empty alias falls back to the bare table name, so passing null for both
			// aliases gives the same tables as the two-argument form.
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Form",baseTableAlias) : new Table("Form");
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",refTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] refColumns={"FORM_ID"};
			String[] baseColumns={"FORM_ID"};
			// In the reversed form the aliases follow the roles, so baseTableAlias names
			// Bulk_Write_Job and refTableAlias names Form.
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Form",refTableAlias) : new Table("Form");
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",baseTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	/**
	 * Links MyUsers.USER_ID as the base column to Bulk_Write_Job.CREATED_BY as the referenced
	 * column. The column names differ here, unlike the FORM_ID join.
	 */
	public static Join getCreatedByJoin(int joinType)
		{
			String[] baseColumns={"USER_ID"};
			String[] refColumns={"CREATED_BY"};
			return new Join("MyUsers","Bulk_Write_Job",baseColumns,refColumns,joinType);
		}

	public static Join getReversedCreatedByJoin(int joinType)
		{
			String[] refColumns={"USER_ID"};
			// Reversed, CREATED_BY becomes the base column on Bulk_Write_Job and USER_ID the
			// referenced column on MyUsers.
			String[] baseColumns={"CREATED_BY"};
			return new Join("Bulk_Write_Job","MyUsers",baseColumns,refColumns,joinType);
		}

	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] baseColumns={"USER_ID"};
			String[] refColumns={"CREATED_BY"};
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",refTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] refColumns={"USER_ID"};
			String[] baseColumns={"CREATED_BY"};
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",baseTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	/**
	 * Same shape as the CREATED_BY join, but links MyUsers.USER_ID to the MODIFIED_BY column.
	 */
	public static Join getModifiedByJoin(int joinType)
		{
			String[] baseColumns={"USER_ID"};
			String[] refColumns={"MODIFIED_BY"};
			return new Join("MyUsers","Bulk_Write_Job",baseColumns,refColumns,joinType);
		}

	public static Join getReversedModifiedByJoin(int joinType)
		{
			String[] refColumns={"USER_ID"};
			String[] baseColumns={"MODIFIED_BY"};
			return new Join("Bulk_Write_Job","MyUsers",baseColumns,refColumns,joinType);
		}

	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] baseColumns={"USER_ID"};
			String[] refColumns={"MODIFIED_BY"};
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",refTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] refColumns={"USER_ID"};
			String[] baseColumns={"MODIFIED_BY"};
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",baseTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	/**
	 * Links ZC_Account and Bulk_Write_Job on ZC_ACCOUNT_ID, the same column name on both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType)
		{
			String[] baseColumns={"ZC_ACCOUNT_ID"};
			String[] refColumns={"ZC_ACCOUNT_ID"};
			return new Join("ZC_Account","Bulk_Write_Job",baseColumns,refColumns,joinType);
		}

	public static Join getReversedZcAccountIdJoin(int joinType)
		{
			String[] refColumns={"ZC_ACCOUNT_ID"};
			String[] baseColumns={"ZC_ACCOUNT_ID"};
			return new Join("Bulk_Write_Job","ZC_Account",baseColumns,refColumns,joinType);
		}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] baseColumns={"ZC_ACCOUNT_ID"};
			String[] refColumns={"ZC_ACCOUNT_ID"};
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account",baseTableAlias) : new Table("ZC_Account");
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",refTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}

	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String[] refColumns={"ZC_ACCOUNT_ID"};
			String[] baseColumns={"ZC_ACCOUNT_ID"};
			// As with the other reversed forms, refTableAlias applies to ZC_Account and
			// baseTableAlias to Bulk_Write_Job.
			Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("ZC_Account",refTableAlias) : new Table("ZC_Account");
			Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Write_Job",baseTableAlias) : new Table("Bulk_Write_Job");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
}
