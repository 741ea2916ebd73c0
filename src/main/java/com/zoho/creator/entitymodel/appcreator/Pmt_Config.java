/*
 * Maps one row of the Pmt_Config table to a mutable bean with four nullable columns, where
 * PMT_CONFIG_ID is the only primary-key column. Values come in through the setters, the two update
 * overloads (a Row read by column name, or an EntityRow read by position) and readExternal. They
 * go out through get, toString, writeExternal and the primary-key helpers. equals, hashCode and
 * PmtConfigEntityKey all depend on the id alone. The static BeanPredicate factories and evaluate
 * use the same integer operator codes.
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

/**
 * Represents a row in Pmt_Config table. <br>
 * 
 */
public class Pmt_Config implements Entity, Externalizable
{
	static final long serialVersionUID = -1602074338L;
	/**
	 * Cache for hashCode(); -1 means it has not been computed yet, so every constructor sets it
	 * back to -1.
	 */
	private int hashCode=-1;
	/**
	 * The owning data set is not compared in equals and not written by writeExternal, so it does
	 * not survive serialization.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Constructs a new Pmt_Config.
	 */
	
	public Pmt_Config()
	{
		hashCode = -1;
	}
	public Pmt_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the four column values from source into a new instance owned by parentDataSet. The
	 * boxed values are immutable, so sharing them with source is harmless, and the hash cache is
	 * reset so the copy computes its own.
	 */
	public Pmt_Config(EntityDataSet parentDataSet, Pmt_Config source)
	{
		this.parentDataSet = parentDataSet;
hashCode=-1;
	this.pmtConfigId = source.getPmtConfigId();
	this.pmtServiceType = source.getPmtServiceType();
	this.pmtFlowType = source.getPmtFlowType();
	this.isEnabled = source.getIsEnabled();
	}
	/**
	 * Immutable key wrapping a primitive id; its hash is computed once in the constructor, since
	 * the id can never change afterwards.
	 */
	public static class PmtConfigEntityKey implements Entity.EntityKey{
		private final long pmtConfigId;
		private final int hashCode;
		public PmtConfigEntityKey(long pmtConfigId){
			this.pmtConfigId = pmtConfigId;
			hashCode = Long.hashCode(this.pmtConfigId);
		}
		@Override
		public boolean equals(Object object) {
			if( this == object ){
					return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			PmtConfigEntityKey passedEntityKey = (PmtConfigEntityKey) object;
			// Two keys are equal exactly when their ids match. For example, new
			// PmtConfigEntityKey(7) equals another key built from 7, and both have hash 7.
			if(this.pmtConfigId != passedEntityKey.pmtConfigId){
				return false;
			}
			return true;
		 }
		@Override
		public int hashCode() {
			return hashCode;
		}
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(this.pmtConfigId);
			builder.append("]");
			return builder.toString();
		}
	}
	/**
	 * Delegates to the copying constructor, so the copy has the same column values but belongs to
	 * the given data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Pmt_Config(parentDataSet,this);
		
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Pmt_Config";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so a null pmtConfigId is unboxed here and
		// throws NullPointerException.
		return new PmtConfigEntityKey(this.pmtConfigId);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a Row holding only the primary-key column, which is enough to identify this
		// record without carrying the other three values.
		Row  row = new Row("Pmt_Config");
		row.set("PMT_CONFIG_ID",this.pmtConfigId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria primaryKeyCriteria=null;

		// The table and column names must match the strings used in getRowWithPK and pkColumns, so
		// all three refer to the same key.
		Column PMT_CONFIG_IDColumn = new Column("Pmt_Config","PMT_CONFIG_ID");
		// 0 is the equality operator
		primaryKeyCriteria = new Criteria(PMT_CONFIG_IDColumn,this.pmtConfigId,0);
		return primaryKeyCriteria;
	}
	
	
	
	
	
	
	//Static declaration
	
		
	
	
	private static String[] pkColumns = {"PMT_CONFIG_ID"};
		
		
	/**
	 * Returns primary key columns.<br>
	 * {"PMT_CONFIG_ID"}
	 */
	public static String[] getPKColumnDetails()
		{
			// Returns the shared static array itself, not a copy.
			return pkColumns;
		}
	/**
	 * Returns true only if every argument is a primary-key column. For example, ("PMT_CONFIG_ID")
	 * gives true and ("PMT_CONFIG_ID","IS_ENABLED") gives false. Calling it with no arguments
	 * gives true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName) {
			for(int i = 0; i < columnName.length; i++) {
			if(!ArrayUtils.contains(pkColumns,columnName[i])) {
			return false;
			}
			}
			return true;
		}	
	
    	//Instance variables
    	private Long pmtConfigId;
    	private Integer pmtServiceType;
    	private Integer pmtFlowType;
    	private Boolean isEnabled;
    	
		/**
		 * Looks up a column value by its exact, case-sensitive database name. An unknown or null
		 * name returns null, which callers cannot tell apart from a column that is present but
		 * null.
		 */
		@Override
		public Object get(String columnName) 
		 {
			 if("PMT_CONFIG_ID".equals(columnName))
			{
			return getPmtConfigId();	
			}
			if("PMT_SERVICE_TYPE".equals(columnName))
			{
			return getPmtServiceType();	
			}
			if("PMT_FLOW_TYPE".equals(columnName))
			{
			return getPmtFlowType();	
			}
			if("IS_ENABLED".equals(columnName))
			{
			return getIsEnabled();	
			}
			return null;
		 }	
	
