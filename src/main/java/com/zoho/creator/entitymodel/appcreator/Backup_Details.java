/*
 * Maps one Backup_Details table row, keyed on BACKUP_ID, onto a mutable object owned by an
 * EntityDataSet. Values arrive through the two update methods (a named-column Row or a positional
 * EntityRow), through readExternal, or through the setters. They leave through get, toString and
 * writeExternal, which walk the same eleven columns in one fixed order. Static factories build
 * BeanPredicate filters whose column and operation code match the cases evaluate dispatches on,
 * and static builders make Joins to WebApplication on APPLICATION_ID. updateRelations needs
 * parentDataSet and applicationId set before it caches the matching WebApplication. Equality and
 * hashing use BACKUP_ID alone.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class implements Externalizable, Java serialization stores and restores only what
 * writeExternal and readExternal handle. It rebuilds the object through the public no-arg
 * constructor before calling readExternal.
 */
@SuppressWarnings("cast")
public class Backup_Details implements Entity, Externalizable
{
	/**
	 * Java serialization compares this value when reading a stream and rejects a stream written
	 * under a different value with InvalidClassException; the int literal is widened to long.
	 */
	static final long serialVersionUID = -1385422535;
	
	/**
	 * Cached hash, where -1 means not yet computed. All three constructors set it back to -1,
	 * copies included, and writeExternal does not write it.
	 */
	private int hashCode=-1;

	/**
	 * Owning data set that updateRelations searches for the referenced WebApplication. It is not
	 * serialized, so a deserialized object has it null until setParentDataSet runs.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, needed for Externalizable; parentDataSet and every column field
	 * start null.
	 */
	public Backup_Details()
	{
		this.hashCode = -1;
	}

	/**
	 * Creates an empty entity bound to the given data set, with every column field null.
	 */
	public Backup_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the eleven column values from passedBackup_Details but not applicationIdBean, so the
	 * copy has no resolved WebApplication until updateRelations runs against the new data set.
	 * Values are copied by reference, so the Timestamp object in backupTime is shared with the
	 * source.
	 */
	public Backup_Details(EntityDataSet parentDataSet,Backup_Details passedBackup_Details)
	{ 
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.backupId = passedBackup_Details.getBackupId();
		this.fileName = passedBackup_Details.getFileName();
		this.version = passedBackup_Details.getVersion();
		this.backupTime = passedBackup_Details.getBackupTime();
		this.backupMethod = passedBackup_Details.getBackupMethod();
		this.applicationId = passedBackup_Details.getApplicationId();
		this.dsFileId = passedBackup_Details.getDsFileId();
		this.backupType = passedBackup_Details.getBackupType();
		this.backupSize = passedBackup_Details.getBackupSize();
		this.expiryDatetime = passedBackup_Details.getExpiryDatetime();
		this.appDisplayName = passedBackup_Details.getAppDisplayName();
	}

	/**
	 * Value key that finds a Backup_Details in a data set by BACKUP_ID alone. Both fields are
	 * final, so the hash computed in the constructor stays valid. Equality requires the exact same
	 * class, unlike Backup_Details.equals, which also accepts subclasses.
	 */
	public static class BackupDetailsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;

		private final long backupId;
		
		public BackupDetailsEntityKey(long backupId)
		{
			this.backupId = backupId;
			// Long.hashCode folds the high 32 bits into the low ones, so an id of 5 hashes to 5
			// and an id of 4294967296 (2^32) hashes to 1.
			this.hashCode = Long.hashCode(backupId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			BackupDetailsEntityKey passedEntityKey = (BackupDetailsEntityKey)object;
			// Only the id is compared, which matches what the hash is built from.
			if(backupId!= passedEntityKey.backupId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Prints the id in square brackets, so an id of 42 gives [42].
			return "["+backupId+"]";
		}
	}
    
	/**
	 * Delegates to the copy constructor, so the copy belongs to parentDataSet and starts with
	 * applicationIdBean unset.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Backup_Details(parentDataSet,this);
	}
	
	/**
	 * Both update methods use this name to reject rows from another table, and toString prints it
	 * as its first token.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Backup_Details";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
    
    /**
     * backupId is unboxed into the key's long parameter, so calling this while backupId is null
     * throws NullPointerException.
     */
    @Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new BackupDetailsEntityKey(backupId);
	}
	
