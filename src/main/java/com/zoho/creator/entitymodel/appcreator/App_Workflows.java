/*
 * Maps one row of the App_Workflows table to a bean with fourteen nullable column fields, and
 * supplies the helpers the entity layer needs to store, find and link such rows. Values arrive
 * through update from a persistence Row or an EntityRow, leave through get, getRowWithPK and
 * getPrimaryKeyCriteria, and travel between processes through writeExternal and readExternal. Once
 * loaded into a parent EntityDataSet, updateRelations resolves the APPLICATION_ID, CREATED_BY and
 * MODIFIED_BY values to WebApplication and MyUsers beans held in that same data set. Static
 * factories build BeanPredicate filters and Join objects for each column and foreign key, and
 * evaluate applies the same operator codes to one bean in memory. Identity, equality, hashing and
 * the primary-key helpers all rest on WORKFLOW_ID alone.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, index and query it, and Externalizable so it
 * controls its own binary form through writeExternal and readExternal.
 */
public  class App_Workflows implements Entity,Externalizable
{
	/**
	 * Kept fixed so that serialized instances stay readable; the field layout itself is governed
	 * by the byte order in writeExternal and readExternal.
	 */
	static final long serialVersionUID = -727514942L;
	
	
	
	/**
	 * Caches the hash from hashCode(); -1 means not yet computed, and each constructor sets it
	 * back to -1 so a new or copied bean computes its own hash.
	 */
	private int hashCode = -1;
	
	/**
	 * Public no-argument constructor, which Externalizable requires so readExternal can fill a
	 * fresh instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public  App_Workflows()
	{
		hashCode = -1;
	}
			
	/**
	 * Creates an empty bean already attached to a data set, so updateRelations can run once the
	 * column values have been filled in.
	 */
	public  App_Workflows(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
			
	/**
	 * Copies the fourteen column values from e but not the three resolved beans, so the copy must
	 * run updateRelations against its own data set to rebuild those links.
	 */
	public  App_Workflows(EntityDataSet parentDataSet, App_Workflows e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		workflowId = e.getWorkflowId();
		name = e.getName();
		linkName = e.getLinkName();
		description = e.getDescription();
		applicationId = e.getApplicationId();
		sequenceNumber = e.getSequenceNumber();
		status = e.getStatus();
		type = e.getType();
		creationDate = e.getCreationDate();
		modifiedDate = e.getModifiedDate();
		createdDatetime = e.getCreatedDatetime();
		modifiedDatetime = e.getModifiedDatetime();
		createdBy = e.getCreatedBy();
		modifiedBy = e.getModifiedBy();

	}
	
	/**
	 * Hashable primary-key value object that the data set uses to look up a bean by WORKFLOW_ID,
	 * for example through getEntity(name, key) as updateRelations does for other tables.
	 */
	public static class AppWorkflowsEntityKey implements EntityKey
	{
		/**
		 * Holds a primitive long, so building a key from a null id is not possible; the caller
		 * must unbox first.
		 */
		private final long workflowId;
		
		
		/**
		 * Computed once in the constructor, since workflowId is final and the hash can never
		 * change.
		 */
		private final int hashCode;
		
		public AppWorkflowsEntityKey(long workflowId)
		{
			this.workflowId = workflowId;
			
			// Long.hashCode folds the high 32 bits into the low 32 bits with XOR, so id 5 gives 5,
			// while 4294967296 (2^32) gives 1.
			hashCode = Long.hashCode(workflowId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			// Two keys are equal only when they are of exactly the same class and carry the same
			// id; a subclass instance never matches.
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			AppWorkflowsEntityKey passedEntityKey = (AppWorkflowsEntityKey)object;
			if(workflowId != passedEntityKey.workflowId)
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints the id in brackets, for example [42].
			return "[" + workflowId + "]";
		}
	}
		
	/**
	 * Returns a new bean through the copy constructor, bound to the given data set, with column
	 * values but no related beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Workflows(parentDataSet, this);
	}
	
	
	/**
	 * Used both as the name in built Rows and as the value that update compares against the
	 * incoming row's table name.
	 */
	public String getTableNameInDataBase()
	{
		return "App_Workflows";
	}
	
	/**
	 * The data set that owns this bean; updateRelations looks up related beans and records
	 * relation indexes through it, so it must be non-null before any non-null foreign key is
	 * resolved.
	 */
	private EntityDataSet parentDataSet;
	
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
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long field is auto-unboxed into the key's long parameter, so a bean whose workflowId
		// is still null throws NullPointerException here.
		EntityKey key = new AppWorkflowsEntityKey(workflowId);
		return key;
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Carries only WORKFLOW_ID, which is enough to identify the row for a lookup or delete
		// without sending the other columns.
		Row row = new Row("App_Workflows");
		row.set("WORKFLOW_ID", workflowId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column WORKFLOW_IDColumn = new Column("App_Workflows", "WORKFLOW_ID");
		// Builds a single-column criterion on App_Workflows.WORKFLOW_ID with comparator code 0,
		// the code this file also uses for equality in its predicates.
		pkCriteria = new Criteria(WORKFLOW_IDColumn, workflowId, 0);
		return pkCriteria;
	}
	
	
	/**
	 * The single primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"WORKFLOW_ID"};

	/**
	 * Returns the shared static array itself rather than a copy, so a caller that edits it also
	 * changes what isPrimaryKey checks.
	 */
	public static  String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every name passed is in pkColumns: ("WORKFLOW_ID") gives true,
	 * ("WORKFLOW_ID", "NAME") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String ... keys) 
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if(!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}
		// Reached also with no arguments at all, since the loop never runs, so an empty call
		// returns true.
		return true;
	}

