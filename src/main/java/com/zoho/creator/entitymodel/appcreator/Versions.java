/*
 * Holds one row of the Versions table as a mutable bean with ten column fields. It can also link
 * that row to WebApplication and MyUsers beans held in an owning EntityDataSet. Data comes in
 * through either update overload or readExternal, and goes out through get, toString and
 * writeExternal. Once the column values are set, updateRelations resolves the two foreign keys
 * through parentDataSet, so it should be called after update and after the data set is attached.
 * Static factories build BeanPredicate and Join objects, and evaluate runs the same criteria codes
 * in memory against this bean. Equality and the cached hash depend on VERSION_ID alone.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Every per-column path in this class uses the same fixed column order: VERSION_ID,
 * APPLICATION_ID, TITLE, DESCRIPTION, VERSION, FILE_PATH, CONFIGURATION, DEVELOPER_ACCOUNT,
 * CREATED_BY, CREATED_TIME. The EntityRow indices, serialization and toString all depend on that
 * order.
 */
public class Versions implements Entity , Externalizable{
	/**
	 * Java serialization still checks this value for Externalizable classes, so streams written by
	 * a class with a different value cannot be read.
	 */
	static final long serialVersionUID = -642262481L;
	/**
	 * Caches the hash, with -1 meaning not computed yet. Only hashCode fills it, and no setter
	 * resets it, so a hash taken before versionId changes stays stale.
	 */
	private int hashCode = -1;
	/**
	 * The data set this bean belongs to. updateRelations looks up related beans and records
	 * relation links through it, and it stays null when the no-arg constructor is used.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs a public no-arg constructor, because deserialization creates an empty
	 * instance and then calls readExternal on it.
	 */
	public Versions() {
		hashCode = -1;
	}
	public Versions(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the ten column values by reference, so both beans share the same Timestamp object.
	 * The related beans and the cached hash are not copied, so the copy has no relations until
	 * updateRelations runs against the new data set.
	 */
	public Versions(EntityDataSet parentDataSet,Versions versionsObject) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	this.versionId = versionsObject.getVersionId();
	this.applicationId = versionsObject.getApplicationId();
	this.title = versionsObject.getTitle();
	this.description = versionsObject.getDescription();
	this.version = versionsObject.getVersion();
	this.filePath = versionsObject.getFilePath();
	this.configuration = versionsObject.getConfiguration();
	this.developerAccount = versionsObject.getDeveloperAccount();
	this.createdBy = versionsObject.getCreatedBy();
	this.createdTime = versionsObject.getCreatedTime();
	}
	@Override
	public Entity getCopy(EntityDataSet entityDataSet) {
		return new Versions(entityDataSet,this);
	}
	@Override
	public String getTableNameInDataBase() {
		// Both update overloads compare incoming rows against this name, and toString uses it as
		// the prefix of its output.
		return "Versions";
	}
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Wraps versionId as it stands, so a bean with no id yet gives a key around null.
	 */
	public EntityKey getPrimaryKey(){
			Object pkValue=versionId;
			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		}
	/**
	 * Builds a Row that sets only the key column, which is enough to find this record by primary
	 * key without carrying the other nine values.
	 */
	public Row getRowWithPK() {
		Row row=new Row("Versions");
		row.set("VERSION_ID",versionId);
		return row;
	}
	/**
	 * Uses criteria code 0, the code that evaluate treats as equality and that versionIdEqual also
	 * uses, so the result matches rows whose VERSION_ID equals this bean's id.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria= null;
		Column VERSION_IDColumn = new com.adventnet.ds.query.Column ( "Versions" , "VERSION_ID" );
		pkCriteria= new Criteria(VERSION_IDColumn,versionId,0);
		return pkCriteria;
	}
	/**
	 * The key has a single column. getPKColumnDetails returns this static array itself rather than
	 * a copy.
	 */
	private static String pkColumns[]={"VERSION_ID" };
// All field declarations 
	private Long versionId;
	private Long applicationId;
	private String title;
	private String description;
	private String version;
	private String filePath;
	private String configuration;
	private Long developerAccount;
	private Long createdBy;
	private Timestamp createdTime;
	/**
	 * Filled only by updateRelations or by a direct call to its setter; neither update overload
	 * nor the copy constructor touches it.
	 */
	private WebApplication applicationIdBean;
	/**
	 * Resolved the same way as applicationIdBean, from the MyUsers row whose USER_ID matches
	 * createdBy.
	 */
	private MyUsers createdByBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every name passed is a key column. For example, ("VERSION_ID") gives
	 * true and ("VERSION_ID","TITLE") gives false. With no arguments the loop never runs, so the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String ...columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}



  	/**
  	 * Looks up a field by its exact, case-sensitive column name. An unknown name returns null,
  	 * which cannot be told apart from a known column whose value is null.
  	 */
  	public Object get(String columnName){
	  	if("VERSION_ID".equals(columnName)){
			return getVersionId();
		}
	  	if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
	  	if("TITLE".equals(columnName)){
			return getTitle();
		}
	  	if("DESCRIPTION".equals(columnName)){
			return getDescription();
		}
	  	if("VERSION".equals(columnName)){
			return getVersion();
		}
	  	if("FILE_PATH".equals(columnName)){
			return getFilePath();
		}
	  	if("CONFIGURATION".equals(columnName)){
			return getConfiguration();
		}
	  	if("DEVELOPER_ACCOUNT".equals(columnName)){
			return getDeveloperAccount();
		}
	  	if("CREATED_BY".equals(columnName)){
			return getCreatedBy();
		}
	  	if("CREATED_TIME".equals(columnName)){
			return getCreatedTime();
		}
	  	return null;
  	}
  	public void setVersionId(Long versionId) {
  		this.versionId = versionId;
  	}
  	public Long getVersionId() {
  		return this.versionId;
  	}
  	public void setApplicationId(Long applicationId) {
  		this.applicationId = applicationId;
  	}
  	public Long getApplicationId() {
  		return this.applicationId;
  	}
  	public void setTitle(String title) {
  		this.title = title;
  	}
  	public String getTitle() {
  		return this.title;
  	}
  	public void setDescription(String description) {
  		this.description = description;
  	}
  	public String getDescription() {
  		return this.description;
  	}
  	public void setVersion(String version) {
  		this.version = version;
  	}
  	public String getVersion() {
  		return this.version;
  	}
  	public void setFilePath(String filePath) {
  		this.filePath = filePath;
  	}
  	public String getFilePath() {
  		return this.filePath;
  	}
  	public void setConfiguration(String configuration) {
  		this.configuration = configuration;
  	}
  	public String getConfiguration() {
  		return this.configuration;
  	}
  	public void setDeveloperAccount(Long developerAccount) {
  		this.developerAccount = developerAccount;
  	}
  	public Long getDeveloperAccount() {
  		return this.developerAccount;
  	}
  	public void setCreatedBy(Long createdBy) {
  		this.createdBy = createdBy;
  	}
  	public Long getCreatedBy() {
  		return this.createdBy;
  	}
  	public void setCreatedTime(Timestamp createdTime) {
  		this.createdTime = createdTime;
  	}
  	public Timestamp getCreatedTime() {
  		return this.createdTime;
  	}
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	/**
	 * Wraps the single equality predicate in a commons-collections all-predicate, an AND over one
	 * term, so it matches when VERSION_ID equals the value given.
	 */
	public static Predicate getPKPredicate(Long versionIdVal) {
		return PredicateUtils.allPredicate(new Predicate[] {versionIdEqual(versionIdVal)});
	}
	/**
	 * A null row is ignored. Otherwise all ten fields are overwritten from the named columns, and
	 * any column value of the wrong type causes a ClassCastException. The related beans and the
	 * cached hash are left as they were.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row==null){
			return;
		}
		// The row is checked by its original table name, so a row from another table is rejected
		// before any field is changed.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException ("Tablenames do not match");
		}
		setVersionId((Long)row.get("VERSION_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setTitle((String)row.get("TITLE"));
		setDescription((String)row.get("DESCRIPTION"));
		setVersion((String)row.get("VERSION"));
		setFilePath((String)row.get("FILE_PATH"));
		setConfiguration((String)row.get("CONFIGURATION"));
		setDeveloperAccount((Long)row.get("DEVELOPER_ACCOUNT"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setCreatedTime((Timestamp)row.get("CREATED_TIME"));
	}
	/**
	 * Reads the values by position in the fixed column order rather than by name, so index 2 is
	 * TITLE and index 9 is CREATED_TIME.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException ("Table names do not match");
			}
			// When every column is present, all ten fields are copied. Otherwise only the
			// positions that are present are written, so a row holding only index 2 changes the
			// title and leaves the other nine fields as they were.
			if(row.allColumnValuesPresent()){
				setVersionId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setTitle((String)row.get(2));
				setDescription((String)row.get(3));
				setVersion((String)row.get(4));
				setFilePath((String)row.get(5));
				setConfiguration((String)row.get(6));
				setDeveloperAccount((Long)row.get(7));
				setCreatedBy((Long)row.get(8));
				setCreatedTime((Timestamp)row.get(9));
			}else{
				if(row.isColumnValuePresent(0)){
					setVersionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setTitle((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setDescription((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setVersion((String)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setFilePath((String)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setConfiguration((String)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setDeveloperAccount((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setCreatedBy((Long)row.get(8));
				}
				if(row.isColumnValuePresent(9)){
					setCreatedTime((Timestamp)row.get(9));
				}
			}
		}
	}
	/**
	 * Both lookups call parentDataSet, so it must be set before this runs whenever applicationId
	 * or createdBy is not null. A lookup that finds nothing leaves the earlier bean in place
	 * rather than clearing it.
	 */
	public void updateRelations(){
		WebApplication versionsFkEntity = null;
		if(applicationId!=null){
			// When APPLICATION_ID is the key of WebApplication, the row is fetched directly by
			// key. Otherwise the first branch is skipped and the data set is searched with an
			// equality predicate.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				EntityKey versionsFkEntityKey = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				versionsFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication",versionsFkEntityKey);
			}else{
				BeanPredicate versionsFkPredicate =WebApplication.applicationIdEqual(applicationId);
				versionsFkEntity = (WebApplication) parentDataSet.getEntity(versionsFkPredicate);
			}
		}
		if(versionsFkEntity!=null){
			setApplicationIdBean(versionsFkEntity);
			// Records the link under the name of the foreign-key column, so the data set can later
			// find this Versions bean from its WebApplication.
			parentDataSet.updateRelationIndex(versionsFkEntity,this,"APPLICATION_ID");
		}
		MyUsers versionsFk1Entity = null;
		if(createdBy!=null){
			// The same choice between a direct key lookup and a predicate search, this time
			// matching createdBy against MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey versionsFk1EntityKey = new com.zoho.creator.entitymodel.EntityKey(createdBy);
				versionsFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers",versionsFk1EntityKey);
			}else{
				BeanPredicate versionsFk1Predicate =MyUsers.userIdEqual(createdBy);
				versionsFk1Entity = (MyUsers) parentDataSet.getEntity(versionsFk1Predicate);
			}
		}
		if(versionsFk1Entity!=null){
			setCreatedByBean(versionsFk1Entity);
			// Registered under CREATED_BY, the local column, even though the matching column on
			// MyUsers is USER_ID.
			parentDataSet.updateRelationIndex(versionsFk1Entity,this,"CREATED_BY");
		}
	}
	/**
	 * Tests one column against a value using the codes of the predicate factories below. Long and
	 * Timestamp columns accept 0, 1 and 4 to 9, and String columns also accept 10 to 13. Any other
	 * code, such as 2 or 3, or an unknown column name returns false. The ordering and string codes
	 * cast value to the column type, and 8 and 9 cast it to Collection, so a value of the wrong
	 * type causes a ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int criteriaType){
		if("VERSION_ID".equals(columnName)){
					switch(criteriaType){
					case 0:
						// Codes 0 and 1 pass value through without a cast, so any object can be
						// compared for equality without a ClassCastException.
						return BeanPredicateUtil.equal(getVersionId(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getVersionId(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
					case 8:
						// For example, evaluate("VERSION_ID", a list holding 3L and 7L, 8) returns
						// true when versionId is 3 or 7.
						return BeanPredicateUtil.in(getVersionId(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getVersionId(),(Collection) value);
		
					}
		}
		else if("APPLICATION_ID".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getApplicationId(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getApplicationId(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
					case 8:
						return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
		
					}
		}
		else if("TITLE".equals(columnName)){
					// Only the String columns reach the text codes. For example, evaluate("TITLE",
					// "Beta", 10) asks whether the title starts with "Beta".
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getTitle(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getTitle(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getTitle(),(String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getTitle(),(String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getTitle(),(String)value);
					case 7:
						return BeanPredicateUtil.lessThan(getTitle(),(String)value);
					case 8:
						return BeanPredicateUtil.in(getTitle(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getTitle(),(Collection) value);
					case 10:
						return BeanPredicateUtil.startsWith(getTitle(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getTitle(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getTitle(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getTitle(),(String)value);
		
					}
		}
		else if("DESCRIPTION".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getDescription(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getDescription(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getDescription(),(String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)value);
					case 7:
						return BeanPredicateUtil.lessThan(getDescription(),(String)value);
					case 8:
						return BeanPredicateUtil.in(getDescription(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getDescription(),(Collection) value);
					case 10:
						return BeanPredicateUtil.startsWith(getDescription(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getDescription(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getDescription(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getDescription(),(String)value);
		
					}
		}
		else if("VERSION".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getVersion(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getVersion(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getVersion(),(String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getVersion(),(String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getVersion(),(String)value);
					case 7:
						return BeanPredicateUtil.lessThan(getVersion(),(String)value);
					case 8:
						return BeanPredicateUtil.in(getVersion(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getVersion(),(Collection) value);
					case 10:
						return BeanPredicateUtil.startsWith(getVersion(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getVersion(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getVersion(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getVersion(),(String)value);
		
					}
		}
		else if("FILE_PATH".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getFilePath(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getFilePath(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getFilePath(),(String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getFilePath(),(String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getFilePath(),(String)value);
					case 7:
						return BeanPredicateUtil.lessThan(getFilePath(),(String)value);
					case 8:
						return BeanPredicateUtil.in(getFilePath(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getFilePath(),(Collection) value);
					case 10:
						return BeanPredicateUtil.startsWith(getFilePath(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getFilePath(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getFilePath(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getFilePath(),(String)value);
		
					}
		}
		else if("CONFIGURATION".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getConfiguration(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getConfiguration(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getConfiguration(),(String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getConfiguration(),(String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getConfiguration(),(String)value);
					case 7:
						return BeanPredicateUtil.lessThan(getConfiguration(),(String)value);
					case 8:
						return BeanPredicateUtil.in(getConfiguration(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getConfiguration(),(Collection) value);
					case 10:
						return BeanPredicateUtil.startsWith(getConfiguration(),(String)value);
					case 11:
						return BeanPredicateUtil.endsWith(getConfiguration(),(String)value);
					case 12:
						return BeanPredicateUtil.contains(getConfiguration(),(String)value);
					case 13:
						return BeanPredicateUtil.notContains(getConfiguration(),(String)value);
		
					}
		}
		else if("DEVELOPER_ACCOUNT".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getDeveloperAccount(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getDeveloperAccount(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getDeveloperAccount(),(Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getDeveloperAccount(),(Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getDeveloperAccount(),(Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getDeveloperAccount(),(Long)value);
					case 8:
						return BeanPredicateUtil.in(getDeveloperAccount(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getDeveloperAccount(),(Collection) value);
		
					}
		}
		else if("CREATED_BY".equals(columnName)){
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getCreatedBy(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getCreatedBy(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
					case 8:
						return BeanPredicateUtil.in(getCreatedBy(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getCreatedBy(),(Collection) value);
		
					}
		}
		else if("CREATED_TIME".equals(columnName)){
					// CREATED_TIME compares its ordering codes as Timestamp, so value must be a
					// Timestamp rather than a java.util.Date.
					switch(criteriaType){
					case 0:
						return BeanPredicateUtil.equal(getCreatedTime(),value);
					case 1:
						return BeanPredicateUtil.notEqual(getCreatedTime(),value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getCreatedTime(),(Timestamp)value);
					case 5:
						return BeanPredicateUtil.greaterThan(getCreatedTime(),(Timestamp)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(getCreatedTime(),(Timestamp)value);
					case 7:
						return BeanPredicateUtil.lessThan(getCreatedTime(),(Timestamp)value);
					case 8:
						return BeanPredicateUtil.in(getCreatedTime(),(Collection) value);
					case 9:
						return BeanPredicateUtil.notIn(getCreatedTime(),(Collection) value);
		
					}
		}
		return false;
		}
	/**
	 * Identity is VERSION_ID alone. Two beans with the same id are equal even if every other
	 * column differs, and two beans whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if( !(object instanceof Versions)) {
			return false;
		}
		Versions versions=(Versions)object;
		boolean isVersionIdEqual = true;
		if(versions.getVersionId() == null || versionId == null){
			isVersionIdEqual = versions.getVersionId() == null && versionId == null;
		}else{
			isVersionIdEqual=versions.getVersionId().equals(versionId);
		}
	if(!isVersionIdEqual) {
		return false;
	}
	return true;
	}
	/**
	 * Computed as -1 plus the Long hash of versionId. For example, id 5 gives -1 + 5 = 4, which is
	 * then cached. A null id returns -1 without caching. Id 0 gives -1 again, so it is recomputed
	 * on every call but the result never changes.
	 */
	public int hashCode(){
			if(hashCode==-1 && versionId != null){
			hashCode=hashCode+versionId.hashCode();
			}
		return hashCode;
	}
	/**
	 * Prints every column in the fixed order, with nulls shown as the text null. For example,
	 * Versions={VERSION_ID=7,APPLICATION_ID=null,...,CREATED_TIME=null}.
	 */
	public String toString()
		{
		String equal="=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{").append("VERSION_ID").append(equal).append(getVersionId());
		sb.append(comma).append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma).append("TITLE").append(equal).append(getTitle());
		sb.append(comma).append("DESCRIPTION").append(equal).append(getDescription());
		sb.append(comma).append("VERSION").append(equal).append(getVersion());
		sb.append(comma).append("FILE_PATH").append(equal).append(getFilePath());
		sb.append(comma).append("CONFIGURATION").append(equal).append(getConfiguration());
		sb.append(comma).append("DEVELOPER_ACCOUNT").append(equal).append(getDeveloperAccount());
		sb.append(comma).append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma).append("CREATED_TIME").append(equal).append(getCreatedTime());
		sb.append("}");
		return sb.toString();
		}


