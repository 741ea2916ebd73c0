/*
 * Holds one row of the Page_Comp_In_ZCPage table, which pairs a ZCPAGES_ID with a
 * PAGE_COMPONENT_ID; together the two columns form its composite primary key. getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria express that same pair as a key object, a persistence Row
 * and a query Criteria. The update overloads copy values in from a Row or an EntityRow.
 * updateRelations then uses the owning EntityDataSet to find the referenced ZCPages and
 * Page_Component entities and records each link in that data set's relation index. Static helpers
 * build BeanPredicate filters and Join descriptors for either column, and
 * writeExternal/readExternal give a compact binary form that keeps nulls.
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
 * A mutable entity: equals, hashCode and serialization use only the two ids, and the hash is
 * cached until a setter changes an id.
 */
public class Page_Comp_In_ZCPage implements Entity,  Externalizable
{
	static final long serialVersionUID = 484662302L;  
	/**
	 * Cached hash; -1 means not yet computed, and setZcpagesId, setPageComponentId and the
	 * constructors reset it to -1.
	 */
	private  int hashCode = -1;
	
	/**
	 * Owning data set that updateRelations searches; it stays null after the no-arg constructor or
	 * readExternal, so setParentDataSet must be called before updateRelations runs with a non-null
	 * id.
	 */
	private EntityDataSet parentDataSet;
   
