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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Entity for one group-to-user membership row, identified by the GROUP_ID and USER_ID pair.
 * Externalizable requires the public no-argument constructor below.
 */
public class Group_User_Members implements Entity, Externalizable
{

	/** Constant. */
	static final long serialVersionUID = 781351161L;

	/** Cached hash code, -1 while not computed. */
	private int hashCode = -1;

	/** Dataset containing this entity. */
	private EntityDataSet parentDataSet;

	/**
	 * Create new instance of <code>Group_User_Members</code>.
	 */
	public Group_User_Members()
	{
		hashCode = -1;
	}


	/**
	 * Create new instance of <code>Group_User_Members</code>.
	 * @param parentDataSet dataset containing this entity.
	 */
	public Group_User_Members(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * Create a Copy of This Object
	 */
	public Group_User_Members(EntityDataSet parentDataSet, Group_User_Members group_user_members)
	{
		// The cached hash and userIdBean are not copied; the copy starts with hashCode -1 and gets
		// its bean only through updateRelations.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		groupId = group_user_members.getGroupId();	
		userId = group_user_members.getUserId();	
	}
	/**
	 * Create a Copy of This Object
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Group_User_Members(parentDataSet ,this);
	}

	/**
	 * Get database table name.
	 * @return database table name.
	 */
	public String getTableNameInDataBase()
	{
		return "Group_User_Members";
	}

	/**
	 * Get parent dataset.
	 * @return parent dataset.
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}


	/**
	 * Set parent dataset.
	 * @param parentDataSet parent dataset.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Get primary key.
	 * @return primary key.
	 */
	public EntityKey getPrimaryKey()
	{
		// Key values are in pkColumns order, GROUP_ID then USER_ID; callers building an EntityKey
		// by hand must use the same order.
		Object[] pkValues = {groupId, userId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}


	/**
	 * Get the value of the entity in the form of a <code>Row</code> object.
	 * @return <code>Row</code> object.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Group_User_Members");

		row.set("GROUP_ID", groupId);
		row.set("USER_ID", userId);
		return row;
	}


	/**
	 * Get Criteria with primary keys.
	 * @return criteria.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column GROUP_IDColumn = new Column("Group_User_Members", "GROUP_ID");
		// Operation 0 is the equality code, as in evaluate and groupIdEqual.
		pkCriteria = new Criteria(GROUP_IDColumn, groupId, 0);
		Column USER_IDColumn = new Column("Group_User_Members", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));
		return pkCriteria;
	}


	private static String[] pkColumns = {"GROUP_ID", "USER_ID"};
	private Long groupId;
	private Long userId;
	private MyUsers userIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}


	public static boolean isPrimaryKey(String... keys)
	{
		// Every name must be a primary key column, with case-sensitive matching; an empty argument
		// list returns true.
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Get member value. Returns values for <b>columnName</b>.
 	 * GROUP_ID - Numeric
 	 * USER_ID - Numeric
	 * Returns null if <b>columnName</b> is un known or no value has been set to <b>columnName</b>.
	 * @param columnName column name.
	 * @return column value.
	 */
	public Object get(String columnName)
	{
		// An unknown column name returns null, the same as a column whose value is unset.
		if("GROUP_ID".equals(columnName))
		{
			return getGroupId();
		}
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		return null;
	}




	/**
	 * Set the value of GroupId.
	 */
	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}


	/**
	 * Get the value of GroupId.
	 */
	public Long getGroupId()
	{
		return groupId;
	}

	/**
	 * Set the value of UserId.
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}


	/**
	 * Get the value of UserId.
	 */
	public Long getUserId()
	{
		return userId;
	}


	/**
	 * Set the value of UserIdBean.
	 */
	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}


	/**
	 * Get the value of UserIdBean.
	 */
	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

	/**
	 * Get predicate for primary key of the object.
	 * @return predicate for primary key.
	 */
	public static Predicate getPKPredicate(Long groupId, Long userId)
	{
		// Matches only when both ids are equal, the same condition as getPrimaryKeyCriteria.
		return PredicateUtils.allPredicate(new Predicate[]{groupIdEqual(groupId), userIdEqual(userId)});
	}


