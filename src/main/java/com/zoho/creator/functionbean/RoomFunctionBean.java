/*
 * Declares room operations: creating a room from a Room and getting back a Long, then updating,
 * deleting, adding and removing sets of user ids, and per-user favouriting by room id. The
 * instance comes from FnBeanProvider, and every method can throw the checked
 * RoomFunctionBeanException.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.exception.RoomFunctionBeanException;
import com.zoho.creator.functionbean.rooms.Room;

import java.util.Set;

public interface RoomFunctionBean extends FunctionBean {

    public static RoomFunctionBean getInstance() {
        return FnBeanProvider.getInstance().getRoomFunctionBeanInstance();
    }

    Long createRoom(Room room) throws RoomFunctionBeanException;
    void updateRoom(Long roomId, Room room) throws RoomFunctionBeanException;

    void deleteRoom(Long roomId) throws RoomFunctionBeanException;

    void addUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException;
    void removeUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException;

    void addToFavourites(Long userId, Long roomId) throws RoomFunctionBeanException;
    void removeFromFavourites(Long userId, Long roomId) throws RoomFunctionBeanException;
}
