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
 * This class provides methods to access column values of a single tuple in the
 * table User_Favourite_Rooms in AppCreator DB.
 * 
 */
public class User_Favourite_Rooms implements Entity, Externalizable
{
	/**
	 * Externalizable streams still carry this value. Changing it stops data written earlier from
	 * being read back.
	 */
	static final long serialVersionUID = 450849986L;
	private int hashCode;
	private EntityDataSet parentDataSet;

	/**
	 * This is a default constructor.
	 */
	public User_Favourite_Rooms()
	{
		// -1 marks the hash as not yet computed. Externalizable reading creates instances through
		// this public no-argument constructor, so it must stay public and keep the sentinel.
		hashCode = -1;
	}

	/**
	 * This constructor initializes the parent dataset.A dataset is associated
	 * with a data model that contains the current table.
	 * 
	 * @param parentDataSet
	 *            The dataset to which this entity belongs.
	 */
	public User_Favourite_Rooms(EntityDataSet parentDataSet)
	{
		// The dataset is required later by updateRelations for lookups and relation indexing.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This constructor creates a copy of the original entity.A dataset is
	 * associated with a data model that contains the current table.
	 * 
	 * @param parentDataSet
	 *            The dataset associated with this entity.
	 * @param original
	 *            The original entity from which this entity is created.
	 */
	public User_Favourite_Rooms(EntityDataSet parentDataSet, User_Favourite_Rooms original)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Only column values are copied, and the hash is reset so the copy computes its own. The
		// referenced Room_Users bean is not copied, so the copy has none until updateRelations
		// runs in the new dataset.
		this.userId = original.getUserId();
		this.roomId = original.getRoomId();
		this.sequenceNumber = original.getSequenceNumber();
	}

	/**
	 * The inner class UserFavouriteRoomsEntityKey represents the columns in the
	 * Primary key of the table. These columns can be used to uniquely identify
	 * each tuple in the table.
	 */
	public static class UserFavouriteRoomsEntityKey implements EntityKey
	{
		/**
		 * All fields are final and the hash is fixed at construction, so a key never changes once
		 * built and can serve as a map key.
		 */
		private final int hashcode;
		private final long userId;
		private final long roomId;

		/**
		 * This constructor creates an entity key with the values passed. The
		 * values are provided in the order in which the columns appear in the
		 * PrimaryKeyCriteria.
		 * 
		 * @param pkColArray
		 *            Array of primary key values the order of which is
		 *            PrimaryKeyCriteria
		 * @exception RuntimeException
		 *                If the number of values passed is not equal to the
		 *                number of primary key columns.
		 */
		protected UserFavouriteRoomsEntityKey(Object... pkColArray)
		{
			// Values must come in the order USER_ID, ROOM_ID. Each element is cast to Long and
			// unboxed. A null element therefore throws NullPointerException, and an Integer
			// element throws ClassCastException.
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			userId = (Long) pkColArray[0];
			roomId = (Long) pkColArray[1];
			// The hash starts at -1 and adds each id's Long.hashCode, with int wraparound. For
			// userId 3 and roomId 5 it is 7. This formula must stay identical to the entity's
			// hashCode so that an entity and its key hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(roomId);
			hashcode = hashValue;
		}

		/**
		 * This constructor creates an entity key with the values provided. The
		 * values must be passed in the same order in which the columns appear
		 * in the PrimaryKeyCriteria.
		 * 
		 * @param userId
		 *            The value of the column USER_ID the type of which is
		 *            java.lang.Long
		 * @param roomId
		 *            The value of the column ROOM_ID the type of which is
		 *            java.lang.Long
		 */
		public UserFavouriteRoomsEntityKey(long userId, long roomId)
		{
			this.userId = userId;
			this.roomId = roomId;
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(roomId);
			hashcode = hashValue;
		}

