/*
 * Declares room operations (create, update, delete, membership and favourites), each reporting
 * failure through RoomFunctionBeanException; the static getInstance hands lookup of the
 * implementation to FnBeanProvider.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.exception.RoomFunctionBeanException;
import com.zoho.creator.functionbean.rooms.Room;

import java.util.Set;

public interface RoomFunctionBean extends FunctionBean {
    static RoomFunctionBean getInstance() {
        return FnBeanProvider.getInstance().getRoomFunctionBeanInstance();
    }

    void createRoom(Room room) throws RoomFunctionBeanException;

    void updateRoom(Long roomId, Room room) throws RoomFunctionBeanException;

    void deleteRoom(Long roomId) throws RoomFunctionBeanException;

    /**
     * Membership changes take a Set, so a user id repeated in one call reaches the implementation
     * only once.
     */
    void addUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException;

    void removeUsers(Long roomId, Set<Long> userIds) throws RoomFunctionBeanException;

    void addToFavourites(Long roomId, Long userId) throws RoomFunctionBeanException;

    void removeFromFavourites(Long roomId, Long userId) throws RoomFunctionBeanException;
}
