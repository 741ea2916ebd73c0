/*
 * Maps one row of the Dynamic_View_Components table to a Java bean and back. Rows come in through
 * the two update methods, leave through get, toString and writeExternal, and are matched in memory
 * by evaluate and the static BeanPredicate factories. The static factories use the same operator
 * codes that evaluate switches on. updateRelations uses the parent data set to link the bean to
 * its AppCreator_Views record on VIEW_ID. Identity rests only on DYNAMIC_COMPONENT_ID, which
 * drives equals, hashCode, the key class, the primary-key row and the criteria.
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

public class Dynamic_View_Components implements Entity, Externalizable 
{
	
	/**
	 * Externalizable objects are written through writeExternal, but the stream still checks this
	 * id when a serialized instance is read back.
	 */
	static final long serialVersionUID = -1277859108;
	/**
	 * Cache for hashCode(); -1 means not computed yet, so every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to resolve the view id. It is not written by writeExternal
	 * and not copied by the copy constructor, so it must be set again after deserialization.
	 */
	private EntityDataSet parentDataSet;

	public Dynamic_View_Components()
	{
		this.hashCode = -1;
	}

	public Dynamic_View_Components(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from e into a bean owned by parentDataSet. The linked
	 * viewIdBean is not carried over, so call updateRelations on the copy to restore the link.
	 */
	public Dynamic_View_Components(EntityDataSet parentDataSet, Dynamic_View_Components e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.dynamicComponentId = e.getDynamicComponentId();
		this.viewId = e.getViewId();
		this.displayName = e.getDisplayName();
		this.expressionString = e.getExpressionString();
		this.isSumRequired = e.getIsSumRequired();
		this.isAverageRequired = e.getIsAverageRequired();
		this.sequenceNumber = e.getSequenceNumber();
	}
	/**
	 * Lookup key built from the primary-key value alone. The hash is computed once in the
	 * constructor, because the id field is final.
	 */
	public static class DynamicViewComponentsEntityKey implements Entity.EntityKey
	{

		private final int hashCode;
		private final long dynamicComponentId;
		public DynamicViewComponentsEntityKey(long dynamicComponentId)
		{
			this.dynamicComponentId = dynamicComponentId;

			this.hashCode = Long.hashCode(dynamicComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}

			// getClass rather than instanceof, so a subclass key never equals this key even with
			// the same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}

			DynamicViewComponentsEntityKey passedEntityKey = (DynamicViewComponentsEntityKey) object;

			if(this.dynamicComponentId != passedEntityKey.dynamicComponentId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Example: id 42 gives "[42]".
			return "["+dynamicComponentId+"]";
		}

		}

	/**
	 * Returns a field-by-field copy bound to the given data set; see the copy constructor for what
	 * is left out.
	 */
	public Entity getCopy(EntityDataSet parentdataSet)
	{
		return new Dynamic_View_Components(parentdataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Dynamic_View_Components";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet appDataSet)
	{
		this.parentDataSet = appDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null dynamicComponentId throws
	 * NullPointerException during unboxing here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new DynamicViewComponentsEntityKey(dynamicComponentId);
	}

	/**
	 * Row with only the primary-key column filled, enough to address this record without carrying
	 * the other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Dynamic_View_Components");
		row.set("DYNAMIC_COMPONENT_ID", dynamicComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DYNAMIC_COMPONENT_IDColumn = new Column("Dynamic_View_Components","DYNAMIC_COMPONENT_ID");
		// The third argument is the comparator code that the Criteria class defines for this
		// match.
		pkCriteria = new Criteria(DYNAMIC_COMPONENT_IDColumn, dynamicComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the key is this single column.
	 */
	private static String[] pkColumns =  {"DYNAMIC_COMPONENT_ID"};

	private Long dynamicComponentId;
	private Long viewId;
	private String displayName;
	private String expressionString;
	private Boolean isSumRequired;
	private Boolean isAverageRequired;
	private Integer sequenceNumber;

	/**
	 * Linked AppCreator_Views bean filled in by updateRelations; it stays null until that method
	 * finds a match.
	 */
	private AppCreator_Views viewIdBean;

	/**
	 * Returns the static array itself, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a primary-key column. Example: ("DYNAMIC_COMPONENT_ID")
	 * gives true, ("DYNAMIC_COMPONENT_ID", "VIEW_ID") gives false, and calling it with no names
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. An unknown name returns null, the same result as a
	 * known column holding null.
	 */
	public Object get(String columnName)
	{
		if("DYNAMIC_COMPONENT_ID".equals(columnName)){
			return getDynamicComponentId();
		}
		if("VIEW_ID".equals(columnName)){
			return getViewId();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		}
		if("EXPRESSION_STRING".equals(columnName)){
			return getExpressionString();
		}
		if("IS_SUM_REQUIRED".equals(columnName)){
			return getIsSumRequired();
		}
		if("IS_AVERAGE_REQUIRED".equals(columnName)){
			return getIsAverageRequired();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return getSequenceNumber();
		}
		return null;
	}

	public void setDynamicComponentId(Long dynamicComponentId)
	{
		this.dynamicComponentId=dynamicComponentId;
	}

		public Long getDynamicComponentId()
		{
			return dynamicComponentId;
		}

		public void setViewId(Long viewId)
		{
			this.viewId=viewId;
		}

		public Long getViewId()
		{
			return viewId;
		}

		public void setDisplayName(String displayName)
		{
			this.displayName=displayName;
		}

		public String getDisplayName()
		{
			return displayName;
		}

		public void setExpressionString(String expressionString)
		{
			this.expressionString=expressionString;
		}

		public String getExpressionString()
		{
			return expressionString;
		}

		public void setIsSumRequired(Boolean isSumRequired)
		{
			this.isSumRequired=isSumRequired;
		}

		public Boolean getIsSumRequired()
		{
			return isSumRequired;
		}

		public void setIsAverageRequired(Boolean isAverageRequired)
		{
			this.isAverageRequired=isAverageRequired;
		}

		public Boolean getIsAverageRequired()
		{
			return isAverageRequired;
		}

		public void setSequenceNumber(Integer sequenceNumber)
		{
			this.sequenceNumber=sequenceNumber;
		}

		public Integer getSequenceNumber()
		{
			return sequenceNumber;
		}

	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}

	public AppCreator_Views getViewIdBean()
	{
		return this.viewIdBean;
	}
	  public static Predicate getPKPredicate(Long dynamicComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{dynamicComponentIdEqual(dynamicComponentId)});
	  }
	
	/**
	 * Overwrites all seven fields from a persistence Row, including setting them to null where the
	 * row has null. A null row is ignored. Each value is cast to the field's type, so a row
	 * holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
			if(row == null){
				return;
			}

			// Uses the original table name so that a row read through an alias is still accepted.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Tablenames do not match");
			}

			setDynamicComponentId ( (Long) row.get("DYNAMIC_COMPONENT_ID"));
			setViewId ( (Long) row.get("VIEW_ID"));
			setDisplayName ( (String) row.get("DISPLAY_NAME"));
			setExpressionString ( (String) row.get("EXPRESSION_STRING"));
			setIsSumRequired ( (Boolean) row.get("IS_SUM_REQUIRED"));
			setIsAverageRequired ( (Boolean) row.get("IS_AVERAGE_REQUIRED"));
			setSequenceNumber ( (Integer) row.get("SEQUENCE_NUMBER"));
		}

	/**
	 * Fills fields by position: 0 id, 1 view id, 2 display name, 3 expression, 4 sum flag, 5
	 * average flag, 6 sequence number, the same order as get and toString. A null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
			if(row != null){
				if(!row.getTableName().equals(getTableNameInDataBase())){
					throw new IllegalArgumentException("Table names do not match");
				}

				// When the row is complete all fields are copied at once. Otherwise only the
				// columns the row reports as present are copied and the rest keep their current
				// values, so a partial row can update a bean without erasing its other fields.
				if(row.allColumnValuesPresent())
				{
					setDynamicComponentId ( (Long) row.get(0));
					setViewId ( (Long) row.get(1));
					setDisplayName ( (String) row.get(2));
					setExpressionString ( (String) row.get(3));
					setIsSumRequired ( (Boolean) row.get(4));
					setIsAverageRequired ( (Boolean) row.get(5));
					setSequenceNumber ( (Integer) row.get(6));
				}
				else
				{
					if(row.isColumnValuePresent(0))
					{
					setDynamicComponentId ( (Long) row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
					setViewId ( (Long) row.get(1));
					}
					if(row.isColumnValuePresent(2))
					{
					setDisplayName ( (String) row.get(2));
					}
					if(row.isColumnValuePresent(3))
					{
					setExpressionString ( (String) row.get(3));
					}
					if(row.isColumnValuePresent(4))
					{
					setIsSumRequired ( (Boolean) row.get(4));
					}
					if(row.isColumnValuePresent(5))
					{
					setIsAverageRequired ( (Boolean) row.get(5));
					}
					if(row.isColumnValuePresent(6))
					{
					setSequenceNumber ( (Integer) row.get(6));
					}
				}
			}
		}
	/**
	 * Finds the AppCreator_Views bean that matches viewId in the parent data set, links it, and
	 * records the link in the data set's relation index. When viewId is null or no match exists,
	 * nothing changes and any earlier viewIdBean stays. parentDataSet must be set whenever viewId
	 * is non-null.
	 */
	public void updateRelations()
	{
		AppCreator_Views dynamicViewComponentsFkEntity = null;
		if( viewId != null )
		{
			// Uses a direct key lookup when VIEW_ID is the view table's whole primary key, and
			// otherwise searches the data set with a predicate on that column.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				EntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				dynamicViewComponentsFkEntity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				BeanPredicate dynamicViewComponentsFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
				dynamicViewComponentsFkEntity = (AppCreator_Views) parentDataSet.getEntity(dynamicViewComponentsFkPredicate);
			}
		}
		if(dynamicViewComponentsFkEntity != null )
		{
			this.setViewIdBean(dynamicViewComponentsFkEntity);

			// Registers this bean under the view bean for VIEW_ID, so the data set can find
			// components from their view.
			parentDataSet.updateRelationIndex(dynamicViewComponentsFkEntity, this, "VIEW_ID");
		}
	}

	/**
	 * Tests one column against a value in memory. Operator codes: 0 equal, 1 not equal, 4 >=, 5 >,
	 * 6 <=, 7 <, 8 in, 9 not in, and for the two text columns also 10 starts with, 11 ends with,
	 * 12 contains, 13 not contains. An unknown column or an operator that column does not support
	 * falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("DYNAMIC_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDynamicComponentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDynamicComponentId(), value);
				}
				case 4:
				{
					// Range operators cast value to the column's type, so value must be a Long
					// here. For 8 and 9 it must be a Collection, or a ClassCastException is
					// thrown.
					return BeanPredicateUtil.greaterThanOrEqual(getDynamicComponentId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDynamicComponentId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDynamicComponentId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDynamicComponentId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDynamicComponentId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDynamicComponentId(), (Collection) value);
				}
			}
		}
		else if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getViewId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getViewId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getViewId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
				}
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDisplayName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getDisplayName(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
				}
			}
		}
		else if("EXPRESSION_STRING".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getExpressionString(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getExpressionString(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getExpressionString(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getExpressionString(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getExpressionString(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getExpressionString(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getExpressionString(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getExpressionString(), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getExpressionString(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getExpressionString(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getExpressionString(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getExpressionString(), (String) value);
				}
			}
		}
		else if("IS_SUM_REQUIRED".equals(columnName))
		{
			switch(operator)
			{
				// The two flag columns only support equality and membership; range and text
				// operators return false.
				case 0:
				{
					return BeanPredicateUtil.equal(getIsSumRequired(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsSumRequired(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsSumRequired(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsSumRequired(), (Collection) value);
				}
			}
		}
		else if("IS_AVERAGE_REQUIRED".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getIsAverageRequired(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getIsAverageRequired(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getIsAverageRequired(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getIsAverageRequired(), (Collection) value);
				}
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSequenceNumber(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				}
				case 4:
				{
					// The sequence number compares as Integer, so a Long value throws
					// ClassCastException rather than matching.
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection) value);
				}
			}
		}
		return false;
	}

	/**
	 * Two beans are equal when their ids are equal or both ids are null; the other columns are
	 * ignored. instanceof is used, so a subclass instance can compare equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}

		if(this == object)
		{
			return true;
		}

		if(!(object instanceof Dynamic_View_Components))
		{
			return false;
		}

		Dynamic_View_Components passedDynamic_View_Components = (Dynamic_View_Components) object;

		boolean isPassedDynamicComponentIdNull = passedDynamic_View_Components.getDynamicComponentId() == null;
		boolean isThisDynamicComponentIdNull = this.dynamicComponentId == null;

		// Both ids present: compare values. Exactly one null: not equal. Both null: fall through
		// to true.
		if((!isPassedDynamicComponentIdNull && !isThisDynamicComponentIdNull))
		{
			if(!(passedDynamic_View_Components.getDynamicComponentId().equals(this.dynamicComponentId)))
			{
				return false;
			}
		}
		else if(isPassedDynamicComponentIdNull != isThisDynamicComponentIdNull){
			return false;
		}

		return true;
	}

	/**
	 * Adds the id's hash to the -1 start value and keeps the sum. Example: id 5 gives -1 + 5 = 4.
	 * With a null id it returns -1. Once a value is cached, a later setDynamicComponentId does not
	 * change it, so set the id before the bean goes into a hash-based collection.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.dynamicComponentId != null)
		{
			this.hashCode += this.dynamicComponentId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Example:
	 * Dynamic_View_Components={DYNAMIC_COMPONENT_ID=7,VIEW_ID=3,DISPLAY_NAME=Total,EXPRESSION_STRING=null,IS_SUM_REQUIRED=true,IS_AVERAGE_REQUIRED=false,SEQUENCE_NUMBER=1};
	 * null fields print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DYNAMIC_COMPONENT_ID"); 
		sb.append(equal);
		sb.append(getDynamicComponentId()); 
		sb.append(comma);
		sb.append("VIEW_ID"); 
		sb.append(equal);
		sb.append(getViewId()); 
		sb.append(comma);
		sb.append("DISPLAY_NAME"); 
		sb.append(equal);
		sb.append(getDisplayName()); 
		sb.append(comma);
		sb.append("EXPRESSION_STRING"); 
		sb.append(equal);
		sb.append(getExpressionString()); 
		sb.append(comma);
		sb.append("IS_SUM_REQUIRED"); 
		sb.append(equal);
		sb.append(getIsSumRequired()); 
		sb.append(comma);
		sb.append("IS_AVERAGE_REQUIRED"); 
		sb.append(equal);
		sb.append(getIsAverageRequired()); 
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER"); 
		sb.append(equal);
		sb.append(getSequenceNumber()); 
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each of the seven columns in a fixed order as a marker byte, 'p' for null or 's'
	 * followed by the value. Example: id 7 with every other field null writes 's', eight bytes for
	 * the long, then six 'p' markers, 15 bytes in all. The parent data set, the view bean and the
	 * cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if( dynamicComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( dynamicComponentId );
		}

		if( viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( viewId );
		}

		if( displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the modified UTF-8 form of the string is
			// longer than 65535 bytes.
			out.writeUTF( displayName );
		}

		if( expressionString == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( expressionString );
		}

		if( isSumRequired == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean( isSumRequired );
		}

		if( isAverageRequired == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean( isAverageRequired );
		}

		if( sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( sequenceNumber );
		}
	}

	/**
	 * Must read the fields in exactly the order writeExternal wrote them. Any marker other than
	 * 'p' is taken to mean that a value follows. A field marked 'p' is left as it was rather than
	 * set to null, which relies on the no-argument constructor starting every field at null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			dynamicComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			displayName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			expressionString = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			isSumRequired = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			isAverageRequired = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			sequenceNumber = in.readInt();
		}
	}

	/**
	 * Each factory below wraps one column, a value and the operator code that evaluate handles for
	 * that comparison, for matching beans in an entity data set.
	 */
	public static BeanPredicate dynamicComponentIdEqual(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,0);
	}
	public static BeanPredicate dynamicComponentIdGreaterThanOrEqual(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,4);
	}
	public static BeanPredicate dynamicComponentIdGreaterThan(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,5);
	}
	/**
	 * The In and NotIn factories take a list, matching the Collection cast in evaluate for codes 8
	 * and 9.
	 */
	public static BeanPredicate dynamicComponentIdIn(List<Long> dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,8);
	}
	public static BeanPredicate dynamicComponentIdLessThanOrEqual(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,6);
	}
	public static BeanPredicate dynamicComponentIdLessThan(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,7);
	}
	public static BeanPredicate dynamicComponentIdNotEqual(Long dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,1);
	}
	public static BeanPredicate dynamicComponentIdNotIn(List<Long> dynamicComponentId)
	{
		return new BeanPredicate("Dynamic_View_Components","DYNAMIC_COMPONENT_ID",dynamicComponentId,9);
	}
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,5);
	}
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Dynamic_View_Components","VIEW_ID",viewId,9);
	}
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Dynamic_View_Components","DISPLAY_NAME",displayName,9);
	}
	public static BeanPredicate expressionStringContains(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,12);
	}
	public static BeanPredicate expressionStringEndsWith(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,11);
	}
	public static BeanPredicate expressionStringNotContains(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,13);
	}
	public static BeanPredicate expressionStringStartsWith(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,10);
	}
	public static BeanPredicate expressionStringEqual(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,0);
	}
	public static BeanPredicate expressionStringIn(List<String> expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,8);
	}
	public static BeanPredicate expressionStringNotEqual(String expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,1);
	}
	public static BeanPredicate expressionStringNotIn(List<String> expressionString)
	{
		return new BeanPredicate("Dynamic_View_Components","EXPRESSION_STRING",expressionString,9);
	}
	/**
	 * The flag columns only get equal, not-equal, in and not-in factories, matching what evaluate
	 * supports for them.
	 */
	public static BeanPredicate isSumRequiredEqual(Boolean isSumRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_SUM_REQUIRED",isSumRequired,0);
	}
	public static BeanPredicate isSumRequiredIn(List<Boolean> isSumRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_SUM_REQUIRED",isSumRequired,8);
	}
	public static BeanPredicate isSumRequiredNotEqual(Boolean isSumRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_SUM_REQUIRED",isSumRequired,1);
	}
	public static BeanPredicate isSumRequiredNotIn(List<Boolean> isSumRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_SUM_REQUIRED",isSumRequired,9);
	}
	public static BeanPredicate isAverageRequiredEqual(Boolean isAverageRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_AVERAGE_REQUIRED",isAverageRequired,0);
	}
	public static BeanPredicate isAverageRequiredIn(List<Boolean> isAverageRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_AVERAGE_REQUIRED",isAverageRequired,8);
	}
	public static BeanPredicate isAverageRequiredNotEqual(Boolean isAverageRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_AVERAGE_REQUIRED",isAverageRequired,1);
	}
	public static BeanPredicate isAverageRequiredNotIn(List<Boolean> isAverageRequired)
	{
		return new BeanPredicate("Dynamic_View_Components","IS_AVERAGE_REQUIRED",isAverageRequired,9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Dynamic_View_Components","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	/**
	 * Join with AppCreator_Views as the base table and this table as the referenced table, linked
	 * on VIEW_ID in both. joinType is passed straight to Join.
	 */
	public static Join getViewIdJoin(int joinType)
	 {
	 	String[] baseColumns = {"VIEW_ID"};
	 	String[] refColumns = {"VIEW_ID"};
	 	return new Join("AppCreator_Views","Dynamic_View_Components",baseColumns,refColumns,joinType);
	 }
	/**
	 * Same VIEW_ID link with the roles swapped: this table is the base and AppCreator_Views is
	 * referenced.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	 {
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		return new Join("Dynamic_View_Components","AppCreator_Views",baseColumns,refColumns,joinType);
	 }
	/**
	 * As above, with optional aliases. A null or empty alias leaves that table without one.
	 * baseTableAlias applies to AppCreator_Views and refTableAlias to this table.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable =null;
		Table refTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("AppCreator_Views", baseTableAlias);
		}
		else
		{
			baseTable = new Table("AppCreator_Views");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Dynamic_View_Components", refTableAlias);
		}
		else
		{
			refTable = new Table("Dynamic_View_Components");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The aliases follow the roles, not the tables: here baseTableAlias names this table and
	 * refTableAlias names AppCreator_Views, the reverse of the method above.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table baseTable =null;
		Table refTable =null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("AppCreator_Views", refTableAlias);
		}
		else
		{
			refTable = new Table("AppCreator_Views");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Dynamic_View_Components", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Dynamic_View_Components");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
