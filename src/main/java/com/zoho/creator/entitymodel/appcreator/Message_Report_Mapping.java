/*
 * Holds one row of the Message_Report_Mapping table, a pair of MESSAGE_ID and REPORT_ID values
 * that together form the primary key, and links it to its Custom_Messages and AppCreator_Views
 * rows. Values come in through the setters, update(Row) or update(EntityRow); after that,
 * updateRelations resolves the two foreign keys through the owning EntityDataSet and caches the
 * referenced beans. The same ids feed the primary-key forms (EntityKey, Row, Criteria, Predicate),
 * in-memory filtering through evaluate and the static BeanPredicate factories, and a compact
 * Externalizable form. Static Join builders connect this table to the two referenced tables in
 * either direction, with or without aliases.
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
 * Equality, hashing and serialization use only the two ids; the parent data set and the resolved
 * beans are left out of all three.
 */
public class Message_Report_Mapping  implements Entity,Externalizable
{
	
	static final long serialVersionUID =  1846480015l ;

	/**
	 * A cached hash, where -1 means not yet computed. It is filled on the first hashCode call, and
	 * the setters leave it as it is, so ids should be set before the object is hashed.
	 */
	private int hashCode =  -1 ;
	/**
	 * The data set this entity belongs to. updateRelations needs it to be set whenever either id
	 * is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Message_Report_Mapping()
	{	
		hashCode =  -1 ;

	}

	public Message_Report_Mapping(EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet ;
		hashCode =  -1 ;
	}

	/**
	 * Copies only the two ids. The resolved beans are not carried over, so the copy needs
	 * updateRelations to link them again.
	 */
	public Message_Report_Mapping(EntityDataSet parentDataSet, Message_Report_Mapping entityObject)
	{
		this.parentDataSet =  parentDataSet ;
		hashCode =  -1 ;
		this.messageId = entityObject.getMessageId();
		this.reportId = entityObject.getReportId();
	}


	/**
	 * A value key for this table's composite primary key. Its equals and hashCode depend only on
	 * the two ids, so it can index entities in maps.
	 */
	public static class MessageReportMappingEntityKey implements EntityKey
	{
		private final long messageId;
		private final long reportId;
		private final int hashcode;

		/**
		 * Expects exactly two values in pkColumns order, MESSAGE_ID then REPORT_ID, each a Long. A
		 * null value fails when it is unboxed to long, and any other type fails the cast.
		 */
		protected MessageReportMappingEntityKey(Object... pkColArray)
		{
			if(pkColArray.length !=  2 )
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.messageId = (long)pkColArray[0];
			this.reportId = (long)pkColArray[1];

			// The hash starts at -1 and adds each id's hash. For messageId 3 and reportId 5 this
			// gives -1 + 3 + 5 = 7, the same as the entity's own hashCode for those ids.
			int hashValue = -1;

			hashValue+= Long.hashCode(messageId);
			hashValue+= Long.hashCode(reportId);
			hashcode = hashValue;
		}