	//Bean methods - getters and setters
	
	
	
	/**
	 * <p>Setter method for PmtConfigId:</p>
	 *
	 * @param pmtConfigId the value to be set for PmtConfigId 
	 */
	public void setPmtConfigId(Long pmtConfigId)
	{
		this.pmtConfigId = pmtConfigId;
	}
	/**
	 * <p>Getter method for PmtConfigId:</p>
	 *
	 * @return value for PmtConfigId.
	 */ 
	public Long getPmtConfigId()
	{
		return this.pmtConfigId;
	}
	
	
	/**
	 * <p>Setter method for PmtServiceType:</p>
	 *
	 * @param pmtServiceType the value to be set for PmtServiceType 
	 */
	public void setPmtServiceType(Integer pmtServiceType)
	{
		this.pmtServiceType = pmtServiceType;
	}
	/**
	 * <p>Getter method for PmtServiceType:</p>
	 *
	 * @return value for PmtServiceType.
	 */ 
	public Integer getPmtServiceType()
	{
		return this.pmtServiceType;
	}
	
	
	/**
	 * <p>Setter method for PmtFlowType:</p>
	 *
	 * @param pmtFlowType the value to be set for PmtFlowType 
	 */
	public void setPmtFlowType(Integer pmtFlowType)
	{
		this.pmtFlowType = pmtFlowType;
	}
	/**
	 * <p>Getter method for PmtFlowType:</p>
	 *
	 * @return value for PmtFlowType.
	 */ 
	public Integer getPmtFlowType()
	{
		return this.pmtFlowType;
	}
	
	
	/**
	 * <p>Setter method for IsEnabled:</p>
	 *
	 * @param isEnabled the value to be set for IsEnabled 
	 */
	public void setIsEnabled(Boolean isEnabled)
	{
		this.isEnabled = isEnabled;
	}
	/**
	 * <p>Getter method for IsEnabled:</p>
	 *
	 * @return value for IsEnabled.
	 */ 
	public Boolean getIsEnabled()
	{
		return this.isEnabled;
	}
	

	/**
	 * Wraps the single id-equality predicate in an all-predicate; with one member, the result
	 * matches exactly when that predicate does.
	 */
	public static Predicate getPKPredicate( Long pmtConfigId){
	 return PredicateUtils.allPredicate(new Predicate[]{pmtConfigIdEqual(pmtConfigId)});
		 }
	
	

//End bean methods

//Bean restore methods

	/**
	 * Set the properties of this object from the passed in <code> Row </code>.
	 * @param  row the row to get the values from
	 * @throws IllegalArgumentException if the passed in row's table name does not match the entity table name
	 * @see Row
	 */

