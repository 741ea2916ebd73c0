/*
 * Holds one App_Backup_Job table row as a Java object: seven boxed column values keyed by JOB_ID,
 * plus links to the Split_Job and WebApplication objects that the two id columns point to. Values
 * come in through update from a persistence Row or an EntityRow, or through readExternal from a
 * stream, and go out through get, toString and writeExternal in the fixed order JOB_ID,
 * APPLICATION_ID, CONTENT_TYPES, RETENTION_PERIOD, VERSION, PARAMS, REPEAT_FREQUENCY. Once the
 * values are set, updateRelations uses the owning EntityDataSet to find the referenced objects and
 * record the links, so parentDataSet must be set first. Identity rests on jobId alone: equals,
 * hashCode, the key, the PK row and the PK criteria read no other field. Static helpers build
 * BeanPredicate filters and Join definitions for query code, and evaluate tests this object's own
 * values in memory with the same operation codes.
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
 * Implements Externalizable, so Java serialization goes only through writeExternal and
 * readExternal; fields those two methods skip, such as parentDataSet, the two related beans and
 * the cached hash, do not travel with the object.
 */
public class App_Backup_Job implements Entity,Externalizable{
	  		/**
	  		 * Stream version id that Java serialization compares when reading an instance back;
	  		 * changing it makes previously written streams fail to load.
	  		 */
	  		static final long serialVersionUID=-1651491534;
  		
  			 /**
  			  * Cache for hashCode, with -1 meaning not yet computed; every constructor starts it
  			  * at -1 and hashCode fills it in the first time jobId is non-null.
  			  */
  			 private  int hashCode = -1;
			

				/**
				 * The data set this object belongs to; updateRelations looks up related objects in
				 * it and records the links there, so it must be non-null before that call whenever
				 * either id is set.
				 */
				private EntityDataSet parentDataSet;

				/**
				 * Java serialization of an Externalizable type calls this public no-argument
				 * constructor and then readExternal, so an object read from a stream has a null
				 * parentDataSet until setParentDataSet is called.
				 */
				public App_Backup_Job() {
					super();
					this.hashCode = -1;
				}

				/**
				 * Creates an empty object already bound to its data set; column values are filled
				 * in later through the setters or update.
				 */
				public App_Backup_Job(EntityDataSet parentDataSet) {
					super();
					this.parentDataSet = parentDataSet;
					this.hashCode = -1;
				}
				
				/**
				 * Copies the seven column values from sample into a new object bound to the given
				 * data set; the related beans are not copied, so updateRelations must run again on
				 * the copy, and the hash cache starts over at -1.
				 */
				public App_Backup_Job(EntityDataSet parentDataSet,App_Backup_Job sample) {
					super();
					App_Backup_Job App_Backup_JobSample = (App_Backup_Job)sample;
					this.parentDataSet = parentDataSet;
					this.hashCode = -1;
					this.jobId=App_Backup_JobSample.getJobId();
					this.applicationId=App_Backup_JobSample.getApplicationId();
					this.contentTypes=App_Backup_JobSample.getContentTypes();
					this.retentionPeriod=App_Backup_JobSample.getRetentionPeriod();
					this.version=App_Backup_JobSample.getVersion();
					this.params=App_Backup_JobSample.getParams();
					this.repeatFrequency=App_Backup_JobSample.getRepeatFrequency();
				}
				
				/**
				 * Returns a copy built by the copy constructor, so only the column values carry
				 * over and the copy belongs to the given data set, not to this object's.
				 */
				public Entity getCopy(EntityDataSet parentDataSet) {
					Entity entity = new App_Backup_Job(parentDataSet,this);
					return entity;
				}

				public String getTableNameInDataBase() {
					return "App_Backup_Job";
				}

				public EntityDataSet getParentDataSet() {
					return this.parentDataSet;
				}

				public void setParentDataSet(EntityDataSet parentDataSet) {
					this.parentDataSet = parentDataSet;
				}

				/**
				 * Builds the lookup key from jobId alone; a null jobId still produces a key
				 * wrapping null.
				 */
				public EntityKey getPrimaryKey() {
					Object pkValue = jobId;
					EntityKey keyObj = new com.zoho.creator.entitymodel.EntityKey(pkValue);
					return keyObj;
				}

				/**
				 * Returns a Row for this table that carries only the JOB_ID value, enough to find
				 * the stored row by primary key.
				 */
				public Row getRowWithPK() {
					Row pkRow = new Row(this.getTableNameInDataBase());
					pkRow.set("JOB_ID", jobId);
					return pkRow;
				}