		public MessageReportMappingEntityKey(long messageId,long reportId)
		{
			this.messageId = messageId;  
			this.reportId = reportId;  

			int hashValue = -1;

			hashValue+= Long.hashCode(messageId);
			hashValue+= Long.hashCode(reportId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			if(object ==  null)
			{
				return  false;
			}
			if(this ==  object)
			{
				return   true;
			}
			if(!(object instanceof MessageReportMappingEntityKey))
			{
				return   false;
			}

			MessageReportMappingEntityKey passedEntityKey =  (MessageReportMappingEntityKey)object;

			if(this.messageId !=  passedEntityKey.messageId)
				return  false;
			if(this.reportId !=  passedEntityKey.reportId)
				return  false;

			return  true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the key as "[messageId,reportId]", for example "[3,5]".
		 */
		@Override
		public String toString()
		{

			StringBuilder sb =  new StringBuilder();
			String leftBrace =  "[";
			String rightBrace =  "]";
			String comma =  ",";

			sb.append(leftBrace);

			sb.append(this.messageId);
			sb.append(comma);
			sb.append(this.reportId);

			sb.append(rightBrace);

			return sb.toString();

		}
	
	}


	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Message_Report_Mapping(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Message_Report_Mapping";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;	
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet ;
	}

	/**
	 * Both ids must be set, since the key constructor unboxes each of them.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {this.messageId,this.reportId};
		return new MessageReportMappingEntityKey(pkValues);
	}

	public Row getRowWithPK()
	{
		Row row =  new Row("Message_Report_Mapping");
		row.set("MESSAGE_ID", this.messageId);
		row.set("REPORT_ID", this.reportId);
		return row;
	}

	/**
	 * The criteria is MESSAGE_ID equal to this id AND REPORT_ID equal to this id. Operator code 0
	 * is the same equality code that evaluate maps to BeanPredicateUtil.equal.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =  null;
		Predicate[] pkPredicates  =  new Predicate[2];
		
		Column MESSAGE_IDColumn =	  new Column("Message_Report_Mapping","MESSAGE_ID");
		pkCriteria =  new Criteria(MESSAGE_IDColumn, this.messageId, 0);
		
		Column REPORT_IDColumn =	  new Column("Message_Report_Mapping","REPORT_ID");
		pkCriteria =  pkCriteria.and(new Criteria(REPORT_IDColumn, this.reportId, 0));
		return pkCriteria;
	}

	/**
	 * The primary-key column names, in the same order as the positional indices 0 and 1 that
	 * update(EntityRow) reads.
	 */
	private static String[] pkColumns =  { "MESSAGE_ID", "REPORT_ID"};

	private  Long messageId;
	private  Long reportId;
	/**
	 * Filled only by updateRelations; it stays null until a matching entity is found in the parent
	 * data set.
	 */
	private  Custom_Messages messageIdBean;
	private  AppCreator_Views reportIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every name given is one of the two key columns.
	 * isPrimaryKey("REPORT_ID") is true, and ("REPORT_ID", "VIEW_ID") is false. With no arguments
	 * the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		int noOfKeys =  keys.length;
		for(int i=0;i < noOfKeys;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
				return  false;
		}
		return  true;
	}


	/**
	 * An unknown column name returns null, the same result as a known column whose value is unset.
	 */
	public Object get(String columnName)
	{
		if("MESSAGE_ID".equals(columnName))
		{
			return this.getMessageId();
		}
		else if("REPORT_ID".equals(columnName))
		{
			return this.getReportId();
		}
		return null;
	}

	/**
	* To set the value of the MESSAGE_ID column
	*@param messageId - Long
	*/
	public void setMessageId( Long messageId)
	{
		this.messageId= messageId;
	}

	public  Long getMessageId()
	{
		return this.messageId;
	}

	/**
	* To set the value of the REPORT_ID column
	*@param reportId - Long
	*/
	public void setReportId( Long reportId)
	{
		this.reportId= reportId;
	}

	public  Long getReportId()
	{
		return this.reportId;
	}

	public void setMessageIdBean(Custom_Messages messageIdBean)
	{
		this.messageIdBean=messageIdBean;
	}

	public Custom_Messages getMessageIdBean()
	{
		return this.messageIdBean;
	}

	public void setReportIdBean(AppCreator_Views reportIdBean)
	{
		this.reportIdBean=reportIdBean;
	}

	public AppCreator_Views getReportIdBean()
	{
		return this.reportIdBean;
	}

