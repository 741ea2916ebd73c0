/*
 * Maps one row of the App_Restore_Job table to a Java object with six column values keyed by
 * JOB_ID, and lets the surrounding entity model load, compare, filter and serialize it. Values
 * arrive by column name from a persistence Row or by position from an EntityRow through the update
 * methods. updateRelations then resolves three foreign keys (JOB_ID to Split_Job, NEW_APP_ID to
 * WebApplication, BACKUP_ID to Backup_Details) against the owning EntityDataSet and keeps the
 * referenced objects. The static predicate factories build BeanPredicates whose integer operator
 * codes are the same codes evaluate applies to an instance, and the Join factories describe the
 * same three links for queries. Equality, hashing and the key criteria depend on JOB_ID alone, and
 * writeExternal and readExternal must keep the same field order.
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

/**
 * Implements Entity so an EntityDataSet can hold it, and Externalizable so it is serialized only
 * through writeExternal and readExternal, which carry the six column values and nothing else.
 */
public class App_Restore_Job implements Entity, Externalizable{ 

	/**
	 * Java serialization compares this value when reading a stream back, and a stream written with
	 * a different value is rejected with InvalidClassException.
	 */
	static final long serialVersionUID = -444876006;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1 so a new or
	 * copied object computes its own value.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set; updateRelations reads related entities from it and records links in it, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable requires a public no-argument constructor, because deserialization creates
	 * the object with it before calling readExternal; all fields start null.
	 */
	public App_Restore_Job() {
	
		hashCode = -1;
		
	}
	
	public App_Restore_Job(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
		
	} 
	
	/**
	 * Copies the six column values from the given object but not its parentDataSet, related
	 * objects or cached hash, so the copy has no related objects until updateRelations runs
	 * against the new data set.
	 */
	public App_Restore_Job(EntityDataSet parentDataSet, App_Restore_Job appRestoreJob) {
		
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
		
		jobId = appRestoreJob.getJobId();
	
		newAppName = appRestoreJob.getNewAppName();
	
		newAppId = appRestoreJob.getNewAppId();
	
		params = appRestoreJob.getParams();
	
		filePathPrefix = appRestoreJob.getFilePathPrefix();
		
		backupId = appRestoreJob.getBackupId();
	
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given data set, which may differ from the one this object
		// belongs to.
		return new App_Restore_Job(parentDataSet, this);		
	}
	
	@Override
	public String getTableNameInDataBase() {
		
		return "App_Restore_Job";
		
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
		
	}
	
	public EntityKey getPrimaryKey() {
		
		// jobId is passed as is, so an object with no JOB_ID yet gets a key built from null.
		Object pkValue = jobId;
		
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		
	}

	public Row getRowWithPK() {
		
		// Only the key column is set on this row, which is enough to identify the stored record
		// without carrying the other five values.
		Row row = new Row("App_Restore_Job");
		
		row.set("JOB_ID", jobId);
		
		return row;
		
	}
	
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		
		Column JOB_IDColumn = new Column("App_Restore_Job", "JOB_ID");
		
		// Operator code 0 is the same code jobIdEqual and evaluate use for equality, so this
		// criteria selects the single row whose JOB_ID equals this object's jobId.
		pkCriteria = new Criteria(JOB_IDColumn, jobId, 0);
		
