/*
 * Maps one row of the Agent_Conversation_Context table, keyed by CONVERSATION_ID, onto an
 * in-memory entity with four nullable columns and an optional link to an Agent_Conversation bean.
 * Values come in through update(Row) or update(EntityRow), are read back by column name through
 * get, and are matched in memory by evaluate, which the static factory methods feed with
 * BeanPredicate instances that carry a table, a column, a value and an operator code. Identity
 * rests on conversationId alone: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria each use only that column. updateRelations finds the parent conversation
 * through the owning EntityDataSet, and writeExternal/readExternal carry the four column values
 * but not the data set or the linked bean.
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

public class Agent_Conversation_Context implements Entity, Externalizable
{
	static final long serialVersionUID=-1427845759;

	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and the constructors reset it
	 * to that value.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, set by the constructors or setParentDataSet; updateRelations looks up the
	 * parent conversation through it, so it must be non-null there whenever conversationId is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance;
	 * readExternal then fills the columns, and parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public Agent_Conversation_Context()
	{
		this.hashCode=-1;
	}
	
	public Agent_Conversation_Context(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Hashable key made from the single primary-key column, used to look up entities by key; two
	 * keys are equal exactly when their conversationId values match.
	 */
	public static class AgentConversationContextEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long conversationId;
	
		public AgentConversationContextEntityKey(long conversationId)
		{
			this.conversationId = conversationId;
			// The fields are final, so the hash is computed once here from Long.hashCode and never
			// goes stale.
			hashCode = Long.hashCode(conversationId);
		}
	
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}
			// Uses getClass rather than instanceof, so an instance of a subclass never equals a
			// key of this class.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
		
			
			AgentConversationContextEntityKey passedEntityKey = (AgentConversationContextEntityKey) object;
			if(conversationId!=passedEntityKey.conversationId)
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
			// For conversationId 42 this yields "[42]".
			return "["+conversationId+"]";
		}
	}
	
	/**
	 * Copy constructor: it takes the four column values from e and attaches the copy to the given
	 * data set. conversationIdBean is not copied, so the copy has no linked conversation until
	 * updateRelations or setConversationIdBean runs.
	 */
	public Agent_Conversation_Context(EntityDataSet parentDataSet, Agent_Conversation_Context e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		Agent_Conversation_Context e1=(Agent_Conversation_Context) e;
			this.conversationId=e1.getConversationId();
		
			this.contextSummary=e1.getContextSummary();
		
			this.lastSummarisedMessageId=e1.getLastSummarisedMessageId();
		
			this.modifiedDatetime=e1.getModifiedDatetime();
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Used for copying across data sets; the result shares column values with this entity but
		// not its linked bean.
		return new Agent_Conversation_Context(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Agent_Conversation_Context";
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
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// conversationId must be set first, because the key constructor takes a primitive long and
		// a null value fails on unboxing with a NullPointerException.
		return new AgentConversationContextEntityKey(conversationId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the primary-key column, which is enough to identify the record
		// without its other values.
		Row row = new Row("Agent_Conversation_Context");
		row.set("CONVERSATION_ID", conversationId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CONVERSATION_IDColumn = new Column("Agent_Conversation_Context", "CONVERSATION_ID");
		// Criteria on the single primary-key column with the current conversationId as its value,
		// so it matches at most one stored record.
		pkCriteria = new Criteria(CONVERSATION_IDColumn, conversationId, 0);
		return pkCriteria;
	}
	
	/**
	 * Sole primary-key column name; isPrimaryKey and getPKColumnDetails read this array, and
	 * getPKColumnDetails returns it directly rather than a copy.
	 */
	private static String[] pkColumns={"CONVERSATION_ID"};
		private Long conversationId; 
		private String contextSummary; 
		private Long lastSummarisedMessageId; 
		private Long modifiedDatetime; 
		/**
		 * Linked parent conversation, filled only by updateRelations or the setter; equals,
		 * hashCode, toString and serialization all leave it out.
		 */
		private com.zoho.creator.entitymodel.appcreator.Agent_Conversation conversationIdBean; 
		
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns: ("CONVERSATION_ID") gives true,
	 * ("CONVERSATION_ID","CONTEXT_SUMMARY") gives false, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) 
	{
		for (int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;						
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{

		// Column names are matched exactly and case-sensitively against the database names, not
		// the Java property names.
		if ("CONVERSATION_ID".equals(columnName))
		{
			return getConversationId();
			
		}
		if ("CONTEXT_SUMMARY".equals(columnName))
		{
			return getContextSummary();
			
		}
		if ("LAST_SUMMARISED_MESSAGE_ID".equals(columnName))
		{
			return getLastSummarisedMessageId();
			
		}
		if ("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
			
		}
		
		// An unknown column name also yields null, so callers cannot tell it apart from a column
		// whose value is null.
		return null;		
	}
	
	/**
	* setConversationId - TO set the value for column CONVERSATION_ID.<br>
	* @param conversationId - Long
	*/
	public void setConversationId(Long conversationId)
	{
		this.conversationId=conversationId;
	}
	/**
	* getConversationId - To get the value from CONVERSATION_ID column.<br>
	* @return Long - 
	*/
	public Long getConversationId()
	{
		return conversationId;
	}
	
	/**
	* setContextSummary - TO set the value for column CONTEXT_SUMMARY.<br>
	* @param contextSummary - String
	*/
	public void setContextSummary(String contextSummary)
	{
		this.contextSummary=contextSummary;
	}
	/**
	* getContextSummary - To get the value from CONTEXT_SUMMARY column.<br>
	* @return String - 
	*/
	public String getContextSummary()
	{
		return contextSummary;
	}
	
	/**
	* setLastSummarisedMessageId - TO set the value for column LAST_SUMMARISED_MESSAGE_ID.<br>
	* @param lastSummarisedMessageId - Long
	*/
	public void setLastSummarisedMessageId(Long lastSummarisedMessageId)
	{
		this.lastSummarisedMessageId=lastSummarisedMessageId;
	}
	/**
	* getLastSummarisedMessageId - To get the value from LAST_SUMMARISED_MESSAGE_ID column.<br>
	* @return Long - 
	*/
	public Long getLastSummarisedMessageId()
	{
		return lastSummarisedMessageId;
	}
	
	/**
	* setModifiedDatetime - TO set the value for column MODIFIED_DATETIME.<br>
	* @param modifiedDatetime - Long
	*/
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
	}
	/**
	* getModifiedDatetime - To get the value from MODIFIED_DATETIME column.<br>
	* @return Long - 
	*/
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	
	public void setConversationIdBean(com.zoho.creator.entitymodel.appcreator.Agent_Conversation conversationIdBean)
	{
			this.conversationIdBean=conversationIdBean;
	}
	
	public com.zoho.creator.entitymodel.appcreator.Agent_Conversation getConversationIdBean()
	{
		return conversationIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, which gives the same shape a
	 * multi-column key would have; it matches entities whose CONVERSATION_ID equals the given
	 * value.
	 */
	public static Predicate getPKPredicate(Long conversationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{conversationIdEqual(conversationId)});

	}
	
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row==null)
		{
			return ;
		}
		// Guards against filling this entity from a row of another table, whose values would land
		// in the wrong fields.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row holds no value; a value of
		// another type fails the cast with ClassCastException.
		this.setConversationId((Long)row.get("CONVERSATION_ID"));
		this.setContextSummary((String)row.get("CONTEXT_SUMMARY"));
		this.setLastSummarisedMessageId((Long)row.get("LAST_SUMMARISED_MESSAGE_ID"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}
	
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return ;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow values are read by position: 0 is CONVERSATION_ID, 1 CONTEXT_SUMMARY, 2
		// LAST_SUMMARISED_MESSAGE_ID and 3 MODIFIED_DATETIME, so this order must match the row
		// layout.
		if(row.allColumnValuesPresent()==true)
		{
			this.setConversationId((Long)row.get(0));
			this.setContextSummary((String)row.get(1));
			this.setLastSummarisedMessageId((Long)row.get(2));
			this.setModifiedDatetime((Long)row.get(3));
			
		}
		else
		{
			// Partial rows update only the columns they carry; for example, a row holding just
			// index 1 changes contextSummary and keeps the other three fields as they were.
			if(row.isColumnValuePresent(0))
			{
				this.setConversationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setContextSummary((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLastSummarisedMessageId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setModifiedDatetime((Long)row.get(3));
			}
			
		}
		
	}
	
	@Override
	public void updateRelations()
	{
		// Stays null when conversationId is null or no matching conversation is in the data set;
		// in those cases the existing conversationIdBean is left as it was rather than cleared.
		Agent_Conversation agentConversationContextFkEntity=null;
		if(conversationId!=null)
		{
			// When CONVERSATION_ID is the parent's primary key, a direct key lookup is used;
			// otherwise the parent is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.Agent_Conversation.isPrimaryKey("CONVERSATION_ID"))
			{
				Agent_Conversation.AgentConversationEntityKey key=new Agent_Conversation.AgentConversationEntityKey(conversationId);
			 	agentConversationContextFkEntity=(Agent_Conversation)parentDataSet.getEntity("Agent_Conversation", key);
			}
			else
			{
				BeanPredicate agentConversationContextFkPredicate=com.zoho.creator.entitymodel.appcreator.Agent_Conversation.conversationIdEqual(conversationId);
				agentConversationContextFkEntity=(Agent_Conversation)parentDataSet.getEntity(agentConversationContextFkPredicate);
			}
		}
			
		if(agentConversationContextFkEntity!=null)
		{
			this.setConversationIdBean(agentConversationContextFkEntity);
			// Records the link in the data set's relation index under the CONVERSATION_ID column,
			// in addition to setting the bean on this entity.
			parentDataSet.updateRelationIndex(agentConversationContextFkEntity, this, "CONVERSATION_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("CONVERSATION_ID".equals(columnName))
		{
			// Each operator code goes to the BeanPredicateUtil method shown below it; the codes
			// match those the static factory methods put into BeanPredicate.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getConversationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getConversationId(), value);
				}
				case 4:
				{
					// The value is cast to Long for ordered comparisons, so passing another type
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getConversationId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getConversationId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getConversationId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getConversationId(), (Long) value);
				}
				case 8:
				{
					// For codes 8 and 9 the value must be a Collection; the factory methods pass a
					// List.
					return BeanPredicateUtil.in(getConversationId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getConversationId(), (Collection)value);
				}
				default:
					break;
			}
		}
		else if("CONTEXT_SUMMARY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getContextSummary(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getContextSummary(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getContextSummary(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getContextSummary(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getContextSummary(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getContextSummary(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getContextSummary(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getContextSummary(), (Collection)value);
				}
				// Codes 10 to 13 (startsWith, endsWith, contains, notContains) are handled only
				// for this String column; on the Long columns they fall to the default and yield
				// false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(getContextSummary(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getContextSummary(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getContextSummary(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getContextSummary(), (String) value);
				}
				default:
					break;
			}
		}
		else if("LAST_SUMMARISED_MESSAGE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getLastSummarisedMessageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getLastSummarisedMessageId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getLastSummarisedMessageId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getLastSummarisedMessageId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getLastSummarisedMessageId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getLastSummarisedMessageId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getLastSummarisedMessageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getLastSummarisedMessageId(), (Collection)value);
				}
				default:
					break;
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getModifiedDatetime(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection)value);
				}
				default:
					break;
			}
		}
		// Reached for an unknown column or an operator code with no case, such as 2 or 3, so such
		// a test always yields false rather than throwing.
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
		if(!(object instanceof Agent_Conversation_Context))
		{
			return false;
		}
		Agent_Conversation_Context passedAgent_Conversation_Context= (Agent_Conversation_Context) object;

		
		// Only conversationId is compared: two entities with the same id but different summaries
		// are equal, and two whose ids are both null are also equal.
		boolean isPassedConversationIdNull =passedAgent_Conversation_Context.getConversationId()==null;
			boolean isThisConversationIdNull =conversationId==null;
			if(!isPassedConversationIdNull&&!isThisConversationIdNull)
			{
				if(!passedAgent_Conversation_Context.getConversationId().equals(conversationId))
				{
					return false;
				}
			}
			else
			{
				// Exactly one side null means the entities differ.
				if(isPassedConversationIdNull!=isThisConversationIdNull) 
				{
					return false;
				}
			}

		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The hash is -1 plus the id's hash and is then kept, so later setConversationId calls do
		// not change it. For conversationId 5 the result is 4. For an id hashing to 0, such as 0,
		// the field stays -1 and the same result is recomputed on each call. With a null id the
		// result is -1.
		if (hashCode == -1 && this.conversationId != null)
		{
			hashCode += this.conversationId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as
		// Agent_Conversation_Context={CONVERSATION_ID=7,CONTEXT_SUMMARY=null,LAST_SUMMARISED_MESSAGE_ID=3,MODIFIED_DATETIME=10};
		// null values print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONVERSATION_ID");
		sb.append(equal);
		sb.append(getConversationId());
		sb.append(comma);
		sb.append("CONTEXT_SUMMARY");
		sb.append(equal);
		sb.append(getContextSummary());
		sb.append(comma);
		sb.append("LAST_SUMMARISED_MESSAGE_ID");
		sb.append(equal);
		sb.append(getLastSummarisedMessageId());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value, in a
		// fixed order that readExternal must mirror exactly.
		if(conversationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(conversationId);
		}
		
		if(contextSummary==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the summary's modified UTF-8 form is
			// longer than 65535 bytes.
			out.writeUTF(contextSummary);
		}
		
		if(lastSummarisedMessageId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(lastSummarisedMessageId);
		}
		
		if(modifiedDatetime==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		
	}
	
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean that a value follows; fields whose marker is
		// 'p' are not assigned and keep whatever value they had.
		if(in.readByte()!='p')
		{
			this.conversationId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.contextSummary = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.lastSummarisedMessageId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.modifiedDatetime = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate for one column of this table, with the operator
	 * code that evaluate maps to the comparison the method's name gives.
	 */
	public static BeanPredicate conversationIdEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 0);
	}
	
	public static BeanPredicate conversationIdGreaterThanOrEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 4);
	}
	
	public static BeanPredicate conversationIdGreaterThan(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 5);
	}
	
	/**
	 * The In and NotIn factories take a List; evaluate later treats it as a Collection for
	 * membership tests.
	 */
	public static BeanPredicate conversationIdIn(List<Long> conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 8);
	}
	
	public static BeanPredicate conversationIdLessThanOrEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 6);
	}
	
	public static BeanPredicate conversationIdLessThan(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 7);
	}
	
	public static BeanPredicate conversationIdNotEqual(Long conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 1);
	}
	
	public static BeanPredicate conversationIdNotIn(List<Long> conversationId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONVERSATION_ID",conversationId , 9);
	}
	
	/**
	 * The string-matching factories exist only for CONTEXT_SUMMARY, using codes 10 to 13, which
	 * evaluate handles only for that column.
	 */
	public static BeanPredicate contextSummaryContains(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 12);
	}
	
	public static BeanPredicate contextSummaryEndsWith(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 11);
	}
	
	public static BeanPredicate contextSummaryNotContains(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 13);
	}
	
	public static BeanPredicate contextSummaryStartsWith(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 10);
	}
	
	public static BeanPredicate contextSummaryEqual(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 0);
	}
	
	public static BeanPredicate contextSummaryIn(List<String> contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 8);
	}
	
	public static BeanPredicate contextSummaryNotEqual(String contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 1);
	}
	
	public static BeanPredicate contextSummaryNotIn(List<String> contextSummary)
	{
		return new BeanPredicate("Agent_Conversation_Context", "CONTEXT_SUMMARY",contextSummary , 9);
	}
	
	public static BeanPredicate lastSummarisedMessageIdEqual(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 0);
	}
	
	public static BeanPredicate lastSummarisedMessageIdGreaterThanOrEqual(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 4);
	}
	
	public static BeanPredicate lastSummarisedMessageIdGreaterThan(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 5);
	}
	
	public static BeanPredicate lastSummarisedMessageIdIn(List<Long> lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 8);
	}
	
	public static BeanPredicate lastSummarisedMessageIdLessThanOrEqual(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 6);
	}
	
	public static BeanPredicate lastSummarisedMessageIdLessThan(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 7);
	}
	
	public static BeanPredicate lastSummarisedMessageIdNotEqual(Long lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 1);
	}
	
	public static BeanPredicate lastSummarisedMessageIdNotIn(List<Long> lastSummarisedMessageId)
	{
		return new BeanPredicate("Agent_Conversation_Context", "LAST_SUMMARISED_MESSAGE_ID",lastSummarisedMessageId , 9);
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Agent_Conversation_Context", "MODIFIED_DATETIME",modifiedDatetime , 9);
	}
	/**
	 * Join from Agent_Conversation as base to this table as reference, matching CONVERSATION_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getConversationIdJoin(int joinType)
	{
		String[] baseColumns={"CONVERSATION_ID"};
		String[] refColumns={"CONVERSATION_ID"};
	
		return new Join("Agent_Conversation","Agent_Conversation_Context",baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so this table is the base and
	 * Agent_Conversation the reference.
	 */
	public static Join getReversedConversationIdJoin(int joinType)
	{
		String[] refColumns={"CONVERSATION_ID"};
		String[] baseColumns={"CONVERSATION_ID"};
		return new Join("Agent_Conversation_Context","Agent_Conversation",baseColumns, refColumns, joinType);
	}
	
	public static Join getConversationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns={"CONVERSATION_ID"};
		String[] refColumns={"CONVERSATION_ID"};
		
		// A null or empty alias gives an unaliased Table, so callers can pass null when no alias
		// is needed.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Agent_Conversation", baseTableAlias) : new Table("Agent_Conversation");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Agent_Conversation_Context", refTableAlias) : new Table("Agent_Conversation_Context");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedConversationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns={"CONVERSATION_ID"};
		String[] baseColumns={"CONVERSATION_ID"};
		// Here the reference table is Agent_Conversation and the base is this table, so
		// refTableAlias applies to Agent_Conversation and baseTableAlias to this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()? new Table("Agent_Conversation", refTableAlias) : new Table("Agent_Conversation");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()? new Table("Agent_Conversation_Context", baseTableAlias) : new Table("Agent_Conversation_Context");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
