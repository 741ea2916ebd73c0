/*
 * Loads every Room row once, when the object is built, into an entity data set sorted
 * newest-created first, and answers getAllRooms, getRoom and isRoomPresent from that cached set.
 * getUserIds, getRoomIds and getFavouriteRoomIds query the database on each call, copy the ids
 * into a list and return an iterator over it. Each database failure is rethrown wrapped in a
 * RuntimeException. Callers get instances only through the package-level getInstance.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Room;
import com.zoho.creator.entitymodel.appcreator.Room_Users;
import com.zoho.creator.metaobject.account.rooms.RoomsMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomsMetaImpl implements RoomsMeta{
	/**
	 * Filled once by the constructor, so rooms added to the database later are not seen by this
	 * instance's cached lookups.
	 */
	private EntityDataSet eds;

	static RoomsMeta getInstance() {
		return new RoomsMetaImpl();
	}

	private RoomsMetaImpl() {
		// The query runs eagerly, so a database failure surfaces as a RuntimeException from
		// getInstance itself.
		fetchAllRooms();
	}

	private void fetchAllRooms() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Room"));
		selectQuery.addSelectColumn(new Column("Room", "ROOM_ID"));
		selectQuery.addSelectColumn(new Column("Room", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Room", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("Room", "DESCRIPTION"));
		selectQuery.addSelectColumn(new Column("Room", "LOGO_FILE_NAME"));
		selectQuery.addSelectColumn(new Column("Room", "CREATED_BY"));
		selectQuery.addSelectColumn(new Column("Room", "MODIFIED_BY"));
		selectQuery.addSelectColumn(new Column("Room", "CREATED_DATETIME"));
		selectQuery.addSelectColumn(new Column("Room", "MODIFIED_DATETIME"));
		// The false flag sorts descending, putting the most recently created room first.
		selectQuery.addSortColumn(new SortColumn(new Column("Room", "CREATED_DATETIME"), false));

		EntityDataSet eds = new EntityDataSet();
		try {
			eds.fill(selectQuery);
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e);
		}
		// The field is assigned only after fill succeeds; on failure the constructor throws and no
		// instance escapes.
		this.eds = eds;
	}

	@Override
	public Iterator<Room> getAllRooms() {
		return eds.getEntities("Room");
	}

	@Override
	public Room getRoom(Long roomId) {
		// The key is a one-element array holding roomId, and the lookup reads only the cached
		// rows, with no database call.
		return (Room) eds.getEntity("Room", new EntityKey(new Object[] { roomId }));
	}

	@Override
	public Iterator<Long> getUserIds(Long roomId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Room_Users"));
		selectQuery.addSelectColumn(new Column("Room_Users", "USER_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Room_Users", "ROOM_ID"), roomId, 0));

		// The data set is closed when the try block ends, so the ids are copied into a list first;
		// the returned iterator stays usable after the close.
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			List<Long> userIds = new ArrayList<>();
			while (ds.next()) {
				userIds.add((Long) ds.getValue("USER_ID"));
			}
			return userIds.iterator();
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<Long> getRoomIds(Long userId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Room"));
		// The join to Room makes CREATED_DATETIME available, so a user's rooms come back
		// newest-created first, matching getAllRooms.
		selectQuery.addJoin(Room_Users.getRoomIdJoin(2));
		selectQuery.addSelectColumn(new Column("Room_Users", "ROOM_ID"));
		selectQuery.addSortColumn(new SortColumn(new Column("Room", "CREATED_DATETIME"), false));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Room_Users", "USER_ID"), userId, 0));

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			List<Long> roomIds = new ArrayList<>();
			while (ds.next()) {
				roomIds.add((Long) ds.getValue("ROOM_ID"));
			}
			return roomIds.iterator();
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<Long> getFavouriteRoomIds(Long userId) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Rooms"));
		selectQuery.addSelectColumn(new Column("User_Favourite_Rooms", "ROOM_ID"));
		// Because the criteria fixes a single USER_ID, the first sort key is constant and rows
		// come out in ascending SEQUENCE_NUMBER order.
		List<SortColumn> sortList = new ArrayList<>(2);
		sortList.add(new SortColumn(new Column("User_Favourite_Rooms", "USER_ID"), true));
		sortList.add(new SortColumn(new Column("User_Favourite_Rooms", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumns(sortList);
		selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0));

		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			List<Long> roomIds = new ArrayList<>();
			while (ds.next()) {
				roomIds.add((Long) ds.getValue("ROOM_ID"));
			}
			return roomIds.iterator();
		} catch (ZCLSQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isRoomPresent(String displayName) {
		// Matches on display name against the cached snapshot only, so a room created after
		// construction reports false.
		return eds.getEntity(Room.displayNameEqual(displayName)) != null;
	}
}