	/**
	 * Update entity using <code>Row</code> object.
	 * @param row object containing column value pairs to be updated.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored; a row from another table is rejected before any field changes.
		if(row == null) return;

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Unlike the EntityRow variant, both setters run unconditionally, so this replaces both
		// ids with whatever the row holds.
		setGroupId((Long)row.get("GROUP_ID"));
		setUserId((Long)row.get("USER_ID"));
	}


	/**
	 * Update entity from <code>EntityRow</code> value pair.
	 * <code>isColumnValuePresent()</code> method can be used to find whether current <code>EntityRow</code> has value corresponding to a particular column.
	 * @param row entity row.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) return;

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Column positions follow pkColumns: 0 is GROUP_ID and 1 is USER_ID. In a partial row only
		// the present columns are overwritten, and the others keep their current values.
		if(row.allColumnValuesPresent())
		{
			setGroupId((Long)row.get(0));
			setUserId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setGroupId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setUserId((Long)row.get(1));
			}
		}
	}


	/*
	* Update relations.
	**/
	public void updateRelations()
	{
		// Look up the referenced user only when a user id is set
		MyUsers groupUserMemFk1Entity = null;
		// With no user id there is nothing to look up, and any previously set userIdBean is left
		// in place. parentDataSet must be non-null whenever userId is set.
		if(userId != null)
		{
		// If USER_ID is the key of MyUsers, a direct key lookup is used; otherwise the dataset is
		// searched with a USER_ID predicate.
		if(MyUsers.isPrimaryKey("USER_ID"))
		{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
			groupUserMemFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
		}
		else
		{
			BeanPredicate groupUserMemFk1Predicate = MyUsers.userIdEqual(userId);
			groupUserMemFk1Entity = (MyUsers)parentDataSet.getEntity(groupUserMemFk1Predicate);
		}
		}
		// If no matching user is in the dataset, the existing bean and relation index stay
		// unchanged.
		if(groupUserMemFk1Entity != null)
		{
			setUserIdBean(groupUserMemFk1Entity);
			// Update relation index
			parentDataSet.updateRelationIndex(groupUserMemFk1Entity, this, "USER_ID");
		}
	}


