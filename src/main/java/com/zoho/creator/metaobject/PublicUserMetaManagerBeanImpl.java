/*
 * Lookup and cache layer over the public database that resolves the current account, users, screen
 * names, domains, integration services, throttles, properties, org data and task-queue topics.
 * Most lookups follow one path: build a key with generateFGCacheKey, try getFromFGCache, and on a
 * miss run a query scoped by getZCAccountID on the persistence chosen by
 * getPublicDBReadPersistence, then store the result with putToFGCache. Other data lives in named
 * CG cache segments reached through CCDIUtil. The PublicDBWriteTracker flag links these parts:
 * once it is set, off-premise reads move from the no-transaction persistence to the lite one, and
 * FG cache puts go to PublicDBThreadLocalCacheHandler instead of the shared FG cache. Each call to
 * invalidateFGCache ends by setting that flag. Small wrappers turn checked failures into
 * DataAccessException, MetaException or RuntimeException.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.datastax.driver.core.LocalDate;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.ValueList;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Creator_Custom_Domain;
import com.zoho.creator.entitymodel.appcreator.Creator_Inhouse_Domain;
import com.zoho.creator.framework.feature.recordaudit.StaticSizeRecordAuditWindowInfo;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.cassandra.Feature;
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
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicIntegService;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMeta;
import com.zoho.creator.metaobject.taskqueue.ExecutionPoolsMetaImpl;
import com.zoho.creator.metaobject.taskqueue.TaskQueueMeta;
import com.zoho.creator.metaobject.throttling.DynamicThrottlesRule;
import com.zoho.creator.metaobject.throttling.Resource;
import com.zoho.creator.metaobject.throttling.Throttle;
import com.zoho.creator.metaobject.throttling.ZCThrottle;
import com.zoho.creator.metaobject.zcproperties.ZCProperties;
import com.zoho.creator.publicdbtracker.PublicDBThreadLocalCacheHandler;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class PublicUserMetaManagerBeanImpl
								implements PublicUserMetaManagerBean
{
	/**
	 * Used as the bean lookup scope and also as the FG cache scope passed to CCDIUtil, so every FG
	 * key built here lives under this one scope.
	 */
	private static final String SCOPE = "Public";
	private static final Logger LOGGER = Logger.getLogger(PublicUserMetaManagerBeanImpl.class.getName());
	/**
	 * Filled lazily by getInstance. Several lookups call back through it, as in
	 * getInstance().getZCAccountID(), rather than through this instance.
	 */
	private static PublicUserMetaManagerBean bean;
	/**
	 * Lite persistence. It is the only write persistence, and it is the read persistence
	 * on-premise or once the write flag is set.
	 */
	private static Persistence publicPersistenceLite;
	/**
	 * No-transaction persistence. Off-premise reads use it until the write flag is set, and
	 * getPublicDBNoTransactionWritePersistence returns it cast to Persistence.
	 */
	private static ReadOnlyPersistence publicNoTransPersistence;
	/**
	 * Log-query project, resolved by name on the first getProject call and reused after that.
	 */
	private static LQProject project;
	/**
	 * Filled on the first call to the synchronized getPublicDBRequiresWritePersistence and reused
	 * after that.
	 */
	private static Persistence publicRequiresPersistence;

	/**
	 * Names the kind of value being cached and forms the first part of every FG cache key built by
	 * generateFGCacheKey.
	 */
	private enum ResourceType
	{
		CREATOR_USER_ID, SCREEN_NAME_ID, ZC_DOMAIN_CREATOR_USER_ID, ZC_CUSTOMDOMAIN_CREATOR_USER_ID, ZC_ACCOUNT, GROUP_WORKSPACE_IDS, ZID_DETAILS, ZC_USERS, ZC_DOMAIN,
		SPACE_ID, CREATOR_CUSTOM_DOMAIN, CREATOR_INHOUSE_DOMAIN, TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS, TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS, TASK_QUEUE_EXECUTION_POOLS
	}

	/**
	 * Names the value that a key was looked up by and forms the optional middle part of an FG
	 * cache key.
	 */
	private enum Attribute
	{
		ZID, SCREEN_NAME, SCREEN_NAME_ID, CREATOR_USER_ID, DOMAIN_NAME, CUSTOMDOMAIN_NAME, ZC_ACCOUNT_ID, SUB_DOMAIN, GROUP_ID, GAPPS_DOMAIN_NAME
	}

	/**
	 * Both persistences must be present. A lookup failure is logged and rethrown as
	 * RuntimeException, which makes class initialization fail with ExceptionInInitializerError, so
	 * no static accessor can be used afterwards.
	 */
	static
	{
		try
		{
			publicPersistenceLite = (Persistence) BeanUtil.lookup("CreatorPersistenceLite",SCOPE);
			publicNoTransPersistence = (ReadOnlyPersistence) BeanUtil.lookup("NoTransactionPersistence",SCOPE);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception occurred while fetching persistence for public DB", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the bean registered as PublicUserMetaManagerBean in the Public scope, looks it up
	 * once and reuses it. A lookup failure surfaces as RuntimeException.
	 */
	public static PublicUserMetaManagerBean getInstance()
	{
		try
		{
			if(bean == null)
			{
				bean = (PublicUserMetaManagerBean) BeanUtil.lookup("PublicUserMetaManagerBean",SCOPE);
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return bean;
	}

	/**
	 * On-premise the lite persistence is always used. Elsewhere the choice depends on
	 * PublicDBWriteTracker.hasWriteHappened(): true gives the lite persistence, false gives the
	 * no-transaction one. For example, once invalidateFGCache has set the flag, the next
	 * getZCAccountID query runs on publicPersistenceLite.
	 */
	public static ReadOnlyPersistence getPublicDBReadPersistence()
	{
		if (ZohoCreatorUtil.IS_ONPREMISE)
		{
			return publicPersistenceLite;
		}
		return PublicDBWriteTracker.hasWriteHappened() ? publicPersistenceLite : publicNoTransPersistence;
	}

	/**
	 * Same result as getPublicDBReadPersistence; it only delegates.
	 */
	public static ReadOnlyPersistence getPersistence() throws Exception
	{
		return getPublicDBReadPersistence();
	}

	/**
	 * Follows getPersistence: no transaction support until this thread has written to the public DB,
	 * and always supported on-premise.
	 */
	public static com.zoho.creator.cda.access.db.TransactionType getTransactionType() throws Exception
	{
		if (ZohoCreatorUtil.IS_ONPREMISE)
		{
			return com.zoho.creator.cda.access.db.TransactionType._SUPPORTS;
		}
		return PublicDBWriteTracker.hasWriteHappened() ? com.zoho.creator.cda.access.db.TransactionType._SUPPORTS : com.zoho.creator.cda.access.db.TransactionType._NO_SUPPORT;
	}

	/**
	 * Writes always go to the lite persistence, whatever the write flag or the on-premise setting.
	 */
	public static Persistence getPublicDBWritePersistence()
	{
		return publicPersistenceLite;
	}

	/**
	 * Persistence that always runs in its own required transaction. Looked up on first use under
	 * the bean name "PublicRequiresPersistence".
	 */
	public static synchronized Persistence getPublicDBRequiresWritePersistence()
	{
		if(publicRequiresPersistence == null)
		{
			try
			{
				publicRequiresPersistence = (Persistence) BeanUtil.lookup("PublicRequiresPersistence",SCOPE);
			}
			catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}
		return publicRequiresPersistence;
	}

	/**
	 * Returns the no-transaction persistence cast to Persistence, so callers get write methods on
	 * the same object that serves no-transaction reads.
	 */
	public static Persistence getPublicDBNoTransactionWritePersistence()
	{
		return (Persistence) publicNoTransPersistence;
	}

	public static ReadOnlyPersistence getPublicDBNoTransactionReadPersistence()
	{
		return publicNoTransPersistence;
	}

	/**
	 * Key for a ZID lookup. For example, zid 12345 gives "CREATOR_USER_ID-ZID-12345".
	 */
	private String getCreatorUserId_attr_Zid_CacheKey(Long zid)
	{
		return generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, zid);
	}
	
	/**
	 * Resolves a ZID to a creator user id through the Creator_Zids row of the current ZC account.
	 * A null ZID or -100 returns null without a query. Hits are cached. A missing row caches
	 * nothing, so each later call for that ZID queries again.
	 */
	public Long getCreatorUserIdByZid(Long Zid)
	                        	throws DataAccessException
	{
		if(Zid == null || Zid == -100L)
		{
			return null;
		}

		String key = getCreatorUserId_attr_Zid_CacheKey(Zid);
		Long creatorUserId = (Long) getFromFGCache(key);
		if(creatorUserId == null)
		{
			// The account id comes through the looked-up bean. It throws DataAccessException when
			// ZC_Account has no row, and that exception propagates out of this method.
			Long zcaidSurrogateKey = getInstance().getZCAccountID();
			Row row = getPublicDBReadPersistence().get("Creator_Zids", ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).
						and(ZCCriteria.get(new Column("Creator_Zids","ZID"),Zid,0)) ).getRow("Creator_Zids");
			if(row != null)
			{
				creatorUserId = (Long) row.get("CREATOR_USER_ID");
				putToFGCache(key, creatorUserId);
			}
		}

		return creatorUserId;
	}
	/**
	 * Clears only the ZID key. Through invalidateFGCache it also sets the write flag, so later
	 * reads use the lite persistence.
	 */
	public void invalidate_CreatorUserId_attr_Zid_Cache(Long Zid)
	                        throws Exception
	{
		if(Zid != null)
		{
			String key = generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.ZID, Zid);
			invalidateFGCache(key);
		}
	}

	/**
	 * Key for a screen-name lookup, for example "SCREEN_NAME_ID-SCREEN_NAME-alice" for the name
	 * alice.
	 */
	private String getScreenNameId_attr_ScreeName_CacheKey(String screenName)
	{
		return generateFGCacheKey(ResourceType.SCREEN_NAME_ID, Attribute.SCREEN_NAME, screenName);
	}

	/**
	 * First step of the screen-name chain. Blank names return null. The method looks up
	 * SCREEN_NAME_ID in Creator_ScreenNames for the current account and caches only ids that are
	 * found.
	 */
	private Long getScreenNameId(String screenName)
	                        throws Exception
	{
		if(StringUtils.isNotBlank(screenName))
		{
			String key = getScreenNameId_attr_ScreeName_CacheKey(screenName);
			Long screenNameId = (Long) getFromFGCache(key);
			if(screenNameId == null)
			{
				Long zcaidSurrogateKey = getZCAccountID();
				Row row = getPublicDBReadPersistence().get("Creator_ScreenNames", ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).
											and(ZCCriteria.get(new Column("Creator_ScreenNames","SCREEN_NAME"),screenName,0)) ).getRow("Creator_ScreenNames");
				if(row != null)
				{
					screenNameId = (Long) row.get("SCREEN_NAME_ID");
					putToFGCache(key, screenNameId);
				}
			}
			return screenNameId;
		}
		return null;
	}

	public void invalidate_ScreenNameId_attr_ScreenName_Cache(String screenName) throws Exception
	{
		if(StringUtils.isNotBlank(screenName))
		{
			String key = getScreenNameId_attr_ScreeName_CacheKey(screenName);
			invalidateFGCache(key);
		}
	}

	private String getCreatorUserId_attr_ScreenNameId_CacheKey(Long screenNameId)
	{
		return generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SCREEN_NAME_ID, screenNameId);
	}

	/**
	 * Second step of the screen-name chain: maps a screen-name id to a creator user id through
	 * Creator_Zids. The filter is SCREEN_NAME_ID alone, with no account criterion. Null input
	 * returns null.
	 */
	private Long getCreatorUserIdByScreenNameId(Long screenNameId) throws Exception
	{
		if(screenNameId != null)
		{
			String key = getCreatorUserId_attr_ScreenNameId_CacheKey(screenNameId);
			Long creatorUserId = (Long) getFromFGCache(key);
			if(creatorUserId == null)
			{
				Row row = getPublicDBReadPersistence().get("Creator_Zids", ZCCriteria.get(new Column("Creator_Zids", "SCREEN_NAME_ID"),screenNameId,0)).getRow("Creator_Zids");
				if(row != null)
				{
					creatorUserId = (Long) row.get("CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}
			return creatorUserId;
		}
		return null;
	}
	
	public void invalidate_CreatorUserId_attr_ScreenNameId_Cache(Long screenNameId) throws Exception
	{
		if(screenNameId != null)
		{
			String key = getCreatorUserId_attr_ScreenNameId_CacheKey(screenNameId);
			invalidateFGCache(key);
		}
	}

	private String getCreatorUserId_attr_DomainName_CacheKey(String domainName)
	{
		return generateFGCacheKey(ResourceType.ZC_DOMAIN_CREATOR_USER_ID, Attribute.DOMAIN_NAME, domainName);
	}

	/**
	 * Maps a GApps_Domain DOMAIN_NAME in the current account to its SPACE_ID_CREATOR_USER_ID. The
	 * key uses the ZC_DOMAIN_CREATOR_USER_ID resource, so it cannot collide with the
	 * CREATOR_USER_ID keys.
	 */
	private Long getCreatorUserIdByDomainName(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getCreatorUserId_attr_DomainName_CacheKey(domainName);
			Long creatorUserId = (Long)getFromFGCache(key);
			if(creatorUserId == null)
			{
				Long zcaidSurrogateKey = getInstance().getZCAccountID();
				Row row = getPublicDBReadPersistence().get("GApps_Domain", ZCCriteria.get(new Column("GApps_Domain", "ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).
										and(ZCCriteria.get(new Column("GApps_Domain","DOMAIN_NAME"),domainName,0)) ).getRow("GApps_Domain");
				if(row != null)
				{
					creatorUserId = (Long) row.get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}
			return creatorUserId;
		}
		return null;
	}

	/**
	 * Clears the creator-user-id key and also the ZCDomain key for the same name, so the next
	 * getZCDomain call rebuilds its object as well.
	 */
	public void invalidate_CreatorUserId_attr_DomainName_Cache(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getCreatorUserId_attr_DomainName_CacheKey(domainName);
			invalidateFGCache(key);
			invalidate_ZCDomain_attr_DomainName(domainName);
		}
	}

	/**
	 * Two cached steps: screen name to screen-name id, then id to creator user id. A null from the
	 * first step falls through to null.
	 */
	public Long getCreatorUserIdByScreenName(String screenName) throws Exception
	{
		return getCreatorUserIdByScreenNameId(getScreenNameId(screenName));
	}

	/**
	 * Not cached: each call queries Invited_User_Workspaces for this account and email. A blank
	 * email throws RuntimeException instead of returning an empty iterator.
	 */
	public Iterator<Row> getInvitedUserWorkspaces(String emailId) throws Exception
	{
		if(StringUtils.isNotBlank(emailId))
		{
			Long zcAccountID = getZCAccountID();
			Iterator<Row> row = getPublicDBReadPersistence().get("Invited_User_Workspaces", 
					ZCCriteria.get(new Column("Invited_User_Workspaces", "ZC_ACCOUNT_ID"), zcAccountID, 0).
					and(ZCCriteria.get(new Column("Invited_User_Workspaces", "EMAIL_ID"), emailId, 0))).
					getRows("Invited_User_Workspaces");
			return row;
		}
		throw new RuntimeException("Invalid EmailID. Email ID cannot be Blank.");
	}

	/**
	 * Collects the SPACE_ID of every Group_Workspaces row for the group in this account. A null
	 * groupId throws RuntimeException.
	 */
	public Set<Long> getGroupWorkspaceids(Long groupId) throws Exception
	{
		if(groupId != null)
		{
			String key = generateFGCacheKey(ResourceType.GROUP_WORKSPACE_IDS, Attribute.GROUP_ID, groupId);
			Set<Long> spaceIds = (Set<Long>) getFromFGCache(key);
			if(spaceIds == null)
			{
				Long zcAccountID = getZCAccountID();
				Iterator<Row> spaceIdsRows = getPublicDBReadPersistence().get("Group_Workspaces", ZCCriteria.get(new Column("Group_Workspaces", "ZC_ACCOUNT_ID"), zcAccountID, 0).
						and(ZCCriteria.get(new Column("Group_Workspaces", "ZOHO_GROUP_ID"), groupId, 0))).getRows("Group_Workspaces");
				// With no rows an empty set is still cached, so a group without workspaces is not
				// queried again until invalidateGroupWorkspaceIds runs.
				if(spaceIdsRows.hasNext())
				{
					spaceIds = new HashSet<Long>();
					while(spaceIdsRows.hasNext())
					{
						Row spaceIdRow = spaceIdsRows.next();
						spaceIds.add((Long) spaceIdRow.get("SPACE_ID"));
					}
				}
				else
				{
					// Collections.EMPTY_SET is immutable, so in this case callers cannot add to
					// the returned set.
					spaceIds = Collections.EMPTY_SET;
				}
				putToFGCache(key, spaceIds);
			}

			return spaceIds;
		}
		throw new RuntimeException("Invalid GroupID. GroupID cannot be null.");
	}

	public void invalidateGroupWorkspaceIds(Long groupId) throws Exception
	{
		if(groupId != null)
		{
			String key = generateFGCacheKey(ResourceType.GROUP_WORKSPACE_IDS, Attribute.GROUP_ID, groupId);
			invalidateFGCache(key);
		}
	}

	/**
	 * Chains domain name to creator user id to ZIDDetails. A null at either step returns null.
	 */
	public Long getDomainSpaceZid(String domainName) throws Exception
	{
		ZIDDetails zidDetails = getZIDDetailsByCreatorUserID(getCreatorUserIdByDomainName(domainName));
		if(zidDetails != null)
		{
			return zidDetails.getZid();
		}
		return null;
	}

	private String getZidDetails_attr_CreatorUserId_CacheKey(Long creatorUserId)
	{
		return generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
	}

	/**
	 * Builds the same key as getZidDetails_attr_CreatorUserId_CacheKey. On a miss
	 * ZIDDetails.getInstance loads the details, and a null result is not cached.
	 */
	public ZIDDetails getZIDDetailsByCreatorUserID(Long creatorUserId)
	                        throws Exception
	{
		if(creatorUserId != null)
		{
			String key = generateFGCacheKey(ResourceType.ZID_DETAILS, Attribute.CREATOR_USER_ID, creatorUserId);
			ZIDDetails instance = (ZIDDetails) getFromFGCache(key);
			if(instance == null)
			{
				instance = ZIDDetails.getInstance(creatorUserId);
				if(instance != null)
				{
					putToFGCache(key, instance);
				}
			}
			return instance;
		}
		return null;
	}

	public void invalidate_ZidDetails_attr_CreatorUserId_Cache(Long creatorUserId)
	                        throws Exception
	{
		if(creatorUserId != null)
		{
			String key = getZidDetails_attr_CreatorUserId_CacheKey(creatorUserId);
			invalidateFGCache(key);
		}
	}

	public String getZCUser_attr_CreatorUserId_CacheKey(Long creatorUserId)
	{
		return generateFGCacheKey(ResourceType.ZC_USERS, Attribute.CREATOR_USER_ID, creatorUserId);
	}

	/**
	 * On a miss ZCUsers.getInstance loads the user. Only non-null instances are cached, so an
	 * unknown id is loaded again on every call.
	 */
	public ZCUsers getZCUsers(Long creatorUserId)
	                        throws Exception
	{
		if(creatorUserId != null)
		{
			String key = getZCUser_attr_CreatorUserId_CacheKey(creatorUserId);
			ZCUsers instance = (ZCUsers) getFromFGCache(key);
			if(instance == null)
			{
				instance = ZCUsers.getInstance(creatorUserId);
				if(instance != null)
				{
					putToFGCache(key, instance);
				}
			}
			return instance;
		}
		return null;
	}

	public void invalidate_ZCUser_attr_CreatorUserId_Cache(Long creatorUserId)
	                        throws Exception
	{
		if(creatorUserId != null)
		{
			String key = getZCUser_attr_CreatorUserId_CacheKey(creatorUserId);
			invalidateFGCache(key);
		}
	}

	/**
	 * ZID to creator user id to ZCUsers. A null at either step yields null.
	 */
	public ZCUsers getZCUsersByZuid(Long zid)
	                        throws Exception
	{
		return getZCUsers(getCreatorUserIdByZid(zid));
	}

	public ZCUsers getZCUsersByScreenName(String screenName)
	                        throws Exception
	{
		return getZCUsers(getCreatorUserIdByScreenName(screenName));
	}

	private String getZCDomain_attr_DomainName_CacheKey(String domainName)
	{
		return generateFGCacheKey(ResourceType.ZC_DOMAIN, Attribute.DOMAIN_NAME, domainName);
	}

	/**
	 * There is no attribute part, so the key is just "ZC_ACCOUNT": one account id per FG scope.
	 */
	private String getZCAccount_attr_ZCAccountID_CacheKey()
	{
		return generateFGCacheKey(ResourceType.ZC_ACCOUNT, null, null);
	}

	/**
	 * A blank name returns null. On a miss ZCDomainImpl.getInstance builds the domain, and its
	 * result is put to the cache.
	 */
	public ZCDomain getZCDomain(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getZCDomain_attr_DomainName_CacheKey(domainName);
			ZCDomain instance = (ZCDomain) getFromFGCache(key);
			if(instance == null)
			{
				instance = ZCDomainImpl.getInstance(domainName);
				putToFGCache(key, instance);
			}
			return instance;
		}
		return null;
	}

	/**
	 * Account id that scopes most queries in this class. It comes from the first ZC_Account row.
	 * An empty table or a null id throws DataAccessException and nothing is cached, so the next
	 * call queries again.
	 */
	public Long getZCAccountID() throws DataAccessException
	{
		String key = getZCAccount_attr_ZCAccountID_CacheKey();
		Long instance = (Long) getFromFGCache(key);
		if(instance == null)
		{
			SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
			zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
            DataObject zcAccountDobj = getPublicDBReadPersistence().get(zcAccountQuery);
            if (zcAccountDobj != null && ! zcAccountDobj.isEmpty()) {
                Row r = zcAccountDobj.getFirstRow("ZC_Account");

            	if(r != null)
                {
                    instance = (Long) r.get("ZC_ACCOUNT_ID");
                }
            }
            if(instance==null){
                throw new DataAccessException("No ZC_Account row");
            }
			putToFGCache(key, instance);
		}
			
		return instance;
	}

	/**
	 * Called only from invalidate_CreatorUserId_attr_DomainName_Cache.
	 */
	private void invalidate_ZCDomain_attr_DomainName(String domainName) throws Exception
	{
		if(StringUtils.isNotBlank(domainName))
		{
			String key = getZCDomain_attr_DomainName_CacheKey(domainName);
			invalidateFGCache(key);
		}
	}

	/**
	 * Resolves a custom domain URL to ZIDDetails through ZCCustomDomain_Urls. It shares its cache
	 * key with getCreatorUserIdByCustomDomain, so either method fills the key for the other.
	 */
	public ZIDDetails getZIDDetailsForZCCustomDomain(String CustomDomainName) throws Exception
	{
		if(StringUtils.isNotBlank(CustomDomainName))
		{
			String key = getCreatorUserId_attr_CustomDomainName_CacheKey(CustomDomainName);
			Long creatorUserId = (Long) getFromFGCache(key);
			if(creatorUserId == null)
			{
				Long zcaidSurrogateKey = getZCAccountID();
				DataObject dataObject = getPublicDBReadPersistence().get("ZCCustomDomain_Urls", ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"),zcaidSurrogateKey,0).
										and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"),CustomDomainName,0)) );
				// containsTable confirms that a row came back before getFirstRow is used. An
				// unknown domain caches nothing and returns null.
				if(dataObject.containsTable("ZCCustomDomain_Urls"))
				{
					creatorUserId = (Long)dataObject.getFirstRow("ZCCustomDomain_Urls").get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}

			return creatorUserId != null ? getZIDDetailsByCreatorUserID(creatorUserId) : null;
		}
		return null;
	}

	private String getCreatorUserId_attr_CustomDomainName_CacheKey(String CustomDomainName)
	{
		return generateFGCacheKey(ResourceType.ZC_CUSTOMDOMAIN_CREATOR_USER_ID, Attribute.CUSTOMDOMAIN_NAME, CustomDomainName);
	}

	public void invalidate_CreatorUserId_attr_CustomDomainName_Cache(String CustomDomainName) throws Exception
	{
		if(StringUtils.isNotBlank(CustomDomainName))
		{
			String key = getCreatorUserId_attr_CustomDomainName_CacheKey(CustomDomainName);
			invalidateFGCache(key);
		}
	}

	private String getCreatorUserId_attr_SubDomain_CacheKey(String subDomain)
	{
		return generateFGCacheKey(ResourceType.CREATOR_USER_ID, Attribute.SUB_DOMAIN, subDomain);
	}

	/**
	 * Maps an Account_Properties SUBDOMAIN in this account to SPACE_ID_CREATOR_USER_ID and then to
	 * ZIDDetails.
	 */
	public ZIDDetails getZIDDetailsForAccountPropertiesSubDomain(String subDomain) throws Exception
	{
		if(StringUtils.isNotBlank(subDomain))
		{
			String key = getCreatorUserId_attr_SubDomain_CacheKey(subDomain);
			Long creatorUserId =  (Long)getFromFGCache(key);
			if(creatorUserId == null)
			{
				Long zcAccountID = getZCAccountID();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Properties"));
				selectQuery.addSelectColumn(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"),zcAccountID,0).
					and(ZCCriteria.get(new Column("Account_Properties","SUBDOMAIN"),subDomain,0)));
				DataObject dataObject = getPublicDBReadPersistence().get(selectQuery);
				// When no row matches, creatorUserId stays null and getZIDDetailsByCreatorUserID
				// turns it into a null result.
				if(!dataObject.isEmpty())
				{
					creatorUserId = (Long)dataObject.getRow("Account_Properties").get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}
			return getZIDDetailsByCreatorUserID(creatorUserId);
		}
		return null;
	}

	public void invalidate_CreatorUserId_attr_SubDomain_Cache(String subdomain) throws Exception
	{
		if(StringUtils.isNotBlank(subdomain))
		{
			String key = getCreatorUserId_attr_SubDomain_CacheKey(subdomain);
			invalidateFGCache(key);
		}
	}
	
	/**
	 * Fetches the connection ID for the provided link name, using the integration meta cache
	 * and falling back to a database lookup.
	 * @param linkName - Link name of the connection.
	 * @return Returns the ID of the connection associated with the provided link name.
	 * @throws Exception
	 */
	private Long getConnectionId(String linkName) throws Exception
	{
		// The cache here is the integration meta book keeper, not the FG cache. The fallback query
		// goes through DataAccess, not the public persistence chosen above. An unknown link name
		// returns null and is not cached.
		Long connectionId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getConnectionId(linkName);
		if(connectionId == null)
		{
			DataObject dataObject = DataAccess.get("Admin_Connection_Details", ZCCriteria.get(new Column("Admin_Connection_Details","LINK_NAME"),linkName,0));
			Row appRow = dataObject.getRow("Admin_Connection_Details");
			if(appRow!=null)
			{
				connectionId = (Long) appRow.get("CONNECTION_ID");
				CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putConnectionId(linkName, connectionId);
			}
		}
	    return connectionId;
	}
	
	/**
	 * Fetches all integration services, using the integration meta cache
	 * and loading them when they are not cached yet.
	 * @return Returns the map of all services keyed by service ID.
	 * @throws Exception
	 */
	private LinkedHashMap<Long, ZCPublicIntegService> getAllServicesMap() throws Exception
	{
		// On a miss every service is loaded at once and stored as one map. The LinkedHashMap keeps
		// load order, which getAllIntegServices iterates in.
		LinkedHashMap<Long,ZCPublicIntegService> allServices = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getAllServices();
		if(allServices == null)
		{
			allServices = ZCPublicIntegService.getInstances();
			CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putAllServices(allServices);
		}
		return allServices;
	}
	
	public Iterator<ZCPublicIntegService> getAllIntegServices() throws Exception
	{
		LinkedHashMap<Long,ZCPublicIntegService> allServices = getAllServicesMap();
		return allServices.values().iterator();
	}
	
	/**
	 * An unknown or null id throws MissingMetaObjectException rather than returning null.
	 */
	public ZCPublicIntegService getIntegService(Long serviceId) throws Exception
	{
		LinkedHashMap<Long,ZCPublicIntegService> allServices = getAllServicesMap();
		if(allServices.get(serviceId)!=null)
		{
			return allServices.get(serviceId);
		}
		throw new MissingMetaObjectException("ZCPublicIntegService does not exist for serviceId", "ZCPublicIntegService", String.valueOf(serviceId));
	}
	
	/**
	 * An unresolved link name gives a null id, which then fails in getIntegService(Long) with
	 * MissingMetaObjectException.
	 */
	public ZCPublicIntegService getIntegService(String serviceLinkName) throws Exception
	{
		Long serviceId = getIntegrationServiceId(serviceLinkName);
		return getIntegService(serviceId);
	}
	
	private Long getIntegrationServiceId(String serviceLinkName) throws Exception
	{
		Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegrationServiceId(serviceLinkName);
		if(serviceId == null)
		{
			DataObject dataObject = DataAccess.get("Integration_Service", ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), serviceLinkName, 0));
			Row serviceVersionRow = dataObject.getRow("Integration_Service");
			if(serviceVersionRow != null) {
				serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
				CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegrationServiceId(serviceLinkName, serviceId);
			}
		}
		return serviceId;
	}
	
	/**
	 * Maps a Service_Version VERSION_ID to its SERVICE_ID and caches it in the book keeper keyed
	 * by version id.
	 */
	private Long getIntegServiceId(Long serviceVersionId) throws Exception
	{
		Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegServiceId(serviceVersionId);
		if(serviceId == null)
		{
			DataObject dataObject = DataAccess.get("Service_Version", ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), serviceVersionId, 0));
			Row serviceVersionRow = dataObject.getRow("Service_Version");
			if(serviceVersionRow != null) {
				serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
				CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegServiceId(serviceVersionId, serviceId);
			}
		}
		return serviceId;
	}
	
	public ZCPublicIntegService getIntegServiceByVersion(Long serviceVersionId) throws Exception
	{
		Long serviceId = getIntegServiceId(serviceVersionId);
		return getIntegService(serviceId);
	}
	
	/**
	 * Same as the id overload but matches Service_Version LINK_NAME, and the book keeper stores it
	 * under the link name.
	 */
	private Long getIntegServiceId(String versionLinkName) throws Exception
	{
		Long serviceId = CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().getIntegServiceId(versionLinkName);
		if(serviceId == null)
		{
			DataObject dataObject = DataAccess.get("Service_Version", ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0));
			Row serviceVersionRow = dataObject.getRow("Service_Version");
			if(serviceVersionRow != null) {
				serviceId = (Long) serviceVersionRow.get("SERVICE_ID");
				CGCacheBookKeeper.getIntegrationMetaCacheBookKeeper().putIntegServiceId(versionLinkName, serviceId);
			}
		}
		return serviceId;
	}
	
	public ZCPublicIntegService getIntegServiceByVersion(String versionLinkName) throws Exception
	{
		Long serviceId = getIntegServiceId(versionLinkName);
		return getIntegService(serviceId);
	}
	
	/**
	 * Throws MissingMetaObjectException if the service is unknown. Version lookup and the detail
	 * fetch are left to ZCPublicIntegService.
	 */
	public ZCPublicServiceVersionDetails getIntegServiceVersionDetails(Long serviceId, Long versionId) throws Exception
	{
		return getIntegService(serviceId).getServiceVersion(versionId).fetchVersionDetails();
	}
	
	/**
	 * Not cached. Returns PRE_PROCESS_SCRIPT of the first row for the API, or null when there is
	 * none.
	 */
	public String getApiRequestTransformerScript(Long apiId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);
		selectQuery.setCriteria(apiIdCriteria);
		Iterator<Row> apiRequestItr = getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Request_Transformer");
		return apiRequestItr.hasNext() ? (String) apiRequestItr.next().get("PRE_PROCESS_SCRIPT") : null;
	}

	/**
	 * Matches on both API id and response code. For example, apiId 7 with code 404 returns the
	 * POST_PROCESS_SCRIPT of the first row for that pair, or null.
	 */
	public String getApiResponseTransformerScript(Long apiId, int responseCode) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
		Criteria responseCodeCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode, 0);
		selectQuery.setCriteria(apiIdCriteria.and(responseCodeCriteria));
		Iterator<Row> apiResponseItr = getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Response_Transformer");
		return apiResponseItr.hasNext() ? (String) apiResponseItr.next().get("POST_PROCESS_SCRIPT") : null;
	}

	/**
	 * Not cached. Returns every response transformer row for the API, ordered on RESPONSE_CODE.
	 */
	public Iterator<Row> getApiResponseTransformerRows(Long apiId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "*"));
		Criteria apiIdCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
		selectQuery.setCriteria(apiIdCriteria);
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", true));
		return getPublicDBReadPersistence().get(selectQuery).getRows("Service_Version_Api_Response_Transformer");
	}

	/**
	 * Drops the whole IntegrationMetaData CG segment, including the IntegMeta built by
	 * getIntegMeta. It then sets the write flag, so later reads use the lite persistence.
	 */
	public void invalidateIntegrationMetaSegment() throws Exception
	{
		CCDIUtil.invalidate("IntegrationMetaData");
		PublicDBWriteTracker.setWriteHappened();
	}

	/**
	 * The rules are cached under one key in the Throttle segment. There is no lock, so concurrent
	 * misses each build the rules, and the last put wins.
	 */
	public Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> getThrottleRules() throws Exception{

		// Get the throttle rules from the CGCache.
		Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>> throttleRules = (Map<Throttle, Map<Resource, ValueList<DynamicThrottlesRule>>>)getFromCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY);

		if(Objects.isNull(throttleRules)) {

			// Get the throttles object.
			throttleRules = ZCThrottle.getInstance().getThrottleRules();

			// Put the throttles object to the CGCache.
			putToCGCache("Throttle", ZCThrottle.THROTTLE_INTERNAL_CACHE_KEY, throttleRules);
		}
		return throttleRules;
	}
	
	/**
	 * Not cached. Reads six columns of Creator_Properties with no criteria, so every row in the
	 * table is returned.
	 */
	public Iterator<Row> getCreatorProperties() throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Properties"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "ZC_ACCOUNT_ID"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "SERVICE"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "KEY"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "VALUE"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "IS_ENCODED"));
		selectQuery.addSelectColumn(new Column("Creator_Properties", "TYPE"));

		return getPublicDBReadPersistence().get(selectQuery).getRows("Creator_Properties");

	}
	
	/**
	 * The whole ZCProperties object is cached under one key in the CreatorProperty segment, and
	 * the property is read from it. invalidateCreatorPropertySegment forces a rebuild. A null key
	 * throws RuntimeException.
	 */
	public ZCProperties.CreatorProperty getCreatorProperty(String propertyKey) {
		if (propertyKey != null)
		{
			ZCProperties properties = (ZCProperties)getFromCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY);
			if (Objects.isNull(properties)) {
				properties = ZCPropertiesImpl.getInstance();
				putToCGCache("CreatorProperty", ZCProperties.ZC_PROPERTIES_INTERNAL_CACHE_KEY, properties);
			}
			return properties.getProperty(propertyKey);
		}
		throw new RuntimeException ("Property key cannot be null");
	}
	
	/**
	 * Key is the registry id and ZUID joined by an underscore, so registry 3 with zuid 42 gives
	 * "3_42". Returns null if nothing is cached.
	 */
	public LocalDate getLastAccessDate(RegistryUser registryUser)
	{
		return (LocalDate)getFromCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser));
	}
	
	public void putLastAccessDate(RegistryUser registryUser, LocalDate localDate)
	{
		putToCGCache("LastAccessInfo", generateRegistryUserFGCacheKey(registryUser), localDate);
	}

	/**
	 * Plain pass-through to CCDIUtil. Unlike the FG helpers, the CG helpers ignore the write flag.
	 */
	public Object getFromCGCache(String segmentName, Object key)
	{
		return CCDIUtil.getFromCGCache(segmentName,key);
	}

	public void putToCGCache(String segmentName, Object key, Object value)
	{
		CCDIUtil.putToCGCache(segmentName,key,value);
	}
	/**
	 * While the write flag is set, a non-null value from the handler wins and the shared FG cache
	 * is the fallback. Otherwise only the shared FG cache is read.
	 */
	private Object getFromFGCache(String key)
	{
		if(PublicDBWriteTracker.hasWriteHappened())
		{
			Object value = PublicDBThreadLocalCacheHandler.get(key);
			return value == null ? CCDIUtil.getFromFGCache(SCOPE, key) : value;
		}
		return CCDIUtil.getFromFGCache(SCOPE, key);
	}

	/**
	 * While the write flag is set, values go only to the handler, so anything loaded after that
	 * point never reaches the shared FG cache.
	 */
	private void putToFGCache(String key, Object value)
	{
		if(PublicDBWriteTracker.hasWriteHappened())
		{
			PublicDBThreadLocalCacheHandler.put(key, value);
		}
		else
		{
			CCDIUtil.putToFGCache(SCOPE, key, value);
		}
	}

	/**
	 * Removes the key from the shared FG cache, and from the handler if the flag is already set,
	 * then sets the flag. If the flag was still false, the handler is skipped. From then on, puts
	 * go to the handler and off-premise reads go to the lite persistence.
	 */
	private void invalidateFGCache(String key) throws Exception
	{
		CCDIUtil.invalidateFGCache(SCOPE,key);
		if(PublicDBWriteTracker.hasWriteHappened())
		{
			PublicDBThreadLocalCacheHandler.invalidate(key);
		}
		PublicDBWriteTracker.setWriteHappened();
	}

	/**
	 * Key is the resource name, plus "-attribute-value" only when both attribute and value are
	 * non-null. ZC_USERS, CREATOR_USER_ID, 99 gives "ZC_USERS-CREATOR_USER_ID-99". A null value
	 * gives just "ZC_USERS", the same as the attribute-less keys.
	 */
	private String generateFGCacheKey(ResourceType resourceType, Attribute attributeType, Object attributeValue)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(resourceType);
		if(attributeType != null && attributeValue != null)
			sb.append("-").append(attributeType).append("-").append(String.valueOf(attributeValue));
		return sb.toString();
	}
	
	private String generateRegistryUserFGCacheKey(RegistryUser registryUser)
	{
		return new StringBuilder().append(registryUser.getRegistryId()).append("_").append(registryUser.getZuid()).toString();
	}

	/**
	 * Blank names return null without a query. This uses the same key and query as
	 * getZIDDetailsForZCCustomDomain but returns the creator user id. toDataAccess wraps any other
	 * checked failure in DataAccessException.
	 */
	public Long getCreatorUserIdByCustomDomain(String customDomainName) throws DataAccessException
	{
		if(StringUtils.isBlank(customDomainName))
		{
			return null;
		}
		return toDataAccess(() -> {
			String key = getCreatorUserId_attr_CustomDomainName_CacheKey(customDomainName);
			Long creatorUserId = (Long) getFromFGCache(key);
			if(creatorUserId == null)
			{
				DataObject dataObject = getPublicDBReadPersistence().get("ZCCustomDomain_Urls", ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), getZCAccountID(), 0).
										and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomainName, 0)));
				if(dataObject.containsTable("ZCCustomDomain_Urls"))
				{
					creatorUserId = (Long) dataObject.getFirstRow("ZCCustomDomain_Urls").get("SPACE_ID_CREATOR_USER_ID");
					putToFGCache(key, creatorUserId);
				}
			}
			return creatorUserId;
		});
	}

	/**
	 * Wraps the checked invalidation in RuntimeException. The other invalidate...For... methods
	 * below follow the same pattern.
	 */
	public void invalidateCreatorUserIdForCustomDomain(String customDomainName)
	{
		try
		{
			invalidate_CreatorUserId_attr_CustomDomainName_Cache(customDomainName);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Clears only the screen-name-to-id key. The id-to-creator-user-id key filled by
	 * getCreatorUserIdByScreenNameId stays cached.
	 */
	public void invalidateCreatorUserIdForScreenName(String screenName)
	{
		try
		{
			invalidate_ScreenNameId_attr_ScreenName_Cache(screenName);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public void invalidateCreatorUserIdForZid(Long zid)
	{
		try
		{
			invalidate_CreatorUserId_attr_Zid_Cache(zid);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins Creator_Domain with Creator_Custom_Domain on domain id and filters by account and
	 * domain name. A non-null name never yields null: a miss is cached as the NoSuchCustomDomain
	 * marker, so callers must check for it, and repeat lookups skip the query. DataAccessException
	 * passes through; other exceptions are wrapped in it.
	 */
	public CreatorCustomDomain getCreatorCustomDomainByDomainName(String customDomainName) throws DataAccessException
	{
		if(customDomainName == null)
		{
			return null;
		}
		try
		{
			String key = generateFGCacheKey(ResourceType.CREATOR_CUSTOM_DOMAIN, Attribute.CUSTOMDOMAIN_NAME, customDomainName);
			CreatorCustomDomain creatorCustomDomain = (CreatorCustomDomain) getFromFGCache(key);
			if(creatorCustomDomain == null)
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "CONFIGURED_FOR"));
				selectQuery.addJoin(Creator_Custom_Domain.getDomainIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Custom_Domain", "ZC_ACCOUNT_ID"), getZCAccountID(), 0).
					and(ZCCriteria.get(new Column("Creator_Custom_Domain", "DOMAIN_NAME"), customDomainName, 0)));
				Row domainRow = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Domain");
				if(domainRow != null)
				{
					// CONFIGURED_FOR is cast to Integer before ConfiguredFor.fromValue maps it to
					// the enum.
					CreatorDomain.ConfiguredFor configuredFor = CreatorDomain.ConfiguredFor.fromValue((Integer) domainRow.get("CONFIGURED_FOR"));
					creatorCustomDomain = new CreatorCustomDomain((Long) domainRow.get("SPACE_ID_CREATOR_USER_ID"), configuredFor, customDomainName);
				}
				else
				{
					// A miss is cached as the NoSuchCustomDomain marker.
					creatorCustomDomain = NoSuchCustomDomain.instance();
				}
				putToFGCache(key, creatorCustomDomain);
			}
			return creatorCustomDomain;
		}
		catch(DataAccessException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DataAccessException(e);
		}
	}

	public void invalidateCreatorCustomDomainForDomainName(String domainName)
	{
		if(domainName != null)
		{
			invalidateFGCacheKey(generateFGCacheKey(ResourceType.CREATOR_CUSTOM_DOMAIN, Attribute.CUSTOMDOMAIN_NAME, domainName));
		}
	}

	/**
	 * Inhouse counterpart of the custom-domain lookup. It joins with Creator_Inhouse_Domain,
	 * filters by account and SUBDOMAIN, and caches NoSuchInhouseDomain on a miss.
	 */
	public CreatorInhouseDomain getCreatorInhouseDomainBySubdomain(String subDomainName) throws DataAccessException
	{
		if(subDomainName == null)
		{
			return null;
		}
		try
		{
			String key = generateFGCacheKey(ResourceType.CREATOR_INHOUSE_DOMAIN, Attribute.SUB_DOMAIN, subDomainName);
			CreatorInhouseDomain creatorInhouseDomain = (CreatorInhouseDomain) getFromFGCache(key);
			if(creatorInhouseDomain == null)
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Domain"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "DOMAIN_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "SPACE_ID_CREATOR_USER_ID"));
				selectQuery.addSelectColumn(new Column("Creator_Domain", "CONFIGURED_FOR"));
				selectQuery.addJoin(Creator_Inhouse_Domain.getDomainIdJoin(2));
				selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_Inhouse_Domain", "ZC_ACCOUNT_ID"), getZCAccountID(), 0).
					and(ZCCriteria.get(new Column("Creator_Inhouse_Domain", "SUBDOMAIN"), subDomainName, 0)));
				Row domainRow = getPublicDBReadPersistence().get(selectQuery).getRow("Creator_Domain");
				if(domainRow != null)
				{
					CreatorDomain.ConfiguredFor configuredFor = CreatorDomain.ConfiguredFor.fromValue((Integer) domainRow.get("CONFIGURED_FOR"));
					creatorInhouseDomain = new CreatorInhouseDomain((Long) domainRow.get("SPACE_ID_CREATOR_USER_ID"), configuredFor, subDomainName);
				}
				else
				{
					// A miss is cached as the NoSuchInhouseDomain marker.
					creatorInhouseDomain = NoSuchInhouseDomain.instance();
				}
				putToFGCache(key, creatorInhouseDomain);
			}
			return creatorInhouseDomain;
		}
		catch(DataAccessException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DataAccessException(e);
		}
	}

	public void invalidateCreatorInhouseDomainForSubdomain(String subDomainName)
	{
		if(subDomainName != null)
		{
			invalidateFGCacheKey(generateFGCacheKey(ResourceType.CREATOR_INHOUSE_DOMAIN, Attribute.SUB_DOMAIN, subDomainName));
		}
	}

	/**
	 * Clears the SPACE_ID key for the GApps domain and also the ZCDomain key that getZCDomain
	 * fills for the same name.
	 */
	public void invalidateSpaceIdForGDomain(String gAppsDomainName)
	{
		if(gAppsDomainName != null)
		{
			invalidateFGCacheKey(generateFGCacheKey(ResourceType.SPACE_ID, Attribute.GAPPS_DOMAIN_NAME, gAppsDomainName));
			invalidateFGCacheKey(getZCDomain_attr_DomainName_CacheKey(gAppsDomainName));
		}
	}

	/**
	 * Unchecked wrapper of getZIDDetailsByCreatorUserID; any failure becomes RuntimeException.
	 */
	public ZIDDetails getZIDDetailsByCreatorUserId(Long creatorUserId)
	{
		try
		{
			return getZIDDetailsByCreatorUserID(creatorUserId);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves the screen name under toDataAccess, then calls the unchecked wrapper. A failure in
	 * the second step therefore surfaces as RuntimeException, not DataAccessException.
	 */
	public ZIDDetails getZIDDetailsByScreenName(String screenName) throws DataAccessException
	{
		Long creatorUserId = toDataAccess(() -> getCreatorUserIdByScreenName(screenName));
		return creatorUserId != null ? getZIDDetailsByCreatorUserId(creatorUserId) : null;
	}

	public ZIDDetails getZIDDetailsByCustomDomain(String customDomainName) throws DataAccessException
	{
		return toDataAccess(() -> getZIDDetailsForZCCustomDomain(customDomainName));
	}

	public void invalidateZidDetailsForCreatorUserId(Long creatorUserId)
	{
		try
		{
			invalidate_ZidDetails_attr_CreatorUserId_Cache(creatorUserId);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public ZCUsers getZCUsersByCreatorUserId(Long creatorUserId)
	{
		try
		{
			return getZCUsers(creatorUserId);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Passes spaceId to getZCUsersByZuid, so it is matched against the ZID column of Creator_Zids.
	 */
	public ZCUsers getZCUsersBySpaceId(Long spaceId) throws DataAccessException
	{
		return toDataAccess(() -> getZCUsersByZuid(spaceId));
	}

	public void invalidateZCUserForCreatorUserId(Long creatorUserId)
	{
		try
		{
			invalidate_ZCUser_attr_CreatorUserId_Cache(creatorUserId);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Built once per "IntegrationMetaData" segment and kept there until invalidateIntegrationMetaSegment.
	 */
	public IntegMeta getIntegMeta()
	{
		IntegMeta integMeta = (IntegMeta) getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
		if(integMeta == null)
		{
			// The second check under the bean's lock stops two threads that both missed from each
			// building an IntegMetaImpl.
			synchronized(this)
			{
				integMeta = (IntegMeta) getFromCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY);
				if(integMeta == null)
				{
					integMeta = new IntegMetaImpl();
					putToCGCache("IntegrationMetaData", IntegMeta.INTEGRATION_META_INTERNAL_CACHE_KEY, integMeta);
				}
			}
		}
		return integMeta;
	}

	/**
	 * Drops the cached ZCProperties so the next getCreatorProperty rebuilds it. Unlike
	 * invalidateIntegrationMetaSegment, it leaves the write flag alone.
	 */
	public void invalidateCreatorPropertySegment()
	{
		CCDIUtil.invalidate("CreatorProperty");
	}

	/**
	 * The project name comes from the log.query.public.project property on the first call.
	 */
	public LQProject getProject() throws LQException
	{
		if(project == null)
		{
			project = LQAccessAPI.getProjectManager().getProject(PropertiesUtil.ZCProperties.get("log.query.public.project"));
		}
		return project;
	}

	/**
	 * Cached per space in CreatorOrgCache. For example, spaceId 5 uses key "SCOPE_ID_5", and a
	 * null id uses "SCOPE_ID_null".
	 */
	public CreatorOrg getCurrentOrg(Long spaceId) throws Exception
	{
		String key = "SCOPE_ID_" + spaceId;
		CreatorOrg currentOrg = (CreatorOrg) getFromCGCache("CreatorOrgCache", key);
		if(currentOrg == null)
		{
			currentOrg = CreatorOrg.getInstance(spaceId);
			putToCGCache("CreatorOrgCache", key, currentOrg);
		}
		return currentOrg;
	}

	/**
	 * Only record audit partitions have windows. A new window starting at the given time replaces
	 * the cached one when none is stored, when it is full or when its info is still V1.
	 */
	public SizeWindow getWindow(Partition partition, long time) throws Exception
	{
		// Any feature other than RecordAudit is rejected before the cache is touched.
		if(partition.getFeature() != Feature.RecordAudit)
		{
			throw new IllegalArgumentException("Unsupported feature: " + partition.getFeature());
		}
		// The partition object itself is the cache key.
		SizeWindow currentSizeWindow = (SizeWindow) getFromCGCache("CassandraPartitionMeta", partition);
		if(currentSizeWindow == null)
		{
			currentSizeWindow = KassandraDataProvider.getInstance().getSizeWindow(partition);
			putToCGCache("CassandraPartitionMeta", partition, currentSizeWindow);
		}
		// A cached window reporting V1 is replaced even if it is not full. The new window starts
		// at the given time and is tagged V2, so later calls for that partition keep it until its
		// limit is reached. The new window is only put to the cache here.
		if(currentSizeWindow == null || currentSizeWindow.hasLimitReached() || StaticSizeRecordAuditWindowInfo.fromJson(currentSizeWindow.getAdditionalInfo()).getVersion() == StaticSizeRecordAuditWindowInfo.Version.V1)
		{
			currentSizeWindow = new SizeWindow(partition, time);
			currentSizeWindow.setAdditionalInfo(new StaticSizeRecordAuditWindowInfo(StaticSizeRecordAuditWindowInfo.Version.V2).toJSONObject());
			putToCGCache("CassandraPartitionMeta", partition, currentSizeWindow);
		}
		return currentSizeWindow;
	}

	/**
	 * Single key "TASK_QUEUE_EXECUTION_POOLS". MetaException passes through; other exceptions are
	 * wrapped in it.
	 */
	public ExecutionPoolsMeta getExecutionPoolsMeta() throws MetaException
	{
		try
		{
			String key = generateFGCacheKey(ResourceType.TASK_QUEUE_EXECUTION_POOLS, null, null);
			ExecutionPoolsMeta executionPoolsMeta = (ExecutionPoolsMeta) getFromFGCache(key);
			if(executionPoolsMeta == null)
			{
				executionPoolsMeta = ExecutionPoolsMetaImpl.getInstance();
				putToFGCache(key, executionPoolsMeta);
			}
			return executionPoolsMeta;
		}
		catch(MetaException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new MetaException(e);
		}
	}

	public void invalidateExecutionPoolsMeta()
	{
		invalidateFGCacheKey(generateFGCacheKey(ResourceType.TASK_QUEUE_EXECUTION_POOLS, null, null));
	}

	public String[] getTQSharedStandardTopics() throws MetaException
	{
		return getCachedActiveSharedTopics(ResourceType.TASK_QUEUE_ACTIVE_STANDARD_SHARED_TOPICS, TaskQueueMeta.Type.STANDARD);
	}

	public String[] getTQSharedFIFOTopics() throws MetaException
	{
		return getCachedActiveSharedTopics(ResourceType.TASK_QUEUE_ACTIVE_FIFO_SHARED_TOPICS, TaskQueueMeta.Type.FIFO);
	}

	/**
	 * Same result as getTQSharedStandardTopics.
	 */
	public String[] getTaskQueueActiveStandardSharedTopics() throws MetaException
	{
		return getTQSharedStandardTopics();
	}

	/**
	 * Same result as getTQSharedFIFOTopics.
	 */
	public String[] getTaskQueueActiveFIFOSharedTopics() throws MetaException
	{
		return getTQSharedFIFOTopics();
	}

	/**
	 * Names of the ACTIVE shared topics of the given queue type, cached under one key per type.
	 * An empty result is cached too.
	 */
	private String[] getCachedActiveSharedTopics(ResourceType resourceType, TaskQueueMeta.Type type) throws MetaException
	{
		try
		{
			String key = generateFGCacheKey(resourceType, null, null);
			String[] topics = (String[]) getFromFGCache(key);
			if(topics == null)
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Task_Queue_Shared_Topic"));
				selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "SHARED_TOPIC_ID"));
				selectQuery.addSelectColumn(new Column("Task_Queue_Shared_Topic", "TOPIC_NAME"));
				// Only ACTIVE topics of the given type are selected. No sort is set, so the names
				// follow the order the query returns rows in.
				Criteria criteria = ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "STATUS"), TaskQueueMeta.TopicStatus.ACTIVE.getValue(), 0);
				criteria = criteria.and(ZCCriteria.get(new Column("Task_Queue_Shared_Topic", "TYPE"), type.getValue(), 0));
				selectQuery.setCriteria(criteria);
				List<String> names = new ArrayList<>();
				Iterator<Row> rows = getPublicDBReadPersistence().get(selectQuery).getRows("Task_Queue_Shared_Topic");
				while(rows.hasNext())
				{
					names.add((String) rows.next().get("TOPIC_NAME"));
				}
				// An empty list gives a zero-length array, which is non-null and so is cached like
				// any other result.
				topics = names.toArray(new String[0]);
				putToFGCache(key, topics);
			}
			return topics;
		}
		catch(Exception e)
		{
			throw new MetaException(e);
		}
	}

	/**
	 * Unchecked wrapper used by the invalidate methods that declare no exceptions.
	 */
	private void invalidateFGCacheKey(String key)
	{
		try
		{
			invalidateFGCache(key);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Like a supplier, but allowed to throw checked exceptions, so lambdas can call the lookups
	 * that throw.
	 */
	private interface Lookup<T>
	{
		T get() throws Exception;
	}

	/**
	 * Runs the lookup, rethrowing DataAccessException as is. Any other exception, unchecked ones
	 * included, is wrapped in a new DataAccessException.
	 */
	private static <T> T toDataAccess(Lookup<T> lookup) throws DataAccessException
	{
		try
		{
			return lookup.get();
		}
		catch(DataAccessException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new DataAccessException(e);
		}
	}

}