		return pkCriteria;
		
	}
	
	/**
	 * The key is the single column JOB_ID; getPKColumnDetails returns this same array object
	 * rather than a copy made here.
	 */
	private static String[] pkColumns = {"JOB_ID"};
	
	/**
	 * Primary key of this row, and also the value updateRelations matches against Split_Job's
	 * JOB_ID.
	 */
	private Long jobId;

	private String newAppName;

	/**
	 * Matched by updateRelations against WebApplication's APPLICATION_ID column, so the column
	 * names differ between the two tables.
	 */
	private Long newAppId;

	private Long params;

	private String filePathPrefix;

	/**
	 * Matched by updateRelations against Backup_Details' BACKUP_ID column.
	 */
	private Long backupId;

	/**
	 * The three related objects are filled only by updateRelations; they take no part in equals,
	 * hashCode, toString or serialization.
	 */
	private Split_Job jobIdBean;

	private WebApplication newAppIdBean;

	private Backup_Details backupIdBean;

	public static String[] getPKColumnDetails() {
		
		return pkColumns;
		
	}
	
	/**
	 * True only when every name given is a key column: isPrimaryKey("JOB_ID") is true,
	 * isPrimaryKey("JOB_ID", "BACKUP_ID") is false, and a call with no names returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		
		for(int i=0; i<keys.length; i++) {
			
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				
				return false;
				
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * Returns the value for an upper-case column name; an unknown name returns null, which a
	 * caller cannot tell apart from a column that holds null.
	 */
	public Object get(String columnName) {
		
		if("JOB_ID".equals(columnName)) {
			
			return getJobId();
			
		}
		else if("NEW_APP_NAME".equals(columnName)) {
			
			return getNewAppName();
			
		}
		else if("NEW_APP_ID".equals(columnName)) {
			
			return getNewAppId();
			
		}
		else if("PARAMS".equals(columnName)) {
			
			return getParams();
			
		}
		else if("FILE_PATH_PREFIX".equals(columnName)) {
			
			return getFilePathPrefix();
			
		}
		else if("BACKUP_ID".equals(columnName)) {
			
			return getBackupId();
			
		}
		
		return null;
		
	}
	
	public void setJobId(Long jobId) {
		
		this.jobId = jobId;
		
	}
	
	public Long getJobId() {
		
		return jobId;
		
	}
	
	public void setNewAppName(String newAppName) {
		
		this.newAppName = newAppName;
		
	}
	
	public String getNewAppName() {
		
		return newAppName;
		
	}
	
	public void setNewAppId(Long newAppId) {
		
		this.newAppId = newAppId;
		
	}
	
	public Long getNewAppId() {
		
		return newAppId;
		
	}
	
	public void setParams(Long params) {
		
		this.params = params;
		
	}
	
	public Long getParams() {
		
		return params;
		
	}
	
	public void setFilePathPrefix(String filePathPrefix) {
		
		this.filePathPrefix = filePathPrefix;
		
	}
	
	public String getFilePathPrefix() {
		
		return filePathPrefix;
		
	}
	
	public void setBackupId(Long backupId) {
		
		this.backupId = backupId;
		
	}
	
	public Long getBackupId() {
		
		return backupId;
		
	}
	
	public void setJobIdBean(Split_Job jobIdBean) {
		
		this.jobIdBean = jobIdBean;
		
	}
	
	public Split_Job getJobIdBean() {
		
		return jobIdBean;
		
	}
	
	public void setNewAppIdBean(WebApplication newAppIdBean) {
		
		this.newAppIdBean = newAppIdBean;
		
	}
	
	public WebApplication getNewAppIdBean() {
		
		return newAppIdBean;
		
	}
	
	public void setBackupIdBean(Backup_Details backupIdBean) {
		
		this.backupIdBean = backupIdBean;
		
	}
	
	public Backup_Details getBackupIdBean() {
		
		return backupIdBean;
		
	}
	
	public static Predicate getPKPredicate(Long jobId) {
		
		// Wraps the single JOB_ID equality in an all-of predicate, so it matches exactly when
		// jobIdEqual(jobId) matches.
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
		
	} 
		
	/**
	 * Loads all six columns by name from a persistence Row; a null row leaves the object
	 * untouched, and a row from another table is refused before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		
		if(row == null) {
			
			return;
		
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			
			throw new IllegalArgumentException("Tablenames do not match");
		
		}
		
		// Each value is cast to the field's type, so a column of another type throws
		// ClassCastException and leaves the fields set before it already changed; a null column
		// value clears the field.
		setJobId((Long)row.get("JOB_ID"));
			
		setNewAppName((String)row.get("NEW_APP_NAME"));
			
		setNewAppId((Long)row.get("NEW_APP_ID"));
			
		setParams((Long)row.get("PARAMS"));
			
		setFilePathPrefix((String)row.get("FILE_PATH_PREFIX"));
			
		setBackupId((Long)row.get("BACKUP_ID"));
			
	} 
	
	/**
	 * Loads columns by position, where index 0 to 5 follow the order JOB_ID, NEW_APP_NAME,
	 * NEW_APP_ID, PARAMS, FILE_PATH_PREFIX, BACKUP_ID; the row must use that order or values land
	 * in the wrong fields or fail their casts.
	 */
	public void update(EntityRow row) throws SQLException {
		
		if(row == null) {
			
			return;
			
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			
			throw new IllegalArgumentException("Table names do not match");
			
		}
		
		// When the row carries every column all six fields are overwritten, including with nulls.
		if(row.allColumnValuesPresent()) {
			
			setJobId((Long)row.get(0));
				
			setNewAppName((String)row.get(1));
				
			setNewAppId((Long)row.get(2));
				
			setParams((Long)row.get(3));
				
			setFilePathPrefix((String)row.get(4));
				
			setBackupId((Long)row.get(5));
				
		}
		else {
			
			// For a partial row only the columns present are written and the rest keep their
			// earlier values; for example a row holding only index 3 changes params and nothing
			// else.
			if(row.isColumnValuePresent(0)) {
				
				setJobId((Long)row.get(0));
				
			}
			
			if(row.isColumnValuePresent(1)) {
				
				setNewAppName((String)row.get(1));
				
			}
			
			if(row.isColumnValuePresent(2)) {
				
				setNewAppId((Long)row.get(2));
				
			}
			
			if(row.isColumnValuePresent(3)) {
				
				setParams((Long)row.get(3));
				
			}
			
			if(row.isColumnValuePresent(4)) {
				
				setFilePathPrefix((String)row.get(4));
				
			}
			
			if(row.isColumnValuePresent(5)) {
				
				setBackupId((Long)row.get(5));
				
			}
			
		}
		
	}
	
	/**
	 * Resolves each of the three foreign keys in the owning data set and, when the referenced
	 * object is found, stores it and registers this object in the data set's relation index under
	 * the local column name; parentDataSet must be set whenever any of the three keys is non-null.
	 */
	public void updateRelations() {
	
		Split_Job appRestoreJobFkEntity = null;
		
		// A null key skips the lookup, and a lookup that finds nothing also leaves the related
		// field as it was, so an object loaded earlier is not cleared.
		if(jobId != null) {
			
			// If JOB_ID is Split_Job's key the lookup goes by EntityKey on that table; otherwise
			// it falls back to searching the data set with an equality predicate on the same
			// value.
			if(Split_Job.isPrimaryKey("JOB_ID")) {
				
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(jobId);
				
				appRestoreJobFkEntity = (Split_Job)parentDataSet.getEntity("Split_Job", key);
				
			}
			else {
				
				BeanPredicate appRestoreJobFkPredicate = Split_Job.jobIdEqual(jobId);
				
				appRestoreJobFkEntity = (Split_Job)parentDataSet.getEntity(appRestoreJobFkPredicate);
				
			}
			
		}
		
		if(appRestoreJobFkEntity != null) {
		
			setJobIdBean(appRestoreJobFkEntity);
			
			// Records the link inside the data set under "JOB_ID" so the relation can be followed
			// from the Split_Job side as well.
			parentDataSet.updateRelationIndex(appRestoreJobFkEntity, this, "JOB_ID");
		
		}
	
		WebApplication appRestoreJobFk1Entity = null;
		
		// Same pattern as above, matching NEW_APP_ID against WebApplication's APPLICATION_ID.
		if(newAppId != null) {
			
			if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
				
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(newAppId);
				
				appRestoreJobFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
				
			}
			else {
				
				BeanPredicate appRestoreJobFk1Predicate = WebApplication.applicationIdEqual(newAppId);
				
				appRestoreJobFk1Entity = (WebApplication)parentDataSet.getEntity(appRestoreJobFk1Predicate);
				
			}
			
		}
		
		if(appRestoreJobFk1Entity != null) {
		
			setNewAppIdBean(appRestoreJobFk1Entity);
			
			parentDataSet.updateRelationIndex(appRestoreJobFk1Entity, this, "NEW_APP_ID");
		
		}
	
		Backup_Details appRestoreJobFk2Entity = null;
		
		// Same pattern again for BACKUP_ID against Backup_Details.
		if(backupId != null) {
			
			if(Backup_Details.isPrimaryKey("BACKUP_ID")) {
				
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(backupId);
				
				appRestoreJobFk2Entity = (Backup_Details)parentDataSet.getEntity("Backup_Details", key);
				
			}
			else {
				
				BeanPredicate appRestoreJobFk2Predicate = Backup_Details.backupIdEqual(backupId);
				
				appRestoreJobFk2Entity = (Backup_Details)parentDataSet.getEntity(appRestoreJobFk2Predicate);
				
			}
			
		}
		
		if(appRestoreJobFk2Entity != null) {
		
			setBackupIdBean(appRestoreJobFk2Entity);
			
			parentDataSet.updateRelationIndex(appRestoreJobFk2Entity, this, "BACKUP_ID");
		
		}
	
	}
	
	/**
	 * Tests one column of this object against a value, in memory, for the predicates built by the
	 * factories below; an unknown column name, or an operator code a column does not handle, falls
	 * through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		
		if("JOB_ID".equals(columnName)) {
			
			// Codes used here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			// equal, 7 less, 8 in, 9 not in; codes 2 and 3 are not handled for any column and
			// yield false.
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getJobId(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getJobId(), value);
					
				case 4 :
					// The range operators cast the value to the column's type, so passing a value
					// of another type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getJobId(), (Long)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getJobId(), (Long)value);
					
				case 8 :
					// The in and not-in codes expect a Collection of values, matching the List
					// parameter the jobIdIn and jobIdNotIn factories take.
					return BeanPredicateUtil.in(getJobId(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getJobId(), (Collection)value);
					
			}
			
		}
		else if("NEW_APP_NAME".equals(columnName)) {
			
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getNewAppName(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getNewAppName(), value);
					
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getNewAppName(), (String)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getNewAppName(), (String)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getNewAppName(), (String)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getNewAppName(), (String)value);
					
				case 8 :
					return BeanPredicateUtil.in(getNewAppName(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getNewAppName(), (Collection)value);
					
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only
				// for the two string columns; on a numeric column they return false.
				case 10 :
					return BeanPredicateUtil.startsWith(getNewAppName(), (String)value);
					
				case 11 :
					return BeanPredicateUtil.endsWith(getNewAppName(), (String)value);
					
				case 12 :
					return BeanPredicateUtil.contains(getNewAppName(), (String)value);
					
				case 13 :
					return BeanPredicateUtil.notContains(getNewAppName(), (String)value);
					
			}
			
		}
		else if("NEW_APP_ID".equals(columnName)) {
			
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getNewAppId(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getNewAppId(), value);
					
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getNewAppId(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getNewAppId(), (Long)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getNewAppId(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getNewAppId(), (Long)value);
					
				case 8 :
					return BeanPredicateUtil.in(getNewAppId(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getNewAppId(), (Collection)value);
					
			}
			
		}
		else if("PARAMS".equals(columnName)) {
			
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getParams(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getParams(), value);
					
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getParams(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getParams(), (Long)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getParams(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getParams(), (Long)value);
					
				case 8 :
					return BeanPredicateUtil.in(getParams(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getParams(), (Collection)value);
					
			}
			
		}
		else if("FILE_PATH_PREFIX".equals(columnName)) {
			
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getFilePathPrefix(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getFilePathPrefix(), value);
					
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getFilePathPrefix(), (String)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getFilePathPrefix(), (String)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getFilePathPrefix(), (String)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getFilePathPrefix(), (String)value);
					
				case 8 :
					return BeanPredicateUtil.in(getFilePathPrefix(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getFilePathPrefix(), (Collection)value);
					
				case 10 :
					return BeanPredicateUtil.startsWith(getFilePathPrefix(), (String)value);
					
				case 11 :
					return BeanPredicateUtil.endsWith(getFilePathPrefix(), (String)value);
					
				case 12 :
					return BeanPredicateUtil.contains(getFilePathPrefix(), (String)value);
					
				case 13 :
					return BeanPredicateUtil.notContains(getFilePathPrefix(), (String)value);
					
			}
			
		}
		else if("BACKUP_ID".equals(columnName)) {
			
			switch(operator) {
				
				case 0 :
					return BeanPredicateUtil.equal(getBackupId(), value);
					
				case 1 :
					return BeanPredicateUtil.notEqual(getBackupId(), value);
					
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBackupId(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(getBackupId(), (Long)value);
					
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBackupId(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(getBackupId(), (Long)value);
					
				case 8 :
					return BeanPredicateUtil.in(getBackupId(), (Collection)value);
					
				case 9 :
					return BeanPredicateUtil.notIn(getBackupId(), (Collection)value);
					
			}
			
		}
		
		// Reached for an unknown column or an operator the chosen column does not handle.
		return false;
		
	}
	
	// Overriden methods

	public boolean equals(Object object) {
		
		// Two objects are equal when both have the same jobId or both have a null jobId; the other
		// five columns are ignored.
		if(object == null){

			return false;

		}

		if(this == object)
			return true;

		if(!(object instanceof App_Restore_Job)) {  
	    	return false;
	    }
	    
	    App_Restore_Job passedApp_Restore_Job = (App_Restore_Job)object;
	    
	    boolean isPassedJobIdNull = passedApp_Restore_Job.getJobId() == null;
	    
	    boolean isThisJobIdNull = jobId == null;
	    	
		// With both ids non-null they are compared by value; with exactly one null they differ;
		// with both null the method falls through to true.
		if(!(isPassedJobIdNull || isThisJobIdNull)) {
			if(!(passedApp_Restore_Job.getJobId().equals(jobId))) {
				return false;
			}
		}
		else if(isPassedJobIdNull != isThisJobIdNull) {
			return false;
		}
		
		return true;

	}

	/**
	 * Returns jobId.hashCode() minus one and keeps it in the field: for jobId 5 the Long hash is 5
	 * and the result is 4. With a null jobId it returns -1 and tries again on the next call, and
	 * once computed it is not recomputed after setJobId.
	 */
	public int hashCode() {
		
		if(hashCode == -1 & jobId!=null) {
			
			hashCode += jobId.hashCode();
		}		
        
        return hashCode;

	}

	/**
	 * Builds the form
	 * App_Restore_Job={JOB_ID=5,NEW_APP_NAME=null,NEW_APP_ID=...,PARAMS=...,FILE_PATH_PREFIX=...,BACKUP_ID=...},
	 * printing null for absent values.
	 */
	public String toString() {
		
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

	    sb.append("NEW_APP_NAME");
	    
	    sb.append(equal);

	    sb.append(getNewAppName());

    	sb.append(comma);

	    sb.append("NEW_APP_ID");
	    
	    sb.append(equal);

	    sb.append(getNewAppId());

    	sb.append(comma);

	    sb.append("PARAMS");
	    
	    sb.append(equal);

	    sb.append(getParams());

    	sb.append(comma);

	    sb.append("FILE_PATH_PREFIX");
	    
	    sb.append(equal);

	    sb.append(getFilePathPrefix());

    	sb.append(comma);

	    sb.append("BACKUP_ID");
	    
	    sb.append(equal);

	    sb.append(getBackupId());

	    sb.append("}");

	    return sb.toString();

	}
	
	/**
	 * Marker bytes written before each field to say whether a value follows; the reader only tests
	 * against NULL.
	 */
	private static final byte NULL = 'p'; 
		
	private static final byte NOT_NULL = 's';
	
	/**
	 * Writes the six columns in a fixed order, each as a marker byte followed by the value only
	 * when it is non-null; readExternal must read them back in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{

		//Writing JOB_ID
		
		if(jobId == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			// The Long is unboxed here, which is safe because this branch runs only when the field
			// is non-null.
			out.writeLong((long)jobId);
			
		}
		
		//Writing NEW_APP_NAME
		
		if(newAppName == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			// writeUTF uses modified UTF-8 with a two-byte length, so a string longer than 65535
			// encoded bytes throws UTFDataFormatException and the stream is left partly written.
			out.writeUTF(newAppName);
			
		}
		
		//Writing NEW_APP_ID
		
		if(newAppId == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			out.writeLong((long)newAppId);
			
		}
		
		//Writing PARAMS
		
		if(params == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			out.writeLong((long)params);
			
		}
		
		//Writing FILE_PATH_PREFIX
		
		if(filePathPrefix == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			out.writeUTF(filePathPrefix);
			
		}
		
		//Writing BACKUP_ID
		
		if(backupId == null){
			
			out.writeByte(NULL);
			
		}
		else{
			
			out.writeByte(NOT_NULL);
			
			out.writeLong((long)backupId);
			
		}
		
	}
	
	/**
	 * Reads the fields in the order writeExternal wrote them; when the marker is NULL the field is
	 * left untouched, which is null on a freshly constructed object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
	
		//Reading JOB_ID
		
		if(in.readByte() != NULL){
			
			jobId = in.readLong();
			
		}
		
		//Reading NEW_APP_NAME
		
		if(in.readByte() != NULL){
			
			newAppName = in.readUTF();
			
		}
		
		//Reading NEW_APP_ID
		
		if(in.readByte() != NULL){
			
			newAppId = in.readLong();
			
		}
		
		//Reading PARAMS
		
		if(in.readByte() != NULL){
			
			params = in.readLong();
			
		}
		
		//Reading FILE_PATH_PREFIX
		
		if(in.readByte() != NULL){
			
			filePathPrefix = in.readUTF();
			
		}
		
		//Reading BACKUP_ID
		
		if(in.readByte() != NULL){
			
			backupId = in.readLong();
			
		}
		
	}

	/**
	 * The factories below each build a predicate on one column with the operator codes evaluate
	 * understands, for example jobIdEqual(5L) becomes column JOB_ID, value 5, code 0.
	 */
	public static BeanPredicate jobIdEqual(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 0);
		
	}
	
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 4);
		
	}
	
	public static BeanPredicate jobIdGreaterThan(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 5);
		
	}
	
	/**
	 * The in and not-in factories pass the whole list as the value, which evaluate then reads as a
	 * Collection.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 8);
		
	}
	
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 6);
		
	}
	
	public static BeanPredicate jobIdLessThan(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 7);
		
	}
	
	public static BeanPredicate jobIdNotEqual(Long jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 1);
		
	}
	
	public static BeanPredicate jobIdNotIn(List<Long> jobId) {
		
		return new BeanPredicate("App_Restore_Job", "JOB_ID", jobId, 9);
		
	}
	
	/**
	 * Only the string columns get the codes 10 to 13; the numeric columns get the range codes 4 to
	 * 7 instead.
	 */
	public static BeanPredicate newAppNameContains(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 12);
		
	}
	
	public static BeanPredicate newAppNameEndsWith(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 11);
		
	}
	
	public static BeanPredicate newAppNameNotContains(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 13);
		
	}
	
	public static BeanPredicate newAppNameStartsWith(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 10);
		
	}
	
	public static BeanPredicate newAppNameEqual(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 0);
		
	}
	
	public static BeanPredicate newAppNameIn(List<String> newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 8);
		
	}
	
	public static BeanPredicate newAppNameNotEqual(String newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 1);
		
	}
	
	public static BeanPredicate newAppNameNotIn(List<String> newAppName) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", newAppName, 9);
		
	}
	
	public static BeanPredicate newAppIdEqual(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 0);
		
	}
	
	public static BeanPredicate newAppIdGreaterThanOrEqual(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 4);
		
	}
	
	public static BeanPredicate newAppIdGreaterThan(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 5);
		
	}
	
	public static BeanPredicate newAppIdIn(List<Long> newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 8);
		
	}
	
	public static BeanPredicate newAppIdLessThanOrEqual(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 6);
		
	}
	
	public static BeanPredicate newAppIdLessThan(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 7);
		
	}
	
	public static BeanPredicate newAppIdNotEqual(Long newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 1);
		
	}
	
	public static BeanPredicate newAppIdNotIn(List<Long> newAppId) {
		
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", newAppId, 9);
		
	}
	
	public static BeanPredicate paramsEqual(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 0);
		
	}
	
	public static BeanPredicate paramsGreaterThanOrEqual(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 4);
		
	}
	
	public static BeanPredicate paramsGreaterThan(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 5);
		
	}
	
	public static BeanPredicate paramsIn(List<Long> params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 8);
		
	}
	
	public static BeanPredicate paramsLessThanOrEqual(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 6);
		
	}
	
	public static BeanPredicate paramsLessThan(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 7);
		
	}
	
	public static BeanPredicate paramsNotEqual(Long params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 1);
		
	}
	
	public static BeanPredicate paramsNotIn(List<Long> params) {
		
		return new BeanPredicate("App_Restore_Job", "PARAMS", params, 9);
		
	}
	
	public static BeanPredicate filePathPrefixContains(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 12);
		
	}
	
	public static BeanPredicate filePathPrefixEndsWith(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 11);
		
	}
	
	public static BeanPredicate filePathPrefixNotContains(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 13);
		
	}
	
	public static BeanPredicate filePathPrefixStartsWith(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 10);
		
	}
	
	public static BeanPredicate filePathPrefixEqual(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 0);
		
	}
	
	public static BeanPredicate filePathPrefixIn(List<String> filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 8);
		
	}
	
	public static BeanPredicate filePathPrefixNotEqual(String filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 1);
		
	}
	
	public static BeanPredicate filePathPrefixNotIn(List<String> filePathPrefix) {
		
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", filePathPrefix, 9);
		
	}
	
	public static BeanPredicate backupIdEqual(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 0);
		
	}
	
	public static BeanPredicate backupIdGreaterThanOrEqual(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 4);
		
	}
	
	public static BeanPredicate backupIdGreaterThan(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 5);
		
	}
	
	public static BeanPredicate backupIdIn(List<Long> backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 8);
		
	}
	
	public static BeanPredicate backupIdLessThanOrEqual(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 6);
		
	}
	
	public static BeanPredicate backupIdLessThan(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 7);
		
	}
	
	public static BeanPredicate backupIdNotEqual(Long backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 1);
		
	}
	
	public static BeanPredicate backupIdNotIn(List<Long> backupId) {
		
		return new BeanPredicate("App_Restore_Job", "BACKUP_ID", backupId, 9);
		
	}
	
	/**
	 * The referenced table Split_Job is the base side and this table is joined to it on JOB_ID,
	 * with the join type passed through unchanged.
	 */
	public static Join getJobIdJoin(int joinType) {
		
		String baseTableName = "Split_Job";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"JOB_ID"};
		
		String[] referredEntityColumns = {"JOB_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	/**
	 * Swaps the two sides so this table is the base and Split_Job is joined to it, on the same
	 * column pair.
	 */
	public static Join getReversedJobIdJoin(int joinType) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "Split_Job";
		
		String[] baseEntityColumns = {"JOB_ID"};
		
		String[] referredEntityColumns = {"JOB_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	/**
	 * Same join as the two-argument form but with optional table aliases, which let the same table
	 * appear more than once in one query.
	 */
	public static Join getJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "Split_Job";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"JOB_ID"};
		
		String[] referredEntityColumns = {"JOB_ID"};
		
		// A null or empty alias gives a table without an alias, so passing null for both aliases
		// builds the same join as the form without aliases.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getReversedJobIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "Split_Job";
		
		String[] baseEntityColumns = {"JOB_ID"};
		
		String[] referredEntityColumns = {"JOB_ID"};
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	/**
	 * Unlike the other two links the column names differ here, so the arrays pair WebApplication's
	 * APPLICATION_ID with this table's NEW_APP_ID.
	 */
	public static Join getNewAppIdJoin(int joinType) {
		
		String baseTableName = "WebApplication";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"APPLICATION_ID"};
		
		String[] referredEntityColumns = {"NEW_APP_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getReversedNewAppIdJoin(int joinType) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "WebApplication";
		
		// In the reversed form the column arrays swap together with the tables, keeping NEW_APP_ID
		// on this table's side.
		String[] baseEntityColumns = {"NEW_APP_ID"};
		
		String[] referredEntityColumns = {"APPLICATION_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getNewAppIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "WebApplication";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"APPLICATION_ID"};
		
		String[] referredEntityColumns = {"NEW_APP_ID"};
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getReversedNewAppIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "WebApplication";
		
		String[] baseEntityColumns = {"NEW_APP_ID"};
		
		String[] referredEntityColumns = {"APPLICATION_ID"};
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	/**
	 * Backup_Details is the base side and both tables use the column name BACKUP_ID.
	 */
	public static Join getBackupIdJoin(int joinType) {
		
		String baseTableName = "Backup_Details";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"BACKUP_ID"};
		
		String[] referredEntityColumns = {"BACKUP_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getReversedBackupIdJoin(int joinType) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "Backup_Details";
		
		String[] baseEntityColumns = {"BACKUP_ID"};
		
		String[] referredEntityColumns = {"BACKUP_ID"};
		
		Join join = new Join(baseTableName, referredTableName, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	public static Join getBackupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "Backup_Details";
		
		String referredTableName = "App_Restore_Job";
		
		String[] baseEntityColumns = {"BACKUP_ID"};
		
		String[] referredEntityColumns = {"BACKUP_ID"};
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
	/**
	 * Reversed and aliased form of the BACKUP_ID link, with the same null or empty alias rule as
	 * the other aliased joins.
	 */
	public static Join getReversedBackupIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		
		String baseTableName = "App_Restore_Job";
		
		String referredTableName = "Backup_Details";
		
		String[] baseEntityColumns = {"BACKUP_ID"};
		
		String[] referredEntityColumns = {"BACKUP_ID"};
		
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()?new Table(referredTableName):new Table(referredTableName,refTableAlias);
		
		Join join = new Join(baseTable, refTable, baseEntityColumns, referredEntityColumns, joinType);
		
		return join;
		
	}
	
}
