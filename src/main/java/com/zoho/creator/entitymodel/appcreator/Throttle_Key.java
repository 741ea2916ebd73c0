/*
 * Maps one row of the Throttle_Key table, a key id plus three foreign ids, to an in-memory entity
 * owned by an EntityDataSet. Values arrive through update from a named-column Row or a positional
 * EntityRow. updateRelations then resolves each non-null foreign id against the same data set and
 * records the link in that set's relation index. Identity rests on the key id alone:
 * getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria, equals and hashCode all use only it. Static
 * helpers build BeanPredicate filters per column, which evaluate checks in memory with the same
 * operator codes, and Join objects linking this table to Throttle, Resource and Throttle_Criteria;
 * writeExternal and readExternal carry only the four ids.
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

/**
 * Entity class for Throttle_Key
 * Throttle_Key class for table Throttle_Key in the database
 *
 */
public class Throttle_Key implements Entity, Externalizable {

	/**
	 * Serialization version id; changing it makes streams written with the old value fail to
	 * deserialize with an InvalidClassException.
	 */
	static final long serialVersionUID = 36941118L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor sets it back
	 * to -1.
	 */
	private  int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities and updates
	 * relation indexes through it, so it must be set before that call whenever a foreign id is
	 * non-null.
	 */
	private  EntityDataSet parentDataSet;

	/**
	* Default constructor
	*
	*/
	public Throttle_Key() {
		// Externalizable needs a public no-argument constructor, which creates the object before
		// readExternal fills the ids; parentDataSet stays null until setParentDataSet is called.
		hashCode = -1;
	}

