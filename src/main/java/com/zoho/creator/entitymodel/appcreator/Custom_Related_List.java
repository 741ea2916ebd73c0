/*
 * Holds one row of the Custom_Related_List table, keyed by RELATED_LIST_ID, as a bean with four
 * nullable column values and links to the Related_List, Workflow_Templates and Custom_Workflow
 * beans those values point to. update fills the columns from a persistence Row or an EntityRow,
 * and updateRelations must run after it, since it reads those columns to look up the referenced
 * beans in the shared parentDataSet and register each link there. evaluate and the static
 * BeanPredicate factories use one set of integer comparison codes, so a predicate built here is
 * tested in memory by the same switch. Equality and hashing depend on RELATED_LIST_ID alone,
 * writeExternal and readExternal give a compact serial form, and the static Join builders describe
 * SQL joins to the three referenced tables.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * Because the class is Externalizable, Java deserialization calls the public no-arg constructor
 * and then readExternal, so that constructor must stay public and must leave hashCode at its -1
 * sentinel.
 */
public class Custom_Related_List implements Entity, Externalizable
{
	static final long serialVersionUID = -1578592660L;
	/**
	 * Cached hash, where -1 means not yet computed; it is not serialized and is reset to -1 by
	 * every constructor.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this bean; updateRelations dereferences it whenever any foreign key
	 * column is non-null, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	public Custom_Related_List()
	{
		hashCode = -1;
	}

	/**
	 * Column values stay null until update or the setters run.
	 */
	public Custom_Related_List(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	//This public constructor is to create the copy of this bean elsewhere
	public Custom_Related_List(EntityDataSet parentDataSet, Custom_Related_List copiedBean)
	{
		// Only the four column values are copied; the linked foreign beans are not, so call
		// updateRelations on the copy to resolve them against the new parentDataSet.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.relatedListId = copiedBean.getRelatedListId();
		this.workflowId = copiedBean.getWorkflowId();
		this.customWfId = copiedBean.getCustomWfId();
		this.status = copiedBean.getStatus();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a bean with the same column values, bound to the given data set instead of this
		// one.
		return new Custom_Related_List(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Custom_Related_List";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Lookup key for a bean by its single primary key column; parentDataSet.getEntity can find
	 * this bean by it, because equals and hashCode compare only relatedListId.
	 */
	public static class CustomRelatedListEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long relatedListId;

		public CustomRelatedListEntityKey(long relatedListId)
		{
			this.relatedListId = relatedListId;
			// Computed once because the id is final; Long.hashCode folds the two 32-bit halves
			// with XOR, so an id of 5 hashes to 5.
			hashCode = Long.hashCode(relatedListId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// An exact class check rather than instanceof, so a key of a subclass never equals
			// this one.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			CustomRelatedListEntityKey passedEntityKey = (CustomRelatedListEntityKey) object;
			if (this.relatedListId != passedEntityKey.relatedListId)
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
			return "[" + relatedListId + "]";
		}
	}

	public EntityKey getPrimaryKey()
	{
		// relatedListId is unboxed here, so it must be set first; a null id throws
		// NullPointerException.
		return new CustomRelatedListEntityKey(relatedListId);
	}

	public Row getRowWithPK()
	{
		// A Row holding only the primary key column, enough to identify the stored row.
		Row row = new Row("Custom_Related_List");
		row.set("RELATED_LIST_ID", relatedListId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column RELATED_LIST_IDColumn = new Column("Custom_Related_List", "RELATED_LIST_ID");
		// Code 0 is the one evaluate and relatedListIdEqual map to equality, giving
		// RELATED_LIST_ID = relatedListId.
		pkCriteria = new Criteria(RELATED_LIST_IDColumn, relatedListId, 0);
		return pkCriteria;
	}

	/**
	 * The primary key is this single column; the array is shared, not copied, by
	 * getPKColumnDetails.
	 */
	private static String[] pkColumns = {"RELATED_LIST_ID"};

	/*********************The fields corresponding to the table columns****************************/
	private Long relatedListId;
	/**
	 * Column fields; each is null when the column has no value, and writeExternal and toString
	 * handle each null as a distinct case.
	 */
	private Long workflowId;
	private Long customWfId;
	private Integer status;

	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... columns)
	{
		// True only if every name given is a key column: isPrimaryKey("RELATED_LIST_ID") is true,
		// isPrimaryKey("RELATED_LIST_ID", "STATUS") is false, and an empty call is true because
		// the loop never runs.
		for (int i = 0; i < columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/*********************The get method of the fields corresponding to the columns****************************/
	public Object get(String field)
	{
		// Maps a column name to its value; names are matched case-sensitively and any unknown name
		// gives null, the same result as a column that is set to null.
		if ("RELATED_LIST_ID".equals(field))
		{
			return getRelatedListId();
		}
		if ("WORKFLOW_ID".equals(field))
		{
			return getWorkflowId();
		}
		if ("CUSTOM_WF_ID".equals(field))
		{
			return getCustomWfId();
		}
		if ("STATUS".equals(field))
		{
			return getStatus();
		}
		return null;
	}

	/*********************The set method of the fields corresponding to the columns****************************/
	public void setRelatedListId(Long relatedListId)
	{
		this.relatedListId =  relatedListId;
	}

	public Long getRelatedListId()
	{
		return relatedListId;
	}

	public void setWorkflowId(Long workflowId)
	{
		this.workflowId =  workflowId;
	}

	public Long getWorkflowId()
	{
		return workflowId;
	}

	public void setCustomWfId(Long customWfId)
	{
		this.customWfId =  customWfId;
	}

	public Long getCustomWfId()
	{
		return customWfId;
	}

	public void setStatus(Integer status)
	{
		this.status =  status;
	}

	public Integer getStatus()
	{
		return status;
	}

	/*********************The foreign bean of the respective primary key fields****************************/
	private Related_List relatedListIdBean;
	/**
	 * Referenced beans, set only by updateRelations or their setters; they stay null until a
	 * matching entity is found in parentDataSet.
	 */
	private Workflow_Templates workflowIdBean;
	private Custom_Workflow customWfIdBean;

	/*********************The set method of the respective foreign bean of the fields****************************/
	public void setRelatedListIdBean(Related_List relatedListIdBean)
	{
		this.relatedListIdBean = relatedListIdBean;
	}

	public Related_List getRelatedListIdBean()
	{
		return relatedListIdBean;
	}

	public void setWorkflowIdBean(Workflow_Templates workflowIdBean)
	{
		this.workflowIdBean = workflowIdBean;
	}

	public Workflow_Templates getWorkflowIdBean()
	{
		return workflowIdBean;
	}

	public void setCustomWfIdBean(Custom_Workflow customWfIdBean)
	{
		this.customWfIdBean = customWfIdBean;
	}

	public Custom_Workflow getCustomWfIdBean()
	{
		return customWfIdBean;
	}

	public static Predicate getPKPredicate(Long relatedListId)
	{
		// allPredicate over a single predicate matches exactly when that predicate matches, so the
		// result tests RELATED_LIST_ID = relatedListId.
		return PredicateUtils.allPredicate(new Predicate[]{relatedListIdEqual(relatedListId)});
	}

	/*********************The update(Row r) required by Entity interface****************************/
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged.
		if (row == null)
		{
			return;
		}
		// getOriginalTableName is compared, not an alias, so a row read through a table alias is
		// still accepted.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten from the row; a value of another type than the cast,
		// such as an Integer in RELATED_LIST_ID, throws ClassCastException.
		setRelatedListId((Long)row.get("RELATED_LIST_ID"));
		setWorkflowId((Long)row.get("WORKFLOW_ID"));
		setCustomWfId((Long)row.get("CUSTOM_WF_ID"));
		setStatus((Integer)row.get("STATUS"));
	}

	/*********************The update(EntityRow r) required by Entity interface****************************/
	//Only the column values present in the passed row are applied
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		// Unlike update(Row), the table name check comes after the null check and throws
		// IllegalArgumentException without a DataAccessException path.
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 follow the column order RELATED_LIST_ID, WORKFLOW_ID, CUSTOM_WF_ID,
		// STATUS; when every value is present, all four are copied at once.
		if (row.allColumnValuesPresent())
		{
			setRelatedListId((Long)row.get(0));
			setWorkflowId((Long)row.get(1));
			setCustomWfId((Long)row.get(2));
			setStatus((Integer)row.get(3));
		}
		else
		{
			// Partial row: for example, a row carrying only position 3 changes status and leaves
			// the other three fields as they were.
			if (row.isColumnValuePresent(0))
			{
				setRelatedListId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setWorkflowId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setCustomWfId((Long)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setStatus((Integer)row.get(3));
			}
		}
	}

	/*********************The updateRelations() required by Entity interface****************************/
	public void updateRelations()
	{
		// Each of the three blocks resolves one foreign key the same way: skip it when the column
		// is null, find the referenced bean in parentDataSet, then link it both here and in the
		// data set's relation index.
		Related_List customRelatedListFkEntity = null;
		Long customRelatedListFk = relatedListId;
		if (customRelatedListFk != null)
		{
			// When the referenced column is the target's whole primary key, a key lookup is used;
			// otherwise a BeanPredicate on that column finds the entity.
			if (Related_List.isPrimaryKey("RELATED_LIST_ID"))
			{
				Related_List.RelatedListEntityKey key = new Related_List.RelatedListEntityKey(customRelatedListFk);
				customRelatedListFkEntity = (Related_List)parentDataSet.getEntity("Related_List", key);
			}
			else
			{
				BeanPredicate customRelatedListFkPredicate = Related_List.relatedListIdEqual(customRelatedListFk);
				customRelatedListFkEntity = (Related_List)parentDataSet.getEntity(customRelatedListFkPredicate);
			}
		}
		// When no entity is found, the bean link set by an earlier call is left in place rather
		// than cleared, and no relation index entry is added.
		if (customRelatedListFkEntity != null)
		{
			setRelatedListIdBean(customRelatedListFkEntity);
			parentDataSet.updateRelationIndex(customRelatedListFkEntity, this, "RELATED_LIST_ID");
		}

		// WORKFLOW_ID refers to WORKFLOW_TEMPLATE_ID in Workflow_Templates.
		Workflow_Templates customRelatedListFk1Entity = null;
		Long customRelatedListFk1 = workflowId;
		if (customRelatedListFk1 != null)
		{
			if (Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(customRelatedListFk1);
				customRelatedListFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
			}
			else
			{
				BeanPredicate customRelatedListFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(customRelatedListFk1);
				customRelatedListFk1Entity = (Workflow_Templates)parentDataSet.getEntity(customRelatedListFk1Predicate);
			}
		}
		if (customRelatedListFk1Entity != null)
		{
			setWorkflowIdBean(customRelatedListFk1Entity);
			parentDataSet.updateRelationIndex(customRelatedListFk1Entity, this, "WORKFLOW_ID");
		}

		// CUSTOM_WF_ID refers to FUNCTION_ID in Custom_Workflow.
		Custom_Workflow customRelatedListFk2Entity = null;
		Long customRelatedListFk2 = customWfId;
		if (customRelatedListFk2 != null)
		{
			if (Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
			{
				Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(customRelatedListFk2);
				customRelatedListFk2Entity = (Custom_Workflow)parentDataSet.getEntity("Custom_Workflow", key);
			}
			else
			{
				BeanPredicate customRelatedListFk2Predicate = Custom_Workflow.functionIdEqual(customRelatedListFk2);
				customRelatedListFk2Entity = (Custom_Workflow)parentDataSet.getEntity(customRelatedListFk2Predicate);
			}
		}
		if (customRelatedListFk2Entity != null)
		{
			setCustomWfIdBean(customRelatedListFk2Entity);
			parentDataSet.updateRelationIndex(customRelatedListFk2Entity, this, "CUSTOM_WF_ID");
		}
	}

	/**
	 * Tests one column against a value with the comparison codes the static factories use: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public boolean evaluate(String field, Object value, int type)
	{
		if ("RELATED_LIST_ID".equals(field))
		{
			// Codes 4 to 9 cast value to the column's type or to a Collection, so a value of the
			// wrong type throws ClassCastException; codes 0 and 1 pass it uncast.
			switch (type)
			{
				case 0 : 
					return BeanPredicateUtil.equal(getRelatedListId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getRelatedListId(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getRelatedListId(), ((Long) value));
				case 5 : 
					return BeanPredicateUtil.greaterThan(getRelatedListId(), ((Long) value));
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getRelatedListId(), ((Long) value));
				case 7 : 
					return BeanPredicateUtil.lessThan(getRelatedListId(), ((Long) value));

				case 8 : 
					return BeanPredicateUtil.in(getRelatedListId(), ((Collection<Long>) value));
				case 9 : 
					return BeanPredicateUtil.notIn(getRelatedListId(), ((Collection<Long>) value));
			}
		}
		else if ("WORKFLOW_ID".equals(field))
		{
			switch (type)
			{
				case 0 : 
					return BeanPredicateUtil.equal(getWorkflowId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getWorkflowId(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId(), ((Long) value));
				case 5 : 
					return BeanPredicateUtil.greaterThan(getWorkflowId(), ((Long) value));
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId(), ((Long) value));
				case 7 : 
					return BeanPredicateUtil.lessThan(getWorkflowId(), ((Long) value));

				case 8 : 
					return BeanPredicateUtil.in(getWorkflowId(), ((Collection<Long>) value));
				case 9 : 
					return BeanPredicateUtil.notIn(getWorkflowId(), ((Collection<Long>) value));
			}
		}
		else if ("CUSTOM_WF_ID".equals(field))
		{
			switch (type)
			{
				case 0 : 
					return BeanPredicateUtil.equal(getCustomWfId(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getCustomWfId(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getCustomWfId(), ((Long) value));
				case 5 : 
					return BeanPredicateUtil.greaterThan(getCustomWfId(), ((Long) value));
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getCustomWfId(), ((Long) value));
				case 7 : 
					return BeanPredicateUtil.lessThan(getCustomWfId(), ((Long) value));

				case 8 : 
					return BeanPredicateUtil.in(getCustomWfId(), ((Collection<Long>) value));
				case 9 : 
					return BeanPredicateUtil.notIn(getCustomWfId(), ((Collection<Long>) value));
			}
		}
		else if ("STATUS".equals(field))
		{
			switch (type)
			{
				case 0 : 
					return BeanPredicateUtil.equal(getStatus(), value);
				case 1 : 
					return BeanPredicateUtil.notEqual(getStatus(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(), ((Integer) value));
				case 5 : 
					return BeanPredicateUtil.greaterThan(getStatus(), ((Integer) value));
				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(getStatus(), ((Integer) value));
				case 7 : 
					return BeanPredicateUtil.lessThan(getStatus(), ((Integer) value));

				case 8 : 
					return BeanPredicateUtil.in(getStatus(), ((Collection<Integer>) value));
				case 9 : 
					return BeanPredicateUtil.notIn(getStatus(), ((Collection<Integer>) value));
			}
		}
		// Reached for an unknown field name or for a code outside those handled, such as 2, 3 or
		// 10, which all evaluate to false.
		return false;
	}

	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Custom_Related_List))
		{
			return false;
		}
		Custom_Related_List passedCustom_Related_List = (Custom_Related_List)obj;
		// Two beans are equal when both ids are null or both are equal, whatever the other columns
		// hold; ids 7 and 7 with statuses 1 and 2 compare equal.
		boolean isPassedRelatedListIdNull = passedCustom_Related_List.getRelatedListId() == null;
		boolean isThisRelatedListIdNull = this.relatedListId == null;
		if (isPassedRelatedListIdNull || isThisRelatedListIdNull)
		{
			if (isPassedRelatedListIdNull != isThisRelatedListIdNull)
			{
				return false;
			}
		}
		else if (!passedCustom_Related_List.getRelatedListId().equals(this.relatedListId))
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Adds the id's hash to the -1 sentinel and caches the sum: an id of 5 gives -1 + 5 = 4,
		// and a null id leaves -1, so the check runs again on each call.
		if (this.hashCode == -1)
		{
			if (this.relatedListId != null)
			{
				this.hashCode += this.relatedListId.hashCode();
			}
		}
		return this.hashCode;
	}

	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Produces, for example,
		// Custom_Related_List={RELATED_LIST_ID=7,WORKFLOW_ID=null,CUSTOM_WF_ID=3,STATUS=1}.
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("RELATED_LIST_ID").append(equal).append(getRelatedListId()).append(comma);
		sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId()).append(comma);
		sb.append("CUSTOM_WF_ID").append(equal).append(getCustomWfId()).append(comma);
		sb.append("STATUS").append(equal).append(getStatus());
		sb.append("}");
		return sb.toString();
	}

	// Each field is written as a marker byte ('p' for null, 's' for set) followed by its value when set
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		// Fields go out in a fixed order that readExternal must match; for id 9, two null ids and
		// status 2 the stream is 's', long 9, 'p', 'p', 's', int 2.
		if (relatedListId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(relatedListId.longValue());
		}
		if (workflowId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(workflowId.longValue());
		}
		if (customWfId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(customWfId.longValue());
		}
		if (status == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeInt(status.intValue());
		}
	}

	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is taken as set and is followed by the value; for 'p' the
		// field keeps its current value, null on a freshly built bean. parentDataSet and the
		// foreign beans are not in the stream and must be set again afterwards.
		if (objectInput.readByte() != 'p')
		{
			relatedListId = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p')
		{
			workflowId = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p')
		{
			customWfId = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p')
		{
			status = Integer.valueOf(objectInput.readInt());
		}
	}

	/******The Static methods of wrapping individual elements with their column name********/
	public static BeanPredicate relatedListIdEqual(Long relatedListId)
	{
		// Each factory names this table and column and passes one of the codes evaluate handles,
		// so the predicate can be tested against a bean in memory.
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 0);
	}

	public static BeanPredicate relatedListIdGreaterThanOrEqual(Long relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 4);
	}

	public static BeanPredicate relatedListIdGreaterThan(Long relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate relatedListIdIn(List<Long> relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 8);
	}

	public static BeanPredicate relatedListIdLessThanOrEqual(Long relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 6);
	}

	public static BeanPredicate relatedListIdLessThan(Long relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 7);
	}

	public static BeanPredicate relatedListIdNotEqual(Long relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 1);
	}

