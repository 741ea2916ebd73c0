/*
 * Resolves public, cross-account lookups by querying the public database and caching the results.
 * The lookups cover screen name, zid, custom domain, subdomain or GApps domain to creator user or
 * space ids, plus ZID details, users, domains and shared task-queue topic names. The id lookups
 * build a string key from a ResourceType and an Attribute and try the fine-grained cache first. On
 * a miss they query through getPublicDBReadPersistence, filtered by the account id from
 * getZCAccountID, and cache only non-null results. Invalidation methods clear keys and record a
 * write with PublicDBWriteTracker; once a write is recorded, reads switch to the supports
 * persistence and the cache helpers prefer PublicDBThreadLocalCacheHandler over the shared cache.
 * Coarse-grained cache segments hold integration meta, throttle rules, properties, orgs,
 * last-access dates and partition size windows.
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
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Partition;
import com.zoho.creator.metaobject.cassandra.SizeWindow;
import com.zoho.creator.metaobject.cassandra.dataprovider.KassandraDataProvider;
import com.zoho.creator.metaobject.impl.ZCDomainImpl;
import com.zoho.creator.metaobject.integration.IntegMeta;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.throttling.ZCThrottle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PublicUserMetaManagerBeanImpl implements PublicUserMetaManagerBean{
	private static final Logger LOGGER = Logger.getLogger(PublicUserMetaManagerBeanImpl.class.getName());
	private static final String SCOPE = "Public";
	private static final DateManager DATE_MANAGER;
	/**
	 * Assigned once in the static block and shared by every instance; the static getters below
	 * hand these handles out unchanged, except that getPublicDBReadPersistence picks between two
	 * of them.
	 */
	private static final Persistence PUBLIC_REQUIRES_PERSISTENCE;
	private static final Persistence PUBLIC_SUPPORTS_PERSISTENCE;
	private static final Persistence PUBLIC_NO_TRANS_WRITE_PERSISTENCE;
	private static final ReadOnlyPersistence PUBLIC_NO_TRANS_READ_PERSISTENCE;

	/**
	 * getCreatorUserIdByZid returns null without querying for a zid equal to this value.
	 */
	private static final long PUBLIC_USER_ZID = -100;
	/**
	 * Read once at class load; when true, every read goes through the supports persistence
	 * whatever the write tracker says.
	 */
	private static final boolean IS_ON_PREMISE = PropertiesUtil.ZCProperties.isOnPremiseVersion();

	/**
	 * Read once at class load and used only by getProject on its first call.
	 */
	private static final String ZLOGS_QUERY_PUBLIC_PROJECT_NAME = PropertiesUtil.ZCProperties.get("log.query.public.project");
	private static PublicUserMetaManagerBean bean;

	private static LQProject project;

	/**
	 * Held per instance and null until the first getZCAccountID call fills it; every id lookup
	 * below passes it as the account filter.
	 */
	private Long zcAccountId = null;

	static {
		// Any failed lookup is logged and rethrown unchecked, which fails class initialization, so
		// the class cannot be used without all four handles and the date manager.
		try {
			PUBLIC_REQUIRES_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicRequiresPersistence", SCOPE);
			PUBLIC_SUPPORTS_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicSupportsPersistence", SCOPE);
			// The same bean name is looked up twice, once cast to the read-only view and once to
			// the writable Persistence.
			PUBLIC_NO_TRANS_READ_PERSISTENCE = (ReadOnlyPersistence)
			BeanUtil.lookup("PublicNoTransactionPersistence", SCOPE);
			PUBLIC_NO_TRANS_WRITE_PERSISTENCE = (Persistence) BeanUtil.lookup("PublicNoTransactionPersistence", SCOPE);
			// invoke(null) works because getInstance is called as a static, no-argument method on
			// the class loaded by name.
			DATE_MANAGER = (DateManager) Class.forName("com.zoho.creator.cassandra.registryaccess.DateManagerImpl").getMethod("getInstance").invoke(null);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching persistence for public DB", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Forms the first segment of a fine-grained cache key, so different values cached for one
	 * input stay apart, e.g. CREATOR_USER_ID and CREATOR_SPACE_ID for the same custom domain.
	 */
	private enum ResourceType {
		CREATOR_USER_ID,
		CREATOR_SPACE_ID,
		SPACE_ID,
		ZID_DETAILS,
		ZC_USERS,
		ZC_DOMAIN,
		TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS,
		TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS
	}

	/**
	 * Forms the second key segment and names which kind of input value the key was built from.
	 */
	private enum Attribute {
		ZID,
		SCREEN_NAME,
		CREATOR_USER_ID,
		GAPPS_DOMAIN_NAME,
		CUSTOM_DOMAIN_NAME,
		SUBDOMAIN_NAME
	}

	/**
	 * Looks the bean up on the first call and keeps it in the static field; a lookup failure
	 * surfaces as a RuntimeException.
	 */
	public static PublicUserMetaManagerBean getInstance() {
		try {
			if (bean == null) {
				bean = (PublicUserMetaManagerBean) BeanUtil.lookup("PublicUserMetaManagerBean", SCOPE);
			}
			return bean;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads switch to the supports persistence once PublicDBWriteTracker reports a write, which is
	 * the same handle getPublicDBWritePersistence returns; otherwise they use the no-transaction
	 * read handle. On-premise always takes the supports handle.
	 */
	public static ReadOnlyPersistence getPublicDBReadPersistence() {
		if(IS_ON_PREMISE) {
			// The cast requires the supports persistence object to also implement
			// ReadOnlyPersistence.
			return (ReadOnlyPersistence) PUBLIC_SUPPORTS_PERSISTENCE;
		}
		return PublicDBWriteTracker.hasWriteHappened() ? (ReadOnlyPersistence) PUBLIC_SUPPORTS_PERSISTENCE : PUBLIC_NO_TRANS_READ_PERSISTENCE;
	}
	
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

	/**
	 * Fetches the zc account id from the public table once and keeps it in this instance.
	 */
	@Override
	public Long getZCAccountID() throws DataAccessException {
		if(zcAccountId == null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
			DataObject dataObject = getPublicDBReadPersistence().get(selectQuery);
			// The query selects only ZC_ACCOUNT_ID with no criteria, so the first row returned
			// decides the account id used by every later lookup on this instance.
			Row accountRow = dataObject.getFirstRow("ZC_Account");
			zcAccountId = (Long) accountRow.get("ZC_ACCOUNT_ID");
		}
		return zcAccountId;
	}

	@Override
	public Long getCreatorUserIdByScreenName(String screenName) throws DataAccessException {
		// A null screen name returns null without touching the cache. Otherwise the key looks like
		// "CREATOR_USER_ID-SCREEN_NAME-demo" for screen name demo.
		if (screenName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SCREEN_NAME, screenName);
			Long creatorUserId = (Long) getFromFGCache(key);
			if (creatorUserId == null) {
				Long zcAccountID = getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
				selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
				// The join to the screen-name table lets the criteria filter on
				// Creator_ScreenNames columns, so only a zid whose screen name row matches in this
				// account is found.
				selectQuery.addJoin(Creator_Zids.getReversedScreenNameIdJoin(Join.INNER_JOIN));
				selectQuery.setCriteria(ZCCriteria.get
						(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountID, 0)
						.and(ZCCriteria.get
						(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0))
						);
				
				Row creatorZidRow = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Zids");
				// When no row matches, null is returned and nothing is cached, so each later call
				// for the same name queries again.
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
		// A null zid, or the same value as PUBLIC_USER_ZID, returns null. Zid 42 gives the key
		// "CREATOR_USER_ID-ZID-42".
		if (zid != null && zid.longValue() != -100) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, zid);
			Long creatorUserId = (Long) getFromFGCache(key);
			if (creatorUserId == null) {
				Long zcAccountID = getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
				selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
				selectQuery.setCriteria(ZCCriteria.get
						(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcAccountID, 0)
						.and(ZCCriteria.get
						(new Column("Creator_Zids", "ZID"), zid, 0))
						);
				// Unlike the screen-name lookup, this filters Creator_Zids directly on its own
				// account and zid columns with no join.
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

	@Override
	public Long getCreatorUserIdByCustomDomain(String customDomainName) throws DataAccessException {
		if (customDomainName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.CUSTOM_DOMAIN_NAME, customDomainName);
			Long creatorUserId = (Long) getFromFGCache(key);
			if (creatorUserId == null) {
				Long zcAccountID = getZCAccountID();
				// The id comes from the URL table's SPACE_ID_CREATOR_USER_ID column, matched on
				// the exact URL string. CUSTOMDOMAIN_URL is selected as well, but only the id is
				// read back.
				SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
				selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"));
				selectQuery.addSelectColumn(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"));
				selectQuery.setCriteria(ZCCriteria.get
											(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcAccountID, 0)
											.and(ZCCriteria.get
											(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0))
										);
				Row row = getPublicDBReadPersistence().get(selectQuery).getRow("ZCCustomDomain_Urls");
				if (row != null) {
					creatorUserId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}
			return creatorUserId;
		}
		return null;
	}
	
	@Override
	public Long getCreatorSpaceIdByCustomDomain(String customDomainName) throws DataAccessException {
		if (customDomainName != null) {
			// The same domain name yields a different key than getCreatorUserIdByCustomDomain
			// because the ResourceType differs, so each must be invalidated by its own method.
			String key = generateFGCacheKey(ResourceType.CREATOR_SPACE_ID, Attribute.CUSTOM_DOMAIN_NAME,
					customDomainName);
			Long creatorSpaceId = (Long) getFromFGCache(key);
			if (creatorSpaceId == null) {
				Long zcAccountID = getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
				// Creator_Domain is joined to Creator_Custom_Domain and filtered on the
				// custom-domain table's account and name columns. DOMAIN_ID is selected alongside,
				// but only the space id is returned.
				selectQuery.addJoin(Creator_Custom_Domain.getDomainIdJoin(Join.INNER_JOIN));
				selectQuery.setCriteria(ZCCriteria.get
											(new Column("Creator_Custom_Domain", "ZC_ACCOUNT_ID"), zcAccountID, 0)
											.and(ZCCriteria.get
											(new Column("Creator_Custom_Domain", "DOMAIN_NAME"), customDomainName, 0))
										);
				Row row = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Domain");
				if (row != null) {
					creatorSpaceId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorSpaceId);
				}
			}
			return creatorSpaceId;
		}
		return null;
	}

	@Override
	public Long getCreatorSpaceIdBySubdomain(String subDomainName) throws DataAccessException {
		if (subDomainName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_SPACE_ID, Attribute.SUBDOMAIN_NAME, subDomainName);
			Long creatorSpaceId = (Long) getFromFGCache(key);
			if (creatorSpaceId == null) {
				Long zcAccountID = getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
				// This is the subdomain counterpart of the custom-domain query, joining
				// Creator_Inhouse_Domain and matching its SUBDOMAIN column.
				selectQuery.addJoin(Creator_Inhouse_Domain.getDomainIdJoin(Join.INNER_JOIN));
				selectQuery.setCriteria(ZCCriteria.get
											(new Column("Creator_Inhouse_Domain", "ZC_ACCOUNT_ID"), zcAccountID, 0)
											.and(ZCCriteria.get
											(new Column("Creator_Inhouse_Domain", "SUBDOMAIN"), subDomainName, 0))
										);
				Row row = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Domain");
				if (row != null) {
					creatorSpaceId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorSpaceId);
				}
			}
			return creatorSpaceId;
		}
		return null;
	}

	@Override
	public void invalidateCreatorSpaceIdForCustomDomain(String domainName) {
		if (domainName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_SPACE_ID, Attribute.CUSTOM_DOMAIN_NAME, domainName);
			invalidateFGCache(key);
		}
	}

	@Override
	public void invalidateCreatorSpaceIdForSubdomain(String subDomainName) {
		if (subDomainName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_SPACE_ID, Attribute.SUBDOMAIN_NAME, subDomainName);
			invalidateFGCache(key);
		}
	}

	@Override
	public void invalidateCreatorUserIdForScreenName(String screenName) {
		if (screenName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SCREEN_NAME, screenName);
			invalidateFGCache(key);
		}
	}

	@Override
	public void invalidateCreatorUserIdForZid(Long zid) {
		if (zid != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, zid);
			invalidateFGCache(key);
		}
	}

	@Override
	public Long getSpaceIdByGDomain(String gAppsDomainName) throws DataAccessException {
		if (gAppsDomainName != null) {
			String key = generateFGCacheKey(ResourceType.SPACE_ID, Attribute.GAPPS_DOMAIN_NAME, gAppsDomainName);
			Long spaceId = (Long) getFromFGCache(key);
			if (spaceId == null) {
				Long zcAccountId = getZCAccountID();
				SelectQuery query = new SelectQueryImpl(new Table("Creator_Zids"));
				query.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
				query.addSelectColumn(new Column("Creator_Zids", "ZID"));
	
				// The join links Creator_Zids.CREATOR_USER_ID to
				// GApps_Domain.SPACE_ID_CREATOR_USER_ID, so the criteria can filter on the GApps
				// domain row.
				query.addJoin(
						new Join("Creator_Zids", "GApps_Domain", new String[] { "CREATOR_USER_ID" }, new String[] { "SPACE_ID_CREATOR_USER_ID" }, Join.INNER_JOIN));
	
				Criteria criteria = ZCCriteria.get(new Column("GApps_Domain", "ZC_ACCOUNT_ID"), zcAccountId, 0);
				criteria = criteria.and(ZCCriteria.get(new Column("GApps_Domain", "DOMAIN_NAME"), gAppsDomainName, 0));
		
				query.setCriteria(criteria);
				Row spaceIdRow = getPublicDBReadPersistence().get(query).getRow("Creator_Zids");
				if(spaceIdRow != null){
					// The ZID column, not CREATOR_USER_ID, is returned as the space id and cached
					// under the SPACE_ID key.
					spaceId = (Long) spaceIdRow.get("ZID");
					putToFGCache(key, spaceId);
				}
			}
			return spaceId;
		}
		return null;
	}

	@Override
	public void invalidateSpaceIdForGDomain(String gAppsDomainName) {
		if (gAppsDomainName != null) {
			String key = generateFGCacheKey(ResourceType.SPACE_ID, Attribute.GAPPS_DOMAIN_NAME, gAppsDomainName);
			invalidateFGCache(key);
			// getZCDomain caches under the GAPPS_DOMAIN_NAME attribute, so the ZC_DOMAIN entry for
			// the same name is cleared too. Both calls record a write.
			invalidateZCDomainForDomainName(gAppsDomainName);
		}
	}

	@Override
	public ZIDDetails getZIDDetailsByCreatorUserId(Long creatorUserId) {
		if (creatorUserId != null) {
			String key = generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
			ZIDDetails zidDetails = (ZIDDetails) getFromFGCache(key);
			if (zidDetails == null) {
				// Details come from ZIDDetails.getInstance rather than a query here, and are
				// cached under the ZID_DETAILS key for this user id.
				zidDetails = ZIDDetails.getInstance(creatorUserId);
				putToFGCache(key, zidDetails);
			}
			return zidDetails;
		}
		return null;
	}

	@Override
	public ZIDDetails getZIDDetailsByScreenName(String screenName) throws DataAccessException {
		// Chains two cached lookups: screen name to creator user id, then user id to details; an
		// unknown screen name gives null.
		Long creatorUserId = getCreatorUserIdByScreenName(screenName);
		return creatorUserId != null ? getZIDDetailsByCreatorUserId(creatorUserId) : null;
	}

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
	
	@Override
	public void invalidateCreatorUserIdForCustomDomain(String domainName) {
		if (domainName != null) {
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.CUSTOM_DOMAIN_NAME, domainName);
			invalidateFGCache(key);
		}
	}

	@Override
	public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId) {
		if (creatorUserId != null) {
			String key = generateFGCacheKey(ResourceType.ZC_USERS, Attribute.CREATOR_USER_ID, creatorUserId);
			ZCUsers zcUsers = (ZCUsers) getFromFGCache(key);
			if (zcUsers == null) {
				// Built from ZCUsers.getInstance and cached under the ZC_USERS key for this user
				// id.
				zcUsers = ZCUsers.getInstance(creatorUserId);
				putToFGCache(key, zcUsers);
			}
			return zcUsers;
		}
		return null;
	}

	@Override
	public ZCUsers getZCUsersBySpaceId(Long zid) throws DataAccessException {
		// The zid is resolved through getCreatorUserIdByZid; a null result there makes
		// getZCUsersByCreatorUserId return null.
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

	@Override
	public IntegMeta getIntegMeta() {
		// The cache is checked once without a lock and again inside synchronized(this), so callers
		// on this instance that miss together build and store IntegMetaImpl only once.
		IntegMeta integMeta = (IntegMeta) CacheUtil.getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
		if(integMeta == null) {
			synchronized (this) {
				integMeta = (IntegMeta) CacheUtil.getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
				if(integMeta == null) {
					integMeta = new IntegMetaImpl();
					CacheUtil.putToCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY, integMeta);
				}
			}
		}
		return integMeta;
	}

	@Override
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws MissingMetaObjectException {
		// Walks the cached integration meta: service by id, then version by id, then that
		// version's details.
		return getIntegMeta().getIntegService(serviceId).getServiceVersion(versionId).fetchVersionDetails();
	}

	@Override
	public void invalidateIntegrationMetaSegment() {
		CacheUtil.invalidateCGCache("IntegrationMetaData");
		// Drops the whole integration segment and records a write, so later reads use the supports
		// persistence.
		PublicDBWriteTracker.setWriteHappened();
	}

	@Override
	public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception  {
		// The whole rule map is cached as one entry in the Throttle segment; a miss rebuilds it
		// from ZCThrottle and stores it.
		Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> throttleRules = (Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>>) CacheUtil.getFromCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY);
		if(Objects.isNull(throttleRules)) {
			throttleRules = ZCThrottle.getInstance().getThrottleRules();
			CacheUtil.putToCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY, throttleRules);
		}
		return throttleRules;
	}
	
	@Override
	public Iterator<Row> getCreatorProperties() throws DataAccessException {
		// Not cached: each call queries every row of Creator_Properties, for all account ids.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Properties"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));
		return getPublicDBReadPersistence().get(selectQuery).getRows("Creator_Properties");
	}

	@Override
	public ZCProperties.CreatorProperty getCreatorProperty(String propertyKey) {
		if(propertyKey != null) {
			// The whole ZCProperties object is cached as one entry; each key is then resolved by
			// its getProperty.
			ZCProperties properties = (ZCProperties) CacheUtil.getFromCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY);
			if(Objects.isNull(properties)) {
				properties = ZCPropertiesImpl.getInstance();
				CacheUtil.putToCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY, properties);
			}
			return properties.getProperty(propertyKey);
		}
		// A null key is rejected with a RuntimeException rather than returning null.
		throw new RuntimeException("Property key cannot be null");
	}

	@Override
	public void invalidateCreatorPropertySegment() {
		// Unlike invalidateIntegrationMetaSegment, this does not record a public DB write.
		CacheUtil.invalidateCGCache("CreatorProperty");
	}

	@Override
	@Deprecated
	public ZCDomain getZCDomain(String domainName) throws DataAccessException {
		if (domainName != null) {
			// The key uses GAPPS_DOMAIN_NAME, which is why invalidateSpaceIdForGDomain also clears
			// it.
			String key = generateFGCacheKey(ResourceType.ZC_DOMAIN, Attribute.GAPPS_DOMAIN_NAME, domainName);
			ZCDomain zcDomain = (ZCDomain) getFromFGCache(key);
			if (zcDomain == null) {
				zcDomain = ZCDomainImpl.getInstance(domainName);
				putToFGCache(key, zcDomain);
			}
			return zcDomain;
		}
		return null;
	}

	@Override
	public boolean hasUserAccessedToday(RegistryUser registryUser) {
		try {
			// The first call on a given day finds no date or an older one, stores today and
			// returns false. Later calls that find today's date return true.
			if(Objects.equals(DATE_MANAGER.getToday(), getLastAccessDate(registryUser))) {
				return true;
			} else {
				putLastAccessDate(registryUser, DATE_MANAGER.getToday());
				return false;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override public LQProject getProject() throws LQException {
		// Fetched from the log-query project manager on the first call and kept in a static field
		// for later calls.
		if(project == null) {
			project = LQAccessAPI.getProjectManager().getProject(ZLOGS_QUERY_PUBLIC_PROJECT_NAME);
		}
		return project;
	}
	
	@Override
	public SizeWindow getWindow(Partition partition, long time) throws Exception {
		// Looks in the CassandraPartitionMeta cache first, then asks the data provider. A window
		// found at the provider that is under its limit is returned without being cached.
		SizeWindow currentSizeWindow = (SizeWindow)CacheUtil.getFromCGCache("CassandraPartitionMeta", partition);
		if (currentSizeWindow == null) {
			currentSizeWindow = KassandraDataProvider.getInstance().getSizeWindow(partition);
		}
		
		// A missing or full window is replaced by a new one starting at the given time, and that
		// new window is cached for the partition.
		if(currentSizeWindow == null || currentSizeWindow.hasLimitReached()) {
			currentSizeWindow = new SizeWindow(partition, time);
            CacheUtil.putToCGCache("CassandraPartitionMeta", partition, currentSizeWindow);
		}
		
		return currentSizeWindow;
	}

	private Object getLastAccessDate(RegistryUser registryUser) {
		// Dates are stored in the LastAccessInfo coarse-grained segment, keyed by the registry
		// user key.
		return CacheUtil.getFromCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser));
	}

	private void putLastAccessDate(RegistryUser registryUser, Object localDate) {
		CacheUtil.putToCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser), localDate);
	}

	@Override 
	public CreatorOrg getCurrentOrg(Long spaceId) throws Exception {
		// Orgs are cached in CreatorOrgCache under keys such as "SCOPE_ID_7" for space id 7; a
		// miss builds the org with CreatorOrg.getInstance.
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
		return new StringBuilder().append("SCOPE_ID").append("_").append(scopeId).toString();
	}

	private Object getFromFGCache(String key) {
		// After a recorded write, the handler's value wins and the shared cache is only a
		// fallback. Before any write, only the shared cache is read.
		if (PublicDBWriteTracker.hasWriteHappened()) {			
			Object value = PublicDBThreadLocalCacheHandler.get(key);
			return value == null ? CacheUtil.getFromFGCache(SCOPE, key) : value;
		} else {
			return CacheUtil.getFromFGCache(SCOPE, key);
		}
	}

	private void putToFGCache(String key, Object value) {
		// After a recorded write, new values go only to the handler and never reach the shared
		// fine-grained cache.
		if (PublicDBWriteTracker.hasWriteHappened()) {			
			PublicDBThreadLocalCacheHandler.put(key, value);
		} else {
			CacheUtil.putToFGCache(SCOPE, key, value);
		}
	}
	
	private void invalidateFGCache(String key) {
		// The shared entry is always cleared. The handler entry is cleared only if a write was
		// already recorded before this call, and only then is the write recorded.
		CacheUtil.invalidateFGCache(SCOPE, key);
		if (PublicDBWriteTracker.hasWriteHappened()) {			
			PublicDBThreadLocalCacheHandler.invalidate(key);
		}
		PublicDBWriteTracker.setWriteHappened();
	}	

	private String generateFGCacheKey(ResourceType resourceType, Attribute attributeType, Object attributeValue) {
		// For example, CREATOR_SPACE_ID, SUBDOMAIN_NAME and "shop" give
		// "CREATOR_SPACE_ID-SUBDOMAIN_NAME-shop". A null attribute or value leaves just the
		// resource name.
		StringBuilder sb = new StringBuilder();
		sb.append(resourceType);
		if (attributeType != null && attributeValue != null) {
			sb.append("-").append(attributeType).append("-").append(attributeValue);
		}
		return sb.toString();
	}

	private String generateRegistryUserFGCacheKey(RegistryUser registryUser) {
		// Registry id 3 and zuid 9 give "3_9".
		return registryUser.getRegistryId() + "_" + registryUser.getZuid();
	}

	private void invalidateZCDomainForDomainName(String domainName) {
		if (domainName != null) {
			String key = generateFGCacheKey(ResourceType.ZC_DOMAIN, Attribute.GAPPS_DOMAIN_NAME, domainName);
			invalidateFGCache(key);
		}
	}

	@Override 
	public String[] getTQSharedStandardTopics() throws MetaException {
		try {
			// Both attribute arguments are null, so the key is just
			// "TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS", one entry shared by all callers.
			String key = generateFGCacheKey(ResourceType.TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS, null, null);
			String[] topics = (String[]) getFromFGCache(key);

			if(topics == null) { 
				// A DataAccessException from the query is rethrown as MetaException.
				topics = getActiveSharedTopics(TaskQueueMeta.Type.STANDARD);				
				putToFGCache(key, topics);
			}
			return topics;
		} catch(DataAccessException e) {
			throw new MetaException(e);
		}
	}

	@Override 
	public String[] getTQSharedFIFOTopics() throws MetaException {
		try {
			String key = generateFGCacheKey(ResourceType.TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS, null, null);
			String[] topics = (String[]) getFromFGCache(key);

			if(topics == null) { 
				topics = getActiveSharedTopics(TaskQueueMeta.Type.FIFO);
				putToFGCache(key, topics);
			}
			return topics;
		} catch(DataAccessException e) {
			throw new MetaException(e);
		}
	}

	private String[] getActiveSharedTopics(TaskQueueMeta.Type type) throws DataAccessException {
		// Selects rows whose STATUS is the active value and whose TYPE matches the requested queue
		// type, then collects only TOPIC_NAME.
		SelectQuery selectQuery = (SelectQuery) new SelectQueryImpl(new Table("Task_Queue_Shared_Topic"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "SHARED_TOPIC_ID"));
		selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "TOPIC_NAME"));
		
		Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "STATUS"), TaskQueueMeta.TopicStatus.ACTIVE.getValue(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "TYPE"), type.getValue(), 0));
		selectQuery.setCriteria(criteria);

		List<String> topics = new ArrayList<>();
		Iterator<Row> rows = getPublicDBReadPersistence().get(selectQuery).getRows("Task_Queue_Shared_Topic");

		while (rows.hasNext()) {
			topics.add((String) rows.next().get("TOPIC_NAME"));
		}

		// No matching rows give an empty, non-null array, which the topic getters cache like any
		// other result.
		return topics.toArray(String[]::new);
	}
}
