/*
 * Holds one row of the My_Group_Shared_Pages table as a bean keyed by the pair PAGE_ID and
 * GROUP_ID. Values come in through either update method and leave as a Row, a Criteria, a key
 * object or an externalized byte stream. Once the bean belongs to a parent EntityDataSet,
 * updateRelations looks up the Application_Page entity with the same page id in that set and links
 * the two. Static factories build BeanPredicates and Joins for queries on the table, and evaluate
 * applies the same operation codes to one bean in memory.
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

public class My_Group_Shared_Pages implements Entity,Externalizable
{
	static final long serialVersionUID =  -572330071l;
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it once and nothing else resets
	 * it, so both ids should be set before the bean is hashed or put in a hashed collection.
	 */
	private int hashCode = -1;
	public My_Group_Shared_Pages()
	{
		hashCode = -1;
	}

	public My_Group_Shared_Pages(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids; pageIdBean is left null, so the copy needs updateRelations inside
	 * its new data set to be linked again.
	 */
	public My_Group_Shared_Pages(EntityDataSet parentDataSet, My_Group_Shared_Pages e)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.groupId = e.getGroupId();
		this.pageId = e.getPageId();
	}

	/**
	 * Immutable key for the entity, with pageId first and groupId second, the same order
	 * getPrimaryKey passes them in.
	 */
	public static  class MyGroupSharedPagesEntityKey implements EntityKey
	{
		private final long pageId;
		private final long groupId;
		private final int hashcode;

		protected MyGroupSharedPagesEntityKey( Object... pkColArray )
		{
			// Rejects any call that does not pass exactly one value per primary key column.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each element must be a non-null Long; a null fails when it is unboxed into the long
			// field, and any other type fails the cast.
			this.pageId = (Long)pkColArray[0];
			this.groupId = (Long)pkColArray[1];
			// Sums both hashes onto a start of -1, so pageId 3 and groupId 5 give -1 + 3 + 5 = 7,
			// the same value the entity's own hashCode yields for those ids; swapped ids collide,
			// and equals tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(pageId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		public MyGroupSharedPagesEntityKey( long pageId , long groupId )
		{
			this.pageId = pageId;
			this.groupId = groupId;
			int hashValue = -1;
			hashValue += Long.hashCode(pageId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals( Object object )
		{
			if( object == null )
			{
				return false;
			}
			if( this == object )
			{
				return true;
			}
			if(!(object instanceof MyGroupSharedPagesEntityKey))
			{
				return false;
			}
			MyGroupSharedPagesEntityKey passedEntityKey = (MyGroupSharedPagesEntityKey)object;
			if(pageId != passedEntityKey.pageId  )
			{
				return false;
			}
			if(groupId != passedEntityKey.groupId  )
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode( )
		{
			return hashcode;
		}

		@Override
		public String toString( )
		{
			// Renders as [pageId,groupId], for example [3,5].
			StringBuilder sb = new StringBuilder( );
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append( leftBrace );
			sb.append(pageId);
			sb.append( comma );
			sb.append(groupId);
			sb.append( rightBrace );
			return sb.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new My_Group_Shared_Pages(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "My_Group_Shared_Pages";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =parentDataSet;
	}

	/**
	 * Both ids must be set, since a null id fails when the key constructor unboxes it.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = pageId;
		pkValues[1] = groupId;
		return new MyGroupSharedPagesEntityKey(pkValues);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("My_Group_Shared_Pages");
		row.set("PAGE_ID",pageId);
		row.set("GROUP_ID",groupId);
		return row;
	}

	/**
	 * Operation code 0 is the one the ...Equal predicate factories below pass, and the two column
	 * tests are joined with AND.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column PAGE_IDColumn = new Column("My_Group_Shared_Pages","PAGE_ID");
		pkCriteria = new Criteria(PAGE_IDColumn,pageId,0);
		Column GROUP_IDColumn = new Column("My_Group_Shared_Pages","GROUP_ID");
		pkCriteria = pkCriteria.and(new Criteria(GROUP_IDColumn,groupId,0));
		return pkCriteria;
	}

	/**
	 * Column order here is PAGE_ID then GROUP_ID, which differs from the index order used by
	 * update(EntityRow).
	 */
	private static String[] pkColumns = {"PAGE_ID","GROUP_ID"};
	private Long groupId;
	private Long pageId;
	private Application_Page pageIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, compared case-sensitively; ("PAGE_ID","X")
	 * gives false and a call with no names gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; ++i)
		{
			if(!ArrayUtils.contains (pkColumns, keys[i])) return false;
		}
		return true;
	}

	/**
	 * Unknown column names return null, which looks the same as an unset id.
	 */
	public Object get(String columnName)
	{
		if("GROUP_ID".equals(columnName))
		{
			return getGroupId();
		}
		if("PAGE_ID".equals(columnName))
		{
			return getPageId();
		}
		return null;
	}

	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}

	public Long getGroupId()
	{
		return groupId;
	}

	public void setPageId(Long pageId)
	{
		this.pageId = pageId;
	}

	public Long getPageId()
	{
		return pageId;
	}

	public void setPageIdBean(Application_Page pageIdBean)
	{
		this.pageIdBean=pageIdBean;
	}

	public Application_Page getPageIdBean()
	{
		return pageIdBean;
	}

	/**
	 * Parameters come as groupId then pageId, and the result holds only when both equality
	 * predicates hold.
	 */
	public static Predicate getPKPredicate(Long groupId,Long pageId )
	{
		return PredicateUtils.allPredicate(new Predicate[] {pageIdEqual(pageId),groupIdEqual(groupId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Both ids are then overwritten from the row, with no check for whether each value is present.
	 */
	public void update(Row row)
	throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setGroupId( (Long) row.get("GROUP_ID") );
		setPageId( (Long) row.get("PAGE_ID") );
	}

	/**
	 * Index 0 is GROUP_ID and index 1 is PAGE_ID. When only some values are present, only those
	 * ids are overwritten and the rest keep their current values.
	 */
	public void update(EntityRow row)
	throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setGroupId((Long)row.get(0));
				setPageId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setGroupId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setPageId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * parentDataSet must be set whenever pageId is non-null. If no matching page is found,
	 * pageIdBean keeps whatever it held before and no relation is indexed.
	 */
	public void updateRelations()
	{
		Application_Page myGroupSharedPagesFkEntity = null;
		if(pageId != null)
		{
			// When PAGE_ID is Application_Page's key, a direct key lookup is used; otherwise the
			// set is searched with an equality predicate on that table's PAGE_ID.
			if(Application_Page.isPrimaryKey("PAGE_ID"))
			{
				Application_Page.ApplicationPageEntityKey key = new Application_Page.ApplicationPageEntityKey(pageId);
				myGroupSharedPagesFkEntity = (Application_Page)parentDataSet.getEntity("Application_Page", key);
			}
			else
			{
				BeanPredicate myGroupSharedPagesFkPredicate = Application_Page.pageIdEqual(pageId);
				myGroupSharedPagesFkEntity = (Application_Page)parentDataSet.getEntity(myGroupSharedPagesFkPredicate);
			}
		}
		if(myGroupSharedPagesFkEntity != null)
		{
			setPageIdBean(myGroupSharedPagesFkEntity);
			// Records the page-to-this link under the PAGE_ID column so the data set can find this
			// bean from the page.
			parentDataSet.updateRelationIndex(myGroupSharedPagesFkEntity,this,"PAGE_ID");
		}
	}

	/**
	 * Operation codes match the factories below: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
	 * most, 7 less, 8 in, 9 not in. Any other code or column name returns false. For codes 4 to 7
	 * the value must be a Long, and for 8 and 9 a Collection, or the cast throws.
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("GROUP_ID".equals( columnName) )
		{
			switch(operation)
			{
				case 0 :
				return BeanPredicateUtil.equal(getGroupId(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getGroupId(),value);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getGroupId(),(Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(getGroupId(),(Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getGroupId(),(Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(getGroupId(),(Long)value);

				case 8 :
				return BeanPredicateUtil.in(getGroupId(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getGroupId(),(Collection)value);
			}
		}
		else if("PAGE_ID".equals( columnName) )
		{
			switch(operation)
			{
				case 0 :
				return BeanPredicateUtil.equal(getPageId(),value);

				case 1 :
				return BeanPredicateUtil.notEqual(getPageId(),value);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getPageId(),(Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(getPageId(),(Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getPageId(),(Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(getPageId(),(Long)value);

				case 8 :
				return BeanPredicateUtil.in(getPageId(),(Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(getPageId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, null-safely: two nulls count as equal and one null as different;
	 * parentDataSet and pageIdBean are ignored.
	 */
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
		if( !(object instanceof My_Group_Shared_Pages) )
		{
			return false;
		}
		My_Group_Shared_Pages passedMy_Group_Shared_Pages = (My_Group_Shared_Pages)object;
		boolean isPassedPageIdNull = (passedMy_Group_Shared_Pages.getPageId() == null);
		boolean isThisPageIdNull = (pageId == null);
		if(!(isPassedPageIdNull || isThisPageIdNull))
		{
			if(!(passedMy_Group_Shared_Pages.getPageId().equals(pageId)))
			{
				return false;
			}
		}
		else if(isPassedPageIdNull != isThisPageIdNull)
		{
			return false;
		}
		boolean isPassedGroupIdNull = (passedMy_Group_Shared_Pages.getGroupId() == null);
		boolean isThisGroupIdNull = (groupId == null);
		if(!(isPassedGroupIdNull || isThisGroupIdNull))
		{
			if(!(passedMy_Group_Shared_Pages.getGroupId().equals(groupId)))
			{
				return false;
			}
		}
		else if(isPassedGroupIdNull != isThisGroupIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds only the non-null ids to -1, so pageId 3 with groupId null gives 2. With both ids null
	 * the value stays -1 and is recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(pageId!=null)
			{
				hashCode += pageId.hashCode();
			}
			if(groupId!=null)
			{
				hashCode += groupId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Output looks like My_Group_Shared_Pages={GROUP_ID=5,PAGE_ID=3}, with null ids shown as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(getGroupId());
		sb.append(comma);
		sb.append("PAGE_ID");
		sb.append(equal);
		sb.append(getPageId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes groupId and then pageId, each after a marker byte: 112 for null with nothing after
	 * it, or 115 followed by the long. readExternal must read in this same order.
	 */
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		if(groupId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(groupId);
		}
		if(pageId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(pageId);
		}
	}

	/**
	 * Any marker other than 112 is read as a value that is present. A null marker leaves the field
	 * as it is, which is null on an instance made by the no-arg constructor. parentDataSet and
	 * pageIdBean are not restored.
	 */
	public void readExternal( ObjectInput in )
	throws IOException,java.lang.ClassNotFoundException
	{
		{
			byte marker=in.readByte();
			if( marker!=112)
			{
				groupId=in.readLong();
			}
		}
		{
			byte marker=in.readByte();
			if( marker!=112)
			{
				pageId=in.readLong();
			}
		}
	}

	/**
	 * Each factory wraps the table, the column, the value and an operation code that evaluate
	 * interprets the same way.
	 */
	public static BeanPredicate groupIdEqual(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,0);
	}

	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,4);
	}

	public static BeanPredicate groupIdGreaterThan(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,5);
	}

	/**
	 * The In and NotIn variants take a list, and it must be a Collection for evaluate's codes 8
	 * and 9.
	 */
	public static BeanPredicate groupIdIn(List<Long> groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,8);
	}

	public static BeanPredicate groupIdLessThanOrEqual(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,6);
	}

	public static BeanPredicate groupIdLessThan(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,7);
	}

	public static BeanPredicate groupIdNotEqual(Long groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,1);
	}

	public static BeanPredicate groupIdNotIn(List<Long> groupId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId,9);
	}

	public static BeanPredicate pageIdEqual(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,0);
	}

	public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,4);
	}

	public static BeanPredicate pageIdGreaterThan(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,5);
	}

	public static BeanPredicate pageIdIn(List<Long> pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,8);
	}

	public static BeanPredicate pageIdLessThanOrEqual(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,6);
	}

	public static BeanPredicate pageIdLessThan(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,7);
	}

	public static BeanPredicate pageIdNotEqual(Long pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,1);
	}

	public static BeanPredicate pageIdNotIn(List<Long> pageId )
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId,9);
	}

	/**
	 * Application_Page is the base table and this table is referenced, joined on PAGE_ID equal to
	 * PAGE_ID.
	 */
	public static Join getPageIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"PAGE_ID"};
		String[] refColumns = new String[]{"PAGE_ID"};
		Join join = new Join("Application_Page","My_Group_Shared_Pages",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Same column pair with the roles swapped, so this table is the base.
	 */
	public static Join getReversedPageIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PAGE_ID"};
		String[] baseColumns = new String[]{"PAGE_ID"};
		Join join = new Join("My_Group_Shared_Pages","Application_Page",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getPageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"PAGE_ID"};
		String[] refColumns = new String[]{"PAGE_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("Application_Page",baseTableAlias): new Table("Application_Page");
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("My_Group_Shared_Pages",refTableAlias): new Table("My_Group_Shared_Pages");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedPageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"PAGE_ID"};
		String[] baseColumns = new String[]{"PAGE_ID"};
		// In the reversed form, the reference alias applies to Application_Page and the base alias
		// applies to this table.
		Table refTable = (refTableAlias!= null && !refTableAlias.isEmpty()) ? new Table("Application_Page",refTableAlias): new Table("Application_Page");
		Table baseTable = (baseTableAlias!= null && !baseTableAlias.isEmpty()) ? new Table("My_Group_Shared_Pages",baseTableAlias): new Table("My_Group_Shared_Pages");
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
