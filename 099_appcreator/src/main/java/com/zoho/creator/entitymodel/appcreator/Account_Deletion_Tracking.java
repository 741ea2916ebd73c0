/*
 * Maps one row of the Account_Deletion_Tracking table, keyed by SPACE_ID_CREATOR_USER_ID, onto
 * five nullable wrapper fields. Values arrive through update(Row), update(EntityRow) or the copy
 * constructor. updateRelations then uses the shared parentDataSet to link the row to its Spaceids
 * parent. evaluate and the static BeanPredicate factories share one set of integer operator codes,
 * so a predicate built here is answered by evaluate. Equality and hashing look only at the key,
 * and writeExternal and readExternal must agree on field order and marker bytes.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Account_Deletion_Tracking implements Entity, Externalizable {
	
	/**
	 * Externalizable streams still carry this class's serial version, so a stream written with a
	 * different value is rejected on read.
	 */
	static final long serialVersionUID = -1487644318L;
	/**
	 * Lazily cached hash, with -1 meaning not yet computed; hashCode fills it in on first use.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to; updateRelations looks up the Spaceids parent here, so
	 * it must be set before that call whenever the key is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-argument constructor; readExternal fills the fields
	 * afterwards, and parentDataSet stays null.
	 */
	public Account_Deletion_Tracking(){
		hashCode = -1;
	}
	
	public Account_Deletion_Tracking(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values but not spaceIdCreatorUserIdBean or the cached hash. The new
	 * instance has no parent link until updateRelations runs against the new data set. The copied
	 * values are immutable Long and Integer wrappers.
	 */
	public Account_Deletion_Tracking(EntityDataSet dataSet, Account_Deletion_Tracking instance)
	{
		this.parentDataSet=dataSet;
		hashCode = -1;
		
		this.spaceIdCreatorUserId = instance.getSpaceIdCreatorUserId();
		this.currentStage = instance.getCurrentStage();
		this.modifiedDateTime = instance.getModifiedDateTime();
		this.lastAccessedTime = instance.getLastAccessedTime();
		this.markedForDeletionTime = instance.getMarkedForDeletionTime();
		
	}
	
	
	/**
	 * Binds the copy to the given data set rather than to this instance's parentDataSet.
	 */
	@Override 
	public Entity getCopy(EntityDataSet dataSet){
		return new Account_Deletion_Tracking(dataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Account_Deletion_Tracking";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}

	/**
	 * The key wraps the single column value, which may be null for an entity whose key was never
	 * set.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object pkValue = this.spaceIdCreatorUserId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a row for this table with only the key column filled, enough to identify the record.
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row(this.getTableNameInDataBase());
		row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
		return row;
	}
	
	/**
	 * Builds a criterion on this table's key column using comparison code 0 against the current
	 * key value.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column SPACE_ID_CREATOR_USER_IDColumn=new Column(this.getTableNameInDataBase(), "SPACE_ID_CREATOR_USER_ID");
		pkCriteria=new Criteria(SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0);
		return pkCriteria;
	}

	/**
	 * The only key column; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID"};
	private Long spaceIdCreatorUserId;
	private Integer currentStage;
	private Long modifiedDateTime;
	private Long lastAccessedTime;
	private Long markedForDeletionTime;

	/**
	 * Spaceids parent resolved by updateRelations. It is not written by writeExternal, not copied
	 * by the copy constructor and not compared in equals.
	 */
	private Spaceids spaceIdCreatorUserIdBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. With no arguments the loop never
	 * runs and the result is true. For example, ("SPACE_ID_CREATOR_USER_ID") gives true, while
	 * ("SPACE_ID_CREATOR_USER_ID", "CURRENT_STAGE") returns false on the second name.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns,columns[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names match exactly and are case-sensitive. An unknown name returns null, the same
	 * result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName){
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName)){
			return getSpaceIdCreatorUserId();
		}
		if("CURRENT_STAGE".equals(columnName)){
			return getCurrentStage();
		}
		if("MODIFIED_DATE_TIME".equals(columnName)){
			return getModifiedDateTime();
		}
		if("LAST_ACCESSED_TIME".equals(columnName)){
			return getLastAccessedTime();
		}
		if("MARKED_FOR_DELETION_TIME".equals(columnName)){
			return getMarkedForDeletionTime();
		}
		return null;
	}

	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	public Long getSpaceIdCreatorUserId() {
		return this.spaceIdCreatorUserId;
	}

	public void setCurrentStage(Integer currentStage) {
		this.currentStage = currentStage;
	}

	public Integer getCurrentStage() {
		return this.currentStage;
	}

	public void setModifiedDateTime(Long modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}

	public Long getModifiedDateTime() {
		return this.modifiedDateTime;
	}

	public void setLastAccessedTime(Long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}

	public Long getLastAccessedTime() {
		return this.lastAccessedTime;
	}

	public void setMarkedForDeletionTime(Long markedForDeletionTime) {
		this.markedForDeletionTime = markedForDeletionTime;
	}

	public Long getMarkedForDeletionTime() {
		return this.markedForDeletionTime;
	}

	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean){ this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean ;}

	public Spaceids getSpaceIdCreatorUserIdBean(){
		return this.spaceIdCreatorUserIdBean;
	}

	/**
	 * Wraps the single key-equality predicate in allPredicate, so with one key column it matches
	 * exactly what spaceIdCreatorUserIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long spaceIdCreatorUserId){
		return PredicateUtils.allPredicate(new Predicate[]{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
	}

	/**
	 * A null row is ignored. Otherwise every column is overwritten from the row, and each cast
	 * throws ClassCastException if the row holds a value of a different type.
	 */
	@Override
	public void update(Row rowObj) throws DataAccessException,IllegalArgumentException{

		if(rowObj == null){
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if(!(rowObj.getOriginalTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setSpaceIdCreatorUserId((Long)rowObj.get("SPACE_ID_CREATOR_USER_ID"));
		this.setCurrentStage((Integer)rowObj.get("CURRENT_STAGE"));
		this.setModifiedDateTime((Long)rowObj.get("MODIFIED_DATE_TIME"));
		this.setLastAccessedTime((Long)rowObj.get("LAST_ACCESSED_TIME"));
		this.setMarkedForDeletionTime((Long)rowObj.get("MARKED_FOR_DELETION_TIME"));

	}

	/**
	 * Reads values by position: 0 key, 1 CURRENT_STAGE, 2 MODIFIED_DATE_TIME, 3
	 * LAST_ACCESSED_TIME, 4 MARKED_FOR_DELETION_TIME. This order must match the entity row's
	 * column order.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null){
			return;
		}
		if(!(entityRow.getTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites all five fields, including with nulls it carries.
		if(entityRow.allColumnValuesPresent()){

			this.setSpaceIdCreatorUserId((Long)entityRow.get(0));
			this.setCurrentStage((Integer)entityRow.get(1));
			this.setModifiedDateTime((Long)entityRow.get(2));
			this.setLastAccessedTime((Long)entityRow.get(3));
			this.setMarkedForDeletionTime((Long)entityRow.get(4));

		}
		else{
			// A partial row changes only the positions it carries. For example, a row with just
			// position 1 present updates currentStage and leaves the key and the times as they
			// were.
			if(entityRow.isColumnValuePresent(0)){

				this.setSpaceIdCreatorUserId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){

				this.setCurrentStage((Integer)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){

				this.setModifiedDateTime((Long)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){

				this.setLastAccessedTime((Long)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4)){

				this.setMarkedForDeletionTime((Long)entityRow.get(4));
			}

		}
	}

	/**
	 * Resolves the Spaceids parent whose CREATOR_USER_ID equals this row's key, stores it in
	 * spaceIdCreatorUserIdBean and registers the link in the data set's relation index.
	 */
	@Override
	public void updateRelations(){
		Spaceids accountDeletionTrackingFkEntity = null;

		// Without a key value there is no parent to link to
		if(spaceIdCreatorUserId != null) {
		// If CREATOR_USER_ID is the parent's key, a direct key lookup is used. Otherwise the
		// parent is found by an equality predicate on that column.
		if(Spaceids.isPrimaryKey("CREATOR_USER_ID")){
		com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey (this.spaceIdCreatorUserId);
		accountDeletionTrackingFkEntity = (Spaceids)parentDataSet.getEntity(Spaceids.class.getSimpleName(), key);
		}
		else{
			com.zoho.creator.entitymodel.BeanPredicate accountDeletionTrackingFkPredicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
			accountDeletionTrackingFkEntity = (Spaceids)parentDataSet.getEntity(accountDeletionTrackingFkPredicate);
		}
		}

		// When no parent is found, or the key is null, the bean field keeps whatever value it
		// already had; it is not cleared.
		if(accountDeletionTrackingFkEntity!=null)
		{
			this.setSpaceIdCreatorUserIdBean(accountDeletionTrackingFkEntity);
			// The relation is indexed under this table's column name, so later lookups from the
			// parent side use SPACE_ID_CREATOR_USER_ID.
			parentDataSet.updateRelationIndex(accountDeletionTrackingFkEntity,this,"SPACE_ID_CREATOR_USER_ID");
		}
	}

	/**
	 * Dispatches on field name, then on operator code: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. An unknown field or an unhandled code such
	 * as 2 or 3 runs past every branch and returns false. The equality codes pass value uncast.
	 * The comparison codes cast it to the field's type and the membership codes cast it to
	 * Collection, so a mismatched value throws ClassCastException. For example, ("CURRENT_STAGE",
	 * 3, 5) tests whether currentStage is greater than 3.
	 */
	@Override
	public boolean evaluate(String fieldName, Object value, int operator){
		if("SPACE_ID_CREATOR_USER_ID".equals(fieldName))
		{
			switch(operator)
			{

				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSpaceIdCreatorUserId(),value);
				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSpaceIdCreatorUserId(),value);
				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)value);
				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSpaceIdCreatorUserId(),(Long)value);
				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSpaceIdCreatorUserId(),(Long)value);
				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSpaceIdCreatorUserId(),(Long)value);
				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSpaceIdCreatorUserId(),(java.util.Collection)value);
				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSpaceIdCreatorUserId(),(java.util.Collection)value);
			}
		}
		if("CURRENT_STAGE".equals(fieldName))
		{
			switch(operator)
			{

				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCurrentStage(),value);
				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCurrentStage(),value);
				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCurrentStage(),(Integer)value);
				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCurrentStage(),(Integer)value);
				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCurrentStage(),(Integer)value);
				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCurrentStage(),(Integer)value);
				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCurrentStage(),(java.util.Collection)value);
				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCurrentStage(),(java.util.Collection)value);
			}
		}
		if("MODIFIED_DATE_TIME".equals(fieldName))
		{
			switch(operator)
			{

				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDateTime(),value);
				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDateTime(),value);
				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDateTime(),(Long)value);
				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDateTime(),(Long)value);
				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDateTime(),(Long)value);
				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDateTime(),(Long)value);
				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDateTime(),(java.util.Collection)value);
				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDateTime(),(java.util.Collection)value);
			}
		}
		if("LAST_ACCESSED_TIME".equals(fieldName))
		{
			switch(operator)
			{

				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getLastAccessedTime(),value);
				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getLastAccessedTime(),value);
				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getLastAccessedTime(),(Long)value);
				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getLastAccessedTime(),(Long)value);
				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getLastAccessedTime(),(Long)value);
				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getLastAccessedTime(),(Long)value);
				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getLastAccessedTime(),(java.util.Collection)value);
				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getLastAccessedTime(),(java.util.Collection)value);
			}
		}
		if("MARKED_FOR_DELETION_TIME".equals(fieldName))
		{
			switch(operator)
			{

				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getMarkedForDeletionTime(),value);
				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getMarkedForDeletionTime(),value);
				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getMarkedForDeletionTime(),(Long)value);
				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getMarkedForDeletionTime(),(Long)value);
				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getMarkedForDeletionTime(),(Long)value);
				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getMarkedForDeletionTime(),(Long)value);
				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getMarkedForDeletionTime(),(java.util.Collection)value);
				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getMarkedForDeletionTime(),(java.util.Collection)value);
			}
		}
		return false;
	}

	/**
	 * Only the key is compared, so two instances with key 7 are equal even when their stages or
	 * times differ. Two instances whose keys are both null are also equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Account_Deletion_Tracking)){
			return false;
		}

		boolean equal=true;

		Account_Deletion_Tracking passedAccount_Deletion_Tracking=(Account_Deletion_Tracking)object;

		// Both null flags are taken first so the branches below never call equals on a null key.
		boolean isPassedSpaceIdCreatorUserIdNull=passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId()==null;
		boolean isThisSpaceIdCreatorUserIdNull= this.spaceIdCreatorUserId==null;
					if( !isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull)
					{
						if(!passedAccount_Deletion_Tracking.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId))
						{
							equal= false;
						}

					}
					else
					{
					// Reached when at least one key is null; the result stays equal only when both
					// are null.
					int checkNull = (isPassedSpaceIdCreatorUserIdNull == isThisSpaceIdCreatorUserIdNull)? 1 : 0;
							 if(checkNull == 0)
							{
						equal = false;
							 }
					}
		return equal;
	}

	/**
	 * Computed once as -1 plus the key's hash. For key 5, Long.hashCode gives 5, so the cached
	 * value becomes 4. Setters and update calls do not reset the cache, so a key changed after the
	 * first call keeps the old hash. A null key leaves -1 in place and returns it.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.spaceIdCreatorUserId != null)
			{
			this.hashCode = this.hashCode + this.spaceIdCreatorUserId.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Produces one line such as
	 * Account_Deletion_Tracking={SPACE_ID_CREATOR_USER_ID=5,CURRENT_STAGE=null,...}; null fields
	 * print as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SPACE_ID_CREATOR_USER_ID");
		sb.append(equal);
		sb.append(this.getSpaceIdCreatorUserId());
		sb.append(comma);
		sb.append("CURRENT_STAGE");
		sb.append(equal);
		sb.append(this.getCurrentStage());
		sb.append(comma);
		sb.append("MODIFIED_DATE_TIME");
		sb.append(equal);
		sb.append(this.getModifiedDateTime());
		sb.append(comma);
		sb.append("LAST_ACCESSED_TIME");
		sb.append(equal);
		sb.append(this.getLastAccessedTime());
		sb.append(comma);
		sb.append("MARKED_FOR_DELETION_TIME");
		sb.append(equal);
		sb.append(this.getMarkedForDeletionTime());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. For example, key 5 with the other fields null takes 13 bytes: one marker, eight bytes
	 * of long, then four 'p' markers. The parent bean and data set are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		if(spaceIdCreatorUserId == null)
		{
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(spaceIdCreatorUserId);
		}

		if(currentStage == null)
		{
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeInt(currentStage);
		}

		if(modifiedDateTime == null)
		{
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(modifiedDateTime);
		}

		if(lastAccessedTime == null)
		{
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(lastAccessedTime);
		}

		if(markedForDeletionTime == null)
		{
			objectOutput.writeByte('p');
		}
		else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(markedForDeletionTime);
		}

	}

	/**
	 * Reads fields in the same order writeExternal wrote them. Any marker other than 'p' is taken
	 * to mean a value follows. On 'p' the field keeps its current value, which is null on an
	 * instance from the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		byte control ;
		control = objectInput.readByte();
		if(control== 'p')
		{
		}
		else{
			this.spaceIdCreatorUserId = objectInput.readLong();
		}

		control = objectInput.readByte();
		if(control== 'p')
		{
		}
		else{
			this.currentStage = objectInput.readInt();
		}

		control = objectInput.readByte();
		if(control== 'p')
		{
		}
		else{
			this.modifiedDateTime = objectInput.readLong();
		}

		control = objectInput.readByte();
		if(control== 'p')
		{
		}
		else{
			this.lastAccessedTime = objectInput.readLong();
		}

		control = objectInput.readByte();
		if(control== 'p')
		{
		}
		else{
			this.markedForDeletionTime = objectInput.readLong();
		}

	}

	/**
	 * Each factory below builds a predicate on this table's simple class name, a column name, the
	 * value and the same operator code that evaluate switches on, for example 0 for equality.
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 0);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 4);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 5);
	}

	/**
	 * The in and not-in forms take a List, which evaluate receives as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 8);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 6);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 7);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 1);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"SPACE_ID_CREATOR_USER_ID", value, 9);
	}

	/**
	 * CURRENT_STAGE predicates take Integer values, matching the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate currentStageEqual(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 0);
	}

	public static BeanPredicate currentStageGreaterThanOrEqual(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 4);
	}

	public static BeanPredicate currentStageGreaterThan(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 5);
	}

	public static BeanPredicate currentStageIn(List<Integer> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 8);
	}

	public static BeanPredicate currentStageLessThanOrEqual(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 6);
	}

	public static BeanPredicate currentStageLessThan(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 7);
	}

	public static BeanPredicate currentStageNotEqual(Integer value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 1);
	}

	public static BeanPredicate currentStageNotIn(List<Integer> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"CURRENT_STAGE", value, 9);
	}

	/**
	 * MODIFIED_DATE_TIME predicates follow the same code mapping as the key column, with Long
	 * values.
	 */
	public static BeanPredicate modifiedDateTimeEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 0);
	}

	public static BeanPredicate modifiedDateTimeGreaterThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 4);
	}

	public static BeanPredicate modifiedDateTimeGreaterThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 5);
	}

	public static BeanPredicate modifiedDateTimeIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 8);
	}

	public static BeanPredicate modifiedDateTimeLessThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 6);
	}

	public static BeanPredicate modifiedDateTimeLessThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 7);
	}

	public static BeanPredicate modifiedDateTimeNotEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 1);
	}

	public static BeanPredicate modifiedDateTimeNotIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MODIFIED_DATE_TIME", value, 9);
	}

	/**
	 * LAST_ACCESSED_TIME predicates, Long-valued, with the same operator codes.
	 */
	public static BeanPredicate lastAccessedTimeEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 0);
	}

	public static BeanPredicate lastAccessedTimeGreaterThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 4);
	}

	public static BeanPredicate lastAccessedTimeGreaterThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 5);
	}

	public static BeanPredicate lastAccessedTimeIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 8);
	}

	public static BeanPredicate lastAccessedTimeLessThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 6);
	}

	public static BeanPredicate lastAccessedTimeLessThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 7);
	}

	public static BeanPredicate lastAccessedTimeNotEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 1);
	}

	public static BeanPredicate lastAccessedTimeNotIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"LAST_ACCESSED_TIME", value, 9);
	}

	/**
	 * MARKED_FOR_DELETION_TIME predicates, Long-valued, with the same operator codes.
	 */
	public static BeanPredicate markedForDeletionTimeEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 0);
	}

	public static BeanPredicate markedForDeletionTimeGreaterThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 4);
	}

	public static BeanPredicate markedForDeletionTimeGreaterThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 5);
	}

	public static BeanPredicate markedForDeletionTimeIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 8);
	}

	public static BeanPredicate markedForDeletionTimeLessThanOrEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 6);
	}

	public static BeanPredicate markedForDeletionTimeLessThan(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 7);
	}

	public static BeanPredicate markedForDeletionTimeNotEqual(Long value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 1);
	}

	public static BeanPredicate markedForDeletionTimeNotIn(List<Long> value){

		return new BeanPredicate(Account_Deletion_Tracking.class.getSimpleName(),"MARKED_FOR_DELETION_TIME", value, 9);
	}

