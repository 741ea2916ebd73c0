/*
 * Holds one row of the AR_Model_Camera_Position table: an AR_MODEL_ID key and three nullable
 * coordinates. The fields are filled from a persistence Row or an EntityRow through update, and
 * then updateRelations looks up the AR_Model with the same id in the shared parent data set and
 * links the two. The evaluate method decides column tests for the comparator codes that the static
 * BeanPredicate factories produce. Only the key and the coordinates are written by writeExternal
 * and read back by readExternal, in a fixed order. The Join builders connect this table to
 * AR_Model through AR_MODEL_ID.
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

public class AR_Model_Camera_Position implements Entity, Externalizable {
	
	
	/**
	 * Java serialization checks this id when it restores an instance, so stored streams only match
	 * a class with the same value.
	 */
	static final long serialVersionUID = -332711501L;
	
	/**
	 * Cached hash, where -1 means not yet computed; each constructor resets it so a new or copied
	 * instance computes its own.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to; updateRelations searches it for the related AR_Model,
	 * so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 *Default constructor
	 */
	public AR_Model_Camera_Position() {

		hashCode = -1;
	}
	
	
	public AR_Model_Camera_Position(EntityDataSet  parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * Copies the id and the coordinates only, so the copy starts with no related AR_Model bean and
	 * an uncomputed hash.
	 */
	public  AR_Model_Camera_Position(EntityDataSet  parentDataSet,AR_Model_Camera_Position copyEntity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.arModelId = copyEntity.getArModelId();
		this.xCoordinate = copyEntity.getXCoordinate();
		this.yCoordinate = copyEntity.getYCoordinate();
		this.zCoordinate = copyEntity.getZCoordinate();
	}
	
	/**
	 * Immutable key built only from the id, with its hash fixed at construction; toString prints
	 * it as "[42]" for id 42.
	 */
	public static class ARModelCameraPositionEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long arModelId;
		public ARModelCameraPositionEntityKey(long arModelId) {
			this.arModelId = arModelId;
			this.hashCode = Long.hashCode(arModelId);
		}
		public boolean equals(Object o) {
			if(this == o) {
				return true;
			}
			// Requires the exact same class, so a subclass key with the same id is never equal to
			// this one.
			if(o == null || this.getClass() != o.getClass()) {
				return false;
			}
			ARModelCameraPositionEntityKey passedEntityKey = (ARModelCameraPositionEntityKey) o;
			if(this.arModelId != passedEntityKey.arModelId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return this.hashCode;
		}
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(this.arModelId);
			sb.append("]");
			return sb.toString();
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new AR_Model_Camera_Position(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() {
		return "AR_Model_Camera_Position";
	}
	
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}


	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}


	public Entity.EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so a null arModelId makes this throw
		// NullPointerException when Java unboxes it.
		return new ARModelCameraPositionEntityKey(this.arModelId);
	}
	
	public Row getRowWithPK() {
	    Row row = new Row("AR_Model_Camera_Position");
		
		row.set("AR_MODEL_ID", this.arModelId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column AR_MODEL_IDColumn = new Column("AR_Model_Camera_Position", "AR_MODEL_ID");
		// Matches on the single key column, using code 0, the same code that the equality
		// predicates in this class use.
		pkCriteria =  new Criteria(AR_MODEL_IDColumn,this.arModelId, 0);
		return pkCriteria;
		
		
	}
	private static String[] pkColumns = {"AR_MODEL_ID"};
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column, and returns true when no names are
	 * given. For example ("AR_MODEL_ID", "X_COORDINATE") gives false.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public Object get(String columnName) {
		if("AR_MODEL_ID".equals(columnName))
			return this.getArModelId();
		else if("X_COORDINATE".equals(columnName))
			return this.getXCoordinate();
		else if("Y_COORDINATE".equals(columnName))
			return this.getYCoordinate();
		else if("Z_COORDINATE".equals(columnName))
			return this.getZCoordinate();
		
		// An unknown column name returns null, the same result as a known column whose value is
		// null, so callers can't tell the two apart.
		return null;
	}
	   
	
     private Long arModelId;
	 private Double xCoordinate;
	 private Double yCoordinate;
	 private Double zCoordinate;
	 /**
	  * The related AR_Model entity. Neither update method sets it; only updateRelations or the
	  * setter fill it.
	  */
	 private AR_Model arModelIdBean;
	
/**
 * 		Setter method for the attribute 'ARModelId'
 		
		
 		@param AR_MODEL_ID
 */
	 
	
	public void setArModelId(Long AR_MODEL_ID) {
		this.arModelId = AR_MODEL_ID;
	}
	
	
/**
 		 Getter method for the attribute 'ARModelId'
	 
	 	@return Long
*/
	
	public Long getArModelId() {
		return this.arModelId;
	}
	
	  
	 
	
/**
 * 		Setter method for the attribute 'XCoordinate'
 		
		
 		@param X_COORDINATE
 */
	 
	
	public void setXCoordinate(Double X_COORDINATE) {
		this.xCoordinate = X_COORDINATE;
	}
	
	
/**
 		 Getter method for the attribute 'XCoordinate'
	 
	 	@return Double
*/
	
	public Double getXCoordinate() {
		return this.xCoordinate;
	}
	
	  
	 
	
/**
 * 		Setter method for the attribute 'YCoordinate'
 		
		
 		@param Y_COORDINATE
 */
	 
	
	public void setYCoordinate(Double Y_COORDINATE) {
		this.yCoordinate = Y_COORDINATE;
	}
	
	
/**
 		 Getter method for the attribute 'YCoordinate'
	 
	 	@return Double
*/
	
	public Double getYCoordinate() {
		return this.yCoordinate;
	}
	
	  
	 
	
/**
 * 		Setter method for the attribute 'ZCoordinate'
 		
		
 		@param Z_COORDINATE
 */
	 
	
	public void setZCoordinate(Double Z_COORDINATE) {
		this.zCoordinate = Z_COORDINATE;
	}
	
	
/**
 		 Getter method for the attribute 'ZCoordinate'
	 
	 	@return Double
*/
	
	public Double getZCoordinate() {
		return this.zCoordinate;
	}
	
	/**
 * 		Setter method for the related AR_Model bean of 'ARModelId'
 		
		
 		@param arModelIdBean
 */
	public void setArModelIdBean(AR_Model arModelIdBean) {
		this.arModelIdBean = arModelIdBean;
	}
	/**
 		 Getter method for the related AR_Model bean of 'ARModelId'
	 
	 	@return AR_Model
*/
	public AR_Model getArModelIdBean() {
		return this.arModelIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches when the id equals
	 * the given value.
	 */
	public static Predicate getPKPredicate(Long arModelId) {
		return PredicateUtils.allPredicate(new Predicate[]{arModelIdEqual(arModelId)});			
    }
	
	
	
	/**
	 *
	 *         Method to update this entity's attributes from the passed Row object
	 *         @param row Row object containing values that have to be updated for this instance
	 *
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the fields unchanged.
		if(row==null)
		{
			return;
		}
		String tableName= row.getOriginalTableName();
		// Rejects rows from any other table before reading columns, so values from another table
		// are never cast into these fields.
		if(!tableName.equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		
		// Each value is cast directly, so a column that holds another type, such as an Integer for
		// the id, throws ClassCastException.
		this.setArModelId((Long)row.get("AR_MODEL_ID"));
		this.setXCoordinate((Double)row.get("X_COORDINATE"));
		this.setYCoordinate((Double)row.get("Y_COORDINATE"));
		this.setZCoordinate((Double)row.get("Z_COORDINATE"));
		
	}
	
	/**
	 *
	 *         Method to update this entity's attributes from the passed EntityRow object
	 *         @param row EntityRow object containing values that have to be updated for this instance
	 *
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null)
		{
			return;
		}
		// Throws IllegalArgumentException even though the method only declares SQLException.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order AR_MODEL_ID, X, Y, Z. A complete row overwrites
		// all four fields.
		if(row.allColumnValuesPresent())
		{
			this.setArModelId((Long)row.get(0));
			this.setXCoordinate((Double)row.get(1));
			this.setYCoordinate((Double)row.get(2));
			this.setZCoordinate((Double)row.get(3));
		}
		else
		{
			// A partial row changes only the positions it holds. For example, a row with only
			// position 2 updates yCoordinate and keeps the other three.
			if(row.isColumnValuePresent(0))
			{
				this.setArModelId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setXCoordinate((Double)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setYCoordinate((Double)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setZCoordinate((Double)row.get(3));
			}
		}
	}
	
	
	public void updateRelations() {
		
		// Stays null when the id is null or nothing matches, and in that case the bean and the
		// relation index are left as they were.
		AR_Model arModelCameraPositionFkEntity = (AR_Model) null;
		if(this.arModelId !=null )
		{
			// If AR_MODEL_ID is AR_Model's key, a direct key lookup is used; otherwise the data
			// set is searched with AR_Model's own equality predicate.
			if(AR_Model.isPrimaryKey("AR_MODEL_ID"))
			{
				AR_Model.ARModelEntityKey key = new AR_Model.ARModelEntityKey(this.arModelId);
				arModelCameraPositionFkEntity = (AR_Model) parentDataSet.getEntity("AR_Model", key);
			}
			else 
			{
				BeanPredicate arModelCameraPositionFkPredicate = AR_Model.arModelIdEqual(arModelId);
				arModelCameraPositionFkEntity = (AR_Model) parentDataSet.getEntity(arModelCameraPositionFkPredicate);
			}
		}
		if(arModelCameraPositionFkEntity != null)
		{
			this. setArModelIdBean(arModelCameraPositionFkEntity);
			// Records the link under the AR_MODEL_ID column in the parent data set, next to the
			// bean reference set above.
			parentDataSet.updateRelationIndex(arModelCameraPositionFkEntity, this, "AR_MODEL_ID");
		}
		
	}
	/**
	 * The comparator codes match the static factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, including 2 and
	 * 3, returns false, and so does an unknown column.
	 */
	public boolean evaluate(String columnName, Object value, int comparator) {
		
		if("AR_MODEL_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getArModelId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getArModelId(),value);
				case 4:
					// Ordered tests cast the value to the column type, so passing a Double for the
					// id throws ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getArModelId(),(Long)value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getArModelId(),(Long)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getArModelId(),(Long)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getArModelId(),(Long)value); 
				case 8:
					// The in and not-in tests expect a Collection as the value; the factories
					// supply a List.
					return BeanPredicateUtil.in(this.getArModelId(),(Collection<Long>)value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getArModelId(),(Collection<Long>)value); 
				default:
					return false;
			}
		}
		else if("X_COORDINATE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getXCoordinate(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getXCoordinate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getXCoordinate(),(Double)value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getXCoordinate(),(Double)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getXCoordinate(),(Double)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getXCoordinate(),(Double)value); 
				case 8:
					return BeanPredicateUtil.in(this.getXCoordinate(),(Collection<Double>)value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getXCoordinate(),(Collection<Double>)value); 
				default:
					return false;
			}
		}
		else if("Y_COORDINATE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getYCoordinate(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getYCoordinate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getYCoordinate(),(Double)value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getYCoordinate(),(Double)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getYCoordinate(),(Double)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getYCoordinate(),(Double)value); 
				case 8:
					return BeanPredicateUtil.in(this.getYCoordinate(),(Collection<Double>)value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getYCoordinate(),(Collection<Double>)value); 
				default:
					return false;
			}
		}
		else if("Z_COORDINATE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZCoordinate(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZCoordinate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZCoordinate(),(Double)value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZCoordinate(),(Double)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZCoordinate(),(Double)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getZCoordinate(),(Double)value); 
				case 8:
					return BeanPredicateUtil.in(this.getZCoordinate(),(Collection<Double>)value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZCoordinate(),(Collection<Double>)value); 
				default:
					return false;
			}
		}
		return false;
	}
	/**
	 * Identity depends only on arModelId: two instances with null ids are equal, and the
	 * coordinates are never compared.
	 */
	public boolean equals (Object object) {
		
		if(object == null) {
			return false;
		}
		
		if(this == object){ 
			return true;
		}
		
		if(!(object  instanceof AR_Model_Camera_Position)){
			return false;
		}
		
		AR_Model_Camera_Position passedAR_Model_Camera_Position = (AR_Model_Camera_Position) object;
		boolean isPassedArModelIdNull = passedAR_Model_Camera_Position.getArModelId()==null;
		boolean isThisArModelIdNull = this.arModelId==null;
		if(!isPassedArModelIdNull && !isThisArModelIdNull){
			if(!passedAR_Model_Camera_Position.getArModelId().equals(this.arModelId)){
				return false;
			}
		}
		else {
			if(isPassedArModelIdNull!=isThisArModelIdNull){
				return false;
			}
		}
		return true;	
	}
	public int hashCode() {
		
		// Computed once as -1 plus the id's hash. For example, id 10 gives 10 - 1 = 9, and later
		// calls return the cached 9 even if the id changes. A null id returns -1 and is retried on
		// every call.
		if(hashCode == -1 && this.arModelId != null){
			this.hashCode += this.arModelId.hashCode();
		}
		return hashCode;
	}
	/**
	 * Produces, for example,
	 * "AR_Model_Camera_Position={AR_MODEL_ID=7,X_COORDINATE=1.5,Y_COORDINATE=null,Z_COORDINATE=0.0}",
	 * printing null for unset fields.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{"); 
		
		sb.append("AR_MODEL_ID");
		sb.append(equal);
		sb.append(this.getArModelId());
			
		sb.append(comma);
		
		sb.append("X_COORDINATE");
		sb.append(equal);
		sb.append(this.getXCoordinate());
			
		sb.append(comma);
		
		sb.append("Y_COORDINATE");
		sb.append(equal);
		sb.append(this.getYCoordinate());
			
		sb.append(comma);
		
		sb.append("Z_COORDINATE");
		sb.append(equal);
		sb.append(this.getZCoordinate());
			
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * Each field is written as a marker byte, 112 for null and 115 followed by the value
	 * otherwise, in the order id, X, Y, Z. The parent data set and the related bean are not
	 * written.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException{
	
		
		if(this.arModelId == null){
			
			objectOutput.writeByte(112);
		}
		else {
		
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.arModelId);
		}			
		
		if(this.xCoordinate == null){
			
			objectOutput.writeByte(112);
		}
		else {
		
			objectOutput.writeByte(115);
			objectOutput.writeDouble(this.xCoordinate);
		}			
		
		if(this.yCoordinate == null){
			
			objectOutput.writeByte(112);
		}
		else {
		
			objectOutput.writeByte(115);
			objectOutput.writeDouble(this.yCoordinate);
		}			
		
		if(this.zCoordinate == null){
			
			objectOutput.writeByte(112);
		}
		else {
		
			objectOutput.writeByte(115);
			objectOutput.writeDouble(this.zCoordinate);
		}			
		
	}
	/**
	 * Reads in the same order as writeExternal. Any marker other than 112 is taken to mean a value
	 * follows. After a null marker the field keeps its current value, which is null on a newly
	 * built instance.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException{

		if(objectInput.readByte() != 112 ){
		
			this.arModelId = objectInput.readLong();
		}
		if(objectInput.readByte() != 112 ){
		
			this.xCoordinate = objectInput.readDouble();
		}
		if(objectInput.readByte() != 112 ){
		
			this.yCoordinate = objectInput.readDouble();
		}
		if(objectInput.readByte() != 112 ){
		
			this.zCoordinate = objectInput.readDouble();
		}
						
	}
/**
 * Each factory builds a predicate for one column with a fixed comparator code, and evaluate
 * decides that code for each entity.
 */
