/*
 * Represents one row of the Email_To_Address table, which pairs a task template id with a
 * to-address expression id. Together the two Long values form the composite primary key. The same
 * pair feeds key objects, query criteria, in-memory predicates, equality, hashing and a compact
 * serialized form. Values arrive through the setters or the two update methods. After that,
 * updateRelations looks up the linked Email_Task and String_Expressions entities in the parent
 * data set and stores them as beans, while static factories build BeanPredicate filters and Join
 * objects that link this table to those two tables.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Email_To_Address implements Entity, Externalizable
{
	static final long serialVersionUID = -519293537;
	/**
	 * Cached result of hashCode(). The value -1 marks it as not yet computed, and each constructor
	 * sets it back to that value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this row belongs to. updateRelations looks up related entities in it, so it must be
	 * set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable also needs so it can create the
	 * instance before readExternal fills in the ids.
	 */
	public Email_To_Address()
	{
		hashCode = -1;
	}
	public Email_To_Address(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two id values. The related beans are not copied and stay null until
	 * updateRelations runs against the new data set.
	 */
	public Email_To_Address(EntityDataSet parentDataSet, Email_To_Address toCopy)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		taskTemplateId = toCopy.getTaskTemplateId();
		toAddressExprId = toCopy.getToAddressExprId();
	}
	/**
	 * Gives a new instance bound to the given data set, built with the copy constructor, so only
	 * the ids carry over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Email_To_Address(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "Email_To_Address";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet edSet)
	{
		this.parentDataSet = edSet;
	}
	public Entity.EntityKey getPrimaryKey()
	{
		// The key constructor unboxes both values, so a null id here ends in a
		// NullPointerException.
		Object[] pkValues = new Object[]{taskTemplateId,toAddressExprId};
		return new EmailToAddressEntityKey(pkValues);
	}
	public Row getRowWithPK()
	{
		// Builds a row holding only the two primary key columns, which is enough to identify this
		// record.
		Row row = new Row("Email_To_Address");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		row.set("TO_ADDRESS_EXPR_ID", toAddressExprId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null ;
		Predicate [] pkPredicates = new Predicate [2];
		Column TASK_TEMPLATE_IDColumn = new Column ("Email_To_Address", "TASK_TEMPLATE_ID");
		// Comparator 0 means equality, the same code evaluate and the factories use for "equal".
		// The two conditions are joined with AND, so only the row with both ids matches.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, taskTemplateId, 0) ;
		Column TO_ADDRESS_EXPR_IDColumn = new Column ("Email_To_Address", "TO_ADDRESS_EXPR_ID");
		pkCriteria = pkCriteria.and(new Criteria(TO_ADDRESS_EXPR_IDColumn, toAddressExprId, 0));
		return pkCriteria;
	}
	/**
	 * Immutable key with primitive fields, used to look this entity up in a data set. Two keys are
	 * equal exactly when both ids match.
	 */
	public static class EmailToAddressEntityKey implements Entity.EntityKey
	{
		private final long taskTemplateId;
		private final long toAddressExprId;
		private final int hashcode;
		/**
		 * Expects exactly two values in key order, task template id first and then to-address
		 * expression id, each a Long. Any other count throws, and a null or non-Long element fails
		 * on the cast or the unboxing.
		 */
		protected EmailToAddressEntityKey(Object...pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskTemplateId = (Long)pkColArray[0];
			this.toAddressExprId = (Long)pkColArray[1];
			// The hash starts at -1 and adds each id's Long.hashCode, so ids 3 and 4 give -1 + 3 +
			// 4 = 6. A sum that overflows simply wraps, which still yields a usable hash.
			int passedHashCode = -1;
			passedHashCode = passedHashCode + Long.hashCode(taskTemplateId);
			passedHashCode = passedHashCode + Long.hashCode(toAddressExprId);
			hashcode = passedHashCode;
		}
		/**
		 * Same layout and hash as the varargs constructor, but it takes primitives, so no cast or
		 * null case arises.
		 */
		public EmailToAddressEntityKey(long taskTemplateId,long toAddressExprId)
		{
			this. taskTemplateId = taskTemplateId;
			this. toAddressExprId = toAddressExprId;
			int passedHashCode = -1;
			passedHashCode = passedHashCode + Long.hashCode(taskTemplateId);
			passedHashCode = passedHashCode + Long.hashCode(toAddressExprId);
			hashcode = passedHashCode;
		}
		public boolean equals(Object passedObject)
		{
			if(passedObject == null)
			{
				return false;
			}
			if(this ==passedObject)
			{
				return true;
			}
			if (!(passedObject instanceof EmailToAddressEntityKey))
			{
				return false;
			}
			EmailToAddressEntityKey passedEntityKey = (EmailToAddressEntityKey)passedObject;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			if(this.toAddressExprId != passedEntityKey.toAddressExprId)
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashcode;
		}
		public String toString()
		{
			// Renders as "[taskTemplateId,toAddressExprId]", for example "[3,4]".
			StringBuilder sb = new StringBuilder();
			final String LEFT_BRACE = "[";
			final String RIGHT_BRACE = "]";
			final String COMMA = ",";
			sb.append(LEFT_BRACE );
			sb.append(this.taskTemplateId );
			sb.append(COMMA);
			sb.append(this.toAddressExprId );
			sb.append(RIGHT_BRACE );
			return sb.toString();
		}
	}
	/**
	 * Column names in key order. isPrimaryKey checks names against this array, and
	 * getPKColumnDetails returns the array itself rather than a copy.
	 */
	private static String[] pkColumns = new String[]{"TASK_TEMPLATE_ID", "TO_ADDRESS_EXPR_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is one of the two key columns. For example,
	 * ("TASK_TEMPLATE_ID") is true, ("TASK_TEMPLATE_ID", "X") is false, and an empty argument list
	 * is true.
	 */
	public static boolean isPrimaryKey(String...colName)
	{
		for(int i=0;i<colName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, colName[i]))
			{
				return false;
			}
		}
		return true;
	}
	private Long taskTemplateId;
	private Long toAddressExprId;
	/**
	 * Related Email_Task row, filled in by updateRelations. It takes no part in equals, hashCode
	 * or the serialized form.
	 */
	private Email_Task taskTemplateIdBean;
	/**
	 * Related String_Expressions row whose STRING_EXPRESSION_ID matches toAddressExprId, also
	 * filled in by updateRelations and also left out of equality, hashing and serialization.
	 */
	private String_Expressions toAddressExprIdBean;
	/**
	 * Returns a column value by its database name. Any other name, including null, yields null.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		else if("TO_ADDRESS_EXPR_ID".equals(columnName))
		{
			return getToAddressExprId();
		}
		return null;
	}
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	public void setToAddressExprId(Long toAddressExprId)
	{
		this.toAddressExprId = toAddressExprId;
	}
	public Long getToAddressExprId()
	{
		return this.toAddressExprId;
	}
	public void setTaskTemplateIdBean(Email_Task taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	public Email_Task getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	public void setToAddressExprIdBean(String_Expressions toAddressExprIdBean)
	{
		this.toAddressExprIdBean = toAddressExprIdBean;
	}
	public String_Expressions getToAddressExprIdBean()
	{
		return this.toAddressExprIdBean;
	}
	/**
	 * Builds an in-memory filter that holds only when both id equality predicates hold, the
	 * counterpart of getPrimaryKeyCriteria for entities that are already loaded.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId, Long toAddressExprId)
	{
		return PredicateUtils.allPredicate
				(new Predicate[]{
						taskTemplateIdEqual(taskTemplateId),
						toAddressExprIdEqual(toAddressExprId)
				});
	}
	/**
	 * A null row is ignored, and a row from another table is refused before any field changes.
	 * Both columns are cast to Long, so they must hold Long values or be null.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setToAddressExprId((Long)row.get("TO_ADDRESS_EXPR_ID"));
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is TASK_TEMPLATE_ID and index 1 is TO_ADDRESS_EXPR_ID, the same order as
		// pkColumns. When only some columns are present, only those ids are overwritten and the
		// others keep their current values.
		if (row.allColumnValuesPresent())
		{
			setTaskTemplateId((Long)row.get(0));
			setToAddressExprId((Long)row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setTaskTemplateId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setToAddressExprId((Long)row.get(1));
			}
		}
	}
	/**
	 * Resolves both foreign keys against parentDataSet and registers this row in the data set's
	 * relation index under the referring column name. A null id, or no matching entity, leaves the
	 * matching bean as it was.
	 */
	public void updateRelations() 
	{
		Email_Task emailToAddressFkEntity = null;
		Email_Task.EmailTaskEntityKey emailToAddressFkEntityKey = null;
		if (this.taskTemplateId != null) 
		{
			// Uses a direct key lookup when TASK_TEMPLATE_ID is Email_Task's primary key, and
			// otherwise searches with an equality predicate.
			if (Email_Task.isPrimaryKey("TASK_TEMPLATE_ID")) 
			{
				emailToAddressFkEntityKey = new Email_Task.EmailTaskEntityKey(this.taskTemplateId);
				emailToAddressFkEntity = (Email_Task) parentDataSet.getEntity("Email_Task", emailToAddressFkEntityKey);
			} 
			else
			{
				BeanPredicate emailToAddressFkPredicate = null;
				emailToAddressFkPredicate = Email_Task.taskTemplateIdEqual(this.taskTemplateId);
				emailToAddressFkEntity = (Email_Task) parentDataSet.getEntity(emailToAddressFkPredicate);
			}
		}
		if (emailToAddressFkEntity != null) 
		{
			this.setTaskTemplateIdBean(emailToAddressFkEntity);
			parentDataSet.updateRelationIndex(emailToAddressFkEntity, this, "TASK_TEMPLATE_ID");
		}
		String_Expressions emailToAddressFk1Entity = null;
		String_Expressions.StringExpressionsEntityKey emailToAddressFk1EntityKey = null;
		if (this.toAddressExprId != null) 
		{
			// TO_ADDRESS_EXPR_ID refers to String_Expressions.STRING_EXPRESSION_ID, so that column
			// decides between a key lookup and a predicate search.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) 
			{
				emailToAddressFk1EntityKey = new String_Expressions.StringExpressionsEntityKey(this.toAddressExprId);
				emailToAddressFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", emailToAddressFk1EntityKey);
			} 
			else
			{
				BeanPredicate emailToAddressFk1Predicate = null;
				emailToAddressFk1Predicate = String_Expressions.stringExpressionIdEqual(this.toAddressExprId);
				emailToAddressFk1Entity = (String_Expressions) parentDataSet.getEntity(emailToAddressFk1Predicate);
			}
		}
		if (emailToAddressFk1Entity != null) 
		{
			this.setToAddressExprIdBean(emailToAddressFk1Entity);
			parentDataSet.updateRelationIndex(emailToAddressFk1Entity, this, "TO_ADDRESS_EXPR_ID");
		}
	}
	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in. Any other code or column name returns false. Codes 4 to 7 cast value to Long
	 * and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTaskTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTaskTemplateId(),(Collection)value);				}
		}
		else if("TO_ADDRESS_EXPR_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getToAddressExprId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getToAddressExprId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getToAddressExprId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getToAddressExprId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getToAddressExprId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getToAddressExprId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getToAddressExprId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getToAddressExprId(),(Collection)value);				}
		}
		return false;
	}
	/**
	 * Compares only the two ids, and two null ids count as equal. parentDataSet and the beans play
	 * no part.
	 */
	public boolean equals(Object passedObject)
	{
		if(passedObject == null)
		{
			return false;
		}
		if(this == passedObject)
		{
			return true;
		}
		if (!(passedObject instanceof Email_To_Address))
		{
			return false;
		}
		Email_To_Address passedEmail_To_Address = (Email_To_Address)passedObject;
		boolean isPassedTaskTemplateIdNull = (passedEmail_To_Address.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (taskTemplateId == null);
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedEmail_To_Address.getTaskTemplateId().equals(taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		boolean isPassedToAddressExprIdNull = (passedEmail_To_Address.getToAddressExprId() == null);
		boolean isThisToAddressExprIdNull = (toAddressExprId == null);
		if(!isPassedToAddressExprIdNull && !isThisToAddressExprIdNull)
		{
			if(!passedEmail_To_Address.getToAddressExprId().equals(toAddressExprId))
			{
				return false;
			}
		}
		else if(isPassedToAddressExprIdNull != isThisToAddressExprIdNull)
		{
			return false;
		}
		return true;
	}
	/**
	 * Computed from the current ids on the first call and reused afterwards, because the setters
	 * do not reset the cache, so set the ids before using the entity as a hash key. Ids 5 and 7
	 * give -1 + 5 + 7 = 11, and two null ids give -1, which is recomputed to that same value on
	 * every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(taskTemplateId != null)
			{
				hashCode += taskTemplateId.hashCode();
			}
			if(toAddressExprId != null)
			{
				hashCode += toAddressExprId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as "Email_To_Address={TASK_TEMPLATE_ID=5,TO_ADDRESS_EXPR_ID=7}", with
	 * "null" for an unset id.
	 */
	public String toString()
	{
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(EQUAL);
		sb.append(this.getTaskTemplateId());
		sb.append(COMMA);
		sb.append("TO_ADDRESS_EXPR_ID");
		sb.append(EQUAL);
		sb.append(this.getToAddressExprId());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each id in key order as a marker byte: 'p' for null, or 's' followed by the 8-byte
	 * long. Ids 5 and null take 1 + 8 + 1 = 10 bytes. parentDataSet, the beans and the cached hash
	 * are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(taskTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(taskTemplateId);
		}
		if(toAddressExprId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(toAddressExprId);
		}
	}
	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' means
	 * a long follows, and a 'p' leaves that id at its default null.
	 */
	public void readExternal(ObjectInput out) throws IOException, ClassNotFoundException
	{
		if(out.readByte() != 'p')
		{
			taskTemplateId = out.readLong();
		}
		if(out.readByte() != 'p')
		{
			toAddressExprId = out.readLong();
		}
	}
	/**
	 * The factories below use the same comparator codes as evaluate, one factory per code for each
	 * of the two columns.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,0);
	}
	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,4);
	}
	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,5);
	}
	/**
	 * The In and NotIn factories take a list of ids, which fits the Collection cast evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,8);
	}
	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,6);
	}
	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,7);
	}
	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,1);
	}
	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate("Email_To_Address","TASK_TEMPLATE_ID",taskTemplateId,9);
	}
	public static BeanPredicate toAddressExprIdEqual(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,0);
	}
	public static BeanPredicate toAddressExprIdGreaterThanOrEqual(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,4);
	}
	public static BeanPredicate toAddressExprIdGreaterThan(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,5);
	}
	public static BeanPredicate toAddressExprIdIn(List<Long> toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,8);
	}
	public static BeanPredicate toAddressExprIdLessThanOrEqual(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,6);
	}
	public static BeanPredicate toAddressExprIdLessThan(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,7);
	}
	public static BeanPredicate toAddressExprIdNotEqual(Long toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,1);
	}
	public static BeanPredicate toAddressExprIdNotIn(List<Long> toAddressExprId)
	{
		return new BeanPredicate("Email_To_Address","TO_ADDRESS_EXPR_ID",toAddressExprId,9);
	}
	/**
	 * Joins Email_Task as the base table to this table, using TASK_TEMPLATE_ID on both sides. The
	 * reversed variant swaps the roles of the two tables.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String baseTable = "Email_Task";
		String referredTable = "Email_To_Address";
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Join referredTaskTemplateIdJoin = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
		return referredTaskTemplateIdJoin;
	}
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String referredTable = "Email_Task";
		String baseTable = "Email_To_Address";
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Join referredTaskTemplateIdJoin = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
		return referredTaskTemplateIdJoin;
	}
	/**
	 * A null or empty alias uses the plain table name. Otherwise the table is wrapped with the
	 * given alias.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String baseTable = "Email_Task";
		String referredTable = "Email_To_Address";
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		Table baseTableObject = null ;
		Table referredTableObject = null ;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableObject = new Table(baseTable, baseTableAlias);
		}
		else
		{
			baseTableObject = new Table(baseTable);
		}
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
		{
			referredTableObject = new Table(referredTable, referredTableAlias);
		}
		else
		{
			referredTableObject = new Table(referredTable);
		}
		Join referredTaskTemplateIdJoin = new Join(baseTableObject, referredTableObject, baseColumns, refColumns, joinType);
		return referredTaskTemplateIdJoin;
	}
	/**
	 * The alias parameters follow each table's role here, so baseTableAlias names Email_To_Address
	 * and referredTableAlias names Email_Task.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String referredTable = "Email_Task";
		String baseTable = "Email_To_Address";
		String[] refColumns = {"TASK_TEMPLATE_ID"};
		String[] baseColumns = {"TASK_TEMPLATE_ID"};
		Table referredTableObject = null ;
		Table baseTableObject = null ;
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
		{
			referredTableObject = new Table(referredTable, referredTableAlias);
		}
		else
		{
			referredTableObject = new Table(referredTable);
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableObject = new Table(baseTable, baseTableAlias);
		}
		else
		{
			baseTableObject = new Table(baseTable);
		}
		Join referredTaskTemplateIdJoin = new Join(baseTableObject, referredTableObject, baseColumns, refColumns, joinType);
		return referredTaskTemplateIdJoin;
	}
	/**
	 * Matches String_Expressions.STRING_EXPRESSION_ID to this table's TO_ADDRESS_EXPR_ID, the same
	 * link updateRelations follows.
	 */
	public static Join getToAddressExprIdJoin(int joinType)
	{
		String baseTable = "String_Expressions";
		String referredTable = "Email_To_Address";
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"TO_ADDRESS_EXPR_ID"};
		Join referredToAddressExprIdJoin = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
		return referredToAddressExprIdJoin;
	}
	/**
	 * Makes Email_To_Address the base table, with TO_ADDRESS_EXPR_ID on the base side and
	 * STRING_EXPRESSION_ID on the referred side.
	 */
	public static Join getReversedToAddressExprIdJoin(int joinType)
	{
		String referredTable = "String_Expressions";
		String baseTable = "Email_To_Address";
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"TO_ADDRESS_EXPR_ID"};
		Join referredToAddressExprIdJoin = new Join(baseTable, referredTable, baseColumns, refColumns, joinType);
		return referredToAddressExprIdJoin;
	}
	/**
	 * Alias handling matches the task template join, where a null or empty alias means no alias.
	 */
	public static Join getToAddressExprIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String baseTable = "String_Expressions";
		String referredTable = "Email_To_Address";
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"TO_ADDRESS_EXPR_ID"};
		Table baseTableObject = null ;
		Table referredTableObject = null ;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableObject = new Table(baseTable, baseTableAlias);
		}
		else
		{
			baseTableObject = new Table(baseTable);
		}
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
		{
			referredTableObject = new Table(referredTable, referredTableAlias);
		}
		else
		{
			referredTableObject = new Table(referredTable);
		}
		Join referredToAddressExprIdJoin = new Join(baseTableObject, referredTableObject, baseColumns, refColumns, joinType);
		return referredToAddressExprIdJoin;
	}
	/**
	 * baseTableAlias applies to Email_To_Address and referredTableAlias to String_Expressions,
	 * following the swapped roles.
	 */
	public static Join getReversedToAddressExprIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String referredTable = "String_Expressions";
		String baseTable = "Email_To_Address";
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"TO_ADDRESS_EXPR_ID"};
		Table referredTableObject = null ;
		Table baseTableObject = null ;
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
		{
			referredTableObject = new Table(referredTable, referredTableAlias);
		}
		else
		{
			referredTableObject = new Table(referredTable);
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableObject = new Table(baseTable, baseTableAlias);
		}
		else
		{
			baseTableObject = new Table(baseTable);
		}
		Join referredToAddressExprIdJoin = new Join(baseTableObject, referredTableObject, baseColumns, refColumns, joinType);
		return referredToAddressExprIdJoin;
	}
}