				/**
				 * Builds a criteria on App_Backup_Job.JOB_ID with comparison code 0, the same code
				 * evaluate treats as equality, against the current jobId.
				 */
				public Criteria getPrimaryKeyCriteria() {
					Criteria pkCriteria = null;
					Column JOB_IDColumn = new Column("App_Backup_Job", "JOB_ID");
					pkCriteria = new Criteria(JOB_IDColumn,jobId,0);
					return pkCriteria;
				}

				/**
				 * Names of the primary key columns, here only JOB_ID; isPrimaryKey and
				 * getPKColumnDetails both read this one shared array.
				 */
				private static String[] pkColumns = {"JOB_ID"};

				/**
				 * Hands out the shared array itself, so an element changed through the returned
				 * array also changes what isPrimaryKey checks.
				 */
				public static String[] getPKColumnDetails() {
					return pkColumns;
				}

				/**
				 * True only when every given name is in pkColumns; the match is exact and
				 * case-sensitive. Example: isPrimaryKey("JOB_ID") is true, isPrimaryKey("JOB_ID",
				 * "VERSION") is false at VERSION, and a call with no names returns true because
				 * the loop never runs.
				 */
				public static boolean isPrimaryKey(String... columnNames) {
				    for(int i=0;i<columnNames.length; i++)
				    {
					if(!ArrayUtils.contains(pkColumns, columnNames[i])) return false; 
				    }
				    return true;
				}	
				
				/**
				 * Maps a column name, matched exactly and case-sensitively, to its getter; any
				 * other name returns null, which looks the same as a column whose value is null.
				 */
				public Object get(String columnName) {
					if("JOB_ID".equals(columnName)) {
					return getJobId();
						}
					if("APPLICATION_ID".equals(columnName)) {
					return getApplicationId();
						}
					if("CONTENT_TYPES".equals(columnName)) {
					return getContentTypes();
						}
					if("RETENTION_PERIOD".equals(columnName)) {
					return getRetentionPeriod();
						}
					if("VERSION".equals(columnName)) {
					return getVersion();
						}
					if("PARAMS".equals(columnName)) {
					return getParams();
						}
					if("REPEAT_FREQUENCY".equals(columnName)) {
					return getRepeatFrequency();
						}
					return null;
				}	
				 
			 
  		  /**
  		   * Primary key value; equals, hashCode, getPrimaryKey, getRowWithPK and
  		   * getPrimaryKeyCriteria all read only this field.
  		   */
  		  private Long jobId  ;
 		
								
		 
  		  private Long applicationId  ;
 		
								
		 
  		  private Integer contentTypes  ;
 		
								
		 
  		  private Long retentionPeriod  ;
 		
								
		 
  		  private Integer version  ;
 		
								
		 
  		  private Long params  ;
 		
								
		 
  		  private Integer repeatFrequency  ;
 		
								
		 
  		/**
  		 * The Split_Job object whose key equals jobId, set by updateRelations; it stays null until
  		 * that call finds a match.
  		 */
  		private Split_Job jobIdBean;
  		
  		/**
  		 * The WebApplication object whose key equals applicationId, set by updateRelations; it
  		 * stays null until that call finds a match.
  		 */
  		private WebApplication applicationIdBean;
  		
  		
			
				public void setJobId(Long jobId){
					this.jobId=jobId;
				}
				public Long getJobId(){
					return this.jobId;
				}
				 
			
				public void setApplicationId(Long applicationId){
					this.applicationId=applicationId;
				}
				public Long getApplicationId(){
					return this.applicationId;
				}
				 
			
				public void setContentTypes(Integer contentTypes){
					this.contentTypes=contentTypes;
				}
				public Integer getContentTypes(){
					return this.contentTypes;
				}
				 
			
				public void setRetentionPeriod(Long retentionPeriod){
					this.retentionPeriod=retentionPeriod;
				}
				public Long getRetentionPeriod(){
					return this.retentionPeriod;
				}
				 
			
				public void setVersion(Integer version){
					this.version=version;
				}
				public Integer getVersion(){
					return this.version;
				}
				 
			
				public void setParams(Long params){
					this.params=params;
				}
				public Long getParams(){
					return this.params;
				}
				 
			
				public void setRepeatFrequency(Integer repeatFrequency){
					this.repeatFrequency=repeatFrequency;
				}
				public Integer getRepeatFrequency(){
					return this.repeatFrequency;
				}
				 
			
  		public void setJobIdBean(Split_Job jobIdBean) {
			this.jobIdBean=jobIdBean;
		}
		public Split_Job getJobIdBean() {
			return this.jobIdBean;
		}
		