	/**
	 * Builds a Row for the Backup_Details table that carries only BACKUP_ID; the other columns
	 * stay unset.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Backup_Details");
		row.set("BACKUP_ID",backupId); 
		return row;
	}
    
	/**
	 * Builds a single-column Criteria on Backup_Details.BACKUP_ID from the current backupId,
	 * passing 0 as the Criteria comparison argument.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column BACKUP_IDColumn = new Column("Backup_Details","BACKUP_ID");
		pkCriteria = new Criteria(BACKUP_IDColumn,(backupId),0);
		return pkCriteria;
	}

	/* Primitive variables declaration starts */
	private static String[] pkColumns = {"BACKUP_ID"};

	/**
	 * Primary key column BACKUP_ID. It is the only field read by equals, hashCode, getPrimaryKey,
	 * getRowWithPK and getPrimaryKeyCriteria.
	 */
	private Long backupId;

	private String fileName;

	private String version;

	/**
	 * The only Timestamp column. writeExternal stores it with writeObject rather than a primitive
	 * write, and evaluate casts comparison values to Timestamp for it.
	 */
	private Timestamp backupTime;

	private Integer backupMethod;

	/**
	 * Foreign key value APPLICATION_ID. updateRelations resolves it to a WebApplication, and the
	 * Join builders join on this column.
	 */
	private Long applicationId;

	private Long dsFileId;

	private Integer backupType;

	private Long backupSize;

	/**
	 * Held as a Long, unlike backupTime, so evaluate casts range values for it to Long.
	 */
	private Long expiryDatetime;

	private String appDisplayName;
	/* Primitive variables declaration ends */

	/* FK Variables declaration starts */
	private WebApplication applicationIdBean; 

	/* FK Variables declaration ends */
	
