/*
 * Holds one row of the SMS_Template table as a mutable bean keyed by TEMPLATE_ID, and lets the
 * entity layer load, compare, filter, serialize and join it. Column values arrive through
 * update(Row) or update(EntityRow). After that, updateRelations asks the parent EntityDataSet for
 * the ZC_Account and MyUsers entities that ZC_ACCOUNT_ID, CREATED_BY and MODIFIED_BY point to. The
 * same upper-case column names and integer operator codes are shared by get, evaluate and the
 * static BeanPredicate factories, so a predicate built here names a column and code that evaluate
 * can check against an instance. Identity rests on the template id alone: equals, hashCode, the
 * nested key class and the primary-key Row, Criteria and Predicate all use only that column, while
 * static Join builders describe the three foreign-key links in both directions.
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

/**
 * Implements Entity so an EntityDataSet can hold, copy and relate it, and Externalizable so
 * instances are written in a hand-written binary layout. Externalizable reading needs the public
 * no-argument constructor below.
 */
public class SMS_Template implements Entity, Externalizable
{
	/**
	 * Java serialization compares this value when an instance is read back, so writer and reader
	 * must carry the same number.
	 */
	static final long serialVersionUID = 1508544084L;

	/**
	 * Used when reading an externalized instance, which readExternal then fills. parentDataSet
	 * stays null until setParentDataSet is called.
	 */
	public SMS_Template()
	{
		// -1 marks the cached hash as not yet computed; see hashCode.
		this.hashCode = -1;
	}

	/**
	 * Creates an empty row owned by the given data set, which updateRelations later queries for
	 * related entities.
	 */
	public SMS_Template(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the ten column values but not the ZC_Account or MyUsers beans, so the copy must run
	 * updateRelations against its own data set to regain them. The cached hash is reset rather
	 * than copied, and a null copyObject throws NullPointerException on the first getter.
	 */
	public SMS_Template(EntityDataSet parentDataSet,SMS_Template copyObject)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.templateId = copyObject.getTemplateId();
		this.zcAccountId = copyObject.getZcAccountId();
		this.title = copyObject.getTitle();
		this.content = copyObject.getContent();
		this.status = copyObject.getStatus();
		this.createdBy = copyObject.getCreatedBy();
		this.createdDatetime = copyObject.getCreatedDatetime();
		this.modifiedBy = copyObject.getModifiedBy();
		this.modifiedDatetime = copyObject.getModifiedDatetime();
		this.referenceId = copyObject.getReferenceId();
	}

	/**
	 * Lookup key for a template inside an EntityDataSet. It holds the id as a primitive, so two
	 * keys built from equal ids compare and hash alike.
	 */
	public static class SMSTemplateEntityKey implements EntityKey
	{
		/**
		 * Computed once in the constructor, which is enough because templateId is final.
		 */
		private final int hashCode;

		private final long templateId;

		public SMSTemplateEntityKey(long templateId)
		{
			this.templateId = templateId;
			// Long.hashCode folds the high and low 32 bits together; for example an id of 42 gives
			// 42.
			hashCode = Long.hashCode(templateId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
				return true;

			// Requires the exact same class, so a subclass key with the same id is not equal.
			if(object == null || getClass() != object.getClass())
				return false;

			SMSTemplateEntityKey passedEntityKey = (SMSTemplateEntityKey)object;

			if(templateId != passedEntityKey.templateId)
				return false;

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
			// Produces the id in brackets, for example [42] for id 42.
			StringBuilder builder = new StringBuilder();
			builder.append("[");

			builder.append(templateId);
			builder.append("]");
			return builder.toString();
		}
	}

