/*
 * Represents one Page_Widget row, identified by the pair ZCPAGE_ID and APP_PROXY_WIDGET_ID, and
 * converts it to and from persistence rows, query criteria, in-memory predicates and a compact
 * serialized form. Values come in through the update methods or readExternal, and go out through
 * getRowWithPK, getPrimaryKeyCriteria and writeExternal. The nested key class gives each row an
 * immutable identity that a parent EntityDataSet can look up. Once the parent dataset is set,
 * updateRelations uses it to attach the ZCPages and App_Proxy_Widget entities that the two ids
 * reference. Static factories build BeanPredicates with the comparator codes that evaluate
 * understands, and the Join builders link this table to the two referenced tables in either
 * direction.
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

public class Page_Widget implements Entity,Externalizable
{
	
	final static long	serialVersionUID= -2078949888L;
	
	/**
	 * Cached result of hashCode, where -1 means it has not been computed yet.
	 */
	private int	hashCode = -1;
	
	/**
	 * Dataset this entity belongs to; updateRelations resolves the referenced entities through it,
	 * and it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor to create the instance before
	 * readExternal fills it.
	 */
	public Page_Widget()
	{
		hashCode=-1;
	}
	
	public Page_Widget(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	public Page_Widget(EntityDataSet parentDataSet,Page_Widget sourceEntity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		// Only the two ids are copied; the referenced beans stay null and the hash cache starts
		// over, so the copy needs updateRelations against its new dataset to be linked again.
		this.zcpageId=(sourceEntity.getZcpageId());
		this.appProxyWidgetId=(sourceEntity.getAppProxyWidgetId());
		
	}
	
	public static  class PageWidgetEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor, since both id fields are final.
		 */
		private final int hashcode;
		
		private final long zcpageId;
		private final long appProxyWidgetId;
		
		
		protected PageWidgetEntityKey(Object ... pkColArray)
		{
			// Exactly two values are expected, in pkColumns order. Each must be a non-null Long,
			// because the cast then unboxes into a long: another type throws ClassCastException
			// and null throws NullPointerException.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcpageId=((Long)pkColArray[0]);
			this.appProxyWidgetId=((Long)pkColArray[1]);
			
			// Starting at -1 and adding each Long.hashCode gives the same value as
			// Page_Widget.hashCode for non-null ids: ids 5 and 7 give -1+5+7 = 11 in both. The int
			// sum wraps on overflow.
			int hashValue=-1;
			
			hashValue+=Long.hashCode(zcpageId);
			hashValue+=Long.hashCode(appProxyWidgetId);
			
			this.hashcode=hashValue;
		}
		
		public PageWidgetEntityKey(long zcpageId,long appProxyWidgetId)
		{
			
			this.zcpageId=zcpageId;
			this.appProxyWidgetId=appProxyWidgetId;
			
			int hashValue=-1;
			
			hashValue+=Long.hashCode(zcpageId);
			hashValue+=Long.hashCode(appProxyWidgetId);
			this.hashcode=hashValue;
			
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if(!(object instanceof PageWidgetEntityKey))
			{
				return false;
			}
			PageWidgetEntityKey passedEntityKey=(PageWidgetEntityKey)object;
			// Both ids are primitive longs, so they are compared by value.
			if(this.zcpageId!=passedEntityKey.zcpageId)
			{
				return false;
			}
			if(this.appProxyWidgetId!=passedEntityKey.appProxyWidgetId)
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
		@Override
		public String toString()
		{
			// Prints the ids in primary key order, for example [5,7].
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.zcpageId);
			sb.append(comma);
			sb.append(this.appProxyWidgetId);
			sb.append(rightBrace);
			return sb.toString();
			
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Page_Widget(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Page_Widget";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet ds)
	{
		this.parentDataSet = ds;
		 
	}
	
	@Override public EntityKey getPrimaryKey()
	{
		// The ids are autoboxed into the array; both must be non-null, or the key constructor
		// throws NullPointerException while unboxing.
		Object[] pkValues=new Object[]{zcpageId,appProxyWidgetId};
		return new PageWidgetEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the two key columns; the referenced beans are not included.
		Row row=new Row("Page_Widget");
		row.set("ZCPAGE_ID",this.zcpageId);
		row.set("APP_PROXY_WIDGET_ID",this.appProxyWidgetId);
		return row;
	}
	
	@Override public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column ZCPAGE_IDColumn=new Column("Page_Widget","ZCPAGE_ID");
		// The two column conditions are joined with and, so the criteria selects only the row
		// whose ids both match.
		pkCriteria=new Criteria(ZCPAGE_IDColumn,this.zcpageId,0);
		Column APP_PROXY_WIDGET_IDColumn=new Column("Page_Widget","APP_PROXY_WIDGET_ID");
		pkCriteria= pkCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,this.appProxyWidgetId,0));
		return pkCriteria;
	}
	
	private static String[] pkColumns={"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
	
	private Long	zcpageId;
	private Long	appProxyWidgetId;
	
	private ZCPages	zcpageIdBean;
	
	
	
	private App_Proxy_Widget	appProxyWidgetIdBean;
	
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * @param  keys : the Column names to be checked if they are part of Pk in the current table
	 * 
	 */ 
	
	public static boolean isPrimaryKey(String... keys)
	{
		// Every name passed must be one of the two key columns, matched exactly and
		// case-sensitively. isPrimaryKey("ZCPAGE_ID") is true, and ("ZCPAGE_ID","NAME") is false.
		// With no names the loop never runs, so the result is true.
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))return false;
		}
		return true;
	}
	
	@Override public Object get(String columnName)
	{
		
		
		// Column names must match exactly; any other name, including null, returns null.
		if("ZCPAGE_ID".equals(columnName))return getZcpageId();
		
		if("APP_PROXY_WIDGET_ID".equals(columnName))return getAppProxyWidgetId();
		return null;
	}
	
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
	
	
	
	public void setZcpageIdBean(ZCPages zcpageIdBean)
	{
		this.zcpageIdBean=zcpageIdBean;
	}
	
	public ZCPages getZcpageIdBean()
	{
		return this.zcpageIdBean;
	}
	
	public void setAppProxyWidgetIdBean(App_Proxy_Widget appProxyWidgetIdBean)
	{
		this.appProxyWidgetIdBean=appProxyWidgetIdBean;
	}
	
	public App_Proxy_Widget getAppProxyWidgetIdBean()
	{
		return this.appProxyWidgetIdBean;
	}
	
	public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId)
	{
		
		// allPredicate accepts only when both sub-predicates accept, that is, when both ids match.
		return PredicateUtils.allPredicate(
		new Predicate[]{
			zcpageIdEqual(zcpageId)
			,appProxyWidgetIdEqual(appProxyWidgetId)
		});
	}
	
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		
		// A null row is ignored and the current values are kept.
		if(row==null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both ids are overwritten every time; each value must be a Long, or the cast throws
		// ClassCastException.
		this.setZcpageId((Long) row.get("ZCPAGE_ID"));
		this.setAppProxyWidgetId((Long) row.get("APP_PROXY_WIDGET_ID"));
	}
	/**
	 * @param  row : a EntityRow columns to set values to. The values passed may be from a row selected from the db 
	 * 
	 * May be a row composed of partial set of columns
	 * @throws SQLException 
	 * 
	 * @throws IllegalArgumentException
	 * 
	 */ 
	
	public void update(EntityRow row) throws SQLException
	{
		
		if(row==null)
		{
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 follow pkColumns order. For a partial row, only the columns that are
		// present are copied, and the others keep their current values.
		if(row.allColumnValuesPresent())
		{
			this.setZcpageId((Long) row.get(0));
			this.setAppProxyWidgetId((Long) row.get(1));
		}
		else
		{
			
			if(row.isColumnValuePresent(0))
			{
				this.setZcpageId((Long) row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				this.setAppProxyWidgetId((Long) row.get(1));
			}
		}
	}
	
	
	public void updateRelations()
	{
		
		// For each id, a direct key lookup is used when the named column is the referenced table's
		// primary key; otherwise the dataset is searched with an equality predicate. parentDataSet
		// must be non-null whenever that id is non-null.
		ZCPages pageWidgetFk1Entity = null;
		if(zcpageId!=null)
		{
			if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			{
				ZCPages.ZCPagesEntityKey key=new ZCPages.ZCPagesEntityKey(zcpageId);
				pageWidgetFk1Entity=(ZCPages)parentDataSet.getEntity("ZCPages",key);
			}
			else
			{
				BeanPredicate pageWidgetFk1Predicate=ZCPages.zcpagesIdEqual(zcpageId);
				pageWidgetFk1Entity=(ZCPages)parentDataSet.getEntity(pageWidgetFk1Predicate);
			}
			
		}
		
		// When nothing is found, any bean set earlier is left in place and no relation index entry
		// is added.
		if(pageWidgetFk1Entity!=null)
		{
			this.setZcpageIdBean(pageWidgetFk1Entity);
			parentDataSet.updateRelationIndex(pageWidgetFk1Entity, this, "ZCPAGE_ID");
		}
		App_Proxy_Widget pageWidgetFk2Entity = null;
		if(appProxyWidgetId!=null)
		{
			// Resolved the same way as the ZCPages reference, through a key or a predicate.
			if(App_Proxy_Widget.isPrimaryKey("APP_PROXY_WIDGET_ID"))
			{
				App_Proxy_Widget.AppProxyWidgetEntityKey key=new App_Proxy_Widget.AppProxyWidgetEntityKey(appProxyWidgetId);
				pageWidgetFk2Entity=(App_Proxy_Widget)parentDataSet.getEntity("App_Proxy_Widget",key);
			}
			else
			{
				BeanPredicate pageWidgetFk2Predicate=App_Proxy_Widget.appProxyWidgetIdEqual(appProxyWidgetId);
				pageWidgetFk2Entity=(App_Proxy_Widget)parentDataSet.getEntity(pageWidgetFk2Predicate);
			}
			
		}
		
		if(pageWidgetFk2Entity!=null)
		{
			this.setAppProxyWidgetIdBean(pageWidgetFk2Entity);
			parentDataSet.updateRelationIndex(pageWidgetFk2Entity, this, "APP_PROXY_WIDGET_ID");
		}
		
	}
	
	@Override
	public boolean evaluate(String columName,Object passedObject,int comparatorType)
	{
		// Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in. Codes 4 to 7 cast the argument to Long and codes 8 and
		// 9 cast it to Collection, so a wrong type throws ClassCastException. Any other code or
		// column name falls through to false.
		if("ZCPAGE_ID".equals(columName))
		{
			switch(comparatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getZcpageId(),passedObject); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcpageId(),passedObject); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcpageId(),(Long)passedObject); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcpageId(),(Long)passedObject); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcpageId(),(Long)passedObject); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcpageId(),(Long)passedObject); 
				case 8:
					return BeanPredicateUtil.in(this.getZcpageId(),(Collection)passedObject); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZcpageId(),(Collection)passedObject); 
			}
		    
		}
		else if("APP_PROXY_WIDGET_ID".equals(columName))
		{
			switch(comparatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getAppProxyWidgetId(),passedObject); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getAppProxyWidgetId(),passedObject); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppProxyWidgetId(),(Long)passedObject); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAppProxyWidgetId(),(Long)passedObject); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAppProxyWidgetId(),(Long)passedObject); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getAppProxyWidgetId(),(Long)passedObject); 
				case 8:
					return BeanPredicateUtil.in(this.getAppProxyWidgetId(),(Collection)passedObject); 
				case 9:
					return BeanPredicateUtil.notIn(this.getAppProxyWidgetId(),(Collection)passedObject); 
			}
		    
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Page_Widget))
		{
			return false;
		}
		Page_Widget passedPage_Widget=(Page_Widget)object;
		// Each id is compared null-safely: two nulls are equal, and null against a value is
		// unequal. Only the ids count; the dataset, the beans and the cached hash are ignored.
		boolean isPassedZcpageIdNull=passedPage_Widget.getZcpageId()==null;
		boolean isThisZcpageIdNull=this.zcpageId==null;
		if(!isPassedZcpageIdNull && !isThisZcpageIdNull)	
		{
			if(!passedPage_Widget.getZcpageId().equals(this.zcpageId))
			{
				return false;
			}
		}
		else if(isPassedZcpageIdNull!=isThisZcpageIdNull)
		{
			return false;
		}
		
		boolean isPassedAppProxyWidgetIdNull=passedPage_Widget.getAppProxyWidgetId()==null;
		boolean isThisAppProxyWidgetIdNull=this.appProxyWidgetId==null;
		if(!isPassedAppProxyWidgetIdNull && !isThisAppProxyWidgetIdNull)	
		{
			if(!passedPage_Widget.getAppProxyWidgetId().equals(this.appProxyWidgetId))
			{
				return false;
			}
		}
		else if(isPassedAppProxyWidgetIdNull!=isThisAppProxyWidgetIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The value is computed lazily and cached. A null id adds nothing, so two null ids give
		// -1, which is then computed again (with the same result) on each call. Once a value other
		// than -1 is stored, later calls return it without reading the ids again.
		if(this.hashCode==-1)
		{
			
			if(this.zcpageId!=null)
			{
				
				hashCode+=this.zcpageId.hashCode();
			}
			
			if(this.appProxyWidgetId!=null)
			{
				
				hashCode+=this.appProxyWidgetId.hashCode();
			}
			
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		
		// Example output: Page_Widget={ZCPAGE_ID=5,APP_PROXY_WIDGET_ID=7}; a null id prints as
		// null.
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
		sb.append("}");
		return sb.toString();
	}
	
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		
		// Each id is written as one marker byte: 'p' for null, or 's' followed by an 8-byte long.
		// readExternal must read them in the same order, ZCPAGE_ID first. The dataset and the
		// beans are not written.
		if(zcpageId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcpageId);
		}
		
		if(appProxyWidgetId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(appProxyWidgetId);
		}
		
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Any marker other than 'p' means a long follows. A 'p' marker leaves the field unchanged,
		// which is null on an instance made by the no-arg constructor. parentDataSet is still null
		// after reading, so it must be set before updateRelations.
		if(in.readByte()!='p')
		{
			this.zcpageId=(Long)in.readLong();
		}
		
		if(in.readByte()!='p')
		{
			this.appProxyWidgetId=(Long)in.readLong();
		}
		
	}
	
	// Column predicates
	
	public static BeanPredicate zcpageIdEqual(Long zcpageId)
	{
		// These are the comparator codes that evaluate dispatches on. The In and NotIn variants
		// take a list, which evaluate casts to Collection.
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,0);
	}
	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,4);
	}
	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,5);
	}
	public static BeanPredicate zcpageIdIn(List<Long> zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,8);
	}
	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,6);
	}
	public static BeanPredicate zcpageIdLessThan(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,7);
	}
	public static BeanPredicate zcpageIdNotEqual(Long zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,1);
	}
	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId)
	{
		return new BeanPredicate("Page_Widget","ZCPAGE_ID",zcpageId,9);
	}
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
	}
	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
	}
	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
	}
	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
	}
	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
	}
	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
	}
	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId)
	{
		return new BeanPredicate("Page_Widget","APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
	}
	// FK Relations
	public static Join getZcpageIdJoin(int joinType)
	{
		// ZCPages is the base table, joined on ZCPages.ZCPAGES_ID = Page_Widget.ZCPAGE_ID, and
		// joinType is passed through unchanged.
		String[] baseColumns={"ZCPAGES_ID"};
		String[] refColumns={"ZCPAGE_ID"};
		return new Join("ZCPages","Page_Widget",baseColumns,refColumns,joinType);
	}
	
	// Reversed FK Relations
	public static Join getReversedZcpageIdJoin(int joinType)
	{
		String[] refColumns={"ZCPAGES_ID"};
		String[] baseColumns={"ZCPAGE_ID"};
		// Uses the same column pair, but Page_Widget is the base table and ZCPages is the
		// referenced one.
		return new Join("Page_Widget","ZCPages",baseColumns,refColumns,joinType);
	}
	
	// FK Relations with Aliased Table Names
	public static Join getZcpageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"ZCPAGES_ID"};
		String[] refColumns={"ZCPAGE_ID"};
		Table baseTable;
		Table refTable;
		// A null or empty alias gives the unaliased table, so either side can be aliased alone.
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("ZCPages");
		}
		else
		{
			baseTable=new Table("ZCPages",baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Page_Widget");
		}
		else
		{
			refTable=new Table("Page_Widget",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// Reversed FK Relations with Aliased Table Names
	public static Join getReversedZcpageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"ZCPAGES_ID"};
		String[] baseColumns={"ZCPAGE_ID"};
		Table baseTable;
		Table refTable;
		// Because the roles are reversed, baseTableAlias names Page_Widget and refTableAlias names
		// ZCPages.
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("ZCPages");
		}
		else
		{
			refTable=new Table("ZCPages",refTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Page_Widget");
		}
		else
		{
			baseTable=new Table("Page_Widget",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// FK Relations
	public static Join getAppProxyWidgetIdJoin(int joinType)
	{
		String[] baseColumns={"APP_PROXY_WIDGET_ID"};
		String[] refColumns={"APP_PROXY_WIDGET_ID"};
		// Both tables use the column name APP_PROXY_WIDGET_ID, and App_Proxy_Widget is the base
		// table.
		return new Join("App_Proxy_Widget","Page_Widget",baseColumns,refColumns,joinType);
	}
	
	// Reversed FK Relations
	public static Join getReversedAppProxyWidgetIdJoin(int joinType)
	{
		String[] refColumns={"APP_PROXY_WIDGET_ID"};
		String[] baseColumns={"APP_PROXY_WIDGET_ID"};
		return new Join("Page_Widget","App_Proxy_Widget",baseColumns,refColumns,joinType);
	}
	
	// FK Relations with Aliased Table Names
	public static Join getAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"APP_PROXY_WIDGET_ID"};
		String[] refColumns={"APP_PROXY_WIDGET_ID"};
		Table baseTable;
		Table refTable;
		// Same alias rule: a null or empty alias gives the unaliased table.
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Proxy_Widget");
		}
		else
		{
			baseTable=new Table("App_Proxy_Widget",baseTableAlias);
		}
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("Page_Widget");
		}
		else
		{
			refTable=new Table("Page_Widget",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// Reversed FK Relations with Aliased Table Names
	public static Join getReversedAppProxyWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"APP_PROXY_WIDGET_ID"};
		String[] baseColumns={"APP_PROXY_WIDGET_ID"};
		Table baseTable;
		Table refTable;
		// Here baseTableAlias applies to Page_Widget and refTableAlias to App_Proxy_Widget.
		if(refTableAlias==null || refTableAlias.isEmpty())
		{
			refTable=new Table("App_Proxy_Widget");
		}
		else
		{
			refTable=new Table("App_Proxy_Widget",refTableAlias);
		}
		if(baseTableAlias==null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Page_Widget");
		}
		else
		{
			baseTable=new Table("Page_Widget",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