  		public void setApplicationIdBean(WebApplication applicationIdBean) {
			this.applicationIdBean=applicationIdBean;
		}
		public WebApplication getApplicationIdBean() {
			return this.applicationIdBean;
		}
		
  		
  		
  		/**
  		 * Wraps the single JOB_ID equality predicate in an all-of predicate, so it matches an
  		 * object only when its jobId equals the given value.
  		 */
  		public static Predicate getPKPredicate(Long jobId)
		{
			return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
		}
		/**
		 * A null row does nothing; a row from another table throws IllegalArgumentException before
		 * any field changes, so the object is never left half filled from the wrong table.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException
		{
		    if(row == null) return;
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			    throw new IllegalArgumentException("Tablenames do not match");
			}
		
			// Every column is overwritten, including with null when the row holds null; a value of
			// another type than the cast fails with ClassCastException, leaving the columns set up
			// to that point already changed.
			setJobId((Long)row.get("JOB_ID"));
			setApplicationId((Long)row.get("APPLICATION_ID"));
			setContentTypes((Integer)row.get("CONTENT_TYPES"));
			setRetentionPeriod((Long)row.get("RETENTION_PERIOD"));
			setVersion((Integer)row.get("VERSION"));
			setParams((Long)row.get("PARAMS"));
			setRepeatFrequency((Integer)row.get("REPEAT_FREQUENCY"));
			
		}
		
		
		/**
		 * Reads values by position, where positions 0 to 6 follow the same column order as get and
		 * toString; a null row does nothing and a row for another table throws
		 * IllegalArgumentException.
		 */
		public void update(EntityRow entityRow) throws SQLException
		{
			if(entityRow == null) return;
			if(!entityRow.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");
		
			// When every column is present all seven are taken at once; otherwise only present
			// columns are set and the others keep their current values. Example: a row holding
			// only positions 1 and 3 changes applicationId and retentionPeriod and leaves the
			// other five fields untouched.
			if(entityRow.allColumnValuesPresent()){
				setJobId((Long)entityRow.get(0));
				setApplicationId((Long)entityRow.get(1));
				setContentTypes((Integer)entityRow.get(2));
				setRetentionPeriod((Long)entityRow.get(3));
				setVersion((Integer)entityRow.get(4));
				setParams((Long)entityRow.get(5));
				setRepeatFrequency((Integer)entityRow.get(6));
			}
			else{
				// Each position is checked on its own, so a partial row such as one from an update
				// of selected columns never wipes fields it does not carry.
				if(entityRow.isColumnValuePresent(0)){
					setJobId((Long)entityRow.get(0));
				}
				
				if(entityRow.isColumnValuePresent(1)){
					setApplicationId((Long)entityRow.get(1));
				}
				
				if(entityRow.isColumnValuePresent(2)){
					setContentTypes((Integer)entityRow.get(2));
				}
				
				if(entityRow.isColumnValuePresent(3)){
					setRetentionPeriod((Long)entityRow.get(3));
				}
				
				if(entityRow.isColumnValuePresent(4)){
					setVersion((Integer)entityRow.get(4));
				}
				
				if(entityRow.isColumnValuePresent(5)){
					setParams((Long)entityRow.get(5));
				}
				
				if(entityRow.isColumnValuePresent(6)){
					setRepeatFrequency((Integer)entityRow.get(6));
				}
				
			}
		}
		
		/**
		 * Resolves both id columns to related objects held in parentDataSet and records each link
		 * both on this object and in the data set's relation index; call it after the column
		 * values are set, since it reads jobId and applicationId directly.
		 */
		public void updateRelations() {
		

					Split_Job appBackupJobFkEntity = null;
					// With a null jobId no lookup runs and parentDataSet is not touched; the
					// existing jobIdBean is left as it is, not cleared.
					if(this.jobId != null  ) { 
																			// When JOB_ID is the key of Split_Job the object is
																			// fetched by key; otherwise a JOB_ID equality
																			// predicate searches the data set instead.
																			if(Split_Job.isPrimaryKey("JOB_ID")){
								EntityKey fkKey = new com.zoho.creator.entitymodel.EntityKey(this.jobId);
								appBackupJobFkEntity = (Split_Job)parentDataSet.getEntity("Split_Job", fkKey);
							}	
							else{	
								BeanPredicate appBackupJobFkPredicate = Split_Job.jobIdEqual(this.jobId);
								appBackupJobFkEntity = (Split_Job)parentDataSet.getEntity(appBackupJobFkPredicate);
							}
					}
							// Only a found object is linked; when nothing matches, jobIdBean keeps
							// its previous value and no relation index entry is added.
							if(appBackupJobFkEntity != null){
							setJobIdBean(appBackupJobFkEntity);
							parentDataSet.updateRelationIndex(appBackupJobFkEntity,this,"JOB_ID");
		                    
								}

					WebApplication appBackupJobFk1Entity = null;
					if(this.applicationId != null  ) { 
																			// Same two-way choice as for Split_Job: fetch by key
																			// when APPLICATION_ID is the key of WebApplication,
																			// otherwise search with an equality predicate.
																			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
								EntityKey fkKey = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
								appBackupJobFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", fkKey);
							}	
							else{	
								BeanPredicate appBackupJobFk1Predicate = WebApplication.applicationIdEqual(this.applicationId);
								appBackupJobFk1Entity = (WebApplication)parentDataSet.getEntity(appBackupJobFk1Predicate);
							}
					}
							// The link is recorded under the column name APPLICATION_ID, so the
							// data set can tell this relation apart from the JOB_ID one.
							if(appBackupJobFk1Entity != null){
							setApplicationIdBean(appBackupJobFk1Entity);
							parentDataSet.updateRelationIndex(appBackupJobFk1Entity,this,"APPLICATION_ID");
		                    
								}

					
		}
			
		// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
		public boolean evaluate(String columnName,Object value, int operation)
		{
			// Each column block returns from inside its switch; a code outside the listed ones
			// falls out of the switch and on to the final return false, as does an unknown column
			// name.
			if("JOB_ID".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getJobId(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getJobId(),value);
					
					// Ordering codes 4 to 7 cast value to the column's type, so a value of another
					// type throws ClassCastException instead of returning false. Example:
					// evaluate("JOB_ID", 5L, 4) calls greaterThanOrEqual(getJobId(), 5L).
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getJobId(),(java.lang.Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getJobId(),(java.lang.Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getJobId(),(java.lang.Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getJobId(),(java.lang.Long)value);
										// Codes 8 and 9 expect value to be a Collection of the
										// column's type; the predicate factories below pass a
										// List, which satisfies that cast.
										case 8:
						return BeanPredicateUtil.in(getJobId(),(Collection<java.lang.Long>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getJobId(),(Collection<java.lang.Long>)value);
					
				}
			}
			
			if("APPLICATION_ID".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getApplicationId(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getApplicationId(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(java.lang.Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getApplicationId(),(java.lang.Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(java.lang.Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getApplicationId(),(java.lang.Long)value);
										case 8:
						return BeanPredicateUtil.in(getApplicationId(),(Collection<java.lang.Long>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getApplicationId(),(Collection<java.lang.Long>)value);
					
				}
			}
			
			if("CONTENT_TYPES".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getContentTypes(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getContentTypes(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getContentTypes(),(java.lang.Integer)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getContentTypes(),(java.lang.Integer)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getContentTypes(),(java.lang.Integer)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getContentTypes(),(java.lang.Integer)value);
										case 8:
						return BeanPredicateUtil.in(getContentTypes(),(Collection<java.lang.Integer>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getContentTypes(),(Collection<java.lang.Integer>)value);
					
				}
			}
			
			if("RETENTION_PERIOD".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getRetentionPeriod(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getRetentionPeriod(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getRetentionPeriod(),(java.lang.Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getRetentionPeriod(),(java.lang.Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getRetentionPeriod(),(java.lang.Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getRetentionPeriod(),(java.lang.Long)value);
										case 8:
						return BeanPredicateUtil.in(getRetentionPeriod(),(Collection<java.lang.Long>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getRetentionPeriod(),(Collection<java.lang.Long>)value);
					
				}
			}
			
			if("VERSION".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getVersion(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getVersion(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getVersion(),(java.lang.Integer)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getVersion(),(java.lang.Integer)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getVersion(),(java.lang.Integer)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getVersion(),(java.lang.Integer)value);
										case 8:
						return BeanPredicateUtil.in(getVersion(),(Collection<java.lang.Integer>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getVersion(),(Collection<java.lang.Integer>)value);
					
				}
			}
			
			if("PARAMS".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getParams(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getParams(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getParams(),(java.lang.Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getParams(),(java.lang.Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getParams(),(java.lang.Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getParams(),(java.lang.Long)value);
										case 8:
						return BeanPredicateUtil.in(getParams(),(Collection<java.lang.Long>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getParams(),(Collection<java.lang.Long>)value);
					
				}
			}
			
			if("REPEAT_FREQUENCY".equals(columnName)) {
				switch(operation)
				{
					case 0:
						return BeanPredicateUtil.equal(getRepeatFrequency(),value);
					
					case 1:	
						return BeanPredicateUtil.notEqual(getRepeatFrequency(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getRepeatFrequency(),(java.lang.Integer)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(getRepeatFrequency(),(java.lang.Integer)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getRepeatFrequency(),(java.lang.Integer)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(getRepeatFrequency(),(java.lang.Integer)value);
										case 8:
						return BeanPredicateUtil.in(getRepeatFrequency(),(Collection<java.lang.Integer>)value);
					
					case 9:
						return BeanPredicateUtil.notIn(getRepeatFrequency(),(Collection<java.lang.Integer>)value);
					
				}
			}
			
			// Reached for an unknown column name or an unsupported operation code, so both report
			// no match rather than failing.
			return false;
		}
		
		 /**
		  * Two objects are equal when their jobId values are equal or both null, whatever the
		  * other six columns hold; this keeps equals in step with hashCode, which also reads only
		  * jobId.
		  */
		 public boolean equals( Object object )
		 {
   			if ( object == null) {
   				return false;
   			}
			
			if(this == object)
            {
				return true;
			}			
   			if(!(object instanceof App_Backup_Job)) return false;

    	    App_Backup_Job passedApp_Backup_Job = (App_Backup_Job)object;
			
			// When exactly one side has a null jobId they differ; when both are null they count as
			// equal. Example: two new objects with no jobId are equal, while one with jobId 5 and
			// one with null are not.
			boolean isPassedJobIdNull = passedApp_Backup_Job.getJobId() == null;
			boolean isThisJobIdNull = this.jobId == null;
			if(isPassedJobIdNull || isThisJobIdNull) {
				if(isPassedJobIdNull != isThisJobIdNull) {
					return false;
				}
			}
			else if(!passedApp_Backup_Job.getJobId().equals(this.jobId)) {
				return false;
			}
			
			// Reached only when both jobIds are null or both are non-null and equal.
			return true;
		 } 
		
		 /**
		  * Returns the cached value once it differs from -1; with a null jobId it returns -1,
		  * matching equals, which treats all null-key objects as one.
		  */
		 public int hashCode()
		 {
			 // The sum is computed once the first time jobId is non-null and then reused, so later
			 // changes to jobId do not alter the result. Example: jobId 5 gives Long hash 5 and a
			 // stored value of -1 + 5 = 4; a jobId whose hash is 0 leaves -1, and each later call
			 // simply adds 0 again.
			 if(this.hashCode == -1 && this.jobId != null)
			 {
				 this.hashCode += this.jobId.hashCode();	  			  		  
			 }
			 return this.hashCode;
		 }
		
		
		/**
		 * Renders the table name and all seven columns in fixed order, with null values printed as
		 * the word null. Example: jobId 5 and nothing else set gives
		 * App_Backup_Job={JOB_ID=5,APPLICATION_ID=null,...,REPEAT_FREQUENCY=null}.
		 */
		public String toString()
		{
			final String equal = "=";
			final String comma = ",";
			
			StringBuilder sb = new StringBuilder();
			sb.append(this.getTableNameInDataBase());
			sb.append(equal).append("{");
			
				// Columns follow the same order as get and writeExternal, with a comma between
				// entries and none after the last.
				sb.append("JOB_ID").append(equal).append(this.getJobId());
			sb.append(comma);
				sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId());
			sb.append(comma);
				sb.append("CONTENT_TYPES").append(equal).append(this.getContentTypes());
			sb.append(comma);
				sb.append("RETENTION_PERIOD").append(equal).append(this.getRetentionPeriod());
			sb.append(comma);
				sb.append("VERSION").append(equal).append(this.getVersion());
			sb.append(comma);
				sb.append("PARAMS").append(equal).append(this.getParams());
			sb.append(comma);
				sb.append("REPEAT_FREQUENCY").append(equal).append(this.getRepeatFrequency());
			
			
			sb.append("}");
			return sb.toString();
		}

		// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
		public void writeExternal(ObjectOutput out) throws IOException {
		
			
				// Fields must be written in exactly the order readExternal reads them, since the
				// stream carries no names. Example: jobId 5 with the rest null writes 's', eight
				// bytes for 5, then six 'p' bytes, fifteen bytes in all.
				if(this.jobId==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					// Long columns take eight bytes and Integer columns four, so the marker alone
					// tells readExternal whether to read a value and the column position tells it
					// how wide.
					out.writeLong(jobId);
				}
			
				if(this.applicationId==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeLong(applicationId);
				}
			
				if(this.contentTypes==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeInt(contentTypes);
				}
			
				if(this.retentionPeriod==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeLong(retentionPeriod);
				}
			
				if(this.version==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeInt(version);
				}
			
				if(this.params==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeLong(params);
				}
			
				if(this.repeatFrequency==null){
					out.writeByte('p');
				} else {
					out.writeByte('s');
					out.writeInt(repeatFrequency);
				}
			
		}

		/**
		 * Reads the seven fields back in the order writeExternal wrote them; parentDataSet, the
		 * two beans and the hash cache are not part of the stream and keep whatever they held
		 * before.
		 */
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		
			
				// Any marker other than 'p' is taken to mean a value follows; on 'p' the field is
				// left unchanged, which on a freshly built object means null.
				if(in.readByte()!='p'){
					this.jobId=in.readLong();
				}
			
				if(in.readByte()!='p'){
					this.applicationId=in.readLong();
				}
			
				if(in.readByte()!='p'){
					this.contentTypes=in.readInt();
				}
			
				if(in.readByte()!='p'){
					this.retentionPeriod=in.readLong();
				}
			
				if(in.readByte()!='p'){
					this.version=in.readInt();
				}
			
				if(in.readByte()!='p'){
					this.params=in.readLong();
				}
			
				if(in.readByte()!='p'){
					this.repeatFrequency=in.readInt();
				}
			
		}

		/**
		 * Builds a filter on JOB_ID with code 0; every factory below follows the same pattern,
		 * differing only in column and code, using the codes listed above evaluate.
		 */
		public static BeanPredicate jobIdEqual(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 0);
		}

		
		public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 4);
		}

		
		public static BeanPredicate jobIdGreaterThan(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 5);
		}

		
		/**
		 * Takes a List for code 8, which evaluate later reads as a Collection; the list is passed
		 * on as given.
		 */
		public static BeanPredicate jobIdIn(List<Long> jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 8);
		}

		
		public static BeanPredicate jobIdLessThanOrEqual(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 6);
		}

		
		public static BeanPredicate jobIdLessThan(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 7);
		}

		
		public static BeanPredicate jobIdNotEqual(Long jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 1);
		}

		
		public static BeanPredicate jobIdNotIn(List<Long> jobId) {
			return new BeanPredicate("App_Backup_Job", "JOB_ID", jobId, 9);
		}

		
		/**
		 * APPLICATION_ID filters; the same column name is what updateRelations uses when it
		 * searches WebApplication by predicate.
		 */
		public static BeanPredicate applicationIdEqual(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 0);
		}

		
		public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 4);
		}

		
		public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 5);
		}

		
		public static BeanPredicate applicationIdIn(List<Long> applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 8);
		}

		
		public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 6);
		}

		
		public static BeanPredicate applicationIdLessThan(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 7);
		}

		
		public static BeanPredicate applicationIdNotEqual(Long applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 1);
		}

		
		public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
			return new BeanPredicate("App_Backup_Job", "APPLICATION_ID", applicationId, 9);
		}

		
		/**
		 * CONTENT_TYPES filters take Integer values, matching the Integer casts evaluate applies
		 * to that column for codes 4 to 9.
		 */
		public static BeanPredicate contentTypesEqual(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 0);
		}

		
		public static BeanPredicate contentTypesGreaterThanOrEqual(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 4);
		}

		
		public static BeanPredicate contentTypesGreaterThan(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 5);
		}

		
		public static BeanPredicate contentTypesIn(List<Integer> contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 8);
		}

		
		public static BeanPredicate contentTypesLessThanOrEqual(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 6);
		}

		
		public static BeanPredicate contentTypesLessThan(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 7);
		}

		
		public static BeanPredicate contentTypesNotEqual(Integer contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 1);
		}

		
		public static BeanPredicate contentTypesNotIn(List<Integer> contentTypes) {
			return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES", contentTypes, 9);
		}

		
		/**
		 * RETENTION_PERIOD filters take Long values, matching the Long casts evaluate applies to
		 * that column.
		 */
		public static BeanPredicate retentionPeriodEqual(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 0);
		}

		
		public static BeanPredicate retentionPeriodGreaterThanOrEqual(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 4);
		}

		
		public static BeanPredicate retentionPeriodGreaterThan(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 5);
		}

		
		public static BeanPredicate retentionPeriodIn(List<Long> retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 8);
		}

		
		public static BeanPredicate retentionPeriodLessThanOrEqual(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 6);
		}

		
		public static BeanPredicate retentionPeriodLessThan(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 7);
		}

		
		public static BeanPredicate retentionPeriodNotEqual(Long retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 1);
		}

		
		public static BeanPredicate retentionPeriodNotIn(List<Long> retentionPeriod) {
			return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD", retentionPeriod, 9);
		}

		
		/**
		 * VERSION filters take Integer values, matching the Integer casts evaluate applies to that
		 * column.
		 */
		public static BeanPredicate versionEqual(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 0);
		}

		
		public static BeanPredicate versionGreaterThanOrEqual(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 4);
		}

		
		public static BeanPredicate versionGreaterThan(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 5);
		}

		
		public static BeanPredicate versionIn(List<Integer> version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 8);
		}

		
		public static BeanPredicate versionLessThanOrEqual(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 6);
		}

		
		public static BeanPredicate versionLessThan(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 7);
		}

		
		public static BeanPredicate versionNotEqual(Integer version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 1);
		}

		
		public static BeanPredicate versionNotIn(List<Integer> version) {
			return new BeanPredicate("App_Backup_Job", "VERSION", version, 9);
		}

		
		/**
		 * PARAMS filters take Long values, matching the Long casts evaluate applies to that
		 * column.
		 */
		public static BeanPredicate paramsEqual(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 0);
		}

		
		public static BeanPredicate paramsGreaterThanOrEqual(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 4);
		}

		
		public static BeanPredicate paramsGreaterThan(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 5);
		}

		
		public static BeanPredicate paramsIn(List<Long> params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 8);
		}

		
		public static BeanPredicate paramsLessThanOrEqual(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 6);
		}

		
		public static BeanPredicate paramsLessThan(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 7);
		}

		
		public static BeanPredicate paramsNotEqual(Long params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 1);
		}

		
		public static BeanPredicate paramsNotIn(List<Long> params) {
			return new BeanPredicate("App_Backup_Job", "PARAMS", params, 9);
		}

		
		/**
		 * REPEAT_FREQUENCY filters take Integer values, the last column in the fixed column order.
		 */
		public static BeanPredicate repeatFrequencyEqual(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 0);
		}

		
		public static BeanPredicate repeatFrequencyGreaterThanOrEqual(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 4);
		}

		
		public static BeanPredicate repeatFrequencyGreaterThan(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 5);
		}

		
		public static BeanPredicate repeatFrequencyIn(List<Integer> repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 8);
		}

		
		public static BeanPredicate repeatFrequencyLessThanOrEqual(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 6);
		}

		
		public static BeanPredicate repeatFrequencyLessThan(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 7);
		}

		
		public static BeanPredicate repeatFrequencyNotEqual(Integer repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 1);
		}

		
		public static BeanPredicate repeatFrequencyNotIn(List<Integer> repeatFrequency) {
			return new BeanPredicate("App_Backup_Job", "REPEAT_FREQUENCY", repeatFrequency, 9);
		}

		
		
		/**
		 * Joins Split_Job, listed first, to App_Backup_Job on JOB_ID = JOB_ID; joinType is passed
		 * to Join unchanged.
		 */
		public static Join getJobIdJoin(int joinType) {
			String selColumn[] =  {"JOB_ID" };
			String refColumn[] = {"JOB_ID" };
			return new Join("Split_Job","App_Backup_Job",selColumn,refColumn,joinType);
		}
		/**
		 * Same JOB_ID join with the tables swapped so App_Backup_Job is listed first; the column
		 * arrays are swapped too, which keeps each column paired with its own table.
		 */
		public static  Join getReversedJobIdJoin(int joinType) {
			String selColumn[] =  {"JOB_ID" };
			String refColumn[] = {"JOB_ID" };
			return new Join("App_Backup_Job","Split_Job",refColumn,selColumn,joinType);
		}
		
		/**
		 * Alias version of the Split_Job-first join; a null or empty alias gives that table no
		 * alias, so callers may alias one side only.
		 */
		public static Join getJobIdJoin(int joinType,String selectionTableAlias,String referenceTableAlias) {
			String selColumn[] =  {"JOB_ID" };
			String refColumn[] = {"JOB_ID" };
			
			// Checking for null before isEmpty avoids a NullPointerException when no alias is
			// given.
			Table selectionTable = selectionTableAlias!=null && !selectionTableAlias.isEmpty() ?  new Table("Split_Job",selectionTableAlias) : new Table("Split_Job");
			Table referenceTable = referenceTableAlias !=null && !referenceTableAlias.isEmpty() ? new Table("App_Backup_Job",referenceTableAlias) : new Table("App_Backup_Job");
			return new Join(selectionTable,referenceTable,selColumn,refColumn,joinType);
		}
		/**
		 * The alias parameters keep the names of the forward join, so selectionTableAlias is
		 * applied to App_Backup_Job and referenceTableAlias to Split_Job. Example: aliases "a" and
		 * "b" give App_Backup_Job as "a" listed first and Split_Job as "b".
		 */
		public static  Join getReversedJobIdJoin(int joinType,String selectionTableAlias,String referenceTableAlias) {
			String selColumn[] =  {"JOB_ID" };
			String refColumn[] = {"JOB_ID" };
			// referenceTableAlias goes to Split_Job here because the roles are swapped in the Join
			// built below.
			Table selectionTable = referenceTableAlias!=null && !referenceTableAlias.isEmpty() ?  new Table("Split_Job",referenceTableAlias) : new Table("Split_Job");
			Table referenceTable = selectionTableAlias !=null && !selectionTableAlias.isEmpty() ? new Table("App_Backup_Job",selectionTableAlias) : new Table("App_Backup_Job");
			return new Join(referenceTable,selectionTable,refColumn,selColumn,joinType);
		}
		
		
		/**
		 * Joins WebApplication, listed first, to App_Backup_Job on APPLICATION_ID =
		 * APPLICATION_ID; joinType is passed to Join unchanged.
		 */
		public static Join getApplicationIdJoin(int joinType) {
			String selColumn[] =  {"APPLICATION_ID" };
			String refColumn[] = {"APPLICATION_ID" };
			return new Join("WebApplication","App_Backup_Job",selColumn,refColumn,joinType);
		}
		/**
		 * Same APPLICATION_ID join with App_Backup_Job listed first and the column arrays swapped
		 * to match.
		 */
		public static  Join getReversedApplicationIdJoin(int joinType) {
			String selColumn[] =  {"APPLICATION_ID" };
			String refColumn[] = {"APPLICATION_ID" };
			return new Join("App_Backup_Job","WebApplication",refColumn,selColumn,joinType);
		}
		
		/**
		 * Alias version of the WebApplication-first join; a null or empty alias leaves that table
		 * without an alias.
		 */
		public static Join getApplicationIdJoin(int joinType,String selectionTableAlias,String referenceTableAlias) {
			String selColumn[] =  {"APPLICATION_ID" };
			String refColumn[] = {"APPLICATION_ID" };
			
			Table selectionTable = selectionTableAlias!=null && !selectionTableAlias.isEmpty() ?  new Table("WebApplication",selectionTableAlias) : new Table("WebApplication");
			Table referenceTable = referenceTableAlias !=null && !referenceTableAlias.isEmpty() ? new Table("App_Backup_Job",referenceTableAlias) : new Table("App_Backup_Job");
			return new Join(selectionTable,referenceTable,selColumn,refColumn,joinType);
		}
		/**
		 * As with the reversed JOB_ID join, selectionTableAlias is applied to App_Backup_Job,
		 * which is listed first, and referenceTableAlias to WebApplication.
		 */
		public static  Join getReversedApplicationIdJoin(int joinType,String selectionTableAlias,String referenceTableAlias) {
			String selColumn[] =  {"APPLICATION_ID" };
			String refColumn[] = {"APPLICATION_ID" };
			Table selectionTable = referenceTableAlias!=null && !referenceTableAlias.isEmpty() ?  new Table("WebApplication",referenceTableAlias) : new Table("WebApplication");
			Table referenceTable = selectionTableAlias !=null && !selectionTableAlias.isEmpty() ? new Table("App_Backup_Job",selectionTableAlias) : new Table("App_Backup_Job");
			return new Join(referenceTable,selectionTable,refColumn,selColumn,joinType);
		}
		
		
}