	/**
	 * Returns a detached column copy owned by the given data set; see the copy constructor for
	 * what is left behind.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new SMS_Template(parentDataSet,this);
	}

	/**
	 * This name is checked by both update methods and printed first by toString.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "SMS_Template";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Re-parenting does not re-link the relation beans; updateRelations must run again to look
	 * them up in the new set.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes templateId into the key, so calling this before an id is set throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new SMSTemplateEntityKey(templateId);
	}

	/**
	 * Builds a Row holding only TEMPLATE_ID, enough to identify this template to the persistence
	 * layer.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("SMS_Template");
		row.set("TEMPLATE_ID",templateId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TEMPLATE_IDColumn = new Column("SMS_Template","TEMPLATE_ID");
		// Uses code 0, the same code this class passes for equality in templateIdEqual.
		pkCriteria = new Criteria(TEMPLATE_IDColumn,templateId,0);
		return pkCriteria;
	}

	/**
	 * Owning data set; updateRelations dereferences it whenever any foreign-key column is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached result of hashCode, -1 until computed.
	 */
	private int hashCode;
	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails read this array.
	 */
	private static String[] pkColumns = {"TEMPLATE_ID"};
	private Long templateId;
	private Long zcAccountId;
	private String title;
	private String content;
	private Integer status;
	private Long createdBy;
	private Long createdDatetime;
	private Long modifiedBy;
	private Long modifiedDatetime;
	private String referenceId;
	/**
	 * Related entities filled only by updateRelations or the setters. update, the copy constructor
	 * and readExternal leave them untouched.
	 */
	private ZC_Account zcAccountIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey reports
	 * for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a primary-key column. For example,
	 * isPrimaryKey("TEMPLATE_ID") is true and isPrimaryKey("TEMPLATE_ID","TITLE") is false. A call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
				return false;
		}
		return true;
	}

	/**
	 * Maps exact upper-case column names to their getters. An unknown name and a column holding
	 * null both return null, so the result alone cannot tell them apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if("TEMPLATE_ID".equals(columnName))
			return getTemplateId();
		if("ZC_ACCOUNT_ID".equals(columnName))
			return getZcAccountId();
		if("TITLE".equals(columnName))
			return getTitle();
		if("CONTENT".equals(columnName))
			return getContent();
		if("STATUS".equals(columnName))
			return getStatus();
		if("CREATED_BY".equals(columnName))
			return getCreatedBy();
		if("CREATED_DATETIME".equals(columnName))
			return getCreatedDatetime();
		if("MODIFIED_BY".equals(columnName))
			return getModifiedBy();
		if("MODIFIED_DATETIME".equals(columnName))
			return getModifiedDatetime();
		if("REFERENCE_ID".equals(columnName))
			return getReferenceId();
		return null;
	}

	/**
	 * Changing the id after hashCode has run leaves the cached hash unchanged, because hashCode
	 * only recomputes while the cache is still -1.
	 */
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	/**
	 * Primary key column
	 */
	public Long getTemplateId()
	{
		return templateId;
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	/**
	 * ZCAccount Id
	 */
	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Template title
	 */
	public String getTitle()
	{
		return title;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * Template content
	 */
	public String getContent()
	{
		return content;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	/**
	 * Status of the template
	 */
	public Integer getStatus()
	{
		return status;
	}

	public void setCreatedBy(Long createdBy)
	{
		this.createdBy = createdBy;
	}

	/**
	 * Created user Id
	 */
	public Long getCreatedBy()
	{
		return createdBy;
	}

	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}

	/**
	 * Created time
	 */
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}

	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}

	/**
	 * Modified user Id
	 */
	public Long getModifiedBy()
	{
		return modifiedBy;
	}

	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	 * Last Modified time
	 */
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}

	public void setReferenceId(String referenceId)
	{
		this.referenceId = referenceId;
	}

	/**
	 * Reference Id
	 */
	public String getReferenceId()
	{
		return referenceId;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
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
	 * Combines the single id-equality predicate with all-of semantics, so the result matches a
	 * bean exactly when that one condition holds.
	 */
	public static Predicate getPKPredicate(Long templateId)
	{
		return PredicateUtils.allPredicate(templateIdEqual(templateId));
	}

	/**
	 * Overwrites all ten columns from a persistence Row and ignores a null row. Each value is cast
	 * to the field's type, so a Row carrying an Integer under TEMPLATE_ID fails with
	 * ClassCastException. Relation beans are not refreshed; call updateRelations afterwards.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
			return;

		// A row from any other table is rejected before any field changes, so a mismatch leaves
		// the bean as it was.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setTitle((String)row.get("TITLE"));
		setContent((String)row.get("CONTENT"));
		setStatus((Integer)row.get("STATUS"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setReferenceId((String)row.get("REFERENCE_ID"));
	}

	/**
	 * Reads values by position in the order TEMPLATE_ID, ZC_ACCOUNT_ID, TITLE, CONTENT, STATUS,
	 * CREATED_BY, CREATED_DATETIME, MODIFIED_BY, MODIFIED_DATETIME, REFERENCE_ID. A source row in
	 * another column order would assign values to the wrong fields or fail a cast.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;

		if(!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");

		// When every column is present, all ten fields are assigned without per-position checks.
		if(row.allColumnValuesPresent())
		{
			setTemplateId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setTitle((String)row.get(2));
			setContent((String)row.get(3));
			setStatus((Integer)row.get(4));
			setCreatedBy((Long)row.get(5));
			setCreatedDatetime((Long)row.get(6));
			setModifiedBy((Long)row.get(7));
			setModifiedDatetime((Long)row.get(8));
			setReferenceId((String)row.get(9));
		}
		else
		{
			// For a partial row, only present positions are copied. A row carrying just positions
			// 2 and 4 changes the title and status and keeps the other eight fields.
			if(row.isColumnValuePresent(0))
				setTemplateId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setZcAccountId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
				setTitle((String)row.get(2));
			if(row.isColumnValuePresent(3))
				setContent((String)row.get(3));
			if(row.isColumnValuePresent(4))
				setStatus((Integer)row.get(4));
			if(row.isColumnValuePresent(5))
				setCreatedBy((Long)row.get(5));
			if(row.isColumnValuePresent(6))
				setCreatedDatetime((Long)row.get(6));
			if(row.isColumnValuePresent(7))
				setModifiedBy((Long)row.get(7));
			if(row.isColumnValuePresent(8))
				setModifiedDatetime((Long)row.get(8));
			if(row.isColumnValuePresent(9))
				setReferenceId((String)row.get(9));
		}
	}

	/**
	 * Resolves the three foreign keys against parentDataSet and records each link it finds with
	 * updateRelationIndex under the column name. Run it after the column values are loaded, with
	 * parentDataSet set whenever a key column is non-null.
	 */
	public void updateRelations()
	{
		ZC_Account smsTemplateFk1Entity = null;
		// A null ZC_ACCOUNT_ID skips the lookup, and any existing zcAccountIdBean is kept.
		if(zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is the account's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				// The cast unboxes the Long and is reached only after the null check above.
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey((long)zcAccountId);
				smsTemplateFk1Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate smsTemplateFk1Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				smsTemplateFk1Entity = (ZC_Account)parentDataSet.getEntity(smsTemplateFk1Predicate);
			}
		}
		// When no account is found, the bean and the relation index are left as they were, not
		// cleared.
		if(smsTemplateFk1Entity != null)
		{
			setZcAccountIdBean(smsTemplateFk1Entity);
			parentDataSet.updateRelationIndex(smsTemplateFk1Entity,this,"ZC_ACCOUNT_ID");
		}
		MyUsers smsTemplateFk2Entity = null;
		// CREATED_BY refers to MyUsers.USER_ID and is resolved the same way as the account.
		if(createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey((long)createdBy);
				smsTemplateFk2Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate smsTemplateFk2Predicate = MyUsers.userIdEqual(createdBy);
				smsTemplateFk2Entity = (MyUsers)parentDataSet.getEntity(smsTemplateFk2Predicate);
			}
		}
		if(smsTemplateFk2Entity != null)
		{
			setCreatedByBean(smsTemplateFk2Entity);
			parentDataSet.updateRelationIndex(smsTemplateFk2Entity,this,"CREATED_BY");
		}
		MyUsers smsTemplateFk3Entity = null;
		// MODIFIED_BY resolves against the same MyUsers table. It may find the same user as
		// CREATED_BY, and each link is indexed under its own column name.
		if(modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey((long)modifiedBy);
				smsTemplateFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate smsTemplateFk3Predicate = MyUsers.userIdEqual(modifiedBy);
				smsTemplateFk3Entity = (MyUsers)parentDataSet.getEntity(smsTemplateFk3Predicate);
			}
		}
		if(smsTemplateFk3Entity != null)
		{
			setModifiedByBean(smsTemplateFk3Entity);
			parentDataSet.updateRelationIndex(smsTemplateFk3Entity,this,"MODIFIED_BY");
		}
	}

	/**
	 * Tests one column of this bean against a value, using the codes the factories below produce.
	 * The codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in and 9 not in; the String columns also accept 10 starts with, 11 ends with, 12 contains
	 * and 13 not contains. Codes 2 and 3, text codes on non-string columns and unknown column
	 * names all end in false.
	 */
	public boolean evaluate(String columnName, Object value,int operator)
	{
		if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					// Equality takes the value uncast, while the ordering codes cast it to the
					// column type. Passing an Integer for a Long column therefore throws
					// ClassCastException there, and codes 8 and 9 need a Collection.
					return BeanPredicateUtil.equal(getTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}
		}
		else if("TITLE".equals(columnName))
		{
			// TITLE is one of the three String columns, the only ones whose switch handles codes
			// 10 to 13.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTitle(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTitle(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTitle(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTitle(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTitle(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTitle(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getTitle(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTitle(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getTitle(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTitle(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getTitle(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTitle(),(String)value);
			}
		}
		else if("CONTENT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getContent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getContent(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getContent(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getContent(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getContent(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getContent(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getContent(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getContent(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getContent(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getContent(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getContent(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getContent(),(String)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			// STATUS compares as Integer, so range values must be Integer, not Long.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getStatus(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getStatus(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
			}
		}
		else if("REFERENCE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getReferenceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getReferenceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getReferenceId(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getReferenceId(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getReferenceId(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getReferenceId(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getReferenceId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getReferenceId(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getReferenceId(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getReferenceId(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getReferenceId(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getReferenceId(),(String)value);
			}
		}
		// Reached for an unknown column or an operator the column's switch lacks, for example
		// evaluate("STATUS", 1, 12).
		return false;
	}

	/**
	 * Two templates are equal when their template ids are equal or both null. All other columns
	 * and the data set are ignored, so two beans without ids compare equal.
	 */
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
		if(!(object instanceof SMS_Template))
		{
			return false;
		}

		SMS_Template passedSMS_Template = (SMS_Template)object;

		boolean isPassedTemplateIdNull = passedSMS_Template.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull)
		{
			if(!passedSMS_Template.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		else if(isPassedTemplateIdNull != isThisTemplateIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash once from templateId and caches it. Starting at -1, an id of 42 gives -1 +
	 * 42 = 41, and later calls return 41 without reading the field. A null id keeps -1, matching
	 * equals, which treats two null ids as equal. An id whose hash is 0 leaves the cache at -1, so
	 * it is recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && templateId != null)
		{
			hashCode += templateId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Lists every column in fixed order with nulls printed as null, for example
	 * SMS_Template={TEMPLATE_ID=42,ZC_ACCOUNT_ID=7,TITLE=null,...}. Relation beans and the data
	 * set are not included.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());

		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());

		sb.append(comma);
		sb.append("TITLE");
		sb.append(equal);
		sb.append(getTitle());

		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(getContent());

		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());

		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());

		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());

		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());

		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());

		sb.append(comma);
		sb.append("REFERENCE_ID");
		sb.append(equal);
		sb.append(getReferenceId());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the ten columns in the same order update(EntityRow) uses, each preceded by a marker
	 * byte. The marker is 0x70 when the field is null and nothing follows, and 0x73 when the value
	 * follows. readExternal must read the same order and primitive types, or every later field
	 * shifts.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(templateId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(templateId);
		}
		if(zcAccountId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(zcAccountId);
		}
		if(title == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string
			// exceeds 65535 bytes, which limits the length of titles, contents and reference ids
			// written here.
			out.writeUTF(title);
		}
		if(content == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeUTF(content);
		}
		if(status == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			// Status is written as a 4-byte int, unlike the 8-byte longs around it.
			out.writeInt(status);
		}
		if(createdBy == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(createdBy);
		}
		if(createdDatetime == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(createdDatetime);
		}
		if(modifiedBy == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(modifiedBy);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeLong(modifiedDatetime);
		}
		if(referenceId == null)
		{
			out.writeByte(0x70);
		}
		else
		{
			out.writeByte(0x73);
			out.writeUTF(referenceId);
		}
	}

	/**
	 * Mirrors writeExternal field by field, and any marker other than 0x70 counts as present,
	 * without a check for 0x73. A null marker leaves the field as it was, which on a fresh
	 * no-argument instance is null. parentDataSet and the relation beans are never restored, and
	 * hashCode keeps its constructor value, so it is computed from the loaded id on first use.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 0x70)
		{
			templateId = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			zcAccountId = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			title = in.readUTF();
		}
		if(in.readByte() != 0x70)
		{
			content = in.readUTF();
		}
		if(in.readByte() != 0x70)
		{
			status = in.readInt();
		}
		if(in.readByte() != 0x70)
		{
			createdBy = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			createdDatetime = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			modifiedBy = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 0x70)
		{
			referenceId = in.readUTF();
		}
	}

	/**
	 * Each static factory pairs one column name with one operator code from the table evaluate
	 * checks, here 0 for equality.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,5);
	}

	/**
	 * Code 8 pairs with the in check in evaluate, which casts the value to Collection, so the List
	 * passes through as the value.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("SMS_Template","TEMPLATE_ID",templateId,9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("SMS_Template","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Text-matching factories exist only for TITLE, CONTENT and REFERENCE_ID, the String columns;
	 * code 12 is contains.
	 */
	public static BeanPredicate titleContains(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,12);
	}

	public static BeanPredicate titleEndsWith(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,11);
	}

	public static BeanPredicate titleNotContains(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,13);
	}

	public static BeanPredicate titleStartsWith(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,10);
	}

	public static BeanPredicate titleEqual(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,0);
	}

	public static BeanPredicate titleIn(List<String> title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,8);
	}

	public static BeanPredicate titleNotEqual(String title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,1);
	}

	public static BeanPredicate titleNotIn(List<String> title)
	{
		return new BeanPredicate("SMS_Template","TITLE",title,9);
	}

	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,12);
	}

	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,11);
	}

	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,13);
	}

	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,10);
	}

	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,0);
	}

	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,8);
	}

	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,1);
	}

	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("SMS_Template","CONTENT",content,9);
	}

	/**
	 * STATUS predicates carry Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("SMS_Template","STATUS",status,9);
	}

	/**
	 * Filters on the raw CREATED_BY id, not on the resolved MyUsers bean, so it works before
	 * updateRelations has run.
	 */
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("SMS_Template","CREATED_BY",createdBy,9);
	}

	/**
	 * Datetime predicates compare the stored Long values numerically through the same codes as the
	 * other Long columns.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("SMS_Template","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_BY",modifiedBy,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("SMS_Template","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * REFERENCE_ID is a String column, so it has the four text-matching factories besides the
	 * comparison ones.
	 */
	public static BeanPredicate referenceIdContains(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,12);
	}

	public static BeanPredicate referenceIdEndsWith(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,11);
	}

	public static BeanPredicate referenceIdNotContains(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,13);
	}

	public static BeanPredicate referenceIdStartsWith(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,10);
	}

	public static BeanPredicate referenceIdEqual(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,0);
	}

	public static BeanPredicate referenceIdIn(List<String> referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,8);
	}

	public static BeanPredicate referenceIdNotEqual(String referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,1);
	}

	public static BeanPredicate referenceIdNotIn(List<String> referenceId)
	{
		return new BeanPredicate("SMS_Template","REFERENCE_ID",referenceId,9);
	}

	/**
	 * Joins ZC_Account as the base table to SMS_Template as the referenced table, on ZC_ACCOUNT_ID
	 * on both sides. The join type is passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","SMS_Template",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair with the tables swapped, so SMS_Template becomes the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		return new Join("SMS_Template","ZC_Account",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so getZcAccountIdJoin(t, null, "")
	 * builds the same tables as getZcAccountIdJoin(t).
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, baseTableAlias applies to SMS_Template and refTableAlias to
	 * ZC_Account, following the swapped roles.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("ZC_Account"):new Table("ZC_Account",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Links MyUsers.USER_ID to SMS_Template.CREATED_BY. The column names differ, so the base and
	 * reference arrays cannot be swapped without also swapping the tables.
	 */
	public static Join getCreatedByJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"CREATED_BY"};
		return new Join("MyUsers","SMS_Template",baseColumns,refColumns,joinType);
	}

	/**
	 * SMS_Template is now the base, so CREATED_BY is the base column and USER_ID the referenced
	 * one.
	 */
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"CREATED_BY"};
		return new Join("SMS_Template","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"CREATED_BY"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias names the SMS_Template side and refTableAlias the MyUsers side, as in the
	 * reversed account join.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"CREATED_BY"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same shape as the CREATED_BY joins but on MODIFIED_BY. Joining MyUsers for both creator and
	 * modifier in one query calls for distinct aliases, which the three-argument forms accept.
	 */
	public static Join getModifiedByJoin(int joinType)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"MODIFIED_BY"};
		return new Join("MyUsers","SMS_Template",baseColumns,refColumns,joinType);
	}

	public static Join getReversedModifiedByJoin(int joinType)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"MODIFIED_BY"};
		return new Join("SMS_Template","MyUsers",baseColumns,refColumns,joinType);
	}

	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"USER_ID"};
		String refColumns[] = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias names the SMS_Template side and refTableAlias the MyUsers side; an empty or
	 * null alias again falls back to the plain table.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"USER_ID"};
		String baseColumns[] = {"MODIFIED_BY"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("SMS_Template"):new Table("SMS_Template",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