/**
 * Writes each field in the fixed column order, one at a time. A null field becomes the single byte
 * 'p', and a present field becomes 's' followed by its value. readExternal reads in the same
 * order, so adding, removing or reordering a field here must be matched there.
 */
public void writeExternal(ObjectOutput out)throws IOException{
 if(versionId == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeLong(versionId);
	}
 if(applicationId == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeLong(applicationId);
	}
 if(title == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, so an
// over-long title, description, version, path or configuration cannot be written.
out.writeUTF(title);
	}
 if(description == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeUTF(description);
	}
 if(version == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeUTF(version);
	}
 if(filePath == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeUTF(filePath);
	}
 if(configuration == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeUTF(configuration);
	}
 if(developerAccount == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeLong(developerAccount);
	}
 if(createdBy == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
out.writeLong(createdBy);
	}
 if(createdTime == null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
// The timestamp is written as an object, unlike the primitive writes of the other fields, so
// reading it back needs readObject and can throw ClassNotFoundException.
out.writeObject(createdTime);
	}
}
/**
 * Any marker byte other than 'p' is read as a present value. A field whose marker is 'p' keeps its
 * current value, which is null on a freshly constructed bean. parentDataSet and the related beans
 * are not restored.
 */
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
	if(in.readByte()!='p'){
 versionId=in.readLong();
}
	if(in.readByte()!='p'){
 applicationId=in.readLong();
}
	if(in.readByte()!='p'){
 title=in.readUTF();
}
	if(in.readByte()!='p'){
 description=in.readUTF();
}
	if(in.readByte()!='p'){
 version=in.readUTF();
}
	if(in.readByte()!='p'){
 filePath=in.readUTF();
}
	if(in.readByte()!='p'){
 configuration=in.readUTF();
}
	if(in.readByte()!='p'){
 developerAccount=in.readLong();
}
	if(in.readByte()!='p'){
 createdBy=in.readLong();
}
	if(in.readByte()!='p'){
 createdTime=(Timestamp) in.readObject();
}
}