/**
 * Joins with Spaceids as the base table, matching its CREATOR_USER_ID to this table's
 * SPACE_ID_CREATOR_USER_ID; joinType is passed to Join unchanged.
 */
public static Join getSpaceIdCreatorUserIdJoin(int joinType){

	String[] baseColumns = {"CREATOR_USER_ID"};
	String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
	return new Join("Spaceids","Account_Deletion_Tracking",baseColumns,refColumns,joinType);
}

/**
 * Same column pairing as the join above, but with this table as the base and Spaceids as the
 * referenced table.
 */
public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType){

	String[] refColumns = {"CREATOR_USER_ID"};
	String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
	return new Join("Account_Deletion_Tracking","Spaceids",baseColumns,refColumns,joinType);
}

/**
 * A null or empty alias falls back to the plain table name, so callers can alias one side only.
 */
public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){

	String[] baseColumns = {"CREATOR_USER_ID"};
	String[] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids",baseTableAlias);
	Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking",refTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

/**
 * Reversed form with aliases; each alias applies to the table on its own side, with the same
 * null-or-empty fallback.
 */
public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){

	String[] refColumns = {"CREATOR_USER_ID"};
	String[] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
	Table  refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Spaceids") : new Table("Spaceids",refTableAlias);
	Table  baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Deletion_Tracking") : new Table("Account_Deletion_Tracking",baseTableAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}

}
