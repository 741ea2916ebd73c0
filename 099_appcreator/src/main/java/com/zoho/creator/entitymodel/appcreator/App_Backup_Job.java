/*
 * Maps one App_Backup_Job table row, keyed by JOB_ID, to an in-memory entity held by an
 * EntityDataSet. Values arrive through update, from a named Row or a positional EntityRow. They
 * leave through get, toString and the Externalizable stream, and evaluate matches them in memory
 * using the column name and numeric comparator code that the static BeanPredicate factories build.
 * updateRelations uses the owning data set to resolve JOB_ID to a Split_Job and APPLICATION_ID to
 * a WebApplication, and records each link in that set's relation index. Identity, hashing and the
 * primary-key helpers rest on JOB_ID alone, and the static Join builders describe the same two
 * foreign-key links for queries.
 */
package com.zoho.creator.entitymodel.appcreator;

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

import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, instances are rebuilt through the public no-argument
 * constructor and then readExternal. That constructor must therefore stay public, and the field
 * order in writeExternal and readExternal must stay matched.
 */
public  class App_Backup_Job implements Entity,Externalizable
{

	/**
	 * Externalizable streams still carry the class descriptor, so changing this value can make
	 * streams written earlier unreadable.
	 */
	static final long serialVersionUID = -1651491534;
	/**
	 * Cache for hashCode, where -1 means not yet computed. The first hashCode call with a non-null
	 * jobId fills it, and no setter here resets it.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set, through which updateRelations looks up related entities. It must be set
	 * before that call whenever either key is non-null, and writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Used when deserializing. It leaves parentDataSet null, so setParentDataSet must be called
	 * before updateRelations.
	 */
	public App_Backup_Job(){
		hashCode = -1;
	}
	public  App_Backup_Job(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the six column values from the source but not the resolved jobIdBean or
	 * applicationIdBean, so the copy has no related beans until updateRelations runs against the
	 * new data set. A null source throws NullPointerException at the first getter.
	 */
	public  App_Backup_Job(EntityDataSet parentDataSet,App_Backup_Job	app_backup_job){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		App_Backup_Job source = app_backup_job ;
		this.setJobId(  source.getJobId() );
		this.setApplicationId(  source.getApplicationId() );
		this.setContentTypes(  source.getContentTypes() );
		this.setRetentionPeriod(  source.getRetentionPeriod() );
		this.setVersion(  source.getVersion() );
		this.setParams(  source.getParams() );
		
		
	}
	
	/**
	 * Builds a copy bound to dataSet, so the same row can sit in another EntityDataSet without
	 * sharing this instance's parent reference.
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new App_Backup_Job(dataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "App_Backup_Job";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Wraps the current jobId, which may be null, in an EntityKey. updateRelations builds keys the
	 * same way for its Split_Job and WebApplication lookups.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue = jobId;
		return new com.zoho.creator.entitymodel.EntityKey( pkValue);
	}
	
	/**
	 * Returns a Row for App_Backup_Job with only JOB_ID set, which is enough to identify the
	 * record without carrying the other five columns.
	 */
	public Row getRowWithPK(){
		Row row = new Row( "App_Backup_Job" );
		row.set( "JOB_ID" ,  jobId  );
		return row;
	}
	
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column JOB_ID_columnInstance = new com.adventnet.ds.query.Column( "App_Backup_Job" ,  "JOB_ID"  );
		// Uses comparator 0, the same code jobIdEqual passes, with the jobId held at call time, so
		// a later setJobId does not change a criteria already built.
		pkCriteria = new com.adventnet.ds.query.Criteria(JOB_ID_columnInstance, jobId, 0) ;
		return pkCriteria;
	}
	
	
	/**
	 * The key has a single column. getPKColumnDetails hands out this array itself, so isPrimaryKey
	 * sees any change a caller makes to it.
	 */
	private static String[] pkColumns = {  "JOB_ID" };
	

	
	/**
	 * Every column value is a nullable wrapper. Null means the column has no value, and
	 * writeExternal records that with its marker byte.
	 */
	private Long jobId ;
	private Long applicationId ;
	private Integer contentTypes ;
	private Long retentionPeriod ;
	private Integer version ;
	private Long params ;
	
	
	/**
	 * updateRelations fills these related entities from parentDataSet. The copy constructor does
	 * not copy them and writeExternal does not write them.
	 */
	private Split_Job jobIdBean;
	
