/*
 * Holds one row of the View_Grouping table, identified by the pair VIEW_ID and VIEW_COMPONENT_ID,
 * with five further columns. Values arrive through the setters, a persistence Row or an EntityRow.
 * updateRelations then resolves the two key columns to the matching AppCreator_Views and
 * View_Component entities held by the same parent data set. The static factories build
 * BeanPredicate objects that name a column and an operator code, and evaluate answers those
 * conditions against this instance's values. writeExternal and readExternal move the seven column
 * values through a byte stream in one fixed order, and the static join builders link this table to
 * the two referenced tables on their shared key columns.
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

/**
 * Equality and hashing use only the two key columns, so two instances with the same keys but
 * different grouping settings compare equal.
 */
public class View_Grouping implements Entity, Externalizable
{
	static final long serialVersionUID = 523428457L;
	/**
	 * Cached hash; -1 means not yet computed. Every constructor resets it so that a new or copied
	 * instance computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up the referenced entities in it.
	 */
	private EntityDataSet parentDataSet;
	
	public View_Grouping()
	{
		hashCode = -1;
	}

	public View_Grouping(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the seven column values but not viewIdBean or viewComponentIdBean, so a copy has no
	 * linked entities until updateRelations runs against the new parent set.
	 */
	public View_Grouping(EntityDataSet parentDataSet, View_Grouping other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.viewComponentId = other.getViewComponentId();
		this.viewId = other.getViewId();
		this.subviewComponentId = other.getSubviewComponentId();
		this.groupOrder = other.getGroupOrder();
		this.isAscending = other.getIsAscending();
		this.customSortingConf = other.getCustomSortingConf();
		this.groupBy = other.getGroupBy();
	}
	
	/**
	 * Used when moving the entity into another data set; the result belongs to the given set, not
	 * to this entity's set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new View_Grouping(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "View_Grouping";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;	
	}
		
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;	
	}
		
	/**
	 * Key values are ordered VIEW_ID then VIEW_COMPONENT_ID, which is the reverse of the column
	 * index order used by get and update(EntityRow). For example, viewId 5 and viewComponentId 7
	 * give the key (5, 7).
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {viewId,viewComponentId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	/**
	 * Returns a row with only the two key columns set, enough to identify the record without
	 * carrying its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("View_Grouping");
		row.set("VIEW_ID",viewId);
		row.set("VIEW_COMPONENT_ID",viewComponentId);
	 	return row;
	}

	/**
	 * ANDs a criterion on VIEW_ID with one on VIEW_COMPONENT_ID, both with operator code 0, so the
	 * result matches at most this entity's stored row. The pkPredicates array is never read.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VIEW_IDColumn = new Column("View_Grouping" ,"VIEW_ID");
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		Column VIEW_COMPONENT_IDColumn = new Column("View_Grouping" ,"VIEW_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn, viewComponentId, 0));
	 	return pkCriteria;
	}

	/**
	 * Shared static array; getPKColumnDetails hands out this same instance and isPrimaryKey reads
	 * it, so callers must not change its contents.
	 */
	private static String[] pkColumns = {"VIEW_ID","VIEW_COMPONENT_ID",};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column. ("VIEW_ID") gives true and
	 * ("VIEW_ID", "GROUP_BY") gives false. An empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column values, declared in the order used by the EntityRow indices 0 to 6, by toString and
	 * by the serialized form.
	 */
	private Long viewComponentId;
	private Long viewId;
	private Long subviewComponentId;
	private Integer groupOrder;
	private Boolean isAscending;
	private String customSortingConf;
	private Integer groupBy;
	
	/**
	 * Linked entities for the two key columns. They are set only through their setters or
	 * updateRelations and are not copied, serialized or compared.
	 */
	private AppCreator_Views viewIdBean;
	private View_Component viewComponentIdBean;
	
	/**
	 * Looks a column up by its exact upper-case name. An unknown name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("VIEW_COMPONENT_ID".equals(columnName))
		{
			return getViewComponentId();
		}
		else if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			return getSubviewComponentId();
		}
		else if("GROUP_ORDER".equals(columnName))
		{
			return getGroupOrder();
		}
		else if("IS_ASCENDING".equals(columnName))
		{
			return getIsAscending();
		}
		else if("CUSTOM_SORTING_CONF".equals(columnName))
		{
			return getCustomSortingConf();
		}
		else if("GROUP_BY".equals(columnName))
		{
			return getGroupBy();
		}
		else
		{
			return null;
		}
	}
	
	public void setViewComponentId(Long viewComponentId)
	{
		  this.viewComponentId= viewComponentId;
	}
	public Long getViewComponentId()
	{
		  return viewComponentId;
	}
	
	public void setViewId(Long viewId)
	{
		  this.viewId= viewId;
	}
	public Long getViewId()
	{
		  return viewId;
	}
	
	public void setSubviewComponentId(Long subviewComponentId)
	{
		  this.subviewComponentId= subviewComponentId;
	}
	public Long getSubviewComponentId()
	{
		  return subviewComponentId;
	}
	
	public void setGroupOrder(Integer groupOrder)
	{
		  this.groupOrder= groupOrder;
	}
	public Integer getGroupOrder()
	{
		  return groupOrder;
	}
	
	public void setIsAscending(Boolean isAscending)
	{
		  this.isAscending= isAscending;
	}
	public Boolean getIsAscending()
	{
		  return isAscending;
	}
	
	public void setCustomSortingConf(String customSortingConf)
	{
		  this.customSortingConf= customSortingConf;
	}
	public String getCustomSortingConf()
	{
		  return customSortingConf;
	}
	
	public void setGroupBy(Integer groupBy)
	{
		  this.groupBy= groupBy;
	}
	public Integer getGroupBy()
	{
		  return groupBy;
	}
	
	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean= viewIdBean;
	}
	public AppCreator_Views getViewIdBean()
	{
		return viewIdBean;
	}
	
	public void setViewComponentIdBean(View_Component viewComponentIdBean)
	{
		this.viewComponentIdBean= viewComponentIdBean;
	}
	public View_Component getViewComponentIdBean()
	{
		return viewComponentIdBean;
	}
	
	
	/**
	 * Parameters are taken in the order viewComponentId, viewId, but the combined predicate tests
	 * VIEW_ID first. All both conditions must hold.
	 */
	public static Predicate getPKPredicate(Long viewComponentId , Long viewId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId), viewComponentIdEqual(viewComponentId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so a
	 * mismatch leaves the entity as it was. Every column is then overwritten, and a value of the
	 * wrong Java type fails its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so the row must come from View_Grouping
		// itself.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
         {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
		this.setViewId((Long)row.get("VIEW_ID"));
		this.setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
		this.setGroupOrder((Integer)row.get("GROUP_ORDER"));
		this.setIsAscending((Boolean)row.get("IS_ASCENDING"));
		this.setCustomSortingConf((String)row.get("CUSTOM_SORTING_CONF"));
		this.setGroupBy((Integer)row.get("GROUP_BY"));
	}
	
	/**
	 * Reads by position: 0 VIEW_COMPONENT_ID, 1 VIEW_ID, 2 SUBVIEW_COMPONENT_ID, 3 GROUP_ORDER, 4
	 * IS_ASCENDING, 5 CUSTOM_SORTING_CONF, 6 GROUP_BY. A null row is ignored and a row for another
	 * table throws.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When all columns are present, all seven fields are replaced in one pass.
			if (row.allColumnValuesPresent())
			{
				this.setViewComponentId((Long)row.get(0));
				this.setViewId((Long)row.get(1));
				this.setSubviewComponentId((Long)row.get(2));
				this.setGroupOrder((Integer)row.get(3));
				this.setIsAscending((Boolean)row.get(4));
				this.setCustomSortingConf((String)row.get(5));
				this.setGroupBy((Integer)row.get(6));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					this.setViewComponentId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setViewId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					this.setSubviewComponentId((Long)row.get(2));
				}
				if (row.isColumnValuePresent(3))
				{
					this.setGroupOrder((Integer)row.get(3));
				}
				if (row.isColumnValuePresent(4))
				{
					this.setIsAscending((Boolean)row.get(4));
				}
				if (row.isColumnValuePresent(5))
				{
					this.setCustomSortingConf((String)row.get(5));
				}
				if (row.isColumnValuePresent(6))
				{
					this.setGroupBy((Integer)row.get(6));
				}
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever either key is non-null, because both lookups go
	 * through it. If a referenced entity is not found, the matching bean field is left unchanged
	 * rather than cleared.
	 */
	public void updateRelations()
	{
		AppCreator_Views viewGroupingFk1Entity = null;
		if(viewId != null)
		{
			// When VIEW_ID by itself is the primary key of AppCreator_Views, a direct key lookup
			// is used. Otherwise the set is searched with an equality predicate on that column.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{	
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(viewId);
				viewGroupingFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				BeanPredicate viewGroupingFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				viewGroupingFk1Entity = (AppCreator_Views)parentDataSet.getEntity( viewGroupingFk1Predicate);
			}
		}
		if(viewGroupingFk1Entity != null)
		{
			this.setViewIdBean(viewGroupingFk1Entity);
			// Records the link in the parent set's relation index under the column name, so the
			// referenced view can reach this grouping row.
			parentDataSet.updateRelationIndex(viewGroupingFk1Entity, this, "VIEW_ID");
		}
		
		View_Component viewGroupingFk3Entity = null;
		if(viewComponentId != null)
		{
			// Same choice as for VIEW_ID: a key lookup when VIEW_COMPONENT_ID is the whole key of
			// View_Component, otherwise a predicate search.
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID"))
			{	
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(viewComponentId);
				viewGroupingFk3Entity = (View_Component)parentDataSet.getEntity("View_Component", key);
			}
			else
			{
				BeanPredicate viewGroupingFk3Predicate = View_Component.viewComponentIdEqual(viewComponentId);
				viewGroupingFk3Entity = (View_Component)parentDataSet.getEntity( viewGroupingFk3Predicate);
			}
		}
		if(viewGroupingFk3Entity != null)
		{
			this.setViewComponentIdBean(viewGroupingFk3Entity);
			parentDataSet.updateRelationIndex(viewGroupingFk3Entity, this, "VIEW_COMPONENT_ID");
		}
		
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator)
	{
		    if("VIEW_COMPONENT_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getViewComponentId(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getViewComponentId(), value);
					case 4 :
						// Ordering operators cast the argument to the column's type, so a value of
						// another type raises ClassCastException instead of returning false.
						return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getViewComponentId(), (Long)value);
					case 8 :
						// For in and not in, value must be a Collection of candidate values.
						return BeanPredicateUtil.in(getViewComponentId(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getViewComponentId(), (Collection)value);
				}
			}
			if("VIEW_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getViewId(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getViewId(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getViewId(), (Long)value);
					case 8 :
						return BeanPredicateUtil.in(getViewId(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getViewId(), (Collection)value);
				}
			}
			if("SUBVIEW_COMPONENT_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getSubviewComponentId(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getSubviewComponentId(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(), (Long)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getSubviewComponentId(), (Long)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(), (Long)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getSubviewComponentId(), (Long)value);
					case 8 :
						return BeanPredicateUtil.in(getSubviewComponentId(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getSubviewComponentId(), (Collection)value);
				}
			}
			if("GROUP_ORDER".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getGroupOrder(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getGroupOrder(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getGroupOrder(), (Integer)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getGroupOrder(), (Integer)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getGroupOrder(), (Integer)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getGroupOrder(), (Integer)value);
					case 8 :
						return BeanPredicateUtil.in(getGroupOrder(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getGroupOrder(), (Collection)value);
				}
			}
			// The Boolean column supports only equal, not equal, in and not in. For example,
			// operator 5 on IS_ASCENDING returns false.
			if("IS_ASCENDING".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getIsAscending(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getIsAscending(), value);
					case 8 :
						return BeanPredicateUtil.in(getIsAscending(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getIsAscending(), (Collection)value);
				}
			}
			// Only the text column accepts the string operators 10 to 13, and it also accepts the
			// ordering operators with a String argument.
			if("CUSTOM_SORTING_CONF".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getCustomSortingConf(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getCustomSortingConf(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getCustomSortingConf(), (String)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getCustomSortingConf(), (String)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getCustomSortingConf(), (String)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getCustomSortingConf(), (String)value);
					case 8 :
						return BeanPredicateUtil.in(getCustomSortingConf(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getCustomSortingConf(), (Collection)value);
					case 10 :
						return BeanPredicateUtil.startsWith(getCustomSortingConf(), (String)value);
					case 11 :
						return BeanPredicateUtil.endsWith(getCustomSortingConf(), (String)value);
					case 12 :
						return BeanPredicateUtil.contains(getCustomSortingConf(), (String)value);
					case 13 :
						return BeanPredicateUtil.notContains(getCustomSortingConf(), (String)value);
				}
			}
			if("GROUP_BY".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
						return BeanPredicateUtil.equal(getGroupBy(), value);
					case 1 :
						return BeanPredicateUtil.notEqual(getGroupBy(), value);
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(getGroupBy(), (Integer)value);
					case 5 :
						return BeanPredicateUtil.greaterThan(getGroupBy(), (Integer)value);
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(getGroupBy(), (Integer)value);
					case 7 :
						return BeanPredicateUtil.lessThan(getGroupBy(), (Integer)value);
					case 8 :
						return BeanPredicateUtil.in(getGroupBy(), (Collection)value);
					case 9 :
						return BeanPredicateUtil.notIn(getGroupBy(), (Collection)value);
				}
			}
		
		return false;
	}
		
	/**
	 * Compares only VIEW_ID and VIEW_COMPONENT_ID. Two nulls count as equal and a null against a
	 * non-null does not. Grouping settings and linked beans are ignored.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof View_Grouping))
		{
			return false;
		}
		View_Grouping passedView_Grouping = (View_Grouping)object;
		// Each key uses the same three-way test: both present means compare values, otherwise both
		// must be null.
		boolean isPassedViewIdNull = passedView_Grouping.getViewId() == null;
		boolean isThisViewIdNull = this.viewId == null;
		if(!isPassedViewIdNull && !isThisViewIdNull)
		{
			if(!passedView_Grouping.getViewId().equals(this.viewId)) return false;
		}
		else if (isPassedViewIdNull != isThisViewIdNull) return false;
		boolean isPassedViewComponentIdNull = passedView_Grouping.getViewComponentId() == null;
		boolean isThisViewComponentIdNull = this.viewComponentId == null;
		if(!isPassedViewComponentIdNull && !isThisViewComponentIdNull)
		{
			if(!passedView_Grouping.getViewComponentId().equals(this.viewComponentId)) return false;
		}
		else if (isPassedViewComponentIdNull != isThisViewComponentIdNull) return false;
		return true;
	}	

	/**
	 * Adds the key hash codes to the starting -1 and caches the sum. The setters do not reset the
	 * cache, so keys changed after the first call are not reflected. For example, viewId 5 and
	 * viewComponentId 7 give -1 + 5 + 7 = 11. With both keys null the result stays -1 and is
	 * recomputed, still -1, on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(viewId != null)
			{
				hashCode += viewId.hashCode();
			}
			if(viewComponentId != null)
			{
				hashCode += viewComponentId.hashCode();
			}
		}
		return hashCode;
	}
		
	/**
	 * Produces View_Grouping={VIEW_COMPONENT_ID=7,VIEW_ID=5,...,GROUP_BY=null}, with the columns
	 * in declaration order and nulls printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getViewComponentId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("SUBVIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubviewComponentId());
		sb.append(comma);
		sb.append("GROUP_ORDER");
		sb.append(equal);
		sb.append(this.getGroupOrder());
		sb.append(comma);
		sb.append("IS_ASCENDING");
		sb.append(equal);
		sb.append(this.getIsAscending());
		sb.append(comma);
		sb.append("CUSTOM_SORTING_CONF");
		sb.append(equal);
		sb.append(this.getCustomSortingConf());
		sb.append(comma);
		sb.append("GROUP_BY");
		sb.append(equal);
		sb.append(this.getGroupBy());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a value that follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(viewComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(viewComponentId);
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
		if(subviewComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(subviewComponentId);
		}
		if(groupOrder == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Integers take 4 bytes, the Boolean 1 byte and the String uses modified UTF-8, which
			// throws UTFDataFormatException once the encoded form exceeds 65535 bytes.
			out.writeInt(groupOrder);
		}
		if(isAscending == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isAscending);
		}
		if(customSortingConf == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(customSortingConf);
		}
		if(groupBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(groupBy);
		}
	}
	
	/**
	 * Any marker byte other than 'p' is taken to mean a value follows. A field whose marker is 'p'
	 * is not assigned, so it keeps whatever value it already had, which is null on an instance
	 * made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			viewComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			subviewComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			groupOrder = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			isAscending = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			customSortingConf = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			groupBy = in.readInt();
		}
	}
	
	/**
	 * Each factory pairs this table and one column with an operator code from the list above
	 * evaluate. The In and NotIn variants take a List of candidate values.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId, 0);
	}
	
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId, 4);
	}
	
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId, 5);
	}
	
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId,  8);
	}
	
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId, 6);
	}
	
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId, 7);
	}
	
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId,  1);
	}
	
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_COMPONENT_ID", viewComponentId,  9);
	}
	
	public static BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId, 0);
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId, 4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId, 5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId,  8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId, 6);
	}
	
	public static BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId, 7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId,  1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("View_Grouping", "VIEW_ID", viewId,  9);
	}
	
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId, 0);
	}
	
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId, 4);
	}
	
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId, 5);
	}
	
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId,  8);
	}
	
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId, 6);
	}
	
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId, 7);
	}
	
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId,  1);
	}
	
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Grouping", "SUBVIEW_COMPONENT_ID", subviewComponentId,  9);
	}
	
	public static BeanPredicate groupOrderEqual(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder, 0);
	}
	
	public static BeanPredicate groupOrderGreaterThanOrEqual(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder, 4);
	}
	
	public static BeanPredicate groupOrderGreaterThan(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder, 5);
	}
	
	public static BeanPredicate groupOrderIn(List<Integer> groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder,  8);
	}
	
	public static BeanPredicate groupOrderLessThanOrEqual(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder, 6);
	}
	
	public static BeanPredicate groupOrderLessThan(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder, 7);
	}
	
	public static BeanPredicate groupOrderNotEqual(Integer groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder,  1);
	}
	
	public static BeanPredicate groupOrderNotIn(List<Integer> groupOrder)
	{
		return new BeanPredicate("View_Grouping", "GROUP_ORDER", groupOrder,  9);
	}
	
	/**
	 * Only equal, not equal, in and not in factories exist for IS_ASCENDING, matching the
	 * operators evaluate supports for it.
	 */
	public static BeanPredicate isAscendingEqual(Boolean isAscending)
	{
		return new BeanPredicate("View_Grouping", "IS_ASCENDING", isAscending, 0);
	}
	
	
	public static BeanPredicate isAscendingIn(List<Boolean> isAscending)
	{
		return new BeanPredicate("View_Grouping", "IS_ASCENDING", isAscending,  8);
	}
	
	
	public static BeanPredicate isAscendingNotEqual(Boolean isAscending)
	{
		return new BeanPredicate("View_Grouping", "IS_ASCENDING", isAscending,  1);
	}
	
	public static BeanPredicate isAscendingNotIn(List<Boolean> isAscending)
	{
		return new BeanPredicate("View_Grouping", "IS_ASCENDING", isAscending,  9);
	}
	
	/**
	 * Code 12 is contains; the text factories use codes 10 to 13, which evaluate accepts only for
	 * CUSTOM_SORTING_CONF.
	 */
	public static BeanPredicate customSortingConfContains(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  12);
	}
	