public static BeanPredicate arModelIdEqual(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,0);
}
public static BeanPredicate arModelIdGreaterThanOrEqual(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,4);
}	
public static BeanPredicate arModelIdGreaterThan(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,5);
}	
public static BeanPredicate arModelIdIn(List<Long> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value, 8);
}
public static BeanPredicate arModelIdLessThanOrEqual(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,6);
}
public static BeanPredicate arModelIdLessThan(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,7);
}
public static BeanPredicate arModelIdNotEqual(Long value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value,1);
}
public static BeanPredicate arModelIdNotIn(List<Long> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "AR_MODEL_ID", value, 9);
}
public static BeanPredicate xCoordinateEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,0);
}
public static BeanPredicate xCoordinateGreaterThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,4);
}	
public static BeanPredicate xCoordinateGreaterThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,5);
}	
public static BeanPredicate xCoordinateIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value, 8);
}
public static BeanPredicate xCoordinateLessThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,6);
}
public static BeanPredicate xCoordinateLessThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,7);
}
public static BeanPredicate xCoordinateNotEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value,1);
}
public static BeanPredicate xCoordinateNotIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "X_COORDINATE", value, 9);
}
public static BeanPredicate yCoordinateEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,0);
}
public static BeanPredicate yCoordinateGreaterThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,4);
}	
public static BeanPredicate yCoordinateGreaterThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,5);
}	
public static BeanPredicate yCoordinateIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value, 8);
}
public static BeanPredicate yCoordinateLessThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,6);
}
public static BeanPredicate yCoordinateLessThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,7);
}
public static BeanPredicate yCoordinateNotEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value,1);
}
public static BeanPredicate yCoordinateNotIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Y_COORDINATE", value, 9);
}
public static BeanPredicate zCoordinateEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,0);
}
public static BeanPredicate zCoordinateGreaterThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,4);
}	
public static BeanPredicate zCoordinateGreaterThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,5);
}	
public static BeanPredicate zCoordinateIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value, 8);
}
public static BeanPredicate zCoordinateLessThanOrEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,6);
}
public static BeanPredicate zCoordinateLessThan(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,7);
}
public static BeanPredicate zCoordinateNotEqual(Double value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value,1);
}
public static BeanPredicate zCoordinateNotIn(List<Double> value) {
	return new BeanPredicate("AR_Model_Camera_Position", "Z_COORDINATE", value, 9);
}		
/**
 * Uses AR_Model as the base table and this table as the referenced one, joined on AR_MODEL_ID in
 * both.
 */
