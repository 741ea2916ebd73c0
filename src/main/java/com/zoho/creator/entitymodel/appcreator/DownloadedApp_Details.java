/*
 * Holds one row of the DownloadedApp_Details table as a bean with four columns: APPLICATION_ID,
 * which is the key, then VERSION, DOWNLOADED_TIME and ZAR_PATH. Values come in through the
 * setters, update(Row), update(EntityRow) or readExternal, and go out through get, toString and
 * writeExternal, always in that column order. equals, hashCode and the key helpers look only at
 * applicationId. updateRelations uses parentDataSet to find the WebApplication with the same
 * APPLICATION_ID and link it, so the data set and the key must be set first. The static factories
 * build BeanPredicate and Join objects whose operator numbers and column names match what evaluate
 * and the table expect.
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
 * Besides the column values, an instance carries a cached hash, the data set that owns it and the
 * linked WebApplication bean, which only updateRelations or setApplicationIdBean fills.
 */
public  class  DownloadedApp_Details  implements Entity,Externalizable{


	/**
	 * Serialization checks this value, so a stream written under a different value fails to read
	 * back into this class.
	 */
	static final long serialVersionUID = -1378667191L;
	/**
	 * Holds -1 until hashCode has seen a non-null applicationId; after that the stored sum is
	 * returned without being recomputed.
	 */
	private int hashCode = -1;
	/**
	 * Only updateRelations reads this; the no-arg constructor leaves it null, so it must be set
	 * before relations are resolved.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Externalizable needs a public no-arg constructor to create the instance before readExternal
	 * fills it.
	 */
	public DownloadedApp_Details(){
		hashCode = -1;
	}
	public DownloadedApp_Details(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the references of the four column values only; the linked WebApplication bean is not
	 * carried over, so updateRelations must run again on the copy to restore it.
	 */
	public DownloadedApp_Details(EntityDataSet parentDataSet,DownloadedApp_Details downloadedAppDetails){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId = downloadedAppDetails.getApplicationId();
		this.version = downloadedAppDetails.getVersion();
		this.downloadedTime = downloadedAppDetails.getDownloadedTime();
		this.zarPath = downloadedAppDetails.getZarPath();
	}
	/**
	 * The copy belongs to the given data set rather than to this bean's data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return (Entity)new DownloadedApp_Details(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "DownloadedApp_Details";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps applicationId as it stands, so a bean whose key is not yet set yields a key around
	 * null.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue = applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * The row carries only the key column, which is enough to address the record without its other
	 * values.
	 */
	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("APPLICATION_ID",getApplicationId());
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column APPLICATION_IDColumn = new Column(getTableNameInDataBase(),"APPLICATION_ID");
		// Compares the single key column with the current applicationId using operator code 0; the
		// criteria uses the value at the moment of the call.
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
		return pkCriteria;
	}
	/**
	 * The single key column; isPrimaryKey and getPKColumnDetails both use this array.
	 */
	private static String[] pkColumns = {
			"APPLICATION_ID"
	};

