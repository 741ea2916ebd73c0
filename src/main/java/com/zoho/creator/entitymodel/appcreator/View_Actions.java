/*
 * Holds one View_Actions record in memory: a surrogate id, the view it belongs to, an action id,
 * an integer type and an action name. The record is filled from a persistence Row or an EntityRow,
 * and it is filtered in memory by evaluate() using the same numeric operator codes that the static
 * BeanPredicate factories emit. updateRelations() links the record to its AppCreator_Views parent
 * by looking it up through the owning EntityDataSet, so that data set must be set first. Identity,
 * equality, hashing and the primary-key Row and Criteria all rest on viewActionId alone, while
 * writeExternal and readExternal stream the five column values in a fixed order.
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
 * Only the five column values are serialized, copied, compared or printed; parentDataSet and
 * viewIdBean are in-memory links that each new instance must set again.
 */
public class View_Actions implements Entity,Externalizable
{	
	/**
	 * Cached hash where -1 means not yet computed; hashCode() fills it lazily.
	 */
	private int hashCode = -1;
	/**
	 * Externalizable still checks this id, so serialized streams only load into a class with the
	 * same value.
	 */
	static final long serialVersionUID = -1022705961L;
	/**
	 * Externalizable deserialization needs this public no-arg constructor before it calls
	 * readExternal, so parentDataSet is null on such instances until setParentDataSet is called.
	 */
	public View_Actions()
	{
		hashCode = -1;
	}
	
	private EntityDataSet parentDataSet;