	public static BeanPredicate relatedListIdNotIn(List<Long> relatedListId)
	{
		return new BeanPredicate("Custom_Related_List", "RELATED_LIST_ID", relatedListId, 9);
	}

	/**
	 * Same code pattern as the RELATED_LIST_ID factories, applied to WORKFLOW_ID.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 0);
	}

	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 4);
	}

	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 5);
	}

	public static BeanPredicate workflowIdIn(List<Long> workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 8);
	}

	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 6);
	}

	public static BeanPredicate workflowIdLessThan(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 7);
	}

	public static BeanPredicate workflowIdNotEqual(Long workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 1);
	}

	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
	{
		return new BeanPredicate("Custom_Related_List", "WORKFLOW_ID", workflowId, 9);
	}

	/**
	 * Same code pattern, applied to CUSTOM_WF_ID.
	 */
	public static BeanPredicate customWfIdEqual(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 0);
	}

	public static BeanPredicate customWfIdGreaterThanOrEqual(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 4);
	}

	public static BeanPredicate customWfIdGreaterThan(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 5);
	}

	public static BeanPredicate customWfIdIn(List<Long> customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 8);
	}

	public static BeanPredicate customWfIdLessThanOrEqual(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 6);
	}

	public static BeanPredicate customWfIdLessThan(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 7);
	}

	public static BeanPredicate customWfIdNotEqual(Long customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 1);
	}

	public static BeanPredicate customWfIdNotIn(List<Long> customWfId)
	{
		return new BeanPredicate("Custom_Related_List", "CUSTOM_WF_ID", customWfId, 9);
	}

	/**
	 * The STATUS factories take Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Custom_Related_List", "STATUS", status, 9);
	}

	//*****Join Methods*****
	public static Join getRelatedListIdJoin(int joinType)
	{
		// Forward joins have the referenced table as base and Custom_Related_List as the joined
		// table, pairing base and ref columns by position; the join type is passed straight
		// through.
		String[] baseColumns= {"RELATED_LIST_ID"};
		String[] refColumns = {"RELATED_LIST_ID"};
		Join relatedListIdJoin = new Join("Related_List", "Custom_Related_List", baseColumns, refColumns, joinType);
		return relatedListIdJoin;
	}

	public static Join getReversedRelatedListIdJoin(int joinType)
	{
		String[] refColumns = {"RELATED_LIST_ID"};
		String[] baseColumns = {"RELATED_LIST_ID"};
		// The reversed join swaps the roles, so Custom_Related_List becomes the base table and
		// Related_List the joined one.
		Join relatedListIdJoin = new Join("Custom_Related_List", "Related_List", baseColumns, refColumns, joinType);
		return relatedListIdJoin;
	}

	public static Join getRelatedListIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"RELATED_LIST_ID"};
		String[] refColumns = {"RELATED_LIST_ID"};
		// A null or empty alias builds the table without an alias; otherwise the alias is attached
		// to that table.
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Related_List", baseTableAlias):new Table("Related_List");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Custom_Related_List", refTableAlias):new Table("Custom_Related_List");
		Join relatedListIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return relatedListIdJoin;
	}

	public static Join getReversedRelatedListIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"RELATED_LIST_ID"};
		String[] baseColumns = {"RELATED_LIST_ID"};
		// In the reversed form, baseTableAlias applies to Custom_Related_List and refTableAlias to
		// Related_List, the reverse of the forward method.
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Related_List", refTableAlias):new Table("Related_List");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Custom_Related_List", baseTableAlias):new Table("Custom_Related_List");
		Join relatedListIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return relatedListIdJoin;
	}

	public static Join getWorkflowIdJoin(int joinType)
	{
		// Column names differ across this join: WORKFLOW_TEMPLATE_ID in Workflow_Templates matches
		// WORKFLOW_ID here.
		String[] baseColumns= {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Join workflowIdJoin = new Join("Workflow_Templates", "Custom_Related_List", baseColumns, refColumns, joinType);
		return workflowIdJoin;
	}

	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		Join workflowIdJoin = new Join("Custom_Related_List", "Workflow_Templates", baseColumns, refColumns, joinType);
		return workflowIdJoin;
	}

	public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Workflow_Templates", baseTableAlias):new Table("Workflow_Templates");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Custom_Related_List", refTableAlias):new Table("Custom_Related_List");
		Join workflowIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return workflowIdJoin;
	}

	public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Workflow_Templates", refTableAlias):new Table("Workflow_Templates");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Custom_Related_List", baseTableAlias):new Table("Custom_Related_List");
		Join workflowIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return workflowIdJoin;
	}

	public static Join getCustomWfIdJoin(int joinType)
	{
		// FUNCTION_ID in Custom_Workflow matches CUSTOM_WF_ID here.
		String[] baseColumns= {"FUNCTION_ID"};
		String[] refColumns = {"CUSTOM_WF_ID"};
		Join customWfIdJoin = new Join("Custom_Workflow", "Custom_Related_List", baseColumns, refColumns, joinType);
		return customWfIdJoin;
	}

	public static Join getReversedCustomWfIdJoin(int joinType)
	{
		String[] refColumns = {"FUNCTION_ID"};
		String[] baseColumns = {"CUSTOM_WF_ID"};
		Join customWfIdJoin = new Join("Custom_Related_List", "Custom_Workflow", baseColumns, refColumns, joinType);
		return customWfIdJoin;
	}

	public static Join getCustomWfIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"FUNCTION_ID"};
		String[] refColumns = {"CUSTOM_WF_ID"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Custom_Workflow", baseTableAlias):new Table("Custom_Workflow");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Custom_Related_List", refTableAlias):new Table("Custom_Related_List");
		Join customWfIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return customWfIdJoin;
	}

	public static Join getReversedCustomWfIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FUNCTION_ID"};
		String[] baseColumns = {"CUSTOM_WF_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty())?new Table("Custom_Workflow", refTableAlias):new Table("Custom_Workflow");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty())?new Table("Custom_Related_List", baseTableAlias):new Table("Custom_Related_List");
		Join customWfIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return customWfIdJoin;
	}
}