	public static BeanPredicate customSortingConfEndsWith(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  11);
	}
	
	public static BeanPredicate customSortingConfNotContains(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  13);
	}
	
	public static BeanPredicate customSortingConfStartsWith(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  10);
	}
	
	public static BeanPredicate customSortingConfEqual(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf, 0);
	}
	
	public static BeanPredicate customSortingConfIn(List<String> customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  8);
	}
	
	public static BeanPredicate customSortingConfNotEqual(String customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  1);
	}
	
	public static BeanPredicate customSortingConfNotIn(List<String> customSortingConf)
	{
		return new BeanPredicate("View_Grouping", "CUSTOM_SORTING_CONF", customSortingConf,  9);
	}
	
	public static BeanPredicate groupByEqual(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy, 0);
	}
	
	public static BeanPredicate groupByGreaterThanOrEqual(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy, 4);
	}
	
	public static BeanPredicate groupByGreaterThan(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy, 5);
	}
	
	public static BeanPredicate groupByIn(List<Integer> groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy,  8);
	}
	
	public static BeanPredicate groupByLessThanOrEqual(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy, 6);
	}
	
	public static BeanPredicate groupByLessThan(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy, 7);
	}
	
	public static BeanPredicate groupByNotEqual(Integer groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy,  1);
	}
	
	public static BeanPredicate groupByNotIn(List<Integer> groupBy)
	{
		return new BeanPredicate("View_Grouping", "GROUP_BY", groupBy,  9);
	}
	
	/**
	 * AppCreator_Views is the base table and View_Grouping the referencing one, matched on
	 * VIEW_ID. joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		return new Join("AppCreator_Views", "View_Grouping", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Swaps the two tables so that View_Grouping is the base and AppCreator_Views the referenced
	 * table, still on VIEW_ID.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		return new Join("View_Grouping", "AppCreator_Views", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased, so the same table can appear twice in one
	 * query only when distinct aliases are given.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AppCreator_Views", baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Grouping", refTableAlias) : new Table("View_Grouping");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form the base alias applies to View_Grouping and the reference alias to
	 * AppCreator_Views.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AppCreator_Views", refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Grouping", baseTableAlias) : new Table("View_Grouping");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same pattern as the VIEW_ID joins, with View_Component as the base table matched on
	 * VIEW_COMPONENT_ID.
	 */
	public static Join getViewComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		return new Join("View_Component", "View_Grouping", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedViewComponentIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		return new Join("View_Grouping", "View_Component", baseColumns, refColumns, joinType);
	}
	
	public static Join getViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Component", baseTableAlias) : new Table("View_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Grouping", refTableAlias) : new Table("View_Grouping");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * The base alias names View_Grouping and the reference alias names View_Component, mirroring
	 * getViewComponentIdJoin with its roles swapped.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Component", refTableAlias) : new Table("View_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Grouping", baseTableAlias) : new Table("View_Grouping");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

	/**
	 * Passes its arguments straight to EntityKey. getPrimaryKey builds its key with VIEW_ID first,
	 * then VIEW_COMPONENT_ID.
	 */
	public static class ViewGroupingEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ViewGroupingEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