		/**
		 * This method checks the provided with entity key for equality. The
		 * entity keys will be equal if the values of their constituent columns
		 * are equal.
		 * 
		 * @param object
		 *            The entity key to be checked for equality.
		 * @return boolean true if the passed entity key is equal, else false
		 *         will be returned.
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
			if (object instanceof UserFavouriteRoomsEntityKey == false)
			{
				return false;
			}
			UserFavouriteRoomsEntityKey passedEntityKey = (UserFavouriteRoomsEntityKey) object;
			// Unboxed values are compared. A key built through the varargs constructor therefore
			// equals one built from plain longs with the same values.
			if (this.userId != passedEntityKey.userId)
			{
				return false;
			}
			if (this.roomId != passedEntityKey.roomId)
			{
				return false;
			}
			return true;
		}

		/**
		 * This method returns the hash code for this entity key.
		 */
		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		/**
		 * This method returns a string representation of this entity key.
		 */
		@Override
		public String toString()
		{
			// For userId 3 and roomId 5 this gives "[3,5]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(userId);
			sb.append(comma);
			sb.append(roomId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * This method returns a copy of this entity that belongs to the passed
	 * parent dataset.
	 * 
	 * @param parentDataSet
	 *            The dataset to which the copy should associate.
	 * @return Entity a copy of this entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the passed dataset and keeps no link to this entity's Room_Users
		// bean.
		return new User_Favourite_Rooms(parentDataSet, this);
	}

	/**
	 * This method returns the name of the database table that is represented by
	 * this bean class.
	 * 
	 * @return String the name of the corresponding table in the database.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "User_Favourite_Rooms";
	}

	/**
	 * This method returns the associated dataset.
	 * 
	 * @return EntityDataSet The dataset that is associated with this entity.
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	/**
	 * This method sets the associated dataset for this entity.
	 * 
	 * @param parentDataSet
	 *            The dataset to be associated with this entity.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method returns the primary key for the tuple represented by this
	 * Entity.
	 * 
	 * @return EntityKey the entity key that uniquely identifies this entity in
	 *         the database.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// Both ids must be set. A null userId or roomId fails when the key constructor unboxes it.
		Object[] pkValues = { userId, roomId };
		return new UserFavouriteRoomsEntityKey(pkValues);
	}

	/**
	 * This method returns the persistence Row representation of the primary key
	 * of this entity .
	 * 
	 * @return Row a persistence row representation of the primaryKey
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row(this.getTableNameInDataBase());
		// Only the two key columns are set. SEQUENCE_NUMBER is left out of this row.
		row.set(User_Favourite_Rooms.USERID_COL, this.userId);
		row.set(User_Favourite_Rooms.ROOMID_COL, this.roomId);
		return row;
	}

	/**
	 * This method returns the Criteria that represents the primary key for this
	 * bean object
	 * 
	 * @return Criteria criteria representing the primary key for this bean
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		@SuppressWarnings("rawtypes")
		Predicate[] pkPredicates = new Predicate[2];
		Column USER_IDColumn = new Column(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL);
		// Operator code 0 is equality, the same code evaluate treats as equal. The two conditions
		// are ANDed on the full key, so the criteria match at most one row.
		pkCriteria = new Criteria(USER_IDColumn, this.userId, 0);
		Column ROOM_IDColumn = new Column(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL);
		pkCriteria = pkCriteria.and(new Criteria(ROOM_IDColumn, this.roomId, 0));
		return pkCriteria;
	}

	private static final String TABLENAME = "User_Favourite_Rooms";
	private static final String USERID_COL = "USER_ID";
	private static final String ROOMID_COL = "ROOM_ID";
	private static final String SEQUENCENUMBER_COL = "SEQUENCE_NUMBER";
	/**
	 * The order USER_ID, ROOM_ID matches the argument order of the key constructors.
	 */
	private static String[] pkColumns = { User_Favourite_Rooms.USERID_COL, User_Favourite_Rooms.ROOMID_COL };

	/**
	 * This method returns the column names representing the primary key
	 * columns.
	 * 
	 * @return String[] the names of the columns that constitute the primary key
	 */
	public static String[] getPKColumnDetails()
	{
		// The array held by the class is returned itself. Writing into it changes what
		// isPrimaryKey accepts for every caller.
		return User_Favourite_Rooms.pkColumns;
	}

	/**
	 * This method checks whether the passed string is a primary key column.
	 * 
	 * @param keys
	 *            The column names to be checked.
	 * @return boolean true if the passed string is a primary key column, else
	 *         false will be returned.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only if every name given is a key column. A subset such as USER_ID alone,
		// repeated names, or an empty argument list all return true. Matching is case-sensitive.
		for (int i = 0; i < keys.length; i++)
		{
			if (ArrayUtils.contains(User_Favourite_Rooms.pkColumns, keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	private Long userId;
	private Long roomId;
	private Integer sequenceNumber;
	private Room_Users roomIdUserIdBean;

	/**
	 * This method returns the value of the column specified.
	 * 
	 * @param columnName
	 *            The column name whose value needs to be returned.
	 * @return Object the value of the passed column in this entity.
	 */
	@Override
	public Object get(String columnName)
	{
		// Names match exactly and case-sensitively. An unknown column returns null, which cannot
		// be told apart from a column whose value is null.
		if (User_Favourite_Rooms.USERID_COL.equals(columnName))
		{
			return this.getUserId();
		}
		if (User_Favourite_Rooms.ROOMID_COL.equals(columnName))
		{
			return this.getRoomId();
		}
		if (User_Favourite_Rooms.SEQUENCENUMBER_COL.equals(columnName))
		{
			return this.getSequenceNumber();
		}
		return null;
	}

	/**
	 * This method sets the specified value to the USER_ID field.
	 * 
	 * @param userId
	 *            The value of the field to be set
	 */
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}

