/*
 * Maps one row of the Audit_Trail_Export table onto a mutable bean that holds ten column values
 * and three linked beans. Data comes in through update(Row), which reads columns by name, or
 * update(EntityRow), which reads them by position; updateRelations then finds the referenced
 * MyUsers, WebApplication and Creator_Log_Export_Job entities in the shared parent data set and
 * stores them. Identity rests on exportId alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria use only that column. evaluate tests one column against a value in memory,
 * using the same numeric operator codes that the static BeanPredicate factories pass on, and the
 * Join factories describe the three foreign-key links for queries. writeExternal and readExternal
 * carry the ten column values in a fixed order and leave the parent data set and the linked beans
 * behind.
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
 * Column values are held as boxed types, so null means the column has no value; the three *Bean
 * fields hold the entities those foreign keys point to once updateRelations has run.
 */
public class Audit_Trail_Export implements Entity,Externalizable
{
	 /**
	  * Java serialization compares this value between the writing and the reading JVM and fails
	  * with InvalidClassException when they differ, so keep it unchanged while the externalized
	  * layout stays the same.
	  */
	 static final long serialVersionUID = 1234192581l;

	/**
	 * Cache for hashCode(): -1 means not yet computed, and hashCode() adds the hash of exportId to
	 * this starting value.
	 */
	private int hashCode = -1;

	/**
	 * Shared container that updateRelations queries for linked entities and whose relation index
	 * it updates; it is not serialized and is not part of equals or hashCode.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * This is the default public constructor 
	 */
	public Audit_Trail_Export() 
	{
		// Externalizable deserialization needs this public no-arg constructor; every field except
		// hashCode stays null until readExternal, update or the setters fill it.
		this.hashCode = -1;
	}

	public Audit_Trail_Export(EntityDataSet parentDataSet) 
	{
		// The entity is bound to the data set here, but no relations are resolved until
		// updateRelations is called.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the ten column values into a new entity bound to another data set; the three linked
	 * beans are not copied, so the copy has null beans until updateRelations runs against its own
	 * data set.
	 */
	public Audit_Trail_Export(EntityDataSet parentDataSet,Audit_Trail_Export entity) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.exportId = entity.exportId;

		this.auditType = entity.auditType;

		this.status = entity.status;

		this.applicationId = entity.applicationId;

		this.queryInfo = entity.queryInfo;

		this.logExportJobId = entity.logExportJobId;

		this.createdDatetime = entity.createdDatetime;

		this.createdBy = entity.createdBy;

		this.stratusFilePath = entity.stratusFilePath;

		this.expiryDatetime = entity.expiryDatetime;

	}

	/**
	 * Each call builds a fresh copy through the copying constructor, so the result equals this
	 * entity (same exportId) but carries no linked beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Audit_Trail_Export(parentDataSet,this);
	}

	/**
	 * update(Row) and update(EntityRow) compare incoming table names with this value, and toString
	 * starts its output with it.
	 */
	public String getTableNameInDataBase()
	{
		return "Audit_Trail_Export";
	}

	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public Entity.EntityKey getPrimaryKey()
	{
		// The key stores a primitive long, so exportId must be set first; unboxing a null exportId
		// here throws NullPointerException.
		return new AuditTrailExportEntityKey(this.exportId);
	}

