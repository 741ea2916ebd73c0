/*
 * Maps one row of the Agent_Conversation table to a Java object that holds eight column values,
 * with identity given by CONVERSATION_ID alone. Values come in through the update overloads,
 * either from a persistence Row or from a positional EntityRow. They go out through get, toString
 * and writeExternal, which list the columns in the same order as update's indexes 0 to 7. Once the
 * entity belongs to an EntityDataSet, updateRelations resolves the AI_AGENT_ID, CREATED_BY and
 * APPLICATION_ID ids into AI_Agent, MyUsers and WebApplication objects through that dataset. The
 * static factories build BeanPredicate filters and Join objects, and the predicate operator codes
 * match the cases in evaluate.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Agent_Conversation implements Entity, Externalizable
{
	/**
	 * Class version checked when an instance is deserialized; the field layout itself is set by
	 * writeExternal and readExternal, which have to stay in step with each other.
	 */
	static final long serialVersionUID = -1811539407;
	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor sets it to -1 and
	 * it is not externalized, so a deserialized entity also starts at -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Dataset that owns this entity; updateRelations finds related entities through it and records
	 * each link in its relation index. It is not serialized, so after readExternal it stays null
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Java serialization calls this public no-argument constructor before readExternal on an
	 * Externalizable class; the dataset and every column start out null.
	 */
	public Agent_Conversation()
	{
		hashCode = -1;
	}
	public Agent_Conversation(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	//Copy Constructor
	public Agent_Conversation(EntityDataSet parentDataSet, Agent_Conversation agent_ConversationCopy)
	{
		// Copies only the eight column values; the relation beans are not carried over, so the
		// copy needs updateRelations against its new dataset to get them. Long, String and Integer
		// are immutable, so sharing these references cannot couple the two entities.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.conversationId = agent_ConversationCopy.getConversationId();
		this.aiAgentId = agent_ConversationCopy.getAiAgentId();
		this.displayName = agent_ConversationCopy.getDisplayName();
		this.createdBy = agent_ConversationCopy.getCreatedBy();
		this.createdDatetime = agent_ConversationCopy.getCreatedDatetime();
		this.applicationId = agent_ConversationCopy.getApplicationId();
		this.modifiedDatetime = agent_ConversationCopy.getModifiedDatetime();
		this.properties = agent_ConversationCopy.getProperties();
	}
	//Method to get entity of this type as a copy instead of same instance
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Goes through the copy constructor, so the result has this entity's column values,
		// belongs to the given dataset and has no relation beans.
		return new Agent_Conversation(parentDataSet, this);
	}
	
	// Method to get the corresponding table name in database
	@Override
	public String getTableNameInDataBase()
	{
		return "Agent_Conversation";
	}
	
	//Method to get the corresponding entity dataset this entity belongs to
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	//Method to set the corresponding entity dataset
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	//Method to return an object representing the primary key of this entity
	@Override
	public EntityKey getPrimaryKey()
	{
		// conversationId is unboxed into the key's long parameter, so calling this while the id is
		// null throws NullPointerException. Two entities with the same id produce keys that are
		// equal and have the same hash.
		return new AgentConversationEntityKey(conversationId);
	}
	
	//Method to get a persistence row object for this entity holding only the primary key
	@Override
	public Row getRowWithPK()
	{
		// Only CONVERSATION_ID is set on the row, which is enough to identify it; the other seven
		// columns are not written here.
		Row row = new Row("Agent_Conversation");
		row.set("CONVERSATION_ID", conversationId);
		return row;
	}
	
	//Method to get the primary key criteria of this entity
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CONVERSATION_IDColumn = new Column("Agent_Conversation", "CONVERSATION_ID");
		// Single-column criteria on the primary key with operator code 0, compared against this
		// entity's current id, which may be null if none is set yet.
		pkCriteria = new Criteria(CONVERSATION_IDColumn, conversationId, 0);
		return pkCriteria;
	}
	
	// Primary Key columns
	private static String[] pkColumns = new String[] {"CONVERSATION_ID",};

	// Columns
	private Long conversationId;
	private Long aiAgentId;
	private String displayName;
	private Long createdBy;
	private Long createdDatetime;
	private Long applicationId;
	private Long modifiedDatetime;
	private Integer properties;

	// Foreign key column bean variables
	private AI_Agent aiAgentIdBean;
	private MyUsers createdByBean;
	private WebApplication applicationIdBean;

	//Method to return the  primary key column names of this entity , in the order it is appearing in a complex primary key
	public static String[] getPKColumnDetails()
	{
		// Returns the class's own static array, not a copy, so writing into it changes what
		// isPrimaryKey checks for every caller.
		return pkColumns;
	}
	/**
	 * True only when every name passed is a primary-key column, matched with String.equals, so
	 * case matters. For example, isPrimaryKey("CONVERSATION_ID") is true.
	 * isPrimaryKey("CONVERSATION_ID", "AI_AGENT_ID") fails on the second name and returns false.
	 * With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for(int i=0; i<args.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, args[i]))
			{
				return false;
			}
		}
		return true;
	}

	//This method is used to retrive column values of this entity
	//Returns null if passed column name is not of this entity
	@Override
	public Object get(String columnName)
	{
		// Maps exact upper-case column names to their getters. The checks are independent of each
		// other, so their order does not affect the result.
		if("CONVERSATION_ID".equals(columnName))
		{
			return getConversationId();
		}
		if("AI_AGENT_ID".equals(columnName))
		{
			return getAiAgentId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		if("PROPERTIES".equals(columnName))
		{
			return getProperties();
		}
		// An unknown name returns null, the same as a known column whose value is null, so this
		// method alone cannot tell the two cases apart.
		return null;
	}

	// Column value setter and getter methods
	public void setConversationId(Long conversationId)
	{
		this.conversationId = conversationId;
	}
	public Long getConversationId()
	{
		return this.conversationId;
	}

	public void setAiAgentId(Long aiAgentId)
	{
		this.aiAgentId = aiAgentId;
	}
	public Long getAiAgentId()
	{
		return this.aiAgentId;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}
	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime;
	}

	public void setProperties(Integer properties)
	{
		this.properties = properties;
	}
	public Integer getProperties()
	{
		return this.properties;
	}

	// Related object setter and getter methods
	public void setAiAgentIdBean(AI_Agent aiAgentIdBean)
	{
		// The bean setters only store the reference. They do not change the matching id column or
		// the dataset's relation index; updateRelations is the path that sets both the bean and
		// the index entry.
		this.aiAgentIdBean = aiAgentIdBean;
	}
	public AI_Agent getAiAgentIdBean()
	{
		return this.aiAgentIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	// Method to get predicate on the primary key columns
	 public static Predicate getPKPredicate(Long conversationId)
	 {
		 // allPredicate over a single predicate behaves exactly like that predicate, so this
		 // matches the same objects as conversationIdEqual.
		 return PredicateUtils.allPredicate(conversationIdEqual(conversationId));
	 }
	//This method is used to update column values in this entity
	@SuppressWarnings("unchecked")
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored; it does not clear any column.
		if(row == null)
		{
			return ;
		}
		// A row from any other table is rejected before any field is written, so a mismatch leaves
		// the entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row, including with null where the row holds null.
		// The casts require exactly Long, String or Integer values. For example, an Integer in
		// CREATED_BY throws ClassCastException after conversationId, aiAgentId and displayName
		// have already been replaced.
		setConversationId((Long)row.get("CONVERSATION_ID"));
		setAiAgentId((Long)row.get("AI_AGENT_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setProperties((Integer)row.get("PROPERTIES"));
	}
	
	//This method is used to update column values in this entity
	@Override
	public void update(EntityRow row)throws SQLException
	{
		// A null row is a no-op here as well.
		if(row != null)
		{
			// This overload checks getTableName, whereas the Row overload checks
			// getOriginalTableName. A mismatch throws before any column is set.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, values are copied by position with no per-column
			// check. The indexes follow declaration order, from CONVERSATION_ID at 0 to PROPERTIES
			// at 7.
			if(row.allColumnValuesPresent())
			{
			setConversationId((Long)row.get(0));
			setAiAgentId((Long)row.get(1));
			setDisplayName((String)row.get(2));
			setCreatedBy((Long)row.get(3));
			setCreatedDatetime((Long)row.get(4));
			setApplicationId((Long)row.get(5));
			setModifiedDatetime((Long)row.get(6));
			setProperties((Integer)row.get(7));
			}
			else
			{
			// For a partial row, only the columns whose values are present are updated and the
			// rest of this entity is left as it was. For example, a row carrying only indexes 2
			// and 6 changes displayName and modifiedDatetime and nothing else.
			if(row.isColumnValuePresent(0))
			setConversationId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
			setAiAgentId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
			setDisplayName((String)row.get(2));
			if(row.isColumnValuePresent(3))
			setCreatedBy((Long)row.get(3));
			if(row.isColumnValuePresent(4))
			setCreatedDatetime((Long)row.get(4));
			if(row.isColumnValuePresent(5))
			setApplicationId((Long)row.get(5));
			if(row.isColumnValuePresent(6))
			setModifiedDatetime((Long)row.get(6));
			if(row.isColumnValuePresent(7))
			setProperties((Integer)row.get(7));
			}
		}
	}
	
	//Method to update eagerly fetched relations
	@Override
	public void updateRelations()
	{
		// All three foreign keys are resolved the same way. A null id is skipped; otherwise the
		// target is looked up in parentDataSet, and only on a match is the bean set and the link
		// registered. A lookup that finds nothing leaves any earlier bean in place, and
		// parentDataSet must be non-null whenever an id is set.
		AI_Agent agentConversationFk1Entity = null;
		if(aiAgentId != null)
		{
		// If AI_AGENT_ID is AI_Agent's whole primary key, the lookup goes by entity key; otherwise
		// the dataset is searched with an equality predicate on that column.
		if(AI_Agent.isPrimaryKey("AI_AGENT_ID"))
		{
			AI_Agent.AIAgentEntityKey key = new AI_Agent.AIAgentEntityKey(aiAgentId);
			agentConversationFk1Entity = (AI_Agent)parentDataSet.getEntity("AI_Agent",key);
		}
		else
		{
			BeanPredicate agentConversationFk1Predicate = AI_Agent.aiAgentIdEqual(aiAgentId);
			agentConversationFk1Entity = (AI_Agent)parentDataSet.getEntity(agentConversationFk1Predicate);
		}
		}
		if(agentConversationFk1Entity != null)
		{
			setAiAgentIdBean(agentConversationFk1Entity);
			// Runs only after a match, so this method never passes a null target to the relation
			// index.
			parentDataSet.updateRelationIndex(agentConversationFk1Entity, this, "AI_AGENT_ID");
		}
		MyUsers agentConversationFk2Entity = null;
		if(createdBy != null)
		{
		// The referenced column on MyUsers is USER_ID while the local column is CREATED_BY, so the
		// key and the fallback predicate are both built from createdBy despite the different
		// names.
		if(MyUsers.isPrimaryKey("USER_ID"))
		{
			MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
			agentConversationFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
		}
		else
		{
			BeanPredicate agentConversationFk2Predicate = MyUsers.userIdEqual(createdBy);
			agentConversationFk2Entity = (MyUsers)parentDataSet.getEntity(agentConversationFk2Predicate);
		}
		}
		if(agentConversationFk2Entity != null)
		{
			setCreatedByBean(agentConversationFk2Entity);
			parentDataSet.updateRelationIndex(agentConversationFk2Entity, this, "CREATED_BY");
		}
		// Same pattern for the application reference, matched against APPLICATION_ID on
		// WebApplication.
		WebApplication agentConversationFk3Entity = null;
		if(applicationId != null)
		{
		if(WebApplication.isPrimaryKey("APPLICATION_ID"))
		{
			WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
			agentConversationFk3Entity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
		}
		else
		{
			BeanPredicate agentConversationFk3Predicate = WebApplication.applicationIdEqual(applicationId);
			agentConversationFk3Entity = (WebApplication)parentDataSet.getEntity(agentConversationFk3Predicate);
		}
		}
		if(agentConversationFk3Entity != null)
		{
			setApplicationIdBean(agentConversationFk3Entity);
			parentDataSet.updateRelationIndex(agentConversationFk3Entity, this, "APPLICATION_ID");
		}
	}
	//Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal,
	//7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Dispatches first on column name and then on operator. Numeric columns accept codes 0, 1
		// and 4 to 9, and the text codes 10 to 13 have cases only under DISPLAY_NAME. Any other
		// combination, including an unknown column, falls through to return false.
		if("CONVERSATION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					// Equal and not-equal pass value uncast. The ordering cases below cast it to
					// Long, so a range test given an Integer throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.equal(this.getConversationId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getConversationId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getConversationId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getConversationId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getConversationId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getConversationId(),(Long)value);
				}
				case 8:
				{
					// Codes 8 and 9 need a Collection, and the List from the factory methods
					// satisfies this cast. Generics are erased at runtime, so the element type is
					// not checked here.
					return BeanPredicateUtil.in(this.getConversationId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getConversationId(),(Collection<Long>)value);
				}
			}
		}
		else if("AI_AGENT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAiAgentId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAiAgentId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAiAgentId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAiAgentId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAiAgentId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAiAgentId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAiAgentId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAiAgentId(),(Collection<Long>)value);
				}
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDisplayName(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDisplayName(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDisplayName(),(String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getDisplayName(),(Collection<String>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDisplayName(),(Collection<String>)value);
				}
				// Only DISPLAY_NAME supports prefix, suffix and substring tests, matching the four
				// displayName factories that pass codes 10 to 13.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getDisplayName(),(String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getDisplayName(),(String)value);
				}
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection<Long>)value);
				}
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection<Long>)value);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection<Long>)value);
				}
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection<Long>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection<Long>)value);
				}
			}
		}
		else if("PROPERTIES".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getProperties(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getProperties(),value);
				}
				// PROPERTIES is the only Integer column, so its range cases cast to Integer; a
				// Long value here throws ClassCastException.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getProperties(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getProperties(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getProperties(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getProperties(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getProperties(),(Collection<Integer>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getProperties(),(Collection<Integer>)value);
				}
			}
		}
		// Reached for an unknown column or for a code with no case under the column. For example,
		// evaluate("PROPERTIES", 3, 12) returns false.
		return false;
	}
	@Override
	public boolean equals(Object object)
	{
		// Equality depends only on CONVERSATION_ID; the other seven columns, the beans and the
		// dataset are ignored.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Agent_Conversation))
		{
			return false;
		}
		Agent_Conversation passedAgent_Conversation = (Agent_Conversation)object;
		// Two entities whose ids are both null are equal, and one null with one set are unequal.
		// Otherwise Long.equals compares the values, so ids 42 and 42 match even when they are
		// held in different Long objects.
		boolean isPassedConversationIdNull = passedAgent_Conversation.getConversationId() == null;
		boolean isThisConversationIdNull = conversationId == null;
		if(isPassedConversationIdNull || isThisConversationIdNull)
		{
			if(isPassedConversationIdNull != isThisConversationIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedAgent_Conversation.getConversationId().equals(this.conversationId))
			{
				return false;
			}
		}
		return true;
	}
	
	//Method used along with equals method
	@Override
	public int hashCode()
	{
		// Computed lazily and cached in the field. The id's hash is added to -1, so id 5, whose
		// Long hash is 5, gives 4. With a null id the value stays -1. An id whose hash is 0 also
		// yields -1, so the computation reruns on each call with the same result.
		if(hashCode == -1)
		{
			if(conversationId != null)
			{
				hashCode +=  conversationId.hashCode();
			}
		}
		return hashCode;
	}
	
	//Method to get the string representation of this entity
	@Override
	public String toString()
	{
		// Lists all eight columns in declaration order, and StringBuilder writes null values as
		// the text null. For example:
		// Agent_Conversation={CONVERSATION_ID=7,AI_AGENT_ID=null,...,PROPERTIES=0}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("CONVERSATION_ID").append(equal).append(getConversationId());
		sb.append(comma);
		sb.append("AI_AGENT_ID").append(equal).append(getAiAgentId());
		sb.append(comma);
		sb.append("DISPLAY_NAME").append(equal).append(getDisplayName());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append(comma);
		sb.append("PROPERTIES").append(equal).append(getProperties());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// Each column is written as a one-byte marker, 'p' for null or 's' followed by the value,
		// in the fixed order readExternal reads them. The parent dataset, relation beans and
		// cached hash are not written.
		if (conversationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(conversationId);
		}
		if (aiAgentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(aiAgentId);
		}
		if (displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF handles strings up to 65535 bytes of modified UTF-8 and throws
			// UTFDataFormatException for a longer displayName.
			out.writeUTF(displayName);
		}
		if (createdBy == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if (createdDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if (applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if (modifiedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if (properties == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// PROPERTIES is written with writeInt as 4 bytes, not the 8-byte writeLong used for
			// the other numeric columns, so readExternal must read it with readInt.
			out.writeInt(properties);
		}
	}
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
	    // Reads the columns in exactly the order writeExternal wrote them; changing one side
	    // without the other misaligns every later field. Any marker other than 'p' counts as a
	    // present value. A null column is simply not assigned and keeps the null the no-argument
	    // constructor left.
	    byte marker;
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	conversationId = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	aiAgentId = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	displayName = in.readUTF();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	createdBy = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	createdDatetime = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	applicationId = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	modifiedDatetime = in.readLong();
	    }
	    marker = in.readByte();
	    if (marker != 'p')
	    {
	    	properties = in.readInt();
	    }
	}
	
	/**
	 * Each factory here builds a BeanPredicate on one column, and the final argument uses the same
	 * operator codes as the switch cases in evaluate.
	 */
	public static BeanPredicate conversationIdEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 0);
	}
	
	public static BeanPredicate conversationIdGreaterThanOrEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 4);
	}
	
	public static BeanPredicate conversationIdGreaterThan(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 5);
	}
	
	/**
	 * In and NotIn take a List, which evaluate casts to Collection for codes 8 and 9.
	 */
	public static BeanPredicate conversationIdIn(List<Long> conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 8);
	}
	
	public static BeanPredicate conversationIdLessThanOrEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 6);
	}
	
	public static BeanPredicate conversationIdLessThan(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 7);
	}
	
	public static BeanPredicate conversationIdNotEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 1);
	}
	
	public static BeanPredicate conversationIdNotIn(List<Long> conversationId)
	{
		return new BeanPredicate("Agent_Conversation", "CONVERSATION_ID", conversationId, 9);
	}
	
	/**
	 * AI_AGENT_ID has the same eight numeric operators as CONVERSATION_ID.
	 */
	public static BeanPredicate aiAgentIdEqual(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 0);
	}
	
	public static BeanPredicate aiAgentIdGreaterThanOrEqual(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 4);
	}
	
	public static BeanPredicate aiAgentIdGreaterThan(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 5);
	}
	
	public static BeanPredicate aiAgentIdIn(List<Long> aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 8);
	}
	
	public static BeanPredicate aiAgentIdLessThanOrEqual(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 6);
	}
	
	public static BeanPredicate aiAgentIdLessThan(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 7);
	}
	
	public static BeanPredicate aiAgentIdNotEqual(Long aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 1);
	}
	
	public static BeanPredicate aiAgentIdNotIn(List<Long> aiAgentId)
	{
		return new BeanPredicate("Agent_Conversation", "AI_AGENT_ID", aiAgentId, 9);
	}
	
	/**
	 * DISPLAY_NAME factories cover the text codes 10 to 13 plus equal, not equal, in and not in.
	 * There are no ordering factories here, although evaluate handles codes 4 to 7 for this
	 * column.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 12);
	}
	
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 11);
	}
	
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 13);
	}
	
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 0);
	}
	
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 8);
	}
	
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Agent_Conversation", "DISPLAY_NAME", displayName, 9);
	}
	
	/**
	 * CREATED_BY holds the MyUsers id that updateRelations resolves, and it has the full numeric
	 * operator set.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 6);
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_BY", createdBy, 9);
	}
	
	/**
	 * The datetime columns are plain Long values, so their ordering operators compare the numbers
	 * directly.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "CREATED_DATETIME", createdDatetime, 9);
	}
	
	/**
	 * APPLICATION_ID factories follow the same eight-operator numeric pattern.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 5);
	}
	
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Agent_Conversation", "APPLICATION_ID", applicationId, 9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}
	
	/**
	 * PROPERTIES factories take Integer and List<Integer>, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate propertiesEqual(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 0);
	}
	
	public static BeanPredicate propertiesGreaterThanOrEqual(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 4);
	}
	
	public static BeanPredicate propertiesGreaterThan(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 5);
	}
	
	public static BeanPredicate propertiesIn(List<Integer> properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 8);
	}
	
	public static BeanPredicate propertiesLessThanOrEqual(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 6);
	}
	
	public static BeanPredicate propertiesLessThan(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 7);
	}
	
	public static BeanPredicate propertiesNotEqual(Integer properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 1);
	}
	
	public static BeanPredicate propertiesNotIn(List<Integer> properties)
	{
		return new BeanPredicate("Agent_Conversation", "PROPERTIES", properties, 9);
	}
	
	/**
	 * In the plain form, the referenced table AI_Agent is the base and Agent_Conversation is the
	 * referencing side. The Reversed variant swaps the table roles and the column arrays together,
	 * so each column still pairs with its own table.
	 */
	public static Join getAiAgentIdJoin(int joinType)
	{
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		return new Join("AI_Agent", "Agent_Conversation",baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedAiAgentIdJoin(int joinType)
	{
		String[] refColumns = {"AI_AGENT_ID"};
		String[] baseColumns = {"AI_AGENT_ID"};
		return new Join("Agent_Conversation", "AI_Agent",baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias overloads apply an alias only when it is non-null and non-empty; otherwise the Table
	 * is built from the bare name.
	 */
	public static Join getAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"AI_AGENT_ID"};
		String[] refColumns = {"AI_AGENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AI_Agent", baseTableAlias) : new Table("AI_Agent");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Agent_Conversation", refTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedAiAgentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"AI_AGENT_ID"};
		String[] baseColumns = {"AI_AGENT_ID"};
		// In the reversed alias form, baseTableAlias names Agent_Conversation and refTableAlias
		// names AI_Agent, the opposite of the non-reversed overload.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AI_Agent", refTableAlias) : new Table("AI_Agent");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Agent_Conversation", baseTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getCreatedByJoin(int joinType)
	{
		// The two sides have different column names here: USER_ID on MyUsers and CREATED_BY on
		// Agent_Conversation. Swapping a table without also swapping its column array would pair
		// the wrong names.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers", "Agent_Conversation",baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		return new Join("Agent_Conversation", "MyUsers",baseColumns, refColumns, joinType);
	}
	
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Agent_Conversation", refTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Agent_Conversation", baseTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * APPLICATION_ID has the same name on WebApplication and Agent_Conversation, so both column
	 * arrays are identical.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "Agent_Conversation",baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Agent_Conversation", "WebApplication",baseColumns, refColumns, joinType);
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Agent_Conversation", refTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Agent_Conversation", baseTableAlias) : new Table("Agent_Conversation");
		return new Join(baseTable, refTable,baseColumns, refColumns, joinType);
	}
	
	/**
	 * Immutable key that holds the primary-key value as a primitive long, so it cannot represent a
	 * null id. Equality and hash depend only on that value.
	 */
	public static class AgentConversationEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long conversationId;
		
		public AgentConversationEntityKey(long conversationId)
		{
			this.conversationId = conversationId;
			// Computed once at construction. Long.hashCode folds the high 32 bits into the low, so
			// id 5 hashes to 5, unlike the entity's own hashCode of 4 for the same id.
			hashCode =  Long.hashCode(conversationId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Comparing getClass rejects subclasses, which is stricter than the instanceof check
			// in the entity's equals.
			if(object == null || (getClass() != object.getClass()))
			{
				return false;
			}
			AgentConversationEntityKey passedEntityKey = (AgentConversationEntityKey)object;
			if(this.conversationId != passedEntityKey.conversationId)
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
			StringBuilder builder = new StringBuilder();
			// Prints the id in brackets, for example [42].
			builder.append("[").append(conversationId).append("]");
			return builder.toString();
		}
	}
}