	/**
	 * This method returns the value stored in the UserId field of this tuple.
	 * 
	 * @return Long the value of the field USER_ID
	 */
	public Long getUserId()
	{
		return this.userId;
	}

	/**
	 * This method sets the specified value to the ROOM_ID field.
	 * 
	 * @param roomId
	 *            The value of the field to be set
	 */
	public void setRoomId(Long roomId)
	{
		this.roomId = roomId;
	}

	/**
	 * This method returns the value stored in the RoomId field of this tuple.
	 * 
	 * @return Long the value of the field ROOM_ID
	 */
	public Long getRoomId()
	{
		return this.roomId;
	}

	/**
	 * This method sets the specified value to the SEQUENCE_NUMBER field.
	 * 
	 * @param sequenceNumber
	 *            The value of the field to be set
	 */
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * This method returns the value stored in the SequenceNumber field of this
	 * tuple.
	 * 
	 * @return Integer the value of the field SEQUENCE_NUMBER
	 */
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	/**
	 * This method sets the bean object of the tuple that is referenced by this
	 * tuple through the columns RoomId and UserId.
	 * 
	 * @param roomIdUserIdBean
	 *            The referenced bean object.
	 */
	public void setRoomIdUserIdBean(Room_Users roomIdUserIdBean)
	{
		// This is set by updateRelations after a lookup. It is not written by writeExternal or
		// copied by the copy constructor.
		this.roomIdUserIdBean = roomIdUserIdBean;
	}

	/**
	 * This method gets the referenced bean object of the tuple to which this
	 * tuple refers to through the columns RoomId and UserId.
	 * 
	 * @return Room_Users representing the current tuple details.
	 */
	public Room_Users getRoomIdUserIdBean()
	{
		return this.roomIdUserIdBean;
	}

	/**
	 * This method returns a predicate that checks whether the primary key
	 * columns of the table User_Favourite_Rooms in the entity dataset are equal
	 * to the passed column values. For the purpose of evaluating the predicate,
	 * the entity objects of the table will considered as BeanObjects and the
	 * column values are accessed by the get method.
	 * 
	 * @param userId
	 *            The value to compare the USER_ID column against.
	 * @param roomId
	 *            The value to compare the ROOM_ID column against.
	 * @return org.apache.commons.collections.Predicate the predicate that
	 *         checks for equality of all the column values passed.
	 */
	public static Predicate getPKPredicate(Long userId, Long roomId)
	{
		@SuppressWarnings("rawtypes")
		Predicate[] pkNameEqualsPredArray = null;
		// Both predicates must hold for a bean to match. BeanPredicate results are stored in a
		// commons-collections Predicate array, so they serve as such Predicates here.
		pkNameEqualsPredArray = new Predicate[] { userIdEqual(userId), roomIdEqual(roomId) };
		return PredicateUtils.allPredicate(pkNameEqualsPredArray);
	}

