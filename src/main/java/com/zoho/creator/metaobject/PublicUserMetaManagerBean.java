/*
 * Declares lookups of user- and account-wide data reached through public identifiers: user zid,
 * screen name, domain, custom domain and subdomain. It also covers integration services and
 * versions, throttle rules, creator properties, dates of last access, and task-queue topics. Many
 * getters pair with an invalidate method named after the same key, in either an underscore _attr_
 * style or an invalidate...For... style. Two generic methods store and fetch untyped values by
 * cache name and key.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.datastax.driver.core.LocalDate;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cpa.clib.ValueList;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;
import com.zoho.creator.metaobject.domain.CreatorCustomDomain;
import com.zoho.creator.metaobject.domain.CreatorInhouseDomain;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public interface PublicUserMetaManagerBean {

    Long getCreatorUserIdByZid(Long userZid) throws DataAccessException;

    /**
     * Like the other underscore-named invalidators, this declares Exception, so every caller must
     * catch or propagate it.
     */
    void invalidate_CreatorUserId_attr_Zid_Cache(Long userZid) throws Exception;

    void invalidate_ScreenNameId_attr_ScreenName_Cache(String screenName) throws Exception;

    void invalidate_CreatorUserId_attr_ScreenNameId_Cache(Long creatorUserId) throws Exception;

    void invalidate_CreatorUserId_attr_DomainName_Cache(String domainName) throws Exception;

    Long getCreatorUserIdByScreenName(String screenName) throws Exception;

    /**
     * Takes zuid as a String, whereas getGroupWorkspaceids below takes a Long zuid; convert before
     * calling the other.
     */
    Iterator<Row> getInvitedUserWorkspaces(String zuid) throws Exception;

    Set<Long> getGroupWorkspaceids(Long zuid) throws Exception;

    void invalidateGroupWorkspaceIds(Long zuid) throws Exception;

    Long getDomainSpaceZid(String domain) throws Exception;

    ZIDDetails getZIDDetailsByCreatorUserID(Long creatoruserid) throws Exception;

    void invalidate_ZidDetails_attr_CreatorUserId_Cache(Long creatoruserid) throws Exception;

    ZIDDetails getZIDDetailsForZCCustomDomain(String customDomain) throws Exception;

    void invalidate_CreatorUserId_attr_CustomDomainName_Cache(String customDomain) throws Exception;

    ZIDDetails getZIDDetailsForAccountPropertiesSubDomain(String subdomain) throws Exception;

    void invalidate_CreatorUserId_attr_SubDomain_Cache(String subDomain) throws Exception;

    /**
     * Returns a String for a creatoruserid and declares no checked exception, unlike getZCUsers
     * below.
     */
    String getZCUser_attr_CreatorUserId_CacheKey(Long creatoruserid);

    ZCUsers getZCUsers(Long creatoruserid) throws Exception;

    void invalidate_ZCUser_attr_CreatorUserId_Cache(Long creatoruserid) throws Exception;

    ZCUsers getZCUsersByZuid(Long userZid) throws Exception;

    ZCUsers getZCUsersByScreenName(String screenName) throws Exception;

    ZCDomain getZCDomain(String domainname) throws Exception;

    Long getZCAccountID() throws DataAccessException;

    /**
     * The Iterator result can be walked only once; fetch again for a second pass.
     */
    Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception; 
    
    ZCPublicIntegService getIntegService(Long serviceId) throws Exception;

    ZCPublicIntegService getIntegService(String linkName) throws Exception;

    /**
     * These Long and String overloads are picked by argument type, and a literal null argument
     * will not compile because it matches both.
     */
    ZCPublicIntegService getIntegServiceByVersion(Long versionId) throws Exception;

    ZCPublicIntegService getIntegServiceByVersion(String linkName) throws Exception;

    /**
     * Both a version id and a Long request type are needed to select the version details.
     */
    ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long versionId, Long requestType) throws Exception;

    Iterator<Row> getApiResponseTransformerRows(Long versionId) throws Exception;

    String getApiResponseTransformerScript(Long versionId, int transformType) throws Exception;

    String getApiRequestTransformerScript(Long entId) throws Exception;

    void invalidateIntegrationMetaSegment() throws Exception;

    /**
     * A nested map: each Throttle maps to Resources, and each Resource to a ValueList of
     * DynamicThrottlesRule, so reaching a rule list takes two lookups.
     */
    Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception;
    
    Iterator<Row> getCreatorProperties() throws Exception;
    
    /**
     * Declares no checked exception, whereas getCreatorProperties above declares Exception.
     */
    ZCProperties.CreatorProperty getCreatorProperty(String key);

    /**
     * Uses the Cassandra driver's LocalDate, not java.time.LocalDate, for both reading and
     * writing.
     */
    LocalDate getLastAccessDate(RegistryUser user);
    
    void putLastAccessDate(RegistryUser user, LocalDate date);
    
    /**
     * Values are plain Objects, so a caller must cast what it reads back to the type stored by
     * putToCGCache under the same cache name and key.
     */
    Object getFromCGCache(String cacheName, Object cacheKey);
    
    void putToCGCache(String cacheName, Object cacheKey, Object cacheValue);

    Long getCreatorUserIdByCustomDomain(String customDomain) throws DataAccessException;

    void invalidateCreatorUserIdForCustomDomain(String customDomain);

    void invalidateCreatorUserIdForScreenName(String screenName);

    void invalidateCreatorUserIdForZid(Long zid);

    CreatorCustomDomain getCreatorCustomDomainByDomainName(String domainName) throws DataAccessException;

    void invalidateCreatorCustomDomainForDomainName(String domainName);

    CreatorInhouseDomain getCreatorInhouseDomainBySubdomain(String subdomain) throws DataAccessException;

    void invalidateCreatorInhouseDomainForSubdomain(String subdomain);

    void invalidateSpaceIdForGDomain(String gDomain);

    /**
     * The name differs from getZIDDetailsByCreatorUserID above only in letter case, and this one
     * declares no checked exception, so check which one a call site binds to.
     */
    ZIDDetails getZIDDetailsByCreatorUserId(Long creatorUserId);

    ZIDDetails getZIDDetailsByScreenName(String screenName) throws DataAccessException;

    ZIDDetails getZIDDetailsByCustomDomain(String customDomain) throws DataAccessException;

    void invalidateZidDetailsForCreatorUserId(Long creatorUserId);

    ZCUsers getZCUsersByCreatorUserId(Long creatorUserId);

    ZCUsers getZCUsersBySpaceId(Long spaceId) throws DataAccessException;

    void invalidateZCUserForCreatorUserId(Long creatorUserId);

    IntegMeta getIntegMeta();

    void invalidateCreatorPropertySegment();

    LQProject getProject() throws LQException;

    CreatorOrg getCurrentOrg(Long orgId) throws Exception;

    /**
     * windowId is a primitive long, unlike the boxed ids elsewhere, so it can never be null.
     */
    SizeWindow getWindow(Partition partition, long windowId) throws Exception;

    ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException;

    void invalidateExecutionPoolsMeta();

    /**
     * These topic lookups return String arrays and declare MetaException rather than Exception.
     */
    String[] getTQSharedStandardTopics() throws MetaException;

    String[] getTQSharedFIFOTopics() throws MetaException;

    String[] getTaskQueueActiveStandardSharedTopics() throws MetaException;

    String[] getTaskQueueActiveFIFOSharedTopics() throws MetaException;

}
