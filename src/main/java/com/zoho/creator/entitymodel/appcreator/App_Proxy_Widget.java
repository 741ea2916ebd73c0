/*
 * Maps one row of the App_Proxy_Widget table, which ties an application id and a widget id to its
 * own APP_PROXY_WIDGET_ID key, onto an in-memory entity. Column values come in through update from
 * a Row or an EntityRow, are read back by column name through get, and are tested by evaluate
 * against the operator codes that the static predicate factories produce. updateRelations then
 * finds the referenced WebApplication and Widget in the owning EntityDataSet and records the links
 * there, so it must run after the ids are loaded and a parent data set is set. Identity and
 * hashing rest on the key alone, while serialization carries the three column values but not the
 * parent set or the resolved beans.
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

public class App_Proxy_Widget implements Entity, Externalizable
{
	 /**
	  * Java checks this value when reading Externalizable instances too, so changing it makes
	  * previously written streams unreadable.
	  */
	 static final long serialVersionUID = -729052569L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to that marker.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, needed by updateRelations whenever a foreign key is set; the no-arg
	 * constructor leaves it null.
	 */
	private EntityDataSet parentDataSet;
	public App_Proxy_Widget()
	{
		super();
		hashCode = -1;
	}

	public App_Proxy_Widget(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values, not the resolved WebApplication and Widget beans, so
	 * the copy has no beans until updateRelations runs against the new data set.
	 */
	public App_Proxy_Widget(EntityDataSet parentDataSet, App_Proxy_Widget source)
	{
		super();
		App_Proxy_Widget app_Proxy_Widget = (App_Proxy_Widget)source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.appProxyWidgetId = app_Proxy_Widget.getAppProxyWidgetId();
		this.applicationId = app_Proxy_Widget.getApplicationId();
		this.widgetId = app_Proxy_Widget.getWidgetId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Proxy_Widget(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "App_Proxy_Widget";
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
	 * The key wraps APP_PROXY_WIDGET_ID alone, the single entry of pkColumns.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValue = appProxyWidgetId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("App_Proxy_Widget");
		row.set("APP_PROXY_WIDGET_ID",appProxyWidgetId);
		return row;
	}

	/**
	 * Uses operator code 0, the same code that appProxyWidgetIdEqual passes to its predicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APP_PROXY_WIDGET_IDColumn = new Column("App_Proxy_Widget","APP_PROXY_WIDGET_ID");
		pkCriteria = new Criteria (APP_PROXY_WIDGET_IDColumn,appProxyWidgetId,0);
		return pkCriteria;
	}
	private static String[] pkColumns = new String[] {"APP_PROXY_WIDGET_ID"};
	private Long appProxyWidgetId;
	private Long applicationId;
	private Long widgetId;
	/**
	 * Referenced entities filled in by updateRelations; they stay null until a matching entity is
	 * found in the parent data set.
	 */
	private WebApplication applicationIdBean;
	private Widget widgetIdBean;
	/**
	 * Returns the shared array itself, so a caller that changes it also changes what isPrimaryKey
	 * checks against.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is in pkColumns, so an empty argument list returns true.
	 * Example: ("APP_PROXY_WIDGET_ID") gives true, while ("APP_PROXY_WIDGET_ID", "WIDGET_ID")
	 * gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Unknown column names return null, which is the same result as a known column whose value is
	 * unset.
	 */
	@Override
	public Object get(String columnName)
	{
		if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
			return getAppProxyWidgetId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("WIDGET_ID".equals(columnName))
		{
			return getWidgetId();
		}
		return null;
	}


	public void setAppProxyWidgetId(Long appProxyWidgetId)
	{
		this.appProxyWidgetId = appProxyWidgetId;
	}

	public Long getAppProxyWidgetId()
	{
		return this.appProxyWidgetId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setWidgetId(Long widgetId)
	{
		this.widgetId = widgetId;
	}

	public Long getWidgetId()
	{
		return this.widgetId;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	public void setWidgetIdBean(Widget widgetIdBean)
	{
		this.widgetIdBean = widgetIdBean;
	}

	public Widget getWidgetIdBean()
	{
		return this.widgetIdBean;
	}

	/**
	 * Wraps a one-element array in an all-predicate, so the result holds exactly when the key
	 * equality predicate holds.
	 */
	public static Predicate getPKPredicate(Long appProxyWidgetId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{appProxyWidgetIdEqual(appProxyWidgetId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Each column then overwrites its field, and a value that is not a Long fails the cast.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row ==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setWidgetId((Long)row.get("WIDGET_ID"));
	}

	/**
	 * EntityRow indices 0, 1 and 2 map to APP_PROXY_WIDGET_ID, APPLICATION_ID and WIDGET_ID, in
	 * that order.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				setAppProxyWidgetId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setWidgetId((Long)row.get(2));
			}
			else
			{
				// A partial row overwrites only the columns it holds and leaves the other fields
				// as they were.
				if(row.isColumnValuePresent(0))
				{
					setAppProxyWidgetId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setWidgetId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key against parentDataSet, stores the match in its Bean field
	 * and registers the link through updateRelationIndex under the column name. A null id or a
	 * missing match leaves the Bean field untouched, so a bean set by an earlier call remains.
	 */
	@Override
	public void updateRelations()
	{
		WebApplication appProxyWidgetFk1Entity = null;
		if (applicationId != null)
		{
			// Uses a key lookup when WebApplication reports APPLICATION_ID as its key column;
			// otherwise it searches the data set with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				appProxyWidgetFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				BeanPredicate appProxyWidgetFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				appProxyWidgetFk1Entity = (WebApplication)parentDataSet.getEntity(appProxyWidgetFk1Predicate);
			}
		}
		if( appProxyWidgetFk1Entity != null )
		{
			setApplicationIdBean(appProxyWidgetFk1Entity);
			parentDataSet.updateRelationIndex(appProxyWidgetFk1Entity, this, "APPLICATION_ID");
		}
		Widget appProxyWidgetFk2Entity = null;
		if (widgetId != null)
		{
			// Same choice as for the application: a key lookup if WIDGET_ID is Widget's key, a
			// predicate search otherwise.
			if(Widget.isPrimaryKey("WIDGET_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(widgetId);
				appProxyWidgetFk2Entity = (Widget)parentDataSet.getEntity("Widget",key);
			}
			else
			{
				BeanPredicate appProxyWidgetFk2Predicate = Widget.widgetIdEqual(widgetId);
				appProxyWidgetFk2Entity = (Widget)parentDataSet.getEntity(appProxyWidgetFk2Predicate);
			}
		}
		if( appProxyWidgetFk2Entity != null )
		{
			setWidgetIdBean(appProxyWidgetFk2Entity);
			parentDataSet.updateRelationIndex(appProxyWidgetFk2Entity, this, "WIDGET_ID");
		}
	}

	/**
	 * Operator codes follow the predicate factories below: 0 is equal, 1 is not equal, 4 to 7 are
	 * the ordered comparisons, and 8 and 9 are membership in a collection. The ordering operators
	 * cast value to Long and the membership operators cast it to a Collection, so a mismatched
	 * value throws ClassCastException. Any other code, or an unknown column name, falls through to
	 * false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value, int operator)
	{
		if("APP_PROXY_WIDGET_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{ 	return BeanPredicateUtil.equal(getAppProxyWidgetId(),value);
				}
				case 1 :
				{ 	return BeanPredicateUtil.notEqual(getAppProxyWidgetId(),value);
				}
				case 4 :
				{ 	return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(),(Long) value);
				}
				case 5 :
				{ 	return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(),(Long) value);
				}
				case 6 :
				{ 	return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(),(Long) value);
				}
				case 7 :
				{ 	return BeanPredicateUtil.lessThan(getAppProxyWidgetId(),(Long) value);
				}
				case 8 :
				{ 	return BeanPredicateUtil.in(getAppProxyWidgetId(),(Collection<? extends Object>) value);
				}
				case 9 :
				{ 	return BeanPredicateUtil.notIn(getAppProxyWidgetId(),(Collection<? extends Object>) value);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{ 	return BeanPredicateUtil.equal(getApplicationId(),value);
				}
				case 1 :
				{ 	return BeanPredicateUtil.notEqual(getApplicationId(),value);
				}
				case 4 :
				{ 	return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long) value);
				}
				case 5 :
				{ 	return BeanPredicateUtil.greaterThan(getApplicationId(),(Long) value);
				}
				case 6 :
				{ 	return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long) value);
				}
				case 7 :
				{ 	return BeanPredicateUtil.lessThan(getApplicationId(),(Long) value);
				}
				case 8 :
				{ 	return BeanPredicateUtil.in(getApplicationId(),(Collection<? extends Object>) value);
				}
				case 9 :
				{ 	return BeanPredicateUtil.notIn(getApplicationId(),(Collection<? extends Object>) value);
				}
			}
		}
		else if("WIDGET_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{ 	return BeanPredicateUtil.equal(getWidgetId(),value);
				}
				case 1 :
				{ 	return BeanPredicateUtil.notEqual(getWidgetId(),value);
				}
				case 4 :
				{ 	return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(),(Long) value);
				}
				case 5 :
				{ 	return BeanPredicateUtil.greaterThan(getWidgetId(),(Long) value);
				}
				case 6 :
				{ 	return BeanPredicateUtil.lessThanOrEqual(getWidgetId(),(Long) value);
				}
				case 7 :
				{ 	return BeanPredicateUtil.lessThan(getWidgetId(),(Long) value);
				}
				case 8 :
				{ 	return BeanPredicateUtil.in(getWidgetId(),(Collection<? extends Object>) value);
				}
				case 9 :
				{ 	return BeanPredicateUtil.notIn(getWidgetId(),(Collection<? extends Object>) value);
				}
			}
		}
		return false;
	}

	/**
	 * Equality rests on APP_PROXY_WIDGET_ID alone: two instances are equal when both ids are null
	 * or both are equal, whatever their other columns hold.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof App_Proxy_Widget))
		{
			return false;
		}
		boolean isPassedAppProxyWidgetIdNull = false;
		boolean isThisAppProxyWidgetIdNull = false;
		App_Proxy_Widget passedApp_Proxy_Widget = (App_Proxy_Widget)object;
		isPassedAppProxyWidgetIdNull = passedApp_Proxy_Widget.getAppProxyWidgetId()==null;
		isThisAppProxyWidgetIdNull = appProxyWidgetId==null;
		if ((isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull))
		{
			if (isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull)
			{
				return false;
			}
		}
		else if(!passedApp_Proxy_Widget.getAppProxyWidgetId().equals(appProxyWidgetId))
		{
				return false;
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash, so id 10 gives -1 + 10 = 9, which is then cached. A
	 * null id, or a sum that lands back on -1 (id 0 gives -1 + 0), leaves the marker in place, so
	 * the value is recomputed on each call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (appProxyWidgetId != null)
			{
				hashCode += appProxyWidgetId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example: id 5, application 7 and an unset widget give
	 * App_Proxy_Widget={APP_PROXY_WIDGET_ID=5,APPLICATION_ID=7,WIDGET_ID=null}.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_PROXY_WIDGET_ID");
		sb.append(equal);
		sb.append(getAppProxyWidgetId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("WIDGET_ID");
		sb.append(equal);
		sb.append(getWidgetId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a set value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in column order, and readExternal must read them back in that same
		// order; parentDataSet and the two beans are not written.
		if(appProxyWidgetId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(appProxyWidgetId);
		}
		if(applicationId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		if(widgetId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(widgetId);
		}
	}

	/**
	 * Any marker other than 112 is taken as a present value followed by a long. A field marked
	 * null keeps its current value, which is null on an instance built by the no-arg constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(!(in.readByte() == 112))
		{
			appProxyWidgetId = in.readLong();
		}
		if(!(in.readByte() == 112))
		{
			applicationId = in.readLong();
		}
		if(!(in.readByte() == 112))
		{
			widgetId = in.readLong();
		}
	}
	//Predicates...
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
	{
		// Each factory pairs this table and one column with an operator code that evaluate
		// understands, so a predicate built here can be tested against any App_Proxy_Widget.
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);
	}

	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);
	}

	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);
	}

	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId)
	{
		// The list is passed as the predicate value under operator 8, which evaluate treats as a
		// Collection to test membership in.
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);
	}

	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);
	}

	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);
	}

	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);
	}

	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Proxy_Widget","APPLICATION_ID", applicationId, 9);
	}

	public static BeanPredicate widgetIdEqual(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 0);
	}

	public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 4);
	}

	public static BeanPredicate widgetIdGreaterThan(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 5);
	}

	public static BeanPredicate widgetIdIn(List<Long> widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 8);
	}

	public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 6);
	}

	public static BeanPredicate widgetIdLessThan(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 7);
	}

	public static BeanPredicate widgetIdNotEqual(Long widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 1);
	}

	public static BeanPredicate widgetIdNotIn(List<Long> widgetId)
	{
		return new BeanPredicate("App_Proxy_Widget","WIDGET_ID", widgetId, 9);
	}

	//Join methods...
	public static Join getApplicationIdJoin(int joinType)
	{
		// WebApplication is the base table and App_Proxy_Widget the referencing one, joined on
		// APPLICATION_ID on both sides.
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","App_Proxy_Widget",baseColumns,refColumns,joinType);
	}

	/**
	 * The reversed form swaps the tables so that App_Proxy_Widget is the base; both column arrays
	 * hold the same single name, so only the table order changes.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		return new Join("App_Proxy_Widget","WebApplication",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be left out on
	 * its own.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Proxy_Widget",refTableAlias) : new Table("App_Proxy_Widget");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here the aliases follow the reversed order: baseTableAlias names App_Proxy_Widget and
	 * refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Proxy_Widget",baseTableAlias) : new Table("App_Proxy_Widget");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same shape as the application join, with Widget as the base table and WIDGET_ID as the join
	 * column.
	 */
	public static Join getWidgetIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"WIDGET_ID"};
		String[] refColumns = new String[]{"WIDGET_ID"};
		return new Join("Widget","App_Proxy_Widget",baseColumns,refColumns,joinType);
	}

	public static Join getReversedWidgetIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"WIDGET_ID"};
		String[] baseColumns = new String[]{"WIDGET_ID"};
		return new Join("App_Proxy_Widget","Widget",baseColumns,refColumns,joinType);
	}

	public static Join getWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"WIDGET_ID"};
		String[] refColumns = new String[]{"WIDGET_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Widget",baseTableAlias) : new Table("Widget");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Proxy_Widget",refTableAlias) : new Table("App_Proxy_Widget");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to App_Proxy_Widget and refTableAlias applies to Widget here.
	 */
	public static Join getReversedWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"WIDGET_ID"};
		String[] baseColumns = new String[]{"WIDGET_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Widget",refTableAlias) : new Table("Widget");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Proxy_Widget",baseTableAlias) : new Table("App_Proxy_Widget");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Key type that passes all of its given values straight to the EntityKey constructor.
	 */
	public static class AppProxyWidgetEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public AppProxyWidgetEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