	private WebApplication applicationIdBean;
	
	

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is in pkColumns, and names are case-sensitive. With
	 * no arguments the loop never runs, so the result is true. For example, isPrimaryKey("JOB_ID")
	 * is true, and isPrimaryKey("JOB_ID", "VERSION") is false at the second name.
	 */
	public static boolean isPrimaryKey(String...fields){
		for( int i=0; i< fields.length; i++ ){
			if(ArrayUtils.contains(pkColumns, fields[i])) {
			}else{
			return false;
			}
		}
		return true;
	}
	/**
	 * Looks a column up by its exact upper-case database name. It returns null both for an unknown
	 * name and for a column whose value is null, so the result alone cannot tell the two apart.
	 */
	public Object get(String fieldName)
	{
		if("JOB_ID".equals( fieldName ))
		{
			return getJobId();
		}

		if("APPLICATION_ID".equals( fieldName ))
		{
			return getApplicationId();
		}

		if("CONTENT_TYPES".equals( fieldName ))
		{
			return getContentTypes();
		}

		if("RETENTION_PERIOD".equals( fieldName ))
		{
			return getRetentionPeriod();
		}

		if("VERSION".equals( fieldName ))
		{
			return getVersion();
		}

		if("PARAMS".equals( fieldName ))
		{
			return getParams();
		}

		return null;
	}

	
	/**
	 * hashCode caches its first result from jobId, so jobId should be set before the entity is
	 * placed in hashed collections.
	 */
	public void setJobId( Long  jobId ){
		this.jobId = jobId;
	}
	public Long getJobId(  ){
		return this.jobId;
	}
	
	public void setApplicationId( Long  applicationId ){
		this.applicationId = applicationId;
	}
	public Long getApplicationId(  ){
		return this.applicationId;
	}
	
	public void setContentTypes( Integer  contentTypes ){
		this.contentTypes = contentTypes;
	}
	public Integer getContentTypes(  ){
		return this.contentTypes;
	}
	
	public void setRetentionPeriod( Long  retentionPeriod ){
		this.retentionPeriod = retentionPeriod;
	}
	public Long getRetentionPeriod(  ){
		return this.retentionPeriod;
	}
	
	public void setVersion( Integer  version ){
		this.version = version;
	}
	public Integer getVersion(  ){
		return this.version;
	}
	
	public void setParams( Long  params ){
		this.params = params;
	}
	public Long getParams(  ){
		return this.params;
	}
	
	
	/**
	 * Only stores the reference. Unlike updateRelations, it registers nothing in the data set's
	 * relation index.
	 */
	public void setJobIdBean(Split_Job jobIdBean){
		this.jobIdBean = jobIdBean;
	}
	public Split_Job getJobIdBean(){
		return this.jobIdBean;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}
	

	
	

