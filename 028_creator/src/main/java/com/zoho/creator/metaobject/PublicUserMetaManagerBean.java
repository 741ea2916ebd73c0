/*
 * Declares the lookup and invalidation contract for public user metadata. It resolves screen
 * names, zids, custom domains, inhouse subdomains and gDomains to creator user ids, space ids,
 * domain objects and ZIDDetails. It also serves integration metadata, throttle rules, creator
 * properties, execution pools and other shared lookups. Many keyed lookups have an invalidate
 * method that takes the same key, and the segment-level invalidations take no key at all.
 * IntegMetaImpl reaches an implementation through PublicUserMetaManagerBeanImpl.getInstance() to
 * obtain service version details.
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
import com.zoho.creator.metaobject.domain.CreatorCustomDomain;
import com.zoho.creator.metaobject.domain.CreatorInhouseDomain;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.Iterator;
import java.util.Map;

public interface PublicUserMetaManagerBean {

    public Long getZCAccountID() throws DataAccessException;

    public Long getCreatorUserIdByScreenName(String screenName) throws DataAccessException;

    public Long getCreatorUserIdByZid(Long zid) throws DataAccessException;

    public void invalidateCreatorUserIdForScreenName(String screenName);

    public void invalidateCreatorUserIdForZid(Long zid);

    public CreatorCustomDomain getCreatorCustomDomainByDomainName(String domainName) throws DataAccessException;

    public void invalidateCreatorCustomDomainForDomainName(String domainName);
    
    public CreatorInhouseDomain getCreatorInhouseDomainBySubdomain(String subdomain) throws DataAccessException;

    public void invalidateCreatorInhouseDomainForSubdomain(String subdomain);

    /**
     * Returns only the creator user id for a custom domain, whereas
     * getCreatorCustomDomainByDomainName returns the whole CreatorCustomDomain; its invalidation
     * counterpart is invalidateCreatorUserIdForCustomDomain below.
     */
    @Deprecated
    public Long getCreatorUserIdByCustomDomain(String customDomain) throws DataAccessException;

    public void invalidateCreatorUserIdForCustomDomain(String customDomain);

    public Long getSpaceIdByGDomain(String gDomain) throws DataAccessException;

    public void invalidateSpaceIdForGDomain(String gDomain);

    /**
     * Unlike the screen name and custom domain variants, this ZIDDetails lookup declares no
     * checked exception.
     */
    public ZIDDetails getZIDDetailsByCreatorUserId(Long creatorUserId);

    public ZIDDetails getZIDDetailsByScreenName(String screenName) throws DataAccessException;

    /**
     * Of the three ZIDDetails lookups, only the one keyed by creator user id has a matching
     * invalidation method.
     */
    public void invalidateZidDetailsForCreatorUserId(Long creatorUserId);

    public ZIDDetails getZIDDetailsByCustomDomain(String customDomain) throws DataAccessException;

    @Deprecated
    public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId);
    
    @Deprecated
    public ZCUsers getZCUsersBySpaceId(Long spaceId) throws DataAccessException;
    
    @Deprecated
    public ZCUsers getZCUsersByScreenName(String screenName) throws DataAccessException;

    @Deprecated
    public void invalidateZCUserForCreatorUserId(Long creatorUserId);

    public IntegMeta getIntegMeta();

    /**
     * IntegMetaImpl.getIntegServiceVersionDetails delegates to this method and rethrows its
     * MissingMetaObjectException unchanged.
     */
    public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException;

    public void invalidateIntegrationMetaSegment();

    /**
     * The result is nested by Throttle, then by Resource, with each leaf holding a ValueList of
     * DynamicThrottlesRule.
     */
    public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;

    public Iterator<Row> getCreatorProperties() throws DataAccessException;

    public ZCProperties.CreatorProperty getCreatorProperty(String propertyName);

    /**
     * Takes no property name, unlike the name-keyed invalidations above, so it acts on the
     * property segment as one unit.
     */
    public void invalidateCreatorPropertySegment();

    @Deprecated
    public ZCDomain getZCDomain(String domain) throws DataAccessException;
    
    /**
     * Takes a RegistryUser even though the parameter is named userName.
     */
    public boolean hasUserAccessedToday(RegistryUser userName);
    
    public LQProject getProject() throws LQException;
    
    public CreatorOrg getCurrentOrg(Long orgId) throws Exception;
    
    public SizeWindow getWindow(Partition partition, long windowId) throws Exception;
    
    public ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException;
    
    public void invalidateExecutionPoolsMeta();
    
    @Deprecated
    public String[] getTQSharedStandardTopics() throws MetaException;
    
    @Deprecated
    public String[] getTQSharedFIFOTopics() throws MetaException;
}