   /**
    * Externalizable needs this public no-arg constructor so deserialization can create the
    * instance before readExternal fills it.
    */
   public Page_Comp_In_ZCPage()
   {
	   this.hashCode = -1;
   }
	public Page_Comp_In_ZCPage(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two ids into a new entity owned by the given data set; the resolved bean
	 * references are not copied, so updateRelations must run again in the new set.
	 */
	public Page_Comp_In_ZCPage(EntityDataSet parentDataSet, Page_Comp_In_ZCPage e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcpagesId = e.getZcpagesId();
		this.pageComponentId = e.getPageComponentId();
	}

		/**
		 * Immutable key for this table that holds both ids as primitives. Its hash is -1 +
		 * Long.hashCode(zcpagesId) + Long.hashCode(pageComponentId); for example (3, 4) gives -1 +
		 * 3 + 4 = 6, which equals the entity's own hashCode for the same ids.
		 */
		public static class PageCompInZCPageEntityKey implements Entity.EntityKey
		{
			private final int hashcode;
			private final long zcpagesId ;
			private final long pageComponentId ;
			
			/**
			 * Takes the key values in pkColumns order and needs exactly two Long values: a wrong
			 * count throws RuntimeException, a null element fails on unboxing, and a non-Long
			 * element fails on the cast. getPrimaryKey uses this constructor.
			 */
			protected PageCompInZCPageEntityKey(Object...pkColArray)
			{
				if( pkColArray.length!= 2)
				{
					throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");	
				}
				this.zcpagesId = (Long) pkColArray[0];		 		
				this.pageComponentId = (Long) pkColArray[1];		 		
				int hashValue = -1;
				// Int addition wraps on overflow, which equals still resolves because it compares
				// the actual values.
				hashValue += Long.hashCode(this.zcpagesId);
				hashValue += Long.hashCode(this.pageComponentId);
				this.hashcode = hashValue;
			}
			
			public PageCompInZCPageEntityKey(long zcpagesId ,long pageComponentId )
			{		
				this.zcpagesId = zcpagesId;		
				this.pageComponentId = pageComponentId;		
				int hashValue = -1;
				hashValue += Long.hashCode(this.zcpagesId);				
				hashValue += Long.hashCode(this.pageComponentId);				
				this.hashcode = hashValue;
			}
			
			/**
			 * Two keys are equal only when both ids match by value; the cached hash is not
			 * compared.
			 */
			@Override
			public boolean equals(Object object)
			{	
				if(object==null)
				{
					return false;
				}
				if (this == object)
				{
					return true;
				}
				if (!(object instanceof PageCompInZCPageEntityKey))
				{
					return false;
				}
				PageCompInZCPageEntityKey passedEntityKey = (PageCompInZCPageEntityKey)object;
				if(this.zcpagesId != passedEntityKey.zcpagesId)
				{
					return false;
				}
				if(this.pageComponentId != passedEntityKey.pageComponentId)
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
			 * Renders the key as "[zcpagesId,pageComponentId]", for example "[3,4]".
			 */
			@Override
			public String toString() 
			{ 
				StringBuilder sb=new StringBuilder();
				String leftBrace="[";
				String rightBrace="]";
				String comma = ",";
				sb.append(leftBrace);		
				sb.append(this.zcpagesId);
				sb.append(comma);		
				sb.append(this.pageComponentId);
				sb.append(rightBrace);
				return sb.toString();
			}
		}
      
    /**
     * Builds a new entity with the same ids through the copy constructor and attaches it to the
     * given data set.
     */
    @Override
   public Entity getCopy(EntityDataSet parentDataSet)
   {
	   return new Page_Comp_In_ZCPage(parentDataSet,this);
   }

   @Override
   public String getTableNameInDataBase()
   {
	   return "Page_Comp_In_ZCPage";
   }

   @Override
   public EntityDataSet getParentDataSet()
   {
	   return this.parentDataSet;
   }

   @Override
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
         this.parentDataSet = parentDataSet;
   }

   /**
    * Boxes the two ids in primary-key order. If either id is null, the key constructor fails when
    * it unboxes that value.
    */
   @Override
   public Entity.EntityKey getPrimaryKey()
   {
	   Object[] pkValues = {zcpagesId, pageComponentId};
	   return new PageCompInZCPageEntityKey(pkValues);
   }
   
  /**
   * Returns a Row that holds only the two key columns, so it identifies this record without
   * carrying any other data.
   */
  @Override
   public Row getRowWithPK()
   {
	   Row row=new Row("Page_Comp_In_ZCPage");
	   row.set("ZCPAGES_ID", zcpagesId);
	   row.set("PAGE_COMPONENT_ID", pageComponentId);
	   return row;
   }
   
   /**
    * Builds one Criteria per key column from the current ids and ANDs them together, so the query
    * matches exactly this composite key.
    */
   @Override
   public Criteria getPrimaryKeyCriteria()
   {
	   Criteria pkCriteria = null;
	    Predicate[] pkPredicates = new Predicate[2];
	    Column ZCPAGES_IDColumn = new Column("Page_Comp_In_ZCPage","ZCPAGES_ID");
	   	pkCriteria = new Criteria(ZCPAGES_IDColumn ,zcpagesId,0);
	   	Column PAGE_COMPONENT_IDColumn = new Column("Page_Comp_In_ZCPage","PAGE_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn ,pageComponentId,0));
			return pkCriteria;
	}
	/**
	 * Order matters: the key constructor and update(EntityRow) read values positionally as index 0
	 * = ZCPAGES_ID and 1 = PAGE_COMPONENT_ID.
	 */
	private static String[] pkColumns={"ZCPAGES_ID","PAGE_COMPONENT_ID"};
	private Long zcpagesId;
	private Long pageComponentId;
	/**
	 * Referenced entities filled in by updateRelations; equals, hashCode, toString and
	 * serialization ignore them.
	 */
	private ZCPages zcpagesIdBean;
	private Page_Component pageComponentIdBean;
	
		

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails()
	{	
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column, matched exactly and case-sensitively.
	 * isPrimaryKey("ZCPAGES_ID") is true, adding any other name makes it false, and a call with no
	 * names returns true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i = 0; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
				return false;
		}
			return true;
	}
	
	/**
	 * Looks up a value by its exact column name; an unknown name returns null, which cannot be
	 * told apart from an id that is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("ZCPAGES_ID".equals(columnName))
		{
			return this.getZcpagesId();
		}
		if("PAGE_COMPONENT_ID".equals(columnName))
		{
			return this.getPageComponentId();
		}
		return null;
		
	}
	/**
	 * Resetting the cached hash means an entity already stored in a hash-based collection can no
	 * longer be found there after its id changes.
	 */
	public void setZcpagesId( Long zcpagesId )
	{
		this.zcpagesId = zcpagesId;
		this.hashCode = -1;
		
	}
	
	public Long getZcpagesId()
	{
		return this.zcpagesId;
		
	}
	public void setPageComponentId( Long pageComponentId )
	{
		this.pageComponentId = pageComponentId;
		this.hashCode = -1;
		
	}
	
	public Long getPageComponentId()
	{
		return this.pageComponentId;
		
	}
	
	public  void setZcpagesIdBean(ZCPages zcpagesIdBean)
	{
		this.zcpagesIdBean = zcpagesIdBean;
	}
	public ZCPages getZcpagesIdBean()
	{
		return this.zcpagesIdBean;
	}
	public  void setPageComponentIdBean(Page_Component pageComponentIdBean)
	{
		this.pageComponentIdBean = pageComponentIdBean;
	}
	public Page_Component getPageComponentIdBean()
	{
		return this.pageComponentIdBean;
	}
	/**
	 * Combines equality predicates on both columns; the commons-collections all-predicate is true
	 * only when both match.
	 */
	public static Predicate getPKPredicate( Long zcpagesId , Long pageComponentId )
	{
		return PredicateUtils.allPredicate( new Predicate[] {zcpagesIdEqual(zcpagesId),pageComponentIdEqual(pageComponentId)});
	}

	/**
	 * A null row is ignored. The row's original table name must equal this table's name, or
	 * IllegalArgumentException is thrown; both ids are then overwritten with casts to Long.
	 */
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZcpagesId( (Long) row.get("ZCPAGES_ID"));
		setPageComponentId( (Long) row.get("PAGE_COMPONENT_ID"));

	}
	