	/**
	 * Wraps the single JOB_ID equality predicate in an all-of predicate, so it matches exactly
	 * what jobIdEqual(jobId) matches.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long jobId){
		return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[] {App_Backup_Job.jobIdEqual(jobId)});
	}
	
	
	/**
	 * Copies all six columns by name. A null row is ignored and a row from another table throws.
	 * Each value must already have the cast type; otherwise a ClassCastException stops the update
	 * part way, and the columns set before it keep their new values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		setJobId( (Long)row.get("JOB_ID") );
		setApplicationId( (Long)row.get("APPLICATION_ID") );
		setContentTypes( (Integer)row.get("CONTENT_TYPES") );
		setRetentionPeriod( (Long)row.get("RETENTION_PERIOD") );
		setVersion( (Integer)row.get("VERSION") );
		setParams( (Long)row.get("PARAMS") );
	}
	
	/**
	 * Reads by position, not by name: indexes 0 to 5 stand for JOB_ID, APPLICATION_ID,
	 * CONTENT_TYPES, RETENTION_PERIOD, VERSION and PARAMS. toString and writeExternal use the same
	 * order, so reordering columns means changing all three.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// When the row carries every column, all six fields are overwritten, nulls included.
		// Otherwise only the present positions are set and the rest keep their current values; for
		// example, a row with only index 3 present changes retentionPeriod alone.
		if(row.allColumnValuesPresent()){
			setJobId( (Long)row.get(0) );
			setApplicationId( (Long)row.get(1) );
			setContentTypes( (Integer)row.get(2) );
			setRetentionPeriod( (Long)row.get(3) );
			setVersion( (Integer)row.get(4) );
			setParams( (Long)row.get(5) );
		}else{
			if(row.isColumnValuePresent(0)){
				setJobId( (Long)row.get(0) );
			}
			if(row.isColumnValuePresent(1)){
				setApplicationId( (Long)row.get(1) );
			}
			if(row.isColumnValuePresent(2)){
				setContentTypes( (Integer)row.get(2) );
			}
			if(row.isColumnValuePresent(3)){
				setRetentionPeriod( (Long)row.get(3) );
			}
			if(row.isColumnValuePresent(4)){
				setVersion( (Integer)row.get(4) );
			}
			if(row.isColumnValuePresent(5)){
				setParams( (Long)row.get(5) );
			}
		}
	}
	
	
	
	
	/**
	 * Resolves each foreign key through parentDataSet. If the referenced column is the target's
	 * primary key, the lookup uses the table name and an EntityKey; otherwise it searches with an
	 * equality predicate. A found entity goes into the bean field and is registered in the data
	 * set's relation index under the column name; if none is found, the bean field keeps its
	 * earlier value.
	 */
	public void updateRelations(){
		Split_Job App_Backup_JobFk_Entity = null;
		// A null key skips the lookup, so the entity stays null and neither the bean nor the index
		// is touched.
		if(jobId != null){
			if(Split_Job.isPrimaryKey( "JOB_ID" )){
			EntityKey App_Backup_JobFk_Value = new com.zoho.creator.entitymodel.EntityKey(  jobId );
			App_Backup_JobFk_Entity =(Split_Job) parentDataSet.getEntity( "Split_Job", App_Backup_JobFk_Value );
			}
			else{
				BeanPredicate App_Backup_JobFk_Predicate = Split_Job.jobIdEqual( jobId );
				App_Backup_JobFk_Entity =(Split_Job) parentDataSet.getEntity( App_Backup_JobFk_Predicate );
			}
		}
		if( App_Backup_JobFk_Entity != null ){
			setJobIdBean(App_Backup_JobFk_Entity);
			parentDataSet.updateRelationIndex(App_Backup_JobFk_Entity,this,"JOB_ID");
		}

		// Repeats the same steps for APPLICATION_ID against WebApplication. The two links are
		// resolved independently, so one can be found while the other is not.
		WebApplication App_Backup_JobFk1_Entity = null;
		if(applicationId != null){
			if(WebApplication.isPrimaryKey( "APPLICATION_ID" )){
			EntityKey App_Backup_JobFk1_Value = new com.zoho.creator.entitymodel.EntityKey(  applicationId );
			App_Backup_JobFk1_Entity =(WebApplication) parentDataSet.getEntity( "WebApplication", App_Backup_JobFk1_Value );
			}
			else{
				BeanPredicate App_Backup_JobFk1_Predicate = WebApplication.applicationIdEqual( applicationId );
				App_Backup_JobFk1_Entity =(WebApplication) parentDataSet.getEntity( App_Backup_JobFk1_Predicate );
			}
		}
		if( App_Backup_JobFk1_Entity != null ){
			setApplicationIdBean(App_Backup_JobFk1_Entity);
			parentDataSet.updateRelationIndex(App_Backup_JobFk1_Entity,this,"APPLICATION_ID");
		}

	}
	
	
	