	/**
	 * Compare the <b>columnName</b> with <b>value</b> and return the result.
	 * @param columnName column name.
	 * @param value value.
	 * @param operation comparison operation.
	 * @return comparison result.
	 */
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if("GROUP_ID".equals(columnName))
		{
			// Operation codes are shared with the predicate factories below: 0 equal, 1 not equal,
			// 4 and 5 at least and greater, 6 and 7 at most and less, 8 in, 9 not in. Any other
			// code, or an unknown column, yields false.
			switch(operation)
			{
			case 0:
				return BeanPredicateUtil.equal(getGroupId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getGroupId(), value);
			case 4:
				// Ordering operations cast value to Long, and 8 and 9 cast it to Collection, so a
				// value of another type throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getGroupId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getGroupId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getGroupId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getGroupId(), (Collection)value);
			}
		} 
		else if("USER_ID".equals(columnName))
		{
			switch(operation)
			{
			case 0:
				return BeanPredicateUtil.equal(getUserId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getUserId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getUserId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getUserId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getUserId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getUserId(), (Collection)value);
			}
		} 
		return false;
	}


	/**
	 * Check if <code>Group_User_Members</code> object is same as the current one.
	 * @param object other object.
	 * @return <code>true</code> if both objects are having same values<br> 
	 * <code>false</code> otherwise.
	 */
	public boolean equals(Object object)
	{
		// Equality uses only the two ids, with null matching only null, so it agrees with hashCode
		// and getPrimaryKey.
		if(object == null) 
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if(!(object instanceof Group_User_Members))
		{
			return false;
		}
		Group_User_Members passedGroup_User_Members = (Group_User_Members)object;

		boolean isPassedGroupIdNull = passedGroup_User_Members.getGroupId() == null;
		boolean isThisGroupIdNull = this.groupId == null;
		if(!isPassedGroupIdNull && !isThisGroupIdNull)
		{
			if(!passedGroup_User_Members.getGroupId().equals(this.groupId))
			{
				return false;
			}
		}
		else if(isPassedGroupIdNull != isThisGroupIdNull)
		{
			return false;
		}

		boolean isPassedUserIdNull = passedGroup_User_Members.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		if(!isPassedUserIdNull && !isThisUserIdNull)
		{
			if(!passedGroup_User_Members.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		else if(isPassedUserIdNull != isThisUserIdNull)
		{
			return false;
		}

		return true;

	}


	/**
	 * Get <code>hashCode</code> for this object.
	 * @return hash code value.
	 */
	public int hashCode()
	{
		// The cache starts at -1 and the id hashes are added to it, so for ids 5 and 7 the result
		// is -1 + 5 + 7 = 11. With both ids null it stays -1 and is recomputed on each call with
		// the same result. The setters do not clear the cache, so both ids should be set before
		// the entity is first used as a hash key.
		if(hashCode == -1)
		{
			if(groupId != null)
			{
				hashCode += groupId.hashCode();
			}
			if(userId != null)
			{
				hashCode += userId.hashCode();
			}
		}
		return hashCode;
	}


	/*
	 * Textual representation of value.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		// For ids 5 and 7 this builds "Group_User_Members={GROUP_ID=5,USER_ID=7}"; an unset id
		// prints as null.
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(getGroupId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by the long value,
	 * GROUP_ID first. readExternal must read them in the same order. parentDataSet and userIdBean
	 * are not written, so a read-back instance has neither until they are set.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(groupId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(groupId);
		}
		if(userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Any byte other than 'p' is taken as "value follows". A null id is simply not assigned,
		// so it keeps whatever the instance already held, which is null on a freshly built one.
		if (in.readByte() != 'p')
		{
			groupId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			userId = in.readLong();
		}
	}
	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>Equal</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 0);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>EqualOrGreaterThan</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 4);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>GreaterThan</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdGreaterThan(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 5);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>Contains</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 8);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>EqualOrLessThan</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 6);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>LessThan</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdLessThan(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 7);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>NotEqual</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdNotEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 1);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.GROUP_ID</code> column as <b>NotContains</b> predicate.
	 * @param groupId value.
	 * @return created predicate.
	 */
	public static BeanPredicate groupIdNotIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 9);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>Equal</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 0);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>EqualOrGreaterThan</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 4);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>GreaterThan</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 5);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>Contains</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 8);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>EqualOrLessThan</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 6);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>LessThan</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 7);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>NotEqual</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 1);
	}

	/**
	 * Create new predicate for <code>Group_User_Members.USER_ID</code> column as <b>NotContains</b> predicate.
	 * @param userId value.
	 * @return created predicate.
	 */
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 9);
	}


	/**
	 * Get JOIN for creating relation.
	 * @param joinType join type.
	 * @return join instance.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		// MyUsers is the base table and Group_User_Members the referencing one, joined on USER_ID
		// in both.
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers", "Group_User_Members", baseColumns, refColumns, joinType);
	}


	/**
	 * Get JOIN for creating relation(apt for nested join).
	 * @param joinType join type.
	 * @return join instance.
	 */
	public static Join getReversedUserIdJoin(int joinType)
	{
		// Same column pairing with the table roles swapped, so Group_User_Members becomes the
		// base.
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("Group_User_Members", "MyUsers", baseColumns, refColumns, joinType);
	}
	/**
	 * Get JOIN for creating relation.
	 * @param joinType join type.
	 * @return join instance.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		// A null or empty alias gives an unaliased table.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_User_Members") : new Table("Group_User_Members", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Get JOIN for creating relation(apt for nested join).
	 * @param joinType join type.
	 * @return join instance.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_User_Members") : new Table("Group_User_Members", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
