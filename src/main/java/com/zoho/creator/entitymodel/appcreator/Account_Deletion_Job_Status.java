/*
 * Maps one Account_Deletion_Job_Status row, keyed by JOB_ID, to a bean with five column fields,
 * and links it to a Split_Job_Status row through JOB_ID. Row data comes in through the two update
 * methods. It goes out through get, toString and writeExternal, and readExternal reverses
 * writeExternal field by field. The owning EntityDataSet is shared state: updateRelations searches
 * it for the referenced Split_Job_Status and records the link there, so it must be set before that
 * call. Static factories build BeanPredicates and Joins for queries, and evaluate tests the same
 * operator codes directly against this bean's values.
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
import org.apache.commons.lang.ArrayUtils;

public class Account_Deletion_Job_Status implements Entity,Externalizable{
	static final long serialVersionUID = 1205934783L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1, and it is
	 * not serialized.
	 */
	private int hashCode=-1;
	/**
	 * Dataset that owns this bean; updateRelations dereferences it whenever jobId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * A public no-arg constructor is required by Externalizable, so deserialization can create the
	 * instance before readExternal fills it.
	 */
	public Account_Deletion_Job_Status() {
		hashCode=-1;
	}
	public Account_Deletion_Job_Status(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the five column values from e. The jobIdBean link and the cached hash are not
	 * carried over, so the copy needs updateRelations against its new dataset to be linked again.
	 */
	public Account_Deletion_Job_Status(EntityDataSet parentDataSet,Account_Deletion_Job_Status e) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.jobId=e.getJobId();
		this.appId=e.getAppId();
		this.relTableNames=e.getRelTableNames();
		this.compositeFieldDetails=e.getCompositeFieldDetails();
		this.formNames=e.getFormNames();
	}
	/**
	 * Value key for the primary key; hash and equality depend on jobId alone, so two keys built
	 * from the same id are interchangeable in hash-based lookups.
	 */
	public static class AccountDeletionJobStatusEntityKey implements EntityKey{
		private final long jobId;
		private final int hashCode;
		public AccountDeletionJobStatusEntityKey(long jobId) {
			this.jobId=jobId;
			// Computed once in the constructor because jobId is final; for example, jobId 42 gives
			// Long.hashCode 42.
			hashCode=Long.hashCode(jobId);
		}
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			// An exact class check rather than instanceof, so a subclass key is never equal to
			// this one.
			if(object==null || getClass() != object.getClass()){
				return false;
			}
			AccountDeletionJobStatusEntityKey passedEntityKey=(AccountDeletionJobStatusEntityKey) object;
			if(this.jobId!=passedEntityKey.jobId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		/**
		 * Renders the key as the id in brackets; jobId 42 gives "[42]".
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			sb.append("[");
			sb.append(jobId);
			sb.append("]");
			return sb.toString();
		}
	}
	/**
	 * Builds the copy through the copy constructor, so the same rules apply: values only, no
	 * relation link.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Account_Deletion_Job_Status(parentDataSet,this);
	}
	public String getTableNameInDataBase() {
		return "Account_Deletion_Job_Status";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet newParentDataSet) {
		this.parentDataSet=newParentDataSet;
	}
	/**
	 * jobId is unboxed to long when the key is built, so it must be non-null here or a
	 * NullPointerException is thrown.
	 */
	public EntityKey getPrimaryKey() {
		return new AccountDeletionJobStatusEntityKey(jobId);
	}
	/**
	 * The returned row carries only the JOB_ID column, enough to identify the record but not its
	 * other values.
	 */
	public Row getRowWithPK() {
		Row row=new Row("Account_Deletion_Job_Status");
		row.set("JOB_ID", jobId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column JOB_IDColumn = new Column("Account_Deletion_Job_Status", "JOB_ID");
		// Builds a criteria on JOB_ID against this bean's jobId using comparator code 0.
		pkCriteria = new Criteria(JOB_IDColumn, jobId, 0);
		return pkCriteria;
	}
	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String pkColumns[]={
		"JOB_ID"
	};
	private Long jobId;
	private Long appId;
	private String relTableNames;
	private String compositeFieldDetails;
	private String formNames;
	
	/**
	 * Referenced Split_Job_Status bean; it is filled only by updateRelations or setJobIdBean, and
	 * never by update or readExternal.
	 */
	private Split_Job_Status jobIdBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns. With no arguments the loop does not
	 * run and it returns true; ("JOB_ID", "APP_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps a column name to its getter with exact, case-sensitive matches; an unknown name such as
	 * "job_id" returns null, just as a column that is present but null does.
	 */
	public Object get(String columnName) {
		if("JOB_ID".equals(columnName)){
			return getJobId();
		}
		else if("APP_ID".equals(columnName)){
			return getAppId();
		}
		else if("REL_TABLE_NAMES".equals(columnName)){
			return getRelTableNames();
		}
		else if("COMPOSITE_FIELD_DETAILS".equals(columnName)){
			return getCompositeFieldDetails();
		}
		else if("FORM_NAMES".equals(columnName)){
			return getFormNames();
		}
		return null;
	}
	public void setJobId(Long jobId){
		 this.jobId=jobId;
	}
	public Long getJobId(){
		return jobId;
	}
	public void setAppId(Long appId){
		 this.appId=appId;
	}
	public Long getAppId(){
		return appId;
	}
	public void setRelTableNames(String relTableNames){
		 this.relTableNames=relTableNames;
	}
	public String getRelTableNames(){
		return relTableNames;
	}
	public void setCompositeFieldDetails(String compositeFieldDetails){
		 this.compositeFieldDetails=compositeFieldDetails;
	}
	public String getCompositeFieldDetails(){
		return compositeFieldDetails;
	}
	public void setFormNames(String formNames){
		 this.formNames=formNames;
	}
	public String getFormNames(){
		return formNames;
	}
	public void setJobIdBean(Split_Job_Status jobIdBean){
		 this.jobIdBean=jobIdBean;
	}
	public Split_Job_Status getJobIdBean(){
		return jobIdBean;
	}
	/**
	 * Wraps the single jobIdEqual predicate in an all-of predicate; with one member, it matches
	 * exactly what jobIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long jobId) {
		return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
	}
	/**
	 * Replaces all five fields from the row, and a column the row holds as null overwrites the
	 * current value with null. A null row is ignored.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null) {
			return ;
		}
		// The row's original table name must match exactly; a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require JOB_ID and APP_ID to come back as Long, and the rest as String; any
		// other type throws ClassCastException partway through, leaving earlier fields already
		// set.
		this.setJobId((Long) row.get("JOB_ID"));
		this.setAppId((Long) row.get("APP_ID"));
		this.setRelTableNames((String) row.get("REL_TABLE_NAMES"));
		this.setCompositeFieldDetails((String) row.get("COMPOSITE_FIELD_DETAILS"));
		this.setFormNames((String) row.get("FORM_NAMES"));
	}
	/**
	 * Reads columns by position rather than by name, in the order 0 JOB_ID, 1 APP_ID, 2
	 * REL_TABLE_NAMES, 3 COMPOSITE_FIELD_DETAILS, 4 FORM_NAMES, which must match the order the
	 * EntityRow was built in.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow==null) {
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five fields are assigned directly.
		if(entityRow.allColumnValuesPresent()) {
			this.setJobId((Long) entityRow.get(0));
			this.setAppId((Long) entityRow.get(1));
			this.setRelTableNames((String) entityRow.get(2));
			this.setCompositeFieldDetails((String) entityRow.get(3));
			this.setFormNames((String) entityRow.get(4));
			}
			else {
				// In a partial row, only present positions are written; absent columns keep their
				// current values instead of being cleared to null.
				if(entityRow.isColumnValuePresent(0)) {
					this.setJobId((Long) entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)) {
					this.setAppId((Long) entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)) {
					this.setRelTableNames((String) entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3)) {
					this.setCompositeFieldDetails((String) entityRow.get(3));
				}
				if(entityRow.isColumnValuePresent(4)) {
					this.setFormNames((String) entityRow.get(4));
				}
			}
	}
	/**
	 * Resolves jobId to a Split_Job_Status in the parent dataset. If one is found, it stores the
	 * bean and registers the relation. If jobId is null or no match exists, nothing changes,
	 * including any previously linked bean.
	 */
	public void updateRelations() {
		Split_Job_Status accountdeletionjobstatusFkEntity=null;
		if(jobId!=null){
			// The lookup by entity key is used when JOB_ID is the whole primary key of
			// Split_Job_Status; otherwise the dataset is searched with an equality predicate on
			// JOB_ID.
			if(Split_Job_Status.isPrimaryKey("JOB_ID")) {
				Split_Job_Status.SplitJobStatusEntityKey entityKeyobj= new Split_Job_Status.SplitJobStatusEntityKey(jobId);
				accountdeletionjobstatusFkEntity=(Split_Job_Status) parentDataSet.getEntity("Split_Job_Status", entityKeyobj);
			}
			else {
				BeanPredicate accountdeletionjobstatusFkPredicate=Split_Job_Status.jobIdEqual(jobId);
				accountdeletionjobstatusFkEntity=(Split_Job_Status) parentDataSet.getEntity(accountdeletionjobstatusFkPredicate);
			}
		}
		if( accountdeletionjobstatusFkEntity==null){
			return ;
		}
		else{
			this.setJobIdBean(accountdeletionjobstatusFkEntity);
			// Records the pairing of the referenced entity and this bean in the parent dataset
			// under the JOB_ID column, after the local link has been set.
			this.parentDataSet.updateRelationIndex(accountdeletionjobstatusFkEntity, this, "JOB_ID");
		}
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int comparator) {
		// Dispatches on column name, then on comparator code. The Long columns support codes 0 to
		// 9, and the String columns also support 10 to 13. Any unknown column or unsupported code,
		// such as code 10 on JOB_ID, falls out of the switch and returns false.
		if("JOB_ID".equals(columnName)) {
			switch(comparator) {
				case 0 : return BeanPredicateUtil.equal(getJobId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getJobId(),value);
				// Ordering and membership cases cast value to the column's type; for example,
				// passing an Integer here throws ClassCastException instead of returning false.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getJobId(), (Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(getJobId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getJobId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(getJobId(), (Long) value);
				case 8 : return BeanPredicateUtil.in(getJobId(), (Collection<Long>) value);
				case 9 : return BeanPredicateUtil.notIn(getJobId(), (Collection<Long>) value); 
			}
		}
		else if("APP_ID".equals(columnName)) {
			switch(comparator) {
				case 0 : return BeanPredicateUtil.equal(getAppId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getAppId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAppId(), (Long) value);
				case 5 : return BeanPredicateUtil.greaterThan(getAppId(), (Long) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getAppId(), (Long) value);
				case 7 : return BeanPredicateUtil.lessThan(getAppId(), (Long) value);
				case 8 : return BeanPredicateUtil.in(getAppId(), (Collection<Long>) value);
				case 9 : return BeanPredicateUtil.notIn(getAppId(), (Collection<Long>) value); 
			}
		}
		else if("REL_TABLE_NAMES".equals(columnName)) {
			switch(comparator) {
				case 0 : return BeanPredicateUtil.equal(getRelTableNames(),value);
				case 1 : return BeanPredicateUtil.notEqual(getRelTableNames(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getRelTableNames(), (String) value);
				case 5 : return BeanPredicateUtil.greaterThan(getRelTableNames(), (String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getRelTableNames(), (String) value);
				case 7 : return BeanPredicateUtil.lessThan(getRelTableNames(), (String) value);
				case 8 : return BeanPredicateUtil.in(getRelTableNames(), (Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(getRelTableNames(), (Collection<String>) value); 
				// Text-matching codes exist only for String columns; each casts value to String.
				case 10 : return BeanPredicateUtil.startsWith(getRelTableNames(), (String) value);
				case 11 : return BeanPredicateUtil.endsWith(getRelTableNames(), (String) value);
				case 12 : return BeanPredicateUtil.contains(getRelTableNames(), (String) value);
				case 13 : return BeanPredicateUtil.notContains(getRelTableNames(), (String) value); 
			}
		}
		else if("COMPOSITE_FIELD_DETAILS".equals(columnName)) {
			switch(comparator) {
				case 0 : return BeanPredicateUtil.equal(getCompositeFieldDetails(),value);
				case 1 : return BeanPredicateUtil.notEqual(getCompositeFieldDetails(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCompositeFieldDetails(), (String) value);
				case 5 : return BeanPredicateUtil.greaterThan(getCompositeFieldDetails(), (String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getCompositeFieldDetails(), (String) value);
				case 7 : return BeanPredicateUtil.lessThan(getCompositeFieldDetails(), (String) value);
				case 8 : return BeanPredicateUtil.in(getCompositeFieldDetails(), (Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(getCompositeFieldDetails(), (Collection<String>) value); 
				case 10 : return BeanPredicateUtil.startsWith(getCompositeFieldDetails(), (String) value);
				case 11 : return BeanPredicateUtil.endsWith(getCompositeFieldDetails(), (String) value);
				case 12 : return BeanPredicateUtil.contains(getCompositeFieldDetails(), (String) value);
				case 13 : return BeanPredicateUtil.notContains(getCompositeFieldDetails(), (String) value); 
			}
		}
		else if("FORM_NAMES".equals(columnName)) {
			switch(comparator) {
				case 0 : return BeanPredicateUtil.equal(getFormNames(),value);
				case 1 : return BeanPredicateUtil.notEqual(getFormNames(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getFormNames(), (String) value);
				case 5 : return BeanPredicateUtil.greaterThan(getFormNames(), (String) value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getFormNames(), (String) value);
				case 7 : return BeanPredicateUtil.lessThan(getFormNames(), (String) value);
				case 8 : return BeanPredicateUtil.in(getFormNames(), (Collection<String>) value);
				case 9 : return BeanPredicateUtil.notIn(getFormNames(), (Collection<String>) value); 
				case 10 : return BeanPredicateUtil.startsWith(getFormNames(), (String) value);
				case 11 : return BeanPredicateUtil.endsWith(getFormNames(), (String) value);
				case 12 : return BeanPredicateUtil.contains(getFormNames(), (String) value);
				case 13 : return BeanPredicateUtil.notContains(getFormNames(), (String) value); 
			}
		}
		// Reached by an unknown column name, or by a known column whose switch had no case for the
		// comparator.
		return false;
	}
	/**
	 * Equality depends on jobId alone; two beans with the same id but different APP_ID or names
	 * are equal, and two beans whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Account_Deletion_Job_Status)){
			return false;
		}
		Account_Deletion_Job_Status passedAccount_Deletion_Job_Status=(Account_Deletion_Job_Status)object;
		boolean isPassedJobIdNull=(passedAccount_Deletion_Job_Status.getJobId() == null);
		boolean isThisJobIdNull=(this.jobId == null);
		// When either id is null, they are equal only if both are null; otherwise, the non-null
		// ids are compared with Long.equals.
		if(isPassedJobIdNull||isThisJobIdNull) {
			if(isPassedJobIdNull!=isThisJobIdNull) {
				return false;
			}
		}
		else if(!(passedAccount_Deletion_Job_Status.getJobId().equals(this.jobId))){
			 return false;
		}
		return true;
	}
	/**
	 * Lazily adds jobId's hash to the -1 start, so jobId 7 caches 6. With a null jobId, it returns
	 * -1 without caching a result. The value is kept after the first computation even if jobId
	 * later changes, and it matches equals only because both depend on jobId alone.
	 */
	public int hashCode() {
		if(hashCode==-1) {
			if(jobId!=null) {
				hashCode+=jobId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces table name, then each column in fixed order, with null values printed as "null";
	 * jobId 7 and nothing else gives
	 * "Account_Deletion_Job_Status={JOB_ID=7,APP_ID=null,REL_TABLE_NAMES=null,COMPOSITE_FIELD_DETAILS=null,FORM_NAMES=null}".
	 */
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("JOB_ID");
		sb.append(equal);
		sb.append(getJobId());
		sb.append(comma);
		sb.append("APP_ID");
		sb.append(equal);
		sb.append(getAppId());
		sb.append(comma);
		sb.append("REL_TABLE_NAMES");
		sb.append(equal);
		sb.append(getRelTableNames());
		sb.append(comma);
		sb.append("COMPOSITE_FIELD_DETAILS");
		sb.append(equal);
		sb.append(getCompositeFieldDetails());
		sb.append(comma);
		sb.append("FORM_NAMES");
		sb.append(equal);
		sb.append(getFormNames());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each field in a fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * value. Only the five column fields are written; the dataset, the linked bean and the hash
	 * are not.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(jobId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(jobId);
		}
		if(appId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(appId);
		}
		if(relTableNames==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds
			// 65535 bytes, so very long strings in these columns cannot be written this way.
			out.writeUTF(relTableNames);
		}
		if(compositeFieldDetails==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(compositeFieldDetails);
		}
		if(formNames==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(formNames);
		}
	}
	/**
	 * Must read fields in exactly the order writeExternal wrote them, because nothing but position
	 * identifies which value a marker belongs to.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows. On a 'p' marker, the field
		// is left untouched, which is null on an instance made by the no-arg constructor.
		if(in.readByte()!='p') {
			jobId=in.readLong();
		}
		if(in.readByte()!='p') {
			appId=in.readLong();
		}
		if(in.readByte()!='p') {
			relTableNames=in.readUTF();
		}
		if(in.readByte()!='p') {
			compositeFieldDetails=in.readUTF();
		}
		if(in.readByte()!='p') {
			formNames=in.readUTF();
		}
	}
	/**
	 * Predicate factories pair a column with an operator code from the table above evaluate; the
	 * In and NotIn variants take a List, matching the Collection cast that evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate jobIdEqual(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,0);
	}
	public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,4);
	}
	public static BeanPredicate jobIdGreaterThan(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,5);
	}
	/**
	 * Code 8 is membership; evaluate casts the value to a Collection of Long for this column.
	 */
	public static BeanPredicate jobIdIn(List<Long> jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,8);
	}
	public static BeanPredicate jobIdLessThanOrEqual(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,6);
	}
	public static BeanPredicate jobIdLessThan(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,7);
	}
	public static BeanPredicate jobIdNotEqual(Long jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,1);
	}
	public static BeanPredicate jobIdNotIn(List<Long> jobId){
		return new BeanPredicate("Account_Deletion_Job_Status","JOB_ID",jobId,9);
	}
	/**
	 * APP_ID factories mirror the JOB_ID set, offering equality, ordering and membership codes
	 * only, since the column is numeric.
	 */
	public static BeanPredicate appIdEqual(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,0);
	}
	public static BeanPredicate appIdGreaterThanOrEqual(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,4);
	}
	public static BeanPredicate appIdGreaterThan(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,5);
	}
	public static BeanPredicate appIdIn(List<Long> appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,8);
	}
	public static BeanPredicate appIdLessThanOrEqual(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,6);
	}
	public static BeanPredicate appIdLessThan(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,7);
	}
	public static BeanPredicate appIdNotEqual(Long appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,1);
	}
	public static BeanPredicate appIdNotIn(List<Long> appId){
		return new BeanPredicate("Account_Deletion_Job_Status","APP_ID",appId,9);
	}
	/**
	 * String columns add the text codes 10 to 13 (starts with, ends with, contains, not contains)
	 * on top of the equality and membership codes; no ordering factories are offered for them,
	 * though evaluate handles codes 4 to 7.
	 */
	public static BeanPredicate relTableNamesContains(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,12);
	}
	public static BeanPredicate relTableNamesEndsWith(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,11);
	}
	public static BeanPredicate relTableNamesNotContains(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,13);
	}
	public static BeanPredicate relTableNamesStartsWith(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,10);
	}
	public static BeanPredicate relTableNamesEqual(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,0);
	}
	public static BeanPredicate relTableNamesIn(List<String> relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,8);
	}
	public static BeanPredicate relTableNamesNotEqual(String relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,1);
	}
	public static BeanPredicate relTableNamesNotIn(List<String> relTableNames){
		return new BeanPredicate("Account_Deletion_Job_Status","REL_TABLE_NAMES",relTableNames,9);
	}
	/**
	 * COMPOSITE_FIELD_DETAILS factories follow the same pattern and codes as the REL_TABLE_NAMES
	 * set.
	 */
	public static BeanPredicate compositeFieldDetailsContains(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,12);
	}
	public static BeanPredicate compositeFieldDetailsEndsWith(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,11);
	}
	public static BeanPredicate compositeFieldDetailsNotContains(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,13);
	}
	public static BeanPredicate compositeFieldDetailsStartsWith(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,10);
	}
	public static BeanPredicate compositeFieldDetailsEqual(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,0);
	}
	public static BeanPredicate compositeFieldDetailsIn(List<String> compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,8);
	}
	public static BeanPredicate compositeFieldDetailsNotEqual(String compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,1);
	}
	public static BeanPredicate compositeFieldDetailsNotIn(List<String> compositeFieldDetails){
		return new BeanPredicate("Account_Deletion_Job_Status","COMPOSITE_FIELD_DETAILS",compositeFieldDetails,9);
	}
	/**
	 * FORM_NAMES factories follow the same pattern and codes as the other String columns.
	 */
	public static BeanPredicate formNamesContains(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,12);
	}
	public static BeanPredicate formNamesEndsWith(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,11);
	}
	public static BeanPredicate formNamesNotContains(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,13);
	}
	public static BeanPredicate formNamesStartsWith(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,10);
	}
	public static BeanPredicate formNamesEqual(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,0);
	}
	public static BeanPredicate formNamesIn(List<String> formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,8);
	}
	public static BeanPredicate formNamesNotEqual(String formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,1);
	}
	public static BeanPredicate formNamesNotIn(List<String> formNames){
		return new BeanPredicate("Account_Deletion_Job_Status","FORM_NAMES",formNames,9);
	}
	/**
	 * Joins with Split_Job_Status as the base table and this table as the referenced one, matching
	 * JOB_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getJobIdJoin(int joinType){
		String[] baseTableColumns={"JOB_ID"};
		String[] refTableColumns={"JOB_ID"};
		return new Join("Split_Job_Status","Account_Deletion_Job_Status",baseTableColumns,refTableColumns,joinType);
	}
	/**
	 * Swaps the table roles, making this table the base. The column arrays are swapped as well,
	 * which has no effect because both hold only JOB_ID.
	 */
	public static Join getReversedJobIdJoin(int joinType){
		String[] baseTableColumns={"JOB_ID"};
		String[] refTableColumns={"JOB_ID"};
		return new Join("Account_Deletion_Job_Status","Split_Job_Status",refTableColumns,baseTableColumns,joinType);
	}
	/**
	 * Same join as the two-argument form, but with optional aliases; a null or empty alias leaves
	 * that table unaliased.
	 */
	public static Join getJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseTableColumns={"JOB_ID"};
		String[] refTableColumns={"JOB_ID"};
		// The base alias applies to Split_Job_Status and the reference alias to this table,
		// matching the table roles of the unaliased form.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Split_Job_Status"):new Table("Split_Job_Status",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Account_Deletion_Job_Status"):new Table("Account_Deletion_Job_Status",refTableAlias);
		return new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
	}
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Split_Job_Status, following the swapped roles rather than the table order of getJobIdJoin.
	 */
	public static Join getReversedJobIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseTableColumns={"JOB_ID"};
		String[] refTableColumns={"JOB_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Split_Job_Status"):new Table("Split_Job_Status",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Account_Deletion_Job_Status"):new Table("Account_Deletion_Job_Status",baseTableAlias);
		return new Join(baseTable,refTable,refTableColumns,baseTableColumns,joinType);
	}
}
