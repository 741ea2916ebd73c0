/*
 * Maps one row of the Group_Shared_Pages table, whose two Long columns PAGE_ID and GROUP_ID
 * together form its primary key, onto an entity bean. Values arrive through the setters or the two
 * update methods. After that, updateRelations uses the shared parentDataSet to find the matching
 * Application_Page and MyGroups entities and link them. The two ids also drive the composite key
 * object, the primary-key Row and Criteria, equality, hashing and the compact Externalizable form.
 * Static helpers build BeanPredicates and Join objects that tie this table to Application_Page and
 * MyGroups, and evaluate applies the same comparison codes to this bean's ids.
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

public class Group_Shared_Pages implements com.zoho.creator.entitymodel.Entity,Externalizable
{ 

	static final long serialVersionUID = 206958526;
	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; every constructor sets it to
	 * -1, so a copy recomputes it from its own ids.
	 */
	private int hashCode=-1;
	
	/**
	 * Data set that updateRelations searches for the linked Application_Page and MyGroups
	 * entities; the no-argument constructor leaves it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	//For use in copy only
	public Group_Shared_Pages(EntityDataSet parentDataSet,Group_Shared_Pages myObjectToCopy)
	{
		// Copies only the two ids and not the linked beans, so the copy needs updateRelations
		// against its new data set to fill them.
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.groupId=myObjectToCopy.getGroupId();
		this.pageId=myObjectToCopy.getPageId();
		
	}
	
	//For use in de-serialization - readExternal
	public Group_Shared_Pages()
	{
		this.hashCode=-1;
	}
	
	//For use in de-serialization
	public Group_Shared_Pages(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Group_Shared_Pages(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		String tableName=	"Group_Shared_Pages";
		return tableName;
	}
	
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Value object for the composite key, ordered pageId then groupId, with both ids held as
	 * primitive longs and the hash fixed at construction.
	 */
	public static class GroupSharedPagesEntityKey implements EntityKey
	{
		private final int hashcode;
		
		private final long pageId;
		
		private final long groupId;
	
		/**
		 * For use by  <code>Group_Shared_Pages.getPrimaryKey</code>.This method handles the Key initialization.
		 * @param columns : Key field values parameters in the order of [pageId,groupId,]
		 */  
		protected  GroupSharedPagesEntityKey(Object...columns)
		{	
		  // Guards the positional contract: a wrong count fails at once instead of reading a value
		  // into the wrong field.
		  if(columns.length!=2){
		  	throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		  }
		 	// The casts require Long values, and a null element throws NullPointerException when
		 	// unboxed into the primitive field, so an entity with a null id cannot produce a key.
		 	pageId = (Long)columns[0];
			groupId = (Long)columns[1];
			// Hash starts at -1 and adds each id's Long.hashCode. For pageId 3 and groupId 5 that
			// is -1 + 3 + 5 = 7, the same sum the entity's own hashCode gives for those ids.
			int hashValue = -1;
			hashValue += Long.hashCode(pageId);
			hashValue += Long.hashCode(groupId);
			hashcode = hashValue;
		}
		/**
		 * Call this constructor for creating an Entity Key with primary values.
		 */
		
		public GroupSharedPagesEntityKey(long _pageId,long _groupId)
		{
		 	pageId = _pageId;
			groupId = _groupId;
			// Same hash rule as the varargs constructor, so keys built either way for the same ids
			// are equal and hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(_pageId);
			hashValue += Long.hashCode(_groupId);
			hashcode = hashValue;
		}
		/**
		 * Two EntityKeys are equal if and only if all corresponding primary key values are equal.
		 * @param object : The Object to compare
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
			if(!(object instanceof GroupSharedPagesEntityKey))
			{
				return false;
			}
			GroupSharedPagesEntityKey passedEntityKey=(GroupSharedPagesEntityKey)object;
			
			// Compares the primitive longs directly, and both ids must match.
			if(pageId!=passedEntityKey.pageId)
			return false;
			if(groupId!=passedEntityKey.groupId)
			return false;
			return true;
		}
		
		/** This method returns the hashcode of the EntityKey.
		 * The hashcode is generated using all  primary key values.
		 */
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Returns a String representation of the EntityKey.
		 * The String representation is used for better readability.
		 */
		public String toString()
		{
			// For pageId 3 and groupId 5 this yields [3,5], with the page first to match the
			// constructor's column order.
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			
			sb.append(pageId);
			sb.append(comma);
			sb.append(groupId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		
		// Boxed ids go into the array in pkColumns order; see the key constructor for what happens
		// with a null id.
		Object[] columns={pageId,groupId};		
		return new GroupSharedPagesEntityKey(columns);
	}
	public Row getRowWithPK()
	{
		// Row for this table that carries only the two primary-key columns.
		Row rowWithPK = new Row(getTableNameInDataBase());
		rowWithPK.set("PAGE_ID",pageId);
		rowWithPK.set("GROUP_ID",groupId);
		return rowWithPK;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column PAGE_IDColumn = new Column(getTableNameInDataBase(),"PAGE_ID");
		// Builds the PAGE_ID condition with comparison code 0, then ANDs the GROUP_ID condition
		// onto it, so both ids must match; the ids are passed as boxed Longs, null included.
		pkCriteria = new Criteria(PAGE_IDColumn,this.pageId,0);
		Column GROUP_IDColumn = new Column(getTableNameInDataBase(),"GROUP_ID");
		pkCriteria = pkCriteria.and(new Criteria(GROUP_IDColumn,this.groupId,0));
		return pkCriteria;
	}

	
	/**
	 * Primary-key column names in key order, read by isPrimaryKey and getPKColumnDetails.
	 */
	private static String[] pkColumns = {"PAGE_ID","GROUP_ID" };

	
	private Long groupId; 

	
	private Long pageId; 

	
				/**
				 * Linked Application_Page and MyGroups entities, set by updateRelations; they take
				 * no part in equals, hashCode or serialization.
				 */
				private Application_Page pageIdBean;
		
	
				private MyGroups groupIdBean;
		
	
	/**
	 * This methods gives the primary key columns in various table data structure of the entity object.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	
	/**
	 * This method is used when a flat entity is used
	 * @param keys The fields whose presence in the pk is to be checked
	 * @return true if all the fields passed in keys are present in the primary key, otherwise false 
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		// Returns false at the first name not in pkColumns, and an empty argument list returns
		// true. For example, isPrimaryKey("PAGE_ID") is true and isPrimaryKey("PAGE_ID","NAME") is
		// false.
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			return false;
		}
		return true;
	}

	/**
	* This method is used for retrieving the value of a field of Group_Shared_Pages using the column name
	* @param name The name of the column
	* @return The value of the field
	*/
	public Object get(String name)
	{
		// Names match exactly and case-sensitively; an unknown column yields null, the same as a
		// known column whose id is unset.
		if("GROUP_ID".equals(name)){
			return getGroupId();
		}
		else if("PAGE_ID".equals(name)){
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
		this.pageIdBean = pageIdBean;
	
	}
	public Application_Page getPageIdBean() 
	{
		return pageIdBean;
	}
	public void setGroupIdBean(MyGroups groupIdBean) 
	{
		this.groupIdBean = groupIdBean;
	
	}
	public MyGroups getGroupIdBean() 
	{
		return groupIdBean;
	}

	
	/**
	 * Util method to frame predicate with all key parameters
	 */
	public static Predicate getPKPredicate(Long groupId, Long pageId)
	{
	// Parameters come as groupId then pageId, the reverse of the key order; the combined predicate
	// holds only when both equality predicates hold.
	Predicate pred1= pageIdEqual(pageId);
		Predicate pred2= groupIdEqual(groupId);

		return org.apache.commons.collections.PredicateUtils.allPredicate(new Predicate[]{pred1,pred2});
	}

	public void update(Row rowObj) throws DataAccessException,java.lang.IllegalArgumentException
	{
		// A null row is ignored and leaves both ids unchanged.
		if(rowObj==null)
		{
			return;
		}
		// Compares the row's original table name, so a row from another table throws instead of
		// being read; a non-Long value in either column fails at the cast.
		if(!(rowObj.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		setGroupId((Long)rowObj.get("GROUP_ID"));
		setPageId((Long)rowObj.get("PAGE_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// EntityRow positions are 0 for GROUP_ID and 1 for PAGE_ID, unlike pkColumns, which
			// lists PAGE_ID first.
			if(row.allColumnValuesPresent())
			{
				setGroupId(((Long)row.get(0)));
				setPageId(((Long)row.get(1)));
			}
			else	
			{
				// For a partial row, only the present columns are written and the other id keeps
				// its current value.
				if(row.isColumnValuePresent(0))
				{
					setGroupId(((Long)row.get(0)));
				}
				if(row.isColumnValuePresent(1))
				{
					setPageId(((Long)row.get(1)));
				}
			}
		}
	}
	@Override
	public void updateRelations()
	{
				// Resolves the page link first and then the group link, each on its own. A null id
				// skips its lookup, and a lookup that finds nothing leaves the existing bean in
				// place. parentDataSet must be set before any lookup with a non-null id.
				Application_Page groupSharedPages_FK_Entity=null;
				if(this.pageId != null)
				{
				
					// When PAGE_ID is Application_Page's primary key the lookup goes by key;
					// otherwise it uses an equality predicate on Application_Page's own PAGE_ID.
					if((Application_Page.isPrimaryKey("PAGE_ID") ) )
					{
						Application_Page.ApplicationPageEntityKey key =new Application_Page.ApplicationPageEntityKey(this.pageId);
						groupSharedPages_FK_Entity=(Application_Page)parentDataSet.getEntity("Application_Page",key);
					}
					else
					{
						BeanPredicate groupSharedPages_FK_Predicate=Application_Page.pageIdEqual( this.pageId );
						groupSharedPages_FK_Entity=(Application_Page)parentDataSet.getEntity(groupSharedPages_FK_Predicate);
					}
				}
				if(groupSharedPages_FK_Entity!=null)
				{
				
					this.setPageIdBean( groupSharedPages_FK_Entity );
					// Besides setting the bean, records the link in the data set's relation index
					// under the PAGE_ID column.
					parentDataSet.updateRelationIndex(groupSharedPages_FK_Entity,this,"PAGE_ID");}
				
				MyGroups groupSharedPages_FK_1_Entity=null;
				if(this.groupId != null)
				{
				
					// Same choice between key and predicate as above, against MyGroups and
					// GROUP_ID.
					if((MyGroups.isPrimaryKey("GROUP_ID") ) )
					{
						MyGroups.MyGroupsEntityKey key =new MyGroups.MyGroupsEntityKey(this.groupId);
						groupSharedPages_FK_1_Entity=(MyGroups)parentDataSet.getEntity("MyGroups",key);
					}
					else
					{
						BeanPredicate groupSharedPages_FK_1_Predicate=MyGroups.groupIdEqual( this.groupId );
						groupSharedPages_FK_1_Entity=(MyGroups)parentDataSet.getEntity(groupSharedPages_FK_1_Predicate);
					}
				}
				if(groupSharedPages_FK_1_Entity!=null)
				{
				
					this.setGroupIdBean( groupSharedPages_FK_1_Entity );
					parentDataSet.updateRelationIndex(groupSharedPages_FK_1_Entity,this,"GROUP_ID");}
				}
	

	/**
	 	* Evaluates a comparison on a column of this bean
	 	* @param col the name of the column that needs to be compared
	 	* @param val the value to compare with
	 	* @param comparator the comparison type: 0 equal, 1 not equal, 4 greater than or equal, 5 greater than, 6 less than or equal, 7 less than, 8 in, 9 not in
	 	* @return true if the comparison succeeds, false otherwise or for an unknown column or comparison type
	 	*/

	public boolean evaluate(String col, Object val, int comparator)
	{
		// Comparators 2 and 3, or any code without a case, fall out of the switch to the final
		// false. The ordering cases cast val to Long and the set cases cast it to Collection, so a
		// value of the wrong type throws ClassCastException.
		if("GROUP_ID".equals(col))
		{
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getGroupId(), val);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getGroupId(), val);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getGroupId(), (Long )val);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getGroupId(), (Long )val);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getGroupId(), (Long )val);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getGroupId(), (Long )val);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getGroupId(), (Collection )val);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getGroupId(), (Collection )val);
				}
			}
		}
		else if("PAGE_ID".equals(col))
		{
			// Mirrors the GROUP_ID branch for PAGE_ID.
			switch (comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getPageId(), val);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getPageId(), val);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getPageId(), (Long )val);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getPageId(), (Long )val);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getPageId(), (Long )val);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getPageId(), (Long )val);
				}
				case 8:
				{
					return BeanPredicateUtil.in( getPageId(), (Collection )val);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getPageId(), (Collection )val);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Two entities are same if and only if their primary keys are same.
	 * This equals method overrides the Object's equals method to include semantic equivalence
	 * @param object the object to compare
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
		if (!(object instanceof Group_Shared_Pages)) 
		{
			return false;
		}
		// Only the two ids decide equality: two nulls count as equal, while a null and a value do
		// not. The data set and the linked beans are ignored.
		Group_Shared_Pages passedGroup_Shared_Pages=(Group_Shared_Pages)object;
		{
			boolean isPassedPageIdNull=passedGroup_Shared_Pages.getPageId()==null;
			boolean isThisPageIdNull=pageId==null;
			if(!isPassedPageIdNull && !isThisPageIdNull)
			{
				if(!((passedGroup_Shared_Pages.getPageId()).equals(pageId))) return false;
			}
			else if(isPassedPageIdNull != isThisPageIdNull) return false;
		
		}
		{
			boolean isPassedGroupIdNull=passedGroup_Shared_Pages.getGroupId()==null;
			boolean isThisGroupIdNull=groupId==null;
			if(!isPassedGroupIdNull && !isThisGroupIdNull)
			{
				if(!((passedGroup_Shared_Pages.getGroupId()).equals(groupId))) return false;
			}
			else if(isPassedGroupIdNull != isThisGroupIdNull) return false;
		
		}
		return true;
	}
	
	/**
	 * Hashcode for this entity is generated using all fields of this entity.Note:In case of records, use getPrimarykey to obtain the hashcode
	 */
	
	public int hashCode() 
	{
		// Computed on the first call and kept in the field. For pageId 3 and groupId 5 the sum is
		// -1 + 3 + 5 = 7, and a null id adds nothing. The setters do not reset the field.
		if(hashCode==-1) 
		{
		
		if( pageId!= null)
		{
			hashCode +=pageId.hashCode();
		}
		if( groupId!= null)
		{
			hashCode +=groupId.hashCode();
		}
		}
		return hashCode;
	}
	
	public String toString() 
	{
		// For groupId 5 and pageId 3 this gives Group_Shared_Pages={GROUP_ID=5,PAGE_ID=3}, and a
		// null id prints as null.
		String equalTo = "=";
		String comma = ",";
		StringBuilder s = new StringBuilder();
		s.append(getTableNameInDataBase());
		s.append(equalTo);
		s.append("{");
	
		s.append("GROUP_ID");
		s.append(equalTo);
		s.append(getGroupId());
		s.append(comma);
	
		s.append("PAGE_ID");
		s.append(equalTo);
		s.append(getPageId());
		s.append("}");
		return s.toString();
	}
	
	
	
	public void writeExternal(ObjectOutput out) throws IOException 
	{
	
		// Each id is written as one marker byte, 'p' for null or 's' followed by the 8-byte long.
		// groupId goes first and pageId second, and readExternal must read in that same order. The
		// data set and the linked beans are not written.
		if(this.groupId == null ) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.groupId);
		}
		
		if(this.pageId == null ) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(this.pageId);
		}
		
	}
	
	
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		// Any marker other than 'p' is taken to mean a value follows. An absent id stays as it
		// was, which is null on an object from the no-argument constructor.
		byte typeCode=in.readByte();
		if(typeCode != 'p')
		{
			this.groupId=in.readLong();
		}
		typeCode=in.readByte();
		if(typeCode != 'p')
		{
			this.pageId=in.readLong();
		}
	}
	/**
	 * Predicate factories: each binds this table, one column and a comparison code from evaluate's
	 * list, such as 0 for equal and 8 for in. The in and not-in forms take a list.
	 */
	public static BeanPredicate groupIdEqual(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,0);
	}
	
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,4);
	}
	
	public static BeanPredicate groupIdGreaterThan(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,5);
	}
	
	public static BeanPredicate groupIdIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,8);
	}
	
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,6);
	}
	
	public static BeanPredicate groupIdLessThan(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,7);
	}
	
	public static BeanPredicate groupIdNotEqual(Long groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,1);
	}
	
	public static BeanPredicate groupIdNotIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_Shared_Pages","GROUP_ID",groupId ,9);
	}
	
	public static BeanPredicate pageIdEqual(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,0);
	}
	
	public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,4);
	}
	
	public static BeanPredicate pageIdGreaterThan(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,5);
	}
	
	public static BeanPredicate pageIdIn(List<Long> pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,8);
	}
	
	public static BeanPredicate pageIdLessThanOrEqual(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,6);
	}
	
	public static BeanPredicate pageIdLessThan(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,7);
	}
	
	public static BeanPredicate pageIdNotEqual(Long pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,1);
	}
	
	public static BeanPredicate pageIdNotIn(List<Long> pageId)
	{
		return new BeanPredicate("Group_Shared_Pages","PAGE_ID",pageId ,9);
	}
	
	public static Join getPageIdJoin(int joinType)
	{
		// Application_Page is the source side, joined to this table on PAGE_ID in both tables.
		String[] sourceCols = {"PAGE_ID"};
		String[] referredCols = {"PAGE_ID"};        
		return new Join("Application_Page","Group_Shared_Pages",sourceCols,referredCols,joinType);
	}
	public static Join getReversedPageIdJoin(int joinType)
	{
		String[] sourceCols = {"PAGE_ID"};
		String[] referredCols = {"PAGE_ID"};        
		// The reversed form puts this table first; both column arrays hold PAGE_ID, so swapping
		// them changes no column.
		return new Join("Group_Shared_Pages","Application_Page",referredCols,sourceCols,joinType);
	}
	public static Join getPageIdJoin(int joinType, String sourceTableAlias, String extensionTableAlias)
	{
		String[] sourceCols = {"PAGE_ID"};
		String[] extensionCols = {"PAGE_ID"};
		// A null or empty alias gives the unaliased table.
		Table sourceTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("Application_Page", sourceTableAlias) : new Table("Application_Page");
		Table extensionTable = extensionTableAlias != null && !extensionTableAlias.isEmpty() ? new Table("Group_Shared_Pages", extensionTableAlias) : new Table("Group_Shared_Pages");
		return new Join(sourceTable,extensionTable,sourceCols,extensionCols,joinType);
	}
	public static Join getReversedPageIdJoin(int joinType, String sourceTableAlias, String extensionTableAlias)
	{
		String[] sourceCols = {"PAGE_ID"};
		String[] extensionCols = {"PAGE_ID"};
		// Here extensionTableAlias names Application_Page and sourceTableAlias names this table,
		// so the source alias belongs to the table that comes first in the returned join.
		Table sourceTable = extensionTableAlias != null && !extensionTableAlias.isEmpty() ? new Table("Application_Page", extensionTableAlias) : new Table("Application_Page");
		Table extensionTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("Group_Shared_Pages", sourceTableAlias) : new Table("Group_Shared_Pages");
		return new Join(extensionTable,sourceTable,extensionCols,sourceCols,joinType);
	}
	
	public static Join getGroupIdJoin(int joinType)
	{
		// Same pair of joins as for pages, here from MyGroups on GROUP_ID.
		String[] sourceCols = {"GROUP_ID"};
		String[] referredCols = {"GROUP_ID"};        
		return new Join("MyGroups","Group_Shared_Pages",sourceCols,referredCols,joinType);
	}
	public static Join getReversedGroupIdJoin(int joinType)
	{
		String[] sourceCols = {"GROUP_ID"};
		String[] referredCols = {"GROUP_ID"};        
		return new Join("Group_Shared_Pages","MyGroups",referredCols,sourceCols,joinType);
	}
	public static Join getGroupIdJoin(int joinType, String sourceTableAlias, String extensionTableAlias)
	{
		String[] sourceCols = {"GROUP_ID"};
		String[] extensionCols = {"GROUP_ID"};
		Table sourceTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("MyGroups", sourceTableAlias) : new Table("MyGroups");
		Table extensionTable = extensionTableAlias != null && !extensionTableAlias.isEmpty() ? new Table("Group_Shared_Pages", extensionTableAlias) : new Table("Group_Shared_Pages");
		return new Join(sourceTable,extensionTable,sourceCols,extensionCols,joinType);
	}
	public static Join getReversedGroupIdJoin(int joinType, String sourceTableAlias, String extensionTableAlias)
	{
		String[] sourceCols = {"GROUP_ID"};
		String[] extensionCols = {"GROUP_ID"};
		// The alias roles swap here as they do in the reversed page join.
		Table sourceTable = extensionTableAlias != null && !extensionTableAlias.isEmpty() ? new Table("MyGroups", extensionTableAlias) : new Table("MyGroups");
		Table extensionTable = sourceTableAlias != null && !sourceTableAlias.isEmpty() ? new Table("Group_Shared_Pages", sourceTableAlias) : new Table("Group_Shared_Pages");
		return new Join(extensionTable,sourceTable,extensionCols,sourceCols,joinType);
	}
	


}
