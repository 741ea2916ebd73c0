/*
 * Read-only view of one creator user's public account records: a getter per entity type, an
 * iterator over custom domain URLs, a lookup of one custom domain by name, and two flags telling
 * whether Zuids or Spaceids records exist.
 */
package com.zoho.creator.metaobject.publicmeta;

import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_ScreenNames;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.Default_Workspace;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZCCustomDomain_Urls;
import com.zoho.creator.entitymodel.appcreator.Zuid_Spaceid_Mapping;
import com.zoho.creator.entitymodel.appcreator.Zuids;

import java.util.Iterator;

public interface CreatorZidMeta
{
	public Creator_ScreenNames getCreatorScreenNameEntity();

	public Creator_Zids getCreatorZidsEntity();

	public Zuids getZuidsEntity();

	public Spaceids getSpaceidsEntity();

	public Zuid_Spaceid_Mapping getZuidSpaceidMappingEntity();

	public Default_Workspace getDefaultWorkspaceEntity();

	public GApps_Domain getGAppsDomainEntity();

	public Account_Properties getAccountPropertiesEntities();

	public Iterator<ZCCustomDomain_Urls> getZCCustomDomainURLEntities();

	/**
	 * Returns the custom domain URL entity for the given name, or null if the user's records were
	 * not loaded.
	 */
	public ZCCustomDomain_Urls getZCCustomDomainURLEntity(String customDomainName);
	
	/**
	 * True when at least one Zuids record was loaded; isSpaceId does the same for Spaceids.
	 */
	public Boolean isZuid();
	
	public Boolean isSpaceId();
}