	/**
	 * Reads values by position (0 and 1, in pkColumns order). A complete row overwrites both ids,
	 * while a partial row overwrites only the columns it carries, so missing ones keep their
	 * current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setZcpagesId((Long) row.get(0));
			setPageComponentId((Long) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setZcpagesId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setPageComponentId((Long) row.get(1));
			}
		}
	}

	/**
	 * For each non-null foreign key this looks up the referenced entity in the parent data set. It
	 * uses a direct key lookup when the target class reports the column as its primary key and a
	 * predicate search otherwise. A found entity is stored in the bean field and registered in the
	 * relation index under the column name; if the id is null or nothing is found, the bean field
	 * is left as it was.
	 */
	@Override
    public void updateRelations()
    {
		Entity pageCompInZcpageFk1Entity;
	  	if(this.zcpagesId!=null) 
	    {
		    // The key lookup is used only when ZCPAGES_ID alone is the key of ZCPages; otherwise
		    // the code scans with an equality predicate.
		    if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			{
				ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(zcpagesId);
				pageCompInZcpageFk1Entity = (Entity) this.parentDataSet.getEntity("ZCPages",key);
			}
			else
			{
				BeanPredicate pageCompInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(this.zcpagesId);
				pageCompInZcpageFk1Entity = (Entity) this.parentDataSet.getEntity(pageCompInZcpageFk1Predicate);
			}
		}
		else
		{
			pageCompInZcpageFk1Entity = null;
		}
		if(pageCompInZcpageFk1Entity!=null)
	    {
		    setZcpagesIdBean((ZCPages)pageCompInZcpageFk1Entity);
		    parentDataSet.updateRelationIndex(pageCompInZcpageFk1Entity,this,"ZCPAGES_ID");
	    }
		Entity pageCompInZcpageFk2Entity;
	  	if(this.pageComponentId!=null) 
	    {
		    // Same choice for Page_Component: a direct key lookup when PAGE_COMPONENT_ID is its
		    // key, otherwise a predicate search.
		    if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				pageCompInZcpageFk2Entity = (Entity) this.parentDataSet.getEntity("Page_Component",key);
			}
			else
			{
				BeanPredicate pageCompInZcpageFk2Predicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
				pageCompInZcpageFk2Entity = (Entity) this.parentDataSet.getEntity(pageCompInZcpageFk2Predicate);
			}
		}
		else
		{
			pageCompInZcpageFk2Entity = null;
		}
		if(pageCompInZcpageFk2Entity!=null)
	    {
		    setPageComponentIdBean((Page_Component)pageCompInZcpageFk2Entity);
		    parentDataSet.updateRelationIndex(pageCompInZcpageFk2Entity,this,"PAGE_COMPONENT_ID");
	    }
	}
	/**
	 * Evaluates one condition on a column. The codes follow the static predicate factories: 0
	 * equal, 1 not equal, 8 in, 9 not in, 4 >=, 5 >, 6 <=, 7 <. An unknown column or any other
	 * code returns false. Codes 8 and 9 cast the value to a Collection and codes 4–7 cast it to
	 * Long, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
{
		if("ZCPAGES_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZcpagesId() , value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZcpagesId() , value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZcpagesId() , (Collection<Long>) value);
				}
				case 9:
				{	
					 return BeanPredicateUtil.notIn(this.getZcpagesId() , (Collection<Long>) value);
				}
				case 4:
				{	
					 return BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId() , (Long) value);
				}
				case 5:
				{	
					 return BeanPredicateUtil.greaterThan(this.getZcpagesId() , (Long) value);
				}
				case 6:
				{	
					 return BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId() , (Long) value);
				}
				case 7:
				{	
					 return BeanPredicateUtil.lessThan(this.getZcpagesId() , (Long) value);
				}
			}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getPageComponentId() , value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getPageComponentId() , value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPageComponentId() , (Collection<Long>) value);
				}
				case 9:
				{	
					 return BeanPredicateUtil.notIn(this.getPageComponentId() , (Collection<Long>) value);
				}
				case 4:
				{	
					 return BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId() , (Long) value);
				}
				case 5:
				{	
					 return BeanPredicateUtil.greaterThan(this.getPageComponentId() , (Long) value);
				}
				case 6:
				{	
					 return BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId() , (Long) value);
				}
				case 7:
				{	
					 return BeanPredicateUtil.lessThan(this.getPageComponentId() , (Long) value);
				}
			}
		}
		
			
		return false;
}
	/**
	 * Compares the ids null-safely: two nulls count as equal, one null makes the objects unequal.
	 * The parent data set and the beans are ignored.
	 */
	@Override
	public boolean equals(Object object)
    {
		if(object==null)
		{
			return false;
		}
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Page_Comp_In_ZCPage))
        {
            return false;
        }
        Page_Comp_In_ZCPage passedPage_Comp_In_ZCPage = (Page_Comp_In_ZCPage)object;
		boolean isPassedZcpagesIdNull = (passedPage_Comp_In_ZCPage.getZcpagesId() == null)?true:false;
		boolean isThisZcpagesIdNull = (this.zcpagesId == null)?true:false;
        if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
		{
			if( !passedPage_Comp_In_ZCPage.getZcpagesId().equals(this.zcpagesId))
			{
				return false;
			}
		}
		else if( isPassedZcpagesIdNull != isThisZcpagesIdNull)
		{
			return false;
		}
		boolean isPassedPageComponentIdNull = (passedPage_Comp_In_ZCPage.getPageComponentId() == null)?true:false;
		boolean isThisPageComponentIdNull = (this.pageComponentId == null)?true:false;
        if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull)
		{
			if( !passedPage_Comp_In_ZCPage.getPageComponentId().equals(this.pageComponentId))
			{
				return false;
			}
		}
		else if( isPassedPageComponentIdNull != isThisPageComponentIdNull)
		{
			return false;
		}
         return true;
    }
	/**
	 * Computes the hash lazily from -1 plus the hash of each non-null id. For ids 5 and 7 the
	 * result is -1 + 5 + 7 = 11; if both ids are null it stays -1 and is recomputed on each call.
	 */
	@Override
    public int hashCode()
    {
		if(this.hashCode==-1)
		{
			if( this.zcpagesId!=null)
			{
				this.hashCode += this.zcpagesId.hashCode();
			}
			if( this.pageComponentId!=null)
			{
				this.hashCode += this.pageComponentId.hashCode();
			}
		}	 
		
         return this.hashCode;
   }
	
	/**
	 * Produces, for example, "Page_Comp_In_ZCPage={ZCPAGES_ID=5,PAGE_COMPONENT_ID=7}"; a null id
	 * is printed as "null".
	 */
	@Override
    public String toString()
    {
   		String equal="=";
   		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(this.getZcpagesId());
		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getPageComponentId());
		sb.append("}");
         return sb.toString();
    }
   
	/**
	 * For each id in fixed order it writes a marker byte, 'p' when the id is null or 's' followed
	 * by the 8-byte long otherwise, so the output is 2 to 18 bytes. readExternal must read the
	 * fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
			if(zcpagesId == null)
				{
					out.writeByte('p');
			}
			else 
			{
				out.writeByte('s');
				out.writeLong(zcpagesId);
			}
			if(pageComponentId == null)
				{
					out.writeByte('p');
			}
			else 
			{
				out.writeByte('s');
				out.writeLong(pageComponentId);
			}
	}
	
	/**
	 * Any marker other than 'p' is read as "value follows". A null field is left untouched, so it
	 * stays null on a freshly constructed instance. The parent data set and beans are not
	 * restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
			if(in.readByte() != 'p')
			{
				this.zcpagesId = in.readLong();
			}
			if(in.readByte() != 'p')
			{
				this.pageComponentId = in.readLong();
			}
	}
	
       /**
        * Each factory encodes its comparison with the same operator code that evaluate switches
        * on, for example 0 for equality.
        */
       public static  BeanPredicate zcpagesIdEqual(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 0);
	}
  public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 4);
	}
  public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 5);
	}
  /**
   * The In and NotIn variants take a List, which evaluate later casts to a Collection.
   */
  public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 8);
	}
  public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 6);
	}
  public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 7);
	}
  public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 1);
	}
  public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 9);
	}
  public static  BeanPredicate pageComponentIdEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 0);
	}
  public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 4);
	}
  public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 5);
	}
  public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 8);
	}
  public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 6);
	}
  public static BeanPredicate pageComponentIdLessThan(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 7);
	}
  public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 1);
	}
  public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId) 
	{
		return new BeanPredicate("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID", pageComponentId, 9);
	}
    /**
     * Joins ZCPages (base) to this table (referenced) on ZCPAGES_ID on both sides; the reversed
     * form swaps which table is base.
     */
    public static Join getZcpagesIdJoin(int joinType)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		return new Join("ZCPages","Page_Comp_In_ZCPage",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedZcpagesIdJoin(int joinType)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		return new Join("Page_Comp_In_ZCPage","ZCPages",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias always names
	 * ZCPages here.
	 */
	public static Join getZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"ZCPAGES_ID"};
		String[] refColumns = {"ZCPAGES_ID"};
		Table baseTable, refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCPages",baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZCPages");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Comp_In_ZCPage",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Comp_In_ZCPage");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	 * Aliases follow the join roles, not fixed tables: baseTableAlias applies to
	 * Page_Comp_In_ZCPage and refTableAlias to ZCPages, the reverse of getZcpagesIdJoin.
	 */
	public static Join getReversedZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"ZCPAGES_ID"};
		String[] baseColumns = {"ZCPAGES_ID"};
		Table refTable,baseTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZCPages",refTableAlias);
		}
		else
		{
			refTable = new Table("ZCPages");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Comp_In_ZCPage",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Comp_In_ZCPage");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
    /**
     * Joins Page_Component (base) to this table on PAGE_COMPONENT_ID; the reversed form makes this
     * table the base.
     */
    public static Join getPageComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		return new Join("Page_Component","Page_Comp_In_ZCPage",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedPageComponentIdJoin(int joinType)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		return new Join("Page_Comp_In_ZCPage","Page_Component",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, with baseTableAlias naming
	 * Page_Component.
	 */
	public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		Table baseTable, refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Component",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Component");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Comp_In_ZCPage",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Comp_In_ZCPage");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);

	}
	/**
	 * As in the ZCPages version, baseTableAlias names this table and refTableAlias names
	 * Page_Component.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		Table refTable,baseTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Component",refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Component");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Comp_In_ZCPage",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Comp_In_ZCPage");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
