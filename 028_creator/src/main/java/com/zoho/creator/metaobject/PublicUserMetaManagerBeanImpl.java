/*
 * Serves public-database metadata such as creator user ids, domains, user details, integration
 * metadata, throttle rules, properties, task-queue topics and record-audit size windows, each
 * through a cache in front of the database. Most keyed lookups follow one path: build a key with
 * generateFGCacheKey, try getFromFGCache, and on a miss query the public database through
 * getPublicDBReadPersistence and store the result with putToFGCache. The matching invalidate
 * methods remove that key through invalidateFGCache. Invalidation also marks a write on
 * PublicDBWriteTracker. That shared flag then sends later reads to the supports persistence and
 * later FG puts to PublicDBThreadLocalCacheHandler.
 */
package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.ValueList;
import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cassandra.registryaccess.util.DateManager;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.entitymodel.appcreator.Creator_Custom_Domain;
import com.zoho.creator.entitymodel.appcreator.Creator_Inhouse_Domain;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.framework.feature.recordaudit.StaticSizeRecordAuditWindowInfo;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;
import com.zoho.creator.metaobject.cassandra.dataprovider.KassandraDataProvider;
import com.zoho.creator.metaobject.domain.CreatorCustomDomain;
import com.zoho.creator.metaobject.domain.CreatorDomain;
import com.zoho.creator.metaobject.domain.CreatorInhouseDomain;
import com.zoho.creator.metaobject.domain.NoSuchCustomDomain;
import com.zoho.creator.metaobject.domain.NoSuchInhouseDomain;
import com.zoho.creator.metaobject.impl.ZCDomainImpl;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.throttling.ZCThrottle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublicUserMetaManagerBeanImpl implements PublicUserMetaManagerBean {

    /**
     * Serves as the scope for the bean lookups in the static block and in getInstance, and as the
     * scope of every FG cache call in this class.
     */
    private static final String SCOPE = "Public";

    private static final Logger LOGGER = Logger.getLogger(PublicUserMetaManagerBeanImpl.class.getName());

    /**
     * Like the other persistences and DATE_MANAGER, this is set once in the static block and never
     * reassigned.
     */
    private static final Persistence PUBLIC_REQUIRES_PERSISTENCE;

    private static final Persistence PUBLIC_SUPPORTS_PERSISTENCE;

    private static final Persistence PUBLIC_NO_TRANS_WRITE_PERSISTENCE;

    /**
     * Looked up under the same bean name as PUBLIC_NO_TRANS_WRITE_PERSISTENCE, only cast to the
     * read-only interface.
     */
    private static final ReadOnlyPersistence PUBLIC_NO_TRANS_READ_PERSISTENCE;
    
    private static final DateManager DATE_MANAGER;

    /**
     * getCreatorUserIdByZid returns null for this zid without touching the cache or the database.
     */
    private static final long PUBLIC_USER_ZID = -100L;

    /**
     * Sentinel cached by getCreatorUserIdByCustomDomain when no row matches, so a repeated miss is
     * answered from cache; it is turned back into null before being returned.
     */
    private static final Long CREATOR_USER_ID_NOT_FOUND = -1L;

    /**
     * Read once at class load; when true, getPublicDBReadPersistence always returns the supports
     * persistence and ignores the write tracker.
     */
    private static final boolean IS_ON_PREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();

    /**
     * Project name that getProject passes to the log-query project manager.
     */
    private static final String ZLOGS_QUERY_PUBLIC_PROJECT_NAME = PropertiesUtil.ZCProperties.get("log.query.public.project");

    /**
     * Filled lazily by getInstance on its first call and reused afterwards.
     */
    private static PublicUserMetaManagerBean bean = null;
    
    /**
     * Filled lazily by getProject and shared by all instances, since it is static.
     */
    private static LQProject project;

    static {
        // Any lookup or reflection failure is logged and rethrown unchecked, so class
        // initialization fails and the class cannot be used at all.
        try {
            PUBLIC_REQUIRES_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicRequiresPersistence", SCOPE);
            PUBLIC_SUPPORTS_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicSupportsPersistence", SCOPE);
            PUBLIC_NO_TRANS_READ_PERSISTENCE = (ReadOnlyPersistence) BeanUtil.lookup("PublicNoTransactionPersistence", SCOPE);
            PUBLIC_NO_TRANS_WRITE_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicNoTransactionPersistence", SCOPE);
            // Loads the date manager by class name and invokes its static getInstance method
            // reflectively, passing null as the target.
            DATE_MANAGER = (DateManager) Class.forName("com.zoho.creator.cassandra.registryaccess.DateManagerImpl").getMethod("getInstance").invoke(null);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching persistence for public DB", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the bean registered under "PublicUserMetaManagerBean" in the Public scope, looked up
     * once; a lookup failure surfaces as a RuntimeException.
     */
    public static PublicUserMetaManagerBean getInstance() {
        try {
            if (bean == null) {
                bean = (PublicUserMetaManagerBean) BeanUtil.lookup("PublicUserMetaManagerBean", SCOPE);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return bean;
    }

    /**
     * Account id cached per bean instance by getZCAccountID after its first query; every
     * account-scoped lookup below filters on it.
     */
    private Long zcAccountId = null;

    /**
     * Picks the persistence for reads. Once PublicDBWriteTracker reports a write, reads go through
     * the supports persistence, the same one getPublicDBWritePersistence returns. Otherwise they
     * go through the no-transaction read persistence.
     */
    public static ReadOnlyPersistence getPublicDBReadPersistence() {
        if (IS_ON_PREMISE) {
            return (ReadOnlyPersistence) PUBLIC_SUPPORTS_PERSISTENCE;
        }

        return PublicDBWriteTracker.hasWriteHappened() ? (ReadOnlyPersistence) PUBLIC_SUPPORTS_PERSISTENCE : PUBLIC_NO_TRANS_READ_PERSISTENCE;
    }

    /**
     * Writes use the supports persistence, the one reads switch to after a write is tracked.
     */
    public static Persistence getPublicDBWritePersistence() {
        return PUBLIC_SUPPORTS_PERSISTENCE;
    }

    public static Persistence getPublicDBRequiresWritePersistence() {
        return PUBLIC_REQUIRES_PERSISTENCE;
    }

    public static Persistence getPublicDBNoTransactionWritePersistence() {
        return PUBLIC_NO_TRANS_WRITE_PERSISTENCE;
    }

    public static ReadOnlyPersistence getPublicDBNoTransactionReadPersistence() {
        return PUBLIC_NO_TRANS_READ_PERSISTENCE;
    }

    @Override
    public Long getZCAccountID() throws DataAccessException {
        // The query has no criteria and takes the first ZC_Account row, so the result depends on
        // that table holding the account row; once read, later calls skip the query.
        if(zcAccountId == null){
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
            selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
            DataObject dataObject = getPublicDBReadPersistence().get(selectQuery);
            Row accountRow = dataObject.getFirstRow("ZC_Account");
            zcAccountId = (Long)accountRow.get("ZC_ACCOUNT_ID");
        }
        return zcAccountId;
    }

    @Override
    public Long getCreatorUserIdByScreenName(String screenName) throws DataAccessException {
        // A null screen name returns null without a cache or database access.
        if(screenName != null){
            // Key has the form "CREATOR_USER_ID-SCREEN_NAME-" followed by the screen name, for
            // example "CREATOR_USER_ID-SCREEN_NAME-alice".
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID,Attribute.SCREEN_NAME,screenName);
            Long creatorUserId = (Long)getFromFGCache(key);
            if(creatorUserId == null){
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
                selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
                selectQuery.addJoin(Creator_Zids.getReversedScreenNameIdJoin(2));
                // Limits the match to the current account and the exact screen name on the joined
                // Creator_ScreenNames table.
                selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_ScreenNames","ZC_ACCOUNT_ID"),zcAccountID,0)
                                        .and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0)));
                Row creatorZidRow = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Zids");
                // Only a found id is cached; when no row matches, null is returned and the next
                // call queries again.
                if(creatorZidRow != null){
                    creatorUserId = (Long) creatorZidRow.get("CREATOR_USER_ID");
                    putToFGCache(key, creatorUserId);
                }
            }
            return creatorUserId;
        }
        
        return null;
    }
    
    @Override
    public Long getCreatorUserIdByZid(Long zid) throws DataAccessException {
        // The null check comes first, so the comparison with the long constant unboxes a non-null
        // value; the public-user zid never reaches the query.
        if(zid != null && zid != PUBLIC_USER_ZID){
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID,Attribute.ZID,zid);
            Long creatorUserId = (Long)getFromFGCache(key);
            if(creatorUserId == null){
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
                selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Zids","ZC_ACCOUNT_ID"),zcAccountID,0)
                                        .and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), zid, 0)));
                Row creatorZidRow = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Zids");
                if(creatorZidRow != null){
                    creatorUserId = (Long) creatorZidRow.get("CREATOR_USER_ID");
                    putToFGCache(key, creatorUserId);
                }
            }
            return creatorUserId;
        }
        
        return null;
    }
    
    /**
     * Unlike the screen-name and zid lookups, a miss is cached here as CREATOR_USER_ID_NOT_FOUND.
     * A domain mapped later stays unresolved until invalidateCreatorUserIdForCustomDomain clears
     * the key.
     */
    @Override
    public Long getCreatorUserIdByCustomDomain(String customDomainName) throws DataAccessException {
        if(customDomainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.CUSTOM_DOMAIN_NAME, customDomainName);
            Long creatorUserId = (Long)getFromFGCache(key);
            
            if(creatorUserId == null){
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
                selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));
                selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));//CUSTOMDOMAIN_URL is the domain name
                selectQuery.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"),zcAccountID,0)
                                        .and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
                Row row = getPublicDBReadPersistence().get(selectQuery).getRow("ZCCustomDomain_Urls");
                if(row != null){
                    // The id comes from SPACE_ID_CREATOR_USER_ID, not from a CREATOR_USER_ID
                    // column.
                    creatorUserId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
                }
                else {
                    creatorUserId = CREATOR_USER_ID_NOT_FOUND;
                }
                putToFGCache(key, creatorUserId);
            }
            // For example, a cached -1 returns null, while a cached 57 returns 57.
            return creatorUserId.equals(CREATOR_USER_ID_NOT_FOUND) ? null : creatorUserId;
        }

        return null;
    }
    
    @Override
    public void invalidateCreatorUserIdForCustomDomain(String domainName) {
        
        if(domainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.CUSTOM_DOMAIN_NAME, domainName);
            invalidateFGCache(key);
        }
    }
    
    /**
     * Reads Creator_Domain joined to Creator_Custom_Domain, filtered by account and domain name. A
     * miss yields and caches NoSuchCustomDomain.instance() rather than null, so callers get that
     * object for unknown domains; null is returned only for a null name.
     */
    @Override
    public CreatorCustomDomain getCreatorCustomDomainByDomainName(String customDomainName) throws DataAccessException{
        if(customDomainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_CUSTOM_DOMAIN, Attribute.CUSTOM_DOMAIN_NAME, customDomainName);
            CreatorCustomDomain creatorCustomDomain = (CreatorCustomDomain) getFromFGCache(key);
            
            if(creatorCustomDomain == null){
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "CONFIGURED_FOR"));
                selectQuery.addJoin(Creator_Custom_Domain.getDomainIdJoin(2));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Custom_Domain","ZC_ACCOUNT_ID"),zcAccountID,0).
                                                            and(ZCCriteria.get(new Column("Creator_Custom_Domain", "DOMAIN_NAME"), customDomainName, 0)));
                DataObject dataObject = getPublicDBReadPersistence().get(selectQuery);
                Row domainRow = dataObject.getRow("Creator_Domain");
                if(domainRow != null){
                    Long creatorSpaceId = (Long) domainRow.get("SPACE_ID_CREATOR_USER_ID");
                    // The stored integer in CONFIGURED_FOR is mapped to the enum by
                    // CreatorDomain.ConfiguredFor.fromValue.
                    CreatorDomain.ConfiguredFor configuredFor = CreatorDomain.ConfiguredFor.fromValue((Integer) domainRow.get("CONFIGURED_FOR"));
                    creatorCustomDomain = new CreatorCustomDomain(creatorSpaceId, configuredFor, customDomainName);
                }
                else {
                    creatorCustomDomain = NoSuchCustomDomain.instance();
                }
                putToFGCache(key, creatorCustomDomain);
            }
            return creatorCustomDomain;
            
        }
        
        return null;
    }
    
    @Override
    public void invalidateCreatorCustomDomainForDomainName(String domainName){
        
        if(domainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_CUSTOM_DOMAIN, Attribute.CUSTOM_DOMAIN_NAME, domainName);
            invalidateFGCache(key);
        }
    }
    
    /**
     * Same flow as the custom-domain lookup, but joined to Creator_Inhouse_Domain, matched on
     * SUBDOMAIN, and caching NoSuchInhouseDomain.instance() on a miss.
     */
    @Override
    public CreatorInhouseDomain getCreatorInhouseDomainBySubdomain(String subDomainName) throws DataAccessException{
        if(subDomainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_INHOUSE_DOMAIN, Attribute.SUBDOMAIN_NAME, subDomainName);
            CreatorInhouseDomain creatorInhouseDomain = (CreatorInhouseDomain) getFromFGCache(key);
            
            if(creatorInhouseDomain == null){
                Long zcAccountID = getZCAccountID();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
                selectQuery.addSelectColumn(new Column("Creator_Domain", "CONFIGURED_FOR"));
                selectQuery.addJoin(Creator_Inhouse_Domain.getDomainIdJoin(2));
                selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Inhouse_Domain","ZC_ACCOUNT_ID"),zcAccountID,0).
                                                            and(ZCCriteria.get(new Column("Creator_Inhouse_Domain", "SUBDOMAIN"), subDomainName, 0)));
                DataObject dataObject = getPublicDBReadPersistence().get(selectQuery);
                Row domainRow = dataObject.getRow("Creator_Domain");
                if(domainRow != null){
                    Long creatorSpaceId = (Long) domainRow.get("SPACE_ID_CREATOR_USER_ID");
                    CreatorDomain.ConfiguredFor configuredFor = CreatorDomain.ConfiguredFor.fromValue((Integer) domainRow.get("CONFIGURED_FOR"));
                    creatorInhouseDomain = new CreatorInhouseDomain(creatorSpaceId, configuredFor, subDomainName);
                }
                else {
                    creatorInhouseDomain = NoSuchInhouseDomain.instance();
                }
                putToFGCache(key, creatorInhouseDomain);
            }
            return creatorInhouseDomain;
            
        }
        
        return null;
    }
    
    @Override
    public void invalidateCreatorInhouseDomainForSubdomain(String subDomainName){
        
        if(subDomainName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_INHOUSE_DOMAIN, Attribute.SUBDOMAIN_NAME, subDomainName);
            invalidateFGCache(key);
        }
    }

    @Override
    public void invalidateCreatorUserIdForScreenName(String screenName) {
        if(screenName != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SCREEN_NAME, screenName);
            invalidateFGCache(key);
        }
    }

    /**
     * Removes only the zid-keyed entry; the screen-name entry for the same user is cleared
     * separately by invalidateCreatorUserIdForScreenName.
     */
    @Override
    public void invalidateCreatorUserIdForZid(Long zid) {
        if(zid != null){
            String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, zid);
            invalidateFGCache(key);
        }
    }

    /**
     * Joins Creator_Zids to GApps_Domain where CREATOR_USER_ID equals SPACE_ID_CREATOR_USER_ID,
     * filters by account and domain name, and returns the ZID column of the matching Creator_Zids
     * row. Misses are not cached.
     */
    @Override
    public Long getSpaceIdByGDomain(String gAppsDomainName) throws DataAccessException {
        if(gAppsDomainName != null){
            String key = generateFGCacheKey(ResourceType.SPACE_ID,Attribute.GAPPS_DOMAIN_NAME, gAppsDomainName);
            Long spaceId = (Long) getFromFGCache(key);
            if(spaceId == null){
                Long zcAccountId = getZCAccountID();
                SelectQuery query = new SelectQueryImpl(new Table("Creator_Zids"));
                query.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
                query.addSelectColumn(new Column("Creator_Zids", "ZID"));
                query.addJoin(new Join("Creator_Zids", "GApps_Domain", 
                                       new String[]{"CREATOR_USER_ID"}, 
                                       new String[]{"SPACE_ID_CREATOR_USER_ID"}, 
                                       2));
                Criteria criteria = ZCCriteria.get(new Column("GApps_Domain", "ZC_ACCOUNT_ID"), zcAccountId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("GApps_Domain", "DOMAIN_NAME"), gAppsDomainName, 0));
                query.setCriteria(criteria);
                Row spaceIdRow = getPublicDBReadPersistence().get(query).getRow("Creator_Zids");
                if(spaceIdRow != null){
                    spaceId = (Long) spaceIdRow.get("ZID");
                    putToFGCache(key, spaceId);
                }
            }
            return spaceId;
        }
        
        return null;
    }

    /**
     * Also clears the ZC_DOMAIN entry, because getZCDomain keys its cache on the same
     * GAPPS_DOMAIN_NAME value.
     */
    @Override
    public void invalidateSpaceIdForGDomain(String gAppsDomainName) {
        if(gAppsDomainName != null){
            String key = generateFGCacheKey(ResourceType.SPACE_ID,Attribute.GAPPS_DOMAIN_NAME, gAppsDomainName);
            invalidateFGCache(key);
            invalidateZCDomainForDomainName(gAppsDomainName);
        }
    }

    /**
     * Builds ZIDDetails through ZIDDetails.getInstance on a miss and caches it under
     * "ZID_DETAILS-CREATOR_USER_ID-" plus the id.
     */
    @Override
    public ZIDDetails getZIDDetailsByCreatorUserId(Long creatorUserId) {
        if (creatorUserId != null) {
            String key = generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
            ZIDDetails zidDetails = (ZIDDetails) getFromFGCache(key);
            if (zidDetails == null) {
                zidDetails = ZIDDetails.getInstance(creatorUserId);
                putToFGCache(key, zidDetails);
            }
            return zidDetails;
        }
        return null;
    }

    /**
     * Resolves the screen name to a creator user id first; an unknown or null name gives null
     * without building details.
     */
    @Override
    public ZIDDetails getZIDDetailsByScreenName(String screenName) throws DataAccessException {
        Long creatorUserId = getCreatorUserIdByScreenName(screenName);
        return creatorUserId != null ? getZIDDetailsByCreatorUserId(creatorUserId) : null;
    }

    /**
     * The custom-domain step returns null both for a null name and for a cached not-found
     * sentinel, and either case yields null here.
     */
    @Override
    public ZIDDetails getZIDDetailsByCustomDomain(String customDomainName) throws DataAccessException {
        Long creatorUserId = getCreatorUserIdByCustomDomain(customDomainName);
        return creatorUserId != null ? getZIDDetailsByCreatorUserId(creatorUserId) : null;
    }

    @Override
    public void invalidateZidDetailsForCreatorUserId(Long creatorUserId) {
        if (creatorUserId != null) {
            String key = generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
            invalidateFGCache(key);
        }
    }

    /**
     * Same caching flow as getZIDDetailsByCreatorUserId, with ZCUsers.getInstance as the loader
     * and ZC_USERS as the key prefix.
     */
    @Override
    public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId) {
        if (creatorUserId != null) {
            String key = generateFGCacheKey(ResourceType.ZC_USERS, Attribute.CREATOR_USER_ID, creatorUserId);
            ZCUsers zcUsers = (ZCUsers) getFromFGCache(key);
            if (zcUsers == null) {
                zcUsers = ZCUsers.getInstance(creatorUserId);
                putToFGCache(key, zcUsers);
            }
            return zcUsers;
        }
        return null;
    }

    /**
     * When the zid is null, the public-user zid, or has no row, the id lookup gives null and
     * getZCUsersByCreatorUserId returns null for it.
     */
    @Override
    public ZCUsers getZCUsersBySpaceId(Long zid) throws DataAccessException {
        return getZCUsersByCreatorUserId(getCreatorUserIdByZid(zid));
    }

    @Override
    public ZCUsers getZCUsersByScreenName(String screenName) throws DataAccessException {
        return getZCUsersByCreatorUserId(getCreatorUserIdByScreenName(screenName));
    }

    @Override
    public void invalidateZCUserForCreatorUserId(Long creatorUserId) {
        if (creatorUserId != null) {
            String key = generateFGCacheKey(ResourceType.ZC_USERS, Attribute.CREATOR_USER_ID, creatorUserId);
            invalidateFGCache(key);
        }
    }

    /**
     * Re-reading the CG cache inside the lock on this bean means that concurrent misses through
     * this instance build and store only one IntegMetaImpl.
     */
    @Override
    public IntegMeta getIntegMeta() {
        IntegMeta integMeta = (IntegMeta) CacheUtil.getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
        if (integMeta == null) {
            synchronized (this) {
                integMeta = (IntegMeta) CacheUtil.getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
                if (integMeta == null) {
                    integMeta = new IntegMetaImpl();
                    CacheUtil.putToCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY, integMeta);
                }
            }
        }
        return integMeta;
    }

    @Override
    public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException {
        // Walks from the cached integration metadata to the service, then to its version, then
        // fetches that version's details.
        return getIntegMeta().getIntegService(serviceId).getServiceVersion(versionId).fetchVersionDetails();
    }

    @Override
    public void invalidateIntegrationMetaSegment() {
        // Drops the whole IntegrationMetaData segment, then marks a write so later reads switch
        // persistence as in getPublicDBReadPersistence.
        CacheUtil.invalidateCGCache("IntegrationMetaData");
        PublicDBWriteTracker.setWriteHappened();
    }

    @Override
    public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception {
        // Rules are cached as one map in the Throttle segment under
        // ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY and rebuilt from ZCThrottle when absent.
        Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> throttleRules = (Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>>) CacheUtil.getFromCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY);
        if (Objects.isNull(throttleRules)) {
            throttleRules = ZCThrottle.getInstance().getThrottleRules();
            CacheUtil.putToCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY, throttleRules);
        }
        return throttleRules;
    }

    /**
     * Returns every Creator_Properties row with no account filter and no caching; each call runs
     * the query.
     */
    @Override
    public Iterator<Row> getCreatorProperties() throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Properties"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
        selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));
        return getPublicDBReadPersistence().get(selectQuery).getRows("Creator_Properties");
    }

    /**
     * A null key is rejected with a RuntimeException. Otherwise the properties object is loaded
     * once into the CreatorProperty segment and queried for that key.
     */
    @Override
    public ZCProperties.CreatorProperty getCreatorProperty(String propertyKey) {
        if (propertyKey != null) {
            ZCProperties properties = (ZCProperties) CacheUtil.getFromCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY);
            if (Objects.isNull(properties)) {
                properties = ZCPropertiesImpl.getInstance();
                CacheUtil.putToCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY, properties);
            }
            return properties.getProperty(propertyKey);
        } else {
            throw new RuntimeException("Property key cannot be null");
        }
    }

    @Override
    public void invalidateCreatorPropertySegment() {
        // Only the segment is cleared; unlike invalidateIntegrationMetaSegment, no write is
        // marked.
        CacheUtil.invalidateCGCache("CreatorProperty");
    }

    @Deprecated
    @Override
    public ZCDomain getZCDomain(String domainName) throws DataAccessException {
        // Cached under the GAPPS_DOMAIN_NAME attribute, and invalidateSpaceIdForGDomain removes
        // this entry too.
        if(domainName != null){
            String key = generateFGCacheKey(ResourceType.ZC_DOMAIN, Attribute.GAPPS_DOMAIN_NAME, domainName);
            ZCDomain zcDomain = (ZCDomain) getFromFGCache(key);
            if(zcDomain == null){
                zcDomain = ZCDomainImpl.getInstance(domainName);
                putToFGCache(key, zcDomain);
            }
            return zcDomain;
        }
        return null;
    }
    
    /**
     * Compares today from DATE_MANAGER with the date cached for the user. On a mismatch it stores
     * today and returns false, so the first call of a day gives false and later calls give true
     * while the cache entry survives; any failure becomes a RuntimeException.
     */
    @Override
    public boolean hasUserAccessedToday(RegistryUser registryUser) {
        try {
            if (Objects.equals(DATE_MANAGER.getToday(), getLastAccessDate(registryUser))) {
                return true;
            }
            putLastAccessDate(registryUser, DATE_MANAGER.getToday());
            return false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public LQProject getProject() throws LQException {
        // Resolved once through the log-query project manager using
        // ZLOGS_QUERY_PUBLIC_PROJECT_NAME and reused for every later call.
        if (project == null) {
            project = LQAccessAPI.getProjectManager().getProject(ZLOGS_QUERY_PUBLIC_PROJECT_NAME);
        }
        return project;
    }

    @Override
    public SizeWindow getWindow(Partition partition, long time) throws Exception {
        // Only the RecordAudit feature has a window source; any other feature raises
        // IllegalArgumentException naming it.
        switch (partition.getFeature()) {
        case RecordAudit : return getRecordAuditWindow(partition, time);
        default: throw new IllegalArgumentException("Unsupported feature: " + partition.getFeature());
        }
    }

    /**
     * The partition itself is the key in the CassandraPartitionMeta segment, and on a miss the
     * window is loaded from the Kassandra data provider.
     */
    private SizeWindow getRecordAuditWindow(Partition partition, long time) throws Exception {
        SizeWindow currentSizeWindow = (SizeWindow) CacheUtil.getFromCGCache("CassandraPartitionMeta", partition);
        if (currentSizeWindow == null) {
            currentSizeWindow = KassandraDataProvider.getInstance().getSizeWindow(partition);
            CacheUtil.putToCGCache("CassandraPartitionMeta", partition, currentSizeWindow);
        }

        // Starts a new window at the given time when none exists, when the current one reports its
        // limit reached, or when its additional info is version V1. The null test comes first, so
        // fromJson runs only on an existing window.
        if ((currentSizeWindow == null) || currentSizeWindow.hasLimitReached() || (StaticSizeRecordAuditWindowInfo.fromJson(currentSizeWindow.getAdditionalInfo()).getVersion() == StaticSizeRecordAuditWindowInfo.Version.V1)) {
            currentSizeWindow = new SizeWindow(partition, time);
            // A fresh window always carries V2 additional info, so it does not hit the V1
            // condition on the next call; this method only caches it.
            StaticSizeRecordAuditWindowInfo additionalInfo = new StaticSizeRecordAuditWindowInfo(StaticSizeRecordAuditWindowInfo.Version.V2);
            currentSizeWindow.setAdditionalInfo(additionalInfo.toJSONObject());
            CacheUtil.putToCGCache("CassandraPartitionMeta", partition, currentSizeWindow);
        }

        return currentSizeWindow;
    }

    /**
     * Last-access dates live in the LastAccessInfo CG segment under the "registryId_zuid" key
     * built below.
     */
    private Object getLastAccessDate(RegistryUser registryUser) {
        return CacheUtil.getFromCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser));
    }
    
    private void putLastAccessDate(RegistryUser registryUser, Object localDate) {
        CacheUtil.putToCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser), localDate);
    }

    /**
     * Org objects are cached in CreatorOrgCache under "SCOPE_ID_" plus the space id and built with
     * CreatorOrg.getInstance on a miss.
     */
    @Override
    public CreatorOrg getCurrentOrg(Long spaceId) throws Exception {
        String key = generateCreatorOrgCacheKey(spaceId);
        CreatorOrg currentOrg = (CreatorOrg) CacheUtil.getFromCGCache("CreatorOrgCache", key);
        if (Objects.isNull(currentOrg)) {
            currentOrg = CreatorOrg.getInstance(spaceId);
            CacheUtil.putToCGCache("CreatorOrgCache", key, currentOrg);
        } else {
            LOGGER.log(Level.SEVERE, "CREATORORG ::  Cache Hit :: {0}", spaceId.toString());
        }
        return currentOrg;
    }
    
    private String generateCreatorOrgCacheKey(Long scopeId) {
        // For scope id 42 this yields "SCOPE_ID_42".
        return "SCOPE_ID" + "_" + scopeId;
    }

    @Override
    public String[] getTQSharedStandardTopics() throws MetaException {
        try {
            // A null attribute makes the key just the resource name, so all callers share the
            // single entry "TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS".
            String key = generateFGCacheKey(ResourceType.TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS, null, null);
            String[] topics = (String[]) getFromFGCache(key);

            if (topics == null) {
                // An empty array is non-null, so an account with no active topics caches the empty
                // result as well.
                topics = getActiveSharedTopics(TaskQueueMeta.Type.STANDARD);
                putToFGCache(key, topics);
            }

            return topics;
        } catch (DataAccessException e) {
            // Database errors are rethrown as MetaException; the cache calls sit inside the same
            // try block.
            throw new MetaException(e);
        }
    }

    @Override
    public String[] getTQSharedFIFOTopics() throws MetaException {
        try {
            String key = generateFGCacheKey(ResourceType.TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS, null, null);
            String[] topics = (String[]) getFromFGCache(key);

            if (topics == null) {
                // Same as the standard-topic lookup but for FIFO topics, under their own key.
                topics = getActiveSharedTopics(TaskQueueMeta.Type.FIFO);
                putToFGCache(key, topics);
            }

            return topics;
        } catch (DataAccessException e) {
            throw new MetaException(e);
        }
    }

    @Override
    public ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException {
        String key = generateFGCacheKey(ResourceType.TASK_QUEUE_EXECUTION_POOLS, null, null);
        ExecutionPoolsMeta executionPoolsMeta = (ExecutionPoolsMeta) getFromFGCache(key);

        if (executionPoolsMeta == null) {
            // On a miss the metadata comes from MetaDataProvider rather than from a query in this
            // class.
            executionPoolsMeta = MetaDataProvider.getInstance().getExecutionPoolsMeta();
            putToFGCache(key, executionPoolsMeta);
        }

        return executionPoolsMeta;
    }

    @Override
    public void invalidateExecutionPoolsMeta() {
        String key = generateFGCacheKey(ResourceType.TASK_QUEUE_EXECUTION_POOLS, null, null);
        invalidateFGCache(key);
    }

    /**
     * After a tracked write, a value in PublicDBThreadLocalCacheHandler takes precedence, and the
     * shared FG cache is consulted only when that value is null.
     */
    private Object getFromFGCache(String key) {
        if (PublicDBWriteTracker.hasWriteHappened()) {
            Object value = PublicDBThreadLocalCacheHandler.get(key);
            return value == null ? CacheUtil.getFromFGCache(SCOPE, key) : value;
        }
        return CacheUtil.getFromFGCache(SCOPE, key);
    }

    /**
     * After a tracked write, values go only to the thread-local handler, so results read after a
     * write never land in the shared FG cache.
     */
    private void putToFGCache(String key, Object value) {
        if (PublicDBWriteTracker.hasWriteHappened()) {
            PublicDBThreadLocalCacheHandler.put(key, value);
        } else {
            CacheUtil.putToFGCache(SCOPE, key, value);
        }
    }
    
    /**
     * Clears the shared entry, clears the thread-local entry only if a write was already tracked,
     * and then marks a write. Every invalidation therefore switches later reads and puts to the
     * post-write paths.
     */
    private void invalidateFGCache(String key) {
        CacheUtil.invalidateFGCache(SCOPE, key);
        if(PublicDBWriteTracker.hasWriteHappened()){
            PublicDBThreadLocalCacheHandler.invalidate(key);
        }
        PublicDBWriteTracker.setWriteHappened();
    }
    
    /**
     * Joins the parts with "-" and adds the attribute part only when both type and value are
     * non-null; for example, ZID and 7 give "CREATOR_USER_ID-ZID-7".
     */
    private String generateFGCacheKey(ResourceType resourceType, Attribute attributeType, Object attributeValue){
        StringBuilder sb = new StringBuilder();
        sb.append(resourceType);
        if(attributeType != null && attributeValue != null){
            sb.append("-").append(attributeType).append("-").append(attributeValue);
        }
        
        return sb.toString();
    }
    
    private String generateRegistryUserFGCacheKey(RegistryUser registryUser){
        // For registry id 3 and zuid 99 the key is "3_99".
        return new StringBuilder().append(registryUser.getRegistryId()).append("_").append(registryUser.getZuid()).toString();
    }
    
    private void invalidateZCDomainForDomainName(String domainName){
        // Uses the same key as getZCDomain, so it removes exactly the entry that getZCDomain
        // reads.
        if(domainName != null){
            String key = generateFGCacheKey(ResourceType.ZC_DOMAIN, Attribute.GAPPS_DOMAIN_NAME, domainName);
            invalidateFGCache(key);
        }
    }

    /**
     * Selects topics whose STATUS is ACTIVE and whose TYPE matches the given queue type,
     * collecting TOPIC_NAME values in row order into an array that may be empty.
     */
    private String[] getActiveSharedTopics(TaskQueueMeta.Type type) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Shared_Topic"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "SHARED_TOPIC_ID"));
        selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "TOPIC_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "STATUS"), TaskQueueMeta.TopicStatus.ACTIVE.getValue(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "TYPE"), type.getIntValue(), 0));
        selectQuery.setCriteria(criteria);

        List<String> topics = new ArrayList<>();
        Iterator<Row> rows = getPublicDBReadPersistence().get(selectQuery).getRows("Task_Queue_Shared_Topic");
        while (rows.hasNext()) {
            topics.add((String) rows.next().get("TOPIC_NAME"));
        }

        return topics.toArray(String[]::new);
    }
    
    /**
     * Its name is the first segment of every FG cache key, which keeps entries for different
     * resources apart even when the attribute values match.
     */
    private enum ResourceType {
        CREATOR_USER_ID, 
        CREATOR_SPACE_ID, 
        SPACE_ID, 
        ZID_DETAILS, 
        ZC_USERS, 
        ZC_DOMAIN, 
        CREATOR_CUSTOM_DOMAIN, 
        CREATOR_INHOUSE_DOMAIN,
        TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS,
        TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS,
        TASK_QUEUE_EXECUTION_POOLS
    }
    
    /**
     * Its name is the middle segment of a key, so the same value looked up by zid and by screen
     * name lands under different keys.
     */
    private enum Attribute{
        ZID,
        SCREEN_NAME,
        CREATOR_USER_ID,
        GAPPS_DOMAIN_NAME,
        CUSTOM_DOMAIN_NAME,
        SUBDOMAIN_NAME
    }
}
