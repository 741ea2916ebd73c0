/*
 * Declares lookups for public users: creator user ids, user records, domains and ZID details are
 * fetched by zid, screen name, domain, custom domain or sub-domain. Many getters are paired by
 * name with an invalidate_..._Cache method that takes the same kind of key, and every invalidate
 * method returns void. Integration services, connections and throttle rules are also exposed,
 * along with get and put access to a cache addressed by a String ckey and an Object key.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.integration.oldconnection.ZCPublicConnection;
import com.zoho.creator.metaobject.integration.service.ZCPublicIntegService;
import com.zoho.creator.metaobject.integration.service.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface PublicUserMetaManagerBean
{
	public abstract Long getCreatorUserIdByZid(Long creatorUserId) throws Exception;
	
	/**
	 * Takes the same Long as getCreatorUserIdByZid, so a caller clears that entry with the value
	 * it used for the lookup.
	 */
	public void invalidate_CreatorUserId_attr_Zid_Cache(Long creatorUserId) throws Exception;

	public void invalidate_ScreenNameId_attr_ScreenName_Cache(String screenName) throws Exception;

	/**
	 * Keyed by the Long screen-name id, not by the screen-name String that the previous invalidate
	 * method takes.
	 */
	public void invalidate_CreatorUserId_attr_ScreenNameId_Cache(Long zcScreenNameId) throws Exception;

	public void invalidate_CreatorUserId_attr_DomainName_Cache(String domainName) throws Exception;

	public Long getCreatorUserIdByScreenName(String screenName) throws Exception;
	
	public Iterator<Row> getInvitedUserWorkspaces(String loginEmailId) throws Exception;
	
	public Set<Long> getGroupWorkspaceids(Long ucomId) throws Exception;
	
	public void invalidateGroupWorkspaceIds(Long ucomId) throws Exception;
	
	public Long getDomainSpaceZid(String domainName) throws Exception;

	public ZIDDetails getZIDDetailsByCreatorUserID(Long creatorUserId) throws Exception;

	public void invalidate_ZidDetails_attr_CreatorUserId_Cache(Long creatorUserId) throws Exception;

	public ZIDDetails getZIDDetailsForZCCustomDomain(String customDomainName) throws Exception;

	public void invalidate_CreatorUserId_attr_CustomDomainName_Cache(String customDomainName) throws Exception;

	public ZIDDetails getZIDDetailsForAccountPropertiesSubDomain(String subDomain) throws Exception;

	public void invalidate_CreatorUserId_attr_SubDomain_Cache(String subDomain) throws Exception;

	/**
	 * Returns only the key String for a creator user id and, unlike its neighbours, declares no
	 * exception.
	 */
	public String getZCUser_attr_CreatorUserId_CacheKey(Long creatorUserId);

	public ZCUsers getZCUsers(Long creatorUserId) throws Exception;

	public void invalidate_ZCUser_attr_CreatorUserId_Cache(Long creatorUserId) throws Exception;

	public ZCUsers getZCUsersByZuid(Long zuid) throws Exception;

	public ZCUsers getZCUsersByScreenName(String screenName) throws Exception;

	public ZCDomain getZCDomain(String userDomain) throws Exception;

	public Long getZCAccountID() throws Exception;

	public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception;

	public ZCPublicIntegService getIntegService(Long serviceId) throws Exception;

	public ZCPublicIntegService getIntegService(String serviceName) throws Exception;

	public ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws Exception;

	public ZCPublicIntegService getIntegServiceByVersion(String versionName) throws Exception;

	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long userId, Long serviceId) throws Exception;

	public ZCPublicConnection getConnection(Long conId) throws Exception;

	public ZCPublicConnection getConnection(String conName) throws Exception;

	/**
	 * Takes no key, unlike the other invalidate methods, so it cannot target a single entry.
	 */
	public void invalidateIntegrationMetaSegment() throws Exception;

	/**
	 * Nested map that gives, for each Throttle, a map from Resource to an array of
	 * DynamicThrottlesRule.
	 */
	public Map<Throttle, Map<Resource, DynamicThrottlesRule[]>> getThrottleRules() throws Exception;

	/**
	 * Pairs with putToCGCache: both take the same String ckey and Object key, and neither declares
	 * a checked exception.
	 */
	public Object getFromCGCache(String ckey, Object key);

	public void putToCGCache(String ckey, Object key, Object value);
}