	public static Predicate getPKPredicate(Long messageId,Long reportId)
	{
		return  PredicateUtils.allPredicate(new Predicate[] { messageIdEqual(messageId), reportIdEqual(reportId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. Both
	 * values are cast to Long, so a null column value clears the matching id.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row  ==  null)
		{
			return  ;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw  new IllegalArgumentException("Tablenames do not match");
		}
		this.setMessageId((Long)row.get("MESSAGE_ID"));
		this.setReportId((Long)row.get("REPORT_ID"));
	}

	/**
	 * Columns are read by position, 0 for MESSAGE_ID and 1 for REPORT_ID. When only some values
	 * are present, only those ids are overwritten, and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row !=null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setMessageId((Long)row.get(0));
				this.setReportId((Long)row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setMessageId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setReportId((Long)row.get(1));
				}
			}
		}
	}

	/**
	 * Each foreign key is looked up directly by key when the referenced column is that table's
	 * primary key; otherwise the data set is searched with an equality predicate. A null id, or no
	 * match, leaves the current bean as it was rather than clearing it. Each match is also
	 * recorded in the data set's relation index under this table's column name.
	 */
	public void updateRelations()
	{
		Custom_Messages messageReportMappingFk1Entity = null;
		if(messageId !=  null)
		{
			if(Custom_Messages.isPrimaryKey("MESSAGE_ID"))
			{
				Custom_Messages.CustomMessagesEntityKey pkey;
				pkey = new Custom_Messages.CustomMessagesEntityKey(this.messageId);
				messageReportMappingFk1Entity = (Custom_Messages)this.parentDataSet.getEntity("Custom_Messages",pkey);
			}
			else
			{
				BeanPredicate messageReportMappingFk1Predicate = Custom_Messages.messageIdEqual(this.messageId);
				messageReportMappingFk1Entity = (Custom_Messages)this.parentDataSet.getEntity(messageReportMappingFk1Predicate);
			}
		}
		if(messageReportMappingFk1Entity != null)
		{
			this.setMessageIdBean(messageReportMappingFk1Entity);
			this.parentDataSet.updateRelationIndex(messageReportMappingFk1Entity, this, "MESSAGE_ID");
		}
		AppCreator_Views messageReportMappingFk2Entity = null;
		if(reportId !=  null)
		{
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey pkey;
				pkey = new AppCreator_Views.AppCreatorViewsEntityKey(this.reportId);
				messageReportMappingFk2Entity = (AppCreator_Views)this.parentDataSet.getEntity("AppCreator_Views",pkey);
			}
			else
			{
				BeanPredicate messageReportMappingFk2Predicate = AppCreator_Views.viewIdEqual(this.reportId);
				messageReportMappingFk2Entity = (AppCreator_Views)this.parentDataSet.getEntity(messageReportMappingFk2Predicate);
			}
		}
		if(messageReportMappingFk2Entity != null)
		{
			this.setReportIdBean(messageReportMappingFk2Entity);
			this.parentDataSet.updateRelationIndex(messageReportMappingFk2Entity, this, "REPORT_ID");
		}
	}

	/**
	 * Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in and 9 not in. Any other code, or any other column, returns
	 * false. Range operators cast the value to Long and set operators cast it to Collection, so
	 * the value's type must fit the operator.
	 */
	public boolean evaluate(String columnName,Object value, int operator)
	{
		if("MESSAGE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getMessageId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getMessageId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getMessageId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getMessageId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getMessageId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getMessageId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getMessageId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getMessageId(), (Collection)value);
				}
			}
		}
		else if("REPORT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getReportId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getReportId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getReportId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getReportId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getReportId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getReportId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getReportId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getReportId(), (Collection)value);
				}
			}
		}
		return  false;
	}

	/**
	 * Compares the two ids with null-aware equality. Two nulls count as equal, and a null paired
	 * with a value does not.
	 */
	public boolean equals(Object object)
	{
		if(object ==  null)
		{
			return  false;
		}
		if(this ==  object)
		{
			return   true;
		}
		if(!(object instanceof Message_Report_Mapping))
		{
			return   false;
		}
		Message_Report_Mapping passedMessage_Report_Mapping =  (Message_Report_Mapping)object;
		boolean isPassedMessageIdNull =  passedMessage_Report_Mapping.getMessageId()  ==  null;
		boolean isThisMessageIdNull= this.messageId   ==  null;
		if(isPassedMessageIdNull || isThisMessageIdNull)
		{
			if(isPassedMessageIdNull != isThisMessageIdNull)
			{
				return   false;
			}
		}
		else if(!passedMessage_Report_Mapping.getMessageId().equals(this.messageId))
			return   false;

		boolean isPassedReportIdNull =  passedMessage_Report_Mapping.getReportId()  ==  null;
		boolean isThisReportIdNull= this.reportId   ==  null;
		if(isPassedReportIdNull || isThisReportIdNull)
		{
			if(isPassedReportIdNull != isThisReportIdNull)
			{
				return   false;
			}
		}
		else if(!passedMessage_Report_Mapping.getReportId().equals(this.reportId))
			return   false;

		return true;
	}

	/**
	 * The hash is computed once as -1 plus the hash of each non-null id. With both ids null it
	 * stays at -1, so it is recomputed on every call and still gives -1.
	 */
	public int hashCode()
	{
		if(this.hashCode ==  -1)
		{
			if(this.messageId !=  null)
			{
				this.hashCode +=  this.messageId.hashCode();
			}

			if(this.reportId !=  null)
			{
				this.hashCode +=  this.reportId.hashCode();
			}

		}
		return this.hashCode;
	}

	/**
	 * Produces output such as "Message_Report_Mapping={MESSAGE_ID=3,REPORT_ID=5}", and an unset id
	 * prints as null.
	 */
	public String toString()
	{

		String equal =  "=";
		String comma =  ",";
		StringBuilder sb =  new StringBuilder();

		sb.append(this.getTableNameInDataBase()).append(equal);

		sb.append("{");

		sb.append("MESSAGE_ID").append(equal).append(this.getMessageId());
		sb.append(comma);
		sb.append("REPORT_ID").append(equal).append(this.getReportId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each id is written as one marker byte: 'p' alone for null, or 's' followed by the 8-byte
	 * long. readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.messageId ==  null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.messageId);
		}
		if(this.reportId ==  null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.reportId);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a long follows. A null id reads nothing, so the
	 * field keeps the null it got from the no-arg constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		if(in.readByte() !=  'p')
		{
			this.messageId = in.readLong();
		}
		if(in.readByte() !=  'p')
		{
			this.reportId = in.readLong();
		}
	}

	/**
	  *To create  condition on the MESSAGE_ID column
	  *@return BeanPredicate
	  */
	public static BeanPredicate  messageIdEqual( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 0);
	}

	/**
	 * Each factory records the column, the value and the operator code that evaluate dispatches
	 * on. Here code 4 means the column value is greater than or equal to the argument.
	 */
	public static BeanPredicate  messageIdGreaterThanOrEqual( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 4);
	}

	public static BeanPredicate  messageIdGreaterThan( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 5);
	}

	/**
	 * The list is passed on as the value; evaluate then tests membership through its Collection
	 * cast.
	 */
	public static BeanPredicate  messageIdIn( List<Long> messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 8);
	}

	public static BeanPredicate  messageIdLessThanOrEqual( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 6);
	}

	public static BeanPredicate  messageIdLessThan( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 7);
	}

	public static BeanPredicate  messageIdNotEqual( Long messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 1);
	}

	public static BeanPredicate  messageIdNotIn( List<Long> messageId)
	{
		return new BeanPredicate("Message_Report_Mapping", "MESSAGE_ID", messageId, 9);
	}

	/**
	  *To create  condition on the REPORT_ID column
	  *@return BeanPredicate
	  */
	public static BeanPredicate  reportIdEqual( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 0);
	}

	/**
	 * Code 4 again, so REPORT_ID must be greater than or equal to the argument.
	 */
	public static BeanPredicate  reportIdGreaterThanOrEqual( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 4);
	}

	public static BeanPredicate  reportIdGreaterThan( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 5);
	}

	/**
	 * Matches rows whose REPORT_ID is one of the listed ids, under code 8.
	 */
	public static BeanPredicate  reportIdIn( List<Long> reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 8);
	}

	public static BeanPredicate  reportIdLessThanOrEqual( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 6);
	}

	public static BeanPredicate  reportIdLessThan( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 7);
	}

	public static BeanPredicate  reportIdNotEqual( Long reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 1);
	}

	public static BeanPredicate  reportIdNotIn( List<Long> reportId)
	{
		return new BeanPredicate("Message_Report_Mapping", "REPORT_ID", reportId, 9);
	}


	/**
	 * Custom_Messages is the base table and this table is the referenced one, with MESSAGE_ID
	 * matched on both sides.
	 */
	public static Join getMessageIdJoin(int joinType)
	{
		String[] baseColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		return new Join("Custom_Messages","Message_Report_Mapping", baseColumns, refColumns,joinType);
	}

	/**
	 * The same column pairing as getMessageIdJoin, but with the roles swapped so this table is the
	 * base.
	 */
	public static Join getReversedMessageIdJoin(int joinType)
	{
		String[] refColumns = {"MESSAGE_ID"};
		String[] baseColumns = {"MESSAGE_ID"};
		return new Join("Message_Report_Mapping","Custom_Messages", baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased. baseTableAlias applies to Custom_Messages
	 * and refTableAlias to this table.
	 */
	public static Join getMessageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"MESSAGE_ID"};
		String[] refColumns = {"MESSAGE_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Custom_Messages",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Custom_Messages");
		}
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Message_Report_Mapping",refTableAlias);
		}
		else
		{
			refTable = new Table("Message_Report_Mapping");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * The alias roles are swapped here: baseTableAlias applies to Message_Report_Mapping and
	 * refTableAlias to Custom_Messages.
	 */
	public static Join getReversedMessageIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"MESSAGE_ID"};
		String[] baseColumns = {"MESSAGE_ID"};
		Table refTable=null; 
		Table baseTable=null;
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Custom_Messages",refTableAlias);
		}
		else
		{
			refTable = new Table("Custom_Messages");
		}
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Message_Report_Mapping",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Message_Report_Mapping");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * The column names differ between the tables: AppCreator_Views.VIEW_ID is matched to this
	 * table's REPORT_ID.
	 */
	public static Join getReportIdJoin(int joinType)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"REPORT_ID"};
		return new Join("AppCreator_Views","Message_Report_Mapping", baseColumns, refColumns,joinType);
	}

	public static Join getReversedReportIdJoin(int joinType)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"REPORT_ID"};
		return new Join("Message_Report_Mapping","AppCreator_Views", baseColumns, refColumns,joinType);
	}

	/**
	 * Uses the same null-or-empty alias rule as getMessageIdJoin; baseTableAlias names
	 * AppCreator_Views.
	 */
	public static Join getReportIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"REPORT_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("AppCreator_Views",baseTableAlias);
		}
		else
		{
			baseTable = new Table("AppCreator_Views");
		}
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Message_Report_Mapping",refTableAlias);
		}
		else
		{
			refTable = new Table("Message_Report_Mapping");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * baseTableAlias names this table, whose REPORT_ID is matched to VIEW_ID on AppCreator_Views
	 * under refTableAlias.
	 */
	public static Join getReversedReportIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"REPORT_ID"};
		Table refTable=null; 
		Table baseTable=null;
		if(refTableAlias!= null && !refTableAlias.isEmpty())
		{
			refTable = new Table("AppCreator_Views",refTableAlias);
		}
		else
		{
			refTable = new Table("AppCreator_Views");
		}
		if(baseTableAlias!= null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Message_Report_Mapping",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Message_Report_Mapping");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
	}

}