	/**
	 * This method parses the values in the passed row and assigns these values
	 * to the column fields in this object.
	 * 
	 * @param row
	 *            The persistence row whose values need to be assigned to the
	 *            columns.
	 * @exception DataAccessException
	 *                Exception in accessing the data.
	 * @exception IllegalArgumentException
	 *                If the name of the table passed does not represent the
	 *                current table.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if (row == null)
		{
			return;
		}
		// The row's original table name is compared, so a row read under a table alias still
		// matches.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten, with null where the row holds no value. Each value
		// must already be of the column's Java type, or the cast throws ClassCastException.
		this.setUserId((Long) row.get(User_Favourite_Rooms.USERID_COL));
		this.setRoomId((Long) row.get(User_Favourite_Rooms.ROOMID_COL));
		this.setSequenceNumber((Integer) row.get(User_Favourite_Rooms.SEQUENCENUMBER_COL));
	}

	/**
	 * This method updates the tuple in this entity with the values present in
	 * the passed EntityRow row. This method ensures that only those columns
	 * which has values in the passed row gets updated. The columns that are not
	 * present in the row will not be modified in this entity.
	 * 
	 * @param row
	 *            The entity row whose values need to be assigned to the
	 *            columns.
	 * @exception IllegalArgumentException
	 *                If the table of the row is not the table of this entity.
	 * @exception SQLException
	 *                If the value for any column in the row is not valid.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// Positions 0, 1 and 2 are read as USER_ID, ROOM_ID and SEQUENCE_NUMBER. A null row is
		// ignored.
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				// This exception is unchecked, although the method declares only SQLException.
				throw new java.lang.IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent() == true)
			{
				this.setUserId((Long) row.get(0));
				this.setRoomId((Long) row.get(1));
				this.setSequenceNumber((Integer) row.get(2));
			}
			else
			{
				// Columns with no value in the row keep their current values here, unlike
				// update(Row), which overwrites all three.
				if (row.isColumnValuePresent(0) == true)
				{
					this.setUserId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1) == true)
				{
					this.setRoomId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2) == true)
				{
					this.setSequenceNumber((Integer) row.get(2));
				}
			}
		}
	}

	/**
	 * This method updates the relations of this table to the other table
	 * entities. For example, if this entity is having a column that is
	 * associated with a column in another table, this method will fetch the
	 * entity object of the associated table tuple and set it with this entity.
	 */
	@Override
	public void updateRelations()
	{
		Room_Users userFavouriteRoomsFkEntity = null;
		// parentDataSet must be set whenever both ids are set. If either id is null, nothing is
		// looked up.
		if (this.roomId != null && this.userId != null)
		{
			// When ROOM_ID and USER_ID form Room_Users' primary key, a direct key lookup is used.
			// Otherwise the dataset is searched with a predicate on both columns.
			if (Room_Users.isPrimaryKey("ROOM_ID", "USER_ID"))
			{
				// This key takes ROOM_ID first and USER_ID second, the reverse of this table's key
				// order.
				Room_Users.RoomUsersEntityKey key = new Room_Users.RoomUsersEntityKey(this.roomId.longValue(),
				        this.userId.longValue());
				userFavouriteRoomsFkEntity = (Room_Users) this.parentDataSet.getEntity("Room_Users", key);
			}
			else
			{
				BeanPredicate userFavouriteRoomsFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {
				        Room_Users.roomIdEqual(this.roomId), Room_Users.userIdEqual(this.userId) });
				userFavouriteRoomsFkEntity = (Room_Users) this.parentDataSet.getEntity(userFavouriteRoomsFkPredicate);
			}
		}
		// When no Room_Users entity matches, any bean set earlier is left in place rather than
		// cleared.
		if (userFavouriteRoomsFkEntity != null)
		{
			setRoomIdUserIdBean(userFavouriteRoomsFkEntity);
			this.parentDataSet.updateRelationIndex(userFavouriteRoomsFkEntity, this, "ROOM_ID", "USER_ID");
		}
	}

