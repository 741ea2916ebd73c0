/*
 * Holds one row of the ZCUsage_Properties table as a mutable bean with five nullable columns, and
 * moves those values between database rows, in-memory filtering and Java serialization. Values
 * come in through the setters, through the two update methods (a Row read by column name, or an
 * EntityRow read by position) or through readExternal. They go out through the getters, get,
 * toString and writeExternal. Identity rests on ZCUSAGE_ID alone: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria use no other column. The static factories build
 * BeanPredicate objects carrying the same numeric operator codes that evaluate switches on.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class ZCUsage_Properties implements Entity, Externalizable{
	
	/**
	 * Externalizable streams still carry this class's descriptor, so changing this number stops
	 * earlier-written streams from being read back.
	 */
	static final long		serialVersionUID	= 450508398L;
	
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; each constructor resets it so a new
	 * instance or copy computes its own value.
	 */
	private int hashCode = -1;
	
	/**
	 * Only stored and returned here; no method in this class reads it, and readExternal does not
	 * restore it, so a deserialized instance has it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-arg constructor, which deserialization uses before
	 * calling readExternal.
	 */
	public ZCUsage_Properties(){
		hashCode = -1;
	}
	
	public ZCUsage_Properties(EntityDataSet parentDataSet){
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies all five column values but not the cached hash; the Long, Integer and String values
	 * are immutable, so sharing them with copyFrom is harmless.
	 */
	public ZCUsage_Properties(EntityDataSet parentDataSet, ZCUsage_Properties copyFrom){
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcusageId = copyFrom.getZcusageId();
		this.usageKey = copyFrom.getUsageKey();
		this.currentValue = copyFrom.getCurrentValue();
		this.maxLimit = copyFrom.getMaxLimit();
		this.notificationStatus = copyFrom.getNotificationStatus();
	}
	
	/**
	 * Same column values, but attached to the given data set rather than this one's.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZCUsage_Properties(parentDataSet, this);
	}

	public String getTableNameInDataBase(){
		return "ZCUsage_Properties";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Immutable key holding the id as a primitive long, so it can serve as a map key even while
	 * the owning bean's fields change.
	 */
	public static class ZCUsagePropertiesEntityKey implements EntityKey{
		
		private final int hashCode;
		private final long zcusageId;
		
		public ZCUsagePropertiesEntityKey(long zcusageId){
			this.zcusageId = zcusageId;
			// Long.hashCode folds the high and low 32 bits with XOR, so for example id 5 gives
			// hash 5.
			hashCode = Long.hashCode(zcusageId);
		}
		
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			// Uses exact class comparison instead of instanceof, so an instance of a subclass is
			// never equal to this key.
			if(object != null && getClass() == object.getClass()) {
				ZCUsagePropertiesEntityKey passedEntityKey = (ZCUsagePropertiesEntityKey) object;
				if(this.zcusageId != passedEntityKey.zcusageId) {
					return false;
				}
			} else {
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		public String toString() {
			return "[" + zcusageId + "]";
		}
	}
	
	/**
	 * zcusageId is unboxed to build the key, so calling this while it is null throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		
		return new ZCUsagePropertiesEntityKey(zcusageId);
	}
	
	/**
	 * Carries only the key column, enough to identify the row without the other four values.
	 */
	public Row getRowWithPK(){
		
		Row row = new Row("ZCUsage_Properties");
		
		row.set("ZCUSAGE_ID", zcusageId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria = null;
		
		Column ZCUSAGE_IDColumn = new Column("ZCUsage_Properties", "ZCUSAGE_ID");
		
		// Passes the same code 0 that zcusageIdEqual uses; as in getPrimaryKey, a null id is
		// unboxed to long here and throws NullPointerException.
		pkCriteria =  new Criteria(ZCUSAGE_IDColumn, zcusageId, 0);
		return pkCriteria;
	}
	
	
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the array is handed out directly, so a caller
	 * that writes into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		"ZCUSAGE_ID"
	};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name passed is in pkColumns, so isPrimaryKey("ZCUSAGE_ID", "USAGE_KEY")
	 * returns false at the second name, repeats of a key name pass, and a call with no arguments
	 * returns true.
	 */
	public static boolean isPrimaryKey(String ... passedColumns){
		
		for(int i = 0; i < passedColumns.length; i++){
			if(ArrayUtils.contains(pkColumns, passedColumns[i]) == false){
				return false;
			}
		}
		return true;
	}
	
		/**
		 * All five columns are boxed so that null can stand for a missing value, and writeExternal
		 * and toString reproduce that null.
		 */
		private Long zcusageId;
		private String usageKey;
		private Long currentValue;
		private Long maxLimit;
		private Integer notificationStatus;
		
	
	/**
	 * Matches names exactly and case-sensitively; an unknown name and a known column holding null
	 * both return null, so callers cannot tell the two apart from the result.
	 */
	public Object get(String columnName){
			
			if("ZCUSAGE_ID".equals(columnName)){
				return getZcusageId();
			}
			else if("USAGE_KEY".equals(columnName)){
				return getUsageKey();
			}
			else if("CURRENT_VALUE".equals(columnName)){
				return getCurrentValue();
			}
			else if("MAX_LIMIT".equals(columnName)){
				return getMaxLimit();
			}
			else if("NOTIFICATION_STATUS".equals(columnName)){
				return getNotificationStatus();
			}
			else{
			return null;
			}
	}
	
		public void setZcusageId(Long zcusageId){
			this.zcusageId = zcusageId;
		}
		
		public Long getZcusageId(){
			return zcusageId;
		}
		
		
		
		
		
		public void setUsageKey(String usageKey){
			this.usageKey = usageKey;
		}
		
		public String getUsageKey(){
			return usageKey;
		}
		
		
		
		
		
		public void setCurrentValue(Long currentValue){
			this.currentValue = currentValue;
		}
		
		public Long getCurrentValue(){
			return currentValue;
		}
		
		
		
		
		
		public void setMaxLimit(Long maxLimit){
			this.maxLimit = maxLimit;
		}
		
		public Long getMaxLimit(){
			return maxLimit;
		}
		
		
		
		
		
		public void setNotificationStatus(Integer notificationStatus){
			this.notificationStatus = notificationStatus;
		}
		
		public Integer getNotificationStatus(){
			return notificationStatus;
		}
		
		
		
	
	/**
	 * Builds a predicate from the single key column; with one primary key column the combined
	 * predicate has only the one equality test.
	 */
	public static Predicate getPKPredicate(Long zcusageId){
		
		return PredicateUtils.allPredicate(new Predicate[] {
			zcusageIdEqual(zcusageId),
		});
	}
	
	/**
	 * Overwrites all five fields, including with nulls, so a row lacking a column clears that
	 * field; a null row leaves the bean untouched.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		
		if(row == null){
			return;
		}
		
		// Compares against the original table name, so a row from another table is rejected before
		// any field changes.
		if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false){
			
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each cast throws ClassCastException if the row holds another type, and that can happen
		// after earlier setters have already run, leaving the bean partly updated.
		setZcusageId((Long)row.get("ZCUSAGE_ID"));
		setUsageKey((String)row.get("USAGE_KEY"));
		setCurrentValue((Long)row.get("CURRENT_VALUE"));
		setMaxLimit((Long)row.get("MAX_LIMIT"));
		setNotificationStatus((Integer)row.get("NOTIFICATION_STATUS"));
	}
	
	/**
	 * Reads by position, so positions 0 to 4 must match the column order ZCUSAGE_ID, USAGE_KEY,
	 * CURRENT_VALUE, MAX_LIMIT, NOTIFICATION_STATUS; the table-name mismatch throws
	 * IllegalArgumentException even though only SQLException is declared.
	 */
	public void update(EntityRow row) throws SQLException{
		
		if(row == null){
			return;
		}
		
		if(row.getTableName().equals(getTableNameInDataBase()) == false){
			
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present all five are copied as in update(Row); otherwise only
		// present positions are copied and the rest keep their current values, for example a row
		// with only position 2 changes just currentValue.
		if(row.allColumnValuesPresent()) {
			
			setZcusageId((Long) row.get(0));
			setUsageKey((String) row.get(1));
			setCurrentValue((Long) row.get(2));
			setMaxLimit((Long) row.get(3));
			setNotificationStatus((Integer) row.get(4));
			
		} else {
			
			if(row.isColumnValuePresent(0)){
				setZcusageId((Long) row.get(0));
			}
			
			
			if(row.isColumnValuePresent(1)){
				setUsageKey((String) row.get(1));
			}
			
			
			if(row.isColumnValuePresent(2)){
				setCurrentValue((Long) row.get(2));
			}
			
			
			if(row.isColumnValuePresent(3)){
				setMaxLimit((Long) row.get(3));
			}
			
			
			if(row.isColumnValuePresent(4)){
				setNotificationStatus((Integer) row.get(4));
			}
			
		}
		
		
	}
	
	public void updateRelations(){
		
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object targetValue, int operator){
		
		
		
		// Picks the column first and the operator second; any pair with no matching case falls
		// through to the final return false instead of throwing.
		if("ZCUSAGE_ID".equals(columnName)){
			
			switch(operator){
			
				case 0:{
					
					return BeanPredicateUtil.equal(getZcusageId(), targetValue);
				}
				case 1:{
					
					return BeanPredicateUtil.notEqual(getZcusageId(), targetValue);
				}
				case 4:{
					
					// targetValue is cast to the column's type, so an Integer passed for a Long
					// column throws ClassCastException, while cases 0 and 1 pass it uncast and
					// never fail this way.
					return BeanPredicateUtil.greaterThanOrEqual(getZcusageId(), (Long)targetValue);
				}
				case 5:{
					
					return BeanPredicateUtil.greaterThan(getZcusageId(), (Long)targetValue);
				}
				
						case 6:{
				
							return BeanPredicateUtil.lessThanOrEqual(getZcusageId(), (Long)targetValue);
				}
				case 7:{
				
							return BeanPredicateUtil.lessThan(getZcusageId(), (Long)targetValue);
				}
				case 8:{
					
					// The unchecked cast only checks that targetValue is a Collection, not its
					// element type.
					return BeanPredicateUtil.in(getZcusageId(), (Collection<Long>) targetValue);
				}
				case 9:{
					
					return BeanPredicateUtil.notIn(getZcusageId(), (Collection<Long>) targetValue);
				}
			}
		}
		
		else if("USAGE_KEY".equals(columnName)){
			
			switch(operator){
			
				case 0:{
					
					return BeanPredicateUtil.equal(getUsageKey(), targetValue);
				}
				case 1:{
					
					return BeanPredicateUtil.notEqual(getUsageKey(), targetValue);
				}
				case 4:{
					
					return BeanPredicateUtil.greaterThanOrEqual(getUsageKey(), (String)targetValue);
				}
				case 5:{
					
					return BeanPredicateUtil.greaterThan(getUsageKey(), (String)targetValue);
				}
				
						case 6:{
				
							return BeanPredicateUtil.lessThanOrEqual(getUsageKey(), (String)targetValue);
				}
				case 7:{
				
							return BeanPredicateUtil.lessThan(getUsageKey(), (String)targetValue);
				}
				case 8:{
					
					return BeanPredicateUtil.in(getUsageKey(), (Collection<String>) targetValue);
				}
				case 9:{
					
					return BeanPredicateUtil.notIn(getUsageKey(), (Collection<String>) targetValue);
				}
						// Text-matching codes 10 to 13 exist only for USAGE_KEY; on the numeric
						// columns these codes reach the final return false.
						case 10:{
				
							return BeanPredicateUtil.startsWith(getUsageKey(), (String)targetValue);
					}
						case 11:{
				
							return BeanPredicateUtil.endsWith(getUsageKey(), (String)targetValue);
					}
						case 12:{
				
							return BeanPredicateUtil.contains(getUsageKey(), (String)targetValue);
					}
						case 13:{
				
							return BeanPredicateUtil.notContains(getUsageKey(), (String)targetValue);
					}
			}
		}
		
		else if("CURRENT_VALUE".equals(columnName)){
			
			switch(operator){
			
				case 0:{
					
					return BeanPredicateUtil.equal(getCurrentValue(), targetValue);
				}
				case 1:{
					
					return BeanPredicateUtil.notEqual(getCurrentValue(), targetValue);
				}
				case 4:{
					
					return BeanPredicateUtil.greaterThanOrEqual(getCurrentValue(), (Long)targetValue);
				}
				case 5:{
					
					return BeanPredicateUtil.greaterThan(getCurrentValue(), (Long)targetValue);
				}
				
						case 6:{
				
							return BeanPredicateUtil.lessThanOrEqual(getCurrentValue(), (Long)targetValue);
				}
				case 7:{
				
							return BeanPredicateUtil.lessThan(getCurrentValue(), (Long)targetValue);
				}
				case 8:{
					
					return BeanPredicateUtil.in(getCurrentValue(), (Collection<Long>) targetValue);
				}
				case 9:{
					
					return BeanPredicateUtil.notIn(getCurrentValue(), (Collection<Long>) targetValue);
				}
			}
		}
		
		else if("MAX_LIMIT".equals(columnName)){
			
			switch(operator){
			
				case 0:{
					
					return BeanPredicateUtil.equal(getMaxLimit(), targetValue);
				}
				case 1:{
					
					return BeanPredicateUtil.notEqual(getMaxLimit(), targetValue);
				}
				case 4:{
					
					return BeanPredicateUtil.greaterThanOrEqual(getMaxLimit(), (Long)targetValue);
				}
				case 5:{
					
					return BeanPredicateUtil.greaterThan(getMaxLimit(), (Long)targetValue);
				}
				
						case 6:{
				
							return BeanPredicateUtil.lessThanOrEqual(getMaxLimit(), (Long)targetValue);
				}
				case 7:{
				
							return BeanPredicateUtil.lessThan(getMaxLimit(), (Long)targetValue);
				}
				case 8:{
					
					return BeanPredicateUtil.in(getMaxLimit(), (Collection<Long>) targetValue);
				}
				case 9:{
					
					return BeanPredicateUtil.notIn(getMaxLimit(), (Collection<Long>) targetValue);
				}
			}
		}
		
		else if("NOTIFICATION_STATUS".equals(columnName)){
			
			switch(operator){
			
				case 0:{
					
					return BeanPredicateUtil.equal(getNotificationStatus(), targetValue);
				}
				case 1:{
					
					return BeanPredicateUtil.notEqual(getNotificationStatus(), targetValue);
				}
				case 4:{
					
					return BeanPredicateUtil.greaterThanOrEqual(getNotificationStatus(), (Integer)targetValue);
				}
				case 5:{
					
					return BeanPredicateUtil.greaterThan(getNotificationStatus(), (Integer)targetValue);
				}
				
						case 6:{
				
							return BeanPredicateUtil.lessThanOrEqual(getNotificationStatus(), (Integer)targetValue);
				}
				case 7:{
				
							return BeanPredicateUtil.lessThan(getNotificationStatus(), (Integer)targetValue);
				}
				case 8:{
					
					return BeanPredicateUtil.in(getNotificationStatus(), (Collection<Integer>) targetValue);
				}
				case 9:{
					
					return BeanPredicateUtil.notIn(getNotificationStatus(), (Collection<Integer>) targetValue);
				}
			}
		}
		// Also reached for an unknown column name or an operator code with no case, so false here
		// does not prove the comparison failed.
		return false;
		
	}
	
	/**
	 * Compares only the key column, so two beans with the same id but different usage values are
	 * equal, and two beans whose ids are both null are equal too.
	 */
	public boolean equals(Object object) {
		
		if(object == null){
			return false;
		}
		
		if(this == object){
			return true;
		}
		
		if((object instanceof ZCUsage_Properties) == false) {
			return false;
		}
		
		ZCUsage_Properties passedUsageProperties = (ZCUsage_Properties) object;
		
		boolean isPassedZcusageIdNull = passedUsageProperties.getZcusageId() == null;
			boolean isThisZcusageIdNull = this.zcusageId == null;
				
			if(!isPassedZcusageIdNull && !isThisZcusageIdNull){
				
				if(!passedUsageProperties.getZcusageId().equals(this.zcusageId)){
					
					return false;
				}
			} else {
				
				// Reached when at least one id is null; it rejects the case where exactly one side
				// is null.
				if(isPassedZcusageIdNull != isThisZcusageIdNull){
				
					return false;
				}
			}
		
		return true;
	}
	
	/**
	 * Consistent with equals because it also uses only zcusageId: the cached value starts at -1
	 * and adds the id's hash, so id 5 gives -1 + 5 = 4.
	 */
	public int hashCode(){
		
		// Once a value other than -1 is cached it is returned as is, so a later setZcusageId does
		// not change it; set the id before the bean goes into a hashed collection.
		if(hashCode != -1){
			return hashCode;
		}
		
		// With a null id, or an id whose hash is 1, the result stays -1, so nothing is cached and
		// each call recomputes the same value.
		if(zcusageId != null){
			this.hashCode += this.zcusageId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces a form like
	 * ZCUsage_Properties={ZCUSAGE_ID=7,USAGE_KEY=null,CURRENT_VALUE=3,MAX_LIMIT=10,NOTIFICATION_STATUS=0},
	 * with nulls printed as null.
	 */
	public String toString() {
		
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ZCUSAGE_ID");
		sb.append(equal);
		sb.append(getZcusageId());
		sb.append(comma);
		
		sb.append("USAGE_KEY");
		sb.append(equal);
		sb.append(getUsageKey());
		sb.append(comma);
		
		sb.append("CURRENT_VALUE");
		sb.append(equal);
		sb.append(getCurrentValue());
		sb.append(comma);
		
		sb.append("MAX_LIMIT");
		sb.append(equal);
		sb.append(getMaxLimit());
		sb.append(comma);
		
		sb.append("NOTIFICATION_STATUS");
		sb.append(equal);
		sb.append(getNotificationStatus());
		
		sb.append("}");
		return sb.toString(); 
		 
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput output) throws IOException{
		// The field order here must match readExternal exactly, because the stream carries no
		// column names and each value is found only by its position.
		if( zcusageId == null ){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong( zcusageId );
		}
		if( usageKey == null ){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			// writeUTF fails with UTFDataFormatException if the encoded key exceeds 65535 bytes.
			output.writeUTF( usageKey );
		}
		if( currentValue == null ){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong( currentValue );
		}
		if( maxLimit == null ){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeLong( maxLimit );
		}
		if( notificationStatus == null ){
			output.writeByte('p');
		}
		else{
			output.writeByte('s');
			output.writeInt( notificationStatus );
		}
	}
	
	/**
	 * Any marker byte other than 'p' is taken as a present value; a 'p' leaves the field unchanged
	 * rather than setting it to null, which gives null only on a freshly built instance.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException{
		 
		 // The cached hash and the parent data set are not part of the stream, so they stay at
		 // their constructor defaults.
		 if( input.readByte() != 'p' ){
		 zcusageId = input.readLong();
		}
		 if( input.readByte() != 'p' ){
		 usageKey = input.readUTF();
		}
		 if( input.readByte() != 'p' ){
		 currentValue = input.readLong();
		}
		 if( input.readByte() != 'p' ){
		 maxLimit = input.readLong();
		}
		 if( input.readByte() != 'p' ){
		 notificationStatus = input.readInt();
		}
	}
	
		/**
		 * Each factory names the table, column, value and an operator code from the same set
		 * evaluate handles, for example code 0 here and code 4 in the next.
		 */
		public static BeanPredicate zcusageIdEqual(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 0);
	}
	
		public static BeanPredicate zcusageIdGreaterThanOrEqual(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 4);
	}
	
		public static BeanPredicate zcusageIdGreaterThan(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 5);
	}
	
		/**
		 * In and NotIn take a List, which evaluate later casts to a Collection when checking codes
		 * 8 and 9.
		 */
		public static BeanPredicate zcusageIdIn(List<Long> zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 8);
	}
	
		public static BeanPredicate zcusageIdLessThanOrEqual(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 6);
	}
	
		public static BeanPredicate zcusageIdLessThan(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 7);
	}
	
		public static BeanPredicate zcusageIdNotEqual(Long zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 1);
	}
	
		public static BeanPredicate zcusageIdNotIn(List<Long> zcusageId){
	
		return new BeanPredicate("ZCUsage_Properties", "ZCUSAGE_ID", zcusageId, 9);
	}
	
		/**
		 * Only USAGE_KEY has the text-matching factories (codes 10 to 13), matching the only
		 * column where evaluate supports them.
		 */
		public static BeanPredicate usageKeyContains(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 12);
	}
	
		public static BeanPredicate usageKeyEndsWith(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 11);
	}
	
		public static BeanPredicate usageKeyNotContains(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 13);
	}
	
		public static BeanPredicate usageKeyStartsWith(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 10);
	}
	
		public static BeanPredicate usageKeyEqual(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 0);
	}
	
		public static BeanPredicate usageKeyIn(List<String> usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 8);
	}
	
		public static BeanPredicate usageKeyNotEqual(String usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 1);
	}
	
		public static BeanPredicate usageKeyNotIn(List<String> usageKey){
	
		return new BeanPredicate("ZCUsage_Properties", "USAGE_KEY", usageKey, 9);
	}
	
		public static BeanPredicate currentValueEqual(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 0);
	}
	
		public static BeanPredicate currentValueGreaterThanOrEqual(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 4);
	}
	
		public static BeanPredicate currentValueGreaterThan(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 5);
	}
	
		public static BeanPredicate currentValueIn(List<Long> currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 8);
	}
	
		public static BeanPredicate currentValueLessThanOrEqual(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 6);
	}
	
		public static BeanPredicate currentValueLessThan(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 7);
	}
	
		public static BeanPredicate currentValueNotEqual(Long currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 1);
	}
	
		public static BeanPredicate currentValueNotIn(List<Long> currentValue){
	
		return new BeanPredicate("ZCUsage_Properties", "CURRENT_VALUE", currentValue, 9);
	}
	
		public static BeanPredicate maxLimitEqual(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 0);
	}
	
		public static BeanPredicate maxLimitGreaterThanOrEqual(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 4);
	}
	
		public static BeanPredicate maxLimitGreaterThan(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 5);
	}
	
		public static BeanPredicate maxLimitIn(List<Long> maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 8);
	}
	
		public static BeanPredicate maxLimitLessThanOrEqual(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 6);
	}
	
		public static BeanPredicate maxLimitLessThan(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 7);
	}
	
		public static BeanPredicate maxLimitNotEqual(Long maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 1);
	}
	
		public static BeanPredicate maxLimitNotIn(List<Long> maxLimit){
	
		return new BeanPredicate("ZCUsage_Properties", "MAX_LIMIT", maxLimit, 9);
	}
	
		/**
		 * Integer-typed, matching the Integer cast evaluate applies to NOTIFICATION_STATUS, so a
		 * Long value passed here would fail that cast for the ordering codes.
		 */
		public static BeanPredicate notificationStatusEqual(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 0);
	}
	
		public static BeanPredicate notificationStatusGreaterThanOrEqual(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 4);
	}
	
		public static BeanPredicate notificationStatusGreaterThan(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 5);
	}
	
		public static BeanPredicate notificationStatusIn(List<Integer> notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 8);
	}
	
		public static BeanPredicate notificationStatusLessThanOrEqual(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 6);
	}
	
		public static BeanPredicate notificationStatusLessThan(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 7);
	}
	
		public static BeanPredicate notificationStatusNotEqual(Integer notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 1);
	}
	
		public static BeanPredicate notificationStatusNotIn(List<Integer> notificationStatus){
	
		return new BeanPredicate("ZCUsage_Properties", "NOTIFICATION_STATUS", notificationStatus, 9);
	}
	
}