/**
 * The factories below encode the operator as the last argument: 0 equal, 1 not equal, 4 at least,
 * 5 greater, 6 at most, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 does
 * not contain. evaluate uses the same numbering.
 */
public static BeanPredicate versionIdEqual(Long arg) {
	return new BeanPredicate("Versions","VERSION_ID",arg,0);
}
public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,4);
}
public static BeanPredicate versionIdGreaterThan(Long versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,5);
}
/**
 * The in and not-in factories take a List, which evaluate accepts because it casts the value to
 * Collection.
 */
public static BeanPredicate versionIdIn(List<Long> versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,8);
}
public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,6);
}
public static BeanPredicate versionIdLessThan(Long versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,7);
}
public static BeanPredicate versionIdNotEqual(Long versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,1);
}
public static BeanPredicate versionIdNotIn(List<Long> versionId) {
	return new BeanPredicate("Versions","VERSION_ID", versionId,9);
}
/**
 * APPLICATION_ID predicates match the column that updateRelations uses to find the WebApplication.
 */
public static BeanPredicate applicationIdEqual(Long arg) {
	return new BeanPredicate("Versions","APPLICATION_ID",arg,0);
}
public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,4);
}
public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,5);
}
public static BeanPredicate applicationIdIn(List<Long> applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,8);
}
public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,6);
}
public static BeanPredicate applicationIdLessThan(Long applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,7);
}
public static BeanPredicate applicationIdNotEqual(Long applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,1);
}
public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
	return new BeanPredicate("Versions","APPLICATION_ID", applicationId,9);
}
/**
 * String columns get the four text operators in addition to equality and membership. The ordering
 * operators 4 to 7, which evaluate supports for strings, have no factories here.
 */