	public void update(Row row)     throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged, rather than clearing it.
		if(row == null)
			{
				return;
			}
			// The table name is checked before any field is set, so a mismatched row throws
			// IllegalArgumentException without partly overwriting this bean.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
		// Each cast assumes the row stores the column as that boxed type; a value of another type
		// throws ClassCastException. A missing or null column sets the field to null.
		this.setPmtConfigId((Long) row.get("PMT_CONFIG_ID"));
		this.setPmtServiceType((Integer) row.get("PMT_SERVICE_TYPE"));
		this.setPmtFlowType((Integer) row.get("PMT_FLOW_TYPE"));
		this.setIsEnabled((Boolean) row.get("IS_ENABLED"));
	}
	/**
	 * Set the properties of this object from the passed in <code> EntityRow </code>.
	 * This Method is provided to set the bean properties of this object,reading values from the resultset.
	 * @param  row the EntityRow to get values from
	 * @throws SQLException 
	 * @throws IllegalArgumentException if the passed in row's table name does not match the entity table name
	 * @see EntityRow
	 */
	public void update(EntityRow row) throws java.sql.SQLException
	{
		// A null EntityRow is ignored, the same as in the Row overload.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 map to PMT_CONFIG_ID, PMT_SERVICE_TYPE, PMT_FLOW_TYPE and
			// IS_ENABLED, the same order used in get and toString. When every column is present,
			// all four are copied without checking each one.
			if(row.allColumnValuesPresent())
			{
			this.setPmtConfigId((Long) row.get(0));
			this.setPmtServiceType((Integer) row.get(1));
			this.setPmtFlowType((Integer) row.get(2));
			this.setIsEnabled((Boolean) row.get(3));
			}
			else
			{
			// For a partial row, only the present columns are overwritten and the rest keep their
			// current values. This lets a row that selected only some columns update an existing
			// bean without wiping the others.
			if(row.isColumnValuePresent(0))
			{
				this.setPmtConfigId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setPmtServiceType((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setPmtFlowType((Integer) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsEnabled((Boolean) row.get(3));
			}
			}
		}
	}
	/**
 	 * Updates the relations in this entity.
	 */
	public void updateRelations(){}
	/**
 	 * Evaluates if this entity matches the specified criteria.
 	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
 	 * 6 less or equal, 7 less than, 8 in, 9 not in.
 	 * @param field the field name.
	 * @param passedValue the passed in value to compare with.
 	 * @param operation the operator.
	 */
	public boolean evaluate(String field,Object passedValue,int operation)
	{
		// The field name picks the getter, and the operation code picks the comparison. An unknown
		// field, or an operation the field does not support, falls through and returns false
		// instead of throwing.
		if("PMT_CONFIG_ID".equals(field))
		{
			switch (operation)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getPmtConfigId(),passedValue);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getPmtConfigId(),passedValue);
				}
			case 4:
				{
					// The range and collection cases cast passedValue to the column's type, so
					// passing a value of another type throws ClassCastException. The equal and
					// notEqual cases take any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getPmtConfigId(),(Long) passedValue);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getPmtConfigId(),(Long) passedValue);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPmtConfigId(),(Long) passedValue);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getPmtConfigId(),(Long) passedValue);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getPmtConfigId(),(Collection<Long>) passedValue);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getPmtConfigId(),(Collection<Long>) passedValue);
				}
		}
			return false;
			}
		if("PMT_SERVICE_TYPE".equals(field))
		{
			switch (operation)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getPmtServiceType(),passedValue);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getPmtServiceType(),passedValue);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPmtServiceType(),(Integer) passedValue);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getPmtServiceType(),(Integer) passedValue);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPmtServiceType(),(Integer) passedValue);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getPmtServiceType(),(Integer) passedValue);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getPmtServiceType(),(Collection<Integer>) passedValue);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getPmtServiceType(),(Collection<Integer>) passedValue);
				}
		}
			return false;
			}
		if("PMT_FLOW_TYPE".equals(field))
		{
			switch (operation)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getPmtFlowType(),passedValue);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getPmtFlowType(),passedValue);
				}
			case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getPmtFlowType(),(Integer) passedValue);
				}
			case 5:
				{
					return BeanPredicateUtil.greaterThan(getPmtFlowType(),(Integer) passedValue);
				}
			case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getPmtFlowType(),(Integer) passedValue);
				}
			case 7:
				{
					return BeanPredicateUtil.lessThan(getPmtFlowType(),(Integer) passedValue);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getPmtFlowType(),(Collection<Integer>) passedValue);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getPmtFlowType(),(Collection<Integer>) passedValue);
				}
		}
			return false;
			}
		// The boolean column supports only equality and membership; a range code such as 4 falls
		// through to false.
		if("IS_ENABLED".equals(field))
		{
			switch (operation)
			{
			case 0:
				{
				return BeanPredicateUtil.equal(getIsEnabled(),passedValue);
				}
			case 1:
				{
					return BeanPredicateUtil.notEqual(getIsEnabled(),passedValue);
				}
			case 8:
				{
					return BeanPredicateUtil.in(getIsEnabled(),(Collection<Boolean>) passedValue);
				}
			case 9:
				{
					return BeanPredicateUtil.notIn(getIsEnabled(),(Collection<Boolean>) passedValue);
				}
		}
			return false;
			}
			return false;
	}
	//End bean restore methods

	   /**
 	 * Checks for equality of entities.
 	 *
 	 * @param  object the object to check against for equality
 	 * @return if this entity and the passed in entity are equal.
 	 */
	public boolean equals(Object object)
	{
		// Identity is decided by pmtConfigId only; the other three columns are ignored.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Pmt_Config))
		{
			return false;
		}
		Pmt_Config passedPmt_Config = (Pmt_Config) object; 
		// The null flags cover three cases. Both ids null counts as equal. Exactly one null counts
		// as unequal. Both set compares them with Long.equals, so ids 5 and 5 are equal and 5 and
		// 6 are not.
		boolean isPassedPmtConfigIdNull = passedPmt_Config.getPmtConfigId() == null;
		boolean isThisPmtConfigIdNull = this.pmtConfigId == null;
		if(!isPassedPmtConfigIdNull && !isThisPmtConfigIdNull )
		{
			if(!passedPmt_Config.getPmtConfigId().equals(this.pmtConfigId))
			{
				return false;
			}
		}
		else if(isPassedPmtConfigIdNull != isThisPmtConfigIdNull)
		{
			return false;
		}
		return true;
	}
		/**
 	 * Calculates the hashcode of this entity.
 	 */
	public int hashCode()
	{
		// The value is computed lazily from the -1 starting point. For id 5, Long.hashCode gives
		// 5, and -1 + 5 stores 4. For a null id nothing is added, so the result stays -1 and
		// matches equals, which treats two null ids as equal.
		if(this.hashCode == -1)
		{
			if(this.pmtConfigId != null )
			{
				this.hashCode+=this.pmtConfigId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
 	 * Returns the string representaion of this entity.
 	 */
	
	public String toString()
	{
		// Builds text such as
		// Pmt_Config={PMT_CONFIG_ID=5,PMT_SERVICE_TYPE=2,PMT_FLOW_TYPE=1,IS_ENABLED=true}, and a
		// null field appears as null.
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("PMT_CONFIG_ID");
		sb.append(EQUAL);
		sb.append(this.getPmtConfigId());
		sb.append(COMMA);
		sb.append("PMT_SERVICE_TYPE");
		sb.append(EQUAL);
		sb.append(this.getPmtServiceType());
		sb.append(COMMA);
		sb.append("PMT_FLOW_TYPE");
		sb.append(EQUAL);
		sb.append(this.getPmtFlowType());
		sb.append(COMMA);
		sb.append("IS_ENABLED");
		sb.append(EQUAL);
		sb.append(this.getIsEnabled());
		sb.append("}");
		return sb.toString();
	}
//externalizable 
	// each field is preceded by a marker byte: 112 for null, 115 for a value
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// The fields are written in a fixed order with primitive writes, so readExternal must read
		// them back in this same order.
		if( pmtConfigId == null ){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(pmtConfigId);}
		if( pmtServiceType == null ){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(pmtServiceType);}
		if( pmtFlowType == null ){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(pmtFlowType);}
		if( isEnabled == null ){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeBoolean(isEnabled);}
	}
/**
 * Reads the four fields in the order writeExternal wrote them. Any marker other than 112 is taken
 * as a value, and a 112 marker skips the read.
 */
public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
// On a 112 marker the field keeps whatever value it already had. After the no-arg constructor that
// value is null.
if( in.readByte() != 112){
pmtConfigId = in.readLong();
}
if( in.readByte() != 112){
pmtServiceType = in.readInt();
}
if( in.readByte() != 112){
pmtFlowType = in.readInt();
}
if( in.readByte() != 112){
isEnabled = in.readBoolean();
}
}
	/**
	 * Each factory pairs the table and column names with the same operator code that evaluate
	 * switches on, for example 0 for equality and 4 for greater-or-equal.
	 */
	public static BeanPredicate pmtConfigIdEqual(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,0);
	}
	public static BeanPredicate pmtConfigIdGreaterThanOrEqual(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,4);
	}
	public static BeanPredicate pmtConfigIdGreaterThan(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,5);
	}
	/**
	 * The membership factories take a List, which evaluate later reads through a Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate pmtConfigIdIn(List<Long> pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,8);
	}
	public static BeanPredicate pmtConfigIdLessThanOrEqual(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,6);
	}
	public static BeanPredicate pmtConfigIdLessThan(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,7);
	}
	public static BeanPredicate pmtConfigIdNotEqual(Long pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,1);
	}
	public static BeanPredicate pmtConfigIdNotIn(List<Long> pmtConfigId)
	{
		return new BeanPredicate("Pmt_Config","PMT_CONFIG_ID",pmtConfigId,9);
	}
	public static BeanPredicate pmtServiceTypeEqual(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,0);
	}
	public static BeanPredicate pmtServiceTypeGreaterThanOrEqual(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,4);
	}
	public static BeanPredicate pmtServiceTypeGreaterThan(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,5);
	}
	public static BeanPredicate pmtServiceTypeIn(List<Integer> pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,8);
	}
	public static BeanPredicate pmtServiceTypeLessThanOrEqual(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,6);
	}
	public static BeanPredicate pmtServiceTypeLessThan(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,7);
	}
	public static BeanPredicate pmtServiceTypeNotEqual(Integer pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,1);
	}
	public static BeanPredicate pmtServiceTypeNotIn(List<Integer> pmtServiceType)
	{
		return new BeanPredicate("Pmt_Config","PMT_SERVICE_TYPE",pmtServiceType,9);
	}
	public static BeanPredicate pmtFlowTypeEqual(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,0);
	}
	public static BeanPredicate pmtFlowTypeGreaterThanOrEqual(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,4);
	}
	public static BeanPredicate pmtFlowTypeGreaterThan(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,5);
	}
	public static BeanPredicate pmtFlowTypeIn(List<Integer> pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,8);
	}
	public static BeanPredicate pmtFlowTypeLessThanOrEqual(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,6);
	}
	public static BeanPredicate pmtFlowTypeLessThan(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,7);
	}
	public static BeanPredicate pmtFlowTypeNotEqual(Integer pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,1);
	}
	public static BeanPredicate pmtFlowTypeNotIn(List<Integer> pmtFlowType)
	{
		return new BeanPredicate("Pmt_Config","PMT_FLOW_TYPE",pmtFlowType,9);
	}
	/**
	 * The boolean column has only equality and membership factories, matching the four codes
	 * evaluate supports for IS_ENABLED.
	 */
	public static BeanPredicate isEnabledEqual(Boolean isEnabled)
	{
		return new BeanPredicate("Pmt_Config","IS_ENABLED",isEnabled,0);
	}
	public static BeanPredicate isEnabledIn(List<Boolean> isEnabled)
	{
		return new BeanPredicate("Pmt_Config","IS_ENABLED",isEnabled,8);
	}
	public static BeanPredicate isEnabledNotEqual(Boolean isEnabled)
	{
		return new BeanPredicate("Pmt_Config","IS_ENABLED",isEnabled,1);
	}
	public static BeanPredicate isEnabledNotIn(List<Boolean> isEnabled)
	{
		return new BeanPredicate("Pmt_Config","IS_ENABLED",isEnabled,9);
	}
}
