/*
 * Holds one row of the Application_Widget table as an in-memory entity with six Long columns,
 * keyed by WIDGET_ID alone. Values enter through update from a Row or an EntityRow, through
 * readExternal, or by copying another instance; they leave through get, toString and
 * writeExternal. updateRelations uses the four foreign-key values (widget, application, creator,
 * modifier) to find entities in the owning EntityDataSet, stores them in bean fields and registers
 * each link in the set's relation index. For this the parent data set must be set and the columns
 * loaded before updateRelations is called. Static factories build BeanPredicates whose comparator
 * codes match evaluate, and Joins that link this table to Widget, WebApplication and MyUsers.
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
 * Equality and hashing depend on widgetId only, so two instances with the same WIDGET_ID count as
 * the same entity whatever their other columns hold. The bean fields are never serialized, copied
 * or compared.
 */
public class Application_Widget implements Entity,Externalizable
{
	final static long serialVersionUID = -209611065l;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor starts it at -1 and
	 * hashCode() fills it in on first use.
	 */
	private  int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches for related entities and whose relation index
	 * it updates; it stays null after the no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs a public no-arg constructor, after which readExternal
	 * fills the columns; parentDataSet stays null here.
	 */
	public Application_Widget()
	{
		this.hashCode=-1;
	}
	
