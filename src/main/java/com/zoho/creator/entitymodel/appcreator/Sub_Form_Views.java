/*
 * Maps one row of the Sub_Form_Views table, keyed by the pair SUBVIEW_COMPONENT_ID and VIEW_ID, to
 * a Java object that belongs to an EntityDataSet. Column values arrive through one of the two
 * update methods. After that, updateRelations looks up the referenced AppCreator_Views,
 * SubView_Components and Form_Component entities in the same data set and links them. Identity, in
 * equals, hashCode and the nested key class, rests only on the two key columns. Static factories
 * build BeanPredicate filters, which evaluate answers column by column, and query Joins to the
 * three referenced tables, while writeExternal and readExternal give a compact binary form.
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
 * Holds five column values and three resolved references; parentDataSet ties the instance to the
 * set that updateRelations searches for those references.
 */
public class Sub_Form_Views implements Entity, Externalizable
{
	static final long serialVersionUID = 32399142L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the key hashes to this starting
	 * value on its first call.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization calls this public no-argument constructor before readExternal
	 * fills the fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public Sub_Form_Views()
	{
		hashCode = -1;	
	}
	
	/**
	 * Binds the instance to the data set that updateRelations and getParentDataSet later use.
	 */
	public Sub_Form_Views(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the five column values from e. The three resolved beans are left null and the
	 * cached hash restarts at -1, so the copy needs its own updateRelations call to be linked
	 * within the new data set.
	 */
	public Sub_Form_Views(EntityDataSet parentDataSet, Sub_Form_Views e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		subviewComponentId = e.getSubviewComponentId();
		viewId = e.getViewId();
		displayName = e.getDisplayName();
		sequenceNumber = e.getSequenceNumber();
		subformComponentId = e.getSubformComponentId();
	}
	
        /**
         * Immutable value for the composite primary key, with its hash fixed at construction; two
         * keys are equal when both longs match.
         */
        public static class SubFormViewsEntityKey implements Entity.EntityKey
	{
		private final long subviewComponentId;
		private final long viewId;
		
                private final int hashcode;
                
                /**
                 * Takes the values in pkColumns order, subview component id first and view id
                 * second. Any count other than two throws, and each element is cast to Long and
                 * unboxed into a final long, so it must be a non-null Long.
                 */
                protected SubFormViewsEntityKey(Object...  pkColArray)
                {
                    if(pkColArray.length != 2)
                    {
                        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
                    }
                    this.subviewComponentId = (Long) pkColArray[0];
                    this.viewId = (Long) pkColArray[1];
                    // The hash starts at -1 and adds each part's Long.hashCode: for ids 5 and 7
                    // that is -1 + 5 + 7 = 11, the same sum the entity's own hashCode gives for
                    // that key.
                    int hashValue = -1;
                    hashValue += Long.hashCode(subviewComponentId);
                    hashValue += Long.hashCode(viewId);
                    this.hashcode = hashValue;
                }
		
                public SubFormViewsEntityKey(long subviewComponentId, long viewId)
		{
			this.subviewComponentId = subviewComponentId;
			this.viewId = viewId;
                        
                        // Repeats the hash rule of the varargs constructor, so keys built either
                        // way compare and hash alike.
                        int hashValue = -1;
			hashValue += Long.hashCode(subviewComponentId);
			hashValue += Long.hashCode(viewId);
			this.hashcode = hashValue;
		}
		
		/**
		 * Compares both id fields by value; equal hashes are not enough, because different pairs
		 * can sum to the same hash, as (5,7) and (7,5) both give 11.
		 */
		@Override
		public boolean equals(final Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof SubFormViewsEntityKey))
			{
				return false;
			}
			SubFormViewsEntityKey passedEntityKey = (SubFormViewsEntityKey)object;
			if(this.subviewComponentId != passedEntityKey.subviewComponentId)
			{
				return false;
			}
			if(this.viewId != passedEntityKey.viewId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}
                /**
                 * Renders the key as [subviewComponentId,viewId], for example [5,7].
                 */
                @Override
		public String toString() 
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(subviewComponentId);
			sb.append(comma);
			sb.append(viewId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Sub_Form_Views(parentDataSet, this);
	}

	/**
	 * Both update methods compare the table name of an incoming row against this name.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Sub_Form_Views";
	}	
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;	
	}

	/**
	 * Builds a fresh key from the current id fields on each call, in pkColumns order; both ids
	 * must be set, since the key holds them as primitive longs.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		Object[] pkValues = { subviewComponentId, viewId };
                return new SubFormViewsEntityKey(pkValues);		
	}

	/**
	 * The row carries only the two key columns, which identify the record but hold none of its
	 * other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Sub_Form_Views");
		row.set("SUBVIEW_COMPONENT_ID", subviewComponentId);
		row.set("VIEW_ID", viewId);
		return row;
	}
	
	/**
	 * Joins equality on both key columns with and; operator code 0 is the code that this class's
	 * own predicates use for equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column SUBVIEW_COMPONENT_IDColumn = new Column("Sub_Form_Views", "SUBVIEW_COMPONENT_ID");
		pkCriteria = new Criteria(SUBVIEW_COMPONENT_IDColumn, subviewComponentId, 0);
		Column VIEW_IDColumn = new Column("Sub_Form_Views", "VIEW_ID");
		pkCriteria = pkCriteria.and(new Criteria(VIEW_IDColumn, viewId, 0));
		return pkCriteria;
	}

	/**
	 * Primary key column names, in the order the key constructor expects; isPrimaryKey and
	 * getPKColumnDetails both read this one shared static array.
	 */
	private static String[] pkColumns = { "SUBVIEW_COMPONENT_ID", "VIEW_ID" }; 
	private Long subviewComponentId;
	private Long viewId;
	private String displayName;
	private Integer sequenceNumber;
	private Long subformComponentId;
	/**
	 * Referenced entities, set by updateRelations or the setters; they are not copied, compared,
	 * hashed or serialized.
	 */
	private AppCreator_Views viewIdBean;
	private SubView_Components subviewComponentIdBean;
	private Form_Component subformComponentIdBean;
	
	/**
	 * Returns the shared static array itself rather than a copy, so writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column. ("VIEW_ID") gives true, ("VIEW_ID",
	 * "DISPLAY_NAME") gives false, and a call with no names gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a column name to its getter. Matching is case-sensitive, and an unknown name returns
	 * null, which looks the same as a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			return getSubviewComponentId();
		}
		else if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		else if("SUBFORM_COMPONENT_ID".equals(columnName))
		{
			return getSubformComponentId();
		}		
		return null;
	}	
	
	public void setSubviewComponentId(Long subviewComponentId) {
		this.subviewComponentId = subviewComponentId;
	}
	
	public Long getSubviewComponentId()	{
		return subviewComponentId;
	}
	
	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}
	
	public Long getViewId()	{
		return viewId;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getDisplayName()	{
		return displayName;
	}
	
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public Integer getSequenceNumber()	{
		return sequenceNumber;
	}
	
	public void setSubformComponentId(Long subformComponentId) {
		this.subformComponentId = subformComponentId;
	}
	
	public Long getSubformComponentId()	{
		return subformComponentId;
	}	
	public void setViewIdBean(AppCreator_Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public AppCreator_Views getViewIdBean(){
		return viewIdBean;
	}	
	
	public void setSubviewComponentIdBean(SubView_Components subviewComponentIdBean) {
		this.subviewComponentIdBean = subviewComponentIdBean;
	}

	public SubView_Components getSubviewComponentIdBean(){
		return subviewComponentIdBean;
	}
	
	public void setSubformComponentIdBean(Form_Component subformComponentIdBean) {
		this.subformComponentIdBean = subformComponentIdBean;
	}

	public Form_Component getSubformComponentIdBean(){
		return subformComponentIdBean;
	}
	
	/**
	 * allPredicate requires both equality predicates to hold, so an entity matches only when both
	 * of its ids equal the given ones.
	 */
	public static Predicate getPKPredicate(Long subviewComponentId,Long viewId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Sub_Form_Views.subviewComponentIdEqual(subviewComponentId),Sub_Form_Views.viewIdEqual(viewId)});
	}
	
	/**
	 * A null row is ignored and a row from another table throws. All five fields are overwritten,
	 * so a null column value sets the field to null, and a value of another type fails its cast
	 * with ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	    if(row == null)
	    {
	    	return;
	    }
	    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	    {
	    	throw new IllegalArgumentException("Tablenames do not match");
	    }
	    this.setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
	    this.setViewId((Long)row.get("VIEW_ID"));
	    this.setDisplayName((String)row.get("DISPLAY_NAME"));
	    this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	    this.setSubformComponentId((Long)row.get("SUBFORM_COMPONENT_ID"));
	}
	
	/**
	 * Reads by position in the order SUBVIEW_COMPONENT_ID, VIEW_ID, DISPLAY_NAME, SEQUENCE_NUMBER,
	 * SUBFORM_COMPONENT_ID, so the row's columns must follow that order.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
	    if(row == null)
	    {
    		return;
	    }
	    if(!row.getTableName().equals(this.getTableNameInDataBase()))
	    {
	    	throw new IllegalArgumentException("Table names do not match");
	    }
	    if(row.allColumnValuesPresent())
	    {
		    this.setSubviewComponentId((Long)row.get(0));
		    this.setViewId((Long)row.get(1));
		    this.setDisplayName((String)row.get(2));
		    this.setSequenceNumber((Integer)row.get(3));
		    this.setSubformComponentId((Long)row.get(4));
	    }
	    else
	    {
	    	// For a partial row only the positions reported present are written, so a row holding
	    	// just position 2 changes displayName and leaves the other four fields as they were.
	    	if(row.isColumnValuePresent(0))
	    	{
	    		this.setSubviewComponentId((Long)row.get(0));
	    	}
	    	if(row.isColumnValuePresent(1))
	    	{
	    		this.setViewId((Long)row.get(1));
	    	}
	    	if(row.isColumnValuePresent(2))
	    	{
	    		this.setDisplayName((String)row.get(2));
	    	}
	    	if(row.isColumnValuePresent(3))
	    	{
	    		this.setSequenceNumber((Integer)row.get(3));
	    	}
	    	if(row.isColumnValuePresent(4))
	    	{
	    		this.setSubformComponentId((Long)row.get(4));
	    	}
	    }
	}

	/**
	 * Call this after the ids are loaded. For each of the three foreign keys that is non-null, it
	 * finds the referenced entity in parentDataSet, stores it as the bean and records the link
	 * with updateRelationIndex under this table's column name. A null id or a failed lookup leaves
	 * the current bean as it was.
	 */
	@Override
	public void updateRelations()
	{
	
		AppCreator_Views subFormViewsFkEntity = null;
		if(this.viewId != null)
		{
			// Looks up by key when VIEW_ID is the referenced table's primary key and otherwise by
			// an equality predicate on the data set; the key path builds the key class from the
			// single id.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				subFormViewsFkEntity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				BeanPredicate subFormViewsFkPredicate = AppCreator_Views.viewIdEqual(viewId); 
				subFormViewsFkEntity = (AppCreator_Views)parentDataSet.getEntity(subFormViewsFkPredicate);
			}
		}
		if(subFormViewsFkEntity != null)
		{
			setViewIdBean(subFormViewsFkEntity);
			parentDataSet.updateRelationIndex(subFormViewsFkEntity, this, "VIEW_ID");
		}
	
		SubView_Components subFormViewsFk1Entity = null;
		if(this.subviewComponentId != null)
		{
			// Uses the same key-or-predicate choice, here against SubView_Components on
			// SUBVIEW_COMPONENT_ID.
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID"))
			{
				SubView_Components.SubViewComponentsEntityKey key = new SubView_Components.SubViewComponentsEntityKey(subviewComponentId);
				subFormViewsFk1Entity = (SubView_Components)parentDataSet.getEntity("SubView_Components", key);
			}
			else
			{
				BeanPredicate subFormViewsFk1Predicate = SubView_Components.subviewComponentIdEqual(subviewComponentId); 
				subFormViewsFk1Entity = (SubView_Components)parentDataSet.getEntity(subFormViewsFk1Predicate);
			}
		}
		if(subFormViewsFk1Entity != null)
		{
			setSubviewComponentIdBean(subFormViewsFk1Entity);
			parentDataSet.updateRelationIndex(subFormViewsFk1Entity, this, "SUBVIEW_COMPONENT_ID");
		}
	
		Form_Component subFormViewsFk2Entity = null;
		if(this.subformComponentId != null)
		{
			// Here the referenced column has a different name: the value of subformComponentId is
			// matched against FORM_COMPONENT_ID of Form_Component.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(subformComponentId);
				subFormViewsFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate subFormViewsFk2Predicate = Form_Component.formComponentIdEqual(subformComponentId); 
				subFormViewsFk2Entity = (Form_Component)parentDataSet.getEntity(subFormViewsFk2Predicate);
			}
		}
		if(subFormViewsFk2Entity != null)
		{
			setSubformComponentIdBean(subFormViewsFk2Entity);
			parentDataSet.updateRelationIndex(subFormViewsFk2Entity, this, "SUBFORM_COMPONENT_ID");
		}	
	}

	/**
	 * Operator codes, shared with the static factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in, 9 not in, and for DISPLAY_NAME also 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. Any other code or column name returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getSubviewComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSubviewComponentId(), value);
				case 4:
					// The ordering operators cast value to the column's type, so a value of
					// another type throws ClassCastException; the in and not-in operators need a
					// Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSubviewComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSubviewComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getSubviewComponentId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSubviewComponentId(), (Collection)value);
			}
		}
		else if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getViewId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(), (Collection)value);
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			// DISPLAY_NAME is the only column that accepts the text operators 10 to 13.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getSequenceNumber(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
			}
		}
		else if("SUBFORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getSubformComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSubformComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSubformComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSubformComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSubformComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSubformComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getSubformComponentId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSubformComponentId(), (Collection)value);
			}
		}	
		return false;
	}
	
	/**
	 * Equality uses only the two key columns and treats two nulls as equal, so two instances with
	 * the same ids but different display names are equal.
	 */
	@Override
    public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Sub_Form_Views))
		{
			return false;
		}
		Sub_Form_Views passedSub_Form_Views = (Sub_Form_Views) object;
		
		boolean isPassedSubviewComponentIdNull = (passedSub_Form_Views.getSubviewComponentId() == null);
		boolean isThisSubviewComponentIdNull = (this.subviewComponentId == null);
		if((isPassedSubviewComponentIdNull || isThisSubviewComponentIdNull)) 
		{
			if(isPassedSubviewComponentIdNull != isThisSubviewComponentIdNull)
			{
				return false;
			}
		}
		else if(!(passedSub_Form_Views.getSubviewComponentId().equals(this.subviewComponentId)))
		{
			return false;
		}
		boolean isPassedViewIdNull = (passedSub_Form_Views.getViewId() == null);
		boolean isThisViewIdNull = (this.viewId == null);
		if((isPassedViewIdNull || isThisViewIdNull)) 
		{
			if(isPassedViewIdNull != isThisViewIdNull)
			{
				return false;
			}
		}
		else if(!(passedSub_Form_Views.getViewId().equals(this.viewId)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from the key fields on the first call and kept in the field; later calls return the
	 * stored value while it differs from -1. With ids 5 and 7 the result is -1 + 5 + 7 = 11,
	 * matching SubFormViewsEntityKey.
	 */
	@Override
    public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.subviewComponentId != null)
			{
				hashCode += this.subviewComponentId.hashCode();
			}
			if(this.viewId != null)
			{
				hashCode += this.viewId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Lists the table name and then all five columns, for example
	 * Sub_Form_Views={SUBVIEW_COMPONENT_ID=5,VIEW_ID=7,DISPLAY_NAME=null,SEQUENCE_NUMBER=2,SUBFORM_COMPONENT_ID=9}.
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
		sb.append("SUBVIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSubviewComponentId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("SUBFORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSubformComponentId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the five columns in a fixed order. Each starts with a marker byte: 'p' for null with
	 * nothing after it, or 's' followed by the value from writeLong, writeUTF or writeInt. With
	 * viewId null and the rest set, the stream is s,long, p, s,UTF, s,int, s,long.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(subviewComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(subviewComponentId);
		}
		if(viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the display name's modified UTF-8 form
			// exceeds 65535 bytes.
			out.writeUTF(displayName);
		}
		if(sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		if(subformComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(subformComponentId);
		}
	}

	/**
	 * Must read in exactly the write order, and any marker other than 'p' means a value follows. A
	 * null marker leaves the field at its constructor value, and parentDataSet and the beans are
	 * not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			subviewComponentId = in.readLong();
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
			sequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			subformComponentId = in.readLong();
		}
	}

	/**
	 * Filter factories for SUBVIEW_COMPONENT_ID. Each passes the operator code that evaluate maps
	 * to the comparison in its name, and the In and NotIn variants pass the whole list as the
	 * value.
	 */
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 0);
	}
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 4);
	}
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 5);
	}
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 8);
	}
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 6);
	}
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 7);
	}
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 1);
	}
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBVIEW_COMPONENT_ID", subviewComponentId, 9);
	}

	/**
	 * Same set of factories for VIEW_ID, with the same operator codes.
	 */
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 5);
	}
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("Sub_Form_Views", "VIEW_ID", viewId, 9);
	}

	/**
	 * Display name factories add the text operators 10 to 13, together with the comparisons shared
	 * by every column.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Sub_Form_Views", "DISPLAY_NAME", displayName, 9);
	}
	/**
	 * Integer-typed factories; for ordering codes evaluate casts the value to Integer, so callers
	 * pass Integer values.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Sub_Form_Views", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * Factories for SUBFORM_COMPONENT_ID, the column that updateRelations matches to
	 * Form_Component.
	 */
	public static BeanPredicate subformComponentIdEqual(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 0);
	}
	public static BeanPredicate subformComponentIdGreaterThanOrEqual(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 4);
	}
	public static BeanPredicate subformComponentIdGreaterThan(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 5);
	}
	public static BeanPredicate subformComponentIdIn(List<Long> subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 8);
	}
	public static BeanPredicate subformComponentIdLessThanOrEqual(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 6);
	}
	public static BeanPredicate subformComponentIdLessThan(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 7);
	}
	public static BeanPredicate subformComponentIdNotEqual(Long subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 1);
	}
	public static BeanPredicate subformComponentIdNotIn(List<Long> subformComponentId)
	{
		return new BeanPredicate("Sub_Form_Views", "SUBFORM_COMPONENT_ID", subformComponentId, 9);
	}

	/**
	 * Builds a join with AppCreator_Views as the base table and Sub_Form_Views as the referencing
	 * table, pairing VIEW_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int  joinType)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		return  new Join("AppCreator_Views", "Sub_Form_Views", baseColumns, refColumns, joinType);
	}
	/**
	 * The reversed form swaps the tables, so Sub_Form_Views becomes the base table.
	 */
	public static Join getReversedViewIdJoin(int  joinType)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		return  new Join("Sub_Form_Views", "AppCreator_Views", baseColumns, refColumns, joinType);
	}
	/**
	 * The alias overloads fall back to the bare table name when an alias is null or empty.
	 */
	public static Join getViewIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("AppCreator_Views") : new Table("AppCreator_Views", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", refTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed form refTableAlias applies to AppCreator_Views and baseTableAlias to
	 * Sub_Form_Views.
	 */
	public static Join getReversedViewIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("AppCreator_Views") : new Table("AppCreator_Views", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", baseTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern for SubView_Components, with SUBVIEW_COMPONENT_ID on both sides.
	 */
	public static Join getSubviewComponentIdJoin(int  joinType)
	{
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		return  new Join("SubView_Components", "Sub_Form_Views", baseColumns, refColumns, joinType);
	}
	public static Join getReversedSubviewComponentIdJoin(int  joinType)
	{
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		return  new Join("Sub_Form_Views", "SubView_Components", baseColumns, refColumns, joinType);
	}
	public static Join getSubviewComponentIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("SubView_Components") : new Table("SubView_Components", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", refTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedSubviewComponentIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("SubView_Components") : new Table("SubView_Components", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", baseTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * The column names differ here: Form_Component.FORM_COMPONENT_ID is paired with
	 * Sub_Form_Views.SUBFORM_COMPONENT_ID by position in the two arrays.
	 */
	public static Join getSubformComponentIdJoin(int  joinType)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"SUBFORM_COMPONENT_ID"};
		return  new Join("Form_Component", "Sub_Form_Views", baseColumns, refColumns, joinType);
	}
	/**
	 * The reversed arrays keep that pairing but swap sides, so baseColumns now names the
	 * Sub_Form_Views column.
	 */
	public static Join getReversedSubformComponentIdJoin(int  joinType)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"SUBFORM_COMPONENT_ID"};
		return  new Join("Sub_Form_Views", "Form_Component", baseColumns, refColumns, joinType);
	}
	public static Join getSubformComponentIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"SUBFORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Form_Component") : new Table("Form_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", refTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In this reversed form refTableAlias applies to Form_Component and baseTableAlias to
	 * Sub_Form_Views.
	 */
	public static Join getReversedSubformComponentIdJoin(int  joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"SUBFORM_COMPONENT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("Form_Component") : new Table("Form_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("Sub_Form_Views") : new Table("Sub_Form_Views", baseTableAlias);
		return  new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
