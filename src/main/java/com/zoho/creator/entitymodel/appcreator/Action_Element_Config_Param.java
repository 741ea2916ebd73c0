/*
 * Holds one row of the Action_Element_Config_Param table as an entity with two Long columns:
 * ACTION_ELEMENT_ID, the single primary-key column, and ACTION_CONFIG_ID. Values come in through
 * update from a persistence Row or an EntityRow, or through readExternal. They go out through get,
 * getRowWithPK, toString and writeExternal. Once the entity sits in an EntityDataSet,
 * updateRelations uses that shared parent set to find the referenced
 * Service_Version_Action_Element and Action_Config_Param entities and to record both links in its
 * relation index. Static helpers build BeanPredicates for in-memory filtering, which evaluate
 * answers, and Joins that link this table to the two referenced tables in queries.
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
import org.apache.commons.lang3.ArrayUtils;

public class Action_Element_Config_Param implements Entity, Externalizable
{

	static final long	serialVersionUID	= -1214476248L;

	/**
	 * Public no-argument constructor, which Externalizable deserialization needs; it leaves
	 * parentDataSet and both ids null, so readExternal only fills the ids and the parent set must
	 * be given afterwards.
	 */
	public Action_Element_Config_Param()
	{
		hashCode = -1;
	}

	public Action_Element_Config_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two ids from other; the two related beans are not carried over, so the copy
	 * needs updateRelations against its own parent set to get them, and its hash is worked out
	 * again on first use.
	 */
	public Action_Element_Config_Param(EntityDataSet parentDataSet, Action_Element_Config_Param other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.actionElementId = other.getActionElementId();
		this.actionConfigId = other.getActionConfigId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Action_Element_Config_Param(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Action_Element_Config_Param";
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

	/**
	 * Key used for lookups by primary key: equality and hash depend only on actionElementId, and
	 * the hash is fixed at construction, e.g. id 5 gives Long.hashCode(5) = 5 and toString "[5]".
	 */
	public static class ActionElementConfigParamEntityKey implements Entity.EntityKey
	{
		private final int	hashCode;
		private final long	actionElementId
		;

		public ActionElementConfigParamEntityKey(long actionElementId)
		{
			this.actionElementId = actionElementId;;
			this.hashCode = Long.hashCode(actionElementId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			ActionElementConfigParamEntityKey passedEntityKey = (ActionElementConfigParamEntityKey) object;
			if (this.actionElementId != passedEntityKey.actionElementId)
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
			return "[" +this.actionElementId +"]"+"";
		}
	}

	/**
	 * The boxed actionElementId is unboxed into the key's long parameter, so calling this while
	 * the id is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ActionElementConfigParamEntityKey(
			actionElementId
		);
	}

	/**
	 * The row carries only the key column; ACTION_CONFIG_ID is not set on it.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Action_Element_Config_Param");
		row.set(ACTION_ELEMENT_ID,actionElementId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ACTION_ELEMENT_IDColumn= new Column("Action_Element_Config_Param",ACTION_ELEMENT_ID);
		// Operator 0 is the equality code, the same code evaluate treats as equal, so the criteria
		// select rows whose ACTION_ELEMENT_ID equals this entity's id.
		pkCriteria = new Criteria( ACTION_ELEMENT_IDColumn,(Object) actionElementId,0);
		return pkCriteria;
	}

	private static final String ACTION_ELEMENT_ID="ACTION_ELEMENT_ID";
	private static final String ACTION_CONFIG_ID="ACTION_CONFIG_ID";


	/**
	 * Column names that make up the primary key, returned by getPKColumnDetails and checked by
	 * isPrimaryKey.
	 */
	private static String[] pkColumns={"ACTION_ELEMENT_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column: ("ACTION_ELEMENT_ID") is true,
	 * ("ACTION_CONFIG_ID") is false, and a call with no names is true because the loop never runs.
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

	private EntityDataSet parentDataSet;

	/**
	 * Cached hash; -1 means not yet computed, see hashCode.
	 */
	private int hashCode=-1;

	private Long actionElementId;
	private Long actionConfigId;

	/**
	 * Maps a column-name constant to its getter; any other name, including null, gives null, the
	 * same result as a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if(ACTION_ELEMENT_ID.equals(columnName))
		{
			return getActionElementId();
		}
		if(ACTION_CONFIG_ID.equals(columnName))
		{
			return getActionConfigId();
		}
		return null;
	}
	public void setActionElementId(Long actionElementId)
	{
		this.actionElementId = actionElementId;
	}
	public Long getActionElementId()
	{
		return actionElementId;
	}

	public void setActionConfigId(Long actionConfigId)
	{
		this.actionConfigId = actionConfigId;
	}
	public Long getActionConfigId()
	{
		return actionConfigId;
	}

	/**
	 * Referenced entities filled by updateRelations from the matching id fields; the id setters do
	 * not touch them.
	 */
	private Service_Version_Action_Element actionElementIdBean;
	private Action_Config_Param actionConfigIdBean;

	public void setActionElementIdBean(Service_Version_Action_Element actionElementIdBean)
	{
		this.actionElementIdBean = actionElementIdBean;
	}

	public Service_Version_Action_Element getActionElementIdBean()
	{
		return this.actionElementIdBean;
	}

	public void setActionConfigIdBean(Action_Config_Param actionConfigIdBean)
	{
		this.actionConfigIdBean = actionConfigIdBean;
	}

	public Action_Config_Param getActionConfigIdBean()
	{
		return this.actionConfigIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, which is true exactly when that one
	 * predicate is.
	 */
	public static Predicate getPKPredicate(Long actionElementId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{actionElementIdEqual(actionElementId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the entity unchanged.
		if (row == null)
		{
			return;
		}
		// Rows of any other table are rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException ("Tablenames do not match");
		}
		// Both fields are overwritten, with null when the row holds none; a value that is not a
		// Long throws ClassCastException.
		this.setActionElementId((Long)row.get(ACTION_ELEMENT_ID));
		this.setActionConfigId((Long)row.get(ACTION_CONFIG_ID));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException ("Table names do not match");
		}
		// Positions 0 and 1 stand for ACTION_ELEMENT_ID and ACTION_CONFIG_ID.
		if(row.allColumnValuesPresent())
		{
			this.setActionElementId((Long)row.get(0));
			this.setActionConfigId((Long)row.get(1));
		}
		else
		{
			// For a partial row only the columns it carries are written; e.g. a row with only
			// position 1 present changes actionConfigId and keeps the current actionElementId.
			if(row.isColumnValuePresent(0))
			{
				this.setActionElementId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setActionConfigId((Long)row.get(1));
			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever either id is non-null. When a referenced entity is
	 * not found, the matching bean and relation index entry are left as they were.
	 */
	@Override
	public void updateRelations()
	{
		Service_Version_Action_Element actionElementConfigParamFk1Entity = null ;
		if(actionElementId != null)
		{
			// The link is fetched by key when the referenced class reports ACTION_ELEMENT_ID as
			// its primary key; otherwise the set is searched with that class's equality predicate
			// on the id.
			if(Service_Version_Action_Element.isPrimaryKey(ACTION_ELEMENT_ID))
			{
				Service_Version_Action_Element.ServiceVersionActionElementEntityKey key=new Service_Version_Action_Element.ServiceVersionActionElementEntityKey(actionElementId);
				actionElementConfigParamFk1Entity = (Service_Version_Action_Element) parentDataSet.getEntity("Service_Version_Action_Element", key);
			}
			else
			{
				BeanPredicate actionElementConfigParamFk1Predicate = Service_Version_Action_Element.actionElementIdEqual(actionElementId);
				actionElementConfigParamFk1Entity = (Service_Version_Action_Element) parentDataSet.getEntity(actionElementConfigParamFk1Predicate);
			}
		}
		if(actionElementConfigParamFk1Entity != null)
		{
			this.setActionElementIdBean(actionElementConfigParamFk1Entity);
			// Records this entity under the ACTION_ELEMENT_ID link of the referenced entity in the
			// data set's relation index.
			parentDataSet.updateRelationIndex(actionElementConfigParamFk1Entity,this,ACTION_ELEMENT_ID);
		}

		Action_Config_Param actionElementConfigParamFk2Entity = null ;
		if(actionConfigId != null)
		{
			// Same choice as above for the config link, using Action_Config_Param's key class or
			// its equality predicate.
			if(Action_Config_Param.isPrimaryKey(ACTION_CONFIG_ID))
			{
				Action_Config_Param.ActionConfigParamEntityKey key=new Action_Config_Param.ActionConfigParamEntityKey(actionConfigId);
				actionElementConfigParamFk2Entity = (Action_Config_Param) parentDataSet.getEntity("Action_Config_Param", key);
			}
			else
			{
				BeanPredicate actionElementConfigParamFk2Predicate = Action_Config_Param.actionConfigIdEqual(actionConfigId);
				actionElementConfigParamFk2Entity = (Action_Config_Param) parentDataSet.getEntity(actionElementConfigParamFk2Predicate);
			}
		}
		if(actionElementConfigParamFk2Entity != null)
		{
			this.setActionConfigIdBean(actionElementConfigParamFk2Entity);
			parentDataSet.updateRelationIndex(actionElementConfigParamFk2Entity,this,ACTION_CONFIG_ID);
		}
	}

	/**
	 * Answers a BeanPredicate test on one column. Operator codes: 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in; codes 2 and 3, any other code
	 * and unknown columns end at false. Range codes cast value to Long and in or not-in cast it to
	 * a Collection of Long, so another type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(ACTION_ELEMENT_ID.equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getActionElementId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionElementId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionElementId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionElementId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionElementId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionElementId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getActionElementId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getActionElementId(),(Collection<Long>)value);
			}
		}
		if(ACTION_CONFIG_ID.equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getActionConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getActionConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getActionConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getActionConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getActionConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getActionConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getActionConfigId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getActionConfigId(),(Collection<Long>)value);
			}
		}
		return false;
	}

	/**
	 * Equality uses actionElementId only, matching the primary key: two entities with the same
	 * element id but different config ids are equal, and two with a null element id are equal too.
	 * The instanceof check also accepts subclasses.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof Action_Element_Config_Param))
			{
				return false;
			}  
			Action_Element_Config_Param passedAction_Element_Config_Param = (Action_Element_Config_Param) object;
			boolean isPassedActionElementIdNull = (passedAction_Element_Config_Param.getActionElementId() == null);
			boolean isThisActionElementIdNull = (this.actionElementId == null);
			if(!isPassedActionElementIdNull && !isThisActionElementIdNull){
				if (!passedAction_Element_Config_Param.getActionElementId().equals(this.actionElementId)) {
					return false;
				}
			}
			else if(isPassedActionElementIdNull != isThisActionElementIdNull){
				return false;
			}

		return true;
	}

	/**
	 * Computed on a call while the cache holds -1 and kept afterwards, so a later
	 * setActionElementId does not change it. The result is -1 plus the id's hash: id 5 gives -1 +
	 * 5 = 4; a null id leaves -1, so the check runs again on every call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if(actionElementId != null){
				hashCode = hashCode + actionElementId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Example output: Action_Element_Config_Param={ACTION_ELEMENT_ID=5,ACTION_CONFIG_ID=null}.
		String equal="=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append(ACTION_ELEMENT_ID);
		sb.append(equal);
		sb.append(getActionElementId());
		sb.append(comma);
		sb.append(ACTION_CONFIG_ID);
		sb.append(equal);
		sb.append(getActionConfigId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id in field order as a marker byte, 'p' for null, or 's' followed by the 8-byte
	 * long; element id 5 with a null config id gives 's', 5, 'p', ten bytes. Only the two ids are
	 * written, not the parent set or beans, and readExternal must read them in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(actionElementId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionElementId);
		}
		if(actionConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionConfigId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a following long; on 'p' the field keeps its
		// current value, which is null on a freshly constructed instance.
		if(in.readByte() != 'p')	//No I18N
		{
			actionElementId = in.readLong();
		}
		if(in.readByte() != 'p')	//No I18N
		{
			actionConfigId = in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate on this table and one column with the operator
	 * code that evaluate handles; the In and NotIn forms take a List, which evaluate reads as a
	 * Collection.
	 */
	public static BeanPredicate actionElementIdEqual(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,0);
	}
	public static BeanPredicate actionElementIdGreaterThanOrEqual(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,4);
	}
	public static BeanPredicate actionElementIdGreaterThan(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,5);
	}
	public static BeanPredicate actionElementIdIn(List<Long> actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,8);
	}
	public static BeanPredicate actionElementIdLessThanOrEqual(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,6);
	}
	public static BeanPredicate actionElementIdLessThan(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,7);
	}
	public static BeanPredicate actionElementIdNotEqual(Long actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,1);
	}
	public static BeanPredicate actionElementIdNotIn(List<Long> actionElementId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_ELEMENT_ID, actionElementId,9);
	}
	public static BeanPredicate actionConfigIdEqual(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,0);
	}
	public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,4);
	}
	public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,5);
	}
	public static BeanPredicate actionConfigIdIn(List<Long> actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,8);
	}
	public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,6);
	}
	public static BeanPredicate actionConfigIdLessThan(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,7);
	}
	public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,1);
	}
	public static BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId)
	{
		return new BeanPredicate("Action_Element_Config_Param", ACTION_CONFIG_ID, actionConfigId,9);
	}
	/**
	 * Joins Service_Version_Action_Element as base to this table as referenced table, on
	 * ACTION_ELEMENT_ID in both; joinType is passed through unchanged.
	 */
	public static Join getActionElementIdJoin(int joinType)
	{
		String baseColumns[]={ACTION_ELEMENT_ID};
		String refColumns[]={ACTION_ELEMENT_ID};
		return new Join("Service_Version_Action_Element","Action_Element_Config_Param",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair with the two tables swapped, so this table is the base.
	 */
	public static Join getReversedActionElementIdJoin(int joinType)
	{
		String refColumns[]={ACTION_ELEMENT_ID};
		String baseColumns[]={ACTION_ELEMENT_ID};
		return new Join("Action_Element_Config_Param","Service_Version_Action_Element",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias gives a plain table; any other alias is attached to that table.
	 */
	public static Join getActionElementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={ACTION_ELEMENT_ID};
		String refColumns[]={ACTION_ELEMENT_ID};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Service_Version_Action_Element"):new Table("Service_Version_Action_Element",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Action_Element_Config_Param"):new Table("Action_Element_Config_Param",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedActionElementIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]={ACTION_ELEMENT_ID};
		String baseColumns[]={ACTION_ELEMENT_ID};
		// Because the roles are swapped, refTableAlias names the Service_Version_Action_Element
		// side here and baseTableAlias names this table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Service_Version_Action_Element"):new Table("Service_Version_Action_Element",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Action_Element_Config_Param"):new Table("Action_Element_Config_Param",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Counterparts for the config link, joining Action_Config_Param and this table on
	 * ACTION_CONFIG_ID.
	 */
	public static Join getActionConfigIdJoin(int joinType)
	{
		String baseColumns[]={ACTION_CONFIG_ID};
		String refColumns[]={ACTION_CONFIG_ID};
		return new Join("Action_Config_Param","Action_Element_Config_Param",baseColumns,refColumns,joinType);
	}
	public static Join getReversedActionConfigIdJoin(int joinType)
	{
		String refColumns[]={ACTION_CONFIG_ID};
		String baseColumns[]={ACTION_CONFIG_ID};
		return new Join("Action_Element_Config_Param","Action_Config_Param",baseColumns,refColumns,joinType);
	}
	public static Join getActionConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[]={ACTION_CONFIG_ID};
		String refColumns[]={ACTION_CONFIG_ID};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Action_Config_Param"):new Table("Action_Config_Param",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Action_Element_Config_Param"):new Table("Action_Element_Config_Param",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedActionConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]={ACTION_CONFIG_ID};
		String baseColumns[]={ACTION_CONFIG_ID};
		// As in the reversed element join, refTableAlias names the Action_Config_Param side and
		// baseTableAlias names this table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Action_Config_Param"):new Table("Action_Config_Param",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Action_Element_Config_Param"):new Table("Action_Element_Config_Param",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
