/*
 * Declares lookups over three group entity types, each offered both as an iterator over all rows
 * and as a single row fetched by a Long id.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.Google_Groups;
import com.zoho.creator.entitymodel.appcreator.Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;

import java.util.Iterator;

public interface AccountGroupsMeta {

	public Groups getGroupsEntity(Long id);

	public Iterator<Groups> getGroupEntities();

	public Iterator<Google_Groups> getGoogleGroupsEntities();

	public Google_Groups getGoogleGroupsEntity(Long id);

	public Iterator<Zoho_Groups> getZohoGroupsEntities();

	public Zoho_Groups getZohoGroupsEntity(Long id);

}
