/*
 * Represents one row of the Email_CC_Address table, whose two Long columns TASK_TEMPLATE_ID and
 * CC_ADDRESS_EXPR_ID together form the primary key and point at an Email_Task row and a
 * String_Expressions row. Values come in through the setters or the two update methods. Once the
 * ids are set, updateRelations looks up the referenced entities in the owning EntityDataSet and
 * fills the two bean fields. The nested key class, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria turn the same two ids into a lookup key, a persistence row and a query
 * criteria. Static factories build BeanPredicates, whose operator codes match those tested in
 * evaluate, and Joins to the two referenced tables, while the ids alone are written to and read
 * from a compact stream form.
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

public class Email_CC_Address implements Entity, Externalizable
{
	static final long serialVersionUID = 745053796;

	/**
	 * Cached hash, where -1 means not yet computed, so every constructor and id setter sets it
	 * back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Leaves parentDataSet null, so setParentDataSet must be called before updateRelations runs
	 * with an id present.
	 */
	public Email_CC_Address()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Owning data set: updateRelations resolves the referenced entities through it and records the
	 * links in its relation index.
	 */
	private EntityDataSet parentDataSet;

	public Email_CC_Address(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids from source; the bean fields start null, so updateRelations must run
	 * again to link the copy to entities of the new data set.
	 */
	public Email_CC_Address(EntityDataSet parentDataSet, Email_CC_Address source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = source.getTaskTemplateId();
		this.ccAddressExprId = source.getCcAddressExprId();
	}

	/**
	 * Immutable, value-based key built from the two ids. Two keys are equal when both ids match,
	 * and the key's hash equals the hash the entity computes when both ids are set: ids 5 and 7
	 * give -1 + 5 + 7 = 11 in both.
	 */
	public static class EmailCCAddressEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long taskTemplateId;
		private final long ccAddressExprId;


		/**
		 * Takes the ids in pkColumns order. Anything but two elements throws; each element is cast
		 * to Long and unboxed, so a null element throws NullPointerException and a non-Long one
		 * ClassCastException.
		 */
		protected EmailCCAddressEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.taskTemplateId = (Long) pkColArray[0];
			this.ccAddressExprId = (Long) pkColArray[1];
			int hashValue = -1; 
			hashValue += Long.hashCode(taskTemplateId);
			hashValue += Long.hashCode(ccAddressExprId);
			this.hashcode = hashValue;
		}

		public EmailCCAddressEntityKey(long taskTemplateId, long ccAddressExprId)
		{
			this.taskTemplateId = taskTemplateId;
			this.ccAddressExprId = ccAddressExprId;
			int hashValue = -1; 
			hashValue += Long.hashCode(taskTemplateId);
			hashValue += Long.hashCode(ccAddressExprId);
			this.hashcode = hashValue;
		}

		@Override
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
			// Uses instanceof, so an instance of a subclass with the same ids also counts as
			// equal.
			if (! (object instanceof EmailCCAddressEntityKey))
			{
				return false;
			}

			EmailCCAddressEntityKey passedEntityKey = (EmailCCAddressEntityKey) object;
			if(this.taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			if(this.ccAddressExprId != passedEntityKey.ccAddressExprId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Prints the ids in key order, e.g. ids 5 and 7 give [5,7].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "["; //NO I18n
			String rightBrace = "]"; //NO I18n
			String comma = ","; //NO I18n
			sb.append(leftBrace);
			sb.append(this.taskTemplateId).append(comma);
			sb.append(this.ccAddressExprId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * The copy belongs to the given data set; see the copy constructor for what is carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		Entity entity = new Email_CC_Address(parentDataSet, this);
		return entity;
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Email_CC_Address"; //NO I18n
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
	 * Both ids must be set: the varargs key constructor unboxes them, so a null id throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[] { this.taskTemplateId,  this.ccAddressExprId };
		EntityKey entityKey = new EmailCCAddressEntityKey(pkValues);
		return entityKey;
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Row for this table with both key columns filled from the current ids.
		Row row = new Row("Email_CC_Address");

		row.set("TASK_TEMPLATE_ID", this.taskTemplateId);
		row.set("CC_ADDRESS_EXPR_ID", this.ccAddressExprId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column TASK_TEMPLATE_IDColumn = new Column("Email_CC_Address", "TASK_TEMPLATE_ID"); //NO I18N
		// ANDs one criterion per key column, each comparing that column with the current id value.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);

		Column CC_ADDRESS_EXPR_IDColumn = new Column("Email_CC_Address", "CC_ADDRESS_EXPR_ID"); //NO I18N
		pkCriteria = pkCriteria.and(new Criteria(CC_ADDRESS_EXPR_IDColumn, this.ccAddressExprId, 0));
		return pkCriteria;
	}
	

	/**
	 * Key column names; their order matches the index order in update(EntityRow) and the argument
	 * order of the varargs key constructor.
	 */
	private static String[] pkColumns = {"TASK_TEMPLATE_ID","CC_ADDRESS_EXPR_ID",};

	private Long taskTemplateId;

	private Long ccAddressExprId;

	/**
	 * Referenced Email_Task, set by updateRelations when the lookup by taskTemplateId succeeds; it
	 * is not part of equals, hashCode or the stream form.
	 */
	private Email_Task taskTemplateIdBean;

	/**
	 * Referenced String_Expressions entity, set by updateRelations when the lookup by
	 * ccAddressExprId succeeds; like the other bean it is not compared, hashed or written.
	 */
	private String_Expressions ccAddressExprIdBean;

	/**
	 * Returns the static array itself, so a caller that changes it also changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True when every given name is a key column, so a subset such as TASK_TEMPLATE_ID alone
	 * passes, and an empty argument list also returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name gives null, which cannot be told apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			return getTaskTemplateId();
		}
		else if("CC_ADDRESS_EXPR_ID".equals(columnName))
		{
			return getCcAddressExprId();
		}
		return null;
	}

	/**

	 * Description Sets the value of Task Template ID for this entity.
	 */

	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
		// Clears the cached hash so the next hashCode call reflects the new id.
		this.hashCode = -1;
	}

	public Long  getTaskTemplateId()
	{
		return this.taskTemplateId;
	}
	/**

	 * Description Sets the value of CC Address Expression ID for this entity.
	 */

	public void setCcAddressExprId(Long ccAddressExprId)
	{
		this.ccAddressExprId = ccAddressExprId;
		this.hashCode = -1;
	}

	public Long  getCcAddressExprId()
	{
		return this.ccAddressExprId;
	}
	/**

	 * Description Sets the bean of TaskTemplateId
	 */

	public void setTaskTemplateIdBean(Email_Task taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}
	/**
	 * Description returns the bean of TaskTemplateId

	 */
	public Email_Task  getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}
	/**

	 * Description Sets the bean of CcAddressExprId
	 */

	public void setCcAddressExprIdBean(String_Expressions ccAddressExprIdBean)
	{
		this.ccAddressExprIdBean = ccAddressExprIdBean;
	}
	/**
	 * Description returns the bean of CcAddressExprId

	 */
	public String_Expressions  getCcAddressExprIdBean()
	{
		return this.ccAddressExprIdBean;
	}
	
	/**
	 * Matches an entity only when both its ids equal the given values, by requiring both equality
	 * predicates.
	 */
	public static Predicate getPKPredicate(Long taskTemplateId, Long ccAddressExprId)  
	{
		return PredicateUtils.allPredicate(new Predicate[] {
			Email_CC_Address.taskTemplateIdEqual(taskTemplateId),
			Email_CC_Address.ccAddressExprIdEqual(ccAddressExprId)
		});
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a row from another table is rejected before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long, so a column holding another type throws ClassCastException;
		// both setters also clear the cached hash.
		setTaskTemplateId ((Long) row.get("TASK_TEMPLATE_ID"));
		setCcAddressExprId ((Long) row.get("CC_ADDRESS_EXPR_ID"));
	}
	
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is TASK_TEMPLATE_ID and index 1 is CC_ADDRESS_EXPR_ID, as in pkColumns.
		if(row.allColumnValuesPresent())
		{
			setTaskTemplateId((Long) row.get(0));
			setCcAddressExprId((Long) row.get(1));
			return;
		}
		// For a partial row only the present columns are copied, so an id absent from the row
		// keeps its current value instead of becoming null.
		if(row.isColumnValuePresent(0))
		{
			setTaskTemplateId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setCcAddressExprId((Long) row.get(1));
		}
	}
	
	/**
	 * Resolves both foreign keys in parentDataSet and, for each referenced entity found, stores it
	 * in the bean field and records the link in the data set's relation index under this table's
	 * column name. A null id or a failed lookup leaves that bean as it was, so a bean set earlier
	 * is not cleared.
	 */
	public void updateRelations()
	{
		Email_Task emailCcAddressFkEntity = null;
		if(this.taskTemplateId != null)
		{
			// A direct key lookup is used when TASK_TEMPLATE_ID is Email_Task's key; otherwise the
			// data set is searched with an equality predicate on that column.
			if (Email_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Email_Task.EmailTaskEntityKey key = new Email_Task.EmailTaskEntityKey(this.taskTemplateId);
				emailCcAddressFkEntity = (Email_Task) this.parentDataSet.getEntity("Email_Task", key);
			}
			else
			{
				BeanPredicate emailCcAddressFkPredicate = Email_Task.taskTemplateIdEqual(this.taskTemplateId);
				emailCcAddressFkEntity = (Email_Task) this.parentDataSet.getEntity(emailCcAddressFkPredicate);
			}
		}
		if (emailCcAddressFkEntity != null)
		{
			this.setTaskTemplateIdBean(emailCcAddressFkEntity);
			this.parentDataSet.updateRelationIndex(emailCcAddressFkEntity, this, "TASK_TEMPLATE_ID");
		}
		String_Expressions emailCcAddressFk1Entity = null;
		if(this.ccAddressExprId != null)
		{
			// The referenced column is STRING_EXPRESSION_ID rather than this table's column name,
			// so both the key check and the fallback predicate use that name.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID"))
			{
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.ccAddressExprId);
				emailCcAddressFk1Entity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions", key);
			}
			else
			{
				BeanPredicate emailCcAddressFk1Predicate = String_Expressions.stringExpressionIdEqual(this.ccAddressExprId);
				emailCcAddressFk1Entity = (String_Expressions) this.parentDataSet.getEntity(emailCcAddressFk1Predicate);
			}
		}
		if (emailCcAddressFk1Entity != null)
		{
			this.setCcAddressExprIdBean(emailCcAddressFk1Entity);
			this.parentDataSet.updateRelationIndex(emailCcAddressFk1Entity, this, "CC_ADDRESS_EXPR_ID");
		}
	}

	/**
	 * Tests one column against value using the operator codes of the static predicate factories
	 * below. An unknown column, or a code with no case such as 2 or 3, gives false. Codes 4 to 7
	 * cast value to Long and codes 8 and 9 cast it to Collection, so a value of another type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) value);
			}
		}
		else if("CC_ADDRESS_EXPR_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0 :
					return BeanPredicateUtil.equal(this.getCcAddressExprId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCcAddressExprId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCcAddressExprId(), (Long) value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCcAddressExprId(), (Long) value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCcAddressExprId(), (Long) value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCcAddressExprId(), (Long) value);
				case 8 :
					return BeanPredicateUtil.in(this.getCcAddressExprId(), (Collection) value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getCcAddressExprId(), (Collection) value);
			}
		}
		return false;
	}

	/**
	 * Equal when both ids match, where two null ids count as a match; the parent data set and the
	 * bean fields are not compared, which keeps equals in line with hashCode.
	 */
	@Override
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
		if (!(object instanceof Email_CC_Address))
		{
			return false;
		}

		Email_CC_Address passedEmail_CC_Address = (Email_CC_Address) object;
		// A null on one side only fails, while nulls on both sides move on to the next id.
		boolean isPassedTaskTemplateIdNull = (passedEmail_CC_Address.getTaskTemplateId() == null);
		boolean isThisTaskTemplateIdNull = (this.taskTemplateId == null);
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(! passedEmail_CC_Address.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		boolean isPassedCcAddressExprIdNull = (passedEmail_CC_Address.getCcAddressExprId() == null);
		boolean isThisCcAddressExprIdNull = (this.ccAddressExprId == null);
		if(!isPassedCcAddressExprIdNull && !isThisCcAddressExprIdNull)
		{
			if(! passedEmail_CC_Address.getCcAddressExprId().equals(this.ccAddressExprId))
			{
				return false;
			}
		}
		else if(isPassedCcAddressExprIdNull != isThisCcAddressExprIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is computed once and reused. The id setters reset it. A null id adds
		// nothing, so with both ids null the result stays -1 and is recomputed on each call.
		if(this.hashCode == -1){
			if(this.taskTemplateId != null)
			{
				this.hashCode += this.taskTemplateId.hashCode();
			}
			if(this.ccAddressExprId != null)
			{
				this.hashCode += this.ccAddressExprId.hashCode();
			}
		}
		return this.hashCode;
	}
	

	/**
	 * Ids 5 and 7 give Email_CC_Address={TASK_TEMPLATE_ID=5,CC_ADDRESS_EXPR_ID=7}; an unset id
	 * prints as null.
	 */
	@Override
	public String toString()
	{
		String equal = "="; //NO I18N
		String comma = ","; //NO I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{"); //NO I18N
		sb.append("TASK_TEMPLATE_ID").append(equal).append(getTaskTemplateId()).append(comma);
		sb.append("CC_ADDRESS_EXPR_ID").append(equal).append(getCcAddressExprId());
		sb.append("}"); //NO I18N
		return sb.toString();
	}

	// Each field is written as a marker byte ('p' for null, 's' for set) followed by its value when set
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the two ids are written, in this order, which readExternal must follow; the parent
		// data set and the beans are left out, so a read-back entity needs setParentDataSet and
		// updateRelations before its beans are filled.
		if(this.taskTemplateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.taskTemplateId);
		}
		if(this.ccAddressExprId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.ccAddressExprId);
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them. Any marker other than the null
	 * marker is taken as a value, and a null marker leaves the field as it was, which is null on
	 * an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112){
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 112){
			this.ccAddressExprId = in.readLong();
		}
	}

    /**
     * The codes passed here are the ones evaluate switches on: 0 equal, 1 not equal, 4 and 5
     * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
     */
    public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 0);
    }

    public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 4);
    }

    public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 5);
    }

    /**
     * evaluate expects a Collection for codes 8 and 9, so the in and not-in factories take a list.
     */
    public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 8);
    }

    public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 6);
    }

    public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 7);
    }

    public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 1);
    }

    public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
    {
        return new BeanPredicate("Email_CC_Address", "TASK_TEMPLATE_ID", taskTemplateId, 9);
    }

    /**
     * Same operator codes as the TASK_TEMPLATE_ID factories, applied to CC_ADDRESS_EXPR_ID.
     */
    public static BeanPredicate ccAddressExprIdEqual(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 0);
    }

    public static BeanPredicate ccAddressExprIdGreaterThanOrEqual(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 4);
    }

    public static BeanPredicate ccAddressExprIdGreaterThan(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 5);
    }

    public static BeanPredicate ccAddressExprIdIn(List<Long> ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 8);
    }

    public static BeanPredicate ccAddressExprIdLessThanOrEqual(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 6);
    }

    public static BeanPredicate ccAddressExprIdLessThan(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 7);
    }

    public static BeanPredicate ccAddressExprIdNotEqual(Long ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 1);
    }

    public static BeanPredicate ccAddressExprIdNotIn(List<Long> ccAddressExprId)
    {
        return new BeanPredicate("Email_CC_Address", "CC_ADDRESS_EXPR_ID", ccAddressExprId, 9);
    }

    /**
     * Joins Email_Task as the base table to this table on TASK_TEMPLATE_ID, the column name being
     * the same on both sides.
     */
    public static Join getTaskTemplateIdJoin(int joinType)
    {
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        return new Join("Email_Task", "Email_CC_Address", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the tables swapped, so Email_CC_Address becomes the base table.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType)
    {
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        return new Join("Email_CC_Address", "Email_Task", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias gives the table under its plain name; otherwise the alias is attached.
     * Here baseTableAlias belongs to Email_Task and refTableAlias to Email_CC_Address.
     */
    public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
        	baseTable = new Table("Email_Task", baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Email_Task");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
        	refTable = new Table("Email_CC_Address", refTableAlias);
        }
        else
        {
        	refTable = new Table("Email_CC_Address");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias belongs to Email_CC_Address and refTableAlias to Email_Task, the reverse
     * of the unreversed variant.
     */
    public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"TASK_TEMPLATE_ID"};
        String[] baseColumns = {"TASK_TEMPLATE_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
        	refTable = new Table("Email_Task", refTableAlias);
        }
        else
        {
        	refTable = new Table("Email_Task");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
        	baseTable = new Table("Email_CC_Address", baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Email_CC_Address");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Links String_Expressions.STRING_EXPRESSION_ID to this table's CC_ADDRESS_EXPR_ID; unlike the
     * task join the column names differ, so each array must stay paired with its own table.
     */
    public static Join getCcAddressExprIdJoin(int joinType)
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"CC_ADDRESS_EXPR_ID"};
        return new Join("String_Expressions", "Email_CC_Address", baseColumns, refColumns, joinType);
    }

    /**
     * Swapping the tables also swaps the column arrays, so CC_ADDRESS_EXPR_ID becomes the base
     * column.
     */
    public static Join getReversedCcAddressExprIdJoin(int joinType)
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"CC_ADDRESS_EXPR_ID"};
        return new Join("Email_CC_Address", "String_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Aliases follow the same null-or-empty rule as the task joins, with baseTableAlias applied to
     * String_Expressions.
     */
    public static Join getCcAddressExprIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"STRING_EXPRESSION_ID"};
        String[] refColumns = {"CC_ADDRESS_EXPR_ID"};
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
        	baseTable = new Table("String_Expressions", baseTableAlias);
        }
        else
        {
        	baseTable = new Table("String_Expressions");
        }
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
        	refTable = new Table("Email_CC_Address", refTableAlias);
        }
        else
        {
        	refTable = new Table("Email_CC_Address");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * baseTableAlias applies to Email_CC_Address and refTableAlias to String_Expressions, matching
     * the swapped column arrays.
     */
    public static Join getReversedCcAddressExprIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"STRING_EXPRESSION_ID"};
        String[] baseColumns = {"CC_ADDRESS_EXPR_ID"};
        Table refTable = null;
        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
        	refTable = new Table("String_Expressions", refTableAlias);
        }
        else
        {
        	refTable = new Table("String_Expressions");
        }
        Table baseTable = null;
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
        	baseTable = new Table("Email_CC_Address", baseTableAlias);
        }
        else
        {
        	baseTable = new Table("Email_CC_Address");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

}
