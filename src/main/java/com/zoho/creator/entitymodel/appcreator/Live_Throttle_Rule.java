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

/**
 * <p>
 * This class represents the entity in the table "Live_Throttle_Rule". <br>
 * Following are the properties of the table "Live_Throttle_Rule".
 * <ul>
 * <li> Table Name : Live_Throttle_Rule</li>
 * </ul>
 * </p>
 */
public class Live_Throttle_Rule implements Entity, Externalizable
{

	/**
	 * Serialization checks this value, so changing it makes instances written earlier unreadable.
	 */
	static final long serialVersionUID = 446511986L;

	// ---------------- Constructors and other methods ------------------ //

	private int hashCode = -1;	

	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor to rebuild instances before readExternal
	 * runs.
	 */
	public Live_Throttle_Rule()
	{
		this.hashCode = -1;
	}

	public Live_Throttle_Rule(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Only the four column values are copied. keyIdBean stays null and the hash cache is reset, so
	 * the copy needs updateRelations in its new dataset to get its parent reference back.
	 */
	public Live_Throttle_Rule(EntityDataSet parentDataSet, Live_Throttle_Rule source) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
    	this.keyId = source.getKeyId();
    	this.threshold = source.getThreshold();
    	this.createdDatetime = source.getCreatedDatetime();
    	this.modifiedDatetime = source.getModifiedDatetime();
	}
	
	
	/**
	 * Key for lookups by primary key; the hash is computed once from the final id. Different ids
	 * can share a hash, e.g. 1 and 4294967296 both give 1, which equals resolves by comparing the
	 * ids.
	 */
	public static class LiveThrottleRuleEntityKey implements Entity.EntityKey {

		private final long keyId;
		private final int hashCode;

