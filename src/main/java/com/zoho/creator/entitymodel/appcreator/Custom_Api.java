/*
 * Maps one Custom_Api table row onto a Java object that holds ten column values plus three
 * resolved references to ZC_Account and MyUsers objects. Values arrive through update(Row) or
 * update(EntityRow), or through readExternal, and get reads them back by column name.
 * updateRelations then looks the referenced objects up in the parent EntityDataSet and records the
 * links there, so the parent set and the foreign-key values must be in place first. Static
 * factories build BeanPredicate filters and Join descriptions, and evaluate answers the same
 * column-and-operator-code pairs against this object's own values. equals and hashCode depend on
 * CUSTOM_API_ID alone.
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
 * Implements Entity for the data-set layer and Externalizable, so writeExternal and readExternal
 * decide the stream form instead of default field serialization; that stream carries the ten
 * column values and nothing else.
 */
public class Custom_Api implements Entity,Externalizable
{

    /**
     * Still checked when an object stream reads the class descriptor, while the field contents
     * come only from writeExternal.
     */
    static final long serialVersionUID = 350118592L;

    /**
     * Cached result of hashCode, where -1 means not yet stored. Every constructor starts it at -1,
     * and readExternal does not touch it, so a copied or deserialized object computes its own
     * value.
     */
    private int hashCode=-1;
    /**
     * Owning data set, used by updateRelations for lookups and for relation indexing.
     * writeExternal does not write it, so it is null after deserialization until setParentDataSet
     * is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable requires this public no-argument constructor: deserialization creates the
     * object here and then calls readExternal. The parent data set stays null.
     */
    public Custom_Api()
    {
		this.hashCode=-1;
    }