	public static String[] getPKColumnDetails()
	{
		// Returns the static pkColumns array itself, not a copy, so a caller that writes into it
		// changes what isPrimaryKey accepts for every instance.
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is in pkColumns. isPrimaryKey("BACKUP_ID") is true and
	 * isPrimaryKey("BACKUP_ID","FILE_NAME") is false. A call with no arguments is true because the
	 * loop never runs. An explicit null array throws NullPointerException at keys.length.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0 ; i<keys.length ;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			} 
		} 
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// Maps a database column name to its getter. An unknown or null name returns null, the
		// same result as a known column whose value is null, so the return value alone cannot tell
		// the two cases apart.
		if("BACKUP_ID".equals(columnName))
		{
			return getBackupId();
		}
		if("FILE_NAME".equals(columnName))
		{
			return getFileName();
		}
		if("VERSION".equals(columnName))
		{
			return getVersion();
		}
		if("BACKUP_TIME".equals(columnName))
		{
			return getBackupTime();
		}
		if("BACKUP_METHOD".equals(columnName))
		{
			return getBackupMethod();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("DS_FILE_ID".equals(columnName))
		{
			return getDsFileId();
		}
		if("BACKUP_TYPE".equals(columnName))
		{
			return getBackupType();
		}
		if("BACKUP_SIZE".equals(columnName))
		{
			return getBackupSize();
		}
		if("EXPIRY_DATETIME".equals(columnName))
		{
			return getExpiryDatetime();
		}
		if("APP_DISPLAY_NAME".equals(columnName))
		{
			return getAppDisplayName();
		}
		return null;
	}
	
	/* Setters & Getters Method Declaration starts */


	public void setBackupId(Long backupId)
	{
		// The cached hashCode is not reset here. Once hashCode has run with one id, setting a new
		// id leaves the old hash in place.
		this.backupId = backupId;
	}
	
	public Long getBackupId()
	{
		return backupId;
	}
	
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public void setBackupTime(Timestamp backupTime)
	{
		this.backupTime = backupTime;
	}
	
	public Timestamp getBackupTime()
	{
		return backupTime;
	}
	
	public void setBackupMethod(Integer backupMethod)
	{
		this.backupMethod = backupMethod;
	}
	
	public Integer getBackupMethod()
	{
		return backupMethod;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	public void setDsFileId(Long dsFileId)
	{
		this.dsFileId = dsFileId;
	}
	
	public Long getDsFileId()
	{
		return dsFileId;
	}
	
	public void setBackupType(Integer backupType)
	{
		this.backupType = backupType;
	}
	
	public Integer getBackupType()
	{
		return backupType;
	}
	
	public void setBackupSize(Long backupSize)
	{
		this.backupSize = backupSize;
	}
	
	public Long getBackupSize()
	{
		return backupSize;
	}
	
	public void setExpiryDatetime(Long expiryDatetime)
	{
		this.expiryDatetime = expiryDatetime;
	}
	
	public Long getExpiryDatetime()
	{
		return expiryDatetime;
	}
	
	public void setAppDisplayName(String appDisplayName)
	{
		this.appDisplayName = appDisplayName;
	}
	
	public String getAppDisplayName()
	{
		return appDisplayName;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		// Only updateRelations sets this in the shown code. The copy constructor does not copy it,
		// and writeExternal does not write it.
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	/**
	 * Wraps the single backupIdEqual predicate in an all-of group of one, so it matches exactly
	 * what backupIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long backupId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {backupIdEqual(backupId)});
	}

	/* Setters & Getters Method Declaration ends */
	
	@Override
	public void update(Row passedRow) throws DataAccessException,IllegalArgumentException
	{
		// Overwrites all eleven column fields from a named-column Row, and a null value clears its
		// field. A null row is ignored. A row whose original table name differs throws
		// IllegalArgumentException before any field changes.
		if(passedRow == null)
		{
			return;
		}
		if(!passedRow.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// A column value of the wrong Java type fails its cast with ClassCastException partway
		// through, leaving the fields above it already set. The cached hashCode is not recomputed
		// after a new BACKUP_ID.
		this.setBackupId((Long)passedRow.get("BACKUP_ID"));
		this.setFileName((String)passedRow.get("FILE_NAME"));
		this.setVersion((String)passedRow.get("VERSION"));
		this.setBackupTime((Timestamp)passedRow.get("BACKUP_TIME"));
		this.setBackupMethod((Integer)passedRow.get("BACKUP_METHOD"));
		this.setApplicationId((Long)passedRow.get("APPLICATION_ID"));
		this.setDsFileId((Long)passedRow.get("DS_FILE_ID"));
		this.setBackupType((Integer)passedRow.get("BACKUP_TYPE"));
		this.setBackupSize((Long)passedRow.get("BACKUP_SIZE"));
		this.setExpiryDatetime((Long)passedRow.get("EXPIRY_DATETIME"));
		this.setAppDisplayName((String)passedRow.get("APP_DISPLAY_NAME"));
	}
	
	@Override
	public void update(EntityRow entityRow)throws SQLException
	{
		// Reads columns by position, in field declaration order: 0 is BACKUP_ID, 5 is
		// APPLICATION_ID and 10 is APP_DISPLAY_NAME. Whatever builds the EntityRow must use the
		// same order. A null entityRow is ignored.
		if(entityRow != null)
		{	
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// When every column is present, all fields are overwritten in one pass. Otherwise only
			// present positions are copied and the rest keep their values, so a partial row works
			// as a patch. For example, a row holding positions 0 and 8 changes backupId and
			// backupSize only.
			if(entityRow.allColumnValuesPresent())
			{
				this.setBackupId((Long)entityRow.get(0));
				this.setFileName((String)entityRow.get(1));
				this.setVersion((String)entityRow.get(2));
				this.setBackupTime((Timestamp)entityRow.get(3));
				this.setBackupMethod((Integer)entityRow.get(4));
				this.setApplicationId((Long)entityRow.get(5));
				this.setDsFileId((Long)entityRow.get(6));
				this.setBackupType((Integer)entityRow.get(7));
				this.setBackupSize((Long)entityRow.get(8));
				this.setExpiryDatetime((Long)entityRow.get(9));
				this.setAppDisplayName((String)entityRow.get(10));
			}
			else
			{
				if(entityRow.isColumnValuePresent(0))
				{
					this.setBackupId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					this.setFileName((String)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2))
				{
					this.setVersion((String)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3))
				{
					this.setBackupTime((Timestamp)entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4))
				{
					this.setBackupMethod((Integer)entityRow.get(4));
				}
				if(entityRow.isColumnValuePresent(5))
				{
					this.setApplicationId((Long)entityRow.get(5));
				}
				if(entityRow.isColumnValuePresent(6))
				{
					this.setDsFileId((Long)entityRow.get(6));
				}
				if(entityRow.isColumnValuePresent(7))
				{
					this.setBackupType((Integer)entityRow.get(7));
				}
				if(entityRow.isColumnValuePresent(8))
				{
					this.setBackupSize((Long)entityRow.get(8));
				}
				if(entityRow.isColumnValuePresent(9))
				{
					this.setExpiryDatetime((Long)entityRow.get(9));
				}
				if(entityRow.isColumnValuePresent(10))
				{
					this.setAppDisplayName((String)entityRow.get(10));
				}
			}
		}
	}
	
	/** 
	* To update relation Entity for current entity.
	*/
	@Override
	public void updateRelations()
	{
		// A null applicationId skips the lookup entirely. A non-null one needs parentDataSet set,
		// or the getEntity call throws NullPointerException.
		WebApplication backupDetailsFkEntity = null;
		if(applicationId!=null)
		{
			// When WebApplication.isPrimaryKey accepts APPLICATION_ID, the lookup goes by a
			// WebApplicationEntityKey built from applicationId. Otherwise it goes through the
			// predicate from WebApplication.applicationIdEqual.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				backupDetailsFkEntity = (WebApplication)(parentDataSet.getEntity("WebApplication",key));
			}															
			else
			{
				BeanPredicate backupDetailsFkPredicate = WebApplication.applicationIdEqual(applicationId);
				backupDetailsFkEntity = (WebApplication)(parentDataSet.getEntity(backupDetailsFkPredicate));
			}
		}
		
		// With no match, applicationIdBean keeps whatever it held before and is not cleared. With
		// a match, the bean is cached and updateRelationIndex receives the WebApplication, this
		// entity and the column name.
		if(backupDetailsFkEntity != null)
		{
			this.setApplicationIdBean(backupDetailsFkEntity);
			parentDataSet.updateRelationIndex(backupDetailsFkEntity,this,"APPLICATION_ID");
		}
	}
	
	/* Methods to evaluate BeanPredicates starts */
    @Override
	public boolean evaluate(String beanName,Object columnValue,int operation)
	{
		// beanName is a column name. operation uses the codes the factories below pass: 0 equal, 1
		// not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
		// String columns also take 10 startsWith, 11 endsWith, 12 contains and 13 notContains. An
		// unknown column, or a code the column has no case for (such as 2, 3, or 10 on a numeric
		// column), falls through to false.
		if("BACKUP_ID".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					// Equality passes columnValue uncast, but the ordering cases cast it to the
					// column's type. A value of another type, such as an Integer for BACKUP_ID,
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.equal(this.getBackupId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBackupId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBackupId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBackupId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBackupId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBackupId(),(Long)columnValue);
				case 8:
					// For in and not in, columnValue must be a Collection; the In and NotIn
					// factories pass a List.
					return BeanPredicateUtil.in(this.getBackupId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBackupId(),(Collection)columnValue);
			}
		}
		else if("FILE_NAME".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFileName(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFileName(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileName(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFileName(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFileName(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFileName(),(String)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getFileName(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getFileName(),(Collection)columnValue);
				// String-only operations; the numeric and time columns have no cases 10 to 13.
				case 10:
					return BeanPredicateUtil.startsWith(this.getFileName(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getFileName(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getFileName(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getFileName(),(String)columnValue);
			}
		}
		else if("VERSION".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getVersion(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getVersion(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVersion(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersion(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersion(),(String)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getVersion(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getVersion(),(Collection)columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getVersion(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getVersion(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getVersion(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getVersion(),(String)columnValue);
			}
		}
		else if("BACKUP_TIME".equals(beanName))
		{
			// Ordering cases cast to Timestamp, so a plain java.util.Date that is not a Timestamp
			// fails in cases 4 to 7.
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBackupTime(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBackupTime(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBackupTime(),(Timestamp)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBackupTime(),(Timestamp)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBackupTime(),(Timestamp)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBackupTime(),(Timestamp)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBackupTime(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBackupTime(),(Collection)columnValue);
			}
		}
		else if("BACKUP_METHOD".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBackupMethod(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBackupMethod(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBackupMethod(),(Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBackupMethod(),(Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBackupMethod(),(Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBackupMethod(),(Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBackupMethod(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBackupMethod(),(Collection)columnValue);
			}
		}
		else if("APPLICATION_ID".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)columnValue);
			}
		}
		else if("DS_FILE_ID".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDsFileId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDsFileId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDsFileId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDsFileId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDsFileId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDsFileId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getDsFileId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDsFileId(),(Collection)columnValue);
			}
		}
		else if("BACKUP_TYPE".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBackupType(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBackupType(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBackupType(),(Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBackupType(),(Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBackupType(),(Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBackupType(),(Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBackupType(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBackupType(),(Collection)columnValue);
			}
		}
		else if("BACKUP_SIZE".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBackupSize(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBackupSize(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBackupSize(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBackupSize(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBackupSize(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBackupSize(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getBackupSize(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getBackupSize(),(Collection)columnValue);
			}
		}
		else if("EXPIRY_DATETIME".equals(beanName))
		{
			// Range tests here take a Long, not a Timestamp as BACKUP_TIME does.
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getExpiryDatetime(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExpiryDatetime(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryDatetime(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExpiryDatetime(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExpiryDatetime(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getExpiryDatetime(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getExpiryDatetime(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getExpiryDatetime(),(Collection)columnValue);
			}
		}
		else if("APP_DISPLAY_NAME".equals(beanName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAppDisplayName(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getAppDisplayName(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppDisplayName(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAppDisplayName(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAppDisplayName(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getAppDisplayName(),(String)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getAppDisplayName(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getAppDisplayName(),(Collection)columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(this.getAppDisplayName(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(this.getAppDisplayName(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(this.getAppDisplayName(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(this.getAppDisplayName(),(String)columnValue);
			}
		}
		// Reached for an unknown column, or for an operation code with no case for that column.
		return false;
	}
	/* Methods to evaluate BeanPredicates ends */
	
	/* Methods to compare two Backup_Details objects starts */
    @Override
	public boolean equals(Object object)
	{
		// Two entities are equal when their backupId values are equal or both null. No other
		// column is compared, so rows with the same id and different file names are equal. The
		// instanceof test lets subclasses match.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Backup_Details))
		{
			return false;
		}
		Backup_Details passedBackup_Details = (Backup_Details)object;
		boolean isPassedBackupIdNull = (passedBackup_Details.getBackupId()==null);
        boolean isThisBackupIdNull = (this.backupId==null);
        if(!isPassedBackupIdNull && !isThisBackupIdNull)
        {
            if(!passedBackup_Details.getBackupId().equals(this.backupId))
            {
                return false;
            }
        }
        else
        {
            // Exactly one id is null here, which makes the objects unequal; when both ids are null
            // the method falls through to true.
            if(isPassedBackupIdNull != isThisBackupIdNull)
            {
                return false;
            }
        }
		return true;
	}
	/* Methods to compare two Backup_Details objects ends */
	
	@Override
	public int hashCode()
	{
		// Lazily caches -1 plus the id's hash: backupId 5 gives -1 + 5 = 4 on the first call and 4
		// after that. A null id returns -1, consistent with equals treating two null ids as equal.
		// An id of 1L gives 0. An id of 0L leaves the field at -1, so the sum is recomputed on
		// every call with the same result.
		if(this.hashCode==-1)
		{
			if(this.backupId != null)
			{
				this.hashCode +=this.backupId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/* Method to print entity details */
	@Override
	public String toString()
	{
		// Produces text such as
		// Backup_Details={BACKUP_ID=5,FILE_NAME=f1,...,APP_DISPLAY_NAME=null}, with columns in
		// declaration order. StringBuilder.append writes null fields as the text null.
		// applicationIdBean is left out.
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BACKUP_ID");
		sb.append(equal);
		sb.append(getBackupId());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(getFileName());
		sb.append(comma);
		sb.append("VERSION");
		sb.append(equal);
		sb.append(getVersion());
		sb.append(comma);
		sb.append("BACKUP_TIME");
		sb.append(equal);
		sb.append(getBackupTime());
		sb.append(comma);
		sb.append("BACKUP_METHOD");
		sb.append(equal);
		sb.append(getBackupMethod());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("DS_FILE_ID");
		sb.append(equal);
		sb.append(getDsFileId());
		sb.append(comma);
		sb.append("BACKUP_TYPE");
		sb.append(equal);
		sb.append(getBackupType());
		sb.append(comma);
		sb.append("BACKUP_SIZE");
		sb.append(equal);
		sb.append(getBackupSize());
		sb.append(comma);
		sb.append("EXPIRY_DATETIME");
		sb.append(equal);
		sb.append(getExpiryDatetime());
		sb.append(comma);
		sb.append("APP_DISPLAY_NAME");
		sb.append(equal);
		sb.append(getAppDisplayName());
		sb.append("}");

		return sb.toString();
	}
    
    /**
	* Method to make serialized using Externalizable  
	*/
	@Override
	public void writeExternal(ObjectOutput oos) throws IOException
	{
		// Writes the eleven columns in a fixed order. Each starts with a marker byte: 'p' for
		// null, or 's' followed by the value. readExternal must read the same fields in the same
		// order with matching calls, so adding, removing or reordering a column means changing
		// both methods together.
		if(backupId == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong((backupId));
		}
		if(fileName == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			// DataOutput.writeUTF throws UTFDataFormatException when a string's modified UTF-8
			// form exceeds 65535 bytes, and the same limit applies to version and appDisplayName.
			oos.writeUTF((fileName));
		}
		if(version == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeUTF((version));
		}
		if(backupTime == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			// Timestamp goes through writeObject, so readExternal reads it back with readObject
			// and a cast, and its nanosecond part travels with it.
			oos.writeObject((backupTime));
		}
		if(backupMethod == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			// The Integer is unboxed for writeInt; the null check above guarantees it is non-null
			// here.
			oos.writeInt((backupMethod));
		}
		if(applicationId == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong((applicationId));
		}
		if(dsFileId == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong((dsFileId));
		}
		if(backupType == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeInt((backupType));
		}
		if(backupSize == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong((backupSize));
		}
		if(expiryDatetime == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeLong((expiryDatetime));
		}
		if(appDisplayName == null)
		{
			oos.writeByte('p');
		}
		else
		{
			oos.writeByte('s');
			oos.writeUTF((appDisplayName));
		}
	}
    
    /**
	* Method to make DeSerialized using Externalizable  
	*/
	@Override
	public void readExternal(ObjectInput ois) throws IOException,ClassNotFoundException
	{
		// Reads in the order writeExternal wrote. Any marker byte other than 'p' is taken to mean
		// a value follows, so a stream not produced by writeExternal misaligns the reads that
		// follow. A 'p' marker leaves the field untouched rather than assigning null.
		char chr = (char)ois.readByte();
		if(chr != 'p')
		{
			backupId=ois.readLong();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			fileName=ois.readUTF();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			version=ois.readUTF();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			// ClassNotFoundException from readObject propagates. A stream holding another object
			// type at this position fails the cast with ClassCastException.
			backupTime=(Timestamp) ois.readObject();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			backupMethod=ois.readInt();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			applicationId=ois.readLong();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			dsFileId=ois.readLong();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			backupType=ois.readInt();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			backupSize=ois.readLong();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			expiryDatetime=ois.readLong();
		}
		chr = (char)ois.readByte();
		if(chr != 'p')
		{
			appDisplayName=ois.readUTF();
		}
	}
    	
	/* BackupId BeanPredicate generation starts  */
	public static BeanPredicate backupIdEqual(Long backupId)
	{
		// Each factory packs table name, column name, value and operation code into a
		// BeanPredicate. The code here is the one evaluate switches on for BACKUP_ID, so the two
		// must change together when an operation is added.
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,0));
	}
    
	public static BeanPredicate backupIdGreaterThanOrEqual(Long backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,4));
	}
    
	public static BeanPredicate backupIdGreaterThan(Long backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,5));
	}
    
	/**
	 * Takes a List so that evaluate's Collection cast in cases 8 and 9 succeeds.
	 */
	public static BeanPredicate backupIdIn(List<Long> backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,8));
	}
    
	public static BeanPredicate backupIdLessThanOrEqual(Long backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,6));
	}
    
	public static BeanPredicate backupIdLessThan(Long backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,7));
	}
    
	public static BeanPredicate backupIdNotEqual(Long backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,1));
	}
    
	public static BeanPredicate backupIdNotIn(List<Long> backupId)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_ID",backupId,9));
	}
    /*  BackupId BeanPredicate generation ends  */ 
    
    /* FileName BeanPredicate generation starts  */
	public static BeanPredicate fileNameContains(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,12));
	}
    
	public static BeanPredicate fileNameEndsWith(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,11));
	}
    
	public static BeanPredicate fileNameNotContains(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,13));
	}
    
	public static BeanPredicate fileNameStartsWith(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,10));
	}
    
	public static BeanPredicate fileNameEqual(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,0));
	}
    
	public static BeanPredicate fileNameIn(List<String> fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,8));
	}
    
	public static BeanPredicate fileNameNotEqual(String fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,1));
	}
    
	public static BeanPredicate fileNameNotIn(List<String> fileName)
	{
		return(new BeanPredicate("Backup_Details","FILE_NAME",fileName,9));
	}
    /*  FileName BeanPredicate generation ends  */ 
    
    /* Version BeanPredicate generation starts  */
	public static BeanPredicate versionContains(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,12));
	}
    
	public static BeanPredicate versionEndsWith(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,11));
	}
    
	public static BeanPredicate versionNotContains(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,13));
	}
    
	public static BeanPredicate versionStartsWith(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,10));
	}
    
	public static BeanPredicate versionEqual(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,0));
	}
    
	public static BeanPredicate versionIn(List<String> version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,8));
	}
    
	public static BeanPredicate versionNotEqual(String version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,1));
	}
    
	public static BeanPredicate versionNotIn(List<String> version)
	{
		return(new BeanPredicate("Backup_Details","VERSION",version,9));
	}
    /*  Version BeanPredicate generation ends  */ 
    
    /* BackupTime BeanPredicate generation starts  */
	public static BeanPredicate backupTimeEqual(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,0));
	}
    
	public static BeanPredicate backupTimeGreaterThanOrEqual(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,4));
	}
    
	public static BeanPredicate backupTimeGreaterThan(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,5));
	}
    
	public static BeanPredicate backupTimeIn(List<Timestamp> backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,8));
	}
    
	public static BeanPredicate backupTimeLessThanOrEqual(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,6));
	}
    
	public static BeanPredicate backupTimeLessThan(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,7));
	}
    
	public static BeanPredicate backupTimeNotEqual(Timestamp backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,1));
	}
    
	public static BeanPredicate backupTimeNotIn(List<Timestamp> backupTime)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TIME",backupTime,9));
	}
    /*  BackupTime BeanPredicate generation ends  */ 
    
    /* BackupMethod BeanPredicate generation starts  */
	public static BeanPredicate backupMethodEqual(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,0));
	}
    
	public static BeanPredicate backupMethodGreaterThanOrEqual(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,4));
	}
    
	public static BeanPredicate backupMethodGreaterThan(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,5));
	}
    
	public static BeanPredicate backupMethodIn(List<Integer> backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,8));
	}
    
	public static BeanPredicate backupMethodLessThanOrEqual(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,6));
	}
    
	public static BeanPredicate backupMethodLessThan(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,7));
	}
    
	public static BeanPredicate backupMethodNotEqual(Integer backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,1));
	}
    
	public static BeanPredicate backupMethodNotIn(List<Integer> backupMethod)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_METHOD",backupMethod,9));
	}
    /*  BackupMethod BeanPredicate generation ends  */ 
    
    /* ApplicationId BeanPredicate generation starts  */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,0));
	}
    
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,4));
	}
    
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,5));
	}
    
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,8));
	}
    
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,6));
	}
    
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,7));
	}
    
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,1));
	}
    
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return(new BeanPredicate("Backup_Details","APPLICATION_ID",applicationId,9));
	}
    /*  ApplicationId BeanPredicate generation ends  */ 
    
    /* DsFileId BeanPredicate generation starts  */
	public static BeanPredicate dsFileIdEqual(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,0));
	}
    
	public static BeanPredicate dsFileIdGreaterThanOrEqual(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,4));
	}
    
	public static BeanPredicate dsFileIdGreaterThan(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,5));
	}
    
	public static BeanPredicate dsFileIdIn(List<Long> dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,8));
	}
    
	public static BeanPredicate dsFileIdLessThanOrEqual(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,6));
	}
    
	public static BeanPredicate dsFileIdLessThan(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,7));
	}
    
	public static BeanPredicate dsFileIdNotEqual(Long dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,1));
	}
    
	public static BeanPredicate dsFileIdNotIn(List<Long> dsFileId)
	{
		return(new BeanPredicate("Backup_Details","DS_FILE_ID",dsFileId,9));
	}
    /*  DsFileId BeanPredicate generation ends  */ 
    
    /* BackupType BeanPredicate generation starts  */
	public static BeanPredicate backupTypeEqual(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,0));
	}
    
	public static BeanPredicate backupTypeGreaterThanOrEqual(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,4));
	}
    
	public static BeanPredicate backupTypeGreaterThan(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,5));
	}
    
	public static BeanPredicate backupTypeIn(List<Integer> backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,8));
	}
    
	public static BeanPredicate backupTypeLessThanOrEqual(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,6));
	}
    
	public static BeanPredicate backupTypeLessThan(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,7));
	}
    
	public static BeanPredicate backupTypeNotEqual(Integer backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,1));
	}
    
	public static BeanPredicate backupTypeNotIn(List<Integer> backupType)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_TYPE",backupType,9));
	}
    /*  BackupType BeanPredicate generation ends  */ 
    
    /* BackupSize BeanPredicate generation starts  */
	public static BeanPredicate backupSizeEqual(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,0));
	}
    
	public static BeanPredicate backupSizeGreaterThanOrEqual(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,4));
	}
    
	public static BeanPredicate backupSizeGreaterThan(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,5));
	}
    
	public static BeanPredicate backupSizeIn(List<Long> backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,8));
	}
    
	public static BeanPredicate backupSizeLessThanOrEqual(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,6));
	}
    
	public static BeanPredicate backupSizeLessThan(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,7));
	}
    
	public static BeanPredicate backupSizeNotEqual(Long backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,1));
	}
    
	public static BeanPredicate backupSizeNotIn(List<Long> backupSize)
	{
		return(new BeanPredicate("Backup_Details","BACKUP_SIZE",backupSize,9));
	}
    /*  BackupSize BeanPredicate generation ends  */ 
    
    /* ExpiryDatetime BeanPredicate generation starts  */
	public static BeanPredicate expiryDatetimeEqual(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,0));
	}
    
	public static BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,4));
	}
    
	public static BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,5));
	}
    
	public static BeanPredicate expiryDatetimeIn(List<Long> expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,8));
	}
    
	public static BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,6));
	}
    
	public static BeanPredicate expiryDatetimeLessThan(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,7));
	}
    
	public static BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,1));
	}
    
	public static BeanPredicate expiryDatetimeNotIn(List<Long> expiryDatetime)
	{
		return(new BeanPredicate("Backup_Details","EXPIRY_DATETIME",expiryDatetime,9));
	}
    /*  ExpiryDatetime BeanPredicate generation ends  */ 
    
    /* AppDisplayName BeanPredicate generation starts  */
	public static BeanPredicate appDisplayNameContains(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,12));
	}
    
	public static BeanPredicate appDisplayNameEndsWith(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,11));
	}
    
	public static BeanPredicate appDisplayNameNotContains(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,13));
	}
    
	public static BeanPredicate appDisplayNameStartsWith(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,10));
	}
    
	public static BeanPredicate appDisplayNameEqual(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,0));
	}
    
	public static BeanPredicate appDisplayNameIn(List<String> appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,8));
	}
    
	public static BeanPredicate appDisplayNameNotEqual(String appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,1));
	}
    
	public static BeanPredicate appDisplayNameNotIn(List<String> appDisplayName)
	{
		return(new BeanPredicate("Backup_Details","APP_DISPLAY_NAME",appDisplayName,9));
	}
    /*  AppDisplayName BeanPredicate generation ends  */ 
    
    /* ApplicationIdJoinGenerationStarts */
	public static Join getApplicationIdJoin(int joinType)
	{
		// Joins WebApplication as the base table to Backup_Details as the referenced table on
		// APPLICATION_ID in both. joinType passes straight to Join.
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication","Backup_Details",baseColumns,refColumns,joinType); 
	}
    
	/**
	 * Swaps the table roles, making Backup_Details the base. Both column names are APPLICATION_ID,
	 * so only the table order differs.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};    
		return new Join("Backup_Details","WebApplication",baseColumns,refColumns,joinType);
	}
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		// A null or empty alias falls back to the bare table name. For example, baseTableAlias "w"
		// with refTableAlias null joins WebApplication aliased w to an unaliased Backup_Details.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Backup_Details",refTableAlias) : new Table("Backup_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		// In this reversed form refTableAlias applies to WebApplication and baseTableAlias to
		// Backup_Details, the opposite of the method above.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Backup_Details",baseTableAlias) : new Table("Backup_Details");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/*ApplicationIdJoinGenerationEnds*/			
}
