/*
 * Holds one row of the Custom_Message_Content table, whose composite key is MESSAGE_ID plus LOCALE
 * and whose third column is MESSAGE_CONTENT. Values arrive through the setters, the copy
 * constructor, a Row or a positional EntityRow. They leave again as a key object, a key-only Row,
 * a query Criteria, a string or an Externalizable stream. Once the owning EntityDataSet is set,
 * updateRelations resolves the Custom_Messages entity with the same MESSAGE_ID and registers the
 * link there. In-memory filtering goes through evaluate, which switches on the same integer
 * comparator codes that the static BeanPredicate factories store, and the static Join builders
 * link the two tables on MESSAGE_ID.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the data-set framework and Externalizable for the compact stream form
 * written by writeExternal and read by readExternal.
 */
public class Custom_Message_Content implements Entity, Externalizable
{
	static final long serialVersionUID = 1711315911L;
	
	/**
	 * Sentinel -1 means the hash is not yet computed; hashCode() fills it on first use and the
	 * constructors reset it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations reads it whenever messageId is set, so it must be non-null
	 * by then, and it is not serialized.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Immutable key value: two keys are equal when messageId matches and locale matches by
	 * Objects.equals, and the hash is computed once in the constructor.
	 */
	public static class CustomMessageContentEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final long messageId;
		private final String locale;
		private final int hashcode;
		/**
		 * Takes the key values in pkColumns order, so index 0 must be a Long and index 1 a String,
		 * and any other array length throws. A null element fails in the unboxing cast or in
		 * locale.hashCode().
		 */
		protected CustomMessageContentEntityKey(Object...pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.messageId = (long)pkColArray[0];
			this.locale = (String)pkColArray[1];
			// Same formula as the entity's lazy hashCode, -1 plus both hashes, so messageId 5 with
			// locale hash h gives 4 + h and an entity hashes like its key.
			int hashVal = -1;
			hashVal+= Long.hashCode(messageId);
			hashVal+= locale.hashCode();
			this.hashcode = hashVal;
		}
		public CustomMessageContentEntityKey(long messageId, String locale)
		{
			this.messageId = messageId;
			this.locale = locale;
			int hashVal = -1;
			hashVal+= Long.hashCode(messageId);
			hashVal+= locale.hashCode();
			this.hashcode = hashVal;
		}
		@Override
		public boolean equals(Object object ) 
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof CustomMessageContentEntityKey))
			{
				return false;
			}
			CustomMessageContentEntityKey passedEntityKey = (CustomMessageContentEntityKey)object;
			if(this.messageId != passedEntityKey.messageId)
		    {
				return false;
			}
			if(!Objects.equals(this.locale, passedEntityKey.locale))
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
			// Renders as [messageId,locale], for example [5,en_US].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.messageId);
			sb.append(comma);
			sb.append(this.locale);
			sb.append(rightBrace);
			return sb.toString();
			
		}
	}
	
	/**
	 * The copy carries the three column values but not messageIdBean, so call updateRelations on
	 * the copy to relink it within associatedDataSet.
	 */
	public Entity getCopy(EntityDataSet associatedDataSet)
	{
		return new Custom_Message_Content(associatedDataSet, this);
	}
	
	public String getTableNameInDataBase() 
	{
		return "Custom_Message_Content";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		// Both fields must be set: a null messageId fails the long cast in the key constructor,
		// and a null locale fails its hashCode call.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.messageId;
		pkValues[1] = this.locale;
		EntityKey key = new CustomMessageContentEntityKey(pkValues);
		return key;
	}
	
	public Row getRowWithPK()
	{
		// Only the two key columns are set; MESSAGE_CONTENT is left out of the row.
		Row row = new Row("Custom_Message_Content");
		row.set("MESSAGE_ID", this.messageId);
		row.set("LOCALE", this.locale);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() 
	{
		
		// ANDs an equality test (code 0) on each key column against the current field values.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column MESSAGE_IDColumn = new Column("Custom_Message_Content","MESSAGE_ID");
		pkCriteria = new Criteria(MESSAGE_IDColumn,this.messageId, 0);
		Column LOCALEColumn = new Column("Custom_Message_Content","LOCALE");
		pkCriteria = pkCriteria.and(new Criteria(LOCALEColumn,this.locale, 0));
		return pkCriteria;
	}

	/**
	 * The order here matches the order getPrimaryKey and the key constructor use.
	 * getPKColumnDetails hands out this same array, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	private static String pkColumns[] = {"MESSAGE_ID", "LOCALE"};
	private Long messageId;
	private String locale;
	private String messageContent;
	/**
	 * Filled only through setMessageIdBean, which updateRelations calls; equals, hashCode, the
	 * copy constructor and serialization all ignore it.
	 */
	private Custom_Messages messageIdBean;

	//Methods
	public static String[] getPKColumnDetails()
	{
		return Custom_Message_Content.pkColumns;
	}
	public static boolean isPrimaryKey(String...columnName) 
	{
		// Returns true only when every given name is a key column, and true for an empty call;
		// isPrimaryKey("MESSAGE_ID") is true, isPrimaryKey("LOCALE", "MESSAGE_CONTENT") is false.
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(Custom_Message_Content.pkColumns, columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public Object get(String columnName)
	{
		// Names match case-sensitively; any other name returns null, as does a column whose field
		// is unset.
		Object retObject = null;
		if("MESSAGE_ID".equals(columnName))
		{
			retObject =  this.getMessageId();
		}
		else if("LOCALE".equals(columnName))
		{
			retObject =  this.getLocale();
		}
		else if("MESSAGE_CONTENT".equals(columnName))
		{
			retObject =  this.getMessageContent();
		}
		return retObject;
	}

	//Constructors
	public Custom_Message_Content()
	{
		// Externalizable needs this public no-argument constructor; readExternal then fills the
		// fields of the new instance.
		this.hashCode=-1; 
	}
	public Custom_Message_Content(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1; 
	}
	public Custom_Message_Content(EntityDataSet associatedDataSet, Custom_Message_Content el)
	{
		// Resets the hash cache so the copy computes its own; messageIdBean stays null until
		// updateRelations runs.
		this.parentDataSet = associatedDataSet;
		this.hashCode = -1;
		this.messageId = el.getMessageId();
		this.locale = el.getLocale();
		this.messageContent = el.getMessageContent();
	}

	
	//Getter and setter methods
	public void setMessageId(Long messageId)
	{
		this.messageId=messageId;
	}
	public Long getMessageId()
	{
		return this.messageId;
	}

	public void setLocale(String locale)
	{
		this.locale=locale;
	}
	public String getLocale()
	{
		return this.locale;
	}

	public void setMessageContent(String messageContent)
	{
		this.messageContent=messageContent;
	}
	public String getMessageContent()
	{
		return this.messageContent;
	}

	public void setMessageIdBean(Custom_Messages messageIdBean)
	{
		this.messageIdBean = messageIdBean;
	}
	public Custom_Messages getMessageIdBean()
	{
		return this.messageIdBean;
	}

	
	public static Predicate getPKPredicate(Long messageId, String locale)
	{
		// Matches only beans whose MESSAGE_ID and LOCALE both equal the given values, since
		// allPredicate needs every member to pass.
		return PredicateUtils.allPredicate(new Predicate[]{messageIdEqual(messageId),localeEqual(locale)});
	}

	
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. All three columns are overwritten from the row, and a value of
		// the wrong type raises ClassCastException at its cast.
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setMessageId((Long)row.get("MESSAGE_ID"));
		this.setLocale((String)row.get("LOCALE"));
		this.setMessageContent((String)row.get("MESSAGE_CONTENT"));
	}

	public void update(EntityRow entityRow) throws SQLException
	{
		// Unlike update(Row), a partial EntityRow overwrites only the columns it reports present
		// and leaves the others as they were. Positions 0, 1 and 2 stand for MESSAGE_ID, LOCALE
		// and MESSAGE_CONTENT.
		if(entityRow != null)
		{
			if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(entityRow.allColumnValuesPresent())
			{
				this.setMessageId((Long)entityRow.get(0));
				this.setLocale((String)entityRow.get(1));
				this.setMessageContent((String)entityRow.get(2));
			}
			else
			{
				if(entityRow.isColumnValuePresent(0))
				{
					this.setMessageId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					this.setLocale((String)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2))
				{
					this.setMessageContent((String)entityRow.get(2));
				}
			}
		}
	}
	
	public void updateRelations()
	{
		// Looks up the Custom_Messages entity with the same MESSAGE_ID in parentDataSet. It uses a
		// key when Custom_Messages reports MESSAGE_ID as a key column and an equality predicate
		// otherwise. When messageId is null or nothing is found, the current messageIdBean is kept
		// and no relation index is updated.
		Custom_Messages customMessageContentFkEntity = null;
		if(this.messageId == null )
		{
			customMessageContentFkEntity = null;
		}
		else
		{
			if(Custom_Messages.isPrimaryKey("MESSAGE_ID"))
			{
				Custom_Messages.CustomMessagesEntityKey fkEntityKey = new Custom_Messages.CustomMessagesEntityKey(this.messageId);
				customMessageContentFkEntity =  (Custom_Messages)parentDataSet.getEntity("Custom_Messages", fkEntityKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate customMessageContentFkPredicate = Custom_Messages.messageIdEqual(this.messageId);
				customMessageContentFkEntity =  (Custom_Messages)parentDataSet.getEntity(customMessageContentFkPredicate);
			}
		}
		if(customMessageContentFkEntity != null)
		{
			this.setMessageIdBean(customMessageContentFkEntity);
			// Registers this row under the found entity for the MESSAGE_ID relation in the data
			// set.
			this.parentDataSet.updateRelationIndex(customMessageContentFkEntity, this, "MESSAGE_ID");
		}
	}
	
	public boolean evaluate(String columnName, Object value, int comparator) 
	{
		// Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in. The string columns add 10 starts with, 11 ends with,
		// 12 contains and 13 not contains. An unknown column returns false, as does a code not
		// listed for the column: 2 and 3 for every column, and 10 to 13 for MESSAGE_ID.
		if("MESSAGE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMessageId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMessageId(),value);
				case 4:
					// The ordering and membership codes cast value, so it must be a Long here or a
					// Collection for 8 and 9, else ClassCastException. For example, messageId 12
					// with value 10L and code 5 calls greaterThan(12, 10).
					return BeanPredicateUtil.greaterThanOrEqual(this.getMessageId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMessageId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMessageId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMessageId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getMessageId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMessageId(),(Collection<Long>)value);
			}
		}
		else if("LOCALE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLocale(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getLocale(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLocale(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getLocale(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLocale(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getLocale(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getLocale(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getLocale(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getLocale(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getLocale(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getLocale(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getLocale(),(String)value);
			}
		}
		else if("MESSAGE_CONTENT".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMessageContent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMessageContent(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMessageContent(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMessageContent(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMessageContent(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMessageContent(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getMessageContent(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMessageContent(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getMessageContent(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getMessageContent(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getMessageContent(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getMessageContent(),(String)value);
			}
		}
		return false;
	}

	public boolean equals(Object object) 
	{
		// Only messageId and locale decide equality, two nulls count as equal and messageContent
		// is ignored, which matches the fields hashCode uses.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Custom_Message_Content))
		{
			return false;
		}
		Custom_Message_Content passedCustom_Message_Content = (Custom_Message_Content)object;
		boolean isPassedMessageIdNull = passedCustom_Message_Content.getMessageId() == null;
		boolean isThisMessageIdNull = this.messageId == null; 
		if(isPassedMessageIdNull ||  isThisMessageIdNull) 
		{
			if(isPassedMessageIdNull != isThisMessageIdNull)
			{ 
				return false; 
			}
		}
		else if(!passedCustom_Message_Content.getMessageId().equals(this.messageId))
		{ 
			return false; 
		}
		boolean isPassedLocaleNull = passedCustom_Message_Content.getLocale() == null;
		boolean isThisLocaleNull = this.locale == null; 
		if(isPassedLocaleNull ||  isThisLocaleNull) 
		{
			if(isPassedLocaleNull != isThisLocaleNull)
			{ 
				return false; 
			}
		}
		else if(!passedCustom_Message_Content.getLocale().equals(this.locale))
		{ 
			return false; 
		}

		return true;
	}
	public int hashCode()
	{
		// Computed on the first call as -1 plus the hashes of the non-null key fields, then
		// cached; messageId 5 with a null locale gives 4. Setters do not clear the cache, so the
		// value reflects the key fields as they were at the first call.
		if(this.hashCode == -1)
		{
			//Calculate for the first time
			if(this.messageId != null)
			{
				this.hashCode += this.messageId.hashCode();
			}
			if(this.locale != null)
			{
				this.hashCode += this.locale.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString()
	{
		// Produces, for example,
		// Custom_Message_Content={MESSAGE_ID=5,LOCALE=en_US,MESSAGE_CONTENT=null}.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MESSAGE_ID");
		sb.append(equal);
		sb.append(this.getMessageId());
		sb.append(comma);
		sb.append("LOCALE");
		sb.append(equal);
		sb.append(this.getLocale());
		sb.append(comma);
		sb.append("MESSAGE_CONTENT");
		sb.append(equal);
		sb.append(this.getMessageContent());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws java.io.IOException
	{
		// Each field in turn writes a marker byte, 'p' for null or 's' followed by the value, and
		// readExternal must read them in the same order. parentDataSet, messageIdBean and the hash
		// cache are not written. writeUTF throws UTFDataFormatException above 65535 encoded bytes,
		// which bounds locale and messageContent.
		if(messageId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(messageId.longValue());
		}
		if(locale == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(locale);
		}
		if(messageContent == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(messageContent);
		}
	}

	public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value. A field marked null is not
		// assigned and stays null on a fresh instance.
		if(in.readByte()!='p')
		{
			messageId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			locale = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			messageContent = in.readUTF();
		}
	}

	public static BeanPredicate messageIdEqual(Long messageId)
	{
		// Each factory stores the table, column, operand and one of the comparator codes that
		// evaluate switches on; here it is 0 for equality.
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 0);
	}
	
	public static BeanPredicate messageIdGreaterThanOrEqual(Long messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 4);
	}
	public static BeanPredicate messageIdGreaterThan(Long messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 5);
	}
	public static BeanPredicate messageIdIn(List<Long> messageId)
	{
		// The list becomes the operand of code 8, which evaluate casts to a Collection.
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 8);
	}
	public static BeanPredicate messageIdLessThanOrEqual(Long messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 6);
	}
	public static BeanPredicate messageIdLessThan(Long messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 7);
	}
	public static BeanPredicate messageIdNotEqual(Long messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 1);
	}
	public static BeanPredicate messageIdNotIn(List<Long> messageId)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_ID", messageId, 9);
	}
	
	public static BeanPredicate localeContains(String locale)
	{
		// The LOCALE and MESSAGE_CONTENT factories add the string codes 10 to 13, which evaluate
		// supports only for these two columns.
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 12);
	}
	public static BeanPredicate localeEndsWith(String locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 11);
	}
	public static BeanPredicate localeNotContains(String locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 13);
	}
	public static BeanPredicate localeStartsWith(String locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 10);
	}
	public static BeanPredicate localeEqual(String locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 0);
	}
	public static BeanPredicate localeIn(List<String> locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 8);
	}
	public static BeanPredicate localeNotEqual(String locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 1);
	}
	public static BeanPredicate localeNotIn(List<String> locale)
	{
		return new BeanPredicate("Custom_Message_Content", "LOCALE", locale, 9);
	}
	
	public static BeanPredicate messageContentContains(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 12);
	}
	public static BeanPredicate messageContentEndsWith(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 11);
	}
	public static BeanPredicate messageContentNotContains(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 13);
	}
	public static BeanPredicate messageContentStartsWith(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 10);
	}
	public static BeanPredicate messageContentEqual(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 0);
	}
	public static BeanPredicate messageContentIn(List<String> messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 8);
	}
	public static BeanPredicate messageContentNotEqual(String messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 1);
	}
	public static BeanPredicate messageContentNotIn(List<String> messageContent)
	{
		return new BeanPredicate("Custom_Message_Content", "MESSAGE_CONTENT", messageContent, 9);
	}
	
	

	public static Join getMessageIdJoin(int joinType)
	{
		// Joins Custom_Messages as the source to Custom_Message_Content on MESSAGE_ID, passing
		// joinType through unchanged.
		String[] sourceColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		Join messageIdJoin = new Join("Custom_Messages","Custom_Message_Content", sourceColumns, refColumns, joinType);
		return messageIdJoin;
	}

	public static Join getReversedMessageIdJoin(int joinType)
	{
		// Same columns with the tables swapped, so Custom_Message_Content becomes the source.
		String[] sourceColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		Join reversedMessageIdJoin = new Join("Custom_Message_Content","Custom_Messages", sourceColumns, refColumns, joinType);
		return reversedMessageIdJoin;
	}

	public static Join getMessageIdJoin(int joinType, String alias1, String alias2)
	{
		// alias1 names Custom_Messages and alias2 names Custom_Message_Content; a null or empty
		// alias leaves that table unaliased.
		String[] sourceColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		Table srcTab=null;
		if(alias1 != null && !alias1.isEmpty())
		{
			srcTab = new Table("Custom_Messages", alias1);
		}
		else
		{
			srcTab = new Table("Custom_Messages");
		}
		Table refTab=null;
		if(alias2 != null && !alias2.isEmpty())
		{
			refTab = new Table("Custom_Message_Content", alias2);
		}
		else
		{
			refTab = new Table("Custom_Message_Content");
		}
		Join messageIdJoin = new Join(srcTab,refTab, sourceColumns, refColumns, joinType);
		return messageIdJoin;
	}

	public static Join getReversedMessageIdJoin(int joinType, String alias1, String alias2)
	{
		// Here alias1 names the source Custom_Message_Content and alias2 names Custom_Messages, so
		// in both overloads alias1 goes with the source table.
		String[] sourceColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		Table refTab=null;
		if(alias2 != null && !alias2.isEmpty())
		{
			refTab = new Table("Custom_Messages", alias2);
		}
		else
		{
			refTab = new Table("Custom_Messages");
		}
		Table srcTab=null;
		if(alias1 != null && !alias1.isEmpty())
		{
			srcTab = new Table("Custom_Message_Content", alias1);
		}
		else
		{
			srcTab = new Table("Custom_Message_Content");
		}
		Join reversedMessageIdJoin = new Join(srcTab,refTab, sourceColumns, refColumns, joinType);
		return reversedMessageIdJoin;
	}
}