	public Row getRowWithPK()
	{
		// Only EXPORT_ID is set on the returned row, which is enough to identify the database
		// record without carrying the other columns.
		Row row = new Row("Audit_Trail_Export");
		row.set("EXPORT_ID",this.exportId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column EXPORT_IDColumn = new Column("Audit_Trail_Export", "EXPORT_ID");
		// Builds a criterion on the EXPORT_ID column with the current exportId as its value; since
		// the key has one column, no further criteria are combined with it.
		pkCriteria = new Criteria(EXPORT_IDColumn, this.exportId, 0);

		return 	pkCriteria;
	}

	/**
	 * The key has exactly one column, so isPrimaryKey accepts only EXPORT_ID, any number of times.
	 */
	private static String[] pkColumns = {"EXPORT_ID"};

	/**
	 * The only key column; equals, hashCode and every key-building method read this field alone.
	 */
	private Long exportId;

	private Integer auditType;

	private Integer status;

	private Long applicationId;

	private String queryInfo;

	private Long logExportJobId;

	private Long createdDatetime;

	private Long createdBy;

	private String stratusFilePath;

	private Long expiryDatetime;

	/**
	 * Filled only by updateRelations or its setter; writeExternal does not write it and the
	 * copying constructor does not copy it.
	 */
	private MyUsers createdByBean;

	/**
	 * Resolved from applicationId by updateRelations; stays null when no WebApplication with that
	 * id is in the parent data set.
	 */
	private WebApplication applicationIdBean;

	/**
	 * Resolved from logExportJobId by updateRelations; stays null when no matching
	 * Creator_Log_Export_Job is in the parent data set.
	 */
	private Creator_Log_Export_Job logExportJobIdBean;

	public static String[] getPKColumnDetails(){
		// Returns the same array instance that isPrimaryKey checks against, so writing into it
		// changes what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns: isPrimaryKey("EXPORT_ID") is true,
	 * isPrimaryKey("EXPORT_ID", "STATUS") is false, and a call with no arguments is true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... pkcolumns)
	{
		for(int i=0;i<pkcolumns.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns, pkcolumns[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Value key used to find an Audit_Trail_Export in a data set by exportId alone; it is
	 * immutable, so its hash can be computed once in the constructor.
	 */
	public static class AuditTrailExportEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long exportId;

		public AuditTrailExportEntityKey(long exportId)
		{
			this.exportId = exportId;
			// Long.hashCode folds the high and low 32 bits together with XOR, so for an exportId
			// of 5 the hash is 5.
			this.hashCode = Long.hashCode(exportId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// getClass is compared rather than instanceof, so a key of any other class, subclasses
			// included, is never equal to this one.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			AuditTrailExportEntityKey passedEntityKey = (AuditTrailExportEntityKey) object;
			if(this.exportId != passedEntityKey.exportId){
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
			// For an exportId of 42 this prints "[42]".
			return "["+this.exportId+"]";
		}
	}

	/**
	 * Reads a column by its database name through the matching getter; names are matched exactly
	 * and case-sensitively, so "export_id", an unknown name or null all return null, which callers
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("EXPORT_ID".equals(columnName))
		{
			return this.getExportId();
		}
		if("AUDIT_TYPE".equals(columnName))
		{
			return this.getAuditType();
		}
		if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return this.getApplicationId();
		}
		if("QUERY_INFO".equals(columnName))
		{
			return this.getQueryInfo();
		}
		if("LOG_EXPORT_JOB_ID".equals(columnName))
		{
			return this.getLogExportJobId();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		}
		if("CREATED_BY".equals(columnName))
		{
			return this.getCreatedBy();
		}
		if("STRATUS_FILE_PATH".equals(columnName))
		{
			return this.getStratusFilePath();
		}
		if("EXPIRY_DATETIME".equals(columnName))
		{
			return this.getExpiryDatetime();
		}
		else
		{
			return null;
		}
	}

	/**
	 * <p> Setter for the field exportId </p>
	 * 
	 */
	public void setExportId(Long exportId)
	{
		// The cached hashCode is not cleared here, so once hashCode() has run it keeps returning
		// the value derived from the earlier exportId.
		this.exportId = exportId;
	}

	/**
	 * <p> Getter for the field exportId </p>
	 * 
	 */
	public Long getExportId()
	{
		return this.exportId;
	}

	/**
	 * <p> Setter for the field auditType </p>
	 * 
	 */
	public void setAuditType(Integer auditType)
	{
		this.auditType = auditType;
	}

	/**
	 * <p> Getter for the field auditType </p>
	 * 
	 */
	public Integer getAuditType()
	{
		return this.auditType;
	}

	/**
	 * <p> Setter for the field status </p>
	 * 
	 */
	public void setStatus(Integer status)
	{
		this.status = status;
	}

	/**
	 * <p> Getter for the field status </p>
	 * 
	 */
	public Integer getStatus()
	{
		return this.status;
	}

	/**
	 * <p> Setter for the field applicationId </p>
	 * 
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	/**
	 * <p> Getter for the field applicationId </p>
	 * 
	 */
	public Long getApplicationId()
	{
		return this.applicationId;
	}

	/**
	 * <p> Setter for the field queryInfo </p>
	 * 
	 */
	public void setQueryInfo(String queryInfo)
	{
		this.queryInfo = queryInfo;
	}

	/**
	 * <p> Getter for the field queryInfo </p>
	 * 
	 */
	public String getQueryInfo()
	{
		return this.queryInfo;
	}

	/**
	 * <p> Setter for the field logExportJobId </p>
	 * 
	 */
	public void setLogExportJobId(Long logExportJobId)
	{
		this.logExportJobId = logExportJobId;
	}

	/**
	 * <p> Getter for the field logExportJobId </p>
	 * 
	 */
	public Long getLogExportJobId()
	{
		return this.logExportJobId;
	}

	/**
	 * <p> Setter for the field createdDatetime </p>
	 * 
	 */
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	/**
	 * <p> Getter for the field createdDatetime </p>
	 * 
	 */
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}

	/**
	 * <p> Setter for the field createdBy </p>
	 * 
	 */
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	/**
	 * <p> Getter for the field createdBy </p>
	 * 
	 */
	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	/**
	 * <p> Setter for the field stratusFilePath </p>
	 * 
	 */
	public void setStratusFilePath(String stratusFilePath)
	{
		this.stratusFilePath = stratusFilePath;
	}

	/**
	 * <p> Getter for the field stratusFilePath </p>
	 * 
	 */
	public String getStratusFilePath()
	{
		return this.stratusFilePath;
	}

	/**
	 * <p> Setter for the field expiryDatetime </p>
	 * 
	 */
	public void setExpiryDatetime(Long expiryDatetime)
	{
		this.expiryDatetime = expiryDatetime;
	}

	/**
	 * <p> Getter for the field expiryDatetime </p>
	 * 
	 */
	public Long getExpiryDatetime()
	{
		return this.expiryDatetime;
	}

	/**
	 * <p> Setter for the field createdByBean </p>
	 * 
	 */
	public void setCreatedByBean(MyUsers createdByBean)
	{
		// Only stores the reference; the parent data set's relation index is updated by
		// updateRelations, not by this setter.
		this.createdByBean = createdByBean;
	}

	/**
	 * <p> Getter for the field createdByBean </p>
	 * 
	 */
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	/**
	 * <p> Setter for the field applicationIdBean </p>
	 * 
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	/**
	 * <p> Getter for the field applicationIdBean </p>
	 * 
	 */
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	/**
	 * <p> Setter for the field logExportJobIdBean </p>
	 * 
	 */
	public void setLogExportJobIdBean(Creator_Log_Export_Job logExportJobIdBean)
	{
		this.logExportJobIdBean = logExportJobIdBean;
	}

	/**
	 * <p> Getter for the field logExportJobIdBean </p>
	 * 
	 */
	public Creator_Log_Export_Job getLogExportJobIdBean()
	{
		return this.logExportJobIdBean;
	}

	public static Predicate getPKPredicate(Long exportId)
	{
		// Wraps one exportIdEqual predicate in an all-predicate, which holds exactly when that
		// single predicate holds, since the key has one column.
		return PredicateUtils.allPredicate(new Predicate[]{
			exportIdEqual(exportId)
			});
	}

	/**
	 * Copies every column by name from a persistence row; a null row is ignored and leaves the
	 * entity unchanged.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A row from another table is rejected before any field is written, so on mismatch the
		// entity keeps all its old values.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");

		}
		// Each value is cast to the field's type; a value of another type throws
		// ClassCastException partway through, leaving the fields set before it already
		// overwritten.
		this.setExportId((Long)row.get("EXPORT_ID"));
		this.setAuditType((Integer)row.get("AUDIT_TYPE"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setQueryInfo((String)row.get("QUERY_INFO"));
		this.setLogExportJobId((Long)row.get("LOG_EXPORT_JOB_ID"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setStratusFilePath((String)row.get("STRATUS_FILE_PATH"));
		this.setExpiryDatetime((Long)row.get("EXPIRY_DATETIME"));
	}

	/**
	 * Positions 0 to 9 follow the column order used by get and toString: EXPORT_ID first,
	 * EXPIRY_DATETIME last.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all ten fields are overwritten at once, including with
		// null values the row carries.
		if(row.allColumnValuesPresent())
		{
			this.setExportId((Long)row.get(0));
			this.setAuditType((Integer)row.get(1));
			this.setStatus((Integer)row.get(2));
			this.setApplicationId((Long)row.get(3));
			this.setQueryInfo((String)row.get(4));
			this.setLogExportJobId((Long)row.get(5));
			this.setCreatedDatetime((Long)row.get(6));
			this.setCreatedBy((Long)row.get(7));
			this.setStratusFilePath((String)row.get(8));
			this.setExpiryDatetime((Long)row.get(9));
		}
		else
		{
			// Partial row: only positions the row reports as present are copied, and every other
			// field keeps its current value, so one present column at position 2 updates only
			// status.
			if(row.isColumnValuePresent(0))
			{
			this.setExportId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
			this.setAuditType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
			this.setStatus((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
			this.setApplicationId((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
			this.setQueryInfo((String)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
			this.setLogExportJobId((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
			this.setCreatedDatetime((Long)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
			this.setCreatedBy((Long)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
			this.setStratusFilePath((String)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
			this.setExpiryDatetime((Long)row.get(9));
			}
		}
	}

	/**
	 * Resolves each non-null foreign-key field to an entity in parentDataSet, stores it in the
	 * matching *Bean field and records the link in the data set's relation index; parentDataSet
	 * must be set whenever any of the three key fields is non-null, or the lookup throws
	 * NullPointerException.
	 */
	public void updateRelations()
	{

		MyUsers auditTrailExportFk1Entity = null;
		// A null createdBy skips the lookup, so createdByBean keeps whatever it held before.
		if(this.createdBy != null)
		{
			// When USER_ID alone is the key of MyUsers, a direct key lookup is used; otherwise the
			// data set is searched with a predicate on USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")){

				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
				auditTrailExportFk1Entity =(MyUsers) this.parentDataSet.getEntity("MyUsers",key); 
			}
			else{
				BeanPredicate auditTrailExportFk1Predicate = MyUsers.userIdEqual(this.createdBy);
				auditTrailExportFk1Entity =(MyUsers) this.parentDataSet.getEntity(auditTrailExportFk1Predicate);
			}
		}
		// When no user is found, createdByBean is left as it was rather than cleared, and no
		// relation is indexed.
		if(auditTrailExportFk1Entity != null)
		{
			this.setCreatedByBean(auditTrailExportFk1Entity);
			// The column name tells the data set which foreign key links the user to this entity,
			// so the relation can later be followed from the MyUsers side.
			this.parentDataSet.updateRelationIndex(auditTrailExportFk1Entity, this, "CREATED_BY");
		}

		// Same pattern as above for applicationId: keyed lookup when APPLICATION_ID is the
		// WebApplication key, otherwise a predicate search.
		WebApplication auditTrailExportFk2Entity = null;
		if(this.applicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){

				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
				auditTrailExportFk2Entity =(WebApplication) this.parentDataSet.getEntity("WebApplication",key); 
			}
			else{
				BeanPredicate auditTrailExportFk2Predicate = WebApplication.applicationIdEqual(this.applicationId);
				auditTrailExportFk2Entity =(WebApplication) this.parentDataSet.getEntity(auditTrailExportFk2Predicate);
			}
		}
		if(auditTrailExportFk2Entity != null)
		{
			this.setApplicationIdBean(auditTrailExportFk2Entity);
			this.parentDataSet.updateRelationIndex(auditTrailExportFk2Entity, this, "APPLICATION_ID");
		}

		// Same pattern for logExportJobId against Creator_Log_Export_Job, indexed under the column
		// name LOG_EXPORT_JOB_ID.
		Creator_Log_Export_Job auditTrailExportFk3Entity = null;
		if(this.logExportJobId != null)
		{
			if(Creator_Log_Export_Job.isPrimaryKey("LOG_EXPORT_JOB_ID")){

				Creator_Log_Export_Job.CreatorLogExportJobEntityKey key = new Creator_Log_Export_Job.CreatorLogExportJobEntityKey(this.logExportJobId);
				auditTrailExportFk3Entity =(Creator_Log_Export_Job) this.parentDataSet.getEntity("Creator_Log_Export_Job",key); 
			}
			else{
				BeanPredicate auditTrailExportFk3Predicate = Creator_Log_Export_Job.logExportJobIdEqual(this.logExportJobId);
				auditTrailExportFk3Entity =(Creator_Log_Export_Job) this.parentDataSet.getEntity(auditTrailExportFk3Predicate);
			}
		}
		if(auditTrailExportFk3Entity != null)
		{
			this.setLogExportJobIdBean(auditTrailExportFk3Entity);
			this.parentDataSet.updateRelationIndex(auditTrailExportFk3Entity, this, "LOG_EXPORT_JOB_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in, 10 starts with,
	 * 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Each column block returns from a matching case; an operator the block lacks drops out of
		// its switch, and because the column names differ no later block matches, so evaluation
		// ends at the final return false. For example, evaluate("EXPORT_ID", 5L, 10) is false.
		if("EXPORT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					// Equal and not-equal pass the value as an Object without a cast, so a value
					// of another type is compared rather than rejected.
					return BeanPredicateUtil.equal(this.getExportId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getExportId(), value);
				}
				case 4 :
				{
					// Ordering operators cast the value to Long, so passing an Integer here, such
					// as evaluate("EXPORT_ID", 5, 4), throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getExportId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getExportId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getExportId(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getExportId(), (Long)value);
				}
				case 8 :
				{
					// In and not-in cast the value to Collection, so a single Long passed with
					// operator 8 throws ClassCastException.
					return BeanPredicateUtil.in(this.getExportId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getExportId(), (Collection)value);
				}
			}
		}
		if("AUDIT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getAuditType(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getAuditType(), value);
				}
				case 4 :
				{
					// The integer columns cast the value to Integer for ordering, so a Long value
					// throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuditType(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getAuditType(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAuditType(),(Integer) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getAuditType(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getAuditType(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getAuditType(), (Collection)value);
				}
			}
		}
		if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getStatus(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
				}
			}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
				}
			}
		}
		// Text columns also accept operators 10 to 13; the numeric columns do not, and those codes
		// fall through to false for them.
		if("QUERY_INFO".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getQueryInfo(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getQueryInfo(), value);
				}
				case 4 :
				{
					// For text, the ordering operators receive a String value; any other type
					// throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getQueryInfo(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getQueryInfo(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getQueryInfo(),(String) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getQueryInfo(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getQueryInfo(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getQueryInfo(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getQueryInfo(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getQueryInfo(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getQueryInfo(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getQueryInfo(), (String)value);
				}
			}
		}
		if("LOG_EXPORT_JOB_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getLogExportJobId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getLogExportJobId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLogExportJobId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getLogExportJobId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLogExportJobId(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getLogExportJobId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getLogExportJobId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getLogExportJobId(), (Collection)value);
				}
			}
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCreatedDatetime(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection)value);
				}
			}
		}
		if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getCreatedBy(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection)value);
				}
			}
		}
		if("STRATUS_FILE_PATH".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getStratusFilePath(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getStratusFilePath(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStratusFilePath(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getStratusFilePath(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStratusFilePath(),(String) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getStratusFilePath(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getStratusFilePath(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getStratusFilePath(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getStratusFilePath(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getStratusFilePath(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getStratusFilePath(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getStratusFilePath(), (String)value);
				}
			}
		}
		if("EXPIRY_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getExpiryDatetime(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getExpiryDatetime(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryDatetime(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getExpiryDatetime(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getExpiryDatetime(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getExpiryDatetime(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getExpiryDatetime(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getExpiryDatetime(), (Collection)value);
				}
			}
		}

		// Reached for an unknown column name, a null column name, or an operator the column's
		// block does not handle.
		return false;
	}



	/**
	 * Equality depends only on exportId: two entities with the same id are equal whatever their
	 * other columns hold, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}
		if ( this == object ) {
			return true;
		}
		// instanceof is used here, unlike the key class's getClass test, so a subclass instance
		// with the same exportId counts as equal.
		if ( !(object instanceof Audit_Trail_Export) )
		{
			return false;
		}
		Audit_Trail_Export passedAudit_Trail_Export = (Audit_Trail_Export) object;
		boolean isPassedExportIdNull = passedAudit_Trail_Export.getExportId() == null;
		boolean isThisExportIdNull = this.exportId == null;
		if(!isPassedExportIdNull && !isThisExportIdNull){
			if(!(passedAudit_Trail_Export.getExportId().equals(this.exportId))){
				return false;
			}
		}
		else if(isPassedExportIdNull != isThisExportIdNull){
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Trace: with exportId 5, the cache goes from -1 to -1 + 5 = 4 and later calls return 4
		// directly; with a null exportId the value stays -1, so the check runs again on each call
		// and still yields -1, which agrees with equals treating null ids as equal.
		if ( this.hashCode == -1 )
		{
			if(this.exportId != null){
				this.hashCode += this.exportId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		// Builds text such as
		// Audit_Trail_Export={EXPORT_ID=5,AUDIT_TYPE=null,...,EXPIRY_DATETIME=null}, with every
		// column in get's order and null printed for empty fields.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EXPORT_ID");
		sb.append(equal);
		sb.append(this.getExportId());
		sb.append(comma);
		sb.append("AUDIT_TYPE");
		sb.append(equal);
		sb.append(this.getAuditType());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("QUERY_INFO");
		sb.append(equal);
		sb.append(this.getQueryInfo());
		sb.append(comma);
		sb.append("LOG_EXPORT_JOB_ID");
		sb.append(equal);
		sb.append(this.getLogExportJobId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("STRATUS_FILE_PATH");
		sb.append(equal);
		sb.append(this.getStratusFilePath());
		sb.append(comma);
		sb.append("EXPIRY_DATETIME");
		sb.append(equal);
		sb.append(this.getExpiryDatetime());
		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws java.io.IOException
	{

		// The ten fields are written in a fixed order that readExternal must follow exactly, since
		// the stream has no field names, only marker bytes and values.
		if(this.exportId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.exportId);
		}

		if(this.auditType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeInt unboxes the Integer; the null check above keeps this from throwing
			// NullPointerException.
			out.writeInt(this.auditType);
		}

		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.status);
		}

		if(this.applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}

		if(this.queryInfo == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores at most 65535 bytes of modified UTF-8 and throws
			// UTFDataFormatException for a longer queryInfo.
			out.writeUTF(this.queryInfo);
		}

		if(this.logExportJobId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.logExportJobId);
		}

		if(this.createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}

		if(this.createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}

		if(this.stratusFilePath == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// The same 65535-byte writeUTF limit applies to stratusFilePath.
			out.writeUTF(this.stratusFilePath);
		}

		if(this.expiryDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.expiryDatetime);
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them; the parent data set and the linked
	 * beans are not in the stream, so call setParentDataSet and then updateRelations before using
	 * relations on a deserialized entity.
	 */
	public void readExternal(ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{

		// Any marker other than 'p' is read as a present value; on 'p' the field keeps what it
		// already held, which is null on an instance made by the no-arg constructor.
		if(in.readByte() != 'p')
		{
			this.exportId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.auditType = in.readInt();
		}

		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}

		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.queryInfo = in.readUTF();
		}

		if(in.readByte() != 'p')
		{
			this.logExportJobId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.stratusFilePath = in.readUTF();
		}

		if(in.readByte() != 'p')
		{
			this.expiryDatetime = in.readLong();
		}
	}

	/**
	 * Each factory wraps a column name, a value and the operator code that evaluate uses (0 equal,
	 * 1 not equal, 4 to 7 ordering, 8 and 9 in and not in), all tagged with this entity's table
	 * name.
	 */
	public static BeanPredicate exportIdEqual(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 0);

	}
	public static BeanPredicate exportIdGreaterThanOrEqual(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 4);

	}
	public static BeanPredicate exportIdGreaterThan(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 5);

	}
	/**
	 * The in and not-in factories take a List, which evaluate later reads as the Collection needed
	 * by operators 8 and 9.
	 */
	public static BeanPredicate exportIdIn(List<Long> exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 8);

	}
	public static BeanPredicate exportIdLessThanOrEqual(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 6);

	}
	public static BeanPredicate exportIdLessThan(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 7);

	}
	public static BeanPredicate exportIdNotEqual(Long exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 1);

	}
	public static BeanPredicate exportIdNotIn(List<Long> exportId)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPORT_ID", exportId, 9);

	}

	/**
	 * AUDIT_TYPE factories take Integer values, matching the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate auditTypeEqual(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 0);

	}
	public static BeanPredicate auditTypeGreaterThanOrEqual(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 4);

	}
	public static BeanPredicate auditTypeGreaterThan(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 5);

	}
	public static BeanPredicate auditTypeIn(List<Integer> auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 8);

	}
	public static BeanPredicate auditTypeLessThanOrEqual(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 6);

	}
	public static BeanPredicate auditTypeLessThan(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 7);

	}
	public static BeanPredicate auditTypeNotEqual(Integer auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 1);

	}
	public static BeanPredicate auditTypeNotIn(List<Integer> auditType)
	{
		return new BeanPredicate("Audit_Trail_Export", "AUDIT_TYPE", auditType, 9);

	}

	/**
	 * STATUS factories follow the same Integer pattern as AUDIT_TYPE.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 0);

	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 4);

	}
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 5);

	}
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 8);

	}
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 6);

	}
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 7);

	}
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 1);

	}
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Audit_Trail_Export", "STATUS", status, 9);

	}

	/**
	 * APPLICATION_ID factories take Long values; this column is also the one updateRelations
	 * follows to WebApplication.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 0);

	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 4);

	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 5);

	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 8);

	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 6);

	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 7);

	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 1);

	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Audit_Trail_Export", "APPLICATION_ID", applicationId, 9);

	}

	/**
	 * Text columns get four extra factories for codes 10 to 13, which evaluate supports only on
	 * QUERY_INFO and STRATUS_FILE_PATH.
	 */
	public static BeanPredicate queryInfoContains(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO",queryInfo, 12);

	}
	public static BeanPredicate queryInfoEndsWith(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO",queryInfo, 11);

	}
	public static BeanPredicate queryInfoNotContains(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO",queryInfo, 13);

	}
	public static BeanPredicate queryInfoStartsWith(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO",queryInfo, 10);

	}
	public static BeanPredicate queryInfoEqual(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO", queryInfo, 0);

	}
	public static BeanPredicate queryInfoIn(List<String> queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO", queryInfo, 8);

	}
	public static BeanPredicate queryInfoNotEqual(String queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO", queryInfo, 1);

	}
	public static BeanPredicate queryInfoNotIn(List<String> queryInfo)
	{
		return new BeanPredicate("Audit_Trail_Export", "QUERY_INFO", queryInfo, 9);

	}

	/**
	 * LOG_EXPORT_JOB_ID factories take Long values; updateRelations follows this column to
	 * Creator_Log_Export_Job.
	 */
	public static BeanPredicate logExportJobIdEqual(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 0);

	}
	public static BeanPredicate logExportJobIdGreaterThanOrEqual(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 4);

	}
	public static BeanPredicate logExportJobIdGreaterThan(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 5);

	}
	public static BeanPredicate logExportJobIdIn(List<Long> logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 8);

	}
	public static BeanPredicate logExportJobIdLessThanOrEqual(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 6);

	}
	public static BeanPredicate logExportJobIdLessThan(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 7);

	}
	public static BeanPredicate logExportJobIdNotEqual(Long logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 1);

	}
	public static BeanPredicate logExportJobIdNotIn(List<Long> logExportJobId)
	{
		return new BeanPredicate("Audit_Trail_Export", "LOG_EXPORT_JOB_ID", logExportJobId, 9);

	}

	/**
	 * CREATED_DATETIME factories take Long values, which evaluate compares numerically.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 0);

	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 4);

	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 5);

	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 8);

	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 6);

	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 7);

	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 1);

	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_DATETIME", createdDatetime, 9);

	}

	/**
	 * CREATED_BY factories take Long values; this column is matched against USER_ID of MyUsers in
	 * updateRelations and the join factories.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 0);

	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 4);

	}
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 5);

	}
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 8);

	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 6);

	}
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 7);

	}
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 1);

	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Audit_Trail_Export", "CREATED_BY", createdBy, 9);

	}

	/**
	 * STRATUS_FILE_PATH supports the same text codes 10 to 13 as QUERY_INFO.
	 */
	public static BeanPredicate stratusFilePathContains(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH",stratusFilePath, 12);

	}
	public static BeanPredicate stratusFilePathEndsWith(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH",stratusFilePath, 11);

	}
	public static BeanPredicate stratusFilePathNotContains(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH",stratusFilePath, 13);

	}
	public static BeanPredicate stratusFilePathStartsWith(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH",stratusFilePath, 10);

	}
	public static BeanPredicate stratusFilePathEqual(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH", stratusFilePath, 0);

	}
	public static BeanPredicate stratusFilePathIn(List<String> stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH", stratusFilePath, 8);

	}
	public static BeanPredicate stratusFilePathNotEqual(String stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH", stratusFilePath, 1);

	}
	public static BeanPredicate stratusFilePathNotIn(List<String> stratusFilePath)
	{
		return new BeanPredicate("Audit_Trail_Export", "STRATUS_FILE_PATH", stratusFilePath, 9);

	}

	/**
	 * EXPIRY_DATETIME factories follow the same Long pattern as CREATED_DATETIME.
	 */
	public static BeanPredicate expiryDatetimeEqual(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 0);

	}
	public static BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 4);

	}
	public static BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 5);

	}
	public static BeanPredicate expiryDatetimeIn(List<Long> expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 8);

	}
	public static BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 6);

	}
	public static BeanPredicate expiryDatetimeLessThan(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 7);

	}
	public static BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 1);

	}
	public static BeanPredicate expiryDatetimeNotIn(List<Long> expiryDatetime)
	{
		return new BeanPredicate("Audit_Trail_Export", "EXPIRY_DATETIME", expiryDatetime, 9);

	}


	/**
	 * Joins MyUsers as the base table to Audit_Trail_Export as the referencing table, matching
	 * USER_ID to CREATED_BY; joinType is passed on to Join unchanged.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Audit_Trail_Export",baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles so that Audit_Trail_Export is the base table and MyUsers the referenced one,
	 * with CREATED_BY matched to USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Audit_Trail_Export", "MyUsers",baseColumns, refColumns, joinType);
	}

	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		// A null or empty alias falls back to the plain table name, so passing null for both
		// aliases gives the same tables as the two-argument form.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers",baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Audit_Trail_Export",refTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		// In the reversed form the reference alias applies to MyUsers and the base alias to
		// Audit_Trail_Export.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers",refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Audit_Trail_Export",baseTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	/**
	 * Both sides use a column named APPLICATION_ID, so only the table order tells the forward join
	 * from the reversed one.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Audit_Trail_Export",baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Audit_Trail_Export", "WebApplication",baseColumns, refColumns, joinType);
	}

	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		// The alias rules match getCreatedByJoin: each table is aliased only when its alias is
		// non-null and non-empty.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Audit_Trail_Export",refTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Audit_Trail_Export",baseTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	/**
	 * LOG_EXPORT_JOB_ID has the same name on both tables, so again only the order of the table
	 * arguments differs from the reversed join.
	 */
	public static Join getLogExportJobIdJoin(int joinType)
	{
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		return new Join("Creator_Log_Export_Job", "Audit_Trail_Export",baseColumns, refColumns, joinType);
	}

	public static Join getReversedLogExportJobIdJoin(int joinType)
	{
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		return new Join("Audit_Trail_Export", "Creator_Log_Export_Job",baseColumns, refColumns, joinType);
	}

	public static Join getLogExportJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Creator_Log_Export_Job",baseTableAlias) : new Table("Creator_Log_Export_Job");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Audit_Trail_Export",refTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

	public static Join getReversedLogExportJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"LOG_EXPORT_JOB_ID"};
		String[] baseColumns = {"LOG_EXPORT_JOB_ID"};
		// The reference alias applies to Creator_Log_Export_Job and the base alias to
		// Audit_Trail_Export, mirroring the other reversed joins.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Creator_Log_Export_Job",refTableAlias) : new Table("Creator_Log_Export_Job");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Audit_Trail_Export",baseTableAlias) : new Table("Audit_Trail_Export");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}

}
