/*
 * Represents one row of the App_Device_Section_Component table as a bean holding four column
 * values. It converts between that bean and persistence rows, named-column lookups, in-memory
 * predicate checks and a compact externalized form. Identity, equality and hashing rest only on
 * the section component id. A typical flow fills the columns through one of the update methods,
 * then calls updateRelations, which uses the shared parentDataSet to find the matching
 * App_Device_Space_Section entity and records the link on this bean and in the data set's relation
 * index. Static factories build BeanPredicates over each column and Joins between the two tables.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class App_Device_Section_Component implements Entity, Externalizable{
	
	static final long serialVersionUID = 41531468L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1, so a
	 * copy never inherits a value computed for another bean.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set that owns this bean; updateRelations looks up the parent section through it, so it
	 * must be set before that call whenever appDeviceSpaceSectionId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Needed by Externalizable, which creates the bean through this constructor before calling
	 * readExternal; parentDataSet stays null until setParentDataSet is called.
	 */
	public App_Device_Section_Component()
	{
		hashCode = -1;
	}
	
	public App_Device_Section_Component(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values from actualObject into a bean owned by parentDataSet; the
	 * resolved appDeviceSpaceSectionIdBean is not copied, so updateRelations must run again on the
	 * copy to restore the link.
	 */
	public App_Device_Section_Component(EntityDataSet parentDataSet, App_Device_Section_Component actualObject)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.sectionComponentId = actualObject.getSectionComponentId();
		this.appDeviceSpaceSectionId = actualObject.getAppDeviceSpaceSectionId();
		this.sequenceNumber = actualObject.getSequenceNumber();
		this.componentType = actualObject.getComponentType();
	}

	/**
	 * Moves the bean into another data set; the copy holds the same column values but starts with
	 * no resolved parent bean.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Device_Section_Component(parentDataSet, this);
	}

	public String getTableNameInDataBase() {
		return "App_Device_Section_Component";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Wraps the id alone in an EntityKey, in line with pkColumns; a bean whose id is still null
	 * yields a key around null.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = sectionComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Builds a Row that carries only the primary-key column, enough to identify the record without
	 * the other three values.
	 */
	public Row getRowWithPK()
	{
		Row row =  new Row("App_Device_Section_Component");
		row.set("SECTION_COMPONENT_ID", sectionComponentId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
			Criteria pkCriteria = null;
			Column SECTION_COMPONENT_IDColumn = new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID");
			// Uses code 0, the same code that evaluate and sectionComponentIdEqual use for
			// equality on this column.
			pkCriteria = new Criteria(SECTION_COMPONENT_IDColumn, sectionComponentId, 0);
			return pkCriteria;
	}
	
	/**
	 * Single-column key list read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"SECTION_COMPONENT_ID"};
	
	private Long sectionComponentId;
	private Long appDeviceSpaceSectionId;
	private Integer sequenceNumber;
	private Integer componentType;
	
	/**
	 * Parent section entity resolved by updateRelations from appDeviceSpaceSectionId; stays null
	 * until that call finds a match.
	 */
	private App_Device_Space_Section appDeviceSpaceSectionIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns: "SECTION_COMPONENT_ID" gives true,
	 * adding "SEQUENCE_NUMBER" gives false, and a call with no names gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i = 0; i< keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return  false;
			}
		}
		return true;
	}
	
	
	/**
	 * Maps a database column name to its getter; an unknown name and a null column value both
	 * return null, so the result alone cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("SECTION_COMPONENT_ID".equals(columnName))
		{
			return getSectionComponentId();
		}
		else if("APP_DEVICE_SPACE_SECTION_ID".equals(columnName))
		{
			return getAppDeviceSpaceSectionId();
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		else if("COMPONENT_TYPE".equals(columnName))
		{
			return getComponentType();
		}
		return null;
	}
	public void setSectionComponentId(Long sectionComponentId)
	{
		this.sectionComponentId = sectionComponentId;
	}
	public Long getSectionComponentId()
	{
		return sectionComponentId;
	}
	public void setAppDeviceSpaceSectionId(Long appDeviceSpaceSectionId)
	{
		this.appDeviceSpaceSectionId = appDeviceSpaceSectionId;
	}
	public Long getAppDeviceSpaceSectionId()
	{
		return appDeviceSpaceSectionId;
	}
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}
	public void setComponentType(Integer componentType)
	{
		this.componentType = componentType;
	}
	public Integer getComponentType()
	{
		return componentType;
	}


	public void setAppDeviceSpaceSectionIdBean(App_Device_Space_Section appDeviceSpaceSectionIdBean)
	{
		this.appDeviceSpaceSectionIdBean = appDeviceSpaceSectionIdBean;
	}

	public App_Device_Space_Section getAppDeviceSpaceSectionIdBean()
	{
		return appDeviceSpaceSectionIdBean;
	}
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so it matches exactly when
	 * sectionComponentIdEqual(sectionComponentId) does.
	 */
	public static Predicate getPKPredicate(Long sectionComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{sectionComponentIdEqual(sectionComponentId)});
	}
	
	
	/**
	 * A null row is ignored; otherwise all four fields are overwritten, so a null column value
	 * clears that field, and the casts throw ClassCastException if the row holds other types for
	 * these columns.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		// Rows from any other table are refused before any field changes, so a mismatch leaves the
		// bean untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSectionComponentId((Long)row.get("SECTION_COMPONENT_ID"));
		setAppDeviceSpaceSectionId((Long)row.get("APP_DEVICE_SPACE_SECTION_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setComponentType((Integer)row.get("COMPONENT_TYPE"));
	}

	/**
	 * Reads columns by position: 0 is SECTION_COMPONENT_ID, 1 APP_DEVICE_SPACE_SECTION_ID, 2
	 * SEQUENCE_NUMBER and 3 COMPONENT_TYPE, the same order used by toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field; a partial row touches only the positions it
			// holds, so a row with just position 2 updates sequenceNumber and keeps the other
			// three.
			if(row.allColumnValuesPresent())
			{
				setSectionComponentId((Long)row.get(0));
				setAppDeviceSpaceSectionId((Long)row.get(1));
				setSequenceNumber((Integer)row.get(2));
				setComponentType((Integer)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setSectionComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setAppDeviceSpaceSectionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setSequenceNumber((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setComponentType((Integer)row.get(3));
				}
			}
		}
	}

	/**
	 * Resolves the foreign key into the parent bean; call it after the column values are loaded,
	 * since a null appDeviceSpaceSectionId skips the lookup. If no parent is found, the previous
	 * bean reference and index entry are left as they were.
	 */
	public void updateRelations()
	{
		App_Device_Space_Section appDeviceSectionComponentFk1Entity = null;
		if(appDeviceSpaceSectionId != null)
		{
			// When the parent's key column is this same column, a direct key lookup is used;
			// otherwise the parent is searched for by a predicate on that column.
			if(App_Device_Space_Section.isPrimaryKey("APP_DEVICE_SPACE_SECTION_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(appDeviceSpaceSectionId);
				appDeviceSectionComponentFk1Entity=(App_Device_Space_Section)parentDataSet.getEntity("App_Device_Space_Section", key);
			}
			else
			{
				BeanPredicate appDeviceSectionComponentFk1Predicate=App_Device_Space_Section.appDeviceSpaceSectionIdEqual(appDeviceSpaceSectionId);
				appDeviceSectionComponentFk1Entity=(App_Device_Space_Section)parentDataSet.getEntity(appDeviceSectionComponentFk1Predicate);
			}
		}
		if(appDeviceSectionComponentFk1Entity != null)
		{
			setAppDeviceSpaceSectionIdBean(appDeviceSectionComponentFk1Entity);
			// Records the pair in the data set's relation index under the linking column name, in
			// addition to holding the reference on this bean.
			parentDataSet.updateRelationIndex(appDeviceSectionComponentFk1Entity, this, "APP_DEVICE_SPACE_SECTION_ID");
		}
	}
	/**
	 * Tests one column of this bean against value in memory, with operator codes 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other
	 * code, including 2 and 3, and any unknown column return false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("SECTION_COMPONENT_ID".equals(columnName) )
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getSectionComponentId(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(getSectionComponentId(), value);
				case 4: 
					// Range operators cast value to Long, so an Integer operand throws
					// ClassCastException rather than returning false; the equality cases accept
					// any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getSectionComponentId(), (Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getSectionComponentId(), (Long)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getSectionComponentId(), (Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(getSectionComponentId(), (Long)value);
				case 8: 
					// In and not-in expect a Collection, such as the List given to
					// sectionComponentIdIn.
					return BeanPredicateUtil.in(getSectionComponentId(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(getSectionComponentId(), (Collection)value);
			}
			
		}
		else if("APP_DEVICE_SPACE_SECTION_ID".equals(columnName) )
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getAppDeviceSpaceSectionId(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(getAppDeviceSpaceSectionId(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceSpaceSectionId(), (Long)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getAppDeviceSpaceSectionId(), (Long)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getAppDeviceSpaceSectionId(), (Long)value);
				case 7: 
					return BeanPredicateUtil.lessThan(getAppDeviceSpaceSectionId(), (Long)value);
				case 8: 
					return BeanPredicateUtil.in(getAppDeviceSpaceSectionId(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(getAppDeviceSpaceSectionId(), (Collection)value);
			}
			
		}
		else if("SEQUENCE_NUMBER".equals(columnName) )
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getSequenceNumber(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				case 4: 
					// The two Integer columns cast range operands to Integer instead of Long.
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
				case 7: 
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
				case 8: 
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
			}
			
		}
		else if("COMPONENT_TYPE".equals(columnName) )
		{
			switch(operator)
			{
				case 0: 
					return BeanPredicateUtil.equal(getComponentType(), value);
				case 1: 
					return BeanPredicateUtil.notEqual(getComponentType(), value);
				case 4: 
					return BeanPredicateUtil.greaterThanOrEqual(getComponentType(), (Integer)value);
				case 5: 
					return BeanPredicateUtil.greaterThan(getComponentType(), (Integer)value);
				case 6: 
					return BeanPredicateUtil.lessThanOrEqual(getComponentType(), (Integer)value);
				case 7: 
					return BeanPredicateUtil.lessThan(getComponentType(), (Integer)value);
				case 8: 
					return BeanPredicateUtil.in(getComponentType(), (Collection)value);
				case 9: 
					return BeanPredicateUtil.notIn(getComponentType(), (Collection)value);
			}
			
		}
		return false;
	}

  	/**
  	 * Only the ids are compared: two beans with null ids are equal, a null id against a non-null
  	 * id is not, and the other three columns are ignored, in line with hashCode.
  	 */
  	public boolean equals(Object object)
  	{
  		if(object == null)
  		{
  			return false;	
  		}
  		if(this ==  object)
  		{
  			return true;
  		}
  	 	if(!(object instanceof App_Device_Section_Component))
		{
  	 		return false;
  	 	}
  	 	App_Device_Section_Component passedApp_Device_Section_Component = (App_Device_Section_Component)object;
  	 	boolean isPassedSectionComponentIdNull = (passedApp_Device_Section_Component.getSectionComponentId()==null);
  	 	boolean isThisSectionComponentIdNull = (sectionComponentId==null);
  	 	if(isPassedSectionComponentIdNull||isThisSectionComponentIdNull)
  	 	{
	  	 	if(isPassedSectionComponentIdNull!=isThisSectionComponentIdNull)
	  	 	{
	  	 		return false;
	  	 	}
  	 	}
  	 	else if(!(passedApp_Device_Section_Component.getSectionComponentId().equals(sectionComponentId)))
  	 	{
  	 		return false;
  	 	}
		return true;
	}

  	/**
  	 * Derived from the id only: with no id the result is -1, and id 5 gives -1 + 5 = 4. Once the
  	 * cached value differs from -1 it is returned without looking at the id again; an id whose
  	 * hash is 1 leaves 0, while one whose hash is 0 keeps -1 and is recomputed each call to the
  	 * same result.
  	 */
  	public int hashCode()
  	{
  		if(hashCode == -1){
  	 		if(sectionComponentId!=null)
  	 		{
  	 			hashCode += sectionComponentId.hashCode();
  	 		}
	 	 }
		return hashCode;
	} 
  	
  		
	/**
	 * Produces text such as
	 * App_Device_Section_Component={SECTION_COMPONENT_ID=7,APP_DEVICE_SPACE_SECTION_ID=3,SEQUENCE_NUMBER=1,COMPONENT_TYPE=null},
	 * with null values printed as null.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
  		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SECTION_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSectionComponentId());
		sb.append(comma);
		sb.append("APP_DEVICE_SPACE_SECTION_ID");
		sb.append(equal);
		sb.append(getAppDeviceSpaceSectionId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value, 8 bytes for the Long columns and 4 for the Integer ones; parentDataSet, the parent
	 * bean and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(sectionComponentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(sectionComponentId);
		}
		if(appDeviceSpaceSectionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appDeviceSpaceSectionId);
		}
		if(sequenceNumber==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		if(componentType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(componentType);
		}
	}

	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken as
	 * present and its value read; on 'p' the field is left as it was, which is null on the freshly
	 * constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte()!='p')
		{
			sectionComponentId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			appDeviceSpaceSectionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			sequenceNumber = in.readInt();
		}
		if(in.readByte()!='p')
		{
			componentType = in.readInt();
		}
	}
	/**
	 * Each factory below pairs this table and one column with a value and an operator code; the
	 * codes are the ones evaluate switches on, 0 here for equality.
	 */
	public static BeanPredicate sectionComponentIdEqual(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 0);
	}

	public static BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 4);
	}

	public static BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 5);
	}

	/**
	 * In and not-in factories take a List of values, which evaluate reads as a Collection.
	 */
	public static BeanPredicate sectionComponentIdIn(List<Long> sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 8);
	}

	public static BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 6);
	}
	
	public static BeanPredicate sectionComponentIdLessThan(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 7);
	}

	public static BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 1);
	}

	public static BeanPredicate sectionComponentIdNotIn(List<Long> sectionComponentId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SECTION_COMPONENT_ID", sectionComponentId, 9);
	}

	/**
	 * Same eight operators, keyed on the foreign-key column that updateRelations resolves.
	 */
	public static BeanPredicate appDeviceSpaceSectionIdEqual(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 0);
	}

	public static BeanPredicate appDeviceSpaceSectionIdGreaterThanOrEqual(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 4);
	}

	public static BeanPredicate appDeviceSpaceSectionIdGreaterThan(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 5);
	}

	public static BeanPredicate appDeviceSpaceSectionIdIn(List<Long> appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 8);
	}

	public static BeanPredicate appDeviceSpaceSectionIdLessThanOrEqual(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 6);
	}
	
	public static BeanPredicate appDeviceSpaceSectionIdLessThan(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 7);
	}

	public static BeanPredicate appDeviceSpaceSectionIdNotEqual(Long appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 1);
	}

	public static BeanPredicate appDeviceSpaceSectionIdNotIn(List<Long> appDeviceSpaceSectionId) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId, 9);
	}

	/**
	 * Same eight operators for SEQUENCE_NUMBER, taking Integer values to match the Integer casts
	 * in evaluate.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * Same eight operators for COMPONENT_TYPE, also taking Integer values.
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 0);
	}

	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 4);
	}

	public static BeanPredicate componentTypeGreaterThan(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 5);
	}

	public static BeanPredicate componentTypeIn(List<Integer> componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 8);
	}

	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 6);
	}
	
	public static BeanPredicate componentTypeLessThan(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 7);
	}

	public static BeanPredicate componentTypeNotEqual(Integer componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 1);
	}

	public static BeanPredicate componentTypeNotIn(List<Integer> componentType) 
	{
		return new  BeanPredicate("App_Device_Section_Component", "COMPONENT_TYPE", componentType, 9);
	}

	/**
	 * Joins App_Device_Space_Section as base to this table as reference on the shared
	 * APP_DEVICE_SPACE_SECTION_ID column; joinType is passed through unchanged.
	 */
	public static Join getAppDeviceSpaceSectionIdJoin(int joinType)
	{
		String[] baseColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		String[] refColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		return new Join("App_Device_Space_Section", "App_Device_Section_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the roles swapped: this table is the base and App_Device_Space_Section
	 * the reference.
	 */
	public static Join getReversedAppDeviceSpaceSectionIdJoin(int joinType)
	{
		String[] refColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		String[] baseColumns={"APP_DEVICE_SPACE_SECTION_ID"};	
		return new Join("App_Device_Section_Component", "App_Device_Space_Section", baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * Aliased form of the join above: baseTableAlias applies to App_Device_Space_Section and
	 * refTableAlias to this table, and a null or empty alias falls back to the plain table name.
	 */
	public static Join getAppDeviceSpaceSectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		String[] refColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("App_Device_Space_Section", baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Device_Space_Section");
		}
		
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			refTable = new Table("App_Device_Section_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("App_Device_Section_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here the aliases follow the swapped roles: baseTableAlias names this table and refTableAlias
	 * names App_Device_Space_Section, with the same fallback for null or empty aliases.
	 */
	public static Join getReversedAppDeviceSpaceSectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		String[] baseColumns={"APP_DEVICE_SPACE_SECTION_ID"};
		
		Table refTable = null;
		if((refTableAlias != null) && (!refTableAlias.isEmpty()))
		{
			refTable = new Table("App_Device_Space_Section", refTableAlias);
		}
		else
		{
			refTable = new Table("App_Device_Space_Section");
		}
		
		Table baseTable = null;
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
		{
			baseTable = new Table("App_Device_Section_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Device_Section_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Key type for this table that hands its values straight to EntityKey and adds no behaviour of
	 * its own.
	 */
	public static class AppDeviceSectionComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppDeviceSectionComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
