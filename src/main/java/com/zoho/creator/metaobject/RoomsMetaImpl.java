/*
 * Reads room data. Room rows are loaded once into an EntityDataSet when an instance is built, so
 * getAllRooms and getRoom answer from that snapshot and do not see later changes; getInstance
 * builds a fresh instance, and so runs a fresh query, on each call. Membership and favourites are
 * not cached: getUserIds, getRoomIds and getFavouriteRoomIds each run their own query per call
 * against Room_Users or User_Favourite_Rooms. Database and entity errors are rethrown as unchecked
 * RuntimeException.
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

public class RoomsMetaImpl implements RoomsMeta {
    private EntityDataSet eds;

    static RoomsMeta getInstance() {
        return new RoomsMetaImpl();
    }

    /**
     * Construction runs the query eagerly, so a failure to load rooms surfaces as a
     * RuntimeException from getInstance.
     */
    private RoomsMetaImpl() {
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
        // getRoomIds sorts by this same column with the same flag.
        selectQuery.addSortColumn(new SortColumn(new Column("Room", "CREATED_DATETIME"), false));
        EntityDataSet eds = new EntityDataSet();
        try {
            eds.fill(selectQuery);
        } catch (EntityConstructionException e) {
            throw new RuntimeException(e);
        }
        // The field is assigned only after fill returns, so it never points at a partly filled
        // set.
        this.eds = eds;
    }

    @Override
    public Iterator<Room> getAllRooms() {
        return eds.getEntities("Room");
    }

    @Override
    public Room getRoom(Long roomId) {
        // Looks only in the cached set, so a room created after this instance was built is not
        // found here.
        return (Room) eds.getEntity("Room", new EntityKey(new Object[]{roomId}));
    }

    @Override
    public Iterator<Long> getUserIds(Long roomId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Room_Users"));
        selectQuery.addSelectColumn(new Column("Room_Users", "USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Room_Users", "ROOM_ID"), roomId, 0));
        // The try-with-resources closes the dataset before the caller iterates, which is why rows
        // are copied into a list first; a room id with no matching rows yields an empty iterator.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            List<Long> userIds = new ArrayList<>();
            while (dataSet.next()) {
                // The cast assumes USER_ID comes back as a Long; any other type throws
                // ClassCastException.
                userIds.add((Long) dataSet.getValue("USER_ID"));
            }
            return userIds.iterator();
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Iterator<Long> getRoomIds(Long userId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Room"));
        // Room is joined so results can be ordered by the room's CREATED_DATETIME; the ids
        // themselves are read from Room_Users.
        selectQuery.addJoin(Room_Users.getRoomIdJoin(2));
        selectQuery.addSelectColumn(new Column("Room_Users", "ROOM_ID"));
        selectQuery.addSortColumn(new SortColumn(new Column("Room", "CREATED_DATETIME"), false));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Room_Users", "USER_ID"), userId, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            List<Long> roomIds = new ArrayList<>();
            while (dataSet.next()) {
                roomIds.add((Long) dataSet.getValue("ROOM_ID"));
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
        List<SortColumn> sortList = new ArrayList<>(2);
        sortList.add(new SortColumn(new Column("User_Favourite_Rooms", "USER_ID"), true));
        // Because the criteria fixes a single USER_ID, the first sort key is the same on every row
        // and the result order is set by SEQUENCE_NUMBER.
        sortList.add(new SortColumn(new Column("User_Favourite_Rooms", "SEQUENCE_NUMBER"), true));
        selectQuery.addSortColumns(sortList);
        selectQuery.setCriteria(ZCCriteria.get(new Column("User_Favourite_Rooms", "USER_ID"), userId, 0));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            List<Long> roomIds = new ArrayList<>();
            while (dataSet.next()) {
                roomIds.add((Long) dataSet.getValue("ROOM_ID"));
            }
            return roomIds.iterator();
        } catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
    }
}
