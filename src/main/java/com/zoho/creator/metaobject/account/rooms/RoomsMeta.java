/*
 * Declares lookups that return rooms and the IDs linking rooms and users, most of them as
 * iterators, with no implementation shown.
 */
package com.zoho.creator.metaobject.account.rooms;

import com.zoho.creator.entitymodel.appcreator.Room;

import java.util.Iterator;

public interface RoomsMeta
{
	public Iterator<Room> getAllRooms();
	public Room getRoom(Long roomId);
	public Iterator<Long> getUserIds(Long roomId);
	public Iterator<Long> getRoomIds(Long userId);
	public Iterator<Long> getFavouriteRoomIds(Long userId);
}
