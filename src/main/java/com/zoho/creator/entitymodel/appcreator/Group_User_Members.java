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
 *<code><pre>
 * This Bean class represents the entity table.
 *  
 *                 Table Name                        
 *    ------------------------------------
 *     Group_User_Members
 * </pre></code>
 *
 */

public class Group_User_Members implements Entity,Externalizable
{

	/**
	 * Streams written under a different value of this ID are rejected with InvalidClassException
	 * when read back.
	 */
	static final long serialVersionUID = 781351161l;

	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor to rebuild instances before readExternal
	 * runs.
	 */
	public Group_User_Members(){

		hashCode = -1;

	}
	public Group_User_Members(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * This copies only the two key fields. The related MyUsers bean is not copied, and the hash is
	 * recomputed when it is first needed.
	 */
	public Group_User_Members(EntityDataSet parentDataSet,Group_User_Members group_user_members){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setGroupId(group_user_members.getGroupId());
		setUserId(group_user_members.getUserId());
	}
	
	/**
	 * EntityKey class to manipulate with the primary key.
	 */
	public static class GroupUserMembersEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long groupId;
		private final long userId;

		protected GroupUserMembersEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each element must be a Long. A null element is unboxed and throws
			// NullPointerException, and an Integer or other type throws ClassCastException.
			this.groupId = (long)pkColArray[0];
			this.userId = (long)pkColArray[1];

			// The hash starts at -1 and adds the hash of each key value, the same way as the
			// entity's own hashCode. For groupId 5 and userId 7 this gives 11.
			int hashValue = -1;
			hashValue += Long.hashCode(groupId);
			hashValue += Long.hashCode(userId);

			hashcode = hashValue;
		}
		public GroupUserMembersEntityKey(long groupId, long userId)
		{
			this.groupId = groupId;
			this.userId = userId;

			int hashValue = -1;
			hashValue += Long.hashCode(groupId);
			hashValue += Long.hashCode(userId);

			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			// Keys compare by value on both fields, so a new key built from the same ids finds an
			// existing entity.
			if (object == null) 
			{
				return false;
			}

			if (this == object) 
			{
				return true;
			}

			if (!(object instanceof GroupUserMembersEntityKey)) 
			{
				return false;
			}

			GroupUserMembersEntityKey passedEntityKey = (GroupUserMembersEntityKey) object;
			if (this.groupId != passedEntityKey.groupId) 
			{
				return false;
			}
			if (this.userId != passedEntityKey.userId) 
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() 
		{
			return hashcode;
		}

		@Override
		public String toString()
		{
			// The output has the form "[groupId,userId]", for example "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);

			sb.append(this.groupId);
			sb.append(comma);
			sb.append(this.userId);

			sb.append(rightBrace);

			return sb.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Group_User_Members(parentDataSet,Group_User_Members.this);
	}

	public String getTableNameInDataBase() {
		return "Group_User_Members";
	}

	/**
	 * Returns the Parent EntityDataSet for this Entity.
	 *
	 * @return EntityDataSet
	 *            Parent EntityDataSet
	 */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Sets the parent EntityDataSet for this Entity.
	 *
	 * @param parentDataSet
	 *            Parent EntityDataSet
	 */
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey() {
		// Both fields are unboxed into the long constructor, so this throws NullPointerException
		// while either key field is null.
		return new GroupUserMembersEntityKey(groupId,userId);
	}

	public Row getRowWithPK() 
	{
		Row row = new Row("Group_User_Members");
		row.set("GROUP_ID", groupId);
		row.set("USER_ID", userId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {	
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column GROUP_IDColumn = new Column("Group_User_Members", "GROUP_ID");
		 // The operator 0 is the same equality code used by groupIdEqual. Both conditions are
		 // combined with AND, so the criteria select a single row.
		 pkCriteria = new Criteria(GROUP_IDColumn, this.groupId, 0);

		Column USER_IDColumn = new Column("Group_User_Members", "USER_ID");
		 pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));

		return pkCriteria;
	}

	private static String[] pkColumns = 	{
		"GROUP_ID" ,
		"USER_ID" 
	};
	private Long groupId;
	private Long userId;

	/**
	 * This returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * This is true when every given name is a key column, not only when both columns are named.
	 * With no arguments it returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name and a null key value both return null.
	 */
	public Object get(String columnName) {

		if("GROUP_ID".equals(columnName))
		{
			return getGroupId();
		}
		else if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		else
		{
			return null;
		}
	}

	private MyUsers userIdBean;
	/**
	*Sets the value to the property groupId.
	* @param groupId - Type Long
	*/
	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}

