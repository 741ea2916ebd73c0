/*
 * Declares lookups over an account's groups: for each of ZC_Groups, Google_Groups and Zoho_Groups,
 * one iterator over all rows and one single-row lookup by group id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.Iterator;

public interface AccountGroupsMeta {

	public ZC_Groups getGroupsEntity(Long Group_ID);
	
	public Iterator<ZC_Groups> getGroupEntities();
	
	public Iterator<Google_Groups> getGoogleGroupsEntities();
	
	public Google_Groups getGoogleGroupsEntity(Long Group_ID);
	
	public Iterator<Zoho_Groups> getZohoGroupsEntities();
	
	public Zoho_Groups getZohoGroupsEntity(Long Group_ID);

}
