package com.zoho.creator.filestorage;

/**
 * <p> Files that are not tied to any specific application can be stored here. </p> 
 * 
 * <p> This class can be used to store files like 
 * <ul>
 * <li> Connector logos </li>
 * <li> Files that are used across applications in the account (like AR models) </li>
 * </ul> 
 * </p>
 * 
 *
 */
public interface AccountLeveStorage extends AccountFileStorage {
	
}
