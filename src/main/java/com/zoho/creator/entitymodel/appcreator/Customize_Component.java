/*
 * Maps one row of the Customize_Component table, keyed only by COMPONENT_ID, to an entity object
 * that belongs to an EntityDataSet. The id is loaded from a persistence Row or an EntityRow, and
 * is turned back into a key, a primary-key Row or a Criteria. The same id drives equality,
 * hashing, the string form and the flag-plus-long serialized form. The static BeanPredicate
 * factories build filters whose operation codes are the same codes that evaluate dispatches on.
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

public class Customize_Component implements Entity,Externalizable{

	static final long serialVersionUID = 339733453;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Customize_Component(){
		hashCode = -1;
	}
	
	public Customize_Component(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the id from source; the copy belongs to the given data set and recomputes its
	 * hash code lazily.
	 */
	public Customize_Component(EntityDataSet parentDataSet,Customize_Component source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.componentId = ((Customize_Component) source).getComponentId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return (new Customize_Component(parentDataSet,this));
	}
	
	/**
	 * Value key that wraps the primitive id, so it compares by number and hashes with
	 * Long.hashCode, computed once in the constructor.
	 */
	public static class CustomizeComponentEntityKey implements EntityKey{
		private final int hashCode;
		private final long componentId;
		
		public CustomizeComponentEntityKey(long componentId){
			this.componentId = componentId;
			hashCode = Long.hashCode(this.componentId);
		}
		
		@Override
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			if(object==null||getClass()!=object.getClass()){
				return false;
			}
			CustomizeComponentEntityKey passedEntityKey = (CustomizeComponentEntityKey) object;
			if(componentId!=passedEntityKey.componentId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString(){
			StringBuilder builder = new StringBuilder();
			builder.append('[');
			builder.append(this.componentId);
			builder.append(']');
			// For id 42 this yields "[42]".
			return builder.toString();
		}
		
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Customize_Component";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}
	
	/**
	* @return The Primary Key
	* @see EntityKey
	*/
	@Override
	public EntityKey getPrimaryKey()
	{
		EntityKey entityKey = new CustomizeComponentEntityKey(this.componentId);
		return entityKey;
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row(this.getTableNameInDataBase());
		row.set("COMPONENT_ID", this.componentId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
			Column COMPONENT_IDColumn = new Column(this.getTableNameInDataBase(),"COMPONENT_ID");
		pkCriteria = new Criteria(COMPONENT_IDColumn, componentId, 0);
		return pkCriteria;
	}
	
	/**
	 * The one primary-key column, shared by getPKColumnDetails, isPrimaryKey and the row and
	 * criteria builders.
	 */
	private static String pkColumns[] = {"COMPONENT_ID"};
	
	private Long componentId;
	
	/**
	 * Returns the backing array itself, so a caller that writes into it changes isPrimaryKey for
	 * everyone.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column, so ("COMPONENT_ID") is true and
	 * ("COMPONENT_ID","X") is false; an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String ...columnNames){
		for (int iter=0; iter <columnNames.length; iter++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[iter])){
				return false;
			}
        }
		return true;
	}
	
	@Override
	public Object get(String columnName){
		// Column names match case-sensitively; any other name gives null.
		if ("COMPONENT_ID".equals(columnName)){
			return this.getComponentId();
		}
		return null;
	}
	
	public void setComponentId(Long componentId)
	{
		this.componentId = componentId;
	}
	
	public Long getComponentId()
	{
		return this.componentId;
	}
	
	
	public static Predicate getPKPredicate(Long componentId)
	{
		// Wraps the single equality predicate in an all-predicate, so it matches exactly when
		// componentIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[]{componentIdEqual(componentId)});
	}
	
	
	/**
	 * A null row leaves the entity unchanged, and a row from another table is rejected before any
	 * field is set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		String originalTableName = row.getOriginalTableName();
		if(!originalTableName.equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			// The COMPONENT_ID value must be a Long or null, or the cast throws
			// ClassCastException.
			this.setComponentId((Long) row.get("COMPONENT_ID"));
	}
	
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		String tableName = row.getTableName();
		if(!tableName.equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column index 0 is COMPONENT_ID; if the row lacks that value, the current id is kept.
		if(row.allColumnValuesPresent()){
				this.setComponentId((Long) row.get(0));
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setComponentId((Long) row.get(0));
			}
			
		}		
	}
	
	
	@Override
	public void updateRelations()
	{
			
	}
	
	/**
	 * Codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. Ordering codes cast dataPassed to Long, and in or not-in cast it to Collection. An
	 * unknown column or code returns false.
	 */
	@Override
	public boolean evaluate(String columnName,Object dataPassed,int operation){
		if ("COMPONENT_ID".equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(this.getComponentId(),dataPassed);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentId(),dataPassed);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentId(),(Long) dataPassed);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentId(),(Long) dataPassed);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(),(Long) dataPassed);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(),(Long) dataPassed);
				
				case 8:
					return BeanPredicateUtil.in(this.getComponentId(),(Collection) dataPassed);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentId(),(Collection) dataPassed);
				
			}
		}
		return false;
	}	
	
	/**
	 * Compares only the id and ignores the parent data set, so two entities whose ids are both
	 * null are equal, and any subclass instance with the same id counts as equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Customize_Component))
		{
			return false;
		}
		Customize_Component passedCustomize_Component = (Customize_Component) object;
		
				boolean isPassedComponentIdNull = passedCustomize_Component.getComponentId() == null;
				boolean isThisComponentIdNull = (this.componentId == null);
				
				if((isPassedComponentIdNull || isThisComponentIdNull))
				{
					/*
					one of them is null so both must be null
					*/
					if(isPassedComponentIdNull != isThisComponentIdNull)
					{
						return false;
					}
				}
				else if(!(passedCustomize_Component.getComponentId().equals(this.componentId)))
				{
					return false;
				}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		/*
		Using the primary key columns to generate hashcode
		*/
		if(this.hashCode == -1)
		{
				
				if(this.componentId != null)
				{
				this.hashCode = hashCode + this.componentId.hashCode();
				}
		}
		return this.hashCode;
	}
	
	/**
	 * Id 42 renders as "Customize_Component={COMPONENT_ID=42}", and a null id as
	 * "{COMPONENT_ID=null}".
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getComponentId());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		/*
		To write values to serialized object output stream
		*/
		if(this.componentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(componentId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		/*
		To read values from serialized object input stream
		*/
		byte componentIdFlag = in.readByte();
		// Any flag other than 'p' is taken to mean a long follows; for 'p' the field is left as it
		// was, which is null on an instance built by the no-arg constructor.
		if(componentIdFlag != 'p')
		{
			this.componentId = (Long)in.readLong();
		}
	}
	
	
	/**
	 * The code passed to each factory here matches the code that evaluate handles for the same
	 * comparison.
	 */
	public static BeanPredicate componentIdEqual(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 0);
	
	}
	
	
	public static BeanPredicate componentIdGreaterThanOrEqual(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 4);
	
	}
	
	
	public static BeanPredicate componentIdGreaterThan(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 5);
	
	}
	
	
	/**
	 * In and not-in filters take a list of ids, which evaluate reads through its Collection cast.
	 */
	public static BeanPredicate componentIdIn(List<Long> value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 8);
	
	}
	
	
	public static BeanPredicate componentIdLessThanOrEqual(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 6);
	
	}
	
	
	public static BeanPredicate componentIdLessThan(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 7);
	
	}
	
	
	public static BeanPredicate componentIdNotEqual(Long value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 1);
	
	}
	
	
	public static BeanPredicate componentIdNotIn(List<Long> value){
	
		return new BeanPredicate("Customize_Component", "COMPONENT_ID", value, 9);
	
	}
	
}