	public View_Actions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Lookup key for a View_Actions entity that wraps the primitive id and precomputes its hash,
	 * because the key is immutable.
	 */
	public static class ViewActionsEntityKey implements Entity.EntityKey
	{
		@Override
		public String toString() {
			// For example, the key for id 42 prints as "[42]".
			return "["+viewActionId+"]";
		}
		private final int hashCode;
		private final long viewActionId;
		public ViewActionsEntityKey(long viewActionId)
		{
			this.viewActionId = viewActionId;
			hashCode = Long.hashCode(viewActionId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// The exact class is compared rather than instanceof, so a subclass key with the same
			// id is never equal to this one.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ViewActionsEntityKey passedEntityKey = (ViewActionsEntityKey)object;
			if(viewActionId != passedEntityKey.viewActionId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
	}
	/**
	 * Copies only the column values into a new bean bound to the given data set; viewIdBean is not
	 * carried over, so call updateRelations on the copy to relink it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new View_Actions(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "View_Actions";
	}
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * The Long field is unboxed into the key's long parameter, so this throws NullPointerException
	 * while viewActionId is unset.
	 */
	public EntityKey getPrimaryKey() {
		return new ViewActionsEntityKey(viewActionId);
	}
	/**
	 * Builds a Row that carries only the primary-key column, which is enough to identify this
	 * record in persistence calls.
	 */
	public Row getRowWithPK() {
		Row row = new Row("View_Actions");
		row.set("VIEW_ACTION_ID", viewActionId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column VIEW_ACTION_IDColumn = new Column("View_Actions","VIEW_ACTION_ID");
		// Operator 0 makes this an equality test, VIEW_ACTION_ID = viewActionId.
		pkCriteria = new Criteria(VIEW_ACTION_IDColumn,viewActionId, 0);
		return pkCriteria;
	}

	/**
	 * Shared static array returned as is by getPKColumnDetails, so a caller that writes into it
	 * changes isPrimaryKey for everyone.
	 */
	private static String[] pkColumns = {"VIEW_ACTION_ID"};
	private Long viewActionId;
	private Long viewId;
	private Long actionId;
	private Integer type;
	private String actionName;
	/**
	 * Parent view resolved by updateRelations; it stays null until that runs and the parent is
	 * found.
	 */
	private AppCreator_Views viewIdBean;

	/**
	 * The hash cache is reset rather than copied so the new bean computes its own hash from the
	 * copied id.
	 */
	public View_Actions(EntityDataSet parentDataSet, View_Actions sourceBean) { 
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.viewActionId = sourceBean.getViewActionId();
		this.viewId = sourceBean.getViewId();
		this.actionId = sourceBean.getActionId();
		this.type = sourceBean.getType();
		this.actionName = sourceBean.getActionName();
	}

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name given is a primary-key column: ("VIEW_ACTION_ID") gives true,
	 * ("VIEW_ACTION_ID","VIEW_ID") gives false, and a call with no names gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0; i<keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Matching is exact and case-sensitive; an unknown column returns null, which callers cannot
	 * tell apart from a column whose value is null.
	 */
	public Object get(String columnName){ 
		if("VIEW_ACTION_ID".equals(columnName)) {
			return getViewActionId();
		} 
		else if("VIEW_ID".equals(columnName)) {
			return getViewId();
		} 
		else if("ACTION_ID".equals(columnName)) {
			return getActionId();
		} 
		else if("TYPE".equals(columnName)) {
			return getType();
		} 
		else if("ACTION_NAME".equals(columnName)) {
			return getActionName();
		} 
		return null; 
	}

	//Column getters and setters
	public void setViewActionId(Long viewActionId)
	{
		this.viewActionId = viewActionId;
	}

	public Long getViewActionId()
	{
		return this.viewActionId;
	}

	public void setViewId(Long viewId)
	{
		this.viewId = viewId;
	}

	public Long getViewId()
	{
		return this.viewId;
	}

	public void setActionId(Long actionId)
	{
		this.actionId = actionId;
	}

	public Long getActionId()
	{
		return this.actionId;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getType()
	{
		return this.type;
	}

	public void setActionName(String actionName)
	{
		this.actionName = actionName;
	}

	public String getActionName()
	{
		return this.actionName;
	}

	//Internal(non-primitive)getters and setters
	public void setViewIdBean(AppCreator_Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public AppCreator_Views getViewIdBean() {
		return this.viewIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly what
	 * viewActionIdEqual(viewActionId) matches.
	 */
	public static Predicate getPKPredicate(Long viewActionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{viewActionIdEqual(viewActionId)});
	}

	/**
	 * A null row is ignored. A row from another table throws before any field changes, and all
	 * five columns are then overwritten, so a value of the wrong Java type fails with
	 * ClassCastException partway through.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setViewActionId((Long)row.get("VIEW_ACTION_ID"));
		this.setViewId((Long)row.get("VIEW_ID"));
		this.setActionId((Long)row.get("ACTION_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setActionName((String)row.get("ACTION_NAME"));
	}

	/**
	 * Column indexes 0 to 4 follow the order VIEW_ACTION_ID, VIEW_ID, ACTION_ID, TYPE,
	 * ACTION_NAME, and that order must stay in step with the table layout.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				setViewActionId((Long) row.get(0));
				setViewId((Long) row.get(1));
				setActionId((Long) row.get(2));
				setType((Integer) row.get(3));
				setActionName((String) row.get(4));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				setViewActionId((Long) row.get(0));
				if(row.isColumnValuePresent(1))
				setViewId((Long) row.get(1));
				if(row.isColumnValuePresent(2))
				setActionId((Long) row.get(2));
				if(row.isColumnValuePresent(3))
				setType((Integer) row.get(3));
				if(row.isColumnValuePresent(4))
				setActionName((String) row.get(4));
			}
		}
	}

	/**
	 * Needs parentDataSet when viewId is set. When viewId is null or no parent is found,
	 * viewIdBean keeps whatever value it had before instead of being cleared.
	 */
	public void updateRelations()
	{
		AppCreator_Views viewActionsFkEntity = null;
		EntityDataSet parentDataSet = this.parentDataSet;
		if(viewId != null)
		{
			// A primary-key lookup by entity key is used when VIEW_ID is the parent's primary key;
			// otherwise the parent is found by matching a VIEW_ID predicate.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				viewActionsFkEntity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}
			else
			{
				BeanPredicate viewActionsFkPredicate = AppCreator_Views.viewIdEqual(viewId);
				viewActionsFkEntity = (AppCreator_Views)parentDataSet.getEntity(viewActionsFkPredicate);
			}
		}
		if(viewActionsFkEntity != null)
		{
			this.setViewIdBean(viewActionsFkEntity);
			// Records the parent-child link under the VIEW_ID column so the data set can find this
			// row from its parent view.
			parentDataSet.updateRelationIndex(viewActionsFkEntity, this, "VIEW_ID");
		}
	}

	// Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 does not contain
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("VIEW_ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 8:return BeanPredicateUtil.in(this.getViewActionId(), (Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getViewActionId(), (Collection<Long>)value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getViewActionId(), (Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getViewActionId(), (Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getViewActionId(), (Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getViewActionId(), (Long)value);
				case 1:return BeanPredicateUtil.notEqual(this.getViewActionId(), value);
				case 0:return BeanPredicateUtil.equal(this.getViewActionId(), value);
			}
		}
		else if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 8:return BeanPredicateUtil.in(this.getViewId(), (Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getViewId(), (Collection<Long>)value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getViewId(), (Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getViewId(), (Long)value);
				case 1:return BeanPredicateUtil.notEqual(this.getViewId(), value);
				case 0:return BeanPredicateUtil.equal(this.getViewId(), value);
			}
		}
		else if("ACTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 8:return BeanPredicateUtil.in(this.getActionId(), (Collection<Long>)value);
				case 9:return BeanPredicateUtil.notIn(this.getActionId(), (Collection<Long>)value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getActionId(), (Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getActionId(), (Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getActionId(), (Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getActionId(), (Long)value);
				case 1:return BeanPredicateUtil.notEqual(this.getActionId(), value);
				case 0:return BeanPredicateUtil.equal(this.getActionId(), value);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 8:return BeanPredicateUtil.in(this.getType(), (Collection<Integer>)value);
				case 9:return BeanPredicateUtil.notIn(this.getType(), (Collection<Integer>)value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				case 7:return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				case 1:return BeanPredicateUtil.notEqual(this.getType(), value);
				case 0:return BeanPredicateUtil.equal(this.getType(), value);
			}
		}
		else if("ACTION_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 8:return BeanPredicateUtil.in(this.getActionName(), (Collection<String>)value);
				case 9:return BeanPredicateUtil.notIn(this.getActionName(), (Collection<String>)value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getActionName(), (String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getActionName(), (String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getActionName(), (String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getActionName(), (String)value);
				case 10:return BeanPredicateUtil.startsWith(this.getActionName(), (String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getActionName(), (String)value);
				case 12:return BeanPredicateUtil.contains(this.getActionName(), (String)value);
				case 13:return BeanPredicateUtil.notContains(this.getActionName(), (String)value);
				case 1:return BeanPredicateUtil.notEqual(this.getActionName(), value);
				case 0:return BeanPredicateUtil.equal(this.getActionName(), value);
			}
		}
		return false;
	}
	
	/**
	 * Equality uses viewActionId alone, so two beans with the same id but different names are
	 * equal, and two beans with null ids are also equal.
	 */
	@Override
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
		if(!(object instanceof View_Actions))
		{
			return false;
		}
		View_Actions passedView_Actions = (View_Actions)object;
		boolean isPassedViewActionIdNull = passedView_Actions.getViewActionId() == null;
		boolean isThisViewActionIdNull = this.viewActionId == null;
		if(!isPassedViewActionIdNull && !isThisViewActionIdNull)
		{
			if(!(passedView_Actions.getViewActionId().equals(this.viewActionId)))
			{
				return false;
			}
		}
		else if(isPassedViewActionIdNull != isThisViewActionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash is -1 plus the id's hash: id 5 gives -1 + 5 = 4. A null id leaves -1, so the hash
	 * is computed again on the next call. Later id changes through setViewActionId do not update a
	 * cached value.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.viewActionId != null)
			hashCode += this.viewActionId.hashCode();
		}
		return hashCode;
	}
		
	/**
	 * Produces for example
	 * View_Actions={VIEW_ACTION_ID=7,VIEW_ID=3,ACTION_ID=null,TYPE=1,ACTION_NAME=Edit}, and null
	 * fields print as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ACTION_ID");
		sb.append(equal);
		sb.append(this.getViewActionId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(this.getActionId());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("ACTION_NAME");
		sb.append(equal);
		sb.append(this.getActionName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' when null or 's' followed by the value, in a
	 * fixed order that readExternal must match exactly.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.viewActionId == null)
		{
			out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(this.viewActionId);
		}
		if(this.viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(this.viewId);
		}
		if(this.actionId == null)
		{
			out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeLong(this.actionId);
		}
		if(this.type == null)
		{
			out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		out.writeInt(this.type);
		}
		if(this.actionName == null)
		{
			out.writeByte('p');
		}
		else
		{
		out.writeByte('s');
		// writeUTF limits the encoded name to 65535 bytes and throws UTFDataFormatException when
		// it is longer.
		out.writeUTF(this.actionName);
		}
	}

	/**
	 * Any marker other than 'p' is treated as present and the value is read. A 'p' marker leaves
	 * the field as it was, which is null on a bean made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException 
	{
		if(in.readByte() != 'p')
		{
		this.viewActionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		this.viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		this.actionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		this.type = in.readInt();
		}
		if(in.readByte() != 'p')
		{
		this.actionName = in.readUTF();
		}
	}

	/**
	 * Each factory from here on builds a BeanPredicate on one View_Actions column, and its last
	 * argument is the operator code that evaluate() dispatches on, such as 0 for equal or 8 for
	 * in.
	 */
	public static BeanPredicate viewActionIdEqual(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 0);
	}

	public static BeanPredicate viewActionIdGreaterThanOrEqual(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 4);
	}

	public static BeanPredicate viewActionIdGreaterThan(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 5);
	}

	/**
	 * The whole list is passed as the value, and evaluate() casts it to a Collection for operator
	 * 8.
	 */
	public static BeanPredicate viewActionIdIn(List<Long> viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 8);
	}

	public static BeanPredicate viewActionIdLessThanOrEqual(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 6);
	}

	public static BeanPredicate viewActionIdLessThan(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 7);
	}

	public static BeanPredicate viewActionIdNotEqual(Long viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 1);
	}

