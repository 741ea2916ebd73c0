/*
 * Manages rooms, their member users and each user's ordered favourite rooms, reached through the
 * shared singleton returned by getRoomFunctionBeanInstance. Room create, update and delete go
 * through the AppCreatorUtil persistence layer, while membership and favourites use
 * CreatorDataAccess statements. Favourites carry a per-user SEQUENCE_NUMBER: adding appends after
 * the highest current number, and removing deletes the row and then shifts later entries down so
 * the numbers stay contiguous. Removing users from a room first clears their favourites for that
 * room, then deletes their Room_Users rows. Persistence and SQL failures are logged and rethrown
 * as RoomFunctionBeanException.
 */
package com.zoho.creator.functionbean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.DBAccessAPI;
import com.zoho.commons.db.rdbms.DeleteStatement;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.User_Favourite_Rooms;
import com.zoho.creator.functionbean.exception.RoomFunctionBeanException;
import com.zoho.creator.functionbean.rooms.Room;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Types;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RoomFunctionBeanImpl implements RoomFunctionBean {

	private static final Logger LOGGER = Logger.getLogger(RoomFunctionBeanImpl.class.getName());

	/**
	 * Sole instance; the private constructor below keeps other code from creating more, so every
	 * caller shares this stateless object.
	 */
	private static final RoomFunctionBean INSTANCE = new RoomFunctionBeanImpl();

	static RoomFunctionBean getRoomFunctionBeanInstance() {
		return INSTANCE;
	}

	private RoomFunctionBeanImpl() {
	}

	@Override
	public Long createRoom(Room room) throws RoomFunctionBeanException {
		// This check sits outside the try, and the two name checks inside it throw
		// NullPointerException, which the DataAccessException catch does not handle, so a null
		// room or name reaches the caller unwrapped.
		Preconditions.checkNotNull(room, "Room object cannot be null");
		try {
			Preconditions.checkNotNull(room.getDisplayName(), "Display name of a room cannot be null");
			Preconditions.checkNotNull(room.getLinkName(), "Link name of a room cannot be null");
			Row row = new Row("Room");
			row.set("DISPLAY_NAME", room.getDisplayName());
			row.set("LINK_NAME", room.getLinkName());
			// Description and logo file name are not checked and may be stored as null.
			row.set("DESCRIPTION", room.getDescription());
			row.set("LOGO_FILE_NAME", room.getLogoFileName());
			row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
			// One timestamp serves both created and modified, so a new room shows identical values
			// for the two.
			Long time = System.currentTimeMillis();
			row.set("CREATED_DATETIME", time);
			row.set("MODIFIED_DATETIME", time);
			// The current user's ZUID is mapped to an account user id, which is recorded as both
			// creator and last modifier.
			Long loginUserId = ZCAccountUsers.getInstance()
					.getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			row.set("CREATED_BY", loginUserId);
			row.set("MODIFIED_BY", loginUserId);
			DataObject dataObject = DataAccess.constructDataObject();
			dataObject.addRow(row);
			AppCreatorUtil.getPersistence().add(dataObject);
			// ROOM_ID is not set by this method; it is read back from the same row after add has
			// run.
			return row.getLong("ROOM_ID");
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception while creating Room {0}", new Object[] { room });
			throw new RoomFunctionBeanException("Exception while creating Room", e);
		}
	}

	@Override
	public void updateRoom(Long roomId, Room room) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		Preconditions.checkNotNull(room, "Room Object cannot be null");
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("Room");
			updateQuery
					.setCriteria(ZCCriteria.get(new Column("Room", "ROOM_ID"), roomId, 0));
			// Only non-null fields are written, so a null field keeps its stored value and this
			// method cannot clear a column to null.
			if (room.getDisplayName() != null) {
				updateQuery.setUpdateColumn("DISPLAY_NAME", room.getDisplayName());
			}
			if (room.getLinkName() != null) {
				updateQuery.setUpdateColumn("LINK_NAME", room.getLinkName());
			}
			if (room.getDescription() != null) {
				updateQuery.setUpdateColumn("DESCRIPTION", room.getDescription());
			}
			if (room.getLogoFileName() != null) {
				updateQuery.setUpdateColumn("LOGO_FILE_NAME", room.getLogoFileName());
			}
			// Modification time and user are written on every call, even when every room field is
			// null and nothing else changes.
			Long time = System.currentTimeMillis();
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", time);
			Long loginUserId = ZCAccountUsers.getInstance()
					.getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			updateQuery.setUpdateColumn("MODIFIED_BY", loginUserId);
			AppCreatorUtil.getPersistence().update(updateQuery);
		} catch (DataAccessException e) {
			// Placeholder {1} is the room and {0} the id, matching the order of the argument
			// array.
			LOGGER.log(Level.SEVERE, "Exception while updating Room {1} with roomId {0}", new Object[] { roomId, room });
			throw new RoomFunctionBeanException("Exception while updating Room", e);
		}
	}

	@Override
	public void deleteRoom(Long roomId) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		// The criteria is built before the try because constructing it raises no
		// DataAccessException.
		Criteria criteria = ZCCriteria.get(new Column("Room", "ROOM_ID"), roomId, 0);
		try {
			AppCreatorUtil.getPersistence().delete(criteria);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Exception while deleting Room with roomId {0}", new Object[] { roomId });
			throw new RoomFunctionBeanException("Exception while deleting room", e);
		}
	}

	@Override
	public void addUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		Preconditions.checkNotNull(userIds, "User Ids cannot be null");
		try {
			// A LinkedHashSet keeps insertion order, so parameter 1 binds ROOM_ID and parameter 2
			// binds USER_ID.
			LinkedHashSet<Column> columns = new LinkedHashSet<>(2);
			columns.add(Column.getColumn("Room_Users", "ROOM_ID"));
			columns.add(Column.getColumn("Room_Users", "USER_ID"));
			try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Room_Users", columns)) {
				// The room id is bound once and stays in place for every batch entry; only the
				// user id changes per loop pass.
				insertStatement.setValue(1, BasicDataType.BIGINT, roomId);
				for (Long userId : userIds) {
					insertStatement.setValue(2, BasicDataType.BIGINT, userId);
					insertStatement.addBatch();
				}
				// With an empty set no entry is added before the batch runs.
				insertStatement.executeBatch();
			}
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while adding Users with userIds {1} in a Room with roomId {0}", new Object[] { roomId, userIds });
			throw new RoomFunctionBeanException("Exception while adding Users in a Room", e);
		}

	}

	@Override
	public void removeUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		Preconditions.checkNotNull(userIds, "User Ids cannot be null");
		try {
			// Each call may throw RoomFunctionBeanException, which the ZCLSQLException catch below
			// does not handle, and favourites already removed by earlier passes are not undone
			// here.
			for (Long userId : userIds) {
				removeFromFavourites(userId, roomId);
			}
			
			DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("Room_Users"));
			// 1: left join
			deleteQuery.addJoin(User_Favourite_Rooms.getRoomIdUserIdJoin(1));
			// the favourite rows are gone by now, so match on the Room_Users columns
			deleteQuery
					.setCriteria(ZCCriteria.get(new Column("Room_Users", "ROOM_ID"), roomId, 0)
							.and(ZCCriteria.get(new Column("Room_Users", "USER_ID"), userIds.toArray(),
									8)));
			// Runs only after every favourite for these users in this room has been removed.
			CreatorDataAccess.getDBAccess().delete(deleteQuery);
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while removing Users with userIds {1} in a Room with roomId {0}", new Object[] { roomId, userIds });
			throw new RoomFunctionBeanException("Exception while removing Users in a Room", e);
		} 
	}

	@Override
	public void addToFavourites(Long userId, Long roomId) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(userId, "User Id cannot be null");
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		try {
			LinkedHashSet<Column> columns = new LinkedHashSet<>(3);
			columns.add(Column.getColumn("User_Favourite_Rooms", "USER_ID"));
			columns.add(Column.getColumn("User_Favourite_Rooms", "ROOM_ID"));
			columns.add(Column.getColumn("User_Favourite_Rooms", "SEQUENCE_NUMBER"));
			try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("User_Favourite_Rooms", columns)) {
				insertStatement.setValue(1, BasicDataType.BIGINT, userId);
				insertStatement.setValue(2, BasicDataType.BIGINT, roomId);
				// The new favourite goes after the user's current highest number: with none stored
				// it gets 0 + 1 = 1, and with 1, 2 and 3 stored it gets 4. The read and the insert
				// are separate statements.
				insertStatement.setValue(3, BasicDataType.INTEGER, getLastSequenceNumber(userId) + 1);
				insertStatement.executeUpdate();
			}
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while a User with userId {0} favourites a Room with roomId {1}", new Object[] { userId, roomId });
			throw new RoomFunctionBeanException("Exception while a User favourites a Room", e);
		}
	}

	@Override
	public void removeFromFavourites(Long userId, Long roomId) throws RoomFunctionBeanException {
		Preconditions.checkNotNull(userId, "User Id cannot be null");
		Preconditions.checkNotNull(roomId, "Room Id cannot be null");
		try {
			// The existing row supplies the removed entry's SEQUENCE_NUMBER for the shift below;
			// when the room is not a favourite the method returns without change or error.
			Row row = getFavouriteRoomRow(userId, roomId);
			if (row != null) {
				DBAccessAPI dbAccessAPI = CreatorDataAccess.getDBAccess();
				try (DeleteStatement deleteStatement = dbAccessAPI.getDeleteStatement("User_Favourite_Rooms",
						ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0)
								.and(ZCCriteria.get(new Column("User_Favourite_Rooms", "ROOM_ID"), roomId, 0)))) {
					// The delete must run before the shift. Example: favourites 1, 2, 3, 4 and
					// room 2 removed leaves 3 and 4, which become 2 and 3.
					deleteStatement.executeUpdate();
				}
				// shift the user's later favourites down by one to close the gap
				UpdateQuery updateQuery = new UpdateQueryImpl("User_Favourite_Rooms");
				Column oprColumn = Column.createOperation(Operation.operationType.SUBTRACT,
						new Column("User_Favourite_Rooms", "SEQUENCE_NUMBER"), 1);
				// On on-premise installations the computed SEQUENCE_NUMBER - 1 expression is typed
				// as BIGINT.
				if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
					oprColumn.setType(Types.BIGINT);
				}
				updateQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0)
						.and(ZCCriteria.get(new Column("User_Favourite_Rooms", "SEQUENCE_NUMBER"),
								row.getInt("SEQUENCE_NUMBER"), 5)));
				updateQuery.setUpdateColumn("SEQUENCE_NUMBER", oprColumn);
				try (UpdateStatement updateStatement = dbAccessAPI.getUpdateStatement(updateQuery)) {
					updateStatement.executeUpdate();
				}
			}
		} catch (DataAccessException | ZCLSQLException e) {
			LOGGER.log(Level.SEVERE, "Exception while a User with userId {0} unfavourites a Room with roomId {1}", new Object[] { userId, roomId });
			throw new RoomFunctionBeanException("Exception while a User unfavourites a Room", e);
		}
	}

	/**
	 * Returns the user's highest favourite sequence number, or 0 when the user has no favourites.
	 */
	private static Integer getLastSequenceNumber(Long userId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Rooms"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Rooms", "SEQUENCE_NUMBER"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0));
		// Rows are sorted on SEQUENCE_NUMBER with the ascending flag false, so the first row read
		// is treated as the highest value.
		selectQuery.addSortColumn(new SortColumn("User_Favourite_Rooms", "SEQUENCE_NUMBER", false));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				// Only the first row is read; the cast expects the stored column to come back as
				// an Integer.
				return (Integer) dataSet.getValue(1);
			}
		}
		return 0;
	}

	/**
	 * Looks up the favourite row for one user and room; the caller treats a null result as not
	 * favourited.
	 */
	private static Row getFavouriteRoomRow(Long userId, Long roomId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Rooms"));
		// All columns are selected because the caller reads SEQUENCE_NUMBER from the returned row.
		selectQuery.addSelectColumn(new Column("User_Favourite_Rooms", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0)
				.and(ZCCriteria.get(new Column("User_Favourite_Rooms", "ROOM_ID"), roomId, 0)));
		return AppCreatorUtil.getPersistence().get(selectQuery).getRow("User_Favourite_Rooms");
	}

}
