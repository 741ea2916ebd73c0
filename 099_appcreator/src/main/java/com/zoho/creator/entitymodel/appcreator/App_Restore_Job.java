/*
 * Holds one row of the App_Restore_Job table as an in-memory entity with five columns keyed by
 * JOB_ID, and links it to a Split_Job row and a WebApplication row. Column values come in through
 * update, from either a persistence Row or a positional EntityRow. They go out through get,
 * toString and a null-marked Externalizable stream format. After values are loaded,
 * updateRelations resolves the two foreign keys through the owning EntityDataSet, so that data set
 * must be set first. evaluate and the static BeanPredicate factories share one set of numeric
 * operator codes for in-memory filtering, while the static Join builders describe the same two
 * links for queries.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Externalizable, so Java serialization goes only through writeExternal and
 * readExternal and needs the public no-argument constructor below.
 */
public class  App_Restore_Job  implements Entity,Externalizable{

	
	/**
	 * Externalizable streams still carry this value; changing it makes objects written before the
	 * change fail to deserialize.
	 */
	static final long serialVersionUID = -444876006L;

	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor resets it to -1.
	 */
	private int hashCode=-1;
	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it, so it
	 * must be non-null before that call whenever jobId or newAppId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Needed for Externalizable: readExternal fills the fields of an instance made through this
	 * constructor, which leaves parentDataSet null.
	 */
	public App_Restore_Job(){
		super();
		hashCode= -1;
	}
	public App_Restore_Job(EntityDataSet parentDataSet){
		super();
		this.parentDataSet=parentDataSet;
		hashCode= -1;
	}
	/**
	 * Copies the five column values from copyObject but not its bean links or cached hash, so the
	 * copy must go through updateRelations in its new data set to regain jobIdBean and
	 * newAppIdBean.
	 */
	public App_Restore_Job(EntityDataSet parentDataSet,App_Restore_Job copyObject){
		super();
		this.parentDataSet=parentDataSet;
		hashCode= -1;
		this.jobId=copyObject.getJobId();
		this.newAppName=copyObject.getNewAppName();
		this.newAppId=copyObject.getNewAppId();
		this.params=copyObject.getParams();
		this.filePathPrefix=copyObject.getFilePathPrefix();
	}
	/**
	 * Produces a copy bound to dataSet; see the copying constructor for what is carried over.
	 */
	public Entity getCopy(EntityDataSet dataSet){
		return new  App_Restore_Job( dataSet, this);
	}
	public String getTableNameInDataBase(){
		return "App_Restore_Job";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet ){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * The key holds only jobId, since JOB_ID is the sole primary-key column; a null jobId yields a
	 * key wrapping null.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue=this.jobId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);	
	}

	/**
	 * Row with only the JOB_ID column set, enough to address this record by its key.
	 */
	public Row getRowWithPK(){
		Row rowObject=new Row("App_Restore_Job");
		rowObject.set("JOB_ID",this.jobId);
		return rowObject;
	}

	/**
	 * Builds a criterion on App_Restore_Job.JOB_ID against the current jobId using comparison code
	 * 0; the Long is captured at call time, so a later setJobId does not change an already built
	 * criterion.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria criteria = null;
		Column column = null;
		column = new Column( "App_Restore_Job", "JOB_ID");
		criteria =  new Criteria( column, this.jobId, 0  );
		return criteria;
	}
	/**
	 * Sole primary-key column name, checked by isPrimaryKey; getPKColumnDetails returns this same
	 * array.
	 */
	private static String pkColumns[]={"JOB_ID"};
	/**
	 * Column values; each is null until set, and writeExternal and equals keep null distinct from
	 * any value.
	 */
	private java.lang.Long jobId ;
	private java.lang.String newAppName ;
	private java.lang.Long newAppId ;
	private java.lang.Long params ;
	private java.lang.String filePathPrefix ;
	/**
	 * Referenced Split_Job and WebApplication entities, set only by updateRelations when the
	 * matching entity is found in the parent data set; otherwise they stay as they were, and they
	 * are not serialized.
	 */
	private Split_Job jobIdBean ;
	private WebApplication newAppIdBean ;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True when every given name is a primary-key column, compared case-sensitively. For example,
	 * ("JOB_ID") gives true, and ("JOB_ID", "PARAMS") gives false at PARAMS. With no arguments the
	 * loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...propertyNames){
		for ( int propertyCount =0;propertyCount<propertyNames.length;propertyCount++) {
			if(!(ArrayUtils.contains(pkColumns,propertyNames[propertyCount]))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads a column by its database name, case-sensitively; an unknown name returns null, which
	 * callers cannot tell apart from a column whose value is null.
	 */
	public Object get(String attributeName){
		if( "JOB_ID".equals( attributeName)){
			return this.getJobId();
		}
		if( "NEW_APP_NAME".equals( attributeName)){
			return this.getNewAppName();
		}
		if( "NEW_APP_ID".equals( attributeName)){
			return this.getNewAppId();
		}
		if( "PARAMS".equals( attributeName)){
			return this.getParams();
		}
		if( "FILE_PATH_PREFIX".equals( attributeName)){
			return this.getFilePathPrefix();
		}
		return null;
	}

	public void setJobId(java.lang.Long value){
		this.jobId=value;
	}
	public java.lang.Long getJobId(){
		return this.jobId;
	}
	public void setNewAppName(java.lang.String value){
		this.newAppName=value;
	}
	public java.lang.String getNewAppName(){
		return this.newAppName;
	}
	public void setNewAppId(java.lang.Long value){
		this.newAppId=value;
	}
	public java.lang.Long getNewAppId(){
		return this.newAppId;
	}
	public void setParams(java.lang.Long value){
		this.params=value;
	}
	public java.lang.Long getParams(){
		return this.params;
	}
	public void setFilePathPrefix(java.lang.String value){
		this.filePathPrefix=value;
	}
	public java.lang.String getFilePathPrefix(){
		return this.filePathPrefix;
	}
	public void setJobIdBean(Split_Job value){
		this.jobIdBean=value;
	}
	public Split_Job getJobIdBean(){
		return this.jobIdBean;
	}
	public void setNewAppIdBean(WebApplication value){
		this.newAppIdBean=value;
	}
	public WebApplication getNewAppIdBean(){
		return this.newAppIdBean;
	}
	
	/**
	 * Wraps the single jobIdEqual predicate in an all-of predicate, so it matches exactly when
	 * that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long jobId){
		Predicate predicate = PredicateUtils.allPredicate( new Predicate[]{ jobIdEqual(jobId) });
		return predicate;
	}
	
	/**
	 * Loads all five columns from a persistence Row. A null row is ignored, and a row from another
	 * table is rejected before any field changes. Each value is cast, so a column of an unexpected
	 * type throws ClassCastException, possibly after earlier setters have already run.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setJobId( (java.lang.Long) row.get("JOB_ID") );
		setNewAppName( (java.lang.String) row.get("NEW_APP_NAME") );
		setNewAppId( (java.lang.Long) row.get("NEW_APP_ID") );
		setParams( (java.lang.Long) row.get("PARAMS") );
		setFilePathPrefix( (java.lang.String) row.get("FILE_PATH_PREFIX") );
	}
	/**
	 * Positions 0 to 4 must follow the column order JOB_ID, NEW_APP_NAME, NEW_APP_ID, PARAMS,
	 * FILE_PATH_PREFIX, the same order writeExternal uses.
	 */
	public void update(EntityRow entityRow)throws java.sql.SQLException  {
		
		if(entityRow == null){
			return;
		}
		
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all five fields are overwritten, null values included.
		if( entityRow.allColumnValuesPresent()){
			setJobId( (java.lang.Long)entityRow.get(0) );
			setNewAppName( (java.lang.String)entityRow.get(1) );
			setNewAppId( (java.lang.Long)entityRow.get(2) );
			setParams( (java.lang.Long)entityRow.get(3) );
			setFilePathPrefix( (java.lang.String)entityRow.get(4) );			
		}
		else{
			// Partial row: only columns flagged present are copied, so absent ones keep their
			// current values; for example, a row with only position 3 present changes params
			// alone.
			if( entityRow.isColumnValuePresent(0)){
				setJobId( (java.lang.Long)entityRow.get(0) );
			}
			if( entityRow.isColumnValuePresent(1)){
				setNewAppName( (java.lang.String)entityRow.get(1) );
			}
			if( entityRow.isColumnValuePresent(2)){
				setNewAppId( (java.lang.Long)entityRow.get(2) );
			}
			if( entityRow.isColumnValuePresent(3)){
				setParams( (java.lang.Long)entityRow.get(3) );
			}
			if( entityRow.isColumnValuePresent(4)){
				setFilePathPrefix( (java.lang.String)entityRow.get(4) );
			}
		}
	}	
	
	/**
	 * Links this entity to the Split_Job and WebApplication it references; call it after the
	 * column values are loaded and parentDataSet is set. A null key, or a referenced entity not
	 * found in the data set, leaves the existing bean link and relation index unchanged.
	 */
	public void updateRelations(){
		Split_Job entityObject_jobId=null;
		if(this.jobId!=null){
				// Uses a direct key lookup when JOB_ID is Split_Job's primary key, and otherwise a
				// predicate search on Split_Job's JOB_ID column.
				if(Split_Job.isPrimaryKey("JOB_ID")){
					EntityKey entityKey_jobId=new com.zoho.creator.entitymodel.EntityKey(this.jobId);
					entityObject_jobId=(Split_Job)this.parentDataSet.getEntity("Split_Job",entityKey_jobId );
				}
				else{
					BeanPredicate beanPredicate_jobId=null;
					beanPredicate_jobId=Split_Job.jobIdEqual(this.jobId);
					entityObject_jobId=(Split_Job)this.parentDataSet.getEntity( beanPredicate_jobId );
				}
		}
		if( entityObject_jobId!=null){
			this.setJobIdBean(entityObject_jobId);
			// Records the link under this entity's column name, so the data set can find
			// referencing entities from the Split_Job side.
			this.parentDataSet.updateRelationIndex(entityObject_jobId, this,"JOB_ID");
		}
		WebApplication entityObject_newAppId=null;
		if(this.newAppId!=null){
				// Same choice as above, made against WebApplication's APPLICATION_ID, which
				// NEW_APP_ID points to.
				if(WebApplication.isPrimaryKey("APPLICATION_ID")){
					EntityKey entityKey_newAppId=new com.zoho.creator.entitymodel.EntityKey(this.newAppId);
					entityObject_newAppId=(WebApplication)this.parentDataSet.getEntity("WebApplication",entityKey_newAppId );
				}
				else{
					BeanPredicate beanPredicate_newAppId=null;
					beanPredicate_newAppId=WebApplication.applicationIdEqual(this.newAppId);
					entityObject_newAppId=(WebApplication)this.parentDataSet.getEntity( beanPredicate_newAppId );
				}
		}
		if( entityObject_newAppId!=null){
			this.setNewAppIdBean(entityObject_newAppId);
			this.parentDataSet.updateRelationIndex(entityObject_newAppId, this,"NEW_APP_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String column, Object arg,int operatorType){

		// Dispatches on the column name, then on the operator code; any unhandled pair falls
		// through to false. For example, evaluate("JOB_ID", "a", 10) is false, because starts-with
		// exists only for the two string columns.
		if( "JOB_ID".equals( column ) ){
			switch(operatorType){
				case 0:
					// Equality and inequality pass arg uncast, while the ordered comparisons cast
					// it to the column type and in/not-in cast it to a Collection, so a wrongly
					// typed arg throws ClassCastException.
					return BeanPredicateUtil.equal(this.getJobId(),arg);

				case 1:
					return BeanPredicateUtil.notEqual(this.getJobId(),arg);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(),(java.lang.Long) arg);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getJobId(),(java.lang.Long) arg);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getJobId(),(java.lang.Long) arg);

				case 7:
					return BeanPredicateUtil.lessThan(this.getJobId(),(java.lang.Long) arg);

				case 8:
					return BeanPredicateUtil.in(this.getJobId(),(java.util.Collection) arg);

				case 9:
					return BeanPredicateUtil.notIn(this.getJobId(),(java.util.Collection) arg);

			}
		}
		else if( "NEW_APP_NAME".equals( column ) ){
			switch(operatorType){
				case 0:
					return BeanPredicateUtil.equal(this.getNewAppName(),arg);

				case 1:
					return BeanPredicateUtil.notEqual(this.getNewAppName(),arg);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNewAppName(),(java.lang.String) arg);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getNewAppName(),(java.lang.String) arg);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNewAppName(),(java.lang.String) arg);

				case 7:
					return BeanPredicateUtil.lessThan(this.getNewAppName(),(java.lang.String) arg);

				case 8:
					return BeanPredicateUtil.in(this.getNewAppName(),(java.util.Collection) arg);

				case 9:
					return BeanPredicateUtil.notIn(this.getNewAppName(),(java.util.Collection) arg);

				// Text-matching codes 10 to 13 are handled only for NEW_APP_NAME and
				// FILE_PATH_PREFIX.
				case 10:
					return BeanPredicateUtil.startsWith(this.getNewAppName(),(String) arg);

				case 11:
					return BeanPredicateUtil.endsWith(this.getNewAppName(),(String) arg);

				case 12:
					return BeanPredicateUtil.contains(this.getNewAppName(),(String) arg);

				case 13:
					return BeanPredicateUtil.notContains(this.getNewAppName(),(String) arg);

			}
		}
		else if( "NEW_APP_ID".equals( column ) ){
			switch(operatorType){
				case 0:
					return BeanPredicateUtil.equal(this.getNewAppId(),arg);

				case 1:
					return BeanPredicateUtil.notEqual(this.getNewAppId(),arg);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNewAppId(),(java.lang.Long) arg);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getNewAppId(),(java.lang.Long) arg);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNewAppId(),(java.lang.Long) arg);

				case 7:
					return BeanPredicateUtil.lessThan(this.getNewAppId(),(java.lang.Long) arg);

				case 8:
					return BeanPredicateUtil.in(this.getNewAppId(),(java.util.Collection) arg);

				case 9:
					return BeanPredicateUtil.notIn(this.getNewAppId(),(java.util.Collection) arg);

			}
		}
		else if( "PARAMS".equals( column ) ){
			switch(operatorType){
				case 0:
					return BeanPredicateUtil.equal(this.getParams(),arg);

				case 1:
					return BeanPredicateUtil.notEqual(this.getParams(),arg);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParams(),(java.lang.Long) arg);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getParams(),(java.lang.Long) arg);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParams(),(java.lang.Long) arg);

				case 7:
					return BeanPredicateUtil.lessThan(this.getParams(),(java.lang.Long) arg);

				case 8:
					return BeanPredicateUtil.in(this.getParams(),(java.util.Collection) arg);

				case 9:
					return BeanPredicateUtil.notIn(this.getParams(),(java.util.Collection) arg);

			}
		}
		else if( "FILE_PATH_PREFIX".equals( column ) ){
			switch(operatorType){
				case 0:
					return BeanPredicateUtil.equal(this.getFilePathPrefix(),arg);

				case 1:
					return BeanPredicateUtil.notEqual(this.getFilePathPrefix(),arg);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFilePathPrefix(),(java.lang.String) arg);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getFilePathPrefix(),(java.lang.String) arg);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFilePathPrefix(),(java.lang.String) arg);

				case 7:
					return BeanPredicateUtil.lessThan(this.getFilePathPrefix(),(java.lang.String) arg);

				case 8:
					return BeanPredicateUtil.in(this.getFilePathPrefix(),(java.util.Collection) arg);

				case 9:
					return BeanPredicateUtil.notIn(this.getFilePathPrefix(),(java.util.Collection) arg);

				case 10:
					return BeanPredicateUtil.startsWith(this.getFilePathPrefix(),(String) arg);

				case 11:
					return BeanPredicateUtil.endsWith(this.getFilePathPrefix(),(String) arg);

				case 12:
					return BeanPredicateUtil.contains(this.getFilePathPrefix(),(String) arg);

				case 13:
					return BeanPredicateUtil.notContains(this.getFilePathPrefix(),(String) arg);

			}
		}
		// Reached for unknown columns and for operator codes, such as 2 or 3, that no case
		// handles.
		return false;
	}

	/**
	 * Equality rests on jobId alone. Two jobs with the same jobId but different names are equal,
	 * and so are two jobs whose jobIds are both null.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		} 
		if(!(object instanceof App_Restore_Job )){ 
			return false; 
		} 
		App_Restore_Job passedApp_Restore_Job=(App_Restore_Job)object ;
		boolean isPassedJobIdNull=passedApp_Restore_Job.getJobId()==null;
		boolean isThisJobIdNull=this.jobId==null;
		// Exactly one null jobId means unequal; both null falls through to true.
		if(isPassedJobIdNull || isThisJobIdNull){
			if(isPassedJobIdNull != isThisJobIdNull){
				return false;}
		}
		else if(!passedApp_Restore_Job.getJobId().equals(this.jobId)){
			return false;
		}
		return true;
	}
	/**
	 * Computes -1 plus the jobId hash and caches it; for jobId 5 the result is 4. With a null
	 * jobId, or a sum of -1 as with jobId 0, the field stays -1 and is recomputed on each call. A
	 * cached value is not refreshed if jobId changes afterwards.
	 */
	public int hashCode(){
		if(this.hashCode==-1){
			if(this.jobId!=null){
				this.hashCode+=this.jobId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Gives TableName={COL=value,...} with values in column order and null printed as null, for
	 * example
	 * App_Restore_Job={JOB_ID=5,NEW_APP_NAME=null,NEW_APP_ID=null,PARAMS=null,FILE_PATH_PREFIX=null}.
	 */
	public String toString(){

		String equal ="=";
		String comma =",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		String JOB_ID="JOB_ID";
		sb.append(JOB_ID);
		sb.append(equal);
		sb.append(this.getJobId());
		sb.append(comma);
		String NEW_APP_NAME="NEW_APP_NAME";
		sb.append(NEW_APP_NAME);
		sb.append(equal);
		sb.append(this.getNewAppName());
		sb.append(comma);
		String NEW_APP_ID="NEW_APP_ID";
		sb.append(NEW_APP_ID);
		sb.append(equal);
		sb.append(this.getNewAppId());
		sb.append(comma);
		String PARAMS="PARAMS";
		sb.append(PARAMS);
		sb.append(equal);
		sb.append(this.getParams());
		sb.append(comma);
		String FILE_PATH_PREFIX="FILE_PATH_PREFIX";
		sb.append(FILE_PATH_PREFIX);
		sb.append(equal);
		sb.append(this.getFilePathPrefix());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in column order, each led by a marker byte: 112 alone for null, or
	 * 115 followed by the value. Longs take eight bytes and strings go through writeUTF.
	 * readExternal must read them in this same order.
	 */
	public void writeExternal(ObjectOutput out )throws IOException 
	{
		if(jobId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( jobId );
			
		}
		if(newAppName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF( newAppName );
			
		}
		if(newAppId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( newAppId );
			
		}
		if(params == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong( params );
			
		}
		if(filePathPrefix == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF( filePathPrefix );
			
		}
	}
	/**
	 * Mirrors writeExternal field by field, and any marker other than 112 is taken to mean a value
	 * follows. Fields whose marker is 112 are left untouched rather than set to null.
	 */
	public void readExternal(ObjectInput in )throws IOException,ClassNotFoundException
	{
		if(in.readByte()!=112)
		{
			// The cast boxes the primitive long that was read into a Long.
			jobId = (java.lang.Long )in.readLong();
		}
		if(in.readByte()!=112)
		{
			newAppName = (java.lang.String )in.readUTF();
		}
		if(in.readByte()!=112)
		{
			newAppId = (java.lang.Long )in.readLong();
		}
		if(in.readByte()!=112)
		{
			params = (java.lang.Long )in.readLong();
		}
		if(in.readByte()!=112)
		{
			filePathPrefix = (java.lang.String )in.readUTF();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate on one column of this table with the operator code
	 * listed above evaluate; the in and not-in variants take a List as their value.
	 */
	public static BeanPredicate jobIdEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 4);
	}
	public static BeanPredicate jobIdGreaterThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 5);
	}
	public static BeanPredicate jobIdIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 6);
	}
	public static BeanPredicate jobIdLessThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 7);
	}
	public static BeanPredicate jobIdNotEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "JOB_ID", value, 9);
	}
	/**
	 * The string columns also get codes 10 to 13; the Long columns have no such factories.
	 */
	public static BeanPredicate newAppNameContains(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 12);
	}
	public static BeanPredicate newAppNameEndsWith(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 11);
	}
	public static BeanPredicate newAppNameNotContains(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 13);
	}
	public static BeanPredicate newAppNameStartsWith(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 10);
	}
	public static BeanPredicate newAppNameEqual(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 0);
	}
	public static BeanPredicate newAppNameIn(List<String> value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 8);
	}
	public static BeanPredicate newAppNameNotEqual(String value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 1);
	}
	public static BeanPredicate newAppNameNotIn(List<String> value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_NAME", value, 9);
	}
	public static BeanPredicate newAppIdEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 0);
	}
	public static BeanPredicate newAppIdGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 4);
	}
	public static BeanPredicate newAppIdGreaterThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 5);
	}
	public static BeanPredicate newAppIdIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 8);
	}
	public static BeanPredicate newAppIdLessThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 6);
	}
	public static BeanPredicate newAppIdLessThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 7);
	}
	public static BeanPredicate newAppIdNotEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 1);
	}
	public static BeanPredicate newAppIdNotIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "NEW_APP_ID", value, 9);
	}
	public static BeanPredicate paramsEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 0);
	}
	public static BeanPredicate paramsGreaterThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 4);
	}
	public static BeanPredicate paramsGreaterThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 5);
	}
	public static BeanPredicate paramsIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 8);
	}
	public static BeanPredicate paramsLessThanOrEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 6);
	}
	public static BeanPredicate paramsLessThan(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 7);
	}
	public static BeanPredicate paramsNotEqual(Long value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 1);
	}
	public static BeanPredicate paramsNotIn(List<Long> value)
	{
		return new BeanPredicate("App_Restore_Job", "PARAMS", value, 9);
	}
	public static BeanPredicate filePathPrefixContains(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 12);
	}
	public static BeanPredicate filePathPrefixEndsWith(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 11);
	}
	public static BeanPredicate filePathPrefixNotContains(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 13);
	}
	public static BeanPredicate filePathPrefixStartsWith(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 10);
	}
	public static BeanPredicate filePathPrefixEqual(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 0);
	}
	public static BeanPredicate filePathPrefixIn(List<String> value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 8);
	}
	public static BeanPredicate filePathPrefixNotEqual(String value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 1);
	}
	public static BeanPredicate filePathPrefixNotIn(List<String> value)
	{
		return new BeanPredicate("App_Restore_Job", "FILE_PATH_PREFIX", value, 9);
	}

	/**
	 * Joins Split_Job as the base table to App_Restore_Job on the JOB_ID of both; joinType is
	 * passed to Join unchanged.
	 */
	public static Join getJobIdJoin(int joinType)
	{
		String[] lcols = {"JOB_ID"};
		String[] rcols = {"JOB_ID"};
		return new Join("Split_Job","App_Restore_Job",lcols,rcols,joinType);
	}
	/**
	 * Same column pairing, with App_Restore_Job as the base table.
	 */
	public static Join getReversedJobIdJoin(int joinType)
	{
		String[] lcols = {"JOB_ID"};
		String[] rcols = {"JOB_ID"};
		return new Join("App_Restore_Job","Split_Job",lcols,rcols,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be omitted on
	 * its own.
	 */
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] lcols = {"JOB_ID"};
		String[] rcols = {"JOB_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("App_Restore_Job") : new Table("App_Restore_Job",refTableAlias);
		return new Join(baseTable,refTable,lcols,rcols,joinType);
	}
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] lcols = {"JOB_ID"};
		String[] rcols = {"JOB_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("App_Restore_Job") : new Table("App_Restore_Job",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Split_Job") : new Table("Split_Job",refTableAlias);
		return new Join(baseTable,refTable,lcols,rcols,joinType);
	}

	/**
	 * Pairs WebApplication.APPLICATION_ID on the left with App_Restore_Job.NEW_APP_ID on the
	 * right; lcols and rcols line up by index.
	 */
	public static Join getNewAppIdJoin(int joinType)
	{
		String[] lcols = {"APPLICATION_ID"};
		String[] rcols = {"NEW_APP_ID"};
		return new Join("WebApplication","App_Restore_Job",lcols,rcols,joinType);
	}
	/**
	 * The reversed form swaps both the tables and the column lists, keeping NEW_APP_ID matched to
	 * APPLICATION_ID.
	 */
	public static Join getReversedNewAppIdJoin(int joinType)
	{
		String[] lcols = {"NEW_APP_ID"};
		String[] rcols = {"APPLICATION_ID"};
		return new Join("App_Restore_Job","WebApplication",lcols,rcols,joinType);
	}

	/**
	 * Aliases follow the same null-or-empty rule as the JOB_ID join.
	 */
	public static Join getNewAppIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] lcols = {"APPLICATION_ID"};
		String[] rcols = {"NEW_APP_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("App_Restore_Job") : new Table("App_Restore_Job",refTableAlias);
		return new Join(baseTable,refTable,lcols,rcols,joinType);
	}
	/**
	 * Reversed pairing with the same alias rule, App_Restore_Job now being the base table.
	 */
	public static Join getReversedNewAppIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] lcols = {"NEW_APP_ID"};
		String[] rcols = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("App_Restore_Job") : new Table("App_Restore_Job",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",refTableAlias);
		return new Join(baseTable,refTable,lcols,rcols,joinType);
	}}