public static Join getArModelIdJoin( int joinType) {
	String[] baseColumns = {"AR_MODEL_ID"	};
	String[] refColumns = {"AR_MODEL_ID"	};
	return new Join("AR_Model","AR_Model_Camera_Position",baseColumns,refColumns,joinType); 
}

 /**
  * Swaps the two tables so that this table is the base and AR_Model is the referenced one.
  */
 public static Join getReversedArModelIdJoin( int joinType) {
	String[] refColumns = {"AR_MODEL_ID"};
	String[] baseColumns = {"AR_MODEL_ID"};
	return new Join("AR_Model_Camera_Position","AR_Model",baseColumns,refColumns,joinType); 
}

public static Join getArModelIdJoin( int joinType,String baseAlias,String refAlias) {
	String[] baseColumns = {"AR_MODEL_ID"	};
	String[] refColumns = {"AR_MODEL_ID"	};
	// A null or empty alias falls back to the plain table name, so callers need aliases only when
	// the same table appears twice.
	Table baseTable = (baseAlias==null || baseAlias.isEmpty()) ? new Table("AR_Model") : new Table("AR_Model",baseAlias);
	Table refTable = (refAlias==null || refAlias.isEmpty()) ? new Table("AR_Model_Camera_Position") : new Table("AR_Model_Camera_Position",refAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
}

public static Join getReversedArModelIdJoin( int joinType,String baseAlias,String refAlias) {
	String[] refColumns = {"AR_MODEL_ID"};
	String[] baseColumns = {"AR_MODEL_ID"};
	// In the reversed join the base alias applies to this table and the reference alias applies to
	// AR_Model.
	Table refTable = (refAlias==null || refAlias.isEmpty()) ? new Table("AR_Model") : new Table("AR_Model",refAlias);
	Table baseTable = (baseAlias==null || baseAlias.isEmpty()) ? new Table("AR_Model_Camera_Position") : new Table("AR_Model_Camera_Position",baseAlias);
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
}
	
}