public static BeanPredicate titleContains(String arg) {
	return new BeanPredicate("Versions","TITLE",arg,12);
}
public static BeanPredicate titleEndsWith(String arg) {
	return new BeanPredicate("Versions","TITLE",arg,11);
}
public static BeanPredicate titleNotContains(String arg) {
	return new BeanPredicate("Versions","TITLE",arg,13);
}
public static BeanPredicate titleStartsWith(String arg) {
	return new BeanPredicate("Versions","TITLE",arg,10);
}
public static BeanPredicate titleEqual(String title) {
	return new BeanPredicate("Versions","TITLE", title,0);
}
public static BeanPredicate titleIn(List<String> title) {
	return new BeanPredicate("Versions","TITLE", title,8);
}
public static BeanPredicate titleNotEqual(String title) {
	return new BeanPredicate("Versions","TITLE", title,1);
}
public static BeanPredicate titleNotIn(List<String> title) {
	return new BeanPredicate("Versions","TITLE", title,9);
}
public static BeanPredicate descriptionContains(String arg) {
	return new BeanPredicate("Versions","DESCRIPTION",arg,12);
}
public static BeanPredicate descriptionEndsWith(String arg) {
	return new BeanPredicate("Versions","DESCRIPTION",arg,11);
}
public static BeanPredicate descriptionNotContains(String arg) {
	return new BeanPredicate("Versions","DESCRIPTION",arg,13);
}
public static BeanPredicate descriptionStartsWith(String arg) {
	return new BeanPredicate("Versions","DESCRIPTION",arg,10);
}
public static BeanPredicate descriptionEqual(String description) {
	return new BeanPredicate("Versions","DESCRIPTION", description,0);
}
public static BeanPredicate descriptionIn(List<String> description) {
	return new BeanPredicate("Versions","DESCRIPTION", description,8);
}
public static BeanPredicate descriptionNotEqual(String description) {
	return new BeanPredicate("Versions","DESCRIPTION", description,1);
}
public static BeanPredicate descriptionNotIn(List<String> description) {
	return new BeanPredicate("Versions","DESCRIPTION", description,9);
}
public static BeanPredicate versionContains(String arg) {
	return new BeanPredicate("Versions","VERSION",arg,12);
}
public static BeanPredicate versionEndsWith(String arg) {
	return new BeanPredicate("Versions","VERSION",arg,11);
}
public static BeanPredicate versionNotContains(String arg) {
	return new BeanPredicate("Versions","VERSION",arg,13);
}
public static BeanPredicate versionStartsWith(String arg) {
	return new BeanPredicate("Versions","VERSION",arg,10);
}
public static BeanPredicate versionEqual(String version) {
	return new BeanPredicate("Versions","VERSION", version,0);
}
public static BeanPredicate versionIn(List<String> version) {
	return new BeanPredicate("Versions","VERSION", version,8);
}
public static BeanPredicate versionNotEqual(String version) {
	return new BeanPredicate("Versions","VERSION", version,1);
}
public static BeanPredicate versionNotIn(List<String> version) {
	return new BeanPredicate("Versions","VERSION", version,9);
}
/**
 * FILE_PATH predicates work on the stored text only; nothing here touches the file system.
 */