	/**
	 * Primary-key value; equals, hashCode, getPrimaryKey and every key helper depend on it.
	 */
	private Long workflowId;

	private String name;

	private String linkName;

	private String description;

	private Long applicationId;

	private Integer sequenceNumber;

	private Integer status;

	private Integer type;

	/**
	 * The only column held as a Timestamp, so writeExternal stores it with writeObject rather than
	 * a primitive write.
	 */
	private Timestamp creationDate;

	private Long modifiedDate;

	private Long createdDatetime;

	private Long modifiedDatetime;

	private Long createdBy;

	private Long modifiedBy;

	/**
	 * Resolved WebApplication for applicationId, filled only by updateRelations or the setter; it
	 * is never serialized or copied.
	 */
	private WebApplication applicationIdBean;

	/**
	 * Resolved MyUsers for createdBy, filled by updateRelations when the data set holds a matching
	 * user.
	 */
	private MyUsers createdByBean;

	/**
	 * Resolved MyUsers for modifiedBy; it can be the same object as createdByBean when both ids
	 * match.
	 */
	private MyUsers modifiedByBean;

	/**
	 * Maps a database column name to its current field value by exact, case-sensitive comparison,
	 * so "workflow_id" matches nothing.
	 */
	@Override
	public Object get(String columnName)
	{
		
		if("WORKFLOW_ID".equals(columnName))
		{
			return getWorkflowId();
		}
		
		
		if("NAME".equals(columnName))
		{
			return getName();
		}
		
		
		if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		
		
		if("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}
		
		
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		
		
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		
		
		if("STATUS".equals(columnName))
		{
			return getStatus();
		}
		
		
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		
		
		if("CREATION_DATE".equals(columnName))
		{
			return getCreationDate();
		}
		
		
		if("MODIFIED_DATE".equals(columnName))
		{
			return getModifiedDate();
		}
		
		
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		
		
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		
		
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		
		
		if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		

		// An unknown or null column name also yields null here, which a caller cannot tell apart
		// from a column whose value is null.
		return null;
	}

		/**
		 * The setters only assign; they do not touch the cached hash or the resolved beans, so
		 * changing an id does not refresh either one.
		 */
		public void setWorkflowId(Long workflowId)
	{
		this.workflowId = workflowId;
	}

	public Long getWorkflowId()
	{
		return workflowId;
	}

		public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

		public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}

	public String getLinkName()
	{
		return linkName;
	}

		public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

