/*
 * Maps one row of the Cr_CollVars_Criteria table to an entity that lives in an EntityDataSet. The
 * row is keyed by TASK_TEMPLATE_ID and also holds a BOOLEAN_EXPRESSION_ID. Values arrive through
 * update from a Row or an EntityRow. updateRelations then resolves the two ids to
 * Cr_Coll_Vars_Task and Boolean_Expressions entities in the same parent data set and records each
 * link in that set's relation index. Identity (equals, hashCode, getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria) rests on taskTemplateId alone, while writeExternal and readExternal carry
 * both ids. Static factories build BeanPredicate filters and Join objects that link this table to
 * the two referenced tables.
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

public class Cr_CollVars_Criteria implements Entity, Externalizable
{
	/**
	 * Java serialization still compares this value for Externalizable classes, so changing it
	 * makes streams written before the change unreadable.
	 */
	static final long serialVersionUID = -1092545118L;

	/**
	 * Cache for hashCode(); -1 means not yet computed, which is why every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for related entities and whose relation index it
	 * updates; it must be set before updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor before readExternal
	 * fills the ids; parentDataSet stays null until setParentDataSet is called.
	 */
	public Cr_CollVars_Criteria()
	{
		this.hashCode = -1;
	}

	public Cr_CollVars_Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids into the new data set, so the related beans stay null until
	 * updateRelations runs against the new parent.
	 */
	public Cr_CollVars_Criteria(EntityDataSet parentDataSet, Cr_CollVars_Criteria cr_CollVars_Criteria)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.taskTemplateId = cr_CollVars_Criteria.getTaskTemplateId();
		this.booleanExpressionId = cr_CollVars_Criteria.getBooleanExpressionId();
	}

	/**
	 * Value key for looking up this entity in a data set: two keys are equal when their
	 * taskTemplateId matches, and the hash is computed once in the constructor because the field
	 * is final.
	 */
	public static class CrCollVarsCriteriaEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long taskTemplateId;

		public CrCollVarsCriteriaEntityKey(long taskTemplateId)
		{
			this.taskTemplateId = taskTemplateId;
			hashCode = Long.hashCode(taskTemplateId);
		}

		public boolean equals(Object object)
		{
			// The getClass comparison means an instance of a subclass never equals a key of this
			// class.
			if (this == object)
			{
				return true;
			}
			else if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			CrCollVarsCriteriaEntityKey passedEntityKey = (CrCollVarsCriteriaEntityKey) object;
			if (taskTemplateId != passedEntityKey.taskTemplateId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "[" + taskTemplateId + "]";
		}
	}


	/**
	 * Gives getCopy the same behaviour as the copy constructor: ids only, no beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Cr_CollVars_Criteria(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Cr_CollVars_Criteria";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}


	/**
	 * taskTemplateId is unboxed into the key's long parameter, so calling this while the id is
	 * null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new CrCollVarsCriteriaEntityKey(taskTemplateId);
	}

	/**
	 * The row carries only the key column, enough to identify the record but not its
	 * BOOLEAN_EXPRESSION_ID.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Cr_CollVars_Criteria");
		row.set("TASK_TEMPLATE_ID", taskTemplateId);
		return row;
	}


	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column TASK_TEMPLATE_IDColumn = new Column("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID");
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn, this.taskTemplateId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column key list consulted by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String[] pkColumns =  {"TASK_TEMPLATE_ID"};

	/*** Attributes **/
	private Long taskTemplateId;
	/**
	 * Ordinary attribute that may be null; it takes no part in equals, hashCode or the key.
	 */
	private Long booleanExpressionId;

	/*** Related Beans **/
	private Cr_Coll_Vars_Task taskTemplateIdBean;
	/**
	 * Set only by updateRelations or its setter, and never copied by getCopy.
	 */
	private Boolean_Expressions booleanExpressionIdBean;

	/**
	 * Method to get all the PK Column names in string array.
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the same array that isPrimaryKey reads, so writing into an element changes
		// isPrimaryKey's answers for every caller.
		return pkColumns;
	}

	/**
	 * Method to check whether an array of  passed column names are part of PK constraint or not.
	 * @param keys array of column names to check whether it corresponds with table PK column constraint or not.
	 * @return boolean.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		// Every name must be in pkColumns: ("TASK_TEMPLATE_ID") gives true, adding
		// "BOOLEAN_EXPRESSION_ID" gives false, and an empty argument list skips the loop and gives
		// true.
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to get the values of the entity based on a column name.
	 * @param columnName corresponding column name of an entity field.
	 * @return column value.
	 */
	public Object get(String columnName)
	{
		// Any other column name also returns null, which callers cannot tell apart from a stored
		// null value.
		if("TASK_TEMPLATE_ID".equals(columnName))
			return getTaskTemplateId();
		if("BOOLEAN_EXPRESSION_ID".equals(columnName))
			return getBooleanExpressionId();
		return null;
	}

	/**
	 * Method to set value to taskTemplateId field.
	 * @param taskTemplateId Long column value.
	 */
	public void setTaskTemplateId(Long taskTemplateId)
	{
		this.taskTemplateId = taskTemplateId;
	}

	/**
	 * Method to get taskTemplateId value.
	 * @return Long column value.
	 */
	public Long getTaskTemplateId()
	{
		return this.taskTemplateId;
	}

	/**
	 * Method to set value to booleanExpressionId field.
	 * @param booleanExpressionId Long column value.
	 */
	public void setBooleanExpressionId(Long booleanExpressionId)
	{
		this.booleanExpressionId = booleanExpressionId;
	}

	/**
	 * Method to get booleanExpressionId value.
	 * @return Long column value.
	 */
	public Long getBooleanExpressionId()
	{
		return this.booleanExpressionId;
	}

	/**
	 * Method to set Cr_Coll_Vars_Task relational bean.
	 * @param taskTemplateIdBean Cr_Coll_Vars_Task relational bean
	 */
	public void setTaskTemplateIdBean(Cr_Coll_Vars_Task taskTemplateIdBean)
	{
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	/**
	 * Method to get Cr_Coll_Vars_Task relational bean.
	 * @return Cr_Coll_Vars_Task relational bean
	 */
	public Cr_Coll_Vars_Task getTaskTemplateIdBean()
	{
		return this.taskTemplateIdBean;
	}

	/**
	 * Method to set Boolean_Expressions relational bean.
	 * @param booleanExpressionIdBean Boolean_Expressions relational bean
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
	{
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}

	/**
	 * Method to get Boolean_Expressions relational bean.
	 * @return Boolean_Expressions relational bean
	 */
	public Boolean_Expressions getBooleanExpressionIdBean()
	{
		return this.booleanExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long taskTemplateId)
	{
		// With a single member, allPredicate from commons-collections matches exactly when
		// taskTemplateIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{taskTemplateIdEqual(taskTemplateId)});
	}


	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves both fields unchanged.
		if(row == null)
		{
			return;
		}
		// The table-name check runs before any field is touched, so a mismatch throws with the
		// entity left as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		// The casts require Long values; any other numeric type in the row throws
		// ClassCastException part-way through.
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
	}


	/**
	 * Reads columns by position: index 0 is TASK_TEMPLATE_ID and index 1 is BOOLEAN_EXPRESSION_ID.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites both fields, including with nulls.
		if(row.allColumnValuesPresent())
		{
			setTaskTemplateId((Long)row.get(0));
			setBooleanExpressionId((Long)row.get(1));
		}
		else
		{
			// A partial row sets only the present columns, so an absent column keeps its earlier
			// value.
			if(row.isColumnValuePresent(0))
			setTaskTemplateId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
			setBooleanExpressionId((Long)row.get(1));
		}
	}


	/**
	 * For each non-null id it finds the referenced entity in parentDataSet, stores it as the bean
	 * and registers the link under the column name. An id that is null or not found leaves any
	 * earlier bean in place.
	 */
	public void updateRelations()
	{
		Cr_Coll_Vars_Task crCollvarsCriteriaFkEntity=null;

		if(this.taskTemplateId != null)
		{
			// If the referenced type keys on this column, the lookup goes through its entity key;
			// otherwise it searches with an equality predicate.
			if(Cr_Coll_Vars_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				Cr_Coll_Vars_Task.CrCollVarsTaskEntityKey key = new Cr_Coll_Vars_Task.CrCollVarsTaskEntityKey(taskTemplateId);
				crCollvarsCriteriaFkEntity = (Cr_Coll_Vars_Task) parentDataSet.getEntity("Cr_Coll_Vars_Task", key);
			}
			else
			{
				BeanPredicate crCollvarsCriteriaFkPredicate = Cr_Coll_Vars_Task.taskTemplateIdEqual(this.taskTemplateId);
				crCollvarsCriteriaFkEntity = (Cr_Coll_Vars_Task) parentDataSet.getEntity(crCollvarsCriteriaFkPredicate);
			}
		}
		if(crCollvarsCriteriaFkEntity != null)
		{
			setTaskTemplateIdBean(crCollvarsCriteriaFkEntity);
			parentDataSet.updateRelationIndex(crCollvarsCriteriaFkEntity,this,"TASK_TEMPLATE_ID");
		}
		// The same lookup as above, this time resolving BOOLEAN_EXPRESSION_ID against
		// Boolean_Expressions.
		Boolean_Expressions crCollvarsCriteriaFk1Entity = null;

		if(this.booleanExpressionId != null)
		{
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				crCollvarsCriteriaFk1Entity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate crCollvarsCriteriaFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				crCollvarsCriteriaFk1Entity = (Boolean_Expressions) parentDataSet.getEntity(crCollvarsCriteriaFk1Predicate);
			}
		}
		if(crCollvarsCriteriaFk1Entity != null)
		{
			setBooleanExpressionIdBean(crCollvarsCriteriaFk1Entity);
			parentDataSet.updateRelationIndex(crCollvarsCriteriaFk1Entity,this,"BOOLEAN_EXPRESSION_ID");
		}
	}

	/**
	 * Method to check whether the entity field value satisfies the passed relational condition or not.
	 * @param columnName Corresponding column name of Cr_CollVars_Criteria entity field.
	 * @param value object to apply relational operation with the entity field
	 * @param comparator integer constant which specifies the type of relation operation to check.
	 * @return boolean value which specifies whether the passed relational condition satisfies the entity field value or not.
	 */
	 public boolean evaluate(String columnName,Object value, int comparator)
	{
		// The comparator codes match those the static factories below pass to BeanPredicate. Codes
		// 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a value of the
		// wrong type throws ClassCastException.
		if("TASK_TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskTemplateId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskTemplateId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskTemplateId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getTaskTemplateId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskTemplateId(), (Collection) value);
			}
		}
		else if("BOOLEAN_EXPRESSION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getBooleanExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getBooleanExpressionId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(this.getBooleanExpressionId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getBooleanExpressionId(), (Collection) value);
			}
		}
		// Reached for an unknown column or for a comparator with no case (for example 2 or 3),
		// both of which evaluate to false.
		return false;
	}


	/**
	 * Only taskTemplateId is compared, matching hashCode and the entity key, so rows that differ
	 * only in booleanExpressionId are equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Cr_CollVars_Criteria))
		{
			return false;
		}
		Cr_CollVars_Criteria passedCr_CollVars_Criteria = (Cr_CollVars_Criteria) object;
		boolean isPassedTaskTemplateIdNull = passedCr_CollVars_Criteria.getTaskTemplateId() == null;
		boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		// Two null ids count as equal. One null and one non-null are unequal.
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)
		{
			if(!passedCr_CollVars_Criteria.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		}
		else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull)
		{
			return false;
		}
		return true;
	}


	/**
	 * The result is computed once and cached in the field while taskTemplateId is non-null.
	 */
	public int hashCode()
	{
		// Example: taskTemplateId 5 has Long hash 5, giving -1 + 5 = 4. A null id returns -1 and
		// is tried again on the next call.
		if(hashCode == -1 && this.taskTemplateId != null)
		{
			hashCode = hashCode + taskTemplateId.hashCode();
		}
		return hashCode;
	}


	/**
	 * Example: with id 7 and no expression the output is
	 * "Cr_CollVars_Criteria={TASK_TEMPLATE_ID=7,BOOLEAN_EXPRESSION_ID=null}", because
	 * StringBuilder appends null as the text "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getBooleanExpressionId());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Writes each field as a marker byte, followed by eight bytes when the value is present. Two
	 * set ids take 18 bytes and two nulls take 2. readExternal must read the fields in this same
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The marker 112 stands for a null value. Any other marker, here the octal literal 0163,
		// means a long follows.
		if(this.taskTemplateId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(0163);
			out.writeLong(this.taskTemplateId);
		}
		if(this.booleanExpressionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(0163);
			out.writeLong(this.booleanExpressionId);
		}
	}


	/**
	 * A field whose marker is 112 is not assigned, so on a fresh instance it stays null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any byte other than 112 is taken as a present value, and the next eight bytes are read
		// as the long.
		if(in.readByte() != 112)
		{
			this.taskTemplateId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.booleanExpressionId = in.readLong();
		}
	}


	/**
	 * These factories pass the codes 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in and 9 not in, matching the cases in evaluate.
	 */
	public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 0);
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 4);
	}

	public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 5);
	}

	/**
	 * The list is passed whole as the predicate value; evaluate treats it as a Collection for code
	 * 8.
	 */
	public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 8);
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 6);
	}

	public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 7);
	}

	public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 1);
	}

	public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID",taskTemplateId, 9);
	}

	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 0);
	}

	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 4);
	}

	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 5);
	}

	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 8);
	}

	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 6);
	}

	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 7);
	}

	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 1);
	}

	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
	{
		return new BeanPredicate ("Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID",booleanExpressionId, 9);
	}

	/**
	 * Cr_Coll_Vars_Task is the base table and this table the referenced one, matched on
	 * TASK_TEMPLATE_ID in both.
	 */
	public static Join getTaskTemplateIdJoin(int joinType)
	{
		String[] baseColumns=  {"TASK_TEMPLATE_ID"};
		String[] refColumns=  {"TASK_TEMPLATE_ID"};
		final Join join = new Join ("Cr_Coll_Vars_Task", "Cr_CollVars_Criteria",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * The reversed form swaps the tables, so this table becomes the base.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType)
	{
		String[] refColumns=  {"TASK_TEMPLATE_ID"};
		String[] baseColumns=  {"TASK_TEMPLATE_ID"};
		final Join join = new Join  ("Cr_CollVars_Criteria", "Cr_Coll_Vars_Task", baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias produces a table without an alias, so callers can alias one side only.
	 */
	public static Join getTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=  {"TASK_TEMPLATE_ID"};
		String[] refColumns=  {"TASK_TEMPLATE_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Cr_Coll_Vars_Task",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Cr_Coll_Vars_Task");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Cr_CollVars_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("Cr_CollVars_Criteria");
		}
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same alias rule as above, with this table as the base and Cr_Coll_Vars_Task as the
	 * referenced table.
	 */
	public static Join getReversedTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=  {"TASK_TEMPLATE_ID"};
		String[] baseColumns=  {"TASK_TEMPLATE_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Cr_Coll_Vars_Task",refTableAlias);
		}
		else
		{
			refTable = new Table("Cr_Coll_Vars_Task");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Cr_CollVars_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Cr_CollVars_Criteria");
		}
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Boolean_Expressions is the base table and this table the referenced one, matched on
	 * BOOLEAN_EXPRESSION_ID.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType)
	{
		String[] baseColumns=  {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns=  {"BOOLEAN_EXPRESSION_ID"};
		final Join join = new Join ("Boolean_Expressions", "Cr_CollVars_Criteria",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Swaps the roles so that this table is the base for the BOOLEAN_EXPRESSION_ID join.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType)
	{
		String[] refColumns=  {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns=  {"BOOLEAN_EXPRESSION_ID"};
		final Join join = new Join  ("Cr_CollVars_Criteria", "Boolean_Expressions", baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Each alias is applied only when it is non-null and non-empty.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns=  {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns=  {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Boolean_Expressions");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Cr_CollVars_Criteria",refTableAlias);
		}
		else
		{
			refTable = new Table("Cr_CollVars_Criteria");
		}
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * This table is the base and Boolean_Expressions the referenced table, with the same alias
	 * rule.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns=  {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns=  {"BOOLEAN_EXPRESSION_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Boolean_Expressions");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Cr_CollVars_Criteria",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Cr_CollVars_Criteria");
		}
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