public static BeanPredicate filePathContains(String arg) {
	return new BeanPredicate("Versions","FILE_PATH",arg,12);
}
public static BeanPredicate filePathEndsWith(String arg) {
	return new BeanPredicate("Versions","FILE_PATH",arg,11);
}
public static BeanPredicate filePathNotContains(String arg) {
	return new BeanPredicate("Versions","FILE_PATH",arg,13);
}
public static BeanPredicate filePathStartsWith(String arg) {
	return new BeanPredicate("Versions","FILE_PATH",arg,10);
}
public static BeanPredicate filePathEqual(String filePath) {
	return new BeanPredicate("Versions","FILE_PATH", filePath,0);
}
public static BeanPredicate filePathIn(List<String> filePath) {
	return new BeanPredicate("Versions","FILE_PATH", filePath,8);
}
public static BeanPredicate filePathNotEqual(String filePath) {
	return new BeanPredicate("Versions","FILE_PATH", filePath,1);
}
public static BeanPredicate filePathNotIn(List<String> filePath) {
	return new BeanPredicate("Versions","FILE_PATH", filePath,9);
}
public static BeanPredicate configurationContains(String arg) {
	return new BeanPredicate("Versions","CONFIGURATION",arg,12);
}
public static BeanPredicate configurationEndsWith(String arg) {
	return new BeanPredicate("Versions","CONFIGURATION",arg,11);
}
public static BeanPredicate configurationNotContains(String arg) {
	return new BeanPredicate("Versions","CONFIGURATION",arg,13);
}
public static BeanPredicate configurationStartsWith(String arg) {
	return new BeanPredicate("Versions","CONFIGURATION",arg,10);
}
public static BeanPredicate configurationEqual(String configuration) {
	return new BeanPredicate("Versions","CONFIGURATION", configuration,0);
}
public static BeanPredicate configurationIn(List<String> configuration) {
	return new BeanPredicate("Versions","CONFIGURATION", configuration,8);
}
public static BeanPredicate configurationNotEqual(String configuration) {
	return new BeanPredicate("Versions","CONFIGURATION", configuration,1);
}
public static BeanPredicate configurationNotIn(List<String> configuration) {
	return new BeanPredicate("Versions","CONFIGURATION", configuration,9);
}
public static BeanPredicate developerAccountEqual(Long arg) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT",arg,0);
}
public static BeanPredicate developerAccountGreaterThanOrEqual(Long developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,4);
}
public static BeanPredicate developerAccountGreaterThan(Long developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,5);
}
public static BeanPredicate developerAccountIn(List<Long> developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,8);
}
public static BeanPredicate developerAccountLessThanOrEqual(Long developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,6);
}
public static BeanPredicate developerAccountLessThan(Long developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,7);
}
public static BeanPredicate developerAccountNotEqual(Long developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,1);
}
public static BeanPredicate developerAccountNotIn(List<Long> developerAccount) {
	return new BeanPredicate("Versions","DEVELOPER_ACCOUNT", developerAccount,9);
}
/**
 * CREATED_BY predicates match the column that getCreatedByJoin joins to MyUsers.USER_ID.
 */