	/**
	 * Checks this entity's current column value against value. The codes are 0 equal, 1 not equal,
	 * 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code,
	 * including 2 and 3, and any unknown column name fall through to false. The range codes cast
	 * value to the column's type and codes 8 and 9 cast it to Collection, so a value of the wrong
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int comparator){
		if("JOB_ID".equals(columnName)){
			switch(comparator){
				case 0 :
					// Equality and inequality pass value uncast, so any type reaches
					// BeanPredicateUtil; the range cases below require a Long.
					return BeanPredicateUtil.equal(getJobId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getJobId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getJobId(), (Long)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getJobId(), (Long)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getJobId(), (Long)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getJobId(), (Long)value );
				case 8 :
					// The In and NotIn factories pass a List, which satisfies this Collection
					// cast.
					return BeanPredicateUtil.in(getJobId(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getJobId(), (Collection)value );
			}
		}
		else if("APPLICATION_ID".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getApplicationId(), (Long)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getApplicationId(), (Long)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value );
				case 8 :
					return BeanPredicateUtil.in(getApplicationId(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getApplicationId(), (Collection)value );
			}
		}
		else if("CONTENT_TYPES".equals(columnName)){
			// CONTENT_TYPES and VERSION are Integer columns, so their range cases cast to Integer,
			// and passing a Long there throws ClassCastException.
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getContentTypes(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getContentTypes(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getContentTypes(), (Integer)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getContentTypes(), (Integer)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getContentTypes(), (Integer)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getContentTypes(), (Integer)value );
				case 8 :
					return BeanPredicateUtil.in(getContentTypes(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getContentTypes(), (Collection)value );
			}
		}
		else if("RETENTION_PERIOD".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getRetentionPeriod(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getRetentionPeriod(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getRetentionPeriod(), (Long)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getRetentionPeriod(), (Long)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getRetentionPeriod(), (Long)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getRetentionPeriod(), (Long)value );
				case 8 :
					return BeanPredicateUtil.in(getRetentionPeriod(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getRetentionPeriod(), (Collection)value );
			}
		}
		else if("VERSION".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getVersion(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getVersion(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getVersion(), (Integer)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getVersion(), (Integer)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getVersion(), (Integer)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getVersion(), (Integer)value );
				case 8 :
					return BeanPredicateUtil.in(getVersion(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getVersion(), (Collection)value );
			}
		}
		else if("PARAMS".equals(columnName)){
			switch(comparator){
				case 0 :
					return BeanPredicateUtil.equal(getParams(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getParams(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getParams(), (Long)value );
				case 5 :
					return BeanPredicateUtil.greaterThan(getParams(), (Long)value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getParams(), (Long)value );
				case 7 :
					return BeanPredicateUtil.lessThan(getParams(), (Long)value );
				case 8 :
					return BeanPredicateUtil.in(getParams(), (Collection)value );
				case 9 :
					return BeanPredicateUtil.notIn( getParams(), (Collection)value );
			}
		}
		return false;
	}
	
	/**
	 * Identity rests on jobId alone. Two instances with the same jobId are equal whatever their
	 * other columns hold, and two with a null jobId are equal too. A subclass instance also passes
	 * the instanceof check.
	 */
	public boolean equals(Object obj){
		if(obj == null){
			return false;
		}
		if (this == obj){
			return true;
		}
		if(!(obj instanceof App_Backup_Job)){
			return false;
		}
		App_Backup_Job passed_App_Backup_Job = (App_Backup_Job) obj;
		boolean isJobId_Null_In_Passed_App_Backup_Job = passed_App_Backup_Job.getJobId()==null;
		boolean isJobId_Null_In_this = jobId==null;
		// If both ids are non-null, their values are compared; if exactly one is null, the objects
		// are unequal; if both are null, the method falls through to true.
		if( !isJobId_Null_In_Passed_App_Backup_Job && !isJobId_Null_In_this){
			if(!passed_App_Backup_Job.getJobId().equals( jobId )){
				return false;
			}
		}else if(isJobId_Null_In_Passed_App_Backup_Job != isJobId_Null_In_this){
			return false;
		}
		return true;
	}
	/**
	 * Computed from jobId only, which keeps it consistent with equals. Starting from -1, a jobId
	 * of 5 gives -1 + 5 = 4, which is then cached. With a null jobId nothing is added, so -1 is
	 * returned and the check repeats on each call.
	 */
	public int hashCode(){
		if(hashCode == -1){
			
			if(jobId != null){
				hashCode += jobId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Prints the six columns in database order and shows null for missing values, for example
	 * App_Backup_Job={JOB_ID=5,APPLICATION_ID=7,CONTENT_TYPES=null,...}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder buff = new StringBuilder();
		buff.append(getTableNameInDataBase()).append(equal).append("{");
			buff.append("JOB_ID").append(equal).append(getJobId());
			buff.append(comma);
			buff.append("APPLICATION_ID").append(equal).append(getApplicationId());
			buff.append(comma);
			buff.append("CONTENT_TYPES").append(equal).append(getContentTypes());
			buff.append(comma);
			buff.append("RETENTION_PERIOD").append(equal).append(getRetentionPeriod());
			buff.append(comma);
			buff.append("VERSION").append(equal).append(getVersion());
			buff.append(comma);
			buff.append("PARAMS").append(equal).append(getParams());
			
		buff.append("}");
		return buff.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException{
		
		// The fixed write order is jobId, applicationId, contentTypes, retentionPeriod, version,
		// params. Long values take 8 bytes and Integer values 4, so a fully populated record is 6
		// marker bytes plus 4 × 8 + 2 × 4, which is 46 bytes.
		if(jobId == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeLong( jobId );
				}
		
		if(applicationId == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeLong( applicationId );
				}
		
		if(contentTypes == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeInt( contentTypes );
				}
		
		if(retentionPeriod == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeLong( retentionPeriod );
				}
		
		if(version == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeInt( version );
				}
		
		if(params == null){
		out.writeByte('p');
				}else {
				out.writeByte('s');
				out.writeLong( params );
				}
		
		}

		/**
		 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is taken
		 * to mean a value follows, and a 'p' leaves the field as it was instead of setting it to
		 * null. parentDataSet, the two beans and the cached hash are not restored here.
		 */
		public  void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		
		
		byte jobId_status = in.readByte();
				if(jobId_status != 'p'){
				this.jobId = in.readLong();
				}
		
		byte applicationId_status = in.readByte();
				if(applicationId_status != 'p'){
				this.applicationId = in.readLong();
				}
		
		// contentTypes is read as an int to match writeInt. Reading the wrong width would misalign
		// every field after it.
		byte contentTypes_status = in.readByte();
				if(contentTypes_status != 'p'){
				this.contentTypes = in.readInt();
				}
		
		byte retentionPeriod_status = in.readByte();
				if(retentionPeriod_status != 'p'){
				this.retentionPeriod = in.readLong();
				}
		
		byte version_status = in.readByte();
				if(version_status != 'p'){
				this.version = in.readInt();
				}
		
		byte params_status = in.readByte();
				if(params_status != 'p'){
				this.params = in.readLong();
				}
		
		}

	
	/**
	 * Builds a predicate carrying the table, column, value and comparator 0, which evaluate treats
	 * as equality on JOB_ID. getPKPredicate wraps this one.
	 */
	public static BeanPredicate jobIdEqual(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,0);
	}

	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,4);
	}

	public static BeanPredicate jobIdGreaterThan(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate casts to Collection under codes 8 and
	 * 9.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,8);
	}

	public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,6);
	}

	public static BeanPredicate jobIdLessThan(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,7);
	}

	public static BeanPredicate jobIdNotEqual(Long jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,1);
	}

	public static BeanPredicate jobIdNotIn(List<Long> jobId)
	{

		return new BeanPredicate("App_Backup_Job", "JOB_ID",jobId,9);
	}

	/**
	 * APPLICATION_ID predicates use the same code scheme. updateRelations calls
	 * WebApplication.applicationIdEqual instead, because its lookup runs on the WebApplication
	 * side.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{

		return new BeanPredicate("App_Backup_Job", "APPLICATION_ID",applicationId,9);
	}

	/**
	 * CONTENT_TYPES factories take Integer to match the Integer casts evaluate applies for codes 4
	 * to 7.
	 */
	public static BeanPredicate contentTypesEqual(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,0);
	}

	public static BeanPredicate contentTypesGreaterThanOrEqual(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,4);
	}

	public static BeanPredicate contentTypesGreaterThan(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,5);
	}

	public static BeanPredicate contentTypesIn(List<Integer> contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,8);
	}

	public static BeanPredicate contentTypesLessThanOrEqual(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,6);
	}

	public static BeanPredicate contentTypesLessThan(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,7);
	}

	public static BeanPredicate contentTypesNotEqual(Integer contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,1);
	}

	public static BeanPredicate contentTypesNotIn(List<Integer> contentTypes)
	{

		return new BeanPredicate("App_Backup_Job", "CONTENT_TYPES",contentTypes,9);
	}

	/**
	 * RETENTION_PERIOD is a Long column, and evaluate casts the value to Long for the range codes.
	 */
	public static BeanPredicate retentionPeriodEqual(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,0);
	}

	public static BeanPredicate retentionPeriodGreaterThanOrEqual(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,4);
	}

	public static BeanPredicate retentionPeriodGreaterThan(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,5);
	}

	public static BeanPredicate retentionPeriodIn(List<Long> retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,8);
	}

	public static BeanPredicate retentionPeriodLessThanOrEqual(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,6);
	}

	public static BeanPredicate retentionPeriodLessThan(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,7);
	}

	public static BeanPredicate retentionPeriodNotEqual(Long retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,1);
	}

	public static BeanPredicate retentionPeriodNotIn(List<Long> retentionPeriod)
	{

		return new BeanPredicate("App_Backup_Job", "RETENTION_PERIOD",retentionPeriod,9);
	}

	/**
	 * VERSION factories take Integer, matching both the casts in evaluate and the writeInt in
	 * writeExternal.
	 */
	public static BeanPredicate versionEqual(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,0);
	}

	public static BeanPredicate versionGreaterThanOrEqual(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,4);
	}

	public static BeanPredicate versionGreaterThan(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,5);
	}

	public static BeanPredicate versionIn(List<Integer> version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,8);
	}

	public static BeanPredicate versionLessThanOrEqual(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,6);
	}

	public static BeanPredicate versionLessThan(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,7);
	}

	public static BeanPredicate versionNotEqual(Integer version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,1);
	}

	public static BeanPredicate versionNotIn(List<Integer> version)
	{

		return new BeanPredicate("App_Backup_Job", "VERSION",version,9);
	}

	/**
	 * The column name here must be spelled exactly as evaluate checks it, PARAMS; otherwise every
	 * evaluation of these predicates returns false.
	 */
	public static BeanPredicate paramsEqual(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,0);
	}

	public static BeanPredicate paramsGreaterThanOrEqual(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,4);
	}

	public static BeanPredicate paramsGreaterThan(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,5);
	}

	public static BeanPredicate paramsIn(List<Long> params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,8);
	}

	public static BeanPredicate paramsLessThanOrEqual(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,6);
	}

	public static BeanPredicate paramsLessThan(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,7);
	}

	public static BeanPredicate paramsNotEqual(Long params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,1);
	}

	public static BeanPredicate paramsNotIn(List<Long> params)
	{

		return new BeanPredicate("App_Backup_Job", "PARAMS",params,9);
	}

	/**
	 * Builds a join from Split_Job to App_Backup_Job on JOB_ID in both tables. joinType goes to
	 * the Join constructor unchanged.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] columns = new String[1];
		columns[0] = "JOB_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "JOB_ID";
		String TableNames="Split_Job";
		Join Join_jobId= new Join(TableNames,"App_Backup_Job",columns,refColumns,joinType) ;
		return Join_jobId;
	}
	/**
	 * Same JOB_ID link with the table order swapped, App_Backup_Job first and Split_Job second.
	 */
	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] columns = new String[1];
		columns[0] = "JOB_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "JOB_ID";
		String TableNames="App_Backup_Job";
		Join Join_jobId= new Join(TableNames,"Split_Job",columns,refColumns,joinType) ;
		return Join_jobId;
	}

	/**
	 * An alias is used only when it is non-null and non-empty; otherwise the bare table name is
	 * used. Here tableAlias belongs to Split_Job and referencedTableAlias to App_Backup_Job.
	 */
	public static Join getJobIdJoin(int joinType,String tableAlias,String referencedTableAlias)
	{
		String[] columns = new String[1];
		columns[0] = "JOB_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "JOB_ID";
		Table table = null;
		Table referencedTable = null;
		boolean isTableAliasValid = (tableAlias != null && !tableAlias.isEmpty() );
		boolean isReferencedTableAliasValid = (referencedTableAlias != null && !referencedTableAlias.isEmpty());
		if(isTableAliasValid){
			table=new Table("Split_Job", tableAlias);
		}else{
			table=new Table("Split_Job");
		}
		if(isReferencedTableAliasValid){
			referencedTable=new Table("App_Backup_Job", referencedTableAlias);
		}else{
			referencedTable=new Table("App_Backup_Job");
		}
		Join Join_jobId= new Join(table,referencedTable,columns,refColumns,joinType) ;
		return Join_jobId;
	}

	/**
	 * In the reversed form the roles swap: tableAlias names App_Backup_Job and
	 * referencedTableAlias names Split_Job, so callers must pass the aliases in that sense.
	 */
	public static Join getReversedJobIdJoin(int joinType,String tableAlias,String referencedTableAlias)
	{
		String[] columns = new String[1];
		columns[0] = "JOB_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "JOB_ID";
		Table table = null;
		Table referencedTable = null;
		boolean isTableAliasValid = (tableAlias != null && !tableAlias.isEmpty() );
		boolean isReferencedTableAliasValid = (referencedTableAlias != null && !referencedTableAlias.isEmpty());
		if(isReferencedTableAliasValid){
			referencedTable=new Table("Split_Job", referencedTableAlias);
		}else{
			referencedTable=new Table("Split_Job");
		}
		if(isTableAliasValid){
			table=new Table("App_Backup_Job", tableAlias);
		}else{
			table=new Table("App_Backup_Job");
		}
		Join Join_jobId= new Join(table,referencedTable,columns,refColumns,joinType) ;
		return Join_jobId;
	}

	/**
	 * Builds a join from WebApplication to App_Backup_Job on APPLICATION_ID, the same link
	 * updateRelations resolves in memory as applicationIdBean.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] columns = new String[1];
		columns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		String TableNames="WebApplication";
		Join Join_applicationId= new Join(TableNames,"App_Backup_Job",columns,refColumns,joinType) ;
		return Join_applicationId;
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] columns = new String[1];
		columns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		String TableNames="App_Backup_Job";
		Join Join_applicationId= new Join(TableNames,"WebApplication",columns,refColumns,joinType) ;
		return Join_applicationId;
	}

	/**
	 * tableAlias applies to WebApplication and referencedTableAlias to App_Backup_Job. Null or
	 * empty aliases fall back to bare table names.
	 */
	public static Join getApplicationIdJoin(int joinType,String tableAlias,String referencedTableAlias)
	{
		String[] columns = new String[1];
		columns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		Table table = null;
		Table referencedTable = null;
		boolean isTableAliasValid = (tableAlias != null && !tableAlias.isEmpty() );
		boolean isReferencedTableAliasValid = (referencedTableAlias != null && !referencedTableAlias.isEmpty());
		if(isTableAliasValid){
			table=new Table("WebApplication", tableAlias);
		}else{
			table=new Table("WebApplication");
		}
		if(isReferencedTableAliasValid){
			referencedTable=new Table("App_Backup_Job", referencedTableAlias);
		}else{
			referencedTable=new Table("App_Backup_Job");
		}
		Join Join_applicationId= new Join(table,referencedTable,columns,refColumns,joinType) ;
		return Join_applicationId;
	}

	/**
	 * In the reversed form, tableAlias names App_Backup_Job and referencedTableAlias names
	 * WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String tableAlias,String referencedTableAlias)
	{
		String[] columns = new String[1];
		columns[0] = "APPLICATION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "APPLICATION_ID";
		Table table = null;
		Table referencedTable = null;
		boolean isTableAliasValid = (tableAlias != null && !tableAlias.isEmpty() );
		boolean isReferencedTableAliasValid = (referencedTableAlias != null && !referencedTableAlias.isEmpty());
		if(isReferencedTableAliasValid){
			referencedTable=new Table("WebApplication", referencedTableAlias);
		}else{
			referencedTable=new Table("WebApplication");
		}
		if(isTableAliasValid){
			table=new Table("App_Backup_Job", tableAlias);
		}else{
			table=new Table("App_Backup_Job");
		}
		Join Join_applicationId= new Join(table,referencedTable,columns,refColumns,joinType) ;
		return Join_applicationId;
	}

}
