/*
 * Holds one row of the App_Studio_Project_Sigma_Hosting table as a bean with eight column fields,
 * keyed by PROJECT_ID, and links it to its App_Studio_Project and ZC_Account rows. Values arrive
 * through the setters or one of the two update methods, which fill the fields from a persistence
 * Row by column name or from an EntityRow by position. updateRelations then looks the referenced
 * entities up in the parent data set and records each link it finds. The static predicate
 * factories build BeanPredicates whose operator codes are the ones evaluate switches on, and the
 * Join builders describe the two foreign-key joins for queries. Equality, hashing and the primary
 * key depend only on PROJECT_ID, and writeExternal and readExternal share a fixed field order with
 * one marker byte per column.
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

public class App_Studio_Project_Sigma_Hosting implements Entity, Externalizable {

	/**
	 * Checked by Java serialization when an instance is read back; a stream carrying a different
	 * value is rejected with InvalidClassException.
	 */
	static final long serialVersionUID = -46223997;

	/**
	 * Data set that owns this entity and is searched by updateRelations; writeExternal does not
	 * write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Java serialization needs to create an Externalizable
	 * instance before readExternal fills it; the data set stays null and the hash cache is set to
	 * the unset marker.
	 */
	public App_Studio_Project_Sigma_Hosting() {
		hashCode = -1;
	}

	public App_Studio_Project_Sigma_Hosting(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the eight column values from entity, which must not be null, into an instance bound
	 * to the given data set; projectIdBean and zcAccountIdBean are not copied and stay null until
	 * updateRelations runs against the new data set.
	 */
	public App_Studio_Project_Sigma_Hosting(EntityDataSet parentDataSet,App_Studio_Project_Sigma_Hosting entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.projectId = entity.getProjectId();
		this.zcAccountId = entity.getZcAccountId();
		this.uuid = entity.getUuid();
		this.version = entity.getVersion();
		this.revision = entity.getRevision();
		this.hash = entity.getHash();
		this.sourceFileName = entity.getSourceFileName();
		this.sourceFileSize = entity.getSourceFileSize();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy gets the given data set as its owner, while this instance keeps its own
		// parentDataSet.
		return new App_Studio_Project_Sigma_Hosting(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare an incoming row's table name against this value before
		// reading any column.
		return "App_Studio_Project_Sigma_Hosting";

	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * updateRelations searches whatever data set is set here, so an entity moved between data sets
	 * or read from a stream needs this call first.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Value key for this entity type that compares only projectId; the hash is computed once in
	 * the constructor because the field is final.
	 */
	public static class AppStudioProjectSigmaHostingEntityKey implements EntityKey{

		private final long projectId;
		private final int hashCode;

		/**
		 * Takes a primitive long, so passing a Long that is null throws NullPointerException
		 * during unboxing.
		 */
		public AppStudioProjectSigmaHostingEntityKey(long projectId) {
			this.projectId = projectId;
			// Long.hashCode folds the high and low 32 bits with XOR: projectId 5 gives 5, and
			// 4294967296 (2^32) gives 1.
			hashCode = Long.hashCode(projectId);
		}

		@Override
		public boolean equals(Object obj) {
			if( this==obj ) {
				return true;
			}
			// Comparing getClass rather than using instanceof means a subclass key never equals a
			// key of this exact class.
			if(obj == null || getClass() != obj.getClass()) {
				return false;
			}
			AppStudioProjectSigmaHostingEntityKey  passedEntityKey   =   (AppStudioProjectSigmaHostingEntityKey )obj;
			if( projectId!= passedEntityKey.projectId ) {
				return false;
			};
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Prints the key in brackets; projectId 42 gives [42].
			return "["+projectId+"]"; 
		}

	};

	@Override
	public EntityKey getPrimaryKey() {
		// projectId is auto-unboxed into the key constructor, so calling this before projectId is
		// set throws NullPointerException.
		return new AppStudioProjectSigmaHostingEntityKey(projectId);
	}


	@Override
	public Row getRowWithPK() {
		// Builds a row that carries only the key column, enough to identify this record; no other
		// column is set on it.
		Row row = new Row("App_Studio_Project_Sigma_Hosting");

		row.set("PROJECT_ID",projectId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria primaryKeyCriteria  = null;

		Column PROJECT_IDColumn = new Column("App_Studio_Project_Sigma_Hosting", "PROJECT_ID");
		// Compares PROJECT_ID with the current projectId using comparison code 0, the same code
		// projectIdEqual passes for its equality BeanPredicate.
		primaryKeyCriteria = new Criteria(PROJECT_IDColumn,projectId,0);
		return primaryKeyCriteria;
	}


	/**
	 * The single key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"PROJECT_ID"};

	/**
	 * Column values in table order PROJECT_ID, ZC_ACCOUNT_ID, UUID, VERSION, REVISION, HASH,
	 * SOURCE_FILE_NAME, SOURCE_FILE_SIZE; update(EntityRow) reads them at positions 0 to 7 in this
	 * order and writeExternal writes them in it. A null field means the column has no value.
	 */
	private Long projectId;
	private Long zcAccountId;
	private String uuid;
	private String version;
	private String revision;
	private String hash;
	private String sourceFileName;
	private Long sourceFileSize;
	/**
	 * Referenced entities set by updateRelations; they are not serialized, not copied by the copy
	 * constructor and not compared by equals.
	 */
	private App_Studio_Project projectIdBean;
	private ZC_Account zcAccountIdBean;


	/**
	 * Gives the key column names, which here is just PROJECT_ID.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true when every name given is a key column, so it tests for a subset of the key:
	 * isPrimaryKey("PROJECT_ID") is true, isPrimaryKey("PROJECT_ID", "UUID") is false, and a call
	 * with no names is true because the loop never runs. Matching is exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String ... columns) 
	{
		for(int i=0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown or null name
	 * returns null, which cannot be told apart from a known column whose value is null.
	 */
	@Override
	public Object get(String columnName) {

		if ("PROJECT_ID".equals(columnName)) {
			return getProjectId();
		}
		else if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return getZcAccountId();
		}
		else if ("UUID".equals(columnName)) {
			return getUuid();
		}
		else if ("VERSION".equals(columnName)) {
			return getVersion();
		}
		else if ("REVISION".equals(columnName)) {
			return getRevision();
		}
		else if ("HASH".equals(columnName)) {
			return getHash();
		}
		else if ("SOURCE_FILE_NAME".equals(columnName)) {
			return getSourceFileName();
		}
		else if ("SOURCE_FILE_SIZE".equals(columnName)) {
			return getSourceFileSize();
		}
		return null;
	}

	/**
	 * Setters only store the value; they do not refresh the cached hash or the related beans.
	 */
	public void setProjectId(Long projectId)
	{
		this.projectId = projectId;
	}
	public Long getProjectId()
	{
		return this.projectId;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
	public String getUuid()
	{
		return this.uuid;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	public String getVersion()
	{
		return this.version;
	}
	public void setRevision(String revision)
	{
		this.revision = revision;
	}
	public String getRevision()
	{
		return this.revision;
	}
	public void setHash(String hash)
	{
		this.hash = hash;
	}
	public String getHash()
	{
		return this.hash;
	}
	public void setSourceFileName(String sourceFileName)
	{
		this.sourceFileName = sourceFileName;
	}
	public String getSourceFileName()
	{
		return this.sourceFileName;
	}
	public void setSourceFileSize(Long sourceFileSize)
	{
		this.sourceFileSize = sourceFileSize;
	}
	public Long getSourceFileSize()
	{
		return this.sourceFileSize;
	}
	public void setProjectIdBean(App_Studio_Project projectIdBean)
	{
		this.projectIdBean = projectIdBean;
	}
	public App_Studio_Project getProjectIdBean()
	{
		return this.projectIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	/**
	 * Combines the key-column tests with allPredicate; with the one key column the result accepts
	 * the same beans as projectIdEqual(projectId).
	 */
	public static Predicate getPKPredicate(Long projectId) 
	{
		Predicate keysPredicate = PredicateUtils.allPredicate(new Predicate[]{projectIdEqual(projectId)});
		return keysPredicate;
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if(row == null) {
			return;
		}
		// Rows from any other table are rejected before a field is touched, so a table mismatch
		// never leaves the entity half-updated.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		// Every column is overwritten, the key included. Each value is cast to its field type, so
		// a row holding an Integer in PROJECT_ID throws ClassCastException at that step, and a
		// wrong type in a later column leaves the earlier columns already assigned.
		setProjectId((Long)row.get("PROJECT_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setUuid((String)row.get("UUID"));
		setVersion((String)row.get("VERSION"));
		setRevision((String)row.get("REVISION"));
		setHash((String)row.get("HASH"));
		setSourceFileName((String)row.get("SOURCE_FILE_NAME"));
		setSourceFileSize((Long)row.get("SOURCE_FILE_SIZE"));
	}
	/**
	 * Fills fields from a positional EntityRow, where index 0 is PROJECT_ID and index 7 is
	 * SOURCE_FILE_SIZE, following the field order above.
	 */
	@Override
	public void update(EntityRow row)throws SQLException
	{
		// A null row is a no-op; a row for another table throws IllegalArgumentException before
		// any field is set.
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// When every column is present, all eight fields are assigned directly without the
		// per-column checks.
		if (row.allColumnValuesPresent()) {
			setProjectId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setUuid((String)row.get(2));
			setVersion((String)row.get(3));
			setRevision((String)row.get(4));
			setHash((String)row.get(5));
			setSourceFileName((String)row.get(6));
			setSourceFileSize((Long)row.get(7));
		}
		else {

			// Otherwise only columns marked present are assigned and the rest keep their current
			// values, so a partial row merges into the entity rather than clearing it; a row
			// carrying only index 2 changes just uuid.
			if(row.isColumnValuePresent(0)) {
				setProjectId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setZcAccountId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setUuid((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setVersion((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setRevision((String)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setHash((String)row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setSourceFileName((String)row.get(6));
			}
			if(row.isColumnValuePresent(7)) {
				setSourceFileSize((Long)row.get(7));
			}
		}
	}

	/**
	 * Resolves both foreign keys against parentDataSet and records each link it finds.
	 * parentDataSet must be set whenever projectId or zcAccountId is non-null, because it is used
	 * here without a null check.
	 */
	@Override
	public void updateRelations()
	{
		App_Studio_Project appStudioProjectSigmaHostingFk1Entity = null;
		// A null foreign key skips the lookup entirely.
		if(projectId != null) {

			// When PROJECT_ID is the referenced entity's key column, the lookup goes by key;
			// otherwise it falls back to a predicate match on that column.
			if(App_Studio_Project.isPrimaryKey("PROJECT_ID"))  {
				EntityKey  appStudioProjectSigmaHostingFk1key = new App_Studio_Project.AppStudioProjectEntityKey(projectId);
				appStudioProjectSigmaHostingFk1Entity = (App_Studio_Project)parentDataSet.getEntity("App_Studio_Project",appStudioProjectSigmaHostingFk1key);
			}
			else {
				BeanPredicate  appStudioProjectSigmaHostingFk1Predicate = App_Studio_Project.projectIdEqual(projectId);
				appStudioProjectSigmaHostingFk1Entity = (App_Studio_Project)parentDataSet.getEntity(appStudioProjectSigmaHostingFk1Predicate);
			}
		}
		// Only a found entity is stored; when none matches, projectIdBean keeps whatever it held
		// before rather than being cleared.
		if(appStudioProjectSigmaHostingFk1Entity != null) {

			setProjectIdBean((App_Studio_Project)appStudioProjectSigmaHostingFk1Entity);
			// Hands the found entity, this entity and the linking column name to the data set's
			// relation index.
			parentDataSet.updateRelationIndex(appStudioProjectSigmaHostingFk1Entity,this,"PROJECT_ID");
		}
		ZC_Account appStudioProjectSigmaHostingFk2Entity = null;
		if(zcAccountId != null) {

			// Same two-way lookup as for PROJECT_ID: by key when ZC_ACCOUNT_ID is ZC_Account's key
			// column, by predicate otherwise.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))  {
				EntityKey  appStudioProjectSigmaHostingFk2key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				appStudioProjectSigmaHostingFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",appStudioProjectSigmaHostingFk2key);
			}
			else {
				BeanPredicate  appStudioProjectSigmaHostingFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				appStudioProjectSigmaHostingFk2Entity = (ZC_Account)parentDataSet.getEntity(appStudioProjectSigmaHostingFk2Predicate);
			}
		}
		if(appStudioProjectSigmaHostingFk2Entity != null) {

			setZcAccountIdBean((ZC_Account)appStudioProjectSigmaHostingFk2Entity);
			parentDataSet.updateRelationIndex(appStudioProjectSigmaHostingFk2Entity,this,"ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column against value using the operator codes the static factories use: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for
	 * string columns 10 starts with, 11 ends with, 12 contains, 13 not contains.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("PROJECT_ID".equals(columnName)){
			switch(operator){
			// The equality codes pass value uncast, while the ordering and membership codes cast
			// it to Long or Collection, so a value of the wrong type throws ClassCastException
			// instead of returning false.
			case 0:
				return BeanPredicateUtil.equal(getProjectId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getProjectId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getProjectId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getProjectId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getProjectId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getProjectId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getProjectId(),(Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(getProjectId(),(Collection<Long>)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getZcAccountId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getZcAccountId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getZcAccountId(),(Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(getZcAccountId(),(Collection<Long>)value);
			}
		}
		else if("UUID".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getUuid(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getUuid(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUuid(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUuid(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUuid(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getUuid(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getUuid(),(Collection<String>)value);
			case 9:
				return BeanPredicateUtil.notIn(getUuid(),(Collection<String>)value);
			// Text-matching codes 10 to 13 exist only for the string columns; on PROJECT_ID,
			// ZC_ACCOUNT_ID or SOURCE_FILE_SIZE they fall through to false.
			case 10:
				return BeanPredicateUtil.startsWith(getUuid(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getUuid(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getUuid(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getUuid(),(String)value);
			}
		}
		else if("VERSION".equals(columnName)){
			switch(operator){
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
				return BeanPredicateUtil.in(getVersion(),(Collection<String>)value);
			case 9:
				return BeanPredicateUtil.notIn(getVersion(),(Collection<String>)value);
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
		else if("REVISION".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getRevision(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getRevision(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getRevision(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getRevision(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getRevision(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getRevision(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getRevision(),(Collection<String>)value);
			case 9:
				return BeanPredicateUtil.notIn(getRevision(),(Collection<String>)value);
			case 10:
				return BeanPredicateUtil.startsWith(getRevision(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getRevision(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getRevision(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getRevision(),(String)value);
			}
		}
		else if("HASH".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getHash(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getHash(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getHash(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getHash(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getHash(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getHash(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getHash(),(Collection<String>)value);
			case 9:
				return BeanPredicateUtil.notIn(getHash(),(Collection<String>)value);
			case 10:
				return BeanPredicateUtil.startsWith(getHash(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getHash(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getHash(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getHash(),(String)value);
			}
		}
		else if("SOURCE_FILE_NAME".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getSourceFileName(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getSourceFileName(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSourceFileName(),(String)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSourceFileName(),(String)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSourceFileName(),(String)value);
			case 7:
				return BeanPredicateUtil.lessThan(getSourceFileName(),(String)value);
			case 8:
				return BeanPredicateUtil.in(getSourceFileName(),(Collection<String>)value);
			case 9:
				return BeanPredicateUtil.notIn(getSourceFileName(),(Collection<String>)value);
			case 10:
				return BeanPredicateUtil.startsWith(getSourceFileName(),(String)value);
			case 11:
				return BeanPredicateUtil.endsWith(getSourceFileName(),(String)value);
			case 12:
				return BeanPredicateUtil.contains(getSourceFileName(),(String)value);
			case 13:
				return BeanPredicateUtil.notContains(getSourceFileName(),(String)value);
			}
		}
		else if("SOURCE_FILE_SIZE".equals(columnName)){
			switch(operator){
			case 0:
				return BeanPredicateUtil.equal(getSourceFileSize(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getSourceFileSize(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSourceFileSize(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSourceFileSize(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSourceFileSize(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getSourceFileSize(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getSourceFileSize(),(Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(getSourceFileSize(),(Collection<Long>)value);
			}
		}
		// Reached for an unknown column name and for any code with no case, such as 2 or 3, so
		// these evaluate to false rather than failing.
		return false;
	}

	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor sets it to -1 again.
	 */
	private int hashCode = -1;
	/**
	 * Two entities are equal when their projectIds are equal or both null; no other column is
	 * compared, and the instanceof test lets a subclass instance compare equal.
	 */
	@Override
	public boolean equals(Object object) {

		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof App_Studio_Project_Sigma_Hosting)) {
			return false;
		}

		App_Studio_Project_Sigma_Hosting passedApp_Studio_Project_Sigma_Hosting = (App_Studio_Project_Sigma_Hosting) object;
		//PROJECT_ID checking
		boolean isPassedProjectIdNull=passedApp_Studio_Project_Sigma_Hosting.getProjectId() == null;
		// Both non-null compares the values, exactly one null means unequal, and both null falls
		// through to equal.
		boolean isThisProjectIdNull = projectId == null;
		if( ( !isPassedProjectIdNull && !isThisProjectIdNull ) ) {
			if(  !passedApp_Studio_Project_Sigma_Hosting.getProjectId().equals( projectId )) {
				return false;
			}
		}
		else if(isPassedProjectIdNull != isThisProjectIdNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// the unset marker -1 is the base the key hash is added to
		if (hashCode == -1 ) {
			if( projectId != null ) {
				// Computed once and then kept: with projectId 5 the hash is -1 + 5 = 4 on every
				// later call, even if setProjectId or an update changes the key afterwards. A null
				// projectId leaves the marker, so -1 is returned and the check repeats on each
				// call; projectId 0 also gives -1 + 0 = -1 and is likewise recomputed with the
				// same result.
				hashCode = hashCode + projectId.hashCode();
			}

		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Lists every column as NAME=value in table order and writes null for an absent value, as
		// in
		// App_Studio_Project_Sigma_Hosting={PROJECT_ID=7,ZC_ACCOUNT_ID=null,...,SOURCE_FILE_SIZE=120}.
		String equal = "=";
		String comma = ",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase()).append(equal);
		builder.append("{");
		builder.append("PROJECT_ID").append(equal).append(getProjectId()).append(comma);
		builder.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId()).append(comma);
		builder.append("UUID").append(equal).append(getUuid()).append(comma);
		builder.append("VERSION").append(equal).append(getVersion()).append(comma);
		builder.append("REVISION").append(equal).append(getRevision()).append(comma);
		builder.append("HASH").append(equal).append(getHash()).append(comma);
		builder.append("SOURCE_FILE_NAME").append(equal).append(getSourceFileName()).append(comma);
		builder.append("SOURCE_FILE_SIZE").append(equal).append(getSourceFileSize());

		builder.append("}");
		return builder.toString();

	}

	/**
	 * Writes the eight columns in table order, each as one marker byte followed by the value only
	 * when it is non-null, Longs with writeLong and Strings with writeUTF; readExternal must read
	 * in the same order, and the data set and related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// readExternal compares only against colNotPresent, so the two marker values must stay
		// distinct or present columns would read as absent.
		int colPresent=115;
		int colNotPresent=112;

		// With projectId 7 and every other column null, the output is one marker plus eight bytes
		// for the key and seven lone markers, 16 bytes in all.
		if(projectId == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeLong(projectId);
		}

		if(zcAccountId == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeLong(zcAccountId);
		}

		if(uuid == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			// writeUTF stores a two-byte length before the modified UTF-8 bytes, so a string
			// longer than 65535 encoded bytes throws UTFDataFormatException here.
			out.writeUTF(uuid);
		}

		if(version == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeUTF(version);
		}

		if(revision == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeUTF(revision);
		}

		if(hash == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeUTF(hash);
		}

		if(sourceFileName == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeUTF(sourceFileName);
		}

		if(sourceFileSize == null) {
			out.writeByte(colNotPresent);
		} else {
			out.writeByte(colPresent);
			out.writeLong(sourceFileSize);
		}


	}

	/**
	 * Reads the columns back in the order writeExternal wrote them. Any marker byte other than 112
	 * counts as present, and absent columns are not assigned, so they keep their current values,
	 * which are null on an instance made by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

		int colNotPresent=112;

		// The marker byte is read for every column, absent or not, so the next read starts at the
		// following column's marker.
		boolean isProjectIdPresent = (in.readByte()==colNotPresent)?false:true;
		if( isProjectIdPresent ) {

			projectId = in.readLong();
		}

		boolean isZcAccountIdPresent = (in.readByte()==colNotPresent)?false:true;
		if( isZcAccountIdPresent ) {

			zcAccountId = in.readLong();
		}

		boolean isUuidPresent = (in.readByte()==colNotPresent)?false:true;
		if( isUuidPresent ) {

			uuid = in.readUTF();
		}

		boolean isVersionPresent = (in.readByte()==colNotPresent)?false:true;
		if( isVersionPresent ) {

			version = in.readUTF();
		}

		boolean isRevisionPresent = (in.readByte()==colNotPresent)?false:true;
		if( isRevisionPresent ) {

			revision = in.readUTF();
		}

		boolean isHashPresent = (in.readByte()==colNotPresent)?false:true;
		if( isHashPresent ) {

			hash = in.readUTF();
		}

		boolean isSourceFileNamePresent = (in.readByte()==colNotPresent)?false:true;
		if( isSourceFileNamePresent ) {

			sourceFileName = in.readUTF();
		}

		boolean isSourceFileSizePresent = (in.readByte()==colNotPresent)?false:true;
		if( isSourceFileSizePresent ) {

			sourceFileSize = in.readLong();
		}

	}

	/**
	 * Each factory packs the table name, column name, value and an operator code that evaluate
	 * interprets; code 0 here is equality.
	 */
	public static BeanPredicate projectIdEqual(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,0);
	}

	public static BeanPredicate projectIdGreaterThanOrEqual(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,4);
	}

	public static BeanPredicate projectIdGreaterThan(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate casts to a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate projectIdIn(List<Long> projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,8);
	}

	public static BeanPredicate projectIdLessThanOrEqual(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,6);
	}

	public static BeanPredicate projectIdLessThan(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,7);
	}

	public static BeanPredicate projectIdNotEqual(Long projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,1);
	}

	public static BeanPredicate projectIdNotIn(List<Long> projectId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "PROJECT_ID", projectId,9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "ZC_ACCOUNT_ID", zcAccountId,9);
	}

	/**
	 * String columns also get factories for codes 10 to 13: starts-with, ends-with, contains and
	 * not-contains matching.
	 */
	public static BeanPredicate uuidContains(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,12);
	}

	public static BeanPredicate uuidEndsWith(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,11);
	}

	public static BeanPredicate uuidNotContains(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,13);
	}

	public static BeanPredicate uuidStartsWith(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,10);
	}

	public static BeanPredicate uuidEqual(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,0);
	}

	public static BeanPredicate uuidIn(List<String> uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,8);
	}

	public static BeanPredicate uuidNotEqual(String uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,1);
	}

	public static BeanPredicate uuidNotIn(List<String> uuid){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "UUID", uuid,9);
	}

	public static BeanPredicate versionContains(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,12);
	}

	public static BeanPredicate versionEndsWith(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,11);
	}

	public static BeanPredicate versionNotContains(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,13);
	}

	public static BeanPredicate versionStartsWith(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,10);
	}

	public static BeanPredicate versionEqual(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,0);
	}

	public static BeanPredicate versionIn(List<String> version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,8);
	}

	public static BeanPredicate versionNotEqual(String version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,1);
	}

	public static BeanPredicate versionNotIn(List<String> version){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "VERSION", version,9);
	}

	public static BeanPredicate revisionContains(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,12);
	}

	public static BeanPredicate revisionEndsWith(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,11);
	}

	public static BeanPredicate revisionNotContains(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,13);
	}

	public static BeanPredicate revisionStartsWith(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,10);
	}

	public static BeanPredicate revisionEqual(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,0);
	}

	public static BeanPredicate revisionIn(List<String> revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,8);
	}

	public static BeanPredicate revisionNotEqual(String revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,1);
	}

	public static BeanPredicate revisionNotIn(List<String> revision){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "REVISION", revision,9);
	}

	public static BeanPredicate hashContains(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,12);
	}

	public static BeanPredicate hashEndsWith(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,11);
	}

	public static BeanPredicate hashNotContains(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,13);
	}

	public static BeanPredicate hashStartsWith(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,10);
	}

	public static BeanPredicate hashEqual(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,0);
	}

	public static BeanPredicate hashIn(List<String> hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,8);
	}

	public static BeanPredicate hashNotEqual(String hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,1);
	}

	public static BeanPredicate hashNotIn(List<String> hash){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "HASH", hash,9);
	}

	public static BeanPredicate sourceFileNameContains(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,12);
	}

	public static BeanPredicate sourceFileNameEndsWith(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,11);
	}

	public static BeanPredicate sourceFileNameNotContains(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,13);
	}

	public static BeanPredicate sourceFileNameStartsWith(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,10);
	}

	public static BeanPredicate sourceFileNameEqual(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,0);
	}

	public static BeanPredicate sourceFileNameIn(List<String> sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,8);
	}

	public static BeanPredicate sourceFileNameNotEqual(String sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,1);
	}

	public static BeanPredicate sourceFileNameNotIn(List<String> sourceFileName){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_NAME", sourceFileName,9);
	}

	/**
	 * SOURCE_FILE_SIZE is numeric, so like the two id columns it has only comparison and
	 * membership factories.
	 */
	public static BeanPredicate sourceFileSizeEqual(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,0);
	}

	public static BeanPredicate sourceFileSizeGreaterThanOrEqual(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,4);
	}

	public static BeanPredicate sourceFileSizeGreaterThan(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,5);
	}

	public static BeanPredicate sourceFileSizeIn(List<Long> sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,8);
	}

	public static BeanPredicate sourceFileSizeLessThanOrEqual(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,6);
	}

	public static BeanPredicate sourceFileSizeLessThan(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,7);
	}

	public static BeanPredicate sourceFileSizeNotEqual(Long sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,1);
	}

	public static BeanPredicate sourceFileSizeNotIn(List<Long> sourceFileSize){
		return new BeanPredicate("App_Studio_Project_Sigma_Hosting", "SOURCE_FILE_SIZE", sourceFileSize,9);
	}


	/**
	 * Joins App_Studio_Project as the base table to this table, matching PROJECT_ID on both sides;
	 * joinType is passed to Join unchanged.
	 */
	public static  Join getProjectIdJoin(int joinType){
		String[] baseColumns = {"PROJECT_ID"};
		String[] refColumns = {"PROJECT_ID"};
		Join appStudioProjectSigmaHostingFk1JoinRelation = new Join("App_Studio_Project","App_Studio_Project_Sigma_Hosting",baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk1JoinRelation;
	}
	/**
	 * Same column pair with the tables swapped, so this table is the base and App_Studio_Project
	 * the referenced one.
	 */
	public static  Join getReversedProjectIdJoin(int joinType){
		String[] refColumns = {"PROJECT_ID"};
		String[] baseColumns = {"PROJECT_ID"};
		Join appStudioProjectSigmaHostingFk1JoinRelation = new Join("App_Studio_Project_Sigma_Hosting","App_Studio_Project",baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk1JoinRelation;
	}
	/**
	 * Aliased form; a null or empty alias falls back to the plain table name, so a caller may
	 * alias just one side.
	 */
	public static  Join getProjectIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"PROJECT_ID"};
		String[] refColumns = {"PROJECT_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("App_Studio_Project",baseTableAlias);
		} else {
			baseTable = new Table("App_Studio_Project");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("App_Studio_Project_Sigma_Hosting",refTableAlias);
		} else {
			refTable = new Table("App_Studio_Project_Sigma_Hosting");
		}
		Join appStudioProjectSigmaHostingFk1JoinRelation = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk1JoinRelation;
	}
	/**
	 * Aliases follow the join roles, not the tables: baseTableAlias names this table and
	 * refTableAlias names App_Studio_Project, the reverse of the unreversed form.
	 */
	public static  Join getReversedProjectIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"PROJECT_ID"};
		String[] baseColumns = {"PROJECT_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("App_Studio_Project",refTableAlias);
		} else {
			refTable = new Table("App_Studio_Project");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("App_Studio_Project_Sigma_Hosting",baseTableAlias);
		} else {
			baseTable = new Table("App_Studio_Project_Sigma_Hosting");
		}
		Join appStudioProjectSigmaHostingFk1JoinRelation = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk1JoinRelation;
	}
	/**
	 * Joins ZC_Account as the base table to this table on ZC_ACCOUNT_ID.
	 */
	public static  Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Join appStudioProjectSigmaHostingFk2JoinRelation = new Join("ZC_Account","App_Studio_Project_Sigma_Hosting",baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk2JoinRelation;
	}
	/**
	 * Swapped form with this table as the base and ZC_Account as the referenced table.
	 */
	public static  Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Join appStudioProjectSigmaHostingFk2JoinRelation = new Join("App_Studio_Project_Sigma_Hosting","ZC_Account",baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk2JoinRelation;
	}
	/**
	 * A null or empty alias leaves that side of the join unaliased.
	 */
	public static  Join getZcAccountIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("ZC_Account",baseTableAlias);
		} else {
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("App_Studio_Project_Sigma_Hosting",refTableAlias);
		} else {
			refTable = new Table("App_Studio_Project_Sigma_Hosting");
		}
		Join appStudioProjectSigmaHostingFk2JoinRelation = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk2JoinRelation;
	}
	/**
	 * As with the reversed project join, baseTableAlias applies to this table and refTableAlias to
	 * ZC_Account.
	 */
	public static  Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable;
		Table baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("ZC_Account",refTableAlias);
		} else {
			refTable = new Table("ZC_Account");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("App_Studio_Project_Sigma_Hosting",baseTableAlias);
		} else {
			baseTable = new Table("App_Studio_Project_Sigma_Hosting");
		}
		Join appStudioProjectSigmaHostingFk2JoinRelation = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return appStudioProjectSigmaHostingFk2JoinRelation;
	}
}