		public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return applicationId;
	}

		public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}

		public void setStatus(Integer status)
	{
		this.status = status;
	}

	public Integer getStatus()
	{
		return status;
	}

		public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getType()
	{
		return type;
	}

		public void setCreationDate(Timestamp creationDate)
	{
		this.creationDate = creationDate;
	}

	public Timestamp getCreationDate()
	{
		return creationDate;
	}

		public void setModifiedDate(Long modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public Long getModifiedDate()
	{
		return modifiedDate;
	}

		public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

		public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}

		public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	public Long getCreatedBy()
	{
		return createdBy;
	}

		public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	
	/**
	 * Sets the related bean directly; updateRelations calls this but also records the relation
	 * index, which this setter alone does not.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}

		
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean()
	{
		return createdByBean;
	}

		
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean()
	{
		return modifiedByBean;
	}

	
	/**
	 * Wraps the single WORKFLOW_ID equality predicate in a commons-collections all-of predicate,
	 * which holds exactly when that one predicate holds.
	 */
	public static Predicate getPKPredicate(Long workflowId)
	{
			return PredicateUtils.allPredicate(new Predicate[]{workflowIdEqual(workflowId)}
			);
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field as it was.
		if(row == null)
		{
			return;
		}
		
		// Compares with the row's original table name, so a row that belongs to another table is
		// rejected with IllegalArgumentException before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
			
		// Every column is copied unconditionally, so a value the row holds as null clears the
		// field; a value of an unexpected Java type throws ClassCastException partway through,
		// leaving earlier fields already set.
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
		this.setName((String)row.get("NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setType((Integer)row.get("TYPE"));
		this.setCreationDate((Timestamp)row.get("CREATION_DATE"));
		this.setModifiedDate((Long)row.get("MODIFIED_DATE"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		
	}

	@Override
	public void update(EntityRow row) throws SQLException 
	{
		// A null EntityRow is ignored, matching update(Row).
		if(row == null)
		{
			return;
		}
		
		// Uses getTableName rather than the original table name used by update(Row); a mismatch
		// throws before any field changes.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Positions 0 to 13 follow the same column order as get, toString and the serialized form;
		// when all are present, they are copied in one pass.
		if(row.allColumnValuesPresent()) 
		{
			this.setWorkflowId((Long)row.get(0));
			this.setName((String)row.get(1));
			this.setLinkName((String)row.get(2));
			this.setDescription((String)row.get(3));
			this.setApplicationId((Long)row.get(4));
			this.setSequenceNumber((Integer)row.get(5));
			this.setStatus((Integer)row.get(6));
			this.setType((Integer)row.get(7));
			this.setCreationDate((Timestamp)row.get(8));
			this.setModifiedDate((Long)row.get(9));
			this.setCreatedDatetime((Long)row.get(10));
			this.setModifiedDatetime((Long)row.get(11));
			this.setCreatedBy((Long)row.get(12));
			this.setModifiedBy((Long)row.get(13));
		}
		else 
		{
			// Partial row: each column is copied only if the row marks it present, so a row
			// carrying just position 1 updates NAME and leaves the other thirteen fields as they
			// were.
			if(row.isColumnValuePresent(0))
			{
				this.setWorkflowId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLinkName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDescription((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setApplicationId((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setSequenceNumber((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setStatus((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setType((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setCreationDate((Timestamp)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setModifiedDate((Long)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setCreatedDatetime((Long)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setModifiedDatetime((Long)row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				this.setCreatedBy((Long)row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				this.setModifiedBy((Long)row.get(13));
			}
		}
	}

	/**
	 * Resolves the three foreign-key ids to beans held in parentDataSet, sets the matching bean
	 * fields and registers each link with updateRelationIndex under the column name; it should run
	 * after the column values are loaded.
	 */
	@Override
	public void updateRelations()
	{	

		WebApplication appWorkflowsFkEntity = null;
		// A null applicationId skips the lookup entirely, and a bean field set earlier is left
		// unchanged.
		if(this.applicationId != null)
		{
			// If APPLICATION_ID is the primary key of WebApplication, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key  = new WebApplication.WebApplicationEntityKey(this.applicationId);
				appWorkflowsFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate appWorkflowsFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				appWorkflowsFkEntity = (WebApplication)parentDataSet.getEntity(appWorkflowsFkPredicate);
			}
		}
		
		// Only a bean actually found in the data set is linked; when none matches,
		// applicationIdBean keeps its current value and no index entry is made.
		if(appWorkflowsFkEntity != null)
		{
			this.setApplicationIdBean(appWorkflowsFkEntity);
			// Registers this bean against the WebApplication through the APPLICATION_ID column so
			// the data set can map it back to this row.
			parentDataSet.updateRelationIndex(appWorkflowsFkEntity, this, "APPLICATION_ID");
		}
		// Same resolution for CREATED_BY, matched against MyUsers.USER_ID by key when that column
		// is the MyUsers primary key, or by predicate otherwise.
		MyUsers appWorkflowsFk1Entity = null;
		if(this.createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key  = new MyUsers.MyUsersEntityKey(this.createdBy);
				appWorkflowsFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appWorkflowsFk1Predicate = MyUsers.userIdEqual(this.createdBy);
				appWorkflowsFk1Entity = (MyUsers)parentDataSet.getEntity(appWorkflowsFk1Predicate);
			}
		}
		
		if(appWorkflowsFk1Entity != null)
		{
			this.setCreatedByBean(appWorkflowsFk1Entity);
			parentDataSet.updateRelationIndex(appWorkflowsFk1Entity, this, "CREATED_BY");
		}
		// Same resolution for MODIFIED_BY against MyUsers.USER_ID, indexed under MODIFIED_BY so
		// the two user links stay separate in the data set.
		MyUsers appWorkflowsFk2Entity = null;
		if(this.modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key  = new MyUsers.MyUsersEntityKey(this.modifiedBy);
				appWorkflowsFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate appWorkflowsFk2Predicate = MyUsers.userIdEqual(this.modifiedBy);
				appWorkflowsFk2Entity = (MyUsers)parentDataSet.getEntity(appWorkflowsFk2Predicate);
			}
		}
		
		if(appWorkflowsFk2Entity != null)
		{
			this.setModifiedByBean(appWorkflowsFk2Entity);
			parentDataSet.updateRelationIndex(appWorkflowsFk2Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this bean against value with an operator code: 0 equal, 1 not equal, 4
	 * at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for text columns only 10 starts
	 * with, 11 ends with, 12 contains, 13 does not contain.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		
		if("WORKFLOW_ID".equals(columnName))
		{ 
			// An operator code with no case leaves the switch, and because no later column name
			// matches it ends in the final return false; codes 2 and 3 therefore always give
			// false.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getWorkflowId(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getWorkflowId(),value);
				
				
				// Ordered comparisons cast value to Long, so passing an Integer or String throws
				// ClassCastException rather than returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getWorkflowId(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getWorkflowId(),(Long)value);
					
				// In and not in cast value to Collection; for example, with workflowId 7 and value
				// [3, 7], code 8 gives true and code 9 gives false.
				case 8:
					return BeanPredicateUtil.in(this.getWorkflowId(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getWorkflowId(),(Collection)value);
					
			}
		}
		
		
		if("NAME".equals(columnName))
		{ 
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getName(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getName(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getName(),(String)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getName(),(String)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getName(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getName(),(Collection)value);
					
				// Only the string columns accept codes 10 to 13; the same code on a numeric or
				// date column falls through and returns false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getName(),(String)value);
					
				case 11:
					return BeanPredicateUtil.endsWith(this.getName(),(String)value);
					
				case 12:
					return BeanPredicateUtil.contains(this.getName(),(String)value);
					
				case 13:
					return BeanPredicateUtil.notContains(this.getName(),(String)value);
					
			}
		}
		
		
		if("LINK_NAME".equals(columnName))
		{ 
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLinkName(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getLinkName(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
					
				case 10:
					return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
					
				case 11:
					return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
					
				case 12:
					return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
					
				case 13:
					return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
					
			}
		}
		
		
		if("DESCRIPTION".equals(columnName))
		{ 
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDescription(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getDescription(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
					
				case 10:
					return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
					
				case 11:
					return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
					
				case 12:
					return BeanPredicateUtil.contains(this.getDescription(),(String)value);
					
				case 13:
					return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
					
			}
		}
		
		
		// The numeric and date columns below follow the WORKFLOW_ID pattern, each casting value
		// for ordered comparisons to the type of its own field.
		if("APPLICATION_ID".equals(columnName))
		{ 
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
					
			}
		}
		
		
		if("SEQUENCE_NUMBER".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)value);
					
			}
		}
		
		
		if("STATUS".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getStatus(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatus(),(Integer)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
					
			}
		}
		
		
		if("TYPE".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getType(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getType(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getType(),(Integer)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getType(),(Integer)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getType(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getType(),(Collection)value);
					
			}
		}
		
		
		// CREATION_DATE compares Timestamps, so ordered operators need a Timestamp value, whereas
		// MODIFIED_DATE below is a Long.
		if("CREATION_DATE".equals(columnName))
		{
			 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreationDate(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreationDate(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(),(Timestamp)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreationDate(),(Timestamp)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(),(Timestamp)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreationDate(),(Timestamp)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getCreationDate(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getCreationDate(),(Collection)value);
					
			}
		}
		
		
		if("MODIFIED_DATE".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDate(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDate(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDate(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDate(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDate(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDate(),(Collection)value);
					
			}
		}
		
		
		if("CREATED_DATETIME".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
					
			}
		}
		
		
		if("MODIFIED_DATETIME".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
					
			}
		}
		
		
		if("CREATED_BY".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
					
			}
		}
		
		
		if("MODIFIED_BY".equals(columnName))
		{ 	
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
					
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
					
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
					
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
					
			}
		}
		
		

		// Reached for an unknown column, a null column name, or an operator the column does not
		// support.
		return false;
	}

	/**
	 * Equality depends on WORKFLOW_ID alone, so two beans with the same id but different names are
	 * equal, and two beans whose ids are both null are also equal.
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
		
		if(!(object instanceof App_Workflows))
		{
			return false;
		}
		
		App_Workflows passedApp_Workflows = (App_Workflows)object;
		
		// Null flags for both sides decide the case: both set means compare the values, and
		// exactly one set means not equal.
		boolean isPassedWorkflowIdNull = (passedApp_Workflows.getWorkflowId() == null);
		boolean isThisWorkflowIdNull = (workflowId == null);
		if(!isPassedWorkflowIdNull && !isThisWorkflowIdNull)
		{
			if(!passedApp_Workflows.getWorkflowId().equals(workflowId))
			{
				return false;
			}
		}
		else if(isPassedWorkflowIdNull != isThisWorkflowIdNull)
		{
			return false;
		}
		
		
		// Reached when both ids are equal or both are null.
		return true;
	}

	/**
	 * Returns -1 while workflowId is null, and otherwise -1 plus the id's hash, cached after the
	 * first call.
	 */
	@Override
	public int hashCode()
	{
		// With id 5, the first call computes -1 + 5 = 4 and stores it, so later calls return 4
		// without looking at workflowId.
		if(hashCode == -1 && workflowId!= null)
		{
			// Adds onto the starting -1 instead of assigning, so the stored hash is always one
			// less than Long.hashCode of the id.
			hashCode  += workflowId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces App_Workflows={WORKFLOW_ID=5,NAME=...,...,MODIFIED_BY=...}, listing all fourteen
	 * columns in the same order as get, with null fields printed as null.
	 */
	@Override
	public String toString()
	{
		String equal="=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("WORKFLOW_ID");
		sb.append(equal);
		sb.append(getWorkflowId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append("MODIFIED_DATE");
		sb.append(equal);
		sb.append(getModifiedDate());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		
		sb.append("}");
		
		return sb.toString();
	}

	/**
	 * Writes each of the fourteen columns in a fixed order, each preceded by a marker byte: p
	 * means null and nothing follows, s means the value follows; readExternal must read in exactly
	 * this order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The marker is needed because writeLong and similar methods cannot encode null; without
		// it, readExternal could not tell a missing value from a stored one.
		if(workflowId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(workflowId);
		}
		if(name == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string whose
			// encoded form exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(name);
		}
		if(linkName == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(linkName);
		}
		if(description == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(description);
		}
		if(applicationId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(applicationId);
		}
		if(sequenceNumber == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeInt(sequenceNumber);
		}
		if(status == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeInt(status);
		}
		if(type == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeInt(type);
		}
		if(creationDate == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			// The Timestamp goes through writeObject, so it carries Java serialization data and
			// readExternal needs readObject and a cast to get it back.
			out.writeObject(creationDate);
		}
		if(modifiedDate == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(modifiedDate);
		}
		if(createdDatetime == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(modifiedBy);
		}
		
	}

	/**
	 * Reads the fields in the order writeExternal wrote them; parentDataSet, the three resolved
	 * beans and the cached hash are not part of the stream.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Any byte other than p is taken as a present value, and on p the field is not assigned,
		// so it keeps its value from the constructor, which is null on a fresh instance.
		if(in.readByte() != 'p')
		{
			this.workflowId = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.name = in.readUTF();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.linkName = in.readUTF();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.description = in.readUTF();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.applicationId = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.sequenceNumber = in.readInt();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.status = in.readInt();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.type = in.readInt();
		}
		
		
		if(in.readByte() != 'p')
		{
			// readObject can throw ClassNotFoundException, which is why the method declares it.
			this.creationDate = (Timestamp)in.readObject();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.modifiedDate = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.createdDatetime = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.modifiedDatetime = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.createdBy = in.readLong();
		}
		
		
		if(in.readByte() != 'p')
		{
			this.modifiedBy = in.readLong();
		}
		
	}

	
	/**
	 * Each factory builds a BeanPredicate from table name, column name, value and the same
	 * operator code that evaluate interprets; for example, workflowIdEqual(5L) carries code 0.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,5);
	}

	/**
	 * The In and NotIn variants take a List, matching the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("App_Workflows","WORKFLOW_ID",workflowId,9);
	}

	
	/**
	 * The string columns add codes 10 to 13 for starts-with, ends-with, contains and not-contains,
	 * which evaluate supports only for NAME, LINK_NAME and DESCRIPTION.
	 */
	public static BeanPredicate nameContains(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,12);
	}

	public static BeanPredicate nameEndsWith(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,11);
	}

	public static BeanPredicate nameNotContains(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,13);
	}

	public static BeanPredicate nameStartsWith(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,10);
	}

	public static BeanPredicate nameEqual(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,0);
	}

	public static BeanPredicate nameIn(List<String> name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,8);
	}

	public static BeanPredicate nameNotEqual(String name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,1);
	}

	public static BeanPredicate nameNotIn(List<String> name)
	{
		return new BeanPredicate("App_Workflows","NAME",name,9);
	}

	
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("App_Workflows","LINK_NAME",linkName,9);
	}

	
	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,12);
	}

	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,11);
	}

	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,13);
	}

	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,10);
	}

	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,0);
	}

	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,8);
	}

	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("App_Workflows","DESCRIPTION",description,9);
	}

	
	/**
	 * Filters on APPLICATION_ID, the column that updateRelations resolves to a WebApplication
	 * bean.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Workflows","APPLICATION_ID",applicationId,9);
	}

	
	/**
	 * The Integer columns SEQUENCE_NUMBER, STATUS and TYPE take Integer values, since evaluate
	 * casts to Integer for ordered comparisons.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("App_Workflows","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("App_Workflows","STATUS",status,9);
	}

	
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("App_Workflows","TYPE",type,9);
	}

	
	/**
	 * CREATION_DATE predicates take a Timestamp, matching the Timestamp cast in evaluate for that
	 * column.
	 */
	public static BeanPredicate creationDateEqual(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,0);
	}

	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,4);
	}

	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,5);
	}

	public static BeanPredicate creationDateIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,8);
	}

	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,6);
	}

	public static BeanPredicate creationDateLessThan(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,7);
	}

	public static BeanPredicate creationDateNotEqual(Timestamp creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,1);
	}

	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
	{
		return new BeanPredicate("App_Workflows","CREATION_DATE",creationDate,9);
	}

	
	/**
	 * MODIFIED_DATE is stored as a Long, unlike CREATION_DATE, so its predicates take Long values.
	 */
	public static BeanPredicate modifiedDateEqual(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,0);
	}

	public static BeanPredicate modifiedDateGreaterThanOrEqual(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,4);
	}

	public static BeanPredicate modifiedDateGreaterThan(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,5);
	}

	public static BeanPredicate modifiedDateIn(List<Long> modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,8);
	}

	public static BeanPredicate modifiedDateLessThanOrEqual(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,6);
	}

	public static BeanPredicate modifiedDateLessThan(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,7);
	}

	public static BeanPredicate modifiedDateNotEqual(Long modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,1);
	}

	public static BeanPredicate modifiedDateNotIn(List<Long> modifiedDate)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATE",modifiedDate,9);
	}

	
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("App_Workflows","CREATED_DATETIME",createdDatetime,9);
	}

	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	
	/**
	 * Filters on CREATED_BY, the id that updateRelations matches to a MyUsers bean through
	 * USER_ID.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("App_Workflows","CREATED_BY",createdBy,9);
	}

	
	/**
	 * Filters on MODIFIED_BY, matched to MyUsers.USER_ID in the same way as CREATED_BY.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("App_Workflows","MODIFIED_BY",modifiedBy,9);
	}

	

	/**
	 * Joins from WebApplication as the base table to App_Workflows as the referencing table on
	 * APPLICATION_ID in both, with the join type passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		
		Join join = new Join("WebApplication","App_Workflows",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reverses the direction: App_Workflows becomes the base table and WebApplication the
	 * referenced one, on the same column pair.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
			
		Join reversedJoin = new Join("App_Workflows","WebApplication",baseColumns,refColumns,joinType);
		return reversedJoin;
	}

	/**
	 * Same join with optional aliases; a null or empty alias falls back to the plain table name,
	 * so ("", "w") aliases only App_Workflows as w.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
				
		// The base alias belongs to WebApplication here, while in the reversed form it belongs to
		// App_Workflows.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("WebApplication"): new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed aliased join: baseTableAlias now names App_Workflows and refTableAlias names
	 * WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("WebApplication"): new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", baseTableAlias);
		Join reversedJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedJoin;
	}

		
	/**
	 * Joins from MyUsers.USER_ID to App_Workflows.CREATED_BY; the column arrays pair by position,
	 * so USER_ID is matched with CREATED_BY.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		
		Join join = new Join("MyUsers","App_Workflows",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed form, where App_Workflows.CREATED_BY is the base column and MyUsers.USER_ID the
	 * referenced one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
			
		Join reversedJoin = new Join("App_Workflows","MyUsers",baseColumns,refColumns,joinType);
		return reversedJoin;
	}

	/**
	 * Aliased CREATED_BY join; giving MyUsers an alias lets it appear twice in one query, once for
	 * the creator and once for the modifier.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
				
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("MyUsers"): new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed aliased CREATED_BY join, with baseTableAlias applied to App_Workflows and
	 * refTableAlias to MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("MyUsers"): new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", baseTableAlias);
		Join reversedJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedJoin;
	}

		
	/**
	 * Joins from MyUsers.USER_ID to App_Workflows.MODIFIED_BY, built the same way as the
	 * CREATED_BY join.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		
		Join join = new Join("MyUsers","App_Workflows",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed MODIFIED_BY join, with App_Workflows as the base table.
	 */
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
			
		Join reversedJoin = new Join("App_Workflows","MyUsers",baseColumns,refColumns,joinType);
		return reversedJoin;
	}

	/**
	 * Aliased MODIFIED_BY join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
				
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("MyUsers"): new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Reversed aliased MODIFIED_BY join, with baseTableAlias naming App_Workflows and
	 * refTableAlias naming MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())? new Table("MyUsers"): new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())? new Table("App_Workflows"): new Table("App_Workflows", baseTableAlias);
		Join reversedJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedJoin;
	}

}