	/**
	 * This method tests the value of the passed column against the given column
	 * value . For the purpose of evaluating the predicate, the entity objects
	 * of the table will considered as BeanObjects and the value of the specific
	 * column is obtained using the corresponding getter method.
	 * 
	 * @param columnName
	 *            -The value of this column is compared against the passed
	 *            value.
	 * @param value
	 *            -The value to which the column value needs to be compared.The
	 *            value must be of the same type as that of the column value.
	 * @param operator
	 *            -The relational operator code: 0 equal, 1 not equal, 4
	 *            greater or equal, 5 greater than, 6 less or equal, 7 less
	 *            than, 8 in, 9 not in.
	 * @return boolean true if the column value satisfies the comparison, else
	 *         false.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean evaluate(String columnName, Object value, @SuppressWarnings("rawtypes") int operator)
	{
		// Unknown column names, and operator codes not listed below (2 and 3 among them), return
		// false rather than throwing. For codes 8 and 9 the value must be a Collection. For the
		// other codes it must match the column type, Long for the ids and Integer for
		// SEQUENCE_NUMBER, or a ClassCastException follows.
		if (User_Favourite_Rooms.USERID_COL.equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getUserId(), value);
				case 8:
					return BeanPredicateUtil.in(this.getUserId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getUserId(), (Collection<Long>) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUserId(), (Long) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getUserId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long) value);
				default:
					break;
			}
		}
		else if (User_Favourite_Rooms.ROOMID_COL.equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getRoomId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getRoomId(), value);
				case 8:
					return BeanPredicateUtil.in(this.getRoomId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getRoomId(), (Collection<Long>) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getRoomId(), (Long) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getRoomId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getRoomId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getRoomId(), (Long) value);
				default:
					break;
			}
		}
		else if (User_Favourite_Rooms.SEQUENCENUMBER_COL.equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection<Integer>) value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * This method checks this entity for equality with the passed object. Two
	 * entities will be equal if the values of their primary key columns are
	 * equal.
	 * 
	 * @param object
	 *            The object to be checked for equality.
	 * @return boolean true if the passed object represents the same tuple as
	 *         this entity, else false will be returned.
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
		if (object instanceof User_Favourite_Rooms == false)
		{
			return false;
		}
		User_Favourite_Rooms passedUser_Favourite_Rooms = (User_Favourite_Rooms) object;
		// Only USER_ID and ROOM_ID take part here. Two rows with the same key but different
		// sequence numbers are equal, and a null id equals only a null id. This matches hashCode,
		// which also reads just the two ids.
		boolean isPassedUserIdNull = passedUser_Favourite_Rooms.getUserId() == null;
		boolean isThisUserIdNull = this.userId == null;
		if (isPassedUserIdNull == false && isThisUserIdNull == false)
		{
			if (passedUser_Favourite_Rooms.getUserId().equals(this.userId) == false)
			{
				return false;
			}
		}
		else if (isPassedUserIdNull != isThisUserIdNull)
		{
			return false;
		}
		boolean isPassedRoomIdNull = passedUser_Favourite_Rooms.getRoomId() == null;
		boolean isThisRoomIdNull = this.roomId == null;
		if (isPassedRoomIdNull == false && isThisRoomIdNull == false)
		{
			if (passedUser_Favourite_Rooms.getRoomId().equals(this.roomId) == false)
			{
				return false;
			}
		}
		else if (isPassedRoomIdNull != isThisRoomIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * This method returns the hash code for this entity object.
	 */
	@Override
	public int hashCode()
	{
		// The hash is computed on the first call from USER_ID and ROOM_ID only, and is then kept;
		// the setters do not clear it. Starting from the -1 sentinel, userId 3 and roomId 5 give
		// -1 + 3 + 5 = 7, which is the same value UserFavouriteRoomsEntityKey gives for that pair.
		// If both ids are null, or the sum happens to come back to -1, the work is redone on every
		// call.
		if (this.hashCode == -1)
		{
			if (this.userId != null)
			{
				this.hashCode += this.userId.hashCode();
			}
			if (this.roomId != null)
			{
				this.hashCode += this.roomId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * This method concatenates the string representation of all the columns in
	 * this table and returns the generated string.
	 */
	@Override
	public java.lang.String toString()
	{
		// For userId 3, roomId 5 and no sequence number this gives
		// User_Favourite_Rooms={USER_ID=3,ROOM_ID=5,SEQUENCE_NUMBER=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append(User_Favourite_Rooms.USERID_COL);
		sb.append(equal);
		sb.append(this.getUserId());
		sb.append(comma);
		sb.append(User_Favourite_Rooms.ROOMID_COL);
		sb.append(equal);
		sb.append(this.getRoomId());
		sb.append(comma);
		sb.append(User_Favourite_Rooms.SEQUENCENUMBER_COL);
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method is used for making this entity serializable.
	 * 
	 * @param out
	 *            -the java object that is used for writing this entity in
	 *            bytes.
	 * @exception IOException
	 *                -Any exception that is caused during the writing of this
	 *                entity.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written in the order USER_ID, ROOM_ID, SEQUENCE_NUMBER as a marker byte:
		// 'p' for null, or 's' followed by the value. A fully set entity takes 1+8+1+8+1+4 = 23
		// bytes, and an all-null one takes 3 bytes. readExternal must read the same order and
		// widths, or every later field is misread.
		if (userId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(userId);
		}
		if (roomId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(roomId);
		}
		if (sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}

	/**
	 * This method is used for reading the values of this entity from the byte
	 * array.
	 * 
	 * @param in
	 *            -the java object that is used for assigning the values from
	 *            byte array to this entity.
	 * @exception IOException
	 *                -Any exception that is caused during the reading of this
	 *                entity.
	 * @exception ClassNotFoundException
	 *                -The class that corresponds to the byte data is not
	 *                available.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value. Only the three columns are
		// restored. The parent dataset, the Room_Users bean and the cached hash keep what the
		// no-argument constructor left: null, null and -1.
		if (in.readByte() != 'p')
		{
			userId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			roomId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			sequenceNumber = in.readInt();
		}
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are equal to the given value can be evaluated or applied during bulk Read
	 * operation.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are equal to the given value.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		// The last argument is the operator code that evaluate uses: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in.
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        0);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are greater than or equal to the given value can be evaluated or applied
	 * during bulk Read operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than or equal to the
	 *         given value.
	 */
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        4);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are greater than the given value can be checked or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than the given
	 *         value.
	 */
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        5);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are in the given values can be checked or applied during bulk Read
	 * operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The list of value that will be used as the value in the IN
	 *            criteria to generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are in the given values.
	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		// Code 8 takes the whole list as its single value, and evaluate casts it to a Collection.
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        8);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are less than or equal to the given value can be evaluated or applied
	 * during bulk Read operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than or equal to the
	 *         given value.
	 */
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        6);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are less than the given value can be evaluated or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than the given value.
	 */
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        7);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are not equal to the given value can be checked or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not equal to the given
	 *         value.
	 */
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        1);
	}

	/**
	 * This method returns a predicate by which the records whose USER_ID field
	 * are not in the given values can be checked or applied during bulk Read
	 * operation.Operand is not applicable.
	 * 
	 * @param userId
	 *            The list of value that will be used as the value in the Not IN
	 *            criteria to generate the criteria for USER_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not in the given values.
	 */
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		// Code 9 is not in. Like code 8, it carries a list rather than a single id.
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.USERID_COL, userId,
		        9);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are equal to the given value can be evaluated or applied during bulk Read
	 * operation.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are equal to the given value.
	 */
	public static BeanPredicate roomIdEqual(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        0);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are greater than or equal to the given value can be evaluated or applied
	 * during bulk Read operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than or equal to the
	 *         given value.
	 */
	public static BeanPredicate roomIdGreaterThanOrEqual(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        4);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are greater than the given value can be checked or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than the given
	 *         value.
	 */
	public static BeanPredicate roomIdGreaterThan(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        5);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are in the given values can be checked or applied during bulk Read
	 * operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The list of value that will be used as the value in the IN
	 *            criteria to generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are in the given values.
	 */
	public static BeanPredicate roomIdIn(List<Long> roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        8);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are less than or equal to the given value can be evaluated or applied
	 * during bulk Read operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than or equal to the
	 *         given value.
	 */
	public static BeanPredicate roomIdLessThanOrEqual(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        6);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are less than the given value can be evaluated or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than the given value.
	 */
	public static BeanPredicate roomIdLessThan(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        7);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are not equal to the given value can be checked or applied during bulk
	 * Read operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not equal to the given
	 *         value.
	 */
	public static BeanPredicate roomIdNotEqual(Long roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        1);
	}

	/**
	 * This method returns a predicate by which the records whose ROOM_ID field
	 * are not in the given values can be checked or applied during bulk Read
	 * operation.Operand is not applicable.
	 * 
	 * @param roomId
	 *            The list of value that will be used as the value in the Not IN
	 *            criteria to generate the criteria for ROOM_ID column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not in the given values.
	 */
	public static BeanPredicate roomIdNotIn(List<Long> roomId)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.ROOMID_COL, roomId,
		        9);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are equal to the given value can be evaluated or
	 * applied during bulk Read operation.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are equal to the given value.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		// Code 0 compares with an Integer, so callers must pass Integer values rather than Long
		// for SEQUENCE_NUMBER.
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        0);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are greater than or equal to the given value can be
	 * evaluated or applied during bulk Read operation.Operand is not
	 * applicable.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than or equal to the
	 *         given value.
	 */
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        4);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are greater than the given value can be checked or
	 * applied during bulk Read operation.Operand is not applicable.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are greater than the given
	 *         value.
	 */
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        5);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are in the given values can be checked or applied
	 * during bulk Read operation.Operand is not applicable.
	 * 
	 * @param sequenceNumber
	 *            The list of value that will be used as the value in the IN
	 *            criteria to generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are in the given values.
	 */
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		// The list must hold Integer values, since evaluate casts it to a Collection of Integer.
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        8);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are less than or equal to the given value can be
	 * evaluated or applied during bulk Read operation.Operand is not
	 * applicable.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than or equal to the
	 *         given value.
	 */
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        6);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are less than the given value can be evaluated or
	 * applied during bulk Read operation.Operand is not applicable.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are less than the given value.
	 */
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        7);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are not equal to the given value can be checked or
	 * applied during bulk Read operation.Operand is not applicable.
	 * 
	 * @param sequenceNumber
	 *            The value that should be used as the criteria value to
	 *            generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not equal to the given
	 *         value.
	 */
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        1);
	}

	/**
	 * This method returns a predicate by which the records whose
	 * SEQUENCE_NUMBER field are not in the given values can be checked or
	 * applied during bulk Read operation.Operand is not applicable.
	 * 
	 * @param sequenceNumber
	 *            The list of value that will be used as the value in the Not IN
	 *            criteria to generate the criteria for SEQUENCE_NUMBER column.
	 * @return BeanPredicate the predicate that evaluates to true for all the
	 *         bean objects whose column values are not in the given values.
	 */
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate(User_Favourite_Rooms.TABLENAME, User_Favourite_Rooms.SEQUENCENUMBER_COL, sequenceNumber,
		        9);
	}

	/**
	 * This method creates a join with Room_Users as the base table and this
	 * entity's table as the referenced table, on the columns ROOM_ID and
	 * USER_ID, using the passed join type.
	 * 
	 * @param joinType
	 *            join type(Join.INNER_JOIN,Join.OUTER_JOIN,Join.LEFT_JOIN,Join.RIGHT_JOIN)
	 * @return com.adventnet.ds.query.Join - The joinobject with the other table
	 *         using the specified join type.
	 */
	public static Join getRoomIdUserIdJoin(int joinType)
	{
		// Columns pair by position: Room_Users.ROOM_ID with ROOM_ID here, and USER_ID with
		// USER_ID. Both arrays must keep the same order.
		String[] baseColumns = { "ROOM_ID", "USER_ID" };
		String[] refColumns = { User_Favourite_Rooms.ROOMID_COL, User_Favourite_Rooms.USERID_COL };
		return new Join("Room_Users", User_Favourite_Rooms.TABLENAME, baseColumns, refColumns, joinType);
	}

	/**
	 * This method creates a join with this entity's table as the base table
	 * and Room_Users as the referenced table, on the columns ROOM_ID and
	 * USER_ID, using the passed join type.
	 * 
	 * @param joinType
	 *            join type(Join.INNER_JOIN,Join.OUTER_JOIN,Join.LEFT_JOIN,Join.RIGHT_JOIN)
	 * @return com.adventnet.ds.query.Join - The joinobject with the related
	 *         table using the specified join type.
	 */
	public static Join getReversedRoomIdUserIdJoin(int joinType)
	{
		String[] refColumns = { User_Favourite_Rooms.ROOMID_COL, User_Favourite_Rooms.USERID_COL };
		String[] baseColumns = { "ROOM_ID", "USER_ID" };
		// Here this table is the base and Room_Users is the referenced table. Room_Users' column
		// list is passed as the base columns, which works only because both tables use the same
		// column names.
		return new Join(User_Favourite_Rooms.TABLENAME, "Room_Users", baseColumns, refColumns, joinType);
	}

	/**
	 * This method creates a join with Room_Users as the base table and this
	 * entity's table as the referenced table, on the columns ROOM_ID and
	 * USER_ID, using the passed join type and table aliases.
	 * 
	 * @param joinType
	 *            join type(Join.INNER_JOIN,Join.OUTER_JOIN,Join.LEFT_JOIN,Join.RIGHT_JOIN)
	 * @param baseTableAlias
	 *            Alias for base table
	 * @param refTableAlias
	 *            Alias for ref table
	 * @return com.adventnet.ds.query.Join - The joinobject with the other table
	 *         using the specified join type.
	 */
	public static Join getRoomIdUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "ROOM_ID", "USER_ID" };
		String[] refColumns = { User_Favourite_Rooms.ROOMID_COL, User_Favourite_Rooms.USERID_COL };
		// A null or empty alias gives the plain table, without an alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(User_Favourite_Rooms.TABLENAME) : new Table(User_Favourite_Rooms.TABLENAME, refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This method creates a join with this entity's table as the base table
	 * and Room_Users as the referenced table, on the columns ROOM_ID and
	 * USER_ID, using the passed join type and table aliases.
	 * 
	 * @param joinType
	 *            join type(Join.INNER_JOIN,Join.OUTER_JOIN,Join.LEFT_JOIN,Join.RIGHT_JOIN)
	 * @param baseTableAlias
	 *            Alias for base table
	 * @param refTableAlias
	 *            Alias for ref table
	 * @return com.adventnet.ds.query.Join - The joinobject with the related
	 *         table using the specified join type.
	 */
	public static Join getReversedRoomIdUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { User_Favourite_Rooms.ROOMID_COL, User_Favourite_Rooms.USERID_COL };
		String[] baseColumns = { "ROOM_ID", "USER_ID" };
		// In this reversed form, refTableAlias applies to Room_Users and baseTableAlias applies to
		// this table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", refTableAlias);
		// A null or empty alias gives this table without an alias, as in the forward join.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(User_Favourite_Rooms.TABLENAME) : new Table(User_Favourite_Rooms.TABLENAME, baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
