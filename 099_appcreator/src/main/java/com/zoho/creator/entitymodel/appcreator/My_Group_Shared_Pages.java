/*
 * Maps one row of the My_Group_Shared_Pages table, whose group id and page id together form its
 * primary key. The class turns database Rows and positional EntityRows into field values and
 * builds key criteria, predicates and joins for queries over the table. evaluate tests the fields
 * in memory by column name and operator code. Each instance belongs to a parent EntityDataSet, and
 * updateRelations uses that set to find the Application_Page with the same PAGE_ID and link it, so
 * the parent set must be assigned first. writeExternal and readExternal carry only the two ids.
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

public class My_Group_Shared_Pages implements Entity, Externalizable
{
	static final long serialVersionUID = -572330071L;

	/**
	 * Cached hash; -1 means not yet computed, and every constructor sets it back to -1 so a new or
	 * copied instance recomputes it.
	 */
	private int hashCode = -1;

	/**
	 * Owning data set, used by updateRelations for lookups and the relation index; null after the
	 * no-arg constructor or deserialization until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	public My_Group_Shared_Pages()
	{
		this.hashCode = -1;
	}


	/**
	 * Copies only the two ids; pageIdBean is not carried over, so the copy has no linked page
	 * until updateRelations runs against the new parent set.
	 */
	public My_Group_Shared_Pages(EntityDataSet parentDataSetParam,My_Group_Shared_Pages sourceMy_Group_Shared_Pages)
	{
		this.parentDataSet = parentDataSetParam;
		this.hashCode = -1;
		this.groupId = sourceMy_Group_Shared_Pages.getGroupId();
		this.pageId = sourceMy_Group_Shared_Pages.getPageId();
	}

	public Entity getCopy(EntityDataSet thisParentDataSet)
	{
		return new My_Group_Shared_Pages( thisParentDataSet , this );
	}

	public My_Group_Shared_Pages(EntityDataSet parentDataSetParam)
	{
		this.parentDataSet = parentDataSetParam;
		this.hashCode = -1;
	}
	public String getTableNameInDataBase()
	{
		return "My_Group_Shared_Pages";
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
	 * Key values go in page-then-group order, the same order as pkColumns and getRowWithPK.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = pageId;
		pkValues[1] = groupId;

		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row( "My_Group_Shared_Pages" );
		row.set( "PAGE_ID", pageId );
		row.set( "GROUP_ID", groupId );
		return row;
	}
	
	/**
	 * Builds PAGE_ID = pageId AND GROUP_ID = groupId, where 0 is the equal operator code; a null
	 * id is passed into the criteria as is.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = null;
		pkPredicates = new Predicate[2];
		Column PAGE_IDColumn = new Column( "My_Group_Shared_Pages" , "PAGE_ID" );
		pkCriteria = new Criteria( PAGE_IDColumn , pageId , 0 );
		Column GROUP_IDColumn = new Column( "My_Group_Shared_Pages" , "GROUP_ID" );
		pkCriteria = pkCriteria.and( new Criteria( GROUP_IDColumn , groupId , 0 ) );
		return pkCriteria;
	}

	/**
	 * Column order here is the key order used by getPrimaryKey.
	 */
	private static String[] pkColumns = 
	{
		"PAGE_ID", "GROUP_ID"
	};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column, so a subset passes: ("PAGE_ID") gives true,
	 * ("PAGE_ID","NAME") gives false, and no arguments give true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	private Long groupId;
	private Long pageId;
	private Application_Page pageIdBean;
	/**
	 * Returns null both for an unknown column name and for an unset id.
	 */
	public Object get(String columnName)
	{
		if( "GROUP_ID".equals(columnName) ) return getGroupId();
		if( "PAGE_ID".equals(columnName) ) return getPageId();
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

	public void setPageIdBean( Application_Page pageIdBean )
	{
		this.pageIdBean = pageIdBean;
	}

	public Application_Page getPageIdBean()
	{
		return this.pageIdBean;
	}


	/**
	 * Parameters come group first, but the combined predicate lists the page test first; all of
	 * its predicates must hold.
	 */
	public static Predicate getPKPredicate(Long groupId , Long pageId)
	{
	
		return PredicateUtils.allPredicate(new Predicate[]{
		 pageIdEqual( pageId ), 
		 groupIdEqual( groupId )});
	}

	/**
	 * A null row is ignored, and a row from another table throws before any field changes; a value
	 * that is not a Long fails the cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row == null) return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))throw  new IllegalArgumentException("Tablenames do not match");
		setGroupId( ( Long ) row.get( "GROUP_ID" ) );
		setPageId( ( Long ) row.get( "PAGE_ID" ) );
	}

	/**
	 * Columns are read by position, 0 as GROUP_ID and 1 as PAGE_ID, the reverse of the key order.
	 * When some values are absent, only the present ones overwrite, so the others keep their
	 * earlier values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		
		if(row == null)return;
		if(!row.getTableName().equals(this.getTableNameInDataBase()))throw  new IllegalArgumentException("Table names do not match");
		if(row.allColumnValuesPresent())
		{
			setGroupId( ( Long ) row.get( 0 ) );
			setPageId( ( Long ) row.get( 1 ) );
		}
		else
		{
			if( row.isColumnValuePresent( 0 ) ) setGroupId( ( Long ) row.get( 0 ) );
			if( row.isColumnValuePresent( 1 ) ) setPageId( ( Long ) row.get( 1 ) );
		}

	}

	/**
	 * Resolves the Application_Page with this PAGE_ID from parentDataSet, stores it in pageIdBean
	 * and records the link in the set's relation index under PAGE_ID.
	 */
	public void updateRelations()
	{

		Application_Page myGroupSharedPagesFkEntity = null;
		if(this.pageId != null){
			// If Application_Page reports PAGE_ID as a key column, the page is fetched by key;
			// otherwise the set is searched with an equality predicate.
			if(Application_Page.isPrimaryKey("PAGE_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pageId);
				myGroupSharedPagesFkEntity = (Application_Page) parentDataSet.getEntity("Application_Page", key);
			}
			else{
				BeanPredicate myGroupSharedPagesFkPredicate =Application_Page.pageIdEqual(this.pageId);
				myGroupSharedPagesFkEntity = (Application_Page) parentDataSet.getEntity(myGroupSharedPagesFkPredicate);
			}
		}
		// When no page is found, or pageId is null, pageIdBean keeps whatever it held before and
		// no index entry is added.
		if (myGroupSharedPagesFkEntity!=null ){
			this.setPageIdBean(myGroupSharedPagesFkEntity);
			this.parentDataSet.updateRelationIndex(myGroupSharedPagesFkEntity,this,"PAGE_ID");
		}
	 }

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName , Object value  , int operator )
	{
		// An unknown column or an unlisted operator code falls through to false. Operators 4 to 7
		// cast value to Long and 8 and 9 cast it to Collection, so a value of the wrong type
		// throws ClassCastException.
		if( "GROUP_ID".equals(columnName) )
		{
			switch(operator)
			{
				
				case 0 :
					return BeanPredicateUtil.equal( getGroupId() , value );
				case 1 :
					return BeanPredicateUtil.notEqual( getGroupId() , value );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getGroupId() , (Long) value );
				case 5 :
					return BeanPredicateUtil.greaterThan( getGroupId() , (Long) value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getGroupId() , (Long) value );
				case 7 :
					return BeanPredicateUtil.lessThan( getGroupId() , (Long) value );
				case 8 :
					return BeanPredicateUtil.in( getGroupId() , (Collection) value );
				case 9 :
					return BeanPredicateUtil.notIn( getGroupId() , (Collection) value );
			}
		}
		else if( "PAGE_ID".equals(columnName) )
		{
			switch(operator)
			{
				
				case 0 :
					return BeanPredicateUtil.equal( getPageId() , value );
				case 1 :
					return BeanPredicateUtil.notEqual( getPageId() , value );
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getPageId() , (Long) value );
				case 5 :
					return BeanPredicateUtil.greaterThan( getPageId() , (Long) value );
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getPageId() , (Long) value );
				case 7 :
					return BeanPredicateUtil.lessThan( getPageId() , (Long) value );
				case 8 :
					return BeanPredicateUtil.in( getPageId() , (Collection) value );
				case 9 :
					return BeanPredicateUtil.notIn( getPageId() , (Collection) value );
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, page first and then group; two nulls count as equal, and
	 * parentDataSet and pageIdBean play no part.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!( object instanceof My_Group_Shared_Pages ))
		{
			return false;
		}
		My_Group_Shared_Pages passedMy_Group_Shared_Pages = (My_Group_Shared_Pages)object;
		boolean isPassedPageIdNull = (passedMy_Group_Shared_Pages.getPageId() == null );
		boolean isThisPageIdNull = pageId == null ;

		if( !isPassedPageIdNull && !isThisPageIdNull )
		{
			if( !(passedMy_Group_Shared_Pages.getPageId().equals(pageId) ) )
				return false;
		}
		else if(isPassedPageIdNull != isThisPageIdNull)
		{
			return false;
		} 	

		boolean isPassedGroupIdNull = (passedMy_Group_Shared_Pages.getGroupId() == null );
		boolean isThisGroupIdNull = groupId == null ;

		if( !isPassedGroupIdNull && !isThisGroupIdNull )
		{
			if( !(passedMy_Group_Shared_Pages.getGroupId().equals(groupId) ) )
				return false;
		}
		else if(isPassedGroupIdNull != isThisGroupIdNull)
		{
			return false;
		} 	

		return true;
	}
	
	/**
	 * Starts from -1 and adds each non-null id's hash: with page hash 10 and group hash 5 the
	 * result is -1+10+5=14, and it is cached. Both ids null leaves -1, so the sum is redone on
	 * every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			 if(pageId != null)
			 {
				 hashCode += pageId.hashCode();
			 }
			 if(groupId != null)
			 {
				 hashCode += groupId.hashCode();
			 }
		}
		return hashCode;
	}
	
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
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
	 * Writes group then page, each as a marker byte, 'p' for null or 's' followed by the 8-byte
	 * long, so the output is 2 to 18 bytes; readExternal must read in the same order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException
	{
		if(groupId==null)
		{
			output.writeByte('p');
		}
		else {
			output.writeByte('s');
			output.writeLong( groupId );
		}
		if(pageId==null)
		{
			output.writeByte('p');
		}
		else {
			output.writeByte('s');
			output.writeLong( pageId );
		}
	}

	/**
	 * Any marker other than 'p' means a long follows. For a null marker the field is left as it
	 * is, which stays null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput input) throws IOException , ClassNotFoundException
	{
		if( input.readByte() != 'p' )
		{
			this.groupId = input.readLong();
		}
		if( input.readByte() != 'p' )
		{
			this.pageId = input.readLong();
		}
	}
	
	/**
	 * Each factory wraps one column and operator code (0 equal, 1 not equal, 4 to 7 comparisons, 8
	 * in, 9 not in) with the given value, which may be null; the In and NotIn forms take a list.
	 */
	public static BeanPredicate groupIdEqual(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 0);
	}
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 4);
	}
	public static BeanPredicate groupIdGreaterThan(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 5);
	}
	public static BeanPredicate groupIdIn(List<Long> groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 8);
	}
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 6);
	}
	public static BeanPredicate groupIdLessThan(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 7);
	}
	public static BeanPredicate groupIdNotEqual(Long groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 1);
	}
	public static BeanPredicate groupIdNotIn(List<Long> groupId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","GROUP_ID",groupId , 9);
	}
	public static BeanPredicate pageIdEqual(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 0);
	}
	public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 4);
	}
	public static BeanPredicate pageIdGreaterThan(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 5);
	}
	public static BeanPredicate pageIdIn(List<Long> pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 8);
	}
	public static BeanPredicate pageIdLessThanOrEqual(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 6);
	}
	public static BeanPredicate pageIdLessThan(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 7);
	}
	public static BeanPredicate pageIdNotEqual(Long pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 1);
	}
	public static BeanPredicate pageIdNotIn(List<Long> pageId)
	{
		return new BeanPredicate("My_Group_Shared_Pages","PAGE_ID",pageId , 9);
	}

	/**
	 * Joins Application_Page as the base table to this table on PAGE_ID on both sides; the
	 * reversed form swaps which table is the base.
	 */
	public static Join getPageIdJoin(int joinType)
	{
		String[] baseColumns = {"PAGE_ID"};
		String[] refColumns = {"PAGE_ID"};
		return new Join("Application_Page","My_Group_Shared_Pages",baseColumns,refColumns,joinType);
	}
	public static Join getReversedPageIdJoin(int joinType)
	{
		String[] baseColumns = {"PAGE_ID"};
		String[] refColumns = {"PAGE_ID"};
		return new Join("My_Group_Shared_Pages","Application_Page",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives the plain table name with no alias.
	 */
	public static Join getPageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PAGE_ID"};
		String[] refColumns = {"PAGE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Application_Page",baseTableAlias) : new Table("Application_Page");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("My_Group_Shared_Pages",refTableAlias) : new Table("My_Group_Shared_Pages");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedPageIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PAGE_ID"};
		String[] refColumns = {"PAGE_ID"};
		// In the reversed form, baseTableAlias applies to My_Group_Shared_Pages and refTableAlias
		// to Application_Page.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Application_Page",refTableAlias) : new Table("Application_Page");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("My_Group_Shared_Pages",baseTableAlias) : new Table("My_Group_Shared_Pages");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