	public Application_Widget(EntityDataSet ds)
	{
		this.parentDataSet=ds;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values from e and binds the copy to ds; the related beans are not
	 * copied, so the copy has none until updateRelations runs on it, and its hash cache starts
	 * over at -1.
	 */
	public Application_Widget(EntityDataSet ds,Application_Widget e)
	{
		this.parentDataSet=ds;
		this.hashCode=-1;
		this.widgetId=e.getWidgetId();
		this.applicationId=e.getApplicationId();
		this.createdDatetime=e.getCreatedDatetime();
		this.modifiedDatetime=e.getModifiedDatetime();
		this.createdBy=e.getCreatedBy();
		this.modifiedBy=e.getModifiedBy();
	}
	
	/**
	 * Gives a copy attached to the given data set with the same column values; see the copy
	 * constructor for what is left out.
	 */
	@Override
	public Entity getCopy(EntityDataSet ds)
	{
		return new Application_Widget(ds,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Application_Widget";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet ds)
	{
		this.parentDataSet=ds;
	}
	
	/**
	 * The key wraps widgetId alone, so an instance whose widgetId is null still produces a key,
	 * one that wraps null.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object key = this.widgetId;
		return new com.zoho.creator.entitymodel.EntityKey(key);
	}
	
	/**
	 * Builds a Row of this table with only WIDGET_ID set; the other five columns are left unset in
	 * it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row r = new Row("Application_Widget");
		r.set("WIDGET_ID", this.widgetId);
		return r;
	}
	
	
	/**
	 * Comparator 0 is the same code that evaluate routes to BeanPredicateUtil.equal, so this
	 * criteria matches on WIDGET_ID equal to the current widgetId.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	    Criteria c=null;
		Column WIDGET_IDColumn = new Column("Application_Widget", "WIDGET_ID");
		c=new Criteria(WIDGET_IDColumn,this.widgetId,0);
		return c;
	}
	
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this one shared
	 * array.
	 */
	private static String[] pkColumns={"WIDGET_ID"};
	/**
	 * Primary key value; the only column used by equals, hashCode, getPrimaryKey and
	 * getPrimaryKeyCriteria.
	 */
	private Long widgetId;
	/**
	 * applicationId, createdBy and modifiedBy are foreign keys that updateRelations resolves; the
	 * two datetime columns are only stored and compared.
	 */
	private Long applicationId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related entities found by updateRelations or set directly; none of the loaders (update,
	 * readExternal, the copy constructor) touches them.
	 */
	private Widget widgetIdBean;
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Returns the static array itself rather than a copy, so what it holds is exactly what
	 * isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails()
	{		
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a primary-key column: isPrimaryKey("WIDGET_ID") is true,
	 * isPrimaryKey("WIDGET_ID","APPLICATION_ID") stops at the second name and returns false, and a
	 * call with no names skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
	for(int i=0;i<columns.length;i++)
	{
	    if(!ArrayUtils.contains(pkColumns,columns[i]))
	        {
		    return false;		       
	            }
                }
	    return true;
	}
	

	/**
	 * Matches the database column name exactly, case included; an unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("WIDGET_ID".equals(columnName))
		{
			return getWidgetId();
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		return null;
	}
	
	public  void setWidgetId(Long widgetId)
	{
		 this.widgetId=widgetId;
	}

	public Long getWidgetId()
	{
		return this.widgetId;
	}

	public  void setApplicationId(Long applicationId)
	{
		 this.applicationId=applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public  void setCreatedDatetime(Long createdDatetime)
	{
		 this.createdDatetime=createdDatetime;
	}

	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}

	public  void setModifiedDatetime(Long modifiedDatetime)
	{
		 this.modifiedDatetime=modifiedDatetime;
	}

	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}

	public  void setCreatedBy(Long createdBy)
	{
		 this.createdBy=createdBy;
	}

	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	public  void setModifiedBy(Long modifiedBy)
	{
		 this.modifiedBy=modifiedBy;
	}

	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}

	public void setWidgetIdBean(Widget widgetIdBean)
	{
		this.widgetIdBean=widgetIdBean;
	}
	
	public Widget getWidgetIdBean()
	{
		return this.widgetIdBean;
	}	

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}	

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean=createdByBean;
	}
	
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}	

	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean=modifiedByBean;
	}
	
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}	

	/**
	 * Wraps a single equality predicate in an all-of combination, so it holds exactly when the
	 * widgetIdEqual predicate holds.
	 */
	public static Predicate getPKPredicate(Long widgetId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{widgetIdEqual(widgetId)});
	}

	/**
	 * A null row is ignored without error. A row from any other table is rejected before any field
	 * is changed, so a mismatch leaves this entity as it was.
	 */
	@Override
	public void update(Row r) throws DataAccessException,IllegalArgumentException
	{
		if(r == null)
			return;
		if(!r.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		// All six columns are overwritten, and a column the row does not hold sets its field to
		// null; a value that is not a Long throws ClassCastException partway through, leaving the
		// earlier fields already set.
		setWidgetId(((Long)r.get("WIDGET_ID")));
		setApplicationId(((Long)r.get("APPLICATION_ID")));
		setCreatedDatetime(((Long)r.get("CREATED_DATETIME")));
		setModifiedDatetime(((Long)r.get("MODIFIED_DATETIME")));
		setCreatedBy(((Long)r.get("CREATED_BY")));
		setModifiedBy(((Long)r.get("MODIFIED_BY")));
	}
	
	
	/**
	 * Reads the columns by position in the order WIDGET_ID, APPLICATION_ID, CREATED_DATETIME,
	 * MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY, so the EntityRow must list its columns in that
	 * order.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");

		// When every column is present all six are taken at once; otherwise the fields for absent
		// positions keep their current values, which allows a partial update.
		if(row.allColumnValuesPresent())
		{
			setWidgetId(((Long)row.get(0)));
			setApplicationId(((Long)row.get(1)));
			setCreatedDatetime(((Long)row.get(2)));
			setModifiedDatetime(((Long)row.get(3)));
			setCreatedBy(((Long)row.get(4)));
			setModifiedBy(((Long)row.get(5)));
		}
		else
		{
			// Example: a row that holds only positions 0 and 3 sets widgetId and modifiedDatetime
			// and leaves the other four fields unchanged.
			if(row.isColumnValuePresent(0))
			{
				setWidgetId(((Long)row.get(0)));
			}
			if(row.isColumnValuePresent(1))
			{
				setApplicationId(((Long)row.get(1)));
			}
			if(row.isColumnValuePresent(2))
			{
				setCreatedDatetime(((Long)row.get(2)));
			}
			if(row.isColumnValuePresent(3))
			{
				setModifiedDatetime(((Long)row.get(3)));
			}
			if(row.isColumnValuePresent(4))
			{
				setCreatedBy(((Long)row.get(4)));
			}
			if(row.isColumnValuePresent(5))
			{
				setModifiedBy(((Long)row.get(5)));
			}
		}
	}
	
	/**
	 * Resolves the four foreign keys in turn. A null key skips its lookup, and any non-null key
	 * needs parentDataSet to be set.
	 */
	@Override
	public void updateRelations()
	{

					Widget applicationWidgetFk1Entity = null;
					if(this.widgetId != null){
						// If the referenced column is that entity's primary key, the lookup goes
						// by EntityKey and table name; otherwise it scans with an equality
						// predicate built from the referenced entity's own factory.
						if(Widget.isPrimaryKey("WIDGET_ID"))
						{
							EntityKey k = new com.zoho.creator.entitymodel.EntityKey(this.widgetId);
							applicationWidgetFk1Entity = (Widget)parentDataSet.getEntity("Widget", k);
						}
						else
						{
							BeanPredicate predicate = Widget.widgetIdEqual(this.widgetId);
							applicationWidgetFk1Entity = (Widget)parentDataSet.getEntity(predicate);
						}
					}
	
					// The bean and the relation index change only when a match is found; if none
					// is found, an earlier bean value stays as it was rather than being cleared.
					if(applicationWidgetFk1Entity != null)
					{
						this.setWidgetIdBean(applicationWidgetFk1Entity);
						// The column name tells apart the links recorded from this entity, which
						// matters because two of them point to MyUsers.
						parentDataSet.updateRelationIndex(applicationWidgetFk1Entity,this,"WIDGET_ID");
					}
								WebApplication applicationWidgetFk2Entity = null;
					if(this.applicationId != null){
						if(WebApplication.isPrimaryKey("APPLICATION_ID"))
						{
							EntityKey k = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
							applicationWidgetFk2Entity = (WebApplication)parentDataSet.getEntity("WebApplication", k);
						}
						else
						{
							BeanPredicate predicate = WebApplication.applicationIdEqual(this.applicationId);
							applicationWidgetFk2Entity = (WebApplication)parentDataSet.getEntity(predicate);
						}
					}
	
					if(applicationWidgetFk2Entity != null)
					{
						this.setApplicationIdBean(applicationWidgetFk2Entity);
						parentDataSet.updateRelationIndex(applicationWidgetFk2Entity,this,"APPLICATION_ID");
					}
								// CREATED_BY refers to MyUsers.USER_ID, so the lookup uses the
								// creator id but the user table's key column.
								MyUsers applicationWidgetFk3Entity = null;
					if(this.createdBy != null){
						if(MyUsers.isPrimaryKey("USER_ID"))
						{
							EntityKey k = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
							applicationWidgetFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", k);
						}
						else
						{
							BeanPredicate predicate = MyUsers.userIdEqual(this.createdBy);
							applicationWidgetFk3Entity = (MyUsers)parentDataSet.getEntity(predicate);
						}
					}
	
					if(applicationWidgetFk3Entity != null)
					{
						this.setCreatedByBean(applicationWidgetFk3Entity);
						parentDataSet.updateRelationIndex(applicationWidgetFk3Entity,this,"CREATED_BY");
					}
								// MODIFIED_BY resolves against the same MyUsers table as
								// CREATED_BY and is indexed under its own column name, so both
								// links can point to one user.
								MyUsers applicationWidgetFk4Entity = null;
					if(this.modifiedBy != null){
						if(MyUsers.isPrimaryKey("USER_ID"))
						{
							EntityKey k = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
							applicationWidgetFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", k);
						}
						else
						{
							BeanPredicate predicate = MyUsers.userIdEqual(this.modifiedBy);
							applicationWidgetFk4Entity = (MyUsers)parentDataSet.getEntity(predicate);
						}
					}
	
					if(applicationWidgetFk4Entity != null)
					{
						this.setModifiedByBean(applicationWidgetFk4Entity);
						parentDataSet.updateRelationIndex(applicationWidgetFk4Entity,this,"MODIFIED_BY");
					}
				}
	
	/**
	 * Tests one column against a value in memory. Comparator codes route to BeanPredicateUtil as 0
	 * equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in
	 * and 9 notIn.
	 */
	@Override
	public boolean evaluate(String columnname,Object value,int comparator)
	{
		if("WIDGET_ID".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getWidgetId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getWidgetId(), value);
				// The ordering cases cast the value to Long, so any other type throws
				// ClassCastException; for example evaluate("WIDGET_ID", 7L, 5) calls
				// BeanPredicateUtil.greaterThan(getWidgetId(), 7L).
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getWidgetId(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getWidgetId(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getWidgetId(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getWidgetId(),  (Long)value);
				// Codes 8 and 9 expect a Collection, which is what the In and NotIn factories
				// below supply as a List.
				case 8:
				return BeanPredicateUtil.in(getWidgetId(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getWidgetId(),  (Collection)value);
				// Codes 2 and 3, or any other code, are not handled here and fall through to the
				// final false.
				default:
				break;
			}
		}
		else if("APPLICATION_ID".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getApplicationId(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getApplicationId(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getApplicationId(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getApplicationId(),  (Long)value);
				case 8:
				return BeanPredicateUtil.in(getApplicationId(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getApplicationId(),  (Collection)value);
				default:
				break;
			}
		}
		else if("CREATED_DATETIME".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getCreatedDatetime(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getCreatedDatetime(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getCreatedDatetime(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getCreatedDatetime(),  (Long)value);
				case 8:
				return BeanPredicateUtil.in(getCreatedDatetime(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(),  (Collection)value);
				default:
				break;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getModifiedDatetime(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getModifiedDatetime(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getModifiedDatetime(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getModifiedDatetime(),  (Long)value);
				case 8:
				return BeanPredicateUtil.in(getModifiedDatetime(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(),  (Collection)value);
				default:
				break;
			}
		}
		else if("CREATED_BY".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getCreatedBy(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getCreatedBy(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getCreatedBy(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getCreatedBy(),  (Long)value);
				case 8:
				return BeanPredicateUtil.in(getCreatedBy(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(),  (Collection)value);
				default:
				break;
			}
		}
		else if("MODIFIED_BY".equals(columnname))
		{
			switch(comparator)
			{
				case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual( getModifiedBy(),  (Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan( getModifiedBy(),  (Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual( getModifiedBy(),  (Long)value);
				case 7:
				return BeanPredicateUtil.lessThan( getModifiedBy(),  (Long)value);
				case 8:
				return BeanPredicateUtil.in(getModifiedBy(),  (Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(),  (Collection)value);
				default:
				break;
			}
		}
		// An unknown column name, or a code with no case, evaluates to false, never to an
		// exception.
		return false;
	}
	

	/**
	 * Compares widgetId only. Two instances that both have a null widgetId are equal, and a null
	 * on just one side makes them unequal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
		return false;
		if(this == obj)
		{
			return true;
		}
		
		if(!(obj instanceof Application_Widget))
		{
			return false;
		}

		Application_Widget entity_Application_Widget = (Application_Widget)obj;
		boolean isOtherNull = entity_Application_Widget.getWidgetId() == null;
		boolean isNull = this.widgetId == null;

		if((!isOtherNull && !isNull))
		{
			if(!entity_Application_Widget.getWidgetId().equals(this.widgetId))
			{
				return false;
			}
		}
		else if(isOtherNull != isNull)
		{
		       return false;
		}
		return true;
	}
	

	/**
	 * Example: widgetId 5L has Long hash 5, so the cached value becomes -1 + 5 = 4. With a null
	 * widgetId it stays -1 and is checked again on each call. Once a non-(-1) result is cached it
	 * does not change, even if widgetId is set again.
	 */
	@Override
	public int hashCode()
	{
		if (this.hashCode == -1) {
			if (this.widgetId != null) {
				this.hashCode += this.widgetId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Output looks like
	 * Application_Widget={WIDGET_ID=5,APPLICATION_ID=null,CREATED_DATETIME=...,MODIFIED_BY=7},
	 * with the columns in database order and null values printed as the text null.
	 */
	@Override
	public String toString() {
		String equals="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equals);
		sb.append("{");
		sb.append("WIDGET_ID");
		sb.append(equals);
		sb.append(getWidgetId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equals);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equals);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equals);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equals);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equals);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	 
	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The six columns are written in a fixed order that readExternal must follow exactly; a
		// present value takes one marker byte plus an 8-byte long.
		if(this.widgetId == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.widgetId);
		}
		if(this.applicationId == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.applicationId);
		}
		if(this.createdDatetime == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null)out.writeByte('p');
		else
		{
		out.writeByte('s');
		out.writeLong(this.modifiedBy);
		}
	}

	/**
	 * Reads the markers in the same order writeExternal wrote them. Any marker other than 'p' is
	 * taken to mean a long follows, and a field marked 'p' keeps its current value, which is null
	 * on a freshly built instance.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.widgetId =(Long) in.readLong();
		}
		isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.applicationId =(Long) in.readLong();
		}
		isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.createdDatetime =(Long) in.readLong();
		}
		isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.modifiedDatetime =(Long) in.readLong();
		}
		isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.createdBy =(Long) in.readLong();
		}
		isNotNull__ = in.readByte();
		if( isNotNull__ != 'p') {
			this.modifiedBy =(Long) in.readLong();
		}
	}
	
	/**
	 * Each factory pairs this table and one column with a value and the comparator code that
	 * evaluate maps to the same BeanPredicateUtil operation (0 equal, 1 not equal, 4 to 7
	 * ordering, 8 in, 9 not in).
	 */
	public static BeanPredicate widgetIdEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,0);
	}
	
		public static BeanPredicate widgetIdGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,4);
	}
	
		public static BeanPredicate widgetIdGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,5);
	}
	
		/**
		 * The In and NotIn factories take a List of values, which matches the Collection cast in
		 * evaluate codes 8 and 9.
		 */
		public static BeanPredicate widgetIdIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,8);
	}
	
		public static BeanPredicate widgetIdLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,6);
	}
	
		public static BeanPredicate widgetIdLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,7);
	}
	
		public static BeanPredicate widgetIdNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,1);
	}
	
		public static BeanPredicate widgetIdNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "WIDGET_ID",attribute,9);
	}
	
		/**
		 * Same set of eight comparators for APPLICATION_ID, the column updateRelations resolves
		 * against WebApplication.
		 */
		public static BeanPredicate applicationIdEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,0);
	}
	
		public static BeanPredicate applicationIdGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,4);
	}
	
		public static BeanPredicate applicationIdGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,5);
	}
	
		public static BeanPredicate applicationIdIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,8);
	}
	
		public static BeanPredicate applicationIdLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,6);
	}
	
		public static BeanPredicate applicationIdLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,7);
	}
	
		public static BeanPredicate applicationIdNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,1);
	}
	
		public static BeanPredicate applicationIdNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "APPLICATION_ID",attribute,9);
	}
	
		/**
		 * CREATED_DATETIME predicates; the column is a plain Long, so the ordering comparators
		 * compare the raw numbers.
		 */
		public static BeanPredicate createdDatetimeEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,0);
	}
	
		public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,4);
	}
	
		public static BeanPredicate createdDatetimeGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,5);
	}
	
		public static BeanPredicate createdDatetimeIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,8);
	}
	
		public static BeanPredicate createdDatetimeLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,6);
	}
	
		public static BeanPredicate createdDatetimeLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,7);
	}
	
		public static BeanPredicate createdDatetimeNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,1);
	}
	
		public static BeanPredicate createdDatetimeNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_DATETIME",attribute,9);
	}
	
		/**
		 * MODIFIED_DATETIME predicates, built the same way as the created-datetime ones above.
		 */
		public static BeanPredicate modifiedDatetimeEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,0);
	}
	
		public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,4);
	}
	
		public static BeanPredicate modifiedDatetimeGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,5);
	}
	
		public static BeanPredicate modifiedDatetimeIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,8);
	}
	
		public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,6);
	}
	
		public static BeanPredicate modifiedDatetimeLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,7);
	}
	
		public static BeanPredicate modifiedDatetimeNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,1);
	}
	
		public static BeanPredicate modifiedDatetimeNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_DATETIME",attribute,9);
	}
	
		/**
		 * CREATED_BY predicates, which test the stored user id rather than the resolved
		 * createdByBean.
		 */
		public static BeanPredicate createdByEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,0);
	}
	
		public static BeanPredicate createdByGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,4);
	}
	
		public static BeanPredicate createdByGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,5);
	}
	
		public static BeanPredicate createdByIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,8);
	}
	
		public static BeanPredicate createdByLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,6);
	}
	
		public static BeanPredicate createdByLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,7);
	}
	
		public static BeanPredicate createdByNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,1);
	}
	
		public static BeanPredicate createdByNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "CREATED_BY",attribute,9);
	}
	
		/**
		 * MODIFIED_BY predicates, matching the stored id in the same way as CREATED_BY.
		 */
		public static BeanPredicate modifiedByEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,0);
	}
	
		public static BeanPredicate modifiedByGreaterThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,4);
	}
	
		public static BeanPredicate modifiedByGreaterThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,5);
	}
	
		public static BeanPredicate modifiedByIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,8);
	}
	
		public static BeanPredicate modifiedByLessThanOrEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,6);
	}
	
		public static BeanPredicate modifiedByLessThan(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,7);
	}
	
		public static BeanPredicate modifiedByNotEqual(Long attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,1);
	}
	
		public static BeanPredicate modifiedByNotIn(List<Long> attribute)
	{
		return new BeanPredicate("Application_Widget", "MODIFIED_BY",attribute,9);
	}
	
		/**
		 * Joins Widget as the base table to this table on WIDGET_ID equal to WIDGET_ID; type is
		 * passed unchanged to Join.
		 */
		public static Join getWidgetIdJoin(int type)
	{
		String[] baseTableKeys={"WIDGET_ID"};
		String[] completeEntityKeys={"WIDGET_ID"};
		return  new Join("Widget", "Application_Widget",baseTableKeys,completeEntityKeys,type);
	}
	
		/**
		 * Same key pair as getWidgetIdJoin with the sides swapped, so this table becomes the base
		 * and Widget the joined table.
		 */
		public static Join getReversedWidgetIdJoin(int type)
	{
		String[] baseTableKeys={"WIDGET_ID"};
		String[] completeEntityKeys={"WIDGET_ID"};
		return  new Join("Application_Widget","Widget",completeEntityKeys,baseTableKeys,type);
	}
	
		/**
		 * entityscope, when non-null and non-empty, is given to the Widget table and tablescope to
		 * this table; a null or empty scope builds a plain Table of that name.
		 */
		public static Join getWidgetIdJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"WIDGET_ID"};
		String[] completeEntityKeys={"WIDGET_ID"};
		Table baseTable=entityscope!=null && !entityscope.isEmpty()?new Table("Widget", entityscope):new Table("Widget");
		Table entityTable=tablescope!=null && !tablescope.isEmpty()?new Table("Application_Widget",tablescope):new Table("Application_Widget");
		return  new Join(baseTable,entityTable,baseTableKeys,completeEntityKeys,type);
	}
	
		/**
		 * In the reversed form the scopes also swap sides: tablescope goes to Widget and
		 * entityscope to this table, the opposite of the forward method.
		 */
		public static Join getReversedWidgetIdJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"WIDGET_ID"};
		String[] completeEntityKeys={"WIDGET_ID"};
		Table tempBaseTable=tablescope!=null && !tablescope.isEmpty()?new Table("Widget", tablescope):new Table("Widget");
		Table tempEntityTable=entityscope!=null && !entityscope.isEmpty()?new Table("Application_Widget",entityscope):new Table("Application_Widget");
		return  new Join(tempEntityTable,tempBaseTable,completeEntityKeys,baseTableKeys,type);
	}
	
	
		/**
		 * Joins WebApplication to this table on APPLICATION_ID; the scoped and reversed variants
		 * below place their scopes the same way as the widget joins.
		 */
		public static Join getApplicationIdJoin(int type)
	{
		String[] baseTableKeys={"APPLICATION_ID"};
		String[] completeEntityKeys={"APPLICATION_ID"};
		return  new Join("WebApplication", "Application_Widget",baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedApplicationIdJoin(int type)
	{
		String[] baseTableKeys={"APPLICATION_ID"};
		String[] completeEntityKeys={"APPLICATION_ID"};
		return  new Join("Application_Widget","WebApplication",completeEntityKeys,baseTableKeys,type);
	}
	
		public static Join getApplicationIdJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"APPLICATION_ID"};
		String[] completeEntityKeys={"APPLICATION_ID"};
		Table baseTable=entityscope!=null && !entityscope.isEmpty()?new Table("WebApplication", entityscope):new Table("WebApplication");
		Table entityTable=tablescope!=null && !tablescope.isEmpty()?new Table("Application_Widget",tablescope):new Table("Application_Widget");
		return  new Join(baseTable,entityTable,baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedApplicationIdJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"APPLICATION_ID"};
		String[] completeEntityKeys={"APPLICATION_ID"};
		Table tempBaseTable=tablescope!=null && !tablescope.isEmpty()?new Table("WebApplication", tablescope):new Table("WebApplication");
		Table tempEntityTable=entityscope!=null && !entityscope.isEmpty()?new Table("Application_Widget",entityscope):new Table("Application_Widget");
		return  new Join(tempEntityTable,tempBaseTable,completeEntityKeys,baseTableKeys,type);
	}
	
	
		/**
		 * The column names differ here: MyUsers.USER_ID is matched to this table's CREATED_BY.
		 */
		public static Join getCreatedByJoin(int type)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"CREATED_BY"};
		return  new Join("MyUsers", "Application_Widget",baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedCreatedByJoin(int type)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"CREATED_BY"};
		return  new Join("Application_Widget","MyUsers",completeEntityKeys,baseTableKeys,type);
	}
	
		public static Join getCreatedByJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"CREATED_BY"};
		Table baseTable=entityscope!=null && !entityscope.isEmpty()?new Table("MyUsers", entityscope):new Table("MyUsers");
		Table entityTable=tablescope!=null && !tablescope.isEmpty()?new Table("Application_Widget",tablescope):new Table("Application_Widget");
		return  new Join(baseTable,entityTable,baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedCreatedByJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"CREATED_BY"};
		Table tempBaseTable=tablescope!=null && !tablescope.isEmpty()?new Table("MyUsers", tablescope):new Table("MyUsers");
		Table tempEntityTable=entityscope!=null && !entityscope.isEmpty()?new Table("Application_Widget",entityscope):new Table("Application_Widget");
		return  new Join(tempEntityTable,tempBaseTable,completeEntityKeys,baseTableKeys,type);
	}
	
	
		/**
		 * Pairs MyUsers.USER_ID with MODIFIED_BY; to use both user joins in one query, the scoped
		 * variants are needed to give MyUsers a separate scope for each.
		 */
		public static Join getModifiedByJoin(int type)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"MODIFIED_BY"};
		return  new Join("MyUsers", "Application_Widget",baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedModifiedByJoin(int type)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"MODIFIED_BY"};
		return  new Join("Application_Widget","MyUsers",completeEntityKeys,baseTableKeys,type);
	}
	
		public static Join getModifiedByJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"MODIFIED_BY"};
		Table baseTable=entityscope!=null && !entityscope.isEmpty()?new Table("MyUsers", entityscope):new Table("MyUsers");
		Table entityTable=tablescope!=null && !tablescope.isEmpty()?new Table("Application_Widget",tablescope):new Table("Application_Widget");
		return  new Join(baseTable,entityTable,baseTableKeys,completeEntityKeys,type);
	}
	
		public static Join getReversedModifiedByJoin(int type,String entityscope,String tablescope)
	{
		String[] baseTableKeys={"USER_ID"};
		String[] completeEntityKeys={"MODIFIED_BY"};
		Table tempBaseTable=tablescope!=null && !tablescope.isEmpty()?new Table("MyUsers", tablescope):new Table("MyUsers");
		Table tempEntityTable=entityscope!=null && !entityscope.isEmpty()?new Table("Application_Widget",entityscope):new Table("Application_Widget");
		return  new Join(tempEntityTable,tempBaseTable,completeEntityKeys,baseTableKeys,type);
	}
	
	
}