	public Custom_Api(EntityDataSet parentDataSet)
	{
		// Every column and reference starts null; fill the columns with update or the setters,
		// then call updateRelations against this data set.
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	public Custom_Api(EntityDataSet parentDataSet,Custom_Api customApiToCopy)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		// Copies the ten column values from customApiToCopy but not its ZC_Account/MyUsers
		// references, so the copy has no resolved relations until updateRelations runs against the
		// new parentDataSet. The values are immutable Long, Integer and String objects, so neither
		// object can change the other's values through them.
		this.customApiId=customApiToCopy.getCustomApiId();
		this.displayName=customApiToCopy.getDisplayName();
		this.zcAccountId=customApiToCopy.getZcAccountId();
		this.linkName=customApiToCopy.getLinkName();
		this.description=customApiToCopy.getDescription();
		this.status=customApiToCopy.getStatus();
		this.createdDatetime=customApiToCopy.getCreatedDatetime();
		this.modifiedDatetime=customApiToCopy.getModifiedDatetime();
		this.createdBy=customApiToCopy.getCreatedBy();
		this.modifiedBy=customApiToCopy.getModifiedBy();
    }

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The result belongs to parentDataSet and starts with its relation references unset.
		return new Custom_Api (parentDataSet, this);
	} //No I18N

	public String getTableNameInDataBase()
	{
		// The table name that both update methods check against and that toString prints first;
		// the comparison uses String.equals, so case must match exactly.
		return "Custom_Api";
	} //No I18N 
		
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
    }

	public EntityKey getPrimaryKey()
	{
		// Key over the single primary-key column; a null id is passed to EntityKey unchanged.
		Object pkValue=this.customApiId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK()
	{
		// A Row for Custom_Api with only CUSTOM_API_ID set, which is enough to identify the record
		// without carrying the other columns.
		Row row=new Row("Custom_Api");
		row.set("CUSTOM_API_ID",customApiId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column CUSTOM_API_IDColumn=new Column("Custom_Api","CUSTOM_API_ID");
		// Comparison code 0 on Custom_Api.CUSTOM_API_ID against the id held at call time. A later
		// setCustomApiId replaces the field and leaves an already built Criteria as it is.
		pkCriteria=new Criteria(CUSTOM_API_IDColumn,customApiId,0);
		return pkCriteria;
	}


    /**
     * Names of the primary-key columns, one entry here. getPKColumnDetails returns this same array
     * object, so writing into the returned array changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"CUSTOM_API_ID"};
   /**
    * Column values, one field per Custom_Api column. Any of them may be null, and that null passes
    * through update, get, toString and the serialized form.
    */
   private Long customApiId;
   private String displayName;
   private Long zcAccountId;
   private String linkName;
   private String description;
   private Integer status;
   private Long createdDatetime;
   private Long modifiedDatetime;
   private Long createdBy;
   private Long modifiedBy;
   /**
    * Resolved objects for ZC_ACCOUNT_ID, CREATED_BY and MODIFIED_BY. Only updateRelations and
    * their setters assign them, changing an id field does not update them, and they are neither
    * copied nor serialized.
    */
   private ZC_Account zcAccountIdBean;
   private MyUsers createdByBean;
   private MyUsers modifiedByBean;

   public static String[] getPKColumnDetails()
   {
        return pkColumns;
   }

   /**
    * True when every given name is a primary-key column. ("CUSTOM_API_ID") gives true, while
    * ("CUSTOM_API_ID","STATUS") stops at STATUS and gives false. With no arguments the loop never
    * runs and the result is true.
    */
   public static boolean isPrimaryKey(String... keys)
   {
        for(int i=0;i<keys.length;i++)
        {
            if (!ArrayUtils.contains(pkColumns,keys[i]))
                return false;
        }
        return true;
   }
   
    /**
     * Looks up a value by its exact upper-case column name. Any other name, null included, returns
     * null, which a caller cannot tell apart from a column whose value is null. The
     * referenced-object fields have no name here.
     */
    public Object get(String colName)// No I18N
    {
        
        if ("CUSTOM_API_ID".equals(colName))
        {
            return getCustomApiId();
        }
        if ("DISPLAY_NAME".equals(colName))
        {
            return getDisplayName();
        }
        if ("ZC_ACCOUNT_ID".equals(colName))
        {
            return getZcAccountId();
        }
        if ("LINK_NAME".equals(colName))
        {
            return getLinkName();
        }
        if ("DESCRIPTION".equals(colName))
        {
            return getDescription();
        }
        if ("STATUS".equals(colName))
        {
            return getStatus();
        }
        if ("CREATED_DATETIME".equals(colName))
        {
            return getCreatedDatetime();
        }
        if ("MODIFIED_DATETIME".equals(colName))
        {
            return getModifiedDatetime();
        }
        if ("CREATED_BY".equals(colName))
        {
            return getCreatedBy();
        }
        if ("MODIFIED_BY".equals(colName))
        {
            return getModifiedBy();
        }
        return null;
    }
     
		
		/**
		 * @param customApiId
		 */
		
		public void setCustomApiId(Long customApiId)
		{
			// The id drives equals, hashCode, getPrimaryKey, getRowWithPK and
			// getPrimaryKeyCriteria. hashCode stores its result on first use with a non-null id,
			// and later calls return that stored result even after this setter runs.
			this.customApiId=customApiId;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getCustomApiId()
		{
			return this.customApiId;
		}
		
		/**
		 * @param displayName
		 */
		
		public void setDisplayName(String displayName)
		{
			this.displayName=displayName;
		}
		
		/**
		 * @return String
		 */
		
		public String getDisplayName()
		{
			return this.displayName;
		}
		
		/**
		 * @param zcAccountId
		 */
		
		public void setZcAccountId(Long zcAccountId)
		{
			// Changes only the foreign-key value; zcAccountIdBean keeps whatever ZC_Account it
			// held until updateRelations or setZcAccountIdBean replaces it.
			this.zcAccountId=zcAccountId;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getZcAccountId()
		{
			return this.zcAccountId;
		}
		
		/**
		 * @param linkName
		 */
		
		public void setLinkName(String linkName)
		{
			this.linkName=linkName;
		}
		
		/**
		 * @return String
		 */
		
		public String getLinkName()
		{
			return this.linkName;
		}
		
		/**
		 * @param description
		 */
		
		public void setDescription(String description)
		{
			this.description=description;
		}
		
		/**
		 * @return String
		 */
		
		public String getDescription()
		{
			return this.description;
		}
		
		/**
		 * @param status
		 */
		
		public void setStatus(Integer status)
		{
			this.status=status;
		}
		
		/**
		 * @return Integer
		 */
		
		public Integer getStatus()
		{
			return this.status;
		}
		
		/**
		 * @param createdDatetime
		 */
		
		public void setCreatedDatetime(Long createdDatetime)
		{
			this.createdDatetime=createdDatetime;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getCreatedDatetime()
		{
			return this.createdDatetime;
		}
		
		/**
		 * @param modifiedDatetime
		 */
		
		public void setModifiedDatetime(Long modifiedDatetime)
		{
			this.modifiedDatetime=modifiedDatetime;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getModifiedDatetime()
		{
			return this.modifiedDatetime;
		}
		
		/**
		 * @param createdBy
		 */
		
		public void setCreatedBy(Long createdBy)
		{
			// Like the account id, this does not touch createdByBean; updateRelations resolves the
			// MyUsers object from it.
			this.createdBy=createdBy;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getCreatedBy()
		{
			return this.createdBy;
		}
		
		/**
		 * @param modifiedBy
		 */
		
		public void setModifiedBy(Long modifiedBy)
		{
			// modifiedByBean likewise stays as it was until updateRelations runs again.
			this.modifiedBy=modifiedBy;
		}
		
		/**
		 * @return Long
		 */
		
		public Long getModifiedBy()
		{
			return this.modifiedBy;
		}
		
		/**
		 * Sets the reference directly, without changing zcAccountId or adding an entry to the
		 * parent data set's relation index the way updateRelations does.
		 */
		public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
		{
			this.zcAccountIdBean=zcAccountIdBean;
		}
		
		/**
		 * @return ZC_Account
		 */
		
		public ZC_Account getZcAccountIdBean()
		{
			return this.zcAccountIdBean;
		}
		
		/**
		 * Direct assignment; createdBy and the relation index are left unchanged.
		 */
		public void setCreatedByBean(MyUsers createdByBean)
		{
			this.createdByBean=createdByBean;
		}
		
		/**
		 * @return MyUsers
		 */
		
		public MyUsers getCreatedByBean()
		{
			return this.createdByBean;
		}
		
		/**
		 * Direct assignment; modifiedBy and the relation index are left unchanged.
		 */
		public void setModifiedByBean(MyUsers modifiedByBean)
		{
			this.modifiedByBean=modifiedByBean;
		}
		
		/**
		 * @return MyUsers
		 */
		
		public MyUsers getModifiedByBean()
		{
			return this.modifiedByBean;
		}
		
		public static Predicate getPKPredicate(Long customApiId)
		{
			// Wraps the single id-equality predicate in an all-of predicate; with one member it
			// matches exactly the objects that customApiIdEqual(customApiId) matches.
			return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{customApiIdEqual(customApiId)});
		}
		
			public void update(Row row) throws DataAccessException,IllegalArgumentException
			{
	 			// Overwrites all ten columns from a persistence Row. A null row is ignored, and a
	 			// row for another table throws IllegalArgumentException before any field changes.
	 			if(row==null)
	 			{
	 				return;
	 			}
	 			String tableName = row.getOriginalTableName();
	 			if(!tableName.equals(getTableNameInDataBase()))
	 			{
	 				throw new IllegalArgumentException("Tablenames do not match");
	 			}
	 			// Each value is cast to its field's type. A Row that holds, say, a Long in STATUS
	 			// throws ClassCastException after the first five columns are already set. Relation
	 			// references are not refreshed here, so call updateRelations afterwards if they
	 			// are needed.
	 			setCustomApiId((Long)row.get("CUSTOM_API_ID"));
	 			setDisplayName((String)row.get("DISPLAY_NAME"));
	 			setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	 			setLinkName((String)row.get("LINK_NAME"));
	 			setDescription((String)row.get("DESCRIPTION"));
	 			setStatus((Integer)row.get("STATUS"));
	 			setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
	 			setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	 			setCreatedBy((Long)row.get("CREATED_BY"));
	 			setModifiedBy((Long)row.get("MODIFIED_BY"));
			}
			
			public void update(EntityRow row) throws SQLException
			{	
	  			// Reads values by position, 0 for CUSTOM_API_ID through 9 for MODIFIED_BY, the
	  			// same column order that get, toString and writeExternal use. A null row is
	  			// ignored, and a row for another table throws IllegalArgumentException.
	  			if(row!=null)
	  			{
	  				if(!row.getTableName().equals(getTableNameInDataBase()))
		 			{
		 				throw new IllegalArgumentException("Table names do not match");
		 			}
		 			
		 			// A full row assigns all ten fields in one pass, nulls included.
		 			if(row.allColumnValuesPresent())
		 			{
						setCustomApiId((Long)row.get(0));
						setDisplayName((String)row.get(1));
						setZcAccountId((Long)row.get(2));
						setLinkName((String)row.get(3));
						setDescription((String)row.get(4));
						setStatus((Integer)row.get(5));
						setCreatedDatetime((Long)row.get(6));
						setModifiedDatetime((Long)row.get(7));
						setCreatedBy((Long)row.get(8));
						setModifiedBy((Long)row.get(9));
					}
		 			else
		 			{
		 				// A partial row updates only the positions marked present and leaves the
		 				// other fields as they were. For example, a row that carries just
		 				// positions 1 and 5 changes displayName and status and keeps the rest.
		 				if(row.isColumnValuePresent(0))
		 				{
		 					setCustomApiId((Long)row.get(0));
		 				}
		 				if(row.isColumnValuePresent(1))
		 				{
		 					setDisplayName((String)row.get(1));
		 				}
		 				if(row.isColumnValuePresent(2))
		 				{
		 					setZcAccountId((Long)row.get(2));
		 				}
		 				if(row.isColumnValuePresent(3))
		 				{
		 					setLinkName((String)row.get(3));
		 				}
		 				if(row.isColumnValuePresent(4))
		 				{
		 					setDescription((String)row.get(4));
		 				}
		 				if(row.isColumnValuePresent(5))
		 				{
		 					setStatus((Integer)row.get(5));
		 				}
		 				if(row.isColumnValuePresent(6))
		 				{
		 					setCreatedDatetime((Long)row.get(6));
		 				}
		 				if(row.isColumnValuePresent(7))
		 				{
		 					setModifiedDatetime((Long)row.get(7));
		 				}
		 				if(row.isColumnValuePresent(8))
		 				{
		 					setCreatedBy((Long)row.get(8));
		 				}
		 				if(row.isColumnValuePresent(9))
		 				{
		 					setModifiedBy((Long)row.get(9));
		 				}
		  			}
		  		}
		  	}
		  	
		  	/**
		     * Resolves the referenced ZC_Account and MyUsers beans of this entity
		     * from the parent data set and registers the relations there.
		     */
		     public void updateRelations()
		     {
		        // The three blocks below follow the same steps: skip when the foreign-key value is
		        // null, otherwise find the target in parentDataSet and, if it is found, store it
		        // and register the link under the column name. parentDataSet must be set whenever
		        // any of the three ids is non-null, or the lookup throws NullPointerException.
		        ZC_Account customApiFkEntity = null;
			  if (zcAccountId != null)
			  {
				   // When ZC_ACCOUNT_ID is ZC_Account's whole primary key, the target is fetched
				   // by EntityKey; otherwise a predicate built by ZC_Account is handed to
				   // getEntity.
				   if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
				   {
				   	EntityKey key=new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				   	customApiFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",key);
				   }
				   else
				   {
					   BeanPredicate customApiFkPredicate=ZC_Account.zcAccountIdEqual(zcAccountId);
					   customApiFkEntity=(ZC_Account)parentDataSet.getEntity(customApiFkPredicate);
				   }
			  }
			  // customApiFkEntity is null when zcAccountId is null or when no match was found. In
			  // that case zcAccountIdBean keeps its earlier value and no index entry is added.
			  if (customApiFkEntity != null)
			  {
			  	this.setZcAccountIdBean(customApiFkEntity);
				// Records in the data set's relation index that this object refers to
				// customApiFkEntity through ZC_ACCOUNT_ID.
				parentDataSet.updateRelationIndex(customApiFkEntity,this,"ZC_ACCOUNT_ID");
			  }
			  
			  MyUsers customApiFk1Entity = null;
			  if (createdBy != null)
			  {
				   // CREATED_BY refers to MyUsers.USER_ID, so the choice between key lookup and
				   // predicate lookup is made on that column.
				   if (MyUsers.isPrimaryKey("USER_ID"))
				   {
				   	EntityKey key=new com.zoho.creator.entitymodel.EntityKey(createdBy);
				   	customApiFk1Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
				   }
				   else
				   {
					   BeanPredicate customApiFk1Predicate=MyUsers.userIdEqual(createdBy);
					   customApiFk1Entity=(MyUsers)parentDataSet.getEntity(customApiFk1Predicate);
				   }
			  }
			  if (customApiFk1Entity != null)
			  {
			  	this.setCreatedByBean(customApiFk1Entity);
				parentDataSet.updateRelationIndex(customApiFk1Entity,this,"CREATED_BY");
			  }
			  
			  // MODIFIED_BY resolves the same way as CREATED_BY. When both hold the same user id,
			  // both lookups use that id and two index entries are made under different column
			  // names.
			  MyUsers customApiFk2Entity = null;
			  if (modifiedBy != null)
			  {
				   if (MyUsers.isPrimaryKey("USER_ID"))
				   {
				   	EntityKey key=new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				   	customApiFk2Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
				   }
				   else
				   {
					   BeanPredicate customApiFk2Predicate=MyUsers.userIdEqual(modifiedBy);
					   customApiFk2Entity=(MyUsers)parentDataSet.getEntity(customApiFk2Predicate);
				   }
			  }
			  if (customApiFk2Entity != null)
			  {
			  	// As with the other blocks, a failed lookup leaves modifiedByBean unchanged.
			  	this.setModifiedByBean(customApiFk2Entity);
				parentDataSet.updateRelationIndex(customApiFk2Entity,this,"MODIFIED_BY");
			  }
		   	  
		      }

			/**
			 * Answers one filter condition against this object's current value. Operator codes
			 * follow the predicate factories below: 0 equal, 1 not equal, 4 at least, 5 greater, 6
			 * at most, 7 less, 8 in, 9 not in, and for text columns 10 starts with, 11 ends with,
			 * 12 contains, 13 not contains. Any other code, including 2 and 3, and any unknown
			 * column give false.
			 */
			public boolean evaluate(String columnName,Object valueToCompare,int operator)
			{
				if ("CUSTOM_API_ID".equals(columnName))
				{
						// Codes 0 and 1 pass valueToCompare uncast. Codes 4 to 7 cast it to Long
						// and codes 8 and 9 cast it to Collection, so a value of another type
						// throws ClassCastException rather than returning false. Example: with id
						// 7, evaluate("CUSTOM_API_ID", 7L, 5) calls
						// BeanPredicateUtil.greaterThan(7, 7L).
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getCustomApiId(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getCustomApiId(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCustomApiId(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getCustomApiId(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCustomApiId(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getCustomApiId(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getCustomApiId(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getCustomApiId(),(Collection)valueToCompare);
							default:return false;
						}
				}
				if ("DISPLAY_NAME".equals(columnName))
				{
						// Text columns add codes 10 to 13, and each of those casts valueToCompare
						// to String.
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getDisplayName(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getDisplayName(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getDisplayName(),(String)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getDisplayName(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getDisplayName(),(Collection)valueToCompare);
							case 10 : return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)valueToCompare);
							case 11 : return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)valueToCompare);
							case 12 : return BeanPredicateUtil.contains(this.getDisplayName(),(String)valueToCompare);
							case 13 : return BeanPredicateUtil.notContains(this.getDisplayName(),(String)valueToCompare);
							default:return false;
						}
				}
				// Compares the stored account id, not the resolved zcAccountIdBean.
				if ("ZC_ACCOUNT_ID".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getZcAccountId(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getZcAccountId(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)valueToCompare);
							default:return false;
						}
				}
				// Same text operator set as DISPLAY_NAME.
				if ("LINK_NAME".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getLinkName(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getLinkName(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getLinkName(),(String)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getLinkName(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)valueToCompare);
							case 10 : return BeanPredicateUtil.startsWith(this.getLinkName(),(String)valueToCompare);
							case 11 : return BeanPredicateUtil.endsWith(this.getLinkName(),(String)valueToCompare);
							case 12 : return BeanPredicateUtil.contains(this.getLinkName(),(String)valueToCompare);
							case 13 : return BeanPredicateUtil.notContains(this.getLinkName(),(String)valueToCompare);
							default:return false;
						}
				}
				// Same text operator set as DISPLAY_NAME.
				if ("DESCRIPTION".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getDescription(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getDescription(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getDescription(),(String)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getDescription(),(String)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getDescription(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getDescription(),(Collection)valueToCompare);
							case 10 : return BeanPredicateUtil.startsWith(this.getDescription(),(String)valueToCompare);
							case 11 : return BeanPredicateUtil.endsWith(this.getDescription(),(String)valueToCompare);
							case 12 : return BeanPredicateUtil.contains(this.getDescription(),(String)valueToCompare);
							case 13 : return BeanPredicateUtil.notContains(this.getDescription(),(String)valueToCompare);
							default:return false;
						}
				}
				// STATUS is the Integer column, so ordered comparisons need an Integer; passing a
				// Long such as 5L throws ClassCastException.
				if ("STATUS".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getStatus(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getStatus(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getStatus(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getStatus(),(Collection)valueToCompare);
							default:return false;
						}
				}
				// Datetime columns are held as Long values, so range codes need a Long argument.
				if ("CREATED_DATETIME".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getCreatedDatetime(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)valueToCompare);
							default:return false;
						}
				}
				if ("MODIFIED_DATETIME".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getModifiedDatetime(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)valueToCompare);
							default:return false;
						}
				}
				// Compares the stored user id, not the resolved createdByBean.
				if ("CREATED_BY".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getCreatedBy(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getCreatedBy(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)valueToCompare);
							default:return false;
						}
				}
				// Compares the stored user id, not the resolved modifiedByBean.
				if ("MODIFIED_BY".equals(columnName))
				{
						switch(operator)
						{
							case 0: return BeanPredicateUtil.equal(this.getModifiedBy(),valueToCompare);
							case 1: return BeanPredicateUtil.notEqual(this.getModifiedBy(),valueToCompare);
							case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)valueToCompare);
							case 5: return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)valueToCompare);
							case 6: return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)valueToCompare);
							case 7: return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)valueToCompare);
							case 8: return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)valueToCompare);
							case 9: return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)valueToCompare);
							default:return false;
						}
				}
							// Reached when columnName matches none of the ten columns, null
							// included.
							return false;
			}

			public boolean equals(Object object)
			{
				// Equality depends on customApiId alone, so two objects with the same id and
				// different other columns are equal.
				if(object == null)
				{
					return false;
				}
		
				if(this == object)
				{
					return true;
				}
	
				// Instances of any subclass of Custom_Api also pass this check.
				if(!(object instanceof Custom_Api))
				{
					return false;
				}
				Custom_Api passedCustom_Api=(Custom_Api)object;
				boolean isPassedCustomApiIdNull=passedCustom_Api.getCustomApiId()==null;
				boolean isThisCustomApiIdNull=this.customApiId==null;

				// Both ids non-null: compared with Long.equals, so 5L matches 5L. Both null: falls
				// through to true. Exactly one null: the else branch returns false.
				if(!(isPassedCustomApiIdNull||isThisCustomApiIdNull))
				{
					if (!passedCustom_Api.getCustomApiId().equals(this.customApiId))
					{
						return false;
					}
				}
				else if (isPassedCustomApiIdNull!=isThisCustomApiIdNull)
				{
					return false;
				}
				return true;
			}

			public int hashCode()
			{
				// Computed lazily from customApiId. With id 10, the first call stores -1 + 10 = 9,
				// because a Long's hash for a non-negative value below 2^31 is the value itself,
				// and later calls return 9. With a null id nothing is stored and -1 is returned,
				// which agrees with equals treating all null-id objects as equal. Id 0 also leaves
				// -1 stored, so it is recomputed on each call with the same result.
				if(this.hashCode==-1&&customApiId!=null)
				{
				hashCode=hashCode+customApiId.hashCode();
				}
				return this.hashCode;
			}

			public String toString()
			{
				// Produces text such as
				// Custom_Api={CUSTOM_API_ID=7,DISPLAY_NAME=Orders,...,MODIFIED_BY=null}, with the
				// ten columns in position order. Null values appear as the text null, and the
				// referenced objects are not printed.
				String DELIMITER=",";
				String DELIMITEREQUAL="=";
					StringBuilder sb=new StringBuilder();
					sb.append(getTableNameInDataBase());
					sb.append(DELIMITEREQUAL);
					sb.append("{");
					sb.append("CUSTOM_API_ID");
					sb.append(DELIMITEREQUAL);
					sb.append(getCustomApiId());
					sb.append(DELIMITER);
					sb.append("DISPLAY_NAME");
					sb.append(DELIMITEREQUAL);
					sb.append(getDisplayName());
					sb.append(DELIMITER);
					sb.append("ZC_ACCOUNT_ID");
					sb.append(DELIMITEREQUAL);
					sb.append(getZcAccountId());
					sb.append(DELIMITER);
					sb.append("LINK_NAME");
					sb.append(DELIMITEREQUAL);
					sb.append(getLinkName());
					sb.append(DELIMITER);
					sb.append("DESCRIPTION");
					sb.append(DELIMITEREQUAL);
					sb.append(getDescription());
					sb.append(DELIMITER);
					sb.append("STATUS");
					sb.append(DELIMITEREQUAL);
					sb.append(getStatus());
					sb.append(DELIMITER);
					sb.append("CREATED_DATETIME");
					sb.append(DELIMITEREQUAL);
					sb.append(getCreatedDatetime());
					sb.append(DELIMITER);
					sb.append("MODIFIED_DATETIME");
					sb.append(DELIMITEREQUAL);
					sb.append(getModifiedDatetime());
					sb.append(DELIMITER);
					sb.append("CREATED_BY");
					sb.append(DELIMITEREQUAL);
					sb.append(getCreatedBy());
					sb.append(DELIMITER);
					sb.append("MODIFIED_BY");
					sb.append(DELIMITEREQUAL);
					sb.append(getModifiedBy());
					sb.append("}");
				return sb.toString();
			}

	/**
	 * Externalizable interface getting called at time of instatiate or serialize
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
	
		// Each column is written as a marker byte followed, when present, by its value: 112 alone
		// for null, or 115 then the value. Columns go out in position order from CUSTOM_API_ID to
		// MODIFIED_BY, and readExternal reads them back in exactly that order, so adding or
		// reordering a column must change both methods together.
		if (this.customApiId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(customApiId);
		}
		
		// Strings use writeUTF, which throws UTFDataFormatException when the encoded text exceeds
		// 65535 bytes, so an oversized displayName, linkName or description fails the whole write.
		if (this.displayName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(displayName);
		}
		
		if (this.zcAccountId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
		
		if (this.linkName==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(linkName);
		}
		
		if (this.description==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(description);
		}
		
		// status is the Integer column and goes out as a 4-byte int, while the Long columns use
		// 8-byte longs.
		if (this.status==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(status);
		}
		
		if (this.createdDatetime==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(createdDatetime);
		}
		
		if (this.modifiedDatetime==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(modifiedDatetime);
		}
		
		if (this.createdBy==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(createdBy);
		}
		
		if (this.modifiedBy==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(modifiedBy);
		}
		
	}

	/**
	 * Consumes the stream in the order writeExternal produced it. parentDataSet and the referenced
	 * objects are not restored, so set the data set and call updateRelations before relying on
	 * them.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		
		// Any marker other than 112 is taken as a present value. A null marker leaves the field as
		// it was, which is null on an object made by the no-argument constructor. A stream out of
		// step with this layout misreads every following field or ends in EOFException.
		if (in.readByte()!=112)
		{
			customApiId=in.readLong();
		}
		
		if (in.readByte()!=112)
		{
			displayName=in.readUTF();
		}
		
		if (in.readByte()!=112)
		{
			zcAccountId=in.readLong();
		}
		
		if (in.readByte()!=112)
		{
			linkName=in.readUTF();
		}
		
		if (in.readByte()!=112)
		{
			description=in.readUTF();
		}
		
		// Reads a 4-byte int, matching writeInt for status; the other numeric columns read 8-byte
		// longs.
		if (in.readByte()!=112)
		{
			status=in.readInt();
		}
		
		if (in.readByte()!=112)
		{
			createdDatetime=in.readLong();
		}
		
		if (in.readByte()!=112)
		{
			modifiedDatetime=in.readLong();
		}
		
		if (in.readByte()!=112)
		{
			createdBy=in.readLong();
		}
		
		if (in.readByte()!=112)
		{
			modifiedBy=in.readLong();
		}
		
	}
		
	/**
	 * supports for BeanPredicate
	 **/
	public static BeanPredicate customApiIdEqual(Long customApiId)
	{
		// Each factory wraps the table name, column name, value and an operator code in a
		// BeanPredicate. The codes are the ones evaluate switches on, so a Custom_Api object can
		// answer a predicate made here.
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,0);
	}
	public static BeanPredicate customApiIdGreaterThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,4);
	}
	public static BeanPredicate customApiIdGreaterThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,5);
	}
	/**
	 * The In and NotIn factories take a List, which reaches evaluate as the Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate customApiIdIn(List<Long> customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,8);
	}
	public static BeanPredicate customApiIdLessThanOrEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,6);
	}
	public static BeanPredicate customApiIdLessThan(Long customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,7);
	}
	public static BeanPredicate customApiIdNotEqual(Long customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,1);
	}
	public static BeanPredicate customApiIdNotIn(List<Long> customApiId)
	{
		return new BeanPredicate("Custom_Api","CUSTOM_API_ID",customApiId,9);
	}
	/**
	 * Codes 10 to 13 are generated only for the text columns DISPLAY_NAME, LINK_NAME and
	 * DESCRIPTION, matching the extra cases evaluate has for them.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Custom_Api","DISPLAY_NAME",displayName,9);
	}
	/**
	 * These filter on this table's own ZC_ACCOUNT_ID column; updateRelations instead asks
	 * ZC_Account for a predicate on its side.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Custom_Api","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * Same eight-plus-four operator set as the DISPLAY_NAME factories.
	 */
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Custom_Api","LINK_NAME",linkName,9);
	}
	/**
	 * Same eight-plus-four operator set as the DISPLAY_NAME factories.
	 */
	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("Custom_Api","DESCRIPTION",description,9);
	}
	/**
	 * STATUS factories take an Integer or a list of Integers, matching the Integer casts in
	 * evaluate's STATUS branch.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,0);
	}
	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,4);
	}
	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,5);
	}
	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,8);
	}
	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,6);
	}
	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,7);
	}
	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,1);
	}
	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Custom_Api","STATUS",status,9);
	}
	/**
	 * Datetime values are plain Long numbers here, and the range codes 4 to 7 reach evaluate's
	 * Long casts.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Custom_Api","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * The CREATED_BY and MODIFIED_BY filters compare stored user id values, not the referenced
	 * MyUsers objects.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Custom_Api","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Custom_Api","MODIFIED_BY",modifiedBy,9);
	}

	/**
	 * supports for getting Join
	 **/
	
	public static Join getZcAccountIdJoin(int join_type)
        {
        	// Joins ZC_Account to Custom_Api on ZC_ACCOUNT_ID in both tables. The first table name
        	// goes with str_FCols and the second with str_RCols, paired by position, and join_type
        	// is passed through unchanged.
        	String[] str_FCols = {"ZC_ACCOUNT_ID"};
        	String[] str_RCols = {"ZC_ACCOUNT_ID"};
     	    Join j_Join =  new Join("ZC_Account","Custom_Api",str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedZcAccountIdJoin(int join_type)
        {
        	String[] str_FCols = {"ZC_ACCOUNT_ID"};
        	String[] str_RCols = {"ZC_ACCOUNT_ID"};
			// The same link with the tables and column arrays swapped, putting Custom_Api first.
			Join j_Join = new Join("Custom_Api","ZC_Account",str_RCols,str_FCols,join_type);
			return j_Join;        	
        }
        
	public static Join getZcAccountIdJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"ZC_ACCOUNT_ID"};
        	String[] str_RCols = {"ZC_ACCOUNT_ID"};
        	// A null or empty alias gives a plain Table, otherwise an aliased one. basetable_alias
        	// names the ZC_Account side and reftable_alias the Custom_Api side.
        	Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",basetable_alias);
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",reftable_alias);
     	    Join j_Join =  new Join(t_Table,rt_Table,str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedZcAccountIdJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"ZC_ACCOUNT_ID"};
        	String[] str_RCols = {"ZC_ACCOUNT_ID"};
        	// Here basetable_alias applies to Custom_Api, now the first table, and reftable_alias
        	// to ZC_Account, so each alias follows its position in the join rather than its table.
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("ZC_Account") : new Table("ZC_Account",reftable_alias);
			Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",basetable_alias);
			Join j_Join = new Join(t_Table,rt_Table,str_RCols,str_FCols,join_type);
			return j_Join;   	
        }
        
	public static Join getCreatedByJoin(int join_type)
        {
        	// Matches MyUsers.USER_ID to Custom_Api.CREATED_BY; unlike the account join, the two
        	// sides use different column names.
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"CREATED_BY"};
     	    Join j_Join =  new Join("MyUsers","Custom_Api",str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedCreatedByJoin(int join_type)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"CREATED_BY"};
			// Reversed form: Custom_Api.CREATED_BY first, MyUsers.USER_ID second.
			Join j_Join = new Join("Custom_Api","MyUsers",str_RCols,str_FCols,join_type);
			return j_Join;        	
        }
        
	public static Join getCreatedByJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"CREATED_BY"};
        	// Separate aliases let the created-by and modified-by joins both bring MyUsers into
        	// one query under different names.
        	Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",basetable_alias);
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",reftable_alias);
     	    Join j_Join =  new Join(t_Table,rt_Table,str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedCreatedByJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"CREATED_BY"};
        	// As in the reversed account join, basetable_alias goes with Custom_Api and
        	// reftable_alias with MyUsers.
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",reftable_alias);
			Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",basetable_alias);
			Join j_Join = new Join(t_Table,rt_Table,str_RCols,str_FCols,join_type);
			return j_Join;   	
        }
        
	public static Join getModifiedByJoin(int join_type)
        {
        	// Same shape as the created-by join, using MODIFIED_BY.
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"MODIFIED_BY"};
     	    Join j_Join =  new Join("MyUsers","Custom_Api",str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedModifiedByJoin(int join_type)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"MODIFIED_BY"};
			// Reversed form: Custom_Api.MODIFIED_BY first, MyUsers.USER_ID second.
			Join j_Join = new Join("Custom_Api","MyUsers",str_RCols,str_FCols,join_type);
			return j_Join;        	
        }
        
	public static Join getModifiedByJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"MODIFIED_BY"};
        	Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",basetable_alias);
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",reftable_alias);
     	    Join j_Join =  new Join(t_Table,rt_Table,str_FCols,str_RCols,join_type);
        	return j_Join;
        }
        
	public static Join getReversedModifiedByJoin(int join_type,String basetable_alias,String reftable_alias)
        {
        	String[] str_FCols = {"USER_ID"};
        	String[] str_RCols = {"MODIFIED_BY"};
        	// Aliases follow position as in the other reversed joins, with Custom_Api taking
        	// basetable_alias.
        	Table rt_Table=reftable_alias==null||reftable_alias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",reftable_alias);
			Table t_Table=basetable_alias==null||basetable_alias.isEmpty() ? new Table("Custom_Api") : new Table("Custom_Api",basetable_alias);
			Join j_Join = new Join(t_Table,rt_Table,str_RCols,str_FCols,join_type);
			return j_Join;   	
        }
        

	/**
	 * Passes its values unchanged to EntityKey; pkColumns lists a single key column,
	 * CUSTOM_API_ID.
	 */
	public static class CustomApiEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public CustomApiEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