	private Long applicationId ;
	private Integer version ;
	private Timestamp downloadedTime ;
	private String zarPath ;
	/**
	 * Filled by updateRelations and never written by update, get, toString or the serialization
	 * methods.
	 */
	private WebApplication applicationIdBean ;
	/**
	 * Returns the static array itself, not a copy, so callers must not change its contents, since
	 * isPrimaryKey reads the same array.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only if every given name is a key column. With no arguments the loop never runs and the
	 * result is true; isPrimaryKey("APPLICATION_ID", "VERSION") is false at the second name.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int  i=0;i<columnNames.length;i++){
			if (ArrayUtils.contains(pkColumns, columnNames[i]) == false) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns the column value based on the column name.
	 */
	public Object get(String columnName){
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if ("VERSION".equals(columnName)) {
			return getVersion();
		}
		if ("DOWNLOADED_TIME".equals(columnName)) {
			return getDownloadedTime();
		}
		if ("ZAR_PATH".equals(columnName)) {
			return getZarPath();
		}
		return null;
	}
	public void setApplicationId(Long value) {
		this.applicationId = value;
	}
	public Long getApplicationId() {
		return (Long) applicationId;
	}
	public void setVersion(Integer value) {
		this.version = value;
	}
	public Integer getVersion() {
		return (Integer) version;
	}
	public void setDownloadedTime(Timestamp value) {
		this.downloadedTime = value;
	}
	public Timestamp getDownloadedTime() {
		return (Timestamp) downloadedTime;
	}
	public void setZarPath(String value) {
		this.zarPath = value;
	}
	public String getZarPath() {
		return (String) zarPath;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean() {
		return (WebApplication) applicationIdBean;
	}
	/**
	 * Wraps a single equality test in an all-of predicate, so it matches exactly when
	 * applicationIdEqual(applicationId) matches.
	 */
	public static Predicate getPKPredicate(Long applicationId){
		return PredicateUtils.allPredicate(new Predicate[]{
			applicationIdEqual(applicationId)
		});
	}

	/**
	 * Update the values present in the row to the beans.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves every field as it was.
		if (row == null) {
			return;
		}
		// The table name is compared exactly; any other table is rejected before a field is
		// touched.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, and each value is cast to the field's type, so a row
		// holding another type throws ClassCastException partway through.
		setApplicationId( (Long) row.get("APPLICATION_ID"));
		setVersion( (Integer) row.get("VERSION"));
		setDownloadedTime( (Timestamp) row.get("DOWNLOADED_TIME"));
		setZarPath( (String) row.get("ZAR_PATH"));
	}
	/**
	 * Update the values present in the row to the beans.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		// The row's table name must be exactly DownloadedApp_Details.
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 are APPLICATION_ID, VERSION, DOWNLOADED_TIME and ZAR_PATH, the same
		// order that get and writeExternal use.
		if (row.allColumnValuesPresent()) {
			setApplicationId( (Long) row.get(0));
			setVersion( (Integer) row.get(1));
			setDownloadedTime( (Timestamp) row.get(2));
			setZarPath( (String) row.get(3));
		}
		else {
            // For a partial row only the columns that are present are overwritten. For example, a
            // row with only position 1 present changes version and keeps the other three values.
            if (row.isColumnValuePresent(0)) {
				setApplicationId( (Long) row.get(0));
			}
            if (row.isColumnValuePresent(1)) {
				setVersion( (Integer) row.get(1));
			}
            if (row.isColumnValuePresent(2)) {
				setDownloadedTime( (Timestamp) row.get(2));
			}
            if (row.isColumnValuePresent(3)) {
				setZarPath( (String) row.get(3));
			}
		}
	}
	/**
	 * Needs parentDataSet to be non-null whenever applicationId is set. If no matching
	 * WebApplication is found, the existing applicationIdBean is left unchanged rather than
	 * cleared.
	 */
	public void updateRelations() {
		Entity downloadedappDetailsFkEntity =  null;
			if (applicationId != null) {
				// When APPLICATION_ID is WebApplication's key, the bean is found directly by key;
				// otherwise a WebApplication equality predicate on the same column is used.
				if (WebApplication.isPrimaryKey("APPLICATION_ID")) {
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
					downloadedappDetailsFkEntity = parentDataSet.getEntity("WebApplication",key);
				}
				else {
					BeanPredicate downloadedappDetailsFkPredicate  = WebApplication.applicationIdEqual(applicationId);
					downloadedappDetailsFkEntity = parentDataSet.getEntity(downloadedappDetailsFkPredicate);
				}
			}
		if (downloadedappDetailsFkEntity != null) {
			setApplicationIdBean((WebApplication)downloadedappDetailsFkEntity);
			// Records the link in the data set under the APPLICATION_ID column, after the bean
			// reference has been set on this side.
			parentDataSet.updateRelationIndex(downloadedappDetailsFkEntity, this,"APPLICATION_ID");
		}
	}
	/**
	 * Operator ids: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 * 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	public boolean evaluate(String fieldName, Object value2, int opId){
		if("APPLICATION_ID".equals(fieldName) ){
			switch(opId) {
				case 0:
					// Equality and inequality take value2 as an Object, so no cast happens here.
					return BeanPredicateUtil.equal(getApplicationId(), value2);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value2);
				case 4:
					// The ordering operators cast value2 to Long, so any other type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value2);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value2);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value2);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value2);
				case 8:
					// For in and not-in, value2 must be a Collection.
					return BeanPredicateUtil.in(getApplicationId(), (Collection) value2);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value2);
				default:
					break;
			}
		}
		if("VERSION".equals(fieldName) ){
			switch(opId) {
				case 0:
					return BeanPredicateUtil.equal(getVersion(), value2);
				case 1:
					return BeanPredicateUtil.notEqual(getVersion(), value2);
				case 4:
					// value2 must be an Integer for ordering comparisons on version.
					return BeanPredicateUtil.greaterThanOrEqual(getVersion(), (Integer) value2);
				case 5:
					return BeanPredicateUtil.greaterThan(getVersion(), (Integer) value2);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVersion(), (Integer) value2);
				case 7:
					return BeanPredicateUtil.lessThan(getVersion(), (Integer) value2);
				case 8:
					return BeanPredicateUtil.in(getVersion(), (Collection) value2);
				case 9:
					return BeanPredicateUtil.notIn(getVersion(), (Collection) value2);
				default:
					break;
			}
		}
		if("DOWNLOADED_TIME".equals(fieldName) ){
			switch(opId) {
				case 0:
					return BeanPredicateUtil.equal(getDownloadedTime(), value2);
				case 1:
					return BeanPredicateUtil.notEqual(getDownloadedTime(), value2);
				case 4:
					// value2 must be a Timestamp for ordering comparisons on the download time.
					return BeanPredicateUtil.greaterThanOrEqual(getDownloadedTime(), (Timestamp) value2);
				case 5:
					return BeanPredicateUtil.greaterThan(getDownloadedTime(), (Timestamp) value2);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDownloadedTime(), (Timestamp) value2);
				case 7:
					return BeanPredicateUtil.lessThan(getDownloadedTime(), (Timestamp) value2);
				case 8:
					return BeanPredicateUtil.in(getDownloadedTime(), (Collection) value2);
				case 9:
					return BeanPredicateUtil.notIn(getDownloadedTime(), (Collection) value2);
				default:
					break;
			}
		}
		if("ZAR_PATH".equals(fieldName) ){
			switch(opId) {
				case 0:
					return BeanPredicateUtil.equal(getZarPath(), value2);
				case 1:
					return BeanPredicateUtil.notEqual(getZarPath(), value2);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZarPath(), (String) value2);
				case 5:
					return BeanPredicateUtil.greaterThan(getZarPath(), (String) value2);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZarPath(), (String) value2);
				case 7:
					return BeanPredicateUtil.lessThan(getZarPath(), (String) value2);
				case 8:
					return BeanPredicateUtil.in(getZarPath(), (Collection) value2);
				case 9:
					return BeanPredicateUtil.notIn(getZarPath(), (Collection) value2);
				// The text operators 10 to 13 exist only for this String column and cast value2 to
				// String.
				case 10:
					return BeanPredicateUtil.startsWith(getZarPath(), (String) value2);
				case 11:
					return BeanPredicateUtil.endsWith(getZarPath(), (String) value2);
				case 12:
					return BeanPredicateUtil.contains(getZarPath(), (String) value2);
				case 13:
					return BeanPredicateUtil.notContains(getZarPath(), (String) value2);
				default:
					break;
			}
		}
		// Reached for an unknown field or an operator that the matched field does not handle.
		return false;
	}
	/**
	 * Two beans are equal when their applicationId values are equal or both null; version, time,
	 * path and the linked bean are ignored. This keeps equals in step with hashCode, which also
	 * uses only the key.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if((object instanceof DownloadedApp_Details) == false){
			return false;
		}
		DownloadedApp_Details passedDownloadedApp_Details = (DownloadedApp_Details)object;
		Long passedApplicationId = passedDownloadedApp_Details.getApplicationId() ;
		boolean isPassedApplicationIdNull = passedApplicationId == null;
		Long thisApplicationId = this.applicationId ;
		boolean isThisApplicationIdNull = thisApplicationId == null;
		// If exactly one side is null the beans differ; if both are null, control falls through to
		// true.
		if(isPassedApplicationIdNull || isThisApplicationIdNull){
			if(isPassedApplicationIdNull != isThisApplicationIdNull){
				return false;
			}
		}
		else if(passedApplicationId.equals(thisApplicationId) == false){
			return false;
		}
		return true;
	}
	/**
	 * With applicationId 5L, Long.hashCode gives 5 and the cached result is -1 + 5 = 4. A null key
	 * returns -1 without caching, so the hash is computed once the key is set.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(applicationId != null){
				this.hashCode = hashCode + applicationId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * DownloadedApp_Details={APPLICATION_ID=7,VERSION=2,DOWNLOADED_TIME=null,ZAR_PATH=a.zar}, with
	 * null values printed as null.
	 */
	public String toString() {
		String COMMA = ",";
		String EQUAL = "=";
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(EQUAL);
		stringBuilder.append("{");
		stringBuilder.append("APPLICATION_ID");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getApplicationId());
		stringBuilder.append(COMMA);
		stringBuilder.append("VERSION");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getVersion());
		stringBuilder.append(COMMA);
		stringBuilder.append("DOWNLOADED_TIME");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getDownloadedTime());
		stringBuilder.append(COMMA);
		stringBuilder.append("ZAR_PATH");
		stringBuilder.append(EQUAL);
		stringBuilder.append(getZarPath());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
	/**
	 * Before each field a marker byte is written: 'p' when the field is null, 's' when its value
	 * follows. The field order here must stay identical to readExternal. parentDataSet and the
	 * linked bean are not written, so both must be set again after reading.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if (applicationId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if (version == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(version);
		}
		if (downloadedTime == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// The timestamp goes through writeObject rather than a primitive write, so
			// readExternal must read it back with readObject.
			out.writeObject(downloadedTime);
		}
		if (zarPath == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded path is longer than 65535
			// bytes.
			out.writeUTF(zarPath);
		}
	}
	/**
	 * Reads the four fields in the same order writeExternal wrote them. Any marker other than 'p'
	 * is taken as "value follows", and a 'p' leaves the field at its current value, which is null
	 * after the no-arg constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		byte type = 0;
		type = in.readByte();
		if (type != 'p'){
			applicationId = in.readLong();
		}
		type = in.readByte();
		if (type != 'p'){
			version = in.readInt();
		}
		type = in.readByte();
		if (type != 'p'){
			// readObject can throw ClassNotFoundException, which this method declares.
			downloadedTime = (Timestamp) in.readObject();
		}
		type = in.readByte();
		if (type != 'p'){
			zarPath = in.readUTF();
		}
	}
	/**
	 * Each factory names this table and a column, and passes an operator number from the list on
	 * evaluate: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 in and not in.
	 */
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 0);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 4);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 5);
	}
	/**
	 * In and not-in factories take a List, which evaluate casts to Collection.
	 */
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 8);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 6);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 7);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 1);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "APPLICATION_ID", applicationId, 9);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionEqual(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 0);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionGreaterThanOrEqual(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 4);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionGreaterThan(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 5);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionIn(List<Integer> version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 8);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionLessThanOrEqual(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 6);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionLessThan(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 7);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionNotEqual(Integer version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 1);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate versionNotIn(List<Integer> version) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "VERSION", version, 9);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeEqual(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 0);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeGreaterThanOrEqual(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 4);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeGreaterThan(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 5);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeIn(List<java.sql.Timestamp> downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 8);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeLessThanOrEqual(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 6);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeLessThan(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 7);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeNotEqual(Timestamp downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 1);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate downloadedTimeNotIn(List<java.sql.Timestamp> downloadedTime) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "DOWNLOADED_TIME", downloadedTime, 9);
	}
	/**
	 * Only ZAR_PATH has the text operators: 12 contains, 11 ends with, 13 not contains and 10
	 * starts with.
	 */
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathContains(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 12);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathEndsWith(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 11);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathNotContains(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 13);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathStartsWith(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 10);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathEqual(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 0);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathIn(List<String> zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 8);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathNotEqual(String zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 1);
	}
	public static  com.zoho.creator.entitymodel.BeanPredicate zarPathNotIn(List<String> zarPath) {
		return new  com.zoho.creator.entitymodel.BeanPredicate("DownloadedApp_Details", "ZAR_PATH", zarPath, 9);
	}
	/**
	 * Joins WebApplication as the base table to DownloadedApp_Details as the referenced table on
	 * APPLICATION_ID of both; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseTableColumns = {
			"APPLICATION_ID"
		}; 
		String[] refTableColumns = {
			"APPLICATION_ID"
		}; 
		return new Join("WebApplication","DownloadedApp_Details",baseTableColumns,refTableColumns, joinType);
	}
	/**
	 * Same column pairing as getApplicationIdJoin, but DownloadedApp_Details becomes the base
	 * table and WebApplication the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refTableColumns = {
			"APPLICATION_ID"
		}; 
		String[]  baseTableColumns= {
			"APPLICATION_ID"
		}; 
		return new Join("DownloadedApp_Details","WebApplication",baseTableColumns,refTableColumns, joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to
	 * WebApplication and refTableAlias to DownloadedApp_Details.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseTableColumns = {
			"APPLICATION_ID"
		}; 
		String[] refTableColumns = {
			"APPLICATION_ID"
		}; 
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("WebApplication", baseTableAlias);
		}
		else {
			baseTable = new Table("WebApplication");
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("DownloadedApp_Details",refTableAlias);
		}
		else {
			refTable = new Table("DownloadedApp_Details");
		}
		return new Join(baseTable, refTable, baseTableColumns, refTableColumns, joinType);
	}
	/**
	 * Here the roles are swapped, so baseTableAlias names DownloadedApp_Details and refTableAlias
	 * names WebApplication; null or empty aliases again fall back to plain table names.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refTableColumns = {
			"APPLICATION_ID"
		}; 
		String[]  baseTableColumns= {
			"APPLICATION_ID"
		}; 
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("WebApplication", refTableAlias);
		}
		else {
			refTable = new Table("WebApplication");
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("DownloadedApp_Details",baseTableAlias);
		}
		else {
			baseTable = new Table("DownloadedApp_Details");
		}
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns, joinType);
	}
}