	public static BeanPredicate viewActionIdNotIn(List<Long> viewActionId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ACTION_ID", viewActionId, 9);
	}
	
	public static BeanPredicate viewIdEqual(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) 
	{
		return new BeanPredicate("View_Actions", "VIEW_ID", viewId, 9);
	}
	
	public static BeanPredicate actionIdEqual(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 0);
	}

	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 4);
	}

	public static BeanPredicate actionIdGreaterThan(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 5);
	}

	public static BeanPredicate actionIdIn(List<Long> actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 8);
	}

	public static BeanPredicate actionIdLessThanOrEqual(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 6);
	}

	public static BeanPredicate actionIdLessThan(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 7);
	}

	public static BeanPredicate actionIdNotEqual(Long actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 1);
	}

	public static BeanPredicate actionIdNotIn(List<Long> actionId) 
	{
		return new BeanPredicate("View_Actions", "ACTION_ID", actionId, 9);
	}
	
	public static BeanPredicate typeEqual(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 5);
	}

	public static BeanPredicate typeIn(List<Integer> type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 6);
	}

	public static BeanPredicate typeLessThan(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 7);
	}

	public static BeanPredicate typeNotEqual(Integer type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) 
	{
		return new BeanPredicate("View_Actions", "TYPE", type, 9);
	}
	
	/**
	 * The substring operators 10 to 13 are offered only for ACTION_NAME because evaluate() handles
	 * them only for that string column.
	 */
	public static BeanPredicate actionNameContains(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 12);
	}

	public static BeanPredicate actionNameEndsWith(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 11);
	}

	public static BeanPredicate actionNameNotContains(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 13);
	}

	public static BeanPredicate actionNameStartsWith(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 10);
	}

	public static BeanPredicate actionNameEqual(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 0);
	}

	public static BeanPredicate actionNameIn(List<String> actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 8);
	}

	public static BeanPredicate actionNameNotEqual(String actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 1);
	}

	public static BeanPredicate actionNameNotIn(List<String> actionName) 
	{
		return new BeanPredicate("View_Actions", "ACTION_NAME", actionName, 9);
	}
	
	/**
	 * AppCreator_Views is the base table and View_Actions the referencing table, joined on VIEW_ID
	 * = VIEW_ID with the caller's join type.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String baseColumns [] = {"VIEW_ID"};
		String refColumns [] = {"VIEW_ID"};
		Join viewIdObj = new Join("AppCreator_Views","View_Actions",baseColumns, refColumns,joinType);
		return viewIdObj;
	}

	/**
	 * Same column pair as getViewIdJoin, but the tables are swapped so View_Actions becomes the
	 * base table.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String refColumns [] = {"VIEW_ID"};
		String baseColumns [] = {"VIEW_ID"};
		Join viewIdObj = new Join("View_Actions","AppCreator_Views",baseColumns, refColumns,joinType);
		return viewIdObj;
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either alias may be left out
	 * without building an empty alias.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns [] = {"VIEW_ID"};
		String refColumns [] = {"VIEW_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AppCreator_Views", baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("View_Actions", refTableAlias) : new Table("View_Actions");
		Join viewIdObj = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return viewIdObj;
	}

	/**
	 * The base alias applies to View_Actions and the reference alias to AppCreator_Views, the
	 * opposite of getViewIdJoin, so callers must swap their arguments to match.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns [] = {"VIEW_ID"};
		String baseColumns [] = {"VIEW_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AppCreator_Views", refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("View_Actions", baseTableAlias) : new Table("View_Actions");
		Join viewIdObj = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return viewIdObj;
	}
}