		public LiveThrottleRuleEntityKey(long keyId) {
			this.keyId = keyId;
			this.hashCode = Long.hashCode(keyId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			final LiveThrottleRuleEntityKey passedEntityKey = (LiveThrottleRuleEntityKey) object;
			if (keyId != passedEntityKey.keyId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		public String toString(){
			return "["+this.keyId+"]";
		}
	}
	

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Live_Throttle_Rule(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Live_Throttle_Rule";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		return new LiveThrottleRuleEntityKey(keyId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Live_Throttle_Rule");
		row.set("KEY_ID", this.keyId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
			Column KEY_IDColumn = new Column("Live_Throttle_Rule", "KEY_ID");
			// Operator 0 is the same code that the equality predicates below pass.
			pkCriteria = new Criteria(KEY_IDColumn, this.keyId, 0);
			
		return pkCriteria;
	}
	

	// ---------------- Getters and Setters --------------------------------//
	private static String[] pkColumns = {"KEY_ID"}; 
	
	private Long keyId;
	
	private Integer threshold;
	
	private Long createdDatetime;
	
	private Long modifiedDatetime;
	
	
	private Throttle_Key keyIdBean;
	

	/**
	 * Returns the names of the primary key columns.<br>
	 */
	public static String[] getPKColumnDetails(){
		// Returns the shared array itself, so writing into it changes what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * Checks whether the columns belong to the primary key or not.<br>
	 * Pass the join column as parameters of this method to know whether it is a primary key or not.<br>
	 * 
	 */
	public static boolean isPrimaryKey(String... keys) {
		// True only when every name passed is a primary key column; an empty argument list returns
		// true.
		for (int i = 0; i < keys.length; i++) {
			if (!(ArrayUtils.contains(pkColumns, keys[i]))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Get the value of a particular column in the row through the column name passed.<br>
	 * 
	 */
	public Object get(String columnName) {
		// An unknown column name returns null, the same as a column whose value is null.
		if("KEY_ID".equals(columnName)){
			return getKeyId();
		}
		else if("THRESHOLD".equals(columnName)){
			return getThreshold();
		}
		else if("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
		}
		else{
			return null;
		}
	}

	
	public void setKeyId(Long keyId){
		this.keyId = keyId;
	}
	
	/**
	 * The Key Id
	 */
	public Long getKeyId(){
		return keyId;
	}
	
	
	public void setThreshold(Integer threshold){
		this.threshold = threshold;
	}
	
	/**
	 * The threshold
	 */
	public Integer getThreshold(){
		return threshold;
	}
	
	
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}
	
	/**
	 * Time of creation

	 */
	public Long getCreatedDatetime(){
		return createdDatetime;
	}
	
	
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}
	
	/**
	 * Time of modification

	 */
	public Long getModifiedDatetime(){
		return modifiedDatetime;
	}
	
	// ---------------- Setters and Getters for the Parent Reference KEY_ID  ------------------ //	

	public void setKeyIdBean(Throttle_Key keyIdBean){
		this.keyIdBean = keyIdBean;
	}
	
	public Throttle_Key getKeyIdBean(){
		return this.keyIdBean;
	}


	
	/**
	 * Wraps the single KEY_ID condition in an all-of predicate, so it matches exactly what
	 * keyIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long keyId){
		return PredicateUtils.allPredicate(new Predicate[]{
			Live_Throttle_Rule.keyIdEqual(keyId)
		});
	}
	
	
	/**
	 * This method sets the properties in the object with the values in the passed row.
	 * The column names used here are to be similar to the ones in the database.
	 * The value objects are to be of the type expected by the relation wrapper.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		
		// A null row is a no-op, and a row from another table throws before any field changes.
		if (row == null) { 
			return ; 
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is overwritten from the row, and each value must already be a Long or
		// Integer or the cast throws ClassCastException.
		setKeyId((Long) row.get("KEY_ID"));
		setThreshold((Integer) row.get("THRESHOLD"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		
	}

	/**
	 * Position 0 is read as KEY_ID, 1 as THRESHOLD, 2 as CREATED_DATETIME and 3 as
	 * MODIFIED_DATETIME, so any change to that order must change every index below.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setKeyId((Long) row.get(0));
			setThreshold((Integer) row.get(1));
			setCreatedDatetime((Long) row.get(2));
			setModifiedDatetime((Long) row.get(3));
		}
		else {
			// For a partial row only the columns present are overwritten; the others keep their
			// current values.
			if (row.isColumnValuePresent(0)) {
				setKeyId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setThreshold((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setCreatedDatetime((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setModifiedDatetime((Long) row.get(3));
			}
			
		}
	}
	
	/**
	 * The method implementations add the reference in the columns to the points to the corresponding entities in the parent dataset 
	 * and assigned to their reference object references.
	 */
	public void updateRelations() {

			// parentDataSet must be set whenever keyId is non-null. A null keyId or no matching
			// Throttle_Key leaves keyIdBean and the relation index as they were.
			Throttle_Key liveThrottleRuleFk1Entity = null;
			if(keyId != null){
				// Looks up by entity key when KEY_ID is the whole primary key of Throttle_Key,
				// otherwise by a predicate on KEY_ID.
				if(Throttle_Key.isPrimaryKey("KEY_ID")){
					Throttle_Key.ThrottleKeyEntityKey key = new Throttle_Key.ThrottleKeyEntityKey(keyId);
					liveThrottleRuleFk1Entity = (Throttle_Key)this.parentDataSet.getEntity("Throttle_Key", key);
				}
				else{
					BeanPredicate liveThrottleRuleFk1Predicate = Throttle_Key.keyIdEqual(keyId);
					liveThrottleRuleFk1Entity = (Throttle_Key)this.parentDataSet.getEntity(liveThrottleRuleFk1Predicate);
				}
			}
			if (liveThrottleRuleFk1Entity != null) {
				this.setKeyIdBean(liveThrottleRuleFk1Entity);
				this.parentDataSet.updateRelationIndex(liveThrottleRuleFk1Entity, this, "KEY_ID");
			}
		
	}

	/**
	 *	'operator' can take only the following constants:
	 *	The constants used to express an operation that is to be applied on a column or column expression.
	 * - EQUAL
	 * - NOT_EQUAL
	 * - GREATER_EQUAL
	 * - GREATER_THAN
	 * - LESS_EQUAL
	 * - LESS_THAN
	 * - IN
	 * - NOT_IN
	 */

	public boolean evaluate(String columnName, Object value, int operator){

		// Operator codes, as the predicate factories below use them: 0 equal, 1 not equal, 4 >=, 5
		// >, 6 <=, 7 <, 8 in, 9 not in. Codes 2 and 3, any other code and any unknown column name
		// fall through to false. Range operators cast value to the column's type and in or not in
		// cast it to Collection, so a value of another type throws ClassCastException.
		if("KEY_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getKeyId(), value) ;
				case 1:
					return BeanPredicateUtil.notEqual(getKeyId(), value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getKeyId(), (Long)value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(getKeyId(), (Long)value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getKeyId(), (Long)value) ;
				case 7:
					return BeanPredicateUtil.lessThan(getKeyId(), (Long)value) ;
				case 8:
					return BeanPredicateUtil.in(getKeyId(), (Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(getKeyId(), (Collection) value) ;
				default:
					break;
			}
		}
		else if("THRESHOLD".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getThreshold(), value) ;
				case 1:
					return BeanPredicateUtil.notEqual(getThreshold(), value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getThreshold(), (Integer)value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(getThreshold(), (Integer)value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getThreshold(), (Integer)value) ;
				case 7:
					return BeanPredicateUtil.lessThan(getThreshold(), (Integer)value) ;
				case 8:
					return BeanPredicateUtil.in(getThreshold(), (Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(getThreshold(), (Collection) value) ;
				default:
					break;
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(), value) ;
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(), value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long)value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long)value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long)value) ;
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long)value) ;
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value) ;
				default:
					break;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(), value) ;
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value) ;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long)value) ;
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long)value) ;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long)value) ;
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long)value) ;
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value) ;
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value) ;
				default:
					break;
			}
		}
		return false;
	}


	/**
	 * Equality rests on keyId alone, so rows with the same id but a different threshold or time
	 * are equal, and two rows whose keyId is null are equal. An instance of a subclass can also
	 * match.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		
		if (!(object instanceof Live_Throttle_Rule)) {						
			return false;
		}
		final Live_Throttle_Rule passedLive_Throttle_Rule = (Live_Throttle_Rule) object;
		
		boolean isPassedKeyIdNull = passedLive_Throttle_Rule.getKeyId() == null;
		boolean isThisKeyIdNull = this.keyId == null;
		if(!isPassedKeyIdNull && !isThisKeyIdNull) {
			if(!passedLive_Throttle_Rule.getKeyId().equals(this.keyId)){
				return false;
			}
		} else if(isPassedKeyIdNull != isThisKeyIdNull) {
			return false;
		}		
		return true;
	}
	/**
	 * Cached on first call, with -1 meaning not yet computed. The sum starts from -1, so keyId 5
	 * gives -1 + 5 = 4, while LiveThrottleRuleEntityKey for the same id hashes to 5. A null keyId
	 * leaves the value at -1 and it is recomputed on each call. Only keyId feeds the hash,
	 * matching equals.
	 */
	public int hashCode() {

		if (hashCode == -1) {
			if(keyId != null) {
				hashCode += keyId.hashCode();
			}

		}
		return hashCode;
	}
	
	/**
	 * Example output:
	 * Live_Throttle_Rule={KEY_ID=5,THRESHOLD=10,CREATED_DATETIME=null,MODIFIED_DATETIME=null};
	 * null values print as null.
	 */
	public String toString() {

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("KEY_ID");
		sb.append(equal);
		sb.append(getKeyId());
		sb.append(comma);
		sb.append("THRESHOLD");
		sb.append(equal);
		sb.append(getThreshold());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();

	}


	/**
	 * Each column is written as a marker byte, 112 for null or 115 followed by the value, in the
	 * order KEY_ID, THRESHOLD, CREATED_DATETIME, MODIFIED_DATETIME. readExternal reads in this
	 * same order and must change together with this method. parentDataSet and keyIdBean are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{

		if (keyId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(keyId);
		}
		if (threshold == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(threshold);
		}
		if (createdDatetime == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdDatetime);
		}
		if (modifiedDatetime == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(modifiedDatetime);
		}


	}


	/**
	 * Any marker other than 112 is taken as a value, so the sizes read here (long, int, long,
	 * long) must match what writeExternal wrote. A null marker leaves the field as it was, which
	 * is null on an instance built by the no-arg constructor. parentDataSet stays unset, so set it
	 * before calling updateRelations.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		byte isNull = (byte) 112;
		if (in.readByte() != isNull) {
			keyId = in.readLong();
		}				
		if (in.readByte() != isNull) {
			threshold = in.readInt();
		}				
		if (in.readByte() != isNull) {
			createdDatetime = in.readLong();
		}				
		if (in.readByte() != isNull) {
			modifiedDatetime = in.readLong();
		}				

	}

	// --------------------- Methods to create Predicates on Table Columns and Parent References ---------------------------------------//

	/**Get a predicate object that contains the condition KEY_ID=keyId.<br>
	 */
	public static BeanPredicate keyIdEqual(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 0);
	}

	/**Get a predicate object that contains the condition KEY_ID>=keyId.<br>
	 */
	public static BeanPredicate keyIdGreaterThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 4);
	}

	/**Get a predicate object that contains the condition KEY_ID>keyId.<br>
	 */
	public static BeanPredicate keyIdGreaterThan(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 5);
	}

	/**Get a predicate object that contains the condition KEY_ID in keyId.<br>
	 */
	public static BeanPredicate keyIdIn(List<Long> keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 8);
	}

	/**Get a predicate object that contains the condition KEY_ID<=keyId.<br>
	 */
	public static BeanPredicate keyIdLessThanOrEqual(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 6);
	}

	/**Get a predicate object that contains the condition KEY_ID<keyId.<br>
	 */
	public static BeanPredicate keyIdLessThan(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 7);
	}

	/**Get a predicate object that contains the condition KEY_ID!=keyId.<br>
	 */
	public static BeanPredicate keyIdNotEqual(Long keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 1);
	}

	/**Get a predicate object that contains the condition KEY_ID not in keyId.<br>
	 */
	public static BeanPredicate keyIdNotIn(List<Long> keyId)
	{
		return new BeanPredicate("Live_Throttle_Rule", "KEY_ID", keyId, 9);
	}

	/**Get a predicate object that contains the condition THRESHOLD=threshold.<br>
	 */
	public static BeanPredicate thresholdEqual(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 0);
	}

	/**Get a predicate object that contains the condition THRESHOLD>=threshold.<br>
	 */
	public static BeanPredicate thresholdGreaterThanOrEqual(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 4);
	}

	/**Get a predicate object that contains the condition THRESHOLD>threshold.<br>
	 */
	public static BeanPredicate thresholdGreaterThan(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 5);
	}

	/**Get a predicate object that contains the condition THRESHOLD in threshold.<br>
	 */
	public static BeanPredicate thresholdIn(List<Integer> threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 8);
	}

	/**Get a predicate object that contains the condition THRESHOLD<=threshold.<br>
	 */
	public static BeanPredicate thresholdLessThanOrEqual(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 6);
	}

	/**Get a predicate object that contains the condition THRESHOLD<threshold.<br>
	 */
	public static BeanPredicate thresholdLessThan(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 7);
	}

	/**Get a predicate object that contains the condition THRESHOLD!=threshold.<br>
	 */
	public static BeanPredicate thresholdNotEqual(Integer threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 1);
	}

	/**Get a predicate object that contains the condition THRESHOLD not in threshold.<br>
	 */
	public static BeanPredicate thresholdNotIn(List<Integer> threshold)
	{
		return new BeanPredicate("Live_Throttle_Rule", "THRESHOLD", threshold, 9);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME=createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 0);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME>=createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 4);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME>createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 5);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME in createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 8);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME<=createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 6);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME<createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 7);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME!=createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 1);
	}

	/**Get a predicate object that contains the condition CREATED_DATETIME not in createdDatetime.<br>
	 * Time of creation
	 */
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "CREATED_DATETIME", createdDatetime, 9);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME=modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME>=modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME>modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME in modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME<=modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME<modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME!=modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	/**Get a predicate object that contains the condition MODIFIED_DATETIME not in modifiedDatetime.<br>
	 * Time of modification
	 */
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Live_Throttle_Rule", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	// Join Methods //


	// Getters for join of the Reference Columns and the Criterion objects. //
	/**
	 * Get a join object that contains the criterion of the Primary Key KEY_ID for the join with a table Throttle_Key.<br>
	 * @return an object of Join.
	 */
	public static Join getKeyIdJoin(int joinType)
	{
		// Throttle_Key is the base table and Live_Throttle_Rule the referencing one;
		// getReversedKeyIdJoin swaps the two.
		String[] baseColumns = {"KEY_ID"}; 
		String[] refColumns = {"KEY_ID"}; 
		return new Join("Throttle_Key", "Live_Throttle_Rule", baseColumns, refColumns, joinType);
	}

	
	/**
	 * Get a join object reversed of the Primary Key KEY_ID for the join with a table Throttle_Key.<br>
	 * @return an object of Join.
	 */
	public static Join getReversedKeyIdJoin(int joinType)
	{
		String[] refColumns = {"KEY_ID"}; 
		String[] baseColumns = {"KEY_ID"}; 
		return new Join("Live_Throttle_Rule", "Throttle_Key", baseColumns, refColumns, joinType);
	}

	/**
	 * Get a join object containing an alias of the Primary Key KEY_ID for the join with a table Throttle_Key.<br>
	 * @return an object of Join.
	 */
	public static Join getKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"KEY_ID"}; 
		String[] refColumns = {"KEY_ID"}; 
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias builds the table without an alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Throttle_Key", baseTableAlias);
		}
		else {
			baseTable = new Table("Throttle_Key");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Live_Throttle_Rule", refTableAlias);
		}
		else {
			refTable = new Table("Live_Throttle_Rule");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Get a join object containing an alias reversed of the Primary Key KEY_ID for the join with a table Throttle_Key.<br>
	 * @return an object of Join.
	 */
	public static Join getReversedKeyIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"KEY_ID"}; 
		String[] baseColumns = {"KEY_ID"};
		Table refTable = null;
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Throttle_Key", refTableAlias);
		}
		else {
			refTable = new Table("Throttle_Key");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Live_Throttle_Rule", baseTableAlias);
		}
		else {
			baseTable = new Table("Live_Throttle_Rule");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
