/*
 * Maps one row of the Page_Widget_Param_Form_Component_Value table to a Java entity. The row is
 * keyed by three long ids and carries a fourth id column. The entity links to the Page_Widget,
 * App_Proxy_Widget_Param and Form_Component entities held in the same parent data set. Column
 * values arrive through the setters, update(Row), update(EntityRow) or readExternal; only after
 * that can updateRelations, with a parent data set attached, resolve the three related-entity
 * references from those ids. Identity rests on the three key columns alone: equals, hashCode, the
 * nested key class, getRowWithPK and getPrimaryKeyCriteria all use them and ignore
 * FORM_COMPONENT_ID. Static factories build BeanPredicates and Join objects, and evaluate applies
 * the same numeric operation codes to a single instance in memory.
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
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Serialization goes through the explicit writeExternal and readExternal below, so only the four
 * column values are written; parentDataSet and the three related-entity references are not carried
 * across and stay null on the reading side.
 */
public class Page_Widget_Param_Form_Component_Value implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	/**
	 * Java serialization still compares this value between writer and reader when it matches class
	 * descriptors, even for Externalizable classes.
	 */
	static final long serialVersionUID = -1288169403L;
	
	/**
	 * Externalizable needs this public no-arg constructor, because readExternal fills an instance
	 * made by it; -1 marks the hash as not yet computed.
	 */
	public Page_Widget_Param_Form_Component_Value ()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Binds the entity to the data set that updateRelations later searches; the column values
	 * start as null.
	 */
	public Page_Widget_Param_Form_Component_Value(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from entity but not its related-entity references, so
	 * updateRelations must run again against the new data set to fill them; the cached hash is
	 * reset to -1 so it is recomputed.
	 */
	public Page_Widget_Param_Form_Component_Value(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Page_Widget_Param_Form_Component_Value entity)
	{
		Page_Widget_Param_Form_Component_Value passedPage_Widget_Param_Form_Component_Value = entity;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcpageId = passedPage_Widget_Param_Form_Component_Value.getZcpageId();
		this.appProxyWidgetId = passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetId();
		this.appProxyWidgetParamId = passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetParamId();
		this.formComponentId = passedPage_Widget_Param_Form_Component_Value.getFormComponentId();
	}
	
	/**
	 * Immutable lookup key built from the three primary-key ids, used by getPrimaryKey; the hash
	 * is computed once in the constructor because every field it depends on is final.
	 */
	public static class PageWidgetParamFormComponentValueEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long zcpageId;
		private final long appProxyWidgetId;
		private final long appProxyWidgetParamId;
		
		/**
		 * Expects exactly three values, in the order of pkColumns; any other count throws. A null
		 * element fails when unboxed into the long field (NullPointerException), and a non-Long
		 * element fails the cast (ClassCastException).
		 */
		protected PageWidgetParamFormComponentValueEntityKey (Object... pkColArray)
		{
			if(pkColArray.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			zcpageId = (Long)pkColArray[0];
			appProxyWidgetId = (Long)pkColArray[1];
			appProxyWidgetParamId = (Long)pkColArray[2];
			// Starts at -1 and adds each id's Long.hashCode, which folds the high 32 bits into the
			// low 32, so small non-negative ids hash to themselves: ids (1,2,3) give -1+1+2+3 = 5,
			// the same value the entity's own hashCode gives for those ids.
			int hashValue = -1;
			hashValue += Long.hashCode(zcpageId);
			hashValue += Long.hashCode(appProxyWidgetId);
			hashValue += Long.hashCode(appProxyWidgetParamId);
			hashcode=hashValue;
		}
		/**
		 * Same key and same hash as the varargs constructor, but takes primitives, so null ids
		 * cannot reach it.
		 */
		public PageWidgetParamFormComponentValueEntityKey (long zcpageId,long appProxyWidgetId,long appProxyWidgetParamId)
		{
			this.zcpageId = zcpageId;
			this.appProxyWidgetId = appProxyWidgetId;
			this.appProxyWidgetParamId = appProxyWidgetParamId;
			int hashValue = -1;
			hashValue += Long.hashCode(zcpageId);
			hashValue += Long.hashCode(appProxyWidgetId);
			hashValue += Long.hashCode(appProxyWidgetParamId);
			hashcode=hashValue;
		}

		/**
		 * Two keys are equal exactly when all three ids match, which keeps equals consistent with
		 * the precomputed hash.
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
			if(!(object instanceof PageWidgetParamFormComponentValueEntityKey))
			{
				return false;
			}
			PageWidgetParamFormComponentValueEntityKey passedEntityKey = (PageWidgetParamFormComponentValueEntityKey)object;
			if(this.zcpageId != passedEntityKey.zcpageId)
			{
				return false;
			}
			if(this.appProxyWidgetId != passedEntityKey.appProxyWidgetId)
			{
				return false;
			}
			if(this.appProxyWidgetParamId != passedEntityKey.appProxyWidgetParamId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		/**
		 * Renders the ids in key order, e.g. ids 1, 2 and 3 print as [1,2,3].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.zcpageId);
			sb.append(comma);
			sb.append(this.appProxyWidgetId);
			sb.append(comma);
			sb.append(this.appProxyWidgetParamId);
			sb.append(rightBrace);
			return sb.toString();
		}
			
	}
	
	/**
	 * Returns a copy of this entity that belongs to the given data set
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Page_Widget_Param_Form_Component_Value(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "Page_Widget_Param_Form_Component_Value";
	}
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Returns the PK of this entity 
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
				// The boxed fields go into the varargs key constructor, so a null key id here ends
				// in a NullPointerException when it is unboxed; all three ids must be set before
				// calling.
				Object[] pkValues = {zcpageId,appProxyWidgetId,appProxyWidgetParamId};
		return new PageWidgetParamFormComponentValueEntityKey(pkValues);
		
		
	}
	/**
	 * Sets only the three key columns; FORM_COMPONENT_ID is left out of the row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row ("Page_Widget_Param_Form_Component_Value");
		row.set("ZCPAGE_ID",zcpageId);
		row.set("APP_PROXY_WIDGET_ID",appProxyWidgetId);
		row.set("APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId);
		return row;
	}
	/**
	 * Builds ZCPAGE_ID = a AND APP_PROXY_WIDGET_ID = b AND APP_PROXY_WIDGET_PARAM_ID = c, using
	 * comparison code 0, the same code the equality predicate factories below pass.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
					Predicate [] pkPredicates = new Predicate[3];
			Column ZCPAGE_IDColumn = new Column ("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID");
				pkCriteria = new Criteria(ZCPAGE_IDColumn,zcpageId,0);
					Column APP_PROXY_WIDGET_IDColumn = new Column ("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID");
				pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,appProxyWidgetId,0));
					Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column ("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID");
				pkCriteria = pkCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,appProxyWidgetParamId,0));
		
		return pkCriteria;
	}

	/**
	 * Key column names in the order the key constructor takes its arguments and update(EntityRow)
	 * reads indexes 0 to 2.
	 */
	private static String[] pkColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID","APP_PROXY_WIDGET_PARAM_ID"};
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	/**
	 * Cached entity hash; -1 means not yet computed (see hashCode).
	 */
	private int hashCode;
	
	/**
	 * Returns the shared static array itself rather than a copy; isPrimaryKey reads this same
	 * array.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True when every given name is one of the key columns, so any subset qualifies:
	 * isPrimaryKey("ZCPAGE_ID") is true, while isPrimaryKey("ZCPAGE_ID","FORM_COMPONENT_ID") is
	 * false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Matches the column name exactly and case-sensitively; an unknown name returns null, which
	 * cannot be told apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("ZCPAGE_ID".equals(columnName))
		{
			return this.getZcpageId();
		}
		if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
			return this.getAppProxyWidgetId();
		}
		if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
		{
			return this.getAppProxyWidgetParamId();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}
		return null;
	}
		/**
		 * Boxed column values in table column order; null means the column has not been set.
		 */
		private Long zcpageId;
	private Long appProxyWidgetId;
	private Long appProxyWidgetParamId;
	private Long formComponentId;
	
	/**
	 * Related entities resolved by updateRelations from the ids above; the Page_Widget reference
	 * is found through the pair zcpageId and appProxyWidgetId together.
	 */
	private Page_Widget zcpageIdAppProxyWidgetIdBean;
	private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
	private Form_Component formComponentIdBean;
	
	public void setZcpageId(Long zcpageId)
	{
		this.zcpageId=zcpageId;
	}
	public Long getZcpageId()
	{
		return this.zcpageId;
	}
	public void setAppProxyWidgetId(Long appProxyWidgetId)
	{
		this.appProxyWidgetId=appProxyWidgetId;
	}
	public Long getAppProxyWidgetId()
	{
		return this.appProxyWidgetId;
	}
	public void setAppProxyWidgetParamId(Long appProxyWidgetParamId)
	{
		this.appProxyWidgetParamId=appProxyWidgetParamId;
	}
	public Long getAppProxyWidgetParamId()
	{
		return this.appProxyWidgetParamId;
	}
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId=formComponentId;
	}
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean)
	{
		this.zcpageIdAppProxyWidgetIdBean=zcpageIdAppProxyWidgetIdBean;
	}
	public Page_Widget getZcpageIdAppProxyWidgetIdBean()
	{
		return this.zcpageIdAppProxyWidgetIdBean;
	}
	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean)
	{
		this.appProxyWidgetParamIdBean=appProxyWidgetParamIdBean;
	}
	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean()
	{
		return this.appProxyWidgetParamIdBean;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
		/**
		 * The returned predicate holds only when all three equality predicates hold, since
		 * commons-collections' allPredicate combines them with AND.
		 */
		public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId),appProxyWidgetIdEqual(appProxyWidgetId),appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
	}
	
		/**
		 * A null row is ignored and leaves the entity unchanged; a row from another table throws
		 * before any field is touched.
		 */
		public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites all four fields from the row; a non-null value that is not a Long throws
		// ClassCastException at the cast. If that happens, the setters that already ran keep their
		// new values.
		this.setZcpageId((Long)row.get("ZCPAGE_ID"));
				this.setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
				this.setAppProxyWidgetParamId((Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));
				this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
				
	}
	
	/**
	 * Reads columns by position: 0 ZCPAGE_ID, 1 APP_PROXY_WIDGET_ID, 2 APP_PROXY_WIDGET_PARAM_ID,
	 * 3 FORM_COMPONENT_ID, the same order as get, toString and the serialized form.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row replaces all four values. A partial row replaces only the columns it
		// holds and keeps the current values of the rest.
		if(row.allColumnValuesPresent())
		{
			this.setZcpageId((Long)row.get(0));
			this.setAppProxyWidgetId((Long)row.get(1));
			this.setAppProxyWidgetParamId((Long)row.get(2));
			this.setFormComponentId((Long)row.get(3));
			
		}
		else
		{
			// For example, a partial row holding only index 3 changes formComponentId and keeps
			// the three key ids as they were.
			if(row.isColumnValuePresent(0))
			{
				this.setZcpageId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setAppProxyWidgetId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setAppProxyWidgetParamId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setFormComponentId((Long)row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each foreign key in the parent data set and registers the link through
	 * updateRelationIndex. It reads parentDataSet whenever a needed id is non-null, so a data set
	 * must be attached first. An id that is null, or whose target is not found, leaves the
	 * matching reference field as it was rather than clearing it.
	 */
	public void updateRelations()
	{
		Page_Widget pageWidgetParamFormComponentValueFk1Entity = null;
		// The Page_Widget link needs both halves of its composite id; if either is null, no lookup
		// happens.
		if(this.zcpageId!=null && this.appProxyWidgetId!=null)
		{
			// If Page_Widget reports these columns as its key, the lookup uses a key object;
			// otherwise it falls back to searching with an AND of two equality predicates on
			// Page_Widget.
			if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID"))
			{
				Page_Widget.PageWidgetEntityKey key = new Page_Widget.PageWidgetEntityKey(this.zcpageId.longValue(),this.appProxyWidgetId.longValue());
				pageWidgetParamFormComponentValueFk1Entity =(Page_Widget) this.parentDataSet.getEntity("Page_Widget",key);
			}
			else
			{
				BeanPredicate pageWidgetParamFormComponentValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Page_Widget.zcpageIdEqual(this.zcpageId),Page_Widget.appProxyWidgetIdEqual(this.appProxyWidgetId)});
				pageWidgetParamFormComponentValueFk1Entity = (Page_Widget)this.parentDataSet.getEntity(pageWidgetParamFormComponentValueFk1Predicate);
			}
		}
		// Only a found target is stored and indexed, with the two linking column names passed in
		// the same order as the join columns.
		if(pageWidgetParamFormComponentValueFk1Entity!=null)
		{
			this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamFormComponentValueFk1Entity);
			this.parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk1Entity,this,"ZCPAGE_ID","APP_PROXY_WIDGET_ID");
		}
		
		App_Proxy_Widget_Param pageWidgetParamFormComponentValueFk2Entity = null;
		// Same key-or-predicate lookup as above, for the single-column link to
		// App_Proxy_Widget_Param.
		if(this.appProxyWidgetParamId!=null)
		{
			if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID"))
			{
				App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey key = new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(this.appProxyWidgetParamId);
				pageWidgetParamFormComponentValueFk2Entity =(App_Proxy_Widget_Param) this.parentDataSet.getEntity("App_Proxy_Widget_Param",key);
			}
			else
			{
				BeanPredicate pageWidgetParamFormComponentValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(this.appProxyWidgetParamId);
				pageWidgetParamFormComponentValueFk2Entity = (App_Proxy_Widget_Param)this.parentDataSet.getEntity(pageWidgetParamFormComponentValueFk2Predicate);
			}
		}
		if(pageWidgetParamFormComponentValueFk2Entity!=null)
		{
			this.setAppProxyWidgetParamIdBean(pageWidgetParamFormComponentValueFk2Entity);
			this.parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk2Entity,this,"APP_PROXY_WIDGET_PARAM_ID");
		}
		
		Form_Component pageWidgetParamFormComponentValueFk3Entity = null;
		// Same pattern for the single-column link to Form_Component.
		if(this.formComponentId!=null)
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
				pageWidgetParamFormComponentValueFk3Entity =(Form_Component) this.parentDataSet.getEntity("Form_Component",key);
			}
			else
			{
				BeanPredicate pageWidgetParamFormComponentValueFk3Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
				pageWidgetParamFormComponentValueFk3Entity = (Form_Component)this.parentDataSet.getEntity(pageWidgetParamFormComponentValueFk3Predicate);
			}
		}
		if(pageWidgetParamFormComponentValueFk3Entity!=null)
		{
			this.setFormComponentIdBean(pageWidgetParamFormComponentValueFk3Entity);
			this.parentDataSet.updateRelationIndex(pageWidgetParamFormComponentValueFk3Entity,this,"FORM_COMPONENT_ID");
		}
		
	}
	
	/**
	 * Tests one column of this instance against value. Operation codes match the static factories
	 * below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9
	 * not in. For example, zcpageIdGreaterThan passes 5, which routes here to
	 * BeanPredicateUtil.greaterThan. Each case returns, so no case falls through to the next.
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("ZCPAGE_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
						return BeanPredicateUtil.equal(this.getZcpageId(),value);
						
				case 1 :
						return BeanPredicateUtil.notEqual(this.getZcpageId(),value);
						
				// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a
				// value of another type throws ClassCastException instead of returning false.
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(),(Long)value);
												
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getZcpageId(),(Long)value);
																
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(),(Long)value);
												
				case 7 :
						return BeanPredicateUtil.lessThan(this.getZcpageId(),(Long)value);
																
				case 8 :
						return BeanPredicateUtil.in(this.getZcpageId(),(Collection)value);
												
				case 9 :
						return BeanPredicateUtil.notIn(this.getZcpageId(),(Collection)value);
						
			}
		}
		else if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
						return BeanPredicateUtil.equal(this.getAppProxyWidgetId(),value);
						
				case 1 :
						return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),value);
						
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(),(Long)value);
												
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(),(Long)value);
																
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(),(Long)value);
												
				case 7 :
						return BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(),(Long)value);
																
				case 8 :
						return BeanPredicateUtil.in(this.getAppProxyWidgetId(),(Collection)value);
												
				case 9 :
						return BeanPredicateUtil.notIn(this.getAppProxyWidgetId(),(Collection)value);
						
			}
		}
		else if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
						return BeanPredicateUtil.equal(this.getAppProxyWidgetParamId(),value);
						
				case 1 :
						return BeanPredicateUtil.notEqual(this.getAppProxyWidgetParamId(),value);
						
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetParamId(),(Long)value);
												
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetParamId(),(Long)value);
																
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetParamId(),(Long)value);
												
				case 7 :
						return BeanPredicateUtil.lessThan(this.getAppProxyWidgetParamId(),(Long)value);
																
				case 8 :
						return BeanPredicateUtil.in(this.getAppProxyWidgetParamId(),(Collection)value);
												
				case 9 :
						return BeanPredicateUtil.notIn(this.getAppProxyWidgetParamId(),(Collection)value);
						
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
						return BeanPredicateUtil.equal(this.getFormComponentId(),value);
						
				case 1 :
						return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
						
				case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
												
				case 5 :
						return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
																
				case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
												
				case 7 :
						return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
																
				case 8 :
						return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)value);
												
				case 9 :
						return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)value);
						
			}
		}
		// Reached for an unknown column name or for any code without a case, such as 2 or 3, and
		// both yield false.
		return false;
	}
	
	/**
	 * Compares only the three key ids, so entities that differ just in FORM_COMPONENT_ID are
	 * equal; this matches hashCode, which uses the same three fields.
	 */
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
		if(!(object instanceof Page_Widget_Param_Form_Component_Value))
		{
			return false;
		}
		Page_Widget_Param_Form_Component_Value passedPage_Widget_Param_Form_Component_Value = (Page_Widget_Param_Form_Component_Value)object;
				// For each id, both null counts as a match, one null is a mismatch, and two
				// non-null values must be equal by Long.equals.
				boolean isPassedZcpageIdNull = passedPage_Widget_Param_Form_Component_Value.getZcpageId() == null;
		boolean isThisZcpageIdNull = this.zcpageId == null;
		if(!(isPassedZcpageIdNull || isThisZcpageIdNull))
		{
			if(!(passedPage_Widget_Param_Form_Component_Value.getZcpageId().equals(this.zcpageId)))
			{
				return false;
			}
		}
		else if(isPassedZcpageIdNull != isThisZcpageIdNull)
		{
			return false;
		}
				boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetId() == null;
		boolean isThisAppProxyWidgetIdNull = this.appProxyWidgetId == null;
		if(!(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull))
		{
			if(!(passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId)))
			{
				return false;
			}
		}
		else if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull)
		{
			return false;
		}
				boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetParamId() == null;
		boolean isThisAppProxyWidgetParamIdNull = this.appProxyWidgetParamId == null;
		if(!(isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull))
		{
			if(!(passedPage_Widget_Param_Form_Component_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId)))
			{
				return false;
			}
		}
		else if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computed on the first call and cached, so the key ids should be set before the entity is
	 * hashed, for example before it goes into a hash set. With ids (1,2,3) the result is -1+1+2+3
	 * = 5, equal to the hash of the matching PageWidgetParamFormComponentValueEntityKey.
	 */
	public int hashCode()
	{
		// If all three ids are null the sum stays -1, so each call recomputes and returns -1
		// again.
		if(hashCode == -1)
		{
						if(this.zcpageId!=null)
			{
				hashCode+=this.zcpageId.hashCode();
			}
						if(this.appProxyWidgetId!=null)
			{
				hashCode+=this.appProxyWidgetId.hashCode();
			}
						if(this.appProxyWidgetParamId!=null)
			{
				hashCode+=this.appProxyWidgetParamId.hashCode();
			}
					}
		return hashCode;
	}
	/**
	 * Output looks like
	 * Page_Widget_Param_Form_Component_Value={ZCPAGE_ID=1,APP_PROXY_WIDGET_ID=2,APP_PROXY_WIDGET_PARAM_ID=3,FORM_COMPONENT_ID=null},
	 * where a null value prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGE_ID");
		sb.append(equal);
		sb.append(this.getZcpageId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_ID");
		sb.append(equal);
		sb.append(this.getAppProxyWidgetId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_PARAM_ID");
		sb.append(equal);
		sb.append(this.getAppProxyWidgetParamId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
	{
		// Fields are written in the fixed order zcpageId, appProxyWidgetId, appProxyWidgetParamId,
		// formComponentId, which readExternal must mirror. A present value takes 9 bytes and a
		// null takes 1, so an entity with all four set writes 36 bytes.
		if(this.zcpageId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
							out.writeLong(this.zcpageId.longValue());
					}
		if(this.appProxyWidgetId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
							out.writeLong(this.appProxyWidgetId.longValue());
					}
		if(this.appProxyWidgetParamId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
							out.writeLong(this.appProxyWidgetParamId.longValue());
					}
		if(this.formComponentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
							out.writeLong(this.formComponentId.longValue());
					}
		
	}
	
	/**
	 * Reads the markers and values in the same order writeExternal used. Fields marked null are
	 * not assigned, so they keep the null they had after the no-arg constructor, and the cached
	 * hash is still -1.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean that eight bytes of long value follow.
		if(in.readByte()!=112)
		{
			this.zcpageId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.appProxyWidgetId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.appProxyWidgetParamId = in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.formComponentId = in.readLong();
		}
			}
		/**
		 * Each factory returns a BeanPredicate naming this table, one column, the operand, and the
		 * operation code that evaluate dispatches on. The In and NotIn variants take a List as the
		 * operand; evaluate casts it to Collection.
		 */
		public static BeanPredicate zcpageIdEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,0);
	}
		public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,4);
	}
		public static BeanPredicate zcpageIdGreaterThan(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,5);
	}
		public static BeanPredicate zcpageIdIn(List<Long> zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,8);
	}
		public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,6);
	}
		public static BeanPredicate zcpageIdLessThan(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,7);
	}
		public static BeanPredicate zcpageIdNotEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,1);
	}
		public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID",zcpageId,9);
	}
		/**
		 * Same factory set for APP_PROXY_WIDGET_ID, with the same codes.
		 */
		public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
	}
		public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
	}
		public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
	}
		public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
	}
		public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
	}
		public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
	}
		public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
	}
		public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
	}
		/**
		 * Same factory set for APP_PROXY_WIDGET_PARAM_ID.
		 */
		public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,0);
	}
		public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,4);
	}
		public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,5);
	}
		public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,8);
	}
		public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,6);
	}
		public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,7);
	}
		public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,1);
	}
		public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,9);
	}
		/**
		 * Same factory set for FORM_COMPONENT_ID, the only non-key column.
		 */
		public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,0);
	}
		public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,4);
	}
		public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,5);
	}
		public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,8);
	}
		public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,6);
	}
		public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,7);
	}
		public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,1);
	}
		public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return new BeanPredicate("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID",formComponentId,9);
	}
		
	/**
	 * Returns the join object for the relation ZcpageIdAppProxyWidgetId
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType)
	{
		// Page_Widget is the base table and this table the referencing one; the column arrays pair
		// up by position, here name for name on the composite key.
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		Join join= new Join("Page_Widget","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Returns the join object for reverse of the relation ZcpageIdAppProxyWidgetId
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType)
	{
		// Same column pairs with the roles swapped: this table becomes the base and Page_Widget
		// the referenced table.
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		Join join= new Join("Page_Widget_Param_Form_Component_Value","Page_Widget",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Returns the join object for the relation ZcpageIdAppProxyWidgetId
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		Table baseTable;
		Table refTable;
		
		// A null or empty alias gives an unaliased Table, so callers can alias either side alone.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Widget",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Widget");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		
	/**
	* Returns the join object for reverse of the relation ZcpageIdAppProxyWidgetId
	*/
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		Table baseTable;
		Table refTable;
		
		// Aliases follow the role, not the table: baseTableAlias goes to this table and
		// refTableAlias to Page_Widget, the reverse of the forward method's mapping.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable= new Table("Page_Widget",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Widget");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		/**
	 * Returns the join object for the relation AppProxyWidgetParamId
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType)
	{
		// Single-column link: App_Proxy_Widget_Param is the base table and this table refers to it
		// through APP_PROXY_WIDGET_PARAM_ID.
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Join join= new Join("App_Proxy_Widget_Param","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Returns the join object for reverse of the relation AppProxyWidgetParamId
	 */
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType)
	{
		// Swaps the tables of getAppProxyWidgetParamIdJoin so that this table is the base.
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Join join= new Join("Page_Widget_Param_Form_Component_Value","App_Proxy_Widget_Param",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Returns the join object for the relation AppProxyWidgetParamId
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table baseTable;
		Table refTable;
		
		// Same alias rule as the Page_Widget join: baseTableAlias names App_Proxy_Widget_Param and
		// refTableAlias names this table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Proxy_Widget_Param",baseTableAlias);
		}
		else
		{
			baseTable = new Table("App_Proxy_Widget_Param");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		
	/**
	* Returns the join object for reverse of the relation AppProxyWidgetParamId
	*/
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table baseTable;
		Table refTable;
		
		// As in the other reversed joins, refTableAlias applies to App_Proxy_Widget_Param and
		// baseTableAlias to this table.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable= new Table("App_Proxy_Widget_Param",refTableAlias);
		}
		else
		{
			refTable = new Table("App_Proxy_Widget_Param");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		/**
	 * Returns the join object for the relation FormComponentId
	 */
	public static Join getFormComponentIdJoin(int joinType)
	{
		// Form_Component is the base table and this table refers to it through FORM_COMPONENT_ID.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Join join= new Join("Form_Component","Page_Widget_Param_Form_Component_Value",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Returns the join object for reverse of the relation FormComponentId
	 */
	public static Join getReversedFormComponentIdJoin(int joinType)
	{
		// Swaps the roles of getFormComponentIdJoin so that this table is the base.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Join join= new Join("Page_Widget_Param_Form_Component_Value","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Returns the join object for the relation FormComponentId
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable;
		Table refTable;
		
		// A null or empty alias again falls back to the plain table name on that side.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		
	/**
	* Returns the join object for reverse of the relation FormComponentId
	*/
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table baseTable;
		Table refTable;
		
		// refTableAlias names Form_Component and baseTableAlias names this table, matching the
		// role swap of this reversed join.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable= new Table("Form_Component",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Component");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Widget_Param_Form_Component_Value");
		}
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
}
