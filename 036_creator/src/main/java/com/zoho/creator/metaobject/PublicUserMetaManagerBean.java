/*
 * Declares the lookups a public-user metadata manager offers. They map screen names, zids,
 * subdomains, custom domains and G domains to creator user or space ids and ZID details, and they
 * expose integration metadata, creator properties, throttle rules and some infrastructure handles.
 * Most getters have an invalidate method taking the same kind of key. Methods marked @Deprecated
 * return the older ZCUsers and ZCDomain types.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.commons.ds.collection.ValueList;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.Iterator;
import java.util.Map;

public interface PublicUserMetaManagerBean {

	public Long getZCAccountID() throws DataAccessException;

	public Long getCreatorUserIdByScreenName(String screenName)
			throws DataAccessException;

	public Long getCreatorUserIdByZid(Long zid) throws DataAccessException;

	/**
	 * This and the next method are the keyed counterparts of the two user-id getters above.
	 */
	public void invalidateCreatorUserIdForScreenName(String screenName);

	public void invalidateCreatorUserIdForZid(Long zid);

	public Long getCreatorSpaceIdByCustomDomain(String customDomain) throws DataAccessException;
	
	public Long getCreatorSpaceIdBySubdomain(String subdomain)  throws DataAccessException;

	/**
	 * These two match the custom-domain and subdomain space-id getters key for key.
	 */
	public void invalidateCreatorSpaceIdForCustomDomain(String customDomain);

	public void invalidateCreatorSpaceIdForSubdomain(String subdomain);

	@Deprecated
	public Long getCreatorUserIdByCustomDomain(String customDomain)
	throws DataAccessException;

	public Long getSpaceIdByGDomain(String gDomainName)
	throws DataAccessException;

	public void invalidateSpaceIdForGDomain(String gDomain);

	public ZIDDetails getZIDDetailsByCreatorUserId(Long creatorId);

	public ZIDDetails getZIDDetailsByScreenName(String screenName)
	throws DataAccessException;

	public void invalidateZidDetailsForCreatorUserId(Long zid);

	public ZIDDetails getZIDDetailsByCustomDomain(String customDomain)
	throws DataAccessException;

	/**
	 * This takes the same domain-name key as the deprecated getCreatorUserIdByCustomDomain.
	 */
	public void invalidateCreatorUserIdForCustomDomain(String domainName);

	@Deprecated
	public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId);

	@Deprecated
	public ZCUsers getZCUsersBySpaceId(Long spaceId) throws DataAccessException;

	@Deprecated
	public ZCUsers getZCUsersByScreenName(String screenName)
	throws DataAccessException;


	@Deprecated
	public void invalidateZCUserForCreatorUserId(Long creatorUserId);

	/**
	 * IntegMeta bundles the integration-service lookups. invalidateIntegrationMetaSegment takes no
	 * key, so it covers that group as a whole.
	 */
	public IntegMeta getIntegMeta();

	/**
	 * IntegMetaImpl.getIntegServiceVersionDetails forwards straight to this method on the
	 * PublicUserMetaManagerBeanImpl singleton.
	 */
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException;

	public void invalidateIntegrationMetaSegment();

	/**
	 * A nested map: each Throttle maps to its Resources, and each Resource maps to a ValueList of
	 * rules.
	 */
	public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;

	/**
	 * Returns raw rows, whereas getCreatorProperty returns one CreatorProperty by key.
	 */
	public Iterator<Row> getCreatorProperties() throws DataAccessException;

	public ZCProperties.CreatorProperty getCreatorProperty(String key);

	public void invalidateCreatorPropertySegment();
	
	@Deprecated
	public ZCDomain getZCDomain(String domainName)
	throws DataAccessException;

	boolean hasUserAccessedToday(RegistryUser registryUser);

	public LQProject getProject() throws LQException;

	public CreatorOrg getCurrentOrg(Long userId) throws Exception;

	/**
	 * currentWindowId is a primitive long, so no null window id can be passed.
	 */
	SizeWindow getWindow(Partition partition, long currentWindowId) throws Exception;

	/**
	 * This and the next method throw the checked MetaException rather than the DataAccessException
	 * the lookups above use.
	 */
	String[] getTQSharedStandardTopics() throws MetaException;

	String[] getTQSharedFIFOTopics() throws MetaException;
}
