/*
 * Maps rows of the Account_Cleanup_Cycle table, with columns CLEANUP_ID, TIME and COUNT, to a
 * mutable entity object and back. Values arrive through the two update methods, from a persistence
 * Row or a positional EntityRow. They leave through get, getRowWithPK, toString and the
 * Externalizable stream format. Identity rests on CLEANUP_ID alone: equals, hashCode, the nested
 * key class, the primary-key criteria and the PK predicate all look only at it. The static factory
 * methods build per-column BeanPredicate filters with the same operator codes that evaluate
 * applies to an instance.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Account_Cleanup_Cycle implements Entity,Externalizable{
	static final long serialVersionUID = -1785748059L;
	/**
	 * Cached hash, where -1 means "not yet computed". setCleanupId resets it, while the other
	 * setters leave it alone because hashCode and equals ignore TIME and COUNT.
	 */
	private int hashCode=-1;
	
	/**
	 * Data set the entity belongs to; it is only stored and returned here, and getCopy attaches
	 * the copy to whichever set is passed in.
	 */
	private EntityDataSet parentDataSet;
	
	public Account_Cleanup_Cycle(){
		hashCode = -1;	
	}
	public Account_Cleanup_Cycle(EntityDataSet parentDataSet){		
			
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

		/**
		 * Copy constructor used by getCopy: it takes the three column values from source, but not
		 * source's parent data set or its cached hash.
		 */
		public Account_Cleanup_Cycle(EntityDataSet parentDataSet,Account_Cleanup_Cycle source){
			this.parentDataSet = parentDataSet;
			hashCode=-1;
			cleanupId = source.getCleanupId();
			time = source.getTime();
			count = source.getCount();
		}
	/**
	 * Immutable key over the primitive cleanupId, with its hash computed once in the constructor.
	 * Its equals requires the exact same class, so a key of another class holding the same number
	 * never matches. For cleanupId 7, hashCode is 7 and toString gives "[7]".
	 */
	public static class AccountCleanupCycleEntityKey implements EntityKey{
		private final long cleanupId;
		private final int hashCode;
		
		public AccountCleanupCycleEntityKey(long cleanupId){
			this.cleanupId=cleanupId;
			hashCode=Long.hashCode(cleanupId);
		}
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()){
				return false;
			}
			AccountCleanupCycleEntityKey passedEntityKey=(AccountCleanupCycleEntityKey)object;
			if((cleanupId!=passedEntityKey.cleanupId)){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashCode;
		}
		public String toString() {
    		return "["+cleanupId+"]";
    	}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Account_Cleanup_Cycle(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Account_Cleanup_Cycle";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
			this.parentDataSet = parentDataSet;
		
	}
	
	/**
	 * Unboxes cleanupId into the key, so calling this before CLEANUP_ID is set throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		
		return new AccountCleanupCycleEntityKey(cleanupId);
		
	}
	
	/**
	 * Builds a Row holding only the primary-key column, which identifies this record without
	 * carrying TIME or COUNT.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Account_Cleanup_Cycle");
		row.set("CLEANUP_ID", cleanupId);
		return row;
	}
	
	
	/**
	 * Matches CLEANUP_ID against this entity's value with operator code 0, the same code evaluate
	 * treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column CLEANUP_IDColumn = new Column("Account_Cleanup_Cycle","CLEANUP_ID");
		pkCriteria = new  Criteria(CLEANUP_IDColumn,cleanupId, 0);
		
		return pkCriteria;
	}
	
	/**
	 * The single primary-key column; getPKColumnDetails returns this same array, which
	 * isPrimaryKey searches.
	 */
	private static String[] pkColumns = {"CLEANUP_ID"};	
	private Long cleanupId;
	private Long time;
	private Integer count;
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only if every given name is in pkColumns. So ("CLEANUP_ID") and
	 * ("CLEANUP_ID","CLEANUP_ID") give true, ("CLEANUP_ID","TIME") gives false, and an empty
	 * argument list gives true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column names are matched exactly and case-sensitively. Any other name returns null, which
	 * cannot be told apart from a known column whose value is null.
	 */
	public Object get(String columnName){
		if("CLEANUP_ID".equals(columnName)){
			return getCleanupId();
		}
		if("TIME".equals(columnName)){
			return getTime();
		}
		if("COUNT".equals(columnName)){
			return getCount();
		}
		return null;
	}
	
	/**
	 * Resets the cached hash because hashCode depends on this field.
	 */
	public void setCleanupId(Long  cleanupId){
		
		this.cleanupId =  cleanupId;
		hashCode = -1;
	}
	
	public Long getCleanupId(){
		return cleanupId;
	}
	public void setTime(Long  time){
		
		this.time =  time;
	}
	
	public Long getTime(){
		return time;
	}
	public void setCount(Integer  count){
		
		this.count =  count;
	}
	
	public Integer getCount(){
		return count;
	}
	
	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly the objects
	 * that cleanupIdEqual(cleanupId) matches.
	 */
	public static Predicate getPKPredicate(Long cleanupId){
		return  PredicateUtils.allPredicate(new Predicate[]{cleanupIdEqual(cleanupId)});
	}
	
	/**
	 * A null row is ignored; otherwise all three columns are overwritten from the row. A value of
	 * the wrong boxed type fails with ClassCastException at its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		
		// Checks the row's original table name, so a row from any other table is refused before
		// any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setCleanupId((Long) row.get("CLEANUP_ID"));
		setTime((Long) row.get("TIME"));
		setCount((Integer) row.get("COUNT"));
	}
	/**
	 * Positions 0, 1 and 2 of the EntityRow stand for CLEANUP_ID, TIME and COUNT, in that order.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row!=null){
			if(! row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present, all three are copied. Otherwise only present positions
			// are copied and the rest keep their current values, so a row carrying just position 2
			// changes COUNT alone.
			if(row.allColumnValuesPresent()){
			setCleanupId((Long)row.get(0));
			setTime((Long)row.get(1));
			setCount((Integer)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
				setCleanupId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
				setTime((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
				setCount((Integer)row.get(2));
				}
			}
		}
	}
	public void updateRelations(){
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator){
		// The range operators cast value to the column's type, so comparing TIME with an Integer
		// throws ClassCastException; operators 8 and 9 expect a Collection. An operator not
		// handled in a column's switch falls out of it and reaches the final false.
		if("CLEANUP_ID".equals(columnName)){
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getCleanupId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCleanupId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCleanupId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCleanupId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCleanupId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCleanupId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getCleanupId(),(java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCleanupId(),(java.util.Collection) value);
			}
		}
		if("TIME".equals(columnName)){
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getTime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTime(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTime(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTime(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getTime(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getTime(),(java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getTime(),(java.util.Collection) value);
			}
		}
		if("COUNT".equals(columnName)){
			switch (operator){
				case 0:
					return BeanPredicateUtil.equal(getCount(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCount(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCount(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCount(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCount(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCount(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getCount(),(java.util.Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCount(),(java.util.Collection) value);
			}
		}
			// Reached for an unknown column name or an unhandled operator code such as 2 or 3.
			return false;
		}
	/**
	 * Equality is decided by CLEANUP_ID only: two instances with null ids are equal, one null and
	 * one set are not, and TIME and COUNT are ignored. The instanceof check also lets subclass
	 * instances compare equal.
	 */
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Account_Cleanup_Cycle)){
			return false;
		}
		Account_Cleanup_Cycle passedAccount_Cleanup_Cycle = (Account_Cleanup_Cycle) object;
		boolean isPassedCleanupIdNull = passedAccount_Cleanup_Cycle.getCleanupId() == null;
			boolean isThisCleanupIdNull = cleanupId == null;
			if(isPassedCleanupIdNull || isThisCleanupIdNull){
				if(isPassedCleanupIdNull != isThisCleanupIdNull){
					return false;
				}
			}
			else{
				if(!passedAccount_Cleanup_Cycle.getCleanupId().equals(cleanupId)){
					return false;
				}
			}
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 start value and caches the result, so cleanupId 5 gives 4. With
	 * a null id, -1 is returned and nothing is cached. An id whose hash is 0 leaves the value at
	 * -1, so it is recomputed to the same result on each call.
	 */
	@Override
	public int hashCode(){
		if ((hashCode == -1) && (cleanupId != null)){
			hashCode += cleanupId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example, Account_Cleanup_Cycle={CLEANUP_ID=7,TIME=null,COUNT=3}, with null
	 * shown for unset fields.
	 */
	public String toString(){
		String equal="=",comma=",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		
		sb.append("{");
			sb.append("CLEANUP_ID");
			sb.append(equal);
			sb.append(getCleanupId());
			sb.append(comma);
			sb.append("TIME");
			sb.append(equal);
			sb.append(getTime());
			sb.append(comma);
			sb.append("COUNT");
			sb.append(equal);
			sb.append(getCount());
		sb.append("}");
		return sb.toString();
		
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a value
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order CLEANUP_ID, TIME, COUNT, each value taking 8, 8
		// and 4 bytes after its one-byte marker, so a fully set entity takes 23 bytes;
		// readExternal relies on this order.
		if(cleanupId == null){ 
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(cleanupId);
		}
		if(time == null){ 
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(time);
		}
		if(count == null){ 
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(count);
		}
		
	}
	/**
	 * Reads markers in the same order as writeExternal, and any marker other than 'p' is taken as
	 * a value. A 'p' leaves the field untouched, so the field is null only if it was null before
	 * the call, as it is after the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p'){
			cleanupId = (long)in.readLong();
		}
		if(in.readByte() != 'p'){
			time = (long)in.readLong();
		}
		if(in.readByte() != 'p'){
			count = (int)in.readInt();
		}
	}
	/**
	 * The factories below pass the same operator codes that evaluate interprets. Each gives a
	 * filter on one column, with List arguments for the in and not-in forms.
	 */
	public static BeanPredicate cleanupIdEqual(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 0);
	}
	public static BeanPredicate cleanupIdGreaterThanOrEqual(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 4);
	}
	public static BeanPredicate cleanupIdGreaterThan(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 5);
	}
	public static BeanPredicate cleanupIdIn(List<Long> cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 8);
	}
	public static BeanPredicate cleanupIdLessThanOrEqual(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 6);
	}
	public static BeanPredicate cleanupIdLessThan(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 7);
	}
	public static BeanPredicate cleanupIdNotEqual(Long cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 1);
	}
	public static BeanPredicate cleanupIdNotIn(List<Long> cleanupId){
		return new BeanPredicate("Account_Cleanup_Cycle","CLEANUP_ID",cleanupId, 9);
	}
	public static BeanPredicate timeEqual(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 0);
	}
	public static BeanPredicate timeGreaterThanOrEqual(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 4);
	}
	public static BeanPredicate timeGreaterThan(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 5);
	}
	public static BeanPredicate timeIn(List<Long> time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 8);
	}
	public static BeanPredicate timeLessThanOrEqual(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 6);
	}
	public static BeanPredicate timeLessThan(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 7);
	}
	public static BeanPredicate timeNotEqual(Long time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 1);
	}
	public static BeanPredicate timeNotIn(List<Long> time){
		return new BeanPredicate("Account_Cleanup_Cycle","TIME",time, 9);
	}
	public static BeanPredicate countEqual(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 0);
	}
	public static BeanPredicate countGreaterThanOrEqual(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 4);
	}
	public static BeanPredicate countGreaterThan(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 5);
	}
	public static BeanPredicate countIn(List<Integer> count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 8);
	}
	public static BeanPredicate countLessThanOrEqual(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 6);
	}
	public static BeanPredicate countLessThan(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 7);
	}
	public static BeanPredicate countNotEqual(Integer count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 1);
	}
	public static BeanPredicate countNotIn(List<Integer> count){
		return new BeanPredicate("Account_Cleanup_Cycle","COUNT",count, 9);
	}
}
