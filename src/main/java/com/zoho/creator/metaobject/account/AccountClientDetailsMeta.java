/*
 * Declares lookups over client detail rows: all of them, the active ones, or one row by client id,
 * space id or email. The two getClientDetailsEntity overloads differ only in taking a Long or a
 * String.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Client_Details;

import java.util.Iterator;

public interface AccountClientDetailsMeta {

	public Iterator<Client_Details> getClientDetailsEntities();
	
	public Iterator<Client_Details> getActiveClientDetailsEntities();
	
	public Client_Details getClientDetailsEntity(Long clientId);
	
	public Client_Details getClientDetailsFromSpaceId(Long spaceId);
	
	public Client_Details getClientDetailsEntity(String emailId);
	
}