	/**
	* Returns the value of the property groupId.
	* @return Long
	*/
	public Long getGroupId()
	{
		return this.groupId;
	}

	/**
	* Sets the value to the property userId.
	* @param userId - Type Long
	*/
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	/**
	* Returns the value of the property userId.
	* @return Long
	*/
	public Long getUserId()
	{
		return this.userId;
	}

	/**
	 * Sets the related MyUsers bean referenced by USER_ID.
	 * @param relatedBean : MyUsers type
	 */
	public void setUserIdBean(MyUsers relatedBean)
	{
		this.userIdBean = relatedBean;
	}

	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}

	/**
	 * Returns the Predicate to get Group_User_Members Entity using the Primary Key.
	 * @param groupId
	 * @param userId
	*/
	public static Predicate getPKPredicate(Long groupId,Long userId)
	{
		// The predicate matches only when both the group and the user equal the given values.
		return PredicateUtils.allPredicate(new Predicate[]{groupIdEqual(groupId),userIdEqual(userId)});
	}

	/**
	 * A null row is ignored. A row from a different table is rejected before any field changes,
	 * and the column values must be Long or the casts throw ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");

		}
		setGroupId((Long)row.get("GROUP_ID"));

		setUserId((Long)row.get("USER_ID"));
	}


	public void update(EntityRow row) throws SQLException {
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indices 0 and 1 follow the order of pkColumns, GROUP_ID then USER_ID. On a partial
			// row only the columns that are present are overwritten, and the others keep their
			// current values.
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
	}

	/**
	 * This links the MyUsers entity that USER_ID refers to within the same parent data set. The
	 * lookup goes by entity key when USER_ID is the MyUsers primary key, and by predicate
	 * otherwise. It needs parentDataSet to be set whenever userId is non-null. If no match is
	 * found, the existing userIdBean and relation index are left unchanged.
	 */
	public void updateRelations() {

		{
			MyUsers groupUserMemFk1Entity = null;
			if(userId != null)
			{
				if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID"))
				{
					EntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(userId);
					groupUserMemFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
				}
				else
				{
					BeanPredicate groupUserMemFk1Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(userId);
					groupUserMemFk1Entity = (MyUsers) parentDataSet.getEntity(groupUserMemFk1Predicate);
				}
			}
			if(groupUserMemFk1Entity != null)
			{
				setUserIdBean(groupUserMemFk1Entity);
				// This records the reverse link so the data set can find this row from the MyUsers
				// entity.
				parentDataSet.updateRelationIndex(groupUserMemFk1Entity,this, "USER_ID");
			}
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
	 * column name, yields false. Range operators cast the value to Long, and in/not in cast it to
	 * Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {

		if("GROUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
							return BeanPredicateUtil.equal(this.getGroupId() , value);
				case 1:
							return BeanPredicateUtil.notEqual(this.getGroupId() , value);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(this.getGroupId() , (Long)value);
				case 5:
							return BeanPredicateUtil.greaterThan(this.getGroupId() , (Long)value);
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(this.getGroupId() , (Long)value);							
				case 7:
							return BeanPredicateUtil.lessThan(this.getGroupId() , (Long)value);
				case 8:
							return BeanPredicateUtil.in(this.getGroupId(), (Collection)value);
				case 9:
							return BeanPredicateUtil.notIn(this.getGroupId(), (Collection)value);
			}
		}
		if("USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
							return BeanPredicateUtil.equal(this.getUserId() , value);
				case 1:
							return BeanPredicateUtil.notEqual(this.getUserId() , value);
				case 4:
							return BeanPredicateUtil.greaterThanOrEqual(this.getUserId() , (Long)value);
				case 5:
							return BeanPredicateUtil.greaterThan(this.getUserId() , (Long)value);
				case 6:
							return BeanPredicateUtil.lessThanOrEqual(this.getUserId() , (Long)value);							
				case 7:
							return BeanPredicateUtil.lessThan(this.getUserId() , (Long)value);
				case 8:
							return BeanPredicateUtil.in(this.getUserId(), (Collection)value);
				case 9:
							return BeanPredicateUtil.notIn(this.getUserId(), (Collection)value);
			}
		}
		return false;
	}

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

		if (!(object instanceof Group_User_Members))
		{
			return false;
		}

		Group_User_Members passed = (Group_User_Members)object;

		// A key field counts as matching when both sides are null, or when both are non-null and
		// equal. Two instances with both keys null are therefore equal. The parent data set and
		// the related bean are not compared.
		boolean isPassedGroupIdNull = passed.getGroupId() == null;
		boolean isThisGroupIdNull = this.groupId == null;
		if(!(isPassedGroupIdNull || isThisGroupIdNull))
		{
			if(!passed.getGroupId().equals(this.groupId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedGroupIdNull != isThisGroupIdNull)
			{
				return false;
			}
		}
		boolean isPassedUserIdNull = passed.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		if(!(isPassedUserIdNull || isThisUserIdNull))
		{
			if(!passed.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedUserIdNull != isThisUserIdNull)
			{
				return false;
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */

	public int hashCode()
	{
		// The hash is computed once, on the first call, from the key fields set at that moment,
		// and is then cached in the field. Later calls to setGroupId or setUserId do not reset it.
		// For groupId 5 and userId 7 the result is -1 + 5 + 7 = 11.
		if(hashCode == -1)
		{
			if(this.groupId != null)
			{
				hashCode+= this.groupId.hashCode();
          
			}
			if(this.userId != null)
			{
				hashCode+= this.userId.hashCode();
          
			}
		}
		return hashCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// The output has the form "Group_User_Members={GROUP_ID=5,USER_ID=7}", and a null field
		// prints as "null".
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GROUP_ID");
        sb.append(equal);
        sb.append(this.getGroupId());
        sb.append(comma);
		sb.append("USER_ID");
        sb.append(equal);
        sb.append(this.getUserId());
		sb.append("}");
		return sb.toString();
	}
    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {

		// Each key field is written as a marker byte followed, only when the field is non-null, by
		// its 8-byte value: 'p' marks null and 's' marks a present value. For groupId 5 and userId
		// null the stream is 's', 5L, 'p'. The field order here must match readExternal exactly.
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

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// Any marker byte other than 'p' counts as present, so the order must mirror
		// writeExternal. Only the two key fields are restored; parentDataSet and userIdBean stay
		// null, and the cached hash stays -1 as set by the no-arg constructor.
		if(in.readByte() != 'p')
		{
			groupId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			userId = in.readLong();
		}
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdEqual(101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 101 for <b>GROUP_ID </b>property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 0);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdGreaterThanOrEqual(101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 101 for <b>GROUP_ID </b>property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 4);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdGreaterThan(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>GROUP_ID </b>property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdGreaterThan(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 5);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdIn(list of 100,101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value(s) are 100,101 for the
	 * <b>GROUP_ID </b>property.
	 * @param groupId The list of values to be used as value(s) for this Property.
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 8);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdLessThanOrEqual(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>GROUP_ID</b> property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdLessThanOrEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 6);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdLessThan(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>GROUP_ID</b> property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdLessThan(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 7);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdNotEqual(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>GROUP_ID</b> property.
	 * @param groupId The value to be used for <b>GROUP_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdNotEqual(Long groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 1);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> GROUP_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.groupIdNotIn(list of 100,101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value(s) are 100,101 for the
	 * <b>GROUP_ID </b>property.
	 * @param groupId The list of values to be used as value(s) for this Property.
	 * @return the <code>BeanPredicate</code> involving the column GROUP_ID.
	 * 	 */
	public static BeanPredicate groupIdNotIn(List<Long> groupId)
	{
		return new BeanPredicate("Group_User_Members", "GROUP_ID", groupId, 9);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdEqual(101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 101 for <b>USER_ID </b>property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 0);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdGreaterThanOrEqual(101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 101 for <b>USER_ID </b>property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 4);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdGreaterThan(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>USER_ID </b>property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 5);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdIn(list of 100,101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value(s) are 100,101 for the
	 * <b>USER_ID </b>property.
	 * @param userId The list of values to be used as value(s) for this Property.
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 8);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdLessThanOrEqual(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>USER_ID</b> property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 6);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdLessThan(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>USER_ID</b> property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 7);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdNotEqual(100)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value is 100 for <b>USER_ID</b> property.
	 * @param userId The value to be used for <b>USER_ID </b>property
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 1);
	}

	/**
	 * Returns the <code>BeanPredicate</code> to perform an operation on the 
	 * Group_User_Members entity's<b> USER_ID</b> Property. For example,<br><br> 
	 * <b> Group_User_Members.userIdNotIn(list of 100,101)</b> returns <br> the 
	 * <code>BeanPredicate</code> whose value(s) are 100,101 for the
	 * <b>USER_ID </b>property.
	 * @param userId The list of values to be used as value(s) for this Property.
	 * @return the <code>BeanPredicate</code> involving the column USER_ID.
	 * 	 */
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("Group_User_Members", "USER_ID", userId, 9);
	}

	/**
	 * Returns the Join object relating <b>MyUsers</b> and <b>Group_User_Members</b> on USER_ID.<br>
	 * MyUsers is the base table and Group_User_Members is the reference table.
	 * @param jointype The type of the join to use.
	 * @return the Join object that represents the join
	**/
	public static Join getUserIdJoin(int jointype)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		return new Join("MyUsers","Group_User_Members",baseColumns,refColumns,jointype);
	}

	/**
	 * Returns the Join object relating <b>Group_User_Members</b> and <b>MyUsers</b> on USER_ID.<br>
	 * Group_User_Members is the base table and MyUsers is the reference table.
	 * @param jointype The type of the join to use.
	 * @return the Join object that represents the join
	**/
	public static Join getReversedUserIdJoin(int jointype)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		return new Join("Group_User_Members","MyUsers",baseColumns,refColumns,jointype);
	}

	/**
	 * Returns the Join object relating <b>MyUsers</b> and <b>Group_User_Members</b> on USER_ID.<br>
	 * MyUsers is the base table and Group_User_Members is the reference table.
	 * An empty or null alias uses the plain table name.
	 * @param jointype The type of the join to use.
	 * @param baseTableAlias the alias name for the base table (MyUsers)
	 * @param refTableAlias  the alias name for the reference table (Group_User_Members)
	 * @return the Join object that represents the join
	**/
	public static Join getUserIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"}; 
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Group_User_Members",refTableAlias):new Table("Group_User_Members");
		return new Join(baseTable,refTable,baseColumns,refColumns, jointype);
	}

	/**
	 * Returns the Join object relating <b>Group_User_Members</b> and <b>MyUsers</b> on USER_ID.<br>
	 * Group_User_Members is the base table and MyUsers is the reference table.
	 * An empty or null alias uses the plain table name.
	 * @param jointype The type of the join to use.
	 * @param baseTableAlias the alias name for the base table (Group_User_Members)
	 * @param refTableAlias  the alias name for the reference table (MyUsers)
	 * @return the Join object that represents the join
	**/
	public static Join getReversedUserIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Group_User_Members",baseTableAlias):new Table("Group_User_Members");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

}