	/**
	* Constructor to initialize the parentDataSet
	*
	*/
	public Throttle_Key(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	* Copy Constructor
	*
	*/
		public Throttle_Key(EntityDataSet parentDataSet, Throttle_Key original) {
			// Copies only the four id columns; the resolved throttle, resource and criteria beans
			// start null in the copy until updateRelations runs against the new data set.
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			this.keyId = original.getKeyId();
			this.throttleId = original.getThrottleId();
			this.resourceId = original.getResourceId();
			this.criteriaId = original.getCriteriaId();
		}

		/**
		 * Identity key the data set uses to find this entity by KEY_ID; two keys are equal exactly
		 * when their key ids match.
		 */
		public static class ThrottleKeyEntityKey implements EntityKey {

      /**
       * Computed once in the constructor from keyId, which is final, so it never needs
       * recomputing.
       */
      private final int hashCode;
			private final long keyId;

			/**
			 * Takes a primitive long, so a caller passing a Long must make sure it is non-null or
			 * unboxing throws NullPointerException.
			 */
			public ThrottleKeyEntityKey(long keyId) {
				this.keyId = keyId;
        hashCode = Long.hashCode(keyId);
			}

			public boolean equals(Object object) {
				if(this == object) return true;
				if(object == null || getClass() != object.getClass()) return false;
				ThrottleKeyEntityKey passedEntityKey = (ThrottleKeyEntityKey) object;
				if(this.keyId != passedEntityKey.keyId) return false;
				return true;
			}

			public int hashCode() {
         return hashCode;
        }

			/**
			 * Renders the key id in brackets, so keyId 42 gives "[42]".
			 */
			public String toString() {
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				sb.append(keyId);
				sb.append("]");
				return sb.toString();
			}
		}

	/**
	* This method returns a copy of this entity that belongs to the given EntityDataSet
	* @return Returns the copied entity
	*/
	public Entity getCopy(EntityDataSet parentDataSet){
		// Only the id values are carried over; they are immutable Long objects, so the copy and
		// this entity can change their fields independently.
		return new Throttle_Key(parentDataSet,this);
	}


	/**
	* This method returns the Table name, to which this Entity class is mapped
	* @return Returns the table name of the Entity class
	*/
	public String getTableNameInDataBase() { 
		return "Throttle_Key";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Rebinding the data set does not re-resolve the related beans; updateRelations must run again
	 * to look them up in the new set.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	* This method returns the primary key of the current entity bean
	* @return Returns the EntityKey
	*/
	public EntityKey getPrimaryKey(){

		// keyId is unboxed into the key's long constructor, so this needs keyId to be non-null.
		return new ThrottleKeyEntityKey(keyId);
	}

	/**
	 * Returns the Row with the Primary Key values for this entity bean
	 * @return row
	 */
	public Row getRowWithPK() {
		// Only KEY_ID is set, giving a row that identifies this record without carrying its other
		// columns.
		Row row = new Row("Throttle_Key");

		row.set("KEY_ID", keyId);

		return row;
	}

	/**
	 * Returns the Criteria with the Primary Key values for this entity bean
	 * @return criteria
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column KEY_IDColumn = new Column("Throttle_Key", "KEY_ID");
		// Uses comparison code 0 with keyId as it is at call time; later changes to keyId do not
		// affect a criteria already built.
		pkCriteria = new Criteria(KEY_IDColumn,keyId,0);

		return pkCriteria;
	}

	/**
	 * Single primary-key column, checked by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String[] pkColumns = {"KEY_ID"};
	
	private  Long keyId;
	private  Long throttleId;
	private  Long resourceId;
	private  Long criteriaId;
	/**
	 * Resolved referenced entities, filled only by updateRelations or the bean setters; they are
	 * not serialized and are not copied by the copy constructor.
	 */
	private  Throttle throttleIdBean;
	private  Resource resourceIdBean;
	private  Throttle_Criteria criteriaIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary-key column: ("KEY_ID") gives true, ("KEY_ID",
	 * "THROTTLE_ID") gives false, and an empty argument list gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true ;
	}

	/**
	 * Names must match exactly in upper case; any other name, including "key_id", returns null,
	 * the same result as a column whose value is null.
	 */
	public Object get(String columnName) {
		if("KEY_ID".equals(columnName)) return getKeyId();
		if("THROTTLE_ID".equals(columnName)) return getThrottleId();
		if("RESOURCE_ID".equals(columnName)) return getResourceId();
		if("CRITERIA_ID".equals(columnName)) return getCriteriaId();
		return null;
	}

	/**
	 * Id setters store the value as given, including null, and leave the matching related bean as
	 * it is.
	 */
	public void setKeyId(Long keyId) {
		this.keyId = keyId;
	}

	public Long getKeyId() {
		return keyId;
	}

	public void setThrottleId(Long throttleId) {
		this.throttleId = throttleId;
	}

	public Long getThrottleId() {
		return throttleId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setCriteriaId(Long criteriaId) {
		this.criteriaId = criteriaId;
	}

	public Long getCriteriaId() {
		return criteriaId;
	}

	/**
	 * Setting a bean does not change throttleId; the id and the bean are brought into step only by
	 * updateRelations.
	 */
	public void setThrottleIdBean(Throttle throttleIdBean) {
		this.throttleIdBean = throttleIdBean;
	}

	public Throttle getThrottleIdBean() {
		return this.throttleIdBean;
	}

	public void setResourceIdBean(Resource resourceIdBean) {
		this.resourceIdBean = resourceIdBean;
	}

	public Resource getResourceIdBean() {
		return this.resourceIdBean;
	}

	public void setCriteriaIdBean(Throttle_Criteria criteriaIdBean) {
		this.criteriaIdBean = criteriaIdBean;
	}

	public Throttle_Criteria getCriteriaIdBean() {
		return this.criteriaIdBean;
	}

	public static Predicate getPKPredicate(Long keyId) {
		// Wraps a single predicate in an all-predicate, so it matches exactly when
		// keyIdEqual(keyId) matches.
		return (PredicateUtils.allPredicate(new Predicate[]{keyIdEqual(keyId)}));
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row != null) {
			// A null row is ignored, and a row from another table is rejected before any field
			// changes; each column is cast to Long, so a value of another type throws
			// ClassCastException.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Tablenames do not match");
			setKeyId( (Long) row.get("KEY_ID") );
			setThrottleId( (Long) row.get("THROTTLE_ID") );
			setResourceId( (Long) row.get("RESOURCE_ID") );
			setCriteriaId( (Long) row.get("CRITERIA_ID") );
		}
	}


	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			// Positions 0 to 3 map to KEY_ID, THROTTLE_ID, RESOURCE_ID and CRITERIA_ID in that
			// order, matching the names read in update(Row).
			if(!row.getTableName().equals(getTableNameInDataBase())) throw new IllegalArgumentException("Table names do not match");
			if(row.allColumnValuesPresent()) {
				setKeyId( (Long) row.get(0) );
				setThrottleId( (Long) row.get(1) );
				setResourceId( (Long) row.get(2) );
				setCriteriaId( (Long) row.get(3) );
				return;
			}
			
			// Partial row: only columns marked present overwrite fields, so absent columns keep
			// their previous values rather than becoming null.
			if( row.isColumnValuePresent(0) ) {
				setKeyId( (Long) row.get(0) );
			}
			if( row.isColumnValuePresent(1) ) {
				setThrottleId( (Long) row.get(1) );
			}
			if( row.isColumnValuePresent(2) ) {
				setResourceId( (Long) row.get(2) );
			}
			if( row.isColumnValuePresent(3) ) {
				setCriteriaId( (Long) row.get(3) );
			}
		}
	}
	
	public void updateRelations() {
		// Each foreign id is resolved the same way: a direct key lookup when the referenced class
		// reports that column as a primary-key column, otherwise a search with a predicate built
		// by that class.
		Throttle throttleKeyFk1Entity = null ;
		if(throttleId !=  null ) {
			if(Throttle.isPrimaryKey("THROTTLE_ID")) {
				// throttleId is non-null inside this branch, so unboxing it into the key's long
				// constructor cannot throw.
				Throttle.ThrottleEntityKey key = new Throttle.ThrottleEntityKey(throttleId);
				throttleKeyFk1Entity = (Throttle) parentDataSet.getEntity("Throttle", key);
			}
			else {
				BeanPredicate throttleKeyFk1Predicate = Throttle.throttleIdEqual(throttleId);
				throttleKeyFk1Entity = (Throttle) parentDataSet.getEntity(throttleKeyFk1Predicate);
			}
		}

		// When nothing is found, the existing bean is left as it is rather than cleared, and no
		// relation index is updated.
		if(throttleKeyFk1Entity !=  null ){
			setThrottleIdBean(throttleKeyFk1Entity);
			parentDataSet.updateRelationIndex(throttleKeyFk1Entity, this, "THROTTLE_ID" );
		}

		Resource throttleKeyFk2Entity = null ;
		if(resourceId !=  null ) {
			if(Resource.isPrimaryKey("RESOURCE_ID")) {
				Resource.ResourceEntityKey key = new Resource.ResourceEntityKey(resourceId);
				throttleKeyFk2Entity = (Resource) parentDataSet.getEntity("Resource", key);
			}
			else {
				BeanPredicate throttleKeyFk2Predicate = Resource.resourceIdEqual(resourceId);
				throttleKeyFk2Entity = (Resource) parentDataSet.getEntity(throttleKeyFk2Predicate);
			}
		}

		if(throttleKeyFk2Entity !=  null ){
			setResourceIdBean(throttleKeyFk2Entity);
			parentDataSet.updateRelationIndex(throttleKeyFk2Entity, this, "RESOURCE_ID" );
		}

		Throttle_Criteria throttleKeyFk3Entity = null ;
		if(criteriaId !=  null ) {
			if(Throttle_Criteria.isPrimaryKey("CRITERIA_ID")) {
				Throttle_Criteria.ThrottleCriteriaEntityKey key = new Throttle_Criteria.ThrottleCriteriaEntityKey(criteriaId);
				throttleKeyFk3Entity = (Throttle_Criteria) parentDataSet.getEntity("Throttle_Criteria", key);
			}
			else {
				BeanPredicate throttleKeyFk3Predicate = Throttle_Criteria.criteriaIdEqual(criteriaId);
				throttleKeyFk3Entity = (Throttle_Criteria) parentDataSet.getEntity(throttleKeyFk3Predicate);
			}
		}

		if(throttleKeyFk3Entity !=  null ){
			setCriteriaIdBean(throttleKeyFk3Entity);
			parentDataSet.updateRelationIndex(throttleKeyFk3Entity, this, "CRITERIA_ID" );
		}

	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value, int operation) {
		if("KEY_ID".equals(columnName)) {
			switch(operation) {
			case 0 : return BeanPredicateUtil.equal(getKeyId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getKeyId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getKeyId(),(Long) value);
			case 5 : return BeanPredicateUtil.greaterThan(getKeyId(),(Long) value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getKeyId(),(Long) value);
			case 7 : return BeanPredicateUtil.lessThan(getKeyId(),(Long) value);
			case 8 : return BeanPredicateUtil.in(getKeyId(),(Collection) value);
			case 9 : return BeanPredicateUtil.notIn(getKeyId(),(Collection) value);
			}
		}
		else if("THROTTLE_ID".equals(columnName)) {
			switch(operation) {
			case 0 : return BeanPredicateUtil.equal(getThrottleId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getThrottleId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getThrottleId(),(Long) value);
			case 5 : return BeanPredicateUtil.greaterThan(getThrottleId(),(Long) value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getThrottleId(),(Long) value);
			case 7 : return BeanPredicateUtil.lessThan(getThrottleId(),(Long) value);
			case 8 : return BeanPredicateUtil.in(getThrottleId(),(Collection) value);
			case 9 : return BeanPredicateUtil.notIn(getThrottleId(),(Collection) value);
			}
		}
		else if("RESOURCE_ID".equals(columnName)) {
			switch(operation) {
			case 0 : return BeanPredicateUtil.equal(getResourceId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getResourceId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getResourceId(),(Long) value);
			case 5 : return BeanPredicateUtil.greaterThan(getResourceId(),(Long) value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getResourceId(),(Long) value);
			case 7 : return BeanPredicateUtil.lessThan(getResourceId(),(Long) value);
			case 8 : return BeanPredicateUtil.in(getResourceId(),(Collection) value);
			case 9 : return BeanPredicateUtil.notIn(getResourceId(),(Collection) value);
			}
		}
		else if("CRITERIA_ID".equals(columnName)) {
			switch(operation) {
			case 0 : return BeanPredicateUtil.equal(getCriteriaId(), value);
			case 1 : return BeanPredicateUtil.notEqual(getCriteriaId(), value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(),(Long) value);
			case 5 : return BeanPredicateUtil.greaterThan(getCriteriaId(),(Long) value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(),(Long) value);
			case 7 : return BeanPredicateUtil.lessThan(getCriteriaId(),(Long) value);
			case 8 : return BeanPredicateUtil.in(getCriteriaId(),(Collection) value);
			case 9 : return BeanPredicateUtil.notIn(getCriteriaId(),(Collection) value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		// Identity is KEY_ID alone: two entities with equal key ids are equal even if their other
		// columns differ, and two entities whose key ids are both null are also equal.
		if(object == null) return false;
		if(this == object) return true;
		if(!(object instanceof Throttle_Key)) return false;
		Throttle_Key passedThrottle_Key = (Throttle_Key)object;
		boolean isPassedKeyIdNull = passedThrottle_Key.getKeyId() == null ;
		boolean isThisKeyIdNull = keyId == null ;
		if(!isPassedKeyIdNull && !isThisKeyIdNull){
			if(!((passedThrottle_Key.getKeyId()).equals(keyId))) { 
				return false;
			}
		}
		else if(isPassedKeyIdNull != isThisKeyIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Starts from -1 and adds the key id's hash, so keyId 5 caches 4; with a null keyId the
		// result stays -1 and the check runs again on each call.
		if(hashCode == -1){
			if(keyId != null)
				hashCode += (keyId.hashCode());
		}
		 
		return hashCode;
	}

	@Override
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		// Null ids print as "null", so keyId 5, throttleId 7 and the rest null give
		// Throttle_Key={KEY_ID=5,THROTTLE_ID=7,RESOURCE_ID=null,CRITERIA_ID=null}.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
			sb.append("KEY_ID");
			sb.append(equal);
			sb.append(getKeyId());
			sb.append(comma);
			sb.append("THROTTLE_ID");
			sb.append(equal);
			sb.append(getThrottleId());
			sb.append(comma);
			sb.append("RESOURCE_ID");
			sb.append(equal);
			sb.append(getResourceId());
			sb.append(comma);
			sb.append("CRITERIA_ID");
			sb.append(equal);
			sb.append(getCriteriaId());
		sb.append("}");
		return sb.toString();
	}

	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		 
		// Fields are written in the fixed order KEY_ID, THROTTLE_ID, RESOURCE_ID, CRITERIA_ID,
		// which readExternal reads back in the same order; the data set, beans and cached hash are
		// not written.
		if ( keyId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(keyId);
		}
		
		if ( throttleId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(throttleId);
		}
		
		if ( resourceId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(resourceId);
		}
		
		if ( criteriaId == null ) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(criteriaId);
		}
		
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

		// Any marker other than 'p' counts as present and is followed by an eight-byte long; on
		// 'p' the field is left as is, which is null for an instance built by the no-argument
		// constructor.
		if( in.readByte() != 'p' ) {
			this.keyId = in.readLong();
		}
		
		if( in.readByte() != 'p' ) {
			this.throttleId = in.readLong();
		}
		
		if( in.readByte() != 'p' ) {
			this.resourceId = in.readLong();
		}
		
		if( in.readByte() != 'p' ) {
			this.criteriaId = in.readLong();
		}
	}
	/**
	 * Builds an in-memory filter on this table's KEY_ID, tagged with the table name and an
	 * operator code from the list above evaluate; the In and NotIn variants take a list as the
	 * value.
	 */
	public static BeanPredicate keyIdEqual(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,0);
	}
	public static BeanPredicate keyIdGreaterThanOrEqual(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,4);
	}
	public static BeanPredicate keyIdGreaterThan(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,5);
	}
	public static BeanPredicate keyIdIn(List<Long> keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,8);
	}
	public static BeanPredicate keyIdLessThanOrEqual(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,6);
	}
	public static BeanPredicate keyIdLessThan(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,7);
	}
	public static BeanPredicate keyIdNotEqual(Long keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,1);
	}
	public static BeanPredicate keyIdNotIn(List<Long> keyId) {
		return new BeanPredicate("Throttle_Key","KEY_ID",keyId,9);
	}
	/**
	 * These match Throttle_Key rows that reference a given throttle, whereas updateRelations calls
	 * Throttle.throttleIdEqual to find the referenced throttle itself.
	 */
	public static BeanPredicate throttleIdEqual(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,0);
	}
	public static BeanPredicate throttleIdGreaterThanOrEqual(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,4);
	}
	public static BeanPredicate throttleIdGreaterThan(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,5);
	}
	public static BeanPredicate throttleIdIn(List<Long> throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,8);
	}
	public static BeanPredicate throttleIdLessThanOrEqual(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,6);
	}
	public static BeanPredicate throttleIdLessThan(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,7);
	}
	public static BeanPredicate throttleIdNotEqual(Long throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,1);
	}
	public static BeanPredicate throttleIdNotIn(List<Long> throttleId) {
		return new BeanPredicate("Throttle_Key","THROTTLE_ID",throttleId,9);
	}
	/**
	 * Same operator codes applied to RESOURCE_ID; the argument, null included, is handed to
	 * BeanPredicate unchanged.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,0);
	}
	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,4);
	}
	public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,5);
	}
	public static BeanPredicate resourceIdIn(List<Long> resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,8);
	}
	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,6);
	}
	public static BeanPredicate resourceIdLessThan(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,7);
	}
	public static BeanPredicate resourceIdNotEqual(Long resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,1);
	}
	public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
		return new BeanPredicate("Throttle_Key","RESOURCE_ID",resourceId,9);
	}
	public static BeanPredicate criteriaIdEqual(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,0);
	}
	public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,4);
	}
	public static BeanPredicate criteriaIdGreaterThan(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,5);
	}
	public static BeanPredicate criteriaIdIn(List<Long> criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,8);
	}
	public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,6);
	}
	public static BeanPredicate criteriaIdLessThan(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,7);
	}
	public static BeanPredicate criteriaIdNotEqual(Long criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,1);
	}
	public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId) {
		return new BeanPredicate("Throttle_Key","CRITERIA_ID",criteriaId,9);
	}

	/**
	 * Joins Throttle as the base table to Throttle_Key as the referenced table, with THROTTLE_ID
	 * on both sides; joinType is passed through unchanged.
	 */
	public static Join getThrottleIdJoin(int joinType) {
		String[] baseColumns = {"THROTTLE_ID"};
		String[] refColumns = {"THROTTLE_ID"};

		return new Join("Throttle", "Throttle_Key", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the tables swapped, so Throttle_Key becomes the base table.
	 */
	public static Join getReversedThrottleIdJoin(int joinType) {
		String[] refColumns = {"THROTTLE_ID"};
		String[] baseColumns = {"THROTTLE_ID"};

		return new Join("Throttle_Key", "Throttle", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either side can be aliased
	 * independently.
	 */
	public static Join getThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] baseColumns = {"THROTTLE_ID"};
		String[] refColumns = {"THROTTLE_ID"};

		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Throttle", baseTableAlias);
		} else {
			baseTable = new Table("Throttle");
		}
		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Throttle_Key", refTableAlias);
		} else {
			refTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The alias arguments follow the swapped roles: baseTableAlias names Throttle_Key and
	 * refTableAlias names Throttle.
	 */
	public static Join getReversedThrottleIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] refColumns = {"THROTTLE_ID"};
		String[] baseColumns = {"THROTTLE_ID"};

		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Throttle", refTableAlias);
		} else {
			refTable = new Table("Throttle");
		}
		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Throttle_Key", baseTableAlias);
		} else {
			baseTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Resource join on RESOURCE_ID, with Resource as the base table and Throttle_Key as the
	 * referenced table.
	 */
	public static Join getResourceIdJoin(int joinType) {
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};

		return new Join("Resource", "Throttle_Key", baseColumns, refColumns, joinType);
	}

	public static Join getReversedResourceIdJoin(int joinType) {
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};

		return new Join("Throttle_Key", "Resource", baseColumns, refColumns, joinType);
	}

	public static Join getResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] baseColumns = {"RESOURCE_ID"};
		String[] refColumns = {"RESOURCE_ID"};

		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Resource", baseTableAlias);
		} else {
			baseTable = new Table("Resource");
		}
		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Throttle_Key", refTableAlias);
		} else {
			refTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * As with the reversed throttle join, baseTableAlias applies to Throttle_Key and refTableAlias
	 * to Resource.
	 */
	public static Join getReversedResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] refColumns = {"RESOURCE_ID"};
		String[] baseColumns = {"RESOURCE_ID"};

		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Resource", refTableAlias);
		} else {
			refTable = new Table("Resource");
		}
		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Throttle_Key", baseTableAlias);
		} else {
			baseTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Throttle_Criteria join on CRITERIA_ID, built the same way as the throttle and resource
	 * joins.
	 */
	public static Join getCriteriaIdJoin(int joinType) {
		String[] baseColumns = {"CRITERIA_ID"};
		String[] refColumns = {"CRITERIA_ID"};

		return new Join("Throttle_Criteria", "Throttle_Key", baseColumns, refColumns, joinType);
	}

	public static Join getReversedCriteriaIdJoin(int joinType) {
		String[] refColumns = {"CRITERIA_ID"};
		String[] baseColumns = {"CRITERIA_ID"};

		return new Join("Throttle_Key", "Throttle_Criteria", baseColumns, refColumns, joinType);
	}

	public static Join getCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] baseColumns = {"CRITERIA_ID"};
		String[] refColumns = {"CRITERIA_ID"};

		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Throttle_Criteria", baseTableAlias);
		} else {
			baseTable = new Table("Throttle_Criteria");
		}
		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Throttle_Key", refTableAlias);
		} else {
			refTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias applies to Throttle_Key and refTableAlias to Throttle_Criteria, matching the
	 * swapped table roles.
	 */
	public static Join getReversedCriteriaIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] refColumns = {"CRITERIA_ID"};
		String[] baseColumns = {"CRITERIA_ID"};

		Table refTable;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ){
			refTable = new Table("Throttle_Criteria", refTableAlias);
		} else {
			refTable = new Table("Throttle_Criteria");
		}
		Table baseTable;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ){
			baseTable = new Table("Throttle_Key", baseTableAlias);
		} else {
			baseTable = new Table("Throttle_Key");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