public static BeanPredicate createdByEqual(Long arg) {
	return new BeanPredicate("Versions","CREATED_BY",arg,0);
}
public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,4);
}
public static BeanPredicate createdByGreaterThan(Long createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,5);
}
public static BeanPredicate createdByIn(List<Long> createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,8);
}
public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,6);
}
public static BeanPredicate createdByLessThan(Long createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,7);
}
public static BeanPredicate createdByNotEqual(Long createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,1);
}
public static BeanPredicate createdByNotIn(List<Long> createdBy) {
	return new BeanPredicate("Versions","CREATED_BY", createdBy,9);
}
/**
 * Timestamp values are compared as objects, so equality requires the exact same instant, down to
 * the nanosecond part that Timestamp keeps.
 */
public static BeanPredicate createdTimeEqual(Timestamp arg) {
	return new BeanPredicate("Versions","CREATED_TIME",arg,0);
}
public static BeanPredicate createdTimeGreaterThanOrEqual(Timestamp createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,4);
}
public static BeanPredicate createdTimeGreaterThan(Timestamp createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,5);
}
public static BeanPredicate createdTimeIn(List<Timestamp> createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,8);
}
public static BeanPredicate createdTimeLessThanOrEqual(Timestamp createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,6);
}
public static BeanPredicate createdTimeLessThan(Timestamp createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,7);
}
public static BeanPredicate createdTimeNotEqual(Timestamp createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,1);
}
public static BeanPredicate createdTimeNotIn(List<Timestamp> createdTime) {
	return new BeanPredicate("Versions","CREATED_TIME", createdTime,9);
}
/**
 * Joins WebApplication as the base table to Versions on APPLICATION_ID, which has the same name on
 * both sides. join_type is passed to Join unchanged.
 */
public static Join getApplicationIdJoin(int join_type) {
	//Returns WebApplication Join
	String base_cols[]={"APPLICATION_ID"};
	String referenced_cols[]={"APPLICATION_ID"};
	Join join= new Join("WebApplication","Versions",base_cols,referenced_cols,join_type);
	return join; 
}
/**
 * Swaps both the tables and the column arrays, so Versions becomes the base table and
 * WebApplication the joined one.
 */
public static Join getReversedApplicationIdJoin(int join_type) {
	//Returns reversed WebApplication Join
	String base_cols[]={"APPLICATION_ID"};
	String referenced_cols[]={"APPLICATION_ID"};
	Join join= new Join("Versions","WebApplication",referenced_cols,base_cols,join_type);
	return join; 
}
/**
 * A null or empty alias uses the plain table name. Otherwise the table is aliased, which lets the
 * same table appear more than once in one query.
 */
public static Join getApplicationIdJoin(int join_type,String base_table_alias,String referenced_table_alias) {
	//Returns WebApplication Join
	String base_cols[]={"APPLICATION_ID"};
	String referenced_cols[]={"APPLICATION_ID"};
	Table baseTable = (base_table_alias == null || base_table_alias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",base_table_alias);
	Table referencedTable = (referenced_table_alias == null || referenced_table_alias.isEmpty()) ? new Table("Versions") : new Table("Versions",referenced_table_alias);
	Join join= new Join(baseTable,referencedTable,base_cols,referenced_cols,join_type);
	return join; 
}
/**
 * The alias parameters are applied in swapped roles: referenced_table_alias names WebApplication
 * and base_table_alias names Versions, because Versions is the base table of the reversed join.
 */
public static Join getReversedApplicationIdJoin(int join_type,String base_table_alias,String referenced_table_alias) {
	//Returns reversed WebApplication Join
	String base_cols[]={"APPLICATION_ID"};
	String referenced_cols[]={"APPLICATION_ID"};
	Table baseTable = (referenced_table_alias == null || referenced_table_alias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication",referenced_table_alias);
	Table referencedTable = (base_table_alias == null || base_table_alias.isEmpty()) ? new Table("Versions") : new Table("Versions",base_table_alias);
	Join join= new Join(referencedTable,baseTable,referenced_cols,base_cols,join_type);
	return join; 
}
/**
 * Joins MyUsers to Versions on MyUsers.USER_ID = Versions.CREATED_BY. The two column names differ
 * here, unlike in the application join.
 */
public static Join getCreatedByJoin(int join_type) {
	//Returns MyUsers Join
	String base_cols[]={"USER_ID"};
	String referenced_cols[]={"CREATED_BY"};
	Join join= new Join("MyUsers","Versions",base_cols,referenced_cols,join_type);
	return join; 
}
/**
 * Versions becomes the base table, so CREATED_BY is listed first and USER_ID second in the column
 * arrays.
 */
public static Join getReversedCreatedByJoin(int join_type) {
	//Returns reversed MyUsers Join
	String base_cols[]={"USER_ID"};
	String referenced_cols[]={"CREATED_BY"};
	Join join= new Join("Versions","MyUsers",referenced_cols,base_cols,join_type);
	return join; 
}
/**
 * Aliases follow the same rule as the WebApplication variant: a null or empty alias means no
 * alias.
 */
public static Join getCreatedByJoin(int join_type,String base_table_alias,String referenced_table_alias) {
	//Returns MyUsers Join
	String base_cols[]={"USER_ID"};
	String referenced_cols[]={"CREATED_BY"};
	Table baseTable = (base_table_alias == null || base_table_alias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers",base_table_alias);
	Table referencedTable = (referenced_table_alias == null || referenced_table_alias.isEmpty()) ? new Table("Versions") : new Table("Versions",referenced_table_alias);
	Join join= new Join(baseTable,referencedTable,base_cols,referenced_cols,join_type);
	return join; 
}
/**
 * As in the reversed application join, base_table_alias applies to Versions and
 * referenced_table_alias applies to MyUsers.
 */
public static Join getReversedCreatedByJoin(int join_type,String base_table_alias,String referenced_table_alias) {
	//Returns reversed MyUsers Join
	String base_cols[]={"USER_ID"};
	String referenced_cols[]={"CREATED_BY"};
	Table baseTable = (referenced_table_alias == null || referenced_table_alias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers",referenced_table_alias);
	Table referencedTable = (base_table_alias == null || base_table_alias.isEmpty()) ? new Table("Versions") : new Table("Versions",base_table_alias);
	Join join= new Join(referencedTable,baseTable,referenced_cols,base_cols,join_type);
	return join; 
}

}
